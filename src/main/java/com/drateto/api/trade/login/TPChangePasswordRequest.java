/*
 * Builds the function 7004 password-change request by flattening a PinInfo into the tagged
 * telegram, along with device info, the inherited serverTime and the base serial number. After the
 * reply arrives, onTransferRequestData passes control to the overridable onRequestCompleted hook.
 */
package com.drateto.api.trade.login;

import android.content.Context;

import com.drateto.api.trade.request.TPRequest;
import com.drateto.api.trade.response.TPResponse;
import com.drateto.api.trade.user.UserInfo;
import com.drateto.variable.object.CommonInfo;

public class TPChangePasswordRequest extends TPRequest {
    /**
     * Must be non-null before createRequestString, which reads every credential it sends from
     * here.
     */
    protected PinInfo pinInfo;

    public TPChangePasswordRequest(Context context, UserInfo userInfo, PinInfo info, TPChangePasswordResponse response) {
        super(context, userInfo, response);
        this.pinInfo = info;
    }

    @Override
    public String createRequestString() {
        StringBuffer sb = new StringBuffer();

        // deviceInfo is inherited and, unlike in TPLoginRequest, is not assigned in this
        // constructor. Any PinInfo field left null is appended as the text null.
        sb.append("").append(getFuncId())
        .append("").append(getSNO())
        .append("|>CLIENTIP=").append(deviceInfo.clientIP)
        .append("|>TIME=").append(this.serverTime)
        .append("|>ORG=").append(deviceInfo.deviceType)
                .append("").append(pinInfo.loginBid)
                .append("").append(pinInfo.loginAc)
                .append("|>PERSONALID=").append(pinInfo.id)
                .append("").append(pinInfo.pin)
                .append("").append(CommonInfo.getSN())

        .append("|>UCODE=").append(deviceInfo.imei)
                .append("|>ACTYPE=").append(pinInfo.accountType)
                .append("|>EMAIL=").append(pinInfo.email)
                .append("").append(pinInfo.cellPhone)
                .append("").append(pinInfo.newPin)
                .append("|>KEY=").append(pinInfo.key)
                .append("|>MID=").append(pinInfo.mainID)
                .append("|>PWDTYPE=").append(pinInfo.pinType) // 新密碼類型

                .append("").append(pinInfo.syncPin)
                .append("|>");

        return sb.toString();
    }

    @Override
    public String getFuncId() {
        return "7004";
    }

    protected void onRequestCompleted() {
        //如果需要等待response之後，做些動作就可以覆寫此function
    }

    @Override
    protected void onTransferRequestData(TPResponse response) {
        // The cast throws ClassCastException for any other response type.
        TPChangePasswordResponse castedResponse = (TPChangePasswordResponse) response;
        onRequestCompleted();
    }

    /**
     * Mutable holder of the old and new credentials; syncPin defaults to empty, so it is sent
     * blank unless set.
     */
    static public class PinInfo {
        public String loginBid;
        public String loginAc;
        public String id;
        public String pin;
        public String newPin;
        public String checkCode;
        public String email;
        public String cellPhone;
        public String accountType;
        public String key;
        public String mainID;
        public String pinType;
        public String syncPin = "";
    }
}
