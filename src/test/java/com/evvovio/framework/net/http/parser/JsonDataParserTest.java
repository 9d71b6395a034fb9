/*
 * Feeds fixed JSON strings to JsonDataParser and prints what it builds: a flat object into
 * TestClass, the same shape with a nested object into a subclass and into TestInnerClass, and a
 * top-level array into a list of TestArryClass. Every test passes as long as parsing throws
 * nothing, because the results are printed but never asserted. Each test builds its own parser, so
 * no instance is shared between tests.
 */
package com.evvovio.framework.net.http.parser;

import java.util.List;

import junit.framework.TestCase;

public class JsonDataParserTest extends TestCase {

	/**
	 * Baseline case: a flat object whose array fields hold the literal string "null" rather than
	 * JSON null, with result as a number and every other scalar as a string.
	 */
	public void testParseResptoObj() {
		try {			
			// Most string values are percent-escaped, and the test does not check whether they
			// come back decoded.
			String jsonStr = "{\"result\":1,\"error\":\"\",\"font_ary\":[\"null\",\"null\",\"null\",\"null\",\"null\"],\"pic_ary\":[\"%2Fuploads%2F121207%2F1-12120FU23BM.jpg%3Fw%3D%26h%3D\",\"%2Fuploads%2F121207%2F1-12120FU25XS.jpg%3Fw%3D%26h%3D\",\"%2Fuploads%2F121207%2F1-12120FU30W24.jpg%3Fw%3D%26h%3D\",\"%2Fuploads%2F121207%2F1-12120FU330437.jpg%3Fw%3D%26h%3D\",\"null\"],\"id\":\"34\",\"typeid\":\"2\",\"flag\":\"p%2Ca\",\"channel\":\"6\",\"click\":\"159\",\"title\":\"2012%E5%86%AC%E5%AD%A34%E6%96%B0%E6%AC%BE%E7%8B%90%E7%8B%B8%E6%AF%9B%E9%A2%86%E4%B8%AD%E9%95%BF%E6%AF%9B%E5%91%A2%E5%A4%A7%E8%A1%A31871L\",\"shorttitle\":\"\",\"litpic\":\"%2Fuploads%2Fallimg%2F121207%2F1-12120G10H80-L.jpg\",\"pubdate\":\"1354849641\",\"keywords\":\"2012%2C%E5%86%AC%E5%AD%A3%2C%E6%96%B0%E6%AC%BE%2C%E7%8B%90%E7%8B%B8%2C%E6%AF%9B%E9%A2%86%2C%E4%B8%AD%E9%95%BF%2C%E6%AF%9B%E5%91%A2%2C%E5%A4%A7%E8%A1%A3%2C1871\",\"body\":\"\",\"price\":\"571\",\"trueprice\":\"119\",\"brand\":\"\",\"units\":\"\",\"typename\":\"%E7%A7%8B%E8%A3%85\"}";
					
			JsonDataParser parser = new JsonDataParser();
			Object testClass = parser
					.parseResptoObj(jsonStr, TestClass.class);

			// Printing goes through the result's toString; a null result would print "null"
			// without failing the test.
			System.out.println(testClass);
		} catch (Exception ex) {
			// Any exception, including a parse failure, is printed and then turned into a test
			// failure.
			ex.printStackTrace();
			fail("Not yet implemented");
		}
	}

	
	/**
	 * Same shape as the first test but with different values, so "%09" in font_ary and body and a
	 * "+" inside title go through the parser.
	 */
	public void testParseResptoObj_1() {
		try {			
			// The id here is 33 against 34 in the other inputs, which tells the printed outputs
			// apart.
			String jsonStr = "{\"result\":1,\"error\":\"\",\"font_ary\":[\"%09\",\"null\",\"null\",\"null\",\"null\"],\"pic_ary\":[\"%2Fuploads%2F121207%2F1-12120FU23BM.jpg%3Fw%3D%26h%3D\",\"%2Fuploads%2F121207%2F1-12120FU25XS.jpg%3Fw%3D%26h%3D\",\"%2Fuploads%2F121207%2F1-12120FU30W24.jpg%3Fw%3D%26h%3D\",\"%2Fuploads%2F121207%2F1-12120FU330437.jpg%3Fw%3D%26h%3D\",\"null\"],\"id\":\"33\",\"typeid\":\"1\",\"flag\":\"p%2Cb\",\"channel\":\"6\",\"click\":\"196\",\"title\":\"2012%E6%96%B0%E6%AC%BE%E4%B8%AD%E9%95%BF%E6%AC%BE3%E9%A3%8E%E8%A1%A3+%E9%9F%A9%E7%89%88%E6%AF%9B%E5%91%A2%E5%A4%96\",\"shorttitle\":\"\",\"litpic\":\"%2Fuploads%2Fallimg%2F121207%2F1-12120G04Z70-L.jpg\",\"pubdate\":\"1362996772\",\"keywords\":\"2012%2C%E6%96%B0%E6%AC%BE%2C%E4%B8%AD%E9%95%BF%2C%E6%AC%BE%2C%E9%A3%8E%E8%A1%A3%2C%E9%9F%A9%E7%89%88%2C%E6%AF%9B%E5%91%A2%2C%E5%A4%96%2C\",\"body\":\"%09\",\"price\":\"534\",\"trueprice\":\"145\",\"brand\":\"\",\"units\":\"\",\"typename\":\"%E6%98%A5%E8%A3%85\"}";
					
			JsonDataParser parser = new JsonDataParser();
			Object testClass = parser
					.parseResptoObj(jsonStr, TestClass.class);

			System.out.println(testClass);
		} catch (Exception ex) {
			ex.printStackTrace();
			fail("Not yet implemented");
		}
	}
	
