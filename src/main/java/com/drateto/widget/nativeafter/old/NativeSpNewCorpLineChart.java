/*
 * Line chart that plots up to 12 dated rows of three numeric series (JSON fields "f", "h" and "j")
 * against a left value axis, with an optional right-hand data set loaded through setRightData.
 * setData parses the rows into datas, datasExist and dateTimes so that the newest row lands in the
 * rightmost column. It then derives six left-axis ticks with calculateYRange. At draw time
 * getYAxis and getRightYAxis map values onto the inherited ycolumn positions, and xcolumn and
 * columnWidth place each column. checkSelectItem and setSelectItem translate between on-screen
 * columns and row indexes, which run in opposite directions.
 */
package com.drateto.widget.nativeafter.old;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.utility.DrawTextUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeSpNewCorpLineChart extends NativeCommonLineChart {


    public NativeSpNewCorpLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NativeSpNewCorpLineChart(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public NativeSpNewCorpLineChart(Context context) {
        super(context);
        init();
    }

    /**
     * Loads the left series first, then the right data set from the same JSON with its own colors,
     * so both share the same rows.
     */
    @Override
    public void setData(JSONObject json, int[] colorColumn,
                        int[] rightColorColumn) {
        setData(json, colorColumn);
        setRightData(json, rightColorColumn);
    }

    @Override
    public void setData(JSONObject json, int[] colorColumn) {
        try {

            // A missing "root" or "item" key throws JSONException, which is caught below and only
            // printed, so the chart keeps whatever it showed before.
            items = json.getJSONObject("root").getJSONArray("item");

            // An empty array returns before any field is touched, leaving the previous data and
            // colors in place.
            if (items == null || items.length() == 0)
                return;

            nextShowDateBuffer = 1;
            useFloatData = false;

            this.colorColumn = colorColumn;
            lineCount = 3;

            // Rows past the twelfth are ignored; with 15 rows, size is 12, row 0 goes to column 11
            // and row 11 to column 0.
            final int size = items.length() <= 12 ? items.length() : 12;

            // 最新日期顯示於最右側
            float[][] datas = new float[lineCount][size];
            boolean[][] datasExist = new boolean[lineCount][size];
            String[] dateTimes = new String[size];

            for (int i = 0; i < size; i++) {
                // An empty or absent field (optString yields "") is plotted as 0, and commas are
                // stripped so "1,234" parses as 1234; datasExist keeps whether the value was
                // really present.
                datas[0][size - 1 - i] = Float.parseFloat(items
                        .getJSONObject(i).optString("f").length() > 0 ? items
                        .getJSONObject(i).optString("f")
                        .replace(",", "") : "0");
                datas[1][size - 1 - i] = Float.parseFloat(items
                        .getJSONObject(i).optString("h").length() > 0 ? items
                        .getJSONObject(i).optString("h")
                        .replace(",", "") : "0");
                datas[2][size - 1 - i] = Float.parseFloat(items
                        .getJSONObject(i).optString("j").length() > 0 ? items
                        .getJSONObject(i).optString("j")
                        .replace(",", "") : "0");

                datasExist[0][size - 1 - i] = items.getJSONObject(i)
                        .optString("f").length() > 0;
                datasExist[1][size - 1 - i] = items.getJSONObject(i)
                        .optString("h").length() > 0;
                datasExist[2][size - 1 - i] = items.getJSONObject(i)
                        .optString("j").length() > 0;

                // The date label is field "a" with its first three characters dropped.
                dateTimes[dateTimes.length - 1 - i] = items.getJSONObject(i)
                        .getString("a").substring(3);
            }

            this.size = size;
            this.datas = datas;
            this.datasExist = datasExist;
            this.dateTimes = dateTimes;

            // The extremes span all three series together, including zeros stored for missing
            // values, so every line fits on one shared left axis.
            float max = datas[0][0];
            float min = datas[0][0];

            for (int j = 0; j < datas.length; j++) {
                for (int i = 0; i < datas[j].length; i++) {
                    if (max < datas[j][i])
                        max = datas[j][i];
                    if (min > datas[j][i])
                        min = datas[j][i];
                }
            }

            yValueLeft = calculateYRange(max, min);
            leftUnitText = "張";

            init();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Paints every column as a dark rounded bar over the full picHeight, then repaints the
     * selected column in a lighter shade; select_item is a column index, not a row index.
     */
    private void drawBackground(Canvas canvas) {
        Paint mPaint = new Paint();
        RectF rectF;

        mPaint.setColor(0xFF171B1D);
        mPaint.setStyle(Paint.Style.FILL);

        float yStart = 0 + 0, yEnd = 0 + picHeight;

        for (int i = 0; i < columnNumber; i++) {
            float xStart = xcolumn[i], xEnd = xcolumn[i] + columnWidth;
            rectF = new RectF((int) xStart, (int) yStart, (int) xEnd, (int) yEnd);

            canvas.drawRoundRect(rectF, 8, 8, mPaint);

        }

        if (select_item != -1) {
            mPaint.setColor(0xFF283338);

            float xStart = xcolumn[select_item], xEnd = xcolumn[select_item] + columnWidth;
            rectF = new RectF((int) xStart, (int) yStart, (int) xEnd, (int) yEnd);

            canvas.drawRoundRect(rectF, 8, 8, mPaint);
        }
    }

    /**
     * Draws the left tick labels right-aligned 10px left of the plot, the unit text and the date
     * labels under each column, and optionally the right-axis labels.
     */
    @Override
    protected void drawText(Canvas canvas) {
        String text;
        float currentTextSize;

        int defaultTextSize = UICalculator.getRatioWidth(activity, 12);
        int rotateTextSize = UICalculator.getRatioWidth(activity, 10);

        Paint mPaint = new Paint();
        mPaint.setColor(0xFFE1E1E1);
        mPaint.setTextSize(defaultTextSize);
        mPaint.setTextAlign(Paint.Align.RIGHT);

        // draw value
        mPaint.setTextSize(rotateTextSize);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < ycolumn.length; i++) {
            float x = paddingRLWidth - 10;
            float y = ycolumn[i];

            // Float mode truncates to two decimals (12.349 becomes 1234, then 12.34); otherwise
            // the whole value is formatted by formatVolume, and a "--" result is shown as 0.
            if (useFloatData)
                text = String.valueOf(((int) (yValueLeft[i] * 100)) / 100F);
            else
                text = CommonUtility.formatVolume("01",
                        String.valueOf((int) yValueLeft[i])).replace("--", "0");

            // The size comes from DrawTextUtility.calculateSize, bounded by the left padding less
            // 20px and by one tick gap, which needs at least two ycolumn entries.
            currentTextSize = DrawTextUtility.calculateSize(text, //
                    mPaint, //
                    (int) paddingRLWidth - 10 - 10, //
                    (int) (ycolumn[1] - ycolumn[0]), //
                    rotateTextSize);

            mPaint.setTextSize(currentTextSize);
            canvas.drawText(text, x, y, mPaint);
        }

        currentTextSize = DrawTextUtility.calculateSize(leftUnitText, //
                mPaint, //
                (int) paddingRLWidth - 10 - 10, //
                (int) (ycolumn[1] - ycolumn[0]), //
                rotateTextSize);

        mPaint.setTextSize(currentTextSize);
        // The unit text shares the baseline of the date labels along the bottom edge.
        canvas.drawText(leftUnitText, paddingRLWidth - 10, ScrHeight - rotateTextSize / 2 + 10, mPaint);

        mPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < dateTimes.length; i++) {
            currentTextSize = DrawTextUtility.calculateSize(dateTimes[i], //
                    mPaint, //
                    (int) columnWidth, //
                    (int) paddingTDHeight, //
                    rotateTextSize);
            mPaint.setTextSize(currentTextSize);

            // Labels are centred by hand from the summed glyph widths: with columnWidth 40 and a
            // label 24 wide, x is xcolumn[i] + 8.
            float[] widths = new float[dateTimes[i].length()];
            mPaint.getTextWidths(dateTimes[i], widths);

            float w = 0;
            for (float width : widths) {
                w += width;
            }

            canvas.drawText(dateTimes[i], xcolumn[i] + (columnWidth - w) / 2, ScrHeight - rotateTextSize / 2 + 10, mPaint);
        }

        // draw right text
        if (showRightDataSet) {
            mPaint.setTextSize(rotateTextSize);
            mPaint.setTextAlign(Paint.Align.LEFT);
            for (int i = 0; i < ycolumn.length; i++) {
                float x = paddingRLWidth + picWidth + 10;
                float y = ycolumn[i];
                if (useFloatDataRight)
                    text = String.valueOf(((int) (yValueRight[i] * 100)) / 100f);
                else
                    text = CommonUtility.formatVolume("01",
                            String.valueOf((int) yValueRight[i])).replace("--", "0");

                currentTextSize = DrawTextUtility.calculateSize(text, //
                        mPaint, //
                        (int) paddingRLWidth - 10 - 10, //
                        (int) (ycolumn[1] - ycolumn[0]), //
                        rotateTextSize);

                mPaint.setTextSize(currentTextSize);
                canvas.drawText(text, x, y, mPaint);
            }

            mPaint.setTextSize(rotateTextSize);
            text = rightUnitText;
            canvas.drawText(text, paddingRLWidth + picWidth + 10, ScrHeight - rotateTextSize / 2 + 10, mPaint);
        }
    }

    /**
     * For each series, draws a radius-4 dot at the centre of every column and a thinner line back
     * to the previous point; be carries the previous point's y between iterations.
     */
    private void drawPicLine(Canvas canvas) {
        Paint mPaint;
        for (int row = 0; row < datas.length; row++) {
            mPaint = new Paint();
            mPaint.setColor(colorColumn[row]);
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 2));

            Paint mPaint2 = new Paint();
            mPaint2.setColor(colorColumn[row]);
            mPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint2.setStrokeWidth(UICalculator.getRatioWidth(activity, 1));

            // A series with a single row gets only this dot, because the loop below starts at 1.
            float be = getYAxis(datas[row][0]);
            // 第一個點
            canvas.drawCircle(xcolumn[0] + columnWidth / 2, be, 4, mPaint);

            for (int i = 1; i < datas[row].length; i++) {
                float me = getYAxis(datas[row][i]);
                canvas.drawCircle(xcolumn[i] + columnWidth / 2, me, 4, mPaint);

                float x1, y1, x2, y2;
                x1 = xcolumn[i - 1] + columnWidth / 2;
                y1 = be;
                x2 = xcolumn[i] + columnWidth / 2;
                y2 = me;
                canvas.drawLine(x1, y1, x2, y2, mPaint2);// 畫線
                be = me;
            }
        }

        // The right data set shares the column positions but maps values through the right axis
        // and uses colorColumnRight.
        if (showRightDataSet) {
            for (int row = 0; row < datasRight.length; row++) {
                mPaint = new Paint();
                mPaint.setColor(colorColumnRight[row]);
                mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                mPaint.setStrokeWidth(UICalculator.getRatioWidth(activity, 2));

                Paint mPaint2 = new Paint();
                mPaint2.setColor(colorColumnRight[row]);
                mPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
                mPaint2.setStrokeWidth(UICalculator.getRatioWidth(activity, 1));

                float be = getRightYAxis(datasRight[row][0]);
                // 第一個點
                canvas.drawCircle(xcolumn[0] + columnWidth / 2, be, 4, mPaint);

                for (int i = 1; i < datasRight[row].length; i++) {
                    float me = getRightYAxis(datasRight[row][i]);
                    canvas.drawCircle(xcolumn[i] + columnWidth / 2, me, 4, mPaint);

                    float x1, y1, x2, y2;
                    x1 = xcolumn[i - 1] + columnWidth / 2;
                    y1 = be;
                    x2 = xcolumn[i] + columnWidth / 2;
                    y2 = me;
                    canvas.drawLine(x1, y1, x2, y2, mPaint2);// 畫線
                    be = me;
                }
            }
        }
    }

    /**
     * Columns run oldest to newest while items run newest first, so the column is mirrored: size
     * 12, a tap in column 11 gives item 0. A tap left of the first column or past the last data
     * column restores the previous selection, or returns -1 if there was none.
     */
    @Override
    public int checkSelectItem(MotionEvent event) {
        if (datas == null)
            return -1;

        float x = event.getX();

        // Measured from the left edge of the first column; each column step is columnWidth plus
        // columnMargin, so a tap in the gap after a column counts as that column. With width 30
        // and margin 10, x 85 gives column 2.
        x = x - xcolumn[0];
        int lastIdx = select_item;
        int idx = (int) (x / (columnWidth + columnMargin));

        select_item = idx;
        // When there was no earlier selection, -1 is returned but select_item keeps the
        // out-of-range index.
        if (x <= 0 || select_item > size - 1) {
            if (lastIdx == -1) {
                return lastIdx;
            } else
                select_item = lastIdx;
        }

        return size - select_item - 1;

    }

    @Override
    public void setSelect_line(int line_index) {
        this.line_index = line_index;
    }

    @Override
    public void setSelectItem(int select_item) {
        // Converts a row index to a column: with size 12, row 0 becomes column 11. -1 clears the
        // selection.
        if (select_item == -1) {
            this.select_item = select_item;
        } else
            this.select_item = size - select_item - 1;
    }

    /**
     * Returns the column index, the mirror of the row index that checkSelectItem returns.
     */
    @Override
    public int getSelectItem() {
        return select_item;
    }

    /**
     * Linear map in which yValueLeft[0] lands on ycolumn[0] and yValueLeft[5] on ycolumn[5]. With
     * ycolumn 20 to 220 and ticks 100 to 0, the value 25 gives 220 - 200*25/100 = 170. The divisor
     * is non-zero because calculateYRange keeps the span at least 5.
     */
    private float getYAxis(float value) {
        float h, y;

        h = ycolumn[5] - ycolumn[0];
        y = ycolumn[5] - (h * (value - yValueLeft[5])) / (yValueLeft[0] - yValueLeft[5]);

        return y;
    }

    /**
     * Same mapping against the right-axis ticks in yValueRight.
     */
    private float getRightYAxis(float value) {
        float h, y;

        h = ycolumn[5] - ycolumn[0];
        y = ycolumn[5] - (h * (value - yValueRight[5])) / (yValueRight[0] - yValueRight[5]);

        return y;
    }

    /**
     * Returns six ticks from top (index 0) to bottom (index 5). With max 100 and min 0 the padding
     * is 5, giving 105 and -5 and a step of 22, so the ticks are 105, 83, 61, 39, 17 and -5.
     */
    @Override
    protected float[] calculateYRange(float max, float min) {
        float[] values = new float[6];
        float div;

        // Pads each end by a twentieth of the span; a flat series has no span, so a fixed range is
        // used for zero and a 5% scale otherwise.
        if (max != min) {
            div = (max - min) / 20F;
            max = max + div;
            min = min - div;
        } else {
            if (max == 0) {
                max = 3;
                min = -2;
            } else {
                max = max * 1.05f;
                min = min * 0.95f;
            }
        }

        // Forces a span of at least 5, so a flat value of 2 (2.1 to 1.9 after scaling) becomes 5.1
        // to -0.1; this also keeps getYAxis from dividing by zero.
        if (max - min < 5) {
            max += 3;
            min -= 2;
        }

        div = (max - min) / 5F;

        values[0] = max;
        values[5] = min;
        values[4] = min + div * 1;
        values[3] = min + div * 2;
        values[2] = min + div * 3;
        values[1] = min + div * 4;

        return values;
    }
}
