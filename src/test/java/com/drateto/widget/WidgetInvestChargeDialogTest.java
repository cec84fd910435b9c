package com.drateto.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.drateto.widget.object.InvestProductChargeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WidgetInvestChargeDialogTest {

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
        dialog.findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_btn_confirm).performClick();
        assertNull(confirmed[0]);
        assertTrue(dialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        dialog.findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_btn_resetdefault).performClick();
        dialog.findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_btn_confirm).performClick();
        assertEquals("0.001425,10.0,0.003,0.0008", String.join(",", confirmed[0]));
        assertFalse(dialog.isShowing());
    }

    /** A valid discount does not skip the tax checks: a malformed tax still keeps the dialog open. */
    @Test
    public void feeDialogChecksTaxBesideAValidDiscount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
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
        dialog.findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_btn_confirm).performClick();
        assertNull(confirmed[0]);
        assertTrue(dialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
