/*
 * Asks the server for SpNewPStk data for one account and returns a parsed TCSpNewPStkResponse, or
 * an error, through IDataCallback. The flow is: token check, then building the text with
 * RDXSpStockAfter, then getD2Q with an ICallback. That callback either parses the JSON via
 * ContentParser.parseNewPStk or reports the failure.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.parser.ContentParser;
import com.drateto.api.quote.response.TCSpNewPStkResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

public class TCSpNewPStkRequest extends BaseRequest {

    /**
     *  此功能電文是查詢庫存資訊 ; 回傳物件類別是 TCSpNewPStkResponse
     *
     * @param accountIDCode  //  (原本的)統一帳號，EX:9A91-1234567-000
     * @param dataCallback 此電文的回傳資料 , 回傳 TCSpNewPStkResponse 美化資料、error msg
     */
    public void send(String accountIDCode, IDataCallback dataCallback) {  //TCSPNEWPSTKREQ  start

        // When the token is invalid, the method returns with code 999 and sends nothing.
        if(!isTokenValid()){
            if(dataCallback!=null)  dataCallback.exception(999,"token失效");
            return;
        }

        // 組原始電文
        String sendText = RDXTelegram.RDXSpStockAfter("SpNewPStk" , accountIDCode); //SpNewPStk 的原始電文


        final int reqID = RDXTelegram.getD2Q(sendText, new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                // The else branch reports gatewayCode even when it is 0 and the failure came from
                // peterCode or a missing "000", so the caller may see code 0 with an error
                // message.
                if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && telegramData.json.indexOf("000") > 0) {
                    try{
                        TCSpNewPStkResponse response = ContentParser.parseNewPStk(telegramData.json); //解析 SpNewPStk

                        // 回傳資料
                        if (dataCallback != null) {
                            dataCallback.callback(response);
                        }

                    }catch (JSONException e){
                        e.printStackTrace();

                        // Parse failure is reported as -100002 after the stack trace is printed.
                        if (dataCallback != null)  dataCallback.exception(-100002 , "處理資料錯誤");
                    }

                } else {
                    if (dataCallback != null)  dataCallback.exception(telegramData.gatewayCode, telegramData.message);
                }

            }

            @Override
            public void callbackTimeout() {

                // A timeout gets its own code, 999999.
                if (dataCallback != null)  dataCallback.exception(999999, "請求超時");

            }
        });

        // getD2Q signals a send failure by returning a negative id, which becomes the error code.
        if(reqID<0){

            if (dataCallback != null)  dataCallback.exception(reqID,"電文回傳錯誤(詳見錯誤代碼)");

        }

    }  //TCSPNEWPSTKREQ  end




}
