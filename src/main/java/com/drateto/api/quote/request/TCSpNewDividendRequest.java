/*
 * Fetches the SpNewDividend data for one stock through a D2Q telegram and turns the JSON reply
 * into a TCSpNewDividendResponse with ContentParser.parseSpNewDividend.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.parser.ContentParser;
import com.drateto.api.quote.response.TCSpNewDividendResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

public class TCSpNewDividendRequest extends BaseRequest {

    public void send(String stockId, IDataCallback dataCallback) {
        if (!isTokenValid()) {
            if (dataCallback != null) {
                dataCallback.exception(999, "token失效");
            }
            return;
        }
        int result = RDXTelegram.getD2Q(RDXTelegram.RDXSpStockAfter("SpNewDividend", stockId), new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                // The reply must have zero gateway and peter codes and "000" at an index above 0
                // of the JSON. Otherwise gatewayCode, possibly 0, goes to the caller.
                if ((telegramData.gatewayCode == 0) && (telegramData.peterCode == 0) && (telegramData.json.indexOf("000") > 0)) {
                    try {
                        TCSpNewDividendResponse response = ContentParser.parseSpNewDividend(telegramData.json);
                        if (dataCallback != null) {
                            dataCallback.callback(response);
                        }
                    }catch (JSONException e){
                        // A JSON parse error is printed and reported as -100002 instead of being
                        // rethrown.
                        e.printStackTrace();
                        if(dataCallback != null){
                            dataCallback.exception(-100002, "處理資料錯誤");
                        }
                    }
                } else {
                    if (dataCallback != null) {
                        dataCallback.exception(telegramData.gatewayCode, telegramData.message);
                    }
                }
            }

            @Override
            public void callbackTimeout() {
                if (dataCallback != null) {
                    dataCallback.exception(999999,"請求超時");
                }
            }
        });

        // A negative getD2Q result is handed to the caller as the error code.
        if (result < 0 && dataCallback != null) {
            dataCallback.exception(result, "電文回傳錯誤(詳見錯誤代碼)");
        }
    }
}
