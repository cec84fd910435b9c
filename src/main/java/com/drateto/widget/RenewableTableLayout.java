/*
 * Shows rows of quote cells in a table and repaints only the cells whose text has changed,
 * coloring each one by a code and briefly showing a highlight view. Rows come from two sources.
 * One is an STKItem, which updateRow turns into thirteen "value_code" strings in normal or
 * mirrored column order. The other is string arrays cached by PushDataAdapter, keyed by their
 * first element and ordered by the calls to cacheBaseData. renewTableByIdCode replaces a cached
 * array and sets isDataChanged, and computeScroll applies the cache to every row once both
 * enclosing scroll views stop moving.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.variable.utility.UICalculator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 可抽換式表格
 */
public class RenewableTableLayout extends TableLayout{
	
	private final String TAG = "RenewableTablyLayout";
	/**
	 * The column range is half-open (end exclusive) and the row range is inclusive, as set by
	 * rangeOfRenewTable. isLimited is only stored and returned in this class and starts at -1.
	 */
	private int startColumnIndex = 0,endColumnIndex = 0,startRowIndex = 0,endRowIndex = 0,isLimited = -1;
	/**
	 * This field is static, so setUpdateRightAway on any instance turns STKItem updates on or off
	 * for every instance.
	 */
	public static boolean updateRightAway = true;
	/**
	 * These hold the scroll positions seen on the previous computeScroll call and are used to
	 * detect that scrolling has stopped.
	 */
	private int oldX= 0, oldY = 0;
	/**
	 * This context is cast to Activity for orientation and width lookups, so the view must be
	 * built with an Activity context.
	 */
	private Context context;
	private RenewableTableLayout.PushDataAdapter pushAdapter = new PushDataAdapter();
	/**
	 * renewTableByIdCode sets this flag and updateAllRows clears it after repainting, so pushes
	 * that arrive during a scroll are applied together once it stops.
	 */
	public boolean isDataChanged = false;
	
	public int getIsLimited() {
		return isLimited;
	}

	public void setIsLimited(int isLimited) {
		this.isLimited = isLimited;
	}
	
	/**
	 * 更新完整的RowData
	 */
	public void updateRows(){
		// Covers rows from startRowIndex to endRowIndex inclusive. Each cached array is found by
		// its row's position in the cache order, and type false keeps the repaint inside the set
		// column range.
		for(int i=startRowIndex;i<=endRowIndex;i++){
			renewTableRowValue(pushAdapter.getObjectByIndex(i), i, false);
		}
	}
	
