/*
 * Plots up to 15 points from root.item with one series on each axis: field g on the left and field
 * h on the right. Entries are capped at columnNumber and reversed into slots, so the first JSON
 * entry becomes the last point. Each slot gets a value plus an existence flag before both sides go
 * to the base class's setLeftData and setRightData.
 */
package com.drateto.widget.nativeafter;

import android.content.Context;
import android.util.AttributeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAfterSpNewLoanRatioChartView extends NativeAfterBaseChartView {
    public NativeAfterSpNewLoanRatioChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAfterSpNewLoanRatioChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Unlike the other two constructors, this one also assigns activity.
     */
    public NativeAfterSpNewLoanRatioChartView(Context context){
        super(context);
        activity = context;
    }

    @Override
    protected void init() {
        // setData uses this cap when computing barSize.
        columnNumber = 15;
        calculateLayout();
    }

    public void setData(JSONObject jsnobj, int[] colors, int[] ranges) {
        if (jsnobj != null) {
            try {
                if (jsnobj.has("root") && jsnobj.getJSONObject("root").has("item")) {
                    items = jsnobj.getJSONObject("root").getJSONArray("item");

                    // 30 items give barSize 15; 6 items give barSize 6.
                    barSize = items.length() >columnNumber ? columnNumber : items.length();

                    dates = new String[barSize];
                    for (int i = 0; i < barSize; i++) {
                        // Item i is labelled at slot barSize-1-i, using field a without its first
                        // three characters.
                        dates[barSize - 1 - i] = items.getJSONObject(i).getString("a").substring(3);
                    }

                    leftLineCount = 1;
                    rightLineCount = 1;
                    float[][] leftData = new float[leftLineCount][barSize];
                    leftDataExist = new boolean[leftLineCount][barSize];
                    float[][] rightData = new float[rightLineCount][barSize];
                    rightDataExist = new boolean[rightLineCount][barSize];

                    for (int i = 0; i < barSize; i++) {
                        JSONObject jsnobj2 = items.getJSONObject(i);
                        // Slots whose g is "-" keep exist false and value 0.
                        if (!optString(jsnobj2,"g").equals("-")) {
                            leftDataExist[0][barSize - 1 - i] = true;
                            leftData[0][barSize - 1 - i] = Float.parseFloat(jsnobj2.getString("g").replace(",", ""));
                        }
                        if (!optString(jsnobj2,"h").equals("-")) {
                            rightDataExist[0][barSize - 1 - i] = true;
                            // Commas are stripped from "h" as from "g".
                            rightData[0][barSize - 1 - i] = Float.parseFloat(jsnobj2.getString("h").replace(",", ""));
                        }
                    }

                    // The left series is the only one labelled with "%", unlike the right series.
                    setLeftData(leftData, colors, 2, 7, 0, "%");
                    setRightData(rightData, ranges, 3, 6, 1, "股價");

                }
            } catch (JSONException e) {
                items = null;
                e.printStackTrace();
            }
        }
    }
}
