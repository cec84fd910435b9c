package com.drateto.variable.object.trade;

/**
 * Caller of TradeFunction.getMyStockList, told by the trade side when the list changes.
 */
public interface ITradeNotification {
}
