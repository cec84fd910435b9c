/*
 * Charts a list of dividend records as three left-axis series: cash, surplus and reserve. setData
 * caps the list at columnNumber, reverses it into slots and labels only a few slots. It then fills
 * per-series value and existence arrays before calling setLeftData. It snapshots the fields it
 * changes so that any exception during parsing restores them.
 */
package com.drateto.widget.nativeafter;

import android.content.Context;
import android.util.AttributeSet;

import com.drateto.variable.object.nativeafter.NativeDividenditem;

import java.util.ArrayList;

public class NativeAfterYearlyDividendChartView extends NativeAfterBaseChartView {
    public NativeAfterYearlyDividendChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAfterYearlyDividendChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only this constructor sets activity as well.
     */
    public NativeAfterYearlyDividendChartView(Context context){
        super(context);
        activity = context;
    }

    /**
     * A null list returns without changing anything; columnNumber is not set in this class, so the
     * cap comes from the base view.
     */
    public void setData(ArrayList<NativeDividenditem> dividenditems, int[] colors) {

        if (dividenditems != null) {
            // These copies are taken before anything changes so the catch block can put them back.
            boolean oldUseOtherItem = useOtherItem;
            int oldBarSize = barSize;
            String[] oldDates = dates;
            int oldLeftLineCount = leftLineCount;
            boolean[][] oldLeftDataExist = leftDataExist;
            try {
                // Set to true for every call; the catch block restores the earlier value if
                // parsing fails.
                useOtherItem = true;
                barSize = dividenditems.size() > columnNumber ? columnNumber : dividenditems.size();
                dates = new String[barSize];
                for (int i = 0; i < barSize; i++) {
                    // With 12 points, items 0, 5 and 11 are labelled at slots 11, 6 and 0, and
                    // every other slot gets an empty label.
                    if (barSize == 12){
                        if (i == 0 || i == 5||i==11){
                            dates[barSize - 1 - i] = dividenditems.get(i).date;
                        }else {
                            dates[barSize - 1 - i] = "";
                        }
                    }else {
                      // Otherwise only the two ends are labelled: with barSize 8, item 0 goes to
                      // slot 7 and item 7 to slot 0. With barSize 1 both tests hit the same slot
                      // 0.
                      if (i==0||i==(barSize-1)){
                          dates[barSize - 1 - i] = dividenditems.get(i).date;
                      }else {
                          dates[barSize - 1 - i] = "";
                      }
                    }
                }

                leftLineCount = 3;
                float[][] leftData = new float[leftLineCount][barSize];
                leftDataExist = new boolean[leftLineCount][barSize];

                for (int i = 0; i < barSize; i++) {
                    NativeDividenditem nativeDividenditem =  dividenditems.get(i);

                    // A null record leaves all three exist flags false for its slot.
                    if (nativeDividenditem!=null) {
                        // A value counts only when it is non-null, non-empty and not "-"; commas
                        // are removed before parsing, so "1,200" becomes 1200.
                        if (nativeDividenditem.cash!=null&&nativeDividenditem.cash.length()>0&&!nativeDividenditem.cash.equals("-")) {
                            leftDataExist[0][barSize - 1 - i] = true;
                            leftData[0][barSize - 1 - i] = Float.parseFloat(nativeDividenditem.cash.replace(",", ""));
                        }
                        if (nativeDividenditem.surplus!=null&&nativeDividenditem.surplus.length()>0&&!nativeDividenditem.surplus.equals("-")) {
                            leftDataExist[1][barSize - 1 - i] = true;
                            leftData[1][barSize - 1 - i] = Float.parseFloat(nativeDividenditem.surplus.replace(",", ""));
                        }
                        if (nativeDividenditem.reserve!=null&&nativeDividenditem.reserve.length()>0&&!nativeDividenditem.reserve.equals("-")) {
                            leftDataExist[2][barSize - 1 - i] = true;
                            leftData[2][barSize - 1 - i] = Float.parseFloat(nativeDividenditem.reserve.replace(",", ""));
                        }
                    }
                }
                setLeftData(leftData, colors, 0, 6, 5, "元");
            }catch (Exception e){
                useOtherItem = oldUseOtherItem;
                barSize = oldBarSize;
                dates = oldDates;
                leftLineCount = oldLeftLineCount;
                leftDataExist = oldLeftDataExist;
                e.printStackTrace();
            }
        }
    }
}
