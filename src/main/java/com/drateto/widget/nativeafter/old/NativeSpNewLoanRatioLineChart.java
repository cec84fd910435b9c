/*
 * Turns a JSON item array into a one-line chart: a left series from field "g" and a right series
 * from field "h". Both read at most the first 12 items and store them in reverse order, so the
 * first JSON item becomes the last point. setData must run before setRightData, because
 * setRightData sizes its arrays from the size field that setData sets. The left axis range comes
 * from calculateYRange with a percent unit, while the right axis range is built here with a 5%
 * pad.
 */
package com.drateto.widget.nativeafter.old;

import android.content.Context;
import android.util.AttributeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeSpNewLoanRatioLineChart extends NativeCommonLineChart {

    public NativeSpNewLoanRatioLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeSpNewLoanRatioLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NativeSpNewLoanRatioLineChart(Context context) {
        super(context);
    }

    @Override
    public void setData(JSONObject json, int[] colorColumn) {
        try {
            this.items = json.getJSONObject("root").getJSONArray("item");

            if (items == null || items.length() == 0) {
                return;
            }

            this.colorColumn = colorColumn;
            this.lineCount = 1;
            // Caps the series at 12 points; with 20 items, only items 0 to 11 are read.
            size = items.length() <= 12 ? items.length() : 12;
            this.useFloatData = true;

            datas = new float[lineCount][size];

            datasExist = new boolean[this.lineCount][size];

            dateTimes = new String[size];
            for (int i = 0; i < size; i++) {
                // Reverse index: with size 12, item 0 goes to slot 11 and item 11 to slot 0.
                // Commas are removed before parsing, and an empty or absent "g" is stored as 0.
                datas[0][size - 1 - i] = Float.parseFloat(items.getJSONObject(i).optString("g").length() > 0 ?
                        items.getJSONObject(i).optString("g").replace(",", "") : "0");
                // Marks which slots held a real value, since a placeholder 0 in datas looks the
                // same as a real zero.
                datasExist[0][size - 1 - i] = items.getJSONObject(i).optString("g").length() > 0;
                // Drops the first three characters of "a" to make the axis label; a string shorter
                // than three characters throws here.
                dateTimes[dateTimes.length - 1 - i] = items.getJSONObject(i).getString("a").substring(3);
            }

            float min, max;

            // Seeds the scan with slot 0; placeholder zeros take part too, so a missing value can
            // pull min down to 0.
            max = datas[0][0];
            min = datas[0][0];

            for (int i = 0; i < datas.length; i++) {
                for (int j = 0; j < datas[i].length; j++) {
                    if (max < datas[i][j]) {
                        max = datas[i][j];
                    }
                    if (min > datas[i][j]) {
                        min = datas[i][j];
                    }
                }
            }

            yValueLeft = calculateYRange(max, min);

            leftUnitText = "%";

            init();

        } catch (JSONException e) {
            // On a missing key or a wrong type, datas is cleared so no left series is kept.
            datas = null;
            e.printStackTrace();
        }
    }

    @Override
    public void setRightData(JSONObject json, int[] colorColumnRight) {
        try {
            this.items = json.getJSONObject("root").getJSONArray("item");

            if (items == null || items.length() == 0) {
                return;
            }

            this.colorColumnRight = colorColumnRight;
            this.useFloatDataRight = true;
            this.lineCountRight = 1;
            // Reuses size from setData and reads only the first size entries of the new array, so
            // that array must hold at least size items.
            datasRight = new float[lineCountRight][size];

            datasRightExist = new boolean[lineCountRight][size];

            for (int i = 0; i < size; i++) {
                datasRight[0][size - 1 - i] = Float.parseFloat(items.getJSONObject(i).optString("h").length() > 0 ?
                        items.getJSONObject(i).optString("h").replace(",", "") : "0");
                datasRightExist[0][size - 1 - i] = items.getJSONObject(i).optString("h").length() > 0;
            }

            float min, max;

            max = datasRight[0][0];
            min = datasRight[0][0];

            for (int i = 0; i < datasRight.length; i++) {
                for (int j = 0; j < datasRight[i].length; j++) {
                    if (max < datasRight[i][j]) {
                        max = datasRight[i][j];
                    }
                    if (min > datasRight[i][j]) {
                        min = datasRight[i][j];
                    }
                }
            }

            yValueRight = new float[6];
            // Pads the span by 5% above max and below min, then splits it into five equal steps.
            // With max 100 and min 60, indexes 0 to 5 hold 102, 93.2, 84.4, 75.6, 66.8 and 58. If
            // max equals min, all six values are equal.
            yValueRight[0] = max + (max - min) / 20;
            yValueRight[5] = min - (max - min) / 20;

            float space = (yValueRight[0] - yValueRight[5]) / 5;
            yValueRight[4] = yValueRight[5] + space * 1;
            yValueRight[3] = yValueRight[5] + space * 2;
            yValueRight[2] = yValueRight[5] + space * 3;
            yValueRight[1] = yValueRight[5] + space * 4;

            rightUnitText = "股價";

            // Unlike setData, this does not call init; it only flags the right series for display.
            showRightDataSet = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
