/*
 * Shows a dialog where the user edits four fee settings for investment calculations, prefilled
 * from an InvestProductChargeInfo. After construction, initialDialogView must run once to inflate
 * the layout, size the widgets for the activity's screen and attach the button handlers. The
 * confirming button calls validation(), which shows an alert itself and keeps the dialog open on
 * bad input. When the input is valid, the four field texts go to the OnConfirmClickListener and
 * the dialog closes. A "reset" button refills the fields with built-in defaults without touching
 * the info object.
 */
package com.drateto.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.object.InvestProductChargeInfo;
import com.drateto.widget.utility.DialogUtility;

public class InvestChargeSettingDialogView extends Dialog {

	private TextView title;
	private Button titleBtn, confirmBtn, cancelBtn;
	private RelativeLayout head;
	private DratetoEditText charge, discount, tax, taxLoan;
	private InvestProductChargeInfo mChargeInfo;
	private OnConfirmClickListener onConfirmClickListener;
	/**
	 * Accepts an optional leading minus, one or more digits, then an optional '.' followed by at
	 * least one digit; so "5." and ".5" both fail.
	 */
	private final static String regularExp1 = "^(-?\\d+)(\\.\\d+)?$";
	/**
	 * The first digit must be 1-9, so an integer part with a leading zero such as "01" is
	 * rejected.
	 */
	private final static String regularExp2 = "^[1-9]{1,}[0-9]*$";
	/**
	 * Both flags are reset at the start of every validation() call and only live for that call's
	 * result.
	 */
	private boolean isEmptyError = false;
	private boolean isFormatError = false;
	private Context context;
	
	/**
	 * Constructors only store the info object; no views exist until initialDialogView runs, and
	 * that method reads the info's getters, so info must be non-null by then.
	 */
	public InvestChargeSettingDialogView(Context context, InvestProductChargeInfo info) {
		super(context);
		setChargeInfo(info);
		this.context = context;
	}
	public InvestChargeSettingDialogView(Context context, InvestProductChargeInfo info, int theme) {
		super(context, theme);
		setChargeInfo(info);
		this.context = context;
	}
	public InvestChargeSettingDialogView(Context context, InvestProductChargeInfo info, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		setChargeInfo(info);
		this.context = context;
	}
	
