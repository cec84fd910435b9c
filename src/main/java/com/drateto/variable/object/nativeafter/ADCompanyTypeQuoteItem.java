package com.drateto.variable.object.nativeafter;

import java.util.ArrayList;

/**
 * One row of the sector/concept quotes of a company: the group name (shown on the first row of a
 * group only) and up to two sector names with their quote codes.
 */
public class ADCompanyTypeQuoteItem {
    public String marketName;
    public ArrayList<String> typeNames;
    public ArrayList<String> typeQuoteCodes;

    /**
     * A row without data.
     */
    public ADCompanyTypeQuoteItem() {
        this.marketName = "";
    }

    /**
     * A title-only row.
     */
    public ADCompanyTypeQuoteItem(String marketName) {
        this.marketName = marketName;
    }
}
