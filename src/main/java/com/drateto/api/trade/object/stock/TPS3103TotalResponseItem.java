/*
 * Six public String fields and no methods; none is derived from the others, so each one is null
 * until set.
 */
package com.drateto.api.trade.object.stock;

public class TPS3103TotalResponseItem {
	public String marketValue;
	public String bidMarketValue;
	public String estimateProfit;
	public String marginMarketValue;
	public String askMarketValue;
	public String spotMarketValue;
}
