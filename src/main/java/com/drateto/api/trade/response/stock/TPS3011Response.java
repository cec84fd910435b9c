/*
 * Parses a reply that carries a totals table (TKEYS/TROWS) and a detail table (KEYS/ROWS) into
 * totalItems and items. parser() first checks that TCOUNT exists, then builds the totals and then
 * the rows. Each cell goes to the field named by the column at the same index, and unknown columns
 * are dropped. The totals use a fixed mapping from their column names onto differently named
 * fields of TPS3011TotalResponseItem. Callers set responseText, call parser(), and then read the
 * two public lists.
 */
package com.drateto.api.trade.response.stock;

import com.drateto.api.trade.object.stock.TPS3011ResponseItem;
import com.drateto.api.trade.object.stock.TPS3011TotalResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TPS3011Response extends TPResponse<TPS3011Response> {
    /**
     * Null until parser() gets past the TCOUNT check. After that it holds one entry per TROWS
     * entry, or is empty when TKEYS or TROWS is absent or empty.
     */
    public List<TPS3011TotalResponseItem> totalItems;
    /**
     * Null after a failed parse. Otherwise it holds one entry per ROWS entry, or is empty when
     * KEYS or ROWS is absent or empty.
     */
    public List<TPS3011ResponseItem> items;

    @Override
    public TPS3011Response parser() {
        try {
            JSONObject object = new JSONObject(responseText);
            // Only checks presence. A reply without TCOUNT throws here, before either list is
            // assigned; the catch below sets items to null. The returned string is not used.
            object.getString("TCOUNT");

            //TOTAL
            JSONArray totalKeys = object.optJSONArray("TKEYS");
            JSONArray totalValues = object.optJSONArray("TROWS");
            // Built before the detail table. Once this line runs, no later step throws
            // JSONException, so both lists end non-null.
            totalItems = new ArrayList<>();


            String totalKey, totalValue;
            // A TROWS array without TKEYS gives no totals, since the cells cannot be named.
            if (totalKeys != null && totalKeys.length() > 0) {
                if (totalValues != null && totalValues.length() > 0) {
                    for (int i = 0; i < totalValues.length(); i++) {
                        // Each TROWS entry is read as an array of cells in TKEYS order.
                        JSONArray items_array = totalValues.optJSONArray(i);
                        TPS3011TotalResponseItem totalItem = new TPS3011TotalResponseItem();
                        for (int j = 0; j < items_array.length(); j++) {
                            totalKey = totalKeys.optString(j, "");
                            totalValue = items_array.optString(j, "");
                            // Column names differ from field names here. For example, TKEYS
                            // ["T66","T31"] with a TROWS entry ["5","7"] sets tPay "5" and tMoney
                            // "7".
                            if (totalKey.equals("T66")) {
                                totalItem.tPay = totalValue;
                            }
                            else if (totalKey.equals("T31")) {
                                totalItem.tMoney = totalValue;
                            }
                            else if (totalKey.equals("TBY")) {
                                totalItem.bMoney = totalValue;
                            }
                            else if (totalKey.equals("TBZ")) {
                                totalItem.sMoney = totalValue;
                            }
                            else if (totalKey.equals("TBa")) {
                                totalItem.m01 = totalValue;
                            }
                            else if (totalKey.equals("TBb")) {
                                totalItem.m02 = totalValue;
                            }
                            else if (totalKey.equals("T75")) {
                                totalItem.tMake = totalValue;
                            }
                        }
                        // One total item is added per TROWS entry even if none of its columns is
                        // recognised.
                        totalItems.add(totalItem);
                    }
                }
            }


            // The detail table is read regardless of what the totals table contained.
            JSONArray keys = object.optJSONArray("KEYS");
            JSONArray values = object.optJSONArray("ROWS");
            items = new ArrayList<>();

            String key, value;
            if (keys != null && keys.length() > 0) {
                if (values != null && values.length() > 0) {
                    for (int i = 0; i < values.length(); i++) {
                        JSONArray items_array = values.optJSONArray(i);
                        TPS3011ResponseItem item = new TPS3011ResponseItem();
                        // The loop runs over the row's cells. Cells past the end of KEYS get "" as
                        // their key and are dropped, and a short row leaves the remaining fields
                        // untouched.
                        for (int j = 0; j < items_array.length(); j++) {
                            key = keys.optString(j, "");
                            // Non-string cells are converted to their text form, so 3 becomes "3".
                            value = items_array.optString(j, "");
                            // Matching is exact and case-sensitive. A column name repeated in KEYS
                            // means the later cell overwrites the earlier one.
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
                            else if (key.equals("D10")) {
                                item.d10 = value;
                            }
                            else if (key.equals("D7")) {
                                item.d7 = value;
                            }
                            else if (key.equals("D66")) {
                                item.d66 = value;
                            }
                            else if (key.equals("D31")) {
                                item.d31 = value;
                            }
                            else if (key.equals("D48")) {
                                item.d48 = value;
                            }
                            else if (key.equals("D49")) {
                                item.d49 = value;
                            }
                            else if (key.equals("D67")) {
                                item.d67 = value;
                            }
                            else if (key.equals("D68")) {
                                item.d68 = value;
                            }
                            else if (key.equals("D73")) {
                                item.d73 = value;
                            }
                            else if (key.equals("D74")) {
                                item.d74 = value;
                            }
                            else if (key.equals("D23")) {
                                item.d23 = value;
                            }
                            else if (key.equals("D75")) {
                                item.d75 = value;
                            }
                            else if (key.equals("D76")) {
                                item.d76 = value;
                            }
                            else if (key.equals("D45")) {
                                item.d45 = value;
                            }
                            else if (key.equals("D69")) {
                                item.d69 = value;
                            }
                            else if (key.equals("D70")) {
                                item.d70 = value;
                            }
                            else if (key.equals("D71")) {
                                item.d71 = value;
                            }
                            else if (key.equals("D72")) {
                                item.d72 = value;
                            }
                        }
                        // One item is added per ROWS entry, so items ends with the same length as
                        // ROWS.
                        items.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            // Reached only from the JSONObject constructor or the TCOUNT check, both of which run
            // before any list is built.
            e.printStackTrace();
            // Only items is cleared. totalItems keeps whatever it held before parser() ran, which
            // is null for a fresh object.
            items = null;
        }
        return this;
    }
}
