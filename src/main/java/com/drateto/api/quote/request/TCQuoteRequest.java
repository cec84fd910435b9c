/*
 * Sends quote telegrams for stock codes and wraps each parsed reply in a TCQuoteResponse passed to
 * an IDataCallback. send splits a comma-separated list into market/stock rows and picks a telegram
 * id from each row's quote authority. It then publishes one request per row, so one call can end
 * in several callbacks. sendByTemp sends a single STKTemp telegram with no authority lookup. Both
 * methods check the token first and report each failure through dataCallback.exception instead of
 * throwing.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.response.TCQuoteResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.parser.STKItemArray;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.utility.CommonUtility;

public class TCQuoteRequest extends BaseRequest {
    /**
     * Rows from the latest send call: index 0 is the market type given to getAuthorityByType and
     * index 1 the stock part given to STK; each send replaces it.
     */
    private String[][] marketStocks;

    public void send(String stockCodes, String type, IDataCallback dataCallback ) {
        if (!isTokenValid()) {
            if (dataCallback != null) {
                dataCallback.exception(999, "token失效");
            }
            return;
        }
        // stockCodes must be non-null; "2330,2317" splits into two entries for getMarketStocks.
        marketStocks = RDXTelegram.getMarketStocks(stockCodes.split(","));
        marketStocks = this.marketStocks;
        // 無權限時沿用前一筆的電文代號
        byte telegramId = 2;
        for (int i = 0; i < marketStocks.length; i++) {
        // Rows with an empty stock part are skipped with no callback at all.
        if (marketStocks[i][1].length() > 0) {
            // 依報價權限決定電文代號
            Byte authority = RDXTelegram.getAuthorityByType(marketStocks[i][0]);
            // Authority 0 reports 998 but does not skip the row, so the publish below still runs.
            if (authority == 0) {
                if (dataCallback != null) {
                    dataCallback.exception(998, "無此報價權限");
                }
            } else {
                // Authority 2 selects telegram 5 and any other nonzero value selects 2;
                // authorities 1 then 2 on two codes give ids 2 and 5.
                telegramId = (byte) (authority == 2 ? 5 : 2);
            }
            // Each row gets its own callback, so the caller receives one result or exception per
            // published code.
            int result = RDXTelegram.publish(telegramId, RDXTelegram.STK(marketStocks[i][1], type), null, new ICallback() {
                @Override
                public void callback(TelegramData telegramData) {
                    // Success needs both codes at zero, but only gatewayCode is passed on, so a
                    // reply with gatewayCode 0 and a nonzero peterCode reaches the caller as code
                    // 0.
                    if ((telegramData.gatewayCode == 0) && (telegramData.peterCode == 0)) {
                        TCQuoteResponse quoteResponse = new TCQuoteResponse();
                        quoteResponse.stkItemArray = RDXParser.parseSTK(RDXParser.ParserType.QUERY, CommonUtility.copyByteArray(telegramData.content));
                        // rc "000" is set only on this path; sendByTemp leaves rc unset.
                        quoteResponse.rc = "000";
                        if (dataCallback != null) dataCallback.callback(quoteResponse);
                    } else {
                        if (dataCallback != null)
                            dataCallback.exception(telegramData.gatewayCode, telegramData.message);
                    }
                }

                @Override
                public void callbackTimeout() {
                    if (dataCallback != null) dataCallback.exception(999999, "請求超時");
                }
            });
            // A negative publish result becomes the error code for that row, and the loop goes on
            // to the next one.
            if (result < 0) {
                if (dataCallback != null)
                    dataCallback.exception(result, "電文回傳錯誤(詳見錯誤代碼)");
            }
        }
    }
    }

    /**
     * One code only: no comma split, no authority lookup, and the publish overload without a
     * telegram id.
     */
    public void sendByTemp(String stockCode, String type, IDataCallback dataCallback ) {
        if (!isTokenValid()) {
            if (dataCallback != null) {
                dataCallback.exception(999, "token失效");
            }
            return;
        }
            int result = RDXTelegram.publish(RDXTelegram.STKTemp(stockCode, type),
                    new ICallback() {
                        @Override
                        public void callback(TelegramData telegramData) {
                            if ((telegramData.gatewayCode == 0) && (telegramData.peterCode == 0)) {

                                STKItemArray stkItemArray = RDXParser.parseSTK(RDXParser.ParserType.QUERY, CommonUtility.copyByteArray(telegramData.content));
                                if (dataCallback != null) {
                                    TCQuoteResponse quoteResponse = new TCQuoteResponse();
                                    quoteResponse.stkItemArray = stkItemArray;
                                    dataCallback.callback(quoteResponse);
                                }
                            } else {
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

            if (result < 0) {
                if (dataCallback != null) {
                    dataCallback.exception(result, "電文回傳錯誤(詳見錯誤代碼)");
                }
            }

    }
}
