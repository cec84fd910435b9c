/*
 * Parses a KEYS/ROWS JSON reply into TPS3013ResponseItem objects and keeps only the D33, DAA and
 * DAB columns of each row. A reply that is not a JSON object leaves items unchanged.
 */
package com.drateto.api.trade.response.stock;

import com.drateto.api.trade.object.stock.TPS3013ResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TPS3013Response extends TPResponse<TPS3013Response> {
    public List<TPS3013ResponseItem> items;

    @Override
    public TPS3013Response parser() {
        try {
            JSONObject object = new JSONObject(responseText);
            JSONArray keys = object.optJSONArray("KEYS");
            JSONArray values = object.optJSONArray("ROWS");
            items = new ArrayList<>();

            String key, value;
            // A missing or empty KEYS or ROWS gives an empty list.
            if (keys != null && keys.length() > 0) {
                if (values != null && values.length() > 0) {
                    for (int i = 0; i < values.length(); i++) {
                        JSONArray items_array = values.optJSONArray(i);
                        TPS3013ResponseItem item = new TPS3013ResponseItem();
                        for (int j = 0; j < items_array.length(); j++) {
                            key = keys.optString(j, "");
                            value = items_array.optString(j, "");
                            // Keys are matched by index and by case. KEYS ["DAA","X"] with a row
                            // ["4","5"] sets daa "4" and drops "5", and a key "DAa" would match
                            // nothing.
                            if (key.equals("D33")) {
                                item.d33 = value;
                            }
                            else if (key.equals("DAA")) {
                                item.daa = value;
                            }
                            else if (key.equals("DAB")) {
                                item.dab = value;
                            }
                        }
                        // One item is added per row, even when its cells matched none of the three
                        // columns.
                        items.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this;
    }
}
