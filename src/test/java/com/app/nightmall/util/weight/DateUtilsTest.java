package com.app.nightmall.util.weight;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The countdown texts of the VIP label, my orders, the order detail and the payment screen. */
public class DateUtilsTest {

    private static final long SECOND = 1000, MINUTE = 60 * SECOND, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    @Test
    public void countdownTexts() {
        long left = DAY + HOUR + MINUTE + SECOND;
        assertEquals("1天01时01分01秒", DateUtils.dateDiff(left, 0, ""));
        assertEquals("剩余支付时间 09:59", DateUtils.dateDiff(10 * MINUTE - SECOND, 1, "200"));
        assertEquals("25:01:01", DateUtils.dateDiff(left, 1, "201"));
        assertEquals("09分59秒", DateUtils.dateDiff(10 * MINUTE - SECOND, 2, ""));
        assertEquals("1天01时01分", DateUtils.dateDiff(left, 2, "300"));
        assertEquals("09:59", DateUtils.dateDiff(10 * MINUTE - SECOND, 3, ""));
        assertEquals("00:00", DateUtils.dateDiff(-5 * SECOND, 3, ""));
    }
}
