/*
 * Turns a four-column text series into a chart panel in which each column becomes one line on a
 * common vertical scale. onDataInit parses the cells into values, substituting 0 for failures, and
 * keeps the largest value seen in any column. measureValueScale fits the caller's range to every
 * column of the visible rows, and the drawing and label methods then use that range. The axis
 * width comes from that largest value printed with two decimals.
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
 * FuturesOpen 指標：四欄資料各畫一條線
 */
public class FuturesOpenChart extends BaseIndicator{
    /**
     * Looked up once from the shared properties when the class loads; the name serves getName and
     * the labels start each column's format.
     */
    public static String futuresOpenName = properties.getProperty("FuturesOpen");
    public static String futuresOpenLabel1 = properties.getProperty("FuturesOpenLabel1");
    public static String futuresOpenLabel2 = properties.getProperty("FuturesOpenLabel2");
    public static String futuresOpenLabel3 = properties.getProperty("FuturesOpenLabel3");
    public static String futuresOpenLabel4 = properties.getProperty("FuturesOpenLabel4");

    /**
     * Set only when onDataInit receives a TextSeries; while it is null, measuring and drawing
     * leave the data alone.
     */
    private TextSeries dataSource = null;
    /**
     * One row per series row and columnCount entries per row; cells that fail to parse hold 0.
     */
    private double values[][];
    private int count;
    /**
     * Maximum over all columns, starting at 0, so all-negative data leaves it at 0.
     */
    private double maxValue = 0;
    private Paint paint = new Paint();
    private int columnCount = 4;
    /**
     * Changed by setPadding and handed to the grid and axis-label painters; starts at 4.
     */
    private int mode = 4;

    /**
     * Shared by axis labels and width estimate; 987.654 prints as 987.65.
     */
    private DecimalFormat scaleFormat = new DecimalFormat("0.00");

    public FuturesOpenChart(){
        // formats[i] labels column i, and %s takes the value.
        formats = new String[] {futuresOpenLabel1 + ":%s", futuresOpenLabel2 + ":%s",
                futuresOpenLabel3 + ":%s", futuresOpenLabel4 + ":%s"};
    }

    @Override
    public int getSeriesCount() {
        return columnCount;
    }

    @Override
    public String getValueText(int position, ViewRange view) {
        // Delegates to the inherited formatLatest with the parsed rows.
        return formatLatest(position, view, values);
    }

    @Override
    public void setPadding(int padding) {
        this.mode = padding;
    }

    @Override
    public String getName() {
        return futuresOpenName;
    }

    @Override
    public void measureValueScale(ChartArea mainArea, ChartArea freeArea,
                                  ViewRange view, ValueRange range) {
        // a gathers the maximum and b the minimum across all four columns of the visible rows. Any
        // exception, such as view.barWidth being zero, gives the range
        // 0..1.
        try{
            if (dataSource != null && count > 0) {
                int left = view.startIndex;
                // Slots that fit the width, plus one: width 200 and barWidth 5 with startIndex 10
                // give 10 + 40 + 1 = 51 before capping.
                int right = left + mainArea.width / view.barWidth + 1;
                // The inner min keeps left at most count - 2; the outer max keeps it at least 0
                // when count is 1.
                left = Math.max(0, Math.min(count - 2, left));
                right = Math.min(count - 1, right);
                // Opposite extremes let the first visited value replace each bound.
                range.max = Long.MIN_VALUE;
                range.min = Long.MAX_VALUE;

                for (int i = left; i <= right; i++) {
                    // One shared pair of bounds for all columns gives the four lines a common
                    // scale.
                    for(int j = 0; j<columnCount; j++){
                        if (range.max < values[i][j])
                            range.max = values[i][j];
                        if(range.min > values[i][j])
                            range.min = values[i][j];
                    }
                }

                // These fallbacks do not separate equal bounds; visible values all 3 leave min and
                // max at 3.
                if (range.min == Long.MAX_VALUE)
                    range.min = 0;
                if (range.max == Long.MIN_VALUE)
                    range.max = range.min + 1;
            }
        }catch (Exception ex){
            // Any exception, such as a zero barWidth, gives the painters 0..1.
            range.min = 0;
            range.max = 1;
        }
    }

    @Override
    public int measureValueScaleWidth() {
        paint.reset();
        paint.setTextSize(textSize);

        // Built from maxValue over all loaded rows, so the width only changes when data is
        // reloaded.
        String maxStr = scaleFormat.format(maxValue);

        int maxw = (int)paint.measureText(maxStr);
        // The text width plus 8 pixels of margin.
        return maxw + 8;
    }

    @Override
    public void onDataChange(ChartData source, int action) {
        // The same parse as onDataInit.
        if (source instanceof TextSeries) {
            // Null fails instanceof, so current data stays, unlike onDataInit(null), which clears
            // it.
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
            // getOffset() serves as the row count for the parse loops.
            count = dataSource.getOffset();
            values = new double[count][columnCount];

            for(int i = 0; i<count; i++)
                for(int j = 0; j<columnCount; j++){
                    try{
                        values[i][j] = Double.parseDouble(dataSource.getCell(i,j));
                    }catch (Exception ex){
                        // Failures, including a null cell string, become 0 and the loop continues.
                        values[i][j] = 0;
                    }
                    // All columns count toward maxValue.
                    if(maxValue < values[i][j])
                        maxValue = values[i][j];
                }

        }
    }

    @Override
    public void onDrawChart(Canvas canvas, ChartArea area, ViewRange view, ValueRange range) {
        // The grid is drawn whether or not data is loaded.
        ChartPainter.drawDashedGrid(canvas, area, mode);

        if (dataSource != null && count > 0 && values != null) {
            paint.reset();

            // Palette colour j draws column j, each against the measured range.
            ChartPainter.drawLineSeriesMulti(canvas, ChartPainter.getColor(0), area.width, area.height, view, range, values, 0);
            ChartPainter.drawLineSeriesMulti(canvas, ChartPainter.getColor(1), area.width, area.height, view, range, values, 1);
            ChartPainter.drawLineSeriesMulti(canvas, ChartPainter.getColor(2), area.width, area.height, view, range, values, 2);
            ChartPainter.drawLineSeriesMulti(canvas, ChartPainter.getColor(3), area.width, area.height, view, range, values, 3);

            // 顯示十字線位置
            int cxx = (count - 1 - view.startIndex) * (view.barWidth * 2) + view.barWidth - 1;
            cxx = cxx / 2;
            int curPosition = view.cursorIndex;
            // A cursorIndex of -1 hides the cursor line.
            if (curPosition != -1) {
                // The doubled slot width keeps the math in integers: barWidth 6, cursor 2, start 0
                // gives (24 + 5) / 2 = 14, the slot start 12 plus 2.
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
        // Labels come from the measured range with two decimals.
        if (dataSource != null)
            ChartPainter.drawAxisLabels(canvas, area, view, range, textSize, mode, scaleFormat);
    }

    @Override
    public IndicatorSettings createParameters() {
        // No adjustable settings: both getters return null and setParameters ignores its argument.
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
