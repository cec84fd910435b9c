/*
 * Orders StockWarrant rows by one column chosen at construction, in either direction. compare
 * selects the field by sortColumn and orders text columns with String.compareTo. Numeric columns
 * go through valueCompare, which parses them as floats and puts missing values lowest. Column 12
 * splits its value at the first "%" and compares the number before the text after it. The result
 * is negated for DESCENDENT. The comparator holds only its two constructor arguments and never
 * changes them, so one instance can sort any number of lists.
 */
package com.drateto.widget.object;

import java.util.Comparator;

/**
 * Warrant data comparator
 * Used to sort the warrant list
 */
public class WarrantDataComparator implements Comparator<StockWarrant> {
    /**
     * Only DESCENDENT is tested, so any order other than 1 sorts ascending.
     */
    public static final int ASCENDENT = 0;
    public static final int DESCENDENT = 1;

    private int sortColumn;
    private int order;

    /**
     * Neither argument is range-checked; a sortColumn outside 0 to 17 reaches the default case.
     */
    public WarrantDataComparator(int sortColumn, int order) {
        this.sortColumn = sortColumn;
        this.order = order;
    }

    @Override
    public int compare(StockWarrant lhsObject, StockWarrant rhsObject) {
        // A null row throws here instead of being sorted to either end.
        if (lhsObject == null || rhsObject == null)
            throw new NullPointerException("One of the compare object is null");

        int compareResult = 0;

        // Sort column 0 is the dealer; the remaining columns are the StockWarrant keys shifted by one.
        switch (sortColumn) {
            case 0:
                // Text columns (0, 1, 7, 15, 17) call compareTo on the left field directly, so
                // both fields must be non-null. They order by character codes, so "10" sorts
                // before "9".
                compareResult = lhsObject.getmDelar().compareTo(rhsObject.getmDelar());
                break;
            case 1:
                compareResult = lhsObject.getmType().compareTo(rhsObject.getmType());
                break;
            case 2:
                // Numeric columns accept null or "--" as missing; any other text must parse as a
                // float.
                compareResult = valueCompare(lhsObject.getmPriceNow(), rhsObject.getmPriceNow());
                break;
            case 3:
                compareResult = valueCompare(lhsObject.getmUpDown(), rhsObject.getmUpDown());
                break;
            case 4:
                compareResult = valueCompare(lhsObject.getmBuy(), rhsObject.getmBuy());
                break;
            case 5:
                compareResult = valueCompare(lhsObject.getmSell(), rhsObject.getmSell());
                break;
            case 6:
                compareResult = valueCompare(lhsObject.getmWhole(), rhsObject.getmWhole());
                break;
            case 7:
                compareResult = lhsObject.getmProductName().compareTo(rhsObject.getmProductName());
                break;
            case 8:
                compareResult = valueCompare(lhsObject.getmProductPriceNow(),
                        rhsObject.getmProductPriceNow());
                break;
            case 9:
                compareResult = valueCompare(lhsObject.getProductUpDown(),
                        rhsObject.getProductUpDown());
                break;
            case 10:
                compareResult = valueCompare(lhsObject.getmPriceforContract(),
                        rhsObject.getmPriceforContract());
                break;
            case 11:
                compareResult =
                        valueCompare(lhsObject.getmUse(), rhsObject.getmUse());
                break;
            case 12:
                // Given "3.2%X", the text "3.2" is compared as a number and "X" only breaks ties as
                // a string. A value without "%" counts as missing ("--"), its whole text breaking ties.
                int index1 = lhsObject.getmInOutSide().indexOf("%");
                // indexOf is called directly, so both getmInOutSide values must be non-null.
                int index2 = rhsObject.getmInOutSide().indexOf("%");

                String percent1 = index1 < 0 ? "--" : lhsObject.getmInOutSide().substring(0, index1);
                // When there is no "%", index1 is -1 and index1 + 1 is 0, so value1 is the whole
                // text; a trailing "%" leaves value1 empty.
                String value1 = lhsObject.getmInOutSide().substring(index1 + 1);
                String percent2 = index2 < 0 ? "--" : rhsObject.getmInOutSide().substring(0, index2);
                String value2 = rhsObject.getmInOutSide().substring(index2 + 1);

                // For example, "-1.5%A" against "2%A" parses -1.5 and 2, which gives -1, and the
                // "A" tie-break never runs.
                compareResult = valueCompare(percent1, percent2);
                if (compareResult == 0)
                    compareResult = value1.compareTo(value2);
                break;
            case 13:
                compareResult = valueCompare(lhsObject.getmEffect(), rhsObject.getmEffect());
                break;
            case 14:
                compareResult = valueCompare(lhsObject.getmIV(), rhsObject.getmIV());
                break;
            case 15:
                compareResult = lhsObject.getmFinalDay().compareTo(rhsObject.getmFinalDay());
                break;
            case 16:
                compareResult = valueCompare(lhsObject.getmLeftDay(), rhsObject.getmLeftDay());
                break;
            case 17:
                compareResult = lhsObject.getmLimit().compareTo(rhsObject.getmLimit());
                break;
            // An unknown column leaves the result at 0, so every pair compares equal.
            default:
                break;
        }

        // The flip also covers the tie-break results, so a descending sort reverses both levels of
        // ordering.
        if (order == DESCENDENT)
            compareResult *= -1;

        return compareResult;
    }

    private int valueCompare(String lhsValue, String rhsValue) {
        // Missing values ("--" or null) sort below every number.
        float lf = -Float.MAX_VALUE;
        float rf = -Float.MAX_VALUE;

        // Text other than null or "--", such as "1,000" or "3%", makes parseFloat throw
        // NumberFormatException out of compare.
        if (lhsValue != null && !lhsValue.equals("--"))
            lf = Float.parseFloat(lhsValue);

        if (rhsValue != null && !rhsValue.equals("--"))
            rf = Float.parseFloat(rhsValue);

        // Returns only -1, 0 or 1. For example, "1.5" against "--" compares 1.5 with
        // -Float.MAX_VALUE and gives 1. A NaN value fails both tests and ties with everything.
        return (lf > rf) ? 1 :
                (lf < rf) ? -1 : 0;
    }
}
