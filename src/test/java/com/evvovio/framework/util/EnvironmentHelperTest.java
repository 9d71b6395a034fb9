/*
 * Checks the language, encoding and framework version that the EnvironmentHelper singleton
 * reports, and that StringHelper encodes one sample string to form-encoded UTF-8 and decodes it
 * back unchanged.
 */
package com.evvovio.framework.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EnvironmentHelperTest {

	@Test
	public void valuesComeFromEnvProperties() throws Exception {
		EnvironmentHelper env = EnvironmentHelper.getInstance();
		assertEquals("zh_CN", env.getLanConfig());
		assertEquals("UTF-8", env.getEncode());
		assertEquals("1.0", env.getFrameworkVersion());
		assertEquals("a+b%26c%3D%E4%B8%AD", StringHelper.encodeStrtoUTF8("a b&c=中"));
		assertEquals("a b&c=中", StringHelper.decodeStrfrmUTF8("a+b%26c%3D%E4%B8%AD"));
	}
}
