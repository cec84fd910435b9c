/*
 * Handles the answer to a certificate renewal: parser reads keySet and cn from the JSON body, and
 * onFinishParser, when returnCode is "000", loads twcalib and saves its key set as the certificate
 * under the parsed cn and the PIN given to the constructor. Other outcomes leave a blank
 * certificate whose certStatus holds either the library error text or the server's result code and
 * message.
 */
package com.drateto.api.trade.cartificate.response;

import android.content.Context;

import com.drateto.api.trade.cartificate.CACertificate;
import com.drateto.api.trade.cartificate.TWCAUtility;
import com.drateto.api.trade.response.TPResponse;
import com.welnotix.crypto.twcalib;

import org.json.JSONException;
import org.json.JSONObject;

public class TPCA03004Response extends TPCAResponse<TPCAResponse>
{
    private String pin;
    public String keySet;
    public String cn;

    public TPCA03004Response(Context context, String keySet, String pin, int errorCode)
    {
        super(context);

        this.pin = pin;
        this.caCertificate = new CACertificate();

        // keySet and cn start empty and are only replaced by parser.
        this.keySet = "";
        this.cn = "";
    }

    public void onFinishParser()
    {
        // A null returnCode makes equals throw here; unlike TPCA03003Response there is no
        // isSuccess check first, and success means "000" rather than a resultCode of "0".
        if (this.returnCode.equals("000")) {
            twcalib lib = new twcalib();
            int result = lib.loadLibrary();

            if (result == 0) {
                String sCert = lib.getKeySet();
                this.caCertificate = TWCAUtility.saveCA(this.appContext, this.cn, sCert, this.pin);
            } else {
                this.caCertificate.certStatus = TWCAUtility.getTWCAErrorCode(result);
            }
        } else {
            this.caCertificate.certStatus = new StringBuilder().append("").append(this.resultCode).append(") ").append(this.resultMessage).toString();
        }
    }

    public TPResponse parser()
    {
        try
        {
            JSONObject root = new JSONObject(this.responseText);
            this.keySet = root.optString("", "");
            this.cn = root.optString("", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
