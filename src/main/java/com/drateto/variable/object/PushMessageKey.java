/*
 * String keys for push message fields; each constant's value is exactly its own name, so the key
 * text and the constant name always agree.
 */
package com.drateto.variable.object;

public class PushMessageKey
{

	public static final String DATE = "DATE";
	public static final String SUBJECT = "SUBJECT";
	public static final String MESSAGE = "MESSAGE";
	public static final String SN = "SN";
	public static final String TYPE = "TYPE";
	public static final String GSN = "GSN";
	public static final String HAS_CONTENT = "HAS_CONTENT";
	public static final String ITEM_CODE = "ITEM_CODE";
	public static final String MESSAGE_TYPE = "MESSAGE_TYPE";
	public static final String LOGOUT_APP = "LOGOUT_APP";
	public static final String LOGIN = "LOGIN";
	public static final String CLOSE_APP = "CLOSE_APP";

	public static final String HAS_RELOAD = "HAS_RELOAD";

	/**
	 * Separate keys for each date and time part, beside the single DATE key.
	 */
	public static final String YEAR = "YEAR";
	public static final String MONTH = "MONTH";
	public static final String DAY = "DAY";
	public static final String HOUR = "HOUR";
	public static final String MINUTE = "MINUTE";
	public static final String SECOND = "SECOND";
}
