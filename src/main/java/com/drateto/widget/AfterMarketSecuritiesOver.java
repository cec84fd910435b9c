/*
 * Draws the text labels and the data polylines for a chart view whose grid has seven label rows,
 * reading every value from the inherited mADLoanStkResponse. The selected period picks which of
 * four columns (0 to 3) is read from each scale array. functionID picks which value set the
 * left-hand labels show, while the right-hand labels always show the B arrays.
 * onDrawOtherBrokenLine walks the response items, turns each parsed value into a y coordinate with
 * one of the two onDrawBOtherBrokenLine helpers, and then strokes the collected points as paths
 * and dots. Labels and lines share the same horizontalDivideLineY grid positions, so each label
 * sits beside the value the line is scaled to.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * Chart view subclass that overrides the parent's label and line drawing hooks. Two hooks have
 * empty bodies, so those drawing steps produce nothing for this chart. All state it reads, such as
 * period, functionID, isFullScreen, the grid coordinate arrays and the paints, comes from the
 * parent class.
 */
public class AfterMarketSecuritiesOver extends AfterMarketSecuritiesStock {

    /**
     * Constant flag that holds false; nothing in this class reads it.
     */
    private final boolean DEBUG = false;
    /**
     * Log tag built from the class's simple name, so it follows the class if the class is renamed.
     */
    private final String TAG = AfterMarketSecuritiesOver.class.getSimpleName();

    /**
     * Constructor for creating the view from code; it only forwards to the parent, which does all
     * setup.
     */
    public AfterMarketSecuritiesOver(Context context) {
        super(context);
    }

