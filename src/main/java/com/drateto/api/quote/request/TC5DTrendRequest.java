/*
 * Requests the market's five-day buy/sell trend for a tab. It first resolves a service ID for the
 * "AA5Dtrend" code and fails with 998 when that ID is 0. It then sends the AA5Dtrend telegram
 * under that ID and parses the reply into a TC5DTrendResponse.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.response.BaseResponse;
import com.drateto.api.quote.response.TC5DTrendResponse;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;

public class TC5DTrendRequest extends BaseRequest{
    /**
     *     大盤近五日買賣超
     *
     * @param callback 回傳callback
     *
     * <AA5Dtrend></AA5Dtrend>
     */
    public void send(String tab, IDataCallback callback){
        if(!isTokenValid())
        {
            if(callback != null)
                callback.exception(999,"token失效");
            return;
        }

        int telegramID = RDXTelegram.getServiceIDByIDCode(tab,"AA5Dtrend");
        // Only zero counts as lacking permission; any non-zero ID, negative ones included, goes on
        // to the send.
        if(telegramID ==0)
        {

            if(callback != null)
                callback.exception(998,"無此報價權限");
            return;
        }

        String telegram = RDXTelegram.AA5Dtrend(tab);
        int ret = RDXTelegram.getD2Q(telegramID, telegram, new ICallback() {
            @Override
            public void callback(TelegramData data) {
                // A non-zero gateway or peter code ends here with the gateway code, even when only
                // peterCode failed, so gateway 0 with peter 5 reports code 0.
                if(data.gatewayCode!=0||data.peterCode!=0)
                {
                    if(callback!=null)
                        callback.exception(data.gatewayCode,data.message);
                    return ;
                }

                TC5DTrendResponse response = new TC5DTrendResponse();
                response.aa5Dtrend = RDXParser.parserAA5Dtrend(data.json);
                // The parsed object is cast to BaseResponse to read its rc; the response is passed
                // on whatever that rc is, since no success check follows.
                response.rc = ((BaseResponse) response.aa5Dtrend).rc;

                if(callback!=null)
                    callback.callback(response);
            }

            @Override
            public void callbackTimeout() {
                if(callback!=null)
                    callback.exception(999999,"請求超時");
            }
        });
        // A negative return from getD2Q is reported directly as the error code.
        if(ret < 0 && callback != null)
            callback.exception(ret, "電文回傳錯誤(詳見錯誤代碼)");

    }
}
