/*
 * Registers the device for push notifications. It turns the caller's push items into a bit mask,
 * works out a network name, refreshes the Firebase registration token, and sends all of it
 * together with the device and app identity in a BAreg request. The offline-push flag is stored on
 * the PushConfigure singleton first, and openOfflinePush then chooses the prefix of the mask
 * string, so that call must come before the string is built. The registration ID is kept both in
 * CommonInfo and in shared preferences, and the reply's return code alone decides success.
 */
package com.drateto.api.quote.request;

import com.drateto.util.MessageBuilder;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.google.firebase.iid.FirebaseInstanceId;
import com.drateto.api.IDataCallback;
import com.drateto.api.quote.ReturnCode;
import com.drateto.api.quote.object.ApiPushItem;
import com.drateto.api.quote.response.TCPushRegResponse;
import com.drateto.finance.sqlite.util.SharePreferenceManager;
import com.drateto.loginflow.DataUtil;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.PhoneInfo;
import com.drateto.variable.object.PushConfigure;
import com.drateto.variable.utility.CommonUtility;

import java.math.BigInteger;
import java.util.ArrayList;

public class TCPushRegRequest extends BaseRequest
{
    public void send(Context context, ArrayList<ApiPushItem> pushItems, String customID, Boolean isOfflineOn, final IDataCallback dataCallback) {
        if (!isTokenValid()) {
            if (dataCallback != null)
                dataCallback.exception(999, "");
            return;
        }

        PushConfigure pushConfigure = PushConfigure.getInstance();
        // The flag must be stored before the pushString line reads openOfflinePush.
        pushConfigure.setOfflinePushStatus(isOfflineOn);

        String status;
        String typeString = "";
        // BigInteger lets type numbers of 63 and above still fit in the mask. Each type must parse
        // as an integer, or parseInt throws.
        BigInteger current = new BigInteger("0");
        BigInteger two = new BigInteger("2");

        // Each open push type sets bit (2^type) in the mask
        for (int i = 0; i < pushItems.size(); ++i) {
            if (true == pushItems.get(i).open) {
                current = current.add(two.pow(Integer.parseInt(pushItems.get(i).type)));
            }

            status = pushItems.get(i).open ? "" : "";
            typeString = MessageBuilder.appendWithSuffix(MessageBuilder.newBuilder(typeString).append(pushItems.get(i).type).append(","), status, ";");
        }

        // The mask is written in decimal after a prefix chosen by openOfflinePush, so a mask of 9
        // gives a string ending in "9".
        String pushString = MessageBuilder.newBuilder(pushConfigure.openOfflinePush() ? "" : "").append(current.toString()).toString();

        Bundle networkIDNameMap = null;

        // The NetworkTypeName property holds comma-separated NAME=VALUE pairs, so
        // "WIFI=W,MOBILE=M" maps WIFI to W. The Bundle is created only when the key exists, so a
        // null map below means no renaming.
        if (CommonUtility.getConfigProperties(context).containsKey("NetworkTypeName")) {
            String[] nameKeyValues = CommonUtility.getConfigProperties(context).getProperty("NetworkTypeName").split(",");

            for (int i = 0; i < nameKeyValues.length; ++i) {
                String[] keyValue = nameKeyValues[i].split("=");
                if (networkIDNameMap == null)
                    networkIDNameMap = new Bundle();
                networkIDNameMap.putString(keyValue[0], keyValue[1]);
            }
        }

        SharePreferenceManager manager = new SharePreferenceManager(context);
        manager.loadPreference();

        // When Firebase returns a token, it replaces the registration ID and is saved to
        // preferences. Otherwise a null CommonInfo value falls back to the saved one and can stay
        // null if nothing was saved.
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token != null) {
            CommonInfo.registrationID = token;
            manager.putString("", CommonInfo.registrationID);
        }

        if (CommonInfo.registrationID == null)
            CommonInfo.registrationID = manager.getString("", null);

        // The identity values, including the login token from DataUtil, are read into locals at
        // send time and passed to BAreg in this order.
        String uniqueID = CommonInfo.uniqueID;
        String imei = PhoneInfo.imei;
        String prodID = CommonInfo.prodID;
        String productName = CommonInfo.productName;
        String packageName = CommonInfo.packageName;
        String versionCode = CommonInfo.versionCode;
        String loginToken = DataUtil.getToken();
        String registrationID = CommonInfo.registrationID;
        String IDName = null;
        String networkIDName = null;

        ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectManager.getActiveNetworkInfo();

        // The active network's type name is upper-cased and then looked up in the map, and an
        // unmapped name or a missing map leaves it unchanged. With the map above, "WIFI" becomes
        // "W" and "ETHERNET" stays "ETHERNET". With no active network, the name is "UNKNOW".
        if(null != activeNetInfo){
            IDName = activeNetInfo.getTypeName().toUpperCase();

            if(networkIDNameMap != null ) {
                networkIDName = networkIDNameMap.getString(IDName);

                if(null == networkIDName ) {
                    networkIDName = IDName;
                }
            }
            else {
                networkIDName = IDName;
            }
        }
        else {
            networkIDName = "UNKNOW";
            IDName = networkIDName;
        }

        int ret = RDXTelegram.getD2Q(RDXTelegram.BAreg(uniqueID, imei, prodID, productName, packageName, versionCode, loginToken, registrationID, pushString, networkIDName, customID), new ICallback() {
            @Override
            public void callback(TelegramData data) {
                if(data.gatewayCode == 0 && data.peterCode == 0) {
                    TCPushRegResponse responseData = new TCPushRegResponse();
                    // parseBAreg yields only a return code, so the response carries no other data.
                    responseData.rc = RDXParser.parseBAreg(data.json);
                    if (responseData.rc.equals(ReturnCode.N_000) == false) {
                        if (dataCallback != null) {
                            dataCallback.exception(Integer.valueOf(responseData.rc), ReturnCode.getMessage(responseData.rc));
                        }
                    } else {
                        if (dataCallback != null) {
                            dataCallback.callback(responseData);
                        }
                    }
                }
                else {
                    if(dataCallback != null) {
                        // Gateway or peter failures skip parsing and report the gateway code and
                        // message.
                        dataCallback.exception(data.gatewayCode, data.message);
                    }
                }
            }

            @Override
            public void callbackTimeout() {
                // A timeout reports 999999 with an empty message.
                if(dataCallback != null)
                    dataCallback.exception(999999, "");
            }
        });
        // A negative getD2Q result is reported at once with that value as the error code.
        if(ret < 0 && dataCallback != null)
            dataCallback.exception(ret, "電文回傳錯誤(詳見錯誤代碼)");
    }
}
