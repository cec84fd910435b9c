package com.drateto.variable.object;

import android.os.Bundle;

import com.drateto.variable.skin.object.CommonSkin;
import com.drateto.variable.skin.object.SkinMode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static. 程式執行期間共用的產品、使用者與畫面設定.
 * <p>
 * The SDK fills the product fields in DratetoFinance.setup, the member fields after the BRAUM
 * login (TwistedFate.applyLoginResult), and the screens read and change the display flags.
 */
public class CommonInfo {

    /* 產品資訊 */
    public static String prodID;
    public static String packageName;
    public static String productName;
    /** 100001, 100003, 100004 ... */
    public static int productType;
    public static String platform;
    public static String device;
    public static String versionCode;
    public static String versionName;
    public static String userAgent;
    /** Base64 SHA-1 of the signing certificate. */
    public static String secKey;
    public static String developShowMode;

    /* 會員資訊 */
    public static String uniqueID;
    public static String token;
    public static String mem;
    public static String nickname;
    /** Server clock minus phone clock, in milliseconds. */
    public static long margin;
    public static boolean isTrade;

    /* 推播 */
    public static String senderID1;
    public static String senderID2;
    public static String registrationID;
    public static String fcmRegistrationID;
    public static String GCMErrorMessage;
    public static boolean sendSetPushCommand;
    public static boolean isNeedChangeNotificationIcon;

    /* 流程 */
    public static boolean ForceRefreshMTF;
    public static boolean isAppExcuteDefult;
    public static boolean enableAfterService;

    /* 裝置 */
    public static boolean isPhone = true;
    public static boolean isTV;
    public static boolean wakeLocked;

    /* 畫面模式: 0 經典, 1 簡易, 2 新版 */
    public static int showMode;
    public static int showModeDefault;
    public static boolean isNewOneMode;
    public static boolean NewStockDetailMode;
    public static int finance_mode;
    public static boolean isMultipleColumn;
    public static boolean isNewLaw;
    public static boolean isNewSmartTrend;
    public static boolean isUsingOrderScreenV2;
    public static boolean isSupportGoogleMap;
    public static boolean enableOddQuote;
    public static boolean dayTradeIconOFF;
    public static String marketInfoWebViewMode = "";
    public static String marketInfoWebViewJSON = "";
    public static Bundle FOE_Bundle;

    /* Action bar 顏色: Utility.setActonbrColor picks one of the four by theme id. */
    public static int ActionbarOrginal = CommonSkin.Z19;
    public static int ActionbarRich = CommonSkin.Z01;
    public static int ActionbarClear = CommonSkin.Z03;
    public static int ActionbarSimple = CommonSkin.Z05;
    public static int ActionbarColor = ActionbarOrginal;

    /* 語音報價 */
    public static boolean isSoundPlayOn;
    public static boolean isOpenSoundPlay;
    public static boolean isSoundSettingChanged;
    /** Spoken character to sound file name; null until loaded. */
    public static HashMap<Character, String> soundMap;
    public static ArrayList<String> soundFileUrl = new ArrayList<String>();
    /** File extension of the sound files, for example ".wav". */
    public static String soundSn = ".wav";

    /**
     * Progress of the SDK: 0 not started, 1 licence token accepted, 2 and above the
     * quote/member connections may be reset when the app returns from the background, 3 member
     * logged in.
     */
    private static volatile int status;

    /** Raw market list from the login authority, for example "1,5,9,". */
    private static String market = "";

    private static String[] cdnip;

    private static final SkinMode skinMode = SkinMode.MTK_WHITE;

    private static final Bundle marketCodeRules = new Bundle();

    private static ACTree acTree = new ACTree();

    public static int getStatus() {
        return status;
    }

    public static void setStatus(int value) {
        status = value;
    }

    /**
     * Keeps the authorised market ids as TwistedFate builds them: comma separated and not padded,
     * for example "1,5,9,".
     */
    public static void setMarket(String markets) {
        market = markets == null ? "" : markets;
    }

    /**
     * The authorised markets as two-digit codes, each followed by a comma, for example "01,05,09,"
     * for the login list "1,5,9,". Screens look for "01" to "04" (Taiwan), "07"/"08" (China),
     * "09" (Hong Kong) and "11" to "13" (US) in this string.
     */
    public static String getMarketString() {
        StringBuilder sb = new StringBuilder();
        for (String mid : market.split(",")) {
            mid = mid.trim();
            if (mid.length() == 0) {
                continue;
            }
            if (mid.length() == 1) {
                sb.append('0');
            }
            sb.append(mid).append(',');
        }
        return sb.toString();
    }

    /** CDN addresses from the MTF server list (LoginFlow step 101). */
    public static void setCdnip(String[] ips) {
        cdnip = ips;
    }

    public static String[] getCdnip() {
        return cdnip;
    }

    public static SkinMode getSkinMode() {
        return skinMode;
    }

    /**
     * Market of a stock code by its form: key "fix" for codes with a suffix ("xxxx.US"), key "NA"
     * for plain codes.
     */
    public static Bundle getMarketCodeRules() {
        return marketCodeRules;
    }

    /**
     * Software serial sent in the trade telegrams: the product id followed by the version code.
     */
    public static String getSN() {
        return (prodID == null ? "" : prodID) + (versionCode == null ? "" : versionCode);
    }

    /** The warrant/option category trees (ACtree) received last; never null. */
    public static ACTree getAcTree() {
        return acTree;
    }

    /**
     * Keeps an ACtree reply ("000") for the current product; other replies (304: nothing changed)
     * keep the trees held. A tree sent without categories keeps those held for its tid.
     */
    public static void setAcTree(ACTree received) {
        if (received == null || !"000".equals(received.rc)) {
            return;
        }
        if (prodID != null && prodID.equals(acTree.pid)) {
            for (ACTreeItem item : received.tree) {
                for (ACTreeItem held : acTree.tree) {
                    if (item.L1 == null && held.tid.equals(item.tid)) {
                        item.L1 = held.L1;
                    }
                }
            }
        }
        received.pid = prodID;
        acTree = received;
    }
}
