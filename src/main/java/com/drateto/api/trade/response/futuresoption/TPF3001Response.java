/*
 * Turns a columnar JSON reply into a list of TPF3001ResponseItem objects. The reply holds a KEYS
 * array of column names and a ROWS array of rows, and each row is an array of values in the same
 * column order. parser() pairs each value with the key at the same index and copies it into the
 * item field of that name. Every successful call replaces items with a new list, and the method
 * returns this so it can be chained.
 */
package com.drateto.api.trade.response.futuresoption;

import com.drateto.api.trade.object.futuresoption.TPF3001ResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TPF3001Response extends TPResponse<TPF3001Response> {
    /**
     * 委託查詢-歸戶
     */
    public ArrayList<TPF3001ResponseItem> items;

    /**
     * Parses responseText, which is inherited from TPResponse. If the text is not a JSON object,
     * the exception is printed and nothing is thrown, and items keeps its earlier value because it
     * is only reassigned after parsing succeeds.
     */
    @Override
    public TPF3001Response parser() {
        try {
            JSONObject json = new JSONObject(responseText);
            JSONArray keys = json.optJSONArray("KEYS");
            JSONArray rows = json.optJSONArray("ROWS");
            // The list is created before the check below, so a reply with no rows gives an empty
            // list rather than null.
            items = new ArrayList<TPF3001ResponseItem>();
            // Both arrays must be present and non-empty, otherwise no row is read.
            if (keys != null && keys.length() > 0 && rows != null && rows.length() > 0) {
                for (int i = 0; i < rows.length(); i++) {
                    JSONArray row = rows.optJSONArray(i);
                    TPF3001ResponseItem item = new TPF3001ResponseItem();
                    // The loop runs over the row's own length, not the key count. A cell past the
                    // last key gets key "", matches no branch, and is dropped. Example: KEYS
                    // ["D1","C1"] with row ["A","B","X"] gives d1 = "A" and c1 = "B", and "X" is
                    // ignored.
                    for (int j = 0; j < row.length(); j++) {
                        String key = keys.optString(j, "");
                        // A JSON null cell becomes "" rather than null.
                        String value = row.optString(j, "");
                        // Keys are matched exactly and case-sensitively. A key with no branch is
                        // skipped, and any item field whose key is absent from KEYS is left
                        // untouched. If KEYS repeats a name, the later column overwrites the
                        // earlier one.
                        if (key.equals("D1")) {
                            item.d1 = value;
                            continue;
                        }
                        if (key.equals("C1")) {
                            item.c1 = value;
                            continue;
                        }
                        if (key.equals("D2")) {
                            item.d2 = value;
                            continue;
                        }
                        if (key.equals("D3")) {
                            item.d3 = value;
                            continue;
                        }
                        if (key.equals("D4")) {
                            item.d4 = value;
                            continue;
                        }
                        if (key.equals("D5")) {
                            item.d5 = value;
                            continue;
                        }
                        if (key.equals("D6")) {
                            item.d6 = value;
                            continue;
                        }
                        if (key.equals("D7")) {
                            item.d7 = value;
                            continue;
                        }
                        if (key.equals("C7")) {
                            item.c7 = value;
                            continue;
                        }
                        if (key.equals("D8")) {
                            item.d8 = value;
                            continue;
                        }
                        if (key.equals("D9")) {
                            item.d9 = value;
                            continue;
                        }
                        if (key.equals("D10")) {
                            item.d10 = value;
                            continue;
                        }
                        if (key.equals("D11")) {
                            item.d11 = value;
                            continue;
                        }
                        if (key.equals("D12")) {
                            item.d12 = value;
                            continue;
                        }
                        if (key.equals("D14")) {
                            item.d14 = value;
                            continue;
                        }
                        if (key.equals("D15")) {
                            item.d15 = value;
                            continue;
                        }
                        if (key.equals("D16")) {
                            item.d16 = value;
                            continue;
                        }
                        if (key.equals("D18")) {
                            item.d18 = value;
                            continue;
                        }
                        if (key.equals("D25")) {
                            item.d25 = value;
                            continue;
                        }
                        if (key.equals("D26")) {
                            item.d26 = value;
                            continue;
                        }
                        if (key.equals("D28")) {
                            item.d28 = value;
                            continue;
                        }
                        if (key.equals("D35")) {
                            item.d35 = value;
                            continue;
                        }
                        if (key.equals("D48")) {
                            item.d48 = value;
                            continue;
                        }
                        if (key.equals("D57")) {
                            item.d57 = value;
                            continue;
                        }
                        if (key.equals("D55")) {
                            item.d55 = value;
                            continue;
                        }
                    }
                    // Every row becomes an item, even one whose keys all went unmatched, so items
                    // follows ROWS one-to-one and in the same order.
                    items.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
