/*
 * Draws one row of plain text cells from a FinancialItem, each cell showing the field named by its
 * column key. The static calcSize sets sizes shared by every instance, and each constructor copies
 * them, so it must run before views are built; later calls leave existing views unchanged.
 * setColumnKey and setData must both be called before the first draw. The setters for height, font
 * size and padding scale their argument with UICalculator.getRatioWidth, while setColumnWidth
 * stores its value as given.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.drateto.variable.object.nativeafter.FinancialItem;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.utility.DrawTextUtility;

public class FinanceTextViewV2 extends View {

    private final String TAG = "FinanceTextView";
	private final boolean DEBUG = false;

	private FinancialItem mFinancial_Item;

	private String[] mStkCode;
	private String[] mColumnKey;
	
	private int mColNumber;
	private int mRowNumber;
	protected int mColumnWidth;
	protected int mColumnHeight;
	protected int mFontSize;
	protected int mLeftPadding;
	protected int mRightPadding;
	protected int mGravity;
	private int pageIndex = 0;
	/**
	 * Base cell height that calcSize scales into column_height.
	 */
	private static final int DATA_HEIGHT = 44;
	protected Paint paint;

	private static int column_height;
	private static int column_width;
	private static int font_size;
	private static int animation_line_height;

	private Context mContext;

	public static void calcSize(Context context, float orientation_width, float orientation_hegiht)
	{
		// Width is a quarter of the given width; height scales DATA_HEIGHT and font size scales 14
		// from the given width and height.
		column_width    = (int)(orientation_width / 4f);
		column_height = (int)UICalculator.getRatioWidth(orientation_width, orientation_hegiht, DATA_HEIGHT, true);
		font_size           = (int) UICalculator.getRatioWidth(orientation_width, orientation_hegiht, 14,        true);	
	}
	
	public FinanceTextViewV2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Unlike init, this leaves paint with default settings rather than white fill, and the padding
	 * of 5 is in raw pixels, not scaled.
	 */
	public FinanceTextViewV2(Context context)
	{
		super(context);

		mColumnWidth = column_width;
		mColumnHeight = column_height;
		mFontSize = font_size;
		mLeftPadding = 5;
		mRightPadding = 5;
		mGravity = Gravity.RIGHT;
		mContext = context;

		if (paint == null)
			paint = new Paint();
		pageIndex = 0;
	}

	/**
	 * The two-argument constructor already runs init, so init runs twice.
	 */
	public FinanceTextViewV2(Context context, AttributeSet attrs, int defStyle)
	{
		this(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs)
	{
		mColumnWidth = column_width;
		mColumnHeight = column_height;
		mFontSize = font_size;
		mLeftPadding = 5;
		mRightPadding = 5;
		mGravity = Gravity.RIGHT;
		mContext = context;
		
		if (paint == null) {
			paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setStyle(Style.FILL);
		}

		pageIndex = 0;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{	
		// One cell per key; cell i spans i*mColumnWidth+mLeftPadding to
		// (i+1)*mColumnWidth-mRightPadding, so with width 100 and padding 5, cell 2 spans 205 to
		// 295.
		for (int i = 0;i < mColumnKey.length;i++)
		{
			// A key matching none of the letters below leaves this empty, so that cell draws
			// blank.
			String data = "";
			
			if (mColumnKey[i].equals("a")) {
				data = mFinancial_Item.a;
			}
			else if (mColumnKey[i].equals("b")) {
				data = mFinancial_Item.b;
			}
			else if (mColumnKey[i].equals("c")) {
				data = mFinancial_Item.c;
			}
			else if (mColumnKey[i].equals("d")) {
				data = mFinancial_Item.d;
			}
			else if (mColumnKey[i].equals("e")) {
				data = mFinancial_Item.e;
			}
			else if (mColumnKey[i].equals("f")) {
				data = mFinancial_Item.f;
			}
			else if (mColumnKey[i].equals("g")) {
				data = mFinancial_Item.g;
			}
			else if (mColumnKey[i].equals("h")) {
				data = mFinancial_Item.h;
			}
			else if (mColumnKey[i].equals("i")) {
				data = mFinancial_Item.i;
			}
			else if (mColumnKey[i].equals("j")) {
				data = mFinancial_Item.j;
			}
			else if (mColumnKey[i].equals("k")) {
				data = mFinancial_Item.k;
			}
			else if (mColumnKey[i].equals("l")) {
				data = mFinancial_Item.l;
			}
			else if (mColumnKey[i].equals("m")) {
				data = mFinancial_Item.m;
			}
			else if (mColumnKey[i].equals("n")) {
				data = mFinancial_Item.n;
			}
			else if (mColumnKey[i].equals("o")) {
				data = mFinancial_Item.o;
			}
			else if (mColumnKey[i].equals("p")) {
				data = mFinancial_Item.p;
			}
			else if (mColumnKey[i].equals("q")) {
				data = mFinancial_Item.q;
			}
			else if (mColumnKey[i].equals("r")) {
				data = mFinancial_Item.r;
			}
			
			DrawTextUtility.drawSimpleText(getContext(), i*mColumnWidth  + mLeftPadding, 0, (i + 1)*mColumnWidth  - mRightPadding, mColumnHeight, canvas, mFontSize, paint, data, mGravity);
		}
	}
	
	/**
	 * Stores the item only; no redraw is requested.
	 */
	public void setData(final FinancialItem data)
	{
		mFinancial_Item = data;
	}

	//========== Column ==========//
	public void setColumnKey(String[] mColumnKey)
	{
		this.mColumnKey = mColumnKey;
		this.mColNumber = this.mColumnKey.length;
	}

	public String[] getColumnKey()
	{
		return mColumnKey;
	}
	//========== Column ==========//

	public void setColumnWidth(int mColumnWidth)
	{
		this.mColumnWidth = mColumnWidth;
	}

	public int getColumnWidth()
	{
		return mColumnWidth;
	}

	public void setColumnHeight(int height)
	{
		// The argument is scaled by getRatioWidth against mContext rather than stored as given.
		this.mColumnHeight = UICalculator.getRatioWidth(mContext, height);
	}

	public int getColumnHeight()
	{
		return mColumnHeight;
	}
	

	public void setFontSize(int size)
	{
		this.mFontSize = UICalculator.getRatioWidth(mContext, size);
	}

	public int getFontSize()
	{
		return mFontSize;
	}

	public void setGravity(int mGravity)
	{
		this.mGravity = mGravity;
	}

	public int getGravity()
	{
		return mGravity;
	}

	public void setLeftPadding(int pixel)
	{
		this.mLeftPadding = UICalculator.getRatioWidth(mContext, pixel);
	}

	public int getLeftPadding()
	{
		return mLeftPadding;
	}

	public void setRightPadding(int pixel)
	{
		this.mRightPadding = UICalculator.getRatioWidth(mContext, pixel);
	}

	public int getRightPadding()
	{
		return mRightPadding;
	}

	public void setStkCode(String[] code)
	{
		this.mStkCode = code;
		// A null array gives zero rows instead of throwing.
		mRowNumber = (mStkCode == null) ? 0 : mStkCode.length;
	}
	
	public String[] getStkCode()
	{
		return mStkCode;
	}

	public int getRowNumber()
	{
		return mRowNumber;
	}
	
	public int getColumnNumber()
	{
		return mColNumber;
	}
}
