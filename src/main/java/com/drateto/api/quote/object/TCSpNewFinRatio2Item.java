/*
 * Holds one year-quarter's liquidity and debt ratios as public String fields and prints them in
 * declaration order through toString.
 */
package com.drateto.api.quote.object;

/**
 * 查詢年季
 * 合併報表註記
 * 流動比率
 * 速動比率
 * 負債比率
 */
public class TCSpNewFinRatio2Item
{
  public String yearSeason;    // 查詢年季
  public String type;          // 合併報表註記
  /**
   * All three ratios are text; none of them is computed in this class.
   */
  public String currentRatio;  // 流動比率
  public String quickRatio;    // 速動比率
  public String debtRatio;     // 負債比率

  @Override
  public String toString()
  {
    return "TCSpNewFinRatio2Item{" +
         "yearSeason='" + yearSeason + '\'' +
         ", type='" + type + '\'' +
         ", currentRatio='" + currentRatio + '\'' +
         ", quickRatio='" + quickRatio + '\'' +
         ", debtRatio='" + debtRatio + '\'' +
      '}';
  }
}
