package com.drateto.after;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.drateto.after.adjornal.AdJornalFragment;
import com.drateto.after.popup.StockPopups;
import com.drateto.network.ConnectTestSupport;
import com.drateto.variable.object.STKItem;
import com.drateto.widget.DratetoViewPagerFinance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The full-statement popups and the event detail popup, filled from the RDX replacement. */
@RunWith(RobolectricTestRunner.class)
public class AfterPopupsTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        ConnectTestSupport.tacoSession();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        ConnectTestSupport.shutdown();
    }

    @Test
    public void everyStatementPopupFillsItsTable() throws Exception {
        String[] keys = {"Stockinfo_financial_monthincome", "Stockinfo_financial_income_statement", "Stockinfo_financial_balance_sheet",
                "Stockinfo_financial_cashflow_sheet", "Stockinfo_financial_profitablity", "Stockinfo_financial_solvency",
                "Stockinfo_financial_management_capacity"};
        for (String key : keys) {
            PopupWindow window = StockPopups.showFinancialPopup(activity, "2330", key);
            View content = window.getContentView();
            assertTrue(key, ConnectTestSupport.await(() -> {
                ShadowLooper.idleMainLooper();
                return AfterFunctionPagesTest.rows(content.findViewById(R.id.expanablelistview)) > 0;
            }, 8000));
            content.findViewById(R.id.BtnRight).performClick();
            assertFalse(key, window.isShowing());
        }
    }

    @Test
    public void tappingADatedEventOpensItsDetails() throws Exception {
        STKItem stk = new STKItem();
        stk.code = "2330";
        stk.type = "01";
        Bundle arguments = new Bundle();
        arguments.putParcelable("sktItem", stk);
        arguments.putString("stkID", "2330");
        arguments.putString("functionID", "n24");
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, BaseStockInfoContentFullScreen.class, arguments, "after").commitNow();
        BaseStockInfoContentFullScreen container = (BaseStockInfoContentFullScreen) activity.getSupportFragmentManager().findFragmentByTag("after");
        DratetoViewPagerFinance pager = container.getView().findViewById(R.id.viewpager);
        assertTrue(ConnectTestSupport.await(() -> container.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pager.getCurrentItem()) != null, 5000));
        Fragment page = container.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pager.getCurrentItem());
        assertTrue(page instanceof AdJornalFragment);
        ListView list = page.getView().findViewById(R.id.adjornal_listview);
        assertTrue(ConnectTestSupport.await(() -> {
            ShadowLooper.idleMainLooper();
            return list.getAdapter() != null && list.getAdapter().getCount() == 3;
        }, 8000));
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("董事會決議", ((TextView) newest.findViewById(R.id.text_jornal_title)).getText().toString());
        assertEquals("2024/11/12", ((TextView) newest.findViewById(R.id.text_jornal_value)).getText().toString());
        newest.performClick();
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        View detail = popup.getContentView();
        assertEquals("董事會決議", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals(3, ((ListView) detail.findViewById(R.id.jornal_list)).getAdapter().getCount());
        detail.findViewById(R.id.img_close).performClick();
        assertFalse(popup.isShowing());
    }
}
