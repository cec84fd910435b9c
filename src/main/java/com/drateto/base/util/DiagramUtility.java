package com.drateto.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drateto.base.R;
import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.parser.object.AA5Dtrend;
import com.drateto.parser.object.AA5DtrendItem;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.IFunction;
import com.drateto.variable.object.NCData;
import com.drateto.variable.object.PhoneInfo;
import com.drateto.variable.object.PushConfigure;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.trade.TradeImpl;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.CustomStockUtilityV4;
import com.drateto.variable.utility.DBUtility;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.variable.utility.PhoneUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DiagramAA5Dtrend;
import com.drateto.widget.DiagramAA5DtrendObject;
import com.drateto.widget.DratetoDialog;
import com.drateto.widget.DratetoTextView;
import com.drateto.widget.UpDownImage;
import com.drateto.widget.utility.DialogUtility;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DiagramUtility
{
    /**
     * Kept static so the item listener built in OrderDialog can dismiss the same dialog it was
     * shown from; each OrderDialog call replaces it.
     */
    private static DratetoDialog menuDialog;
    /**
     * Cache key for popMenuCodes: checkSupport reloads the popup codes only when the item code
     * differs from this one or nothing is cached, so repeated checks for one item read config
     * once.
     */
    private static String lastItemCode;
    private static String[] popMenuCodes;
    /**
     * Created on the first keepWifiLock call and reused afterwards; wifiLockHeld records that an
     * enable happened, so a disable with no earlier enable never calls release.
     */
    private static WifiManager.WifiLock wifiLock;
    private static boolean wifiLockHeld;
    /**
     * Created lazily by wakeScreenLock on its first begin call and reused; whether the end path
     * releases it is decided by CommonInfo.wakeLocked, not by this field.
     */
    private static PowerManager.WakeLock backlightLock;

    public static void CheckMODEL(Activity activity)
    {
	// PHONE_MODEL_LIST is a semicolon-separated list of model substrings; any entry found inside
	// Build.MODEL marks the device as a known phone whatever its screen size.
	Properties messageProperties = CommonUtility.getMessageProperties(activity);
	String model = messageProperties.getProperty("PHONE_MODEL_LIST");
	String[] models = model.split(";");
	boolean sysModel = false;
	for (int i = 0; i < models.length; i++)
	{
	    if (Build.MODEL.contains(models[i]))
	    {
		sysModel = true;
	    }
	}

	// Metrics are read so the width can also be judged in density-independent units below, while
	// the outer test uses raw pixels from Display.getWidth.
	DisplayMetrics dm = new DisplayMetrics();
	activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

	// Only displays at least 600 pixels wide change CommonInfo.isPhone; on narrower ones the flag
	// keeps whatever value it already had.
	if (activity.getWindowManager().getDefaultDisplay().getWidth() >= 600)
	{
	    if (sysModel)
	    {
		CommonInfo.isPhone = true;
	    }
	    else if (dm.widthPixels / dm.density > 600)
	    {
		// Tablet only when the width in dp is strictly above 600: 1200 px at density 2.0 gives
		// exactly 600 dp, which is not greater, so that device falls to the phone branch.
		CommonInfo.isPhone = false;
	    }
	    else
	    {
		CommonInfo.isPhone = true;
	    }
	}
    }

    public static boolean CheckPAD(Activity activity)
    {
	DisplayMetrics dm = new DisplayMetrics();
	activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	// True for a screen wider than 600 px that CheckMODEL did not classify as a phone, or whenever
	// getPAD returns false. The single & is the non-short-circuit boolean form, so both sides are
	// evaluated.
	return ((activity.getWindowManager().getDefaultDisplay().getWidth() > 600) & (!CommonInfo.isPhone)) || (!getPAD());
    }

    public static void CommonMenuAction(Activity activity, String code, String menuCode, int index, Bundle menuConfig, String[] funcs, Bundle bMenuConf, ArrayList<STKItem> stkItems, IFunction iFunction, STKItem stkItem, ImageView headerVocal)
    {
	// Every action goes to iFunction as a Bundle with FunctionType "EventManager", a FunctionEvent
	// name and a nested "Config" bundle; menu codes not listed in this chain do nothing.
	if (menuCode.equals("STOCK_DETAIL"))
	{
	    Bundle b = new Bundle();
	    b.putString("FunctionType", "EventManager");
	    b.putString("FunctionEvent", "StockDetail");
	    Bundle config = new Bundle();
	    // The whole item list and the tapped position are passed so the detail screen can page
	    // through neighbouring items.
	    config.putParcelableArrayList("ItemSet", stkItems);
	    config.putInt("ItemPosition", index);
	    b.putBundle("Config", config);
	    iFunction.doFunctionEvent(b);
	}
	else if (menuCode.equals("TECHNIQUE"))
	{
	    Bundle b = new Bundle();
	    b.putString("FunctionType", "EventManager");
	    b.putString("FunctionEvent", "StockDetail");
	    Bundle config = new Bundle();
	    config.putParcelableArrayList("ItemSet", stkItems);
	    config.putInt("ItemPosition", index);
	    // Same event as STOCK_DETAIL; this extra flag is the only difference between the two menu
	    // codes.
	    config.putBoolean("isLongClickTechDiagram", true);
	    b.putBundle("Config", config);
	    iFunction.doFunctionEvent(b);
	}
	else if (menuCode.equals("ALERT_SETTING"))
	{
	    Properties config = CommonUtility.getConfigProperties(activity);
	    boolean OSFSupport = false;
	    // Overseas items may open the alert screen only when OPEN_OSF_ALERT exists and is exactly
	    // "Y"; any other value, or no key, keeps support off.
	    if (config.containsKey("OPEN_OSF_ALERT"))
	    {
		if (config.getProperty("OPEN_OSF_ALERT").equals("Y"))
		{
		    OSFSupport = true;
		}
	    }

	    if (OSFSupport == false && STKItem.isOverseasItem(stkItem))
	    {
		Properties msg = CommonUtility.getMessageProperties(activity);
		ToastUtility.showMessage(activity, msg.getProperty("OSF_NOT_SUPPORT_ALERT", "海期商品目前不支援警示設定功能。"));
		// Returns before the event bundle is built, so no alert screen opens for a blocked
		// overseas item.
		return;
	    }

	    Bundle b = new Bundle();
	    b.putString("FunctionType", "EventManager");
	    b.putString("FunctionEvent", "AlertNotification");
	    Bundle bStkItem = new Bundle();
	    bStkItem.putParcelable("stkItem", stkItem);
	    b.putBundle("Config", bStkItem);
	    iFunction.doFunctionEvent(b);
	}
	else if (menuCode.equals("VOCAL_SETTING"))
	{
	    // Works as a toggle. When isExistItem reports the item under this group code, voice is
	    // switched off and the header icon hidden. Otherwise voice is switched on, but only while
	    // under the limit. Both paths save at once.
	    if (CustomStockUtilityV4.isExistItem(activity, code, stkItem.code))
	    {
		headerVocal.setVisibility(View.INVISIBLE);
		CustomStockUtilityV4.setStkSoundStatus(activity, code, stkItem.code, false);
		CustomStockUtilityV4.save(activity);
	    }
	    else
	    {
		// TTS_Max_Limit must be a parsable integer, or Integer.parseInt throws. The test is
		// strictly less than, so with a limit of 5 and 5 items already counted the limit dialog is
		// shown instead.
		if (CustomStockUtilityV4.getTTSItemsCount(activity, code) < Integer.parseInt(CommonUtility.getConfigProperties(activity).getProperty("TTS_Max_Limit")))
		{
		    // The icon mirrors the global sound switch, not the per-item state set just below.
		    if (CommonInfo.isSoundPlayOn)
		    {
			headerVocal.setImageResource(R.drawable.ic_voice_on);
		    }
		    else
		    {
			headerVocal.setImageResource(R.drawable.ic_voice_off);
		    }
		    headerVocal.setVisibility(View.VISIBLE);
		    CustomStockUtilityV4.setStkSoundStatus(activity, code, stkItem.code, true);
		    CustomStockUtilityV4.save(activity);
		}
		else
		{
		    Properties msg = CommonUtility.getMessageProperties(activity);
		    // TTS_REACH_MAX_LIMIT is used as a format pattern whose one argument is the limit
		    // text.
		    DialogUtility.showSimpleAlertDialog(activity, String.format(msg.getProperty("TTS_REACH_MAX_LIMIT"), CommonUtility.getConfigProperties(activity).getProperty("TTS_Max_Limit")), null).show();
		}
	    }
	}
	else if (menuCode.equals("CUSTOM_NOTE"))
	{
	    Properties msg = CommonUtility.getMessageProperties(activity);
	    ToastUtility.showMessage(activity, msg.getProperty("FUNCTION_NOT_SUPPORT"));
	}
    }

    public static void OrderDialog(final Activity parent)
    {
	Properties msg = CommonUtility.getMessageProperties(parent);
	String title = msg.getProperty("ORDER_DIALOG_TITLE", "下單選擇");
	// Menu labels come from the order module. Clicks are matched by comparing the tapped label
	// with the localised labels below, so both sides must come from the same message properties.
	final String[] menuItems = TradeImpl.order.getOrderMenu(parent);
	menuDialog = DialogUtility.showMenuAlertDialog(parent, menuItems, title, true, new AdapterView.OnItemClickListener()
	{
	    @Override
	    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	    {
		// Both dial branches look up a stored number (OrderTel or SaleTel), and an empty or
		// missing number shows an error dialog. ACTION_DIAL only opens the dialer with the number
		// filled in; it does not place the call.
		if (menuItems[position].equals(CommonUtility.getMessageProperties(parent).getProperty("ORDER_VOICE", "語音下單")))
		{
		    String temp = DBUtility.loadData(parent, "OrderTel");
		    if (temp == null || temp.equals(""))
		    {
			DiagramUtility.showErrorMessage(parent, CommonUtility.getMessageProperties(parent).getProperty("ORDER_VOICE_ALERT_MSG", "請輸入電話號碼!!"));
		    }
		    else
		    {
			// Devices that PhoneUtility does not report as phones get a toast instead of the dial
			// intent.
			if (PhoneUtility.isPhone(parent))
			{
			    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + temp));
			    parent.startActivity(intent);
			}
			else
			{
			    ToastUtility.showMessage(parent, CommonUtility.getMessageProperties(parent).getProperty("NO_TEL_MSG", "您目前的裝置無法使用此功能。"));
			}
		    }

		}
		else if (menuItems[position].equals(CommonUtility.getMessageProperties(parent).getProperty("ORDER_SALES", "營業員電話下單")))
		{
		    String temp = DBUtility.loadData(parent, "SaleTel");
		    if (temp == null || temp.equals(""))
		    {
			DiagramUtility.showErrorMessage(parent, CommonUtility.getMessageProperties(parent).getProperty("ORDER_SALES_ALERT_MSG", "請輸入電話號碼!!"));
		    }
		    else
		    {
			if (PhoneUtility.isPhone(parent))
			{
			    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + temp));
			    parent.startActivity(intent);
			}
			else
			{
			    ToastUtility.showMessage(parent, CommonUtility.getMessageProperties(parent).getProperty("NO_TEL_MSG", "您目前的裝置無法使用此功能。"));
			}
		    }
		}

		// Runs for every tapped row, matched or not, so the menu always closes after one choice.
		menuDialog.dismiss();
	    }
	});
	menuDialog.show();
    }

    public static void URLtohOrder(Activity ac, IFunction f, boolean flagCheck)
    {
	// Handles an order request handed in through a URL. It runs only when an order type is pending
	// and the account list is not empty; otherwise the request stays pending for a later call.
	if (TradeImpl.accInfo.getURL_ORDER_TYPE() != null && TradeImpl.accInfo.getURL_ORDER_TYPE().equals("") == false && TradeImpl.account.getAllAccountListSize() > 0)
	{
	    String[] SO_ORDER_DATA = TradeImpl.accInfo.getURL_ORDER_DATA();

	    // When the request carries a non-empty APID that differs from the current account ID, and
	    // the caller did not set flagCheck, the user sees a message and the pending type is left
	    // unchanged.
	    if (TradeImpl.accInfo.getAPID().equals(TradeImpl.account.getID()) == false && flagCheck == false && TradeImpl.accInfo.getAPID().equals("") == false)
	    {
		showErrorMessage(ac, TradeImpl.accInfo.getMessage("CBS_URL_CALL_APP_MSG"));
		return;
	    }

	    if (TradeImpl.accInfo.getURL_ORDER_TYPE().equals("SO"))
	    {
		// Clearing the type before dispatch makes the request one-shot: a second call finds the
		// type empty and does nothing.
		TradeImpl.accInfo.setURL_ORDER_TYPE("");

		Bundle soOrder = new Bundle();
		Bundle soConfig = new Bundle();
		soOrder.putString("FunctionType", "EventManager");
		soOrder.putString("FunctionEvent", "SO_Order");
		soConfig.putStringArray("SODATA", SO_ORDER_DATA);
		soOrder.putBundle("Config", soConfig);
		f.doFunctionEvent(soOrder);
	    }
	    else if (TradeImpl.accInfo.getURL_ORDER_TYPE().equals("FO"))
	    {
		// Same clearing for the futures/options branch, which sends the same data array under the
		// FODATA key. Types other than "SO" and "FO" are left pending and untouched.
		TradeImpl.accInfo.setURL_ORDER_TYPE("");

		Bundle optionOrder = new Bundle();
		Bundle optionConfig = new Bundle();
		optionOrder.putString("FunctionType", "EventManager");
		optionOrder.putString("FunctionEvent", "FO_Order_Option");
		optionConfig.putStringArray("FODATA", SO_ORDER_DATA);
		optionOrder.putBundle("Config", optionConfig);
		f.doFunctionEvent(optionOrder);
	    }
	}
    }

    private static long codeToLong(String code)
    {
	// null maps to -1, which is below every value produced from a real code.
	if (code == null)
	{
	    return -1;
	}
	// Concatenates each char's decimal code point, so "0050" becomes "48"+"48"+"53"+"48" =
	// 48485348. Each ASCII digit maps to a two-digit number from 48 to 57, so codes of equal
	// length keep their digit order. A code of ten or more characters yields at least 20 digits,
	// which Long.parseLong rejects with NumberFormatException, as it does an empty string.
	StringBuilder sb = new StringBuilder();
	int length = code.length();
	for (int i = 0; i < length; i++)
	{
	    char c = code.charAt(i);
	    sb.append((int) c);
	}

	return Long.parseLong(sb.toString());
    }

    public static int byteArrayToInt(byte[] b)
    {
	// Big-endian, with b[0] as the high byte: {0x00,0x00,0x01,0x02} gives 258. b[0] is not masked,
	// but its sign-extension bits are shifted past bit 31, so the result is the same as if it
	// were.
	if (b.length == 4)
	{
	    return b[0] << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | b[3] & 0xff;
	}
	else if (b.length == 2)
	{
	    // Two bytes are read as an unsigned 16-bit value from 0 to 65535; any other array length
	    // returns 0. getIntegerFromBytes is the little-endian four-byte counterpart.
	    return (b[0] & 0xff) << 8 | b[1] & 0xff;
	}

	return 0;
    }

    public static boolean checkSupport(Context context, STKItem pmyData, String m_sItem)
    {
	String stCode = pmyData.code;
	try
	{
	    // A null code returns false without touching the cache.
	    if (stCode == null)
		return false;

	    // Popup codes are reloaded only when the item code changed or nothing is cached; the
	    // fetched list is kept in the static fields for the next call.
	    if (lastItemCode == null || !lastItemCode.equals(stCode) || popMenuCodes == null)
	    {
		popMenuCodes = CommonUtility.getPopMenuCode(context, pmyData.type, pmyData.marketType, pmyData.code);
	    }

	    lastItemCode = pmyData.code;

	    if (popMenuCodes != null)
	    {
		for (int i = 0; i < popMenuCodes.length; i++)
		{
		    if (popMenuCodes[i].equals(m_sItem))
		    {
			return true;
		    }
		}
	    }
	}
	catch (Exception e)
	{
	}

	// Any exception on the way, for example from loading config, is swallowed and reported as
	// unsupported.
	return false;
    }

    public static void doPushAnimation(Context context, final View view, int resId)
    {
	// An INVISIBLE view is made visible for the animation; a GONE view stays GONE. The view is
	// hidden again after one animation duration through a delayed post, not through an animation
	// listener.
	Animation animation = AnimationUtils.loadAnimation(context, resId);
	if (animation == null || view == null)
	{
	    return;
	}

	if (view.getVisibility() == View.INVISIBLE)
	    view.setVisibility(View.VISIBLE);

	// new Handler() binds to the calling thread's Looper, so this must run on a thread that has
	// one, normally the UI thread.
	new Handler().postDelayed(new Runnable()
	{
	    @Override
	    public void run()
	    {

		// The animation is cleared before hiding, so the view ends invisible with no animation
		// attached.
		view.clearAnimation();
		view.setVisibility(View.INVISIBLE);
	    }
	}, animation.getDuration());

	view.startAnimation(animation);
    }

    public static void doPushAnimationV2(Context context, final View view, int resId)
    {
	// Same flow as doPushAnimation but without the null-view guard, so the view must not be null.
	Animation animation = AnimationUtils.loadAnimation(context, resId);
	if (animation == null)
	{
	    return;
	}

	if (view.getVisibility() == View.INVISIBLE)
	    view.setVisibility(View.VISIBLE);

	new Handler().postDelayed(new Runnable()
	{
	    @Override
	    public void run()
	    {
		view.clearAnimation();
		view.setVisibility(View.INVISIBLE);
	    }
	}, animation.getDuration());

	view.startAnimation(animation);
    }

    public static void dodelayAnimation(Context context, final View view)
    {
	// Fades from fully opaque to transparent over 1500 ms. Hiding happens in onAnimationEnd, so it
	// follows the animation's real end rather than a separate timer.
	Animation animation = new AlphaAnimation(1, 0);
	animation.setDuration(1500);

	if (view.getVisibility() == View.INVISIBLE)
	    view.setVisibility(View.VISIBLE);

	animation.setAnimationListener(new Animation.AnimationListener()
	{
	    @Override
	    public void onAnimationStart(Animation animation)
	    {
	    }

	    @Override
	    public void onAnimationRepeat(Animation animation)
	    {
	    }

	    @Override
	    public void onAnimationEnd(Animation animation)
	    {
		view.setVisibility(View.INVISIBLE);
	    }
	});

	view.startAnimation(animation);
    }

    public static void drawQueryPriceLine(int index, NCData ncData, boolean isPriceHasNoData, Context context, STKItem stkItem, View dialog)
    {
	// Does nothing when index is past the end of ncData.idx. closeText and volumeText are read at
	// the same index, so they must be at least as long.
	if (index < ncData.idx.size())
	{
	    // The reference price is the previous close, falling back to the open; new BigDecimal
	    // throws if the chosen value is null or not numeric.
	    String yClose = stkItem.yClose;
	    if (yClose == null)
	    {
		yClose = stkItem.open;
	    }
	    BigDecimal prv = new BigDecimal(yClose);
	    int minute = -1;
	    // Each idx entry is a minute offset from the session start. With no data the minute stays
	    // -1, but the time text is then "--:--" anyway.
	    if (!isPriceHasNoData)
	    {
		minute = ncData.idx.get(index).intValue();
	    }
	    boolean isShowFraction = CommonUtility.isShowFraction(context, stkItem);
	    // range.get(0) begins with the session start as HHMM. Example: "0845" with minute 100
	    // gives 8 + 1 = 9 hours and 45 + 40 = 85 minutes, which carries over to 10:25.
	    int timeOffsetHour = Integer.parseInt(ncData.range.get(0).substring(0, 2));
	    int timeOffsetMinute = Integer.parseInt(ncData.range.get(0).substring(2, 4));
	    int timeHour = timeOffsetHour + minute / 60;
	    int timeMinute = timeOffsetMinute + (minute % 60);
	    if (timeMinute >= 60)
	    {
		timeHour++;
		timeMinute -= 60;
	    }

	    String timeStr = "--:--";
	    if (!isPriceHasNoData)
	    {
		// Wraps overnight sessions past midnight back into 00–23, so 25:10 becomes 01:10.
		if (timeHour >= 24)
		{
		    timeHour -= 24;
		}
		timeStr = String.format("%02d:%02d", timeHour, timeMinute);
	    }

	    // With no data the price is "0", which still parses as a BigDecimal below, but the
	    // colouring block is skipped and the text stays white.
	    String dealString = "0";
	    if (!isPriceHasNoData)
	    {
		dealString = ncData.closeText.get(index);
	    }

	    // Fraction-style prices are shown as received; all others are reformatted for the item's
	    // market.
	    String dealStrToShow = isShowFraction ? dealString : FinanceFormat.formatPrice(stkItem.marketType, dealString);

	    BigDecimal deal = new BigDecimal(dealString);
	    String diffStr = "--";
	    int upDown = 0;
	    int textColor = Color.WHITE;
	    if (!isPriceHasNoData)
	    {
		// Direction comes from comparing the point's price with the reference. Up gives red and
		// code 1, down gives green and 2, and equal gives yellow and 0. The difference is always
		// taken as a positive amount and formatted; it must parse back as a plain number at the
		// rate step.
		if (deal.compareTo(prv) > 0)
		{
		    diffStr = FinanceFormat.formatPrice(stkItem.marketType, deal.subtract(prv).toPlainString());
		    upDown = 1;
		    textColor = Color.RED;
		}
		else if (deal.compareTo(prv) < 0)
		{
		    diffStr = FinanceFormat.formatPrice(stkItem.marketType, prv.subtract(deal).toPlainString());
		    upDown = 2;
		    textColor = Color.GREEN;
		}
		else
		{
		    diffStr = "--";
		    upDown = 0;
		    textColor = Color.YELLOW;
		}
	    }

	    if (!isShowFraction)
	    {
		if (isPriceHasNoData)
		{
		    diffStr = "--";
		}
	    }

	    // Starts at 0.00%, which is what an unchanged price shows; missing data shows "--"
	    // instead.
	    String rate = "0.00%";
	    if (isPriceHasNoData)
	    {
		rate = "--";
	    }
	    else if (upDown > 0)
	    {
		// Rate = diff × 100 / reference, rounded half-up to two places: a diff of 1.5 on a
		// reference of 50 gives 150 / 50 = 3.00%. Only results strictly between 0 and 100000 are
		// shown. Anything else, or a zero reference (ArithmeticException), shows 0.00%.
		BigDecimal diff = new BigDecimal(diffStr);
		diff = diff.multiply(new BigDecimal(100));
		try
		{
		    BigDecimal s = new BigDecimal(yClose);
		    BigDecimal result = diff.divide(s, 2, BigDecimal.ROUND_HALF_UP);
		    if (result.compareTo(new BigDecimal("0")) > 0 && (result.compareTo(new BigDecimal("100000")) < 0))
		    {
			StringBuilder sb = new StringBuilder(result.toPlainString());
			sb.append("%");
			rate = String.valueOf(sb);
		    }
		    else
		    {
			rate = "0.00%";
		    }
		}
		catch (ArithmeticException e)
		{
		    rate = "0.00%";
		}
	    }

	    StringBuilder stringBuilder = new StringBuilder();

	    String strvol = "--";
	    String tempVal = null;
	    if (!isPriceHasNoData)
	    {
		// A volume of "0" or "0.0" is shown as "--". When the data carries no volume list at all,
		// the field is left empty rather than "--".
		if (ncData.volumeText != null && ncData.volumeText.size() != 0)
		{
		    tempVal = ncData.volumeText.get(index);
		    if (tempVal.equals("0") || tempVal.equals("0.0"))
		    {
			strvol = "--";
		    }
		    else
		    {
			strvol = FinanceFormat.formatVolume(context, stkItem.marketType, ncData.volumeText.get(index));
		    }
		}
		else
		{
		    strvol = "";
		}
	    }
	    stringBuilder.append(strvol);

	    // ============update UI==============
	    int size = UICalculator.getRatioWidth(context, 12);
	    DratetoTextView timeTV = (DratetoTextView) dialog.findViewById(R.id.time_tv);
	    DratetoTextView dealTV = (DratetoTextView) dialog.findViewById(R.id.deal_tv);
	    DratetoTextView volTV = (DratetoTextView) dialog.findViewById(R.id.vol_tv);
	    // The three caption labels are set again on every call, so a reused dialog view always
	    // shows the same captions and size.
	    timeTV.setCustomText("時:", 3, true);
	    timeTV.setTextSize(size);
	    timeTV.invalidate();

	    dealTV.setCustomText("價:", 3, true);
	    dealTV.setTextSize(size);
	    dealTV.invalidate();

	    volTV.setCustomText("量:", 3, true);
	    volTV.setTextSize(size);
	    volTV.invalidate();

	    TextView time = (TextView) dialog.findViewById(R.id.time);
	    time.setText(timeStr);
	    time.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

	    DratetoTextView dealView = (DratetoTextView) dialog.findViewById(R.id.deal);
	    dealView.setGravity(Gravity.LEFT);
	    dealView.setSTKItem(stkItem);
	    dealView.setTextColor(textColor);
	    dealView.setText(dealStrToShow);
	    dealView.setStkItemKey("PRICELINE_DEAL");
	    dealView.setTextSize(size);
	    dealView.invalidate();

	    TextView upDnPrice = (TextView) dialog.findViewById(R.id.upDnPrice);
	    upDnPrice.setTextColor(textColor);
	    upDnPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	    // Shows "difference(rate)", for example "1.50(3.00%)".
	    upDnPrice.setText(diffStr + "(" + rate + ")");

	    TextView vol = (TextView) dialog.findViewById(R.id.vol);
	    vol.setTextColor(Color.YELLOW);
	    vol.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	    vol.setText(stringBuilder.toString());

	    // The arrow follows the same upDown code: 1 is up, 2 is down, and anything else is
	    // balanced.
	    UpDownImage imgUpDn = (UpDownImage) dialog.findViewById(R.id.imgUpDn);
	    if (upDown == 1)
	    {
		imgUpDn.setUpDownType(UpDownImage.UpDownType.UP);
	    }
	    else if (upDown == 2)
	    {
		imgUpDn.setUpDownType(UpDownImage.UpDownType.DOWN);
	    }
	    else
	    {
		imgUpDn.setUpDownType(UpDownImage.UpDownType.BALANCE);
	    }
	    imgUpDn.invalidate();
	}
    }

    /**
     * The list is positional: entry 1 is the time text, 2 the price, 3 the change and 4 an
     * optional volume; entry 0 is not read here. All texts are shown as given, and "--" marks a
     * missing price or change.
     */
    public static void drawQueryPriceLine_5D(ArrayList<String> aa5d_items, Context context, STKItem stkItem, View dialog)
    {
	String yClose = stkItem.yClose;
	if (yClose == null)
	{
	    yClose = stkItem.open;
	}
	BigDecimal prv = new BigDecimal(yClose);

	String rate;
	int upDown;
	int textColor;
	// A missing price means no direction, white text and a "--" rate.
	if (aa5d_items.get(2).equals("--"))
	{
	    rate = "--";
	    upDown = 0;
	    textColor = Color.WHITE;
	}
	else
	{
	    BigDecimal deal = new BigDecimal(aa5d_items.get(2));
	    if (deal.compareTo(prv) > 0)
	    {
		upDown = 1;
		textColor = Color.RED;
	    }
	    else if (deal.compareTo(prv) < 0)
	    {
		upDown = 2;
		textColor = Color.GREEN;
	    }
	    else
	    {
		upDown = 0;
		textColor = Color.YELLOW;
	    }

	    if (upDown > 0)
	    {
		// When the price differs from the reference but the change is "--", the point is shown as
		// balanced in yellow with a "--" rate.
		if (aa5d_items.get(3).equals("--"))
		{
		    rate = "--";
		    upDown = 0;
		    textColor = Color.YELLOW;
		}
		else
		{
		    // Same rate rule as drawQueryPriceLine, with the change text as the numerator: a
		    // change of 2 on a reference of 80 gives 200 / 80 = 2.50%. Results outside (0, 100000)
		    // show 0.00%.
		    BigDecimal diff = new BigDecimal(aa5d_items.get(3));
		    diff = diff.multiply(new BigDecimal(100));
		    try
		    {
			BigDecimal s = new BigDecimal(yClose);
			BigDecimal result = diff.divide(s, 2, BigDecimal.ROUND_HALF_UP);

			if (result.compareTo(new BigDecimal("0")) > 0 && (result.compareTo(new BigDecimal("100000")) < 0))
			{
			    StringBuilder sb = new StringBuilder(result.toPlainString());
			    sb.append("%");
			    rate = String.valueOf(sb);
			}
			else
			{
			    rate = "0.00%";
			}
		    }
		    catch (ArithmeticException e)
		    {
			rate = "0.00%";
		    }
		}
	    }
	    else
	    {
		// An unchanged price shows 0.00%.
		rate = "0.00%";
	    }
	}

	String strvol = "--";

	// ============update UI==============
	int size = UICalculator.getRatioWidth(context, 12);
	DratetoTextView timeTV = (DratetoTextView) dialog.findViewById(R.id.time_tv);
	DratetoTextView dealTV = (DratetoTextView) dialog.findViewById(R.id.deal_tv);
	DratetoTextView volTV = (DratetoTextView) dialog.findViewById(R.id.vol_tv);
	timeTV.setCustomText("時:", 3, true);
	timeTV.setTextSize(size);
	timeTV.invalidate();

	dealTV.setCustomText("價:", 3, true);
	dealTV.setTextSize(size);
	dealTV.invalidate();

	volTV.setCustomText("量:", 3, true);
	volTV.setTextSize(size);
	volTV.invalidate();

	TextView time = (TextView) dialog.findViewById(R.id.time);
	time.setText(aa5d_items.get(1));
	time.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

	DratetoTextView deal = (DratetoTextView) dialog.findViewById(R.id.deal);
	deal.setGravity(Gravity.LEFT);
	deal.setSTKItem(stkItem);
	deal.setTextColor(textColor);
	deal.setText(aa5d_items.get(2));
	deal.setStkItemKey("PRICELINE_DEAL");
	deal.setTextSize(size);
	deal.invalidate();

	TextView upDnPrice = (TextView) dialog.findViewById(R.id.upDnPrice);
	upDnPrice.setTextColor(textColor);
	upDnPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	upDnPrice.setText(aa5d_items.get(3) + "(" + rate + ")");

	TextView vol = (TextView) dialog.findViewById(R.id.vol);
	vol.setTextColor(Color.YELLOW);
	vol.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	// Without a fifth entry the volume shows "--".
	if (aa5d_items.size() > 4)
	{
	    vol.setText(aa5d_items.get(4));
	}
	else
	{
	    vol.setText(strvol);
	}

	UpDownImage imgUpDn = (UpDownImage) dialog.findViewById(R.id.imgUpDn);
	if (upDown == 1)
	{
	    imgUpDn.setUpDownType(UpDownImage.UpDownType.UP);
	}
	else if (upDown == 2)
	{
	    imgUpDn.setUpDownType(UpDownImage.UpDownType.DOWN);
	}
	else
	{
	    imgUpDn.setUpDownType(UpDownImage.UpDownType.BALANCE);
	}
	imgUpDn.invalidate();
    }

    private static boolean isAllDigits(String string)
    {
	// Null, empty and whitespace-only strings are rejected. The characters themselves are not
	// trimmed, so " 12" fails on the space; only ASCII 0–9 pass.
	if (string == null || string.trim().length() == 0)
	{
	    return false;
	}
	char[] chars = string.toCharArray();
	for (int i = 0; i < chars.length; i++)
	{
	    if (chars[i] < '0' || chars[i] > '9')
	    {
		return false;
	    }
	}

	return true;
    }

    public static String getAlertConfFile(Context context, String stkCode)
    {
	if (stkCode == null)
	{
	    return null;
	}

	// Reads the alert settings file, one key=value pair per line with CRLF line breaks. Returns
	// null when the code is null or the file cannot be loaded.
	byte[] buffer = CommonUtility.loadFile(context, "ALERT_LIST.lst");
	if (buffer == null)
	{
	    return null;
	}
	String content = null;
	try
	{
	    content = new String(buffer, "UTF-8");
	}
	catch (UnsupportedEncodingException e)
	{
	    content = readString(buffer);
	    e.printStackTrace();
	}

	Hashtable<String, String> hashtable = new Hashtable<String, String>();
	// Each line must contain '=': without one, indexOf returns -1 and substring throws. The key is
	// everything before the first '=', so a value may itself contain '='. A repeated key keeps the
	// later line.
	String[] lines = content.split("\r\n");
	for (int i = 0; i < lines.length; i++)
	{
	    String line = lines[i];
	    int index = line.indexOf("=");
	    hashtable.put(line.substring(0, index), line.substring(index + 1));
	}

	// Lookup order is exact code, then numeric ranges, then two-character "**" prefixes; the first
	// match returns.
	if (hashtable.containsKey(stkCode))
	{
	    return hashtable.get(stkCode);
	}

	// range keys such as "start-end" only apply to numeric codes
	if (isAllDigits(stkCode))
	{
	    // For a key "1100-1199" and code "1150", both ends and the code go through codeToLong, and
	    // the code is tested inclusively between them. Hashtable iteration has no fixed order, so
	    // if several range keys contain the code, which one is returned is not defined.
	    Set<String> keys = hashtable.keySet();
	    for (String key : keys)
	    {
		if (key.contains("-"))
		{
		    int index = key.indexOf("-");
		    String start = key.substring(0, index).trim();
		    String end = key.substring(index + 1).trim();
		    long tempCode = codeToLong(stkCode);
		    if (tempCode >= codeToLong(start) && tempCode <= codeToLong(end))
		    {
			return hashtable.get(key);
		    }
		}
	    }
	}

	// The prefix fallback needs a code of at least two characters. A key such as "AB**" matches
	// any code starting with "AB", since only the key's first two characters are compared; the
	// same iteration-order rule applies.
	String stkType = stkCode.substring(0, 2);
	Set<String> keys = hashtable.keySet();
	for (String key : keys)
	{
	    if (key.contains("**"))
	    {
		String tempKey = key.substring(0, 2);
		if (tempKey.equals(stkType))
		{
		    return hashtable.get(key);
		}
	    }
	}

	return null;
    }

    public static String[] getAreaCodeV3(Context context, int region, STKItem stkItem)
    {
	Properties properties = CommonUtility.getConfigProperties(context);
	// The region number goes into the key, so region 2 gives
	// STOCK_DETAIL_LAYOUT_EDIT_REGION_2_DEFAULT_FUNCTIONS.
	String key = "STOCK_DETAIL_LAYOUT_EDIT_REGION_" + String.valueOf(region) + "_DEFAULT_FUNCTIONS";

	// With neither market nor type set, only the plain key is used. If just one of them is null,
	// the word "null" becomes part of the composed keys.
	if (stkItem.marketType == null && stkItem.type == null)
	{
	    String code = properties.getProperty(key);

	    if (code == null || code.length() == 0)
		return null;
	    return code.split(",");
	}

	// Tries market_type_code_key, _type_code_key, market_type_key, _type_key and market_key in
	// that order, then the bare key. For market "01", type "02" and code "X1", the first key is
	// "01_02_X1_" followed by the region key. There is no warrant folding or delay step here.
	String tempStr = stkItem.marketType + "_" + stkItem.type + "_" + stkItem.code + "_" + key;
	if (properties.containsKey(tempStr))
	{
	    return properties.getProperty(tempStr).split(",");
	}

	tempStr = "_" + stkItem.type + "_" + stkItem.code + "_" + key;
	if (properties.containsKey(tempStr))
	{
	    return properties.getProperty(tempStr).split(",");
	}

	tempStr = stkItem.marketType + "_" + stkItem.type + "_" + key;
	if (properties.containsKey(tempStr))
	{
	    return properties.getProperty(tempStr).split(",");
	}

	tempStr = "_" + stkItem.type + "_" + key;
	if (properties.containsKey(tempStr))
	{
	    return properties.getProperty(tempStr).split(",");
	}

	tempStr = stkItem.marketType + "_" + key;
	if (properties.containsKey(tempStr))
	{
	    return properties.getProperty(tempStr).split(",");
	}

	String code = properties.getProperty(key);
	if (code == null || code.length() == 0)
	    return null;
	return code.split(",");
    }

    public static String getCATName(Context context, String code)
    {
	if (code == null)
	{
	    return "";
	}

	String[] codes = null;
	String[] names = null;
	// The two lists may be comma-separated string properties. When getProperty returns null for
	// both, they may instead be String[] objects put straight into the Properties map, which
	// getProperty skips because they are not strings.
	if (CommonUtility.getConfigProperties(context).getProperty("Mail_Center_Code") == null && CommonUtility.getConfigProperties(context).getProperty("Mail_Center_Name") == null)
	{
	    if (CommonUtility.getConfigProperties(context).get("Mail_Center_Code") != null || CommonUtility.getConfigProperties(context).get("Mail_Center_Name") != null)
	    {
		codes = (String[]) CommonUtility.getConfigProperties(context).get("Mail_Center_Code");
		names = (String[]) CommonUtility.getConfigProperties(context).get("Mail_Center_Name");
	    }
	}
	else
	{
	    codes = CommonUtility.getConfigProperties(context).getProperty("Mail_Center_Code").split(",");
	    names = CommonUtility.getConfigProperties(context).getProperty("Mail_Center_Name").split(",");
	}

	// Returns the name at the index where the code matches, so names must be at least as long as
	// codes; no match gives "".
	if (codes != null)
	{
	    for (int i = 0; i < codes.length; i++)
	    {
		if (code.equals(codes[i]))
		{
		    return names[i];
		}
	    }
	}

	return "";
    }

    public static String[] getCode(Context context, STKItem stkItem, String key)
    {
	Properties properties = CommonUtility.getConfigProperties(context);

	if (stkItem.marketType == null && stkItem.type == null)
	{
	    // String.format with no arguments returns the key unchanged unless the key contains a '%'
	    // sequence.
	    String code = properties.getProperty(String.format(key));

	    if (code == null || code.length() == 0)
		return null;
	    return code.split(",");
	}

	String type = stkItem.type;
	String delay = "";
	// Warrant types are folded to "WARRANT" and skip the delay check; a delayed market sets
	// "DELAY". With no delay that segment is empty, giving keys such as "__01_02_" followed by the
	// key.
	if (com.drateto.variable.object.MarketType.isWarrantItem(context, type))
	{
	    type = "WARRANT";
	}
	else if (CommonUtility.checkDelay(stkItem.marketType))
	{
	    delay = "DELAY";
	}

	// Lookup order is market_type_code, _type_code, _delay_market_type, _delay_market,
	// market_type, _type and market, then the bare key. The first key present wins even if its
	// value is empty, in which case split returns a single empty string.
	String tempStr = stkItem.marketType + "_" + type + "_" + stkItem.code + "_" + key;
	if (properties.containsKey(tempStr))
	{
	    return properties.getProperty(tempStr).split(",");
	}

	tempStr = "_" + type + "_" + stkItem.code + "_" + key;
	if (properties.containsKey(tempStr))
	{
	    return properties.getProperty(tempStr).split(",");
	}

	tempStr = "_" + delay + "_" + stkItem.marketType + "_" + type + "_" + key;
	if (properties.containsKey(tempStr))
	{
	    return properties.getProperty(tempStr).split(",");
	}

	tempStr = "_" + delay + "_" + stkItem.marketType + "_" + key;
	if (properties.containsKey(tempStr))
	{
	    return properties.getProperty(tempStr).split(",");
	}

	tempStr = stkItem.marketType + "_" + type + "_" + key;
	if (properties.containsKey(tempStr))
	{
	    return properties.getProperty(tempStr).split(",");
	}

	tempStr = "_" + type + "_" + key;
	if (properties.containsKey(tempStr))
	{
	    return properties.getProperty(tempStr).split(",");
	}

	tempStr = stkItem.marketType + "_" + key;
	if (properties.containsKey(tempStr))
	{
	    return properties.getProperty(tempStr).split(",");
	}

	String code = properties.getProperty(String.format(key));
	if (code == null || code.length() == 0)
	    return null;
	return code.split(",");
    }

    /**
     * Older status scheme: classes is a single value from "0" to "5" rather than a bit set, and
     * productStatus is a bit mask. Labels are message texts joined by commas in a fixed order.
     */
    public static String getDescription(STKItem stkItem, Properties properties)
    {
	String classes;
	if (stkItem == null || stkItem.classes == null)
	{
	    classes = "0";
	}
	else
	{
	    classes = stkItem.classes;
	}

	StringBuilder sb = new StringBuilder("");
	long status;
	// A null stkItem also lands in this catch, because the NullPointerException is caught and
	// status becomes 0. With classes defaulted to "0", the result is then "".
	try
	{
	    status = Long.parseLong(stkItem.productStatus);
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	    status = 0;
	}

	boolean hasItem = false;
	if (classes != null && !classes.equals("0"))
	{
	    // Values "2" to "5" add the dispose label and "1", "3" and "5" add the notice label, so
	    // "3" and "5" produce both.
	    if (classes.equals("2") || classes.equals("3") || classes.equals("4") || classes.equals("5"))
	    {
		sb.append(properties.getProperty("CLASS_DISPOSE"));
		hasItem = true;
	    }
	    if (classes.equals("1") || classes.equals("3") || classes.equals("5"))
	    {
		if (hasItem)
		    sb.append(",");
		sb.append(properties.getProperty("CLASS_NOTICE"));
		hasItem = true;
	    }
	}

	// Status bits in output order: 0x20, 0x40, 0x4, 0x2, 0x10, 0x1, 0x800, 0x8 and 0x80, then
	// 0x400 with the currency name. Example: classes "3" with status 0x21 gives dispose, notice,
	// PROMOTE_EXCEPTION and SUSPENDED_TRADE.
	if ((status & 0x20) > 0)
	{
	    if (hasItem)
		sb.append(",");
	    sb.append(properties.getProperty("PROMOTE_EXCEPTION"));
	    hasItem = true;
	}
	if ((status & 0x40) > 0)
	{
	    if (hasItem)
		sb.append(",");
	    sb.append(properties.getProperty("PARTICULAR_EXCEPTION"));
	    hasItem = true;
	}
	if ((status & 0x4) > 0)
	{
	    if (hasItem)
		sb.append(",");
	    sb.append(properties.getProperty("INCREASE_UP"));
	    hasItem = true;
	}
	if ((status & 0x2) > 0)
	{
	    if (hasItem)
		sb.append(",");
	    sb.append(properties.getProperty("INCREASE_DN"));
	    hasItem = true;
	}
	if ((status & 0x10) > 0)
	{
	    if (hasItem)
		sb.append(",");
	    sb.append(properties.getProperty("NOT_TEN_DOLLAR"));
	    hasItem = true;
	}
	if ((status & 0x1) > 0)
	{
	    if (hasItem)
		sb.append(",");
	    sb.append(properties.getProperty("SUSPENDED_TRADE"));
	    hasItem = true;
	}
	if ((status & 0x800) > 0)
	{
	    if (hasItem)
		sb.append(",");
	    sb.append(properties.getProperty("DELAY_OPEN"));
	    hasItem = true;
	}
	if ((status & 0x8) > 0)
	{
	    if (hasItem)
		sb.append(",");
	    sb.append(properties.getProperty("DELAY_CLOSE"));
	    hasItem = true;
	}
	if ((status & 0x80) > 0)
	{
	    // For 0x80, bit 0x200 chooses between the real-time and first-sell labels.
	    String sell = properties.getProperty((status & 0x200) > 0 ? "CAN_REALTIME_SELL" : "CAN_FIRST_SELL");
	    if (hasItem)
		sb.append(",");
	    sb.append(sell);
	    hasItem = true;
	}
	// The currency name is added only when the 0x400 bit is set and a name exists.
	if ((status & 0x400) > 0 && stkItem.currencyName != null)
	{
	    if (hasItem)
		sb.append(",");
	    sb.append(stkItem.currencyName);
	}

	return sb.toString();
    }

    public static CharSequence getDescriptionText(STKItem stkItem, Properties properties)
    {
	// Labels come from the bit-flag scheme of getDescriptionV2 and colours from
	// getDescriptionColorV2, paired by position.
	String description = getDescriptionV2(stkItem, properties);
	if (description.equals(""))
	{
	    return "";
	}

	int[] colors = getDescriptionColorV2(stkItem);
	String[] items = description.split(",");
	SpannableStringBuilder sb = new SpannableStringBuilder();
	// The colour array has five slots, so at most five labels are shown even when more flags are
	// set.
	int count = Math.min(items.length, colors.length);
	for (int i = 0; i < count; i++)
	{
	    // Commas are drawn white, and each label's span starts after its comma, so spans never
	    // overlap. For "A,BB", colour 0 covers 0–1, white covers 1–2 and colour 1 covers 2–4.
	    int start = sb.length();
	    if (start > 0)
	    {
		sb.append(",");
		sb.setSpan(new ForegroundColorSpan(Color.WHITE), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		start = start + 1;
	    }
	    sb.append(items[i]);
	    sb.setSpan(new ForegroundColorSpan(colors[i]), start, start + items[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	return sb;
    }

    /**
     * Five slots, white by default, filled in the label order of getDescriptionV2.
     */
    private static int[] getDescriptionColorV2(STKItem stkItem)
    {
	// Unparseable or null fields count as 0, meaning no flags.
	long classes = 0;
	long status = 0;
	try
	{
	    classes = Long.parseLong(stkItem.classes);
	}
	catch (Exception e)
	{
	}
	try
	{
	    status = Long.parseLong(stkItem.productStatus);
	}
	catch (Exception e)
	{
	}

	ArrayList<Integer> list = new ArrayList<Integer>();
	// Bits 1–6 (mask 0x3F after the shift) mean dispose and give red; bits 0, 2, 4 and 6 (mask
	// 0x55) mean notice and give red. Classes 5 sets bits 0 and 2, so it yields two reds.
	if ((classes >> 1 & 0x3F) > 0)
	    list.add(Color.RED);
	if ((classes & 0x55) > 0)
	    list.add(Color.RED);
	// Bit 7 gives white, bits 8 and 9 red, bit 11 or 10 a single yellow, and bit 12 with a
	// currency name yellow. Then status bit 0 gives yellow, bit 1 green, bit 2 red, and bits 3 and
	// 5 yellow.
	if ((classes >> 7 & 1) > 0)
	    list.add(Color.WHITE);
	if ((classes >> 8 & 1) > 0)
	    list.add(Color.RED);
	if ((classes >> 9 & 1) > 0)
	    list.add(Color.RED);
	if ((classes >> 11 & 1) > 0 || (classes >> 10 & 1) > 0)
	    list.add(Color.YELLOW);
	if ((classes >> 12 & 1) > 0 && stkItem.currencyName != null)
	    list.add(Color.YELLOW);
	if ((status & 1) > 0)
	    list.add(Color.YELLOW);
	if ((status >> 1 & 1) > 0)
	    list.add(Color.GREEN);
	if ((status >> 2 & 1) > 0)
	    list.add(Color.RED);
	if ((status >> 3 & 1) > 0)
	    list.add(Color.YELLOW);
	if ((status >> 5 & 1) > 0)
	    list.add(Color.YELLOW);

	int[] colors = new int[5];
	for (int i = 0; i < colors.length; i++)
	{
	    // Entries past the fifth are dropped, and slots with no entry stay white.
	    colors[i] = i < list.size() ? list.get(i) : Color.WHITE;
	}
	return colors;
    }

    /**
     * Newer scheme: classes and productStatus are both bit sets, and unparseable or null values
     * count as 0.
     */
    public static String getDescriptionV2(STKItem stkItem, Properties properties)
    {
	long classes = 0;
	try
	{
	    classes = Long.parseLong(stkItem.classes);
	}
	catch (Exception e)
	{
	}

	StringBuilder sb = new StringBuilder("");
	long status = 0;
	try
	{
	    status = Long.parseLong(stkItem.productStatus);
	}
	catch (Exception e)
	{
	}

	boolean hasItem = false;
	// Dispose is added for any of bits 1–6 and notice for bits 0, 2, 4 and 6, so one value can add
	// both: classes 4 (bit 2) gives dispose then notice.
	if ((classes >> 1 & 1) > 0 || (classes >> 2 & 1) > 0 || (classes >> 3 & 1) > 0 || (classes >> 4 & 1) > 0 || (classes >> 5 & 1) > 0 || (classes >> 6 & 1) > 0)
	{
	    sb.append(properties.getProperty("CLASS_DISPOSE"));
	    hasItem = true;
	}
	if ((classes & 1) > 0 || (classes >> 2 & 1) > 0 || (classes >> 4 & 1) > 0 || (classes >> 6 & 1) > 0)
	{
	    if (hasItem)
		sb.append(",");
	    sb.append(properties.getProperty("CLASS_NOTICE"));
	    hasItem = true;
	}
	// A missing message property is appended as the text "null" by StringBuilder.
	if ((classes >> 7 & 1) > 0)
	{
	    if (hasItem)
		sb.append(",");
	    sb.append(properties.getProperty("NOT_TEN_DOLLAR"));
	    hasItem = true;
	}
	if ((classes >> 8 & 1) > 0)
	{
	    if (hasItem)
		sb.append(",");
	    sb.append(properties.getProperty("PROMOTE_EXCEPTION"));
	    hasItem = true;
	}
	if ((classes >> 9 & 1) > 0)
	{
	    if (hasItem)
		sb.append(",");
	    sb.append(properties.getProperty("PARTICULAR_EXCEPTION"));
	    hasItem = true;
	}
	// Bits 11 and 10 are exclusive here: bit 11 wins with the real-time sell label, otherwise bit
	// 10 adds the first-sell label.
	if ((classes >> 11 & 1) > 0)
	{
	    if (hasItem)
		sb.append(",");
	    sb.append(properties.getProperty("CAN_REALTIME_SELL"));
	    hasItem = true;
	}
	else if ((classes >> 10 & 1) > 0)
	{
	    if (hasItem)
		sb.append(",");
	    sb.append(properties.getProperty("CAN_FIRST_SELL"));
	    hasItem = true;
	}
	if ((classes >> 12 & 1) > 0 && stkItem.currencyName != null)
	{
	    if (hasItem)
		sb.append(",");
	    sb.append(stkItem.currencyName);
	    hasItem = true;
	}

	// Status bits in order: bit 0 SUSPENDED_TRADE, bit 1 INCREASE_DN, bit 2 INCREASE_UP, bit 3
	// DELAY_CLOSE and bit 5 DELAY_OPEN; bit 4 adds nothing. Status 5 gives SUSPENDED_TRADE then
	// INCREASE_UP.
	if ((status & 1) > 0)
	{
	    if (hasItem)
		sb.append(",");
	    sb.append(properties.getProperty("SUSPENDED_TRADE"));
	    hasItem = true;
	}
	if ((status >> 1 & 1) > 0)
	{
	    if (hasItem)
		sb.append(",");
	    sb.append(properties.getProperty("INCREASE_DN"));
	    hasItem = true;
	}
	if ((status >> 2 & 1) > 0)
	{
	    if (hasItem)
		sb.append(",");
	    sb.append(properties.getProperty("INCREASE_UP"));
	    hasItem = true;
	}
	if ((status >> 3 & 1) > 0)
	{
	    if (hasItem)
		sb.append(",");
	    sb.append(properties.getProperty("DELAY_CLOSE"));
	    hasItem = true;
	}
	if ((status >> 5 & 1) > 0)
	{
	    if (hasItem)
		sb.append(",");
	    sb.append(properties.getProperty("DELAY_OPEN"));
	}

	return String.valueOf(sb);
    }

    /**
     * Colour companion to getDescription's older scheme: five slots, all white until a flag fills
     * the next free one.
     */
    public static int[] getDescriptionColor(STKItem stkItem)
    {
	int[] colors = new int[5];
	String classes;
	if (stkItem == null || stkItem.classes == null)
	{
	    classes = "0";
	}
	else
	{
	    classes = stkItem.classes;
	}

	long status;
	try
	{
	    status = Long.parseLong(stkItem.productStatus);
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	    status = 0;
	}

	int index = 0;
	for (int i = 0; i < 5; i++)
	{
	    colors[i] = Color.WHITE;
	}

	// Classes "1", "3" and "5" put red in slot 0, and "2" to "5" put red in the next slot, so "3"
	// colours two slots red.
	if (!classes.equals("0"))
	{
	    if (classes.equals("1") || classes.equals("3") || classes.equals("5"))
	    {
		colors[0] = Color.RED;
		index = 1;
	    }
	    if (classes.equals("2") || classes.equals("3") || classes.equals("4") || classes.equals("5"))
	    {
		colors[index] = Color.RED;
		index++;
	    }
	}

	// Status bits fill slots in the order getDescription writes its labels: 0x20, 0x40 and 0x4
	// give red, 0x2 green and 0x10 white, then 0x1, 0x800, 0x8, 0x80 and 0x400 give yellow.
	if ((status & 0x20) > 0)
	{
	    colors[index] = Color.RED;
	    index++;
	}
	if ((status & 0x40) > 0)
	{
	    colors[index] = Color.RED;
	    index++;
	}
	if ((status & 0x4) > 0)
	{
	    colors[index] = Color.RED;
	    index++;
	}
	if ((status & 0x2) > 0)
	{
	    colors[index] = Color.GREEN;
	    index++;
	}
	if ((status & 0x10) > 0)
	{
	    colors[index] = Color.WHITE;
	    index++;
	}
	if ((status & 0x1) > 0)
	{
	    colors[index] = Color.YELLOW;
	    index++;
	}
	if ((status & 0x800) > 0)
	{
	    colors[index] = Color.YELLOW;
	    index++;
	}
	if ((status & 0x8) > 0)
	{
	    colors[index] = Color.YELLOW;
	    index++;
	}
	if ((status & 0x80) > 0)
	{
	    colors[index] = Color.YELLOW;
	    index++;
	}
	if ((status & 0x400) > 0)
	{
	    colors[index] = Color.YELLOW;
	}

	return colors;
    }

    /**
     * Uses the theme-less Resources.getDrawable(int); getResDrawable below does exactly the same.
     */
    public static Drawable getDrawable(Activity activity, int resID)
    {
	Resources r = activity.getResources();
	return r.getDrawable(resID);
    }

    public static Resources getRes(Activity activity)
    {
	return activity.getResources();
    }

    public static int getResColor(Activity activity, int resID)
    {
	Resources r = activity.getResources();
	return r.getColor(resID);
    }

    public static int getResInteger(Activity activity, int resID)
    {
	Resources r = activity.getResources();
	return r.getInteger(resID);
    }

    public static Drawable getResDrawable(Activity activity, int resID)
    {
	Resources r = activity.getResources();
	return r.getDrawable(resID);
    }

    public static String[] getF10Code(Context context, STKItem stkItem)
    {
	// With no market and no type, only the plain F10 key counts.
	Properties properties = CommonUtility.getConfigProperties(context);

	if (stkItem.marketType == null && stkItem.type == null)
	{
	    String code = properties.getProperty(String.format("F10"));

	    if (code == null || code.length() == 0)
		return null;
	    return code.split(",");
	}
	else
	{
	    // 商品代碼: 市場別_類別_商品代碼_F10
	    String tempStr = stkItem.marketType + "_" + stkItem.type + "_" + stkItem.code + "_F10";
	    if (properties.containsKey(tempStr))
	    {
		return properties.getProperty(tempStr).split(",");
	    }

	    // 商品代碼: _類別_商品代碼_F10
	    tempStr = "_" + stkItem.type + "_" + stkItem.code + "_F10";
	    if (properties.containsKey(tempStr))
	    {
		return properties.getProperty(tempStr).split(",");
	    }

	    // 商品項目: 市場別_類別_F10
	    tempStr = stkItem.marketType + "_" + stkItem.type + "_F10";
	    if (properties.containsKey(tempStr))
	    {
		return properties.getProperty(tempStr).split(",");
	    }

	    // 商品項目: _類別_F10
	    tempStr = "_" + stkItem.type + "_F10";
	    if (properties.containsKey(tempStr))
	    {
		return properties.getProperty(tempStr).split(",");
	    }

	    // 市場別: 市場別_F10
	    tempStr = stkItem.marketType + "_F10";
	    if (properties.containsKey(tempStr))
	    {
		return properties.getProperty(tempStr).split(",");
	    }

	    String code = properties.getProperty("F10");

	    if (code == null || code.length() == 0)
		return null;
	    return code.split(",");
	}
    }

    public static int getMainLeftMenuIconNormalResource(String code)
    {
	// null returns -1, which is not a drawable id. The GID_ and STK_ prefixes are tested before
	// exact codes, and any code not listed falls back to the international icon. The pressed and
	// plain variants below use the same table and must be kept in step.
	if (code == null)
	    return -1;
	if (code.startsWith("GID_"))
	    return R.drawable.btn_menu_finance_list_normal;
	if (code.startsWith("STK_"))
	    return R.drawable.btn_menu_after_stock_information_normal;
	if (code.equals("MENU_I1"))
	    return R.drawable.btn_menu_index_quote_normal;
	if (code.equals("MENU_I2"))
	    return R.drawable.btn_menu_type_quote_normal;
	if (code.equals("MENU_I3"))
	    return R.drawable.btn_menu_finance_list_normal;
	if (code.equals("MENU_I4"))
	    return R.drawable.btn_menu_future_normal;
	if (code.equals("MENU_I5"))
	    return R.drawable.btn_menu_option_normal;
	if (code.equals("MENU_I6"))
	    return R.drawable.btn_menu_international_normal;
	if (code.equals("MENU_I7"))
	    return R.drawable.btn_menu_finance_news_normal;
	if (code.equals("MENU_I9"))
	    return R.drawable.btn_menu_after_stock_information_normal;
	if (code.equals("MENU_I25"))
	    return R.drawable.btn_menu_smart_choose_stock_normal;
	if (code.equals("MENU_I15"))
	    return R.drawable.btn_menu_decision_normal;
	if (code.equals("MENU_I30"))
	    return R.drawable.btn_menu_personal_message_normal;
	if (code.equals("MENU_I18"))
	    return R.drawable.btn_menu_warrant_normal;
	if (code.equals("MENU_I10"))
	    return R.drawable.btn_menu_phone_order_normal;
	if (code.equals("MENU_I19"))
	    return R.drawable.btn_menu_alert_setting_normal;
	if (code.equals("MENU_I12"))
	    return R.drawable.btn_menu_system_setting_normal;
	// MENU_I13, MENU_I201 and MENU_I204 use the default icon
	if (code.equals("MENU_I16"))
	    return R.drawable.btn_menu_foundation_information_normal;
	if (code.equals("MENU_I22"))
	    return R.drawable.btn_menu_finance_investment_normal;
	if (code.equals("More_Up"))
	    return R.drawable.btn_tab_more_down_normal;
	if (code.equals("More_Down"))
	    return R.drawable.btn_tab_more_up_normal;
	if (code.equals("C_MENU_1"))
	    return R.drawable.btn_menu_index_quote_normal;
	if (code.equals("C_MENU_2"))
	    return R.drawable.btn_menu_cn_news_normal;
	if (code.equals("C_MENU_3"))
	    return R.drawable.btn_menu_hot_order_normal;
	if (code.equals("C_MENU_4"))
	    return R.drawable.btn_menu_message_normal;
	if (code.equals("C_MENU_5"))
	    return R.drawable.btn_menu_after_stock_information_normal;
	return R.drawable.btn_menu_international_normal;
    }

    public static int getMainLeftMenuIconPressedResource(String code)
    {
	// Same code table as the normal variant, returning the pressed drawables.
	if (code == null)
	    return -1;
	if (code.startsWith("GID_"))
	    return R.drawable.btn_menu_finance_list_pressed;
	if (code.startsWith("STK_"))
	    return R.drawable.btn_menu_after_stock_information_pressed;
	if (code.equals("MENU_I1"))
	    return R.drawable.btn_menu_index_quote_pressed;
	if (code.equals("MENU_I2"))
	    return R.drawable.btn_menu_type_quote_pressed;
	if (code.equals("MENU_I3"))
	    return R.drawable.btn_menu_finance_list_pressed;
	if (code.equals("MENU_I4"))
	    return R.drawable.btn_menu_future_pressed;
	if (code.equals("MENU_I5"))
	    return R.drawable.btn_menu_option_pressed;
	if (code.equals("MENU_I6"))
	    return R.drawable.btn_menu_international_pressed;
	if (code.equals("MENU_I7"))
	    return R.drawable.btn_menu_finance_news_pressed;
	if (code.equals("MENU_I9"))
	    return R.drawable.btn_menu_after_stock_information_pressed;
	if (code.equals("MENU_I25"))
	    return R.drawable.btn_menu_smart_choose_stock_pressed;
	if (code.equals("MENU_I15"))
	    return R.drawable.btn_menu_decision_pressed;
	if (code.equals("MENU_I30"))
	    return R.drawable.btn_menu_personal_message_pressed;
	if (code.equals("MENU_I18"))
	    return R.drawable.btn_menu_warrant_pressed;
	if (code.equals("MENU_I10"))
	    return R.drawable.btn_menu_phone_order_pressed;
	if (code.equals("MENU_I19"))
	    return R.drawable.btn_menu_alert_setting_pressed;
	if (code.equals("MENU_I12"))
	    return R.drawable.btn_menu_system_setting_pressed;
	// MENU_I13, MENU_I201 and MENU_I204 use the default icon
	if (code.equals("MENU_I16"))
	    return R.drawable.btn_menu_foundation_information_pressed;
	if (code.equals("MENU_I22"))
	    return R.drawable.btn_menu_finance_investment_pressed;
	if (code.equals("More_Up"))
	    return R.drawable.btn_tab_more_down_pressed;
	if (code.equals("More_Down"))
	    return R.drawable.btn_tab_more_up_pressed;
	if (code.equals("C_MENU_1"))
	    return R.drawable.btn_menu_index_quote_pressed;
	if (code.equals("C_MENU_2"))
	    return R.drawable.btn_menu_cn_news_pressed;
	if (code.equals("C_MENU_3"))
	    return R.drawable.btn_menu_hot_order_pressed;
	if (code.equals("C_MENU_4"))
	    return R.drawable.btn_menu_message_pressed;
	if (code.equals("C_MENU_5"))
	    return R.drawable.btn_menu_after_stock_information_pressed;
	return R.drawable.btn_menu_international_pressed;
    }

    public static int getMainLeftMenuIconResource(String code)
    {
	// Same code table again, returning the drawables without a state suffix.
	if (code == null)
	    return -1;
	if (code.startsWith("GID_"))
	    return R.drawable.btn_menu_finance_list;
	if (code.startsWith("STK_"))
	    return R.drawable.btn_menu_after_stock_information;
	if (code.equals("MENU_I1"))
	    return R.drawable.btn_menu_index_quote;
	if (code.equals("MENU_I2"))
	    return R.drawable.btn_menu_type_quote;
	if (code.equals("MENU_I3"))
	    return R.drawable.btn_menu_finance_list;
	if (code.equals("MENU_I4"))
	    return R.drawable.btn_menu_future;
	if (code.equals("MENU_I5"))
	    return R.drawable.btn_menu_option;
	if (code.equals("MENU_I6"))
	    return R.drawable.btn_menu_international;
	if (code.equals("MENU_I7"))
	    return R.drawable.btn_menu_finance_news;
	if (code.equals("MENU_I9"))
	    return R.drawable.btn_menu_after_stock_information;
	if (code.equals("MENU_I25"))
	    return R.drawable.btn_menu_smart_choose_stock;
	if (code.equals("MENU_I15"))
	    return R.drawable.btn_menu_decision;
	if (code.equals("MENU_I30"))
	    return R.drawable.btn_menu_personal_message;
	if (code.equals("MENU_I18"))
	    return R.drawable.btn_menu_warrant;
	if (code.equals("MENU_I10"))
	    return R.drawable.btn_menu_phone_order;
	if (code.equals("MENU_I19"))
	    return R.drawable.btn_menu_alert_setting;
	if (code.equals("MENU_I12"))
	    return R.drawable.btn_menu_system_setting;
	// MENU_I13, MENU_I201 and MENU_I204 use the default icon
	if (code.equals("MENU_I16"))
	    return R.drawable.btn_menu_foundation_information;
	if (code.equals("MENU_I22"))
	    return R.drawable.btn_menu_finance_investment;
	if (code.equals("More_Up"))
	    return R.drawable.btn_tab_more_down;
	if (code.equals("More_Down"))
	    return R.drawable.btn_tab_more_up;
	if (code.equals("C_MENU_1"))
	    return R.drawable.btn_menu_index_quote;
	if (code.equals("C_MENU_2"))
	    return R.drawable.btn_menu_cn_news;
	if (code.equals("C_MENU_3"))
	    return R.drawable.btn_menu_hot_order;
	if (code.equals("C_MENU_4"))
	    return R.drawable.btn_menu_message;
	if (code.equals("C_MENU_5"))
	    return R.drawable.btn_menu_after_stock_information;
	return R.drawable.btn_menu_international;
    }

    public static int getMainRightMenuIconNormalResource(String code)
    {
	// Maps right-menu function codes to icons; null gives -1 and unknown codes give the
	// international normal icon.
	if (code == null)
	    return -1;
	if (code.equals("RTDiagram"))
	    return R.drawable.rtdiagram_icon;
	if (code.equals("TechniqueDiagram"))
	    return R.drawable.techniquediagram_icon;
	if (code.equals("AlertNotification"))
	    return R.drawable.alertnotification_icon;
	if (code.equals("TransactionDetail"))
	    return R.drawable.transactiondetail_icon;
	if (code.equals("DetailQuoteFrame"))
	    return R.drawable.detailquoteframe_icon;
	if (code.equals("BestFiveFrame"))
	    return R.drawable.bestfiveframe_icon;
	if (code.equals("DealVolFrame"))
	    return R.drawable.dealvolframe_icon;
	if (code.equals("FullOpen_F10"))
	    return R.drawable.fullopen_f10_icon;
	if (code.equals("UpDownRank"))
	    return R.drawable.btn_menu_smart_choose_stock_normal;
	if (code.equals("UpDownFiveMinute"))
	    return R.drawable.btn_menu_decision_normal;
	if (code.equals("NewsList"))
	    return R.drawable.newslist_icon;
	return R.drawable.btn_menu_international_normal;
    }

    public static String getMarketInfoWebViewMode(Context context)
    {
	// Returns "1" when the running SDK level appears in MarketInfoNotSupportSDKAPI and "2"
	// otherwise. Entries are trimmed, so "16, 17" matches level 17.
	if (CommonUtility.getConfigProperties(context).containsKey("MarketInfoNotSupportSDKAPI"))
	{
	    String[] apis = CommonUtility.getConfigProperties(context).getProperty("MarketInfoNotSupportSDKAPI").split(",");
	    String sdk = String.valueOf(PhoneInfo.sdkVersionCode);
	    for (int i = 0; i < apis.length; i++)
	    {
		if (apis[i].trim().equals(sdk))
		{
		    return "1";
		}
	    }
	}
	return "2";
    }

    public static String[] getMarketMenuInfo(Activity activity)
    {
	Properties config = CommonUtility.getConfigProperties(activity);
	Properties msg = CommonUtility.getMessageProperties(activity);
	// Builds two parallel comma lists, codes and names, from the markets in CommonInfo's market
	// string; index i of one list belongs to index i of the other.
	String market = CommonInfo.getMarketString();
	StringBuffer codes = new StringBuffer();
	StringBuffer names = new StringBuffer();

	// Any of markets 01–04 adds the Taiwan entries. These come from string properties or, when
	// getProperty returns null, from String[] objects stored in the Properties map.
	if (market.indexOf("01") > -1 || market.indexOf("02") > -1 || market.indexOf("03") > -1 || market.indexOf("04") > -1)
	{
	    if (config.getProperty("TW_Code") != null)
	    {
		codes.append(config.getProperty("TW_Code"));
	    }
	    else if (config.get("TW_Code") != null)
	    {
		String[] twCodes = (String[]) config.get("TW_Code");
		for (int i = 0; i < twCodes.length; i++)
		{
		    codes.append(",");
		    codes.append(twCodes[i]);
		}
	    }
	    if (config.getProperty("TW_Name") != null)
	    {
		names.append(config.getProperty("TW_Name"));
	    }
	    else if (config.get("TW_Name") != null)
	    {
		String[] twNames = (String[]) config.get("TW_Name");
		for (int i = 0; i < twNames.length; i++)
		{
		    names.append(",");
		    names.append(twNames[i]);
		}
	    }
	}

	NetworkManager manager = NetworkManager.getInstance();
	// Each later market adds a separator only when a code is already present, and adds one to
	// names as well to keep the lists aligned. SEAuthorized returning 2 selects the delayed label;
	// index 2 is used for CN, 1 for HK and 3 for US.
	if (market.contains("07") || market.contains("08"))
	{
	    if (codes.length() > 0)
	    {
		codes.append(",");
		names.append(",");
	    }
	    codes.append("CN");
	    names.append(msg.getProperty(manager.SEAuthorized(2) == 2 ? "CHINA_MARKET_DELAY" : "CHINA_MARKET"));
	}
	if (market.contains("09"))
	{
	    if (codes.length() > 0)
	    {
		codes.append(",");
		names.append(",");
	    }
	    codes.append("09");
	    names.append(msg.getProperty(manager.SEAuthorized(1) == 2 ? "HK_MARKET_DELAY" : "HK_MARKET"));
	}
	if (market.contains("11") || market.contains("12") || market.contains("13"))
	{
	    if (codes.length() > 0)
	    {
		codes.append(",");
		names.append(",");
	    }
	    codes.append("US");
	    names.append(msg.getProperty(manager.SEAuthorized(3) == 2 ? "US_MARKET_DELAY" : "US_MARKET"));
	}

	return new String[] { codes.toString(), names.toString() };
    }

    public static String[] getMarketMenuInfoSearchType(Activity activity)
    {
	Properties config = CommonUtility.getConfigProperties(activity);
	Properties msg = CommonUtility.getMessageProperties(activity);
	String market = CommonInfo.getMarketString();
	StringBuffer codes = new StringBuffer();
	StringBuffer names = new StringBuffer();
	NetworkManager manager = NetworkManager.getInstance();

	// Unlike getMarketMenuInfo, authorization also decides here. Taiwan is listed when markets
	// 01–04 are present or SEAuthorized(0) is non-zero, and CN, HK and US are listed purely
	// because their SEAuthorized value is non-zero.
	if (market.contains("01") || market.contains("02") || market.contains("03") || market.contains("04") || manager.SEAuthorized(0) != 0)
	{
	    if (config.getProperty("TW_Code") != null)
	    {
		codes.append(config.getProperty("TW_Code"));
	    }
	    else if (config.get("TW_Code") != null)
	    {
		String[] twCodes = (String[]) config.get("TW_Code");
		for (int i = 0; i < twCodes.length; i++)
		{
		    codes.append(",");
		    codes.append(twCodes[i]);
		}
	    }
	    if (config.getProperty("TW_Name") != null)
	    {
		names.append(config.getProperty("TW_Name"));
	    }
	    else if (config.get("TW_Name") != null)
	    {
		String[] twNames = (String[]) config.get("TW_Name");
		for (int i = 0; i < twNames.length; i++)
		{
		    names.append(",");
		    names.append(twNames[i]);
		}
	    }
	}

	if (manager.SEAuthorized(2) != 0)
	{
	    if (codes.length() > 0)
	    {
		codes.append(",");
		names.append(",");
	    }
	    codes.append("CN");
	    names.append(msg.getProperty(manager.SEAuthorized(2) == 2 ? "CHINA_MARKET_DELAY" : "CHINA_MARKET"));
	}
	if (manager.SEAuthorized(1) != 0)
	{
	    if (codes.length() > 0)
	    {
		codes.append(",");
		names.append(",");
	    }
	    codes.append("09");
	    names.append(msg.getProperty(manager.SEAuthorized(1) == 2 ? "HK_MARKET_DELAY" : "HK_MARKET"));
	}
	if (manager.SEAuthorized(3) != 0)
	{
	    if (codes.length() > 0)
	    {
		codes.append(",");
		names.append(",");
	    }
	    codes.append("US");
	    names.append(msg.getProperty(manager.SEAuthorized(3) == 2 ? "US_MARKET_DELAY" : "US_MARKET"));
	}
	// Futures and options market entries come last. Each is added for market 03 or 04
	// respectively, or whenever SEAuthorized(0) is non-zero; a missing code or name property is
	// appended as "null".
	if (market.contains("03") || manager.SEAuthorized(0) != 0)
	{
	    if (codes.length() > 0)
	    {
		codes.append(",");
		names.append(",");
	    }
	    codes.append(config.getProperty("TW_FUTURES_CODE_MARKET"));
	    names.append(config.getProperty("TW_FUTURES_NAME_MARKET"));
	}
	if (market.contains("04") || manager.SEAuthorized(0) != 0)
	{
	    if (codes.length() > 0)
	    {
		codes.append(",");
		names.append(",");
	    }
	    codes.append(config.getProperty("TW_OPTIONS_CODE_MARKET"));
	    names.append(config.getProperty("TW_OPTIONS_NAME_MARKET"));
	}

	return new String[] { codes.toString(), names.toString() };
    }

    public static String[] getSearchMenuInfo(Activity activity)
    {
	// Same market-string rules as getMarketMenuInfo, plus a trailing futures entry when market 03
	// is present; there is no options entry.
	Properties config = CommonUtility.getConfigProperties(activity);
	Properties msg = CommonUtility.getMessageProperties(activity);
	String market = CommonInfo.getMarketString();
	StringBuffer codes = new StringBuffer();
	StringBuffer names = new StringBuffer();
	NetworkManager manager = NetworkManager.getInstance();

	if (market.contains("01") || market.contains("02") || market.contains("03") || market.contains("04") || manager.SEAuthorized(0) != 0)
	{
	    if (config.getProperty("TW_Code") != null)
	    {
		codes.append(config.getProperty("TW_Code"));
	    }
	    else if (config.get("TW_Code") != null)
	    {
		String[] twCodes = (String[]) config.get("TW_Code");
		for (int i = 0; i < twCodes.length; i++)
		{
		    codes.append(",");
		    codes.append(twCodes[i]);
		}
	    }
	    if (config.getProperty("TW_Name") != null)
	    {
		names.append(config.getProperty("TW_Name"));
	    }
	    else if (config.get("TW_Name") != null)
	    {
		String[] twNames = (String[]) config.get("TW_Name");
		for (int i = 0; i < twNames.length; i++)
		{
		    names.append(",");
		    names.append(twNames[i]);
		}
	    }
	}

	if (market.contains("07") || market.contains("08"))
	{
	    if (codes.length() > 0)
	    {
		codes.append(",");
		names.append(",");
	    }
	    codes.append("CN");
	    names.append(msg.getProperty(manager.SEAuthorized(2) == 2 ? "CHINA_MARKET_DELAY" : "CHINA_MARKET"));
	}
	if (market.contains("09"))
	{
	    if (codes.length() > 0)
	    {
		codes.append(",");
		names.append(",");
	    }
	    codes.append("09");
	    names.append(msg.getProperty(manager.SEAuthorized(1) == 2 ? "HK_MARKET_DELAY" : "HK_MARKET"));
	}
	if (market.contains("11") || market.contains("12") || market.contains("13"))
	{
	    if (codes.length() > 0)
	    {
		codes.append(",");
		names.append(",");
	    }
	    codes.append("US");
	    names.append(msg.getProperty(manager.SEAuthorized(3) == 2 ? "US_MARKET_DELAY" : "US_MARKET"));
	}
	if (market.contains("03"))
	{
	    if (codes.length() > 0)
	    {
		codes.append(",");
		names.append(",");
	    }
	    codes.append(config.getProperty("TW_FUTURES_CODE_MARKET"));
	    names.append(config.getProperty("TW_FUTURES_NAME_MARKET"));
	}

	return new String[] { codes.toString(), names.toString() };
    }

    public static int getProductNameColor(STKItem stkItem)
    {
	// A productStatus that does not parse leaves status at 0.
	long status = 0;
	try
	{
	    status = Long.parseLong(stkItem.productStatus);
	}
	catch (Exception e)
	{
	}

	// Checks run in order and the first hit decides: market "05" gives cyan, then isExceptional
	// gives red, then isWarringStatus gives white. Anything that reaches the end is white.
	if (!TextUtils.isEmpty(stkItem.marketType) && stkItem.marketType.equals("05"))
	{
	    return Color.CYAN;
	}
	if (isExceptional(status, stkItem.classes))
	{
	    return Color.RED;
	}
	if (isWarringStatus(status))
	{
	    return Color.WHITE;
	}
	if (isForeignCurrency(status) && !TextUtils.isEmpty(stkItem.classes) && !stkItem.classes.equals("0") && !stkItem.classes.equals("1"))
	{
	    return Color.RED;
	}
	return Color.WHITE;
    }

    public static String[] getRightMenuCode(Context context, String marketType, String type, String code)
    {
	Properties properties = CommonUtility.getConfigProperties(context);
	// Right-menu codes for the stock detail frame. The lookup mirrors getCode: warrant folding, an
	// optional DELAY segment, and eight keys from market_type_code down to the bare
	// STOCK_DETAIL_FRAME_RIGHT_MENU_CODE, with the first key present winning.
	if (marketType == null && type == null)
	{
	    String value = properties.getProperty("STOCK_DETAIL_FRAME_RIGHT_MENU_CODE");
	    if (value == null || value.length() == 0)
		return null;
	    return value.split(",");
	}

	String delay = "";
	if (com.drateto.variable.object.MarketType.isWarrantItem(context, type))
	{
	    type = "WARRANT";
	}
	else if (CommonUtility.checkDelay(marketType))
	{
	    delay = "DELAY";
	}

	String tempStr = marketType + "_" + type + "_" + code + "_STOCK_DETAIL_FRAME_RIGHT_MENU_CODE";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = "_" + type + "_" + code + "_STOCK_DETAIL_FRAME_RIGHT_MENU_CODE";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = "_" + delay + "_" + marketType + "_" + type + "_STOCK_DETAIL_FRAME_RIGHT_MENU_CODE";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = "_" + delay + "_" + marketType + "_STOCK_DETAIL_FRAME_RIGHT_MENU_CODE";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = marketType + "_" + type + "_STOCK_DETAIL_FRAME_RIGHT_MENU_CODE";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = "_" + type + "_STOCK_DETAIL_FRAME_RIGHT_MENU_CODE";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = marketType + "_STOCK_DETAIL_FRAME_RIGHT_MENU_CODE";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");

	String value = properties.getProperty("STOCK_DETAIL_FRAME_RIGHT_MENU_CODE");
	if (value == null || value.length() == 0)
	    return null;
	return value.split(",");
    }

    public static String[] getRightMenuCodeV3(Context context, STKItem stkItem)
    {
	Properties properties = CommonUtility.getConfigProperties(context);
	// V3 variant: warrant folding but no delay keys, so only six keys are tried.
	if (stkItem.marketType == null && stkItem.type == null)
	{
	    String value = CommonUtility.getConfigProperties(context).getProperty("STOCK_DETAIL_FRAME_V3_RIGHT_MENU_CODE");
	    if (value == null || value.length() == 0)
		return null;
	    return value.split(",");
	}

	String type = stkItem.type;
	if (com.drateto.variable.object.MarketType.isWarrantItem(context, type))
	{
	    type = "WARRANT";
	}

	String tempStr = stkItem.marketType + "_" + type + "_" + stkItem.code + "_STOCK_DETAIL_FRAME_V3_RIGHT_MENU_CODE";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = "_" + type + "_" + stkItem.code + "_STOCK_DETAIL_FRAME_V3_RIGHT_MENU_CODE";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = stkItem.marketType + "_" + type + "_STOCK_DETAIL_FRAME_V3_RIGHT_MENU_CODE";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = "_" + type + "_STOCK_DETAIL_FRAME_V3_RIGHT_MENU_CODE";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = stkItem.marketType + "_STOCK_DETAIL_FRAME_V3_RIGHT_MENU_CODE";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");

	String value = properties.getProperty("STOCK_DETAIL_FRAME_V3_RIGHT_MENU_CODE");
	if (value == null || value.length() == 0)
	    return null;
	return value.split(",");
    }

    public static String[] getRightMenuName(Context context, String marketType, String type, String code)
    {
	// Returns null at once when both market and type are null. Otherwise the chain matches
	// getRightMenuCode, using the NAME suffix.
	if (marketType == null && type == null)
	{
	    return null;
	}

	Properties properties = CommonUtility.getConfigProperties(context);
	if (marketType == null && type == null)
	{
	    String value = properties.getProperty("STOCK_DETAIL_FRAME_RIGHT_MENU_NAME");
	    if (value == null || value.length() == 0)
		return null;
	    return value.split(",");
	}

	String delay = "";
	if (com.drateto.variable.object.MarketType.isWarrantItem(context, type))
	{
	    type = "WARRANT";
	}
	else if (CommonUtility.checkDelay(marketType))
	{
	    delay = "DELAY";
	}

	String tempStr = marketType + "_" + type + "_" + code + "_STOCK_DETAIL_FRAME_RIGHT_MENU_NAME";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = "_" + type + "_" + code + "_STOCK_DETAIL_FRAME_RIGHT_MENU_NAME";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = "_" + delay + "_" + marketType + "_" + type + "_STOCK_DETAIL_FRAME_RIGHT_MENU_NAME";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = "_" + delay + "_" + marketType + "_STOCK_DETAIL_FRAME_RIGHT_MENU_NAME";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = marketType + "_" + type + "_STOCK_DETAIL_FRAME_RIGHT_MENU_NAME";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = "_" + type + "_STOCK_DETAIL_FRAME_RIGHT_MENU_NAME";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = marketType + "_STOCK_DETAIL_FRAME_RIGHT_MENU_NAME";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");

	String value = properties.getProperty("STOCK_DETAIL_FRAME_RIGHT_MENU_NAME");
	if (value == null || value.length() == 0)
	    return null;
	return value.split(",");
    }

    public static String[] getRightMenuWindow(Context context, String marketType, String type, String code)
    {
	// New-window flags use the short chain with no delay keys; when both market and type are null,
	// the bare key is used.
	Properties properties = CommonUtility.getConfigProperties(context);
	if (marketType == null && type == null)
	{
	    String value = properties.getProperty("STOCK_DETAIL_FRAME_RIGHT_MENU_NEW_WINDOW");
	    if (value == null || value.length() == 0)
		return null;
	    return value.split(",");
	}

	if (com.drateto.variable.object.MarketType.isWarrantItem(context, type))
	{
	    type = "WARRANT";
	}

	String tempStr = marketType + "_" + type + "_" + code + "_STOCK_DETAIL_FRAME_RIGHT_MENU_NEW_WINDOW";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = "_" + type + "_" + code + "_STOCK_DETAIL_FRAME_RIGHT_MENU_NEW_WINDOW";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = marketType + "_" + type + "_STOCK_DETAIL_FRAME_RIGHT_MENU_NEW_WINDOW";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = "_" + type + "_STOCK_DETAIL_FRAME_RIGHT_MENU_NEW_WINDOW";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = marketType + "_STOCK_DETAIL_FRAME_RIGHT_MENU_NEW_WINDOW";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");

	String value = properties.getProperty("STOCK_DETAIL_FRAME_RIGHT_MENU_NEW_WINDOW");
	if (value == null || value.length() == 0)
	    return null;
	return value.split(",");
    }

    public static String[] getV1NewCode(Context context, STKItem stkItem)
    {
	Properties properties = CommonUtility.getConfigProperties(context);
	// Default functions of the V1 detail frame, found through the same eight-key chain with
	// warrant folding and delay as getCode.
	if (stkItem.marketType == null && stkItem.type == null)
	{
	    String value = properties.getProperty("STOCK_DETAIL_FRAME_V1_NEW_DEFAULT_FUNCTIONS");
	    if (value == null || value.length() == 0)
		return null;
	    return value.split(",");
	}

	String type = stkItem.type;
	String delay = "";
	if (com.drateto.variable.object.MarketType.isWarrantItem(context, type))
	{
	    type = "WARRANT";
	}
	else if (CommonUtility.checkDelay(stkItem.marketType))
	{
	    delay = "DELAY";
	}

	String tempStr = stkItem.marketType + "_" + type + "_" + stkItem.code + "_STOCK_DETAIL_FRAME_V1_NEW_DEFAULT_FUNCTIONS";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = "_" + type + "_" + stkItem.code + "_STOCK_DETAIL_FRAME_V1_NEW_DEFAULT_FUNCTIONS";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = "_" + delay + "_" + stkItem.marketType + "_" + type + "_STOCK_DETAIL_FRAME_V1_NEW_DEFAULT_FUNCTIONS";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = "_" + delay + "_" + stkItem.marketType + "_STOCK_DETAIL_FRAME_V1_NEW_DEFAULT_FUNCTIONS";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = stkItem.marketType + "_" + type + "_STOCK_DETAIL_FRAME_V1_NEW_DEFAULT_FUNCTIONS";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = "_" + type + "_STOCK_DETAIL_FRAME_V1_NEW_DEFAULT_FUNCTIONS";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = stkItem.marketType + "_STOCK_DETAIL_FRAME_V1_NEW_DEFAULT_FUNCTIONS";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");

	String value = properties.getProperty("STOCK_DETAIL_FRAME_V1_NEW_DEFAULT_FUNCTIONS");
	if (value == null || value.length() == 0)
	    return null;
	return value.split(",");
    }

    public static String[] getV1NewRightMenuCode(Context context, String marketType, String type, String code)
    {
	// Returns null when both market and type are null. Otherwise it walks the eight-key chain with
	// the V1 right-menu code suffix.
	if (marketType == null && type == null)
	{
	    return null;
	}

	String delay = "";
	if (com.drateto.variable.object.MarketType.isWarrantItem(context, type))
	{
	    type = "WARRANT";
	}
	else if (CommonUtility.checkDelay(marketType))
	{
	    delay = "DELAY";
	}

	Properties properties = CommonUtility.getConfigProperties(context);
	String tempStr = marketType + "_" + type + "_" + code + "_STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_CODE";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = "_" + type + "_" + code + "_STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_CODE";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = "_" + delay + "_" + marketType + "_" + type + "_STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_CODE";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = "_" + delay + "_" + marketType + "_STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_CODE";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = marketType + "_" + type + "_STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_CODE";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = "_" + type + "_STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_CODE";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = marketType + "_STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_CODE";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");

	String value = properties.getProperty("STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_CODE");
	if (value == null || value.length() == 0)
	    return null;
	return value.split(",");
    }

    public static String[] getV1NewRightMenuName(Context context, String marketType, String type, String code)
    {
	// Same early null return and eight-key chain, for the V1 right-menu names.
	if (marketType == null && type == null)
	{
	    return null;
	}

	Properties properties = CommonUtility.getConfigProperties(context);
	if (marketType == null && type == null)
	{
	    String value = properties.getProperty("STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_NAME");
	    if (value == null || value.length() == 0)
		return null;
	    return value.split(",");
	}

	String delay = "";
	if (com.drateto.variable.object.MarketType.isWarrantItem(context, type))
	{
	    type = "WARRANT";
	}
	else if (CommonUtility.checkDelay(marketType))
	{
	    delay = "DELAY";
	}

	String tempStr = marketType + "_" + type + "_" + code + "_STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_NAME";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = "_" + type + "_" + code + "_STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_NAME";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = "_" + delay + "_" + marketType + "_" + type + "_STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_NAME";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = "_" + delay + "_" + marketType + "_STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_NAME";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = marketType + "_" + type + "_STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_NAME";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = "_" + type + "_STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_NAME";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");
	tempStr = marketType + "_STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_NAME";
	if (properties.containsKey(tempStr))
	    return properties.getProperty(tempStr).split(",");

	String value = properties.getProperty("STOCK_DETAIL_FRAME_V1_NEW_RIGHT_MENU_NAME");
	if (value == null || value.length() == 0)
	    return null;
	return value.split(",");
    }

    public static boolean isNetworkAvailable(Context context)
    {
	NetworkInfo networkInfo = getNetworkInfo(context);
	// Requires an active network that reports both available and connected; no active network
	// gives false.
	return ((networkInfo != null) && (networkInfo.isAvailable()) && (networkInfo.isConnected()));
    }

    public static NetworkInfo getNetworkInfo(Context context)
    {
	// "connectivity" is the value of Context.CONNECTIVITY_SERVICE, and getActiveNetworkInfo
	// returns null when no network is active.
	return ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
    }

    public static String getNetworkConnectionTypeName(Context context, Bundle conf)
    {
	NetworkInfo info = getNetworkInfo(context);

	if (info != null)
	{
	    // The type name is upper-cased, for example "WIFI" or "MOBILE", then replaced by conf's
	    // value for that name if one exists. No active network gives "UNKNOW".
	    String type = info.getTypeName().toUpperCase();
	    if (conf == null)
	    {
		return type;
	    }

	    String tmp = conf.getString(type);
	    if (tmp == null)
	    {
		return type;
	    }

	    return tmp;
	}

	return "UNKNOW";

    }

    public static void sendSetupPushCommand(Context context, String version)
    {
	Bundle cfg = null;
	// NetworkTypeName maps type names to the labels sent in the telegram, for example
	// "WIFI=W,MOBILE=M". Each entry must contain '=', or typeSet[1] throws.
	if (CommonUtility.getConfigProperties(context).containsKey("NetworkTypeName"))
	{
	    String network = CommonUtility.getConfigProperties(context).getProperty("NetworkTypeName");
	    String[] networkType = network.split(",");
	    cfg = new Bundle();
	    for (int i = 0; i < networkType.length; i++)
	    {
		String[] typeSet = networkType[i].split("=");
		cfg.putString(typeSet[0], typeSet[1]);
	    }
	}

	// The registration telegram carries the push registration ID, the version string built by the
	// callers and the network label. Both callbacks are empty, so a timeout or a reply is ignored.
	String bareg = RDXTelegram.BAreg(CommonInfo.registrationID, version, DiagramUtility.getNetworkConnectionTypeName(context, cfg));
	RDXTelegram.getD2Q(bareg, new ICallback()
	{
	    @Override
	    public void callbackTimeout()
	    {

	    }

	    @Override
	    public void callback(TelegramData telegramData)
	    {

	    }
	});
    }

    public static String getDATE(String time)
    {
	// time needs at least 12 characters laid out as yyyyMMddHHmm: "123456789012" becomes
	// "1234/56/78  90:12", with two spaces before the clock part. Shorter input throws
	// StringIndexOutOfBoundsException.
	String date = time.substring(0, 4) + "/" + time.substring(4, 6) + "/" + time.substring(6, 8);
	String hhmm = time.substring(8, 10) + ":" + time.substring(10, 12);
	return date + "  " + hhmm;
    }

    public static String getTIME(String time)
    {
	// Reads only characters 8–11, so "123456789012" gives "90:12".
	String hhmm = time.substring(8, 10) + ":" + time.substring(10, 12);
	return hhmm;
    }

    public static void showErrorMessage(Activity parent, String message)
    {
	// The single button only dismisses the dialog; nothing else runs when the user closes the
	// message.
	DialogUtility.showSimpleAlertDialog(parent, message, new DialogInterface.OnClickListener()
	{
	    @Override
	    public void onClick(DialogInterface dialog, int which)
	    {
		dialog.dismiss();
	    }
	}, false).show();

    }

    public static int getIntegerFromBytes(byte[] bytes, int start)
    {
	int temp = 0;
	int a = 0;
	int b = 0;
	int c = 0;
	int d = 0;

	// Little-endian, with bytes[start] as the low byte: {0x02,0x01,0x00,0x00} at start 0 gives
	// 258. start + 3 must lie within the array. This is the inverse of getBytesFromInteger.
	a = (bytes[start + 0] & 0xFF);
	b = (bytes[start + 1] & 0xFF) << 8;
	c = (bytes[start + 2] & 0xFF) << 16;
	d = (bytes[start + 3] & 0xFF) << 24;
	temp = a | b | c | d;

	return temp;
    }

    public static String readString(byte[] bytes)
    {
	if (bytes == null)
	    return null;

	// null gives null; otherwise the whole array is decoded.
	return readString(bytes, 0, bytes.length);
    }

    public static String readString(byte[] bytes, int start, int length)
    {
	String str = null;
	try
	{
	    // String.trim also strips NUL and other control characters at both ends, so zero-padded
	    // fixed-width fields come back without padding. An out-of-range start or length is caught
	    // as a RuntimeException and gives "".
	    str = new String(bytes, start, length, "UTF-8");
	    str = str.trim();
	}
	catch (UnsupportedEncodingException e)
	{
	    str = "";
	    e.printStackTrace();
	}
	catch (RuntimeException e)
	{
	    str = "";
	    e.printStackTrace();
	}

	return str;
    }

    public static byte[] readBytes(String string)
    {
	byte[] byteArray = null;
	try
	{
	    // UTF-8 support is guaranteed by the Java platform, so this returns the bytes. A null
	    // string throws NullPointerException, which is not caught.
	    byteArray = string.getBytes("UTF-8");
	}
	catch (UnsupportedEncodingException e)
	{
	    byteArray = null;
	    e.printStackTrace();
	}

	return byteArray;
    }

    public static void shareText(Context context, String title, String content)
    {
	// Sends plain text through the system chooser, using the title as both the subject and the
	// chooser caption.
	Intent intent = new Intent("android.intent.action.SEND");
	intent.setType("text/plain");
	intent.putExtra("android.intent.extra.SUBJECT", title);
	intent.putExtra("android.intent.extra.TEXT", content);
	context.startActivity(Intent.createChooser(intent, title));
    }

    public static void shareImage(Context context, String title, String pk)
    {
	// Points at the PNG that saveScreenshot writes for the same name in the same external-storage
	// folder; this method does not check that the file exists.
	String file = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "quotebase" + File.separator + pk + ".png";
	Intent intent = new Intent(android.content.Intent.ACTION_SEND);
	File f = new File(file);
	Uri uri = Uri.fromFile(f);
	intent.putExtra(Intent.EXTRA_STREAM, uri);
	intent.setType("image/*");
	context.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * A tick's volume; a missing or unparseable volume counts as 0.
     */
    private static float tickVolume(String volume)
    {
	// Used both to find the peak volume and to compute each point's ratio, so both treat bad data
	// the same way.
	try
	{
	    return volume != null ? Float.parseFloat(volume) : 0;
	}
	catch (NumberFormatException e)
	{
	    return 0;
	}
    }

    public static void setDiagramAA5Dtrend(AA5Dtrend aa5Dtrend, DiagramAA5Dtrend diagram, STKItem stkItem)
    {
	if (aa5Dtrend != null)
	{
	    try
	    {
		ArrayList<DiagramAA5DtrendObject> diagramData = new ArrayList<DiagramAA5DtrendObject>();
		ArrayList<ArrayList<Integer>> timeRangeList = new ArrayList<ArrayList<Integer>>();

		DiagramAA5DtrendObject diagramAA5DtrendObject = new DiagramAA5DtrendObject();

		float yClose;
		// The previous close falls back to the item's open. It is parsed as a float for scaling
		// here, and again as a BigDecimal below for exact range arithmetic.
		if (aa5Dtrend.close != null)
		{
		    yClose = Float.parseFloat(aa5Dtrend.close);
		}
		else
		{
		    yClose = Float.parseFloat(stkItem.open);
		}

		// td5 lists the trading days and tt5 holds one session-time string per day in the same
		// order, so tt5 needs at least as many entries as td5.
		String[] tradeDayList = aa5Dtrend.td5.split(",");
		String[] timeRangeStr = aa5Dtrend.tt5.split(",");

		for (int i = 0; i < timeRangeStr.length; i++)
		{
		    ArrayList<Integer> timeRangeList1 = new ArrayList<Integer>();
		    // Each session string is cut into four-digit HHMM numbers: "08451345" gives [845,
		    // 1345], and the two-session day "0900113013001500" gives [900, 1130, 1300, 1500].
		    for (int j = 0; j < timeRangeStr[i].length() / 4; j++)
		    {
			timeRangeList1.add(Integer.parseInt(timeRangeStr[i].substring(j * 4, (j + 1) * 4)));
		    }
		    timeRangeList.add(timeRangeList1);
		}

		// Starting from ±Float.MAX_VALUE ensures the first tick sets the high, the low and the
		// peak volume.
		float high = -Float.MAX_VALUE;
		float highTemp;
		float low = Float.MAX_VALUE;
		float lowTemp;

		float vol;
		float volume = -Float.MAX_VALUE;
		String highStr = null;
		String lowStr = null;
		String volumeStr = null;

		// Without ticks the whole scan is skipped: the high, low and volume strings passed to the
		// diagram stay null and no points are built.
		if (aa5Dtrend.tick != null)
		{
		    // The first pass over all ticks finds the highest high, the lowest low and the largest
		    // volume. It keeps the original strings for display and records the day and time of
		    // both extremes in the min-max object; ties keep the earlier tick.
		    for (int i = 0; i < aa5Dtrend.tick.length; i++)
		    {
			AA5DtrendItem item = aa5Dtrend.tick[i];
			highTemp = Float.parseFloat(item.high);
			lowTemp = Float.parseFloat(item.low);
			vol = tickVolume(item.volume);
			if (highTemp > high)
			{
			    high = highTemp;
			    highStr = item.high;

			    diagramAA5DtrendObject.maxTradeDay = item.td;
			    diagramAA5DtrendObject.maxTradeTime = item.time;
			}
			if (lowTemp < low)
			{
			    low = lowTemp;
			    lowStr = item.low;

			    diagramAA5DtrendObject.minTradeDay = item.td;
			    diagramAA5DtrendObject.minTradeTime = item.time;
			}
			if (vol > volume)
			{
			    volume = vol;
			    volumeStr = item.volume;
			}
		    }

		    BigDecimal bdHigh = new BigDecimal(highStr);
		    BigDecimal bdLow = new BigDecimal(lowStr);
		    BigDecimal bdYClose = new BigDecimal(aa5Dtrend.close != null ? aa5Dtrend.close : stkItem.open);

		    BigDecimal bdUpDiff = bdHigh.subtract(bdYClose);
		    BigDecimal bdDnDiff = bdLow.subtract(bdYClose);

		    // Works at the largest scale of close, high and low, so "100" next to "101.25" keeps
		    // two decimals.
		    int scale = bdYClose.scale();

		    int scale1 = scale > bdLow.scale() ? scale : bdLow.scale();
		    scale = scale1 > bdHigh.scale() ? scale1 : bdHigh.scale();

		    // make the range symmetric around the previous close
		    if (bdUpDiff.abs().compareTo(bdDnDiff.abs()) > 0)
		    {
			// Example: close 100, high 104, low 98. The up move of 4 beats the down move of 2, so
			// low becomes 100 − 4 = 96 and the range is symmetric about the close. Rounding is
			// toward zero at the common scale, and equal moves change nothing.
			low = Float.parseFloat((bdYClose.subtract(bdUpDiff.abs())).setScale(scale, BigDecimal.ROUND_DOWN).toPlainString());
			lowStr = (bdYClose.subtract(bdUpDiff.abs())).setScale(scale, BigDecimal.ROUND_DOWN).toPlainString();
		    }
		    else if (bdUpDiff.abs().compareTo(bdDnDiff.abs()) < 0)
		    {
			high = Float.parseFloat((bdYClose.add(bdDnDiff.abs())).setScale(scale, BigDecimal.ROUND_DOWN).toPlainString());
			highStr = (bdYClose.add(bdDnDiff.abs())).setScale(scale, BigDecimal.ROUND_DOWN).toPlainString();
		    }
		}

		// Ticks must be grouped by day in td5's order. index carries over from one day to the
		// next, and the inner loop stops at the first tick of another day.
		int index = 0;

		for (int i = 0; i < tradeDayList.length; i++)
		{
		    String tradeDay = tradeDayList[i];
		    // Each session takes eight characters, so count is 1 for a single session and 2 for a
		    // day with a break.
		    int count = timeRangeStr[i].length() / 8;
		    if (aa5Dtrend.tick != null)
		    {
			for (; index < aa5Dtrend.tick.length; index++)
			{
			    AA5DtrendItem item = aa5Dtrend.tick[index];

			    boolean sameDiff = item.td.equals(tradeDay);

			    if (sameDiff)
			    {
				// item.time holds the clock as HHMM at characters 8–11.
				int time = Integer.parseInt(item.time.substring(8, 12));
				float closePrice = Float.parseFloat(item.close);
				float highPrice = Float.parseFloat(item.high);
				float lowPrice = Float.parseFloat(item.low);

				// Ticks at or before the session start belong to the part of an overnight session
				// after midnight, so 2400 is added. With start 1500, a tick at 0030 becomes 2430,
				// and minuteDiff(1500, 2430) = 570.
				if (time <= timeRangeList.get(i).get(0))
				{
				    time += 2400;
				}

				DiagramAA5DtrendObject tickObject = new DiagramAA5DtrendObject();

				int min = 0;
				// In the second session, the offset is the whole first session plus the time since
				// the second session began. For [900, 1130, 1300, 1500], a tick at 1400 gives 150
				// + 60 = 210 minutes, and idx counts five-minute slots, here 42.
				if (count == 2 && time > timeRangeList.get(i).get(2))
				{
				    min += minuteDiff(timeRangeList.get(i).get(0), timeRangeList.get(i).get(1)) + minuteDiff(timeRangeList.get(i).get(2), time);

				    tickObject.idx = (min / 5);

				}
				else
				{
				    min = minuteDiff(timeRangeList.get(i).get(0), time);

				    tickObject.idx = (min / 5);

				}
				tickObject.tradeDay = item.td;

				// Prices above the close are scaled by the distance to the high, and prices below
				// by the distance to the low, giving values from −1 to 1. With close 100, high 104
				// and low 96, a price of 98 gives −(−2)/(−4) = −0.5.
				if (closePrice > yClose)
				{
				    tickObject.percentPriceY = (closePrice - yClose) / (high - yClose);
				}
				else if (closePrice < yClose)
				{
				    tickObject.percentPriceY = -(closePrice - yClose) / (low - yClose);
				}
				else
				{
				    tickObject.percentPriceY = 0;
				}

				if (highPrice > yClose)
				{
				    tickObject.percentHighY = (highPrice - yClose) / (high - yClose);
				}
				else if (closePrice < yClose)
				{
				    tickObject.percentHighY = -(highPrice - yClose) / (low - yClose);
				}
				else
				{
				    tickObject.percentHighY = 0;
				}

				// Same mapping, applied to the tick's low.
				if (lowPrice > yClose)
				{
				    tickObject.percentLowY = (lowPrice - yClose) / (high - yClose);
				}
				else if (lowPrice < yClose)
				{
				    tickObject.percentLowY = -(lowPrice - yClose) / (low - yClose);
				}
				else
				{
				    tickObject.percentLowY = 0;
				}

				// The peak volume is 0 only when every tick's volume is 0 or unparseable; this
				// guard avoids dividing by it.
				if (volume == 0)
				{
				    tickObject.percentVolumeY = 0;
				}
				else
				{
				    tickObject.percentVolumeY = tickVolume(item.volume) / volume;
				}
				tickObject.tradeTime = item.time;
				diagramData.add(tickObject);
			    }
			    else
			    {
				break;
			    }
			}
		    }
		}

		if (diagram != null)
		{
		    // The diagram receives data only after everything is built, and the high and low given
		    // here are the symmetric ones.
		    diagram.setRecentFiveDay(aa5Dtrend.td5);
		    diagram.setValue(aa5Dtrend.close, highStr, lowStr, volumeStr);
		    diagram.setRangeTime(aa5Dtrend.tt5);
		    diagram.setMinMaxObject(diagramAA5DtrendObject);
		    diagram.setDiagramData(diagramData);
		    diagram.invalidate();
		}
	    }
	    catch (Exception e)
	    {
		// Any failure, such as a missing field or a number that does not parse, clears every
		// diagram value rather than leaving partial data.
		e.printStackTrace();
		if (diagram != null)
		{
		    diagram.setRecentFiveDay(null);
		    diagram.setValue(null, null, null, null);
		    diagram.setRangeTime(null);
		    diagram.setMinMaxObject(null);
		    diagram.setDiagramData(null);
		    diagram.invalidate();
		}
	    }
	}
	else
	{
	    // With no trend data, the diagram is cleared the same way as after a failure.
	    if (diagram != null)
	    {
		diagram.setRecentFiveDay(null);
		diagram.setValue(null, null, null, null);
		diagram.setRangeTime(null);
		diagram.setMinMaxObject(null);
		diagram.setDiagramData(null);
		diagram.invalidate();
	    }
	}
    }

    private static int minuteDiff(int start, int end)
    {
	// Subtracts HHMM values with a borrow: 845 to 1030 gives 2 hours and −15 minutes, which
	// becomes 1 hour 45, so 105. It also works for the end values above 2400 produced by the
	// overnight shift.
	int hour = (end / 100) - (start / 100);
	int min = (end % 100) - (start % 100);
	if (min < 0)
	{
	    hour--;
	    min = 60 + min;
	}

	return hour * 60 + min;
    }

    public static boolean isOSFProduct(String stkCode)
    {
	// The markers may occur anywhere in the code; a null code throws NullPointerException.
	return stkCode.contains(".IF") || stkCode.contains(".IO");
    }

    public static boolean isExceptional(long status, String classes)
    {
	// Exceptional when status bit 5 (0x20) or bit 6 (0x40) is set, or when classes is non-empty
	// and not "0".
	return (status >> 5 & 1) > 0 || (status >> 6 & 1) > 0 || (!TextUtils.isEmpty(classes) && !classes.equals("0"));
    }

    public static boolean isForeignCurrency(long status)
    {
	// Tests bit 10 of productStatus, value 0x400.
	return (status >> 10 & 1) > 0;
    }

    public static boolean isWarringStatus(long status)
    {
	// Tests bit 10 of the status, value 0x400.
	return (status >> 10 & 1) > 0;
    }

    public static boolean getPAD()
    {
	// Only models whose name contains this substring report false; every other model reports true.
	if (Build.MODEL.contains("Flyer"))
	{
	    return false;
	}
	return true;
    }

    public static byte[] getBytesFromInteger(int value)
    {
	byte[] byteArray ;
	
	byteArray = new byte[4];
	// Little-endian, the inverse of getIntegerFromBytes: 258 gives {0x02, 0x01, 0x00, 0x00}.
	byteArray[0] = (byte) (value & 0xFF);
	byteArray[1] = (byte) (value >> 8 & 0xFF);
	byteArray[2] = (byte) (value >> 16 & 0xFF);
	byteArray[3] = (byte) (value >> 24 & 0xFF);

	return byteArray;
    }

    public static String[] getProductMenuItems(Context context, Bundle param, String category)
    {
	String code = param.getString("CODE");
	String marketType = param.getString("MARKET_TYPE");
	String type = param.getString("TYPE");
	String[] itemStr;

	// Scans Future_RTDiagram_Range2, Range3 and so on, stopping at the first missing or empty one,
	// so the numbering must run without gaps from 2. Each value has the form
	// "PREFIX1_PREFIX2,first,second" and needs at least three fields.
	for (int i = 2; i < Integer.MAX_VALUE; i++)
	{
	    itemStr = CommonUtility.getConfigProperties(context).getProperty("Future_RTDiagram_Range" + i, "").split(",");
	    if (itemStr[0].equals(""))
	    {
		break;
	    }
	    String[] tempStr = itemStr[0].split("_");
	    boolean isContain = false;
	    for (int j = 0; j < tempStr.length; j++)
	    {
		// Prefix match on the product code: with "AB_CD,x,y", code "ABC123" matches and {"x","y"}
		// is returned. code must not be null.
		if (code.startsWith(tempStr[j]))
		{
		    isContain = true;
		    break;
		}
	    }
	    if (isContain)
	    {
		// a matching Future_RTDiagram_Range rule takes precedence over the settings below
		return new String[] { itemStr[1], itemStr[2] };
	    }
	}

	// Fallback keys run from specific to general. The second key joins market and type with no
	// separator, giving "0102_" followed by the category. The first non-empty value wins, and no
	// match gives null.
	String[] keys = { code + "_" + category, marketType + type + "_" + category, "_" + type + "_" + category, marketType + "_" + category, category };
	for (String str : keys)
	{
	    String property = CommonUtility.getConfigProperties(context).getProperty(str, "");
	    if (!property.equals(""))
	    {
		return property.split(",");
	    }
	}

	return null;
    }

    public static String getPhoneDateTime(long serverTimeOffset)
    {
	StringBuffer temp = new StringBuffer();
	// Uses the device clock plus the server offset in milliseconds, read in the fixed GMT+8 zone
	// whatever the device zone is.
	Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
	Date mDate = new Date();
	long mMilSecond = System.currentTimeMillis() + serverTimeOffset;
	mDate.setTime(mMilSecond);
	calendar.setTime(mDate);
	temp.delete(0, temp.length());

	// Output is yyyyMMddHHmmss: month, day, hour, minute and second are zero-padded to two digits.
	// Calendar.MONTH is zero-based, hence the +1.
	temp.append(calendar.get(Calendar.YEAR));

	if (calendar.get(Calendar.MONTH) + 1 < 10)
	    temp.append("0");
	temp.append(Integer.toString(calendar.get(Calendar.MONTH) + 1));

	if (calendar.get(Calendar.DAY_OF_MONTH) < 10)
	    temp.append("0");
	temp.append(Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)));

	if (calendar.get(Calendar.HOUR_OF_DAY) < 10)
	    temp.append("0");
	temp.append(calendar.get(Calendar.HOUR_OF_DAY));

	if (calendar.get(Calendar.MINUTE) < 10)
	    temp.append("0");
	temp.append(calendar.get(Calendar.MINUTE));

	if (calendar.get(Calendar.SECOND) < 10)
	    temp.append("0");
	temp.append(calendar.get(Calendar.SECOND));

	return temp.toString();
    }

    public static String getTime(long serverTimeOffset)
    {
	StringBuffer temp = new StringBuffer();
	Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
	Date mDate = new Date();
	long mMilSecond = System.currentTimeMillis() + serverTimeOffset;
	mDate.setTime(mMilSecond);
	calendar.setTime(mDate);
	temp.delete(0, temp.length());

	// Same clock and zone, formatted as HH:mm:ss.
	if (calendar.get(Calendar.HOUR_OF_DAY) < 10)
	    temp.append("0");
	temp.append(calendar.get(Calendar.HOUR_OF_DAY));
	temp.append(":");

	if (calendar.get(Calendar.MINUTE) < 10)
	    temp.append("0");
	temp.append(calendar.get(Calendar.MINUTE));
	temp.append(":");

	if (calendar.get(Calendar.SECOND) < 10)
	    temp.append("0");
	temp.append(calendar.get(Calendar.SECOND));
	return temp.toString();
    }

    @Deprecated
    public static String[] getCustomColumnName(Activity parent)
    {
	// The stored setting lists indices into FINANCE_LIST_MANAGER_DEFAULT_COLUMN_SORT, with groups
	// separated by ';' and entries by ','. Without a setting, the default column list is used.
	String customCol = DBUtility.loadData(parent, CommonInfo.prodID + "_ColumnSetting");
	String[] labName;
	if (customCol == null)
	{
	    Properties properties = CommonUtility.getMessageProperties(parent);
	    String labNameStr = properties.getProperty("FINANCE_LIST_MANAGER_DEFAULT_COLUMN", "");
	    labName = labNameStr.split(",");
	}
	else
	{
	    Properties properties = CommonUtility.getMessageProperties(parent);
	    String labNameSortStr = properties.getProperty("FINANCE_LIST_MANAGER_DEFAULT_COLUMN_SORT", "");
	    String[] labNameSort = labNameSortStr.split(",");

	    ArrayList<String> labNameList = new ArrayList<String>();
	    String[] positionArr = customCol.split(";");
	    for (String arr : positionArr)
	    {
		String[] position = arr.split(",");
		// Entries that are not numbers, or that fall outside the sort list, are logged and
		// skipped.
		for (String p : position)
		{
		    try
		    {
			labNameList.add(labNameSort[Integer.parseInt(p)]);
		    }
		    catch (Exception e)
		    {
			e.printStackTrace();
		    }
		}
	    }
	    labName = labNameList.toArray(new String[labNameList.size()]);
	}

	String labNameStr = CommonUtility.getMessageProperties(parent).getProperty("FINANCE_LIST_MANAGER_DEFAULT_COLUMN", "");
	String[] displayName = labNameStr.split(",");
	String[] auto = null;
	// When the saved list's length differs from the default list's, names found in both are kept
	// in saved order and the matched defaults are blanked out. A longer saved list then
	// contributes blank placeholders, and a shorter one contributes the defaults it lacked. The
	// first displayName.length names are saved back.
	if (labName.length != displayName.length)
	{
	    auto = new String[displayName.length];
	    ArrayList<String> arrList = new ArrayList<String>();
	    ArrayList<String> extArrList = new ArrayList<String>();
	    boolean removeItem = false;
	    for (int i = 0; i < labName.length; i++)
	    {
		for (int j = 0; j < displayName.length; j++)
		{
		    if (labName[i].equals(displayName[j]))
		    {
			displayName[j] = "";
			removeItem = true;
		    }
		}

		if (removeItem)
		{
		    arrList.add(labName[i]);
		    removeItem = false;
		}
		else
		{
		    if (labName.length >= displayName.length)
		    {
			if (labName.length > displayName.length)
			{
			    extArrList.add("");
			}
		    }
		}
	    }

	    if (labName.length < displayName.length)
	    {
		for (int i = 0; i < displayName.length; i++)
		{
		    if (!displayName[i].equals(""))
		    {
			extArrList.add(displayName[i]);
		    }
		}
	    }

	    for (int i = 0; i < extArrList.size(); i++)
	    {
		arrList.add(extArrList.get(i));
	    }
	    for (int i = 0; i < displayName.length; i++)
	    {
		auto[i] = arrList.get(i);
	    }

	    saveColumnOrder(parent, auto);
	}
	else
	{
	    // With equal lengths, the list is rebuilt only if some saved name is missing from the
	    // defaults; otherwise it is kept as stored.
	    boolean check = false;
	    for (int i = 0; i < displayName.length; i++)
	    {
		boolean found = false;
		for (int j = 0; j < displayName.length; j++)
		{
		    if (labName[i].equals(displayName[j]))
		    {
			found = true;
		    }
		}
		if (!found)
		{
		    check = true;
		}
	    }

	    // 重新設定
	    if (check)
	    {
		auto = new String[displayName.length];
		ArrayList<String> arrList = new ArrayList<String>();
		ArrayList<String> extArrList = new ArrayList<String>();

		for (int i = 0; i < labName.length; i++)
		{
		    for (int j = 0; j < displayName.length; j++)
		    {
			if (labName[i].equals(displayName[j]))
			{
			    arrList.add(labName[i]);
			}
			else
			{
			    if (labName.length > displayName.length)
			    {
				extArrList.add("");
			    }
			    else
			    {
				extArrList.add(displayName[j]);
			    }
			}
		    }
		}
		for (int i = 0; i < extArrList.size(); i++)
		{
		    arrList.add(extArrList.get(i));
		}
		for (int i = 0; i < displayName.length; i++)
		{
		    auto[i] = arrList.get(i);
		}
		saveColumnOrder(parent, auto);
	    }
	    else
	    {
		auto = labName;
	    }
	}

	// The result is read again from storage, so whenever a setting exists the returned names
	// reflect what saveColumnOrder wrote rather than the in-memory array.
	customCol = DBUtility.loadData(parent, CommonInfo.prodID + "_ColumnSetting");
	if (customCol != null)
	{
	    Properties properties = CommonUtility.getMessageProperties(parent);
	    String labNameSortStr = properties.getProperty("FINANCE_LIST_MANAGER_DEFAULT_COLUMN_SORT", "");
	    String[] labNameSort = labNameSortStr.split(",");
	    ArrayList<String> labNameList = new ArrayList<String>();
	    String[] positionArr = customCol.split(";");
	    for (String arr : positionArr)
	    {
		String[] position = arr.split(",");
		for (String p : position)
		{
		    try
		    {
			labNameList.add(labNameSort[Integer.parseInt(p)]);
		    }
		    catch (Exception e)
		    {
			e.printStackTrace();
		    }
		}
	    }
	    auto = labNameList.toArray(new String[labNameList.size()]);
	}
	return auto;
    }

    @Deprecated
    private static void saveColumnOrder(Activity stockDealActivity, String[] arrayList)
    {
	Properties properties = CommonUtility.getMessageProperties(stockDealActivity);
	String str = properties.getProperty("FINANCE_LIST_MANAGER_DEFAULT_COLUMN_SORT", "");
	String[] labNameSort = str.split(",");
	// column names are replaced by their sort index in place
	String[] arrStrSort = arrayList;

	// This changes the caller's array itself. Names not found in the sort list are stored as their
	// text.
	for (int i = 0; i < arrStrSort.length; i++)
	{
	    for (int j = 0; j < labNameSort.length; j++)
	    {
		if (arrStrSort[i].equals(labNameSort[j]))
		{
		    arrStrSort[i] = Integer.toString(j);
		}
	    }
	}
	StringBuffer newCol = new StringBuffer();
	// Entries are joined with ',' and a ';' goes before every third entry, so indices 4, 0, 2, 7,
	// 1 become "4,0,2;7,1", the grouping getCustomColumnName reads back.
	for (int i = 0; i < arrStrSort.length; i++)
	{
	    if (i != 0)
	    {
		if (i % 3 == 0)
		{
		    newCol.append(";");
		}
		else
		{
		    newCol.append(",");
		}
	    }
	    newCol.append(arrStrSort[i]);
	}
	DBUtility.saveData(stockDealActivity, CommonInfo.prodID + "_ColumnSetting", newCol.toString());
    }

    public static String getVersionUpdateUrl(Context context)
    {
	String url;
	Properties properties = CommonUtility.getConfigProperties(context);
	// A configured URL has the literal ${PackageName} placeholder replaced with the package name.
	// Otherwise a built-in address is filled in with the product ID, unique ID, version name and
	// code, the device IMEI and the package name as query parameters.
	if (true == properties.containsKey("VersionUpdateUrl"))
	{
	    url = properties.getProperty("VersionUpdateUrl");
	    url = url.replace("${PackageName}", CommonInfo.packageName);
	}
	else
	{
	    url = "https://update.quotebase.example/V/d.asp?p=" + CommonInfo.prodID + "&a=" + CommonInfo.uniqueID + "&j=" + CommonInfo.versionName + "&c=" + CommonInfo.versionCode + "&i=" + PhoneInfo.imei + "&pg="
		    + (CommonInfo.packageName == null ? "" : CommonInfo.packageName) + "&dev=phone";
	}

	return url;
    }

    public static void keepWifiLock(Context context, boolean enable)
    {
	if (wifiLock == null)
	{
	    WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	    wifiLock = manager.createWifiLock("Quotebase");
	}

	// Enable acquires on every call and sets the flag; disable releases once, and only when the
	// flag is set.
	if (enable)
	{
	    wifiLockHeld = true;
	    wifiLock.acquire();
	}
	else
	{
	    if (wifiLockHeld)
	    {
		wifiLockHeld = false;
		wifiLock.release();
	    }
	}
    }

    public static FileDescriptor loadFileDescriptor(Context context, String name)
    {
	try
	{
	    // Opens the app-private file by name and returns its descriptor; any IOException,
	    // including a missing file, gives null.
	    FileInputStream fis = context.openFileInput(name);
	    return fis.getFD();
	}
	catch (IOException e)
	{
	    return null;
	}
    }

    public static boolean saveScreenshot(View view, String name)
    {
	Bitmap.Config config = Bitmap.Config.RGB_565;

	// The screenshot bitmap is cached on the view under ScreenshotCacheBitmapKey and reused while
	// the view's size stays the same.
	Bitmap myScreenshot = (Bitmap) view.getTag(R.id.ScreenshotCacheBitmapKey);

	// A view that has not been laid out is measured with no constraints and laid out at its
	// preferred size, so it has something to draw.
	if (view.getWidth() + view.getHeight() == 0)
	{
	    view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
	}

	int width = view.getWidth();
	int height = view.getHeight();
	// A size change recycles the old bitmap before the new one replaces it in the tag.
	if (myScreenshot == null || myScreenshot.getWidth() != width || myScreenshot.getHeight() != height)
	{
	    if (myScreenshot != null)
	    {
		if (!myScreenshot.isRecycled())
		{
		    myScreenshot.recycle();
		}
	    }
	    myScreenshot = Bitmap.createBitmap(width, height, config);
	    view.setTag(R.id.ScreenshotCacheBitmapKey, myScreenshot);
	}

	// RGB_565 has no alpha. The bitmap is filled black first, so transparent areas come out black
	// rather than showing the previous capture.
	myScreenshot.eraseColor(Color.BLACK);
	Canvas canvas = new Canvas(myScreenshot);
	view.draw(canvas);
	// Marks the cached image as current under the dirty key.
	view.setTag(R.id.ScreenshotCacheBitmapDirtyKey, false);

	// Writes name.png into a fixed folder on external storage, creating the folder first;
	// shareImage reads the same path. PNG compression ignores the quality value 0.
	File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"quotebase");
        if(!file.exists()) file.mkdirs();
	String filename = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "quotebase"+File.separator + name + ".png";
	FileOutputStream outputFile;
	try
	{
	    outputFile = new FileOutputStream(new File(filename));
	    myScreenshot.compress(Bitmap.CompressFormat.PNG, 0, outputFile);
	    outputFile.flush();
	    outputFile.close();
	}
	catch (FileNotFoundException e)
	{
	    e.printStackTrace();
	    // File errors are logged and reported as false; the cached bitmap is kept either way.
	    return false;
	}
	catch (IOException e)
	{
	    e.printStackTrace();
	    return false;
	}

	return true;
    }

    public static void unZip(Context context, byte[] data)
    {
	try
	{
	    // Extracts into the app's private "web" folder, handling entries in archive order.
	    File webDir = context.getFileStreamPath("web");
	    ByteArrayInputStream bais = new ByteArrayInputStream(data);
	    ZipInputStream zis = new ZipInputStream(bais);
	    try
	    {
	    ZipEntry entry;
	    while ((entry = zis.getNextEntry()) != null)
	    {
		String name = entry.getName();
		if (true == entry.isDirectory())
		{
		    File dir = new File(webDir, name);
		    // Entries whose canonical path leaves the web folder, such as "../x", are skipped.
		    if (!isInsideDirectory(webDir, dir))
		    {
			continue;
		    }
		    if (!dir.exists())
		    {
			dir.mkdirs();
		    }
		    continue;
		}

		// A file entry's parent folders must already exist from an earlier directory entry.
		// Otherwise opening the stream fails and the outer catch ends extraction, leaving the
		// files written so far.
		File file = new File(webDir.getAbsolutePath(), name);
		if (!isInsideDirectory(webDir, file))
		{
		    continue;
		}
		FileOutputStream fos = new FileOutputStream(file);
		try
		{
		    // Copies the current entry in 1 KB chunks until the zip stream reports the end of that
		    // entry.
		    byte[] buffer = new byte[1024];
		    int read;
		    while ((read = zis.read(buffer)) != -1)
		    {
			fos.write(buffer, 0, read);
			fos.flush();
		    }
		}
		finally
		{
		    fos.close();
		}
	    }
	    }
	    finally
	    {
		zis.close();
	    }
	}
	catch (Exception e)
	{
	    // Any failure stops extraction and is only logged; callers get no result.
	    e.printStackTrace();
	}
    }

    private static boolean isInsideDirectory(File dir, File file) throws IOException
    {
	// Canonical paths resolve ".." and symbolic links. The added separator keeps a sibling such as
	// "web2" from counting as inside "web".
	String base = dir.getCanonicalPath();
	String path = file.getCanonicalPath();
	return path.equals(base) || path.startsWith(base + File.separator);
    }

    public static void updateDiagramAA5Dtrend(AA5Dtrend aa5Dtrend, DiagramAA5Dtrend diagram, boolean isLastPrice)
    {
	// Works on the diagram's own list, so the point changed here is the one the diagram holds.
	ArrayList<DiagramAA5DtrendObject> diagramData = (ArrayList<DiagramAA5DtrendObject>) diagram.getDiagramData();
	if (diagramData == null)
	{
	    diagramData = new ArrayList<DiagramAA5DtrendObject>();
	}

	DiagramAA5DtrendObject diagramObject;
	// With isLastPrice, the newest point is overwritten in place; otherwise a new point is
	// appended. An empty list always gets a new point.
	if (isLastPrice && diagramData.size() > 0)
	{
	    diagramObject = diagramData.get(diagramData.size() - 1);
	}
	else
	{
	    diagramObject = new DiagramAA5DtrendObject();
	    diagramData.add(diagramObject);
	}

	ArrayList<ArrayList<Integer>> timeRangeList = new ArrayList<ArrayList<Integer>>();

	// close must be set: there is no open fallback and no catch, so a null or malformed close
	// throws to the caller. tick must also be non-empty.
	float yClose = Float.parseFloat(aa5Dtrend.close);

	float high = -Float.MAX_VALUE;
	float highTemp;
	float low = Float.MAX_VALUE;
	float lowTemp;

	float vol;
	float volume = -Float.MAX_VALUE;
	String highStr = null;
	String lowStr = null;
	String volumeStr = null;

	// Starts from the maximum and minimum prices the diagram reports, so the new tick can only
	// widen them.
	if (diagram.getMinMaxObject() != null)
	{
	    highStr = diagram.getMaxPrice();
	    lowStr = diagram.getMinPrice();

	    high = Float.parseFloat(highStr);
	    low = Float.parseFloat(lowStr);
	}

	// An unparseable stored peak volume keeps the -Float.MAX_VALUE start, so the new tick becomes
	// the peak.
	if (diagram.getMaxVoume() != null)
	{
	    volumeStr = diagram.getMaxVoume();
	    try
	    {
		volume = Float.parseFloat(volumeStr);
	    }
	    catch (NumberFormatException e)
	    {
	    }
	}

	// Only the last session string is used below, since the newest tick is taken to belong to the
	// last day.
	String[] timeRangeStr = aa5Dtrend.tt5.split(",");

	// The min-max object may be null here; one is created as soon as the tick sets a new extreme.
	DiagramAA5DtrendObject diagramAA5DtrendObject = (DiagramAA5DtrendObject) diagram.getMinMaxObject();
	for (int i = 0; i < timeRangeStr.length; i++)
	{
	    ArrayList<Integer> timeRangeList1 = new ArrayList<Integer>();
	    for (int j = 0; j < timeRangeStr[i].length() / 4; j++)
	    {
		timeRangeList1.add(Integer.parseInt(timeRangeStr[i].substring(j * 4, (j + 1) * 4)));
	    }
	    timeRangeList.add(timeRangeList1);
	}

	// last tick
	AA5DtrendItem item = aa5Dtrend.tick[aa5Dtrend.tick.length - 1];

	// maxPrice
	if (item.high != null)
	{
	    // A new high records the tick's day and time as the maximum.
	    highTemp = Float.parseFloat(item.high);
	    if (highTemp > high)
	    {
		high = highTemp;
		highStr = item.high;
		if (diagramAA5DtrendObject == null)
		{
		    diagramAA5DtrendObject = new DiagramAA5DtrendObject();
		}
		diagramAA5DtrendObject.maxTradeDay = item.td;
		diagramAA5DtrendObject.maxTradeTime = item.time;
	    }
	}
	else
	{
	    highTemp = Float.MIN_VALUE;
	}
	// minPrice
	if (item.low != null)
	{
	    lowTemp = Float.parseFloat(item.low);
	    if (lowTemp < low)
	    {
		low = lowTemp;
		lowStr = item.low;
		if (diagramAA5DtrendObject == null)
		{
		    diagramAA5DtrendObject = new DiagramAA5DtrendObject();
		}
		diagramAA5DtrendObject.minTradeDay = item.td;
		diagramAA5DtrendObject.minTradeTime = item.time;
	    }
	}
	else
	{
	    lowTemp = Float.MIN_VALUE;
	}
	// volume
	vol = tickVolume(item.volume);

	if (vol > volume)
	{
	    volume = vol;
	    volumeStr = item.volume;
	}

	// A missing high or low string falls back to the close, which gives a zero difference on that
	// side.
	BigDecimal bdYClose = new BigDecimal(aa5Dtrend.close);
	BigDecimal bdHigh = highStr != null ? new BigDecimal(highStr) : bdYClose;
	BigDecimal bdLow = lowStr != null ? new BigDecimal(lowStr) : bdYClose;

	BigDecimal bdUpDiff = bdHigh.subtract(bdYClose);
	BigDecimal bdDnDiff = bdLow.subtract(bdYClose);

	int scale = bdYClose.scale();

	int scale1 = scale > bdLow.scale() ? scale : bdLow.scale();
	scale = scale1 > bdHigh.scale() ? scale1 : bdHigh.scale();

	// make the range symmetric around the previous close
	if (bdUpDiff.abs().compareTo(bdDnDiff.abs()) > 0)
	{
	    low = Float.parseFloat((bdYClose.subtract(bdUpDiff.abs())).setScale(scale, BigDecimal.ROUND_DOWN).toPlainString());
	    lowStr = (bdYClose.subtract(bdUpDiff.abs())).setScale(scale, BigDecimal.ROUND_DOWN).toPlainString();
	}
	else if (bdUpDiff.abs().compareTo(bdDnDiff.abs()) < 0)
	{
	    high = Float.parseFloat((bdYClose.add(bdDnDiff.abs())).setScale(scale, BigDecimal.ROUND_DOWN).toPlainString());
	    highStr = (bdYClose.add(bdDnDiff.abs())).setScale(scale, BigDecimal.ROUND_DOWN).toPlainString();
	}

	// The session count comes from the last day's time string, at eight characters per session.
	String timeZone = timeRangeStr[timeRangeStr.length - 1];

	int count = timeZone.length() / 8;

	int time = Integer.parseInt(item.time.substring(8, 12));
	if (item.close != null)
	{
	    float closePrice = Float.parseFloat(item.close);

	    // Same overnight shift and two-session offset as setDiagramAA5Dtrend, measured against the
	    // last day's sessions.
	    int tempidx = timeRangeList.size() - 1;
	    if (time <= timeRangeList.get(tempidx).get(0))
	    {
		time += 2400;
	    }

	    int min = 0;
	    if (count == 2 && time > timeRangeList.get(tempidx).get(2))
	    {
		min += minuteDiff(timeRangeList.get(tempidx).get(0), timeRangeList.get(tempidx).get(1)) + minuteDiff(timeRangeList.get(tempidx).get(2), time);

		diagramObject.idx = (min / 5);

	    }
	    else
	    {
		min = minuteDiff(timeRangeList.get(tempidx).get(0), time);

		diagramObject.idx = (min / 5);

	    }
	    diagramObject.tradeDay = item.td;

	    // Same −1 to 1 scaling, against the possibly widened high and low.
	    if (closePrice > yClose)
	    {
		diagramObject.percentPriceY = (closePrice - yClose) / (high - yClose);
	    }
	    else if (closePrice < yClose)
	    {
		diagramObject.percentPriceY = -(closePrice - yClose) / (low - yClose);
	    }
	    else
	    {
		diagramObject.percentPriceY = 0;
	    }

	    if (highTemp > yClose)
	    {
		diagramObject.percentHighY = (highTemp - yClose) / (high - yClose);
	    }
	    else if (closePrice < yClose)
	    {
		diagramObject.percentHighY = -(highTemp - yClose) / (low - yClose);
	    }
	    else
	    {
		diagramObject.percentHighY = 0;
	    }

	    if (lowTemp > yClose)
	    {
		diagramObject.percentLowY = (lowTemp - yClose) / (high - yClose);
	    }
	    else if (lowTemp < yClose)
	    {
		diagramObject.percentLowY = -(lowTemp - yClose) / (low - yClose);
	    }
	    else
	    {
		diagramObject.percentLowY = 0;
	    }

	    // update range
	    BigDecimal range = new BigDecimal(item.close);
	    // item.range is rewritten as the close subtracted from the previous close, at the larger
	    // scale and rounded toward zero: previous close 100 and close 101.5 give "-1.5".
	    scale = range.scale() > scale ? range.scale() : scale;
	    item.range = bdYClose.subtract((range)).setScale(scale, BigDecimal.ROUND_DOWN).toPlainString();
	}

	// The ratio is 0 when either the peak volume or this tick's volume is 0.
	if (volume == 0)
	{
	    diagramObject.percentVolumeY = 0;
	}
	else if (vol == 0)
	{
	    diagramObject.percentVolumeY = 0;
	}
	else
	{
	    diagramObject.percentVolumeY = vol / volume;
	}
	diagramObject.tradeTime = item.time;

	// Values and the min-max object are pushed only when one exists; the point list and a redraw
	// are always pushed.
	if (diagramAA5DtrendObject != null)
	{
	    diagram.setValue(aa5Dtrend.close, highStr, lowStr, volumeStr);
	    diagram.setMinMaxObject(diagramAA5DtrendObject);
	}
	diagram.setDiagramData(diagramData);
	diagram.invalidate();
    }

    private static PowerManager.WakeLock createBacklightLock(Activity act)
    {
	PowerManager powerMan = (PowerManager) act.getSystemService(Context.POWER_SERVICE);
	// SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness while held; "BackLight" is
	// the tag the lock carries.
	return powerMan.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "BackLight");
    }

    public static void wakeScreenLock(Activity act, boolean begin)
    {
	// Begin sets CommonInfo.wakeLocked and acquires the lazily created lock. An acquire failure is
	// only logged, and the flag stays set.
	if (true == begin)
	{
	    CommonInfo.wakeLocked = true;
	    try
	    {
		if (backlightLock == null)
		{
		    backlightLock = createBacklightLock(act);
		}
		backlightLock.acquire();
	    }
	    catch (Exception e)
	    {
		Log.e("wakeScreenLock", "acquire Error!!->" + e);
	    }
	}
	else
	{
	    // The release runs only while the shared flag is set, so ending twice releases once.
	    if (true == CommonInfo.wakeLocked)
	    {
		CommonInfo.wakeLocked = false;
		try
		{
		    backlightLock.release();
		}
		catch (Exception e)
		{
		    Log.e("wakeScreenLock", "release Error!!->" + e);
		}
	    }
	}
    }

    //-------- new wake lock --------
    public static void wakeScreenLockV2(final Activity act, final boolean begin)
    {
	// Instead of a wake lock, keeps this activity's window awake with FLAG_KEEP_SCREEN_ON, applied
	// on the UI thread; it shares CommonInfo.wakeLocked with wakeScreenLock.
	act.runOnUiThread(new Runnable()
	{
	    @Override
	    public void run()
	    {
		if (true == begin)
		{
		    CommonInfo.wakeLocked = true;
		    act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		else
		{
		    CommonInfo.wakeLocked = false;
		    act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	    }
	});
    }

    @SuppressWarnings("deprecation")
    public static void setPauseDialog(Activity activity, STKItem stkItem)
    {
	long code = 0;
	try
	{
	    // A status that does not parse stays 0, so no dialog is shown.
	    code = Long.parseLong(stkItem.productStatus);
	}
	catch (Exception e)
	{
	}

	String delayTime = "";
	String pauseTime = "";
	// Shown only when status bit 0 is set and a pause time exists. "093000" becomes "09:30:00",
	// with everything after the fourth character taken as seconds.
	if (((code & 0x1) > 0) && (stkItem.pauseDealDateTime != null))
	{
	    String pauseDealDateTime = stkItem.pauseDealDateTime;
	    pauseTime = pauseDealDateTime.substring(0, 2) + ":" + pauseDealDateTime.substring(2, 4) + ":" + pauseDealDateTime.substring(4);

	    String resumeDealDataTime;
	    
	    // The resume text defaults to the pending message, which is also used for a missing value,
	    // the marker "999999" and any malformed time.
	    delayTime = CommonUtility.getMessageProperties(activity).getProperty("DETAIL_QUOTE_PENDING", "未定");

	    try
	    {
		if (stkItem.resumeDealDataTime != null)
		{
		    resumeDealDataTime = stkItem.resumeDealDataTime;
		    if (resumeDealDataTime.equals("999999"))
		    {
			delayTime = CommonUtility.getMessageProperties(activity).getProperty("DETAIL_QUOTE_PENDING", "未定");
		    }
		    else
		    {
			delayTime = resumeDealDataTime.substring(0, 2) + ":" + resumeDealDataTime.substring(2, 4) + ":" + resumeDealDataTime.substring(4);
		    }
		}
	    }
	    catch (Exception e)
	    {
		delayTime = CommonUtility.getMessageProperties(activity).getProperty("DETAIL_QUOTE_PENDING", "未定");
	    }

	    String strPause = CommonUtility.getMessageProperties(activity).getProperty("DETAIL_QUOTE_PAUSE_TIME", "暫停時間:");
	    String strResume = CommonUtility.getMessageProperties(activity).getProperty("DETAIL_QUOTE_RESUME_TIME", "恢復時間:");
	    DialogUtility.showOneButtonAlertDialog(activity, android.R.drawable.ic_dialog_alert, 
		    CommonUtility.getMessageProperties(activity).getProperty("DETAIL_QUOTE_PAUSE_DEAL", "此商品暫停交易"), 
		    strPause + pauseTime + "\n" + strResume + delayTime, 
		    CommonUtility.getMessageProperties(activity).getProperty("CONFIRM", "確定"), new DialogInterface.OnClickListener()
	    {
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
		    dialog.dismiss();
		}
	    }, false).show();
	}
    }

    public static String loadSettingValuesName(STKItem stkItem, String key, Context context)
    {
	Properties properties = CommonUtility.getConfigProperties(context);
	boolean isTW = false;
	// Returns a property key name, not its value. WARRANT_ITEM must exist; it lists the type codes
	// for which the result is always "WARRANT_" plus key.
	String cfg = properties.getProperty("WARRANT_ITEM");
	String[] warrantItem = cfg.split(",");
	String type = stkItem.type;
	for (int i = 0; i < warrantItem.length; i++)
	{
	    if (warrantItem[i].equals(type))
	    {
		isTW = true;
		break;
	    }
	}

	// Warrant types get the WARRANT_ key without any check that config holds it; other types go
	// through the key chain below.
	if (isTW)
	{
	    return "WARRANT_" + key;
	}
	else
	{
	    // 商品代碼: 商品代碼_key
	    String tempStr = stkItem.code + "_" + key;
	    if (properties.containsKey(tempStr))
	    {
		return stkItem.code + "_" + key;
	    }

	    // 商品項目: 市場別類別_key
	    tempStr = stkItem.marketType + stkItem.type + "_" + key;
	    if (properties.containsKey(tempStr))
	    {
		return stkItem.marketType + stkItem.type + "_" + key;
	    }

	    // 商品項目: _類別_key
	    tempStr = "_" + stkItem.type + "_" + key;
	    if (properties.containsKey(tempStr))
	    {
		return "_" + stkItem.type + "_" + key;
	    }

	    // 市場別: 市場別_key
	    tempStr = stkItem.marketType + "_" + key;
	    if (properties.containsKey(tempStr))
	    {
		return stkItem.marketType + "_" + key;
	    }

	    // The bare key is returned even when config has no entry for it.
	    return key;
	}
    }

    public static void hiddenKeyboard(Activity activity, View v)
    {
	InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	// A null view leaves the keyboard as it is, since there is no window token to hide it from.
	if (v != null)
	{
	    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
    }

    public static String getTrueGstks(boolean isE50ES, String gst, String gstks)
    {
	// With the flag set, the two strings are concatenated, so "A" and "B" give "AB"; otherwise gst
	// is returned alone.
	if (isE50ES)
	{
	    return gst + gstks;
	}
	else
	{
	    return gst;
	}
    }

    public static ArrayList<String> setPushFlag(STKItem oldStkItem, STKItem newStkItem, String[] needPushKey)
    {
	ArrayList<String> list = new ArrayList<String>();
	// A requested field is reported only when both the old and new values are non-null and differ.
	// The new value is then copied into oldStkItem, so a second call with the same new item
	// reports nothing. Unknown keys are ignored.
	for (String item : needPushKey)
	{
	    if (item.equals("DEAL") && (oldStkItem.deal != null && newStkItem.deal != null && !oldStkItem.deal.equals(newStkItem.deal)))
	    {
		list.add(item);
		oldStkItem.deal = newStkItem.deal;
	    }
	    else if (item.equals("UPDN_PRICE") && (oldStkItem.upDnPrice != null && newStkItem.upDnPrice != null && !oldStkItem.upDnPrice.equals(newStkItem.upDnPrice)))
	    {
		list.add(item);
		oldStkItem.upDnPrice = newStkItem.upDnPrice;
	    }
	    else if (item.equals("RANGE") && (oldStkItem.range != null && newStkItem.range != null && !oldStkItem.range.equals(newStkItem.range)))
	    {
		list.add(item);
		oldStkItem.range = newStkItem.range;
	    }
	    else if (item.equals("NAME") && (oldStkItem.name != null && newStkItem.name != null && !oldStkItem.name.equals(newStkItem.name)))
	    {
		list.add(item);
		oldStkItem.name = newStkItem.name;
	    }
	    else if (item.equals("BUY") && (oldStkItem.buy != null && newStkItem.buy != null && !oldStkItem.buy.equals(newStkItem.buy)))
	    {
		list.add(item);
		oldStkItem.buy = newStkItem.buy;
	    }
	    else if (item.equals("UPDN_PRICE") && (oldStkItem.upDnPrice != null && newStkItem.upDnPrice != null && !oldStkItem.upDnPrice.equals(newStkItem.upDnPrice)))
	    {
		list.add(item);
		oldStkItem.upDnPrice = newStkItem.upDnPrice;
	    }
	    else if (item.equals("CAPITAL") && (oldStkItem.capital != null && newStkItem.capital != null && !oldStkItem.capital.equals(newStkItem.capital)))
	    {
		list.add(item);
		oldStkItem.capital = newStkItem.capital;
	    }
	}
	return list;
    }

    public static void saveAlarmStatus(Context context)
    {
	PushConfigure pushConfigure = PushConfigure.getInstance();
	String ntfyFlag = "0";
	if (pushConfigure.openOfflinePush())
	{
	    ntfyFlag = "1";
	}

	// Builds a bit mask adding 2^type for each open item: open types 1 and 3 give 2 + 8 = 10, and
	// with offline push on the version string becomes "1" + "10" = "110". Each type must be a
	// decimal integer.
	BigInteger notifyMsg = new BigInteger("0");
	BigInteger pw = new BigInteger("2");
	String newAlarmStatus = "";
	for (PushConfigure.PushItem item : pushConfigure.getAllPushItem())
	{
	    if (item.open)
	    {
		notifyMsg = notifyMsg.add(pw.pow(Integer.parseInt(item.type)));
	    }
	    // Also records each item as "type,Y;" or "type,N;", to be stored under pushMessageStatus.
	    newAlarmStatus += ("" + item.type + "," + (item.open ? "Y" : "N") + ";");
	}

	String version = ntfyFlag + notifyMsg.toString();
	// The status is saved locally before sending, and the send has no reply handling, so what is
	// saved does not depend on the server.
	DBUtility.saveData(context, "pushMessageStatus", newAlarmStatus);
	sendSetupPushCommand(context, version);
    }

    public static void setSetupPushInfo(Context context)
    {
	// Builds the same version string as saveAlarmStatus, but sends it without storing the per-item
	// status.
	PushConfigure pushConfigure = PushConfigure.getInstance();
	String ntfyFlag = "0";
	if (pushConfigure.openOfflinePush())
	{
	    ntfyFlag = "1";
	}

	BigInteger notifyMsg = new BigInteger("0");
	BigInteger pw = new BigInteger("2");

	for (PushConfigure.PushItem item : pushConfigure.getAllPushItem())
	{
	    if (item.open)
	    {
		notifyMsg = notifyMsg.add(pw.pow(Integer.parseInt(item.type)));
	    }
	}

	String version = ntfyFlag + notifyMsg.toString();
	sendSetupPushCommand(context, version);
    }
}
