/*
 * Regular-expression source strings for String.matches or Pattern.compile; most are anchored with
 * ^ and $, so the whole input must fit.
 */
package com.drateto.variable.object;

public class RegularPattern
{

	public static final String CARRIAGE_RETURN_AND_NEWLINE = "\\s*|\t|\r|\n";
	public static final String NEW_LINE = "\n\r?|\r\n?";

	//字母、數字
	public static final String CHARTER_AND_NUMBER = "^[A-Za-z0-9]+$";

	//後面為0的浮點數
	public static final String POSITIVE_INTEGER_WITH_POINT_ZERO = "^\\d+\\.[0]+$";

	//正浮點數的規則式
	public static final String POSITIVE_FLOAT = "^\\d+\\.\\d+?$";

	//正整數的規則式
	public static final String POSITIVE_INTEGER = "^\\d+(\\.[0]+)?$";

	//後面為0的浮點數
	public static final String POSITIVE_FLOAT_WITH_END_ZERO = "^\\d+\\.\\d*[0]+$";

	public static final String FLOAT_WITH_END_ZERO = "^\\d+\\.\\d*[0]+$";

	//完全位數的規則式
	public static final String DIGIT_PATTERN = "^\\d+(\\.\\d+)?$";

	//全為0的數
	public static final String ZERO = "^[0]+(\\.[0]+)?$";

	//以數字開頭之後可為0的規則式
	public static final String DIGIT_NOT_ZERO_START_PATTERN = "^[1-9]+\\d*$";

	//券商IP 的規則
	public static final String IP_ADDRESS_PATTERN =
		"^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
		"([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
		"([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
		"([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";

	//檢查Url是否以http://、https://、ftp://或file://開頭
	public static final String URL_PREFIX_PATTERN = "^(https?|ftp|file)://.*$";

	public static String regularExp2 = "^[1-9]{1,}[0-9]*$";
	/**
	 * One to four integer digits and an optional one- or two-digit fraction: "1234.56" matches,
	 * "12345" and "1.234" do not.
	 */
	public static String regularExp3 = "^(\\d{1,4})(\\.\\d{1,2})?$";

	public static final String SIGNED_NUMBER = "^[-]?\\d+(\\.\\d+)?$";
}
