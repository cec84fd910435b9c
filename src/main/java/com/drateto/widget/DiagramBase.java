/*
 * Draws a chart as an abstract Android View: a price line plotted around a central baseline, an
 * optional volume strip, a frame, and a query line with a tooltip box that touch gestures move.
 * onDraw resets per-frame state, reads the view size, then takes one of two paths. With no data or
 * no item it calls drawEmpty. Otherwise it runs calculateTime and calculateVertex, draws the
 * frame, calls the overridable line hooks and, when shown, draws the query line. Touches go
 * through onTouchEvent into a GestureDetectorCompat, and each gesture clamps the line's x to the
 * price area's span. The paints, path, bounds rectangle and both Vertex corner sets are shared by
 * every draw step, so each step resets or remeasures what it uses. queryPriceLineObject and
 * queryPriceLinePositionY are cleared in onDraw and set again only by drawPriceLine, so that
 * method must run earlier in the same pass for the tooltip to show real values.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.object.DiagramObject;
import com.drateto.widget.object.FractionRect;
import com.drateto.widget.utility.DrawTextUtility;
import com.drateto.widget.utility.GraphUtility;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Base view for the chart; subclasses supply calculateTime and calculateVertex from
 * IDiagramCalculate, override the empty line-drawing hooks, and call drawPriceLine, drawVolume and
 * drawPriceMinMax from them to plot data.
 */
public abstract class DiagramBase extends View implements IDiagramCalculate
{
    // 線寬
    protected float lineWidth;

    /**
     * Assigned only through setItem, which drops null items and items without a marketType; while
     * this stays null, onDraw takes the drawEmpty path.
     */
    protected STKItem stk;
    /**
     * Refreshed from getWidth and getHeight at the start of every onDraw, so it holds the current
     * view size only during and after a draw pass.
     */
    protected int width;
    protected int height;
    /**
     * Shared shape paint; steps call reset before use because an earlier step may leave a shader,
     * style or stroke width set on it.
     */
    protected Paint paint;

    /**
     * Shared text paint; it is reset in onDraw and again in drawQueryPriceLine and drawMinMax
     * before their text work.
     */
    protected Paint textPaint;

    /**
     * Receives the measured size of the previous close when it is drawn as a fraction in
     * drawEmpty.
     */
    private FractionRect fractionRect;
    /**
     * One reusable Path for the frame outlines and every price-line run; each shape starts with
     * reset or moveTo so points from the previous shape are not kept.
     */
    private Path path;

    /**
     * Callbacks raised by the gesture listener: onClick after a confirmed single tap,
     * onDoubleClick on a double tap, and onLongClick after each long press toggles the query line.
     */
    public interface GestureEvent
    {
        void onClick();

        void onDoubleClick();

        void onMove();

        /**
         * 點長按時是否顯示查價線
         * 
         * @param isShowPriceLine
         *            是否顯示查價線
         */
        void onLongClick(boolean isShowPriceLine);
    }

    /**
     * May be null; every call site checks it before notifying.
     */
    protected GestureEvent gestureEvent;

    /**
     * Passed straight to Paint.setTextSize, so it is in pixels; setTextSize redraws only when the
     * value changes.
     */
    protected float textSize = 12f;
    // 外框與底色
    protected int frameColor = 0xff343434;
    /**
     * Fill colour for the price and volume areas; setBackgroundColor writes here instead of
     * changing the View background.
     */
    protected int bgColor = 0xff040505;

    // 內距距離
    protected float padding = 5;

    // 是否顯示震幅
    protected boolean isShowRange = false;

    // VOLUME_IN = 成交量顯示在內部
    // VOLUME_OUT=成交量顯示在外部
    public static enum VolumeType
    {
        /**
         * VOLUME_OUT is the only value that enables the separate volume frame and its lines in
         * this class.
         */
        VOLUME_IN, VOLUME_OUT
    }

    /**
     * Volume frame, volume lines and the volume tooltip row appear only when this is VOLUME_OUT
     * and the first data point has a nonzero percentVolumeY.
     */
    protected VolumeType volumeType = VolumeType.VOLUME_OUT;

    // 最後一點的位置
    protected float lastX;
    protected float lastY;
    /**
     * Built in init with long press enabled; onTouchEvent passes every event to it and returns its
     * result.
     */
    private GestureDetectorCompat mGesture;

    /**
     * Scratch rectangle for getTextBounds; every measurement overwrites it, so its width and
     * height must be read before the next measurement.
     */
    protected Rect bounds;
    /**
     * Emptied at the start of each onDraw and set to the whole tooltip box once the tooltip text
     * is drawn; a tap inside it hides the query line and a drag inside it is ignored.
     */
    private RectF boundsCloseButton;

    // 是否長按後點及顯示價格線
    protected boolean isShowQueryPriceLine = false;
    /**
     * Horizontal position of the query line, always clamped between vertexPrice.topLeftX and
     * topRightX while the line is shown, and -1 while it is hidden.
     */
    protected float queryPriceLinePositionX;
    /**
     * Reset to -1 every onDraw; drawPriceLine sets it to the y of the first point within one unit
     * width of the line, and the horizontal query line and price tag are drawn only when it is 0
     * or more.
     */
    protected float queryPriceLinePositionY;

    // 長按後點及顯示的物件
    protected DiagramObject queryPriceLineObject;

    // 顯示查價線價格表格
    protected boolean SHOW_PRICE_LINE_VOLUME = true;
    /**
     * When true the tooltip gains a date row as its first row and a date tag is drawn at the
     * bottom of the view under the query line.
     */
    protected boolean SHOW_PRICE_LINE_DATE = false;

    // 是否顯示查價框
    protected boolean showPriceRect = true;

    /**
     * Tooltip row values in drawing order: date if enabled, time, price, range, and volume if
     * shown; queryPriceHeight holds the matching cumulative baseline offsets at the same indexes.
     */
    protected ArrayList<String> queryPriceText;

    private ArrayList<Integer> queryPriceHeight;

    /*
     * 顯示在查價線的資料,主要是Date,Time,Price,成交量
     */
    public static interface IDiagramData
    {
        public final static String DATE = "DATE";

        public final static String TIME = "TIME";

        public final static String PRICE_CLOSE = "PRICE_CLOSE";

        public final static String PRICE_HIGH = "PRICE_HIGH";

        public final static String PRICE_LOW = "PRICE_LOW";

        public final static String VOLUME = "VOLUME";

        public final static String RANGE = "RANGE";

        /**
         * @param object
         *            圖表的Object
         * @return Bundle
         */
        public Bundle getData(DiagramObject object);
    }

    /**
     * Source of the tooltip rows and of the close, high and low strings for min/max labels; with
     * none set, the tooltip shows placeholders and drawMinMax draws no text.
     */
    protected IDiagramData diagramDataListener;

    // 最大與最小值的物件
    protected DiagramObject minMaxObject;

    /**
     * Corners of the price area set by calculateVertex; the draw code takes topLeftX to topRightX
     * as its horizontal span and topLeftY to bottomLeftY as its vertical span.
     */
    protected Vertex vertexPrice;
    /**
     * Corners of the separate volume area, used only in VOLUME_OUT mode.
     */
    protected Vertex vertexVolume;

    // 圖表資料
    protected ArrayList<? extends DiagramObject> diagramData;

    /**
     * priceWidth and priceHeight are the measured size of the previous-close label, set in
     * drawEmpty before the label is positioned.
     */
    protected int priceWidth;
    protected int priceHeight;
    protected int timeWidth;
    protected int timeHeight;
    protected String maxVolume;

    // padding
    protected int distancePrice;
    protected int timeDistance;
    protected int distance;

    // 昨收價格
    protected String yCloseText;

    protected BigDecimal hundred = BigDecimal.valueOf(100);

    // 單一顏色功能 -------->start
    protected boolean isSingleColor = false;
    protected int singleColor = 0xffea6000;
    /**
     * Draws the whole data set as one continuous line filled down to endY, with no split at the
     * baseline.
     */
    protected boolean isSingleGradient = false;
    private Paint shaderPaint;
    /**
     * Gradient for the area above the baseline, or for the whole area in single-gradient mode;
     * linearGradientBottom fills the area below the baseline.
     */
    private LinearGradient linearGradientTop;
    private LinearGradient linearGradientBottom;
    /**
     * Price-area height the gradients were last built for; drawPriceLine rebuilds them only when
     * the height changes, and the gradient colour setters reset this to 0 to force a rebuild.
     */
    private float mDiffPixel;
    /**
     * Stroke colours for rising, falling and flat runs; the rise colour is also the
     * single-gradient line, while the split mode uses red, green and yellow unless isSingleColor
     * is set.
     */
    private int RiseLineColor = 0xffea6000;
    private int FallLineColor = 0xffea6000;
    private int FlatLineColor = 0xffea6000;
    /**
     * Each gradient array is paired with the stops 0, 0.7 and 1, so a replacement array must hold
     * exactly three colours or the LinearGradient constructor rejects it.
     */
    private int[] RiseGradientColor = {Color.argb(200, 150, 0, 0), Color.argb(150, 150, 0, 0), Color.argb(35, 150, 0, 0)};
    private int[] FallGradientColor = {Color.argb(200, 0, 80, 0), Color.argb(150, 0, 80, 0), Color.argb(35, 0, 80, 0)};
    /**
     * Colour of the vertical volume bars drawn by drawVolume.
     */
    private int volumnColor = 0xff00a7de;
    /**
     * Default colour for min/max labels, set on textPaint at the start of drawMinMax.
     */
    public int priceFontColor = 0xffffffff;
    public int XAxisFontColor = 0xffffffff;
    /**
     * Like the other colour setters it does not redraw; the new colour is used on the next draw
     * pass.
     */
    public void setRiseLineColor(int RiseLineColor)
    {
        this.RiseLineColor = RiseLineColor;
    }

    public void setFallLineColor(int FallLineColor)
    {
        this.FallLineColor = FallLineColor;
    }

