/*
 * Handles a pick in a market group dialog: the chosen GroupData's market and name become the
 * list's market type and share name, the list switches to an extra cloud group, and requestData
 * fetches that market.
 */
package com.drateto.financelist;

import com.drateto.widget.DratetoExpandableListViewDialog;

import java.util.ArrayList;

class MarketGroupPickAction implements DratetoExpandableListViewDialog.Builder.groupsAction {
    ArrayList groups;
    BaseFinanceList financeList;

    @Override
    public boolean doSpcificAction(int position) {
        financeList.marketType = ((BaseFinanceList.GroupData) groups.get(position)).market;
        financeList.shareName = ((BaseFinanceList.GroupData) groups.get(position)).name;
        financeList.manager.setCustomList(false);
        financeList.manager.setMyStockList(false);
        BaseFinanceList.setExtraGroupOf(financeList, true);
        financeList.requestData();
        return true;
    }
}
