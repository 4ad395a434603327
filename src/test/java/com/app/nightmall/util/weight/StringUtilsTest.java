package com.app.nightmall.util.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The mask over a buyer's ID number in the ID card list: the first three and last four show. */
public class StringUtilsTest {

    @Test
    public void idNumberMask() {
        assertEquals("110***********123X", StringUtils.changIcCard("11010119900307123X"));
        assertEquals("123*5678", StringUtils.changIcCard("12345678"));
        assertEquals("1234567", StringUtils.changIcCard("1234567"));
        assertNull(StringUtils.changIcCard(null));
    }
}
