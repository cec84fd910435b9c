/*
 * Shows a dialog with no title bar, docked at the bottom of the screen, for one product, with buy
 * and sell buttons and five action buttons. The constructor reads the product fields from args,
 * builds the content through PopupWindowViewFactory, and styles it in updateLayout. Callers then
 * attach handlers with the setOn...ClickListener methods and open it with showDialog, which
 * applies the background and full-width layout.
 */
package com.drateto.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class PopWindowDialog extends Dialog {

	private final int TITLE_FONT_SIZE = 22;
	private final int TEXT_SIZE = 18;
	/**
	 * Multiplier for both font sizes. It only takes effect through setScale, which reruns
	 * updateLayout.
	 */
	public float scale = 1;
	public String productName, productCode;
	public Drawable mdrawable;
	public boolean tradable;

	public PopWindowDialog(Context context, String[] args) {
		this(context, args, null);
	}

	public PopWindowDialog(Context context, String[] args, Drawable drawable) {
		this(context, args, drawable, false);
	}

	public PopWindowDialog(Context context, String[] args, boolean isTradable) {
		this(context, args, null, isTradable);
	}

	/**
	 * args needs at least three entries: code, name, and the text passed to the view factory. A
	 * null drawable is replaced by a fixed ColorDrawable, which showDialog applies as the window
	 * background.
	 */
	public PopWindowDialog(Context context, String[] args, Drawable drawable, boolean isTradable) {
		super(context);
		if(!(drawable instanceof Drawable)){
			drawable = null;
		}
		// Must run before setContentView, because Android rejects window feature requests after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		productCode = args[0];
		productName = args[1];
		String productNameTemp = args[2];
		tradable = isTradable;
		
		if(drawable == null){
			mdrawable = new ColorDrawable(0xe05c5c5c);
		}
		else{
			mdrawable = drawable;
		}
		
		setContentView(new PopupWindowViewFactory(context, productNameTemp, isTradable).getPopWindow().getView());
		// Runs after setContentView because its findViewById calls look up views in that content.
		updateLayout();
	}

	private void updateLayout(){
		TextView productCodeTV = (TextView) findViewById(R.id.text_warrant_name);
		TextView productNameTV = (TextView) findViewById(R.id.title_text);
		Button tradeButton = (Button) findViewById(R.id.title_button_buy);
		Button sellButton = (Button) findViewById(R.id.title_button_sell);
		Button button01 = (Button) findViewById(R.id.button01);
		Button button02 = (Button) findViewById(R.id.button02);
		Button button03 = (Button) findViewById(R.id.button03);
		Button button04 = (Button) findViewById(R.id.button04);
		Button button05 = (Button) findViewById(R.id.button05);
		
		productCodeTV.setText(productName);
		// Sizes are truncated to whole sp. For example, scale 1.1 gives 22*1.1 = 24.2, so 24 for
		// titles, and 18*1.1 = 19.8, so 19 for buttons.
		productNameTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) (TITLE_FONT_SIZE * scale));
		productCodeTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) (TITLE_FONT_SIZE * scale));
		tradeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) (TEXT_SIZE * scale));
		sellButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) (TEXT_SIZE * scale));
		button01.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) (TEXT_SIZE * scale));
		button02.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) (TEXT_SIZE * scale));
		button03.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) (TEXT_SIZE * scale));
		button04.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) (TEXT_SIZE * scale));
		button05.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) (TEXT_SIZE * scale));
		// button05 always dismisses the dialog; setScale reattaches the same handler.
		button05.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	public void setScale(float _scale){
		scale = _scale;
		updateLayout();
	}
	
	/**
	 * show() comes first so the window's decor view has layout params. Because the window is
	 * already attached, the width and height changes only take effect through updateViewLayout.
	 */
	public void showDialog(){
		show();
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.phone_Animation_Dialog_BottomIn300);
		window.setBackgroundDrawable(mdrawable);

		window.getDecorView().getLayoutParams().width = ViewGroup.LayoutParams.FILL_PARENT;
		window.getDecorView().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.getWindowManager().updateViewLayout(window.getDecorView(), window.getDecorView().getLayoutParams());
	}
	
	public void setOnOrderButtonClickListener(View.OnClickListener listener){
		((Button)findViewById(R.id.title_button_buy)).setOnClickListener(listener);
	}
	
	public void setOnSellClickListener(View.OnClickListener listener){
		((Button)findViewById(R.id.title_button_sell)).setOnClickListener(listener);
	}
	
	public void setOnAddCustomClickListener(View.OnClickListener listener){
		((Button)findViewById(R.id.button01)).setOnClickListener(listener);
	}
	
	/**
	 * Besides setting the handler, this turns the button text white.
	 */
	public void setOnOfferPriceClickListener(View.OnClickListener listener){
		((Button)findViewById(R.id.button02)).setOnClickListener(listener);
		((Button)findViewById(R.id.button02)).setTextColor(Color.WHITE);
	}
	
	public void setOnTrendDiagnoseClickListener(View.OnClickListener listener){
		((Button)findViewById(R.id.button03)).setOnClickListener(listener);
	}
	
	public void setOnFinanceDiagnoseClickListener(View.OnClickListener listener){
		((Button)findViewById(R.id.button04)).setOnClickListener(listener);
	}
	
}
