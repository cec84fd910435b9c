/*
 * Queries the AAsubject data for an ID and passes the parsed response to an IDataCallback. After
 * the token check, send builds the request with getAAsubject and sends it through getD2Q with no
 * service lookup. Unlike the other requests, no return code is checked: whenever the gateway and
 * peter codes are both zero, the parser's result goes straight to callback.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.response.TCQuerySubjectResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;

public class TCQuerySubjectRequest extends BaseRequest
{
    public void send(String ID, final IDataCallback dataCallback)
    {
        if(isTokenValid() == false)
        {
            if(dataCallback != null)
                dataCallback.exception(999, "");
            return;
        }

        int ret = RDXTelegram.getD2Q(RDXTelegram.getAAsubject(ID), new ICallback()
        {
            @Override
            public void callback(TelegramData data)
            {
                if(data.gatewayCode == 0 && data.peterCode == 0)
                {
                    // Whatever parserAAsubject returns is delivered as success, with no return
                    // code inspected first.
                    TCQuerySubjectResponse response = RDXParser.parserAAsubject(data.json);

                    if(dataCallback != null)
                    {
                        dataCallback.callback(response);
                    }
                }
                else
                {
                    if(dataCallback != null)
                    {
                        // A non-zero gateway or peter code forwards the gateway code and message
                        // instead.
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
