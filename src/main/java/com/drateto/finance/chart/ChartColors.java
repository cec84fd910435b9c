/*
 * Holds the chart colors as public static, non-final ARGB ints shared by every class that reads
 * them: up, down and neutral outline and fill colors, grid, axis, background and highlight colors,
 * and a small series palette. Since none are final, an assignment anywhere changes the colors that
 * all later readers see.
 */
package com.drateto.finance.chart;

import com.drateto.techniquediagram.R;

public class ChartColors {

	public static int upColor = 0xFFFFB600;

	public static int upFillColor = 0xFFFFB600;

	public static int downColor = 0xFF000000;

	public static int downFillColor = 0xFFB8B8B8;

	
	public static int neutralColor = 0xFF000000;

	public static int neutralFillColor = 0xFFB8B8B8;

	
	public static int gridColor = 0xFF3A3A3A;
	
	public static int axisColor = 0xFF3A3A3A;
	
	public static int backgroundColor = 0xFFFFFFFF;
	
	public static int highlightColor = 0xFFFFFFFF;
	
	/**
	 * Entries are 0xAARRGGBB with full alpha, and there are six of them, so any series index into
	 * this array must stay within 0 to 5.
	 */
	public static int colorPalette[] = { 0xFFFFF500, 0xFF00E4FF, 0xFFB900FF, 0xFF1EFFCD, 0xFFFF0096, 0xFFFF6C00 };
	
	static {
		int drawableLinePalette[] = { R.drawable.img_ico_line1, R.drawable.img_ico_line2, R.drawable.img_ico_line3, R.drawable.img_ico_line4, R.drawable.img_ico_line5,
				R.drawable.img_ico_line6 };

		int drawableValueDownPalette[] = { R.drawable.img_ico_value_dn1, R.drawable.img_ico_value_dn2, R.drawable.img_ico_value_dn3, R.drawable.img_ico_value_dn4,
			R.drawable.img_ico_value_dn5, R.drawable.img_ico_value_dn6 };

		int drawableValueUpPalette[] = { R.drawable.img_ico_value_up1, R.drawable.img_ico_value_up2, R.drawable.img_ico_value_up3, R.drawable.img_ico_value_up4,
			R.drawable.img_ico_value_up5, R.drawable.img_ico_value_up6 };
	}
}
