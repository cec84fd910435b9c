package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;

public class MTFGetServerInfoRequest extends BaseRequest{
    /**
     * 取得ServerInfo
     *
     * @param callback 回傳callback
     *
     */
    public void send(String tab,IDataCallback callback){

    }
}
