/*
 * Extends the shared certificate request header with only the fTime field and a closing delimiter;
 * unlike TPCA03001Request it does not repeat the personal ID, which the base header already ends
 * with.
 */
package com.drateto.api.trade.cartificate.request;

import android.content.Context;

import com.drateto.api.trade.cartificate.response.TPCA03002Response;
import com.drateto.api.trade.user.UserInfo;

public class TPCA03002Request extends TPCARequest<TPCA03002Response>
{
    public TPCA03002Request(Context context, UserInfo userInfo, String appName, String fTime, TPCA03002Response response)
    {
        super(context, userInfo, appName, fTime, response);
    }

    public String getFuncId() {
        return"";
    }

    public String createRequestString()
    {
        String result = super.createRequestString();

        result = new StringBuffer().append(result).append("|>FTIME=").append(this.fTime).append("|>").toString();

        return result;
    }
}
