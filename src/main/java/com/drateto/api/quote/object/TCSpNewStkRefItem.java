/*
 * Holds one set of reference price levels for a stock as public String fields. It has a current
 * price, four BBand offsets, four CDP-prefixed levels, three threePrice levels, averages over 240,
 * 120, 60 and 20 days, and highs and lows over 240, 120 and 60 days. Values are stored as text
 * with no parsing, ordering or range check, so nothing here makes BBandPlus2SD larger than
 * BBandPlusSD. toString is the only behaviour.
 */
package com.drateto.api.quote.object;

/**
 * Field names keep their given casing and spelling, including the upper-case BBand and CDP names
 * and lowePrice60days. Renaming one changes the label toString prints and breaks every caller that
 * assigns the field by name.
 */
public class TCSpNewStkRefItem {

    /**
     * 合優價
     */
    public String currentPrice; //合優價

    /**
     * 布林通道+2標準差
     */
    public String BBandPlus2SD; //布林通道+2標準差

    /**
     * 布林通道+標準差
     */
    public String BBandPlusSD; //布林通道+標準差

    /**
     * 布林通道-標準差
     */
    public String BBandMinusSD; //布林通道-標準差

    /**
     * 布林通道-2標準差
     */
    public String BBandMinus2SD; //布林通道-2標準差

    /**
     * 最高價
     */
    public String CDPAH; //最高價

    /**
     * 近期高價
     */
    public String CDPNH; //近期高價

    /**
     * 近期低價
     */
    public String CDPNL; //近期低價

    /**
     * 最低價
     */
    public String CDPAL; //最低價

    /**
     * 歐式三價-高
     */
    public String threePriceHigh; //歐式三價-高

    /**
     * 歐式三價-平均
     */
    public String threePriceMid; //歐式三價-平均

    /**
     * 歐式三價-低
     */
    public String threePriceLow; //歐式三價-低

    /**
     * 年均價240日
     */
    public String averagePrice240days; //年均價240日

    /**
     * 年均價120日
     */
    public String averagePrice120days; //年均價120日

    /**
     * 年均價60日
     */
    public String averagePrice60days; //年均價60日

    /**
     * 年均價20日
     */
    public String averagePrice20days; //年均價20日

    /**
     * 240日最高價
     */
    public String highPrice240days; //240日最高價

    /**
     * 120日最高價
     */
    public String highPrice120days; //120日最高價

    /**
     * 60日最高價
     */
    public String highPrice60days; //60日最高價

    /**
     * 240日最低價
     */
    public String lowPrice240days; //240日最低價

    /**
     * 120日最低價
     */
    public String lowPrice120days; //120日最低價

    /**
     * 60日最低價
     */
    public String lowePrice60days; //60日最低價

    /**
     * Emits all 22 fields in declaration order as name='value'. A field added to the class must
     * also be added here, or it will not appear in logs.
     */
    @Override
    public String toString() {
        return "TCSpNewStkRefItem{" +
                "currentPrice='" + currentPrice + '\'' +
                ", BBandPlus2SD='" + BBandPlus2SD + '\'' +
                ", BBandPlusSD='" + BBandPlusSD + '\'' +
                ", BBandMinusSD='" + BBandMinusSD + '\'' +
                ", BBandMinus2SD='" + BBandMinus2SD + '\'' +
                ", CDPAH='" + CDPAH + '\'' +
                ", CDPNH='" + CDPNH + '\'' +
                ", CDPNL='" + CDPNL + '\'' +
                ", CDPAL='" + CDPAL + '\'' +
                ", threePriceHigh='" + threePriceHigh + '\'' +
                ", threePriceMid='" + threePriceMid + '\'' +
                ", threePriceLow='" + threePriceLow + '\'' +
                ", averagePrice240days='" + averagePrice240days + '\'' +
                ", averagePrice120days='" + averagePrice120days + '\'' +
                ", averagePrice60days='" + averagePrice60days + '\'' +
                ", averagePrice20days='" + averagePrice20days + '\'' +
                ", highPrice240days='" + highPrice240days + '\'' +
                ", highPrice120days='" + highPrice120days + '\'' +
                ", highPrice60days='" + highPrice60days + '\'' +
                ", lowPrice240days='" + lowPrice240days + '\'' +
                ", lowPrice120days='" + lowPrice120days + '\'' +
                ", lowePrice60days='" + lowePrice60days + '\'' +
                '}';
    }
}
