/*
 * Sends the SpNewTransStk query for one account and delivers a TCSpNewTransStkResponse through
 * IDataCallback. RDXSpStockAfter builds the text, getD2Q sends it, and
 * ContentParser.parseNewTransStk turns the JSON reply into the response object. Failures go to
 * dataCallback.exception: 999 for the token, -100002 for parsing, 999999 for timeout, the gateway
 * code for a bad reply, and the negative id for a failed send.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.parser.ContentParser;
import com.drateto.api.quote.response.TCSpNewTransStkResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

/**
 *  帳務資訊 底下的 : 查詢成交回報(含電子單掛單)
 */
public class TCSpNewTransStkRequest extends BaseRequest {



    /**
     * 查詢 SpNewTransStk 的電文
     *
     * @param accountIDCode 帳號的 id_code  //  (原本的)統一帳號，EX:9A91-1234567-000
     * @param dataCallback 此電文的回傳資料 , 回傳 TCSpNewTransStkResponse 美化資料、error msg
     */
    public void send(String accountIDCode , IDataCallback dataCallback){   //TCSPNEWTRANSSTKREQ  start


        // This check comes first, so nothing is sent while the token is invalid.
        if(!isTokenValid()){

            if(dataCallback!=null)  dataCallback.exception(999,"token失效");

            return;

        }

        // 組原始電文
        String sendText = RDXTelegram.RDXSpStockAfter("SpNewTransStk" , accountIDCode); //SpNewTransStk 的原始電文


        final int reqID = RDXTelegram.getD2Q(sendText, new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                // gatewayCode 0 with peterCode 0 is not enough; "000" must also occur past the
                // first character. If it does not, code 0 is reported.
                if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && telegramData.json.indexOf("000") > 0) {
                    try{
                        TCSpNewTransStkResponse response = ContentParser.parseNewTransStk(telegramData.json); //解析 SpNewTransStk

                        // 回傳資料
                        if (dataCallback != null) {
                            dataCallback.callback(response);
                        }

                    }catch (JSONException e){
                        e.printStackTrace();

                        // Only a JSONException leads to this code; other exceptions are not caught
                        // here.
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

        // A negative reqID means the send failed and becomes the reported code.
        if(reqID<0){

            if (dataCallback != null)  dataCallback.exception(reqID,"電文回傳錯誤(詳見錯誤代碼)");

        }

    }  //TCSPNEWTRANSSTKREQ  end

}
