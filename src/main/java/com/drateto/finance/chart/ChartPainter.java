/*
 * Static helpers that paint financial chart layers onto an Android Canvas: value bars, line
 * series, horizontal ticks, dashed grids, a vertical cursor line and Y-axis or fixed-level text
 * labels. Each bar and line method maps a data index n to a horizontal slot from ViewRange (slot x
 * = n - startIndex, barWidth pixels wide) and maps a value to a vertical pixel from ValueRange max
 * and min. Line, tick, grid and cursor drawing all go through the one static linePaint, so its
 * color, width and dash effect carry from one call to the next unless a method resets it. Each
 * label method shrinks the text with fitTextSize before handing it to ByteCodec.drawText.
 */
package com.drateto.finance.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.FinanceFormat;

import java.text.DecimalFormat;

/**
 * 繪製工具類別。
 */
public abstract class ChartPainter<T> {
    /**
     * Shared by the line series, tick, grid and cursor methods, so any setting one call leaves
     * behind is seen by the next. The two grid methods call reset() at both ends so their dash
     * effect does not leak into later line drawing. Sharing one instance also means drawing from
     * more than one thread at once would mix settings.
     */
    private static Paint linePaint = new Paint();

    /** 線段圖線條寬度。 */
    public static float strokeWidth = 2;

    /** 游標線條寬度。 */
    public static float cursorStrokeWidth = 2;

    /**
     * Holds -1; no shown method reads it.
     */
    public static int unsetValue = -1;

    /**
     * Holds -1, the same value drawCursorLine compares cursorIndex against to mean that no cursor
     * is set.
     */
    public static int unsetIndex = -1;

    /** 刻度格線，線條寬度。 */
    public static int gridStrokeWidth = 2;

    public static boolean enabled = false;

    public static boolean gridVisible = true;

    /** 紅色。 */
    public static int redColor = Color.RED;

    /** 綠色。 */
    public static int greenColor = Color.GREEN;

    /** 黃色。 */
    public static int yellowColor = Color.YELLOW;

    /** colors 為 1 時柱的顏色。 */
    public static int risingColor = redColor;

    /** colors 為 -1 時柱的顏色。 */
    public static int fallingColor = greenColor;

    /** 數值為 0 或無漲跌時柱的顏色。 */
    public static int flatColor = yellowColor;

    /**
     * Copies the value redColor holds when the class is initialised; assigning redColor later does
     * not change this field. The same holds for risingColor, fallingColor and flatColor above.
     */
    public static int higherColor = redColor;

    /**
     * Copies greenColor's value at class initialisation only; a later change to greenColor is not
     * reflected here.
     */
    public static int lowerColor = greenColor;

    public static int neutralColor = Color.WHITE;

    /**
     * 取得調色盤的顏色。
     *
     * @param colorIdx 顏色的索引值，請參考 {@link ChartColors#colorPalette}。
     * @return 顏色
     */
    public static int getColor(int colorIdx) {
        // colorIdx must be a valid index into ChartColors.colorPalette; any other value throws
        // ArrayIndexOutOfBoundsException.
        return ChartColors.colorPalette[colorIdx];
    }

    /**
     * 繪製長條圖，取絕對值，無正負區分。
     *
     * @param canvas
     *            畫布
     * @param width
     *            畫布寬度，單位像素
     * @param height
     *            畫布高度，單位像素
     * @param valueRange
     *            Y 軸座標範圍
     * @param data
     *            來源資料
     * @param column
     *            指定取得 {@code data} 的哪一欄
     */
    public static void drawVolumeBars(Canvas canvas, int width, int height, ViewRange viewRange,
            ValueRange valueRange, double[][] data, int column) {
        Paint paint = new Paint();

        // Pixels per value unit over the full ValueRange span. If max equals min the double
        // division gives an infinite or NaN scale, so callers need a non-empty range.
        double unit = height / (valueRange.max - valueRange.min);
        // Bars grow up from the bottom edge; valueRange.min is not subtracted, so a value of zero
        // always gives a zero-height bar.
        double zeroLine = height;
        int startBar = Math.max(0, viewRange.startIndex);
        // viewRange.barWidth must be non-zero, or this integer division throws. width / barWidth
        // whole slots plus one more covers a partly visible bar at the right edge. For example,
        // width 300 and barWidth 6 draw up to startIndex + 51, clamped to the last data row.
        int endBar = Math.min(data.length - 1, viewRange.startIndex + width / viewRange.barWidth + 1);

        int len = 0;
        float left = 0f;
        float right = 0f;
        float hline = 0f;
        for (int n = startBar; n <= endBar; n++) {
            int x = n - viewRange.startIndex;
            len = viewRange.barWidth;

            // Each bar fills its slot but leaves the last pixel empty, which gives a one-pixel
            // gap. For example, barWidth 6 and x 2 give left 12 and right 17.
            left = (float) (x * len);
            right = (float) ((x + 1) * len - 1);
            // The absolute value is truncated to an int before scaling. For example, height 200,
            // range 0..1000 (unit 0.2) and value -250.7 give 250 * 0.2 = 50, so the top is at 150.
            hline = (float) (zeroLine - (int) Math.abs(data[n][column]) * unit);

            // The color is always Color.YELLOW, whatever the value or its sign.
            paint.setColor(Color.YELLOW);
            canvas.drawRect(left, hline, right, height, paint);
        }
    }

