/*
 * Stores one row of large-trader futures open interest as text: top-five and top-ten buy, sell and
 * net figures, plus a close price. Callers fill the public fields directly, and toString formats
 * them for display.
 */
package com.drateto.api.quote.object;

/**
 * 期貨大額交易人未平倉
 */
public class TCAKFutTraderItem {

    /** 類別 */
    public String type;
    /** 日期 */
    public String date;
    /** 前五大交易人買方 */
    public String buyer5;
    /** 前五大交易人賣方 */
    public String seller5;
    /** 五大淨部位 */
    public String difference5;
    /** 前十大交易人買方 */
    public String buyer10;
    /** 前十大交易人賣方 */
    public String seller10;
    /** 十大淨部位 */
    public String difference10;
    /** 收盤價 */
    public String closePrice;

    /**
     * Emits the fields in declaration order with unset ones shown as 'null'. difference5 and
     * difference10 are printed exactly as stored, so with buyer5 '900' and seller5 '700' the
     * output shows whatever difference5 holds rather than a computed 200.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("TCAKFutTraderItem{");
        sb.append("type='").append(this.type).append('\'');
        sb.append(", date='").append(this.date).append('\'');
        sb.append(", buyer5='").append(this.buyer5).append('\'');
        sb.append(", seller5='").append(this.seller5).append('\'');
        sb.append(", difference5='").append(this.difference5).append('\'');
        sb.append(", buyer10='").append(this.buyer10).append('\'');
        sb.append(", seller10='").append(this.seller10).append('\'');
        sb.append(", difference10='").append(this.difference10).append('\'');
        sb.append(", closePrice='").append(this.closePrice).append('\'');
        sb.append('}');

        return sb.toString();
    }
}
