package com.drateto.techniquediagram;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateto.base.BaseFragment;
import com.drateto.finance.chart.ChartView;
import com.drateto.finance.chart.FuturesNumberChartView;
import com.drateto.finance.chart.data.OhlcSeries;
import com.drateto.finance.chart.indicator.Indicator;
import com.drateto.finance.chart.widget.OnResultListener;
import com.drateto.network.ICallback;
import com.drateto.network.IObserver;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.parser.STKItemArray;
import com.drateto.techniquediagram.paramdialog.TechniqueDiagramSelectOption;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.DiskLruCache;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.DiskCacheUtility;
import com.drateto.variable.utility.STKItemUtility;
import com.drateto.variable.utility.UICalculator;
import java.text.SimpleDateFormat;
import java.util.Properties;

public class DratetoTechniqueDiagramFragment extends BaseFragment implements View.OnClickListener, ChartView.ChartViewListener, OnResultListener {
	/**
	 * Static, so the value is shared by every instance of this fragment.
	 */
	private static int dataPointCount = 0;
	private STKItem stockItem;
	private Properties properties;
	private Indicator indicator;
	private RefreshHandler tickHandler;
	private DiagramConfig chartSettings;
	private RelativeLayout containerLayout;
	private boolean hasPushUpdate;
	private View contentView;
	private LinearLayout topLayout;
	private LinearLayout bottomLayout;
	private DiskLruCache diskCache;
	private TextView infoText;
	private long lastUpdateTime;
	private int callbackCount = 0;
	private boolean isZoom = false;
	private boolean autoTextDisabled = false;
	private RelativeLayout rootLayout = null;
	private FuturesNumberChartView futuresChartView = null;
	private ChartRefresher chartDataHandler = null;
	private OhlcSeries chartData = null;
	private UiHandler uiHandler = new UiHandler();
	private boolean isDiskCacheEnabled = false;
	private String compositeRequestType = String.valueOf(compositeRequestCode);
	private String requestType = String.valueOf(requestCode);
	/**
	 * Seven slots in parse order: date, time, open, high, low, close, volume. Values carry over
	 * between pushes, so a push that omits a field reuses the last value seen.
	 */
	private String[] latestFields = new String[7];
	private String[] auxFields = new String[7];
	/**
	 * Holds the package number of the latest request; -999 until the first request is sent.
	 */
	private int lastSelectedIndex = -999;
	private IeventListener eventListener = null;

    public static interface IeventListener {
        void onCallBackEvent(String msg);
        void onZoomClickListener();
    }

	private class OptionItem implements TechniqueDiagramSelectOption.Option {

		public String optionName;

		public int optionId;

		public OptionItem(int optionId, String optionName) {
			this.optionId = optionId;
			this.optionName = optionName;
		}

		@Override
		public int getId() {
			return optionId;
		}

		@Override
		public String getName() {
			return optionName;
		}

	}

	private class ChartRefresher implements ICallback, IObserver {

		private boolean isReleased = false;

		private int status = 0;

		public ChartRefresher() {
			// This check keeps the same refresher from being registered twice.
			if (!NetworkManager.getInstance().hasObserver(ChartRefresher.this)) {
				NetworkManager.getInstance().addObserver(this);
			}
		}

		public void release() {
			isReleased = true;
			NetworkManager.getInstance().removeObserver(this);
		}

		public void loadChartData() {
			if (!autoTextDisabled) {
				// The label is sized to one seventh of the screen width, with text no larger than
				// the smaller of the ratio width for 14 and 16 density-scaled units.
				UICalculator.setAutoText((TextView) rootLayout.findViewById(R.id.btn_frequency), chartSettings.timeProperty, (int) UICalculator.getWidth(activity) / 7,
	    				Math.min(UICalculator.getRatioWidth(activity, 14), getResources().getDisplayMetrics().density * 16.0F));
			}
			showLoading();
			status = 0;
			callbackCount = 0;
			// Each load replaces the series, so points from a previous frequency or code are not
			// kept.
			chartData = new OhlcSeries(chartSettings.frequency, stockItem.code, 2);
			try {
				// A non-empty cache entry is handed to the UI handler instead of making a network
				// request.
				if (isDiskCacheEnabled && diskCache != null) {
					byte[] chartCache = DiskCacheUtility.loadDataFromCache(diskCache, buildChartKey());
					if (chartCache != null && chartCache.length > 0) {
						// hand the cached chart bytes to the UI handler
						uiHandler.sendMessage(uiHandler.obtainMessage(8, chartCache));
					} else {
						requestTick("", chartSettings, isComposite ? compositeRequestType : requestType);
					}
				} else {
					requestTick("", chartSettings, isComposite ? compositeRequestType : requestType);
				}
			} catch (Exception e) {
				e.printStackTrace();
				uiHandler.sendMessage(uiHandler.obtainMessage(100001, properties.getProperty("GET_DATA_ERROR")));
			}
		}

