/*
 * Builds a popup content view from the pop_window_dialog layout and exposes it through
 * IPopWindowView. The constructors record a market type and create one PopWindow. Its title, buy
 * and sell views are made visible only when buySellButton is true and the market type is not
 * blank.
 */
package com.drateto.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class PopupWindowViewFactory {

	String marketType;
	Context mContext;
	IPopWindowView window;
	
	public PopupWindowViewFactory(Context context)
	{
		// A null market type means obtainViewStyle never shows the extra views.
		this(context,null);
	}
	
	public PopupWindowViewFactory(Context context, String marketType)
	{
		this(context, marketType, false);
	}
	
	public PopupWindowViewFactory(Context context, String marketType,boolean buySellButton)
	{	
		this.marketType = marketType;
		mContext = context;
		setupWindow(buySellButton);

	}
	
	private void setupWindow(boolean buySellButton)
	{
		// The inner class reads the factory's marketType, so it must be set before this runs, as
		// the constructor does.
		window = new PopWindow(mContext);
		
		if(buySellButton)
			window.obtainViewStyle(buySellButton);
	}
	
	public IPopWindowView getPopWindow() {
		return window;
	}

	public interface IPopWindowView{
		public void obtainViewStyle(boolean buySellButton);
		public View getView();
	}
	
	
	class PopWindow implements IPopWindowView{
		
		View mPopView;
		
		private TextView mTitle;
		private Button mBuy;
		private Button mSell;
		Context context;
		
		public PopWindow(Context context){
			this.context = context;
			mPopView = LayoutInflater.from(this.context).inflate(R.layout.pop_window_dialog, null);
			mTitle = (TextView) mPopView.findViewById(R.id.title_text);
			mBuy = (Button) mPopView.findViewById(R.id.title_button_buy);
			mSell = (Button) mPopView.findViewById(R.id.title_button_sell);
		}
		
		public void obtainViewStyle(boolean buySellButton) {
			if(buySellButton){
				if(marketType != null && !marketType.trim().equals("")){
				mTitle.setVisibility(View.VISIBLE);
				mBuy.setVisibility(View.VISIBLE);
				mSell.setVisibility(View.VISIBLE);
				// indexOf matches anywhere in the string, so any market type containing 01, 02 or
				// 06 also shows button03 and button04.
				if(marketType.indexOf("01")>-1 || marketType.indexOf("02")>-1 || marketType.indexOf("06")>-1){
					 ((Button)mPopView.findViewById(R.id.button03)).setVisibility(View.VISIBLE);
					 ((Button)mPopView.findViewById(R.id.button04)).setVisibility(View.VISIBLE);
					
				}
				}
			}
		}
		
		public TextView getTitleView(){
			return mTitle;
		}

		@Override
		public View getView() {
			return mPopView;
		}
		
		public Button getBuyButton()
		{
			return mBuy;
		}
		
		public Button getSellButton()
		{
			return mSell;
		}
	}
	
}
