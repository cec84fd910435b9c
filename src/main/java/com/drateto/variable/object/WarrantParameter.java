/*
 * Carries the query conditions for a warrant-list request, and is Serializable so it can be passed
 * under BUNDLE_KEY. mSendQRYType picks one of the three SEND_QRY_ modes. The no-argument
 * constructor sets it to -1 through initialize, which matches none of the modes. The long
 * constructor leaves it at 0, so callers have to set it explicitly in either case.
 */
package com.drateto.variable.object;

import java.io.Serializable;

public class WarrantParameter implements Serializable {
	/**
	 * A fixed serial id keeps earlier serialized instances readable for as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -7884200161403606789L;

	public static final String BUNDLE_KEY = "WARRANT_PARAMETER";
	public static final int SEND_QRY_BY_SECURITIES = 1;/*查詢股票所帶之權證*/
	public static final int SEND_QRY_BY_MARKET_TYPE = 2;/*查詢大盤分類所帶之權證*/
	public static final int SEND_QRY_BY_FILTER = 3;/*查詢過濾不同條件所帶之權證*/
	
	public String mSecurities;/*代號*/
	public String mProductMarketType;/*大盤分類*/
	public String mQueryStockName;/*股票名稱*/
	public int mType;/*類別*/
	public int mSide;/*歐式*/
	public int mDays;/*剩餘天數*/
	public int mLeverage;/*槓桿*/
	public int mRatio;/*價內外*/
	public int mPage;/*分頁*/
	public int mPCNT;/*每頁筆數*/
	public int mSendQRYType;/*判別查詢所帶權證條件*/
	
	public WarrantParameter(){
		initialize();
	}
	
	/**
	 * The argument order is securities, stock name, then market type, and the third argument is
	 * stored into mProductMarketType; mSendQRYType is not set here.
	 */
	public WarrantParameter(String securities, String queryStkName, String type,int mType, int mSide,
			int mDays, int mLeverage, int mRatio, int mPage, int mPCNT){
		mSecurities = securities;
		mProductMarketType = type;
		mQueryStockName = queryStkName;
		this.mType = mType;
		this.mSide = mSide;
		this.mDays = mDays;
		this.mLeverage = mLeverage;
		this.mRatio = mRatio;
		this.mPage = mPage;
		this.mPCNT = mPCNT;
	}
	
	public int getDays() {
		return mDays;
	}
	public int getLeverage() {
		return mLeverage;
	}
	public int getPCNT() {
		return mPCNT;
	}

	public int getPage() {
		return mPage;
	}
	public String getProductMarketType() {
		return mProductMarketType;
	}
	public String getQueryStockName() {
		return mQueryStockName;
	}
	public int getRatio() {
		return mRatio;
	}
	public String getSecurities() {
		return mSecurities;
	}
	
	public int getSendQRYType(){
		return mSendQRYType;
	}

	public int getSide() {
		return mSide;
	}

	public int getType() {
		return mType;
	}

	/**
	 * Resets to defaults: empty strings, zero for every filter, page 0, 50 rows per page and a
	 * query type of -1.
	 */
	public void initialize(){
		mSecurities = "";
		mProductMarketType = "";
		mQueryStockName = "";
		mType = 0;
		mSide = 0;
		mDays = 0;
		mLeverage = 0;
		mRatio = 0;
		mPage = 0;
		mPCNT = 50;
		mSendQRYType = -1;
	}
	
	public void setDays(int mDays) {
		this.mDays = mDays;
	}
	public void setLeverage(int mLeverage) {
		this.mLeverage = mLeverage;
	}
	public void setPCNT(int mPCNT) {
		this.mPCNT = mPCNT;
	}

	public void setPage(int mPage) {
		this.mPage = mPage;
	}
	public void setProductMarketType(String mProductMarketType) {
		this.mProductMarketType = mProductMarketType;
	}
	
	public void setQueryStockName(String mQueryStockName) {
		this.mQueryStockName = mQueryStockName;
	}
	
	public void setRatio(int mRatio) {
		this.mRatio = mRatio;
	}
	
	public void setSecurities(String mSecurities) {
		this.mSecurities = mSecurities;
	}
	
	public void setSendQRYType(int type){
		mSendQRYType = type;
	}

	public void setSide(int mSide) {
		this.mSide = mSide;
	}
	public void setType(int mType) {
		this.mType = mType;
	}
}
