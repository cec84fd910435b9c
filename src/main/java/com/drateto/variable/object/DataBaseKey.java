/*
 * Holds shared string key constants that other code refers to by field name. Renaming a field
 * breaks callers at compile time. Editing a literal silently changes which key every caller uses.
 */
package com.drateto.variable.object;

public class DataBaseKey {

	public static final String ADDING_ALERT_HISTORY = "ADDING_ALERT_HISTORY";
	public static final String SOULD_SOUND_PLAY = "SOULD_SOUND_PLAY";
	public static final String REPORT_PRICE_ON = "REPORT_PRICE_ON";//即時回報語音通知

	public static final String NEWS_FONT_SIZE = "NEWS_FONT_SIZE"; // 消息面大標的字體
	/**
	 * From here the literals switch from upper snake case to camel case, so the key is the literal
	 * text as written, not a form derived from the field name.
	 */
	public static final String CLOUD_LIST_ENABLE = "CloudListEnable";
	public static final String SCREEN_ON = "screenOn";
	public static final String K_BAR_SHOW_ENABLE = "kBarShowEnable";
	public static final String IN_OUT_SHOW_ENABLE = "inOutShowEnable";
	
	/**
	 * These fields are named exactly like their literal values, unlike the upper-case constants
	 * above.
	 */
	public static final String WidgetManualRefresh = "WidgetManualRefresh";
	public static final String WidgetRefreshRate = "WidgetRefreshRate";
	
	public static final String pushMessageStatus = "pushMessageStatus";        //系統的離線資訊開關
	public static final String charge = "charge";
	
	//以下為設定-->推播服務的設定
	public static final String OFFLINE_PUSH_STATUS = "offlinePushStatus"; //離線推播開關
	
}
