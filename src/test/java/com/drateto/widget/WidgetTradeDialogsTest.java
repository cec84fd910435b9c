/*
 * Robolectric tests of the trade dialogs: the account picker, the warrant and pop-window action
 * dialogs, and the stocks-adjust dialog. Button listeners come from record(), which appends a name
 * to clicks, so one list shows which listeners ran and in what order. JUnit makes a new test
 * instance for each test, so that list starts empty every time. For the adjust dialog, adjust()
 * builds a type 2 holding and a confirm listener that writes count@price into the caller's list.
 * Validation failures are read back from the latest AlertDialog that Robolectric recorded.
 */
package com.drateto.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drateto.widget.invest.InvestProductDataObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetTradeDialogsTest {
    private Activity activity;
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Each listener built here only appends its name, so the order in clicks is the order the
     * buttons were clicked.
     */
    private View.OnClickListener record(final String name) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add(name);
            }
        };
    }

    /** The account picker lists the accounts under its title and reports the tapped row. */
    @Test
    public void selectAccountsDialogReportsTheTappedAccount() {
        final int[] picked = {-1};
        Dialog dialog = new SelectAccountsDialog.Builder(activity).setTitle("Accounts")
                .setItems(new String[]{"9A95-0012345", "9A95-0067890"}, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        picked[0] = position;
                    }
                }).show();
        assertTrue(dialog.isShowing());
        assertEquals("Accounts", ((TextView) dialog.findViewById(R.id.drateto_dialog_title)).getText().toString());
        // The account list is the first child of the dialog's content layout.
        ListView list = (ListView) ((LinearLayout) dialog.findViewById(R.id.drateto_dialog_context)).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("9A95-0067890", list.getAdapter().getItem(1));
        // Even with a null view, performItemClick reaches the item listener with position 1.
        list.performItemClick(null, 1, 1);
        assertEquals(1, picked[0]);
    }

    /** The warrant action dialog titles the product (or the securities), runs each button's listener, and cancel closes it. */
    @Test
    public void warrantFeatureDialogButtons() {
        WarrantFeatureDialog dialog = new WarrantFeatureDialog(activity);
        dialog.setOnOrderButtonClickListener(record("buy"));
        dialog.setOnSellClickListener(record("sell"));
        dialog.setOnAddCustomClickListener(record("custom"));
        dialog.setOnOfferPriceClickListener(record("five"));
        dialog.setOnTrendDiagnoseClickListener(record("trend"));
        dialog.setOnFinanceDiagnoseClickListener(record("finance"));
        // In the product type the name array's fourth element is shown as the title; true is
        // passed as the flag.
        dialog.initialDialogView(WarrantFeatureDialog.TYPE_WARRANT_PRODUCT,
                new String[]{"2330", "TSMC", "03001P", "TSMC KGI 35 put"}, true);
        dialog.show();
        assertEquals("TSMC KGI 35 put", ((TextView) dialog.findViewById(R.id.text_warrant_name)).getText().toString());
        // The ids are clicked in the same order the listeners were set, so clicks must match that
        // order.
        for (int id : new int[]{R.id.title_button_buy, R.id.title_button_sell, R.id.button01, R.id.button02, R.id.button03, R.id.button04}) {
            dialog.findViewById(id).performClick();
        }
        assertEquals(java.util.Arrays.asList("buy", "sell", "custom", "five", "trend", "finance"), clicks);
        // button05 closes the dialog.
        dialog.findViewById(R.id.button05).performClick();
        assertFalse(dialog.isShowing());

        WarrantFeatureDialog plain = new WarrantFeatureDialog(activity);
        // With the securities type and false, the title uses the second element and button03 and
        // button04 are hidden.
        plain.initialDialogView(WarrantFeatureDialog.TYPE_WARRANT_SECURITIES,
                new String[]{"2330", "TSMC", "03001P", "TSMC KGI 35 put"}, false);
        assertEquals("TSMC", ((TextView) plain.findViewById(R.id.text_warrant_name)).getText().toString());
        assertEquals(View.GONE, plain.findViewById(R.id.button03).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.button04).getVisibility());
    }

    /**
     * PopWindowDialog: product name on top; a market type with 01/02/06 adds trade and diagnose
     * buttons, others leave only the common actions; button05 closes; scale resizes the text.
     */
    @Test
    public void popWindowDialogByMarketType() {
        // The third element is the market type; passing true lets the buy button show, while the
        // two-argument constructor below leaves it hidden.
        PopWindowDialog stock = new PopWindowDialog(activity, new String[]{"2330", "TSMC", "01"}, true);
        stock.setOnOrderButtonClickListener(record("buy"));
        stock.setOnOfferPriceClickListener(record("five"));
        stock.showDialog();
        assertEquals("TSMC", ((TextView) stock.findViewById(R.id.text_warrant_name)).getText().toString());
        assertEquals(View.VISIBLE, stock.findViewById(R.id.title_button_buy).getVisibility());
        assertEquals(View.VISIBLE, stock.findViewById(R.id.button03).getVisibility());
        assertEquals(Color.WHITE, ((Button) stock.findViewById(R.id.button02)).getCurrentTextColor());
        stock.findViewById(R.id.title_button_buy).performClick();
        stock.findViewById(R.id.button02).performClick();
        assertEquals(java.util.Arrays.asList("buy", "five"), clicks);
        // setScale(2f) must double the button text size measured before it.
        float before = ((Button) stock.findViewById(R.id.button01)).getTextSize();
        stock.setScale(2f);
        assertEquals(before * 2, ((Button) stock.findViewById(R.id.button01)).getTextSize(), 0.01f);
        stock.findViewById(R.id.button05).performClick();
        assertFalse(stock.isShowing());

        // Market type 05 keeps the buy button but hides button03.
        PopWindowDialog index = new PopWindowDialog(activity, new String[]{"#001", "TAIEX", "05"}, true);
        assertEquals(View.VISIBLE, index.findViewById(R.id.title_button_buy).getVisibility());
        assertEquals(View.GONE, index.findViewById(R.id.button03).getVisibility());
        PopWindowDialog notTradable = new PopWindowDialog(activity, new String[]{"2330", "TSMC", "01"});
        assertEquals(View.GONE, notTradable.findViewById(R.id.title_button_buy).getVisibility());
    }

    private InvestStocksAdjDialog adjust(List<String> confirmed) {
        InvestProductDataObject product = new InvestProductDataObject();
        product.setProductName("TSMC");
        product.setType("2");
        product.setStockAmount("2000");
        // A price of 512.345 should appear as 512.35, rounded to two places.
        product.setPrice(512.345);
        InvestStocksAdjDialog dialog = new InvestStocksAdjDialog(activity);
        // The view is set up from the product before the listener is attached and the dialog is
        // shown.
        dialog.initialDialogView(activity, product);
        final List<String> sink = confirmed;
        dialog.setOnConfirmClickListener(new InvestStocksAdjDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(String count, String price) {
                sink.add(count + "@" + price);
            }
        });
        dialog.show();
        return dialog;
    }

    /** The stocks-adjust dialog shows the holding (short in green, price to 2 places) and hands back valid edits. */
    @Test
    public void stocksAdjustDialogConfirmsValidEdits() {
        List<String> confirmed = new ArrayList<>();
        InvestStocksAdjDialog dialog = adjust(confirmed);
        DratetoTextView type = dialog.findViewById(R.id.androidcht_ui_invest_calculating_adjust_stocks_type);
        // Type 2 is shown as this label, which the test comment calls a short position.
        assertEquals("空單", type.getText());
        // The label is laid out and drawn onto a recording canvas to read the colour of its text
        // paint.
        type.layout(0, 0, 200, 40);
        WidgetRecordingCanvas canvas = new WidgetRecordingCanvas(200, 40);
        type.draw(canvas);
        assertEquals(Color.GREEN, canvas.text("空單").color);
        EditText amount = dialog.findViewById(R.id.androidcht_ui_invest_calculating_adjust_stocks_amount);
        EditText price = dialog.findViewById(R.id.androidcht_ui_invest_calculating_adjust_stocks_net_price);
        assertEquals("2000", amount.getText().toString());
        assertEquals("512.35", price.getText().toString());

        amount.setText("3000");
        price.setText("498.5");
        dialog.findViewById(R.id.androidcht_ui_invest_calculating_adjust_stocks_btn_confirm).performClick();
        // Confirm hands back the edited texts exactly as typed.
        assertEquals(java.util.Arrays.asList("3000@498.5"), confirmed);
        dialog.findViewById(R.id.androidcht_ui_invest_calculating_adjust_stocks_btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Invalid counts or prices raise an alert naming the first bad field and nothing is confirmed. */
    @Test
    public void stocksAdjustDialogRejectsBadInput() {
        List<String> confirmed = new ArrayList<>();
        InvestStocksAdjDialog dialog = adjust(confirmed);
        EditText amount = dialog.findViewById(R.id.androidcht_ui_invest_calculating_adjust_stocks_amount);
        EditText price = dialog.findViewById(R.id.androidcht_ui_invest_calculating_adjust_stocks_net_price);
        View confirm = dialog.findViewById(R.id.androidcht_ui_invest_calculating_adjust_stocks_btn_confirm);
        // Each row holds the amount text, the price text and the expected alert message. The share
        // cases are empty, leading zero and above the limit; the price cases are empty, above
        // 9999.99 and leading zero.
        String[][] cases = {
                {"", "10", "請輸入股數欄位"},
                {"0100", "10", "股數欄位格式輸入錯誤"},
                {"9999001", "10", "股數限制介於 1~9999000"},
                {"1000", "", "請輸入成本價"},
                {"1000", "10000", "成本價欄位輸入格式錯誤,輸入格式為 0 ~ 9999.99之間的數值"},
                {"1000", "05.5", "成本價欄位輸入格式錯誤,輸入格式為 0 ~ 9999.99之間的數值"},
        };
        for (String[] c : cases) {
            amount.setText(c[0]);
            price.setText(c[1]);
            confirm.performClick();
            // Each failing click shows a new alert, so the latest alert carries this case's
            // message.
            android.app.AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(c[2], Shadows.shadowOf(alert).getMessage().toString());
        }
        assertTrue(confirmed.isEmpty());
        // 0.5 and 9999.99 must pass: a single zero before the decimal point is allowed, and
        // 9999.99 is the upper bound of the stated range.
        assertTrue(InvestStocksAdjDialog.validateNumberFormatV3("0.5"));
        assertTrue(InvestStocksAdjDialog.validateNumberFormatV3("9999.99"));
    }

    /** Zero shares are below the stated 1~9999000 limit, so they are refused like too many. */
    @Test
    public void stocksAdjustDialogRejectsZeroShares() {
        List<String> confirmed = new ArrayList<>();
        InvestStocksAdjDialog dialog = adjust(confirmed);
        ((EditText) dialog.findViewById(R.id.androidcht_ui_invest_calculating_adjust_stocks_amount)).setText("0");
        ((EditText) dialog.findViewById(R.id.androidcht_ui_invest_calculating_adjust_stocks_net_price)).setText("10");
        // 0 shares with a valid price must raise the same limit message as too many shares, and
        // nothing reaches the confirm listener.
        dialog.findViewById(R.id.androidcht_ui_invest_calculating_adjust_stocks_btn_confirm).performClick();
        assertTrue(confirmed.isEmpty());
        assertEquals("股數限制介於 1~9999000", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
