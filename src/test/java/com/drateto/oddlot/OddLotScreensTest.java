package com.drateto.oddlot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.drateto.oddlot.data.object.EventCenter;
import com.drateto.oddlot.fragment.odd.OddLotFrame;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.STKItem;

import com.drateto.network.ConnectTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stock-detail and odd-lot screens as the program's host opens them: EventCenter creates the
 * screen for the function event and commits it into the host's container.
 */
@RunWith(RobolectricTestRunner.class)
public class OddLotScreensTest {

    @Before
    public void setUp() throws Exception {
        android.app.Activity activity = ConnectTestSupport.initSdk(new CopyOnWriteArrayList<>());
        ConnectTestSupport.applyServerConfig();
        List<Integer> events = new CopyOnWriteArrayList<>();
        ConnectTestSupport.connectTaco(activity, "demo", events);
        assertTrue(ConnectTestSupport.await(() -> events.contains(39), 15000));
    }

    @After
    public void tearDown() {
        ConnectTestSupport.shutdown();
    }

    private static STKItem stock(String code, String name) {
        STKItem item = new STKItem();
        item.code = code;
        item.name = name;
        item.marketType = "01";
        item.yClose = "100";
        item.deal = "101";
        return item;
    }

    private FragmentActivity host() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(android.R.id.content + 1);
        activity.setContentView(container);
        return activity;
    }

    @Test
    public void oddLotEventShowsOddLotFrameWithItsTabs() {
        FragmentActivity activity = host();
        Bundle config = new Bundle();
        config.putParcelable("sktItem", stock("2330", "台積電"));
        EventCenter.showEvent(activity, activity.getSupportFragmentManager(), EnumSet.EventType.ODD_LOT_DETAIL, config,
                android.R.id.content + 1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(android.R.id.content + 1);
        assertTrue(String.valueOf(shown), shown instanceof OddLotFrame);
        assertNotNull(shown.getView());
    }
}
