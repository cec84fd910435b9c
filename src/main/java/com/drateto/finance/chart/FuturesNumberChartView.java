/*
 * Renders a price as a whole number followed by an optional stacked fraction, with the numerator
 * above a one-pixel bar and the denominator below it. setText splits text such as "123@5|8" into
 * three parts, kept in the drawables map under keys 0 (number), 1 (denominator) and 2 (numerator),
 * and also stores their decimal value. Each part is a ChartTextDrawable with its own TextPaint.
 * onMeasure measures every part before summing their sizes. onDraw draws the number at a
 * gravity-aligned spot, records textX and textY, and then places the fraction from those
 * coordinates. Redraws are ignored until the first onDraw, and the line paint is static, so all
 * instances share it.
 */
package com.drateto.finance.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.drateto.techniquediagram.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FuturesNumberChartView extends View {
	/**
	 * Read from android:typeface. applyFontFamily maps 1, 2 and 3 to sans-serif, serif and
	 * monospace, and any other value, including the -1 default, to no explicit family.
	 */
	private int typefaceIndex;
	private int textStyle;
	private float textSize;
	private int textColor = Color.BLACK;
	private int gravity = Gravity.TOP | Gravity.LEFT;

	/**
	 * Holds the value from this instance's last call to setText.
	 */
	private String realText;

	/**
	 * The constructor's setTexts call fills all three keys, and later code such as
	 * getComponentHeight and onDraw reads keys 0 to 2 without null checks, so that call must run
	 * before any measuring or drawing.
	 */
	private Map<Integer, ViewDrawable> drawables = new HashMap<Integer, ViewDrawable>();

	/**
	 * Stays false until the first onDraw. While it is false, the invalidate override does nothing,
	 * so setters called from the constructor do not post redraws.
	 */
	private boolean ready = false;

	/**
	 * Baseline and left edge of the number, written by drawDrawable during onDraw. They are read
	 * back in the same pass to position the fraction.
	 */
	private float textY;
	private float textX;
	/**
	 * Static, so every instance shares it. onDraw sets the color again before drawing the bar,
	 * because another instance may have changed it.
	 */
	private static Paint linePaint;

	private String unFormatText;
	private String text;
	/**
	 * Outer width of the fraction bar: the wider fraction part plus 4 px. It is written both by
	 * getMinimumLayoutWidth and by onDraw.
	 */
	private int barWidth;

	private static TextPaint boldTextPaint;
	
	/**
	 * Creates the line paint if it is missing, then pushes the current color, size and font onto
	 * every part. The constructor calls this last, after setTexts has created the parts that
	 * setChildViewPaintFormat casts and updates.
	 */
	private final void refreshPaint() {

		if (linePaint == null) {
			linePaint = new Paint();
			linePaint.setAntiAlias(true);
			linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
			linePaint.setStrokeWidth(1);
		}

		linePaint.setColor(textColor);

		setChildViewPaintFormat(textSize);

	}

	static {
		Paint x = new Paint();
		x.setAntiAlias(true);
		x.measureText("H");

		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		linePaint.setStrokeWidth(1);

		boldTextPaint = new TextPaint();
		boldTextPaint.setAntiAlias(true);
		boldTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
	}

	public FuturesNumberChartView(Context context) {
		this(context, null);
	}

	/**
	 * Height of the number, or of the stacked fraction when both fraction parts are visible,
	 * whichever is larger. The fraction adds 3 px: a 2 px gap above the bar plus the 1 px bar.
	 * Example: numerator 10 and denominator 10 give 23, so a number 20 px high yields 23.
	 */
	private int getComponentHeight() {
		ViewDrawable numberChart = drawables.get(0);
		ViewDrawable denominatorChart = drawables.get(1);
		ViewDrawable numeratorChart = drawables.get(2);

		float mHeight = 0;
		float dHeight = 0;

		if (denominatorChart.isVisible() && numeratorChart.isVisible()) {
			mHeight = numeratorChart.getTextHeight();
			dHeight = denominatorChart.getTextHeight();
			dHeight += 2 + mHeight + 1;
		}

		return (int) Math.max(numberChart.getTextHeight(), dHeight);
	}

	/**
	 * Number width plus, when both fraction parts are visible, the wider of them plus 5 px (a 1 px
	 * gap plus a 4 px bar margin). Example: a 30 px number with fraction parts of 8 and 12 px
	 * gives 30 + 12 + 5 = 47.
	 */
	private int getComponentWidth() {
		ViewDrawable numberChart = drawables.get(0);
		ViewDrawable denominatorChart = drawables.get(1);
		ViewDrawable numeratorChart = drawables.get(2);

		float value = numberChart.getTextWidth();
				float add = 0;

				if (denominatorChart.isVisible() && numeratorChart.isVisible()) {

					add = Math.max(denominatorChart.getTextWidth(), numeratorChart.getTextWidth());
					add += 1 + 4;
				}

				value = value + add;

				return (int) value;
	}
	
	
	
	/**
	 * Left x of the content for the horizontal gravity bits. Example: a width of 100, no padding
	 * and a component width of 40 give 0 for LEFT, 60 for RIGHT and 30 when centered. Masked
	 * values other than LEFT and RIGHT, such as FILL_HORIZONTAL, center the content. The result
	 * goes below the left padding when the content is wider than the space.
	 */
	private int getExtendedPaddingLeft() {
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int measuredWidth = getWidth();

		int availWidth = measuredWidth - paddingLeft - paddingRight;
		int left = paddingLeft;

		int componentWidth = getComponentWidth();

		int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;

		switch (horizontalGravity) {

		case Gravity.LEFT:
			left = paddingLeft;
			break;
		case Gravity.RIGHT:
			left = paddingLeft + availWidth - componentWidth;
			break;
		case Gravity.CENTER_HORIZONTAL:
			left = paddingLeft + (availWidth - componentWidth) / 2;
			break;
		default:
			left = paddingLeft + (availWidth - componentWidth) / 2;
			break;
		}

		return left;
	}

	/**
	 * Top y of the content for the vertical gravity bits, computed the same way as the left edge.
	 * Example: a height of 50 and a component height of 23 give 27 for BOTTOM and 13 when
	 * centered, because integer division drops the half pixel.
	 */
	private int getExtendedPaddingTop() {
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();
		int measuredHeight = getHeight();

		int availHeight = measuredHeight - paddingTop - paddingBottom;
		int top = paddingTop;

		int componentHeight = getComponentHeight();

		int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

		switch (verticalGravity) {
		case Gravity.TOP:
			top = paddingTop;
			break;
		case Gravity.BOTTOM:
			top = paddingTop + availHeight - componentHeight;
			break;
		case Gravity.CENTER_VERTICAL:
			top = paddingTop + (availHeight - componentHeight) / 2;
			break;
		default:
			top = paddingTop + (availHeight - componentHeight) / 2;
			break;
		}

		return top;
	}

	

	

	/**
	 * Stores the full text size, then applies to every part its scaled size, the view's text color
	 * and the font family and style from the XML attributes. Every map entry is a
	 * ChartTextDrawable, because putDrawableText creates only that type.
	 */
	private void setChildViewPaintFormat(float textSize) {

		this.textSize = textSize;

		Iterator<Integer> iterator = drawables.keySet().iterator();

		while (iterator.hasNext()) {
			ChartTextDrawable child = (ChartTextDrawable) drawables.get(iterator
					.next());
			child.setTextSizeScaled(this.textSize);
			child.getTextPaint().setColor(this.textColor);
	        applyFontFamily(child.getTextPaint(), this.typefaceIndex, this.textStyle);
		}
	}
	
	private void applyFontFamily(TextPaint textPaint, int fontFamily, int style)
	 {
	 Typeface tf = null;
	  switch (fontFamily)
	  {
	   case 1:
	    tf = Typeface.SANS_SERIF;
	    break;
	   case 2:
	    tf = Typeface.SERIF;
	    break;
	   case 3:
	    tf = Typeface.MONOSPACE;
	    break;
	   default:
	    break;
	  }

	  applyTypefaceStyle(textPaint, tf, style);
	 }
	
	
	/**
	 * A style of 0 or less, including the -1 default, clears fake bold and skew and applies tf
	 * unchanged, which may be null.
	 */
	protected void applyTypefaceStyle(TextPaint textPaint, Typeface tf, int style)
	 {
	  if (style > 0)
	  {
	  
	   if (tf == null)
	    tf = Typeface.defaultFromStyle(style);
	   else
	    tf = Typeface.create(tf, style);

	   applyTypeface(textPaint, tf);

	   // Simulate the style bits the chosen typeface does not provide itself
	   int typefaceStyle = tf != null ? tf.getStyle() : 0;
	   // Example: a requested BOLD_ITALIC (3) on a typeface whose style is only BOLD leaves need =
	   // 2, so the paint gets the -0.25 italic skew and no fake bold.
	   int need = style & ~typefaceStyle;
	   textPaint.setFakeBoldText((need & Typeface.BOLD) != 0);
	   textPaint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
	  }
	  else
	  {
	   textPaint.setFakeBoldText(false);
	   textPaint.setTextSkewX(0);
	   applyTypeface(textPaint, tf);
	  }

	 }
	
	/**
	 * Compares by reference and calls invalidate only when the typeface actually changes. Before
	 * the first draw that call does nothing.
	 */
	protected void applyTypeface(TextPaint textPaint, Typeface tf)
	 {
	  if (textPaint.getTypeface() != tf)
	  {
	   textPaint.setTypeface(tf);
	   invalidate();
	  }
	 }
	

	/**
	 * Applies a size to every part without storing it in textSize, and requests layout once for
	 * each visible part.
	 */
	private void setRawTextSize(float textSize) {

		Iterator<Integer> iterator = drawables.keySet().iterator();
		while (iterator.hasNext()) {
			ViewDrawable child = drawables.get(iterator.next());

			((ChartTextDrawable) child).setTextSizeScaled(textSize);


			if (child.isVisible()) {
				requestLayout();
				invalidate();
			}

		}
	}
	
	
	
	/**
	 * EXACTLY uses the spec size as given. AT_MOST caps the content's minimum width at the spec
	 * size, and UNSPECIFIED uses that minimum width unchanged.
	 */
	protected int measureWidth(int widthMeasureSpec) {
		int result = 0;

		int specMode = MeasureSpec.getMode(widthMeasureSpec);
		int specSize = MeasureSpec.getSize(widthMeasureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = getMinimumLayoutWidth();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}

		return result;
	}
	
	/**
	 * Returns the part after setValue normalization, so a stored "0" comes back as "". It returns
	 * null when key 1 is absent.
	 */
	public String getDenomatorString() {
		if (this.drawables != null) {
			if (this.drawables.containsKey(1)) {
				return this.drawables.get(1).getValue();
			}
		}

		return null;
	}

	public int getGravity() {
		return gravity;
	}

	/**
	 * Margins are read only from MarginLayoutParams. Margins stay in the result
	 * only when the number is hidden; a visible number replaces them with its height plus vertical
	 * padding. The fraction adds the same 3 px as getComponentHeight.
	 */
	protected int getMinimumLayoutHeight() {

		// These measured heights come from the most recent onMeasure, which measures every part
		// before this method runs.
		ChartTextDrawable numberChart = (ChartTextDrawable) drawables.get(0);
		ChartTextDrawable denominatorChart = (ChartTextDrawable) drawables
				.get(1);
		ChartTextDrawable numeratorChart = (ChartTextDrawable) drawables.get(2);

		int minHeight = 0;
		if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) getLayoutParams();
			minHeight = margins.topMargin + margins.bottomMargin;
		}

		if (numberChart.isVisible()) {
			minHeight = numberChart.getMeasuredHeight() + getPaddingTop()
					+ getPaddingBottom();
		}

		if (denominatorChart.isVisible() && numeratorChart.isVisible()) {

			int total = denominatorChart.getMeasuredHeight()
					+ numeratorChart.getMeasuredHeight() + 2 + 1
					+ getPaddingTop() + getPaddingBottom();

			minHeight = Math.max(minHeight, total);
		}

		return Math.round(minHeight);
	}

	/**
	 * Unlike the height, this keeps the margins and adds the number and fraction widths to them.
	 * Example: with no margins, a 30 px number, 2 px padding on each side and fraction parts of 8
	 * and 12 px, barWidth becomes 16 and the result is 34 + 17 = 51.
	 */
	protected int getMinimumLayoutWidth() {

		ViewDrawable numberChart = drawables.get(0);
		ViewDrawable denominatorChart = drawables.get(1);
		ViewDrawable numeratorChart = drawables.get(2);

		int minWidth = 0;
		if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) getLayoutParams();
			minWidth = margins.leftMargin + margins.rightMargin;
		}

		if (numberChart.isVisible()) {
			minWidth += numberChart.getMeasuredWidth() + getPaddingLeft()
					+ getPaddingRight();
		}

		if (denominatorChart.isVisible() && numeratorChart.isVisible()) {

			barWidth = Math.max(denominatorChart.getMeasuredWidth(),
					numeratorChart.getMeasuredWidth());
			barWidth += 4;

			minWidth += barWidth + 1;
		}

		return minWidth;
	}

	public String getNumberString() {
		if (this.drawables != null) {
			if (this.drawables.containsKey(0)) {
				return this.drawables.get(0).getValue();
			}
		}

		return null;
	}

	public String getNumeratorString() {
		if (this.drawables != null) {
			if (this.drawables.containsKey(2)) {
				return this.drawables.get(2).getValue();
			}
		}

		return null;
	}

	public String getRealText() {

		return realText;
	}

	public String getText() {
		return text;
	}

	/**
	 * Only setUnFormatText writes this value, and setText leaves it untouched.
	 */
	public String getUnFormatText() {
		return unFormatText;
	}

	/**
	 * Until onDraw has run once, calls from the constructor, setters and applyTypeface post no
	 * redraw.
	 */
	@Override
	public void invalidate() {
		if (ready) {
			super.invalidate();
		}
	}

	/**
	 * The number is drawn first because drawDrawable records textX and textY, which the fraction
	 * layout below depends on.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (!ready) {
			ready = true;
		}

		ViewDrawable numberChart = drawables.get(0);
		ChartTextDrawable denominatorChart = (ChartTextDrawable) drawables.get(1);
		ViewDrawable numeratorChart = drawables.get(2);

		drawDrawable(canvas, drawables.get(0));

		if (denominatorChart.isVisible() && numeratorChart.isVisible()) {
			// Despite its name, mHeight holds the number's text width, while mWidth and dWidth
			// hold the denominator and numerator widths.
			int mHeight = (int) numberChart.getTextWidth();
			float mWidth = denominatorChart.getTextWidth();
			float dWidth = numeratorChart.getTextWidth();

			// The fraction starts right after the number, one pixel further when the number is
			// visible.
			int start = (int) (textX + mHeight);

			if (numberChart.isVisible()) {
				start += 1;
			}

			int finalRight = start;

			int top = this.getExtendedPaddingTop();

			int finalTop = (getComponentHeight() - getPaddingTop() - getPaddingBottom() - 1) / 2;

			// The bar is 4 px wider than the wider fraction part, matching the 4 px margin added
			// in the width calculations.
			barWidth = (int) (4 + Math.max(mWidth, dWidth));
			
			// Centers the denominator under the bar. Example: a bar of 16 and a denominator of 8
			// put it 4 px right of start.
			int cX = (int) ((barWidth - mWidth) / 2 + start);
			// The denominator's baseline is the number's baseline pushed down by the denominator
			// paint's descent.
			int cY = (int) (textY + denominatorChart.textPaint.descent());
			denominatorChart.draw(canvas, cX, cY);

			// The bar sits one denominator text size above the denominator baseline. finalRight
			// equals start, so the bar is exactly barWidth long.
			int lY = (int) (cY - denominatorChart.textPaint.getTextSize());
			linePaint.setColor(textColor);

			canvas.drawLine(start, lY, finalRight + barWidth, lY, linePaint);
			cX = (int) (start + ((barWidth - dWidth) / 2));
			// The numerator is centered the same way as the denominator, with its baseline 2 px
			// above the bar, which is the 2 px gap counted in the height calculations.
			numeratorChart.draw(canvas, cX, lY - 2);
		}
	}

	/**
	 * With EXACTLY specs, measureWidth and measureHeight return the layout size itself, so this
	 * pass refreshes the parts' measured sizes and changes this view's size only if the
	 * background's minimum is larger.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The parts and this view are re-measured with exact specs matching the layout bounds.
		this.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
	}

	/**
	 * Parts are measured first because getMinimumLayoutWidth and getMinimumLayoutHeight read their
	 * measured sizes. After that, the background's minimum size widens the result, and the
	 * suggested minimum applies only on axes not fixed by EXACTLY.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		for (Iterator<Integer> iterator = drawables.keySet().iterator(); iterator
				.hasNext();) {
			ViewDrawable mChild = drawables.get(iterator.next());
			mChild.measureSize(widthMeasureSpec, heightMeasureSpec);
		}

		int w;
		int h;

		w = measureWidth(widthMeasureSpec);

		h = measureHeight(heightMeasureSpec);

		Drawable drawable = getBackground();

		if (drawable != null) {
			w = Math.max(w, drawable.getMinimumWidth());
			h = Math.max(h, drawable.getMinimumHeight());
		}

		setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? w
				: Math.max(w, getSuggestedMinimumWidth()),
				MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? h
						: Math.max(h, getSuggestedMinimumHeight()));

	}

	/**
	 * An axis with no bits gets LEFT or TOP filled in, and setting the current value again does
	 * nothing. The constructor passes -1 when no gravity attribute is set. -1 already has bits on
	 * both axes, so it is kept, and both masked values fall to the default cases, which center the
	 * content.
	 */
	public void setGravity(int gravity) {

		if (this.gravity != gravity) {
			if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
				gravity |= Gravity.LEFT;
			}

			if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
				gravity |= Gravity.TOP;
			}

			this.gravity = gravity;

			requestLayout();
			invalidate();
		}

	}

	/**
	 * Fraction text needs numeric values on both sides of '|'. Otherwise BigDecimal or the array
	 * access throws before any part changes, although text has already been stored.
	 */
	public void setText(String text) {
		this.text = text;

		String[] array = splitFractionText(this.text);

		this.putDrawableText(array[0], this.drawables, 0);
		this.putDrawableText(array[1], this.drawables, 1);
		this.putDrawableText(array[2], this.drawables, 2);

		requestLayout();
		invalidate();
	}

	/**
	 * Updates each part's paint, the shared line paint and the stored color, so a later
	 * refreshPaint reapplies the same color.
	 */
	public void setTextColor(int textColor) {

		Iterator<Integer> iterator = drawables.keySet().iterator();
		while (iterator.hasNext()) {
			ViewDrawable child = drawables.get(iterator.next());
			child.getTextPaint().setColor(textColor);
		}

		linePaint.setColor(textColor);

		this.textColor = textColor;

		invalidate();
	}
	
	

	/**
	 * Rescales all parts, then requests layout and invalidates.
	 */
	public void setTextSize(float size) {

        // The size given is the number's size, and fraction parts derive their smaller size from
        // it.
        setChildViewPaintFormat(size);
        
        requestLayout();
        invalidate();
        
	}

	/**
	 * Changes each paint's typeface but not typefaceIndex or textStyle, so a later setTextSize or
	 * refreshPaint reapplies the XML font family and replaces this typeface.
	 */
	public void setTypeface(Typeface typeface) {

		Iterator<Integer> iterator = drawables.keySet().iterator();
		while (iterator.hasNext()) {
			ViewDrawable child = drawables.get(iterator.next());
			TextPaint tp = child.getTextPaint();
			if (tp.getTypeface() != typeface) {
				tp.setTypeface(typeface);

			}
		}

		if (ready) {
			requestLayout();
			invalidate();
		}
	}

	public void setUnFormatText(String unFormatText) {
		this.unFormatText = unFormatText;
	}

	public FuturesNumberChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Attributes are read first; textSize falls back to 14 px and textColor to black. The order
	 * afterwards matters: setGravity, then setTexts to create all three parts, then setText when
	 * non-blank, and finally refreshPaint, which needs those parts.
	 */
	public FuturesNumberChartView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		String numberChartStr = null;
		String denominatorChartStr = null;
		String numeratorChartStr = null;
		String text = null;
		int gravity = -1;

	    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FuturesNumberChartView, 0, 0);
	    
	    try
	    {
	      numberChartStr = a.getString(R.styleable.FuturesNumberChartView_numberChart);
	      denominatorChartStr = a.getString(R.styleable.FuturesNumberChartView_denominatorChart);
	      numeratorChartStr = a.getString(R.styleable.FuturesNumberChartView_numeratorChart);
	      
	      this.typefaceIndex = a.getInt(R.styleable.FuturesNumberChartView_android_typeface, -1);
	      this.textStyle = a.getInt(R.styleable.FuturesNumberChartView_android_textStyle, -1);
	      this.textSize = a.getDimensionPixelSize(R.styleable.FuturesNumberChartView_android_textSize, 14);
	      this.textColor = a.getInt(R.styleable.FuturesNumberChartView_android_textColor, Color.BLACK);
	     
	     gravity = a.getInt(R.styleable.FuturesNumberChartView_android_gravity, -1);
	    	    
		      text = a.getString(R.styleable.FuturesNumberChartView_android_text);
		        
		  } finally {
		      a.recycle();
		  }
		
		this.setGravity(gravity);
		this.setTexts(numberChartStr, denominatorChartStr, numeratorChartStr);
	
		 // Blank android:text is skipped, so the parts set from the numberChart, denominatorChart
		 // and numeratorChart attributes are kept.
		 if (text != null && !text.trim().equals(""))
			 this.setText(text);
		 
		this.refreshPaint();
		

		
	}

	
	

	/**
	 * Works like measureWidth but on the height spec.
	 */
	protected int measureHeight(int heightMeasureSpec) {
		int result = 0;

		int specMode = MeasureSpec.getMode(heightMeasureSpec);
		int specSize = MeasureSpec.getSize(heightMeasureSpec);

		if (specMode == MeasureSpec.EXACTLY)
			result = specSize;
		else {

			result = getMinimumLayoutHeight();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	/**
	 * Places the part at the gravity-aligned content corner plus its own left padding. The
	 * baseline is set |ascent| below the top so the glyph tops touch the content top. textX and
	 * textY change only when the part is visible.
	 */
	protected void drawDrawable(Canvas canvas, ViewDrawable drawable) {
		if (drawable.isVisible()) {
			textX = getExtendedPaddingLeft() + drawable.getPaddingLeft();
			textY = getExtendedPaddingTop()
					+ Math.abs(drawable.getTextPaint().ascent());

			drawable.draw(canvas, textX, textY);
		}

	}

	
	
	/**
	 * For an existing key, the part is updated in place and the returned value is ignored, so a
	 * null return for an unchanged value never replaces it. A missing key always gets a new part,
	 * because a newly created part is never reported as unchanged.
	 */
	public void putDrawableText(String value, Map<Integer, ViewDrawable> drawables, int target) {
		
		
		ChartTextDrawable drawable = this.updateDrawable((ChartTextDrawable)drawables.get(target), target, value);
		
		if (drawables.get(target) == null) {
			drawables.put(target, drawable);
		}
	}
	
	/**
	 * Returns null and changes nothing when an existing part's stored value already equals value. The number is
	 * always visible. A fraction part is hidden when blank and visible when numeric and non-zero,
	 * so "0.0" and "-0" hide it. A non-blank, non-numeric value keeps the previous visibility, and
	 * a new part starts visible.
	 */
	private ChartTextDrawable updateDrawable(ChartTextDrawable drawable, int target, String value) {
		boolean created = drawable == null;
		if (created)
			drawable = new ChartTextDrawable(target);
		
		// The comparison is against the normalized stored value. Example: setting "0" again
		// compares "0" with the stored "", so the part is updated a second time.
		if (!created && value != null  && drawable.getStoredValue() != null && drawable.getStoredValue().equals(String.valueOf(value)))
			return null;
		
		drawable.setValue(value);
		
		if (target == 0) {
			drawable.visible = true;
		}
		else {
			// Fraction parts are shown only for non-zero numeric values
			if (value != null && !value.trim().equals("")) {
				
				// Accepts values such as "3" and "-12.5", but rejects "+3", "1." and ".5".
				if (value.matches("^(-?\\d+)(\\.\\d+)?$" ))
					drawable.visible = Float.parseFloat(value) != 0;
				
			} else {
				drawable.visible = false;
			}
		}
		
		this.invalidate();
		
		return drawable;
	}


	/**
	 * Sets the three parts directly, without parsing and without updating realText or text.
	 */
	public void setTexts(String number, String denominator, String numerator) {
		this.putDrawableText(number, this.drawables, 0);
		this.putDrawableText(denominator, this.drawables, 1);
		this.putDrawableText(numerator, this.drawables, 2);
	}

	// Splits "number@numerator|denominator" or "numerator|denominator" into
	// { number, denominator, numerator } and stores the numeric value in realText.
	private String[] splitFractionText(String text) {
		String[] valueWithFraction;

		String underComponent = "";
		String upperComponent = "";
		String numberComponent = "";

		if (text != null) {
			if (text.contains("@")) {
				// Example: "123@5|8" gives number "123", upper "5" and under "8", so realText
				// becomes 123 + 5/8 = 123.625.
				valueWithFraction = text.split("\\@");

				if (valueWithFraction != null && valueWithFraction.length > 0) {
					numberComponent = valueWithFraction[0];

					if (valueWithFraction.length > 1
							&& valueWithFraction[1] != null
							&& !valueWithFraction[1].trim().equals("")
							&& valueWithFraction[1].contains("|")) {
						String[] x = valueWithFraction[1].split("\\|");

						// Java's split drops trailing empty strings, so "5|" yields one element
						// and x[1] throws ArrayIndexOutOfBoundsException.
						upperComponent = x[0];
						underComponent = x[1];
					}
				}

				BigDecimal val1 = new BigDecimal(numberComponent);
				BigDecimal val2 = new BigDecimal(underComponent);
				BigDecimal val3 = new BigDecimal(upperComponent);

				// Exact division throws for non-terminating results such as 1/3, so the fallback
				// rounds to 10 decimals, giving 0.3333333333. A zero denominator throws again in
				// the fallback and the exception propagates.
				try {
					realText = val1.add(val3.divide(val2)).toString();
				} catch (ArithmeticException ae) {
					realText = val1.add(val3.divide(val2, 10, RoundingMode.HALF_UP)).toString();
				}

			} else if (text.contains("|")) {
				String[] x = text.split("\\|");
				if (x.length == 2) {
					upperComponent = x[0];
					underComponent = x[1];
				}

				BigDecimal val2 = new BigDecimal(underComponent);
				BigDecimal val3 = new BigDecimal(upperComponent);

				try {
					realText = val3.divide(val2).toString();
				} catch (ArithmeticException ae) {
					realText = val3.divide(val2, 10, RoundingMode.HALF_UP).toString();
				}

				numberComponent = "";
			} else {
				// Plain text is stored as is with no numeric parsing. Both fraction parts become
				// "" and updateDrawable then hides them.
				realText = text;
				numberComponent = text;
			}
		} else {
			realText = null;
		}

		
		// This order matches the map keys: 0 is the number, 1 the denominator (under) and 2 the
		// numerator (upper).
		return new String[] { numberComponent, underComponent, upperComponent };
	}

	/**
	 * One text part of the view, with its own paint, value, visibility, padding and measured size.
	 * index 0 marks the number, and any other index marks a fraction part whose text size is
	 * scaled down.
	 */
	private class ChartTextDrawable implements ViewDrawable {

		private TextPaint textPaint;

		private String value;

		private boolean visible;

		private Rect textBounds;

		private int measuredWidth;
		private int measuredHeight;

		private int paddingLeft;
		private int paddingTop;
		private int paddingRight;
		private int paddingBottom;

		private int lastWidthSpec = -1;
		private int lastHeightSpec = -1;

		private int index;
		
		/**
		 * Set after the first visible draw. Until then, setPadding stores the new padding but does
		 * not re-measure or invalidate.
		 */
		private boolean drawn;

		public ChartTextDrawable(int target) {
			this.index = target;
			
			this.visible = true;
			this.measuredWidth = 0;
			this.measuredHeight = 0;

			this.value = "";

			this.paddingTop = this.paddingBottom = 0;
			this.paddingLeft = this.paddingRight = 0;
			
			this.drawn = false;

			// Creating the paint here also allocates textBounds, which setValue fills when it is
			// called right after construction.
			this.getTextPaint();


		}

		@Override
		public void draw(Canvas canvas, float x, float y) {

			this.getTextPaint();
			
			if (this.visible && this.value != null) {
				canvas.drawText(this.value, x, y, textPaint);
				drawn = true;
			}
		}

		@Override
		public int getMeasuredHeight() {
			return measuredHeight;
		}

		@Override
		public int getMeasuredWidth() {
			return measuredWidth;
		}

		@Override
		public int getPaddingBottom() {
			return paddingBottom;
		}

		@Override
		public int getPaddingLeft() {
			return paddingLeft;
		}

		@Override
		public int getPaddingRight() {
			return paddingRight;
		}

		@Override
		public int getPaddingTop() {
			return paddingTop;
		}

		@Override
		public float getTextHeight() {

			float height = 0;

			if (this.visible && this.value != null
					&& !this.value.trim().equals(""))
				height = this.getTextPaint().descent() - this.getTextPaint().ascent();

			return height;
		}

		@Override
		public final TextPaint getTextPaint() {
			if (this.textPaint == null) {
				this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
				this.textPaint.setTypeface(Typeface.DEFAULT);
				textPaint.setAntiAlias(true);

				this.textBounds = new Rect();
			}

			return this.textPaint;
		}

		/**
		 * Sums the per-character advance widths. It returns 0 for the same cases in which
		 * getTextHeight returns 0.
		 */
		@Override
		public float getTextWidth() {

			float width = 0;
			float[] widths;
			if (this.visible && this.value != null
					&& !this.value.trim().equals("")) {
				widths = new float[this.value.length()];
				
				this.getTextPaint().getTextWidths(this.value, widths);

				for (int i = 0; i < widths.length; i++) {
					width += widths[i];
				}
			}

			return width;
		}

		@Override
		public String getValue() {
			return this.value;
		}

		@Override
		public boolean isVisible() {
			return this.visible;
		}

		/**
		 * Text width and height plus padding. Only AT_MOST caps them at the spec size, while
		 * EXACTLY and UNSPECIFIED ignore it. A hidden or blank part measures as its padding alone.
		 */
		@Override
		public void measureSize(int widthMeasureSpec, int heightMeasureSpec) {

			int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			int heightMode = MeasureSpec.getMode(heightMeasureSpec);

			int widthSize = MeasureSpec.getSize(widthMeasureSpec);
			int heightSize = MeasureSpec.getSize(heightMeasureSpec);

			if (this.visible && this.value != null
					&& !this.value.trim().equals("")) {
				measuredWidth = ((int) this.textPaint.measureText(this.value))
						+ paddingLeft + paddingRight;

				if (widthMode == MeasureSpec.AT_MOST) {
					this.measuredWidth = Math.min(widthSize, measuredWidth);
				}

				measuredHeight = ((int) this.getTextHeight()) + paddingTop
						+ paddingBottom;

				if (heightMode == MeasureSpec.AT_MOST) {
					measuredHeight = Math.min(heightSize, measuredHeight);
				}
			} else {
				measuredWidth = paddingLeft + paddingRight;
				measuredHeight = paddingTop + paddingBottom;
			}

		}

		/**
		 * The re-measure reuses the last specs held in lastWidthSpec and lastHeightSpec.
		 */
		@Override
		public void setPadding(int left, int top, int right, int bottom) {
			boolean needInvalidate = false;
			if (left != paddingLeft) {
				paddingLeft = left;
				needInvalidate = true;
			}
			if (right != paddingRight) {
				paddingRight = right;
				needInvalidate = true;
			}
			if (top != paddingTop) {
				paddingTop = top;
				needInvalidate = true;
			}
			if (bottom != paddingBottom) {
				paddingBottom = bottom;
				needInvalidate = true;
			}

			if (this.drawn) {
				if (needInvalidate) {
					measureSize(lastWidthSpec, lastHeightSpec);
				}

				invalidate();
			}
		}

		@Override
		public String toString() {
			return this.value;
		}

		// Fraction parts use half of the glyph height of the given size
		public void setTextSizeScaled(float size) {

			if(this.index == 0){
				this.getTextPaint().setTextSize(size);	
			}else{
				// Resetting to the full size before measuring keeps repeated calls from halving an
				// already halved size.
				getTextPaint().setTextSize(size);
				if (this.value == null || this.value.trim().equals("")){
					// Measures the bounds of "Wg" for a blank value, otherwise those of the value,
					// at the given size.
					getTextPaint().getTextBounds("Wg",  0, 2, this.textBounds);
				} else {
					getTextPaint().getTextBounds(this.value, 0, this.value.length(), this.textBounds);
				}
				// Example: a size of 40 with bounds from -29 to 1 gives a height of 30, so the
				// paint is set to 15. The height depends on the glyphs measured, so digits alone,
				// which have no descenders, come out shorter than "Wg".
				int fontHeight = (this.textBounds.bottom - this.textBounds.top );
				getTextPaint().setTextSize(fontHeight/2);
				
			}
			
		}

		/**
		 * "0" becomes "", and a two-character "+0" or "-0" keeps only its sign. The bounds are
		 * then measured at the paint's current size.
		 */
		public void setValue(String value) {

			this.value = value;

			if (this.value != null) {

				if (this.value.equals("0"))
					this.value = "";
				else if (this.value.length() == 2
						&& (this.value.charAt(0) == '+' || this.value.charAt(0) == '-')
						&& this.value.charAt(1) == '0') {
					this.value = this.value.substring(0, 1);
				}
				this.getTextPaint().getTextBounds(this.value, 0,
						this.value.length(), this.textBounds);
			}


		}
		
		public String getStoredValue() {
			return this.value;
		}
	}
}
