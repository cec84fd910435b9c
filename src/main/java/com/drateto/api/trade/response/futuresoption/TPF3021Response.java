/*
 * Converts a columnar reply into a list of TPF3021ResponseItem objects. KEYS lists the column
 * names, and each ROWS entry is an array of values in that order. parser() walks the rows and, for
 * each cell, copies the value into the item field named by the key at the same index. The method
 * returns this, and items is replaced by a new list on every call whose text parses as a JSON
 * object.
 */
package com.drateto.api.trade.response.futuresoption;

import com.drateto.api.trade.object.futuresoption.TPF3021ResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 國內未平倉查詢彙總
 */
public class TPF3021Response extends TPResponse<TPF3021Response> {

    /**
     * 國內未平倉查詢彙總
     * 
     */
    public ArrayList<TPF3021ResponseItem> items;

    /**
     * If responseText is not a JSON object, the JSONException is printed rather than thrown, and
     * items keeps its previous value, which is null if no earlier parse succeeded.
     */
    @Override
    public TPF3021Response parser() {
        try {
            JSONObject json = new JSONObject(responseText);
            JSONArray keys = json.optJSONArray("KEYS");
            JSONArray rows = json.optJSONArray("ROWS");
            // Assigned before the check below, so a reply without KEYS or ROWS yields an empty
            // list rather than null.
            items = new ArrayList<TPF3021ResponseItem>();
            // Both arrays must exist and be non-empty; otherwise the method returns with no items.
            if (keys != null && keys.length() > 0 && rows != null && rows.length() > 0) {
                for (int i = 0; i < rows.length(); i++) {
                    // Each ROWS entry is expected to be an array of cells in KEYS order.
                    JSONArray row = rows.optJSONArray(i);
                    TPF3021ResponseItem tempItem = new TPF3021ResponseItem();
                    // The loop covers the row's own length. Cells beyond the end of KEYS pair with
                    // "", match no branch, and are ignored.
                    for (int j = 0; j < row.length(); j++) {
                        String key = keys.optString(j, "");
                        // A JSON null cell is stored as "", not null.
                        String value = row.optString(j, "");
                        // Only the keys tested in these branches are copied, and any other column
                        // is skipped. Example: KEYS ["D20","D62","XX"] with ROWS [["1","2","3"]]
                        // gives one item with d20 = "1" and d62 = "2", and "3" is dropped. A
                        // repeated key keeps the value from its later column.
                        if (key.equals("D20")) {
                            tempItem.d20 = value;
                            continue;
                        }
                        if (key.equals("D62")) {
                            tempItem.d62 = value;
                            continue;
                        }
                        if (key.equals("D63")) {
                            tempItem.d63 = value;
                            continue;
                        }
                        if (key.equals("D64")) {
                            tempItem.d64 = value;
                            continue;
                        }
                        if (key.equals("D65")) {
                            tempItem.d65 = value;
                            continue;
                        }
                        if (key.equals("D66")) {
                            tempItem.d66 = value;
                            continue;
                        }
                        if (key.equals("D45")) {
                            tempItem.d45 = value;
                            continue;
                        }
                        if (key.equals("D42")) {
                            tempItem.d42 = value;
                            continue;
                        }
                        if (key.equals("D67")) {
                            tempItem.d67 = value;
                            continue;
                        }
                        if (key.equals("D68")) {
                            tempItem.d68 = value;
                            continue;
                        }
                        if (key.equals("D69")) {
                            tempItem.d69 = value;
                            continue;
                        }
                        if (key.equals("D70")) {
                            tempItem.d70 = value;
                            continue;
                        }
                        if (key.equals("D71")) {
                            tempItem.d71 = value;
                            continue;
                        }
                        if (key.equals("D72")) {
                            tempItem.d72 = value;
                            continue;
                        }
                        if (key.equals("D73")) {
                            tempItem.d73 = value;
                            continue;
                        }
                        if (key.equals("D74")) {
                            tempItem.d74 = value;
                            continue;
                        }
                        if (key.equals("D76")) {
                            tempItem.d76 = value;
                            continue;
                        }
                        if (key.equals("D77")) {
                            tempItem.d77 = value;
                            continue;
                        }
                        if (key.equals("D78")) {
                            tempItem.d78 = value;
                            continue;
                        }
                        if (key.equals("D79")) {
                            tempItem.d79 = value;
                            continue;
                        }
                        if (key.equals("D80")) {
                            tempItem.d80 = value;
                            continue;
                        }
                        if (key.equals("D81")) {
                            tempItem.d81 = value;
                            continue;
                        }
                        if (key.equals("D82")) {
                            tempItem.d82 = value;
                            continue;
                        }
                        if (key.equals("D83")) {
                            tempItem.d83 = value;
                            continue;
                        }
                        if (key.equals("D84")) {
                            tempItem.d84 = value;
                            continue;
                        }
                        if (key.equals("D85")) {
                            tempItem.d85 = value;
                            continue;
                        }
                        if (key.equals("D86")) {
                            tempItem.d86 = value;
                            continue;
                        }
                        if (key.equals("D88")) {
                            tempItem.d88 = value;
                            continue;
                        }
                        if (key.equals("D89")) {
                            tempItem.d89 = value;
                            continue;
                        }
                        if (key.equals("D90")) {
                            tempItem.d90 = value;
                            continue;
                        }
                        if (key.equals("D91")) {
                            tempItem.d91 = value;
                            continue;
                        }
                        if (key.equals("D92")) {
                            tempItem.d92 = value;
                            continue;
                        }
                        if (key.equals("D93")) {
                            tempItem.d93 = value;
                            continue;
                        }
                    }
                    // One item is added per row, even if none of its cells matched, so items
                    // mirrors ROWS in size and order.
                    items.add(tempItem);
                }
            }
        } catch (JSONException e) {
            // Only printed. The list assigned above is already in place by this point.
            e.printStackTrace();
        }

        // Returning this lets a caller read items right after calling parser().
        return this;
    }
}
