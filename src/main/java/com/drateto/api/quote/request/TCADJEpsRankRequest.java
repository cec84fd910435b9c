/*
 * Fetches the ADJEpsRank telegram and delivers it as a TCADFinEpsRankResponse, built by
 * ContentParser.parseADCEpsRank, to an IDataCallback. The flow is token check, submission through
 * getD2Q with an inline ICallback, then a check of the submission result; the ICallback reports a
 * timeout as 999999.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.parser.ContentParser;
import com.drateto.api.quote.response.TCADFinEpsRankResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

public class TCADJEpsRankRequest extends BaseRequest {

    public void send(final IDataCallback listener) {
        if (!isTokenValid()) {
            if (listener != null) {
                listener.exception(999, "token失效");
            }
            return;
        }
        int telegramResult = RDXTelegram.getD2Q("ADJEpsRank", new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                // Only a reply with zero gateway and peter codes whose text holds "000" beyond its
                // first character is parsed; all others are reported with gatewayCode and message.
                if(telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && telegramData.json.indexOf("000")>0) {
                    try {
                        TCADFinEpsRankResponse response = ContentParser.parseADCEpsRank(telegramData.json);
                        if (listener != null) listener.callback(response);
                    }catch (JSONException e){
                        // On a JSONException the listener gets -100002 instead of a response.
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
        // Negative submission results are reported with their own value.
        if(telegramResult < 0 && listener != null){
            listener.exception(telegramResult,"電文回傳錯誤(詳見錯誤代碼)");
        }
    }
}
