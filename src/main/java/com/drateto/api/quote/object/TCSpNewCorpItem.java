/*
 * Holds one dated row of institutional trading and shareholding figures, plus that day's close and
 * change, all as public String fields, and prints them with toString. Nothing is converted or
 * validated, so number formats are whatever the caller assigns, and unset fields remain null.
 */
package com.drateto.api.quote.object;

/**
 * 日期
 * 外資持有成交股數
 * 投信持有成交股數
 * 自營商持有成交股數
 * 三大法人持有成交股數
 * 外資持股股數
 * 外資持股比例
 * 投信持股股數
 * 投信持股比例
 * 自營商持股股數
 * 自營商持股比例
 * 全體外資及陸資持股股數
 * 收盤價
 * 漲跌價
 */
public class TCSpNewCorpItem
{
  public String date;                                // 日期
  public String foreignInstatitutionTodayInOutLots;  // 外資持有成交股數
  public String domesticInstatitutionTodayInOutLots; // 投信持有成交股數
  public String dealerInstatitutionTodayInOutLots;   // 自營商持有成交股數
  /**
   * Kept as a separately stored value; nothing here adds up the three traded-share fields above to
   * produce it or check it.
   */
  public String totalTodayInOutLots;                 // 三大法人持有成交股數
  public String foreignShareholding;                 // 外資持股股數
  /**
   * Each holding count is followed by its ratio. The ratio is text and is not derived from the
   * count in this class.
   */
  public String foreignShareholdingRatio;            // 外資持股比例
  public String domesticShareholding;                // 投信持股股數
  public String domesticShareholdingRatio;           // 投信持股比例
  public String dealerShareholding;                  // 自營商持股股數
  public String dealerShareholdingRatio;             // 自營商持股比例
  public String allShareholding;                     // 全體外資及陸資持股股數
  public String closePrice;                          // 收盤價
  public String fluctuation;                         // 漲跌價

  @Override
  public String toString()
  {
    // Prints all fourteen fields in declaration order inside single quotes; a null field shows as
    // 'null', for example date='null'.
    return "TCSpNewCorpItem{" +
         "date='" + date + '\'' +
         ", foreignInstatitutionTodayInOutLots='" + foreignInstatitutionTodayInOutLots + '\'' +
         ", domesticInstatitutionTodayInOutLots='" + domesticInstatitutionTodayInOutLots + '\'' +
         ", dealerInstatitutionTodayInOutLots='" + dealerInstatitutionTodayInOutLots + '\'' +
         ", totalTodayInOutLots='" + totalTodayInOutLots + '\'' +
         ", foreignShareholding='" + foreignShareholding + '\'' +
         ", foreignShareholdingRatio='" + foreignShareholdingRatio + '\'' +
         ", domesticShareholding='" + domesticShareholding + '\'' +
         ", domesticShareholdingRatio='" + domesticShareholdingRatio + '\'' +
         ", dealerShareholding='" + dealerShareholding + '\'' +
         ", dealerShareholdingRatio='" + dealerShareholdingRatio + '\'' +
         ", allShareholding='" + allShareholding + '\'' +
         ", closePrice='" + closePrice + '\'' +
         ", fluctuation='" + fluctuation + '\'' +
      '}';
  }
}
