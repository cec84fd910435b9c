/*
 * Fetches the SpNewAsset data for one stock and asset through a D2Q telegram and parses the JSON
 * reply with ContentParser.parseNewAsset into a TCSpNewAssetResponse.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.parser.ContentParser;
import com.drateto.api.quote.response.TCSpNewAssetResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

public class TCSpNewAssetRequest extends BaseRequest {
    public void send(String stockId, String asset, IDataCallback dataCallback) {
        if (!isTokenValid()) {
            if (dataCallback != null) {
                dataCallback.exception(999, "token失效");
            }
            return;
        }
        int result = RDXTelegram.getD2Q(RDXTelegram.RDXSpStockAfter("SpNewAsset", stockId, asset), new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                // Besides zero gateway and peter codes, the JSON must contain "000" somewhere
                // after index 0. A reply that fails this test is reported with its gatewayCode,
                // which can then be 0.
                if ((telegramData.gatewayCode == 0) && (telegramData.peterCode == 0) && (telegramData.json.indexOf("000") > 0)) {

                    try {
                        TCSpNewAssetResponse response = ContentParser.parseNewAsset(telegramData.json);


                        if (dataCallback != null) {
                            dataCallback.callback(response);
                        }
                    }catch (JSONException e){
                        // A JSONException is printed and mapped to -100002 rather than rethrown.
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

        // A negative getD2Q result goes to the caller as the error code.
        if (result < 0 && dataCallback != null) {
            dataCallback.exception(result, "電文回傳錯誤(詳見錯誤代碼)");
        }
    }
}
