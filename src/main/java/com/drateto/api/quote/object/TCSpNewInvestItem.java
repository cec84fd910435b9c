/*
 * Holds one investee company row, with amounts, shareholding and valuation method, as public
 * String fields; toString prints them in declaration order.
 */
package com.drateto.api.quote.object;

/**
 * 轉投資公司
 * 挂牌家數
 * 投資金額
 * 帳面金额
 * 持股數
 * 持股比例
 * 評價法
 */
public class TCSpNewInvestItem
{
  public String transferInvestCorp; // 轉投資公司
  public String listedAmount;       // 挂牌家數
  public String investAmount;       // 投資金額
  public String billAmount;         // 帳面金额
  public String shareholdingNumber; // 持股數
  /**
   * The shareholding ratio is stored text and is not derived from shareholdingNumber in this
   * class. Unset fields print as 'null'.
   */
  public String shareholdingRatio;  // 持股比例
  public String evaluationMethod;   // 評價法

  @Override
  public String toString()
  {
    return "TCSpNewInvestItem{" +
         "transferInvestCorp='" + transferInvestCorp + '\'' +
         ", listedAmount='" + listedAmount + '\'' +
         ", investAmount='" + investAmount + '\'' +
         ", billAmount='" + billAmount + '\'' +
         ", shareholdingNumber='" + shareholdingNumber + '\'' +
         ", shareholdingRatio='" + shareholdingRatio + '\'' +
         ", evaluationMethod='" + evaluationMethod + '\'' +
      '}';
  }
}
