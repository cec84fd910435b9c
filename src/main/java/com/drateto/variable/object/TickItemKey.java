/*
 * String keys that name quote fields: regular and odd-lot deal, bid, ask, spread and volume
 * values, index-chart counts and totals, and several start and trade dates. Each constant's value
 * is its own name, so a key can be compared or stored as a plain string.
 */
package com.drateto.variable.object;

public class TickItemKey {
    /**
     * DEAL, BUY and SELL key the regular-lot prices; the ODDLOT_ group further down repeats deal,
     * buy, sell, spread and volume for odd-lot trading.
     */
    public static final String DEAL="DEAL"; //成交
    public static final String BUY="BUY";   //買進
    public static final String SELL="SELL"; //賣出
    public static final String RANGE="RANGE";  //漲跌百分比
    public static final String SPREAD="SPREAD"; //差價
    /**
     * COMBINE_VOLUME is the running total, while VOLUME is only the latest trade's amount.
     */
    public static final String COMBINE_VOLUME="COMBINE_VOLUME"; //當下累計成交量
    public static final String VOLUME="VOLUME"; //當下成交量
    public static final String TOTAL_DEAL_MONEY="TOTAL_DEAL_MONEY"; //總成交金額
    public static final String INDEX_PRICE="INDEX_PRICE"; //大盤走勢圖中的加權指數現價
    public static final String UPDN_PRICE="UPDN_PRICE"; //大盤走勢圖中的加權指數漲跌
    public static final String MID_STOCK_COUNT="MID_STOCK_COUNT"; //大盤走勢圖中的持平檔數
    public static final String UP_STOCK_COUNT="UP_STOCK_COUNT"; //大盤走勢圖中的上漲檔數
    public static final String DN_STOCK_COUNT="DN_STOCK_COUNT"; //大盤走勢圖中的下跌檔數
    public static final String UP_STOP_COUNT="UP_STOP_COUNT"; //大盤走勢圖中的上停家數
    public static final String DN_STOP_COUNT="DN_STOP_COUNT"; //大盤走勢圖中的下跌家數
    /**
     * The two total-money keys hold the same figure in different units, so a caller has to pick
     * the one that matches the unit it displays.
     */
    public static final String SIMPLE_TOTAL_DEAL_MONEY="SIMPLE_TOTAL_DEAL_MONEY"; //大盤走勢圖中的總成交金額(元)
    public static final String TV_SIMPLE_TOTAL_DEAL_MONEY="TV_SIMPLE_TOTAL_DEAL_MONEY"; //大盤走勢圖中的總成交金額(億元)
    public static final String DATE="DATE"; //成交日期
    public static final String STARTDAY = "STARTDAY";//開始日期
    public static final String ODD_STARTDAY="ODD_STARTDAY"; //零股開始日期
    public static final String ODD_TRY_STARTDAY="ODD_TRY_STARTDAY";//零股試撮開始日期
    public static final String ODD_DATE_DEAL="ODD_DATE_DEAL";//零股歷史日成交成交日期
    public static final String ODD_DATE_TRY="ODD_DATE_TRY";//零股歷史日成交試撮成交日期
    public static final String SIMPLE_VOLUME="SIMPLE_VOLUME";//大盤走勢圖中的加權指數總成交量
    public static final String ODDLOT_DEAL = "ODDLOT_DEAL";//零股互動(契約)成交
    public static final String ODDLOT_BUY = "ODDLOT_BUY";//零股互動(契約)買進
    public static final String ODDLOT_SELL = "ODDLOT_SELL";//零股互動(契約)賣出
    public static final String ODDLOT_SPREAD = "ODDLOT_SPREAD";//零股互動(契約)差價
    public static final String ODDLOT_VOLUME = "ODDLOT_VOLUME";//零股互動(契約)現量
    public static final String ODDLOT_TITLE = "ODDLOT_TITLE";//零股互動(契約)名稱
    /**
     * This is the odd-lot counterpart of COMBINE_VOLUME.
     */
    public static final String ODD_COMBINE_VOLUME="ODD_COMBINE_VOLUME"; //零股互動(契約)累計成交量

}
