package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;

public class MTFGetParamListRequest extends BaseRequest {
    /**
     * 讀取參數清單
     *
     * @param callback 回傳callback
     *        <item></item>
     *
     */
    public void send(String tab, IDataCallback callback) {

    }
}
