/*
 * Draws three percentage lines for quarterly items on the left axis. setData caps the columns at
 * columnNumber and reverses the list so item 0 fills the last column. It labels every other column
 * with a rewritten quarter string, then parses each row of exactly three values and hands them
 * with the caller's colours to setLeftData. Selection of a default bar or line is turned off.
 */
package com.drateto.widget.nativeafter;

import android.content.Context;
import android.util.AttributeSet;

import com.drateto.variable.object.nativeafter.NativeProfitLossItem;

import java.util.ArrayList;

/**
 * 償債能力圖
 */
public class NativeAfterSolvencyChartView extends NativeAfterBaseChartView {
    public NativeAfterSolvencyChartView(Context context) {
        super(context);
        activity = context;
    }

    public NativeAfterSolvencyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAfterSolvencyChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(ArrayList<NativeProfitLossItem> data, int[] colors) {
        if (data == null) {
            return;
        }
        try {
            useOtherItem = true;
            barSize = data.size() > columnNumber ? columnNumber : data.size();
            barSelectEnable = false;
            lineSelectIndex = -1;// 不預設選取項目
            dates = new String[barSize];
            for (int i = 0; i < barSize; i++) {
                // Only even column indexes get a label: with barSize 3, items 2 and 0 land in
                // columns 0 and 2 and are labelled, while item 1 stays blank.
                if (i % 2 != (barSize - 1) % 2) {
                    dates[barSize - 1 - i] = "";
                } else {
                    try {
                        dates[barSize - 1 - i] = data.get(i).quarter.substring(2) + "-" + data.get(i).quarter.substring(0, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        dates[barSize - 1 - i] = data.get(i).quarter;
                    }
                }
            }

            leftLineCount = 3;// 左軸線段數量
            // lineSelectLeft is set true just above, so lineSize gets one slot per left line,
            // three.
            lineSelectLeft = true;
            if (lineSelectLeft) {
                lineSize = new int[leftLineCount];
            } else {
                lineSize = new int[rightLineCount];
            }
            float[][] leftData = new float[leftLineCount][barSize];
            leftDataExist = new boolean[leftLineCount][barSize];// 項目值是否存在
            for (int i = 0; i < barSize; i++) {
                String[] t = data.get(i).data;
                // A null row, or one not exactly three values long, leaves its column absent on
                // all three lines.
                if (t != null && t.length == 3) {
                    for (int j = 0; j < leftLineCount; j++) {
                        // Values are read at offset rightLineCount, which this class never
                        // assigns, so indexes 0 to 2 are read only when the inherited value is 0.
                        if (t[rightLineCount + j] != null && t[rightLineCount + j].length() > 0 && !t[rightLineCount + j].equals("-")) {
                            try {
                                leftData[j][barSize - 1 - i] = Float.parseFloat(t[rightLineCount + j].replace(",", ""));
                                leftDataExist[j][barSize - 1 - i] = true;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            setLeftData(leftData, colors, 2, 7, 3, "%");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
