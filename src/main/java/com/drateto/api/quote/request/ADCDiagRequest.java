/*
 * Sends the ADCDiag telegram for a market through sendForRc, which also handles the token,
 * gateway, time-out and send failures. On success the callback gets an ADCDiagResponse holding
 * only the return code.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.response.ADCDiagResponse;
import com.drateto.telegram.RDXTelegram;


public class ADCDiagRequest extends BaseRequest {

    /**
     * 訂閱A/D當日線
     *
     * @param callback 回傳callback
     *                 <AD1ADIFF></AD1ADIFF>
     *                 <ak>AD1</ak>
     *                 <svid>AD1</svid>
     *                 <dt>AD1ADIFF</dt>
     *                 <dt>AD1</dt>
     *                 <add>N</add>
     */
    public void send(String market, IDataCallback callback) {
        // sendForRc runs this lambda only after the code equals ReturnCode.N_000, so rc always
        // holds that value.
        sendForRc(RDXTelegram.ADCDiag(market), callback, rc -> {
            ADCDiagResponse response = new ADCDiagResponse();
            response.rc = rc;
            return response;
        });
    }
}
