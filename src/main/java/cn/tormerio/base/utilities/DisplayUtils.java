/*
 * Converts dp to pixels through the screen density, rounding to the nearest pixel; for example, 1
 * dp at density 1.5 gives 1.5 + 0.5, cast to 2.
 */
package cn.tormerio.base.utilities;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DisplayUtils {

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
	}
}
