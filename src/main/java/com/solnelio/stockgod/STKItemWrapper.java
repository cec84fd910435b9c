/*
 * Parses a raw STKItem's string quote fields into floats and ints once, at construction, so
 * callers can read numeric prices and volumes directly. Unparsable values become 0, and the
 * five-level arrays are null when the source array is null or empty. The original item stays
 * reachable through GetItem.
 */
package com.solnelio.stockgod;

import com.drateto.variable.object.STKItem;

class STKItemWrapper {

    /**
     * These arrays can be null, and one side's price and volume arrays can differ in length when
     * the source arrays do.
     */
    public final float[] buyPrice5;
    public final int[] buyVolume5;
    public final float[] sellPrice5;
    public final int[] sellVolume5;
    public final float openPrice;
    public final float hi;
    public final float low;
    public final int buyVolumeTotal;
    public final int sellVolumeTotal;
    public final float deal;

    /**
     * Kept as given, with no copy, so later changes to the item are not reflected in the parsed
     * fields.
     */
    private STKItem item;

    public STKItem GetItem(){return item;}

    /**
     * stkItem must be non-null, since its fields are read right away.
     */
    public STKItemWrapper(STKItem stkItem)
    {
        item = stkItem;

        buyPrice5 = ParseDataUtility.ParseFloatArray(item.buyPrice5);
        buyVolume5 = ParseDataUtility.ParseIntArray(item.buyVolume5);
        sellPrice5 = ParseDataUtility.ParseFloatArray(item.sellPrice5);
        sellVolume5 = ParseDataUtility.ParseIntArray(item.sellVolume5);
        openPrice = ParseDataUtility.ParseFloat(item.open);
        hi = ParseDataUtility.ParseFloat(item.hi);
        low = ParseDataUtility.ParseFloat(item.low);
        buyVolumeTotal = ParseDataUtility.ParseInt(item.buyVolumeTotal);
        sellVolumeTotal = ParseDataUtility.ParseInt(item.sellVolumeTotal);
        deal = ParseDataUtility.ParseFloat(item.deal);
    }
}
