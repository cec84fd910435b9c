/*
 * Holds one pledge change record, with pledged and released shares, pledger, running total and
 * pledgee, as public String fields printed by toString in declaration order.
 */
package com.drateto.api.quote.object;

/**
 * 變更日期
 * 設質股數
 * 解質股數
 * 出質人姓名
 * 出質人代號
 * 累積設質股數
 * 質權人
 */
public class TCSpNewPStkItem
{
  public String changeDate;             // 變更日期
  public String pledgeShares;           // 設質股數
  public String dePledgeShares;         // 解質股數
  public String pledgerName;            // 出質人姓名
  public String pledgerID;              // 出質人代號
  /**
   * The running total is stored as given; it is not updated here from pledgeShares or
   * dePledgeShares.
   */
  public String accumulatedPledgeShares;// 累積設質股數
  public String pledgeeName;            // 質權人

  @Override
  public String toString()
  {
    return "TCSpNewPStkItem{" +
         "changeDate='" + changeDate + '\'' +
         ", pledgeShares='" + pledgeShares + '\'' +
         ", dePledgeShares='" + dePledgeShares + '\'' +
         ", pledgerName='" + pledgerName + '\'' +
         ", pledgerID='" + pledgerID + '\'' +
         ", accumulatedPledgeShares='" + accumulatedPledgeShares + '\'' +
         ", pledgeeName='" + pledgeeName + '\'' +
      '}';
  }
}
