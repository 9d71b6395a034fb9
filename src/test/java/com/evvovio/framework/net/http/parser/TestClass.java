/*
 * Article bean that the parser tests fill from the read endpoint's JSON. Its protected fields can
 * be read directly by classes in the same package, as the rules test does with result and error.
 * Only title and pic_ary have getters.
 */
package com.evvovio.framework.net.http.parser;

import java.util.List;

/**
 * 解析测试用的文章类
 * 
 */
public class TestClass {
	/**
	 * An int, so an empty-string result keeps 0.
	 */
	protected int result;
	protected String error;
	/**
	 * List<String> fields keep their type argument, so each array item is decoded as a string.
	 */
	protected List<String> font_ary;
	protected List<String> pic_ary;
	protected String id;
	protected String typeid;
	protected String flag;
	protected String channel;
	protected String click;
	protected String title;
	protected String shorttitle;
	protected String litpic;
	protected String pubdate;
	protected String keywords;
	protected String body;
	protected String price;
	protected String trueprice;
	protected String brand;
	protected String units;
	protected String typename;

	public String getTitle() {
		return title;
	}

	public List<String> getPic_ary() {
		return pic_ary;
	}

	@Override
	public String toString() {
		return "id: " + id + "\ntitle: " + title + "\nfont_ary: " + font_ary + "\npic_ary: "
				+ pic_ary + "\nprice: " + price + "\ntypename: " + typename + "\n";
	}
}
