/*
 * Base class for chart indicator layers that keeps the shared chart data, series count, text size,
 * padding, value format and per-series format strings. Subclasses fill a [series][index] value
 * array and call the helpers here to turn it into a value range, a trend sign (-1, 0 or 1) or
 * label text for the cursor bar, or for the last bar when there is no cursor. setPrecision swaps
 * valueFormat, which the axis labels and value text then share. formats must be set before
 * getSeriesCount or any formatting helper is called.
 */
package com.drateto.finance.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.drateto.finance.chart.ChartArea;
import com.drateto.finance.chart.ChartData;
import com.drateto.finance.chart.ChartPainter;
import com.drateto.finance.chart.Layer;
import com.drateto.finance.chart.ValueRange;
import com.drateto.finance.chart.ViewRange;
import com.drateto.variable.object.STKItem;
import com.drateto.finance.chart.config.MessageProperties;

import java.text.DecimalFormat;
import java.util.Properties;

public abstract class BaseIndicator implements Layer {
    protected static Properties properties = MessageProperties.getMessages();

    public static final String pageLabel = properties.getProperty("PAGE");

    protected ChartData data;
    protected int count;
    protected int textSize;
    protected STKItem stockItem;

    /**
     * numberFormat starts as the shared two-decimal format, and setPrecision replaces valueFormat
     * with a new instance rather than changing this one.
     */
    protected DecimalFormat numberFormat = new DecimalFormat("0.00");
    protected DecimalFormat valueFormat = numberFormat;
    protected int precision = 2;

    protected String[] formats;
    protected String[] altFormats;

    protected Paint paint = new Paint();

    protected String labelA = "";
    protected String labelB = "";
    protected String labelC = "";
    protected double zoom = 0.0;
    protected double offset = 0.0;
    protected double spacing = 0.0;
    protected int padding = 0;
    protected int seriesCount = 0;
    protected IndicatorSettings parentParams = null;
    protected boolean enabled = false;
    protected boolean flag = false;

    public BaseIndicator() {
        count = 0;//initial
    }

    public int getSeriesCount() {
        // Reads the formats array, so a subclass that never sets formats must override this.
        return formats.length;
    }

    public IndicatorSettings getParams() {
        return parentParams;
    }

    //設定layer內圖形框 之間距 ex:pl padding離左方的距離
    public void setPadding(int padding) {
        this.padding = padding;
    }

    /**
     * Reads the array as [index][series], and uses the cursor row or else the last row; any
     * failure, such as an index out of range, gives the format filled with "--".
     */
    protected String formatValue(int series, ViewRange viewRange, double[][] dataXN) {
        try {
            int index = viewRange.cursorIndex == -1 ? dataXN.length - 1 : viewRange.cursorIndex;
            double value = dataXN[index][series];

            // For the two stock codes listed, altFormats replaces formats, in both the normal and
            // the failure path.
            if (this.altFormats != null && this.stockItem != null
                && (this.stockItem.code.equals("POW00") || this.stockItem.code.equals("OTC00"))) {
                return String.format(altFormats[series], valueFormat.format(value));
            }

            return String.format(formats[series], valueFormat.format(value));
        }
        catch(Exception e) {
            if (this.altFormats != null && this.stockItem != null
                && (this.stockItem.code.equals("POW00") || this.stockItem.code.equals("OTC00"))) {
                return String.format(altFormats[series], "--");
            }

            return String.format(formats[series], "--");
        }
    }

    @Override
    public void onDrawScale(Canvas canvas, ChartArea primaryArea, ViewRange viewRange, ValueRange valueRange) {
        ChartPainter.drawAxisLabels(canvas, primaryArea, viewRange, valueRange, textSize, padding, valueFormat);
    }

