/*
 * Queries SpNewStock for one account and returns the parsed TCSpNewStockResponse, or an error code
 * and message, to the IDataCallback. The steps run in order: token check, RDXSpStockAfter text,
 * getD2Q send with an ICallback, then ContentParser.parseSpNewStock on a good reply. A null
 * dataCallback is allowed, because every call to it is guarded.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.parser.ContentParser;
import com.drateto.api.quote.response.TCSpNewStockResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

/**
 *  委託資訊查詢的電文 :
 */
public class TCSpNewStockRequest extends BaseRequest {


    /**
     * 查詢 SpNewStock 的電文
     *
     * @param accountIDCode 帳號的 id_code  //  (原本的)統一帳號，EX:9A91-1234567-000
     * @param dataCallback 此電文的回傳資料 , 回傳 TCSpNewStockResponse 美化資料、error msg
     */
    public void send( String accountIDCode , IDataCallback dataCallback){   //TCSPNEWSTOCKREQ  start

        // An invalid token returns code 999 and sends nothing.
        if(!isTokenValid()){

            if(dataCallback!=null)  dataCallback.exception(999,"token失效");

            return;
        }

        // 組原始電文
        String sendText = RDXTelegram.RDXSpStockAfter("SpNewStock" , accountIDCode); //SpNewStock 的原始電文


        final int reqID = RDXTelegram.getD2Q(sendText, new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                // A good reply is parsed only when gatewayCode and peterCode are 0 and "000"
                // appears after index 0. Otherwise the caller gets gatewayCode and message, which
                // may be code 0.
                if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && telegramData.json.indexOf("000") > 0) {
                    try{
                        TCSpNewStockResponse response = ContentParser.parseSpNewStock(telegramData.json); //解析 SpNewStock

                        // 回傳資料
                        if (dataCallback != null) {
                            dataCallback.callback(response);
                        }

                    }catch (JSONException e){
                        e.printStackTrace();

                        // A JSONException while parsing becomes -100002.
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

        // getD2Q returns a negative id when sending fails, and that id is used as the code.
        if(reqID<0){

            if (dataCallback != null)  dataCallback.exception(reqID,"電文回傳錯誤(詳見錯誤代碼)");

        }

    }  //TCSPNEWSTOCKREQ  end

}
