/*
 * Parses a reply with a totals section (TKEYS/TROWS) and a detail section (KEYS/ROWS) into
 * totalItems and items. The totals keep only the T75 column, while detail rows fill fields of
 * TPS3112ResponseItem named after their keys. A TCOUNT entry must be present, but neither its
 * value nor the inherited count decides whether rows are read; only non-empty key and row arrays
 * do.
 */
package com.drateto.api.trade.response.stock;

import com.drateto.api.trade.object.stock.TPS3112ResponseItem;
import com.drateto.api.trade.object.stock.TPS3112TotalResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TPS3112Response extends TPResponse<TPS3112Response> {
    public List<TPS3112TotalResponseItem> totalItems;
    public List<TPS3112ResponseItem> items;

    @Override
    public TPS3112Response parser() {
        try {
            // A parse failure here or at the TCOUNT lookup below jumps to the catch before either
            // list is reassigned, so both keep their values from any earlier call.
            JSONObject json = new JSONObject(this.responseText);
            // Fails the parse when TCOUNT is missing
            json.getString("TCOUNT");
            JSONArray tKeys = json.optJSONArray("TKEYS");
            JSONArray tRows = json.optJSONArray("TROWS");
            // A fresh list on each call; it ends empty when TKEYS or TROWS is missing or empty.
            totalItems = new ArrayList<TPS3112TotalResponseItem>();

            if(null != tKeys && tKeys.length() > 0 && null != tRows && tRows.length() > 0) {
                for(int i = 0; i < tRows.length() ; i++) {
                    JSONArray item = tRows.optJSONArray(i);
                    TPS3112TotalResponseItem formatedItem = new TPS3112TotalResponseItem();
                    // For TKEYS ["T31","T75"] and row ["800","120"], only t75 is set, to "120";
                    // the T31 value is read and discarded.
                    for(int j = 0; j < item.length(); j++) {
                        String key = tKeys.optString(j, "");
                        String value = item.optString(j, "");
                        if(key.equals("T75")) {
                            formatedItem.t75 = value;
                        }
                    }
                    // Added even when the row has no T75 column, so the list holds one item per
                    // TROWS entry.
                    totalItems.add(formatedItem);
                }
            }

            JSONArray keys = json.optJSONArray("KEYS");
            JSONArray rows = json.optJSONArray("ROWS");
            items = new ArrayList<TPS3112ResponseItem>();

            if(null != keys && keys.length() > 0 && null != rows && rows.length() > 0) {
                for(int i = 0; i < rows.length() ; i++) {
                    JSONArray item = rows.optJSONArray(i);
                    TPS3112ResponseItem formatedItem = new TPS3112ResponseItem();
                    // Values pair with keys by index. An index past the end of KEYS yields an
                    // empty key that matches nothing, and a row shorter than KEYS leaves its later
                    // fields unassigned.
                    for(int j = 0; j < item.length(); j++) {
                        String key = keys.optString(j, "");
                        String value = item.optString(j, "");
                        if(key.equals("D1")) {
                            formatedItem.d1 = value;
                        } else if(key.equals("C1")) {
                            formatedItem.c1 = value;
                        } else if(key.equals("D2")) {
                            formatedItem.d2 = value;
                        } else if(key.equals("D3")) {
                            formatedItem.d3 = value;
                        } else if(key.equals("D7")) {
                            formatedItem.d7 = value;
                        } else if(key.equals("D10")) {
                            formatedItem.d10 = value;
                        } else if(key.equals("D31")) {
                            formatedItem.d31 = value;
                        } else if(key.equals("D48")) {
                            formatedItem.d48 = value;
                        } else if(key.equals("D49")) {
                            formatedItem.d49 = value;
                        } else if(key.equals("D68")) {
                            formatedItem.d68 = value;
                        } else if(key.equals("D67")) {
                            formatedItem.d67 = value;
                        } else if(key.equals("D66")) {
                            formatedItem.d66 = value;
                        } else if(key.equals("D75")) {
                            formatedItem.d75 = value;
                        } else if(key.equals("D76")) {
                            formatedItem.d76 = value;
                        } else if(key.equals("D45")) {
                            formatedItem.d45 = value;
                        } else if(key.equals("DA9")) {
                            formatedItem.da9 = value;
                        }
                    }
                    items.add(formatedItem);
                }
            }
        } catch (JSONException e) {
            // Only logged; this is still returned with whatever lists had been built.
            e.printStackTrace();
        }
        return this;
    }
}
