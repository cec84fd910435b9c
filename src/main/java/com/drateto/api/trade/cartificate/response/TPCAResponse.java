/*
 * Base for the certificate responses: it keeps the application context that subclasses use for
 * library and preference work, a certificate object for them to fill, and the result code and
 * message that parseBody reads from a successful response's JSON.
 */
package com.drateto.api.trade.cartificate.response;

import android.content.Context;

import com.drateto.api.trade.cartificate.CACertificate;
import com.drateto.api.trade.response.TPResponse;

import org.json.JSONObject;

public abstract class TPCAResponse<T extends TPResponse> extends TPResponse
{
    protected Context appContext;
    public CACertificate caCertificate;
    public String resultCode;
    public String resultMessage;

    public TPCAResponse(Context context)
    {
        this.resultCode = "";
        this.resultMessage = "";

        this.appContext = context;
    }

    protected void parseBody(JSONObject root)
    {
        if (isSuccess()) {
            // The sentinel -999 marks a missing result code, and in that case no message is read
            // from the JSON.
            this.resultCode = root.optString("", "-999");

            if (this.resultCode.equals("-999")) {
                this.resultMessage = "";
            } else
                this.resultMessage = root.optString("", "");
        }
    }
}
