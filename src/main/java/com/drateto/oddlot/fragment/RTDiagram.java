package com.drateto.oddlot.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateto.base.BaseFragment;
import com.drateto.base.util.DiagramUtility;
import com.drateto.finance.sqlite.util.SharePreferenceManager;
import com.drateto.network.ICallback;
import com.drateto.network.IObserver;
import com.drateto.network.NetworkManager;
import com.drateto.network.NetworkStatus;
import com.drateto.network.TelegramData;
import com.drateto.oddlot.R;
import com.drateto.oddlot.data.AppInfoKey;
import com.drateto.oddlot.data.object.AppState;
import com.drateto.oddlot.utils.BehaviorUtility;
import com.drateto.oddlot.utils.ClassicalUtility;
import com.drateto.oddlot.utils.Utility;
import com.drateto.oddlot.utils.VideoUtility;
import com.drateto.parser.RDXParser;
import com.drateto.parser.STKItemArray;
import com.drateto.parser.object.AA5Dtrend;
import com.drateto.parser.object.AA5DtrendItem;
import com.drateto.telegram.RDXTelegram;
import com.drateto.util.Tools;
import com.drateto.variable.object.Chart2Data;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.MarketType;
import com.drateto.variable.object.NCData;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.variable.utility.STKItemUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DiagramAA5Dtrend;
import com.drateto.widget.DiagramAA5DtrendObject;
import com.drateto.widget.DiagramBase;
import com.drateto.widget.DiagramChart;
import com.drateto.widget.DiagramNC;
import com.drateto.widget.DratetoActionBarButton;
import com.drateto.widget.DratetoTextView;
import com.drateto.widget.SlidingView;
import com.drateto.widget.StockCardView;
import com.drateto.widget.object.DiagramObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class RTDiagram extends BaseFragment {

	private static String fragmentName = "RTDiagram";

	private RelativeLayout progressLayout, notSupportLayout;
	private View rootView, priceLineView, titleLineView, stockInfoView;
	private ImageView rotateButton, titleLeftIcon, titleRightIcon;
	private LinearLayout rangeButtonGroup;
	private DiagramNC ncView;
	private DiagramChart chartView;
	private DiagramAA5Dtrend aa5dView;
	private StockCardView stockCardView;

	private SlidingView slidingView;
	private DratetoTextView titleView;
	private DratetoActionBarButton titleBarButton;

	private ListPopupWindow popupWindow;
	private HorizontalScrollView topItemScroll;
	private Drawable arrowUpDrawable, arrowDownDrawable;

	private int windowStatus;
	private TextView stockIdText, titleText, stockTimeText;

	private STKItem stkItem;
	private Chart2Data chartData;
	private NCData ncData;

	private boolean responseArrived;
	private boolean volumeTypeOut = false;

	// 每個時間區段的code以及名稱, rangeIndex為目前區段的索引值, rangeButtonWidth為每個按鈕的寬度
	private String[] rangeCodes, rangeNames;
	private int rangeIndex, rangeButtonWidth;

	private ArrayList<STKItem> itemList;
	private int itemPosition;
	private int chartViewWidth;
	private boolean rotateRequested;
	private boolean nameClicked;

	private PopupAdapter popupAdapter;
	private boolean paused = false;
	private boolean requesting = false, pollingPending = false, pollingActive = false;

	private Bundle priceLineBundle;

	public String[] temp04TickRDX = new String[7];
	public String[] temp06TickRDX = new String[7];
	public String[] temp07TickRDX = new String[7];
	public boolean rdx04TickReady = false;
	public boolean rdx06TickReady = false;
	public boolean rdx07TickReady = false;
	private boolean queryEnabled;
	private int requestId = -999, chartRequestId = -999;
	private HashSet<String> unsupportedTypes;

	private ICallback chartCallback;
	private AA5Dtrend aa5dTrend;
	AA5DtrendItem lastTickItem = null;

	private IdrawPirceLine priceLineCallback;

	private DiagramNC.PriceType priceType = DiagramNC.PriceType.PRICE_UP_DOWN;

	private boolean drawClassical = false;
	private int highlightColor = 0xFF0C8BCF;
	private boolean oddLotView = false;

	public interface IdrawPirceLine {
		void drawpricelineData(int pricelineIndex, NCData data,
				boolean showPriceLine);

		void showpriceline(boolean show);
	}

	private IObserver windowObserver = new IObserver() {

		@Override
		public void updateChange(EnumSet.ObserverType type, Bundle data,
				Bundle extraData) {
			if (type == EnumSet.ObserverType.WINDOW_CHANGE) {
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = data.getInt("BEFORE_STATUS");
				msg.arg2 = data.getInt("AFTER_STATUS");
				windowStatus = msg.arg2;
				eventHandler.sendMessage(msg);
			} else if (type == EnumSet.ObserverType.WINDOW_TOUCH) {
				Message msg = new Message();
				msg.what = 8;
				msg.setData(extraData);
				eventHandler.sendMessage(msg);
			}
		}

		@Override
		public void pushAlarm(STKItemArray list) {
		}

		@Override
		public void pushMessage(String title, String message) {
		}

		@Override
		public void pushAlarm(String title, String message, byte[] msg) {
		}

	};

	private DiagramAA5Dtrend.IPriceLine_5D priceLine5DListener = new DiagramAA5Dtrend.IPriceLine_5D() {
		@Override
		public void drawpricelineData(ArrayList<String> data) {
			if (priceLineView != null) {
				DiagramUtility.drawQueryPriceLine_5D(data, activity, stkItem, priceLineView);
			}
		}
	};

	private DiagramNC.IPriceLine ncPriceLineListener = new DiagramNC.IPriceLine() {

		@Override
		public void drawpricelineData(int pricelineIndex, int dataIndex, NCData data, NCData compareData,
				boolean isDrawWithAvg) {
			if (isComposite) {
				if (titleLineView.getVisibility() == View.VISIBLE) {
					DiagramUtility.drawQueryPriceLine(pricelineIndex, data, isDrawWithAvg, activity, stkItem, priceLineView);
				} else {
					if (priceLineCallback != null)
						priceLineCallback.drawpricelineData(pricelineIndex, data, isDrawWithAvg);
				}
			} else {
				if (priceLineView != null) {
					DiagramUtility.drawQueryPriceLine(pricelineIndex, data, isDrawWithAvg, activity, stkItem, priceLineView);
				}
			}
		}

		@Override
		public void showpriceline(boolean show) {
			if (titleLineView.getVisibility() == View.VISIBLE) {
				setPriceLineMode(show);
			} else {
				if (isComposite) {
					if (priceLineCallback != null)
						priceLineCallback.showpriceline(show);
				}
			}
		}
	};

	private Handler pollHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (pollingActive && !requesting && pollingPending && !paused) {
				requesting = true;
				pollingPending = false;
				final NCData temp = ncData;
				requesting = false;
			}

			if (pollingActive) {
				pollHandler.sendEmptyMessageDelayed(0, 5000);
			}
			return true;
		}

	});

	private Handler eventHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// a reply that arrives after the page has left its activity is dropped
			if (activity == null) return true;
			switch (msg.what) {
			case 0:
				layoutRangeButtons();
				break;

			case 1:
				if (!isCompositeChild) {
					if (windowStatus != 2) {
						titleLineView.setVisibility(View.VISIBLE);
					} else {
						titleLineView.setVisibility(View.GONE);
					}
					if (windowStatus == 2) {
						rangeIndex = 0;
						AppState.settings.putInt(AppInfoKey.RTDIAGRAM_RANGE_INDEX, rangeIndex);
						updateChartVisibility();
						updateRangeButtonStyle();
						if (priceLineView.getVisibility() == View.VISIBLE) {
							setPriceLineMode(false);
							priceLineCallback.showpriceline(true);
						}
						reloadCurrentItem();
					} else if (windowStatus == 0 && ncView.isPriceLneOpen()) {
						setPriceLineMode(true);
						priceLineCallback.showpriceline(false);
					}
					ncView.setVolumeType((windowStatus == 2 || windowStatus == 1) ? DiagramNC.VolumeType.VOLUME_IN : DiagramNC.VolumeType.VOLUME_OUT);
					ncView.invalidate();
					chartView.setVolumeType((windowStatus == 2) ? DiagramChart.VolumeType.VOLUME_IN : DiagramChart.VolumeType.VOLUME_OUT);
					chartView.setShowPeriod(windowStatus == 2);
					chartView.invalidate();
				} else if (windowStatus == 2 && ncView.isPriceLneOpen()) {
					ncView.setPricelineClose();
					setPriceLineMode(false);
					priceLineCallback.showpriceline(false);
				}
				break;

			case 2: {
				Bundle compositeData = Utility.getCompositeData();
				compositeData.putInt(AppInfoKey.COMPOSITE_ITEM_POSITION, itemPosition);

				refreshLandscapeData();
				ncData = null;
				function.switchDelayHint(NetworkManager.getInstance().isDelay(stkItem.code));
				ncView.setIsDrawClassical(drawClassical);
				if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
						&& CommonInfo.showMode == 0
						&& !isNewStockDetail) {
					ncView.setIsShowOld(true);
				}

				ncView.setItem(stkItem);
				ncView.setNCData(null);
				ncView.invalidate();
				ncView.setPricelineClose();
				setPriceLineMode(false);

				chartView.setItem(stkItem);
				chartView.setChartData(null);
				chartView.invalidate();

				aa5dView.setItem(stkItem);
				aa5dView.setPricelineClose();

				reloadCurrentItem();
				break;
			}

			case 3:
				ncData = (NCData) msg.obj;
				ncView.setIsDrawClassical(drawClassical);
				if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
						&& CommonInfo.showMode == 0
						&& !isNewStockDetail) {
					ncView.setIsShowOld(true);
				}
				ncView.setItem(stkItem);
				ncData.volumeSetRDX = (stkItem.marketType != null);
				ncView.setVolumeUnit(FinanceFormat.formatVolumeUnit(
						ncData.volumeSetRDX ? stkItem.marketType : "01",
						String.valueOf(ncData.maxVolumeText)));
				ncView.setVolumeUnitText(FinanceFormat.formatVolumeUnitText(
						activity, ncData.volumeSetRDX ? stkItem.marketType : "01",
						String.valueOf(ncData.maxVolumeText)));
				ncView.setNCData(ncData);
				ncView.invalidate();
				function.dismissProgressDialog();
				break;

			case 4:
				if (ncData != null && msg.obj != null) {
					if (!ncData.volumeSetRDX && stkItem.marketType != null) {
						ncData.volumeSetRDX = true;
						ncView.setVolumeUnit(FinanceFormat.formatVolumeUnit(
								stkItem.marketType,
								String.valueOf(ncData.maxVolumeText)));
						ncView.setVolumeUnitText(FinanceFormat
								.formatVolumeUnitText(activity,
										stkItem.marketType,
										String.valueOf(ncData.maxVolumeText)));
					}
					ncData.addData((NCData) msg.obj);
					ncView.setNCData(ncData);
				}
				break;

			case 5:
				if (!isNewStockDetail)
					progressLayout.setVisibility(View.VISIBLE);
				break;

			case 6:
				progressLayout.setVisibility(View.INVISIBLE);
				break;

			case 7:
				chartData = (Chart2Data) msg.obj;
				chartView.setItem(stkItem);
				chartView.setChartData(chartData);
				if (chartData != null) {
					chartView.setVolumeUnit(FinanceFormat.formatVolumeUnit(
							stkItem.marketType,
							String.valueOf(chartData.maxVolume)));
					chartView.setVolumeUnitText(FinanceFormat
							.formatVolumeUnitText(activity, stkItem.marketType,
									String.valueOf(chartData.maxVolume)));
				}
				chartView.invalidate();
				break;

			case 8:
				if (config.getInt("PAGE ") != Utility
						.getCompositeCurrentPage(config)) {
					if (msg.getData().getString("TOUCH ").equals("TOUCH_DOWN ")) {
						rootView.setVisibility(View.GONE);
					} else {
						rootView.setVisibility(View.VISIBLE);
					}
				}
				break;

			case 9:
				ncView.setNCData(null);
				chartView.setChartData(null);
				ncView.invalidate();
				chartView.invalidate();
				break;

			case 10:
				rootView.setVisibility(View.INVISIBLE);
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;

			case 11:
				if (ncView != null)
					ncView.invalidate();
				if (chartView != null)
					chartView.invalidate();
				break;

			case 12:
				popupAdapter.notifyDataSetChanged();
				if (popupWindow != null && titleLineView != null) {
					popupWindow.setHorizontalOffset((int) (UICalculator.getWidth(activity) * 2 / 3));
					popupWindow.setWidth((int) (UICalculator.getWidth(activity) / 3));
					popupWindow.setAnchorView(titleLineView);
					popupWindow.show();
					titleView.setTextColor(highlightColor);
					updateTitle();
					titleBarButton.setBackgroundResource(R.drawable.bk_icon_arrow_up_solid_5_p);
					popupWindow.getListView().setSelection(itemPosition);
					popupWindow.getListView().setDivider(new ColorDrawable(0xff000000));
					popupWindow.getListView().setDividerHeight(UICalculator.getRatioWidth(activity, 1));
					popupWindow.getListView().setCacheColorHint(0);
					popupWindow.getListView().setPadding(UICalculator.getRatioWidth(activity, 5), 0, UICalculator.getRatioWidth(activity, 5), 0);
				}
				break;

			case 13:
				ncView.setNCData(null);
				chartView.setChartData(null);
				titleLineView.setVisibility(msg.arg2 == 2 ? View.GONE : View.VISIBLE);
				updateChartVisibility();
				updateRangeButtonStyle();
				reloadCurrentItem();
				ncView.setVolumeType(windowStatus == 2 ? DiagramNC.VolumeType.VOLUME_IN : DiagramNC.VolumeType.VOLUME_OUT);
				ncView.invalidate();
				chartView.setVolumeType(windowStatus == 2 ? DiagramChart.VolumeType.VOLUME_IN : DiagramChart.VolumeType.VOLUME_OUT);
				chartView.setShowPeriod(windowStatus == 2);
				chartView.invalidate();
				break;

			case 14:
				subscribeTickPush();
				break;

			case 15:
				updateHeaderInfo();
				break;

			case 16:
				if (rangeCodes != null) {
					if (rangeCodes[rangeIndex].startsWith("AA5Dtrend")) {
						if (aa5dView != null) {
							aa5dView.clear();
							aa5dView.invalidate();
						}
					} else if (rangeCodes[rangeIndex].startsWith("NCEX")) {
						if (ncView != null) {
							ncData = null;
							ncView.setNCData(null);
							ncView.invalidate();
						}
					}
					requestRangeData();
				}
				break;

			default:
				return false;
			}
			return true;
		}
	});

	private View.OnClickListener rangeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (CommonInfo.showMode == 2
					&& isCompositeChild) {
				rangeIndex = 0;
			} else if (v.getId() != rangeIndex) {
				rangeIndex = v.getId();
				AppState.settings.putInt(
						AppInfoKey.RTDIAGRAM_RANGE_INDEX, rangeIndex);
				ncView.setNCData(null);
				chartView.setChartData(null);
				aa5dView.clear();
				updateChartVisibility();
				updateRangeButtonStyle();
				reloadCurrentItem();
			}
		}
	};

	private IObserver pushObserver = new IObserver() {
		@Override
		public void pushAlarm(String title, String message, byte[] data) {
			RDXParser.parsePushSTK(stkItem, Tools.readString(CommonUtility.copyByteArray(data)));
			if (!isComposite) {
				eventHandler.sendEmptyMessage(15);
			}
			if (rangeCodes != null && rangeCodes[rangeIndex].startsWith("AA5Dtrend")) {
				if (stkItem.tick5Date != null || stkItem.tick5Time != null) {
					if (aa5dTrend == null) return;
					if (stkItem.tick5Date != null ? stkItem.tick5Date.equals("-") : lastTickItem == null) return;
					String tick5Date = "";
					if (stkItem.tick5Date != null) {
						tick5Date = stkItem.tick5Date.replace("-", "");
					} else {
						tick5Date = (lastTickItem != null) ? lastTickItem.td : "";
					}
					String tickTime = tick5Date + stkItem.tick5Time.replace(":", "");
					if (lastTickItem != null && tick5Date.equals(lastTickItem.td) && (!tick5Date.equals(lastTickItem.td) || tickTime.equals(lastTickItem.time))) {
						lastTickItem = aa5dTrend.tick[aa5dTrend.tick.length - 1];
					} else {
						if (stkItem.tick5Date != null) {
							lastTickItem = new AA5DtrendItem();
						}
						AA5DtrendItem[] newTick = null;
						if (aa5dTrend.tick == null) {
							newTick = new AA5DtrendItem[1];
						} else {
							newTick = new AA5DtrendItem[aa5dTrend.tick.length + 1];
							System.arraycopy(aa5dTrend.tick, 0, newTick, 0, aa5dTrend.tick.length);
						}
						newTick[newTick.length - 1] = lastTickItem;
						aa5dTrend.tick = newTick;
					}
					lastTickItem.td = tick5Date.replace("-", "");
					lastTickItem.dayFormat = String.format("%s/%s", lastTickItem.td.substring(4, 6), lastTickItem.td.substring(6, 8));

					lastTickItem.time = lastTickItem.td + stkItem.tick5Time.replace(":", "");
					lastTickItem.timeFormat = String.format("%s:%s", lastTickItem.time.substring(8, 10), lastTickItem.time.substring(10, 12));
					lastTickItem.high = stkItem.tick5High;
					lastTickItem.low = stkItem.tick5Low;
					lastTickItem.close = stkItem.tick5Close;
					lastTickItem.volume = stkItem.tick5Volume;

					if (lastTickItem.high == null) lastTickItem.high = lastTickItem.close;
					if (lastTickItem.low == null) lastTickItem.low = lastTickItem.close;
					activity.runOnUiThread(new Runnable() {
						public void run() {
							Utility.updateDiagramAA5Dtrend(aa5dTrend, aa5dView, false);
						}
					});
				} else {
					if (aa5dTrend == null) return;
					if (aa5dTrend.tick == null) aa5dTrend.tick = new AA5DtrendItem[1];
					AA5DtrendItem it = aa5dTrend.tick[aa5dTrend.tick.length - 1];
					if (stkItem.tick5Close != null || stkItem.tick5Volume != null) {
						if (stkItem.tick5Close != null) it.close = stkItem.tick5Close;
						if (stkItem.tick5Volume != null) it.volume = stkItem.tick5Volume;
						activity.runOnUiThread(new Runnable() {
							public void run() {
								Utility.updateDiagramAA5Dtrend(aa5dTrend, aa5dView, true);
							}
						});
					}
				}
			} else if (ncData != null) {
				byte[] publishContent = CommonUtility.copyByteArray(data);
				String key = Tools.readString(publishContent);

				appendRDXPushData(stkItem, key);

				if (rdx04TickReady) {
					ncData.addRDXPushData(stkItem, temp04TickRDX);
					ncView.setNCData(ncData);
				}
				if (rdx07TickReady) {
					ncData.addRDXPushData(stkItem, temp07TickRDX);
					ncView.setNCData(ncData);
					rdx07TickReady = false;
				}
			}
		}

		@Override
		public void pushAlarm(STKItemArray list) { }

		@Override
		public void pushMessage(String title, String message) { }

		@Override
		public void updateChange(EnumSet.ObserverType type, Bundle data, Bundle extraData) { }

	};

	private AdapterView.OnItemClickListener popupItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (itemPosition != position) {
				itemPosition = position;
				updateTitle();
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				pollingActive = false;
				pollingPending = false;
				stkItem = itemList.get(itemPosition);
				eventHandler.sendEmptyMessage(2);
				popupAdapter.notifyDataSetChanged();
			}
		}
	};

	public boolean appendRDXPushData(STKItem mItem, String content) {
		if (content == null) return false;
		if (mItem == null) return false;
		content = content.replace(String.valueOf('\u0004'), String.valueOf('\u0002'));
		String[] parts = content.split(String.valueOf('\u0002'));
		if (!parts[0].split(String.valueOf('\u0003'))[0].equals("0000")) return false;
		if (!parts[0].split(String.valueOf('\u0003'))[1].equals(mItem.code)) return false;

		rdx04TickReady = false;
		rdx07TickReady = false;
		boolean hasValue04 = false;
		boolean hasValue07 = false;

		for (int k = 1; k < parts.length; k++) {
			if (parts[k].split(String.valueOf('\u0003'))[1].equals("N/A")) continue;
			if (parts[k].startsWith("0401")) {
				temp04TickRDX[0] = parts[k].split(String.valueOf('\u0003'))[1];
				hasValue04 = true;
			} else if (parts[k].startsWith("0402")) {
				temp04TickRDX[1] = parts[k].split(String.valueOf('\u0003'))[1];
				hasValue04 = true;
			} else if (parts[k].startsWith("0403")) {
				temp04TickRDX[2] = parts[k].split(String.valueOf('\u0003'))[1];
				hasValue04 = true;
			} else if (parts[k].startsWith("0404")) {
				temp04TickRDX[3] = parts[k].split(String.valueOf('\u0003'))[1];
				hasValue04 = true;
			} else if (parts[k].startsWith("0405")) {
				temp04TickRDX[4] = parts[k].split(String.valueOf('\u0003'))[1];
				hasValue04 = true;
			} else if (parts[k].startsWith("0406")) {
				temp04TickRDX[5] = parts[k].split(String.valueOf('\u0003'))[1];
				hasValue04 = true;
			} else if (parts[k].startsWith("0407")) {
				temp04TickRDX[6] = parts[k].split(String.valueOf('\u0003'))[1];
				hasValue04 = true;
			} else if (parts[k].startsWith("0701")) {
				temp07TickRDX[0] = parts[k].split(String.valueOf('\u0003'))[1];
				hasValue07 = true;
			} else if (parts[k].startsWith("0702")) {
				temp07TickRDX[1] = parts[k].split(String.valueOf('\u0003'))[1];
				hasValue07 = true;
			} else if (parts[k].startsWith("0703")) {
				temp07TickRDX[2] = parts[k].split(String.valueOf('\u0003'))[1];
				hasValue07 = true;
			} else if (parts[k].startsWith("0704")) {
				temp07TickRDX[3] = parts[k].split(String.valueOf('\u0003'))[1];
				hasValue07 = true;
			} else if (parts[k].startsWith("0705")) {
				temp07TickRDX[4] = parts[k].split(String.valueOf('\u0003'))[1];
				hasValue07 = true;
			} else if (parts[k].startsWith("0706")) {
				temp07TickRDX[5] = parts[k].split(String.valueOf('\u0003'))[1];
				hasValue07 = true;
			} else if (parts[k].startsWith("0707")) {
				temp07TickRDX[6] = parts[k].split(String.valueOf('\u0003'))[1];
				hasValue07 = true;
			}
		}

		if (hasValue04) {
			rdx04TickReady = true;
			for (int m = 0; m < temp04TickRDX.length; m++) {
				if (temp04TickRDX[m] == null) rdx04TickReady = false;
			}
		}

		if (hasValue07) {
			rdx07TickReady = true;
			for (int n = 0; n < temp07TickRDX.length; n++) {
				if (temp07TickRDX[n] == null) rdx07TickReady = false;
			}
		}

		return false;
	}

	public boolean appendRDXPushDataV2(STKItem mItem, String content) {
		if (content == null) return false;
		if (mItem == null) return false;
		content = content.replace(String.valueOf('\u0004'), String.valueOf('\u0002'));
		String[] parts = content.split(String.valueOf('\u0002'));
		if (!parts[0].split(String.valueOf('\u0003'))[0].equals("0000")) return false;
		if (!parts[0].split(String.valueOf('\u0003'))[1].equals(mItem.code)) return false;

		rdx06TickReady = false;
		boolean hasValue06 = false;

		for (int k = 1; k < parts.length; k++) {
			if (parts[k].split(String.valueOf('\u0003'))[1].equals("N/A")) continue;
			if (parts[k].startsWith("0601")) {
				temp06TickRDX[0] = parts[k].split(String.valueOf('\u0003'))[1];
				hasValue06 = true;
			} else if (parts[k].startsWith("0602")) {
				temp06TickRDX[1] = parts[k].split(String.valueOf('\u0003'))[1];
				hasValue06 = true;
			} else if (parts[k].startsWith("0603")) {
				temp06TickRDX[2] = parts[k].split(String.valueOf('\u0003'))[1];
				hasValue06 = true;
			} else if (parts[k].startsWith("0604")) {
				temp06TickRDX[3] = parts[k].split(String.valueOf('\u0003'))[1];
				hasValue06 = true;
			} else if (parts[k].startsWith("0605")) {
				temp06TickRDX[4] = parts[k].split(String.valueOf('\u0003'))[1];
				hasValue06 = true;
			} else if (parts[k].startsWith("0606")) {
				temp06TickRDX[5] = parts[k].split(String.valueOf('\u0003'))[1];
				hasValue06 = true;
			} else if (parts[k].startsWith("0607")) {
				temp06TickRDX[6] = parts[k].split(String.valueOf('\u0003'))[1];
				hasValue06 = true;
			}
		}

		if (hasValue06) {
			rdx06TickReady = true;
			for (int m = 0; m < temp06TickRDX.length; m++) {
				if (temp06TickRDX[m] == null) rdx06TickReady = false;
			}
		}

		return false;
	}

	@Override
	public void changeStock() {
		requestId = -999;
		chartRequestId = -999;
		chartCallback = null;
		ncView.setIsDrawClassical(drawClassical);
		if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				&& CommonInfo.showMode == 0
				&& !isNewStockDetail) {
			ncView.setIsShowOld(true);
		}
		ncView.setItem(stkItem);
		chartView.setItem(stkItem);
		aa5dView.setItem(stkItem);
		ncData = null;
		chartData = null;
		ncView.setNCData(null);
		chartView.setChartData(null);
		pollingActive = false;
		pollingPending = false;
		temp04TickRDX = new String[7];
		temp07TickRDX = new String[7];
		rdx04TickReady = false;
		rdx07TickReady = false;
		updateHeaderInfo();
		pollHandler.removeCallbacksAndMessages(null);
		eventHandler.removeCallbacksAndMessages(null);
		ncView.setPricelineClose();
		setPriceLineMode(false);
	}

	@Override
	protected void notifyNetworkStatusChanged(NetworkStatus ns) {

		if (ns.status == 0) {
			if (ns.serverName.equals("TACO")) {
				ncData = null;
				queryStockInfo();
			}
		} else {
			eventHandler.sendEmptyMessage(6);
			function.dismissProgressDialog();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (CommonInfo.showMode == 0
				&& config.getBoolean("NewStockDetail")
				&& activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			if (titleLineView != null)
				if (isNewStockDetail && windowStatus != 2)
					titleLineView.setVisibility(View.VISIBLE);
				else
					titleLineView.setVisibility(View.GONE);
			if (getSupportActionBar() != null) getSupportActionBar().hide();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == BehaviorUtility.requestCode) {
			BehaviorUtility.getInstance().addToQueueWithRequestCode(activity, fragmentName, BehaviorUtility.requestCode);
		}
		if (requestCode == 100) {
			if (data != null && data.hasExtra("RangeCodeIndex"))
				rangeIndex = data.getIntExtra("RangeCodeIndex", 0);
		} else if (requestCode == 101) {
			Message msg = new Message();
			msg.what = 13;
			msg.arg2 = resultCode;
			windowStatus = msg.arg2;
			eventHandler.sendMessageDelayed(msg, 200);
		} else if (requestCode == 107) {
			notifyWindowChange();
		} else if (requestCode == 1025) {
			ncView.setPricelineClose();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (CommonInfo.showMode == 2 && isCompositeChild)
			rangeIndex = 0;

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if ((!isCompositeChild || CommonInfo.showMode == 1 || CommonInfo.showMode == 0)
					&& rotateRequested) {
				rotateRequested = false;
				Bundle dataBundle = new Bundle();
				dataBundle.putString("FunctionType", "EventManager");
				dataBundle.putString("FunctionEvent", "RTDiagram");

				Bundle configBundle = new Bundle();
				configBundle.putBoolean("IsCompositeData", true);
				configBundle.putInt("RangeCodeIndex", rangeIndex);
				if (drawClassical)
					configBundle.putBoolean("isDrawClassical", drawClassical);
				dataBundle.putBundle("Config", configBundle);
				function.doFunctionEvent(dataBundle, 1001, function.getCurrentFragment());
				return;

			} else if (isNewStockDetail && rotateRequested) {
				rotateRequested = false;
				Bundle dataBundle = new Bundle();
				dataBundle.putString("FunctionType", "EventManager");
				dataBundle.putString("FunctionEvent", "RTDiagram");

				Bundle configBundle = new Bundle();
				configBundle.putBoolean("IsCompositeData", true);
				configBundle.putBoolean("NewStockDetail", true);
				configBundle.putInt("RangeCodeIndex", rangeIndex);
				dataBundle.putBundle("Config", configBundle);
				function.setBottomMenuEnable(false);
				function.doFunctionEvent(dataBundle, 1001, getParentFragment().getParentFragment());

			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			rotateRequested = false;
			if (CommonInfo.showMode == 0) {
				getFragmentManager().popBackStack();
			} else {

				if (getTargetFragment() != null) {
					Intent data;
					if (isNewStockDetail) {
						data = new Intent();
						data.putExtra("FUNCTION_CODE", "RTDiagram");
						getTargetFragment().onActivityResult(
								getTargetRequestCode(), 0, data);
					} else {
						data = new Intent();
						data.putExtra("RangeCodeIndex", rangeIndex);
						data.putExtra("FUNCTION_CODE", "RTDiagram");

						getTargetFragment().onActivityResult(
								getTargetRequestCode(), 0, data);

						Intent functionIntent = new Intent();
						functionIntent.putExtra("FUNCTION_CODE", "RTDiagram");

						try {
							getTargetFragment().onActivityResult(200, 0, functionIntent);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
				try {
					getFragmentManager().popBackStack();
				} catch (IllegalStateException e) {
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isComposite) {
			if (Utility.getCompositeData() != null) {
				Bundle compositeData = Utility.getCompositeData();
				stkItem = compositeData
						.getParcelable(AppInfoKey.COMPOSITE_ITEM_DATA);
				itemPosition = compositeData
						.getInt(AppInfoKey.COMPOSITE_ITEM_POSITION);
				itemList = compositeData
						.getParcelableArrayList(AppInfoKey.COMPOSITE_ITEM_LIST);
			} else {
				itemList = (ArrayList<STKItem>) config
						.getSerializable("ItemSet");
				itemPosition = 0;
				if (itemList.size() > 0) {
					stkItem = itemList.get(itemPosition);
				}
			}

			volumeTypeOut = config.getBoolean("VolumeTypeOut");
			if (savedInstanceState != null) {
				if (savedInstanceState.containsKey("NcData")) {
					ncData = savedInstanceState.getParcelable("NcData");
				}
				oddLotView = savedInstanceState.getBoolean("IsOddLotView", false);

				if (savedInstanceState.containsKey("ChartData")) {
					chartData = savedInstanceState.getParcelable("ChartData");
				}
			} else {
				oddLotView = config.getBoolean("IsOddLotView", false);
			}

		} else {
			if (savedInstanceState != null) {
				stkItem = savedInstanceState.getParcelable("sktItem");
				itemPosition = savedInstanceState.getInt("ItemPosition");
				itemList = savedInstanceState
						.getParcelableArrayList("ItemSet");
				if (savedInstanceState.containsKey("NcData")) {
					ncData = savedInstanceState.getParcelable("NcData");
				}
				if (savedInstanceState.containsKey("ChartData")) {
					chartData = savedInstanceState.getParcelable("ChartData");
				}
				oddLotView = savedInstanceState.getBoolean("IsOddLotView", false);
			} else {
				if (config.getBoolean("IsCompositeData")) {
					Bundle compositeData = Utility.getCompositeData();
					stkItem = compositeData
							.getParcelable(AppInfoKey.COMPOSITE_ITEM_DATA);
					itemPosition = compositeData
							.getInt(AppInfoKey.COMPOSITE_ITEM_POSITION);
					itemList = compositeData
							.getParcelableArrayList(AppInfoKey.COMPOSITE_ITEM_LIST);
				} else {
					stkItem = (STKItem) config.getParcelable("sktItem");
					itemList = new ArrayList<STKItem>();
					itemList.add(stkItem);
					nameClicked = config.getBoolean("IsClickName");
				}
				oddLotView = config.getBoolean("IsOddLotView", false);
			}
		}
		drawClassical = config.getBoolean("isDrawClassical");

		if (savedInstanceState != null)
			rotateRequested = savedInstanceState.getBoolean("Rotate");

		arrowUpDrawable = activity.getResources().getDrawable(
				R.drawable.btn_more_up_v3);
		arrowUpDrawable.setBounds(0, 0,
				UICalculator.getRatioWidth(activity, 15),
				UICalculator.getRatioWidth(activity, 10));
		arrowDownDrawable = activity.getResources().getDrawable(
				R.drawable.btn_more_down_v3);
		arrowDownDrawable.setBounds(0, 0,
				UICalculator.getRatioWidth(activity, 15),
				UICalculator.getRatioWidth(activity, 10));

		isNewStockDetail = config.getBoolean("NewStockDetail");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (isComposite) {
			if (Utility.getCompositeData() != null) {
				Bundle compositeData = Utility.getCompositeData();
				stkItem = compositeData
						.getParcelable(AppInfoKey.COMPOSITE_ITEM_DATA);
				itemPosition = compositeData
						.getInt(AppInfoKey.COMPOSITE_ITEM_POSITION);
				itemList = compositeData
						.getParcelableArrayList(AppInfoKey.COMPOSITE_ITEM_LIST);
			}
		}
		if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			activity.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			function.setBottomMenuEnable(false);
		} else if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			activity.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		if (!isComposite) {
			openNetworkListener = true;
			function.switchDelayHint(NetworkManager.getInstance().isDelay(stkItem.code));
			super.onCreateView(inflater, container, savedInstanceState);
		}

		rangeCodes = getConfigProperties(activity).getProperty("RTDIAGRAM_RANGE_CODE").split(",");
		rangeNames = getMessageProperties(activity).getProperty("RTDIAGRAM_RANGE_NAME").split(",");

		if (CommonInfo.showMode == 2 && isComposite) {
			windowStatus = AppState.settings.getInt(AppInfoKey.WINDOWS_STATUS);
			AppState.observers.register(windowObserver,
					EnumSet.ObserverType.WINDOW_CHANGE);
			if (isCompositeChild) {
				rangeIndex = 0;
			} else {
				AppState.observers.register(windowObserver,
						EnumSet.ObserverType.WINDOW_TOUCH);
				if (windowStatus == 2) {
					rangeIndex = 0;
				} else {
					if (AppState.settings
							.containsKey(AppInfoKey.RTDIAGRAM_RANGE_INDEX)) {
						if (isComposite && isCompositeChild) {
							rangeIndex = 0;
						} else
							rangeIndex = AppState.settings
									.getInt(AppInfoKey.RTDIAGRAM_RANGE_INDEX);
					} else {
						rangeIndex = 0;
						AppState.settings.putInt(
								AppInfoKey.RTDIAGRAM_RANGE_INDEX, 0);
					}
					if (!isComposite) {
						if (savedInstanceState == null)
							rangeIndex = config.getInt("RangeCodeIndex");
						else
							rangeIndex = savedInstanceState
									.getInt("RangeCodeIndex");
					}
				}
			}
		} else if (isCompositeChild) {
			rangeIndex = 0;
		} else {
			if (AppState.settings
					.containsKey(AppInfoKey.RTDIAGRAM_RANGE_INDEX)) {
				if (isComposite && isCompositeChild && !isNewStockDetail)
					rangeIndex = 0;
				else
					rangeIndex = AppState.settings
							.getInt(AppInfoKey.RTDIAGRAM_RANGE_INDEX);
			} else {
				rangeIndex = 0;
				AppState.settings.putInt(AppInfoKey.RTDIAGRAM_RANGE_INDEX, 0);
			}
			if (!isComposite) {
				if (savedInstanceState == null) {
					rangeIndex = config.getInt("RangeCodeIndex");
					if (CommonInfo.showMode == 0)
						AppState.settings.putInt(
								AppInfoKey.RTDIAGRAM_RANGE_INDEX, rangeIndex);
				} else {
					rangeIndex = savedInstanceState.getInt("RangeCodeIndex");
				}
			}

		}

		if (unsupportedTypes == null) {
			unsupportedTypes = new HashSet<String>();
			String unsupportedType = getConfigProperties(activity)
					.getProperty("RT_NOT_SUPPORT", "");
			if (unsupportedType.length() > 0) {
				String[] lines = unsupportedType.split(",");
				Collections.addAll(unsupportedTypes, lines);
			}
		}

		if (CommonInfo.showMode == 3) {
			rootView = inflater.inflate(R.layout.fragment_rt_diagram_stage3,
					container, false);
		} else {
			rootView = inflater.inflate(R.layout.fragment_rt_diagram,
					container, false);
		}

		if (CommonUtility.isLayoutResponseDebug(activity))
			CommonUtility.showLayoutResponseTime(isCompositeChild ? fragmentName + "Child" : fragmentName, rootView);

		topItemScroll = (HorizontalScrollView) inflater.inflate(
				R.layout.layout_top_item_stage3, container, false);

		if (CommonInfo.showMode == 3) {
			rootView.setBackgroundColor(Color.TRANSPARENT);
		}
		progressLayout = (RelativeLayout) rootView.findViewWithTag("ProgressBar");
		notSupportLayout = (RelativeLayout) rootView.findViewWithTag("ViewNotSupport");

		titleLineView = rootView.findViewById(R.id.view_line_title);
		titleLineView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				UICalculator.getRatioWidth(activity, 30)));

		if (isComposite) {
			if (isCompositeChild) {
				if (isNewStockDetail)
					titleLineView.setVisibility(View.VISIBLE);
				else
					titleLineView.setVisibility(View.GONE);
			} else {
				if (windowStatus != 2)
					titleLineView.setVisibility(View.VISIBLE);
				else
					titleLineView.setVisibility(View.GONE);
			}
			priceLineView = rootView.findViewById(R.id.priceline_view);

		} else {
			titleLineView.setVisibility(View.GONE);
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			getSupportActionBar().setBackgroundDrawable(null);
			priceLineView = titleLineView.findViewById(R.id.priceline_view);
			priceLineView.getLayoutParams().width = (int) UICalculator
					.getWidth(activity)
					* 3 / 5;
			Utility.setActionbarbg(titleLineView);
			getSupportActionBar().setCustomView(titleLineView);
			getSupportActionBar().show();


			if (CommonInfo.showMode == 3) {

				titleText = (TextView) titleLineView.findViewById(R.id.text);
				titleText
						.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity
								.getResources().getDimensionPixelSize(
										R.dimen.actionbar_title_name_text_size));

				titleText.setCompoundDrawables(null, null, arrowDownDrawable,
						null);
				titleText.setCompoundDrawablePadding(UICalculator
						.getRatioWidth(activity, 10));

				titleText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						nameClicked = !nameClicked;
						if (nameClicked) {
							titleText.setTextColor(0xFF00AEFF);
							titleText.setCompoundDrawables(null, null,
									arrowUpDrawable, null);
							topItemScroll
									.scrollTo(
											(int) (itemPosition
													* UICalculator
															.getHeight(activity)
													/ 4f), 0);
							topItemScroll.setVisibility(View.VISIBLE);
						} else {
							topItemScroll.setVisibility(View.GONE);
							titleText.setCompoundDrawables(null, null,
									arrowDownDrawable, null);
							titleText.setTextColor(0xFFFFFFFF);
						}
					}
				});

				final Button leftBtn = (Button) titleLineView
						.findViewById(R.id.left);
				leftBtn.setBackgroundResource(R.drawable.btn_back_2);
				leftBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
							rootView.setVisibility(View.INVISIBLE);
							activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						}
					}
				});
			} else {
				slidingView = (SlidingView) titleLineView.findViewWithTag("SlidingView");
				titleView = (DratetoTextView) titleLineView.findViewById(R.id.actionbar_title);
				titleBarButton = (DratetoActionBarButton) titleLineView.findViewById(R.id.title_Bottom);
				titleLeftIcon = (ImageView) titleLineView.findViewById(R.id.title_left);
				titleRightIcon = (ImageView) titleLineView.findViewById(R.id.title_right);
				if (CommonInfo.isTrade) {
					slidingView.setEnableSliding(itemList.size() > 1);
					slidingView
							.setOnSlidingViewListener(new SlidingView.OnSlidingViewListener() {

								@Override
								public void onPreviousItem() {
									showPreviousItem();
								}

								@Override
								public void onNextItem() {
									showNextItem();
								}

								@Override
								public void clickName(boolean drawerOpen) {
									if (drawerOpen == true) {
										eventHandler
												.sendEmptyMessage(12);
									} else {
										popupWindow.dismiss();
									}
								}
							});
				} else {
					slidingView.setVisibility(View.GONE);
					titleView.getLayoutParams().width = (int) UICalculator.getWidth(activity) / 5;
					titleView.setTextSize(activity.getResources().getDimensionPixelSize(R.dimen.actionbar_stock_name_text_size));
					titleView.setGravity(Gravity.CENTER);
					((RelativeLayout.LayoutParams) titleView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
					titleView.setTextColor(Color.WHITE);
					titleBarButton.getLayoutParams().height = titleBarButton.getLayoutParams().width = UICalculator.getRatioWidthInt(activity, 8);
					titleBarButton.setBackgroundResource(R.drawable.bk_icon_arrow_down_solid_5_p);
					if (itemList != null && itemList.size() > 1) {
						titleLeftIcon.getLayoutParams().width = titleRightIcon.getLayoutParams().width = UICalculator.getRatioWidthInt(activity, 20);
						titleLeftIcon.setImageResource(R.drawable.bk_icon_arrow_left_solid_20_n);
						titleRightIcon.setImageResource(R.drawable.bk_icon_arrow_right_solid_20_n);
						titleLeftIcon.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showPreviousItem();
							}
						});
						titleRightIcon.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showNextItem();
							}
						});
						titleLineView.findViewById(R.id.left_root).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showPreviousItem();
							}
						});
						titleLineView.findViewById(R.id.left_root).getLayoutParams().width = titleLineView.findViewById(R.id.right_root).getLayoutParams().width = UICalculator.getRatioWidthInt(activity, 20);
						titleLineView.findViewById(R.id.right_root).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showNextItem();
							}
						});
						titleView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								eventHandler.sendEmptyMessage(12);
							}
						});
					} else {
						titleLeftIcon.setVisibility(View.GONE);
						titleRightIcon.setVisibility(View.GONE);
						titleBarButton.setVisibility(View.GONE);
					}
				}
			}
			updateTitle();
			popupAdapter = new PopupAdapter();
		}
		rotateButton = (ImageView) titleLineView.findViewById(R.id.image_rotate);
		rangeButtonGroup = (LinearLayout) titleLineView.findViewById(R.id.radio_group_range);

		((TextView) notSupportLayout.findViewWithTag("Text")).setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
		ncView = new DiagramNC(activity);
		ncView.setShowMaxMin(getConfigProperties(activity).getProperty("SHOW_DIAGRAM_MAX_MIN", "Y").equals("Y"));
		ncView.setContentDescription("RTDiagramChart");
		ncView.setLineWidth(UICalculator.getRatioWidth(activity, 1));

		if (stkItem != null) {
			ncView.setIsDrawClassical(drawClassical);
			if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
					&& CommonInfo.showMode == 0
					&& !isNewStockDetail) {
				ncView.setIsShowOld(true);
			}
			ncView.setItem(stkItem);
		}

		if (ncData != null && stkItem != null
				&& stkItem.code.equals(ncData.itemCode)) {
			ncView.setNCData(ncData);
		}

		try {
			if (MarketType.hasUpAndDownPrice(stkItem)) {
				SharePreferenceManager sharedPreference = new SharePreferenceManager(activity);
				sharedPreference.loadPreference();
				int priceType_int = sharedPreference.getInt("RTdiagram_priceType", priceType.ordinal());

				if (priceType_int == DiagramNC.PriceType.PRICE_HIGH_LOW.ordinal()) {
					priceType = DiagramNC.PriceType.PRICE_HIGH_LOW;
				} else {
					priceType = DiagramNC.PriceType.PRICE_UP_DOWN;
				}
			} else {
				priceType = DiagramNC.PriceType.PRICE_HIGH_LOW;
			}
		} catch (Exception e) {
			priceType = DiagramNC.PriceType.PRICE_HIGH_LOW;
		}

		ncView.setPriceType(priceType);
		ncView.setTextSize(UICalculator.getRatioWidth(activity, 12));
		ncView.setEmptyTextSize(UICalculator.getRatioWidth(activity, 16));
		if (isComposite) {
			if (CommonInfo.showMode == 0 && !isNewStockDetail) {
				ncView.setOnSingleClick(new DiagramNC.OnSingleClick() {

					@Override
					public void onClick() {
						if (!ncView.isPriceLneOpen()) {
							ncView.setIsDrawClassical(drawClassical);
							if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
									&& CommonInfo.showMode == 0
									&& !isNewStockDetail) {
								ncView.setIsShowOld(true);
							}
							toggleOrientation();
						}
					}
				});
			} else {
				ncView.setOnDoubleClick(new DiagramNC.OnDoubleClick() {

					@Override
					public void onClick() {
						notifyWindowChange();
					}
				});
				ncView.setOnViewMove(new DiagramNC.OnViewMove() {

					@Override
					public void onMove(boolean isScroll) {
						setViewPagerScroll(isScroll);
					}
				});
				ncView.setOnSingleClick(new DiagramNC.OnSingleClick() {
					@Override
					public void onClick() {
						priceType = ncView.getPriceType();
						SharePreferenceManager sharedPreference = new SharePreferenceManager(activity);
						sharedPreference.loadPreference();
						sharedPreference.putInt("RTdiagram_priceType", priceType.ordinal());
					}
				});
			}
		} else {
			if (CommonInfo.showMode == 0
					&& activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				ncView.setOnSingleClick(new DiagramNC.OnSingleClick() {
					@Override
					public void onClick() {
						if (!isNewStockDetail) {
							if (!ncView.isPriceLneOpen()) {
								toggleOrientation();
							}
						}
					}
				});
			}
		}

		chartView = new DiagramChart(activity);
		chartView.setVisibility(View.GONE);
		if (stkItem != null) {
			chartView.setItem(stkItem);
		}

		if (chartData != null) {
			chartView.setChartData(chartData);
		}

		chartView.setTextSize(UICalculator.getRatioWidth(activity, 12));
		chartView.setEmptyTextSize(UICalculator.getRatioWidth(activity, 16));
		chartView.setLineWidth(UICalculator.getRatioWidth(activity, 1));
		if (isComposite) {
			if (CommonInfo.showMode == 1) {
				if (isCompositeChild) {
					chartView.setVolumeType(DiagramChart.VolumeType.VOLUME_IN);
				} else {
					chartView.setVolumeType(DiagramChart.VolumeType.VOLUME_OUT);
				}
			} else if (CommonInfo.showMode == 2
					|| isNewStockDetail) {
				chartView.setOnDoubleClick(new DiagramChart.OnDoubleClick() {

					@Override
					public void onClick() {
						notifyWindowChange();
					}
				});
			} else {
				chartView.setVolumeType(DiagramChart.VolumeType.VOLUME_OUT);
			}
		}

		aa5dView = new DiagramAA5Dtrend(activity);
		aa5dView.setLineWidth(UICalculator.getRatioWidth(activity, 1));
		aa5dView.setTextSize(UICalculator.getRatioWidth(activity, 12));
		aa5dView.setItem(stkItem);
		aa5dView.setOnGestureEvent(new DiagramBase.GestureEvent() {
			@Override
			public void onMove() {
			}

			@Override
			public void onLongClick(boolean isLongClick) {
				setPriceLineMode(isLongClick);

				if (CommonInfo.showMode == 1
						&& CommonInfo.isNewOneMode) {
					final Bundle data = new Bundle();
					data.putBoolean("IsScroll", !isLongClick);
					AppState.observers.notifyObservers(
							EnumSet.ObserverType.NOTIFICATION_ENABLE_VIEW_PAGER_SCROLL,
							data, null);
				} else {
					String frame = config.getString("FRAME");
					if (frame != null) {
						Bundle data = new Bundle();
						data.putString("FRAME", frame);
						data.putBoolean("IsScroll", !isLongClick);
						AppState.observers.notifyObservers(
								EnumSet.ObserverType.NOTIFICATION_ENABLE_VIEW_PAGER_SCROLL,
								data, null);
					}
				}
			}

			@Override
			public void onClick() {
				if (!aa5dView.isShowQueryPriceLine()) {
					if (CommonInfo.showMode == 1
							&& CommonInfo.isNewOneMode) {
						final Bundle data = new Bundle();
						data.putBoolean("IsScroll", true);
						AppState.observers.notifyObservers(
								EnumSet.ObserverType.NOTIFICATION_ENABLE_VIEW_PAGER_SCROLL,
								data, null);
					} else {
						String frame = config.getString("FRAME");
						if (frame != null) {
							Bundle data = new Bundle();
							data.putString("FRAME", frame);
							data.putBoolean("IsScroll", true);
							AppState.observers.notifyObservers(
									EnumSet.ObserverType.NOTIFICATION_ENABLE_VIEW_PAGER_SCROLL,
									data, null);
						}
					}
				}
			}

			@Override
			public void onDoubleClick() {
				notifyWindowChange();
			}
		});
		aa5dView.setOnQueryPriceLine(new DiagramBase.IDiagramData() {
			@Override
			public Bundle getData(DiagramObject object) {
				if (object == null || aa5dTrend == null || aa5dTrend.tick == null) {
					return null;
				}
				DiagramAA5DtrendObject data = (DiagramAA5DtrendObject) object;
				for (int i = 0; i < aa5dTrend.tick.length; i++) {
					AA5DtrendItem tickItem = aa5dTrend.tick[i];
					if (tickItem.time.equals(data.tradeTime)) {
						if (priceLineBundle == null) {
							priceLineBundle = new Bundle();
						} else {
							priceLineBundle.clear();
						}
						priceLineBundle.putString("TIME", tickItem.timeFormat);
						priceLineBundle.putString("PRICE_CLOSE", tickItem.close);
						priceLineBundle.putString("PRICE_HIGH", tickItem.high);
						priceLineBundle.putString("PRICE_LOW", tickItem.low);
						priceLineBundle.putString("VOLUME", FinanceFormat
								.formatVolume(activity, stkItem.marketType,
										tickItem.volume));

						priceLineBundle.putString("DATE", tickItem.dayFormat);
						priceLineBundle.putString("RANGE", tickItem.range);

						break;
					}
				}
				return priceLineBundle;
			}
		});

		((TextView) priceLineView.findViewById(R.id.close_btn)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setPriceLineMode(false);
				ncView.setPricelineClose();
				aa5dView.setPricelineClose();
			}
		});
		ncView.setIPriceLine(ncPriceLineListener);
		aa5dView.setiPriceLine_5D(priceLine5DListener);

		if (!isComposite && activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			boolean showRange = activity.getResources().getBoolean(
					R.bool.IsShowRange);
			ncView.setShowRange(showRange
					|| getConfigProperties(activity).getProperty(
							"SHOW_DIAGRAM_RANGE", "N").equals("Y"));
			chartView.setShowRange(showRange
					|| getConfigProperties(activity).getProperty(
							"SHOW_DIAGRAM_RANGE", "N").equals("Y"));
			aa5dView.setShowRange(true);
		}

		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (!isShowOldMode() && CommonInfo.showMode != 0) {
			p.addRule(RelativeLayout.BELOW, R.id.view_line_title);
		} else {
			p.addRule(RelativeLayout.BELOW, R.id.view_stock_info);
		}
		stockCardView = (StockCardView) topItemScroll.findViewById(R.id.stock_card_view);
		stockCardView.setStkItem(itemList);
		stockCardView.setTextSizeName(UICalculator.getRatioWidth(activity, 14));
		stockCardView.setTextSizePrice(UICalculator.getRatioWidth(activity, 18));
		stockCardView.setCardWidth((int) (UICalculator.getHeight(activity) / 4f));
		stockCardView.setOnSelectListener(new StockCardView.OnSelectListener() {
			@Override
			public void onSelect(int index) {
				if (itemPosition != index) {
					itemPosition = index;
					Bundle compositeData = Utility.getCompositeData();
					compositeData.putInt(AppInfoKey.COMPOSITE_ITEM_POSITION, itemPosition);
					STKItem item = itemList.get(itemPosition);
					compositeData.putParcelable(AppInfoKey.COMPOSITE_ITEM_DATA, item);
					stkItem = item;
					updateTitle();
					updateHeaderInfo();
					pollingActive = false;
					pollingPending = false;
					popupAdapter.notifyDataSetChanged();
					eventHandler.sendEmptyMessage(2);
				}
			}
		});
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) stockCardView.getLayoutParams();
		lp.width = (int) (itemList.size() * UICalculator.getHeight(activity) / 4f);
		lp.height = UICalculator.getRatioWidth(activity, 56);
		stockCardView.setLayoutParams(lp);
		stockCardView.invalidate();
		((RelativeLayout) rootView).addView(topItemScroll, p);
		p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		p.addRule(RelativeLayout.BELOW, R.id.layout_top_item);
		((RelativeLayout) rootView).addView(ncView, p);


		p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		p.addRule(RelativeLayout.BELOW, R.id.layout_top_item);
		((RelativeLayout) rootView).addView(chartView, p);

		p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		p.addRule(RelativeLayout.BELOW, R.id.layout_top_item);
		((RelativeLayout) rootView).addView(aa5dView, p);

		p = (RelativeLayout.LayoutParams) rotateButton.getLayoutParams();
		p.width = UICalculator.getRatioWidth(activity, 25);
		if (CommonInfo.showMode == 3)
			p.width = UICalculator.getRatioWidth(activity, 50);
		p.height = UICalculator.getRatioWidth(activity, 25);
		p.topMargin = UICalculator.getRatioWidth(activity, 2);
		p.bottomMargin = UICalculator.getRatioWidth(activity, 2);
		p.rightMargin = UICalculator.getRatioWidth(activity, 2);
		rotateButton.setLayoutParams(p);

		rotateButton.setContentDescription("RotateBtn");
		rotateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleOrientation();
			}
		});
		RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) rangeButtonGroup.getLayoutParams();
		p2.topMargin = UICalculator.getRatioWidth(activity, 2);
		p2.bottomMargin = UICalculator.getRatioWidth(activity, 2);
		p2.leftMargin = UICalculator.getRatioWidth(activity, 2);
		p2.rightMargin = UICalculator.getRatioWidth(activity, 2);
		if (CommonInfo.showMode == 3) p2.rightMargin = 5;
		rangeButtonGroup.setLayoutParams(p2);

		int width = ViewGroup.LayoutParams.WRAP_CONTENT;
		if (rangeCodes.length > 0) {
			float density = activity.getResources().getDisplayMetrics().density;
			width = (int) ((UICalculator
							.getWidth(activity) - density * 210.0F - UICalculator
					.getRatioWidth(activity, rotateButton
							.getLayoutParams().width)) / rangeCodes.length);

		}

		for (int i = 0; i < rangeCodes.length; i++) {
			Button radioButton = (Button) inflater.inflate(R.layout.radio_button, rangeButtonGroup, false);
			LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) radioButton
					.getLayoutParams();
			if (CommonInfo.showMode == 3) {
				radioButton = (Button) inflater.inflate(R.layout.radio_button_stage3, rangeButtonGroup, false);
				p2.height = UICalculator.getRatioWidth(activity, 25);
				lp2.setMargins(0, 0, UICalculator.getRatioWidth(activity, 1), 0);
			}
			lp2.width = width;
			radioButton.setId(i);
			radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, isComposite ? 12 : 14));
			radioButton.setGravity(Gravity.CENTER);
			radioButton.setText(rangeNames[i]);
			radioButton.setContentDescription(rangeNames[i]);
			if (rangeCodes[i].equals("AA5Dtrend"))
				radioButton.setTextColor(0xfff8e71c);
			else
				radioButton.setTextColor(0xffffffff);
			if (CommonInfo.showMode == 1
					|| !isCompositeChild || isNewStockDetail)
				radioButton.setOnClickListener(rangeClickListener);

			if (CommonInfo.showMode == 3) {
				if (i == rangeIndex) radioButton.setBackgroundResource(R.drawable.shape_gray_stage3);
				else radioButton.setBackgroundResource(R.drawable.bg_btn_radio_stage3);
			} else {
				if (i == rangeIndex) radioButton.setBackgroundResource(R.drawable.shape_gray);
				else radioButton.setBackgroundResource(R.drawable.bg_btn_radio);
			}
			rangeButtonGroup.addView(radioButton, lp2);
		}

		// 複合頁主畫面需等版面配置完成後才能取得寬度
		if (!isComposite || isCompositeChild) {
			if (isShowOldMode()) {
				if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					chartViewWidth = (int) UICalculator.getWidth(activity) / 2
							+ UICalculator.getRatioWidth(activity, 31);
				} else {
					chartViewWidth = (int) UICalculator.getWidth(activity);
				}
			} else {
				chartViewWidth = (int) UICalculator.getWidth(activity) / 2
						+ UICalculator.getRatioWidth(activity, 31);
			}
			layoutRangeButtons();
		} else {
			if (chartViewWidth == 0) {
				rootView.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {

							@Override
							public void onGlobalLayout() {
								if (Build.VERSION.SDK_INT < 16) {
									rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								} else {
									rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
								}
								chartViewWidth = rootView.getWidth();
								eventHandler.sendEmptyMessage(0);
							}
						});
			} else {
				layoutRangeButtons();
			}
		}

		if (isCompositeChild) {
			if (volumeTypeOut) {
				ncView.setVolumeType(DiagramNC.VolumeType.VOLUME_OUT);
			} else {
				if (windowStatus == 0 && isNewStockDetail) {
					ncView.setVolumeType(DiagramNC.VolumeType.VOLUME_OUT);
					chartView.setVolumeType(DiagramChart.VolumeType.VOLUME_OUT);
					chartView.setShowPeriod(false);
				} else {
					ncView.setVolumeType(DiagramNC.VolumeType.VOLUME_IN);
					chartView.setVolumeType(DiagramChart.VolumeType.VOLUME_IN);
					chartView.setShowPeriod((windowStatus == 2));
				}
			}
		} else {
			if (CommonInfo.showMode == 1) {
				ncView.setVolumeType(DiagramNC.VolumeType.VOLUME_OUT);
				chartView.setVolumeType(DiagramChart.VolumeType.VOLUME_OUT);
			} else {
				ncView.setVolumeType((windowStatus == 2) ? DiagramNC.VolumeType.VOLUME_IN : DiagramNC.VolumeType.VOLUME_OUT);
				chartView.setVolumeType((windowStatus == 2) ? DiagramChart.VolumeType.VOLUME_IN : DiagramChart.VolumeType.VOLUME_OUT);
				chartView.setShowPeriod((windowStatus == 2));
			}
		}

		ncView.setNCData(null);
		chartView.setChartData(null);
		updateChartVisibility();
		updateRangeButtonStyle();
		return rootView;
	}

	@Override
	public void refreshData() {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (isComposite) {
			AppState.observers.unregister(windowObserver,
					EnumSet.ObserverType.WINDOW_CHANGE);
			if (!isCompositeChild)
				AppState.observers.unregister(windowObserver,
						EnumSet.ObserverType.WINDOW_TOUCH);
		}
		NetworkManager.getInstance().removeObserver(pushObserver);
		chartCallback = null;
		if (pollHandler.hasMessages(0)) pollHandler.removeMessages(0);
		pollHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			eventHandler.sendEmptyMessageDelayed(10, 300);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
		VideoUtility.getInstance().VideoOnResume(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		paused = false;
		updateHeaderInfo();
		if (popupWindow == null) {
			popupWindow = new ListPopupWindow(activity);
			popupWindow.setAdapter(popupAdapter);
			popupWindow.setModal(true);
			popupWindow.setOnItemClickListener(popupItemClickListener);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					switchSlidingView();
					titleView.setTextColor(Color.WHITE);
					updateTitle();
					titleBarButton.setBackgroundResource(R.drawable.bk_icon_arrow_down_solid_5_p);
				}
			});
			popupWindow.setBackgroundDrawable(new ColorDrawable(0xf0505050));
		}

		if (!isComposite) {
			requestRangeData();
		} else if (isComposite && ncData != null) {
			requestRangeData();
		}
		VideoUtility.getInstance().VideoOnResume(true);
		if (oddLotView)
			getParentFragment().onActivityResult(105, 0, null);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (isComposite) {
			outState.putBoolean("VolumeTypeOut", volumeTypeOut);
		} else {
			outState.putParcelable("sktItem", stkItem);
			outState.putParcelableArrayList("ItemSet", itemList);
			outState.putInt("ItemPosition", itemPosition);
			outState.putInt("RangeCodeIndex", rangeIndex);
			if (ncData != null) {
				outState.putParcelable("NcData", ncData);
			}
			if (chartData != null) {
				outState.putParcelable("ChartData", chartData);
			}
		}
		outState.putBoolean("IsClickName", nameClicked);
		outState.putBoolean("Rotate", rotateRequested);
		outState.putBoolean("IsOddLotView", oddLotView);
	}

	@Override
	public void pushStockContent(String json) {
		RDXParser.parsePushSTK(stkItem, json);
		if (!isComposite) {
			eventHandler.sendEmptyMessage(15);
		}
		if (stkItem.pushFlag.getBoolean("TRADE_DAY", false)) {
			stkItem.pushFlag.remove("TRADE_DAY");
			eventHandler.sendEmptyMessage(16);
		} else if (rangeCodes != null
				&& rangeCodes[rangeIndex].startsWith("AA5Dtrend")) {
			if (stkItem.tick5Date == null && stkItem.tick5Time == null) {
				if (aa5dTrend == null) {
					return;
				}

				if (aa5dTrend.tick == null)
					aa5dTrend.tick = new AA5DtrendItem[1];

				AA5DtrendItem it = aa5dTrend.tick[aa5dTrend.tick.length - 1];

				if (stkItem.tick5Close != null || stkItem.tick5Volume != null) {
					if (stkItem.tick5Close != null)
						it.close = stkItem.tick5Close;
					if (stkItem.tick5Volume != null)
						it.volume = stkItem.tick5Volume;

					activity.runOnUiThread(new Runnable() {
						public void run() {
							Utility.updateDiagramAA5Dtrend(aa5dTrend, aa5dView,
									true);
						}
					});
				}
			} else {
				if (aa5dTrend == null)
					return;
				if (stkItem.tick5Date != null ? stkItem.tick5Date.equals("-") : lastTickItem == null)
					return;

				String tick5Date = "";
				if (stkItem.tick5Date != null)
					tick5Date = stkItem.tick5Date.replace("-", "");
				else
					tick5Date = (lastTickItem != null) ? lastTickItem.td : "";
				String tickTime = tick5Date
						+ stkItem.tick5Time.replace(":", "");
				if (lastTickItem != null && tick5Date.equals(lastTickItem.td)
						&& (!tick5Date.equals(lastTickItem.td) || tickTime.equals(lastTickItem.time))) {
					lastTickItem = aa5dTrend.tick[aa5dTrend.tick.length - 1];
				} else {
					if (stkItem.tick5Date != null)
						lastTickItem = new AA5DtrendItem();

					AA5DtrendItem[] newTick = null;
					if (aa5dTrend.tick == null) {
						newTick = new AA5DtrendItem[1];
					} else {
						newTick = new AA5DtrendItem[aa5dTrend.tick.length + 1];
						System.arraycopy(aa5dTrend.tick, 0, newTick, 0,
								aa5dTrend.tick.length);
					}
					newTick[newTick.length - 1] = lastTickItem;
					aa5dTrend.tick = newTick;
				}
				lastTickItem.td = tick5Date.replace("-", "");
				lastTickItem.dayFormat = String.format("%s/%s", lastTickItem.td
						.substring(4, 6), lastTickItem.td.substring(6, 8));

				lastTickItem.time = lastTickItem.td
						+ stkItem.tick5Time.replace(":", "");
				lastTickItem.timeFormat = String.format("%s:%s",
						lastTickItem.time.substring(8, 10),
						lastTickItem.time.substring(10, 12));
				lastTickItem.high = stkItem.tick5High;
				lastTickItem.low = stkItem.tick5Low;
				lastTickItem.close = stkItem.tick5Close;
				lastTickItem.volume = stkItem.tick5Volume;

				if (lastTickItem.high == null)
					lastTickItem.high = lastTickItem.close;
				if (lastTickItem.low == null)
					lastTickItem.low = lastTickItem.close;

				activity.runOnUiThread(new Runnable() {
					public void run() {
						Utility.updateDiagramAA5Dtrend(aa5dTrend, aa5dView,
								false);
					}
				});
			}
		} else {
			if (stkItem.pushFlag.getBoolean("YCLOSE", false)) {
				stkItem.pushFlag.remove("YCLOSE");
				ncView.setItem(stkItem);
				ncView.postInvalidate();
			}

			if (ncData != null) {
				appendRDXPushData(stkItem, json);
				if (rdx04TickReady) {
					ncData.addRDXPushData(stkItem, temp04TickRDX);
					ncView.setNCData(ncData);
				}
				if (rdx07TickReady) {
					ncData.addRDXPushData(stkItem, temp07TickRDX);
					ncView.setNCData(ncData);
					rdx07TickReady = false;
				}
			}
		}
	}

	public void setIdrawPirceLine(IdrawPirceLine idrawPirceLine) {
		priceLineCallback = idrawPirceLine;
	}

	@Override
	public void setSTKItem(STKItem item) {
		try {
			if (stkItem != null
					&& (stkItem.code == null || !stkItem.code.equals(item.code)
					// 查詢失敗當第二次有資料時會進來
					|| item.error == null
					&& stkItem.marketType == null && item.marketType != null
					// 剛打開
					|| config.getBoolean("IsFirst"))) {
				config.putBoolean("IsFirst", false);

				if (MarketType.hasUpAndDownPrice(item)) {
					SharePreferenceManager sharedPreference = new SharePreferenceManager(
							activity);
					sharedPreference.loadPreference();
					int priceType_int = sharedPreference.getInt(
							"RTdiagram_priceType", priceType.ordinal());

					if (priceType_int == DiagramNC.PriceType.PRICE_HIGH_LOW.ordinal()) {
						priceType = DiagramNC.PriceType.PRICE_HIGH_LOW;
					} else {
						priceType = DiagramNC.PriceType.PRICE_UP_DOWN;
					}
				} else {
					priceType = DiagramNC.PriceType.PRICE_HIGH_LOW;
				}
			}
		} catch (Exception e) {
			priceType = DiagramNC.PriceType.PRICE_HIGH_LOW;
		}

		stkItem = new STKItem();
		STKItemUtility.copyItem(stkItem, item);
		ncData = null;
		chartData = null;

		if (isShowOldMode()) {
			updateStockHeader(item);
		}
		if (ncView != null) {
			ncView.setIsDrawClassical(drawClassical);
			if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
					&& CommonInfo.showMode == 0
					&& !isNewStockDetail) {
				ncView.setIsShowOld(true);
			}

			ncView.setItem(stkItem);
			ncView.setPriceType(priceType);
			chartView.setItem(stkItem);
			ncView.setNCData(null);
			chartView.setChartData(null);
			ncView.invalidate();
			chartView.invalidate();
		}

		if (aa5dView != null) {
			aa5dView.setItem(stkItem);

			aa5dView.clear();
			aa5dView.invalidate();
		}

		pollingActive = false;
		pollingPending = false;

		pollHandler.removeCallbacksAndMessages(null);
		eventHandler.removeCallbacksAndMessages(null);

		reloadCurrentItem();

		if (!rangeCodes[rangeIndex].startsWith("NCEX")
				&& rangeCodes[rangeIndex].startsWith("CHART2")) {
			String[] rangeParts = rangeCodes[rangeIndex].split("_");
			if (rangeParts.length > 3 && !rangeParts[3].equalsIgnoreCase("M")) {
				rangeParts[3].equalsIgnoreCase("Y");
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!isVisibleToUser) {
			if (ncView != null) {
				ncView.setPricelineClose();
				setPriceLineMode(false);
			}
		}
	}

	private void showNextItem() {
		itemPosition = itemPosition == itemList.size() - 1 ? 0 : itemPosition + 1;
		Bundle compositeData = Utility.getCompositeData();
		compositeData.putInt(AppInfoKey.COMPOSITE_ITEM_POSITION, itemPosition);
		STKItem item = stkItem = itemList.get(itemPosition);
		compositeData.putParcelable(AppInfoKey.COMPOSITE_ITEM_DATA, item);
		updateTitle();
		updateHeaderInfo();
		pollingActive = false;
		pollingPending = false;
		eventHandler.sendEmptyMessage(2);
	}

	private void showPreviousItem() {
		itemPosition = (itemPosition == 0 ? itemList.size() : itemPosition) - 1;
		Bundle compositeData = Utility.getCompositeData();
		compositeData.putInt(AppInfoKey.COMPOSITE_ITEM_POSITION, itemPosition);
		STKItem item = itemList.get(itemPosition);
		compositeData.putParcelable(AppInfoKey.COMPOSITE_ITEM_DATA, item);
		stkItem = item;
		updateTitle();
		updateHeaderInfo();
		pollingActive = false;
		pollingPending = false;
		eventHandler.sendEmptyMessage(2);
	}

	private void queryStockInfo() {
		if (!NetworkManager.getInstance().isConnect("TACO")) return;
		if (stkItem != null) {
			if (unsupportedTypes.size() == 0) {
				queryEnabled = true;
			} else {
				String marketType = stkItem.marketType;
				String type = stkItem.type;
				queryEnabled = true;
				if (unsupportedTypes.contains(marketType)) {
					queryEnabled = false;
				} else {
					String unsupportedType = marketType + "_" + type;
					if (unsupportedTypes.contains(unsupportedType)) {
						queryEnabled = false;
					} else {
						unsupportedType = "_" + type;
						if (unsupportedTypes.contains(unsupportedType)) {
							queryEnabled = false;
						}
					}
				}
			}

			if (queryEnabled && stkItem.error == null) {
				notSupportLayout.setVisibility(View.INVISIBLE);
				requestId = RDXTelegram.publish(RDXTelegram.STK(stkItem.code, null), new ICallback() {

					public void callback(TelegramData td) {
						if (td.gatewayCode == 0 && td.peterCode == 0) {
							STKItemArray result = RDXParser.parseSTK(
									RDXParser.ParserType.QUERY,
									CommonUtility.copyByteArray(td.content));
							STKItem item = result.list
									.get(0);

							STKItemUtility.updateItem(stkItem, item);

							if (stkItem.error == null) {
								if (!isComposite)
									RDXTelegram.register(stkItem.code);
								if (!NetworkManager.getInstance().hasObserver(
										pushObserver)) {
									NetworkManager.getInstance().addObserver(
											pushObserver);
								}
								requestRangeData();
							}
						} else {
							ToastUtility.showMessage(activity,
									Utility.getTelegramErrorMessage(td));
						}
					}

					public void callbackTimeout() {
						ToastUtility.showMessage(activity, "STK : "
								+ messageProperties
										.getProperty("QUERY_DATA_TIMEOUT"));
					}
				});
				if (requestId < 0) {
					ToastUtility.showMessage(activity, String.valueOf(requestId));
					if (isComposite) {
						eventHandler.sendEmptyMessage(6);
					} else {
						function.dismissProgressDialog();
					}
				}
			} else {
				if (stkItem.error != null) {
					((TextView) notSupportLayout.findViewWithTag("Text"))
							.setText(String.format(getMessageProperties(activity)
											.getProperty("FUNCTION_NOT_SUPPORT_1"),
											getMessageProperties(activity)
													.getProperty("RT_DIAGRAM")));
				} else {
					((TextView) notSupportLayout.findViewWithTag("Text"))
							.setText(String.format(getMessageProperties(activity)
											.getProperty("ERROR_ITEM")
											+ "(%s)", getMessageProperties(
											activity).getProperty(
											"RT_DIAGRAM")));
				}
				notSupportLayout.bringToFront();
				notSupportLayout.setVisibility(View.VISIBLE);
				NetworkManager.getInstance().removeObserver(pushObserver);
			}
		}
	}

	private void layoutRangeButtons() {

		if (rangeButtonGroup.getChildCount() > 0) {
			rangeButtonWidth = ((chartViewWidth - UICalculator
					.getRatioWidth(activity, 25)) / rangeButtonGroup
					.getChildCount());
			if (CommonInfo.showMode == 3)
				rangeButtonWidth = (chartViewWidth - UICalculator.getRatioWidth(activity, 62)) / rangeButtonGroup.getChildCount();
			for (int i = 0; i < rangeButtonGroup.getChildCount(); i++) {
				Button button = (Button) rangeButtonGroup.getChildAt(i);
				UICalculator.setAutoText(button, rangeNames[i],
						rangeButtonWidth, UICalculator.getRatioWidth(activity,
								isComposite ? 12 : 14));
				if (CommonInfo.showMode == 1
						|| !isCompositeChild)
					button.setOnClickListener(rangeClickListener);
			}

			updateChartVisibility();

		}
		if (CommonInfo.showMode == 2
				&& isCompositeChild) {
			rangeIndex = 0;
		} else if (isCompositeChild) {
			rangeIndex = 0;
		}
		updateRangeButtonStyle();
	}

	private void updateRangeButtonStyle() {
		int count = rangeButtonGroup.getChildCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				Button button = ((Button) rangeButtonGroup.getChildAt(i));
				if (CommonInfo.showMode == 3) {
					if (i == rangeIndex) button.setBackgroundResource(R.drawable.shape_gray_stage3);
					else button.setBackgroundResource(R.drawable.bg_btn_radio_stage3);
				} else {
					if (i == rangeIndex) button.setBackgroundResource(R.drawable.shape_gray);
					else button.setBackgroundResource(R.drawable.bg_btn_radio);
				}
			}
		}
	}

	private void toggleOrientation() {

		if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			rootView.setVisibility(View.INVISIBLE);
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			if (isShowOldMode())
				ShowBottomMenu(true);
		} else if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			rotateRequested = true;
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			Bundle compositeData = Utility.getCompositeData();
			itemPosition = compositeData.getInt(AppInfoKey.COMPOSITE_ITEM_POSITION, 0);
			STKItem item = itemList.get(itemPosition);
			compositeData.putParcelable(AppInfoKey.COMPOSITE_ITEM_DATA, item);
			if (isShowOldMode())
				ShowBottomMenu(false);
		}
	}

	private void requestAA5Dtrend() {
		int serviceType = RDXTelegram.getServiceIDByIDCode(stkItem.code, "AA5Dtrend");
		if (serviceType == 0) {
			ToastUtility.showMessage(activity, "無此報價權限");
			return;
		}

		requestId = RDXTelegram.getD2Q(serviceType, RDXTelegram.AA5Dtrend(stkItem.code), new ICallback() {
			@Override
			public void callback(TelegramData td) {
				if (isComposite) {
					eventHandler.sendEmptyMessage(6);
				} else {
					function.dismissProgressDialog();
				}
				requesting = false;
				String returnCode = RDXParser.parserRc(td.json);
				if (td.gatewayCode == 0 && td.peterCode == 0 && returnCode.equals("000")) {
					aa5dTrend = RDXParser.parserAA5Dtrend(td.json);
					activity.runOnUiThread(new Runnable() {
						public void run() {
							Utility.setDiagramAA5Dtrend(aa5dTrend, aa5dView, getSTKItem());
							subscribeExtendedPush();
						}
					});
				} else {
					ToastUtility.showMessage(activity, RDXParser.getErrorMsg(returnCode));
				}
			}

			@Override
			public void callbackTimeout() {
				requesting = false;
				ToastUtility.showMessage(activity, getMessageProperties(activity).getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));
				if (isComposite) {
					eventHandler.sendEmptyMessage(6);
				} else {
					function.dismissProgressDialog();
				}
			}
		});
	}

	private void requestChart() {
		final String[] rangeParts = rangeCodes[rangeIndex].split("_");
		String requestType = rangeParts[1];
		String timeType = rangeParts[2];

		int serviceType = RDXTelegram.getServiceIDByIDCode(stkItem.code, "AAtick");
		if (serviceType == 0) {
			ToastUtility.showMessage(activity, "無此報價權限");
			return;
		}
		String chartCode = RDXTelegram.AAtick(stkItem.code, "6", "N", "", timeType);

		chartCallback = new ICallback() {
			@Override
			public void callback(TelegramData td) {
				// 已不是最新的請求,僅關閉讀取狀態
				if (td.packageNo != chartRequestId) {
					if (isComposite) {
						eventHandler.sendEmptyMessage(6);
					} else {
						function.dismissProgressDialog();
					}
					return;
				}
				if (isComposite) {
					eventHandler.sendEmptyMessage(6);
				} else {
					function.dismissProgressDialog();
				}
				if (td.gatewayCode == 0 && td.peterCode == 0) {
					try {
						String json = td.json;
						Chart2Data chartData = RDXParser.parseRTChartRDX(stkItem, json);
						Message msg = new Message();
						msg.what = 7;
						msg.obj = chartData;
						eventHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ToastUtility.showMessage(activity, td.message);
				}
			}

			@Override
			public void callbackTimeout() {
				ToastUtility.showMessage(activity, getMessageProperties(activity).getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));
				if (isComposite) {
					eventHandler.sendEmptyMessage(6);
				} else {
					function.dismissProgressDialog();
				}
			}
		};
		chartRequestId = RDXTelegram.getD2Q(serviceType, chartCode, chartCallback);
		if (chartRequestId < 0) {
			ToastUtility.showMessage(activity, String.valueOf(chartRequestId));
			if (isComposite) {
				eventHandler.sendEmptyMessage(6);
			} else {
				function.dismissProgressDialog();
			}
		}
	}

	private void requestRangeData() {
		if (!NetworkManager.getInstance().isConnect("TACO")) return;
		if (rangeCodes[rangeIndex].startsWith("NCEX")) {
			requesting = true;
			if (ncData != null && !ncData.itemCode.equals(stkItem.code)) {
				ncData = null;
			}
			if (ncData != null && !ncData.idx.isEmpty()) {
				if (isComposite) {
					eventHandler.sendEmptyMessage(6);
				} else {
					function.dismissProgressDialog();
				}
				Message msg = new Message();
				msg.what = 3;
				msg.obj = ncData;
				eventHandler.sendMessage(msg);
			} else {
				String parameters = RDXTelegram.AAtrend(stkItem.code, oddLotView ? 1 : 0);
				RDXTelegram.cancel(requestId);
				int serviceType = RDXTelegram.getServiceIDByIDCode(stkItem.code, "AAtrend");
				if (serviceType == 0) return;
				requestId = RDXTelegram.getD2Q(serviceType, parameters, new ICallback() {
					@Override
					public void callback(TelegramData td) {
						requesting = false;
						responseArrived = true;
						String returnCode = RDXParser.parserRc(td.json);
						// 已不是最新的請求則略過
						if (td.packageNo != requestId) {
							pollHandler.removeCallbacksAndMessages(null);
							pollingActive = true;
							return;
						}

						if (td.gatewayCode == 0 && td.peterCode == 0
								&& returnCode.equals("000")) {
							try {
								NCData newData = RDXParser.parseNCEX(stkItem, td.json).get(0);
								if (stkItem.code.equals(newData.itemCode)) {

									Message msg = new Message();
									msg.what = ncData == null ? 3 : 4;
									msg.obj = newData;

									eventHandler.sendMessage(msg);

									if (CommonInfo.showMode == 3) {

										if (pollHandler.hasMessages(0)) {
											pollHandler.removeMessages(0);
										}
										pollHandler.removeCallbacksAndMessages(null);
									}

									pollHandler.removeCallbacksAndMessages(null);
									pollingActive = true;
									if (!isComposite
											&& !NetworkManager.getInstance().hasObserver(pushObserver)) {
										NetworkManager.getInstance()
												.addObserver(pushObserver);
									}
									eventHandler
											.sendEmptyMessageDelayed(14, 1000);

								} else {
									ncData = null;
									pollHandler.removeCallbacksAndMessages(null);
									pollingActive = true;
								}
							} catch (Exception e) {
								e.printStackTrace();
								if (ncData != null) {
									Message msg = new Message();
									msg.what = 3;
									msg.obj = ncData;

									eventHandler.sendMessage(msg);

								}

								pollHandler.removeCallbacksAndMessages(null);
								pollingActive = true;
								pollHandler.sendEmptyMessageDelayed(0, 5000);

							}
						} else {
							ToastUtility.showMessage(activity, Utility.getTelegramErrorMessage(td));
						}
					}

					@Override
					public void callbackTimeout() {
						requesting = false;
						ToastUtility.showMessage(activity, "AAtrend : "
								+ messageProperties.getProperty("QUERY_DATA_TIMEOUT"));
						pollHandler.removeCallbacksAndMessages(null);
						pollingActive = true;
						pollHandler.sendEmptyMessageDelayed(0, 5000);
					}
				});
				if (requestId < 0) {
					ToastUtility.showMessage(activity, String.valueOf(requestId));
					if (isComposite) {
						eventHandler.sendEmptyMessage(6);
					} else {
						function.dismissProgressDialog();
					}
				}
			}
		} else if (rangeCodes[rangeIndex].startsWith("CHART2")) {
			requestChart();
		} else if (rangeCodes[rangeIndex].startsWith("AA5Dtrend")) {
			requestAA5Dtrend();
		}
	}

	private void updateHeaderInfo() {
		if (isShowOldMode() || CommonInfo.showMode == 0) {
			if (!isNewStockDetail
					&& activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
				setStockInfoVisible(true);
			else
				setStockInfoVisible(false);

			int color = ClassicalUtility.getProductNameColor(stkItem);

			stockIdText = (TextView) rootView.findViewWithTag("TextStockID");
			stockIdText.setTextSize(18);
			stockIdText.setTextColor(color);
			if (CommonInfo.showMode == 0 &&
					!isNewStockDetail) {
				stockIdText.setSingleLine(true);
				stockIdText.setMovementMethod(new ScrollingMovementMethod());
			}

			stockTimeText = (TextView) rootView.findViewWithTag("TextStockTime");
			stockTimeText.setTextSize(18);

			final Button preDownButton = (Button) rootView.findViewById(R.id.btn_prev);
			UICalculator.setAutoText(preDownButton,
					activity.getResources().getString(R.string.menu_header_pre),
					UICalculator.getRatioWidth(activity, 78),
					UICalculator.getRatioWidth(activity, 15),
					Color.WHITE);
			final Button nextDownButton = (Button) rootView.findViewById(R.id.btn_next);
			UICalculator.setAutoText(nextDownButton,
					activity.getResources().getString(R.string.menu_header_next),
					UICalculator.getRatioWidth(activity, 78),
					UICalculator.getRatioWidth(activity, 15),
					Color.WHITE);

			preDownButton.setBackgroundResource(R.drawable.phn_btn_selector_transparent);
			preDownButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPreviousItem();
				}
			});
			nextDownButton.setBackgroundResource(R.drawable.phn_btn_selector_transparent);
			nextDownButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showNextItem();
				}
			});
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) stockTimeText.getLayoutParams();
			if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && itemList.size() > 1) {
				preDownButton.setVisibility(View.VISIBLE);
				nextDownButton.setVisibility(View.VISIBLE);
				lp.addRule(RelativeLayout.LEFT_OF, R.id.btn_prev);
			} else {
				preDownButton.setVisibility(View.GONE);
				nextDownButton.setVisibility(View.GONE);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			updateStockHeader(stkItem);
		}
	}

	private void updateTitle() {
		if (itemList != null) {
			if (CommonInfo.showMode == 3) {
				titleText.setText(itemList.get(itemPosition).name);
			} else {
				if (itemList.get(itemPosition).name == null) {
					slidingView.setTextName(itemList.get(itemPosition).code);
					titleView.setText(itemList.get(itemPosition).code);
				} else {
					if (itemList.get(itemPosition).marketType != null
							&& (itemList.get(itemPosition).marketType
							.equals("11")
							|| itemList.get(itemPosition).marketType
							.equals("12") || itemList
							.get(itemPosition).marketType.equals("13"))) {
						slidingView.setTextName(itemList.get(itemPosition).code);
						titleView.setText(itemList.get(itemPosition).code);
					} else {
						slidingView.setTextName(itemList.get(itemPosition).name);
						titleView.setText(itemList.get(itemPosition).name);
					}
				}
			}
		}
	}

	private void subscribeExtendedPush() {
		byte authority = RDXTelegram.getAuthorityByIDCode(stkItem.code);
		if (authority == 0) return;
		String filedCodes = "0411,0412,0413,0414,0415,0416,0417";
		RDXTelegram.publish(authority == 2 ? 5 : 2, RDXTelegram.Push(stkItem.code, filedCodes), null, null);
	}

	private void subscribeTickPush() {
		byte authority = RDXTelegram.getAuthorityByIDCode(stkItem.code);
		if (authority == 0) return;
		String fieldCodes = "0401,0402,0403,0404,0405,0406,0407";
		RDXTelegram.publish(authority == 2 ? 5 : 2, RDXTelegram.Push(stkItem.code, fieldCodes), null, null);
	}

	private void reloadCurrentItem() {
		updateHeaderInfo();

		if (unsupportedTypes.size() == 0) {
			queryEnabled = true;
		} else {
			String marketType = stkItem.marketType;
			String type = stkItem.type;
			queryEnabled = true;
			if (unsupportedTypes.contains(marketType)) {
				queryEnabled = false;
			} else {
				String unsupportedType = marketType + "_" + type;
				if (unsupportedTypes.contains(unsupportedType)) {
					queryEnabled = false;
				} else {
					unsupportedType = "_" + type;
					if (unsupportedTypes.contains(unsupportedType)) {
						queryEnabled = false;
					}
				}
			}
		}

		if (queryEnabled && stkItem != null && stkItem.error == null) {
			notSupportLayout.setVisibility(View.INVISIBLE);

			if (CommonInfo.showMode == 0 && isNewStockDetail && isComposite) {
				rangeIndex = AppState.settings.getInt(AppInfoKey.RTDIAGRAM_RANGE_INDEX);
				updateChartVisibility();
				updateRangeButtonStyle();
			}

			// 無開盤價時不查詢走勢資料
			if (stkItem.open != null) {
				requestRangeData();
			}
		} else {
			if (stkItem != null && stkItem.error != null) {
				((TextView) notSupportLayout.findViewWithTag("Text"))
						.setText(String.format(
								getMessageProperties(activity).getProperty(
										"ERROR_ITEM")
										+ "(%s)",
								getMessageProperties(activity).getProperty(
										"RT_DIAGRAM")));
			} else {
				((TextView) notSupportLayout.findViewWithTag("Text"))
						.setText(String
								.format(getMessageProperties(activity)
												.getProperty("FUNCTION_NOT_SUPPORT_1"),
										getMessageProperties(activity)
												.getProperty("RT_DIAGRAM")));
			}
			notSupportLayout.bringToFront();
			notSupportLayout.setVisibility(View.VISIBLE);
			NetworkManager.getInstance().removeObserver(pushObserver);
		}
		if (isNewStockDetail) {
			Intent data = new Intent();
			data.putExtra("index", rangeIndex);
			getParentFragment().onActivityResult(1009, 0, data);
		}
	}

	private void switchSlidingView() {
		if (slidingView != null)
			slidingView.switchSlidingView();
	}

	private void notifyWindowChange() {
		String frame = config.getString("FRAME");
		if (frame != null) {
			Bundle data = new Bundle();
			data.putString("FRAME", frame);
			AppState.observers.notifyObservers(
					EnumSet.ObserverType.NOTIFICATION_WINDOW_CHANGE, data, null);
		}
	}

	private void setPriceLineMode(boolean show) {
		if (show) {
			priceLineView.setVisibility(View.VISIBLE);
			rotateButton.setVisibility(View.GONE);
			rangeButtonGroup.setVisibility(View.GONE);
		} else {
			priceLineView.setVisibility(View.GONE);
			rotateButton.setVisibility(View.VISIBLE);
			rangeButtonGroup.setVisibility(View.VISIBLE);
		}
	}

	private void setStockInfoVisible(boolean visible) {
		stockInfoView = rootView.findViewById(R.id.view_stock_info);
		if (stockInfoView != null) {
			if (visible)
				stockInfoView.setVisibility(View.VISIBLE);
			else
				stockInfoView.setVisibility(View.GONE);
		}
	}

	private void setViewPagerScroll(boolean flag) {
		if (CommonInfo.showMode == 1
				&& CommonInfo.isNewOneMode) {
			final Bundle data = new Bundle();
			data.putBoolean("IsScroll", flag);
			AppState.observers.notifyObservers(
					EnumSet.ObserverType.NOTIFICATION_ENABLE_VIEW_PAGER_SCROLL, data,
					null);
		} else {
			String frame = config.getString("FRAME");
			if (frame != null) {
				Bundle data = new Bundle();
				data.putString("FRAME", frame);
				data.putBoolean("IsScroll", flag);
				AppState.observers.notifyObservers(
						EnumSet.ObserverType.NOTIFICATION_ENABLE_VIEW_PAGER_SCROLL,
						data, null);
			}
		}
	}

	private void updateChartVisibility() {
		pollingActive = false;

		if (rangeCodes[rangeIndex].startsWith("NCEX")) {
			requesting = false;
			ncView.setVisibility(View.VISIBLE);
			chartView.setVisibility(View.GONE);
			aa5dView.setVisibility(View.GONE);
		} else if (rangeCodes[rangeIndex].startsWith("CHART2")) {
			ncView.setVisibility(View.GONE);
			chartView.setVisibility(View.VISIBLE);
			String[] rangeParts = rangeCodes[rangeIndex].split("_");
			chartView.setRangeText(rangeNames[rangeIndex]);
			if (rangeParts.length > 3) {
				if (rangeParts[3].equalsIgnoreCase("M")) {
					chartView.setTimeType(DiagramChart.TimeType.MONTH);
				} else if (rangeParts[3].equalsIgnoreCase("Y")) {
					chartView.setTimeType(DiagramChart.TimeType.YEAR);
				}
			}
			aa5dView.setVisibility(View.GONE);
		} else if (rangeCodes[rangeIndex].startsWith("AA5Dtrend")) {
			ncView.setVisibility(View.GONE);
			chartView.setVisibility(View.GONE);
			aa5dView.setVisibility(View.VISIBLE);
		} else {
			ncView.setVisibility(View.GONE);
			chartView.setVisibility(View.GONE);
			aa5dView.setVisibility(View.GONE);
		}
	}

	// 橫式時訂閱推播並重新查詢區段資料
	private void refreshLandscapeData() {
		if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			if (!isComposite) {
				String pushCode = RDXTelegram.PushBatch(stkItem.code, "0701,0702,0703,0704,0705,0706,0707,0711,0712,0713,0714,0715,0716,0717");
				byte authority = RDXTelegram.getAuthorityByIDCode(stkItem.code);
				if (authority == 0) return;
				RDXTelegram.publish(authority == 2 ? 5 : 2, pushCode, null, null);
				requestRangeData();
			} else if (isComposite && ncData != null) {
				requestRangeData();
			}
		}
	}

	private void updateStockHeader(final STKItem item) {
		if (item == null)
			return;

		final String title = item.name == null ? " " : item.name + "(" + item.code + ")";
		Rect bound = new Rect();
		stockIdText.getPaint().getTextBounds(title, 0, title.length(), bound);
		if (CommonInfo.showMode == 0 && !isNewStockDetail) {
			stockIdText.setText(title);
		} else {
			if (bound.width() > UICalculator.getWidth(activity) * 2f / 3) {
				UICalculator.setAutoText(stockIdText,
						title,
						(int) UICalculator.getWidth(activity) * 2 / 3,
						UICalculator.getRatioWidth(activity, 18));
			} else {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						stockIdText.setText(title);
					}
				});
			}
		}
		try {
			stockTimeText.setText(String.format("%s:%s:%s",
					(item.hour == null) ? "--" : item.hour,
					(item.minute == null) ? "--" : item.minute,
					(item.second == null) ? "--" : item.second));

		} catch (Exception e) {
			stockTimeText.setText("--/-- --:--:--");
		}
	}

	private class PopupAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return itemList == null ? 0 : itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList == null ? null : itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderPopup holder;

			if (convertView == null) {
				holder = new ViewHolderPopup();
				convertView = activity.getLayoutInflater().inflate(
						R.layout.list_stock_detail_popup, parent, false);
				holder.nameView = (DratetoTextView) convertView
						.findViewWithTag("TextName");
				holder.nameView.setTextSize(UICalculator.getRatioWidth(activity,
						16));
				holder.nameView.setGravity(Gravity.CENTER);
				holder.nameView.setStkItemKey("NAME");
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, UICalculator
								.getRatioWidth(activity, 48)));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderPopup) convertView.getTag();
			}

			holder.nameView.setTextColor(position == itemPosition ? 0xFFFFFF00
					: 0xFFFFFFFF);
			STKItem item = (STKItem) getItem(position);

			try {
				if (item == null || item.name == null) {
					holder.nameView.setStkItemKey("CODE");
				} else {
					if (((STKItem) getItem(position)).marketType != null
							&& (item.marketType.equals("11")
							|| item.marketType.equals("12") || item.marketType
							.equals("13"))) {
						holder.nameView.setStkItemKey("CODE");
					} else {
						holder.nameView.setStkItemKey("NAME");
					}
				}
			} catch (Exception e) {
				holder.nameView.setStkItemKey("CODE");
			}
			holder.nameView.setSTKItem(item);
			holder.nameView.invalidate();
			return convertView;
		}
	}

	private class ViewHolderPopup {
		DratetoTextView nameView;
	}
}
