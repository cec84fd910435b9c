/*
 * Fetches the content of one message by its ID and reports it through an IDataCallback. After the
 * token check, send builds a BAsno2 request from the message ID and the CommonInfo unique ID,
 * product ID and package name, then sends it through getD2Q with no service ID. The reply is
 * handled in two stages: the return code is parsed from the JSON first, and only when it equals
 * ReturnCode.N_000 is the message body parsed and delivered.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.ReturnCode;
import com.drateto.api.quote.response.TCMessageContentResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.CommonInfo;

public class TCMessageContentRequest extends BaseRequest
{
    public void send(String msgId, final IDataCallback dataCallback)
    {
        if(isTokenValid() == false)
        {
            if(dataCallback != null)
                dataCallback.exception(999, "");
            return;
        }

        // No service lookup happens here. The CommonInfo fields are read when send runs, so the
        // request carries whatever values they hold at that moment.
        int ret = RDXTelegram.getD2Q(RDXTelegram.BAsno2(CommonInfo.uniqueID, msgId, CommonInfo.prodID, CommonInfo.packageName), new ICallback()
        {
            @Override
            public void callback(TelegramData data)
            {
                if(data.gatewayCode == 0 && data.peterCode == 0)
                {
                    TCMessageContentResponse msgContentResponse = new TCMessageContentResponse();
                    msgContentResponse.rc = RDXParser.parseSDKRC(data.json);
                    // A non-success code skips the body, so msg stays unset and only exception is
                    // called.
                    if(msgContentResponse.rc.equals(ReturnCode.N_000) == false)
                    {
                        if(dataCallback != null)
                        {
                            dataCallback.exception(Integer.valueOf(msgContentResponse.rc), ReturnCode.getMessage(msgContentResponse.rc));
                        }
                    }
                    else
                    {
                        // The body is parsed only after the return code has passed, so every
                        // response given to callback has msg filled.
                        msgContentResponse.msg = RDXParser.parseMsgContent(data.json);

                        if(dataCallback != null)
                        {
                            dataCallback.callback(msgContentResponse);
                        }
                    }
                }
                else
                {
                    if(dataCallback != null)
                    {
                        // Transport-level failures report the gateway code, even when only the
                        // peter code is non-zero.
                        dataCallback.exception(data.gatewayCode, data.message);
                    }
                }
            }

            @Override
            public void callbackTimeout()
            {
                if(dataCallback != null)
                {
                    // A timeout uses the fixed code 999999, separate from every server code.
                    dataCallback.exception(999999, "");
                }
            }
        });
        // When the send itself fails, getD2Q's negative result becomes the error code, paired with
        // a fixed message.
        if(ret < 0 && dataCallback != null)
            dataCallback.exception(ret, "電文回傳錯誤(詳見錯誤代碼)");
    }
}