    public void setFlatLineColor(int FlatLineColor)
    {
        this.FlatLineColor = FlatLineColor;
    }

    /**
     * Resetting mDiffPixel makes the next drawPriceLine rebuild the gradients with the new colours
     * even when the height has not changed.
     */
    public void setRiseGradientColor(int[] RiseGradientColor)
    {
        this.RiseGradientColor = RiseGradientColor;
        mDiffPixel = 0;
    }

    public void setPriceFontColor(int priceFontColor) {
        this.priceFontColor = priceFontColor;
    }

    public void setFallGradientColor(int[] FallGradientColor)
    {
        this.FallGradientColor = FallGradientColor;
        mDiffPixel = 0;
    }

    // 單一顏色功能 <--------end

    public DiagramBase(Context context) {
        // Each constructor calls init, which builds the paints, path, rectangles, vertices and
        // gesture detector that every draw and touch step uses.
        super(context);
        init();
    }

    public DiagramBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiagramBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    // 設定文字大小
    public void setTextSize(float textSize) {
        // Skips the redraw when the size is unchanged.
        if (this.textSize != textSize) {
            this.textSize = textSize;
            invalidate();
        }
    }

    public void setShowRange(boolean isShowRange)
    {
        this.isShowRange = isShowRange;
    }

    /**
     * Nulling the data makes the next onDraw take the drawEmpty path; no redraw is requested here.
     */
    public void clear()
    {
        diagramData = null;

        isShowQueryPriceLine = false;
    }

    /**
     * Moves the query line on drag, then gives the event to the gesture detector, whose return
     * value decides whether the view keeps receiving the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int action = event.getAction();

        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                // Dragging matters only while the query line is shown, and a drag that starts
                // inside the tooltip box leaves the line where it is.
                if (isShowQueryPriceLine)
                {
                    // 如果沒點擊到關閉鈕,就執行滑動查價
                    if (!boundsCloseButton.contains(event.getX(0), event.getY(0)))
                    {
                        float eX = event.getX(0);
                        // Clamps x to the price area; with topLeftX 50 and topRightX 450, a touch
                        // at 20 puts the line at 50 and one at 500 puts it at 450.
                        if (eX < vertexPrice.topLeftX)
                        {
                            queryPriceLinePositionX = vertexPrice.topLeftX;
                        }
                        else if (eX > vertexPrice.topRightX)
                        {
                            queryPriceLinePositionX = vertexPrice.topRightX;
                        }
                        else
                        {
                            queryPriceLinePositionX = eX;
                        }

                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                break;
        }

        // Every event, moves included, reaches the detector so it can recognise taps, double taps
        // and long presses.
        return mGesture.onTouchEvent(event);
    }

    public boolean isShowQueryPriceLine()
    {
        return isShowQueryPriceLine;
    }

    /**
     * Must run before any draw or touch because all shared objects are created here; the distances
     * come from UICalculator.getRatioWidth with 5 so spacing scales with the screen.
     */
    protected void init()
    {
        // 畫筆
        paint = new Paint();
        // shader畫筆
        shaderPaint = new Paint();
        shaderPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();

        // padding
        distancePrice = UICalculator.getRatioWidth(getContext(), 5);
        timeDistance = UICalculator.getRatioWidth(getContext(), 5);
        distance = UICalculator.getRatioWidth(getContext(), 5);
        padding = UICalculator.getRatioWidth(getContext(), 5);

        bounds = new Rect();

        boundsCloseButton = new RectF();

        // 分數
        fractionRect = new FractionRect();

        path = new Path();

        vertexPrice = new Vertex();
        vertexVolume = new Vertex();

        mGesture = new GestureDetectorCompat(getContext(), new CustomGesture());
        // Long press is the gesture that shows and hides the query line, so it must stay enabled.
        mGesture.setIsLongpressEnabled(true);

        // Starts as an empty list instead of null, so onDraw draws the frame instead of the empty
        // view once an item is set.
        diagramData = new ArrayList<DiagramObject>();
    }

    /**
     * Turns detector callbacks into query-line changes and GestureEvent notifications; every
     * branch that changes the line requests a redraw.
     */
    private class CustomGesture extends GestureDetector.SimpleOnGestureListener
    {

        /**
         * Returning true claims the touch stream, without which the detector would not report
         * later taps or long presses.
         */
        @Override
        public boolean onDown(MotionEvent e)
        {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            return false;
        }

        /**
         * The first long press shows the line at the clamped touch x, the next hides it and sets x
         * to -1; the listener learns the new state before the redraw.
         */
        @Override
        public void onLongPress(MotionEvent e)
        {
            super.onLongPress(e);
            isShowQueryPriceLine = !isShowQueryPriceLine;

            if (isShowQueryPriceLine)
            {
                float eX = e.getX(0);
                if (eX < vertexPrice.topLeftX)
                {
                    queryPriceLinePositionX = vertexPrice.topLeftX;
                }
                else if (eX > vertexPrice.topRightX)
                {
                    queryPriceLinePositionX = vertexPrice.topRightX;
                }
                else
                {
                    queryPriceLinePositionX = eX;
                }
            }
            else
            {
                queryPriceLinePositionX = -1;
            }

            if (gestureEvent != null)
            {
                gestureEvent.onLongClick(isShowQueryPriceLine);
            }

            invalidate();
        }

        /**
         * Scrolls are consumed here, while the line itself follows the drag in onTouchEvent's move
         * case.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e)
        {
            super.onShowPress(e);
        }

        /**
         * With the line hidden a tap only notifies; with it shown, a tap inside the tooltip box
         * hides the line and a tap elsewhere jumps it to the clamped x. onClick fires in every
         * case.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            if (!isShowQueryPriceLine)
            {

            }
            else
            {
                // 點擊到關閉的位置時
                if (boundsCloseButton.contains(e.getX(0), e.getY(0)))
                {
                    isShowQueryPriceLine = false;
                    queryPriceLinePositionX = -1;
                }
                else
                {
                    // 點及其他位置時,查價線移動到定點位置
                    float eX = e.getX(0);
                    if (eX < vertexPrice.topLeftX)
                    {
                        queryPriceLinePositionX = vertexPrice.topLeftX;
                    }
                    else if (eX > vertexPrice.topRightX)
                    {
                        queryPriceLinePositionX = vertexPrice.topRightX;
                    }
                    else
                    {
                        queryPriceLinePositionX = eX;
                    }
                }

                invalidate();
            }

            // 通知
            if (gestureEvent != null) {
                gestureEvent.onClick();
            }

            return true;
        }

        /**
         * Only notifies the listener; the query line does not change.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e)
        {

            // 通知
            if (gestureEvent != null)
            {
                gestureEvent.onDoubleClick();
            }

            return true;
        }

    }

    /**
     * Draw order matters: frame first, then grid and time lines over it, and the query line and
     * tooltip last so they sit on top.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // 是否顯示分數
        isFraction = CommonUtility.isShowFraction(getContext(), stk);

        // 先釋放
        queryPriceLineObject = null;
        queryPriceLinePositionY = -1;

        paint.reset();
        textPaint.reset();

        // 資料初期化
        boundsCloseButton.setEmpty();

        // 畫布大小
        width = getWidth();
        height = getHeight();

        // 符合資格才繪圖
        if (diagramData == null || stk == null)
        {
            drawEmpty(canvas);
        }
        else
        {
            // 計算時間距離
            calculateTime();

            // 計算頂點
            calculateVertex();

            // 畫外框
            drawFrameLine(canvas);

            // 畫K線水平線
            drawPriceHorizontalLine(canvas, false);
            drawPriceVerticalLine(canvas);

            // 畫成交量水平線
            if (volumeType == VolumeType.VOLUME_OUT && !diagramData.isEmpty() && diagramData.get(0).percentVolumeY != 0f) {
                drawVolumeHorizontalLine(canvas, false);
            }

            // 畫時間線
            drawTimeLine(canvas);
            drawVolumeVerticalLine(canvas);

            // 需要顯示查價線
            if (isShowQueryPriceLine)
            {
                drawQueryPriceLine(canvas);
            }

        }
    }

    public void setLineWidth(float lineWidth)
    {
        this.lineWidth = lineWidth;
    }

    public void setItem(STKItem stk)
    {
        if (stk != null && stk.marketType != null)
        {
            this.stk = stk;
        }
    }

    public void setOnGestureEvent(GestureEvent gestureEvent)
    {
        this.gestureEvent = gestureEvent;
    }

    public void setOnQueryPriceLine(IDiagramData listener)
    {
        diagramDataListener = listener;
    }

    private boolean isFraction;

    /**
     * Measures and draws the previous close at the price area's left, then the frame, time line
     * and price grid with isEmpty true, and the volume lines when volume exists. Vertices are not
     * recalculated on this path, so it uses the last values from calculateVertex, which are all 0
     * before the first full draw.
     */
    private void drawEmpty(Canvas canvas)
    {
        // 計算右邊的昨收文章寬度與高度
        if(stk == null || stk.yClose == null || stk.marketType == null){
            // 找最小寬與高
            textPaint.setTextSize(textSize);
            textPaint.getTextBounds("00", 0, 2, bounds);
            priceWidth = bounds.width();
            priceHeight = bounds.height();
        }
        else
        {
            // In fraction mode DrawTextUtility measures the formatted price into fractionRect
            // instead of using plain text bounds.
            if (isFraction)
            {
                int width;
                int height;

                // 找最小寬與高
                float ytwdTextSize = textSize;

                String text = FinanceFormat.formatPrice(getContext(), stk, stk.yClose);
                DrawTextUtility.calculateFractionSize(text, stk, ytwdTextSize, textPaint, fractionRect, null);

                width = fractionRect.width;
                height = fractionRect.height;

                priceWidth = width;
                priceHeight = height;
            }
            else
            {
                textPaint.setTextSize(textSize);
                String text = FinanceFormat.formatPrice(getContext(), stk, stk.yClose);
                textPaint.getTextBounds(text, 0, text.length(), bounds);
                priceWidth = bounds.width();
                priceHeight = bounds.height();
            }
        }

        // 畫外框
        this.drawFrameLine(canvas);

        // No label is drawn when the previous close is missing, "0" or "--"; only its size was
        // measured above.
        if (stk == null || stk.yClose == null || stk.marketType == null || (stk.yClose.equals("0") || stk.yClose.equals("--")))
        {

        }
        else
        {
            // 畫字
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

            // 畫昨收
            textPaint.setTextSize(textSize);
            textPaint.setColor(Color.WHITE);
            // Vertical centre of the price area; with top 10 and bottom 210 the label is centred
            // on 110, its top at 110 minus half its height.
            float yPoint = (vertexPrice.topLeftY + vertexPrice.bottomLeftY) / 2;

            if (isFraction)
            {
                String text = FinanceFormat.formatPrice(getContext(), stk, stk.yClose);
                // The label box ends distancePrice to the left of the price area and its text is
                // right-aligned inside it.
                DrawTextUtility.drawFraction(canvas, text, stk, vertexPrice.topLeftX - distancePrice - priceWidth, yPoint - priceHeight / 2, priceWidth,
                        priceHeight, textSize, textPaint, Gravity.RIGHT);
            }
            else
            {
                // Plain text uses a box whose right edge is 2 pixels past the fractional one,
                // still right-aligned.
                DrawTextUtility.drawSimpleText(getContext(), vertexPrice.topLeftX - distancePrice - priceWidth, yPoint - priceHeight / 2,
                        vertexPrice.topLeftX - distancePrice + 2, yPoint + priceHeight / 2, canvas, textSize, textPaint, FinanceFormat.formatPrice(getContext(), stk,
                                stk.yClose), Gravity.RIGHT);
        }

        }

        drawTimeLine(canvas);
        drawPriceHorizontalLine(canvas, true);

        // 為了要確保是否畫成交量的水平線
        boolean isShowVolume = diagramData != null && !diagramData.isEmpty() && diagramData.get(0).percentVolumeY != 0;
        if (volumeType == VolumeType.VOLUME_OUT && isShowVolume)
        {
            drawVolumeHorizontalLine(canvas, true);
            drawVolumeVerticalLine(canvas);
        }
    }

