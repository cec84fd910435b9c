package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;

public class MTFRemoveNoteRequest extends BaseRequest {
    /**
     * 刪除個股筆記
     *
     * @param callback 回傳callback
     *         <dt></dt>
            <aid></aid>
            <ak></ak>
     *
     */
    public void send(String tab, String ak, IDataCallback callback) {

    }
}
