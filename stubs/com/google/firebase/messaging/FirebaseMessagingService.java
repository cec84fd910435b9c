// Stands in for com.google.firebase.messaging.FirebaseMessagingService of Firebase Cloud
// Messaging, which is not on the build's class path. Same members as the callers use.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Service that receives messages: a com.google.android.c2dm.intent.RECEIVE intent becomes
 * onMessageReceived, a com.google.firebase.messaging.NEW_TOKEN intent (token in the "token"
 * extra) becomes onNewToken, and a com.google.firebase.messaging.MESSAGE_SENT intent (message id
 * in "google.message_id") becomes onMessageSent.
 */
public class FirebaseMessagingService extends Service {

    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    public static final String ACTION_MESSAGE_SENT = "com.google.firebase.messaging.MESSAGE_SENT";

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onMessageSent(String messageId) {
    }

    /** Records the new token; subclasses that override this should call it too. */
    public void onNewToken(String token) {
        FirebaseInstanceId.getInstance().onTokenReceived(token);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_RECEIVE.equals(action)) {
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            } else if (ACTION_NEW_TOKEN.equals(action)) {
                onNewToken(intent.getStringExtra("token"));
            } else if (ACTION_MESSAGE_SENT.equals(action)) {
                onMessageSent(intent.getStringExtra("google.message_id"));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
