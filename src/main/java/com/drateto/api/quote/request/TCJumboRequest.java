/*
 * Requests major-holder chip data with an AAjb message sent through RDXTelegram.getD2Q, and
 * delivers the parsed TCJumboResponse or an error to the IDataCallback. The flag, period and
 * type_no arguments pass straight into the message without checks here.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.ReturnCode;
import com.drateto.api.quote.response.TCJumboResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;

/**
 * Desc: 大戶籌碼報價
 */
public class TCJumboRequest extends BaseRequest {
    /**
     * 電文：AAjb
     * @param flag 大戶籌碼欄位
     * @param period 周期
     * @param type_no 類型(對象)
     * @param listener
     */
    public void send(String flag, String period, String type_no, final IDataCallback listener) {
        if (!isTokenValid()) {
            if (listener != null) {
                listener.exception(999, "token失效");
            }
            return;
        }
        //大戶
        int result = RDXTelegram.getD2Q(3, RDXTelegram.AAjb(flag, period, type_no), new ICallback() {
            @Override
            public void callback(TelegramData td) {
                if ((td.gatewayCode == 0) && (td.peterCode == 0)) {
                    // The return code is read from the JSON before the body parser runs. Any value
                    // other than N_000 ends handling, with that code converted to an integer.
                    String rc = RDXParser.parseSDKRC(td.json);
                    if (!rc.equals(ReturnCode.N_000)) {
                        if (listener != null) {
                            listener.exception(Integer.valueOf(rc), ReturnCode.getMessage(rc));
                        }
                        return;
                    }
                    // The parser builds the response object itself, so rc is copied onto it
                    // afterwards. If the parser returns null, the listener's callback receives
                    // null.
                    TCJumboResponse tcJumboResponse = RDXParser.parseAAjbForSDK(td.json);
                    if (tcJumboResponse != null) {
                        tcJumboResponse.rc = rc;
                    }
                    if (listener != null) {
                        listener.callback(tcJumboResponse);
                    }

                } else {
                    if (listener != null) {
                        listener.exception(td.gatewayCode, td.message);
                    }
                }
            }

            @Override
            public void callbackTimeout() {
                if (listener != null) {
                    listener.exception(999999, "請求超時");
                }
            }
        });

        // A negative getD2Q result is reported with that value as the code.
        if (result < 0) {
            if (listener != null) {
                listener.exception(result, "電文回傳錯誤(詳見錯誤代碼)");
            }
        }
    }
}
