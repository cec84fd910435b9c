/*
 * Reads a columnar reply into a list of TPF3091ResponseItem objects. KEYS names the columns, and
 * each ROWS entry is an array of values in the same order. parser() copies each cell into the item
 * field named by the key at its index and appends one item per row. A JSONException is printed,
 * and items is then set to null.
 */
package com.drateto.api.trade.response.futuresoption;

import com.drateto.api.trade.object.futuresoption.TPF3091ResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保證金試算
 */
public class TPF3091Response extends TPResponse<TPF3091Response> {
    /**
     * Null before the first parse and after a failed one. After a successful parse it is a list,
     * empty when KEYS or ROWS is missing or empty.
     */
    public ArrayList<TPF3091ResponseItem> items;

    /**
     * Builds items from KEYS/ROWS and returns this. A JSON error is only printed, and unparseable
     * text sets items to null.
     */
    @Override
    public TPF3091Response parser() {
        try {
            JSONObject json = new JSONObject(responseText);
            JSONArray keys = json.optJSONArray("KEYS");
            JSONArray rows = json.optJSONArray("ROWS");
            items = new ArrayList<TPF3091ResponseItem>();
            // Rows are read only when KEYS and ROWS both exist and are non-empty.
            if (keys != null && keys.length() > 0 && rows != null && rows.length() > 0) {
                for (int i = 0; i < rows.length(); i++) {
                    JSONArray row = rows.optJSONArray(i);
                    TPF3091ResponseItem tempItem = new TPF3091ResponseItem();
                    // Cells past the end of KEYS get key "" and are ignored, and a short row
                    // leaves its later fields untouched.
                    for (int j = 0; j < row.length(); j++) {
                        String key = keys.optString(j, "");
                        String value = row.optString(j, "");
                        // Example: KEYS ["D94","DA1","CA1"] with ROWS [["10","20","30"]] gives one
                        // item with d94 = "10", da1 = "20" and ca1 = "30". Unmatched keys are
                        // skipped, and a repeated key keeps its later column.
                        if (key.equals("D94")) {
                            tempItem.d94 = value;
                            continue;
                        }
                        if (key.equals("D95")) {
                            tempItem.d95 = value;
                            continue;
                        }
                        if (key.equals("D96")) {
                            tempItem.d96 = value;
                            continue;
                        }
                        if (key.equals("D97")) {
                            tempItem.d97 = value;
                            continue;
                        }
                        if (key.equals("D20")) {
                            tempItem.d20 = value;
                            continue;
                        }
                        if (key.equals("D98")) {
                            tempItem.d98 = value;
                            continue;
                        }
                        if (key.equals("D99")) {
                            tempItem.d99 = value;
                            continue;
                        }
                        if (key.equals("DA0")) {
                            tempItem.da0 = value;
                            continue;
                        }
                        if (key.equals("DA1")) {
                            tempItem.da1 = value;
                            continue;
                        }
                        if (key.equals("CA1")) {
                            tempItem.ca1 = value;
                            continue;
                        }
                        if (key.equals("DA2")) {
                            tempItem.da2 = value;
                            continue;
                        }
                        if (key.equals("DA3")) {
                            tempItem.da3 = value;
                            continue;
                        }
                        if (key.equals("DA4")) {
                            tempItem.da4 = value;
                            continue;
                        }
                    }
                    // Each row adds one item, so items has as many entries as ROWS, in the same
                    // order.
                    items.add(tempItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // This clears any list from an earlier call, so callers must handle a null items.
            items = null;
        }
        return this;
    }
}
