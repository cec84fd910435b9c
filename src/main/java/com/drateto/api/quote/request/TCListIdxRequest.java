/*
 * Fetches a page of data for one index id through RDXTelegram.getD2Q with an AAlistidx message and
 * returns a TCListIdxResponse to the IDataCallback. The id used for the send is looked up from the
 * index id first, and a zero id stops the request with code 998. The whole reply is parsed before
 * its return code is checked.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.ReturnCode;
import com.drateto.api.quote.response.TCListIdxResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;

/**
 * Desc: 要求指數試算
 */
public class TCListIdxRequest extends BaseRequest {

    /**
     * Desc: 送出 AAlistidx 電文
     *
     * @param idx_id    idx_id
     * @param qstk_data 更新時間
     * @param start     分頁起始
     * @param cnt       分頁數量
     * @param listener
     */
    public void send(String idx_id, int qstk_data, int start, int cnt, final IDataCallback listener) {
        if (!isTokenValid()) {
            if (listener != null) {
                listener.exception(999, "token失效");
            }
            return;
        }

        // getServiceIDByIDCode maps the index id and the message name to the value that getD2Q
        // then receives as its first argument.
        int autheID = RDXTelegram.getServiceIDByIDCode(idx_id, "AAlistidx");
        if (autheID == 0) {
            // 無此報價權限
            if (listener != null) {
                listener.exception(998, "無此報價權限");
            }
            return;
        }

        int ret = RDXTelegram.getD2Q(autheID, RDXTelegram.AAlistidx(idx_id, qstk_data, start, cnt), new ICallback() {
            @Override
            public void callback(TelegramData td) {
                if ((td.gatewayCode == 0) && (td.peterCode == 0)) {
                    // The parser result is cast to TCListIdxResponse and its rc is read directly,
                    // so the parser has to return a non-null object of that type here.
                    TCListIdxResponse tcListIdxResponse = (TCListIdxResponse) RDXParser.parseTickDataForSDK(td.json, true);
                    if (tcListIdxResponse.rc.equals(ReturnCode.N_000)) {
                        if (listener != null) {
                            listener.callback(tcListIdxResponse);
                        }
                    } else {
                        if (listener != null) {
                            listener.exception(Integer.valueOf(tcListIdxResponse.rc), ReturnCode.getMessage(tcListIdxResponse.rc));
                        }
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
        // A negative getD2Q result is reported with that value as the code, apart from any reply
        // callback.
        if (ret < 0 && listener != null) {
            listener.exception(ret, "電文回傳錯誤(詳見錯誤代碼)");
        }
    }
}
