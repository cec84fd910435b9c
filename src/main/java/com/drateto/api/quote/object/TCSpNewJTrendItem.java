/*
 * Holds a stock's close and its yearly high and low, each with a rank, plus rating and trend pairs
 * for three horizons. All are public String fields, printed by toString in declaration order.
 */
package com.drateto.api.quote.object;

/**
 * 收盤價
 * 收盤價排名
 * 當年度最高點
 * 最高點排名
 * 當年度最低點
 * 最低點排名
 * 短期評等
 * 短期趨勢
 * 中期評等
 * 中期趨勢
 * 長期評等
 * 長期趨勢
 */
public class TCSpNewJTrendItem
{
  /**
   * Each price value is followed by its rank field; the ranks are text and are not computed here.
   */
  public String close;               // 收盤價
  public String closeRange;          // 收盤價排名
  public String yearHigh;            // 當年度最高點
  public String yearHighRange;       // 最高點排名
  public String yearLow;             // 當年度最低點
  public String yearLowRange;        // 最低點排名
  public String shortBStrend;        // 短期評等
  public String shortSWTrend;        // 短期趨勢
  public String middleBStrend;       // 中期評等
  public String middleSWTrend;       // 中期趨勢

  /**
   * The long-term pair completes the short, middle and long sequence of BS and SW fields, and
   * toString prints all three pairs in that order.
   */
  public String longBStrend;         // 長期評等
  public String longSWTrend;         // 長期趨勢

  @Override
  public String toString()
  {
    return "TCSpNewJTrendItem{" +
         "close='" + close + '\'' +
         ", closeRange='" + closeRange + '\'' +
         ", yearHigh='" + yearHigh + '\'' +
         ", yearHighRange='" + yearHighRange + '\'' +
         ", yearLow='" + yearLow + '\'' +
         ", yearLowRange='" + yearLowRange + '\'' +
         ", shortBStrend='" + shortBStrend + '\'' +
         ", shortSWTrend='" + shortSWTrend + '\'' +
         ", middleBStrend='" + middleBStrend + '\'' +
         ", middleSWTrend='" + middleSWTrend + '\'' +
         ", longBStrend='" + longBStrend + '\'' +
         ", longSWTrend='" + longSWTrend + '\'' +
      '}';
  }
}
