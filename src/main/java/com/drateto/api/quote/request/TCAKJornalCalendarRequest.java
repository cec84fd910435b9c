/*
 * Sends the AKJornal telegram and returns the parsed TCAKJornalCalendarResponse through the
 * caller's IDataCallback. The flow is a token check from BaseRequest, then RDXTelegram.getD2Q with
 * an ICallback that checks the reply status, parses with ContentParser.parseAKJornal and reports
 * failures, and last a check of getD2Q's own return value.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.parser.ContentParser;
import com.drateto.api.quote.response.TCAKJornalCalendarResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

/**
 * <pre>
 * TCAKJornalCalendarRequest class.
 * </pre>
 */
public class TCAKJornalCalendarRequest extends BaseRequest{

    /**
     * <pre>
     * 送出 AKJornal 電文，並以 dataCallback 回傳解析結果
     * </pre>
     */
    public void send(final IDataCallback dataCallback){
        // An invalid token ends send before anything is requested, and reports 999 when a callback
        // was given.
        if(isTokenValid() == false) {
            if (dataCallback != null) {
                dataCallback.exception(999, "token失效");
            }
            return;
        }
        int intTemp = RDXTelegram.getD2Q("AKJornal", new ICallback() {
            @Override
            public void callback(TelegramData td) {
                // Both gateway and peter codes must be 0 and the JSON must hold "000" at index 1
                // or later before parsing is tried.
                if (td.gatewayCode == 0 && td.peterCode == 0 && td.json.indexOf("000") > 0) {
                    try {
                        TCAKJornalCalendarResponse tcAKJornalCalendarResponse = ContentParser.parseAKJornal(td.json);
                        if(dataCallback != null)
                            dataCallback.callback(tcAKJornalCalendarResponse);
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
                // A timeout reports code 999999; with a null dataCallback the outcome is dropped.
                if(dataCallback != null)
                    dataCallback.exception(999999, "請求超時");
            }
        });

        if(intTemp < 0 && dataCallback != null)
            dataCallback.exception(intTemp, "電文回傳錯誤(詳見錯誤代碼)");
    }
}
