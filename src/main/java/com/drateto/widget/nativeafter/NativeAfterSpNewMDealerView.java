/*
 * Charts up to 15 points from root.item, with field c on the left axis and field d on the right.
 * Entries beyond columnNumber are ignored, and the rest are stored in reverse so the first entry
 * becomes the last point. For each slot a value and an existence flag are set, and the arrays are
 * then passed to setLeftData and setRightData.
 */
package com.drateto.widget.nativeafter;

import android.content.Context;
import android.util.AttributeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAfterSpNewMDealerView extends NativeAfterBaseChartView {
    public NativeAfterSpNewMDealerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAfterSpNewMDealerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only this constructor also keeps the context in activity.
     */
    public NativeAfterSpNewMDealerView(Context context){
        super(context);
        activity = context;
    }

    @Override
    protected void init() {
        // Limits how many root.item entries setData reads.
        columnNumber = 15;
        calculateLayout();
    }

    public void setData(JSONObject jsnobj, int[] colors, int[] ranges) {
        if (jsnobj != null) {
            try {
                if (jsnobj.has("root") && jsnobj.getJSONObject("root").has("item")) {
                    items = jsnobj.getJSONObject("root").getJSONArray("item");

                    barSize = items.length() >columnNumber ? columnNumber : items.length();
                    dates = new String[barSize];
                    for (int i = 0; i < barSize; i++) {
                        // Slot barSize-1-i takes item i, so with barSize 15 item 0 is at slot 14.
                        // The label is field a minus its first three characters.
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
                        // optString with a "-" fallback makes a missing key count as empty; an
                        // empty string is also skipped, leaving exist false and value 0.
                        if (!jsnobj2.optString("c","-").equals("-")&&!jsnobj2.optString("c").equals("")) {
                            leftDataExist[0][barSize - 1 - i] = true;
                            leftData[0][barSize - 1 - i] = Float.parseFloat(jsnobj2.getString("c").replace(",", ""));
                        }
                        // Field d is additionally skipped when it is "--", a value that the c
                        // check lets through.
                        if (!jsnobj2.optString("d","-").equals("-")&&!jsnobj2.optString("d").equals("")&&!jsnobj2.optString("d").equals("--")) {
                            rightDataExist[0][barSize - 1 - i] = true;
                            // Commas are stripped from "d" as from "c".
                            rightData[0][barSize - 1 - i] = Float.parseFloat(jsnobj2.getString("d").replace(",", ""));
                        }
                    }

                    setLeftData(leftData, colors, 2, 7, 0, "張");
                    setRightData(rightData, ranges, 3, 6, 1, "股價");

                }
            } catch (JSONException e) {
                items = null;
                e.printStackTrace();
            }
        }
    }
}
