/*
 * Draws a chart panel: a row of rounded dark column slots, with one series set on a left axis and
 * one on a right axis, as stacked bars, bars centred on a middle line, or point-and-line plots,
 * plus axis labels and per-column date labels. init runs calculateLayout at construction, so pixel
 * geometry comes from the screen size. setData then fills dates and barSize, and
 * setLeftData/setRightData (or the customize setters) fill the gridline pixels and value ranges
 * that onDraw reads. Within onDraw, drawLine stores the selected point's position and text, and
 * drawText reads them right after. Indices passed in or out run in item order, the reverse of the
 * left-to-right column order.
 */
package com.drateto.widget.nativeafter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.utility.DrawTextUtility;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAfterBaseChartView extends View {

    /**
     * Chart kinds chosen per axis; setLeftData/setRightData use them to pick how max and min are
     * found, and drawBar and drawLine draw only the kinds they handle.
     */
    public final int CHART_TYPE_BAR = 0, CHART_TYPE_CENTER_BAR = 1, CHART_TYPE_LINE = 2, CHART_TYPE_PRICE = 3;
    /**
     * Axis label formats: the INT, INT_PERCENT, INT_NO_BUFFER and INT_FROM_ZERO types go through
     * CommonUtility.formatVolume, the FLOAT types through the two-decimal formatter, and CUSTOMIZE
     * uses caller strings. Y_TYPE_NULL matches no branch in drawText, so its labels stay empty.
     * calculateYRange pads the range for every type except the two NO_BUFFER ones.
     */
    public final int Y_TYPE_INT = 0, Y_TYPE_FLOAT = 1, Y_TYPE_NULL = 2, Y_TYPE_INT_PERCENT = 3
            , Y_TYPE_INT_NO_BUFFER = 4, Y_TYPE_FLOAT_NO_BUFFER = 5, Y_TYPE_INT_FROM_ZERO = 6
            , Y_TYPE_FLOAT_FROM_ZERO = 7, Y_TYPE_CUSTOMIZE = 8;
    /**
     * Fill of every column slot; the selected slot is painted over it in
     * barSelectedBackgroundColor.
     */
    protected final int barBackgroundColor = 0xFF171B1D;
    protected final int barSelectedBackgroundColor = 0xFF283338;
    /**
     * Item array from setData; onDraw draws series only when this is set (or useOtherItem is true)
     * and barSize is above zero.
     */
    protected JSONArray items;
    /**
     * Date label per column, stored in reverse item order. A null value also tells the touch
     * handlers that no data is loaded.
     */
    protected String[] dates;

    /**
     * "0.00" pattern, shared by float axis labels and the selected-value text of line and price
     * charts.
     */
    private DecimalFormat df_float;

    protected Context activity;
    protected float picHeight;
    protected float picWidth;
    protected float columnWidth;
    protected float columnMargin;
    /**
     * Panel height and screen width in pixels, taken from the screen in calculateLayout and not
     * from the view's measured size.
     */
    protected int ScrHeight;
    protected int ScrWidth;
    /**
     * Left and right reserve for axis labels; the left labels end at this x and the right labels
     * start this far from the view's right edge.
     */
    protected float paddingRLWidth;
    /**
     * Strip below the chart used for date labels; picHeight is ScrHeight less this strip.
     */
    protected float paddingTDHeight;
    protected int columnNumber;
    /**
     * Left x of each column slot, left to right; sized by columnNumber, not by barSize.
     */
    protected float[] xcolumn;

    protected int leftLineCount;
    /**
     * Pixel y of each left gridline, index 0 at the top, filled by setLeftData or
     * seLeftYCustomize.
     */
    protected float[] leftYColumn;
    /**
     * Value at each left gridline: index 0 holds the maximum and the last index the minimum.
     * drawText reads one entry per entry of leftYColumn, so both are sized by the same yNumber in
     * setLeftData.
     */
    protected float[] leftYValue = new float[7];
    protected int leftYType = Y_TYPE_INT;
    /**
     * Left series values indexed [series][column] in column order; leftDataExist marks which line
     * points are drawn.
     */
    protected float[][] leftData;
    protected boolean[][] leftDataExist;
    /**
     * Set by the left setters even if they fail partway; drawText and drawBar then read the left
     * arrays.
     */
    protected boolean leftEnable = false;
    protected int leftChartType;
    protected String[] leftYValueStr;

    protected int rightLineCount;
    protected float[] rightYColumn;
    protected float[] rightYValue = new float[7];
    protected int rightYType = Y_TYPE_INT;
    protected float[][] rightData;
    protected boolean[][] rightDataExist;
    protected boolean rightEnable = false;
    protected int rightChartType;
    protected String[] rightYValueStr;

    /**
     * Selected column in left-to-right order, or -1 for none; it must stay below columnNumber
     * because drawBackground indexes xcolumn with it.
     */
    protected int barSelectIndex = -1;
    protected boolean barSelectEnable = true;

    protected int lineSelectIndex = -1;
    /**
     * Per-series lengths used by the line-selection methods; when null, setSelectLineIndex bounds
     * by leftLineCount and both line item getters return -1.
     */
    protected int[] lineSize;
    protected boolean lineSelectEnable = true;
    protected boolean lineSelectLeft = true;

    // save what value be selected
    protected float selectLeftYaxis = -1;
    /**
     * Two-decimal text of the left value at the selected column, drawn inside the price marker.
     */
    protected String selectLeftStr = "";

    /**
     * Pixel y of the right series point at the selected column, or -1; drawLine writes it and
     * drawText only draws the right price marker when it is not -1.
     */
    protected float selectRightYaxis = -1;
    protected String selectRightStr = "";

    /**
     * Number of columns holding data: the item count capped at columnNumber. It stays 0 until
     * setData runs, which keeps onDraw to backgrounds only.
     */
    protected int barSize = 0;

    /**
     * Default series colours; every use indexes them modulo their length, so fewer colours than
     * series makes the colours repeat.
     */
    protected int[] leftColorColumn = new int[]{0xFF0C8BCF, 0xFFE64D3E, 0xFFFFAF00};
    protected int[] rightColorColumn = new int[]{0xFF0C8BCF, 0xFFE64D3E, 0xFFFFAF00};

    protected String leftUnitText = "", rightUnitText = "";

    protected int defaultTextColor = 0xFFE1E1E1;
    protected int leftUnitColor = 0xFFE1E1E1;
    protected int rightUnitColor = 0xFFE1E1E1;

    /**
     * All three constructors do the same setup; the formatter is built before init so any later
     * draw can use it.
     */
    public NativeAfterBaseChartView(Context activity) {
        super(activity);
        df_float = new DecimalFormat("0.00");
        this.activity = activity;
        init();
    }

    public NativeAfterBaseChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        df_float = new DecimalFormat("0.00");
        this.activity = context;
        init();
    }

    public NativeAfterBaseChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        df_float = new DecimalFormat("0.00");
        this.activity = context;
        init();
    }

    /**
     * columnNumber must be set before calculateLayout, which sizes xcolumn and columnWidth from
     * it; an override of init has to keep this order.
     */
    protected void init(){
		/*initview*/
        columnNumber = 12;
        calculateLayout();
    }

    /**
     * Fixes all pixel geometry from the screen size. The plot area runs from y = 0 to picHeight,
     * and the column slots fill picWidth with one margin before, between and after them.
     */
    protected void calculateLayout(){
        // Forces software rendering for this view.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //view
        ScrHeight = ((int) UICalculator.getHeight(activity) / 3) - 2 * UICalculator.getRatioWidth(activity, 14);
        ScrWidth = (int) UICalculator.getWidth(activity);

        //picture
        paddingRLWidth = 4 * UICalculator.getRatioWidth(activity, 10);
        paddingTDHeight = 6 + UICalculator.getRatioWidth(activity, 12);

        picHeight = ScrHeight - paddingTDHeight;
        picWidth = ScrWidth - 2 * paddingRLWidth;

        //column
        columnMargin = UICalculator.getRatioWidth(activity, 5);

        // Leaves columnNumber + 1 margins. For example, picWidth 1000, margin 10 and 12 columns
        // give (1000 - 130) / 12 = 72.5, so slots start 82.5 apart.
        columnWidth = (picWidth - (columnMargin * (columnNumber + 1))) / columnNumber;

        xcolumn = new float[columnNumber];

        // The first slot starts one margin inside the left padding, and each later one starts a
        // width plus a margin after the previous one.
        for (int i = 0; i < columnNumber; i++) {
            if (i == 0) {
                xcolumn[0] = paddingRLWidth + columnMargin;
            } else {
                xcolumn[i] = xcolumn[i - 1] + columnWidth + columnMargin;
            }
        }
    }

    /**
     * The order is needed: backgrounds go first so bars cover them, and drawLine runs before
     * drawText because it fills the selection values the price markers read.
     */
    @Override
    public void onDraw(Canvas canvas) {

        drawBackground(canvas);

        if ((items != null || useOtherItem) && barSize > 0) {
            drawBar(canvas);
            drawLine(canvas);

            drawText(canvas);
        }

    }

    /**
     * Reads root.item from the JSON. It keeps at most columnNumber items, builds the reversed date
     * labels and fixes the series counts at three left and one right. It returns without change
     * when jsonInfo is null or root or item is missing; a JSONException is only printed, and items
     * and barSize may already be updated.
     */
    public void setData(JSONObject jsonInfo){
        try {
            if (jsonInfo == null) {
                return;
            }
            if (!jsonInfo.has("root")) {
                return;
            }

            if (!jsonInfo.getJSONObject("root").has("item")) {
                return;
            }
            items = jsonInfo.getJSONObject("root").getJSONArray("item");
            // Caps at the slot count, for example 20 items on 12 columns give barSize 12, and the
            // first 12 items are used.
            barSize = items.length() > columnNumber ? columnNumber : items.length();

            //日期
            dates = new String[barSize];
            for (int i = 0; i < barSize; i++) {
                // Item 0 goes to the rightmost data column; with barSize 5, item 0 becomes
                // dates[4]. The first three characters of field "a" are dropped, so a value
                // shorter than three characters throws.
                dates[barSize - 1 - i] = items.getJSONObject(i).getString("a").substring(3);
            }

            //狀態
            leftLineCount = 3;
            // These counts, not the passed arrays' lengths, drive the max/min scans in the data
            // setters and the loops in drawBar. Left data given to setLeftData therefore needs at
            // least three rows, each with at least barSize entries.
            rightLineCount = 1;

            float[][] leftData = new float[leftLineCount][barSize];
            // Each call replaces the exist flags with all-false arrays sized to the new counts;
            // drawLine indexes them, so line data rows must not exceed these dimensions.
            leftDataExist = new boolean[leftLineCount][barSize];
            float[][] rightData = new float[rightLineCount][barSize];
            rightDataExist = new boolean[rightLineCount][barSize];

            for (int i = 0; i < barSize; i++) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables the left axis, builds yNumber gridline positions over picHeight, scans the data for
     * the range the chart type needs and turns it into gridline values. Any exception is only
     * printed, and leftEnable is already true by then. setData must run first, because the scans
     * loop over barSize columns.
     */
    public void setLeftData(float[][] leftData,int[] leftColorColumn,int sType,int yNumber,int yType,String unitText) {
        try {
            leftEnable = true;
            this.leftData = leftData;
            this.leftYType = yType;
            this.leftColorColumn = leftColorColumn;
            this.leftChartType = sType;
            // At least two gridlines, because the spacing below divides by yNumber - 1.
            yNumber = Math.max(yNumber, 2);
            leftYColumn = new float[yNumber];

            // Gridlines run from g (the scaled 10 unit) down to exactly picHeight. With picHeight
            // 300, g 10 and 7 lines, the spacing is (300 - 70) / 6 + 10 = 48.33, so the lines fall
            // at 10, 58.3 … 300.
            float y_between = (picHeight - (UICalculator.getRatioWidth(activity, 10) * (yNumber))) / (yNumber - 1) + UICalculator.getRatioWidth(activity, 10);
            for (int i = 0; i < leftYColumn.length; i++) {
                if (i == 0) {
                    leftYColumn[i] = UICalculator.getRatioWidth(activity, 10);
                } else {
                    leftYColumn[i] = leftYColumn[i - 1] + y_between;
                }
            }

            //取得y軸上下限
            float max = 0;
            float min = 0;

            // Stacked bars take the largest column total, and min stays 0. Centre bars total
            // positives and negatives per column separately and then make the range symmetric; the
            // reversed column index visits the same columns, so the result is unchanged. Line and
            // price take the plain extremes, seeded from leftData[0][0], and include values whose
            // exist flag is false.
            if (this.leftChartType == CHART_TYPE_BAR) {
                for (int i = 0; i < barSize; i++) {
                    float sumal = 0;
                    for (int j = 0; j < leftLineCount; j++) {
                        sumal += this.leftData[j][i];
                    }
                    if (sumal > max) {
                        max = sumal;
                    }
                }
            } else if (this.leftChartType == CHART_TYPE_CENTER_BAR) {
                for (int i = 0; i < barSize; i++) {
                    float tempmax = 0;
                    float tempmin = 0;
                    for (int j = 0; j < leftLineCount; j++) {
                        if (this.leftData[j][barSize - 1 - i] >= 0) {
                            tempmax += this.leftData[j][barSize - 1 - i];
                        }else{
                            tempmin += this.leftData[j][barSize - 1 - i];
                        }
                    }
                    max = Math.max(max, tempmax);
                    min = Math.min(min, tempmin);
                }
                // Column totals of up to 8 above and 12 below give the range +12 to -12, keeping
                // zero in the middle.
                max = Math.max(Math.abs(max), Math.abs(min));
                min = max * -1;
            } else if (this.leftChartType == CHART_TYPE_LINE || this.leftChartType == CHART_TYPE_PRICE) {
                max = this.leftData[0][0];
                min = this.leftData[0][0];
                for (int i = 0; i < barSize; i++) {
                    for (int j = 0; j < leftLineCount; j++) {
                        if (this.leftData[j][i] > max) {
                            max = this.leftData[j][i];
                        }
                        if (this.leftData[j][i] < min) {
                            min = this.leftData[j][i];
                        }
                    }
                }
            }

            // yNumber here is the clamped count, so leftYValue and leftYColumn have equal lengths.
            leftYValue = calculateYRange(max, min, yNumber, leftChartType, yType);

            this.leftUnitText = unitText;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as setLeftData for the right axis, driven by rightLineCount, so right data needs
     * at least one row with barSize entries.
     */
    public void setRightData(float[][] rightData,int[] rightColorColumn,int sType,int yNumber,int yType,String unitText) {
        try {
            rightEnable = true;
            this.rightData = rightData;
            this.rightYType = yType;
            this.rightColorColumn = rightColorColumn;
            this.rightChartType = sType;

            yNumber = Math.max(yNumber, 2);
            rightYColumn = new float[yNumber];

            float y_between = (picHeight - (UICalculator.getRatioWidth(activity, 10) * (yNumber))) / (yNumber - 1) + UICalculator.getRatioWidth(activity, 10);
            for (int i = 0; i < rightYColumn.length; i++) {
                if (i == 0) {
                    rightYColumn[i] = UICalculator.getRatioWidth(activity, 10);
                } else {
                    rightYColumn[i] = rightYColumn[i - 1] + y_between;
                }
            }

            //取得y軸上下限
            float max = 0;
            float min = 0;

            if (rightChartType == CHART_TYPE_BAR) {
                for (int i = 0; i < barSize; i++) {
                    float sumal = 0;
                    for (int j = 0; j < rightLineCount; j++) {
                        sumal += this.rightData[j][i];
                    }
                    if (sumal > max) {
                        max = sumal;
                    }
                }

                min=0;
            } else if (rightChartType == CHART_TYPE_CENTER_BAR) {
                for (int i = 0; i < barSize; i++) {
                    float tempmax = 0;
                    float tempmin=0;
                    for (int j = 0; j < rightLineCount; j++) {
                        if (this.rightData[j][barSize - 1 - i] >= 0) {
                            tempmax += this.rightData[j][barSize - 1 - i];
                        }else{
                            tempmin += this.rightData[j][barSize - 1 - i];
                        }
                    }
                    max = Math.max(max, tempmax);
                    min = Math.min(min, tempmin);
                }
                max = Math.max(Math.abs(max), Math.abs(min));
                min = max * -1;
            } else if (rightChartType == CHART_TYPE_LINE  || rightChartType == CHART_TYPE_PRICE) {
                max = this.rightData[0][0];
                min = this.rightData[0][0];
                for (int i = 0; i < barSize; i++) {
                    for (int j = 0; j < rightLineCount; j++) {
                        if (this.rightData[j][i] > max) {
                            max = this.rightData[j][i];
                        }
                        if (this.rightData[j][i] < min) {
                            min = this.rightData[j][i];
                        }
                    }
                }
            }

            rightYValue = calculateYRange(max, min, yNumber, rightChartType, yType);

            this.rightUnitText = unitText;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Enables the left axis with caller label strings and one colour per label. leftYValue is left
     * untouched, so use it with Y_TYPE_CUSTOMIZE. The fields are stored even when an array is
     * null; in that case the gridline positions are not rebuilt.
     */
    public void seLeftYCustomize(String[] leftYValueStr,int[] leftColorColumn,int yType,String unitText){
        leftEnable = true;
        this.leftYValueStr = leftYValueStr;
        this.leftColorColumn = leftColorColumn;
        this.leftYType = yType;
        this.leftUnitText = unitText;
        if (leftYValueStr == null || leftColorColumn == null){
            return;
        }

        // Only as many gridlines as both arrays can serve, so each label has a colour.
        int yNumber = Math.min(leftYValueStr.length,leftColorColumn.length);
        leftYColumn = new float[yNumber];

        // Labels run from 2g to picHeight - g. With picHeight 300, g 10 and 4 labels, the spacing
        // is (300 - 60) / 3 + 10 = 90, so they fall at 20, 110, 200 and 290.
        float y_between = (picHeight - (UICalculator.getRatioWidth(activity, 10) * (yNumber+2))) / (yNumber - 1) + UICalculator.getRatioWidth(activity, 10);
        for (int i = 0; i < leftYColumn.length; i++) {
            if (i == 0) {
                leftYColumn[i] = UICalculator.getRatioWidth(activity, 10)*2;
            } else {
                leftYColumn[i] = leftYColumn[i - 1] + y_between;
            }
        }
    }

    /**
     * Right-axis counterpart of seLeftYCustomize, with the same rule for null arrays.
     */
    public void setRightYCustomize(String[] rightYValueStr,int[] rightColorColumn,int yType,String unitText){
        rightEnable = true;
        this.rightYValueStr = rightYValueStr;
        this.rightColorColumn = rightColorColumn;
        this.rightYType = yType;
        this.rightUnitText = unitText;
        if (rightYValueStr == null || rightColorColumn == null){
            return;
        }

        int yNumber = Math.min(rightYValueStr.length,rightColorColumn.length);
        rightYColumn = new float[yNumber];

        float y_between = (picHeight - (UICalculator.getRatioWidth(activity, 10) * (yNumber+2))) / (yNumber - 1) + UICalculator.getRatioWidth(activity, 10);
        for (int i = 0; i < rightYColumn.length; i++) {
            if (i == 0) {
                rightYColumn[i] = UICalculator.getRatioWidth(activity, 10)*2;
            } else {
                rightYColumn[i] = rightYColumn[i - 1] + y_between;
            }
        }
    }

    /**
     * Every one of the columnNumber slots is drawn, even without data, as int-truncated rectangles
     * with a corner radius of 8 px.
     */
    protected void drawBackground(Canvas canvas) {
        Paint pt_bk = new Paint();
        pt_bk.setColor(barBackgroundColor);
        pt_bk.setStyle(Paint.Style.FILL);

        float top = 0;
        float bottom = top + picHeight;

        for (int i = 0; i < columnNumber; i++) {
            float left = xcolumn[i];
            float right = left + columnWidth;

            RectF barBackground = new RectF((int) left, (int) top, (int) right, (int) bottom);
            canvas.drawRoundRect(barBackground, 8, 8, pt_bk);
        }

        // The selected slot is redrawn on top in the lighter colour, so it covers the plain slot
        // drawn above.
        if (barSelectIndex != -1 && barSelectEnable == true) {
            pt_bk.setColor(barSelectedBackgroundColor);

            float left = xcolumn[barSelectIndex];
            float right = left + columnWidth;
            RectF selectBarBackground = new RectF((int) left, (int) top, (int) right, (int) bottom);
            canvas.drawRoundRect(selectBarBackground, 8, 8, pt_bk);
        }
    }

    /**
     * Draws the axis labels at each gridline's y, the unit text and price marker per enabled axis,
     * and then the dates. textSize is reused: after an enabled axis it holds the scaled 10 unit,
     * and with neither axis enabled it stays at the scaled 12 unit, which also sizes and places
     * the date labels.
     */
    protected void drawText(Canvas canvas) {

        int textSize = UICalculator.getRatioWidth(activity, 12);

        Paint pt = new Paint();
        pt.setColor(defaultTextColor);
        pt.setTextSize(textSize);
        // drawText Y line
        if (leftEnable) {
            textSize = UICalculator.getRatioWidth(activity, 10);
            float leftYTextSize = textSize;
            pt.setTextSize(leftYTextSize);
            for (int i = 0; i < leftYColumn.length; i++) {
                String tempAmount = "";
                pt.setTextSize(leftYTextSize);
                if (leftYType == Y_TYPE_INT || leftYType == Y_TYPE_INT_PERCENT
                        || leftYType == Y_TYPE_INT_NO_BUFFER || leftYType == Y_TYPE_INT_FROM_ZERO) {
                    // The value is cast to int before formatting, dropping any fraction, and any
                    // "--" in the result becomes "0".
                    tempAmount = CommonUtility.formatVolume("01", String.valueOf((int)leftYValue[i])).replace("--", "0");

                } else if (leftYType == Y_TYPE_FLOAT || leftYType == Y_TYPE_FLOAT_NO_BUFFER
                        ||leftYType == Y_TYPE_FLOAT_FROM_ZERO ) {
                    tempAmount = df_float.format(leftYValue[i]);
                }else if (leftYType == Y_TYPE_CUSTOMIZE) {
                    tempAmount = leftYValueStr[i];
                    // The paint keeps this colour for later labels until the unit label resets it.
                    pt.setColor(leftColorColumn[i%leftColorColumn.length]);
                }

                // 依可用空間縮放字體,避免超出邊界
                if (leftYColumn.length > 1){
                    // The box is the left padding less one margin wide and one gridline gap high.
                    // With only one gridline there is no gap to measure, so a height of 999 is
                    // passed.
                    float calculatedTextSize = DrawTextUtility.calculateSize(tempAmount, pt
                            , (int)(paddingRLWidth-this.columnMargin), (int)(leftYColumn[1]-leftYColumn[0]), leftYTextSize);
                    pt.setTextSize(calculatedTextSize);
                }else{
                    float calculatedTextSize = DrawTextUtility.calculateSize(tempAmount, pt
                            , (int)(paddingRLWidth-this.columnMargin), 999, leftYTextSize);
                    pt.setTextSize(calculatedTextSize);
                }

                pt.setTextAlign(Paint.Align.RIGHT);
                // Right alignment makes each label end at the plot's left padding edge.
                canvas.drawText(tempAmount, paddingRLWidth, leftYColumn[i], pt);
            }

            String topLabel = leftUnitText;
            pt.setColor(leftUnitColor);
            // Shares the date labels' baseline; textSize is an int, so textSize / 2 truncates, and
            // for example 25 gives ScrHeight - 2.
            canvas.drawText(topLabel, paddingRLWidth, ScrHeight - textSize / 2 + 10, pt);

            // The marker is drawn only for price charts with a selected column at which drawLine
            // found an existing point. An orange box, 7 scaled units above and below the point,
            // spans the label area, and the value is drawn over it in dark text at the size left
            // by the last label scaling.
            if (this.leftChartType == CHART_TYPE_PRICE && barSelectIndex != -1 && selectLeftYaxis!=-1 && barSelectEnable == true) {
                RectF tdRect2 = new RectF(this.columnMargin
                        , selectLeftYaxis - UICalculator.getRatioWidthInt(activity, 7)
                        , paddingRLWidth + this.columnMargin / 2f
                        , selectLeftYaxis + UICalculator.getRatioWidthInt(activity, 7));
                Paint indicatorPt2 = new Paint();
                indicatorPt2.setColor(0xFFFFAF00);
                indicatorPt2.setStyle(Paint.Style.FILL);
                canvas.drawRect(tdRect2, indicatorPt2);

                pt.setColor(0xFF111416);
                canvas.drawText(selectLeftStr, paddingRLWidth, selectLeftYaxis + textSize / 2, pt);
            }
        }

        if (rightEnable) {
            // Resets the colour, which left custom labels, the unit label or the marker may have
            // changed.
            pt.setColor(defaultTextColor);
            textSize = UICalculator.getRatioWidth(activity, 10);
            float rightYTextSize = textSize;
            pt.setTextSize(rightYTextSize);
            for (int i = 0; i < rightYColumn.length; i++) {
                String tempAmount = "";
                pt.setTextSize(rightYTextSize);
                if (rightYType == Y_TYPE_INT || rightYType == Y_TYPE_INT_PERCENT
                        || rightYType == Y_TYPE_INT_NO_BUFFER || rightYType == Y_TYPE_INT_FROM_ZERO) {

                    tempAmount = CommonUtility.formatVolume("01", String.valueOf((int)rightYValue[i])).replace("--", "0");

                } else if (rightYType == Y_TYPE_FLOAT || rightYType == Y_TYPE_FLOAT_NO_BUFFER
                        ||rightYType == Y_TYPE_FLOAT_FROM_ZERO) {
                    tempAmount = df_float.format(rightYValue[i]);
                }else if (rightYType == Y_TYPE_CUSTOMIZE) {
                    tempAmount = rightYValueStr[i];
                    pt.setColor(rightColorColumn[i%rightColorColumn.length]);
                }

                // 依可用空間縮放字體,避免超出邊界
                if (rightYColumn.length > 1){
                    float calculatedTextSize = DrawTextUtility.calculateSize(tempAmount, pt
                            , (int)(paddingRLWidth-this.columnMargin), (int)(rightYColumn[1]-rightYColumn[0]), rightYTextSize);
                    pt.setTextSize(calculatedTextSize);
                }else{
                    float calculatedTextSize = DrawTextUtility.calculateSize(tempAmount, pt
                            , (int)(paddingRLWidth-this.columnMargin), 999, rightYTextSize);
                    pt.setTextSize(calculatedTextSize);
                }

                pt.setTextAlign(Paint.Align.LEFT);
                // The right labels start at the view's actual width less the padding, not at
                // ScrWidth.
                canvas.drawText(tempAmount, (float) this.getWidth() - paddingRLWidth, rightYColumn[i], pt);
            }

            String topLabel = rightUnitText;
            pt.setColor(rightUnitColor);
            canvas.drawText(topLabel, (float) this.getWidth() - paddingRLWidth, ScrHeight - textSize / 2 + 10, pt);

            if (this.rightChartType == CHART_TYPE_PRICE && barSelectIndex != -1 && selectRightYaxis!=-1 && barSelectEnable == true) {
                RectF tdRect2 = new RectF(this.getWidth() - paddingRLWidth - this.columnMargin / 2f
                        , selectRightYaxis  - UICalculator.getRatioWidthInt(activity, 7)
                        , this.getWidth() - this.columnMargin
                        , selectRightYaxis  + UICalculator.getRatioWidthInt(activity, 7));
                Paint indicatorPt2 = new Paint();
                indicatorPt2.setColor(0xFFFFAF00);
                indicatorPt2.setStyle(Paint.Style.FILL);
                canvas.drawRect(tdRect2, indicatorPt2);

                pt.setColor(0xFF111416);
                canvas.drawText(selectRightStr, (float) this.getWidth() - paddingRLWidth, selectRightYaxis + textSize / 2, pt);
            }
        }

        // drawText Date
        pt.setColor(0xFFE1E1E1);
        // Needed because a left-only chart leaves the paint right-aligned.
        pt.setTextAlign(Paint.Align.LEFT);
        // dates has barSize entries, and the xcolumn bound also keeps this within the slots.
        for (int i = 0; i < Math.min(barSize, xcolumn.length); i++) {

            // 依據Bar寬度與下方間距調整日期字體大小
            float calculatedTextSize = DrawTextUtility.calculateSize(dates[i], pt
                    , (int)columnWidth, (int)paddingTDHeight, textSize);
            pt.setTextSize(calculatedTextSize);

            // 計算文字總寬度,使日期置中於Bar
            float[] textWidthList = new float[dates[i].length()];
            // The string's pixel width comes from adding the per-character widths that
            // getTextWidths returns; only the count it reports is summed.
            float startDrawX = 0;
            float totalWidth = 0;
            int retWidthSize = pt.getTextWidths(dates[i], textWidthList);
            for(int j=0;j<retWidthSize;j++){
                totalWidth += textWidthList[j];
            }

            // Centres the text in the slot; a 72.5 px slot and a 40.5 px date give an offset of
            // 16.
            startDrawX = (this.columnWidth- totalWidth)/2f;

            // The baseline uses textSize, not the scaled size, so every date sits on the same
            // line.
            canvas.drawText(dates[i], xcolumn[i] + startDrawX, ScrHeight - textSize / 2 + 10, pt);
        }
    }

    /**
     * Handles only the two bar kinds; line and price series are drawn by drawLine.
     */
    protected void drawBar(Canvas canvas) {
        if (leftEnable) {
            if (leftChartType == CHART_TYPE_BAR) {

                Paint[] pt_chart = new Paint[leftLineCount];
                for (int i = 0; i < leftLineCount; i++) {
                    pt_chart[i] = new Paint();
                    pt_chart[i].setColor(leftColorColumn[i%leftColorColumn.length]);
                    pt_chart[i].setStyle(Paint.Style.FILL);
                }

                Path roundPath = new Path();

                // For each column, head_index is the first series with a non-zero value, which
                // sits at the bottom of the stack, and tail_index is the last, which sits at the
                // top.
                for (int i = 0; i < barSize; i++) {
                    int head_index = -1;
                    for (int j = 0; j < leftLineCount; j++) {
                        if (leftData[j][i] != 0) {
                            head_index = j;
                            break;
                        }
                    }

                    int tail_index = -1;
                    for (int j = leftLineCount - 1; j > -1; j--) {
                        if (leftData[j][i] != 0) {
                            tail_index = j;
                            break;
                        }
                    }

                    // The stack starts at picHeight, which is also the bottom gridline set by
                    // setLeftData.
                    float bottom = picHeight;
                    float top,left,right;

                    for (int j = 0; j < leftLineCount; j++) {

                        // Only positive values are stacked; zero and negative entries add no
                        // segment.
                        if (leftData[j][i] > 0) {

                            top = bottom - getBarYHeightLength(leftYColumn, leftYValue, leftData[j][i]);

                            left = xcolumn[i];
                            // left is cut to int before the width is added, so a slot can be up to
                            // a pixel narrower than columnWidth.
                            right = (int) left + columnWidth;

                            RectF rect = new RectF(left, top, right, bottom);

                            // Radius pairs go top-left, top-right, bottom-right, bottom-left. A
                            // lone segment is fully rounded, the top segment rounds its top
                            // corners and the bottom segment its bottom ones. For example, values
                            // 3, 0 and 2 on a 0–10 scale over 290 px stack an 87 px segment
                            // (series 0) under a 58 px one (series 2).
                            if (j == tail_index && j == head_index) {
                                float[] radius = new float[]{8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f};
                                roundPath.reset();
                                roundPath.addRoundRect(rect, radius, Path.Direction.CCW);
                                canvas.drawPath(roundPath, pt_chart[j]);
                            } else if (j == tail_index) {
                                float[] radius = new float[]{8.0f, 8.0f, 8.0f, 8.0f, 0, 0, 0, 0};
                                roundPath.reset();
                                roundPath.addRoundRect(rect, radius, Path.Direction.CCW);
                                canvas.drawPath(roundPath, pt_chart[j]);
                            } else if (j == head_index) {
                                float[] radius = new float[]{0, 0, 0, 0, 8.0f, 8.0f, 8.0f, 8.0f};
                                roundPath.reset();
                                roundPath.addRoundRect(rect, radius, Path.Direction.CCW);
                                canvas.drawPath(roundPath, pt_chart[j]);
                            } else {
                                canvas.drawRect(rect, pt_chart[j]);
                            }

                            // 下一段疊在此段上方
                            bottom = top;
                        }
                    }
                }
            } else if (leftChartType == CHART_TYPE_CENTER_BAR) {
                Paint[] pt_chart = new Paint[leftLineCount];
                for (int i = 0; i < leftLineCount; i++) {
                    pt_chart[i] = new Paint();
                    pt_chart[i].setColor(leftColorColumn[i%leftColorColumn.length]);
                    pt_chart[i].setStyle(Paint.Style.FILL);
                }

                Path roundPath = new Path();
                for (int i = 0; i < barSize; i++) {
                    // Columns where every value is zero get neither a centre strip nor segments.
                    boolean head = false;
                    for (int j = 0; j < leftLineCount; j++) {
                        if (leftData[j][i] != 0) {
                            head = true;
                            break;
                        }
                    }

                    if (head){
                        int head_index = -1;
                        int tail_index = -1;
                        // Scanning from the last series finds the highest-index positive series,
                        // which is drawn outermost above the centre, and the highest-index
                        // negative one, which is drawn outermost below.
                        for (int j = leftLineCount-1; j >-1 ; j--) {
                            if (head_index==-1 && leftData[j][i]>0){
                                head_index = j;
                            }
                            if (tail_index==-1 && leftData[j][i]<0){
                                tail_index = j;
                            }
                        }

                        // A 2 px white strip around picHeight / 2 marks zero; positive segments
                        // grow up from its top and negative ones down from its bottom.
                        float top = picHeight/2f-1;
                        float bottom = picHeight/2f+1;

                        RectF rect = new RectF(xcolumn[i], top, (int) xcolumn[i]+columnWidth, bottom);
                        Paint pt_white = new Paint();
                        pt_white.setColor(0xFFFFFFFF);
                        pt_white.setStyle(Paint.Style.FILL);
                        canvas.drawRect(rect, pt_white);

                        for (int j = 0; j < leftLineCount; j++) {
                            // Heights use half the gridline span, and zeros go to the positive
                            // branch with height 0.
                            float rectheight = getCenterBarYHeightLength(leftYColumn,leftYValue,leftData[j][i]);
                            if (leftData[j][i]>=0){
                                RectF rect2 = new RectF(xcolumn[i], top-rectheight, (int) xcolumn[i]+columnWidth, top);
                                if (j==head_index){
                                    float[] radius = new float[]{8.0f, 8.0f, 8.0f, 8.0f, 0, 0, 0, 0};
                                    roundPath.reset();
                                    roundPath.addRoundRect(rect2, radius, Path.Direction.CCW);
                                    canvas.drawPath(roundPath, pt_chart[j]);
                                }else{
                                    canvas.drawRect(rect2, pt_chart[j]);
                                }
                                top -= rectheight;
                            }else{
                                RectF rect2 = new RectF(xcolumn[i], bottom, (int) xcolumn[i]+columnWidth, bottom+rectheight);
                                if (j==tail_index){
                                    float[] radius = new float[]{0, 0, 0, 0, 8.0f, 8.0f, 8.0f, 8.0f};
                                    roundPath.reset();
                                    roundPath.addRoundRect(rect2, radius, Path.Direction.CCW);
                                    canvas.drawPath(roundPath, pt_chart[j]);
                                }else{
                                    canvas.drawRect(rect2, pt_chart[j]);
                                }
                                bottom += rectheight;
                            }
                        }
                    }
                }
            }
        }
        // Same drawing as the left bars, using the right-axis arrays and counts.
        if (rightEnable) {
            if (rightChartType == CHART_TYPE_BAR) {
                Paint[] pt_chart = new Paint[rightLineCount];
                for (int i = 0; i < rightLineCount; i++) {
                    pt_chart[i] = new Paint();
                    pt_chart[i].setColor(rightColorColumn[i%rightColorColumn.length]);
                    pt_chart[i].setStyle(Paint.Style.FILL);
                }

                Path roundPath = new Path();
                for (int i = 0; i < barSize; i++) {
                    int head_index = -1;
                    for (int j = 0; j < rightLineCount; j++) {
                        if (rightData[j][i] != 0) {
                            head_index = j;
                            break;
                        }
                    }

                    int tail_index = -1;
                    for (int j = rightLineCount - 1; j > -1; j--) {
                        if (rightData[j][i] != 0) {
                            tail_index = j;
                            break;
                        }
                    }

                    float bottom = picHeight;
                    float top, left, right;

                    for (int j = 0; j < rightLineCount; j++) {

                        if (rightData[j][i] > 0) {

                            top = bottom - getBarYHeightLength(rightYColumn, rightYValue, rightData[j][i]);

                            left = xcolumn[i];
                            right = (int) left + columnWidth;

                            RectF rect = new RectF(left, top, right, bottom);

                            if (j == tail_index && j == head_index) {
                                float[] radius = new float[]{8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f};
                                roundPath.reset();
                                roundPath.addRoundRect(rect, radius, Path.Direction.CCW);
                                canvas.drawPath(roundPath, pt_chart[j]);
                            } else if (j == tail_index) {
                                float[] radius = new float[]{8.0f, 8.0f, 8.0f, 8.0f, 0, 0, 0, 0};
                                roundPath.reset();
                                roundPath.addRoundRect(rect, radius, Path.Direction.CCW);
                                canvas.drawPath(roundPath, pt_chart[j]);
                            } else if (j == head_index) {
                                float[] radius = new float[]{0, 0, 0, 0, 8.0f, 8.0f, 8.0f, 8.0f};
                                roundPath.reset();
                                roundPath.addRoundRect(rect, radius, Path.Direction.CCW);
                                canvas.drawPath(roundPath, pt_chart[j]);
                            } else {
                                canvas.drawRect(rect, pt_chart[j]);
                            }

                            // 下一段疊在此段上方
                            bottom = top;
                        }
                    }
                }
            } else if (rightChartType == CHART_TYPE_CENTER_BAR) {
                Paint[] pt_chart = new Paint[rightLineCount];
                for (int i = 0; i < rightLineCount; i++) {
                    pt_chart[i] = new Paint();
                    pt_chart[i].setColor(rightColorColumn[i%rightColorColumn.length]);
                    pt_chart[i].setStyle(Paint.Style.FILL);
                }

                Path roundPath = new Path();
                for (int i = 0; i < barSize; i++) {
                    boolean head = false;
                    for (int j = 0; j < rightLineCount; j++) {
                        if (rightData[j][i] != 0) {
                            head = true;
                            break;
                        }
                    }

                    if (head){
                        int head_index = -1;
                        int tail_index = -1;
                        for (int j = rightLineCount-1; j >-1 ; j--) {
                            if (head_index==-1 && rightData[j][i]>0){
                                head_index = j;
                            }
                            if (tail_index==-1 && rightData[j][i]<0){
                                tail_index = j;
                            }
                        }

                        float top = picHeight/2f-1;
                        float bottom = picHeight/2f+1;

                        RectF rect = new RectF(xcolumn[i], top, (int) xcolumn[i]+columnWidth, bottom);
                        Paint pt_white = new Paint();
                        pt_white.setColor(0xFFFFFFFF);
                        pt_white.setStyle(Paint.Style.FILL);
                        canvas.drawRect(rect, pt_white);

                        for (int j = 0; j < rightLineCount; j++) {
                            float rectheight = getCenterBarYHeightLength(rightYColumn,rightYValue,rightData[j][i]);
                            if (rightData[j][i]>=0){
                                RectF rect2 = new RectF(xcolumn[i], top-rectheight, (int) xcolumn[i]+columnWidth, top);
                                if (j==head_index){
                                    float[] radius = new float[]{8.0f, 8.0f, 8.0f, 8.0f, 0, 0, 0, 0};
                                    roundPath.reset();
                                    roundPath.addRoundRect(rect2, radius, Path.Direction.CCW);
                                    canvas.drawPath(roundPath, pt_chart[j]);
                                }else{
                                    canvas.drawRect(rect2, pt_chart[j]);
                                }
                                top -= rectheight;
                            }else{
                                RectF rect2 = new RectF(xcolumn[i], bottom, (int) xcolumn[i]+columnWidth, bottom+rectheight);
                                if (j==tail_index){
                                    float[] radius = new float[]{0, 0, 0, 0, 8.0f, 8.0f, 8.0f, 8.0f};
                                    roundPath.reset();
                                    roundPath.addRoundRect(rect2, radius, Path.Direction.CCW);
                                    canvas.drawPath(roundPath, pt_chart[j]);
                                }else{
                                    canvas.drawRect(rect2, pt_chart[j]);
                                }
                                bottom += rectheight;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Plots each series of line or price axes as 4 px points at slot centres, joined only where
     * neighbouring points both exist. It also records the pixel y and text of the point at the
     * selected column for drawText.
     */
    private void drawLine(Canvas canvas) {
        if (leftEnable) {
            if (leftChartType == CHART_TYPE_LINE || leftChartType == CHART_TYPE_PRICE) {
                // reset selected data and view
                selectLeftYaxis = -1;
                selectLeftStr = "";
                selectRightYaxis = -1;
                selectRightStr = "";
                // Loops over all rows of leftData, not leftLineCount, so leftDataExist must have
                // at least as many rows.
                for (int i = 0; i < leftData.length; i++) {

                    Paint pointPaint = new Paint();
                    pointPaint.setColor(leftColorColumn[i%leftColorColumn.length]);
                    pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    pointPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 2));

                    Paint linePaint = new Paint();
                    linePaint.setColor(leftColorColumn[i%leftColorColumn.length]);
                    linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    linePaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 1));

                    // The selected left series is drawn with thicker points and lines, a scaled 4
                    // and 3 against 2 and 1.
                    if (i == lineSelectIndex && lineSelectEnable==true && lineSelectLeft==true){
                        pointPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 4));
                        linePaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 3));
                    }
                    float start_air, temp_start_air;

                    // Holds the y of the last drawn point so the next existing point can join to
                    // it.
                    temp_start_air = getLeftYAxis(leftData[i][0]);

                    start_air = getLeftYAxis(leftData[i][0]);
                    if (leftDataExist[i][0]){
                        //脚点
                        canvas.drawCircle(xcolumn[0] + columnWidth / 2, start_air, 4, pointPaint);

                        // If several series have a point at the selected column, the last one in
                        // the loop sets the value shown.
                        if (barSelectIndex == 0){
                            selectLeftYaxis = start_air;
                            selectLeftStr = df_float.format(leftData[i][0]);
                        }
                    }

                    // Bounded by the row length and the slot count; each exist row must be at
                    // least this long.
                    for (int j = 1; j < Math.min(leftData[i].length,this.xcolumn.length); j++) {
                        if (leftDataExist[i][j]){
                            start_air = getLeftYAxis(leftData[i][j]);

                            if (j == barSelectIndex){
                                selectLeftYaxis = start_air;
                                selectLeftStr = df_float.format(leftData[i][j]);
                            }

                            //脚点
                            canvas.drawCircle(xcolumn[j] + columnWidth / 2, start_air, 4, pointPaint);
                            // A line is drawn only when the previous column's point exists too, so
                            // a missing value leaves a gap.
                            if (leftDataExist[i][j - 1]){
                                canvas.drawLine(xcolumn[j - 1] + columnWidth / 2, temp_start_air, xcolumn[j] + columnWidth / 2, start_air, linePaint);
                            }
                            temp_start_air = start_air;
                        }
                    }
                }
            }
        }
        if (rightEnable) {
            if (rightChartType == CHART_TYPE_LINE || rightChartType == CHART_TYPE_PRICE) {
                selectRightYaxis = -1;
                selectRightStr = "";
                // Right-axis counterpart of the loop above; it resets only the right selection
                // values.
                for (int i = 0; i < rightData.length; i++) {

                    Paint pointPaint = new Paint();
                    pointPaint.setColor(rightColorColumn[i%rightColorColumn.length]);
                    pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    pointPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 2));

                    Paint linePaint = new Paint();
                    linePaint.setColor(rightColorColumn[i%rightColorColumn.length]);
                    linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    linePaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 1));

                    if (i == lineSelectIndex && lineSelectEnable==true && lineSelectLeft==false){
                        pointPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 4));
                        linePaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 3));
                    }

                    float start_air, temp_start_air;

                    temp_start_air = getRightYAxis(rightData[i][0]);

                    start_air = getRightYAxis(rightData[i][0]);
                    if (rightDataExist[i][0]){
                        //脚点
                        canvas.drawCircle(xcolumn[0] + columnWidth / 2, start_air, 4, pointPaint);

                        if (barSelectIndex == 0){
                            selectRightYaxis = start_air;
                            selectRightStr = df_float.format(rightData[i][0]);
                        }
                    }

                    for (int j = 1; j < Math.min(rightData[i].length,xcolumn.length); j++) {
                        if (rightDataExist[i][j]){
                            start_air = getRightYAxis(rightData[i][j]);

                            if (j == barSelectIndex){
                                selectRightYaxis = start_air;
                                selectRightStr = df_float.format(rightData[i][j]);
                            }

                            //脚点
                            canvas.drawCircle(xcolumn[j] + columnWidth / 2, start_air, 4, pointPaint);
                            if (rightDataExist[i][j - 1]){
                                canvas.drawLine(xcolumn[j - 1] + columnWidth / 2, temp_start_air, xcolumn[j] + columnWidth / 2, start_air, linePaint);
                            }
                            temp_start_air = start_air;
                        }
                    }
                }
            }
        }
    }


    /**
     * Maps a touch x to a column by dividing the distance from the first slot by slot width plus
     * margin. For example, 170 / 82.5 gives column 2, and a touch in the margin after a slot still
     * selects that slot. It returns the item-order index barSize - 1 - column. A touch left of the
     * first slot or past the data keeps the old selection, or returns -1 when none exists.
     */
    public int checkSelectBarItem(MotionEvent ev) {
        if (dates == null){
            return -1;
        }
        float currentX = ev.getX() - xcolumn[0];
        int temIndex = barSelectIndex;
        barSelectIndex = (int) (currentX / (columnWidth + columnMargin));

        if (currentX <= 0 || barSelectIndex >= barSize) {
            if (temIndex == -1) {
                barSelectIndex = -1;
                return barSelectIndex;
            }
            barSelectIndex = temIndex;
        }

        return barSize - barSelectIndex -1;

    }

    /**
     * Converts an item-order index to a column, so with barSize 12 index 0 selects column 11.
     * Values outside 0 to barSize - 1 clear the selection.
     */
    public void setSelectBarItem(int index) {
        if (index == -1){
            barSelectIndex = index;
        }else{

            if (barSize - index - 1 >=0 &&
                    barSize - index - 1 < barSize){
                barSelectIndex = barSize - index - 1;
            }else {
                barSelectIndex = -1;
            }
        }
    }

    /**
     * Inverse of setSelectBarItem: item-order index of the selected column, or -1.
     */
    public int getSelectBarItem() {
        if (barSelectIndex!=-1){
            return barSize-barSelectIndex -1;
        }
        return barSelectIndex;
    }


    /**
     * description：設定選取的line
     */
    public void setSelectLineIndex(int index) {
        if (lineSize != null){
            if (index>=lineSize.length){
                lineSelectIndex = -1;
            }else{
                lineSelectIndex = index;
            }
        }else {
            if (index >= leftLineCount) {
                lineSelectIndex = -1;
            } else {
                lineSelectIndex = index;
            }
        }
    }

    /**
     * description：取得選擇的line
     */
    public int getSelectLineIndex() {
        return lineSelectIndex;
    }


    /**
     * description：傳入點選的位置給L1_Y,點選的列位
     */
    public int checkSelectLineItem(MotionEvent ev) {
        // Updates barSelectIndex with the same column mapping and out-of-range rules as
        // checkSelectBarItem. It then returns lineSize[line] - column - 1 only when lineSize is
        // set and the selected series has a point there. Any index error, for example when no line
        // is selected, is caught and gives -1.
        if (dates == null){
            return -1;
        }
        float currentX = ev.getX() - xcolumn[0];
        int temIndex = barSelectIndex;
        barSelectIndex = (int) (currentX / (columnWidth + columnMargin));

        if (currentX <= 0 || barSelectIndex >= barSize) {
            if (temIndex == -1) {
                barSelectIndex = -1;
                return barSelectIndex;
            }
            barSelectIndex = temIndex;
        }

        try {
            if (lineSize != null && leftDataExist[lineSelectIndex][barSelectIndex]){
                return lineSize[lineSelectIndex]- barSelectIndex -1;
            }else{
                return -1;
            }
        }catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * description：取得與點選的line相對應的 L1_Y value
     */
    public int getSelectLineItem(){
        // Also requires the column to lie within the selected series' length before reversing it
        // against that length.
        try {
            if (lineSize != null && barSelectIndex>=0 && barSelectIndex<lineSize[lineSelectIndex] && leftDataExist[lineSelectIndex][barSelectIndex]){
                return lineSize[lineSelectIndex]- barSelectIndex -1;
            }else{
                return -1;
            }
        }catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }

        return -1;
    }


    /**
     * Scales a bar height against the top gridline value, taking the bottom as zero, which is
     * where calculateYRange puts the minimum for stacked bars. Any non-zero value is at least 2%
     * of the span, so over 290 px with a maximum of 10, the value 0.1 gives 5.8 and the value 3
     * gives 87.
     */
    protected float getBarYHeightLength(float[] YColumn, float[] YValue, float value) {
        if (value == 0) {
            return 0;
        }

        float bValue = YColumn[YColumn.length - 1] - YColumn[0];
        float barHeight = bValue;

        float valueHeight = Math.abs(value) / YValue[0] * barHeight;
        if (valueHeight < barHeight * 0.02f){
            valueHeight = barHeight * 0.02f;
        }else{
            valueHeight = Math.abs(value) / YValue[0] * barHeight;
        }

        return valueHeight;
    }

    /**
     * Uses half the gridline span because each half covers 0 to the maximum. The 4% floor of that
     * half equals 2% of the full span, so over 290 px with a maximum of 12, the value 3 gives
     * 36.25.
     */
    protected float getCenterBarYHeightLength(float[] YColumn, float[] YValue, float value) {
        if (value == 0) {
            return 0;
        }

        float bValue = (YColumn[YColumn.length - 1] - YColumn[0])/2f;
        float barHeight = bValue;

        float valueHeight = Math.abs(value) / YValue[0] * barHeight;
        if (valueHeight < barHeight * 0.04f){
            valueHeight = barHeight * 0.04f;
        }else{
            valueHeight = Math.abs(value) / YValue[0] * barHeight;
        }

        return valueHeight;
    }


    /**
     * description：依據 yValueType 的模式來計算y軸上下限
     */
    protected float[] calculateYRange(float max, float min, int yNumber, int chartType, int yValueType){
        float[] yValue = new float[yNumber];

        switch (chartType){
            case CHART_TYPE_BAR:
                if (needBuffer(yValueType) && max < 7) {
                    max += 7;
                }
                min = 0;
                break;
            case CHART_TYPE_CENTER_BAR:
                if (needBuffer(yValueType) && max-min < 6) {
                    max += 3;
                    min -= 3;
                }
                break;
            case CHART_TYPE_LINE:
            case CHART_TYPE_PRICE:
                if (needBuffer(yValueType) && max-min < 6) {
                    // add special flag for yValueType
                    // because Y_TYPE_INT_FROM_ZERO and Y_TYPE_FLOAT_FROM_ZERO
                    // will set min to zero, that cannot make it set to 6
                    if ( (yValueType == Y_TYPE_INT_FROM_ZERO ||
                            yValueType == Y_TYPE_FLOAT_FROM_ZERO) && min < 3){
                        // A FROM_ZERO line range of 1 to 4 has min below 3, so it becomes 0 to 6
                        // instead of -2 to 7.
                        max = 6;
                        min = 0;
                    }else{
                        max += 3;
                        min -= 3;
                    }
                }
                break;
        }

        // Percent axes always reach at least 100 at the top.
        if (yValueType == Y_TYPE_INT_PERCENT && max < 100){
            max = 100;
        }
        // Only the INT variant is pulled down to zero here; the FLOAT variant changes only in the
        // padding case above.
        if (yValueType == Y_TYPE_INT_FROM_ZERO && min > 0){
            min = 0;
        }

        yValue[0] = max;
        yValue[yValue.length - 1] = min;

        float y_cell = (yValue[0] - yValue[yValue.length - 1]) / (yValue.length - 1);

        for (int i = 1; i < yValue.length - 1; i++) {
            yValue[i] = max - i * y_cell;
        }

        return yValue;
    }

    /**
     * Maps a value linearly so the bottom gridline stands for leftYValue's minimum and the top one
     * for its maximum, then lifts the result by the scaled 5 unit. Over gridlines 10 to 300 with
     * range 0 to 10, the value 5 lands at 155 less that lift. A zero range puts every point on the
     * bottom gridline.
     */
    private float getLeftYAxis(float yvalue){
        float bValue = leftYColumn[leftYColumn.length - 1] - leftYColumn[0];
        float lastY = leftYColumn[leftYColumn.length - 1];

        float leftRange = leftYValue[0]-leftYValue[leftYValue.length - 1];
        float valueHeight = leftRange == 0 ? 0 : bValue*(yvalue - leftYValue[leftYValue.length - 1])
                /leftRange;

        return lastY - valueHeight - UICalculator.getRatioWidth(activity, 5);
    }

    /**
     * Same mapping for the right axis, using rightYColumn and rightYValue.
     */
    private float getRightYAxis(float yvalue){
        float bValue = rightYColumn[rightYColumn.length - 1] - rightYColumn[0];
        float lastY = rightYColumn[rightYColumn.length - 1];

        float rightRange = rightYValue[0]-rightYValue[rightYValue.length - 1];
        float valueHeight = rightRange == 0 ? 0 : bValue*(yvalue - rightYValue[rightYValue.length - 1])
                /rightRange;

        return lastY - valueHeight - UICalculator.getRatioWidth(activity, 5);
    }


    /**
     * description：取得JSONObject的value，若為"-"空字串 或空字串 統一改為"-"
     */
    protected String optString(JSONObject jsonObject,String key){
        // A missing key yields "-" from the defaulted call, and "", "-" or "--" are also turned
        // into "-"; any other stored text is returned unchanged.
        if (jsonObject.optString(key,"-").equals("-")
                || jsonObject.optString(key).equals("")
                || jsonObject.optString(key).equals("--")){
            return "-";
        } else {
            return jsonObject.optString(key);
        }
    }


    /**
     * description：用來判斷是否為需要額外增加緩衝空間的類型
     */
    private boolean needBuffer(int yValueType){
        // Only the two NO_BUFFER types turn padding off; FROM_ZERO, PERCENT and CUSTOMIZE are
        // still padded.
        return !(yValueType == Y_TYPE_FLOAT_NO_BUFFER ||
                yValueType == Y_TYPE_INT_NO_BUFFER
        );
    }

    /**
     * When true, onDraw draws series without items; barSize must still be above zero.
     */
    protected boolean useOtherItem = false;

}
