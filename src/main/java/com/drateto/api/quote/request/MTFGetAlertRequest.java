package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;

/**
 * The sample replies show the result code tag in both lower case rc and upper case RC.
 */
public class MTFGetAlertRequest extends BaseRequest {

    /**
     * 讀取自選商品清單
     * @param callback 回傳callback
     *
     * <MTFGetAlert2Rep><rc>012</rc><ERRM>無法解析登入格式</ERRM></MTFGetAlert2Rep>
     * <MTFGetAlert2Rep><RC>012</RC><ERRM>???</ERRM><aid></aid><bn>IPhone Market</bn></MTFGetAlert2Rep>
     *
     */

    public void send(String tab, IDataCallback callback) {

    }
}
