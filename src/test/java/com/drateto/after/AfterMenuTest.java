/*
 * Hosts BaseStockInfoMenuV2 in a bare activity with a stock item and the ID of the container the
 * menu opens pages into. It checks how configured groups become pager pages, how the menu handles
 * a stock change, and that tapping a function name replaces the menu with
 * BaseStockInfoContentFullScreen on that function's chip page. listStartingWith finds a menu list
 * by the text of its first row. Each test opens a TACO session in setUp and shuts it down in
 * tearDown.
 */
package com.drateto.after;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.drateto.after.adjornal.ChipFragment;
import com.drateto.network.ConnectTestSupport;
import com.drateto.variable.object.STKItem;
import com.drateto.widget.DratetoViewPagerFinance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The after-market menu: a tapped function name opens the content container on that function's page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AfterMenuTest {

    @Before
    public void setUp() throws Exception {
        ConnectTestSupport.tacoSession();
    }

    @After
    public void tearDown() {
        ConnectTestSupport.shutdown();
    }

    /** The menu list whose first row reads name. */
    private static ListView listStartingWith(View view, String name) {
        // Looks only at ListViews that have at least one row; a ListView whose first row does not
        // match returns null without searching inside it.
        if (view instanceof ListView && ((ListView) view).getAdapter().getCount() > 0) {
            // The row is built fresh from the adapter, so the match does not depend on which rows
            // are laid out.
            View row = ((ListView) view).getAdapter().getView(0, null, (ListView) view);
            return name.equals(((TextView) row.findViewById(R.id.item)).getText().toString()) ? (ListView) view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listStartingWith(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aStockWithTwoGroupsShowsBothAndTakesAStockChange() throws Exception {
        java.util.Properties config = com.drateto.variable.utility.CommonUtility.getConfigProperties(
                org.robolectric.RuntimeEnvironment.getApplication());
        // For stock 2317 these properties set two groups, with codes and names in matching order:
        // AFTER_BASE as 基本 and AFTER_CHIP as 籌碼.
        config.setProperty("2317_DETAIL_MENU_V3_Code", "AFTER_BASE,AFTER_CHIP");
        config.setProperty("2317_DETAIL_MENU_V3_Name", "基本,籌碼");
        // The properties are removed in finally, so they are cleared whether or not the assertions
        // pass.
        try {
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            STKItem stk = new STKItem();
            stk.code = "2317";
            stk.type = "01";
            stk.marketType = "01";
            Bundle arguments = new Bundle();
            arguments.putParcelable("sktItem", stk);
            // container_id is the view the menu later puts the content container into, here the
            // same content view the menu sits in.
            arguments.putInt("container_id", android.R.id.content);
            activity.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, BaseStockInfoMenuV2.class, arguments, "menu").commitNow();
            BaseStockInfoMenuV2 menu = (BaseStockInfoMenuV2) activity.getSupportFragmentManager().findFragmentByTag("menu");
            // Running the main looper lets the menu finish the setup it posted before the pager is
            // read.
            ShadowLooper.idleMainLooper();
            DratetoViewPagerFinance pager = menu.getView().findViewById(R.id.viewpager);
            assertEquals(2, pager.getAdapter().getCount());
            // The configured order 基本,籌碼 is shown as 籌碼,基本, because the first configured group
            // goes last.
            assertEquals("籌碼", pager.getAdapter().getPageTitle(0).toString());
            assertEquals("基本", pager.getAdapter().getPageTitle(1).toString());
            // the name bar is not shown, and the host hands the menu a stock change
            menu.changeStock();
            ShadowLooper.idleMainLooper();
            // After the change the chip group's list, starting with 籌碼分布, is still in the pager.
            assertTrue(listStartingWith(menu.getView().findViewById(R.id.viewpager), "籌碼分布") != null);
        } finally {
            config.remove("2317_DETAIL_MENU_V3_Code");
            config.remove("2317_DETAIL_MENU_V3_Name");
        }
    }

    @Test
    public void tappingAMenuNameOpensItsPage() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        STKItem stk = new STKItem();
        stk.code = "2330";
        stk.type = "01";
        stk.marketType = "01";
        Bundle arguments = new Bundle();
        arguments.putParcelable("sktItem", stk);
        arguments.putInt("container_id", android.R.id.content);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, BaseStockInfoMenuV2.class, arguments, "menu").commitNow();
        Fragment menu = activity.getSupportFragmentManager().findFragmentByTag("menu");
        ShadowLooper.idleMainLooper();
        // The groups are rotated (the first configured one last), so the chip group opens first.
        ListView names = listStartingWith(menu.getView().findViewById(R.id.viewpager), "籌碼分布");
        assertTrue(names != null);
        // At a phone's size the menu's names are drawn, not the not-supported view.
        ConnectTestSupport.assertShown(activity, "after-menu");
        // The filled views of the name list are checked as well, so the names themselves are
        // drawn, not just the layout.
        ConnectTestSupport.assertShown(activity, "after-menu", AfterFunctionPagesTest.filled(names, new java.util.ArrayList<>()).toArray(new View[0]));
        assertTrue(!menu.getView().findViewById(R.id.view_not_support).isShown());
        View row = names.getAdapter().getView(0, null, names);

        // Clicking position 0 opens the first name's function, which the next lines show is n26.
        names.performItemClick(row, 0, 0);
        ShadowLooper.idleMainLooper();
        // The content container has replaced the menu in the view given as container_id.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(shown instanceof BaseStockInfoContentFullScreen);
        assertEquals("n26", shown.getArguments().getString("functionID"));
        DratetoViewPagerFinance pager = shown.getView().findViewById(R.id.viewpager);
        // The chip page is created asynchronously, so the test waits up to 5000 ms for the pager's
        // current page to be a ChipFragment.
        assertTrue(ConnectTestSupport.await(() -> shown.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pager.getCurrentItem()) instanceof ChipFragment, 5000));
        Fragment chip = shown.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pager.getCurrentItem());
        ListView rows = chip.getView().findViewById(R.id.basedata_listview);
        // The chip page's list reaches 5 rows, as in AfterContainerTest, because the data comes
        // from the same session.
        assertTrue(ConnectTestSupport.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5, ConnectTestSupport.DEADLINE));
        // The item page at a phone's size: its chart, header and rows are drawn.
        ConnectTestSupport.assertShown(activity, "after-menu-item");
        // This check covers the chip page's filled views: its chart, header and first row.
        ConnectTestSupport.assertShown(activity, "after-menu-item", AfterFunctionPagesTest.filled(chip.getView(), new java.util.ArrayList<>()).toArray(new View[0]));
        assertTrue(!shown.getView().findViewById(R.id.view_not_support).isShown());
    }
}
