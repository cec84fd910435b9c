/*
 * Runs the SpNewStkRef query for one account and delivers a TCSpNewStkRefResponse, or an error,
 * via IDataCallback. The request text comes from RDXSpStockAfter and is sent by getD2Q. The
 * ICallback then parses the JSON with ContentParser.parseSpNewStkRef or reports the gateway code
 * and message. Token, parse, timeout and send failures use codes 999, -100002, 999999 and the
 * negative id.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.parser.ContentParser;
import com.drateto.api.quote.response.TCSpNewStkRefResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

/**
 *  C.刪改單資訊查詢
 */
public class TCSpNewStkRefRequest extends BaseRequest {   //TCSPNEWSTKREFREQ  start

    /**
     *  C.刪改單資訊查詢
     *
     * @param accountIDCode 帳號的 id_code
     * @param dataCallback 此電文的回傳資料 , 回傳 TCSpNewStkRefResponse 美化資料、error msg
     */
    public void send( String accountIDCode , IDataCallback dataCallback ) {

        // The method exits early with code 999 when the token is not valid.
        if(!isTokenValid()){

            if(dataCallback!=null)  dataCallback.exception(999,"token失效");

            return;

        }

        // 組原始電文
        String sendText = RDXTelegram.RDXSpStockAfter( "SpNewStkRef" , accountIDCode);


        final int reqID = RDXTelegram.getD2Q(sendText, new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                // The else path passes gatewayCode, which is 0 when only peterCode or the "000"
                // test failed.
                if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && telegramData.json.indexOf("000") > 0) {
                    try{
                        TCSpNewStkRefResponse response = ContentParser.parseSpNewStkRef(telegramData.json); //解析 SpNewStkRef

                        // 回傳資料
                        if (dataCallback != null) {
                            dataCallback.callback(response);
                        }

                    }catch (JSONException e){
                        e.printStackTrace();

                        // Only a JSONException is turned into -100002 here.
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

        // A negative value from getD2Q is the failure code handed back.
        if(reqID<0){

            if (dataCallback != null)  dataCallback.exception(reqID,"電文回傳錯誤(詳見錯誤代碼)");

        }

    }

}   //TCSPNEWSTKREFREQ  end
