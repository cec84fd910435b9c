/*
 * Sends the ADDiag telegram through sendForRc and reports an ADDiagResponse carrying the success
 * return code.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.response.ADDiagResponse;
import com.drateto.telegram.RDXTelegram;


public class ADDiagRequest extends BaseRequest{
    /**
     * 訂閱A/D當日線
     * @param callback 回傳callback
<AD1ADIFF></AD1ADIFF>
    <ak>AD1</ak>
    <svid>AD1</svid>
    <dt>AD1ADIFF</dt>
    <dt>AD1</dt>
    <add>N</add>
     */
    public void send(String tab,String A,IDataCallback callback){
        // RDXTelegram.ADDiag takes A first and tab second, the reverse of the order of send's
        // parameters.
        sendForRc(RDXTelegram.ADDiag(A, tab), callback, rc -> {
            ADDiagResponse response = new ADDiagResponse();
            response.rc = rc;
            return response;
        });
    }
}
