/*
 * Picks the FinanceImpl for a mode flag: 0 builds a list, 3 a grid, 4 a summary and 6 a rank view,
 * and any other flag falls back to FinanceListImpl. The flag is kept in mode. The two-argument
 * constructor leaves impl to the superclass, and subclasses can override the protected factories.
 */
package com.drateto.financelist.view;

import android.content.Context;

public  class FinanceTypedManager extends FinanceManager {

    public FinanceTypedManager(Context acitvity, boolean showAd) {
        super(acitvity, showAd);
    }

    public FinanceTypedManager(Context mActivity, boolean showAd, int flag) {
        super(mActivity, showAd, flag);
        if (flag == 0) {
            impl = new FinanceListImpl();
        } else if (flag == 3) {
            impl = createGridImpl();
        } else if (flag == 4) {
            impl = createSummaryImpl();
        } else if (flag == 6) {
            impl = createRankImpl();
        }else{
            impl = new FinanceListImpl();
        }
        mode = flag;
    }

    protected FinanceImpl createSummaryImpl() {
        return new CompactFinanceList();
    }

    protected FinanceImpl createGridImpl() {
        return new GridFinancePage();
    }

    protected FinanceImpl createRankImpl() {
        return new ListFinancePage();
    }
}
