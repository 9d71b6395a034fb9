/*
 * Shop bean for the parser tests. Only name and lat have getters, and toString prints most fields.
 */
package com.evvovio.framework.net.http.parser;

/**
 * 解析测试用的商铺类
 * 
 */
public class TestArryClass {
	private String id;
	private String name;
	private String suit;
	private String address;
	private String pro;
	private String city;
	private String area;
	private String zipcode;
	private String tel;
	/**
	 * lat and lng are long, so the parser converts their JSON text with Long.valueOf, and an empty
	 * string leaves 0.
	 */
	private long lat;
	private long lng;
	private String p_province;
	private String p_city;
	private String p_area;

	public String getName() {
		return name;
	}

	public long getLat() {
		return lat;
	}

	@Override
	public String toString() {
		return "id: " + id + ", name: " + name + ", suit: " + suit + ", address: " + address
				+ ", tel: " + tel + ", lat: " + lat + ", lng: " + lng + ", city: " + p_city;
	}
}
