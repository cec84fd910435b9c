/*
 * Parses a two-table reply into totalItems, built from TKEYS/TROWS as TPF3004ResponseSummaryItem
 * objects, and items, built from KEYS/ROWS as TPF3004ResponseDetailItem objects. Cells are matched
 * to fields by position, so the key at index j names the value at index j of each row. TCOUNT must
 * be present or nothing is rebuilt. The summary list is always filled before the detail list, and
 * the detail rows are skipped entirely when the inherited count field is 0. ROWS entries that are
 * not arrays are passed over instead of becoming items.
 */
package com.drateto.api.trade.response.futuresoption;

import com.drateto.api.trade.object.futuresoption.TPF3004ResponseDetailItem;
import com.drateto.api.trade.object.futuresoption.TPF3004ResponseSummaryItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新平倉查詢-歸戶
 */
public class TPF3004Response extends TPResponse<TPF3004Response> {
    /**
     * 新平倉查詢-歸戶
     */
    public ArrayList<TPF3004ResponseDetailItem> items;

    /**
     * 歸戶平倉損益總計
     */
    public ArrayList<TPF3004ResponseSummaryItem> totalItems;

    /**
     * Returns this whether or not parsing succeeds. A JSONException from text that is not a JSON
     * object, or from a missing TCOUNT, is printed and swallowed, and both lists then keep their
     * earlier values.
     */
    @Override
    public TPF3004Response parser() {
        try {
            JSONObject json = new JSONObject(responseText);
            // throws JSONException when TCOUNT is missing
            json.getString("TCOUNT");

            // The summary table is optional; without it, totalItems is just an empty list.
            JSONArray t_keys = json.optJSONArray("TKEYS");
            JSONArray t_rows = json.optJSONArray("TROWS");
            // Reset on each call that passes the TCOUNT check, so summary rows never pile up
            // across calls.
            totalItems = new ArrayList<TPF3004ResponseSummaryItem>();
            if (t_keys != null && t_keys.length() > 0 && t_rows != null && t_rows.length() > 0) {
                for (int i = 0; i < t_rows.length(); i++) {
                    JSONArray row = t_rows.optJSONArray(i);
                    TPF3004ResponseSummaryItem tempItem = new TPF3004ResponseSummaryItem();
                    // Cells past the end of TKEYS get key "" and match nothing. Only T60, T61, T45
                    // and D20 are copied into the summary item, and other summary columns are
                    // dropped.
                    for (int j = 0; j < row.length(); j++) {
                        String key = t_keys.optString(j, "");
                        String value = row.optString(j, "");
                        if (key.equals("T60")) {
                            tempItem.t60 = value;
                            continue;
                        }
                        if (key.equals("T61")) {
                            tempItem.t61 = value;
                            continue;
                        }
                        if (key.equals("T45")) {
                            tempItem.t45 = value;
                            continue;
                        }
                        if (key.equals("D20")) {
                            tempItem.d20 = value;
                            continue;
                        }
                    }
                    // Each TROWS row adds one summary item, even when none of its keys matched.
                    totalItems.add(tempItem);
                }
            }

            JSONArray keys = json.optJSONArray("KEYS");
            JSONArray rows = json.optJSONArray("ROWS");
            // items is reset before the count check, so the early return below still leaves a
            // non-null, empty list.
            items = new ArrayList<TPF3004ResponseDetailItem>();
            // count is inherited and is not set anywhere in this method. When it is 0, ROWS is not
            // read at all, even if it has entries, while the totalItems already built is kept.
            if (count == 0)
                return this;
            // Like the summary table, the detail table is read only when both KEYS and ROWS are
            // present and non-empty.
            if (keys != null && keys.length() > 0 && rows != null && rows.length() > 0) {
                for (int i = 0; i < rows.length(); i++) {
                    JSONArray row = rows.optJSONArray(i);
                    // optJSONArray gives null for an entry that is not an array. Such an entry is
                    // skipped and adds no item, so items can be shorter than ROWS.
                    if (row == null) {
                        continue;
                    }
                    TPF3004ResponseDetailItem tempItem = new TPF3004ResponseDetailItem();
                    // The loop uses the row's length, so a row longer than KEYS has its extra
                    // cells ignored under key "", and a shorter row leaves the later fields
                    // untouched.
                    for (int j = 0; j < row.length(); j++) {
                        String key = keys.optString(j, "");
                        String value = row.optString(j, "");
                        // Example: KEYS ["D1","DAK"] with ROWS [["X","Y"], 3] gives one item with
                        // d1 = "X" and dak = "Y", and the entry 3 is skipped. Letter-suffixed keys
                        // such as DA5 and CA5 are matched exactly as written, so they are separate
                        // columns.
                        if (key.equals("D25")) {
                            tempItem.d25 = value;
                            continue;
                        }
                        if (key.equals("DAK")) {
                            tempItem.dak = value;
                            continue;
                        }
                        if (key.equals("D1")) {
                            tempItem.d1 = value;
                            continue;
                        }
                        if (key.equals("C1")) {
                            tempItem.c1 = value;
                            continue;
                        }
                        if (key.equals("D2")) {
                            tempItem.d2 = value;
                            continue;
                        }
                        if (key.equals("D3")) {
                            tempItem.d3 = value;
                            continue;
                        }
                        if (key.equals("D4")) {
                            tempItem.d4 = value;
                            continue;
                        }
                        if (key.equals("D5")) {
                            tempItem.d5 = value;
                            continue;
                        }
                        if (key.equals("D32")) {
                            tempItem.d32 = value;
                            continue;
                        }
                        if (key.equals("D35")) {
                            tempItem.d35 = value;
                            continue;
                        }
                        if (key.equals("D45")) {
                            tempItem.d45 = value;
                            continue;
                        }
                        if (key.equals("D60")) {
                            tempItem.d60 = value;
                            continue;
                        }
                        if (key.equals("D61")) {
                            tempItem.d61 = value;
                            continue;
                        }
                        if (key.equals("D20")) {
                            tempItem.d20 = value;
                            continue;
                        }
                        if (key.equals("D18")) {
                            tempItem.d18 = value;
                            continue;
                        }
                        if (key.equals("D59")) {
                            tempItem.d59 = value;
                            continue;
                        }
                        if (key.equals("D22")) {
                            tempItem.d22 = value;
                            continue;
                        }
                        if (key.equals("D16")) {
                            tempItem.d16 = value;
                            continue;
                        }
                        if (key.equals("DA5")) {
                            tempItem.da5 = value;
                            continue;
                        }
                        if (key.equals("CA5")) {
                            tempItem.ca5 = value;
                            continue;
                        }
                        if (key.equals("DA6")) {
                            tempItem.da6 = value;
                            continue;
                        }
                        if (key.equals("DA9")) {
                            tempItem.da9 = value;
                            continue;
                        }
                        if (key.equals("DAL")) {
                            tempItem.dal = value;
                            continue;
                        }
                        if (key.equals("DAG")) {
                            tempItem.dag = value;
                            continue;
                        }
                        if (key.equals("DAI")) {
                            tempItem.dai = value;
                            continue;
                        }
                        if (key.equals("DAJ")) {
                            tempItem.daj = value;
                            continue;
                        }
                        if (key.equals("DAB")) {
                            tempItem.dab = value;
                            continue;
                        }
                        if (key.equals("DAC")) {
                            tempItem.dac = value;
                            continue;
                        }
                        if (key.equals("DAD")) {
                            tempItem.dad = value;
                            continue;
                        }
                        if (key.equals("DAE")) {
                            tempItem.dae = value;
                            continue;
                        }
                        if (key.equals("DAF")) {
                            tempItem.daf = value;
                            continue;
                        }
                        if (key.equals("DAP")) {
                            tempItem.dap = value;
                            continue;
                        }
                        if (key.equals("DAQ")) {
                            tempItem.daq = value;
                            continue;
                        }
                    }
                    // Only rows that were arrays get here, so each item matches one array entry of
                    // ROWS, in order.
                    items.add(tempItem);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
