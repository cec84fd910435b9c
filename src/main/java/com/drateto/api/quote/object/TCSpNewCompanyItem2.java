/*
 * Holds one warrant row as twenty-three public String fields and renders it as text. No field is
 * parsed or checked, so dates, prices, ratios and unit counts keep whatever text a caller stores,
 * and any field left unset stays null. Callers create the object with the implicit no-argument
 * constructor and assign the fields directly. toString is the class's only behaviour.
 */
package com.drateto.api.quote.object;

/**
 * 發行代號
 * 權證/認購(售)權證簡稱
 * 認購(售)權證名稱
 * 發行券商
 * 英文簡稱
 * 履約方式
 * 履約標的股票
 * 最後交易日
 * 到期日
 * 行使開始日
 * 行使結束日
 * 發行量
 * 公告上櫃日期
 * 原始履約價格
 * 原始約定正股參考價
 * 原始行使比例
 * 原始最低門檻
 * 最新履約價格
 * 最新約定正股參考價
 * 最新行使比例
 * 最新最低門檻
 * 原始履約發行量(單位)
 * 最新履約發行量(單位)
 */
public class TCSpNewCompanyItem2
{
  public String warrantCode;                      // 發行代號
  public String warrantName;                      // 權證/認購(售)權證簡稱
  public String warrantType;                      // 認購(售)權證名稱
  public String applicantInstitution;             // 發行券商
  public String englishAbbreviation;              // 英文簡稱
  public String performanceMethod;                // 履約方式
  public String warrantTarget;                    // 履約標的股票
  public String finalTrade;                       // 最後交易日
  public String dateLine;                         // 到期日
  public String contractStart;                    // 行使開始日
  public String contractStop;                     // 行使結束日
  public String issueNumber;                      // 發行量
  public String listedCabinetDate;                // 公告上櫃日期
  /**
   * The four original fields from here and the four latest fields below follow the same label
   * order: strike price, reference price, ratio, threshold. Each original value therefore pairs
   * with the latest value in the same position of its group.
   */
  public String originalStrikePrice;              // 原始履約價格
  public String originalStrikeIndex;              // 原始約定正股參考價
  public String originalLimitIndex;               // 原始行使比例
  public String originalLimitPrice;               // 原始最低門檻
  public String latestPerformancePrice;           // 最新履約價格
  public String latestLimitPrice;                 // 最新約定正股參考價
  public String latestPerformanceIndex;           // 最新行使比例
  public String latestLimitIndex;                 // 最新最低門檻
  /**
   * The two unit-count fields close the record; as Strings they carry no unit conversion and are
   * not derived from issueNumber.
   */
  public String nOSUnitsInTheOriginalPerformance; // 原始履約發行量(單位)
  public String nOSUnitsInTheLatestPerformance;   // 最新履約發行量(單位)

  @Override
  public String toString()
  {
    // Concatenates every field in declaration order, each wrapped in single quotes with no
    // escaping, and an unset field prints as 'null'. With only warrantCode set to "A1", the output
    // begins TCSpNewCompanyItem2{warrantCode='A1', warrantName='null'.
    return "TCSpNewCompanyItem2{" +
         "warrantCode='" + warrantCode + '\'' +
         ", warrantName='" + warrantName + '\'' +
         ", warrantType='" + warrantType + '\'' +
         ", applicantInstitution='" + applicantInstitution + '\'' +
         ", englishAbbreviation='" + englishAbbreviation + '\'' +
         ", performanceMethod='" + performanceMethod + '\'' +
         ", warrantTarget='" + warrantTarget + '\'' +
         ", finalTrade='" + finalTrade + '\'' +
         ", dateLine='" + dateLine + '\'' +
         ", contractStart='" + contractStart + '\'' +
         ", contractStop='" + contractStop + '\'' +
         ", issueNumber='" + issueNumber + '\'' +
         ", listedCabinetDate='" + listedCabinetDate + '\'' +
         ", originalStrikePrice='" + originalStrikePrice + '\'' +
         ", originalStrikeIndex='" + originalStrikeIndex + '\'' +
         ", originalLimitIndex='" + originalLimitIndex + '\'' +
         ", originalLimitPrice='" + originalLimitPrice + '\'' +
         ", latestPerformancePrice='" + latestPerformancePrice + '\'' +
         ", latestLimitPrice='" + latestLimitPrice + '\'' +
         ", latestPerformanceIndex='" + latestPerformanceIndex + '\'' +
         ", latestLimitIndex='" + latestLimitIndex + '\'' +
         ", nOSUnitsInTheOriginalPerformance='" + nOSUnitsInTheOriginalPerformance + '\'' +
         ", nOSUnitsInTheLatestPerformance='" + nOSUnitsInTheLatestPerformance + '\'' +
       '}';
  }
}
