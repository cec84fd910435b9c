// Stands in for com.uilogin.applogin.EventClass, the event-tracking class of a third-party login SDK
// that is not available. Same members as the callers use.
package com.uilogin.applogin;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tracking events of one player. Each logged event is written to the log and kept in the order
 * sent, as "app,event,level,value,amount,currency,transaction,player".
 */
public class EventClass {

    private static final List<String> sent = Collections.synchronizedList(new ArrayList<>());

    private final String playerId;

    public EventClass(Context context, String playerId) {
        this.playerId = playerId == null ? "" : playerId;
    }

    public void LogEvent_Tracking(int appId, int eventType, int level, String value, int amount, String currency, String transactionId) {
        String event = appId + "," + eventType + "," + level + "," + value + "," + amount + "," + currency + "," + transactionId + "," + playerId;
        sent.add(event);
        Log.i("EventClass", "tracking " + event);
    }

    /** The events logged so far in this process. */
    public static List<String> sentEvents() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }
}
