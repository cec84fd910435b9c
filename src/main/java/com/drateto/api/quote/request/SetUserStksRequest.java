package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;

/**
 * The g sample lists the quote column names in order, starting with source and s-id.
 */
public class SetUserStksRequest extends BaseRequest{
    /**
     * 設定UserStks
     *
     * @param callback 回傳callback
     *
     * <g>";","source\",\"s-id\",\"qtime\",\"pre\",\"limit\",\"up\",\"down\",\"open\",\"now\",\"deal\",\"vol\",\"sumvol\",\"lvol\",";
     */
    public void send(String tab,IDataCallback callback){

    }

}
