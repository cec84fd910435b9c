/*
 * Sends ADJOStrong through getD2Q and delivers a TCADFinOStrongResponse, parsed by
 * ContentParser.parseADFinOStrong, to an IDataCallback. An invalid token returns 999 without
 * sending; the inline ICallback reports a timeout as 999999 and a parse failure as -100002, and a
 * negative getD2Q result is reported with its own value.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.parser.ContentParser;
import com.drateto.api.quote.response.TCADFinOStrongResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

public class TCADJOStrongRequest extends BaseRequest {

    public void send(final IDataCallback listener) {
        if (!isTokenValid()) {
            if (listener != null) {
                listener.exception(999, "token失效");
            }
            return;
        }
        int telegramResult = RDXTelegram.getD2Q("ADJOStrong", new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                // Parsing happens only when both status codes are zero and "000" occurs at index 1
                // or later of the reply text.
                if(telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && telegramData.json.indexOf("000")>0) {
                    try {
                        TCADFinOStrongResponse response = ContentParser.parseADFinOStrong(telegramData.json);
                        if (listener != null) listener.callback(response);
                    }catch (JSONException e){
                        e.printStackTrace();
                        if (listener != null) {
                            listener.exception(-100002, "處理資料錯誤");
                        }
                    }
                } else {
                    // Reached for any failed check, so the gateway code passed may be 0.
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
        if(telegramResult < 0){
            if (listener != null) listener.exception(telegramResult,"電文回傳錯誤(詳見錯誤代碼)");
        }
    }
}
