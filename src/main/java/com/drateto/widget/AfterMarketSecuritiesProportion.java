/*
 * Draws the scale labels and two plotted lines of a chart view, using a response object, layout
 * arrays and mode flags that live in the parent view. Two hooks write seven rows of labels down
 * the left and right edges, and two hooks plot the main line and a second line. Each hook checks
 * that the response exists, picks a period slot from 0 to 3, and then branches on functionID
 * (indexes 2 and 3 drive the data rows), the response's isStock flag and isFullScreen. Parsed item
 * values become Y positions through three private mappers that interpolate between five horizontal
 * divide lines.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.drateto.variable.utility.AfterMarketUtility;

import java.util.ArrayList;

/**
 * The class of AfterMarketSecuritiesProportion.
 */
public class AfterMarketSecuritiesProportion extends AfterMarketSecuritiesStock {
    private final boolean DEBUG = false;
    private final String TAG = "AfterMarketSecuritiesOffset";

    /**
     * The constructor of AfterMarketSecuritiesProportion.
     *
     * @param context The {@link Context}.
     */
    public AfterMarketSecuritiesProportion(Context context) {
        // Each constructor passes its arguments straight to the parent. This class declares only
        // two final fields of its own, so layout values, paints, flags and the response all come
        // from AfterMarketSecuritiesStock.
        super(context);
    }

