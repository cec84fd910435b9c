package com.drateto.widget.object;

/**
 * One row of the warrant list as drawn: the warrant's fields, their texts in column order
 * (mData, StockWarrant.WARRANT_COLUMN) with a colour per column (mColor), and the selection
 * state of the row.
 */
public class StockWarrantListRow {
    public String mCode, mDelar, mDelar2, mType, mPriceNow, mUpDown, mBuy, mSell, mWhole;
    public String mProductName, mProductCode, mProductPriceNow, mProductUpDown, mPriceforContract;
    public String mUse, mInOutSide, mEffect, mIV, mFinalDay, mLeftDay, mLimit;
    public String[] mData = new String[18];
    public int[] mColor = new int[18];
    public boolean isRowSelected;
    public boolean isColSelected;
    public boolean isRowAndColSelected;
    public float dX;
}
