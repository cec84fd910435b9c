/*
 * Robolectric tests of the stock detail screens that the activity opens through its
 * doFunctionEvent host entry. setUp sends an EventManager StockDetail event with three stocks at
 * position 1. It waits for ExpFragment to be on top with 2317's title, and keeps the
 * activity-scoped StockViewModel so tests can read the focused code. Helpers find pages among the
 * detail's child fragments, select tabs and wait for the pagers to settle, and open other SDK
 * screens into the overlay container through the same event path. Other helpers read a screen's
 * private stock field by reflection and record the texts a view draws. Tests step through the list
 * and bring back pages that ViewPager2 has dropped. They also check the detail's values against
 * the market server's trades, hand orders and group additions to Unity, and follow the after-trade
 * grid to the option board.
 */
package com.solnelio.stockgod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.drateto.after.BaseStockInfoContentFullScreen;
import com.drateto.after.adjornal.NativeRelateFragment;
import com.drateto.network.ConnectTestSupport;
import com.drateto.techniquediagram.DratetoTechniqueDiagramFragment;
import com.drateto.toption.BaseOptionT;
import com.drateto.variable.object.STKItem;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The stock detail (ExpFragment) opened by an SDK screen's StockDetail event through the IFunction host. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellStockDetailTest {

    private MainUnityActivity activity;
    /**
     * Replaced in the option test, when a tapped option opens a second ExpFragment, so text()
     * reads the newest detail.
     */
    private ExpFragment exp;
    private StockViewModel stocks;

    @Before
    public void setUp() throws Exception {
        ShellTestSupport.session();
        activity = ShellTestSupport.start();
        ArrayList<STKItem> items = new ArrayList<>();
        for (String code : new String[]{"2330", "2317", "2603"}) {
            STKItem item = new STKItem();
            // Each item carries only its code; its quote has to arrive before the title shows a
            // name.
            item.code = code;
            items.add(item);
        }
        Bundle config = new Bundle();
        config.putParcelableArrayList("ItemSet", items);
        // Position 1 opens on 2317, the middle stock, so both previous and next have a neighbour
        // to reach.
        config.putInt("ItemPosition", 1);
        Bundle event = new Bundle();
        event.putString("FunctionType", "EventManager");
        event.putString("FunctionEvent", "StockDetail");
        event.putBundle("Config", config);
        activity.doFunctionEvent(event);
        ShellTestSupport.await(() -> ShellTestSupport.top(activity) instanceof ExpFragment);
        exp = (ExpFragment) ShellTestSupport.top(activity);
        // The provider is keyed to the activity, so this is the activity-scoped instance whose
        // FocusStockCode the tests read.
        stocks = new ViewModelProvider(activity).get(StockViewModel.class);
        // Passes whether the title already shows the name or still shows only the code.
        ShellTestSupport.await(() -> text(R.id.title).startsWith("鴻海") || text(R.id.title).contains("2317"));
    }

    @After
    public void tearDown() {
        ConnectTestSupport.shutdown();
    }

    private String text(int id) {
        // Needs exp to have a view; a cast or null failure here means the detail is not on screen.
        return ((TextView) exp.getView().findViewById(id)).getText().toString();
    }

    /** The page of the given class that the stock detail's pagers show, once its view exists. */
    private <T extends Fragment> T page(Class<T> type) {
        // Only direct children are searched, unlike find(). A page whose view the pager has
        // destroyed does not match, so a dropped page reads as null.
        for (Fragment f : exp.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    private void selectTab(int tabsId, int index) {
        TabLayout tabs = exp.getView().findViewById(tabsId);
        // Returns without waiting; use showTab when the pager must be settled on the page.
        tabs.selectTab(tabs.getTabAt(index));
    }

    /** Chooses the tab and waits until its pager rests on the tab's page. */
    private void showTab(int tabsId, int pagerId, int index) throws InterruptedException {
        selectTab(tabsId, index);
        ViewPager2 pager = exp.getView().findViewById(pagerId);
        // Checking only the current item could catch the pager mid-scroll, so the idle scroll
        // state is required as well.
        ShellTestSupport.await(() -> pager.getCurrentItem() == index && pager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE);
    }

    @Test
    public void previousAndNextStepThroughTheListAndStopAtItsEnds() throws Exception {
        exp.getView().findViewById(R.id.exp_next_btn).performClick();
        // From 2317, next reaches 2603, whose title starts with 長榮.
        ShellTestSupport.await(() -> text(R.id.title).startsWith("長榮"));
        exp.getView().findViewById(R.id.exp_next_btn).performClick();
        // At the last stock, next does nothing; the fixed wait gives a step time to happen before
        // the code is checked.
        ConnectTestSupport.await(() -> false, 300);
        assertEquals("2603", stocks.FocusStockCode);
        exp.getView().findViewById(R.id.exp_prev_btn).performClick();
        ShellTestSupport.await(() -> text(R.id.title).startsWith("鴻海"));
        exp.getView().findViewById(R.id.exp_prev_btn).performClick();
        // Two previous clicks walk 2603 to 2317 to 2330.
        ShellTestSupport.await(() -> text(R.id.title).startsWith("台積電"));
        exp.getView().findViewById(R.id.exp_prev_btn).performClick();
        // At the first stock, previous does not wrap to 2603.
        ConnectTestSupport.await(() -> false, 300);
        assertEquals("2330", stocks.FocusStockCode);
    }

    @Test
    public void nextAfterTheTopTabsDroppedAPageViewStepsToTheNextStock() throws Exception {
        List<Class<? extends Fragment>> pages = java.util.Arrays.asList(ExpTabTradeDetailFragment.class, ExpTabDiagramFragment.class,
                ExpTabTechniqueDiagramFragment.class, ExpTabAfterTradeFragment.class);
        for (int i = 0; i < pages.size(); i++) {
            selectTab(R.id.exp_tab_top, i);
            Class<? extends Fragment> type = pages.get(i);
            // Each page's view must exist before the next tab is chosen, so all four pages are
            // built in turn.
            ShellTestSupport.await(() -> page(type) != null);
        }
        // ViewPager2 has dropped the first page's view; the next stock still reaches the pages.
        ShellTestSupport.await(() -> page(ExpTabTradeDetailFragment.class) == null);
        // Next is clicked while a page has no view, and the title still has to reach 2603.
        exp.getView().findViewById(R.id.exp_next_btn).performClick();
        ShellTestSupport.await(() -> text(R.id.title).startsWith("長榮"));
    }

    @Test
    public void topPagesThePagerDroppedComeBackWithOneChartAndTheLatestTradesOptionSelected() throws Exception {
        showTab(R.id.exp_tab_top, R.id.exp_viewpager_top, 0);
        ShellTestSupport.await(() -> page(ExpTabTradeDetailFragment.class) != null);
        // Choosing all here makes the later check show whether the rebuilt page keeps this choice;
        // it comes back with latest selected instead.
        page(ExpTabTradeDetailFragment.class).getView().findViewById(R.id.exp_trade_detail_btn_all).performClick();
        // Moving to the last tab drops the first page's view, which the next line waits for.
        for (int i = 1; i < 4; i++) showTab(R.id.exp_tab_top, R.id.exp_viewpager_top, i);
        ShellTestSupport.await(() -> page(ExpTabTradeDetailFragment.class) == null);
        // Jumps without passing the pages between, so each page is built again from its saved state.
        ViewPager2 pager = exp.getView().findViewById(R.id.exp_viewpager_top);
        List<Class<? extends Fragment>> pages = java.util.Arrays.asList(ExpTabTradeDetailFragment.class, ExpTabDiagramFragment.class, ExpTabTechniqueDiagramFragment.class);
        for (int i = 0; i < 3; i++) {
            Class<? extends Fragment> type = pages.get(i);
            // With smoothScroll false the pager jumps straight to the page.
            pager.setCurrentItem(i, false);
            ShellTestSupport.await(() -> page(type) != null);
            // A fixed pause so a rebuilt page finishes adding its children before they are
            // counted.
            ConnectTestSupport.await(() -> false, 300);
            if (i == 0) {
                assertTrue(page(type).getView().findViewById(R.id.exp_trade_detail_btn_latest).isSelected());
                assertTrue(!page(type).getView().findViewById(R.id.exp_trade_detail_btn_all).isSelected());
            } else {
                // A chart page rebuilt from saved state holds exactly one child fragment, not a
                // restored chart plus a new one.
                assertEquals(1, page(type).getChildFragmentManager().getFragments().size());
            }
        }
    }

    @Test
    public void detailShowsTheDaysTotalVolumeAndTheLastTradesOwnVolume() throws Exception {
        selectTab(R.id.exp_tab_bot, 0);
        ShellTestSupport.await(() -> page(ExpTabDetailFragment.class) != null);
        View detail = page(ExpTabDetailFragment.class).getView();
        ShellTestSupport.await(() -> {
            // The list is read again on every poll, so both sides follow new trades. Each trade's
            // third field is its volume: trades of 3, 5 and 2 give a day's volume of 10, and the
            // last trade's own volume, 2, in the start-day field.
            List<String[]> trades = replacement.Servers.market().tradesDone("2317");
            long total = 0;
            for (String[] t : trades) total += Long.parseLong(t[2]);
            return ((TextView) detail.findViewById(R.id.fragment_detail_volume)).getText().toString().equals(String.valueOf(total))
                    && ((TextView) detail.findViewById(R.id.fragment_detail_startDay)).getText().toString().equals(trades.get(trades.size() - 1)[2]);
        });
    }

    /** Moved to a stock whose quote has not come yet, the detail and best-five pages keep what they show. */
    @Test
    public void detailPagesMovedToAStockWithoutAQuoteKeepTheirValues() throws Exception {
        showTab(R.id.exp_tab_bot, R.id.exp_viewpager_bot, 0);
        ShellTestSupport.await(() -> page(ExpTabDetailFragment.class) != null
                && ((TextView) page(ExpTabDetailFragment.class).getView().findViewById(R.id.fragment_detail_yclose)).getText().length() > 0);
        ExpTabDetailFragment detail = page(ExpTabDetailFragment.class);
        String yClose = ((TextView) detail.getView().findViewById(R.id.fragment_detail_yclose)).getText().toString();
        // The calls run in the order a stock switch uses: PreChangeStock, then the new
        // FocusStockCode, then ChangeStock.
        detail.PreChangeStock();
        stocks.FocusStockCode = "1101";
        detail.ChangeStock();
        // 1101 has no quote, so the field keeps its text rather than being cleared.
        assertEquals(yClose, ((TextView) detail.getView().findViewById(R.id.fragment_detail_yclose)).getText().toString());

        // Restores 2317 so the best-five page is filled from a stock that has a quote.
        stocks.FocusStockCode = "2317";
        showTab(R.id.exp_tab_bot, R.id.exp_viewpager_bot, 1);
        ShellTestSupport.await(() -> page(ExpTabBestFiveFragment.class) != null
                && ((TextView) page(ExpTabBestFiveFragment.class).getView().findViewById(R.id.bestfive_botleft)).getText().length() > 0);
        ExpTabBestFiveFragment bestFive = page(ExpTabBestFiveFragment.class);
        bestFive.PreChangeStock();
        stocks.FocusStockCode = "1102";
        bestFive.ChangeStock();
        // After moving to 1102, which has no quote, the field must still hold text.
        assertTrue(((TextView) bestFive.getView().findViewById(R.id.bestfive_botleft)).getText().length() > 0);
    }

    @Test
    public void topAndBottomTabsShowTheirPagesAndTheAfterTradeGridOpensThePage() throws Exception {
        String[] top = activity.getResources().getStringArray(R.array.exp_tabs_top);
        TabLayout tabs = exp.getView().findViewById(R.id.exp_tab_top);
        // One tab per entry of the exp_tabs_top string array.
        assertEquals(top.length, tabs.getTabCount());
        // At a phone's size the quote's values are shown, and still readable after a push fits them to their views.
        int[] quote = {R.id.title, R.id.exp_deal, R.id.exp_circle_change, R.id.exp_circle_time_date, R.id.exp_circle_time,
                R.id.exp_field_buy, R.id.exp_field_sell, R.id.exp_field_startday, R.id.exp_field_volume};
        // The values are checked once before a push arrives.
        ConnectTestSupport.assertShown(activity, "stock-detail", ShellTestSupport.views(exp.getView(), quote));
        String volume = text(R.id.exp_field_volume);
        // A change of volume shows that a push has been applied; the next check covers the values
        // after a push has fitted them to their views.
        ShellTestSupport.await(() -> !volume.equals(text(R.id.exp_field_volume)));
        ConnectTestSupport.assertShown(activity, "stock-detail", ShellTestSupport.views(exp.getView(), quote));
        for (int id : quote) {
            TextView value = exp.getView().findViewById(id);
            // No value may be drawn smaller than 12 px; the message gives the text and its size.
            assertTrue(value.getText() + " drawn at " + value.getTextSize() + " px", value.getTextSize() >= 12);
        }

        showTab(R.id.exp_tab_top, R.id.exp_viewpager_top, 0);
        ShellTestSupport.await(() -> page(ExpTabTradeDetailFragment.class) != null);
        androidx.recyclerview.widget.RecyclerView details = page(ExpTabTradeDetailFragment.class).getView().findViewById(R.id.exp_trade_detail_recycler_view);
        ExpViewModel trades = new ViewModelProvider(activity).get(ExpViewModel.class);
        // Data in ExpViewModel comes before the adapter's rows, so the two are awaited in that
        // order.
        ShellTestSupport.await(() -> trades.GetTradeDetail().getValue() != null && !trades.GetTradeDetail().getValue().isEmpty());
        ShellTestSupport.await(() -> details.getAdapter() != null && details.getAdapter().getItemCount() > 0);
        ShellTestSupport.assertRowsShown(activity, "stock-detail-trades", details);

        showTab(R.id.exp_tab_top, R.id.exp_viewpager_top, 1);
        // The chart is a child placed in stock_fragment after the page itself, so the page, the
        // child and the child's view are all awaited.
        ShellTestSupport.await(() -> page(ExpTabDiagramFragment.class) != null && page(ExpTabDiagramFragment.class).getChildFragmentManager().findFragmentById(R.id.stock_fragment) instanceof com.drateto.diagram.DratetoDiagramFragment
                && page(ExpTabDiagramFragment.class).getChildFragmentManager().findFragmentById(R.id.stock_fragment).getView() != null);
        ShellTestSupport.await(() -> ShellTestSupport.charted(page(ExpTabDiagramFragment.class).getChildFragmentManager().findFragmentById(R.id.stock_fragment)));
        ConnectTestSupport.assertShown(activity, "stock-detail-chart", page(ExpTabDiagramFragment.class).getView());
        ConnectTestSupport.draw(page(ExpTabDiagramFragment.class).getView());

        showTab(R.id.exp_tab_top, R.id.exp_viewpager_top, 2);
        ShellTestSupport.await(() -> page(ExpTabTechniqueDiagramFragment.class) != null && page(ExpTabTechniqueDiagramFragment.class).getChildFragmentManager().findFragmentById(R.id.stock_fragment) instanceof DratetoTechniqueDiagramFragment);
        ConnectTestSupport.assertShown(activity, "stock-detail-technique", page(ExpTabTechniqueDiagramFragment.class).getView());

        showTab(R.id.exp_tab_top, R.id.exp_viewpager_top, 3);
        ShellTestSupport.await(() -> page(ExpTabAfterTradeFragment.class) != null);
        View chips = page(ExpTabAfterTradeFragment.class).getView().findViewWithTag("n26");
        ConnectTestSupport.assertShown(activity, "stock-detail-after-trade", ShellTestSupport.texts(page(ExpTabAfterTradeFragment.class).getView().findViewById(R.id.grid_stack)));
        // The grid entry tagged n26 opens the after-trade overlay, with
        // BaseStockInfoContentFullScreen in its container.
        chips.performClick();
        ShellTestSupport.await(() -> ShellTestSupport.top(activity) instanceof OverlayAfterTradeFragment
                && ShellTestSupport.top(activity).getChildFragmentManager().findFragmentById(R.id.fragmentContainerView) instanceof BaseStockInfoContentFullScreen);
        Fragment after = ShellTestSupport.top(activity).getChildFragmentManager().findFragmentById(R.id.fragmentContainerView);
        ConnectTestSupport.assertShown(activity, "after-trade-overlay", ShellTestSupport.views(ShellTestSupport.top(activity).getView(), R.id.title, R.id.cancel_btn));
        // The tag of the entry tapped reaches the content as its functionID argument.
        assertEquals("n26", after.getArguments().getString("functionID"));
        ShellTestSupport.top(activity).getView().findViewById(R.id.cancel_btn).performClick();
        // Cancel closes the overlay and leaves the detail on top again.
        ShellTestSupport.await(() -> ShellTestSupport.top(activity) == exp);

        showTab(R.id.exp_tab_bot, R.id.exp_viewpager_bot, 0);
        // The previous close being filled shows that the quote has reached the page before its
        // texts are checked.
        ShellTestSupport.await(() -> page(ExpTabDetailFragment.class) != null
                && ((TextView) page(ExpTabDetailFragment.class).getView().findViewById(R.id.fragment_detail_yclose)).getText().length() > 0);
        ConnectTestSupport.assertShown(activity, "stock-detail-quote", ShellTestSupport.texts(page(ExpTabDetailFragment.class).getView()));
        showTab(R.id.exp_tab_bot, R.id.exp_viewpager_bot, 1);
        ShellTestSupport.await(() -> page(ExpTabBestFiveFragment.class) != null
                && ((TextView) page(ExpTabBestFiveFragment.class).getView().findViewById(R.id.bestfive_botleft)).getText().length() > 0);
        ConnectTestSupport.assertShown(activity, "stock-detail-best-five", ShellTestSupport.texts(page(ExpTabBestFiveFragment.class).getView()));
        showTab(R.id.exp_tab_bot, R.id.exp_viewpager_bot, 2);
        ShellTestSupport.await(() -> page(ExpTabSharePriceFragment.class) != null);
        androidx.recyclerview.widget.RecyclerView prices = page(ExpTabSharePriceFragment.class).getView().findViewById(R.id.Recyclerview);
        // The share-price rows come later than the page, so their count is awaited.
        ShellTestSupport.await(() -> prices.getAdapter() != null && prices.getAdapter().getItemCount() > 0);
        ShellTestSupport.assertRowsShown(activity, "stock-detail-share-price", prices);
    }

    @Test
    public void buyHandsTheStockToUnitysOrderScreenAndAddPutsItInAGroup() throws Exception {
        exp.getView().findViewById(R.id.exp_field_buy).performClick();
        // Buy hides the native_ui view while Unity shows its screen.
        assertEquals(View.GONE, activity.findViewById(R.id.native_ui).getVisibility());
        List<String> shown = ShellTestSupport.unityMessages("OnDratetoShowUI");
        // The last OnDratetoShowUI message carries the JSON checked below: page 5, with data
        // holding stock 2317, dealType 0 and from 1.
        JSONObject order = new JSONObject(shown.get(shown.size() - 1));
        assertEquals(5, order.getInt("page"));
        assertEquals("2317", order.getJSONObject("data").getString("stk"));
        assertEquals(0, order.getJSONObject("data").getInt("dealType"));
        assertEquals(1, order.getJSONObject("data").getInt("from"));
        DratetoSDKInterface.showUINative(1);

        exp.getView().findViewById(R.id.exp_add_selection_btn).performClick();
        ShellTestSupport.await(() -> ShellTestSupport.top(activity) instanceof AddToSelfSelectedGroupFragment);
        ConnectTestSupport.assertShown(activity, "add-to-group", ShellTestSupport.texts(ShellTestSupport.top(activity).getView()));
        // btn_3 adds the focused stock 2317 to group 3.
        ShellTestSupport.top(activity).getView().findViewById(R.id.btn_3).performClick();
        // The local group is updated by the click itself, so it is asserted at once; Unity's copy
        // is polled.
        assertTrue(activity.GetSelfSelectedGroupViewModel().IsExisted("3", "2317"));
        ShellTestSupport.await(() -> com.unity3d.player.UnityPlayer.selfSelectedGroups().optJSONArray("3").toString().contains("2317"));
        ShellTestSupport.top(activity).getView().findViewById(R.id.cancel_btn).performClick();
        ShellTestSupport.await(() -> ShellTestSupport.top(activity) == exp);
    }

    /** The host's event for an SDK screen on the stocks 2330 and 2317, showing the one at position. */
    private Fragment openSdkScreen(String screen, Bundle config) throws Exception {
        Bundle event = new Bundle();
        event.putString("FunctionType", "EventManager");
        event.putString("FunctionEvent", screen);
        event.putBundle("Config", config);
        androidx.fragment.app.FragmentManager fm = activity.nativeFragment.getChildFragmentManager();
        // The fragment in the container before the event is kept, so the wait passes only when a
        // different fragment with a view has taken its place.
        Fragment before = fm.findFragmentById(R.id.overlay_fragmentContainerView);
        activity.doFunctionEvent(event);
        ShellTestSupport.await(() -> {
            Fragment shown = fm.findFragmentById(R.id.overlay_fragmentContainerView);
            return shown != null && shown != before && shown.getView() != null;
        });
        return fm.findFragmentById(R.id.overlay_fragmentContainerView);
    }

    /**
     * Position indexes [2330, 2317]: 0 picks 2330 and 1 picks 2317.
     */
    private static Bundle twoStocks(int position) {
        ArrayList<STKItem> items = new ArrayList<>();
        for (String code : new String[]{"2330", "2317"}) {
            STKItem item = new STKItem();
            item.code = code;
            items.add(item);
        }
        Bundle config = new Bundle();
        config.putParcelableArrayList("ItemSet", items);
        config.putInt("ItemPosition", position);
        return config;
    }

    private static STKItem stockOf(Fragment screen, String field) {
        try {
            // getDeclaredField looks only at the screen's own class, not its superclasses; a
            // missing field becomes an AssertionError that fails the test.
            java.lang.reflect.Field f = screen.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return (STKItem) f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void sdkStockDetailScreensOpenOnTheirStockWithItsQuoteAndPushes() throws Exception {
        // Each row holds the event name, the position and the field that holds the screen's stock.
        String[][] opens = {{"NewStockDetail", "0", "currentStock"}, {"BestFiveFrame", "1", "stkItem"}, {"OddLotDetail", "0", "stkItem"}};
        Fragment screen = null;
        for (String[] open : opens) {
            // shown is a copy made on each pass for the lambdas, and screen keeps the last one
            // opened, the OddLotDetail.
            Fragment shown = screen = openSdkScreen(open[0], twoStocks(Integer.parseInt(open[1])));
            String code = open[1].equals("0") ? "2330" : "2317";
            // A filled deal shows that the quote, not just the code, has reached the screen's
            // stock.
            ShellTestSupport.await(() -> stockOf(shown, open[2]).code.equals(code) && stockOf(shown, open[2]).deal != null);
            if (open[0].equals("NewStockDetail")) {   // its transaction-detail section holds the stock and takes its pushes
                // TransactionDetail can sit at any depth below the screen, so it is found by the
                // recursive search.
                Fragment ticks = find(shown, com.drateto.oddlot.fragment.TransactionDetail.class);
                ShellTestSupport.await(() -> stockOf(ticks, "stkItem") != null && stockOf(ticks, "stkItem").time != null);
                String time = stockOf(ticks, "stkItem").time;
                // A later time than the first one read shows that a push reached the section.
                ShellTestSupport.await(() -> !time.equals(stockOf(ticks, "stkItem").time));
            }
        }
        // The odd-lot screen's stock takes its pushes.
        Fragment oddLot = screen;
        String time = stockOf(oddLot, "stkItem").time;
        // Waits until the odd-lot stock's time differs from the one read when the loop ended.
        ShellTestSupport.await(() -> !String.valueOf(time).equals(stockOf(oddLot, "stkItem").time));
    }

    /** The market label beside the chart's title in the new stock detail's title bar. */
    private static String marketLabel(Fragment detail) {
        ArrayList<View> titles = new ArrayList<>();
        detail.getView().findViewsWithText(titles, "RTDWindowChange", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Gives the text of the second child of the parent of the first view described
        // RTDWindowChange, or null when there is none.
        return titles.isEmpty() ? null : ((TextView) ((android.view.ViewGroup) titles.get(0).getParent()).getChildAt(1)).getText().toString();
    }

    @Test
    public void newStockDetailsTitleBarNamesTheMarketOfTheStocksQuote() throws Exception {
        Fragment screen = openSdkScreen("NewStockDetail", twoStocks(1));
        // The event's stock holds just its code; the quote of 2317 (market 01, type 01) names it from category.txt.
        ShellTestSupport.await(() -> {
            // Matches the NewStockDetailFragment page that has a view and shows 2317; the label is
            // checked on that page only.
            for (Fragment page : screen.getChildFragmentManager().getFragments()) {
                if (page instanceof com.drateto.oddlot.fragment.detail2.NewStockDetailFragment && page.getView() != null
                        && stockOf(page, "stock").code.equals("2317")) return "上市".equals(marketLabel(page));
            }
            return false;
        });
    }

    @Test
    public void oddLotPushesAfterBackFromTheMinutePriceTabReachNoClosedPage() throws Exception {
        Fragment oddLot = openSdkScreen("OddLotDetail", twoStocks(1));
        ((android.view.ViewGroup) oddLot.getView().findViewById(R.id.tabs)).getChildAt(3).performClick();   // 分價
        ShellTestSupport.await(() -> find(oddLot, com.drateto.oddlot.fragment.MinutePrice.class) != null);
        Fragment prices = find(oddLot, com.drateto.oddlot.fragment.MinutePrice.class);
        // The rows being filled shows that the minute-price page is live before it is closed.
        android.widget.ListView rows = prices.getView().findViewById(R.id.minute_price_listview);
        ShellTestSupport.await(() -> rows.getAdapter().getCount() > 0);
        activity.onBackPressed();
        // The page's view being gone and the detail being on top show the back press closed the
        // odd-lot screen.
        ShellTestSupport.await(() -> prices.getView() == null && ShellTestSupport.top(activity) == exp);
        // A new odd-lot trade of 2317, then two pushes to the detail beneath: the push carrying that trade has been handled.
        java.util.function.IntSupplier oddTrades = () -> replacement.rdx.OddLotTrend.oddDone("2317", replacement.Servers.market().tradesDone("2317")).size();
        int odd = oddTrades.getAsInt();
        ShellTestSupport.await(() -> oddTrades.getAsInt() > odd);
        for (int i = 0; i < 2; i++) {
            String time = text(R.id.exp_circle_time);
            // The clock shown on the detail changing twice means two pushes were handled after the
            // new trade.
            ShellTestSupport.await(() -> !time.equals(text(R.id.exp_circle_time)));
        }
        // Running what is left on the main looper lets any queued work aimed at the closed page
        // run inside the test.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void stockInfoMenuFromTheHostOpensATappedItemsPageInItsContainer() throws Exception {
        STKItem stock = new STKItem();
        stock.code = "2330";
        // Type and market are set here, along with the code, for the menu to use.
        stock.type = "01";
        stock.marketType = "01";
        Bundle config = new Bundle();
        config.putParcelable("sktItem", stock);
        Fragment menu = openSdkScreen("StockInfoMenu", config);
        android.widget.ListView names = ConnectTestSupport.findView(menu.getView(), android.widget.ListView.class);
        ShellTestSupport.await(() -> names.getAdapter() != null && names.getAdapter().getCount() > 0);
        // Taps position 0 with a row view taken from the adapter and id 0.
        names.performItemClick(names.getAdapter().getView(0, null, names), 0, 0);
        // The tapped item's page has to appear in the same overlay container, with its view built.
        ShellTestSupport.await(() -> activity.nativeFragment.getChildFragmentManager().findFragmentById(R.id.overlay_fragmentContainerView) instanceof BaseStockInfoContentFullScreen
                && activity.nativeFragment.getChildFragmentManager().findFragmentById(R.id.overlay_fragmentContainerView).getView() != null);
    }

    @Test
    public void transactionDetailShowsTheTickRowsOf2603RightAfterStartAndAfterTheStockInfoMenu() throws Exception {
        com.drateto.variable.object.CommonInfo.showMode = 0;   // as the app starts
        STKItem stock = new STKItem();
        stock.code = "2603";
        stock.type = "01";
        stock.marketType = "01";
        // The first pass runs with showMode 0; its StockInfoMenu then sets mode 1 for the second
        // pass. Each pass's name is the key for assertShown.
        for (String png : new String[]{"app-transaction-detail-2603", "app-transaction-detail-2603-mode-1"}) {
            Bundle config = new Bundle();
            config.putParcelable("sktItem", stock);
            Fragment ticks = openSdkScreen("TransactionDetail", config);
            android.widget.ListView rows = ConnectTestSupport.findView(ticks.getView(), android.widget.ListView.class);
            // The list must be shown with child rows, since they are drawn and read below.
            ShellTestSupport.await(() -> rows != null && rows.isShown() && rows.getChildCount() > 0);
            ConnectTestSupport.assertShown(activity, png, rows.getChildAt(0));
            // The odd-lot row (first) draws its bid, ask (none: "-") and price after its label; a trade's
            // 漲跌 is its price less 2603's previous close (200, market.json).
            ShellTestSupport.await(() -> drawn(rows.getChildAt(0)).get(0).equals("盤後零股"));
            List<String> odd = drawn(rows.getChildAt(0)), trade = drawn(rows.getChildAt(1));
            // Entries 1 and 2 of the odd-lot row are its bid and ask, each "-".
            assertEquals(java.util.Arrays.asList("-", "-"), odd.subList(1, 3));
            // Entry 3, the price, must be digits, a dot, then digits.
            assertTrue(odd.get(3).matches("\\d+\\.\\d+"));
            // With a price of 205.5 the change must read 5.5; with 198.0 it must read -2.0.
            // BigDecimal keeps the price's scale, so the text matches without rounding.
            assertEquals(new java.math.BigDecimal(trade.get(1)).subtract(new java.math.BigDecimal(200)).toPlainString(), trade.get(2));
            openSdkScreen("StockInfoMenu", config);   // its menu sets showMode 1
        }
    }

    /** The texts a view draws, in order. */
    private static List<String> drawn(View view) {
        com.drateto.widget.WidgetRecordingCanvas canvas = new com.drateto.widget.WidgetRecordingCanvas(1, 1);
        // The view's texts come from the canvas it is drawn into, in the order drawn.
        view.draw(canvas);
        return canvas.texts();
    }

    /** The first fragment of the given class with a view, searched through the child fragments of root. */
    private static <T extends Fragment> T find(Fragment root, Class<T> type) {
        for (Fragment f : root.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            // Depth first: a child's own children are searched before its next sibling, and a
            // match with no view is passed over while its children are still searched.
            T inner = find(f, type);
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void anOptionMonthOfTheRelatedProductsOpensTheOptionBoard() throws Exception {
        selectTab(R.id.exp_tab_top, 3);
        ShellTestSupport.await(() -> page(ExpTabAfterTradeFragment.class) != null);
        // The grid entry tagged n25 opens the related-products page in the after-trade overlay.
        page(ExpTabAfterTradeFragment.class).getView().findViewWithTag("n25").performClick();
        ShellTestSupport.await(() -> ShellTestSupport.top(activity) instanceof OverlayAfterTradeFragment
                && find(ShellTestSupport.top(activity), NativeRelateFragment.class) != null);
        NativeRelateFragment related = find(ShellTestSupport.top(activity), NativeRelateFragment.class);
        android.widget.ListView months = related.getView().findViewById(R.id.options_listview);
        ShellTestSupport.await(() -> {
            // The button is pressed again on every poll, so the wait passes as soon as a press
            // finds two months listed.
            related.getView().findViewById(R.id.btn_options).performClick();
            return months.getAdapter().getCount() == 2;
        });
        // The second month's row is built from the adapter and clicked directly.
        months.getAdapter().getView(1, null, months).performClick();

        ShellTestSupport.await(() -> ShellTestSupport.top(activity) instanceof BaseOptionT);
        BaseOptionT board = (BaseOptionT) ShellTestSupport.top(activity);
        // The board opens for category DHO.
        assertEquals("DHO", board.getArguments().getString("CAT_ID"));
        // Opaque over the page beneath it, as its sibling screens are.
        assertEquals(activity.getColor(R.color.shell_background), ((android.graphics.drawable.ColorDrawable) board.getView().getBackground()).getColor());
        android.widget.ExpandableListView rows = board.getView().findViewById(R.id.option_t_frame_expanablelistview);
        ShellTestSupport.await(() -> rows.getExpandableListAdapter() != null && rows.getExpandableListAdapter().getGroupCount() == 2);
        // An ExpandableListView builds its row views only when laid out, so it is measured and
        // laid out at a fixed 480 by 2000 before rows are looked up by tag.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        // The month of the row clicked, not the chain's first month.
        assertTrue(rows.findViewWithTag("DHO180B5") != null && rows.findViewWithTag("DHO180A5") == null);

        // A tapped option opens the stock detail of that option, with its quote.
        rows.findViewWithTag("DHO180B5").performClick();
        // A second ExpFragment must appear, not the one opened in setUp.
        ShellTestSupport.await(() -> ShellTestSupport.top(activity) instanceof ExpFragment && ShellTestSupport.top(activity) != exp);
        exp = (ExpFragment) ShellTestSupport.top(activity);
        // Shown above the board and the after-trade overlay it came from.
        android.view.ViewGroup overlay = activity.nativeFragment.getView().findViewById(R.id.overlay_fragmentContainerView);
        // The new detail's view is the last child of the overlay container, so it is drawn above
        // the board and the after-trade overlay.
        assertEquals(exp.getView(), overlay.getChildAt(overlay.getChildCount() - 1));
        // The title holds the option's name and its code on two lines.
        ShellTestSupport.await(() -> text(R.id.title).equals("鴻海02180買權\nDHO180B5"));
        // The option's own trades (stock-options.json), not its underlying's.
        assertTrue(java.util.Arrays.asList("7.6", "7.2", "7.5").contains(text(R.id.exp_deal)));
    }
}
