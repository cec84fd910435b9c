/*
 * Fetches the AKFutCorp telegram and delivers either a TCAKFutCorpResponse or an error code to the
 * caller's IDataCallback. send stops early when BaseRequest reports no valid token. Otherwise
 * getD2Q gets an ICallback: its callback parses the JSON with ContentParser.parseAKFutCorp, and
 * its callbackTimeout reports code 999999.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.response.TCAKFutCorpResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

/**
 * <pre>
 * TCAKFutCorpRequest class.
 * </pre>
 */
public class TCAKFutCorpRequest extends BaseRequest{

    /**
     * <pre>
     * 送出 AKFutCorp 電文，並以 dataCallback 回傳解析結果
     * </pre>
     */
    public void send(final IDataCallback dataCallback){
        if(isTokenValid() == false){
            if (dataCallback != null) {
                dataCallback.exception(999, "token失效");
            }
            return;
        }
        //send
        int intTemp = RDXTelegram.getD2Q("AKFutCorp", new ICallback() {
            @Override
            public void callback(TelegramData td) {
                // Success needs gatewayCode and peterCode both 0, plus "000" somewhere past index
                // 0 of the JSON; any other reply is forwarded with td.gatewayCode and td.message.
                if (td.gatewayCode == 0 && td.peterCode == 0 && td.json.indexOf("000") > 0) {
                    try {
                        TCAKFutCorpResponse tcAKFutCorpResponse = com.drateto.api.quote.parser.ContentParser.parseAKFutCorp(td.json);
                        if(dataCallback != null)
                            dataCallback.callback(tcAKFutCorpResponse);
                    } catch (JSONException e) {
                        // Only JSONException is caught here; the stack trace is printed and the
                        // caller gets code -100002 instead of a response.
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
        // A negative getD2Q result becomes the error code itself, so a return of -3 reaches
        // exception as -3.
        if(intTemp < 0 && dataCallback != null)
            dataCallback.exception(intTemp, "電文回傳錯誤(詳見錯誤代碼)");

    }

}
