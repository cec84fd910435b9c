/*
 * Requests margin-loan balance data for a tab over D2Q and parses the full reply into an
 * ADLoanStkResponse. It repeats the flow of BaseRequest.sendForRc inline because RcResponse
 * receives only the rc, while this success case needs the JSON for RDXParser.parseADLoanStk.
 */
package com.drateto.api.quote.request;

import com.drateto.api.quote.ReturnCode;
import com.drateto.api.quote.response.ADLoanStkResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;

import com.drateto.api.IDataCallback;

public class ADLoanSTKRequest extends BaseRequest{
    /**
     *  融資餘額
     *
     * @param callback 回傳callback
     * 88000102

     */
    public void send(String tab,final IDataCallback callback){
        if(!isTokenValid()){
            if(callback != null) callback.exception(999, "token失效");
            return;
        }
        int rc = RDXTelegram.getD2Q(RDXTelegram.ADLoan(tab), new ICallback() {
            @Override
            public void callback(TelegramData td) {
                // Both gatewayCode and peterCode must be zero before the JSON is read; otherwise
                // the gateway code and message are reported.
                if(td.gatewayCode == 0 && td.peterCode == 0){
                    String rc = RDXParser.parseSDKRC(td.json);
                    // A non-success code is converted to an integer for the exception, so "012" is
                    // reported as 12 with ReturnCode's message for it.
                    if(!rc.equals(ReturnCode.N_000)){
                        if(callback != null) callback.exception(Integer.valueOf(rc), ReturnCode.getMessage(rc));
                        return;
                    }
                    ADLoanStkResponse response = RDXParser.parseADLoanStk(td.json);
                    if(callback != null) callback.callback(response);
                }else{
                    if(callback != null) callback.exception(td.gatewayCode, td.message);
                }
            }

            @Override
            public void callbackTimeout() {
                if(callback != null) callback.exception(999999, "請求超時");
            }
        });
        // A negative return from getD2Q is reported directly as the error code, separately from
        // the ICallback path above.
        if(rc < 0 && callback != null) callback.exception(rc, "電文回傳錯誤(詳見錯誤代碼)");
    }
}
