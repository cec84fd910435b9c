/*
 * Sends the AKNetRatio telegram and reports a TCAKNetRatioResponse or an error through the
 * caller's IDataCallback. A token check gates the send. The ICallback given to RDXTelegram.getD2Q
 * validates the reply, parses it with ContentParser.parseAKNetRatio and maps JSON errors and
 * timeouts to fixed codes. A negative return value is reported as well.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.response.TCAKNetRatioResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

/**
 * <pre>
 * TCAKNetRatioRequest class.
 * </pre>
 */
public class TCAKNetRatioRequest extends BaseRequest{

    /**
     * <pre>
     * 送出 AKNetRatio 電文，並以 dataCallback 回傳解析結果
     * </pre>
     */
    public void send(final IDataCallback dataCallback){
        // A false token check reports code 999 and returns, so getD2Q is never called.
        if(isTokenValid() == false) {
            if (dataCallback != null) {
                dataCallback.exception(999, "token失效");
            }
            return;
        }

        int intTemp = RDXTelegram.getD2Q("AKNetRatio", new ICallback() {
            @Override
            public void callback(TelegramData td) {
                // A match of "000" at position 0 gives indexOf 0 and fails this test, just like a
                // missing match (-1).
                if (td.gatewayCode == 0 && td.peterCode == 0 && td.json.indexOf("000") > 0) {
                    try {
                        TCAKNetRatioResponse tcAKNetRatioResponse = com.drateto.api.quote.parser.ContentParser.parseAKNetRatio(td.json);
                        if(dataCallback != null)
                            dataCallback.callback(tcAKNetRatioResponse);
                    } catch (JSONException e) {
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
                // Timeouts are reported as 999999, distinct from the -100002 used for JSON errors.
                if(dataCallback != null)
                    dataCallback.exception(999999, "請求超時");
            }
        });

        if(intTemp < 0 && dataCallback != null)
            dataCallback.exception(intTemp, "電文回傳錯誤(詳見錯誤代碼)");
    }
}
