/*
 * Draws a number with an optional stacked fraction to its right: a numerator, a divider line, then
 * a denominator. extractNumberText splits text such as "8@7|8" or "9|10" into three strings. These
 * are kept in three FuturesLayout cells in mChildViews, keyed by NUMBER_VIEW, DENOMINATOR_VIEW and
 * NUMERATOR_VIEW. setText, setFuturesNumber and onValueUpdate pass each string through
 * setSpecialValue and setupView; onMeasure sums the cells' measured sizes, and onDraw places the
 * number by gravity and the fraction beside it. The draw flag holds back invalidate until the
 * first onDraw, and the static helpers measure, value or draw the same text format without a view.
 */
package com.drateto.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Measuring, drawing and onValueUpdate fetch all three cells by key without null checks; the
 * constructor's setFuturesNumber call is what first creates them, since setupView builds a new
 * cell whenever the key is absent.
 */
public class FuturesNumberView extends View {

    /**
     * These keys index both mChildViews and the three-element array returned by extractNumberText,
     * so the two must stay in step.
     */
    public static final int NUMBER_VIEW = 0;
    public static final int DENOMINATOR_VIEW = 1;
    public static final int NUMERATOR_VIEW = 2;
    /**
     * Passed as the fallback of getDimensionPixelSize, so it is used as 14 raw pixels, not scaled
     * units.
     */
    public static final int DEFAULT_TEXT_SIZE = 14;

    /**
     * Compared with the android:typeface integer read in the constructor; any other value leaves
     * setTypefaceByIndex with a null typeface.
     */
    private static final int SANS = 1;
    private static final int SERIF = 2;
    private static final int MONOSPACE = 3;

    /**
     * Pixel spacings shared by the view's measuring and drawing and by the static helpers: the gap
     * between numerator and divider, the divider thickness, the extra divider length on each side,
     * and the gap between number and fraction.
     */
    private static final int VERTICAL_GAP_HEIGHT = 2;
    private static final int DIVIDER_HEIGHT = 1;
    private static final int DIVIDER_EXTEND_SPACE = 2;
    private static final int NUMBER_GAP_WIDTH = 1;

    private static final int DEFAULT_COLOR = Color.BLACK;

    /**
     * An optional minus sign, digits and an optional decimal part; setupView uses a match to parse
     * a fraction cell's text so that a zero value hides it, e.g. "-0.00" parses to -0.0, which
     * equals 0.
     */
    private static final String REGULAR_EXPRESSION = "^(-?\\d+)(\\.\\d+)?$";

    /**
     * Scratch output of extractNumberText, shared by every instance and by the static helpers;
     * setText copies it into mRealText right after extracting, before any other extract call can
     * overwrite it.
     */
    private static String sRealText;
    private String mRealText;
    /**
     * Shared by all instances; its colour is set again in onDraw and drawSpecialNumber just before
     * each divider is drawn, so one view's colour does not carry over to another.
     */
    private static Paint sDividerPaint;
    /**
     * Only the static drawSpecialNumber uses this paint, and it resets size, colour and alignment
     * on every call.
     */
    private static TextPaint sTextPaint;

    static {

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.measureText("H");

        // init paint
        sDividerPaint = new Paint();
        sDividerPaint.setAntiAlias(true);
        sDividerPaint.setStyle(Style.FILL_AND_STROKE);
        sDividerPaint.setStrokeWidth(1);

        sTextPaint = new TextPaint();
        sTextPaint.setAntiAlias(true);
        sTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Raw string from the last setText, returned unchanged by getText; setFuturesNumber and
     * onValueUpdate do not update it.
     */
    private String mText;

    // Paint properties
    private int mPaintColor = DEFAULT_COLOR;
    /**
     * Pixel size for the number cell; the fraction cells derive a smaller size from it in
     * FuturesLayout.setTextSize.
     */
    private float mTextSize;
    /**
     * Index of typeface constant loading from java definitions.
     */
    private int mTypeFace;
    /**
     * An index for the typeface style set in XML. This will be either
     * {@link Typeface#NORMAL}, {@link Typeface#BOLD}, {@link Typeface#ITALIC}
     * or {@link Typeface#BOLD_ITALIC}.
     */
    private int mTextStyle;
    /**
     * setGravity fills in any missing axis, so the padding helpers can test each axis on its own.
     */
    private int mGravity = Gravity.LEFT | Gravity.TOP;
    /**
     * X value of the baseline origin for the drawn text (left number view).
     */
    private float baselineX;

    /**
     * Y value of the baseline origin for the drawn text (left number view).
     */
    private float baselineY;
    /**
     * divider width to fit member view (numerator/denominator)
     */
    private int mDividerWidth;
    /**
     * Holds the number, denominator and numerator cells; each draws its own text with its own
     * TextPaint.
     */
    private Map<Integer, ViewDrawable> mChildViews = new HashMap<Integer, ViewDrawable>();
    // ignore invalidate before the first draw
    private boolean draw = false;
    // unformatted value
    private String mRealValue;

    public FuturesNumberView(Context context) {
        this(context, null);
    }

    public FuturesNumberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes are read first, then the cells are built and the text and style are applied
     * to them.
     */
    public FuturesNumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        String number = null;
        String denominator = null;
        String numerator = null;
        int gravity = -1;
        String specialText = null;

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.Futures_Number_View, 0, 0);

        try {
            number = a.getString(R.styleable.Futures_Number_View_futures_number);
            denominator = a
                    .getString(R.styleable.Futures_Number_View_futures_denominator);
            numerator = a
                    .getString(R.styleable.Futures_Number_View_futures_numerator);
            mTypeFace = a.getInt(
                    R.styleable.Futures_Number_View_android_typeface, -1);
            mTextStyle = a.getInt(
                    R.styleable.Futures_Number_View_android_textStyle, -1);
            // getDimensionPixelSize already returns pixels, so mTextSize is a raw pixel size.
            mTextSize = a.getDimensionPixelSize(
                    R.styleable.Futures_Number_View_android_textSize, DEFAULT_TEXT_SIZE);

            mPaintColor = a.getInt(
                    R.styleable.Futures_Number_View_android_textColor,
                    Color.BLACK);

            // With no gravity attribute the -1 default has every bit set, so setGravity keeps it
            // as is, and both padding helpers match neither TOP/LEFT nor BOTTOM/RIGHT and take
            // their centred branch.
            gravity = a.getInt(
                    R.styleable.Futures_Number_View_android_gravity, -1);

            specialText = a.getString(R.styleable.Futures_Number_View_android_text);
        } finally {
            a.recycle();
        }

