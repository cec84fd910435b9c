/*
 * Requests ADJLowerNet and converts a passing reply into a TCADFinLowerNetResponse with
 * ContentParser.parseADFinLowerNet for an IDataCallback. The token check runs first, then getD2Q
 * submits with an inline ICallback, and the submission result is checked last; every listener call
 * is guarded against null.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.parser.ContentParser;
import com.drateto.api.quote.response.TCADFinLowerNetResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

public class TCADJLowerNetRequest extends BaseRequest {

    public void send(final IDataCallback listener) {
        if (!isTokenValid()) {
            if (listener != null) {
                listener.exception(999, "token失效");
            }
            return;
        }
        int telegramResult = RDXTelegram.getD2Q("ADJLowerNet", new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                // A reply is parsed only when both status codes are zero and its text contains
                // "000" after the first character; otherwise gatewayCode and message go to the
                // listener.
                if(telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && telegramData.json.indexOf("000")>0) {
                    try {
                        TCADFinLowerNetResponse response = ContentParser.parseADFinLowerNet(telegramData.json);
                        if (listener != null) listener.callback(response);
                    }catch (JSONException e){
                        // A JSONException is printed and reported as -100002.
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
        // A negative getD2Q return becomes the error code.
        if(telegramResult < 0 && listener != null){
            listener.exception(telegramResult,"電文回傳錯誤(詳見錯誤代碼)");
        }
    }
}
