/*
 * Sends the AKOptTrader telegram and returns a TCAKOptTraderResponse built by
 * ContentParser.parseAKOptTrader through the caller's IDataCallback. BaseRequest's token check
 * runs first. RDXTelegram.getD2Q then gets an ICallback whose callback and callbackTimeout cover
 * reply and timeout, and getD2Q's own negative return is reported separately.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.response.TCAKOptTraderResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

/**
 * <pre>
 * TCAKOptTraderRequest class.
 * </pre>
 */
public class TCAKOptTraderRequest extends BaseRequest{

    /**
     * <pre>
     * 送出 AKOptTrader 電文，並以 dataCallback 回傳解析結果
     * </pre>
     */
    public void send(final IDataCallback dataCallback){
        if(isTokenValid() == false){
            if (dataCallback != null) {
                dataCallback.exception(999, "token失效");
            }
            return;
        }
        // The telegram name passed here must match the parser used in the callback below.
        int intTemp = RDXTelegram.getD2Q("AKOptTrader", new ICallback() {
            @Override
            public void callback(TelegramData td) {
                // A good reply needs both status codes at 0 and "000" located beyond index 0;
                // anything else takes the else branch with td.gatewayCode.
                if (td.gatewayCode == 0 && td.peterCode == 0 && td.json.indexOf("000") > 0) {
                    try {
                        TCAKOptTraderResponse tcAKOptTraderResponse = com.drateto.api.quote.parser.ContentParser.parseAKOptTrader(td.json);
                        if(dataCallback != null)
                            dataCallback.callback(tcAKOptTraderResponse);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if(dataCallback != null)
                            dataCallback.exception(-100002, "處理資料錯誤");
                    }
                } else {
                    // td.message is forwarded as-is alongside the gateway code.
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

        // dataCallback may be null throughout; the telegram is still requested but no result is
        // reported.
        if(intTemp < 0 && dataCallback != null)
            dataCallback.exception(intTemp, "電文回傳錯誤(詳見錯誤代碼)");
    }
}
