/*
 * A pager fragment that shows one column and always opens on the first page; page keys and stock
 * codes come unchanged from FinancePagerFragment.
 */
package com.drateto.financelist.view;

public class CompactFinanceList extends FinancePagerFragment {
	@Override
	protected void initCurrentPage() {
		super.initCurrentPage();
		// Set after the super call so it overrides whatever page the parent chose.
		initialPage = 0;
	}

	@Override
	protected String[] getPageStockCodes(String title) {
		return super.getPageStockCodes(title);
	}

	@Override
	protected String getPageKey(int page) {
		return super.getPageKey(page);
	}

	@Override
	protected int getColumnCount() {
		return 1;
	}
}
