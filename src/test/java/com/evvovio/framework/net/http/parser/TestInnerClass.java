/*
 * Holds a result, a title and a nested Inner (name, address, lat) with no setters; toString prints
 * each on its own line and reads innerClass directly, so innerClass must be non-null.
 */
package com.evvovio.framework.net.http.parser;

/**
 * 解析测试用的嵌套类
 * 
 */
public class TestInnerClass {
	private int result;
	private String title;
	private Inner innerClass;

	public Inner getInnerClass() {
		return innerClass;
	}

	public static class Inner {
		private String name;
		private String address;
		private double lat;

		public String getName() {
			return name;
		}
	}

	@Override
	public String toString() {
		return "result: " + result + "\ntitle: " + title + "\ninnerClass: " + innerClass.name
				+ ", " + innerClass.address + ", " + innerClass.lat + "\n";
	}
}
