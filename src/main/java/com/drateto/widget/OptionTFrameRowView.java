/*
 * Draws one row of quote fields straight onto a Canvas. For each key in mColumnKey, onDraw has
 * DrawTextUtility draw that field of mStkItem into a fixed-width column, then draws a thin strip
 * along the column bottom. Columns named in the externally supplied mUpdateColumnKey get a strip
 * colour picked by the value mUpdateTime holds for the item's code; other columns get the last
 * colour. No strip is drawn while the deal equals a limit price. setAnimationPosition separately
 * keeps nested Bundles of per-code, per-column start times.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.utility.DrawTextUtility;

public class OptionTFrameRowView extends View {
	private final String TAG = OptionTFrameRowView.class.getSimpleName();
	private final boolean DEBUG = false;
	/**
	 * DATA_HEIGHT and FONT_SIZE are base sizes passed through UICalculator.getRatioWidth to get
	 * the pixel values used for drawing.
	 */
	private final int DATA_HEIGHT = 48;
	/**
	 * 欄位名字的文字大小
	 */
	private final int FONT_SIZE = 16;
	/**
	 * Canvas繪圖線顏色動畫總時間（毫秒），依顏色陣列分段由深到淺、直到無色
	 */
	private final int ANIMATION_TIME = 1500;
	
	/**
	 * 期貨或選擇權的合約資料
	 */
	private STKItem mStkItem;
	/**
	 * 要繪製的欄位，
	 * 這些Key需要是欄位名字
	 */
	private String[] mColumnKey;
	/**
	 * Column數一變要重設
	 */
	private int mColumnWidth;
	/**
	 * Column高度要重設
	 */
	private int mColumnHeight;
	/**
	 * Canvas繪圖線填補寬度
	 */
	private int mUnderLinePadding;
	/**
	 * padding 上下用
	 */
	private int mPaddingtop_bottom;
	/**
	 * padding 左右用
	 */
	private int mPaddingleft_right;
	/************************************文字繪製參數*****************************************************/
	private int mFontSize;
	private int mGravity;
	/************************************文字繪製參數*****************************************************/
	/************************************買賣價Canvas繪圖線顏色設定參數***********************************************/
	/**
	 * 預設Canvas繪圖線高
	 */
	private int mAnimationLineHeight;
	/**
	 * 畫線陣列，六種顏色
	 */
	private int[] mAnimationLineColorArray;
	/**
	 * 畫線總動畫時間
	 */
	private int mTotalAnimationTime;
	/**
	 * 畫線單位動畫
	 */
	private int mAnimationTime;
	/************************************買賣價Canvas繪圖線顏色設定參數***********************************************/
	/**
	 * new Paint for Canvas繪圖線顏色
	 */
	private Paint mPaint;
	/**
	 * 記錄是哪一支股票在做畫線，記錄行位置（EX：000168）
	 */
	private Bundle mAnimationRowBundle;
	/**
	 * 記錄哪些欄位的值再改變，記錄某一行的哪個Column（EX:最新、買一、賣一）
	 */
	private Bundle mAnimationColumnBundle;
	/**
	 * 記錄定時Cancel呼叫停止此行的哪個欄位值要做畫線
	 */
	private Bundle mAnimationTimeBundle;
	
	private String[] mCallCodes;
	private String[] mPutCodes;
	/**
	 * 外部定義資料
	 * 記錄需要單一股票使用的欄位設定（操作會更新資料的欄位設定、報表資訊）
	 */
	private Bundle mUpdateColumnKey, mUpdateTime;
	
	
	
	
	
	
	
	public OptionTFrameRowView(Context context) {
		super(context);
		
		// Sets the same defaults as init; keep the two in step. Columns are a fifth of the screen
		// width, so on a 1080-pixel width each is 216 pixels and the twelve default keys end at
		// 2592.
		mColumnWidth= (int)((UICalculator.getWidth((Activity) context) / 5.0F));
		mColumnKey = new String[]{ "DATE", "YCLOSE", "OPEN", "LOW", "HI", "VOLUME", "STARTDAY", "SELL", "BUY", "RANGE", "UPDN_PRICE", "DEAL" };
		
		mColumnHeight =  UICalculator.getRatioWidth((Activity) context, DATA_HEIGHT);
		mPaddingleft_right = 5;
		mPaddingtop_bottom = 5;
		mUnderLinePadding = 5;
		mFontSize =  UICalculator.getRatioWidth((Activity) context, FONT_SIZE);
		mGravity = Gravity.CENTER;
		mAnimationLineHeight = 3;
		mAnimationLineColorArray = new int[]{0x00ff23ff ,0x33ff23ff ,0x66ff23ff ,0x99ff23ff ,0xccff23ff ,0x00000000};
		mTotalAnimationTime = ANIMATION_TIME;
		// Integer division gives 1500 / 6 = 250 ms per colour band; setTotalAnimationTime and
		// setAnimationColorArray do not recompute it.
		mAnimationTime = mTotalAnimationTime / mAnimationLineColorArray.length;
		mPaint = new Paint();
		mUpdateColumnKey = new Bundle();
		mUpdateTime = new Bundle();
	}

	public OptionTFrameRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public OptionTFrameRowView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
		init(context, attrs);
		
	}

	private void init(Context context, AttributeSet attrs) {
		mColumnWidth= (int)((UICalculator.getWidth((Activity) context) / 5.0F));
		mColumnKey = new String[]{ "DATE", "YCLOSE", "OPEN", "LOW", "HI", "VOLUME", "STARTDAY", "SELL", "BUY", "RANGE", "UPDN_PRICE", "DEAL" };
		
		mColumnHeight =  UICalculator.getRatioWidth((Activity) context, DATA_HEIGHT);
		mPaddingleft_right = 5;
		mPaddingtop_bottom = 5;
		mUnderLinePadding = 5;
		mFontSize =  UICalculator.getRatioWidth((Activity) context, FONT_SIZE);
		mGravity = Gravity.CENTER;
		mAnimationLineHeight = 3;
		mAnimationLineColorArray = new int[]{0x00ff23ff ,0x33ff23ff ,0x66ff23ff ,0x99ff23ff ,0xccff23ff ,0x00000000};
		mTotalAnimationTime = ANIMATION_TIME;
		mAnimationTime = mTotalAnimationTime / mAnimationLineColorArray.length;
		mPaint = new Paint();
		mUpdateColumnKey = new Bundle();
		mUpdateTime = new Bundle();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		for(int i = 0; i < mColumnKey.length; i++){
			// Column i spans mColumnWidth*i + padding to mColumnWidth*(i+1) - padding; with width
			// 216 and padding 5, column 2 covers x 437 to 643, from the top down to mColumnHeight.
			DrawTextUtility.drawTextBySTK(getContext(), mStkItem, null, mColumnKey[i], mColumnWidth * i + mPaddingleft_right, 0, mColumnWidth * (i+1) - mPaddingleft_right, mColumnHeight, canvas, mFontSize, mGravity, null);
			// The Paint is shared by all columns, so it is reset each pass to drop the previous
			// column's colour.
			mPaint.reset();
			mPaint.setAntiAlias(true);
			if(mUpdateColumnKey != null && mUpdateColumnKey.containsKey(mColumnKey[i])){
				if(mUpdateTime != null && mStkItem != null && mUpdateTime.containsKey(mStkItem.code)){
					// Bands count back from the total: with 1500 and 250, a value in [1250,1500)
					// picks colour 0, [1000,1250) colour 1, down to [250,500) for colour 4; values
					// under 250 or from 1500 up fall to colour 5.
					if(mUpdateTime.getInt(mStkItem.code) >= mTotalAnimationTime - mAnimationTime && mUpdateTime.getInt(mStkItem.code) < mTotalAnimationTime){
						mPaint.setColor(mAnimationLineColorArray[0]);
					}else if(mUpdateTime.getInt(mStkItem.code) >= mTotalAnimationTime - (mAnimationTime * 2) && mUpdateTime.getInt(mStkItem.code) < mTotalAnimationTime - mAnimationTime){
						mPaint.setColor(mAnimationLineColorArray[1]);
					}else if(mUpdateTime.getInt(mStkItem.code) >= mTotalAnimationTime - (mAnimationTime * 3) && mUpdateTime.getInt(mStkItem.code) < mTotalAnimationTime - (mAnimationTime * 2)){
						mPaint.setColor(mAnimationLineColorArray[2]);
					}else if(mUpdateTime.getInt(mStkItem.code) >= mTotalAnimationTime - (mAnimationTime * 4) && mUpdateTime.getInt(mStkItem.code) < mTotalAnimationTime - (mAnimationTime * 3)){
						mPaint.setColor(mAnimationLineColorArray[3]);
					}else if(mUpdateTime.getInt(mStkItem.code) >= mTotalAnimationTime - (mAnimationTime * 5) && mUpdateTime.getInt(mStkItem.code) < mTotalAnimationTime - (mAnimationTime * 4)){
						mPaint.setColor(mAnimationLineColorArray[4]);
					}else{
						mPaint.setColor(mAnimationLineColorArray[5]);
					}
				}
				// If mUpdateTime has no entry for the code, the Paint keeps the colour left by
				// reset(). This strip is inset by mUnderLinePadding, the other branch's by
				// mPaddingleft_right; both are mAnimationLineHeight tall at the bottom.
				if(!checkDrawUnderline(mStkItem))
					canvas.drawRect(mColumnWidth * i + mUnderLinePadding, mColumnHeight - mAnimationLineHeight, mColumnWidth * (i + 1) - mUnderLinePadding, mColumnHeight, mPaint);
			}else{
				mPaint.reset();
				mPaint.setAntiAlias(true);
				if(!checkDrawUnderline(mStkItem)){
					mPaint.setColor(mAnimationLineColorArray[5]);
					canvas.drawRect(mColumnWidth * i + mPaddingleft_right, mColumnHeight - mAnimationLineHeight, mColumnWidth * (i + 1) - mPaddingleft_right, mColumnHeight, mPaint);
				}
			}
		}
	}
	
	/*********************************************** 畫線檢查 ***********************************************/
	
	/**
	 * 當價格等於漲停或跌停不顯示畫線動畫
	 */
	private boolean checkDrawUnderline(STKItem stkItem) {
		// Returns true, meaning skip the strip, only when upPrice, downPrice and deal are all
		// non-empty and deal equals a limit; any null or empty field returns false. Strings are
		// compared, so "10.5" and "10.50" differ.
		boolean upDnPrice = stkItem != null && !TextUtils.isEmpty(stkItem.upPrice) && !TextUtils.isEmpty(stkItem.downPrice) && !TextUtils.isEmpty(stkItem.deal);
		if(upDnPrice){
			return stkItem.upPrice.equals(stkItem.deal) || stkItem.downPrice.equals(stkItem.deal);
		}else{
			return false;
		}
	}
	/*********************************************** 畫線競價股票檢查 ***********************************************/
	/**
	 * 檢查繪圖線動畫股票是否註冊資料
	 * 
	 * @param whichRowCode
	 *            哪一支股票在做繪圖線動畫
	 * @param whichColumnKey
	 *            哪些欄位要做繪圖線動畫
	 */
	public void setAnimationPosition(String whichRowCode, String whichColumnKey) {
		// A null or empty code or column key is reported on stderr and ignored.
		if ((whichRowCode == null || whichRowCode.length() == 0)
				|| (whichColumnKey == null || whichColumnKey.length() == 0)) {
			System.err.println("whichRowCode || whichColumnKey ERROR!");
			return;
		}
		/**
		 * step 1 : 確認初始化Bundle
		 */
		if (mAnimationColumnBundle == null) {
			mAnimationRowBundle = new Bundle();
			mAnimationColumnBundle = new Bundle();
			mAnimationTimeBundle = new Bundle();
			
			// ***** 初始註冊股票的繪圖線動畫 *****
			mAnimationTimeBundle.putLong(whichColumnKey, System.currentTimeMillis());

			// * step 1.4 : 將欄位放入Column儲存庫內
			mAnimationColumnBundle.putBundle(whichColumnKey, mAnimationTimeBundle);

			// * step 1.5 : 將行數放入股票行儲存庫內
			mAnimationRowBundle.putBundle(whichRowCode, mAnimationColumnBundle);

		} else {
			/**
			 * step 2 : 啟動動畫
			 */
			// ***** 開始動畫行數註冊 *****
			// * step 2.1 : 找出是否存在相同行數註冊
			if (mAnimationRowBundle.containsKey(whichRowCode)) {
				// * step 2.2 : 找出那一個行數再動作
				mAnimationColumnBundle = mAnimationRowBundle.getBundle(whichRowCode);
				// When the row exists but the column does not, the else branch stores the key in
				// whichever time bundle mAnimationTimeBundle last held, so one Bundle can sit
				// under several column keys.
				if (mAnimationColumnBundle.containsKey(whichColumnKey)) {
					// * step 2.3 : 找出對應行數的哪個動作欄位
					mAnimationTimeBundle = mAnimationColumnBundle.getBundle(whichColumnKey);
					if (mAnimationTimeBundle.containsKey(whichColumnKey)) {
						// * step 2.4 : 開始動畫內容
						Long startTime = mAnimationTimeBundle.getLong(whichColumnKey);
						// Bundle.getLong returns 0 for a missing key, so 0 counts as unset and
						// restarts the timer.
						if(startTime == 0){// * step 2.21 : 註冊新的繪圖線動畫時間
							mAnimationTimeBundle.putLong(whichColumnKey, System.currentTimeMillis());
						}else if(System.currentTimeMillis() - startTime > mTotalAnimationTime){
							mAnimationTimeBundle.putLong(whichColumnKey, System.currentTimeMillis() - mTotalAnimationTime);
						}else if(System.currentTimeMillis() - startTime >= mAnimationTime * 4 && System.currentTimeMillis() - startTime < mAnimationTime * 5){
							mAnimationTimeBundle.putLong(whichColumnKey, System.currentTimeMillis() - (mAnimationTime * 4));
						}else if(System.currentTimeMillis() - startTime >= mAnimationTime * 3 && System.currentTimeMillis() - startTime < mAnimationTime * 4){
							mAnimationTimeBundle.putLong(whichColumnKey, System.currentTimeMillis() - (mAnimationTime * 3));
						}else if(System.currentTimeMillis() - startTime >= mAnimationTime * 2 && System.currentTimeMillis() - startTime < mAnimationTime * 3){
							mAnimationTimeBundle.putLong(whichColumnKey, System.currentTimeMillis() - (mAnimationTime * 2));
						}else if(System.currentTimeMillis() - startTime >= mAnimationTime && System.currentTimeMillis() - startTime < mAnimationTime * 2){
							mAnimationTimeBundle.putLong(whichColumnKey, System.currentTimeMillis() - mAnimationTime);
						}else{
							mAnimationTimeBundle.putLong(whichColumnKey, startTime);
						}
					}else{
						// * step 2.21 : 註冊新的繪圖線動畫時間
						mAnimationTimeBundle.putLong(whichColumnKey, System.currentTimeMillis());

						// * step 2.3 : 更新該欄位動作時間
						mAnimationColumnBundle.putBundle(whichColumnKey, mAnimationTimeBundle);
					}
				} else {
					// * step 2.21 : 註冊新的繪圖線動畫時間
					mAnimationTimeBundle.putLong(whichColumnKey, System.currentTimeMillis());

					// * step 2.3 : 更新該欄位動作時間
					mAnimationColumnBundle.putBundle(whichColumnKey, mAnimationTimeBundle);
				}
			} else {
				// A new code gets fresh column and time bundles.
				mAnimationColumnBundle = new Bundle();
				mAnimationTimeBundle = new Bundle();
				// * step 2.21 : 註冊新的繪圖線動畫時間
				mAnimationTimeBundle.putLong(whichColumnKey, System.currentTimeMillis());

				//***** 開始行數註冊
				// * step 2.3 : 更新該欄位動作時間
				mAnimationColumnBundle.putBundle(whichColumnKey, mAnimationTimeBundle);

				// * step 2.4 : 從行數儲存庫內找出現在正在輪詢的股票代號和行數
				mAnimationRowBundle.putBundle(whichRowCode, mAnimationColumnBundle);
			}
		}
	}
	/*********************************************** 顯示要求格式設定 ***********************************************/
	public void setColumnWidth(int mColumnWidth) {
		// None of these setters call invalidate(), so changes appear only on the next draw.
		this.mColumnWidth = mColumnWidth;
	}
	
	public void setColumnHeight(int mColumnHeight) {
		this.mColumnHeight = mColumnHeight;
	}
	/**
	 * padding上下左右設定
	 */
	public void setPadding(int mPadding) {
		// Stores values in this view's fields only; View's own padding is unchanged.
		setPadding(mPadding, mPadding);
	}
	/**
	 * padding自訂設定
	 * @param top_bottom
	 * @param left_right
	 */
	public void setPadding(int top_bottom, int left_right) {
		this.mPaddingtop_bottom = top_bottom;
		this.mPaddingleft_right = left_right;
	}
	/**
	 * 設定畫線填補空位的寬度
	 * @param mUnderLinePadding
	 */
	public void setUnderLinePadding(int mUnderLinePadding) {
		this.mUnderLinePadding = mUnderLinePadding;
	}
	/**
	 * 文字大小調整
	 * @param mFontSize
	 */
	public void setFontSize(int mFontSize) {
		this.mFontSize = mFontSize;
	}
	/**
	 * 設定文字對其方式
	 * @param mGravity
	 */
	public void setGravity(int mGravity) {
		this.mGravity = mGravity;
	}
	/*********************************************** 特定資料類型：股票、欄位 ***********************************************/
	public void setStkItem(STKItem stkItem) {
		this.mStkItem = stkItem;
	}
	public void setColumnKey(String[] mColumnKey) {
		this.mColumnKey = mColumnKey;
	}
	/*********************************************** 繪圖線動畫時間 ***********************************************/
	/**
	 * 設定繪圖線總動畫毫秒數
	 */
	public void setTotalAnimationTime(int animationTime) {
		mTotalAnimationTime = animationTime;
	}
	/*********************************************** 繪圖線填充顏色和高度 ***********************************************/
	/**
	 * 設定繪圖線填補的高度
	 */
	public void setAnimationLineHeight(int height) {
		this.mAnimationLineHeight = height;
	}
	/**
	 * 設定繪圖線動畫填補顏色
	 * 
	 * @param animationLineColor
	 */
	public void setAnimationColorArray(int[] animationLineColor) {
		// onDraw indexes entries 0 to 5, so the array needs at least six colours.
		this.mAnimationLineColorArray = animationLineColor;
	}
	
	public void setCallCodes(String[] callCodes){
		mCallCodes = callCodes;
	}
	
	public String[] getCallCodes(){
		return mCallCodes;
	}
	
	public void setPutCodes(String[] putCodes){
		this.mPutCodes = putCodes;
	}
	
	public String[] getPutCodes(){
		return mPutCodes;
	}
	
	public void setUpdateColumnKey(Bundle mColumnKey) {
		// onDraw only checks key presence here; values are ignored.
		this.mUpdateColumnKey = mColumnKey;
	}
	
	public void setUpdateTime(Bundle time) {
		this.mUpdateTime = time;
	}
	
}
