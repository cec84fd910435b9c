// Stands in for com.google.firebase.iid.FirebaseInstanceId of the Firebase Instance ID library,
// which the current Firebase releases no longer ship. Same members as the callers use.
package com.google.firebase.iid;

/**
 * Holder of this app instance's messaging token.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private volatile String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * The current token, or null while none has been issued.
     */
    public String getToken() {
        return token;
    }

    /**
     * Records a token issued by the messaging service.
     */
    public void onTokenReceived(String token) {
        this.token = token;
    }
}
