/*
 * Plots one left-axis line of "集保張數" from field "b" of each JSON row under root.item. It uses at
 * most columnNumber columns and puts the first row in the last column. Column labels come from
 * field "a" and are kept only for values ending in "-1", and a "-" from optString marks a point
 * absent. A JSONException clears items and ends the call.
 */
package com.drateto.widget.nativeafter;

import android.content.Context;
import android.util.AttributeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAfterSpNewDepositLineChartView extends NativeAfterBaseChartView {

    public NativeAfterSpNewDepositLineChartView(Context context) {
        super(context);
        activity = context;
    }

    public NativeAfterSpNewDepositLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAfterSpNewDepositLineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(JSONObject json, int[] leftColor) {
        try {
            // A null json returns here before any field is touched.
            if (json == null || !json.has("root")) {
                return;
            }
            JSONObject root = json.getJSONObject("root");
            if (!root.has("item")) {
                return;
            }
            items = root.getJSONArray("item");
            barSize = items.length() > columnNumber ? columnNumber : items.length();
            dates = new String[barSize];
            for (int i = 0; i < barSize; i++) {
                // 只標示以 "-1" 結尾的日期，並去掉開頭的 0
                dates[barSize - 1 - i] = items.getJSONObject(i).getString("a").substring(5);
                // Applied to the text after the first five characters: "03-1" becomes "3-1", while
                // "03-12" does not end in "-1" and becomes "".
                if (!dates[barSize - 1 - i].endsWith("-1")) {
                    dates[barSize - 1 - i] = "";
                } else {
                    if (dates[barSize - 1 - i].startsWith("0")) {
                        dates[barSize - 1 - i] = dates[barSize - 1 - i].substring(1);
                    }
                }
            }

            leftLineCount = 1;// 左軸線段數量
            float[][] value = new float[leftLineCount][barSize];
            leftDataExist = new boolean[leftLineCount][barSize];// 項目值是否存在
            for (int i = 0; i < barSize; i++) {
                JSONObject t = items.getJSONObject(i);
                if (!optString(t, "b").equals("-")) {
                    leftDataExist[0][barSize - 1 - i] = true;
                    // Commas are removed before parsing, so "1,234" gives 1234.
                    value[0][barSize - 1 - i] = Float.parseFloat(t.getString("b").replace(",", ""));
                }
            }
            setLeftData(value, leftColor, 2, 6, 0, "集保張數");
        } catch (JSONException e) {
            items = null;
            e.printStackTrace();
        }
    }
}
