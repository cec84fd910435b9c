/*
 * Robolectric tests that open the stock detail in a 360x640dp xxhdpi host through
 * OddLotTestSupport, wait for server data with ConnectTestSupport.await, and capture each screen
 * with assertShown. setUp and tearDown wrap every test because CommonInfo.showMode and the
 * market-0 authority are static state that session changes and end puts back. The first test swaps
 * the classic shell's main slot for the stock-detail pager and walks its three pages. The second
 * opens the odd-lot frame, moves between stocks with its menu, and finally reaches the unknown
 * code with the shell's page button.
 */
package com.drateto.oddlot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drateto.network.ConnectTestSupport;

import static com.drateto.oddlot.OddLotTestSupport.field;
import static com.drateto.oddlot.OddLotTestSupport.find;
import com.drateto.oddlot.data.object.EventCenter;
import com.drateto.oddlot.fragment.classicdetail.ClassicQuotedMainFragment;
import com.drateto.oddlot.fragment.detail.StockDetailFragment;
import com.drateto.oddlot.fragment.detail2.NewStockDetailFragment;
import com.drateto.oddlot.fragment.odd.OddLotBestFiveFrame;
import com.drateto.oddlot.fragment.odd.OddLotFrame;
import com.drateto.oddlot.fragment.odd.OddLotRTDiagram;
import com.drateto.oddlot.fragment.TransactionDetail;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The stock-detail family on a phone-sized display, opened as the SDK opens it (EventCenter in the
 * host's container): the views each screen fills with the server's values are laid out at a size
 * that holds them, on the screen, and take the pushes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StockDetailPhoneTest {

    @Before
    public void setUp() throws Exception {
        // Sets show mode 0 and authorizes market 0 before anything opens; the old values are saved
        // for tearDown.
        OddLotTestSupport.session();
    }

    @After
    public void tearDown() {
        // Undoes session's changes, clears composite data and shuts the connection down, so no
        // state carries into the next test.
        OddLotTestSupport.end();
    }

    /**
     * A minimal list entry: code, name, and both market and type set to "01"; the quote fields are
     * left for the server to fill.
     */
    private static STKItem stock(String code, String name) {
        STKItem item = new STKItem();
        item.code = code;
        item.name = name;
        item.marketType = "01";
        item.type = "01";
        return item;
    }

    /** The stock detail (the classic shell) of 2317, 2330 and a code the server doesn't know, on 2330. */
    private static OddLotHostActivity openStockDetail(String shortcut) {
        // Position 1 opens on 2330; the third entry has no name, so its header can show only its
        // code.
        ArrayList<STKItem> list = new ArrayList<>();
        list.add(stock("2317", "鴻海"));
        list.add(stock("2330", "台積電"));
        list.add(stock("9999", null));
        return OddLotTestSupport.openStockDetail(OddLotTestSupport.host(), shortcut, 1, list);
    }

    @Test
    public void newStockDetailDrawsTheQuoteTitlesAndSectionsOfEachStock() throws Exception {
        // With no shortcut the classic shell opens, and its child manager hosts the main slot
        // replaced below.
        OddLotHostActivity activity = openStockDetail(null);
        Fragment shell = activity.getSupportFragmentManager().findFragmentById(android.R.id.content + 1);
        // The showEvent below replaces the main slot, so it waits until the shell has a view and
        // that slot is filled.
        assertTrue(ConnectTestSupport.await(() -> shell.getView() != null
                && shell.getChildFragmentManager().findFragmentById(R.id.classic_stock_main_fragment) != null, ConnectTestSupport.DEADLINE));
        Bundle bundle = new Bundle();   // as the shell's menu item 100252 sends it
        bundle.putString("FunctionType", "EventManager");
        bundle.putString("FunctionEvent", "NewStockDetail");
        bundle.putBoolean("Back", false);
        bundle.putBoolean("Composite", true);
        EventCenter.showEvent(activity, shell.getChildFragmentManager(), EnumSet.EventType.NEW_STOCK_DETAIL, bundle,
                R.id.classic_stock_main_fragment);
        // The swap happens asynchronously, so the test polls until the main slot holds a
        // StockDetailFragment.
        assertTrue(ConnectTestSupport.await(() -> shell.getChildFragmentManager().findFragmentById(R.id.classic_stock_main_fragment)
                instanceof StockDetailFragment, ConnectTestSupport.DEADLINE));
        StockDetailFragment frame = (StockDetailFragment) shell.getChildFragmentManager().findFragmentById(R.id.classic_stock_main_fragment);
        View root = frame.getView();
        // The header views belong to the frame, not to a page, so the same views are checked for
        // every stock.
        DratetoTextView time = root.findViewById(R.id.tv_time);
        DratetoTextView deal = root.findViewById(R.id.tv_deal);
        // Visits 2330, then 2317, then 9999, so the unknown code follows a known one and the test
        // can check its header doesn't keep 2317's quote.
        for (int position : new int[] {1, 0, 2}) {
            ((androidx.viewpager.widget.ViewPager) root.findViewById(R.id.viewpager)).setCurrentItem(position, false);
            // Maps the pager position to its list entry, e.g. position 0 gives 2317.
            String code = new String[] {"2317", "2330", "9999"}[position];
            // the shell queries the stock the pager shows and hands its quote to the frame (9999's holds just its code)
            assertTrue(ConnectTestSupport.await(() -> deal.getStkItem() != null && code.equals(deal.getStkItem().code)
                    && (position == 2 || deal.getStkItem().deal != null), ConnectTestSupport.DEADLINE));
            // A FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>",
            // which finds this position's page.
            NewStockDetailFragment page = (NewStockDetailFragment) frame.getChildFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
            // The trade-list section Func_3 being present is taken as the sign that the page has
            // built its sections.
            assertTrue(ConnectTestSupport.await(() -> page.getView() != null
                    && page.getChildFragmentManager().findFragmentById(R.id.Func_3) != null, ConnectTestSupport.DEADLINE));
            List<View> shown = new ArrayList<>();
            shown.add(root.findViewById(R.id.stock_detail_name_code));
            shown.add(time);
            shown.add(deal);
            shown.add(root.findViewById(R.id.tv_updn));
            shown.add(root.findViewById(R.id.tv_range));
            // titles[i] and sections[i] pair up by index; the layout check after the capture
            // relies on that pairing.
            int[] titles = {R.id.Title_1, R.id.Title_2, R.id.Title_3, R.id.Title_4, R.id.Title_5, R.id.Title_6, R.id.Title_7, R.id.Title_8};
            int[] sections = {R.id.Func_1, R.id.Func_2, R.id.Func_3, R.id.Func_4, R.id.Func_5, R.id.Func_6, R.id.Func_7, R.id.Func_8};
            for (int i = 0; i < titles.length; i++) {
                View title = page.getView().findViewById(titles[i]);
                if (title.getVisibility() == View.VISIBLE) {   // the best-five bar shows only over index or futures quotes
                    shown.add(title);
                    // Only the children a title's layout actually has are added.
                    for (int id : new int[] {R.id.text, R.id.expand_tv, R.id.go}) {
                        if (title.findViewById(id) != null) {
                            shown.add(title.findViewById(id));
                        }
                    }
                }
                // Every section is added, whether or not its title is visible.
                shown.add(page.getView().findViewById(sections[i]));
            }
            if (position == 2) {   // a code the server doesn't know: its values stay "--"
                ConnectTestSupport.assertShown(activity, "new-stock-detail-" + code, shown.toArray(new View[0]));
                assertEquals("9999", ((TextView) root.findViewById(R.id.stock_detail_name_code)).getText().toString());
                // Reads the frame's private currentStock reflectively to show that no deal price
                // reached it.
                assertNull(((STKItem) field(frame, StockDetailFragment.class, "currentStock")).deal);
                for (DratetoTextView value : new DratetoTextView[] {time, deal, root.findViewById(R.id.tv_updn), root.findViewById(R.id.tv_range)}) {
                    assertEquals("9999", value.getStkItem().code);   // drawn "--" from 9999's empty quote, not 2317's values
                    assertNull(value.getStkItem().deal);
                }
                // Skips the tick, layout and push checks, which need server data an unknown code
                // never gets.
                continue;
            }
            // the trade-list section draws its ticks
            android.widget.ListView ticks = page.getView().findViewById(R.id.Func_3).findViewWithTag("ListView");
            // Waits for a visible list with more than one adapter row; a hidden list or a single
            // row means the ticks are still loading.
            assertTrue(ConnectTestSupport.await(() -> ticks.getVisibility() == View.VISIBLE && ticks.getAdapter().getCount() > 1,
                    ConnectTestSupport.DEADLINE));
            shown.add(ticks);
            ConnectTestSupport.assertShown(activity, "new-stock-detail-" + code, shown.toArray(new View[0]));
            // The child count shows rows were laid out on screen, not just held by the adapter.
            assertTrue(ticks.getChildCount() > 1);
            for (int i = 0; i < titles.length; i++) {   // each section right under its title
                View title = page.getView().findViewById(titles[i]);
                // A hidden title passes; a visible one must end exactly at its section's top
                // pixel.
                assertTrue(title.getVisibility() != View.VISIBLE || title.getBottom() == page.getView().findViewById(sections[i]).getTop());
            }
            // the values are the market's, and a push (each market tick trades both stocks) changes them
            STKItem quote = deal.getStkItem();
            // The quote's time as "h:m:s"; the lambda reads the same STKItem object, so a
            // different string means the push updated it in place.
            String before = quote.hour + ":" + quote.minute + ":" + quote.second;
            assertTrue(ConnectTestSupport.await(() -> !before.equals(quote.hour + ":" + quote.minute + ":" + quote.second),
                    ConnectTestSupport.DEADLINE));
            // The pushed object still belongs to the page's stock.
            assertEquals(code, quote.code);
            // the header redraws each pushed time and flashes its underline
            View timeLine = root.findViewById(R.id.tv_time_line);
            // Counts the animations on the underline's shadow before the push; a higher count
            // later shows a new flash was started.
            int flashes = Shadows.shadowOf(timeLine).getAnimations().size();
            assertTrue(ConnectTestSupport.await(() -> Shadows.shadowOf(timeLine).getAnimations().size() > flashes, ConnectTestSupport.DEADLINE));
            // The second capture covers just the time and deal values.
            ConnectTestSupport.assertShown(activity, "new-stock-detail-" + code + "-pushed", time, deal);
        }
    }

    @Test
    public void oddLotFrameDrawsTheOddLotQuoteOfEachStock() throws Exception {
        // The "OddLot" shortcut shows the odd-lot frame, which may sit in a child manager, hence
        // the depth-first find.
        OddLotHostActivity activity = openStockDetail("OddLot");
        assertTrue(ConnectTestSupport.await(() -> find(activity.getSupportFragmentManager(), OddLotFrame.class) != null
                && find(activity.getSupportFragmentManager(), OddLotFrame.class).getView() != null, ConnectTestSupport.DEADLINE));
        OddLotFrame frame = (OddLotFrame) find(activity.getSupportFragmentManager(), OddLotFrame.class);
        // Indexed by position; only positions 0 and 1 are used, so 9999 needs no entry.
        String[] names = {"鴻海(2317)", "台積電(2330)"};
        // Starts on 2330, then 2317 is picked from the menu; after the loop 2317, the first entry,
        // is current.
        for (int position : new int[] {1, 0}) {
            String code = position == 1 ? "2330" : "2317";
            // the shell's quote flags intraday odd-lot trading (0008 bit 17): the 五檔 tab shows its odd-lot quote
            assertTrue(ConnectTestSupport.await(() -> {
                // The tab or its view may not exist yet, so each poll looks them up again and
                // treats a missing part as not ready.
                Fragment tab = find(frame.getChildFragmentManager(), OddLotBestFiveFrame.class);
                DratetoTextView odd = tab == null || tab.getView() == null ? null : tab.getView().findViewById(R.id.odd_deal);
                return odd != null && odd.getStkItem() != null && code.equals(odd.getStkItem().code) && odd.getStkItem().oddIntraDeal != null
                        && frame.getView().findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE;
            }, ConnectTestSupport.DEADLINE));
            View tab = find(frame.getChildFragmentManager(), OddLotBestFiveFrame.class).getView();
            // The header text is the name followed by the code in parentheses.
            assertEquals(names[position], ((TextView) frame.getView().findViewWithTag("TextStockID")).getText().toString());
            List<View> shown = new ArrayList<>();
            shown.add(frame.getView().findViewWithTag("TextStockID"));
            // findViewWithTag matches by equals, so the boxed Integers 0 to 3 find the views
            // clicked below with tags 1, 2 and 0.
            for (int i = 0; i < 4; i++) {
                shown.add(frame.getView().findViewWithTag(i));
            }
            for (int id : new int[] {R.id.odd_deal_title, R.id.odd_deal, R.id.odd_undn_range, R.id.imgUpDn, R.id.odd_time,
                    R.id.odd_single_title, R.id.odd_single, R.id.odd_volume_title, R.id.odd_volume, R.id.main_deal_title,
                    R.id.main_deal, R.id.spread_title, R.id.spread_deal}) {
                shown.add(tab.findViewById(id));
            }
            ConnectTestSupport.assertShown(activity, "odd-lot-frame-" + code, shown.toArray(new View[0]));
            // a push (each market tick trades the board lot) changes the board price the tab draws
            STKItem quote = ((DratetoTextView) tab.findViewById(R.id.main_deal)).getStkItem();
            // The same in-place time check as in the first test, on the quote behind main_deal.
            String before = quote.hour + ":" + quote.minute + ":" + quote.second;
            assertTrue(ConnectTestSupport.await(() -> !before.equals(quote.hour + ":" + quote.minute + ":" + quote.second),
                    ConnectTestSupport.DEADLINE));
            ConnectTestSupport.assertShown(activity, "odd-lot-frame-" + code + "-pushed", shown.toArray(new View[0]));
            // The trades and chart views are checked once, on 2330, before the stock changes.
            if (code.equals("2330")) {
                frame.getView().findViewWithTag(1).performClick();   // 明細: the odd-lot trades
                // rows() gives 0 while the list is hidden or empty, so more than 1 means the
                // trades have loaded.
                assertTrue(ConnectTestSupport.await(() -> frame.getChildFragmentManager().findFragmentById(R.id.fragment) instanceof TransactionDetail
                        && rows(frame.getChildFragmentManager().findFragmentById(R.id.fragment).getView()) > 1, ConnectTestSupport.DEADLINE));
                android.widget.ListView trades = frame.getChildFragmentManager().findFragmentById(R.id.fragment).getView().findViewWithTag("ListView");
                ConnectTestSupport.assertShown(activity, "odd-lot-frame-2330-trades", trades);
                assertTrue(trades.getChildCount() > 1);
                frame.getView().findViewWithTag(2).performClick();   // 走勢: the odd-lot chart under its price
                assertTrue(ConnectTestSupport.await(() -> find(frame.getChildFragmentManager(), OddLotRTDiagram.class) != null
                        && find(frame.getChildFragmentManager(), OddLotRTDiagram.class).getView() != null, ConnectTestSupport.DEADLINE));
                View chart = find(frame.getChildFragmentManager(), OddLotRTDiagram.class).getView();
                View prices = chart.findViewById(R.id.view_show_mode_title);
                List<View> chartViews = new ArrayList<>();
                for (int id : new int[] {R.id.odd_deal_title, R.id.odd_deal_content}) {
                    chartViews.add(prices.findViewById(id));
                }
                chartViews.add(chart.findViewById(R.id.diagram_nc));
                // Waits for the chart's odd-lot deal so the capture doesn't show an empty price.
                assertTrue(ConnectTestSupport.await(() -> ((DratetoTextView) prices.findViewById(R.id.odd_deal_content)).getStkItem() != null
                        && ((DratetoTextView) prices.findViewById(R.id.odd_deal_content)).getStkItem().oddIntraDeal != null, ConnectTestSupport.DEADLINE));
                ConnectTestSupport.assertShown(activity, "odd-lot-frame-2330-chart", chartViews.toArray(new View[0]));
                // Tag 0 brings back the best-five tab that the next iteration's wait looks for.
                frame.getView().findViewWithTag(0).performClick();
            }
            // 2317 is picked only after 2330; after 2317 the loop ends.
            if (position == 1) {
                pick(frame, 0);
            }
        }
        // a code the server doesn't know (the shell's page button from 2317, the first, to the last): the frame tells
        // it has no odd-lot trading
        ((View) field(activity.getSupportFragmentManager().findFragmentById(android.R.id.content + 1), ClassicQuotedMainFragment.class,
                "pageUpButton")).performClick();
        // notSupportView is private to the frame; its child tagged "Text" carries the message.
        TextView text = ((View) field(frame, OddLotFrame.class, "notSupportView")).findViewWithTag("Text");
        assertTrue(ConnectTestSupport.await(() -> text.isShown(), ConnectTestSupport.DEADLINE));
        // The frame's own stkItem must switch to 9999, so the message belongs to the new stock.
        assertEquals("9999", ((STKItem) field(frame, OddLotFrame.class, "stkItem")).code);
        ConnectTestSupport.assertShown(activity, "odd-lot-frame-9999", text);
    }

    /** Picks the stock at position from the odd-lot frame's stock list menu, as the user does. */
    private static void pick(OddLotFrame frame, int position) throws Exception {
        // Clicking the name opens the popup whose ListPopupWindow is read reflectively next.
        frame.getView().findViewById(R.id.stock_detail_name_code_menu).performClick();
        android.widget.ListView menu = ((android.widget.ListPopupWindow) field(frame, OddLotFrame.class, "popupWindow")).getListView();
        // Runs the main looper's pending tasks before the row is clicked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Passes the adapter's own view for the row, with position as both position and id, as a
        // tap on that row would.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
    }

    /** The rows the page's list (tag ListView) offers; 0 while it has none or is hidden while it loads. */
    private static int rows(View page) {
        // A null page gives a null list and so 0.
        android.widget.ListView list = page == null ? null : page.findViewWithTag("ListView");
        // For example, a hidden list whose adapter holds 5 rows still counts as 0.
        return list == null || list.getVisibility() != View.VISIBLE || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }
}
