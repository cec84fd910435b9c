/*
 * Sends option quote requests in three forms, all built on RDXTelegram.publish rather than getD2Q.
 * deregister publishes a PJoptReset for one ID and returns publish's result, or -1 when the token
 * is invalid. push publishes a PJopt with a null callback, so any reply is not handled here. send
 * publishes the same PJopt with a callback that parses the option chain from JSON and then merges
 * quote records from the binary content into it. push and send pass the same six arguments to
 * PJopt in the same order.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.ReturnCode;
import com.drateto.api.quote.response.TCOptionQuoteResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.parser.STKItemArray;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.STKItemUtility;

public class TCOptionQuoteRequest extends BaseRequest
{
    /**
     * Returns -1 without publishing when the token is invalid. Otherwise it returns publish's
     * result, which callers can test for a negative value the way send does.
     */
    public int deregister(String ID)
    {
        if(isTokenValid() == false)
        {
            return -1;
        }

        return RDXTelegram.publish(RDXTelegram.PJoptReset("", ID, "1"), null);
    }

    /**
     * Fire-and-forget: a failed token check and publish's return value are both dropped, and the
     * null callback means no reply is handed on from here.
     */
    public void push(String fun, String month, String floor, String strike, String CP, String updown)
    {
        if(isTokenValid() == false)
        {
            return;
        }

        RDXTelegram.publish(RDXTelegram.PJopt("", fun, month, floor, strike, CP, updown, null), null);
    }

    public void send(String fun, String month, String floor, String strike, String CP, String updown, final IDataCallback dataCallback)
    {
        if(isTokenValid() == false)
        {
            if(dataCallback != null)
                dataCallback.exception(999, "");
            return;
        }

        int result = RDXTelegram.publish(RDXTelegram.PJopt("", fun, month, floor, strike, CP, updown, null), new ICallback()
        {
            @Override
            public void callback(TelegramData data)
            {
                if(data.gatewayCode == 0 && data.peterCode == 0)
                {
                    TCOptionQuoteResponse optionQuoteResponse = new TCOptionQuoteResponse();
                    optionQuoteResponse.rc = RDXParser.parseSDKRC(data.json);

                    // A non-success code returns early, before any option or quote record parsing.
                    if(optionQuoteResponse.rc.equals(ReturnCode.N_000) == false)
                    {
                        if(dataCallback != null)
                        {
                            dataCallback.exception(Integer.valueOf(optionQuoteResponse.rc), ReturnCode.getMessage(optionQuoteResponse.rc));
                        }
                        return;
                    }

                    // The option chain must be parsed before the loop below, because the loop
                    // looks options up in it by code.
                    optionQuoteResponse.optionData = RDXParser.parseOptEX(data.json);

                    // Quote records come from the binary content, not the JSON. A null result
                    // skips the merge, and the chain is delivered as parsed.
                    STKItemArray hkStkItems = RDXParser.parseSTK(RDXParser.ParserType.QUERY, CommonUtility.copyByteArray(data.content));
                    STKItem stkItem;

                    if(hkStkItems != null)
                    {
                        for(int i = 0; i < hkStkItems.list.size(); i++)
                        {
                            stkItem = hkStkItems.list.get(i);

                            // Items whose code matches no option are skipped. For a match,
                            // STKItemUtility.updateItem receives the option object held by
                            // optionData together with the parsed item.
                            if(optionQuoteResponse.optionData.getOptionById(stkItem.code) != null)
                            {
                                STKItemUtility.updateItem(optionQuoteResponse.optionData.getOptionById(stkItem.code), stkItem);
                            }
                        }
                    }
                    // Callback runs once, after all items are merged, so it sees the full merged
                    // chain.
                    if(dataCallback != null)
                    {
                        dataCallback.callback(optionQuoteResponse);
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
                    // A timeout reports 999999 with an empty message.
                    dataCallback.exception(999999, "");
                }
            }
        });

        // A negative publish result is reported at once with that value as the error code.
        if(result < 0)
        {
            if(dataCallback != null)
            {
                dataCallback.exception(result, "\u96fb\u6587\u56de\u50b3\u932f\u8aa4(\u8a73\u898b\u932f\u8aa4\u4ee3\u78bc)");
            }
        }
    }
}