		public void requestHistory() {
			// The series must be non-empty; the request starts from the time of its last point.
			long date = chartData.getTime(chartData.getSize() - 1);
			if (chartSettings.periodCode.startsWith("N")) {
				// For period codes starting with "N", two zeros are appended, so a time ending
				// "0930" is sent as "093000".
				chartDataHandler.requestTick(String.valueOf(date) + "00", chartSettings, "");
			} else {
				chartDataHandler.requestTick(String.valueOf(date), chartSettings, "");
			}
		}

		private void requestTick(String time, DiagramConfig iObj, String request_type) {

			String order = RDXTelegram.AAtick(stockItem.code, iObj.periodId, iObj.revertFlag, time, request_type);

			int serviceID = RDXTelegram.getServiceIDByIDCode(stockItem.code, "AAtick");
			// A service ID of 0 means no quote permission, so no request is sent.
			if (serviceID == 0) {
				function.dismissProgressDialog();
				uiHandler.sendMessage(uiHandler.obtainMessage(100001, "無此報價權限"));
				return;
			}
			// The callback drops any reply whose package number differs from this, so a slower
			// reply to an earlier request cannot overwrite newer data.
			lastSelectedIndex = RDXTelegram.getD2Q(serviceID, order, this);
		}

		@Override
		public void pushMessage(String encrypt, String packageNo) {

		}

