/*
 * Parses a KEYS/ROWS JSON reply into TPS3016ResponseItem objects that each hold a single da4
 * value. A ROWS entry may be an array of cells or a plain value, and both forms give one item.
 */
package com.drateto.api.trade.response.stock;

import com.drateto.api.trade.object.stock.TPS3016ResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TPS3016Response extends TPResponse<TPS3016Response> {
    public List<TPS3016ResponseItem> items;

    @Override
    public TPS3016Response parser() {
        try {
            JSONObject object = new JSONObject(responseText);
            JSONArray keys = object.optJSONArray("KEYS");
            JSONArray values = object.optJSONArray("ROWS");
            items = new ArrayList<>();

            String key, value;
            if (keys != null && keys.length() > 0) {
                if (values != null && values.length() > 0) {
                    for (int i = 0; i < values.length(); i++) {
                        JSONArray items_array = values.optJSONArray(i);
                        TPS3016ResponseItem item = new TPS3016ResponseItem();
                        // optJSONArray returns null for a non-array entry, which sends that row to
                        // the else branch instead of the cell loop.
                        if (items_array != null) {
                            for (int j = 0; j < items_array.length(); j++) {
                                key = keys.optString(j, "");
                                value = items_array.optString(j, "");
                                // Only a DA4 column is kept. With KEYS ["X","DA4"] and a row
                                // ["a","b"], da4 becomes "b".
                                if (key.equals("DA4")) {
                                    item.da4 = value;
                                }
                            }
                        }
                        else {
                            // row given as a plain value instead of an array
                            item.da4 = values.optString(i);
                        }
                        // The plain-value path ignores the KEYS names, but KEYS must still be
                        // non-empty to reach it. ROWS ["A","B"] gives two items with da4 "A" and
                        // "B".
                        items.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            // A failed parse leaves items as it was before.
            e.printStackTrace();
        }
        return this;
    }
}
