/*
 * Converts between millisecond timestamps and date text in the default time zone. The boolean
 * picks a day pattern or a day-plus-minute pattern, and a separate method gives the time only, to
 * the second.
 */
package com.minovik.ivs.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateFormatUtils {

    private static final String DATE_FORMAT_PATTERN_YMD = "yyyy-MM-dd";
    private static final String DATE_FORMAT_PATTERN_YMD_HM = "yyyy-MM-dd HH:mm";

    public static String long2Str(long timestamp, boolean isPreciseTime) {
        return new SimpleDateFormat(isPreciseTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD).format(timestamp);
    }

    public static long str2Long(String dateStr, boolean isPreciseTime) {
        try {
            return new SimpleDateFormat(isPreciseTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD).parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparsable text gives 0, the same value as the epoch itself.
            return 0;
        }
    }

    public static String long2StrforSS(long timestamp) {
        return new SimpleDateFormat("HH:mm:ss").format(timestamp);
    }
}
