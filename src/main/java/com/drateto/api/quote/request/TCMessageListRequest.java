/*
 * Loads a list of messages of one type, starting at a given ID and using a given style, and
 * delivers the parsed list to an IDataCallback. send checks the token, builds a BAmsg2 request
 * from the caller's values plus the CommonInfo and PhoneInfo identity fields, and sends it with
 * getD2Q. In the reply the return code is read first, and the message list is parsed only when
 * that code equals ReturnCode.N_000.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.ReturnCode;
import com.drateto.api.quote.response.TCMessageListResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.PhoneInfo;

public class TCMessageListRequest extends BaseRequest
{
    public void send(String msgType, int startId, int style, final IDataCallback dataCallback)
    {
        if(isTokenValid() == false)
        {
            if(dataCallback != null)
                dataCallback.exception(999, "");
            return;
        }

        // startId and style go straight into BAmsg2 with no range check here. The identity fields
        // are read at send time.
        int ret = RDXTelegram.getD2Q(RDXTelegram.BAmsg2(CommonInfo.uniqueID, msgType, startId, style, PhoneInfo.imei, CommonInfo.prodID, CommonInfo.packageName), new ICallback()
        {
            @Override
            public void callback(TelegramData data)
            {
                if(data.gatewayCode == 0 && data.peterCode == 0)
                {
                    TCMessageListResponse msgListResponse = new TCMessageListResponse();
                    msgListResponse.rc = RDXParser.parseSDKRC(data.json);
                    // On a non-success code, bamsg is never parsed and only exception is called.
                    if(msgListResponse.rc.equals(ReturnCode.N_000) == false)
                    {
                        if(dataCallback != null)
                        {
                            dataCallback.exception(Integer.valueOf(msgListResponse.rc), ReturnCode.getMessage(msgListResponse.rc));
                        }
                    }
                    else
                    {
                        // bamsg is filled only on the success path, so callback always receives a
                        // parsed list.
                        msgListResponse.bamsg = RDXParser.parseBAmsg(data.json);

                        if(dataCallback != null)
                        {
                            dataCallback.callback(msgListResponse);
                        }
                    }
                }
                else
                {
                    if(dataCallback != null)
                    {
                        // Gateway failures bypass the return code entirely and report the gateway
                        // code with its message.
                        dataCallback.exception(data.gatewayCode, data.message);
                    }
                }
            }

            @Override
            public void callbackTimeout()
            {
                if(dataCallback != null)
                {
                    // A timeout reports 999999 with an empty message.
                    dataCallback.exception(999999, "");
                }
            }
        });
        // A negative getD2Q result is reported at once with that value as the error code.
        if(ret < 0 && dataCallback != null)
            dataCallback.exception(ret, "電文回傳錯誤(詳見錯誤代碼)");
    }
}
