/*
 * Shows a dialog where the user edits four fee settings (a fee rate, a discount, a transaction tax
 * and a loan tax) and hands the values back through a listener. A constructor only stores the
 * initial InvestProductChargeInfo; initialDialogView must then be called to inflate the layout,
 * style it, fill the four fields and wire the buttons. A confirming click runs validation(), which
 * shows an alert and keeps the dialog open on any empty or badly formatted field. Only when every
 * field passes does it call OnConfirmClickListener.onConfirm with the four strings and dismiss. A
 * third button refills the fields with fixed default values.
 */
package com.drateto.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.object.InvestProductChargeInfo;
import com.drateto.widget.utility.DialogUtility;

/**
 * The views are looked up in initialDialogView, so until that method has run, every view field is
 * null.
 */
public class InvestChargeSettingDialog extends Dialog {
	private Context context;
	private RelativeLayout head;
	private TextView title;
	private Button titleBtn;
	private Button confirmBtn;
	private Button cancelBtn;
	/**
	 * Text inputs for the fee rate, discount, transaction tax and loan tax. They are filled from
	 * mChargeInfo and read again in validation() and the confirm handlers.
	 */
	private DratetoEditText charge, discount, tax, taxLoan;
	/**
	 * Holds the initial values shown in the fields. Nothing in this class writes the edited text
	 * back into it.
	 */
	private InvestProductChargeInfo mChargeInfo;
	private OnConfirmClickListener onConfirmClickListener;
	/**
	 * Matches an optional minus sign, one or more digits and an optional fraction, for example
	 * "-3", "0.5" or "12.50". It does not match ".5" or "5.".
	 */
	private final static String regularExp1 = "^(-?\\d+)(\\.\\d+)?$";
	/**
	 * Matches an integer with no leading zero, such as "10" or "105". It rejects "05" and "0".
	 * validateIntegerFormat handles "0" on its own.
	 */
	private final static String regularExp2 = "^[1-9]{1,}[0-9]*$";
	/**
	 * Colour given to the four divider lines that are shown only when showMode is 3.
	 */
	private final int underLineColor = Color.parseColor("#42494d");

	/**
	 * Reset at the start of every validation() call, so results from one click never carry over to
	 * the next.
	 */
	private boolean isEmptyError = false;
	private boolean isFormatError = false;

	/**
	 * Each constructor only stores the charge info. Nothing is inflated until initialDialogView is
	 * called.
	 */
	public InvestChargeSettingDialog(Context context, InvestProductChargeInfo investProductChargeInfo) {
		super(context);
		this.setChargeInfo(investProductChargeInfo);
	}

	public InvestChargeSettingDialog(Context context, InvestProductChargeInfo investProductChargeInfo, int theme) {
		super(context, theme);
		this.setChargeInfo(investProductChargeInfo);
	}

	public InvestChargeSettingDialog(Context context, InvestProductChargeInfo investProductChargeInfo, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.setChargeInfo(investProductChargeInfo);
	}

