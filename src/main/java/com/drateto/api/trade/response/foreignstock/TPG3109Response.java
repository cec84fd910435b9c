/*
 * Builds a list of TPG3109QueryItem objects from a JSON body holding a KEYS array of column codes
 * and a ROWS array of value arrays. For each row, values are paired with codes by index and nine
 * codes are copied into same-named fields. parser() stores the list in items and returns this.
 */
package com.drateto.api.trade.response.foreignstock;

import com.drateto.api.trade.object.foreignstock.TPG3109QueryItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TPG3109Response extends TPResponse<TPG3109Response> {

    public ArrayList<TPG3109QueryItem> items;

    @Override
    public TPG3109Response parser() {
        // Cleared first because the catch below leaves items alone. The only call that can throw
        // comes before the new list is made, so a body that is not a JSON object ends with items
        // null.
        items = null;
        try {
            JSONObject jsonData = new JSONObject(responseText);
            JSONArray keys = jsonData.optJSONArray("KEYS");
            JSONArray rows = jsonData.optJSONArray("ROWS");
            items = new ArrayList<>();
            // A missing or empty KEYS or ROWS array leaves items as an empty list.
            if (keys != null && keys.length() > 0 && rows != null && rows.length() > 0) {
                for (int i = 0; i < rows.length(); i++) {
                    JSONArray row = rows.optJSONArray(i);
                    if (row != null) {
                        TPG3109QueryItem item = new TPG3109QueryItem();
                        for (int j = 0; j < row.length(); j++) {
                            String key = keys.optString(j, "");
                            // For example, KEYS ["D1","D14"] and row ["X","100"] give d1 "X" and
                            // d14 "100". A third value in that row would pair with key "" and be
                            // dropped.
                            String value = row.optString(j, "");
                            if (key.equals("D3"))
                                item.d3 = value;
                            else if (key.equals("D1"))
                                item.d1 = value;
                            else if (key.equals("C1"))
                                item.c1 = value;
                            else if (key.equals("D2"))
                                item.d2 = value;
                            else if (key.equals("D5"))
                                item.d5 = value;
                            else if (key.equals("D14"))
                                item.d14 = value;
                            else if (key.equals("D19"))
                                item.d19 = value;
                            else if (key.equals("D9"))
                                item.d9 = value;
                            else if (key.equals("D25"))
                                item.d25 = value;

                        }
                        // Non-array elements of ROWS were skipped above, so items may be shorter
                        // than ROWS.
                        items.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
