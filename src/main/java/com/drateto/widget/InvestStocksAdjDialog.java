/*
 * Dialog for editing the share count and cost price of one held investment product.
 * initialDialogView inflates the layout, binds the views, fills them from an
 * InvestProductDataObject and labels the deal type, so it has to run before the dialog is shown or
 * either setter is used. Pressing confirm runs validation over the two edit fields, and the
 * listener is called only when every check passes and a listener is set. Cancel just dismisses the
 * dialog. The two static checks combine patterns from RegularPattern with a few extra rules, and
 * validation uses them for the count and price fields.
 */
package com.drateto.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.drateto.variable.object.RegularPattern;
import com.drateto.variable.utility.MathUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.invest.InvestProductDataObject;
import com.drateto.widget.utility.DialogUtility;

public class InvestStocksAdjDialog extends Dialog {

    /**
     * Set by initialDialogView, whose parameter has the same name and shadows this field, hence
     * the explicit this.
     */
    private InvestProductDataObject mProduct;
    private Context mContext;
    private DratetoTextView title;
    private DratetoTextView name;
    private DratetoTextView type;
    private DratetoEditText stockAmount;
    private DratetoEditText netPrice;

    private Button confirmBtn;
    private Button cancelBtn;

    private OnConfirmClickListener onConfirmClickListener;

    /**
     * Compared against the product's type string; any value other than these two leaves the type
     * label with no text or colour set by this dialog.
     */
    private final String TYPE_BUY = "1";
    private final String TYPE_SELL = "2";

    public InvestStocksAdjDialog(Context context) {
        super(context);
        mContext = context;
    }

    public InvestStocksAdjDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public InvestStocksAdjDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public void initialDialogView(Activity activity, InvestProductDataObject mProduct){
        // requestWindowFeature has to run before setContentView, because Android throws once the
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_invest_calculatiing_adjust_stocks);
        this.mProduct = mProduct;
        title = (DratetoTextView) findViewById(R.id.androidcht_ui_invest_calculating_adjust_stocks_title);
        confirmBtn = (Button) findViewById(R.id.androidcht_ui_invest_calculating_adjust_stocks_btn_confirm);
        cancelBtn = (Button) findViewById(R.id.androidcht_ui_invest_calculating_adjust_stocks_btn_cancel);
        name = (DratetoTextView) findViewById(R.id.androidcht_ui_invest_calculating_adjust_stocks_productname);
        type = (DratetoTextView) findViewById(R.id.androidcht_ui_invest_calculating_adjust_stocks_type);
        stockAmount = (DratetoEditText) findViewById(R.id.androidcht_ui_invest_calculating_adjust_stocks_amount);
        netPrice = (DratetoEditText) findViewById(R.id.androidcht_ui_invest_calculating_adjust_stocks_net_price);

        title.setTextSize(UICalculator.getRatioWidth(activity, 20));
        title.setNormalText("庫存調整");
        name.setTextSize(UICalculator.getRatioWidth(activity, 16));
        name.setTextColor(Color.WHITE);
        name.setGravity(Gravity.LEFT);
        type.setTextSize(UICalculator.getRatioWidth(activity, 16));
        type.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);

        name.setText(mProduct.getProductName());
        stockAmount.setText(mProduct.getStockAmount());
        // Rounded to two decimals and then printed with Double.toString, which drops trailing
        // zeros, so 12.5 shows as "12.5", not "12.50".
        netPrice.setText(Double.toString(MathUtility.round(mProduct.getPrice(), 2)));

        String dealType = mProduct.getType();

        if(dealType.equals(TYPE_BUY)) {
            type.setText("多單");
            type.setTextColor(Color.RED);
        }else if(dealType.equals(TYPE_SELL)){
            type.setText("空單");
            type.setTextColor(Color.GREEN);
        }

        title.invalidate();
        name.invalidate();
        type.invalidate();

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm never dismisses the dialog itself; on failure validation has already
                // shown its own alert, and on success closing is left to the listener.
                if(validation() && onConfirmClickListener!=null){
                    // The texts are passed untrimmed, while validation checked the trimmed
                    // versions.
                    onConfirmClickListener.onConfirm(stockAmount.getText().toString(),
                            netPrice.getText().toString());
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener){
        this.onConfirmClickListener = onConfirmClickListener;
    }

    /**
     * Only usable after initialDialogView has bound the views; before that the field is null.
     */
    public void setProductName(String name){
        this.name.setText(name);
        this.name.requestLayout();
    }

    public void setType(String typeS){
        this.type.setText(typeS);
        this.type.requestLayout();
    }

    /**
     * Checks run in order and stop at the first failure, which shows its own alert. Despite its
     * name, errorFlag ends up true only when every check passed. For example, "0" passes the
     * integer-format check but then fails the range check, which allows 1 to 9999*1000 =
     * 9,999,000.
     */
    private boolean validation(){
        boolean errorFlag = false;

        String stockStr = stockAmount.getText().toString().trim();
        String priceStr = netPrice.getText().toString().trim();
        if(stockAmount.getText().toString().trim().equals("")){
            DialogUtility.showSimpleAlertDialog(mContext, "請輸入股數欄位").show();
        }else if(!validateIntegerFormat(stockStr)){
            DialogUtility.showSimpleAlertDialog(mContext, "股數欄位格式輸入錯誤").show();
        }else if(Double.valueOf(stockStr) < 1 || Double.valueOf(stockStr) > 9999*1000){
            DialogUtility.showSimpleAlertDialog(mContext, "股數限制介於 1~9999000").show();
        }else if(netPrice.getText().toString().trim().equals("")){
            DialogUtility.showSimpleAlertDialog(mContext, "請輸入成本價").show();
        }else if(!validateNumberFormatV3(priceStr)){
            DialogUtility.showSimpleAlertDialog(mContext, "成本價欄位輸入格式錯誤,輸入格式為 0 ~ 9999.99之間的數值").show();
        }else{
            errorFlag = true;
        }

        return errorFlag;
    }

    /**
     * 數字格式三分類
     */
    public static boolean validateNumberFormatV3(String input) {
        // Input must first match regularExp3. The part before the first "." is then checked again:
        // a single digit passes as is, and anything longer must also pass validateIntegerFormat.
        // For example, "5.25" gives "5" and passes, while "12.5" gives "12", which must match
        // regularExp2.
        boolean flag = false;
        String regularExp3 = RegularPattern.regularExp3;

        if (input.matches(regularExp3)) {
            flag = true;

            String tempVal = input;
            if (input.contains(".")) {
                tempVal = input.substring(0, input
                        .indexOf("."));
            }

            // 小數點前的值只有一位
            if (tempVal.length() == 1)
                flag = true;
                // 請確認小數點前的值是否符合整數的描述
            else if (!validateIntegerFormat(tempVal))
                flag = false;
        }

        return flag;
    }

    public static boolean validateIntegerFormat(String input) {
        // "0" is accepted directly before the regular expression is tried.
        if (input.equals("0")) {
            return true;
        } else {
            return input.matches(RegularPattern.regularExp2);
        }
    }

    public interface OnConfirmClickListener {
        /**
         * Receives the raw count and price texts exactly as typed.
         */
        void onConfirm(String count, String price);
    }

}
