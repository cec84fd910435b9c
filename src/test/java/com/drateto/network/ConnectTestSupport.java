package com.drateto.network;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;

import com.drateto.api.DratetoFinance;
import com.drateto.api.IInitListener;
import com.drateto.loginflow.flow.LoginFlow;
import com.drateto.loginflow.IFlowListener;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import replacement.Servers;

/**
 * Shared steps of the connection tests: the replacement servers, the SDK started as the program
 * starts it (its registration is refused), and waiting while the main looper runs.
 */
public final class ConnectTestSupport {

    private ConnectTestSupport() {
    }

    /** Deadline for data the servers load or push: generous, so that a busy machine still meets it. */
    public static final long DEADLINE = 60000;

    /** Measures, lays out and draws the view once on a canvas, as the screen draws it. */
    public static void draw(android.view.View view) {
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /**
     * Lays the activity's window out at its display's size (the test's qualifiers), draws it to
     * target/screens/name.png (a test in native graphics mode draws it as a phone shows it), and
     * fails unless each view is shown at a size above zero wholly inside the window, scroll
     * containers scrolled to it (a view larger than the window: partly inside it).
     */
    public static void assertShown(Activity activity, String name, android.view.View... views) throws java.io.IOException {
        android.view.View window = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        window.measure(android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(height, android.view.View.MeasureSpec.EXACTLY));
        window.layout(0, 0, width, height);
        android.graphics.Bitmap screen = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(screen));
        java.io.File file = new java.io.File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            screen.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        for (android.view.View view : views) {
            String what = name + ": " + describe(view);
            org.junit.Assert.assertTrue(what + " is not shown", view.isShown());
            org.junit.Assert.assertTrue(what + " is laid out at zero size", view.getWidth() > 0 && view.getHeight() > 0);
            view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
            android.graphics.Rect shown = new android.graphics.Rect();
            org.junit.Assert.assertTrue(what + " is off the screen", view.getGlobalVisibleRect(shown)
                    && (shown.width() == view.getWidth() || view.getWidth() > width)
                    && (shown.height() == view.getHeight() || view.getHeight() > height));
        }
    }

    private static String describe(android.view.View view) {
        String id = view.getId() == android.view.View.NO_ID ? "(no id)" : view.getResources().getResourceEntryName(view.getId());
        return view.getClass().getSimpleName() + " " + id + (view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "")
                + " at " + view.getLeft() + "," + view.getTop() + " " + view.getWidth() + "x" + view.getHeight();
    }

    /** The first view of the given type in the tree of view (view itself included), or null. */
    public static <T> T findView(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = findView(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds or millis pass; returns the condition. */
    public static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return true;
    }

    /**
     * Starts the servers and DratetoFinance.init on an activity as MainActivity does; returns the
     * activity once init has reported its (refused) result into results as "code:message".
     */
    public static Activity initSdk(List<String> results) throws Exception {
        if (Boolean.getBoolean("connect.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        Servers.startAll();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DratetoFinance.init(activity, DratetoFinance.UAT_MTF_IP[0], "", new IInitListener() {
            @Override
            public void onResult(String code, String message) {
                results.add(code + ":" + message);
            }

            @Override
            public void event(Message message) {
            }
        });
        if (!await(() -> !results.isEmpty(), DEADLINE)) {
            throw new AssertionError("no init result");
        }
        return activity;
    }

    /** Asks MTF for the server configuration (101), which applies the replacement's server list. */
    public static void applyServerConfig() throws Exception {
        List<TelegramData> replies = new CopyOnWriteArrayList<>();
        NetworkManager.getInstance().getMtfSocket().getInfo(new ICallback() {
            @Override
            public void callback(TelegramData data) {
                replies.add(data);
            }

            @Override
            public void callbackTimeout() {
            }
        });
        if (!await(() -> !replies.isEmpty(), DEADLINE)) {
            throw new AssertionError("no server config");
        }
    }

    /** Member login from LoginFlow step 20 with id and password; events and exits are recorded. */
    public static LoginFlow login(Activity activity, String id, String password, List<Integer> events, List<String> exits) {
        LoginFlow flow = new LoginFlow(activity, null, null, null, id, password, null, new IFlowListener() {
            @Override
            public boolean event(Message message) {
                events.add(message.what);
                return false;
            }

            @Override
            public void onExit(String message) {
                exits.add(message);
            }
        });
        flow.handleStatus((byte) 20);
        return flow;
    }

    /**
     * Connects TACO from LoginFlow step 18 with the member id and a login token of it (issued as
     * the member server issues it on sign-in; the ai socket signs in with the id); events are
     * recorded.
     */
    public static void connectTaco(Activity activity, String id, List<Integer> events) {
        com.drateto.variable.object.CommonInfo.uniqueID = id;
        NetworkManager.getInstance().RDXToken(replacement.Tokens.issue(id));
        new LoginFlow(activity, new IFlowListener() {
            @Override
            public boolean event(Message message) {
                events.add(message.what);
                return false;
            }

            @Override
            public void onExit(String message) {
            }
        }).handleStatus((byte) 18);
    }

    /** The SDK set up for the replacement servers with TACO connected for demo (event 39); the SDK's activity. */
    public static Activity tacoSession() throws Exception {
        Activity activity = initSdk(new CopyOnWriteArrayList<>());
        applyServerConfig();
        List<Integer> events = new CopyOnWriteArrayList<>();
        connectTaco(activity, "demo", events);
        org.junit.Assert.assertTrue(await(() -> events.contains(39), DEADLINE));
        return activity;
    }

    /** The same after demo's full member login (event 39); the SDK's activity. */
    public static Activity loginSession() throws Exception {
        Activity activity = initSdk(new CopyOnWriteArrayList<>());
        applyServerConfig();
        List<Integer> events = new CopyOnWriteArrayList<>();
        List<String> exits = new CopyOnWriteArrayList<>();
        login(activity, "demo", "demo1234", events, exits);
        org.junit.Assert.assertTrue("events " + events + " exits " + exits, await(() -> events.contains(39), DEADLINE));
        return activity;
    }

    /** Closes the SDK's sockets and threads and stops the servers. */
    public static void shutdown() {
        NetworkManager manager = NetworkManager.getInstance();
        if (manager != null) {
            manager.removeMTFSocket();
            manager.removeBRAUMSocket();
            manager.finish();
        }
        Servers.stopAll();
    }
}
