/*
 * Upgrade response with a numeric result, error text, version number and package URL, filled by
 * JsonDataParser.
 */
package com.evvovio.gnwca.bean;

/**
 * 版本升级返回结果
 */
public class VersionResult {
	private int result;
	private String error;
	private int version;
	private String packageurl;

	public int getResult() {
		return result;
	}

	public String getError() {
		return error;
	}

	public int getVersion() {
		return version;
	}

	public String getPackageurl() {
		return packageurl;
	}
}
