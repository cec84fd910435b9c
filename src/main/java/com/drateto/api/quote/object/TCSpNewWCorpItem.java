/*
 * Holds one trading day's net buy/sell figures for three investor groups and their total as text,
 * with a toString for logs.
 */
package com.drateto.api.quote.object;

public class TCSpNewWCorpItem {

    /**
     * 交易日期
     */
    public String date; //交易日期

    /**
     * 外資及陸資
     */
    public String foreign; //外資及陸資

    /**
     * 自營商(自行買賣)
     */
    public String dealer; //自營商(自行買賣)

    /**
     * 投信
     */
    public String investmentTrust; //投信

    /**
     * 三大法人買賣超
     */
    public String total; //三大法人買賣超

    /**
     * The total is stored rather than computed, so it need not equal the sum of the other three
     * figures; all five fields print in declaration order.
     */
    @Override
    public String toString() {
        return "TCSpNewWCorpItem{" +
                "date='" + date + '\'' +
                ", foreign='" + foreign + '\'' +
                ", dealer='" + dealer + '\'' +
                ", investmentTrust='" + investmentTrust + '\'' +
                ", total='" + total + '\'' +
                '}';
    }
}
