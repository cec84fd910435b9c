/*
 * Reads the RET entry of a JSON reply into msg, with "" when RET is absent. It reports success
 * whatever the reply holds.
 */
package com.drateto.api.trade.response.stock;

import com.drateto.api.trade.response.TPResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class TPS3021Response extends TPResponse<TPS3021Response> {
    public String msg;

    @Override
    public TPS3021Response parser() {
        try {
            JSONObject obj = new JSONObject(responseText);
            msg = obj.optString("RET", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Returns true even when parsing failed and msg was left unset.
     */
    @Override
    public boolean isSuccess() {
        return true;
    }
}
