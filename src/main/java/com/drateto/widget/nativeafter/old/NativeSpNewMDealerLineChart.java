/*
 * Turns a JSON item array into a line chart: the left series is field "c", stored as non-float
 * data, and the right series is field "d", stored as float data. Both read at most the first 12
 * items and store them in reverse, so the first JSON item is the last point. Both axis ranges come
 * from calculateYRange. setData must run first, because setRightData sizes its arrays from the
 * size field set there.
 */
package com.drateto.widget.nativeafter.old;

import android.content.Context;
import android.util.AttributeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeSpNewMDealerLineChart extends NativeCommonLineChart {

    public NativeSpNewMDealerLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeSpNewMDealerLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NativeSpNewMDealerLineChart(Context context) {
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
            // Caps the series at 12 points, so only items 0 to 11 of a longer array are used.
            size = items.length() <= 12 ? items.length() : 12;
            // The left series is marked as non-float here, while the right series is marked as
            // float.
            this.useFloatData = false;

            datas = new float[lineCount][size];

            datasExist = new boolean[this.lineCount][size];

            dateTimes = new String[size];
            for (int i = 0; i < size; i++) {
                // Reverse index: item 0 fills slot size-1. Commas are removed before parsing, and
                // an empty or absent "c" is stored as 0.
                datas[0][size - 1 - i] = Float.parseFloat(items.getJSONObject(i).optString("c").length() > 0 ?
                        items.getJSONObject(i).optString("c").replace(",", "") : "0");
                // Keeps real values apart from placeholder zeros, which look the same in datas.
                datasExist[0][size - 1 - i] = items.getJSONObject(i).optString("c").length() > 0;
                // Drops the first three characters of "a" for the axis label; a shorter string
                // throws here.
                dateTimes[dateTimes.length - 1 - i] = items.getJSONObject(i).getString("a").substring(3);
            }

            float min, max;

            // Placeholder zeros also take part in this scan, so a missing value can lower min to
            // 0.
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

            leftUnitText = "張";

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
            // Replaces items with this array, but only the first size entries are read, using the
            // size set by setData.
            this.items = json.getJSONObject("root").getJSONArray("item");

            if (items == null || items.length() == 0) {
                return;
            }

            this.colorColumnRight = colorColumnRight;
            this.useFloatDataRight = true;
            this.lineCountRight = 1;
            datasRight = new float[lineCountRight][size];

            datasRightExist = new boolean[lineCountRight][size];

            for (int i = 0; i < size; i++) {
                datasRight[0][size - 1 - i] = Float.parseFloat(items.getJSONObject(i).optString("d").length() > 0 ?
                        items.getJSONObject(i).optString("d").replace(",", "") : "0");
                datasRightExist[0][size - 1 - i] = items.getJSONObject(i).optString("d").length() > 0;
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

            // Unlike the left series, the right axis here uses calculateYRange instead of a local
            // 5% pad.
            yValueRight = calculateYRange(max, min);
            rightUnitText = "股價";

            // No init call follows; the right series is only flagged for display.
            showRightDataSet = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
