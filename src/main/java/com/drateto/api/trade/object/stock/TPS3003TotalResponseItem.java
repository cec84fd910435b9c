/*
 * Eight public String fields and no methods. Nothing here checks that the amounts relate to one
 * another or add up to anything, and an unassigned field remains null.
 */
package com.drateto.api.trade.object.stock;

public class TPS3003TotalResponseItem {

	public String totalCost;
	public String marketValue;
	public String bidMarketValue;
	public String estimateProfit;
	public String totalBenfitRatio;
	public String marginMarketValue;
	public String askMarketValue;
	public String stockMarketValue;
}