	/**
	 * 更新指定的RowData，現以商品/商品檔為例
	 * @param stkItem
	 * @param position
	 * @param normalType
	 */	
	public void updateRow(STKItem stkItem, int position,boolean normalType){
		// Does nothing while the static updateRightAway is false. The row must exist and hold
		// exactly twelve cells, one fewer than valueArray, because slot 0 carries the code and is
		// never shown.
		if (updateRightAway){
			TableRow tableRow = (TableRow)this.getChildAt(position);
			
			if(tableRow == null){
				return;
			}

			String[] valueArray = new String[13];				
			if(valueArray.length - 1 != tableRow.getChildCount()){
				return;
			}

			int count = tableRow.getChildCount();

			// Normal order puts the time first and the deal price last (slots 1 to 12). The other
			// branch fills the same values mirrored, with deal in slot 1 and time in slot 12. Each
			// slot is "value_code", and the part after "_" picks the cell colors further down.
			if(normalType){
				// With neither deal nor volume, every shown cell becomes "--" in yellow. Otherwise
				// each field read below must be non-null, because equals is called on it.
				if( stkItem.deal == null && stkItem.volume == null ){
					for(int i=0 ; i<valueArray.length ; i++ ){
						if(i==0)
							valueArray[i] = stkItem.code;
						else											
							valueArray[i] = "--_Y";
					}
				}else{
					valueArray[0] = stkItem.code;
					valueArray[1] = stkItem.hour+":"+stkItem.minute+":"+stkItem.second+"_Y";
					// A value of "0" or "0.0" is shown as "--". Prices get a color suffix from
					// defineColumnColor, which compares them against yClose and the up and down
					// limit prices.
					if(stkItem.yClose.equals("0") || stkItem.yClose.equals("0.0"))
						valueArray[2] = "--_Y";
					else
						valueArray[2] = stkItem.yClose+"_Y";
					if(stkItem.open.equals("0") || stkItem.open.equals("0.0"))
						valueArray[3] = "--_Y";
					else
						valueArray[3] = stkItem.open+FinanceFormat.defineColumnColor(stkItem.open, stkItem.yClose, stkItem.upPrice, stkItem.downPrice);
					if(stkItem.low.equals("0") || stkItem.low.equals("0.0"))
						valueArray[4] = "--_Y";
					else
						valueArray[4] = stkItem.low+FinanceFormat.defineColumnColor(stkItem.low, stkItem.yClose, stkItem.upPrice, stkItem.downPrice);
					if(stkItem.hi.equals("0") || stkItem.hi.equals("0.0"))
						valueArray[5] = "--_Y";
					else
						valueArray[5] = stkItem.hi+FinanceFormat.defineColumnColor(stkItem.hi, stkItem.yClose, stkItem.upPrice, stkItem.downPrice);
					if(stkItem.volume.equals("0") || stkItem.volume.equals("0.0"))
						valueArray[6] = "--_Y";
					else
						valueArray[6] = stkItem.volume+"_Y";
					if(stkItem.startDay.equals("0") || stkItem.startDay.equals("0.0"))
						valueArray[7] = "--_Y";
					else{
						// startDay is green when ioDishFlag is "0" and red for any other flag.
						if(stkItem.ioDishFlag.equals("0"))					
							valueArray[7] = stkItem.startDay+"_G";
						else
							valueArray[7] = stkItem.startDay+"_R";
					}
					if(stkItem.sell.equals("0") || stkItem.sell.equals("0.0"))
						valueArray[8] = "--_Y";
					else
						valueArray[8] = stkItem.sell+FinanceFormat.defineColumnColor(stkItem.sell, stkItem.yClose, stkItem.upPrice, stkItem.downPrice);
					if(stkItem.buy.equals("0") || stkItem.buy.equals("0.0"))
						valueArray[9] = "--_Y";
					else
						valueArray[9] = stkItem.buy+FinanceFormat.defineColumnColor(stkItem.buy, stkItem.yClose, stkItem.upPrice, stkItem.downPrice);
					// range and upDnPrice are colored by comparing deal with yClose, not by their
					// own value.
					if(stkItem.range.equals("0") || stkItem.range.equals("0.0"))
						valueArray[10] = "--_Y";
					else
						valueArray[10] = stkItem.range+FinanceFormat.defineColumnColor(stkItem.deal, stkItem.yClose);
					if(stkItem.upDnPrice.equals("0") || stkItem.upDnPrice.equals("0.0"))
						valueArray[11] = "--_Y";
					else
						valueArray[11] = stkItem.upDnPrice+FinanceFormat.defineColumnColor(stkItem.deal, stkItem.yClose);
					if(stkItem.deal.equals("0") || stkItem.deal.equals("0.0"))
						valueArray[12] = "--_Y";
					else
						valueArray[12] = FinanceFormat.formatPrice(stkItem.marketType, stkItem.deal)+FinanceFormat.defineColumnColor(stkItem.deal, stkItem.yClose, stkItem.upPrice, stkItem.downPrice);	
				}
			}else{
				if( stkItem.deal == null && stkItem.volume == null ){
					for(int i=0 ; i<valueArray.length ; i++ ){
						if(i==0)
							valueArray[i] = stkItem.code;
						else
							valueArray[i] = "--_Y";
					}								
				}else{
					valueArray[0] = stkItem.code;
					valueArray[12] = stkItem.hour+":"+stkItem.minute+":"+stkItem.second+"_Y";
					if(stkItem.yClose.equals("0") || stkItem.yClose.equals("0.0"))
						valueArray[11] = "--_Y";
					else
						valueArray[11] = stkItem.yClose+"_Y";
					if(stkItem.open.equals("0") || stkItem.open.equals("0.0"))
						valueArray[10] = "--_Y";
					else
						valueArray[10] = stkItem.open+FinanceFormat.defineColumnColor(stkItem.open, stkItem.yClose, stkItem.upPrice, stkItem.downPrice);
					if(stkItem.low.equals("0") || stkItem.low.equals("0.0"))
						valueArray[9] = "--_Y";
					else
						valueArray[9] = stkItem.low+FinanceFormat.defineColumnColor(stkItem.low, stkItem.yClose, stkItem.upPrice, stkItem.downPrice);
					if(stkItem.hi.equals("0") || stkItem.hi.equals("0.0"))
						valueArray[8] = "--_Y";
					else
						valueArray[8] = stkItem.hi+FinanceFormat.defineColumnColor(stkItem.hi, stkItem.yClose, stkItem.upPrice, stkItem.downPrice);
					if(stkItem.volume.equals("0") || stkItem.volume.equals("0.0"))
						valueArray[7] = "--_Y";
					else
						valueArray[7] = stkItem.volume+"_Y";
					if(stkItem.startDay.equals("0") || stkItem.startDay.equals("0.0"))
						valueArray[6] = "--_Y";
					else{
						if(stkItem.ioDishFlag.equals("0"))					
							valueArray[6] = stkItem.startDay+"_G";
						else
							valueArray[6] = stkItem.startDay+"_R";
					}
					if(stkItem.sell.equals("0") || stkItem.sell.equals("0.0"))
						valueArray[5] = "--_Y";
					else
						valueArray[5] = stkItem.sell+FinanceFormat.defineColumnColor(stkItem.sell, stkItem.yClose, stkItem.upPrice, stkItem.downPrice);
					if(stkItem.buy.equals("0") || stkItem.buy.equals("0.0"))
						valueArray[4] = "--_Y";
					else
						valueArray[4] = stkItem.buy+FinanceFormat.defineColumnColor(stkItem.buy, stkItem.yClose, stkItem.upPrice, stkItem.downPrice);
					if(stkItem.range.equals("0") || stkItem.range.equals("0.0"))
						valueArray[3] = "--_Y";
					else
						valueArray[3] = stkItem.range+FinanceFormat.defineColumnColor(stkItem.deal, stkItem.yClose);
					if(stkItem.upDnPrice.equals("0") || stkItem.upDnPrice.equals("0.0"))
						valueArray[2] = "--_Y";
					else
						valueArray[2] = stkItem.upDnPrice+FinanceFormat.defineColumnColor(stkItem.deal, stkItem.yClose);
					if(stkItem.deal.equals("0") || stkItem.deal.equals("0.0"))
						valueArray[1] = "--_Y";
					else
						valueArray[1] = FinanceFormat.formatPrice(stkItem.marketType, stkItem.deal)+FinanceFormat.defineColumnColor(stkItem.deal, stkItem.yClose, stkItem.upPrice, stkItem.downPrice);
				}
			}
			// Cell i reads slot i+1, so with twelve cells every slot except the code is used. For
			// example, in normal order cell 0 shows the time from slot 1.
			for(int i=0;i<count;i++){
				FrameLayout frameLayout = (FrameLayout) tableRow.getChildAt(i);
				TextView tv = (TextView) frameLayout.getChildAt(1);
				View view = frameLayout.getChildAt(0);			
				String[] rowValue = valueArray[(i+1)].split("_");	
				if(normalType){
					// The deal cell, which is last in normal order and first in mirrored order, is
					// rebuilt from deal and formatted with market type "01". This replaces the
					// slot value built above.
					if(i==11){
						if(stkItem.deal.equals("0.0") || stkItem.deal.equals("0")){
							rowValue = "--_Y".split("_");	
						}else{
							rowValue = (stkItem.deal + FinanceFormat.defineColumnColor(stkItem.deal, stkItem.yClose, stkItem.upPrice, stkItem.downPrice)).split("_");		
							rowValue[0] = FinanceFormat.formatPrice("01", rowValue[0]);
						}
					}
				}else{
					if(i==0){
						if(stkItem.deal.equals("0.0") || stkItem.deal.equals("0")){
							rowValue = "--_Y".split("_");
						}else{
							rowValue = (stkItem.deal + FinanceFormat.defineColumnColor(stkItem.deal, stkItem.yClose, stkItem.upPrice, stkItem.downPrice)).split("_");
							rowValue[0] = FinanceFormat.formatPrice("01", rowValue[0]);
						}
					}
				}
				// Only a changed text is repainted and flashed, so repeated identical pushes leave
				// the cell and its highlight alone.
				if(!tv.getText().equals(rowValue[0])){
					// In portrait each cell gets a fifth of the width from UICalculator.getWidth,
					// with ratio 14. In landscape it gets a seventh, with ratio 10.
					if(CommonUtility.isPortrait((Activity)context)){
						UICalculator.setAutoText(tv,rowValue[0], (int)UICalculator.getWidth((Activity)context)/5, UICalculator.getRatioWidth((Activity)context, 14));
					}else{
						UICalculator.setAutoText(tv,rowValue[0], (int)UICalculator.getWidth((Activity)context)/7, UICalculator.getRatioWidth((Activity)context, 10));
					}					
					// Y, R and G set only the text color, on a transparent background. LU and LD
					// draw white text on dark red or dark green. Any other code leaves the colors
					// as they were.
					if(rowValue[1].equals("Y")){
						tv.setTextColor(Color.YELLOW);
						view.setBackgroundColor(Color.TRANSPARENT);
					}else if(rowValue[1].equals("R")){
						tv.setTextColor(Color.RED);
						view.setBackgroundColor(Color.TRANSPARENT);
					}else if(rowValue[1].equals("G")){
						tv.setTextColor(Color.GREEN);
						view.setBackgroundColor(Color.TRANSPARENT);
					}else if(rowValue[1].equals("LU")){
						tv.setTextColor(Color.WHITE);
						view.setBackgroundColor(0xFF990000);
					}else if(rowValue[1].equals("LD")){
						tv.setTextColor(Color.WHITE);
						view.setBackgroundColor(0xFF009900);
					}
					// Child 2 of the cell is the highlight view, shown for 800 ms.
					flashIt(frameLayout.getChildAt(2),800);		
				}
			}
		}
	}
		
