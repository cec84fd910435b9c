// Stands in for com.google.firebase.iid.FirebaseInstanceIdService of the Firebase Instance ID
// library, which the current Firebase releases no longer ship. Same members as the callers use.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service told when the instance token changes: an intent with action
 * com.google.firebase.iid.TOKEN_REFRESH and the new token in the "token" extra records the token
 * and calls onTokenRefresh.
 */
public class FirebaseInstanceIdService extends Service {

    public static final String ACTION_TOKEN_REFRESH = "com.google.firebase.iid.TOKEN_REFRESH";

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_TOKEN_REFRESH.equals(intent.getAction())) {
            String token = intent.getStringExtra("token");
            if (token != null) {
                FirebaseInstanceId.getInstance().onTokenReceived(token);
            }
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
