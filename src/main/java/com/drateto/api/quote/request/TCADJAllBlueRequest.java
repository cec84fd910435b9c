/*
 * Fetches the fixed ADJAllBlue telegram, parses it with parseADFinAllBlue and delivers a
 * TCADFinAllBlueResponse to an IDataCallback. send takes only the listener; it checks the token,
 * submits through getD2Q with an inline ICallback, and reports errors by code: 999 for the token,
 * 999999 for a timeout, -100002 for a parse failure.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.parser.ContentParser;
import com.drateto.api.quote.response.TCADFinAllBlueResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

public class TCADJAllBlueRequest extends BaseRequest {

    public void send(final IDataCallback listener) {
        if(!isTokenValid()){
            if (listener != null) {
                listener.exception(999,"token失效");
            }
            return;
        }
        int telegramResult = RDXTelegram.getD2Q("ADJAllBlue", new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                // The reply passes only if both codes are zero and "000" appears after the first
                // character; any other reply goes to the listener with the gateway code and
                // message.
                if(telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && telegramData.json.indexOf("000")>0) {
                    try {
                        TCADFinAllBlueResponse response = ContentParser.parseADFinAllBlue(telegramData.json);
                        if (listener != null) listener.callback(response);
                    }catch (JSONException e){
                        e.printStackTrace();
                        if (listener != null) {
                            listener.exception(-100002, "處理資料錯誤");
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.exception(telegramData.gatewayCode,telegramData.message);
                    }
                }
            }

            @Override
            public void callbackTimeout() {
                if (listener != null) listener.exception(999999,"請求超時");
            }
        });
        // A negative result from getD2Q is reported as the error code itself.
        if(telegramResult < 0){
            if (listener != null) listener.exception(telegramResult,"電文回傳錯誤(詳見錯誤代碼)");
        }
    }
}
