/*
 * Hosts BaseFinanceList in a bare FragmentActivity with the arguments bundle that show builds,
 * after ConnectTestSupport has logged a session in. Each test picks a display mode (0 expandable
 * list, 3 grid, 4 cards, 6 list pages) and a code list. Because quotes, names, pushes and chart
 * data arrive asynchronously, every check polls with ConnectTestSupport.await until a deadline.
 * assertShown then checks the cells on screen under a named label. The columnList field is the one
 * piece of state a test may set before show to replace the default columns. The fixed screen
 * qualifiers give the column widths that the drag test computes with.
 */
package com.drateto.financelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;

import androidx.fragment.app.FragmentActivity;

import com.drateto.network.ConnectTestSupport;
import com.drateto.variable.object.STKItem;
import com.drateto.widget.DratetoTextView;
import com.drateto.widget.FinanceListExpanableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * BaseFinanceList hosted as the app shell's FinanceListFragment hosts it, against the replacement
 * quote server after a member's login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinanceListModesTest {

    /**
     * A plain activity is enough because show adds the list straight into android.R.id.content.
     */
    private FragmentActivity host;
    /** The list's configured columns ("ColumnList"), when set. */
    private String[] columnList;

    @Before
    public void setUp() throws Exception {
        // Logs in before the activity exists, so the session is ready when the list starts
        // requesting quotes.
        ConnectTestSupport.loginSession();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Ends the connections opened by loginSession, so they do not carry into the next test.
        ConnectTestSupport.shutdown();
    }

    /** The arguments FinanceListFragment gives the list. */
    private BaseFinanceList show(int mode, String... codes) {
        Bundle args = new Bundle();
        args.putStringArray("codeList", codes);
        args.putInt("container_id", android.R.id.content);
        args.putInt("mode", mode);
        args.putBoolean("isOddQuote", false);
        args.putInt("background_color", 0xFFF8F3ED);
        args.putInt("row_color", 0xFFF0EBE4);
        // Passes null unless the test filled columnList first; in that case the list shows its
        // default columns.
        args.putStringArray("ColumnList", columnList);
        BaseFinanceList list = new BaseFinanceList();
        list.setArguments(args);
        // commitNow runs the transaction synchronously, so getView is non-null when show returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        return list;
    }

    private static STKItem row(ExpandableListAdapter adapter, int i) {
        // Each group of the adapter is one quote row, an STKItem.
        return (STKItem) adapter.getGroup(i);
    }

    @Test
    public void expandableListShowsTheQuotesOfTheCodeListAndFollowsPush() throws Exception {
        BaseFinanceList list = show(0, "2330", "2317");
        FinanceListExpanableListView view = list.getView().findViewById(com.drateto.financelist.R.id.expanablelistview);
        assertNotNull(view);
        // Names arrive after the rows themselves, so waiting only on the group count would race
        // the name assertions.
        assertTrue(ConnectTestSupport.await(() -> view.getExpandableListAdapter() != null
                && view.getExpandableListAdapter().getGroupCount() >= 2
                && row(view.getExpandableListAdapter(), 0).name != null, ConnectTestSupport.DEADLINE));
        ExpandableListAdapter adapter = view.getExpandableListAdapter();
        assertEquals("2330", row(adapter, 0).code);
        assertEquals("台積電", row(adapter, 0).name);
        assertEquals("鴻海", row(adapter, 1).name);
        // The list's default columns (message.properties) show price, change and volume beside the name; the
        // rows draw the columns under their titles.
        View root = list.getView();
        ConnectTestSupport.assertShown(host, "finance-list", root.findViewById(com.drateto.financelist.R.id.title_column_name),
                root.findViewWithTag("DEAL"), root.findViewWithTag("UPDN_PRICE"), root.findViewWithTag("VOLUME"),
                views(root, com.drateto.financelist.R.id.text_name).get(0));
        // The product column's title opens the description and code columns on its left.
        View titles = root.findViewById(com.drateto.financelist.R.id.finance_list_manager_main_title);
        // Tapping the name title shifts the title row; each poll calls computeScroll to advance
        // the slide until scrollX returns to 0.
        root.findViewById(com.drateto.financelist.R.id.title_column_name).performClick();
        // The title row slides as each frame computes its scroll.
        assertTrue(ConnectTestSupport.await(() -> {
            titles.computeScroll();
            return titles.getScrollX() == 0;
        }, ConnectTestSupport.DEADLINE));
        ConnectTestSupport.assertShown(host, "finance-list-codes", root.findViewById(com.drateto.financelist.R.id.title_column_description),
                root.findViewById(com.drateto.financelist.R.id.title_column_code), views(root, com.drateto.financelist.R.id.finance_list_item_code).get(0));
        // The current deal is captured, and the wait ends only when a pushed update changes it.
        String first = row(adapter, 0).deal;
        assertTrue(ConnectTestSupport.await(() -> {
            STKItem item = row(view.getExpandableListAdapter(), 0);
            return item.deal != null && !item.deal.equals(first);
        }, ConnectTestSupport.DEADLINE));
    }

    @Test
    public void aDragStopsAtTheFirstColumnAndARowBuiltAfterItTakesTheTitlesOffset() throws Exception {
        BaseFinanceList list = show(0, "2330", "2317");
        FinanceListExpanableListView view = list.getView().findViewById(com.drateto.financelist.R.id.expanablelistview);
        assertTrue(ConnectTestSupport.await(() -> view.getExpandableListAdapter() != null
                && view.getExpandableListAdapter().getGroupCount() >= 2, ConnectTestSupport.DEADLINE));
        View titles = list.getView().findViewById(com.drateto.financelist.R.id.title_column_data);
        // four default columns leave one column of scroll
        int column = (int) (com.drateto.variable.utility.UICalculator.getWidth(host) / 4), half = column / 2, x = column * 3;
        // The first move goes one pixel beyond the touch slop, so the view treats the gesture as a
        // drag before the half-column move.
        int slop = android.view.ViewConfiguration.get(host).getScaledTouchSlop();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        // past the slop, then a further half column left: the titles move, and a row built now takes their offset
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, x - slop - 1, 10, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_MOVE, x - slop - 1 - half, 10, 0));
        int offset = titles.getScrollX();
        // A half-column drag must leave the titles partly scrolled, strictly between 0 and one
        // column.
        assertTrue(offset > 0 && offset < column);
        // A null convertView makes the adapter build a fresh row, which must pick up the titles'
        // current offset on right_data.
        View row = view.getExpandableListAdapter().getGroupView(0, false, null, view);
        assertEquals(offset, row.findViewById(com.drateto.financelist.R.id.right_data).getScrollX());
        // a column right from there: the titles stop at the first column
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 30, android.view.MotionEvent.ACTION_MOVE, x - slop - 1 - half + column, 10, 0));
        assertEquals(0, titles.getScrollX());
    }

    /** The group the list's group picker (MarketGroupPickAction) holds for a market. */
    private static BaseFinanceList.GroupData group(BaseFinanceList list, String name, String market) {
        // GroupData's constructor takes the owning BaseFinanceList, so the helper supplies list
        // through reflection.
        BaseFinanceList.GroupData group = org.robolectric.util.ReflectionHelpers.callConstructor(BaseFinanceList.GroupData.class,
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(BaseFinanceList.class, list));
        group.name = name;
        group.market = market;
        return group;
    }

    @Test
    public void choosingAMarketGroupListsItsStocksOrFuturesAndFollowsPush() throws Exception {
        BaseFinanceList list = show(0, "TXFA5");
        FinanceListExpanableListView view = list.getView().findViewById(com.drateto.financelist.R.id.expanablelistview);
        assertTrue(ConnectTestSupport.await(() -> view.getExpandableListAdapter() != null
                && row(view.getExpandableListAdapter(), 0).name != null, ConnectTestSupport.DEADLINE));
        // The picker's list and groups fields are set directly, and doSpcificAction(i) acts on
        // groups.get(i).
        MarketGroupPickAction picker = new MarketGroupPickAction();
        picker.financeList = list;
        picker.groups = new ArrayList<>(java.util.Arrays.asList(group(list, "上市", "0101"), group(list, "期貨", "0306"), group(list, "其他", "99")));
        assertTrue(picker.doSpcificAction(0));
        // Picking the first group must replace the single code with three rows, the third carrying
        // the expected name.
        assertTrue(ConnectTestSupport.await(() -> view.getExpandableListAdapter().getGroupCount() == 3
                && "長榮".equals(row(view.getExpandableListAdapter(), 2).name), ConnectTestSupport.DEADLINE));
        String first = row(view.getExpandableListAdapter(), 0).deal;
        assertTrue(ConnectTestSupport.await(() -> {
            STKItem item = row(view.getExpandableListAdapter(), 0);
            return item.deal != null && !item.deal.equals(first);
        }, ConnectTestSupport.DEADLINE));

        picker.doSpcificAction(1);
        // The futures group must leave a single row, with code TXFA5.
        assertTrue(ConnectTestSupport.await(() -> view.getExpandableListAdapter().getGroupCount() == 1
                && "TXFA5".equals(row(view.getExpandableListAdapter(), 0).code), ConnectTestSupport.DEADLINE));

        // A category the server does not know (rc 001) empties the list.
        picker.doSpcificAction(2);
        assertTrue(ConnectTestSupport.await(() -> view.getExpandableListAdapter().getGroupCount() == 0, ConnectTestSupport.DEADLINE));
    }

    private static List<String> codes(ExpandableListAdapter adapter) {
        // The codes in display order, which the sort assertions compare.
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            codes.add(row(adapter, i).code);
        }
        return codes;
    }

    @Test
    public void dealHeaderTapsSortDescendingThenAscending() throws Exception {
        // Set before show, so the ColumnList argument carries these three columns and the header
        // tagged DEAL exists.
        columnList = new String[]{"DEAL", "UPDN_PRICE", "RANGE"};
        BaseFinanceList list = show(0, "2317", "2330", "2603");
        FinanceListExpanableListView view = list.getView().findViewById(com.drateto.financelist.R.id.expanablelistview);
        assertTrue(ConnectTestSupport.await(() -> view.getExpandableListAdapter() != null && view.getExpandableListAdapter().getGroupCount() == 3
                && row(view.getExpandableListAdapter(), 2).deal != null, ConnectTestSupport.DEADLINE));
        View header = list.getView().findViewWithTag("DEAL");
        header.performClick();
        // The first tap expects 2330, 2603, 2317, which is descending by deal for the quotes the
        // server sends.
        assertTrue(ConnectTestSupport.await(() -> codes(view.getExpandableListAdapter()).equals(java.util.Arrays.asList("2330", "2603", "2317")), ConnectTestSupport.DEADLINE));
        header.performClick();
        // A second tap on the same header must reverse the order.
        assertTrue(ConnectTestSupport.await(() -> codes(view.getExpandableListAdapter()).equals(java.util.Arrays.asList("2317", "2603", "2330")), ConnectTestSupport.DEADLINE));
    }

    @Test
    public void aMarketGroupLongerThanTheCodeListSortsByItsDealColumn() throws Exception {
        columnList = new String[]{"DEAL", "UPDN_PRICE", "RANGE"};
        // The code list holds only TXFA5, while the group picked later brings in three rows.
        BaseFinanceList list = show(0, "TXFA5");
        FinanceListExpanableListView view = list.getView().findViewById(com.drateto.financelist.R.id.expanablelistview);
        assertTrue(ConnectTestSupport.await(() -> view.getExpandableListAdapter() != null
                && row(view.getExpandableListAdapter(), 0).name != null, ConnectTestSupport.DEADLINE));
        MarketGroupPickAction picker = new MarketGroupPickAction();
        picker.financeList = list;
        picker.groups = new ArrayList<>(java.util.Arrays.asList(group(list, "上市", "0101")));
        picker.doSpcificAction(0);
        assertTrue(ConnectTestSupport.await(() -> view.getExpandableListAdapter().getGroupCount() == 3
                && row(view.getExpandableListAdapter(), 2).deal != null, ConnectTestSupport.DEADLINE));
        list.getView().findViewWithTag("DEAL").performClick();
        // The DEAL sort must act on all three group rows, not only on the one original code.
        assertTrue(ConnectTestSupport.await(() -> codes(view.getExpandableListAdapter()).equals(java.util.Arrays.asList("2330", "2603", "2317")), ConnectTestSupport.DEADLINE));
    }

    /** Every view under root with the id. */
    private static List<View> views(View root, int id) {
        // Depth-first and pre-order, and the root itself counts when it has the id.
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(views(group.getChildAt(i), id));
            }
        }
        return found;
    }

    /** The shown texts of the stock-name cells of the grid and card modes. */
    private static List<String> names(BaseFinanceList list) {
        List<String> texts = new ArrayList<>();
        for (View v : views(list.getView(), com.drateto.financelist.R.id.item_finance_grid_stock_name)) {
            // Both grid and card modes use item_finance_grid_stock_name, so one helper serves
            // both.
            texts.add(((DratetoTextView) v).getText());
        }
        return texts;
    }

    /** Records what the list tells its host. */
    private static final class Recorder implements BaseFinanceList.IeventListener {
        /**
         * A copy-on-write list, so callbacks may append from another thread while the test reads
         * it.
         */
        final List<String> events = new CopyOnWriteArrayList<>();

        /**
         * Only clicks, long presses and name taps are recorded; the other callbacks do nothing.
         */
        @Override
        public void onCallBackEvent(String errorMsg) {
        }

        @Override
        public void sortDataList(ArrayList<STKItem> items, String[] originalPositionList) {
        }

        @Override
        public void onCustomSortClick(int sortType, String columeName) {
        }

        @Override
        public void onItemClick(STKItem item, String columeName) {
            events.add("click " + item.code);
        }

        @Override
        public void onItemLongClick(STKItem item) {
            events.add("long " + item.code);
        }

        @Override
        public void onStockNameClick(STKItem item) {
            events.add("name " + item.code);
        }
    }

    @Test
    public void rowClickNameClickAndLongPressReachTheListener() throws Exception {
        BaseFinanceList list = show(0, "2330", "2317");
        Recorder recorder = new Recorder();
        list.setEventListener(recorder);
        // Waits for at least two rendered name cells, because the rows are built after the quotes
        // arrive.
        assertTrue(ConnectTestSupport.await(() -> views(list.getView(), com.drateto.financelist.R.id.left_name).size() >= 2, ConnectTestSupport.DEADLINE));
        View secondRow = views(list.getView(), com.drateto.financelist.R.id.finance_list_item_row_layout).get(1);
        secondRow.performClick();
        secondRow.performLongClick();
        views(list.getView(), com.drateto.financelist.R.id.left_name).get(0).performClick();
        // The row click and long press land on the second row (2317), while the name cell tap
        // lands on the first (2330), in that order.
        assertEquals(java.util.Arrays.asList("click 2317", "long 2317", "name 2330"), recorder.events);
    }

    /** The first shown view with each id under root. */
    private static View[] first(View root, int... ids) {
        View[] found = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // get(0) throws if no view has the id, so a missing cell fails the test here.
            found[i] = views(root, ids[i]).get(0);
        }
        return found;
    }

    @Test
    public void gridModeShowsOneCellPerCode() throws Exception {
        // The user has turned the list's K bars on.
        com.drateto.finance.sqlite.util.SharePreferenceManager prefs = new com.drateto.finance.sqlite.util.SharePreferenceManager(host);
        // With no name, loadPreference opens the default store, and the flag is written before
        // show creates the list.
        prefs.loadPreference();
        prefs.putBoolean("FinanceKBar", true);
        BaseFinanceList list = show(3, "2330", "2317", "2603");
        assertTrue(ConnectTestSupport.await(() -> names(list).containsAll(java.util.Arrays.asList("台積電", "鴻海", "長榮")), ConnectTestSupport.DEADLINE));
        ConnectTestSupport.assertShown(host, "finance-grid", first(list.getView(), com.drateto.financelist.R.id.item_finance_grid_stock_name,
                com.drateto.financelist.R.id.item_finance_grid_stock_code, com.drateto.financelist.R.id.item_finance_grid_stock_price,
                com.drateto.financelist.R.id.item_finance_grid_stock_change_status, com.drateto.financelist.R.id.item_finance_grid_stock_change_price,
                com.drateto.financelist.R.id.item_finance_grid_stock_range, com.drateto.financelist.R.id.view_kbar));
    }

    @Test
    public void compactModeShowsCardsWithSmallCharts() throws Exception {
        BaseFinanceList list = show(4, "2330", "2317");
        assertTrue(ConnectTestSupport.await(() -> names(list).containsAll(java.util.Arrays.asList("台積電", "鴻海")), ConnectTestSupport.DEADLINE));
        // Each card carries a diagram_layout, so at least one per code is expected.
        assertTrue(views(list.getView(), com.drateto.financelist.R.id.diagram_layout).size() >= 2);
        // Each card's small chart gets the day's minute closes from AAstrends.
        assertTrue(ConnectTestSupport.await(() -> {
            List<String> charted = new ArrayList<>();
            for (View layout : views(list.getView(), com.drateto.financelist.R.id.diagram_layout)) {
                // The small chart is the last child of each diagram_layout, and its data sits in a
                // field named SmallNCData, read by reflection.
                View chart = ((ViewGroup) layout).getChildAt(((ViewGroup) layout).getChildCount() - 1);
                com.drateto.variable.object.SmallNCData data = org.robolectric.util.ReflectionHelpers.getField(chart, "SmallNCData");
                // A chart counts only once it has closes, a maximum no lower than its minimum, and
                // a positive minimum.
                if (data != null && !data.close.isEmpty() && data.maxPrice >= data.minPrice && data.minPrice > 0) {
                    charted.add(data.itemCode);
                }
            }
            return charted.containsAll(java.util.Arrays.asList("2330", "2317"));
        }, ConnectTestSupport.DEADLINE));
        ConnectTestSupport.assertShown(host, "finance-cards", first(list.getView(), com.drateto.financelist.R.id.item_finance_grid_stock_name,
                com.drateto.financelist.R.id.item_finance_grid_stock_code, com.drateto.financelist.R.id.item_finance_grid_stock_price,
                com.drateto.financelist.R.id.item_finance_grid_stock_change_status, com.drateto.financelist.R.id.item_finance_grid_stock_change_price,
                com.drateto.financelist.R.id.item_finance_grid_stock_range, com.drateto.financelist.R.id.diagram_layout));
    }

    @Test
    public void listPageModeGetsTrendBarsFromTheStrategyServer() throws Exception {
        // The strategy server is joined as LoginFlow's step 48 joins it.
        List<Integer> events = new CopyOnWriteArrayList<>();
        // The listener only records message codes and returns false for each of them.
        new com.drateto.loginflow.flow.LoginFlow(host, new com.drateto.loginflow.IFlowListener() {
            @Override
            public boolean event(android.os.Message message) {
                events.add(message.what);
                return false;
            }

            @Override
            public void onExit(String message) {
            }
        }).handleStatus((byte) 48);
        // Waits until NetworkManager reports the "ai" connection before the list that needs it is
        // shown.
        assertTrue(ConnectTestSupport.await(() -> com.drateto.network.NetworkManager.getInstance().isConnect("ai"), ConnectTestSupport.DEADLINE));
        BaseFinanceList list = show(6, "2330", "2317");
        assertTrue(ConnectTestSupport.await(() -> names(list).containsAll(java.util.Arrays.asList("台積電", "鴻海")), ConnectTestSupport.DEADLINE));
        // The tag selects the first page's RecyclerView.
        androidx.recyclerview.widget.RecyclerView page = list.getView().findViewWithTag("RecyclerView#0");
        com.drateto.financelist.view.FinanceDiagramAdapter adapter = (com.drateto.financelist.view.FinanceDiagramAdapter) page.getAdapter();
        assertTrue(ConnectTestSupport.await(() -> {
            for (Object o : adapter.getParentItemList()) {
                com.drateto.financelist.view.FinanceDiagramItem item = (com.drateto.financelist.view.FinanceDiagramItem) o;
                // Items without a stockItem are skipped, and the wait ends only when every stock
                // item has its trend data.
                if (item.stockItem != null && item.getTrendData() == null) {
                    return false;
                }
            }
            return true;
        }, ConnectTestSupport.DEADLINE));
        com.drateto.financelist.view.FinanceDiagramItem first = (com.drateto.financelist.view.FinanceDiagramItem) adapter.getParentItemList().get(0);
        assertEquals("2330", first.getTrendData().itemCode);
        // The interval name is read at the slot that DisplayLabels.sortOrder[2] picks.
        assertEquals("日", first.getTrendData().intervalName[com.drateto.variable.utility.DisplayLabels.sortOrder[2]]);
        ConnectTestSupport.assertShown(host, "finance-list-page", first(list.getView(), com.drateto.financelist.R.id.item_finance_grid_stock_name,
                com.drateto.financelist.R.id.item_finance_grid_stock_price, com.drateto.financelist.R.id.item_finance_grid_stock_change_price));
    }
}
