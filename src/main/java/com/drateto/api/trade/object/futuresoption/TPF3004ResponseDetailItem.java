package com.drateto.api.trade.object.futuresoption;

/**
 * Change-detail row. Many values appear twice, once under a short code and once under a code
 * marked as numbered from 1. These are independent Strings, and nothing here keeps a pair in step.
 */
public class TPF3004ResponseDetailItem {
    /** 國家別 */
    public String d1;

    /** 下單來源 */
    public String d2;

    /** 交易帳號(一代8碼,二代9碼) */
    public String d3;

    /** 商品代號 */
    public String d4;

    /** 市場別 */
    public String d5;

    /** 異動數量 */
    public String d16;

    /** 市場別名稱 */
    public String d18;

    /** 成交值 */
    public String d20;

    /** 異動類別 */
    public String d22;

    /** 異動日期 */
    public String d25;

    /** 異動時間 */
    public String d32;

    /** 訊息代碼 */
    public String d35;

    /** 委託數量 */
    public String d45;

    /** 國家別名稱 */
    public String d59;

    /** 幣別 */
    public String d60;

    /** 期貨公司狀態訊息 */
    public String d61;
    
    /** 商品代號說明(從1開始編號) */
    public String da9;

    /** 異動日期(從1開始編號) */
    public String dac;
    
    /** 訊息說明(從1開始編號) */
    public String dai;
    
    /** 異動類別(從1開始編號) */
    public String daj;

    /** 市場別(從1開始編號) */
    public String dak;

    /** 幣別(從1開始編號) */
    public String daq;
    
    /** 異動數量(從1開始編號) */
    public String dad;

    /** 新委託書號(異動後)(從1開始編號) */
    public String da6;
    
    /** 商品名稱(從1開始編號) */
    public String dab;
    
    /** 委託日期(北美股為交易日期)(從1開始編號) */
    public String daf;

    /** 市場別名稱(從1開始編號) */
    public String dal;
    
    /** 成交值(從1開始編號) */
    public String dap;
    
    /** 子帳號，目前無用 */
    public String c1;

    /** 商品代號(從1開始編號) */
    public String ca5;

    /** 原委託書號(異動前)(從1開始編號) */
    public String da5;

    /** 異動時間(從1開始編號) */
    public String dae;
    
    /** 委託別(從1開始編號) */
    public String dag;
}
