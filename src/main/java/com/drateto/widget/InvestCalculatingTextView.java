/*
 * Draws one row of a calculation table as text cells, one per column, and colors each cell from an
 * InvestCalculatingRowData according to its column key. Flag 0 and non-zero flags match different
 * key sets, and unmatched keys draw in white. Callers set the keys, the content values, the row
 * data and a product count; onDraw then walks the first productCount columns. Setters only store
 * values and never call invalidate.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.drateto.variable.object.InvestCalculatingRowData;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.utility.DrawTextUtility;

public class InvestCalculatingTextView extends View {
    private final String TAG = "InvestCalculatingTextView";
    private final boolean DEBUG = false;

    private int mColumnHeight, mColumnWidth;

    private int mFontSize;
    
    private int mLeftPadding, mRightPadding;
    
    private int mGravity;

    private Paint mPaint;

    /**
     * Number of cells drawn; the default of zero draws nothing.
     */
    private int mProductCount;

    private String[] mColumnKey;

    private String[] mContentValues;

    private InvestCalculatingRowData mProductRow;

    private Context mContext;
    
    private int mFlag; //0-試算損益  其他-配息配股
    
    public InvestCalculatingTextView(Context context) {
    	super(context);
    	// The context must be an Activity because it is cast for UICalculator; any other Context
    	// throws ClassCastException. Column width is a quarter of the width UICalculator reports,
    	// and height, font size and paddings are scaled from the base values 48, 18 and 5.
    	mColumnWidth = (int) (UICalculator.getWidth((Activity) context) / 4F);
        mColumnHeight = UICalculator.getRatioWidth((Activity) context, 48);
        mFontSize = UICalculator.getRatioWidth((Activity) context, 18);
        mLeftPadding = UICalculator.getRatioWidth((Activity) context, 5);
        mRightPadding = UICalculator.getRatioWidth((Activity) context, 5);
        mGravity = Gravity.RIGHT;
        mPaint = new Paint();
        mProductCount = 0;
        mContext = context;
        mFlag = 0;
	}

	public InvestCalculatingTextView(Context context, AttributeSet attrs, int defStyle) {
		// The two-argument constructor already runs init, so this second call repeats the same
		// assignments.
		this(context, attrs);
		init(context, attrs);
	}

    public InvestCalculatingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    private void init(Context context, AttributeSet attrs){
    	mColumnWidth = (int) (UICalculator.getWidth((Activity) context) / 4F);
        mColumnHeight = UICalculator.getRatioWidth((Activity) context, 48);
        mFontSize = UICalculator.getRatioWidth((Activity) context, 18);
        mLeftPadding = UICalculator.getRatioWidth((Activity) context, 5);
        mRightPadding = UICalculator.getRatioWidth((Activity) context, 5);
        mGravity = Gravity.RIGHT;
        mPaint = new Paint();
        mProductCount = 0;
        mContext = context;
        mFlag = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mColumnKey and mContentValues must hold at least mProductCount entries. mProductRow must
        // be set whenever a key matches a colored branch.
        for (int i = 0; i < mProductCount; i++) {
        	// reset clears the previous cell's color and flags, so anti-aliasing is turned on
        	// again for each cell.
        	mPaint.reset();
        	mPaint.setAntiAlias(true);
        	if(mFlag == 0)
        	{
	            if (mColumnKey[i].equals("TYPE")) {
	            	mPaint.setColor(mProductRow.typeColor);
	            }
	            else if (mColumnKey[i].equals("COUNT")) {
	                mPaint.setColor(mProductRow.countColor);
	            }
	            else if (mColumnKey[i].equals("DEAL_PRICE")) {
	                mPaint.setColor(mProductRow.dealColor);
	            }
	            else if (mColumnKey[i].equals("DEAL_AVG")) {
	                mPaint.setColor(mProductRow.dealAvgColor);
	            }
	            else if (mColumnKey[i].equals("COST")) {
	                mPaint.setColor(mProductRow.costColor);
	            }
	            else if (mColumnKey[i].equals("PROFIT")) {
	                mPaint.setColor(mProductRow.profitColor);
	            }
	            else if (mColumnKey[i].equals("PROFIT_RATE")) {
	                mPaint.setColor(mProductRow.profitRateColor);
	            }
	            else {
	            	mPaint.setColor(Color.WHITE);
	            }
            }
        	else
        	{
	            // The non-zero layout shares COUNT, PROFIT and PROFIT_RATE with flag 0. In place
	            // of TYPE, DEAL_PRICE, DEAL_AVG and COST it uses ORI_TYPE, BUY_PRICE and
	            // SELL_PRICE.
	            if (mColumnKey[i].equals("ORI_TYPE")) {
	            	mPaint.setColor(mProductRow.typeColor);
	            }
	            else if (mColumnKey[i].equals("COUNT")) {
	                mPaint.setColor(mProductRow.countColor);
	            }
	            else if (mColumnKey[i].equals("BUY_PRICE")) {
	                mPaint.setColor(mProductRow.buyColor);
	            }
	            else if (mColumnKey[i].equals("SELL_PRICE")) {
	                mPaint.setColor(mProductRow.sellColor);
	            }
	            else if (mColumnKey[i].equals("PROFIT")) {
	                mPaint.setColor(mProductRow.profitColor);
	            }
	            else if (mColumnKey[i].equals("PROFIT_RATE")) {
	                mPaint.setColor(mProductRow.profitRateColor);
	            }
	            else {
	            	mPaint.setColor(Color.WHITE);
	            }
            }
        
	            
            // Cell i runs from mColumnWidth·i plus the left padding to mColumnWidth·(i+1) minus
            // the right padding, at full mColumnHeight. With a width of 270 and paddings of 5, the
            // second cell spans 275 to 535. Positions come from mColumnWidth and not from the
            // view's width, so cells past the view's width fall outside it.
            DrawTextUtility.drawSimpleText(mContext, (mColumnWidth * i + mLeftPadding), 0,
                    (mColumnWidth * (i + 1) - mRightPadding), mColumnHeight, canvas, mFontSize, mPaint, 
                    mContentValues[i], mGravity);
        }
    }

   
    /**
     * 設定試算產品每列的欄位寬度
     * 
     * @param columnWidth
     */
    public void setColumnWidth(int columnWidth) {
        this.mColumnWidth = columnWidth;
    }
 
    /**
     * 取得試算產品每列的欄位寬度
     * 
     * @return columnWidth
     */
    public int getColumnWidth() {
        return mColumnWidth;
    }
    
    /**
     * 設定試算產品每列的資料
     * 
     * @param productRow
     */
    public void setProductRow(InvestCalculatingRowData productRow) {
        this.mProductRow = productRow;
    }

    /**
     * 設定產品個數
     * 
     * @param productCount
     */
    public void setProductCount(int productCount) {
        this.mProductCount = productCount;
    }

    /**
     * 設定產品要顯示的內容
     * 
     * @param contentValues
     */
    public void setContentValues(String[] contentValues) {
        // Entry i is the text drawn in cell i.
        this.mContentValues = contentValues;
    }

    /**
     * 設定產品欄位的高度
     * 
     * @param columnHeight
     */
    public void setColumnHeight(int columnHeight) {
        this.mColumnHeight = columnHeight;
    }

    /**
     * 取得產品欄位的高度
     * 
     * @return columnHeight
     */
    public int getColumnHeight() {
        return mColumnHeight;
    }
    
    /**
     * 設定產品欄位要顯示內容的字體大小
     * 
     * @param fontSize
     */
    public void setFontSize(int fontSize) {
        this.mFontSize = fontSize;
    }
    
    /**
     * 取得產品欄位要顯示內容的字體大小
     * 
     * @return fontSize
     */
    public int getFontSize() {
        return mFontSize;
    }
    
    /**
     * 設定文字對齊方式
     * 
     * @param gravity
     */
    public void setGravity(int gravity) {
    	this.mGravity = gravity;
    }
    
    /**
     * 取得文字對齊方式
     * 
     * @return Gravity
     */
    public int getGravity() {
    	return mGravity;
    }
    
    /**
     * 設定產品欄位要顯示內容的字體與欄位左端的padding
     * 
     * @param leftPadding
     */
    public void setLeftPadding(int leftPadding) {
    	this.mLeftPadding = leftPadding;
    }
    
    /**
     * 取得產品欄位要顯示內容的字體與欄位左端的padding
     * 
     * @return leftPadding
     */
    public int getLeftPadding() {
    	return mLeftPadding;
    }
    
    /**
     * 設定產品欄位要顯示內容的字體與欄位右端的padding
     * 
     * @param rightPadding
     */
    public void setRightPadding(int rightPadding) {
    	this.mRightPadding = rightPadding;
    }
    
    /**
     * 取得產品欄位要顯示內容的字體與欄位右端的padding
     * 
     * @return rightPadding
     */
    public int getRightPadding() {
    	return mRightPadding;
    }
    
    /**
     * 設定欄位要顯示內容
     * 
     * @param columnKey
     */
    public void setColumnKey(String[] columnKey) {
        this.mColumnKey = columnKey;
    }
    
    /**
     * 設定這個欄位的顯示種類
     * 
     * @param flag
     * 0-試算損益 其他-配息配股
     */
    public void setFlag(int flag) {
        // Selects the key set onDraw uses to pick colors. Only 0 is tested, so every other value
        // selects the second set.
        this.mFlag = flag;
    }
}
