/*
 * Static helpers that turn a quote item's numeric status and class strings into decorations on a
 * list row: status text or tag images, a day-trade icon, a K bar, a before-match panel, an in/out
 * bar and short fading highlights. Most methods parse a decimal string field (productStatus,
 * classes, or the odd-lot intraday variants) into a long and fall back to 0 or -1 when parsing
 * fails, then test single bits to pick what to show. Several methods load SharePreferenceManager
 * on each call and read flags such as "FinanceKBar" and "StockDescriptionTagSetting", with
 * defaults that differ from method to method. No state is kept between calls, and
 * CommonInfo.dayTradeIconOFF is the only global flag read.
 */
package com.drateto.oddlot.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drateto.finance.sqlite.util.SharePreferenceManager;
import com.drateto.oddlot.R;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.MarketType;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.InOutBar;
import com.drateto.widget.KBar;
import com.drateto.widget.object.CrossExchangeProductRow;

public class FinanceListUtility {
	
    /** 設定商品狀態,回傳為是否為特殊狀態 */
    public static boolean setProductState(final Context context, final String prodState, final TextView view){
    	// A null state returns false before any parsing. A non-numeric string is logged, leaves
    	// status at 0 and also returns false, so the view is left untouched.
    	if (prodState == null)
    		return false ;
    	long status = 0 ;
    	try {
			status = Long.parseLong(prodState);
		} catch (Exception e1) {

			e1.printStackTrace();
		}
    	
        if (status > 0){
        	// Bit 4 (0x10) is read as trading, bit 2 (0x4) as suspend and bit 1 (0x2) as resume.
        	// For example "18" is 0x12, so trading and resume are both 1 and the first branch
        	// runs; "20" is 0x14 and takes the second branch; "22" has all three bits, and the
        	// resume branch wins because it is checked first.
        	long trading = status >>> 4 & 0x1 ;
        	long suspend = status >>> 2 & 0x1 ;
        	long resume = status >>> 1 & 0x1 ;
        	if (trading >0 && resume > 0  ) {
        		 // Builds two colored labels from the message properties, separated by a
        		 // full-width space, and renders them as HTML in the given TextView.
        		 view.setText(Html.fromHtml( wrapFontColor(CommonUtility.getMessageProperties(context).getProperty("STOCKSTATUS1"), "#007B00 ")+"　"+ wrapFontColor(CommonUtility.getMessageProperties(context).getProperty("STOCKSTATUS2"), "#AD3E00 ")));
        		 return true ;
        	}
        	else if (trading >0 &&  suspend > 0 ) {
        		view.setText(Html.fromHtml( wrapFontColor(CommonUtility.getMessageProperties(context).getProperty("STOCKSTATUS"), "#960000 ")+"　"+ wrapFontColor(CommonUtility.getMessageProperties(context).getProperty("STOCKSTATUS2"), "#AD3E00 ")));
        		return true ;
        	}
        }
        // Any other positive status, and any status of 0 or below, leaves the view text unchanged.
        return false ;
    }
    