	/**
	 * 更新指定的RowData，現以商品/商品檔為例
	 * @param stkItem
	 * @param position
	 * @param normalType
	 * @param type
	 */	
	public void updateRow(STKItem stkItem, int position, boolean normalType, boolean type){
		// Builds values the same way as the three-argument updateRow, but repaints only the
		// columns in the range set by rangeOfRenewTable, or the whole row when type is true.
		if(updateRightAway){
			int start = startColumnIndex;
			int end = endColumnIndex;
			
			String[] valueArray = new String[13];
			
			TableRow tableRow = (TableRow)this.getChildAt(position);
			
			if(tableRow == null){
				return;
			}
			
			if(valueArray.length - 1 != tableRow.getChildCount()){
				return;
			}
			
			if(type){
				end = tableRow.getChildCount();
				start = 0;
			}			

			if( normalType ){
				if( stkItem.deal == null && stkItem.volume == null ){
					for(int i=0 ; i<valueArray.length ; i++ ){
						if(i==0)
							valueArray[i] = stkItem.code;
						else											
							valueArray[i] = "--_Y";
					}
				}else{
					valueArray[0] = stkItem.code;
					valueArray[1] = stkItem.hour+":"+stkItem.minute+":"+stkItem.second+"_Y";
					if(stkItem.yClose.equals("0") || stkItem.yClose.equals("0.0"))
						valueArray[2] = "--_Y";
					else
						valueArray[2] = stkItem.yClose+"_Y";
					if(stkItem.open.equals("0") || stkItem.open.equals("0.0"))
						valueArray[3] = "--_Y";
					else
						valueArray[3] = stkItem.open+FinanceFormat.defineColumnColor(stkItem.open, stkItem.yClose, stkItem.upPrice, stkItem.downPrice);
					if(stkItem.low.equals("0") || stkItem.low.equals("0.0"))
						valueArray[4] = "--_Y";
					else
						valueArray[4] = stkItem.low+FinanceFormat.defineColumnColor(stkItem.low, stkItem.yClose, stkItem.upPrice, stkItem.downPrice);
					if(stkItem.hi.equals("0") || stkItem.hi.equals("0.0"))
						valueArray[5] = "--_Y";
					else
						valueArray[5] = stkItem.hi+FinanceFormat.defineColumnColor(stkItem.hi, stkItem.yClose, stkItem.upPrice, stkItem.downPrice);
					if(stkItem.volume.equals("0") || stkItem.volume.equals("0.0"))
						valueArray[6] = "--_Y";
					else
						valueArray[6] = stkItem.volume+"_Y";
					if(stkItem.startDay.equals("0") || stkItem.startDay.equals("0.0"))
						valueArray[7] = "--_Y";
					else{
						if(stkItem.ioDishFlag.equals("0"))					
							valueArray[7] = stkItem.startDay+"_G";
						else
							valueArray[7] = stkItem.startDay+"_R";
					}
					if(stkItem.sell.equals("0") || stkItem.sell.equals("0.0"))
						valueArray[8] = "--_Y";
					else
						valueArray[8] = stkItem.sell+FinanceFormat.defineColumnColor(stkItem.sell, stkItem.yClose, stkItem.upPrice, stkItem.downPrice);
					if(stkItem.buy.equals("0") || stkItem.buy.equals("0.0"))
						valueArray[9] = "--_Y";
					else
						valueArray[9] = stkItem.buy+FinanceFormat.defineColumnColor(stkItem.buy, stkItem.yClose, stkItem.upPrice, stkItem.downPrice);
					if(stkItem.range.equals("0") || stkItem.range.equals("0.0"))
						valueArray[10] = "--_Y";
					else
						valueArray[10] = stkItem.range+FinanceFormat.defineColumnColor(stkItem.deal, stkItem.yClose);
					if(stkItem.upDnPrice.equals("0") || stkItem.upDnPrice.equals("0.0"))
						valueArray[11] = "--_Y";
					else
						valueArray[11] = stkItem.upDnPrice+FinanceFormat.defineColumnColor(stkItem.deal, stkItem.yClose);
					if(stkItem.deal.equals("0") || stkItem.deal.equals("0.0"))
						valueArray[12] = "--_Y";
					else
						valueArray[12] = FinanceFormat.formatPrice(stkItem.marketType, stkItem.deal)+FinanceFormat.defineColumnColor(stkItem.deal, stkItem.yClose, stkItem.upPrice, stkItem.downPrice);	
				}
			}else{
				if( stkItem.deal == null && stkItem.volume == null ){
					for(int i=0 ; i<valueArray.length ; i++ ){
						if(i==0)
							valueArray[i] = stkItem.code;
						else
							valueArray[i] = "--_Y";
					}								
				}else{
					valueArray[0] = stkItem.code;
					valueArray[12] = stkItem.hour+":"+stkItem.minute+":"+stkItem.second+"_Y";
					if(stkItem.yClose.equals("0") || stkItem.yClose.equals("0.0"))
						valueArray[11] = "--_Y";
					else
						valueArray[11] = stkItem.yClose+"_Y";
					if(stkItem.open.equals("0") || stkItem.open.equals("0.0"))
						valueArray[10] = "--_Y";
					else
						valueArray[10] = stkItem.open+FinanceFormat.defineColumnColor(stkItem.open, stkItem.yClose, stkItem.upPrice, stkItem.downPrice);
					if(stkItem.low.equals("0") || stkItem.low.equals("0.0"))
						valueArray[9] = "--_Y";
					else
						valueArray[9] = stkItem.low+FinanceFormat.defineColumnColor(stkItem.low, stkItem.yClose, stkItem.upPrice, stkItem.downPrice);
					if(stkItem.hi.equals("0") || stkItem.hi.equals("0.0"))
						valueArray[8] = "--_Y";
					else
						valueArray[8] = stkItem.hi+FinanceFormat.defineColumnColor(stkItem.hi, stkItem.yClose, stkItem.upPrice, stkItem.downPrice);
					if(stkItem.volume.equals("0") || stkItem.volume.equals("0.0"))
						valueArray[7] = "--_Y";
					else
						valueArray[7] = stkItem.volume+"_Y";
					if(stkItem.startDay.equals("0") || stkItem.startDay.equals("0.0"))
						valueArray[6] = "--_Y";
					else{
						if(stkItem.ioDishFlag.equals("0"))					
							valueArray[6] = stkItem.startDay+"_G";
						else
							valueArray[6] = stkItem.startDay+"_R";
					}
					if(stkItem.sell.equals("0") || stkItem.sell.equals("0.0"))
						valueArray[5] = "--_Y";
					else
						valueArray[5] = stkItem.sell+FinanceFormat.defineColumnColor(stkItem.sell, stkItem.yClose, stkItem.upPrice, stkItem.downPrice);
					if(stkItem.buy.equals("0") || stkItem.buy.equals("0.0"))
						valueArray[4] = "--_Y";
					else
						valueArray[4] = stkItem.buy+FinanceFormat.defineColumnColor(stkItem.buy, stkItem.yClose, stkItem.upPrice, stkItem.downPrice);
					if(stkItem.range.equals("0") || stkItem.range.equals("0.0"))
						valueArray[3] = "--_Y";
					else
						valueArray[3] = stkItem.range+FinanceFormat.defineColumnColor(stkItem.deal, stkItem.yClose);
					if(stkItem.upDnPrice.equals("0") || stkItem.upDnPrice.equals("0.0"))
						valueArray[2] = "--_Y";
					else
						valueArray[2] = stkItem.upDnPrice+FinanceFormat.defineColumnColor(stkItem.deal, stkItem.yClose);
					if(stkItem.deal.equals("0") || stkItem.deal.equals("0.0"))
						valueArray[1] = "--_Y";
					else
						valueArray[1] = FinanceFormat.formatPrice(stkItem.marketType, stkItem.deal)+FinanceFormat.defineColumnColor(stkItem.deal, stkItem.yClose, stkItem.upPrice, stkItem.downPrice);
				}
			}

			// start is inclusive and end is exclusive. For example, after rangeOfRenewTable(3, 0,
			// 4, 10) this loop visits cells 3 to 6.
			for(int i=start; i<end; i++){
				String[] rowValue;
				
				FrameLayout frameLayout = (FrameLayout) tableRow.getChildAt(i);
				TextView tv = (TextView) frameLayout.getChildAt(1);
				View view = frameLayout.getChildAt(0);
				
				rowValue = valueArray[(i+1)].split("_");
				if(normalType){
					if(i==11){
						if(stkItem.deal.equals("0.0") || stkItem.deal.equals("0")){
							rowValue = "--_Y".split("_");
						}else{
							rowValue = (stkItem.deal + FinanceFormat.defineColumnColor(stkItem.deal, stkItem.yClose, stkItem.upPrice, stkItem.downPrice)).split("_");
							rowValue[0] = FinanceFormat.formatPrice("01", rowValue[0]);
						}
					}
				}else{
					if(i==0){
						if(stkItem.deal.equals("0.0") || stkItem.deal.equals("0")){
							rowValue = "--_Y".split("_");
						}else{
							rowValue = (stkItem.deal + FinanceFormat.defineColumnColor(stkItem.deal, stkItem.yClose, stkItem.upPrice, stkItem.downPrice)).split("_");
							rowValue[0] = FinanceFormat.formatPrice("01", rowValue[0]);
						}
					}
				}
				if(!tv.getText().equals(rowValue[0])){
					if(CommonUtility.isPortrait((Activity)context)){
						UICalculator.setAutoText(tv,rowValue[0], (int)UICalculator.getWidth((Activity)context)/5, UICalculator.getRatioWidth((Activity)context, 14));
					}else{
						UICalculator.setAutoText(tv,rowValue[0], (int)UICalculator.getWidth((Activity)context)/7, UICalculator.getRatioWidth((Activity)context, 10));
					}					
					if(rowValue[1].equals("Y")){
						tv.setTextColor(Color.YELLOW);
						view.setBackgroundColor(Color.TRANSPARENT);
					}else if(rowValue[1].equals("R")){
						tv.setTextColor(Color.RED);
						view.setBackgroundColor(Color.TRANSPARENT);
					}else if(rowValue[1].equals("G")){
						tv.setTextColor(Color.GREEN);
						view.setBackgroundColor(Color.TRANSPARENT);
					}else if(rowValue[1].equals("LU")){
						tv.setTextColor(Color.WHITE);
						view.setBackgroundColor(0xFF990000);
					}else if(rowValue[1].equals("LD")){
						tv.setTextColor(Color.WHITE);
						view.setBackgroundColor(0xFF009900);
					}
					flashIt(frameLayout.getChildAt(2),800);
				}
			}
		}
	}
	
