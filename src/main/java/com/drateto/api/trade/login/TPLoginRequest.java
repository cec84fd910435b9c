/*
 * Builds the function 7005 login telegram for a main account. It emits the account's bid, account,
 * personal ID and PIN together with device info, serverTime, a serial number, the advertising ID
 * and the push ID. The constructor fetches device info from TradeApiHelper, and
 * createRequestString calls getSNO, which derives the serial number from the main account. The
 * generic parameter fixes the response type, so onTransferRequestData receives a TPLoginResponse
 * without a cast and does nothing with it.
 */
package com.drateto.api.trade.login;

import android.content.Context;
import android.text.TextUtils;

import com.drateto.api.trade.TradeApiHelper;
import com.drateto.api.trade.request.TPRequest;
import com.drateto.variable.object.CommonInfo;

import java.util.ArrayList;

public class TPLoginRequest extends TPRequest<TPLoginResponse> {
    public LoginAccountInfo mainLoginAccount;
    public ArrayList<LoginAccountInfo> subLoginAccounts;
    public String checkCode;
    public String pushId;
    public String adid;

    public TPLoginRequest(Context context, LoginAccountInfo mainLoginAccount,
                          ArrayList<LoginAccountInfo> subLoginAccounts,
                          String adid,
                          String pushID,
                          String checkCode,
                          TPLoginResponse response) {
        // Passes null as the UserInfo; the identity comes from mainLoginAccount.
        super(context, null, response);

        this.mainLoginAccount = mainLoginAccount;
        this.subLoginAccounts = subLoginAccounts;
        // Assigned here so that createRequestString can read client IP, device type and IMEI.
        this.deviceInfo = TradeApiHelper.getDeviceInfo();

        this.adid = adid;
        this.pushId = pushID;
        this.checkCode = checkCode;
    }

    @Override
    public String createRequestString() {
        StringBuilder sb = new StringBuilder();
        // mainLoginAccount must be non-null, and a null adid or pushId is appended as the text
        // null.
        sb.append("")
          .append(getFuncId()).append("")
          .append(getSNO())
          .append("|>CLIENTIP=")
          .append(deviceInfo.clientIP)
          .append("|>TIME=")
          .append(this.serverTime)
          .append("|>ORG=")
          .append(deviceInfo.deviceType)
          .append("")
          .append(mainLoginAccount.bid)
          .append("")
          .append(mainLoginAccount.account)
          .append("|>PERSONALID=")
          .append(mainLoginAccount.personalId)

          .append("")
          .append(mainLoginAccount.pin)

          .append("")
          .append(CommonInfo.getSN())
          .append("|>UCODE=")
          .append(deviceInfo.imei)
          .append("")
          .append("")
          .append("")
          .append("")
          .append("|>PERSONALID1=")
          .append("")
          .append("")
          .append("")
          .append("")
          .append("")

          .append("|>PERSONALID2=")
          .append("")
          .append("")
          .append("")
          .append("")
          .append("")

          .append("|>PERSONALID3=")
          .append("")
          .append("")
          .append("")
          .append("")
          .append("")

          .append("|>PERSONALID4=")
          .append("")
          .append("|>ADID=")
          .append(adid)
          .append("|>PUSHID=")
          .append(pushId);

        sb.append("");
        return sb.toString();
    }

    @Override
    public String getFuncId() {
        return "7005";
    }

    @Override
    public String getSNO() {
        final StringBuffer sb = new StringBuffer();

        // Uses personalId when it is non-empty, otherwise bid followed by account; e.g. empty
        // personalId, bid B1 and account 0001 give B10001, then 7005, then the current timestamp.
        String sno = (TextUtils.isEmpty(mainLoginAccount.personalId)) ? mainLoginAccount.bid + mainLoginAccount.account : mainLoginAccount.personalId;
        String funcId = (getFuncId() == null) ? "" : getFuncId();
        String ts = TPRequest.getCurrentDateTime();

        sb.append(sno);
        sb.append(funcId);
        sb.append(ts);

        return sb.toString();
    }

    @Override
    protected void onTransferRequestData(TPLoginResponse response) {
    }
}
