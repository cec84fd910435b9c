package com.drateto.widget.object;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WidgetWarrantListTest {

    private static StockWarrant warrant(String dealer, String type) {
        StockWarrant w = new StockWarrant();
        w.setmDelar(dealer);
        w.setmType(type);
        return w;
    }

    /** Sorting the warrant page by the dealer column reorders the rows; a clone keeps its own order. */
    @Test
    public void sortingByDealerReordersRows() {
        StockWarrantList list = new StockWarrantList();
        list.add(warrant("B", "call"));
        list.add(warrant("C", "put"));
        list.add(warrant("A", "call"));
        StockWarrantList before = list.clone();
        list.sortWarrantData(0, WarrantDataComparator.DESCENDENT);
        assertEquals("C,B,A", list.getWarrantNameAtIndex(0) + "," + list.getWarrantNameAtIndex(1) + "," + list.getWarrantNameAtIndex(2));
        assertEquals("put", list.getTypeAtIndex(0));
        assertEquals("B", before.getWarrantNameAtIndex(0));
    }
}
