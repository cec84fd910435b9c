package com.drateto.api.trade.response.foreignstock;

import com.drateto.api.trade.response.TPResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 下單相關訊息的回應：
 * ORDERNO	委託單號
 * TDATE	交易日期
 * TYPE	執行動作
 * </pre>
 */
public class TPForeignStockCancelResponse extends TPResponse<TPForeignStockCancelResponse> {

    /**
     * <pre>
     * 委託單號
     * </pre>
     */
    public String orderNo;
    /**
     * <pre>
     * 交易日期
     * </pre>
     */
    public String tDate;
    /**
     * <pre>
     * 執行動作
     * </pre>
     */
    public String type;


    /**
     * Reads the raw text stored by setResponseData, so call that first. Missing keys become empty
     * strings. Invalid JSON sets the fields to null and still returns this.
     */
    @Override
    public TPForeignStockCancelResponse parser(){
        try {
            JSONObject rootJSON = new JSONObject(responseText);

            this.orderNo = rootJSON.optString("ORDERNO", "");
            this.tDate = rootJSON.optString("TDATE", "");
            this.type = rootJSON.optString("TYPE", "");
        }catch (JSONException exp){
            exp.printStackTrace();
            this.orderNo = this.tDate = this.type = null;
        }
        return this;
    }
}
