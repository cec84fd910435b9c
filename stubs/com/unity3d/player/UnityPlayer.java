// Stands in for com.unity3d.player.UnityPlayer, the view and message entry of the Unity engine that
// hosts the game side of the app; the engine is not available. Same members as the callers use.
// The Unity side's data (stock groups, categories, self-selected groups) comes from
// replacement/data/unity.json, and each message the app sends is answered the way the Unity scripts
// answer it: by calling the named static method of the app's bridge class with a JSON text.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The player view. Creating it (re)loads the Unity side's data; messages sent before any player
 * exists are kept but not answered, as the engine is not running then.
 */
public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    private static final List<String[]> received = Collections.synchronizedList(new ArrayList<>());
    private static JSONObject data;
    private static String bridge;

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        load();
    }

    private static synchronized void load() {
        try {
            File file = new File(System.getProperty("replacement.data", "stubs/replacement/data"), "unity.json");
            data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            bridge = data.getString("bridge");
        } catch (Exception e) {
            Log.e("UnityPlayer", "no Unity data: " + e);
            data = null;
        }
    }

    /** Sends a message to the method of a Unity object; the answer, if any, comes on the main thread. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        received.add(new String[]{gameObject, method, message});
        Log.i("UnityPlayer", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
        if (data == null || gameObject == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> answer(method, message == null ? "" : message));
    }

    /** The messages sent so far, each {object, method, message}. */
    public static List<String[]> receivedMessages() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The Unity side's current copy of the self-selected groups. */
    public static synchronized JSONObject selfSelectedGroups() {
        return data == null ? null : data.optJSONObject("selfSelectedGroups");
    }

    private static synchronized void answer(String method, String message) {
        try {
            JSONObject self = data.getJSONObject("selfSelectedGroups");
            JSONArray groups = data.getJSONArray("stockGroups");
            switch (method) {
                case "SendSelfSelectedAllGroupsToNative":
                    call("OnGetAllSelfGroup", self.toString());
                    break;
                case "OnDratetoRequestSelfSelectedGroup": {
                    // The groups holding the stock, each with its whole list.
                    JSONObject holding = new JSONObject();
                    for (Iterator<String> it = self.keys(); it.hasNext(); ) {
                        String key = it.next();
                        JSONArray list = self.getJSONArray(key);
                        if (indexOf(list, message) >= 0) {
                            holding.put(key, list);
                        }
                    }
                    call("OnGetSelectedGroup", holding.toString());
                    break;
                }
                case "OnDratetoChangeSelfSelectedGroup": {
                    JSONObject change = new JSONObject(message);
                    String group = change.getString("group");
                    if (change.has("refresh")) {
                        self.put(group, change.getJSONArray("refresh"));
                        break;
                    }
                    JSONArray list = self.optJSONArray(group);
                    if (list == null) {
                        list = new JSONArray();
                        self.put(group, list);
                    }
                    String stk = change.getString("stk");
                    int at = indexOf(list, stk);
                    if ("1".equals(change.optString("add")) && at < 0) {
                        list.put(stk);
                    } else if ("0".equals(change.optString("add")) && at >= 0) {
                        list.remove(at);
                    }
                    break;
                }
                case "OnDratetoRequestStockGroup": {
                    JSONArray rows = new JSONArray();
                    for (int i = 0; i < groups.length(); i++) {
                        rows.put(row(groups.getJSONObject(i)));
                    }
                    call("OnGetStockGroup", rows.toString());
                    break;
                }
                case "OnDratetoRequestStockCategories": {
                    JSONObject group = find(groups, message);
                    if (group == null) {
                        call("OnGetStockCategories", "");
                        break;
                    }
                    JSONArray rows = new JSONArray();
                    JSONArray categories = group.getJSONArray("categories");
                    for (int i = 0; i < categories.length(); i++) {
                        rows.put(row(categories.getJSONObject(i)));
                    }
                    call("OnGetStockCategories", rows.toString());
                    break;
                }
                case "OnDratetoRequestStocks": {
                    JSONObject category = null;
                    for (int i = 0; i < groups.length() && category == null; i++) {
                        category = find(groups.getJSONObject(i).getJSONArray("categories"), message);
                    }
                    JSONObject reply = new JSONObject();
                    reply.put("stocks", category == null ? new JSONArray() : category.getJSONArray("stocks"));
                    call("OnGetStocks", reply.toString());
                    break;
                }
                case "OnDratetoRequestNextCategory": {
                    // Steps within the group and stops at either end.
                    JSONObject request = new JSONObject(message);
                    JSONObject group = find(groups, request.optString("group"));
                    JSONObject category = null;
                    if (group != null) {
                        JSONArray categories = group.getJSONArray("categories");
                        for (int i = 0; i < categories.length(); i++) {
                            if (categories.getJSONObject(i).getString("id").equals(request.optString("category"))) {
                                int next = Math.max(0, Math.min(categories.length() - 1, i + (request.optBoolean("next") ? 1 : -1)));
                                category = categories.getJSONObject(next);
                                break;
                            }
                        }
                    }
                    if (category == null) {
                        call("OnGetNextCategory", "");
                        break;
                    }
                    JSONObject reply = new JSONObject();
                    reply.put("categoryId", category.getString("id"));
                    reply.put("categoryName", category.getString("name"));
                    reply.put("stocks", category.getJSONArray("stocks"));
                    call("OnGetNextCategory", reply.toString());
                    break;
                }
                default:
                    // Screens and data the Unity side shows itself: nothing goes back.
                    break;
            }
        } catch (Exception e) {
            Log.e("UnityPlayer", method + " failed: " + e);
        }
    }

    private static JSONObject row(JSONObject item) throws Exception {
        JSONObject row = new JSONObject();
        row.put("Key1", item.getString("id"));
        row.put("Key2", item.getString("name"));
        return row;
    }

    private static JSONObject find(JSONArray items, String id) throws Exception {
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("id").equals(id)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private static int indexOf(JSONArray list, String value) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (list.getString(i).equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /** The Unity scripts call the app's static bridge methods by class and method name. */
    private static void call(String method, String json) throws Exception {
        Class.forName(bridge).getMethod(method, String.class).invoke(null, json);
    }
}