	/**
	 * 更新全部RowData
	 */
	public void updateAllRows(){
		// There is nothing to do unless renewTableByIdCode has stored new data since the last
		// repaint.
		if(!isDataChanged){
			return;
		}

		// Every child row is repainted across all columns (type true) and matched to a cached
		// array by position, so the cache must hold at least as many ids as there are rows.
		for(int i=0;i<this.getChildCount();i++){
			renewTableRowValue(pushAdapter.getObjectByIndex(i), i, true);
		}
		isDataChanged = false;
	}
	
	public RenewableTableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	@Override
	public void computeScroll() {
		// The layout must sit directly inside an ObservableHScrollView, which sits inside an
		// ObservableScrollView, or these casts fail.
		ObservableHScrollView horizontalScrollView = (ObservableHScrollView)this.getParent();
		ObservableScrollView scrollView = (ObservableScrollView)this.getParent().getParent();
			
		int x = horizontalScrollView.getScrollX();
		int y = scrollView.getScrollY();
		
		int moveX = Math.abs(x - oldX);
		int moveY = Math.abs(y - oldY);
			
		// Positions are whole pixels, so this holds only when neither scroll offset changed since
		// the last call. For example, x staying at 120 and y staying at 40 triggers the repaint,
		// while any movement defers it.
		if( (moveX < 1) && (moveY < 1) ){
			updateAllRows();
		}
		
		oldX = x;
		oldY = y;
	}
	
