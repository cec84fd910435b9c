/*
 * Request class for reading user information, exposing one send method that takes a PutLogin and a
 * data callback.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.variable.object.mtf.PutLogin;

public class MTFGetUserInfoRequest extends BaseRequest{
    /**
     * 讀取使用者資訊
     *
     * @param callback 回傳callback
     *        <account></account>
            <password></password>
            <gopcode></gopcode>
            <tradecode></tradecode>
     *
     */
    public void send(PutLogin login,IDataCallback callback){

    }
}
