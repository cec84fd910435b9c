/*
 * Builds a four-line quarterly chart from profit-and-loss rows and passes it to setLeftData with
 * colors supplied by the caller. At most columnNumber rows are used, and the one-argument
 * constructor sets that cap to 12. Rows are placed right to left, and every other slot gets a
 * label.
 */
package com.drateto.widget.nativeafter;

import android.content.Context;
import android.util.AttributeSet;

import com.drateto.variable.object.nativeafter.NativeProfitLossItem;

import java.util.ArrayList;

public class NativeAfterCaseFlowChartView extends NativeAfterBaseChartView{
	
	public NativeAfterCaseFlowChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NativeAfterCaseFlowChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NativeAfterCaseFlowChartView(Context context) {
		super(context);
		activity = context;
		// Only this constructor sets the cap; the AttributeSet constructors keep the value from
		// the base class.
		columnNumber = 12;
	}
	
	public void setData(ArrayList<NativeProfitLossItem> data, int[] colors){
		if(data != null){
			try{
				
				useOtherItem = true;
				
				barSize = Math.min(data.size(), columnNumber);
				
				dates = new String[barSize];
				
				lineSelectIndex = -1;
				
				for(int i=0; i<barSize; i++){
					// Slot 0 always gets a label, and so does every second slot after it.
					if(i % 2 == (barSize-1) % 2 ){
						try{
							dates[barSize - 1 - i] = data.get(i).quarter.substring(2) + "-" + data.get(i).quarter.substring(0, 1);
						}catch(Exception e){
							e.printStackTrace();
							dates[barSize - 1 - i] = data.get(i).quarter;
						}
					}else{
						dates[barSize - 1 - i] = "";
					}
				}
				
				leftLineCount = 4;
				lineSize = new int[leftLineCount];
				
				float leftData[][] = new float[leftLineCount][barSize];
				leftDataExist = new boolean[leftLineCount][barSize];
				
				for(int i=0; i<barSize; i++){
					String[] tmp = data.get(i).data;
					// Missing or non-numeric values in a row are treated as absent points.
					if(tmp != null){
						// Rows shorter than four values fill only the lines they have, and values
						// past the fourth are ignored.
						for(int j=0; j<leftLineCount && j<tmp.length; j++){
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
				
				// The colors array goes to the base class as given; its length is not checked
				// here.
				setLeftData(leftData, colors, 2, 6, 0, "百萬");
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
