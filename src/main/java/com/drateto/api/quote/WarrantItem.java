/*
 * Holds one warrant quote row, with every value kept as a string. The KEY_ constants number the
 * columns from 0 in the same order as the WARRANT_COLUMN labels, so a key doubles as a label
 * index. Rows are filled through the setters or the public fields, which both write the same
 * storage. They are read back by the getters, by warrantValueProvider for a column key, and by
 * WarrantDataComparator when sorting. warrantPreCLS and productPreCLS are private and reachable
 * only through their accessors.
 */
package com.drateto.api.quote;

public class WarrantItem
{
	/**
	 * Seventeen labels, where entry i belongs to the KEY_ constant whose value is i: index 0 for
	 * KEY_TYPE and 16 for KEY_LIMIT.
	 */
	public static final String[] WARRANT_COLUMN = { "類型", "成交", "漲跌", "買進", "賣出", "總量", "標的", "標的價",
	"標的漲跌", "履約價", "行使比", "價內外", "有效槓桿", "IV", "最後交易日", "剩餘日", "限制價格" };

	/**
	 * Each later key is the previous one plus one. Inserting or reordering a key therefore shifts
	 * every value after it, and the change must be matched in WARRANT_COLUMN, warrantValueProvider
	 * and the comparator's switch.
	 */
	public static final int KEY_TYPE = 0; // key = 類型
	public static final int KEY_PRICE_NOW = KEY_TYPE + 1; // key = 成交
	public static final int KEY_UP_DOWN = KEY_PRICE_NOW + 1; // key = 漲跌
	public static final int KEY_BUY = KEY_UP_DOWN + 1; // key = 買進
	public static final int KEY_SELL = KEY_BUY + 1; // key = 賣出
	public static final int KEY_WHOLE = KEY_SELL + 1; // key = 總量
	public static final int KEY_PRODUCT_NAME = KEY_WHOLE + 1; // key = 標的
	public static final int KEY_PRODUCT_PRICE_NOW = KEY_PRODUCT_NAME + 1; // key = 標的價
	public static final int KEY_PRODUCT_UP_DOWN = KEY_PRODUCT_PRICE_NOW + 1; // key = 標的漲跌
	public static final int KEY_PRICE_OF_CONTRACT = KEY_PRODUCT_UP_DOWN + 1; // key = 履約價
	public static final int KEY_USE = KEY_PRICE_OF_CONTRACT + 1; // key = 行使比
	public static final int KEY_INOUTSIDE = KEY_USE + 1; // key = 價內外
	public static final int KEY_EFFECT = KEY_INOUTSIDE + 1; // key = 有效槓桿
	public static final int KEY_IV = KEY_EFFECT + 1; // key = IV
	public static final int KEY_FINAL_DAY = KEY_IV + 1; // key = 最後交易日
	public static final int KEY_LEFT_DAY = KEY_FINAL_DAY + 1; // key = 剩餘日
	public static final int KEY_LIMIT = KEY_LEFT_DAY + 1; // key = 限制價格
	
	/**
	 * Value 17, one past the last WARRANT_COLUMN index, so it has no label there, and
	 * warrantValueProvider returns null for it.
	 */
	public static final int KEY_WARRANT_NAME = KEY_LIMIT + 1;  //  key = 權證名稱
	
	/**
	 * Set to 101, outside the consecutive range 0 to 17, so it cannot collide with a column key;
	 * warrantValueProvider maps it to mDelar.
	 */
	public static final int KEY_SECURITIES = 101; // key = 券商

	/**
	 * These fields are public and also wrapped by getters and setters; a direct write and a setter
	 * call change the same field.
	 */
	public String mCode; // 權證 code
	public String mDelar; // 券商名
	public String mDelar2; // 券商簡稱
	public String mType; // 類型
	public String mPriceNow; // 成交
	public String mUpDown; // 漲跌
	public String mBuy; // 買進
	public String mSell; // 賣出
	public String mWhole; // 總量
	public String mProductCode; // 標的code
	public String mProductName; // 標的
	public String mProductPriceNow; // 標的成交
	public	String mProductUpDown;  // 標的-漲跌
	public	String	mPriceforContract;	//履約價格
	public	String	mUse;	// 行使比
	public	String	mInOutSide;	//價內外
	public	String	mFinalDay;	 //最後交易日
	public	String	mLeftDay;	//剩餘日
	public	String	mEffect;	//有效槓桿
	public	String	mIV;	//IV
	public	String	mLimit;	//限價

	
		/**
		 * Private, unlike the row fields above, so only their own setters and getters reach them;
		 * warrantValueProvider has no key for either.
		 */
		private String	warrantPreCLS;	//	權證前收
		private String	productPreCLS;	//	標的前收	

