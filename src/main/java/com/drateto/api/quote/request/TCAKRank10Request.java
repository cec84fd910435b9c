/*
 * Requests the AKRank10 telegram and delivers a TCAKRank10Response from
 * ContentParser.parseAKRank10, or an error code, to the caller's IDataCallback. A token check from
 * BaseRequest comes first. The ICallback passed to RDXTelegram.getD2Q sorts replies and timeouts,
 * and the int returned by getD2Q is checked last.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.response.TCAKRank10Response;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

/**
 * <pre>
 * TCAKRank10Request class.
 * </pre>
 */
public class TCAKRank10Request extends BaseRequest{

    /**
     * <pre>
     * 送出 AKRank10 電文，並以 dataCallback 回傳解析結果
     * </pre>
     */
    public void send(final IDataCallback dataCallback){
        // Without a valid token the caller gets 999 and no telegram is sent.
        if(isTokenValid() == false) {
            if (dataCallback != null) {
                dataCallback.exception(999, "token失效");
            }
            return;
        }
        int intTemp = RDXTelegram.getD2Q("AKRank10", new ICallback() {
            @Override
            public void callback(TelegramData td) {
                // The success test needs both codes at 0 and indexOf("000") above 0, so a match at
                // position 0 fails too.
                if (td.gatewayCode == 0 && td.peterCode == 0 && td.json.indexOf("000") > 0) {
                    try {
                        TCAKRank10Response tcAKRank10Response = com.drateto.api.quote.parser.ContentParser.parseAKRank10(td.json);
                        if(dataCallback != null)
                            dataCallback.callback(tcAKRank10Response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if(dataCallback != null)
                            dataCallback.exception(-100002, "處理資料錯誤");
                    }
                } else {
                    // A rejected reply reports its own gateway code and message.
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

        // getD2Q's negative return is reported with the same value, separate from any later
        // callback.
        if(intTemp < 0 && dataCallback != null)
            dataCallback.exception(intTemp, "電文回傳錯誤(詳見錯誤代碼)");
    }
}
