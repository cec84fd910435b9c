/*
 * Holds one corporate event entry as public String fields: its type and date, financing and
 * transfer cutoffs, dividend, capital increase and listing figures. Nothing is parsed or
 * validated, and unset fields stay null and print as 'null'.
 */
package com.drateto.api.quote.object;

/**
 * 類別
 * 日期
 * 最後分盤日
 * 停止融資日
 * 停止融券日
 * 最後過戶日
 * 停止過戶日
 * 現金股利
 * 股利發放日
 * 增資價格
 * 配股率
 * 上市日期
 * 首次發行股數
 */
public class TCSpNewMJornalStkItem
{
  /**
   * type is free text; no code here ties it to which of the fields below are filled.
   */
  public String type;                      // 類別
  public String date;                      // 日期
  public String lastClosingDay;            // 最後分盤日
  public String stopFinancing;             // 停止融資日
  public String stopShortSelling;          // 停止融券日
  public String lastTransferDate;          // 最後過戶日
  public String stopTransfer;              // 停止過戶日
  public String cashDividends;             // 現金股利
  public String dividendPaymentDate;       // 股利發放日
  public String increasingPrice;           // 增資價格
  public String placementRate;             // 配股率
  public String firstSharesIssuedNumber;   // 首次發行股數
  public String IPODate;                   // 上市日期

  @Override
  public String toString()
  {
    // Prints fields in declaration order except for the last two. IPODate is printed before
    // firstSharesIssuedNumber, the reverse of their declaration order, which matches the order in
    // the class Javadoc.
    return "TCSpNewMJornalStkItem{" +
         "type='" + type + '\'' +
         ", date='" + date + '\'' +
         ", lastClosingDay='" + lastClosingDay + '\'' +
         ", stopFinancing='" + stopFinancing + '\'' +
         ", stopShortSelling='" + stopShortSelling + '\'' +
         ", lastTransferDate='" + lastTransferDate + '\'' +
         ", stopTransfer='" + stopTransfer + '\'' +
         ", cashDividends='" + cashDividends + '\'' +
         ", dividendPaymentDate='" + dividendPaymentDate + '\'' +
         ", increasingPrice='" + increasingPrice + '\'' +
         ", placementRate='" + placementRate + '\'' +
         ", IPODate='" + IPODate + '\'' +
         ", firstSharesIssuedNumber='" + firstSharesIssuedNumber + '\'' +
      '}';
  }
}
