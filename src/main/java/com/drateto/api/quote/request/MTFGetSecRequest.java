/*
 * Fetches a secure-login code from the MTF socket's getSecInfo and parses the reply JSON into
 * SecInfo. A reply that fails to parse or has no code is reported as -100002. Code "00000" yields
 * an MTFGetSecResponse; any other code becomes an exception numbered by the parsed code, with the
 * reply message as its text.
 */
package com.drateto.api.quote.request;

import com.drateto.network.ICallback;
import com.drateto.network.MTFSocket;
import com.drateto.network.TelegramData;
import com.drateto.api.quote.response.MTFGetSecResponse;
import com.drateto.loginflow.flow.SecInfo;

import com.drateto.api.IDataCallback;

public class MTFGetSecRequest extends BaseRequest {

    /**
     * 取得安全登入碼
     *
     * @param callback 回傳callback
     *
     *        <scode>string</scode><time>455690</time><ip>127.0.0.1</ip>
     *
     */
    public void send(final IDataCallback callback) {
        MTFSocket socket = MTFReply.socket(isTokenValid(), callback);
        if (socket == null) return;
        int result = socket.getSecInfo(new ICallback() {
            @Override
            public void callback(TelegramData data) {
                MTFGetSecResponse response = new MTFGetSecResponse();
                // Gson's runtime parse errors are caught, so a malformed reply takes the -100002
                // path instead of escaping the callback.
                try {
                    response.info = new com.google.gson.Gson().fromJson(data.json, SecInfo.class);
                } catch (RuntimeException e) {
                    response.info = null;
                }
                if (response.info == null || response.info.code == null) {
                    if (callback != null) callback.exception(-100002, "處理資料錯誤");
                    return;
                }
                response.rc = response.info.code;
                response.message = response.info.message;
                // rc and message are filled before this check, but without a callback the response
                // is simply dropped.
                if (callback == null) return;
                // For example, code "00012" becomes exception 12 with the reply's message.
                if (response.rc.equals("00000")) callback.callback(response);
                else callback.exception(Integer.parseInt(response.rc), response.message);
            }

            @Override
            public void callbackTimeout() {
                if (callback != null) callback.exception(999999, "請求超時");
            }
        });
        MTFReply.report(result, callback);
    }
}
