package com.drateto.api.trade.object.futuresoption;

/**
 * Settlement row where many amounts come as a kind field plus a val field, and each pair must be
 * read together. The codes in a pair are not always consecutive or in kind-then-val order, and
 * either one may be null on its own.
 */
public class TPF3021ResponseItem {
    public String d20;

    public String d42;

    public String d45;

    /** 商品名稱 */
    public String d62;

    /** 商品代號 */
    public String d63;

    /** 市場別 */
    public String d64;

    /** 幣別 */
    public String d65;

    /** 保證金結算 kind */
    public String d66;

    /** 保證金結算 val */
    public String d67;

    /** 手續費結算 kind */
    public String d68;

    /** 手續費結算 val */
    public String d69;

    /** 總額(幣別結算前) kind */
    public String d70;

    /** 總額(幣別結算前) val */
    public String d71;

    /** 預估外幣金額 kind */
    public String d72;

    /** 預估外幣金額 val */
    public String d73;

    /** 匯率 kind */
    public String d74;

    /** 匯率 val */
    public String d76;

    /** 美金已結算 val */
    public String d77;

    /** 美金已結算 kind */
    public String d78;

    /** 匯率 */
    public String d79;

    /** 手續費 */
    public String d80;

    /** 本金/權利金結算金額 */
    public String d81;

    /** 金額 */
    public String d82;

    /** 識別碼 */
    public String d83;

    /** 帳號 */
    public String d84;

    /** 商品名稱 */
    public String d85;

    /** 商品名稱 */
    public String d86;

    /** 幣別 */
    public String d88;

    /** 委託均價 */
    public String d89;

    /** 委託數量 */
    public String d90;

    /** 委託類別 */
    public String d91;

    /** 成交數量 */
    public String d92;

    /** 交易別 */
    public String d93;

}
