/*
 * Requests small trend chart data for an sn2 key and returns the parsed ncdatas in a
 * TCSmallTrendChartResponse. The part of sn2Key before the first semicolon is split on commas into
 * market/stock rows. Each row with a stock part sends one request, and its telegram id depends on
 * that market's quote authority.
 */
package com.drateto.api.quote.request;

import android.text.TextUtils;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.response.TCSmallTrendChartResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;

public class TCSmallTrendChartRequest extends BaseRequest {
    /**
     * Rows from the latest send call, replaced on each call.
     */
    private String[][] marketStocks;

    public void send(String sn2Key, IDataCallback dataCallback ) {
        if (!isTokenValid()) {
            if (dataCallback != null) {
                dataCallback.exception(999, "token失效");
            }
            return;
        }
        String[] countryAndCode = sn2Key.split(";");
        // For "A,B;rest", index 0 is "A,B"; an empty first part gives zero rows, so nothing is
        // sent and no callback fires.
        if(countryAndCode != null && countryAndCode.length > 0 && !TextUtils.isEmpty(countryAndCode[0])){
            marketStocks = RDXTelegram.getMarketStocks(countryAndCode[0].split(","));
        } else {
            marketStocks = new String[0][];
        }


        marketStocks = this.marketStocks;
        for (int i = 0; i < marketStocks.length; i++) {
        if (marketStocks[i][1].length() > 0) {
            // 依報價權限決定電文代號
            Byte authority = RDXTelegram.getAuthorityByType(marketStocks[i][0]);
            // The id restarts at 3 for every row: authority 2 selects 6, any other value keeps 3,
            // and authority 0 still sends with 3 after reporting 998.
            byte telegramId = 3;
            if (authority == 0) {
                if (dataCallback != null) {
                    dataCallback.exception(998, "無此報價權限");
                }
            } else if (authority == 2) {
                telegramId = 6;
            }
            // Every row's request carries the whole sn2Key, not only that row's code.
            int ret = RDXTelegram.getD2Q(telegramId, RDXTelegram.AAstrends(sn2Key), new ICallback() {
                @Override
                public void callback(TelegramData telegramData) {
                    if ((telegramData.gatewayCode == 0) && (telegramData.peterCode == 0)) {
                        TCSmallTrendChartResponse smallTrendChartResponse = new TCSmallTrendChartResponse();
        smallTrendChartResponse.ncdatas = RDXParser.SmallNCdataForSDKParser(telegramData.json);
                        if (dataCallback != null) {
                            dataCallback.callback(smallTrendChartResponse);
                        }


                    }else {
                        if (dataCallback != null) {
                            dataCallback.exception(telegramData.gatewayCode, telegramData.message);
                        }
                    }
                }

                @Override
                public void callbackTimeout() {
                    if (dataCallback != null) {
                        dataCallback.exception(999999, "請求超時");
                    }
                }
            });
            if (ret < 0 && dataCallback != null) {
                dataCallback.exception(ret, "電文回傳錯誤(詳見錯誤代碼)");
            }
        }
    }
}
}
