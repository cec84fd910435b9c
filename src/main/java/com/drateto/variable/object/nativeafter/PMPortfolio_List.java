package com.drateto.variable.object.nativeafter;

import java.util.ArrayList;

/**
 * Products of one month.
 */
public class PMPortfolio_List {
    public ArrayList<PMPortfolioItem> list;
}
