/*
 * Prepares a certificate renewal request: the constructor generates a new CSR through twcalib, has
 * TWCAUtility sign that CSR with the existing certificate for the given account and PIN, and then
 * reads the CSR, hex serial number and signature back from the library. createRequestString
 * appends the serial as CASN, then fTime, the CSR and the signature after the shared header. If
 * the library does not load or makeCsr does not return zero, those three fields keep their empty
 * defaults.
 */
package com.drateto.api.trade.cartificate.request;

import android.content.Context;

import com.drateto.api.trade.cartificate.TWCAUtility;
import com.drateto.api.trade.cartificate.response.TPCA03004Response;
import com.drateto.api.trade.user.UserInfo;
import com.welnotix.crypto.twcalib;

public class TPCA03004Request extends TPCARequest<TPCA03004Response>
{
    private String cn;
    private String pin;
    private String account;
    private String certSerial;
    private String signature;
    private String csr;
    private int keySize;
    private Context context;

    public TPCA03004Request(Context context, UserInfo userInfo, String appName, String fTime, String cn, String certSerial, String account, String pin, int keySize, TPCA03004Response response)
    {
        super(context, userInfo, appName, fTime, response);

        this.certSerial = certSerial;
        this.cn = cn;
        this.context = context;
        this.keySize = keySize;
        this.account = account;
        this.pin = pin;
        // Defaults are set before any native call, so every field appended in createRequestString
        // is non-null even when the library fails to load or CSR creation fails.
        this.csr = "";
        this.certSerial = "";
        this.signature = "";

        twcalib lib = new twcalib();

        if (lib.loadLibrary() == 0) {
            // The makeCsr result is checked only after the signing step, so signing runs with
            // whatever getCSR returns regardless of that result.
            int result = lib.makeCsr(keySize, new StringBuilder().append("").append(cn).toString(), pin);
            try {
                // Signing exceptions are caught and printed so the constructor still completes;
                // the CSR, serial and signature are then taken from the library only when makeCsr
                // returned zero.
                TWCAUtility.TWCASignInNoMD5(context, account, pin, lib.getCSR());
            } catch (Exception e) {
                e.printStackTrace();
                new RequestError(-30041, "使用舊憑證對CSR簽章失敗。");
            }

            if (result == 0) {
                lib.getKeySet();
                this.csr = lib.getCSR();
                this.certSerial = lib.getHexSN();
                this.signature = lib.getSignature();
            } else {
                new RequestError(-30042, "");
            }
        } else {
            new RequestError(-30001, TPCARequest.getErrorMessage(-30001));
        }
    }

    public String getFuncId()
    {
        return "";
    }

    public String createRequestString()
    {
        String result = super.createRequestString();

        result = new StringBuffer().append(result).append("|>CASN=").
                append(this.certSerial).append("|>FTIME=").append(this.fTime).
                append("").append(this.csr).
                append("|>SIGN=").append(this.signature).
                append("|>").toString();
        return result;
    }
}
