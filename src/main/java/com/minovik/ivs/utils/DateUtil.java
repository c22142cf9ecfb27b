/*
 * Formats a GPS time for display with a pattern the caller supplies.
 */
package com.minovik.ivs.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * GPS时间（毫秒的时间戳，或已格式化的文本）按格式显示；没有时间为空
     */
    public static String gpsTimeToTime(String gpsTime, String pattern) {
        if (gpsTime == null || gpsTime.isEmpty() || "null".equals(gpsTime)) {
            return "";
        }
        // Text that contains any non-digit is returned as is. Only all-digit text is read as epoch
        // milliseconds, and a digit string too long for a long throws.
        if (!gpsTime.matches("\\d+")) {
            return gpsTime;
        }
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(gpsTime)));
    }
}
