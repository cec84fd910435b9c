/*
 * Base for the finance list views, with the state shared through FinanceImpl: the root view,
 * colours, list-type flags, group name and event listener. customList and myStockList cannot both
 * be true; setting either one to true clears the other. initData reads the flashing setting from
 * stored data. It turns ads on only when customList is already set, so setCustomList must be
 * called before initData for ads to apply. The layout and data methods, plus the two colour
 * setters, are left to subclasses.
 */
package com.drateto.financelist.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.DBUtility;

import java.util.ArrayList;

public abstract class AbstractFinanceView implements FinanceImpl {

    /**
     * Static, so a value set by any instance is seen by all finance views.
     */
    protected static boolean hasCustomColumns = false;
    protected View rootView;
    public int mBackGroundColor = Color.BLACK;
    public int mRowColor = Color.BLACK;
    protected Activity activity;
    protected boolean customList, myStockList, specialMode, flashingEnabled = false, googleAdEnabled = false, oddFinanceList = false;
    protected String groupName;
    protected FinanceEventListener financeEvent;
    protected boolean extraGroupList;

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void initData(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        String flashingEnabledString = DBUtility.loadData(activity, "FlashingItemNameSetting");
        // True only for a custom list whose config property is "Y" in any case; a missing property
        // defaults to "N".
        googleAdEnabled = customList && CommonUtility.getConfigProperties(activity).getProperty("GOOGLE_AD_FINANCE_LIST_MANAGER", "N").equalsIgnoreCase("Y");
        try {
            // parseBoolean gives true only for "true" in any case, and a null stored value gives
            // false.
            flashingEnabled = Boolean.parseBoolean(flashingEnabledString);
        } catch (Exception e) {
            flashingEnabled = false;
        }
    }

    @Override
    public boolean isCustomList() {
        return customList;
    }

    @Override
    public void setIsCustom(boolean isCustomList) {
        setCustomList(isCustomList);
    }

    @Override
    public void setCustomList(boolean isCustomList) {
        this.customList = isCustomList;
        if (this.customList && this.myStockList) myStockList = false;
    }

    @Override
    public boolean isMyStockList() {
        return myStockList;
    }

    @Override
    public void setExtraGroupList(boolean extra) {
        this.extraGroupList = extra;
    }

    @Override
    public void setMyStockList(boolean isMyStockList) {
        this.myStockList = isMyStockList;
        if (this.myStockList && this.customList) customList = false;
    }

    @Override
    public void setFinanceEvent(FinanceEventListener financeEvent) {
        this.financeEvent = financeEvent;
    }

    @Override
    public void setGroup(String _groupName, String[] gids) {
        groupName = _groupName;
    }

    @Override
    public void setOriginalPositionList(String[] _position) {
    }

    @Override
    public void setOddFinanceList(boolean slave) {
        this.oddFinanceList = slave;
    }

    @Override
    public void setSpecialMode(boolean isSpecialMode) {
        this.specialMode = isSpecialMode;
    }

    @Override
    public boolean changeGroup(int _position) {
        return false;
    }

    @Override
    public abstract void setBackGroundColor(int backGroundColor);

    @Override
    public abstract void setRowColor(int rowColor);

    @Override
    public ArrayList<STKItem> setTitleStatus(String _status) {
        return null;
    }
}
