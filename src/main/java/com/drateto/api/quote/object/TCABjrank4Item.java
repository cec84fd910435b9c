/*
 * Holds one result row, identified by code and name, with ten public String fields. toString
 * prints them in declaration order.
 */
package com.drateto.api.quote.object;

public class TCABjrank4Item {

    public String code;
    public String name;
    public String tradePrice;
    public String change;
    /**
     * The highs and lows come in matching 20-, 60- and 120-day pairs. Each value is its own
     * String, with no check that a high is at least its low.
     */
    public String highestOf20days;
    public String highestOf60days;
    public String highestOf120days;
    public String lowestOf20days;
    public String lowestOf60days;
    public String lowestOf120days;


    /**
     * The fields stay null until they are assigned.
     */
    public TCABjrank4Item() {

    }

    @Override
    public String toString() {
        // Prints name='value' pairs. A missing value shows as 'null' and is not skipped.
        return "TCABjrank4Item{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", tradePrice='" + tradePrice + '\'' +
                ", change='" + change + '\'' +
                ", highestOf20days='" + highestOf20days + '\'' +
                ", highestOf60days='" + highestOf60days + '\'' +
                ", highestOf120days='" + highestOf120days + '\'' +
                ", lowestOf20days='" + lowestOf20days + '\'' +
                ", lowestOf60days='" + lowestOf60days + '\'' +
                ", lowestOf120days='" + lowestOf120days + '\'' +
                '}';
    }
}
