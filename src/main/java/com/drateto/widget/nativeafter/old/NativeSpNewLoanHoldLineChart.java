/*
 * Two-series line chart of fields "e" and "f" over up to 12 dated rows, newest rightmost, with a
 * left axis in 張. setData parses the rows into the inherited datas, datasExist and dateTimes. It
 * then takes the extremes across both series, builds the left-axis ticks with calculateYRange and
 * calls init. Drawing, scaling and selection are all inherited from NativeCommonLineChart.
 */
package com.drateto.widget.nativeafter.old;

import android.content.Context;
import android.util.AttributeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeSpNewLoanHoldLineChart extends NativeCommonLineChart {


    public NativeSpNewLoanHoldLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeSpNewLoanHoldLineChart(Context context, AttributeSet attrs,
                                        int defStyle) {
        super(context, attrs, defStyle);
    }

    public NativeSpNewLoanHoldLineChart(Context context) {
        super(context);
    }

    @Override
    public void setData(JSONObject json, int[] colorColumn) {
        try {

            items = json.getJSONObject("root").getJSONArray("item");

            if (items == null || items.length() == 0)
                return;

            this.colorColumn = colorColumn;
            this.lineCount = 2;

            // The row count is capped at 12 and also stored in the size field. Row 0 goes to the
            // last column, so the newest row is drawn rightmost.
            final int size = this.size = items.length() <= 12 ? items.length() : 12;

            // 最新日期顯示於最右側
            datas = new float[lineCount][size];
            datasExist = new boolean[lineCount][size];
            dateTimes = new String[size];

            for (int i = 0; i < size; i++) {
                // Empty or absent fields become 0 with datasExist false, and commas are stripped
                // so formatted numbers parse.
                datas[0][size - 1 - i] = Float.parseFloat(items
                        .getJSONObject(i).optString("e").length() > 0 ? items
                        .getJSONObject(i).optString("e")
                        .replace(",", "") : "0");
                datas[1][size - 1 - i] = Float.parseFloat(items
                        .getJSONObject(i).optString("f").length() > 0 ? items
                        .getJSONObject(i).optString("f")
                        .replace(",", "") : "0");

                datasExist[0][size - 1 - i] = items.getJSONObject(i)
                        .optString("e").length() > 0;
                datasExist[1][size - 1 - i] = items.getJSONObject(i)
                        .optString("f").length() > 0;

                dateTimes[dateTimes.length - 1 - i] = items.getJSONObject(i)
                        .getString("a").substring(3);
            }

            // Both series feed one min/max so that they share a single left axis.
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
            // A failed parse clears datas so the chart is treated as having no data.
            datas = null;
            e.printStackTrace();
        }
    }

}
