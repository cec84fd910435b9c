/*
 * Fetches the push category items for the current product and passes them to an IDataCallback.
 * send checks the token, builds a BAcat request from CommonInfo.prodID alone and sends it with
 * getD2Q. In the reply the return code is parsed first, and only when it equals ReturnCode.N_000
 * are the category items parsed and handed to callback. Every other outcome, including gateway
 * errors, timeouts and a negative send result, goes to exception.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.ReturnCode;
import com.drateto.api.quote.response.TCPushCategoryResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.CommonInfo;

public class TCPushCategoryRequest extends BaseRequest
{
    public void send(final IDataCallback dataCallback)
    {
        if (!isTokenValid())
        {
            if(dataCallback != null)
                dataCallback.exception(999, "");
            return;
        }

        // The only input to BAcat is CommonInfo.prodID, so the result depends on that value at
        // send time and on no caller argument.
        int ret = RDXTelegram.getD2Q(RDXTelegram.BAcat(CommonInfo.prodID), new ICallback()
        {
            @Override
            public void callback(TelegramData data)
            {
                if(data.gatewayCode == 0 && data.peterCode == 0)
                {
                    TCPushCategoryResponse categoryResponse = new TCPushCategoryResponse();
                    categoryResponse.rc = RDXParser.parseSDKRC(data.json);
                    // A failed return code leaves items unset, and the response is never
                    // delivered.
                    if(categoryResponse.rc.equals(ReturnCode.N_000) == false)
                    {
                        if(dataCallback != null)
                        {
                            dataCallback.exception(Integer.valueOf(categoryResponse.rc), ReturnCode.getMessage(categoryResponse.rc));
                        }
                    }
                    else
                    {
                        // The items are parsed only after the return code has passed.
                        categoryResponse.items = RDXParser.parseBAcat(data.json);
                        if(dataCallback != null)
                        {
                            dataCallback.callback(categoryResponse);
                        }
                    }
                }
                else
                {
                    if(dataCallback != null)
                    {
                        // A non-zero gateway or peter code forwards the gateway code and message
                        // without parsing.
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
        // A negative getD2Q result is reported synchronously with that value as the error code.
        if(ret < 0 && dataCallback != null)
            dataCallback.exception(ret, "電文回傳錯誤(詳見錯誤代碼)");
    }
}