    /**
     * 繪製長條圖，以0為基準，向上與向下繪製。
     *
     * @param canvas
     *            畫布
     * @param width
     *            畫布寬度，單位像素
     * @param height
     *            畫布高度，單位像素
     * @param valueRange
     *            Y 軸座標範圍
     * @param data
     *            來源資料
     * @param column
     *            指定取得 {@code data} 的哪一欄
     */
    public static void drawUpDownBars(Canvas canvas, int width, int height, ViewRange viewRange,
            ValueRange valueRange, double[][] data, int column) {
        Paint paint = new Paint();

        // The scale uses the larger magnitude of max and min, so both the upward and downward
        // halves share one pixels-per-unit factor.
        final double MAXUNIT = Math.max(Math.abs(valueRange.max), Math.abs(valueRange.min));
        // Half the height covers the largest magnitude. For example, height 200 with range -20..50
        // gives MAXUNIT 50 and unit 100 / 50 = 2.
        double unit = (height / 2) / MAXUNIT;
        float zeroLine = height / 2;
        int startBar = Math.max(0, viewRange.startIndex);
        int endBar = Math.min(data.length - 1, viewRange.startIndex + width / viewRange.barWidth + 1);

        int len = 0;
        float left = 0f;
        float right = 0f;
        float hline = 0f;
        for (int n = startBar; n <= endBar; n++) {
            int x = n - viewRange.startIndex;
            len = viewRange.barWidth;

            left = (float) (x * len);
            right = (float) ((x + 1) * len - 1);
            // Measured from the middle line. In the 200-pixel example, a value of -10 gives 100 +
            // 20 = 120, so its bar spans 100 to 120 below the middle.
            hline = (float) (zeroLine - data[n][column] * unit);

            // Only the bottom is clamped; a positive value above the scale can give a negative
            // top, which the canvas clips.
            if (hline >= height) {
                hline = height - 1;
            }

            // The rectangle's top and bottom arguments are ordered by the sign of the value:
            // negative bars run from the middle line down to hline, positive ones from hline down
            // to the middle line.
            if (data[n][column] < 0) { // 負值繪製在下方
                paint.setColor(Color.GREEN);
                canvas.drawRect(left, zeroLine, right, hline, paint);
            } else if (data[n][column] > 0) { // 正值繪製在上方
                paint.setColor(Color.RED);
                canvas.drawRect(left, hline, right, zeroLine, paint);
            } else {
                // A zero value makes hline equal zeroLine, so this rectangle has zero height.
                paint.setColor(Color.WHITE);
                canvas.drawRect(left, hline, right, zeroLine, paint);
            }
        }
    }

    /**
     * 繪製固定刻度 -20、-50、-80 的標題。
     *
     * @param canvas
     *            畫布
     * @param chartArea
     *            繪圖的區域及大小，包括寬與高
     * @param viewRange
     *            顯示資料的範圍
     * @param valueRange
     *            Y 軸座標範圍，上下限皆為 0 時不繪製。
     * @param boxSize
     *            文字大小
     * @param margin
     *            未使用
     * @param dec
     *            未使用
     * @param isDark
     *            暗色模式
     */
    public static void drawNegativeLabels(Canvas canvas, ChartArea chartArea, ViewRange viewRange,
            ValueRange valueRange, int boxSize, int margin, DecimalFormat dec, boolean isDark) {
        // An all-zero range is treated as having no data, and nothing is drawn.
        if (valueRange.max == 0.0 && valueRange.min == 0.0)
            return;

        TextPaint paint = new TextPaint();
        // The three labels sit at 2/10, 5/10 and 8/10 of the height, the same fractions
        // drawDashedGrid uses for its dashed lines.
        float unit = chartArea.height / 10;

        Rect[] rects = new Rect[1];
        String text = "";
        Rect rect = null;

        text = "-20";
        // Resets the text size to boxSize and then shrinks it until "-20" fits 95% of the chart
        // width.
        fitTextSize(paint, text, boxSize, chartArea.width);

        // The returned Rect may be null, as the checks below allow for. The rects array is passed
        // into each later drawText call.
        rect = ByteCodec.drawText(canvas, paint, 4, -1, 0, text,
                2, chartArea.width, 0, (unit * 2), null,
                rects, ByteCodec.labelStyle, isDark);
        // From this point rects[0] holds the bounds of the first label, and each later non-null
        // result widens it on every side to the union of both boxes.
        rects[0] = rect;
        if (rect != null) {
            if (rects[0].left > rect.left)
                rects[0].left = rect.left; // left
            if (rects[0].right < rect.right)
                rects[0].right = rect.right; // right
            if (rects[0].top > rect.top)
                rects[0].top = rect.top; // top
            if (rects[0].bottom < rect.bottom)
                rects[0].bottom = rect.bottom; // bottom
        }

        text = "-50";
        fitTextSize(paint, text, boxSize, chartArea.width);

        // Same call as for "-20", moved down to 5/10 of the height.
        rect = ByteCodec.drawText(canvas, paint, 4, -1, 0, text,
                2, chartArea.width, 0, (unit * 5), null,
                rects, ByteCodec.labelStyle, isDark);

        if (rect != null) {
            if (rects[0].left > rect.left)
                rects[0].left = rect.left; // left
            if (rects[0].right < rect.right)
                rects[0].right = rect.right; // right
            if (rects[0].top > rect.top)
                rects[0].top = rect.top; // top
            if (rects[0].bottom < rect.bottom)
                rects[0].bottom = rect.bottom; // bottom
        }

        text = "-80";
        fitTextSize(paint, text, boxSize, chartArea.width);

        // Same call again, moved down to 8/10 of the height.
        rect = ByteCodec.drawText(canvas, paint, 4, -1, 0, text,
                2, chartArea.width, 0, (unit * 8), null,
                rects, ByteCodec.labelStyle, isDark);
        if (rect != null) {
            if (rects[0].left > rect.left)
                rects[0].left = rect.left; // left
            if (rects[0].right < rect.right)
                rects[0].right = rect.right; // right
            if (rects[0].top > rect.top)
                rects[0].top = rect.top; // top
            if (rects[0].bottom < rect.bottom)
                rects[0].bottom = rect.bottom; // bottom
        }
    }

    /**
     * 繪製長條圖，取絕對值由底部向上繪製，依正負決定顏色。
     *
     * @param canvas
     *            畫布
     * @param width
     *            畫布寬度，單位像素
     * @param height
     *            畫布高度，單位像素
     * @param valueRange
     *            Y 軸座標範圍
     * @param data
     *            來源資料
     * @param column
     *            指定取得 {@code data} 的哪一欄
     */
    public static void drawSignBars(Canvas canvas, int width, int height, ViewRange viewRange,
            ValueRange valueRange, double[][] data, int column) {
        Paint paint = new Paint();

        float left = 0f, right = 0f, hline = 0f;
        int len = 0;

        // Bars show the magnitude only, so the scale comes from the larger absolute bound, and the
        // full height stands for that magnitude.
        final double maxZero = Math.max(Math.abs(valueRange.max), Math.abs(valueRange.min));
        double unit = height / maxZero;
        int startBar = Math.max(0, viewRange.startIndex);
        int endBar = Math.min(data.length - 1, viewRange.startIndex + width / viewRange.barWidth + 1);

        for (int n = startBar; n <= endBar; n++) {
            int x = n - viewRange.startIndex;
            len = viewRange.barWidth;

            left = (float) (x * len);
            right = (float) ((x + 1) * len - 1);
            // Grows from the bottom edge by the absolute value. For example, height 100 with range
            // -40..20 gives unit 2.5, so a value of -10 reaches a top of 75; the sign only picks
            // the color below.
            hline = (float) (height - Math.abs(data[n][column]) * unit);

            if (data[n][column] < 0) {
                paint.setColor(Color.GREEN);
                canvas.drawRect(left, hline, right, height, paint);
            } else if (data[n][column] > 0) {
                paint.setColor(Color.RED);
                canvas.drawRect(left, hline, right, height, paint);
            } else {
                paint.setColor(Color.YELLOW);
                canvas.drawRect(left, hline, right, height, paint);
            }
        }
    }

