package com.drateto.after.adjornal;

import com.drateto.base.BaseFragment;
import com.drateto.oddlot.data.listener.StockNavigationListener;

/**
 * Base of the after-market finance pages: in landscape the stock-detail shell hands them the
 * listener that moves to the previous or next stock.
 */
public class BaseFinanceFragment extends BaseFragment {
    protected static StockNavigationListener stockChangeListener;

    public static void setIChangeStockListener(StockNavigationListener listener) {
        stockChangeListener = listener;
    }
}
