/*
 * Fetches the ADJMBlue telegram and delivers a TCADFinMBlueResponse, parsed by
 * ContentParser.parseADFinMBlue, to an IDataCallback. send returns early with 999 on an invalid
 * token; otherwise it submits through getD2Q with an inline ICallback that handles the reply or a
 * timeout, and then reports a negative submission result.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.parser.ContentParser;
import com.drateto.api.quote.response.TCADFinMBlueResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

public class TCADJMBlueRequest extends BaseRequest {

    public void send(final IDataCallback listener) {
        if (!isTokenValid()) {
            if (listener != null) {
                listener.exception(999, "token失效");
            }
            return;
        }
        int telegramResult = RDXTelegram.getD2Q("ADJMBlue", new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                // Parsing requires zero gatewayCode and peterCode and the reply text to include
                // "000" at a position above 0; a failed check reports gatewayCode and message.
                if(telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && telegramData.json.indexOf("000")>0) {
                    try {
                        TCADFinMBlueResponse response = ContentParser.parseADFinMBlue(telegramData.json);
                        if (listener != null) listener.callback(response);
                    }catch (JSONException e){
                        // Parse failures are printed and passed on as -100002.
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
                // Timeouts are reported as 999999.
                if (listener != null) {
                    listener.exception(999999,"請求超時");
                }
            }
        });
        // Only results below zero are reported.
        if(telegramResult < 0){
            if (listener != null) {
                listener.exception(telegramResult,"電文回傳錯誤(詳見錯誤代碼)");
            }
        }
    }
}
