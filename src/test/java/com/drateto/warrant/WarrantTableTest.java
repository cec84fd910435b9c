/*
 * Mounts the warrant table fragment with a WarrantParameter in a Robolectric FragmentActivity
 * after a session login. It checks which warrant names the table shows for a name query, a
 * securities filter with paging, a type filter and header sorting. Names are gathered by walking
 * the view tree for the name-cell id, and shows polls until that list equals the expected one
 * exactly. Two tests use WarrantWebAfterView instead. One builds HTML from a template file written
 * to app storage. The other runs the login flow until its listener sees message code 35, then
 * checks the ranking HTML in the WebView and how link taps reach the listener.
 */
package com.drateto.warrant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.drateto.network.ConnectTestSupport;
import com.drateto.variable.object.WarrantParameter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The warrant table against the replacement's AClist/ACfilter after a member's login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WarrantTableTest {

    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        ConnectTestSupport.loginSession();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        ConnectTestSupport.shutdown();
    }

    /**
     * Passes the title and the serialized parameter as arguments; commitNow attaches the fragment
     * at once, so getView() is ready on return.
     */
    private BaseWarrant show(WarrantParameter parameter) {
        Bundle args = new Bundle();
        args.putString(BaseWarrant.TAG_TITLE, "權證");
        args.putSerializable(BaseWarrant.TAG_PARAMETER, parameter);
        BaseWarrant warrant = new BaseWarrant();
        warrant.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, warrant).commitNow();
        return warrant;
    }

    /**
     * Depth-first, pre-order walk that appends every view with the given id, the root included, so
     * the list follows layout order and the table rows come out top to bottom.
     */
    private static void collect(View root, int id, List<View> out) {
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), id, out);
            }
        }
    }

    private static List<View> nameViews(BaseWarrant warrant) {
        List<View> views = new ArrayList<>();
        collect(warrant.getView(), R.id.list_item_stock_warrant_list_column_name, views);
        return views;
    }

    /** The warrant names the table shows, top to bottom. */
    private static List<String> names(BaseWarrant warrant) {
        List<String> names = new ArrayList<>();
        for (View v : nameViews(warrant)) {
            // Line breaks are removed, so a name wrapped as "A\nB" compares as "AB".
            names.add(((TextView) v).getText().toString().replace("\n", ""));
        }
        return names;
    }

    private static boolean shows(BaseWarrant warrant, String... expected) throws InterruptedException {
        // Passes only when the shown names equal expected exactly, in the same order and with
        // nothing extra, before the deadline.
        return ConnectTestSupport.await(() -> names(warrant).equals(Arrays.asList(expected)), ConnectTestSupport.DEADLINE);
    }

    @Test
    public void queryByNameListsTheWarrantsOfThatStockAndTheirClickReachesTheListener() throws Exception {
        WarrantParameter parameter = new WarrantParameter();
        parameter.setQueryStockName("鴻海");
        BaseWarrant warrant = show(parameter);
        List<String> clicks = new CopyOnWriteArrayList<>();
        // The listener is set after the fragment is attached; the row click below comes later, so
        // it is still recorded.
        warrant.setEventListener(new BaseWarrant.IeventListener() {
            @Override
            public void onCallBackEvent(String data) {
            }

            @Override
            public void onItemClick(String productCode, String productName) {
                clicks.add(productCode + " " + productName);
            }
        });
        // The failure message is evaluated before shows starts waiting, so it holds the names as
        // they were then, not at the deadline.
        assertTrue(names(warrant).toString(), shows(warrant, "鴻海元大5C購01", "鴻海群益5D售02"));
        List<View> cells = new ArrayList<>(nameViews(warrant));
        // Name cells first, then the right-hand data cells, are handed to assertShown in that
        // order.
        collect(warrant.getView(), R.id.list_item_stock_warrant_list_right_data_textview, cells);
        ConnectTestSupport.assertShown(host, "warrant-table", cells.toArray(new View[0]));
        nameViews(warrant).get(1).performClick();
        // The listener gets the product code and the name joined by one space; the second row's
        // code is 03115P.
        assertEquals(Arrays.asList("03115P 鴻海群益5D售02"), clicks);
    }

    @Test
    public void filterPagesForwardAndBack() throws Exception {
        WarrantParameter parameter = new WarrantParameter();
        parameter.setSecurities("2330");
        // With PCNT 2 the first reply holds two of the three 2330 warrants; nextPage brings the
        // third, and returnPage brings back the first two.
        parameter.setPCNT(2);
        BaseWarrant warrant = show(parameter);
        assertTrue(names(warrant).toString(), shows(warrant, "台積電元大5A購01", "台積電凱基5B購02"));
        warrant.nextPage();
        assertTrue(names(warrant).toString(), shows(warrant, "台積電統一5A售01"));
        // the second reply keeps one header title a column
        assertEquals(com.drateto.widget.object.StockWarrant.WARRANT_COLUMN.length,
                ((ViewGroup) warrant.getView().findViewById(R.id.warrant_list_title_column_data)).getChildCount());
        warrant.returnPage();
        assertTrue(names(warrant).toString(), shows(warrant, "台積電元大5A購01", "台積電凱基5B購02"));
    }

    @Test
    public void filterByTypeKeepsOnlyPuts() throws Exception {
        WarrantParameter parameter = new WarrantParameter();
        // Type 2 leaves the two put warrants, one for each stock.
        parameter.setType(2);
        BaseWarrant warrant = show(parameter);
        assertTrue(names(warrant).toString(), shows(warrant, "台積電統一5A售01", "鴻海群益5D售02"));
    }

    @Test
    public void headerTapSortsByThatColumnAndASecondTapReverses() throws Exception {
        WarrantParameter parameter = new WarrantParameter();
        parameter.setSecurities("2330");
        BaseWarrant warrant = show(parameter);
        assertTrue(shows(warrant, "台積電元大5A購01", "台積電凱基5B購02", "台積電統一5A售01"));
        // The header cell is found by its tag, topTitle_9.
        View strikeHeader = warrant.getView().findViewWithTag("topTitle_9");
        strikeHeader.performClick();
        // The first tap moves the 5B warrant ahead of the 5A one, with the third warrant last; the
        // second tap gives the exact reverse of that order.
        assertTrue(names(warrant).toString(), shows(warrant, "台積電凱基5B購02", "台積電元大5A購01", "台積電統一5A售01"));
        strikeHeader.performClick();
        assertTrue(names(warrant).toString(), shows(warrant, "台積電統一5A售01", "台積電元大5A購01", "台積電凱基5B購02"));
    }

    @Test
    public void templateTextAfterAnUnclosedFieldMarkIsKept() throws Exception {
        // Mode 0 is Context.MODE_PRIVATE, so T.lst in the app's files directory is replaced on
        // each run.
        try (java.io.FileOutputStream out = host.openFileOutput("T.lst", 0)) {
            // Three 0x1F marks: the text between the first two is dropped, and the C after the
            // unpaired third mark is kept, giving <p>ABC</p>.
            out.write("<p>A\u001fx\u001fB\u001fC</p>".getBytes("UTF-8"));
        }
        WarrantWebAfterView page = new WarrantWebAfterView();
        // The page is never attached, so its activity field is set by reflection for generatePage
        // to read the file.
        org.robolectric.util.ReflectionHelpers.setField(page, "activity", host);
        assertTrue(page.generatePage("T.lst").endsWith("<p>ABC</p></body></html>"));
    }

    @Test
    public void hotWarrantRankingPageShowsTheRankedWarrantsAndPassesLinkClicks() throws Exception {
        // The page templates arrive with the init downloads, which DratetoFinance starts from step 2.
        List<Integer> events = new CopyOnWriteArrayList<>();
        // Starts the login flow at status 2 and records every message code its listener receives.
        new com.drateto.loginflow.flow.LoginFlow(host, new com.drateto.loginflow.IFlowListener() {
            @Override
            public boolean event(android.os.Message message) {
                events.add(message.what);
                return false;
            }

            @Override
            public void onExit(String message) {
            }
        }).handleStatus((byte) 2);
        // The page is built only after message code 35 has been seen.
        assertTrue(ConnectTestSupport.await(() -> events.contains(35), ConnectTestSupport.DEADLINE));
        Bundle args = new Bundle();
        // The page is chosen by function item, name and id; stkID is left empty.
        args.putString("functionItem", "H_5COLS");
        args.putString("functionName", "認售成交量");
        args.putString("functionID", "WF05");
        args.putString("stkID", "");
        WarrantWebAfterView page = new WarrantWebAfterView();
        page.setArguments(args);
        List<String> clicks = new CopyOnWriteArrayList<>();
        // Each link tap the page passes on is appended to clicks.
        page.setItemClickListener(clicks::add);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The page's menu: the group's pages from the configuration.
        page.getWarrantHotRank();
        // getWarrantHotRank fills the menu lists; the entry at index 4 must carry this page's id,
        // item and name.
        assertEquals("WF05", page.getFunctionIDs().get(4));
        assertEquals("H_5COLS", page.getFunctionItems().get(4));
        assertEquals("認售成交量", page.getFunctionNames().get(4));

        // The private webView is read by reflection; its shadow records the last
        // loadDataWithBaseURL call.
        android.webkit.WebView web = org.robolectric.util.ReflectionHelpers.getField(page, "webView");
        org.robolectric.shadows.ShadowWebView shadow = org.robolectric.Shadows.shadowOf(web);
        assertTrue(ConnectTestSupport.await(() -> shadow.getLastLoadDataWithBaseURL() != null, ConnectTestSupport.DEADLINE));
        String html = shadow.getLastLoadDataWithBaseURL().data;
        // Puts only, most traded first.
        assertTrue(html, html.contains("<h3>認售成交量</h3>"));
        assertTrue(html, html.indexOf("台積電統一5A售01") > 0 && html.indexOf("台積電統一5A售01") < html.indexOf("鴻海群益5D售02"));
        assertTrue(html, !html.contains("購0"));
        // Each row links with an href of the form prefix,code, here 02,03078P.
        assertTrue(html, html.contains("href=\"02,03078P\""));

        // Taps are simulated by giving the client the base URL plus the link; for both the 02 and
        // the 01 prefix, only the part after the comma reaches the listener.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, shadow.getLastLoadDataWithBaseURL().baseUrl + "02,03078P");
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, shadow.getLastLoadDataWithBaseURL().baseUrl + "01,2317");
        assertEquals(Arrays.asList("03078P", "2317"), clicks);
    }
}
