/*
 * Extends the TestClass fixture with a nested TestArryClass field, so parsing can be tried on a
 * subclass that holds an inner object, and prints every field one per line.
 */
package com.evvovio.framework.net.http.parser;

/**
 * TestClass继承例子
 * 
 */
class TestInherit extends TestClass {
	/**
	 * Stays null unless set, and then prints as "null".
	 */
	private TestArryClass innerClass;

	public TestArryClass getInnerClass() {
		return innerClass;
	}

	public void setInnerClass(TestArryClass innerClass) {
		this.innerClass = innerClass;
	}

	@Override
	public String toString() {
		// Reads TestClass's fields directly, so they must not be private there; innerClass is
		// printed through TestArryClass's own toString.
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("result: " + result + "\n");
		strBuf.append("error: " + error + "\n");
		strBuf.append("font_ary: " + font_ary + "\n");
		strBuf.append("pic_ary: " + pic_ary + "\n");
		strBuf.append("id: " + id + "\n");
		strBuf.append("typeid: " + typeid + "\n");
		strBuf.append("flag: " + flag + "\n");
		strBuf.append("channel: " + channel + "\n");
		strBuf.append("click: " + click + "\n");
		strBuf.append("title: " + title + "\n");
		strBuf.append("shorttile: " + shorttitle + "\n");
		strBuf.append("litpic: " + litpic + "\n");
		strBuf.append("pubdate: " + pubdate + "\n");
		strBuf.append("keywords: " + keywords + "\n");
		strBuf.append("body: " + body + "\n");
		strBuf.append("price: " + price + "\n");
		strBuf.append("trueprice: " + trueprice + "\n");
		strBuf.append("brand: " + brand + "\n");
		strBuf.append("unit: " + units + "\n");
		strBuf.append("typename: " + typename + "\n");
		strBuf.append("innerClass: " + innerClass + "\n");
		return strBuf.toString();
	}
	
}
