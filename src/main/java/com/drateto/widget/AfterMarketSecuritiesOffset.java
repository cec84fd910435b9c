/*
 * Draws the axis labels, volume bars and two chart lines for the loan response held in the parent
 * view. The response is handled in one of two modes, stock or index, chosen by its isStock flag.
 * Every override reads the same inherited state: mADLoanStkResponse, period, functionID,
 * isFullScreen and the horizontalDivideLineY positions. Each override turns period into one of
 * four scale slots, with any period outside the first three PERIOD entries using slot 3. The
 * private helpers place a value between the five scale levels of that slot and interpolate
 * linearly inside the matching band. While the response is null only placeholder labels are drawn.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.drateto.variable.utility.AfterMarketUtility;
import com.drateto.variable.utility.UICalculator;

import java.util.ArrayList;

/**
 * Replaces only the label, volume and line drawing hooks of the parent view and reuses its layout
 * arrays, paints and response; the class adds no drawing state of its own.
 */
public class AfterMarketSecuritiesOffset extends AfterMarketSecuritiesStock{
	private final boolean DEBUG = false;
	private final String TAG = "AfterMarketSecuritiesOffset";

	/**
	 * The three constructors only forward to the matching parent constructors, so this class adds
	 * no setup of its own.
	 */
	public AfterMarketSecuritiesOffset(Context context) {
		super(context);
	}

