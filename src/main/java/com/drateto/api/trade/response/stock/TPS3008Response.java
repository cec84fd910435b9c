/*
 * Turns a JSON reply that has a KEYS array of column names and a ROWS array of rows into a list of
 * TPS3008ResponseItem objects. parser() reads the inherited responseText and count fields and
 * fills items, which callers read after it returns this. Each row cell goes, as text, into the
 * item field for the column name at the same index.
 */
package com.drateto.api.trade.response.stock;

import com.drateto.api.trade.object.stock.TPS3008ResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TPS3008Response extends TPResponse<TPS3008Response> {
    /**
     * Rebuilt by each parser() call. It is empty when count is 0 or when KEYS or ROWS is missing
     * or empty, and otherwise holds one entry per ROWS entry.
     */
    public List<TPS3008ResponseItem> items;

    @Override
    public TPS3008Response parser() {
        try {
            // If responseText is not a JSON object, this throws before items is reassigned, and
            // the catch below sets items to null.
            JSONObject object = new JSONObject(responseText);
            // optJSONArray gives null rather than throwing when KEYS or ROWS is absent or not an
            // array, so such a reply ends with an empty list, not null.
            JSONArray keys = object.optJSONArray("KEYS");
            JSONArray values = object.optJSONArray("ROWS");
            items = new ArrayList<>();

            // When the inherited count is 0, rows are skipped, so items stays empty even if ROWS
            // holds entries.
            if (count == 0) {
                return this;
            }

            String key, value;
            if (keys != null && keys.length() > 0) {
                if (values != null && values.length() > 0) {
                    for (int i = 0; i < values.length(); i++) {
                        JSONArray items_array = values.optJSONArray(i);
                        TPS3008ResponseItem item = new TPS3008ResponseItem();
                        // Loops over the row's cells, not over the keys. Cells past the end of
                        // KEYS get "" as their key and are dropped, and a shorter row leaves the
                        // later fields untouched.
                        for (int j = 0; j < items_array.length(); j++) {
                            key = keys.optString(j, "");
                            // Non-string cells are turned into text, so 12.5 becomes "12.5".
                            value = items_array.optString(j, "");
                            // Matching is exact and case-sensitive, and an unknown key is ignored.
                            // Example: KEYS ["D1","C1","XX"] and a row ["A","B","C"] give d1 "A"
                            // and c1 "B", and "C" is discarded.
                            if (key.equals("D1")) {
                                item.d1 = value;
                            }
                            else if (key.equals("C1")) {
                                item.c1 = value;
                            }
                            else if (key.equals("D2")) {
                                item.d2 = value;
                            }
                            else if (key.equals("D3")) {
                                item.d3 = value;
                            }
                            else if (key.equals("D46")) {
                                item.d46 = value;
                            }
                            else if (key.equals("D56")) {
                                item.d56 = value;
                            }
                            else if (key.equals("D55")) {
                                item.d55 = value;
                            }
                            else if (key.equals("D33")) {
                                item.d33 = value;
                            }
                            else if (key.equals("D10")) {
                                item.d10 = value;
                            }
                            else if (key.equals("D38")) {
                                item.d38 = value;
                            }
                            else if (key.equals("D40")) {
                                item.d40 = value;
                            }
                            else if (key.equals("D52")) {
                                item.d52 = value;
                            }
                            else if (key.equals("D70")) {
                                item.d70 = value;
                            }
                            else if (key.equals("D69")) {
                                item.d69 = value;
                            }
                            else if (key.equals("D72")) {
                                item.d72 = value;
                            }
                            else if (key.equals("D71")) {
                                item.d71 = value;
                            }
                            else if (key.equals("D45")) {
                                item.d45 = value;
                            }
                            else if (key.equals("D23")) {
                                item.d23 = value;
                            }
                        }
                        // One item is added per ROWS entry even if none of its keys matched.
                        items.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor in this block can throw JSONException; the opt calls
            // return defaults instead.
            e.printStackTrace();
            items = null;
        }
        return this;
    }
}
