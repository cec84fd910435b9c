package com.drateto.api.trade.object.futuresoption;

/**
 * Fill-detail row. The paired held order numbers are separate fields that refer to each other only
 * by label. All numeric values are text and need parsing.
 */
public class TPF3103ResponseDetailItem {
    /** 子帳號 */
    public String c1;

    /** 交易帳號 */
    public String d1;

    /** 商品代號 */
    public String d2;

    /** 商品名稱 */
    public String d3;

    /** 幣別 */
    public String d4;

    /** 市場別名稱 */
    public String d5;

    /** 市場別 */
    public String d6;

    /** 買賣別 */
    public String d13;

    /** 成交價格 */
    public String d15;

    /** 成交數量 */
    public String d16;

    /** 成交單號 */
    public String dam;

    /** 來源別 */
    public String d20;

    /** 成交均價小數位數 */
    public String d25;

    /** 委託書號(從1開始編號) */
    public String d31;

    /** 委託單號(從1開始編號) */
    public String d35;

    /** 交易別 */
    public String d38;

    /** 全戶手續費 */
    public String d18;

    /** 可刪狀態(從1開始編號) */
    public String d39;

    /** 可改狀態(從1開始編號) */
    public String d42;

    /** 類別(此為第幾代為0或1有可能會沒有的值) */
    public String d56;

    /** 暫存委託書號(同原始委託單號)(從1開始編號) */
    public String d72;

    /** 暫存委託單號(同委託書號)(從1開始編號) */
    public String d73;

}
