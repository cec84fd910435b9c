/*
 * Hosts BaseStockInfoContentFullScreen in a bare AppCompatActivity, with the stock item, stock ID
 * and function ID set up in setUp, and checks its group buttons, tab pager, name menu and two
 * lifecycle edge cases. setUp opens a TACO session through ConnectTestSupport before the fragment
 * is added, and tearDown shuts that session down, so every page the container builds loads its
 * data from that session. Pages fill asynchronously, so checks poll with ConnectTestSupport.await
 * until a deadline. currentPage and listRows read the pager's shown page and that page's list
 * size.
 */
package com.drateto.after;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.drateto.after.adjornal.ChipFragment;
import com.drateto.after.adjornal.MonthlyIncomeFragment;
import com.drateto.network.ConnectTestSupport;
import com.drateto.variable.object.STKItem;
import com.drateto.widget.DratetoViewPagerFinance;
import com.drateto.widget.SmartTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The after-market container hosted as the after-trade overlay hosts it (sktItem, stkID,
 * functionID), with its pages asking the RDX replacement over TACO.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterContainerTest {

    private AppCompatActivity activity;
    private BaseStockInfoContentFullScreen container;

    @Before
    public void setUp() throws Exception {
        // The session must exist before the fragment is committed, because the container starts
        // its requests as soon as it is created.
        ConnectTestSupport.tacoSession();

        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // AppCompat widgets need an AppCompat theme, and the theme has to be set before setup()
        // creates the activity's views.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        activity = controller.setup().get();
        STKItem stk = new STKItem();
        stk.code = "2330";
        stk.name = "台積電";
        Bundle arguments = new Bundle();
        arguments.putParcelable("sktItem", stk);
        arguments.putString("stkID", stk.code);
        // Function ID n26 picks the page the container opens; the first test shows that this is
        // the chip page (ChipFragment) of the chip group.
        arguments.putString("functionID", "n26");
        // commitNow runs the transaction at once, so the container's view exists when the next
        // line looks the fragment up by its tag.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, BaseStockInfoContentFullScreen.class, arguments, "after")
                .commitNow();
        container = (BaseStockInfoContentFullScreen) activity.getSupportFragmentManager().findFragmentByTag("after");
    }

    @After
    public void tearDown() {
        ConnectTestSupport.shutdown();
    }

    private Fragment currentPage() {
        // Returns null until the pager has created the fragment at its current position, so
        // callers poll rather than read it once.
        DratetoViewPagerFinance pager = container.getView().findViewById(R.id.viewpager);
        // FragmentPagerAdapter tags each page it creates as "android:switcher:<pager
        // id>:<position>", so this tag finds the page currently on screen.
        return container.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pager.getCurrentItem());
    }

    private int listRows(Fragment page) {
        ListView list = page.getView().findViewById(R.id.basedata_listview);
        // A list with no adapter yet counts as 0 rows, so a waiting condition keeps polling
        // instead of throwing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void opensTheChipPageOfTheStockWithThreeGroupsAndItsTabs() throws Exception {
        View root = container.getView();
        assertEquals("籌碼", ((TextView) root.findViewById(R.id.btn_bargaining_chip)).getText().toString());
        assertEquals("財務", ((TextView) root.findViewById(R.id.btn_finance)).getText().toString());
        assertEquals("基本", ((TextView) root.findViewById(R.id.btn_base)).getText().toString());
        SmartTabLayout tabs = root.findViewById(R.id.drateto_tabs);
        // The chip group has 11 tabs; the wait also needs the current page to exist, because the
        // next line reads it without checking.
        assertTrue(ConnectTestSupport.await(() -> tabs.getTabCount() == 11 && currentPage() != null, ConnectTestSupport.DEADLINE));

        Fragment chip = currentPage();
        assertTrue(chip instanceof ChipFragment);
        // The chip page shows 5 rows once its data arrives, and the header gives the total issued
        // share count from the same response.
        assertTrue(ConnectTestSupport.await(() -> listRows(chip) == 5, ConnectTestSupport.DEADLINE));
        assertEquals("總發行張數 25932000", ((TextView) chip.getView().findViewById(R.id.total_hold)).getText().toString());
    }

    @Test
    public void groupButtonRebuildsThePagerWithThatGroupsPages() throws Exception {
        View root = container.getView();
        SmartTabLayout tabs = root.findViewById(R.id.drateto_tabs);
        assertTrue(ConnectTestSupport.await(() -> tabs.getTabCount() == 11, ConnectTestSupport.DEADLINE));
        // Tapping the finance group replaces the pager's pages with that group's pages, which is 9
        // tabs, starting with monthly income.
        root.findViewById(R.id.btn_finance).performClick();
        assertTrue(ConnectTestSupport.await(() -> tabs.getTabCount() == 9 && currentPage() instanceof MonthlyIncomeFragment, ConnectTestSupport.DEADLINE));
        assertEquals("月營收", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(com.drateto.widget.R.id.text)).getText().toString());
    }

    @Test
    public void nameMenuListsTheStockShown() throws Exception {
        View menu = container.getView().findViewById(R.id.stock_detail_name_code_menu);
        menu.performClick();
        // popupWindow is a private field of the container, so it is read through reflection.
        android.widget.ListPopupWindow popup = (android.widget.ListPopupWindow) getField("popupWindow");
        assertTrue(popup.isShowing());
        // The menu lists only the one stock the container was opened with, 2330.
        assertEquals(1, popup.getListView().getAdapter().getCount());
        assertEquals("2330", ((STKItem) popup.getListView().getAdapter().getItem(0)).code);
    }

    @Test
    public void aPickerClosedWithoutAResultAndALeaveBeforeThePageRefreshDoNotCrash() throws Exception {
        // a picker closed with back answers with no intent
        container.onActivityResult(1004, android.app.Activity.RESULT_CANCELED, null);
        // Request codes 1004 and 1031 arrive with RESULT_CANCELED and a null intent, which is what
        // a picker returns when it is closed with back; the test passes if neither call throws.
        container.onActivityResult(1031, android.app.Activity.RESULT_CANCELED, null);
        // left within the 100 ms the container waits before refreshing its page
        activity.getSupportFragmentManager().beginTransaction().remove(container).commitNow();
        // Running the main looper for one second runs the refresh that was posted 100 ms later,
        // now after the fragment has been removed.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(!container.isAdded());
    }

    private Object getField(String name) throws Exception {
        // getDeclaredField only finds fields declared on this exact class, not inherited ones.
        java.lang.reflect.Field f = BaseStockInfoContentFullScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(container);
    }
}
