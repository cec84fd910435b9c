/*
 * Parses a KEYS/ROWS JSON reply into TPS3017ResponseItem objects, keeping only the D66 column of
 * each row. A body that is not a JSON object sets items to null. A missing or empty KEYS or ROWS
 * gives an empty list.
 */
package com.drateto.api.trade.response.stock;

import com.drateto.api.trade.object.stock.TPS3017ResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TPS3017Response extends TPResponse<TPS3017Response> {
    public List<TPS3017ResponseItem> items;

    @Override
    public TPS3017Response parser() {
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
                        TPS3017ResponseItem item = new TPS3017ResponseItem();
                        // Only a cell whose column is named D66 is stored. With KEYS ["D66"] and a
                        // row ["12","x"], d66 is "12", and the second cell, whose key is "", is
                        // dropped.
                        for (int j = 0; j < items_array.length(); j++) {
                            key = keys.optString(j, "");
                            value = items_array.optString(j, "");
                            if (key.equals("D66")) {
                                item.d66 = value;
                            }
                        }
                        // Each ROWS entry yields one item, even when it has no D66 cell.
                        items.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            items = null;
        }
        return this;
    }
}
