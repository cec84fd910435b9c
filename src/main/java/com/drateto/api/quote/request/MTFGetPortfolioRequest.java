/*
 * Request class for the saved portfolio list, exposing a single send method that takes a tab and a
 * data callback.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;

public class MTFGetPortfolioRequest extends BaseRequest {
    /**
     * 取得自選商品清單
     *
     * @param callback 回傳callback
     *
     * <g>8843726</g><ap>0</ap><ak>888439555</ak><fn>預設</fn><fo>true</fo>
     *
     * 相同aid會存在多組自選？
     *
     */
    public void send(String tab, IDataCallback callback) {

    }
}
