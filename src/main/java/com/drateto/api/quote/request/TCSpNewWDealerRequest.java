/*
 * Sends the SpNewWDealer query for one account and returns the parsed TCSpNewWDealerResponse
 * through IDataCallback. RDXSpStockAfter builds the request, getD2Q sends it with an ICallback,
 * and ContentParser.parseSpNewWDealer reads the JSON reply. Any failure is reported through
 * dataCallback.exception with its own code, and nothing is reported when dataCallback is null.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.parser.ContentParser;
import com.drateto.api.quote.response.TCSpNewWDealerResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

/**
 *  市場資訊 : 注意事項查詢
 */
public class TCSpNewWDealerRequest extends BaseRequest {



    /**
     * 查詢 SpNewWDealer 的電文
     *
     * @param accountIDCode 帳號的 id_code  //  (原本的)統一帳號，EX:9A91-1234567-000
     * @param dataCallback 此電文的回傳資料 , 回傳 TCSpNewWDealerResponse 美化資料、error msg
     */
    public void send(String accountIDCode , IDataCallback dataCallback){   //SPNEWWDEALERREQ  start


        // Nothing is sent when the token is invalid; the caller gets 999.
        if(!isTokenValid()){

            if(dataCallback!=null)  dataCallback.exception(999,"token失效");

            return;
        }

        // 組原始電文
        String sendText = RDXTelegram.RDXSpStockAfter("SpNewWDealer" , accountIDCode); //SpNewWDealer 的原始電文


        final int reqID = RDXTelegram.getD2Q(sendText, new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                // All three conditions must hold before parsing. For example, peterCode 1 with
                // gatewayCode 0 reports code 0 with the telegram's message.
                if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && telegramData.json.indexOf("000") > 0) {
                    try{
                        TCSpNewWDealerResponse response = ContentParser.parseSpNewWDealer(telegramData.json); //解析 SpNewWDealer

                        // 回傳資料
                        if (dataCallback != null) {
                            dataCallback.callback(response);
                        }

                    }catch (JSONException e){
                        e.printStackTrace();

                        // A JSONException in parsing is reported as -100002.
                        if (dataCallback != null)  dataCallback.exception(-100002 , "處理資料錯誤");
                    }

                } else {
                    if (dataCallback != null)  dataCallback.exception(telegramData.gatewayCode, telegramData.message);
                }

            }

            // A timeout is reported with its own code, 999999.
            @Override
            public void callbackTimeout() {

                if (dataCallback != null)  dataCallback.exception(999999, "請求超時");

            }
        });

        // A negative id from getD2Q means the send failed and is used as the code.
        if(reqID<0){

            if(dataCallback!=null)  dataCallback.exception(reqID,"電文回傳錯誤(詳見錯誤代碼)");

        }

    }  //SPNEWWDEALERREQ  end

}
