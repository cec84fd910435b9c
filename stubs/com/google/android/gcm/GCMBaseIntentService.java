// Stands in for com.google.android.gcm.GCMBaseIntentService of the Google Cloud Messaging client
// library (gcm.jar), which is not published on Maven Central. Same members as the callers use.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the application's GCM service. Turns the framework's intents into the callbacks
 * below: REGISTRATION intents into onRegistered / onUnregistered / onError (or
 * onRecoverableError for SERVICE_NOT_AVAILABLE), RECEIVE intents into onMessage, or
 * onDeletedMessages when the server dropped messages.
 */
public abstract class GCMBaseIntentService extends IntentService {

    static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
    static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";
    static final String EXTRA_ERROR = "error";
    static final String EXTRA_SPECIAL_MESSAGE = "message_type";
    static final String VALUE_DELETED_MESSAGES = "deleted_messages";
    static final String EXTRA_TOTAL_DELETED = "total_deleted";
    static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

    private final String[] senderIds;

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
        this.senderIds = senderIds;
    }

    /** The sender ids given to the constructor. */
    protected String[] getSenderIds(Context context) {
        return senderIds;
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected void onDeletedMessages(Context context, int total) {
    }

    protected abstract void onError(Context context, String errorId);

    /** Return true to have the registration retried. */
    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    @Override
    protected void onHandleIntent(Intent intent) {
        // Unlike the library, this stub holds no wake lock while an intent is handled.
        if (intent == null) {
            return;
        }
        Context context = getApplicationContext();
        String action = intent.getAction();
        if (INTENT_FROM_GCM_REGISTRATION_CALLBACK.equals(action)) {
            String registrationId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
            String unregistered = intent.getStringExtra(EXTRA_UNREGISTERED);
            String error = intent.getStringExtra(EXTRA_ERROR);
            if (registrationId != null) {
                GCMRegistrar.setRegistrationId(context, registrationId);
                onRegistered(context, registrationId);
            } else if (unregistered != null) {
                String oldId = GCMRegistrar.getRegistrationId(context);
                GCMRegistrar.clearRegistrationId(context);
                onUnregistered(context, oldId);
            } else if (error != null) {
                if (ERROR_SERVICE_NOT_AVAILABLE.equals(error)) {
                    // On SERVICE_NOT_AVAILABLE the library schedules a retry through an alarm with
                    // a growing backoff; this stub calls register again at once, with no delay and
                    // no limit.
                    if (onRecoverableError(context, error)) {
                        GCMRegistrar.register(context, getSenderIds(context));
                    }
                } else {
                    onError(context, error);
                }
            }
        } else if (INTENT_FROM_GCM_MESSAGE.equals(action)) {
            String special = intent.getStringExtra(EXTRA_SPECIAL_MESSAGE);
            if (VALUE_DELETED_MESSAGES.equals(special)) {
                String total = intent.getStringExtra(EXTRA_TOTAL_DELETED);
                int count = 0;
                if (total != null) {
                    try {
                        count = Integer.parseInt(total);
                    } catch (NumberFormatException ignored) {
                    }
                }
                onDeletedMessages(context, count);
            } else {
                onMessage(context, intent);
            }
        }
    }
}
