package com.app.nightmall.util.weight;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Formats epoch milliseconds with the given pattern in the device's time zone.
     */
    public static String longToString(long currentTime, String formatType) throws ParseException {
        return new SimpleDateFormat(formatType, Locale.getDefault()).format(new Date(currentTime));
    }

    /**
     * The date of epoch milliseconds, cut to what the pattern holds (for example to the second
     * with "yyyy-MM-dd HH:mm:ss").
     */
    public static Date longToDate(long currentTime, String formatType) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(formatType, Locale.getDefault());
        return format.parse(format.format(new Date(currentTime)));
    }

    /**
     * The countdown text for a remaining time in milliseconds.
     * type 0: membership, "X天XX时XX分XX秒".
     * type 1: order list; state "200" (unpaid) "剩余支付时间 mm:ss", state "201" (locked)
     * "HH:mm:ss" with the hours counted up past 24.
     * type 2: order detail; state "300" (auto-confirm of receipt) "X天XX时XX分", else "XX分XX秒".
     * type 3: payment screen, "mm:ss".
     */
    public static String dateDiff(long diff, int type, String state) {
        if (diff < 0) {
            diff = 0;
        }
        long days = diff / (24 * 60 * 60 * 1000);
        long totalHours = diff / (60 * 60 * 1000);
        long hours = totalHours % 24;
        long minutes = diff / (60 * 1000) % 60;
        long seconds = diff / 1000 % 60;
        switch (type) {
            case 0:
                return days + "天" + two(hours) + "时" + two(minutes) + "分" + two(seconds) + "秒";
            case 1:
                if ("201".equals(state)) {
                    return two(totalHours) + ":" + two(minutes) + ":" + two(seconds);
                }
                return "剩余支付时间 " + two(diff / (60 * 1000)) + ":" + two(seconds);
            case 2:
                if ("300".equals(state)) {
                    return days + "天" + two(hours) + "时" + two(minutes) + "分";
                }
                return two(diff / (60 * 1000)) + "分" + two(seconds) + "秒";
            default:
                return two(diff / (60 * 1000)) + ":" + two(seconds);
        }
    }

    private static String two(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
