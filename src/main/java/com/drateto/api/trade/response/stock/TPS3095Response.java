/*
 * Turns a columnar JSON reply into a list of TPS3095ResponseItem objects. The reply has a KEYS
 * array that names each column and a ROWS array of arrays. parser() pairs the value at index j of
 * each row with the key at index j and copies it into the item field for that key. No count check
 * guards the rows; they are read whenever both arrays are non-empty.
 */
package com.drateto.api.trade.response.stock;

import com.drateto.api.trade.object.stock.TPS3095ResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TPS3095Response extends TPResponse<TPS3095Response>{
    public List<TPS3095ResponseItem> items;

    @Override
    public TPS3095Response parser() {
        try {
            JSONObject json = new JSONObject(this.responseText);
            JSONArray keys = json.optJSONArray("KEYS");
            JSONArray rows = json.optJSONArray("ROWS");
            // Rebuilt on every call, so a reply with KEYS or ROWS missing or empty leaves an empty
            // list, not null. If the text is not valid JSON, the constructor above throws first
            // and items keeps its previous value.
            items = new ArrayList<TPS3095ResponseItem>();
            if( null != keys && keys.length() > 0 &&
                    null != rows && rows.length() > 0) {
                for(int i = 0; i < rows.length() ; i++) {
                    JSONArray item = rows.optJSONArray(i);
                    TPS3095ResponseItem formatedItem = new TPS3095ResponseItem();
                    for(int j = 0; j < item.length(); j++) {
                        // A row longer than KEYS gets "" for its extra positions, which match no
                        // branch and are dropped; a row shorter than KEYS leaves its later fields
                        // unassigned. For KEYS ["D1","C1"] and row ["100","X"], d1 becomes "100"
                        // and c1 becomes "X".
                        String key = keys.optString(j, "");
                        String value = item.optString(j, "");
                        // A key not listed here falls through every branch, and a key repeated in
                        // KEYS lets the later column overwrite the earlier one.
                        if(key.equals("D1")) {
                            formatedItem.d1 = value;
                        } else if(key.equals("C1")) {
                            formatedItem.c1 = value;
                        } else if(key.equals("D45")) {
                            formatedItem.d45 = value;
                        } else if (key.equals("D90")) {
                            formatedItem.d90 = value;
                        } else if(key.equals("D38")) {
                            formatedItem.d38 = value;
                        } else if (key.equals("D91")) {
                            formatedItem.d91 = value;
                        } else if (key.equals("D92")) {
                            formatedItem.d92 = value;
                        } else if (key.equals("D93")) {
                            formatedItem.d93 = value;
                        } else if (key.equals("D94")) {
                            formatedItem.d94 = value;
                        } else if (key.equals("D95")) {
                            formatedItem.d95 = value;
                        } else if (key.equals("D96")) {
                            formatedItem.d96 = value;
                        } else if (key.equals("D97")) {
                            formatedItem.d97 = value;
                        } else if (key.equals("D98")) {
                            formatedItem.d98 = value;
                        } else if (key.equals("D99")) {
                            formatedItem.d99 = value;
                        } else if (key.equals("DA0")) {
                            formatedItem.da0 = value;
                        }
                    }
                    items.add(formatedItem);
                }
            }

        } catch (JSONException e) {
            // Only logged; this is still returned, with the items added before the failure.
            e.printStackTrace();
        }
        return this;
    }
}
