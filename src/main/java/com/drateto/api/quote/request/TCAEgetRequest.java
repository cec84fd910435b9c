/*
 * Fetches AEget data for a type and date through RDXTelegram.getD2Q. In the callback, both
 * transport codes must be 0 before RDXParser.parseSDKRC reads the SDK return code into a
 * TCAEgetResponse. Only a return code equal to ReturnCode.N_000 leads to parsing the body with
 * parseAEgetV2. Other codes, transport errors, timeouts and negative getD2Q results are reported
 * through listener.exception.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.ReturnCode;
import com.drateto.api.quote.response.TCAEgetResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;

public class TCAEgetRequest extends BaseRequest {

    /**
     * Fetches AEget data for the given type and date.
     */
    public void send(String type, String date, final IDataCallback listener){
        if (!isTokenValid()){
            if (listener != null){
                listener.exception(999, "token失效");
            }
            return;
        }

        // type and date are formatted by RDXTelegram.AEget without any validation here.
        int ret = RDXTelegram.getD2Q(RDXTelegram.AEget(type, date), new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0) {
                    TCAEgetResponse response = new TCAEgetResponse();
                    response.rc = RDXParser.parseSDKRC(telegramData.json);
                    if (response.rc.equals(ReturnCode.N_000)) { //SDK RC為000才會繼續解讀body
                        // The parsed body is stored on the same response object that already
                        // carries rc, so the listener sees both fields.
                        response.aEgetData = RDXParser.parseAEgetV2(telegramData.json);
                        if (listener != null) {
                            listener.callback(response);
                        }
                    } else { //SDK RC不為000，直接回傳exception
                        if (listener != null) {
                            // Integer.valueOf converts the rc string, so "012" becomes code 12.
                            listener.exception(Integer.valueOf(response.rc), ReturnCode.getMessage(response.rc));
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.exception(telegramData.gatewayCode, telegramData.message);
                    }
                }
            }

            @Override
            public void callbackTimeout() {
                if (listener != null){
                    listener.exception(999999, "請求超時");
                }
            }
        });
        if (ret < 0 && listener != null) {
            listener.exception(ret, "電文回傳錯誤(詳見錯誤代碼)");
        }
    }
}
