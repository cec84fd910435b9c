/*
 * Sends the ADJNetRank telegram and passes a good reply, parsed by parseADFinNetRank into a
 * TCADFinNetRankResponse, to an IDataCallback. Errors use 999 for an invalid token, 999999 for a
 * timeout, -100002 for a parse failure, and the negative getD2Q result itself when submission
 * fails.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.parser.ContentParser;
import com.drateto.api.quote.response.TCADFinNetRankResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

public class TCADJNetRankRequest extends BaseRequest {

    public void send(final IDataCallback listener) {
        if (!isTokenValid()) {
            if (listener != null) {
                listener.exception(999, "token失效");
            }
            return;
        }
        int telegramResult = RDXTelegram.getD2Q("ADJNetRank", new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                // Both codes must be zero and "000" must appear in the reply after index 0 before
                // parsing starts.
                if(telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && telegramData.json.indexOf("000")>0) {
                    try {
                        TCADFinNetRankResponse response = ContentParser.parseADFinNetRank(telegramData.json);
                        if (listener != null) listener.callback(response);
                    }catch (JSONException e){
                        e.printStackTrace();
                        if (listener != null) {
                            listener.exception(-100002, "處理資料錯誤");
                        }
                    }
                } else {
                    // Any failed check lands here with gatewayCode and message, so the code given
                    // can be 0.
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
        // Checked after the ICallback has been handed to getD2Q, using its return value.
        if(telegramResult < 0 && listener != null){
            listener.exception(telegramResult,"電文回傳錯誤(詳見錯誤代碼)");
        }
    }
}
