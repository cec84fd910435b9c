/*
 * Holds one listed item's code, name, price, market status and settlement date as text, and
 * formats them in toString; it does no parsing.
 */
package com.drateto.api.quote.object;

/**
 *     商品
 */
public class TCSpNewStockItem {

    /**
     * 上下市別
     */
    public String buySell; //上下市別

    /**
     * 股票代號
     */
    public String code; //股票代號

    /**
     * 股票名稱
     */
    public String name; //股票名稱

    /**
     * 成交價格
     */
    public String price; //成交價格

    /**
     * 交割基準日
     */
    public String expiryDate; //交割基準日

    /**
     * Prints the five fields in declaration order; unset ones show as null.
     */
    @Override
    public String toString() {
        return "TCSpNewStockItem{" +
                "buySell='" + buySell + '\'' +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", expiryDate='" + expiryDate + '\'' +
                '}';
    }
}
