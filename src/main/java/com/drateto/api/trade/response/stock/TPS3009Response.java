/*
 * Parses a KEYS/ROWS JSON reply into TPS3009ResponseItem objects, one per row. Each cell is copied
 * as text into the field named by the KEYS entry at the same index. It has no count check, so rows
 * are read whenever both arrays are present and non-empty.
 */
package com.drateto.api.trade.response.stock;

import com.drateto.api.trade.object.stock.TPS3009ResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TPS3009Response extends TPResponse<TPS3009Response> {
    /**
     * Set by parser(). It is null before parser() runs. It is empty when KEYS or ROWS is missing
     * or empty, and otherwise holds one entry per ROWS entry.
     */
    public List<TPS3009ResponseItem> items;

    @Override
    public TPS3009Response parser() {
        try {
            // A body that is not a JSON object throws here, before items is reassigned, and the
            // catch below sets items to null.
            JSONObject object = new JSONObject(responseText);
            JSONArray keys = object.optJSONArray("KEYS");
            JSONArray values = object.optJSONArray("ROWS");
            items = new ArrayList<>();

            String key, value;
            // Both checks must pass before any row is read. An empty KEYS array with a non-empty
            // ROWS still gives an empty list, because the cells cannot be named.
            if (keys != null && keys.length() > 0) {
                if (values != null && values.length() > 0) {
                    for (int i = 0; i < values.length(); i++) {
                        // Each ROWS entry is read as an array of cells in KEYS order.
                        JSONArray items_array = values.optJSONArray(i);
                        TPS3009ResponseItem item = new TPS3009ResponseItem();
                        // Cells beyond the end of KEYS get the key "" and are ignored. A row
                        // shorter than KEYS leaves the remaining fields untouched.
                        for (int j = 0; j < items_array.length(); j++) {
                            key = keys.optString(j, "");
                            value = items_array.optString(j, "");
                            // Case matters here: "DAa" and "DAA" are different keys, and only the
                            // first has a branch in this chain. If a column name repeats in KEYS,
                            // the later cell overwrites the earlier one.
                            if (key.equals("DAU")) {
                                item.dau = value;
                            }
                            else if (key.equals("DAV")) {
                                item.dav = value;
                            }
                            else if (key.equals("DAW")) {
                                item.daw = value;
                            }
                            else if (key.equals("DAX")) {
                                item.dax = value;
                            }
                            else if (key.equals("DAY")) {
                                item.day = value;
                            }
                            else if (key.equals("DAZ")) {
                                item.daz = value;
                            }
                            else if (key.equals("DAa")) {
                                item.daa = value;
                            }
                            else if (key.equals("DAb")) {
                                item.dab = value;
                            }
                            else if (key.equals("DAc")) {
                                item.dac = value;
                            }
                            else if (key.equals("DAd")) {
                                item.dad = value;
                            }
                            else if (key.equals("DAe")) {
                                item.dae = value;
                            }
                            else if (key.equals("DAf")) {
                                item.daf = value;
                            }
                            else if (key.equals("DAg")) {
                                item.dag = value;
                            }
                            else if (key.equals("DAh")) {
                                item.dah = value;
                            }
                            else if (key.equals("DAi")) {
                                item.dai = value;
                            }
                            else if (key.equals("DAj")) {
                                item.daj = value;
                            }
                        }
                        // The item is added even when none of its cells matched a known key.
                        items.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            // The exception is only printed; callers see the failure through items being null.
            e.printStackTrace();
            items = null;
        }
        return this;
    }
}
