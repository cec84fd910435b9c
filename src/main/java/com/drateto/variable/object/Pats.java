/*
 * Gson model for one tradable product record; each field is bound to the JSON key named in its
 * @SerializedName, and every value, the if-prefixed flags and the price multiple and denominator
 * included, stays a raw string with no parsing here.
 */
package com.drateto.variable.object;

import com.google.gson.annotations.SerializedName;

public class Pats
{
	// 系統別
	@SerializedName("MTKID")
	public String mtkid;

	// 商品代碼
	@SerializedName("TradeCode")
	public String tradeCode;

	// 交易所
	@SerializedName("ExchangeName")
	public String ExchangeName;

	@SerializedName("ifTRADE")
	public String ifTRADE;

	@SerializedName("ifLMT")
	public String ifLMT;

	@SerializedName("ifMKT")
	public String ifMKT;

	@SerializedName("ifSTP")
	public String ifSTP;

	@SerializedName("ifSTL")
	public String ifSTL;

	@SerializedName("ifDAYTRADE")
	public String ifDAYTRADE;

	// 顯示價格倍數
	@SerializedName("ShowPriceMultiple")
	public String showPriceMultiple;

	// 顯示價格分母
	@SerializedName("ShowPriceDenominator")
	public String showPriceDenominator;
}
