/*
 * Draws a portfolio as one left-axis line per list entry, with one column per portfolio item.
 * setData takes the line count from the first item's list and reverses the items so item 0 fills
 * the last column. It labels every other column from the date of each item's first entry. It
 * divides each money value by 1000 before passing the result and the thirty-colour palette to
 * setLeftData under the unit "百萬".
 */
package com.drateto.widget.nativeafter;

import android.content.Context;
import android.util.AttributeSet;

import com.drateto.variable.object.nativeafter.PMPortfolio;

/**
 * 投資組合圖
 */
public class NativeAfterProtfolioChartView extends NativeAfterBaseChartView {
    public NativeAfterProtfolioChartView(Context context) {
        super(context);
        activity = context;
    }

    public NativeAfterProtfolioChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAfterProtfolioChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(PMPortfolio data) {
        if (data == null) {
            return;
        }
        try {
            useOtherItem = true;
            // An empty items list gives barSize 0, and the later get(0) throws into the catch, so
            // nothing is plotted.
            barSize = Math.min(data.items.size(), columnNumber);
            dates = new String[barSize];
            for (int i = 0; i < barSize; i++) {
                if (i % 2 != (barSize - 1) % 2) {
                    dates[barSize - 1 - i] = "";
                } else {
                    try {
                        // Drops the first four characters, so "12345678" becomes "5678"; a null or
                        // shorter date falls back to the raw value.
                        dates[barSize - 1 - i] = data.items.get(i).list.get(0).date.substring(4);
                    } catch (Exception e) {
                        e.printStackTrace();
                        dates[barSize - 1 - i] = data.items.get(i).list.get(0).date;
                    }
                }
            }

            // Every item needs at least as many list entries as item 0; a shorter list throws, and
            // the catch abandons the rest of setData.
            leftLineCount = data.items.get(0).list.size();// 左軸線段數量
            float[][] leftData = new float[leftLineCount][barSize];
            leftDataExist = new boolean[leftLineCount][barSize];// 項目值是否存在
            for (int i = 0; i < barSize; i++) {
                for (int j = 0; j < leftLineCount; j++) {
                    if (data.items.get(i).list.get(j).money != null && data.items.get(i).list.get(j).money.length() > 0 && !data.items.get(i).list.get(j).money.equals("-")) {
                        leftDataExist[j][barSize - 1 - i] = true;
                        // Commas are removed and the value is divided by 1000, so "12,500" becomes
                        // 12.5 under the "百萬" label.
                        leftData[j][barSize - 1 - i] = Float.parseFloat(data.items.get(i).list.get(j).money.replace(",", "")) / 1000;
                    }
                }
            }
            setLeftData(leftData, color_column, 2, 6, 0, "百萬");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Thirty colours, handed to setLeftData as the line colours in this order.
     */
    private final int[] color_column = new int[]{
        -20736,
        -15954993,
        -1684162,
        -8761180,
        -5651437,
        -43512,
        -5627830,
        -16727878,
        -14894269,
        -10132517,
        -1516223,
        -11479785,
        -15754556,
        -14266675,
        -5540864,
        -3332435,
        -10587506,
        -5570560,
        -4153698,
        -3332514,
        -2904463,
        -2918799,
        -9317441,
        -4886061,
        -7573037,
        -2897039,
        -2920028,
        -9317505,
        -9328173,
        -6571326,
    };
}
