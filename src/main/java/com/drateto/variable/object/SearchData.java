/*
 * Holds a search result in public mutable fields with no checks between them. toString prints
 * total, count and the stk list but leaves out aaFindData, and it prints a null list as null.
 */
package com.drateto.variable.object;

import java.util.ArrayList;

public class SearchData {
    public int total;
    public int count;
    public ArrayList<STKItem> stk;
    public AAFindData aaFindData;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("SearchData{total=").append(total)
                .append(", count=").append(count)
                .append(", stk=");
        return builder.append(stk).append('}').toString();
    }
}