    /**
     * 繪製長條圖，依 {@code colors} 決定每根柱的顏色。
     *
     * @param canvas
     *            畫布
     * @param width
     *            畫布寬度，單位像素
     * @param height
     *            畫布高度，單位像素
     * @param valueRange
     *            Y 軸座標範圍
     * @param data
     *            來源資料
     * @param colors
     *            對應資料的漲跌標記，1 為漲，-1 為跌
     */
    public static void drawColoredBars(Canvas canvas, int width, int height, ViewRange viewRange,
            ValueRange valueRange, double[] data, byte[] colors) {
        Paint paint = new Paint();
        // Unlike drawVolumeBars, values are measured from valueRange.min, so a bar at min has zero
        // height and one at max fills the canvas.
        double unit = height / (valueRange.max - valueRange.min);
        double zeroLine = height;
        double position = 0;
        int startBar = Math.max(0, viewRange.startIndex);
        int endBar = Math.min(data.length - 1, viewRange.startIndex + width / viewRange.barWidth + 1);
        int len = 0;
        float left = 0f;
        float right = 0f;
        float hline = 0f;
        for (int n = startBar; n <= endBar; n++) {
            int x = n - viewRange.startIndex;
            len = viewRange.barWidth;
            position = data[n];

            left = (float) (x * len);
            right = (float) ((x + 1) * len - 1);
            hline = (float) (zeroLine - (position - valueRange.min) * unit);

            // The exact comparison catches a value equal to min; the bar is lifted 3 pixels so it
            // stays visible.
            if (hline == height) {
                hline -= 3; // 高度為零時仍保留可見的柱
            }

            // Checked in this order: a zero value is flat before its mark is read. A mark of -1
            // falls, 1 rises, and any other byte is flat. colors must have an entry for every
            // index drawn.
            if (data[n] == 0) {
                paint.setColor(flatColor);
            } else if (colors[n] == -1) {
                paint.setColor(fallingColor);
            } else if (colors[n] == 1) {
                paint.setColor(risingColor);
            } else {
                paint.setColor(flatColor);
            }

            canvas.drawRect(left, hline, right, height, paint);
        }
    }

    /**
     * 繪製固定刻度 75、50、25 的標題。
     *
     * @param canvas
     *            畫布
     * @param chartArea
     *            繪圖的區域及大小，包括寬與高
     * @param viewRange
     *            顯示資料的範圍
     * @param valueRange
     *            Y 軸座標範圍，上下限皆為 0 時不繪製。
     * @param boxSize
     *            文字大小
     * @param margin
     *            未使用
     * @param dec
     *            未使用
     */
    public static void drawPercentLabels(Canvas canvas, ChartArea chartArea, ViewRange viewRange,
            ValueRange valueRange, int boxSize, int margin, DecimalFormat dec) {
        // Delegates with isDark false.
        drawPercentLabels(canvas, chartArea, viewRange, valueRange, boxSize, margin, dec, false);
    }

    /**
     * 繪製固定刻度 75、50、25 的標題。
     *
     * @param canvas
     *            畫布
     * @param chartArea
     *            繪圖的區域及大小，包括寬與高
     * @param viewRange
     *            顯示資料的範圍
     * @param valueRange
     *            Y 軸座標範圍，上下限皆為 0 時不繪製。
     * @param boxSize
     *            文字大小
     * @param margin
     *            未使用
     * @param dec
     *            未使用
     * @param isDark
     *            暗色模式
     */
    public static void drawPercentLabels(Canvas canvas, ChartArea chartArea, ViewRange viewRange,
            ValueRange valueRange, int boxSize, int margin, DecimalFormat dec, boolean isDark) {
        if (valueRange.max == 0.0 && valueRange.min == 0.0)
            return;

        TextPaint paint = new TextPaint();
        // Later overwritten, because fitTextSize sets the size to boxSize itself before measuring.
        paint.setTextSize(boxSize);
        float unit = chartArea.height / 10;

        Rect[] rects = new Rect[1];
        String text = "";
        Rect rect = null;

        text = "75";
        fitTextSize(paint, text, boxSize, chartArea.width);
        // "75" is placed at 2.5/10 of the height. "50" and "25" follow at 5/10 and 7.5/10, so the
        // three labels are spaced evenly around the middle.
        rect = ByteCodec.drawText(canvas, paint, 4, -1, 0, text,
                2, chartArea.width, 0, (float) (unit * 2.5), null,
                rects, ByteCodec.labelStyle, isDark);
        // Gives rects[0] the first label's bounds; later labels widen it the same way as in
        // drawNegativeLabels.
        rects[0] = rect;
        if (rect != null) {
            if (rects[0].left > rect.left)
                rects[0].left = rect.left; // left
            if (rects[0].right < rect.right)
                rects[0].right = rect.right; // right
            if (rects[0].top > rect.top)
                rects[0].top = rect.top; // top
            if (rects[0].bottom < rect.bottom)
                rects[0].bottom = rect.bottom; // bottom
        }

        text = "50";
        fitTextSize(paint, text, boxSize, chartArea.width);
        rect = ByteCodec.drawText(canvas, paint, 4, -1, 0, text,
                2, chartArea.width, 0, (unit * 5), null, rects,
                ByteCodec.labelStyle, isDark);
        if (rect != null) {
            if (rects[0].left > rect.left)
                rects[0].left = rect.left; // left
            if (rects[0].right < rect.right)
                rects[0].right = rect.right; // right
            if (rects[0].top > rect.top)
                rects[0].top = rect.top; // top
            if (rects[0].bottom < rect.bottom)
                rects[0].bottom = rect.bottom; // bottom
        }

        text = "25";
        fitTextSize(paint, text, boxSize, chartArea.width);
        rect = ByteCodec.drawText(canvas, paint, 4, -1, 0, text,
                2, chartArea.width, 0, (float) (unit * 7.5), null, rects,
                ByteCodec.labelStyle, isDark);
        if (rect != null) {
            if (rects[0].left > rect.left)
                rects[0].left = rect.left; // left
            if (rects[0].right < rect.right)
                rects[0].right = rect.right; // right
            if (rects[0].top > rect.top)
                rects[0].top = rect.top; // top
            if (rects[0].bottom < rect.bottom)
                rects[0].bottom = rect.bottom; // bottom
        }
    }

