/*
 * Wraps two quote SDK requests, a stock snapshot and a recent trade list, and relays their
 * asynchronous results to a caller's IDataCallback. Each call builds a fresh request object and an
 * anonymous callback that unwraps or forwards the response and logs SDK errors before passing them
 * on. A null caller callback is allowed; results are then dropped. Instance gives one shared
 * handler, created on first use.
 */
package com.solnelio.stockgod;

import android.util.Log;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.request.TCListRequest;
import com.drateto.api.quote.request.TCQuoteRequest;
import com.drateto.api.quote.response.TCListResponse;
import com.drateto.api.quote.response.TCQuoteResponse;
import com.drateto.variable.object.STKItem;

import java.util.List;

public class DratetoRequestHandler {

    /**
     * Passed as the second argument of TCListRequest.send in GetTradeDetailJSON.
     */
    public static final int MAX_TRADE = 30;

    // Quote column codes
    public static final String CUSTOM =
            "0103,0104,0139,0114,0115,0141,0121,0122,0140,0004,0003,0002,0106,0105,0107,0110,0116,0112,0113,0124,0125,0143,0206,0138,";
    /**
     * Cache for GetCustomColumn, built on first call and reused after that.
     */
    private static String columnDetailAndTick1Min = null;

    private static DratetoRequestHandler instance = null;

    /**
     * CUSTOM already ends with a comma, so appending the seven extra codes keeps one
     * comma-separated list.
     */
    public static String GetCustomColumn()
    {
        if(columnDetailAndTick1Min == null)
            columnDetailAndTick1Min = CUSTOM + "0401,0402,0403,0404,0405,0406,0407";
        return columnDetailAndTick1Min;
    }
    /**
     * Protected so callers go through Instance, which creates the single instance lazily.
     */
    protected DratetoRequestHandler(){}
    public static DratetoRequestHandler Instance()
    {
        if(instance == null)
            instance = new DratetoRequestHandler();

        return instance;

    }

    /**
     * On success the caller receives data.stkItemArray.list. On an SDK error the message is
     * logged and passed on to the caller's exception.
     */
    public void GetTargetSTK(String  stkCode, final IDataCallback<List<STKItem>> callback)
    {
        TCQuoteRequest request = new TCQuoteRequest();
        // Comma-separated column codes sent with the snapshot request; they choose which STKItem
        // fields the SDK fills.
        String snapshot ="0009,0005,0001,0101,0102,0010,0107,0110,0104,0116,0115,0105,0106,0112,0113,0002,0003,0004,0103,0108,0111,0124,0125,0143,0114,0206,0109,0119,0120,0121,0122,0006,0301,0302,0008,0123,0138,0139,0140,0141,0131,0130,0132,0126,0127,0128,0129";

        request.send(stkCode, snapshot, new IDataCallback<TCQuoteResponse>() {
            @Override
            public void callback(TCQuoteResponse data) {
                if(callback != null) {
                    // Only the item list is passed on; the caller never sees the rest of the
                    // response.
                    callback.callback(data.stkItemArray.list);
                }
            }

            @Override
            public void exception(int code, String message) {
                Log.i("test", "exception: DratetoRequestHandler::GetTargetSTK: " + message);
                if(callback != null) callback.exception(code, message);
            }
        });
    }

    /**
     * Hands over the raw response; DratetoObjectToJson.TradeDetail turns it into JSON.
     */
    public void GetTradeDetailJSON(String stkCode, final IDataCallback<TCListResponse> callback)
    {

        // The last two arguments are passed as zero.
        new TCListRequest().send(stkCode, DratetoRequestHandler.MAX_TRADE, 0, 0, new IDataCallback<TCListResponse>() {

            @Override
            public void callback(TCListResponse tc) {
                if(callback != null)
                {
                    callback.callback(tc);
                }
            }

            @Override
            public void exception(int code, String msg) {
                Log.i("test", "exception: DratetoRequestHandler::GetTradeDetail: " + msg);
                if(callback != null) callback.exception(code, msg);
            }
        });
    }

}
