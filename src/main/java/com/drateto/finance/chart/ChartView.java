/*
 * Renders a scrollable, zoomable time-series chart as an Android View split into four areas: a
 * main plot, a value scale beside it, a value-bar strip above and a time-label strip below.
 * updateLayout derives each area's outer and inner box from the view size, visibility flags,
 * paddings and border width, then calls updateTimeScale, which clamps the visible index window and
 * has every Layer measure the shared value range. onDraw paints backgrounds, labels, grid lines
 * and then each Layer into translated and clipped areas; when the data is disabled or
 * needShowSupport is set, it paints a message instead. The data, the layer lists, timeScale and
 * valueScale are shared state that setters, scrolling and zooming change before a redraw, and
 * updateTimeScale does nothing until layers are set. getIndexAt maps screen x back to an index by
 * inverting the same per-range spacing the drawing code uses.
 */
package com.drateto.finance.chart;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.drateto.finance.chart.config.MessageProperties;
import com.drateto.finance.chart.data.DataRange;
import com.drateto.finance.chart.data.DateBreak;
import com.drateto.finance.chart.indicator2.BaseIndicator;
import com.drateto.finance.chart.indicator2.BaseLayer;
import com.drateto.techniquediagram.R;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.utility.UICalculator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Properties;

public class ChartView extends View {
    /**
     * Shared by every ChartView, and each constructor reassigns it through loadMessages with its
     * own context. unitLabels below is filled once, when the class initialises, from getMessages,
     * so later reassignments do not change those four labels.
     */
    protected static Properties properties = MessageProperties.getMessages();
    /**
     * Indexed by data.getPeriodType() when the time unit is drawn, so period types run from 0 to 3
     * in the order hour, day, month, year.
     */
    private static final String[] unitLabels =
            {
                    properties.getProperty("HOUR"),
                    properties.getProperty("DAY"),
                    properties.getProperty("MONTH"),
                    properties.getProperty("YEAR")
            };
    /**
     * Plot area holding the layers; its inner fields give the box left after padding and border,
     * which is the origin and clip for grid lines and layer drawing.
     */
    public ChartArea mainArea;
    /**
     * Slots allowed past the last data item when the start index is clamped: with 120 items, a
     * 50-slot page and 2 here, startIndex can reach 72, leaving two empty slots at the right.
     */
    public int extraSlots;
    /**
     * Visible index window shared with layers and drawables: startIndex and endIndex bound the
     * page, barWidth is pixels per item (0 means stretch the data to fill the width), and the
     * selected index drives the highlighted date.
     */
    public ViewRange timeScale;
    /**
     * Value-scale width used by updateLayout when non-zero; at 0 the width comes from
     * computeFrameWidth instead.
     */
    public int widthValueScale;
    /**
     * Passed through to ByteCodec.drawText for the selected-date label only.
     */
    public boolean drawOutside;
    /**
     * Fractions of the view width given to the value scale, by orientation; e.g. a 1080 px
     * portrait view gets (int)(1080 * 0.15) = 162 px.
     */
    public double portraitWidthRatio;
    public double landscapeWidthRatio;
    private Drawable chartBackground;
    private Drawable valueScaleBackground;
    private Drawable timeScaleBackground;
    private Context context;
    private ChartData data;
    private ArrayList<Layer> layers;
    /**
     * Subset of layers that are BaseIndicator with at least one series; drawValueBars reads only
     * the first entry.
     */
    private ArrayList<Layer> valueLayers;
    /**
     * Time-label strip under the main area; updateLayout makes its width and left follow mainArea.
     */
    private ChartArea bottomArea;
    /**
     * Value-scale strip; it sits right of mainArea when valueScaleAlign is Gravity.RIGHT and left
     * of it otherwise, always with mainArea's height.
     */
    private ChartArea rightArea;
    /**
     * Strip above mainArea where drawValueBars prints the current indicator values.
     */
    private ChartArea topArea;
    private int diagramTextSize;
    private ChartViewListener chartListener;
    private Paint paint;
    private ChartStyle style;
    /**
     * Height in pixels of the top and bottom strips, set from font metrics in setDiagramTextSize;
     * it is 0 until that runs.
     */
    private int textHeight;
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat timeFormatSelect;
    /**
     * Value range filled by each layer's measureValueScale in updateTimeScale and zoomAt, then
     * passed to every layer draw call.
     */
    private ValueRange valueScale;
    /**
     * Gravity.RIGHT puts the value scale right of mainArea; any other value puts it on the left
     * and shifts mainArea right by its width.
     */
    private int valueScaleAlign;
    private String chartFrequencyText;
    /**
     * 0 draws the chart normally; 1, 2 and 3 each pick a not-supported message instead, and other
     * positive values draw an empty message. setDataAndScroll clears it back to 0.
     */
    private int needShowSupport;
    /**
     * Stroke width for the main frame; a negative value keeps the stroke width that paint.reset()
     * leaves.
     */
    private int borderFrameWidth;
    private int lineColor;
    /**
     * Stroke width for vertical grid lines; a negative value keeps the width paint.reset() leaves.
     */
    private int xAxisLineWidth;
    private int xAxisFontColor;

    static {
        SimpleDateFormat[] formats =
                {
                        new SimpleDateFormat("MM/dd HH:mm"),
                        new SimpleDateFormat("MM/dd HH:mm"),
                        new SimpleDateFormat("yyyy/MM/dd"),
                        new SimpleDateFormat("yyyy/MM"),
                };
    }

