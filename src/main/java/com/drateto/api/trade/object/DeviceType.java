package com.drateto.api.trade.object;

/**
 * 設備端裝置類型
 * 
 *
 */
public enum DeviceType {

	/**
	 * 手機
	 */
	GPHONE,

	/**
	 * 平板
	 */
	GPAD,

	/**
	 * 智能電視
	 */
	GTV;
}
