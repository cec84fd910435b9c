package com.drateto.after.adjornal;

import com.drateto.variable.object.STKItem;

/**
 * Base of the after-market finance pages: the native after-market fragment that also remembers
 * whether a stock item has been given (isSetStkitem), so a page can load once its view exists.
 */
public class BaseFinanceFragment extends NativeAfterFragment {

	protected boolean isSetStkitem = false;

	@Override
	public void setSTKItem(STKItem stkItem) {
		super.setSTKItem(stkItem);
		this.isSetStkitem = stkItem != null;
	}
}