	/**
	 * Must be called before the dialog is shown, because requestWindowFeature is only allowed
	 * before setContentView. The activity is used to scale every size to the screen and to load
	 * the message texts.
	 */
	public void initialDialogView(Activity mActivity) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_invest_calculatiing_fee_setting);
		title = (TextView) findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_title);
		titleBtn = (Button) findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_btn_resetdefault);
		confirmBtn = (Button) findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_btn_confirm);
		cancelBtn = (Button) findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_btn_cancel);
		charge = (DratetoEditText) findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_edit_fee);
		discount = (DratetoEditText) findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_edit_discount);
		tax = (DratetoEditText) findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_edit_tax);
		taxLoan = (DratetoEditText) findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_edit_tax_loan);

		head = (RelativeLayout) findViewById(R.id.head);
		// The header height and later sizes come from UICalculator.getRatioWidth, which scales a
		// design-unit value to the activity's screen.
		head.getLayoutParams().height = UICalculator.getRatioWidth(mActivity, 48);
		TextView charge_title = (TextView) findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_edit_fee_title);
		charge_title.setText(CommonUtility.getMessageProperties(mActivity).getProperty("INVESTCALCULATING_ERROR_SIX"));
		int margin = UICalculator.getRatioWidth(mActivity, 5);
		((LinearLayout.LayoutParams) charge_title.getLayoutParams()).setMargins(margin, margin, 0, margin);

		TextView discount_title = (TextView) findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_edit_discount_title);
		discount_title.setText(CommonUtility.getMessageProperties(mActivity).getProperty("INVESTCALCULATING_ERROR_SEVEN"));
		((LinearLayout.LayoutParams) discount_title.getLayoutParams()).setMargins(margin, margin, 0, margin);
		TextView railhint = (TextView) findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_edit_discount_rail);
		railhint.setText(CommonUtility.getMessageProperties(mActivity).getProperty("INVESTCALCULATING_RAIL_TWO_HINT"));

		TextView tax_title = (TextView) findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_edit_tax_title);
		tax_title.setText(CommonUtility.getMessageProperties(mActivity).getProperty("INVESTCALCULATING_ERROR_EIGHT"));
		((LinearLayout.LayoutParams) tax_title.getLayoutParams()).setMargins(margin, margin, 0, margin);

		TextView taxloan_title = (TextView) findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_edit_tax_loan_title);
		taxloan_title.setText(CommonUtility.getMessageProperties(mActivity).getProperty("INVESTCALCULATING_ERROR_NINE"));
		((LinearLayout.LayoutParams) taxloan_title.getLayoutParams()).setMargins(margin, margin, 0, margin);

		// In show mode 3 the buttons, labels, inputs and backgrounds take skin colours, and the
		// dividers are made visible. In other modes only the button sizes are set.
		if (CommonInfo.showMode == 3) {
			titleBtn.setBackgroundResource(SkinUtility.getColor(SkinKey.W01));
			titleBtn.getLayoutParams().height = UICalculator.getRatioWidth(mActivity, 40);
			confirmBtn.setBackgroundResource(SkinUtility.getColor(SkinKey.W01));
			confirmBtn.getLayoutParams().height = UICalculator.getRatioWidth(mActivity, 40);
			cancelBtn.setBackgroundResource(SkinUtility.getColor(SkinKey.W03));
			cancelBtn.getLayoutParams().height = UICalculator.getRatioWidth(mActivity, 40);

			charge_title.setTextColor(SkinUtility.getColor(SkinKey.A15));
			discount_title.setTextColor(SkinUtility.getColor(SkinKey.A15));
			railhint.setTextColor(SkinUtility.getColor(SkinKey.A15));
			tax_title.setTextColor(SkinUtility.getColor(SkinKey.A15));
			taxloan_title.setTextColor(SkinUtility.getColor(SkinKey.A15));
			charge.setBackgroundColor(SkinUtility.getColor(SkinKey.A05));
			charge.setTextColor(SkinUtility.getColor(SkinKey.A04));
			((LinearLayout.LayoutParams) charge.getLayoutParams()).setMargins(margin, margin, margin, margin);
			discount.setBackgroundColor(SkinUtility.getColor(SkinKey.A05));
			discount.setTextColor(SkinUtility.getColor(SkinKey.A04));
			((LinearLayout.LayoutParams) discount.getLayoutParams()).setMargins(margin, margin, margin, margin);
			tax.setBackgroundColor(SkinUtility.getColor(SkinKey.A05));
			tax.setTextColor(SkinUtility.getColor(SkinKey.A04));
			((LinearLayout.LayoutParams) tax.getLayoutParams()).setMargins(margin, margin, margin, margin);
			taxLoan.setBackgroundColor(SkinUtility.getColor(SkinKey.A05));
			taxLoan.setTextColor(SkinUtility.getColor(SkinKey.A04));
			((LinearLayout.LayoutParams) taxLoan.getLayoutParams()).setMargins(margin, margin, margin, margin);

			findViewById(R.id.main_table).setBackgroundColor(SkinUtility.getColor(SkinKey.A04));
			findViewById(R.id.bottomLayout).setBackgroundColor(SkinUtility.getColor(SkinKey.A04));

			// Each divider gets the fixed underline colour and a small horizontal inset of two
			// scaled units.
			findViewById(R.id.line_one).setVisibility(View.VISIBLE);
			findViewById(R.id.line_one).setBackgroundColor(underLineColor);
			int padding = UICalculator.getRatioWidth(mActivity, 2);
			((LinearLayout.LayoutParams) findViewById(R.id.line_one).getLayoutParams()).setMargins(padding, 0, padding, 0);
			findViewById(R.id.line_two).setVisibility(View.VISIBLE);
			findViewById(R.id.line_two).setBackgroundColor(underLineColor);
			((LinearLayout.LayoutParams) findViewById(R.id.line_two).getLayoutParams()).setMargins(padding, 0, padding, 0);
			findViewById(R.id.line_three).setVisibility(View.VISIBLE);
			findViewById(R.id.line_three).setBackgroundColor(underLineColor);
			((LinearLayout.LayoutParams) findViewById(R.id.line_three).getLayoutParams()).setMargins(padding, 0, padding, 0);
			findViewById(R.id.line_four).setVisibility(View.VISIBLE);
			findViewById(R.id.line_four).setBackgroundColor(underLineColor);
			((LinearLayout.LayoutParams) findViewById(R.id.line_four).getLayoutParams()).setMargins(padding, 0, padding, 0);
		} else {

			// These fixed button sizes replace the skin styling used in mode 3.
			titleBtn.setWidth(UICalculator.getRatioWidth(mActivity, 80));
			titleBtn.setHeight(UICalculator.getRatioWidth(mActivity, 35));

			confirmBtn.setWidth(UICalculator.getRatioWidth(mActivity, 100));
			confirmBtn.setHeight(UICalculator.getRatioWidth(mActivity, 40));

			cancelBtn.setWidth(UICalculator.getRatioWidth(mActivity, 100));
			cancelBtn.setHeight(UICalculator.getRatioWidth(mActivity, 40));
		}

		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(mActivity, 20));
		// The title text is fitted into the screen width minus twenty scaled units. The reset
		// button's text gets a quarter of the screen width.
		UICalculator.setAutoText(title,
				CommonUtility.getMessageProperties(mActivity).getProperty("INVESTCALCULATING_SETTING_CHARGE"),
				(int) (UICalculator.getWidth(mActivity) - UICalculator.getRatioWidth(mActivity, 20)),
				UICalculator.getRatioWidth(mActivity, 20), SkinUtility.getColor(SkinKey.Z06));

		titleBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(mActivity, 12));
		UICalculator.setAutoText(titleBtn,
				CommonUtility.getMessageProperties(mActivity).getProperty("INVESTCALCULATING_RECOVERY"),
				(int) (UICalculator.getWidth(mActivity) / 4.0F),
				UICalculator.getRatioWidth(mActivity, 12), SkinUtility.getColor(SkinKey.Z06));

		// In mode 3, confirmBtn shows the CANCEL text and cancelBtn shows the CONFIRM text. The
		// click handlers below assign the roles to match those labels.
		if (CommonInfo.showMode == 3) {
			UICalculator.setAutoText(confirmBtn, CommonUtility.getMessageProperties(mActivity).getProperty("CANCEL"),
					(int) (UICalculator.getWidth(mActivity) / 2.0F),
					UICalculator.getRatioWidth(mActivity, 16), SkinUtility.getColor(SkinKey.Z06));
			UICalculator.setAutoText(cancelBtn, CommonUtility.getMessageProperties(mActivity).getProperty("CONFIRM"),
					(int) (UICalculator.getWidth(mActivity) / 2.0F),
					UICalculator.getRatioWidth(mActivity, 16), SkinUtility.getColor(SkinKey.Z06));
		} else {
			confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(mActivity, 14));
			confirmBtn.setText(CommonUtility.getMessageProperties(mActivity).getProperty("CONFIRM"));
			cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(mActivity, 14));
			cancelBtn.setText(CommonUtility.getMessageProperties(mActivity).getProperty("CANCEL"));
		}

		// With no charge info supplied, an empty InvestProductChargeInfo stands in, so the getters
		// below have an object to read from.
		if(mChargeInfo == null){
			mChargeInfo = new InvestProductChargeInfo();
		}
		
		// 顯示手續費
		charge.setText(mChargeInfo.getCharge());

		// 顯示折讓
		discount.setText(mChargeInfo.getDiscount());

		// 顯示交易稅
		tax.setText(mChargeInfo.getTransactionTax());

		// 顯示借券稅
		taxLoan.setText(mChargeInfo.getLoanTax());

		// The button that runs validation and reports the values depends on the mode: cancelBtn in
		// mode 3, confirmBtn otherwise. The other button only dismisses.
		if (CommonInfo.showMode == 3) {
			cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// If validation fails, the alert is shown and the dialog stays open. The
					// listener gets the untrimmed text, even though validation checks trimmed
					// text.
					if (validation()) {
						// 設定手續費,折讓,交易稅,借券交易稅
						if (onConfirmClickListener != null) {
							onConfirmClickListener.onConfirm(charge.getText().toString(), discount.getText().toString(), tax
									.getText().toString(), taxLoan.getText().toString());
						}
						dismiss();
					}
				}
			});

			confirmBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			confirmBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (validation()) {
						// 設定手續費,折讓,交易稅,借券交易稅
						if (onConfirmClickListener != null) {
							onConfirmClickListener.onConfirm(charge.getText().toString(), discount.getText().toString(), tax
									.getText().toString(), taxLoan.getText().toString());
						}
						dismiss();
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

		// Reset only rewrites the four fields and does not call the listener. The discount default
		// of 10.0 sits at the top of the allowed 0.1 to 10 range.
		titleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				charge.setText("0.001425");
				discount.setText("10.0");
				tax.setText("0.003");
				taxLoan.setText("0.0008");
			}
		});
	}

	/**
	 * Can be set at any time before a confirming click. If it is null, a valid click simply
	 * dismisses.
	 */
	public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
		this.onConfirmClickListener = onConfirmClickListener;
	}

	/**
	 * Receives the four field texts, in the order fee, discount, transaction tax, loan tax, after
	 * validation has passed.
	 */
	public interface OnConfirmClickListener {
		public void onConfirm(String charge, String discount, String tax, String taxLoan);
	}

	/**
	 * Returns true only when all four fields are non-empty and well formed. Otherwise it shows a
	 * single alert and returns false.
	 */
	private boolean validation() {
		StringBuffer sb = new StringBuffer();
		boolean isValidation = false;
		// These flags are fields and must be cleared here, or an error from an earlier click would
		// block a later valid one.
		isEmptyError = false;
		isFormatError = false;
		// Format checks run in field order and stop at the first failure, keeping only that
		// field's message. Empty fields are skipped here and reported by the empty checks below.
		String errString = null;

		// 有一項格式錯誤就不繼續檢查了
		if (!charge.getText().toString().trim().equals("")
				&& !validateNumberFormatV2(charge.getText().toString().trim())) {
			isFormatError = true;
			errString = CommonUtility.getMessageProperties(context).getProperty("INVESTCALCULATING_ERROR_ONE");
		} else if(!discount.getText().toString().trim().equals("")
				&& (!validateNumberFormatV2(discount.getText().toString().trim())
				|| Double.valueOf(discount.getText().toString().trim()) > 10 || Double.valueOf(discount.getText().toString().trim()) < 0.1)){
			// Discount must be well formed and lie between 0.1 and 10 inclusive. For example, "10"
			// passes and "10.5" or "0.05" gets the range message. Range checking only happens once
			// the format is valid, so Double.valueOf never sees badly formed text in that branch.
			if (!validateNumberFormatV2(discount.getText().toString().trim())) {
				isFormatError = true;
				errString = CommonUtility.getMessageProperties(context).getProperty("INVESTCALCULATING_ERROR_TWO");
			} else if(Double.valueOf(discount.getText().toString().trim()) > 10 || Double.valueOf(discount.getText().toString().trim()) < 0.1){
				isFormatError = true;
				errString = CommonUtility.getMessageProperties(context).getProperty("INVESTCALCULATING_ERROR_THREE");
			}
		} else if (!tax.getText().toString().trim().equals("")
				&& !validateNumberFormatV2(tax.getText().toString().trim())) {
			isFormatError = true;
			errString = CommonUtility.getMessageProperties(context).getProperty("INVESTCALCULATING_ERROR_FOUR");
		} else if (!taxLoan.getText().toString().trim().equals("")
				&& !validateNumberFormatV2(taxLoan.getText().toString().trim())) {
			isFormatError = true;
			errString = CommonUtility.getMessageProperties(context).getProperty("INVESTCALCULATING_ERROR_FIVE");
		}
				
		// 檢查欄位是否有填寫
		if (charge.getText().toString().trim().equals("")) {
			// The empty checks build one message listing every blank field's title.
			sb.append(CommonUtility.getMessageProperties(context).getProperty("INVESTCALCULATING_ERROR_SIX"));
			isEmptyError = true;
		}
		// The separator goes in only when an earlier field was already listed. For example, blank
		// fee and transaction tax give the fee title, "、", the tax title, then the closing text.
		if (discount.getText().toString().trim().equals("")) {
			if (isEmptyError) {
				sb.append("、");
			}
			sb.append(CommonUtility.getMessageProperties(context).getProperty("INVESTCALCULATING_ERROR_SEVEN"));
			isEmptyError = true;
		}
		if (tax.getText().toString().trim().equals("")) {
			if (isEmptyError) {
				sb.append("、");
			}
			sb.append(CommonUtility.getMessageProperties(context).getProperty("INVESTCALCULATING_ERROR_EIGHT"));
			isEmptyError = true;
		}
		if (taxLoan.getText().toString().trim().equals("")) {
			if (isEmptyError) {
				sb.append("、");
			}
			sb.append(CommonUtility.getMessageProperties(context).getProperty("INVESTCALCULATING_ERROR_NINE"));
			isEmptyError = true;
		}
		
		// An empty-field alert takes precedence, so a format error is only reported once all four
		// fields are filled.
		if (isEmptyError) {
			sb.append(CommonUtility.getMessageProperties(context).getProperty("INVESTCALCULATING_ERROR_TEN"));
			Dialog dialog = DialogUtility.showSimpleAlertDialog(getContext(), sb.toString());
			dialog.show();
		}
		else if (isFormatError){
			Dialog dialog = DialogUtility.showSimpleAlertDialog(getContext(), errString);
			dialog.show();
		}
		else {
			isValidation = true;
		}
		return isValidation;
	}

	/**
	 * 設定手續費/折扣/交易稅/借券交易稅
	 */
	public void setChargeInfo(InvestProductChargeInfo chargeInfo) {
		// The fields are filled from this object inside initialDialogView, so a call made after
		// that method has no visible effect.
		mChargeInfo = chargeInfo;
	}

	/**
	 * Returns the object given at construction or through setChargeInfo, or the empty default
	 * created in initialDialogView.
	 */
	public InvestProductChargeInfo getChargeInfo() {
		return mChargeInfo;
	}

	/**
	 * Accepts a number matching regularExp1 whose integer part is a single digit or has no leading
	 * zero. For example, "12.50" passes on "12", "05.2" fails on "05", and "-3" fails because "-3"
	 * is neither one character nor a match for regularExp2. So negative values are always
	 * rejected.
	 */
	private boolean validateNumberFormatV2(String data) {
		boolean isValid = false;
		isValid = data.matches(regularExp1);
		if (isValid) {
			// Only the part before the decimal point is checked from here on.
			if(data.contains("."))	{
				data = data.substring(0, data.indexOf("."));
			}
			// A one-character integer part is a single digit, since regularExp1 requires digits
			// after any minus sign, so it is accepted as it stands.
			if(data.length() == 1){  //第1次判斷數字格式錯誤,若是原本為有小數點的數值,則取整數位數值若為1則直接正確
				isValid = true;
			}
			else if(!validateIntegerFormat(data))	{	//第2次判斷整數值格式錯誤,若是原本為沒有小數點的數值
				isValid = false;
			}
		}
		return isValid;
	}
	/**
	 * Accepts "0" or an integer with no leading zero, such as "10".
	 */
	private boolean validateIntegerFormat(String data){
		
		// regularExp2 needs a leading 1 to 9, so a lone zero has to be allowed here explicitly.
		if(data.equals("0")){
			return true;
		}
		boolean isValid = false;
		isValid = data.matches(regularExp2);
		return isValid;
	}
}
