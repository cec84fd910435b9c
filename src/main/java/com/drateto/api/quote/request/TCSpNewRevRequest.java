/*
 * Sends the SpNewRev query for an account and returns the parsed TCSpNewRevResponse through
 * IDataCallback. RDXSpStockAfter builds the text, getD2Q sends it with an ICallback, and
 * ContentParser.parseNewRev reads the JSON reply. Each failure path (token, reply codes, parse,
 * timeout, negative send id) ends in dataCallback.exception with its own code. All of these calls
 * are skipped when dataCallback is null.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.parser.ContentParser;
import com.drateto.api.quote.response.TCSpNewRevResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

/**
 *  帳務資訊 底下的 : 查詢成交回報(含電子單掛單) 查詢
 */
public class TCSpNewRevRequest extends BaseRequest {

    /**
     * 查詢 SpNewRev 的電文
     *
     * @param accountIDCode 帳號的 id_code  //  (原本的)統一帳號，EX:9A91-1234567-000
     * @param dataCallback 此電文的回傳資料 , 回傳 TCSpNewRevResponse 美化資料、error msg
     */
    public void send(String accountIDCode , IDataCallback dataCallback){   //TCSPNEWREVREQ  start


        // The token is checked first; if it is invalid, code 999 comes back and nothing is sent.
        if(!isTokenValid()){

            if(dataCallback!=null)  dataCallback.exception(999,"token失效");

            return;
        }

        // 組原始電文
        String sendText = RDXTelegram.RDXSpStockAfter("SpNewRev" , accountIDCode); //SpNewRev 的原始電文


        final int reqID = RDXTelegram.getD2Q(sendText, new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                // All three tests must pass to parse. A reply with gatewayCode 0 but peterCode
                // nonzero still fails, with code 0.
                if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && telegramData.json.indexOf("000") > 0) {
                    try{
                        TCSpNewRevResponse response = ContentParser.parseNewRev(telegramData.json); //解析 SpNewRev

                        // 回傳資料
                        if (dataCallback != null) {
                            dataCallback.callback(response);
                        }

                    }catch (JSONException e){
                        e.printStackTrace();

                        // Parse errors become -100002; the raw telegram data is not passed on.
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

        // A negative reqID is forwarded to the caller as the error code.
        if(reqID<0){

            if (dataCallback != null)  dataCallback.exception(reqID,"電文回傳錯誤(詳見錯誤代碼)");

        }

    }  //TCSPNEWREVREQ  end



}
