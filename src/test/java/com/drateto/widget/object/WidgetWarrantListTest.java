/*
 * Checks StockWarrantList sorting by column index. Column 0 sorts on the dealer field, which
 * getWarrantNameAtIndex reads back. Column 12 sorts on the in/out-of-money text, and the quote
 * API's WarrantList must give the same order.
 */
package com.drateto.widget.object;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WidgetWarrantListTest {

    /**
     * Sets only dealer and type, so every other field keeps its default.
     */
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
        // Cloned before the sort, so the clone's first row still being B shows it does not follow
        // the list's new order.
        StockWarrantList before = list.clone();
        list.sortWarrantData(0, WarrantDataComparator.DESCENDENT);
        assertEquals("C,B,A", list.getWarrantNameAtIndex(0) + "," + list.getWarrantNameAtIndex(1) + "," + list.getWarrantNameAtIndex(2));
        // put stays with C, so whole rows move rather than single columns.
        assertEquals("put", list.getTypeAtIndex(0));
        assertEquals("B", before.getWarrantNameAtIndex(0));
    }

    /** Sorting by the in/out-of-money column takes a row whose text has no "%" as a missing value. */
    @Test
    public void sortingByInOutOfMoneyPlacesARowWithoutPercentAsMissing() {
        // Ascending order must give -- first, then 3.1 before 12.5. The values are compared as
        // numbers, since as text 12.5 would sort before 3.1.
        String[] texts = {"12.5%價內", "--", "3.1%價外"};
        StockWarrantList list = new StockWarrantList();
        com.drateto.api.quote.WarrantList quoteList = new com.drateto.api.quote.WarrantList();
        for (String text : texts) {
            // The text also goes into the dealer field, so getWarrantNameAtIndex reveals each
            // row's position.
            StockWarrant w = warrant(text, "call");
            w.setmInOutSide(text);
            list.add(w);
            com.drateto.api.quote.WarrantItem item = new com.drateto.api.quote.WarrantItem();
            item.mInOutSide = text;
            quoteList.add(item);
        }
        list.sortWarrantData(12, WarrantDataComparator.ASCENDENT);
        quoteList.sortWarrantData(12, com.drateto.api.quote.WarrantDataComparator.ASCENDENT);
        for (int i = 0; i < texts.length; i++) {
            assertEquals(new String[]{"--", "3.1%價外", "12.5%價內"}[i], list.getWarrantNameAtIndex(i));
            assertEquals(list.getWarrantNameAtIndex(i), quoteList.get(i).mInOutSide);
        }
    }
}
