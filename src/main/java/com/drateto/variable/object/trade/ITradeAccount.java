package com.drateto.variable.object.trade;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.drateto.variable.object.STKItem;

import java.util.Set;

/**
 * Account access for trading. It also inherits the TradeFuncId constants.
 */
public interface ITradeAccount extends TradeFuncId {
    /******************************************
     * Constant
     ****************************************************/
     int OPEN_CA_DIALOG = 2;
    /**
     * 帳號資訊
     **/
    int FO = 1;
    int GO = 2;//海內現貨
    int EO = 3;//海內期貨
    int SOFO = 4;//海內期權
    int OTHER = 5;//其他
    int SO = 0;//海外現貨
    int IO = 6;//海外期貨
    //帳號操作，點選
    int TP_GET_SERVER = 0;//狀態為 0 取得伺服端資料。
    int TP_RE_SHOW_DIALOG = 1;

    void ClearAllUserAndTPParametersData();
    void setTPLibAdapterActivity(Activity a);
    void clearTPLibAdapterFunction();
    void clearTPLibAdapterINotifyLoginFunction();
    int getFunc9902();
    int getFunc9903();
    String getPurchaseCode(Context c, String pCode);
    boolean isOpenTrade();

    String getCommandCodeByCode(String code);

    String getCommandCodeByName(String name);

    String getPersonalID();

    void runTPLoginFlow(int from, String data);

    boolean isTrade3099();

    /**
     * <pre>
     *          儲存對應PV9920中各帳號業務功能開關
     *          <br></br>
     *          PHASE_SP00,PHASE_TP00,PHASE_TP01
     *          1:FO 外台指 2:GO 海內證券 3:EO 海內期貨 4:SOFO 海外期權
     *          0:SO 海外證券 6:IO 海外期貨
     *
     *          </pre>
     */
    String[][] getAccountsFuncList(String statusCode);


    /**
     * Implement create Bundle object for TPParameters(View caching data)
     */
    Bundle createBundleTPParameters();


    /**
     * Implement restore data object for TPParmaeters
     *
     * @param data
     */
    void restoreDataTPParameters(Bundle data);

    void restoreDataUserGroup(Bundle data);

    /**
     * 比較帳號物件中是否有相同股票帳號
     */
    boolean hasStockAccount(STKItem stk);

    int getTotalAccountListSize(int type);

    /**
     * 交易回傳物件 LoginData 儲存時呼叫
     */
    Bundle createBundleUserGroup();


    /**
     * 清除交易 tab的相關偏好設定
     */
    void clearTabPreference(Context context);

    void forward(Context context, String a, int b, String c);

    //ACCPT
    String[][] getTLIST();
    Set<String> getTradeList();
    //ＨＡＮＤＬＥＲ
    int getAllAccountListSize();
    //ACC交易帳號管理類
    String[] getUserAccount(int value);
    //ＩＩＮＴＥＮＴ
    String getAccountUtilitySetIntentData(Uri data);
    String getID();
    String getPWD();

    String getUserGroupSST();
    String getUserGroupHKT();
    String getUserGroupUST();
}
