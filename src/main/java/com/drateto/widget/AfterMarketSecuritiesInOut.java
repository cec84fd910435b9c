/*
 * Draws a chart's left and right axis labels, two values per column, a main polyline and, in one
 * mode, two extra polylines, all from the shared response object mADLoanStkResponse and the
 * inherited layout arrays. The hooks that read per-period levels map PERIOD[0] to PERIOD[2] onto
 * indices 0 to 2 and send any other period to index 3. Column i always reads item j =
 * verticalBGDivideLineNum − i, so the last item lands in the leftmost column. Polyline points are
 * gathered into parallel X and Y lists first and only then turned into paths and dots. functionID
 * and isFullScreen decide which item fields are read and whether fixed labels and a fixed 0-to-80
 * scale replace response values; without a response, placeholders are drawn.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.drateto.variable.utility.AfterMarketUtility;

import java.util.ArrayList;

/**
 * Reuses the layout arrays, paints and response of AfterMarketSecuritiesStock and replaces only
 * its drawing hooks; each constructor forwards to the matching superclass constructor.
 */
public class AfterMarketSecuritiesInOut extends AfterMarketSecuritiesStock {
	private final boolean DEBUG = false;
	private final String TAG = AfterMarketSecuritiesInOut.class.getSimpleName();
	public AfterMarketSecuritiesInOut(Context context) {
		super(context);
	}