    /**
     * Fills and outlines the price area, then does the same for the volume area when volume is
     * shown outside; the paint is reset first so no shader or stroke from an earlier step leaks
     * in.
     */
    private void drawFrameLine(Canvas canvas) {
        paint.reset();
        // 填滿背景
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(vertexPrice.bottomLeftX, vertexPrice.topLeftY  , vertexPrice.topRightX, vertexPrice.bottomLeftY, paint);


        // 畫外框
        paint.setColor(frameColor);
        // The frame uses a fixed 3-pixel stroke, independent of lineWidth.
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);

        // The outline visits the four corners in clockwise order and close joins the last corner
        // back to the first.
        path.reset();
        path.moveTo(vertexPrice.topLeftX, vertexPrice.topLeftY);
        path.lineTo(vertexPrice.topRightX, vertexPrice.topRightY);
        path.lineTo(vertexPrice.bottomRightX, vertexPrice.bottomRightY);
        path.lineTo(vertexPrice.bottomLeftX, vertexPrice.bottomLeftY);

        path.close();

        canvas.drawPath(path, paint);

        // 成交量外框
        boolean isShowVolume = diagramData != null && !diagramData.isEmpty() && diagramData.get(0).percentVolumeY != 0;
        // The volume box is filled and outlined only under the same volume-exists test used
        // elsewhere.
        if (volumeType == VolumeType.VOLUME_OUT && isShowVolume)
        {
            // 外框
            paint.setColor(bgColor);
            paint.setStyle(Paint.Style.FILL);

            canvas.drawRect(vertexVolume.bottomLeftX, vertexVolume.topRightY, vertexVolume.topRightX, vertexVolume.bottomLeftY, paint);
            paint.setColor(frameColor);
            paint.setStyle(Paint.Style.STROKE);

            path.reset();
            path.moveTo(vertexVolume.topLeftX, vertexVolume.topLeftY);
            path.lineTo(vertexVolume.topRightX, vertexVolume.topRightY);
            path.lineTo(vertexVolume.bottomRightX, vertexVolume.bottomRightY);
            path.lineTo(vertexVolume.bottomLeftX, vertexVolume.bottomLeftY);

            path.close();

            canvas.drawPath(path, paint);
        }
    }

    /**
     * Stored and returned through the getter only; this class reads nothing from it.
     */
    public void setMinMaxObject(DiagramObject minMaxObject)
    {
        this.minMaxObject = minMaxObject;
    }

    public DiagramObject getMinMaxObject()
    {
        return minMaxObject;
    }

    /**
     * Replaces the list without redrawing; null here makes the next onDraw show the empty view.
     */
    public void setDiagramData(ArrayList<? extends DiagramObject> diagramData) {
        this.diagramData = diagramData;
    }

    public ArrayList<? extends DiagramObject> getDiagramData()
    {
        return diagramData;
    }

    /**
     * Four corner points of a rectangular area, filled in by calculateVertex.
     */
    class Vertex
    {
        float topLeftX;
        float topLeftY;

        float topRightX;
        float topRightY;

        float bottomRightX;
        float bottomRightY;

        float bottomLeftX;
        float bottomLeftY;
    }

    /**
     * Defaults that mark no point as high or low, so drawMinMax draws no label until a subclass
     * overrides these.
     */
    protected boolean isMax(DiagramObject object) {
        return false;
    }

    protected boolean isMin(DiagramObject object) {
        return false;
    }

    /**
     * Default true keeps maxMinSame false, so the stacked high and low text is used only when a
     * subclass returns false.
     */
    protected boolean isMinMaxSame(DiagramObject object) {
        return true;
    }

