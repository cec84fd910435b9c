/*
 * Sends the ACcalc telegram built from seven string arguments and delivers a TCACcalcResponse
 * whose filled field depends on type. After the BaseRequest token check, RDXTelegram.getD2Q sends
 * the telegram and the ICallback checks the reply in order: transport codes, then the SDK return
 * code parsed from the JSON, then the type-specific parse.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.ReturnCode;
import com.drateto.api.quote.response.TCACcalcResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;

public class TCACcalcRequest extends BaseRequest{
    public void send(final String type, String acType, String id, String strike, String growth, String period, String kind,IDataCallback listener){
        if(!isTokenValid()){
            if (listener != null){
                listener.exception(999,"token失效");
            }
            return;
        }
        int ret = RDXTelegram.getD2Q(RDXTelegram.ACcalc(type,acType,id,strike,growth,period,kind), new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                if(telegramData.gatewayCode == 0 && telegramData.peterCode == 0){
                    TCACcalcResponse response = new TCACcalcResponse();
                    // The SDK return code is read from the JSON; anything other than
                    // ReturnCode.N_000 is converted with Integer.valueOf, reported with
                    // ReturnCode's message, and ends handling before any data is parsed.
                    response.rc = RDXParser.parseSDKRC(telegramData.json);
                    //判斷Return Code是否為正確
                    if(!response.rc.equals(ReturnCode.N_000)){
                        if(listener != null){
                            listener.exception(Integer.valueOf(response.rc),ReturnCode.getMessage(response.rc));
                        }
                        return;
                    }
                    // Type "0" fills acInfo and "1" fills mathData, leaving the other field unset;
                    // any other type is detected only here, after the telegram has been sent and
                    // answered, and is reported as -1.
                    if(type.equals("0")){
                        response.acInfo = RDXParser.parseACcalcInfo(telegramData.json);
                    }else if(type.equals("1"))
                    {
                        response.mathData = RDXParser.parseACcalcInfoMath(telegramData.json);
                    }else{
                        if(listener != null){
                            listener.exception(-1,"錯誤的type型態");
                        }
                        return;
                    }
                    if(listener != null){
                        listener.callback(response);
                    }
                }else{
                    // Reached when gatewayCode or peterCode is nonzero; the report always uses
                    // gatewayCode and the telegram's message.
                    if(listener != null){
                        listener.exception(telegramData.gatewayCode,telegramData.message);
                    }
                }
            }

            @Override
            public void callbackTimeout() {
                if(listener != null){
                    listener.exception(999999,"請求超時");
                }
            }
        });
        // A negative return from getD2Q is reported right away with that value as the error code.
        if (ret < 0 && listener != null) {
            listener.exception(ret, "電文回傳錯誤(詳見錯誤代碼)");
        }
    }
}
