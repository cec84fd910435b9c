/*
 * Contract for the interchangeable finance list views chosen by FinanceManager. It covers building
 * the view (createView, getView), lifecycle hooks (initData, saveData, ImplonCreateView,
 * ImplonResume, ImplonStop, exit), and display and list-type settings. It also has data exchange:
 * stock items, alert bundles, small-diagram queries and custom columns are pushed in. Callers use
 * only this interface, so any implementation can be swapped in.
 */
package com.drateto.financelist.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.drateto.financelist.BaseFinanceList;
import com.drateto.variable.object.STKItem;

import java.util.ArrayList;

public interface FinanceImpl {

    /**
     * Fixed group id for the user's own stock list.
     */
    String GID_MYSTOCK = "MyStock";

    View getView();

    void createView(ViewGroup container);

    void initViewAfterData();

    void switchDelay(boolean isDelay);

    void refreshView(boolean switchDelay);

    void canSwitch(boolean canSwitch);

    void initData(Activity activity, Bundle bundle);

    void saveData(Bundle bundle);

    void exit();

    boolean isCustomList();

    void setIsCustom(boolean isCustom);

    /**
     * In AbstractFinanceView this and setMyStockList exclude each other: turning one on turns the
     * other off.
     */
    void setCustomList(boolean customList);

    void setMyStockList(boolean myStockList);

    void setOddFinanceList(boolean slave);

    boolean isMyStockList();

    void setExtraGroupList(boolean extraGroupList);

    void setRowColor(int rowColor);

    void setPullheaderclose();

    void ImplonCreateView();

    void ImplonResume();

    void setSpecialMode(boolean isSpecialMode);

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean changeGroup(int position);

    void set_position(int _position);

    int get_position();

    ArrayList<STKItem> setTitleStatus(String status);

    void ImplonStop();

    void setFinanceEvent(FinanceEventListener financeEvent);

    void setBackGroundColor(int backGroundColor);

    void setGroup(String _groupName, String[] _gids);

    void setOriginalPositionList(String[] _position);

    ArrayList<STKItem> getStockData();

    void setStockData(ArrayList<STKItem> _stockData);

    void setAlertData(Bundle bundle);

    /**
     * Replaces the stock at index with item; needClean is left to each implementation.
     */
    void updateStockItem(int index, STKItem item, boolean needClean);

    void querySmallDiagram(ArrayList<STKItem> items);

    void updateAlertItem(Bundle bundle);

    void setCustomColumnData(BaseFinanceList.CustomColumnData data);
}
