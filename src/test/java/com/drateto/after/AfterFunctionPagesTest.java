/*
 * Opens the content container once for each function ID, using stock 2330 for stock pages and
 * warrant 03056P for warrant pages, and checks three things: the page fills rows from the
 * replacement server's data, its first row contains the expected text, and at a 360×640 xxhdpi
 * size with native graphics its filled views are drawn. rows, firstRow, filled and texts walk a
 * page's view tree, and AfterMenuTest reuses filled. Every page's failure, thrown errors included,
 * is collected into one list that must come out empty, so a single run reports all failing pages.
 */
package com.drateto.after;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.drateto.network.ConnectTestSupport;
import com.drateto.variable.object.STKItem;
import com.drateto.widget.DratetoViewPagerFinance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Every function page of the container opened for a stock (or warrant) of the RDX replacement's data shows its first row as computed from that data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AfterFunctionPagesTest {

    private AppCompatActivity activity;
    private BaseStockInfoContentFullScreen container;

    @Before
    public void setUp() throws Exception {
        // Each test opens its own TACO session, and tearDown closes it, so every page opened by
        // open() talks to the same session.
        ConnectTestSupport.tacoSession();
    }

    @After
    public void tearDown() {
        ConnectTestSupport.shutdown();
    }

    private Fragment open(String code, String functionId) throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // Each open() builds a new activity and overwrites the activity and container fields; the
        // earlier activities are left as they are.
        activity = controller.setup().get();
        STKItem stk = new STKItem();
        stk.code = code;
        // The product list in market.json supplies the stock's type and market; if no product
        // matches, both fields stay unset, and if the code appears more than once, the last match
        // wins.
        for (com.google.gson.JsonElement p : replacement.Servers.readJson("market.json").getAsJsonArray("products")) {
            if (p.getAsJsonObject().get("code").getAsString().equals(code)) {
                stk.type = p.getAsJsonObject().get("type").getAsString();
                stk.marketType = p.getAsJsonObject().get("market").getAsString();
            }
        }
        Bundle arguments = new Bundle();
        arguments.putParcelable("sktItem", stk);
        arguments.putString("stkID", code);
        arguments.putString("functionID", functionId);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, BaseStockInfoContentFullScreen.class, arguments, "after").commitNow();
        container = (BaseStockInfoContentFullScreen) activity.getSupportFragmentManager().findFragmentByTag("after");
        // Waits until the pager has created its current page and that page has a view, because
        // callers read page().getView() right away.
        assertTrue(ConnectTestSupport.await(() -> page() != null && page().getView() != null, ConnectTestSupport.DEADLINE));
        return page();
    }

    private Fragment page() {
        DratetoViewPagerFinance pager = container.getView().findViewById(R.id.viewpager);
        // Uses the same FragmentPagerAdapter tag scheme as the other tests,
        // "android:switcher:<pager id>:<position>".
        return container.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pager.getCurrentItem());
    }

    /** The rows of the page's lists (groups and children of expandable ones). */
    static int rows(View view) {
        int n = 0;
        // An expandable list counts each group plus its children; for example, groups with 3 and 0
        // children give (1+3)+(1+0)=5.
        if (view instanceof ExpandableListView && ((ExpandableListView) view).getExpandableListAdapter() != null) {
            android.widget.ExpandableListAdapter a = ((ExpandableListView) view).getExpandableListAdapter();
            for (int g = 0; g < a.getGroupCount(); g++) n += 1 + a.getChildrenCount(g);
        } else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            n += ((AdapterView<?>) view).getAdapter().getCount();
        }
        // An AdapterView is also a ViewGroup, so the walk goes on into its laid-out rows and also
        // counts any list nested inside them.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) n += rows(((ViewGroup) view).getChildAt(i));
        }
        return n;
    }

    /** The texts of the first row of the page's first filled list (the first group of an expandable one). */
    static String firstRow(View view) {
        if (view instanceof ExpandableListView && ((ExpandableListView) view).getExpandableListAdapter() != null
                && ((ExpandableListView) view).getExpandableListAdapter().getGroupCount() > 0) {
            ExpandableListView list = (ExpandableListView) view;
            // Builds fresh views for group 0 and its child 0 (null convertView) and joins their
            // texts, so the expected text can come from either one.
            return texts(list.getExpandableListAdapter().getGroupView(0, true, null, list))
                    + texts(list.getExpandableListAdapter().getChildView(0, 0, false, null, list));
        } else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null && ((AdapterView<?>) view).getAdapter().getCount() > 0) {
            // A plain adapter view gives its first row, built fresh from the adapter rather than
            // taken from what is laid out.
            return texts(((AdapterView<?>) view).getAdapter().getView(0, null, (ViewGroup) view));
        }
        if (view instanceof ViewGroup) {
            // Searches depth first in child order, and the first list that has at least one row
            // decides the result.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String row = firstRow(((ViewGroup) view).getChildAt(i));
                if (row != null) return row;
            }
        }
        return null;
    }

    /**
     * The views of a laid-out page that hold what the code filled in: its texts (of a list, the first row's), the
     * charts (views of the SDK's own classes) and the containers the code adds a chart to.
     */
    static List<View> filled(View view, List<View> found) {
        // A view that is not shown is skipped together with everything inside it.
        if (!view.isShown()) return found;
        if (view instanceof android.widget.TextView) {
            if (((android.widget.TextView) view).getText().length() > 0) found.add(view);
        } else if (view.getClass().getName().startsWith("com.drateto.widget.nativeafter")) {
            found.add(view);
        } else if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            ViewGroup group = (ViewGroup) view;
            // A container whose first child is such a chart is recorded as well, as the place the
            // code added the chart to.
            if (group.getChildAt(0).getClass().getName().startsWith("com.drateto.widget.nativeafter")) found.add(group);
            // For an AdapterView only child 0, the first laid-out row, is walked, so the check
            // covers one row rather than every row.
            for (int i = 0; i < (view instanceof AdapterView ? 1 : group.getChildCount()); i++) filled(group.getChildAt(i), found);
        }
        return found;
    }

    private static String texts(View view) {
        // A TextView, including subclasses such as Button, ends the walk and adds its text
        // followed by "|".
        if (view instanceof android.widget.TextView) return ((android.widget.TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            // The texts are joined depth first; for example, a row of three TextViews reading
            // 2024/12/31, 60 and 8 becomes "2024/12/31|60|8|", which is the n07 entry below.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** What the first row of each page shows, computed from the replacement's data for 2330 and the warrant 03056P. */
    private static final java.util.Map<String, String> FIRST_ROW = java.util.Map.ofEntries(
            java.util.Map.entry("n20", "台灣積體電路製造股份有限公司"), java.util.Map.entry("n01", "1016.25"),
            java.util.Map.entry("n25", "台積電元大5A購01"), java.util.Map.entry("n24", "董事會決議"),
            java.util.Map.entry("n26", "外資"), java.util.Map.entry("n06", "-1980"), java.util.Map.entry("n07", "2024/12/31|60|8|"),
            java.util.Map.entry("n13", "元大"), java.util.Map.entry("n08", "-1170"), java.util.Map.entry("n21", "87.35"),
            java.util.Map.entry("n27", "魏哲家"), java.util.Map.entry("n14", "1-999股"), java.util.Map.entry("n09", "曾繁城"),
            java.util.Map.entry("n10", "曾繁城"), java.util.Map.entry("n11", "480~760"), java.util.Map.entry("n15", "2024/12|278163|1000|"),
            java.util.Map.entry("n04", "晶圓"), java.util.Map.entry("n16", "2024Q4"), java.util.Map.entry("n17", "2024Q4"),
            java.util.Map.entry("n18", "2024Q4"), java.util.Map.entry("n19", "2024Q4"), java.util.Map.entry("n22", "2024Q4"),
            java.util.Map.entry("n23", "2024Q4"), java.util.Map.entry("n05", "采鈺科技"), java.util.Map.entry("S2", "2.50"),
            java.util.Map.entry("S5", "-30"), java.util.Map.entry("S8", "03056P"), java.util.Map.entry("S11", "凱基"));

    /** The other tabs of the pages n06, n07, n15, n16, n19 and n22, each showing its own chart, header or list. */
    private static final java.util.Map<String, int[]> OTHER_TABS = java.util.Map.of(
            "n06", new int[]{R.id.hold}, "n07", new int[]{R.id.hold, R.id.ratio}, "n15", new int[]{R.id.the_year},
            "n16", new int[]{R.id.the_year}, "n19", new int[]{R.id.the_year}, "n22", new int[]{R.id.the_year});

    /**
     * Pages n02 and n03 have no FIRST_ROW entry, so for them only having rows, and being drawn, is
     * checked.
     */
    @Test
    public void everyFunctionPageShowsRowsFromTheReplacement() throws Exception {
        // Each page is matched against FIRST_ROW with contains, so an entry only has to appear
        // somewhere in that page's first row.
        String[] stockPages = {"n20", "n01", "n02", "n03", "n25", "n24", "n26", "n06", "n07", "n13", "n08", "n21", "n27", "n14",
                "n09", "n10", "n11", "n15", "n04", "n16", "n17", "n18", "n19", "n22", "n23", "n05"};
        String[] warrantPages = {"S2", "S5", "S8", "S11"};
        List<String> empty = new ArrayList<>();
        for (String[] pages : new String[][]{stockPages, warrantPages}) {
            for (String code : pages) {
                try {
                    // Comparing the arrays by identity (==) tells which array is being looped
                    // over, and so whether to open the stock or the warrant.
                    Fragment page = open(pages == stockPages ? "2330" : "03056P", code);
                    boolean shown = ConnectTestSupport.await(() -> {
                        // Running the main looper on every poll lets work posted by the page, such
                        // as adapter updates, happen while the test waits.
                        ShadowLooper.idleMainLooper();
                        return rows(page.getView()) > 0;
                    }, 8000);
                    String row = firstRow(page.getView());
                    // A page with no rows is recorded by its class name; a page whose first row
                    // does not contain the expected text is recorded with what it showed.
                    if (!shown) empty.add(code + ":" + page.getClass().getSimpleName());
                    else if (FIRST_ROW.containsKey(code) && (row == null || !row.contains(FIRST_ROW.get(code)))) empty.add(code + " shows " + row);
                    else {
                        // At a phone's size, what the page filled is drawn at a size that holds it, not under the not-supported view.
                        ConnectTestSupport.assertShown(activity, code);
                        // Passes the views found by filled, so ConnectTestSupport checks that each
                        // of them is drawn.
                        ConnectTestSupport.assertShown(activity, code, filled(page.getView(), new ArrayList<>()).toArray(new View[0]));
                        if (container.getView().findViewById(R.id.view_not_support).isShown()) empty.add(code + " under the not-supported view");
                        View noData = page.getView().findViewById(R.id.no_data_text);
                        // A no-data text is recorded only when it shows next to rows that were
                        // already found.
                        if (noData != null && noData.isShown()) empty.add(code + " shows its no-data text beside its rows");
                        if (code.equals("n14")) {
                            // The ownership chart (統計圖) with the chosen class's count and rate under it.
                            page.getView().findViewById(R.id.the_year).performClick();
                            ConnectTestSupport.await(() -> page.getView().findViewById(R.id.statistics_layout).isShown(), ConnectTestSupport.DEADLINE);
                            ConnectTestSupport.assertShown(activity, "n14-chart", page.getView().findViewById(R.id.statistics_layout),
                                    page.getView().findViewById(R.id.item_conten_count), page.getView().findViewById(R.id.item_conten_rate));
                        }
                        // The page's other tab (holdings, ratio, yearly figures) at a phone's size as well.
                        for (int tab : OTHER_TABS.getOrDefault(code, new int[0])) {
                            // Each listed tab is clicked in turn and checked after its own rows
                            // appear, the same way the first tab was checked.
                            page.getView().findViewById(tab).performClick();
                            ConnectTestSupport.await(() -> {
                                ShadowLooper.idleMainLooper();
                                return rows(page.getView()) > 0;
                            }, ConnectTestSupport.DEADLINE);
                            ConnectTestSupport.assertShown(activity, code + "-" + page.getResources().getResourceEntryName(tab));
                            ConnectTestSupport.assertShown(activity, code + "-" + page.getResources().getResourceEntryName(tab),
                                    filled(page.getView(), new ArrayList<>()).toArray(new View[0]));
                        }
                    }
                } catch (Throwable e) {
                    // Records the first stack frame inside com.drateto classes, falling back to
                    // the top frame, or to null if the trace is empty, so each failure points into
                    // the code under test.
                    StackTraceElement at = e.getStackTrace().length > 0 ? e.getStackTrace()[0] : null;
                    for (StackTraceElement el : e.getStackTrace()) if (el.getClassName().startsWith("com.drateto")) { at = el; break; }
                    empty.add(code + ":" + e + " at " + at);
                }
            }
        }
        // Comparing against an empty list makes the failure message list every entry that was
        // recorded.
        assertEquals("pages without rows", new ArrayList<String>(), empty);
    }
}
