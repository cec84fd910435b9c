package com.drateto.api.trade.object.futuresoption;

/**
 * Reference-price reply. Every field is a String left null until assigned, and nothing here parses
 * it.
 */
public class TPF3091ResponseItem {
    public String ca1;

    public String d20;

    /** 帳號 */
    public String d94;

    /** 時間 */
    public String d95;

    /** 商品名稱 */
    public String d96;

    /** 商品代號 */
    public String d97;

    /** 參考價格參考價格 */
    public String d98;

    /** 參考價格幣別 */
    public String d99;

    /** 市場別 */
    public String da0;

    /** 類別碼 */
    public String da1;

    /** 續訊來回應值 */
    public String da2;

    /** 回應訊息 */
    public String da3;

    /** 來源別 */
    public String da4;

}
