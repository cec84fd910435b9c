package com.drateto.api.quote.object;

/**
 * 推播類別
 */
public class TCPushCategoryItem {
    /**
     * 推播類別id
     */
    public String itemID;
    /**
     * 推播類別名稱
     */
    public String name;
    /**
     * 登入使用者
     */
    public String login;
}
