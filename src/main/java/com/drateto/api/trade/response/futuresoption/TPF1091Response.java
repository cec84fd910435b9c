/*
 * Reads the response JSON and copies its TDATE value into tDate and its TTIME value into tTime,
 * using "" when a key is missing; text that is not valid JSON is only printed, and both fields
 * keep their earlier values.
 */
package com.drateto.api.trade.response.futuresoption;

import com.drateto.api.trade.response.TPResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class TPF1091Response extends TPResponse<TPF1091Response> {

    /**
     * 查詢日期
     * 
     */
    public String tDate;

    /**
     * 查詢時間
     * 
     */
    public String tTime;


    @Override
    public TPF1091Response parser() {
        try {
            JSONObject json = new JSONObject(responseText);
            this.tDate = json.optString("TDATE", "");
            this.tTime = json.optString("TTIME", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
