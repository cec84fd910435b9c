/*
 * Shared base for the certificate requests: it stores fTime and the app name, and its
 * createRequestString builds the common header of function ID, sequence number, device type,
 * CommonInfo serial, app name, IMEI, device type again, server time, Android SDK level and
 * personal ID, which each subclass extends with its own fields. The type parameter ties each
 * request to the matching TPCAResponse subtype passed on to the TPRequest constructor.
 */
package com.drateto.api.trade.cartificate.request;

import android.content.Context;
import android.os.Build;

import com.drateto.api.trade.cartificate.response.TPCAResponse;
import com.drateto.api.trade.request.TPRequest;
import com.drateto.api.trade.response.TPResponse;
import com.drateto.api.trade.user.UserInfo;
import com.drateto.variable.object.CommonInfo;

public abstract class TPCARequest<T extends TPCAResponse> extends TPRequest
{
    public static final int TWCA_LOAD_FAILED = -30001;
    protected String fTime;
    protected String appName;

    public TPCARequest(Context context, UserInfo userInfo, String appName, String fTime, T response)
    {
        super(context, userInfo, response);
        this.fTime = fTime;
        this.appName = appName;
    }

    public String createRequestString()
    {
        // The header has no trailing |>, so subclasses begin their additions with a delimiter or
        // their own data and append the closing |> themselves.
        String result = new StringBuffer().append("").
                append(getFuncId()).append("").append(getSNO()).
                append("|>ORG=").append(this.deviceInfo.deviceType).
                append("").append(CommonInfo.getSN()).
                append("|>APNAME=").append(this.appName).
                append("|>UCODE=").append(this.deviceInfo.imei).
                append("|>DTYPE=").append(this.deviceInfo.deviceType.toString()).
                append("|>TIME=").append(this.serverTime).
                append("|>OSVER=").append(Build.VERSION.SDK_INT).
                append("|>PERSONALID=").append(this.userInfo.id).toString();

        return result;
    }

    /**
     * Does nothing by default; TPCA03003Request overrides it to save the pending application to
     * preferences.
     */
    protected void onTransferRequestData(TPResponse response)
    {
    }

    /**
     * Only TWCA_LOAD_FAILED is matched; every other code returns the initial default message.
     */
    public static String getErrorMessage(int errorCode) {
        String errorMsg = "";
        if (errorCode == TWCA_LOAD_FAILED)
        {
            errorMsg = "";
        }
        return errorMsg;
    }
}
