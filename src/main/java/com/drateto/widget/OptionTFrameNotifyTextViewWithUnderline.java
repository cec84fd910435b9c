/*
 * Builds a quote cell as a separate FrameLayout, baseFL, stacking a background View, a TextView,
 * an underline View and a bottom-line View, and hands it out through
 * getNotifyTextViewWithUnderLine rather than adding the children to this view.
 * createNotifyTextView sets the text and colours and adds the children, each with the params
 * object held at that moment. So any setter that replaces params or sets the underline colour must
 * run before it. flashIt then shows the underline and posts a runnable that hides it again.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.UICalculator;

public class OptionTFrameNotifyTextViewWithUnderline extends FrameLayout {

	private Context context;
	private TextView textView;
	/**
	 * Only seeds the default text and underline params below; setLayoutWidthAndHeight does not
	 * change it, so getLayoutWidth keeps returning this start value.
	 */
	private int layoutWidth = 40;
	private int underlineThickness = 2;
	private int underlineColor = 0xFFFF21FF;//flash! flash!
	private View underlineView;
	private View bottomlineView;
	private View limitedBGView;
	private FrameLayout baseFL;
	private LayoutParams text_params = new LayoutParams(layoutWidth, LayoutParams.MATCH_PARENT);
	private LayoutParams underline_params = new LayoutParams(layoutWidth, underlineThickness);
	private LayoutParams bottomline_params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
	private LayoutParams limitedBG_params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	
	/**
	 * Sentinel values passed as textColor to createNotifyTextView; they select the limit-up or
	 * limit-down style and are never applied as a text colour themselves.
	 */
	public static final int LIMITED_UP = -5566;//漲停
	public static final int LIMITED_DOWN = -6655;//跌停
	
	public OptionTFrameNotifyTextViewWithUnderline(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		baseFL = new FrameLayout(context);
		textView = new TextView(context);
		underlineView = new View(context);
		bottomlineView = new View(context);
		limitedBGView = new View(context);
		limitedBG_params.setMargins(1, 0, 0, 0);
		textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		text_params.gravity = Gravity.CENTER;
	}
	
	public OptionTFrameNotifyTextViewWithUnderline(Context context, int widthAndHeight) {
		super(context);
		this.context = context;
		baseFL = new FrameLayout(context);
		textView = new TextView(context);
		underlineView = new View(context);
		bottomlineView = new View(context);
		limitedBGView = new View(context);
		limitedBG_params.setMargins(1, 0, 0, 0);
		// A nonzero widthAndHeight fixes only the background view's height; zero leaves it
		// MATCH_PARENT.
		if(widthAndHeight != 0){
			limitedBG_params.height = widthAndHeight;
		}
		textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		text_params.gravity = Gravity.CENTER;
	}
	
	/**
	 * The context must be an Activity, since it is cast for the orientation and width lookups; the
	 * text box is a fifth of the screen width in portrait and a seventh in landscape. Call this
	 * once per instance, because adding the same child views again fails when they already have a
	 * parent.
	 */
	public void createNotifyTextView(String content, int textColor){
		if(CommonUtility.isPortrait((Activity) context)){
			UICalculator.setAutoText(textView, content, (int) (UICalculator.getWidth((Activity) context)/5.0f), UICalculator.getRatioWidth((Activity) context, 14, false));
		}else{
			UICalculator.setAutoText(textView, content, (int) (UICalculator.getWidth((Activity) context)/7.0f), UICalculator.getRatioWidth((Activity) context, 10, false));
		}
		if(textColor == LIMITED_UP){
			setTextViewStyleWhenLimited(LIMITED_UP);
		}
		else if(textColor == LIMITED_DOWN){
			setTextViewStyleWhenLimited(LIMITED_DOWN);
		}
		else{
			textView.setTextColor(textColor);
			limitedBGView.setBackgroundColor(Color.TRANSPARENT);
		}
		underlineView.setBackgroundColor(underlineColor);
		underlineView.setVisibility(INVISIBLE);//預設為隱藏
		// Add order sets the z-order: later children draw on top, so the background stays behind
		// the text and both lines.
		baseFL.addView(limitedBGView, limitedBG_params);//先放背景
		baseFL.addView(textView, text_params);//放文字在背景前面
		baseFL.addView(underlineView, underline_params);//放底線在文字前面
		baseFL.addView(bottomlineView, bottomline_params);//放底線在文字前面
	}
	/**
	 * 設定報價顯示區的底線顏色
	 * @param underlineColor
	 */
	public void setFlashUnderLineColor(int underlineColor){
		this.underlineColor = underlineColor;
	}
	public FrameLayout getNotifyTextViewWithUnderLine(){
		return baseFL;
	}
	/**
	 * 依據文字內容是否變動，畫一段時間的底線，來提醒用戶注意
	 */
	public void flashIt(long millisUntilStartTime){
		// Each call queues its own hide runnable, which sets the underline back to INVISIBLE after
		// millisUntilStartTime milliseconds; INVISIBLE keeps its space in baseFL.
		underlineView.setVisibility(VISIBLE);//變顯示底線
		underlineView.postDelayed(new dismissUnderline(underlineView), millisUntilStartTime);
	}
	/**
	 * 設定：
	 * 1.文字顏色
	 * 2.背景顏色
	 * @param limited
	 */
	private void setTextViewStyleWhenLimited(int limited) {
		switch(limited){
		case LIMITED_UP://漲停
			textView.setTextColor(Color.WHITE);
			limitedBGView.setBackgroundColor(0xFF990000);
			break;
		case LIMITED_DOWN://跌停
			textView.setTextColor(Color.WHITE);
			limitedBGView.setBackgroundColor(0xFF009900);
			break;
		
		}
	}
	
	/**
	 * 提供外部調整報價欄（底線底下沒東西）的panding:left, top, right, bottom
	 * @param paddingLeft
	 * @param paddingTop
	 * @param paddingRight
	 * @param paddingBottom
	 */
	public void setTextPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom){
		textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}
	
	public void setLayoutWidthAndHeight(int width, int height) {
		// The new params carry no gravity, so the CENTER set in the constructor no longer applies
		// to the text.
		this.text_params = new LayoutParams(width, height);
	}
	
	public void setTextHeight(int height){
		this.textView.setHeight(height);
	}
	
	public int getLayoutWidth(){
		return this.layoutWidth;
	}
	
	public void setTextGravity(int Gravity){
		textView.setGravity(Gravity);
	}
	
	public int getTextPaddingLeft(){
		return this.textView.getPaddingLeft();
	}
	
	public int getTextPaddingRight(){
		return this.textView.getPaddingRight();
	}
	
	public int getTextPaddingBottom(){
		return this.textView.getPaddingBottom();
	}
	
	public float getTextSize(){
		return this.textView.getTextSize();
	}
	
	public void setTextSize(float percent){
		this.textView.setTextSize(percent);
	}
	
	public void setTextSize(int ture_unit, float size){
		textView.setTextSize(ture_unit, size);
	}
	
	public String getText(){
		return (String) textView.getText();
	}
	
	public void setUnderlineParams(int width, int height, int rightMargin, int bottomMargin){
		underline_params = new LayoutParams(width, height);
		underline_params.gravity = Gravity.BOTTOM|Gravity.RIGHT;
		underline_params.rightMargin = rightMargin;
		// bottomMargin is taken as the distance from the cell bottom to the line's top edge:
		// bottomMargin 10 with height 2 stores 8, so the line spans 8 to 10 pixels above the
		// bottom.
		underline_params.bottomMargin = bottomMargin - height;
	}
	
	public void setBottomLine(int height, int color){
		// The colour applies at once, but the new height and BOTTOM gravity only count if set
		// before createNotifyTextView; until then the bottom line has height 0.
		bottomline_params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		bottomline_params.gravity = Gravity.BOTTOM;
		bottomlineView.setBackgroundColor(color);
	}
	/**
	 * 設定背景View的邊框，用來標記哪些股票在漲停板之類的
	 * @param padding
	 */
	public void setBackgroundViewPadding(int padding){
		this.limitedBG_params.setMargins(padding, padding, padding, padding);
	}
	
	private class dismissUnderline implements Runnable{

		View view;
		public dismissUnderline(View view){
			this.view = view;
		}
		@Override
		public void run() {
			view.setVisibility(INVISIBLE);//變隱藏
		}
		
	}
}
