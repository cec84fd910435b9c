package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.variable.object.mtf.PutLogin;

/**
 * login fills slot, avs, user, pswd, gopcode and tradecode.
 */
public class MTFUserLoginRequest extends BaseRequest{
    /**
     * 登入
     *
     * @param callback 回傳callback
     *         <slot></slot>
     * 			<avs></avs>
     * 			<user></user>
     * 			<pswd></pswd>
     * 			<gopcode></gopcode>
     * 			<tradecode></tradecode>
     *
     */
    public void send(String tab,PutLogin login,IDataCallback callback){

    }
}
