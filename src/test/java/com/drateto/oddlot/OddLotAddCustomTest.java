/*
 * Checks, under Robolectric, the stock detail's popup for adding a stock to a stored custom group,
 * and that switching voice on keeps a stock in its portfolio. setUp starts the SDK through
 * ConnectTestSupport, applies the server config and logs in. It blocks until the login reports
 * event 39, then saves the global CommonInfo.showMode and sets it to 0. tearDown puts showMode
 * back, empties the shared composite data that opening a stock detail fills, and shuts the
 * connection down. Both tests read the groups stored by that login, so they rely on setUp having
 * finished it.
 */
package com.drateto.oddlot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drateto.network.ConnectTestSupport;
import com.drateto.oddlot.data.object.EventCenter;
import com.drateto.oddlot.fragment.classicdetail.ClassicQuotedMainFragment;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CustomStockUtilityV4;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The stock detail's add-to-custom-list popup on the groups the member login stored. */
@RunWith(RobolectricTestRunner.class)
public class OddLotAddCustomTest {

    /**
     * Holds the global CommonInfo.showMode from before the test, so that tearDown can restore it
     * for the tests that follow.
     */
    private int showMode;

    @Before
    public void setUp() throws Exception {
        android.app.Activity activity = ConnectTestSupport.initSdk(new CopyOnWriteArrayList<>());
        ConnectTestSupport.applyServerConfig();
        List<Integer> events = new CopyOnWriteArrayList<>();
        ConnectTestSupport.login(activity, "demo", "demo1234", events, new CopyOnWriteArrayList<>());
        // The login answers asynchronously, so await polls until event 39 shows up or DEADLINE
        // passes; the message lists the events seen, for diagnosis.
        assertTrue("events " + events, ConnectTestSupport.await(() -> events.contains(39), ConnectTestSupport.DEADLINE));
        showMode = com.drateto.variable.object.CommonInfo.showMode;
        com.drateto.variable.object.CommonInfo.showMode = 0;
    }

    @After
    public void tearDown() {
        com.drateto.variable.object.CommonInfo.showMode = showMode;
        // Opening STOCK_DETAIL stores the list and position in static composite data; clearing it
        // here keeps it from leaking into the next test.
        com.drateto.oddlot.utils.Utility.removeCompositeData();
        ConnectTestSupport.shutdown();
    }

    @Test
    public void addCustomPopupPutsTheStockIntoTheChosenGroupOnce() throws Exception {
        OddLotHostActivity activity = Robolectric.buildActivity(OddLotHostActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The same id, android.R.id.content + 1, goes to showEvent and findFragmentById below; all
        // three must match or the shell is not found.
        container.setId(android.R.id.content + 1);
        activity.setContentView(container);
        STKItem stock = new STKItem();
        stock.code = "2603";
        stock.name = "長榮";
        stock.marketType = "01";
        stock.type = "01";
        ArrayList<STKItem> list = new ArrayList<>();
        list.add(stock);
        Bundle config = new Bundle();
        // The one-item ItemSet with ItemPosition 0 makes this stock the one the detail shows.
        config.putParcelableArrayList("ItemSet", list);
        config.putInt("ItemPosition", 0);
        EventCenter.showEvent(activity, activity.getSupportFragmentManager(), EnumSet.EventType.STOCK_DETAIL, config,
                android.R.id.content + 1);
        // Runs the pending fragment transaction on the main looper; before this the shell is not
        // yet in the manager.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ClassicQuotedMainFragment shell = (ClassicQuotedMainFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content + 1);
        // onActivityResult below needs the shell's view, so wait until it is created.
        assertTrue(ConnectTestSupport.await(() -> shell.getView() != null, ConnectTestSupport.DEADLINE));

        // the stock detail's add-to-custom request (101) opens the popup of the member's groups
        shell.onActivityResult(101, 0, null);
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        ListView groups = popup.getContentView().findViewById(R.id.listview);
        assertTrue(groups.getAdapter().getCount() == 1);   // demo's group 1: 2330, 2317
        groups.getAdapter().getView(0, null, groups).performClick();
        // Adding answers asynchronously; each poll idles the main looper so the posted toast can
        // appear, and the wait ends once it contains "已加入".
        assertTrue(ConnectTestSupport.await(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            return ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("已加入");
        }, ConnectTestSupport.DEADLINE));
        // The new code goes after group 1's two stored codes: 2330, 2317, then 2603.
        assertArrayEquals(new String[]{"2330", "2317", "2603"}, CustomStockUtilityV4.getStockCodeArray(activity, "1"));

        // a stock the group already holds is not added again
        groups.getAdapter().getView(0, null, groups).performClick();
        // A single idle is enough for the duplicate check; the array below is unchanged, proving
        // 2603 was not stored twice.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("已在群組"));
        assertArrayEquals(new String[]{"2330", "2317", "2603"}, CustomStockUtilityV4.getStockCodeArray(activity, "1"));
    }

    /** Switching voice on for a stock of a stored portfolio that holds no voice list starts that list. */
    @Test
    public void voiceOnForAStockOfAPortfolioWithoutVoiceListIsKept() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Name under which this test saves the portfolio file: MTK_FILE_NAME, "_DEMO_" and
        // CommonInfo.mem.
        String name = CustomStockUtilityV4.MTK_FILE_NAME + "_DEMO_" + com.drateto.variable.object.CommonInfo.mem;
        // The saved JSON has voiceBroadcast null and one portfolio, id "1", holding 2330 and 2317.
        com.drateto.loginflow.DataUtil.saveEncryptedFile(activity, name,
                "{\"voiceBroadcast\":null,\"portfolio\":{\"mem\":\"1\",\"list\":[{\"id\":\"1\",\"name\":\"自選1\",\"stks\":[\"2330\",\"2317\"],\"type\":0}]}}");
        // Runs after the file is saved, so the switch below works on the portfolio that has no
        // voice list.
        CustomStockUtilityV4.deletBigPortfolio();
        CustomStockUtilityV4.setStkSoundStatus(activity, "1", "2330", true);
        // Turning voice on must leave 2330 in group 1 rather than losing it.
        assertTrue(CustomStockUtilityV4.isExistItem(activity, "1", "2330"));
    }
}
