/*
 * Describes one stock offering open for subscription: market, two offering prices, shares applied
 * for, draw date, total underwritten shares, lead underwriter and market price. All values are
 * public strings set directly by callers.
 */
package com.drateto.api.quote.object;

public class TCAKApplyItem {
    public String code;    // 代號
    public String name;    // 名稱
    public String type;    // 市場
    /**
     * Kept separate from realOfferingPrice, and nothing here fills one from the other, so either
     * may be null while the other is set.
     */
    public String tempOfferingPrice;
    public String realOfferingPrice;
    public String applyPurchaseStocks; // 申購股數
    public String applyPurchaseStocksDate; // 申購股數日期
    public String raffleDrawDate;  // 抽籤日期
    public String totalOfferingStocks;  // 公開承銷股數
    public String mainDealer;  // 主辦券商
    public String marketPrice; // 發行市價

    @Override
    public String toString() {
        // Both price fields print even when null, as 'null', so an unset value is visible in logs.
        return "TCAKApplyItem{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", tempOfferingPrice='" + tempOfferingPrice + '\'' +
                ", realOfferingPrice='" + realOfferingPrice + '\'' +
                ", applyPurchaseStocks='" + applyPurchaseStocks + '\'' +
                ", applyPurchaseStocksDate='" + applyPurchaseStocksDate + '\'' +
                ", raffleDrawDate='" + raffleDrawDate + '\'' +
                ", totalOfferingStocks='" + totalOfferingStocks + '\'' +
                ", mainDealer='" + mainDealer + '\'' +
                ", marketPrice='" + marketPrice + '\'' +
                '}';
    }
}
