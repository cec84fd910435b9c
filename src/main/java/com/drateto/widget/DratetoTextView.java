/*
 * Draws one text field of a stock quote. It stores the text, size, gravity, colours, flags and an
 * optional STKItem with a key and key parameter, and onDraw hands them all to
 * DrawTextUtility.drawTextBySTK, which does the painting. The paint field is shared state: it
 * stays null until a colour, a paint text size, custom or normal text, or the SIMPLE_PRICE_TEXT
 * key creates it, and it is passed on as is. onMeasure sizes the view from getText() and textSize,
 * so setters that change these call requestLayout. XML attributes are applied once, in the
 * three-argument constructor, after init() sets the defaults.
 */
package com.drateto.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.drateto.variable.object.STKItem;
import com.drateto.widget.utility.DrawTextUtility;

public class DratetoTextView extends View {
    private final String TAG = "DratetoTextView";
    private boolean DEBUG = false;

    private Paint paint;
    private Rect bounds;
    /**
     * Passed unchanged to DrawTextUtility on every draw; only setTextColorArray sets it.
     */
    private int[] colorArray;
    private String text;                // 文字
    /**
     * Inset in pixels applied on every side of the drawing rectangle in onDraw; init() sets it to
     * 5.
     */
    private int textMargin;             // 內距
    private float textSize;             // 文字大小
    private Typeface typeface = Typeface.DEFAULT;
    private boolean isShowFraction;
    private boolean mIsStockDetailTopQuoteFrame = false;
    private boolean isOneLineName = false;
    private boolean isShowUpDnArrow = false;
    private boolean isShowLeftRightRect = false;

    /**
     * Refreshed from the laid-out size at the start of each onDraw and read only there.
     */
    private int height;
    private int width;
    private int gravity;

    /**
     * DrawTextUtility reads the quote object, field key and key parameter when it draws. The key
     * SIMPLE_PRICE_TEXT also makes the key and size setters create or resize the paint.
     */
    private STKItem stk;
    private String stkItemKey;
    private String stkItemKeyParam;

    public DratetoTextView(Context context) {
        super(context);
        init();
    }

    public DratetoTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DratetoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();

