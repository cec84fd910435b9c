/*
 * Turns a list of quarterly rows into chart axis labels and float series, then hands them to the
 * base chart through setLeftData and setRightData. The mode passed to setData picks the layout.
 * Mode 0 splits five-value rows into three left lines and two right lines. Modes 1 and 2 plot the
 * first two values on the left, each with its own unit label. The mode is kept so that
 * setSelectLineIndex can map a data column to a left line.
 */
package com.drateto.widget.nativeafter;

import android.content.Context;
import android.util.AttributeSet;

import com.drateto.variable.object.nativeafter.NativeProfitLossItem;

import java.util.ArrayList;

public class NativeAfterBalanceSheetDealChartView extends NativeAfterBaseChartView{
	
	public NativeAfterBalanceSheetDealChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NativeAfterBalanceSheetDealChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NativeAfterBalanceSheetDealChartView(Context context) {
		super(context);
		activity = context;
	}
	
	/**
	 * Set by setData and read by setSelectLineIndex; it stays 0 until setData runs.
	 */
	private int showMode;
	
	public void setData(ArrayList<NativeProfitLossItem> data, int mode){
		if(data != null){
			// Any runtime failure inside, such as a null row, is printed, and the fields assigned
			// up to that point keep their new values.
			try{
				showMode = mode;
				
				useOtherItem = true;
				
				// Caps the slot count at columnNumber. For example, 20 rows with a columnNumber of
				// 8 give 8 slots, and only the first 8 rows are read, with row 0 landing in the
				// rightmost slot.
				barSize = data.size() > columnNumber ? columnNumber : data.size();
				
				barSelectEnable = false;
				
				lineSelectIndex = -1;
				
				rightEnable = false;
				
				dates = new String[barSize];
				for(int i=0; i<barSize; i++){
					// Labels every other slot, with the parity chosen so slot 0 always gets a
					// label: for barSize 5, rows 4, 2 and 0 fill slots 0, 2 and 4.
					if(i % 2 == (barSize-1) % 2 ){
						try{
							// Rebuilds the quarter text as everything from the third character on,
							// then a dash, then the first character. Text too short for this
							// throws, and the raw quarter is shown instead.
							dates[barSize - 1 - i] = data.get(i).quarter.substring(2) + "-" + data.get(i).quarter.substring(0, 1);
						}catch(Exception e){
							e.printStackTrace();
							dates[barSize - 1 - i] = data.get(i).quarter;
						}
					}else{
						dates[barSize - 1 - i] = "";
					}
				}
				
				// Modes other than 0, 1 and 2 only set the labels and flags above and pass no
				// series to the base class.
				if(mode == 0){
					leftLineCount = 3;
					lineSize = new int[leftLineCount];
					
					rightLineCount = 2;
					
					float leftData[][] = new float[leftLineCount][barSize];
					leftDataExist = new boolean[leftLineCount][barSize];
					
					float rightData[][] = new float[rightLineCount][barSize];
					rightDataExist = new boolean[rightLineCount][barSize];
					
					for(int i=0; i<barSize; i++){
						String[] tmp = data.get(i).data;
						// Rows of any other length are skipped, so all of their points stay
						// absent.
						if(tmp != null && tmp.length == 5){
							// the last three values feed the left axis, the first two the right axis
							for(int j=0; j<leftLineCount; j++){
								// Null, empty, "-" or unparseable text marks a missing point.
								// Commas are stripped.
								if(tmp[j+2] != null && tmp[j+2].length() > 0 && !tmp[j+2].equals("-")){
									try{
										leftData[j][barSize-1-i] = Float.parseFloat(tmp[j+2].replace(",", ""));
										leftDataExist[j][barSize-1-i] = true;
									}catch(NumberFormatException e){
										e.printStackTrace();
									}
								}
							}
							
							for(int j=0; j<rightLineCount; j++){
								if(tmp[j] != null && tmp[j].length() > 0 && !tmp[j].equals("-")){
									try{
										rightData[j][barSize-1-i] = Float.parseFloat(tmp[j].replace(",", ""));
										rightDataExist[j][barSize-1-i] = true;
									}catch(NumberFormatException e){
										e.printStackTrace();
									}
								}
							}
						}
					}
					
					setLeftData(leftData, new int[]{0xffffaf00, 0xff7a50a4, 0xffe7433b}, 2, 6, 0, "百萬");
					setRightData(rightData, new int[]{0xff0c8bcf, 0xffa9c413}, 0, 0, 2, "");
				}else if(mode == 1 || mode == 2){
					leftLineCount = 2;
					lineSize = new int[leftLineCount];
					
					float leftData[][] = new float[leftLineCount][barSize];
					leftDataExist = new boolean[leftLineCount][barSize];
					
					for(int i=0; i<barSize; i++){
						String[] tmp = data.get(i).data;
						// Only the first two values are read, so longer rows are also accepted.
						if(tmp != null && tmp.length >= leftLineCount){
							for(int j=0; j<leftLineCount; j++){
								if(tmp[j] != null && tmp[j].length() > 0 && !tmp[j].equals("-")){
									try{
										leftData[j][barSize-1-i] = Float.parseFloat(tmp[j].replace(",", ""));
										leftDataExist[j][barSize-1-i] = true;
									}catch(NumberFormatException e){
										e.printStackTrace();
									}
								}
							}
						}
					}
					
					// Modes 1 and 2 differ only in the last two setLeftData arguments and the unit
					// label.
					if(mode == 1){
						setLeftData(leftData, new int[]{0xffffaf00, 0xff0c8bcf}, 2, 5, 0, "百萬");
					}else if(mode == 2){
						setLeftData(leftData, new int[]{0xffffaf00, 0xff0c8bcf}, 2, 5, 3, "%");
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setSelectLineIndex(int index) {
		// in mode 0 the left lines start at the third data column
		if(showMode == 0){
			super.setSelectLineIndex(index - 2);
		}else{
			super.setSelectLineIndex(index);
		}
	}
}