		public String getProductPreCLS() {
			return productPreCLS;
		}
		/**
		 * Has no m prefix, unlike the other getters, yet reads mProductUpDown.
		 */
		public String getProductUpDown() {
			return mProductUpDown;
		}
		public String getWarrantPreCLS() {
			return warrantPreCLS;
		}
		public String getmBuy() {
			return mBuy;
		}
	
		public String getmCode() {
			return mCode;
		}
		public String getmDelar() {
			return mDelar;
		}
		public String getmDelar2() {
			return mDelar2;
		}
		public String getmEffect() {
			return mEffect;
		}
		public String getmFinalDay() {
			return mFinalDay;
		}
		public String getmIV() {
			return mIV;
		}
		public String getmInOutSide() {
			return mInOutSide;
		}
		public String getmLeftDay() {
			return mLeftDay;
		}
		public String getmLimit() {
			return mLimit;
		}
		public String getmPriceNow() {
			return mPriceNow;
		}
		public String getmPriceforContract() {
			return mPriceforContract;
		}
		public String getmProductCode() {
			return mProductCode;
		}
		public String getmProductName() {
			return mProductName;
		}
		public String getmProductPriceNow() {
			return mProductPriceNow;
		}
		public String getmSell() {
			return mSell;
		}
		public String getmType() {
			return mType;
		}
		public String getmUpDown() {
			return mUpDown;
		}
		public String getmUse() {
			return mUse;
		}
		public String getmWhole() {
			return mWhole;
		}
		/**
		 * A setter despite lacking a set prefix and sharing the field's name; it overwrites
		 * mPriceforContract.
		 */
		public void mPriceforContract(String mPriceforContract) {
			this.mPriceforContract = mPriceforContract;
		}

		/**
		 * Same pattern as above, writing mUse.
		 */
		public void mUse(String mUse) {
			this.mUse = mUse;
		}

		public void setProductPreCLS(String productPreCLS) {
			this.productPreCLS = productPreCLS;
		}

	    /**
	     * Writes mProductPriceNow; this setter drops the m prefix that the getter
	     * getmProductPriceNow keeps.
	     */
	    public	void setProductPriceNow(String productPriceNow) {
			this.mProductPriceNow = productPriceNow;
		}

	    public	void setProductUpDown(String productUpDown) {
			this.mProductUpDown = productUpDown;
		}

	    public	void setWarrantPreCLS(String warrantPreCLS) {
			this.warrantPreCLS = warrantPreCLS;
		}

	
	public void setmBuy(String mBuy) {
		this.mBuy = mBuy;
	}

	public void setmCode(String mCode) {
		this.mCode = mCode;
	}

	public void setmDelar(String mDelar) {
		this.mDelar = mDelar;
	}

	public void setmDelar2(String mDelar2) {
		this.mDelar2 = mDelar2;
	}

	public void setmEffect(String mEffect) {
		this.mEffect = mEffect;
	}

	public void setmFinalDay(String mFinalDay) {
		this.mFinalDay = mFinalDay;
	}

	public void setmIV(String mIV) {
		this.mIV = mIV;
	}

	public void setmInOutSide(String mInOutSide) {
		this.mInOutSide = mInOutSide;
	}

	public void setmLeftDay(String mLeftDay) {
		this.mLeftDay = mLeftDay;
	}

	public void setmLimit(String mLimit) {
		this.mLimit = mLimit;
	}

	public void setmPriceNow(String mPriceNow) {
		this.mPriceNow = mPriceNow;
	}

	public void setmProductCode(String mProductCode) {
		this.mProductCode = mProductCode;
	}

	public void setmProductName(String mProductName) {
		this.mProductName = mProductName;
	}

	

	public void setmSell(String mSell) {
		this.mSell = mSell;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}

