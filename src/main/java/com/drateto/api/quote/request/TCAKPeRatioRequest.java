/*
 * Issues the AKPeRatio telegram and hands the result of ContentParser.parseAKPeRatio, a
 * TCAKPeRatioResponse, to the caller's IDataCallback. Send is gated by BaseRequest's token check.
 * Reply status, parse errors and timeouts are sorted by the ICallback given to RDXTelegram.getD2Q,
 * and a negative return from getD2Q is reported too.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.response.TCAKPeRatioResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

/**
 * <pre>
 * TCAKPeRatioRequest class.
 * </pre>
 */
public class TCAKPeRatioRequest extends BaseRequest{

    /**
     * <pre>
     * 送出 AKPeRatio 電文，並以 dataCallback 回傳解析結果
     * </pre>
     */
    public void send(final IDataCallback dataCallback){
        // Returning here keeps getD2Q from being called; code 999 goes to the caller.
        if(isTokenValid() == false) {
            if (dataCallback != null) {
                dataCallback.exception(999, "token失效");
            }
            return;
        }
        int intTemp = RDXTelegram.getD2Q("AKPeRatio", new ICallback() {
            @Override
            public void callback(TelegramData td) {
                // Parsing is tried only for gatewayCode 0, peterCode 0 and a "000" found after the
                // first character of the JSON.
                if (td.gatewayCode == 0 && td.peterCode == 0 && td.json.indexOf("000") > 0) {
                    try {
                        TCAKPeRatioResponse tcAKPeRatioResponse = com.drateto.api.quote.parser.ContentParser.parseAKPeRatio(td.json);
                        if(dataCallback != null)
                            dataCallback.callback(tcAKPeRatioResponse);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if(dataCallback != null)
                            dataCallback.exception(-100002, "處理資料錯誤");
                    }
                } else {
                    // For a rejected reply the gateway code and message are forwarded; a reply
                    // failing only on peterCode therefore reports gateway code 0.
                    if(dataCallback != null)
                        dataCallback.exception(td.gatewayCode, td.message);
                }
            }

            @Override
            public void callbackTimeout() {
                if(dataCallback != null)
                    dataCallback.exception(999999, "請求超時");
            }
        });

        // A negative getD2Q return is reported with that value as its code.
        if(intTemp < 0 && dataCallback != null)
            dataCallback.exception(intTemp, "電文回傳錯誤(詳見錯誤代碼)");
    }
}
