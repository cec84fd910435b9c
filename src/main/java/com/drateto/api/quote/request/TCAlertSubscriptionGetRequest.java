/*
 * Asks the server for an alert subscription through RDXTelegram.getD2Q and turns the asynchronous
 * reply into a TCAlertSubscriptionGetResponse or an error on the IDataCallback. The request joins
 * the caller's tcid and gid with the device and product values held in CommonInfo. Each outcome is
 * reported when the reply, the timeout or the send result arrives. Every notification is skipped
 * when the listener is null, so a null listener still lets the request go out.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.ReturnCode;
import com.drateto.api.quote.response.TCAlertSubscriptionGetResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.CommonInfo;

/**
 * Desc: 要求守信訂閱
 */
public class TCAlertSubscriptionGetRequest extends BaseRequest {

    public void send(String tcid, String gid, final IDataCallback listener) {
        // When the inherited token check fails, nothing is sent and the listener gets code 999.
        if (!isTokenValid()) {
            if (listener != null) {
                listener.exception(999, "token失效");
            }
            return;
        }

        // 要求守信訂閱
        int ret = RDXTelegram.getD2Q(RDXTelegram.CAaget3(tcid, CommonInfo.uniqueID, gid, CommonInfo.prodID, CommonInfo.packageName), new ICallback() {
            @Override
            public void callback(TelegramData td) {
                // Both codes must be zero; otherwise the gateway code and the reply's message are
                // passed on.
                if ((td.gatewayCode == 0) && (td.peterCode == 0)) {
                    TCAlertSubscriptionGetResponse tcAlertSubscriptionGetResponse = new TCAlertSubscriptionGetResponse();
                    tcAlertSubscriptionGetResponse.rc = RDXParser.parseSDKRC(td.json);
                    if (!tcAlertSubscriptionGetResponse.rc.equals(ReturnCode.N_000)) {
                        if (listener != null) {
                            listener.exception(Integer.valueOf(tcAlertSubscriptionGetResponse.rc), ReturnCode.getMessage(tcAlertSubscriptionGetResponse.rc));
                        }
                        return;
                    }

                    // Alert data is parsed only after the return code has matched N_000.
                    tcAlertSubscriptionGetResponse.dataItemPurchase = RDXParser.parserCAagetAlert(td.json, true);

                    if (listener != null) {
                        listener.callback(tcAlertSubscriptionGetResponse);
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
        if (ret < 0 && listener != null) {
            listener.exception(ret, "電文回傳錯誤(詳見錯誤代碼)");
        }
    }
}
