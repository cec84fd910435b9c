package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;

public class ADCrossRequest extends BaseRequest{
    /**
     * A/D 是否交叉
     *
     * @param callback 回傳callback
     *
     *        <AD1> 上市 AD1
     *
     */
    public void send(String market,IDataCallback callback){

    }
}
