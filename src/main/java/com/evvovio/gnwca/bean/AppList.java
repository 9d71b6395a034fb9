/*
 * Holds one recommended app's name, logo image and download link, filled by JsonDataParser through
 * matching field names.
 */
package com.evvovio.gnwca.bean;

/**
 * 推荐应用
 */
public class AppList {
	private String appname;
	private String logoimage;
	private String appdownloadurl;

	public String getAppname() {
		return appname;
	}

	public String getLogoimage() {
		return logoimage;
	}

	public String getAppdownloadurl() {
		return appdownloadurl;
	}
}