	/**
	 * Call this once per row, in display order, before any index-based update. Each call appends
	 * the array's first element to the order list and caches the array under that key.
	 */
	public void cacheBaseData(String[] stringArray){
		pushAdapter.fillHashMap(stringArray);
	}
	
	/**
	 * Replaces the cached array for the code in element 0 without changing row order, and marks
	 * the table for repaint on the next idle computeScroll.
	 */
	public void renewTableByIdCode(String[] stringArray){		
		pushAdapter.renewValueByIdCode(stringArray);
		isDataChanged = true;
	}
	
	/**
	 * 更新指定的RowData，現以商品/商品檔為例
	 * @param stringArray
	 * @param position
	 * @param type
	 */
	private void renewTableRowValue(String[] stringArray, int position, boolean type){
		// Element 0 of stringArray is the id code, so the array must have one more element than
		// the row has cells, or the row is left unchanged. Cell i shows element i+1 in
		// "value_code" form.
		int start = startColumnIndex;
		int end = endColumnIndex;
		
		TableRow tableRow = (TableRow)this.getChildAt(position);

		if(stringArray.length - 1 != tableRow.getChildCount()){
			return;
		}
		
		// type true widens the range to the whole row. false keeps the half-open column range from
		// rangeOfRenewTable.
		if(type){
			end = tableRow.getChildCount();
			start = 0;
		}

		for(int i=start; i<end; i++){
			FrameLayout frameLayout = (FrameLayout) tableRow.getChildAt(i);
			TextView tv = (TextView) frameLayout.getChildAt(1);
			View view = frameLayout.getChildAt(0);
			String[] rowValue = stringArray[(i+1)].split("_");			
			if(!tv.getText().equals(rowValue[0])){		
				if(CommonUtility.isPortrait((Activity)context)){
					// The text handed to setAutoText is the bare value, as in the comparison above.
					UICalculator.setAutoText(tv,rowValue[0], (int)UICalculator.getWidth((Activity)context)/5, UICalculator.getRatioWidth((Activity)context, 14));
				}else{
					// In landscape this passes an extra false to getRatioWidth, unlike the STKItem
					// paths.
					UICalculator.setAutoText(tv,rowValue[0], (int)UICalculator.getWidth((Activity)context)/7, UICalculator.getRatioWidth((Activity)context, 10, false));
				}					
				if(rowValue[1].equals("Y")){
					tv.setTextColor(Color.YELLOW);
					view.setBackgroundColor(Color.TRANSPARENT);
				}else if(rowValue[1].equals("R")){
					tv.setTextColor(Color.RED);
					view.setBackgroundColor(Color.TRANSPARENT);
				}else if(rowValue[1].equals("G")){
					tv.setTextColor(Color.GREEN);
					view.setBackgroundColor(Color.TRANSPARENT);
				}else if(rowValue[1].equals("LU")){
					tv.setTextColor(Color.WHITE);
					view.setBackgroundColor(0xFF990000);
				}else if(rowValue[1].equals("LD")){
					tv.setTextColor(Color.WHITE);
					view.setBackgroundColor(0xFF009900);
				}
				flashIt(frameLayout.getChildAt(2),800);				
			}
		}
	}
		
