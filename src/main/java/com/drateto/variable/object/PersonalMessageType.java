/*
 * Two-digit string codes for personal message types, compared as text; the values are not
 * contiguous, e.g. "04" and "22" are defined but nothing in between.
 */
package com.drateto.variable.object;

public class PersonalMessageType
{

	// 未讀取訊息類型
	public static final String TYPE_UNREAD_MSG = "01";
	// 預警簡訊類型
	public static final String TYPE_ALERT_MSG = "02";
	//投信公告
	public static final String TYPE_SYSTEM_ANNOUNCE = "04";

	// 申購公告類型
	public static final String TYPE_APPLY_STOCK_MSG = "23";
	// 活動訊息類型
	public static final String TYPE_EVENT_MSG = "22";
	// 申轉代配送通知類型
	public static final String TYPE_DELIVERY_MSG = "36";
	//申轉代訊息
	public static final String TYPE_PURCHASE_MSG = "38";
	// 股市動態
	public static final String TYPE_STOCK_MSG = "41";

	//智慧單類型
	public static final String TYPE_SMARTORDER_MSG = "48";
	//成交通知類型
	public static final String TYPE_DEAL_MSG = "40";
}
