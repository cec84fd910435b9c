/*
 * Static bridge to MainUnityActivity and the login SDK's EventClass tracking. init stores the
 * activity and every other method reads it, so init must run first or those calls throw a
 * NullPointerException. Each tracking call builds a new EventClass from the application context
 * and a player ID, then logs one event; the first LogEvent_Tracking argument is the same in all of
 * them and the second differs per method.
 */
package com.solnelio.stockgod;

import com.uilogin.applogin.EventClass;

public class LoginSDKInterface
{
    public static MainUnityActivity activity;

    public static void init(MainUnityActivity activity)
    {
        LoginSDKInterface.activity = activity;
    }

    public static void login()
    {
        activity.wasabiiLogin();
    }

    public static void trackEventAppLaunch(String androidID)
    {
        // App launch uses an empty player ID and puts the Android ID in the string slot that
        // trackEventLogin fills with the token.
        EventClass event = new EventClass(activity.getApplicationContext(), "");
        event.LogEvent_Tracking(87, 1, 0, androidID, 0, "", "");
    }
    public static void trackEventLogin(String playerID,String token)
    {
        EventClass event = new EventClass(activity.getApplicationContext(), playerID);
        event.LogEvent_Tracking(87, 2, 0, token, 0, "", "");
    }

    // 角色創建標記
    public static void trackEventCreateRole(String playerID,int rolelevel)
    {
        EventClass event = new EventClass(activity.getApplicationContext(), playerID);
        event.LogEvent_Tracking(87, 3, rolelevel, "", 0, "", "");
    }

    public static void trackEventTutorialComplete(String playerID,int tutorialID)
    {
        EventClass event = new EventClass(activity.getApplicationContext(), playerID);
        event.LogEvent_Tracking(87, 4, tutorialID, "", 0, "", "");
    }

    public static void trackEventPurchase(String playerID,int rank,String itemid,int amount, String currency, String transactionID)
    {
        EventClass event_purchase = new EventClass(activity.getApplicationContext(), playerID);
        event_purchase.LogEvent_Tracking(87, 5, rank, itemid, amount, currency, transactionID);
    }
    public static void trackEventLogout(String playerID,int accountleavetype)
    {
        EventClass event = new EventClass(activity.getApplicationContext(), playerID);
        event.LogEvent_Tracking(87, 7, accountleavetype, "", 0, "", "");
    }
}
