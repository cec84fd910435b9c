/*
 * Request class for secure login, exposing one send method that takes a tab, a PutSecLogin and a
 * data callback.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.variable.object.mtf.PutSecLogin;

public class MTFSecLoginRequest extends BaseRequest{
    /**
     * 登入
     *
     * @param callback 回傳callback
     *         <user></user>
            <pswd></pswd>
            <siid></siid>
            <scode></scode>
     *
     */
    public void send(String tab,PutSecLogin login,IDataCallback callback){

    }
}
