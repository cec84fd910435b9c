package com.drateto.api.trade.object;

/**
 * 受託帳號分類
 *
 */
public enum AccountType {

	/** 股票 */
	STOCK,

	/** 期貨 */
	FUTURES_OPTIONS,

	/** 複委託 */
	SUBBROKERAGE,

	/** 外期 */
	OVERSEAS_FUTURES,

	/** 基金 */
	FUND,

	/** 信託 */
	TRUST,

	/** 證券期權 */
	STOCK_FUTURES_OPTIONS,

	/** 其他 */
	OTHERS;
}
