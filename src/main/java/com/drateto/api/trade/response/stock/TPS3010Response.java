/*
 * Parses a reply that holds two tables: TKEYS with TROWS becomes totalItems, and KEYS with ROWS
 * becomes items. parser() first requires a TCOUNT entry and then builds the totals list and the
 * row list in that order. Within each table, every cell is matched to its column name by position.
 * Callers set responseText, call parser(), and read both public lists from the returned object.
 */
package com.drateto.api.trade.response.stock;

import com.drateto.api.trade.object.stock.TPS3010ResponseItem;
import com.drateto.api.trade.object.stock.TPS3010TotalResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TPS3010Response extends TPResponse<TPS3010Response> {
    /**
     * Filled from TROWS. Only the T75 column is kept, so each total item gets at most that one
     * field.
     */
    public List<TPS3010TotalResponseItem> totalItems;
    public List<TPS3010ResponseItem> items;

    @Override
    public TPS3010Response parser() {
        try {
            JSONObject object = new JSONObject(responseText);
            // Checks presence only and discards the value. A missing TCOUNT throws into the catch
            // before either list is created.
            object.getString("TCOUNT");

            //TOTAL
            JSONArray totalKeys = object.optJSONArray("TKEYS");
            JSONArray totalValues = object.optJSONArray("TROWS");
            totalItems = new ArrayList<>();


            String totalKey, totalValue;
            // Totals are read only when both TKEYS and TROWS are present and non-empty; otherwise
            // totalItems stays an empty list.
            if (totalKeys != null && totalKeys.length() > 0) {
                if (totalValues != null && totalValues.length() > 0) {
                    for (int i = 0; i < totalValues.length(); i++) {
                        JSONArray items_array = totalValues.optJSONArray(i);
                        TPS3010TotalResponseItem totalItem = new TPS3010TotalResponseItem();
                        // Cells are named by index. For TKEYS ["T75"] and a TROWS entry ["1000"],
                        // the total item gets t75 "1000"; other columns are skipped.
                        for (int j = 0; j < items_array.length(); j++) {
                            totalKey = totalKeys.optString(j, "");
                            totalValue = items_array.optString(j, "");
                            if (totalKey.equals("T75")) {
                                totalItem.t75 = totalValue;
                            }

                        }
                        // One total item is added per TROWS entry, so several total rows give
                        // several entries.
                        totalItems.add(totalItem);
                    }
                }
            }


            // The row table is read after the totals, whether or not any totals were found.
            JSONArray keys = object.optJSONArray("KEYS");
            JSONArray values = object.optJSONArray("ROWS");
            items = new ArrayList<>();

            String key, value;
            if (keys != null && keys.length() > 0) {
                if (values != null && values.length() > 0) {
                    for (int i = 0; i < values.length(); i++) {
                        JSONArray items_array = values.optJSONArray(i);
                        TPS3010ResponseItem item = new TPS3010ResponseItem();
                        // Extra cells past the end of KEYS get the key "" and match nothing.
                        for (int j = 0; j < items_array.length(); j++) {
                            key = keys.optString(j, "");
                            value = items_array.optString(j, "");
                            // Unmatched keys are skipped silently, and matching is case-sensitive.
                            // Example: KEYS ["D33","D1"] and a row ["9","AB"] give d33 "9" and d1
                            // "AB".
                            if (key.equals("D33")) {
                                item.d33 = value;
                            }
                            else if (key.equals("D1")) {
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
                            else if (key.equals("D31")) {
                                item.d31 = value;
                            }
                            else if (key.equals("D47")) {
                                item.d47 = value;
                            }
                            else if (key.equals("D10")) {
                                item.d10 = value;
                            }
                            else if (key.equals("D89")) {
                                item.d89 = value;
                            }
                            else if (key.equals("D75")) {
                                item.d75 = value;
                            }
                            else if (key.equals("D76")) {
                                item.d76 = value;
                            }
                        }
                        // One item is added per ROWS entry, whether or not its cells matched.
                        items.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            // Neither list is reset here. Only the constructor and getString can throw, and both
            // run before either list is assigned. So after a failure both lists keep what they
            // held before parser() ran, which is null for a fresh object.
            e.printStackTrace();
        }
        return this;
    }
}
