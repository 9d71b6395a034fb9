/*
 * One home-page image entry with its id, image URL, description and link page URL, set by
 * JsonDataParser from JSON keys of the same names.
 */
package com.evvovio.gnwca.bean;

/**
 * 企业首页图片
 */
public class CompanyGallery {
	private int id;
	private String imageurl;
	private String imagedesc;
	private String linkpageurl;

	public int getId() {
		return id;
	}

	public String getImageurl() {
		return imageurl;
	}

	public String getImagedesc() {
		return imagedesc;
	}

	public String getLinkpageurl() {
		return linkpageurl;
	}
}
