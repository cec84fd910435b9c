/*
 * Completes a certificate application after the server answers: parser reads keySet and cn from
 * the JSON body, and onFinishParser, when the response succeeded with result code 0, loads
 * twcalib, takes its key set and saves the certificate through TWCAUtility.saveCA using cn and the
 * PIN copied in by TPCA03003Request. The fTime and key size stored in preferences by that request
 * are copied onto the certificate, and the application keys are then removed. Any failure is
 * recorded as text in caCertificate.certStatus.
 */
package com.drateto.api.trade.cartificate.response;

import android.content.Context;

import com.drateto.api.trade.cartificate.CACertificate;
import com.drateto.api.trade.cartificate.TWCAUtility;
import com.drateto.finance.sqlite.util.SharePreferenceManager;
import com.welnotix.crypto.twcalib;

import org.json.JSONException;
import org.json.JSONObject;

public class TPCA03003Response extends TPCAResponse<TPCA03003Response>
{
    public String keySet;
    public String cn;
    public String pin;

    public TPCA03003Response(Context context)
    {
        super(context);
        // A blank CACertificate is created up front so the failure branches can set certStatus
        // without a null check.
        this.caCertificate = new CACertificate();

        this.keySet = "";
        this.cn = "";
        this.pin = "";
    }

    public void onFinishParser() {
        // Returns before touching preferences when the base response did not succeed, leaving
        // caCertificate blank.
        if (!isSuccess()) {
            return;
        }

        if (this.resultCode.equals("0")) {
            // The local keySet holds cn, not the parsed keySet field, and it is what saveCA
            // receives as its second argument.
            String keySet = this.cn;

            SharePreferenceManager userDefaults = new SharePreferenceManager(this.appContext);
            userDefaults.loadPreference();
            userDefaults.getString("APPLY_CN", "");
            String pin = this.pin;
            // Falls back to 2048 when no key size was stored, for example if the request's
            // onTransferRequestData did not run.
            int keySize = userDefaults.getInt("APPLY_CSR_KEYSIZE", 2048);
            userDefaults.getString("APPLY_CSR", "");
            String fTime = userDefaults.getString("FTIME", "");

            twcalib lib = new twcalib();
            int result = lib.loadLibrary();

            if (result == 0) {
                String sCert = lib.getKeySet();
                this.caCertificate = TWCAUtility.saveCA(this.appContext, keySet, sCert, pin);
                this.caCertificate.firstTime = fTime;
                this.caCertificate.keySize = String.valueOf(keySize);

                // The keys are removed only after the library loads, so a load failure leaves the
                // stored application values in place.
                userDefaults.remove("APPLY_CN");
                userDefaults.remove("APPLY_PIN");
                userDefaults.remove("APPLY_CSR_KEYSIZE");
                userDefaults.remove("APPLY_CSR");
            } else {
                this.caCertificate.certStatus = TWCAUtility.getTWCAErrorCode(result);
            }
        } else {
            // certStatus becomes a fixed prefix, then the result code, a ") " separator and the
            // result message.
            this.caCertificate.certStatus = new StringBuilder().append("").append(this.resultCode).append(") ").append(this.resultMessage).toString();
        }
    }

    public TPCA03003Response parser()
    {
        try {
            JSONObject root = new JSONObject(this.responseText);
            this.keySet = root.optString("", "");
            this.cn = root.optString("", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
