/*
 * Runs HttpConnection against live servers: a GET whose body is only printed, and a POST of text
 * fields plus one temporary file whose echoed response is checked.
 */
package com.evvovio.framework.net.http;

import com.evvovio.framework.net.http.conn.HttpConnection;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

public class HttpConnectionTest extends TestCase {

	public void testDoGet() {

		HttpConnection conn = new HttpConnection();

		// 得到GET请求的响应
		String resUrl1 = "http://api.example/wap/api/dz_shop.php?action=list";
		try {
			String respStr = conn.doGet(resUrl1);
			System.out.println(respStr);
		} catch (Exception ex) {
			ex.printStackTrace();
			fail("Throwed an exception");
		}

	}

	public void testDoPost() {

		HttpConnection conn = new HttpConnection();

		// 得到POST请求的响应
		String resUrl = "http://192.168.1.171:889/hjob/job.php?action=job_face";
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("un", "testuser");
			params.put("pw", "PASSWORD");
			
			Map<String, File> fileParams = new HashMap<String, File>();
			// The temp file name has a random middle, so the expected filename is read back with
			// getName instead of being written out.
			File file = File.createTempFile("bar", ".emf");
			file.deleteOnExit();
			// The three bytes written here give the size 3 expected in the second assertion.
			java.nio.file.Files.write(file.toPath(), "emf".getBytes());
			String fileName = file.getName();
			fileParams.put(fileName, file);
			String respStr = conn.doPost(resUrl, params, fileParams);
			System.out.println(respStr);
			// Assertion failures are Errors, not Exceptions, so the catch below does not swallow
			// them and they surface as test failures.
			assertTrue(respStr.contains("\"un\":\"testuser\""));
			assertTrue(respStr.contains("\"filename\":\"" + fileName + "\",\"size\":3"));
		} catch (Exception ex) {
			ex.printStackTrace();
			fail("Throwed an exception");
		}

	}

}
