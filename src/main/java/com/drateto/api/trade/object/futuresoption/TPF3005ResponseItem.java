package com.drateto.api.trade.object.futuresoption;

/**
 * Futures and options order row. The held order numbers come in pairs whose labels point to each
 * other, but they are separate fields, so setting one never updates the other. Price and original
 * quantity are raw text.
 */
public class TPF3005ResponseItem {
    /** 商品代號 */
    public String c46;

    /** 商品名稱 */
    public String c47;

    public String d1;

    public String d2;

    /** 交易帳號(一代8碼,二代9碼 */
    public String d3;

    /** 買賣別 */
    public String d4;

    /** 委託書號(同委託單號,空白表示尚未取得委託書號) */
    public String d5;

    /** 委託單號 */
    public String d6;

    public String d7;

    /** 可刪狀態 */
    public String c7;

    /** 全戶手續費 */
    public String d8;

    /** 價格旗標 */
    public String d9;

    /** 國家別 */
    public String d10;

    /** 已成交股數 */
    public String d11;

    /** 訊息說明 */
    public String d12;

    /** 委託時間 */
    public String d14;

    /** 委託日期 */
    public String d16;

    /** 來源別 */
    public String d18;

    /** 子帳號(一代無值) */
    public String c1;

    /** 幣別 */
    public String d21;

    /** 委託價格(UI端須判斷市價或限價) */
    public String d22;

    /** 成交單號 */
    public String d23;

    /** 可改單狀態 */
    public String d24;

    /** 原始委託股數(UI端須判斷市價或限價) */
    public String d27;

    /** 市場別名稱 */
    public String d28;

    /** 委託類別 */
    public String d29;

    /** 市場別 */
    public String d30;

    /** 暫存委託書號(同原始委託單號) */
    public String d33;

    /** 暫存委託單號(同委託書號) */
    public String d34;

    /** 國家別名稱 */
    public String d46;

    /** 外因別名稱 */
    public String d47;

    /** 外因別 */
    public String d48;

    /** 自主報告代碼 */
    public String d49;

    /** 自主報告代碼說明 */
    public String d50;

    /** 期貨公司狀態訊息 */
    public String d51;

    /** 暫存委託書號(同委託書號) */
    public String d52;

    /** 暫存委託單號(同原始委託單號) */
    public String d53;

    /** 錯誤代碼 */
    public String d55;

    /** 商品說明 */
    public String d58;

}
