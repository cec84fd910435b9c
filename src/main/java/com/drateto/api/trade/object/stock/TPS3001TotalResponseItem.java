/*
 * Three public String fields and no methods or defaults, so each one stays null until other code
 * sets it.
 */
package com.drateto.api.trade.object.stock;

public class TPS3001TotalResponseItem {
	public String totalMoney;
	public String bidMoney;
	public String askMoney;
}
