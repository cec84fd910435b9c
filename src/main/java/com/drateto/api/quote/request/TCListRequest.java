/*
 * Requests a paged, sorted list for an ID code and passes the outcome to an IDataCallback. send
 * checks the token first, then looks up a quote service ID for the code and the "AAlist" kind,
 * builds the request with RDXTelegram.AAlist and sends it through getD2Q. Replies arrive later
 * through the anonymous ICallback, but a negative return from getD2Q is reported right away. Every
 * failure goes to exception and success goes to callback, and each call is made only when the
 * callback is not null.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.ReturnCode;
import com.drateto.api.quote.response.TCListResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;

public class TCListRequest extends BaseRequest
{
    public void send(String idcode, int offset, int limit, int sorttype, final IDataCallback dataCallback)
    {
        if(isTokenValid() == false)
        {
            if(dataCallback != null)
                dataCallback.exception(999, "");
            return;
        }

        // The lookup uses both the ID code and the request kind. A result of 0 stops the request
        // below with code 998, before anything is sent.
        int quoteServiceId = RDXTelegram.getServiceIDByIDCode(idcode, "AAlist");

        if(quoteServiceId == 0)
        {
            if(dataCallback != null)
                dataCallback.exception(998, "\u7121\u6b64\u5831\u50f9\u6b0a\u9650");
            return;
        }

        int ret = RDXTelegram.getD2Q(quoteServiceId, RDXTelegram.AAlist(idcode, offset, limit, sorttype), new ICallback()
        {
            @Override
            public void callback(TelegramData data)
            {
                // The JSON is parsed only when both the gateway and peter codes are zero.
                // Otherwise the gateway code and message are passed on unchanged.
                if(data.gatewayCode == 0 && data.peterCode == 0)
                {
                    // The parser returns a general type, which is cast to TCListResponse here. Its
                    // rc field decides between success and a server-side error.
                    TCListResponse v2ListResponse = (TCListResponse)RDXParser.parseTickDataForSDK(data.json, false);

                    if(v2ListResponse.rc.equals(ReturnCode.N_000))
                    {
                        if(dataCallback != null)
                        {
                            dataCallback.callback(v2ListResponse);
                        }
                    }
                    else
                    {
                        if(dataCallback != null)
                        {
                            // The return code string becomes the numeric error code, and
                            // ReturnCode supplies the matching text.
                            dataCallback.exception(Integer.valueOf(v2ListResponse.rc), ReturnCode.getMessage(v2ListResponse.rc));
                        }
                    }
                }
                else
                {
                    if(dataCallback != null)
                    {
                        dataCallback.exception(data.gatewayCode, data.message);
                    }
                }
            }

            @Override
            public void callbackTimeout()
            {
                if(dataCallback != null)
                {
                    // A timeout reports 999999 with an empty message, which keeps it apart from
                    // gateway errors.
                    dataCallback.exception(999999, "");
                }
            }
        });
        // A negative getD2Q result is reported at once on the calling thread, with that value as
        // the error code.
        if(ret < 0 && dataCallback != null)
            dataCallback.exception(ret, "\u96fb\u6587\u56de\u50b3\u932f\u8aa4(\u8a73\u898b\u932f\u8aa4\u4ee3\u78bc)");
    }
}
