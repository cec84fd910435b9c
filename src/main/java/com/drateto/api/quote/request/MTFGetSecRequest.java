package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;

public class MTFGetSecRequest extends BaseRequest {

    /**
     * 取得安全登入碼
     *
     * @param callback 回傳callback
     *
     *        <scode>string</scode><time>455690</time><ip>127.0.0.1</ip>
     *
     */
    public void send(IDataCallback callback) {

    }
}
