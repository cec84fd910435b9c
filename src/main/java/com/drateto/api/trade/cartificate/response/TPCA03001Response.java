/*
 * Parses the JSON body into six public string fields for the CSR, signature, hex serial, key ID,
 * CA data and CN, each taking optString's default when its key is absent. If the body is not valid
 * JSON the exception is printed, the fields stay null, and parser still returns this.
 */
package com.drateto.api.trade.cartificate.response;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class TPCA03001Response extends TPCAResponse<TPCA03001Response>
{
    public String csr;
    public String signature;
    public String hexSn;
    public String keyId;
    public String caData;
    public String CN;

    public TPCA03001Response(Context context)
    {
        super(context);
    }

    public TPCA03001Response parser()
    {
        try {
            JSONObject root = new JSONObject(this.responseText);
            this.csr = root.optString("", "");
            this.signature = root.optString("", "");
            this.hexSn = root.optString("", "");
            this.keyId = root.optString("", "");
            this.caData = root.optString("", "");
            this.CN = root.optString("", "");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return this;
    }
}
