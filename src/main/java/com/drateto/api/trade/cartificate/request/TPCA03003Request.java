/*
 * Prepares a certificate application: the constructor has the twcalib library generate a CSR from
 * the key size, CN and PIN, and createRequestString sends that CSR after the shared header and
 * fTime. onTransferRequestData saves the CSR, CN, key size and fTime to shared preferences, where
 * TPCA03003Response later reads the key size and fTime back while saving the issued certificate
 * and then removes the application keys.
 */
package com.drateto.api.trade.cartificate.request;

import android.content.Context;

import com.drateto.api.trade.cartificate.response.TPCA03003Response;
import com.drateto.api.trade.response.TPResponse;
import com.drateto.api.trade.user.UserInfo;
import com.drateto.finance.sqlite.util.SharePreferenceManager;
import com.welnotix.crypto.twcalib;

public class TPCA03003Request extends TPCARequest<TPCA03003Response>
{
    private String cn;
    private String pin;
    private String csr;
    private int keySize;

    public TPCA03003Request(Context context, UserInfo userInfo, String appName, String cn, String pin, String fTime, int keySize, TPCA03003Response response)
    {
        super(context, userInfo, appName, fTime, response);
        this.cn = cn;
        this.keySize = keySize;
        this.pin = pin;
        // The PIN goes onto the response object because TPCA03003Response passes it to saveCA, and
        // the preferences written in onTransferRequestData do not include it.
        response.pin = pin;

        twcalib lib = new twcalib();

        // loadLibrary and makeCsr both signal success with zero; if either fails, csr is set to an
        // empty string, so createRequestString still builds a message and onTransferRequestData
        // still stores that value.
        if (lib.loadLibrary() == 0) {
            if (lib.makeCsr(keySize, new StringBuilder().append("").append(cn).toString(), pin) == 0)
                this.csr = lib.getCSR();
            else
                this.csr = "";
        }
        else
        {
            this.csr = "";
            new RequestError(TWCA_LOAD_FAILED, getErrorMessage(TWCA_LOAD_FAILED));
        }
    }

    public String getFuncId() {
        return"";
    }

    public String createRequestString()
    {
        String result = super.createRequestString();

        result = new StringBuffer().append(result).append("|>FTIME=").append(this.fTime).
                append("").append(this.csr).append("|>").toString();

        return result;
    }

    protected void onTransferRequestData(TPResponse response)
    {
        SharePreferenceManager userDefaults = new SharePreferenceManager(this.context);
        userDefaults.loadPreference();
        // These keys are the ones TPCA03003Response reads back and, once the library loads,
        // removes.
        userDefaults.putString("APPLY_CSR", this.csr);
        userDefaults.putString("APPLY_CN", this.cn);
        userDefaults.putInt("APPLY_CSR_KEYSIZE", this.keySize);
        userDefaults.putString("FTIME", this.fTime);
    }
}
