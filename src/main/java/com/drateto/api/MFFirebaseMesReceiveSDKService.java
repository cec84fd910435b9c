/*
 * Turns each incoming Firebase data message into a Bundle of notification fields tagged "MAIL". It
 * hands the Bundle to NetworkManager's notificationObserver when an instance exists. A missing
 * "login" value counts as "Y".
 */
package com.drateto.api;

import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.drateto.network.NetworkManager;

public class MFFirebaseMesReceiveSDKService extends FirebaseMessagingService {
    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {

        message.getData().keySet();
        String msgid     = message.getData().get("msgid");
        String msg       = message.getData().get("message");
        String msgtype   = message.getData().get("msgtype");
        String item_code = message.getData().get("stkid");
        String date      = message.getData().get("ctime");
        String time      = message.getData().get("time");
        String loginNo   = message.getData().get("login");
        boolean login;

        // Example: with no "login" key LOGIN is true; with "N" it is false.
        if (loginNo == null)
            loginNo = "Y";

        // Payload keys are renamed: msgid to SN, stkid to ITEM_CODE, message to MESSAGE, msgtype
        // to TYPE, ctime to DATE.
        Bundle bundle = new Bundle();
        bundle.putString("MESSAGE_TYPE", "MAIL");   //來源字串固定為"MAIL"
        bundle.putString("SN",msgid);
        bundle.putString("ITEM_CODE",item_code);
        bundle.putString("MESSAGE", msg);
        bundle.putString("TYPE", msgtype);
        bundle.putString("DATE", date);
        login = (loginNo!=null&&loginNo.equals("Y"));

        bundle.putBoolean("LOGIN",login);

        // With no NetworkManager instance, the message goes nowhere.
        if (NetworkManager.getInstance() != null) {
            NetworkManager.getInstance().notificationObserver(bundle);
        }
    }
}
