/*
 * Carries one stock's dividend data as text: cash dividends, stock dividends from retained
 * earnings and from capital reserve, total stock dividends, their ratio and an offer price.
 * toString formats the whole record.
 */
package com.drateto.api.quote.object;

/**
 * 股利資料
 */
public class TCAKShrTribtItem {

    /** 日期 */
    public String date;
    /** 股票代號 */
    public String code;
    /** 股票名稱 */
    public String name;
    /** 現金股利 */
    public String cashDividends;
    /** 盈餘配股 */
    public String stockDividendFromRetainedEarning;
    /** 資本公積配股 */
    public String StockDividendFromCapitalReserve;
    /** 股票股利 */
    public String stockDividends;
    /** 股票股利比例 */
    public String stockDividendsRatio;
    /** 承銷價 */
    public String offerToBuyPrice;

    /**
     * The key StockDividendFromCapitalReserve is printed with a capital S, the same as its field.
     * stockDividends is printed as stored, so retained-earning '1.0' and capital-reserve '0.5' are
     * not summed into it here.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("TCAKShrTribtItem{");
        sb.append("date='").append(this.date).append('\'');
        sb.append(", code='").append(this.code).append('\'');
        sb.append(", name='").append(this.name).append('\'');
        sb.append(", cashDividends='").append(this.cashDividends).append('\'');
        sb.append(", stockDividendFromRetainedEarning='").append(this.stockDividendFromRetainedEarning).append('\'');
        sb.append(", StockDividendFromCapitalReserve='").append(this.StockDividendFromCapitalReserve).append('\'');
        sb.append(", stockDividends='").append(this.stockDividends).append('\'');
        sb.append(", stockDividendsRatio='").append(this.stockDividendsRatio).append('\'');
        sb.append(", offerToBuyPrice='").append(this.offerToBuyPrice).append('\'');
        sb.append('}');

        return sb.toString();
    }
}
