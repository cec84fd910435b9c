/*
 * Holds one dated product revenue row with its share of total revenue as public String fields;
 * toString prints them in declaration order.
 */
package com.drateto.api.quote.object;

/**
 * 日期
 * 產品名稱
 * 產品營收
 * 占總營收(%)
 */
public class TCSpNewMthRevItem
{
  public String date; // 日期
  public String productName; // 產品名稱
  public String amount; // 產品營收
  public String proportion; // 占總營收

  @Override
  public String toString()
  {
    return "TCSpNewMthRevItem{" +
         "date='" + date + '\'' +
         ", productName='" + productName + '\'' +
         ", amount='" + amount + '\'' +
         ", proportion='" + proportion + '\'' +
      '}';
  }
}
