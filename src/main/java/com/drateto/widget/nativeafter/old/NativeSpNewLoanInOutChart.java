/*
 * Bar chart with two integer series (fields "b" and "c") over up to 12 dated rows, newest
 * rightmost, built on NativeCommonCenterUpDnBarChart. setData parses values and dates, then calls
 * calculateYRange with a range taken from per-row positive and negative sums. Each constructor
 * calls init after the parent constructor.
 */
package com.drateto.widget.nativeafter.old;

import android.content.Context;
import android.util.AttributeSet;

import com.drateto.widget.nativeafter.NativeCommonCenterUpDnBarChart;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeSpNewLoanInOutChart extends NativeCommonCenterUpDnBarChart {

    public NativeSpNewLoanInOutChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NativeSpNewLoanInOutChart(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public NativeSpNewLoanInOutChart(Context activity) {
        super(activity);
        this.activity = activity;
        init();
    }

    @Override
    public void setData(JSONObject json, int[] color_column) {
        try {
            // Without "root" or "item" the earlier values stay in place, and only the unit text
            // below is set.
            if (json != null && json.has("root")
                    && json.getJSONObject("root").has("item")) {

                items = json.getJSONObject("root").getJSONArray("item");

                this.color_column = color_column;
                this.lineCount = 2;

                // Capped at 12 rows, with the cap also stored in size; row 0 goes to the last
                // column.
                final int size = this.size = items.length() <= 12 ? items
                        .length() : 12;

                values = new int[lineCount][size];
                dates = new String[size];

                int yMax = 0;
                int yMin = 0;

                for (int i = 0; i < size; i++) {
                    // Parsed as int after commas are stripped; an empty or absent field counts as
                    // 0.
                    values[0][size - 1 - i] = Integer
                            .parseInt(items.getJSONObject(i).optString("b")
                                    .length() > 0 ? items.getJSONObject(i)
                                    .optString("b").replace(",", "") : "0");

                    values[1][size - 1 - i] = Integer
                            .parseInt(items.getJSONObject(i).optString("c")
                                    .length() > 0 ? items.getJSONObject(i)
                                    .optString("c").replace(",", "") : "0");

                    dates[size - 1 - i] = items.getJSONObject(i)
                            .getString("a").substring(3);

                    // Non-negative values of a row are summed apart from negative ones: b 5 and c
                    // -3 give 5 and -3, while b 4 and c 6 give 10 and 0.
                    int sum_plus = 0;
                    int sum_minus = 0;

                    for (int j = 0; j < lineCount; j++) {
                        if (values[j][size - 1 - i] >= 0)
                            sum_plus += values[j][size - 1 - i];
                        else
                            sum_minus += values[j][size - 1 - i];
                    }

                    // Both bounds start at 0, so the range always includes zero even when every
                    // row is all positive or all negative.
                    yMax = Math.max(yMax, sum_plus);
                    yMin = Math.min(yMin, sum_minus);
                }

                yvalue = calculateYRange(yMax, yMin);

            }

            leftUnitText = "張";

        } catch (JSONException e) {
            // Clearing items on a parse failure marks the chart as having no rows.
            items = null;
            e.printStackTrace();
        }
    }
}
