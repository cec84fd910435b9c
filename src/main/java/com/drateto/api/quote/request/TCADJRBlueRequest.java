/*
 * Requests the ADJRBlue data set through RDXTelegram.getD2Q and reports the outcome to an
 * IDataCallback. send checks the token first and then registers an ICallback. A good reply is
 * parsed by ContentParser.parseADFinRBlue into a TCADFinRBlueResponse and handed to the listener.
 * Failures, timeouts and a negative return from getD2Q are reported through listener.exception
 * instead, and every report is skipped when the listener is null.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.parser.ContentParser;
import com.drateto.api.quote.response.TCADFinRBlueResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

public class TCADJRBlueRequest extends BaseRequest {

    public void send(final IDataCallback listener) {
        // With an invalid token nothing is sent and code 999 is reported.
        if (!isTokenValid()){
            if (listener != null){
                listener.exception(999, "token失效");
            }
            return;
        }

        int gatewayCode = RDXTelegram.getD2Q("ADJRBlue", new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                // Success needs both codes at 0 and the text "000" somewhere after index 0 of the
                // JSON; a JSON string that starts with "000" and has no later match fails this
                // test.
                if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && telegramData.json.indexOf("000") > 0) {
                    try {
                        TCADFinRBlueResponse response = ContentParser.parseADFinRBlue(telegramData.json);
                        if (listener != null) {
                            listener.callback(response);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.exception(-100002, "處理資料錯誤");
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
                if (listener != null) {
                    listener.exception(999999, "請求超時");
                }
            }
        });

        // A negative getD2Q return is passed on as the error code, while zero or positive values
        // report nothing here.
        if (gatewayCode < 0 && listener != null){
            listener.exception(gatewayCode, "電文回傳錯誤(詳見錯誤代碼)");
        }
    }


}
