/*
 * Static helpers that turn menu and bottom-bar action codes into screen-navigation events, build
 * the same event bundles for launcher shortcuts, check whether an item may join a cloud group, and
 * start a query for an existing home-screen shortcut. doMenuAction first lets TradeImpl.change and
 * then the IFunction handle an action, and only when both return false does it match the action
 * string. Most branches fill a Bundle with FunctionType "EventManager" and a FunctionEvent name
 * and pass it to function.doFunctionEvent. getShortCutData builds the same kind of Bundle but
 * returns it instead of dispatching it. Some actions instead start a trade login, show dialogs,
 * open the dialer or exit the process.
 */
package com.drateto.oddlot.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drateto.base.BaseFragment;
import com.drateto.base.util.Utility;
import com.drateto.finance.sqlite.util.SharePreferenceManager;
import com.drateto.loginflow.MobileAuth;
import com.drateto.network.NetworkManager;
import com.drateto.oddlot.R;
import com.drateto.oddlot.data.object.AppState;
import com.drateto.oddlot.data.object.ShortcutQueryHandler;
import com.drateto.oddlot.fragment.classicdetail.ClassicQuotedMainFragment;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.IFunction;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.SharePreferenceKey;
import com.drateto.variable.object.trade.ICloudGroupAssistant;
import com.drateto.variable.object.trade.TradeImpl;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.DBUtility;
import com.drateto.variable.utility.PhoneUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.widget.DratetoDialog;
import com.drateto.widget.utility.DialogUtility;

import java.util.ArrayList;
import java.util.List;

public class MainUtility
{
	/**
	 * Holds the order-menu dialog that doMenuAction showed last. The item-click listeners read
	 * this field to dismiss the menu, and each new order menu overwrites the reference.
	 */
	private static DratetoDialog orderMenuDialog;
	
	/**
	 * @param context
	 * 加桌面的快捷鍵
	 */
	public static void addShortCut(Context context)
	{
		// The stored "IsShortCutExists" value acts as a flag. The query starts only when loadData
		// returns null, so any stored value skips it. The query result is handled inside
		// ShortcutQueryHandler, not here.
		if (DBUtility.loadData(context, "IsShortCutExists") == null)
		{
		    String libraryUri = "content://" + findProviderAuthority(context, "com.android.launcher.permission.READ_SETTINGS") + "/favorites?notify=true";
	        ShortcutQueryHandler queryHandler =null;
	        ContentResolver cr = context.getContentResolver();
	        Uri uri = Uri.parse(libraryUri);
	        queryHandler = new ShortcutQueryHandler(cr, context);
	        // Selects favorites rows whose title equals the app name. Token 8743 identifies this
	        // query to the handler, and the order-by argument is an empty string.
	        queryHandler.startQuery(8743, null, uri, null, "title=?", new String[] {context.getString(R.string.app_name)}, "");  
		}
	}

	/**
	 * @param target
	 * 確認是否可以自選股至雲端自選群組
	 */
	public static boolean canAdd2CustomListGroup(Context context, Object target) {
		// The result starts as true, so any target that is neither a Fragment nor an STKItem,
		// including null, passes and shows no toast.
		boolean result = true;
		if (target instanceof Fragment) {
			if (target instanceof ICloudGroupAssistant) {
				final ICloudGroupAssistant assistant = (ICloudGroupAssistant) target;
				// For a fragment that implements ICloudGroupAssistant, the check applies only on
				// the overseas-futures page in WLS mode or for a securities group. Every other
				// fragment keeps true.
				if (assistant.isOverseasFuturesPage()
						&& (assistant.isWlsMode() || assistant.isSecuritiesGroup())) {
					// The result of addOsfToSecFinanceGroup decides the outcome. A false return
					// leads to the error toast below.
					result = CustomStockUtilityV2
							.addOsfToSecFinanceGroup(context);
				}
			}
		} else if (target instanceof STKItem) {
			final STKItem item = (STKItem) target;
			boolean isOsfStkItem = false;
			// When marketType is present, only "10" marks the item. Otherwise the code suffix
			// decides: "TXIF" or "ABIO" count, "2330" does not. In that second case item.code must
			// be non-null.
			if (item.marketType != null) {
				isOsfStkItem = item.marketType.equals("10");
			} else {
				isOsfStkItem = (item.code.endsWith("IF") || item.code
						.endsWith("IO"));
			}
			if (isOsfStkItem) {
				result = CustomStockUtilityV2.addOsfToSecFinanceGroup(context);
			}
		}
		// On false, the ERROR_OSF_NOT_ADDABLE message is shown before returning, so callers such
		// as the BUTTOM_B4 branch only need to stop.
		if (!result) {
			ToastUtility.showMessage(context, TradeImpl.accInfo.getMessage("ERROR_OSF_NOT_ADDABLE", "雲端/券商自選群組"));
		}
		return result;
	}

