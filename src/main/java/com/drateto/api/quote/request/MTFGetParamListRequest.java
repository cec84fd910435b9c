/*
 * Asks the MTF socket for the parameter list and stores MTFReply.paramList's result in an
 * MTFGetParamListResponse, with the MTFReply helpers handling the socket and reporting.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.response.MTFGetParamListResponse;
import com.drateto.network.MTFSocket;


public class MTFGetParamListRequest extends BaseRequest {
    /**
     * 讀取參數清單
     *
     * @param callback 回傳callback
     *        <item></item>
     *
     */
    public void send(String tab, IDataCallback callback) {
        MTFSocket socket = MTFReply.socket(isTokenValid(), callback);
        if (socket == null) return;
        final MTFGetParamListResponse response = new MTFGetParamListResponse();
        int result = socket.getParamList(MTFReply.context(), MTFReply.callback(response, json -> {
                // The parsed list's name becomes the rc returned to MTFReply.callback.
                response.paramList = MTFReply.paramList(json);
                response.rc = response.paramList.name;
                return response.rc;
            }, callback));
        MTFReply.report(result, callback);
    }
}
