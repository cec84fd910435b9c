package com.drateto.api.quote.response;

/**
 * Fields prefixed c hold the company's own value; the matching m field holds its industry average.
 */
public class ADCDiagResponse extends BaseResponse {
    /**
     * Hides BaseResponse.rc, so a BaseResponse reference reads a different field.
     */
    public String rc;//错误码
    public String AnanlysisName;//公司名称
    public String date;//日期 YYYY-MM
    public String companyCompare;//产业内比较
    public String cNetValue;//净值比(PBR)
    public String cEPSratio;//每股盈余
    public String cPEratio;//本益比(PER)
    public String cYieldratio;//现金股利
    public String cClose;//近日股价
    public String cGetOrder;//收益成长性分析
    public String cPBratio;//PBR
    public String cLiquidity;//流动性
    public String cOperaPerformance;//经营绩效与稳定性
    public String cProfit;//获利潜力分析
    public String mNetValue;//净值比(PBR)产业内平均
    public String mEPSdratio;//每股盈余产业内平均
    public String mPEratio;//本益比(PER)产业内平均
    public String mYieldratio;//现金股利产业内平均
    public String mClose;//近日股价产业内平均
    public String mGetOrder;//收益成长性分析产业内平均
    public String mPBratio;//PBR产业内平均
    public String mLiquidity;//流动性产业内平均
    public String mOperaPerformance;//经营绩效与稳定性产业内平均
    public String mProfit;//获利潜力分析产业内平均
    public String stkId;//公司代碼
    public String yearSeason;//訊息年季YYYY-Q
    public String stkName;//公司名稱
    public String perforAnalysis;//公司體質分析
}
