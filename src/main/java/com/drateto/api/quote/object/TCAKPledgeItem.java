/*
 * Holds one share-pledge record as text: date, stock, pledged and released lot counts, pledger and
 * pledger ID, accumulated pledge and pawnee. toString renders every field for logging.
 */
package com.drateto.api.quote.object;

/**
 * 股權質押資料
 */
public class TCAKPledgeItem {

    /** 日期 */
    public String date;
    /** 股票代號 */
    public String code;
    /** 股票名稱 */
    public String name;
    /** 設定質權張數 */
    public String creationOfPledge;
    /** 解除質權張數 */
    public String brokeOfPledge;
    /** 出質人 */
    public String pledger;
    /** 出質人ID */
    public String pledgerID;
    /** 累積質押 */
    public String accumulatePledge;
    /** 質權人 */
    public String pawnee;

    /**
     * Prints the fields in declaration order, with pledgerID and pledger both included in the
     * output. accumulatePledge is printed as stored, so creationOfPledge '100' and brokeOfPledge
     * '40' do not change it here.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("TCAKPledgeItem{");
        sb.append("date='").append(this.date).append('\'');
        sb.append(", code='").append(this.code).append('\'');
        sb.append(", name='").append(this.name).append('\'');
        sb.append(", creationOfPledge='").append(this.creationOfPledge).append('\'');
        sb.append(", brokeOfPledge='").append(this.brokeOfPledge).append('\'');
        sb.append(", pledger='").append(this.pledger).append('\'');
        sb.append(", pledgerID='").append(this.pledgerID).append('\'');
        sb.append(", accumulatePledge='").append(this.accumulatePledge).append('\'');
        sb.append(", pawnee='").append(this.pawnee).append('\'');
        sb.append('}');

        return sb.toString();
    }
}
