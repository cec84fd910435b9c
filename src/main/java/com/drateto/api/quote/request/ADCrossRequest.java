/*
 * Sends the ADCross telegram for a market through sendForRc; on success the callback gets an
 * ADCrossResponse carrying the return code.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.response.ADCrossResponse;
import com.drateto.telegram.RDXTelegram;


public class ADCrossRequest extends BaseRequest{
    /**
     * A/D 是否交叉
     *
     * @param callback 回傳callback
     *
     *        <AD1> 上市 AD1
     *
     */
    public void send(String market,IDataCallback callback){
        sendForRc(RDXTelegram.ADCross(market), callback, rc -> {
            ADCrossResponse response = new ADCrossResponse();
            // This response type stores the code in its code field rather than rc, so readers must
            // look there.
            response.code = rc;
            return response;
        });
    }
}
