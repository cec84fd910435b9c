/*
 * Draws a row of seven rounded bars, one per trend frequency, each colored and labeled from a 0–4
 * value in SmallTrendData, with the chosen frequency highlighted. Two show modes map the seven
 * slots to different data indices through defaultIndex. The mode and the selected data index are
 * loaded from SharePreferenceManager at construction and written back when the user changes them.
 * A confirmed single tap selects a slot and reports its data index through
 * TrendFrequencyInterface. Tapping the already selected last slot opens a ListPopupWindow that
 * switches the mode. onDraw sizes the bars, then drawBar and drawText walk the slots with
 * identical left-edge steps so labels stay over their bars.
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

public class TVStockItemView extends View{

    private final String TAG = TVStockItemView.class.getSimpleName();
    public static boolean DEBUG = false;

    /**
     * Bar fill colors for the trend scale: intervalValue 4 maps to ColorLong, 3 to ColorSmallLong,
     * 2 to ColorNutral, 1 to ColorSmallShort and 0 to ColorShort; ColorNoData covers anything else
     * or a missing index.
     */
    private final int ColorLong = 0xffaf0000;
    private final int ColorSmallLong = 0xff570000;
    private final int ColorNutral = 0xff272c2f;
    private final int ColorSmallShort = 0xff003b00;
    private final int ColorShort = 0xff005000;
    private final int ColorNoData = 0xff111416;
    private final int ColorTitle = 0xffa3aeb2;
    private final int ColorTitleSelected = 0xffffffff;
    private final int ColorTrend = 0xffe1e1e1;
    private final int ColorTrendNoDataText = 0xfff2f2f2;
    private final int ColorBackground = 0xff000000;
    private final int ColorSelected = 0xff0c8bcf;

    private float textSizeTitle = 7;
    private float textSizeTrend = 8;
    private Paint paint, selectedPaint, textTitlePaint, textTrendPaint;
    private GestureDetector mGesture;
    private int defaultBarCount = 7;    //預設1 3 5 15 30 60 日
    private String[][] defaultTitle = {{"1分", "3分", "5分", "15分", "30分", "60分", "日"}, {"5分", "15分", "30分", "60分", "日", "周", "月"}};
    /**
     * Slot-to-data lookup per show mode: slot i of mode m reads intervalValue and intervalName at
     * defaultIndex[m][i], so mode 0 shows indices 0–6 and mode 1 shows 2–8. Both rows hold seven
     * entries, matching defaultBarCount and the defaultTitle rows used when there is no data.
     */
    private int[][] defaultIndex = {{0, 1, 2, 3, 4, 5, 6}, {2, 3, 4, 5, 6, 7, 8}};
    /**
     * Row index into defaultIndex and defaultTitle, and also the position of the highlighted popup
     * row.
     */
    private int showMode = 0;
    int defalutshowMode = 0;
    /**
     * True while the mode popup is showing; drawTextCentredIcon reads it to pick the up or down
     * arrow, and the popup's dismiss listener clears it.
     */
    boolean showModePopFlag = false;
    private Rect textBounds;
    private STKItem stk = null;
    private int width, height, barWidth;
    private OnDoubleClick onDoubleClick;//雙擊
    private ListPopupWindow mlistpopupwindow;
    private SmallTrendData smallTrendData;
    private int padding = 2;//寬度bar的縫隙
    private boolean notSupport = false;  //標的不支援線圖顯示
    /**
     * Overwritten with each bar's inner rectangle during drawBar, so after a draw it holds only
     * the last bar.
     */
    RectF trendRect;    //trend rect
    /**
     * Holds a data index taken from defaultIndex, not a slot position. Drawing compares it against
     * each slot's index to decide which bar gets the highlight.
     */
    int selectFrequency;    //頻率選擇
    int defalutSelectPos = 6;   //預設Select位置
    SharePreferenceManager sharePreferenceManager;
    TrendFrequencyInterface trendFrequencyInterface;
    public interface OnDoubleClick {
        void onClick();
    }

    public TVStockItemView(Context context) {
        super(context);
        init();
    }

    public TVStockItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TVStockItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textBounds = new Rect();
        paint = new Paint();
        selectedPaint = new Paint();
        selectedPaint.setColor(ColorSelected);
        textTitlePaint = new Paint();
        textTrendPaint = new Paint();
        textTitlePaint.setTextSize(textSizeTitle);
        textTrendPaint.setTextSize(textSizeTrend);
        // The gap unit is replaced by a screen-scaled value from UICalculator before any layout
        // math uses it.
        padding = (UICalculator.getRatioWidth(getContext(),2));
        sharePreferenceManager = new SharePreferenceManager(getContext());
        sharePreferenceManager.loadPreference();
        // Both stored values are later used directly as array indices, first into defaultIndex and
        // then compared against data indices.
        showMode = sharePreferenceManager.getInt(SharePreferenceKey.NEW_TREND_SHOWMODE, defalutshowMode);
        selectFrequency = sharePreferenceManager.getInt(SharePreferenceKey.NEW_TREND_FREQUENCY, defalutSelectPos);
        if (trendFrequencyInterface != null) {
            trendFrequencyInterface.onFrequencyChange(defaultIndex[showMode][selectFrequency]);
        }
        mGesture = new GestureDetector(getContext(),new CustomGesture());
        // The listener always returns true, so every touch goes to the GestureDetector and the
        // view consumes the whole gesture.
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGesture.onTouchEvent(event);
                return true;
            }
        });
        //create popup view
        mlistpopupwindow = new ListPopupWindow(getContext());
        // The popup is 60% of UICalculator's width and is shifted right from the anchor's left
        // edge by 40% of that width minus 10 px. Its right edge therefore lands 10 px short of
        // that full width measured from the anchor.
        mlistpopupwindow.setWidth((int) UICalculator.getWidth(getContext()) * 6 / 10);
        mlistpopupwindow.setModal(true);
        mlistpopupwindow.setAnchorView(this);
        mlistpopupwindow.setHorizontalOffset((int) UICalculator.getWidth(getContext()) * 4 / 10 - 10);
        mlistpopupwindow.setAdapter(new popupItemAdapter());
        // Closing the popup by picking a row or touching outside it clears the flag and redraws,
        // which flips the arrow back down.
        mlistpopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showModePopFlag = false;
                invalidate();
            }
        });
    }

    public void setSmallTrendData(SmallTrendData smallTrendData) {
        this.smallTrendData = smallTrendData;
        if (this.smallTrendData == null) return;
        // A stored frequency beyond the new data length falls back to the current mode's first
        // slot, and listeners are told so their data request matches the bar drawn as selected.
        if (this.smallTrendData.intervalValue != null && selectFrequency >= this.smallTrendData.intervalValue.length) {
            // The fallback is not written to preferences, so the next construction reloads the
            // stored value again.
            selectFrequency = defaultIndex[showMode][0];
            if (trendFrequencyInterface != null) {
                trendFrequencyInterface.onFrequencyChange(selectFrequency);
            }
        }
        try {
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setItem(STKItem stk) {
        this.stk = stk;
    }

    /**
     * width and height are copied into fields here, and drawBar, drawText, the arrow size and tap
     * hit-testing all reuse them until the next draw.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.reset();
        width = getWidth();
        height = getHeight();
        drawBackground(canvas);
        if (notSupport) {
            drawNotSupport(canvas);
        } else {
            if (smallTrendData == null || smallTrendData.intervalValue == null || smallTrendData.intervalName == null) {
                int intervalCount = defaultBarCount;
                // Each slot takes barWidth plus a 2*padding gap, with one extra 2*padding
                // reserved. For width 700 and padding 2, the reserve is 7*4 + 4 = 32, and barWidth
                // = 668/7 = 95 after integer division.
                barWidth = (width - (intervalCount * padding * 2 + padding * 2)) / intervalCount;
                // Text sizes follow the smaller of bar width and view height. With barWidth 95 and
                // height 60, the title size is min(23.75, 12) = 12 and the trend size is
                // min(33.25, 10.8) = 10.8. drawText reads these values, so they must be set before
                // it runs.
                textSizeTitle = Math.min(barWidth * 0.25f, height * 0.2f);
                textSizeTrend = Math.min(barWidth * 0.35f, height * 0.18f);
                drawBar(canvas, null);
                drawText(canvas, null);
            } else {
                int intervalCount = defaultIndex[showMode].length;
                barWidth = (width - (intervalCount * padding * 2 + padding * 2)) / intervalCount;
                textSizeTitle = Math.min(barWidth * 0.25f, height * 0.2f);
                textSizeTrend = Math.min(barWidth * 0.35f, height * 0.18f);
                drawBar(canvas, smallTrendData);
                drawText(canvas, smallTrendData);
            }
        }
    }

    /**
     * draw background
     */
    private void drawBackground(Canvas canvas) {
        paint.reset();
        paint.setColor(ColorBackground);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, width, height, paint);
    }

    private void drawEmpty(Canvas canvas) {
    }

    private void drawNotSupport(Canvas canvas) {
    }

    /**
     * draw bar
     */
    private void drawBar(Canvas canvas, SmallTrendData smallTrendData) {
        // Bars fill the middle two thirds of the height; the colored part starts 42% of the way
        // down that band. With height 60 this gives topEdge 10, bottomEdge 50, topTitleArea 10 +
        // (int)16.8 = 26 and bottomTrendArea 48.
        int topEdge = height * 1 / 6;
        int bottomEdge = height * 5 / 6;
        int topTitleArea = (int) ((bottomEdge - topEdge) * 0.42) + topEdge;
        int bottomTrendArea = bottomEdge - padding;
        int leftEdge = padding * 2;
        paint.reset();
        if (smallTrendData != null && smallTrendData.intervalValue != null) {
            for (int postion : defaultIndex[showMode]) {
                if (selectFrequency == postion) {
                    // The selection highlight spans the full band and is drawn first, so the
                    // colored trend rectangle, inset by padding on each side, paints over its
                    // lower part. The title area above stays blue.
                    canvas.drawRoundRect(new RectF(leftEdge, topEdge, barWidth + leftEdge, bottomEdge), 8, 8, selectedPaint);
                }
                // An index past the data length draws an empty bar instead of reading out of
                // bounds.
                if (postion >= smallTrendData.intervalValue.length) {
                    paint.setColor(ColorNoData);
                } else if (smallTrendData.intervalValue[postion] == 0) {
                    paint.setColor(ColorShort);
                } else if (smallTrendData.intervalValue[postion] == 1) {
                    paint.setColor(ColorSmallShort);
                } else if (smallTrendData.intervalValue[postion] == 2) {
                    paint.setColor(ColorNutral);
                } else if (smallTrendData.intervalValue[postion] == 3) {
                    paint.setColor(ColorSmallLong);
                } else if (smallTrendData.intervalValue[postion] == 4) {
                    paint.setColor(ColorLong);
                } else {
                    paint.setColor(ColorNoData);
                }
                trendRect = new RectF(leftEdge + padding, topTitleArea, barWidth + leftEdge - padding, bottomTrendArea);
                canvas.drawRoundRect(trendRect, 8, 8, paint);
                // Each step advances by barWidth + 2*padding. Seven bars with padding 2 and
                // barWidth 95 end at 4 + 665 + 24 = 693, inside a 700 px width.
                leftEdge = (leftEdge + barWidth) + padding * 2; //下個要畫的bar
            }
        } else {
            // Without data, every slot draws in ColorNoData, but the highlight still follows
            // selectFrequency, so the stored choice stays visible.
            paint.setColor(ColorNoData);
            for (int i = 0; i < defaultBarCount; i++) {
                if (selectFrequency == defaultIndex[showMode][i]) {
                    canvas.drawRoundRect(new RectF(leftEdge, topEdge, barWidth + leftEdge, bottomEdge), 8, 8, selectedPaint);
                }
                trendRect = new RectF(leftEdge + padding, topTitleArea, barWidth + leftEdge - padding, bottomTrendArea);
                canvas.drawRoundRect(trendRect, 8, 8, paint);
                leftEdge = (leftEdge + barWidth) + padding * 2; //下個要畫的bar
            }
        }
    }

    /**
     * draw text
     */
    private void drawText(Canvas canvas, SmallTrendData smallTrendData) {
        String type = "-";   //預設顯示無資訊
        int topEdge = height * 1 / 6;
        int bottomEdge = height * 5 / 6;
        // These bands must match drawBar's math so titles sit centered above each colored bar (y
        // 18 for height 60) and trend words sit centered inside it (y 37).
        int topTitleArea = topEdge + (int) ((bottomEdge - topEdge) * 0.42);
        int bottomTrendArea = bottomEdge - padding;
        int leftEdge = padding * 2;
        // The paints are reset and reconfigured on every draw, so the sizes computed in onDraw
        // take effect each time.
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
        if (smallTrendData != null && smallTrendData.intervalName != null && smallTrendData.intervalValue != null) {
            for (int postion : defaultIndex[showMode]) {
                // A missing index skips the labels but still advances leftEdge, so later labels
                // stay aligned with their bars.
                if (postion >= smallTrendData.intervalName.length || postion >= smallTrendData.intervalValue.length) {
                    leftEdge = (leftEdge + barWidth) + padding * 2;
                    continue;
                }
                if (selectFrequency == postion) {
                    textTitlePaint.setColor(ColorTitleSelected);
                    drawTextCentred(canvas, textTitlePaint, smallTrendData.intervalName[postion], leftEdge + barWidth / 2, (topEdge + topTitleArea) / 2);
                    // Only the last slot of the current mode gets the arrow icon, marking it as
                    // the slot that opens the mode popup when tapped while selected.
                    if (postion == defaultIndex[showMode][defaultIndex[showMode].length - 1]) {
                        drawTextCentredIcon(canvas, textTitlePaint, smallTrendData.intervalName[postion], leftEdge + barWidth / 2, (topEdge + topTitleArea) / 2);
                    }
                } else {
                    textTitlePaint.setColor(ColorTitle);
                    drawTextCentred(canvas, textTitlePaint, smallTrendData.intervalName[postion], leftEdge + barWidth / 2, (topEdge + topTitleArea) / 2);
                    if (postion == defaultIndex[showMode][defaultIndex[showMode].length - 1]) {
                        drawTextCentredIcon(canvas, textTitlePaint, smallTrendData.intervalName[postion], leftEdge + barWidth / 2, (topEdge + topTitleArea) / 2);
                    }
                }
                textTrendPaint.setColor(ColorTrend);
                // The trend word uses the same 0–4 scale as the bar color, from short through
                // neutral to long. Any other value shows "-" in the brighter no-data text color.
                if (smallTrendData.intervalValue[postion] == 0) {
                    type = "空";
                } else if (smallTrendData.intervalValue[postion] == 1) {
                    type = "小空";
                } else if (smallTrendData.intervalValue[postion] == 2) {
                    type = "中性";
                } else if (smallTrendData.intervalValue[postion] == 3) {
                    type = "小多";
                } else if (smallTrendData.intervalValue[postion] == 4) {
                    type = "多";
                } else {
                    textTrendPaint.setColor(ColorTrendNoDataText);
                    type = "-";
                }
                drawTextCentred(canvas, textTrendPaint, type, leftEdge + barWidth / 2, (topTitleArea + bottomTrendArea) / 2);
                leftEdge = (leftEdge + barWidth) + padding * 2; //下個要畫的bar
            }
        } else {
            paint.setColor(ColorNutral);
            textTrendPaint.setColor(ColorTrendNoDataText);
            // With no data, titles come from the built-in defaultTitle row for the current mode,
            // and every trend word stays the initial "-".
            for (int i = 0; i < defaultBarCount; i++) {
                if (defaultIndex[showMode][i] == selectFrequency) {
                    textTitlePaint.setColor(ColorTitleSelected);
                    drawTextCentred(canvas, textTitlePaint, defaultTitle[showMode][i], leftEdge + barWidth / 2, (topEdge + topTitleArea) / 2);
                    drawTextCentred(canvas, textTrendPaint, type, leftEdge + barWidth / 2, (topTitleArea + bottomTrendArea) / 2);
                } else {
                    textTitlePaint.setColor(ColorTrendNoDataText);
                    drawTextCentred(canvas, textTitlePaint, defaultTitle[showMode][i], leftEdge + barWidth / 2, (topEdge + topTitleArea) / 2);
                    drawTextCentred(canvas, textTrendPaint, type, leftEdge + barWidth / 2, (topTitleArea + bottomTrendArea) / 2);
                }
                leftEdge = (leftEdge + barWidth) + padding * 2; //下個要畫的bar
            }
        }
    }

    /**
     * draw Text
     */
    public void drawTextCentred(Canvas cnvs, Paint paint, String text, float cx, float cy) {
        // getTextBounds measures relative to the baseline origin, so subtracting the bounds'
        // center places the glyphs' visual center on (cx, cy). For example, bounds with top -9 and
        // bottom 1 have a center of -4, so the baseline goes at cy + 4.
        paint.getTextBounds(text, 0, text.length(), textBounds);
        cnvs.drawText(text, cx - textBounds.exactCenterX(), cy - textBounds.exactCenterY(), paint);
    }

    /**
     * draw the popup arrow icon beside the text
     */
    public void drawTextCentredIcon(Canvas cnvs, Paint paint, String text, float cx, float cy) {
        // The bounds are measured again so the icon can start just past the text's right edge,
        // roughly cx plus half the text width. A ratio-scaled 2 px gap separates them.
        paint.getTextBounds(text, 0, text.length(), textBounds);
        Drawable d;
        if (showModePopFlag) {
            d = getResources().getDrawable(R.drawable.bk_icon_arrow_up_hollow_12_n);
        } else {
            d = getResources().getDrawable(R.drawable.bk_icon_arrow_down_hollow_12_n);
        }
        // The icon is a square, one thirty-second of the view width on each side, vertically
        // centered on the title line.
        int size = width / 32;
        if (d != null) {
            d.setBounds((int) (cx + textBounds.exactCenterX() + UICalculator.getRatioWidth(getContext(), 2)), (int) (cy - size / 2),
                    (int) (cx + textBounds.exactCenterX() + size + UICalculator.getRatioWidth(getContext(), 2)), (int) (cy + size / 2));
            d.draw(cnvs);
        }
    }

    public int getFrequency() {
        return selectFrequency;
    }

    public void setTrendFrequencyInterface(TrendFrequencyInterface trendFrequencyInterface) {
        this.trendFrequencyInterface = trendFrequencyInterface;
    }

    public void setOnDoubleClick(OnDoubleClick onDoubleClick) {
        this.onDoubleClick = onDoubleClick;
    }

    /**
     * 手勢
     */
    private class CustomGesture extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The hit test splits the full view width into equal slices instead of using the drawn
            // bar edges. For width 700 and seven slots, x = 650 gives 650/700*7 = 6.5, which
            // truncates to slot 6.
            int x = (int) e.getX();
            int intervalCount = defaultIndex[showMode].length;
            int selectPos = (int) (((float) x) / width * intervalCount);
            //判斷是否為已選取的項目
            if (selectFrequency == defaultIndex[showMode][selectPos] && selectFrequency == defaultIndex[showMode][defaultIndex[showMode].length - 1]) {
                showModePopFlag = true;
                mlistpopupwindow.show();
                invalidate();
                return true;
            }
            // The new data index is stored, persisted and reported. The listener receives the data
            // index, not the slot position.
            selectFrequency = defaultIndex[showMode][selectPos];
            invalidate();
            if (sharePreferenceManager == null) {
                sharePreferenceManager = new SharePreferenceManager(getContext());
                sharePreferenceManager.loadPreference();
            }
            sharePreferenceManager.putInt(SharePreferenceKey.NEW_TREND_FREQUENCY, selectFrequency);
            if (trendFrequencyInterface != null) {
                trendFrequencyInterface.onFrequencyChange(selectFrequency);
            }
            return true;
        }


        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (onDoubleClick != null) {
                onDoubleClick.onClick();
            }
            return true;
        }
    }

    /**
     * 修改資料頻率的popup adapter
     */
    private class popupItemAdapter extends BaseAdapter {
        /**
         * One row per show mode; the row position is used directly as the new showMode.
         */
        String[] wording = {"1、3、5、15、30、60、日", "15、30、60、日、週、月"};

        @Override
        public int getCount() {
            return wording.length;
        }

        @Override
        public Object getItem(int i) {
            return wording[i];
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // New row views are built once and then recycled. Text, colors and the click listener
            // are reapplied on every call, because a recycled view may have served the other
            // position.
            if (view == null) {
                view = new TextView(getContext());
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UICalculator.getRatioWidthInt(getContext(), 44)));
                TextView tv = (TextView) view;
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(getContext(), 15));
                tv.setGravity(Gravity.CENTER);
            }
            TextView tv = (TextView) view;
            UICalculator.setAutoText(tv, wording[position], (int) UICalculator.getWidth(getContext()) / 2, UICalculator.getRatioWidth(getContext(), 15));
            if (position == showMode) {
                view.setBackgroundColor(0xff0C8BCE);
                tv.setTextColor(0xffF2F2F2);
            } else {
                view.setBackgroundColor(0xff2D3236);
                tv.setTextColor(0xffA3AEB2);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switching mode resets the selection to the new mode's last slot, so the
                    // arrow slot is selected. Both values are then persisted before listeners are
                    // told. Dismissing the popup triggers onDismiss, which redraws the view.
                    if (showMode != position) {
                        showMode = position;
                        //重置設置頻率
                        selectFrequency = defaultIndex[showMode][defaultIndex[showMode].length - 1];
                        if (sharePreferenceManager == null) {
                            sharePreferenceManager = new SharePreferenceManager(getContext());
                            sharePreferenceManager.loadPreference();
                        }
                        sharePreferenceManager.putInt(SharePreferenceKey.NEW_TREND_FREQUENCY, selectFrequency);
                        sharePreferenceManager.putInt(SharePreferenceKey.NEW_TREND_SHOWMODE, showMode);
                        if (trendFrequencyInterface != null) {
                            trendFrequencyInterface.onFrequencyChange(selectFrequency);
                        }
                        mlistpopupwindow.dismiss();
                    } else {
                        mlistpopupwindow.dismiss();
                    }
                }
            });
            return view;
        }
    }

    /**
     * Receives a data index from defaultIndex when the user taps a bar, changes the mode, or
     * setSmallTrendData falls back to a shorter data set.
     */
    public interface TrendFrequencyInterface {
        /**
         * 回調選到的頻率
         */
        void onFrequencyChange(int frequency);
    }

}
