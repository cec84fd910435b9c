/*
 * Reads one data field from the JSON body and, for return codes 100, 101 or 102, copies the base
 * message into CN; other codes leave CN null. Invalid JSON is printed and skips the CN step, and
 * the object is returned either way.
 */
package com.drateto.api.trade.cartificate.response;

import android.content.Context;

import com.drateto.api.trade.response.TPResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class TPCA03006Response extends TPCAResponse
{
    public String data;
    public String CN;

    public TPCA03006Response(Context context)
    {
        super(context);
    }

    public TPResponse parser()
    {
        try {
            JSONObject root = new JSONObject(this.responseText);
            this.data = root.optString("", "");

            if ((this.returnCode.equals("100")) || (this.returnCode.equals("101")) || (this.returnCode.equals("102")))
                this.CN = this.message;
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
