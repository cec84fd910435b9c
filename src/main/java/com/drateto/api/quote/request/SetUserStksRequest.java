/*
 * Sends the setUserStks telegram for a tab through sendForRc and reports a SetUserStkResponse
 * holding the success code and its message.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.ReturnCode;
import com.drateto.api.quote.response.SetUserStkResponse;
import com.drateto.telegram.RDXTelegram;


public class SetUserStksRequest extends BaseRequest{
    /**
     * 設定UserStks
     *
     * @param callback 回傳callback
     *
     * <g>";","source\",\"s-id\",\"qtime\",\"pre\",\"limit\",\"up\",\"down\",\"open\",\"now\",\"deal\",\"vol\",\"sumvol\",\"lvol\",";
     */
    public void send(String tab,IDataCallback callback){
        sendForRc(RDXTelegram.setUserStks(tab), callback, rc -> {
            SetUserStkResponse response = new SetUserStkResponse();
            response.rc = rc;
            // msg is looked up in ReturnCode for the success code, because sendForRc builds this
            // response only on success.
            response.msg = ReturnCode.getMessage(rc);
            return response;
        });
    }

}
