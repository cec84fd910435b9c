/*
 * Requests the ADJBullBack telegram, parses a passing reply into a TCADTBullBackResponse and
 * passes it to an IDataCallback. Token validity is checked first, the telegram goes out through
 * getD2Q with an inline ICallback, and a negative return from that call is reported separately;
 * each listener call is skipped when the listener is null.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.parser.ContentParser;
import com.drateto.api.quote.response.TCADTBullBackResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

public class TCADJBullBackRequest extends BaseRequest {

    public void send(final IDataCallback listener) {
        if (!isTokenValid()) {
            if (listener != null) {
                listener.exception(999, "token失效");
            }
            return;
        }
        int telegramResult = RDXTelegram.getD2Q("ADJBullBack", new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                // Passing needs zero gateway and peter codes and "000" found at index 1 or later
                // of the reply text.
                if(telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && telegramData.json.indexOf("000")>0) {
                    try {
                        TCADTBullBackResponse response = ContentParser.parseADTBullBack(telegramData.json);
                        if (listener != null) listener.callback(response);
                    }catch (JSONException e){
                        // The stack trace is printed before the -100002 report.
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
                // A timeout is reported as 999999.
                if (listener != null) {
                    listener.exception(999999,"請求超時");
                }
            }
        });
        // getD2Q's negative return is forwarded as the error code.
        if(telegramResult < 0){
            if (listener != null) {
                listener.exception(telegramResult,"電文回傳錯誤(詳見錯誤代碼)");
            }
        }
    }
}
