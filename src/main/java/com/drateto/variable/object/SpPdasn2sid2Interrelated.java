package com.drateto.variable.object;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Search of related products (options): paging, tab counts, rows, and option months with the codes
 * and names of each month.
 */
public class SpPdasn2sid2Interrelated {
    public String currentTab;
    public int totalPage;
    public int everyPageCount;
    public String leftTabCount;
    public String centerTabCount;
    public String rightTabCount;
    public ArrayList<SpPdasn2sid2Detail> dataArray;
    public ArrayList<String> optionGroupName;
    public Bundle optionChildDataCode;
    public Bundle optionChildDataName;
}
