/*
 * Asks the MTF socket for the directory tree and parses the JSON reply into GetTree inside an
 * MTFGetTreeResponse, with the MTFReply helpers handling the socket and reporting.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.response.MTFGetTreeResponse;
import com.drateto.network.MTFSocket;


public class MTFGetTreeRequest extends BaseRequest{
    /**
     * 讀取目錄樹
     *
     * @param callback 回傳callback
     *
     *
     */
    public void send(String tab,IDataCallback callback){
        MTFSocket socket = MTFReply.socket(isTokenValid(), callback);
        if (socket == null) return;
        final MTFGetTreeResponse response = new MTFGetTreeResponse();
        int result = socket.getTree(MTFReply.context(), MTFReply.callback(response, json -> {
                // Both the code and the message are copied from GetTree; only the code is returned
                // to MTFReply.callback as the rc.
                response.info = new com.google.gson.Gson().fromJson(json, com.drateto.variable.object.mtf.GetTree.class);
                response.rc = response.info.code;
                response.message = response.info.message;
                return response.rc;
            }, callback));
        MTFReply.report(result, callback);
    }
}