    /**
     * Plots data between startX and endX with the baseline at the middle of startY and endY; a
     * point at idx i sits at i / separateCount of the width. isStartX and isEndX decide whether
     * the first and last points extend to the edges. In single-gradient mode it draws one filled
     * line; otherwise it splits the line into rising, falling and flat runs, each with its own
     * colour and fill, while matching the query line to a point.
     */
    protected void drawPriceLine(Canvas canvas, float startX, float endX, float startY, float endY, int separateCount, ArrayList<? extends DiagramObject> data
            , boolean isStartX, boolean isEndX) {

        // The gradients are sized from the price area height, not from startY and endY, and are
        // rebuilt only when that height changes.
        float heightC = vertexPrice.bottomLeftY - vertexPrice.topLeftY;
        float midpoint = (startY + endY) / 2;
        // A height of 0 before layout skips building, so gradients may still be null on the first
        // pass.
        if (heightC > 0 && heightC != mDiffPixel) {
            mDiffPixel = heightC;

            // Single-gradient mode uses one gradient from startY to endY.
            if(isSingleGradient){
                linearGradientTop = new LinearGradient(0, startY, 0, endY,
                        new int[] {Color.argb(153, 234, 96, 0), Color.argb(25, 234, 96, 0)},
                        new float[] { 0f, 1f }, Shader.TileMode.CLAMP);

            } else {
                // Split modes use two gradients that start at the top and bottom edges and fade
                // towards the baseline.
                if (isSingleColor) {
                    linearGradientTop = new LinearGradient(0, startY, 0, midpoint,
                            new int[] {Color.argb(153, 234, 96, 0), Color.argb(25, 234, 96, 0)},
                            new float[] { 0f, 1f }, Shader.TileMode.CLAMP);
                    linearGradientBottom = new LinearGradient(0, endY, 0, midpoint,
                            new int[] {Color.argb(153, 234, 96, 0), Color.argb(25, 234, 96, 0)},
                            new float[] { 0f, 1f }, Shader.TileMode.CLAMP);
                } else {
                    linearGradientTop = new LinearGradient(0, startY, 0, midpoint, RiseGradientColor,
                            new float[]{0, 0.7f, 1f}, Shader.TileMode.CLAMP);
                    linearGradientBottom = new LinearGradient(0, endY, 0, midpoint, FallGradientColor,
                            new float[]{0, 0.7f, 1f}, Shader.TileMode.CLAMP);
                }
            }
        }

        // Gradients are prepared before this check, so they exist even when the data arrives
        // later.
        if ((data == null || data.isEmpty())) {
            return;
        }

        // 總寬
        float areaWidth = Math.abs(endX - startX);
        // 單位寬
        float unitWidth = areaWidth / separateCount;

        // 總高
        float areaHeight = Math.abs(endY - startY);
        // 單位高
        float unitHeight = areaHeight / 2;

        path.reset();

        // 查價線比對的距離
        float queryMin = 0f;

        // The query line matches a point within one slot's width; while it is hidden queryMin
        // stays 0, and an absolute value is never less than 0, so no point matches.
        if (isShowQueryPriceLine) {
            queryMin = unitWidth;
        }

        paint.reset();
        path.reset();

        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // 單一顏色
        if (isSingleGradient) {
            // The fill polygon's left edge, either the price area's left edge or the join point
            // left by the previous call.
            float prevPreviousX = 0;
            float prevPreviousY = 0;

            for (int index = 0; index < data.size(); index++) {
                DiagramObject analogObject = data.get(index);

                // 目前點的位置
                float currentX = startX + ((float) analogObject.idx / separateCount) * areaWidth;
                // The midline is the zero level. A percentPriceY of 1 lands on startY and -1 lands
                // on endY. With startY 0 and endY 200, midpoint is 100 and unitHeight is 100, so
                // 0.5 maps to y 50.
                float currentY = midpoint - (analogObject.percentPriceY * unitHeight);

                // 尋找查價線的位置
                if (isShowQueryPriceLine && queryPriceLinePositionY < 0 && Math.abs(queryPriceLinePositionX - currentX) < queryMin) {
                    queryPriceLinePositionY = currentY;

                    // 點至的物件
                    queryPriceLineObject = analogObject;
                }

                if (index == 0) {
                    // 起點靠齊Y軸或起始位置
                    if (isStartX) {
                        path.moveTo(vertexPrice.topLeftX, currentY);
                        path.lineTo(currentX, currentY);

                        prevPreviousX = vertexPrice.topLeftX;
                        prevPreviousY = currentY;
                    } else {
                        path.moveTo(startX, currentY);
                        path.lineTo(currentX, currentY);

                        prevPreviousX = lastX;
                        prevPreviousY = lastY;
                    }

                    lastX = currentX;
                    lastY = currentY;

                    // A single point both starts and ends the run, so it is stroked and filled
                    // here.
                    if (index == data.size() - 1) {
                        paint.setColor(RiseLineColor);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(lineWidth);

                        // With isEndX the line stops at the last point; otherwise it continues
                        // flat to endX and the join point recorded for the next call becomes endX.
                        if (isEndX) {
                            canvas.drawPath(path, paint);

                            // 畫填滿陸地
                            path.lineTo(currentX, endY);
                            path.lineTo(prevPreviousX, endY);
                            path.lineTo(prevPreviousX, prevPreviousY);
                            path.close();

                            paint.setShader(linearGradientTop);
                            paint.setStyle(Paint.Style.FILL);
                            canvas.drawPath(path, paint);

                            lastX = currentX;
                            lastY = currentY;
                        } else {
                            path.lineTo(endX, currentY);
                            canvas.drawPath(path, paint);

                            // 畫填滿陸地
                            path.lineTo(endX, endY);
                            path.lineTo(prevPreviousX, endY);
                            path.lineTo(prevPreviousX, prevPreviousY);
                            path.close();

                            paint.setShader(linearGradientTop);
                            paint.setStyle(Paint.Style.FILL);
                            canvas.drawPath(path, paint);

                            lastX = endX;
                            lastY = currentY;
                        }
                    }
                } else if (index == data.size() - 1) {
                    lastX = endX;
                    lastY = currentY;

                    path.lineTo(currentX, currentY);

                    // 畫
                    paint.setColor(RiseLineColor);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(lineWidth);

                    if (isEndX) {
                        canvas.drawPath(path, paint);
                        path.lineTo(currentX, endY);
                    } else {
                        path.lineTo(endX, currentY);
                        canvas.drawPath(path, paint);
                        path.lineTo(endX, endY);
                    }

                    // 畫填滿陸地
                    path.lineTo(prevPreviousX, endY);

                    // 封閉
                    path.lineTo(prevPreviousX, prevPreviousY);

                    path.close();

                    paint.setShader(linearGradientTop);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawPath(path, paint);
                } else {
                    path.lineTo(currentX, currentY);
                }
            }

        } else {

            // 最後一點
            float mirrorX = 0;
            // 區段起點的Y
            float mirrorY = 0;
            // 最後一點的Y
            float prevPreviousY = 0;

            // True while no rising run is open; a point at or below the baseline closes the open
            // run and sets it back.
            boolean isFirstUp = true;
            // 區段起點的X
            float mirrorFirstUpX = 0;

            for (int index = 0; index < data.size(); index++) {
                DiagramObject analogObject = data.get(index);

                // 目前點的位置
                float currentX = startX + ((float) analogObject.idx / separateCount) * areaWidth;
                float currentY = midpoint - (analogObject.percentPriceY * unitHeight);

                // 尋找查價線的位置
                if (isShowQueryPriceLine && queryPriceLinePositionY < 0 && Math.abs(queryPriceLinePositionX - currentX) < queryMin) {
                    queryPriceLinePositionY = currentY;

                    // 點至的物件
                    queryPriceLineObject = analogObject;
                }

                // 由中心水平軸往上畫
                if (analogObject.percentPriceY > 0) {
                    float firstX;

                    if (isFirstUp) {
                        path.reset();

                        // A run that starts at index 0 begins at the point itself, so its fill's
                        // left edge is that point's x.
                        if (index == 0) {
                            path.moveTo(currentX, currentY);

                            firstX = currentX;
                            mirrorY = currentY;
                        } else {
                            DiagramObject preObject = data.get(index - 1);

                            // 上一點在基準線上
                            if (preObject.percentPriceY == 0f) {
                                firstX = startX + ((float) preObject.idx / separateCount) * areaWidth;

                                path.moveTo(firstX, midpoint);
                                path.lineTo(currentX, currentY);

                                mirrorY = midpoint;
                            }
                            // 上一點在基準線下
                            else if (preObject.percentPriceY < 0) {
                                float preX = startX + ((float) preObject.idx / separateCount) * areaWidth;
                                float preY = midpoint - (preObject.percentPriceY * unitHeight);

                                firstX = getX(midpoint, preX, preY, currentX, currentY);

                                path.moveTo(firstX, midpoint);
                                path.lineTo(currentX, currentY);

                                mirrorY = midpoint;
                            }
                            // 上一點在基準線之上
                            else {
                                path.moveTo(startX, currentY);
                                path.lineTo(currentX, currentY);

                                mirrorY = currentY;
                                firstX = startX;
                            }
                        }
                        isFirstUp = false;
                    } else {
                        // A continuing run keeps the left x stored when it opened.
                        path.lineTo(currentX, currentY);

                        firstX = mirrorFirstUpX;
                    }

                    mirrorX = currentX;

                    // The last point closes the open run: it is stroked, then the path drops to
                    // the baseline, runs back to the left x and up to mirrorY before filling.
                    if (index == data.size() - 1) {
                        paint.setColor(isSingleColor ? RiseLineColor :Color.RED);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(lineWidth);
                        canvas.drawPath(path, paint);

                        // 畫填滿陸地
                        path.lineTo(mirrorX, midpoint);
                        path.lineTo(firstX, midpoint);
                        path.lineTo(firstX, mirrorY);

                        path.close();

                        paint.setShader(linearGradientTop);
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawPath(path, paint);
                    }

                    // The run's left x and last y are carried across iterations for the closing
                    // and crossing steps.
                    mirrorFirstUpX = firstX;
                    prevPreviousY = currentY;
                }
                // 往下畫
                else {
                    // A point at or below the baseline closes an open rising run; when no run is
                    // open it is skipped in this pass.
                    if (isFirstUp == false) {
                        // 點在中心水平軸上
                        if (analogObject.percentPriceY == 0f) {
                            path.lineTo(currentX, currentY);
                        }
                        // 點在中心水平軸下,連到與水平軸的交點
                        else if (analogObject.percentPriceY < 0) {

                            // The run ends where the segment from the last rising point to this
                            // point crosses the baseline.
                            float x = getX(midpoint, mirrorX, prevPreviousY, currentX, currentY);
                            path.lineTo(x, midpoint);
                        }
                        paint.setColor(isSingleColor ? RiseLineColor :Color.RED);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(lineWidth);
                        canvas.drawPath(path, paint);

                        // 畫填滿陸地
                        path.lineTo(mirrorFirstUpX, midpoint);

                        path.lineTo(mirrorFirstUpX, mirrorY);

                        // 封閉
                        path.close();

                        paint.setShader(linearGradientTop);
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawPath(path, paint);

                        path.reset();

                        // Clearing the shader keeps the next run's stroke in the line colour;
                        // otherwise it would be painted with the gradient.
                        paint.setShader(null);

                        // 結束一次
                        isFirstUp = true;
                    }
                }
            }

            // The falling pass mirrors the rising one with isFirstDown, the bottom gradient and
            // FallLineColor or green.
            boolean isFirstDown = true;
            float mirrorFirstDownX = 0;

            // 畫下半部
            path.reset();
            paint.reset();

            paint.setFlags(Paint.ANTI_ALIAS_FLAG);

            // Colour and width are set every iteration because closing a run leaves the fill style
            // and shader on the paint.
            for (int index = 0; index < data.size(); index++) {
                // 畫線
                paint.setColor(isSingleColor ? FallLineColor : Color.GREEN);
                paint.setStrokeWidth(lineWidth);

                DiagramObject analogObject = data.get(index);

                // 目前點的位置
                float currentX = startX + ((float) analogObject.idx / separateCount) * areaWidth;
                float currentY = midpoint - (analogObject.percentPriceY * unitHeight);

                // 尋找查價線的位置
                if (isShowQueryPriceLine && queryPriceLinePositionY < 0 && Math.abs(queryPriceLinePositionX - currentX) < queryMin) {
                    queryPriceLinePositionY = currentY;

                    // 點至的物件
                    queryPriceLineObject = analogObject;
                }

                // 往下畫
                if (analogObject.percentPriceY < 0) {
                    if (isFirstDown) {

                        // A run starting at index 0 begins at the point itself.
                        if (index == 0) {
                            path.moveTo(currentX, currentY);

                            mirrorY = currentY;
                            mirrorFirstDownX = currentX;
                        } else {
                            DiagramObject preObject = data.get(index - 1);

                            // 上一點在基準線上
                            if (preObject.percentPriceY == 0f) {

                                mirrorFirstDownX = startX + ((float) preObject.idx / separateCount) * areaWidth;

                                path.moveTo(mirrorFirstDownX, midpoint);
                                path.lineTo(currentX, currentY);

                                mirrorY = midpoint;
                            }
                            // 上一點在基準線之上
                            else if (preObject.percentPriceY > 0) {
                                float preX = startX + ((float) preObject.idx / separateCount) * areaWidth;
                                float preY = midpoint - (unitHeight * preObject.percentPriceY);

                                mirrorFirstDownX = getX(midpoint, preX, preY, currentX, currentY);

                                path.moveTo(mirrorFirstDownX, midpoint);
                                path.lineTo(currentX, currentY);

                                mirrorY = midpoint;
                            }
                        }

                        isFirstDown = false;
                    } else {
                        path.lineTo(currentX, currentY);
                    }

                    // The last point closes the open falling run the same way as in the rising
                    // pass.
                    if (index == data.size() - 1) {
                        paint.setColor(isSingleColor ? FallLineColor : Color.GREEN);
                        paint.setStyle(Paint.Style.STROKE);
                        canvas.drawPath(path, paint);

                        // 畫填滿陸地
                        path.lineTo(currentX, midpoint);

                        path.lineTo(mirrorFirstDownX, midpoint);

                        path.lineTo(mirrorFirstDownX, mirrorY);

                        path.close();

                        paint.setShader(linearGradientBottom);
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawPath(path, paint);

                        path.reset();
                    }

                    // 尾
                    prevPreviousY = currentY;
                    mirrorX = currentX;
                } else {
                    // A point at or above the baseline closes an open falling run, ending on the
                    // baseline itself or at the crossing point.
                    if (isFirstDown == false) {

                        // 點在中心水平軸上
                        if (analogObject.percentPriceY == 0f) {
                            path.lineTo(currentX, currentY);
                        }
                        // 點在中心水平軸上方,連到與水平軸的交點
                        else if (analogObject.percentPriceY > 0) {

                            float x = getX(midpoint, mirrorX, prevPreviousY, currentX, currentY);

                            path.lineTo(x, midpoint);

                        }

                        paint.setStyle(Paint.Style.STROKE);
                        canvas.drawPath(path, paint);

                        // 畫填滿陸地
                        path.lineTo(mirrorFirstDownX, midpoint);
                        path.lineTo(mirrorFirstDownX, mirrorY);

                        path.close();

                        paint.setShader(linearGradientBottom);
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawPath(path, paint);

                        path.reset();

                        paint.setShader(null);

                        isFirstDown = true;
                    }
                }
            }

            // 畫平盤線
            path.reset();
            paint.reset();

            paint.setFlags(Paint.ANTI_ALIAS_FLAG);

            // 準備畫線
            boolean isFirstPartition = true;
            for (int j = 0; j < data.size(); j++) {
                paint.setColor(isSingleColor ? FlatLineColor : Color.YELLOW);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(lineWidth);

                DiagramObject analogObject = data.get(j);

                // 目前點的位置
                float currentX = startX + ((float) analogObject.idx / separateCount) * areaWidth;
                float currentY = midpoint - (analogObject.percentPriceY * unitHeight);

                // 尋找查價線的位置
                if (isShowQueryPriceLine && queryPriceLinePositionY < 0 && Math.abs(queryPriceLinePositionX - currentX) < queryMin) {
                    queryPriceLinePositionY = currentY;

                    // 點至的物件
                    queryPriceLineObject = analogObject;
                }

                // Exact float comparison; a value only near 0 counts as a rise or fall.
                if (analogObject.percentPriceY == 0f) {
                    // 點在中間水平上
                    if (isFirstPartition) {
                        path.moveTo(currentX, currentY);
                        isFirstPartition = false;
                    }
                    else {
                        path.lineTo(currentX, currentY);
                    }

                    // 有可能都為0是也需要畫
                    if (j == data.size() - 1) {
                        canvas.drawPath(path, paint);

                        path.reset();
                    }
                } else {
                    // 不為0點,就畫出目前的線
                    if (isFirstPartition == false) {
                        canvas.drawPath(path, paint);
                        path.reset();

                        isFirstPartition = true;
                    }

                }

            }
        }
    }

