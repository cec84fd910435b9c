/*
 * Holds one dated row of margin financing and short-selling activity and balances, with the close
 * and its change, as public String fields. toString prints them in declaration order.
 */
package com.drateto.api.quote.object;

/**
 * 日期
 * 融資買進
 * 融券賣出
 * 現款或券償還
 * 融資餘額
 * 融券餘額
 * 資券相抵
 * 收盤價
 * 漲跌價
 */
public class TCSpNewLoanItem
{
  public String date;                        // 日期
  public String financing;                   // 融資買進
  public String shortSelling;                // 融券賣出
  public String outOfBalance;                // 現款或券償還
  /**
   * The balances are stored values; nothing here derives them from the daily financing,
   * short-selling and repayment fields above.
   */
  public String financingBalance;            // 融資餘額
  public String shortSellingBalance;         // 融券餘額
  public String financingShortSellingRatio;  // 資券相抵
  public String price;                       // 收盤價
  public String closePriceRange;             // 漲跌價

  @Override
  public String toString()
  {
    // A null field prints as 'null', for example price='null', and values are quoted without
    // escaping.
    return "TCSpNewLoanItem{" +
         "date='" + date + '\'' +
         ", financing='" + financing + '\'' +
         ", shortSelling='" + shortSelling + '\'' +
         ", outOfBalance='" + outOfBalance + '\'' +
         ", financingBalance='" + financingBalance + '\'' +
         ", shortSellingBalance='" + shortSellingBalance + '\'' +
         ", financingShortSellingRatio='" + financingShortSellingRatio + '\'' +
         ", price='" + price + '\'' +
         ", closePriceRange='" + closePriceRange + '\'' +
      '}';
  }
}
