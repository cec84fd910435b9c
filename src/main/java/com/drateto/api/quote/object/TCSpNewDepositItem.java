/*
 * Holds one dated row comparing depositary receipt shares with the underlying shares, as public
 * String fields with no parsing. toString prints them in declaration order.
 */
package com.drateto.api.quote.object;

/**
 * 日期
 * 存託憑證股數(張)
 * 相對原股增加股數(張)
 * 相對原股股數變動比率(%)
 * 原股流通在外股數(張)
 * 存託憑證與原股比例(%)
 * 收盤價
 */
public class TCSpNewDepositItem
{
  public String date;                      // 日期
  public String depositoryLotsNumber;      // 存託憑證股數
  public String increase;                  // 相對原股增加股數
  /**
   * This change ratio and the proportion field below are stored text; this class derives neither
   * of them from the share counts beside them.
   */
  public String changeRatio;               // 相對原股股數變動比率
  public String currencyLotsNumber;        // 原股流通在外股數
  public String depositoryAndCurrency;     // 存託憑證與原股比例
  public String closePrice;                // 收盤價

  @Override
  public String toString()
  {
    return "TCSpNewDepositItem{" +
         "date='" + date + '\'' +
         ", depositoryLotsNumber='" + depositoryLotsNumber + '\'' +
         ", increase='" + increase + '\'' +
         ", changeRatio='" + changeRatio + '\'' +
         ", currencyLotsNumber='" + currencyLotsNumber + '\'' +
         ", depositoryAndCurrency='" + depositoryAndCurrency + '\'' +
         ", closePrice='" + closePrice + '\'' +
      '}';
  }
}
