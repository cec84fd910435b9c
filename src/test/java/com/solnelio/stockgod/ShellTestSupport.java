package com.solnelio.stockgod;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drateto.network.ConnectTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import replacement.Servers;

import java.net.BindException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the app shell tests: the session the replacement servers give after the member
 * login (behind the refused licence check), and MainUnityActivity started with the intent
 * MainActivity sends after login.
 */
final class ShellTestSupport {

    private ShellTestSupport() {
    }

    /**
     * SDK init, server config and the member login of "demo" (market rights, then the TACO quote
     * connection). Servers of another test run on this machine hold the ports for a while: wait.
     */
    static void session() throws Exception {
        long end = System.currentTimeMillis() + 180000;
        while (true) {
            try {
                Servers.startAll();
                break;
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(2000);
            }
        }
        Activity activity = ConnectTestSupport.initSdk(new CopyOnWriteArrayList<>());
        ConnectTestSupport.applyServerConfig();
        List<Integer> events = new CopyOnWriteArrayList<>();
        ConnectTestSupport.login(activity, "demo", "demo1234", events, new CopyOnWriteArrayList<>());
        if (!ConnectTestSupport.await(() -> events.contains(39), ConnectTestSupport.DEADLINE)) {
            throw new AssertionError("no member login: " + events);
        }
    }

    /** MainUnityActivity as MainActivity starts it after login. */
    static MainUnityActivity start() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).get();
        ActivityController<MainUnityActivity> controller =
                Robolectric.buildActivity(MainUnityActivity.class, new Intent(main, MainUnityActivity.class));
        MainUnityActivity activity = controller.setup().get();
        await(() -> top(activity) instanceof MarketFragment);
        return activity;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        if (!ConnectTestSupport.await(condition, ConnectTestSupport.DEADLINE)) {
            throw new AssertionError("timed out");
        }
    }

    /** Whether the DiagramNC of a DratetoDiagramFragment holds the minute data it draws. */
    static boolean charted(Fragment chart) {
        try {
            java.lang.reflect.Field view = com.drateto.diagram.DratetoDiagramFragment.class.getDeclaredField("ncView");
            java.lang.reflect.Field data = com.drateto.widget.DiagramNC.class.getDeclaredField("ncData");
            view.setAccessible(true);
            data.setAccessible(true);
            com.drateto.variable.object.NCData nc = (com.drateto.variable.object.NCData) data.get(view.get(chart));
            return nc != null && nc.idx != null && !nc.idx.isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The top screen of the native screens (last added child of AndroidNativeFragment). */
    static Fragment top(MainUnityActivity activity) {
        FragmentManager fm = activity.nativeFragment.isAdded() ? activity.nativeFragment.getChildFragmentManager() : null;
        if (fm == null || fm.getFragments().isEmpty()) return null;
        List<Fragment> fragments = fm.getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /** The top overlay over Unity (R.id.overlay_unity). */
    static Fragment overlay(MainUnityActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.overlay_unity);
    }

    /** Texts of the rows a RecyclerView shows. */
    static List<String> rows(RecyclerView rv) {
        List<String> texts = new java.util.ArrayList<>();
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            texts.add(firstText(rv.getChildAt(i)));
        }
        return texts;
    }

    /** The views of the given ids under root. */
    static View[] views(View root, int... ids) {
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) views[i] = root.findViewById(ids[i]);
        return views;
    }

    /** The TextViews under root (root included) that hold a text. */
    static View[] texts(View root) {
        List<View> found = new java.util.ArrayList<>();
        collectTexts(root, found);
        return found.toArray(new View[0]);
    }

    private static void collectTexts(View v, List<View> found) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) found.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collectTexts(((ViewGroup) v).getChildAt(i), found);
        }
    }

    /** Lays the window out with the list in it, then checks that its first row's texts are shown. */
    static void assertRowsShown(Activity activity, String name, RecyclerView rv) throws java.io.IOException {
        rv.requestLayout();   // rows() lays the list out at a size of its own
        ConnectTestSupport.assertShown(activity, name, rv);
        ConnectTestSupport.assertShown(activity, name, texts(rv.getChildAt(0)));
    }

    static String firstText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String s = firstText(((ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        }
        return null;
    }

    /** The Unity messages with the given method, in order. */
    static List<String> unityMessages(String method) {
        List<String> out = new java.util.ArrayList<>();
        for (String[] m : com.unity3d.player.UnityPlayer.receivedMessages()) {
            if (m[1].equals(method)) out.add(m[2]);
        }
        return out;
    }
}
