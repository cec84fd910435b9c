package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;

/**
 * send documents quote codes for commodity 1 and push documents those for commodity 2. timeType
 * runs from 1, one day, to 5, six months, in both.
 */
public class RelateQuoteRequest extends BaseRequest {


    /**
     * 相關報價
     *
     * @param commodity 類別 1:外匯/原油/現貨貴金屬報價  2:期貨貴金屬/原物料報價
     * @param quote     商品 目前使用在 1:外匯/原油/現貨貴金屬報價
     *                  s109 = 道瓊工業指數
     *                  s101 = 美元/日幣
     *                  s102 = 歐元/美元
     *                  s104 = NYMEX輕原油
     *                  s9204 = 現貨美元/黃金
     *                  s9206 = 現貨美元/白銀
     *                  s110 = 歐元/人民幣
     *                  s111 = 美元/人民幣
     *                  s103 = 歐元/日圓
     * @param timeType  區間數 1:一天  2:five days  3:一個月  4:90天  5:6個月
     * @param callback  回傳callback
     *
     */
    public void send(String commodity, String quote, String timeType, String Tab, String Bf, String ak,
                     IDataCallback callback) {


    }

    /**
     * 相關報價
     *
     * @param commodity 類別 1:外匯/原油/現貨貴金屬報價  2:期貨貴金屬/原物料報價
     * @param quote     商品 目前使用在 2:期貨貴金屬/原物料報價
     *                  s201 = 黃金期貨(COMEX)
     *                  s202 = 白銀期貨(COMEX)
     *                  s203 = 柴油期貨(NYMEX)
     *                  s204 = 汽油期貨(NYMEX)
     *                  s205 = 天然氣期貨(NYMEX)
     *                  s206 = 玉米期貨(CBOT)
     *                  s207 = 大豆期貨(CBOT)
     *                  s208 = 小麥期貨(CBOT)
     * @param timeType  區間數 1:一天  2:five days  3:一個月  4:90天  5:6個月
     * @param callback  回傳callback
     */
    public void push(String commodity, String quote, String timeType, String Op, String Bf, String ak,
                     IDataCallback callback) {
    }

    /**
     * 取消報價訂閱
     */
    public static int deregister(String ak) {
        return 0;
    }
}
