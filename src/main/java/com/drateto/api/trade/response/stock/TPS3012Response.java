/*
 * Turns a KEYS/ROWS JSON reply into a list of TPS3012ResponseItem objects, one item per ROWS
 * entry. Each cell is stored as text in the field named by the column at the same index. parser()
 * works on the inherited responseText and returns this after filling items.
 */
package com.drateto.api.trade.response.stock;

import com.drateto.api.trade.object.stock.TPS3012ResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TPS3012Response extends TPResponse<TPS3012Response> {
    /**
     * After a successful parse it holds one entry per ROWS entry, or is empty when KEYS or ROWS is
     * absent or empty. A parse failure leaves it unchanged.
     */
    public List<TPS3012ResponseItem> items;

    @Override
    public TPS3012Response parser() {
        try {
            JSONObject object = new JSONObject(responseText);
            // An absent or non-array KEYS or ROWS gives null here rather than an exception.
            JSONArray keys = object.optJSONArray("KEYS");
            JSONArray values = object.optJSONArray("ROWS");
            items = new ArrayList<>();

            String key, value;
            // Rows are read only when both arrays are non-empty.
            if (keys != null && keys.length() > 0) {
                if (values != null && values.length() > 0) {
                    for (int i = 0; i < values.length(); i++) {
                        JSONArray items_array = values.optJSONArray(i);
                        TPS3012ResponseItem item = new TPS3012ResponseItem();
                        // A row with more cells than KEYS has its extra cells dropped, since their
                        // key is "". A shorter row leaves the later fields untouched.
                        for (int j = 0; j < items_array.length(); j++) {
                            key = keys.optString(j, "");
                            value = items_array.optString(j, "");
                            // Example: KEYS ["D1","DA5"] and a row ["X","3"] give d1 "X" and da5
                            // "3". Any other column name is ignored, and matching is
                            // case-sensitive.
                            if (key.equals("D1")) {
                                item.d1 = value;
                            }
                            else if (key.equals("C1")) {
                                item.c1 = value;
                            }
                            else if (key.equals("D2")) {
                                item.d2 = value;
                            }
                            else if (key.equals("D36")) {
                                item.d36 = value;
                            }
                            else if (key.equals("D37")) {
                                item.d37 = value;
                            }
                            else if (key.equals("D38")) {
                                item.d38 = value;
                            }
                            else if (key.equals("D30")) {
                                item.d30 = value;
                            }
                            else if (key.equals("D45")) {
                                item.d45 = value;
                            }
                            else if (key.equals("DA5")) {
                                item.da5 = value;
                            }
                            else if (key.equals("DA6")) {
                                item.da6 = value;
                            }
                            else if (key.equals("DA7")) {
                                item.da7 = value;
                            }
                            else if (key.equals("DA8")) {
                                item.da8 = value;
                            }
                            else if (key.equals("DA9")) {
                                item.da9 = value;
                            }
                            else if (key.equals("D42")) {
                                item.d42 = value;
                            }
                            else if (key.equals("D43")) {
                                item.d43 = value;
                            }
                            else if (key.equals("D10")) {
                                item.d10 = value;
                            }
                        }
                        // An item is added per row even if none of its cells matched.
                        items.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            // items stays as it was before parser() ran, which is null for a fresh object. The
            // constructor is the only call here that throws, and it runs before items is assigned.
            e.printStackTrace();
        }
        return this;
    }
}
