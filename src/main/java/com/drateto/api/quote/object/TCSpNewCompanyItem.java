/*
 * Carries a listed company's profile as plain strings: name, paid-in capital, main business,
 * contact details, chairman, spokesperson and acting spokesperson, share registrar details,
 * auditor, listing, industry, group and concept classification. Every field is public and filled
 * directly by callers, with no parsing or validation. toString prints the whole profile in
 * declaration order for logging.
 */
package com.drateto.api.quote.object;

/**
 * 個股公司資料
 */
public class TCSpNewCompanyItem {

    /** 公司名稱 */
    public String companyName;
    /** 實收資本 */
    public String paidInCapital;
    /** 主要業務 */
    public String mainBusiness;
    /** 公司地址 */
    public String address;
    /** 公司總機 */
    public String switchboard;
    /** 董事長 */
    public String chairmanOfTheBoard;
    /** 發言人 */
    public String speaker;
    /** 發言人職稱 */
    public String speakerTitles;
    /** 發言人電話 */
    public String speakerPhone;
    /** 代理發言人 */
    public String actingSpeaker;
    /** 股務代理機構 */
    public String serveOrganization;
    /** 股務代理地址 */
    public String serveAddress;
    /** 股務代理電話 */
    public String servePhone;
    /** 簽證單位 */
    public String visaOffice;
    /** 上市 */
    public String listed;
    /** 產業類別 */
    public String industryShare;
    /** 集團企業 */
    public String groupShare;
    /** 概念股 */
    public String conceptStock;

    /**
     * Emits all eighteen fields in declaration order, company details first, then spokesperson,
     * registrar and classification fields. Keys match the field spelling, for example
     * speakerTitles and serveOrganization. paidInCapital stays text, so '1,000' prints with its
     * comma intact, and a null field prints as 'null'.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("TCSpNewCompanyItem{");
        sb.append("companyName='").append(this.companyName).append('\'');
        sb.append(", paidInCapital='").append(this.paidInCapital).append('\'');
        sb.append(", mainBusiness='").append(this.mainBusiness).append('\'');
        sb.append(", address='").append(this.address).append('\'');
        sb.append(", switchboard='").append(this.switchboard).append('\'');
        sb.append(", chairmanOfTheBoard='").append(this.chairmanOfTheBoard).append('\'');
        sb.append(", speaker='").append(this.speaker).append('\'');
        sb.append(", speakerTitles='").append(this.speakerTitles).append('\'');
        sb.append(", speakerPhone='").append(this.speakerPhone).append('\'');
        sb.append(", actingSpeaker='").append(this.actingSpeaker).append('\'');
        sb.append(", serveOrganization='").append(this.serveOrganization).append('\'');
        sb.append(", serveAddress='").append(this.serveAddress).append('\'');
        sb.append(", servePhone='").append(this.servePhone).append('\'');
        sb.append(", visaOffice='").append(this.visaOffice).append('\'');
        sb.append(", listed='").append(this.listed).append('\'');
        sb.append(", industryShare='").append(this.industryShare).append('\'');
        sb.append(", groupShare='").append(this.groupShare).append('\'');
        sb.append(", conceptStock='").append(this.conceptStock).append('\'');
        sb.append('}');

        return sb.toString();
    }
}
