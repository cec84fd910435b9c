/*
 * Requests SpNewWCorp data for an account and delivers a TCSpNewWCorpResponse, or an error code
 * and message, to IDataCallback. It builds the text with RDXSpStockAfter and sends it with getD2Q.
 * On a good reply it parses the JSON with ContentParser.parseSpNewWCorp. The token check, reply
 * test and send-id check use the same codes as the other request classes.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.parser.ContentParser;
import com.drateto.api.quote.response.TCSpNewWCorpResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

public class TCSpNewWCorpRequest extends BaseRequest {


    /**
     *  市場資訊 : 查詢 SpNewWCorp 的電文
     *
     * @param accountIDCode 帳號的 id_code  //  (原本的)統一帳號，EX:9A91-1234567-000
     * @param dataCallback 此電文的回傳資料 , 回傳 TCSpNewWCorpResponse 美化資料、error msg
     */
    public void send(String accountIDCode , IDataCallback dataCallback){   //SPNEWWCORPREQ  start

        // An invalid token ends the call with code 999 and nothing is sent.
        if(!isTokenValid()){

            if(dataCallback!=null)  dataCallback.exception(999,"token失效");

            return;
        }

        // 組原始電文
        String sendText = RDXTelegram.RDXSpStockAfter("SpNewWCorp" , accountIDCode); //SpNewWCorp 的原始電文


        final int reqID = RDXTelegram.getD2Q(sendText, new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                // The reply must have both codes 0 and "000" after the first character. Otherwise
                // gatewayCode is reported, which is 0 when only peterCode failed.
                if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && telegramData.json.indexOf("000") > 0) {
                    try{
                        TCSpNewWCorpResponse response = ContentParser.parseSpNewWCorp(telegramData.json); //解析 SpNewWCorp

                        // 回傳資料
                        if (dataCallback != null) {
                            dataCallback.callback(response);
                        }

                    }catch (JSONException e){
                        e.printStackTrace();

                        // A parse failure from a JSONException maps to -100002.
                        if (dataCallback != null)  dataCallback.exception(-100002 , "處理資料錯誤");
                    }

                } else {
                    if (dataCallback != null)  dataCallback.exception(telegramData.gatewayCode, telegramData.message);
                }

            }

            @Override
            public void callbackTimeout() {

                if (dataCallback != null)  dataCallback.exception(999999, "請求超時");

            }
        });

        // getD2Q returns a negative id on send failure, which is passed on as the code.
        if(reqID<0){

            if (dataCallback != null)  dataCallback.exception(reqID,"電文回傳錯誤(詳見錯誤代碼)");

        }

    }  //SPNEWWCORPREQ  end

}
