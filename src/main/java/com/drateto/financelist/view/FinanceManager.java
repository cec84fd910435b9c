/*
 * Picks and holds the FinanceImpl for the finance list, based on the display mode stored in shared
 * preferences. It reconciles that stored mode with CommonInfo.finance_mode and writes any change
 * back. The list-type calls are passed straight through to the chosen implementation.
 */
package com.drateto.financelist.view;

import android.content.Context;

import com.drateto.finance.sqlite.util.SharePreferenceManager;
import com.drateto.variable.object.CommonInfo;

public class FinanceManager {

    public static final int MODE_LIST = 0x00;
    public static final int MODE_TREND = 0x06;
    public static final int MODE_GRID = 0x03;
    public static final int MODE_DAIGRAM = 0x04;
    public static final int MODE_ALL = 0x05;
    protected FinanceImpl impl;
    protected int mode = MODE_LIST;

    /**
     * The given mode replaces the stored one in getMode only; impl was already chosen from the
     * stored mode by the other constructor.
     */
    public FinanceManager(Context activity, boolean canSwitch, int mode) {
        this(activity, canSwitch);
        this.mode = mode;
    }

    public FinanceManager(Context activity, boolean canSwitch) {
        SharePreferenceManager manager = new SharePreferenceManager(activity);
        manager.loadPreference();
        int savedMode = manager.getInt("FinanceListMode", MODE_LIST);
        // Example: stored 3 (grid), productType not 100003 and finance_mode 4 gives diagram mode 4
        // and a pager fragment; stored 4 with finance_mode 3 goes back to grid.
        if (savedMode == MODE_GRID && CommonInfo.productType != 100003 && CommonInfo.finance_mode == 4) {
            savedMode = MODE_DAIGRAM;
            manager.putInt("FinanceListMode", MODE_DAIGRAM);
        } else if (savedMode == MODE_DAIGRAM && CommonInfo.finance_mode == 3) {
            savedMode = MODE_GRID;
            manager.putInt("FinanceListMode", MODE_GRID);
        }

        if (canSwitch) {
            if (savedMode == MODE_LIST)
                impl = new FinanceListImpl();
            else if (savedMode == MODE_GRID)
                impl = new FinanceGridFragment();
            else if (savedMode == MODE_DAIGRAM)
                impl = new FinancePagerFragment();
            else if (savedMode == MODE_TREND)
                impl = new FinanceListManager();
            else {
                // Any other stored value, such as MODE_ALL (5), falls back to the list view and
                // resets the preference to MODE_LIST.
                impl = new FinanceListImpl();
                savedMode = MODE_LIST;
                manager.putInt("FinanceListMode", MODE_LIST);
            }
        } else {
            // Without switching the view is always the plain list, but mode still reports the
            // stored, reconciled value.
            impl = new FinanceListImpl();
        }

        impl.canSwitch(canSwitch);
        mode = savedMode;
    }

    public boolean enablePlaySound() {
        // Sound is on only for a custom list that is not the user's own stock list.
        return isCustomList() && !isMyStockList();
    }

    public FinanceImpl getIMPL() {
        return impl;
    }

    public int getMode() {
        return mode;
    }

    public boolean isCustomList() {
        return impl.isCustomList();
    }

    public boolean isMyStockList() {
        return impl.isMyStockList();
    }

    public void setCustomList(boolean isCustomList) {
        impl.setCustomList(isCustomList);
    }

    public void setExtraGroupList(boolean extra) {
        impl.setExtraGroupList(extra);
    }

    public void setMyStockList(boolean isMyStockList) {
        impl.setMyStockList(isMyStockList);
    }


}
