/*
 * Requests the ADJOBlue telegram and turns a passing reply into a TCADFinOBlueResponse via
 * ContentParser.parseADFinOBlue for an IDataCallback. The order is token check, then getD2Q with
 * an inline ICallback, then a check of getD2Q's return; no listener call is made when the listener
 * is null.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.parser.ContentParser;
import com.drateto.api.quote.response.TCADFinOBlueResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

public class TCADJOBlueRequest extends BaseRequest {

    public void send(final IDataCallback listener) {
        if (!isTokenValid()) {
            if (listener != null) {
                listener.exception(999, "token失效");
            }
            return;
        }
        int telegramResult = RDXTelegram.getD2Q("ADJOBlue", new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                // The reply must have zero gateway and peter codes and contain "000" beyond its
                // first character; otherwise the gateway code and message are reported.
                if(telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && telegramData.json.indexOf("000")>0) {
                    try {
                        TCADFinOBlueResponse response = ContentParser.parseADFinOBlue(telegramData.json);
                        if (listener != null) listener.callback(response);
                    }catch (JSONException e){
                        // A JSONException is printed, then reported as -100002.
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
                if (listener != null) {
                    listener.exception(999999,"請求超時");
                }
            }
        });
        // Negative results are passed on as the error code.
        if(telegramResult < 0 && listener != null){
            listener.exception(telegramResult,"電文回傳錯誤(詳見錯誤代碼)");
        }
    }
}