    /** 設定商品狀態圖示 */
    public static void setProductStateIcon(final Context context, final STKItem item , final View unvaReview,
            final View review1 , final View review2 , final ImageView statusIcon,final ImageView dayTradeIcon, final boolean odd){
    	// Only the odd-lot case is handled; with odd false no view is touched.
    	if (!odd) {
			return ;
		}
		if (item.productStatus == null)
	           return ;
		

		int iconId = -1 ;
		boolean enableAlarm = false ;
    	boolean enableDayTrade = false , wod =false ;
    	// A status of -1 from a failed parse takes the final else branch, which hides both icons.
    	long status = -1;
    	
	    try {
	    	status = Long.parseLong(item.productStatus);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
        if (status > 0){
        	// The status icon follows a fixed priority: 0x8 or 0x800 gives delay-close, then 0x4
        	// up, 0x2 down, 0x1 pause. For example status "12" (0x8 | 0x4) shows delay-close and
        	// not up.
        	if ((status & 0x8) > 0 || (status & 0x800) > 0){
        		iconId = R.drawable.ic_delay_close;
        		enableAlarm = true;
        	}
        	else if ((status & 0x4) > 0){
        		iconId = R.drawable.ic_up;
        		enableAlarm = true;
        	}
        	else if ((status & 0x2) > 0){
        		iconId = R.drawable.ic_down;
        		enableAlarm = true;
        	}
        	else if ((status & 0x1) > 0){
        		iconId = R.drawable.ic_pause;
        		enableAlarm = true;
        	}
        	
            // Bit 0x80 enables the day-trade icon and 0x200 picks its variant. For example "640"
            // (0x280) gives ic_wod, while "128" (0x80) gives ic_wod_one.
            enableDayTrade = (status & 0x80) > 0;
            wod = enableDayTrade && (status & 0x200) > 0;

            // When name2 is present, the two review views are cleared; otherwise the single
            // unvaReview view is cleared.
            if ( item.name2 != null )
            {
                review1.setBackgroundColor(Color.TRANSPARENT);
                review2.setBackgroundColor(Color.TRANSPARENT);
            }
            else
            	unvaReview.setBackgroundColor(Color.TRANSPARENT);

            if (enableDayTrade)
            {
                dayTradeIcon.setImageResource(wod ? R.drawable.ic_wod : R.drawable.ic_wod_one);
                // The icon becomes visible only while CommonInfo.dayTradeIconOFF is true;
                // otherwise it is kept invisible even when the bit is set.
                if(CommonInfo.dayTradeIconOFF){
                	dayTradeIcon.setVisibility(View.VISIBLE);
                }else{
                	dayTradeIcon.setVisibility(View.INVISIBLE);
                }
            }
            else {
                dayTradeIcon.setVisibility(View.INVISIBLE);
            }

            if (enableAlarm && iconId != -1)
            {
                statusIcon.setImageResource(iconId);
                statusIcon.setVisibility(View.VISIBLE);
            }
            else
            	statusIcon.setVisibility(View.INVISIBLE);
		}
        else {
        	statusIcon.setVisibility(View.INVISIBLE);
        	dayTradeIcon.setVisibility(View.INVISIBLE);
        }
    }   
    
    /**
     * Reads the odd-lot intraday status. A null or non-numeric string raises an exception that is
     * caught and leaves 0. The result is true only when bit 4 (0x10) is set, the same trading bit
     * used by the other methods.
     */
    public static boolean checkProductState(final STKItem item) {
    	long status = 0 ;
    	try {
			status = Long.parseLong(item.oddIntraProductStatus);
		} catch (Exception e1) {

		}
    	if ((status >>> 4 & 0x1) > 0)
    		return true ;
    	
    	
    	
    	return false ;
    }
    
    public static void setDaytrade_icon(STKItem item , final ImageView dayTradeIcon) {
    	// Hidden first, so a null classes string or an unset bit leaves the icon invisible.
    	dayTradeIcon.setVisibility(View.INVISIBLE) ;
    	if (item.classes != null) {
    	  boolean enableDayTrade = false ;
    	  long classes = 0 ;
    	  try {
			classes = Long.parseLong(item.classes);
		} catch (Exception e2) {
		}
    	  // Bit 10 (0x400) enables the icon and bit 11 (0x800) picks ic_wod. For example "3072"
    	  // (0xC00) shows ic_wod and "1024" shows ic_wod_one, while "2048" alone shows nothing
    	  // here.
    	  enableDayTrade =  (classes >>> 10 & 0x1) > 0;  
	    	if (enableDayTrade) 
	        {
				dayTradeIcon.setImageResource((classes >>> 11 & 0x1) > 0 ? R.drawable.ic_wod : R.drawable.ic_wod_one);
				if(CommonInfo.dayTradeIconOFF){
					dayTradeIcon.setVisibility(View.VISIBLE);
				}else{
					dayTradeIcon.setVisibility(View.INVISIBLE);
				}
	        }
	        else {
	            dayTradeIcon.setVisibility(View.INVISIBLE);
	        }
    	}
    	
    }
    
    /**
     * Wraps text in a font tag with the given color attribute, for use with Html.fromHtml in the
     * string-based setProductState.
     */
    private static String wrapFontColor(String text ,String color){
		return "<font color="+color +">" + text  + "</font>";
    }
    
    public static void setProductState(final Context context, final STKItem item , final KBar kBar , final LinearLayout beforeMatch ,
            final View unvaReview,final View review1 , final View review2  ,final ImageView dayTradeIcon){
    	// Delegates with odd set to false and discards the returned flag.
    	setProductState(context, item, kBar, beforeMatch, unvaReview, review1, review2, dayTradeIcon, false);
    }
    
    /**
     * Text-label version of the row state. The status bits choose a label in the before-match
     * panel, class bits drive the day-trade icon, and a final preference check decides the K bar.
     */
    public static void setkBar_Daytrade(final Context context, final STKItem item , final LinearLayout beforeMatch , final KBar kBar,final ImageView dayTradeIcon) {
    	dayTradeIcon.setVisibility(View.INVISIBLE) ;
    	// Preferences are loaded on every call, so a changed setting takes effect on the next
    	// bind.
    	final SharePreferenceManager spmanager = new SharePreferenceManager(context);
    	spmanager.loadPreference();
    	
    	long classes = 0 ;
    	long status = 0 ;
    	try {
    		if (item.classes != null)
			classes = Long.parseLong(item.classes);
		} catch (Exception e) { 
			e.printStackTrace();
		}
    	
    	try {
    		
    		if (item.productStatus != null)
			status = Long.parseLong(item.productStatus);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
        boolean wod =false ;
        boolean enableDayTrade = false ; 

		if(status > 0){
			// A positive status hides the K bar and shows the panel with its second label gone.
			// The later FinanceKBar block can make the K bar visible again.
			kBar.setVisibility(View.INVISIBLE);
			beforeMatch.setVisibility(View.VISIBLE);
			beforeMatch.setBackgroundColor(Color.TRANSPARENT) ;
			TextView beforeMatchTV = (TextView) beforeMatch.findViewById(R.id.before_match) ;
			TextView beforeMatchTV1 = (TextView) beforeMatch.findViewById(R.id.before_match1) ;
			beforeMatchTV.setBackgroundColor(Color.TRANSPARENT) ;
			beforeMatchTV1.setVisibility(View.GONE) ;
			
			long trading = status >>> 4 & 0x1 ;
			long suspend = status >>> 2 & 0x1 ;
			long resume = status >>> 1 & 0x1 ;
			// Class bit 15 (0x8000) forces the pause label, as status bit 0 does.
			boolean ex = ((classes >>> 15) & 0x1) > 0 ;
			
        	// The two combined cases show both labels, each with its own background.
        	if (trading >0 &&  resume > 0 ) {
				beforeMatchTV.setText("緩跌");
				beforeMatchTV1.setText("試撮");
				beforeMatchTV.setBackgroundColor(Color.parseColor("#003C00"));
				beforeMatchTV1.setBackgroundColor(Color.parseColor("#803000"));
				beforeMatchTV1.setVisibility(View.VISIBLE) ;
        	}
        	else if (trading >0 &&  suspend > 0 ) {
				beforeMatchTV.setText("緩漲");
				beforeMatchTV1.setText("試撮");
				beforeMatchTV.setBackgroundColor(Color.parseColor("#6C4700"));
				beforeMatchTV1.setBackgroundColor(Color.parseColor("#803000"));
				beforeMatchTV1.setVisibility(View.VISIBLE) ;
        	}
			else {
				// When no combined case matches, the single-label cascade runs in this order: bit
				// 0 or ex, bit 1, bit 2, bit 3, trading (bit 4), bit 5. For example status "6"
				// (0x6, no trading) stops at bit 1.
				if ((status & 0x1) > 0 || ex) {
					beforeMatch.setBackgroundColor(Color.parseColor("#454545"));
					beforeMatchTV.setText("暫停");
				}
				else if ((status >>> 1 & 0x1) > 0  ) {
					beforeMatch.setBackgroundColor(Color.parseColor("#003C00"));
					beforeMatchTV.setText("緩跌");
				}
				else if ((status >>> 2 & 0x1) > 0  ) {
					beforeMatch.setBackgroundColor(Color.parseColor("#5D0000"));
					beforeMatchTV.setText("緩漲");
				}
				else if ((status >>> 3 & 0x1) > 0 ) {
					beforeMatch.setBackgroundColor(Color.parseColor("#6C4700"));
					beforeMatchTV.setText("延後");
				}
				else if (trading >0) {
					beforeMatch.setBackgroundColor(Color.parseColor("#803000"));
					beforeMatchTV.setText("試撮");
				}
				else if ((status >>> 5 & 0x1) > 0 ) {
					beforeMatch.setBackgroundColor(Color.parseColor("#6C4700"));
					beforeMatchTV.setText("延後");
				}
				else if (beforeMatch != null) {
					beforeMatch.setVisibility(View.INVISIBLE);
				}
			}
		}
		else if (beforeMatch != null)
		{
			beforeMatch.setVisibility(View.INVISIBLE);
		}
    	// Here either bit 10 or bit 11 enables the icon, unlike setDaytrade_icon, which needs bit
    	// 10. For example classes "2048" (0x800) enables it with ic_wod.
    	enableDayTrade =  (classes >>> 10 & 0x1) > 0 || (classes >>> 11 & 0x1) > 0;  
    	if (enableDayTrade) 
        {
    		// The tag is shown only when StockDescriptionTagSetting is true (default false) and
    		// dayTradeIconOFF is also true.
    		if(spmanager.getBoolean("StockDescriptionTagSetting", false)){
    			wod = (classes >>> 11 & 0x1) > 0 ;
				dayTradeIcon.setImageResource(wod ? R.drawable.ic_wod : R.drawable.ic_wod_one);
				if(CommonInfo.dayTradeIconOFF){
					dayTradeIcon.setVisibility(View.VISIBLE);
				}else{
					dayTradeIcon.setVisibility(View.INVISIBLE);
				}
    		}else{
    			dayTradeIcon.setVisibility(View.INVISIBLE);
    		}
        }
        else {
            dayTradeIcon.setVisibility(View.INVISIBLE);
        }
    	
    	// Runs last and overrides the earlier kBar visibility. FinanceKBar defaults to false here.
    	// Without up and down prices, "0" is passed for both limits.
    	if(spmanager.getBoolean("FinanceKBar", false)){
    		kBar.setVisibility(View.VISIBLE);
    		if(item != null){
	    		if (MarketType.hasUpAndDownPrice(item))
	    			kBar.setData(item.open, item.deal, item.hi, item.low, item.yClose, item.upPrice, item.downPrice);
	    		else
	    			kBar.setData(item.open, item.deal, item.hi, item.low, item.yClose, "0", "0");
    		}
    	}else{
    		kBar.setVisibility(View.INVISIBLE);			
    	}
    
    }

    /**
     * Chooses between the K bar and the before-match panel without setting any label.
     * stockActiveFlags, when present, take precedence over status bit 8 (0x100); either entry 4 or
     * 5 being true shows the panel, so the array must have at least six entries.
     */
    public static void setupKBar_BeforeMatch(final Context context , final STKItem item , final KBar kBar , final LinearLayout beforeMatch){
    	final SharePreferenceManager spmanager = new SharePreferenceManager(context);
    	spmanager.loadPreference();
    	
    	boolean enableOrigionKBar = true;
    	
    	// With a null productStatus the panel is left as it was, and only the K bar preference is
    	// applied.
    	if (item.productStatus != null) {
    		long status = 0 ;
	    	try {
				status = Long.parseLong(item.productStatus);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			boolean[] stockActiveFlags = item.stockActiveFlags;
			if (stockActiveFlags != null) {
				if (!stockActiveFlags[4] && !stockActiveFlags[5]) {
					if (beforeMatch != null)
					{
						beforeMatch.setVisibility(View.GONE);
					}
				} else {
					enableOrigionKBar = false;
					kBar.setVisibility(View.GONE);
					beforeMatch.setVisibility(View.VISIBLE);
				}
			} else if ((status & 0x100) > 0) {
				enableOrigionKBar = false;
				kBar.setVisibility(View.GONE);
				beforeMatch.setVisibility(View.VISIBLE);
			}
			else {
				if (beforeMatch != null)
				{
					beforeMatch.setVisibility(View.GONE);
				}
			}
		}
			
		if (enableOrigionKBar) {
			// FinanceKBar defaults to true here, while setkBar_Daytrade and setProductState
			// default it to false.
			if(spmanager.getBoolean("FinanceKBar", true)){
				kBar.setVisibility(View.VISIBLE);
				if (MarketType.hasUpAndDownPrice(item))
					kBar.setData(item.open, item.deal, item.hi, item.low, item.yClose,  item.upPrice,  item.downPrice);
				else
					kBar.setData(item.open, item.deal, item.hi, item.low, item.yClose, "0", "0");
			}else{
				kBar.setVisibility(View.GONE);			
			}
    	}
	}
    
    /** 設定InOutBar */
    public static void setupInOutBar( final Context context ,final InOutBar inOutBar  , final STKItem item )
    {
    	SharePreferenceManager spmanager = new SharePreferenceManager(context);
    	spmanager.loadPreference();
    	
    	// Items of type "ZZ" show a full bar in the skin color Z00 and skip the volume ratio.
    	String ZZType = "ZZ";
        // FinanceInOut defaults to true, so the bar is shown until the preference turns it off.
        if(spmanager.getBoolean("FinanceInOut", true))
        {
	    	inOutBar.setVisibility(View.VISIBLE);
	    	if (item != null && item.type != null && item.type.equals(ZZType))
	        {
	            inOutBar.setColor(SkinUtility.getColor(SkinKey.Z00),
	                    SkinUtility.getColor(SkinKey.Z00));
	            inOutBar.setData( 1 );
	            return;
	        }
	        
	        // Volume "0" or "-" is excluded here. The bar value is inside volume divided by total volume,
	        // with an inside volume of "-" read as 0. For example inside "300" and volume "1200" gives 0.25.
	        if (item != null && item.volume != null && (!item.volume.equals("0") && !item.volume.equals("-") && item.insideVolume!=null))
	        {
	            inOutBar.setColor(-16744960, -5308416);
	            inOutBar.setData((Float.parseFloat((item.insideVolume.equals("-"))?"0":item.insideVolume)) / Float.parseFloat((item.volume.equals("-"))?"0":item.volume));
	        }
	        else
	        {
	    		// A missing item, a missing inside volume, or a volume of "0" or "-" falls back to
	    		// a full bar in the neutral skin color.
	    		inOutBar.setColor(SkinUtility.getColor(SkinKey.Z00), SkinUtility.getColor(SkinKey.Z00));
	            inOutBar.setData(1);
	        }
        }
        else {
        	inOutBar.setVisibility(View.GONE);
        }
        
    }
    
    /**
     * Image-tag version of the row state. odd selects the oddIntraClasses and
     * oddIntraProductStatus fields instead of classes and productStatus. It returns true only for
     * the three trading-related tags: trading with resume, trading with suspend, and plain
     * trading.
     */
    public static boolean setProductState(final Context context, final STKItem item , final KBar kBar , 
    		final LinearLayout beforeMatch , final View unvaReview,final View review1 , final View review2  ,
    		final ImageView dayTradeIcon , final boolean odd){
    	SharePreferenceManager spmanager = new SharePreferenceManager(context);
    	spmanager.loadPreference();
    	long classes = 0 ;
    	long status = 0 ;
    	try {
    		// A null or non-numeric field raises an exception that is caught, leaving classes at
    		// 0. Status is handled the same way below.
    		if (odd) classes = Long.parseLong(item.oddIntraClasses);
    		else classes = Long.parseLong(item.classes);
		} catch (Exception e1) {

		}
    	
    	boolean enableOrigionKBar = true;
        boolean wod =false ;
        boolean enableDayTrade = false ; 

		try {
			if (odd) status = Long.parseLong(item.oddIntraProductStatus);
			else status = Long.parseLong(item.productStatus);
		} catch (Exception e1) {
		}
		boolean re = false ;
		if(status > 0){
			// With a positive status, the K bar is hidden and every child of the panel is reset to
			// gone, so each branch below only has to show its one image.
			kBar.setVisibility(View.INVISIBLE);
			beforeMatch.setVisibility(View.VISIBLE);
			beforeMatch.setBackgroundColor(Color.TRANSPARENT) ;
			ImageView pretagImg = (ImageView)beforeMatch.findViewById(R.id.before_match_img) ;
			TextView beforeMatchTV = (TextView) beforeMatch.findViewById(R.id.before_match) ;
			TextView beforeMatchTV1 = (TextView) beforeMatch.findViewById(R.id.before_match1) ;
			beforeMatchTV.setVisibility(View.GONE) ;
			beforeMatchTV1.setVisibility(View.GONE) ;
			pretagImg.setScaleType(ImageView.ScaleType.FIT_XY);
			pretagImg.setVisibility(View.GONE) ;
			
			long trading = status >>> 4 & 0x1 ;
			long suspend = status >>> 2 & 0x1 ;
			long resume = status >>> 1 & 0x1 ;
			// Class bit 15 (0x8000) forces the pause image, as status bit 0 does.
			boolean ex = ((classes >>> 15) & 0x1) > 0 ;
			
        	if (trading >0 &&  resume > 0 ) {
				pretagImg.setImageDrawable(context.getResources().getDrawable(R.drawable.pretag_07)) ;
				pretagImg.setVisibility(View.VISIBLE) ;
				pretagImg.invalidate();
        		enableOrigionKBar = false;
        		re = true ;
        	}
        	else if (trading >0 &&  suspend > 0 ) {
				pretagImg.setImageDrawable(context.getResources().getDrawable(R.drawable.pretag_06)) ;
				pretagImg.setVisibility(View.VISIBLE) ;
				pretagImg.invalidate();
        		enableOrigionKBar = false;
        		re = true ;
        	}
			else {
				// Same order as the text version: pause, bit 1, bit 2, bit 3, trading, bit 5. Bits
				// 3 and 5 share pretag_04. Only the plain trading tag sets the returned flag.
				if ((status & 0x1) > 0 || ex) {
					pretagImg.setImageDrawable(context.getResources().getDrawable(R.drawable.pretag_00)) ;
					pretagImg.setVisibility(View.VISIBLE) ;
					pretagImg.invalidate();
	            	enableOrigionKBar = false;
				}
				else if ((status >>> 1 & 0x1) > 0  ) {
					pretagImg.setImageDrawable(context.getResources().getDrawable(R.drawable.pretag_02)) ;
					pretagImg.setVisibility(View.VISIBLE) ;
					pretagImg.invalidate();
					enableOrigionKBar = false;
				}
				else if ((status >>> 2 & 0x1) > 0  ) {
					pretagImg.setImageDrawable(context.getResources().getDrawable(R.drawable.pretag_03)) ;
					pretagImg.setVisibility(View.VISIBLE) ;
					pretagImg.invalidate();
					enableOrigionKBar = false;
				}
				else if ((status >>> 3 & 0x1) > 0 ) {
					pretagImg.setImageDrawable(context.getResources().getDrawable(R.drawable.pretag_04)) ;
					pretagImg.setVisibility(View.VISIBLE) ;
					pretagImg.invalidate();
					enableOrigionKBar = false;
				}
				else if (trading > 0) {
					pretagImg.setImageDrawable(context.getResources().getDrawable(R.drawable.pretag_01)) ;
					pretagImg.setVisibility(View.VISIBLE) ;
					pretagImg.invalidate();
					enableOrigionKBar = false ;
					re = true ;
				}
				else if ((status >>> 5 & 0x1) > 0 ) {
					pretagImg.setImageDrawable(context.getResources().getDrawable(R.drawable.pretag_04)) ;
					pretagImg.setVisibility(View.VISIBLE) ;
					pretagImg.invalidate();
					enableOrigionKBar = false;
				}
				else if (beforeMatch != null) {
					beforeMatch.setVisibility(View.INVISIBLE);
				}
			}
		}
		else if (beforeMatch != null)
		{
			beforeMatch.setVisibility(View.INVISIBLE);
		}
		
		

		enableDayTrade =  (classes >>> 10 & 0x1) > 0 || (classes >>> 11 & 0x1) > 0;  
    	if (enableDayTrade) 
        {
    		// For odd-lot rows the day-trade icon is always hidden, whatever the class bits.
    		if(spmanager.getBoolean("StockDescriptionTagSetting", false) && !odd){
    			wod = (classes >>> 11 & 0x1) > 0 ;
				dayTradeIcon.setImageResource(wod ? R.drawable.ic_wod : R.drawable.ic_wod_one);
				if(CommonInfo.dayTradeIconOFF){
					dayTradeIcon.setVisibility(View.VISIBLE);
				}else{
					dayTradeIcon.setVisibility(View.INVISIBLE);
				}
    		}else{
    			dayTradeIcon.setVisibility(View.INVISIBLE);
    		}
            
        }
        else {
            dayTradeIcon.setVisibility(View.INVISIBLE);
        }


		// For odd-lot rows the K bar block is skipped entirely, so the bar keeps whatever
		// visibility it had, or stays invisible if a positive status hid it above.
		if (enableOrigionKBar && !odd) {
			if(spmanager.getBoolean("FinanceKBar", false)){
	    		kBar.setVisibility(View.VISIBLE);
	    		if (MarketType.hasUpAndDownPrice(item))
				kBar.setData(item.open, item.deal, item.hi, item.low, item.yClose,  item.upPrice,  item.downPrice);
				else{
				kBar.setData(item.open, item.deal, item.hi, item.low, item.yClose, "0", "0");
				}
	    	}else{
	    		kBar.setVisibility(View.INVISIBLE);			
	    	}
		}
            
        
        
        // Resets the review backgrounds whatever the status was, in the same way as
        // setProductStateIcon.
        if (item.name2 != null)
        {
            review1.setBackgroundColor(Color.TRANSPARENT);
            review2.setBackgroundColor(Color.TRANSPARENT);
        }
        else
        	unvaReview.setBackgroundColor(Color.TRANSPARENT);
        return re ;
    }
    
    /**
     * Shows the text in orange and passes the layout width and current text size to
     * UICalculator.setAutoText. It then fades the view from full to 0.4 alpha over time
     * milliseconds and removes it from layout when the fade ends. The item argument is not read.
     */
    public static void doHKUSDelayAnimation(STKItem item , final TextView textview , String delayText , int time) {
    	textview.setVisibility(View.VISIBLE);
    	textview.setTextColor(Color.parseColor("#FF5500"));
    	UICalculator.setAutoText(textview, delayText, textview.getLayoutParams().width, textview.getTextSize());
    	Animation imghide = new AlphaAnimation(1.0f , 0.4f) ;
    	imghide.setDuration(time);
    	imghide.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				textview.setVisibility(View.GONE) ;  //隱藏
			}
		});
    	textview.startAnimation(imghide);
    }
    
    /**
     * Shows the view with a solid magenta background, fades it over time milliseconds and sets it
     * to gone at the end. The row argument is not read.
     */
    public static void doUnderLineAnimation(CrossExchangeProductRow item , final View view , int time) {
    	view.setVisibility(View.VISIBLE);
    	view.setBackgroundColor(Color.parseColor("#ff23ff"));
    	
    	Animation imghide = new AlphaAnimation(1.0f , 0.4f) ;
    	imghide.setDuration(time);
    	imghide.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE) ;  //隱藏
			}
		});
    	view.startAnimation(imghide);
    }
}
