/*
 * Requests an account tree telegram filtered and sorted by integer lists, stores the parsed tree
 * in CommonInfo and hands the response to an IDataCallback. It submits through postD2Q, and the
 * token, gateway, peter and SDK codes are checked in that order before parsing.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.ReturnCode;
import com.drateto.api.quote.response.TCACtreeResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.variable.object.CommonInfo;
import com.drateto.telegram.RDXTelegram;

import java.util.ArrayList;

public class TCACtreeRequest extends BaseRequest {
    public void send(ArrayList<Integer> filters,ArrayList<Integer> sorts,final IDataCallback listener) {
        // A failed token check reports 999 and sends nothing.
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
                    TCACtreeResponse trade = new TCACtreeResponse();
                    trade.rc = RDXParser.parseSDKRC(telegramData.json);
                    if (!trade.rc.equals(ReturnCode.N_000)) {
                        if (listener != null) {
                            listener.exception(Integer.valueOf(trade.rc),ReturnCode.getMessage(trade.rc));
                        }
                        // Returning here keeps a listener from getting both an exception and a
                        // callback.
                        return;
                    }

                    trade.tree = RDXParser.parseACtree(telegramData.json);
                    // The tree is stored before the listener runs, so listener code reading
                    // CommonInfo already sees this reply's tree.
                    CommonInfo.setAcTree(trade.tree);
                    if (listener != null) {
                        listener.callback(trade);
                    }
                } else {
                    if (listener != null) {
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
        // filters and sorts are passed straight to ACtree; a negative result from postD2Q is
        // reported with that value.
        int ret = RDXTelegram.postD2Q(RDXTelegram.ACtree(filters,sorts),callback);
        if (ret < 0 && listener != null) {
            listener.exception(ret, "電文回傳錯誤(詳見錯誤代碼)");
        }
    }
}
