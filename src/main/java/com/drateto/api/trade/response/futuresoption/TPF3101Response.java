/*
 * Parses responseText into a list of TPF3101ResponseItem objects, one per row of ROWS. The KEYS
 * array gives the column names, and each cell is matched to its name by position and copied into
 * the item field of the same name. Columns whose names match none of the branches are skipped, and
 * every value is kept as a string.
 */
package com.drateto.api.trade.response.futuresoption;

import com.drateto.api.trade.object.futuresoption.TPF3101ResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package: com.drateto.api.trade.response.futuresoption
 * ClassName: TPF3101Response
 */
public class TPF3101Response extends TPResponse<TPF3101Response> {

    /**
     * Null until parser runs; afterwards empty when there are no rows.
     */
    public ArrayList<TPF3101ResponseItem> items;

    @Override
    public TPF3101Response parser() {
        try {
            JSONObject body = new JSONObject(responseText);
            // getJSONArray throws when KEYS or ROWS is absent or not an array, and the catch below
            // is reached before items is assigned, so items keeps its previous value.
            JSONArray keys = body.getJSONArray("KEYS");
            JSONArray rows = body.getJSONArray("ROWS");
            items = new ArrayList<>();

            // Both arrays must be non-empty; otherwise the method returns with an empty list.
            if ( keys == null || keys.length() <= 0 || rows == null || rows.length() <= 0) {
                return this;
            }
            for (int i = 0; i < rows.length(); i++) {
                // getJSONArray throws if a row is not an array, which stops parsing at that row.
                JSONArray row = rows.getJSONArray(i);
                TPF3101ResponseItem item = new TPF3101ResponseItem();

                for (int j = 0; j < row.length(); j++) {
                    // Key and value share index j, so KEYS ["D1","C1"] and row ["x","y"] give d1
                    // "x" and c1 "y"; a cell beyond KEYS gets the key "" and is ignored, and a
                    // JSON null cell becomes "".
                    String key = keys.optString(j, "");
                    String value = row.optString(j, "");
                    if( key.equals("D1")) {
                        item.d1 = value;
                    } else if ( key.equals("C1")) {
                        item.c1 = value;
                    } else if ( key.equals("D2")) {
                        item.d2 = value;
                    } else if ( key.equals("D3")) {
                        item.d3 = value;
                    } else if ( key.equals("D4")) {
                        item.d4 = value;
                    } else if ( key.equals("D5")) {
                        item.d5 = value;
                    } else if ( key.equals("D6")) {
                        item.d6 = value;
                    } else if ( key.equals("D7")) {
                        item.d7 = value;
                    } else if ( key.equals("C7")) {
                        item.c7 = value;
                    } else if ( key.equals("D8")) {
                        item.d8 = value;
                    } else if ( key.equals("D9")) {
                        item.d9 = value;
                    } else if ( key.equals("D10")) {
                        item.d10 = value;
                    } else if ( key.equals("D11")) {
                        item.d11 = value;
                    } else if ( key.equals("D12")) {
                        item.d12 = value;
                    } else if ( key.equals("D14")) {
                        item.d14 = value;
                    } else if ( key.equals("D15")) {
                        item.d15 = value;
                    } else if ( key.equals("D16")) {
                        item.d16 = value;
                    } else if ( key.equals("D18")) {
                        item.d18 = value;
                    } else if ( key.equals("D25")) {
                        item.d25 = value;
                    } else if ( key.equals("D26")) {
                        item.d26 = value;
                    } else if ( key.equals("D28")) {
                        item.d28 = value;
                    } else if ( key.equals("D35")) {
                        item.d35 = value;
                    } else if ( key.equals("D48")) {
                        item.d48 = value;
                    } else if ( key.equals("D57")) {
                        item.d57 = value;
                    } else if ( key.equals("D55")) {
                        item.d55 = value;
                    }
                }
                // Every row adds one item, even when none of its keys matched, so items.size()
                // equals the number of rows parsed.
                items.add(item);
            }
        } catch (JSONException e) {
            // A failure partway through leaves the rows already added in items and is only
            // printed, not rethrown.
            e.printStackTrace();
        }
        return this;
    }
}
