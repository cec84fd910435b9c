/*
 * Other trade hooks: debug mode, drawables, securities actions, byte storage by key, idle timeout,
 * popup control, menu cache, AES text encryption and fingerprint checks.
 */
package com.drateto.variable.object.trade;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

public interface ITradeOther{
    int getDebugMode();
    void setDebug(int num);
    Drawable getBackgroundDrawable(Activity act, String fragmentName);
    boolean doSecuritiesAction(Activity act, String functionName, String subFunctionName, Object data);
    void setSecuritiesPropertiesWVURL(String type);
    Object getActiveBack(Activity act);
    /**
     * setPreference and getPreference pair by key, as do saveDataToSQLlite and
     * loadDataFromSQLlite.
     */
    void setPreference(Context context, String key, byte[] value);
    byte[] getPreference(Context context, String key);
    byte[] loadDataFromSQLlite(Context context, String key);
    void saveDataToSQLlite(Context  context, String key, byte[] value);
    /**
     * BaseImplOther names these arguments loginType and bizID.
     */
    void setTendy(Context context, int idleTimeout, String stytle);
    boolean activeBackNewIsShowing(Object act);
    void activeBackNewMovePopupWindow(Object popupWindow, int x, int y, int width, int height);
    void doMenuCache(Activity act);
    boolean receiverThirdpartyData(Activity act);
    void getTPTemplate(Activity act);
    String encryptByAES(String posidonData);

    /**
     * BaseImplOther returns false from all of these fingerprint checks.
     */
    boolean isFingerprintSupport();

    boolean hasRegisteredFinger();

    void initFingerprint(Context context);
}
