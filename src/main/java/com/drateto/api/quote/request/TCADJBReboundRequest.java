/*
 * Sends the ADJBRebound telegram and turns a passing reply into a TCADTBReboundResponse via
 * ContentParser.parseADTBRebound for the listener. The token is checked before anything is sent;
 * the inline ICallback then handles the reply or a timeout, and the return value of getD2Q is
 * checked after the callback has been handed over.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.parser.ContentParser;
import com.drateto.api.quote.response.TCADTBReboundResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

public class TCADJBReboundRequest extends BaseRequest {

    public void send(final IDataCallback listener) {
        if (!isTokenValid()) {
            if (listener != null) {
                listener.exception(999, "token失效");
            }
            return;
        }
        int telegramResult = RDXTelegram.getD2Q("ADJBRebound", new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                // Both gateway and peter codes must be zero and the reply must contain "000" past
                // index 0; failing any of these reports gatewayCode with the reply message.
                if(telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && telegramData.json.indexOf("000")>0) {
                    try {
                        TCADTBReboundResponse response = ContentParser.parseADTBRebound(telegramData.json);
                        if (listener != null) listener.callback(response);
                    }catch (JSONException e){
                        // Parse errors are printed, then sent as -100002.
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
        if(telegramResult < 0 && listener != null){
            listener.exception(telegramResult,"電文回傳錯誤(詳見錯誤代碼)");
        }
    }
}
