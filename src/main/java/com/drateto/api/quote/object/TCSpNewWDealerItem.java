/*
 * Holds one broker's buy and sell lot totals and net figure for a given type as text, with a
 * toString for logs.
 */
package com.drateto.api.quote.object;

public class TCSpNewWDealerItem {

    /**
     * 種類
     */
    public String type; //種類

    /**
     * 券商
     */
    public String broker; //券商

    /**
     * 總買進張數
     */
    public String buyLots; //總買進張數

    /**
     * 總賣出張數
     */
    public String sellLots; //總賣出張數

    /**
     * 淨買賣超
     */
    public String netBuySell; //淨買賣超

    /**
     * netBuySell is printed as stored, not derived from buyLots minus sellLots; the five fields
     * appear in declaration order.
     */
    @Override
    public String toString() {
        return "TCSpNewWDealerItem{" +
                "type='" + type + '\'' +
                ", broker='" + broker + '\'' +
                ", buyLots='" + buyLots + '\'' +
                ", sellLots='" + sellLots + '\'' +
                ", netBuySell='" + netBuySell + '\'' +
                '}';
    }
}
