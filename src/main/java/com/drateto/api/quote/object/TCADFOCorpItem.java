/*
 * Holds one row keyed by date rather than by code: lots and open figures for three parties plus
 * totals, closing price, fluctuation and range. All twelve fields are public Strings, and toString
 * prints them in declaration order.
 */
package com.drateto.api.quote.object;

public class TCADFOCorpItem {
    public String date;
    public String foreignInvestorLot;
    public String investmentTrustLot;
    public String dealerLot;
    /**
     * totalLot and totalOI are stored as given text and are never computed here from the three
     * per-party fields.
     */
    public String totalLot;
    public String foreignInvestorOI;
    public String investmentTrustOI;
    public String dealerOI;
    public String totalOI;
    public String FOClosePrice;
    public String FOFluctuation;
    public String FORange;

    /**
     * This is the only constructor, so every field starts null.
     */
    public TCADFOCorpItem() {

    }

    @Override
    public String toString() {
        // Prints name='value' pairs on one line. For example, date "123" with nothing else set
        // prints date='123', foreignInvestorLot='null', and so on.
        return "TCADFOCorpItem{" +
                "date='" + date + '\'' +
                ", foreignInvestorLot='" + foreignInvestorLot + '\'' +
                ", investmentTrustLot='" + investmentTrustLot + '\'' +
                ", dealerLot='" + dealerLot + '\'' +
                ", totalLot='" + totalLot + '\'' +
                ", foreignInvestorOI='" + foreignInvestorOI + '\'' +
                ", investmentTrustOI='" + investmentTrustOI + '\'' +
                ", dealerOI='" + dealerOI + '\'' +
                ", totalOI='" + totalOI + '\'' +
                ", FOClosePrice='" + FOClosePrice + '\'' +
                ", FOFluctuation='" + FOFluctuation + '\'' +
                ", FORange='" + FORange + '\'' +
                '}';
    }
}
