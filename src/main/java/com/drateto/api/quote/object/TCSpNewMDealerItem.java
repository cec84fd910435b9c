/*
 * Holds one dated row of main-force net buying, its ten-day total, the close and the change, as
 * public String fields printed by toString.
 */
package com.drateto.api.quote.object;

/**
 * 日期
 * 主力進出(%)
 * 十日累計(%)(張)
 * 收盤價
 * 漲跌
 */
public class TCSpNewMDealerItem
{
  public String date; // 日期
  public String mainIncrease; // 主力進出
  /**
   * Stored as given, not summed here from daily rows.
   */
  public String tenDaysAccumulated; // 十日累計
  public String closePrice; // 收盤價
  public String change; // 漲跌




  @Override
  public String toString()
  {
    return "TCSpNewMDealerItem{" +
         "date='" + date + '\'' +
         ", mainIncrease='" + mainIncrease + '\'' +
         ", tenDaysAccumulated='" + tenDaysAccumulated + '\'' +
         ", closePrice='" + closePrice + '\'' +
         ", change='" + change + '\'' +
      '}';
  }
}
