/*
 * Reads six top-level string values from the JSON in responseText into public fields, each by its
 * own key.
 */
package com.drateto.api.trade.response.futuresoption;

import com.drateto.api.trade.response.TPResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package: com.drateto.api.trade.response.futuresoption
 * ClassName: TPFutureOrderResponse
 * Description: 期貨送單
 */
public class TPFutureOrderResponse extends TPResponse<TPFutureOrderResponse> {

    public String oTime;
    public String tDate;
    public String holdFlag;
    public String netNo;
    public String oDate;
    public String oRTR;

    @Override
    public TPFutureOrderResponse parser() {
        try {
            JSONObject body = new JSONObject(responseText);

            // optString with an empty default means a missing key yields "", while text that is
            // not valid JSON leaves every field null on a fresh object and only prints the error.
            tDate = body.optString("TDATE", "");
            holdFlag = body.optString("HOLDFLAG", "");
            netNo = body.optString("NETNO", "");
            oDate = body.optString("ODATE", "");
            oTime = body.optString("OTIME", "");
            oRTR = body.optString("ORTR", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
