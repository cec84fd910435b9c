/*
 * Builds the function 7006 request, which sends up to four personal IDs together with the account,
 * advertising ID and push ID. The constructor captures device info from TradeApiHelper.
 * createRequestString then combines it with the inherited serverTime and a serial number from
 * getSNO. When the base delivers the reply, onTransferRequestData hands off to the overridable
 * onRequestCompleted hook.
 */
package com.drateto.api.trade.login;

import android.content.Context;

import com.drateto.api.trade.TradeApiHelper;
import com.drateto.api.trade.object.DeviceInfo;
import com.drateto.api.trade.request.TPRequest;
import com.drateto.api.trade.response.TPResponse;
import com.drateto.variable.object.CommonInfo;

import java.util.ArrayList;

public class TP7006Request extends TPRequest {

    String adid;
    String pushId;
    String accountId;
    DeviceInfo device;
    ArrayList<String> personalIds;

    public TP7006Request(Context context,
                         ArrayList<String> personalIds,
                         String accountId,
                         String adid,
                         String pushId,
                         String WD7003PushTable,
                         TP7006Response response) {
        // No UserInfo is passed to the base; this request identifies the user through the personal
        // ID list instead.
        super(context, null, response);

        this.personalIds = personalIds;
        this.adid = adid;
        this.pushId = pushId;
        this.accountId = accountId;

        // createRequestString reads client IP, device type and IMEI from this object, so it must
        // be non-null by then.
        device = TradeApiHelper.getDeviceInfo();
    }

    /**
     * Returns the ID at the index, or an empty string when the list is null, empty or too short;
     * with two IDs, indexes 2 and 3 give empty slots. Callers only use indexes 0 to 3.
     */
    private String getPersonalId(int index) {
        if (personalIds == null || personalIds.isEmpty()) {
            return "";
        }
        if (index >= personalIds.size()) {
            return "";
        }

        return personalIds.get(index);
    }

    @Override
    public String createRequestString() {
        StringBuilder sb = new StringBuilder();

        // All four PERSONALID slots are emitted whatever the list size. getSNO is called here, so
        // the serial number's timestamp is taken when the string is built.
        sb.append("")
          .append(getFuncId()).append("")
          .append(getSNO()).append("")
          .append(accountId)
          .append("|>CLIENTIP=")
          .append(device.clientIP)
          .append("|>TIME=")
          .append(serverTime)
          .append("|>ORG=")
          .append(device.deviceType)
          .append("")
          .append(CommonInfo.getSN())
          .append("|>UCODE=")
          .append(device.imei)

          .append("|>PERSONALID1=")
          .append(getPersonalId(0))
          .append("|>PERSONALID2=")
          .append(getPersonalId(1))
          .append("|>PERSONALID3=")
          .append(getPersonalId(2))
          .append("|>PERSONALID4=")
          .append(getPersonalId(3))
          .append("|>ADID=")
          .append(adid)
          .append("|>PUSHID=")
          .append(pushId)

          .append("");

        return sb.toString();
    }

    @Override
    public String getFuncId() {
        return "7006";
    }

    @Override
    public String getSNO() {
        final StringBuffer stringBuffer = new StringBuffer();
        // The serial number is the first personal ID, then the function ID, then the current
        // timestamp; e.g. ID A1 gives A1, then 7006, then the time. With no IDs it starts straight
        // with 7006.
        String sno = getPersonalId(0);
        String funcId = (getFuncId() == null) ? "" : getFuncId();
        String timestamp = TPRequest.getCurrentDateTime();

        stringBuffer.append(sno);
        stringBuffer.append(funcId);
        stringBuffer.append(timestamp);

        return stringBuffer.toString();
    }

    protected void onRequestCompleted() {
        //如果需要等待response之後，做些動作就可以覆寫此function
    }

    @Override
    protected void onTransferRequestData(TPResponse response) {
        // The cast throws ClassCastException if the base delivers any other response type.
        TP7006Response castedResponse = (TP7006Response) response;
        onRequestCompleted();
    }

}
