package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;

public class MTFGetOTPRequest extends BaseRequest{
    /**
     * 產生 OTP token
     * @param callback 回傳callback
     *
     *
     */
    public void send(String tab,IDataCallback callback){

    }
}
