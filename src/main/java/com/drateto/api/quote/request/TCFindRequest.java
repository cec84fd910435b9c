/*
 * Searches for stocks through RDXTelegram.getD2Q with an AAfind message built from
 * CommonInfo.prodID, the three text fields and a paging window, and returns a TCFindResponse to
 * the IDataCallback. The reply is first checked for an N_000 return code, then parsed into
 * SearchData. When the search data has its own return code, that code replaces the response's rc.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.ReturnCode;
import com.drateto.api.quote.response.TCFindResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.AAFindData;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.SearchData;

/**
 * Desc: 要求股票查詢
 */
public class TCFindRequest extends BaseRequest {

    public void send(String text, String text_m, String text_t, int start, int cnt, final IDataCallback listener) {
        if (!isTokenValid()) {
            if (listener != null) {
                listener.exception(999, "token失效");
            }
            return;
        }

        // Start and count are sent as text, so start 0 and cnt 20 become "0" and "20".
        int ret = RDXTelegram.getD2Q(RDXTelegram.AAfind(CommonInfo.prodID, text, text_m, text_t, "" + start, "" + cnt), new ICallback() {
            @Override
            public void callback(TelegramData td) {
                if ((td.gatewayCode == 0) && (td.peterCode == 0)) {
                    TCFindResponse tcFindResponse = new TCFindResponse();
                    tcFindResponse.rc = RDXParser.parseSDKRC(td.json);
                    if (!tcFindResponse.rc.equals(ReturnCode.N_000)) {
                        if (listener != null) {
                            listener.exception(Integer.valueOf(tcFindResponse.rc), ReturnCode.getMessage(tcFindResponse.rc));
                        }
                        return;
                    }

                    // At this point rc is known to equal N_000.
                    tcFindResponse.searchData = RDXParser.parseAAfind3(td.json);

                    SearchData searchData = tcFindResponse.searchData;
                    // If the search data or its AAFindData is null, rc stays N_000. Otherwise the
                    // listener sees the search result's code, which is not checked again here.
                    if (searchData != null) {
                        AAFindData aaFindData = searchData.aaFindData;
                        if (aaFindData != null) {
                            tcFindResponse.rc = aaFindData.rc;
                        }
                    }

                    if (listener != null) {
                        listener.callback(tcFindResponse);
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