    /**
     * Constructor used when the view is inflated from a layout, with the XML attributes passed to
     * the parent unchanged.
     */
    public AfterMarketSecuritiesOver(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor that takes a default style attribute as well; like the others, it only forwards
     * to the parent.
     */
    public AfterMarketSecuritiesOver(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    // 網格左邊數值
    @Override
    public void onDrawLeftHorizentalText(Canvas canvas) {

        // Draws seven rows of left labels, one per loop pass, with index picking the row. The y
        // value is a grid line, or the midpoint of two lines, plus half of leftTextSize. drawText
        // treats y as the text baseline, so this offset keeps the label centered on that position.
        // Example: Y[0]=0, Y[1]=40 and leftTextSize=20 give a baseline at 20 + 10 = 30.
        for (int index = 0 ; index < 7 ; index++) {
            // Runs before any color is applied, so each row starts from the state resetLeftPaint
            // gives and does not keep the color chosen for the row before it.
            resetLeftPaint();

            // Row 0 is the top label, centered between Y[0] and Y[1], and it shows leftTopText
            // instead of a value from the response.
            if (index == 0)
            {
                // With no top text a dash is drawn. This row does not check mADLoanStkResponse, so
                // it can show text before any response has arrived.
                if (leftTopText == null) {
                    canvas.drawText("-", horizontalDivideLineX[0], (horizontalDivideLineY[0] + horizontalDivideLineY[1])/2 + leftTextSize / 2, leftPaint);
                }
                else if (isFullScreen) {
                    // In full screen the top text is drawn without calling setLeftTextColor, so it
                    // keeps the paint state set by resetLeftPaint.
                    canvas.drawText(leftTopText, horizontalDivideLineX[0], (horizontalDivideLineY[0] + horizontalDivideLineY[1])/2 + leftTextSize / 2, leftPaint);
                }
                else {
                    // Outside full screen the row color comes from setLeftTextColor, keyed by
                    // functionID and the row index.
                    setLeftTextColor(functionID, index, leftPaint);
                    canvas.drawText(leftTopText, horizontalDivideLineX[0], (horizontalDivideLineY[0] + horizontalDivideLineY[1])/2 + leftTextSize / 2, leftPaint);
                }
            }
            else if (index == 1)
            {
                // Rows 1 to 5 need the response. When it is null the row shows a dash, or "0" for
                // the center row, without a color call.
                if (mADLoanStkResponse != null)
                {
                    // Color is set once for the row, before the branch on period and functionID,
                    // so every drawText call below in this row uses it.
                    setLeftTextColor(functionID, index, leftPaint);
                    // Period selects the column of each array: PERIOD[0] to PERIOD[2] read columns
                    // 0 to 2, and any other period value falls through to column 3 in the final
                    // else.
                    if (period == PERIOD[0])
                    {
                        // FUNCTION_ID[1] shows the B arrays and FUNCTION_ID[2] shows the C arrays
                        // or percent strings. Any other functionID draws nothing in rows 1 to 5,
                        // although the row color has already been set.
                        if(functionID.equals(FUNCTION_ID[1])) {

                            // Row 1, the first-high value, is placed at the midpoint of Y[1] and
                            // Y[2]. For stocks, the value is drawn with Java's default
                            // number-to-string conversion.
                            if (mADLoanStkResponse.isStock)
                                canvas.drawText("" + mADLoanStkResponse.leftBFirstHigh[0], horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2])/2 + leftTextSize / 2, leftPaint);
                            else {
                                // For index data the float is shown as whole digits by cutting its
                                // string at the decimal point. Example: 1234.5f becomes "1234.5",
                                // the point is at position 4, and substring(0, 4) gives "1234".
                                // The fraction is cut off, not rounded.
                                int endIndex = Float.toString(mADLoanStkResponse.leftIndexBFirstHigh[0]).indexOf(".");
                                // Float.toString is called a second time here; the cut position
                                // comes from the line above.
                                canvas.drawText(Float.toString(mADLoanStkResponse.leftIndexBFirstHigh[0]).substring(0, endIndex), horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2])/2 + leftTextSize / 2, leftPaint);
                            }
                        }
                        else if(functionID.equals(FUNCTION_ID[2])) {

                            // For FUNCTION_ID[2] on a stock, full screen shows the C value, while
                            // the normal view shows the fixed label RIGHT_PERCENT[0] for this row.
                            if (mADLoanStkResponse.isStock) {
                                // A C value of exactly 0 is shown as a dash rather than "0"; rows
                                // 1, 2, 4 and 5 follow this rule, but the center row does not.
                                if (isFullScreen)
                                    canvas.drawText(mADLoanStkResponse.leftCFirstHigh[0] != 0 ? "" + mADLoanStkResponse.leftCFirstHigh[0] : "-", horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2])/2 + leftTextSize / 2, leftPaint);
                                else
                                    canvas.drawText(RIGHT_PERCENT[0], horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2])/2 + leftTextSize / 2, leftPaint);
                            }
                            else
                                canvas.drawText(mADLoanStkResponse.leftIndexCFirstHigh[0] != 0 ? "" + mADLoanStkResponse.leftIndexCFirstHigh[0] : "-", horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2])/2 + leftTextSize / 2, leftPaint);
                        }
                    }
                    else if (period == PERIOD[1])
                    {
                        // Same layout as the branch above, reading column 1 of each array for
                        // PERIOD[1].
                        if(functionID.equals(FUNCTION_ID[1])) {

                            if (mADLoanStkResponse.isStock)
                                canvas.drawText("" + mADLoanStkResponse.leftBFirstHigh[1], horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2])/2 + leftTextSize / 2, leftPaint);
                            else {
                                int endIndex = Float.toString(mADLoanStkResponse.leftIndexBFirstHigh[1]).indexOf(".");
                                canvas.drawText(Float.toString(mADLoanStkResponse.leftIndexBFirstHigh[1]).substring(0, endIndex), horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2])/2 + leftTextSize / 2, leftPaint);
                            }
                        }
                        else if(functionID.equals(FUNCTION_ID[2])) {

                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen)
                                    canvas.drawText(mADLoanStkResponse.leftCFirstHigh[1] != 0 ? "" + mADLoanStkResponse.leftCFirstHigh[1] : "-", horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2])/2 + leftTextSize / 2, leftPaint);
                                else
                                    canvas.drawText(RIGHT_PERCENT[0], horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2])/2 + leftTextSize / 2, leftPaint);
                            }
                            else
                                canvas.drawText(mADLoanStkResponse.leftIndexCFirstHigh[1] != 0 ? "" + mADLoanStkResponse.leftIndexCFirstHigh[1] : "-", horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2])/2 + leftTextSize / 2, leftPaint);
                        }
                    }
                    else if (period == PERIOD[2])
                    {
                        // Same layout again, reading column 2 for PERIOD[2].
                        if(functionID.equals(FUNCTION_ID[1])) {
                            if (mADLoanStkResponse.isStock)
                                canvas.drawText("" + mADLoanStkResponse.leftBFirstHigh[2], horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, leftPaint);
                            else {
                                int endIndex = Float.toString(mADLoanStkResponse.leftIndexBFirstHigh[2]).indexOf(".");
                                canvas.drawText(Float.toString(mADLoanStkResponse.leftIndexBFirstHigh[2]).substring(0, endIndex), horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, leftPaint);
                            }
                        }
                        else if(functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen)
                                    canvas.drawText(mADLoanStkResponse.leftCFirstHigh[2] != 0 ? "" + mADLoanStkResponse.leftCFirstHigh[2] : "-", horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, leftPaint);
                                else
                                    canvas.drawText(RIGHT_PERCENT[0], horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, leftPaint);
                            } else
                                canvas.drawText(mADLoanStkResponse.leftIndexCFirstHigh[2] != 0 ? "" + mADLoanStkResponse.leftIndexCFirstHigh[2] : "-", horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, leftPaint);
                        }
                    }
                    else
                    {
                        // Fallback for any period that matched none of PERIOD[0] to PERIOD[2]; it
                        // reads column 3, so the arrays need at least four entries.
                        if(functionID.equals(FUNCTION_ID[1])) {

                            if (mADLoanStkResponse.isStock)
                                canvas.drawText("" + mADLoanStkResponse.leftBFirstHigh[3], horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2])/2 + leftTextSize / 2, leftPaint);
                            else {
                                int endIndex = Float.toString(mADLoanStkResponse.leftIndexBFirstHigh[3]).indexOf(".");
                                canvas.drawText(Float.toString(mADLoanStkResponse.leftIndexBFirstHigh[3]).substring(0, endIndex), horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2])/2 + leftTextSize / 2, leftPaint);
                            }
                        }
                        else if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen)
                                    canvas.drawText(mADLoanStkResponse.leftCFirstHigh[3] != 0 ? "" + mADLoanStkResponse.leftCFirstHigh[3] : "-", horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2])/2 + leftTextSize / 2, leftPaint);
                                else
                                    canvas.drawText(RIGHT_PERCENT[0], horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2])/2 + leftTextSize / 2, leftPaint);
                            }
                            else
                                canvas.drawText(mADLoanStkResponse.leftIndexCFirstHigh[3] != 0 ? "" + mADLoanStkResponse.leftIndexCFirstHigh[3] : "-", horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2])/2 + leftTextSize / 2, leftPaint);
                        }
                    }
                }
                else
                    canvas.drawText("-", horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2])/2 + leftTextSize / 2, leftPaint);
            }
            else if (index == 2) {
                // Row 2, the second-high value, is drawn on grid line Y[3] itself rather than
                // between two lines. The broken-line helpers map a value equal to the second-high
                // value to this same Y[3], so the label and the line point line up.
                if (mADLoanStkResponse != null) {
                    // Row color is applied only when a response exists; the null case below draws
                    // its dash with the reset paint.
                    setLeftTextColor(functionID, index, leftPaint);
                    if (period == PERIOD[0]) {
                        if (functionID.equals(FUNCTION_ID[1])) {
                            // Stock B values for row 2 come from leftBSecondHigh, indexed by the
                            // period column.
                            if (mADLoanStkResponse.isStock)
                                canvas.drawText("" + mADLoanStkResponse.leftBSecondHigh[0], horizontalDivideLineX[0], horizontalDivideLineY[3] + leftTextSize / 2, leftPaint);
                            else {
                                // Index values are shown as whole digits with the same cut at the
                                // decimal point as row 1.
                                int endIndex = Float.toString(mADLoanStkResponse.leftIndexBSecondHigh[0]).indexOf(".");
                                canvas.drawText(Float.toString(mADLoanStkResponse.leftIndexBSecondHigh[0]).substring(0, endIndex), horizontalDivideLineX[0], horizontalDivideLineY[3] + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[2])) {
                            // In the normal, non-full-screen stock view, the RIGHT_PERCENT[1]
                            // label is drawn at Y[3] with no half-text-size offset, so its
                            // baseline sits on the grid line. The full-screen value does use the
                            // offset.
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen)
                                    canvas.drawText(mADLoanStkResponse.leftCSecondHigh[0] != 0 ? "" + mADLoanStkResponse.leftCSecondHigh[0] : "-", horizontalDivideLineX[0], horizontalDivideLineY[3] + leftTextSize / 2, leftPaint);
                                else
                                    canvas.drawText(RIGHT_PERCENT[1], horizontalDivideLineX[0], horizontalDivideLineY[3], leftPaint);
                            } else
                                canvas.drawText(mADLoanStkResponse.leftIndexCSecondHigh[0] != 0 ? "" + mADLoanStkResponse.leftIndexCSecondHigh[0] : "-", horizontalDivideLineX[0], horizontalDivideLineY[3] + leftTextSize / 2, leftPaint);
                        }
                    } else if (period == PERIOD[1]) {
                        if (functionID.equals(FUNCTION_ID[1])) {
                            if (mADLoanStkResponse.isStock)
                                canvas.drawText("" + mADLoanStkResponse.leftBSecondHigh[1], horizontalDivideLineX[0], horizontalDivideLineY[3] + leftTextSize / 2, leftPaint);
                            else {
                                int endIndex = Float.toString(mADLoanStkResponse.leftIndexBSecondHigh[1]).indexOf(".");
                                canvas.drawText(Float.toString(mADLoanStkResponse.leftIndexBSecondHigh[1]).substring(0, endIndex), horizontalDivideLineX[0], horizontalDivideLineY[3] + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen)
                                    canvas.drawText(mADLoanStkResponse.leftCSecondHigh[1] != 0 ? "" + mADLoanStkResponse.leftCSecondHigh[1] : "-", horizontalDivideLineX[0], horizontalDivideLineY[3] + leftTextSize / 2, leftPaint);
                                else
                                    canvas.drawText(RIGHT_PERCENT[1], horizontalDivideLineX[0], horizontalDivideLineY[3], leftPaint);
                            } else
                                canvas.drawText(mADLoanStkResponse.leftIndexCSecondHigh[1] != 0 ? "" + mADLoanStkResponse.leftIndexCSecondHigh[1] : "-", horizontalDivideLineX[0], horizontalDivideLineY[3] + leftTextSize / 2, leftPaint);
                        }
                    } else if (period == PERIOD[2]) {
                        if (functionID.equals(FUNCTION_ID[1])) {
                            if (mADLoanStkResponse.isStock)
                                canvas.drawText("" + mADLoanStkResponse.leftBSecondHigh[2], horizontalDivideLineX[0], horizontalDivideLineY[3] + leftTextSize / 2, leftPaint);
                            else {
                                int endIndex = Float.toString(mADLoanStkResponse.leftIndexBSecondHigh[2]).indexOf(".");
                                canvas.drawText(Float.toString(mADLoanStkResponse.leftIndexBSecondHigh[2]).substring(0, endIndex), horizontalDivideLineX[0], horizontalDivideLineY[3] + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen)
                                    canvas.drawText(mADLoanStkResponse.leftCSecondHigh[2] != 0 ? "" + mADLoanStkResponse.leftCSecondHigh[2] : "-", horizontalDivideLineX[0], horizontalDivideLineY[3] + leftTextSize / 2, leftPaint);
                                else
                                    canvas.drawText(RIGHT_PERCENT[1], horizontalDivideLineX[0], horizontalDivideLineY[3], leftPaint);
                            } else
                                canvas.drawText(mADLoanStkResponse.leftIndexCSecondHigh[2] != 0 ? "" + mADLoanStkResponse.leftIndexCSecondHigh[2] : "-", horizontalDivideLineX[0], horizontalDivideLineY[3] + leftTextSize / 2, leftPaint);
                        }
                    } else {
                        if (functionID.equals(FUNCTION_ID[1])) {
                            if (mADLoanStkResponse.isStock)
                                canvas.drawText("" + mADLoanStkResponse.leftBSecondHigh[3], horizontalDivideLineX[0], horizontalDivideLineY[3] + leftTextSize / 2, leftPaint);
                            else {
                                int endIndex = Float.toString(mADLoanStkResponse.leftIndexBSecondHigh[3]).indexOf(".");
                                canvas.drawText(Float.toString(mADLoanStkResponse.leftIndexBSecondHigh[3]).substring(0, endIndex), horizontalDivideLineX[0], horizontalDivideLineY[3] + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen)
                                    canvas.drawText(mADLoanStkResponse.leftCSecondHigh[3] != 0 ? "" + mADLoanStkResponse.leftCSecondHigh[3] : "-", horizontalDivideLineX[0], horizontalDivideLineY[3] + leftTextSize / 2, leftPaint);
                                else
                                    canvas.drawText(RIGHT_PERCENT[1], horizontalDivideLineX[0], horizontalDivideLineY[3], leftPaint);
                            } else
                                canvas.drawText(mADLoanStkResponse.leftIndexCSecondHigh[3] != 0 ? "" + mADLoanStkResponse.leftIndexCSecondHigh[3] : "-", horizontalDivideLineX[0], horizontalDivideLineY[3] + leftTextSize / 2, leftPaint);
                        }
                    }
                }
                else
                    canvas.drawText("-", horizontalDivideLineX[0], horizontalDivideLineY[3] + leftTextSize / 2, leftPaint);
            }
            else if (index == 3) {

                // Row 3, the center value, sits on Y[5], the line the broken-line helpers use for
                // the center value and for zero.
                if (mADLoanStkResponse != null) {
                    setLeftTextColor(functionID, index, leftPaint);
                    if (period == PERIOD[0]) {
                        if (functionID.equals(FUNCTION_ID[1])) {
                            if (mADLoanStkResponse.isStock)
                                canvas.drawText("" + mADLoanStkResponse.leftBCenter[0], horizontalDivideLineX[0], horizontalDivideLineY[5] + leftTextSize / 2, leftPaint);
                            else {
                                int endIndex = Float.toString(mADLoanStkResponse.leftIndexBCenter[0]).indexOf(".");
                                canvas.drawText(Float.toString(mADLoanStkResponse.leftIndexBCenter[0]).substring(0, endIndex), horizontalDivideLineX[0], horizontalDivideLineY[5] + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[2])) {
                            // Center C values are drawn as plain numbers, so a zero shows as "0"
                            // rather than a dash, unlike the other value rows.
                            if (mADLoanStkResponse.isStock) {
                                // Full screen shows the stock's center C value, and the normal
                                // view shows RIGHT_PERCENT[2] at Y[5] with no baseline offset.
                                if (isFullScreen)
                                    canvas.drawText("" + mADLoanStkResponse.leftCCenter[0], horizontalDivideLineX[0], horizontalDivideLineY[5] + leftTextSize / 2, leftPaint);
                                else
                                    canvas.drawText(RIGHT_PERCENT[2], horizontalDivideLineX[0], horizontalDivideLineY[5], leftPaint);
                            }
                            else
                                canvas.drawText("" + mADLoanStkResponse.leftIndexCCenter[0], horizontalDivideLineX[0], horizontalDivideLineY[5] + leftTextSize / 2, leftPaint);
                        }
                    } else if (period == PERIOD[1]) {
                        if (functionID.equals(FUNCTION_ID[1])) {
                            if (mADLoanStkResponse.isStock)
                                canvas.drawText("" + mADLoanStkResponse.leftBCenter[1], horizontalDivideLineX[0], horizontalDivideLineY[5] + leftTextSize / 2, leftPaint);
                            else {
                                int endIndex = Float.toString(mADLoanStkResponse.leftIndexBCenter[1]).indexOf(".");
                                canvas.drawText(Float.toString(mADLoanStkResponse.leftIndexBCenter[1]).substring(0, endIndex), horizontalDivideLineX[0], horizontalDivideLineY[5] + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen)
                                    canvas.drawText("" + mADLoanStkResponse.leftCCenter[1], horizontalDivideLineX[0], horizontalDivideLineY[5] + leftTextSize / 2, leftPaint);
                                else
                                    canvas.drawText(RIGHT_PERCENT[2], horizontalDivideLineX[0], horizontalDivideLineY[5], leftPaint);
                            }
                            else
                                canvas.drawText("" + mADLoanStkResponse.leftIndexCCenter[1], horizontalDivideLineX[0], horizontalDivideLineY[5] + leftTextSize / 2, leftPaint);
                        }
                    } else if (period == PERIOD[2]) {
                        if (functionID.equals(FUNCTION_ID[1])) {
                            if (mADLoanStkResponse.isStock)
                                canvas.drawText("" + mADLoanStkResponse.leftBCenter[2], horizontalDivideLineX[0], horizontalDivideLineY[5] + leftTextSize / 2, leftPaint);
                            else {
                                int endIndex = Float.toString(mADLoanStkResponse.leftIndexBCenter[2]).indexOf(".");
                                canvas.drawText(Float.toString(mADLoanStkResponse.leftIndexBCenter[2]).substring(0, endIndex), horizontalDivideLineX[0], horizontalDivideLineY[5] + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen)
                                    canvas.drawText("" + mADLoanStkResponse.leftCCenter[2], horizontalDivideLineX[0], horizontalDivideLineY[5] + leftTextSize / 2, leftPaint);
                                else
                                    canvas.drawText(RIGHT_PERCENT[2], horizontalDivideLineX[0], horizontalDivideLineY[5], leftPaint);
                            }
                            else
                                canvas.drawText("" + mADLoanStkResponse.leftIndexCCenter[2], horizontalDivideLineX[0], horizontalDivideLineY[5] + leftTextSize / 2, leftPaint);
                        }
                    } else {
                        if (functionID.equals(FUNCTION_ID[1])) {
                            if (mADLoanStkResponse.isStock)
                                canvas.drawText("" + mADLoanStkResponse.leftBCenter[3], horizontalDivideLineX[0], horizontalDivideLineY[5] + leftTextSize / 2, leftPaint);
                            else {
                                int endIndex = Float.toString(mADLoanStkResponse.leftIndexBCenter[3]).indexOf(".");
                                canvas.drawText(Float.toString(mADLoanStkResponse.leftIndexBCenter[3]).substring(0, endIndex), horizontalDivideLineX[0], horizontalDivideLineY[5] + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen)
                                    canvas.drawText("" + mADLoanStkResponse.leftCCenter[3], horizontalDivideLineX[0], horizontalDivideLineY[5] + leftTextSize / 2, leftPaint);
                                else
                                    canvas.drawText(RIGHT_PERCENT[2], horizontalDivideLineX[0], horizontalDivideLineY[5], leftPaint);
                            }
                            else
                                canvas.drawText("" + mADLoanStkResponse.leftIndexCCenter[3], horizontalDivideLineX[0], horizontalDivideLineY[5] + leftTextSize / 2, leftPaint);
                        }
                    }
                }
                else
                    canvas.drawText("0", horizontalDivideLineX[0], horizontalDivideLineY[5] + leftTextSize / 2, leftPaint);
            }
            else if (index == 4)
            {
                // Row 4, the second-low value, is drawn on Y[7], the line the helpers map a value
                // equal to the second-low value to.
                if (mADLoanStkResponse != null) {
                    setLeftTextColor(functionID, index, leftPaint);
                    if (period == PERIOD[0]) {
                        if (functionID.equals(FUNCTION_ID[1])) {
                            if (mADLoanStkResponse.isStock)
                                canvas.drawText("" + mADLoanStkResponse.leftBSecondLow[0], horizontalDivideLineX[0], horizontalDivideLineY[7] + leftTextSize / 2, leftPaint);
                            else {
                                int endIndex = Float.toString(mADLoanStkResponse.leftIndexBSecondLow[0]).indexOf(".");
                                canvas.drawText(Float.toString(mADLoanStkResponse.leftIndexBSecondLow[0]).substring(0, endIndex), horizontalDivideLineX[0], horizontalDivideLineY[7] + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[2])) {
                            // Same full-screen and percent split as the rows above, with
                            // RIGHT_PERCENT[3] for this row and a zero C value shown as a dash.
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen)
                                    canvas.drawText(mADLoanStkResponse.leftCSecondLow[0] != 0 ? "" + mADLoanStkResponse.leftCSecondLow[0] : "-", horizontalDivideLineX[0], horizontalDivideLineY[7] + leftTextSize / 2, leftPaint);
                                else
                                    canvas.drawText(RIGHT_PERCENT[3], horizontalDivideLineX[0], horizontalDivideLineY[7], leftPaint);
                            }
                            else
                                canvas.drawText(mADLoanStkResponse.leftIndexCSecondLow[0] != 0 ? "" + mADLoanStkResponse.leftIndexCSecondLow[0] : "-", horizontalDivideLineX[0], horizontalDivideLineY[7] + leftTextSize / 2, leftPaint);
                        }
                    } else if (period == PERIOD[1]) {
                        if (functionID.equals(FUNCTION_ID[1])) {
                            if (mADLoanStkResponse.isStock)
                                canvas.drawText("" + mADLoanStkResponse.leftBSecondLow[1], horizontalDivideLineX[0], horizontalDivideLineY[7] + leftTextSize / 2, leftPaint);
                            else {
                                int endIndex = Float.toString(mADLoanStkResponse.leftIndexBSecondLow[1]).indexOf(".");
                                canvas.drawText(Float.toString(mADLoanStkResponse.leftIndexBSecondLow[1]).substring(0, endIndex), horizontalDivideLineX[0], horizontalDivideLineY[7] + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen)
                                    canvas.drawText(mADLoanStkResponse.leftCSecondLow[1] != 0 ? "" + mADLoanStkResponse.leftCSecondLow[1] : "-", horizontalDivideLineX[0], horizontalDivideLineY[7] + leftTextSize / 2, leftPaint);
                                else
                                    canvas.drawText(RIGHT_PERCENT[3], horizontalDivideLineX[0], horizontalDivideLineY[7], leftPaint);
                            }
                            else
                                canvas.drawText(mADLoanStkResponse.leftIndexCSecondLow[1] != 0 ? "" + mADLoanStkResponse.leftIndexCSecondLow[1] : "-", horizontalDivideLineX[0], horizontalDivideLineY[7] + leftTextSize / 2, leftPaint);
                        }
                    } else if (period == PERIOD[2]) {
                        if (functionID.equals(FUNCTION_ID[1])) {
                            if (mADLoanStkResponse.isStock)
                                canvas.drawText("" + mADLoanStkResponse.leftBSecondLow[2], horizontalDivideLineX[0], horizontalDivideLineY[7] + leftTextSize / 2, leftPaint);
                            else {
                                int endIndex = Float.toString(mADLoanStkResponse.leftIndexBSecondLow[2]).indexOf(".");
                                canvas.drawText(Float.toString(mADLoanStkResponse.leftIndexBSecondLow[2]).substring(0, endIndex), horizontalDivideLineX[0], horizontalDivideLineY[7] + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen)
                                    canvas.drawText(mADLoanStkResponse.leftCSecondLow[2] != 0 ? "" + mADLoanStkResponse.leftCSecondLow[2] : "-", horizontalDivideLineX[0], horizontalDivideLineY[7] + leftTextSize / 2, leftPaint);
                                else
                                    canvas.drawText(RIGHT_PERCENT[3], horizontalDivideLineX[0], horizontalDivideLineY[7], leftPaint);
                            }
                            else
                                canvas.drawText(mADLoanStkResponse.leftIndexCSecondLow[2] != 0 ? "" + mADLoanStkResponse.leftIndexCSecondLow[2] : "-", horizontalDivideLineX[0], horizontalDivideLineY[7] + leftTextSize / 2, leftPaint);
                        }
                    } else {
                        if (functionID.equals(FUNCTION_ID[1])) {
                            if (mADLoanStkResponse.isStock)
                                canvas.drawText("" + mADLoanStkResponse.leftBSecondLow[3], horizontalDivideLineX[0], horizontalDivideLineY[7] + leftTextSize / 2, leftPaint);
                            else {
                                int endIndex = Float.toString(mADLoanStkResponse.leftIndexBSecondLow[3]).indexOf(".");
                                canvas.drawText(Float.toString(mADLoanStkResponse.leftIndexBSecondLow[3]).substring(0, endIndex), horizontalDivideLineX[0], horizontalDivideLineY[7] + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen)
                                    canvas.drawText(mADLoanStkResponse.leftCSecondLow[3] != 0 ? "" + mADLoanStkResponse.leftCSecondLow[3] : "-", horizontalDivideLineX[0], horizontalDivideLineY[7] + leftTextSize / 2, leftPaint);
                                else
                                    canvas.drawText(RIGHT_PERCENT[3], horizontalDivideLineX[0], horizontalDivideLineY[7], leftPaint);
                            }
                            else
                                canvas.drawText(mADLoanStkResponse.leftIndexCSecondLow[3] != 0 ? "" + mADLoanStkResponse.leftIndexCSecondLow[3] : "-", horizontalDivideLineX[0], horizontalDivideLineY[7] + leftTextSize / 2, leftPaint);
                        }
                    }
                }
                else
                    canvas.drawText("-", horizontalDivideLineX[0], horizontalDivideLineY[7] + leftTextSize / 2, leftPaint);
            }
            else if (index == 5) {

                // Row 5, the first-low value, is drawn at the midpoint of Y[8] and Y[9], while the
                // helpers place a value equal to the first-low value on Y[9].
                if (mADLoanStkResponse != null) {
                    setLeftTextColor(functionID, index, leftPaint);
                    if (period == PERIOD[0]) {
                        if (functionID.equals(FUNCTION_ID[1])) {
                            if (mADLoanStkResponse.isStock)
                                canvas.drawText("" + mADLoanStkResponse.leftBFirstLow[0], horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, leftPaint);
                            else {
                                int endIndex = Float.toString(mADLoanStkResponse.leftIndexBFirstLow[0]).indexOf(".");
                                canvas.drawText(Float.toString(mADLoanStkResponse.leftIndexBFirstLow[0]).substring(0, endIndex), horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[2])) {
                            // In the non-full-screen case the midpoint is written as Y[9]+Y[8]
                            // instead of Y[8]+Y[9]; the order gives the same y.
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen)
                                    canvas.drawText(mADLoanStkResponse.leftCFirstLow[0] != 0 ? "" + mADLoanStkResponse.leftCFirstLow[0] : "-", horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, leftPaint);
                                else
                                    canvas.drawText(RIGHT_PERCENT[4], horizontalDivideLineX[0], (horizontalDivideLineY[9] + horizontalDivideLineY[8]) / 2 + leftTextSize / 2, leftPaint);
                            }
                            else
                                canvas.drawText(mADLoanStkResponse.leftIndexCFirstLow[0] != 0 ? "" + mADLoanStkResponse.leftIndexCFirstLow[0] : "-", horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, leftPaint);
                        }
                    } else if (period == PERIOD[1]) {
                        if (functionID.equals(FUNCTION_ID[1])) {
                            if (mADLoanStkResponse.isStock)
                                canvas.drawText("" + mADLoanStkResponse.leftBFirstLow[1], horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, leftPaint);
                            else {
                                int endIndex = Float.toString(mADLoanStkResponse.leftIndexBFirstLow[1]).indexOf(".");
                                canvas.drawText(Float.toString(mADLoanStkResponse.leftIndexBFirstLow[1]).substring(0, endIndex), horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen)
                                    canvas.drawText(mADLoanStkResponse.leftCFirstLow[1] != 0 ? "" + mADLoanStkResponse.leftCFirstLow[1] : "-", horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, leftPaint);
                                else
                                    canvas.drawText(RIGHT_PERCENT[4], horizontalDivideLineX[0], (horizontalDivideLineY[9] + horizontalDivideLineY[8]) / 2 + leftTextSize / 2, leftPaint);
                            }
                            else
                                canvas.drawText(mADLoanStkResponse.leftIndexCFirstLow[1] != 0 ? "" + mADLoanStkResponse.leftIndexCFirstLow[1] : "-", horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, leftPaint);
                        }
                    } else if (period == PERIOD[2]) {
                        if (functionID.equals(FUNCTION_ID[1])) {
                            if (mADLoanStkResponse.isStock)
                                canvas.drawText("" + mADLoanStkResponse.leftBFirstLow[2], horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, leftPaint);
                            else {
                                int endIndex = Float.toString(mADLoanStkResponse.leftIndexBFirstLow[2]).indexOf(".");
                                canvas.drawText(Float.toString(mADLoanStkResponse.leftIndexBFirstLow[2]).substring(0, endIndex), horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen)
                                    canvas.drawText(mADLoanStkResponse.leftCFirstLow[2] != 0 ? "" + mADLoanStkResponse.leftCFirstLow[2] : "-", horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, leftPaint);
                                else
                                    canvas.drawText(RIGHT_PERCENT[4], horizontalDivideLineX[0], (horizontalDivideLineY[9] + horizontalDivideLineY[8]) / 2 + leftTextSize / 2, leftPaint);
                            }
                            else
                                canvas.drawText(mADLoanStkResponse.leftIndexCFirstLow[2] != 0 ? "" + mADLoanStkResponse.leftIndexCFirstLow[2] : "-", horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, leftPaint);
                        }
                    } else {
                        if (functionID.equals(FUNCTION_ID[1])) {
                            if (mADLoanStkResponse.isStock)
                                canvas.drawText("" + mADLoanStkResponse.leftBFirstLow[3], horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, leftPaint);
                            else {
                                int endIndex = Float.toString(mADLoanStkResponse.leftIndexBFirstLow[3]).indexOf(".");
                                canvas.drawText(Float.toString(mADLoanStkResponse.leftIndexBFirstLow[3]).substring(0, endIndex), horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen)
                                    canvas.drawText(mADLoanStkResponse.leftCFirstLow[3] != 0 ? "" + mADLoanStkResponse.leftCFirstLow[3] : "-", horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, leftPaint);
                                else
                                    canvas.drawText(RIGHT_PERCENT[4], horizontalDivideLineX[0], (horizontalDivideLineY[9] + horizontalDivideLineY[8]) / 2 + leftTextSize / 2, leftPaint);
                            }
                            else
                                canvas.drawText(mADLoanStkResponse.leftIndexCFirstLow[3] != 0 ? "" + mADLoanStkResponse.leftIndexCFirstLow[3] : "-", horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9])/2 + leftTextSize / 2, leftPaint);
                        }
                    }
                }
                else
                    canvas.drawText("-", horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9])/2 + leftTextSize / 2, leftPaint);
            }
            else
            {
                // Row 6, the bottom label, is centered between Y[9] and Y[10] and needs both a
                // response and leftBottomText; if either is null it shows a dash.
                if (mADLoanStkResponse != null && leftBottomText != null) {
                    // Only a stock outside full screen gets the row color; in full screen or for
                    // index data the bottom text is drawn with the reset paint.
                    if (mADLoanStkResponse.isStock) {
                        if (isFullScreen)
                            canvas.drawText(leftBottomText, horizontalDivideLineX[0], (horizontalDivideLineY[9] + horizontalDivideLineY[10])/2 + leftTextSize / 2, leftPaint);
                        else {
                            // Colored with the same functionID and row key scheme as the value
                            // rows.
                            setLeftTextColor(functionID, index, leftPaint);
                            canvas.drawText(leftBottomText, horizontalDivideLineX[0], (horizontalDivideLineY[9] + horizontalDivideLineY[10])/2 + leftTextSize / 2, leftPaint);
                        }
                    }
                    else
                        canvas.drawText(leftBottomText, horizontalDivideLineX[0], (horizontalDivideLineY[9] + horizontalDivideLineY[10])/2 + leftTextSize / 2, leftPaint);
                }
                else
                    canvas.drawText("-", horizontalDivideLineX[0], (horizontalDivideLineY[9] + horizontalDivideLineY[10])/2 + leftTextSize / 2, leftPaint);
            }
        }

    }

    @Override
    public void onDrawRightHorizentalText(Canvas canvas) {

        // Draws the same seven rows on the right edge at x = horizontalDivideLineX[0] + width -
        // marginRight. The vertical offset also uses leftTextSize, so the left and right labels of
        // a row share one baseline.
        for (int index = 0 ; index < 7 ; index++) {
            // Reset comes first so that the setRightTextColor call on the next line decides the
            // color of this row.
            resetRightPaint();
            // Unlike the left side, every right row is colored, including the dash shown when data
            // is missing.
            setRightTextColor(functionID, index, rightPaint);

            // Row 0 shows rightTopText centered between Y[0] and Y[1], or a dash when it is null;
            // the response is not checked here.
            if (index == 0)
            {
                if (rightTopText == null)
                    canvas.drawText("-", horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[0] + horizontalDivideLineY[1])/2 + leftTextSize / 2, rightPaint);
                else
                {
                    // This color call repeats the one made at the top of the loop with the same
                    // arguments, so the top label keeps the same color.
                    setRightTextColor(functionID, index, rightPaint);
                    canvas.drawText(rightTopText, horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[0] + horizontalDivideLineY[1])/2 + leftTextSize / 2, rightPaint);
                }
            }
            else if (index == 1)
            {
                // The right labels ignore functionID for rows 1 to 5 and always show B values:
                // rightB arrays for stocks and rightIndexB arrays for index data.
                if (mADLoanStkResponse != null)
                {
                    // The same period-to-column mapping as the left side: PERIOD[0] to PERIOD[2]
                    // give columns 0 to 2, and anything else gives column 3.
                    if (period == PERIOD[0])
                    {
                        // Values are drawn with Java's default conversion, so index floats keep
                        // their fraction here, unlike the whole-digit cut on the left.
                        if (mADLoanStkResponse.isStock)
                            canvas.drawText("" + mADLoanStkResponse.rightBFirstHigh[0], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2])/2 + leftTextSize / 2, rightPaint);
                        else
                            canvas.drawText("" + mADLoanStkResponse.rightIndexBFirstHigh[0], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2])/2 + leftTextSize / 2, rightPaint);
                    }
                    else if (period == PERIOD[1])
                    {
                        if (mADLoanStkResponse.isStock)
                            canvas.drawText("" + mADLoanStkResponse.rightBFirstHigh[1], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2])/2 + leftTextSize / 2, rightPaint);
                        else
                            canvas.drawText("" + mADLoanStkResponse.rightIndexBFirstHigh[1], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2])/2 + leftTextSize / 2, rightPaint);
                    }
                    else if (period == PERIOD[2])
                    {
                        if (mADLoanStkResponse.isStock)
                            canvas.drawText("" + mADLoanStkResponse.rightBFirstHigh[2], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2])/2 + leftTextSize / 2, rightPaint);
                        else
                            canvas.drawText("" + mADLoanStkResponse.rightIndexBFirstHigh[2], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2])/2 + leftTextSize / 2, rightPaint);
                    }
                    else
                    {
                        if (mADLoanStkResponse.isStock)
                            canvas.drawText("" + mADLoanStkResponse.rightBFirstHigh[3], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2])/2 + leftTextSize / 2, rightPaint);
                        else
                            canvas.drawText("" + mADLoanStkResponse.rightIndexBFirstHigh[3], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2])/2 + leftTextSize / 2, rightPaint);
                    }
                }
                else
                    canvas.drawText("-", horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2])/2 + leftTextSize / 2, rightPaint);
            }
            else if (index == 2)
            {
                // Row 2 is drawn on Y[3], matching where the helpers place a value equal to the
                // right second-high value.
                if (mADLoanStkResponse != null)
                {
                    if (period == PERIOD[0])
                    {
                        if (mADLoanStkResponse.isStock)
                            canvas.drawText("" + mADLoanStkResponse.rightBSecondHigh[0], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + leftTextSize / 2, rightPaint);
                        else
                            canvas.drawText("" + mADLoanStkResponse.rightIndexBSecondHigh[0], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + leftTextSize / 2, rightPaint);
                    }
                    else if (period == PERIOD[1])
                    {
                        if (mADLoanStkResponse.isStock)
                            canvas.drawText("" + mADLoanStkResponse.rightBSecondHigh[1], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + leftTextSize / 2, rightPaint);
                        else
                            canvas.drawText("" + mADLoanStkResponse.rightIndexBSecondHigh[1], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + leftTextSize / 2, rightPaint);
                    }
                    else if (period == PERIOD[2])
                    {
                        if (mADLoanStkResponse.isStock)
                            canvas.drawText("" + mADLoanStkResponse.rightBSecondHigh[2], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + leftTextSize / 2, rightPaint);
                        else
                            canvas.drawText("" + mADLoanStkResponse.rightIndexBSecondHigh[2], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + leftTextSize / 2, rightPaint);
                    }
                    else
                    {
                        if (mADLoanStkResponse.isStock)
                            canvas.drawText("" + mADLoanStkResponse.rightBSecondHigh[3], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + leftTextSize / 2, rightPaint);
                        else
                            canvas.drawText("" + mADLoanStkResponse.rightIndexBSecondHigh[3], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + leftTextSize / 2, rightPaint);
                    }
                }
                else
                    canvas.drawText("-", horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + leftTextSize / 2, rightPaint);
            }
            else if (index == 3)
            {
                // Row 3 is drawn on Y[5]; with no response it shows "0" instead of a dash, the
                // same as the left center row.
                if (mADLoanStkResponse != null)
                {
                    if (period == PERIOD[0])
                    {
                        if (mADLoanStkResponse.isStock)
                            canvas.drawText("" + mADLoanStkResponse.rightBCenter[0], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + leftTextSize / 2, rightPaint);
                        else
                            canvas.drawText("" + mADLoanStkResponse.rightIndexBCenter[0], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + leftTextSize / 2, rightPaint);
                    }
                    else if (period == PERIOD[1])
                    {
                        if (mADLoanStkResponse.isStock)
                            canvas.drawText("" + mADLoanStkResponse.rightBCenter[1], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + leftTextSize / 2, rightPaint);
                        else
                            canvas.drawText("" + mADLoanStkResponse.rightIndexBCenter[1], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + leftTextSize / 2, rightPaint);
                    }
                    else if (period == PERIOD[2])
                    {
                        if (mADLoanStkResponse.isStock)
                            canvas.drawText("" + mADLoanStkResponse.rightBCenter[2], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + leftTextSize / 2, rightPaint);
                        else
                            canvas.drawText("" + mADLoanStkResponse.rightIndexBCenter[2], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + leftTextSize / 2, rightPaint);
                    }
                    else
                    {
                        if (mADLoanStkResponse.isStock)
                            canvas.drawText("" + mADLoanStkResponse.rightBCenter[3], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + leftTextSize / 2, rightPaint);
                        else
                            canvas.drawText("" + mADLoanStkResponse.rightIndexBCenter[3], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + leftTextSize / 2, rightPaint);
                    }
                }
                else
                    canvas.drawText("0", horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + leftTextSize / 2, rightPaint);
            }
            else if (index == 4)
            {
                // Row 4 is drawn on Y[7], matching the right second-low position used by the
                // helpers.
                if (mADLoanStkResponse != null)
                {
                    if (period == PERIOD[0])
                    {
                        if (mADLoanStkResponse.isStock)
                            canvas.drawText("" + mADLoanStkResponse.rightBSecondLow[0], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + leftTextSize / 2, rightPaint);
                        else
                            canvas.drawText("" + mADLoanStkResponse.rightIndexBSecondLow[0], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + leftTextSize / 2, rightPaint);
                    }
                    else if (period == PERIOD[1])
                    {
                        if (mADLoanStkResponse.isStock)
                            canvas.drawText("" + mADLoanStkResponse.rightBSecondLow[1], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + leftTextSize / 2, rightPaint);
                        else
                            canvas.drawText("" + mADLoanStkResponse.rightIndexBSecondLow[1], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + leftTextSize / 2, rightPaint);
                    }
                    else if (period == PERIOD[2])
                    {
                        if (mADLoanStkResponse.isStock)
                            canvas.drawText("" + mADLoanStkResponse.rightBSecondLow[2], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + leftTextSize / 2, rightPaint);
                        else
                            canvas.drawText("" + mADLoanStkResponse.rightIndexBSecondLow[2], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + leftTextSize / 2, rightPaint);
                    }
                    else
                    {
                        if (mADLoanStkResponse.isStock)
                            canvas.drawText("" + mADLoanStkResponse.rightBSecondLow[3], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + leftTextSize / 2, rightPaint);
                        else
                            canvas.drawText("" + mADLoanStkResponse.rightIndexBSecondLow[3], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + leftTextSize / 2, rightPaint);
                    }
                }
                else
                    canvas.drawText("-", horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + leftTextSize / 2, rightPaint);
            }
            else if (index == 5)
            {
                // Row 5 is drawn at the midpoint of Y[8] and Y[9], like the left first-low label.
                if (mADLoanStkResponse != null)
                {
                    if (period == PERIOD[0])
                    {
                        if (mADLoanStkResponse.isStock)
                            canvas.drawText("" + mADLoanStkResponse.rightBFirstLow[0], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9])/2 + leftTextSize / 2, rightPaint);
                        else
                            canvas.drawText("" + mADLoanStkResponse.rightIndexBFirstLow[0], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9])/2 + leftTextSize / 2, rightPaint);
                    }
                    else if (period == PERIOD[1])
                    {
                        if (mADLoanStkResponse.isStock)
                            canvas.drawText("" + mADLoanStkResponse.rightBFirstLow[1], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9])/2 + leftTextSize / 2, rightPaint);
                        else
                            canvas.drawText("" + mADLoanStkResponse.rightIndexBFirstLow[1], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9])/2 + leftTextSize / 2, rightPaint);
                    }
                    else if (period == PERIOD[2])
                    {
                        if (mADLoanStkResponse.isStock)
                            canvas.drawText("" + mADLoanStkResponse.rightBFirstLow[2], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9])/2 + leftTextSize / 2, rightPaint);
                        else
                            canvas.drawText("" + mADLoanStkResponse.rightIndexBFirstLow[2], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9])/2 + leftTextSize / 2, rightPaint);
                    }
                    else
                    {
                        if (mADLoanStkResponse.isStock)
                            canvas.drawText("" + mADLoanStkResponse.rightBFirstLow[3], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9])/2 + leftTextSize / 2, rightPaint);
                        else
                            canvas.drawText("" + mADLoanStkResponse.rightIndexBFirstLow[3], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9])/2 + leftTextSize / 2, rightPaint);
                    }
                }
                else
                    canvas.drawText("-", horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9])/2 + leftTextSize / 2, rightPaint);
            }
            else
            {
                // Row 6 needs both a response and rightBottomText; otherwise a dash is drawn.
                if (mADLoanStkResponse != null && rightBottomText != null) {

                    // A stock shows the bottom text in full screen or when functionID is
                    // FUNCTION_ID[1]; otherwise it draws an empty string, so nothing shows. Index
                    // data always shows the text.
                    if (mADLoanStkResponse.isStock) {
                        // Full screen wins over the functionID test, so FUNCTION_ID[2] still shows
                        // the bottom text in full screen.
                        if (isFullScreen)
                            canvas.drawText(rightBottomText, horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[9] + horizontalDivideLineY[10])/2 + leftTextSize / 2, rightPaint);
                        else if (functionID.equals(FUNCTION_ID[1]))
                            canvas.drawText(rightBottomText, horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[9] + horizontalDivideLineY[10])/2 + leftTextSize / 2, rightPaint);
                        else
                            canvas.drawText("", horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[9] + horizontalDivideLineY[10])/2 + leftTextSize / 2, rightPaint);
                    }
                    else
                        canvas.drawText(rightBottomText, horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[9] + horizontalDivideLineY[10])/2 + leftTextSize / 2, rightPaint);
                }
                else
                    canvas.drawText("-", horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[9] + horizontalDivideLineY[10])/2 + leftTextSize / 2, rightPaint);
            }

        }

    }

    /**
     * Overridden with an empty body, so nothing is drawn at this step for this chart.
     */
    @Override
    public void onDrawPrice(Canvas canvas) {

    }

    /**
     * Empty override as well: this chart draws no vertical data at this step.
     */
    @Override
    public void onDrawVerticalData(Canvas canvas) {

    }

    /**
     * Builds and strokes the data polylines: two series for a stock, one for index data. Nothing
     * is drawn while the response is null.
     */
    @Override
    public void onDrawOtherBrokenLine(Canvas canvas) {
        // Every helper call below reads the response arrays, so this null check guards all of
        // them.
        if (mADLoanStkResponse != null) {
            // Stocks plot two series, field h against the left B scale and field i against the
            // right B scale; index data plots only h against the right index scale.
            if (mADLoanStkResponse.isStock) {

                // Parallel coordinate lists for the first series; each helper call appends one x
                // and one y, so the same position in both lists forms a point.
                ArrayList<Float> mListFinanceX1 = new ArrayList<Float>();
                ArrayList<Float> mListFinanceY1 = new ArrayList<Float>();

                // Parallel coordinate lists for the second series, filled in step with the first.
                ArrayList<Float> mListFinanceX2 = new ArrayList<Float>();
                ArrayList<Float> mListFinanceY2 = new ArrayList<Float>();

                // New paths are created on each draw, so no points from an earlier frame carry
                // over.
                Path mPathFinance1 = new Path();
                Path mPathFinance2 = new Path();

                // x is reassigned on every pass before it is used.
                float x = 0;
                // leftIndex walks the item list backwards from verticalBGDivideLineNum while
                // rightIndex walks the columns forwards from 0, so item N lands in the leftmost
                // column and item 0 in the rightmost.
                int leftIndex = verticalBGDivideLineNum;
                // Since leftIndex + rightIndex stays equal to verticalBGDivideLineNum, both loop
                // conditions end the loop on the same pass. Example: with N = 4 the pairs are
                // (4,0), (3,1), (2,2), (1,3), (0,4), which makes five points.
                int rightIndex = 0;

                // The loop runs N + 1 times and reads verticalDivideLineX up to index N + 1, so
                // that array must hold at least N + 2 entries.
                while (leftIndex >= 0 && rightIndex < verticalBGDivideLineNum + 1) {

                    // Both values start at 0 and stay 0 when parsing fails, so a missing or bad
                    // item still produces a point instead of leaving a gap.
                    int finance1 = 0;

                    int finance2 = 0;

                    // Both branches below parse the same fields in the same way.
                    if (mADLoanStkResponse.isStock)
                    {
                        // item.get sits inside the try, so an item list shorter than N + 1 leaves
                        // 0 instead of throwing out of onDraw. A null h field is handled the same
                        // way.
                        try {
                            // Thousands separators are removed before parsing. Example: " 1,234 "
                            // trims to "1,234", loses the comma to become "1234", and parses to
                            // 1234. A string with a decimal point fails Integer.parseInt and
                            // leaves 0.
                            finance1 = Integer.parseInt(new StringBuilder(mADLoanStkResponse.item.get(leftIndex).h.trim().replaceAll(",", "")).toString());
                        } catch (Exception e) {}
                        // The second value is parsed separately, so a bad i field does not discard
                        // a good h value.
                        try {
                            // Field i becomes the second series, which is scaled against the
                            // right-hand B arrays.
                            finance2 = Integer.parseInt(new StringBuilder(mADLoanStkResponse.item.get(leftIndex).i.trim().replaceAll(",", "")).toString());
                        } catch (Exception e) {}
                    }
                    else
                    {
                        // Same parsing as the branch above, using the h and i fields.
                        try {
                            finance1 = Integer.parseInt(new StringBuilder(mADLoanStkResponse.item.get(leftIndex).h.trim().replaceAll(",", "")).toString());
                        } catch (Exception e) {}
                        try {
                            finance2 = Integer.parseInt(new StringBuilder(mADLoanStkResponse.item.get(leftIndex).i.trim().replaceAll(",", "")).toString());
                        } catch (Exception e) {}
                    }

                    // The point is centered in its column. Example: verticalDivideLineX[0] = 0 and
                    // [1] = 50 put the first point at x = 25.
                    x = (verticalDivideLineX[rightIndex] + verticalDivideLineX[rightIndex + 1])/2;

                    // Chooses the scale column from the period the same way the labels do, so the
                    // line and the labels read the same column.
                    if(period == PERIOD[0]) {
                        // The first series is scaled with isLeft true, meaning the left B arrays
                        // for this column.
                        onDrawBOtherBrokenLine(0, rightIndex, mListFinanceX1, mListFinanceY1, finance1, true, x, mPathFinance1);
                        // The second series is scaled with isLeft false, meaning the right B
                        // arrays.
                        onDrawBOtherBrokenLine(0, rightIndex, mListFinanceX2, mListFinanceY2, finance2, false, x, mPathFinance2);
                    } else if(period == PERIOD[1]) {
                        // Column 1 of the scale arrays for PERIOD[1].
                        onDrawBOtherBrokenLine(1, rightIndex, mListFinanceX1, mListFinanceY1, finance1, true, x, mPathFinance1);
                        onDrawBOtherBrokenLine(1, rightIndex, mListFinanceX2, mListFinanceY2, finance2, false, x, mPathFinance2);
                    } else if(period == PERIOD[2]) {
                        // Column 2 of the scale arrays for PERIOD[2]. The helper fills only the
                        // coordinate lists, so the path argument does not change what is drawn.
                        onDrawBOtherBrokenLine(2, rightIndex, mListFinanceX1, mListFinanceY1, finance1, true, x, mPathFinance1);
                        onDrawBOtherBrokenLine(2, rightIndex, mListFinanceX2, mListFinanceY2, finance2, false, x, mPathFinance1);
                    } else {
                        // Any other period uses column 3, matching the labels' fallback.
                        onDrawBOtherBrokenLine(3, rightIndex, mListFinanceX1, mListFinanceY1, finance1, true, x, mPathFinance1);
                        onDrawBOtherBrokenLine(3, rightIndex, mListFinanceX2, mListFinanceY2, finance2, false, x, mPathFinance2);
                    }

                    // Both indices move together, which keeps their sum constant and ends the loop
                    // after N + 1 passes.
                    leftIndex--;
                    rightIndex++;
                }

                // An empty list leaves the path empty and draws no dots.
                int size = mListFinanceX1.size();

                // The first point starts the path with moveTo and each later point adds a straight
                // segment with lineTo.
                for (int index = 0; index < size; index++) {
                    // Without the moveTo at index 0 the path would start from the origin and draw
                    // a stray segment to the first point.
                    if (index == 0)
                        mPathFinance1.moveTo(mListFinanceX1.get(index), mListFinanceY1.get(index));
                    else
                        mPathFinance1.lineTo(mListFinanceX1.get(index), mListFinanceY1.get(index));
                }
                // The line is stroked before the dots, so the dots are drawn on top of it.
                canvas.drawPath(mPathFinance1, twoOtherLinePaint);

                // Marks each data point with its own paint over the stroked line.
                for (int index = 0; index < size; index++)                  // 點
                    canvas.drawPoint(mListFinanceX1.get(index), mListFinanceY1.get(index), twoOtherPointPaint);

                // size is reused for the second series, whose length matches the first because
                // each loop pass adds one point to each.
                size = mListFinanceX2.size();

                // Builds the second path the same way as the first.
                for (int index = 0; index < size; index++) {
                    if (index == 0)
                        mPathFinance2.moveTo(mListFinanceX2.get(index), mListFinanceY2.get(index));
                    else
                        mPathFinance2.lineTo(mListFinanceX2.get(index), mListFinanceY2.get(index));
                }
                // The second series uses the three-prefixed paints, so it can look different from
                // the first.
                canvas.drawPath(mPathFinance2, threeOtherLinePaint);

                // Dots for the second series are drawn after its line, like the first.
                for (int index = 0; index < size; index++)               // 點
                    canvas.drawPoint(mListFinanceX2.get(index), mListFinanceY2.get(index), threeOtherPointPaint);
            }
            else {

                // Index data plots one series, the h field, against the right index scale.
                ArrayList<Float> mListFinanceX1 = new ArrayList<Float>();
                ArrayList<Float> mListFinanceY1 = new ArrayList<Float>();
                // A single path is needed for the one index series.
                Path mPathFinance = new Path();

                float x = 0;
                // Same reversed walk as the stock branch: item N goes to the leftmost column.
                int leftIndex = verticalBGDivideLineNum;
                int rightIndex = 0;

                // Runs N + 1 times, reading verticalDivideLineX up to index N + 1.
                while (leftIndex >= 0 && rightIndex < verticalBGDivideLineNum + 1) {
                    // A float is used here because index values are parsed with Float.parseFloat.
                    float finance1 = 0;
                    // As in the stock branch, a missing item, a null field or unparsable text
                    // leaves 0.
                    try {
                        // Commas are removed and decimals are kept. Example: "1,234.5" becomes
                        // "1234.5", which parses to 1234.5f.
                        finance1 = Float.parseFloat(new StringBuilder(mADLoanStkResponse.item.get(leftIndex).h.trim().replaceAll(",", "")).toString());
                    } catch (Exception e) {}

                    // Column midpoint, the same x rule as the stock series.
                    x = (verticalDivideLineX[rightIndex] + verticalDivideLineX[ rightIndex + 1]) / 2;


                    // The seven-argument helper overload has no isLeft flag and always scales
                    // against the rightIndexB arrays, so this line matches the right-side labels.
                    if(period == PERIOD[0]) {
                        // Column 0 for PERIOD[0].
                        onDrawBOtherBrokenLine(0, rightIndex, mListFinanceX1, mListFinanceY1, finance1, x, mPathFinance);
                    } else if(period == PERIOD[1]) {
                        onDrawBOtherBrokenLine(1, rightIndex, mListFinanceX1, mListFinanceY1, finance1, x, mPathFinance);
                    } else if(period == PERIOD[2]) {
                        onDrawBOtherBrokenLine(2, rightIndex, mListFinanceX1, mListFinanceY1, finance1, x, mPathFinance);
                    } else {
                        // Column 3 for any period other than PERIOD[0] to PERIOD[2].
                        onDrawBOtherBrokenLine(3, rightIndex, mListFinanceX1, mListFinanceY1, finance1, x, mPathFinance);
                    }

                    // Both indices move together, keeping their sum constant.
                    leftIndex--;
                    rightIndex++;
                }

                // One point was added per loop pass, so size is N + 1 whenever the loop ran.
                int size = mListFinanceX1.size();

                // The first point uses moveTo and the rest use lineTo, as for the stock paths.
                for (int index = 0; index < size; index++) {
                    if (index == 0)
                        mPathFinance.moveTo(mListFinanceX1.get(index), mListFinanceY1.get(index));
                    else
                        mPathFinance.lineTo(mListFinanceX1.get(index), mListFinanceY1.get(index));
                }
                // The single index series uses the same line paint as the first stock series.
                canvas.drawPath(mPathFinance, twoOtherLinePaint);

                // Draws a dot at each point on top of the line.
                for (int index = 0; index < size; index++)                  // 點
                    canvas.drawPoint(mListFinanceX1.get(index), mListFinanceY1.get(index), twoOtherPointPaint);
            }
        }

    }

    // 個股
    private void onDrawBOtherBrokenLine(int index, int rightIndex, ArrayList<Float> arrX, ArrayList<Float> arrY, int finance, boolean isLeft, float x, Path path) {
        // Turns one stock value into a y coordinate with a piecewise-linear scale. firstHigh,
        // secondHigh, the center value held in size, secondLow and firstLow map to Y[1], Y[3],
        // Y[5], Y[7] and Y[9], and each band between two of them is scaled on its own. It appends
        // exactly one x and one y on every path. The path parameter is not touched; the caller
        // builds the path from the lists afterwards.
        float size = 0, firstHigh = 0, secondHigh = 0, firstLow = 0, secondLow = 0;

        // isLeft picks the left B arrays and false picks the right ones, both read at the period
        // column in index.
        if(isLeft) {
            size = mADLoanStkResponse.leftBCenter[index];
            firstHigh = mADLoanStkResponse.leftBFirstHigh[index];
            secondHigh = mADLoanStkResponse.leftBSecondHigh[index];
            firstLow = mADLoanStkResponse.leftBFirstLow[index];
            secondLow = mADLoanStkResponse.leftBSecondLow[index];
        }
        else {
            // Right B arrays scale the second stock series.
            size = mADLoanStkResponse.rightBCenter[index];
            firstHigh = mADLoanStkResponse.rightBFirstHigh[index];
            secondHigh = mADLoanStkResponse.rightBSecondHigh[index];
            firstLow = mADLoanStkResponse.rightBFirstLow[index];
            secondLow = mADLoanStkResponse.rightBSecondLow[index];
        }


        // Values above the center are placed in the upper half, above Y[5]; values at or below the
        // center go to the branch for the lower half.
        if (finance > size) {
            // Exact matches with the reference values snap to their grid lines without any
            // arithmetic. The int value is widened to float for the comparison.
            if (finance == firstHigh) {
                arrY.add(horizontalDivideLineY[1]);
            } else if (finance == secondHigh) {
                // A value equal to the second-high value lands on Y[3], where the row 2 label is
                // drawn.
                arrY.add(horizontalDivideLineY[3]);
            } else if (finance < secondHigh) {

                // Between the center and secondHigh: the scale is value units per pixel over the
                // Y[3] to Y[5] band, and the distance below secondHigh is divided by it. Example:
                // center 100, secondHigh 200, Y[3] = 100, Y[5] = 200 give a scale of 1; a value of
                // 150 gives dif = 50.
                float dif = (int) ((secondHigh - finance) / ((secondHigh - size) / (horizontalDivideLineY[5] - horizontalDivideLineY[3])));
                // The cast to int cut dif toward zero, so Y[3] plus dif lands on a whole-pixel
                // offset. In the example, y = 150.
                arrY.add(horizontalDivideLineY[3] + dif);
            } else {

                // Above secondHigh and not equal to firstHigh: the value is measured down from
                // firstHigh with a scale from the Y[1] to Y[3] band. Example: firstHigh 300,
                // secondHigh 200, Y[1] = 0, Y[3] = 100 and a value of 250 give dif = 50. A value
                // above firstHigh gives a negative dif, which puts the point above Y[1].
                float dif = (int) ((firstHigh - finance) / ((firstHigh - secondHigh) / (horizontalDivideLineY[3] - horizontalDivideLineY[1])));
                // The result is Y[1] plus dif; in the example, y = 50.
                arrY.add(horizontalDivideLineY[1] + dif);
            }
            // x is appended after y here; both lists still grow by one, so the pair stays aligned.
            arrX.add(x);
        } else {

            // Zero is placed on the center line Y[5] no matter what the center value is. This also
            // covers items that failed to parse, as long as the center value is not negative.
            if (finance == 0) {
                // In this branch x is appended before y, which is equally valid because only the
                // list positions pair the two values.
                arrX.add(x);
                arrY.add(horizontalDivideLineY[5]);
            } else {

                // Exact lower matches snap to their lines: firstLow to Y[9] and secondLow to Y[7].
                if (finance == firstLow) {
                    // A value equal to the first-low value lands on Y[9], below the row 5 label,
                    // which sits at the midpoint of Y[8] and Y[9].
                    arrY.add(horizontalDivideLineY[9]);
                } else if (finance == secondLow) {
                    // Below secondLow, including values under firstLow, the lower-band formula is
                    // used; the existing example below shows the numbers.
                    arrY.add(horizontalDivideLineY[7]);
                } else if (finance < secondLow) {

                    // Below secondLow, measured down from Y[7], with the scale taken from the
                    // secondLow-to-firstLow spread over the lower band. Example: firstLow=0,
                    // secondLow=50, Y[7]=250, Y[9]=350 gives a scale of 0.5. finance=30 then gives
                    // dif=40 and y=290.
                    float dif = (int) ((secondLow - finance) / ((secondLow - firstLow) / (horizontalDivideLineY[9] - horizontalDivideLineY[7])));
                    // Points below firstLow continue past Y[9] because dif keeps growing with the
                    // distance from secondLow.
                    arrY.add(horizontalDivideLineY[7] + dif);
                } else {

                    // Between secondLow and the center, including a value equal to the center: the
                    // value is measured down from the center over the Y[5] to Y[7] band. Example:
                    // center 100, secondLow 50, Y[5] = 200, Y[7] = 250 give a scale of 1; a value
                    // of 80 gives dif = 20.
                    float dif = (int) ((size - finance) / ((size - secondLow) / (horizontalDivideLineY[7] - horizontalDivideLineY[5])));
                    // The result is Y[5] plus dif; in the example, y = 220, and a value equal to
                    // the center gives dif 0 and lands on Y[5].
                    arrY.add(horizontalDivideLineY[5] + dif);
                }
                // Appends the x shared by every non-zero case in the lower half.
                arrX.add(x);
            }


        }
    }

    // 大盤
    private void onDrawBOtherBrokenLine(int index, int rightIndex, ArrayList<Float> arrX, ArrayList<Float> arrY, float finance, float x, Path path) {
        // Index overload: same five-line mapping as the stock version, but it takes a float value
        // and always reads the rightIndexB arrays at the period column. As in the stock version,
        // path is not used and one x and one y are appended on every path.
        float size = mADLoanStkResponse.rightIndexBCenter[index];
        float firstHigh = mADLoanStkResponse.rightIndexBFirstHigh[index];
        float secondHigh = mADLoanStkResponse.rightIndexBSecondHigh[index];
        float firstLow = mADLoanStkResponse.rightIndexBFirstLow[index];
        float secondLow = mADLoanStkResponse.rightIndexBSecondLow[index];

        // Above the center goes to the upper half, and at or below the center goes to the lower
        // half, the same split as the stock version.
        if (finance > size) {

            // Exact float equality snaps to a grid line, so a parsed value must match the array
            // entry exactly to use these shortcuts.
            if (finance == firstHigh) {
                arrY.add(horizontalDivideLineY[1]);
            } else if (finance == secondHigh) {
                arrY.add(horizontalDivideLineY[3]);
            } else if (finance < secondHigh) {

                // Between the center and secondHigh, scaled over the Y[3] to Y[5] band with the
                // result cut to whole pixels, the same as in the stock version.
                float dif = (int) ((secondHigh - finance) / ((secondHigh - size) / (horizontalDivideLineY[5] - horizontalDivideLineY[3])));
                arrY.add(horizontalDivideLineY[3] + dif);
            } else {

                // Above secondHigh, scaled from firstHigh over the Y[1] to Y[3] band; values above
                // firstHigh rise past Y[1].
                float dif = (int) ((firstHigh - finance) / ((firstHigh - secondHigh) / (horizontalDivideLineY[3] - horizontalDivideLineY[1])));
                arrY.add(horizontalDivideLineY[1] + dif);
            }
            arrX.add(x);
        } else {

            // Zero, including a value that failed to parse, is placed on Y[5].
            if (finance == 0) {
                arrX.add(x);
                arrY.add(horizontalDivideLineY[5]);
            } else {

                // Exact matches put firstLow on Y[9] and secondLow on Y[7].
                if (finance == firstLow) {
                    arrY.add(horizontalDivideLineY[9]);
                } else if (finance == secondLow) {
                    arrY.add(horizontalDivideLineY[7]);
                } else if (finance > firstLow && finance < secondLow) {
                    // This band needs the value to be strictly between firstLow and secondLow.
                    // Example: firstLow 0, secondLow 50, Y[7] = 250, Y[9] = 350 give a scale of
                    // 0.5; a value of 30 gives dif = 40 and y = 290.
                    float dif = (int) ((secondLow - finance) / ((secondLow - firstLow) / (horizontalDivideLineY[9] - horizontalDivideLineY[7])));
                    arrY.add(horizontalDivideLineY[7] + dif);
                } else {

                    // Every other lower-half value lands here, both values between secondLow and
                    // the center and values below firstLow. Both are measured down from the center
                    // over the Y[5] to Y[7] band.
                    float dif = (int) ((size - finance) / ((size - secondLow) / (horizontalDivideLineY[7] - horizontalDivideLineY[5])));
                    arrY.add(horizontalDivideLineY[5] + dif);
                }
                // One x is appended for each non-zero lower-half value, keeping the two lists the
                // same length.
                arrX.add(x);
            }
        }
    }
}
