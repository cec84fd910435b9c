/*
 * Queries news entries for CommonInfo.prodID, filtered by type, news ID, a UID range and a time
 * range. The filters are formatted by RDXTelegram.ADNewsExpForSdk and sent with getD2Q. In the
 * callback, RDXParser.parseSDKRC supplies the SDK return code. The body is parsed by
 * parseADNewsExpForSdk only when that code equals ReturnCode.N_000. Transport failures, non-000
 * codes, timeouts and negative getD2Q results each go to listener.exception.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.ReturnCode;
import com.drateto.api.quote.response.TCADNewsExpResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.CommonInfo;

public class TCADNewsExpRequest extends BaseRequest {

    public void send(String prodType, String newsID, String beginNewsUID, String endNewsUID, String beginTime, String endTime, final IDataCallback listener) {
        if (!isTokenValid()){
            if (listener != null){
                listener.exception(999, "token失效");
            }
            return;
        }

        // All six filter arguments are forwarded unchanged together with CommonInfo.prodID, and no
        // argument is validated here.
        int ret = RDXTelegram.getD2Q(RDXTelegram.ADNewsExpForSdk(CommonInfo.prodID, prodType, newsID, beginNewsUID, endNewsUID, beginTime, endTime), new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0) {
                    TCADNewsExpResponse response = new TCADNewsExpResponse();
                    response.rc = RDXParser.parseSDKRC(telegramData.json);
                    if (response.rc.equals(ReturnCode.N_000)){ //SDK RC為000才會繼續解讀body
                        // The listener receives the object returned by parseADNewsExpForSdk, which
                        // is a separate TCADNewsExpResponse from the one whose rc was just set.
                        TCADNewsExpResponse aDNewsExp = RDXParser.parseADNewsExpForSdk(telegramData.json);
                        if (listener != null) {
                            listener.callback(aDNewsExp);
                        }
                    } else { //SDK RC不為000，直接回傳exception
                        if (listener != null) {
                            // rc must be a decimal string here, because Integer.valueOf turns it
                            // into the reported code.
                            listener.exception(Integer.valueOf(response.rc), ReturnCode.getMessage(response.rc));
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.exception(telegramData.gatewayCode, telegramData.message);
                    }
                }
            }

            @Override
            public void callbackTimeout() {
                if (listener != null){
                    listener.exception(999999, "請求超時");
                }
            }
        });
        if (ret < 0 && listener != null) {
            listener.exception(ret, "電文回傳錯誤(詳見錯誤代碼)");
        }

    }

}
