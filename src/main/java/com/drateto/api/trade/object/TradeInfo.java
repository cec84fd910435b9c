package com.drateto.api.trade.object;

/**
 * 交易訊息物件.
 * 
 * 
 */
public class TradeInfo {

	/**
	 * Every field is a public String that stays null until set. The class only holds values and
	 * does no parsing or validation.
	 */
	public String caPu;

	public String stPrice2;

	public String caSn;

	/** 委託書號. */
	public String orderNo;

	/** stock id */
	public String stockId;

	/** 交易日期. */
	public String date;

	/** stock unit */
	public String unit;

	/** orderType */
	public String orderType;

	public String caPu2;

	public String orcn;

	public String caType;

	/** price flag */
	public String priceFlag;

	public String stPrice;

	public String sign;

	public String cn;

	/** bs mode */
	public String bsMode;

	/** net no */
	public String netNO;

	/** 原始訊息 */
	public String rawData;

	/** 交易日期-日期格式 */
	public String tDate;

	public String stockId2;

	/** day trade */
	public String dayTrade;

	/** 交易日期-區間起始日 */
	public String startDate;

	/** 交易日期-區間截止日 */
	public String endDate;

	public String oType;

	/** price */
	public String price;

	public String oTrade;

	/** volume */
	public String volume;

	/** sub price */
	public String subPrice;

	/** sub vol */
	public String subVol;

	/** b s mode 2 */
	public String bsMode2;

	/** date 2 */
	public String date2;

	/** gen key */
	public String genKey;

	/** status */
	public String status;

	/** market */
	public String market;
}
