/*
 * Queries the AKLoanRank telegram and turns a good reply into a TCAKLoanRankResponse via
 * ContentParser.parseAKLoanRank for the caller's IDataCallback. send needs a valid BaseRequest
 * token. Every reply, parse error or timeout is routed by the registered ICallback to either
 * callback or exception, and a negative getD2Q return gets its own exception.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.response.TCAKLoanRankResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

/**
 * <pre>
 * TCAKLoanRankRequest class.
 * </pre>
 */
public class TCAKLoanRankRequest extends BaseRequest{

    /**
     * <pre>
     * 送出 AKLoanRank 電文，並以 dataCallback 回傳解析結果
     * </pre>
     */
    public void send(final IDataCallback dataCallback){
        if(isTokenValid() == false) {
            if (dataCallback != null) {
                dataCallback.exception(999, "token失效");
            }
            return;
        }
        // getD2Q takes the telegram name and the ICallback; its int return is kept to detect a
        // send that failed at once.
        int intTemp = RDXTelegram.getD2Q("AKLoanRank", new ICallback() {
            @Override
            public void callback(TelegramData td) {
                // The parse path needs both status codes at 0 and "000" found past index 0 of the
                // JSON text.
                if (td.gatewayCode == 0 && td.peterCode == 0 && td.json.indexOf("000") > 0) {
                    try {
                        TCAKLoanRankResponse tcAKLoanRankResponse = com.drateto.api.quote.parser.ContentParser.parseAKLoanRank(td.json);
                        if(dataCallback != null)
                            dataCallback.callback(tcAKLoanRankResponse);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if(dataCallback != null)
                            dataCallback.exception(-100002, "處理資料錯誤");
                    }
                } else {
                    // Here the reply's gateway code and message reach the caller unchanged.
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

        if(intTemp < 0 && dataCallback != null)
            dataCallback.exception(intTemp, "電文回傳錯誤(詳見錯誤代碼)");
    }
}
