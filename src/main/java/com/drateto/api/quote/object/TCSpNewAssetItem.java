/*
 * Keeps one year-season of a stock's balance sheet as strings: asset lines, liability lines and
 * equity lines. No arithmetic is done, so totals such as asset are whatever the caller assigned.
 * The only behaviour is toString, which prints every field in declaration order for logging.
 */
package com.drateto.api.quote.object;

/**
 * 個股資產負債資料
 */
public class TCSpNewAssetItem {

    /** 年季 */
    public String yearSeason;
    /** 資產總額 */
    public String asset;
    /** 流動資產 */
    public String currentAsset;
    /** 現金 */
    public String cash;
    /** 應收帳款 */
    public String receivable;
    /** 存貨 */
    public String inventory;
    /** 投資 */
    public String investment;
    /** 固定資產 */
    public String fixedAsset;
    /** 無形資產 */
    public String intangibleAsset;
    /** 遞延所得稅資產 */
    public String deferredIncomeTaxAsset;
    /** 其他資產 */
    public String otherAsset;
    /** 負債總額 */
    public String liability;
    /** 流動負債 */
    public String currentLiability;
    /** 遞延所得稅負債 */
    public String deferredIncomeTaxLiability;
    /** 長期負債 */
    public String longTermLiability;
    /** 其他負債 */
    public String otherLiability;
    /** 股東權益總額 */
    public String ownersEquity;
    /** 股本 */
    public String capital;
    /** 資本公積 */
    public String additionalPaidinCapital;

    /**
     * Output keeps the sheet's order: total assets and their parts, then total liabilities and
     * theirs, then equity. Nothing checks the sheet balances; with asset '500', liability '300'
     * and ownersEquity '200' the text simply shows each value. Nor is currentAsset compared with
     * cash plus receivable plus inventory. Any unset line prints as 'null'.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("TCSpNewAssetItem{");
        sb.append("yearSeason='").append(this.yearSeason).append('\'');
        sb.append(", asset='").append(this.asset).append('\'');
        sb.append(", currentAsset='").append(this.currentAsset).append('\'');
        sb.append(", cash='").append(this.cash).append('\'');
        sb.append(", receivable='").append(this.receivable).append('\'');
        sb.append(", inventory='").append(this.inventory).append('\'');
        sb.append(", investment='").append(this.investment).append('\'');
        sb.append(", fixedAsset='").append(this.fixedAsset).append('\'');
        sb.append(", intangibleAsset='").append(this.intangibleAsset).append('\'');
        sb.append(", deferredIncomeTaxAsset='").append(this.deferredIncomeTaxAsset).append('\'');
        sb.append(", otherAsset='").append(this.otherAsset).append('\'');
        sb.append(", liability='").append(this.liability).append('\'');
        sb.append(", currentLiability='").append(this.currentLiability).append('\'');
        sb.append(", deferredIncomeTaxLiability='").append(this.deferredIncomeTaxLiability).append('\'');
        sb.append(", longTermLiability='").append(this.longTermLiability).append('\'');
        sb.append(", otherLiability='").append(this.otherLiability).append('\'');
        sb.append(", ownersEquity='").append(this.ownersEquity).append('\'');
        sb.append(", capital='").append(this.capital).append('\'');
        sb.append(", additionalPaidinCapital='").append(this.additionalPaidinCapital).append('\'');
        sb.append('}');

        return sb.toString();
    }
}