	/**
	 * @param activity
	 * @param action
	 * @param name
	 * @param function
	 * @param b
	 * 浮動列表與背板中的選單或使用者點擊方法
	 */
	public static void doMenuAction(final Activity activity, 
			String action, String name, final IFunction function, Bundle b)
	{
		// temp is the event bundle passed to function.doFunctionEvent. When the caller supplies b,
		// it is attached under "Config" in advance, so branches that add no config of their own
		// still forward it.
		Bundle temp = new Bundle();
		// Replacing a null b with an empty Bundle lets the handlers below and branches such as
		// MENU_I6 and MENU_STOCKDOG write into it. In that case no Config is attached up front.
		if (b == null) b = new Bundle();
		else temp.putBundle("Config", b);

		// Dispatch order is the trade module's change handler first, then the IFunction's own
		// handler. If either returns true, the action is consumed and none of the branches below
		// run.
		boolean result = TradeImpl.change.doMenuAction(activity, action, name, function, b);
		if (result)
			return;
		result = function.doMenuAction(action, name, b);
		if (result)
			return;
		
		// The fallback chain calls action.equals, so action must be non-null. An action that
		// matches no branch does nothing.
		if (action.equals("MENU_I1"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "IndexQuoteFrame");
			function.doFunctionEvent(temp);
		}
		else if (action.equals("MENU_I2") || action.equals("BUTTOM_B12"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "TypeQuoteFrame");
			function.doFunctionEvent(temp);
		}
		else if (action.equals("MENU_I3"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "FinanceListManager");
			if (b == null) b = new Bundle();
			// "Custom" true in the config makes FinanceListManager open in custom-group mode, and
			// the bundle is re-attached as Config.
			b.putBoolean("Custom", true);
			temp.putBundle("Config", b);
			function.doFunctionEvent(temp);
		}
		else if (action.equals("MENU_I4"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "FutureFrame");
			function.doFunctionEvent(temp);
		}
		else if (action.equals("MENU_I5"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "OptionFrameList");
			function.doFunctionEvent(temp);
		}
		else if (action.equals("MENU_I6"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "InternationalFrame");
			// Adds "Internation" true to the caller's bundle, or to the one created at entry, and
			// re-attaches it as Config for InternationalFrame.
			b.putBoolean("Internation", true);
			temp.putBundle("Config", b);
			function.doFunctionEvent(temp);
		}
		else if (action.equals("MENU_I7"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "NewsChannel");
			function.doFunctionEvent(temp);
			// After the news channel opens, "NewsChannel_icon" is written as false to shared
			// preferences. loadPreference runs before the write.
			SharePreferenceManager manager = new SharePreferenceManager(activity);
			manager.loadPreference();
			manager.putBoolean("NewsChannel_icon", false);
		}
		else if (action.equals("MENU_I8"))
		{}
		else if (action.equals("MENU_I9"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "AfterMarketInfoFrame");
			function.doFunctionEvent(temp);
		}
		else if (action.equals("MENU_I10"))
		{
			// For the order entry action, often stays null unless the product type is 100003. In
			// that case it is the OFTEN__SECURITY preference split on commas; an empty preference
			// gives [""], which later fails the length check.
			String[] often = null;
			if (CommonInfo.productType == 100003)
			{
				SharePreferenceManager manager = new SharePreferenceManager(activity);
				manager.loadPreference();
				often = manager.getString(SharePreferenceKey.OFTEN__SECURITY, "").split(",");
			}
			
			// Under a CHT Lite login, the first preferred securities code is kept only if it
			// appears in SECURITIES_Code_HAMI; otherwise it is set to null. Example: the HAMI list
			// is "A,B" and often[0] is "C", so often[0] becomes null and the trade login below is
			// skipped.
			if (NetworkManager.getInstance().isCHTLiteLogin() && often != null) {
				boolean needTPLogin = false;
				String[] codesHami = CommonUtility.getConfigProperties(activity).getProperty("SECURITIES_Code_HAMI")
						.split(",");
				for (int i = 0; i < codesHami.length; i++) {
					if (codesHami[i].equals(often[0])) {
						needTPLogin = true;
						break;
					}
				}

				if (!needTPLogin) {
					often[0] = null;
				}
			}

			// The trade-login path runs only when all of these hold: product type is 100003, trade
			// is not yet open, and a non-empty preferred code remains.
			if (CommonInfo.productType == 100003
					&& !TradeImpl.account.isOpenTrade() && (often != null && often[0] != null && often[0].length() > 0))
			{
				// Tab preferences and trade-only config are cleared before multi-securities mode
				// is switched on and the chosen code is set as the TP product id.
				TradeImpl.account.clearTabPreference(activity);
				CommonUtility.clearOnlyTradeConfigProperties();
				TradeImpl.accInfo.setMULTI_SECURITIES(true);
				TradeImpl.accInfo.setTPProdID(often[0]);
				String sources[] = CommonUtility.getConfigProperties(activity).getProperty("SECURITIES_Code").split(",");
				String displays[] = CommonUtility.getConfigProperties(activity).getProperty("SECURITIES_Name").split(",");
				// SECURITIES_Code and SECURITIES_Name are parallel comma lists, and the index of
				// the matching code picks the display name, suffixed with "證券". Example: codes
				// "X,Y", names "甲,乙" and often[0] "Y" give "乙證券". With no match the name is left
				// unchanged.
				for(int i = 0; i < sources.length; i++)
				{
					if(sources[i].equals(often[0]))
					{
						TradeImpl.accInfo.setSecuritiesName(displays[i] + "證券");
						break;
					}
				}
				// This path ends with the trade login; no order menu is shown.
				TradeImpl.login.runTPLogin(activity);
			}
			else
			{
				// One of three outcomes is chosen. A BaseFragment that needs trade orders gets
				// onActivityResult(102, 0, null). A ClassicQuotedMainFragment with an open trade
				// session gets (102, 102, null). Otherwise the order-choice dialog is built. Both
				// fragment outcomes require CommonInfo.isTrade.
				Fragment fragment = function.getCurrentFragment();
	            //是否是新模式
				if(fragment instanceof BaseFragment && ((BaseFragment) fragment).isNeedTradeOrder() && CommonInfo.isTrade) {
					fragment.onActivityResult(102, 0, null);
				} else if (CommonInfo.isTrade && function.getCurrentFragment() instanceof ClassicQuotedMainFragment && TradeImpl.account.isOpenTrade()) {
					function.getCurrentFragment().onActivityResult(102, 102, null);
				} else {
					String titleString = CommonUtility.getMessageProperties(activity)
							.getProperty("ORDER_DIALOG_TITLE", "下單選擇");
					// Menu items are matched by their display text from message properties, not by
					// position. Any text that matches neither phone item goes to
					// TradeImpl.order.actionOrder with the clicked position.
					final String[] orderMenu = TradeImpl.order.getOrderMenu(activity);
					orderMenuDialog = DialogUtility.showMenuAlertDialog(activity, orderMenu,
							titleString, true, new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									if(orderMenu[position].equals(CommonUtility.getMessageProperties(activity).getProperty("ORDER_VOICE", "語音下單"))){
										// Records the voice-order choice in the behavior queue
										// before the phone number is checked.
										BehaviorUtility.getInstance().addToQueue("ORDER_VOICE");
										//語音下單的電話號碼
										String number= DBUtility.loadData(activity,"OrderTel");
										 // A stored, non-empty "OrderTel" opens the dialer
										 // pre-filled through the DIAL action, which places no
										 // call. A device that is not a phone gets a toast
										 // instead. A missing or empty number shows an error
										 // asking the user to enter one.
										 if((number!=null) && (!number.equals ("")))
										    {	
									    	if(PhoneUtility.isPhone(activity))
										    	{
										    		Intent myIntentDial = new Intent ("android.intent.action.DIAL",Uri.parse("tel:"+ number));
										    		activity.startActivity(myIntentDial);
										    	}else{
											    	ToastUtility.showMessage(activity,CommonUtility.getMessageProperties(activity).getProperty("NO_TEL_MSG", "您目前的裝置無法使用此功能。"));
									            }
										    }
										    else
										    {//提示用戶輸入
										    	Utility.showErrorMessage(activity,
										    			CommonUtility.getMessageProperties(activity).getProperty("ORDER_VOICE_ALERT_MSG", "請輸入電話號碼!!"));
										    }
									}else if(orderMenu[position].equals(CommonUtility.getMessageProperties(activity).getProperty("ORDER_SALES", "營業員電話下單"))){
										//營業員電話下單
										String number= DBUtility.loadData(activity,"SaleTel");
										// Follows the same steps as voice ordering, but uses the
										// "SaleTel" number and the ORDER_SALES_ALERT_MSG text.
										if((number!=null) && (!number.equals ("")))
									    {
									    	if(PhoneUtility.isPhone(activity))
									    	{
									    		Intent myIntentDial = new Intent ("android.intent.action.DIAL",Uri.parse("tel:"+ number));
									    		activity.startActivity(myIntentDial);
									    	}else{
									    		ToastUtility.showMessage(activity,
												    	CommonUtility.getMessageProperties(activity).getProperty("NO_TEL_MSG", "您目前的裝置無法使用此功能。"));
								            }
									    }
									    else
									    {//提示用戶輸入
									    	Utility.showErrorMessage(activity,
									    			CommonUtility.getMessageProperties(activity).getProperty("ORDER_SALES_ALERT_MSG", "請輸入電話號碼!!"));
									    }
									}else{
										TradeImpl.order.actionOrder(function, activity, position);
									}
									// Runs after whichever branch handled the click, so every
									// selection closes the menu.
									orderMenuDialog.dismiss();
								}
							});
					// Tags the dialog title with the content description "MENU_I10_Title" before
					// the dialog is shown.
					orderMenuDialog.setTitleContentDescription("MENU_I10_Title");
					orderMenuDialog.show();
				}
			}
		}
		else if (action.equals("MENU_I12"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "SystemSettingCustom");
			function.doFunctionEvent(temp);
		}
		else if (action.equals("MENU_I13"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "SystemInfoFrame");
			function.doFunctionEvent(temp);
		}
		else if (action.equals("MENU_I14"))
		{
			// The confirm button dismisses the dialog and ends the process with System.exit(0).
			// The cancel button only dismisses.
			DialogUtility.showTwoButtonAlertDialog(
				activity,
				android.R.drawable.ic_dialog_alert,
				CommonUtility.getMessageProperties(activity).getProperty("MSG_NOTIFICATION", "訊息通知"),
				CommonUtility.getMessageProperties(activity).getProperty("EXIT_APPLICATION", "請確定是否離開程式?"),
				CommonUtility.getMessageProperties(activity).getProperty("CONFIRM", "確定"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						System.exit(0);					
					}
				},
				CommonUtility.getMessageProperties(activity).getProperty("CANCEL", "取消"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();					
					}
				}
			).show();
		}
		else if (action.equals("MENU_I15"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "DecisionFrame");
			function.doFunctionEvent(temp);
		}
		else if (action.equals("MENU_I16"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "FundationInfoFrame");
			function.doFunctionEvent(temp);
		}
		else if (action.equals("MENU_I18"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "StockOption");
			function.doFunctionEvent(temp);
		}
		else if (action.equals("MENU_I19") || action.equals("BUTTOM_B6"))
		{
			// "BUTTOM_B6" is a bottom-bar alias for the same AlertConditionSetting event as
			// MENU_I19.
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "AlertConditionSetting");
			function.doFunctionEvent(temp);
		}
		else if (action.equals("BUTTOM_B11"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "Accounts");
			function.doFunctionEvent(temp);
		}
		else if (action.equals("MENU_I22"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "FinanceInvestment");
			function.doFunctionEvent(temp);
		}
		else if (action.equals("MENU_I25"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "SmartChooseStock");
			function.doFunctionEvent(temp);
		}
		else if (action.equals("MENU_I26"))
		{
			// Chat needs a phone number verified through MobileAuth. A null or empty uniquePhone
			// leads to the verification prompt in the else branch instead.
			String phone = MobileAuth.uniquePhone;
			if (phone != null && phone.length() > 0)
			{
				Bundle data = new Bundle();
				temp.putString("FunctionType", "EventManager");
				// A nickname starting with "#" opens the chat main screen, and any other nickname
				// opens the lobby. Both set "Back" true, and Config is replaced by this new
				// bundle, so the caller's b is not forwarded.
				if (CommonInfo.nickname.startsWith("#"))//進入聊天室主畫面
				{
					temp.putString("FunctionEvent", "ChatMain");
					data.putBoolean("Back", true);
				}
				else//進入聊天室大廳
				{
					temp.putString("FunctionEvent", "ChatLobby");
					data.putBoolean("Back", true);
				}
				temp.putBundle("Config", data);
				function.doFunctionEvent(temp);
			}
			else
			{
				DialogUtility.showTwoButtonAlertDialog(
					activity,
					"使用此功能需先進行電話認證，是否前往認證?",
					"前往",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Sets AppState.needRefresh before opening change-number verification
							// with "ChatLobby" true in its config. The cancel button gets a null
							// listener.
							AppState.needRefresh = true;
							Bundle temp = new Bundle();
							temp.putString("FunctionType", "EventManager");
							temp.putString("FunctionEvent", "MobileAuthorizeChangeNumber");
							Bundle b = new Bundle();
							b.putBoolean("ChatLobby", true);
							temp.putBundle("Config", b);
							function.doFunctionEvent(temp);
						}
					},
					"取消",
					null
				).show();
			}
		}
		else if (action.equals("MENU_I28"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "SecretiesManage");
			function.doFunctionEvent(temp);
		}
		else if (action.equals("MENU_I29"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "SubscriptionPrefecture");
			function.doFunctionEvent(temp);
		}
		else if (action.equals("MENU_I30"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "PersonalMessageList");
			function.doFunctionEvent(temp);
		}
		else if (action.equals("MENU_I32") || action.equals("MENU_I33") || action.equals("MENU_I35"))
		{}
		else if (action.equals("MENU_I36"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "VideoPlatform");
			function.doFunctionEvent(temp);
		}
		else if (action.equals("MENU_I40")) {
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "OfficialAccount");
			function.doFunctionEvent(temp);
		} else if (action.equals("MENU_I201")) {
			// This overseas-futures menu requires a user account of kind 3. Without one, a toast
			// formats the OSF_FUNCTION_DISABLE text with the OVERSEAS_FUTURES name.
			if (TradeImpl.account.getUserAccount(3) != null) {
				temp.putString("FunctionType", "EventManager");
				temp.putString("FunctionEvent", "OverSeaMenu");
				function.doFunctionEvent(temp);
			} else {
				ToastUtility.showMessage(
						activity,
						String.format(
								CommonUtility.getMessageProperties(activity)
										.getProperty("OSF_FUNCTION_DISABLE"),
								CommonUtility.getMessageProperties(activity).getProperty("OVERSEAS_FUTURES", "")));
			}
		} else if (action.equals("MENU_I204")) {
			// Uses the same account-kind-3 check and toast as MENU_I201, but opens the overseas
			// option menu.
			if (TradeImpl.account.getUserAccount(3) != null) {
				temp.putString("FunctionType", "EventManager");
				temp.putString("FunctionEvent", "OverSeaOptionMenu");
				function.doFunctionEvent(temp);
			} else {
				ToastUtility.showMessage(
						activity,
						String.format(
								CommonUtility.getMessageProperties(activity)
										.getProperty("OSF_FUNCTION_DISABLE"),
								CommonUtility.getMessageProperties(activity).getProperty("OVERSEAS_FUTURES", "")));
			}
		} else if (action.equals("MENU_I205")) {
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "TypeQuoteFrameStageThree");
			function.doFunctionEvent(temp);
		} else if (action.equals("MENU_I203")) {
			// Quote markets are gated by NetworkManager.SEAuthorized: code 3 here, 1 for MENU_I202
			// and 2 for MENU_I206. A zero result shows a simple alert instead of opening the
			// frame.
			if (NetworkManager.getInstance().SEAuthorized(3) != 0) 
			{
				temp.putString("FunctionType", "EventManager");
				temp.putString("FunctionEvent", "TypeQuoteUS");
				function.doFunctionEvent(temp);
			}
			else
			{
				DialogUtility
						.showSimpleAlertDialog(
								activity,
								CommonUtility.getMessageProperties(activity).getProperty(
										"US_MARKET_DISABLE", "很抱歉，美股報價暫不開放。")).show();
			}
		}
		else if (action.equals("MENU_I202")) {
			if (NetworkManager.getInstance().SEAuthorized(1) != 0) {
				temp.putString("FunctionType", "EventManager");
				temp.putString("FunctionEvent", "TypeQuoteHK");
				function.doFunctionEvent(temp);
			}
			else
			{
				DialogUtility
						.showSimpleAlertDialog(
								activity,
								CommonUtility.getMessageProperties(activity).getProperty(
										"HK_MARKET_DISABLE", "很抱歉，港股報價暫不開放。")).show();
			}
		}
		else if (action.equals("MENU_VOTE")) {
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "ElecVote");
			function.doFunctionEvent(temp);
		}
		else if (action.equals("WEB_AUCTION")) {
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "WebAuction");
			function.doFunctionEvent(temp);
		}
		else if (action.equals("MENU_I206"))
		{
			if (NetworkManager.getInstance().SEAuthorized(2) != 0) 
			{
				temp.putString("FunctionType", "EventManager");
				temp.putString("FunctionEvent", "TypeQuoteCN");
				function.doFunctionEvent(temp);
			}
			else
			{
				DialogUtility
						.showSimpleAlertDialog(
								activity,
								CommonUtility.getMessageProperties(activity).getProperty(
										"CN_MARKET_DISABLE", "很抱歉，陸股報價暫不開放。")).show();
			}
		}
		else if (action.equals("MENU_I37"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "ShowMode");
			// ShowMode receives a new config holding only "SelectedTheme" true; the caller's b is
			// not forwarded.
			Bundle data  = new Bundle();
			data.putBoolean("SelectedTheme", true);
			temp.putBundle("Config", data);
			function.doFunctionEvent(temp);
		}
		else if (action.equals("MENU_I38"))
		{
			temp.putString("FunctionType", "EventManager");
			// b is replaced with a new bundle, so the caller's config is dropped. The ETF list
			// opens as FinanceListManager with market type "STK4425" and function name "ETF".
			b = new Bundle();
			b.putString("MarketType", "STK4425");
			b.putString("FunctionName", "ETF");

			temp.putString("FunctionEvent", "FinanceListManager");
			temp.putBundle("Config", b);
			function.doFunctionEvent(temp);
		} 
		else if (action.equals("MENU_I39")) {
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "CooperationAreaMenu");
			function.doFunctionEvent(temp);
		}
		else if (action.equals("MENU_I40")) {
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "Gubahome");
			function.doFunctionEvent(temp);
		}
		else if (action.equals("MENU_I41")) {
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "NewSystemSetting");
			function.doFunctionEvent(temp);
		} else if (action.equals("MENU_I42")) {
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "Promotion_area");
			function.doFunctionEvent(temp);
		} else if (action.equals("MENU_I43")){
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "NewsChannel");
			function.doFunctionEvent(temp);
		} else if (action.equals("MENU_I44") || action.equals("MENU_I45")){
		} else if (action.equals("MENU_I87")){
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "SmartHomePage");
			function.doFunctionEvent(temp);
		} else if (action.equals("MENU_I206")){
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "TypeQuoteCN");
			function.doFunctionEvent(temp);
		} else if (action.equals("MENU_STOCKDOG")){
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "StockDog");
			// The menu name becomes the title and "STOCK_DOG" the code. Both are written into b,
			// which is the caller's bundle or the one created at entry.
			b.putString("Title", name);
			b.putString("Code", "STOCK_DOG");
			temp.putBundle("Config", b);
			function.doFunctionEvent(temp);
		} else if (action.equalsIgnoreCase("BUTTOM_B201")) {
			if (TradeImpl.account.getUserAccount(3) != null) {
				temp.putString("FunctionType", "EventManager");
				temp.putString("FunctionEvent", "OverSeaMenu");
				function.doFunctionEvent(temp);
			} else {
				ToastUtility.showMessage(
						activity,
						String.format(
								CommonUtility.getMessageProperties(activity)
										.getProperty("OSF_FUNCTION_DISABLE"),
								CommonUtility.getMessageProperties(activity).getProperty("OVERSEAS_FUTURES", "")));
			}
		}
		/**小畫面下點選報價畫面**/
		else if (action.equals("BUTTOM_B1"))
		{
			// "BUTTOM_B1" returns to the Menu event, the quote screen reached from the bottom bar.
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "Menu");
			function.doFunctionEvent(temp);
		}
		/**小畫面下點選自選群組**/
		else if (action.equals("BUTTOM_B2"))
		{
			// The custom-group list opens with a new config holding "Custom" true, so the caller's
			// b is not forwarded here.
			Bundle data = new Bundle();
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "FinanceListManager");
			data.putBoolean("Custom", true);
			temp.putBundle("Config", data);
			
			function.doFunctionEvent(temp);
		}
		else if (action.equals("BUTTOM_B3"))
		{
			// In showMode 3, when the back stack has more than one entry, it is popped up to and
			// including the "Menu" entry. popBackStackImmediate runs synchronously, so the
			// InternationalFrame event is dispatched on the reduced stack. The cast requires the
			// activity to be an AppCompatActivity.
			if (CommonInfo.showMode == 3)//清除 backstack
			{
				Bundle data = new Bundle();
				if (((AppCompatActivity)activity).getSupportFragmentManager().getBackStackEntryCount() > 1)
				{
					((AppCompatActivity)activity).getSupportFragmentManager().popBackStackImmediate(
						"Menu", 
						FragmentManager.POP_BACK_STACK_INCLUSIVE
					);
				}
                data.putBoolean("Back", false);
                temp.putBundle("Config", data);
			}
			
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "InternationalFrame");
			
			// The Config passed to InternationalFrame is this bundle with "Internation" true, put
			// after any earlier Config on temp.
			Bundle config = new Bundle();
			config.putBoolean("Internation", true);
			temp.putBundle("Config", config);
			
			function.doFunctionEvent(temp);
		}
		else if (action.equals("BUTTOM_B4"))
		{
			// fragment comes from the IFunction and must be non-null for the class-name check
			// below. When canAdd2CustomListGroup returns false, it has already shown its toast.
			Fragment fragment = function.getCurrentFragment();
			/*** check if App can add a stock to sec-group ***/
			if (!canAdd2CustomListGroup(activity, fragment)) {
				return;
			}
			// The current fragment is compared by simple class name with "Menu". In that case
			// setOnListener also receives 0.55F; other fragments use the two-argument call.
			if (fragment.getClass().getSimpleName().equals("Menu"))
			{
				// The listener forwards progress show and dismiss to the IFunction. When items are
				// chosen, it opens AddCustomList with them as "ItemSet" in Config.
				AddCustomDialogUtility.setOnListener(activity, new AddCustomDialogUtility.AddCustomInteface() {
					
					@Override
					public void showProgressBar() {
						function.showProgressDialog();						
					}
					
					@Override
					public void dismissProgressBar() {
						function.dismissProgressDialog();							
					}
					
					@Override
					public void changeToAddCustomList(ArrayList<STKItem> itemSet) {
						Bundle data = new Bundle();
						data.putString("FunctionType", "EventManager");
						data.putString("FunctionEvent", "AddCustomList");
						Bundle config = new Bundle();
						config.putParcelableArrayList("ItemSet", itemSet);
						data.putBundle("Config", config);
						
						function.doFunctionEvent(data);
						
					}
				}, 0.55F);
			}
			else
			{
		    	// A BaseFragment that handles its own add-stock page gets onActivityResult(101,
		    	// 101, null) instead of the add-custom dialog.
		    	if(fragment instanceof BaseFragment && ((BaseFragment) fragment).isNeedChangeAddStockPage()) {					
					fragment.onActivityResult(101, 101, null);
				} else {
					AddCustomDialogUtility.setOnListener(activity, new AddCustomDialogUtility.AddCustomInteface() {
						
						@Override
						public void showProgressBar() {
							function.showProgressDialog();						
						}
						
						@Override
						public void dismissProgressBar() {
							function.dismissProgressDialog();							
						}
						
						@Override
						public void changeToAddCustomList(ArrayList<STKItem> itemSet) {
							Bundle data = new Bundle();
							data.putString("FunctionType", "EventManager");
							data.putString("FunctionEvent", "AddCustomList");
							Bundle config = new Bundle();
							config.putParcelableArrayList("ItemSet", itemSet);
							data.putBundle("Config", config);
							
							function.doFunctionEvent(data);						
						}
					});
				}
			}
		}
		else if (action.equals("BUTTOM_B51") || action.equals("BUTTOM_B52"))
		{
			// These two bottom-bar actions repeat the order entry steps: preferred-securities
			// lookup, CHT Lite filtering and, when the conditions hold, the trade login.
			String[] often = null;
			if (CommonInfo.productType == 100003)
			{
				SharePreferenceManager manager = new SharePreferenceManager(activity);
				manager.loadPreference();
				often = manager.getString(SharePreferenceKey.OFTEN__SECURITY, "").split(",");
			}
			
			if (NetworkManager.getInstance().isCHTLiteLogin() && often != null) {
				boolean needTPLogin = false;
				String[] codesHami = CommonUtility.getConfigProperties(activity).getProperty("SECURITIES_Code_HAMI")
						.split(",");
				for (int i = 0; i < codesHami.length; i++) {
					if (codesHami[i].equals(often[0])) {
						needTPLogin = true;
						break;
					}
				}

				if (!needTPLogin) {
					often[0] = null;
				}
			}

			if (CommonInfo.productType == 100003
					&& !TradeImpl.account.isOpenTrade() && (often != null && often[0] != null && often[0].length() > 0 ))
			{
				TradeImpl.account.clearTabPreference(activity);
				CommonUtility.clearOnlyTradeConfigProperties();
				TradeImpl.accInfo.setMULTI_SECURITIES(true);
				TradeImpl.accInfo.setTPProdID(often[0]);
				String sources[] = CommonUtility.getConfigProperties(activity).getProperty("SECURITIES_Code").split(",");
				String displays[] = CommonUtility.getConfigProperties(activity).getProperty("SECURITIES_Name").split(",");
				for(int i = 0; i < sources.length; i++)
				{
					if(sources[i].equals(often[0]))
					{
						TradeImpl.accInfo.setSecuritiesName(displays[i] + "證券");
						break;
					}
				}
				TradeImpl.login.runTPLogin(activity);
			}
			else
			{
				Fragment fragment = function.getCurrentFragment();
	            if(fragment instanceof BaseFragment && ((BaseFragment) fragment).isNeedTradeOrder() && CommonInfo.isTrade) {
					fragment.onActivityResult(102, 0, null);
				} else if (CommonInfo.isTrade && TradeImpl.account.isOpenTrade() && fragment != null && !(fragment instanceof ClassicQuotedMainFragment)) {
					fragment.onActivityResult(102, 0, null);
				} else if (CommonInfo.isTrade && function.getCurrentFragment() instanceof ClassicQuotedMainFragment && TradeImpl.account.isOpenTrade()) {
					function.getCurrentFragment().onActivityResult(102, 102, null);
				} else {
					String titleString = CommonUtility.getMessageProperties(activity)
							.getProperty("ORDER_DIALOG_TITLE", "下單選擇");
					final String[] orderMenu = TradeImpl.order.getOrderMenu(activity);
					orderMenuDialog = DialogUtility.showMenuAlertDialog(activity, orderMenu,
							titleString, true, new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									// This listener adds trade-order items to the phone items.
									// Each entry is matched by its message-property text, and
									// anything unmatched falls through to actionOrder.
									if (orderMenu[position].equals(CommonUtility.getMessageProperties(activity).getProperty("ORDER_VOICE", "語音下單"))) {
										// 語音下單的電話號碼
										String number = DBUtility.loadData(activity, "OrderTel");
										if ((number != null) && (!number.equals(""))) {
											if (PhoneUtility.isPhone(activity)) {
												Intent myIntentDial = new Intent("android.intent.action.DIAL",Uri.parse("tel:" + number));
												activity.startActivity(myIntentDial);
											} else {
												ToastUtility.showMessage(activity,CommonUtility.getMessageProperties(activity)
																.getProperty("NO_TEL_MSG", "您目前的裝置無法使用此功能。"));
											}
										} else {// 提示用戶輸入
											Utility.showErrorMessage(
													activity,CommonUtility.getMessageProperties(activity)
																	.getProperty("ORDER_VOICE_ALERT_MSG", "請輸入電話號碼!!"));
										}
									} else if (orderMenu[position].equals(CommonUtility.getMessageProperties(activity).getProperty("ORDER_SALES", "營業員電話下單"))) {
											//營業員電話下單
										String number= DBUtility.loadData(activity,"SaleTel");
										if((number!=null) && (!number.equals ("")))
									    {
									    	if(PhoneUtility.isPhone(activity))
									    	{
									    		Intent myIntentDial = new Intent ("android.intent.action.DIAL",Uri.parse("tel:"+ number));
									    		activity.startActivity(myIntentDial);
									    	}else{
									    		ToastUtility.showMessage(activity,
									    				CommonUtility.getMessageProperties(activity).getProperty("NO_TEL_MSG", "您目前的裝置無法使用此功能。"));
								            }
									    }
									    else
									    {//提示用戶輸入
									    	Utility.showErrorMessage(activity,
									    			CommonUtility.getMessageProperties(activity).getProperty("ORDER_SALES_ALERT_MSG", "請輸入電話號碼!!"));
									    }
									} else if (orderMenu[position].equals(CommonUtility.getMessageProperties(activity).getProperty("SO_ORDER"))) {
										// Each trade order item first checks the account count of
										// one kind: 0 for SO_Order; 1 for the future, option, stop
										// and touch orders; 2 for GO_Order; 3 for the overseas
										// items. With no accounts, NO_ACCOUNT_ERROR_MESSAGE is
										// shown instead.
										if (TradeImpl.account.getTotalAccountListSize(0) > 0) {
											Bundle temp = new Bundle();
											temp.putString("FunctionType", "EventManager");
											temp.putString("FunctionEvent", "SO_Order");
											function.doFunctionEvent(temp);
										} else {
											Utility.showErrorMessage(
													activity, 
													TradeImpl.accInfo.getMessage("NO_ACCOUNT_ERROR_MESSAGE")
											);
										}
									} else if (orderMenu[position].equals(CommonUtility.getMessageProperties(activity).getProperty("FO_ORDER_FUTURE"))) {
										if (TradeImpl.account.getTotalAccountListSize(1) > 0) {
											Bundle temp = new Bundle();
											temp.putString("FunctionType", "EventManager");
											temp.putString("FunctionEvent", "FO_Order_Future");
											function.doFunctionEvent(temp);
										} else {
											Utility.showErrorMessage(
													activity, 
													TradeImpl.accInfo.getMessage("NO_ACCOUNT_ERROR_MESSAGE")
											);
										}
									} else if (orderMenu[position].equals(CommonUtility.getMessageProperties(activity).getProperty("FO_ORDER_OPTION"))) {
										if (TradeImpl.account.getTotalAccountListSize(1) > 0) {
											Bundle temp = new Bundle();
											temp.putString("FunctionType", "EventManager");
											temp.putString("FunctionEvent", "FO_Order_Option");
											function.doFunctionEvent(temp);
										} else {
											Utility.showErrorMessage(
													activity, 
													TradeImpl.accInfo.getMessage("NO_ACCOUNT_ERROR_MESSAGE")
											);
										}
									} else if (orderMenu[position].equals(CommonUtility.getMessageProperties(activity).getProperty("FO_ORDER_STOP"))) {
										if (TradeImpl.account.getTotalAccountListSize(1) > 0) {
											Bundle temp = new Bundle();
											temp.putString("FunctionType", "EventManager");
											temp.putString("FunctionEvent", "FO_Order_Stop");
											function.doFunctionEvent(temp);
										} else {
											Utility.showErrorMessage(
													activity, 
													TradeImpl.accInfo.getMessage("NO_ACCOUNT_ERROR_MESSAGE")
											);
										}
									} else if (orderMenu[position].equals(CommonUtility.getMessageProperties(activity).getProperty("FO_ORDER_TOUCH"))) {
										if (TradeImpl.account.getTotalAccountListSize(1) > 0) {
											Bundle temp = new Bundle();
											temp.putString("FunctionType", "EventManager");
											temp.putString("FunctionEvent", "FO_Order_Touch");
											function.doFunctionEvent(temp);
										} else {
											Utility.showErrorMessage(
													activity, 
													TradeImpl.accInfo.getMessage("NO_ACCOUNT_ERROR_MESSAGE")
											);
										}
									} else if (orderMenu[position].equals(CommonUtility.getMessageProperties(activity).getProperty("GO_ORDER"))) {
										if (TradeImpl.account.getTotalAccountListSize(2) > 0) {
											Bundle temp = new Bundle();
											temp.putString("FunctionType", "EventManager");
											temp.putString("FunctionEvent", "GO_Order");
											function.doFunctionEvent(temp);
										} else {
											Utility.showErrorMessage(
													activity, 
													TradeImpl.accInfo.getMessage("NO_ACCOUNT_ERROR_MESSAGE")
											);
										} 
			    					} else if (orderMenu[position].equals(CommonUtility.getMessageProperties(activity).getProperty("OVERSEAS_FUTURES_NAME") + "下單")) {
			    						if (TradeImpl.account.getTotalAccountListSize(3) > 0) {
											Bundle temp = new Bundle();
											temp.putString("FunctionType", "EventManager");
											if(CommonInfo.isUsingOrderScreenV2){
												temp.putString("FunctionEvent", "EO_Order_Future");
											}else{
												temp.putString("FunctionEvent", "EO_Order");
											}
											function.doFunctionEvent(temp);								
										} else {
											Utility.showErrorMessage(
													activity, 
													TradeImpl.accInfo.getMessage("NO_ACCOUNT_ERROR_MESSAGE")
											);
										}
			    					}
			    					//海選下單連結
			    					else if (orderMenu[position].equals(CommonUtility.getMessageProperties(activity).getProperty("OVERSEAS_OPTION_NAME") + "下單")) {
			    						if (TradeImpl.account.getTotalAccountListSize(3) > 0) {
											// This branch writes into the outer temp bundle of
											// doMenuAction, not a new one, so any keys already on
											// temp are sent along.
											temp.putString("FunctionType", "EventManager");
		        							temp.putString("FunctionEvent", "EO_Order_Option");	
		        							function.doFunctionEvent(temp);
										} else {
											Utility.showErrorMessage(
													activity, 
													TradeImpl.accInfo.getMessage("NO_ACCOUNT_ERROR_MESSAGE")
											);
										}
			    					}									
			    					else {
										TradeImpl.order.actionOrder(function, activity, position);
									}
									orderMenuDialog.dismiss();
								}
							});
					orderMenuDialog.show();
				}
			}
		}
	}
	
	/**
	 * Maps a shortcut action name to the same kind of EventManager bundle and returns it without
	 * dispatching. Config is set to b at the very end for every name, replacing any Config put
	 * earlier. STK_ and C_MENU_1 to C_MENU_5 write into b directly, so callers must pass a
	 * non-null b for those names. GID_ names and MENU_I14 also have side effects.
	 */
	public static Bundle getShortCutData(Activity activity, String actionName, Bundle b)
	{
		Bundle temp = new Bundle();
		if (actionName.startsWith("GID_"))
		{
			// A GID_ name carries a group id after the first underscore: "GID_7" and "GID_7_x"
			// both give "7". The id is saved under a key built from prodID and uniqueID before the
			// custom lists are opened.
			String gid = actionName.split("_")[1];
			DBUtility.saveData(activity, "GID_" + CommonInfo.prodID + "_" + CommonInfo.uniqueID, gid);
			
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "FinanceListManager");
			if (b == null) b = new Bundle();
			b.putBoolean("Custom", true);
			temp.putBundle("Config", b);
		}
		else if (actionName.startsWith("STK_"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "StockDetail");
			ArrayList<STKItem> itemSet = new ArrayList<STKItem>();
			STKItem stkItem = new STKItem();
			// The split limit of 3 leaves the second field as the code. Example: "STK_2330_abc"
			// and "STK_2330" both give "2330". The single item is placed at ItemPosition 0.
			stkItem.code = actionName.split("_", 3)[1];
			
			itemSet.add(stkItem);
			b.putParcelableArrayList("ItemSet", itemSet);
			b.putInt("ItemPosition", 0);
			temp.putBundle("Config", b);
		}
		else if (actionName.equals("MENU_I1"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "IndexQuoteFrame");
		}
		else if (actionName.equals("MENU_I2"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "TypeQuoteFrame");
		}
		else if (actionName.equals("MENU_I3"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "FinanceListManager");
			if (b == null) b = new Bundle();
			b.putBoolean("Custom", true);
			temp.putBundle("Config", b);
		}
		else if (actionName.equals("MENU_I4"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "FutureFrame");
		}
		else if (actionName.equals("MENU_I5"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "OptionFrameList");
		}
		else if (actionName.equals("MENU_I6"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "InternationalFrame");
			if (b == null) b = new Bundle();
			b.putBoolean("Internation", true);
			temp.putBundle("Config", b);
		}
		else if (actionName.equals("MENU_I7"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "NewsFrame");
		}
		else if (actionName.equals("MENU_I9"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "AfterMarketInfoFrame");
		}else if (actionName.equals("MENU_I25"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "SmartChooseStock");
		}else if (actionName.equals("MENU_I15"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "DecisionFrame");
		}else if (actionName.equals("MENU_I30"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "PersonalMessageList");
		}
		else if (actionName.equals("MENU_I18"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "StockOption");
		}
		else if (actionName.equals("MENU_I19"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "AlertConditionSetting");
		}
		else if (actionName.equals("MENU_I12"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "SystemSettingCustom");
		}
		else if (actionName.equals("MENU_I13"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "SystemInfoFrame");
		}
		else if (actionName.equals("MENU_I14"))
		{
			// MENU_I14 shows the exit confirmation at once as a side effect. The returned bundle
			// holds only Config.
			DialogUtility.showTwoButtonAlertDialog(
				activity,
				android.R.drawable.ic_dialog_alert,
				CommonUtility.getMessageProperties(activity).getProperty("MSG_NOTIFICATION", "訊息通知"),
				CommonUtility.getMessageProperties(activity).getProperty("EXIT_APPLICATION", "請確定是否離開程式?"),
				CommonUtility.getMessageProperties(activity).getProperty("CONFIRM", "確定"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						System.exit(0);					
					}
				},
				CommonUtility.getMessageProperties(activity).getProperty("CANCEL", "取消"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();					
					}
				}
			).show();
		}else if (actionName.equals("MENU_I201")) {
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "OverSeaMenu");
		} else if (actionName.equals("MENU_I16"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "FundationInfoFrame");
		}else if (actionName.equals("MENU_I22"))
		{
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "FinanceInvestment");
		} else if (actionName.equals("MENU_I204")) {
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "OverSeaOptionMenu");
		} else if (actionName.equals("MENU_I205")) {
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "TypeQuoteFrameStageThree");
		} else if (actionName.equals("C_MENU_1")) {
			//大陸股市大盤快捷鍵
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "StockDetail");
			// C_MENU_1 opens StockDetail with two index items in ItemSet. Unlike the STK_ branch,
			// no ItemPosition is set here.
			b.putString("FunctionName", "上证指数");
			ArrayList<STKItem> items = new ArrayList<STKItem>();
			STKItem stkItem = new STKItem();
			stkItem.code = "000001.SH";
			stkItem.name = "上证指数";
			stkItem.marketType = "07";
			stkItem.type = "ZZ";
			items.add(stkItem);
			STKItem stkItem2 = new STKItem();
			stkItem2.code = "399001.SZ";
			stkItem2.name = "深证成指";
			stkItem2.marketType = "08";
			stkItem2.type = "ZZ";
			items.add(stkItem2);
			b.putParcelableArrayList("ItemSet", items);
		} else if (actionName.equals("C_MENU_3")) {
			//熱門股
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "TypeQuoteFrame");
			// C_MENU_3 and C_MENU_5 reuse TypeQuoteFrame, chosen by TypeKey, while C_MENU_2 and
			// C_MENU_4 reuse NewsFrame, chosen by NewsKey. Titles come from the message property
			// with the same name as the action.
			b.putString("TypeKey", "ChinaHot");
			b.putString("TitleName", CommonUtility.getMessageProperties(activity).getProperty("C_MENU_3"));
		} else if (actionName.equals("C_MENU_2")) {
			//重點個股
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "NewsFrame");
			b.putString("TitleName", CommonUtility.getMessageProperties(activity).getProperty("C_MENU_2"));
			b.putString("NewsKey", "CHARATERISTIC");
		} else if (actionName.equals("C_MENU_4")) {
			//信息快訊
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "NewsFrame");
			b.putString("TitleName", CommonUtility.getMessageProperties(activity).getProperty("C_MENU_4"));
			b.putString("NewsKey", "MESSAGE");
		} else if (actionName.equals("C_MENU_5")) {
			//大陸市場
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "TypeQuoteFrame");
			b.putString("TypeKey", "CNMarket");
			b.putString("TitleName", CommonUtility.getMessageProperties(activity).getProperty("C_MENU_5"));
		} else if (actionName.equals("MENU_VOTE")) {
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "ElecVote");
		} else if (actionName.equals("WEB_AUCTION")) {
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "WebAuction");
		} else if (actionName.equals("MENU_I38")) {
			temp.putString("FunctionType", "EventManager");
			// b is replaced, so the final put attaches the ETF config instead of the caller's.
			b = new Bundle();
			b.putString("MarketType", "STK4425");
			b.putString("FunctionName", "ETF");

			temp.putString("FunctionEvent", "FinanceListManager");
		} else if (actionName.equals("MENU_I40")) {
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "Gubahome");
		} else if (actionName.equals("MENU_I41")) {
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "NewSystemSetting");
		} else if (actionName.equals("MENU_I87")) {
			temp.putString("FunctionType", "EventManager");
			temp.putString("FunctionEvent", "SmartHomePage");
		} 
		// Runs for every name. When b was null and no branch created one, Config is null, and an
		// unmatched name returns a bundle holding only Config.
		temp.putBundle("Config", b);
		return temp;
	}
	
	/**
	 * 找出讀取或寫入權限為指定權限的 ContentProvider authority
	 */
	private static String findProviderAuthority(Context context, String permission)
	{
	    // Scans installed packages with GET_PROVIDERS so that each pack.providers is filled. It
	    // returns the authority of the first provider, in the order the list is returned, whose
	    // read or write permission equals the argument. It returns null for a null permission or
	    // when nothing matches.
	    if(permission == null) return null;
	    PackageManager pm = context.getPackageManager();
	    List<PackageInfo> packs = pm.getInstalledPackages(PackageManager.GET_PROVIDERS);
	    if(packs != null)
	    {
	    	for(PackageInfo pack : packs)
	    	{
	    		ProviderInfo[] providers = pack.providers;
	    		if(providers != null)
	    		{
	    			for(ProviderInfo provider : providers)
	    			{
	    				if(provider != null)
	    				{
	    					// Read permission is checked before write permission, and either match
	    					// returns at once.
	    					if(permission.equals(provider.readPermission)) return provider.authority;
	    					if(permission.equals(provider.writePermission)) return provider.authority;
	    				}
	    			}
	    		}
	    	}
	    }
	    return null;
	}
}