	/**
	 * Parses into TestInherit, so one call must fill fields inherited from TestClass as well as
	 * innerClass, which the subclass declares with type TestArryClass.
	 */
	public void testParseResptoObj_inherit() {
		try {			
			// The first test's JSON plus an innerClass object whose lat and lng are JSON numbers
			// rather than strings.
			String jsonStr = "{\"result\":1,\"error\":\"\",\"font_ary\":[\"null\",\"null\",\"null\",\"null\",\"null\"],\"pic_ary\":[\"%2Fuploads%2F121207%2F1-12120FU23BM.jpg%3Fw%3D%26h%3D\",\"%2Fuploads%2F121207%2F1-12120FU25XS.jpg%3Fw%3D%26h%3D\",\"%2Fuploads%2F121207%2F1-12120FU30W24.jpg%3Fw%3D%26h%3D\",\"%2Fuploads%2F121207%2F1-12120FU330437.jpg%3Fw%3D%26h%3D\",\"null\"],\"id\":\"34\",\"typeid\":\"2\",\"flag\":\"p%2Ca\",\"channel\":\"6\",\"click\":\"159\",\"title\":\"2012%E5%86%AC%E5%AD%A34%E6%96%B0%E6%AC%BE%E7%8B%90%E7%8B%B8%E6%AF%9B%E9%A2%86%E4%B8%AD%E9%95%BF%E6%AF%9B%E5%91%A2%E5%A4%A7%E8%A1%A31871L\",\"shorttitle\":\"\",\"litpic\":\"%2Fuploads%2Fallimg%2F121207%2F1-12120G10H80-L.jpg\",\"pubdate\":\"1354849641\",\"keywords\":\"2012%2C%E5%86%AC%E5%AD%A3%2C%E6%96%B0%E6%AC%BE%2C%E7%8B%90%E7%8B%B8%2C%E6%AF%9B%E9%A2%86%2C%E4%B8%AD%E9%95%BF%2C%E6%AF%9B%E5%91%A2%2C%E5%A4%A7%E8%A1%A3%2C1871\",\"body\":\"\",\"price\":\"571\",\"trueprice\":\"119\",\"brand\":\"\",\"units\":\"\",\"typename\":\"%E7%A7%8B%E8%A3%85\",\"innerClass\":{\"id\":\"2\",\"name\":\"%E5%A4%A7%E6%97%B6%E4%BB%A3\",\"suit\":\"%E7%94%B7%E5%A3%AB%E3%80%81%E5%A5%B3%E5%A3%AB%E3%80%81%E5%84%BF%E7%AB%A5\",\"address\":\"%E6%B9%96%E5%8C%97%E6%AD%A6%E6%B1%89\",\"pro\":\"420000\",\"city\":\"420100\",\"area\":\"420106\",\"zipcode\":\"430060\",\"tel\":\"027-12345678\",\"lat\":30535650,\"lng\":114349333,\"p_province\":\"%E6%B9%96%E5%8C%97%E7%9C%81\",\"p_city\":\"%E6%AD%A6%E6%B1%89%E5%B8%82\",\"p_area\":\"%E6%AD%A6%E6%98%8C%E5%8C%BA\"}}";
					
			JsonDataParser parser = new JsonDataParser();
			
			// Held as Object because only the printed toString is used.
			Object testInheritClass = parser
					.parseResptoObj(jsonStr, TestInherit.class);

			System.out.println(testInheritClass);
		} catch (Exception ex) {
			ex.printStackTrace();
			fail("Not yet implemented");
		}
	}
	
