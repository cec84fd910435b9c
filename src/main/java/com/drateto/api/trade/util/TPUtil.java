/*
 * Static helpers for network and root checks, date and time strings, string trimming and
 * substitution, payload parsing, and a check-digit test for an ID that starts with a letter. Every
 * date method goes through getToday, which takes the device clock, adds a caller-supplied
 * timeError in milliseconds and reads the result in GMT+8. Passing the same offset to each method
 * therefore shifts every produced value alike. getDifferenceDays compares a parsed yyyyMMddHHmmss
 * string against that shifted now. No state is kept between calls.
 */
package com.drateto.api.trade.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TPUtil {

	/**
	 * Returns true when the active network is connected, and otherwise uses the WiMAX network's
	 * connected state. Any exception leads into the catch and yields false, including the one
	 * raised when the ConnectivityManager is null.
	 */
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
				if (netWorkInfo != null && netWorkInfo.isConnected()) {
					return true;
				}
			}

			// fall back to the WiMAX network
			NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
			return networkInfo != null && networkInfo.isConnected();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * Encodes str as UTF-16LE bytes and decodes those bytes as UTF-8. For example, "A" becomes
	 * bytes 0x41 0x00, which gives "A" followed by a NUL char. If a charset is unsupported, the
	 * input is returned unchanged.
	 */
	public static String StringToUnicodeUTF16LE(String str) {
		String strUTF_16LE = str;  
        try {  
            byte[] buff = str.getBytes("UTF-16LE");  
            strUTF_16LE = new String(buff, "UTF-8");  
        } catch (UnsupportedEncodingException e) {  
            e.printStackTrace();  
        }  
        return strUTF_16LE;  
	}


	/**
	 * Returns a new array of newLength bytes holding the first min(original.length, newLength)
	 * bytes. Extra length is zero-padded: {1,2} with newLength 4 gives {1,2,0,0}. A negative
	 * length throws.
	 */
	public static byte[] copyOf(byte[] original, int newLength) {
		byte[] copy = new byte[newLength];
		System.arraycopy(original, 0, copy, 0,
				Math.min(original.length, newLength));
		return copy;
	}

	/**
	 * Builds yyyyMMdd for the shifted now, zero-padding month and day. For example, month 3 and
	 * day 7 give "...0307".
	 */
	public static String getDate(long timeError) {
		StringBuffer date = new StringBuffer();
		Calendar cal = getToday(timeError);

		date.delete(0, date.length());
		date.append(cal.get(Calendar.YEAR));
		// Calendar months are zero-based, so 1 is added before the padding test.
		if (cal.get(Calendar.MONTH) + 1 < 10) {
			date.append("0");
		}
		date.append(Integer.toString(cal.get(Calendar.MONTH) + 1));
		if (cal.get(Calendar.DAY_OF_MONTH) < 10) {
			date.append("0");
		}
		date.append(Integer.toString(cal.get(Calendar.DAY_OF_MONTH)));
		return date.toString();
	}

	/**
	 * Parses datetime as yyyyMMddHHmmss in GMT+8 and returns (that instant − shifted now) in
	 * fractional days, which is negative for a past instant. For example, 36 hours ahead gives
	 * 1.5. Milliseconds are not parsed and keep the current instant's value. Input shorter than 14
	 * chars throws.
	 */
	public static final float getDifferenceDays(long timeError, String datetime) {
		Calendar date2 = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		date2.set(Calendar.YEAR, Integer.parseInt(datetime.substring(0, 4)));
		// Converts the one-based month in the string to Calendar's zero-based month.
		date2.set(Calendar.MONTH, Integer.parseInt(datetime.substring(4, 6)) - 1);
		date2.set(Calendar.DAY_OF_MONTH,
				Integer.parseInt(datetime.substring(6, 8)));
		date2.set(Calendar.HOUR_OF_DAY,
				Integer.parseInt(datetime.substring(8, 10)));
		date2.set(Calendar.MINUTE,
				Integer.parseInt(datetime.substring(10, 12)));
		date2.set(Calendar.SECOND,
				Integer.parseInt(datetime.substring(12, 14)));
		Calendar date = getToday(timeError);
		return (date2.getTime().getTime() - date.getTime().getTime()) / 86400000F;
	}

	/**
	 * Returns the "download" directory under external storage, creating it and any missing parents
	 * when absent.
	 */
	public static File getExternalStorageDirectory() {
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/download");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * Returns the text after the first "FUN=" up to the first ';' or ','. For example,
	 * "A=1;FUN=42,B" gives "42". Null, empty, or a payload without "FUN=" gives null.
	 */
	public static String getFuncId(String payload) {
		if (TextUtils.isEmpty(payload) || !payload.contains("FUN=")) {
			return null;
		}
		String funKey = "FUN=";
		int index = payload.indexOf(funKey);
		int startIndex = index + funKey.length();
		String substring = payload.substring(startIndex);

		// without ';' or ',' after the id, an empty id is returned
		int endIndex = startIndex;
		char[] letters = substring.toCharArray();
		for (int i = 0; i < letters.length; i++) {
			if (letters[i] == ';' || letters[i] == ',') {
				endIndex = startIndex + i;
				break;
			}
		}
		return payload.substring(startIndex, endIndex);
	}

	public static String getPhoneDateTime(long timeError) {
		return getPhoneDateTime(timeError, false);
	}

	/**
	 * Formats yyyyMMddHHmmss, followed by three millisecond digits when isMillisSecond is set.
	 * Each field is zero-padded to a fixed width, so the strings sort in time order.
	 */
	public static String getPhoneDateTime(long timeError, boolean isMillisSecond) {
		StringBuffer date = new StringBuffer();
		Calendar cal = getToday(timeError);

		date.delete(0, date.length());
		date.append(cal.get(Calendar.YEAR));
		if (cal.get(Calendar.MONTH) + 1 < 10) {
			date.append("0");
		}
		date.append(Integer.toString(cal.get(Calendar.MONTH) + 1));

		if (cal.get(Calendar.DAY_OF_MONTH) < 10) {
			date.append("0");
		}
		date.append(Integer.toString(cal.get(Calendar.DAY_OF_MONTH)));

		if (cal.get(Calendar.HOUR_OF_DAY) < 10)
			date.append("0");
		date.append(cal.get(Calendar.HOUR_OF_DAY));

		if (cal.get(Calendar.MINUTE) < 10)
			date.append("0");
		date.append(cal.get(Calendar.MINUTE));

		if (cal.get(Calendar.SECOND) < 10)
			date.append("0");
		date.append(cal.get(Calendar.SECOND));

		if (isMillisSecond) {
			int cMillisSecond = cal.get(Calendar.MILLISECOND);

			// Pads milliseconds to three digits: 5 gives "005" and 42 gives "042".
			if (cMillisSecond < 10) {
				date.append("00");
			} else if (cMillisSecond < 100) {
				date.append("0");
			}
			date.append(cMillisSecond);
		}

		return date.toString();
	}

	/**
	 * Clock shared by the date methods: the current system time plus timeError milliseconds,
	 * viewed in GMT+8 whatever the device zone.
	 */
	public static Calendar getToday(long timeError) {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		Date date = new Date();
		date.setTime(System.currentTimeMillis() + timeError);
		cal.setTime(date);
		return cal;
	}

	/**
	 * Formats the shifted now as 24-hour HH:mm:ss, for example "09:05:03".
	 */
	public static String getTime(long timeError) {
		StringBuffer date = new StringBuffer();
		Calendar cal = getToday(timeError);

		date.delete(0, date.length());
		if (cal.get(Calendar.HOUR_OF_DAY) < 10)
			date.append("0");
		date.append(cal.get(Calendar.HOUR_OF_DAY));
		date.append(":");
		if (cal.get(Calendar.MINUTE) < 10)
			date.append("0");
		date.append(cal.get(Calendar.MINUTE));
		date.append(":");
		if (cal.get(Calendar.SECOND) < 10)
			date.append("0");
		date.append(cal.get(Calendar.SECOND));
		return date.toString();
	}

	/**
	 * True for null, for a zero-length array, or when each entry is null or empty.
	 */
	public static boolean isEmptyStringArray(String[] text) {
		if (text == null) {
			return true;
		}
		for (int i = 0; i < text.length; i++) {
			if (!TextUtils.isEmpty(text[i])) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Runs three checks in order and stops at the first hit: build tags containing "test-keys",
	 * then any listed su-related path existing, then any "which su" variant printing a line.
	 * Exceptions in the path and command steps are swallowed, and the method falls through to
	 * false.
	 */
	public static boolean isRooted() {
		String tags = Build.TAGS;
		if (tags != null && tags.contains("test-keys")) {
			return true;
		}

		try {
			String[] paths = { "/system/app/Superuser.apk", "/sbin/su",
					"/system/bin/su", "/system/xbin/su", "/data/local/xbin/su",
					"/data/local/bin/su", "/system/sd/xbin/su",
					"/system/bin/failsafe/su", "/data/local/su" };
			for (String path : paths) {
				if (new File(path).exists()) {
					return true;
				}
			}
		} catch (Exception e) {
			// Nothing
		}
		try {
			Process process = null;

			String[] commands = { "/system/xbin/which su",
					"/system/bin/which su", "which su" };
			for (String command : commands) {
				process = null;
				BufferedReader in = null;
				try {
					process = Runtime.getRuntime().exec(command);
					in = new BufferedReader(new InputStreamReader(process.getInputStream()));
					// A non-null first output line means which located an su binary.
					if (in.readLine() != null) {
						return true;
					}
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException ignored) {
							// Nothing
						}
					}
					// Runs in finally, so the process is destroyed even when the loop returns
					// early.
					if (process != null) {
						process.destroy();
					}
				}
			}
		} catch (Throwable e) {
			// Nothing
		}

		return false;
	}

	/**
	 * Drops leading spaces, then applies String.trim, which removes chars up to U+0020 at both
	 * ends. Null or empty input is returned as is.
	 */
	public static String trim(String s) {
		if (TextUtils.isEmpty(s)) {
			return s;
		}

		int i = 0;
		for (i = 0; i < s.length() && s.charAt(i) == ' '; i++)
			;
		return (i > 0 ? s.substring(i) : s).trim();
	}

	/**
	 * Replaces each ideographic space U+3000 with target via replaceAll, so '$' and '\' in target
	 * are read as replacement syntax.
	 */
	public static String replaceFullSpace(String s, String target) {
		if (TextUtils.isEmpty(s)) {
			return s;
		}

		// 全型空白
		char fullSpaceChar = 0x3000;
		String fullSpace = Character.toString(fullSpaceChar);
		return s.replaceAll(fullSpace, target);
	}

	/**
	 * 依查完字串去除左邊同樣字元
	 *
	 * @param s
	 * @param searchChar
	 */
	public static String trimLeft(String s, char searchChar) {
		// Requires a non-null s. The scan stops at the first char that differs from searchChar, so
		// a string made only of searchChar becomes "".
		int sLength = s.length();
		int i = 0;
		for (i = 0; i < sLength; i++) {
			if (s.charAt(i) != searchChar) {
				break;
			}
		}
		return i == 0 ? s : s.substring(i);
	}

	/**
	 * Keeps chars up to the first NUL, so "AB\0CD" gives "AB". Null or empty input gives "".
	 */
	public static String trimTerminateString(String s) {
		if (TextUtils.isEmpty(s))
			return "";

		char[] chars = s.toCharArray();
		StringBuffer sb = new StringBuffer();

		for (char ch : chars) {
			if (ch == 0) {
				break;
			}
			sb.append(ch);
		}

		return sb.toString();
	}

	/**
	 * The first letter's two-digit code contributes units*9 + tens. Chars at indexes 1 to 8 are
	 * weighted 8 down to 1. The last char must equal (10 − sum mod 10) mod 10. Any parse or index
	 * error returns false.
	 */
	public static final boolean idCheck(String id) {
		try {
			// 英文字母對照的數字
			int[] letterCodes = { 10, 11, 12, 13, 14, 15, 16, 17, 34, 18, 19,
					20, 21, 22, 35, 23, 24, 25, 26, 27, 28, 29, 32, 30, 31, 33 };
			String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
					"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
					"V", "W", "X", "Y", "Z" };

			// 加總驗算
			int[] array = new int[9];
			String firstLetter = id.substring(0, 1);
			// A first char that is not an uppercase letter leaves array[0] at 0 instead of
			// failing.
			for (int i = 0; i < letters.length; i++) {
				if (letters[i].equals(firstLetter)) {
					// For example, code 10 gives 0*9 + 1 = 1.
					array[0] = letterCodes[i] % 10 * 9 + letterCodes[i] / 10;
				}
			}

			for (int i = 2; i < 10; i++) {
				array[i - 1] = (10 - i)
						* (Integer.parseInt(id.substring(i - 1, i)));
			}

			int sum = 0;
			for (int i = 0; i < array.length; i++) {
				sum += array[i];
			}
			// Reads the id's last char wherever it falls; for a 10-char id this is index 9.
			int idCheckNum = Integer.parseInt(id.substring(id.length() - 1, id.length()));
			// 以加總值做除10,10應為10的倍數
			int remainder = sum % 10;
			// 如果並非10的倍數,則做十的補數

			if (remainder == 0 && idCheckNum == remainder) {
				return true;
			} else if (remainder != 0 && idCheckNum == (10 - remainder)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
