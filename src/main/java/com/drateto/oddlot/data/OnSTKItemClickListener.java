/*
 * Wires the action buttons of a stock popup dialog to handlers for one stock, given by name, code
 * and market type. The add-to-watchlist and quote actions check isLogin at click time. When it is
 * false they store the code in the shared AppState, go back through the activity and close the
 * dialog. Otherwise they build an STKItem and either open the add-custom popup or send a
 * StockDetail event through the IFunction. The two diagnosis actions check quote authority,
 * publish an STK query and, on a good reply, forward the first parsed item as a TrendAnalysis or
 * FinanceAnalysis event.
 */
package com.drateto.oddlot.data;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.oddlot.data.object.AppState;
import com.drateto.oddlot.view.DratetoPopwindow;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.IFunction;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.widget.PopWindowDialog;

import java.util.ArrayList;
import java.util.Properties;

public class OnSTKItemClickListener {
	private IFunction function;
	private Activity activity;
	/**
	 * Looked up by key to get the texts shown for a failed parse or a server timeout.
	 */
	protected Properties messageProperties;
	/**
	 * Starts as true, so the full logged-in paths run unless setIsLogin(false) is called; the
	 * value is read at each click, so it can change after the listeners are attached.
	 */
	private boolean isLogin = true;

	public OnSTKItemClickListener(Activity activity, IFunction function) {
		this.activity = activity;
		this.function = function;
		CommonUtility.getConfigProperties(activity);
		messageProperties = CommonUtility.getMessageProperties(activity);
	}

	public OnSTKItemClickListener(Activity activity, IFunction function, View actionBar) {
		this.activity = activity;
		this.function = function;
		CommonUtility.getConfigProperties(activity);
		messageProperties = CommonUtility.getMessageProperties(activity);
	}

	/**
	 * The order and sell listeners are attached only when the dialog is tradable, and each only if
	 * it is non-null; the other four buttons are always wired by the overload below.
	 */
	public void setDialogListener(final PopWindowDialog dialog,
	                              final String name,
	                              final String code,
	                              final String marketType,
	                              View.OnClickListener order,
	                              View.OnClickListener sell) {
		if (dialog.tradable) {
			if (order != null) dialog.setOnOrderButtonClickListener(order);
			if (sell != null) dialog.setOnSellClickListener(sell);
		}

		setDialogListener(dialog, name, code, marketType);
	}

	public void setIsLogin(boolean isLoginBoolean) {
		this.isLogin = isLoginBoolean;
	}

