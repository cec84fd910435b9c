/*
 * Fetches the AKPCratio telegram and passes a TCAKPCratioResponse or an error code to the caller's
 * IDataCallback. send checks the token from BaseRequest, then registers an ICallback with
 * RDXTelegram.getD2Q that parses good replies with ContentParser.parseAKPCratio. It also maps bad
 * status, JSON errors and timeouts to exception, alongside a check of the getD2Q return.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.response.TCAKPCratioResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

/**
 * <pre>
 * TCAKPCratioRequest class.
 * </pre>
 */
public class TCAKPCratioRequest extends BaseRequest{

    /**
     * <pre>
     * 送出 AKPCratio 電文，並以 dataCallback 回傳解析結果
     * </pre>
     */
    public void send(final IDataCallback dataCallback){
        // An invalid token short-circuits send with code 999.
        if(isTokenValid() == false){
            if (dataCallback != null) {
                dataCallback.exception(999, "token失效");
            }
            return;
        }
        int intTemp = RDXTelegram.getD2Q("AKPCratio", new ICallback() {
            @Override
            public void callback(TelegramData td) {
                // indexOf must return a positive position: "000" at the very start of the JSON, or
                // absent, both fail.
                if (td.gatewayCode == 0 && td.peterCode == 0 && td.json.indexOf("000") > 0) {
                    try {
                        TCAKPCratioResponse tcAKPCratioResponse = com.drateto.api.quote.parser.ContentParser.parseAKPCratio(td.json);
                        if(dataCallback != null)
                            dataCallback.callback(tcAKPCratioResponse);
                    } catch (JSONException e) {
                        // A JSONException yields code -100002 after its stack trace is printed;
                        // the response object is never delivered.
                        e.printStackTrace();
                        if(dataCallback != null)
                            dataCallback.exception(-100002, "處理資料錯誤");
                    }
                } else {
                    if(dataCallback != null)
                        dataCallback.exception(td.gatewayCode, td.message);
                }
            }

            @Override
            public void callbackTimeout() {
                // A timeout reports 999999 when a callback is present.
                if(dataCallback != null)
                    dataCallback.exception(999999, "請求超時");
            }
        });

        if(intTemp < 0 && dataCallback != null)
            dataCallback.exception(intTemp, "電文回傳錯誤(詳見錯誤代碼)");
    }
}
