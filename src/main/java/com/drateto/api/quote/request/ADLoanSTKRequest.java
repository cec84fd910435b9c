package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;

public class ADLoanSTKRequest extends BaseRequest{
    /**
     *  融資餘額
     *
     * @param callback 回傳callback
     * 88000102

     */
    public void send(String tab,IDataCallback callback){

    }
}