        // Called before any cell exists; its invalidate is held back because draw is still false.
        setGravity(gravity);
        // Creates all three cells, so the later setText and initPaint calls find them in place.
        setFuturesNumber(number, denominator, numerator);
        // A non-blank android:text replaces the separate number, denominator and numerator
        // attributes.
        if (specialText != null && !specialText.trim().equals("")) {
            setText(specialText);
        }
        // Must run after the cells exist, because setChildViewPaintFormat only styles the cells
        // already in mChildViews.
        initPaint();
    }

    /**
     * Rebuilds the shared divider paint if it is missing, then pushes this view's colour, size and
     * typeface into every cell.
     */
    private final void initPaint() {
        if (sDividerPaint == null) {
            sDividerPaint = new Paint();
            sDividerPaint.setAntiAlias(true);
            sDividerPaint.setStyle(Style.FILL_AND_STROKE);
            sDividerPaint.setStrokeWidth(1);
        }
        // The divider paint is shared, so this colour holds only until another instance sets it;
        // onDraw sets it again before drawing.
        sDividerPaint.setColor(mPaintColor);

        setChildViewPaintFormat(mTextSize);
    }

    /**
     * Stores the size, then applies size, colour and the XML typeface and style to each cell; the
     * fraction cells shrink their own size inside FuturesLayout.setTextSize.
     */
    private void setChildViewPaintFormat(float textSize) {
        mTextSize = textSize;
        Set<Integer> set = mChildViews.keySet();
        Iterator<Integer> iterator = set.iterator();
        while (iterator.hasNext()) {
            FuturesLayout layout = (FuturesLayout) mChildViews.get(iterator.next());
            layout.setTextSize(mTextSize);
            layout.getTextPaint().setColor(mPaintColor);

            // Set various font typefaces.
            setTypefaceByIndex(layout.getTextPaint(), mTypeFace, mTextStyle);
        }
    }

    /**
     * Set the default text size to a given unit and value. See {@link TypedValue} for the possible dimension units.
     *
     * @param unit
     * @param size
     */
    public void setTextSize(int unit, float size) {
        // With no context the system resources supply the display metrics for the unit conversion.
        Context c = getContext();
        Resources r;
        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }

        // For example TypedValue.COMPLEX_UNIT_SP with size 14 on a display with scale 2 gives 28
        // px; setRawTextSize then updates only the cells' paints and leaves mTextSize, colour and
        // typeface as they were.
        setRawTextSize(TypedValue.applyDimension(unit, size,
                r.getDisplayMetrics()));
    }

    /**
     * Resolves the typeface index set in XML and applies it with the given
     * style to the paint.
     *
     * @param paint
     *            the paint to update
     * @param typefaceIndex
     *            one of SANS, SERIF or MONOSPACE, anything else means default
     * @param style
     *            the typeface style
     */
    private void setTypefaceByIndex(TextPaint paint, int typefaceIndex, int style) {
        // An unmatched index leaves tf null, so setTypeface either derives a default typeface from
        // the style or clears the paint's typeface.
        Typeface tf = null;
        switch (typefaceIndex) {
            case SANS:
                tf = Typeface.SANS_SERIF;
                break;
            case SERIF:
                tf = Typeface.SERIF;
                break;
            case MONOSPACE:
                tf = Typeface.MONOSPACE;
                break;
        }
        setTypeface(paint, tf, style);
    }

    /**
     * This method is used to create a typeface for custom font and boldface.
     *
     * @param tf    the typeface
     * @param style the typeface style, used to create boldface or italic
     */
    protected void setTypeface(TextPaint paint, Typeface tf, int style) {
        // Only styles above 0 (BOLD, ITALIC, BOLD_ITALIC) take this branch; NORMAL and the -1 used
        // when the attribute is absent reset fake bold and skew.
        if (style > 0) {
            if (tf == null) {
                tf = Typeface.defaultFromStyle(style);
            } else {
                tf = Typeface.create(tf, style);
            }

            setTypeface(paint, tf);
            // now compute what (if any) algorithmic styling is needed
            int typefaceStyle = tf != null ? tf.getStyle() : 0;
            // For example a requested BOLD_ITALIC (3) on a typeface reporting BOLD (1) gives need
            // 2, so the text is skewed by -0.25 but not fake-bolded.
            int need = style & ~typefaceStyle;
            paint.setFakeBoldText((need & Typeface.BOLD) != 0);
            paint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
        } else {
            // Clears any fake bold or skew left from an earlier styled call before the plain
            // typeface is set.
            paint.setFakeBoldText(false);
            paint.setTextSkewX(0);
            setTypeface(paint, tf);
        }
    }

    /**
     * Compares by identity and invalidates only when the paint's typeface object actually changes.
     */
    protected void setTypeface(TextPaint paint, Typeface tf) {
        if (paint.getTypeface() != tf) {
            paint.setTypeface(tf);
            invalidate();
        }
    }

    /**
     * Sets the typeface on every cell directly, without the style handling, so any fake bold or
     * skew already on a paint stays.
     */
    public void setTypeface(Typeface tf) {
        Set<Integer> set = mChildViews.keySet();
        Iterator<Integer> iterator = set.iterator();
        while (iterator.hasNext()) {
            FuturesLayout layout = (FuturesLayout) mChildViews.get(iterator
                    .next());
            TextPaint paint = layout.getTextPaint();
            if (paint.getTypeface() != tf) {
                paint.setTypeface(tf);
            }
        }
        // Layout is redone only after the first draw, matching the invalidate override.
        if (draw) {
            requestLayout();
            invalidate();
        }
    }

    /**
     * Set the text size of every child view in raw pixels.
     *
     * @param size
     *            The size in pixels.
     */
    private void setRawTextSize(float size) {
        // Sets the pixel size on every cell; a layout and redraw are requested for each visible
        // cell.
        Iterator<Integer> iterator = mChildViews.keySet().iterator();
        while (iterator.hasNext()) {
            int index = iterator.next().intValue();
            ViewDrawable layout = mChildViews.get(index);
            ((FuturesLayout) layout).setTextSize(size);
            if (layout.isVisible()) {
                requestLayout();
                invalidate();
            }
        }
    }

    /**
     * Compares each incoming string with the cell's stored text via the null-safe TextUtils.equals
     * and updates only the cells that differ, invalidating once at the end. Stored text is
     * normalised, so "0" stored becomes "" and never matches a later "0", which is applied again
     * each time. Unlike setText this requests no new layout.
     */
    public void onValueUpdate(String number, String denominator,
                              String numtator) {
        // Clearing the flag mutes the invalidate inside each setupView call, so at most one
        // invalidate happens below.
        draw = false;
        boolean invalide = false;

        // Fetches each cell without a null check; the cells must already exist.
        if (!TextUtils.equals(mChildViews.get(NUMBER_VIEW).getValue(), number)) {
            setSpecialValue(number, mChildViews, NUMBER_VIEW);
            invalide = true;
        }
        if (!TextUtils.equals(mChildViews.get(DENOMINATOR_VIEW).getValue(), denominator)) {
            setSpecialValue(denominator, mChildViews, DENOMINATOR_VIEW);
            invalide = true;
        }
        if (!TextUtils.equals(mChildViews.get(NUMERATOR_VIEW).getValue(), numtator)) {
            setSpecialValue(numtator, mChildViews, NUMERATOR_VIEW);
            invalide = true;
        }

        // The flag is left true even if the view has not drawn yet, so later invalidate calls go
        // through.
        draw = true;
        // invalidate only when a value changed.
        if (invalide) {
            invalidate();
        }
    }

    /**
     * Each value is applied through setSpecialValue; no layout is requested here, so a size change
     * waits for the next measure pass.
     */
    public void setFuturesNumber(String number, String denominator,
                                 String numerator) {
        setSpecialValue(number, mChildViews, NUMBER_VIEW);
        setSpecialValue(denominator, mChildViews, DENOMINATOR_VIEW);
        setSpecialValue(numerator, mChildViews, NUMERATOR_VIEW);
    }

    /**
     * mPaintColor is kept so initPaint and onDraw reapply the same colour to the shared divider
     * paint.
     */
    public void setTextColor(int color) {
        Set<Integer> set = mChildViews.keySet();
        Iterator<Integer> iterator = set.iterator();
        while (iterator.hasNext()) {
            mChildViews.get(iterator.next()).getTextPaint().setColor(color);
        }
        sDividerPaint.setColor(color);
        mPaintColor = color;
        invalidate();
    }

    /**
     * Fills any missing axis, e.g. Gravity.RIGHT (0x05) alone becomes RIGHT | TOP (0x35); the
     * check compares the value before filling, so setting RIGHT twice still requests a layout.
     */
    public void setGravity(int gravity) {
        if (mGravity != gravity) {
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.LEFT;
            }

            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }

            mGravity = gravity;
            requestLayout();
            invalidate();
        }
    }

    /**
     * @return Returns the gravity that will be applied to the label. The gravity defines how the label will be
     * positioned within its container.
     */
    public int getGravity() {
        return mGravity;
    }

    /**
     * Returns the y offset where the content box starts. For example, height 40, padding 2 and 2,
     * and box height 20 give 2 for TOP, 2 + 36 - 20 = 18 for BOTTOM, and 2 + 8 = 10 when centred.
     */
    private int getExtendedPaddingTop() {
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int extendedPadding = getHeight() - paddingTop - paddingBottom;

        int boxHeight = getComponentHeight();
        final int gravity = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        // Any vertical value other than TOP or BOTTOM, including CENTER_VERTICAL and the -1
        // default, falls to the centred branch.
        if (gravity == Gravity.TOP) { // If gravity is set to top set the
            // internal padding to standard
            // top padding .
            return paddingTop;
        } else if (gravity == Gravity.BOTTOM) {
            // If gravity is set to bottom set the internal padding to bottom
            // padding (standard
            // bottom padding + remaining height).
            return paddingTop + extendedPadding - boxHeight;
        } else {
            // set the center padding with top padding.
            return paddingTop + (extendedPadding - boxHeight) / 2;
        }
    }

    /**
     * Horizontal counterpart of getExtendedPaddingTop. For example, width 100, padding 4 and 4,
     * and box width 30 give 4 for LEFT, 4 + 92 - 30 = 66 for RIGHT, and 4 + 31 = 35 when centred.
     */
    private int getExtendedPaddingLeft() {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int extendedPadding = getWidth() - paddingLeft - paddingRight;

        int boxWidth = getComponentWidth();
        int gravity = mGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (gravity == Gravity.LEFT) { // If gravity is LEFT set the internal
            // padding to standard left
            // padding.
            return paddingLeft;
        } else if (gravity == Gravity.RIGHT) {
            // If gravity is RIGHT set the internal padding to right padding
            // (standard right
            // padding + remaining width)
            return paddingLeft + extendedPadding - boxWidth;
        } else {
            // set the center padding with left padding.
            return paddingLeft + (extendedPadding - boxWidth) / 2;
        }
    }

    /**
     * Height of the drawn content, without padding: the number cell's font height, or the stacked
     * fraction if that is taller. For example, 20 against 9 + 2 + 9 + 1 = 21 gives 21.
     */
    private int getComponentHeight() {
        FuturesLayout mFLayout = (FuturesLayout) mChildViews.get(0);
        FuturesLayout mDLayout = (FuturesLayout) mChildViews.get(1);
        FuturesLayout mNLayout = (FuturesLayout) mChildViews.get(2);
        float height = mFLayout.getTextHeight();
        // The fraction counts only when both of its cells are visible, matching onDraw, which
        // skips the fraction otherwise.
        if (mDLayout.isVisible() && mNLayout.isVisible()) {
            height = Math.max(height, mDLayout.getTextHeight()
                    + VERTICAL_GAP_HEIGHT + mNLayout.getTextHeight()
                    + DIVIDER_HEIGHT);
        }
        return (int) height;
    }

    /**
     * Width of the drawn content from the cells' text widths. For example, number 40 with a
     * denominator of 12 and a numerator of 10 gives 40 + 1 + 12 + 4 = 57; the sum is truncated to
     * int.
     */
    private int getComponentWidth() {
        FuturesLayout mFLayout = (FuturesLayout) mChildViews
                .get(NUMBER_VIEW);
        FuturesLayout mDLayout = (FuturesLayout) mChildViews
                .get(DENOMINATOR_VIEW);
        FuturesLayout mNLayout = (FuturesLayout) mChildViews
                .get(NUMERATOR_VIEW);
        float width = mFLayout.getTextWidth();
        if (mDLayout.isVisible() && mNLayout.isVisible()) {
            width += NUMBER_GAP_WIDTH
                    + Math.max(mDLayout.getTextWidth(), mNLayout.getTextWidth())
                    + DIVIDER_EXTEND_SPACE * 2;
        }
        return (int) width;
    }

    /**
     * One text cell of the view, holding its text, its own TextPaint, padding, measured size and
     * visibility; as an inner class its invalidate calls reach the outer view's override.
     */
    private class FuturesLayout implements ViewDrawable {

        /**
         * Created together with mTextPaint in getTextPaint and reused by setText and setTextSize
         * for text bounds.
         */
        private Rect bounds;

        private int id;
        /**
         * Text of view to draw.
         */
        private String mText;

        /**
         * Text drawing paint
         */
        private TextPaint mTextPaint;

        /**
         * Padding inside the cell, added by measureSize; drawLeftView also adds the number cell's
         * left padding to its x position.
         */
        private int mPaddingTop;
        private int mPaddingBottom;
        private int mPaddingLeft;
        private int mPaddingRight;

        /**
         * Results of the last measureSize, read by getMinimumLayoutWidth and
         * getMinimumLayoutHeight.
         */
        private int width;
        private int height;
        /**
         * Set true by the constructor and by setupView for the number cell, so that cell is
         * visible; fraction cells are hidden by setupView for blank or zero text.
         */
        private boolean visible;
        private int orignalMeasuredWidthSpec;
        private int orignalMeasuredHeightSpec;
        /**
         * Becomes true after the first drawText and gates the re-measure and invalidate in
         * setPadding.
         */
        private boolean isDrawComplete;

        /**
         * The getTextPaint call at the end also creates bounds, which setText needs before it
         * measures text bounds.
         */
        public FuturesLayout(int id) {
            this.id = id;
            visible = true;
            width = 0;
            height = 0;
            mText = "";
            mPaddingTop = 0;
            mPaddingBottom = 0;
            mPaddingLeft = 0;
            mPaddingRight = 0;
            orignalMeasuredWidthSpec = -1;
            orignalMeasuredHeightSpec = -1;
            isDrawComplete = false;
            getTextPaint();
        }

        /**
         * Draw layout object.
         *
         * @param canvas
         *            Canvas
         * @param startX
         *            x pixel to start drawing.
         * @param startY
         *            y pixel to start drawing.
         */
        public void draw(Canvas canvas, float startX, float startY) {

            // Draws only a visible cell with non-null text at the given baseline, using the cell's
            // paint.
            getTextPaint();
            if (visible && mText != null) {
                canvas.drawText(mText, startX, startY, mTextPaint);
                isDrawComplete = true;
            }

        }

        /**
         * Lazily creates the text paint with the default typeface.
         */
        public final TextPaint getTextPaint() {

            // Paint and bounds are created together, so whenever the paint exists bounds does too.
            if (mTextPaint == null) {
                mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                mTextPaint.setTypeface(Typeface.DEFAULT);
                mTextPaint.setAntiAlias(true);
                bounds = new Rect();
            }
            return mTextPaint;
        }

        /**
         * Returns text height. Invalidate call does not need called before this
         * method.
         *
         * @return
         */
        @Override
        public float getTextHeight() {

            // Uses the font's full height rather than the glyphs' bounds, e.g. ascent -13 and
            // descent 3 give 16; hidden or blank text counts as 0.
            if (visible && mText != null && !mText.trim().equals("")) {
                return getTextPaint().descent() - getTextPaint().ascent();
            } else {
                return 0f;
            }
        }

        /**
         * Stores the text normalised: "0" becomes "", so a zero draws nothing, and a signed zero
         * keeps only its sign, e.g. "-0" becomes "-". Null is stored and returns before any
         * measuring.
         */
        public void setText(final String text) {
            mText = text;
            if (mText == null) {
                return;
            }

            if (mText.equals("0")) {
                mText = "";
            } else if (mText.length() == 2
                    && (mText.charAt(0) == '+' || mText.charAt(0) == '-')
                    && mText.charAt(1) == '0') {
                mText = mText.substring(0, 1);
            }
            getTextPaint().getTextBounds(mText, 0, mText.length(), bounds);
        }

        public String getText() {
            return mText;
        }

        @Override
        public void setPadding(int left, int top, int right, int bottom) {
            // Each changed side marks the cell for re-measure; nothing happens until the cell has
            // drawn once.
            boolean reDrawInvalidate = false;

            if (left != mPaddingLeft) {
                mPaddingLeft = left;
                reDrawInvalidate = true;
            }

            if (right != mPaddingRight) {
                mPaddingRight = right;
                reDrawInvalidate = true;
            }

            if (top != mPaddingTop) {
                mPaddingTop = top;
                reDrawInvalidate = true;
            }

            if (bottom != mPaddingBottom) {
                mPaddingBottom = bottom;
                reDrawInvalidate = true;
            }
            // only re-measure and redraw once the text has been drawn
            if (isDrawComplete) {
                if (reDrawInvalidate) {
                    this.measureSize(orignalMeasuredWidthSpec,
                            orignalMeasuredHeightSpec);
                }
                invalidate();
            }
        }

        @Override
        public int getPaddingTop() {

            return mPaddingTop;
        }

        @Override
        public int getPaddingBottom() {
            return mPaddingBottom;
        }

        @Override
        public int getPaddingLeft() {
            return mPaddingLeft;
        }

        @Override
        public int getPaddingRight() {
            return mPaddingRight;
        }

        @Override
        public String getValue() {
            // Returns the normalised text, so onValueUpdate and the public getters see "" where
            // "0" was given.
            return mText;
        }

        @Override
        public int getMeasuredHeight() {
            return height;
        }

        @Override
        public int getMeasuredWidth() {
            return width;
        }

        @Override
        public float getTextWidth() {
            // Sums the per-character advances from getTextWidths; a hidden or blank cell is 0
            // wide.
            if (visible && mText != null && !mText.trim().equals("")) {
                float[] widths = new float[mText.length()];
                getTextPaint().getTextWidths(mText, widths);
                float width = 0.0f;
                for (int i = 0; i < widths.length; i++) {
                    width += widths[i];
                }
                return width;
            }
            return 0f;

        }

        @Override
        public boolean isVisible() {
            return visible;
        }

        @Override
        public String toString() {
            return mText;
        }

        /**
         * The width is the measured text plus horizontal padding, capped only for AT_MOST; an
         * EXACTLY spec is ignored, so the cell keeps its natural size. For example, 37.6 px of
         * text with no padding gives 37.
         */
        @Override
        public void measureSize(int widthMeasureSpec, int heightMeasureSpec) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            if (visible && mText != null && !mText.trim().equals("")) {
                width = (int) mTextPaint.measureText(mText) + mPaddingLeft
                        + mPaddingRight;
                if (widthMode == MeasureSpec.AT_MOST) {
                    width = Math.min(widthSize, width);
                }
                height = (int) (getTextHeight() + mPaddingTop + mPaddingBottom);
                if (heightMode == MeasureSpec.AT_MOST) {
                    height = Math.min(heightSize, height);
                }
            } else {
                // A hidden or blank cell takes up only its padding.
                width = mPaddingLeft + mPaddingRight;
                height = mPaddingTop + mPaddingBottom;
            }

        }

        /**
         * The number cell takes the given size as is. A fraction cell first applies it, then sets
         * its size to half the pixel height of its text bounds, measured at the given size. Blank
         * text measures "Wg" instead.
         */
        public void setTextSize(float size) {
            // For example, size 28 with glyph bounds from -20 to 0 sets a fraction cell to 10 px;
            // the bounds are taken at the full size first, so the result depends on the size
            // passed in.
            if (id == NUMBER_VIEW) {
                getTextPaint().setTextSize(size);
            } else {
                getTextPaint().setTextSize(size);
                if (mText == null || mText.trim().equals("")) {
                    getTextPaint().getTextBounds("Wg", 0, 2, bounds);
                } else {
                    getTextPaint().getTextBounds(mText, 0, mText.length(), bounds);
                }
                // The subtraction and division are in int before the float assignment, so a 21 px
                // high box gives 10, not 10.5.
                float textHeight = (bounds.bottom - bounds.top) / 2;
                getTextPaint().setTextSize(textHeight);
            }
        }
    }

    /**
     * Public entry that routes one string into the cell at index, creating the cell on first use.
     */
    public void setSpecialValue(final String text,
                                Map<Integer, ViewDrawable> layouts, final int index) {

        ViewDrawable temp = layouts.get(index);
        FuturesLayout layout = setupView((FuturesLayout) temp, index, text);
        // setupView returns null for unchanged text, but then the cell already exists, so nothing
        // is stored over it.
        if (layouts.get(index) == null) {
            layouts.put(index, layout);
        }
    }

    /**
     * Creates the cell when it is missing, applies the text, and sets visibility by cell type.
     */
    private FuturesLayout setupView(FuturesLayout layout, final int id,
                                    final String text) {
        boolean created = layout == null;
        if (created) {
            layout = new FuturesLayout(id);
        }

        // same value do not set
        if (!created && text != null && layout.getText() != null
                && layout.getText().equals(String.valueOf(text))) {
            // Unchanged text on an existing cell returns early with no redraw; the comparison is
            // against the normalised stored text, so "0" and "+0" never count as unchanged.
            return null;
        }

        layout.setText(text);
        // The number cell is kept visible even when its text is blank.
        if (id == NUMBER_VIEW) {
            layout.visible = true;
        } else {
            // Blank fraction text hides the cell, and onDraw then draws no fraction.
            if (text == null || text.trim().equals("")) {
                layout.visible = false;
            } else {
                // Only text matching REGULAR_EXPRESSION is parsed; other text such as "+1" leaves
                // the visibility as it was, which is true for a new cell.
                if (text.matches(REGULAR_EXPRESSION)) {
                    float v = Float.parseFloat(text);
                    layout.visible = (v == 0) ? false : true;
                }
            }
        }
        // Goes through the invalidate override, so it has no effect before the first draw.
        invalidate();
        return layout;
    }

    @Override
    protected void onMeasure(int measuredWidthSpec, int measuredHeightSpec) {
        // The cells are measured first because measureWidth and measureHeight read their measured
        // sizes.
        Iterator<Integer> iterator = mChildViews.keySet().iterator();
        while (iterator.hasNext()) {
            int index = iterator.next().intValue();
            mChildViews.get(index).measureSize(measuredWidthSpec,
                    measuredHeightSpec);
        }
        // Width and height come from the spec or from the cells; the background minimum and the
        // suggested minimum may then raise them.
        int widthResult = measureWidth(measuredWidthSpec);
        int heightResult = measureHeight(measuredHeightSpec);
        final Drawable background = getBackground();
        if (background != null) {
            widthResult = Math
                    .max(widthResult, background.getMinimumWidth());
            heightResult = Math.max(heightResult,
                    background.getMinimumHeight());
        }

        // An EXACTLY spec is kept as given; other modes may grow to the suggested minimum.
        if (MeasureSpec.getMode(measuredWidthSpec) != MeasureSpec.EXACTLY) {
            widthResult = Math.max(widthResult,
                    getSuggestedMinimumWidth());
        }

        if (MeasureSpec.getMode(measuredHeightSpec) != MeasureSpec.EXACTLY) {
            heightResult = Math.max(heightResult,
                    getSuggestedMinimumHeight());
        }

        setMeasuredDimension(widthResult, heightResult);

    }

    /**
     * EXACTLY returns the spec size; other modes use the content width, capped by the spec size
     * for AT_MOST.
     */
    protected int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec); // mode
        int specSize = MeasureSpec.getSize(measureSpec); // size

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            // Calculate the width according the views count
            result = getMinimumLayoutWidth();
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    protected int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec); // mode
        int specSize = MeasureSpec.getSize(measureSpec); // size

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            // Calculate the height according the views count
            result = getMinimumLayoutHeight();
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Sums the cells' measured widths with padding and, per the existing comment, margins. For
     * example, number 40, padding 4 and 4, and fraction cells 12 and 10 give 48 + 1 + 12 + 4 = 65
     * plus margins; mDividerWidth is set here as a side effect.
     */
    protected int getMinimumLayoutWidth() {

        FuturesLayout mFLayout = (FuturesLayout) mChildViews.get(0);
        FuturesLayout mDLayout = (FuturesLayout) mChildViews.get(1);
        FuturesLayout mNLayout = (FuturesLayout) mChildViews.get(2);
        float width = 0;
        // Margins are counted only when the layout params are MarginLayoutParams. The margins are
        // counted inside the content width.
        if (getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams mlp = (MarginLayoutParams) getLayoutParams();
            width = mlp.leftMargin + mlp.rightMargin;
        }
        // The number cell is visible once setupView has run for it, so its width and the
        // horizontal padding are counted.
        if (mFLayout.isVisible()) {
            width += mFLayout.getMeasuredWidth() + getPaddingLeft()
                    + getPaddingRight();
        }
        // Both fraction cells must be visible for the fraction to take up space.
        if (mDLayout.isVisible() && mNLayout.isVisible()) {
            mDividerWidth = Math.max(mDLayout.getMeasuredWidth(),
                    mNLayout.getMeasuredWidth()) + DIVIDER_EXTEND_SPACE * 2;
            width += NUMBER_GAP_WIDTH
                    + Math.max(mDLayout.getMeasuredWidth(),
                    mNLayout.getMeasuredWidth()) + DIVIDER_EXTEND_SPACE
                    * 2;
        }

        return (int) width;
    }

    protected int getMinimumLayoutHeight() {

        FuturesLayout mFLayout = (FuturesLayout) mChildViews.get(0);
        FuturesLayout mDLayout = (FuturesLayout) mChildViews.get(1);
        FuturesLayout mNLayout = (FuturesLayout) mChildViews.get(2);
        float height = 0;
        if (getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams mlp = (MarginLayoutParams) getLayoutParams();
            height = mlp.topMargin + mlp.bottomMargin;
        }

        if (mFLayout.isVisible()) {
            height = mFLayout.getMeasuredHeight() + getPaddingTop()
                    + getPaddingBottom();
        }
        // The fraction stack wins when it is taller, e.g. 10 + 10 + 2 + 1 + 4 = 27 against a
        // number height plus padding of 24 gives 27.
        if (mDLayout.isVisible() && mNLayout.isVisible()) {
            height = Math.max(height, mDLayout.getMeasuredHeight()
                    + mNLayout.getMeasuredHeight() + VERTICAL_GAP_HEIGHT
                    + DIVIDER_HEIGHT + getPaddingTop() + getPaddingBottom());
        }
        // Rounded rather than truncated, unlike the width.
        return Math.round(height);
    }

    /**
     * Measures the width needed to draw the given number text.
     *
     * @param text
     * @param size
     * @return
     */
    public static int measureLayoutWidth(String text, float size) {
        float width = 0.0f;
        if (text == null || text.trim().equals("")) {
            return 0;
        }
        Rect bounds = new Rect();
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(size);
        String[] result = FuturesNumberView.extractNumberText(text);
        textPaint.getTextBounds(result[NUMBER_VIEW], 0, result[NUMBER_VIEW].length(), bounds);

        width += FuturesNumberView.getTextWidth(textPaint, result[NUMBER_VIEW]);

        if (result.length > 1) {
            if (!result[DENOMINATOR_VIEW].trim().equals("")
                    && !result[NUMERATOR_VIEW].trim().equals("")) {
                // The fraction size is half the font height after taking off the divider and gap,
                // e.g. a font height of 23 gives (23 - 1 - 2) / 2 = 10.
                float textSize = (textPaint.descent() - textPaint.ascent()
                        - DIVIDER_HEIGHT - VERTICAL_GAP_HEIGHT) / 2;
                textPaint.setTextSize(textSize);
                // Adds the wider of the two fraction texts plus the number gap and both divider
                // extensions.
                width += Math.max(
                        FuturesNumberView.getTextWidth(textPaint,
                                result[DENOMINATOR_VIEW]),
                        FuturesNumberView.getTextWidth(textPaint,
                                result[NUMERATOR_VIEW])) + NUMBER_GAP_WIDTH
                        + DIVIDER_EXTEND_SPACE * 2;
            }
        }

        return (int) width;
    }

    /**
     * Measures the height needed to draw the given number text.
     *
     * @param text
     * @param size
     * @return
     */
    public static int measureLayoutHeight(String text, float size) {
        // Measures height from glyph bounds, taking the taller of the number and the two-line
        // fraction; blank text gives 0.
        float height = 0.0f;
        float fractionHeight = 0.0f;
        if (text == null || text.trim().equals("")) {
            return 0;
        }
        Rect bounds = new Rect();
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(size);
        // Also overwrites the shared sRealText as a side effect.
        String[] result = FuturesNumberView.extractNumberText(text);

        // A blank number part adds no height, as with "9|10".
        if (!result[FuturesNumberView.NUMBER_VIEW].trim().equals("")) {
            textPaint.getTextBounds(result[FuturesNumberView.NUMBER_VIEW], 0,
                    result[FuturesNumberView.NUMBER_VIEW].length(), bounds);
            height = bounds.bottom - bounds.top;
        }

        // The fraction is measured only when both parts are non-blank, at half the given size.
        if (!result[FuturesNumberView.DENOMINATOR_VIEW].trim().equals("")
                && !result[FuturesNumberView.NUMERATOR_VIEW].trim().equals("")) {

            Rect rect = new Rect();
            textPaint.setTextSize(size / 2);
            textPaint.getTextBounds(result[FuturesNumberView.DENOMINATOR_VIEW],
                    0,
                    result[FuturesNumberView.DENOMINATOR_VIEW].length(), rect);
            fractionHeight = rect.bottom - rect.top;
            textPaint.getTextBounds(result[FuturesNumberView.NUMERATOR_VIEW], 0,
                    result[FuturesNumberView.NUMERATOR_VIEW].length(), rect);
            fractionHeight += rect.bottom - rect.top + DIVIDER_HEIGHT
                    + VERTICAL_GAP_HEIGHT;
        }

        // The taller of the two wins, truncated to int.
        return (int) Math.max(height, fractionHeight);
    }

    /**
     * initialize and draw 小數
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The first draw enables invalidate; from then on internal updates redraw.
        if (!draw) {
            draw = true;
        }
        FuturesLayout mFLayout = (FuturesLayout) mChildViews.get(0);
        FuturesLayout mDLayout = (FuturesLayout) mChildViews.get(1);
        FuturesLayout mNLayout = (FuturesLayout) mChildViews.get(2);

        // Sets baselineX and baselineY, which the fraction placement below relies on.
        drawLeftView(canvas, mChildViews.get(NUMBER_VIEW));

        // With either fraction cell hidden only the number is drawn.
        if (!mDLayout.isVisible() || !mNLayout.isVisible()) {
            return;
        }

        // The number's width is truncated to whole pixels before the fraction's x is worked out.
        float mFLayoutWidth = (int) mFLayout.getTextWidth();
        float mDLayoutWidth = mDLayout.getTextWidth();
        float mNLayoutWidth = mNLayout.getTextWidth();

        // The fraction starts right after the number, plus the number gap when the number cell is
        // visible.
        float dStartX = baselineX + mFLayoutWidth;
        dStartX = (mFLayout.isVisible() ? (int) dStartX + NUMBER_GAP_WIDTH : (int) dStartX);

        float dStartY = getExtendedPaddingTop();

        int dLineX = getComponentHeight() - getPaddingTop()
                - getPaddingBottom();
        dLineX = (dLineX - DIVIDER_HEIGHT) / 2;
        dStartY = dLineX;

        // The divider is as wide as the wider fraction text plus two extensions; the denominator
        // and numerator are each centred within it.
        mDividerWidth = (int) ((DIVIDER_EXTEND_SPACE * 2) + Math.max(
                mDLayoutWidth, mNLayoutWidth));
        // draw denominator
        float denomiXPadding = (int) ((mDividerWidth - mDLayoutWidth) / 2);
        // no padding top and bottom.
        float denomiStartY = (int) (baselineY + mDLayout.getTextPaint().descent());
        // The denominator sits on the number's baseline pushed down by the fraction paint's
        // descent; for example, baseline 30 and descent 2 give 32.
        mDLayout.draw(canvas, dStartX + denomiXPadding, denomiStartY);

        // The divider is raised one fraction text size above the denominator's baseline, e.g. 32 -
        // 10 = 22.
        denomiStartY = (int) (denomiStartY - mDLayout.getTextPaint().getTextSize());
        // draw line
        sDividerPaint.setColor(mPaintColor);
        // The shared paint gets this view's colour again just before the line is drawn.
        canvas.drawLine(dStartX, denomiStartY, dStartX
                + mDividerWidth, denomiStartY, sDividerPaint);
        // draw numerator
        float neminoXPadding = (int) ((mDividerWidth - mNLayoutWidth) / 2);
        // The numerator's baseline sits VERTICAL_GAP_HEIGHT above the divider, e.g. 22 - 2 = 20.
        mNLayout.draw(canvas, dStartX + neminoXPadding, denomiStartY - VERTICAL_GAP_HEIGHT);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // Runs onMeasure again with EXACTLY specs of the laid-out size, so each cell is measured
        // again and the measured size equals the bounds.
        super.onLayout(changed, left, top, right, bottom);
        // re-measure the child view
        measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
    }

    /**
     * Places the number cell by gravity and records its baseline for the fraction.
     */
    protected void drawLeftView(Canvas canvas, ViewDrawable view) {

        // When the cell is hidden, baselineX and baselineY keep their earlier values.
        if (view.isVisible()) {
            // The gravity offset for the whole content box plus the cell's own left padding.
            baselineX = getExtendedPaddingLeft() + view.getPaddingLeft();
            // ascent is negative, so use its absolute value.
            baselineY = getExtendedPaddingTop()
                    + Math.abs(view.getTextPaint().ascent());
            view.draw(canvas, baselineX, baselineY);
        }
    }

    /**
     * Pixel size; also reapplies colour and typeface to every cell, which setTextSize(int, float)
     * does not.
     */
    public void setTextSize(float size) {
        setChildViewPaintFormat(size);
        requestLayout();
        invalidate();
    }

    @Override
    public void invalidate() {
        // Every invalidate, including those from the cells and setupView, passes through here and
        // is dropped until the first onDraw.
        if (draw) {
            super.invalidate();
        }
    }

    /**
     * Splits the text, keeps its decimal value, then updates each cell; null text clears all three
     * cells to blank and sets mRealText to null.
     */
    public void setText(String text) {
        mText = text;
        String[] result = extractNumberText(text);
        // Must directly follow extractNumberText, because any later extract call, from any
        // instance or static helper, overwrites sRealText.
        mRealText = sRealText;
        setSpecialValue(result[NUMBER_VIEW], mChildViews, NUMBER_VIEW);
        setSpecialValue(result[DENOMINATOR_VIEW], mChildViews, DENOMINATOR_VIEW);
        setSpecialValue(result[NUMERATOR_VIEW], mChildViews, NUMERATOR_VIEW);
        // A new layout is requested because the cells' sizes may have changed.
        requestLayout();
        invalidate();
    }

    /**
     * Returns the number, denominator and numerator strings indexed by the view keys, and stores
     * the decimal value in sRealText. For example, "8@7|8" gives "8", "8", "7" and 8.875; "9|10"
     * gives "", "10", "9" and 0.9; plain text passes through unchanged. Malformed parts make new
     * BigDecimal throw NumberFormatException.
     */
    private static String[] extractNumberText(String text) {
        String[] result = new String[3];
        String numberString = text;
        String denomitorString = "";
        String numeratorString = "";
        // Null text leaves all three parts blank and the stored value null.
        if (text == null) {
            sRealText = null;
            numberString = "";
            denomitorString = "";
            numeratorString = "";
        } else if (text.contains("@")) {
            // futuresNumberView value format like : 8@7|8,
            String[] numStr = text.split("\\@");
            // The part before "@" is the whole number; BigDecimal accepts a sign, e.g. "+8".
            numberString = numStr != null && numStr.length > 0 ? numStr[0] : "";
            BigDecimal numberBD = new BigDecimal(numberString);
            String[] denoNum = null;
            // The part after "@" is numerator, then "|", then denominator; without a "|" the
            // fraction strings stay "", and new BigDecimal("") throws.
            if (numStr != null && numStr.length > 1 && numStr[1] != null
                    && !numStr[1].trim().equals("") && numStr[1].contains("|")) {
                denoNum = numStr[1].split("\\|");
                numeratorString = denoNum[0];
                denomitorString = denoNum[1];
            }

            BigDecimal denominatorBD = new BigDecimal(denomitorString);
            BigDecimal numeratorBD = new BigDecimal(numeratorString);
            // An exact quotient is used when it terminates, e.g. 7/8 = 0.875, so 8 + 0.875 gives
            // "8.875".
            try {
                sRealText = numberBD.add(numeratorBD.divide(denominatorBD))
                        .toString();
            } catch (ArithmeticException e) {
                // A non-terminating quotient throws ArithmeticException and is redone at 10
                // places, e.g. 1/3 gives 0.3333333333; a zero denominator throws again and the
                // exception leaves the method.
                sRealText = numberBD.add(
                        numeratorBD.divide(denominatorBD, 10,
                                RoundingMode.HALF_UP)).toString();
            }
        } else if (text.contains("|")) {
            // futuresNumberView value format like : 9|10
            String[] denoNum = text.split("\\|");
            // Anything other than exactly one "|" leaves both parts "", and the BigDecimal
            // constructors below then throw.
            if (denoNum.length == 2) {
                numeratorString = denoNum[0];
                denomitorString = denoNum[1];
            }
            // denomitorString cant be zero.
            BigDecimal denominatorBD = new BigDecimal(denomitorString);
            // Same exact-then-rounded division as the "@" branch, e.g. 9/10 gives "0.9".
            BigDecimal numeratorBD = new BigDecimal(numeratorString);
            try {
                sRealText = numeratorBD.divide(denominatorBD).toString();
            } catch (ArithmeticException e) {
                sRealText = numeratorBD.divide(denominatorBD, 10,
                        RoundingMode.HALF_UP).toString();
            }
            // A bare fraction has no whole number part.
            numberString = "";
        } else {
            // futuresNumberView value format like : 1.5 , 1 , . , +.6
            sRealText = text;
        }

        // Written by key so callers index the result with the view constants.
        result[NUMBER_VIEW] = numberString;
        result[DENOMINATOR_VIEW] = denomitorString;
        result[NUMERATOR_VIEW] = numeratorString;

        return result;
    }

    /**
     * Returns the raw string from the last setText, not the cells' normalised text.
     */
    public String getText() {
        return mText;
    }

    /**
     * Returns the value from this view's last setText.
     */
    public String getRealText() {
        // For example "8.875" after setText("8@7|8"), the text itself for plain input, and null
        // after setText(null); setFuturesNumber and onValueUpdate leave it unchanged.
        return mRealText;
    }

    /**
     * Computes the decimal value of formatted text without a view, returning "0" for blank text
     * and for any input that throws while parsing or dividing. Also overwrites the shared
     * sRealText.
     */
    public static String getRealText(String text) {
        String realValue = "0";
        if (text == null || text.trim().equals("")) {
            return realValue;
        } else {
            try {
                String[] decimalArray = extractNumberText(text);
                String numberString = decimalArray[NUMBER_VIEW];
                // Empty parts count as 0, so "9|10" gives 0 + 0.9 = "0.9" and plain "1.5" gives
                // 1.5 + 0 = "1.5".
                numberString = numberString.equals("") ? "0" : numberString;
                String denomiString = decimalArray[DENOMINATOR_VIEW];
                denomiString = denomiString.equals("") ? "0" : denomiString;
                String numerString = decimalArray[NUMERATOR_VIEW];
                numerString = numerString.equals("") ? "0" : numerString;

                BigDecimal denominatorBD = new BigDecimal(denomiString);
                BigDecimal numeratorBD = new BigDecimal(numerString);
                BigDecimal fractionBD = BigDecimal.ZERO;
                // A zero denominator adds nothing, so "5@3|0" is not split here, but
                // extractNumberText already throws on it and the catch below returns "0".
                if (denominatorBD.signum() != 0) {
                    try {
                        fractionBD = numeratorBD.divide(denominatorBD);
                    } catch (ArithmeticException e) {
                        fractionBD = numeratorBD.divide(denominatorBD, 10,
                                RoundingMode.HALF_UP);
                    }
                }
                // A whole-number part BigDecimal cannot parse throws here and falls to the catch.
                realValue = new BigDecimal(numberString).add(fractionBD).toString();
            } catch (Exception e) {
                // On any exception realValue keeps its starting "0".
                e.printStackTrace();
            }

            return realValue;
        }
    }

    /**
     * use to save no format text
     */
    public void setUnFormatText(String text) {
        // Stored for the caller only; nothing in drawing or measuring reads mRealValue.
        mRealValue = text;
    }

    /**
     * use to get no format text
     * @return
     */
    public String getUnFormatText() {
        return mRealValue;
    }

    /**
     * Normal draw text number
     *
     * @param canvas
     * @param paint
     * @param startX
     * @param startY
     * @param number
     * @param denominator
     * @param numerator
     * @return the drawn width
     */
    public static float drawSpecialNumber(Canvas canvas, Paint paint,
                                          float startX, float startY, String number, String denominator,
                                          String numerator) {

        // Draws number and fraction directly on a canvas with the caller's paint and returns the
        // width used; number, denominator and numerator must be non-null.
        float width = 0;
        Rect rect = new Rect();

        // A plain "0" adds no width, like the cell's normalisation.
        if (number.equals("0")) {
            width = 0;
        } else {
            // A signed zero keeps only its sign, e.g. "+0" becomes "+".
            if (number.equals("+0") || number.equals("-0")) {
                number = number.substring(0, 1);
            }
            paint.getTextBounds(number, 0, number.length(), rect);
            width = rect.width();
        }

        // draw as a fraction only when both denominator and numerator are given
        if (denominator.trim().length() > 0 && numerator.trim().length() > 0) {

            // Start positions default to startX and are changed by the alignment switch.
            float dStartX = startX;
            float dStartY = startY;
            float dLineX = startX;
            float numPaddingX = startX;
            float denoPaddingX = startX;

            // Fraction text here is half the caller's size, using the shared static paint.
            float textSize = paint.getTextSize() / 2;
            // The shared paints are reset from the caller's paint on every call, so colour and
            // alignment do not carry over between calls.
            sDividerPaint.setColor(paint.getColor());
            sTextPaint.setTextSize(textSize);
            sTextPaint.setColor(paint.getColor());
            sTextPaint.setTextAlign(paint.getTextAlign());

            float denoWidth = FuturesNumberView.getTextWidth(sTextPaint,
                    denominator);
            float numWidth = FuturesNumberView.getTextWidth(sTextPaint,
                    numerator);
            // Only one DIVIDER_EXTEND_SPACE is added here, e.g. denominator 12 and numerator 10
            // give a line of 14 and a fraction width of 15.
            float lineWidth = Math.max(denoWidth, numWidth)
                    + DIVIDER_EXTEND_SPACE;
            float fractionWidth = lineWidth + NUMBER_GAP_WIDTH;
            float numberWidth = width;
            width = numberWidth + fractionWidth;

            // startX is the left edge for LEFT, the midpoint of the combined width for CENTER and
            // the right edge for RIGHT, matching the paint's own text alignment.
            Align align = paint.getTextAlign();
            switch (align) {
                // The number starts at startX; each fraction line's left edge is offset from the
                // number's end by half the difference between fractionWidth and its own width, and
                // the divider starts one gap after the number.
                case LEFT:
                    numPaddingX = dStartX + numberWidth
                            + (fractionWidth - numWidth) / 2;
                    denoPaddingX = dStartX + numberWidth
                            + (fractionWidth - denoWidth) / 2;
                    dLineX = dStartX + numberWidth + NUMBER_GAP_WIDTH;
                    break;
                // For example, number 30 and fraction 15 give width 45 and padding 30 - 22.5 =
                // 7.5; the number is centred at startX - 7.5, spanning -22.5 to +7.5, and the
                // fraction is centred at startX + 15.
                case CENTER:
                    float padding = 0;
                    // The cases differ by which part is wider; equal widths put the number's
                    // centre half its width left of startX.
                    if (numberWidth > fractionWidth) {
                        padding = numberWidth - (width / 2);
                        dStartX = startX - ((numberWidth / 2) - padding);
                        numPaddingX = startX + padding + (fractionWidth / 2);
                    } else if (numberWidth < fractionWidth) {
                        padding = (width / 2) - fractionWidth;
                        numPaddingX = startX + ((fractionWidth / 2) + padding);
                        dStartX = startX + padding - (numberWidth / 2);
                    } else {
                        dStartX = startX - (numberWidth / 2);
                        numPaddingX = startX + (fractionWidth / 2);
                    }
                    dLineX = startX + padding + NUMBER_GAP_WIDTH;
                    denoPaddingX = numPaddingX;
                    break;
                // The fraction ends at startX with right-aligned text, and the number's right edge
                // is moved left by the fraction width, e.g. fraction 15 puts the number's end at
                // startX - 15.
                case RIGHT:
                    numPaddingX = dStartX - (fractionWidth - numWidth) / 2;
                    denoPaddingX = dStartX - (fractionWidth - denoWidth) / 2;
                    dStartX = dStartX - fractionWidth;
                    dLineX = dStartX + NUMBER_GAP_WIDTH;
                    break;
                default:
                    dLineX = 0;
                    numPaddingX = 0;
                    denoPaddingX = 0;
                    break;
            }

            // A plain "0" number is not drawn when a fraction follows.
            if (!number.equals("0")) {
                canvas.drawText(number, dStartX, dStartY, paint);
            }

            // Same stacking as onDraw: the denominator goes one descent below the baseline, the
            // divider one fraction text size above that, and the numerator VERTICAL_GAP_HEIGHT
            // above the divider.
            dStartY = dStartY + sTextPaint.descent();
            canvas.drawText(denominator, denoPaddingX, dStartY, sTextPaint);

            dStartY = dStartY - sTextPaint.getTextSize();
            canvas.drawLine(dLineX, dStartY, dLineX + lineWidth, dStartY, sDividerPaint);

            canvas.drawText(numerator, numPaddingX, dStartY
                    - VERTICAL_GAP_HEIGHT, sTextPaint);

        } else {
            // Without a full fraction the number is drawn at startX with the caller's paint.
            canvas.drawText(number, startX, startY, paint);
        }

        // The number's bounds width plus the fraction width when a fraction was drawn.
        return width;
    }

    /**
     * Parses the text first, so null text draws empty strings, and the shared sRealText is
     * overwritten.
     */
    public static float drawSpecialNumber(Canvas canvas, Paint paint,
                                          float startX, float startY, String text) {
        String[] result = extractNumberText(text);
        return drawSpecialNumber(canvas, paint, startX, startY, result[FuturesNumberView.NUMBER_VIEW],
                result[FuturesNumberView.DENOMINATOR_VIEW], result[FuturesNumberView.NUMERATOR_VIEW]);
    }

    /**
     * Returns the cell's normalised text, or null when the key has no cell.
     */
    public String getDenomatorString() {
        String value = null;
        if (mChildViews != null && mChildViews.containsKey(DENOMINATOR_VIEW)) {
            value = mChildViews.get(DENOMINATOR_VIEW).getValue();
        }
        return value;
    }

    public String getNumeratorString() {
        String value = null;
        if (mChildViews != null && mChildViews.containsKey(NUMERATOR_VIEW)) {
            value = mChildViews.get(NUMERATOR_VIEW).getValue();
        }
        return value;
    }

    public String getNumberString() {
        String value = null;
        if (mChildViews != null && mChildViews.containsKey(NUMBER_VIEW)) {
            value = mChildViews.get(NUMBER_VIEW).getValue();
        }
        return value;
    }

    /**
     * 測量text每個字,計算寬度
     *
     * @param textpaint
     * @param text
     * @return
     */
    public static float getTextWidth(Paint textpaint, String text) {
        // Sums per-character advances rather than glyph bounds, e.g. advances 7.5, 7.5 and 3 give
        // 18; null or blank text gives 0.
        if (text == null || text.trim().equals("")) {
            return 0;
        }
        float[] widths = new float[text.length()];
        textpaint.getTextWidths(text, widths);
        float width = 0.0f;
        for (int x = 0; x < widths.length; x++) {
            width += widths[x];
        }
        return width;
    }
}
