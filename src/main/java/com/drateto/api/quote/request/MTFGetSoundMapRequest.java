package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;

public class MTFGetSoundMapRequest extends BaseRequest{
    /**
     * GetSoundMap
     *
     * @param callback 回傳callback
     *
     */
    public void send(String tab,IDataCallback callback){

    }
}