	public AfterMarketSecuritiesInOut(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AfterMarketSecuritiesInOut(Context context, AttributeSet attrs,
									  int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Draws seven left-axis labels at the X of horizontalDivideLineX[0]. Rows sit at the midpoint
	 * of Y[0] and Y[1], the midpoint of Y[1] and Y[2], Y[3], Y[5], Y[7], the midpoint of Y[8] and
	 * Y[9], and the midpoint of Y[9] and Y[10], so horizontalDivideLineY needs at least 11
	 * entries. Adding leftTextSize / 2 moves each baseline down so the text sits about centred on
	 * that Y. resetLeftPaint runs at the start of every pass so a colour set for one row never
	 * carries into the next.
	 */
	@Override
	public void onDrawLeftHorizentalText(Canvas canvas) {
		for (int i = 0; i < 7; i++) {
			resetLeftPaint();
			if (i == 0) {
				// The top row does not read the response; a null leftTopText shows "-". In full
				// screen setLeftTextColor is skipped, so the label keeps the reset paint.
				if (leftTopText == null) {
					canvas.drawText("-", horizontalDivideLineX[0], (horizontalDivideLineY[0] + horizontalDivideLineY[1]) / 2 + (leftTextSize / 2), leftPaint);
				} else {
					if (isFullScreen) {
						canvas.drawText(leftTopText, horizontalDivideLineX[0], (horizontalDivideLineY[0] + horizontalDivideLineY[1]) / 2 + (leftTextSize / 2), leftPaint);
					} else {
						setLeftTextColor(functionID, i, leftPaint);
						canvas.drawText(leftTopText, horizontalDivideLineX[0], (horizontalDivideLineY[0] + horizontalDivideLineY[1]) / 2 + (leftTextSize / 2), leftPaint);
					}
				}
			} else if (i == 1) {
				// The level rows pick the value for the current period. For example, a
				// leftAFirstHigh[1] of 12.5 at PERIOD[1] prints "12.5" through string
				// concatenation, with no rounding or digit grouping.
				if (mADLoanStkResponse != null) {//第一高
					setLeftTextColor(functionID, i, leftPaint);
					// a zero value is shown as "-"
					if (period == PERIOD[0]) {
						String label = (mADLoanStkResponse.leftAFirstHigh[0] == 0.0f ? "-" : "" + mADLoanStkResponse.leftAFirstHigh[0]);
						canvas.drawText(label, horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + (leftTextSize / 2), leftPaint);
					} else if (period == PERIOD[1]) {
						String label = (mADLoanStkResponse.leftAFirstHigh[1] == 0.0f ? "-" : "" + mADLoanStkResponse.leftAFirstHigh[1]);
						canvas.drawText(label, horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + (leftTextSize / 2), leftPaint);
					} else if (period == PERIOD[2]) {
						String label = (mADLoanStkResponse.leftAFirstHigh[2] == 0.0f ? "-" : "" + mADLoanStkResponse.leftAFirstHigh[2]);
						canvas.drawText(label, horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + (leftTextSize / 2), leftPaint);
					} else {
						String label = (mADLoanStkResponse.leftAFirstHigh[3] == 0.0f ? "-" : "" + mADLoanStkResponse.leftAFirstHigh[3]);
						canvas.drawText(label, horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + (leftTextSize / 2), leftPaint);
					}
				} else {
					// Without a response the row shows "-" in the reset colour, since
					// setLeftTextColor is only called when data exists.
					canvas.drawText("-", horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + (leftTextSize / 2), leftPaint);
				}
			} else if (i == 2) {//第二高
				if (mADLoanStkResponse != null) {
					setLeftTextColor(functionID, i, leftPaint);
					if (period == PERIOD[0]) {
						String label = (mADLoanStkResponse.leftASecondHigh[0] == 0.0f ? "-" : "" + mADLoanStkResponse.leftASecondHigh[0]);
						canvas.drawText(label, horizontalDivideLineX[0], horizontalDivideLineY[3] + (leftTextSize / 2), leftPaint);
					} else if (period == PERIOD[1]) {
						String label = (mADLoanStkResponse.leftASecondHigh[1] == 0.0f ? "-" : "" + mADLoanStkResponse.leftASecondHigh[1]);
						canvas.drawText(label, horizontalDivideLineX[0], horizontalDivideLineY[3] + (leftTextSize / 2), leftPaint);
					} else if (period == PERIOD[2]) {
						String label = (mADLoanStkResponse.leftASecondHigh[2] == 0.0f ? "-" : "" + mADLoanStkResponse.leftASecondHigh[2]);
						canvas.drawText(label, horizontalDivideLineX[0], horizontalDivideLineY[3] + (leftTextSize / 2), leftPaint);
					} else {
						String label = (mADLoanStkResponse.leftASecondHigh[3] == 0.0f ? "-" : "" + mADLoanStkResponse.leftASecondHigh[3]);
						canvas.drawText(label, horizontalDivideLineX[0], horizontalDivideLineY[3] + (leftTextSize / 2), leftPaint);
					}

				} else {
					canvas.drawText("-", horizontalDivideLineX[0], horizontalDivideLineY[3] + (leftTextSize / 2), leftPaint);
				}
			} else if (i == 3) {
				if (mADLoanStkResponse != null) {
					setLeftTextColor(functionID, i, leftPaint);
					// Unlike the other level rows, the centre row prints its value even when it is
					// 0.0, giving "0.0", and without a response it shows "0" instead of "-".
					if (period == PERIOD[0]) {
						canvas.drawText("" + mADLoanStkResponse.leftACenter[0], horizontalDivideLineX[0], horizontalDivideLineY[5] + (leftTextSize / 2), leftPaint);
					} else if (period == PERIOD[1]) {
						canvas.drawText("" + mADLoanStkResponse.leftACenter[1], horizontalDivideLineX[0], horizontalDivideLineY[5] + (leftTextSize / 2), leftPaint);
					} else if (period == PERIOD[2]) {
						canvas.drawText("" + mADLoanStkResponse.leftACenter[2], horizontalDivideLineX[0], horizontalDivideLineY[5] + (leftTextSize / 2), leftPaint);
					} else {
						canvas.drawText("" + mADLoanStkResponse.leftACenter[3], horizontalDivideLineX[0], horizontalDivideLineY[5] + (leftTextSize / 2), leftPaint);
					}
				} else {
					canvas.drawText("0", horizontalDivideLineX[0], horizontalDivideLineY[5] + (leftTextSize / 2), leftPaint);
				}
			} else if (i == 4) {//第二低
				if (mADLoanStkResponse != null) {
					setLeftTextColor(functionID, i, leftPaint);
					if (period == PERIOD[0]) {
						String label = (mADLoanStkResponse.leftASecondLow[0] == 0.0f ? "-" : "" + mADLoanStkResponse.leftASecondLow[0]);
						canvas.drawText(label, horizontalDivideLineX[0], horizontalDivideLineY[7] + (leftTextSize / 2), leftPaint);
					} else if (period == PERIOD[1]) {
						String label = (mADLoanStkResponse.leftASecondLow[1] == 0.0f ? "-" : "" + mADLoanStkResponse.leftASecondLow[1]);
						canvas.drawText(label, horizontalDivideLineX[0], horizontalDivideLineY[7] + (leftTextSize / 2), leftPaint);
					} else if (period == PERIOD[2]) {
						String label = (mADLoanStkResponse.leftASecondLow[2] == 0.0f ? "-" : "" + mADLoanStkResponse.leftASecondLow[2]);
						canvas.drawText(label, horizontalDivideLineX[0], horizontalDivideLineY[7] + (leftTextSize / 2), leftPaint);
					} else {
						String label = (mADLoanStkResponse.leftASecondLow[3] == 0.0f ? "-" : "" + mADLoanStkResponse.leftASecondLow[3]);
						canvas.drawText(label, horizontalDivideLineX[0], horizontalDivideLineY[7] + (leftTextSize / 2), leftPaint);
					}
				} else {
					canvas.drawText("-", horizontalDivideLineX[0], horizontalDivideLineY[7] + (leftTextSize / 2), leftPaint);
				}
			} else if (i == 5) {//第一低
				if (mADLoanStkResponse != null) {
					setLeftTextColor(functionID, i, leftPaint);
					if (period == PERIOD[0]) {
						String label = (mADLoanStkResponse.leftAFirstLow[0] == 0.0f ? "-" : "" + mADLoanStkResponse.leftAFirstLow[0]);
						canvas.drawText(label, horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + (leftTextSize / 2), leftPaint);
					} else if (period == PERIOD[1]) {
						String label = (mADLoanStkResponse.leftAFirstLow[1] == 0.0f ? "-" : "" + mADLoanStkResponse.leftAFirstLow[1]);
						canvas.drawText(label, horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + (leftTextSize / 2), leftPaint);
					} else if (period == PERIOD[2]) {
						String label = (mADLoanStkResponse.leftAFirstLow[2] == 0.0f ? "-" : "" + mADLoanStkResponse.leftAFirstLow[2]);
						canvas.drawText(label, horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + (leftTextSize / 2), leftPaint);
					} else {
						String label = (mADLoanStkResponse.leftAFirstLow[3] == 0.0f ? "-" : "" + mADLoanStkResponse.leftAFirstLow[3]);
						canvas.drawText(label, horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + (leftTextSize / 2), leftPaint);
					}
				} else {
					canvas.drawText("-", horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + (leftTextSize / 2), leftPaint);
				}
			} else {//最底部
				// The bottom row needs both the response and leftBottomText, otherwise it shows
				// "-". Only a stock response outside full screen gets setLeftTextColor; the
				// full-screen stock case and the non-stock case draw in the reset colour.
				if (mADLoanStkResponse != null && leftBottomText != null) {
					if (mADLoanStkResponse.isStock) {
						if (isFullScreen) {
							canvas.drawText(leftBottomText, horizontalDivideLineX[0], (horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + (leftTextSize / 2), leftPaint);//下
						} else {

							setLeftTextColor(functionID, i, leftPaint);
							canvas.drawText(leftBottomText, horizontalDivideLineX[0], (horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + (leftTextSize / 2), leftPaint);//下
						}
					} else {
						canvas.drawText(leftBottomText, horizontalDivideLineX[0], (horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + (leftTextSize / 2), leftPaint);//下
					}
				} else {
					canvas.drawText("-", horizontalDivideLineX[0], (horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + (leftTextSize / 2), leftPaint);//下
				}
			}

		}
	}

	/**
	 * Mirrors the left labels on the right edge at X = horizontalDivideLineX[0] + width −
	 * marginRight, using the same seven row positions and the same leftTextSize baseline offset.
	 * setRightTextColor runs for every row right after resetRightPaint, so unlike the left side
	 * every right label, placeholders included, gets its row colour.
	 */
	@Override
	public void onDrawRightHorizentalText(Canvas canvas) {
		for (int i = 0; i < 7; i++) {
			resetRightPaint();
			setRightTextColor(functionID, i, rightPaint);
			//最上面
			if (i == 0) {
				// A null rightTopText shows "-"; the top row never reads the response.
				if (rightTopText == null) {
					canvas.drawText("-", horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[0] + horizontalDivideLineY[1]) / 2 + (leftTextSize / 2), rightPaint);
				} else {
					setRightTextColor(functionID, i, rightPaint);
					canvas.drawText(rightTopText, horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[0] + horizontalDivideLineY[1]) / 2 + (leftTextSize / 2), rightPaint);
				}
			} else if (i == 1) {
				if (mADLoanStkResponse != null) {//第一高
					// In full screen the level rows show the fixed labels RIGHT_PERCENT[0] to
					// RIGHT_PERCENT[4], one per row and the same for every period; otherwise the
					// period's right* level is formatted by AfterMarketUtility.formatPrice with
					// activity.
					if (period == PERIOD[0]) {
						if (isFullScreen) {
							canvas.drawText(RIGHT_PERCENT[0], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + (leftTextSize / 2), rightPaint);
						} else {
							canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightFirstHigh[0]), horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + (leftTextSize / 2), rightPaint);
						}
					} else if (period == PERIOD[1]) {
						if (isFullScreen) {
							canvas.drawText(RIGHT_PERCENT[0], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + (leftTextSize / 2), rightPaint);
						} else {
							canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightFirstHigh[1]), horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + (leftTextSize / 2), rightPaint);
						}
					} else if (period == PERIOD[2]) {
						if (isFullScreen) {
							canvas.drawText(RIGHT_PERCENT[0], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + (leftTextSize / 2), rightPaint);
						} else {
							canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightFirstHigh[2]), horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + (leftTextSize / 2), rightPaint);
						}
					} else {
						if (isFullScreen) {
							canvas.drawText(RIGHT_PERCENT[0], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + (leftTextSize / 2), rightPaint);
						} else {
							canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightFirstHigh[3]), horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + (leftTextSize / 2), rightPaint);
						}
					}

				} else {
					canvas.drawText("-", horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + (leftTextSize / 2), rightPaint);
				}

			} else if (i == 2) {//第二高
				if (mADLoanStkResponse != null) {
					if (period == PERIOD[0]) {
						if (isFullScreen) {
							canvas.drawText(RIGHT_PERCENT[1], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + (leftTextSize / 2), rightPaint);
						} else {
							canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightSecondHigh[0]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + (leftTextSize / 2), rightPaint);
						}
					} else if (period == PERIOD[1]) {
						if (isFullScreen) {
							canvas.drawText(RIGHT_PERCENT[1], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + (leftTextSize / 2), rightPaint);
						} else {
							canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightSecondHigh[1]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + (leftTextSize / 2), rightPaint);
						}
					} else if (period == PERIOD[2]) {
						if (isFullScreen) {
							canvas.drawText(RIGHT_PERCENT[1], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + (leftTextSize / 2), rightPaint);
						} else {
							canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightSecondHigh[2]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + (leftTextSize / 2), rightPaint);
						}
					} else {
						if (isFullScreen) {
							canvas.drawText(RIGHT_PERCENT[1], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + (leftTextSize / 2), rightPaint);
						} else {
							canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightSecondHigh[3]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + (leftTextSize / 2), rightPaint);
						}
					}

				} else {
					canvas.drawText("-", horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + (leftTextSize / 2), rightPaint);
				}
			} else if (i == 3) {//中心
				if (mADLoanStkResponse != null) {
					if (period == PERIOD[0]) {
						if (isFullScreen) {
							canvas.drawText(RIGHT_PERCENT[2], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + (leftTextSize / 2), rightPaint);
						} else {
							canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightCenter[0]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + (leftTextSize / 2), rightPaint);
						}
					} else if (period == PERIOD[1]) {
						if (isFullScreen) {
							canvas.drawText(RIGHT_PERCENT[2], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + (leftTextSize / 2), rightPaint);
						} else {
							canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightCenter[1]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + (leftTextSize / 2), rightPaint);
						}
					} else if (period == PERIOD[2]) {
						if (isFullScreen) {
							canvas.drawText(RIGHT_PERCENT[2], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + (leftTextSize / 2), rightPaint);
						} else {
							canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightCenter[2]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + (leftTextSize / 2), rightPaint);
						}
					} else {
						if (isFullScreen) {
							canvas.drawText(RIGHT_PERCENT[2], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + (leftTextSize / 2), rightPaint);
						} else {
							canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightCenter[3]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + (leftTextSize / 2), rightPaint);
						}
					}

				} else {
					// As on the left, the centre row falls back to "0" rather than "-" when there
					// is no response.
					canvas.drawText("0", horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + (leftTextSize / 2), rightPaint);
				}
			} else if (i == 4) {//第二低
				if (mADLoanStkResponse != null) {
					if (period == PERIOD[0]) {
						if (isFullScreen) {
							canvas.drawText(RIGHT_PERCENT[3], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + (leftTextSize / 2), rightPaint);
						} else {
							canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightSecondLow[0]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + (leftTextSize / 2), rightPaint);
						}
					} else if (period == PERIOD[1]) {
						if (isFullScreen) {
							canvas.drawText(RIGHT_PERCENT[3], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + (leftTextSize / 2), rightPaint);
						} else {
							canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightSecondLow[1]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + (leftTextSize / 2), rightPaint);
						}
					} else if (period == PERIOD[2]) {
						if (isFullScreen) {
							canvas.drawText(RIGHT_PERCENT[3], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + (leftTextSize / 2), rightPaint);
						} else {
							canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightSecondLow[2]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + (leftTextSize / 2), rightPaint);
						}
					} else {
						if (isFullScreen) {
							canvas.drawText(RIGHT_PERCENT[3], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + (leftTextSize / 2), rightPaint);
						} else {
							canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightSecondLow[3]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + (leftTextSize / 2), rightPaint);
						}
					}

				} else {
					canvas.drawText("-", horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + (leftTextSize / 2), rightPaint);
				}
			} else if (i == 5) {//第一低
				if (mADLoanStkResponse != null) {
					if (period == PERIOD[0]) {
						if (isFullScreen) {
							canvas.drawText(RIGHT_PERCENT[4], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + (leftTextSize / 2), rightPaint);
						} else {
							canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightFirstLow[0]), horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + (leftTextSize / 2), rightPaint);
						}
					} else if (period == PERIOD[1]) {
						if (isFullScreen) {
							canvas.drawText(RIGHT_PERCENT[4], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + (leftTextSize / 2), rightPaint);
						} else {
							canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightFirstLow[1]), horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + (leftTextSize / 2), rightPaint);
						}
					} else if (period == PERIOD[2]) {
						if (isFullScreen) {
							canvas.drawText(RIGHT_PERCENT[4], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + (leftTextSize / 2), rightPaint);
						} else {
							canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightFirstLow[2]), horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + (leftTextSize / 2), rightPaint);
						}
					} else {
						if (isFullScreen) {
							canvas.drawText(RIGHT_PERCENT[4], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + (leftTextSize / 2), rightPaint);
						} else {
							canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightFirstLow[3]), horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + (leftTextSize / 2), rightPaint);
						}
					}
				} else {
					canvas.drawText("-", horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + (leftTextSize / 2), rightPaint);
				}
			} else {//最底部
				// The bottom label needs both the response and rightBottomText. A stock response
				// outside full screen shows it only when functionID equals FUNCTION_ID[1]; other
				// function IDs draw an empty string, leaving the slot blank. functionID must be
				// non-null here, since equals is called on it.
				if (mADLoanStkResponse != null && rightBottomText != null) {
					if (mADLoanStkResponse.isStock) {
						if (isFullScreen) {
							canvas.drawText(rightBottomText, horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + (leftTextSize / 2), rightPaint);
						} else {
							if (functionID.equals(FUNCTION_ID[1])) {
								canvas.drawText(rightBottomText, horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + (leftTextSize / 2), rightPaint);
							} else {
								canvas.drawText("", horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + (leftTextSize / 2), rightPaint);
							}
						}
					} else {
						canvas.drawText(rightBottomText, horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + (leftTextSize / 2), rightPaint);
					}
				} else {
					canvas.drawText("-", horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + (leftTextSize / 2), rightPaint);
				}
			}

		}
	}

	/**
	 * Draws two values per column for columns 0 to verticalBGDivideLineNum when a response exists
	 * and showVerticalData is set. j counts down as i counts up, so with verticalBGDivideLineNum =
	 * 4 column 0 reads item 4 and column 4 reads item 0.
	 */
	@Override
	public void onDrawVerticalData(Canvas canvas) {
		if (mADLoanStkResponse != null && showVerticalData) {
			int j = verticalBGDivideLineNum;
			for (int i = 0; i < verticalBGDivideLineNum + 1; i++, j--) {
				if (j < 0) break;
				int tmpVolume_red = 0;
				int tmpVolume_green = 0;
				// Field b is trimmed, stripped of commas and parsed as an int, so " 1,234 "
				// becomes 1234. Any failure, including non-numeric text, a null field or an item
				// list shorter than j + 1, is caught and leaves 0, so the column is still drawn
				// with a zero value.
				try {
					tmpVolume_red = Integer.parseInt(mADLoanStkResponse.item.get(j).b.trim().replaceAll(",", ""));
				} catch (Exception e) {
				}
				try {
					// Field d goes through the same parsing with the same fallback to 0.
					tmpVolume_green = Integer.parseInt(mADLoanStkResponse.item.get(j).d.trim().replaceAll(",", ""));
				} catch (Exception e) {
				}
				// The two calls per column differ only in the value and the true/false flag passed
				// to the superclass overload; the period picks level index 0 to 3.
				if (period == PERIOD[0]) {
					onDrawVerticalData(0, i, tmpVolume_red, marginLeft, verticalShift, true, canvas);
					onDrawVerticalData(0, i, tmpVolume_green, marginLeft, verticalShift, false, canvas);
				} else if (period == PERIOD[1]) {
					onDrawVerticalData(1, i, tmpVolume_red, marginLeft, verticalShift, true, canvas);
					onDrawVerticalData(1, i, tmpVolume_green, marginLeft, verticalShift, false, canvas);
				} else if (period == PERIOD[2]) {
					onDrawVerticalData(2, i, tmpVolume_red, marginLeft, verticalShift, true, canvas);
					onDrawVerticalData(2, i, tmpVolume_green, marginLeft, verticalShift, false, canvas);
				} else {
					onDrawVerticalData(3, i, tmpVolume_red, marginLeft, verticalShift, true, canvas);
					onDrawVerticalData(3, i, tmpVolume_green, marginLeft, verticalShift, false, canvas);
				}
			}
		}
	}

	/**
	 * Builds the main polyline from one value per column and then hands the path and coordinate
	 * lists to onDrawPricePoint. cX, cY and linePath start empty on every call and are filled in
	 * column order by onDrawBrokenLine, so onDrawPricePoint must run after the loop.
	 */
	@Override
	public void onDrawPrice(Canvas canvas) {
		if (mADLoanStkResponse != null) {
			int i = 0;
			int j = verticalBGDivideLineNum;
			Path linePath = new Path();
			ArrayList<Float> cX = new ArrayList<Float>();
			ArrayList<Float> cY = new ArrayList<Float>();
			for (i = 0; i < verticalBGDivideLineNum + 1; j--, i++) {
				if (j < 0) break;
				float volume = 0;
				try {
					// Field l is read only for FUNCTION_ID[0] in full screen; every other mode
					// reads f. Commas are removed and the text parsed as a float; any failure,
					// including a missing item, leaves 0, which is still passed to
					// onDrawBrokenLine.
					if (functionID.equals(FUNCTION_ID[0]) && isFullScreen) {
						volume = Float.parseFloat(mADLoanStkResponse.item.get(j).l.trim().replaceAll(",", ""));
					} else {
						volume = Float.parseFloat(mADLoanStkResponse.item.get(j).f.trim().replaceAll(",", ""));
					}
				} catch (Exception e) {
				}
				// X is the midpoint of the column's two vertical divider lines, so
				// verticalDivideLineX needs verticalBGDivideLineNum + 2 entries; with lines at 100
				// and 140 the point sits at 120.
				float x = (verticalDivideLineX[i] + verticalDivideLineX[i + 1]) / 2;
				if (period == PERIOD[0]) {
					onDrawBrokenLine(0, i, volume, cX, cY, x, linePath);
				} else if (period == PERIOD[1]) {
					onDrawBrokenLine(1, i, volume, cX, cY, x, linePath);
				} else if (period == PERIOD[2]) {
					onDrawBrokenLine(2, i, volume, cX, cY, x, linePath);
				} else {
					onDrawBrokenLine(3, i, volume, cX, cY, x, linePath);
				}
			}
			onDrawPricePoint(canvas, linePath, cX, cY);
		}
	}

	/**
	 * Draws two extra polylines, from item fields c and e, only for FUNCTION_ID[0] in full screen
	 * with a response present. The private helper only appends coordinates to a separate X/Y list
	 * pair per line; the paths are built afterwards from those lists, and each path is stroked
	 * before its dots.
	 */
	@Override
	public void onDrawOtherBrokenLine(Canvas canvas) {
		if (mADLoanStkResponse != null) {
			if (functionID.equals(FUNCTION_ID[0])) {
				if (isFullScreen) {
					Path firstLinePath = new Path(), secondLinePath = new Path();
					// i is declared outside the loop because the drawing loops below reuse it.
					int i = 0, j = verticalBGDivideLineNum;
					ArrayList<Float> firstCX = new ArrayList<Float>();
					ArrayList<Float> firstCY = new ArrayList<Float>();
					ArrayList<Float> secondCX = new ArrayList<Float>();
					ArrayList<Float> secondCY = new ArrayList<Float>();
					for (i = 0; i < verticalBGDivideLineNum + 1; j--, i++) {
						if (j < 0) break;
						// Columns with no matching item in a shorter item list get no point.
						if (j >= mADLoanStkResponse.item.size()) continue;
						float firstVolume = 0;
						float secondVolume = 0;
						// the last character of each value is dropped before parsing
						if (mADLoanStkResponse.isStock) {
							// One trailing character is dropped: "1,2345"
							// becomes "12345" and then "1234". A blank value makes substring(0,
							// -1) throw; the throw is caught and the value stays 0, which plots on
							// the center line.
							StringBuilder firstSb = new StringBuilder(mADLoanStkResponse.item.get(j).c.trim().replaceAll(",", ""));
							try {
								firstVolume = Float.parseFloat(firstSb.substring(0, firstSb.toString().length() - 1));
							} catch (Exception e) {
							}
							StringBuilder secondSb = new StringBuilder(mADLoanStkResponse.item.get(j).e.trim().replaceAll(",", ""));
							try {
								secondVolume = Float.parseFloat(secondSb.substring(0, secondSb.toString().length() - 1));
							} catch (Exception e) {
							}
						} else {
							// The non-stock branch parses c and e the same way as the stock
							// branch.
							StringBuilder firstSb = new StringBuilder(mADLoanStkResponse.item.get(j).c.trim().replaceAll(",", ""));
							try {
								firstVolume = Float.parseFloat(firstSb.substring(0, firstSb.toString().length() - 1));
							} catch (Exception e) {
							}
							StringBuilder secondSb = new StringBuilder(mADLoanStkResponse.item.get(j).e.trim().replaceAll(",", ""));
							try {
								secondVolume = Float.parseFloat(secondSb.substring(0, secondSb.toString().length() - 1));
							} catch (Exception e) {
							}
						}
						// Because j falls as i rises, the columns skipped by the size check are
						// the leftmost ones. With verticalBGDivideLineNum = 10 and five items,
						// columns 0 to 5 are skipped and the lines start at column 6, which reads
						// item 4.
						float x = (verticalDivideLineX[i] + verticalDivideLineX[i + 1]) / 2;
						if (period == PERIOD[0]) {
							onDrawOtherBrokenLine(0, i, firstCX, firstCY, firstVolume, x, firstLinePath);
							onDrawOtherBrokenLine(0, i, secondCX, secondCY, secondVolume, x, secondLinePath);
						} else if (period == PERIOD[1]) {
							onDrawOtherBrokenLine(1, i, firstCX, firstCY, firstVolume, x, firstLinePath);
							onDrawOtherBrokenLine(1, i, secondCX, secondCY, secondVolume, x, secondLinePath);
						} else if (period == PERIOD[2]) {
							onDrawOtherBrokenLine(2, i, firstCX, firstCY, firstVolume, x, firstLinePath);
							onDrawOtherBrokenLine(2, i, secondCX, secondCY, secondVolume, x, secondLinePath);
						} else {
							onDrawOtherBrokenLine(3, i, firstCX, firstCY, firstVolume, x, firstLinePath);
							onDrawOtherBrokenLine(3, i, secondCX, secondCY, secondVolume, x, secondLinePath);
						}
					}
					// Each helper call adds exactly one Y and one X, so firstCX.size() also bounds
					// firstCY. The first point starts the path with moveTo and each later one
					// joins it with lineTo; with no points the path stays empty and nothing
					// visible is drawn.
					int firstCXSize = firstCX.size();
					for (i = 0; i < firstCXSize; i++) {
						if (i == 0) {
							firstLinePath.moveTo(firstCX.get(i).floatValue(), firstCY.get(i).floatValue());
						} else {
							firstLinePath.lineTo(firstCX.get(i).floatValue(), firstCY.get(i).floatValue());
						}
					}
					canvas.drawPath(firstLinePath, twoOtherLinePaint);// draw first other line
					// Dots are drawn after the path so they are painted over the line.
					for (i = 0; i < firstCXSize; i++) {
						canvas.drawPoint(firstCX.get(i), firstCY.get(i), twoOtherPointPaint);
					}
					// The second line repeats the same build-then-draw steps with its own lists
					// and the three* paints.
					int secondCXSize = secondCX.size();
					for (i = 0; i < secondCXSize; i++) {
						if (i == 0) {
							secondLinePath.moveTo(secondCX.get(i).floatValue(), secondCY.get(i).floatValue());
						} else {
							secondLinePath.lineTo(secondCX.get(i).floatValue(), secondCY.get(i).floatValue());
						}
					}
					canvas.drawPath(secondLinePath, threeOtherLinePaint);// draw second other line
					for (i = 0; i < secondCXSize; i++) {
						canvas.drawPoint(secondCX.get(i), secondCY.get(i), threeOtherPointPaint);
					}
				}
			}
		}
	}

	/**
	 * Converts one value into a Y coordinate against five levels and appends it to cY, with x to
	 * cX. The levels come from the period's right* arrays for FUNCTION_ID[0] outside full screen,
	 * from the rightB* arrays for FUNCTION_ID[1], and from fixed numbers in full screen.
	 */
	private void onDrawOtherBrokenLine(int index, int i, ArrayList<Float> cX, ArrayList<Float> cY, float volume, float x, Path linePath) {
		float first_high = 0f;
		float first_low = 0f;
		float second_high = 0f;
		float second_low = 0f;
		float center = 0f;
		if (functionID.equals(FUNCTION_ID[0])) {
			if (!isFullScreen) {
				center = mADLoanStkResponse.rightCenter[index];
				first_high = mADLoanStkResponse.rightFirstHigh[index];
				second_high = mADLoanStkResponse.rightSecondHigh[index];
				first_low = mADLoanStkResponse.rightFirstLow[index];
				second_low = mADLoanStkResponse.rightSecondLow[index];
			} else {
				// Full screen ignores the response and uses a fixed scale from 0 to 80 in steps of
				// 20, so the extra lines are placed the same way for every period.
				first_high = 80;
				second_high = 60;
				center = 40;
				second_low = 20;
				first_low = 0;
			}
		} else if (functionID.equals(FUNCTION_ID[1])) {
			center = mADLoanStkResponse.rightBCenter[index];
			first_high = mADLoanStkResponse.rightBFirstHigh[index];
			second_high = mADLoanStkResponse.rightBSecondHigh[index];
			first_low = mADLoanStkResponse.rightBFirstLow[index];
			second_low = mADLoanStkResponse.rightBSecondLow[index];
		} else if (functionID.equals(FUNCTION_ID[2])) {
			// all levels stay 0
		}
		// Values above center are placed between Y[5] and Y[1]. A value exactly equal to a level
		// snaps to that level's line before any scaling, so with the full-screen levels 80 lands
		// on Y[1] and 60 on Y[3]. Values above first_high scale beyond Y[1], away from Y[5].
		if (volume > center) {
			float yValue = 0.0f;
			// The match is an exact float comparison, so a value such as 79.99 goes through the
			// scaling instead.
			if (volume == first_high) {
				yValue = horizontalDivideLineY[1];
				cY.add(yValue);
			} else if (volume == second_high) {
				yValue = horizontalDivideLineY[3];
				cY.add(yValue);
			} else {
				if (functionID.equals(FUNCTION_ID[0]) && isFullScreen) {
					// The offset is (volume − center) divided by (levels per pixel), truncated by
					// the int cast. For example, with levels 80 and 40 and Y[5] − Y[1] = 200, the
					// ratio is 0.2, so a volume of 50 gives an offset of 50, which is subtracted
					// from Y[5].
					yValue = (int) ((volume - center) / ((first_high - center) / (horizontalDivideLineY[5] - horizontalDivideLineY[1])));
					yValue = horizontalDivideLineY[5] - yValue;
					cY.add(yValue);
				} else if (functionID.equals(FUNCTION_ID[1])) {
					// For FUNCTION_ID[1] the raw value, not its distance from center, is scaled,
					// with the span taken as Y[1] − Y[5] and the offset subtracted from Y[5].
					yValue = (int) (volume / ((first_high - center) / (horizontalDivideLineY[1] - horizontalDivideLineY[5])));
					yValue = horizontalDivideLineY[5] - yValue;
					cY.add(yValue);
				} else {
					// The remaining case also scales the raw value but adds the offset to Y[1]
					// rather than subtracting it from Y[5].
					yValue = (int) (volume / ((first_high - center) / (horizontalDivideLineY[5] - horizontalDivideLineY[1])));
					yValue = horizontalDivideLineY[1] + yValue;
					cY.add(yValue);
				}
			}
			cX.add(x);
		} else {
			// This test runs before the first_low comparison, so with the full-screen first_low of
			// 0 a value of 0 lands on the centre line Y[5], not on Y[9]; any other value at or
			// below center is matched against the lower levels.
			if (volume == 0.0f) {
				cX.add(x);
				cY.add(horizontalDivideLineY[5]);
			} else {
				// A value equal to center, such as 40 in full screen, takes the scaled path: (40 −
				// 0) / (40 / (Y[9] − Y[5])) equals the whole span, so it is also placed on Y[5]. A
				// negative value such as −20 gives half the span with a negative sign and so lands
				// beyond Y[9], away from Y[5].
				float yValue = 0.0f;
				if (volume == first_low) {
					yValue = horizontalDivideLineY[9];
					cY.add(yValue);
				} else if (volume == second_low) {
					yValue = horizontalDivideLineY[7];
					cY.add(yValue);
				} else {
					if (functionID.equals(FUNCTION_ID[0]) && isFullScreen) {
						// Same scaling as above center, measured from first_low and using center −
						// first_low. For example, a volume of 10 with center 40, first_low 0 and a
						// 200-pixel span gives 10 / 0.2 = 50, which is subtracted from Y[9]. The
						// int cast drops any fraction.
						yValue = (int) ((volume - first_low) / ((center - first_low) / (horizontalDivideLineY[9] - horizontalDivideLineY[5])));
						yValue = horizontalDivideLineY[9] - yValue;
						cY.add(yValue);
					} else if (functionID.equals(FUNCTION_ID[1])) {
						// Below center, FUNCTION_ID[1] and the remaining case both add the scaled
						// raw value to Y[5], with the span taken in opposite orders.
						yValue = (int) (volume / ((center - first_low) / (horizontalDivideLineY[5] - horizontalDivideLineY[9])));
						yValue = horizontalDivideLineY[5] + yValue;
						cY.add(yValue);
					} else {
						yValue = (int) (volume / ((center - first_low) / (horizontalDivideLineY[9] - horizontalDivideLineY[5])));
						yValue = horizontalDivideLineY[5] + yValue;
						cY.add(yValue);
					}
				}
				cX.add(x);
			}
		}
	}
}
