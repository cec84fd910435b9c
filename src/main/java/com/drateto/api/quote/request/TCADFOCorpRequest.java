/*
 * Requests corporate data for a scope, industry and corporation, parses the reply with
 * ContentParser and passes the response to an IDataCallback. The ICallback is created inline in
 * the getD2Q call, and each outcome reaches the listener only when it is non-null.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.parser.ContentParser;
import com.drateto.api.quote.response.TCADFOCorpResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

public class TCADFOCorpRequest extends BaseRequest {

    public void send(String scope, String indu, String corp, final IDataCallback listener) {
        if(!isTokenValid()){
            if (listener != null) {
                listener.exception(999,"token失效");
            }
            return;
        }
        int telegramResult = RDXTelegram.getD2Q(RDXTelegram.ADFOCorp(scope,indu,corp), new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                // Success needs both codes zero and the text "000" somewhere after the first
                // character of the reply; otherwise the gateway code and message are reported, and
                // that code can be 0 when only the "000" check fails.
                if(telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && telegramData.json.indexOf("000")>0) {
                    try {
                        TCADFOCorpResponse response = ContentParser.parseADFOCorp(telegramData.json);
                        if (listener != null) listener.callback(response);
                    }catch (JSONException e){
                        // A JSONException from parsing is printed and reported as -100002.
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
        // A negative submission result is reported with its own value.
        if(telegramResult < 0 && listener != null){
            listener.exception(telegramResult,"電文回傳錯誤(詳見錯誤代碼)");
        }
    }
}
