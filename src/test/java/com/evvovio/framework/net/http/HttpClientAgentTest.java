/*
 * Sends a live GET request through HttpClientAgent set up with "JSON" and prints the TestClass it
 * returns; the test fails only when the call throws, since nothing is asserted.
 */
package com.evvovio.framework.net.http;

import com.evvovio.framework.net.http.conn.HttpClientAgent;
import com.evvovio.framework.net.http.parser.TestClass;

import junit.framework.TestCase;

public class HttpClientAgentTest extends TestCase {
	
	public void testSendHttpRequest() {
		try {
			HttpClientAgent httpAgent = new HttpClientAgent("JSON");
			String url = "http://api.example/wap/api/read.php?action=read&id=34";
			TestClass obj = (TestClass) httpAgent.sendHttpRequest(url, "GET", null, null,
					TestClass.class);

			System.out.println(obj);
		} catch (Exception ex) {
			ex.printStackTrace();
			fail("Throwed an exception");
		}
	}

}
