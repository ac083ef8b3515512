/*
 * Converts dp values to pixels for the current screen density.
 */
package com.zendanix.constellation.camera;

import android.content.Context;

public class MetricUtil {

	/**
	 * dp 转 px
	 */
	public static int DipToPixels(Context context, int dip) {
		// Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 is 4.5, which
		// becomes 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 以 dp 给出的尺寸在本机上的像素值
	 */
	public static int getDip(Context context, int dip) {
		return DipToPixels(context, dip);
	}
}
