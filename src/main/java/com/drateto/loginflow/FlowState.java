/*
 * Holds two independent families of constants: int NOTIFICATION_ codes and byte FLOW_ step codes.
 * It also has one mutable static byte, status, which is shared by the whole process and starts at
 * 0. Each family uses distinct values, so a code maps to only one name within its family. The
 * FLOW_ values are written in hex and declared out of numeric order, so a new code needs a check
 * against the whole list rather than only the nearby lines.
 */
package com.drateto.loginflow;

public class FlowState {

    /**
     * The values 0 to 8 are each used once, but 6 is declared before 5, so the declaration order
     * does not match the numbers.
     */
    public final static int NOTIFICATION_MAIN_LOGIN = 0;
    public final static int NOTIFICATION_TRY_LOGIN = 1;
    public final static int NOTIFICATION_NEWPASSWORD = 2;
    public final static int NOTIFICATION_RE_TP_DIALOG = 3;
    public final static int NOTIFICATION_TP_LOGIN = 4;
    public final static int NOTIFICATION_ERROR_EXIT = 6;
    public final static int NOTIFICATION_GET_TP_SERVER_IP = 5;
    public final static int NOTIFICATION_ADD_HTTPS_IP = 7;
    public final static int NOTIFICATION_MULTI_SERURITIES_MANUAL_MODE = 8;

    /**
     * Public, static and non-final, so any code can read or write it without synchronization. Its
     * starting value 0 matches no FLOW_ constant.
     */
    public static byte status = 0;


    public final static byte FLOW_CHECK_NETWORK_STATUS = 0x02;

    public final static byte FLOW_GET_INFO = 0x03;

    public final static byte FLOW_APP_UPDATE = 0x04;

    public final static byte FLOW_ANNOUNCEMENT = 0x05;

    public final static byte FLOW_MULTI_ANNOUNCEMENT = 0x06;

    public final static byte FLOW_PARAMS_LIST = 0x07;

    public final static byte FLOW_PARAM = 0x08;

    public final static byte FLOW_FILES_LIST = 0x09;

    /**
     * Hex 0x10 is 16, so the codes jump from 9 straight to 16 and 0x0A to 0x0F stay unused. FLOW_
     * codes fill every value from 0x02 to 0x09 and from 0x10 to 0x49.
     */
    public final static byte FLOW_FILE = 0x10;

    public final static byte FLOW_SOUND = 0x11;

    public final static byte FLOW_TACO_CONNECT = 0x12;

    public final static byte FLOW_TRADE_CONNECT = 0x13;

    public final static byte FLOW_LOGIN = 0x14;

    public final static byte FLOW_NO_TRADE_IP = 0x17;

    public final static byte FLOW_APP_VERSION = 0x18;

    public final static byte FLOW_SHOW_ANNOUNCEMENT = 0x19;

    public final static byte FLOW_TRY_IT = 0x15;

    public final static byte FLOW_SETTING_NETWORK_PAGE = 0x16;

    public final static byte FLOW_GCM_MESSAGE = 0x25;

    public final static byte FLOW_WAIT  = 0x42;

    /**
     * 列出公開招標經辦名單
     */
    public final static byte FLOW_GET_WARRANTS_PUBLISH_DEALER  = 0x40;

    /**
     * 列出QF報價制度說明
     */
    public final static byte FLOW_GET_QUOTE_FORMATE = 0x41;

    /**
     * 列出證券商下單手機身分驗證
     */
    public final static byte FLOW_CHECK_MOBILE_AUTHORIZED = 0x43;

    public final static byte FLOW_US_CONNECT = 0x34;

    public final static byte FLOW_CN_CONNECT = 0x35;

    public final static byte FLOW_AI_CONNECT = 0x30;

    public final static byte FLOW_TP_CONNECT = 0x48;

    public final static byte FLOW_IM_CONNECT = 0x31;

    public final static byte FLOW_HK_CONNECT = 0x36;

    public final static byte FLOW_IF_CONNECT = 0x37;

    public final static byte FLOW_GET_JUMPPOINT = 0x39;

    public final static byte FLOW_LOAD_SETTING = 0x23;

    public final static byte FLOW_MANUAL_SETTING = 0x21;

    public final static byte FLOW_GET_INFO_SOCKET_INIT = 0x46;

    public final static byte FLOW_GET_ALERT= 0x32;

    public final static byte FLOW_GET_TREE= 0x33;

    public final static byte FLOW_SECURITIES_LOGIN = 0x24;

    public final static byte FLOW_GET_INFO_SOCKET = 0x47;

    public final static byte FLOW_AGREE_FILE = 0x45;

    public final static byte FLOW_SDK_REGIST = 0x38;

    public final static byte FLOW_GET_MARKET_TYPE = 0x49;

    /**
     * The largest code, 0x49 (73), is within the signed byte range of up to 127. New codes can
     * take 0x00, 0x01, 0x0A to 0x0F, or 0x4A to 0x7F without colliding.
     */
    public static final byte FLOW_MOBILE_AUTHORIZED = 0x29;
    public static final byte FLOW_MENU = 0x27;
    public static final byte FLOW_SAVE_FILE_LIST_VERSION = 0x26;
    public static final byte FLOW_SIGNING_CONSENT = 0x28;
    public static final byte FLOW_SHOW_FILE = 0x22;
    public static final byte FLOW_SHOW_MULTI_ANNOUNCEMENT = 0x20;

    public static final byte FLOW_FCM_MEASSAGE = 0x44;
}
