/*
 * Sends the AClist telegram for a WarrantParameter plus a stock code or category string and
 * delivers a TCAClistResponse to an IDataCallback. The token check and reply handling follow the
 * same order as TCACfilterRequest: transport codes, then the SDK return code, then
 * StockWarrantListParser over the whole JSON.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.ReturnCode;
import com.drateto.api.quote.StockWarrantListParser;
import com.drateto.api.quote.response.TCAClistResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.WarrantParameter;

public class TCAClistRequest  extends BaseRequest{
    /**
     * @function 個股或其他類別選股結果呼叫
     * @param parameter 電文參數
     */
    public void send(WarrantParameter parameter, String selectStkCodeOrCategory, IDataCallback listener){
        if(!isTokenValid()){
            if(listener != null){
                listener.exception(999,"token失效");
            }
            return;
        }
        // selectStkCodeOrCategory is used only when AClist builds the telegram; the reply handling
        // does not read it.
        int ret = RDXTelegram.getD2Q(RDXTelegram.AClist(parameter,selectStkCodeOrCategory), new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0) {
                    TCAClistResponse response = new TCAClistResponse();
                    // Any return code other than ReturnCode.N_000 is reported as its integer value
                    // with ReturnCode's message, and no warrant list is built.
                    response.rc = RDXParser.parseSDKRC(telegramData.json);
                    //判斷Return Code是否為正確
                    if (!response.rc.equals(ReturnCode.N_000)) {
                        if (listener != null) {
                            listener.exception(Integer.valueOf(response.rc),ReturnCode.getMessage(response.rc));
                        }
                        return;
                    }
                    // The full JSON reply goes to StockWarrantListParser, and the response then
                    // carries both rc and mWarrant.
                    response.mWarrant = new StockWarrantListParser(telegramData.json);
                    if (listener != null) {
                        listener.callback(response);
                    }
                }else{
                    // Reached when either gatewayCode or peterCode is nonzero; gatewayCode and the
                    // telegram's message are what get reported.
                    if (listener != null) {
                        listener.exception(telegramData.gatewayCode, telegramData.message);
                    }
                }
            }

            @Override
            public void callbackTimeout() {
                if (listener != null) {
                    listener.exception(999999,"請求超時");
                }
            }
        });
        // A negative return from getD2Q is passed through as the listener's error code.
        if (ret < 0 && listener != null) {
            listener.exception(ret, "電文回傳錯誤(詳見錯誤代碼)");
        }
    }
}
