/*
 * Holds one offering entry of the AEget reply as plain strings, one field per reply key, with a
 * toString that lists every field.
 */
package com.drateto.parser.object;

/**
 * One offering (public subscription or auction) as sent by AEget; field names follow the reply
 * keys.
 */
public class AEgetStkItem {
    /**
     * Every field is a String, so Gson keeps numbers and dates as their text and leaves parsing to
     * whoever reads the item. A key missing from the reply leaves its field null, and renaming a
     * field breaks its match with the reply key.
     */
    public String stk;
    public String n;
    public String price;
    public String sprice;
    public String unit;
    public String maxunit;
    public String btype;
    public String deposit;
    public String treatment;
    public String commission;
    public String date1;
    public String date2;
    public String date3;
    public String date4;
    public String date5;
    public String date6;
    public String date7;
    public String date8;
    public String rate;
    public String minbid;
    public String maxbid;
    public String validbit;
    public String market;
    public String pid;

    @Override
    public String toString() {
        // Renders each field as name='value' in declaration order. A null field shows as 'null'
        // inside the quotes, so a missing key looks the same as the text null.
        return "AEgetStkItem{" +
                "stk='" + stk + '\'' +
                ", n='" + n + '\'' +
                ", price='" + price + '\'' +
                ", sprice='" + sprice + '\'' +
                ", unit='" + unit + '\'' +
                ", maxunit='" + maxunit + '\'' +
                ", btype='" + btype + '\'' +
                ", deposit='" + deposit + '\'' +
                ", treatment='" + treatment + '\'' +
                ", commission='" + commission + '\'' +
                ", date1='" + date1 + '\'' +
                ", date2='" + date2 + '\'' +
                ", date3='" + date3 + '\'' +
                ", date4='" + date4 + '\'' +
                ", date5='" + date5 + '\'' +
                ", date6='" + date6 + '\'' +
                ", date7='" + date7 + '\'' +
                ", date8='" + date8 + '\'' +
                ", rate='" + rate + '\'' +
                ", minbid='" + minbid + '\'' +
                ", maxbid='" + maxbid + '\'' +
                ", validbit='" + validbit + '\'' +
                ", market='" + market + '\'' +
                ", pid='" + pid + '\'' +
                '}';
    }
}
