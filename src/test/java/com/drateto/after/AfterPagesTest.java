/*
 * Opens the after-market container in Robolectric for a stock code and a function id, then checks
 * which page class the pager shows and what its list holds. open builds a fresh activity on each
 * call, waits for the pager's current page to exist with a view, and returns it. page looks that
 * page up in the latest container by the tag FragmentPagerAdapter gives its items. The test
 * session is started before each test and shut down after it.
 */
package com.drateto.after;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.drateto.after.adjornal.DividendListFragment;
import com.drateto.after.adjornal.YearlyDividendFragment;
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

/** After-market pages opened in the container for a function id, filled from the RDX replacement. */
@RunWith(RobolectricTestRunner.class)
public class AfterPagesTest {

    /**
     * Replaced on every open, so later page calls refer to the most recent container.
     */
    private BaseStockInfoContentFullScreen container;

    @Before
    public void setUp() throws Exception {
        ConnectTestSupport.tacoSession();
    }

    @After
    public void tearDown() {
        ConnectTestSupport.shutdown();
    }

    private Fragment open(String code, String functionId) throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup creates the activity, because AppCompat widgets need an
        // AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        AppCompatActivity activity = controller.setup().get();
        STKItem stk = new STKItem();
        stk.code = code;
        Bundle arguments = new Bundle();
        arguments.putParcelable("sktItem", stk);
        arguments.putString("stkID", code);
        arguments.putString("functionID", functionId);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, BaseStockInfoContentFullScreen.class, arguments, "after").commitNow();
        container = (BaseStockInfoContentFullScreen) activity.getSupportFragmentManager().findFragmentByTag("after");
        // Both the page and its view are checked, since the pager may add the fragment before its
        // view is created.
        assertTrue(ConnectTestSupport.await(() -> page() != null && page().getView() != null, ConnectTestSupport.DEADLINE));
        return page();
    }

    /**
     * Reads the pager's current item on each call, so it follows any page change.
     */
    private Fragment page() {
        DratetoViewPagerFinance pager = container.getView().findViewById(R.id.viewpager);
        return container.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pager.getCurrentItem());
    }

    private ListView list(Fragment page) {
        return page.getView().findViewById(R.id.basedata_listview);
    }

    @Test
    public void dividendPagesListTheYearsNewestFirst() throws Exception {
        // n02 must show the yearly dividend page, whose list holds four years with the newest
        // first and its total given to two decimals.
        Fragment yearly = open("2330", "n02");
        assertTrue(yearly instanceof YearlyDividendFragment);
        assertTrue(ConnectTestSupport.await(() -> list(yearly).getAdapter() != null && list(yearly).getAdapter().getCount() == 4, ConnectTestSupport.DEADLINE));
        View newest = list(yearly).getAdapter().getView(0, null, list(yearly));
        assertEquals("2024", ((android.widget.TextView) newest.findViewById(R.id.item_year)).getText().toString());
        assertEquals("14.00", ((android.widget.TextView) newest.findViewById(R.id.item_total)).getText().toString());

        // A second open adds a new container in a new activity. yearly still refers to its own
        // fragment, while n03 must show a dividend list of three entries.
        Fragment exRight = open("2317", "n03");
        assertTrue(exRight instanceof DividendListFragment);
        assertTrue(ConnectTestSupport.await(() -> list(exRight).getAdapter() != null && list(exRight).getAdapter().getCount() == 3, ConnectTestSupport.DEADLINE));
    }

    @Test
    public void stockWithoutAfterMarketDataShowsTheNoDataText() throws Exception {
        // For this stock code, the yearly page must end with the no-data text visible.
        Fragment yearly = open("2603", "n02");
        View noData = yearly.getView().findViewById(R.id.no_data_text);
        assertTrue(ConnectTestSupport.await(() -> noData.getVisibility() == View.VISIBLE, ConnectTestSupport.DEADLINE));
    }
}
