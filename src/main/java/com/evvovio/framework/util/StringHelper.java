/*
 * Wraps URLEncoder and URLDecoder with the encoding taken from EnvironmentHelper. The pair encodes
 * request parameters and decodes JSON string values.
 */
package com.evvovio.framework.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 字符串处理
 * 
 */
public class StringHelper {

	/**
	 * 按系统编码(UTF-8)进行URL编码
	 * 
	 * @param str
	 *            原字符串
	 * @return 编码后的字符串
	 */
	public static String encodeStrtoUTF8(String str)
			throws UnsupportedEncodingException {
		// Spaces become '+', and other characters outside the safe set become percent escapes of
		// their bytes in that encoding.
		return URLEncoder.encode(str, EnvironmentHelper.getInstance().getEncode());
	}

	/**
	 * 按系统编码(UTF-8)进行URL解码
	 * 
	 * @param str
	 *            编码后的字符串
	 * @return 原字符串
	 */
	public static String decodeStrfrmUTF8(String str)
			throws UnsupportedEncodingException {
		return URLDecoder.decode(str, EnvironmentHelper.getInstance().getEncode());
	}
}
