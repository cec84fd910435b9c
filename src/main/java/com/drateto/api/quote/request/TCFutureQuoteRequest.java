/*
 * Handles futures quotes through RDXTelegram.publish with PJfut messages. send issues a query in
 * mode "q" and reports a TCFutureQuoteResponse to the IDataCallback. push sends the same fields in
 * mode "r" without a reply handler, and deregister sends a PJfutReset in mode "r" for one product.
 * All three stop at the inherited token check: send reports code 999, push returns silently and
 * deregister returns -1.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.ReturnCode;
import com.drateto.api.quote.response.TCFutureQuoteResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.utility.CommonUtility;

/**
 * Desc: 要求期貨報價
 */
public class TCFutureQuoteRequest extends BaseRequest {

    public void send(String productID, String ID, final String type, String sourceFlag, String oneOneFlag, String telegramType, final IDataCallback listener) {
        if (!isTokenValid()) {
            if (listener != null) {
                listener.exception(999, "token失效");
            }
            return;
        }

        // Both send and push pass null as the last PJfut argument.
        int result = RDXTelegram.publish(RDXTelegram.PJfut("q", productID, ID, type, sourceFlag, oneOneFlag, telegramType, null), new ICallback() {
            @Override
            public void callback(TelegramData td) {
                if ((td.gatewayCode == 0) && (td.peterCode == 0)) {
                    TCFutureQuoteResponse tcFutureQuoteResponse = new TCFutureQuoteResponse();
                    tcFutureQuoteResponse.rc = RDXParser.parseSDKRC(td.json);
                    // Quote items are read only when the return code equals N_000.
                    if (!tcFutureQuoteResponse.rc.equals(ReturnCode.N_000)) {
                        if (listener != null) {
                            listener.exception(Integer.valueOf(tcFutureQuoteResponse.rc), ReturnCode.getMessage(tcFutureQuoteResponse.rc));
                        }
                        return;
                    }

                    tcFutureQuoteResponse.stkItemArray = RDXParser.parseSTKJSON(td.json);

                    // This assignment replaces the one above, so the listener receives the items
                    // parsed from a copy of the binary content.
                    tcFutureQuoteResponse.stkItemArray = RDXParser.parseSTK(RDXParser.ParserType.QUERY, CommonUtility.copyByteArray(td.content));

                    if (listener != null) {
                        listener.callback(tcFutureQuoteResponse);
                    }
                } else {
                    if (listener != null) {
                        listener.exception(td.gatewayCode, td.message);
                    }
                }
            }

            @Override
            public void callbackTimeout() {
                if (listener != null) {
                    listener.exception(999999, "請求超時");
                }
            }
        });

        if (result < 0) {
            if (listener != null) {
                listener.exception(result, "電文回傳錯誤(詳見錯誤代碼)");
            }
        }
    }


    public void push(String productID, String ID, String type, String sourceFlag, String oneOneFlag, String telegramType) {
        if (!isTokenValid()) {
            return;
        }

        // The null callback means any reply to this message is not handled here.
        RDXTelegram.publish(RDXTelegram.PJfut("r", productID, ID, type, sourceFlag, oneOneFlag, telegramType, null), null);
    }

    public int deregister(String productID) {
        if (!isTokenValid()) {
            return -1;
        }
        // Returns publish's result, or -1 when the token check fails. "1" is the fixed third field
        // of the reset message.
        return RDXTelegram.publish(RDXTelegram.PJfutReset("r", productID, "1"), null);
    }
}
