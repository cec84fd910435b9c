/*
 * Draws a two-axis chart for one ADCorpObject inside a custom View. The chart has a row of
 * background columns, up to one bar per column scaled from an integer parsed from item.e against
 * the object's left* reference values, and a polyline of a float parsed from item.f scaled against
 * its right* values. Callers pass data in with setContentData, or change only the span with
 * setPeriod; both run on the UI thread, store the object and period, resize the column-edge arrays
 * to period + 1 columns, and request a redraw. onLayout caches the view size; onDraw then rebuilds
 * the row lines and column edges as shared fields that onDrawVerticalData, onDrawDate and
 * onDrawBrokenLine read. The period picks one of four slots (20, 60, 120, anything else) in every
 * reference array, and most paint setters reset their paint, reapply stored values and request a
 * redraw.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.drateto.variable.object.ADCorpObject;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.AfterMarketUtility;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.UICalculator;

import java.util.ArrayList;

public class AfterMarketLegalDiagram extends View {

    private final boolean DEBUG = false;

    private final boolean ON_HORIZONTAL_LINE = false;
    private final boolean ON_VERTICAL_LINE = false;

    private final String TAG = "AfterMarketLegalDiagram";

    private final int IN_OUT = 0;
    private final int HOLD = 1;

    private final int DEFAULT_DATA_HEIGHT = 1;

    private final int DEFAULT_HORIZONTAL_LINE_NUMBER = 9;
    private final int DEFAULT_HORIZONTAL_LINE_WIDTH = 1;
    private final int DEFAULT_HORIZONTAL_LINE_COLOR = Color.DKGRAY;


    private final int DEFAULT_LEFT_TEXT_COLOR = Color.WHITE;
    private final int DEFAULT_LEFT_TEXT_SIZE = 10;

    private final int DEFAULT_RIGHT_TEXT_COLOR = 0xff8f690a;
    private final int DEFAULT_RIGHT_TEXT_SIZE = 10;



    private final int DEFAULT_VERTICAL_BG_DIVIDE_LINE_NUMBER = 19;
    private final int DEFAULT_VERTICAL_BG_DIVIDE_LINE_WIDTH = 2;
    private final int DEFAULT_VERTICAL_BG_DIVIDE_LINE_COLOR = Color.DKGRAY;

    private final int DEFAULT_VERTICAL_DATA_LINE_NUMBER = 10;
    private final int DEFAULT_VERTICAL_DATA_LINE_WIDTH = 10;
    private final int DEFAULT_VERTICAL_DATA_LINE_COLOR = 0xff009e99;

    private final int DEFAULT_PRICE_LINE_WIDTH = 1;
    private final int DEFAULT_PRICE_LINE_COLOR = 0xffcf9608;

    private final int DEFAULT_WI_PRICE_LINE_WIDTH = 1;
    private final int DEFAULT_WI_PRICE_LINE_COLOR = 0xffff0000;

    private final int DEFAULT_TO_PRICE_LINE_WIDTH = 1;
    private final int DEFAULT_TO_PRICE_LINE_COLOR = 0xff00ff00;

    private final int DEFAULT_JI_PRICE_LINE_WIDTH = 1;
    private final int DEFAULT_JI_PRICE_LINE_COLOR = 0xffa63f1b;

    private final int DEFAULT_BOTTOM_DATE_COLOR = Color.DKGRAY;
    private final int DEFAULT_BOTTOM_DATE_TEXT_SIZE = 10;

    private final int DEFAULT_TOP_BOTTOM_MARGIN = 5;

    /**
     * Read from the skin when each instance is constructed and copied into dataBGColor, so the
     * view keeps that colour unless setDataBGColor replaces it.
     */
    private final int DEFAULT_VERTICAL_DATA_BG_COLOR = SkinUtility.getColor(SkinKey.A15);

    private Activity activity;

    private Paint horizontalLinePaint;
    private int horizontalLineNum;
    private int horizontalLineWidth;
    private int horizontalLineColor;
    /**
     * Every X entry is set to dataScreenL in onDraw, the x at which the right-aligned left-axis
     * labels end.
     */
    private float[] horizontalDivideLineX;
    /**
     * Row-line y values rebuilt on each onDraw, with entry i the i-th line from the top. The
     * drawing code reads fixed indices 1, 3, 5, 7, 9 and 10, so the array needs at least 11
     * entries, which means horizontalLineNum of 9 or more.
     */
    private float[] horizontalDivideLineY;


    private Paint leftPaint;
    private int leftTextColor;
    private int leftTextSize;
    private String leftTopText;
    private String leftBottomText;

    private Paint rightPaint;
    private int rightTextColor;
    private int rightTextSize;
    private String rightTopText;
    private String rightBottomText;


    private Paint verticalBGDivideLinePaint;
    private int verticalBGDivideLineNum;
    private int verticalBGDivideLineWidth;
    private int verticalBGDivideLineColor;
    /**
     * Column left edges, rebuilt on each onDraw. Entry count + 1 is the right edge of column
     * count, which the polyline's x midpoint depends on. Every Y entry holds the same bottom of
     * the background area.
     */
    private float[] verticalDivideLineX;
    private float[] verticalDivideLineY;


    private Paint verticalDataLinePaint;
    private int verticalDataLineNum;
    private int verticalDataLineWidth;
    private int verticalDataLineColor;

    // Price
    private Paint priceLinePaint;
    private int priceLineWidth;
    private int priceLineColor;

    private Paint pricePointPaint;
    private boolean hasPricePoint;

    // Wi
    private Paint wiLinePaint;
    private int wiLineWidth;
    private int wiLineColor;

    private Paint wiPointPaint;

    // To
    private Paint toLinePaint;
    private int toLineWidth;
    private int toLineColor;

    private Paint toPointPaint;

    // Ji
    private Paint jiLinePaint;
    private int jiLineWidth;
    private int jiLineColor;

    private Paint jiPointPaint;

    private int bottomDateColor;
    private int bottomDateTextSize;
    private Paint bottomDatePaint;

    private int topBottomMargin;

    private int dataBGColor;
    private Paint dataBGPaint;

    private int width;
    private int height;

    private int[] periodArray;
    /**
     * Besides choosing the reference slot, setPeriod also makes this value the divider count, and
     * onDrawDate derives its label spacing from period / 20.
     */
    private int period;



    private int leftFirstHigh = 0;
    private int leftSecondHigh = 0;
    private int leftFirstLow = 0;
    private int leftSecondLow = 0;

    private int rightFirstHigh = 0;
    private int rightSecondHigh = 0;
    private int rightFirstLow = 0;
    private int rightSecondLow = 0;

    private int tabIndex = IN_OUT;
    /**
     * When null, onDraw draws only the background columns and placeholder labels ("-" or "0"),
     * with no bars and no line.
     */
    private ADCorpObject mADCorpObject;
    /**
     * Polyline vertices in column order, rebuilt on each draw by onDrawBrokenLine and read right
     * after to build the path and the optional dots. Each branch of onDrawBrokenLine adds one
     * entry to each list, so the two lists keep the same length.
     */
    private ArrayList<Float> pricePointX;
    private ArrayList<Float> pricePointY;

    public AfterMarketLegalDiagram(Context context) {
        this(context, null);
    }

    public AfterMarketLegalDiagram(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AfterMarketLegalDiagram(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The cast requires an Activity context; any other Context throws ClassCastException here.
        // activity is later used for scaling, price formatting and runOnUiThread.
        activity = (Activity) context;
        init();
    }

    private void init() {
        horizontalLinePaint = new Paint();
        resetHorizontalLinePaint();
        horizontalLineNum = DEFAULT_HORIZONTAL_LINE_NUMBER;
        horizontalLineWidth = DEFAULT_HORIZONTAL_LINE_WIDTH;
        horizontalLinePaint.setStrokeWidth(horizontalLineWidth);
        horizontalLineColor = DEFAULT_HORIZONTAL_LINE_COLOR;
        horizontalLinePaint.setColor(horizontalLineColor);

        leftPaint = new Paint();
        resetLeftPaint();
        leftTextColor = DEFAULT_LEFT_TEXT_COLOR;
        // The text size constant goes through UICalculator.getRatioWidth rather than being used
        // directly, as do the line widths, the point size and the margin below.
        leftTextSize = UICalculator.getRatioWidth(activity, DEFAULT_LEFT_TEXT_SIZE);
        leftPaint.setColor(leftTextColor);
        leftPaint.setTextSize(leftTextSize);

        rightPaint = new Paint();
        resetRightPaint();
        rightTextColor = DEFAULT_RIGHT_TEXT_COLOR;
        rightTextSize = UICalculator.getRatioWidth(activity, DEFAULT_RIGHT_TEXT_SIZE);
        rightPaint.setColor(rightTextColor);
        rightPaint.setTextSize(rightTextSize);

        verticalBGDivideLinePaint = new Paint();
        resetVerticalBGDivideLinePaint();
        verticalBGDivideLineNum = DEFAULT_VERTICAL_BG_DIVIDE_LINE_NUMBER;
        verticalBGDivideLineWidth = DEFAULT_VERTICAL_BG_DIVIDE_LINE_WIDTH;
        verticalBGDivideLinePaint.setStrokeWidth(verticalBGDivideLineWidth);
        verticalBGDivideLineColor = DEFAULT_VERTICAL_BG_DIVIDE_LINE_COLOR;
        verticalBGDivideLinePaint.setColor(verticalBGDivideLineColor);

        verticalDataLinePaint = new Paint();
        resetVerticalDataLinePaint();
        verticalDataLineColor = DEFAULT_VERTICAL_DATA_LINE_COLOR;
        verticalDataLinePaint.setColor(verticalDataLineColor);

        priceLinePaint = new Paint();
        restPriceLinePaint();
        priceLineWidth = UICalculator.getRatioWidth(activity, DEFAULT_PRICE_LINE_WIDTH);
        priceLinePaint.setStrokeWidth(priceLineWidth);
        priceLineColor = DEFAULT_PRICE_LINE_COLOR;
        priceLinePaint.setColor(priceLineColor);
        priceLinePaint.setStyle(Paint.Style.STROKE);

        // drawPoint uses this paint's stroke width as the dot size, so the scaled width of 2 sets
        // how large the optional price dots are.
        pricePointPaint = new Paint();
        pricePointPaint.setAntiAlias(true);
        pricePointPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 2));
        pricePointPaint.setColor(priceLineColor);
        pricePointPaint.setStyle(Paint.Style.FILL);

        wiLinePaint = new Paint();
        restWiPriceLinePaint();
        wiLineWidth = UICalculator.getRatioWidth(activity, DEFAULT_WI_PRICE_LINE_WIDTH);
        wiLinePaint.setStrokeWidth(wiLineWidth);
        wiLineColor = DEFAULT_WI_PRICE_LINE_COLOR;
        wiLinePaint.setColor(wiLineColor);
        wiLinePaint.setStyle(Paint.Style.STROKE);

        wiPointPaint = new Paint();
        wiPointPaint.setAntiAlias(true);
        wiPointPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 2));
        wiPointPaint.setColor(priceLineColor);
        wiPointPaint.setStyle(Paint.Style.FILL);

        toLinePaint = new Paint();
        restToPriceLinePaint();
        toLineWidth = UICalculator.getRatioWidth(activity, DEFAULT_TO_PRICE_LINE_WIDTH);
        toLinePaint.setStrokeWidth(toLineWidth);
        toLineColor = DEFAULT_TO_PRICE_LINE_COLOR;
        toLinePaint.setColor(toLineColor);
        toLinePaint.setStyle(Paint.Style.STROKE);

        toPointPaint = new Paint();
        toPointPaint.setAntiAlias(true);
        toPointPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 2));
        toPointPaint.setColor(priceLineColor);
        toPointPaint.setStyle(Paint.Style.FILL);

        jiLinePaint = new Paint();
        restJiPriceLinePaint();
        jiLineWidth = UICalculator.getRatioWidth(activity, DEFAULT_JI_PRICE_LINE_WIDTH);
        jiLinePaint.setStrokeWidth(jiLineWidth);
        jiLineColor = DEFAULT_JI_PRICE_LINE_COLOR;
        jiLinePaint.setColor(jiLineColor);
        jiLinePaint.setStyle(Paint.Style.STROKE);

        jiPointPaint = new Paint();
        jiPointPaint.setAntiAlias(true);
        jiPointPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 2));
        jiPointPaint.setColor(priceLineColor);
        jiPointPaint.setStyle(Paint.Style.FILL);

        topBottomMargin = UICalculator.getRatioWidth(activity, DEFAULT_TOP_BOTTOM_MARGIN);

        dataBGColor = DEFAULT_VERTICAL_DATA_BG_COLOR;
        dataBGPaint = new Paint();
        resetDataBGPaint();
        dataBGPaint.setColor(dataBGColor);

        bottomDateColor = DEFAULT_BOTTOM_DATE_COLOR;
        bottomDateTextSize = UICalculator.getRatioWidth(activity, DEFAULT_BOTTOM_DATE_TEXT_SIZE);
        bottomDatePaint = new Paint();
        resetDatePaint();
        bottomDatePaint.setColor(bottomDateColor);
        bottomDatePaint.setTextSize(bottomDateTextSize);

        horizontalDivideLineX = new float[horizontalLineNum + 2];
        horizontalDivideLineY = new float[horizontalLineNum + 2];


        verticalDivideLineX = new float[verticalBGDivideLineNum + 2];
        verticalDivideLineY = new float[verticalBGDivideLineNum + 2];

        // Until setPeriod runs, period is 20 but verticalBGDivideLineNum is still 19, so the first
        // draws show 20 columns; after setPeriod(20) there are 21.
        period = 20;

        leftFirstHigh = 0;
        leftSecondHigh = 0;
        leftFirstLow = 0;
        leftSecondLow = 0;

        rightFirstHigh = 0;
        rightSecondHigh = 0;
        rightFirstLow = 0;
        rightSecondLow = 0;

        tabIndex = IN_OUT;

        isFirst = true;

        // Turns the bars on; onDrawVerticalData checks this flag first.
        hasVol = true;
        hasPricePoint = false;

        leftTopText = null;
        leftBottomText = null;

        rightTopText = null;;
        rightBottomText = null;
    }

    /**
     * The four recognised spans. Lookups compare period with the first three and send any other
     * value to slot 3, so each reference array needs at least four entries; onDrawDate uses
     * PERIOD[0] as the unit for label spacing.
     */
    public static final int [] PERIOD = {20, 60, 120, 240};

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // The left and right label gutters are four text sizes wide. dataScreenT is used only to
        // keep margin + one text size of space below the columns for the date row.
        int dataScreenL = leftTextSize * 4;
        int dataScreenR = rightTextSize * 4 ;
        int dataScreenT = topBottomMargin + leftTextSize;
        // Integer division drops any remainder at the right. Example: width 1080 with both text
        // sizes 30 gives gutters of 120, which leaves 840, and with 20 dividers dataWidth = 840 /
        // 21 = 40.
        int dataWidth = (width - dataScreenL - dataScreenR)/(verticalBGDivideLineNum + 1);

        // One filled rectangle per column, each cut short by verticalBGDivideLineWidth so the
        // uncovered strip between neighbours shows as a divider. The bottom edge leaves 2 * margin
        // + leftTextSize of space at the foot of the view.
        for (int i = 0; i < verticalBGDivideLineNum + 1; i++) {
            canvas.drawRect(
                    dataWidth * i + dataScreenL
                    , topBottomMargin
                    , dataWidth * i + dataScreenL + dataWidth - verticalBGDivideLineWidth
                    , height - (topBottomMargin + dataScreenT), dataBGPaint);
        }


        // Example: height 500, margin 15 and text size 30 give (500 - 60) / 10 = 44, so Y[i] = 44
        // * i + 15: Y[1] = 59, Y[5] = 235, Y[9] = 411 and Y[10] = 455.
        int dataHeight = (height - (topBottomMargin + dataScreenT))/(horizontalLineNum + 1);
        for (int i = 0; i < horizontalLineNum + 2; i++) {
            horizontalDivideLineX[i] = dataScreenL;
            horizontalDivideLineY[i] = dataHeight * i + topBottomMargin;
        }

        // left
        for (int i = 0; i < 7; i++) {
            // text starts as the "-" placeholder that the high and low rows fall back to when
            // their value is 0.
            String text = "-";
            if (i == 0) { // 1 top
                if (leftTopText == null) {
                    canvas.drawText(text, horizontalDivideLineX[0], (horizontalDivideLineY[0] + horizontalDivideLineY[1]) / 2 + (leftTextSize / 2), leftPaint);
                } else {
                    canvas.drawText(leftTopText, horizontalDivideLineX[0], (horizontalDivideLineY[0] + horizontalDivideLineY[1]) / 2 + (leftTextSize / 2), leftPaint);
                }
            } else if (i == 1) { // 2
                // Slot by period: 20 gives 0, 60 gives 1, 120 gives 2 and any other value gives 3,
                // the same mapping every lookup below uses.
                if (mADCorpObject != null) {
                    if (period == PERIOD[0]) {
                        text = (mADCorpObject.leftFirstHigh[0] != 0) ? "" + mADCorpObject.leftFirstHigh[0] : text;
                        canvas.drawText(text, horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + (leftTextSize / 2), leftPaint);
                    } else if (period == PERIOD[1]) {
                        text = (mADCorpObject.leftFirstHigh[1] != 0) ? "" + mADCorpObject.leftFirstHigh[1] : text;
                        canvas.drawText(text, horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + (leftTextSize / 2), leftPaint);
                    } else if (period == PERIOD[2]) {
                        text = (mADCorpObject.leftFirstHigh[2] != 0) ? "" + mADCorpObject.leftFirstHigh[2] : text;
                        canvas.drawText(text, horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + (leftTextSize / 2), leftPaint);
                    } else {
                        text = (mADCorpObject.leftFirstHigh[3] != 0) ? "" + mADCorpObject.leftFirstHigh[3] : text;
                        canvas.drawText(text, horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + (leftTextSize / 2), leftPaint);
                    }
                } else {
                    canvas.drawText(text, horizontalDivideLineX[0], (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + (leftTextSize / 2), leftPaint);
                }
            } else if (i == 2) { // 3
                if (mADCorpObject != null) {
                    if (period == PERIOD[0]) {
                        text = (mADCorpObject.leftSecondHigh[0] != 0) ? "" + mADCorpObject.leftSecondHigh[0] : text;
                        canvas.drawText(text, horizontalDivideLineX[0], horizontalDivideLineY[3] + (leftTextSize / 2), leftPaint);
                    } else if (period == PERIOD[1]) {
                        text = (mADCorpObject.leftSecondHigh[1] != 0) ? "" + mADCorpObject.leftSecondHigh[1] : text;
                        canvas.drawText(text, horizontalDivideLineX[0], horizontalDivideLineY[3] + (leftTextSize / 2), leftPaint);
                    } else if (period == PERIOD[2]) {
                        text = (mADCorpObject.leftSecondHigh[2] != 0) ? "" + mADCorpObject.leftSecondHigh[2] : text;
                        canvas.drawText(text, horizontalDivideLineX[0], horizontalDivideLineY[3] + (leftTextSize / 2), leftPaint);
                    } else {
                        text = (mADCorpObject.leftSecondHigh[3] != 0) ? "" + mADCorpObject.leftSecondHigh[3] : text;
                        canvas.drawText(text, horizontalDivideLineX[0], horizontalDivideLineY[3] + (leftTextSize / 2), leftPaint);
                    }
                } else {
                    canvas.drawText("-", horizontalDivideLineX[0], horizontalDivideLineY[3] + (leftTextSize / 2), leftPaint);
                }
            } else if (i == 3) { // 4
                // The centre value is printed as is, even when it is 0, and "0" is shown when
                // there is no data.
                if (mADCorpObject != null) {
                    if (period == PERIOD[0]) {
                        canvas.drawText("" + mADCorpObject.leftCenter[0], horizontalDivideLineX[0], horizontalDivideLineY[5] + (leftTextSize / 2), leftPaint);
                    } else if (period == PERIOD[1]) {
                        canvas.drawText("" + mADCorpObject.leftCenter[1], horizontalDivideLineX[0], horizontalDivideLineY[5] + (leftTextSize / 2), leftPaint);
                    } else if (period == PERIOD[2]) {
                        canvas.drawText("" + mADCorpObject.leftCenter[2], horizontalDivideLineX[0], horizontalDivideLineY[5] + (leftTextSize / 2), leftPaint);
                    } else {
                        canvas.drawText("" + mADCorpObject.leftCenter[3], horizontalDivideLineX[0], horizontalDivideLineY[5] + (leftTextSize / 2), leftPaint);
                    }
                } else {
                    canvas.drawText("0", horizontalDivideLineX[0], horizontalDivideLineY[5] + (leftTextSize / 2), leftPaint);
                }
            } else if (i == 4) { // 5
                if (mADCorpObject != null) {
                    if (period == PERIOD[0]) {
                        text = (mADCorpObject.leftSecondLow[0] != 0) ? "" + mADCorpObject.leftSecondLow[0] : text;
                        canvas.drawText(text, horizontalDivideLineX[0], horizontalDivideLineY[7] + (leftTextSize / 2), leftPaint);
                    } else if (period == PERIOD[1]) {
                        text = (mADCorpObject.leftSecondLow[1] != 0) ? "" + mADCorpObject.leftSecondLow[1] : text;
                        canvas.drawText(text, horizontalDivideLineX[0], horizontalDivideLineY[7] + (leftTextSize / 2), leftPaint);
                    } else if (period == PERIOD[2]) {
                        text = (mADCorpObject.leftSecondLow[2] != 0) ? "" + mADCorpObject.leftSecondLow[2] : text;
                        canvas.drawText(text, horizontalDivideLineX[0], horizontalDivideLineY[7] + (leftTextSize / 2), leftPaint);
                    } else {
                        text = (mADCorpObject.leftSecondLow[3] != 0) ? "" + mADCorpObject.leftSecondLow[3] : text;
                        canvas.drawText(text, horizontalDivideLineX[0], horizontalDivideLineY[7] + (leftTextSize / 2), leftPaint);
                    }
                } else {
                    canvas.drawText("-", horizontalDivideLineX[0], horizontalDivideLineY[7] + (leftTextSize / 2), leftPaint);
                }
            } else if (i == 5) { // 6
                if (mADCorpObject != null) {
                    if (period == PERIOD[0]) {
                        text = (mADCorpObject.leftFirstLow[0] != 0) ? "" + mADCorpObject.leftFirstLow[0] : text;
                        canvas.drawText(text, horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + (leftTextSize / 2), leftPaint);
                    } else if (period == PERIOD[1]) {
                        text = (mADCorpObject.leftFirstLow[1] != 0) ? "" + mADCorpObject.leftFirstLow[1] : text;
                        canvas.drawText(text, horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + (leftTextSize / 2), leftPaint);
                    } else if (period == PERIOD[2]) {
                        text = (mADCorpObject.leftFirstLow[2] != 0) ? "" + mADCorpObject.leftFirstLow[2] : text;
                        canvas.drawText(text, horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + (leftTextSize / 2), leftPaint);
                    } else {
                        text = (mADCorpObject.leftFirstLow[3] != 0) ? "" + mADCorpObject.leftFirstLow[3] : text;
                        canvas.drawText(text, horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + (leftTextSize / 2), leftPaint);
                    }
                } else {
                    canvas.drawText(text, horizontalDivideLineX[0], (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + (leftTextSize / 2), leftPaint);
                }
            } else {
                if (leftBottomText == null) {
                    canvas.drawText(text, horizontalDivideLineX[0], (horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + (leftTextSize / 2), leftPaint);
                } else {
                    canvas.drawText(leftBottomText, horizontalDivideLineX[0], (horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + (leftTextSize / 2), leftPaint);
                }
            }
        }

        //right
        for (int i = 0; i < 7; i++) {
            // The right labels use the same rows as the left ones, but they pass the right* values
            // through AfterMarketUtility.formatPrice with no zero-to-"-" fallback. They are
            // right-aligned at dataScreenL + width - dataScreenR, which is the view's right edge
            // when both gutters are equal. Their vertical offset uses leftTextSize.
            if (i == 0) { // 1 top
                if (rightTopText == null) {
                    canvas.drawText("-", horizontalDivideLineX[0] + width - dataScreenR, (horizontalDivideLineY[0] + horizontalDivideLineY[1]) / 2 + (leftTextSize / 2), rightPaint);
                } else {
                    canvas.drawText(rightTopText, horizontalDivideLineX[0] + width - dataScreenR, (horizontalDivideLineY[0] + horizontalDivideLineY[1]) / 2 + (leftTextSize / 2), rightPaint);
                }
            } else if (i == 1) { // 2
                if (mADCorpObject != null) {
                    if (period == PERIOD[0]) {
                        String text = AfterMarketUtility.formatPrice(activity, mADCorpObject.rightFirstHigh[0]);
                        canvas.drawText(text, horizontalDivideLineX[0] + width - dataScreenR, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + (leftTextSize / 2), rightPaint);
                    } else if (period == PERIOD[1]) {
                        String text = AfterMarketUtility.formatPrice(activity, mADCorpObject.rightFirstHigh[1]);
                        canvas.drawText(text, horizontalDivideLineX[0] + width - dataScreenR, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + (leftTextSize / 2), rightPaint);
                    } else if (period == PERIOD[2]) {
                        String text = AfterMarketUtility.formatPrice(activity, mADCorpObject.rightFirstHigh[2]);
                        canvas.drawText(text, horizontalDivideLineX[0] + width - dataScreenR, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + (leftTextSize / 2), rightPaint);
                    } else {
                        String text = AfterMarketUtility.formatPrice(activity, mADCorpObject.rightFirstHigh[3]);
                        canvas.drawText(text, horizontalDivideLineX[0] + width - dataScreenR, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + (leftTextSize / 2), rightPaint);
                    }
                } else {
                    canvas.drawText("-", horizontalDivideLineX[0] + width - dataScreenR, (horizontalDivideLineY[1] + horizontalDivideLineY[2]) / 2 + (leftTextSize / 2), rightPaint);
                }
            } else if (i == 2) { // 3
                if (mADCorpObject != null) {
                    if (period == PERIOD[0]) {
                        canvas.drawText(AfterMarketUtility.formatPrice(activity, mADCorpObject.rightSecondHigh[0]), horizontalDivideLineX[0] + width - dataScreenR, horizontalDivideLineY[3] + (leftTextSize / 2), rightPaint);
                    } else if (period == PERIOD[1]) {
                        canvas.drawText(AfterMarketUtility.formatPrice(activity, mADCorpObject.rightSecondHigh[1]), horizontalDivideLineX[0] + width - dataScreenR, horizontalDivideLineY[3] + (leftTextSize / 2), rightPaint);
                    } else if (period == PERIOD[2]) {
                        canvas.drawText(AfterMarketUtility.formatPrice(activity, mADCorpObject.rightSecondHigh[2]), horizontalDivideLineX[0] + width - dataScreenR, horizontalDivideLineY[3] + (leftTextSize / 2), rightPaint);
                    } else {
                        canvas.drawText(AfterMarketUtility.formatPrice(activity, mADCorpObject.rightSecondHigh[3]), horizontalDivideLineX[0] + width - dataScreenR, horizontalDivideLineY[3] + (leftTextSize / 2), rightPaint);
                    }
                } else {
                    canvas.drawText("-", horizontalDivideLineX[0] + width - dataScreenR, horizontalDivideLineY[3] + (leftTextSize / 2), rightPaint);
                }
            } else if (i == 3) { // 4
                if (mADCorpObject != null) {
                    if (period == PERIOD[0]) {
                        canvas.drawText(AfterMarketUtility.formatPrice(activity, mADCorpObject.rightCenter[0]), horizontalDivideLineX[0] + width - dataScreenR, horizontalDivideLineY[5] + (leftTextSize / 2), rightPaint);
                    } else if (period == PERIOD[1]) {
                        canvas.drawText(AfterMarketUtility.formatPrice(activity, mADCorpObject.rightCenter[1]), horizontalDivideLineX[0] + width - dataScreenR, horizontalDivideLineY[5] + (leftTextSize / 2), rightPaint);
                    } else if (period == PERIOD[2]) {
                        canvas.drawText(AfterMarketUtility.formatPrice(activity, mADCorpObject.rightCenter[2]), horizontalDivideLineX[0] + width - dataScreenR, horizontalDivideLineY[5] + (leftTextSize / 2), rightPaint);
                    } else {
                        canvas.drawText(AfterMarketUtility.formatPrice(activity, mADCorpObject.rightCenter[3]), horizontalDivideLineX[0] + width - dataScreenR, horizontalDivideLineY[5] + (leftTextSize / 2), rightPaint);
                    }
                } else {
                    canvas.drawText("0", horizontalDivideLineX[0] + width - dataScreenR, horizontalDivideLineY[5] + (leftTextSize / 2), rightPaint);
                }
            } else if (i == 4) { // 5
                if (mADCorpObject != null) {
                    if (period == PERIOD[0]) {
                        canvas.drawText(AfterMarketUtility.formatPrice(activity, mADCorpObject.rightSecondLow[0]), horizontalDivideLineX[0] + width - dataScreenR, horizontalDivideLineY[7] + (leftTextSize / 2), rightPaint);
                    } else if (period == PERIOD[1]) {
                        canvas.drawText(AfterMarketUtility.formatPrice(activity, mADCorpObject.rightSecondLow[1]), horizontalDivideLineX[0] + width - dataScreenR, horizontalDivideLineY[7] + (leftTextSize / 2), rightPaint);
                    } else if (period == PERIOD[2]) {
                        canvas.drawText(AfterMarketUtility.formatPrice(activity, mADCorpObject.rightSecondLow[2]), horizontalDivideLineX[0] + width - dataScreenR, horizontalDivideLineY[7] + (leftTextSize / 2), rightPaint);
                    } else {
                        canvas.drawText(AfterMarketUtility.formatPrice(activity, mADCorpObject.rightSecondLow[3]), horizontalDivideLineX[0] + width - dataScreenR, horizontalDivideLineY[7] + (leftTextSize / 2), rightPaint);
                    }
                } else {
                    canvas.drawText("-", horizontalDivideLineX[0] + width - dataScreenR, horizontalDivideLineY[7] + (leftTextSize / 2), rightPaint);
                }
            } else if (i == 5) { // 6
                if (mADCorpObject != null) {
                    if (period == PERIOD[0]) {
                        String text = AfterMarketUtility.formatPrice(activity, mADCorpObject.rightFirstLow[0]);
                        canvas.drawText(text, horizontalDivideLineX[0] + width - dataScreenR, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + (leftTextSize / 2), rightPaint);
                    } else if (period == PERIOD[1]) {
                        String text = AfterMarketUtility.formatPrice(activity, mADCorpObject.rightFirstLow[1]);
                        canvas.drawText(text, horizontalDivideLineX[0] + width - dataScreenR, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + (leftTextSize / 2), rightPaint);
                    } else if (period == PERIOD[2]) {
                        String text = AfterMarketUtility.formatPrice(activity, mADCorpObject.rightFirstLow[2]);
                        canvas.drawText(text, horizontalDivideLineX[0] + width - dataScreenR, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + (leftTextSize / 2), rightPaint);
                    } else {
                        String text = AfterMarketUtility.formatPrice(activity, mADCorpObject.rightFirstLow[3]);
                        canvas.drawText(text, horizontalDivideLineX[0] + width - dataScreenR, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + (leftTextSize / 2), rightPaint);
                    }
                } else {
                    canvas.drawText("-", horizontalDivideLineX[0] + width - dataScreenR, (horizontalDivideLineY[8] + horizontalDivideLineY[9]) / 2 + (leftTextSize / 2), rightPaint);
                }
            } else {
                if (rightBottomText == null) {
                    canvas.drawText("-", horizontalDivideLineX[0] + width - dataScreenR, (horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + (leftTextSize / 2), rightPaint);
                } else {
                    canvas.drawText(rightBottomText, horizontalDivideLineX[0] + width - dataScreenR, (horizontalDivideLineY[9] + horizontalDivideLineY[10]) / 2 + (leftTextSize / 2), rightPaint);
                }
            }

        }

        // Fills num + 2 edges so the last column's right edge also exists.
        for (int i = 0; i < verticalBGDivideLineNum + 2; i++) {
            verticalDivideLineX[i] = dataWidth * i + dataScreenL;
            verticalDivideLineY[i] = height - (topBottomMargin + dataScreenT);
        }

        int count = 0;
        // draw vertical data
        if (mADCorpObject != null) {
            // count is the column counted from the left, while i walks the item indices downward,
            // so item i lands in column num - i. With 20 dividers, item 20 is drawn in column 0
            // and item 0 in the rightmost column, 20.
            for (int i = verticalBGDivideLineNum; i >= 0; i--) {
                String text = "-";
                if (count >= verticalBGDivideLineNum + 1){
                    break;
                }
                if (i < 0) {
                    break;
                }
                // Commas are stripped before parsing, so "1,234" becomes 1234. Any failure, such
                // as no item at i, a null field or non-numeric text, leaves vol at 0.
                int vol = 0;
                try {
                    vol = Integer.parseInt(mADCorpObject.item.get(i).e.trim().replaceAll(",", ""));
                } catch (Exception e) {

                }
                // The column's date text; it stays "-" on failure, and onDrawDate prints "-" as is
                // instead of trimming it.
                try {
                    text = mADCorpObject.item.get(i).a.trim().replaceAll(",", "");
                } catch (Exception e) {

                }
                // The same slot mapping as the labels, passed as the index argument to both
                // helpers.
                if (period == PERIOD[0]) {
                    onDrawVerticalData(0, count, vol, dataScreenL, dataWidth, canvas);
                    onDrawDate(0, count, i, text, dataScreenL, dataWidth, canvas);
                } else if (period == PERIOD[1]) {
                    onDrawVerticalData(1, count, vol, dataScreenL, dataWidth, canvas);
                    onDrawDate(1, count, i, text, dataScreenL, dataWidth, canvas);
                } else if (period == PERIOD[2]) {
                    onDrawVerticalData(2, count, vol, dataScreenL, dataWidth, canvas);
                    onDrawDate(2, count, i, text, dataScreenL, dataWidth, canvas);
                } else {
                    onDrawVerticalData(3, count, vol, dataScreenL, dataWidth, canvas);
                    onDrawDate(3, count, i, text, dataScreenL, dataWidth, canvas);
                }
                count++;
            }
        }

        // draw Brokenline
        if (mADCorpObject != null) {
            // The lists and isFirst are reset so that each draw builds the polyline from scratch.
            Path path = new Path();
            pricePointX = new ArrayList<Float>();
            pricePointY = new ArrayList<Float>();
            count = 0;
            isFirst = true;
            for (int i = verticalBGDivideLineNum; i >= 0; i--) {
                if (count >= verticalBGDivideLineNum + 1){
                    break;
                }
                if (i < 0) {
                    break;
                }

                // Parsed like vol but as a float. A price that cannot be read stays 0, which
                // onDrawBrokenLine puts on the centre line when rightCenter is 0 or above.
                float price = 0;
                try {
                    price = Float.parseFloat(mADCorpObject.item.get(i).f.trim().replaceAll(",", ""));
                } catch (Exception e) {
                    
                }
                // draw Price
                float x;
                // The column's horizontal midpoint; for example, edges 120 and 160 give x = 140.
                x = (verticalDivideLineX[count] + verticalDivideLineX[count + 1]) / 2;
                if (period == PERIOD[0]) {
                    onDrawBrokenLine(0, count, price, x, canvas, path);
                } else if (period == PERIOD[1]) {
                    onDrawBrokenLine(1, count, price, x, canvas, path);
                } else if (period == PERIOD[2]) {
                    onDrawBrokenLine(2, count, price, x, canvas, path);
                } else {
                    onDrawBrokenLine(3, count, price, x, canvas, path);
                }
                count++;
            }

            // The vertices are joined in column order (moveTo for the first, lineTo for the rest),
            // then stroked with priceLinePaint.
            int size = pricePointX.size();
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    path.moveTo(pricePointX.get(i), pricePointY.get(i));
                } else {
                    path.lineTo(pricePointX.get(i), pricePointY.get(i));
                }
            }
            canvas.drawPath(path, priceLinePaint);

            // Optional dots at each vertex, switched by setPricePointShow.
            if (hasPricePoint) {
                size = pricePointX.size();
                for (int i = 0; i < size; i++) {
                    canvas.drawPoint(pricePointX.get(i), pricePointY.get(i), pricePointPaint);
                }
            }
        }
    }


    /**
     * Records whether the zero-price branch of onDrawBrokenLine has already started a contour on
     * path during the current draw; onDraw sets it back to true before its loop.
     */
    private boolean isFirst;
    private void onDrawBrokenLine(int period, int count, float price,
                                  float x, Canvas canvas, Path path) {
        if (price > mADCorpObject.rightCenter[period]) {
            if (price == mADCorpObject.rightFirstHigh[period]) {
                float y = horizontalDivideLineY[1];
                pricePointY.add(y);
            } else if (price == mADCorpObject.rightSecondHigh[period]) {
                float y = horizontalDivideLineY[3];
                pricePointY.add(y);
            } else {
                int dataY = (int) ((mADCorpObject.rightFirstHigh[period] - price) * (horizontalDivideLineY[5] - horizontalDivideLineY[1]) / (mADCorpObject.rightFirstHigh[period] - mADCorpObject.rightCenter[period]));
                pricePointY.add((horizontalDivideLineY[1] + dataY));
            }
            pricePointX.add(x);
        } else if (price == 0) {
            if (isFirst) {
                isFirst = false;
                path.moveTo(x, horizontalDivideLineY[5]);
            } else {
                path.lineTo(x, horizontalDivideLineY[5]);
            }
            pricePointX.add(x);
            pricePointY.add((horizontalDivideLineY[5]));
        } else {
            if (price == mADCorpObject.rightFirstLow[period]) {
                float y = horizontalDivideLineY[9];
                pricePointY.add(y);
            } else if (price == mADCorpObject.rightSecondLow[period]) {
                float y = horizontalDivideLineY[7];
                pricePointY.add(y);
            } else {
                int dataY = (int) ((mADCorpObject.rightCenter[period] - price) * (horizontalDivideLineY[9] - horizontalDivideLineY[5]) / (mADCorpObject.rightCenter[period] - mADCorpObject.rightFirstLow[period]));
                pricePointY.add((horizontalDivideLineY[5] + dataY));
            }
            pricePointX.add(x);
        }
    }


    /**
     * Gate for the bars; set to true in init and checked at the top of onDrawVerticalData.
     */
    private boolean hasVol;

    private void onDrawVerticalData(int period, int count, int vol,
                                    int dataScreenL, int dataWidth, Canvas canvas) {

        if (!hasVol)
            return;

        if (vol > mADCorpObject.leftCenter[period]) {
            if (vol > mADCorpObject.leftSecondHigh[period]) {
                if (vol == mADCorpObject.leftFirstHigh[period]) {
                    canvas.drawRect(
                            dataWidth * count + dataScreenL
                            , horizontalDivideLineY[1]
                            , dataWidth * count + dataScreenL + dataWidth - verticalBGDivideLineWidth
                            , horizontalDivideLineY[5], verticalDataLinePaint);
                } else {
                    // The offset below Y[1] is the shortfall from the first high as a share of the
                    // first high itself, not of high minus centre. Example: high 1000, vol 750 and
                    // Y[5] - Y[1] = 176 give 250 / (1000 / 176) = 44, so the top sits at Y[1] +
                    // 44.
                    float barOffset = (mADCorpObject.leftFirstHigh[period] - vol) / (mADCorpObject.leftFirstHigh[period] / (horizontalDivideLineY[5] - horizontalDivideLineY[1]));
                    canvas.drawRect(
                            dataWidth * count + dataScreenL
                            , barOffset + horizontalDivideLineY[1]
                            , dataWidth * count + dataScreenL + dataWidth - verticalBGDivideLineWidth
                            , horizontalDivideLineY[5], verticalDataLinePaint);
                }
            } else {
                if (vol == mADCorpObject.leftSecondHigh[period]) {
                    canvas.drawRect(
                            dataWidth * count + dataScreenL
                            , horizontalDivideLineY[3]
                            , dataWidth * count + dataScreenL + dataWidth - verticalBGDivideLineWidth
                            , horizontalDivideLineY[5], verticalDataLinePaint);
                } else {
                    float barOffset = (mADCorpObject.leftSecondHigh[period] - vol) / (mADCorpObject.leftSecondHigh[period] / (horizontalDivideLineY[5] - horizontalDivideLineY[3]));
                    // A zero offset is drawn as a sliver one scaled pixel tall, resting on the
                    // centre line.
                    if (barOffset == 0) {
                        barOffset = UICalculator.getRatioWidth(activity, 1);
                        canvas.drawRect(dataWidth * count + dataScreenL
                                , horizontalDivideLineY[5] - barOffset
                                , dataWidth * count + dataScreenL + dataWidth - verticalBGDivideLineWidth
                                , horizontalDivideLineY[5], verticalDataLinePaint);
                    } else {
                        canvas.drawRect(
                                dataWidth * count + dataScreenL
                                , barOffset + horizontalDivideLineY[3]
                                , dataWidth * count + dataScreenL + dataWidth - verticalBGDivideLineWidth
                                , horizontalDivideLineY[5], verticalDataLinePaint);
                    }
                }
            }
        } else {
            float barOffset = 0;
            // A zero vol draws nothing, so a missing or unreadable value leaves the column without
            // a bar whenever leftCenter is 0 or above.
            if (vol == 0) {
                return;
            }

            if (vol == mADCorpObject.leftFirstLow[period]) {
                canvas.drawRect(
                        dataWidth * count + dataScreenL
                        , horizontalDivideLineY[5]
                        , dataWidth * count + dataScreenL + dataWidth - verticalBGDivideLineWidth
                        , horizontalDivideLineY[9], verticalDataLinePaint);
            } else if (vol == mADCorpObject.leftSecondLow[period]) {
                canvas.drawRect(
                        dataWidth * count + dataScreenL
                        , horizontalDivideLineY[5]
                        , dataWidth * count + dataScreenL + dataWidth - verticalBGDivideLineWidth
                        , horizontalDivideLineY[7], verticalDataLinePaint);
            } else {
                if (vol > mADCorpObject.leftSecondLow[period]) {
                    barOffset = vol / (mADCorpObject.leftSecondLow[period] / (horizontalDivideLineY[7] - horizontalDivideLineY[5]));
                } else {
                    barOffset = vol / (mADCorpObject.leftFirstLow[period] / (horizontalDivideLineY[9] - horizontalDivideLineY[5]));
                }
                // A zero length becomes a negative one-scaled-pixel offset, which places the
                // sliver's far edge just above the centre line.
                if (barOffset == 0) {
                    barOffset = -UICalculator.getRatioWidth(activity, 1);
                }
                canvas.drawRect(
                        dataWidth * count + dataScreenL
                        , horizontalDivideLineY[5]
                        , dataWidth * count + dataScreenL + dataWidth - verticalBGDivideLineWidth
                        , barOffset + horizontalDivideLineY[5], verticalDataLinePaint);
            }

        }
    }

    /**
     * Only stores the flag; it shows on the next draw because no redraw is requested here.
     */
    public void setPricePointShow(boolean show) {
        hasPricePoint = show;
    }

    /**
     * A null top or bottom keeps the "-" placeholder. As with setRightText, nothing is
     * invalidated.
     */
    public void setLeftText(String top, String bottom) {
        leftTopText = top;
        leftBottomText = bottom;
    }

    public void setRightText(String top, String bottom) {
        rightTopText = top;
        rightBottomText = bottom;
    }

    /**
     * Draws a column's bottom label. Labels fall at counts 0, 5k, 10k and 15k, where k =
     * this.period / 20 in integer division (1, 3, 6 or 12 for the four spans), and count 17k gets
     * a highlighted box. Example: period 60 labels columns 0, 15, 30 and 45 and highlights column
     * 51.
     */
    private void onDrawDate(int period, int count, int index,
                            String date, int dataScreenL, int dataWidth, Canvas canvas) {

        if (date == null || date.length() <= 0) {
            return;
        }

        StringBuilder dateTemp = new StringBuilder(date);
        // Puts back the STROKE style and the stored size and colour, because the highlight branch
        // leaves the paint on a skin colour.
        resetDatePaint();

        if (count == (0 * (this.period / PERIOD[0]))
                || count == (5 * (this.period / PERIOD[0]))
                || count == (10 * (this.period / PERIOD[0]))
                || count == (15 * (this.period / PERIOD[0]))
                ) {

            if (date.equals("-")) {
                canvas.drawText("-",
                        verticalDivideLineX[count],
                        horizontalDivideLineY[10] + (leftTextSize),
                        bottomDatePaint);
            } else {
                canvas.drawText(
                        dateTemp.substring(3, date.length()).toString(),
                        verticalDivideLineX[count],
                        horizontalDivideLineY[10] + (leftTextSize), bottomDatePaint);
            }
        } else if (count == (17 * (this.period / PERIOD[0]))){

            // The highlight always shows the full date of item 0, the rightmost column, and shows
            // "-" when it cannot be read.
            String dateStr = "-";
            try {
                dateStr = mADCorpObject.item.get(0).a.trim().replaceAll(",", "");
            } catch (Exception e) {

            }

            // 畫背景框
            resetDatePaint();
            Rect r = new Rect();
            bottomDatePaint.getTextBounds(dateStr, 0, dateStr.length(), r);
            bottomDatePaint.setStyle(Paint.Style.FILL);
            bottomDatePaint.setColor(SkinUtility.getColor(SkinKey.A16));
            // The box starts half a column past edge count, minus half a text size of padding, and
            // reaches past the measured text width (r.right) by the same padding; its height is
            // 4/3 of leftTextSize. Edge count - 1 is read, so count must be at least 1, which 17k
            // always is.
            canvas.drawRect(
                    verticalDivideLineX[count] + (verticalDivideLineX[count] - verticalDivideLineX[count - 1]) / 2 - leftTextSize / 2
                    , horizontalDivideLineY[10]
                    , verticalDivideLineX[count] + (verticalDivideLineX[count] - verticalDivideLineX[count - 1]) / 2 + r.right + leftTextSize / 2
                    , horizontalDivideLineY[10] + leftTextSize + leftTextSize / 3
                    , bottomDatePaint
            );
            resetDatePaint();
            bottomDatePaint.setColor(SkinUtility.getColor(SkinKey.Z06));
            canvas.drawText(dateStr,
                    verticalDivideLineX[count] + (verticalDivideLineX[count] - verticalDivideLineX[count - 1]) / 2,
                    horizontalDivideLineY[10] + (leftTextSize), bottomDatePaint);

        }
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    /**
     * The object, the period and the follow-up setPeriod all run on the UI thread. setPeriod's own
     * runOnUiThread therefore runs at once, so the new object and its column count are both in
     * place before the next draw.
     */
    public void setContentData(final ADCorpObject mADCorpObject, final int period) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AfterMarketLegalDiagram.this.mADCorpObject = mADCorpObject;
                AfterMarketLegalDiagram.this.period = period;
                setPeriod(period);
            }
        });
    }

    public void setPeriodArray(int[] arr) {
        this.periodArray = arr;
    }

    /**
     * Makes the divider count equal to period, giving period + 1 columns, and reallocates the edge
     * arrays. Example: 60 gives 61 columns that draw items 60 down to 0; items beyond the list are
     * caught in onDraw and drawn with zero values.
     */
    public void setPeriod(final int period) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AfterMarketLegalDiagram.this.period = period;
                setVerticalDivideNum(period);
                requestLayout();
                postInvalidate();
            }
        });
    }

    private void resetDataBGPaint () {
        dataBGPaint.reset();
        dataBGPaint.setAntiAlias(true);
        dataBGPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Replaces the skin colour read at construction.
     */
    public void setDataBGColor (int color) {
        dataBGColor = color;
        resetDataBGPaint();
        dataBGPaint.setColor(dataBGColor);
        requestLayout();
        postInvalidate();
    }

    /**
     * Stored as given, not passed through getRatioWidth as the default is. Nothing is invalidated,
     * so the change shows on the next draw.
     */
    public void setTopBottomMargin (int pixel) {
        topBottomMargin = pixel;
    }


    /**
     * num dividers means num + 1 columns and num + 2 edges, which is the reason for the array
     * size.
     */
    private void setVerticalDivideNum (int num){
        this.verticalBGDivideLineNum = num;
        verticalDivideLineX = new float[verticalBGDivideLineNum + 2];
        verticalDivideLineY = new float[verticalBGDivideLineNum + 2];
    }

    private void restJiPriceLinePaint () {
        jiLinePaint.reset();
        jiLinePaint.setAntiAlias(true);
        jiLinePaint.setStyle(Paint.Style.STROKE);
    }

    public void setJiPriceLineWidthAndColor (int width, int color) {
        jiLineWidth = width;
        jiLineColor = color;
        restJiPriceLinePaint();
        jiLinePaint.setColor(jiLineColor);
        jiLinePaint.setStrokeWidth(jiLineWidth);
        requestLayout();
        postInvalidate();
    }

    private void restToPriceLinePaint () {
        toLinePaint.reset();
        toLinePaint.setAntiAlias(true);
        toLinePaint.setStyle(Paint.Style.STROKE);
    }

    public void setToPriceLineWidthAndColor (int width, int color) {
        toLineWidth = width;
        toLineColor = color;
        restToPriceLinePaint();
        toLinePaint.setColor(toLineColor);
        toLinePaint.setStrokeWidth(toLineWidth);
        requestLayout();
        postInvalidate();
    }

    private void restWiPriceLinePaint () {
        wiLinePaint.reset();
        wiLinePaint.setAntiAlias(true);
        wiLinePaint.setStyle(Paint.Style.STROKE);
    }

    public void setWiPriceLineWidthAndColor (int width, int color) {
        wiLineWidth = width;
        wiLineColor = color;
        restWiPriceLinePaint();
        wiLinePaint.setColor(wiLineColor);
        wiLinePaint.setStrokeWidth(wiLineWidth);
        requestLayout();
        postInvalidate();
    }


    private void restPriceLinePaint () {
        priceLinePaint.reset();
        priceLinePaint.setAntiAlias(true);
        priceLinePaint.setStyle(Paint.Style.STROKE);
    }

    public void setPriceLineWidthAndColor (int width, int color) {
        priceLineWidth = width;
        priceLineColor = color;
        restPriceLinePaint();
        priceLinePaint.setColor(priceLineColor);
        priceLinePaint.setStrokeWidth(priceLineWidth);
        requestLayout();
        postInvalidate();
    }

    private void resetVerticalDataLinePaint () {
        verticalDataLinePaint.reset();
        verticalDataLinePaint.setAntiAlias(true);
    }

    /**
     * The bars are drawn with this paint's default FILL style, so num, applied as stroke width,
     * does not change their size; the colour does.
     */
    public void setVerticalDataLineWidthAndColor (int num, int color) {
        verticalDataLineNum = num;
        verticalDataLineColor = color;
        resetVerticalDataLinePaint();
        verticalDataLinePaint.setColor(verticalDataLineColor);
        verticalDataLinePaint.setStrokeWidth(verticalDataLineNum);
        requestLayout();
        postInvalidate();
    }

    private void resetVerticalBGDivideLinePaint () {
        verticalBGDivideLinePaint.reset();
        verticalBGDivideLinePaint.setAntiAlias(true);
    }

    /**
     * The divide-line arrays are resized to the new count here, as setPeriod does.
     */
    public void setVerticalBGDivideLineNumAndColor (int num, int color) {
        setVerticalDivideNum(num);
        verticalBGDivideLineColor = color;
        resetVerticalBGDivideLinePaint();
        verticalBGDivideLinePaint.setColor(verticalBGDivideLineColor);
        verticalBGDivideLinePaint.setStrokeWidth(verticalBGDivideLineWidth);
        requestLayout();
        postInvalidate();
    }

    /**
     * Both axes use RIGHT alignment, so the x passed to drawText is where each label ends.
     */
    private void resetRightPaint () {
        rightPaint.reset();
        rightPaint.setAntiAlias(true);
        rightPaint.setTextAlign(Paint.Align.RIGHT);
    }

    /**
     * In onDraw the size also sets the right gutter to four times the size, so it changes the data
     * area and the column width.
     */
    public void setRightTextSizeAndColor (int size, int color) {
        rightTextSize = size;
        rightTextColor = color;
        resetRightPaint();
        rightPaint.setTextSize(rightTextSize);
        rightPaint.setColor(rightTextColor);
        requestLayout();
        postInvalidate();
    }

    /**
     * leftTextSize is used by more than the left labels: it sets the left gutter (four times the
     * size), the space under the columns, the baseline offset of both axes, and the date row's
     * position and box.
     */
    public void setLeftTextSizeAndColor (int size, int color) {
        leftTextSize = size;
        leftTextColor = color;
        resetLeftPaint();
        leftPaint.setTextSize(leftTextSize);
        leftPaint.setColor(leftTextColor);
        requestLayout();
        postInvalidate();
    }

    private void resetLeftPaint () {
        leftPaint.reset();
        leftPaint.setAntiAlias(true);
        leftPaint.setTextAlign(Paint.Align.RIGHT);
    }

    /**
     * A num below 9 makes the arrays smaller than the fixed indices up to 10 read in onDraw and
     * its helpers, which then throw ArrayIndexOutOfBoundsException. Larger values only make rows
     * thinner, because those indices still point at the top lines.
     */
    public void setHorizontalLineNumAndColor (int num, int color) {
        horizontalLineNum = num;
        horizontalLineColor = color;
        resetHorizontalLinePaint();
        horizontalLinePaint.setColor(horizontalLineColor);
        horizontalDivideLineX = new float[horizontalLineNum + 2];
        horizontalDivideLineY = new float[horizontalLineNum + 2];
        requestLayout();
        postInvalidate();
    }

    public void setHorizontalLineWidth (int num) {
        horizontalLineWidth = num;
        resetHorizontalLinePaint();
        horizontalLinePaint.setStrokeWidth(horizontalLineWidth);
        requestLayout();
        postInvalidate();
    }

    private void resetHorizontalLinePaint () {
        horizontalLinePaint.reset();
        horizontalLinePaint.setAntiAlias(true);
    }

    /**
     * Caches the size that onDraw divides up; before the first layout both values are 0.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = right - left;
        height = bottom - top;
    }

    /**
     * Unlike the other reset helpers, this one reapplies the stored size and colour. That is why
     * the values from setBottomDateTextSizeAndColor survive the resets inside onDrawDate.
     */
    private void resetDatePaint () {
        bottomDatePaint.reset();
        bottomDatePaint.setAntiAlias(true);
        bottomDatePaint.setStyle(Paint.Style.STROKE);
        bottomDatePaint.setTextSize(bottomDateTextSize);
        bottomDatePaint.setColor(bottomDateColor);
    }

    public void setBottomDateTextSizeAndColor (int size, int color) {
        bottomDateTextSize = size;
        bottomDateColor = color;
        bottomDatePaint.setColor(bottomDateColor);
        bottomDatePaint.setTextSize(bottomDateTextSize);
        requestLayout();
        postInvalidate();
    }

}