	public void setDialogListener(final PopWindowDialog dialog,
	                              final String name,
	                              final String code,
	                              final String marketType) {
		//加入自選
		dialog.setOnAddCustomClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records the code and the showDetail flag before backing out; the quote path
				// below sets only the code.
				if(!isLogin){
					AppState.selectedStockCode = code;
					AppState.showDetail = true;
					activity.onBackPressed();
					dialog.dismiss();
					return;
				}
				STKItem stkItem = new STKItem();
				stkItem.code = code;
				stkItem.name = name;
				stkItem.marketType = marketType;
				DratetoPopwindow.getCommonAddCustom(activity, function, new Bundle(), stkItem, false);
				dialog.dismiss();
			}
		});
		//點擊報價
		dialog.setOnOfferPriceClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isLogin){
					AppState.selectedStockCode = code;
					activity.onBackPressed();
					dialog.dismiss();
					return;
				}
				AppState.settings.remove(AppInfoKey.WINDOWS_STATUS);
				// The event bundle nests a Config holding a one-item ItemSet list with
				// ItemPosition 0, so the receiving detail screen starts at this stock.
				Bundle bundle = new Bundle();
				bundle.putString("FunctionType", "EventManager");
				bundle.putString("FunctionEvent", "StockDetail");

				Bundle config = new Bundle();
				ArrayList<STKItem> sktItemList = new ArrayList<STKItem>();
				STKItem stkitem = new STKItem();
				stkitem.code = code;
				stkitem.name = name;
				stkitem.marketType = marketType;
				sktItemList.add(stkitem);
				config.putParcelableArrayList("ItemSet", sktItemList);
				config.putInt("ItemPosition", 0);
				bundle.putBundle("Config", config);
				function.doFunctionEvent(bundle);
				dialog.dismiss();
			}
		});
		//趨勢診斷
		dialog.setOnTrendDiagnoseClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Authority 0 means no quote permission: a message is shown and the method returns
				// before dismiss, so the dialog stays open.
				byte authority = RDXTelegram.getAuthorityByIDCode(code);
				if(authority==0){// no auth
					ToastUtility.showMessage(activity,"無此報價權限");
					return;
				}

				// The first publish argument is 5 when authority is 2 and 2 for any other non-zero
				// authority, for example 1 gives 2. The dialog is dismissed right after
				// publishing, before the reply arrives.
				int requestCode = RDXTelegram.publish(authority==2 ?5:2,
						RDXTelegram.STK(code,null),
						null, new ICallback() {
							@Override
							public void callback(TelegramData value) {
								// A reply counts as successful only when both gatewayCode and
								// peterCode are 0; otherwise the server's own message is shown.
								if (value.gatewayCode == 0 && value.peterCode == 0) {
									ArrayList<STKItem> items = RDXParser.parseSTK(RDXParser.ParserType.QUERY,value.content).list;
									// An empty list or a null first item shows the
									// GetStockOptionInfoError message instead of sending an event.
									if (items != null && !items.isEmpty() && items.get(0) != null) {
										Bundle bundle = new Bundle();
										bundle.putString("FunctionType",
												"EventManager");
										bundle.putString("FunctionEvent",
												"TrendAnalysis");
										Bundle config = new Bundle();
										// The receiver gets the parsed item under "sktItem" and
										// the plain code under "Code".
										config.putParcelable("sktItem", items.get(0));
										config.putString("Code", code);
										bundle.putBundle("Config", config);

										function.doFunctionEvent(bundle);
									} else {
										ToastUtility.showMessage(activity, messageProperties.getProperty("GetStockOptionInfoError"));
									}
								} else {
									ToastUtility.showMessage(activity, value.message);
								}
							}

							@Override
							public void callbackTimeout() {
								ToastUtility.showMessage(activity, messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));
							}
						});
				// A negative request code means the query was not sent, and the number itself is
				// shown as the message.
				if(requestCode<0)ToastUtility.showMessage(activity,String.valueOf(requestCode));
				dialog.dismiss();
			}
		});
		//財務診斷
		dialog.setOnFinanceDiagnoseClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Follows the same steps as trend diagnosis; only the FunctionEvent value,
				// FinanceAnalysis, differs.
				byte authority = RDXTelegram.getAuthorityByIDCode(code);
				if(authority==0){// no auth
					ToastUtility.showMessage(activity,"無此報價權限");
					return;
				}

				int requestCode = RDXTelegram.publish(authority==2 ?5:2,
						RDXTelegram.STK(code,null),
						null, new ICallback() {
							@Override
							public void callback(TelegramData value) {
								if (value.gatewayCode == 0 && value.peterCode == 0) {
									ArrayList<STKItem> items = RDXParser.parseSTK(RDXParser.ParserType.QUERY,value.content).list;
									if (items != null && !items.isEmpty() && items.get(0) != null) {
										Bundle bundle = new Bundle();
										bundle.putString("FunctionType",
												"EventManager");
										bundle.putString("FunctionEvent",
												"FinanceAnalysis");
										Bundle config = new Bundle();
										config.putParcelable("sktItem", items.get(0));
										config.putString("Code", code);
										bundle.putBundle("Config", config);

										function.doFunctionEvent(bundle);
									} else {
										ToastUtility.showMessage(activity,messageProperties.getProperty("GetStockOptionInfoError"));
									}
								} else {
									ToastUtility.showMessage(activity,value.message);
								}
							}
							@Override
							public void callbackTimeout() {
								ToastUtility.showMessage(activity,messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));
							}
						});
				if(requestCode<0)ToastUtility.showMessage(activity,String.valueOf(requestCode));
				dialog.dismiss();
			}
		});
	}
}
