/*
 * Gson serializes these field names as the JSON keys GSN and stockGroups.
 */
package com.drateto.finance.sqlite.util;

import java.util.List;

public class DataForJson {

    String GSN;
    List<StockGroup> stockGroups;

    public DataForJson(String GSN, List<StockGroup> stockGroups) {
        this.GSN = GSN;
        this.stockGroups = stockGroups;
    }
}
