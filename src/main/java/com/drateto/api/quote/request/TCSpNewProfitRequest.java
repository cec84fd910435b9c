/*
 * Queries SpNewProfit for one account from a given start date and delivers a
 * TCSpNewProfitResponse, or an error code and message, to IDataCallback. It is the only request
 * here whose text takes a third argument. RDXSpStockAfter receives the account and startDate, and
 * the reply is parsed by ContentParser.parseNewProfit. The token check, reply test, parse step and
 * negative-id check run in that order.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.parser.ContentParser;
import com.drateto.api.quote.response.TCSpNewProfitResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;

import org.json.JSONException;

/**
 * 查詢 SpNewProfit 的電文
 */
public class TCSpNewProfitRequest extends BaseRequest{   //TCSPNEWPROFITREQ  start


    /**
     * 查詢 SpNewProfit 的電文
     *
     * @param accountIDCode 帳號的 id_code  //  (原本的)統一帳號，EX:9A91-1234567-000
     * @param startDate 查詢開始日期 (西元年yyyyMMdd)
     * @param dataCallback 此電文的回傳資料 , 回傳 TCSpNewProfitResponse 美化資料、error msg
     */
    public void send(String accountIDCode, String startDate , IDataCallback dataCallback ){

        // With an invalid token the method stops here with code 999, before startDate is used.
        if(!isTokenValid()){

            if(dataCallback!=null)  dataCallback.exception(999,"token失效");

            return;

        }

        // 組原始電文
        String sendText = RDXTelegram.RDXSpStockAfter("SpNewProfit" , accountIDCode , startDate); //SpNewProfit 的原始電文


        final int reqID = RDXTelegram.getD2Q(sendText, new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                // Success requires gatewayCode and peterCode both 0 plus "000" found at an index
                // above 0. Otherwise gatewayCode and the telegram message go to the caller.
                if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && telegramData.json.indexOf("000") > 0) {
                    try{
                        TCSpNewProfitResponse response = ContentParser.parseNewProfit(telegramData.json); //解析 SpNewProfit

                        // 回傳資料
                        if (dataCallback != null) {
                            dataCallback.callback(response);
                        }

                    }catch (JSONException e){
                        e.printStackTrace();

                        // A JSONException from parseNewProfit maps to -100002.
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

        // A negative id from getD2Q means sending failed, and that value is reported as the code.
        if(reqID<0){

            if (dataCallback != null)  dataCallback.exception(reqID,"電文回傳錯誤(詳見錯誤代碼)");

        }

    }  //TCSPNEWPROFITREQ  end



}
