/*
 * Holds one shareholding-bracket row, with its label, holder count, lot count and percentage, as
 * public String fields printed by toString in declaration order.
 */
package com.drateto.api.quote.object;

/**
 * 持股 / 每人平均張數
 * 人數(人)
 * 張數(張)
 * 持有百分比(%)
 */
public class TCSpNewOwnerItem
{
  public String name;          // 持股 / 每人平均張數
  public String peopleNumber;  // 人數
  public String lotsNumber;    // 張數
  public String proportion;    // 持有百分比

  @Override
  public String toString()
  {
    return "TCSpNewOwnerItem{" +
         "name='" + name + '\'' +
         ", peopleNumber='" + peopleNumber + '\'' +
         ", lotsNumber='" + lotsNumber + '\'' +
         ", proportion='" + proportion + '\'' +
      '}';
  }
}
