/*
 * Company profile that JsonDataParser fills from JSON keys spelled exactly like its fields,
 * exposed through getters and setters. Map reads the coordinates and address from it.
 */
package com.evvovio.gnwca.bean;

import java.util.List;

/**
 * 企业信息
 */
public class CompanyInfo {
	/**
	 * An int, so a JSON id such as "12" is parsed with Integer.valueOf, and an empty string keeps
	 * 0.
	 */
	private int id;
	/**
	 * String fields arrive already URL-decoded by the parser, with '+' turned into a space.
	 */
	private String companyname;
	private String shortname;
	private String code;
	private String keyword;
	private String description;
	private String address;
	private String telephone;
	private String mobile;
	private String csphone;
	private String faxphone;
	private String linkman;
	private String wapurl;
	/**
	 * The key must be spelled "longtitude", as the field is. A JSON number or numeric string
	 * parses to double, and an empty or absent value leaves 0.0.
	 */
	private double longtitude;
	/**
	 * Like longtitude, read by Map and printed into the map page's query string.
	 */
	private double latitude;
	/**
	 * Filled only when the JSON has a mainimages array. Each element becomes a CompanyGallery
	 * bean, and there is no setter.
	 */
	private List<CompanyGallery> mainimages;

	public int getId() {
		return id;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getShortname() {
		return shortname;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCsphone() {
		return csphone;
	}

	public void setCsphone(String csphone) {
		this.csphone = csphone;
	}

	public String getFaxphone() {
		return faxphone;
	}

	public void setFaxphone(String faxphone) {
		this.faxphone = faxphone;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getWapurl() {
		return wapurl;
	}

	public void setWapurl(String wapurl) {
		this.wapurl = wapurl;
	}

	public double getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(double longtitude) {
		this.longtitude = longtitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public List<CompanyGallery> getMainimages() {
		return mainimages;
	}
}
