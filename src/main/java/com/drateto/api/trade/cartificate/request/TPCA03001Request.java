/*
 * Builds the request text for one certificate call by taking the shared header from TPCARequest
 * and appending the user's personal ID and the fTime value as further |>-delimited fields.
 */
package com.drateto.api.trade.cartificate.request;

import android.content.Context;

import com.drateto.api.trade.cartificate.response.TPCA03001Response;
import com.drateto.api.trade.user.UserInfo;

public class TPCA03001Request extends TPCARequest<TPCA03001Response>
{
    public TPCA03001Request(Context context, UserInfo userInfo, String appName, String fTime, TPCA03001Response response)
    {
        super(context, userInfo, appName, fTime, response);
    }

    public String getFuncId() {
        return"";
    }

    public String createRequestString()
    {
        String result = super.createRequestString();
        // The closing |> terminates the last field in the same way as every field before it.
        result = new StringBuffer().append(result).append("|>PERSONALID=").append(this.userInfo.id).append("|>FTIME=").append(this.fTime).append("|>").toString();
        return result;
    }
}
