/*
 * Single-series line chart of field "b" over up to 12 dated rows, newest in the rightmost column,
 * with a left axis labelled in 集保張數. setData fills the inherited datas, datasExist and dateTimes
 * fields directly during the loop, then sets the left axis through calculateYRange and init.
 * drawText draws tick values, the unit and sparse date labels; every other behaviour is inherited
 * from NativeCommonLineChart.
 */
package com.drateto.widget.nativeafter.old;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.utility.DrawTextUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeSpNewDepositLineChart extends NativeCommonLineChart {


    public NativeSpNewDepositLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeSpNewDepositLineChart(Context context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
    }

    public NativeSpNewDepositLineChart(Context context) {
        super(context);
    }

    @Override
    public void setData(JSONObject json, int[] colorColumn) {
        try {
            items = json.getJSONObject("root").getJSONArray("item");

            if (items == null || items.length() == 0)
                return;

            this.colorColumn = colorColumn;
            this.lineCount = 1;

            // The cap of 12 is written to the size field at the same time, so it is set even if
            // parsing later fails.
            final int size = this.size = items.length() <= 12 ? items.length() : 12;
            useFloatData = false;

            // 最新日期顯示於最右側
            datas = new float[lineCount][size];
            datasExist = new boolean[lineCount][size];
            dateTimes = new String[size];

            for (int i = 0; i < size; i++) {
                // An empty or absent "b" is plotted as 0 and marked absent in datasExist; commas
                // are stripped before parsing.
                datas[0][size - 1 - i] = Float.parseFloat(items
                        .getJSONObject(i).optString("b").length() > 0 ? items
                        .getJSONObject(i).optString("b")
                        .replace(",", "") : "0");

                datasExist[0][size - 1 - i] = items.getJSONObject(i)
                        .optString("b").length() > 0;

                // Here five leading characters of "a" are dropped for the label, not three as in
                // the other charts.
                dateTimes[dateTimes.length - 1 - i] = items.getJSONObject(i)
                        .getString("a").substring(5);
            }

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
            leftUnitText = "集保張數";

            init();

        } catch (JSONException e) {
            // A null datas marks the chart as having no data after a failed parse.
            datas = null;
            e.printStackTrace();
        }
    }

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

            if (useFloatData)
                text = String.valueOf(((int) (yValueLeft[i] * 100)) / 100F);
            else
                text = CommonUtility.formatVolume("01",
                        String.valueOf((int) yValueLeft[i])).replace("--", "0");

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
        canvas.drawText(leftUnitText, paddingRLWidth - 10, ScrHeight - rotateTextSize / 2 + 10, mPaint);

        mPaint.setTextAlign(Paint.Align.LEFT);

        // only dates ending with "-1" are labelled
        for (int i = 0; i < dateTimes.length; i++) {
            // Labels only the columns whose date ends in "-1"; the other columns stay unlabelled,
            // so long date runs do not crowd the axis.
            if (dateTimes[i].endsWith("-1")) {
                currentTextSize = DrawTextUtility.calculateSize(dateTimes[i], //
                        mPaint, //
                        (int) columnWidth, //
                        (int) paddingTDHeight, //
                        rotateTextSize);
                mPaint.setTextSize(currentTextSize);

                float[] widths = new float[dateTimes[i].length()];
                mPaint.getTextWidths(dateTimes[i], widths);

                // Because w is an int, each compound add truncates, so the centring offset can be
                // off by a pixel or two compared with a float sum.
                int w = 0;
                for (float width : widths)
                    w += width;

                canvas.drawText(dateTimes[i], xcolumn[i] + (columnWidth - w) / 2, ScrHeight - rotateTextSize / 2 + 10, mPaint);
            }
        }
    }
}
