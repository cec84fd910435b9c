/*
 * Aggregates a fund's quote: its net value and change over several periods, paging counters, and
 * five lists of child records for trend, performance, basic profile, holdings and distributions.
 * Callers fill the public fields and lists directly, and any list may stay null. toString prints
 * the scalars one per line, then each list through ArrayList.toString, which calls each child's
 * own multi-line toString.
 */
package com.drateto.api.quote.object;

import java.util.ArrayList;

public class TCAFFundDetailItem {
    public String code; //基金項檔代號
    public String name; //基金項檔名稱
    public String date; //基金淨值日期
    public String money; //基金淨值
    public String currency; //基金計價幣別
    public String changeMoney; //基金淨值變動
    public String changeRange; //基金淨值變動率
    public String changeRange1Month; //近一個月變動率
    public String changeRange3Month; //近三個月變動率
    public String changeRange6Month; //近六個月變動率
    public String changeRange1Year; //近一年變動率
    public String changeRange2Year; //近二年變動率
    public String changeRange3Year; //近三年變動率

    // 分頁資料
    public String tcnts;  //類股總筆數
    public String tpage;  // 類股總頁數
    public String page;   // 類股目前頁數
    public String pagecnts;    // 類股每頁筆數

    /**
     * The lists start as null and no constructor creates them, so code that adds items must assign
     * a list first.
     */
    public ArrayList<TCAFFundDetailTrendItem>      trendItems;
    public ArrayList<TCAFFundDetailPerformanceItem> performanceItems;
    public ArrayList<TCAFFundDetailBasicItem>       basicItems;
    public ArrayList<TCAFFundDetailInvestItem>      investItems;
    public ArrayList<TCAFFundDetailInterestItem>    interestItems;

    @Override
    public String toString() {
        // The header has no newline after the brace, so the code field sits on the header line,
        // unlike in the child classes. Each list is null-checked before its toString is called: a
        // null list prints null and an empty one prints [].
        return "TCAFFundDetailItem{" +
                "code='" + code + '\'' + '\n' +
                ", name='" + name + '\'' + '\n' +
                ", date='" + date + '\'' + '\n' +
                ", money='" + money + '\'' + '\n' +
                ", currency='" + currency + '\'' + '\n' +
                ", changeMoney='" + changeMoney + '\'' + '\n' +
                ", changeRange='" + changeRange + '\'' + '\n' +
                ", changeRange1Month='" + changeRange1Month + '\'' + '\n' +
                ", changeRange3Month='" + changeRange3Month + '\'' + '\n' +
                ", changeRange6Month='" + changeRange6Month + '\'' + '\n' +
                ", changeRange1Year='" + changeRange1Year + '\'' + '\n' +
                ", changeRange2Year='" + changeRange2Year + '\'' + '\n' +
                ", changeRange3Year='" + changeRange3Year + '\'' + '\n' +
                ", tcnts='" + tcnts + '\'' + '\n' +
                ", tpage='" + tpage + '\'' + '\n' +
                ", page='" + page + '\'' + '\n' +
                ", pagecnts='" + pagecnts + '\'' + '\n' +
                ", trendItems=" + (trendItems == null ? "null" : trendItems.toString()) + '\n' +
                ", performanceItems=" + (performanceItems == null ? "null" : performanceItems.toString()) + '\n' +
                ", basicItems=" + (basicItems == null ? "null" : basicItems.toString()) + '\n' +
                ", investItems=" + (investItems == null ? "null" : investItems.toString()) + '\n' +
                ", interestItems=" + (interestItems == null ? "null" : interestItems.toString()) + '\n' +
                '}';
    }
}
