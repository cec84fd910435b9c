/*
 * Builds a titled action dialog for one warrant or product: initialDialogView inflates the layout,
 * picks the title from a code array by mode, sizes the text and wires each button. The buttons do
 * no work themselves; each tap is forwarded to the listener that the matching setter stored,
 * except cancel, which dismisses the dialog. Because the forwarding reads the field at tap time,
 * setters may run before or after initialDialogView, but each must have run before its button is
 * tapped. initialDialogView must run once before the dialog is shown.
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
import android.widget.TextView;

import com.drateto.variable.utility.UICalculator;

public class WarrantFeatureDialog extends Dialog
{
	public static final int BUTTON_BUY = 0;
	public static final int BUTTON_SELL = 1;
	public static final int BUTTON_ADD_CUSTOM = 2;
	public static final int BUTTON_OFFER_PRICE = 3;
	public static final int BUTTON_TREND_DIAGNOSE = 4;
	public static final int BUTTON_FINANCE_DIAGNOSE = 5;
	
	public static final int TYPE_WARRANT = 0;
	public static final int TYPE_PRODUCT = 1;
	
	/**
	 * Mode values for initialDialogView: 0 shows the securities name from code[1], 1 the product
	 * name from code[3].
	 */
	public final static int TYPE_WARRANT_SECURITIES = 0;
	public final static int TYPE_WARRANT_PRODUCT = 1;
	
    /**
     * Cast to Activity when sizing text in initialDialogView, so the dialog must be built with an
     * Activity context.
     */
    private Context mContext;
    
    private Button mBtnBuy;					//功能鈕-買進
    private Button mBtnSell;		 		//功能鈕-賣出
    private Button mBtnAddCustom;			//功能鈕-加入自選
    private Button mBtnDetailOfferPrice;	//功能鈕-看更多五檔
    private Button mBtnTrendDiagnose;		//功能鈕-趨勢診斷
    private Button mFinanceDiagnose;		//功能鈕-財務診斷
    private Button mBtnCancel;				//功能鈕-取消
    
    private TextView mTitleView;								//證券名/產品名
    
    private View.OnClickListener onOrderClickListener;				//功能-買進監聽器
    private View.OnClickListener onSellClickListener;				//功能-賣出監聽器
    private View.OnClickListener onAddCustomClickListener;			//功能-加入自選監聽器
    private View.OnClickListener onOfferPriceClickListener;			//功能-看更多五檔監聽器
    private View.OnClickListener onTrendDiagnoseClickListener;		//功能-趨勢診斷監聽器
    private View.OnClickListener onFinanceDiagnoseClickListener;		//功能-財務診斷監聽器
    
    private String productCode;						//產品代號
    private String productName;						//產品名
    private String securitiesCode;					//證券代號
    private String securitiesName;					//證券名
    
    private TextView mtitle;

	public WarrantFeatureDialog(Context context){
		super(context);
		mContext = context;        
    }

	public WarrantFeatureDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

	public WarrantFeatureDialog(Context context,boolean cancelable, DialogInterface.OnCancelListener cancelListener){
        super(context,cancelable,cancelListener);
        mContext = context;
	}
	
	/**
	 * Precondition: code holds at least four entries, in the order securities code, securities
	 * name, product code, product name. requestWindowFeature must come before setContentView,
	 * since Android throws when a window feature is requested after content is set. showDialogView
	 * decides whether the trend and finance diagnose buttons appear at all.
	 */
	public void initialDialogView(int mode, String[] code, boolean showDialogView)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_warrant_feature);
			
		securitiesCode = code[0];
		securitiesName = code[1];
		productCode = code[2];
		productName = code[3];
		
		mTitleView = (TextView)findViewById(R.id.text_warrant_name);				// initial 證券名/產品名
		mtitle = (android.widget.TextView)findViewById(R.id.title_text);                // initial dialog title
		mBtnBuy = (Button)findViewById(R.id.title_button_buy);						// initial 功能鈕-買進
		mBtnSell = (Button)findViewById(R.id.title_button_sell);					// initial 功能鈕-賣出
		mBtnAddCustom = (Button)findViewById(R.id.button01);						// initial 功能鈕-加入自選
		mBtnDetailOfferPrice = (Button)findViewById(R.id.button02);		// initial 功能鈕-看更多五檔
		mBtnTrendDiagnose = (Button)findViewById(R.id.button03);				// initial 功能鈕-趨勢診斷
		mFinanceDiagnose = (Button)findViewById(R.id.button04);					// initial 功能鈕-財務診斷
		mBtnCancel = (Button)findViewById(R.id.button05);							// initial 功能鈕-cancel
		
		findViewById(R.id.trade_function);
		
		//產品type設定，標題顯示證券名或產品名
		if(mode == TYPE_WARRANT_SECURITIES)
		{
			mTitleView.setText(securitiesName);
		}
		else if(mode == TYPE_WARRANT_PRODUCT)
		{
			// A mode other than 0 or 1 sets no text, so the title keeps whatever the layout gives
			// it.
			mTitleView.setText(productName);
		}
		
		// Sizes come from UICalculator.getRatioWidth with base 20 for the two titles and 18 for
		// the lower buttons, applied as raw pixels; the buy and sell buttons keep their layout
		// text size.
		int big = UICalculator.getRatioWidth((Activity)mContext, 20);
		int small = UICalculator.getRatioWidth((Activity)mContext, 18);
		mtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, big);
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, big);
		mBtnAddCustom.setTextSize(TypedValue.COMPLEX_UNIT_PX, small);
		mBtnDetailOfferPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, small);
		mBtnTrendDiagnose.setTextSize(TypedValue.COMPLEX_UNIT_PX, small);
		mFinanceDiagnose.setTextSize(TypedValue.COMPLEX_UNIT_PX, small);
		mBtnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, small);
		
		//買進功能 監聽器
		mBtnBuy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The field is read on each tap, so setOnOrderButtonClickListener must have been
				// called before the first tap, though it may come after this method.
				onOrderClickListener.onClick(v);
			}
		});
		
		//賣出功能 監聽器
		mBtnSell.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onSellClickListener.onClick(v);
			}
		});
		
		//加入自選功能 監聽器
		mBtnAddCustom.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onAddCustomClickListener.onClick(v);
			}
		});
		
		//看更多五檔功能 監聽器
		mBtnDetailOfferPrice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onOfferPriceClickListener.onClick(v);
			}
		});
		
		//趨勢診斷功能 監聽器
		if(showDialogView)
		{
			// When shown, both diagnose buttons forward to their listeners. When hidden they are
			// GONE and get no click handler, so their two listener fields are never read.
			mBtnTrendDiagnose.setVisibility(View.VISIBLE);
			mFinanceDiagnose.setVisibility(View.VISIBLE);
			mBtnTrendDiagnose.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onTrendDiagnoseClickListener.onClick(v);
				}
			});
			
			//財務診斷功能 監聽器
			mFinanceDiagnose.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onFinanceDiagnoseClickListener.onClick(v);
				}
			});
		}
		else
		{
			mBtnTrendDiagnose.setVisibility(View.GONE);
			mFinanceDiagnose.setVisibility(View.GONE);
		}
		
		//取消功能 監聽器
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Of the dialog's buttons only this one closes it here; the other actions leave
				// closing to the listeners they forward to.
				WarrantFeatureDialog.this.dismiss();
			}
		});       
	}
	
	/**
	 * set on order button listener
	 * @param listener
	 */
	public void setOnOrderButtonClickListener(android.view.View.OnClickListener listener)
	{
		// Stored for the buy button; replacing it later takes effect on the next tap, because the
		// click handler reads this field each time.
		onOrderClickListener = listener;
	}
	
	/**
	 * set on sell listener
	 * @param listener
	 */
	public void setOnSellClickListener(android.view.View.OnClickListener listener)
	{
		onSellClickListener = listener;
	}
	
	/**
	 * set on add custom button listener
	 * @param listener
	 */
	public void setOnAddCustomClickListener(android.view.View.OnClickListener listener)
	{
		onAddCustomClickListener = listener;
	}
	
	/**
	 * set on offer price button listener
	 * @param listener
	 */
	public void setOnOfferPriceClickListener(android.view.View.OnClickListener listener)
	{
		onOfferPriceClickListener = listener;
	}
	
	/**
	 * set on trend diagnose button listener
	 * @param listener
	 */
	public void setOnTrendDiagnoseClickListener(android.view.View.OnClickListener listener)
	{
		// Read only when initialDialogView ran with showDialogView true, since otherwise the
		// button has no click handler.
		onTrendDiagnoseClickListener = listener;
	}
	
	/**
	 * set on finance diagnose button listener
	 * @param listener
	 */
	public void setOnFinanceDiagnoseClickListener(android.view.View.OnClickListener listener)
	{
		onFinanceDiagnoseClickListener = listener;
	}
}
