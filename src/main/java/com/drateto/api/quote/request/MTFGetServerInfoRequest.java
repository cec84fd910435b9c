/*
 * Requests server information from the MTF socket and reads the FlowConfig stored in the reply's
 * reserved slot rather than its JSON. A missing config or serverIp is reported as -100002. A
 * serverIp of "00000" passes an MTFGetServerInfoResponse to the callback; any other value becomes
 * exception -1 with that value as the message.
 */
package com.drateto.api.quote.request;

import com.drateto.network.ICallback;
import com.drateto.network.MTFSocket;
import com.drateto.network.TelegramData;
import com.drateto.api.quote.response.MTFGetServerInfoResponse;
import com.drateto.loginflow.flow.FlowConfig;

import com.drateto.api.IDataCallback;

public class MTFGetServerInfoRequest extends BaseRequest{
    /**
     * 取得ServerInfo
     *
     * @param callback 回傳callback
     *
     */
    public void send(String tab,final IDataCallback callback){
        MTFSocket socket = MTFReply.socket(isTokenValid(), callback);
        if (socket == null) return;
        int result = socket.getInfo(new ICallback() {
            @Override
            public void callback(TelegramData data) {
                MTFGetServerInfoResponse response = new MTFGetServerInfoResponse();
                // The cast requires reserved to hold a FlowConfig or null; any other type throws
                // ClassCastException inside this callback.
                response.info = (FlowConfig) data.reserved;
                if (response.info == null || response.info.serverIp == null) {
                    if (callback != null) callback.exception(-100002, "處理資料錯誤");
                    return;
                }
                // The config's serverIp carries the reply's result code.
                response.rc = response.info.serverIp;
                if (callback == null) return;
                // Unlike the other MTF requests, the error code here is fixed at -1 and the rc
                // text travels as the message.
                if (response.rc.equals("00000")) callback.callback(response);
                else callback.exception(-1, response.rc);
            }

            @Override
            public void callbackTimeout() {
                if (callback != null) callback.exception(999999, "請求超時");
            }
        });
        MTFReply.report(result, callback);
    }
}