    /**
     * 繪製固定刻度 80、50、20 的標題。
     *
     * @param canvas
     *            畫布
     * @param chartArea
     *            繪圖的區域及大小，包括寬與高
     * @param viewRange
     *            顯示資料的範圍
     * @param valueRange
     *            Y 軸座標範圍，上下限皆為 0 時不繪製。
     * @param boxSize
     *            文字大小
     * @param margin
     *            未使用
     * @param dec
     *            未使用
     */
    public static void drawRsiLabels(Canvas canvas, ChartArea chartArea, ViewRange viewRange,
            ValueRange valueRange, int boxSize, int margin, DecimalFormat dec) {
        // Delegates with isDark false.
        drawRsiLabels(canvas, chartArea, viewRange, valueRange, boxSize, margin, dec, false);
    }

    /**
     * 繪製固定刻度 80、50、20 的標題。
     *
     * @param canvas
     *            畫布
     * @param chartArea
     *            繪圖的區域及大小，包括寬與高
     * @param viewRange
     *            顯示資料的範圍
     * @param valueRange
     *            Y 軸座標範圍，上下限皆為 0 時不繪製。
     * @param boxSize
     *            文字大小
     * @param margin
     *            未使用
     * @param dec
     *            未使用
     * @param isDark
     *            暗色模式
     */
    public static void drawRsiLabels(Canvas canvas, ChartArea chartArea, ViewRange viewRange,
            ValueRange valueRange, int boxSize, int margin, DecimalFormat dec, boolean isDark) {
        if (valueRange.max == 0.0 && valueRange.min == 0.0)
            return;

        TextPaint paint = new TextPaint();
        paint.setTextSize(boxSize);
        float unit = chartArea.height / 10;

        Rect[] rects = new Rect[1];
        String text = "";
        Rect rect = null;

        text = "80";
        fitTextSize(paint, text, boxSize, chartArea.width);
        // Unlike the percent labels, these pass ChartColors.highlightColor as the color argument.
        // They use the same 2/10, 5/10 and 8/10 positions as the dashed grid.
        rect = ByteCodec.drawText(canvas, paint, 4, ChartColors.highlightColor,
                0, text, 2, (int) (chartArea.width * 1.00), 0,
                (unit * 2), null, rects, ByteCodec.labelStyle, isDark);
        rects[0] = rect;
        if (rect != null) {
            if (rects[0].left > rect.left)
                rects[0].left = rect.left; // left
            if (rects[0].right < rect.right)
                rects[0].right = rect.right; // right
            if (rects[0].top > rect.top)
                rects[0].top = rect.top; // top
            if (rects[0].bottom < rect.bottom)
                rects[0].bottom = rect.bottom; // bottom
        }

        text = "50";
        fitTextSize(paint, text, boxSize, chartArea.width);
        rect = ByteCodec.drawText(canvas, paint, 4, ChartColors.highlightColor,
                0, text, 2, (int) (chartArea.width * 1.00), 0,
                (unit * 5), null, rects, ByteCodec.labelStyle, isDark);
        if (rect != null) {
            if (rects[0].left > rect.left)
                rects[0].left = rect.left; // left
            if (rects[0].right < rect.right)
                rects[0].right = rect.right; // right
            if (rects[0].top > rect.top)
                rects[0].top = rect.top; // top
            if (rects[0].bottom < rect.bottom)
                rects[0].bottom = rect.bottom; // bottom
        }

        text = "20";
        fitTextSize(paint, text, boxSize, chartArea.width);
        rect = ByteCodec.drawText(canvas, paint, 4, ChartColors.highlightColor,
                0, text, 2, (int) (chartArea.width * 1.00), 0,
                (unit * 8), null, rects, ByteCodec.labelStyle, isDark);
        if (rect != null) {
            if (rects[0].left > rect.left)
                rects[0].left = rect.left; // left
            if (rects[0].right < rect.right)
                rects[0].right = rect.right; // right
            if (rects[0].top > rect.top)
                rects[0].top = rect.top; // top
            if (rects[0].bottom < rect.bottom)
                rects[0].bottom = rect.bottom; // bottom
        }

    }

    /**
     * 繪製多線段圖。
     *
     * @param canvas
     *            畫布
     * @param width
     *            畫布寬度，單位像素
     * @param height
     *            畫布高度，單位像素
     * @param valueRange
     *            Y 軸座標範圍
     * @param data
     *            來源資料
     * @param column
     *            指定取得 {@code data} 的哪一欄
     * @param color
     *            指定顏色，請參閱 {@link #getColor(int)}
     */
    public static void drawLineSeriesMulti(Canvas canvas, int color, int width, int height,
            ViewRange viewRange, ValueRange valueRange, double[][] data, int column) {
        // Delegates with isDark false, so every segment, the last one included, is drawn.
        drawLineSeriesMulti(canvas, color, width, height, viewRange, valueRange, data, column, false);
    }

    /**
     * 繪製多線段圖。
     *
     * @param canvas
     *            畫布
     * @param width
     *            畫布寬度，單位像素
     * @param height
     *            畫布高度，單位像素
     * @param valueRange
     *            Y 軸座標範圍
     * @param data
     *            來源資料
     * @param column
     *            指定取得 {@code data} 的哪一欄
     * @param color
     *            指定顏色，請參閱 {@link #getColor(int)}
     * @param isDark
     *            為 true 時不繪製最後一段
     */
    public static void drawLineSeriesMulti(Canvas canvas, int color, int width, int height,
            ViewRange viewRange, ValueRange valueRange, double[][] data, int column,
            boolean isDark) {
        float value = 0f;
        // Uses height - 1, so a value equal to max maps to y 0 and one equal to min maps to height
        // - 1, both inside the canvas.
        double unit = (height - 1) / (valueRange.max - valueRange.min);
        linePaint.setColor(color);
        linePaint.setStrokeWidth(strokeWidth);
        float lastX = 0f;
        float lastY = 0f;
        // Starts one index before the view so the first segment comes in from the left edge; that
        // point has x = -1 and an off-canvas center.
        int startBar = Math.max(0, viewRange.startIndex - 1);
        int endBar = Math.min(data.length - 1, viewRange.startIndex + width / viewRange.barWidth + 1);
        for (int n = startBar; n <= endBar; n++) {
            int x = n - viewRange.startIndex;
            // Center of the bar slot. For example, barWidth 6 and x 2 give (12 + 17) / 2 = 14.5.
            float pos = (x * viewRange.barWidth + ((x + 1) * viewRange.barWidth - 1)) / 2f;
            value = (float) ((valueRange.max - data[n][column]) * unit);

            // lastX stays 0 until the first point has been recorded, so no segment is drawn to the
            // first point. n is never negative here because startBar is clamped at 0.
            if (n >= 0 && lastX != 0) { // skip first data
                if (isDark) {
                    // In dark mode the segment that ends at endBar is left out.
                    if (n != endBar) {
                        canvas.drawLine(lastX, lastY, pos, value, linePaint);
                    }
                } else {
                    canvas.drawLine(lastX, lastY, pos, value, linePaint);
                }
            }
            // Recorded for every point, so each drawn segment joins the previous index to this
            // one.
            lastX = pos;
            lastY = value;
        }
    }

