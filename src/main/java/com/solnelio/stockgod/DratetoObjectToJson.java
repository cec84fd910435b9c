/*
 * Turns quote SDK responses into org.json structures under fixed string keys. TradeDetail maps
 * each tick row of a list response to one object by reading fixed column positions. FromSTKItem
 * copies one stock snapshot's fields into an object and uses MakeBest5 to build the best-bid and
 * best-ask arrays. Null input yields an empty array or object rather than an error.
 */
package com.solnelio.stockgod;

import com.drateto.api.quote.response.TCListResponse;
import com.drateto.variable.object.STKItem;

import org.json.JSONArray;
import org.json.JSONObject;

class DratetoObjectToJson {

    /**
     * Fixed column positions inside each tick row paired with their JSON keys; positions 1 and 5
     * of a row are never read.
     */
    class TradeDetailIndex {
        public static final String KEY_TIME = "datetime";
        public static final String KEY_TRADE_PRICE = "tradePrice";
        public static final String KEY_BUY_PRICE = "buyPrice";
        public static final String KEY_SELL_PRICE = "sellPrice";
        public static final String KEY_TRADE_AMOUNT = "tradeAmount";

        public static final int INDEX_TIME = 0;
        public static final int INDEX_TRADE_PRICE = 2;
        public static final int INDEX_BUY_PRICE = 3;
        public static final int INDEX_SELL_PRICE = 4;
        public static final int INDEX_TRADE_AMOUNT = 6;
    }

    /**
     * Produces one JSON object per element of response.tick, in list order; a null response gives
     * an empty array.
     */
    public static JSONArray TradeDetail(TCListResponse response)
    {
        if(response == null)
            return new JSONArray();

        JSONArray jatd = new JSONArray();

        // response.tick is read directly, so the response must carry a tick list.
        for (int i = 0; i < response.tick.size(); i++) {
            String[] s = response.tick.get(i);
            JSONObject jotd = new JSONObject();

            // A row shorter than seven entries throws at the first missing index and is swallowed;
            // keys already put stay and the partial object is still appended, e.g. a four-entry
            // row keeps datetime, tradePrice and buyPrice only.
            try {
                jotd.put(TradeDetailIndex.KEY_TIME, s[TradeDetailIndex.INDEX_TIME]);
                jotd.put(TradeDetailIndex.KEY_TRADE_PRICE, s[TradeDetailIndex.INDEX_TRADE_PRICE]);
                jotd.put(TradeDetailIndex.KEY_BUY_PRICE, s[TradeDetailIndex.INDEX_BUY_PRICE]);
                jotd.put(TradeDetailIndex.KEY_SELL_PRICE, s[TradeDetailIndex.INDEX_SELL_PRICE]);
                jotd.put(TradeDetailIndex.KEY_TRADE_AMOUNT, s[TradeDetailIndex.INDEX_TRADE_AMOUNT]);
            }
            catch (Exception ex)
            {
            }

            jatd.put(jotd);
        }
        return jatd;
    }

    /**
     * Key names for FromSTKItem; each maps one STKItem field, renamed as the consumer expects.
     */
    class STKItemIndex {
        public static final String KEY_CODE = "code";
        public static final String KEY_NAME = "name";
        public static final String KEY_LAST_PRICE = "lastPrice";
        public static final String KEY_PRE_CLOSE_PRICE = "preClosePrice";
        public static final String KEY_LIMIT_RISE_PRICE = "limitRisePrice";
        public static final String KEY_LIMIT_FALL_PRICE = "limitFallPrice";
        public static final String KEY_CHANGE = "change";
        public static final String KEY_CHANGE_RANGE = "changeRange";
        public static final String KEY_HIGH_PRICE = "highPrice";
        public static final String KEY_LOW_PRICE = "lowPrice";
        public static final String KEY_BEST_BUY_INFO = "bestBuyInfo";
        public static final String KEY_BEST_SELL_INFO = "bestSellInfo";
        public static final String KEY_MARKET_TYPE = "market";
    }

    /**
     * A null item gives an empty object; field values are put as they are, with no parsing or
     * formatting.
     */
    public static JSONObject FromSTKItem(STKItem stk) {
        if(stk == null)
            return new JSONObject();

        JSONObject jo = new JSONObject();
        // Any exception ends the filling early and the object built so far is returned.
        try {
            jo.put(STKItemIndex.KEY_CODE, stk.code);
            jo.put(STKItemIndex.KEY_NAME, stk.name);
            jo.put(STKItemIndex.KEY_LAST_PRICE, stk.deal);
            jo.put(STKItemIndex.KEY_PRE_CLOSE_PRICE, stk.yClose);
            jo.put(STKItemIndex.KEY_LIMIT_RISE_PRICE, stk.upPrice);
            jo.put(STKItemIndex.KEY_LIMIT_FALL_PRICE, stk.downPrice);
            jo.put(STKItemIndex.KEY_CHANGE, stk.upDnPrice);
            jo.put(STKItemIndex.KEY_CHANGE_RANGE, stk.range);
            jo.put(STKItemIndex.KEY_HIGH_PRICE, stk.hi);
            jo.put(STKItemIndex.KEY_LOW_PRICE, stk.low);
            // Buy and sell sides use the same pairing helper, so both arrays share the
            // "price_volume" string format.
            jo.put(STKItemIndex.KEY_BEST_BUY_INFO, MakeBest5(stk.buyPrice5, stk.buyVolume5));
            jo.put(STKItemIndex.KEY_BEST_SELL_INFO, MakeBest5(stk.sellPrice5, stk.sellVolume5));
            jo.put(STKItemIndex.KEY_MARKET_TYPE, stk.marketType);
        }
        catch (Exception ex)
        {
        }

        return jo;
    }

    // Pairs up to five price/volume entries as "price_volume"
    private static JSONArray MakeBest5(String[] price, String[] volume)
    {
        // Either array missing gives an empty array rather than pairing against nothing.
        if(price == null || volume == null)
            return new JSONArray();

        int ilen = price.length;
        int pSize = volume.length;
        JSONArray jabest = new JSONArray();

        // Stops at the shortest of five, price.length and volume.length; e.g. ten prices with
        // three volumes gives three entries such as "12.5_100".
        for (int i = 0; i < 5 && i < ilen && i < pSize; i++) {
            jabest.put(price[i] + "_" + volume[i]);
        }
        return jabest;
    }
}
