/*
 * Defines string codes for menu functions as public static final constants. Because each is a
 * literal, each is a compile-time constant and can serve as a case label in a string switch. Every
 * value here is distinct, so such a switch gets no duplicate labels. Some codes are prefixes of
 * others, so match them with equals and not with prefix checks.
 */
package com.drateto.variable.object.trade;

public class MenuCode
{

    /***********************************功能條碼************************************/

    //自選股清單選單, 下拉選單
    public final static String CUSTOM_LIST = "MENU_I3";
    /**
     * Declaration order does not follow the numeric suffix; for example, MENU_I18 and MENU_I17 are
     * declared after MENU_I32, so look codes up by value rather than by position.
     */
    public final static String INDEX = "MENU_I1";
    /**
     * MENU_I2 is a prefix of MENU_I20, MENU_I21 and MENU_I201, among others, so
     * startsWith("MENU_I2") would match many codes, while equals matches only this one.
     */
    public final static String STOCK_TYPE = "MENU_I2";
    public final static String FUTURES = "MENU_I4";
    public final static String OPTIONS = "MENU_I5";
    public final static String INTERNATIONAL = "MENU_I6";
    public final static String FINANCE_NEWS = "MENU_I7";
    public final static String STOCK_NEWS = "MENU_I8";
    public final static String AFTER_HOURS_INFO = "MENU_I9";
    public final static String MAKING_ORDER = "MENU_I10";
    public final static String BILLING_INQUIRE = "MENU_I11";
    public final static String SYSTEM_SETTING = "MENU_I12";
    public final static String SYSTEM_INFO = "MENU_I13";
    public final static String EXIT = "MENU_I14";
    public final static String DECISION = "MENU_I15";
    public final static String FUND = "MENU_I16"; //基金
    public final static String SERVICE_LOCATION = "MENU_I20";
    public final static String ALERT = "MENU_I19";
    public final static String EMAIL = "MENU_I21";
    public final static String MANAGE_MONEY_TOOL = "MENU_I22";
    /**
     * Different code from DRATETO_FUND (MENU_I36), despite the similar name.
     */
    public final static String MENU_DRATETO_FOUND = "MENU_I23";
    public final static String MENU_NEW_STOCK_OPTION = "MENU_I24";
    public final static String CHAT_MAIN_MENU = "MENU_I26"; //聊天室
    public final static String UNDERWRITING_BALLOT = "MENU_I29"; //撥券抽籤
    public final static String MAIL_CENTER = "MENU_I30"; //郵件信箱
    public final static String CERTIFICATE_REQUIRE = "MENU_I31";
    public final static String HKSTOCK_LIST = "MENU_I32";
    public final static String STOCK_OPTION = "MENU_I18";
    public final static String VIDEO = "MENU_I33";
    public final static String SMS_NOTIFY = "MENU_I35"; //簡訊通知
    public final static String DRATETO_FUND = "MENU_I36";
    public final static String FET_ENTRY = "MENU_I37";
    public final static String FBS_MARKET_INFO = "MENU_I38";
    /**
     * From here on several codes are words instead of a MENU_I number, and SEC_CLUB and
     * WEB_AUCTION lack the MENU_ prefix, so code that reads a number after MENU_I cannot handle
     * them.
     */
    public final static String FBS_STOCK_DOG = "MENU_STOCK_DOG";
    public final static String SUBSCRIPTION_PREFERENCE = "MENU_I39"; //申購偏好
    public final static String SLS_ONLINE = "MENU_ONLINE";
    public final static String ELEC_VOTE = "MENU_VOTE";
    public final static String SEC_CLUB = "SECURITIES_CLUB";//證券俱樂部
    public final static String WEB_AUCTION = "WEB_AUCTION";//網路競拍
    public final static String CTY_ORDER = "MENU_CTY_ORDER"; //下單
    public final static String CTY_PASSWORD = "MENU_PASSWORD"; //更改密碼
    public final static String MENU_SUB_FUNCTION = "MENU_SUB_FUNCTION";//下單子畫面
    public final static String ACCOUNT_HKSTOCK_LIST = "MENU_I17";//港股帳號清單
    public final static String OPEN_ACTION_VIEW = "MENU_ACTION_VIEW";
    public final static String SMART_CHOICE_STOCK = "MENU_I25"; //智慧選股
    public final static String INVESTMENT_ADVISER = "MENU_INVESTMENT_ADVISER";//投資顧問
    public final static String SMART_ORDER = "MENU_SMART_ORDER";//智慧下單
    public final static String UKUS_ORDER = "MENU_UKUS";

    /**
     * The three-digit codes MENU_I201 to MENU_I205 sit together here but are not in numeric order.
     */
    public final static String US_STOCK = "MENU_I203";
    public final static String HK_STOCK = "MENU_I202";
    public final static String CN_STOCK = "MENU_I205";

    public final static String OVERSEAS_FUTURES = "MENU_I201"; //海期
    public final static String OVERSEAS_OPTIONS = "MENU_I204";//海選
}
