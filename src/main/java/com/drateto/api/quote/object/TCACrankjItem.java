/*
 * Holds one result row as ten public String fields: code and name, plus a second subCode and
 * subName pair. toString renders them one field per line.
 */
package com.drateto.api.quote.object;

public class TCACrankjItem {

    public String code;
    public String name;
    public String tradePrice;
    public String change;
    public String changeRate;
    /**
     * subCode and subName are separate from code and name, and nothing here ties the two pairs
     * together.
     */
    public String subCode;
    public String subName;
    public String volume;
    public String buyAndSellOverdue;
    public String close;

    /**
     * Leaves every field null.
     */
    public TCACrankjItem() {
    }

    @Override
    public String toString() {
        // Each field goes on its own line, and the comma leads each line. So the output begins
        // TCACrankjItem{, then code='...' on the next line, then , name='...', and the closing
        // brace sits alone on the last line.
        return "TCACrankjItem{" +
                "\ncode='" + code + '\'' +
                '\n' + ", name='" + name + '\'' +
                '\n' + ", tradePrice='" + tradePrice + '\'' +
                '\n' + ", change='" + change + '\'' +
                '\n' + ", changeRate='" + changeRate + '\'' +
                '\n' + ", subCode='" + subCode + '\'' +
                '\n' + ", subName='" + subName + '\'' +
                '\n' + ", volume='" + volume + '\'' +
                '\n' + ", buyAndSellOverdue='" + buyAndSellOverdue + '\'' +
                '\n' + ", close='" + close + '\'' +
                '\n' + '}';
    }
}
