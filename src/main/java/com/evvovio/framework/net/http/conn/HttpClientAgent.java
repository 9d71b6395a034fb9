/*
 * Turns a method, URL and parameter map into one call on HttpConnection. When the data type is
 * JSON, JsonDataParser parses the response text into the given class; otherwise the raw text is
 * returned. POST passes the parameters on as strings for the connection to encode, while GET
 * URL-encodes each value and appends it to the URL.
 */
package com.evvovio.framework.net.http.conn;

import com.evvovio.framework.net.http.parser.JsonDataParser;
import com.evvovio.framework.util.StringHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP请求代理：发送请求并按数据类型解析响应
 * 
 */
public class HttpClientAgent {

	// 响应数据类型，如"JSON"
	private String dataType;
	private HttpConnection conn = new HttpConnection();

	public HttpClientAgent(String dataType) {
		this.dataType = dataType;
	}

	/**
	 * 发送请求
	 * 
	 * @param url
	 *            请求地址，可已带有"?"
	 * @param method
	 *            "GET"或"POST"
	 * @param params
	 *            请求参数
	 * @param fileParams
	 *            文件参数(POST)
	 * @param clazz
	 *            解析目标类
	 * @return 解析后的对象
	 */
	public Object sendHttpRequest(String url, String method, Map<String, ?> params,
			Map<String, File> fileParams, Class<?> clazz) throws Exception {
		String resp;
		if ("POST".equalsIgnoreCase(method)) {
			Map<String, String> postParams = new HashMap<String, String>();
			if (params != null) {
				for (Map.Entry<String, ?> entry : params.entrySet()) {
					// String.valueOf turns a null value into the text "null".
					postParams.put(entry.getKey(), String.valueOf(entry.getValue()));
				}
			}
			resp = conn.doPost(url, postParams, fileParams);
		} else {
			StringBuilder sb = new StringBuilder(url);
			if (params != null) {
				for (Map.Entry<String, ?> entry : params.entrySet()) {
					// The separator is '?' only while the URL has none yet, so "read.php" with
					// action=read and id=34 becomes "read.php?action=read&id=34" or the reverse,
					// following the map's iteration order. Keys are appended without encoding.
					sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(entry.getKey())
							.append('=')
							.append(StringHelper.encodeStrtoUTF8(String.valueOf(entry.getValue())));
				}
			}
			resp = conn.doGet(sb.toString());
		}
		// Any other data type, including null, returns the response string unchanged and ignores
		// clazz.
		if ("JSON".equalsIgnoreCase(dataType)) {
			return new JsonDataParser().parseResptoObj(resp, clazz);
		}
		return resp;
	}
}
