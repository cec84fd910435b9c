/*
 * Parses a JSON body of parallel KEYS and ROWS arrays into a list of TPG3104QueryItem objects, one
 * per row. Each value is matched to the column code at the same index in KEYS and stored in the
 * item field named after that code. Fourteen codes are recognised, and any other is dropped.
 * parser() fills the public items field and returns this.
 */
package com.drateto.api.trade.response.foreignstock;

import com.drateto.api.trade.object.foreignstock.TPG3104QueryItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TPG3104Response extends TPResponse<TPG3104Response> {

    public ArrayList<TPG3104QueryItem> items;

    @Override
    public TPG3104Response parser() {
        try {
            // If this throws, items is set to null in the catch below.
            JSONObject jsonData = new JSONObject(responseText);
            // optJSONArray returns null when the key is missing or not an array, which the check
            // below treats the same as an empty array.
            JSONArray keys = jsonData.optJSONArray("KEYS");
            JSONArray rows = jsonData.optJSONArray("ROWS");
            // Replacing the list here discards rows from any earlier call. With no usable KEYS or
            // ROWS it stays empty.
            items = new ArrayList<>();
            if (keys != null && keys.length() > 0 && rows != null && rows.length() > 0) {
                for (int i = 0; i < rows.length(); i++) {
                    JSONArray row = rows.optJSONArray(i);
                    if (row != null) {
                        TPG3104QueryItem item = new TPG3104QueryItem();
                        for (int j = 0; j < row.length(); j++) {
                            // Keys are looked up by position, not by name, so rows must list
                            // values in KEYS order. A position beyond the end of KEYS yields ""
                            // and is ignored.
                            String key = keys.optString(j, "");
                            String value = row.optString(j, "");
                            // The chain stops at the first match, and a repeated code in KEYS lets
                            // the later column overwrite the field.
                            if (key.equals("D1"))
                                item.d1 = value;
                            else if (key.equals("C1"))
                                item.c1 = value;
                            else if (key.equals("D7"))
                                item.d7 = value;
                            else if (key.equals("D18"))
                                item.d18 = value;
                            else if (key.equals("D19"))
                                item.d19 = value;
                            else if (key.equals("D20"))
                                item.d20 = value;
                            else if (key.equals("D3"))
                                item.d3 = value;
                            else if (key.equals("D2"))
                                item.d2 = value;
                            else if (key.equals("D48"))
                                item.d48 = value;
                            else if (key.equals("D5"))
                                item.d5 = value;
                            else if (key.equals("D23"))
                                item.d23 = value;
                            else if (key.equals("D24"))
                                item.d24 = value;
                            else if (key.equals("D50"))
                                item.d50 = value;
                            else if (key.equals("D51"))
                                item.d51 = value;
                        }
                        // Added even if no column matched, so the list has one item per array
                        // element of ROWS.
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
