/*
 * Plain holder of one offering row in the subscription list. All ten fields are public Strings, so
 * prices, counts and dates stay as text and this class does no parsing.
 */
package com.drateto.variable.object;

/**
 * One offering of the subscription list.
 */
public class SubscriptionPrefectureList {
    public String code;
    public String name;
    public String sellPrice;
    public String date;
    public String status;
    public String canBuyCount;
    public String totalSellCount;
    public String deal;
    public String priceDifference;
    public String premium;

    @Override
    public String toString() {
        // Prints all ten fields in declaration order, each one quoted. A null field shows as null
        // inside the quotes, because concatenation renders null as "null".
        return "SubscriptionPrefectureList{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", sellPrice='" + sellPrice + '\'' +
                ", date='" + date + '\'' +
                ", status='" + status + '\'' +
                ", canBuyCount='" + canBuyCount + '\'' +
                ", totalSellCount='" + totalSellCount + '\'' +
                ", deal='" + deal + '\'' +
                ", priceDifference='" + priceDifference + '\'' +
                ", premium='" + premium + '\'' +
                '}';
    }
}
