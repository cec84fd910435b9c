/*
 * Sends a trend quote request for one code over RDXTelegram and reports the result to an
 * IDataCallback. It checks the token first. It then looks up a service ID for the code under
 * "AAtrend". Finally it sends the telegram built by RDXTelegram.AAtrend(code). Replies come
 * through an anonymous ICallback: a success is parsed into a TCTrendResponse, and errors and
 * timeouts go to listener.exception. A null listener is accepted, and every report is skipped for
 * it.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.response.TCTrendResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;

public class TCTrendRequest extends BaseRequest{

    /**
     * Failures found before sending are reported at once with code 999 for the token or 998 for a
     * missing service ID, and nothing is sent; later results arrive through the callback.
     */
    public void send(final String code, final IDataCallback listener){

        if(!isTokenValid()){
            if (listener != null) {
                listener.exception(999, "token失效");
            }
            return;
        }

        int id = RDXTelegram.getServiceIDByIDCode(code, "AAtrend");

        if(id == 0){//无此报价权限
            if (listener != null) {
                listener.exception(998,"無此報價權限");
            }
            return;
        }

        int ret = RDXTelegram.getD2Q(id, RDXTelegram.AAtrend(code), new ICallback() {
            @Override
            public void callback(TelegramData data) {
                // Success needs both codes to be zero; otherwise only gatewayCode is passed on, so
                // a nonzero peterCode with a zero gatewayCode is reported as code 0.
                if(data.gatewayCode == 0 && data.peterCode == 0){
                    TCTrendResponse response = RDXParser.parseAAtrends(data.json);
                    if (listener != null) {
                        listener.callback(response);
                    }
                }else{
                    if (listener != null) {
                        listener.exception(data.gatewayCode, data.message);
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
        // A negative return from getD2Q is forwarded as the error code itself; zero or positive
        // values send no report here.
        if (ret < 0 && listener != null) {
            listener.exception(ret, "電文回傳錯誤(詳見錯誤代碼)");
        }
    }
}
