/*
 * Builds a list of TPF3005ResponseItem objects from a columnar reply. KEYS names the columns, and
 * each entry of ROWS is an array of values in that order. parser() copies the value at index j of
 * a row into the item field named by the key at index j, and it adds one item per row. Unlike the
 * parsers that keep the old list on failure, this one sets items to null when a JSONException is
 * caught.
 */
package com.drateto.api.trade.response.futuresoption;

import com.drateto.api.trade.object.futuresoption.TPF3005ResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成交查詢-細項
 */
public class TPF3005Response extends TPResponse<TPF3005Response> {
    /**
     * Null before the first parse and after a failed one. Otherwise it holds one item per ROWS
     * entry, and it is empty when KEYS or ROWS is missing or empty.
     */
    public ArrayList<TPF3005ResponseItem> items;

    /**
     * Builds items from the KEYS/ROWS table and returns this. A JSON error is only printed, and if
     * the text itself cannot be parsed, items is set to null.
     */
    @Override
    public TPF3005Response parser() {
        try {
            JSONObject json = new JSONObject(responseText);
            JSONArray keys = json.optJSONArray("KEYS");
            JSONArray rows = json.optJSONArray("ROWS");
            // Assigned before the size check, so a reply with no rows gives an empty list, not
            // null.
            items = new ArrayList<TPF3005ResponseItem>();
            // No row is read unless both KEYS and ROWS are present and non-empty.
            if (keys != null && keys.length() > 0 && rows != null && rows.length() > 0) {
                for (int i = 0; i < rows.length(); i++) {
                    // Each ROWS entry is read as an array, and its cells are matched to KEYS by
                    // index.
                    JSONArray row = rows.optJSONArray(i);
                    TPF3005ResponseItem tempItem = new TPF3005ResponseItem();
                    // The inner loop follows the row's length. Cells past the end of KEYS get key
                    // "" and are ignored, and a row shorter than KEYS leaves its later fields
                    // untouched.
                    for (int j = 0; j < row.length(); j++) {
                        String key = keys.optString(j, "");
                        // A JSON null cell is stored as "" rather than null.
                        String value = row.optString(j, "");
                        // Example: KEYS ["D1","C1","D55"] with ROWS [["A","B","C"]] gives one item
                        // with d1 = "A", c1 = "B" and d55 = "C". The branch order does not matter,
                        // because each key matches at most one branch.
                        if (key.equals("D55")) {
                            tempItem.d55 = value;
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
                        // Matching is exact and case-sensitive, and keys without a branch are
                        // silently dropped. If KEYS repeats a name, the later column overwrites
                        // the earlier value.
                        if (key.equals("D50")) {
                            tempItem.d50 = value;
                            continue;
                        }
                        if (key.equals("D51")) {
                            tempItem.d51 = value;
                            continue;
                        }
                        if (key.equals("D52")) {
                            tempItem.d52 = value;
                            continue;
                        }
                        if (key.equals("D14")) {
                            tempItem.d14 = value;
                            continue;
                        }
                        if (key.equals("D27")) {
                            tempItem.d27 = value;
                            continue;
                        }
                        if (key.equals("D28")) {
                            tempItem.d28 = value;
                            continue;
                        }
                        if (key.equals("D29")) {
                            tempItem.d29 = value;
                            continue;
                        }
                        if (key.equals("D18")) {
                            tempItem.d18 = value;
                            continue;
                        }
                        if (key.equals("D23")) {
                            tempItem.d23 = value;
                            continue;
                        }
                        if (key.equals("D24")) {
                            tempItem.d24 = value;
                            continue;
                        }
                        if (key.equals("D22")) {
                            tempItem.d22 = value;
                            continue;
                        }
                        if (key.equals("D46")) {
                            tempItem.d46 = value;
                            continue;
                        }
                        // C46 and D46, like C47 and D47 below, are separate keys and fill separate
                        // fields.
                        if (key.equals("C46")) {
                            tempItem.c46 = value;
                            continue;
                        }
                        if (key.equals("D47")) {
                            tempItem.d47 = value;
                            continue;
                        }
                        if (key.equals("C47")) {
                            tempItem.c47 = value;
                            continue;
                        }
                        if (key.equals("D21")) {
                            tempItem.d21 = value;
                            continue;
                        }
                        if (key.equals("D48")) {
                            tempItem.d48 = value;
                            continue;
                        }
                        if (key.equals("D33")) {
                            tempItem.d33 = value;
                            continue;
                        }
                        if (key.equals("D34")) {
                            tempItem.d34 = value;
                            continue;
                        }
                        if (key.equals("D53")) {
                            tempItem.d53 = value;
                            continue;
                        }
                        if (key.equals("D49")) {
                            tempItem.d49 = value;
                            continue;
                        }
                        if (key.equals("D58")) {
                            tempItem.d58 = value;
                            continue;
                        }
                        if (key.equals("D30")) {
                            tempItem.d30 = value;
                            continue;
                        }
                        if (key.equals("D16")) {
                            tempItem.d16 = value;
                            continue;
                        }
                    }
                    // Every row adds an item, even when none of its keys matched, so the order of
                    // items follows ROWS.
                    items.add(tempItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A list built partway through is discarded too, so callers must check items for null
            // before using it.
            items = null;
        }
        return this;
    }
}
