/*
 * Asks the MTF socket for parameters, passing tabList where the other MTF requests pass a context,
 * and stores MTFReply.params' result in an MTFGetParamResponse. Socket lookup and reporting go
 * through MTFReply.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.response.MTFGetParamResponse;
import com.drateto.network.MTFSocket;


public class MTFGetParamRequest extends BaseRequest{
    /**
     * 讀取參數
     *
     * @param callback 回傳callback
     * <MTFGetParamRep><rc>000</rc><item>{"AD1":{"value":"個股"},"OP1":{"value":"選擇權"},"IO1":{"value":"定期定額"},"EX1":{"value":"權證"},"VOD":{"value":"投票評價"},"SE1":{"value":"關鍵字搜尋"}}
     *
     */
    public void send(String[][] tabList, String tab,String A,IDataCallback callback){
        MTFSocket socket = MTFReply.socket(isTokenValid(), callback);
        if (socket == null) return;
        final MTFGetParamResponse response = new MTFGetParamResponse();
        int result = socket.getParam(tabList, MTFReply.callback(response, json -> {
                // The parsed params' key becomes the rc returned to MTFReply.callback.
                response.params = MTFReply.params(json);
                response.rc = response.params.key;
                return response.rc;
            }, callback));
        MTFReply.report(result, callback);
    }
}
