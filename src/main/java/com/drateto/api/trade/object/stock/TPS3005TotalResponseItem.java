/*
 * Three public String fields and no methods; each one is null until other code assigns it.
 */
package com.drateto.api.trade.object.stock;

public class TPS3005TotalResponseItem {

	public String totalMoney;
	public String bidMoney;
	public String askMoney;
}
