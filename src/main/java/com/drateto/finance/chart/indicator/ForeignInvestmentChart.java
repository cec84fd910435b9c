/*
 * Turns a two-column text series into a chart panel. onDataInit parses every cell into values,
 * using 0 for cells that fail. It also records the largest column-0 value and whether a last-row
 * cell failed to parse. measureValueScale fits the caller's range to column 0 and the private
 * range field to column 1 over the visible rows. onDrawChart then draws column 1 as up/down bars
 * against that private range and column 0 as a line against the caller's range, so
 * measureValueScale must run with data before drawing for the bars to scale.
 */
package com.drateto.finance.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.drateto.finance.chart.ChartArea;
import com.drateto.finance.chart.ChartColors;
import com.drateto.finance.chart.ChartData;
import com.drateto.finance.chart.ChartPainter;
import com.drateto.finance.chart.ValueRange;
import com.drateto.finance.chart.ViewRange;
import com.drateto.finance.chart.data.TextSeries;
import com.drateto.finance.chart.indicator2.BaseIndicator;
import com.drateto.finance.chart.indicator2.IndicatorSettings;

import java.text.DecimalFormat;

/**
 * ForeignIO 指標：兩欄資料，第 1 欄另用自己的數值範圍繪製
 */
public class ForeignInvestmentChart extends BaseIndicator{
    /**
     * Read once from the shared properties when the class loads; getName returns the first, and
     * the two labels head the per-column formats built in the constructor.
     */
    public static String foreignInvestmentName = properties.getProperty("ForeignIO");
    public static String foreignLabel1 = properties.getProperty("ForeignIOLabel1");
    public static String foreignLabel2 = properties.getProperty("ForeignIOLabel2");

    /**
     * Non-null only after onDataInit received a TextSeries; measuring and drawing skip the data
     * while it is null.
     */
    private TextSeries dataSource = null;
    /**
     * Indexed values[row][column] with columnCount columns per row; cells that fail to parse hold
     * 0.
     */
    private double values[][];
    private int count;
    /**
     * Largest column-0 value, starting from 0, so it stays 0 when every value is negative;
     * measureValueScaleWidth uses it to pick the label width.
     */
    private double maxValue = 0;
    private Paint paint = new Paint();
    /**
     * Column 0 is drawn as the line and column 1 as the bars.
     */
    private int columnCount = 2;
    /**
     * Set by setPadding and handed to drawDashedGrid and drawVolumeLabels; starts at 4.
     */
    private int mode = 4;

    // 第 1 欄使用的數值範圍
    private ValueRange range = new ValueRange();

    public ForeignInvestmentChart(){
        valueFormat = new DecimalFormat("0.###");
        // formats[i] labels column i and %s takes the value; altFormats is the same pair with the
        // HUNDMILLION unit in place of pageLabel.
        formats = new String[]{foreignLabel1 + ":%s" + pageLabel, foreignLabel2 + ":%s" + pageLabel};
        altFormats = new String[]{foreignLabel1 + ":%s" +  properties.getProperty("HUNDMILLION"), foreignLabel2 + ":%s"  +  properties.getProperty("HUNDMILLION")};
    }

    @Override
    public int getSeriesCount() {
        return columnCount;
    }

    @Override
    public String getValueText(int position, ViewRange view) {
        // Delegates to the inherited formatter with the parsed rows, so it depends on onDataInit
        // having filled values.
        return formatValue(position, view, values);
    }

    @Override
    public void setPadding(int padding) {
        // Stored as mode rather than used as a pixel padding inside this class.
        this.mode = padding;
    }

    @Override
    public String getName() {
        return foreignInvestmentName;
    }

    @Override
    public void measureValueScale(ChartArea mainArea, ChartArea freeArea,
                                  ViewRange view, ValueRange range) {
        // a collects the maximum and b the minimum. Column 0 sets the passed range, column 1 the
        // field range used by the bars. Any exception, such as view.barWidth being zero, sets the passed
        // range to 0..1.
        try{
            if (dataSource != null && count > 0) {
                int left = view.startIndex;
                // Example: startIndex 90, width 300, barWidth 10 gives right = 90 + 30 + 1 = 121;
                // with count 100 the caps make left 90 and right 99.
                int right = left + mainArea.width / view.barWidth + 1;
                // Left is capped at count - 2 and never below 0, so a single row starts at 0.
                left = Math.max(0, Math.min(count - 2, left));
                right = Math.min(count - 1, right);
                // Both ranges start at opposite extremes so the first visited value replaces each
                // bound.
                range.max = Long.MIN_VALUE;
                range.min = Long.MAX_VALUE;
                this.range.max = Long.MIN_VALUE;
                this.range.min = Long.MAX_VALUE;

                for (int i = left; i <= right; i++) {
                    // 最後一筆兩欄皆為 0 時不計入最小值
                    if (range.max < values[i][0])
                        range.max = values[i][0];
                    // Only the min checks skip that row; the max checks still see its zeros.
                    if(range.min > values[i][0])
                        if(!(i == count - 1 && values[i][0] == 0 && values[i][1] == 0))
                            range.min = values[i][0];

                    // Column 1 fills the private range that onDrawChart passes to the bar painter,
                    // leaving the caller's range to column 0.
                    if (this.range.max < values[i][1])
                        this.range.max = values[i][1];
                    if(this.range.min > values[i][1])
                        if(!(i == count - 1 && values[i][0] == 0 && values[i][1] == 0))
                            this.range.min = values[i][1];
                }

                // Only the caller's range gets these fallbacks. Example: one visible row that is
                // the all-zero last row sets max to 0, skips min, and min then falls back to 0.
                if (range.min == Long.MAX_VALUE)
                    range.min = 0;
                if (range.max == Long.MIN_VALUE)
                    range.max = range.min + 1;
            }

        }catch (Exception ex){
            // Only the passed range is reset; this.range keeps whatever bounds it held when the
            // exception was thrown.
            range.min = 0;
            range.max = 1;
        }

    }

