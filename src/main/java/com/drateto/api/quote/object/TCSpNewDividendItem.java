/*
 * Holds one year's dividend breakdown as public String fields and prints them in declaration order
 * through toString.
 */
package com.drateto.api.quote.object;

/**
 * 年度
 * 現金股利
 * 股票股利
 * 公積配股
 * 合計
 */
public class TCSpNewDividendItem
{
  public String year;                // 年度
  public String cashDividends;       // 現金股利
  public String earningsAllocation;  // 股票股利
  public String reserveAllotment;    // 公積配股
  /**
   * The total is stored, not summed here from the three dividend fields above.
   */
  public String sum;                 // 合計

  @Override
  public String toString()
  {
    return "TCSpNewDividendItem{" +
         "year='" + year + '\'' +
         ", cashDividends='" + cashDividends + '\'' +
         ", earningsAllocation='" + earningsAllocation + '\'' +
         ", reserveAllotment='" + reserveAllotment + '\'' +
         ", sum='" + sum + '\'' +
      '}';
  }
}
