/*
 * Holds one broker's buy and sell figures for a day as public String fields, which toString prints
 * in declaration order.
 */
package com.drateto.api.quote.object;

/**
 * 當日統計
 * 券商(代號)
 * 買進股數
 * 賣出股數
 * 買賣超股數(股)
 * 成交比重
 * 平均買價
 * 平均賣價
 */
public class TCSpNewDealerItem
{
  public String type;          // 當日統計
  public String broker;        // 券商代號
  public String buyLots;       // 買進股數
  public String sellLots;      // 賣出股數
  /**
   * Stored as given and not computed here from buyLots minus sellLots, so the three values can
   * disagree if a caller sets them separately.
   */
  public String netBuySell;    // 買賣超股數(股)
  public String turnoverRatio; // 成交比重
  public String buyAveragePrice;        // 平均買價
  public String sellAveragePrice;       // 平均賣價

  @Override
  public String toString()
  {
    return "TCSpNewDealerItem{" +
         "type='" + type + '\'' +
         ", broker='" + broker + '\'' +
         ", buyLots='" + buyLots + '\'' +
         ", sellLots='" + sellLots + '\'' +
         ", netBuySell='" + netBuySell + '\'' +
         ", turnoverRatio='" + turnoverRatio + '\'' +
         ", buyAveragePrice='" + buyAveragePrice + '\'' +
         ", sellAveragePrice='" + sellAveragePrice + '\'' +
      '}';
  }
}