    @Override
    public int measureValueScaleWidth() {
        paint.reset();
        paint.setTextSize(textSize);

        int maxw = 0;
        // The cast truncates before comparing; at 1,000,000 or more the width of "999999" is used,
        // otherwise the inherited labelC text, plus 8 pixels of margin.
        if ((int) maxValue >= 1000000)
            maxw = (int) paint.measureText("999999");
        else
            maxw = (int) paint.measureText(labelC);
        return maxw + 8;
    }

    @Override
    public void onDataChange(ChartData source, int action) {
        // The same parse as onDataInit.
        if (source instanceof TextSeries) {
            // A null source fails instanceof, so unlike onDataInit(null) it leaves the current
            // data in place.
            onDataInit(source);
        }
    }

    @Override
    public void onDataInit(ChartData data) {
        if(data == null){
            dataSource = null;
            maxValue = 0;
            count = 0;
            values = null;
        }else if(data instanceof TextSeries){
            dataSource =((TextSeries)data);
            maxValue = 0;
            // getOffset() is taken as the row count; rows 0..count-1 are read for both columns.
            count = dataSource.getOffset();
            values = new double[count][columnCount];

            // The inherited enabled flag is cleared on each load and set only when a last-row cell
            // fails to parse; onDrawChart passes it to the column-0 line painter.
            enabled = false;

            for(int i = 0; i<count; i++)
                for(int j = 0; j<columnCount; j++){
                    try{
                        values[i][j] = Double.parseDouble(dataSource.getCell(i,j));
                    }catch (Exception ex){
                        // A cell that throws while being read or parsed, including a null string,
                        // becomes 0, so one bad cell does not abort the load.
                        values[i][j] = 0;
                        if(i == count - 1)
                            enabled = true;
                    }
                    // Only column 0 feeds maxValue.
                    if(j == 0 && maxValue < values[i][j]){
                        maxValue = values[i][j];
                    }
                }
        }
    }

    @Override
    public void onDrawChart(Canvas canvas, ChartArea area, ViewRange view, ValueRange range) {
        // The grid is drawn even when there is no data.
        ChartPainter.drawDashedGrid(canvas, area, mode);

        if (dataSource != null && count > 0 && values != null) {
            paint.reset();

            // The final argument 1 picks column 1 for the bars; the line call below picks column 0
            // and carries the enabled flag.
            ChartPainter.drawUpDownBars(canvas, area.width, area.height, view, this.range, values, 1);
            ChartPainter.drawLineSeriesMulti(canvas, ChartPainter.getColor(0), area.width, area.height, view, range, values, 0, enabled);

            // 顯示十字線位置
            int cxx = (count - 1 - view.startIndex) * (view.barWidth * 2) + view.barWidth - 1;
            cxx = cxx / 2;
            int curPosition = view.cursorIndex;
            // A cursorIndex of -1 means no cursor, and no line is drawn.
            if (curPosition != -1) {
                // Doubling keeps the half-slot offset in integer math: barWidth 10, cursor 5,
                // start 3 gives (40 + 9) / 2 = 24, the slot start 20 plus (barWidth - 1) / 2
                // rounded down.
                cxx = (curPosition - view.startIndex) * (view.barWidth * 2) + view.barWidth - 1;
                cxx = cxx / 2;

                paint.setColor(ChartColors.upColor);
                paint.setStrokeWidth(ChartPainter.cursorStrokeWidth);
                canvas.drawLine(cxx, 0, cxx, area.height, paint);
            }

        }
    }

    @Override
    public void onDrawScale(Canvas canvas, ChartArea area, ViewRange view, ValueRange range) {
        // Labels follow the caller's range, which holds column 0, formatted with valueFormat; the
        // column-1 bar range gets no labels.
        if (dataSource != null)
            ChartPainter.drawVolumeLabels(canvas, area, view, range, textSize, mode, valueFormat);
    }

    @Override
    public int getSignal(int position, ViewRange view) {
        // Delegates to the inherited trendAt over the parsed rows.
        return trendAt(position, view, values);
    }

    @Override
    public IndicatorSettings createParameters() {
        // This indicator has no adjustable settings: createParameters and getParams return null,
        // and setParameters ignores its argument.
        return null;
    }

    @Override
    public void setParameters(IndicatorSettings params) {

    }

    @Override
    public IndicatorSettings getParams() {
        return null;
    }
}
