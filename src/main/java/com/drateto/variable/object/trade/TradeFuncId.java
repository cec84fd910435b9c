package com.drateto.variable.object.trade;

/**
 * 交易功能代碼 shared by the account implementations (ITradeAccount extends it).
 */
public interface TradeFuncId {
}
