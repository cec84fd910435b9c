/*
 * Sends a signed payload: unlike the other certificate requests it extends TPRequest directly and
 * builds the whole message itself from the caller's prefix and suffix, the user ID and PIN, device
 * IP and type, server time, raw data, signature and the certificate's CN and serial number. The
 * public fields bs, market, priceFlag, price, vol, oType and stockId are not read by
 * createRequestString. onTransferRequestData passes control on to onRequestDone, which is an empty
 * hook.
 */
package com.drateto.api.trade.cartificate.request;

import android.content.Context;

import com.drateto.api.trade.cartificate.CACertificate;
import com.drateto.api.trade.cartificate.response.TPCA03010Response;
import com.drateto.api.trade.request.TPRequest;
import com.drateto.api.trade.response.TPResponse;
import com.drateto.api.trade.user.UserInfo;

public class TPCA03010Request extends TPRequest
{
    private CACertificate certificate;
    public String rawData;
    public String sign;
    public String bs;
    public String market;
    public String priceFlag;
    public String price;
    public String vol;
    public String oType;
    public String stockId;
    private String requestPrefix;
    private String requestSuffix;

    public TPCA03010Request(Context context, UserInfo userInfo, String requestPrefix, String requestSuffix, CACertificate certificate, String rawData, String sign, TPCA03010Response response)
    {
        super(context, userInfo, response);

        this.requestPrefix = requestPrefix;
        this.requestSuffix = requestSuffix;
        this.certificate = certificate;
        this.rawData = rawData;
        this.sign = sign;
    }

    public String getFuncId() {
        return "";
    }

    public String createRequestString()
    {
        // The field order is fixed: function ID, sequence number, prefix, suffix, then the
        // identity, device, payload and certificate fields, closed by |>; a null certificate makes
        // this throw a NullPointerException.
        String result = new StringBuffer().
                append("").append(getFuncId()).
                append("").append(getSNO()).
                append("").append(this.requestPrefix).
                append("").append(this.requestSuffix).
                append("|>PERSONALID=").append(this.userInfo.id).
                append("").append(this.userInfo.getPin()).
                append("|>CLIENTIP=").append(this.deviceInfo.clientIP).
                append("|>TIME=").append(this.serverTime).
                append("|>ORG=").append(this.deviceInfo.deviceType).
                append("|>RAWDATA=").append(this.rawData).
                append("|>SIGN=").append(this.sign).
                append("").append(this.certificate.CN).
                append("").append(this.certificate.serialNumber).
                append("|>").toString();

        return result;
    }

    protected void onTransferRequestData(TPResponse response)
    {
        // The cast throws ClassCastException if the response passed in is not a TPCA03010Response,
        // before onRequestDone is reached.
        TPCA03010Response response2API = (TPCA03010Response)response;
        onRequestDone();
    }

    /**
     * Empty hook called from onTransferRequestData; a subclass can override it to act after the
     * request data is handed over.
     */
    protected void onRequestDone()
    {
    }
}
