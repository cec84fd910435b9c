/*
 * Holds one warrant row as text fields and lets a table fetch any cell through an integer column
 * key. KEY_TYPE through KEY_LIMIT run from 0 to 16 in the same order as the 17 headers in
 * WARRANT_COLUMN, so a header's index also serves as the key passed to warrantValueProvider.
 * KEY_SECURITIES sits apart at 101 and reads the dealer field. WarrantDataComparator reads the
 * same getters to sort rows. Nothing here parses or checks a value, so every field keeps whatever
 * text the caller stored.
 */
package com.drateto.widget.object;

public class StockWarrant {

    /**
     * Sets no field, so every getter and warrantValueProvider return null until the matching
     * setter has run.
     */
    public StockWarrant() {

    }

    /**
     * At 101 this key stays clear of the header indexes 0 to 16, and WARRANT_COLUMN has no label
     * for it.
     */
    public static final int KEY_SECURITIES = 101;
    /**
     * Each later key is the previous one plus one, so inserting a key here shifts every key after
     * it. WARRANT_COLUMN and the comparator's case numbers, which are key plus one, must then
     * shift by the same amount.
     */
    public static final int KEY_TYPE = 0;
    public static final int KEY_PRICE_NOW = KEY_TYPE + 1;
    public static final int KEY_UP_DOWN = KEY_PRICE_NOW + 1;
    public static final int KEY_BUY = KEY_UP_DOWN + 1;
    public static final int KEY_SELL = KEY_BUY + 1;
    public static final int KEY_WHOLE = KEY_SELL + 1;
    public static final int KEY_PRODUCT_NAME = KEY_WHOLE + 1;
    public static final int KEY_PRODUCT_PRICE_NOW = KEY_PRODUCT_NAME + 1;
    public static final int KEY_PRODUCT_UP_DOWN = KEY_PRODUCT_PRICE_NOW + 1;
    public static final int KEY_PRICE_OF_CONTRACT = KEY_PRODUCT_UP_DOWN + 1;
    public static final int KEY_USE = KEY_PRICE_OF_CONTRACT + 1;
    public static final int KEY_INOUTSIDE = KEY_USE + 1;
    public static final int KEY_EFFECT = KEY_INOUTSIDE + 1;
    public static final int KEY_IV = KEY_EFFECT + 1;
    public static final int KEY_FINAL_DAY = KEY_IV + 1;
    public static final int KEY_LEFT_DAY = KEY_FINAL_DAY + 1;
    public static final int KEY_LIMIT = KEY_LEFT_DAY + 1;
    /**
     * With a value of 17 this key is one past the last header index, and warrantValueProvider has
     * no case for it, so it returns null.
     */
    public static final int KEY_WARRANT_NAME = KEY_LIMIT + 1;

    /**
     * Header i labels the field that warrantValueProvider(i) returns, for i from 0 to 16; for
     * example, index 0 pairs with KEY_TYPE and mType.
     */
    public static final String[] WARRANT_COLUMN = {
            "類型",
            "成交",
            "漲跌",
            "買進",
            "賣出",
            "總量",
            "標的",
            "標的價",
            "標的漲跌",
            "履約價",
            "行使比",
            "價內外",
            "有效槓桿",
            "IV",
            "最後交易日",
            "剩餘日",
            "限制價格"
    };

    /**
     * mCode, mDelar2 and mProductCode have no key and no sort column, so only their own getters
     * expose them.
     */
    private String mCode;
    /**
     * Read both by KEY_SECURITIES and by sort column 0 of WarrantDataComparator.
     */
    private String mDelar;
    private String mDelar2;
    private String mType;
    private String mPriceNow;
    private String mUpDown;
    private String mBuy;
    private String mSell;
    private String mWhole;
    private String mProductCode;
    private String mProductName;
    private String mProductPriceNow;
    private String mProductUpDown;
    private String mUse;
    private String mPriceforContract;
    private String mInOutSide;
    private String mEffect;
    private String mIV;
    private String mFinalDay;
    private String mLeftDay;
    private String mLimit;

    /**
     * Like mCode, these two values have no key, so warrantValueProvider never returns them.
     */
    private String productPreCLS;
    private String warrantPreCLS;

    public void setmCode(String code) {
        this.mCode = code;
    }

    public String getmCode() {
        return mCode;
    }

    public void setmDelar(String delar) {
        this.mDelar = delar;
    }

    public String getmDelar() {
        return mDelar;
    }

    public void setmDelar2(String mDelar2) {
        this.mDelar2 = mDelar2;
    }

    public String getmDelar2() {
        return mDelar2;
    }

    public void setmType(String type) {
        this.mType = type;
    }

    public String getmType() {
        return mType;
    }

    public void setmPriceNow(String priceNow) {
        this.mPriceNow = priceNow;
    }

    public String getmPriceNow() {
        return mPriceNow;
    }

    public void setmUpDown(String upDown) {
        this.mUpDown = upDown;
    }

