/*
 * Installs a certificate when returnCode is 0: onFinishParser treats resultMessage as the key set
 * passed to saveCA, has twcalib create a CSR from the constructor's key size, CN and PIN, and
 * saves the library's key set with that PIN. parser adds nothing, so all the work happens in
 * onFinishParser. Failures store in caCertificate.certStatus the makeCsr result number, the
 * library load error text, or the server's result code and message.
 */
package com.drateto.api.trade.cartificate.response;

import android.content.Context;

import com.drateto.api.trade.cartificate.CACertificate;
import com.drateto.api.trade.cartificate.TWCAUtility;
import com.drateto.api.trade.response.TPResponse;
import com.welnotix.crypto.twcalib;

public class TPCA03007Response extends TPCAResponse<TPCA03007Response>
{
    private String cn;
    private String pin;
    private int keySize;
    public String sCert;

    public TPCA03007Response(Context context, String cn, String pin, int keySize)
    {
        super(context);

        this.appContext = context;
        this.cn = cn;
        this.pin = pin;
        this.keySize = keySize;
        this.caCertificate = new CACertificate();
    }

    public void onFinishParser()
    {
        if (this.returnCode.equals("0")) {
            String keySet = this.resultMessage;

            twcalib lib = new twcalib();

            int result = lib.loadLibrary();

            if (result == 0) {
                // result is reused for makeCsr: zero leads to saving, and any other value is
                // stored as its decimal text, so -5 becomes "-5".
                result = lib.makeCsr(this.keySize, new StringBuilder().append("").append(this.cn).toString(), this.pin);

                if (result == 0) {
                    String sCert = lib.getKeySet();
                    this.caCertificate = TWCAUtility.saveCA(this.appContext, keySet, sCert, this.pin);
                } else {
                    this.caCertificate.certStatus = String.valueOf(result);
                }
            } else {
                this.caCertificate.certStatus = TWCAUtility.getTWCAErrorCode(result);
            }
        } else {
            this.caCertificate.certStatus = new StringBuilder().append("").append(this.resultCode).append(") ").append(this.resultMessage).toString();
        }
    }

    public TPResponse parser()
    {
        return this;
    }
}