    /**
     * Draws one vertical bar per point, rising from endY by percentVolumeY of the height; with
     * endY 400, height 100 and 0.3, a bar runs from 400 up to 370.
     */
    protected void drawVolume(Canvas canvas, float startX, float endX, float startY, float endY, int separateCount, ArrayList<? extends DiagramObject> data) {
        if (data == null || data.isEmpty()) {
            return;
        }

        paint.reset();
        paint.setColor(volumnColor);
        paint.setStrokeWidth(2);

        // 總寬
        float areaWidth = Math.abs(endX - startX);

        // 總高
        float areaHeight = Math.abs(endY - startY);

        // 畫出成交量
        for (int i = 0; i < data.size(); i++) {
            DiagramObject analogObject = data.get(i);

            float index = analogObject.idx;

            float currentX = startX + (index / separateCount) * areaWidth;
            float currentY = endY - (analogObject.percentVolumeY * areaHeight);

            canvas.drawLine(currentX, endY, currentX, currentY, paint);
        }
    }

    // 兩點連線與中心水平軸交點的X
    private float getX(float midY, float preX, float preY, float currentX, float currentY) {
        float lengthUp = Math.abs(preY - midY);
        float lengthDown = Math.abs(currentY - midY);

        return preX + (Math.abs(currentX - preX) * lengthUp) / (lengthUp + lengthDown);
    }

