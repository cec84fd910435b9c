/*
 * Runs the SpNewTreasStk query for an account and returns a TCSpNewTreasStkResponse, or an error,
 * via IDataCallback. The request text is built by RDXSpStockAfter and sent by getD2Q. The
 * ICallback parses good replies with ContentParser.parseNewTreasStk. Each failure, including an
 * invalid token, a bad reply, a parse error, a timeout or a negative send id, goes to
 * dataCallback.exception, and every call is null-guarded.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.parser.ContentParser;
import com.drateto.api.quote.response.TCSpNewTreasStkResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

/**
 *  庫存資訊(損益)
 */
public class TCSpNewTreasStkRequest extends BaseRequest {



    /**
     * 查詢 SpNewTreasStk 的電文
     *
     * @param accountIDCode 帳號的 id_code  //  (原本的)統一帳號，EX:9A91-1234567-000
     * @param dataCallback 此電文的回傳資料 , 回傳 TCSpNewTreasStkResponse 美化資料、error msg
     */
    public void send( String accountIDCode , IDataCallback dataCallback){   //TCSPNEWTREASSTKREQ  start

        // With an invalid token, code 999 is returned before any text is built.
        if(!isTokenValid()){

            if(dataCallback!=null)  dataCallback.exception(999,"token失效");

            return;
        }

        // 組原始電文
        String sendText = RDXTelegram.RDXSpStockAfter("SpNewTreasStk" , accountIDCode); //SpNewTreasStk 的原始電文


        final int reqID = RDXTelegram.getD2Q(sendText, new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                // Parsing happens only with both codes 0 and "000" found at an index above 0. Any
                // other reply reports gatewayCode, possibly 0.
                if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && telegramData.json.indexOf("000") > 0) {
                    try{
                        TCSpNewTreasStkResponse response = ContentParser.parseNewTreasStk(telegramData.json); //解析 SpNewTreasStk

                        // 回傳資料
                        if (dataCallback != null) {
                            dataCallback.callback(response);
                        }

                    }catch (JSONException e){
                        e.printStackTrace();

                        // A JSONException from parsing becomes -100002.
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

        // The negative value from getD2Q is reported as the error code.
        if(reqID<0){

            if (dataCallback != null)  dataCallback.exception(reqID,"電文回傳錯誤(詳見錯誤代碼)");

        }

    }   //TCSPNEWTREASSTKREQ  end


}
