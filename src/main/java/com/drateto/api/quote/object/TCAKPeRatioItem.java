/*
 * Represents one price-to-earnings entry (listing type, stock code, name, ratio, close and change)
 * as text fields rendered by toString.
 */
package com.drateto.api.quote.object;

/**
 * 本益比
 */
public class TCAKPeRatioItem {

    /** 上市或上櫃 */
    public String type;
    /** 股票代號 */
    public String code;
    /** 股票名稱 */
    public String name;
    /** 本益比 */
    public String PERatio;
    /** 收盤價 */
    public String close;
    /** 漲跌 */
    public String change;

    /**
     * The ratio key is printed as PERatio, matching the field's capitalised spelling. Fields are
     * printed in declaration order, and unset ones show as 'null'.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("TCAKPeRatioItem{");
        sb.append("type='").append(this.type).append('\'');
        sb.append(", code='").append(this.code).append('\'');
        sb.append(", name='").append(this.name).append('\'');
        sb.append(", PERatio='").append(this.PERatio).append('\'');
        sb.append(", close='").append(this.close).append('\'');
        sb.append(", change='").append(this.change).append('\'');
        sb.append('}');

        return sb.toString();
    }
}
