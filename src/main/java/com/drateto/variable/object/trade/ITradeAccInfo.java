/*
 * Describes account login information: login type codes, message lookup by key, account feature
 * flags, product and unique IDs, and saving to and restoring from a Bundle. Implementations such
 * as BaseImplAccInfo choose how much of this state to keep between calls.
 */
package com.drateto.variable.object.trade;

import android.os.Bundle;

public interface ITradeAccInfo {

    /**
     * The login type codes run from 1 to 13 with no value repeated.
     */
    final public static int LOGIN_TRY_CANCEL = 1;//keyCode == KeyEvent.KEYCODE_BACK
    final public static int LOGIN_CANCEL = 2;//keyCode == KeyEvent.KEYCODE_ENDCALL || keyCode == KeyEvent.KEYCODE_HOME
    final public static int NO_BUTTON = 3;//不show 任何按鈕
    final public static int LOGIN_TRYID_CANCEL = 4;//未變更branch account，只是再次按鈕登入，或是按back/home/call結束時，
    final public static int BRANCH_LOGIN_TRY_CANCEL = 5;//按重試
    final public static int BRANCH_LOGIN_CANCEL = 6;//按掉按鈕
    final public static int LOGIN_TRY_CAN_SAVEPASWD = 7;
    final public static int LOGIN_BRANCH_ID = 8;//註冊單一帳號用
    final public static int LOGIN_ID_BRANCH_CHANGE_TRY = 9;//change Branch端輸入相同，或是有可能影響branch登入，造成認證方式不同
    final public static int LOGIN_ID_ACCOUNT_TOGTHER = 10;//註冊多帳號用
    final public static int LOGIN__ACCOUNT_PWDTYPE = 11;// 多帳號用(密碼不同)
    /**
     * Values 12 and 13 carry no comment of their own.
     */
    final public static int LOGIN_CANCEL_ACTIONVIEW = 12;
    final public static int LOGIN_ID_BRANCH_CANCEL_TRY = 13;


    //帳號登入旗標
    int getLoginType();
    void setLoginType(int loginType);
    //帳號訊息
    String getMessage(String key);
    /**
     * The def argument is meant as a default, but BaseImplAccInfo returns null either way.
     */
    String getMessage(String key, String def);
    String getAPSOURCE();
    String getAPID();
    boolean isFO_TOUCH();
    boolean getHIDEID();
    boolean getTendyInfo ();
    boolean getFO_STOP();
    /**
     * BaseImplAccInfo returns an empty array for this, not null.
     */
    String[] getURL_ORDER_DATA ();
    String getURL_ORDER_TYPE();
    boolean getORDER_VOICE();
    boolean isActiveBackNew();
    String getTPProdID();
    void setTPProdID(String ProdD);
    void setTPUniqueID(String uniqueID);
    String getSecuritySingle();
    void setSecuritiesName(String username);
    void setURL_ORDER_TYPE(String type);

    /**
     * Implement create Bundle object for this object's data
     */
    Bundle createBundle();

    /**
     * Implement restore data to current object
     * @param data
     */
    void restoreData(Bundle data);

    /**
     * BaseImplAccInfo returns null here and false from isSAVEPW.
     */
    String getInputUserID();
    boolean isSAVEPW();

    boolean isUSE_W9907_SYNC();
    boolean isShowCustomList();
    boolean isAccountsToPersonalInfo();

    void setMULTI_SECURITIES(boolean hasMultiSecurities);
    void setInSystem(boolean inSystem);
    void setSimpleSN(String simpleSN);
    void setActionCallbackStatus1(String[] actionCallbackStatus);
}
