/*
 * Requests the AKOptCorp telegram, parses a good reply with ContentParser.parseAKOptCorp into a
 * TCAKOptCorpResponse, and delivers it through the caller's IDataCallback. send returns early
 * without a valid token. The ICallback passed to RDXTelegram.getD2Q and the check of its return
 * value route each failure to exception.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.response.TCAKOptCorpResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

/**
 * <pre>
 * TCAKOptCorpRequest class.
 * </pre>
 */
public class TCAKOptCorpRequest extends BaseRequest{

    /**
     * <pre>
     * 送出 AKOptCorp 電文，並以 dataCallback 回傳解析結果
     * </pre>
     */
    public void send(final IDataCallback dataCallback){
        // No token means no request; the caller, if any, gets code 999.
        if(isTokenValid() == false){
            if (dataCallback != null) {
                dataCallback.exception(999, "token失效");
            }
            return;
        }
        int intTemp = RDXTelegram.getD2Q("AKOptCorp", new ICallback() {
            @Override
            public void callback(TelegramData td) {
                // gatewayCode and peterCode must both be 0 and "000" must appear after the first
                // character of the JSON for parsing to be attempted.
                if (td.gatewayCode == 0 && td.peterCode == 0 && td.json.indexOf("000") > 0) {
                    try {
                        TCAKOptCorpResponse tcAKOptCorpResponse = com.drateto.api.quote.parser.ContentParser.parseAKOptCorp(td.json);
                        if(dataCallback != null)
                            dataCallback.callback(tcAKOptCorpResponse);
                    } catch (JSONException e) {
                        // Only JSONException is handled; the stack trace goes to standard error
                        // and the caller receives -100002.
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
                if(dataCallback != null)
                    dataCallback.exception(999999, "請求超時");
            }
        });

        // A negative getD2Q return is passed to exception with that same value as the code.
        if(intTemp < 0 && dataCallback != null)
            dataCallback.exception(intTemp, "電文回傳錯誤(詳見錯誤代碼)");
    }
}