	public AfterMarketSecuritiesOffset(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AfterMarketSecuritiesOffset(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Draws seven left-axis labels at x horizontalDivideLineX[0], one per loop pass. With Y
	 * meaning horizontalDivideLineY, row 0 sits midway between Y[0] and Y[1], row 1 midway between
	 * Y[1] and Y[2], row 2 on Y[3], row 3 on Y[5], row 4 on Y[7], row 5 midway between Y[8] and
	 * Y[9], and row 6 midway between Y[9] and Y[10]. Rows 1 to 5 show the first high, second high,
	 * center, second low and first low levels of the current slot. Adding leftTextSize/2 to each y
	 * lowers the baseline so the text sits roughly centred on that position.
	 */
	@Override
	public void onDrawLeftHorizentalText(Canvas canvas) {
		// resetLeftPaint runs at the start of every row, before any row-specific setLeftTextColor
		// call, so each row begins from the same paint state.
		for (int i = 0; i < 7; i++) {
			resetLeftPaint();
			switch (i) {
			case 0:
				// With no leftTopText a dash is drawn. In full screen the text keeps the reset
				// paint; in the normal view setLeftTextColor picks the row 0 colour first.
				if (leftTopText == null) {
					// The y is the midpoint of horizontalDivideLineY[0] and [1] plus half the text
					// size; lines at 0 and 40 with a 20-pixel text size put the baseline at 30.
					canvas.drawText("-", horizontalDivideLineX[0], (horizontalDivideLineY[0] + horizontalDivideLineY[1]) / 2 + leftTextSize/2, leftPaint);
				} else {
					if(isFullScreen)
						canvas.drawText(leftTopText, horizontalDivideLineX[0], (horizontalDivideLineY[0] + horizontalDivideLineY[1]) / 2 + leftTextSize/2, leftPaint);
					else{
						setLeftTextColor(functionID, i, leftPaint);						
						canvas.drawText(leftTopText, horizontalDivideLineX[0], (horizontalDivideLineY[0] + horizontalDivideLineY[1]) / 2 + leftTextSize/2, leftPaint);
					}
				}
				break;
			case 1:
				// Rows 1 to 5 share one pattern. With a response, the row colour is set, the slot
				// is chosen from period, and functionID picks the value: a B level for
				// FUNCTION_ID[1] and a C level for FUNCTION_ID[2]. For any other functionID only
				// the colour change happens and nothing is drawn. functionID must be non-null
				// here, because equals is called on it.
				if(mADLoanStkResponse != null){
					setLeftTextColor(functionID, i, leftPaint);
					// A period matching PERIOD[0] reads index 0 of every level array. The
					// PERIOD[1], PERIOD[2] and final blocks repeat the same code with indexes 1, 2
					// and 3.
					if(period == PERIOD[0]){
						if(functionID.equals(FUNCTION_ID[1])){
							// Stock B levels are printed by plain string concatenation. Index B
							// levels are cut at the decimal point of Float.toString with no
							// rounding, so 12345.6 prints "12345" and -3.7 prints "-3".
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.leftBFirstHigh[0], horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, leftPaint);
							else{
								canvas.drawText( Float.toString(mADLoanStkResponse.leftIndexBFirstHigh[0]).substring(0, Float.toString(mADLoanStkResponse.leftIndexBFirstHigh[0]).indexOf("."))
										, horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, leftPaint);
							}
						}else if(functionID.equals(FUNCTION_ID[2])){
							// For a stock under FUNCTION_ID[2], full screen prints the numeric
							// left C level and the normal view prints the fixed RIGHT_PERCENT
							// label. The right axis does the reverse, so the two axes trade roles
							// when the mode changes.
							if(mADLoanStkResponse.isStock){
								if(isFullScreen){
									// A zero level prints "-"; any other value prints its string
									// form.
									String text= mADLoanStkResponse.leftCFirstHigh[0]==0 ? "-" : ""+mADLoanStkResponse.leftCFirstHigh[0];
									canvas.drawText(text, horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, leftPaint);
								}else{
									// In the normal view the row always shows RIGHT_PERCENT[0],
									// whatever value the response holds.
									canvas.drawText(RIGHT_PERCENT[0], horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, leftPaint);
								}
							}else{
								// Index C levels are always printed as numbers on the left, and a
								// zero level prints "-".
								String text= mADLoanStkResponse.leftIndexCFirstHigh[0]==0 ? "-" : ""+mADLoanStkResponse.leftIndexCFirstHigh[0];
								canvas.drawText(text, horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, leftPaint);
							}
						}
					}else if(period == PERIOD[1]){
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.leftBFirstHigh[1], horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, leftPaint);
							else{
								canvas.drawText( Float.toString(mADLoanStkResponse.leftIndexBFirstHigh[1]).substring(0, Float.toString(mADLoanStkResponse.leftIndexBFirstHigh[1]).indexOf("."))
										, horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, leftPaint);
							}
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen){
									String text= mADLoanStkResponse.leftCFirstHigh[1]==0 ? "-" : ""+mADLoanStkResponse.leftCFirstHigh[1];
									canvas.drawText(text, horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, leftPaint);
								}else{
									canvas.drawText(RIGHT_PERCENT[0], horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, leftPaint);
								}
							}else{
								String text= mADLoanStkResponse.leftIndexCFirstHigh[1]==0 ? "-" : ""+mADLoanStkResponse.leftIndexCFirstHigh[1];
								canvas.drawText(text, horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, leftPaint);
							}
						}
					}else if(period == PERIOD[2]){
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.leftBFirstHigh[2], horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, leftPaint);
							else{
								canvas.drawText( Float.toString(mADLoanStkResponse.leftIndexBFirstHigh[2]).substring(0, Float.toString(mADLoanStkResponse.leftIndexBFirstHigh[2]).indexOf("."))
										, horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, leftPaint);
							}
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen){
									String text= mADLoanStkResponse.leftCFirstHigh[2]==0 ? "-" : ""+mADLoanStkResponse.leftCFirstHigh[2];
									canvas.drawText(text, horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, leftPaint);
								}else{
									canvas.drawText(RIGHT_PERCENT[0], horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, leftPaint);
								}
							}else{
								String text= mADLoanStkResponse.leftIndexCFirstHigh[2]==0 ? "-" : ""+mADLoanStkResponse.leftIndexCFirstHigh[2];
								canvas.drawText(text, horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, leftPaint);
							}
						}
					}else{
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.leftBFirstHigh[3], horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, leftPaint);
							else{
								canvas.drawText( Float.toString(mADLoanStkResponse.leftIndexBFirstHigh[3]).substring(0, Float.toString(mADLoanStkResponse.leftIndexBFirstHigh[3]).indexOf("."))
										, horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, leftPaint);
							}
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen){
									String text= mADLoanStkResponse.leftCFirstHigh[3]==0 ? "-" : ""+mADLoanStkResponse.leftCFirstHigh[3];
									canvas.drawText(text, horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, leftPaint);
								}else{
									canvas.drawText(RIGHT_PERCENT[0], horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, leftPaint);
								}
							}else{
								String text= mADLoanStkResponse.leftIndexCFirstHigh[3]==0 ? "-" : ""+mADLoanStkResponse.leftIndexCFirstHigh[3];
								canvas.drawText(text, horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, leftPaint);
							}
						}
					}
				}else{
					// Without a response this row draws a dash, as rows 2, 4 and 5 do.
					canvas.drawText("-", horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, leftPaint);
				}
				break;
			// Row 2 sits on horizontalDivideLineY[3], and a y of 120 with a 20-pixel text size
			// puts the baseline at 130. In the normal view the percent label for this row and rows
			// 3 and 4 is drawn with its baseline on the y itself, without the leftTextSize/2 drop
			// the numeric values get.
			case 2:
				if(mADLoanStkResponse != null){
					setLeftTextColor(functionID, i, leftPaint);
					if(period == PERIOD[0]){
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.leftBSecondHigh[0], horizontalDivideLineX[0], horizontalDivideLineY[3]+leftTextSize/2, leftPaint);
							else
								canvas.drawText( Float.toString(mADLoanStkResponse.leftIndexBSecondHigh[0]).substring(0, Float.toString(mADLoanStkResponse.leftIndexBSecondHigh[0]).indexOf("."))
										, horizontalDivideLineX[0], horizontalDivideLineY[3]+leftTextSize/2, leftPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							// The stock and index C branches follow row 1 and read the SecondHigh
							// arrays; the label is RIGHT_PERCENT[1].
							if(mADLoanStkResponse.isStock){
								if(isFullScreen){
									String text= mADLoanStkResponse.leftCSecondHigh[0]==0 ? "-" : ""+mADLoanStkResponse.leftCSecondHigh[0];
									canvas.drawText(text, horizontalDivideLineX[0], horizontalDivideLineY[3]+leftTextSize/2, leftPaint);
								}else{
									canvas.drawText(RIGHT_PERCENT[1], horizontalDivideLineX[0], horizontalDivideLineY[3], leftPaint);
								}
							}else{
								String text= mADLoanStkResponse.leftIndexCSecondHigh[0]==0 ? "-" : ""+mADLoanStkResponse.leftIndexCSecondHigh[0];
								canvas.drawText(text, horizontalDivideLineX[0], horizontalDivideLineY[3]+leftTextSize/2, leftPaint);
							}
						}
					}else if(period == PERIOD[1]){
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.leftBSecondHigh[1], horizontalDivideLineX[0], horizontalDivideLineY[3]+leftTextSize/2, leftPaint);
							else
								canvas.drawText( Float.toString(mADLoanStkResponse.leftIndexBSecondHigh[1]).substring(0, Float.toString(mADLoanStkResponse.leftIndexBSecondHigh[1]).indexOf("."))
										, horizontalDivideLineX[0], horizontalDivideLineY[3]+leftTextSize/2, leftPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen){
									String text= mADLoanStkResponse.leftCSecondHigh[1]==0 ? "-" : ""+mADLoanStkResponse.leftCSecondHigh[1];
									canvas.drawText(text, horizontalDivideLineX[0], horizontalDivideLineY[3]+leftTextSize/2, leftPaint);
								}else{
									canvas.drawText(RIGHT_PERCENT[1], horizontalDivideLineX[0], horizontalDivideLineY[3], leftPaint);
								}
							}else{
								String text= mADLoanStkResponse.leftIndexCSecondHigh[1]==0 ? "-" : ""+mADLoanStkResponse.leftIndexCSecondHigh[1];
								canvas.drawText(text, horizontalDivideLineX[0], horizontalDivideLineY[3]+leftTextSize/2, leftPaint);
							}
						}
					}else if(period == PERIOD[2]){
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.leftBSecondHigh[2], horizontalDivideLineX[0], horizontalDivideLineY[3]+leftTextSize/2, leftPaint);
							else
								canvas.drawText( Float.toString(mADLoanStkResponse.leftIndexBSecondHigh[2]).substring(0, Float.toString(mADLoanStkResponse.leftIndexBSecondHigh[2]).indexOf("."))
										, horizontalDivideLineX[0], horizontalDivideLineY[3]+leftTextSize/2, leftPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen){
									String text= mADLoanStkResponse.leftCSecondHigh[2]==0 ? "-" : ""+mADLoanStkResponse.leftCSecondHigh[2];
									canvas.drawText(text, horizontalDivideLineX[0], horizontalDivideLineY[3]+leftTextSize/2, leftPaint);
								}else{
									canvas.drawText(RIGHT_PERCENT[1], horizontalDivideLineX[0], horizontalDivideLineY[3], leftPaint);
								}
							}else{
								String text= mADLoanStkResponse.leftIndexCSecondHigh[2]==0 ? "-" : ""+mADLoanStkResponse.leftIndexCSecondHigh[2];
								canvas.drawText(text, horizontalDivideLineX[0], horizontalDivideLineY[3]+leftTextSize/2, leftPaint);
							}
						}
					}else{
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.leftBSecondHigh[3], horizontalDivideLineX[0], horizontalDivideLineY[3]+leftTextSize/2, leftPaint);
							else
								canvas.drawText( Float.toString(mADLoanStkResponse.leftIndexBSecondHigh[3]).substring(0, Float.toString(mADLoanStkResponse.leftIndexBSecondHigh[3]).indexOf("."))
										, horizontalDivideLineX[0], horizontalDivideLineY[3]+leftTextSize/2, leftPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen){
									String text= mADLoanStkResponse.leftCSecondHigh[3]==0 ? "-" : ""+mADLoanStkResponse.leftCSecondHigh[3];
									canvas.drawText(text, horizontalDivideLineX[0], horizontalDivideLineY[3]+leftTextSize/2, leftPaint);
								}else{
									canvas.drawText(RIGHT_PERCENT[1], horizontalDivideLineX[0], horizontalDivideLineY[3], leftPaint);
								}
							}else{
								String text= mADLoanStkResponse.leftIndexCSecondHigh[3]==0 ? "-" : ""+mADLoanStkResponse.leftIndexCSecondHigh[3];
								canvas.drawText(text, horizontalDivideLineX[0], horizontalDivideLineY[3]+leftTextSize/2, leftPaint);
							}
						}
					}
				}else{
					canvas.drawText("-", horizontalDivideLineX[0], horizontalDivideLineY[3]+leftTextSize/2, leftPaint);
				}
				break;
			// Row 3 is on the center position horizontalDivideLineY[5]. Unlike the other level
			// rows, a zero C center value prints "0" instead of "-", in both the stock full-screen
			// and the index branch.
			case 3:
				if(mADLoanStkResponse != null){
					setLeftTextColor(functionID, i, leftPaint);
					if(period == PERIOD[0]){
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.leftBCenter[0], horizontalDivideLineX[0], horizontalDivideLineY[5]+leftTextSize/2, leftPaint);
							else
								canvas.drawText( Float.toString(mADLoanStkResponse.leftIndexBCenter[0]).substring(0, Float.toString(mADLoanStkResponse.leftIndexBCenter[0]).indexOf("."))
										, horizontalDivideLineX[0], horizontalDivideLineY[5]+leftTextSize/2, leftPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							// The normal stock view prints RIGHT_PERCENT[2]; full screen prints
							// leftCCenter for the slot as is.
							if(mADLoanStkResponse.isStock){
								if(isFullScreen){
									canvas.drawText(""+mADLoanStkResponse.leftCCenter[0], horizontalDivideLineX[0], horizontalDivideLineY[5]+leftTextSize/2, leftPaint);
								}else{
									canvas.drawText(RIGHT_PERCENT[2], horizontalDivideLineX[0], horizontalDivideLineY[5], leftPaint);
								}
							}else
								canvas.drawText(""+mADLoanStkResponse.leftIndexCCenter[0], horizontalDivideLineX[0], horizontalDivideLineY[5]+leftTextSize/2, leftPaint);
						}
					}else if(period == PERIOD[1]){
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.leftBCenter[1], horizontalDivideLineX[0], horizontalDivideLineY[5]+leftTextSize/2, leftPaint);
							else
								canvas.drawText( Float.toString(mADLoanStkResponse.leftIndexBCenter[1]).substring(0, Float.toString(mADLoanStkResponse.leftIndexBCenter[1]).indexOf("."))
										, horizontalDivideLineX[0], horizontalDivideLineY[5]+leftTextSize/2, leftPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen){
									canvas.drawText(""+mADLoanStkResponse.leftCCenter[1], horizontalDivideLineX[0], horizontalDivideLineY[5]+leftTextSize/2, leftPaint);
								}else{
									canvas.drawText(RIGHT_PERCENT[2], horizontalDivideLineX[0], horizontalDivideLineY[5], leftPaint);
								}
							}else
								canvas.drawText(""+mADLoanStkResponse.leftIndexCCenter[1], horizontalDivideLineX[0], horizontalDivideLineY[5]+leftTextSize/2, leftPaint);
						}
					}else if(period == PERIOD[2]){
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.leftBCenter[2], horizontalDivideLineX[0], horizontalDivideLineY[5]+leftTextSize/2, leftPaint);
							else
								canvas.drawText( Float.toString(mADLoanStkResponse.leftIndexBCenter[2]).substring(0, Float.toString(mADLoanStkResponse.leftIndexBCenter[2]).indexOf("."))
										, horizontalDivideLineX[0], horizontalDivideLineY[5]+leftTextSize/2, leftPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen){
									canvas.drawText(""+mADLoanStkResponse.leftCCenter[2], horizontalDivideLineX[0], horizontalDivideLineY[5]+leftTextSize/2, leftPaint);
								}else{
									canvas.drawText(RIGHT_PERCENT[2], horizontalDivideLineX[0], horizontalDivideLineY[5], leftPaint);
								}
							}else
								canvas.drawText(""+mADLoanStkResponse.leftIndexCCenter[2], horizontalDivideLineX[0], horizontalDivideLineY[5]+leftTextSize/2, leftPaint);
						}
					}else{
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.leftBCenter[3], horizontalDivideLineX[0], horizontalDivideLineY[5]+leftTextSize/2, leftPaint);
							else
								canvas.drawText( Float.toString(mADLoanStkResponse.leftIndexBCenter[3]).substring(0, Float.toString(mADLoanStkResponse.leftIndexBCenter[3]).indexOf("."))
										, horizontalDivideLineX[0], horizontalDivideLineY[5]+leftTextSize/2, leftPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen){
									canvas.drawText(""+mADLoanStkResponse.leftCCenter[3], horizontalDivideLineX[0], horizontalDivideLineY[5]+leftTextSize/2, leftPaint);
								}else{
									canvas.drawText(RIGHT_PERCENT[2], horizontalDivideLineX[0], horizontalDivideLineY[5], leftPaint);
								}
							}else
								canvas.drawText(""+mADLoanStkResponse.leftIndexCCenter[3], horizontalDivideLineX[0], horizontalDivideLineY[5]+leftTextSize/2, leftPaint);
						}
					}
				}else{
					// With no response the center row prints "0", while the other level rows print
					// "-".
					canvas.drawText("0", horizontalDivideLineX[0], horizontalDivideLineY[5]+leftTextSize/2, leftPaint);
				}
				break;
			// Row 4 is on horizontalDivideLineY[7]. Its branches match row 2 but read the
			// SecondLow arrays and RIGHT_PERCENT[3].
			case 4:
				if(mADLoanStkResponse != null){
					setLeftTextColor(functionID, i, leftPaint);
					if(period == PERIOD[0]){
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.leftBSecondLow[0], horizontalDivideLineX[0], horizontalDivideLineY[7]+leftTextSize/2, leftPaint);
							else
								canvas.drawText( Float.toString(mADLoanStkResponse.leftIndexBSecondLow[0]).substring(0, Float.toString(mADLoanStkResponse.leftIndexBSecondLow[0]).indexOf("."))
										, horizontalDivideLineX[0], horizontalDivideLineY[7]+leftTextSize/2, leftPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen){
									String text= mADLoanStkResponse.leftCSecondLow[0]==0 ? "-" : ""+mADLoanStkResponse.leftCSecondLow[0];
									canvas.drawText(text, horizontalDivideLineX[0], horizontalDivideLineY[7]+leftTextSize/2, leftPaint);
								}else{
									canvas.drawText(RIGHT_PERCENT[3], horizontalDivideLineX[0], horizontalDivideLineY[7], leftPaint);
								}
							}else{
								String text= mADLoanStkResponse.leftIndexCSecondLow[0]==0 ? "-" : ""+mADLoanStkResponse.leftIndexCSecondLow[0];
								canvas.drawText(text, horizontalDivideLineX[0], horizontalDivideLineY[7]+leftTextSize/2, leftPaint);
							}
						}
					}else if(period == PERIOD[1]){
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.leftBSecondLow[1], horizontalDivideLineX[0], horizontalDivideLineY[7]+leftTextSize/2, leftPaint);
							else
								canvas.drawText( Float.toString(mADLoanStkResponse.leftIndexBSecondLow[1]).substring(0, Float.toString(mADLoanStkResponse.leftIndexBSecondLow[1]).indexOf("."))
										, horizontalDivideLineX[0], horizontalDivideLineY[7]+leftTextSize/2, leftPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen){
									String text= mADLoanStkResponse.leftCSecondLow[1]==0 ? "-" : ""+mADLoanStkResponse.leftCSecondLow[1];
									canvas.drawText(text, horizontalDivideLineX[0], horizontalDivideLineY[7]+leftTextSize/2, leftPaint);
								}else{
									canvas.drawText(RIGHT_PERCENT[3], horizontalDivideLineX[0], horizontalDivideLineY[7], leftPaint);
								}
							}else{
								String text= mADLoanStkResponse.leftIndexCSecondLow[1]==0 ? "-" : ""+mADLoanStkResponse.leftIndexCSecondLow[1];
								canvas.drawText(text, horizontalDivideLineX[0], horizontalDivideLineY[7]+leftTextSize/2, leftPaint);
							}
						}
					}else if(period == PERIOD[2]){
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.leftBSecondLow[2], horizontalDivideLineX[0], horizontalDivideLineY[7]+leftTextSize/2, leftPaint);
							else
								canvas.drawText( Float.toString(mADLoanStkResponse.leftIndexBSecondLow[2]).substring(0, Float.toString(mADLoanStkResponse.leftIndexBSecondLow[2]).indexOf("."))
										, horizontalDivideLineX[0], horizontalDivideLineY[7]+leftTextSize/2, leftPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen){
									String text= mADLoanStkResponse.leftCSecondLow[2]==0 ? "-" : ""+mADLoanStkResponse.leftCSecondLow[2];
									canvas.drawText(text, horizontalDivideLineX[0], horizontalDivideLineY[7]+leftTextSize/2, leftPaint);
								}else{
									canvas.drawText(RIGHT_PERCENT[3], horizontalDivideLineX[0], horizontalDivideLineY[7], leftPaint);
								}
							}else{
								String text= mADLoanStkResponse.leftIndexCSecondLow[2]==0 ? "-" : ""+mADLoanStkResponse.leftIndexCSecondLow[2];
								canvas.drawText(text, horizontalDivideLineX[0], horizontalDivideLineY[7]+leftTextSize/2, leftPaint);
							}
						}
					}else{
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.leftBSecondLow[3], horizontalDivideLineX[0], horizontalDivideLineY[7]+leftTextSize/2, leftPaint);
							else
								canvas.drawText( Float.toString(mADLoanStkResponse.leftIndexBSecondLow[3]).substring(0, Float.toString(mADLoanStkResponse.leftIndexBSecondLow[3]).indexOf("."))
										, horizontalDivideLineX[0], horizontalDivideLineY[7]+leftTextSize/2, leftPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen){
									String text= mADLoanStkResponse.leftCSecondLow[3]==0 ? "-" : ""+mADLoanStkResponse.leftCSecondLow[3];
									canvas.drawText(text, horizontalDivideLineX[0], horizontalDivideLineY[7]+leftTextSize/2, leftPaint);
								}else{
									canvas.drawText(RIGHT_PERCENT[3], horizontalDivideLineX[0], horizontalDivideLineY[7], leftPaint);
								}
							}else{
								String text= mADLoanStkResponse.leftIndexCSecondLow[3]==0 ? "-" : ""+mADLoanStkResponse.leftIndexCSecondLow[3];
								canvas.drawText(text, horizontalDivideLineX[0], horizontalDivideLineY[7]+leftTextSize/2, leftPaint);
							}
						}
					}
				}else{
					canvas.drawText("-", horizontalDivideLineX[0], horizontalDivideLineY[7]+leftTextSize/2, leftPaint);
				}
				break;
			// Row 5 sits midway between horizontalDivideLineY[8] and [9], one band above the
			// bottom text row, and reads the FirstLow arrays and RIGHT_PERCENT[4].
			case 5:
				if(mADLoanStkResponse != null){
					setLeftTextColor(functionID, i, leftPaint);
					if(period == PERIOD[0]){
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.leftBFirstLow[0], horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, leftPaint);
							else
								canvas.drawText( Float.toString(mADLoanStkResponse.leftIndexBFirstLow[0]).substring(0, Float.toString(mADLoanStkResponse.leftIndexBFirstLow[0]).indexOf("."))
										, horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, leftPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen){
									String text= mADLoanStkResponse.leftCFirstLow[0]==0 ? "-" : ""+mADLoanStkResponse.leftCFirstLow[0];
									canvas.drawText(text, horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, leftPaint);
								}else{
									// The operands of the sum are in the other order here, which
									// gives the same midpoint as the numeric branches.
									canvas.drawText(RIGHT_PERCENT[4], horizontalDivideLineX[0], (horizontalDivideLineY[9] + horizontalDivideLineY[8]) / 2 + leftTextSize/2, leftPaint);
								}
							}else{
								String text= mADLoanStkResponse.leftIndexCFirstLow[0]==0 ? "-" : ""+mADLoanStkResponse.leftIndexCFirstLow[0];
								canvas.drawText(text, horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, leftPaint);
							}
						}
					}else if(period == PERIOD[1]){
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.leftBFirstLow[1], horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, leftPaint);
							else
								canvas.drawText(Float.toString(mADLoanStkResponse.leftIndexBFirstLow[1]).substring(0, Float.toString(mADLoanStkResponse.leftIndexBFirstLow[1]).indexOf("."))
										, horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, leftPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen){
									String text= mADLoanStkResponse.leftCFirstLow[1]==0 ? "-" : ""+mADLoanStkResponse.leftCFirstLow[1];
									canvas.drawText(text, horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, leftPaint);
								}else{
									canvas.drawText(RIGHT_PERCENT[4], horizontalDivideLineX[0], (horizontalDivideLineY[9] + horizontalDivideLineY[8]) / 2 + leftTextSize/2, leftPaint);
								}
							}else{
								String text= mADLoanStkResponse.leftIndexCFirstLow[1]==0 ? "-" : ""+mADLoanStkResponse.leftIndexCFirstLow[1];
								canvas.drawText(text, horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, leftPaint);
							}
						}
					}else if(period == PERIOD[2]){
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.leftBFirstLow[2], horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, leftPaint);
							else
								canvas.drawText( Float.toString(mADLoanStkResponse.leftIndexBFirstLow[2]).substring(0, Float.toString(mADLoanStkResponse.leftIndexBFirstLow[2]).indexOf("."))
										, horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, leftPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen){
									String text= mADLoanStkResponse.leftCFirstLow[2]==0 ? "-" : ""+mADLoanStkResponse.leftCFirstLow[2];
									canvas.drawText(text, horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, leftPaint);
								}else{
									canvas.drawText(RIGHT_PERCENT[4], horizontalDivideLineX[0], (horizontalDivideLineY[9] + horizontalDivideLineY[8]) / 2 + leftTextSize/2, leftPaint);
								}
							}else{
								String text= mADLoanStkResponse.leftIndexCFirstLow[2]==0 ? "-" : ""+mADLoanStkResponse.leftIndexCFirstLow[2];
								canvas.drawText(text, horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, leftPaint);
							}
						}
					}else{
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.leftBFirstLow[3], horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, leftPaint);
							else
								canvas.drawText( Float.toString(mADLoanStkResponse.leftIndexBFirstLow[3]).substring(0, Float.toString(mADLoanStkResponse.leftIndexBFirstLow[3]).indexOf("."))
										, horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, leftPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen){
									String text= mADLoanStkResponse.leftCFirstLow[3]==0 ? "-" : ""+mADLoanStkResponse.leftCFirstLow[3];
									canvas.drawText(text, horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, leftPaint);
								}else{
									canvas.drawText(RIGHT_PERCENT[4], horizontalDivideLineX[0], (horizontalDivideLineY[9] + horizontalDivideLineY[8]) / 2 + leftTextSize/2, leftPaint);
								}
							}else{
								String text= mADLoanStkResponse.leftIndexCFirstLow[3]==0 ? "-" : ""+mADLoanStkResponse.leftIndexCFirstLow[3];
								canvas.drawText(text, horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, leftPaint);
							}
						}
					}
				}else{
					canvas.drawText("-", horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, leftPaint);
				}
				break;
			// Row 6 prints leftBottomText only when a response exists; a missing response or
			// missing text both draw "-". Only the normal stock view sets a row colour. The
			// full-screen stock view and the index view keep the reset paint.
			case 6:
				if(mADLoanStkResponse != null ){
					if(leftBottomText != null){
						if(mADLoanStkResponse.isStock){
							if(isFullScreen)
								canvas.drawText(leftBottomText, horizontalDivideLineX[0], (horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + leftTextSize/2, leftPaint);
							else{
								setLeftTextColor(functionID, i, leftPaint);
								canvas.drawText(leftBottomText, horizontalDivideLineX[0], (horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + leftTextSize/2, leftPaint);
							}
						}else{
							canvas.drawText(leftBottomText, horizontalDivideLineX[0], (horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + leftTextSize/2, leftPaint);
						}
					}else{
						canvas.drawText("-", horizontalDivideLineX[0], (horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + leftTextSize/2, leftPaint);
					}
				}else{
					canvas.drawText("-", horizontalDivideLineX[0], (horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + leftTextSize/2, leftPaint);
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Draws seven right-axis labels at x = horizontalDivideLineX[0] + width - marginRight, near
	 * the right side of the view. They use the same y for each row as the left labels, including
	 * the leftTextSize/2 drop. Index B levels are printed whole here, not cut at the decimal point
	 * as on the left.
	 */
	@Override
	public void onDrawRightHorizentalText(Canvas canvas) {
		for (int i = 0; i < 7; i++) {
			resetRightPaint();
			// The colour is set before the switch, so every right row, placeholders included, gets
			// setRightTextColor for its row index.
			setRightTextColor(functionID, i, rightPaint);
			switch (i) {
			case 0:
				// With no rightTopText a dash is drawn in the same spot as the text would be.
				if (rightTopText == null) {
					canvas.drawText("-", horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[0] + horizontalDivideLineY[1]) / 2 + leftTextSize/2, rightPaint);
				} else {
					setRightTextColor(functionID, i, rightPaint);						
					canvas.drawText(rightTopText, horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[0] + horizontalDivideLineY[1]) / 2 + leftTextSize/2, rightPaint);
				}
				break;
			case 1:
				// Rows 1 to 5 choose the slot from period as on the left. FUNCTION_ID[1] prints a
				// raw B level. Under FUNCTION_ID[2], a stock prints the RIGHT_PERCENT label in
				// full screen and AfterMarketUtility.formatPrice of the right level in the normal
				// view, and an index prints its right C level as is. Any other functionID draws
				// nothing for the row.
				if(mADLoanStkResponse != null){
					if(period == PERIOD[0]){
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.rightBFirstHigh[0], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, rightPaint);
							else
								canvas.drawText(""+mADLoanStkResponse.rightIndexBFirstHigh[0], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, rightPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							// In the normal view for row 1 of a stock, the left axis draws
							// RIGHT_PERCENT[0] and this side draws formatPrice of rightFirstHigh
							// for the slot. In full screen the left draws leftCFirstHigh ("-" when
							// zero) and this side draws RIGHT_PERCENT[0].
							if(mADLoanStkResponse.isStock){
								if(isFullScreen)
									canvas.drawText(RIGHT_PERCENT[0], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, rightPaint);
								else
									canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightFirstHigh[0]), horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, rightPaint);								
							}else
								canvas.drawText(""+mADLoanStkResponse.rightIndexCFirstHigh[0], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, rightPaint);
						}
					}else if(period == PERIOD[1]){
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.rightBFirstHigh[1], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, rightPaint);
							else
								canvas.drawText(""+mADLoanStkResponse.rightIndexBFirstHigh[1], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, rightPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen)
									canvas.drawText(RIGHT_PERCENT[0], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, rightPaint);
								else
									canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightFirstHigh[1]), horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, rightPaint);								
							}else
								canvas.drawText(""+mADLoanStkResponse.rightIndexCFirstHigh[1], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, rightPaint);
						}
					}else if(period == PERIOD[2]){
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.rightBFirstHigh[2], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, rightPaint);
							else
								canvas.drawText(""+mADLoanStkResponse.rightIndexBFirstHigh[2], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, rightPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen)
									canvas.drawText(RIGHT_PERCENT[0], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, rightPaint);
								else
									canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightFirstHigh[2]), horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, rightPaint);								
							}else
								canvas.drawText(""+mADLoanStkResponse.rightIndexCFirstHigh[2], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, rightPaint);
						}
					}else{
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.rightBFirstHigh[3], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, rightPaint);
							else
								canvas.drawText(""+mADLoanStkResponse.rightIndexBFirstHigh[3], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, rightPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen)
									canvas.drawText(RIGHT_PERCENT[0], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, rightPaint);
								else
									canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightFirstHigh[3]), horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, rightPaint);								
							}else
								canvas.drawText(""+mADLoanStkResponse.rightIndexCFirstHigh[3], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, rightPaint);
						}
					}
				}else{
					// Without a response this row draws a dash, as rows 2, 4 and 5 do; row 3
					// prints "0".
					canvas.drawText("-", horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize/2, rightPaint);
				}
				break;
			// Row 2 is on horizontalDivideLineY[3]. Unlike the left side, the percent label here
			// also gets the leftTextSize/2 baseline drop.
			case 2:
				if(mADLoanStkResponse != null){
					if(period == PERIOD[0]){
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.rightBSecondHigh[0], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3]+leftTextSize/2, rightPaint);
							else
								canvas.drawText(""+mADLoanStkResponse.rightIndexBSecondHigh[0], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3]+leftTextSize/2, rightPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							// formatPrice receives the activity and the right SecondHigh level for
							// the slot, and its result is drawn as returned.
							if(mADLoanStkResponse.isStock){
								if(isFullScreen)
									canvas.drawText(RIGHT_PERCENT[1], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3]+leftTextSize/2, rightPaint);
								else
									canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightSecondHigh[0]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3]+leftTextSize/2, rightPaint);
							}else
								canvas.drawText(""+mADLoanStkResponse.rightIndexCSecondHigh[0], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3]+leftTextSize/2, rightPaint);
						}
					}else if(period == PERIOD[1]){
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.rightBSecondHigh[1], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3]+leftTextSize/2, rightPaint);
							else
								canvas.drawText(""+mADLoanStkResponse.rightIndexBSecondHigh[1], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3]+leftTextSize/2, rightPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen)
									canvas.drawText(RIGHT_PERCENT[1], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3]+leftTextSize/2, rightPaint);
								else
									canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightSecondHigh[1]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3]+leftTextSize/2, rightPaint);
							}else
								canvas.drawText(""+mADLoanStkResponse.rightIndexCSecondHigh[1], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3]+leftTextSize/2, rightPaint);
						}
					}else if(period == PERIOD[2]){
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.rightBSecondHigh[2], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3]+leftTextSize/2, rightPaint);
							else
								canvas.drawText(""+mADLoanStkResponse.rightIndexBSecondHigh[2], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3]+leftTextSize/2, rightPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen)
									canvas.drawText(RIGHT_PERCENT[1], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3]+leftTextSize/2, rightPaint);
								else
									canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightSecondHigh[2]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3]+leftTextSize/2, rightPaint);
							}else
								canvas.drawText(""+mADLoanStkResponse.rightIndexCSecondHigh[2], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3]+leftTextSize/2, rightPaint);
						}
					}else{
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.rightBSecondHigh[3], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3]+leftTextSize/2, rightPaint);
							else
								canvas.drawText(""+mADLoanStkResponse.rightIndexBSecondHigh[3], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3]+leftTextSize/2, rightPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen)
									canvas.drawText(RIGHT_PERCENT[1], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3]+leftTextSize/2, rightPaint);
								else
									canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightSecondHigh[3]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3]+leftTextSize/2, rightPaint);
							}else
								canvas.drawText(""+mADLoanStkResponse.rightIndexCSecondHigh[3], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3]+leftTextSize/2, rightPaint);
						}
					}
				}else{
					canvas.drawText("-", horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3]+leftTextSize/2, rightPaint);
				}
				break;
			// Row 3, on horizontalDivideLineY[5], reads the Center arrays and RIGHT_PERCENT[2].
			// Without a response it prints "0", matching the left center row.
			case 3:
				if(mADLoanStkResponse != null){
					if(period == PERIOD[0]){
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.rightBCenter[0], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5]+leftTextSize/2, rightPaint);
							else
								canvas.drawText(""+mADLoanStkResponse.rightIndexBCenter[0], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5]+leftTextSize/2, rightPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen)
									canvas.drawText(RIGHT_PERCENT[2], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5]+leftTextSize/2, rightPaint);
								else
									canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightCenter[0]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5]+leftTextSize/2, rightPaint);
							}else
								canvas.drawText(""+mADLoanStkResponse.rightIndexCCenter[0], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5]+leftTextSize/2, rightPaint);
						}
					}else if(period == PERIOD[1]){
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.rightBCenter[1], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5]+leftTextSize/2, rightPaint);
							else
								canvas.drawText(""+mADLoanStkResponse.rightIndexBCenter[1], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5]+leftTextSize/2, rightPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen)
									canvas.drawText(RIGHT_PERCENT[2], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5]+leftTextSize/2, rightPaint);
								else
									canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightCenter[1]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5]+leftTextSize/2, rightPaint);
							}else
								canvas.drawText(""+mADLoanStkResponse.rightIndexCCenter[1], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5]+leftTextSize/2, rightPaint);
						}
					}else if(period == PERIOD[2]){
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.rightBCenter[2], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5]+leftTextSize/2, rightPaint);
							else
								canvas.drawText(""+mADLoanStkResponse.rightIndexBCenter[2], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5]+leftTextSize/2, rightPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen)
									canvas.drawText(RIGHT_PERCENT[2], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5]+leftTextSize/2, rightPaint);
								else
									canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightCenter[2]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5]+leftTextSize/2, rightPaint);
							}else
								canvas.drawText(""+mADLoanStkResponse.rightIndexCCenter[2], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5]+leftTextSize/2, rightPaint);
						}
					}else{
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.rightBCenter[3], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5]+leftTextSize/2, rightPaint);
							else
								canvas.drawText(""+mADLoanStkResponse.rightIndexBCenter[3], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5]+leftTextSize/2, rightPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen)
									canvas.drawText(RIGHT_PERCENT[2], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5]+leftTextSize/2, rightPaint);
								else
									canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightCenter[3]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5]+leftTextSize/2, rightPaint);
							}else
								canvas.drawText(""+mADLoanStkResponse.rightIndexCCenter[3], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5]+leftTextSize/2, rightPaint);
						}
					}
				}else{
					canvas.drawText("0", horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5]+leftTextSize/2, rightPaint);
				}
				break;
			// Row 4, on horizontalDivideLineY[7], reads the SecondLow arrays and RIGHT_PERCENT[3].
			case 4:
				if(mADLoanStkResponse != null){
					if(period == PERIOD[0]){
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.rightBSecondLow[0], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7]+leftTextSize/2, rightPaint);
							else
								canvas.drawText(""+mADLoanStkResponse.rightIndexBSecondLow[0], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7]+leftTextSize/2, rightPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen)
									canvas.drawText(RIGHT_PERCENT[3], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7]+leftTextSize/2, rightPaint);
								else
									canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightSecondLow[0]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7]+leftTextSize/2, rightPaint);
							}else
								canvas.drawText(""+mADLoanStkResponse.rightIndexCSecondLow[0], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7]+leftTextSize/2, rightPaint);
						}
					}else if(period == PERIOD[1]){
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.rightBSecondLow[1], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7]+leftTextSize/2, rightPaint);
							else
								canvas.drawText(""+mADLoanStkResponse.rightIndexBSecondLow[1], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7]+leftTextSize/2, rightPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen)
									canvas.drawText(RIGHT_PERCENT[3], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7]+leftTextSize/2, rightPaint);
								else
									canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightSecondLow[1]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7]+leftTextSize/2, rightPaint);
							}else
								canvas.drawText(""+mADLoanStkResponse.rightIndexCSecondLow[1], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7]+leftTextSize/2, rightPaint);
						}
					}else if(period == PERIOD[2]){
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.rightBSecondLow[2], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7]+leftTextSize/2, rightPaint);
							else
								canvas.drawText(""+mADLoanStkResponse.rightIndexBSecondLow[2], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7]+leftTextSize/2, rightPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen)
									canvas.drawText(RIGHT_PERCENT[3], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7]+leftTextSize/2, rightPaint);
								else
									canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightSecondLow[2]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7]+leftTextSize/2, rightPaint);
							}else
								canvas.drawText(""+mADLoanStkResponse.rightIndexCSecondLow[2], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7]+leftTextSize/2, rightPaint);
						}
					}else{
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.rightBSecondLow[3], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7]+leftTextSize/2, rightPaint);
							else
								canvas.drawText(""+mADLoanStkResponse.rightIndexBSecondLow[3], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7]+leftTextSize/2, rightPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen)
									canvas.drawText(RIGHT_PERCENT[3], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7]+leftTextSize/2, rightPaint);
								else
									canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightSecondLow[3]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7]+leftTextSize/2, rightPaint);
							}else
								canvas.drawText(""+mADLoanStkResponse.rightIndexCSecondLow[3], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7]+leftTextSize/2, rightPaint);
						}
					}
				}else{
					canvas.drawText("-", horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7]+leftTextSize/2, rightPaint);
				}
				break;
			// Row 5, midway between horizontalDivideLineY[8] and [9], reads the FirstLow arrays
			// and RIGHT_PERCENT[4].
			case 5:
				if(mADLoanStkResponse != null){
					if(period == PERIOD[0]){
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.rightBFirstLow[0], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, rightPaint);
							else
								canvas.drawText(""+mADLoanStkResponse.rightIndexBFirstLow[0], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, rightPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen)
									canvas.drawText(RIGHT_PERCENT[4], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, rightPaint);
								else
									canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightFirstLow[0]), horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, rightPaint);
							}else
								canvas.drawText(""+mADLoanStkResponse.rightIndexCFirstLow[0], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, rightPaint);
						}
					}else if(period == PERIOD[1]){
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.rightBFirstLow[1], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, rightPaint);
							else
								canvas.drawText(""+mADLoanStkResponse.rightIndexBFirstLow[1], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, rightPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen)
									canvas.drawText(RIGHT_PERCENT[4], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, rightPaint);
								else
									canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightFirstLow[1]), horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, rightPaint);
							}else
								canvas.drawText(""+mADLoanStkResponse.rightIndexCFirstLow[1], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, rightPaint);
						}
					}else if(period == PERIOD[2]){
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.rightBFirstLow[2], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, rightPaint);
							else
								canvas.drawText(""+mADLoanStkResponse.rightIndexBFirstLow[2], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, rightPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen)
									canvas.drawText(RIGHT_PERCENT[4], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, rightPaint);
								else
									canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightFirstLow[2]), horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, rightPaint);
							}else
								canvas.drawText(""+mADLoanStkResponse.rightIndexCFirstLow[2], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, rightPaint);
						}
					}else{
						if(functionID.equals(FUNCTION_ID[1])){
							if(mADLoanStkResponse.isStock)
								canvas.drawText(""+mADLoanStkResponse.rightBFirstLow[3], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, rightPaint);
							else
								canvas.drawText(""+mADLoanStkResponse.rightIndexBFirstLow[3], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, rightPaint);
						}else if(functionID.equals(FUNCTION_ID[2])){
							if(mADLoanStkResponse.isStock){
								if(isFullScreen)
									canvas.drawText(RIGHT_PERCENT[4], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, rightPaint);
								else
									canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightFirstLow[3]), horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, rightPaint);
							}else
								canvas.drawText(""+mADLoanStkResponse.rightIndexCFirstLow[3], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, rightPaint);
						}
					}
				}else{
					canvas.drawText("-", horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize/2, rightPaint);
				}
				break;
			// Row 6 prints rightBottomText for an index, and for a stock in full screen. A stock
			// in the normal view prints it only under FUNCTION_ID[1]. Any other functionID draws
			// an empty string, so the row stays blank instead of showing a dash. A missing text or
			// a missing response draws "-".
			case 6:
				if(mADLoanStkResponse != null){
					if(rightBottomText != null){
					if(mADLoanStkResponse.isStock){
						if(isFullScreen)
							canvas.drawText(rightBottomText, horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + leftTextSize/2, rightPaint);
						else {
							if(functionID.equals(FUNCTION_ID[1])){
								canvas.drawText(rightBottomText,	horizontalDivideLineX[0] + width - marginRight,
										(horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + leftTextSize/2, rightPaint);
							}else
								canvas.drawText("",	horizontalDivideLineX[0] + width - marginRight,	(horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + leftTextSize/2, rightPaint);
						}
					}else{
						canvas.drawText(rightBottomText, horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + leftTextSize/2, rightPaint);
					}
				}else{
					canvas.drawText("-", horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + leftTextSize/2, rightPaint);
				}
				}else{
					canvas.drawText("-", horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + leftTextSize/2, rightPaint);
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 繪製 vertical 底部 volumn
	 * @param canvas
	 */
	@Override
	public void onDrawVerticalData(Canvas canvas) {
		// Both a response and showVerticalData are needed before any volume bar is drawn.
		if(mADLoanStkResponse == null) return;
		if(!showVerticalData) return;

		// usefulDataCount counts down from verticalBGDivideLineNum while i counts up, so both loop
		// conditions end on the same pass.
		int usefulDataCount = verticalBGDivideLineNum;
		// Column i reads item verticalBGDivideLineNum - i. With verticalBGDivideLineNum 5 there
		// are six columns: column 0 reads item 5 and column 5 reads item 0. The price line and the
		// second line use the same order, so all three line up column by column.
		for(int i = 0 ; i <verticalBGDivideLineNum+1 && usefulDataCount >= 0 ; i++ , usefulDataCount--){
			// Any failure while reading the volume leaves volumeValue at 0 and the column is still
			// drawn. Failures include a missing item, a null field, and text that is not a whole
			// number.
			int volumeValue = 0;
			try {
				// Stocks take the volume from field k and indexes from field f. Commas are removed
				// first, so "1,234" parses as 1234, while "12.5" fails and gives 0.
				if(mADLoanStkResponse.isStock)
					volumeValue = Integer.parseInt(mADLoanStkResponse.item.get(usefulDataCount).k.trim().replaceAll(",", ""));
				else volumeValue = Integer.parseInt(mADLoanStkResponse.item.get(usefulDataCount).f.trim().replaceAll(",", ""));
			} catch ( Exception  e) {	}


			// The slot passed on follows period as in the label code. Stock bars scale against the
			// left C levels and index bars against the left index B levels. The column index i
			// goes in as usefulDataCount and sets the bar's x; the item index does not.
			if(period == PERIOD[0]){
				if(mADLoanStkResponse.isStock){//股票
					onDrawVerticalCData(0,i,volumeValue,marginLeft,verticalShift,canvas);
				}else{//指數
					onDrawVerticalBData(0,i,volumeValue,marginLeft,verticalShift,canvas);
				}
			}else if(period == PERIOD[1]){
				if(mADLoanStkResponse.isStock){//股票
					onDrawVerticalCData(1,i,volumeValue,marginLeft,verticalShift,canvas);
				}else{//指數
					onDrawVerticalBData(1,i,volumeValue,marginLeft,verticalShift,canvas);
				}
			}else if(period == PERIOD[2]){
				if(mADLoanStkResponse.isStock){//股票
					onDrawVerticalCData(2,i,volumeValue,marginLeft,verticalShift,canvas);
				}else{//指數
					onDrawVerticalBData(2,i,volumeValue,marginLeft,verticalShift,canvas);
				}
			}else {
				if(mADLoanStkResponse.isStock){//股票
					onDrawVerticalCData(3,i,volumeValue,marginLeft,verticalShift,canvas);
				}else{//指數
					onDrawVerticalBData(3,i,volumeValue,marginLeft,verticalShift,canvas);
				}
			}


		}
	}

	// 指數 vertical 底部 volumn
	private void onDrawVerticalBData(int periodIndex, int usefulDataCount , int volumeValue , float marginLeft , float verticalShift, Canvas canvas) {
		// Draws one index volume bar scaled by the left index B levels of the slot. hasVol must be
		// true, or nothing is drawn.
		if(!hasVol) return;

		float volRectTop = 0;
		// A volume exactly equal to one of the five levels draws a bar from that level's
		// horizontalDivideLineY down to the shared bottom, horizontalDivideLineY[10] -
		// leftTextSize/3. A first-low match uses horizontalDivideLineY[10] itself as the other
		// edge, which gives a bar only leftTextSize/3 tall.
		if(volumeValue == mADLoanStkResponse.leftIndexBFirstLow[periodIndex]){
			// Each bar runs from usefulDataCount*verticalShift + marginLeft to verticalShift -
			// verticalBGDivideLineWidth further right, leaving a divide-line-wide gap between
			// columns. With verticalShift 20, marginLeft 10 and a line width of 1, column 3 spans
			// x 70 to 89.
			float volRectLeft = usefulDataCount*verticalShift + marginLeft;
			float volRectRight = volRectLeft + verticalShift - verticalBGDivideLineWidth;
			canvas.drawRect(volRectLeft, horizontalDivideLineY[10], volRectRight, horizontalDivideLineY[10]-leftTextSize/3, verticalJDataLinePaint);
		}else if(volumeValue == mADLoanStkResponse.leftIndexBSecondLow[periodIndex]){
			float volRectLeft = usefulDataCount*verticalShift + marginLeft;
			float volRectRight = volRectLeft + verticalShift - verticalBGDivideLineWidth;
			canvas.drawRect(volRectLeft, horizontalDivideLineY[7], volRectRight, horizontalDivideLineY[10]-leftTextSize/3, verticalJDataLinePaint);
		}else if(volumeValue == mADLoanStkResponse.leftIndexBCenter[periodIndex]){
			float volRectLeft = usefulDataCount*verticalShift + marginLeft;
			float volRectRight = volRectLeft + verticalShift - verticalBGDivideLineWidth;
			canvas.drawRect(volRectLeft, horizontalDivideLineY[5], volRectRight, horizontalDivideLineY[10]-leftTextSize/3, verticalJDataLinePaint);

		}else if(volumeValue == mADLoanStkResponse.leftIndexBSecondHigh[periodIndex]){
			float volRectLeft = usefulDataCount*verticalShift + marginLeft;
			float volRectRight = volRectLeft + verticalShift - verticalBGDivideLineWidth;
			canvas.drawRect(volRectLeft, horizontalDivideLineY[3], volRectRight, horizontalDivideLineY[10]-leftTextSize/3, verticalJDataLinePaint);

		}else if(volumeValue == mADLoanStkResponse.leftIndexBFirstHigh[periodIndex]){
			float volRectLeft = usefulDataCount*verticalShift + marginLeft;
			float volRectRight = volRectLeft + verticalShift - verticalBGDivideLineWidth;
			canvas.drawRect(volRectLeft, horizontalDivideLineY[1], volRectRight, horizontalDivideLineY[10]-leftTextSize/3, verticalJDataLinePaint);
		}else{
			// Otherwise the value is placed by band. dataScale is the level difference per pixel
			// of the band, and volRectTop = volumeValue / dataScale converts the whole volume into
			// pixels, not its offset from the band's lower level. Only values strictly inside a
			// band match one. A value below the first low or above the first high leaves
			// volRectTop at 0.
			float dataScale = 0;
			if( volumeValue > mADLoanStkResponse.leftIndexBFirstLow[periodIndex] && volumeValue < mADLoanStkResponse.leftIndexBSecondLow[periodIndex]){
				// With FirstLow 0, SecondLow 1000 and horizontalDivideLineY[10] - [7] = 100,
				// dataScale is 10, so a volume of 500 gives volRectTop 50.
				dataScale = (mADLoanStkResponse.leftIndexBSecondLow[periodIndex]-mADLoanStkResponse.leftIndexBFirstLow[periodIndex]) / (horizontalDivideLineY[10]-horizontalDivideLineY[7]);
				volRectTop = volumeValue/dataScale;
			}else if(volumeValue > mADLoanStkResponse.leftIndexBSecondLow[periodIndex] && volumeValue < mADLoanStkResponse.leftIndexBCenter[periodIndex]){
				dataScale = (mADLoanStkResponse.leftIndexBCenter[periodIndex]-mADLoanStkResponse.leftIndexBSecondLow[periodIndex]) / (horizontalDivideLineY[7]-horizontalDivideLineY[5]);
				volRectTop = volumeValue/dataScale;
			}else if(volumeValue >mADLoanStkResponse.leftIndexBCenter[periodIndex] && volumeValue <mADLoanStkResponse.leftIndexBSecondHigh[periodIndex]){
				dataScale = (mADLoanStkResponse.leftIndexBSecondHigh[periodIndex]-mADLoanStkResponse.leftIndexBCenter[periodIndex]) / ( horizontalDivideLineY[5]-horizontalDivideLineY[3]);
				volRectTop = volumeValue/dataScale;
			}else if(volumeValue >mADLoanStkResponse.leftIndexBSecondHigh[periodIndex] && volumeValue < mADLoanStkResponse.leftIndexBFirstHigh[periodIndex]){
				dataScale = (mADLoanStkResponse.leftIndexBFirstHigh[periodIndex]-mADLoanStkResponse.leftIndexBSecondHigh[periodIndex]) / (horizontalDivideLineY[3]-horizontalDivideLineY[1]);
				volRectTop = volumeValue/dataScale;
			}

			// A zero height is replaced by a negative one-unit ratio width from UICalculator, so
			// top becomes horizontalDivideLineY[10] plus that width minus the [8]-to-[9] gap.
			if(volRectTop == 0) volRectTop = -UICalculator.getRatioWidth(activity,1);

			float left = usefulDataCount*verticalShift + marginLeft;
			// top is measured up from horizontalDivideLineY[10] by volRectTop plus the gap between
			// [8] and [9]. Continuing the example with Y[10] 400 and a gap of 30, top = 400 - 50 -
			// 30 = 320. bottom is the same Y[10] - leftTextSize/3 used by the exact-level bars.
			float top = horizontalDivideLineY[10] - volRectTop - ( horizontalDivideLineY[9] - horizontalDivideLineY[8] );
			float right = left + verticalShift - verticalBGDivideLineWidth;
			float bottom = horizontalDivideLineY[10]-leftTextSize/3;
			canvas.drawRect(left, top, right, bottom, verticalJDataLinePaint);
		}
	}

	/**
	 * Builds the price line with one point per column, in the same reversed item order as the
	 * volume bars, then passes the path and both point lists to onDrawPricePoint. Unlike the
	 * second line, a missing item or an unparseable value is plotted as 0 instead of being
	 * skipped.
	 */
	@Override
	public void onDrawPrice(Canvas canvas) {
		if(mADLoanStkResponse != null ){
			Path p = new Path();
			ArrayList<Float> pricePointXList = new ArrayList<Float>();
			ArrayList<Float> pricePointYList = new ArrayList<Float>();
			int limit = verticalBGDivideLineNum;
			
			for(int i = 0 ; i <verticalBGDivideLineNum+1 && limit >= 0 ; i++ , limit--){
				float leftValue = 0;
				if(mADLoanStkResponse.isStock){
					try {
						// Stocks read field f for the price line; their volume bars read k and
						// their second line reads l.
						leftValue = Float.parseFloat(mADLoanStkResponse.item.get(limit).f.trim().replaceAll(",",""));
					} catch (Exception e) {	}
				}else{
					try {
						// Indexes read field j for this line, while their second line reads field
						// i, so the two index lines plot different item fields.
						leftValue = Float.parseFloat(mADLoanStkResponse.item.get(limit).j.trim().replaceAll(",", ""));
					} catch (Exception e) {	}
				}
				// Each point sits in the middle of its column, halfway between
				// verticalDivideLineX[i] and [i+1], so that array needs at least
				// verticalBGDivideLineNum + 2 entries. Column lines at 100 and 140 give x 120.
				float pointXLeft 	= verticalDivideLineX[i];
				float pointXRight 	= verticalDivideLineX[i+1];
				float pointXCenter 	= (pointXLeft+pointXRight)/2;

				if(period == PERIOD[0]){
					if(mADLoanStkResponse.isStock){//股票
						// A stock in full screen adds no price points for any column.
						// onDrawPricePoint still receives the empty lists and the new path.
						if(isFullScreen) continue;
						// The stock point goes through onDrawBrokenLine, which receives the slot,
						// column, value, both lists, the column centre and the shared path.
						onDrawBrokenLine(0, i, leftValue, pricePointXList, pricePointYList, pointXCenter, p);
					}else{//指數
						// true selects the right index C levels, the same levels the right axis
						// prints for an index under FUNCTION_ID[2].
						onDrawIndexCOtherBrokenLine(0, i, pricePointXList, pricePointYList, leftValue, true, pointXCenter, p);
					}
				}else if(period == PERIOD[1]){
					if(mADLoanStkResponse.isStock){//股票
						if(isFullScreen) continue;
						onDrawBrokenLine(1, i, leftValue, pricePointXList, pricePointYList, pointXCenter, p);
					}else{//指數
						onDrawIndexCOtherBrokenLine(1, i, pricePointXList, pricePointYList, leftValue, true, pointXCenter, p);
					}
				}else if(period == PERIOD[2]){
					if(mADLoanStkResponse.isStock){//股票
						if(isFullScreen) continue;
						onDrawBrokenLine(2, i, leftValue, pricePointXList, pricePointYList, pointXCenter, p);
					}else{//指數
						onDrawIndexCOtherBrokenLine(2, i, pricePointXList, pricePointYList, leftValue, true, pointXCenter, p);
					}
				}else {
					if(mADLoanStkResponse.isStock ){//股票
						if(isFullScreen) continue;
						onDrawBrokenLine(3, i, leftValue, pricePointXList, pricePointYList, pointXCenter, p);
					}else{//指數
						onDrawIndexCOtherBrokenLine(3, i, pricePointXList, pricePointYList, leftValue, true, pointXCenter, p);
					}
				}

			}

			// The lists arrive in column order, one x and one y per plotted column.
			onDrawPricePoint(canvas, p, pricePointXList, pricePointYList);
		}
	}
	
	/**
	 * Draws the second line as a polyline through one point per column, then a dot at each point.
	 * Stocks read field l and are scaled against the fixed RIGHT_PERCENT levels. Indexes read
	 * field i and are scaled against the left index C levels. The helpers only add to the point
	 * lists, so the path itself is built here afterwards, in column order.
	 */
	@Override
	public void onDrawOtherBrokenLine(Canvas canvas) {
		if(mADLoanStkResponse != null){
			if(mADLoanStkResponse.isStock){
				Path p = new Path();
				int limit = verticalBGDivideLineNum;
				ArrayList<Float> pricePointXList = new ArrayList<Float>();
				ArrayList<Float> pricePointYList = new ArrayList<Float>();
				// Same reversed item order as the volume bars and price line: column i reads item
				// verticalBGDivideLineNum - i.
				for (int i = 0; i < verticalBGDivideLineNum+1 && limit >= 0; i++, limit--) {
					// Columns with no matching item in a shorter item list get no point.
					if (limit >= mADLoanStkResponse.item.size()) continue;
					float leftValue = 0;
					if (mADLoanStkResponse.isStock) {
						// Here the get and the trim run outside the try. Each item must have a
						// non-null l, or the exception leaves the draw call. Only a parse failure
						// is turned into 0.
						StringBuilder builder = new StringBuilder(mADLoanStkResponse.item.get(limit).l.trim().replaceAll(",", ""));
						try {
							leftValue = Float.parseFloat(builder.toString());
						} catch (Exception e) {}
					} else {
						StringBuilder builder = new StringBuilder(mADLoanStkResponse.item.get(limit).h.trim().replaceAll(",",""));
						try {
							leftValue = Float.parseFloat(builder.toString());
						} catch (Exception e) {}
					}
					
					// The point x is the centre of the column, as in the price line.
					float pointXLeft 	= verticalDivideLineX[i];
					float pointXRight 	= verticalDivideLineX[i+1];
					float pointXCenter 	= (pointXLeft+pointXRight)/2;
					// The slot follows period as elsewhere, with 3 for any period outside the
					// first three PERIOD entries.
					if(period == PERIOD[0]){
						onDrawCOtherBrokenLine(0, i, pricePointXList, pricePointYList, leftValue, pointXCenter, p);
					}else if(period == PERIOD[1]){
						onDrawCOtherBrokenLine(1, i, pricePointXList, pricePointYList, leftValue, pointXCenter, p);
					}else if(period == PERIOD[2]){
						onDrawCOtherBrokenLine(2, i, pricePointXList, pricePointYList, leftValue, pointXCenter, p);
					}else {
						onDrawCOtherBrokenLine(3, i, pricePointXList, pricePointYList, leftValue, pointXCenter, p);
					}
				}
				// The first point starts the path with moveTo and each later point joins it with
				// lineTo; with no points the path stays empty. The path is drawn before the dots,
				// so the dots are painted over the line.
				int size = pricePointXList.size();
				for(int i = 0 ; i < size ; i++){
					if(i==0) p.moveTo(pricePointXList.get(i),pricePointYList.get(i));
					else p.lineTo(pricePointXList.get(i),pricePointYList.get(i));
				}
				canvas.drawPath(p ,twoOtherLinePaint);
				for(int i = 0 ; i < size ;i++) canvas.drawPoint(pricePointXList.get(i), pricePointYList.get(i), twoOtherPointPaint);
			}else{
				// Index branch with the same structure, scaled with isRight false so the line
				// follows the left index C levels printed on the left axis.
				Path p = new Path();
				int limit = verticalBGDivideLineNum;
				ArrayList<Float> pricePointXList = new ArrayList<Float>();
				ArrayList<Float> pricePointYList = new ArrayList<Float>();
				for (int i = 0; i < verticalBGDivideLineNum+1 && limit >= 0 ; i++ , limit--) {
					// Columns with no matching item in a shorter item list get no point.
					if (limit >= mADLoanStkResponse.item.size()) continue;
					// Fields i and j are both required here, because get and trim run outside the
					// try for each of them. A null field throws out of the draw call.
					StringBuilder leftBuilder = new StringBuilder(mADLoanStkResponse.item.get(limit).i.trim().replaceAll(",", ""));
					float leftValue = 0;
					try {
						leftValue = Float.parseFloat(leftBuilder.toString());
					} catch (Exception e) {	}
					
					StringBuilder rightBuilder = new StringBuilder(mADLoanStkResponse.item.get(limit).j.trim().replaceAll(",", ""));
					try {
						Float.parseFloat(rightBuilder.toString());
					} catch (Exception e) {}
					
					float pointXLeft 	= verticalDivideLineX[i];
					float pointXRight 	= verticalDivideLineX[i+1];
					float pointXCenter 	= (pointXLeft+pointXRight)/2;
					if(period == PERIOD[0]){
						onDrawIndexCOtherBrokenLine(0, i, pricePointXList, pricePointYList, leftValue, false, pointXCenter, p);
					}else if(period == PERIOD[1]){
						onDrawIndexCOtherBrokenLine(1, i, pricePointXList, pricePointYList, leftValue, false, pointXCenter, p);
					}else if(period == PERIOD[2]){
						onDrawIndexCOtherBrokenLine(2, i, pricePointXList, pricePointYList, leftValue, false, pointXCenter, p);
					}else {
						onDrawIndexCOtherBrokenLine(3, i, pricePointXList, pricePointYList, leftValue, false, pointXCenter, p);
					}
				}
				// The path is built and drawn as in the stock branch, with the same two paints.
				int size = pricePointXList.size();
				for(int i = 0 ; i < size ;i++){
					if(i==0) p.moveTo(pricePointXList.get(i),pricePointYList.get(i));
					else p.lineTo(pricePointXList.get(i),pricePointYList.get(i));
				}
				canvas.drawPath(p ,twoOtherLinePaint);
				for(int i = 0 ; i < size ;i++) canvas.drawPoint(pricePointXList.get(i), pricePointYList.get(i), twoOtherPointPaint);
			}
		}	
	}
	
	
	/**
	 * 繪製指數線段
	 * @param period 期間
	 * @param isRight true 取右側刻度, false 取左側刻度
	 */
	private void onDrawIndexCOtherBrokenLine(int period , int index , ArrayList<Float>pricePointXList , ArrayList<Float>pricePointYList , float leftValue , boolean isRight , float pointXCenter , Path p){
		// Maps one value to a y on the five-level scale and adds exactly one x and one y in every
		// branch, so the two lists stay the same length and paired by index. isRight picks the
		// right or left index C arrays for the slot. The price line passes true and the second
		// line passes false, so the two index lines use different scales.
		float lineData_C 				= 0;
		float firstHigh 	 			= 0;
		float secondHigh 			= 0;
		float firstLow 		 		= 0;
		float secondLow 	 		= 0; 
		if(isRight){
			lineData_C				= mADLoanStkResponse.rightIndexCCenter[period];
			firstHigh 	 			= mADLoanStkResponse.rightIndexCFirstHigh[period];
			secondHigh 			= mADLoanStkResponse.rightIndexCSecondHigh[period];
			firstLow 		 		= mADLoanStkResponse.rightIndexCFirstLow[period];
			secondLow 	 		= mADLoanStkResponse.rightIndexCSecondLow[period];
		}else{
			lineData_C				= mADLoanStkResponse.leftIndexCCenter[period];
			firstHigh 	 			= mADLoanStkResponse.leftIndexCFirstHigh[period];
			secondHigh 			= mADLoanStkResponse.leftIndexCSecondHigh[period];
			firstLow 		 		= mADLoanStkResponse.leftIndexCFirstLow[period];
			secondLow 	 		= mADLoanStkResponse.leftIndexCSecondLow[period];
		}
		
		// Above the center, an exact first high snaps to horizontalDivideLineY[1] and an exact
		// second high to [3]. A value below the second high is interpolated in the [3]-to-[5]
		// band, and any other value in the [1]-to-[3] band. A value above the first high keeps
		// that band's scale and lands above [1].
		if(leftValue > lineData_C){
	 		if(leftValue== firstHigh){
	 			pricePointYList.add(horizontalDivideLineY[1]);
	 		}else if(leftValue== secondHigh){
	 			pricePointYList.add(horizontalDivideLineY[3]);
	 		}else{
	 			if(leftValue< secondHigh){
	 				// The pixel offset below horizontalDivideLineY[3] is (secondHigh - value)
	 				// divided by the levels per pixel of the band, truncated to a whole pixel.
	 				// With center 100, secondHigh 110, Y[3] 40 and Y[5] 80 the scale is 0.25 per
	 				// pixel, so 105 gives offset 20 and y 60.
	 				float value = (int) ((secondHigh-leftValue)/((secondHigh-lineData_C)/( horizontalDivideLineY[5]-horizontalDivideLineY[3])));
	 				pricePointYList.add( horizontalDivideLineY[3] + value );
	 			}else{
	 				// With secondHigh 110, firstHigh 130, horizontalDivideLineY[1] 0 and [3] 40
	 				// the scale is 0.5 per pixel. A value of 120 gives offset 20 and y 20; 140
	 				// gives offset -20, above Y[1].
	 				float value = (int) ((firstHigh-leftValue)/((firstHigh-secondHigh)/( horizontalDivideLineY[3]-horizontalDivideLineY[1])));
	 				pricePointYList.add( horizontalDivideLineY[1] + value );
	 			}
	 		}
			pricePointXList.add(pointXCenter);
		}else if(leftValue == lineData_C){
			
			// A value exactly at the center level lands on horizontalDivideLineY[5].
			pricePointXList.add(pointXCenter);
			pricePointYList.add( horizontalDivideLineY[5] );
			
		}else{
			// Below the center, an exact first low goes to horizontalDivideLineY[9] and an exact
			// second low to [7]. A value strictly between them is interpolated down from [7]
			// towards [9]. Every other value, including one below the first low, uses the center
			// band's scale measured down from [5].
			if(leftValue== firstLow){
	 			pricePointYList.add(horizontalDivideLineY[9]);
	 		}else if(leftValue== secondLow){
	 			pricePointYList.add(horizontalDivideLineY[7]);
	 		}else{
	 			if(leftValue> firstLow && leftValue<secondLow){
	 				// With secondLow 90, firstLow 80, horizontalDivideLineY[7] 120 and [9] 160 the
	 				// scale is 0.25 per pixel, so 85 gives offset 20 and y 140.
	 				float value = (int) ((secondLow-leftValue)/((secondLow-firstLow)/( horizontalDivideLineY[9]-horizontalDivideLineY[7])));
	 				pricePointYList.add( horizontalDivideLineY[7] + value );
	 			}else{
	 				// With center 100, secondLow 90, horizontalDivideLineY[5] 80 and [7] 120 the
	 				// scale is 0.25 per pixel, so 95 gives offset 20 and y 100.
	 				float value = (int) ((lineData_C-leftValue)/((lineData_C-secondLow)/( horizontalDivideLineY[7]-horizontalDivideLineY[5])));
	 				pricePointYList.add( horizontalDivideLineY[5] + value );
	 			}
	 		}
			pricePointXList.add(pointXCenter);
		}
	}
	
	

	/**
	 * 繪製線段，刻度取自 RIGHT_PERCENT
	 */
	private void onDrawCOtherBrokenLine(int period , int index , ArrayList<Float>pricePointXList , ArrayList<Float>pricePointYList , float leftValue  , float pointXCenter , Path p){
		// Same mapping as the index helper, but the five levels are parsed from RIGHT_PERCENT:
		// entry 0 is the first high, 1 the second high, 2 the center, 3 the second low and 4 the
		// first low. The parse runs again on every call. Each of these entries must parse as a
		// float, or the NumberFormatException ends the draw call.
		float lineData_C 				= Float.parseFloat(RIGHT_PERCENT[2]);
		float firstHigh 	 			= Float.parseFloat(RIGHT_PERCENT[0]);
		float secondHigh 			= Float.parseFloat(RIGHT_PERCENT[1]);
		float firstLow 		 		= Float.parseFloat(RIGHT_PERCENT[4]);
		float secondLow 	 		= Float.parseFloat(RIGHT_PERCENT[3]);
		// The bands and exact-level snaps match the index helper. If the parsed levels were 10, 5,
		// 0, -5 and -10, with horizontalDivideLineY[3] 40 and [5] 80, a value of 2.5 would give (5
		// - 2.5) / (5 / 40) = 20 and y 60.
		if(leftValue > lineData_C){
	 		if(leftValue== firstHigh){
	 			pricePointYList.add(horizontalDivideLineY[1]);
	 		}else if(leftValue== secondHigh){
	 			pricePointYList.add(horizontalDivideLineY[3]);
	 		}else{
	 			if(leftValue< secondHigh){
	 				float value = (int) ((secondHigh-leftValue)/((secondHigh-lineData_C)/( horizontalDivideLineY[5]-horizontalDivideLineY[3])));
	 				pricePointYList.add( horizontalDivideLineY[3] + value );
	 			}else{
	 				float value = (int) ((firstHigh-leftValue)/((firstHigh-secondHigh)/( horizontalDivideLineY[3]-horizontalDivideLineY[1])));
	 				pricePointYList.add( horizontalDivideLineY[1] + value );
	 			}
	 		}
			pricePointXList.add(pointXCenter);
		}else if(leftValue == lineData_C){
			
			pricePointXList.add(pointXCenter);
			pricePointYList.add( horizontalDivideLineY[5] );
			
		}else{
			// Below the center, the first low snaps to horizontalDivideLineY[9] and the second low
			// to [7]. Values strictly between them use the low band; all others use the center
			// band measured down from [5].
			if(leftValue== firstLow){
	 			pricePointYList.add(horizontalDivideLineY[9]);
	 		}else if(leftValue== secondLow){
	 			pricePointYList.add(horizontalDivideLineY[7]);
	 		}else{
	 			if(leftValue> firstLow && leftValue<secondLow){
	 				float value = (int) ((secondLow-leftValue)/((secondLow-firstLow)/( horizontalDivideLineY[9]-horizontalDivideLineY[7])));
	 				pricePointYList.add( horizontalDivideLineY[7] + value );
	 			}else{
	 				float value = (int) ((lineData_C-leftValue)/((lineData_C-secondLow)/( horizontalDivideLineY[7]-horizontalDivideLineY[5])));
	 				pricePointYList.add( horizontalDivideLineY[5] + value );
	 			}
	 		}
			pricePointXList.add(pointXCenter);
		}
		
		
	}
	
	/**
	 * 繪製股票 vertical 底部 volumn
	 */
	private void onDrawVerticalCData(int periodIndex, int usefulDataCount , int volumeValue , float marginLeft , float verticalShift, Canvas canvas) {
		// Stock version of the index volume helper, with the same geometry and zero-height
		// handling. The levels come from the left C arrays, the same values the left axis prints
		// for a stock in full screen. hasVol must be true, or nothing is drawn.
		if(!hasVol) return;
		
		float volRectTop = 0;
		// Exact level matches snap as in the index version. leftCFirstLow gives a bar only
		// leftTextSize/3 tall, and leftCFirstHigh gives a bar from horizontalDivideLineY[1] down
		// to the shared bottom.
		if(volumeValue == mADLoanStkResponse.leftCFirstLow[periodIndex]){
			float volRectLeft = usefulDataCount*verticalShift + marginLeft;
			float volRectRight = volRectLeft + verticalShift - verticalBGDivideLineWidth;
			canvas.drawRect(volRectLeft, horizontalDivideLineY[10], volRectRight, horizontalDivideLineY[10]-leftTextSize/3, verticalJDataLinePaint);
		}else if(volumeValue == mADLoanStkResponse.leftCSecondLow[periodIndex]){
			float volRectLeft = usefulDataCount*verticalShift + marginLeft;
			float volRectRight = volRectLeft + verticalShift - verticalBGDivideLineWidth;
			canvas.drawRect(volRectLeft, horizontalDivideLineY[7], volRectRight, horizontalDivideLineY[10]-leftTextSize/3, verticalJDataLinePaint);
		}else if(volumeValue == mADLoanStkResponse.leftCCenter[periodIndex]){
			float volRectLeft = usefulDataCount*verticalShift + marginLeft;
			float volRectRight = volRectLeft + verticalShift - verticalBGDivideLineWidth;
			canvas.drawRect(volRectLeft, horizontalDivideLineY[5], volRectRight, horizontalDivideLineY[10]-leftTextSize/3, verticalJDataLinePaint);
			
		}else if(volumeValue == mADLoanStkResponse.leftCSecondHigh[periodIndex]){
			float volRectLeft = usefulDataCount*verticalShift + marginLeft;
			float volRectRight = volRectLeft + verticalShift - verticalBGDivideLineWidth;
			canvas.drawRect(volRectLeft, horizontalDivideLineY[3], volRectRight, horizontalDivideLineY[10]-leftTextSize/3, verticalJDataLinePaint);
			
		}else if(volumeValue == mADLoanStkResponse.leftCFirstHigh[periodIndex]){
			float volRectLeft = usefulDataCount*verticalShift + marginLeft;
			float volRectRight = volRectLeft + verticalShift - verticalBGDivideLineWidth;
			canvas.drawRect(volRectLeft, horizontalDivideLineY[1], volRectRight, horizontalDivideLineY[10]-leftTextSize/3, verticalJDataLinePaint);
		}else{
			// As in the index version, volRectTop converts the whole volume using the band's
			// levels per pixel. With SecondLow 200, Center 600 and horizontalDivideLineY[7] - [5]
			// = 80, dataScale is 5, so a volume of 400 gives volRectTop 80.
			float dataScale = 0;
			if( volumeValue > mADLoanStkResponse.leftCFirstLow[periodIndex] && volumeValue < mADLoanStkResponse.leftCSecondLow[periodIndex]){
				dataScale = (mADLoanStkResponse.leftCSecondLow[periodIndex]-mADLoanStkResponse.leftCFirstLow[periodIndex]) / (horizontalDivideLineY[10]-horizontalDivideLineY[7]);
				volRectTop = volumeValue/dataScale;
			}else if(volumeValue > mADLoanStkResponse.leftCSecondLow[periodIndex] && volumeValue < mADLoanStkResponse.leftCCenter[periodIndex]){
				dataScale = (mADLoanStkResponse.leftCCenter[periodIndex]-mADLoanStkResponse.leftCSecondLow[periodIndex]) / (horizontalDivideLineY[7]-horizontalDivideLineY[5]);
				volRectTop = volumeValue/dataScale;
			}else if(volumeValue > mADLoanStkResponse.leftCCenter[periodIndex] && volumeValue < mADLoanStkResponse.leftCSecondHigh[periodIndex]){
				dataScale = (mADLoanStkResponse.leftCSecondHigh[periodIndex]-mADLoanStkResponse.leftCCenter[periodIndex]) / ( horizontalDivideLineY[5]-horizontalDivideLineY[3]);
				volRectTop = volumeValue/dataScale;
			}else if(volumeValue > mADLoanStkResponse.leftCSecondHigh[periodIndex] && volumeValue <  mADLoanStkResponse.leftCFirstHigh[periodIndex]){
				dataScale = (mADLoanStkResponse.leftCFirstHigh[periodIndex]-mADLoanStkResponse.leftCSecondHigh[periodIndex]) / (horizontalDivideLineY[3]-horizontalDivideLineY[1]);
				volRectTop = volumeValue/dataScale;
			}
			
			// A volume outside every band leaves the height at 0, which becomes a negative
			// one-unit ratio width as in the index version.
			if(volRectTop == 0) volRectTop = -UICalculator.getRatioWidth(activity, 1);
			
			// The x span and the top and bottom formulas are the same as in the index version, so
			// stock and index bars line up in the same columns.
			float left = usefulDataCount*verticalShift + marginLeft;
			float top = horizontalDivideLineY[10] - volRectTop - ( horizontalDivideLineY[9] - horizontalDivideLineY[8] );
			float right = left + verticalShift - verticalBGDivideLineWidth;
			float bottom = horizontalDivideLineY[10]-leftTextSize/3;
			canvas.drawRect(left, top, right, bottom, verticalJDataLinePaint);
		}
	}		
	
}