    public String getmUpDown() {
        return mUpDown;
    }

    public void setmBuy(String mBuy) {
        this.mBuy = mBuy;
    }

    public String getmBuy() {
        return mBuy;
    }

    public void setmSell(String mSell) {
        this.mSell = mSell;
    }

    public String getmSell() {
        return mSell;
    }

    public void setmWhole(String mWhole) {
        this.mWhole = mWhole;
    }

    public String getmWhole() {
        return mWhole;
    }

    public void setmProductCode(String productCode) {
        this.mProductCode = productCode;
    }

    public String getmProductCode() {
        return mProductCode;
    }

    public void setmProductName(String productName) {
        this.mProductName = productName;
    }

    public String getmProductName() {
        return mProductName;
    }

    /**
     * Unlike most setters here, this name has no "m" after "set", and it does not match its getter
     * getmProductPriceNow; callers must use it as spelled.
     */
    public void setProductPriceNow(String productPriceNow) {
        this.mProductPriceNow = productPriceNow;
    }

    public String getmProductPriceNow() {
        return mProductPriceNow;
    }

    /**
     * Its getter getProductUpDown also drops the "m".
     */
    public void setProductUpDown(String productUpDown) {
        this.mProductUpDown = productUpDown;
    }

    public String getProductUpDown() {
        return mProductUpDown;
    }

    /**
     * Works as the setter for mUse despite having no "set" prefix.
     */
    public void mUse(String mUse) {
        this.mUse = mUse;
    }

    public String getmUse() {
        return mUse;
    }

    /**
     * Works as the setter for mPriceforContract despite having no "set" prefix.
     */
    public void mPriceforContract(String mPriceforContract) {
        this.mPriceforContract = mPriceforContract;
    }

    public String getmPriceforContract() {
        return mPriceforContract;
    }

    public void setmInOutSide(String inOutSide) {
        this.mInOutSide = inOutSide;
    }

    public String getmInOutSide() {
        return mInOutSide;
    }

    public void setmFinalDay(String finalDay) {
        this.mFinalDay = finalDay;
    }

    public String getmFinalDay() {
        return mFinalDay;
    }

    public void setmLeftDay(String leftDay) {
        this.mLeftDay = leftDay;
    }

    public String getmLeftDay() {
        return mLeftDay;
    }

    public void setmEffect(String effect) {
        this.mEffect = effect;
    }

    public String getmEffect() {
        return mEffect;
    }

    public void setmIV(String mIV) {
        this.mIV = mIV;
    }

    public String getmIV() {
        return mIV;
    }

    public void setmLimit(String mLimit) {
        this.mLimit = mLimit;
    }

    public String getmLimit() {
        return mLimit;
    }

    public String getWarrantPreCLS() {
        return warrantPreCLS;
    }

    public void setWarrantPreCLS(String warrantPreCLS) {
        this.warrantPreCLS = warrantPreCLS;
    }

    public String getProductPreCLS() {
        return productPreCLS;
    }

    public void setProductPreCLS(String productPreCLS) {
        this.productPreCLS = productPreCLS;
    }

    /**
     * Picks the field by key through the switch and returns the stored reference unchanged. An
     * unset field, an unknown key, or KEY_WARRANT_NAME gives null. For example, key 3 (KEY_BUY)
     * returns mBuy.
     */
    public String warrantValueProvider(int key){
        String value = null;

        switch (key){
            // This is the only case outside the 0 to 16 range.
            case KEY_SECURITIES:
                value = getmDelar();
                break;
            case KEY_TYPE:
                value = getmType();
                break;
            case KEY_PRICE_NOW:
                value = getmPriceNow();
                break;
            case KEY_UP_DOWN:
                value = getmUpDown();
                break;
            case KEY_BUY:
                value = getmBuy();
                break;
            case KEY_SELL:
                value = getmSell();
                break;
            case KEY_WHOLE:
                value = getmWhole();
                break;
            case KEY_PRODUCT_NAME:
                value = getmProductName();
                break;
            case KEY_PRODUCT_PRICE_NOW:
                value = getmProductPriceNow();
                break;
            case KEY_PRODUCT_UP_DOWN:
                value = getProductUpDown();
                break;
            case KEY_PRICE_OF_CONTRACT:
                value = getmPriceforContract();
                break;
            case KEY_USE:
                value = getmUse();
                break;
            case KEY_INOUTSIDE:
                value = getmInOutSide();
                break;
            case KEY_EFFECT:
                value = getmEffect();
                break;
            case KEY_IV:
                value = getmIV();
                break;
            case KEY_FINAL_DAY:
                value = getmFinalDay();
                break;
            case KEY_LEFT_DAY:
                value = getmLeftDay();
                break;
            case KEY_LIMIT:
                value = getmLimit();
                break;
            // Leaves value null, so callers must handle a null cell.
            default:
                break;
        }

        return value;
    }

}
