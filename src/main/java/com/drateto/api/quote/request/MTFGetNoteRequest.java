package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;

public class MTFGetNoteRequest extends BaseRequest {
    /**
     * 讀取個股筆記
     *
     * @param callback 回傳callback
     *         <svid></svid>
            <ak></ak>
            <dt></dt>

     *
     */
    public void send(String tab, String ak, String dt, IDataCallback callback) {

    }
}
