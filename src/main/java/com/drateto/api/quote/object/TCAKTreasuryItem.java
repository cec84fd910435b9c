/*
 * Represents one treasury-stock buyback resolution as strings: resolution date, stock, price
 * range, buy period, share volume, money cap and purpose. toString prints the whole record.
 */
package com.drateto.api.quote.object;

/**
 * 庫藏股資料
 */
public class TCAKTreasuryItem {

    /** 決議日期 */
    public String decideDate;
    /** 股票代號 */
    public String code;
    /** 股票名稱 */
    public String name;
    /** 買回價格區間 */
    public String priceRange;
    /** 預定買回期間 */
    public String buyDateRange;
    /** 預定買回股數 */
    public String volume;
    /** 買回金額上限 */
    public String maxAmountOfMoney;
    /** 庫藏股目的 */
    public String purpose;

    /**
     * The first key is decideDate, not date as in most sibling rows. priceRange and buyDateRange
     * are printed as single strings, with no split into bounds.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("TCAKTreasuryItem{");
        sb.append("decideDate='").append(this.decideDate).append('\'');
        sb.append(", code='").append(this.code).append('\'');
        sb.append(", name='").append(this.name).append('\'');
        sb.append(", priceRange='").append(this.priceRange).append('\'');
        sb.append(", buyDateRange='").append(this.buyDateRange).append('\'');
        sb.append(", volume='").append(this.volume).append('\'');
        sb.append(", maxAmountOfMoney='").append(this.maxAmountOfMoney).append('\'');
        sb.append(", purpose='").append(this.purpose).append('\'');
        sb.append('}');

        return sb.toString();
    }
}
