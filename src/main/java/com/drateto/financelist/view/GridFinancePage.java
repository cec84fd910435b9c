/*
 * Grid page with exactly one page: after the superclass sets up its pages, currentPage is reset to
 * 0 and logged; the code and key hooks use the superclass.
 */
package com.drateto.financelist.view;

import android.util.Log;

public class GridFinancePage extends FinanceGridFragment {

    @Override
    protected void setupPages(){
        super.setupPages();
        currentPage=0;
        Log.e("GRID","initCurrentPage:"+currentPage);
    }

    @Override
    protected int getPageCount(){
        return 1;
    }


    @Override
    protected String[] parseStockCodes(String pageKey){
        return super.parseStockCodes(pageKey);
    }

    @Override
    protected String getPageKey(int position) {
        return super.getPageKey(position);
    }
}
