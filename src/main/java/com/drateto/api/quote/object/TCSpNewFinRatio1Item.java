/*
 * Holds one year-quarter's profitability ratios and EPS as public String fields, with no parsing,
 * and prints them through toString in declaration order.
 */
package com.drateto.api.quote.object;

/**
 * 查詢年季
 * 合併報表註記
 * 營業毛利率
 * 營業利益率
 * 稅前淨利率
 * 稅後淨利率
 * 資產報酬率
 * 股東權益報酬率
 * 每股盈餘(元)
 */
public class TCSpNewFinRatio1Item
{
  public String yearSeason;           // 查詢年季
  /**
   * A report marker kept beside the period; as plain text it is not checked against any set of
   * values.
   */
  public String type;                 // 合併報表註記
  public String grossProfitMargin;    // 營業毛利率
  public String operatingProfitRatio; // 營業利益率
  public String preTaxMargin;         // 稅前淨利率
  public String afterTaxMargin;       // 稅後淨利率
  public String roa;                  // 資產報酬率
  public String roe;                  // 股東權益報酬率
  public String eps;                  // 每股盈餘(元)

  @Override
  public String toString()
  {
    // Each value is single-quoted without escaping, so with eps set to "1.5" the output ends
    // eps='1.5'}.
    return "TCSpNewFinRatio1Item{" +
         "yearSeason='" + yearSeason + '\'' +
         ", type='" + type + '\'' +
         ", grossProfitMargin='" + grossProfitMargin + '\'' +
         ", operatingProfitRatio='" + operatingProfitRatio + '\'' +
         ", preTaxMargin='" + preTaxMargin + '\'' +
         ", afterTaxMargin='" + afterTaxMargin + '\'' +
         ", roa='" + roa + '\'' +
         ", roe='" + roe + '\'' +
         ", eps='" + eps + '\'' +
      '}';
  }
}
