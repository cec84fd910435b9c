/*
 * Holds one year-quarter's growth rates, EPS, turnover ratios and day counts as public String
 * fields, and prints all thirteen through toString in declaration order. No value is parsed,
 * derived or range-checked, so rates and day counts keep the caller's text and unset ones stay
 * null.
 */
package com.drateto.api.quote.object;

/**
 * 查詢年季
 * 合併報表註記
 * 營收成長率
 * 營業利益成長率
 * 稅前淨利成長率
 * 稅後淨利成長率
 * 每股盈餘
 * 應收帳款週轉率
 * 存貨周轉率
 * 固定資產週轉率
 * 總資產周轉率
 * 平均回收期間
 * 平均銷貨日數
 */
public class TCSpNewFinRatio3Item
{
  public String yearSeason;                 // 查詢年季
  public String type;                       // 合併報表註記
  public String revenueGrowthRate;          // 營收成長率
  /**
   * Sits in the growth-rate group that runs from revenueGrowthRate to afterTaxNetProfitGrowthRate.
   * The four share no computation and are each set separately.
   */
  public String operatingProfitMargin;      // 營業利益成長率
  public String preTaxNetProfitGrowthRate;  // 稅前淨利成長率
  public String afterTaxNetProfitGrowthRate;// 稅後淨利成長率
  public String eps;                        // 每股盈餘
  public String receivableTurnover;         // 應收帳款週轉率
  public String inventoryTurnover;          // 存貨周轉率
  public String fixedAssetTurnover;         // 固定資產週轉率
  public String totalAssetTurnover;         // 總資產周轉率
  /**
   * The two day-count fields close the record and are stored as text; they are not derived from
   * the turnover ratios above.
   */
  public String averageCollectionDays;      // 平均回收期間
  public String averageInventoryTurnover;   // 平均銷貨日數

  @Override
  public String toString()
  {
    return "TCSpNewFinRatio3Item{" +
         "yearSeason='" + yearSeason + '\'' +
         ", type='" + type + '\'' +
         ", revenueGrowthRate='" + revenueGrowthRate + '\'' +
         ", operatingProfitMargin='" + operatingProfitMargin + '\'' +
         ", preTaxNetProfitGrowthRate='" + preTaxNetProfitGrowthRate + '\'' +
         ", afterTaxNetProfitGrowthRate='" + afterTaxNetProfitGrowthRate + '\'' +
         ", eps='" + eps + '\'' +
         ", receivableTurnover='" + receivableTurnover + '\'' +
         ", inventoryTurnover='" + inventoryTurnover + '\'' +
         ", fixedAssetTurnover='" + fixedAssetTurnover + '\'' +
         ", totalAssetTurnover='" + totalAssetTurnover + '\'' +
         ", averageCollectionDays='" + averageCollectionDays + '\'' +
         ", averageInventoryTurnover='" + averageInventoryTurnover + '\'' +
      '}';
  }
}
