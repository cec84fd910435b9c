package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.ReturnCode;
import com.drateto.api.quote.response.ADDiagResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;


public class ADDiagRequest extends BaseRequest{
    /**
     * 訂閱A/D當日線
     * @param callback 回傳callback
<AD1ADIFF></AD1ADIFF>
    <ak>AD1</ak>
    <svid>AD1</svid>
    <dt>AD1ADIFF</dt>
    <dt>AD1</dt>
    <add>N</add>
     */
    public void send(String tab,String A,IDataCallback callback){
        if (!isTokenValid()) {
            if (callback != null) callback.exception(999, "token失效");
            return;
        }
        int result = RDXTelegram.getD2Q(RDXTelegram.ADDiag(A, tab), new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0) {
                    String rc = RDXParser.parseSDKRC(telegramData.json);
                    if (!rc.equals(ReturnCode.N_000)) {
                        if (callback != null) callback.exception(Integer.valueOf(rc), ReturnCode.getMessage(rc));
                        return;
                    }
                    ADDiagResponse response = new ADDiagResponse();
                    response.rc = rc;
                    if (callback != null) callback.callback(response);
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
