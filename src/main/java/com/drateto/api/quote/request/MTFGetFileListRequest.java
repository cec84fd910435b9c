/*
 * Asks the MTF socket for the file list, stores MTFReply.fileList's result in an
 * MTFGetFileListResponse, and routes the reply through the MTFReply helpers.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.response.MTFGetFileListResponse;
import com.drateto.network.MTFSocket;


public class MTFGetFileListRequest extends BaseRequest {
    /**
     * 讀取 FileList
     *
     * @param callback 回傳callback
     *         <g></g>
            <id>883000001</id>
     *
     */
    public void send(String tab, IDataCallback callback) {
        MTFSocket socket = MTFReply.socket(isTokenValid(), callback);
        if (socket == null) return;
        final MTFGetFileListResponse response = new MTFGetFileListResponse();
        int result = socket.getFileList(MTFReply.context(), MTFReply.callback(response, json -> {
                // The parsed item's title becomes the rc that the lambda returns to
                // MTFReply.callback.
                response.item = MTFReply.fileList(json);
                response.rc = response.item.title;
                return response.rc;
            }, callback));
        MTFReply.report(result, callback);
    }
}
