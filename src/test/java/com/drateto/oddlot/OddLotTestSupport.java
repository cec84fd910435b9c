package com.drateto.oddlot;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drateto.network.ConnectTestSupport;
import com.drateto.network.NetworkManager;
import com.drateto.oddlot.data.object.EventCenter;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.STKItem;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.ArrayList;

/**
 * Shared steps of the stock-detail family's tests: the TACO session with the real-time quote right
 * of the Taiwan market in the classic stock-detail mode, the test host with a container, and the
 * stock detail opened in it as the stock lists open it (EventCenter).
 */
final class OddLotTestSupport {

    private static int showMode;
    private static byte authority;

    private OddLotTestSupport() {
    }

    static void session() throws Exception {
        ConnectTestSupport.tacoSession();
        // the member's login result grants real-time quotes of the Taiwan market
        authority = NetworkManager.getInstance().SEAuthorized(0);
        NetworkManager.getInstance().SEAuthorized(0, (byte) 1);
        // the classic stock-detail mode
        showMode = CommonInfo.showMode;
        CommonInfo.showMode = 0;
    }

    static void end() {
        CommonInfo.showMode = showMode;
        if (NetworkManager.getInstance() != null) {
            NetworkManager.getInstance().SEAuthorized(0, authority);
        }
        com.drateto.oddlot.utils.Utility.removeCompositeData();
        ConnectTestSupport.shutdown();
    }

    /** The test host with an action bar, its content a container (id android.R.id.content + 1). */
    static OddLotHostActivity host() {
        OddLotHostActivity activity = Robolectric.buildActivity(OddLotHostActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(android.R.id.content + 1);
        activity.setContentView(container);
        return activity;
    }

    /** The host hands the stock lists' StockDetail event (odd-lot list: shortcut "OddLot") to EventCenter. */
    static OddLotHostActivity openStockDetail(OddLotHostActivity activity, String shortcut, int position, ArrayList<STKItem> stocks) {
        Bundle config = new Bundle();
        config.putParcelableArrayList("ItemSet", stocks);
        config.putInt("ItemPosition", position);
        if (shortcut != null) {
            config.putString("DetailFunctionShortCut", shortcut);
        }
        EventCenter.showEvent(activity, activity.getSupportFragmentManager(), EnumSet.EventType.STOCK_DETAIL, config,
                android.R.id.content + 1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The first fragment of the type in the manager or, depth first, in its added fragments' managers. */
    static <T> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    static Object field(Object owner, Class<?> type, String name) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
