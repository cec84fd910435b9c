package com.drateto.widget.object;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The warrants of one warrant-list page, in display order; sortWarrantData reorders them by a
 * column (WarrantDataComparator: 0 the dealer name, n the StockWarrant key n - 1).
 */
public class StockWarrantList implements Cloneable {
    private List<StockWarrant> warrants = new ArrayList<StockWarrant>();

    public void add(StockWarrant warrant) {
        warrants.add(warrant);
    }

    public StockWarrant get(int index) {
        return warrants.get(index);
    }

    public int getSize() {
        return warrants.size();
    }

    /** Dealer (warrant) name of the row at index. */
    public String getWarrantNameAtIndex(int index) {
        return warrants.get(index).getmDelar();
    }

    /** Second line of the warrant name of the row at index, or null. */
    public String getWarrantName2AtIndex(int index) {
        return warrants.get(index).getmDelar2();
    }

    public String getTypeAtIndex(int index) {
        return warrants.get(index).getmType();
    }

    /**
     * @param column WarrantDataComparator's sort column
     * @param order  WarrantDataComparator.ASCENDENT or DESCENDENT
     */
    public void sortWarrantData(int column, int order) {
        Collections.sort(warrants, new WarrantDataComparator(column, order));
    }

    /** A list holding the same warrants, which can be reordered apart from this one. */
    @Override
    public StockWarrantList clone() {
        StockWarrantList copy = new StockWarrantList();
        copy.warrants = new ArrayList<StockWarrant>(warrants);
        return copy;
    }
}
