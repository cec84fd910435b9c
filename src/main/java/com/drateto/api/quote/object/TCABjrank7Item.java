/*
 * Holds one short result row of six public String fields keyed by code and name. toString lists
 * them in order.
 */
package com.drateto.api.quote.object;

public class TCABjrank7Item {

    public String code;
    public String name;
    public String closePrice;
    public String yieldRate;
    public String monthLine;
    public String seasonLine;

    /**
     * This leaves every field null.
     */
    public TCABjrank7Item() {

    }

    @Override
    public String toString() {
        // Prints name='value' pairs. Unset fields print as 'null'.
        return "TCABjrank7Item{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", closePrice='" + closePrice + '\'' +
                ", yieldRate='" + yieldRate + '\'' +
                ", monthLine='" + monthLine + '\'' +
                ", seasonLine='" + seasonLine + '\'' +
                '}';
    }
}