    /**
     * 繪製單線段圖。
     *
     * @param canvas
     *            畫布
     * @param color
     *            指定顏色，請參閱 {@link #getColor(int)}
     * @param width
     *            畫布寬度，單位像素
     * @param height
     *            畫布高度，單位像素
     * @param valueRange
     *            Y 軸座標範圍
     * @param data
     *            來源資料
     * @param verseSkip
     *            忽略此索引之前的資料點
     */
    public static void drawLineSeries(Canvas canvas, int color, int width, int height,
            ViewRange viewRange, ValueRange valueRange, double[] data, int verseSkip) {
        // Delegates with isDark false.
        drawLineSeries(canvas, color, width, height, viewRange, valueRange, data, verseSkip, false);
    }

    /**
     * 繪製單線段圖。
     *
     * @param canvas
     *            畫布
     * @param color
     *            指定顏色，請參閱 {@link #getColor(int)}
     * @param width
     *            畫布寬度，單位像素
     * @param height
     *            畫布高度，單位像素
     * @param valueRange
     *            Y 軸座標範圍
     * @param data
     *            來源資料
     * @param verseSkip
     *            忽略此索引之前的資料點
     * @param isDark
     *            為 true 時不繪製最後一段
     */
    public static void drawLineSeries(Canvas canvas, int color, int width, int height,
            ViewRange viewRange, ValueRange valueRange, double[] data, int verseSkip, boolean isDark) {
        float value = 0f;
        double unit = (height - 1) / (valueRange.max - valueRange.min);
        linePaint.setColor(color); // 繪製顏色
        linePaint.setStrokeWidth(strokeWidth);
        float lastX = 0f;
        float lastY = 0f;
        int startBar = Math.max(0, viewRange.startIndex - 1);
        int endBar = Math.min(data.length - 1, viewRange.startIndex + width / viewRange.barWidth + 1);
        for (int n = startBar; n <= endBar; n++) {
            int x = n - viewRange.startIndex;
            float pos = (x * viewRange.barWidth + ((x + 1) * viewRange.barWidth - 1)) / 2f;
            // Same mapping as drawLineSeriesMulti: (max - value) * unit, so larger values sit
            // higher on the canvas.
            value = (float) ((valueRange.max - data[n]) * unit);

            // Points before verseSkip still set lastX and lastY, so the first segment drawn runs
            // from index verseSkip - 1 to verseSkip.
            if (n >= verseSkip) {
                if (lastX != 0) {
                    if (isDark) {
                        if (n != endBar) {
                            canvas.drawLine(lastX, lastY, pos, value, linePaint);
                        }
                    } else {
                        canvas.drawLine(lastX, lastY, pos, value, linePaint);
                    }
                }
            }

            lastX = pos;
            lastY = value;
        }
    }

    /**
     * 繪製外框及固定位置（2/10、5/10、8/10）的虛線格線。
     *
     * @param canvas
     *            畫布
     * @param chartArea
     *            繪圖的區域及大小，包括寬與高
     * @param boxRow
     *            未使用
     */
    public static void drawDashedGrid(Canvas canvas, ChartArea chartArea, int boxRow) {

        // Clears whatever an earlier call left on the shared paint before the border is drawn.
        linePaint.reset();
        linePaint.setColor(0xFF3A3A3A); // 這裡是格線的框框
        linePaint.setStyle(Paint.Style.STROKE);
        // The border is drawn before the dash effect is set, so it stays solid; the -1 keeps the
        // right and bottom edges on the canvas.
        canvas.drawRect(0, 0, chartArea.width - 1, chartArea.height - 1, linePaint);
        // A dash pattern of 2 pixels on and 2 pixels off, starting at phase 0.
        DashPathEffect pe = new DashPathEffect(new float[]{2, 2}, 0);
        linePaint.setPathEffect(pe); // 畫虛線
        linePaint.setColor(ChartColors.axisColor);
        linePaint.setStrokeWidth(gridStrokeWidth);

        // Tenths of the usable height. For example, height 201 gives unit 20 and lines at 40, 100
        // and 160.
        float unit = (chartArea.height - 1) / 10;
        float boxY = unit * 2;
        canvas.drawLine(0, boxY, chartArea.width, boxY, linePaint);

        boxY = unit * 5;
        canvas.drawLine(0, boxY, chartArea.width, boxY, linePaint);

        boxY = unit * 8;
        canvas.drawLine(0, boxY, chartArea.width, boxY, linePaint);

        // Removes the dash effect so later users of linePaint draw solid lines.
        linePaint.reset();
    }

