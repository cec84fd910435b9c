/*
 * Describes one ranking entry with type, stock code and name, two figures, close and change, all
 * stored as strings. The class has no behaviour beyond toString, which prints the fields in the
 * order they are declared.
 */
package com.drateto.api.quote.object;

public class TCAKRank10Item {

    /** 類別 */
    public String type;
    /** 股票代號 */
    public String code;
    /** 股票名稱 */
    public String name;
    /**
     * Both fields hold raw text, and toString prints them, in this order, between name and close.
     */
    public String totalBullish;
    public String difference;
    /** 收盤 */
    public String close;
    /** 漲跌 */
    public String change;

    /**
     * Unset fields render as 'null', for example type='null' when a caller leaves type empty.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("TCAKRank10Item{");
        sb.append("type='").append(this.type).append('\'');
        sb.append(", code='").append(this.code).append('\'');
        sb.append(", name='").append(this.name).append('\'');
        sb.append(", totalBullish='").append(this.totalBullish).append('\'');
        sb.append(", difference='").append(this.difference).append('\'');
        sb.append(", close='").append(this.close).append('\'');
        sb.append(", change='").append(this.change).append('\'');
        sb.append('}');

        return sb.toString();
    }
}