	/**
	 * Must be called before the views are used; setContentView has to come before the findViewById
	 * lookups or they return null. The activity supplies screen metrics for every scaled size
	 * below.
	 */
	public void initialDialogView(Activity activity) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_invest_calculatiing_fee_setting);
		
		title = (TextView)findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_title);
		titleBtn = (Button)findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_btn_resetdefault);
		confirmBtn = (Button)findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_btn_confirm);
		cancelBtn = (Button)findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_btn_cancel);
		charge = (DratetoEditText)findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_edit_fee);
		discount = (DratetoEditText)findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_edit_discount);
		tax = (DratetoEditText)findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_edit_tax);
		taxLoan = (DratetoEditText)findViewById(R.id.androidcht_ui_invest_calculating_fee_setting_edit_tax_loan);
		head = (RelativeLayout)findViewById(R.id.head);
		
		// UICalculator.getRatioWidth scales a design size by the activity's screen width, so every
		// dimension here follows the device width.
		head.getLayoutParams().height = UICalculator.getRatioWidth(activity, 48);
		// Show mode 3 uses skin-colored button backgrounds and sets heights through layout params;
		// other modes set width and height directly.
		if (CommonInfo.showMode == 3) {
			titleBtn.setBackgroundResource(SkinUtility.getColor(SkinKey.W01));
			titleBtn.getLayoutParams().height = UICalculator.getRatioWidth(activity, 40);
			confirmBtn.setBackgroundResource(SkinUtility.getColor(SkinKey.W01));
			confirmBtn.getLayoutParams().height = UICalculator.getRatioWidth(activity,40);
			cancelBtn.setBackgroundResource(SkinUtility.getColor(SkinKey.W03));
			cancelBtn.getLayoutParams().height = UICalculator.getRatioWidth(activity,40);
		} else {
			titleBtn.setWidth(UICalculator.getRatioWidth(activity, 80));
			titleBtn.setHeight(UICalculator.getRatioWidth(activity, 35));
			confirmBtn.setWidth(UICalculator.getRatioWidth(activity, 100));
			confirmBtn.setHeight(UICalculator.getRatioWidth(activity,40));
			cancelBtn.setWidth(UICalculator.getRatioWidth(activity, 100));
			cancelBtn.setHeight(UICalculator.getRatioWidth(activity,40));
		}
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 20));
		UICalculator.setAutoText(title,
				CommonUtility.getMessageProperties(activity).getProperty("INVESTCALCULATING_SETTING_CHARGE"),
				(int)(UICalculator.getWidth(activity)-UICalculator.getRatioWidth(activity, 20)),
				UICalculator.getRatioWidth(activity, 20),
				SkinUtility.getColor(SkinKey.Z06));
		titleBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
		UICalculator.setAutoText(titleBtn,
				CommonUtility.getMessageProperties(activity).getProperty("INVESTCALCULATING_RECOVERY"),
				(int)(UICalculator.getWidth(activity)/4f),
				UICalculator.getRatioWidth(activity, 20),
				SkinUtility.getColor(SkinKey.Z06));
		// In mode 3 confirmBtn is labelled with the CANCEL text and cancelBtn with CONFIRM. The
		// listeners in the matching branch below follow the same swap, so each label still matches
		// its action.
		if (CommonInfo.showMode == 3){
			UICalculator.setAutoText(confirmBtn,
					CommonUtility.getMessageProperties(activity).getProperty("CANCEL"),
					(int)(UICalculator.getWidth(activity)/2f),
					UICalculator.getRatioWidth(activity, 20),
					SkinUtility.getColor(SkinKey.Z06));
			UICalculator.setAutoText(cancelBtn,
					CommonUtility.getMessageProperties(activity).getProperty("CONFIRM"),
					(int)(UICalculator.getWidth(activity)/2f),
					UICalculator.getRatioWidth(activity, 20),
					SkinUtility.getColor(SkinKey.Z06));
		} else {
			confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 14));
			cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 14));
		}
		
		// The fields show mChargeInfo's current values; this dialog never writes back to
		// mChargeInfo, and edited values leave only through onConfirm.
		charge.setText(mChargeInfo.getCharge());
		discount.setText(mChargeInfo.getDiscount());
		tax.setText(mChargeInfo.getTransactionTax());
		taxLoan.setText(mChargeInfo.getLoanTax());
		
		// Restore default values
		titleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the text fields change here; nothing is validated or sent to the listener
				// until the user confirms.
				charge.setText("0.001425");
				discount.setText("10.0");
				tax.setText("0.003");
				taxLoan.setText("0.0008");
			}
		});
		
		if (CommonInfo.showMode == 3){
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// If validation fails, the dialog stays open so the user can correct the input
					// after the alert. Setting a listener is optional; without one, a valid
					// confirm just closes the dialog.
					if (validation()) {
						if(onConfirmClickListener!=null) {
							onConfirmClickListener.onConfirm(charge.getText().toString(),discount.getText().toString(),tax.getText().toString(),taxLoan.getText().toString());
						}
						InvestChargeSettingDialogView.this.dismiss();
					}
				}
			});
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InvestChargeSettingDialogView.this.dismiss();
				}
			});
		} else {
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (validation()) {
						if(onConfirmClickListener!=null) {
							onConfirmClickListener.onConfirm(charge.getText().toString(),discount.getText().toString(),tax.getText().toString(),taxLoan.getText().toString());
						}
						InvestChargeSettingDialogView.this.dismiss();
					}
				}
			});
			
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InvestChargeSettingDialogView.this.dismiss();
				}
			});
		}

		
	}

	/**
	 * The listener is read at click time, so it may be set before or after initialDialogView.
	 */
	public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
		this.onConfirmClickListener = onConfirmClickListener;
	}
	public interface OnConfirmClickListener{
		/**
		 * Called only after validation passes, with the raw text of the charge, discount, tax and
		 * loan-tax fields in that order.
		 */
		public void onConfirm(String charge,String discount,String tax,String taxLoan);
	}

	/**
	 * Returns true only when all four fields are non-empty and well-formed and the discount is in
	 * range. Otherwise it shows exactly one alert and returns false.
	 */
	private boolean validation() {
		//驗證EDITTEXT是否為空
		StringBuffer message = new StringBuffer();
		String errorType = "";
		isEmptyError = false;
		isFormatError = false;
		
		//驗證數字格式是否正確
		if (!charge.getText().toString().trim().equals("") && !validateNumberFormatV2(charge.getText().toString().trim()) ) {
			isFormatError = true;
			errorType = "手續費率欄位輸入格式錯誤，請重新輸入";
		}
		else if (!discount.getText().toString().trim().equals("") && !validateNumberFormatV2(discount.getText().toString().trim()) ) {
			isFormatError = true;
			errorType ="折扣欄位輸入格式錯誤，請重新輸入";
		}
		else if (!discount.getText().toString().trim().equals("") 
				&& validateNumberFormatV2(discount.getText().toString().trim())
				&& (Double.valueOf(discount.getText().toString().trim())>10.0 || Double.valueOf(discount.getText().toString().trim())<0.1)) {
			isFormatError = true;
			errorType = "折扣數值僅可輸入 0.1 ~ 10.0之間的數字";
		}
		else if (!tax.getText().toString().trim().equals("") && !validateNumberFormatV2(tax.getText().toString().trim()) ) {
			isFormatError = true;
			errorType = "交易稅率率欄位輸入格式錯誤，請重新輸入";
		}
		else if (!taxLoan.getText().toString().trim().equals("") && !validateNumberFormatV2(taxLoan.getText().toString().trim()) ) {
			isFormatError = true;
			errorType = "借劵費率欄位輸入格式錯誤，請重新輸入";
		}
		
		// Every empty field's label is collected, with a separator between labels. For example,
		// empty charge and tax fields give two labels, one separator and the common suffix.
		if(charge.getText().toString().trim().equals("")) {
			message.append("手續費率");
			isEmptyError = true;
		}
		if(discount.getText().toString().trim().equals("")) {
			if(isEmptyError) {
				message.append("、");
			}
			message.append("折扣");
			isEmptyError = true;
		}
		if(tax.getText().toString().trim().equals("")) {
			if(isEmptyError) {
				message.append("、");
			}
			message.append("交易稅率");
			isEmptyError = true;
		}
		if(taxLoan.getText().toString().trim().equals("")) {
			if(isEmptyError) {
				message.append("、");
			}
			message.append("借劵費率");
			isEmptyError = true;
		}
		// An empty-field alert takes priority, so a format error is reported only once every field
		// has a value.
		if(isEmptyError) {
			message.append("欄位未輸入數值‧");
			DialogUtility.showSimpleAlertDialog(getContext(), message.toString());
		}
		else if(isFormatError) {
			DialogUtility.showSimpleAlertDialog(getContext(), errorType);
		}
		
		if(isEmptyError==false && isFormatError==false) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public void setChargeInfo(InvestProductChargeInfo mChargeInfo) {
		this.mChargeInfo = mChargeInfo;
	}
	public InvestProductChargeInfo getChargeInfo() {
		return mChargeInfo;
	}
	
	/**
	 * 驗證數字格式，可接小數
	 * 
	 * @param inputString
	 * @return true 代表 inputString 通過；false 代表 inputString 沒通過
	 */
	private boolean validateNumberFormatV2(String inputString) {
		// A value must first match regularExp1; its integer part is then checked separately for
		// leading zeros.
		boolean matches = inputString.matches(regularExp1);
		if (matches) {
			// Everything from the '.' on is cut off, so "100.25" is checked as "100".
			if (inputString.contains(".")) {
				inputString = inputString.substring(0,
						inputString.indexOf("."));
			}
			// 只有當長度為1時才接受0開頭
			if (inputString.length() == 1) {
				matches = true;
			} else {
				if (validateIntegerFormat(inputString) == false) {
					matches = false;
				}
			}
		}
		return matches;
	}
	/**
	 * 驗證整數格式,不可接0開頭
	 * 
	 * @param inputString
	 * @return true 代表 inputString 通過；false 代表 inputString 沒通過
	 */
	private boolean validateIntegerFormat(String inputString) {
		// "0" passes without regularExp2, which would reject it for starting with 0.
		if (inputString.equals("0")) {
			return true;
		} else {
			return inputString.matches(regularExp2);
		}
	}
}