    /**
     * 繪製長條圖，以基準值為界，高於為紅色、低於為綠色、相等為白色。
     *
     * @param canvas
     *            畫布
     * @param width
     *            畫布寬度，單位像素
     * @param height
     *            畫布高度，單位像素
     * @param valueRange
     *            Y 軸座標範圍
     * @param data
     *            來源資料
     * @param baseline
     *            基準值
     * @param beginIndex
     *            由 data[beginIndex - 1] 起繪製
     */
    public static void drawBarsAgainstBaseline(Canvas canvas, int width, int height,
            ViewRange viewRange, ValueRange valueRange, double[] data, double baseline,
            int beginIndex) {
        Paint paint = new Paint();
        double unit = height / (valueRange.max - valueRange.min);
        // Starts at beginIndex - 1 or the first visible index, whichever is later, and never below
        // 0.
        int startBar = Math.max(0, Math.max(beginIndex - 1, viewRange.startIndex));
        int endBar = Math.min(data.length - 1, viewRange.startIndex + width / viewRange.barWidth + 1);
        int len = 0;
        float left = 0f;
        float right = 0f;
        float hline = 0f;
        // The pixel row of the baseline value; bars grow from this row and not from an edge. For
        // example, height 100, range 0..200 and baseline 100 give unit 0.5 and zeroLine 50.
        float zeroLine = (float) (height - (baseline - valueRange.min) * unit);
        for (int n = startBar; n <= endBar; n++) {
            int x = n - viewRange.startIndex;
            len = viewRange.barWidth;

            left = (float) (x * len);
            right = (float) ((x + 1) * len - 1);
            hline = (float) (height - (data[n] - valueRange.min) * unit);

            // Clamps the bar end to 1..height-1. In the example above, a value of 150 gives 25,
            // inside the range, so it is kept.
            if (hline <= 0) {
                hline = 1; // 限制在繪圖範圍內
            }
            if (hline >= height) {
                hline = height - 1; // 限制在繪圖範圍內
            }

            // The rectangle arguments are ordered so that top is above bottom: below-baseline bars
            // run down from zeroLine, above-baseline ones run up to it. An equal value gives a
            // zero-height white bar.
            if (baseline > data[n]) {
                paint.setColor(Color.GREEN); // 低於基準值，綠色
                canvas.drawRect(left, zeroLine, right, hline, paint);
            } else if (baseline < data[n]) {
                paint.setColor(Color.RED); // 高於基準值，紅色
                canvas.drawRect(left, hline, right, zeroLine, paint);
            } else {
                paint.setColor(Color.WHITE); // 等於基準值，白色
                canvas.drawRect(left, hline, right, zeroLine, paint);
            }
        }
    }

    /**
     * 繪製橫線。
     *
     * @param canvas
     *            畫布
     * @param width
     *            畫布寬度，單位像素
     * @param height
     *            畫布高度，單位像素
     * @param valueRange
     *            Y 軸座標範圍
     * @param data
     *            來源資料
     */
    public static void drawValueTicks(Canvas canvas, int width, int height, ViewRange viewRange,
            ValueRange valueRange, double[] data) {
        // Always uses palette entry 0.
        int color = getColor(0);
        linePaint.setColor(color);
        linePaint.setStrokeWidth(strokeWidth);
        float left = 0f;
        float right = 0f;
        float hline = 0f;
        int startBar = Math.max(0, viewRange.startIndex - 1);
        int endBar = Math.min(data.length - 1, viewRange.startIndex + width / viewRange.barWidth + 1);
        double unit = height / (valueRange.max - valueRange.min);
        for (int n = startBar; n <= endBar; n++) {
            int x = n - viewRange.startIndex;
            int len = viewRange.barWidth;
            // A short line across the middle half of each slot, using integer arithmetic. For
            // example, barWidth 8 and x 3 give left 26 and right 30.
            left = (float) (x * len + len / 4);
            right = (float) (x * len + len * 3 / 4);
            // Measured from valueRange.min like drawColoredBars; this value is not clamped, so one
            // outside the range lands off the canvas.
            hline = (float) (height - (data[n] - valueRange.min) * unit);
            canvas.drawLine(left, hline, right, hline, linePaint);
        }
    }

    /**
     * 繪製軸座標字串顯示值。
     *
     * @param canvas
     *            畫布
     * @param chartArea
     *            繪圖的區域及大小，包括寬與高
     * @param viewRange
     *            顯示資料的範圍
     * @param valueRange
     *            Y 軸座標範圍
     * @param boxSize
     *            文字大小
     * @param margin
     *            上下限之間的刻度數量
     * @param dec
     *            未使用
     */
    public static void drawAxisLabels(Canvas canvas, ChartArea chartArea, ViewRange viewRange,
            ValueRange valueRange, int boxSize, int margin, DecimalFormat dec) {
        // Delegates with isDark false.
        drawAxisLabels(canvas, chartArea, viewRange, valueRange, boxSize, margin, dec, false);
    }

    /**
     * 繪製軸座標字串顯示值，小數位數依範圍大小決定。
     *
     * @param canvas
     *            畫布
     * @param chartArea
     *            繪圖的區域及大小，包括寬與高
     * @param viewRange
     *            顯示資料的範圍
     * @param valueRange
     *            Y 軸座標範圍
     * @param boxSize
     *            文字大小
     * @param margin
     *            上下限之間的刻度數量
     * @param dec
     *            未使用
     * @param isDark
     *            暗色模式
     */
    public static void drawAxisLabels(Canvas canvas, ChartArea chartArea, ViewRange viewRange,
            ValueRange valueRange, int boxSize, int margin, DecimalFormat dec, boolean isDark) {
        if (valueRange.max == 0.0 && valueRange.min == 0.0)
            return;

        TextPaint paint = new TextPaint();
        paint.setTextSize(boxSize);
        double diff = valueRange.max - valueRange.min;
        // Value step between labels: margin labels split the range into margin + 1 equal parts.
        double unit = diff / (double) (margin + 1);
        // Pixel step that matches unit. For example, range 20..120 with margin 3 gives a step of
        // 25 and labels 95, 70 and 45 at posY, 2 × posY and 3 × posY.
        float posY = chartArea.height / (margin + 1);
        Rect[] rects = {null, null}; // max and min
        String text = "";
        DecimalFormat adjustFormat = null;

        // The smaller the range, the more decimals: 0 when it is at least 5, then 1, 2 and 3 at
        // thresholds 0.5, 0.05 and 0.005, and 4 below that. This keeps nearby labels from printing
        // the same text.
        if (diff >= 5.00) {
            adjustFormat = new DecimalFormat("0");
        } else if (diff >= 0.50) {
            adjustFormat = new DecimalFormat("0.0");
        } else if (diff >= 0.05) {
            adjustFormat = new DecimalFormat("0.00");
        } else if (diff >= 0.005) {
            adjustFormat = new DecimalFormat("0.000");
        } else {
            adjustFormat = new DecimalFormat("0.0000");
        }

        text = adjustFormat.format(valueRange.max);
        text = abbreviateNumber(text, valueRange);
        fitTextSize(paint, text, boxSize, chartArea.width);

        // The max label is drawn first at y 0 with an empty array, and its bounds go into
        // rects[0]. Dark mode passes backgroundColor instead of highlightColor.
        rects[0] = ByteCodec.drawText(canvas, paint, 4, isDark ? ChartColors.backgroundColor : ChartColors.highlightColor,
                0, text, 2, chartArea.width, 1, 0, null,
                new Rect[0], ByteCodec.labelStyle, isDark);

        text = adjustFormat.format(valueRange.min);
        text = abbreviateNumber(text, valueRange);
        fitTextSize(paint, text, boxSize, chartArea.width);

        // The min label is drawn at the bottom edge; the array passed in already holds the max
        // label's bounds.
        rects[1] = ByteCodec.drawText(canvas, paint, 4, isDark ? ChartColors.backgroundColor : ChartColors.highlightColor,
                0, text, 2, chartArea.width, 2, chartArea.height,
                null, rects, ByteCodec.labelStyle, isDark);
        // Intermediate labels run from the top down. Each non-null result widens rects[0], the max
        // label's box.
        for (int n = 1; n <= margin; n++) {
            text = adjustFormat.format(valueRange.max - unit * n);

            text = abbreviateNumber(text, valueRange);
            fitTextSize(paint, text, boxSize, chartArea.width);

            Rect rect = ByteCodec.drawText(canvas, paint, 4, isDark ? ChartColors.backgroundColor : ChartColors.highlightColor,
                    0, text, 2, chartArea.width, 0, posY * n,
                    null, rects, ByteCodec.labelStyle, isDark);

            if (rect != null) {
                if (rects[0].left > rect.left)
                    rects[0].left = rect.left; // left
                if (rects[0].right < rect.right)
                    rects[0].right = rect.right; // right
                if (rects[0].top > rect.top)
                    rects[0].top = rect.top; // top
                if (rects[0].bottom < rect.bottom)
                    rects[0].bottom = rect.bottom; // bottom
            }
        }
    }

