/*
 * Turns a list of quarterly items into a line chart and hands the parsed values to the inherited
 * setLeftData and setRightData. setData caps the column count at columnNumber and reverses the
 * list so its first item fills the last column. It labels every other column, then parses each
 * item's strings into float arrays with matching existence flags. Mode 0 reads five values per
 * item, one on the left axis and four on the right; mode 1 reads two values, both on the left
 * axis.
 */
package com.drateto.widget.nativeafter;

import android.content.Context;
import android.util.AttributeSet;

import com.drateto.variable.object.nativeafter.NativeProfitLossItem;

import java.util.ArrayList;

/**
 * 獲利能力圖
 */
public class NativeAfterProfitAbilityChartView extends NativeAfterBaseChartView {

    /**
     * Written by setData from its mode argument; this class never reads it back.
     */
    private int showMode;

    public NativeAfterProfitAbilityChartView(Context context) {
        super(context);
        // Only this constructor stores the context in activity; the attribute-set constructors
        // leave activity to the superclass.
        activity = context;
    }

    public NativeAfterProfitAbilityChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAfterProfitAbilityChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param data   每季資料
     * @param colors 線段顏色
     * @param mode   0: 左軸EPS、右軸四條百分比線, 1: 左軸兩條百分比線
     */
    public void setData(ArrayList<NativeProfitLossItem> data, int[] colors, int mode) {
        if (data == null) {
            return;
        }
        try {
            showMode = mode;
            useOtherItem = true;
            // Items beyond columnNumber are dropped: if columnNumber were 8, a 12-item list would
            // fill 8 columns from items 0 to 7.
            barSize = data.size() > columnNumber ? columnNumber : data.size();
            barSelectEnable = false;
            lineSelectIndex = -1;// 不預設選取項目
            dates = new String[barSize];
            for (int i = 0; i < barSize; i++) {
                // Item i goes to column barSize-1-i, and only even columns get a label: with
                // barSize 5, item 4 fills column 0 (labelled) and item 3 fills column 1 (blank).
                if (i % 2 != (barSize - 1) % 2) {
                    dates[barSize - 1 - i] = "";
                } else {
                    try {
                        // Moves the text after the first two characters in front of the first
                        // character, so "4Q2023" becomes "2023-4"; a null or too-short quarter
                        // throws, and the catch keeps the raw value.
                        dates[barSize - 1 - i] = data.get(i).quarter.substring(2) + "-" + data.get(i).quarter.substring(0, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        dates[barSize - 1 - i] = data.get(i).quarter;
                    }
                }
            }

            if (mode == 0) {
                leftLineCount = 1;// 左軸線段數量
                rightLineCount = 4;// 右軸線段數量
                lineSelectLeft = false;
                // lineSelectLeft was just set false, so lineSize gets one slot per right-axis
                // line, four.
                if (lineSelectLeft) {
                    lineSize = new int[leftLineCount];
                } else {
                    lineSize = new int[rightLineCount];
                }
                float[][] leftData = new float[leftLineCount][barSize];
                leftDataExist = new boolean[leftLineCount][barSize];// 項目值是否存在
                float[][] rightData = new float[rightLineCount][barSize];
                rightDataExist = new boolean[rightLineCount][barSize];
                for (int i = 0; i < barSize; i++) {
                    String[] t = data.get(i).data;
                    // A null row, or one not exactly five values long, leaves its column absent on
                    // both axes.
                    if (t != null && t.length == 5) {
                        // The EPS value sits after the four percentage values, at index
                        // rightLineCount + j, that is t[4].
                        for (int j = 0; j < leftLineCount; j++) {
                            // An empty, "-" or non-numeric value is left as not existing with
                            // value 0.
                            if (t[rightLineCount + j] != null && t[rightLineCount + j].length() > 0 && !t[rightLineCount + j].equals("-")) {
                                try {
                                    leftData[j][barSize - 1 - i] = Float.parseFloat(t[rightLineCount + j].replace(",", ""));
                                    leftDataExist[j][barSize - 1 - i] = true;
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        for (int j = 0; j < rightLineCount; j++) {
                            if (t[j] != null && t[j].length() > 0 && !t[j].equals("-")) {
                                try {
                                    rightData[j][barSize - 1 - i] = Float.parseFloat(t[j].replace(",", ""));
                                    rightDataExist[j][barSize - 1 - i] = true;
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                // colors needs at least five entries: index 4 colours the left line and indexes 0
                // to 3 the right lines; a shorter array throws before setLeftData runs.
                setLeftData(leftData, new int[]{colors[4]}, 1, 7, 5, "EPS(元)");
                setRightData(rightData, new int[]{colors[0], colors[1], colors[2], colors[3]}, 2, 6, 1, "%");
            } else if (mode == 1) {
                leftLineCount = 2;// 左軸線段數量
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
                    if (t != null && t.length == 2) {
                        for (int j = 0; j < leftLineCount; j++) {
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
                }

                // A mode other than 0 or 1 updates only the date labels and selection fields
                // above.
                setLeftData(leftData, colors, 2, 6, 1, "%");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
