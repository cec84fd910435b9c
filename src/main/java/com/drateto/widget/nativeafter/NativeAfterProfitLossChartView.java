/*
 * Builds a three-line chart from quarterly items, all on the left axis. setData caps the columns
 * at columnNumber and reverses the list so the first item fills the last column. It labels every
 * other column with the quarter rewritten as the text after its first two characters, a dash and
 * its first character. It then parses up to three values per item and passes them to setLeftData
 * with a unit picked by mode.
 */
package com.drateto.widget.nativeafter;

import android.content.Context;
import android.util.AttributeSet;

import com.drateto.variable.object.nativeafter.NativeProfitLossItem;

import java.util.ArrayList;

/**
 * 損益表圖
 */
public class NativeAfterProfitLossChartView extends NativeAfterBaseChartView {
    public NativeAfterProfitLossChartView(Context context) {
        super(context);
    }

    public NativeAfterProfitLossChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAfterProfitLossChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param data      每季資料
     * @param leftColor 線段顏色
     * @param mode      0:顯示單位為百萬 其他:顯示單位為%
     */
    public void setData(ArrayList<NativeProfitLossItem> data, int[] leftColor, int mode) {
        if (data == null) {
            return;
        }
        try {
            useOtherItem = true;
            barSize = data.size() > columnNumber ? columnNumber : data.size();
            dates = new String[barSize];
            // Only even column indexes get a label: with barSize 4, item 3 fills column 0 and is
            // labelled, while item 2 fills column 1 and stays blank.
            for (int i = 0; i < barSize; i++) {
                if (i % 2 != (barSize - 1) % 2) {
                    dates[barSize - 1 - i] = "";
                } else {
                    try {
                        dates[barSize - 1 - i] = data.get(i).quarter.substring(2) + "-" + data.get(i).quarter.substring(0, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A quarter that is null or shorter than two characters ends up here as it
                        // was.
                        dates[barSize - 1 - i] = data.get(i).quarter;
                    }
                }
            }

            leftLineCount = 3;// 左軸線段數量
            lineSize = new int[leftLineCount];
            float[][] leftData = new float[leftLineCount][barSize];
            leftDataExist = new boolean[leftLineCount][barSize];// 項目值是否存在
            for (int i = 0; i < barSize; i++) {
                String[] t = data.get(i).data;
                // A null row leaves that column empty; missing or non-numeric values are treated
                // as absent points.
                if (t == null) {
                    continue;
                }
                // A row of any length is accepted: a short row fills only its first lines, and
                // values past the third are ignored.
                for (int j = 0; j < leftLineCount && j < t.length; j++) {
                    if (t[j] != null && t[j].length() > 0 && !t[j].equals("-")) {
                        try {
                            leftData[j][barSize - 1 - i] = Float.parseFloat(t[j].replace(",", ""));
                            leftDataExist[j][barSize - 1 - i] = true;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Mode 0 labels the axis "百萬" and every other mode "%"; the values themselves are not
            // rescaled.
            if (mode == 0) {
                setLeftData(leftData, leftColor, 2, 6, 0, "百萬");
            } else {
                setLeftData(leftData, leftColor, 2, 6, 0, "%");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