    /**
     * 縮寫數字字串，範圍小於 5 或字串長度小於 7 時不縮寫。
     *
     * @param number
     *            數值字串
     * @param valueRange
     *            現在的軸值區間
     * @return 縮寫後的數字
     */
    public static String abbreviateNumber(String number, ValueRange valueRange) {
        // A range below 5 always keeps the string as it is, whatever its length.
        if (valueRange.max - valueRange.min < 5.00) {
            return number;
        }

        // Counts every character, so a minus sign or decimal point counts toward the length
        // thresholds below.
        int amount = number.length();

        if (amount < 7) {
            return number;
        } else if (amount < 9) {
            // For lengths 7 and 8, the last four characters are dropped and the text under key
            // "MILLION" is appended. For example, "1234567" becomes "123" plus that text.
            number = number.substring(0, amount - 4) + CommonUtility.getMessageProperties().getProperty("MILLION");
        } else if (amount < 10) {
            // For length 9, the last six characters are dropped and a point goes before the last
            // two left. For example, "123456789" becomes "1.23" plus the "BILLION" text.
            StringBuilder sb = new StringBuilder(number.substring(0, amount - 6));
            sb.insert(sb.length() - 2, ".");
            number = sb + CommonUtility.getMessageProperties().getProperty("BILLION");
        } else if (amount < 11) {
            // For length 10, the last seven characters are dropped and a point goes before the
            // last one left. For example, "1234567890" becomes "12.3".
            StringBuilder sb = new StringBuilder(number.substring(0, amount - 7));
            sb.insert(sb.length() - 1, ".");
            number = sb + CommonUtility.getMessageProperties().getProperty("BILLION");
        } else {
            // For length 11 or more, the last eight characters are dropped with no point. For
            // example, "12345678901" becomes "123".
            number = number.substring(0, amount - 8) + CommonUtility.getMessageProperties().getProperty("BILLION");
        }

        return number;
    }

    /**
     * 繪製成交量軸座標字串顯示值。
     *
     * @param canvas
     *            畫布
     * @param chartArea
     *            繪圖的區域及大小，包括寬與高
     * @param viewRange
     *            顯示資料的範圍
     * @param valueRange
     *            Y 軸座標範圍
     * @param boxSize
     *            文字大小
     * @param margin
     *            上下限之間的刻度數量
     * @param dec
     *            給定格式化 double 呈現方式
     * @param unit
     *            成交量單位
     */
    public static void drawVolumeAxisLabels(Canvas canvas, ChartArea chartArea,
            ViewRange viewRange, ValueRange valueRange, int boxSize, int margin,
            DecimalFormat dec, String unit) {
        if (valueRange.max == 0.0 && valueRange.min == 0.0)
            return;

        TextPaint paint = new TextPaint();
        paint.setTextSize(boxSize);
        double diff = valueRange.max - valueRange.min;
        double unitValue = diff / (double) (margin + 1);
        float posY = chartArea.height / (margin + 1);
        Rect[] rects = {null, null}; // max and min
        String text = "";

        // Formatted with the caller's dec and then passed to FinanceFormat.formatVolume with the
        // given unit.
        text = String.valueOf(dec.format(valueRange.max));

        text = FinanceFormat.formatVolume(unit, String.valueOf(text));

        // A "--" result from formatVolume is shown as "0".
        if (text.equals("--")) {
            // 若值為--則改以顯示0
            text = "0";
        }

        fitTextSize(paint, text, boxSize, chartArea.width);
        // Uses the shorter drawText overload without the label style or dark-mode arguments, and
        // always passes highlightColor.
        rects[0] = ByteCodec.drawText(canvas, paint, 4, ChartColors.highlightColor,
                0, text, 2, chartArea.width, 1, 0, null,
                new Rect[0]);

        text = String.valueOf(dec.format(valueRange.min));

        text = FinanceFormat.formatVolume(unit, String.valueOf(text));

        if (text.equals("--")) {
            // 若值為--則改以顯示0
            text = "0";
        }

        fitTextSize(paint, text, boxSize, chartArea.width);
        rects[1] = ByteCodec.drawText(canvas, paint, 4, ChartColors.highlightColor,
                0, text, 2, chartArea.width, 2, chartArea.height,
                null, rects);
        // Same spacing as drawAxisLabels: margin evenly stepped values between the max and min
        // labels, each widening rects[0].
        for (int n = 1; n <= margin; n++) {
            text = FinanceFormat.formatVolume(unit, dec.format(valueRange.max - unitValue * n));

            if (text.equals("--")) {
                // 若值為--則改以顯示0
                text = "0";
            }

            fitTextSize(paint, text, boxSize, chartArea.width);
            Rect rect = ByteCodec.drawText(canvas, paint, 4, ChartColors.highlightColor,
                    0, text, 2, chartArea.width, 0, posY * n,
                    null, rects);
            if (rect != null) {
                if (rects[0].left > rect.left)
                    rects[0].left = rect.left; // left
                if (rects[0].right < rect.right)
                    rects[0].right = rect.right; // right
                if (rects[0].top > rect.top)
                    rects[0].top = rect.top; // top
                if (rects[0].bottom < rect.bottom)
                    rects[0].bottom = rect.bottom; // bottom
            }
        }
    }

