/*
 * Orders trade details by serial number, descending by default and ascending when reversed is
 * true.
 */
package com.solnelio.stockgod;

import java.util.Comparator;

class SortTradeDetail implements Comparator<TradeDetailWrapper> {
    public boolean reversed;
    public SortTradeDetail(boolean reverse) {
        reversed = reverse;
    }
    @Override
    public int compare(TradeDetailWrapper a, TradeDetailWrapper b) {
        if(!reversed)
            return b.GetSN() - a.GetSN();
        else
            return a.GetSN() - b.GetSN();
    }
}
