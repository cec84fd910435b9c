/*
 * Sends the ADCTrend telegram for a market through sendForRc and reports an ADCTrendResponse
 * holding only the success return code.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.response.ADCTrendResponse;
import com.drateto.telegram.RDXTelegram;


public class ADCTrendRequest extends BaseRequest{
    /**
     * A/D 累計線
     *
     * @param callback 回傳callback
     *
     * <AD1> 上市 AD1
     *
     */
    public void send(String market,IDataCallback callback){
        // Built only on success, so rc equals ReturnCode.N_000.
        sendForRc(RDXTelegram.ADCTrend(market), callback, rc -> {
            ADCTrendResponse response = new ADCTrendResponse();
            response.rc = rc;
            return response;
        });
    }
}