    /**
     * 繪製日期的資料，包含日期時間、收盤價、量能，但是收盤價與量能是分開繪製
     */
    protected void drawQueryPriceLine(Canvas canvas) {
        // The lists are reused across frames and cleared so rows from the previous pass are not
        // shown.
        if (queryPriceText == null) {
            queryPriceText = new ArrayList<String>();
        } else {
            queryPriceText.clear();
        }

        if (queryPriceHeight == null) {
            queryPriceHeight = new ArrayList<Integer>();
        } else {
            queryPriceHeight.clear();
        }

        // 查價線
        paint.reset();
        paint.setColor(0xffffb600);
        paint.setStrokeWidth(lineWidth);

        // Vertical line through the price area, extended through the volume area when volume is
        // shown outside.
        canvas.drawLine(queryPriceLinePositionX, vertexPrice.topLeftY, queryPriceLinePositionX, vertexPrice.bottomLeftY, paint);

        boolean isShowVolume = diagramData != null && !diagramData.isEmpty() && diagramData.get(0).percentVolumeY != 0;
        if (volumeType == VolumeType.VOLUME_OUT && isShowVolume) {
            canvas.drawLine(queryPriceLinePositionX, vertexVolume.topLeftY, queryPriceLinePositionX, vertexVolume.bottomLeftY, paint);
        }

        // 橫軸,銜接K線
        if (queryPriceLinePositionY >= 0) {
            canvas.drawLine(vertexPrice.topLeftX, queryPriceLinePositionY, vertexPrice.topRightX, queryPriceLinePositionY, paint);
        }

        // 設定顯示文字
        textPaint.reset();
        textPaint.setTextSize(textSize);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        int totalHeight;
        int totalWidth;


        // 顯示日期
        if (queryPriceLineObject != null && diagramDataListener != null && diagramDataListener.getData(queryPriceLineObject) != null) {
            // 估算框格的大小
            Bundle data = diagramDataListener.getData(queryPriceLineObject);

            // Each row adds distance plus the taller of label and value, and that running total
            // becomes the row's baseline; with distance 5 and rows 12 high, baselines are 17, 34,
            // 51.
            totalHeight = totalWidth = 0;

            // 日期
            if (SHOW_PRICE_LINE_DATE) {
                textPaint.getTextBounds("日:", 0, 2, bounds);
                int textHeight = bounds.height();
                int maxWidth1 = bounds.width();

                String dateText = data.getString(IDiagramData.DATE, "");
                // A missing date shows a placeholder so the row keeps its width.
                if (dateText.length() == 0) {
                    dateText = "--/--";
                }
                queryPriceText.add(dateText);

                textPaint.getTextBounds(dateText, 0, dateText.length(), bounds);
                int maxHeight2 = bounds.height();
                if (maxHeight2 > textHeight) {
                    textHeight = maxHeight2;
                }
                totalHeight += (distance + textHeight);
                queryPriceHeight.add(totalHeight);

                totalWidth = bounds.width() + maxWidth1;

                if (totalWidth <= 0) {
                    totalWidth = 0;
                }

                // The date tag sits on the bottom edge of the view, centred on the query line.
                if (!dateText.equals("--")) {
                    if (queryPriceLinePositionX >= 0) {
                        // 動態時底色
                        paint.setColor(0xffffb600);
                        paint.setStyle(Paint.Style.FILL);

                        // The tag is as wide as the date text plus distance on each side and as
                        // tall as the text plus twice padding.
                        canvas.drawRect(queryPriceLinePositionX - bounds.width() / 2 - distance, getHeight() - bounds.height() - padding * 2, //
                                queryPriceLinePositionX + bounds.width() / 2 + distance, getHeight(), //
                                paint);

                        // 日期
                        textPaint.setColor(Color.BLACK);
                        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
                        textPaint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(dateText, queryPriceLinePositionX - bounds.width() / 2, getHeight() - padding, textPaint);

                    }
                }
            }

            // 時間
            textPaint.getTextBounds("時:", 0, 2, bounds);
            int textHeight = bounds.height();
            int maxWidth1 = bounds.width();

            String timeText = data.getString(IDiagramData.TIME, "");
            if (timeText.length() == 0) {
                timeText = "--:--";
            }
            queryPriceText.add(timeText);

            textPaint.getTextBounds(timeText, 0, timeText.length(), bounds);
            int maxHeight2 = bounds.height();
            if (maxHeight2 > textHeight) {
                textHeight = maxHeight2;
            }
            totalHeight += (distance + textHeight);
            queryPriceHeight.add(totalHeight);

            maxWidth1 = bounds.width() + maxWidth1;
            if (maxWidth1 > totalWidth) {
                totalWidth = maxWidth1;
            }

            // 成交價
            textPaint.getTextBounds("價:", 0, 2, bounds);
            textHeight = bounds.height();
            maxWidth1 = bounds.width();

            String priceCloseText = data.getString(IDiagramData.PRICE_CLOSE, "");
            if (priceCloseText.length() == 0) {
                priceCloseText = "--";
            }
            queryPriceText.add(priceCloseText);

            // 計算最大寬與高
            textPaint.getTextBounds(priceCloseText, 0, priceCloseText.length(), bounds);
            if (!priceCloseText.equals("--")) {
                if (queryPriceLinePositionY >= 0) {
                    // 動態時底色
                    paint.setColor(0xffffb600);
                    paint.setStyle(Paint.Style.FILL);

                    // The tag ends at the price area's left edge and extends left by the text
                    // width plus twice distance.
                    canvas.drawRect(vertexPrice.topLeftX - bounds.width() - distance * 2, queryPriceLinePositionY - bounds.height() / 2 - distance, //
                            vertexPrice.topLeftX, queryPriceLinePositionY + bounds.height() / 2 + distance, //
                            paint);

                    // 價格
                    textPaint.setColor(Color.BLACK);
                    textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(priceCloseText, vertexPrice.topLeftX - distance - bounds.width(), queryPriceLinePositionY + bounds.height() / 2, textPaint);
                }
            }
            // bounds now holds the value's size, so the row height and width use the price text.
            int maxHeight3 = bounds.height();
            if (maxHeight3 > textHeight) {
                textHeight = maxHeight3;
            }

            totalHeight += (distance + textHeight);
            queryPriceHeight.add(totalHeight);

            maxWidth1 = bounds.width() + maxWidth1;
            if (maxWidth1 > totalWidth) {
                totalWidth = maxWidth1;
            }

            // 震幅
            textPaint.getTextBounds("漲:", 0, 2, bounds);
            textHeight = bounds.height();
            maxWidth1 = bounds.width();

            String rangeText = data.getString(IDiagramData.RANGE, "");
            if (rangeText.length() == 0 || Float.parseFloat(rangeText) == 0) {
                rangeText = "--";
            }
            else if (rangeText.startsWith("-")) {
                rangeText = rangeText.substring(1, rangeText.length());
            }

            queryPriceText.add(rangeText);

            textPaint.getTextBounds(rangeText, 0, rangeText.length(), bounds);
            maxHeight3 = bounds.height();
            if (maxHeight3 > textHeight) {
                textHeight = maxHeight3;
            }
            totalHeight += (distance + textHeight);
            queryPriceHeight.add(totalHeight);

            maxWidth1 = bounds.width() + maxWidth1;
            if (maxWidth1 > totalWidth) {
                totalWidth = maxWidth1;
            }

            // 量
            if (isShowVolume) {
                textPaint.getTextBounds("量:", 0, 2, bounds);
                textHeight = bounds.height();
                maxWidth1 = bounds.width();

                String volumeText = data.getString(IDiagramData.VOLUME, "");
                if (volumeText.length() == 0) {
                    volumeText = "--";
                }
                queryPriceText.add(volumeText);

                textPaint.getTextBounds(volumeText, 0, volumeText.length(), bounds);
                maxHeight3 = bounds.height();
                if (maxHeight3 > textHeight) {
                    textHeight = maxHeight3;
                }
                totalHeight += (distance + textHeight);
                queryPriceHeight.add(totalHeight);

                maxWidth1 = bounds.width() + maxWidth1;
                if (maxWidth1 > totalWidth) {
                    totalWidth = maxWidth1;
                }
            }

            // pading
            totalHeight += distance;
        } else {
            // 日期
            int textHeight;
            int maxWidth1;
            if (SHOW_PRICE_LINE_DATE) {
                totalHeight = totalWidth = 0;

                textPaint.getTextBounds("日:", 0, 2, bounds);
                textHeight = bounds.height();
                maxWidth1 = bounds.width();

                String dateText = "--/--";
                queryPriceText.add(dateText);

                textPaint.getTextBounds(dateText, 0, dateText.length(), bounds);
                int maxHeight2 = bounds.height();
                if (maxHeight2 > textHeight) {
                    textHeight = maxHeight2;
                }
                totalHeight += (distance + textHeight);
                queryPriceHeight.add(totalHeight);

                totalWidth = bounds.width() + maxWidth1;

                if (totalWidth <= 0) {
                    totalWidth = 0;
                }
            } else {
                totalHeight = totalWidth = 0;
            }

            // 時間
            textPaint.getTextBounds("時:", 0, 2, bounds);
            textHeight = bounds.height();
            maxWidth1 = bounds.width();

            String timeText = "--:--";
            queryPriceText.add(timeText);

            textPaint.getTextBounds(timeText, 0, timeText.length(), bounds);
            int maxHeight2 = bounds.height();
            if (maxHeight2 > textHeight) {
                textHeight = maxHeight2;
            }
            totalHeight += (distance + textHeight);
            queryPriceHeight.add(totalHeight);

            maxWidth1 = bounds.width() + maxWidth1;
            if (maxWidth1 > totalWidth) {
                totalWidth = maxWidth1;
            }

            // 成交價
            textPaint.getTextBounds("價:", 0, 2, bounds);
            textHeight = bounds.height();
            maxWidth1 = bounds.width();

            String priceCloseText = "--";
            queryPriceText.add(priceCloseText);

            // 計算最大寬與高
            textPaint.getTextBounds(priceCloseText, 0, priceCloseText.length(), bounds);
            int maxHeight3 = bounds.height();
            if (maxHeight3 > textHeight) {
                textHeight = maxHeight3;
            }

            totalHeight += (distance + textHeight);
            queryPriceHeight.add(totalHeight);

            maxWidth1 = bounds.width() + maxWidth1;
            if (maxWidth1 > totalWidth) {
                totalWidth = maxWidth1;
            }

            // 震幅
            textPaint.getTextBounds("漲:", 0, 2, bounds);
            textHeight = bounds.height();
            maxWidth1 = bounds.width();

            String rangeText = "--";
            queryPriceText.add(rangeText);

            textPaint.getTextBounds(rangeText, 0, rangeText.length(), bounds);
            maxHeight3 = bounds.height();
            if (maxHeight3 > textHeight) {
                textHeight = maxHeight3;
            }
            totalHeight += (distance + textHeight);
            queryPriceHeight.add(totalHeight);

            maxWidth1 = bounds.width() + maxWidth1;
            if (maxWidth1 > totalWidth) {
                totalWidth = maxWidth1;
            }

            // 量
            if (isShowVolume) {
                textPaint.getTextBounds("量:", 0, 2, bounds);
                textHeight = bounds.height();
                maxWidth1 = bounds.width();

                String volumeText = "--";
                queryPriceText.add(volumeText);

                textPaint.getTextBounds(volumeText, 0, volumeText.length(), bounds);
                maxHeight3 = bounds.height();
                if (maxHeight3 > textHeight) {
                    textHeight = maxHeight3;
                }
                totalHeight += (distance + textHeight);
                queryPriceHeight.add(totalHeight);

                maxWidth1 = bounds.width() + maxWidth1;
                if (maxWidth1 > totalWidth) {
                    totalWidth = maxWidth1;
                }
            }

            // pading
            totalHeight += distance;
        }

        // 關閉
        textPaint.getTextBounds("關閉", 0, 2, bounds);
        int closeHeight = bounds.height();
        int closeWidth = bounds.width() * 2;
        if (closeWidth <= totalWidth) {
            closeWidth = totalWidth;
        }

        totalHeight += closeHeight;
        totalHeight += (distance * 2);

        // With closeWidth 80 and distance 5, the box is 95 wide.
        totalWidth = closeWidth + (distance * 3);

        float left;
        // 查價線在右半部時,提示框顯示在左半部
        if (queryPriceLinePositionX > (vertexPrice.topRightX + vertexPrice.topLeftX) / 2) {
            left = vertexPrice.topLeftX + ((vertexPrice.topRightX - vertexPrice.topLeftX) / 4) - totalWidth / 2;
        } else {
            left = vertexPrice.topLeftX + ((vertexPrice.topRightX - vertexPrice.topLeftX) * 3 / 4) - totalWidth / 2;
        }

        // 固定顯示範圍
        float top = (vertexPrice.topLeftY + vertexPrice.bottomLeftY) / 2 - totalHeight / 2;

        // Black fill, a frame-coloured outline around the info rows without the close row, then a
        // white outline around the whole box.
        if(showPriceRect) {
            // 框格底色
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);

            canvas.drawRect(left, top, left + totalWidth, top + totalHeight, paint);

            // 用來畫白色框,要扣除關閉的部份
            paint.reset();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(frameColor);
            canvas.drawRect(left, top, left + totalWidth, top + totalHeight - closeHeight - distance * 2, paint);

            // 框格顏色
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(lineWidth);
            canvas.drawRect(left, top, left + totalWidth, top + totalHeight, paint);
        }

