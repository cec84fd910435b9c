/*
 * Requests a ranking telegram for a type code and delivers the parsed reply to an IDataCallback.
 * send checks the token, builds an ICallback that checks gateway, peter and SDK return codes and
 * picks a parser by type, then submits with getD2Q; each path ends in a listener call when a
 * listener is given.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.ReturnCode;
import com.drateto.api.quote.response.TCACrankjResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;

public class TCACrankjRequest extends BaseRequest {
    /**
     * type must not be null, since the reply handler calls equals on it; it is sent unchecked, so
     * an unsupported value is only rejected after a reply arrives.
     */
    public void send(String type,final IDataCallback listener) {
        if(!isTokenValid()){
            if (listener != null) {
                listener.exception(999,"token失效");
            }
            return;
        }
        ICallback callback = new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                if(telegramData.gatewayCode == 0 && telegramData.peterCode == 0) {
                    TCACrankjResponse trade = new TCACrankjResponse();
                    trade.rc = RDXParser.parseSDKRC(telegramData.json);
                    if (!trade.rc.equals(ReturnCode.N_000)) {
                        if (listener != null) {
                            // rc is converted to an int for the error code here, so it must be a
                            // numeric string.
                            listener.exception(Integer.valueOf(trade.rc),ReturnCode.getMessage(trade.rc));
                        }
                    } else {
                        // "1"/"2" use parseACrankj1, "3" parseACrankj3, "4"/"5" parseACrankj4,
                        // "6"/"7" parseACrankj6; the parser's result replaces trade.
                        if (type.equals("1") || type.equals("2")) {
                            trade = RDXParser.parseACrankj1(telegramData.json);
                        } else if (type.equals("3")) {
                            trade = RDXParser.parseACrankj3(telegramData.json);
                        } else if (type.equals("4") || type.equals("5")) {
                            trade = RDXParser.parseACrankj4(telegramData.json);
                        } else if (type.equals("6") || type.equals("7")) {
                            trade = RDXParser.parseACrankj6(telegramData.json);
                        } else {
                            if (listener != null) {
                                // Any other type, such as "8", is reported as -1 and returns
                                // before any callback.
                                listener.exception(-1, "錯誤的type型態");
                            }
                            return;

                        }

                        if (listener != null) {
                            listener.callback(trade);
                        }
                    }
                } else {
                    if (listener != null) {
                        // Also reached when only peterCode is nonzero, with the gateway code
                        // passed as given.
                        listener.exception(telegramData.gatewayCode,telegramData.message);
                    }
                }
            }

            @Override
            public void callbackTimeout() {
                if (listener != null) {
                    listener.exception(999999,"請求超時");
                }
            }
        };

        // A negative submission result is passed on as its own error code.
        int ret = RDXTelegram.getD2Q(RDXTelegram.ACrankj(type),callback);
        if (ret < 0 && listener != null) {
            listener.exception(ret, "電文回傳錯誤(詳見錯誤代碼)");
        }
    }
}
