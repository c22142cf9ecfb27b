/*
 * Converts between millisecond timestamps, second timestamps and date strings using
 * SimpleDateFormat patterns, and works out minute counts, day differences and weekdays. Each call
 * builds its own formatter, so no formatter is shared between threads. The format constants are
 * the patterns that the wrapper methods pass on.
 */
package com.minovik.ivs.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeUtils {

    public static final String CONSTANT_DATE_FORMAT_0 = "yyyy-MM-dd";
    public static final String CONSTANT_DATE_FORMAT_1 = "yyyy-MM-dd HH:mm:ss";
    public static final String CONSTANT_DATE_FORMAT_2 = "yyyy-MM";
    public static final String CONSTANT_DATE_FORMAT_3 = "yyyyMMdd";
    /** 返回分钟 */
    public static String SecondToMinute(String seconds) {
        // Null or empty input counts as zero seconds and gives "0". Any other text must parse as a
        // float, or Float.valueOf throws.
        float minute = 0;
        if (seconds==null || "".equals(seconds)){
            minute = 0;
        }else {
            minute = Float.valueOf(seconds);
        }

        // Float division, then ROUND_UP rounds away from zero: "90" gives
        // 1.5, which becomes "2", and "61" also gives "2".
        BigDecimal total = new BigDecimal(minute/60);
        return String.valueOf(total.setScale(0, BigDecimal.ROUND_UP));
    }
    public static String toTime(String time) {
        return toTime(time,CONSTANT_DATE_FORMAT_0);
    }

    public static String toTime1(String time) {
        return toTime(time,CONSTANT_DATE_FORMAT_2);
    }

    /**
     * time is epoch milliseconds as decimal text. Null gives an empty string, and text that
     * Long.valueOf cannot parse throws. The pattern is applied in the device's default time zone.
     */
    public static String toTime(String time, String format) {
        if (time == null) return "";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        long millis = Long.valueOf(time);
        return sdf.format(new Date(millis));
    }

    /**
     * @param dateTime 需要转换的时间
     */
    public static String toTimestamp(String dateTime, String dateFormat) {
        // The result is whole epoch seconds, since the milliseconds are divided by 1000. It stays
        // null when the text does not parse.
        String timestamp = null;
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        try {
            Date date = sdf.parse(dateTime);
            timestamp = String.valueOf(date.getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    public static String toTimestamp(String dateTime) {
        return toTimestamp(dateTime,CONSTANT_DATE_FORMAT_0);
    }

    /**
     * @param beginDateStr 开始时间
     * @param endDateStr 结束时间
     * @return day  相差天数
     */
    public static int calculateDay(String beginDateStr, String endDateStr) {
        if (TextUtils.isEmpty(beginDateStr) || TextUtils.isEmpty(endDateStr)) return 0;
        int day = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(CONSTANT_DATE_FORMAT_0, Locale.getDefault());
        java.util.Date beginDate  = null;
        java.util.Date endDate    = null;
        try {
            beginDate = sdf.parse(beginDateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            endDate = sdf.parse(endDateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GregorianCalendar gcStart = new GregorianCalendar();
        GregorianCalendar gcEnd = new GregorianCalendar();
        gcStart.setTime(beginDate);
        gcEnd.setTime(endDate);
        // End minus begin in milliseconds is divided by one day's 86,400,000 ms using integer
        // division. A later begin therefore gives a negative count, and any part of a day is
        // dropped toward zero.
        day = (int) ((gcEnd.getTimeInMillis() - gcStart.getTimeInMillis()) / (1000 * 60 * 60 * 24));
        return day;
    }

    /** 获取当前时间 */
    public static String getCurrentDate(String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * 根据日期得到星期几
     *
     * @param time   时间
     * @return 数字 例如:1 代表星期日 2代表星期一
     */
    public static int dayForWeek(String time) {
        // Input is eight digits, year then month then day, as in CONSTANT_DATE_FORMAT_3. A string
        // that fails to parse returns -1 instead of a weekday from 1 to 7.
        SimpleDateFormat format = new SimpleDateFormat(CONSTANT_DATE_FORMAT_3, Locale.CHINA);
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(format.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
        int dayForWeek = 0;
        dayForWeek = cal.get(Calendar.DAY_OF_WEEK);
        return dayForWeek;
    }

    /**
     * 获取系统时间
     */
    public static String getSystemTime() {
        // Gives the month and day followed by the Chinese characters 月 and 日, then 24-hour time;
        // no year is included.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm:ss", Locale.CHINA);
        long time = System.currentTimeMillis();
        return format.format(new Date(time));
    }

}
