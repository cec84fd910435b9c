/*
 * String constants naming the columns a finance list can show: quote prices and volume, change,
 * buy and sell, a large group of customized fundamental and holding metrics, and a few volume and
 * date keys. Each value is the field's own name, so any comparison by value, such as
 * String.equals, sees the string and not the Java identifier; renaming a field while keeping its
 * value leaves the key unchanged.
 */
package com.drateto.financelist;

/**
 * Holds only public static final String fields and no methods; callers refer to the fields
 * directly.
 */
public class MFListColumnKey {
    /**
     * Every value in the class is distinct, so each key can stand for exactly one column.
     */
    public static final String OPEN = "OPEN"; //開
    public static final String HI = "HI"; //高
    public static final String LOW = "LOW"; //低
    public static final String YCLOSE = "YCLOSE"; //昨收
    public static final String DATE = "DATE"; //日期
    public static final String VOLUME = "VOLUME"; //成交量
    public static final String DEAL = "DEAL"; //成交
    public static final String RANGE = "RANGE"; //漲跌
    public static final String FLAP = "FLAP"; //漲跌幅
    public static final String UPDN_PRICE = "UPDN_PRICE"; //漲跌停
    public static final String BUY = "BUY";
    public static final String SELL = "SELL";

    /**
     * From here through ROA every key shares one common prefix, so a key belongs to this
     * customized group exactly when its value starts with that prefix.
     */
    public static final String JIHSUN_CUSTOMIZED_STOCK_CHECKUP = "JIHSUN_CUSTOMIZED_STOCK_CHECKUP"; //健診
    public static final String JIHSUN_CUSTOMIZED_SCALE = "JIHSUN_CUSTOMIZED_SCALE"; //規模
    public static final String JIHSUN_CUSTOMIZED_INSTITUTION = "JIHSUN_CUSTOMIZED_INSTITUTION";
    public static final String JIHSUN_CUSTOMIZED_PROFITABILITY = "JIHSUN_CUSTOMIZED_PROFITABILITY"; //獲利能力
    public static final String JIHSUN_CUSTOMIZED_GAINSLOSSES = "JIHSUN_CUSTOMIZED_GAINSLOSSES"; //每月損益
    public static final String JIHSUN_CUSTOMIZED_DIVIDEND_YIELD = "JIHSUN_CUSTOMIZED_DIVIDEND_YIELD"; //定存殖率
    public static final String JIHSUN_CUSTOMIZED_PERATIO = "JIHSUN_CUSTOMIZED_PERATIO"; //本益比
    public static final String JIHSUN_CUSTOMIZED_REASONABLE_STOCKPRICE = "JIHSUN_CUSTOMIZED_REASONABLE_STOCKPRICE"; //合理股價
    public static final String JIHSUN_CUSTOMIZED_INDUSTRY = "JIHSUN_CUSTOMIZED_INDUSTRY"; //產業
    public static final String JIHSUN_CUSTOMIZED_RATIO = "JIHSUN_CUSTOMIZED_RATIO"; //黃金比
    /**
     * MONTH, QUARTER and YEAR are separate keys from both DATE keys, so a period column and a date
     * column never share a key.
     */
    public static final String JIHSUN_CUSTOMIZED_MONTH = "JIHSUN_CUSTOMIZED_MONTH"; //月
    public static final String JIHSUN_CUSTOMIZED_QUARTER = "JIHSUN_CUSTOMIZED_QUARTER"; //季
    public static final String JIHSUN_CUSTOMIZED_YEAR = "JIHSUN_CUSTOMIZED_YEAR"; //年
    public static final String JIHSUN_CUSTOMIZED_QUANTITY = "JIHSUN_CUSTOMIZED_QUANTITY"; //股数
    public static final String JIHSUN_CUSTOMIZED_COST = "JIHSUN_CUSTOMIZED_COST"; //成本
    public static final String JIHSUN_CUSTOMIZED_DATE = "JIHSUN_CUSTOMIZED_DATE"; //日期
    public static final String JIHSUN_CUSTOMIZED_GROSS_MARGIN = "JIHSUN_CUSTOMIZED_GROSS_MARGIN"; //毛利率
    public static final String JIHSUN_CUSTOMIZED_MARKET_VALUE = "JIHSUN_CUSTOMIZED_MARKET_VALUE"; //市價
    public static final String JIHSUN_CUSTOMIZED_DOMESTIC = "JIHSUN_CUSTOMIZED_DOMESTIC"; //內資
    public static final String JIHSUN_CUSTOMIZED_FOREIGN = "JIHSUN_CUSTOMIZED_FOREIGN"; //外資
    public static final String JIHSUN_CUSTOMIZED_DEALER = "JIHSUN_CUSTOMIZED_DEALER"; //自營商
    public static final String JIHSUN_CUSTOMIZED_AVERAGE_PRICE = "JIHSUN_CUSTOMIZED_AVERAGE_PRICE"; //均價
    public static final String JIHSUN_CUSTOMIZED_ROI = "JIHSUN_CUSTOMIZED_ROI"; //ROI
    public static final String JIHSUN_CUSTOMIZED_REVENUE = "JIHSUN_CUSTOMIZED_REVENUE"; //營收
    public static final String JIHSUN_CUSTOMIZED_MOM = "JIHSUN_CUSTOMIZED_MOM"; //M/M
    public static final String JIHSUN_CUSTOMIZED_QOQ = "JIHSUN_CUSTOMIZED_QOQ"; //Q/Q
    public static final String JIHSUN_CUSTOMIZED_YOY = "JIHSUN_CUSTOMIZED_YOY"; //Y/Y
    public static final String JIHSUN_CUSTOMIZED_TURNOVER = "JIHSUN_CUSTOMIZED_TURNOVER"; //周轉
    public static final String JIHSUN_CUSTOMIZED_EARNINGS_SCORE = "JIHSUN_CUSTOMIZED_EARNINGS_SCORE"; //盈餘分數
    public static final String JIHSUN_CUSTOMIZED_CASH_DIVIDEND = "JIHSUN_CUSTOMIZED_CASH_DIVIDEND"; //配息
    public static final String JIHSUN_CUSTOMIZED_STOCK_DIVIDEND = "JIHSUN_CUSTOMIZED_STOCK_DIVIDEND"; //配股
    public static final String JIHSUN_CUSTOMIZED_FREQUENCY = "JIHSUN_CUSTOMIZED_FREQUENCY"; //次數
    public static final String JIHSUN_CUSTOMIZED_EPS = "JIHSUN_CUSTOMIZED_EPS"; //EPS
    public static final String JIHSUN_CUSTOMIZED_ROE = "JIHSUN_CUSTOMIZED_ROE"; //ROE
    public static final String JIHSUN_CUSTOMIZED_ROA = "JIHSUN_CUSTOMIZED_ROA"; //ROA
    /**
     * These two keys follow the customized group but do not carry its prefix, so a prefix test
     * does not count them in that group.
     */
    public static final String CB_VOLUME = "CB_VOLUME";   // 內盤(不含零股)
    public static final String CS_VOLUME = "CS_VOLUME";   // 外盤(不含零股)
    public static final String STARTDAY = "STARTDAY"; 		// 轉換起始日
}
