/*
 * Holds one ex-rights or ex-dividend entry with its year and dividend breakdown as public String
 * fields. toString prints them in declaration order, with unset fields shown as 'null'.
 */
package com.drateto.api.quote.object;

/**
 * 除權息日
 * 年度
 * 現金股利
 * 股票股利
 * 公積配股
 * 合計
 */
public class TCSpNewExInterItem
{
  public String dividendRight;      // 除權息日
  public String year;               // 年度
  public String cashDividends;      // 現金股利
  public String earningsAllocation; // 股票股利
  public String reserveAllotment;   // 公積配股
  /**
   * Stored independently; nothing here adds the three fields above to fill it.
   */
  public String total;              // 合計

  @Override
  public String toString()
  {
    return "TCSpNewExInterItem{" +
         "dividendRight='" + dividendRight + '\'' +
         ", year='" + year + '\'' +
         ", cashDividends='" + cashDividends + '\'' +
         ", earningsAllocation='" + earningsAllocation + '\'' +
         ", reserveAllotment='" + reserveAllotment + '\'' +
         ", total='" + total + '\'' +
      '}';
  }
}
