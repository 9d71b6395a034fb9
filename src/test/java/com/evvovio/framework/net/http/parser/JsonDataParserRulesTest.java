/*
 * Checks JsonDataParser rules on hand-written JSON: inherited and nested fields, URL decoding,
 * number-to-long conversion, and absent keys staying null. It also checks that arrays of objects
 * become bean lists.
 */
package com.evvovio.framework.net.http.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;

public class JsonDataParserRulesTest {

	private final JsonDataParser parser = new JsonDataParser();

	@Test
	public void fillsInheritedAndNestedFieldsAndDecodesStrings() throws Exception {
		TestInherit bean = parser.parseResptoObj("{\"result\":1,\"title\":\"%E7%A7%8B+x\","
				+ "\"pic_ary\":[\"%2Fa\",\"null\"],\"innerClass\":{\"name\":\"%E5%A4%A7\",\"lat\":30535650}}",
				TestInherit.class);
		assertEquals(1, bean.result);
		assertEquals("秋 x", bean.getTitle());
		assertEquals("/a", bean.getPic_ary().get(0));
		assertEquals("大", bean.getInnerClass().getName());
		// The JSON number goes through its text and is stored as a long.
		assertEquals(30535650L, bean.getInnerClass().getLat());
		// error is absent from the JSON, so it keeps its null default.
		assertNull(bean.error);
	}

	@Test
	public void arraysBecomeListsOfBeans() throws Exception {
		List<TestArryClass> list = parser.parseResptoList(
				"[{\"name\":\"%E5%A4%A7\",\"lat\":\"1\"},{\"name\":\"b\"}]", TestArryClass.class);
		assertEquals(2, list.size());
		// A quoted "1" also parses into the long field.
		assertEquals(1L, list.get(0).getLat());
		// The second element has no lat key, so only name is set.
		assertEquals("b", list.get(1).getName());
	}
}
