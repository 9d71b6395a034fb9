/*
 * A JUnit 3 test that passes a fixed string to StringHelper.encodeStrtoUTF8 and asserts the
 * percent-encoded result. Any exception is printed and turned into a test failure.
 */
package com.evvovio.framework.util;

import junit.framework.TestCase;

public class StringHelperTest extends TestCase {
    /**
     * Test method for {@link com.evvovio.framework.util.StringHelper#encodeStrtoUTF8(java.lang.String)}.
     */
    public void testEncodeStrtoUTF8() {
        try {
            //@formatter:off
            String str = "2012冬季4新款狐狸毛领中长毛呢大衣1871L";
            // ASCII digits and letters stay as they are, and every other byte appears as a %XX
            // escape.
            String expStr = "2012%E5%86%AC%E5%AD%A34%E6%96%B0%E6%AC%BE%E7%8B%90%E7%8B%B8%E6%AF%9B%E9%A2%86%E4%B8%AD%E9%95%BF%E6%AF%9B%E5%91%A2%E5%A4%A7%E8%A1%A31871L";
            //@formatter:on
            System.out.println("str:" + StringHelper.decodeStrfrmUTF8("%09"));
            assertEquals(expStr, StringHelper.encodeStrtoUTF8(str));
        }
        catch (Exception ex) {
            ex.printStackTrace();
            fail("Throwed an exception");
        }
    }

}
