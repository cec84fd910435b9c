/*
 * Draws one row of a stock quote list as a custom View. For each column key it renders a field of
 * the current STKItem through DrawTextUtility, or a value from the custom column arrays when a key
 * matches, and it underlines each cell. The static calcSize sets default sizes that each instance
 * copies when it is constructed, so calcSize has to run before views are created.
 * setAnimationPosition stores per-cell update times in nested Bundles (stock code, then column
 * key, then timestamp), and onDraw's helper methods turn the time elapsed since then into a fading
 * underline colour. In ViewPager mode only the three columns of one page are drawn; otherwise
 * every key is drawn side by side.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.utility.DrawTextUtility;

import java.util.ArrayList;
import java.util.Arrays;

public class FinanceTextView extends View {

    /**
     * Default column width in pixels, shared by all instances. calcSize sets it, and it is copied
     * into mColumnWidth only during construction, so later calcSize calls don't resize existing
     * views.
     */
    private static int column_width;

    private static int column_height;

    private static int font_size;

    private static int animation_line_height;

    /**
     * Base row height that calcSize passes to UICalculator.getRatioWidth to get column_height.
     */
    private final static int DATA_HEIGHT = 44;

    static private float px_width;

    static private float px_height;

    private final String TAG = "FinanceTextView";

    private final boolean DEBUG = false;

    /**
     * Field keys drawn left to right. In ViewPager mode they are also indexed by page offset plus
     * 0 to 2, so the array must reach the last page's third key.
     */
    private String[] mColumnKey;

    private Context mContext;

    /**
     * Number of keys, kept in step with mColumnKey by setColumnKey; it bounds the column loop in
     * checkAnimationLineStatus.
     */
    private int mColNumber;

    private int mColumnWidth;

    private int mColumnHeight;

    private int mFontSize;

    private int mAnimationLineHeight;

    private int mLeftPadding;

    private int mRightPadding;

    private int mGravity;

    private int[] mAnimationLineColorArray;

    private int mTotalAnimationTime;

    /**
     * Length of one fade phase in ms; the time elapsed since an update is compared against
     * multiples 1 to 5 of it.
     */
    private int mAnimationTime;

    /**
     * Stock codes of all rows in the list. A row's position here selects the entry in each custom
     * column array, and each code keys its row's animation bundle.
     */
    private String[] mStkCode;

    private int mRowNumber;

    private Paint paint;

    /**
     * Stock whose fields this row shows. onDraw dereferences it without a null check, so it must
     * be set before the first draw.
     */
    private STKItem mStkItem;

    private boolean isViewPagerMode = false; //是否viewPager模式

    private int pageIndex = 0; //目前在第幾面

    /**
     * When true, the first key spans three column widths and the remaining columns shift right; in
     * ViewPager mode the first key fills page 0 alone.
     */
    private boolean isUsingSpecialMode = false;

    /**
     * Odd-lot tag chosen by setStkItem from pretag_01, pretag_06 or pretag_07, or null when no tag
     * is drawn.
     */
    private Bitmap matchbmp;

    /**
     * Tag bitmaps, decoded once per view in init.
     */
    private Bitmap pretag_01;
    private Bitmap pretag_06;
    private Bitmap pretag_07;

    private String[] mCustomColumnKey; //自訂欄位 KEY
    private ArrayList<String[]> mCustomColumnValue; //自訂欄位 VALUE
    private ArrayList<int[]> mCustomColumnColor; //自訂欄位 COLOR

    private Bundle mAnimationTimeBundle;//動畫秒數的 Bundle
    private Bundle mAnimationColumnBundle;//某cell內更新時間的  Bundle
    private Bundle mAnimationRowBundle;//動畫更新時間的元件 Bundle

    /**
     * Destination of the tag bitmap. Its top and bottom are fixed in init, and onDraw only moves
     * its left and right edges.
     */
    private Rect Destrec;
    private Rect Srcrec;
    private Paint bpaint;
    private int matchWidth;
    /**
     * Column keys next to which the odd-lot tag may be drawn, read from a message property in
     * init.
     */
    private ArrayList<String> colst;

    /**
     * True marks the row as part of an odd-lot list, which turns off the tag logic in both
     * setStkItem and onDraw.
     */
    private boolean isOddlotlist = false;

    /**
     * Builds the view without attributes. Unlike init, it doesn't load the tag bitmaps, rectangles
     * or colst, so matchbmp stays null and no tag is drawn.
     */
    public FinanceTextView(Context context) {
        super(context);
        mColumnWidth = column_width;
        mColumnHeight = column_height;
        mFontSize = font_size;
        mLeftPadding = 5;
        mRightPadding = 5;
        mGravity = Gravity.RIGHT;
        mAnimationLineHeight = animation_line_height;
        // Alpha falls through the first five entries, in the same order as init(). Entry [5] is
        // the base underline colour. mAnimationTime is 1500 / 6 = 250
        // ms.
        mAnimationLineColorArray = new int[]{0xCCFF23FF, 0x99FF23FF, 0x66FF23FF, 0x33FF23FF, 0x00FF23FF, Color.TRANSPARENT};
        mTotalAnimationTime = 1500;
        mAnimationTime = mTotalAnimationTime / mAnimationLineColorArray.length;
        mContext = context;
        if (paint == null) {
            paint = new Paint();
        }

        isViewPagerMode = false;


        pageIndex = 0;
    }

    /**
     * Delegates to the two-argument constructor, which itself calls init; defStyleAttr is not
     * passed on.
     */
    public FinanceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
        init(context, attrs);
    }

    /**
     * Sets the static defaults from the screen size. A column is a quarter of the width, so 1080
     * px gives 270. Row height, font size and underline height come from base values 44, 18 and 3
     * through UICalculator.getRatioWidth. context is not used.
     */
    public static void calcSize(Context context, float width, float height) {
        column_width = (int) (width / 4);
        column_height = (int) UICalculator.getRatioWidth(width, height, DATA_HEIGHT, true);
        font_size = (int) UICalculator.getRatioWidth(width, height, 18, true);
        animation_line_height = (int) UICalculator.getRatioWidth(width, height, 3, true);
    }

    public FinanceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Copies the static defaults into this instance and resets the animation settings, then loads
     * the three tag bitmaps and prepares the rectangles and paint used to draw them.
     */
    private void init(Context context, AttributeSet attrs) {
        mColumnWidth = column_width;
        mColumnHeight = column_height;
        mFontSize = font_size;
        mLeftPadding = 5;
        mRightPadding = 5;
        mGravity = Gravity.RIGHT;
        mAnimationLineHeight = animation_line_height;
        mAnimationLineColorArray = new int[]{0xCCFF23FF, 0x99FF23FF, 0x66FF23FF, 0x33FF23FF, 0x00FF23FF, Color.TRANSPARENT};

        mTotalAnimationTime = 1500;
        mAnimationTime = mTotalAnimationTime / mAnimationLineColorArray.length;

        mContext = context;
        if (paint == null) {
            paint = new Paint();
        }
        isViewPagerMode = false;
        pageIndex = 0;

        pretag_01 = BitmapFactory.decodeResource(this.getResources(),  R.drawable.pretag_01);
        pretag_06 = BitmapFactory.decodeResource(this.getResources(),  R.drawable.pretag_06);
        pretag_07 = BitmapFactory.decodeResource(this.getResources(),  R.drawable.pretag_07);

        // The source rectangle is measured from pretag_01 alone and is reused when pretag_06 or
        // pretag_07 is drawn.
        Srcrec = new Rect(0, 0, pretag_01.getWidth(), pretag_01.getHeight());
        // The tag width is UICalculator's ratio width for 11; the height is the row height at this
        // moment.
        matchWidth = UICalculator.getRatioWidthInt(getContext(), 11);
        Destrec = new Rect(0, 0, matchWidth, mColumnHeight);
        bpaint = new Paint();

        // Comma-separated list of tag columns. The intra volume column is removed so it never gets
        // a tag.
        String s = CommonUtility.getMessageProperties(context).getProperty("FINANCE_LIST_MANAGER_DEFAULT_ODDTYPE_TRY_COLUMN", "");
        String[] ss = s.split(",");
        colst = new ArrayList<String>(Arrays.asList(ss));
        colst.remove("ODD_INTRA_VOLUME");
    }

    /**
     * Draws the row in one of three layouts: ViewPager with the special page 0, ViewPager with
     * three columns per page, or all columns side by side. Each cell gets a base underline in
     * colour [5] unless the deal equals upPrice or downPrice, and the animated underline is drawn
     * on top under the same condition. Nothing in this class calls invalidate(), so the fade
     * advances only when something else redraws the view.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int addWidth = 0; //有特殊模式 第一欄顯示時 其他欄要往右移動 左右兩方格
        if (true == isViewPagerMode) {
            if (isUsingSpecialMode) {
                // In special mode, page 0 shows only the first key, left aligned across three
                // column widths, with no underline and no animation.
                if (0 == pageIndex) {
                    DrawTextUtility.drawTextBySTK(getContext(), mStkItem, null, mColumnKey[0], mLeftPadding, 0, 3 * mColumnWidth - mRightPadding, mColumnHeight, canvas, mFontSize, Gravity.LEFT, null);
                } else {
                    // Page 1 starts at key 1 because key 0 had page 0 to itself: page 1 draws keys
                    // 1 to 3, and page 2 draws keys 4 to 6.
                    int count = (pageIndex - 1) * 3 + 1;
                    for (int i = 0; i < 3; i++) {
                        DrawTextUtility.drawTextBySTK(getContext(), mStkItem, null, mColumnKey[count + i], i * mColumnWidth + mLeftPadding, 0, (i + 1) * mColumnWidth - mRightPadding, mColumnHeight, canvas, mFontSize, mGravity, null);
                        if (paint != null) {
                            paint.reset();
                            paint.setAntiAlias(true);
                            paint.setColor(mAnimationLineColorArray[5]);
                            // The underline is drawn only when the deal differs from both upPrice
                            // and downPrice; a null price counts as different.
                            if ((this.mStkItem.upPrice == null || !this.mStkItem.upPrice.equals(this.mStkItem.deal)) && (this.mStkItem.downPrice == null || !this.mStkItem.downPrice.equals(this.mStkItem.deal))) {
                                canvas.drawRect(i * mColumnWidth + mLeftPadding, mColumnHeight - mAnimationLineHeight, (i + 1) * mColumnWidth - mRightPadding, mColumnHeight, paint);

                            }
                        }

                    }
                }
            } else {
                // Without special mode, page n draws keys 3n to 3n+2, so page 1 shows keys 3, 4
                // and 5.
                int addNum = pageIndex * 3;
                for (int i = 0; i < 3; i++) {
                    DrawTextUtility.drawTextBySTK(getContext(), mStkItem, null, mColumnKey[addNum + i], i * mColumnWidth + mLeftPadding, 0, (i + 1) * mColumnWidth - mRightPadding, mColumnHeight, canvas, mFontSize, mGravity, null);
                    if (paint != null) {
                        paint.reset();
                        paint.setAntiAlias(true);
                        paint.setColor(mAnimationLineColorArray[5]);
                        if ((this.mStkItem.upPrice == null || !this.mStkItem.upPrice.equals(this.mStkItem.deal)) && (this.mStkItem.downPrice == null || !this.mStkItem.downPrice.equals(this.mStkItem.deal))) {
                            canvas.drawRect(i * mColumnWidth + mLeftPadding, mColumnHeight - mAnimationLineHeight, (i + 1) * mColumnWidth - mRightPadding, mColumnHeight, paint);
                        }
                    }
                }
            }

            // Uses the same price test as the base underline, and excludes page 0 of special mode
            // because that page has no per-column cells.
            if ((!isUsingSpecialMode || 0 != pageIndex) && (this.mStkItem.upPrice == null || !this.mStkItem.upPrice.equals(this.mStkItem.deal)) && (this.mStkItem.downPrice == null || !this.mStkItem.downPrice.equals(this.mStkItem.deal))) {
                checkAnimationLineStatusForViewPager(canvas);
            }
        } else {
            //模式：非Viewpager Mode
            for (int i = 0; i < mColumnKey.length; i++) {
                // The right edge is (0+1)*w*3 minus padding, which is three column widths.
                // addWidth then pushes every later column two widths right, so column 1 starts at
                // 3w.
                if (isUsingSpecialMode && i == 0) {
                    DrawTextUtility.drawTextBySTK(getContext(), mStkItem, null, mColumnKey[i], i * mColumnWidth + mLeftPadding, 0, (i + 1) * mColumnWidth * 3 - mRightPadding, mColumnHeight, canvas, mFontSize, Gravity.LEFT, null);
                    addWidth = mColumnWidth * 2;
                } else {
                    boolean isCustomGetData = false;//是否抓了自订资料
                    // A custom column replaces the STKItem field for its key. Keys are compared
                    // ignoring case, and the first matching custom key wins.
                    if (mCustomColumnKey != null && mCustomColumnKey.length > 0) {
                        for (int j = 0; j < mCustomColumnKey.length; j++) {
                            if (mCustomColumnKey[j].equalsIgnoreCase(mColumnKey[i])) {
                                isCustomGetData = true;//是否抓了自订资料
                                //找出目前那一笔的索引值
                                int index = 0;
                                // The row index is the position of this stock's code in mStkCode;
                                // the last match wins, and 0 is used if no code matches.
                                for (int row = 0; row < mStkCode.length; row++) {
                                    if (mStkItem.code.equalsIgnoreCase(mStkCode[row])) {
                                        index = row;
                                    }
                                }
                                paint.reset();
                                // A colour of 0 in the custom colour array means the skin colour
                                // A08 is used instead.
                                paint.setColor( mCustomColumnColor.get(j)[index] == 0 ? SkinUtility.getColor(SkinKey.A08) : mCustomColumnColor.get(j)[index]);
                                // An empty or null custom value is drawn as "--".
                                DrawTextUtility.drawSimpleText(getContext(), mColumnWidth * i + mLeftPadding + addWidth, 0, mColumnWidth * (i + 1) - mRightPadding + addWidth, mColumnHeight, canvas, mFontSize, paint, TextUtils.isEmpty(mCustomColumnValue.get(j)[index]) ? "--" : mCustomColumnValue.get(j)[index], mGravity);
                                break;
                            }
                        }
                    }
                    if (!isCustomGetData) {
                        DrawTextUtility.drawTextBySTK(getContext(), mStkItem, null, mColumnKey[i], i * mColumnWidth + mLeftPadding + addWidth, 0, (i + 1) * mColumnWidth - mRightPadding + addWidth, mColumnHeight, canvas, mFontSize, mGravity, null);
                    }
                    // The tag needs the column to be listed in colst, odd quotes to be enabled
                    // globally and the row not to be in an odd-lot list. A null matchbmp still
                    // skips it.
                    if(colst != null && colst.contains(mColumnKey[i])
                            && CommonInfo.enableOddQuote
                            && !isOddlotlist){
                        if(null!=matchbmp){
                            // The tag sits at the cell's left edge, ignoring mLeftPadding, and is
                            // matchWidth wide.
                            Destrec.left = i * mColumnWidth + addWidth;
                            Destrec.right = Destrec.left + matchWidth;
                            canvas.drawBitmap(matchbmp, Srcrec, Destrec, bpaint);
                        }
                    }
                    if (paint != null) {
                        paint.reset();
                        paint.setAntiAlias(true);
                        paint.setColor(mAnimationLineColorArray[5]);
                        if ((this.mStkItem.upPrice == null || !this.mStkItem.upPrice.equals(this.mStkItem.deal)) && (this.mStkItem.downPrice == null || !this.mStkItem.downPrice.equals(this.mStkItem.deal))) {
                            canvas.drawRect(i * mColumnWidth + mLeftPadding + addWidth, mColumnHeight - mAnimationLineHeight, (i + 1) * mColumnWidth - mRightPadding + addWidth, mColumnHeight, paint);
                        }
                    }
                }
            }
            // Unlike the ViewPager branch, the animation pass here also runs in special mode, with
            // addWidth as the column offset.
            if ((this.mStkItem.upPrice == null || !this.mStkItem.upPrice.equals(this.mStkItem.deal)) && (this.mStkItem.downPrice == null || !this.mStkItem.downPrice.equals(this.mStkItem.deal))) {
                checkAnimationLineStatus(canvas, addWidth);
            }
        }
    }

    /**
     * check animation line draw status，and decide color of animation line
     *
     * @param canvas from onDraw()
     */
    private void checkAnimationLineStatusForViewPager(Canvas canvas) {
        // Only rows whose code equals the current stock's code are drawn; if mStkItem has no code,
        // every row's bundle is tried. A missing row bundle ends the loop at once.
        for (int i = 0; i < mRowNumber; i++) {
            if (null != mAnimationRowBundle) {
                if (mStkItem != null && mStkItem.code != null && !mStkItem.code.equals(mStkCode[i])) {
                    continue;
                }
                // This pass leaves the column bundle in the field, and setAnimationPosition reads
                // a non-null field as existing animation state.
                mAnimationColumnBundle = mAnimationRowBundle.getBundle(mStkCode[i]);
                int count = 0;
                if (isUsingSpecialMode) {
                    // Uses the same page-to-key offset as onDraw, so j counts the three visible
                    // columns and x is relative to the page.
                    count = (pageIndex - 1) * 3 + 1;
                } else {
                    count = pageIndex * 3;
                }
                for (int j = 0; j < 3; j++) {
                    if (null != mAnimationColumnBundle) {
                        mAnimationTimeBundle = mAnimationColumnBundle.getBundle(mColumnKey[j + count]);
                        if (mAnimationTimeBundle != null && mAnimationTimeBundle.containsKey(mColumnKey[j + count])) {
                            if (paint != null) {
                                paint.reset();
                                paint.setAntiAlias(true);
                            }
                            // Colour depends on the time since the update, with phase T =
                            // mAnimationTime. [T,2T) gives [0], [2T,3T) gives [1], [3T,4T) gives
                            // [2], [4T,5T) gives [3], and at least mTotalAnimationTime gives [4].
                            // Under T, or between 5T and the total, gives [5]. With T at 250 and a
                            // total of 1500, an update 600 ms ago falls in [500,750) and gets [1].
                            if (System.currentTimeMillis() - mAnimationTimeBundle.getLong(mColumnKey[j + count]) >= mTotalAnimationTime) {
                                paint.setColor(mAnimationLineColorArray[4]);
                                canvas.drawRect(j * mColumnWidth + mLeftPadding, mColumnHeight - mAnimationLineHeight, (j + 1) * mColumnWidth - mRightPadding, mColumnHeight, paint);
                            } else if (System.currentTimeMillis() - mAnimationTimeBundle.getLong(mColumnKey[j + count]) >= mAnimationTime * 4 && System.currentTimeMillis() - mAnimationTimeBundle.getLong(mColumnKey[j + count]) < mAnimationTime * 5) {
                                paint.setColor(mAnimationLineColorArray[3]);
                                canvas.drawRect(j * mColumnWidth + mLeftPadding, mColumnHeight - mAnimationLineHeight, (j + 1) * mColumnWidth - mRightPadding, mColumnHeight, paint);
                            } else if (System.currentTimeMillis() - mAnimationTimeBundle.getLong(mColumnKey[j + count]) >= mAnimationTime * 3 && System.currentTimeMillis() - mAnimationTimeBundle.getLong(mColumnKey[j + count]) < mAnimationTime * 4) {
                                paint.setColor(mAnimationLineColorArray[2]);
                                canvas.drawRect(j * mColumnWidth + mLeftPadding, mColumnHeight - mAnimationLineHeight, (j + 1) * mColumnWidth - mRightPadding, mColumnHeight, paint);
                            } else if (System.currentTimeMillis() - mAnimationTimeBundle.getLong(mColumnKey[j + count]) >= mAnimationTime * 2 && System.currentTimeMillis() - mAnimationTimeBundle.getLong(mColumnKey[j + count]) < mAnimationTime * 3) {
                                paint.setColor(mAnimationLineColorArray[1]);
                                canvas.drawRect(j * mColumnWidth + mLeftPadding, mColumnHeight - mAnimationLineHeight, (j + 1) * mColumnWidth - mRightPadding, mColumnHeight, paint);
                            } else if (System.currentTimeMillis() - mAnimationTimeBundle.getLong(mColumnKey[j + count]) >= mAnimationTime && System.currentTimeMillis() - mAnimationTimeBundle.getLong(mColumnKey[j + count]) < mAnimationTime * 2) {
                                paint.setColor(mAnimationLineColorArray[0]);
                                canvas.drawRect(j * mColumnWidth + mLeftPadding, mColumnHeight - mAnimationLineHeight, (j + 1) * mColumnWidth - mRightPadding, mColumnHeight, paint);
                            } else {
                                paint.setColor(mAnimationLineColorArray[5]);
                                canvas.drawRect(j * mColumnWidth + mLeftPadding, mColumnHeight - mAnimationLineHeight, (j + 1) * mColumnWidth - mRightPadding, mColumnHeight, paint);
                            }
                        }
                    }
                }
            } else {
                break;
            }
        }
    }

    /**
     * check animation line draw status，and decide color of animation line
     *
     * @param canvas     from onDraw()
     * @param columnSkip horizontal offset added to every column (two column widths when the special first column is shown)
     */
    private void checkAnimationLineStatus(Canvas canvas, int columnSkip) {
        for (int i = 0; i < mRowNumber; i++) {
            // Non-ViewPager pass over every column, using the same row filter as the ViewPager
            // version written as one condition.
            if (null != mAnimationRowBundle && (mStkItem == null || mStkItem.code == null || mStkItem.code.equals(mStkCode[i])) ) {
                mAnimationColumnBundle = mAnimationRowBundle.getBundle(mStkCode[i]);
                for (int j = 0; j < mColNumber; j++) {

                    if (null != mAnimationColumnBundle) {
                        mAnimationTimeBundle = mAnimationColumnBundle.getBundle(mColumnKey[j]);
                        if (mAnimationTimeBundle != null && mAnimationTimeBundle.containsKey(mColumnKey[j])) {
                            if (paint != null) {
                                paint.reset();
                                paint.setAntiAlias(true);
                            }

                            if (System.currentTimeMillis() - mAnimationTimeBundle.getLong(mColumnKey[j]) >= mTotalAnimationTime) {
                                paint.setColor(mAnimationLineColorArray[4]);
                                // Uses the same time bands as the ViewPager pass; columnSkip
                                // shifts x exactly as addWidth shifts the text.
                                canvas.drawRect(j * mColumnWidth + mLeftPadding + columnSkip, mColumnHeight - mAnimationLineHeight, (j + 1) * mColumnWidth - mRightPadding + columnSkip, mColumnHeight, paint);
                            } else if (System.currentTimeMillis() - mAnimationTimeBundle.getLong(mColumnKey[j]) >= mAnimationTime * 4 && System.currentTimeMillis() - mAnimationTimeBundle.getLong(mColumnKey[j]) < mAnimationTime * 5) {
                                paint.setColor(mAnimationLineColorArray[3]);
                                canvas.drawRect(j * mColumnWidth + mLeftPadding + columnSkip, mColumnHeight - mAnimationLineHeight, (j + 1) * mColumnWidth - mRightPadding + columnSkip, mColumnHeight, paint);
                            } else if (System.currentTimeMillis() - mAnimationTimeBundle.getLong(mColumnKey[j]) >= mAnimationTime * 3 && System.currentTimeMillis() - mAnimationTimeBundle.getLong(mColumnKey[j]) < mAnimationTime * 4) {
                                paint.setColor(mAnimationLineColorArray[2]);
                                canvas.drawRect(j * mColumnWidth + mLeftPadding + columnSkip, mColumnHeight - mAnimationLineHeight, (j + 1) * mColumnWidth - mRightPadding + columnSkip, mColumnHeight, paint);
                            } else if (System.currentTimeMillis() - mAnimationTimeBundle.getLong(mColumnKey[j]) >= mAnimationTime * 2 && System.currentTimeMillis() - mAnimationTimeBundle.getLong(mColumnKey[j]) < mAnimationTime * 3) {
                                paint.setColor(mAnimationLineColorArray[1]);
                                canvas.drawRect(j * mColumnWidth + mLeftPadding + columnSkip, mColumnHeight - mAnimationLineHeight, (j + 1) * mColumnWidth - mRightPadding + columnSkip, mColumnHeight, paint);
                            } else if (System.currentTimeMillis() - mAnimationTimeBundle.getLong(mColumnKey[j]) >= mAnimationTime && System.currentTimeMillis() - mAnimationTimeBundle.getLong(mColumnKey[j]) < mAnimationTime * 2) {
                                paint.setColor(mAnimationLineColorArray[0]);
                                canvas.drawRect(j * mColumnWidth + mLeftPadding + columnSkip, mColumnHeight - mAnimationLineHeight, (j + 1) * mColumnWidth - mRightPadding + columnSkip, mColumnHeight, paint);
                            } else {
                                paint.setColor(mAnimationLineColorArray[5]);
                                canvas.drawRect(j * mColumnWidth + mLeftPadding + columnSkip, mColumnHeight - mAnimationLineHeight, (j + 1) * mColumnWidth - mRightPadding + columnSkip, mColumnHeight, paint);
                            }

                        }
                    }
                }
            }
        }
        // Clearing this field makes the next setAnimationPosition call start a new row bundle, so
        // the times recorded before are dropped.
        mAnimationColumnBundle = null;
    }

    /**
     * Drops all recorded update times; the next setAnimationPosition call starts from an empty row
     * bundle.
     */
    public void clearBundle(){
        mAnimationTimeBundle = null;
        mAnimationColumnBundle = null;
        mAnimationRowBundle = null;
    }

    /**
     * Picks the odd-lot tag from the bits of oddIntraProductStatus; a value that fails to parse
     * counts as 0. Bit 4 must be set for any tag: with bit 1 as well it is pretag_07, with bit 2
     * it is pretag_06, otherwise pretag_01. For example, 18 gives pretag_07, 20 gives pretag_06,
     * 16 gives pretag_01 and 2 gives none. When odd quotes are off or this is an odd-lot list,
     * matchbmp keeps its previous value.
     */
    public void setStkItem(final STKItem stkItem) {
        mStkItem = stkItem;
        if (CommonInfo.enableOddQuote && !isOddlotlist) {
            long status;
            try {
                status = Long.parseLong(stkItem.oddIntraProductStatus);
            } catch (Exception exc) {
                status = 0;
            }
            long intra = (status >> 4) & 1;
            if (intra > 0 && ((status >> 1) & 1) > 0) {
                matchbmp = pretag_07;
            } else if (intra > 0 && ((status >> 2) & 1) > 0) {
                matchbmp = pretag_06;
            } else if (intra > 0) {
                matchbmp = pretag_01;
            } else {
                matchbmp = null;
            }
        }

    }

    public void setUsingSpecialMode(boolean usingSpecialMode){
        isUsingSpecialMode = usingSpecialMode;
    }

    public STKItem getStkItem() {
        return mStkItem;
    }

    public void setIsViewPagerMode(boolean viewPagerFlag) {
        isViewPagerMode = viewPagerFlag;
    }

    /**
     * The page index selects which three keys are drawn; onDraw shows the offset for each mode.
     */
    public void setPageIndex(int index) {
        pageIndex = index;
    }

    /**
     * Also fixes the column count used by the animation pass. The array must not be null, since
     * its length is read here.
     */
    public void setColumnKey(String[] columnKey) {
        mColumnKey = columnKey;
        mColNumber = mColumnKey.length;

    }

    public String[] getColumnKey() {
        return mColumnKey;
    }

    public void setOddlotlist(boolean oddlotList){
        isOddlotlist = oddlotList;
    }

    /**
     * Stored as pixels exactly as given, unlike the height, font, padding and line setters, which
     * scale through UICalculator.
     */
    public void setColumnWidth(int columnWidth) {
        mColumnWidth = columnWidth;
    }

    public int getColumnWidth() {
        return mColumnWidth;
    }

    public void setColumnHeight(int columnHeight) {
        // The argument is scaled through UICalculator.getRatioWidth, so callers pass an unscaled
        // value. Destrec keeps the height it was given in init.
        mColumnHeight = UICalculator.getRatioWidth(mContext, columnHeight);
    }

    public int getColumnHeight() {
        return mColumnHeight;
    }

    public void setFontSize(int size) {
        mFontSize = UICalculator.getRatioWidth(mContext, size);
    }

    public int getFontSize() {
        return mFontSize;
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    public int getGravity() {
        return mGravity;
    }

    public void setLeftPadding(int paddingLeft) {
        mLeftPadding = UICalculator.getRatioWidth(mContext, paddingLeft);
    }

    public int getLeftPadding() {
        return mLeftPadding;
    }

    public void setRightPadding(int paddingRight) {
        mRightPadding = UICalculator.getRatioWidth(mContext, paddingRight);
    }

    public int getRightPadding() {
        return mRightPadding;
    }

    public void setAnimationTime(int animationTime) {
        // Sets only the phase length; mTotalAnimationTime and the colour array are not adjusted to
        // match.
        mAnimationTime = animationTime;
    }

    public int getAnimationTime() {
        return mAnimationTime;
    }

    public void setAnimationLineHeight(int lineHeight) {
        mAnimationLineHeight = UICalculator.getRatioWidth(mContext, lineHeight);
    }

    public int getAnimationLineHeight() {
        return mAnimationLineHeight;
    }

    public void setAnimationColorArray(int[] colorArray) {
        // The array must have at least six entries, since onDraw and both animation passes read
        // indices [0] to [5].
        mAnimationLineColorArray = colorArray;
    }

    public void setTotalAnimationTime(int totalAniTime) {
        // Changes only the cut-off for colour [4] and for the restart in setAnimationPosition;
        // mAnimationTime is not recomputed from it.
        mTotalAnimationTime = totalAniTime;
    }

    public int getTotalAnimationTime() {
        return mTotalAnimationTime;
    }

    public void setStkCode(String[] stkCode) {
        mStkCode = stkCode;
        // A null array gives zero rows, so neither animation pass loops over any row.
        mRowNumber = mStkCode == null ? 0 : mStkCode.length;
    }

    public String[] getStkCode() {
        return mStkCode;
    }

    public int getRowNumber() {
        return mRowNumber;
    }

    public int getColumnNumber() {
        return mColNumber;
    }

    /**
     * update animation line status
     *
     * @param rowID  stkCode
     * @param colKey  key
     */
    public void setAnimationPosition(String rowID, String colKey) {
        // Records now as the update time of the cell (rowID, colKey). Times are stored as row
        // bundle, then column bundle, then a time bundle keyed by colKey again. Null or empty ids
        // are ignored.
        if (rowID == null || rowID.length() == 0 || colKey == null || colKey.length() == 0) {
            return;
        }
        // A null column bundle (after clearBundle or a non-ViewPager draw) means no state exists,
        // so a new row bundle replaces the old one and holds only this cell.
        if (null == mAnimationColumnBundle) {
            mAnimationRowBundle = new Bundle();
            mAnimationColumnBundle = new Bundle();
            mAnimationTimeBundle = new Bundle();
            mAnimationTimeBundle.putLong(colKey, System.currentTimeMillis());
            mAnimationColumnBundle.putBundle(colKey, mAnimationTimeBundle);
            mAnimationRowBundle.putBundle(rowID, mAnimationColumnBundle);

        } else {
            if (mAnimationRowBundle.containsKey(rowID)) {
                mAnimationColumnBundle = mAnimationRowBundle.getBundle(rowID);
                if (mAnimationColumnBundle.containsKey(colKey)) {
                    mAnimationTimeBundle = mAnimationColumnBundle.getBundle(colKey);
                    if (mAnimationTimeBundle.containsKey(colKey)) {
                        // For a cell already timed, a repeat update inside a band moves the
                        // timestamp back to that band's start instead of restarting. With T at
                        // 250, a cell updated 1100 ms ago is in [1000,1250), so its time becomes
                        // now minus 1000 and it keeps colour [3]. A stored 0, or an age past the
                        // total, restarts at now; ages under T or between 5T and the total keep
                        // the old time.
                        Long time = mAnimationTimeBundle.getLong(colKey);
                        if(time == 0){
                            mAnimationTimeBundle.putLong(colKey, System.currentTimeMillis());
                        }else if (System.currentTimeMillis() - time > mTotalAnimationTime) {
                            mAnimationTimeBundle.putLong(colKey, System.currentTimeMillis());
                        } else if (System.currentTimeMillis() - time >= mAnimationTime * 4 && System.currentTimeMillis() - time < mAnimationTime * 5) {
                            mAnimationTimeBundle.putLong(colKey, System.currentTimeMillis() - mAnimationTime*4);
                        } else if (System.currentTimeMillis() - time >= mAnimationTime * 3 && System.currentTimeMillis() - time < mAnimationTime * 4) {
                            mAnimationTimeBundle.putLong(colKey, System.currentTimeMillis() - mAnimationTime*3);
                        } else if (System.currentTimeMillis() - time >= mAnimationTime * 2 && System.currentTimeMillis() - time < mAnimationTime * 3) {
                            mAnimationTimeBundle.putLong(colKey, System.currentTimeMillis() - mAnimationTime*2);
                        } else if (System.currentTimeMillis() - time >= mAnimationTime && System.currentTimeMillis() - time < mAnimationTime * 2) {
                            mAnimationTimeBundle.putLong(colKey, System.currentTimeMillis() - mAnimationTime);
                        } else {
                            mAnimationTimeBundle.putLong(colKey, time);
                        }
                    } else {
                        mAnimationTimeBundle.putLong(colKey, System.currentTimeMillis());
                        mAnimationColumnBundle.putBundle(colKey, mAnimationTimeBundle);
                    }
                } else {
                    if (mAnimationTimeBundle == null) {
                        mAnimationTimeBundle = new Bundle();
                        mAnimationTimeBundle.putLong(colKey, System.currentTimeMillis());
                    } else {
                        mAnimationTimeBundle.putLong(colKey, System.currentTimeMillis());
                        mAnimationColumnBundle.putBundle(colKey, mAnimationTimeBundle);
                    }
                }
            } else {
                // A row not seen before gets its own column and time bundles, filed under rowID.
                mAnimationColumnBundle = new Bundle();
                mAnimationTimeBundle = new Bundle();
                mAnimationTimeBundle.putLong(colKey, System.currentTimeMillis());
                mAnimationColumnBundle.putBundle(colKey, mAnimationTimeBundle);
                mAnimationRowBundle.putBundle(rowID, mAnimationColumnBundle);
            }
        }
    }

    /**
     * 自訂報價設定
     *
     * @param customColumnKey   自訂報價的key
     * @param customColumnValue 自訂報價的值
     */
    public void setCustomColumnData(String[] customColumnKey, ArrayList<String[]> customColumnValue, ArrayList<int[]> customColumnColor) {
        // Element j of the value and colour lists belongs to custom key j, and each array inside
        // is indexed by row position in mStkCode. Both lists therefore need one array per key,
        // with one entry per row.
        mCustomColumnKey = customColumnKey;
        mCustomColumnValue = customColumnValue;
        mCustomColumnColor = customColumnColor;
    }

}
