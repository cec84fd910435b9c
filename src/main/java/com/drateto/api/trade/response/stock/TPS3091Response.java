/*
 * Fills each item by walking its row's cells and matching the column name at the same index
 * against a fixed set of names. The items go into the public items list, which callers read after
 * parser() returns this. responseText must be set before parser() is called, since it is the only
 * input read.
 */
package com.drateto.api.trade.response.stock;

import com.drateto.api.trade.object.stock.TPS3091ResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one item per ROWS entry, with each cell named by the KEYS entry at the same index. An
 * absent or empty KEYS or ROWS gives an empty list. A body that is not a JSON object sets items to
 * null.
 */
public class TPS3091Response extends TPResponse<TPS3091Response> {
    /**
     * Null before parser() runs. Each successful call assigns a fresh list, so a second parse
     * replaces the entries rather than appending to them.
     */
    public List<TPS3091ResponseItem> items;

    @Override
    public TPS3091Response parser() {
        try {
            JSONObject object = new JSONObject(responseText);
            JSONArray keys = object.optJSONArray("KEYS");
            JSONArray values = object.optJSONArray("ROWS");
            items = new ArrayList<>();

            String key, value;
            if (keys != null && keys.length() > 0) {
                if (values != null && values.length() > 0) {
                    for (int i = 0; i < values.length(); i++) {
                        // Each ROWS entry is read as an array of cells in KEYS order.
                        JSONArray items_array = values.optJSONArray(i);
                        TPS3091ResponseItem item = new TPS3091ResponseItem();
                        // Cells past the end of KEYS get "" as their key and are dropped. A row
                        // shorter than KEYS leaves the later fields untouched.
                        for (int j = 0; j < items_array.length(); j++) {
                            key = keys.optString(j, "");
                            // Numbers and other non-string cells become their text form.
                            value = items_array.optString(j, "");
                            // Matching is exact and case-sensitive. With KEYS ["C1","D93"] and a
                            // row ["A","7"], c1 is "A" and d93 is "7". A repeated column name lets
                            // the later cell overwrite the earlier one.
                            if (key.equals("C1")) {
                                item.c1 = value;
                            }
                            else if (key.equals("DA1")) {
                                item.da1 = value;
                            }
                            else if (key.equals("D93")) {
                                item.d93 = value;
                            }
                            else if (key.equals("D94")) {
                                item.d94 = value;
                            }
                            else if (key.equals("DA2")) {
                                item.da2 = value;
                            }
                            else if (key.equals("D91")) {
                                item.d91 = value;
                            }
                            else if (key.equals("D92")) {
                                item.d92 = value;
                            }
                            else if (key.equals("D96")) {
                                item.d96 = value;
                            }
                            else if (key.equals("D95")) {
                                item.d95 = value;
                            }
                            else if (key.equals("D98")) {
                                item.d98 = value;
                            }
                            else if (key.equals("DA3")) {
                                item.da3 = value;
                            }
                        }
                        // One item is added per ROWS entry, whether or not its cells matched.
                        items.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, and it does so before items is
            // reassigned.
            e.printStackTrace();
            items = null;
        }
        return this;
    }
}
