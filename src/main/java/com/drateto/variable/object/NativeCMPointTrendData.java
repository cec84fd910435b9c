/*
 * Plain holder for one dated main-force index value, with an error flag and color index.
 */
package com.drateto.variable.object;

public class NativeCMPointTrendData
{

	//代號（主力指數
	public String code;
	//日期
	public String date;
	//指數點數
	public String mainForce;
	public boolean error = false;
	public int colorIndex; //顏色索引
}
