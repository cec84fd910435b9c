/*
 * Request class for the robot list, exposing one send method that takes a tab and a callback.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;

public class MTFGetRobotRequest extends BaseRequest{
    /**
     * 取得Robot清單
     *
     * @param callback 回傳callback
     *
     */
    public void send(String tab,IDataCallback callback){

    }
}
