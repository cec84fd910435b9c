/*
 * Plots up to 15 JSON rows as two left-axis lines in "張" from fields "e" and "f", plus one
 * right-axis "股價" line from "h". setData walks root.item and reverses the rows so the first fills
 * the last column. It labels each column with "a" minus its first three characters and treats a
 * "-" from optString as an absent point. A JSONException clears items and ends the call.
 */
package com.drateto.widget.nativeafter;

import android.content.Context;
import android.util.AttributeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAfterSpNewLoanHoldChartView extends NativeAfterBaseChartView {

    public NativeAfterSpNewLoanHoldChartView(Context context) {
        super(context);
        activity = context;
    }

    public NativeAfterSpNewLoanHoldChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAfterSpNewLoanHoldChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the 15-column cap before the layout is recalculated, so the layout matches that cap.
     */
    @Override
    protected void init() {
        columnNumber = 15;
        calculateLayout();
    }

    public void setData(JSONObject json, int[] leftColor, int[] rightColor) {
        if (json == null) {
            return;
        }
        try {
            if (!json.has("root")) {
                return;
            }
            JSONObject root = json.getJSONObject("root");
            if (!root.has("item")) {
                return;
            }
            items = root.getJSONArray("item");
            // With 20 rows, only rows 0 to 14 are used, with row 0 in column 14 and row 14 in
            // column 0.
            barSize = items.length() > columnNumber ? columnNumber : items.length();
            dates = new String[barSize];
            for (int i = 0; i < barSize; i++) {
                dates[barSize - 1 - i] = items.getJSONObject(i).getString("a").substring(3);
            }

            leftLineCount = 2;// 左軸線段數量
            rightLineCount = 1;
            // Fresh value and existence arrays are made on each call, so no point from an earlier
            // call survives.
            float[][] value = new float[leftLineCount][barSize];
            leftDataExist = new boolean[leftLineCount][barSize];// 項目值是否存在
            float[][] value2 = new float[rightLineCount][barSize];
            rightDataExist = new boolean[rightLineCount][barSize];
            for (int i = 0; i < barSize; i++) {
                JSONObject t = items.getJSONObject(i);
                if (!optString(t, "e").equals("-")) {
                    leftDataExist[0][barSize - 1 - i] = true;
                    // Absence is decided only by the "-" marker; any other text must parse as a
                    // float once commas are removed.
                    value[0][barSize - 1 - i] = Float.parseFloat(t.getString("e").replace(",", ""));
                }
                if (!optString(t, "f").equals("-")) {
                    leftDataExist[1][barSize - 1 - i] = true;
                    value[1][barSize - 1 - i] = Float.parseFloat(t.getString("f").replace(",", ""));
                }
                if (!optString(t, "h").equals("-")) {
                    rightDataExist[0][barSize - 1 - i] = true;
                    // Commas are stripped from "h" as from the other fields.
                    value2[0][barSize - 1 - i] = Float.parseFloat(t.getString("h").replace(",", ""));
                }
            }
            setLeftData(value, leftColor, 2, 7, 0, "張");

            setRightData(value2, rightColor, 3, 6, 1, "股價");
        } catch (JSONException e) {
            items = null;
            e.printStackTrace();
        }
    }
}
