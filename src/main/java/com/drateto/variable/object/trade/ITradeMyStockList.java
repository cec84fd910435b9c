package com.drateto.variable.object.trade;

/**
 * 庫存股票清單 from the trade server, shown as a finance list.
 */
public interface ITradeMyStockList {
    /**
     * Asks the trade server for the holdings described by params.
     */
    void queryStockBackList(MyStockParams params);

    /**
     * @return the stock codes, comma separated; null before a query has answered
     */
    String getStocks();
}