		@Override
		public void callback(TelegramData data) {
			if (function != null) {
				function.dismissProgressDialog();
			}
			// The progress dialog is dismissed even after release, but the reply itself is
			// ignored.
			if (isReleased) return;
			if (data.gatewayCode == 0 && data.peterCode == 0) {
				if (eventListener != null) {
					eventListener.onCallBackEvent("");
				}
				try {
					// ignore replies to anything but the latest request
					if (data.packageNo != lastSelectedIndex) {
						return;
					}
					if (stockItem != null) {
						parseGetChartRDX(stockItem.type, chartSettings, chartData, data.json);
						// Message 100003 goes out for the first reply after loadChartData resets
						// status to 0; every later reply goes out as message 100004.
						if (status == 0) {
							status = 1;
							uiHandler.sendMessage(uiHandler.obtainMessage(100003, chartData));
						} else {
							uiHandler.sendMessage(uiHandler.obtainMessage(100004, chartData));
						}
					} else {
						uiHandler.sendMessage(uiHandler.obtainMessage(100001, "TechniqueDiagram=mItemData==null"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					uiHandler.sendMessage(uiHandler.obtainMessage(100001, properties.getProperty("GET_DATA_ERROR")));
				}
			}
		}

		@Override
		public void callbackTimeout() {
			if (eventListener != null) {
				eventListener.onCallBackEvent(getMessageProperties(activity).getProperty("ERROR_PUBLISH_TIMEOUT"));
			}
			// The timeout error is shown only when there is no series yet.
			if (chartData == null) {
				uiHandler.sendMessage(uiHandler.obtainMessage(100001, properties.getProperty("ERROR_PUBLISH_TIMEOUT")));
			}
		}

		@Override
		public void updateChange(EnumSet.ObserverType type, Bundle hashBundleFormatOld, Bundle hashBundleFormatNew) {

		}

		@Override
		public void pushAlarm(STKItemArray stkArr) {

		}

		@Override
		public void pushAlarm(String encrypt, String packageNo, byte[] data) {
			if (isReleased) return;
			// Only the first parsed item of the push is used.
			STKItem mItem = RDXParser.parseSTK(RDXParser.ParserType.PUSH, data).list.get(0);

			// Pushes for any other code are ignored.
			if (stockItem != null && stockItem.code.equals(mItem.code)) {
				hasPushUpdate = true;
				STKItemUtility.updateItem(stockItem, mItem);
				try {
					String[] information1 = getPushCodes(mItem, chartSettings.periodType);
					if (information1 != null) {
						for (int i = 0; i < latestFields.length; i++) {
							if (information1[i] != null) {
								latestFields[i] = information1[i];
							}
						}
						// A date "yyyy-MM-dd" and time "HH:mm:ss" join into the number
						// yyyyMMddHHmm, with time "09:30:00" giving "0930". A missing time gives
						// "0000".
						long _date = Long.parseLong(latestFields[0].replaceAll("-", "") + (latestFields[1] != null ? latestFields[1].replaceAll(":", "").substring(0, 4) : "0000"));
						float _open = Float.parseFloat(STKItemUtility.convertFractionFormat(stockItem.specialTag, latestFields[2]));
						float _high = Float.parseFloat(STKItemUtility.convertFractionFormat(stockItem.specialTag, latestFields[3]));
						float _low = Float.parseFloat(STKItemUtility.convertFractionFormat(stockItem.specialTag, latestFields[4]));
						float _close = Float.parseFloat(STKItemUtility.convertFractionFormat(stockItem.specialTag, latestFields[5]));
						// Volume may arrive with a decimal point; the cast truncates, so "12.7"
						// becomes 12.
						long _volume = latestFields[6].indexOf(".") > -1 ? (long) Float.parseFloat(latestFields[6]) : Long.parseLong(latestFields[6]);
						// Pushed bars are appended only after a load has filled the series, but
						// the update message is sent either way.
						if (chartData != null && chartData.getSize() != 0) {
							// The argument order is open, close, high, low, not the field order.
							chartData.add(_date, _open, _close, _high, _low, _volume);
							// Only a push newer than any seen before sets the shared counter and
							// moves lastUpdateTime forward.
							if (_date > lastUpdateTime) {
								DratetoTechniqueDiagramFragment.dataPointCount = 2;
								lastUpdateTime = _date;
							}
						}
						uiHandler.sendMessage(uiHandler.obtainMessage(100004, chartData));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This runs in its own try so a failure parsing the first field set does not skip
				// it.
				try {
					String[] information2 = getPushBatch(mItem, chartSettings.periodType);
					if (information2 != null) {
						for (int i = 0; i < auxFields.length; i++) {
							if (information2[i] != null) {
								auxFields[i] = information2[i];
							}
						}
						long _date = Long.parseLong(auxFields[0].replaceAll("-", "") + (auxFields[1] != null ? auxFields[1].replaceAll(":", "").substring(0, 4) : "0000"));
						float _open = Float.parseFloat(STKItemUtility.convertFractionFormat(stockItem.specialTag, auxFields[2]));
						float _high = Float.parseFloat(STKItemUtility.convertFractionFormat(stockItem.specialTag, auxFields[3]));
						float _low = Float.parseFloat(STKItemUtility.convertFractionFormat(stockItem.specialTag, auxFields[4]));
						float _close = Float.parseFloat(STKItemUtility.convertFractionFormat(stockItem.specialTag, auxFields[5]));
						long _volume = auxFields[6].indexOf(".") > -1 ? (long) Float.parseFloat(auxFields[6]) : Long.parseLong(auxFields[6]);
						if (chartData != null && chartData.getSize() != 0) {
							chartData.add(_date, _open, _close, _high, _low, _volume);
						}
						uiHandler.sendMessage(uiHandler.obtainMessage(100004, chartData));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class RefreshHandler extends Handler {
		public RefreshHandler() {
			new SimpleDateFormat("yyyyMMddHHmmss");
			// The first tick fires one second after construction.
			sendEmptyMessageDelayed(0, 1000L);
		}

		public void restartTimer() {
			tickHandler.removeCallbacksAndMessages(null);
			sendEmptyMessageDelayed(0, 1000L);
		}

		public void recordTime() {
			System.currentTimeMillis();
		}
	}

}
