/*
 * Holds one share-transfer declaration as text fields: date, mode, share count, applicant and
 * applicant ID, assignee and valid period. It formats them for logs and does not parse or check
 * any value.
 */
package com.drateto.api.quote.object;

public class TCSpNewTransStkItem {

    /**
     * 申報日期
     */
    public String declarationDate; //申報日期

    /**
     * 轉讓方式
     */
    public String disposalMode; //轉讓方式

    /**
     * 申報股數
     */
    public String disposalShares; //申報股數

    /**
     * 申請人
     */
    public String applicant; //申請人

    /**
     * 申請人證號
     */
    public String applicantID ; //申請人證號

    /**
     * 受讓人
     */
    public String assignee ; //受讓人

    /**
     * 轉讓有效期間
     */
    public String effectiveTransferDuration; //轉讓有效期間

    /**
     * Prints the seven fields in declaration order as name='value'; null fields print as null.
     */
    @Override
    public String toString() {
        return "TCSpNewTransStkItem{" +
                "declarationDate='" + declarationDate + '\'' +
                ", disposalMode='" + disposalMode + '\'' +
                ", disposalShares='" + disposalShares + '\'' +
                ", applicant='" + applicant + '\'' +
                ", applicantID='" + applicantID + '\'' +
                ", assignee='" + assignee + '\'' +
                ", effectiveTransferDuration='" + effectiveTransferDuration + '\'' +
                '}';
    }
}
