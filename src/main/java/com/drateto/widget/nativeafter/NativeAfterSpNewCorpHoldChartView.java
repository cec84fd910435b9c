/*
 * Plots up to 15 JSON rows as three left-axis lines in "張" and one right-axis "股價" line. setData
 * walks root.item and reverses the rows so the first fills the last column. It reads fields "f",
 * "h" and "j" for the left axis and "m" for the right; a "-" from optString marks a point absent.
 * A JSONException clears items and stops the call, and fields assigned before it stay as set.
 */
package com.drateto.widget.nativeafter;

import android.content.Context;
import android.util.AttributeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAfterSpNewCorpHoldChartView extends NativeAfterBaseChartView {

    public NativeAfterSpNewCorpHoldChartView(Context context) {
        super(context);
        activity = context;
    }

    public NativeAfterSpNewCorpHoldChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAfterSpNewCorpHoldChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the column cap to 15 before the layout is recalculated, so the layout matches that cap.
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
            // A missing root or item returns without touching items, dates or the line arrays.
            if (!json.has("root")) {
                return;
            }
            JSONObject root = json.getJSONObject("root");
            if (!root.has("item")) {
                return;
            }
            items = root.getJSONArray("item");
            // With 20 rows, only rows 0 to 14 are used, with row 0 in column 14.
            barSize = items.length() > columnNumber ? columnNumber : items.length();
            dates = new String[barSize];
            for (int i = 0; i < barSize; i++) {
                // Every column gets a label: "a" with its first three characters removed. A
                // missing "a" clears the chart through the JSONException catch.
                dates[barSize - 1 - i] = items.getJSONObject(i).getString("a").substring(3);
            }

            leftLineCount = 3;// 左軸線段數量
            float[][] value = new float[leftLineCount][barSize];
            // Both axes get fresh all-false existence arrays sized to the new column count, so no
            // flag survives from an earlier call.
            leftDataExist = new boolean[leftLineCount][barSize];// 項目值是否存在
            rightLineCount = 1;
            float[][] value2 = new float[rightLineCount][barSize];
            rightDataExist = new boolean[rightLineCount][barSize];
            for (int i = 0; i < barSize; i++) {
                JSONObject t = items.getJSONObject(i);
                if (!optString(t, "f").equals("-")) {
                    leftDataExist[0][barSize - 1 - i] = true;
                    // Absence is decided only by the "-" marker; any other text must parse as a
                    // float once commas are removed, so "1,234" gives 1234.
                    value[0][barSize - 1 - i] = Float.parseFloat(t.getString("f").replace(",", ""));
                }
                if (!optString(t, "h").equals("-")) {
                    leftDataExist[1][barSize - 1 - i] = true;
                    value[1][barSize - 1 - i] = Float.parseFloat(t.getString("h").replace(",", ""));
                }
                if (!optString(t, "j").equals("-")) {
                    leftDataExist[2][barSize - 1 - i] = true;
                    value[2][barSize - 1 - i] = Float.parseFloat(t.getString("j").replace(",", ""));
                }
                if (!optString(t, "m").equals("-")) {
                    rightDataExist[0][barSize - 1 - i] = true;
                    // Commas are stripped from "m" as from the other fields.
                    value2[0][barSize - 1 - i] = Float.parseFloat(t.getString("m").replace(",", ""));
                }
            }
            setLeftData(value, leftColor, 2, 7, 0, "張");

            // rightUnitColor is taken from the first right colour, so rightColor needs at least
            // one entry.
            rightUnitColor = rightColor[0];
            setRightData(value2, rightColor, 3, 6, 1, "股價");
        } catch (JSONException e) {
            items = null;
            e.printStackTrace();
        }
    }
}
