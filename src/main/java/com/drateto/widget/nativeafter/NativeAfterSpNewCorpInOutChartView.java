/*
 * Plots up to 15 JSON rows as three left-axis lines in "張" from fields "b", "c" and "d", plus a
 * right-axis "股價" line from "m". setData walks root.item and reverses the rows so the first fills
 * the last column. It labels each column with field "a" minus its first three characters and marks
 * a point absent when optString gives "-". A JSONException, such as a missing "a", clears items
 * and ends the call.
 */
package com.drateto.widget.nativeafter;

import android.content.Context;
import android.util.AttributeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAfterSpNewCorpInOutChartView extends NativeAfterBaseChartView {

    public NativeAfterSpNewCorpInOutChartView(Context context) {
        super(context);
        activity = context;
    }

    public NativeAfterSpNewCorpInOutChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAfterSpNewCorpInOutChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Caps the chart at 15 columns before the layout is computed.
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
                // Every column is labelled; for example "abc0412" becomes "0412".
                dates[barSize - 1 - i] = items.getJSONObject(i).getString("a").substring(3);
            }

            leftLineCount = 3;// 左軸線段數量
            rightLineCount = 1;
            float[][] value = new float[leftLineCount][barSize];
            leftDataExist = new boolean[leftLineCount][barSize];// 項目值是否存在
            float[][] value2 = new float[rightLineCount][barSize];
            rightDataExist = new boolean[rightLineCount][barSize];
            for (int i = 0; i < barSize; i++) {
                JSONObject t = items.getJSONObject(i);
                // Absence is decided only by the "-" marker; any other text must parse as a float
                // once commas are removed, so "1,234" gives 1234.
                if (!optString(t, "b").equals("-")) {
                    leftDataExist[0][barSize - 1 - i] = true;
                    value[0][barSize - 1 - i] = Float.parseFloat(t.getString("b").replace(",", ""));
                }
                if (!optString(t, "c").equals("-")) {
                    leftDataExist[1][barSize - 1 - i] = true;
                    value[1][barSize - 1 - i] = Float.parseFloat(t.getString("c").replace(",", ""));
                }
                if (!optString(t, "d").equals("-")) {
                    leftDataExist[2][barSize - 1 - i] = true;
                    value[2][barSize - 1 - i] = Float.parseFloat(t.getString("d").replace(",", ""));
                }
                if (!optString(t, "m").equals("-")) {
                    rightDataExist[0][barSize - 1 - i] = true;
                    // Commas are stripped from "m" as from the other fields.
                    value2[0][barSize - 1 - i] = Float.parseFloat(t.getString("m").replace(",", ""));
                }
            }
            setLeftData(value, leftColor, 1, 7, 0, "張");

            // rightUnitColor is not assigned here, so the right unit keeps whatever colour it
            // already had.
            setRightData(value2, rightColor, 3, 6, 1, "股價");
        } catch (JSONException e) {
            items = null;
            e.printStackTrace();
        }
    }
}
