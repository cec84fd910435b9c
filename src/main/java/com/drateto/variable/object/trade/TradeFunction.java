/*
 * Declares two methods for implementers: forwarding an account request and returning a stock list.
 */
package com.drateto.variable.object.trade;

/**
 * 交易中跟外部功能互動介面，交易內無法取的資訊就透過這邊獲得
 */

public interface TradeFunction
{

    public void forwardAccountDetail(String act, int type, String account_id);

    public ITradeMyStockList getMyStockList(ITradeNotification itradeNotification);


}
