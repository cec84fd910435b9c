/*
 * Parses the JSON reply of function 7006 into a list of TP7006ResponseItem, one per non-empty row.
 * KEYS holds field names, and each ROWS entry is an array of values lined up with KEYS by index.
 */
package com.drateto.api.trade.login;

import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TP7006Response extends TPResponse<TP7006Response> {
    public ArrayList<TP7006ResponseItem> items = new ArrayList<TP7006ResponseItem>();

    @Override
    public TP7006Response parser() {
        // 7006回來的東西是個array
        try {
            JSONObject jsonObj = new JSONObject(responseText);

            // getJSONArray throws if KEYS or ROWS is missing; that happens before items is
            // cleared, so a previous result stays in place.
            JSONArray keys = jsonObj.getJSONArray("KEYS");
            JSONArray rows = jsonObj.getJSONArray("ROWS");

            String[] keysValueArray = new String[keys.length()];
            for (int i = 0; i < keys.length(); i++) {
                keysValueArray[i] = keys.getString(i);
            }

            // 建立List容器
            if (items == null) {
                items = new ArrayList<TP7006ResponseItem>();
            }
            else {
                items.clear();
            }

            if (rows != null && rows.length() > 0) {
                // 將每一個item解析成Object，存在List裡面
                int length = rows.length(); // 每一row都是一個查到的結果
                for (int i = 0; i < length; i++) {
                    // Non-array and empty entries are skipped; e.g. ROWS [[x,y], [], null] yields
                    // one item.
                    JSONArray jsonItem = rows.optJSONArray(i);
                    if (jsonItem != null && jsonItem.length() > 0) {
                        TP7006ResponseItem item = new TP7006ResponseItem();
                        item.setup(keys, jsonItem);
                        items.add(item);
                    }
                }
            }
        }
        catch (JSONException ex) {
            // Parse errors are only printed; the caller still gets this object back.
            ex.printStackTrace();
        }
        return this;
    }
}
