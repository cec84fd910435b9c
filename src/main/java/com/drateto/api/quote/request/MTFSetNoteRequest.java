package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;

public class MTFSetNoteRequest extends BaseRequest {
    /**
     * 設定個股筆記
     *
     * @param callback 回傳callback
     *        <dt></dt>
            <aid></aid>
            <ak></ak>
            <nt></nt>
            <item></item>
     *
     */
    public void send(String tab, String Ak, String Nt, IDataCallback callback) {

    }
}
