/*
 * send ignores its three strings and callback; it sends nothing and never calls back.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;

public class TCTemplateRequest extends BaseRequest {


    public void send(String param1 , String param2 , String param3 , IDataCallback dataCallback) {

    }


}
