package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;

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

    }
}
