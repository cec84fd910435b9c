/*
 * Static label tables for indicators, trends, positions, periods and biases, plus a bounds-checked
 * lookup into the position labels.
 */
package com.drateto.variable.utility;

public final class DisplayLabels {

	public static String[] indicatorNames = { /* 0 */"MA5",/* 1 */"MA10",/* 2 */"MA20" , /* 3 */"MA60", /* 4 */"MA120" , /* 5 */"MA240", /* 6*/"軌道" ,/* 7 */"KD(9)" , /* 8 */
			"MACD(12,26)" , /* 9*/"RSI(14)" , /* 10*/"DMI(14)", /* 11*/"威廉"  };
	
	public static String[] trendNames = { "上漲", "平盤", "下跌","支撐", "壓力" };
	public static String[] positionNames = { "空", "小空", "中性", "小多", "多" };
	public static int[] sortOrder = { 8, 7, 6, 5, 4, 3, 0, 1, 2 };
	public static String[] periodNames = { "月", "週", "日", "60分", "30分", "15分", "1分", "3分", "5分" };
	public static String[] biasNames = { "多", "中性", "空" };
	
	/**
	 * Past the end of positionNames, such as index 5, this gives an empty string, but a negative
	 * index still throws ArrayIndexOutOfBoundsException.
	 */
	public static String getLabel(int nIndex) {
		return  nIndex < positionNames.length? positionNames[nIndex ]: "";
	}
}
