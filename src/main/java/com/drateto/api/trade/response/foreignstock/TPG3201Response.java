/*
 * Converts a KEYS/ROWS JSON body into TPG3201ResponseItem objects, one for each array element of
 * ROWS. Each value is paired with the column code at its index in KEYS, and twelve codes are
 * copied to the item field of the same name, with others skipped. The list goes in items and
 * parser() returns this for chaining.
 */
package com.drateto.api.trade.response.foreignstock;

import com.drateto.api.trade.object.foreignstock.TPG3201ResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TPG3201Response extends TPResponse<TPG3201Response> {

    /**
     * Kept in ROWS order; each call to parser() replaces the list instead of adding to it.
     */
    public ArrayList<TPG3201ResponseItem> items;

    @Override
    public TPG3201Response parser() {
        try {
            JSONObject jsonData = new JSONObject(responseText);
            JSONArray keys = jsonData.optJSONArray("KEYS");
            JSONArray rows = jsonData.optJSONArray("ROWS");
            // Created before the KEYS/ROWS check, which is why a JSON object with no usable rows
            // yields an empty list.
            items = new ArrayList<>();
            if (keys != null && keys.length() > 0 && rows != null && rows.length() > 0) {
                for (int i = 0; i < rows.length(); i++) {
                    // Null when the element is not a JSON array, and such an element is skipped.
                    JSONArray row = rows.optJSONArray(i);
                    if (row != null) {
                        TPG3201ResponseItem item = new TPG3201ResponseItem();
                        for (int j = 0; j < row.length(); j++) {
                            // Positions past the end of KEYS give "", which no branch matches, so
                            // the value is dropped. Values missing at the end of a row leave their
                            // fields unset.
                            String key = keys.optString(j, "");
                            String value = row.optString(j, "");
                            // A code repeated in KEYS makes the later column overwrite the field:
                            // KEYS ["D3","D3"] with row ["1","2"] leaves d3 "2".
                            if (key.equals("D3"))
                                item.d3 = value;
                            else if (key.equals("D2"))
                                item.d2 = value;
                            else if (key.equals("D1"))
                                item.d1 = value;
                            else if (key.equals("C1"))
                                item.c1 = value;
                            else if (key.equals("D18"))
                                item.d18 = value;
                            else if (key.equals("D20"))
                                item.d20 = value;
                            else if (key.equals("D5"))
                                item.d5 = value;
                            else if (key.equals("D22"))
                                item.d22 = value;
                            else if (key.equals("D23"))
                                item.d23 = value;
                            else if (key.equals("D24"))
                                item.d24 = value;
                            else if (key.equals("D25"))
                                item.d25 = value;
                            else if (key.equals("D19"))
                                item.d19 = value;
                        }
                        items.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            // The exception is only printed and this is still returned. A caller can tell a bad
            // body from an empty result by items being null.
            e.printStackTrace();
            items = null;
        }
        return this;
    }
}
