/*
 * Wraps one AKFutTrader query. After a token check, send registers an ICallback with
 * RDXTelegram.getD2Q, and that callback turns a good reply into a TCAKFutTraderResponse through
 * ContentParser.parseAKFutTrader. Every outcome, including a timeout or a negative return from
 * getD2Q, is reported through the same IDataCallback.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.response.TCAKFutTraderResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

/**
 * <pre>
 * TCAKFutTraderRequest class.
 * </pre>
 */
public class TCAKFutTraderRequest extends BaseRequest{

    /**
     * <pre>
     * 送出 AKFutTrader 電文，並以 dataCallback 回傳解析結果
     * </pre>
     */
    public void send(final IDataCallback dataCallback){
        // isTokenValid comes from BaseRequest; a false result reports 999 and skips the send
        // entirely.
        if(isTokenValid() == false){
            if (dataCallback != null) {
                dataCallback.exception(999, "token失效");
            }
            return;
        }
        //send
        int intTemp = RDXTelegram.getD2Q("AKFutTrader", new ICallback() {
            @Override
            public void callback(TelegramData td) {
                // A reply with gatewayCode 0, peterCode 0 and "000" after the JSON's first
                // character is parsed; one whose only problem is a nonzero peterCode goes to the
                // else branch, which reports td.gatewayCode, here 0.
                if (td.gatewayCode == 0 && td.peterCode == 0 && td.json.indexOf("000") > 0) {
                    try {
                        TCAKFutTraderResponse tcAKFutTraderResponse = com.drateto.api.quote.parser.ContentParser.parseAKFutTrader(td.json);
                        if(dataCallback != null)
                            dataCallback.callback(tcAKFutTraderResponse);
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
                if(dataCallback != null)
                    dataCallback.exception(999999, "請求超時");
            }
        });
        if(intTemp < 0 && dataCallback != null)
            dataCallback.exception(intTemp, "電文回傳錯誤(詳見錯誤代碼)");

    }

}
