/*
 * Fetches one of the SpNewCompany data sets for a stock, chosen by spNewCompanyType, through a D2Q
 * telegram. The reply is parsed into a TCSpNewCompanyResponse. The same type string builds the
 * request and is handed to the parser, so both sides must agree on it.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.parser.ContentParser;
import com.drateto.api.quote.response.TCSpNewCompanyResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

public class TCSpNewCompanyRequest extends BaseRequest {
    public void send(String stockId, String spNewCompanyType, IDataCallback dataCallback) {
        if (!isTokenValid()) {
            if (dataCallback != null) {
                dataCallback.exception(999, "token失效");
            }
            return;
        }
        // Uses the RDXSpStockAfterType builder, which takes the type as its own argument, instead
        // of RDXSpStockAfter.
        int result = RDXTelegram.getD2Q(RDXTelegram.RDXSpStockAfterType("SpNewCompany", stockId, spNewCompanyType),
                new ICallback() {
                    @Override
                    public void callback(TelegramData telegramData) {
                        // Success needs zero gateway and peter codes and "000" somewhere past
                        // index 0 of the JSON. Otherwise gatewayCode is reported, possibly 0.
                        if ((telegramData.gatewayCode == 0) && (telegramData.peterCode == 0) && (telegramData.json.indexOf("000") > 0)) {

                            try {
                                // The parser receives the same spNewCompanyType that built the
                                // request.
                                TCSpNewCompanyResponse response = ContentParser.parseSpNewCompany(telegramData.json, spNewCompanyType);


                                if (dataCallback != null) {
                                    dataCallback.callback(response);
                                }
                            } catch (JSONException e) {
                                // A parse error is printed and turned into -100002 for the caller.
                                e.printStackTrace();
                                if (dataCallback != null) {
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
                            dataCallback.exception(999999, "請求超時");
                        }
                    }
                });

        // A negative getD2Q result is reported as the error code.
        if (result < 0 && dataCallback != null) {
            dataCallback.exception(result, "電文回傳錯誤(詳見錯誤代碼)");
        }
    }
}
