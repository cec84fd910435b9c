/*
 * Requests news categories for CommonInfo.prodID and the given prodType. The telegram text comes
 * from RDXTelegram.ADNewsCat and is sent through getD2Q. When both transport codes are 0,
 * RDXParser.parseSDKRC reads the SDK return code. Only if that code equals ReturnCode.N_000 is the
 * body parsed into aDNewsCat and the TCADNewsCatResponse delivered. Any other rc is reported as an
 * exception carrying the message from ReturnCode.getMessage.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.ReturnCode;
import com.drateto.api.quote.response.TCADNewsCatResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.CommonInfo;

public class TCADNewsCatRequest extends BaseRequest {
    
    public void send(String prodType, final IDataCallback listener){
        if (!isTokenValid()){
            if (listener != null){
                listener.exception(999, "token失效");
            }
            return;
        }

        // prodType is passed straight into the telegram text without any check.
        int ret = RDXTelegram.getD2Q(RDXTelegram.ADNewsCat(CommonInfo.prodID, prodType), new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0) {
                    TCADNewsCatResponse response = new TCADNewsCatResponse();
                    response.rc = RDXParser.parseSDKRC(telegramData.json);
                    if (response.rc.equals(ReturnCode.N_000)){ //SDK RC為000才會繼續解讀body
                        response.aDNewsCat = RDXParser.parseADNewsCat(telegramData.json);
                        if (listener != null) {
                            listener.callback(response);
                        }
                    } else { //SDK RC不為000，直接回傳exception
                        if (listener != null) {
                            // Integer.valueOf parses rc as a decimal integer, so an rc string of
                            // "012" is reported as code 12, and a non-numeric rc would throw
                            // NumberFormatException.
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
        // A negative getD2Q result is reported with that value as the code.
        if (ret < 0 && listener != null) {
            listener.exception(ret, "電文回傳錯誤(詳見錯誤代碼)");
        }
    }
}
