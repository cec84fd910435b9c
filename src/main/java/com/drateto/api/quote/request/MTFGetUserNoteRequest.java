package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;

public class MTFGetUserNoteRequest extends BaseRequest{
    /**
     * 讀取 MTFGetUserNote
     *
     * @param callback 回傳callback
     *        <dt></dt>

     *
     */
    public void send(IDataCallback callback){

    }
}
