/*
 * Robolectric tests of the fee-setting dialog and the profit/loss list adapter. The dialog tests
 * build the dialog from an InvestProductChargeInfo and register a confirm listener that copies the
 * four fee strings into a one-element array holder. They call initialDialogView before show and
 * then drive the dialog with button clicks; a holder still null afterwards means confirm was
 * refused. The adapter test swaps in a new row list with updateData, then checks the observer
 * callback, the count, the item identity and the inflated row's text.
 */
package com.drateto.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.EditText;

import com.drateto.widget.invest.InvestProductDataObject;
import com.drateto.widget.object.InvestProductChargeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WidgetInvestChargeDialogTest {

    /**
     * Reads the current text of an EditText in the dialog by its view id.
     */
    private static String text(InvestChargeSettingDialog d, int id) {
        return ((EditText) d.findViewById(id)).getText().toString();
    }

    /**
     * The fee dialog shows the holding's fees; a discount outside 0.1..10 keeps it open behind an
     * alert, and the reset button brings back the default fees, which confirm hands over.
     */
    @Test
    public void feeDialogValidatesAndConfirmsTheFees() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InvestProductChargeInfo info = new InvestProductChargeInfo();
        info.setCharge("0.001");
        // Only the charge is set on the info, so the tax field showing 0.003 comes from the
        // dialog's own default.
        InvestChargeSettingDialog dialog = new InvestChargeSettingDialog(activity, info);
        final String[][] confirmed = {null};
        dialog.setOnConfirmClickListener(new InvestChargeSettingDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(String charge, String discount, String tax, String taxLoan) {
                confirmed[0] = new String[]{charge, discount, tax, taxLoan};
            }
        });
        dialog.initialDialogView(activity);
        dialog.show();
        assertEquals("0.001", text(dialog, R.id.androidcht_ui_invest_calculating_fee_setting_edit_fee));
        assertEquals("0.003", text(dialog, R.id.androidcht_ui_invest_calculating_fee_setting_edit_tax));

        ((EditText) dialog.findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_edit_discount)).setText("20");
        // A discount of 20 is above 10, so confirm must leave the listener uncalled, keep the
        // dialog open and raise an AlertDialog.
        dialog.findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_btn_confirm).performClick();
        assertNull(confirmed[0]);
        assertTrue(dialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // Reset restores all four defaults, including a discount of 10.0 that passes the range
        // check, so the next confirm goes through.
        dialog.findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_btn_resetdefault).performClick();
        dialog.findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_btn_confirm).performClick();
        // The listener receives charge, discount, tax and tax-loan in that order, and the dialog
        // closes after handing them over.
        assertEquals("0.001425,10.0,0.003,0.0008", String.join(",", confirmed[0]));
        assertFalse(dialog.isShowing());
    }

    /** A valid discount does not skip the tax checks: a malformed tax still keeps the dialog open. */
    @Test
    public void feeDialogChecksTaxBesideAValidDiscount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The info has nothing set; reset fills in the defaults before two of the fields are
        // overwritten.
        InvestChargeSettingDialog dialog = new InvestChargeSettingDialog(activity, new InvestProductChargeInfo());
        final String[][] confirmed = {null};
        dialog.setOnConfirmClickListener(new InvestChargeSettingDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(String charge, String discount, String tax, String taxLoan) {
                confirmed[0] = new String[]{charge, discount, tax, taxLoan};
            }
        });
        dialog.initialDialogView(activity);
        dialog.show();
        dialog.findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_btn_resetdefault).performClick();
        ((EditText) dialog.findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_edit_discount)).setText("6");
        ((EditText) dialog.findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_edit_tax)).setText("0.0.3");
        // A discount of 6 is in range, but the tax 0.0.3 has two decimal points, so confirm is
        // refused just as it is for a bad discount.
        dialog.findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_btn_confirm).performClick();
        assertNull(confirmed[0]);
        assertTrue(dialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    /**
     * A holding of type 1 with 1000 shares at a current price of 50; only the name differs between
     * rows.
     */
    private static InvestProductDataObject holding(String name) {
        InvestProductDataObject data = new InvestProductDataObject();
        data.setProductName(name);
        data.setType("1");
        data.setStockAmount("1000");
        data.setCurrPrice("50");
        return data;
    }

    /** The profit/loss list shows the rows handed to updateData and tells the list to redraw. */
    @Test
    public void profitLossListFollowsUpdatedRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<InvestProductDataObject> rows = new ArrayList<>();
        rows.add(holding("台積電"));
        InvestProfitLossAdapter adapter = new InvestProfitLossAdapter(activity, 0, rows, 0, 0);
        final int[] changes = {0};
        // Counts onChanged calls so the test can check that updateData notifies observers exactly
        // once.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        ArrayList<InvestProductDataObject> updated = new ArrayList<>();
        updated.add(holding("鴻海"));
        updated.add(holding("聯發科"));
        // Replaces the single starting row with two new ones.
        adapter.updateData(updated);
        assertEquals(1, changes[0]);
        assertEquals(2, adapter.getCount());
        // getItem returns the very object from the list that was passed in.
        assertSame(updated.get(0), adapter.getItem(0));
        // With no convertView the adapter inflates a fresh row; the second row's text view tagged
        // androidcht_ui_listitem3_text1 shows that holding's product name.
        View row = adapter.getView(1, null, null);
        assertEquals("聯發科", ((DratetoTextView) row.findViewWithTag("androidcht_ui_listitem3_text1")).getText());
    }
}