	public void setmUpDown(String mUpDown) {
		this.mUpDown = mUpDown;
	}

	public void setmWhole(String mWhole) {
		this.mWhole = mWhole;
	}
	
	

	/**
	 * Puts each field on its own line, with the separating comma leading the next line. Unset
	 * fields print as null through string concatenation.
	 */
	@Override
	public String toString() {
		return "WarrantItem{\n" +
		"mCode='" + mCode + '\'' + '\n' +
		", mDelar='" + mDelar + '\'' + '\n' +
		", mDelar2='" + mDelar2 + '\'' + '\n' +
		", mType='" + mType + '\'' + '\n' +
		", mPriceNow='" + mPriceNow + '\'' + '\n' +
		", mUpDown='" + mUpDown + '\'' + '\n' +
		", mBuy='" + mBuy + '\'' + '\n' +
		", mSell='" + mSell + '\'' + '\n' +
		", mWhole='" + mWhole + '\'' + '\n' +
		", mProductCode='" + mProductCode + '\'' + '\n' +
		", mProductName='" + mProductName + '\'' + '\n' +
		", mProductPriceNow='" + mProductPriceNow + '\'' + '\n' +
		", mProductUpDown='" + mProductUpDown + '\'' + '\n' +
		", mPriceforContract='" + mPriceforContract + '\'' + '\n' +
		", mUse='" + mUse + '\'' + '\n' +
		", mInOutSide='" + mInOutSide + '\'' + '\n' +
		", mFinalDay='" + mFinalDay + '\'' + '\n' +
		", mLeftDay='" + mLeftDay + '\'' + '\n' +
		", mEffect='" + mEffect + '\'' + '\n' +
		", mIV='" + mIV + '\'' + '\n' +
		", mLimit='" + mLimit + '\'' + '\n' +
		", warrantPreCLS='" + warrantPreCLS + '\'' + '\n' +
		", productPreCLS='" + productPreCLS + '\'' + '\n' +
		'}' + '\n';
	}

	/**
	 * 依據 key 來取得不同的內容值, keys 必須為 KEY_ 開頭的 final static 常數值
	 * 
	 * @param key KEY_ 開頭的常數值
	 * @return 對應的內容值, 未知的 key 回傳 null
	 */
	public String warrantValueProvider(int key)
	{
		// Stays null when no case matches, which includes KEY_WARRANT_NAME because it has no case.
		// mCode, mDelar2, mProductCode, warrantPreCLS and productPreCLS have no key here.
		String valueString = null;
		switch (key)
		{
			// The only key outside the consecutive column range; it reads mDelar, not mDelar2.
			case KEY_SECURITIES: // 券商
				valueString = mDelar;
				break;
			case KEY_TYPE: // 類型
				valueString = mType;
				break;
			case KEY_PRICE_NOW: // 成交
				valueString = mPriceNow;
				break;
			case KEY_UP_DOWN: // 漲跌
				valueString = mUpDown;
				break;
			case KEY_BUY: // 買進
				valueString = mBuy;
				break;
			case KEY_SELL: // 賣出
				valueString = mSell;
				break;
			case KEY_WHOLE: // 總量
				valueString = mWhole;
				break;
			case KEY_PRODUCT_NAME: // 標的
				valueString = mProductName;
				break;
			case KEY_PRODUCT_PRICE_NOW: // 標的價
				valueString = mProductPriceNow;
				break;
			case KEY_PRODUCT_UP_DOWN: // 標的-漲跌
				valueString = mProductUpDown;
				break;
			case KEY_PRICE_OF_CONTRACT: // 履約價
				valueString = mPriceforContract;
				break;
			case KEY_USE: // 行使比
				valueString = mUse;
				break;
			case KEY_INOUTSIDE: // 價內外
				valueString = mInOutSide;
				break;
			case KEY_EFFECT: // 有效槓桿
				valueString = mEffect;
				break;
			case KEY_IV: // IV
				valueString = mIV;
				break;
			case KEY_FINAL_DAY: // 最後交易日
				valueString = mFinalDay;
				break;
			case KEY_LEFT_DAY: // 剩餘日
				valueString = mLeftDay;
				break;
			case KEY_LIMIT: // 限制價格
				valueString = mLimit;
				break;
			default:
		}
		return valueString;
	}
}
