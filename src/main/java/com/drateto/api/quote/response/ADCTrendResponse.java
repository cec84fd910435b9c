package com.drateto.api.quote.response;

public class ADCTrendResponse extends BaseResponse {
    public String date;//日期
    public String stkId;//公司代碼
    public String stkName;//公司名稱
    /**
     * Declares its own rc, hiding BaseResponse.rc; reading rc through a BaseResponse reference
     * gets the inherited field.
     */
    public String rc;//错误码
    public String trendName;//趋势名稱
    public String trendStrength;//趋势强度
    public String bBturn;//买卖转折
    public String shortBStrend;//短期多空趋势
    public String middleBStrend;//中期多空趋势
    public String longBStrend;//长期多空趋势
    public String shortSWTrend;//短期波浪趋势
    public String middleSWTrend;//中期波浪趋势
    public String longSWTrend;//长期波浪趋势
    public String supportPressure;//支撑/压力
    public String close;//近日收盘
    public String closeRange;//近日涨幅
    public String yearHigh;//年内高
    public String yearHighRange;//年内高涨幅
    public String yearLow;//年内低
    public String yearLowRange;//年内低跌幅
}
