/*
 * Converts dp to pixels with the screen density, rounding half up: 10 dp at density 2.75 gives
 * 27.5 + 0.5, so 28.
 */
package com.custom.util.jmvc;

import android.content.Context;

public class ViewUtil {

	public static int Dip2Pixels(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
