package com.drateto.oddlot;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drateto.network.ConnectTestSupport;
import com.drateto.network.NetworkManager;
import com.drateto.oddlot.data.object.EventCenter;
import com.drateto.oddlot.fragment.BaseMinutePrice;
import com.drateto.oddlot.fragment.BestFiveFrame;
import com.drateto.oddlot.fragment.RTDiagram;
import com.drateto.oddlot.fragment.classicdetail.ClassicQuotedMainFragment;
import com.drateto.oddlot.fragment.detail2.DetailQuoteFragment;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.STKItem;
import com.drateto.widget.DratetoTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

/**
 * The classic stock detail (DetailQuoteFrame: RTDiagram over DetailQuoteFragment), its best-five frame and the
 * minute-price list, opened through EventCenter as the SDK opens them, laid out and drawn on a phone's display.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassicDetailPhoneTest {

    private int showMode;
    private byte authority;

    @Before
    public void setUp() throws Exception {
        ConnectTestSupport.tacoSession();
        authority = NetworkManager.getInstance().SEAuthorized(0);
        NetworkManager.getInstance().SEAuthorized(0, (byte) 1);
        showMode = CommonInfo.showMode;
    }

    @After
    public void tearDown() {
        CommonInfo.showMode = showMode;
        if (NetworkManager.getInstance() != null) {
            NetworkManager.getInstance().SEAuthorized(0, authority);
        }
        com.drateto.oddlot.utils.Utility.removeCompositeData();
        ConnectTestSupport.shutdown();
    }

    private static STKItem stock(String code) {
        STKItem item = new STKItem();
        item.code = code;
        item.marketType = "01";
        item.type = "01";
        return item;
    }

    /**
     * The classic stock detail of the stocks, opened on the first as the stock lists open it, in the test host
     * with an action bar held upright as a phone is; menuCode, when given, is then chosen from its title menu.
     */
    private static OddLotHostActivity open(String menuCode, String... codes) throws Exception {
        CommonInfo.showMode = 0;
        OddLotHostActivity activity = Robolectric.buildActivity(OddLotHostActivity.class).setup().get();
        activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        FrameLayout container = new FrameLayout(activity);
        container.setId(android.R.id.content + 1);
        activity.setContentView(container);
        ArrayList<STKItem> stocks = new ArrayList<>();
        for (String code : codes) {
            stocks.add(stock(code));
        }
        Bundle config = new Bundle();
        config.putParcelableArrayList("ItemSet", stocks);
        config.putInt("ItemPosition", 0);
        EventCenter.showEvent(activity, activity.getSupportFragmentManager(), EnumSet.EventType.STOCK_DETAIL, config, android.R.id.content + 1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        if (menuCode != null) {
            ClassicQuotedMainFragment shell = shell(activity);
            assertTrue(ConnectTestSupport.await(() -> shell.getView() != null, ConnectTestSupport.DEADLINE));
            String[] menu = (String[]) field(shell, ClassicQuotedMainFragment.class, "popMenuCodes");
            ((View) field(shell, ClassicQuotedMainFragment.class, "titleView")).performClick();
            android.widget.ListView list = ConnectTestSupport.findView(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class);
            int position = Arrays.asList(menu).indexOf(menuCode);
            list.performItemClick(list.getChildAt(position), position, position);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static ClassicQuotedMainFragment shell(OddLotHostActivity activity) {
        return (ClassicQuotedMainFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content + 1);
    }

    @Test
    public void classicDetailDrawsTheQuoteAndChartOfEachStockAndItsPushes() throws Exception {
        OddLotHostActivity activity = open(null, "2317", "2330", "0000");
        for (String code : new String[]{"2317", "2330"}) {
            assertTrue(code, ConnectTestSupport.await(() -> values(activity, code).size() > 6 && chart(activity) != null, ConnectTestSupport.DEADLINE));
            RTDiagram diagram = find(activity.getSupportFragmentManager(), RTDiagram.class);
            List<View> shown = values(activity, code);
            shown.add(diagram.getView().findViewWithTag("TextStockID"));
            shown.add(diagram.getView().findViewWithTag("TextStockTime"));
            shown.add((View) field(diagram, RTDiagram.class, "ncView"));
            ConnectTestSupport.assertShown(activity, "classic-detail-" + code, shown.toArray(new View[0]));
            changesOnAPush(activity, find(activity.getSupportFragmentManager(), DetailQuoteFragment.class).getView());
            shell(activity).getView().findViewWithTag("BtnPageDown").performClick();
        }
        // a code the server doesn't know
        ConnectTestSupport.await(() -> false, 10000);
        ConnectTestSupport.assertShown(activity, "classic-detail-0000");
    }

    @Test
    public void bestFiveFrameDrawsTheClassicQuoteLineOfTheStock() throws Exception {
        OddLotHostActivity activity = open("100026", "2330", "2317");
        boolean ok = ConnectTestSupport.await(() -> find(activity.getSupportFragmentManager(), BestFiveFrame.class) != null, 20000);
        ConnectTestSupport.assertShown(activity, "best-five-debug");
        System.out.println("BF ok=" + ok + " deal=" + (ok ? ((DratetoTextView) find(activity.getSupportFragmentManager(), BestFiveFrame.class).getView().findViewById(R.id.tv_deal)).getStkItem() : null) + " values=" + values(activity, "2330").size());
        assertTrue(ConnectTestSupport.await(() -> find(activity.getSupportFragmentManager(), BestFiveFrame.class) != null
                && bound(find(activity.getSupportFragmentManager(), BestFiveFrame.class).getView().findViewById(R.id.tv_deal), "2330")
                && values(activity, "2330").size() > 6, ConnectTestSupport.DEADLINE));
        View frame = find(activity.getSupportFragmentManager(), BestFiveFrame.class).getView();
        List<View> shown = values(activity, "2330");
        shown.addAll(Arrays.asList(frame.findViewWithTag("TextStockID"), frame.findViewById(R.id.tv_time), frame.findViewById(R.id.tv_deal), frame.findViewById(R.id.tv_updn)));
        ConnectTestSupport.assertShown(activity, "best-five-frame-2330", shown.toArray(new View[0]));
        changesOnAPush(activity, frame.findViewById(R.id.layout_firstview));
    }

    @Test
    public void minutePriceDrawsThePriceRowsOfTheStock() throws Exception {
        OddLotHostActivity activity = open("100030", "2330", "2317");
        assertTrue(ConnectTestSupport.await(() -> {
            BaseMinutePrice page = find(activity.getSupportFragmentManager(), BaseMinutePrice.class);
            android.widget.ListView list = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.minute_price_listview);
            return list != null && list.isShown() && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        }, ConnectTestSupport.DEADLINE));
        View page = find(activity.getSupportFragmentManager(), BaseMinutePrice.class).getView();
        android.widget.ListView list = page.findViewById(R.id.minute_price_listview);
        ConnectTestSupport.assertShown(activity, "minute-price-2330", list, page.findViewById(R.id.tv_time), page.findViewById(R.id.tv_deal), page.findViewById(R.id.tv_updn));
        View row = list.getChildAt(0);
        ConnectTestSupport.assertShown(activity, "minute-price-2330", row.findViewById(R.id.minute_price_dealText), row.findViewById(R.id.minute_price_volumeText));
        changesOnAPush(activity, list);
    }

    /** The value views of the quote grid bound to the stock, or showing a value of their own. */
    private static List<View> values(OddLotHostActivity activity, String code) {
        List<View> values = new ArrayList<>();
        DetailQuoteFragment quote = find(activity.getSupportFragmentManager(), DetailQuoteFragment.class);
        if (quote == null || quote.getView() == null) return values;
        ViewGroup grid = quote.getView().findViewById(R.id.view_main);
        for (int i = 0; i < grid.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(i);
            for (int j = 0; row.getVisibility() == View.VISIBLE && j < row.getChildCount(); j++) {
                ViewGroup cell = (ViewGroup) row.getChildAt(j);
                DratetoTextView value = (DratetoTextView) cell.getChildAt(1);
                if (cell.getVisibility() == View.VISIBLE && (bound(value, code) || !value.getText().isEmpty())) {
                    values.add(value);
                }
            }
        }
        return values;
    }

    private static boolean bound(View view, String code) {
        STKItem item = ((DratetoTextView) view).getStkItem();
        return item != null && code.equals(item.code) && item.deal != null;
    }

    /** The chart of the classic detail once it has the day's series. */
    private static Object chart(OddLotHostActivity activity) {
        try {
            RTDiagram diagram = find(activity.getSupportFragmentManager(), RTDiagram.class);
            return diagram == null ? null : field(field(diagram, RTDiagram.class, "ncView"), com.drateto.widget.DiagramNC.class, "ncData");
        } catch (Exception e) {
            return null;
        }
    }

    /** Waits until the view draws otherwise than now: a push of the market's next trade changed its values. */
    private static void changesOnAPush(OddLotHostActivity activity, View view) throws Exception {
        ConnectTestSupport.assertShown(activity, "before-push", view);
        Bitmap before = drawn(view);
        assertTrue(ConnectTestSupport.await(() -> !drawn(view).sameAs(before), ConnectTestSupport.DEADLINE));
    }

    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static <T> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
