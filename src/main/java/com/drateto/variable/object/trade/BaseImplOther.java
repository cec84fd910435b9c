/*
 * Default ITradeOther with no debug mode, no drawables, no fingerprint support and no storage.
 * Preference and SQLite reads return an empty byte array while the matching writes discard data,
 * so any stored value reads back with length 0.
 */
package com.drateto.variable.object.trade;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

public class BaseImplOther implements ITradeOther{
    @Override
    public int getDebugMode(){
        return 0;
    }

    @Override
    public void setDebug(int i){

    }

    @Override
    public Drawable getBackgroundDrawable(Activity activity, String iname){
        return null;
    }

    @Override
    public boolean doSecuritiesAction(Activity a, String actionName, String statusCd, Object e){
        return false;
    }

    @Override
    public void setSecuritiesPropertiesWVURL(String val){

    }

    @Override
    public Object getActiveBack(Activity act) {
        return null;
    }

    @Override
    public void setPreference(Context c, String s, byte[] b){

    }

    @Override
    public byte[] getPreference(Context c, String s){
        // Returns length zero rather than null, since setPreference keeps nothing.
        return new byte[0];
    }

    @Override
    public byte[] loadDataFromSQLlite(Context c, String s){
        // Same empty result as getPreference; saveDataToSQLlite below stores nothing.
        return new byte[0];
    }

    @Override
    public void saveDataToSQLlite(Context c, String s, byte[] b){

    }

    @Override
    public void setTendy(Context context, int loginType, String bizID){

    }

    @Override
    public boolean activeBackNewIsShowing(Object obj){
        return false;
    }

    @Override
    public void activeBackNewMovePopupWindow(Object obj, int x, int y, int width, int height){

    }

    @Override
    public void doMenuCache(Activity act){

    }

    @Override
    public boolean receiverThirdpartyData(Activity act){
        return false;
    }

    @Override
    public void getTPTemplate(Activity act){

    }
    @Override
    public String encryptByAES(String posidonData){
        // Returns null for any input.
        return null;
    }

    @Override
    public boolean isFingerprintSupport(){
        // Returns false here, and hasRegisteredFinger below also returns false.
        return false;
    }

    @Override
    public boolean hasRegisteredFinger(){
        return false;
    }

    @Override
    public void initFingerprint(Context context){

    }
}
