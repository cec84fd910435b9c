/*
 * Plain holder for odd-lot quote fields, every one kept as a string.
 */
package com.drateto.variable.object;

public class Oddlot
{

	public String buy;
	public String sell;
	//日期
	public String date;
	//時間
	public String time;
	public String deal;
	//零股成交量
	public String vol;
	//漲跌
	public String spread;
}
