/*
 * Sends a caller-supplied data string, the user's key and fTime after the shared certificate
 * header; the data is appended exactly as given, so any field names and delimiters it needs must
 * already be inside it.
 */
package com.drateto.api.trade.cartificate.request;

import android.content.Context;

import com.drateto.api.trade.cartificate.response.TPCA03006Response;
import com.drateto.api.trade.user.UserInfo;

public class TPCA03006Request extends TPCARequest
{
    private String data;

    public TPCA03006Request(Context context, UserInfo userInfo, String appName, String fTime, String data, TPCA03006Response response)
    {
        super(context, userInfo, appName, fTime, response);
        this.data = data;
    }

    public String getFuncId() {
        return"";
    }

    public String createRequestString()
    {
        String result = super.createRequestString();

        result = new StringBuffer().append(result).append("").append(this.data).append("|>KEY=").
                append(this.userInfo.key).append("|>FTIME=").append(this.fTime).append("|>").toString();

        return result;
    }
}
