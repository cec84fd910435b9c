/*
 * Holds the shared state of a finance list: mutually exclusive custom and my-stock list flags, the
 * group, special mode, and ad and flashing settings, along with the activity and view. Subclasses
 * supply the position-list and title-status logic. Set the list-mode flags before initData, since
 * initData reads customList to decide whether to build an ad request.
 */
package com.drateto.oddlot.view.financeImplData;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.DBUtility;

import java.util.ArrayList;

public abstract class BaseFinanceList2 implements FinanceListMarker {

    protected boolean customList;
    protected boolean myStockList;
    protected boolean oddFinanceList = false;
    protected String group;
    protected  boolean specialMode;
    protected FinanceEventListener financeEvent;

    protected boolean googleAdEnabled = false;
    protected boolean flashingEnabled = false;

    protected Activity activity;
    protected View view;

    protected AdRequest adRequest;

    public BaseFinanceList2() {
    }



    public View getView() {
        return view;
    }

    /**
     * Ads are enabled only for a custom list whose GOOGLE_AD_FINANCE_LIST_MANAGER config value
     * equals Y, ignoring case. The value defaults to N when the key is absent.
     */
    public void initData(final Activity activity, Bundle bundle) {
        this.activity = activity;

        String temp = DBUtility.loadData(activity, "FlashingItemNameSetting");
        googleAdEnabled = customList && CommonUtility.getConfigProperties(activity).getProperty("GOOGLE_AD_FINANCE_LIST_MANAGER", "N").equalsIgnoreCase("Y");
        if(googleAdEnabled) {
            adRequest = new AdRequest.Builder().build();
        }

        // Boolean.parseBoolean returns false for null or for any text other than true (ignoring
        // case), so a missing setting leaves flashing off.
        try{
            flashingEnabled = Boolean.parseBoolean(temp);
        }catch (Exception e){
            flashingEnabled = false;
        }
    }

    /**
     * 本飛馬表皆為自選時為true 預設為false
     */
    public boolean isCustomList() {
        return customList;
    }

    public boolean isMyStockList() {
        return myStockList;
    }

    /**
     * Turning customList on clears myStockList, so the two are never both true. Turning it off
     * leaves myStockList unchanged.
     */
    public void setCustomList(boolean customList) {
        this.customList = customList;
        if (customList == true && this.myStockList == true) {
            this.myStockList = false;
        }
    }

    public void setFinanceEvent(FinanceEventListener financeEvent) {
        this.financeEvent = financeEvent;
    }

    public void setGroup(String group, String[] extra) {
        this.group = group;
    }

    public void setExtraGroupList(boolean enable) {

    }

    public void setIsCustom(boolean isCustom) {
        this.setCustomList(isCustom);
    }

    /**
     * Mirrors setCustomList: enabling this flag clears customList.
     */
    public void setMyStockList(boolean myStockList) {
        this.myStockList = myStockList;
        if (myStockList == true && this.customList == true) {
            this.customList = false;
        }
    }

    public void setOddFinanceList(boolean isOddFinanceList){
        this.oddFinanceList = isOddFinanceList;
    }

    public abstract void setOriginalPositionList(String[] stockCodes);

    public abstract ArrayList<STKItem> setTitleStatus(String group);
    public void setSpecialMode(boolean specialMode){
        this.specialMode = specialMode;
    }

    public boolean changeGroup(int pos) {
        return false;
    }
}
