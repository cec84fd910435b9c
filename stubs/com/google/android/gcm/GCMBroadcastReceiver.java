// Stands in for com.google.android.gcm.GCMBroadcastReceiver of the Google Cloud Messaging client
// library (gcm.jar), which is not published on Maven Central. Same members as the manifest uses.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The receiver the manifest declares for the framework's GCM intents (RECEIVE, REGISTRATION): it
 * hands each intent to the application's GCMBaseIntentService, &lt;package&gt;.GCMIntentService.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent);
        service.setComponent(new ComponentName(context.getPackageName(), getGCMIntentServiceClassName(context)));
        context.startService(service);
    }

    /** The class name of the application's GCMBaseIntentService. */
    protected String getGCMIntentServiceClassName(Context context) {
        return context.getPackageName() + ".GCMIntentService";
    }
}
