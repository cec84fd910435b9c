package com.drateto.variable.object.trade;

/**
 * Static. 交易功能的實作: the host (DratetoFinance.setup) plugs in the BaseImpl* objects or
 * its own implementations, and the screens call the trade functions through these fields.
 */
public class TradeImpl {
    public static ITradeAccInfo accInfo;
    public static ITradeAccount account;
    public static ITradeOrder order;
    public static ITradeLogin login;
    public static ITradeChange change;
    public static ITradeOther other;
}
