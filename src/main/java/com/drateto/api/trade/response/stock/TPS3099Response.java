/*
 * Builds a map from code to TickInfo out of a columnar KEYS/ROWS JSON reply, reading rows only
 * when the inherited count is positive. Each row's D1 value becomes the map key and DBi the
 * minimum unit, and the DBj value is passed to TickInfo.createTick.
 */
package com.drateto.api.trade.response.stock;

import com.drateto.api.trade.object.TickInfo;
import com.drateto.api.trade.response.TPResponse;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TPS3099Response extends TPResponse<TPS3099Response> {
    /**
     * A LinkedHashMap, so iteration follows row order. It is created once per object and never
     * cleared, so calling parser() again adds to or replaces earlier entries.
     */
    public HashMap<String, TickInfo> tickInfoMap = new LinkedHashMap<>();

    @Override
    public TPS3099Response parser() {
        try {
            JSONObject json = new JSONObject(this.responseText);
            JSONArray keys = json.optJSONArray("KEYS");
            JSONArray rows = json.optJSONArray("ROWS");

            if(count > 0) {
                if (null != keys && keys.length() > 0 &&
                        null != rows && rows.length() > 0) {
                    int size = rows.length();
                    for (int i = 0; i < size; i++) {
                        JSONArray item = rows.optJSONArray(i);
                        TickInfo formatedItem = new TickInfo();
                        for (int j = 0; j < item.length(); j++) {
                            String key = keys.optString(j, "");
                            String value = item.optString(j, "");
                            if(key.equals("D1")) {
                                formatedItem.code = value;

                            }
                            else if(key.equals("DBi")) {
                                formatedItem.minUnit = value;

                            } else if(key.equals("DBj")) {
                                formatedItem.createTick(value);
                            }
                        }
                        // Put only after the whole row is read, so column order does not matter. A
                        // code seen twice keeps its first position but takes the later TickInfo.
                        tickInfoMap.put(formatedItem.code, formatedItem);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
