/*
 * Converts density-independent pixels to screen pixels.
 */
package com.alsabex.util.other;

import android.content.Context;

/**
 * Screen unit conversion.
 */
public class ScreenUnitConver {

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds a positive value: 3 dp at density 1.5 gives 4.5 +
		// 0.5 = 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