    /**
     * 繪製成交量軸座標字串顯示值。
     *
     * @param canvas
     *            畫布
     * @param chartArea
     *            繪圖的區域及大小，包括寬與高
     * @param viewRange
     *            顯示資料的範圍
     * @param valueRange
     *            Y 軸座標範圍
     * @param boxSize
     *            文字大小
     * @param margin
     *            上下限之間的刻度數量
     * @param dec
     *            給定格式化 double 呈現方式
     */
    public static void drawVolumeLabels(Canvas canvas, ChartArea chartArea,
                                        ViewRange viewRange, ValueRange valueRange, int boxSize, int margin,
                                        DecimalFormat dec) {
        // Unlike drawVolumeAxisLabels there is no early return for an all-zero range, formatVolume
        // gets a null unit, and -1 is passed as the color argument.
        TextPaint paint = new TextPaint();
        paint.setTextSize(boxSize);
        double diff = valueRange.max - valueRange.min;
        double unit = diff / (double) (margin + 1);
        float posY = chartArea.height / (margin + 1);
        Rect[] rects = {null, null}; // max and min
        String text = "";

        text = String.valueOf(dec.format(valueRange.max));

        text = FinanceFormat.formatVolume(null, String.valueOf(text));

        if (text.equals("--")) {
            // 若值為--則改以顯示0
            text = "0";
        }

        fitTextSize(paint, text, boxSize, chartArea.width);
        rects[0] = ByteCodec.drawText(canvas, paint, 4, -1, 0, text,
                2, chartArea.width, 1, 0, null, new Rect[0]);

        text = String.valueOf(dec.format(valueRange.min));

        text = FinanceFormat.formatVolume(null, String.valueOf(text));

        if (text.equals("--")) {
            // 若值為--則改以顯示0
            text = "0";
        }

        fitTextSize(paint, text, boxSize, chartArea.width);
        rects[1] = ByteCodec.drawText(canvas, paint, 4, -1, 0, text,
                2, chartArea.width, 2, chartArea.height, null,
                rects);
        // Draws margin intermediate labels from the top down, each going through the same "--" to
        // "0" replacement.
        for (int n = 1; n <= margin; n++) {
            text = FinanceFormat.formatVolume(null, dec.format(valueRange.max - unit * n));

            if (text.equals("--")) {
                // 若值為--則改以顯示0
                text = "0";
            }

            fitTextSize(paint, text, boxSize, chartArea.width);
            Rect rect = ByteCodec.drawText(canvas, paint, 4, -1, 0, text,
                    2, chartArea.width, 0, posY * n, null,
                    rects);
            if (rect != null) {
                if (rects[0].left > rect.left)
                    rects[0].left = rect.left; // left
                if (rects[0].right < rect.right)
                    rects[0].right = rect.right; // right
                if (rects[0].top > rect.top)
                    rects[0].top = rect.top; // top
                if (rects[0].bottom < rect.bottom)
                    rects[0].bottom = rect.bottom; // bottom
            }
        }
    }

    /**
     * 繪製外框及等分的虛線格線。
     *
     * @param canvas
     *            畫布
     * @param chartArea
     *            繪圖的區域及大小，包括寬與高
     * @param boxRow
     *            橫向格線數量
     */
    public static void drawTenthGridLines(Canvas canvas, ChartArea chartArea, int boxRow) {
        // The border is drawn with a reset paint, so it uses Paint's default color and
        // strokeWidth, not the axis color.
        linePaint.reset();
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(0, 0, chartArea.width - 1, chartArea.height - 1, linePaint);
        linePaint.setColor(ChartColors.axisColor);
        linePaint.setStrokeWidth(gridStrokeWidth);
        DashPathEffect pe = new DashPathEffect(new float[]{2, 2}, 0);
        linePaint.setPathEffect(pe); // 畫虛線
        // boxRow lines split the height into boxRow + 1 equal bands. For example, height 201 and
        // boxRow 3 give lines at 50, 100 and 150; a boxRow of 0 draws only the border.
        float boxY = (chartArea.height - 1) / (boxRow + 1);
        for (int y = 1; y <= boxRow; y++) {
            canvas.drawLine(0, boxY * y, chartArea.width, boxY * y, linePaint);
        }
        // Removes the dash effect, as in drawDashedGrid.
        linePaint.reset(); // 脫離以上設定，預設值
    }

    /**
     * 繪製游標線。
     *
     * @param canvas
     *            畫布
     * @param chartArea
     *            繪圖的區域及大小，包括寬與高
     * @param viewRange
     *            顯示資料的範圍，游標索引為 -1 時不繪製。
     */
    public static void drawCursorLine(Canvas canvas, ChartArea chartArea, ViewRange viewRange) {
        if (viewRange.cursorIndex != -1) {
            int x = viewRange.cursorIndex - viewRange.startIndex;
            int len = viewRange.barWidth;
            // Integer center of the cursor's bar slot. For example, barWidth 6 and x 4 give (48 +
            // 5) / 2 = 26, the same slot whose line-series point sits at 26.5.
            float left = (float) ((2 * len * x + len - 1) / 2);
            // Only color and width are set, so any path effect already on the shared paint would
            // also apply here.
            linePaint.setColor(ChartColors.upColor); // 游標線
            linePaint.setStrokeWidth(cursorStrokeWidth);
            canvas.drawLine(left, 0, left, chartArea.height, linePaint);
        }
    }

    /**
     * Resets the textSize of a text to fit into a given width
     *
     * @param paint     The associated paint reference.
     * @param text      The text, of which the size should be computed for.
     * @param boxSize   The initial text size.
     * @param paddingLR The available width; 0 disables shrinking.
     */
    public static void fitTextSize(Paint paint, String text, float boxSize, int paddingLR) {
        // text must be non-empty, because widths[0] is read and used to hold the running total.
        float[] widths = new float[text.length()];
        paint.setTextSize(boxSize);
        paint.getTextWidths(text, widths);
        // Adds every character width into widths[0], so widths[0] becomes the full text width.
        for (int i = 1; i < widths.length; i++) {
            widths[0] += widths[i];
        }
        // Steps the size down by 2 until the width is at most 95% of paddingLR. For example,
        // paddingLR 100 gives a limit of 95; a width of 110 at size 30 is remeasured at 28, then
        // 26, and so on.
        while (paddingLR != 0 && widths[0] > paddingLR * 0.95) {
            paint.setTextSize(paint.getTextSize() - 2);
            // Remeasuring refills every slot, so the total is summed again from the fresh widths.
            paint.getTextWidths(text, widths);
            for (int i = 1; i < widths.length; i++) {
                widths[0] += widths[i];
            }
        }
    }
}