    @Override
    public void setDiagramTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Resets the range and then scans bars start..end of each of the first seriesCount rows, so
     * the result fits only the visible bars.
     */
    public void measureRange(ChartArea primaryArea, ChartArea secondaryArea, ViewRange viewRange, ValueRange valueRange, double[][] dataXN) {
        //前景的數值範圍繪製刻度使用，正負數都適用
        if (this.data != null) {
            int start = Math.max(0, viewRange.startIndex);
            // Last visible bar plus one, capped at the last index: startIndex 10, width 300,
            // barWidth 6 gives 10 + 50 + 1 = 61, or length-1 if shorter.
            int end = Math.min(dataXN[0].length - 1, viewRange.startIndex + primaryArea.width / viewRange.barWidth + 1);
            valueRange.max = -Double.MAX_VALUE;
            valueRange.min = Double.MAX_VALUE;
            for (int series = 0; series < seriesCount; series++) {
                for (int i = start; i <= end; i++) {
                    try {
                        valueRange.max = Math.max(valueRange.max, dataXN[series][i]);
                        valueRange.min = Math.min(valueRange.min, dataXN[series][i]);
                    }
                    catch (Exception e) {
                        //index out of range: fall back to a 0..1 range
                        valueRange.min = 0.0;
                        valueRange.max = 1.0;
                        // The break stops only the scan of the current series, so a later series
                        // can widen the 0..1 fallback again.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Same scan as measureRange, followed by a step that makes the range symmetric around zero for
     * axes that must centre on 0.
     */
    public void measureSymmetricRange(ChartArea primaryArea, ChartArea secondaryArea, ViewRange viewRange, ValueRange valueRange, double[][] dataXN) {
        //前景的數值範圍繪製刻度使用，正負數都適用
        if (this.data != null) {
            int start = Math.max(0, viewRange.startIndex);
            int end = Math.min(dataXN[0].length - 1, viewRange.startIndex + primaryArea.width / viewRange.barWidth + 1);
            valueRange.max = Double.MIN_VALUE;
            valueRange.min = Double.MAX_VALUE;
            for (int series = 0; series < seriesCount; series++) {
                for (int i = start; i <= end; i++) {
                    try {
                    valueRange.max = Math.max(valueRange.max, dataXN[series][i]);
                    valueRange.min = Math.min(valueRange.min, dataXN[series][i]);
                    }
                    catch (Exception e) {
                        //index out of range: fall back to a 0..1 range
                        valueRange.min = 0.0;
                        valueRange.max = 1.0;
                        break;
                    }
                }
            }

            // The larger magnitude sets both ends: min -3 and max 2 give -3..3, and min -1 and max
            // 4 give -4..4.
            if (Math.abs(valueRange.min) > Math.abs(valueRange.max)) {
                valueRange.min = Math.abs(valueRange.min) * -1;
                valueRange.max = Math.abs(valueRange.min);
            }
            else {
                valueRange.min = Math.abs(valueRange.max) * -1;
                valueRange.max = Math.abs(valueRange.max);
            }
        }
    }

    /**
     * Reads [index][series] like formatValue and compares the cursor row, or else the last row,
     * with the row before it; 1 means rising, -1 falling, and 0 means equal, first row or failure.
     */
    protected int trendAt(int series, ViewRange viewRange, double[][] dataXN) {
        try {
            int index = viewRange.cursorIndex;
            if (index == -1) {
                index = dataXN.length - 1;
            }
            double value2 = dataXN[index][series];

            if (index > 0) {
                double lastValue = dataXN[index - 1][series];

                if (lastValue > value2) {
                    return -1;
                }
                else if (lastValue < value2) {
                    return 1;
                }
            }
        }
        catch (Exception exception) {}

        return 0;
    }

    /**
     * Same sign rule as trendAt but on [series][index] data; at index 0 the read of index -1
     * throws, so the result is 0.
     */
    protected int trendLatest(int series, ViewRange viewRange, double[][] dataXN) {
        try {
            int index;

            //the cursor's index if there is one, else the last one
            if (viewRange.hasCursor()) {
                index = viewRange.cursorIndex;
            } else {
                index = dataXN[0].length - 1;
            }

            double newValue = dataXN[series][index];
            double lastValue = dataXN[series][index - 1];

            if (lastValue > newValue) {
                return -1;
            } else if (lastValue < newValue) {
                return 1;
            }
        } catch (Exception exception) {
        }

        return 0;
    }

    public int getSignal(int series, ViewRange viewRange) {
        return 0;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public void setStockItem(STKItem stockItem) {
        this.stockItem = stockItem;
    }

    /**
     * Each failure path, including a null or empty array and a negative index, returns the format
     * filled with "--" rather than throwing.
     */
    protected String formatLatest(int series, ViewRange viewRange, double[][] dataXN) {
        //dataXN -> [series][index]
        if (dataXN == null || dataXN.length == 0) {
            return String.format(formats[series], "--");
        }

        try {
            int index;

            //the cursor's index if there is one, else the last one
            if (viewRange.hasCursor()) {
                index = viewRange.cursorIndex;
            } else {
                // The last bar is taken from row 0, so every series is assumed to have the same
                // length.
                index = dataXN[0].length - 1;
            }

            //no data yet
            if (index < 0) {
                return String.format(formats[series], "--");
            }

            double newValue = dataXN[series][index];

            return String.format(formats[series], valueFormat.format(newValue));
        }
        catch(Exception exception) {
            exception.printStackTrace();
            return String.format(formats[series], "--");
        }
    }

    /**
     * A rectangle at the origin with the area's size, or null when there is no area.
     */
    protected Rect getBounds(ChartArea area) {
        if (area != null) {
            return new Rect(0, 0, area.width, area.height);
        }
        return null;
    }

    public void setPrecision(int precision) {
        this.precision = precision;

        // Precision 0 to 6 picks that many fixed decimals; 3 formats 1.5 as "1.500", and any other
        // value, such as 7 or -1, falls back to two decimals.
        if (this.precision == 0) {
            valueFormat = new DecimalFormat("0");
        } else if (this.precision == 1) {
            valueFormat = new DecimalFormat("0.0");
        } else if (this.precision == 2) {
            valueFormat = new DecimalFormat("0.00");
        } else if (this.precision == 3) {
            valueFormat = new DecimalFormat("0.000");
        } else if (this.precision == 4) {
            valueFormat = new DecimalFormat("0.0000");
        } else if (this.precision == 5) {
            valueFormat = new DecimalFormat("0.00000");
        } else if (this.precision == 6) {
            valueFormat = new DecimalFormat("0.000000");
        } else {
            valueFormat = new DecimalFormat("0.00");
        }
    }

    /**
     * Maps a series position to a colour or slot index; the default is the identity.
     */
    public int toIndex(int series) {
        return series;
    }

    abstract public void setParameters(IndicatorSettings indicatorSettings);
    abstract public String getValueText(int series, ViewRange viewRange);
    abstract public IndicatorSettings createParameters();
}
