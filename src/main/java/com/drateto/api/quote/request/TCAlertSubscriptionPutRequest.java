/*
 * Sends an alert setting built from a SubscriptionPrefectureAlertDetail through RDXTelegram.getD2Q
 * and reports the result to an IDataCallback. A successful reply carries only its return code, so
 * the response handed to callback has nothing else filled in here. Token failure, gateway errors,
 * non-N_000 return codes, timeouts and a negative send result each go to exception instead. A null
 * listener silences all of them.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.ReturnCode;
import com.drateto.api.quote.response.TCAlertSubscriptionPutResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.SubscriptionPrefectureAlertDetail;

/**
 * Desc: 要求守信設定
 */
public class TCAlertSubscriptionPutRequest extends BaseRequest {

    public void send(String tc_id, String group_id, SubscriptionPrefectureAlertDetail data, final IDataCallback listener) {
        if (!isTokenValid()) {
            if (listener != null) {
                listener.exception(999, "token失效");
            }
            return;
        }
        // 要求守信設定
        int ret = RDXTelegram.getD2Q(RDXTelegram.CAaset(tc_id, CommonInfo.uniqueID, data, group_id), new ICallback() {
            @Override
            public void callback(TelegramData td) {
                if ((td.gatewayCode == 0) && (td.peterCode == 0)) {
                    TCAlertSubscriptionPutResponse tcAlertSubscriptionPutResponse = new TCAlertSubscriptionPutResponse();
                    tcAlertSubscriptionPutResponse.rc = RDXParser.parseSDKRC(td.json);

                    // A code other than N_000 is turned into an integer for the exception, and
                    // handling stops there.
                    if (!tcAlertSubscriptionPutResponse.rc.equals(ReturnCode.N_000)) {
                        if (listener != null) {
                            listener.exception(Integer.valueOf(tcAlertSubscriptionPutResponse.rc), ReturnCode.getMessage(tcAlertSubscriptionPutResponse.rc));
                        }
                        return;
                    }

                    if (listener != null) {
                        listener.callback(tcAlertSubscriptionPutResponse);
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
        // A negative getD2Q result is reported with that value as the error code.
        if (ret < 0 && listener != null) {
            listener.exception(ret, "電文回傳錯誤(詳見錯誤代碼)");
        }
    }
}
