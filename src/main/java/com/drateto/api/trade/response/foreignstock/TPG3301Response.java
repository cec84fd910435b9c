/*
 * Reads a JSON response made of a KEYS array of column codes and a ROWS array of value arrays and
 * builds one TPG3301ResponseItem per row. For each row, every value is paired with the code at the
 * same index in KEYS, and twenty codes are copied into the item field named after the code.
 * Unknown codes are ignored. parser() stores the result in items and returns this so it can be
 * chained.
 */
package com.drateto.api.trade.response.foreignstock;

import com.drateto.api.trade.object.foreignstock.TPG3301ResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TPG3301Response extends TPResponse<TPG3301Response> {

    /**
     * Null until a body parses as a JSON object. After that, each such parse sets it to a list,
     * which may be empty, and a body that fails to parse sets it back to null.
     */
    public ArrayList<TPG3301ResponseItem> items;


    @Override
    public TPG3301Response parser() {
        try {
            // Only this constructor can raise the JSONException caught below; the opt calls that
            // follow return null or a default instead of throwing.
            JSONObject jsonData = new JSONObject(responseText);
            JSONArray keys = jsonData.optJSONArray("KEYS");
            JSONArray rows = jsonData.optJSONArray("ROWS");
            // Made before the KEYS/ROWS checks, so a missing, non-array or empty KEYS or ROWS
            // gives an empty list.
            items = new ArrayList<>();
            if (keys != null && keys.length() > 0 && rows != null && rows.length() > 0) {
                for (int i = 0; i < rows.length(); i++) {
                    JSONArray row = rows.optJSONArray(i);
                    // Elements of ROWS that are not arrays are skipped and add no item.
                    if (row != null) {
                        TPG3301ResponseItem item = new TPG3301ResponseItem();
                        for (int j = 0; j < row.length(); j++) {
                            // Pairing is by position only. If a row has more values than KEYS has
                            // codes, the extra values get key "" and are dropped; if it has fewer,
                            // the later codes' fields stay unset.
                            String key = keys.optString(j, "");
                            String value = row.optString(j, "");
                            // When KEYS holds the same code twice, the later column overwrites the
                            // earlier: KEYS ["D9","D9"] with row ["a","b"] leaves d9 "b".
                            if (key.equals("D3"))
                                item.d3 = value;
                            else if (key.equals("D2"))
                                item.d2 = value;
                            else if (key.equals("D1"))
                                item.d1 = value;
                            else if (key.equals("C1"))
                                item.c1 = value;
                            else if (key.equals("D19"))
                                item.d19 = value;
                            else if (key.equals("D17"))
                                item.d17 = value;
                            else if (key.equals("D18"))
                                item.d18 = value;
                            else if (key.equals("D9"))
                                item.d9 = value;
                            else if (key.equals("D10"))
                                item.d10 = value;
                            else if (key.equals("D20"))
                                item.d20 = value;
                            else if (key.equals("D5"))
                                item.d5 = value;
                            else if (key.equals("D4"))
                                item.d4 = value;
                            else if (key.equals("D6"))
                                item.d6 = value;
                            else if (key.equals("D7"))
                                item.d7 = value;
                            else if (key.equals("D8"))
                                item.d8 = value;
                            else if (key.equals("D21"))
                                item.d21 = value;
                            else if (key.equals("D22"))
                                item.d22 = value;
                            else if (key.equals("D23"))
                                item.d23 = value;
                            else if (key.equals("D24"))
                                item.d24 = value;
                            else if (key.equals("D25"))
                                item.d25 = value;
                        }
                        // Added even if none of its codes matched, keeping the list in ROWS order.
                        items.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            // The exception is printed and the method still returns this, with items set to null
            // so a chaining caller sees no rows from an earlier response.
            e.printStackTrace();
            items = null;
        }
        return this;
    }
}
