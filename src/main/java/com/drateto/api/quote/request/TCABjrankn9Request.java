/*
 * Sends the "ABjrankn9" telegram for the given type and passes a TCABjrank9Response, or an error
 * code and message, to an IDataCallback. When the BaseRequest token is invalid, 999 is reported
 * and nothing goes out. The ICallback given to RDXTelegram.getD2Q handles the reply, and the same
 * type string is handed to the parser.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.parser.ContentParser;
import com.drateto.api.quote.response.TCABjrank9Response;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

public class TCABjrankn9Request  extends BaseRequest{

    public void send(final String type, IDataCallback listener){
        if(!isTokenValid()){
            if (listener != null){
                listener.exception(999,"token失效");
            }
            return;
        }
        int rc = RDXTelegram.getD2Q(RDXTelegram.RDXSpStockAfterType("ABjrankn9",type), new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                // All of these must hold: both codes 0 and indexOf("000") above 0; a "000" only at
                // index 0 fails, and the failure is reported with gatewayCode, which is 0 if only
                // peterCode was nonzero.
                if(telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && telegramData.json.indexOf("000") > 0){
                    try {
                        TCABjrank9Response response = ContentParser.parseABjrank9(telegramData.json,type);
                        if(listener != null){
                            listener.callback(response);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if(listener != null){
                            listener.exception(-100002, "處理資料錯誤");
                        }
                    }
                }else{
                    if(listener != null){
                        listener.exception(telegramData.gatewayCode,telegramData.message);
                    }
                }
            }

            @Override
            public void callbackTimeout() {
                if(listener != null){
                    listener.exception(999999,"請求超時");
                }
            }
        });

        // A negative value from getD2Q is reported right away as the error code.
        if(rc < 0 && listener != null){
            listener.exception(rc, "電文回傳錯誤(詳見錯誤代碼)");
        }
    }
}
