package com.drateto.after.adjornal;

import com.drateto.oddlot.data.listener.StockNavigationListener;
import com.drateto.variable.object.STKItem;

/**
 * Base of the after-market finance pages: the native after-market fragment that also remembers
 * whether a stock item has been given (isSetStkitem), so a page can load once its view exists. In
 * landscape the stock-detail shell hands them the listener that moves to the previous or next stock.
 */
public class BaseFinanceFragment extends NativeAfterFragment {

	protected static StockNavigationListener stockChangeListener;

	protected boolean isSetStkitem = false;

	public static void setIChangeStockListener(StockNavigationListener listener) {
		stockChangeListener = listener;
	}

	@Override
	public void setSTKItem(STKItem stkItem) {
		super.setSTKItem(stkItem);
		this.isSetStkitem = stkItem != null;
	}
}
