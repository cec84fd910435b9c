/*
 * List manager with exactly one column that resets initialPage to 0 after the superclass hook
 * runs; the page key and stock code hooks use the superclass.
 */
package com.drateto.financelist.view;

public class ListFinancePage extends FinanceListManager{

    @Override
    protected void initCurrentPage(){
        super.initCurrentPage();
        initialPage=0;
    }

    @Override
    protected String[] getPageStockCodes(String pageKey){
        return super.getPageStockCodes(pageKey);
    }

    @Override
    protected String getPageKey(int position){
        return super.getPageKey(position);
    }

    @Override
    protected int getColumnCount(){
        return 1;
    }
}
