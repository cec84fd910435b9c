/*
 * Sends ADJLongBull through getD2Q and hands a passing reply, parsed by parseADTLongBull into a
 * TCADTLongBullResponse, to the listener. Codes reported are 999 when the token check fails, in
 * which case nothing is sent; 999999 on timeout; -100002 when parsing throws; and a negative
 * getD2Q result as itself.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.parser.ContentParser;
import com.drateto.api.quote.response.TCADTLongBullResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

public class TCADJLongBullRequest extends BaseRequest {

    public void send(final IDataCallback listener) {
        if (!isTokenValid()) {
            if (listener != null) {
                listener.exception(999, "token失效");
            }
            return;
        }
        int telegramResult = RDXTelegram.getD2Q("ADJLongBull", new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                // Gateway and peter codes must both be zero, and "000" must occur in the reply at
                // index 1 or later.
                if(telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && telegramData.json.indexOf("000")>0) {
                    try {
                        TCADTLongBullResponse response = ContentParser.parseADTLongBull(telegramData.json);
                        if (listener != null) listener.callback(response);
                    }catch (JSONException e){
                        e.printStackTrace();
                        if (listener != null) {
                            listener.exception(-100002, "處理資料錯誤");
                        }
                    }
                } else {
                    // The gateway code is reported even when it is zero and the reply failed only
                    // another check.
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
        if(telegramResult < 0 && listener != null){
            listener.exception(telegramResult,"電文回傳錯誤(詳見錯誤代碼)");
        }
    }
}
