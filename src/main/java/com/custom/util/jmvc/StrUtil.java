/*
 * Treats a string as empty when it is null or has no characters.
 */
package com.custom.util.jmvc;

public class StrUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
