/*
 * Three public String money fields; no method ties them together, and each is null until set.
 */
package com.drateto.api.trade.object.stock;

public class TPS3101TotalResponseItem {
	public String totalMoney;
	public String bidMoney;
	public String askMoney;
}
