/*
 * Loads the category list for a market through MarketCategoryUtility and reports it as an
 * MTFGetAACatResponse. A load error becomes exception code -1 with the loader's message. The token
 * is checked first, unlike in MTFLoadCatRequest.
 */
package com.drateto.api.quote.request;

import android.content.Context;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.response.MTFGetAACatResponse;
import com.drateto.util.MarketCategoryUtility;
import com.drateto.variable.object.AACat;

public class MTFGetAACatRequest extends BaseRequest {
    public void send(Context context, String market, final IDataCallback callback) {

        if (!isTokenValid()) {
            if (callback != null)
                callback.exception(999, "token失效");
            return;
        }

        MarketCategoryUtility.getInstance().loadAACat(context, market, new MarketCategoryUtility.AAcatLoadListener() {

            @Override
            public void loadCompleted(AACat item) {
                // The response is built only when a callback exists, and its rc is left unset,
                // whereas MTFLoadCatRequest fills rc for the same data.
                if (callback != null) {
                    MTFGetAACatResponse response = new MTFGetAACatResponse();
                    response.aacat = item;
                    callback.callback(response);
                }
            }

            @Override
            public void loadError(String message) {
                if (callback != null) {
                    callback.exception(-1, message);
                }
            }
        });
    }
}
