/*
 * Defines market-number strings used as flags elsewhere, catalog codes and placeholder limit
 * prices, and classifies a market number with a few predicates. Each predicate first rejects null
 * or blank input, then compares by exact string equality, so surrounding spaces make a match fail.
 */
package com.drateto.base.util;

/**
 * String定义
 *
 */
public class MarketType {
    public static final String LISTED_COMPANY = "1";//金融-上市
    public static final String OTC = "2";//金融-上櫃
    public static final String TW_FUTURES = "3";//金融-期貨
    public static final String TW_OPTIONS = "4";//金融-選擇權
    public static final String INTERNATIONAL = "5";//國際
    public static final String EMERGING_STOCK = "6";//新興
    public static final String SHANGHAI_STOCK = "7";//金融-上證
    public static final String SHENZHEN_STOCK = "8";//金融-深証
    public static final String HONGKANG_STOCK = "9";//金融-香港
    public static final String OVERSEAS_FUTURES = "10";//金融-國外期貨
    public static final String US_STOCK = "11";//金融-美国 US
    public static final String US_STOCK_2 = "12";//金融-美国 US
    public static final String US_STOCK_3 = "13";//金融-美国 US
    public static final String CN_CATALOG = "CN";//金融-陆股 CN

    public static final String USA_CATALOG = "US";//金融-美股内码


    public static final String RECENT_MONTH = "ZZ";//近月

    public static final String WARRANT = "07";//权证

    /** 無漲停板 */
    public static final String NO_UP_PRICE = "9995";
    /** 無跌停板 */
    public static final String NO_DOWN_PRICE = "0.01";

    /**
     * Blank means null or only characters that String.trim removes.
     */
    private static boolean hasText(String text) {
        return !(text == null || text.trim().equals(""));
    }

    public static boolean isUSA(String marketNo) {
        if (!hasText(marketNo)) {
            return false;
        }
        // Three market numbers, "11", "12" and "13", all count as US.
        return marketNo.equals(US_STOCK) || marketNo.equals(US_STOCK_2)|| marketNo.equals(US_STOCK_3);
    }

    public static boolean isChina(String marketNo) {
        if (!hasText(marketNo)) {
            return false;
        }
        // Only the Shanghai and Shenzhen numbers match; the "CN" catalog code returns false.
        return (marketNo.equals(SHANGHAI_STOCK) || marketNo.equals(SHENZHEN_STOCK));
    }

    /**
     * 是否为海外期指
     */
    public static boolean isOSF(String marketNo) {
        if (!hasText(marketNo)) {
            return false;
        }
        return marketNo.equals(OVERSEAS_FUTURES);
    }

    /**
     * 是否为香港
     */
    public static boolean isHongKang(String marketNo) {
        if (!hasText(marketNo)) {
            return false;
        }
        return marketNo.equals(HONGKANG_STOCK);
    }

}