        // Styled attributes are read here, for this constructor and the two-argument one. Views
        // built through the one-argument constructor keep the defaults set in init().
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DratetoTextView, defStyle, 0);

        try {
            // -1 marks an absent attribute, so the typeface block below runs only when
            // android:typeface or android:textStyle is given.
            int typefaceIndex = array.getInt(R.styleable.DratetoTextView_android_typeface, -1);
            // 嘗試解析android:textStyle=""
            int styleIndex = array.getInt(R.styleable.DratetoTextView_android_textStyle, -1);

            // Falls back to 10 px. stkItemKey is still null here, so setTextSize doesn't touch the
            // paint yet.
            textSize = array.getDimensionPixelSize(R.styleable.DratetoTextView_android_textSize, 10);
            setTextSize(textSize);

            // Only a given android:textColor creates the paint; without it the paint stays null so
            // DrawTextUtility colours the field by its rise or fall.
            if (array.hasValue(R.styleable.DratetoTextView_android_textColor))
                setTextColor(array.getInt(R.styleable.DratetoTextView_android_textColor, -1));

            if (typefaceIndex != -1 || styleIndex != -1) {
                Typeface family = null;
                // android:typeface values 1, 2 and 3 map to sans, serif and monospace. 0 or absent
                // leaves family null, which Typeface.create treats as the default family.
                // textStyle uses the same numbers as Typeface.NORMAL, BOLD, ITALIC and
                // BOLD_ITALIC.
                if (typefaceIndex == 1)
                    family = Typeface.SANS_SERIF;
                else if (typefaceIndex == 2)
                    family = Typeface.SERIF;
                else if (typefaceIndex == 3)
                    family = Typeface.MONOSPACE;
                setTypeface(Typeface.create(family, styleIndex == -1 ? Typeface.NORMAL : styleIndex));
            }

            text = array.getString(R.styleable.DratetoTextView_android_text);
            // When android:gravity is absent, the Gravity.RIGHT default from init() is kept.
            setGravity(array.getInt(R.styleable.DratetoTextView_android_gravity, gravity));

            // Read after textSize, so for SIMPLE_PRICE_TEXT the paint that setStkItemKey sizes
            // gets the XML size rather than the init() default.
            String stkTarget = array.getString(R.styleable.DratetoTextView_stkItemKey);
            if (!TextUtils.isEmpty(stkTarget))
                setStkItemKey(stkTarget);

            // Runs last so the redraw, content description and layout request see the fully
            // configured view.
            setText(text);

        } finally {
            // Returns the TypedArray to the framework; it must not be read after this.
            array.recycle();
        }
    }

    /**
     * Shared defaults for every constructor. They run before any attribute is read, so XML values
     * override them. bounds must exist before createPaint writes into it.
     */
    private void init() {
        gravity = Gravity.RIGHT;
        textSize = 10f;
        textMargin = 5;
        mIsStockDetailTopQuoteFrame = false;
        isOneLineName = false;
        isShowUpDnArrow = false;
        isShowLeftRightRect = false;
        bounds = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Width 200, height 40 and margin 5 give a drawing rectangle from (5,5) to (195,35).
        width = this.getWidth();
        height = this.getHeight();

        if (DEBUG)
            Log.d(TAG, "Width=" + (width - textMargin) + ",Height=" + height + ",gravity=" + gravity);

        DrawTextUtility.drawTextBySTK(getContext(), stk, text, stkItemKey, stkItemKeyParam,
                                        textMargin, textMargin, width - textMargin, height - textMargin,
                                        canvas, textSize, gravity, paint, colorArray, mIsStockDetailTopQuoteFrame, isOneLineName, isShowUpDnArrow, isShowLeftRightRect);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Measure Width
        Paint measurePaint = new Paint();
        measurePaint.setAntiAlias(true);
        measurePaint.setTextSize(textSize);

        Rect measureBound = new Rect();
        measurePaint.getTextBounds(getText(), 0, getText().length(), measureBound);

        // Default size when the spec is UNSPECIFIED
        int myWidth = 100;
        int myHeight = 100;

        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            myWidth = widthSize;

        } else if (widthMode == MeasureSpec.AT_MOST) {
            // The parent's layout params must be MarginLayoutParams, or this cast throws
            // ClassCastException.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            int viewWidth = layoutParams.leftMargin + layoutParams.rightMargin
                    + getPaddingLeft() + getPaddingRight();

            if (!TextUtils.isEmpty(getText())) {

                // AT_MOST
                String drawText = getText();

                float textSize = 0;

                // Finds the width of the widest single character in the text.
                for (int strIndex = 0; strIndex < drawText.length(); strIndex++) {
                    String character = "";

                    if (strIndex == drawText.length() - 1)
                        character = drawText.substring(strIndex);
                    else
                        character = drawText.substring(strIndex, strIndex + 1);

                    if (measurePaint.measureText(character) > textSize) {

                        textSize = measurePaint.measureText(character);
                    }
                }

                // Treats every character as if it were as wide as the widest one. For "1.25", with
                // '2' measuring 9 px and margins plus padding of 10, this gives 10 + 4 × 9 = 46.
                viewWidth += (int) (textSize * ((float) getText().length()));
            }
            // Capped by the parent's limit. Empty text leaves only margins and padding.
            myWidth = Math.min(viewWidth, widthSize);

        }

        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            myHeight = heightSize;

        } else if (heightMode == MeasureSpec.AT_MOST) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
            int viewHeight = layoutParams.topMargin + layoutParams.bottomMargin;
            viewHeight += getPaddingTop() + getPaddingBottom();
            // descent is positive and ascent negative, so their difference is one full line
            // height. Unlike the width, this value is not capped by heightSize.
            viewHeight += (int) (measurePaint.descent() - measurePaint.ascent());

            myHeight = viewHeight;
        }

        setMeasuredDimension(myWidth, myHeight);
    }

    public void setIsShowLeftRightRect(boolean isShowLeftRightRect) {
        this.isShowLeftRightRect = isShowLeftRightRect;
    }

    public void setIsShowUpDnArrow(boolean isShowUpDnArrow) {
        this.isShowUpDnArrow = isShowUpDnArrow;
    }

    public void setIsOneLineName(boolean isOneLineName) {
        this.isOneLineName = isOneLineName;
    }

    /**
     * textSize drives both measuring and drawing. The shared paint is resized only for
     * SIMPLE_PRICE_TEXT, so a paint created just for colour keeps its own size.
     */
    public void setTextSize(float textSize) {

        this.textSize = textSize;

        if ("SIMPLE_PRICE_TEXT".equals(stkItemKey)) {
            setPaintTextSize(textSize);
        }

        requestLayout();
    }

    public void setSTKItem(STKItem stk){
        this.stk = stk;
    }

    /**
     * For SIMPLE_PRICE_TEXT, createPaint calls setPaintTextSize, which creates the shared paint if
     * needed and sets it to the current textSize.
     */
    public void setStkItemKey(String stkItemKey) {
        this.stkItemKey = stkItemKey;

        if ("SIMPLE_PRICE_TEXT".equals(stkItemKey)) {
            createPaint();
        }
    }

    public String getStkItemKey() {
        return this.stkItemKey;
    }

    public STKItem getStkItem(){
        return this.stk;
    }

    /**
     * Like the one-argument form, but also sets the parameter. Neither form invalidates, so the
     * new key shows on the next draw.
     */
    public void setStkItemKey(String stkItemKey, String stkItemKeyParam) {
        this.stkItemKey = stkItemKey;
        this.stkItemKeyParam = stkItemKeyParam;

        if ("SIMPLE_PRICE_TEXT".equals(stkItemKey)) {
            createPaint();
        }
    }

    public void setStkItemKeyParam(String stkItemKeyParam) {
        this.stkItemKeyParam = stkItemKeyParam;
    }

    public String getStkItemKeyParam() {
        return this.stkItemKeyParam;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * invalidate redraws the view. The content description lets accessibility services read the
     * value. requestLayout re-measures, because the AT_MOST width depends on the text length.
     */
    public void setText(String text) {
        this.text = text;

        this.invalidate();
        this.setContentDescription(text);
        this.requestLayout();
    }

    /**
     * Never returns null, so onMeasure can call length() without a check.
     */
    public String getText() {
        return this.text == null ? "" : this.text;
    }

    public void setTextColor(int color) {
        setTextColor(color, false);
    }

    /**
     * setFlags replaces every flag with ANTI_ALIAS_FLAG alone, while the other branch keeps the
     * existing flags. Both branches set the colour.
     */
    public void setTextColor(int color, boolean isShowFastTrade) {
        if (paint == null)
            paint = createPaint();

        if (isShowFastTrade) {
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
        } else {
            paint.setColor(color);
        }
    }

    /**
     * Returns a new anti-aliased Paint and fills bounds with the box of "Wg" measured by it. The
     * setPaintTextSize call acts on the paint field, not on the returned object.
     */
    private Paint createPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        setPaintTextSize(textSize);
        paint.getTextBounds("Wg", 0, 2, bounds);
        return paint;
    }

    public void setTextMargin(int margin) {
        this.textMargin = margin;
    }

    public void setShowFraction(boolean isShowFraction) {
        this.isShowFraction = isShowFraction;
    }

    public void setDebug(boolean enabled) {
        DEBUG = enabled;
    }

    public void setNormalText(String text) {
        setNormalText(text, false);
    }

    /**
     * Forces centred white text. The fast-trade branch sets the colour directly; the other goes
     * through setTextColor, which keeps the paint's flags.
     */
    public void setNormalText(String text, boolean isShowFastTrade) {

        this.text = text;
        gravity = Gravity.CENTER;

        if (paint == null)
            paint = createPaint();

        if (isShowFastTrade) {
            paint.setColor(Color.WHITE);
        } else {
            setTextColor(Color.WHITE);
        }
    }

    public void setCustomText(String text, int gravity) {
        setCustomText(text, gravity, false);
    }

    /**
     * A paint created here has only anti-aliasing and Paint's default text size until
     * setPaintTextSize is called.
     */
    public void setCustomText(String text, int gravity, boolean isShowFastTrade) {

        this.text = text;
        this.gravity = gravity;

        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }

        if (isShowFastTrade) {
            paint.setColor(Color.WHITE);
        } else {
            setTextColor(Color.WHITE);
        }
    }

    public void setCustomText(String text, int color, int gravity) {
        setCustomText(text, color, gravity, false);
    }

    public void setCustomText(String text, int color, int gravity, boolean isShowFastTrade) {

        this.text = text;
        this.gravity = gravity;

        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }

        if (isShowFastTrade) {
            paint.setColor(color);
        } else {
            setTextColor(color);
        }
    }

    public void setTextColorArray(int[] colorArray){
        setTextColorArray(colorArray, false);
    }

    /**
     * Only the fast-trade form touches the paint: it resets the flags to anti-aliasing and turns
     * the paint white. The plain form just stores the array for onDraw.
     */
    public void setTextColorArray(int[] colorArray, boolean isShowFastTrade){
        this.colorArray = colorArray;

        if(isShowFastTrade){
            if(paint == null)
                paint = new Paint();

            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
        }
    }

    public void setIsStockDetailTopQuoteFrame(boolean isStockDetailTopQuoteFrame) {
        mIsStockDetailTopQuoteFrame = isStockDetailTopQuoteFrame;
    }

    public void setPaintTextSize(float textSize) {
        setPaintTextSize(textSize, false);
    }

    /**
     * Creates the shared paint if it is missing. This size affects only drawing through the paint,
     * since onMeasure keeps using textSize.
     */
    public void setPaintTextSize(float textSize, boolean isShowFastTrade) {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }

        if (isShowFastTrade) {
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(textSize);
        } else {
            paint.setTextSize(textSize);
        }

        requestLayout();
    }

    /**
     * When no paint exists yet, only the field changes.
     */
    public void setTypeface(Typeface traget) {
        this.typeface = traget;

        if (paint != null) {
            paint.setTypeface(traget);
        }
    }
}
