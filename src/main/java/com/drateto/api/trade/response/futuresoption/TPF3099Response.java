/*
 * Turns the JSON in responseText into a map of TickInfo objects keyed by their code. KEYS names
 * each column once, and each row in ROWS is read by position against it, so a row's j-th cell goes
 * to whichever field KEYS[j] selects.
 */
package com.drateto.api.trade.response.futuresoption;

import com.drateto.api.trade.object.TickInfo;
import com.drateto.api.trade.response.TPResponse;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package: com.drateto.api.trade.response.futuresoption
 * ClassName: TPF3099Response
 */
public class TPF3099Response extends TPResponse<TPF3099Response> {

    public HashMap<String, TickInfo> tickInfoMap = new HashMap<>();

    @Override
    public TPF3099Response parser() {
        try {
            JSONObject body = new JSONObject(responseText);
            JSONArray keys = body.optJSONArray("KEYS");
            JSONArray rows = body.optJSONArray("ROWS");
            // Nothing is parsed unless the inherited count is positive and both arrays are
            // non-empty; otherwise the map stays empty.
            if (count > 0 && keys != null && keys.length() > 0 && rows != null && rows.length() > 0) {
                int rowsLength = rows.length();
                for (int i = 0; i < rowsLength; i++) {
                    JSONArray row = rows.optJSONArray(i);
                    TickInfo info = new TickInfo();
                    for (int j = 0; j < row.length(); j++) {
                        // A cell past the end of KEYS gets the key "", which matches no branch, so
                        // extra columns are dropped; e.g. KEYS ["D1","DAR"] with row ["A1","5"]
                        // sets code "A1" and minUnit "5".
                        String key = keys.optString(j, "");
                        String value = row.optString(j, "");
                        if (key.equals("D1")) {
                            // 商品代碼
                            info.code = value;
                        } else if ( key.equals("DAR")) {
                            // 最小跳動點
                            info.minUnit = value;
                        } else if ( key.equals("DAS") ) {
                            // 跳點
                            info.createTick(value);
                        }
                    }
                    // A later row with the same code replaces the earlier entry, and a row with no
                    // D1 column is stored under a null key.
                    tickInfoMap.put(info.code, info);

                }
            }
        } catch (JSONException e) {
            // Entries added before a failure stay in the map, and the error is only printed.
            e.printStackTrace();
        }

        return this;
    }
}
