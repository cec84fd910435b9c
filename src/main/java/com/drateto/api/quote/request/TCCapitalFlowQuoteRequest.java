/*
 * Requests a real-time capital-flow quote for one id through RDXTelegram.publish with a PJidx
 * payload and hands a TCCapitalFlowQuoteResponse to the IDataCallback. No SDK return code is
 * checked. The reply is parsed straight into a TCFQ, and its msg becomes the response's rc.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.response.TCCapitalFlowQuoteResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.TCFQ;

/**
 * Desc: 要求指數即時資金流
 */
public class TCCapitalFlowQuoteRequest extends BaseRequest {

    public void send(String tc_id, final IDataCallback listener) {
        if (!isTokenValid()) {
            if (listener != null) {
                listener.exception(999, "token失效");
            }
            return;
        }

        int result = RDXTelegram.publish(RDXTelegram.PJidx(tc_id), new ICallback() {
            @Override
            public void callback(TelegramData td) {
                if ((td.gatewayCode == 0) && (td.peterCode == 0)) {
                    // Parsing runs even when no listener is set.
                    TCFQ tcfq = RDXParser.parseTCFQ(td.json);
                    if (listener != null) {
                        TCCapitalFlowQuoteResponse tcCapitalFlowQuoteResponse = new TCCapitalFlowQuoteResponse();
                        // If parsing yields null, the listener still gets a response, with rc and
                        // tcfq left unset by this code.
                        if (tcfq != null) {
                            tcCapitalFlowQuoteResponse.rc = tcfq.msg;
                            tcCapitalFlowQuoteResponse.tcfq = tcfq;
                        }
                        listener.callback(tcCapitalFlowQuoteResponse);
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

        // A negative publish result is reported with that value as the code.
        if (result < 0) {
            if (listener != null) {
                listener.exception(result, "電文回傳錯誤(詳見錯誤代碼)");
            }
        }
    }
}
