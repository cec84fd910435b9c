/*
 * Calls the static Unity-facing bridge methods against a MainUnityActivity prepared by
 * ShellTestSupport.session() and start(). Each test checks what comes back as Unity messages and
 * which native fragment ends up on top or in the overlay. Answers arrive asynchronously, so every
 * check polls through ShellTestSupport.await before reading anything. ConnectTestSupport.shutdown
 * runs after each test.
 */
package com.solnelio.stockgod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.drateto.network.ConnectTestSupport;
import com.drateto.variable.object.STKItem;
import com.uilogin.applogin.EventClass;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The Unity side calling Java: DratetoSDKInterface and LoginSDKInterface. */
@RunWith(RobolectricTestRunner.class)
public class ShellBridgeTest {

    /**
     * Set fresh in setUp for every test.
     */
    private MainUnityActivity activity;

    @Before
    public void setUp() throws Exception {
        ShellTestSupport.session();
        activity = ShellTestSupport.start();
    }

    @After
    public void tearDown() {
        ConnectTestSupport.shutdown();
    }

    /**
     * Waits until at least one message has been recorded for the Unity method name, then returns
     * the newest one. Older messages are not told apart from new ones here, so a test that needs a
     * fresh answer must count the messages first.
     */
    private static String last(String method) throws InterruptedException {
        ShellTestSupport.await(() -> !ShellTestSupport.unityMessages(method).isEmpty());
        List<String> all = ShellTestSupport.unityMessages(method);
        return all.get(all.size() - 1);
    }

    @Test
    public void unityGetsQuotesAndDetailsAndOpensNativeScreens() throws Exception {
        // Comma-separated codes give one JSON object per code, in request order: two codes give
        // two entries, and the first one is 2330.
        DratetoSDKInterface.GetSTKJSON("2330,2317");
        JSONArray quotes = new JSONArray(last("OnDratetoSTKJSON"));
        assertEquals(2, quotes.length());
        assertEquals("2330", quotes.getJSONObject(0).getString(DratetoObjectToJson.STKItemIndex.KEY_CODE));
        assertEquals("台積電", quotes.getJSONObject(0).getString(DratetoObjectToJson.STKItemIndex.KEY_NAME));

        DratetoSDKInterface.GetSTKDetail("2330");
        assertTrue(new JSONArray(last("OnDratetoSTKDetail")).length() > 0);

        // The code array reaches the nested stock fragment as its codeList argument. Both the list
        // and its child are added asynchronously, hence the two waits before the array is joined
        // back to "2330,2603".
        DratetoSDKInterface.showFinanceListUI(new String[]{"2330", "2603"});
        ShellTestSupport.await(() -> ShellTestSupport.top(activity) instanceof FinanceListFragment);
        Fragment list = ShellTestSupport.top(activity);
        ShellTestSupport.await(() -> list.getChildFragmentManager().findFragmentById(R.id.stock_fragment) != null);
        assertEquals("2330,2603", String.join(",", list.getChildFragmentManager().findFragmentById(R.id.stock_fragment).getArguments().getStringArray("codeList")));

        DratetoSDKInterface.showStockDiagramUIByCode("2317");
        ShellTestSupport.await(() -> ShellTestSupport.top(activity) instanceof ExpFragment);
        // The requested code is left in the activity-scoped StockViewModel, so it is checked there
        // rather than on the fragment.
        assertEquals("2317", new ViewModelProvider(activity).get(StockViewModel.class).FocusStockCode);

        LoginSDKInterface.login();
        assertTrue(new JSONObject(last("OnDratetoLogin")).getString("token").length() > 0);
        LoginSDKInterface.trackEventLogin("player7", "tok");
        // The newest sent event must match the whole string exactly, with the token and the player
        // id in their fixed positions.
        assertEquals("87,2,0,tok,0,,,player7", EventClass.sentEvents().get(EventClass.sentEvents().size() - 1));
    }

