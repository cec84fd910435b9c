/*
 * Holds one diagnostic snapshot for a company as public String fields. Company and industry
 * valuation figures sit side by side, followed by appraisal and trend pairs for four areas.
 * toString prints all twenty fields in declaration order, and no value is parsed, compared or
 * derived.
 */
package com.drateto.api.quote.object;

/**
 * 公司股價
 * 產業股價
 * 公司本益比
 * 產業本益比
 * 公司股價淨值比
 * 產業股價淨值比
 * 公司殖利率
 * 產業殖利率
 * 公司每股盈餘
 * 產業每股盈餘
 * 公司淨值
 * 產業淨值
 * 接單評價
 * 接單趨勢
 * 獲利評價
 * 獲利趨勢
 * 經營績效評價
 * 經營績效趨勢
 * 流動性評價
 * 流動性趨勢
 */
public class TCSpNewJDiagItem
{
  /**
   * Fields come in pairs: an m-prefixed field labelled for the company and a c-prefixed field
   * labelled for the industry. They cover price, P/E, P/B, yield, EPS and net value, making twelve
   * fields in six pairs.
   */
  public String mClose;            // 公司股價
  public String cClose;            // 產業股價
  public String mPEratio;          // 公司本益比
  public String cPEratio;          // 產業本益比
  public String mPBratio;          // 公司股價淨值比
  public String cPBratio;          // 產業股價淨值比
  public String mYieldratio;       // 公司殖利率
  public String cYieldratio;       // 產業殖利率
  public String mEPSdratio;        // 公司每股盈餘
  public String cEPSratio;         // 產業每股盈餘
  public String mNetValue;         // 公司淨值
  public String cNetValue;         // 產業淨值
  /**
   * From here on only m-prefixed fields appear. Each of the four areas has an appraisal followed
   * by a trend, with no industry counterpart.
   */
  public String mGetOrderAppraise; // 接單評價
  public String mGetOrderTrend;    // 接單趨勢
  public String mProfitAppraise;   // 獲利評價
  public String mProfitTrend;      // 獲利趨勢
  public String mOperaPerformanceAppraise; // 經營績效評價
  public String mOperaPerformanceTrend;    // 經營績效趨勢
  public String mLiquidityAppraise;        // 流動性評價
  public String mLiquidityTrend;           // 流動性趨勢

  @Override
  public String toString()
  {
    return "TCSpNewJDiagItem{" +
         "mClose='" + mClose + '\'' +
         ", cClose='" + cClose + '\'' +
         ", mPEratio='" + mPEratio + '\'' +
         ", cPEratio='" + cPEratio + '\'' +
         ", mPBratio='" + mPBratio + '\'' +
         ", cPBratio='" + cPBratio + '\'' +
         ", mYieldratio='" + mYieldratio + '\'' +
         ", cYieldratio='" + cYieldratio + '\'' +
         ", mEPSdratio='" + mEPSdratio + '\'' +
         ", cEPSratio='" + cEPSratio + '\'' +
         ", mNetValue='" + mNetValue + '\'' +
         ", cNetValue='" + cNetValue + '\'' +
         ", mGetOrderAppraise='" + mGetOrderAppraise + '\'' +
         ", mGetOrderTrend='" + mGetOrderTrend + '\'' +
         ", mProfitAppraise='" + mProfitAppraise + '\'' +
         ", mProfitTrend='" + mProfitTrend + '\'' +
         ", mOperaPerformanceAppraise='" + mOperaPerformanceAppraise + '\'' +
         ", mOperaPerformanceTrend='" + mOperaPerformanceTrend + '\'' +
         ", mLiquidityAppraise='" + mLiquidityAppraise + '\'' +
         ", mLiquidityTrend='" + mLiquidityTrend + '\'' +
      '}';
  }
}
