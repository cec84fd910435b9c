// Stands in for mobile.network.online.MobileOnlineInit, the entry point of a third-party online
// service SDK that is not available. Same members as the callers use.
package mobile.network.online;

import android.content.Context;

/**
 * Starts the online service for the application. The start is recorded once per process.
 */
public final class MobileOnlineInit {

    private static volatile Context applicationContext;

    private MobileOnlineInit() {
    }

    public static synchronized void init(Context context) {
        if (applicationContext == null && context != null) {
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