    /**
     * The constructor of AfterMarketSecuritiesProportion.
     *
     * @param context The {@link Context}.
     * @param attrs   The {@link AttributeSet}.
     */
    public AfterMarketSecuritiesProportion(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The constructor of AfterMarketSecuritiesProportion.
     *
     * @param context      the {@link Context}.
     * @param attrs        the {@link AttributeSet}.
     * @param defStyleAttr the defStyleAttr.
     */
    public AfterMarketSecuritiesProportion(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDrawLeftHorizentalText(Canvas canvas) {
        // The loop index i picks both the text source and the Y slot. The count of 7 matches the
        // seven positions above, and the final else branch handles i == 6.
        for (int i = 0; i < 7; i++) {
            // The paint is reset at the start of every row because setLeftTextColor runs only on
            // some branches. Without the reset, a colour chosen for one row would carry over into
            // a later row that skips the call.
            resetLeftPaint();
            if (i == 0) {
                if (leftTopText == null) {
                    // Adding leftTextSize / 2 to the midpoint lowers the baseline, because
                    // drawText places text by its baseline, so the glyphs sit roughly centred on
                    // the midpoint. Example: lines at 100 and 140 with text size 20 give (100 +
                    // 140) / 2 + 10 = 130.
                    canvas.drawText("-", horizontalDivideLineX[0], (horizontalDivideLineY[0] + horizontalDivideLineY[1]) / 2 + leftTextSize / 2, leftPaint);
                } else {
                    // The top label gets colour from setLeftTextColor only outside full screen. In
                    // full screen it keeps whatever colour resetLeftPaint left on the paint.
                    if (!isFullScreen) {
                        setLeftTextColor(functionID, i, leftPaint);
                        canvas.drawText(leftTopText, horizontalDivideLineX[0], (horizontalDivideLineY[0] + horizontalDivideLineY[1]) / 2 + leftTextSize / 2, leftPaint);
                    } else {
                        canvas.drawText(leftTopText, horizontalDivideLineX[0], (horizontalDivideLineY[0] + horizontalDivideLineY[1]) / 2 + leftTextSize / 2, leftPaint);
                    }
                }
            } else if (i == 1) {
                // If the response is null, rows 1, 2, 4 and 5 draw "-" and row 3 draws "0", so the
                // scale column is not empty before data arrives. setLeftTextColor runs only inside
                // this non-null branch, so those placeholders keep the reset colour.
                if (mADLoanStkResponse != null) {
                    // Colour is set before the period dispatch. It therefore applies to whichever
                    // value the branches below draw. If functionID matches neither index 2 nor 3,
                    // the colour still changes but no text is drawn.
                    setLeftTextColor(functionID, i, leftPaint);
                    // period is compared with PERIOD[0], PERIOD[1] and PERIOD[2] to choose array
                    // slot 0, 1 or 2. Any other value falls to the last else and uses slot 3, so
                    // every response array read in these rows needs at least four entries.
                    if (period == PERIOD[0]) {
                        // Only FUNCTION_ID[2] and FUNCTION_ID[3] produce text in rows 1 to 5. Any
                        // other functionID leaves these rows blank.
                        if (functionID.equals(FUNCTION_ID[2])) {
                            // For stock data the full-screen view prints the leftC value and the
                            // normal view prints the fixed RIGHT_PERCENT label. The right edge
                            // does the reverse, so in each mode one edge carries the label and the
                            // other carries the figure for the same row.
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    // A stored 0.0 is shown as "-". Any other float becomes text
                                    // through string concatenation, so 12.5f prints as "12.5"
                                    // without any formatting helper.
                                    canvas.drawText(mADLoanStkResponse.leftCFirstHigh[0] == 0.0 ? "-" : mADLoanStkResponse.leftCFirstHigh[0] + "", horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, leftPaint);
                                } else {
                                    // RIGHT_PERCENT entries 0 to 4 are drawn in rows 1 to 5 in
                                    // order, so entry 0 is the topmost label of the scale.
                                    canvas.drawText(RIGHT_PERCENT[0], horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, leftPaint);
                                }
                            } else {
                                // Non-stock data reads the leftIndexC arrays in both screen modes,
                                // again replacing an exact 0.0 with "-".
                                canvas.drawText(mADLoanStkResponse.leftIndexCFirstHigh[0] == 0.0 ? "-" : mADLoanStkResponse.leftIndexCFirstHigh[0] + "", horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            // The FUNCTION_ID[3] branch prints the leftD value unchanged, with no
                            // "-" substitution, so a zero shows as "0.0".
                            canvas.drawText(mADLoanStkResponse.leftDFirstHigh[0] + "", horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, leftPaint);
                        }
                    } else if (period == PERIOD[1]) {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(mADLoanStkResponse.leftCFirstHigh[1] == 0.0 ? "-" : mADLoanStkResponse.leftCFirstHigh[1] + "", horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, leftPaint);
                                } else {
                                    canvas.drawText(RIGHT_PERCENT[0], horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, leftPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.leftIndexCFirstHigh[1] == 0.0 ? "-" : mADLoanStkResponse.leftIndexCFirstHigh[1] + "", horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(mADLoanStkResponse.leftDFirstHigh[1] + "", horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, leftPaint);
                        }
                    } else if (period == PERIOD[2]) {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(mADLoanStkResponse.leftCFirstHigh[2] == 0.0 ? "-" : mADLoanStkResponse.leftCFirstHigh[2] + "", horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, leftPaint);
                                } else {
                                    canvas.drawText(RIGHT_PERCENT[0], horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, leftPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.leftIndexCFirstHigh[2] == 0.0 ? "-" : mADLoanStkResponse.leftIndexCFirstHigh[2] + "", horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(mADLoanStkResponse.leftDFirstHigh[2] + "", horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, leftPaint);
                        }
                    } else {
                        // This else covers every period value other than the first three PERIOD
                        // entries and reads slot 3. Its branches have the same shape as the three
                        // above.
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(mADLoanStkResponse.leftCFirstHigh[3] == 0.0 ? "-" : mADLoanStkResponse.leftCFirstHigh[3] + "", horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, leftPaint);
                                } else {
                                    canvas.drawText(RIGHT_PERCENT[0], horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, leftPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.leftIndexCFirstHigh[3] == 0.0 ? "-" : mADLoanStkResponse.leftIndexCFirstHigh[3] + "", horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(mADLoanStkResponse.leftDFirstHigh[3] + "", horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, leftPaint);
                        }
                    }
                } else {
                    canvas.drawText("-", horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, leftPaint);
                }
            } else if (i == 2) {
                if (mADLoanStkResponse != null) {
                    setLeftTextColor(functionID, i, leftPaint);
                    if (period == PERIOD[0]) {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(mADLoanStkResponse.leftCSecondHigh[0] == 0.0 ? "-" : mADLoanStkResponse.leftCSecondHigh[0] + "", horizontalDivideLineX[0], horizontalDivideLineY[3] + leftTextSize / 2, leftPaint);
                                } else {
                                    canvas.drawText(RIGHT_PERCENT[1], horizontalDivideLineX[0], horizontalDivideLineY[3], leftPaint);
                                }
                            } else {
                                // Index data reads leftIndexCSecondHigh for this slot, with the
                                // same zero-to-dash rule as row 1.
                                canvas.drawText(mADLoanStkResponse.leftIndexCSecondHigh[0] == 0.0 ? "-" : mADLoanStkResponse.leftIndexCSecondHigh[0] + "", horizontalDivideLineX[0], horizontalDivideLineY[3] + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            // leftDSecondHigh is printed unchanged, matching how row 1 handles
                            // FUNCTION_ID[3].
                            canvas.drawText(mADLoanStkResponse.leftDSecondHigh[0] + "", horizontalDivideLineX[0], horizontalDivideLineY[3] + leftTextSize / 2, leftPaint);
                        }
                    } else if (period == PERIOD[1]) {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(mADLoanStkResponse.leftCSecondHigh[1] == 0.0 ? "-" : mADLoanStkResponse.leftCSecondHigh[1] + "", horizontalDivideLineX[0], horizontalDivideLineY[3] + leftTextSize / 2, leftPaint);
                                } else {
                                    canvas.drawText(RIGHT_PERCENT[1], horizontalDivideLineX[0], horizontalDivideLineY[3], leftPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.leftIndexCSecondHigh[1] == 0.0 ? "-" : mADLoanStkResponse.leftIndexCSecondHigh[1] + "", horizontalDivideLineX[0], horizontalDivideLineY[3] + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(mADLoanStkResponse.leftDSecondHigh[1] + "", horizontalDivideLineX[0], horizontalDivideLineY[3] + leftTextSize / 2, leftPaint);
                        }
                    } else if (period == PERIOD[2]) {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(mADLoanStkResponse.leftCSecondHigh[2] == 0.0 ? "-" : mADLoanStkResponse.leftCSecondHigh[2] + "", horizontalDivideLineX[0], horizontalDivideLineY[3] + leftTextSize / 2, leftPaint);
                                } else {
                                    canvas.drawText(RIGHT_PERCENT[1], horizontalDivideLineX[0], horizontalDivideLineY[3], leftPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.leftIndexCSecondHigh[2] == 0.0 ? "-" : mADLoanStkResponse.leftIndexCSecondHigh[2] + "", horizontalDivideLineX[0], horizontalDivideLineY[3] + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(mADLoanStkResponse.leftDSecondHigh[2] + "", horizontalDivideLineX[0], horizontalDivideLineY[3] + leftTextSize / 2, leftPaint);
                        }
                    } else {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(mADLoanStkResponse.leftCSecondHigh[3] == 0.0 ? "-" : mADLoanStkResponse.leftCSecondHigh[3] + "", horizontalDivideLineX[0], horizontalDivideLineY[3] + leftTextSize / 2, leftPaint);
                                } else {
                                    canvas.drawText(RIGHT_PERCENT[1], horizontalDivideLineX[0], horizontalDivideLineY[3], leftPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.leftIndexCSecondHigh[3] == 0.0 ? "-" : mADLoanStkResponse.leftIndexCSecondHigh[3] + "", horizontalDivideLineX[0], horizontalDivideLineY[3] + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(mADLoanStkResponse.leftDSecondHigh[3] + "", horizontalDivideLineX[0], horizontalDivideLineY[3] + leftTextSize / 2, leftPaint);
                        }
                    }
                } else {
                    canvas.drawText("-", horizontalDivideLineX[0], horizontalDivideLineY[3] + leftTextSize / 2, leftPaint);
                }
            } else if (i == 3) {
                if (mADLoanStkResponse != null) {
                    setLeftTextColor(functionID, i, leftPaint);
                    if (period == PERIOD[0]) {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    // In full screen a stock's leftCCenter value for the slot is
                                    // printed directly.
                                    canvas.drawText(mADLoanStkResponse.leftCCenter[0] + "", horizontalDivideLineX[0], horizontalDivideLineY[5] + leftTextSize / 2, leftPaint);
                                } else {
                                    canvas.drawText(RIGHT_PERCENT[2], horizontalDivideLineX[0], horizontalDivideLineY[5], leftPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.leftIndexCCenter[0] + "", horizontalDivideLineX[0], horizontalDivideLineY[5] + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            // The FUNCTION_ID[3] centre value comes from leftDCenter. The D mapper
                            // also uses this array as the level that separates its upper and lower
                            // bands.
                            canvas.drawText(mADLoanStkResponse.leftDCenter[0] + "", horizontalDivideLineX[0], horizontalDivideLineY[5] + leftTextSize / 2, leftPaint);
                        }
                    } else if (period == PERIOD[1]) {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(mADLoanStkResponse.leftCCenter[1] + "", horizontalDivideLineX[0], horizontalDivideLineY[5] + leftTextSize / 2, leftPaint);
                                } else {
                                    canvas.drawText(RIGHT_PERCENT[2], horizontalDivideLineX[0], horizontalDivideLineY[5], leftPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.leftIndexCCenter[1] + "", horizontalDivideLineX[0], horizontalDivideLineY[5] + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(mADLoanStkResponse.leftDCenter[1] + "", horizontalDivideLineX[0], horizontalDivideLineY[5] + leftTextSize / 2, leftPaint);
                        }
                    } else if (period == PERIOD[2]) {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(mADLoanStkResponse.leftCCenter[2] + "", horizontalDivideLineX[0], horizontalDivideLineY[5] + leftTextSize / 2, leftPaint);
                                } else {
                                    canvas.drawText(RIGHT_PERCENT[2], horizontalDivideLineX[0], horizontalDivideLineY[5], leftPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.leftIndexCCenter[2] + "", horizontalDivideLineX[0], horizontalDivideLineY[5] + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(mADLoanStkResponse.leftDCenter[2] + "", horizontalDivideLineX[0], horizontalDivideLineY[5] + leftTextSize / 2, leftPaint);
                        }
                    } else {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(mADLoanStkResponse.leftCCenter[3] + "", horizontalDivideLineX[0], horizontalDivideLineY[5] + leftTextSize / 2, leftPaint);
                                } else {
                                    canvas.drawText(RIGHT_PERCENT[2], horizontalDivideLineX[0], horizontalDivideLineY[5], leftPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.leftIndexCCenter[3] + "", horizontalDivideLineX[0], horizontalDivideLineY[5] + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(mADLoanStkResponse.leftDCenter[3] + "", horizontalDivideLineX[0], horizontalDivideLineY[5] + leftTextSize / 2, leftPaint);
                        }
                    }
                } else {
                    // With no response the centre row shows "0" rather than "-". It is the only
                    // left-edge row that does so.
                    canvas.drawText(0 + "", horizontalDivideLineX[0], horizontalDivideLineY[5] + leftTextSize / 2, leftPaint);
                }
            } else if (i == 4) {
                if (mADLoanStkResponse != null) {
                    setLeftTextColor(functionID, i, leftPaint);
                    if (period == PERIOD[0]) {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    // Zero again prints as "-" for the stock full-screen value.
                                    canvas.drawText(mADLoanStkResponse.leftCSecondLow[0] == 0.0 ? "-" : mADLoanStkResponse.leftCSecondLow[0] + "", horizontalDivideLineX[0], horizontalDivideLineY[7] + leftTextSize / 2, leftPaint);
                                } else {
                                    // As in rows 2 and 3, the label's baseline is drawn on the
                                    // divide line itself.
                                    canvas.drawText(RIGHT_PERCENT[3], horizontalDivideLineX[0], horizontalDivideLineY[7], leftPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.leftIndexCSecondLow[0] == 0.0 ? "-" : mADLoanStkResponse.leftIndexCSecondLow[0] + "", horizontalDivideLineX[0], horizontalDivideLineY[7] + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            // leftDSecondLow is printed as-is, including zeros.
                            canvas.drawText(mADLoanStkResponse.leftDSecondLow[0] + "", horizontalDivideLineX[0], horizontalDivideLineY[7] + leftTextSize / 2, leftPaint);
                        }
                    } else if (period == PERIOD[1]) {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(mADLoanStkResponse.leftCSecondLow[1] == 0.0 ? "-" : mADLoanStkResponse.leftCSecondLow[1] + "", horizontalDivideLineX[0], horizontalDivideLineY[7] + leftTextSize / 2, leftPaint);
                                } else {
                                    canvas.drawText(RIGHT_PERCENT[3], horizontalDivideLineX[0], horizontalDivideLineY[7], leftPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.leftIndexCSecondLow[1] == 0.0 ? "-" : mADLoanStkResponse.leftIndexCSecondLow[1] + "", horizontalDivideLineX[0], horizontalDivideLineY[7] + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(mADLoanStkResponse.leftDSecondLow[1] + "", horizontalDivideLineX[0], horizontalDivideLineY[7] + leftTextSize / 2, leftPaint);
                        }
                    } else if (period == PERIOD[2]) {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(mADLoanStkResponse.leftCSecondLow[2] == 0.0 ? "-" : mADLoanStkResponse.leftCSecondLow[2] + "", horizontalDivideLineX[0], horizontalDivideLineY[7] + leftTextSize / 2, leftPaint);
                                } else {
                                    canvas.drawText(RIGHT_PERCENT[3], horizontalDivideLineX[0], horizontalDivideLineY[7], leftPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.leftIndexCSecondLow[2] == 0.0 ? "-" : mADLoanStkResponse.leftIndexCSecondLow[2] + "", horizontalDivideLineX[0], horizontalDivideLineY[7] + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(mADLoanStkResponse.leftDSecondLow[2] + "", horizontalDivideLineX[0], horizontalDivideLineY[7] + leftTextSize / 2, leftPaint);
                        }
                    } else {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(mADLoanStkResponse.leftCSecondLow[3] == 0.0 ? "-" : mADLoanStkResponse.leftCSecondLow[3] + "", horizontalDivideLineX[0], horizontalDivideLineY[7] + leftTextSize / 2, leftPaint);
                                } else {
                                    canvas.drawText(RIGHT_PERCENT[3], horizontalDivideLineX[0], horizontalDivideLineY[7], leftPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.leftIndexCSecondLow[3] == 0.0 ? "-" : mADLoanStkResponse.leftIndexCSecondLow[3] + "", horizontalDivideLineX[0], horizontalDivideLineY[7] + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(mADLoanStkResponse.leftDSecondLow[3] + "", horizontalDivideLineX[0], horizontalDivideLineY[7] + leftTextSize / 2, leftPaint);
                        }
                    }
                } else {
                    canvas.drawText("-", horizontalDivideLineX[0], horizontalDivideLineY[7] + leftTextSize / 2, leftPaint);
                }
            } else if (i == 5) {
                if (mADLoanStkResponse != null) {
                    setLeftTextColor(functionID, i, leftPaint);
                    if (period == PERIOD[0]) {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    // Stock full-screen view: leftCFirstLow for the slot, with
                                    // zero shown as "-".
                                    canvas.drawText(mADLoanStkResponse.leftCFirstLow[0] == 0.0 ? "-" : mADLoanStkResponse.leftCFirstLow[0] + "", horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, leftPaint);
                                } else {
                                    canvas.drawText(RIGHT_PERCENT[4], horizontalDivideLineX[0], (horizontalDivideLineY[9] + horizontalDivideLineY[8]) / 2 + leftTextSize / 2, leftPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.leftIndexCFirstLow[0] == 0.0 ? "-" : mADLoanStkResponse.leftIndexCFirstLow[0] + "", horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(mADLoanStkResponse.leftDFirstLow[0] + "", horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, leftPaint);
                        }
                    } else if (period == PERIOD[1]) {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(mADLoanStkResponse.leftCFirstLow[1] == 0.0 ? "-" : mADLoanStkResponse.leftCFirstLow[1] + "", horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, leftPaint);
                                } else {
                                    canvas.drawText(RIGHT_PERCENT[4], horizontalDivideLineX[0], (horizontalDivideLineY[9] + horizontalDivideLineY[8]) / 2 + leftTextSize / 2, leftPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.leftIndexCFirstLow[1] == 0.0 ? "-" : mADLoanStkResponse.leftIndexCFirstLow[1] + "", horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(mADLoanStkResponse.leftDFirstLow[1] + "", horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, leftPaint);
                        }
                    } else if (period == PERIOD[2]) {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(mADLoanStkResponse.leftCFirstLow[2] == 0.0 ? "-" : mADLoanStkResponse.leftCFirstLow[2] + "", horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, leftPaint);
                                } else {
                                    canvas.drawText(RIGHT_PERCENT[4], horizontalDivideLineX[0], (horizontalDivideLineY[9] + horizontalDivideLineY[8]) / 2 + leftTextSize / 2, leftPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.leftIndexCFirstLow[2] == 0.0 ? "-" : mADLoanStkResponse.leftIndexCFirstLow[2] + "", horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(mADLoanStkResponse.leftDFirstLow[2] + "", horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, leftPaint);
                        }
                    } else {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(mADLoanStkResponse.leftCFirstLow[3] == 0.0 ? "-" : mADLoanStkResponse.leftCFirstLow[3] + "", horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, leftPaint);
                                } else {
                                    canvas.drawText(RIGHT_PERCENT[4], horizontalDivideLineX[0], (horizontalDivideLineY[9] + horizontalDivideLineY[8]) / 2 + leftTextSize / 2, leftPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.leftIndexCFirstLow[3] == 0.0 ? "-" : mADLoanStkResponse.leftIndexCFirstLow[3] + "", horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, leftPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(mADLoanStkResponse.leftDFirstLow[3] + "", horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, leftPaint);
                        }
                    }
                } else {
                    canvas.drawText("-", horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, leftPaint);
                }
            } else if (mADLoanStkResponse != null && leftBottomText != null) {
                // For non-stock data, and for stock data in full screen, the bottom text keeps the
                // reset paint. Only the normal-mode stock view recolours it, through
                // setLeftTextColor with row index 6.
                if (!mADLoanStkResponse.isStock) {
                    canvas.drawText(leftBottomText, horizontalDivideLineX[0], (horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + leftTextSize / 2, leftPaint);
                } else {
                    if (isFullScreen) {
                        canvas.drawText(leftBottomText, horizontalDivideLineX[0], (horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + leftTextSize / 2, leftPaint);
                    } else {
                        setLeftTextColor(functionID, i, leftPaint);
                        canvas.drawText(leftBottomText, horizontalDivideLineX[0], (horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + leftTextSize / 2, leftPaint);
                    }
                }
            } else {
                canvas.drawText("-", horizontalDivideLineX[0], (horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + leftTextSize / 2, leftPaint);
            }
        }
    }

    /**
     * Draws the right-edge labels for the same seven rows at X = horizontalDivideLineX[0] + width
     * - marginRight. It uses the same Y slots as the left edge and also offsets by leftTextSize.
     * In rows 1 to 5, stock data under FUNCTION_ID[2] shows RIGHT_PERCENT labels in full screen
     * and formatted prices otherwise, which is the mirror of the left edge. Under FUNCTION_ID[3]
     * it shows formatted prices, and non-stock data under FUNCTION_ID[2] shows rightIndexC values
     * as raw text.
     */
    @Override
    public void onDrawRightHorizentalText(Canvas canvas) {
        for (int i = 0; i < 7; i++) {
            // Unlike the left edge, colour is applied to every row right after the reset.
            // Placeholders and the top and bottom text are therefore coloured here too.
            resetRightPaint();
            setRightTextColor(functionID, i, rightPaint);
            if (i == 0) {
                if (rightTopText == null) {
                    canvas.drawText("-", horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[0] + horizontalDivideLineY[1]) / 2 + leftTextSize / 2, rightPaint);
                } else {
                    setRightTextColor(functionID, i, rightPaint);

                    canvas.drawText(rightTopText, horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[0] + horizontalDivideLineY[1]) / 2 + leftTextSize / 2, rightPaint);
                }
            } else if (i == 1) {
                // With a response, rows 1 to 5 choose slot 0 to 3 by period exactly as the left
                // edge does. With none, rows 1, 2, 4 and 5 show "-" and row 3 shows "0".
                if (mADLoanStkResponse != null) {
                    if (period == PERIOD[0]) {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    // The full-screen stock view puts the RIGHT_PERCENT label on
                                    // this edge, while the left edge shows the leftC figure for
                                    // the same row.
                                    canvas.drawText(RIGHT_PERCENT[0], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, rightPaint);
                                } else {
                                    // Outside full screen, the row's price is formatted by
                                    // AfterMarketUtility.formatPrice with the activity field.
                                    // Index values are instead turned into text by concatenation.
                                    canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightFirstHigh[0]), horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, rightPaint);
                                }
                            } else {
                                // Non-stock rows print rightIndexC values by plain concatenation.
                                // Unlike the left edge, they do not replace 0.0 with "-".
                                canvas.drawText(mADLoanStkResponse.rightIndexCFirstHigh[0] + "", horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, rightPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            // FUNCTION_ID[3] prints the same rightFirstHigh prices that the normal
                            // stock view under FUNCTION_ID[2] shows, so both functions share one
                            // right-hand price scale.
                            canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightFirstHigh[0]), horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, rightPaint);
                        }
                    } else if (period == PERIOD[1]) {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(RIGHT_PERCENT[0], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, rightPaint);
                                } else {
                                    canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightFirstHigh[1]), horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, rightPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.rightIndexCFirstHigh[1] + "", horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, rightPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightFirstHigh[1]), horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, rightPaint);
                        }
                    } else if (period == PERIOD[2]) {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(RIGHT_PERCENT[0], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, rightPaint);
                                } else {
                                    canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightFirstHigh[2]), horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, rightPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.rightIndexCFirstHigh[2] + "", horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, rightPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightFirstHigh[2]), horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, rightPaint);
                        }
                    } else {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(RIGHT_PERCENT[0], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, rightPaint);
                                } else {
                                    canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightFirstHigh[3]), horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, rightPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.rightIndexCFirstHigh[3] + "", horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, rightPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightFirstHigh[3]), horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, rightPaint);
                        }
                    }
                } else {
                    canvas.drawText("-", horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + leftTextSize / 2, rightPaint);
                }
            } else if (i == 2) {
                if (mADLoanStkResponse != null) {
                    if (period == PERIOD[0]) {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(RIGHT_PERCENT[1], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + leftTextSize / 2, rightPaint);
                                } else {
                                    // Row 2 takes rightSecondHigh for the slot, again through
                                    // formatPrice.
                                    canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightSecondHigh[0]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + leftTextSize / 2, rightPaint);
                                }
                            } else {
                                // Index data prints rightIndexCSecondHigh. The price line maps its
                                // points against this same array when isLeft is true.
                                canvas.drawText(mADLoanStkResponse.rightIndexCSecondHigh[0] + "", horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + leftTextSize / 2, rightPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightSecondHigh[0]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + leftTextSize / 2, rightPaint);
                        }
                    } else if (period == PERIOD[1]) {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(RIGHT_PERCENT[1], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + leftTextSize / 2, rightPaint);
                                } else {
                                    canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightSecondHigh[1]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + leftTextSize / 2, rightPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.rightIndexCSecondHigh[1] + "", horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + leftTextSize / 2, rightPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightSecondHigh[1]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + leftTextSize / 2, rightPaint);
                        }
                    } else if (period == PERIOD[2]) {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(RIGHT_PERCENT[1], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + leftTextSize / 2, rightPaint);
                                } else {
                                    canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightSecondHigh[2]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + leftTextSize / 2, rightPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.rightIndexCSecondHigh[2] + "", horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + leftTextSize / 2, rightPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightSecondHigh[2]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + leftTextSize / 2, rightPaint);
                        }
                    } else {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(RIGHT_PERCENT[1], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + leftTextSize / 2, rightPaint);
                                } else {
                                    canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightSecondHigh[3]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + leftTextSize / 2, rightPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.rightIndexCSecondHigh[3] + "", horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + leftTextSize / 2, rightPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightSecondHigh[3]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + leftTextSize / 2, rightPaint);
                        }
                    }
                } else {
                    canvas.drawText("-", horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[3] + leftTextSize / 2, rightPaint);
                }
            } else if (i == 3) {
                if (mADLoanStkResponse != null) {
                    if (period == PERIOD[0]) {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(RIGHT_PERCENT[2], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + leftTextSize / 2, rightPaint);
                                } else {
                                    canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightCenter[0]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + leftTextSize / 2, rightPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.rightIndexCCenter[0] + "", horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + leftTextSize / 2, rightPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightCenter[0]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + leftTextSize / 2, rightPaint);
                        }
                    } else if (period == PERIOD[1]) {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(RIGHT_PERCENT[2], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + leftTextSize / 2, rightPaint);
                                } else {
                                    canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightCenter[1]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + leftTextSize / 2, rightPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.rightIndexCCenter[1] + "", horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + leftTextSize / 2, rightPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightCenter[1]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + leftTextSize / 2, rightPaint);
                        }
                    } else if (period == PERIOD[2]) {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(RIGHT_PERCENT[2], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + leftTextSize / 2, rightPaint);
                                } else {
                                    canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightCenter[2]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + leftTextSize / 2, rightPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.rightIndexCCenter[2] + "", horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + leftTextSize / 2, rightPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightCenter[2]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + leftTextSize / 2, rightPaint);
                        }
                    } else {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(RIGHT_PERCENT[2], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + leftTextSize / 2, rightPaint);
                                } else {
                                    canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightCenter[3]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + leftTextSize / 2, rightPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.rightIndexCCenter[3] + "", horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + leftTextSize / 2, rightPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightCenter[3]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + leftTextSize / 2, rightPaint);
                        }
                    }
                } else {
                    // Matching the left edge, the centre row shows "0" when there is no response.
                    canvas.drawText(0 + "", horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[5] + leftTextSize / 2, rightPaint);
                }
            } else if (i == 4) {
                if (mADLoanStkResponse != null) {
                    if (period == PERIOD[0]) {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(RIGHT_PERCENT[3], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + leftTextSize / 2, rightPaint);
                                } else {
                                    canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightSecondLow[0]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + leftTextSize / 2, rightPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.rightIndexCSecondLow[0] + "", horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + leftTextSize / 2, rightPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightSecondLow[0]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + leftTextSize / 2, rightPaint);
                        }
                    } else if (period == PERIOD[1]) {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(RIGHT_PERCENT[3], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + leftTextSize / 2, rightPaint);
                                } else {
                                    canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightSecondLow[1]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + leftTextSize / 2, rightPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.rightIndexCSecondLow[1] + "", horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + leftTextSize / 2, rightPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightSecondLow[1]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + leftTextSize / 2, rightPaint);
                        }
                    } else if (period == PERIOD[2]) {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(RIGHT_PERCENT[3], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + leftTextSize / 2, rightPaint);
                                } else {
                                    canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightSecondLow[2]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + leftTextSize / 2, rightPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.rightIndexCSecondLow[2] + "", horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + leftTextSize / 2, rightPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightSecondLow[2]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + leftTextSize / 2, rightPaint);
                        }
                    } else {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(RIGHT_PERCENT[3], horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + leftTextSize / 2, rightPaint);
                                } else {
                                    canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightSecondLow[3]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + leftTextSize / 2, rightPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.rightIndexCSecondLow[3] + "", horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + leftTextSize / 2, rightPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightSecondLow[3]), horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + leftTextSize / 2, rightPaint);
                        }
                    }
                } else {
                    canvas.drawText("-", horizontalDivideLineX[0] + width - marginRight, horizontalDivideLineY[7] + leftTextSize / 2, rightPaint);
                }
            } else if (i == 5) {
                if (mADLoanStkResponse != null) {
                    if (period == PERIOD[0]) {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(RIGHT_PERCENT[4], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, rightPaint);
                                } else {
                                    canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightFirstLow[0]), horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, rightPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.rightIndexCFirstLow[0] + "", horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, rightPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightFirstLow[0]), horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, rightPaint);
                        }
                    } else if (period == PERIOD[1]) {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(RIGHT_PERCENT[4], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, rightPaint);
                                } else {
                                    canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightFirstLow[1]), horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, rightPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.rightIndexCFirstLow[1] + "", horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, rightPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightFirstLow[1]), horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, rightPaint);
                        }
                    } else if (period == PERIOD[2]) {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(RIGHT_PERCENT[4], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, rightPaint);
                                } else {
                                    canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightFirstLow[2]), horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, rightPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.rightIndexCFirstLow[2] + "", horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, rightPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightFirstLow[2]), horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, rightPaint);
                        }
                    } else {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (mADLoanStkResponse.isStock) {
                                if (isFullScreen) {
                                    canvas.drawText(RIGHT_PERCENT[4], horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, rightPaint);
                                } else {
                                    canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightFirstLow[3]), horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, rightPaint);
                                }
                            } else {
                                canvas.drawText(mADLoanStkResponse.rightIndexCFirstLow[3] + "", horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, rightPaint);
                            }
                        } else if (functionID.equals(FUNCTION_ID[3])) {
                            canvas.drawText(AfterMarketUtility.formatPrice(activity, mADLoanStkResponse.rightFirstLow[3]), horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, rightPaint);
                        }
                    }
                } else {
                    canvas.drawText("-", horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + leftTextSize / 2, rightPaint);
                }
            } else if (mADLoanStkResponse != null && rightBottomText != null) {
                if (!mADLoanStkResponse.isStock) {
                    // Non-stock data, and stock data in full screen, always show rightBottomText
                    // in the colour set at the top of the loop.
                    canvas.drawText(rightBottomText, horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + leftTextSize / 2, rightPaint);
                } else {
                    if (isFullScreen) {
                        canvas.drawText(rightBottomText, horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + leftTextSize / 2, rightPaint);
                    } else {
                        // In the normal-mode stock view the bottom text appears only for
                        // FUNCTION_ID[1]. Every other functionID draws an empty string, which
                        // leaves the row blank.
                        if (functionID.equals(FUNCTION_ID[1])) {
                            canvas.drawText(rightBottomText, horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + leftTextSize / 2, rightPaint);
                        } else {
                            canvas.drawText("", horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + leftTextSize / 2, rightPaint);
                        }
                    }
                }
            } else {
                canvas.drawText("-", horizontalDivideLineX[0] + width - marginRight, (horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + leftTextSize / 2, rightPaint);
            }
        }
    }

    /**
     * Plots the main line with one point per column. Each point sits at the column's horizontal
     * centre, at a Y found by mapping a parsed value through a scale chosen by period and
     * functionID. The lists and the path are passed to onDrawPricePoint in one call after the
     * loop. Nothing is drawn when the response is null.
     */
    @Override
    public void onDrawPrice(Canvas canvas) {
        if (mADLoanStkResponse != null) {
            // The path and both lists are created on each call and filled only through the mapper
            // calls, so no points from an earlier frame carry over.
            Path pricePath = new Path();
            ArrayList<Float> pricePointX = new ArrayList<>();
            ArrayList<Float> pricePointY = new ArrayList<>();
            // index counts down from verticalBGDivideLineNum while i counts up. Column 0 therefore
            // shows item[verticalBGDivideLineNum] and the last column shows item[0]. Example: with
            // verticalBGDivideLineNum 4 the loop runs five times, pairing columns 0 to 4 with
            // items 4 to 0.
            int index = verticalBGDivideLineNum;
            float centerX = 0;
            float price;
            // Because index equals verticalBGDivideLineNum - i on every pass, the index >= 0 test
            // ends the loop at the same point as the column count. verticalDivideLineX must hold
            // verticalBGDivideLineNum + 2 entries, since centerX reads entry i + 1.
            for (int i = 0; i < (verticalBGDivideLineNum + 1) && index >= 0; i++) {
                // price is reset on each pass, so a failed parse leaves 0 for this column rather
                // than the previous column's value.
                price = 0;
                // Any exception here is caught and the column is plotted with price 0. That
                // includes an item list shorter than the column count, a null field, or text that
                // is not a number. Commas are stripped first, so grouped text such as "1,234.5"
                // parses as 1234.5.
                try {
                    if (mADLoanStkResponse.isStock) {
                        if (functionID.equals(FUNCTION_ID[2])) {
                            if (!isFullScreen) {
                                // Stock items read field f on every branch of this block, whatever
                                // the functionID or screen mode.
                                price = Float.parseFloat(mADLoanStkResponse.item.get(index).f.trim().replaceAll(",", "") + "");
                            } else {
                                price = Float.parseFloat(mADLoanStkResponse.item.get(index).f.trim().replaceAll(",", "") + "");
                            }
                        } else {
                            price = Float.parseFloat(mADLoanStkResponse.item.get(index).f.trim().replaceAll(",", "") + "");
                        }
                    } else {
                        // Non-stock items read field j instead. It goes through the same comma
                        // stripping and the same fallback to 0.
                        price = Float.parseFloat(mADLoanStkResponse.item.get(index).j.trim().replaceAll(",", "") + "");
                    }
                } catch (Exception e) {
                }
                // The point's X is the midpoint of the column's two vertical divide lines.
                // Example: lines at 50 and 90 give 70.
                centerX = (verticalDivideLineX[i] + verticalDivideLineX[i + 1]) / 2;

                // Each period branch passes its slot number 0 to 3 as the first argument. This
                // matches the slot the label methods print, so the line lines up with the scale
                // beside it.
                if (period == PERIOD[0]) {
                    if (functionID.equals(FUNCTION_ID[2])) {
                        if (mADLoanStkResponse.isStock) {
                            // In full-screen stock mode under FUNCTION_ID[2], no mapper is called.
                            // The lists stay empty and onDrawPricePoint receives no points.
                            if (!isFullScreen) {
                                onDrawBrokenLine(0, i, price, pricePointX, pricePointY, centerX, pricePath);
                            }
                        } else {
                            // Index data is mapped onto the rightIndexC scale (isLeft true), the
                            // same values the right edge prints for non-stock data.
                            onDrawIndexCOtherBrokenLine(0, i, pricePointX, pricePointY, price, true, centerX, pricePath);
                        }
                    } else {
                        // Any functionID other than index 2 goes through the parent's
                        // onDrawBrokenLine with the same argument order, whatever the value of
                        // isStock.
                        onDrawBrokenLine(0, i, price, pricePointX, pricePointY, centerX, pricePath);
                    }
                } else if (period == PERIOD[1]) {
                    if (functionID.equals(FUNCTION_ID[2])) {
                        if (mADLoanStkResponse.isStock) {
                            if (!isFullScreen) {
                                onDrawBrokenLine(1, i, price, pricePointX, pricePointY, centerX, pricePath);
                            }
                        } else {

                            onDrawIndexCOtherBrokenLine(1, i, pricePointX, pricePointY, price, true, centerX, pricePath);
                        }
                    } else {
                        onDrawBrokenLine(1, i, price, pricePointX, pricePointY, centerX, pricePath);
                    }
                } else if (period == PERIOD[2]) {
                    if (functionID.equals(FUNCTION_ID[2])) {
                        if (mADLoanStkResponse.isStock) {
                            if (!isFullScreen) {
                                onDrawBrokenLine(2, i, price, pricePointX, pricePointY, centerX, pricePath);
                            }
                        } else {

                            onDrawIndexCOtherBrokenLine(2, i, pricePointX, pricePointY, price, true, centerX, pricePath);
                        }
                    } else {
                        onDrawBrokenLine(2, i, price, pricePointX, pricePointY, centerX, pricePath);
                    }
                } else {
                    // Slot 3 handles every period that equals none of the first three PERIOD
                    // entries.
                    if (functionID.equals(FUNCTION_ID[2])) {
                        if (mADLoanStkResponse.isStock) {
                            if (!isFullScreen) {
                                onDrawBrokenLine(3, i, price, pricePointX, pricePointY, centerX, pricePath);
                            }
                        } else {
                            onDrawIndexCOtherBrokenLine(3, i, pricePointX, pricePointY, price, true, centerX, pricePath);
                        }
                    } else {
                        onDrawBrokenLine(3, i, price, pricePointX, pricePointY, centerX, pricePath);
                    }
                }
                index--;
            }
            // Drawing waits until every column has been mapped, so the whole series is passed on
            // at once.
            onDrawPricePoint(canvas, pricePath, pricePointX, pricePointY);
        }
    }

    /**
     * 繪製其他線條
     */
    @Override
    public void onDrawOtherBrokenLine(Canvas canvas) {
        // Plots the second line, for FUNCTION_ID[2] and FUNCTION_ID[3] only. Other functionIDs and
        // a null response draw nothing. Each branch builds its own lists, joins the points into
        // one path, strokes it with twoOtherLinePaint and then marks each point with
        // twoOtherPointPaint.
        if (mADLoanStkResponse != null) {
            if (functionID.equals(FUNCTION_ID[2])) {
                // Stock data under FUNCTION_ID[2] maps field l onto the RIGHT_PERCENT scale
                // through onDrawCOtherBrokenLine.
                if (mADLoanStkResponse.isStock) {
                    Path otherPath = new Path();
                    // Same countdown as the main line: column i reads item[verticalBGDivideLineNum
                    // - i].
                    int index = verticalBGDivideLineNum;
                    float centerX;
                    float lowPrice = 0;
                    ArrayList<Float> linPointX = new ArrayList<>();
                    ArrayList<Float> linPointY = new ArrayList<>();
                    for (int i = 0; i < (verticalBGDivideLineNum + 1) && index >= 0; i++) {
                        lowPrice = 0;
                        if (mADLoanStkResponse.isStock) {
                            try {
                                // A failed parse or a short item list leaves lowPrice at 0 for
                                // this column. onDrawCOtherBrokenLine then places that 0 on the
                                // RIGHT_PERCENT scale like any other value.
                                lowPrice = Float.parseFloat(mADLoanStkResponse.item.get(index).l.trim().replaceAll(",", "") + "");
                            } catch (Exception e) {
                            }
                        } else {
                            try {
                                lowPrice = Float.parseFloat(mADLoanStkResponse.item.get(index).h.trim().replaceAll(",", "") + "");
                            } catch (Exception e) {
                            }
                        }
                        // This uses the same column centre as the main line, so the two series
                        // share X positions.
                        centerX = (verticalDivideLineX[i] + verticalDivideLineX[i + 1]) / 2;
                        // Period still picks slot 0 to 3, although onDrawCOtherBrokenLine takes
                        // its scale from RIGHT_PERCENT rather than from per-period arrays.
                        if (period == PERIOD[0]) {
                            onDrawCOtherBrokenLine(0, i, linPointX, linPointY, lowPrice, centerX, otherPath);
                        } else if (period == PERIOD[1]) {
                            onDrawCOtherBrokenLine(1, i, linPointX, linPointY, lowPrice, centerX, otherPath);
                        } else if (period == PERIOD[2]) {
                            onDrawCOtherBrokenLine(2, i, linPointX, linPointY, lowPrice, centerX, otherPath);
                        } else {
                            onDrawCOtherBrokenLine(3, i, linPointX, linPointY, lowPrice, centerX, otherPath);
                        }
                        index--;
                    }
                    // The path is built only after the loop. The first point starts a contour with
                    // moveTo and each later point adds a straight segment with lineTo. An empty
                    // list leaves the path empty, so nothing is stroked.
                    int size = linPointX.size();
                    for (int i = 0; i < size; i++) {
                        if (i == 0) {
                            otherPath.moveTo(linPointX.get(i), linPointY.get(i));
                        } else {
                            otherPath.lineTo(linPointX.get(i), linPointY.get(i));
                        }
                    }
                    // The path is stroked before the points, so the point markers are painted over
                    // the line.
                    canvas.drawPath(otherPath, twoOtherLinePaint);
                    for (int i = 0; i < size; i++) {
                        canvas.drawPoint(linPointX.get(i), linPointY.get(i), twoOtherPointPaint);
                    }
                } else {
                    // Non-stock data under FUNCTION_ID[2] plots field i on the leftIndexC scale
                    // (isLeft false). The price line uses the rightIndexC scale for this data.
                    Path otherPath = new Path();
                    int index = verticalBGDivideLineNum;
                    float centerX;
                    ArrayList<Float> linPointX = new ArrayList<>();
                    ArrayList<Float> linPointY = new ArrayList<>();
                    float centerPrice = 0;
                    for (int i = 0; i < (verticalBGDivideLineNum + 1) && index >= 0; i++) {
                        centerPrice = 0;
                        try {
                            // centerPrice falls back to 0 when parsing fails. The mapper then
                            // compares that 0 with the leftIndexC centre like any other value.
                            centerPrice = Float.parseFloat(mADLoanStkResponse.item.get(index).i.trim().replaceAll(",", "") + "");
                        } catch (Exception e) {
                        }
                        try {
                            Float.parseFloat(mADLoanStkResponse.item.get(index).j.trim().replaceAll(",", "") + "");
                        } catch (Exception e) {
                        }
                        // Column centre, computed the same way as in the other branches.
                        centerX = (verticalDivideLineX[i] + verticalDivideLineX[i + 1]) / 2;
                        if (period == PERIOD[0]) {
                            onDrawIndexCOtherBrokenLine(0, i, linPointX, linPointY, centerPrice, false, centerX, otherPath);
                        } else if (period == PERIOD[1]) {
                            onDrawIndexCOtherBrokenLine(1, i, linPointX, linPointY, centerPrice, false, centerX, otherPath);
                        } else if (period == PERIOD[2]) {
                            onDrawIndexCOtherBrokenLine(2, i, linPointX, linPointY, centerPrice, false, centerX, otherPath);
                        } else {
                            onDrawIndexCOtherBrokenLine(3, i, linPointX, linPointY, centerPrice, false, centerX, otherPath);
                        }
                        index--;
                    }
                    // Same moveTo/lineTo path building as the stock branch, then the path is drawn
                    // before the points.
                    int size = linPointX.size();
                    for (int i = 0; i < size; i++) {
                        if (i == 0) {
                            otherPath.moveTo(linPointX.get(i), linPointY.get(i));
                        } else {
                            otherPath.lineTo(linPointX.get(i), linPointY.get(i));
                        }
                    }
                    canvas.drawPath(otherPath, twoOtherLinePaint);
                    for (int i = 0; i < size; i++) {
                        canvas.drawPoint(linPointX.get(i), linPointY.get(i), twoOtherPointPaint);
                    }
                }
            } else if (functionID.equals(FUNCTION_ID[3])) {
                // FUNCTION_ID[3] plots field m for stock data, or field h for index data, against
                // the left D scale.
                Path otherPath = new Path();
                int index = verticalBGDivideLineNum;
                float centerX;
                float MA5Price = 0;
                ArrayList<Float> linPointX = new ArrayList<>();
                ArrayList<Float> linPointY = new ArrayList<>();
                for (int i = 0; i < (verticalBGDivideLineNum + 1) && index >= 0; i++) {
                    MA5Price = 0;
                    if (mADLoanStkResponse.isStock) {
                        try {
                            MA5Price = Float.parseFloat(mADLoanStkResponse.item.get(index).m.trim().replaceAll(",", "").replace("%", "") + "");
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            MA5Price = Float.parseFloat(mADLoanStkResponse.item.get(index).h.trim().replaceAll(",", "").replace("%", "") + "");
                        } catch (Exception e) {
                        }
                    }
                    centerX = (verticalDivideLineX[i] + verticalDivideLineX[i + 1]) / 2;

                    // The period slot selects which leftD scale entries the mapper uses for every
                    // column.
                    if (period == PERIOD[0]) {
                        onDrawDOtherBrokenLine(0, i, linPointX, linPointY, MA5Price, centerX, otherPath);
                    } else if (period == PERIOD[1]) {
                        onDrawDOtherBrokenLine(1, i, linPointX, linPointY, MA5Price, centerX, otherPath);
                    } else if (period == PERIOD[2]) {
                        onDrawDOtherBrokenLine(2, i, linPointX, linPointY, MA5Price, centerX, otherPath);
                    } else {
                        onDrawDOtherBrokenLine(3, i, linPointX, linPointY, MA5Price, centerX, otherPath);
                    }
                    index--;
                }
                // Same path building and drawing order as the FUNCTION_ID[2] branches.
                int size = linPointX.size();
                for (int i = 0; i < size; i++) {
                    if (i == 0) {
                        otherPath.moveTo(linPointX.get(i), linPointY.get(i));
                    } else {
                        otherPath.lineTo(linPointX.get(i), linPointY.get(i));
                    }
                }
                canvas.drawPath(otherPath, twoOtherLinePaint);
                for (int i = 0; i < size; i++) {
                    canvas.drawPoint(linPointX.get(i), linPointY.get(i), twoOtherPointPaint);
                }
            }
        }
    }

    /**
     * Maps a value onto the Y position between the left D scale lines of the given period
     * and adds the point to the lists.
     *
     * @param periodNum index of the period
     * @param i         index of the point
     * @param linPointX x軸陣列
     * @param linPointY y軸陣列
     * @param price     value to place
     * @param centerX   畫點的x座標
     * @param otherPath 其他線條
     */
    private void onDrawDOtherBrokenLine(int periodNum, int i, ArrayList<Float> linPointX, ArrayList<Float> linPointY, float price, float centerX, Path otherPath) {
        float rightCenter = mADLoanStkResponse.leftDCenter[periodNum];
        float rightFirstHigh = mADLoanStkResponse.leftDFirstHigh[periodNum];
        float rightSecondHigh = mADLoanStkResponse.leftDSecondHigh[periodNum];
        float rightFirstLow = mADLoanStkResponse.leftDFirstLow[periodNum];
        float rightSecondLow = mADLoanStkResponse.leftDSecondLow[periodNum];

        // Values strictly above Center use the upper two bands. Everything else, including Center
        // itself, goes to the lower branch.
        if (price > rightCenter) {
            // An exact match with a scale value snaps straight to that value's line without
            // arithmetic.
            if (price == rightFirstHigh) {
                linPointY.add(horizontalDivideLineY[1]);
            } else if (price == rightSecondHigh) {
                linPointY.add(horizontalDivideLineY[3]);
            } else {
                // Strictly below SecondHigh means the value lies in the band between Center and
                // SecondHigh. The two values of a band must differ for the offset to be finite.
                if (price < rightSecondHigh) {
                    float offsetY = (rightSecondHigh - price) / ((rightSecondHigh - rightCenter) / (horizontalDivideLineY[5] - horizontalDivideLineY[3]));
                    // The cast truncates toward zero, so 20.7 becomes 20 and -3.6 becomes -3.
                    offsetY = (int) offsetY;
                    linPointY.add(horizontalDivideLineY[3] + offsetY);
                } else {
                    float offsetY = (rightFirstHigh - price) / ((rightFirstHigh - rightSecondHigh) / (horizontalDivideLineY[3] - horizontalDivideLineY[1]));
                    offsetY = (int) offsetY;
                    linPointY.add(horizontalDivideLineY[1] + offsetY);
                }
            }
            linPointX.add(centerX);
        } else {
            if (price == 0) {
                linPointX.add(centerX);
                linPointY.add(horizontalDivideLineY[5]);
            } else {
                if (price == rightFirstLow) {
                    linPointY.add(horizontalDivideLineY[9]);
                } else if (price == rightSecondLow) {
                    linPointY.add(horizontalDivideLineY[7]);
                } else {
                    if (price > rightFirstLow && price < rightSecondLow) {
                        float offsetY = (rightSecondLow - price) / ((rightSecondLow - rightFirstLow) / (horizontalDivideLineY[9] - horizontalDivideLineY[7]));
                        offsetY = (int) offsetY;
                        linPointY.add(horizontalDivideLineY[7] + offsetY);
                    } else {
                        float offsetY = (rightCenter - price) / ((rightCenter - rightSecondLow) / (horizontalDivideLineY[7] - horizontalDivideLineY[5]));
                        offsetY = (int) offsetY;
                        linPointY.add(horizontalDivideLineY[5] + offsetY);
                    }
                }
            }
            // X is added after Y in this branch as well, so the lists grow in step.
            linPointX.add(centerX);
        }
    }

    /**
     * Maps a value onto the Y position between the index C scale lines of the given period
     * and adds the point to the lists. When isLeft is true the right-side scale is used,
     * otherwise the left-side scale.
     */
    private void onDrawIndexCOtherBrokenLine(int periodNum, int i, ArrayList<Float> linPointX, ArrayList<Float> linPointY, float price, boolean isLeft, float centerX, Path otherPath) {
        // The scale values are copied into locals from either the rightIndexC or the leftIndexC
        // arrays for this slot. After that the band logic matches the D mapper's, except for the
        // centre test.
        float rightCenter;
        float rightFirstHigh;
        float rightSecondHigh;
        float rightFirstLow;
        float rightSecondLow;
        if (isLeft) {
            rightCenter = mADLoanStkResponse.rightIndexCCenter[periodNum];
            rightFirstHigh = mADLoanStkResponse.rightIndexCFirstHigh[periodNum];
            rightSecondHigh = mADLoanStkResponse.rightIndexCSecondHigh[periodNum];
            rightFirstLow = mADLoanStkResponse.rightIndexCFirstLow[periodNum];
            rightSecondLow = mADLoanStkResponse.rightIndexCSecondLow[periodNum];
        } else {
            rightCenter = mADLoanStkResponse.leftIndexCCenter[periodNum];
            rightFirstHigh = mADLoanStkResponse.leftIndexCFirstHigh[periodNum];
            rightSecondHigh = mADLoanStkResponse.leftIndexCSecondHigh[periodNum];
            rightFirstLow = mADLoanStkResponse.leftIndexCFirstLow[periodNum];
            rightSecondLow = mADLoanStkResponse.leftIndexCSecondLow[periodNum];
        }

        if (price > rightCenter) {
            if (price == rightFirstHigh) {
                linPointY.add(horizontalDivideLineY[1]);
            } else if (price == rightSecondHigh) {
                linPointY.add(horizontalDivideLineY[3]);
            } else {
                if (price < rightSecondHigh) {
                    float offsetY = (rightSecondHigh - price) / ((rightSecondHigh - rightCenter) / (horizontalDivideLineY[5] - horizontalDivideLineY[3]));
                    offsetY = (int) offsetY;
                    linPointY.add(horizontalDivideLineY[3] + offsetY);
                } else {
                    float offsetY = (rightFirstHigh - price) / ((rightFirstHigh - rightSecondHigh) / (horizontalDivideLineY[3] - horizontalDivideLineY[1]));
                    offsetY = (int) offsetY;
                    linPointY.add(horizontalDivideLineY[1] + offsetY);
                }
            }
            linPointX.add(centerX);
        } else {
            if (price == rightCenter) {
                linPointX.add(centerX);
                linPointY.add(horizontalDivideLineY[5]);
            } else {
                if (price == rightFirstLow) {
                    linPointY.add(horizontalDivideLineY[9]);
                } else if (price == rightSecondLow) {
                    linPointY.add(horizontalDivideLineY[7]);
                } else {
                    // As in the D mapper, values below FirstLow fall through to the Center-band
                    // formula.
                    if (price > rightFirstLow && price < rightSecondLow) {
                        float offsetY = (rightSecondLow - price) / ((rightSecondLow - rightFirstLow) / (horizontalDivideLineY[9] - horizontalDivideLineY[7]));
                        offsetY = (int) offsetY;
                        linPointY.add(horizontalDivideLineY[7] + offsetY);
                    } else {
                        float offsetY = (rightCenter - price) / ((rightCenter - rightSecondLow) / (horizontalDivideLineY[7] - horizontalDivideLineY[5]));
                        offsetY = (int) offsetY;
                        linPointY.add(horizontalDivideLineY[5] + offsetY);
                    }
                }
            }
            linPointX.add(centerX);
        }
    }

    /**
     * Maps a value onto the Y position between the RIGHT_PERCENT scale lines
     * and adds the point to the lists.
     */
    private void onDrawCOtherBrokenLine(int periodNum, int i, ArrayList<Float> linPointX, ArrayList<Float> linPointY, float price, float centerX, Path otherPath) {
        // The scale here comes from RIGHT_PERCENT rather than from the response, so it is the same
        // for every period slot and every column. Each of the five entries must parse as a float.
        // Otherwise NumberFormatException reaches onDrawOtherBrokenLine, which makes this call
        // outside its try blocks.
        float rightCenter;
        float rightFirstHigh;
        float rightSecondHigh;
        float rightFirstLow;
        float rightSecondLow;
            // RIGHT_PERCENT entries 2, 0, 1, 4 and 3 become Center, FirstHigh, SecondHigh,
            // FirstLow and SecondLow. This matches the label rows, where entry 0 is at the top and
            // entry 4 at the bottom.
            rightCenter = Float.parseFloat(RIGHT_PERCENT[2]);
            rightFirstHigh = Float.parseFloat(RIGHT_PERCENT[0]);
            rightSecondHigh = Float.parseFloat(RIGHT_PERCENT[1]);
            rightFirstLow = Float.parseFloat(RIGHT_PERCENT[4]);
            rightSecondLow = Float.parseFloat(RIGHT_PERCENT[3]);

        if (price > rightCenter) {
            if (price == rightFirstHigh) {
                linPointY.add(horizontalDivideLineY[1]);
            } else if (price == rightSecondHigh) {
                linPointY.add(horizontalDivideLineY[3]);
            } else {
                if (price < rightSecondHigh) {
                    float offsetY = (rightSecondHigh - price) / ((rightSecondHigh - rightCenter) / (horizontalDivideLineY[5] - horizontalDivideLineY[3]));
                    offsetY = (int) offsetY;
                    linPointY.add(horizontalDivideLineY[3] + offsetY);
                } else {
                    float offsetY = (rightFirstHigh - price) / ((rightFirstHigh - rightSecondHigh) / (horizontalDivideLineY[3] - horizontalDivideLineY[1]));
                    offsetY = (int) offsetY;
                    linPointY.add(horizontalDivideLineY[1] + offsetY);
                }
            }
            linPointX.add(centerX);
        } else {
            if (price == rightCenter) {
                linPointX.add(centerX);
                linPointY.add(horizontalDivideLineY[5]);
            } else {
                if (price == rightFirstLow) {
                    linPointY.add(horizontalDivideLineY[9]);
                } else if (price == rightSecondLow) {
                    linPointY.add(horizontalDivideLineY[7]);
                } else {
                    if (price > rightFirstLow && price < rightSecondLow) {
                        float offsetY = (rightSecondLow - price) / ((rightSecondLow - rightFirstLow) / (horizontalDivideLineY[9] - horizontalDivideLineY[7]));
                        offsetY = (int) offsetY;
                        linPointY.add(horizontalDivideLineY[7] + offsetY);
                    } else {
                        float offsetY = (rightCenter - price) / ((rightCenter - rightSecondLow) / (horizontalDivideLineY[7] - horizontalDivideLineY[5]));
                        offsetY = (int) offsetY;
                        linPointY.add(horizontalDivideLineY[5] + offsetY);
                    }
                }
            }
            linPointX.add(centerX);
        }
    }

    /**
     * The vertical data hook is overridden with an empty body and does not call super, so the
     * parent's version of this step does not run for this view.
     */
    @Override
    public void onDrawVerticalData(Canvas canvas) {
    }
}
