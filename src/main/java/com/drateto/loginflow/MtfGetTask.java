/*
 * Sends a blocking HTTP GET of path to the MTF host NetworkManager currently selects, switching
 * host after each failure. The run ends after calling either callback with the first response of
 * 200, or exception with the last packet once MTFCount() attempts have failed.
 */
package com.drateto.loginflow;

import com.drateto.network.HttpRequest;
import com.drateto.network.HttpRequester;
import com.drateto.network.IHttpCallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.PacketData;
import com.drateto.variable.object.CommonInfo;

import com.drateto.util.MessageBuilder;

final class MtfGetTask implements Runnable {
    final String path;
    final IHttpCallback callback;

    MtfGetTask(String path, IHttpCallback callback) {
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void run() {
        int count = 0;
        NetworkManager networkManager = NetworkManager.getInstance();
        while (true) {
            HttpRequest request = new HttpRequest();
            // The request is rebuilt on every attempt so the URL picks up the host changed by
            // changeMTFIP.
            request.url = networkManager.getInfoMTFIP() + path;
            MessageBuilder.write(MessageBuilder.start("MTF get=="), request.url, "TwistedFate");
            request.method = "GET";
            request.headers = new String[][]{{"User-Agent", CommonInfo.userAgent}};
            request.bodyType = 1;
            request.resultType = 2;
            request.callback = null;
            PacketData packetData = new HttpRequester().request(request);
            MessageBuilder.write(MessageBuilder.start("(").append(packetData.rowCount).append(")"), packetData.message, "TwistedFate");
            // rowCount is compared as the status here. With MTFCount() of 3, the first two
            // failures each switch host and the third calls exception without switching; a limit
            // of 0 or less fails after one try.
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
