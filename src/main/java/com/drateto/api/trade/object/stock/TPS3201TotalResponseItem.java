/*
 * Three public String fields with the same names as in TPS3101TotalResponseItem, and no methods.
 */
package com.drateto.api.trade.object.stock;

public class TPS3201TotalResponseItem {
	public String totalMoney;
	public String bidMoney;
	public String askMoney;
}
