/*
 * Builds a quarterly efficiency chart whose layout depends on hiddenLeftLineCount. With 0 it reads
 * four lines from five-value rows under a percent label. With 1 it reads four lines from
 * four-value rows, and with 2 it reads two lines from two-value rows, each with its own unit
 * label. Rows whose length does not match the chosen layout are skipped. Values are read starting
 * at the column given by the inherited rightLineCount, which this class never assigns.
 */
package com.drateto.widget.nativeafter;

import android.content.Context;
import android.util.AttributeSet;

import com.drateto.variable.object.nativeafter.NativeProfitLossItem;

import java.util.ArrayList;

/**
 * 經營能力(效率) 趨勢圖 
 */
public class NativeAfterOperatingCapacityChartView extends NativeAfterBaseChartView{
	
	public NativeAfterOperatingCapacityChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NativeAfterOperatingCapacityChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NativeAfterOperatingCapacityChartView(Context context) {
		super(context);
		activity = context;
	}
	
	public void setData(ArrayList<NativeProfitLossItem> data, int[] colors, int hiddenLeftLineCount){
		if(data != null){
			try{
				useOtherItem = true;
				
				// Rows past columnNumber are dropped, and the first row ends up in the rightmost
				// slot.
				barSize = data.size() > columnNumber ? columnNumber : data.size();
				
				barSelectEnable = false;
				
				lineSelectIndex = -1;
				
				dates = new String[barSize];
				for(int i=0; i<barSize; i++){
					// Every other slot gets a label, and slot 0 always does.
					if(i % 2 == (barSize-1) % 2 ){
						try{
							// Reorders the quarter text; if that throws, the raw text is kept.
							dates[barSize - 1 - i] = data.get(i).quarter.substring(2) + "-" + data.get(i).quarter.substring(0, 1);
						}catch(Exception e){
							e.printStackTrace();
							dates[barSize - 1 - i] = data.get(i).quarter;
						}
					}else{
						dates[barSize - 1 - i] = "";
					}
				}
				
				// The three branches share one parsing loop. They differ only in line count,
				// required row length and the last two setLeftData arguments. Other values set
				// only the labels and flags.
				if(hiddenLeftLineCount == 0){
					leftLineCount = 4;
					lineSelectLeft = true;
					// lineSelectLeft was set just above, so lineSize here gets leftLineCount
					// entries.
					if(lineSelectLeft){
						lineSize = new int[leftLineCount];
					}else{
						lineSize = new int[rightLineCount];
					}
					
					float leftData[][] = new float[leftLineCount][barSize];
					leftDataExist = new boolean[leftLineCount][barSize];
					
					for(int i=0; i<barSize; i++){
						String[] tmp = data.get(i).data;
						if(tmp != null && tmp.length == 5){
							for(int j=0; j<leftLineCount; j++){
								// Reads column rightLineCount + j. With five-value rows and four
								// lines this stays in bounds only while rightLineCount is 0 or 1;
								// an out-of-range index aborts the whole setData through the outer
								// catch.
								if(tmp[rightLineCount+j] != null && tmp[rightLineCount+j].length() > 0 && !tmp[rightLineCount+j].equals("-")){
									try{
										leftData[j][barSize-1-i] = Float.parseFloat(tmp[rightLineCount+j].replace(",", ""));
										leftDataExist[j][barSize-1-i] = true;
									}catch(NumberFormatException e){
										e.printStackTrace();
									}
								}
							}
						}
					}
					
					setLeftData(leftData, colors, 2, 5, 3, "%");
				}else if(hiddenLeftLineCount == 1){
					leftLineCount = 4;
					lineSelectLeft = true;
					if(lineSelectLeft){
						lineSize = new int[leftLineCount];
					}else{
						lineSize = new int[rightLineCount];
					}
					
					float leftData[][] = new float[leftLineCount][barSize];
					leftDataExist = new boolean[leftLineCount][barSize];
					
					for(int i=0; i<barSize; i++){
						String[] tmp = data.get(i).data;
						// Four-value rows with four lines stay in bounds only when rightLineCount
						// is 0.
						if(tmp != null && tmp.length == 4){
							for(int j=0; j<leftLineCount; j++){
								if(tmp[rightLineCount+j] != null && tmp[rightLineCount+j].length() > 0 && !tmp[rightLineCount+j].equals("-")){
									try{
										leftData[j][barSize-1-i] = Float.parseFloat(tmp[rightLineCount+j].replace(",", ""));
										leftDataExist[j][barSize-1-i] = true;
									}catch(NumberFormatException e){
										e.printStackTrace();
									}
								}
							}
						}
					}
					
					setLeftData(leftData, colors, 2, 5, 6, "次");
				}else if(hiddenLeftLineCount == 2){
					leftLineCount = 2;
					lineSelectLeft = true;
					if(lineSelectLeft){
						lineSize = new int[leftLineCount];
					}else{
						lineSize = new int[rightLineCount];
					}
					
					float leftData[][] = new float[leftLineCount][barSize];
					leftDataExist = new boolean[leftLineCount][barSize];
					
					for(int i=0; i<barSize; i++){
						String[] tmp = data.get(i).data;
						// Two-value rows with two lines likewise stay in bounds only when
						// rightLineCount is 0.
						if(tmp != null && tmp.length == 2){
							for(int j=0; j<leftLineCount; j++){
								if(tmp[rightLineCount+j] != null && tmp[rightLineCount+j].length() > 0 && !tmp[rightLineCount+j].equals("-")){
									try{
										leftData[j][barSize-1-i] = Float.parseFloat(tmp[rightLineCount+j].replace(",", ""));
										leftDataExist[j][barSize-1-i] = true;
									}catch(NumberFormatException e){
										e.printStackTrace();
									}
								}
							}
						}
					}
					
					setLeftData(leftData, colors, 2, 5, 6, "天");
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