	public void testParseResptoObj_innerClass() {
		try {			
			// Identical to the inheritance test's string, so any difference in output comes only
			// from the target class.
			String jsonStr = "{\"result\":1,\"error\":\"\",\"font_ary\":[\"null\",\"null\",\"null\",\"null\",\"null\"],\"pic_ary\":[\"%2Fuploads%2F121207%2F1-12120FU23BM.jpg%3Fw%3D%26h%3D\",\"%2Fuploads%2F121207%2F1-12120FU25XS.jpg%3Fw%3D%26h%3D\",\"%2Fuploads%2F121207%2F1-12120FU30W24.jpg%3Fw%3D%26h%3D\",\"%2Fuploads%2F121207%2F1-12120FU330437.jpg%3Fw%3D%26h%3D\",\"null\"],\"id\":\"34\",\"typeid\":\"2\",\"flag\":\"p%2Ca\",\"channel\":\"6\",\"click\":\"159\",\"title\":\"2012%E5%86%AC%E5%AD%A34%E6%96%B0%E6%AC%BE%E7%8B%90%E7%8B%B8%E6%AF%9B%E9%A2%86%E4%B8%AD%E9%95%BF%E6%AF%9B%E5%91%A2%E5%A4%A7%E8%A1%A31871L\",\"shorttitle\":\"\",\"litpic\":\"%2Fuploads%2Fallimg%2F121207%2F1-12120G10H80-L.jpg\",\"pubdate\":\"1354849641\",\"keywords\":\"2012%2C%E5%86%AC%E5%AD%A3%2C%E6%96%B0%E6%AC%BE%2C%E7%8B%90%E7%8B%B8%2C%E6%AF%9B%E9%A2%86%2C%E4%B8%AD%E9%95%BF%2C%E6%AF%9B%E5%91%A2%2C%E5%A4%A7%E8%A1%A3%2C1871\",\"body\":\"\",\"price\":\"571\",\"trueprice\":\"119\",\"brand\":\"\",\"units\":\"\",\"typename\":\"%E7%A7%8B%E8%A3%85\",\"innerClass\":{\"id\":\"2\",\"name\":\"%E5%A4%A7%E6%97%B6%E4%BB%A3\",\"suit\":\"%E7%94%B7%E5%A3%AB%E3%80%81%E5%A5%B3%E5%A3%AB%E3%80%81%E5%84%BF%E7%AB%A5\",\"address\":\"%E6%B9%96%E5%8C%97%E6%AD%A6%E6%B1%89\",\"pro\":\"420000\",\"city\":\"420100\",\"area\":\"420106\",\"zipcode\":\"430060\",\"tel\":\"027-12345678\",\"lat\":30535650,\"lng\":114349333,\"p_province\":\"%E6%B9%96%E5%8C%97%E7%9C%81\",\"p_city\":\"%E6%AD%A6%E6%B1%89%E5%B8%82\",\"p_area\":\"%E6%AD%A6%E6%98%8C%E5%8C%BA\"}}";
					
			JsonDataParser parser = new JsonDataParser();
			Object testClass = parser
					.parseResptoObj(jsonStr, TestInnerClass.class);

			System.out.println(testClass);
		} catch (Exception ex) {
			ex.printStackTrace();
			fail("Not yet implemented");
		}
	}
	
	/**
	 * A top-level JSON array maps to a List rather than to a single object.
	 */
	public void testParseResptoList() {
		try {
			
			JsonDataParser parser = new JsonDataParser();

			// Two elements with the same keys, so a complete parse yields two entries.
			String jsonStr = "[{\"id\":\"2\",\"name\":\"%E5%A4%A7%E6%97%B6%E4%BB%A3\",\"suit\":\"%E7%94%B7%E5%A3%AB%E3%80%81%E5%A5%B3%E5%A3%AB%E3%80%81%E5%84%BF%E7%AB%A5\",\"address\":\"%E6%B9%96%E5%8C%97%E6%AD%A6%E6%B1%89\",\"pro\":\"420000\",\"city\":\"420100\",\"area\":\"420106\",\"zipcode\":\"430060\",\"tel\":\"027-12345678\",\"lat\":30535650,\"lng\":114349333,\"p_province\":\"%E6%B9%96%E5%8C%97%E7%9C%81\",\"p_city\":\"%E6%AD%A6%E6%B1%89%E5%B8%82\",\"p_area\":\"%E6%AD%A6%E6%98%8C%E5%8C%BA\"},{\"id\":\"1\",\"name\":\"%E5%A4%A7%E5%8D%96%E5%9C%BA\",\"suit\":\"%E7%94%B7%E5%A3%AB%E3%80%81%E5%A5%B3%E5%A3%AB\",\"address\":\"%E6%AD%A6%E6%B1%89%E5%85%89%E8%B0%B7\",\"pro\":\"420000\",\"city\":\"420100\",\"area\":\"420106\",\"zipcode\":\"430000\",\"tel\":\"027-34343434\",\"lat\":30512801,\"lng\":114405001,\"p_province\":\"%E6%B9%96%E5%8C%97%E7%9C%81\",\"p_city\":\"%E6%AD%A6%E6%B1%89%E5%B8%82\",\"p_area\":\"%E6%AD%A6%E6%98%8C%E5%8C%BA\"}]";	

			// The element class is passed in, so the returned List is typed without a cast, unlike
			// the Object results above.
			List<TestArryClass> testArry = parser.parseResptoList(jsonStr, TestArryClass.class);
			
			// An empty list would print nothing and the test would still pass.
			for (TestArryClass tmp : testArry) {
				System.out.println(tmp);
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
			fail("Not yet implemented");
		}

	}
	
}
