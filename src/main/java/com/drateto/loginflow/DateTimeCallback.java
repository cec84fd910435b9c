/*
 * Turns an HTTP response into a TwistedFate.INotify call: the JSON message is parsed with Gson
 * into a GetDateTime, which is attached as the packet's extra only when its code is "00000" (any
 * case). The notify call happens in both cases, and exceptions pass straight through.
 */
package com.drateto.loginflow;

import com.google.gson.Gson;
import com.drateto.network.IHttpCallback;
import com.drateto.network.PacketData;
import com.drateto.variable.object.mtf.GetDateTime;

final class DateTimeCallback implements IHttpCallback {
    final TwistedFate.INotify notify;

    DateTimeCallback(TwistedFate.INotify notify) {
        this.notify = notify;
    }

    @Override
    public void callback(PacketData packetData) {
        Gson gson = new Gson();
        GetDateTime dateTime = gson.fromJson(packetData.message, GetDateTime.class);
        // Any other code leaves extra null, which is how the receiver tells a failed reply from a
        // good one.
        if (dateTime.code.equalsIgnoreCase("00000")) {
            packetData.extra = dateTime;
        } else {
            packetData.extra = null;
        }
        notify.notify(packetData);
    }

    @Override
    public void exception(PacketData packetData) {
        notify.exception(packetData);
    }
}
