/*
 * Holds one insider's holding and pledge figures, plus those of related parties, as public String
 * fields; toString prints them in declaration order.
 */
package com.drateto.api.quote.object;

/**
 * 姓名
 * 職稱(董監持股)
 * 持股(股)
 * 質押(股)
 * 質押率(%)
 * 內部人關係人之股權
 * 關係人質押股數
 * 關係人質押率
 */
public class TCSpNewPHoldItem
{
  public String name;                      // 姓名
  public String title;                     // 職稱(董監持股)
  public String holding;                   // 持股(股)
  public String pledge;                    // 質押(股)
  /**
   * Both pledge ratios are stored text; this class does not compute them from the holding and
   * pledge counts.
   */
  public String pledgeRatio;               // 質押率(%)
  public String involvedPartiesHolding;    // 內部人關係人之股權
  /**
   * The field name has a lowercase p in pledge, and toString prints it under that exact name.
   */
  public String involvedPartiespledge;     // 關係人質押股數
  public String involvedPartiesPledgeRatio;// 關係人質押率

  @Override
  public String toString()
  {
    return "TCSpNewPHoldItem{" +
         "name='" + name + '\'' +
         ", title='" + title + '\'' +
         ", holding='" + holding + '\'' +
         ", pledge='" + pledge + '\'' +
         ", pledgeRatio='" + pledgeRatio + '\'' +
         ", involvedPartiesHolding='" + involvedPartiesHolding + '\'' +
         ", involvedPartiespledge='" + involvedPartiespledge + '\'' +
         ", involvedPartiesPledgeRatio='" + involvedPartiesPledgeRatio + '\'' +
      '}';
  }
}
