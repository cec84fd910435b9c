/*
 * Gathers static helpers for a quote and trading screen set: market and menu lists built from the
 * config and message Properties that CommonUtility supplies, time and status-label formatting,
 * dialogs, animations, byte and integer packing, zip extraction, and the point math behind the
 * five-day trend chart. Most methods read configuration afresh on each call and keep no state. The
 * exceptions are the static fields below and the parsed category cache, plus writes to shared
 * CommonInfo fields such as isPhone, ActionbarColor and wakeLocked. setDiagramAA5Dtrend stores a
 * chart's extremes and points in the view, and updateDiagramAA5Dtrend reads those back to add or
 * overwrite the newest point.
 */
package com.drateto.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drateto.finance.sqlite.util.IOUtility;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.parser.object.AA5Dtrend;
import com.drateto.parser.object.Marketcat;
import com.drateto.parser.object.TypesItem;
import com.drateto.util.Tools;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.IFunction;
import com.drateto.variable.object.PhoneInfo;
import com.drateto.variable.object.PushConfigure;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.mtf.AlertMarkets;
import com.drateto.variable.object.mtf.AlertMarketsGroup;
import com.drateto.variable.object.mtf.GetAlert;
import com.drateto.variable.object.trade.TradeImpl;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.DBUtility;
import com.drateto.variable.utility.PhoneUtility;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.widget.DiagramAA5Dtrend;
import com.drateto.widget.DiagramAA5DtrendObject;
import com.drateto.widget.DratetoDialog;
import com.drateto.widget.UpDownImage;
import com.drateto.widget.utility.DialogUtility;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Utility {

	/**
	 * Pop-menu codes cached for the item whose code is held in lastItemCode; checkSupport refills
	 * them only when the code changes or the cache is null.
	 */
	private static String[] popMenuCodes;
	private static String lastItemCode;
	/**
	 * Dialog opened by OrderDialog, kept in a static field so the item-click listener can dismiss
	 * it after handling a choice; each new OrderDialog call replaces it.
	 */
	private static DratetoDialog menuDialog;
	/**
	 * Created on the first keepWifiLock call and reused afterwards; wifiLockHeld records whether a
	 * later release call may run, so a release request with no earlier acquire does nothing.
	 */
	private static WifiManager.WifiLock wifiLock;
	private static boolean wifiLockHeld = false;

	/**
	 * 確認是否為手機的規格
	 * 
	 * @param activity
	 */
	public static void CheckMODEL(Activity activity) {
		// PHONE_MODEL_LIST is a semicolon-separated list of model substrings; the key must be
		// present, because split is called directly on the getProperty result.
		String[] MODEL_LIST = (CommonUtility
				.getMessageProperties(activity)
				.getProperty("PHONE_MODEL_LIST")).split(";");
		boolean PAD = false;

		// PAD ends up true if Build.MODEL contains any listed entry; the loop does not stop at the
		// first match, but the outcome is the same as an any-match.
		for (int i = 0; i < MODEL_LIST.length; i++) {
			if (Build.MODEL.contains(MODEL_LIST[i])) {
				PAD = true;
			}
		}

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenWidth = activity.getWindowManager().getDefaultDisplay()
				.getWidth();

		// Only displays whose width from getWidth is at least 600 change CommonInfo.isPhone;
		// narrower ones keep the earlier value. A listed model is always marked as a phone.
		// Otherwise widthPixels divided by density decides: 1600 px at density 2.0 gives 800,
		// above 600, so isPhone becomes false; 1080 px at 3.0 gives 360, so it stays true.
		if (screenWidth >= 600) {
			if (PAD == true)
				CommonInfo.isPhone = true;
			else {
				int width = dm.widthPixels;
				float inches = width / dm.density;
				if (inches > 600)
					CommonInfo.isPhone = false;
				else
					CommonInfo.isPhone = true;
			}
		}
	}

	/**
	 * Reads CommonInfo.isPhone, so CheckMODEL must run first for the width branch to mean
	 * anything. Returns true when the display is wider than 600 and isPhone is false, or whenever
	 * getPAD() returns false, whatever the width.
	 */
	public static boolean CheckPAD(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenWidth = activity.getWindowManager().getDefaultDisplay()
				.getWidth();

		return ((screenWidth > 600) && CommonInfo.isPhone == false)
				|| getPAD() == false;
	}

	/**
	 * Shows the order menu that TradeImpl.order supplies and matches the tapped item by its
	 * displayed text against the ORDER_VOICE and ORDER_SALES labels, so menu text and message
	 * properties must use the same strings. Each of those two choices loads a stored number
	 * (OrderTel or SaleTel) and opens the dialer. Any other item only closes the dialog here.
	 */
	public static void OrderDialog(final Activity activity) {
		String dialogTitle = CommonUtility.getMessageProperties(activity)
				.getProperty("ORDER_DIALOG_TITLE", "下單選擇");
		final String[] items = TradeImpl.order.getOrderMenu(activity);
		menuDialog = DialogUtility.showMenuAlertDialog(activity, items, dialogTitle, true,
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int index, long id) {
						if (items[index].equals(CommonUtility
								.getMessageProperties(activity).getProperty(
										"ORDER_VOICE", "語音下單"))) {
							String TelNumber = DBUtility.loadData(activity,
									"OrderTel");
							// A null or empty stored number shows an error dialog asking for one;
							// a device that PhoneUtility does not report as a phone gets a toast
							// instead of the dialer.
							if (TelNumber != null && !TelNumber.equals("")) {
								if (PhoneUtility.isPhone(activity)) {
									// ACTION_DIAL only pre-fills the dialer with the number; the
									// user still places the call, so no call permission is
									// involved.
									Intent intent = new Intent(
											Intent.ACTION_DIAL, Uri
													.parse("tel:" + TelNumber));
									activity.startActivity(intent);
								} else {
									ToastUtility
											.showMessage(
													activity,
													CommonUtility
															.getMessageProperties(
																	activity)
															.getProperty(
																	"NO_TEL_MSG",
																	"您目前的裝置無法使用此功能。"));
								}
							} else {
								showErrorMessage(
										activity,
										CommonUtility
												.getMessageProperties(activity)
												.getProperty(
														"ORDER_VOICE_ALERT_MSG",
														"請輸入電話號碼!!"));
							}
						} else if (items[index].equals(CommonUtility
								.getMessageProperties(activity).getProperty(
										"ORDER_SALES", "營業員電話下單"))) {
							String TelNumber = DBUtility.loadData(activity,
									"SaleTel");
							if (TelNumber != null && !TelNumber.equals("")) {
								if (PhoneUtility.isPhone(activity)) {
									Intent intent = new Intent(
											Intent.ACTION_DIAL, Uri
													.parse("tel:" + TelNumber));
									activity.startActivity(intent);
								} else {
									ToastUtility
											.showMessage(
													activity,
													CommonUtility
															.getMessageProperties(
																	activity)
															.getProperty(
																	"NO_TEL_MSG",
																	"您目前的裝置無法使用此功能。"));
								}
							} else {
								showErrorMessage(
										activity,
										CommonUtility
												.getMessageProperties(activity)
												.getProperty(
														"ORDER_SALES_ALERT_MSG",
														"請輸入電話號碼!!"));
							}
						}
						// Runs after either branch, so the menu always closes once a choice is
						// handled, including choices that matched neither label.
						menuDialog.dismiss();
					}
				});
		menuDialog.show();
	}

	/**
	 * Acts on an order request left in TradeImpl.accInfo as a type plus a data array, and only
	 * when the type is non-empty and at least one account exists. Types "SO" and "FO" are cleared
	 * before dispatch, so the same request is not replayed on a later call. Any other type is left
	 * untouched and nothing is dispatched.
	 */
	public static void URLtohOrder(Activity activity, IFunction function,
			boolean skipAccountCheck) {
		if (TradeImpl.accInfo.getURL_ORDER_TYPE() != null
				&& !TradeImpl.accInfo.getURL_ORDER_TYPE().equals("")
				&& TradeImpl.account.getAllAccountListSize() > 0) {
			String[] orderData = TradeImpl.accInfo.getURL_ORDER_DATA();
			// URL 指定的帳號與目前帳號不同時不下單
			if (!TradeImpl.accInfo.getAPID().equals(TradeImpl.account.getID())
					&& !skipAccountCheck
					&& !TradeImpl.accInfo.getAPID().equals("")) {
				// An account mismatch is ignored when skipAccountCheck is true or the requested
				// APID is empty; otherwise the message comes from accInfo's CBS_URL_CALL_APP_MSG
				// entry and nothing is dispatched.
				showErrorMessage(activity,
						TradeImpl.accInfo.getMessage("CBS_URL_CALL_APP_MSG"));
				return;
			}
			if (TradeImpl.accInfo.getURL_ORDER_TYPE().equals("SO")) {
				TradeImpl.accInfo.setURL_ORDER_TYPE("");
				// The event Bundle carries the FunctionType and FunctionEvent routing keys plus a
				// nested Config bundle with the raw order data under SODATA; the FO branch builds
				// the same shape with FO_Order_Option and FODATA.
				Bundle event = new Bundle();
				Bundle config = new Bundle();
				event.putString("FunctionType", "EventManager");
				event.putString("FunctionEvent", "SO_Order");
				config.putStringArray("SODATA", orderData);
				event.putBundle("Config", config);
				function.doFunctionEvent(event);
			} else if (TradeImpl.accInfo.getURL_ORDER_TYPE().equals("FO")) {
				TradeImpl.accInfo.setURL_ORDER_TYPE("");
				Bundle event = new Bundle();
				Bundle config = new Bundle();
				event.putString("FunctionType", "EventManager");
				event.putString("FunctionEvent", "FO_Order_Option");
				config.putStringArray("FODATA", orderData);
				event.putBundle("Config", config);
				function.doFunctionEvent(event);
			}
		}
	}

	/**
	 * These five helpers pass straight through to the activity's Resources; an unknown id makes
	 * Resources throw NotFoundException instead of returning a default.
	 */
	public static int getResInteger(Activity context, int id) {
		return context.getResources().getInteger(id);
	}

	public static int getResColor(Activity context, int id) {
		return context.getResources().getColor(id);
	}

	public static Drawable getResDrawable(Activity context, int id) {
		return context.getResources().getDrawable(id);
	}

	public static Resources getRes(Activity context) {
		return context.getResources();
	}

	public static Drawable getDrawable(Activity activity, int id) {
		return activity.getResources().getDrawable(id);
	}

	/**
	 * Finds the menu items for a product in two stages. First, numbered Future_RTDiagram_Range
	 * keys map code prefixes straight to a two-item result, and menuKey is ignored. Otherwise keys
	 * are tried from most to least specific: CODE_menuKey, MARKET_TYPE+TYPE_menuKey,
	 * _TYPE_menuKey, MARKET_TYPE_menuKey, then menuKey alone. The first non-empty value, split on
	 * commas, is returned; null means none matched.
	 */
	public static String[] getProductMenuItems(Context context, Bundle menuData,
			String menuKey) {

		String CODE = menuData.getString("CODE");
		String MARKET_TYPE = menuData.getString("MARKET_TYPE");
		String TYPE = menuData.getString("TYPE");

		// Suffixes start at 2 and scanning stops at the first missing or empty key, so if Range3
		// is absent, Range4 is never read. Each value reads as "prefixes,first,second" with
		// prefixes joined by underscores: "AB_CD,x,y" returns {x, y} for a CODE starting with
		// "CD". The value needs at least three comma fields.
		for (int i = 2; true; i++) {
			String[] config = CommonUtility
					.getConfigProperties(context)
					.getProperty("Future_RTDiagram_Range" + i, "")
					.split(",");

			if (config[0].equals("")) {
				break;
			}

			String[] group = config[0].split("_");

			for (int j = 0; j < group.length; j++) {
				if (CODE.startsWith(group[j])) {
					return new String[] { config[1], config[2] };
				}
			}
		}

		String[] menuKeyList = new String[] { CODE + "_" + menuKey,
				MARKET_TYPE + TYPE + "_" + menuKey, "_" + TYPE + "_" + menuKey,
				MARKET_TYPE + "_" + menuKey, menuKey, };

		for (String currentKey : menuKeyList) {
			String menuStr = CommonUtility.getConfigProperties(context)
					.getProperty(currentKey, "");
			if (!menuStr.equals("")) {
				return menuStr.split(",");
			}
		}

		return null;
	}

	/**
	 * Reports whether menuCode is among the pop-menu codes for currentItem, returning false for a
	 * null item or code and for any exception. The cache key is the item code alone; type and
	 * market type are read only when the code differs from the last call.
	 */
	public static boolean checkSupport(Context context, STKItem currentItem,
			String menuCode) {
		boolean returnValue = false;
		try {
			if (currentItem == null || currentItem.code == null) {
				return false;
			}
			// 商品代碼變更時才重新取得選單代碼
			if (lastItemCode == null || !lastItemCode.equals(currentItem.code)
					|| popMenuCodes == null) {
				popMenuCodes = CommonUtility.getPopMenuCode(context,
						currentItem.type, currentItem.marketType,
						currentItem.code);
			}

			// Set after the fetch; if the fetch returned null, popMenuCodes stays null and the
			// next call fetches again even for the same code.
			lastItemCode = currentItem.code;

			if (popMenuCodes == null) {
				return false;
			} else {
				for (int i = 0; i < popMenuCodes.length; i++)
					if (popMenuCodes[i].equals(menuCode))
						return true;
			}

		} catch (Exception e) {
		}
		return returnValue;
	}

	/**
	 * Builds two comma-joined parallel lists, market codes and display names, for search. The
	 * TW_Code/TW_Name block is included when the market string has 01 to 04 or SEAuthorized(0) is
	 * non-zero. CN, 09 and US are added in that order when SEAuthorized(2), (1) and (3) are
	 * non-zero, and a value of 2 picks the _DELAY label. The futures and options entries go last.
	 */
	public static String[] getMarketMenuInfoSearchType(Activity activity) {
		Properties configProperties = CommonUtility
				.getConfigProperties(activity);
		Properties messageProperties = CommonUtility
				.getMessageProperties(activity);

		String allMarketCode = CommonInfo.getMarketString();
		StringBuffer marketCode = new StringBuffer();
		StringBuffer marketName = new StringBuffer();

		NetworkManager networkManager = NetworkManager.getInstance();
		if (allMarketCode.contains("01") || allMarketCode.contains("02")
				|| allMarketCode.contains("03") || allMarketCode.contains("04")
				|| networkManager.SEAuthorized(0) != 0) {
			// getProperty returns null for a non-String value, so the get() branch handles a
			// String[] stored in the Properties. Each array element gets a leading comma, so
			// {"A","B"} yields ",A,B".
			if (configProperties.getProperty("TW_Code") != null)
				marketCode.append(configProperties.getProperty("TW_Code"));
			else if (configProperties.get("TW_Code") != null) {
				String[] tmpArray = (String[]) configProperties.get("TW_Code");
				for (int i = 0; i < tmpArray.length; i++) {
					marketCode.append(",");
					marketCode.append(tmpArray[i]);
				}
			}
			if (configProperties.getProperty("TW_Name") != null)
				marketName.append(configProperties.getProperty("TW_Name"));
			else if (configProperties.get("TW_Name") != null) {
				String[] tmpArray = (String[]) configProperties.get("TW_Name");
				for (int i = 0; i < tmpArray.length; i++) {
					marketName.append(",");
					marketName.append(tmpArray[i]);
				}
			}
		}

		if (networkManager.SEAuthorized(2) != 0) {
			// The separator check looks only at the code list, but a comma goes into both lists so
			// codes and names stay aligned by position.
			if (marketCode.length() > 0) {
				marketCode.append(",");
				marketName.append(",");
			}
			marketCode.append("CN");
			marketName.append(messageProperties
					.getProperty((networkManager.SEAuthorized(2) == 2 ? "CHINA_MARKET_DELAY"
							: "CHINA_MARKET")));
		}

		if (networkManager.SEAuthorized(1) != 0) {
			if (marketCode.length() > 0) {
				marketCode.append(",");
				marketName.append(",");
			}
			marketCode.append("09");
			marketName.append(messageProperties
					.getProperty((networkManager.SEAuthorized(1) == 2 ? "HK_MARKET_DELAY"
							: "HK_MARKET")));
		}

		if (networkManager.SEAuthorized(3) != 0) {
			if (marketCode.length() > 0) {
				marketCode.append(",");
				marketName.append(",");
			}
			marketCode.append("US");
			marketName.append(messageProperties
					.getProperty((networkManager.SEAuthorized(3) == 2 ? "US_MARKET_DELAY"
							: "US_MARKET")));
		}

		if (allMarketCode.contains("03") || networkManager.SEAuthorized(0) != 0) {
			if (marketCode.length() > 0) {
				marketCode.append(",");
				marketName.append(",");
			}
			marketCode.append(configProperties
					.getProperty("TW_FUTURES_CODE_MARKET"));
			marketName.append(configProperties
					.getProperty("TW_FUTURES_NAME_MARKET"));
		}
		if (allMarketCode.contains("04") || networkManager.SEAuthorized(0) != 0) {
			if (marketCode.length() > 0) {
				marketCode.append(",");
				marketName.append(",");
			}
			marketCode.append(configProperties
					.getProperty("TW_OPTIONS_CODE_MARKET"));
			marketName.append(configProperties
					.getProperty("TW_OPTIONS_NAME_MARKET"));
		}

		return new String[] { marketCode.toString(), marketName.toString() };
	}

	/**
	 * Reads big-endian. Four bytes give a signed int and two bytes an unsigned 0 to 65535; any
	 * other length returns 0. {0x01,0x02} gives 258, and {0xFF,0xFF,0xFF,0xFE} gives -2 because
	 * the top byte is not masked and keeps its sign.
	 */
	public static int byteArrayToInt(byte[] array) {
		if (array.length == 4)
			return (array[0] << 24 | (array[1] & 0xff) << 16
					| (array[2] & 0xff) << 8 | (array[3] & 0xff));

		else if (array.length == 2)
			return (array[0] & 0xff) << 8 | (array[1] & 0xff);
		return 0;
	}

	/**
	 * Writes little-endian, the reverse of byteArrayToInt, so 258 becomes {0x02,0x01,0,0};
	 * getIntegerFromBytes reads this layout back, while byteArrayToInt on the same bytes would
	 * not.
	 */
	public static byte[] getBytesFromInteger(int val) {

		byte[] buf = new byte[4];
		buf[0] = (byte) (val & 0xff);
		buf[1] = (byte) ((val >> 8) & 0xff);
		buf[2] = (byte) ((val >> 16) & 0xff);
		buf[3] = (byte) ((val >> 24) & 0xff);

		return buf;
	}

	/**
	 * Returns "1" when PhoneInfo.sdkVersionCode matches a trimmed entry of
	 * MarketInfoNotSupportSDKAPI, and "2" otherwise, including when the key is absent. With "19,
	 * 21" and SDK 21, the " 21" entry trims to a match and gives "1".
	 */
	public static String getMarketInfoWebViewMode(Context context) {
		String result = "2";

		if (CommonUtility.getConfigProperties(context).containsKey(
				"MarketInfoNotSupportSDKAPI")) {
			String[] enabledSDKCodes = CommonUtility
					.getConfigProperties(context)
					.getProperty("MarketInfoNotSupportSDKAPI").split(",");
			String sdkVersion = String.valueOf(PhoneInfo.sdkVersionCode);

			for (int i = 0; i < enabledSDKCodes.length; i++) {
				if (enabledSDKCodes[i].trim().equals(sdkVersion)) {
					result = "1";
					break;
				}
			}
		}

		return result;
	}

	/**
	 * 市場別選單
	 * 
	 * @param activity
	 */
	public static String[] getMarketMenuInfo(Activity activity) {

		// Unlike getMarketMenuInfoSearchType, each entry here is included only on the market codes
		// in CommonInfo.getMarketString (07 or 08 for CN, 09, and 11 to 13 for US). SEAuthorized
		// only chooses the delayed or live label, and no futures or options entries are added.
		Properties configProperties = CommonUtility
				.getConfigProperties(activity);
		Properties messageProperties = CommonUtility
				.getMessageProperties(activity);

		String allMarketCode = CommonInfo.getMarketString();
		StringBuffer marketCode = new StringBuffer();
		StringBuffer marketName = new StringBuffer();

		if (allMarketCode.indexOf("01") > -1 || allMarketCode.indexOf("02") > -1
				|| allMarketCode.indexOf("03") > -1
				|| allMarketCode.indexOf("04") > -1) {
			if (configProperties.getProperty("TW_Code") != null)
				marketCode.append(configProperties.getProperty("TW_Code"));
			else if (configProperties.get("TW_Code") != null) {
				String[] tmpArray = (String[]) configProperties.get("TW_Code");
				for (int i = 0; i < tmpArray.length; i++) {
					marketCode.append(",");
					marketCode.append(tmpArray[i]);
				}
			}
			if (configProperties.getProperty("TW_Name") != null)
				marketName.append(configProperties.getProperty("TW_Name"));
			else if (configProperties.get("TW_Name") != null) {
				String[] tmpArray = (String[]) configProperties.get("TW_Name");
				for (int i = 0; i < tmpArray.length; i++) {
					marketName.append(",");
					marketName.append(tmpArray[i]);
				}
			}
		}
		NetworkManager networkManager = NetworkManager.getInstance();
		if (allMarketCode.contains("07") || allMarketCode.contains("08")) {
			if (marketCode.length() > 0) {
				marketCode.append(",");
				marketName.append(",");
			}
			marketCode.append("CN");
			marketName.append(messageProperties
					.getProperty((networkManager.SEAuthorized(2) == 2 ? "CHINA_MARKET_DELAY"
							: "CHINA_MARKET")));
		}
		if (allMarketCode.contains("09")) {
			if (marketCode.length() > 0) {
				marketCode.append(",");
				marketName.append(",");
			}
			marketCode.append("09");
			marketName.append(messageProperties
					.getProperty((networkManager.SEAuthorized(1) == 2 ? "HK_MARKET_DELAY"
							: "HK_MARKET")));
		}
		if (allMarketCode.contains("11") || allMarketCode.contains("12")
				|| allMarketCode.contains("13")) {
			if (marketCode.length() > 0) {
				marketCode.append(",");
				marketName.append(",");
			}
			marketCode.append("US");
			marketName.append(messageProperties
					.getProperty((networkManager.SEAuthorized(3) == 2 ? "US_MARKET_DELAY"
							: "US_MARKET")));
		}

		return new String[] { marketCode.toString(), marketName.toString() };
	}

	/**
	 * Mixes both rules. The TW block is gated by the market string or SEAuthorized(0), while CN,
	 * 09 and US depend only on the market string. Only a futures entry is appended, on "03", and
	 * no options entry.
	 */
	public static String[] getSearchMenuInfo(Activity activity) {

		Properties configProperties = CommonUtility
				.getConfigProperties(activity);
		Properties messageProperties = CommonUtility
				.getMessageProperties(activity);

		String allMarketCode = CommonInfo.getMarketString();
		StringBuffer marketCode = new StringBuffer();
		StringBuffer marketName = new StringBuffer();

		NetworkManager networkManager = NetworkManager.getInstance();
		if (allMarketCode.contains("01") || allMarketCode.contains("02")
				|| allMarketCode.contains("03") || allMarketCode.contains("04")
				|| networkManager.SEAuthorized(0) != 0) {
			if (configProperties.getProperty("TW_Code") != null)
				marketCode.append(configProperties.getProperty("TW_Code"));
			else if (configProperties.get("TW_Code") != null) {
				String[] tmpArray = (String[]) configProperties.get("TW_Code");
				for (int i = 0; i < tmpArray.length; i++) {
					marketCode.append(",");
					marketCode.append(tmpArray[i]);
				}
			}
			if (configProperties.getProperty("TW_Name") != null)
				marketName.append(configProperties.getProperty("TW_Name"));
			else if (configProperties.get("TW_Name") != null) {
				String[] tmpArray = (String[]) configProperties.get("TW_Name");
				for (int i = 0; i < tmpArray.length; i++) {
					marketName.append(",");
					marketName.append(tmpArray[i]);
				}
			}
		}
		if (allMarketCode.contains("07") || allMarketCode.contains("08")) {
			if (marketCode.length() > 0) {
				marketCode.append(",");
				marketName.append(",");
			}
			marketCode.append("CN");
			marketName.append(messageProperties
					.getProperty((networkManager.SEAuthorized(2) == 2 ? "CHINA_MARKET_DELAY"
							: "CHINA_MARKET")));
		}
		if (allMarketCode.contains("09")) {
			if (marketCode.length() > 0) {
				marketCode.append(",");
				marketName.append(",");
			}
			marketCode.append("09");
			marketName.append(messageProperties
					.getProperty((networkManager.SEAuthorized(1) == 2 ? "HK_MARKET_DELAY"
							: "HK_MARKET")));
		}
		if (allMarketCode.contains("11") || allMarketCode.contains("12")
				|| allMarketCode.contains("13")) {
			if (marketCode.length() > 0) {
				marketCode.append(",");
				marketName.append(",");
			}
			marketCode.append("US");
			marketName.append(messageProperties
					.getProperty((networkManager.SEAuthorized(3) == 2 ? "US_MARKET_DELAY"
							: "US_MARKET")));
		}

		if (allMarketCode.contains("03")) {
			if (marketCode.length() > 0) {
				marketCode.append(",");
				marketName.append(",");
			}
			marketCode.append(configProperties
					.getProperty("TW_FUTURES_CODE_MARKET"));
			marketName.append(configProperties
					.getProperty("TW_FUTURES_NAME_MARKET"));
		}

		return new String[] { marketCode.toString(), marketName.toString() };
	}

	/**
	 * get market name and code TW
	 * 
	 * @param activity
	 * @return
	 */
	public static String[] getMarketMenuInfoTW(Activity activity) {
		// Every entry depends on NetworkManager reporting the "TACO" connection; without it both
		// returned strings are empty. The futures and options entries are each gated by the same
		// SEAuthorized(0) test and are added together or not at all.
		Properties configProperties = CommonUtility
				.getConfigProperties(activity);
		StringBuffer marketCode = new StringBuffer();
		StringBuffer marketName = new StringBuffer();

		NetworkManager networkManager = NetworkManager.getInstance();

		if (networkManager.isConnect("TACO")) {
			if (configProperties.getProperty("TW_Code") != null)
				marketCode.append(configProperties.getProperty("TW_Code"));
			else if (configProperties.get("TW_Code") != null) {
				String[] tmpArray = (String[]) configProperties.get("TW_Code");
				for (int i = 0; i < tmpArray.length; i++) {
					marketCode.append(",");
					marketCode.append(tmpArray[i]);
				}
			}
			if (configProperties.getProperty("TW_Name") != null)
				marketName.append(configProperties.getProperty("TW_Name"));
			else if (configProperties.get("TW_Name") != null) {
				String[] tmpArray = (String[]) configProperties.get("TW_Name");
				for (int i = 0; i < tmpArray.length; i++) {
					marketName.append(",");
					marketName.append(tmpArray[i]);
				}
			}

			if (networkManager.SEAuthorized(0) != 0) {
				if (marketCode.length() > 0) {
					marketCode.append(",");
					marketName.append(",");
				}
				marketCode.append(configProperties
						.getProperty("TW_FUTURES_CODE_MARKET"));
				marketName.append(configProperties
						.getProperty("TW_FUTURES_NAME_MARKET"));
			}
			if (networkManager.SEAuthorized(0) != 0) {
				if (marketCode.length() > 0) {
					marketCode.append(",");
					marketName.append(",");
				}
				marketCode.append(configProperties
						.getProperty("TW_OPTIONS_CODE_MARKET"));
				marketName.append(configProperties
						.getProperty("TW_OPTIONS_NAME_MARKET"));
			}
		}

		return new String[] { marketCode.toString(), marketName.toString() };
	}

	/**
	 * Looks up the display name for code in the parallel Mail_Center_Code and Mail_Center_Name
	 * lists, kept either as comma strings or as String[] values. A null code, no lists, or no
	 * match returns "".
	 */
	public static String getCATName(Context context, String code) {
		String name = "";
		if (code == null) {
			return "";
		}
		String codeConfig = CommonUtility.getConfigProperties(context)
				.getProperty("Mail_Center_Code");
		String[] codes = null;
		String[] names;
		// The array branch runs only when neither key is a String. Otherwise both are split as
		// strings, so the two keys must be stored the same way.
		if (codeConfig == null
				&& CommonUtility.getConfigProperties(context).getProperty(
						"Mail_Center_Name") == null) {
			if (CommonUtility.getConfigProperties(context).get(
					"Mail_Center_Code") == null
					&& CommonUtility.getConfigProperties(context).get(
							"Mail_Center_Name") == null) {
				names = null;
			} else {
				codes = (String[]) CommonUtility.getConfigProperties(context)
						.get("Mail_Center_Code");
				names = (String[]) CommonUtility.getConfigProperties(context)
						.get("Mail_Center_Name");
			}
		} else {
			codes = CommonUtility.getConfigProperties(context)
					.getProperty("Mail_Center_Code").split(",");
			names = CommonUtility.getConfigProperties(context)
					.getProperty("Mail_Center_Name").split(",");
		}
		if (codes != null) {
			for (int i = 0; i < codes.length; i++) {
				if (code.equals(codes[i])) {
					// Codes and names pair by position, so the names list needs an entry at every
					// position where a code can match.
					return names[i];
				}
			}
		}
		return name;
	}

	/**
	 * Share text
	 * 
	 * @param context
	 * @param title
	 * @param contentText
	 */
	public static void shareText(Context context, String title,
			String contentText) {
		// createChooser shows the app picker on every share and uses title both as its heading and
		// as the subject extra.
		Intent sendIntent = new Intent();
		sendIntent.setAction(android.content.Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
		sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, contentText);
		context.startActivity(Intent.createChooser(sendIntent, title));
	}

	/**
	 * Shares a PNG at external storage/quoteapp/imageName.png through a file Uri; the image must
	 * already be written there, since only the path is built here.
	 */
	public static void shareImage(Context context, String title,
			String imageName) {
		String url = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ "quoteapp"
				+ File.separator + imageName + ".png";
		Intent share = new Intent(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(url)));
		share.setType("image/*");
		context.startActivity(Intent.createChooser(share, title));
	}

	/**
	 * Shown at once; the single button only dismisses the dialog, so callers get no callback when
	 * it closes.
	 */
	public static void showErrorMessage(Activity activity, String message) {
		DialogUtility.showSimpleAlertDialog(activity, message,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, false).show();
	}

	/**
	 * Uses the given view's window token; a null view does nothing, so callers with no focused
	 * view can pass null.
	 */
	public static void hiddenKeyboard(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Formats the current time shifted by diff milliseconds, in GMT+8, as HH:mm:ss with each field
	 * zero-padded. With diff 0 and a UTC clock reading 01:05:09, the result is "09:05:09"; diff
	 * lets callers apply a clock offset.
	 */
	public static String getTime(long diff) {
		StringBuffer mStrDT = new StringBuffer();
		Calendar tdl_DT = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		Date date = new Date();
		date.setTime(diff + System.currentTimeMillis());
		tdl_DT.setTime(date);
		// hh:mm:ss

		mStrDT.delete(0, mStrDT.length());
		if (tdl_DT.get(Calendar.HOUR_OF_DAY) < 10)
			mStrDT.append("0");
		mStrDT.append(tdl_DT.get(Calendar.HOUR_OF_DAY));
		mStrDT.append(":");
		if (tdl_DT.get(Calendar.MINUTE) < 10)
			mStrDT.append("0");
		mStrDT.append(tdl_DT.get(Calendar.MINUTE));
		mStrDT.append(":");
		if (tdl_DT.get(Calendar.SECOND) < 10)
			mStrDT.append("0");
		mStrDT.append(tdl_DT.get(Calendar.SECOND));

		return mStrDT.toString();
	}

	/**
	 * Same shifted GMT+8 time, as yyyyMMddHHmmss: 14 digits for a four-digit year. Calendar.MONTH
	 * counts from 0, hence the +1 before padding.
	 */
	public static String getPhoneDateTime(long diff) {
		StringBuffer mStrDT = new StringBuffer();
		Calendar tdl_DT = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		Date date = new Date();
		date.setTime(diff + System.currentTimeMillis());
		tdl_DT.setTime(date);

		// yyyymmddhhmmss
		mStrDT.delete(0, mStrDT.length());
		mStrDT.append(tdl_DT.get(Calendar.YEAR));

		if (tdl_DT.get(Calendar.MONTH) + 1 < 10)
			mStrDT.append("0");
		mStrDT.append(Integer.toString(tdl_DT.get(Calendar.MONTH) + 1));
		if (tdl_DT.get(Calendar.DATE) < 10)
			mStrDT.append("0");
		mStrDT.append(Integer.toString(tdl_DT.get(Calendar.DATE)));

		if (tdl_DT.get(Calendar.HOUR_OF_DAY) < 10)
			mStrDT.append("0");
		mStrDT.append(tdl_DT.get(Calendar.HOUR_OF_DAY));

		if (tdl_DT.get(Calendar.MINUTE) < 10)
			mStrDT.append("0");
		mStrDT.append(tdl_DT.get(Calendar.MINUTE));

		if (tdl_DT.get(Calendar.SECOND) < 10)
			mStrDT.append("0");
		mStrDT.append(tdl_DT.get(Calendar.SECOND));

		return mStrDT.toString();
	}

	/**
	 * Unpacks every entry of an in-memory zip into the app's private "web" folder, overwriting
	 * files of the same name. Each entry's canonical path must begin with folderPath or the entry
	 * is skipped. Any exception ends the whole extraction and is only printed, so entries before
	 * the failure stay written.
	 */
	public static void unZip(Context context, byte[] byteArrayFile) {
		try {
			File jsFolder = context.getFileStreamPath("web");
			// The trailing separator makes the prefix check reject a sibling such as "web2/x",
			// which a bare "web" prefix would accept.
			String folderPath = jsFolder.getCanonicalPath() + File.separator;

			ByteArrayInputStream bis = new ByteArrayInputStream(byteArrayFile);
			ZipInputStream zin = new ZipInputStream(bis);
			try {

			ZipEntry ze;
			while ((ze = zin.getNextEntry()) != null) {
				String zipName = ze.getName();

				// 若為資料夾
				if (true == ze.isDirectory()) {
					File fmd = new File(jsFolder, zipName);

					// 略過解壓後位於 web 資料夾外的項目
					if (!fmd.getCanonicalPath().startsWith(folderPath)) {
						continue;
					}

					if (!fmd.exists()) {
						fmd.mkdirs();
					}

					continue;
				}

				// Parent folders are created only from directory entries, so a file must come
				// after the entry for its folder; otherwise FileOutputStream throws and the outer
				// catch stops the extraction.
				File file = new File(jsFolder.getAbsolutePath(), zipName);
				if (!file.getCanonicalPath().startsWith(folderPath)) {
					continue;
				}
				FileOutputStream fout = new FileOutputStream(file);
				try {
					byte b[] = new byte[1024];

					int n;
					// ZipInputStream.read returns -1 at the end of the current entry, not the
					// whole archive, so this loop copies exactly one entry in 1 KB chunks.
					while (-1 != (n = zin.read(b))) {
						fout.write(b, 0, n);
						fout.flush();
					}
				} finally {
					fout.close();
				}
			}
			} finally {
				// The outer finally closes the zip stream even when a write fails part way.
				zin.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * get date and time
	 * 
	 * @param time
	 * @return
	 */
	public static String getDATE(String time) {
		// Expects at least 12 characters in date-time order: characters 0-3, 4-5 and 6-7 become a
		// slash-joined date, and 8-9 and 10-11 become HH:mm after two spaces. Shorter input throws
		// StringIndexOutOfBoundsException.
		String date = time.substring(0, 4) + "/" + time.substring(4, 6) + "/"
				+ time.substring(6, 8);
		String mtime = time.substring(8, 10) + ":" + time.substring(10, 12);
		return date + "  " + mtime;
	}

	/**
	 * get time
	 * 
	 * @param time
	 * @return
	 */
	public static String getTIME(String time) {
		// Takes only characters 8 to 11 of the same layout, so seconds or anything after them are
		// dropped.
		return time.substring(8, 10) + ":" + time.substring(10, 12);
	}

	/**
	 * Appends newMMs to realGstks only when TLT is true; otherwise realGstks is returned as is.
	 */
	public static String getTrueGstks(boolean TLT, String realGstks,
			String newMMs) {
		String mm;
		if (TLT) {
			mm = realGstks + newMMs;
		} else {
			mm = realGstks;
		}
		return mm;
	}

	/**
	 * @param activity
	 * @param item
	 */
	public static DratetoDialog setPauseDialog(final Activity activity, STKItem item) {
		// Builds the pause dialog only when bit 0 of productStatus or bit 15 of classes is set and
		// pauseDealDateTime is non-null; otherwise it returns null. A classes value of "32768"
		// sets bit 15. Unparsable numbers count as 0, so a bad value never triggers the dialog.
		String class2 = item.classes;
		long classInt = 0;
		if (class2 != null) {
			try {
				classInt = Long.parseLong(class2);
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			}
		}

		long productStatus = 0;
		try {
			productStatus = Long.parseLong(item.productStatus);
		} catch (Exception e) {

		}

		if (((productStatus & 0x01) > 0 || ((classInt >> 15) & 0x01) > 0)
				&& item.pauseDealDateTime != null) {
			String startTime = "--:--";
			String endTime = "未定";
			try {
				// Splits the pause time as two chars, two chars, then the rest: "093000" shows as
				// "09:30:00". Fewer than four characters throw, and the catch falls back to
				// "--:--".
				startTime = item.pauseDealDateTime.substring(0, 2) + ":"
						+ item.pauseDealDateTime.substring(2, 4) + ":"
						+ item.pauseDealDateTime.substring(4);
			} catch (Exception e) {
				startTime = "--:--";
			}
			endTime = CommonUtility.getMessageProperties(activity).getProperty(
					"DETAIL_QUOTE_PENDING", "未定");
			try {
				// A missing resume time, "999999", or one too short to slice shows the
				// DETAIL_QUOTE_PENDING text instead of a time.
				if (item.resumeDealDataTime != null) {
					endTime = (item.resumeDealDataTime.equals("999999") ? CommonUtility
							.getMessageProperties(activity).getProperty(
									"DETAIL_QUOTE_PENDING", "未定")
							: (item.resumeDealDataTime.substring(0, 2) + ":"
									+ item.resumeDealDataTime.substring(2, 4) + ":" + item.resumeDealDataTime
									.substring(4)));
				}
			} catch (Exception e) {
				endTime = CommonUtility.getMessageProperties(activity)
						.getProperty("DETAIL_QUOTE_PENDING", "未定");
			}
			String startTimeTitle = CommonUtility.getMessageProperties(activity)
					.getProperty("DETAIL_QUOTE_PAUSE_TIME", "暫停時間:");
			String endTimeTitle = CommonUtility.getMessageProperties(activity)
					.getProperty("DETAIL_QUOTE_RESUME_TIME", "恢復時間:");
			String text = startTimeTitle + startTime + "\n" + endTimeTitle
					+ endTime;
			String title = CommonUtility.getMessageProperties(activity)
					.getProperty("DETAIL_QUOTE_PAUSE_DEAL", "此商品暫停交易");

			return DialogUtility.showOneButtonAlertDialog(activity,
					android.R.drawable.ic_dialog_alert, title, text,
					CommonUtility.getMessageProperties(activity).getProperty(
							"CONFIRM", "確定"),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, false);
		}
		return null;
	}

	/**
	 * 依零股漲跌旗標設定漲跌圖示
	 * 
	 */
	public static void setPriceUpDnicon(STKItem item, UpDownImage image) {
		// Uses the odd-lot try flag when bit 4 (0x10) of oddIntraProductStatus is set, else the
		// intraday flag. "*" or "+" shows up, "/" or "-" shows down, any other non-null flag shows
		// balance, and null hides the icon. The status parse is not wrapped, so a non-numeric
		// status throws.
		String tryUpDnFlag = null;
		if (item.oddIntraProductStatus != null
				&& (Long.parseLong(item.oddIntraProductStatus) & 0x10) != 0) {
			tryUpDnFlag = item.oddTryUpDnFlag;
		} else {
			tryUpDnFlag = item.oddIntraUpDnFlag;
		}

		if (tryUpDnFlag == null) {
			image.setVisibility(View.INVISIBLE);
		} else if (tryUpDnFlag.equals("*") || tryUpDnFlag.equals("+")) {
			image.setUpDownType(UpDownImage.UpDownType.UP);
			image.setVisibility(View.VISIBLE);
		} else if (tryUpDnFlag.equals("/") || tryUpDnFlag.equals("-")) {
			image.setUpDownType(UpDownImage.UpDownType.DOWN);
			image.setVisibility(View.VISIBLE);
		} else {
			image.setUpDownType(UpDownImage.UpDownType.BALANCE);
			image.setVisibility(View.VISIBLE);
		}
		// Forces a redraw, since changing the up/down type alone does not.
		image.invalidate();
	}

	/**
	 * Non-odd-lot form; same as passing odd = false.
	 */
	public static CharSequence getDescriptionText(Context context, STKItem item) {
		return getDescriptionText(context, item, false);
	}

	/**
	 * @param context
	 * @param item
	 * @param odd
	 * @return
	 */
	public static CharSequence getDescriptionText(Context context,
			STKItem item, boolean odd) {
		// Splits the label text from getDescriptionV2 on commas and pairs each piece by position
		// with the colours from getDescriptionColorV2, so both methods must test the same bits in
		// the same order. A label or currency name containing a comma would split into extra
		// pieces and shift every colour after it.
		String dataString = getDescriptionV2(context, item, odd);
		if (dataString.equals("")) {
			return "";
		}
		int[] colors = getDescriptionColorV2(item, odd);

		String[] split = dataString.split(",");
		SpannableStringBuilder tradeableDescription = new SpannableStringBuilder();
		ForegroundColorSpan tmpSpan;
		// Twelve colour slots match the twelve labels getDescriptionV2 can produce; any extra
		// pieces beyond the shorter array are dropped.
		int c = Math.min(split.length, colors.length);
		for (int j = 0; j < c; j++) {
			int lengthStart = tradeableDescription.length();
			// Each separator comma gets its own white span, and lengthStart moves past it. For
			// "A,B": A spans 0..1, the comma 1..2, B 2..3.
			if (lengthStart > 0) {
				tradeableDescription.append(",");
				tmpSpan = new ForegroundColorSpan(Color.WHITE);
				tradeableDescription.setSpan(tmpSpan, lengthStart,
						++lengthStart,
						android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tradeableDescription.append(split[j]);

			tmpSpan = new ForegroundColorSpan(colors[j]);
			tradeableDescription.setSpan(tmpSpan, lengthStart, lengthStart
					+ split[j].length(),
					android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return tradeableDescription;
	}

	/**
	 * Builds a comma-joined list of status labels from the classes and productStatus bitmasks,
	 * choosing the odd-lot fields when odd is true. Parse failures count as 0, and a missing
	 * message key appends the text "null". productStatus bit 4 and classes bit 13 and above add
	 * nothing.
	 */
	public static String getDescriptionV2(Context context, STKItem item,
			boolean odd) {
		long classInt = 0;
		try {
			if (odd) {
				classInt = Long.parseLong(item.oddIntraClasses);
			} else {
				classInt = Long.parseLong(item.classes);
			}
		} catch (Exception e) {
		}
		boolean hasDescription = false;

		StringBuilder builder = new StringBuilder();

		long productStatus = 0;
		try {
			if (odd) {
				productStatus = Long.parseLong(item.oddIntraProductStatus);
			} else {
				productStatus = Long.parseLong(item.productStatus);
			}
		} catch (Exception e) {

		}

		// Bits 2, 4 and 6 appear in both the CLASS_DISPOSE and CLASS_NOTICE tests, so classes "4"
		// (bit 2 only) yields both labels, while "2" (bit 1) yields only the first and "1" (bit 0)
		// only the second.
		if (((classInt >> 1) & 0x01) > 0 || ((classInt >> 2) & 0x01) > 0
				|| ((classInt >> 3) & 0x01) > 0 || ((classInt >> 4) & 0x01) > 0
				|| ((classInt >> 5) & 0x01) > 0 || ((classInt >> 6) & 0x01) > 0) {
			builder.append(CommonUtility.getMessageProperties(context)
					.getProperty("CLASS_DISPOSE"));
			hasDescription = true;
		}

		if ((classInt & 0x01) > 0 || ((classInt >> 2) & 0x01) > 0
				|| ((classInt >> 4) & 0x01) > 0 || ((classInt >> 6) & 0x01) > 0) {
			if (hasDescription == true)
				builder.append(",");
			builder.append(CommonUtility.getMessageProperties(context)
					.getProperty("CLASS_NOTICE"));
			hasDescription = true;
		}
		if (((classInt >> 7) & 0x01) > 0) {
			if (hasDescription == true) {
				builder.append(",");
			}
			builder.append(CommonUtility.getMessageProperties(context)
					.getProperty("NOT_TEN_DOLLAR"));
			hasDescription = true;
		}
		if (((classInt >> 8) & 0x01) > 0) {
			if (hasDescription == true) {
				builder.append(",");
			}
			builder.append(CommonUtility.getMessageProperties(context)
					.getProperty("PROMOTE_EXCEPTION"));
			hasDescription = true;
		}

		if (((classInt >> 9) & 0x01) > 0) {
			if (hasDescription == true) {
				builder.append(",");
			}
			builder.append(CommonUtility.getMessageProperties(context)
					.getProperty("PARTICULAR_EXCEPTION"));
			hasDescription = true;

		}

		// Bit 11 takes precedence: when bits 10 and 11 are both set, only CAN_REALTIME_SELL is
		// shown, and one slot is used.
		if (((classInt >> 11) & 0x01) > 0) {
			if (hasDescription == true) {
				builder.append(",");
			}
			builder.append(CommonUtility.getMessageProperties(context)
					.getProperty("CAN_REALTIME_SELL"));
			hasDescription = true;
		} else if (((classInt >> 10) & 0x01) > 0) {
			if (hasDescription == true) {
				builder.append(",");
			}
			builder.append(CommonUtility.getMessageProperties(context)
					.getProperty("CAN_FIRST_SELL"));
			hasDescription = true;
		}

		// Bit 12 adds the item's own currencyName rather than a message key, and only when that
		// name is non-null.
		if ((((classInt >> 12) & 0x01) > 0) && (item.currencyName != null)) {
			if (hasDescription == true) {
				builder.append(",");
			}
			builder.append(item.currencyName);
			hasDescription = true;
		}

		if ((productStatus & 0x01) > 0) {
			if (hasDescription == true) {
				builder.append(",");
			}
			builder.append(CommonUtility.getMessageProperties(context)
					.getProperty("SUSPENDED_TRADE"));

			hasDescription = true;
		}
		if (((productStatus >> 1) & 0x01) > 0) {
			if (hasDescription == true) {
				builder.append(",");
			}
			builder.append(CommonUtility.getMessageProperties(context)
					.getProperty("INCREASE_DN"));
			hasDescription = true;

		}
		if (((productStatus >> 2) & 0x01) > 0) {
			if (hasDescription == true) {
				builder.append(",");
			}
			builder.append(CommonUtility.getMessageProperties(context)
					.getProperty("INCREASE_UP"));
			hasDescription = true;

		}
		if (((productStatus >> 3) & 0x01) > 0) {
			if (hasDescription == true) {
				builder.append(",");
			}
			builder.append(CommonUtility.getMessageProperties(context)
					.getProperty("DELAY_CLOSE"));
			hasDescription = true;

		}
		if (((productStatus >> 5) & 0x01) > 0) {
			if (hasDescription == true) {
				builder.append(",");
			}
			builder.append(CommonUtility.getMessageProperties(context)
					.getProperty("DELAY_OPEN"));
			hasDescription = true;

		}

		return builder.toString();
	}

	/**
	 * Returns colors in the same order as the labels from getDescriptionV2. Slots that are not
	 * used stay white. There is one slot for each label that getDescriptionV2 can produce.
	 */
	public static int[] getDescriptionColorV2(STKItem item, boolean odd) {
		// Mirrors getDescriptionV2 bit for bit, with hasDescriptionCount as the next slot: red for
		// the class warnings, skin colour A08 for the sell, currency and delay labels, green for
		// INCREASE_DN. It logs, rather than silently ignores, a classes parse failure.
		long classInt = 0;
		try {
			if (odd) {
				classInt = Long.parseLong(item.oddIntraClasses);
			} else {
				classInt = Long.parseLong(item.classes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		int hasDescriptionCount = 0;
		long productStatus = 0;
		try {
			if (odd) {
				productStatus = Long.parseLong(item.oddIntraProductStatus);
			} else {
				productStatus = Long.parseLong(item.productStatus);
			}
		} catch (Exception e) {

		}
		// Twelve slots equal the largest number of labels, so hasDescriptionCount never passes
		// index 11.
		int[] colors = new int[12];
		for(int i=0;i<colors.length;i++){
			colors[i] = Color.WHITE;
		}
		if (((classInt >> 1) & 0x01) > 0 || ((classInt >> 2) & 0x01) > 0
				|| ((classInt >> 3) & 0x01) > 0 || ((classInt >> 4) & 0x01) > 0
				|| ((classInt >> 5) & 0x01) > 0 || ((classInt >> 6) & 0x01) > 0) {
			colors[hasDescriptionCount] = Color.RED;
			hasDescriptionCount++;
		}

		if ((classInt & 0x01) > 0 || ((classInt >> 2) & 0x01) > 0
				|| ((classInt >> 4) & 0x01) > 0 || ((classInt >> 6) & 0x01) > 0) {
			colors[hasDescriptionCount] = Color.RED;
			hasDescriptionCount++;
		}
		if (((classInt >> 7) & 0x01) > 0) {
			colors[hasDescriptionCount] = Color.WHITE;
			hasDescriptionCount++;

		}
		if (((classInt >> 8) & 0x01) > 0) {
			colors[hasDescriptionCount] = Color.RED;
			hasDescriptionCount++;

		}

		if (((classInt >> 9) & 0x01) > 0) {
			colors[hasDescriptionCount] = Color.RED;
			hasDescriptionCount++;
		}

		if (((classInt >> 11) & 0x01) > 0) {
			colors[hasDescriptionCount] = SkinUtility.getColor(SkinKey.A08);
			hasDescriptionCount++;
		} else if (((classInt >> 10) & 0x01) > 0) {
			colors[hasDescriptionCount] = SkinUtility.getColor(SkinKey.A08);
			hasDescriptionCount++;
		}

		if (((classInt >> 12) & 0x01) > 0 && item.currencyName != null) {
			colors[hasDescriptionCount] = SkinUtility.getColor(SkinKey.A08);
			hasDescriptionCount++;
		}

		if ((productStatus & 0x01) > 0) {
			colors[hasDescriptionCount] = Color.WHITE;
			hasDescriptionCount++;
		}
		if (((productStatus >> 1) & 0x01) > 0) {
			colors[hasDescriptionCount] = Color.GREEN;
			hasDescriptionCount++;

		}
		if (((productStatus >> 2) & 0x01) > 0) {
			colors[hasDescriptionCount] = Color.RED;
			hasDescriptionCount++;

		}
		if (((productStatus >> 3) & 0x01) > 0) {
			colors[hasDescriptionCount] = SkinUtility.getColor(SkinKey.A08);
			hasDescriptionCount++;

		}
		if (((productStatus >> 5) & 0x01) > 0) {
			colors[hasDescriptionCount] = SkinUtility.getColor(SkinKey.A08);
			hasDescriptionCount++;

		}

		return colors;
	}

	/**
	 * Needs both isAvailable and isConnected; a null result from getNetworkInfo, as when no
	 * network is active, gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo networkInfo = DiagramUtility.getNetworkInfo(context);
		return networkInfo != null && networkInfo.isAvailable()
				&& networkInfo.isConnected();
	}

	/**
	 * A configured VersionUpdateUrl wins, with ${PackageName} replaced by CommonInfo.packageName.
	 * Otherwise a query string is built from the product id, unique id, version name and code, the
	 * IMEI and the package name, and only the package name is guarded against null.
	 */
	public static String getVersionUpdateUrl(Context context) {
		Properties configProperties = CommonUtility
				.getConfigProperties(context);

		if (true == configProperties.containsKey("VersionUpdateUrl")) {
			String urlTmp = configProperties.getProperty("VersionUpdateUrl");
			urlTmp = urlTmp.replace("${PackageName}", CommonInfo.packageName);
			return urlTmp;
		} else {
			String url = "http://version.example/V/d.asp?p=" + CommonInfo.prodID + "&a="
					+ CommonInfo.uniqueID + "&j=" + CommonInfo.versionName + "&c="
					+ CommonInfo.versionCode + "&i=" + PhoneInfo.imei + "&pg="
					+ (CommonInfo.packageName == null ? "" : CommonInfo.packageName) + "&dev=phone";

			return url;
		}
	}

	/**
	 * Applies whatever setActonbrColor last stored in CommonInfo.ActionbarColor; a null view does
	 * nothing.
	 */
	public static void setActionbarbg(View view) {
		if (view != null) {
			view.setBackgroundColor(CommonInfo.ActionbarColor);
		}
	}

	/**
	 * Maps ids 0 to 3 to the four CommonInfo action-bar colours and any other id to black, stores
	 * the result as the shared ActionbarColor, and returns it.
	 */
	public static int setActonbrColor(int id) {
		int mColor = 0;
		switch (id) {
		case 0:
			mColor = CommonInfo.ActionbarOrginal;
			break;
		case 1:
			mColor = CommonInfo.ActionbarRich;
			break;
		case 2:
			mColor = CommonInfo.ActionbarClear;
			break;
		case 3:
			mColor = CommonInfo.ActionbarSimple;
			break;
		default:
			mColor = Color.BLACK;
			break;
		}
		CommonInfo.ActionbarColor = mColor;
		return mColor;
	}
	
	/**
	 * A null array gives null rather than the "" the ranged overload returns on failure.
	 */
	public static String readString(byte[] array) {
		if (array == null)
			return null;
		
		return readString(array, 0, array.length);
	}
	
	/**
	 * Decodes UTF-8 and then trims, which strips trailing NUL padding, since trim removes
	 * characters up to space: "AB\0\0" becomes "AB". A bad offset or length is caught and gives
	 * "".
	 */
	public static String readString(byte[] array, int offset, int length) {
		
		String returnValue = "";
		try {
			returnValue = new String(array, offset, length, "UTF-8").trim();
		} catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch(RuntimeException e) {
			e.printStackTrace();
		}
		return returnValue;
	}
	
	/**
	 * Returns null only if UTF-8 were unsupported; a null input throws NullPointerException.
	 */
	public static byte[] readBytes(String inputValue) {
		try {
			return inputValue.getBytes("UTF-8");
		}catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	

	/**
	 * Sends a push-setup command made of "1" or "0" for offline push, followed by a decimal
	 * bitmask where each open item of type n adds 2^n. Offline on with types 0 and 3 open gives
	 * "1" followed by 1+8, i.e. "19". It also stores every item as "type,Y;" or "type,N;" under
	 * pushMessageStatus.
	 */
	public static void saveAlarmStatus(Context context) {
		PushConfigure config = PushConfigure.getInstance();
		StringBuffer offlineStatus =new StringBuffer();
		offlineStatus.append((config.openOfflinePush() ? "1" : "0"));
		BigInteger bInteger = new BigInteger("0");
		BigInteger base  = new BigInteger("2");
		String normalPushFormat = "";
		for(PushConfigure.PushItem item : config.getAllPushItem()){
			if(item.open){
				// BigInteger keeps the mask exact for type numbers past 62; types must be
				// non-negative integers or parseInt or pow throws.
				bInteger = bInteger.add(base.pow(Integer.parseInt(item.type)));
			}
			normalPushFormat += item.type + "," + (item.open?"Y":"N") + ";";
		}
		offlineStatus.append(bInteger.toString());
		DBUtility.saveData(context, "pushMessageStatus", normalPushFormat);
		Tools.sendSetupPushCommand(context, offlineStatus.toString());
	}

	/**
	 * FLAG_KEEP_SCREEN_ON holds only while this activity's window is visible;
	 * CommonInfo.wakeLocked records the last request for other screens to read.
	 */
	public static void wakeScreenLockV2(Activity activity, boolean isLock) {

		if (true == isLock) {
			CommonInfo.wakeLocked = true;
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			CommonInfo.wakeLocked = false;
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * Returns the telegram text before its first '?' plus " :" and the message, e.g. "ABC?x=1"
	 * with message "fail" gives "ABC :fail". A '?' at position 0, or none at all, gives "".
	 */
	public static String getTelegramErrorMessage(TelegramData data) {
		if (data.telegram.indexOf("?") > 0) {
			String error = data.telegram
					.substring(0, data.telegram.indexOf("?")) + " :";
			error += (data.message == null ? "": data.message);
			return error;
		} else {
			return "";
		}
	}

	/**
	 * For each requested title, flags it when the matching field is non-null on both items and
	 * differs, then copies the new value into oldItem so the next call compares against it.
	 * oldItem is changed in place. Unknown titles and null fields never flag.
	 */
	public static ArrayList<String> setPushFlag(STKItem oldItem, STKItem newItem,
			String[] titles) {

		ArrayList<String> flags = new ArrayList<String>();
		for (String subTitle : titles) {
			if (subTitle.equals("DEAL") && oldItem.deal != null && newItem.deal != null
					&& !oldItem.deal.equals(newItem.deal)) {
				flags.add(subTitle);
				oldItem.deal = newItem.deal;
				continue;
			}
			if (subTitle.equals("UPDN_PRICE") && oldItem.upDnPrice != null && newItem.upDnPrice != null
					&& !oldItem.upDnPrice.equals(newItem.upDnPrice)) {
				flags.add(subTitle);
				oldItem.upDnPrice = newItem.upDnPrice;
				continue;
			}
			if (subTitle.equals("RANGE") && oldItem.range != null && newItem.range != null
					&& !oldItem.range.equals(newItem.range)) {
				flags.add(subTitle);
				oldItem.range = newItem.range;
				continue;
			}
			if (subTitle.equals("NAME") && oldItem.name != null && newItem.name != null
					&& !oldItem.name.equals(newItem.name)) {
				flags.add(subTitle);
				oldItem.name = newItem.name;
				continue;
			}
			if (subTitle.equals("BUY") && oldItem.buy != null && newItem.buy != null
					&& !oldItem.buy.equals(newItem.buy)) {
				flags.add(subTitle);
				oldItem.buy = newItem.buy;
				continue;
			}
			if (subTitle.equals("UPDN_PRICE") && oldItem.upDnPrice != null && newItem.upDnPrice != null
					&& !oldItem.upDnPrice.equals(newItem.upDnPrice)) {
				flags.add(subTitle);
				oldItem.upDnPrice = newItem.upDnPrice;
				continue;
			}

			if (subTitle.equals("CAPITAL") && oldItem.capital != null && newItem.capital != null
					&& !oldItem.capital.equals(newItem.capital)) {
				flags.add(subTitle);
				oldItem.capital = newItem.capital;
				continue;
			}
		}
		return flags;

	}

	/**
	 * Makes an invisible view visible, runs the animation, and after its duration clears it and
	 * hides the view. new Handler() binds to the calling thread's Looper, so this must be called
	 * on a thread that has one, such as the main thread.
	 */
	public static void doPushAnimation(Context context, final View view, int id) {
		Animation anim = AnimationUtils.loadAnimation(context, id);
		if (anim != null && view != null) {
			if (view.getVisibility() == View.INVISIBLE) {
				view.setVisibility(View.VISIBLE);
			}
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					view.clearAnimation();
					view.setVisibility(View.INVISIBLE);
				}
			}, anim.getDuration());
			view.startAnimation(anim);
		}
	}
	
	/**
	 * Same as doPushAnimation but without the null check on view, so a null view throws.
	 */
	public static void doPushAnimationV2(Context context, final View view, int id) {
		Animation anim = AnimationUtils.loadAnimation(context, id);
		if (anim != null) {
			if (view.getVisibility() == View.INVISIBLE) {
				view.setVisibility(View.VISIBLE);
			}
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					view.clearAnimation();
					view.setVisibility(View.INVISIBLE);
				}
			}, anim.getDuration());
			view.startAnimation(anim);
		}
	}

	/**
	 * Fades the view from opaque to transparent over 1.5 s and hides it from the end listener
	 * rather than a timer, so the hide follows the animation even if it is delayed.
	 */
	public static void dodelayAnimation(Context context, final View view) {

		Animation mAnim = new AlphaAnimation(1, 0);
		mAnim.setDuration(1500);

		if (view.getVisibility() == View.INVISIBLE)
			view.setVisibility(View.VISIBLE);

		mAnim.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.INVISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationStart(Animation animation) {
			}
		});
		view.startAnimation(mAnim);
	}

	/**
	 * Matches ".IF" or ".IO" anywhere in the code, not only as a suffix; a null code throws.
	 */
	public static boolean isOSFProduct(String productCode) {
		return productCode.contains(".IF")
				|| productCode.contains(".IO");
	}
	
	/**
	 * Builds the five-day chart from a snapshot. td5 lists the trading days; tt5 gives each day's
	 * session times as 4-digit HHmm groups. The ticks are scanned for the highest high, lowest low
	 * and largest volume, then each tick becomes a point with a 5-minute slot index and price and
	 * volume ratios. A null snapshot or any exception clears the view.
	 */
	public static void setDiagramAA5Dtrend(AA5Dtrend aa5Dtrend, DiagramAA5Dtrend diagramView, final STKItem item) {
		
		if(aa5Dtrend!=null){
			try{
				float maxPrice = -Float.MAX_VALUE;
				float minPrice = Float.MAX_VALUE;
				float maxVolume = -Float.MAX_VALUE;
				float startP;
				String maxPriceString = null;
				String minPriceString = null;
				String maxVolumeString = null;

				ArrayList<DiagramAA5DtrendObject> drawablePoints = new ArrayList<DiagramAA5DtrendObject>() ;
				ArrayList<ArrayList<Integer>> timeRange = new ArrayList<ArrayList<Integer>>();
				DiagramAA5DtrendObject maxMinObject = new DiagramAA5DtrendObject();
				
				if(aa5Dtrend.close!=null){
					// The base price is the snapshot close, or item.open when close is null; the
					// same choice is repeated as a BigDecimal below.
					startP = Float.parseFloat(aa5Dtrend.close);
				}else{
					startP = Float.parseFloat(item.open);
				}
				
				String[] tdArray = aa5Dtrend.td5.split(",");
				String mTT5[] = aa5Dtrend.tt5.split(",");
				
				// Each tt5 entry is cut into 4-character times: "09001130" gives [900, 1130], and
				// a 16-character entry gives four times, two sessions.
				for(int i=0; i<mTT5.length; i++){
					ArrayList<Integer> timeTemp = new ArrayList<Integer>();
					for(int j=0; j<mTT5[i].length()/4; j++){
						int tt = Integer.parseInt(mTT5[i].substring(j*4, (j+1)*4));
						timeTemp.add(tt);
					}
					timeRange.add(timeTemp);
				}
				
				if(aa5Dtrend.tick!=null){
					for(int i=0; i<aa5Dtrend.tick.length; i++){
						float high = Float.parseFloat(aa5Dtrend.tick[i].high);
						float low = Float.parseFloat(aa5Dtrend.tick[i].low);
						float volume = 0;
						
						if(aa5Dtrend.tick[i].volume != null) {
							try {
								volume = Float.parseFloat(aa5Dtrend.tick[i].volume);
							}catch(NumberFormatException e) {
							}
						}
						// The extremes start at opposite float limits, so the first tick always
						// sets them; the original strings are kept for display along with the day
						// and time of each extreme.
						if(high>maxPrice){
							maxPriceString = aa5Dtrend.tick[i].high;
							maxPrice = high;
							maxMinObject.maxTradeDay = aa5Dtrend.tick[i].td;
							maxMinObject.maxTradeTime = aa5Dtrend.tick[i].time;
						}
						if(low<minPrice){
							minPriceString = aa5Dtrend.tick[i].low;
							minPrice = low;
							maxMinObject.minTradeDay = aa5Dtrend.tick[i].td;
							maxMinObject.minTradeTime = aa5Dtrend.tick[i].time;
						}
						if(volume>maxVolume){
							maxVolumeString = aa5Dtrend.tick[i].volume;
							maxVolume = volume;
						}
						
					}
					
					// An empty tick array leaves maxPriceString null, so this throws and the catch
					// clears the view.
					BigDecimal highBDecimal = new BigDecimal(maxPriceString);
					BigDecimal lowBDecimal = new BigDecimal(minPriceString);
					BigDecimal startBDecimal = new BigDecimal(aa5Dtrend.close != null ? aa5Dtrend.close : item.open);
					
					BigDecimal upDiffBigDecimal = highBDecimal.subtract(startBDecimal);
					BigDecimal downDiffBigDecimal = lowBDecimal.subtract(startBDecimal);
					
					// The mirrored bound keeps the most decimal places among base, high and low.
					// With base 100.5, high 103 and low 99.25, the upward gap 2.5 is larger, so
					// the low bound becomes 100.5 - 2.5 = 98.00 at scale 2.
					int scale = (startBDecimal.scale() > lowBDecimal.scale()) ? startBDecimal.scale() : lowBDecimal.scale();
					scale = (highBDecimal.scale() > scale) ? highBDecimal.scale() : scale;
					// 以昨收為中心，讓上下範圍對稱
					if(upDiffBigDecimal.abs().compareTo(downDiffBigDecimal.abs()) > 0 ){
						BigDecimal tempBigDecimal = startBDecimal.subtract(upDiffBigDecimal.abs());
						tempBigDecimal = tempBigDecimal.setScale(scale, BigDecimal.ROUND_DOWN);
						minPrice = tempBigDecimal.floatValue();
						minPriceString = tempBigDecimal.toPlainString(); 
					} else if( upDiffBigDecimal.abs().compareTo(downDiffBigDecimal.abs()) < 0 ) {
						BigDecimal tempBigDecimal = startBDecimal.add(downDiffBigDecimal.abs());
						tempBigDecimal = tempBigDecimal.setScale(scale, BigDecimal.ROUND_DOWN);
						maxPrice = tempBigDecimal.floatValue();
						maxPriceString = tempBigDecimal.toPlainString(); 
					}
				}
				
				// tickPoint walks the tick array once across all days; day i takes the consecutive
				// ticks whose td equals tdArray[i]. Ticks must be grouped in td5's order, and tt5
				// needs an entry for every day in td5.
				int tickPoint = 0;
				for(int i=0; i<tdArray.length; i++){
					// Session count for the day: 8 characters per session, so 16 characters means
					// two sessions.
					int spellIndex = mTT5[i].length()/8 ;
					
					while(aa5Dtrend.tick!=null && tickPoint < aa5Dtrend.tick.length && aa5Dtrend.tick[tickPoint].td.equals(tdArray[i])){
						// Characters 8 to 11 of the tick time are its HHmm.
						int ttime =  Integer.parseInt(aa5Dtrend.tick[tickPoint].time.substring(8, 12));
						float close = Float.parseFloat(aa5Dtrend.tick[tickPoint].close);
						float high = Float.parseFloat(aa5Dtrend.tick[tickPoint].high);
						float low = Float.parseFloat(aa5Dtrend.tick[tickPoint].low);
						tickPoint++;
						// A time at or before the session start counts as after midnight and gets
						// 2400 added: with start 1500, tick 0130 becomes 2530, minuteDiff gives
						// 630, and idx is 126.
						if(ttime <= timeRange.get(i).get(0)){
							ttime += 2400;
						}
						DiagramAA5DtrendObject temp = new DiagramAA5DtrendObject();
						// Past the second session's start, the index is the first session's length
						// plus minutes into the second, so the break takes no slots. With
						// 0900-1130 and 1300-1500, tick 1400 gives 150 + 60 = 210 minutes, idx 42.
						if(spellIndex == 2 && (ttime > timeRange.get(i).get(2))){
							int indexUnit = minuteDiff(timeRange.get(i).get(0), timeRange.get(i).get(1));
							indexUnit += minuteDiff(timeRange.get(i).get(2), ttime);
							temp.idx = indexUnit/5;
						}else{
							int indexUnit = minuteDiff(timeRange.get(i).get(0), ttime);
							temp.idx =  indexUnit/5;
						}
						temp.tradeDay = tdArray[i];
						// Ratios run from -1 to 1 against the mirrored bounds. With base 100, max
						// 104 and min 96, close 102 gives 0.5, and close 98 gives
						// -((98-100)/(96-100)) = -0.5.
						if(close>startP){
							temp.percentPriceY = ((close-startP)/(maxPrice-startP));
						}else if(close<startP){
							temp.percentPriceY =  -((close-startP)/(minPrice-startP));
						}else {
							temp.percentPriceY = 0;
						}
							
						if(high>startP){
							temp.percentHighY = ((high-startP)/(maxPrice-startP));
						}else if(close<startP){
							temp.percentHighY =  -((high-startP)/(minPrice-startP));
						}else {
							temp.percentHighY = 0;
						}
							
						if(low>startP){
							temp.percentLowY = ((low-startP)/(maxPrice-startP));
						}else if(low<startP){
							temp.percentLowY =  -((low-startP)/(minPrice-startP));
						}else {
							temp.percentLowY = 0;
						}
						// maxVolume is 0 when every volume is missing or zero, and this branch
						// avoids dividing by it.
						if(maxVolume == 0) {
							temp.percentVolumeY = 0;
						} else {
							float tickVolume = 0;
							if(aa5Dtrend.tick[tickPoint-1].volume != null) {
								try {
									tickVolume = Float.parseFloat(aa5Dtrend.tick[tickPoint-1].volume);
								}catch(NumberFormatException e) {
								}
							}
							temp.percentVolumeY = tickVolume/maxVolume;
						}
						temp.tradeTime = aa5Dtrend.tick[tickPoint-1].time;
						drawablePoints.add(temp);
						
					}
					
				}
				// The view keeps the strings and points; updateDiagramAA5Dtrend later reads them
				// back with getMaxPrice, getMinPrice, getMaxVoume and getDiagramData.
				if (diagramView != null) {
					diagramView.setRecentFiveDay(aa5Dtrend.td5);
					diagramView.setValue(aa5Dtrend.close, maxPriceString, minPriceString, maxVolumeString);
					diagramView.setRangeTime(aa5Dtrend.tt5);
					diagramView.setMinMaxObject(maxMinObject);
					diagramView.setDiagramData(drawablePoints);
					diagramView.invalidate();
				}
			} catch(Exception e){
				e.printStackTrace();
				
				if (diagramView != null) {
					diagramView.setRecentFiveDay(null);
					diagramView.setValue(null, null, null, null);
					diagramView.setRangeTime(null);
					diagramView.setMinMaxObject(null);
					diagramView.setDiagramData(null);
					diagramView.invalidate();
				}
			}
		} else {
			if (diagramView != null) {
				diagramView.setRecentFiveDay(null);
				diagramView.setValue(null, null, null, null);
				diagramView.setRangeTime(null);
				diagramView.setMinMaxObject(null);
				diagramView.setDiagramData(null);
				diagramView.invalidate();
			}
		}	
	}
	
	/**
	 * Applies only the last tick of aa5Dtrend to the chart already in diagramView. With isTick and
	 * existing points, the last point is overwritten in place; otherwise a new point is appended.
	 * Extremes start from the view's stored strings and only widen. Needs a non-empty tick array,
	 * a non-null close, and tt5.
	 */
	public static void updateDiagramAA5Dtrend(AA5Dtrend aa5Dtrend, DiagramAA5Dtrend diagramView, boolean isTick) {
		
		float maxPrice;
		float minPrice;
		float maxVolume = -Float.MAX_VALUE;
		float closePrice;
		String maxPriceString;
		String minPriceString;
		String maxVolumeString = null;

		ArrayList<DiagramAA5DtrendObject> drawablePoints = null;
		DiagramAA5DtrendObject currentObj;
		ArrayList<ArrayList<Integer>> timeRange = new ArrayList<ArrayList<Integer>>();
		float transactionPrice;
		float high;
		float low = Float.MIN_VALUE;
		
		// When non-null, this is the view's own list, so points change before setDiagramData is
		// called.
		drawablePoints = (ArrayList<DiagramAA5DtrendObject>) diagramView.getDiagramData();
		
		if(drawablePoints == null) {
			drawablePoints = new ArrayList<DiagramAA5DtrendObject>();
		}
		if(isTick && drawablePoints.size() > 0) {
			currentObj = drawablePoints.get(drawablePoints.size()-1);
		}
		else {
			currentObj = new DiagramAA5DtrendObject();
			drawablePoints.add(currentObj);
		}
		DiagramAA5DtrendObject maxMinObject = (DiagramAA5DtrendObject) diagramView.getMinMaxObject();
		closePrice = Float.parseFloat(aa5Dtrend.close);
		// No stored min/max object means no earlier chart; the extremes start at the float limits
		// so this tick sets them.
		if(maxMinObject == null) {
			maxPriceString = null;
			minPriceString = null;
			maxPrice = -Float.MAX_VALUE;
			minPrice = Float.MAX_VALUE;
		}
		else {
			maxPriceString = diagramView.getMaxPrice();
			minPriceString = diagramView.getMinPrice();
			maxPrice = Float.parseFloat(maxPriceString);
			minPrice = Float.parseFloat(minPriceString);
		}
		
		if(diagramView.getMaxVoume() != null) {
			maxVolumeString = diagramView.getMaxVoume();
			try {
				maxVolume = Float.parseFloat(maxVolumeString);
			}catch(NumberFormatException e) {
				
			}
		}
		String[] mTT5 = aa5Dtrend.tt5.split(",");
			
		for(int i=0; i<mTT5.length; i++){
			ArrayList<Integer> timeTemp = new ArrayList<Integer>();
			for(int j=0; j<mTT5[i].length()/4; j++){
				int tt = Integer.parseInt(mTT5[i].substring(j*4, (j+1)*4));
				timeTemp.add(tt);
			}
			timeRange.add(timeTemp);
		}
		
		int lastIndex = aa5Dtrend.tick.length -1;
		
		// A missing high leaves high at Float.MIN_VALUE, the smallest positive float, so it
		// behaves as near zero in the ratio tests below.
		if(aa5Dtrend.tick[lastIndex].high != null) {
			high = Float.parseFloat(aa5Dtrend.tick[lastIndex].high);
			if(high > maxPrice) {
				maxPrice = high;
				maxPriceString = aa5Dtrend.tick[lastIndex].high;
				if(maxMinObject == null)
					maxMinObject = new DiagramAA5DtrendObject();
				maxMinObject.maxTradeDay = aa5Dtrend.tick[lastIndex].td;
				maxMinObject.maxTradeTime = aa5Dtrend.tick[lastIndex].time;
			}
		} else {
			high = Float.MIN_VALUE;
		}
		
		if(aa5Dtrend.tick[lastIndex].low != null) {
			low = Float.parseFloat(aa5Dtrend.tick[lastIndex].low);
			if(low<minPrice){
				minPrice = low;
				minPriceString = aa5Dtrend.tick[lastIndex].low;
				if(maxMinObject == null)
					maxMinObject = new DiagramAA5DtrendObject();
				maxMinObject.minTradeDay = aa5Dtrend.tick[lastIndex].td;
				maxMinObject.minTradeTime = aa5Dtrend.tick[lastIndex].time;
			}
		}
		
		float volume = 0;
		if(aa5Dtrend.tick[lastIndex].volume != null) {
			try {
				volume = Float.parseFloat(aa5Dtrend.tick[lastIndex].volume);
			}catch(NumberFormatException e) {
			}
		}
		
		if(volume>maxVolume){
			maxVolumeString = aa5Dtrend.tick[lastIndex].volume;
			maxVolume = volume;
		}
		
		// Without stored extremes the base stands in for high and low, giving zero gaps and no
		// mirroring.
		BigDecimal startBDecimal = new BigDecimal(aa5Dtrend.close);
		BigDecimal highBDecimal = (maxPriceString != null) ? new BigDecimal(maxPriceString) : startBDecimal;
		BigDecimal lowBDecimal = (minPriceString != null) ? new BigDecimal(minPriceString) : startBDecimal;
		
		BigDecimal upDiffBigDecimal = highBDecimal.subtract(startBDecimal);
		BigDecimal downDiffBigDecimal = lowBDecimal.subtract(startBDecimal);
		
		int scale = (startBDecimal.scale() > lowBDecimal.scale()) ? startBDecimal.scale() : lowBDecimal.scale();
		scale = (highBDecimal.scale() > scale) ? highBDecimal.scale() : scale;
		
		// 以昨收為中心，讓上下範圍對稱
		if(upDiffBigDecimal.abs().compareTo(downDiffBigDecimal.abs()) > 0 ){
			BigDecimal tempBigDecimal = startBDecimal.subtract(upDiffBigDecimal.abs());
			tempBigDecimal = tempBigDecimal.setScale(scale, BigDecimal.ROUND_DOWN);
			minPrice = tempBigDecimal.floatValue();
			minPriceString = tempBigDecimal.toPlainString(); 
		} else if( upDiffBigDecimal.abs().compareTo(downDiffBigDecimal.abs()) < 0 ) {
			BigDecimal tempBigDecimal = startBDecimal.add(downDiffBigDecimal.abs());
			tempBigDecimal = tempBigDecimal.setScale(scale, BigDecimal.ROUND_DOWN);
			maxPrice = tempBigDecimal.floatValue();
			maxPriceString = tempBigDecimal.toPlainString(); 
		}
		
		int len = timeRange.size();
		// Only the last tt5 entry is used, so the tick is taken to belong to the newest day.
		int spellIndex = mTT5[mTT5.length-1].length()/8 ;
		
		int ttime =  Integer.parseInt(aa5Dtrend.tick[lastIndex].time.substring(8, 12));
		
		if(aa5Dtrend.tick[lastIndex].close != null) {
			transactionPrice = Float.parseFloat(aa5Dtrend.tick[lastIndex].close);
			if(ttime <= timeRange.get(len-1).get(0)){
				ttime += 2400;
			}
		
			if(spellIndex == 2 && (ttime > timeRange.get(len-1).get(2))){
				int indexUnit = minuteDiff(timeRange.get(len-1).get(0), timeRange.get(len-1).get(1));
				indexUnit += minuteDiff(timeRange.get(len-1).get(2), ttime);
				currentObj.idx = indexUnit/5;
			} else {
				int indexUnit = minuteDiff(timeRange.get(len-1).get(0), ttime);
				currentObj.idx =indexUnit/5;
			}
			
			currentObj.tradeDay = aa5Dtrend.tick[lastIndex].td;
			
			if(transactionPrice>closePrice){
				currentObj.percentPriceY = ((transactionPrice-closePrice)/(maxPrice-closePrice));
			}else if(transactionPrice<closePrice){
				currentObj.percentPriceY =  -((transactionPrice-closePrice)/(minPrice-closePrice));
			}else {
				currentObj.percentPriceY = 0;
			}
				
			if(high>closePrice){
				currentObj.percentHighY = ((high-closePrice)/(maxPrice-closePrice));
			}else if(transactionPrice<closePrice){
				currentObj.percentHighY =  -((high-closePrice)/(minPrice-closePrice));
			}else {
				currentObj.percentHighY = 0;
			}
			
			if(low>closePrice){
				currentObj.percentLowY = ((low-closePrice)/(maxPrice-closePrice));
			}else if(low<closePrice){
				currentObj.percentLowY =  -((low-closePrice)/(minPrice-closePrice));
			}else {
				currentObj.percentLowY = 0;
			}
			
			// Writes base minus close back into the tick's range, truncated to the larger scale:
			// base 100.5 and close 101.25 give "-0.75".
			BigDecimal difflastTmp = new BigDecimal(aa5Dtrend.tick[lastIndex].close);
			
			int tmpScale = (difflastTmp.scale() > scale) ? difflastTmp.scale() : scale;
			BigDecimal tmpDiff = startBDecimal.subtract(difflastTmp);
			tmpDiff = tmpDiff.setScale(tmpScale, BigDecimal.ROUND_DOWN);
			aa5Dtrend.tick[lastIndex].range = tmpDiff.toPlainString();
	
		}
		
		// A zero tick volume or a zero largest volume gives a zero bar and never divides.
		if(maxVolume == 0 || volume == 0) {
			currentObj.percentVolumeY = 0;
		} else {
			currentObj.percentVolumeY = volume/maxVolume;
		}
		
		currentObj.tradeTime = aa5Dtrend.tick[lastIndex].time;
	
			// Value and extremes are pushed only when a min/max object exists; a new high or low
			// creates one, so a first tick that sets neither leaves the stored values untouched.
			if(maxMinObject != null) {
				diagramView.setValue(aa5Dtrend.close, maxPriceString, minPriceString, maxVolumeString);
				diagramView.setMinMaxObject(maxMinObject);
			}
			diagramView.setDiagramData(drawablePoints);
			diagramView.invalidate();
	}
	
	/**
	 * Takes HHmm integers and borrows an hour when the minutes go negative: 1345 to 1500 is 2 h
	 * -45 min, which becomes 1 h 15 min, i.e. 75. An earlier time2 gives a negative result.
	 */
	private static int minuteDiff(int time1, int time2){
		int hour1 = time1/100;
		int hour2 = time2/100;
		int min1 = time1%100;
		int min2 = time2%100;
		
		int tempHourDiff = (hour2 - hour1);
		int tempMinDiff = (min2 - min1);
		if( tempMinDiff < 0) {
			tempHourDiff --;
			tempMinDiff += 60;
		}
		return tempHourDiff*60+tempMinDiff;
	}
	
	/**
	 * Tests only the first character against [0-9]*, i.e. an ASCII digit; an empty string throws.
	 */
	public static boolean isStartWithNumber(String inStr) {
		Pattern pattern = Pattern.compile("[0-9]*"); 
		Matcher isNum = pattern.matcher(inStr.charAt(0)+"");
		if( !isNum.matches() ){
			return false; 
		}else{
			return true;
		}
	}
	
	/**
	 * 將每個字元的字碼依序串接後轉為 long，供區間比較使用
	 * @param value
	 * @return
	 */
	private static long isAllDigits(String value) {
		// Null gives -1. "AB" gives 6566. Numeric comparison of these values matches text order
		// only for strings of equal length, since a longer string yields more digits. Ten ASCII
		// characters already give 20 digits, beyond a long, so parseLong throws.
		if(value==null)
			return -1;
		
		StringBuilder tString = new StringBuilder();
		int length = value.length();
		for(int i=0; i<length; i++) {
			tString.append((int)value.charAt(i));
		}
		
		return Long.parseLong(tString.toString());
	}

	/**
	 * Reconciles the saved column list, stored under prodID_ColumnSetting as indexes into
	 * FINANCE_LIST_MANAGER_DEFAULT_COLUMN_SORT, with the current default list. The saved order is
	 * rewritten through saveColumnOrder when length or members differ. Whenever a setting exists,
	 * the result is then re-read and decoded from storage, so the stored form wins.
	 */
	@Deprecated
	public static String[] getCustomColumnName(Activity activity){
		String str = DBUtility.loadData(activity, CommonInfo.prodID+"_ColumnSetting");
		String[] savedata ;
		if(str==null){
			savedata = CommonUtility
					.getMessageProperties(activity)
					.getProperty(
							"FINANCE_LIST_MANAGER_DEFAULT_COLUMN",
							"").split(",");
		}else{
			String[] key =	CommonUtility
			.getMessageProperties(activity)
			.getProperty(
					"FINANCE_LIST_MANAGER_DEFAULT_COLUMN_SORT",
					"").split(",");
			ArrayList<String> column = new ArrayList<String>();
			// Both ";" and "," act as separators, flattening the groups; an index that is not a
			// number or is out of range is skipped with a stack trace.
			for (String s : str.split(";")) {
				for (String index : s.split(",")) {
					try {
						column.add(key[Integer.parseInt(index)]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			savedata = column.toArray(new String[column.size()]);

		}
		
		String myCurrentItem[] = CommonUtility
				.getMessageProperties(activity)
				.getProperty(
						"FINANCE_LIST_MANAGER_DEFAULT_COLUMN",
						"").split(",");
		String [] newMainPageString ;
		// On a length mismatch, each saved name found in the defaults keeps its saved position and
		// blanks that default. Leftover defaults are appended when fewer were saved, and the first
		// default-count entries are kept. Defaults [A,B,C] with saved [C,A] give [C,A,B].
		if(savedata.length!=myCurrentItem.length){
			newMainPageString = new String[myCurrentItem.length];
			ArrayList<String> tempArrayList = new ArrayList<String>();
			ArrayList<String> needAppend = new ArrayList<String>();
			boolean same=false;
			for(int stotalString = 0; stotalString<savedata.length; stotalString++){
				for(int newIndex = 0;newIndex<myCurrentItem.length;newIndex++){
					if(savedata[stotalString].equals(myCurrentItem[newIndex])){
						myCurrentItem[newIndex] = "";
						same = true;
					}
				}
				if(same){
					tempArrayList.add(savedata[stotalString]);
					same = false;
				}else if(savedata.length>myCurrentItem.length){
					needAppend.add("");
				}
			
			}
			
			if(savedata.length<myCurrentItem.length){
				for(int newIndex = 0;newIndex<myCurrentItem.length;newIndex++){
					if(!myCurrentItem[newIndex].equals("")){
						needAppend.add(myCurrentItem[newIndex]);
					}
				}
			}
			
			for(int appendIndex = 0;appendIndex<needAppend.size();appendIndex++){
				tempArrayList.add(needAppend.get(appendIndex));
			}
			
			for(int newIndex=0;newIndex<myCurrentItem.length;newIndex++){
				newMainPageString[newIndex] = tempArrayList.get(newIndex);
			}
			
			//將陣列轉成索引後儲存
			saveColumnOrder(activity, newMainPageString);
		}else{
			// With equal lengths, a rewrite happens only if some saved name is absent from the
			// defaults; order alone never triggers one.
			boolean differentIndex = false;
			for(int stotalString = 0; stotalString<myCurrentItem.length; stotalString++){
				boolean found = false;
				for(int newIndex = 0;newIndex<myCurrentItem.length;newIndex++){
					if(savedata[stotalString].equals(myCurrentItem[newIndex]))
						found = true;
				}
				if(!found)
					differentIndex = true;
			}
			if(differentIndex){
				newMainPageString = new String[myCurrentItem.length];
				ArrayList<String> tempArrayList = new ArrayList<String>();
				ArrayList<String> needAppend = new ArrayList<String>();
				for(int stotalString = 0; stotalString<savedata.length; stotalString++){
					for(int newIndex = 0;newIndex<myCurrentItem.length;newIndex++){
						if(savedata[stotalString].equals(myCurrentItem[newIndex])){
							tempArrayList.add(savedata[stotalString]);
						}else if(savedata.length>myCurrentItem.length){
							needAppend.add("");
						}else{
							needAppend.add(myCurrentItem[newIndex]);
						}
					}
				}
				for(int appendIndex = 0;appendIndex<needAppend.size();appendIndex++){
					tempArrayList.add(needAppend.get(appendIndex));
				}
				
				for(int newIndex=0;newIndex<myCurrentItem.length;newIndex++){
					newMainPageString[newIndex] = tempArrayList.get(newIndex);
				}
				saveColumnOrder(activity, newMainPageString);
			}else{
				newMainPageString = savedata;
			}
		}
		
		// 有已儲存的設定時，以儲存的設定為準
		String savedColumns = DBUtility.loadData(activity, CommonInfo.prodID+"_ColumnSetting");
		if(savedColumns!=null){

				String[] key =	CommonUtility
				.getMessageProperties(activity)
				.getProperty(
						"FINANCE_LIST_MANAGER_DEFAULT_COLUMN_SORT",
						"").split(",");
				ArrayList<String> column = new ArrayList<String>();
				for (String s : savedColumns.split(";")) {
					for (String index : s.split(",")) {
						try {
							column.add(key[Integer.parseInt(index)]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
					newMainPageString = column.toArray(new String[column.size()]);

			
		}
		return newMainPageString;
	}
	
	/**
	 * Turns names into their index strings in the caller's array, changing it in place; names not
	 * found stay as names. It then joins them with ";" before every third entry and "," otherwise,
	 * so ["4","0","2","1"] is stored as "4,0,2;1".
	 */
	@Deprecated
	private static void saveColumnOrder(Activity activity,String [] newMainPageString){
		
		String key [] = CommonUtility
				.getMessageProperties(activity)
				.getProperty(
						"FINANCE_LIST_MANAGER_DEFAULT_COLUMN_SORT",
						"").split(",");
		
		int keyLength = key.length;

		// 儲存的順序陣列
		for (int i = 0; i < newMainPageString.length; i++) {

			int currectIndex = -1;
			for (int k = 0; k < keyLength; k++) {
				if (newMainPageString[i].equals(key[k])) {
					currectIndex = k;
					newMainPageString[i] = Integer.toString(currectIndex);
				}
			}

		}
		StringBuffer sb = new StringBuffer();
		
		for (int k = 0; k < newMainPageString.length; k++) {
			
			if(k!=0){
				if((k%3)==0){
					sb.append(";");
				}else {
					sb.append(",");
				}
			}
			
			sb.append(newMainPageString[k] + "");
			
		}
		DBUtility.saveData(activity,
				CommonInfo.prodID + "_ColumnSetting",
				sb.toString());
	}

	/**
	 * First Marketcat parsed by getMarketTypeName, kept for the life of the process; later changes
	 * to Category.txt are not re-read.
	 */
	static Marketcat categoryCache;

	/**
	 * Loads the category JSON from the stored Category.txt, falling back to the bundled
	 * category.txt asset when the file is missing or unreadable. It then returns the name of the
	 * type whose catid matches within categories of the given marketType. A null parse returns ""
	 * without caching, so the next call retries; an empty list throws on index 0.
	 */
	public static String getMarketTypeName(Context context, String marketType,
			String catID) {
		if (categoryCache == null) {
			Gson gson = new Gson();
			byte[] fileData = IOUtility.loadFile(context, "Category.txt");
			Type listType = new TypeToken<Collection<Marketcat>>() {
			}.getType();
			String jsonString;
			if (fileData != null) {
				try {
					jsonString = IOUtility.readString(fileData);
				} catch (Exception e) {
					jsonString = IOUtility.readAssetFile(context,
							"category.txt");
				}

			} else {
				jsonString = IOUtility
						.readAssetFile(context, "category.txt");
			}

			Collection<Marketcat> collection = gson.fromJson(jsonString,
					listType);

			if (collection == null) {
				return "";
			}

			Marketcat[] myMarkets = collection
					.toArray(new Marketcat[collection.size()]);
			categoryCache = myMarkets[0];
		}
		String itemName = "";
		if (marketType == null || catID == null)
			return itemName;

		// Market type "03" is never looked up and always gives ""; break leaves only the inner
		// loop, so a later category with the same marketType can replace the name.
		if (!marketType.equals("03")) {
			for (int i = 0; i < categoryCache.category.size(); i++) {
				if (categoryCache.category.get(i).marketType.equals(marketType)) {
					for (int j = 0; j < categoryCache.category.get(i).types
							.size(); j++) {
						TypesItem item = categoryCache.category.get(i).types
								.get(j);
						if (item.catid.equals(catID)) {
							itemName = item.name;
							break;
						}
					}

				}
			}
		}
		return itemName;
	}
	
	/**
	 * Returns true for every device whose Build.MODEL lacks the substring checked here.
	 */
	public static boolean getPAD() {
		if(!Build.MODEL.contains("Flyer")) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * Hides the view it was given; flashLine posts one per call.
	 */
	private static class dismissUnderline implements Runnable {
		View view;
		public dismissUnderline(View view) {
			this.view = view;
		}

		@Override
		public void run() {
			view.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Shows the view and hides it 800 ms later on the view's message queue; repeated calls queue
	 * several hides, and the first one due hides the view.
	 */
	public static void flashLine(View view) {
		view.setVisibility(View.VISIBLE);
		view.postDelayed(new dismissUnderline(view), 800);
	}
	
	/**
	 * Parses the stored AlertContent JSON and returns the alert groups for market mid and type. A
	 * missing file gives null. A range match ends the search at once, while an exact match keeps
	 * scanning, so a later match can replace it. With no match, the first entry for mid with no mt
	 * is the fallback.
	 */
	public static AlertMarketsGroup[] getAlertCondition(Context context, String mid, String type){
		
		byte[] fileData = CommonUtility.loadFile(context,
				"AlertContent");
		
		if (fileData != null) {
			Gson gson = new Gson();
			GetAlert gAlert = gson.fromJson(
					Tools.readString(fileData),
					GetAlert.class);
			AlertMarketsGroup[] groups = null;
			int i = 0, j = 0;
			for(i = 0; i < gAlert.markets.length; i++){
				AlertMarkets tA = gAlert.markets[i];
				if(tA.mid.equals(mid)){
					String mt = tA.mt;
					if(mt!=null) {
						// mt 為 start-end 區間格式
						if(mt.contains("-")) {
							int index = mt.indexOf("-");
							 String startString = mt.substring(0, index).trim();
	                         String endString = mt.substring(index +1).trim();
	                         
	                         // Ranges compare the character-code numbers from isAllDigits: "A-C"
	                         // with type "B" gives 65 ≤ 66 ≤ 67, a match.
	                         long temp = isAllDigits(type);
	                         
	                         if(temp >= isAllDigits(startString) && temp <= isAllDigits(endString)) {
	                        	 groups = tA.group;
	                        	 break;
	                         }
						}else {
							if(tA.mt.equals(type)){
								groups = tA.group;
						    }
						}
					}
				}
			}
			
			if(groups == null){
				for(j = 0; j < gAlert.markets.length; j++){
					AlertMarkets tA = gAlert.markets[j];
					if(tA.mid.equals(mid) && tA.mt == null){
						return tA.group ;
					}
				}
			}
			
			return groups;
		}
		return null;
	}
	
	/**
	 * Returns the config key to use for key. Types listed in WARRANT_ITEM always get
	 * "WARRANT_"+key, even if that key is absent. Others get the most specific key present: code,
	 * market type plus type, _type, market type, then key alone, the same order as
	 * getProductMenuItems. WARRANT_ITEM must exist, since its value is split directly.
	 */
	public static String loadSettingValuesName(STKItem item, String key, Context context) {

		Properties config = CommonUtility
				.getConfigProperties(context);

		// 處理權證排列
		String warrantTypes_str ;
		warrantTypes_str = config.getProperty("WARRANT_ITEM");
		String[] warrantTypes = warrantTypes_str.split(",");
		boolean isKind = false;
		for (int i = 0; i < warrantTypes.length; i++) {
			if (warrantTypes[i].equals(item.type)) {
				isKind = true;
				break;
			}
		}

		if(isKind)
			return "WARRANT_" + key;
		else {
			if(config.containsKey(item.code+"_"+key))
				return item.code+"_"+key;
			else if(config.containsKey(item.marketType+item.type+"_"+key))
				return item.marketType+item.type+"_"+key;
			else if(config.containsKey("_"+item.type+"_"+key))
				return "_"+item.type+"_"+key;
			else if(config.containsKey(item.marketType+"_"+key))
				return item.marketType+"_"+key;
			else
				return key;
		}
			
	}
	
	/**
	 * Opens the app-private file and returns its descriptor, or null when it cannot be opened,
	 * since FileNotFoundException is an IOException.
	 */
	public static FileDescriptor loadFileDescriptor(Context context, String name) {
		try {
			return context.openFileInput( name ).getFD();
		} catch ( IOException e ) {
			return null;
		}
	}

	/**
	 * @param  context
	 * @param  lock true:hold WifiLock!; false:release WifiLock;
	 */
	public static void keepWifiLock(Context context, boolean lock) {

		// The lock is made once from the first context passed; acquiring requires the WAKE_LOCK
		// permission.
		if(wifiLock == null) {
			WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			wifiLock = manager.createWifiLock("QuoteApp");
		}

		if (lock) {
			wifiLockHeld = true;
			wifiLock.acquire();

		} else {
			if (wifiLockHeld) {
				wifiLockHeld = false;
				wifiLock.release();
			}
		}
	}
	
	/**
	 * With market type and type both null, only the plain key is read, and null is returned if it
	 * is empty. Otherwise warrants use type "WARRANT", and a delayed non-warrant market fills
	 * delay. The first present key wins, even with an empty value. For market M, type T and code C
	 * the keys run M_T_C, _T_C, _DELAY_M_T or __M_T, _DELAY_M or __M, M_T, _T, M, then the plain
	 * or odd-quote key.
	 */
	public static String[] getRightMenuCode(Context context, String marketType, String type, String itemCode) {
		Properties config = CommonUtility.getConfigProperties(context);
		
		if(marketType == null && type == null){
			String key = "STOCK_DETAIL_FRAME_RIGHT_MENU_CODE";
			String value =  config.getProperty(key);
			if(value == null || value.length() == 0){
			}else {
				return value.split(",");
			}
		}else{
			String delay = "";
			if(com.drateto.variable.object.MarketType.isWarrantItem(context, type))
				type = "WARRANT";
			else if (CommonUtility.checkDelay(marketType))
				delay = "DELAY";
			
			String key = marketType + "_" + type  + "_" + itemCode + "_STOCK_DETAIL_FRAME_RIGHT_MENU_CODE";
			if (config.containsKey(key))
				return config.getProperty(key).split(",");
			
			key = "_" + type  + "_" + itemCode + "_STOCK_DETAIL_FRAME_RIGHT_MENU_CODE";
			if (config.containsKey(key))
				return config.getProperty(key).split(",");
			
			key = "_" + delay + "_" + marketType + "_" + type + "_STOCK_DETAIL_FRAME_RIGHT_MENU_CODE";
			if (config.containsKey(key))
				return config.getProperty(key).split(",");
			
			key = "_" + delay + "_" + marketType + "_STOCK_DETAIL_FRAME_RIGHT_MENU_CODE";
			if (config.containsKey(key))
				return config.getProperty(key).split(",");
			
			key = marketType + "_" + type + "_STOCK_DETAIL_FRAME_RIGHT_MENU_CODE";
			if (config.containsKey(key))
				return config.getProperty(key).split(",");
			
			key = "_" + type + "_STOCK_DETAIL_FRAME_RIGHT_MENU_CODE";
			if (config.containsKey(key))
				return config.getProperty(key).split(",");
			
			key =  marketType + "_STOCK_DETAIL_FRAME_RIGHT_MENU_CODE";
			if (config.containsKey(key))
				return config.getProperty(key).split(",");
			
			String value;
			if(CommonInfo.enableOddQuote && CommonUtility.getConfigProperties(context).containsKey("STOCK_DETAIL_FRAME_RIGHT_MENU_CODE_ODD")) {
				value = CommonUtility.getConfigProperties(context).getProperty("STOCK_DETAIL_FRAME_RIGHT_MENU_CODE_ODD");
			}
			else {
				value = CommonUtility.getConfigProperties(context).getProperty("STOCK_DETAIL_FRAME_RIGHT_MENU_CODE");
			}
			
			if(value == null || value.length() == 0)
				return null;
			else
				return value.split(",");
		}
		return null;
	}
	
	/**
	 * Returns null when market type and type are both null, unlike getRightMenuCode, which reads
	 * the plain key. Otherwise it follows the same seven-key chain with the _NAME suffix; codes
	 * and names line up by position only when both are set at the same key level.
	 */
	public static String[] getRightMenuName(Context context, String marketType, String type, String itemCode) {
		if(marketType == null && type == null){
			return null;
		}else{
			Properties config = CommonUtility.getConfigProperties(context);
			if(marketType == null && type == null){
				String key = "STOCK_DETAIL_FRAME_RIGHT_MENU_NAME";
				String value =  config.getProperty(key);
				if(value == null || value.length() == 0){
				}else {
					return value.split(",");
				}
			}else{
				String delay = "";
				if(com.drateto.variable.object.MarketType.isWarrantItem(context, type))
					type = "WARRANT";
				else if (CommonUtility.checkDelay(marketType))
					delay = "DELAY";
				
				String key = marketType + "_" + type  + "_" + itemCode + "_STOCK_DETAIL_FRAME_RIGHT_MENU_NAME";
				if (config.containsKey(key))
					return config.getProperty(key).split(",");
				
				key = "_" + type  + "_" + itemCode + "_STOCK_DETAIL_FRAME_RIGHT_MENU_NAME";
				if (config.containsKey(key))
					return config.getProperty(key).split(",");
				
				key = "_" + delay + "_" + marketType + "_" + type + "_STOCK_DETAIL_FRAME_RIGHT_MENU_NAME";
				if (config.containsKey(key))
					return config.getProperty(key).split(",");
				
				key = "_" + delay + "_" + marketType + "_STOCK_DETAIL_FRAME_RIGHT_MENU_NAME";
				if (config.containsKey(key))
					return config.getProperty(key).split(",");
				
				key = marketType + "_" + type + "_STOCK_DETAIL_FRAME_RIGHT_MENU_NAME";
				if (config.containsKey(key))
					return config.getProperty(key).split(",");
				
				key = "_" + type + "_STOCK_DETAIL_FRAME_RIGHT_MENU_NAME";
				if (config.containsKey(key))
					return config.getProperty(key).split(",");
				
				key =  marketType + "_STOCK_DETAIL_FRAME_RIGHT_MENU_NAME";
				if (config.containsKey(key))
					return config.getProperty(key).split(",");
				
				String value;
				if(CommonInfo.enableOddQuote && CommonUtility.getConfigProperties(context).containsKey("STOCK_DETAIL_FRAME_RIGHT_MENU_NAME_ODD")) {
					value = CommonUtility.getConfigProperties(context).getProperty("STOCK_DETAIL_FRAME_RIGHT_MENU_NAME_ODD");
				}
				else {
					value = CommonUtility.getConfigProperties(context).getProperty("STOCK_DETAIL_FRAME_RIGHT_MENU_NAME");
				}
				
				if(value == null || value.length() == 0)
					return null;
				else
					return value.split(",");
			}
		}
		return null;
	}
	
	/**
	 * Same chain as getRightMenuCode but with no delay keys, so for a delayed market the window
	 * flags may resolve at a different key level than the codes.
	 */
	public static String[] getRightMenuWindow(Context context, String marketType, String type, String itemCode) {
		Properties config = CommonUtility.getConfigProperties(context);
		
		if(marketType == null && type == null){
			String key = "STOCK_DETAIL_FRAME_RIGHT_MENU_NEW_WINDOW";
			String value =  config.getProperty(key);
			if(value == null || value.length() == 0){
			}else {
				return value.split(",");
			}
		}else{
			if(com.drateto.variable.object.MarketType.isWarrantItem(context, type))
				type = "WARRANT";
			
			String key = marketType + "_" + type  + "_" + itemCode + "_STOCK_DETAIL_FRAME_RIGHT_MENU_NEW_WINDOW";
			if (config.containsKey(key))
				return config.getProperty(key).split(",");
			
			key = "_" + type  + "_" + itemCode + "_STOCK_DETAIL_FRAME_RIGHT_MENU_NEW_WINDOW";
			if (config.containsKey(key))
				return config.getProperty(key).split(",");
			
			key = marketType + "_" + type + "_STOCK_DETAIL_FRAME_RIGHT_MENU_NEW_WINDOW";
			if (config.containsKey(key))
				return config.getProperty(key).split(",");
			
			key = "_" + type + "_STOCK_DETAIL_FRAME_RIGHT_MENU_NEW_WINDOW";
			if (config.containsKey(key))
				return config.getProperty(key).split(",");
			
			key = marketType + "_STOCK_DETAIL_FRAME_RIGHT_MENU_NEW_WINDOW";
			if (config.containsKey(key))
				return config.getProperty(key).split(",");
			
			String value;
			if(CommonInfo.enableOddQuote && CommonUtility.getConfigProperties(context).containsKey("STOCK_DETAIL_FRAME_RIGHT_MENU_NEW_WINDOW_ODD")) {
				value = CommonUtility.getConfigProperties(context).getProperty("STOCK_DETAIL_FRAME_RIGHT_MENU_NEW_WINDOW_ODD");
			}
			else {
				value = CommonUtility.getConfigProperties(context).getProperty("STOCK_DETAIL_FRAME_RIGHT_MENU_NEW_WINDOW");
			}
			
			if(value == null || value.length() == 0)
				return null;
			else
				return value.split(",");
		}
		return null;
	}
	
	/**
	 * Null when market type and type are both null; otherwise the seven-key chain with the V1
	 * suffix, ending with the odd-quote or plain V1 key.
	 */
	public static String[] getV1NewRightMenuCode(Context context, String marketType, String type, String itemCode) {
		
		String delay = "";
		if(marketType == null && type == null){
			return null;
		}else{
			if(com.drateto.variable.object.MarketType.isWarrantItem(context, type))
				type = "WARRANT";
			else if (CommonUtility.checkDelay(marketType))
				delay = "DELAY";
		}
		Properties config = CommonUtility.getConfigProperties(context);
		
		String key = marketType + "_" + type  + "_" + itemCode + "_STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_CODE";
		if (config.containsKey(key))
			return config.getProperty(key).split(",");
		
		key = "_" + type  + "_" + itemCode + "_STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_CODE";
		if (config.containsKey(key))
			return config.getProperty(key).split(",");
		
		key = "_" + delay + "_" + marketType + "_" + type + "_STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_CODE";
		if (config.containsKey(key))
			return config.getProperty(key).split(",");
		
		key = "_" + delay + "_" + marketType + "_STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_CODE";
		if (config.containsKey(key))
			return config.getProperty(key).split(",");
		
		key = marketType + "_" + type + "_STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_CODE";
		if (config.containsKey(key))
			return config.getProperty(key).split(",");
		
		key = "_" + type + "_STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_CODE";
		if (config.containsKey(key))
			return config.getProperty(key).split(",");
		
		key =  marketType + "_STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_CODE";
		if (config.containsKey(key))
			return config.getProperty(key).split(",");
		
		String value;
		if(CommonInfo.enableOddQuote && CommonUtility.getConfigProperties(context).containsKey("STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_CODE_ODD")) {
			value = CommonUtility.getConfigProperties(context).getProperty("STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_CODE_ODD");
		}
		else {
			value = CommonUtility.getConfigProperties(context).getProperty("STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_CODE");
		}
		
		if(value == null || value.length() == 0)
			return null;
		else
			return value.split(",");
	}
	
	/**
	 * Mirrors getV1NewRightMenuCode with the _NAME suffix, so names line up with codes only when
	 * both are set at the same key level.
	 */
	public static String[] getV1NewRightMenuName(Context context, String marketType, String type, String itemCode) {
		if(marketType == null && type == null){
			return null;
		}else{
			Properties config = CommonUtility.getConfigProperties(context);
			if(marketType == null && type == null){
				String key = "STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_NAME";
				String value =  config.getProperty(key);
				if(value == null || value.length() == 0){
				}else {
					return value.split(",");
				}
			}else{
				String delay = "";
				if(com.drateto.variable.object.MarketType.isWarrantItem(context, type))
					type = "WARRANT";
				else if (CommonUtility.checkDelay(marketType))
					delay = "DELAY";
				
				String key = marketType + "_" + type  + "_" + itemCode + "_STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_NAME";
				if (config.containsKey(key))
					return config.getProperty(key).split(",");
				
				key = "_" + type  + "_" + itemCode + "_STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_NAME";
				if (config.containsKey(key))
					return config.getProperty(key).split(",");
				
				key = "_" + delay + "_" + marketType + "_" + type + "_STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_NAME";
				if (config.containsKey(key))
					return config.getProperty(key).split(",");
				
				key = "_" + delay + "_" + marketType + "_STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_NAME";
				if (config.containsKey(key))
					return config.getProperty(key).split(",");
				
				key = marketType + "_" + type + "_STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_NAME";
				if (config.containsKey(key))
					return config.getProperty(key).split(",");
				
				key = "_" + type + "_STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_NAME";
				if (config.containsKey(key))
					return config.getProperty(key).split(",");
				
				key =  marketType + "_STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_NAME";
				if (config.containsKey(key))
					return config.getProperty(key).split(",");
				
				String value;
				if(CommonInfo.enableOddQuote && CommonUtility.getConfigProperties(context).containsKey("STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_NAME_ODD")) {
					value = CommonUtility.getConfigProperties(context).getProperty("STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_NAME_ODD");
				}
				else {
					value = CommonUtility.getConfigProperties(context).getProperty("STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_NAME");
				}
				
				if(value == null || value.length() == 0)
					return null;
				else
					return value.split(",");
			}
		}
		return null;
	}
	
	/**
	 * Takes the fields from the STKItem and tries five keys with no delay or odd-quote variants
	 * before the plain V3 key; only warrants have their type replaced.
	 */
	public static String[] getRightMenuCodeV3(Context context, STKItem item) {
		Properties config = CommonUtility.getConfigProperties(context);
		String type = null;
		if(item.marketType == null && item.type == null){
			String key = "STOCK_DETAIL_FRAME_V3_RIGHT_MENU_CODE";
			String value =  CommonUtility.getConfigProperties(context).getProperty(key);
			if(value == null || value.length() == 0){
			}else {
				return value.split(",");
			}
		}else{
			type = item.type;
			if(com.drateto.variable.object.MarketType.isWarrantItem(context, item.type))
				type = "WARRANT";
			
			String key = item.marketType + "_" + type  + "_" + item.code + "_STOCK_DETAIL_FRAME_V3_RIGHT_MENU_CODE";
			if (config.containsKey(key))
				return config.getProperty(key).split(",");
			
			key = "_" + type  + "_" + item.code + "_STOCK_DETAIL_FRAME_V3_RIGHT_MENU_CODE";
			if (config.containsKey(key))
				return config.getProperty(key).split(",");
			
			key = item.marketType + "_" + type + "_STOCK_DETAIL_FRAME_V3_RIGHT_MENU_CODE";
			if (config.containsKey(key))
				return config.getProperty(key).split(",");
			
			key = "_" + type + "_STOCK_DETAIL_FRAME_V3_RIGHT_MENU_CODE";
			if (config.containsKey(key))
				return config.getProperty(key).split(",");
			
			key = item.marketType + "_STOCK_DETAIL_FRAME_V3_RIGHT_MENU_CODE";
			if (config.containsKey(key))
				return config.getProperty(key).split(",");
			
			String value =  config.getProperty("STOCK_DETAIL_FRAME_V3_RIGHT_MENU_CODE");
			if(value == null || value.length() == 0)
				return null;
			else
				return value.split(",");
		}
		return null;
	}
	
	/**
	 * Reads four little-endian bytes from index, the layout getBytesFromInteger writes:
	 * {0x02,0x01,0,0} at index 0 gives 258. index+3 must be inside the array.
	 */
	public static int getIntegerFromBytes(byte[] buf, int index) {

		int result = 0;

		result = (buf[index + 0] & 0xff);
		result |= ((buf[index + 1] & 0xff) << 8);
		result |= ((buf[index + 2] & 0xff) << 16);
		result |= (((int) buf[index + 3] & 0xff) << 24);

		return result;
	}
}
