/*
 * Stores one fund's basic profile as public strings: issuer, manager, size, currency, region,
 * minimum purchase amounts, fee rates, custodian and investment targets. TCAFFundDetailItem keeps
 * a list of these in basicItems and prints that list by calling this toString. Each field goes on
 * its own line and the text ends with a newline, so list elements stay visually apart.
 */
package com.drateto.api.quote.object;

public class TCAFFundDetailBasicItem {
    public String company; // 投信公司
    public String date; // 統計日期
    public String registerPlace; // 註冊地
    public String manager; // 經理人
    public String managerPerformance; // 經理人績效
    public String fundSize; // 基金規模
    public String investRate; // 投資比例
    public String fundType; // 基金種類
    public String currency; // 計價幣別
    public String area; // 投資區域
    public String purchaseMinimumAmount; // 申購前最低申購金額
    public String purchaseFixedMinimumAmount; // 定期定額最低申購金額
    public String fee; // 手續費率
    public String redemptionFee; // 贖回費率
    public String managerFee; // 經理費率
    public String custodyFee; // 保管費率
    public String otherFee; // 其他費率
    public String custodian; // 保管機構
    public String investmentTargets; // 投資標的
    public String investmentTargetsDescription; // 投資標的內容描述

    @Override
    public String toString() {
        // Each '\n' comes after a field's closing quote and before the next comma, so every later
        // line starts with ", ". For example, company X and date Y print as company='X', a
        // newline, then , date='Y'. The trailing newline after '}' makes ArrayList.toString show
        // ...}, a newline, then , TCAFFundDetailBasicItem{ between elements.
        return "TCAFFundDetailBasicItem{" + '\n' +
                "company='" + company + '\'' + '\n' +
                ", date='" + date + '\'' + '\n' +
                ", registerPlace='" + registerPlace + '\'' + '\n' +
                ", manager='" + manager + '\'' + '\n' +
                ", managerPerformance='" + managerPerformance + '\'' + '\n' +
                ", fundSize='" + fundSize + '\'' + '\n' +
                ", investRate='" + investRate + '\'' + '\n' +
                ", fundType='" + fundType + '\'' + '\n' +
                ", currency='" + currency + '\'' + '\n' +
                ", area='" + area + '\'' + '\n' +
                ", purchaseMinimumAmount='" + purchaseMinimumAmount + '\'' + '\n' +
                ", purchaseFixedMinimumAmount='" + purchaseFixedMinimumAmount + '\'' + '\n' +
                ", fee='" + fee + '\'' + '\n' +
                ", redemptionFee='" + redemptionFee + '\'' + '\n' +
                ", managerFee='" + managerFee + '\'' + '\n' +
                ", custodyFee='" + custodyFee + '\'' + '\n' +
                ", otherFee='" + otherFee + '\'' + '\n' +
                ", custodian='" + custodian + '\'' + '\n' +
                ", investmentTargets='" + investmentTargets + '\'' + '\n' +
                ", investmentTargetsDescription='" + investmentTargetsDescription + '\'' + '\n' +
                '}' + '\n';
    }
}