    @Test
    public void unityGetsAnEmptyAnswerWhenTheQuoteServerIsGone() throws Exception {
        // Message counts are taken before the servers stop, so the later waits can tell a new
        // answer from any message sent earlier.
        int quotes = ShellTestSupport.unityMessages("OnDratetoSTKJSON").size(), details = ShellTestSupport.unityMessages("OnDratetoSTKDetail").size();
        replacement.Servers.stopAll();
        // Waits until the TACO connection is reported down, so the requests below go out with no
        // server instead of racing the shutdown.
        ShellTestSupport.await(() -> !com.drateto.network.NetworkManager.getInstance().isConnect("TACO"));
        DratetoSDKInterface.GetSTKJSON("2330,2317");
        ShellTestSupport.await(() -> ShellTestSupport.unityMessages("OnDratetoSTKJSON").size() > quotes);
        // Even with no server each request must still be answered, here with an empty JSON array.
        assertEquals("[]", last("OnDratetoSTKJSON"));
        DratetoSDKInterface.GetSTKDetail("2330");
        ShellTestSupport.await(() -> ShellTestSupport.unityMessages("OnDratetoSTKDetail").size() > details);
        assertEquals("[]", last("OnDratetoSTKDetail"));
    }

    @Test
    public void unitysOrderFormPicksAStockThroughTheNativeSearch() throws Exception {
        SearchingViewModel search = new ViewModelProvider(activity).get(SearchingViewModel.class);
        DratetoSDKInterface.OpenNativeSearch("台積");
        ShellTestSupport.await(() -> ShellTestSupport.overlay(activity) instanceof FinanceListFragment);
        FinanceListFragment found = (FinanceListFragment) ShellTestSupport.overlay(activity);
        // Opening the native search puts the shared SearchingViewModel into fill-form mode. The
        // pick below must switch it back to normal mode, close the overlay, hide the native UI and
        // send Unity page 5 with the stock in data.stk.
        assertEquals(ExploreMode.FINANCE_CLICK_FILL_FORM, search.searchop);

        STKItem picked = new STKItem();
        picked.code = "2330";
        // An STKItem carrying only its code is enough for the pick, and "DEAL" is passed as the
        // action name.
        found.onItemClick(picked, "DEAL");
        ShellTestSupport.await(() -> ShellTestSupport.overlay(activity) == null);
        JSONObject order = new JSONObject(last("OnDratetoShowUI"));
        assertEquals(5, order.getInt("page"));
        assertEquals("2330", order.getJSONObject("data").getString("stk"));
        assertEquals(ExploreMode.FINANCE_CLICK_NORMAL, search.searchop);
        assertEquals(View.GONE, activity.findViewById(R.id.native_ui).getVisibility());
    }

    @Test
    public void sdkEventsWithoutAScreenInThisAppAreRefusedWithAHint() throws Exception {
        android.os.Bundle event = new android.os.Bundle();
        event.putString("FunctionType", "EventManager");
        event.putString("FunctionEvent", "NewsChannel");
        // An EventManager event naming NewsChannel must only raise the unsupported-function toast
        // and leave the market screen on top.
        activity.doFunctionEvent(event);
        assertEquals(activity.getString(R.string.function_not_supported), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(ShellTestSupport.top(activity) instanceof MarketFragment);
    }

    @Test
    public void backClosesTheTopNativeScreenAndLeavesTheLastOne() throws Exception {
        ShellTestSupport.top(activity).getView().findViewById(R.id.btnSearch).performClick();
        ShellTestSupport.await(() -> ShellTestSupport.top(activity) instanceof SearchingFragment);
        activity.onBackPressed();
        ShellTestSupport.await(() -> ShellTestSupport.top(activity) instanceof MarketFragment);
        // One back-stack entry remains: Back pops the search screen but leaves the last market
        // screen in place.
        assertEquals(1, activity.nativeFragment.getChildFragmentManager().getBackStackEntryCount());
        // With Unity in front, Back belongs to Unity.
        DratetoSDKInterface.showUINative(1);
        // With Unity brought to the front this way, Back is forwarded to Unity as an empty
        // OnDratetoBack message and no native overlay is opened.
        activity.showUIUnity(0, null);
        activity.onBackPressed();
        assertEquals("", last("OnDratetoBack"));
        assertNull(ShellTestSupport.overlay(activity));
    }
}
