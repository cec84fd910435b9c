/*
 * Callbacks a fragment host can invoke on a screen: switch or push stocks, refresh data, restore
 * layout, push text content and hand back the underlying Fragment.
 */
package com.drateto.variable.object;

import androidx.fragment.app.Fragment;

public interface IFragmentEvent {
	public void changeStock();
    public void refreshData();
    public void setSTKItem(STKItem item);
    public Fragment getFragment();
    public void pushStockContent(String text);
    public void restoreLayout();
    public boolean softKeyBoardLockScreen();
    public void pushStock(STKItem item1, STKItem item2);
}