	/**
	 * Each call posts its own hide task, so a cell that changes twice within the delay is hidden
	 * when the first task runs.
	 */
	public void flashIt(View view,long flashTimeMillis){		
		view.setVisibility(View.VISIBLE);		
		view.postDelayed(new dismissUnderline(view), flashTimeMillis);
	}
	
	/**
	 * @param startColumnIndex
	 * @param startRowIndex
	 * @param endColumnIndex
	 * @param endRowIndex
	 */
	public void rangeOfRenewTable(int startColumnIndex, int startRowIndex, int endColumnIndex, int endRowIndex){
		// The last two arguments act as counts: endColumnIndex becomes an exclusive end and
		// endRowIndex an inclusive end. For example, (2, 5, 4, 10) covers columns 2 to 5 and rows
		// 5 to 14.
		this.startColumnIndex = startColumnIndex;
		this.startRowIndex = startRowIndex;
		this.endColumnIndex = startColumnIndex + endColumnIndex;
		this.endRowIndex = startRowIndex + endRowIndex - 1;
	}
	
	public void dataFormat(String[] valueArray){
		;
	}
	
	/**
	 * Writes the static flag, which affects every instance.
	 */
	public void setUpdateRightAway(boolean flag){
		updateRightAway = flag;
	}
	
	/**
	 * Keeps row order in idCodeArrayList and the latest array per id code in cacheHashMap. A row
	 * index maps to a code through the list, then to an array through the map.
	 */
	private class PushDataAdapter{
		ArrayList<String> idCodeArrayList = new ArrayList<String>();
		HashMap<String, String[]> cacheHashMap = new HashMap<String, String[]>();
		
