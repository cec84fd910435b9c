/*
 * Asks the MTF socket for the sound map and stores MTFReply.soundMap's result in an
 * MTFGeSuondMapResponse, with the MTFReply helpers handling the socket and reporting.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.response.MTFGeSuondMapResponse;
import com.drateto.network.MTFSocket;


public class MTFGetSoundMapRequest extends BaseRequest{
    /**
     * GetSoundMap
     *
     * @param callback 回傳callback
     *
     */
    public void send(String tab,IDataCallback callback){
        MTFSocket socket = MTFReply.socket(isTokenValid(), callback);
        if (socket == null) return;
        final MTFGeSuondMapResponse response = new MTFGeSuondMapResponse();
        int result = socket.getSoundMap(MTFReply.context(), MTFReply.callback(response, json -> {
                // The parsed map's key becomes the rc returned to MTFReply.callback.
                response.soundMap = MTFReply.soundMap(json);
                response.rc = response.soundMap.key;
                return response.rc;
            }, callback));
        MTFReply.report(result, callback);
    }
}
