/*
 * Parses a reply that holds two columnar tables into two lists. The TKEYS/TROWS table goes into
 * totalItems as TPF3003ResponseSummaryItem objects, and the KEYS/ROWS table goes into items as
 * TPF3003ResponseDetailItem objects. In each table, a row's value at index j goes to the field
 * named by the key at index j. The summary table is read first and the detail table second, and
 * both lists are rebuilt on every successful call. A reply without TCOUNT ends parsing before
 * either list is touched.
 */
package com.drateto.api.trade.response.futuresoption;

import com.drateto.api.trade.object.futuresoption.TPF3003ResponseDetailItem;
import com.drateto.api.trade.object.futuresoption.TPF3003ResponseSummaryItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成交查詢-歸戶
 */
public class TPF3003Response extends TPResponse<TPF3003Response> {
    /**
     * 成交查詢-歸戶
     */
    public ArrayList<TPF3003ResponseDetailItem> items;

    /**
     * 相關全部成交數量目前只回帳號相關的成交數量加總
     */
    public ArrayList<TPF3003ResponseSummaryItem> totalItems;

    /**
     * 相關全部成交損益加總目前只回帳號相關的成交損益加總
     */
    public String totalBenfit;

    /**
     * Always returns this. A JSONException, such as a missing TCOUNT or text that is not a JSON
     * object, is printed and swallowed. In those cases items and totalItems keep the values they
     * had before the call.
     */
    @Override
    public TPF3003Response parser() {
        try {
            JSONObject json = new JSONObject(responseText);
            // throws JSONException when TCOUNT is missing
            json.getString("TCOUNT");

            // TKEYS and TROWS are read with opt, so a missing summary table only leaves totalItems
            // empty; TCOUNT is the only key whose absence aborts the parse.
            JSONArray t_keys = json.optJSONArray("TKEYS");
            JSONArray t_rows = json.optJSONArray("TROWS");
            // The empty list is assigned before the size check, so totalItems is non-null after
            // any call that gets past TCOUNT.
            totalItems = new ArrayList<TPF3003ResponseSummaryItem>();
            if (t_keys != null && t_keys.length() > 0 && t_rows != null && t_rows.length() > 0) {
                for (int i = 0; i < t_rows.length(); i++) {
                    JSONArray row = t_rows.optJSONArray(i);
                    TPF3003ResponseSummaryItem tempItem = new TPF3003ResponseSummaryItem();
                    // Summary cells past the end of TKEYS get key "" and are ignored. Only the T42
                    // and D20 columns are kept, and any other summary column is dropped.
                    for (int j = 0; j < row.length(); j++) {
                        String key = t_keys.optString(j, "");
                        String value = row.optString(j, "");
                        if (key.equals("T42")) {
                            tempItem.t42 = value;
                            continue;
                        }
                        if (key.equals("D20")) {
                            tempItem.d20 = value;
                            continue;
                        }
                    }
                    // Each TROWS row adds one summary item, in row order, even if none of its keys
                    // matched.
                    totalItems.add(tempItem);
                }
            }

            // The detail table is read whatever the summary table held, so an empty or missing
            // TROWS does not stop the detail rows from being parsed.
            JSONArray keys = json.optJSONArray("KEYS");
            JSONArray rows = json.optJSONArray("ROWS");
            items = new ArrayList<TPF3003ResponseDetailItem>();
            if (keys != null && keys.length() > 0 && rows != null && rows.length() > 0) {
                for (int i = 0; i < rows.length(); i++) {
                    // Each row is read as an array, and its cells are paired with KEYS by
                    // position, as in the summary loop above.
                    JSONArray row = rows.optJSONArray(i);
                    TPF3003ResponseDetailItem tempItem = new TPF3003ResponseDetailItem();
                    for (int j = 0; j < row.length(); j++) {
                        String key = keys.optString(j, "");
                        String value = row.optString(j, "");
                        // Example: KEYS ["D1","D20"] with ROWS [["X","5"]] gives one detail item
                        // with d1 = "X" and d20 = "5". D20 also appears in the summary table, but
                        // the two values are stored in separate objects.
                        if (key.equals("D55")) {
                            tempItem.d55 = value;
                            continue;
                        }
                        if (key.equals("D13")) {
                            tempItem.d13 = value;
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
                        if (key.equals("D6")) {
                            tempItem.d6 = value;
                            continue;
                        }
                        if (key.equals("D7")) {
                            tempItem.d7 = value;
                            continue;
                        }
                        if (key.equals("C7")) {
                            tempItem.c7 = value;
                            continue;
                        }
                        if (key.equals("D8")) {
                            tempItem.d8 = value;
                            continue;
                        }
                        if (key.equals("D9")) {
                            tempItem.d9 = value;
                            continue;
                        }
                        if (key.equals("D10")) {
                            tempItem.d10 = value;
                            continue;
                        }
                        if (key.equals("D11")) {
                            tempItem.d11 = value;
                            continue;
                        }
                        if (key.equals("D12")) {
                            tempItem.d12 = value;
                            continue;
                        }
                        if (key.equals("D31")) {
                            tempItem.d31 = value;
                            continue;
                        }
                        if (key.equals("D20")) {
                            tempItem.d20 = value;
                            continue;
                        }
                        if (key.equals("D43")) {
                            tempItem.d43 = value;
                            continue;
                        }
                        if (key.equals("D44")) {
                            tempItem.d44 = value;
                            continue;
                        }
                        if (key.equals("D36")) {
                            tempItem.d36 = value;
                            continue;
                        }
                        if (key.equals("D37")) {
                            tempItem.d37 = value;
                            continue;
                        }
                        if (key.equals("D40")) {
                            tempItem.d40 = value;
                            continue;
                        }
                        if (key.equals("D41")) {
                            tempItem.d41 = value;
                            continue;
                        }
                        if (key.equals("D16")) {
                            tempItem.d16 = value;
                            continue;
                        }
                        if (key.equals("D17")) {
                            tempItem.d17 = value;
                            continue;
                        }
                    }
                    // Each ROWS entry becomes one detail item, so items follows ROWS in count and
                    // order.
                    items.add(tempItem);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