    /**
     * Delegates through the two-argument constructor to the three-argument one, which builds all
     * state; the assignments after it repeat what that constructor already did.
     */
    public ChartView(Context context) {
        this(context, null);
        this.context = context;
        properties = MessageProperties.loadMessages(context);
    }
    /**
     * 傳回時間長度(每筆資料的寬度)
     */
    private double getUnitWith() {
        // Per-item width in pixels: barWidth when set, otherwise a width fitted so all offset
        // items plus the gaps between ranges fill mainArea.innerWidth. With no data and barWidth 0
        // the result is 0.
        double unitWidth = timeScale.barWidth;
        if (data != null) {
            int limit = data.getLimit();
            int offset = data.getOffset();
            if (unitWidth == 0) {
                if (data.getCount() >= 0) {
                    // Reserves getCount() pixels for each of the getSize() - 1 gaps between
                    // ranges; e.g. innerWidth 600, 3 ranges, count 10 and offset 58 give (600 -
                    // 20) / 58 = 10.0.
                    unitWidth = ((double) mainArea.innerWidth - (data.getSize() - 1) * data.getCount())
                            / (double) offset;
                } else {
                    // With a negative count no gap space is reserved, and the width is split
                    // evenly over limit items.
                    unitWidth = (double) mainArea.innerWidth / (double) limit;
                }
            }
        }
        return unitWidth;
    }
    /**
     * 給定座標點，取值
     *
     * @param x x
     * @param y y
     * @return 索引
     */
    public int getIndexAt(float x, float y) {
        // Inverts the draw formula x = (index - startIndex) * unitWidth + dist range by range;
        // returns -1 without data, otherwise what data.getValue gives for the index found.
        if (data != null) {
            double unitWidth = getUnitWith();
            int result = -1;
            // Clamping x into the inner box makes taps in padding or on the value scale resolve to
            // the first or last visible position.
            float offset = x - mainArea.innerLeft;
            float dist = 0;
            DataRange prev = null;
            int idx;
            if (offset < 0) {
                offset = 0;
            }
            if (offset > mainArea.innerWidth) {
                offset = mainArea.innerWidth;
            }
            for (int i = 0; i < data.getSize(); i++) {
                DataRange curr = data.getItem(i);
                if (prev != null) {
                    // Accumulates the negative of the shift the draw code applies at each gap, so
                    // adding it to the pixel offset undoes that shift; a gap of 11 indexes with
                    // unitWidth 5 and count 8 adds 47.
                    dist += (curr.start - prev.end) * unitWidth - data.getCount();
                }
                // e.g. startIndex 10, unitWidth 8 and a pixel offset of 40 in the first range give
                // index 15.
                idx = timeScale.startIndex + (int) ((offset + dist) / unitWidth);
                // A hit inside the current range ends the search at once.
                if (curr.contains(idx)) {
                    result = idx;
                    break;
                }
                // On a miss, result moves to whichever end of this range is nearer to idx than the
                // current result, so a position inside a gap snaps to a range edge; result starts
                // at -1.
                int dist1 = Math.abs(idx - result);
                int dist2 = Math.abs(idx - curr.start);
                int dist3 = Math.abs(idx - curr.end);
                if (dist1 > dist2) {
                    result = curr.start;
                }
                if (dist1 > dist3) {
                    result = curr.end;
                }
                prev = curr;
            }
            return data.getValue(result);
        }
        return -1;
    }
    /**
     * Order matters: mainArea's height needs the strip heights, its width needs the value-scale
     * width, the inner boxes need both, and updateTimeScale needs the new inner width. e.g. a 1000
     * x 600 portrait view with text height 30, all strips visible and widthValueScale 0 gets a 150
     * px value scale, an 850 x 540 main area at top 30 and the time strip at top 570.
     */
    public void updateLayout() {
        if (topArea.visible) {
            topArea.height = textHeight;
        } else {
            topArea.height = 0;
        }
        if (bottomArea.visible) {
            bottomArea.height = textHeight;
        } else {
            bottomArea.height = 0;
        }
        // Clamped at 0, so a view shorter than the two strips gets an empty main area rather than
        // a negative height.
        mainArea.height = Math.max(0, getHeight() - topArea.height - bottomArea.height);
        if (rightArea.visible) {
            rightArea.height = mainArea.height;
        } else {
            rightArea.height = 0;
        }
        if (topArea.visible) {
            topArea.width = getWidth();
        } else {
            topArea.width = 0;
        }
        if (rightArea.visible) {
            rightArea.width = ((widthValueScale == 0) ? computeFrameWidth() : widthValueScale);
        } else {
            rightArea.width = 0;
        }
        mainArea.width = Math.max(0, getWidth() - rightArea.width);
        if (bottomArea.visible) {
            bottomArea.width = mainArea.width;
        } else {
            bottomArea.width = 0;
        }
        mainArea.top = topArea.height;
        rightArea.top = mainArea.top;
        bottomArea.top = mainArea.top + mainArea.height;
        if (valueScaleAlign == Gravity.RIGHT) {
            mainArea.left = 0;
            rightArea.left = rightArea.visible ? mainArea.width : 0;
        } else {
            mainArea.left = rightArea.visible ? rightArea.width : 0;
            rightArea.left = 0;
        }
        // The time strip always shares mainArea's left edge so its columns line up with the plot.
        bottomArea.left = mainArea.left;
        topArea.innerWidth = topArea.width;
        topArea.innerHeight = topArea.height;
        topArea.innerLeft = topArea.left;
        topArea.innerTop = topArea.top;
        // The border is subtracted on both sides, so the inner box sits borderWidth inside the
        // frame lines that onDraw draws on the outer edges.
        mainArea.innerWidth = mainArea.width
                - mainArea.leftPadding - mainArea.rightPadding
                - style.borderWidth * 2;
        if (mainArea.innerWidth < 0) {
            mainArea.innerWidth = 0;
        }
        mainArea.innerHeight = mainArea.height
                - mainArea.topPadding - mainArea.bottomPadding
                - style.borderWidth * 2;
        if (mainArea.innerHeight < 0) {
            mainArea.innerHeight = 0;
        }
        // When nothing fits, the inner origin is placed at the area's centre.
        if (mainArea.innerWidth == 0) {
            mainArea.innerLeft = mainArea.left + mainArea.width / 2;
        } else {
            mainArea.innerLeft = mainArea.left + mainArea.leftPadding + style.borderWidth;
        }
        if (mainArea.innerHeight == 0) {
            mainArea.innerTop = mainArea.top + mainArea.height / 2 + style.borderWidth;
        } else {
            mainArea.innerTop = mainArea.top + mainArea.topPadding + style.borderWidth;
        }
        // The value scale's width ignores the border but its height subtracts it; with top and
        // bottom padding copied from mainArea by setChartPadding, its innerTop and innerHeight
        // equal mainArea's, so scale labels line up with plot rows.
        rightArea.innerWidth = rightArea.width - rightArea.leftPadding - rightArea.rightPadding;
        if (rightArea.innerWidth < 0) {
            rightArea.innerWidth = 0;
        }
        rightArea.innerHeight = rightArea.height
                - rightArea.topPadding - rightArea.bottomPadding
                - style.borderWidth * 2;
        if (rightArea.innerHeight < 0) {
            rightArea.innerHeight = 0;
        }
        if (rightArea.innerWidth == 0) {
            rightArea.innerLeft = rightArea.left + rightArea.width / 2;
        } else {
            rightArea.innerLeft = rightArea.left + rightArea.leftPadding;
        }
        if (rightArea.innerHeight == 0) {
            rightArea.innerTop = rightArea.top + rightArea.height / 2 + style.borderWidth;
        } else {
            rightArea.innerTop = rightArea.top + rightArea.topPadding + style.borderWidth;
        }
        // The time strip subtracts no border, so its inner box is 2 * borderWidth wider than
        // mainArea's and starts borderWidth further left.
        bottomArea.innerWidth = bottomArea.width - bottomArea.leftPadding - bottomArea.rightPadding;
        if (bottomArea.innerWidth < 0) {
            bottomArea.innerWidth = 0;
        }
        bottomArea.innerHeight = bottomArea.height - bottomArea.topPadding - bottomArea.bottomPadding;
        if (bottomArea.innerHeight < 0) {
            bottomArea.innerHeight = 0;
        }
        if (bottomArea.innerWidth == 0) {
            bottomArea.innerLeft = bottomArea.left + bottomArea.width / 2;
        } else {
            bottomArea.innerLeft = bottomArea.left + bottomArea.leftPadding;
        }

        if (bottomArea.innerHeight == 0) {
            bottomArea.innerTop = bottomArea.top + bottomArea.height / 2;
        } else {
            bottomArea.innerTop = bottomArea.top + bottomArea.topPadding;
        }
        updateTimeScale();
    }
    /**
     * 傳回繪圖區域右方數值區的寬度
     */
    public int computeFrameWidth() {
        // Value-scale width from the orientation ratio; e.g. a 1920 px landscape view gives
        // (int)(1920 * 0.085) = 163.
        int result;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            result = (int) (getWidth() * landscapeWidthRatio);
        } else {
            result = (int) (getWidth() * portraitWidthRatio);
        }
        return result;
    }
    public void resetIndexToEnd() {
        // Integer.MAX_VALUE is pulled down to the last page by the clamp in updateTimeScale; with
        // no layers, no data or offset 0 the start stays at MAX_VALUE, and with barWidth 0 it
        // becomes 0.
        setIndexStart(Integer.MAX_VALUE);
    }
    public int getBorderWidth() {
        return style.borderWidth;
    }
    public int getDiagramTextSize() {
        return diagramTextSize;
    }
    public int getFrameWidth() {
        return rightArea.width;
    }
    public int getIndexStart() {
        return timeScale.startIndex;
    }
    public int getLayerSize() {
        return layers.size();
    }
    @SuppressWarnings("unchecked")
    public ArrayList<Layer> getLayers() {
        // Shallow copy: the returned list can be changed freely, but its Layer objects are the
        // ones the view draws.
        return (ArrayList<Layer>) layers.clone();
    }
    public int getLineWidth() {
        return style.lineWidth;
    }
    public int getSelect() {
        return timeScale.getSelectedIndex();
    }
    public ViewRange getTimeScale() {
        // Returns the live object; changing its fields moves the view without the clamping that
        // updateTimeScale applies.
        return timeScale;
    }
    public TimeScaleDrawable getTimeScaleDrawable() {
        // Builds a new drawable bound to this view on every call.
        return new TimeScaleDrawable(this);
    }
    public int getUnitWidth() {
        // Raw barWidth, which is 0 in fit-to-width mode; the width actually drawn is computed by
        // getUnitWith.
        return timeScale.barWidth;
    }
    public ValueBarDrawable getValueBarDrawable() {
        return new ValueBarDrawable(this);
    }
    public int getWidthValueScale() {
        return widthValueScale;
    }
    @Override
    public void invalidate() {
        super.invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // 始終呼叫父類.
        super.onDraw(canvas);
        // Disabled data takes precedence over needShowSupport: only the message, the frequency
        // text and the value-scale background are painted, and no layer is drawn.
        if ((data != null) && !data.getEnabled()) {
            // draw "not supported" message
            if (CommonInfo.isTV) {
                // Text size is set right before each drawText because the drawing helpers reset
                // the shared paint.
                paint.setTextSize(UICalculator.getTVRatioWidth(context, 40));
            } else {
                paint.setTextSize(UICalculator.getRatioWidth(context, 18));
            }
            // The message is placed at half of mainArea's inner width and height, on the
            // untranslated canvas.
            ByteCodec.drawText(canvas, paint, 0, 0xFF5B6164, 0, properties.getProperty("CHART_NOT_SUPPORT"), 0, mainArea.innerWidth / 2, 0, mainArea.innerHeight / 2);
            if (CommonInfo.isTV) {
                paint.setTextSize(UICalculator.getTVRatioWidth(context, 34));
            } else {
                paint.setTextSize(UICalculator.getRatioWidth(context, 14));
            }
            // Frequency text is drawn at 15, 15 from the view's top left in each of the three
            // branches.
            ByteCodec.drawText(canvas, paint, 0, Color.WHITE, 0, chartFrequencyText, 1, 15, 1, 15);
            // draw value scale
            canvas.save();
            // Only the value-scale background is drawn here; layer scale labels are left out in
            // this branch.
            canvas.translate(rightArea.innerLeft, rightArea.innerTop);
            canvas.clipRect(0, 0, rightArea.innerWidth, rightArea.innerHeight);
            if (valueScaleBackground != null) {
                valueScaleBackground.setBounds(
                        0,
                        0,
                        rightArea.innerWidth,
                        rightArea.innerHeight);
                valueScaleBackground.draw(canvas);
            }
            canvas.restore();
        } else if (needShowSupport > 0) {
            if (CommonInfo.isTV) {
                paint.setTextSize(UICalculator.getTVRatioWidth(context, 40));
            } else {
                paint.setTextSize(UICalculator.getRatioWidth(context, 18));
            }
            String msg = "";
            if (needShowSupport == 1) {
                msg = properties.getProperty("CHART_NOT_SUPPORT_DAY_ONLY");
            } else {
                if (needShowSupport == 2) {
                    msg = properties.getProperty("CHART_NOT_SUPPORT_MONTH_ONLY");
                } else if (needShowSupport == 3) {
                    msg = properties.getProperty("CHART_NOT_SUPPORT_DAY_WEEK_MONTH_ONLY");
                }
            }
            ByteCodec.drawText(canvas, paint, 0, 0xFF5B6164, 0, msg, 0, mainArea.innerWidth / 2, 0, mainArea.innerHeight / 2);
            if (CommonInfo.isTV) {
                paint.setTextSize(UICalculator.getTVRatioWidth(context, 40));
            } else {
                paint.setTextSize(UICalculator.getRatioWidth(context, 14));
            }
            ByteCodec.drawText(canvas, paint, 0, Color.WHITE, 0, chartFrequencyText, 1, 15, 1, 15);
            // draw value scale
            canvas.save();
            canvas.translate(rightArea.innerLeft, rightArea.innerTop);
            canvas.clipRect(0, 0, rightArea.innerWidth, rightArea.innerHeight);
            if (valueScaleBackground != null) {
                valueScaleBackground.setBounds(
                        0,
                        0,
                        rightArea.innerWidth,
                        rightArea.innerHeight);
                valueScaleBackground.draw(canvas);
            }
            canvas.restore();
        } else {
            // updateLayout sets topArea.width to getWidth() when the strip is visible and to 0
            // when hidden, so while hidden this block runs on each draw and updateLayout sets the
            // width back to 0.
            if (topArea.width == 0) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    topArea.width = (int) (getWidth() * landscapeWidthRatio);
                } else {
                    topArea.width = (int) (getWidth() * portraitWidthRatio);
                }
                // ByteCodec.frameWidth is static and shared by every chart view.
                // setWidthValueScale also writes it.
                ByteCodec.frameWidth = topArea.width;
                updateLayout();
            }
            // draw value bars
            if (topArea.visible && (topArea.width > 0) && (topArea.height > 0)) {
                // Each helper draws in coordinates local to its area, so the canvas is translated
                // and clipped first and restored afterwards.
                canvas.save();
                canvas.translate(topArea.left, topArea.top);
                canvas.clipRect(0, 0, topArea.width, topArea.height);
                drawValueBars(canvas, topArea);
                canvas.restore();
            }
            // draw time scale background
            if (bottomArea.visible && (bottomArea.width > 0) && (bottomArea.height > 0)) {
                if (timeScaleBackground != null) {
                    timeScaleBackground.setBounds(
                            bottomArea.left,
                            bottomArea.top,
                            bottomArea.left + bottomArea.width,
                            bottomArea.top + bottomArea.height);
                    timeScaleBackground.draw(canvas);
                }
            }
            // draw time scale
            if (bottomArea.visible && (bottomArea.innerWidth > 0) && (bottomArea.innerHeight > 0)) {
                canvas.save();
                canvas.translate(bottomArea.innerLeft, bottomArea.innerTop);
                canvas.clipRect(0, 0, bottomArea.innerWidth, bottomArea.innerHeight);
                drawTimeLabels(canvas, bottomArea);
                canvas.restore();
            }
            // draw time unit
            if (style.timeUnitVisible && (data != null)) {
                // The unit label goes under the value scale's bottom corner when the scale is on
                // the right, otherwise at the time strip's left; it uses whatever text size the
                // paint holds from earlier steps.
                int periodType = data.getPeriodType();
                if (valueScaleAlign == Gravity.RIGHT) {
                    ByteCodec.drawText(canvas, paint, 0, Color.LTGRAY, 0, unitLabels[periodType], 2,
                            rightArea.innerLeft + rightArea.innerWidth, 2,
                            bottomArea.innerTop + bottomArea.innerHeight);
                } else {
                    ByteCodec.drawText(canvas, paint, 0, Color.LTGRAY, 0, unitLabels[periodType], 1,
                            bottomArea.innerLeft, 2,
                            bottomArea.innerTop + bottomArea.innerHeight);
                }
            }
            // draw value scale
            if (rightArea.visible && (rightArea.innerWidth > 0) && (rightArea.innerHeight > 0)) {
                canvas.save();
                canvas.translate(rightArea.innerLeft, rightArea.innerTop);
                canvas.clipRect(0, 0, rightArea.innerWidth, rightArea.innerHeight);
                if (valueScaleBackground != null) {
                    valueScaleBackground.setBounds(
                            0,
                            0,
                            rightArea.innerWidth,
                            rightArea.innerHeight);
                    valueScaleBackground.draw(canvas);
                }
                // Each layer draws its own scale labels into the clipped value-scale box.
                for (Layer layer : layers) {
                    layer.onDrawScale(canvas, rightArea, timeScale, valueScale);
                }
                canvas.restore();
            }
            // draw main background
            if ((mainArea.width > 0) && (mainArea.height > 0)) {
                // The main background covers the outer main area, padding and border included.
                if (chartBackground != null) {
                    chartBackground.setBounds(
                            mainArea.left,
                            mainArea.top,
                            mainArea.left + mainArea.width,
                            mainArea.top + mainArea.height);
                    chartBackground.draw(canvas);
                }
            }
            // draw main
            if ((mainArea.innerWidth > 0) && (mainArea.innerHeight > 0)) {
                //draw main frame
                if (style.borderWidth > 0) {
                    // Frame lines lie on the outer edges of mainArea in grey, with
                    // borderFrameWidth as stroke width when it is not negative.
                    paint.reset();
                    if (borderFrameWidth >= 0)
                        paint.setStrokeWidth(borderFrameWidth);
                    paint.setColor(Color.GRAY);
                    int left = mainArea.left;
                    int right = mainArea.left + mainArea.width;
                    int top = mainArea.top;
                    int bottom = mainArea.top + mainArea.height;
                    canvas.drawLine(left, top, right, top, paint);
                    canvas.drawLine(left, bottom, right, bottom, paint);
                    canvas.drawLine(left, top, left, bottom, paint);
                    canvas.drawLine(right, top, right, bottom, paint);
                }
                //draw inside chart 
                canvas.save();
                canvas.translate(mainArea.innerLeft, mainArea.innerTop);
                canvas.clipRect(0, 0, mainArea.innerWidth, mainArea.innerHeight);
                // Grid coordinates are relative to the inner box because of the translate above.
                if (style.timeLineVisible) {
                    drawVerticalGrid(canvas);
                }
                //draw chart 一張一張的畫
                for (Layer layer : layers) {
                    layer.onDrawChart(canvas, mainArea, timeScale, valueScale);
                }
                canvas.restore();
            }
            if(CommonInfo.isTV)
            {
            	 paint.setTextSize(UICalculator.getTVRatioWidth(context, 34));
            }else{
            	paint.setTextSize(UICalculator.getRatioWidth(context, 14));
            }
            ByteCodec.drawText(canvas, paint, 0, Color.WHITE, 0, chartFrequencyText, 1, 15, 1, 15);
        }
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Layout is recomputed on every layout pass, not only on size changes.
        super.onLayout(changed, left, top, right, bottom);
        updateLayout();
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout();
        // The listener hears of the new size only after the areas and the time window are
        // recomputed.
        if (chartListener != null) {
            chartListener.onEvent(ChartViewListener.EVENT_SIZE_CHANGED);
        }
    }
    public void setBorderFrameWidth(int width) {
        borderFrameWidth = width;
    }
    public void setBorderWidth(int width) {
        style.borderWidth = width;
    }
    public void setChartBackground(Drawable drawable) {
        chartBackground = drawable;
    }
    public void setChartFrequencyText(String text) {
        chartFrequencyText = text;
    }
    /**
     * 設定文字大小
     *
     * @param diagramTextSize 文字大小
     */
    public void setDiagramTextSize(int diagramTextSize) {
        this.diagramTextSize = diagramTextSize;
        Paint paint = new Paint();
        paint.setTextSize(diagramTextSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Line height from font metrics plus 1; e.g. top -20 and bottom 5 give 26 px, used for
        // both strips.
        textHeight = (int) (metrics.bottom - metrics.top) + 1;
        updateLayout();
        // Skipped when called from the constructor, since no layers exist yet.
        if (layers.size() > 0) {
            for (Layer layer : layers) {
                layer.setDiagramTextSize(diagramTextSize);
            }
            // recompute width of value scale(右邊數值部分的版面寬度)
            int currentWidth = computeFrameWidth();
            // Only growth is reported: the listener gets the ratio width when it exceeds
            // widthValueScale, and nothing here changes widthValueScale itself.
            if (widthValueScale < currentWidth) {
                if (chartListener != null) {
                    chartListener.onExtendValueScale(currentWidth);
                }
            }
        }
    }
    public void setLayers(ArrayList<Layer> layers) {
        // Replaces the contents of both lists in place; the caller's list is only read.
        this.layers.clear();
        this.valueLayers.clear();
        for (Layer layer : layers) {
            this.layers.add(layer);
            layer.setDiagramTextSize(diagramTextSize);
            // Style values reach layers only here, so setScaleLines has to run before setLayers
            // for layers to see the new count.
            if (layer instanceof BaseLayer) {
                ((BaseLayer) layer).setLineCount(style.scaleLines);
            }
            if (layer instanceof BaseIndicator) {
                ((BaseIndicator) layer).setPadding(style.scaleLines);
                if (((BaseIndicator) layer).getSeriesCount() > 0) {
                    // Only indicators that have series go into valueLayers, for the top value
                    // bars.
                    valueLayers.add((BaseIndicator) layer);
                }
            }
            // With data already set, new layers are initialised at once; the time window and value
            // scale are not recomputed here.
            if (data != null) {
                layer.onDataInit(data);
            }
        }
    }
    public void setLineColor(int color) {
        lineColor = color;
    }
    public void setLineWidth(int width) {
        style.lineWidth = width;
    }
    public void setNeedShowSupport(int needShowSupport) {
        this.needShowSupport = needShowSupport;
    }
    public void setOnChartEventListener(ChartViewListener listener) {
        this.chartListener = listener;
    }
    /**
     * 設定顯示數值區塊需要顯示幾單位(隔線)
     */
    public void setScaleLines(int lines) {
        // Stored only; existing layers keep their line count until setLayers runs again.
        style.scaleLines = lines;
    }
    /**
     * 設定當前選中的位置
     */
    public void setSelect(int index) {
        // Selection changes only the highlighted date and redraws; the time window is unchanged.
        timeScale.setSelectedIndex(index);
        invalidate();
    }
    /**
     * 設定時間格式(x 軸時間格式)
     *
     * @param format 時間格式
     */
    public void setTimeFormat(String format) {
        // Null and empty both clear the format; drawTimeLabels then builds labels from the period
        // type.
        if ((format == null) || (format.length() == 0)) {
            timeFormat = null;
        } else {
            timeFormat = new SimpleDateFormat(format);
        }
    }
    /**
     * 設定選取的時間格式(x 軸時間格式)
     *
     * @param format 時間格式
     */
    public void setTimeFormatSelect(String format) {
        // drawTimeLabels picks between two colour pairs for the selected date depending on whether
        // this is null.
        if ((format == null) || (format.length() == 0)) {
            timeFormatSelect = null;
        } else {
            timeFormatSelect = new SimpleDateFormat(format);
        }
    }
    public void setTimeLineVisibility(boolean visible) {
        style.timeLineVisible = visible;
    }
    public void setTimeScale(ViewRange scale) {
        // Copies the fields into the existing object and leaves the selected index alone, so
        // references from getTimeScale stay current; the copied start is then clamped.
        timeScale.startIndex = scale.startIndex;
        timeScale.endIndex = scale.endIndex;
        timeScale.barWidth = scale.barWidth;
        timeScale.offset = scale.offset;
        updateTimeScale();
    }
    public void setTimeScaleBackground(Drawable drawable) {
        timeScaleBackground = drawable;
    }
    public void setTimeUnitVisibility(boolean visible) {
        style.timeUnitVisible = visible;
    }
    /**
     * 設定時間長度(每筆資料的寬度)
     */
    public void setUnitWidth(int unitWidth) {
        // 0 switches to fit-to-width, where updateTimeScale resets startIndex to 0.
        timeScale.barWidth = unitWidth;
        updateTimeScale();
    }
    public void setValueScaleAlign(int align) {
        valueScaleAlign = align;
    }
    public void setValueScaleBackground(Drawable drawable) {
        valueScaleBackground = drawable;
    }
    /**
     * 依螢幕方向設定繪圖區域右方數值區的寬度
     */
    public void setWidthValueScale(int width) {
        // The width is recomputed from the orientation ratio and the current view width, so it is
        // 0 before the view is measured; updateLayout then resets topArea.width from visibility.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            widthValueScale = (int) (getWidth() * landscapeWidthRatio);
            topArea.width = widthValueScale;
        } else {
            widthValueScale = (int) (getWidth() * portraitWidthRatio);
            topArea.width = widthValueScale;
        }
        if (widthValueScale != ByteCodec.frameWidth) {
            ByteCodec.frameWidth = widthValueScale;
        }
        updateLayout();
    }
    public void setXAxisFontColor(int color) {
        xAxisFontColor = color;
    }
    public void setXAxisLineWidth(int width) {
        xAxisLineWidth = width;
    }
    public ChartView(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.style_chart_view);
        this.context = context;
        properties = MessageProperties.loadMessages(context);
    }
    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        // Every field is initialised before any setter runs, since the setters call updateLayout,
        // which reads all four areas, the style and the layer list.
        super(context, attrs, 0);
        mainArea = new ChartArea();
        extraSlots = 2;
        timeScale = new ViewRange();
        widthValueScale = 0;
        drawOutside = false;
        portraitWidthRatio = 0.15;
        landscapeWidthRatio = 0.085;
        chartBackground = null;
        valueScaleBackground = null;
        timeScaleBackground = null;
        diagramTextSize = 0;
        layers = new ArrayList<Layer>();
        valueLayers = new ArrayList<Layer>();
        bottomArea = new ChartArea();
        rightArea = new ChartArea();
        topArea = new ChartArea();
        chartListener = null;
        paint = new Paint();
        style = new ChartStyle();
        textHeight = 0;
        timeFormat = null;
        timeFormatSelect = null;
        valueScale = new ValueRange();
        valueScaleAlign = Gravity.RIGHT;
        chartFrequencyText = "";
        needShowSupport = 0;
        borderFrameWidth = -1;
        lineColor = 0xFF3A3A3A;
        xAxisLineWidth = -1;
        xAxisFontColor = Color.LTGRAY;
        this.context = context;
        properties = MessageProperties.loadMessages(context);
        // The layout-editor preview uses fixed values instead of reading styled attributes.
        if (isInEditMode()) {
            setChartBackground(null);
            setTimeScaleBackground(null);
            setLineColor(0xFF3A3A3A);
            if (CommonInfo.isTV) {
                setDiagramTextSize(UICalculator.getTVRatioWidthInt(this.context, 50));
            } else {
                setDiagramTextSize(UICalculator.getRatioWidth(this.context, 14));
            }
            setUnitWidth(4);
            setBorderWidth(2);
            setLineWidth(1);
            setScaleLines(3);
            setPartVisibility(false, false, false);
            setTimeLineVisibility(true);
            setTimeUnitVisibility(false);
            setValueScaleAlign(Gravity.RIGHT);
            setTimeFormat(null);
        } else {
            // XML attributes are read first, with defStyle as the default style resource.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ChartView, 0, defStyle);
            setChartBackground(array.getDrawable(R.styleable.ChartView_ChartBackground));
            setValueScaleBackground(array.getDrawable(R.styleable.ChartView_ValueScaleBackground));
            setTimeScaleBackground(array.getDrawable(R.styleable.ChartView_TimeScaleBackground));
            setLineColor(array.getColor(R.styleable.ChartView_LineColor, 0xFF3A3A3A));
            if (CommonInfo.isTV) {
                setDiagramTextSize(UICalculator.getTVRatioWidthInt(this.context, 40));
            } else {
                setDiagramTextSize(UICalculator.getRatioWidth(this.context, 14));
            }
            // Dimension defaults are raw pixels: 10 px per item, no border and 1 px lines.
            setUnitWidth(array.getDimensionPixelSize(R.styleable.ChartView_UnitWidth, 10));
            setBorderWidth(array.getDimensionPixelSize(R.styleable.ChartView_BorderWidth, 0));
            setLineWidth(array.getDimensionPixelSize(R.styleable.ChartView_LineWidth, 1));
            setScaleLines(array.getInt(R.styleable.ChartView_ScaleLines, 3));
            setValueScaleAlign(array.getInt(R.styleable.ChartView_ValueScaleAlign, Gravity.RIGHT));
            setTimeFormat(array.getString(R.styleable.ChartView_TimeFormat));
            setTimeFormatSelect(array.getString(R.styleable.ChartView_TimeFormatSelect));
            setPartVisibility(
                    array.getBoolean(R.styleable.ChartView_ValueBarVisibility, false),
                    array.getBoolean(R.styleable.ChartView_TimeScaleVisibility, false),
                    array.getBoolean(R.styleable.ChartView_ValueScaleVisibility, false)
            );
            setTimeLineVisibility(array.getBoolean(R.styleable.ChartView_TimeLineVisibility, true));
            setTimeUnitVisibility(array.getBoolean(R.styleable.ChartView_TimeUnitVisibility, false));
            // The single PaddingChart value is the fallback for each of the four side-specific
            // paddings.
            int padding = array.getDimensionPixelSize(R.styleable.ChartView_PaddingChart, 0);
            setChartPadding(
                    array.getDimensionPixelSize(R.styleable.ChartView_PaddingChartTop, padding),
                    array.getDimensionPixelSize(R.styleable.ChartView_PaddingChartBottom, padding),
                    array.getDimensionPixelSize(R.styleable.ChartView_PaddingChartLeft, padding),
                    array.getDimensionPixelSize(R.styleable.ChartView_PaddingChartRight, padding)
            );
            setScalePadding(
                    array.getDimensionPixelSize(R.styleable.ChartView_PaddingScaleLeft, 0),
                    array.getDimensionPixelSize(R.styleable.ChartView_PaddingScaleRight, 0)
            );
            setBottomPadding(
                    array.getDimensionPixelSize(R.styleable.ChartView_PaddingTimeTop, 0),
                    array.getDimensionPixelSize(R.styleable.ChartView_PaddingTimeBottom, 0)
            );
            // Recycled after all values are read, as TypedArray requires.
            array.recycle();
        }
    }
    public void updateTimeScale() {
        // Clamps the visible window and re-measures the value range. With no layers it does
        // nothing; without data or with offset 0 it only zeroes the value range.
        if (layers.size() > 0) {
            if ((data != null) && (data.getOffset() != 0)) {
                if (timeScale.barWidth == 0) {
                    timeScale.startIndex = 0;
                } else {
                    // e.g. innerWidth 500 and barWidth 10 give a 50-slot page; with offset 120 and
                    // extraSlots 2, maxIndex is 72, so a start of 100 becomes 72 and endIndex
                    // becomes min(121, limit - 1).
                    int pageSize = (mainArea.innerWidth / timeScale.barWidth);
                    int maxIndex = Math.max(data.getOffset() - pageSize + extraSlots, 0);
                    // The lower bound is -1 rather than 0, so the window can begin one slot before
                    // the first item.
                    timeScale.startIndex = Math.max(-1, Math.min(timeScale.startIndex, maxIndex));
                    timeScale.endIndex = Math.min(timeScale.startIndex + pageSize - 1, data.getLimit() - 1);
                }
                for (int i = 0; i < layers.size(); i++) {
                    // A NullPointerException from one layer is logged, and the remaining layers
                    // are still measured.
                    try {
                        layers.get(i).measureValueScale(mainArea, rightArea, timeScale, valueScale);
                    } catch (NullPointerException e) {
                        Log.d("ChartView", "measureValueScale error");
                    }
                }
                // A flat range is widened upward; e.g. 50..50 becomes 50..150.
                if (valueScale.max == valueScale.min) {
                    valueScale.max += 100d;
                }
            } else {
                valueScale.min = 0d;
                valueScale.max = 0d;
            }
        }
    }
    public void zoomAt(float x) {
        // Reads the index under x with the current bar width, then zooms around it.
        zoomAt(x, getIndexAt(x, 0));
    }

    /** As zoomAt(x), keeping currIndex, the item found under x before unitWidth changed, in place. */
    private void zoomAt(float x, int currIndex) {
        if (layers.size() > 0) {
            if ((data != null) && (data.getOffset() != 0)) {
                if (timeScale.barWidth == 0) {
                    timeScale.startIndex = 0;
                } else {
                    // Keeps currIndex at the same fraction of the window: old start 100, end 149,
                    // currIndex 124 and a new 100-slot page give 124 - (int)(100 * 24 / 49) = 124
                    // - 48 = 76.
                    float a = timeScale.startIndex;
                    float b = timeScale.endIndex;
                    int offset = mainArea.innerWidth / timeScale.barWidth;
                    int newIndex = currIndex - (int) (offset * ((currIndex - a) / (b - a)));
                    // The new start is taken only if it lies before the old end; otherwise the old
                    // start stays and is clamped below.
                    if (newIndex < b) {
                        timeScale.startIndex = newIndex;
                    }
                    int maxIndex = Math.max(data.getOffset() - offset + extraSlots, 0);
                    timeScale.startIndex = Math.max(-1, Math.min(timeScale.startIndex, maxIndex));
                    timeScale.endIndex = Math.min(timeScale.startIndex + offset - 1, data.getLimit() - 1);
                }
                for (int i = 0; i < layers.size(); i++) {
                    try {
                        layers.get(i).measureValueScale(mainArea, rightArea, timeScale, valueScale);
                    } catch (NullPointerException e) {
                        Log.d("ChartView", "measureValueScale error");
                    }
                }
                // 避免最大值與最小值相等
                if (valueScale.max == valueScale.min) {
                    valueScale.max += 100d;
                }
            } else {
                valueScale.min = 0d;
                valueScale.max = 0d;
            }
        }
    }
    /**
     * 指定移動的K 棒數量
     *
     * @param offset 數量
     */
    public void scrollBy(int offset) {
        // Positive offsets move toward later items; updateTimeScale clamps the result.
        timeScale.startIndex += offset;
        updateTimeScale();
    }
    public void notifyDataChange(ChartData data, int position) {
        // Only forwards the change to layers; the view's stored data, window and value range stay
        // as they are.
        if (layers.size() > 0) {
            for (Layer layer : layers) {
                layer.onDataChange(data, position);
            }
        }
    }
    public void setData(ChartData chartData) {
        setDataAndScroll(chartData, false);
    }
    public void setDataAndScroll(ChartData chartData, boolean needReset) {
        // Selection and the not-supported state are reset for every new data set, even when there
        // are no layers.
        this.data = chartData;
        needShowSupport = 0;
        timeScale.setSelectedIndex(-1);
        if (layers.size() > 0) {
            for (Layer layer : layers) {
                layer.onDataInit(chartData);
            }
            // Relayout runs before the reset so the page size used for the end clamp reflects the
            // current width; with no layers neither step happens.
            updateLayout();
            if (needReset) {
                resetIndexToEnd();
            }
        }
    }
    /**
     * 設定起始繪圖位置.
     *
     * @param index 起始位置
     */
    public void setIndexStart(int index) {
        // Stores the raw start index, which updateTimeScale then clamps.
        timeScale.startIndex = index;
        updateTimeScale();
    }
    /**
     * 繪製上方指標數值，各序列均分寬度
     */
    public void drawValueBars(Canvas canvas, ChartArea area) {
        // Each series gets an equal column inside a 5 px margin: area.width 310 and 3 series give
        // the integer 300 / 3 = 100, with texts starting at 5, 105 and 205.
        if (valueLayers.size() > 0) {
            BaseIndicator layer = (BaseIndicator) valueLayers.get(0);
            int count = layer.getSeriesCount();
            if (count > 0) {
                float width = (area.width - 10) / count;
                paint.reset();
                paint.setTextSize(diagramTextSize);
                for (int i = 0; i < count; i++) {
                    // Each series' colour comes from ChartPainter through the layer's own index
                    // mapping.
                    int color = ChartPainter.getColor(layer.toIndex(i));
                    String text = layer.getValueText(i, timeScale);
                    ByteCodec.drawText(canvas, paint, 0, color, 0, text, 1, (i * width) + 5.0f, 0, area.height / 2);
                }
            }
        }
    }
    /**
     * 繪製繪圖區域的垂直時間格線
     *
     * @param canvas 繪圖物件
     */
    public void drawVerticalGrid(Canvas canvas) {
        // Draws one vertical line per date break in the visible window, with the same x formula
        // and gap handling as drawTimeLabels.
        paint.reset();
        paint.setColor(lineColor);
        if (xAxisLineWidth >= 0)
            paint.setStrokeWidth(xAxisLineWidth);
        if (data != null) {
            int limit = data.getLimit();
            int offset = data.getOffset();
            // Same fitted width as getUnitWith, computed in float.
            float unitWidth = timeScale.barWidth;
            if (unitWidth == 0) {
                if (data.getCount() >= 0) {
                    unitWidth = ((float) mainArea.innerWidth - (data.getSize() - 1) * data.getCount())
                            / (float) offset;
                } else {
                    unitWidth = (float) mainArea.innerWidth / (float) limit;
                }
            }
            float dist = 0;
            float max = mainArea.innerWidth;
            DataRange range = null;
            ArrayList<DateBreak> breaks = data.getItems();
            int index = 0;
            boolean next = true;
            // Breaks before the first visible index are skipped up front; the walk relies on
            // breaks being in ascending index order.
            while ((index < breaks.size()) && (timeScale.startIndex > breaks.get(index).index)) {
                index++;
            }
            for (int i = 0; next && (i < data.getSize()); i++) {
                DataRange current = data.getItem(i);
                // Ranges ending before startIndex are passed over without adding their gap to
                // dist.
                if (timeScale.startIndex <= current.end) {
                    if (range != null) {
                        // Each gap pulls later items left by the missing indexes and then adds
                        // getCount() pixels; e.g. ranges ending at 49 and starting at 60,
                        // unitWidth 5 and count 8 give dist -47, so item 60 lands 8 px after item
                        // 49 instead of 55.
                        dist += data.getCount() - (current.start - range.end) * unitWidth;
                    }
                    while (next && (index < breaks.size())
                            && (breaks.get(index).index <= current.end)) {
                        float time = (float) (breaks.get(index).index - timeScale.startIndex) * unitWidth + dist;
                        // The first break past the right edge stops both loops; its line is still
                        // drawn but falls outside the clip.
                        if (time > max) {
                            next = false;
                        }
                        // Breaks at x 0 or further left get no line, so nothing is drawn on the
                        // left edge.
                        if (time > 0)
                            canvas.drawLine(time, 0, time, mainArea.innerHeight, paint);
                        index++;
                    }
                    range = current;
                }
            }
        }
    }
    /**
     * 設定時間區域頂部與底部參數
     */
    private void setBottomPadding(int top, int bottom) {
        // Sets only the time strip's top and bottom padding; its sides come from setChartPadding.
        bottomArea.topPadding = top;
        bottomArea.bottomPadding = bottom;
        updateLayout();
    }
    /**
     * 用來繪製繪圖元件中時間刻度的部分
     *
     * @param canvas 繪圖物件
     */
    public void drawTimeLabels(Canvas canvas, ChartArea area) {
        // Without data the paint is only reset, and no labels are drawn.
        if (data == null) {
            paint.reset();
            paint.setTextSize(diagramTextSize);
        } else {
            int periodType = data.getPeriodType();
            int limit = data.getLimit();
            int offset = data.getOffset();
            float unitWidth = timeScale.barWidth;
            if (unitWidth == 0) {
                if (data.getCount() >= 0) {
                    unitWidth = ((float) area.innerWidth - (data.getSize() - 1) * data.getCount())
                            / (float) offset;
                } else {
                    unitWidth = (float) area.innerWidth / (float) limit;
                }
            }
            paint.reset();
            paint.setTextSize(diagramTextSize);
            float dist = 0;
            float max = area.innerWidth;
            DataRange range = null;
            ArrayList<DateBreak> breaks = data.getItems();
            String text = "";
            int index = 0;
            boolean next = true;
            // prev holds the right edge of the last drawn label plus 4 px; a break is labelled
            // only if it starts beyond that, so crowded breaks are thinned instead of overlapping.
            float prev = -1;
            while ((index < breaks.size()) && (timeScale.startIndex > breaks.get(index).index)) {
                index++;
            }
            int color = 0;
            float selectedDist = 0;
            //這個for 迴圈的 data.getSize() 是指"時間區間"的長度
            for (int i = 0; next && (i < data.getSize()); i++) {
                DataRange current = data.getItem(i);
                if (timeScale.startIndex <= current.end) {
                    if (range != null) {
                        dist += data.getCount() - (current.start - range.end) * unitWidth;
                    }
                    while (next && (index < breaks.size())
                            && (breaks.get(index).index <= current.end)) {
                        DateBreak dbreak = breaks.get(index);
                        float time = (float) (dbreak.index - timeScale.startIndex) * unitWidth + dist;
                        // The break at the last visible index is pulled back one unit so its label
                        // starts inside the strip.
                        if (dbreak.index == timeScale.endIndex)
                            time -= unitWidth;
                        if (time > max) {
                            next = false;
                        }
                        if (time > prev) {
                            // With no time format, labels are fixed digit slices of the time's
                            // decimal form, chosen by the period type.
                            if (timeFormat == null) {
                                switch (periodType) {
                                    case 0:
                                        text = String.valueOf(dbreak.time).substring(8, 10);
                                        color = xAxisFontColor;
                                        break;
                                    case 1:
                                        text = String.valueOf(dbreak.time).substring(6, 8);
                                        color = xAxisFontColor;
                                        break;
                                    case 3:
                                        text = String.valueOf(dbreak.time).substring(0, 4);
                                        color = xAxisFontColor;
                                        break;
                                    case 2:
                                        text = String.valueOf(dbreak.time).substring(4, 6);
                                        //如果是一月份就要顯示年份
                                        if (text.equals("1") || text.equals("01")) {
                                            text = String.valueOf(dbreak.time).substring(0, 4);
                                            // The year label gets a fixed highlight colour instead
                                            // of xAxisFontColor.
                                            color = 0xFF00E4FF;
                                        } else {

                                            color = xAxisFontColor;
                                        }
                                        break;
                                }
                                float[] width = new float[text.length()];
                                paint.getTextWidths(text, width);
                                // Label width is estimated as first-character width times length;
                                // a label that would not end before the right edge is skipped, and
                                // prev stays unchanged.
                                if ((time + (width[0] * width.length)) < max) {
                                    Rect textBound = ByteCodec.drawText(canvas, paint, 0, color, 0, text, 1, time, 0, area.innerHeight / 2);
                                    prev = time + textBound.width() + 4;
                                }
                            } else {
                                // With a format set, the text comes from formatTime and no width
                                // check is made.
                                Rect textBound = ByteCodec.drawText(canvas, paint, 0, xAxisFontColor, 0, formatTime(dbreak.time), 1, time, 0, area.innerHeight / 2);
                                prev = time + textBound.width() + 4;
                            }
                        }
                        index++;
                    }
                    // Records the x of the selected index when it falls in this range; otherwise
                    // selectedDist stays 0 and the selected label goes to the left edge.
                    if (current.contains(timeScale.getSelectedIndex())) {
                        selectedDist = (float) (timeScale.getSelectedIndex() - timeScale.startIndex) * unitWidth + dist;
                    }
                    range = current;
                }
            }
            //--- draw selected index date
            if (timeScale.getSelectedIndex() > -1) {
                Rect mainRect = new Rect(0, 0, area.innerWidth, area.innerHeight);
                if (timeFormatSelect == null) {
                    ByteCodec.drawText(canvas, paint, 4, ChartColors.downColor,
                            ChartColors.upFillColor, formatTime(data.getTime(timeScale.getSelectedIndex())), 0, selectedDist, 0, area.innerHeight / 2, mainRect, new Rect[]{}, widthValueScale, drawOutside);
                } else {
                    ByteCodec.drawText(canvas, paint, 4, Color.BLACK,
                            ChartColors.upColor, formatTime(data.getTime(timeScale.getSelectedIndex())), 0, selectedDist, 0, area.innerHeight / 2, mainRect, new Rect[]{}, widthValueScale, drawOutside);
                }
            }
        }
    }
    /**
     * 設定左邊及右邊參數
     */
    private void setScalePadding(int left, int right) {
        // Sets only the value scale's horizontal padding; its vertical padding is copied from the
        // chart padding.
        rightArea.leftPadding = left;
        rightArea.rightPadding = right;
        updateLayout();
    }
    /**
     * 設定上部及底部及左邊及右邊參數,繪圖元件中除時間區域之外的繪圖區域
     *
     * @param top    上部
     * @param bottom 底部
     * @param left   左邊
     * @param right  右邊
     */
    private void setChartPadding(int top, int bottom, int left, int right) {
        // Top and bottom are copied to the value scale and left and right to the time strip, so
        // both stay aligned with the plot's inner box.
        mainArea.topPadding = top;
        mainArea.bottomPadding = bottom;
        mainArea.leftPadding = left;
        mainArea.rightPadding = right;
        rightArea.topPadding = top;
        rightArea.bottomPadding = bottom;
        bottomArea.leftPadding = left;
        bottomArea.rightPadding = right;
        updateLayout();
    }
    /**
     * 設定時間長度(每筆資料的寬度)，並依指定位置縮放
     *
     * @param unitWidth 時間長度
     * @param x         位置
     */
    public void setUnitWidthAndZoom(int unitWidth, float x) {
        // The index under x is read with the old width before barWidth changes; reading it
        // afterwards would find a different item under the same x.
        int currIndex = getIndexAt(x, 0);
        timeScale.barWidth = unitWidth;
        zoomAt(x, currIndex);
    }
    /**
     * 設定已經可見的參數(顯示有無在圖示下面)
     * display visible flag of elements in the chart <code>true</code>value bar<br />
     * <code>true</code>time scale<br />
     * <code>true</code>value scale
     */
    public void setPartVisibility(boolean barVisibility, boolean timeVisibility, boolean valueVisibility) {
        // Hidden strips get zero size in updateLayout, and their space goes to mainArea.
        topArea.visible = barVisibility;
        bottomArea.visible = timeVisibility;
        rightArea.visible = valueVisibility;
        updateLayout();
    }
    /**
     * 依資料週期將時間轉成顯示用的格式
     *
     * @param timeValue 時間(long)
     * @return formatted time
     */
    public String formatTime(long timeValue) {
        // Treats the decimal digits as positional fields: for period types 0 and 1 a value of 12
        // or more digits such as 123456789012 becomes 56/78 90:12; type 2 with 8 or more digits
        // gives 1234/56/78 and type 3 with 6 or more gives 1234/56; anything else is returned as
        // plain digits.
        String time = String.valueOf(timeValue);
        // Needs data to be set, since the period type is read from it.
        int periodType = data.getPeriodType();
        if ((time != null) && (time.length() > 0)) {
            if (periodType == 0 && time.length() > 11) {
                time = time.substring(4, 6) + "/" + time.substring(6, 8) + " " + time.substring(8, 10) + ":" + time.substring(10, 12);
            } else {
                if (periodType == 1) {
                    if (time.length() > 11) {
                        time = time.substring(4, 6) + "/" + time.substring(6, 8) + " " + time.substring(8, 10) + ":" + time.substring(10, 12);
                    }
                } else {
                    if ((periodType == 2)) {
                        if (time.length() > 7) {
                            time = time.substring(0, 4) + "/" + time.substring(4, 6) + "/" + time.substring(6, 8);
                        }
                    } else {
                        if (periodType == 3) {
                            if (time.length() > 5) {
                                time = time.substring(0, 4) + "/" + time.substring(4, 6);
                            }
                        }
                    }
                }
            }
        }
        return time;
    }
    public void setAction(int action) {
    }
    /**
     * Mutable style values filled by the constructor and setters; defaults are zero widths, zero
     * scale lines, grid lines on and the unit label off.
     */
    public class ChartStyle {
        public int borderWidth;
        public int lineWidth;
        public int scaleLines;
        public boolean timeLineVisible;
        public boolean timeUnitVisible;
        public ChartStyle() {
            borderWidth = 0;
            lineWidth = 0;
            scaleLines = 0;
            timeLineVisible = true;
            timeUnitVisible = false;
        }
    }
    /**
     * Callbacks from the view: onExtendValueScale from setDiagramTextSize with the wider ratio
     * width, and onEvent with EVENT_SIZE_CHANGED from onSizeChanged.
     */
    public interface ChartViewListener {
        public static final int EVENT_SIZE_CHANGED = 0;
        public void onExtendValueScale(int width);
        public void onEvent(int event);
    }
}
