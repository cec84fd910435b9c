package com.drateto.widget.nativeafter;

import android.content.Context;
import android.util.AttributeSet;

import com.drateto.widget.nativeafter.old.NativePMPortfolioYear;

/**
 * Monthly product-revenue picture of the portfolio page: one stacked column per month, a colour
 * per product, with a selectable column (setdata / setSelectItem / getSelectItem).
 */
public class NativePMPortfolioMonth extends NativePMPortfolioYear {
	public NativePMPortfolioMonth(Context context) {
		super(context);
	}

	public NativePMPortfolioMonth(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
