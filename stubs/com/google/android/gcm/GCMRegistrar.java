// Stands in for com.google.android.gcm.GCMRegistrar of the Google Cloud Messaging client library
// (gcm.jar), which is not published on Maven Central. Same public members as the callers use.
package com.google.android.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Registration helper of the GCM client: checks that the device and the manifest support GCM,
 * asks the Google services framework for a registration id and keeps the id it returns.
 */
public final class GCMRegistrar {

    static final String GSF_PACKAGE = "com.google.android.gsf";
    static final String INTENT_TO_GCM_REGISTRATION = "com.google.android.c2dm.intent.REGISTER";
    static final String EXTRA_SENDER = "sender";
    static final String EXTRA_APPLICATION_PENDING_INTENT = "app";

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    /**
     * Throws UnsupportedOperationException when the device has no Google services framework.
     */
    public static void checkDevice(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GSF_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new UnsupportedOperationException("Device does not have package " + GSF_PACKAGE);
        }
    }

    /**
     * Throws IllegalStateException when the application does not declare the
     * &lt;package&gt;.permission.C2D_MESSAGE permission that GCM requires.
     */
    public static void checkManifest(Context context) {
        String permission = context.getPackageName() + ".permission.C2D_MESSAGE";
        try {
            context.getPackageManager().getPermissionInfo(permission, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Application does not define permission " + permission);
        }
    }

    /**
     * The stored registration id, or "" when the application is not registered.
     */
    public static String getRegistrationId(Context context) {
        return preferences(context).getString(PROPERTY_REG_ID, "");
    }

    /**
     * Asks the framework to register the application for the given sender ids. The result
     * arrives later in the application's GCMBaseIntentService.
     */
    public static void register(Context context, String... senderIds) {
        StringBuilder senders = new StringBuilder();
        for (String id : senderIds) {
            if (id == null) {
                continue;
            }
            if (senders.length() > 0) {
                senders.append(',');
            }
            senders.append(id);
        }
        Intent intent = new Intent(INTENT_TO_GCM_REGISTRATION);
        intent.setPackage(GSF_PACKAGE);
        intent.putExtra(EXTRA_APPLICATION_PENDING_INTENT,
                PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        intent.putExtra(EXTRA_SENDER, senders.toString());
        context.startService(intent);
    }

    /** Stores the id delivered by the framework. */
    static void setRegistrationId(Context context, String registrationId) {
        preferences(context).edit().putString(PROPERTY_REG_ID, registrationId).apply();
    }

    /** Forgets the stored id. */
    static void clearRegistrationId(Context context) {
        setRegistrationId(context, "");
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
