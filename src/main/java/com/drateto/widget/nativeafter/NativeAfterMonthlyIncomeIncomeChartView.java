/*
 * Builds a monthly revenue chart with one left line and one right line from month items. showMode
 * 0 pairs income with add_rate. showMode 1 pairs total_income with month_price. Any other value
 * sets only the labels. Items beyond columnNumber are ignored, and the first item lands in the
 * rightmost slot.
 */
package com.drateto.widget.nativeafter;

import android.content.Context;
import android.util.AttributeSet;

import com.drateto.variable.object.nativeafter.NativeMISMonthIncomeItem;

import java.util.ArrayList;

public class NativeAfterMonthlyIncomeIncomeChartView extends NativeAfterBaseChartView{
	
	public NativeAfterMonthlyIncomeIncomeChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NativeAfterMonthlyIncomeIncomeChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NativeAfterMonthlyIncomeIncomeChartView(Context context) {
		super(context);
		activity = context;
	}
	
	public void setData(ArrayList<NativeMISMonthIncomeItem> data, int[] leftColors, int[] rightColors, int showMode){
		if(data != null){
			// A null field, or a date too short to cut, throws to the catch below, which leaves
			// the fields already assigned in place.
			try{
				useOtherItem = true;
				
				barSize = data.size() > columnNumber ? columnNumber : data.size();
				
				dates = new String[barSize];
				for(int i=0; i<barSize; i++){
					// Labels one slot in three, starting from slot 0: for barSize 7, items 6, 3
					// and 0 label slots 0, 3 and 6.
					if((i % 3) == ((barSize - 1) % 3)){
						// Drops the first five characters of the date. There is no fallback if
						// this throws.
						dates[barSize-1-i] = data.get(i).date.substring(5);
					}else{
						dates[barSize-1-i] = "";
					}
				}
				
				if(showMode == 0){
					leftLineCount = 1;
					rightLineCount = 1;
					
					float leftData[][] = new float[leftLineCount][barSize];
					leftDataExist = new boolean[leftLineCount][barSize];
					
					float rightData[][] = new float[rightLineCount][barSize];
					rightDataExist = new boolean[rightLineCount][barSize];
					
					for(int i=0; i<barSize; i++){
						// Only the exact text "-" is skipped here. Empty text fails to parse, is
						// printed, and likewise leaves the point absent.
						if(!data.get(i).income.equals("-")){
							try{
								// Commas are removed first, so "1,234.5" becomes 1234.5.
								leftData[0][barSize-1-i] = Float.parseFloat(data.get(i).income.replace(",", ""));
								leftDataExist[0][barSize-1-i] = true;
							}catch(NumberFormatException e){
								e.printStackTrace();
							}
						}
						
						// The right series is parsed on its own, so one value can be missing while
						// the other still plots.
						if(!data.get(i).add_rate.equals("-")){
							try{
								rightData[0][barSize-1-i] = Float.parseFloat(data.get(i).add_rate.replace(",", ""));
								rightDataExist[0][barSize-1-i] = true;
							}catch(NumberFormatException e){
								e.printStackTrace();
							}
						}
					}
					
					setLeftData(leftData, leftColors, 0, 6, 0, "百萬");
					setRightData(rightData, rightColors, 2, 6, 0, "月增率%");
				}else if(showMode == 1){
					leftLineCount = 1;
					rightLineCount = 1;
					
					float leftData[][] = new float[leftLineCount][barSize];
					leftDataExist = new boolean[leftLineCount][barSize];
					
					float rightData[][] = new float[rightLineCount][barSize];
					rightDataExist = new boolean[rightLineCount][barSize];
					
					for(int i=0; i<barSize; i++){
						if(!data.get(i).total_income.equals("-")){
							try{
								leftData[0][barSize-1-i] = Float.parseFloat(data.get(i).total_income.replace(",", ""));
								leftDataExist[0][barSize-1-i] = true;
							}catch(NumberFormatException e){
								e.printStackTrace();
							}
						}
						
						if(!data.get(i).month_price.equals("-")){
							try{
								rightData[0][barSize-1-i] = Float.parseFloat(data.get(i).month_price.replace(",", ""));
								rightDataExist[0][barSize-1-i] = true;
							}catch(NumberFormatException e){
								e.printStackTrace();
							}
						}
					}
					
					// The left axis is set up as in mode 0; only the data field and the right unit
					// label change.
					setLeftData(leftData, leftColors, 0, 6, 0, "百萬");
					setRightData(rightData, rightColors, 2, 6, 0, "月收盤價");
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
