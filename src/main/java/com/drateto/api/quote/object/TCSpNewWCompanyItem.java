/*
 * Holds one warrant's static terms as public String fields. They cover names and short codes,
 * type, exercise style, underlying, issuer, issue sizes, outstanding ratio, original and latest
 * index, restriction and limit values, strike prices and key dates. Unlike the sibling item
 * classes, it defines no toString, so printing it gives Object's default class-name-and-hash form.
 */
package com.drateto.api.quote.object;

/**
 * Several Javadoc entries carry a bracketed source label, but the class reads none of them and
 * does no mapping itself; every field is plain text set from outside.
 */
public class TCSpNewWCompanyItem {
    /**
     * 權證簡稱
     */
    public String warrantAbbreviationName;

    /**
     * 權證簡碼
     */
    public String warrantIdentify;

    /**
     * 權證類型
     */
    public String warrantType;

    /**
     * 權證履約方式
     */
    public String warrantPerformance;

    /**
     * 輔助指標到期日
     */
    public String warrantExpirationDate;

    /**
     * 權證標的物
     */
    public String warrantSubject;

    /**
     * 發行單位
     */
    public String applicantOrganization;

    /**
     * 權證簡稱(原始)
     */
    public String originalPerformanceIndex;

    /**
     * 最新輔助指標:F77Cal
     */
    public String latestPerformanceIndex;

    /**
     * 原始發行量
     */
    public String originalUnits;

    /**
     * 最新發行量
     */
    public String latestUnits;

    /**
     * 流通在外比例
     */
    public String outstanding;

    /**
     *原始限制指標(ALSo915002_OldSINno)
     */
    public String originalRestrictionIndex;

    /**
     *最新限制指標(ALSo915002_SINno)
     */
    public String latestLimitIndex;

    /**
     *原始履約價
     */
    public String originalStrikePrice;

    /**
     *最新履約價(F77SExe)
     */
    public String latestPerformancePrice;

    /**
     *原始限制價(ALSo915005_OLdLimitPRicE)
     */
    public String originalLimitPrice;

    /**
     *最新限制價(ALSo915005_LAtestLimitPriCE)
     */
    public String latestLimitPrice;

    /**
     *上市日
     */
    public String listingDate;

    /**
     *最後交易日
     */
    public String warrantLastTradeDate;

    /**
     *履約截止日
     */
    public String warrantStrikeExpirationDate;

    /**
     *權證英文簡稱
     */
    public String warrantAbbreviationEName;

    /**
     *履約開始日
     */
    public String warrantStrikeStartDate;
}