        // 查價線顯示
        textPaint.setTextSize(textSize);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // 顯示查價字元
        if(!queryPriceText.isEmpty() && showPriceRect) {

            // Walks queryPriceText and queryPriceHeight together in the order rows were added,
            // skipping the date and volume slots exactly as the measuring did.
            int i = 0;

            // 顯示日期
            if (SHOW_PRICE_LINE_DATE) {
                textPaint.setColor(Color.WHITE);
                textPaint.getTextBounds("日:", 0, 2, bounds);
                int width1 = bounds.width();
                canvas.drawText("日:", left + distance, top + queryPriceHeight.get(i), textPaint);

                canvas.drawText(queryPriceText.get(i), left + distance * 2 + width1, top + queryPriceHeight.get(i), textPaint);

                i++;
            }

            // 時間
            textPaint.setColor(Color.WHITE);
            textPaint.getTextBounds("時:", 0, 2, bounds);
            int width1 = bounds.width();
            canvas.drawText("時:", left + distance, top + queryPriceHeight.get(i), textPaint);

            int changeColor;
            int triangleMode = 0;

            textPaint.setColor(0xfff18427);
            canvas.drawText(queryPriceText.get(i), left + distance * 2 + width1, top + queryPriceHeight.get(i), textPaint);

            i++;

            // 價格
            textPaint.setColor(Color.WHITE);
            textPaint.getTextBounds("價:", 0, 2, bounds);
            width1 = bounds.width();
            canvas.drawText("價:", left + distance, top + queryPriceHeight.get(i), textPaint);

            // Price colour against the previous close: "--" white, lower green with marker 2,
            // higher red with marker 1, equal yellow.
            if (queryPriceText.get(i).equals("--")) {
                changeColor = Color.WHITE;
            } else if (Float.parseFloat(queryPriceText.get(i)) < Float.parseFloat(yCloseText)) {
                changeColor = Color.GREEN;
                triangleMode = 2;
            } else if (Float.parseFloat(queryPriceText.get(i)) > Float.parseFloat(yCloseText)) {
                changeColor = Color.RED;
                triangleMode = 1;
            } else {
                changeColor = Color.YELLOW;
            }

            textPaint.setColor(changeColor);
            canvas.drawText(queryPriceText.get(i), left + distance * 2 + width1, top + queryPriceHeight.get(i), textPaint);

            i++;

            // 震幅
            textPaint.setColor(Color.WHITE);
            textPaint.getTextBounds("漲:", 0, 2, bounds);
            width1 = bounds.width();
            int height1 = bounds.height();

            // The range row's marker uses the price colour: triangle mode 1 or 2 from
            // GraphUtility, or a circle when the price is equal or missing.
            paint.setColor(changeColor);
            paint.setStyle(Paint.Style.FILL);
            if (triangleMode == 1) {
                GraphUtility.drawTriangle(left + distance + width1 / 2, top + queryPriceHeight.get(i) - height1 / 3, height1 / 2, triangleMode, paint, canvas);
            } else if (triangleMode == 2) {
                GraphUtility.drawTriangle(left + distance + width1 / 2, top + queryPriceHeight.get(i) - height1 / 2, height1 / 2, triangleMode, paint, canvas);
            } else {
                canvas.drawCircle(left + distance + width1 / 2, top + queryPriceHeight.get(i) - height1 / 3, height1 / 2, paint);
            }

            textPaint.setColor(changeColor);
            canvas.drawText(queryPriceText.get(i), left + distance * 2 + width1, top + queryPriceHeight.get(i), textPaint);

            i++;

            // 量
            if (isShowVolume) {
                textPaint.setColor(Color.WHITE);
                textPaint.getTextBounds("量:", 0, 2, bounds);
                width1 = bounds.width();
                canvas.drawText("量:", left + distance, top + queryPriceHeight.get(i), textPaint);

                textPaint.setColor(Color.YELLOW);
                canvas.drawText(queryPriceText.get(i), left + distance * 2 + width1, top + queryPriceHeight.get(i), textPaint);
            }

            // The close label is centred at the bottom of the box.
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(0xff636363);

            canvas.drawText("關閉", left + totalWidth / 2, top + totalHeight - distance * 3 / 2, textPaint);

            // The whole box, not only the close label, becomes the tap-to-close area.
            boundsCloseButton.set(left, top, left + totalWidth, top + totalHeight);
        }
    }

    /**
     * Maps every point with the same baseline arithmetic as drawPriceLine and lets drawMinMax
     * label it; isMax and isMin decide which points get labels.
     */
    protected void drawPriceMinMax(Canvas canvas, float startX, float endX, float startY, float endY, int separateCount, ArrayList<? extends DiagramObject> data) {
        // 中心Y軸不變
        float midpoint = (startY + endY) / 2;
        float width = Math.abs(endX - startX);

        float unitHeight = Math.abs(endY - startY) / 2;
        if (data != null && !data.isEmpty()) {
            for (int index = 0; index < data.size(); index++) {
                DiagramObject analogObject = data.get(index);

                // 目前點的位置
                float eX = startX + ((float) analogObject.idx / separateCount) * width;
                // 還是以中心Y軸為主
                float eY = midpoint - (analogObject.percentPriceY * unitHeight);

                this.drawMinMax(canvas, midpoint, eX, eY, startY, endY, analogObject);
            }
        }
    }

    /**
     * 繪製最大與最小的值
     *
     * @param canvas
     * @param midpoint
     * @param eX
     * @param eY
     * @param startY
     * @param endY
     * @param obj
     */
    private void drawMinMax(Canvas canvas, float midpoint, float eX, float eY, float startY, float endY, final DiagramObject obj) {
        if (obj == null) {
            return;
        }

        textPaint.reset();
        textPaint.setTextSize(textSize);
        // 預設字的最大最小值顏色
        textPaint.setColor(priceFontColor);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.reset();
        paint.setStrokeWidth(lineWidth);

        // 收盤、最高、最低
        String yclText = null;
        String highText = null;
        String lowText = null;

        // 最高與最低為相同
        boolean maxMinSame = false;

        if (diagramDataListener != null) {
            Bundle data = diagramDataListener.getData(obj);

            // 取出最高與最低價格
            yclText = data.getString(IDiagramData.PRICE_CLOSE);
            highText = data.getString(IDiagramData.PRICE_HIGH);
            lowText = data.getString(IDiagramData.PRICE_LOW);

            // A value that is null or not numeric throws here and leaves maxMinSame false.
            try {
                // 最高、收盤、最低相同時
                if ((Float.parseFloat(yclText) == Float.parseFloat(highText))
                        && (Float.parseFloat(yclText) == Float.parseFloat(lowText))) {
                    // 最高最低會有相同時
                    if (!isMinMaxSame(obj)) {
                        maxMinSame = true;
                    }
                }
            } catch (Exception ignored) {
            }
        }

        if (maxMinSame) {
            if (isMax(obj)) {
                float minMaxHeight = 0;

                textPaint.setTextSize(textSize);
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setColor(Color.WHITE);

                // 上方
                if (eY < midpoint) {
                    if (eY - minMaxHeight < vertexPrice.topLeftY) {
                        if (highText != null) {
                            textPaint.getTextBounds(highText, 0, highText.length(), bounds);
                            minMaxHeight = bounds.height();

                            // Centred text is shifted inside the frame; with topLeftX 50, eX 55
                            // and text 20 wide, 55 − 10 < 50, so it is drawn centred at 60.
                            if (eX - bounds.width() / 2 < vertexPrice.topLeftX) {
                                canvas.drawText(highText, vertexPrice.topLeftX + bounds.width() / 2, vertexPrice.topLeftY + minMaxHeight, textPaint);
                            } else if (eX + bounds.width() / 2 > vertexPrice.topRightX) {
                                canvas.drawText(highText, vertexPrice.topRightX - bounds.width() / 2, vertexPrice.topLeftY + minMaxHeight, textPaint);
                            } else {
                                canvas.drawText(highText, eX, vertexPrice.topLeftY + minMaxHeight, textPaint);
                            }
                        }

                        if (lowText != null) {
                            textPaint.getTextBounds(highText, 0, lowText.length(), bounds);
                            if (eX - bounds.width() / 2 < vertexPrice.topLeftX) {
                                canvas.drawText(lowText, vertexPrice.topLeftX + bounds.width() / 2, vertexPrice.topLeftY + minMaxHeight + bounds.height(), textPaint);
                            } else if (eX + bounds.width() / 2 > vertexPrice.topRightX) {
                                canvas.drawText(lowText, vertexPrice.topRightX - bounds.width() / 2, vertexPrice.topLeftY + minMaxHeight + bounds.height(), textPaint);
                            } else {
                                canvas.drawText(lowText, eX, vertexPrice.topLeftY + minMaxHeight + bounds.height(), textPaint);
                            }
                        }
                    } else {
                        if (highText != null) {
                            textPaint.getTextBounds(highText, 0, highText.length(), bounds);

                            if (eX - bounds.width() / 2 < vertexPrice.topLeftX) {
                                canvas.drawText(highText, vertexPrice.topLeftX + bounds.width() / 2, eY, textPaint);
                            } else if (eX + bounds.width() / 2 > vertexPrice.topRightX) {
                                canvas.drawText(highText, vertexPrice.topRightX - bounds.width() / 2, eY, textPaint);
                            } else {
                                canvas.drawText(highText, eX, eY, textPaint);
                            }
                        }

                        if (lowText != null) {
                            textPaint.getTextBounds(highText, 0, lowText.length(), bounds);
                            if (eX - bounds.width() / 2 < vertexPrice.topLeftX) {
                                canvas.drawText(lowText, vertexPrice.topLeftX + bounds.width() / 2, eY + bounds.height(), textPaint);
                            } else if (eX + bounds.width() / 2 > vertexPrice.topRightX) {
                                canvas.drawText(lowText, vertexPrice.topRightX - bounds.width() / 2, eY + bounds.height(), textPaint);
                            } else {
                                canvas.drawText(lowText, eX, eY + bounds.height(), textPaint);
                            }
                        }
                    }
                }
                // 下方
                else if (eY > midpoint) {
                    // minMaxHeight is still 0 here too, so the test compares eY with the bottom
                    // edge.
                    if (eY + minMaxHeight < vertexPrice.bottomLeftY) {
                        if (lowText != null) {
                            textPaint.getTextBounds(highText, 0, lowText.length(), bounds);

                            minMaxHeight = bounds.height();
                            if (eX - bounds.width() / 2 < vertexPrice.topLeftX) {
                                canvas.drawText(lowText, vertexPrice.topLeftX + bounds.width() / 2, vertexPrice.bottomLeftY, textPaint);
                            } else if (eX + bounds.width() / 2 > vertexPrice.topRightX) {
                                canvas.drawText(lowText, vertexPrice.topRightX - bounds.width() / 2, vertexPrice.bottomLeftY, textPaint);
                            } else {
                                canvas.drawText(lowText, eX, vertexPrice.bottomLeftY, textPaint);
                            }
                        }

                        if (highText != null) {
                            textPaint.getTextBounds(highText, 0, highText.length(), bounds);
                            if (eX - bounds.width() / 2 < vertexPrice.topLeftX) {
                                canvas.drawText(highText, vertexPrice.topLeftX + bounds.width() / 2, vertexPrice.bottomLeftY + minMaxHeight, textPaint);
                            } else if (eX + bounds.width() / 2 > vertexPrice.topRightX) {
                                canvas.drawText(highText, vertexPrice.topRightX - bounds.width() / 2, vertexPrice.bottomLeftY + minMaxHeight, textPaint);
                            } else {
                                canvas.drawText(highText, eX, vertexPrice.bottomLeftY + minMaxHeight, textPaint);
                            }
                        }
                    }
                    // 畫在點的位置
                    else {
                        if (highText != null) {
                            textPaint.getTextBounds(highText, 0, highText.length(), bounds);

                            if (eX - bounds.width() / 2 < vertexPrice.topLeftX) {
                                canvas.drawText(highText, vertexPrice.topLeftX + bounds.width() / 2, eY, textPaint);
                            } else if (eX + bounds.width() / 2 > vertexPrice.topRightX) {
                                canvas.drawText(highText, vertexPrice.topRightX - bounds.width() / 2, eY, textPaint);
                            } else {
                                canvas.drawText(highText, eX, eY, textPaint);
                            }
                        }

                        if (lowText != null) {
                            textPaint.getTextBounds(highText, 0, lowText.length(), bounds);

                            if (eX - bounds.width() / 2 < vertexPrice.topLeftX) {
                                canvas.drawText(lowText, vertexPrice.topLeftX + bounds.width() / 2, eY + bounds.height(), textPaint);
                            } else if (eX + bounds.width() / 2 > vertexPrice.topRightX) {
                                canvas.drawText(lowText, vertexPrice.topRightX - bounds.width() / 2, eY + bounds.height(), textPaint);
                            } else {
                                canvas.drawText(lowText, eX, eY + bounds.height(), textPaint);
                            }
                        }
                    }
                }
            }
        } else {
            // Whisker mode: high and low are mapped from percentHighY and percentLowY with the
            // same baseline arithmetic.
            float unitHeight = Math.abs(endY - startY) / 2;

            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

            if (isMax(obj) && highText != null) {
                // 最高價的位置,以中心Y軸為主
                float unitRed = (startY + endY) / 2 - (obj.percentHighY * unitHeight);

                textPaint.getTextBounds(highText, 0, highText.length(), bounds);

                // A whisker is drawn only when close and high differ.
                if (yclText != null && Float.parseFloat(yclText) != Float.parseFloat(highText)) {
                    // 最高價在中心點之上
                    if (unitRed < midpoint) {
                        // 收盤在中心點之下
                        if (eY > midpoint) {
                            paint.setColor(isSingleColor || isSingleGradient ? singleColor : Color.GREEN);
                            canvas.drawLine(eX, eY, eX, midpoint, paint);

                            paint.setColor(isSingleColor || isSingleGradient ? singleColor : Color.RED);
                            canvas.drawLine(eX, midpoint, eX, unitRed, paint);
                        }
                        else {
                            paint.setColor(isSingleColor || isSingleGradient ? singleColor : Color.RED);
                            canvas.drawLine(eX, eY, eX, unitRed, paint);
                        }
                    } else if (unitRed > midpoint) {
                        paint.setColor(isSingleColor || isSingleGradient ? singleColor : Color.GREEN);
                        canvas.drawLine(eX, eY, eX, unitRed, paint);
                    }

                    // 超出上框時畫在框頂
                    if (unitRed < midpoint && unitRed - bounds.height() < vertexPrice.topLeftY) {
                        if (eX - bounds.width() / 2 < vertexPrice.topLeftX) {
                            canvas.drawText(highText, vertexPrice.topLeftX + bounds.width() / 2, vertexPrice.topLeftY + bounds.height(), textPaint);
                        } else if (eX + bounds.width() / 2 > vertexPrice.topRightX) {
                            canvas.drawText(highText, vertexPrice.topRightX - bounds.width() / 2, vertexPrice.topLeftY + bounds.height(), textPaint);
                        } else {
                            canvas.drawText(highText, eX, vertexPrice.topLeftY + bounds.height(), textPaint);
                        }
                    } else if (eX - bounds.width() / 2 < vertexPrice.topLeftX) {
                        canvas.drawText(highText, vertexPrice.topLeftX + bounds.width() / 2, unitRed, textPaint);
                    } else if (eX + bounds.width() / 2 > vertexPrice.topRightX) {
                        canvas.drawText(highText, vertexPrice.topRightX - bounds.width() / 2, unitRed, textPaint);
                    } else {
                        canvas.drawText(highText, eX, unitRed, textPaint);
                    }
                }
                // 最高與收平
                else if (eX - bounds.width() / 2 < vertexPrice.topLeftX) {
                    canvas.drawText(highText, vertexPrice.topLeftX + bounds.width() / 2, unitRed, textPaint);
                } else if (eX + bounds.width() / 2 > vertexPrice.topRightX) {
                    canvas.drawText(highText, vertexPrice.topRightX - bounds.width() / 2, unitRed, textPaint);
                } else {
                    canvas.drawText(highText, eX, unitRed, textPaint);
                }
            }

            if (isMin(obj) && lowText != null) {
                // 最低價的位置,以中心Y軸為主
                float unitGreen = (startY + endY) / 2 - unitHeight * obj.percentLowY;

                textPaint.getTextBounds(lowText, 0, lowText.length(), bounds);

                if (yclText != null && Float.parseFloat(yclText) != Float.parseFloat(lowText)) {
                    // 最低價在中心點之下
                    if (unitGreen > midpoint) {
                        // 收盤在中心點之上
                        if (eY < midpoint) {
                            paint.setColor(isSingleColor || isSingleGradient ? singleColor : Color.RED);
                            canvas.drawLine(eX, eY, eX, midpoint, paint);

                            paint.setColor(isSingleColor || isSingleGradient ? singleColor : Color.GREEN);
                            canvas.drawLine(eX, midpoint, eX, unitGreen, paint);
                        }
                        else {
                            paint.setColor(isSingleColor || isSingleGradient ? singleColor : Color.GREEN);
                            canvas.drawLine(eX, eY, eX, unitGreen, paint);
                        }
                    } else if (unitGreen < midpoint) {
                        paint.setColor(isSingleColor || isSingleGradient ? singleColor : Color.RED);
                        canvas.drawLine(eX, eY, eX, unitGreen, paint);
                    }

                    // 超出下框時畫在框底
                    if (unitGreen > midpoint && unitGreen + bounds.height() > vertexPrice.bottomLeftY) {
                        if (eX - bounds.width() / 2 < vertexPrice.topLeftX) {
                            canvas.drawText(lowText, vertexPrice.topLeftX + bounds.width() / 2, vertexPrice.bottomLeftY, textPaint);
                        } else if (eX + bounds.width() / 2 > vertexPrice.topRightX) {
                            canvas.drawText(lowText, vertexPrice.topRightX - bounds.width() / 2, vertexPrice.bottomLeftY, textPaint);
                        } else {
                            canvas.drawText(lowText, eX, vertexPrice.bottomLeftY, textPaint);
                        }
                    } else if (eX - bounds.width() / 2 < vertexPrice.topLeftX) {
                        canvas.drawText(lowText, vertexPrice.topLeftX + bounds.width() / 2, unitGreen + bounds.height(), textPaint);
                    } else if (eX + bounds.width() / 2 > vertexPrice.topRightX) {
                        canvas.drawText(lowText, vertexPrice.topRightX - bounds.width() / 2, unitGreen + bounds.height(), textPaint);
                    } else {
                        canvas.drawText(lowText, eX, unitGreen + bounds.height(), textPaint);
                    }
                }
                // 最低與收平
                else if (eX - bounds.width() / 2 < vertexPrice.topLeftX) {
                    canvas.drawText(lowText, vertexPrice.topLeftX + bounds.width() / 2, unitGreen + bounds.height(), textPaint);
                } else if (eX + bounds.width() / 2 > vertexPrice.topRightX) {
                    canvas.drawText(lowText, vertexPrice.topRightX - bounds.width() / 2, unitGreen + bounds.height(), textPaint);
                } else {
                    canvas.drawText(lowText, eX, unitGreen + bounds.height(), textPaint);
                }
            }
        }
    }

    /**
     * 計算兩個時間的距離時間
     *
     * @param startTime
     *            開始時間
     * @param endTime
     *            結束時間
     * @return 相差的分鐘數
     */
    protected int getTotalDiff5Minute(int startTime, int endTime) {
        int hour = endTime / 100 - startTime / 100;
        int minute = endTime % 100 - startTime % 100;
        if (minute < 0) {
            hour = hour - 1;
            minute = 60 + minute;
        }
        int totalMinute = hour * 60 + minute;

        return totalMinute;
    }

    /**
     * Stores the fill colour for the chart areas without calling the View method, so the view's
     * own background stays unchanged and no redraw is requested.
     */
    @Override
    public void setBackgroundColor(int bg)
    {
        bgColor = bg;
    }

    /**
     * Colour of the frame outlines and of the tooltip's inner outline.
     */
    public void setBackgroundLineColor(int lineColor){
        frameColor = lineColor;
    }


    /**
     * A one-value overload separate from View's four-side setPadding; it only changes the date tag
     * margin.
     */
    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setDistancePrice(int distancePrice) {
        this.distancePrice = distancePrice;
    }

    public void setTimeDistance(int timeDistance) {
        this.timeDistance = timeDistance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setVolumnColor(int volumnColor) {
        this.volumnColor = volumnColor;
    }

    public void setXAxisFontColor(int XAxisFontColor) {
        this.XAxisFontColor = XAxisFontColor;
    }

    /**
     * Empty hooks for subclasses; isEmpty is true when called from drawEmpty, which has no line
     * data.
     */
    protected void drawPriceHorizontalLine(Canvas canvas, boolean isEmpty) {
    }

    protected void drawVolumeHorizontalLine(Canvas canvas, boolean isEmpty) {
    }

    protected void drawPriceVerticalLine(Canvas canvas) {
    }

    protected void drawVolumeVerticalLine(Canvas canvas) {
    }

    protected void drawTimeLine(Canvas canvas) {
    }
}
