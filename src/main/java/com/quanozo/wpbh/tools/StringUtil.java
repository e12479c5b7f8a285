package com.quanozo.wpbh.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting for count-downs and list dates.
 */
public class StringUtil {

    /** Seconds -> "HH:mm:ss" (negative counts as 0). */
    public static String formatCountDown(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Hours are not wrapped: 90061 seconds gives "25:01:01".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** Unix seconds -> "yyyy-MM-dd HH:mm"; anything else is returned as given. */
    public static String formatDatetime(String unixSeconds) {
        try {
            long t = Long.parseLong(unixSeconds.trim());
            // Seconds times 1000 gives Date's milliseconds; the time is formatted in the device
            // time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(t * 1000));
        } catch (Exception e) {
            // Null input also ends up here and is returned as null.
            return unixSeconds;
        }
    }
}
