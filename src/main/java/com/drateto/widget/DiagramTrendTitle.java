/*
 * Draws a row of tappable trend bars, one per time frequency, each showing a frequency name and a
 * trend label coloured by the value in SmallTrendData.intervalValue, and reports which frequency
 * the user picks. Two display modes each pick seven frequency indices through defaultIndex. The
 * chosen mode and frequency are read from SharePreferenceManager when the view is built and
 * written back on every change. A single tap moves the selection and notifies
 * TrendFrequencyInterface. Tapping the already-selected last slot opens a ListPopupWindow whose
 * adapter switches modes. onDraw sizes the bars from the view width and then calls drawBar and
 * drawText, which lay out slots with the same step.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drateto.finance.sqlite.util.SharePreferenceManager;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.SharePreferenceKey;
import com.drateto.variable.object.SmallTrendData;
import com.drateto.variable.utility.UICalculator;

public class DiagramTrendTitle extends View
{
    private final String TAG = "DiagramTrendTitle";
    private Paint paint;
    private Paint selectedPaint;
    
    /**
     * The five trend colours line up with intervalValue codes 0 to 4 in drawBar: 0 uses
     * ColorShort, 1 ColorSmallShort, 2 ColorNutral, 3 ColorSmallLong and 4 ColorLong; any other
     * code uses ColorNoData.
     */
    private final int ColorLong          = 0xffAF0000;
    private final int ColorSmallLong     = 0xff570000;
    
    private final int ColorNutral        = 0xff272C2F;
    
    private final int ColorSmallShort    = 0xff003B00;
    private final int ColorShort         = 0xff005000;
    private final int ColorNoData        = 0xff111416;
    
    private final int ColorTitle         = 0xffA3AEB2;
    private final int ColorTitleSelected = 0xFFFFFFFF;
    private final int ColorTrend         = 0xFFE1E1E1;
    private final int ColorTrendNoDataText   = 0xFFF2F2F2;

    
    
    private final int ColorBackground    = 0xff000000;
    private final int ColorSelected      = 0xff0C8BCF;


    /**
     * Both text sizes are overwritten in onDraw from the bar width and view height, so these
     * starting values only matter before the first draw.
     */
    private float textSizeTitle = 7;
    private float textSizeTrend = 8;
    
    private SmallTrendData smallTrendData;
    private STKItem        stk;
    
    private int defaultBarCount = 7;
    /**
     * Fallback slot captions drawn only when there is no data, one row per showMode, with seven
     * entries each to match defaultBarCount.
     */
    private String[][] defaultTitle = {{"1分", "3分", "5分", "15分", "30分", "60分", "日"},{"5分", "15分", "30分", "60分", "日", "周", "月"}};

    /**
     * Maps a slot position to a frequency index into intervalValue and intervalName for each
     * showMode. Row 0 covers indices 0 to 6 and row 1 covers 2 to 8, so the two modes share
     * indices 2 to 6.
     */
    private int defaultIndex[][] = { { 0, 1, 2, 3, 4, 5, 6 }, { 2, 3, 4, 5, 6, 7, 8 } };
    
    private int showMode=0;
    private Paint textTitlePaint;
    private Paint textTrendPaint;
    private int barWidth;
    private GestureDetector mGesture;
    /**
     * Holds a frequency index, meaning a value taken from a defaultIndex row, not a slot position;
     * the tap handler and drawing code compare it with those values.
     */
    int selectFrequency;
    private ListPopupWindow mlistpopupwindow;
    private int width;
    private int height;
    int defalutshowMode = 0;
    /**
     * True while the mode popup is open; drawTextCentredIcon uses it to choose the up or down
     * arrow, and the dismiss listener clears it.
     */
    boolean showModePopFlag = false;

    SharePreferenceManager sharePreferenceManager;
    TrendFrequencyInterface trendFrequencyInterface;
    /**
     * Gap in pixels on each side of a bar; init replaces this value with a screen-scaled one.
     */
    private int padding = 2;
    private boolean notSupport = false;
    int defalutSelectPos = 6;
    /**
     * Reused by each drawBar call to hold the inner trend rectangle of the bar most recently
     * drawn.
     */
    RectF trendRect;
    /**
     * Shared scratch rectangle for text measuring, so that drawing text does not allocate a Rect
     * on every call.
     */
    private final Rect textBounds = new Rect();
    
    private OnDoubleClick onDoubleClick;
    public static boolean DEBUG = false;
    
    /**
     * Callback fired on a double tap anywhere in the view.
     */
    public interface OnDoubleClick {
        public void onClick();
    }

    /**
     * Callback that receives the new frequency index whenever the selection or mode changes.
     */
    public interface TrendFrequencyInterface
    {
        /**
         * 通知頻率改變了
         * 
         * @param frequency
         */
        public void onFrequencyChange(int frequency);
    }

    public DiagramTrendTitle(Context context)
    {
        super(context);
        init();
    }

    public DiagramTrendTitle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public DiagramTrendTitle(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();

    }

    /**
     * Builds the paints, loads the saved mode and frequency, wires the gesture detector, and
     * configures the mode popup. All three constructors call this method.
     */
    private void init()
    {
        paint = new Paint();

        selectedPaint = new Paint();
        selectedPaint.setColor(ColorSelected);
            

        textTitlePaint = new Paint();
        textTrendPaint = new Paint();
        textTitlePaint.setTextSize(textSizeTitle);
        textTrendPaint.setTextSize(textSizeTrend);

        // 設定padding 的寬度
        padding = UICalculator.getRatioWidth(getContext(), 2);

        // 取得日月線型態
        sharePreferenceManager = new SharePreferenceManager(getContext());
        // The preferences must be loaded before the getInt calls below. Otherwise the defaults,
        // mode 0 and frequency 6, come back even when values were saved.
        sharePreferenceManager.loadPreference();
        showMode = sharePreferenceManager.getInt(SharePreferenceKey.NEW_TREND_SHOWMODE, defalutshowMode);
        selectFrequency = sharePreferenceManager.getInt(SharePreferenceKey.NEW_TREND_FREQUENCY, defalutSelectPos);
        if (trendFrequencyInterface != null)
            trendFrequencyInterface.onFrequencyChange(defaultIndex[showMode][selectFrequency]);

        // Taps are routed through a GestureDetector so that single taps, which change the
        // frequency, are told apart from double taps, which fire OnDoubleClick.
        mGesture = new GestureDetector(getContext(), new CustomGesture());
        // Returning true consumes every event, including ACTION_DOWN. The detector needs the
        // complete down/up sequence to recognise taps.
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                mGesture.onTouchEvent(event);
                return true;
            }
        });
        // Popup used to switch showMode. It is anchored to this view and is modal, so it takes
        // touch input until an item is picked or it is dismissed.
        mlistpopupwindow = new ListPopupWindow(getContext());
        mlistpopupwindow.setWidth((int) UICalculator.getWidth(getContext()) * 6 / 10);
        mlistpopupwindow.setModal(true);
        mlistpopupwindow.setAnchorView(this);
        // Width is 60% of the screen width and the offset is 40% minus 10px, so on a 1080px screen
        // the popup is 648px wide and starts 422px from the anchor's left edge.
        mlistpopupwindow.setHorizontalOffset((int) UICalculator.getWidth(getContext()) * 4 / 10 - 10);

        mlistpopupwindow.setAdapter(new popupItemAdapter());

        // Whether the popup closes from an item click or an outside touch, the flag is cleared and
        // the view is redrawn so the arrow icon flips back to pointing down.
        mlistpopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss()
            {
                // 設定icon
                showModePopFlag = false;
                invalidate();

            }
        });

    }

    // 設定資料
    public void setSmallTrendData(SmallTrendData data)
    {
        // A null argument clears the data and returns without invalidating, so the old drawing
        // stays until something else triggers a redraw.
        this.smallTrendData = data;
        if (this.smallTrendData == null)
            return;
        // 避免用預設的頻率 與 真的有的頻率集合不一樣
        // 會出現 selectFrequency但是smallTrendData.intervalValue不存換的問題
        // 造成 Index out of
        if (smallTrendData != null && smallTrendData.intervalValue != null)
        {
            // selectFrequency may come from preferences or a different mode and can exceed the
            // data received. Only intervalValue's length is checked here, and the fallback is
            // the first slot of the current mode.
            if (selectFrequency >= smallTrendData.intervalValue.length)
            {
                // For example, in showMode 1 with selectFrequency 8 and only seven values
                // received, the selection falls back to index 2.
                selectFrequency = defaultIndex[showMode][0];
                if (trendFrequencyInterface != null)
                    trendFrequencyInterface.onFrequencyChange(selectFrequency);
            }
        }

        try
        {
            invalidate();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void setItem(STKItem item)
    {
        this.stk = item;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The shared paint is reset on every frame because drawBar and drawBackground leave
        // colours and styles on it.
        paint.reset();
        width = getWidth();
        height = getHeight();

        drawBackground(canvas);

        if (notSupport)
            drawNotSupport(canvas);
        else if((smallTrendData==null) || (smallTrendData.intervalValue == null) || (this.smallTrendData.intervalName == null))
        {
        	// Seven bars share the width after padding is subtracted on both sides of each bar and
        	// twice at the outer edges. For a 700px width and padding 2, the bar width is (700 −
        	// 32) / 7 = 95 after integer division.
        	barWidth = (width - ((defaultBarCount*padding*2)+(padding*2)))/defaultBarCount;
	        // Text sizes scale with the smaller of the bar width and the view height. With a 95px
	        // bar and a 100px height, the title size is min(23.75, 20) = 20 and the trend size is
	        // min(33.25, 18) = 18.
	        textSizeTitle = Math.min(barWidth*0.25f, height*0.2f);
	        textSizeTrend = Math.min(barWidth*0.35f, height*0.18f);
	        
            drawBar(canvas, null);
            drawText(canvas, null);
        }
        else
        {
            // Same formula as the no-data case, but the bar count comes from the current
            // defaultIndex row, which also holds seven entries.
            barWidth = (width - ((defaultIndex[showMode].length*padding*2)+(padding*2)))/defaultIndex[showMode].length;
            
	        textSizeTitle = Math.min(barWidth*0.25f, height*0.2f);
	        textSizeTrend = Math.min(barWidth*0.35f, height*0.18f);
	        
            drawBar(canvas, smallTrendData);
            drawText(canvas, smallTrendData);
        }
    }

    private void drawEmpty(Canvas canvas)
    {
        // 沒資料
    }

    private void drawNotSupport(Canvas canvas)
    {
    }

    // 畫背景底
    private void drawBackground(Canvas canvas)
    {
        paint.reset();

        paint.setColor(ColorBackground);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, width, height, paint);
    }

    // 畫長條
    private void drawBar(Canvas canvas, SmallTrendData data)
    {
        // The bar spans the middle two thirds of the height. The trend box starts 42% of the way
        // down, leaving the upper part for the title. With a height of 120 the bar runs from 20 to
        // 100 and the trend box starts at 20 + (int) 33.6 = 53.
        int bar_top = height * 1 / 6;
        int bar_bottom = height * 5 / 6;

        int trend_top = bar_top + (int) ((bar_bottom - bar_top) * 0.42);
        int trend_bottom = bar_bottom - padding;

        // 看你要空格切一下trend 與 title
        int startPoint = padding * 2;
        paint.reset();
        // 切割顏色
        if (data == null || data.intervalValue == null)
        {
            paint.setColor(ColorNoData);
            // Draws seven placeholder boxes, and outlines the slot whose defaultIndex value equals
            // selectFrequency using the selection colour.
            for (int i = 0; i < defaultBarCount; i++)
            {
                // With no data, selectFrequency is compared through defaultIndex for the slot
                // position i.
                if (selectFrequency == defaultIndex[showMode][i])
                    canvas.drawRoundRect(new RectF(startPoint, bar_top, barWidth + startPoint, bar_bottom), 8, 8, selectedPaint);
                // The inner box is inset by padding on each side, so the selection rectangle drawn
                // first shows as a border around it.
                trendRect = new RectF(startPoint + padding, trend_top, barWidth + startPoint - padding, trend_bottom);
                canvas.drawRoundRect(trendRect, 8, 8, paint);
                // Each slot advances by the bar width plus twice the padding. drawText uses the
                // same step, so labels line up with the bars.
                startPoint = startPoint + barWidth + padding * 2;
            }
            return;
        }

        // Iterates over frequency indices rather than positions; each index is used both to test
        // selection and to read intervalValue.
        for (int show_i : defaultIndex[showMode])
        {
            if (selectFrequency == show_i)
                canvas.drawRoundRect(new RectF(startPoint, bar_top, barWidth + startPoint, bar_bottom), 8, 8, selectedPaint);

            // Because each defaultIndex row is ascending, indices past the end of intervalValue
            // are always the trailing ones. Those slots are skipped without advancing startPoint.
            if (data.intervalValue.length > show_i)
            {
                // The colour is chosen from the intervalValue code for this index, using the
                // mapping next to the colour constants.
                int i = show_i;

                // 設定顏色
                if (data.intervalValue[i] == 0)
                    paint.setColor(ColorShort);
                else if (data.intervalValue[i] == 1)
                    paint.setColor(ColorSmallShort);
                else if (data.intervalValue[i] == 2)
                    paint.setColor(ColorNutral);
                else if (data.intervalValue[i] == 3)
                    paint.setColor(ColorSmallLong);
                else if (data.intervalValue[i] == 4)
                    paint.setColor(ColorLong);
                else
                    paint.setColor(ColorNoData);

                // 設定大小
                trendRect = new RectF(startPoint + padding, trend_top, barWidth + startPoint - padding, trend_bottom);
                canvas.drawRoundRect(trendRect, 8, 8, paint);
                // 向右岐
                startPoint = startPoint + barWidth + padding * 2;
            }

        }

    }

    // 畫文字
    private void drawText(Canvas canvas, SmallTrendData data)
    {
        int bar_top = height * 1 / 6;
        int bar_bottom = height * 5 / 6;

        int trend_top = bar_top + (int) ((bar_bottom - bar_top) * 0.42);
        int trend_bottom = bar_bottom - padding;

        // 看你要空格切一下trend 與 title
        int startPoint = padding * 2;

        // Both text paints are reset and rebuilt on every draw, because the loops below change
        // their colours per slot.
        textTitlePaint.reset();
        textTitlePaint.setTextSize(textSizeTitle);
        textTitlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textTitlePaint.setAntiAlias(true);
        textTitlePaint.setColor(ColorTitle);

        textTrendPaint.reset();
        textTrendPaint.setTextSize(textSizeTrend);
        textTrendPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textTrendPaint.setAntiAlias(true);
        textTrendPaint.setColor(ColorTrend);

        // Without names or values, seven slots show defaultTitle captions and a "-" trend label.
        // Only the selected slot's title uses ColorTitleSelected.
        if (data == null || data.intervalName == null || data.intervalValue == null)
        {
            paint.setColor(ColorNutral);
            textTrendPaint.setColor(ColorTrendNoDataText);
            for (int i = 0; i < defaultBarCount; i++)
            {
                if (defaultIndex[showMode][i] == selectFrequency)
                {
                    textTitlePaint.setColor(ColorTitleSelected);
                    // The title is centred between the bar top and the trend box top; the trend
                    // text is centred inside the trend box.
                    drawTextCentred(canvas, textTitlePaint, defaultTitle[showMode][i], barWidth / 2 + startPoint, (bar_top + trend_top) / 2);
                    drawTextCentred(canvas, textTrendPaint, "-", barWidth / 2 + startPoint, (trend_top + trend_bottom) / 2);
                }
                else
                {
                    textTitlePaint.setColor(ColorTrendNoDataText);
                    drawTextCentred(canvas, textTitlePaint, defaultTitle[showMode][i], barWidth / 2 + startPoint, (bar_top + trend_top) / 2);
                    drawTextCentred(canvas, textTrendPaint, "-", barWidth / 2 + startPoint, (trend_top + trend_bottom) / 2);
                }
                startPoint = startPoint + barWidth + padding * 2;
            }
            return;
        }

        for (int show_i : defaultIndex[showMode])
        {
            // A slot is drawn only when both arrays have an entry for the index. Skipped slots
            // leave no gap between the drawn ones.
            if (data.intervalName.length > show_i && data.intervalValue.length > show_i)
            {
                int i = show_i;
                if (selectFrequency == i)
                {
                    textTitlePaint.setColor(ColorTitleSelected);
                    drawTextCentred(canvas, textTitlePaint, data.intervalName[i], barWidth / 2 + startPoint, (bar_top + trend_top) / 2);
                    // Only the last slot of the current mode gets the arrow icon, since tapping
                    // that slot while it is selected opens the mode popup.
                    if (i == defaultIndex[showMode][defaultIndex[showMode].length - 1])
                    {
                        drawTextCentredIcon(canvas, textTitlePaint, data.intervalName[i], barWidth / 2 + startPoint, (bar_top + trend_top) / 2);
                    }
                }
                else
                {
                    textTitlePaint.setColor(ColorTitle);
                    drawTextCentred(canvas, textTitlePaint, data.intervalName[i], barWidth / 2 + startPoint, (bar_top + trend_top) / 2);
                    if (i == defaultIndex[showMode][defaultIndex[showMode].length - 1])
                    {
                        drawTextCentredIcon(canvas, textTitlePaint, data.intervalName[i], barWidth / 2 + startPoint, (bar_top + trend_top) / 2);
                    }
                }

                textTrendPaint.setColor(ColorTrend);
                String trendLabel;
                // Codes 0 to 4 map to the labels 空, 小空, 中性, 小多 and 多. Any other code shows "-" in
                // the no-data text colour.
                if (data.intervalValue[i] == 0)
                    trendLabel = "空";
                else if (data.intervalValue[i] == 1)
                    trendLabel = "小空";
                else if (data.intervalValue[i] == 2)
                    trendLabel = "中性";
                else if (data.intervalValue[i] == 3)
                    trendLabel = "小多";
                else if (data.intervalValue[i] == 4)
                    trendLabel = "多";
                else
                {
                    trendLabel = "-";
                    textTrendPaint.setColor(ColorTrendNoDataText);
                }
                drawTextCentred(canvas, textTrendPaint, trendLabel, barWidth / 2 + startPoint, (trend_top + trend_bottom) / 2);
                // 向右岐
                startPoint = startPoint + barWidth + padding * 2;
            }
        }
    }

    // action是在Texts的position畫text，Paint來控制text的屬性，Rect bounds來得到text的底線盒子
    public void drawTextCentred(Canvas canvas, Paint paint, String text, float x, float y)
    {
        // Subtracting the bounds' exact centre puts the middle of the measured glyph box at (x,
        // y). exactCenterY is negative for text above the baseline, so the baseline moves down.
        paint.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawText(text, x - textBounds.exactCenterX(), y - textBounds.exactCenterY(), paint);
    }

    // action是在Texts的position畫text，Paint來控制text的屬性，Rect bounds來得到text的底線盒子
    public void drawTextCentredIcon(Canvas canvas, Paint paint, String text, float x, float y)
    {
        // Measures the same text again so the icon can sit just right of it. The paint must still
        // have the size used when the text was drawn.
        paint.getTextBounds(text, 0, text.length(), textBounds);

        Drawable trendIcon;

        // The up arrow is shown while the popup is open, and the down arrow otherwise.
        if (showModePopFlag)
            trendIcon = getResources().getDrawable(R.drawable.bk_icon_arrow_up_hollow_12_n);
        else
            trendIcon = getResources().getDrawable(R.drawable.bk_icon_arrow_down_hollow_12_n);

        // The icon is a square 1/32 of the view width, for example 20px on a 640px view,
        // vertically centred on y.
        int size = width / 32;
        if (trendIcon != null)
        {
            // The left edge sits at the text's right side, x plus half the text width, plus a
            // screen-scaled gap of 2.
            int left = (int) (x + textBounds.exactCenterX() + UICalculator.getRatioWidth(getContext(), 2));
            int top = (int) (y - (size / 2));
            int right = (int) (x + textBounds.exactCenterX() + size + UICalculator.getRatioWidth(getContext(), 2));
            int bottom = (int) (y + (size / 2));
            trendIcon.setBounds(left, top, right, bottom);
            trendIcon.draw(canvas);
        }
    }

    private class CustomGesture extends GestureDetector.SimpleOnGestureListener
    {

        @Override
        public boolean onDoubleTap(MotionEvent e) //雙擊事件
        {
            // Double taps are forwarded only when a listener is set; they never change the
            // selection.
            if (onDoubleClick != null)
                onDoubleClick.onClick();

            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            int x = (int) e.getX();
            // Maps the tap to a slot by its share of the view width. With a 700px width and x =
            // 350, pos = (int) 3.5 = 3, which selects frequency 3 in mode 0 or 5 in mode 1.
            int pos = (int) ((((float) x / (float) width) * defaultIndex[showMode].length));

            // A second tap on the last slot, when it is already selected, opens the mode popup
            // instead of reselecting it; this return skips the persist and notify steps.
            if (selectFrequency == defaultIndex[showMode][pos] && selectFrequency == defaultIndex[showMode][defaultIndex[showMode].length - 1])
            {
                showModePopFlag = true;
                mlistpopupwindow.show();
                invalidate();
                return true;
            }

            selectFrequency = defaultIndex[showMode][pos];

            invalidate();
            // The manager is created in init, but this check rebuilds and loads it if the field is
            // ever null.
            if (sharePreferenceManager == null)
            {
                sharePreferenceManager = new SharePreferenceManager(getContext());
                sharePreferenceManager.loadPreference();
            }
            sharePreferenceManager.putInt(SharePreferenceKey.NEW_TREND_FREQUENCY, selectFrequency);
            if (trendFrequencyInterface != null)
                trendFrequencyInterface.onFrequencyChange(selectFrequency);
            return true;
        }
        

    }

    /**
     * Adapter with one row per showMode. Row positions match showMode values, and clicking a row
     * switches to that mode.
     */
    private class popupItemAdapter extends BaseAdapter
    {

        /**
         * Row captions; entry 0 matches defaultTitle row 0 and entry 1 matches row 1.
         */
        String[] wording = { "1、3、5、15、30、60、日", "5、15、30、60、日、週、月" };

        @Override
        public int getCount()
        {
            return wording.length;
        }

        @Override
        public Object getItem(int position)
        {
            return wording[position];
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // New rows are created only when there is no view to reuse; text and colours are set
            // below on every call, so reused views are refreshed.
            if (convertView == null)
            {
                convertView = new TextView(getContext());
                final AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UICalculator.getRatioWidthInt(getContext(), 44));
                convertView.setLayoutParams(param);

                ((TextView) convertView).setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(getContext(), 15));
                ((TextView) convertView).setGravity(Gravity.CENTER);

            }

            UICalculator.setAutoText(((TextView) convertView), wording[position], (int) UICalculator.getWidth(getContext()) / 2, UICalculator.getRatioWidth(getContext(), 15));
            // The row for the active mode is highlighted, matching the selection colour used for
            // the bars.
            if (position == showMode)
            {
                convertView.setBackgroundColor(0xFF0C8BCE);
                ((TextView) convertView).setTextColor(0xFFF2F2F2);
            }
            else
            {
                convertView.setBackgroundColor(0xFF2D3236);
                ((TextView) convertView).setTextColor(0xffA3AEB2);
            }

            // The listener is set on every call, so a reused view captures the current position
            // rather than the one it was first built for.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v)
                {

                    if (showMode != position)
                    {
                        showMode = position;
                        // A mode switch selects the last slot of the new mode, so the arrow slot
                        // stays selected and the popup can be reopened with one more tap.
                        selectFrequency = defaultIndex[showMode][defaultIndex[showMode].length - 1];
                        if (sharePreferenceManager == null)
                        {
                            sharePreferenceManager = new SharePreferenceManager(getContext());
                            sharePreferenceManager.loadPreference();
                        }
                        sharePreferenceManager.putInt(SharePreferenceKey.NEW_TREND_FREQUENCY, selectFrequency);
                        sharePreferenceManager.putInt(SharePreferenceKey.NEW_TREND_SHOWMODE, showMode);

                        if (trendFrequencyInterface != null)
                            trendFrequencyInterface.onFrequencyChange(selectFrequency);

                        // Dismissing triggers the dismiss listener, which clears showModePopFlag
                        // and redraws.
                        mlistpopupwindow.dismiss();
                    }
                    else
                    {
                        mlistpopupwindow.dismiss();
                    }
                }
            });

            return convertView;
        }

    }

    public int getFrequency()
    {
        // Returns a frequency index, the same value passed to onFrequencyChange, not a slot
        // position.
        return selectFrequency;
    }

    /**
     * The listener is not yet set while the constructor runs, so changes made there are not
     * reported to it.
     */
    public void setTrendFrequencyInterface(TrendFrequencyInterface i)
    {
        trendFrequencyInterface = i;
    }

    public void setOnDoubleClick(OnDoubleClick interface1)
    {
        onDoubleClick = interface1;
    }

}