		public PushDataAdapter(){
			
		}
		
		public void renewValueByIdCode(String[] stringArray){			
			// A code that fillHashMap did not add first is cached, but no row index reaches it.
			cacheHashMap.put(stringArray[0], stringArray);
		}
		
		public void fillHashMap(String[] stringArray){
			// Adding the same code twice gives two rows that share the one newest array.
			fillIdByOrder(stringArray[0]);
			cacheHashMap.put(stringArray[0], stringArray);
		}
		
		private void fillIdByOrder(String idCode){
			idCodeArrayList.add(idCode);
		}
		
		public String[] getObjectByIndex(int index){
			// Throws IndexOutOfBoundsException when index is at or past the number of fillHashMap
			// calls.
			return cacheHashMap.get(idCodeArrayList.get(index));
		}
		
		public String[] getObjectByIdCode(String idCode){
			return cacheHashMap.get(idCode);
		}
		
		public HashMap<String, String[]> getCacheHashMap(){
			return cacheHashMap;
		}
	}
	
	/**
	 * Returns the adapter's live map, so changes made through it affect later repaints without
	 * setting isDataChanged.
	 */
	public HashMap<String, String[]> getCacheMap(){
		return  pushAdapter.getCacheHashMap();
	}
	
	/**
	 * Hides the highlight view it was built with. flashIt posts it after the flash delay.
	 */
	private class dismissUnderline implements Runnable{
		
		View view;
		
		public dismissUnderline(View view){
			this.view = view;
		}

		@Override
		public void run() {
			view.setVisibility(View.INVISIBLE);
		}
		
	}
	
}
