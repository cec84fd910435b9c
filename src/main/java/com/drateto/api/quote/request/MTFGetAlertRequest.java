/*
 * Asks the MTF socket for the alert list and fills an MTFGetAlertResponse from the JSON reply,
 * using GetAlert's code as the return code. Socket lookup, callback wrapping and reporting of the
 * send result go through the MTFReply helpers.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.response.MTFGetAlertResponse;
import com.drateto.network.MTFSocket;


public class MTFGetAlertRequest extends BaseRequest {

    /**
     * 讀取自選商品清單
     * @param callback 回傳callback
     *
     * <MTFGetAlert2Rep><rc>012</rc><ERRM>無法解析登入格式</ERRM></MTFGetAlert2Rep>
     * <MTFGetAlert2Rep><RC>012</RC><ERRM>???</ERRM><aid></aid><bn>IPhone Market</bn></MTFGetAlert2Rep>
     *
     */

    public void send(String tab, IDataCallback callback) {
        // A null socket ends send at once; nothing further runs here.
        MTFSocket socket = MTFReply.socket(isTokenValid(), callback);
        if (socket == null) return;
        final MTFGetAlertResponse response = new MTFGetAlertResponse();
        int result = socket.getAlert(MTFReply.context(), MTFReply.callback(response, json -> {
                // Gson parses the JSON into GetAlert, info.code is copied to rc, and that rc is
                // handed back to MTFReply.callback.
                response.info = new com.google.gson.Gson().fromJson(json, com.drateto.variable.object.mtf.GetAlert.class);
                response.rc = response.info.code;
                return response.rc;
            }, callback));
        MTFReply.report(result, callback);
    }
}
