/*
 * Issues the AKLoanMkt telegram and hands a TCAKLoanMktResponse or an error code to the caller's
 * IDataCallback. send checks the inherited token, then passes RDXTelegram.getD2Q an ICallback that
 * checks the reply status and parses with ContentParser.parseAKLoanMkt. Timeouts and a negative
 * getD2Q return are reported through exception too.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.response.TCAKLoanMktResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

/**
 * <pre>
 * TCAKLoanMktRequest class.
 * </pre>
 */
public class TCAKLoanMktRequest extends BaseRequest{

    /**
     * <pre>
     * 送出 AKLoanMkt 電文，並以 dataCallback 回傳解析結果
     * </pre>
     */
    public void send(final IDataCallback dataCallback){
        if(isTokenValid() == false) {
            if (dataCallback != null) {
                dataCallback.exception(999, "token失效");
            }
            return;
        }
        // The anonymous ICallback reads dataCallback, which is why the parameter is declared
        // final.
        int intTemp = RDXTelegram.getD2Q("AKLoanMkt", new ICallback() {
            @Override
            public void callback(TelegramData td) {
                if (td.gatewayCode == 0 && td.peterCode == 0 && td.json.indexOf("000") > 0) {
                    try {
                        TCAKLoanMktResponse tcAKLoanMktResponse = com.drateto.api.quote.parser.ContentParser.parseAKLoanMkt(td.json);
                        if(dataCallback != null)
                            dataCallback.callback(tcAKLoanMktResponse);
                    } catch (JSONException e) {
                        // A JSONException from parseAKLoanMkt prints its stack trace and becomes
                        // code -100002; no partial response is delivered.
                        e.printStackTrace();
                        if(dataCallback != null)
                            dataCallback.exception(-100002, "處理資料錯誤");
                    }
                } else {
                    if(dataCallback != null)
                        dataCallback.exception(td.gatewayCode, td.message);
                }
            }

            @Override
            public void callbackTimeout() {
                if(dataCallback != null)
                    dataCallback.exception(999999, "請求超時");
            }
        });

        // getD2Q's return is checked only after the ICallback has been handed over; a negative
        // value is reported as the error code itself.
        if(intTemp < 0 && dataCallback != null)
            dataCallback.exception(intTemp, "電文回傳錯誤(詳見錯誤代碼)");

    }
}
