/*
 * Draws one line per year of monthly revenue on a fixed twelve-slot month axis, with a legend of
 * year labels on the right. The number of lines is the smaller of the year count and the color
 * count. showMode 0 plots income, showMode 1 plots total_income, and any other value sets only the
 * axis labels and line sizes.
 */
package com.drateto.widget.nativeafter;

import android.content.Context;
import android.util.AttributeSet;

import com.drateto.variable.object.nativeafter.NativeMISMonthIncome;
import com.drateto.variable.object.nativeafter.NativeMISMonthIncomeItem;
import com.drateto.widget.R;

import java.util.ArrayList;

/**
 * 累計月報 走勢圖
 */
public class NativeAfterMonthlyIncomeYearlyChartView extends NativeAfterBaseChartView{

	public NativeAfterMonthlyIncomeYearlyChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NativeAfterMonthlyIncomeYearlyChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NativeAfterMonthlyIncomeYearlyChartView(Context context) {
		super(context);
		activity = context;
	}
	
	public void setData(ArrayList<NativeMISMonthIncome> data, int[] totalColors, int showMode){
		if(data != null){
			try{
				useOtherItem = true;
				
				barSize = 12;
				
				dates = new String[barSize];
				dates[0] = "01";
				dates[1] = "02";
				dates[2] = "03";
				dates[3] = "04";
				dates[4] = "05";
				dates[5] = "06";
				dates[6] = "07";
				dates[7] = "08";
				dates[8] = "09";
				dates[9] = "10";
				dates[10] = "11";
				dates[11] = "12";
				
				
				// Each entry is later set to that year's item count. For example, 3 years with 2
				// colors draw 2 lines.
				lineSize = new int[Math.min(data.size(), totalColors.length)];
				
				// A label is built for every year, even when fewer lines are drawn. A year with no
				// items throws to the outer catch.
				String[] years = new String[data.size()];
				for(int i=0; i<data.size(); i++){
					// The year text is the first four characters of that year's first item date,
					// after a string-resource prefix.
					years[i] = activity.getResources().getString(R.string.Circle) + " " + data.get(i).items.get(0).date.substring(0, 4);
				}
				
				if(showMode == 0){
					leftLineCount = lineSize.length;
					
					float leftData[][] = new float[leftLineCount][barSize];
					leftDataExist = new boolean[leftLineCount][barSize];
					
					for(int i=0; i<leftLineCount; i++){
						ArrayList<NativeMISMonthIncomeItem> income = data.get(i).items;
						lineSize[i] = income.size();
						for(int j=0; j<income.size(); j++){
							if(!income.get(j).income.equals("-")){
								try{
									// Items fill from the end of their own count, not from the end
									// of barSize. For example, 5 items fill slots 4 down to 0 and
									// leave slots 5 to 11 absent. More than 12 items overrun the
									// row and abort setData.
									leftData[i][income.size()-1-j] = Float.parseFloat(income.get(j).income.replace(",", ""));
									leftDataExist[i][income.size()-1-j] = true;
								}catch(NumberFormatException e){
									e.printStackTrace();
								}
							}
						}
					}
					
					setLeftData(leftData, totalColors, 2, 6, 0, "百萬");
					
					// The legend receives every year label and every color, not just the ones for
					// the lines that are drawn.
					setRightYCustomize(years, totalColors, 8, "圖例(年)");
				}else if(showMode == 1){
					leftLineCount = lineSize.length;
					
					float leftData[][] = new float[leftLineCount][barSize];
					leftDataExist = new boolean[leftLineCount][barSize];
					
					for(int i=0; i<leftLineCount; i++){
						ArrayList<NativeMISMonthIncomeItem> income = data.get(i).items;
						lineSize[i] = income.size();
						for(int j=0; j<income.size(); j++){
							if(!income.get(j).total_income.equals("-")){
								try{
									// Uses the same placement rule as mode 0, but for the
									// total_income field.
									leftData[i][income.size()-1-j] = Float.parseFloat(income.get(j).total_income.replace(",", ""));
									leftDataExist[i][income.size()-1-j] = true;
								}catch(NumberFormatException e){
									e.printStackTrace();
								}
							}
						}
					}
					
					setLeftData(leftData, totalColors, 2, 6, 0, "百萬");
					
					setRightYCustomize(years, totalColors, 8, "圖例(年)");
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
