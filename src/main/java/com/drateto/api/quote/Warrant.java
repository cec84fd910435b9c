/*
 * Holds one warrant quote and its underlying product as fourteen String fields with getters,
 * setters and a multi-line toString. No value is parsed, checked or derived. Each setter stores
 * what it is given and each getter returns it unchanged, so formats such as dates or percentages
 * are whatever the caller set.
 */
package com.drateto.api.quote;

/**
 * Fields are public as well as reachable through the accessors, so code may bypass the setters.
 * Nothing keeps the fields consistent with each other.
 */
public class Warrant {
    /**
     * All fields start null until set. The spelling excercisePrice is shared by the field, getter,
     * setter and toString label, so renaming it touches all four.
     */
    public String excercisePrice,//履約價
            exerciseRatio,//履約比
            lastTradingDay,//最後交易日
            priceForNow,//行使價
            priceLevel,//溢價%
            productCode,//標的商品代碼
            productName,//標的商品名稱
            productPreCLS,//標的商品前收
            productPrice,//標的商品價
            remainingDays,//剩餘天數
            type, //"BUY"/"SELL"
            warrantCode,//權證代碼
            warrantName,//權證名稱
            warrantPreCLS;//權證前收

    public String getExcercisePrice() {
        return excercisePrice;
    }

    public String getExerciseRatio() {
        return exerciseRatio;
    }

    public String getLastTradingDay() {
        return lastTradingDay;
    }

    public String getPriceForNow() {
        return priceForNow;
    }

    public String getPriceLevel() {
        return priceLevel;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPreCLS() {
        return productPreCLS;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getRemainingDays() {
        return remainingDays;
    }

    /**
     * Returns the type as stored; no check limits it to "BUY" or "SELL".
     */
    public String getType() {
        return type;
    }

    public String getWarrantCode() {
        return warrantCode;
    }

    public String getWarrantName() {
        return warrantName;
    }

    public String getWarrantPreCLS() {
        return warrantPreCLS;
    }

    /**
     * Stores the argument as given, null included; the same holds for every setter below.
     */
    public void setExcercisePrice(String excercisePrice) {
        this.excercisePrice = excercisePrice;
    }

    public void setExerciseRatio(String exerciseRatio) {
        this.exerciseRatio = exerciseRatio;
    }

    public void setLastTradingDay(String lastTradingDay) {
        this.lastTradingDay = lastTradingDay;
    }

    public void setPriceForNow(String priceForNow) {
        this.priceForNow = priceForNow;
    }

    public void setPriceLevel(String priceLevel) {
        this.priceLevel = priceLevel;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPreCLS(String productPreCLS) {
        this.productPreCLS = productPreCLS;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setRemainingDays(String remainingDays) {
        this.remainingDays = remainingDays;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWarrantCode(String warrantCode) {
        this.warrantCode = warrantCode;
    }

    public void setWarrantName(String warrantName) {
        this.warrantName = warrantName;
    }

    public void setWarrantPreCLS(String warrantPreCLS) {
        this.warrantPreCLS = warrantPreCLS;
    }

    /**
     * Prints warrant name, code and type first, then the rest, each as name='value' on its own
     * line. A field never set prints as 'null', e.g. warrantCode='null'. The output ends with a
     * newline after the closing brace.
     */
    @Override
    public String toString() {
        return "Warrant{" +
                "warrantName='" + warrantName + '\'' + '\n' +
                ", warrantCode='" + warrantCode + '\'' + '\n' +
                ", type='" + type + '\'' + '\n' +
                ", priceForNow='" + priceForNow + '\'' + '\n' +
                ", productCode='" + productCode + '\'' + '\n' +
                ", productName='" + productName + '\'' + '\n' +
                ", productPrice='" + productPrice + '\'' + '\n' +
                ", excercisePrice='" + excercisePrice + '\'' + '\n' +
                ", exerciseRatio='" + exerciseRatio + '\'' + '\n' +
                ", priceLevel='" + priceLevel + '\'' + '\n' +
                ", lastTradingDay='" + lastTradingDay + '\'' + '\n' +
                ", remainingDays='" + remainingDays + '\'' + '\n' +
                ", warrantPreCLS='" + warrantPreCLS + '\'' + '\n' +
                ", productPreCLS='" + productPreCLS + '\'' + '\n' +
                '}' +
                '\n';
    }
}
