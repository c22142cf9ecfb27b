/*
 * Formats millisecond timestamps and parses date text with a pattern given per call, building a
 * new SimpleDateFormat each time; dateFormatYMDHMS is one such pattern.
 */
package com.custom.util.jmvc;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";

	public static String getStringByFormat(long milliseconds, String format) {
		return new SimpleDateFormat(format).format(new Date(milliseconds));
	}

	public static Date getDateByFormat(String strDate, String format) {
		try {
			return new SimpleDateFormat(format).parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
			// Unparsable text gives null.
			return null;
		}
	}
}
