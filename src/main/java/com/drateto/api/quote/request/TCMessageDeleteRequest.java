/*
 * Deletes a message of a given type by its ID and confirms the result through an IDataCallback.
 * The BAdel2 request combines the caller's type and message ID with the CommonInfo unique ID,
 * product ID and package name and with PhoneInfo's IMEI, all read when send runs. The reply
 * carries nothing beyond its return code: on success a TCMessageDeleteResponse holding only rc is
 * passed to callback, and otherwise the code goes to exception.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.ReturnCode;
import com.drateto.api.quote.response.TCMessageDeleteResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.PhoneInfo;

public class TCMessageDeleteRequest extends BaseRequest
{
    public void send(String msgId, String type, final IDataCallback dataCallback)
    {
        if(isTokenValid() == false)
        {
            if(dataCallback != null)
                dataCallback.exception(999, "");
            return;
        }

        // BAdel2 takes type before msgId, which is the reverse of send's own parameter order.
        int ret = RDXTelegram.getD2Q(RDXTelegram.BAdel2(type, msgId, CommonInfo.uniqueID, PhoneInfo.imei, CommonInfo.prodID, CommonInfo.packageName), new ICallback()
        {
            @Override
            public void callback(TelegramData data)
            {
                if(data.gatewayCode == 0 && data.peterCode == 0)
                {
                    TCMessageDeleteResponse msgDeleteResponse = new TCMessageDeleteResponse();
                    msgDeleteResponse.rc = RDXParser.parseSDKRC(data.json);
                    // The return code is the only thing parsed, because there is no body to read
                    // on either path.
                    if(msgDeleteResponse.rc.equals(ReturnCode.N_000) == false)
                    {
                        if(dataCallback != null)
                        {
                            dataCallback.exception(Integer.valueOf(msgDeleteResponse.rc), ReturnCode.getMessage(msgDeleteResponse.rc));
                        }
                    }
                    else
                    {
                        if(dataCallback != null)
                        {
                            // The delivered response holds only rc, which is always
                            // ReturnCode.N_000 at this point.
                            dataCallback.callback(msgDeleteResponse);
                        }
                    }
                }
                else
                {
                    if(dataCallback != null)
                    {
                        // A non-zero gateway or peter code skips JSON parsing and forwards the
                        // gateway code and message.
                        dataCallback.exception(data.gatewayCode, data.message);
                    }
                }
            }

            @Override
            public void callbackTimeout()
            {
                if(dataCallback != null)
                {
                    // A timeout yields 999999 with an empty message.
                    dataCallback.exception(999999, "");
                }
            }
        });
        // A negative getD2Q result means the send failed, and that value is passed as the error
        // code.
        if(ret < 0 && dataCallback != null)
            dataCallback.exception(ret, "電文回傳錯誤(詳見錯誤代碼)");
    }
}
