/*
 * Same retry loop as MtfGetTask, but sends a POST whose body comes from IOUtility.readBytes(body).
 * Each attempt targets the current MTF host plus path and switches host through NetworkManager
 * after a failure. The run ends after callback with the first 200 response, or after exception
 * with the last packet once MTFCount() attempts have failed.
 */
package com.drateto.loginflow;

import android.util.Log;

import com.drateto.finance.sqlite.util.IOUtility;
import com.drateto.network.HttpRequest;
import com.drateto.network.HttpRequester;
import com.drateto.network.IHttpCallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.PacketData;
import com.drateto.variable.object.CommonInfo;

import com.drateto.util.MessageBuilder;

final class MtfPostTask implements Runnable {
    final String path;
    final String body;
    final IHttpCallback callback;

    MtfPostTask(String path, String body, IHttpCallback callback) {
        this.path = path;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public void run() {
        int count = 0;
        NetworkManager networkManager = NetworkManager.getInstance();
        while (true) {
            HttpRequest request = new HttpRequest();
            // Built anew each attempt so the URL follows the host chosen by changeMTFIP.
            request.url = networkManager.getInfoMTFIP() + path;
            MessageBuilder.write(MessageBuilder.start("MTF post=="), request.url, "TwistedFate");
            request.method = "POST";
            request.headers = new String[][]{{"User-Agent", CommonInfo.userAgent}};
            request.bodyType = 1;
            request.resultType = 2;
            // The body is converted again on every attempt and logged each time under the
            // TwistedFate tag.
            request.body = IOUtility.readBytes(body);
            Log.d("TwistedFate", body);
            request.callback = null;
            PacketData packetData = new HttpRequester().request(request);
            MessageBuilder.write(MessageBuilder.start("(").append(packetData.rowCount).append(")"), packetData.message, "TwistedFate");
            // Only 200 counts as success; any other value counts toward MTFCount(), e.g. with a
            // limit of 2 the second failure ends the loop with that packet.
            if (packetData.rowCount == 200) {
                callback.callback(packetData);
                break;
            } else {
                ++count;
                if (count >= networkManager.MTFCount()) {
                    callback.exception(packetData);
                    break;
                }
                networkManager.changeMTFIP();
            }
        }
    }
}
