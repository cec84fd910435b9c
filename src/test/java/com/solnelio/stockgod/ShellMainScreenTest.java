/*
 * Covers MainUnityActivity's bottom tab bar and market screen on a fixed 360x640dp xxhdpi screen
 * with native drawing. The tests check that the bar has six tabs and starts on tab 1, the market.
 * Tabs 0, 3, 4 and 5 must hand the screen to Unity with an OnDratetoShowUI page equal to the tab
 * index, and tab 2 must open self-selected group one as a finance list. A recreated activity must
 * still hold exactly one market fragment. The market test waits for both index charts and for a
 * pushed value change before running the shared display checks.
 */
package com.solnelio.stockgod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drateto.network.ConnectTestSupport;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** MainUnityActivity after login: the bottom tabs and the market tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellMainScreenTest {

    @Before
    public void setUp() throws Exception {
        ShellTestSupport.session();
    }

    @After
    public void tearDown() {
        ConnectTestSupport.shutdown();
    }

    @Test
    public void marketTabShowsBothIndexChartsAndFollowsThePush() throws Exception {
        MainUnityActivity activity = ShellTestSupport.start();
        TabLayout tabs = activity.findViewById(R.id.buttomNavigationTab);
        // Tab 1 is the tab selected at start, which is why the market screen is already on top.
        assertEquals(6, tabs.getTabCount());
        assertEquals(1, tabs.getSelectedTabPosition());

        MarketFragment market = (MarketFragment) ShellTestSupport.top(activity);
        // Both diagram containers are filled asynchronously, so the wait needs both of them to
        // hold the no-title chart fragment.
        ShellTestSupport.await(() -> market.getChildFragmentManager().findFragmentById(R.id.market_diagram_A) instanceof DratetoDiagramFragment_NoTitle
                && market.getChildFragmentManager().findFragmentById(R.id.market_diagram_B) instanceof DratetoDiagramFragment_NoTitle);
        TextView taiex = market.getView().findViewById(R.id.market_top_number1);
        TextView otc = market.getView().findViewById(R.id.market_bottom_number1);
        assertTrue(taiex.getText().length() > 0);
        assertTrue(otc.getText().length() > 0);
        assertEquals("加權指數", ((TextView) market.getView().findViewById(R.id.market_top_title1)).getText().toString());

        // Every label and value on the two index cards is passed together, so the display check
        // covers all of them at once.
        int[] values = {R.id.title, R.id.market_top_number1, R.id.market_top_number2, R.id.right_title_1, R.id.right_title_2,
                R.id.market_top_right_number_1, R.id.market_top_right_number_2, R.id.market_bottom_number1, R.id.market_bottom_number2,
                R.id.bottom_right_title_1, R.id.bottom_right_title_2, R.id.market_bottom_right_number_1, R.id.market_bottom_right_number_2};
        ConnectTestSupport.assertShown(activity, "market", ShellTestSupport.views(market.getView(), values));
        ConnectTestSupport.assertShown(activity, "market", ShellTestSupport.texts(tabs));

        // Takes a snapshot of both index values. The wait below ends only when a push has changed
        // at least one of them.
        String first = taiex.getText().toString() + otc.getText();
        ShellTestSupport.await(() -> !first.equals(taiex.getText().toString() + otc.getText()));
        // a push after the layout fits the values to their laid-out widths
        ConnectTestSupport.assertShown(activity, "market", ShellTestSupport.views(market.getView(), values));
        // the page draws its two intraday charts (gradient under the line) once they hold their minutes
        ShellTestSupport.await(() -> ShellTestSupport.charted(market.getChildFragmentManager().findFragmentById(R.id.market_diagram_A))
                && ShellTestSupport.charted(market.getChildFragmentManager().findFragmentById(R.id.market_diagram_B)));
        // Draws the whole market view once both charts report their minutes.
        ConnectTestSupport.draw(market.getView());

        market.getView().findViewById(R.id.btnSearch).performClick();
        ShellTestSupport.await(() -> ShellTestSupport.top(activity) instanceof SearchingFragment);
    }

    @Test
    public void homeRankDiscussAndOrderTabsHandTheScreenToUnity() throws Exception {
        MainUnityActivity activity = ShellTestSupport.start();
        TabLayout tabs = activity.findViewById(R.id.buttomNavigationTab);
        View nativeUi = activity.findViewById(R.id.native_ui);
        // Each tab owned by Unity is tried in turn. showUINative(1) restores the native UI between
        // tries, so every selection starts again from the market tab.
        for (int tab : new int[]{0, 3, 4, 5}) {
            tabs.selectTab(tabs.getTabAt(tab));
            ShellTestSupport.await(() -> nativeUi.getVisibility() == View.GONE);
            List<String> shown = ShellTestSupport.unityMessages("OnDratetoShowUI");
            assertEquals(tab, new JSONObject(shown.get(shown.size() - 1)).getInt("page"));
            // Unity's own market tab brings the native screens back.
            DratetoSDKInterface.showUINative(1);
            assertEquals(View.VISIBLE, nativeUi.getVisibility());
            assertEquals(1, tabs.getSelectedTabPosition());
        }
        // Coming back to the market tab keeps its screen instead of rebuilding it.
        assertTrue(ShellTestSupport.top(activity) instanceof MarketFragment);
        // Still one entry after four round trips, so returning to the market adds no new
        // back-stack entry.
        assertEquals(1, activity.nativeFragment.getChildFragmentManager().getBackStackEntryCount());
    }

    /** Recreated, as on rotation, the activity keeps its one market screen instead of adding another. */
    @Test
    public void recreatedActivityKeepsOneMarketScreen() throws Exception {
        // The intent uses an activity built but not set up only as its Context; the activity under
        // test is MainUnityActivity.
        ActivityController<MainUnityActivity> controller = Robolectric.buildActivity(MainUnityActivity.class,
                new Intent(Robolectric.buildActivity(MainActivity.class).get(), MainUnityActivity.class)).setup();
        ShellTestSupport.await(() -> ShellTestSupport.top(controller.get()) instanceof MarketFragment);
        controller.recreate();
        MainUnityActivity activity = controller.get();
        ShellTestSupport.await(() -> ShellTestSupport.top(activity) instanceof MarketFragment);
        // Idling runs any pending fragment transactions left by the recreate, so a duplicate
        // market fragment added late would still be counted.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        long markets = activity.nativeFragment.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof MarketFragment).count();
        assertEquals(1, markets);
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.buttomNavigationTab)).getSelectedTabPosition());
    }

    @Test
    public void optionalTabShowsSelfSelectedGroupOneFromUnity() throws Exception {
        MainUnityActivity activity = ShellTestSupport.start();
        TabLayout tabs = activity.findViewById(R.id.buttomNavigationTab);
        tabs.selectTab(tabs.getTabAt(2));
        ShellTestSupport.await(() -> ShellTestSupport.top(activity) instanceof FinanceListFragment);
        Fragment list = ShellTestSupport.top(activity);
        // Tab 2 opens the list in self-group mode with the title 自選一. The codes checked below are
        // those stored locally for group key "1", which are 2330 and 2317.
        assertEquals(ExploreMode.MODE_SELF_GROUP, list.getArguments().getInt(ExploreMode.KEY_MODE));
        assertEquals("自選一", ((TextView) list.getView().findViewById(R.id.title)).getText().toString());
        // The back stack still holds a single entry while the list is on top.
        assertEquals(1, activity.nativeFragment.getChildFragmentManager().getBackStackEntryCount());
        String[] codes = activity.GetSelfSelectedGroupViewModel().GetGroupArrayLocal("1");
        assertEquals("2330,2317", String.join(",", codes));

        // Back to market replaces the list.
        tabs.selectTab(tabs.getTabAt(1));
        ShellTestSupport.await(() -> ShellTestSupport.top(activity) instanceof MarketFragment);
        // Going back to the market only has to leave the back stack non-empty; its exact count is
        // not checked here.
        assertNotEquals(0, activity.nativeFragment.getChildFragmentManager().getBackStackEntryCount());
    }
}
