/*
 * Sends GET and POST requests over HttpURLConnection with 10-second connect and read timeouts, and
 * returns the body as a string in the encoding from EnvironmentHelper. doPost builds the whole
 * body in memory first: a URL-encoded form when there are no files, or multipart/form-data when
 * there are. It then writes the body and reads the reply through read, which turns any status
 * other than 200 into an IOException and disconnects afterwards.
 */
package com.evvovio.framework.net.http.conn;

import com.evvovio.framework.util.EnvironmentHelper;
import com.evvovio.framework.util.StringHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

/**
 * HTTP连接(java.net，遵循JVM的代理设置)
 * 
 */
public class HttpConnection {

	/**
	 * Milliseconds, applied in open to both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 10000;
	/**
	 * Written as "--" plus this value before each part, and with a trailing "--" after the last
	 * part.
	 */
	private static final String BOUNDARY = "----EvvovioFormBoundary";

	/**
	 * GET请求
	 * 
	 * @param url
	 *            请求地址
	 * @return 响应内容
	 */
	public String doGet(String url) throws IOException {
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("GET");
		return read(conn);
	}

	/**
	 * POST请求，有文件时以multipart提交
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            表单参数
	 * @param fileParams
	 *            文件参数
	 * @return 响应内容
	 */
	public String doPost(String url, Map<String, String> params,
			Map<String, File> fileParams) throws IOException {
		String encode = EnvironmentHelper.getInstance().getEncode();
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// An empty file map counts as no files, so the body is form-urlencoded.
		if (fileParams == null || fileParams.isEmpty()) {
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=" + encode);
			StringBuilder sb = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (sb.length() > 0) {
						sb.append('&');
					}
					// Keys and values go through the same URL encoder, so a space becomes '+'; for
					// example, a=x y is sent as "a=x+y".
					sb.append(StringHelper.encodeStrtoUTF8(entry.getKey())).append('=')
							.append(StringHelper.encodeStrtoUTF8(entry.getValue()));
				}
			}
			body.write(sb.toString().getBytes(encode));
		} else {
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + BOUNDARY);
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Multipart text fields are written raw, without URL encoding. Each is a
					// boundary line, a Content-Disposition header, a blank line and the value.
					body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
							+ entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n")
							.getBytes(encode));
				}
			}
			for (Map.Entry<String, File> entry : fileParams.entrySet()) {
				body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
						+ entry.getKey() + "\"; filename=\"" + entry.getValue().getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
						.getBytes(encode));
				// Reads each whole file into memory; a missing or unreadable file throws
				// IOException before any byte is sent.
				body.write(Files.readAllBytes(entry.getValue().toPath()));
				body.write("\r\n".getBytes(encode));
			}
			// The closing boundary ends with "--" to mark the last part.
			body.write(("--" + BOUNDARY + "--\r\n").getBytes(encode));
		}
		OutputStream out = conn.getOutputStream();
		body.writeTo(out);
		out.close();
		return read(conn);
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	// 读取响应，非200时抛出异常
	private String read(HttpURLConnection conn) throws IOException {
		try {
			// getResponseCode waits for the status line; a missing page, for example, yields the
			// message "HTTP 404 " followed by the server's reason text.
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			in.close();
			// Decodes all collected bytes at once, so a multi-byte character split across two
			// 4096-byte reads stays intact.
			return out.toString(EnvironmentHelper.getInstance().getEncode());
		} finally {
			// Runs on success and on every throw path, including the non-200 one.
			conn.disconnect();
		}
	}
}
