/*
 * Checks three Utils helpers against fixed inputs: dotted four-part IPv4 validation, port-string
 * validation, and joining path pieces with the platform's file separator.
 */
package com.evvovio.gnwca.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void ipAddressValidation() {
		assertTrue(Utils.isValidIPAddress("192.168.1.171"));
		assertTrue(Utils.isValidIPAddress("0.0.0.0"));
		// Any part above 255 is rejected, whether it comes first or last.
		assertFalse(Utils.isValidIPAddress("256.1.1.1"));
		assertFalse(Utils.isValidIPAddress("1.1.1.256"));
		assertFalse(Utils.isValidIPAddress("1.1.1"));
		assertFalse(Utils.isValidIPAddress("1..1.1"));
		assertFalse(Utils.isValidIPAddress(".1.1.1"));
		assertFalse(Utils.isValidIPAddress("1.a.1.1"));
		assertFalse(Utils.isValidIPAddress(""));
		assertFalse(Utils.isValidIPAddress(null));
	}

	@Test
	public void portValidation() {
		assertTrue(Utils.isValidPort("889"));
		assertTrue(Utils.isValidPort("65535"));
		assertTrue(Utils.isValidPort("80"));
		// The leading zero makes this fail even though "889" alone passes.
		assertFalse(Utils.isValidPort("0889"));
		assertFalse(Utils.isValidPort("123456"));
	}

	@Test
	public void pathJoining() {
		String s = File.separator;
		assertEquals("a" + s + "b" + s + "c", Utils.filePathAppend("a", "b", "c"));
		// A piece that already ends in the separator is not given a second one.
		assertEquals("a" + s + "b", Utils.filePathAppend("a" + s, "b"));
		assertEquals("a", Utils.filePathAppend("a"));
	}
}
