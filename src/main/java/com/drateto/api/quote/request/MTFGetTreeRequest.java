package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;

public class MTFGetTreeRequest extends BaseRequest{
    /**
     * 讀取目錄樹
     *
     * @param callback 回傳callback
     *
     *
     */
    public void send(String tab,IDataCallback callback){

    }
}
