package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.ReturnCode;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;

public abstract class BaseRequest {
    /**
     * Subclasses check this before sending. A false result makes them report code 999 and return
     * without contacting the loader or server.
     */
    protected boolean isTokenValid()
    {
        return true;
    }

    /** The response of a reply that carries only its return code. */
    protected interface RcResponse {
        Object of(String rc);
    }

    /**
     * Sends a D2Q telegram whose reply carries only its return code: rc "000" gives the callback
     * response.of(rc); another rc, a gateway error, a time-out or a failed send its exception.
     */
    protected void sendForRc(String telegram, final IDataCallback callback, final RcResponse response) {
        if (!isTokenValid()) {
            if (callback != null) callback.exception(999, "token失效");
            return;
        }
        int result = RDXTelegram.getD2Q(telegram, new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0) {
                    String rc = RDXParser.parseSDKRC(telegramData.json);
                    if (!rc.equals(ReturnCode.N_000)) {
                        if (callback != null) callback.exception(Integer.valueOf(rc), ReturnCode.getMessage(rc));
                        return;
                    }
                    if (callback != null) callback.callback(response.of(rc));
                } else if (callback != null) {
                    callback.exception(telegramData.gatewayCode, telegramData.message);
                }
            }

            @Override
            public void callbackTimeout() {
                if (callback != null) callback.exception(999999, "請求超時");
            }
        });
        if (result < 0 && callback != null) callback.exception(result, "電文回傳錯誤(詳見錯誤代碼)");
    }
}
