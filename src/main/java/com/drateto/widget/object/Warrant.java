/*
 * Holds a warrant record as plain strings: code, name, type, current price, product code, name and
 * price, the exercise fields, priceLevel, the two trading-day fields, and the two PreCLS values.
 * Each field has a bare get/set pair with no checks, so values keep the caller's format and unset
 * ones read null. Unlike StockWarrant, this class has no column keys and no lookup by key, and
 * WarrantDataComparator sorts StockWarrant rather than this class.
 */
package com.drateto.widget.object;

public class Warrant {

    /**
     * Leaves every field null until its setter is called.
     */
    public Warrant() {

    }

    private String warrantCode;
    private String warrantName;
    private String type;
    private String priceForNow;
    private String productCode;
    private String productName;
    private String productPrice;
    /**
     * The getter and setter share the "excercise" spelling, so a rename must change all three
     * together.
     */
    private String excercisePrice;
    private String exerciseRatio;
    private String priceLevel;
    private String lastTradingDay;
    private String remainingDays;
    /**
     * These two fields share their names with fields in StockWarrant, but nothing here copies
     * values between the two classes.
     */
    private String productPreCLS;
    private String warrantPreCLS;

    public void setWarrantCode(String warrantCode) {
        this.warrantCode = warrantCode;
    }

    public String getWarrantCode() {
        return warrantCode;
    }

    public void setWarrantName(String warrantName) {
        this.warrantName = warrantName;
    }

    public String getWarrantName() {
        return warrantName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setPriceForNow(String priceForNow) {
        this.priceForNow = priceForNow;
    }

    public String getPriceForNow() {
        return priceForNow;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setExcercisePrice(String excercisePrice) {
        this.excercisePrice = excercisePrice;
    }

    public String getExcercisePrice() {
        return excercisePrice;
    }

    public void setExerciseRatio(String exerciseRatio) {
        this.exerciseRatio = exerciseRatio;
    }

    public String getExerciseRatio() {
        return exerciseRatio;
    }

    public void setPriceLevel(String priceLevel) {
        this.priceLevel = priceLevel;
    }

    public String getPriceLevel() {
        return priceLevel;
    }

    public void setLastTradingDay(String lastTradingDay) {
        this.lastTradingDay = lastTradingDay;
    }

    public String getLastTradingDay() {
        return lastTradingDay;
    }

    public void setRemainingDays(String remainingDays) {
        this.remainingDays = remainingDays;
    }

    public String getRemainingDays() {
        return remainingDays;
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
}
