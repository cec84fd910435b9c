/*
 * Holds one share-buyback plan as text: resolution date, price range, period, planned and
 * already-bought share counts, amount and purpose, plus a toString for logs. No arithmetic links
 * the counts, so finished is never compared with reservePurchaseShares here.
 */
package com.drateto.api.quote.object;

public class TCSpNewTreasStkItem {

    /**
     * 決議日期
     */
    public String resolutionDate; //決議日期

    /**
     * 購買價格區間
     */
    public String purchasePriceRange; //購買價格區間

    /**
     * 購買區間
     */
    public String depositPurchaseDuration; //購買區間

    /**
     * 預定購買股數
     */
    public String reservePurchaseShares; //預定購買股數

    /**
     * 購買金額
     */
    public String purchaseUpperLimit; //購買金額

    /**
     * 購買目的
     */
    public String purchasePurpose; //購買目的

    /**
     * 已購買股數
     */
    public String finished; //已購買股數

    /**
     * Prints the seven fields in declaration order as name='value'.
     */
    @Override
    public String toString() {
        return "TCSpNewTreasStkItem{" +
                "resolutionDate='" + resolutionDate + '\'' +
                ", purchasePriceRange='" + purchasePriceRange + '\'' +
                ", depositPurchaseDuration='" + depositPurchaseDuration + '\'' +
                ", reservePurchaseShares='" + reservePurchaseShares + '\'' +
                ", purchaseUpperLimit='" + purchaseUpperLimit + '\'' +
                ", purchasePurpose='" + purchasePurpose + '\'' +
                ", finished='" + finished + '\'' +
                '}';
    }
}
