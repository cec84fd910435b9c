package com.drateto.techniquediagram;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateto.base.BaseFragment;
import com.drateto.finance.chart.ChartData;
import com.drateto.finance.chart.ChartView;
import com.drateto.finance.chart.TimeScaleDrawable;
import com.drateto.finance.chart.ViewRange;
import com.drateto.finance.chart.data.OhlcSeries;
import com.drateto.finance.chart.indicator2.OhlcChart;
import com.drateto.finance.chart.widget.OnResultListener;
import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.techniquediagram.paramdialog.TechniqueDiagramSelectOption;
import com.drateto.techniquediagram.paramdialog.TechniqueDiagramSettings;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.STKItemUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import java.text.SimpleDateFormat;

public class DratetoTechniqueDiagramFragment extends BaseFragment implements View.OnClickListener, ChartView.ChartViewListener,
		OnResultListener {

	private ImageView frequencyChangeImage;
	private TechniqueDiagramSettings diagramConfig;
	private String stockKey;
	private STKItem stockItem;
	private OhlcChart chartConfig;
	private DiagramConfig chartSettings;
	private RelativeLayout rootLayout2;
	private RelativeLayout bottomLayout;
	private View divider;
	private LinearLayout buttonContainer;
	private LinearLayout bottomLayout2;
    private TextView titleView;
    private TextView dataOpenText;
    private TextView dataCloseText;
    private TextView dataHighText;
	private TextView dataLowText;
	private boolean loading = false;
	private boolean textDraw = false;
	private RelativeLayout rootLayout = null;
	private ChartView mainChart = null;
	// 0(Disable) 1(status 1), 2(status 2), 3(status 3)
	private int[] subChartModes = new int[] { 2, 0, 0 };
	private ChartView[] subCharts = new ChartView[] { null, null, null };
	private ChartDataCallback[] subChartHandlers = new ChartDataCallback[] { null, null, null };
	private boolean[] subChartLoading = new boolean[] { false, false, false };
	private ChartRefresher chartDataHandler = null;

	private ChartView fullChart = null;

	private OhlcSeries chartData = null;
	private UiHandler uiHandler = new UiHandler();
	private boolean needDestroy = false;
	private TimeScaleDrawable chartDrawable = null;
	private boolean needFlashTitle = false;
	private boolean isFirstTime = true;
	private boolean needsReload = false;
	/**
	 * Row 0 and row 1 are the two period sets. frequencySetSelected picks the row, and period 6
	 * appears in both.
	 */
	private int[][] frequencyId = {{0,1,2,3,4,5,6},{6,7,8,9,10,11}};
	private int frequencySetSelected = 0;
	private boolean canAllFrequecy = false;
	int[] zoomButtonId = new int[] { R.id.btn_chart_sub1_zoom, R.id.btn_chart_sub2_zoom, R.id.btn_chart_sub3_zoom };
	int[] changeChartButtons = new int[] { R.id.btn_chart_sub1, R.id.btn_chart_sub2, R.id.btn_chart_sub3 };

	/*外部監聽目前狀況的接口物件*/
	private IeventListener eventListener = null;
	/*定義監聽目前狀況的接口物件*/
	public interface IeventListener{
    	/**
    	 * Receives an empty string after a successful reply. On failure it receives the server
    	 * message or the timeout text.
    	 */
    	public void onCallBackEvent(String senderUrl);
		/*若有放大的按鈕須動作，就把放大事件透過這個接口傳送出去*/
		public void onZoomClickListener();
	}

	private class OptionItem implements TechniqueDiagramSelectOption.Option {
		public int id;
		public String name;

		public OptionItem(int id, String name) {
			this.id = id;
			this.name = name;
		}

		@Override
		public int getId() {
			return id;
		}

		@Override
		public String getName() {
			return name;
		}
	}

	private class RefreshHandler extends Handler {

		/**
		 * Creating the handler starts a one-second timer right away.
		 */
		public RefreshHandler() {
			new SimpleDateFormat("yyyyMMddHHmmss");
			sendEmptyMessageDelayed(0, 1000L);
		}

		public void restartTimer() {
			DratetoTechniqueDiagramFragment.this.tickHandler.removeCallbacksAndMessages(null);
			sendEmptyMessageDelayed(0, 1000L);
		}

		public void recordTime() {
			System.currentTimeMillis();
		}
	}

	private void updateChart() {

		// cancel all

		for (int i = 0; i < subChartLoading.length; i++) {
			subChartLoading[i] = false;
		}

		if (mainChart == null)
			return;

		if (!isComposite) {
			if (function != null)
				function.switchDelayHint(NetworkManager.getInstance().isDelay(stockItem.code));
		}

		if (fullChart != null) {
			fullChart.setChartData((ChartData) null);
		}
		chartDataHandler = new ChartRefresher();

		// update sub charts
		for (int i = 0; i < changeChartButtons.length; i++) {
			if (subCharts[i] != null) {
				subCharts[i].setChartData((ChartData) null);
				if (subChartModes[i] != 0) {
					// Only slots that already have a callback are rebuilt. The old callback is
					// cancelled first so its data cannot reach the emptied chart.
					if (subChartHandlers[i] != null) {
						subChartHandlers[i].cancel();
						TechniqueDiagramSettings.ChartItem chartItem = null;
						// Slot 0, 1 and 2 map to sub1Chart, sub2Chart and sub3Chart in the
						// settings.
						switch (i) {
						case 0:
							chartItem = diagramConfig.getChartItem(diagramConfig.sub1Chart);
							break;
						case 1:
							chartItem = diagramConfig.getChartItem(diagramConfig.sub2Chart);
							break;
						case 2:
							chartItem = diagramConfig.getChartItem(diagramConfig.sub3Chart);
							break;
						}
						subChartHandlers[i] = new ChartDataCallback(stockItem, subCharts[i], chartItem);
					}
				}
			}
		}

		// update name
		TextView title = ((TextView) rootLayout.findViewById(R.id.txt_header));
		LinearLayout dataView = ((LinearLayout) rootLayout.findViewById(R.id.pnl_name2));
		if (rootLayout != null) {
			rootLayout.findViewById(R.id.pnl_header);
		}
		// 特殊處理表單雙行名稱

		if (title != null && !textDraw) {
			String[] name2 = stockItem.name2;
			// name2 must hold at least two entries. When it does, it replaces the single-line
			// title.
			if (name2 != null) {
				TextView name21 = (TextView) rootLayout.findViewById(R.id.txt_name2_1);
				TextView name22 = (TextView) rootLayout.findViewById(R.id.txt_name2_2);
				name21.setText(name2[0]);
				name22.setText(name2[1]);
				title.setVisibility(View.GONE);
				dataView.setVisibility(View.VISIBLE);
			} else {
				if (stockItem.marketType == null) {
					String titleText = stockItem.name == null ? stockItem.code : stockItem.name;
					title.setText(titleText);
				} else {
					// For market types 11, 12 and 13 the title shows the code instead of the name.
					if (stockItem.marketType.equals("11") || stockItem.marketType.equals("12") || stockItem.marketType.equals("13")) {
						title.setText(stockItem.code);
					} else {
						title.setText(stockItem.name);
					}
				}
				title.setVisibility(View.VISIBLE);
				dataView.setVisibility(View.GONE);
			}
		}

		if (!textDraw) {
			rootLayout.findViewById(R.id.pnl_stock).setVisibility(loading ? View.VISIBLE : View.GONE);
			if (rootLayout.findViewById(R.id.pnl_header) != null)
				rootLayout.findViewById(R.id.pnl_header).setSelected(loading);
		}

		// With no item or an item error, the chart panel is replaced by the error panel and
		// nothing is loaded.
		if (stockItem == null || stockItem.error != null) {
			chartData = null;

			TextView error = (TextView) rootLayout.findViewById(R.id.txt_error);
			if (stockItem != null) {
				UICalculator.setAutoText(
						error,
						stockItem.error + "(\u6280\u8853\u7dda\u5716)",
						(int) UICalculator.getWidth(activity),
						UICalculator.getRatioWidth(activity, 16), Color.WHITE);
			}else{
				UICalculator.setAutoText(
						error,
						"error(\u6280\u8853\u7dda\u5716)",
						(int) UICalculator.getWidth(activity),
						UICalculator.getRatioWidth(activity, 16), Color.WHITE);
			}
			rootLayout.findViewById(R.id.pnl_chart).setVisibility(View.GONE);
			rootLayout.findViewById(R.id.pnl_error).setVisibility(View.VISIBLE);
		} else {
			chartDataHandler.load();
			rootLayout.findViewById(R.id.pnl_chart).setVisibility(View.VISIBLE);
			rootLayout.findViewById(R.id.pnl_error).setVisibility(View.GONE);
		}

		if (needFlashTitle) {
			String desc = stockItem.name;
			needFlashTitle = false;
		}
	}

	private void goBack() {
		diagramConfig.saveData();
		// In landscape, back only returns to portrait and marks a reload; a further back press
		// leaves. In showMode 1 the fragment pops only when isNewOneMode is set.
		if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			needsReload = true;
		} else {
			if (CommonInfo.showMode == 1 && CommonInfo.isNewOneMode) {
                this.getFragmentManager().popBackStack();
			} else if (CommonInfo.showMode == 2) {
				this.getFragmentManager().popBackStack();
			}
		}
	}

	private void requestData() {
		if (stockItem.error == null) {
			showLoading();
			byte authorityByIDCode = RDXTelegram.getAuthorityByIDCode(stockItem.code);
			// Authority 0 means no quote rights. The user is told, and no request is sent.
			if (authorityByIDCode == 0) {
				ToastUtility.showMessage(activity, "\u7121\u6b64\u5831\u50f9\u6b0a\u9650");
				hideLoading();
				return;
			}
			RDXTelegram.publish(authorityByIDCode == 2 ? 5 : 2, RDXTelegram.STKTemp(stockItem.code, "2"), null,
					new ICallback() {
				@Override
				public void callback(TelegramData data) {
					// Responses that arrive after the fragment is marked for destruction are
					// dropped.
					if (needDestroy) {
						return;
					}
					// The spinner is hidden before the result codes are checked, so it clears on
					// every reply.
					hideLoading();
					// Success requires both gatewayCode and peterCode to be 0.
					if (data.gatewayCode == 0 && data.peterCode == 0) {
						if (eventListener != null) {
							eventListener.onCallBackEvent("");
						}
						STKItem item = RDXParser.parseSTK(RDXParser.ParserType.QUERY,
								CommonUtility.copyByteArray(data.content)).list.get(0);
						// The parsed first item is merged into the existing stockItem, so every
						// holder of that object sees the update.
						STKItemUtility.updateItem(stockItem, item);
						if (stockItem.error == null) {
							if (!isComposite) {
								RDXTelegram.register(stockItem.code);
							}
							// The push observer is added only once, even across repeated requests.
							if (!NetworkManager.getInstance().hasObserver(pushObserver)) {
								NetworkManager.getInstance().addObserver(pushObserver);
							}
							// Chart rebuilding is posted to the UI thread because the callback may
							// run elsewhere.
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									resetCharts(true);
									needFlashTitle = true;
									isFirstTime = true;
									updateChart();
								}
							});
						} else if (eventListener != null) {
							eventListener.onCallBackEvent(data.message);
						}
					} else if (eventListener != null) {
						eventListener.onCallBackEvent(data.message);
					}
				}

				@Override
				public void callbackTimeout() {
					if (eventListener != null) {
						eventListener.onCallBackEvent(getMessageProperties(activity)
								.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));
					}
					hideLoading();
				}
			});
		}
	}

	private void syncTimeScale() {
		ViewRange mainRange = mainChart.getTimeScale();
		for (int i = 0; i < subChartModes.length; i++) {
			// Disabled or never-created sub charts are skipped, so only visible sub charts follow
			// the main chart's scroll and zoom.
			if (subChartModes[i] == 0 || subCharts[i] == null) {
				continue;
			}

			subCharts[i].setTimeScale(mainRange);
		}
		// A selection that has scrolled out of the visible range is clamped to its nearest edge.
		// For example, with range 10..40, index 5 becomes 10 and index 45 becomes 40.
		if (mainRange.selectedIndex != -1) {
			if (mainRange.selectedIndex < mainRange.startIndex) {
				setSelectedIndex(mainRange.startIndex);
			} else if (mainRange.selectedIndex > mainRange.endIndex) {
				setSelectedIndex(mainRange.endIndex);
			}
		}

		if (chartConfig != null) {
			chartConfig.setSelection(mainRange.startIndex, mainRange.endIndex);
		}

		refreshValueBar();
		// chartDrawable must be set before this runs, because it is dereferenced without a check.
		chartDrawable.invalidateSelf();
	}

	private void updateZoomButtons() {

		for (int i = 0; i < changeChartButtons.length; i++) {
			if (subCharts[i] == null)
				continue;

			ImageView imgBtn = (ImageView) rootLayout2.findViewById(zoomButtonId[i]);

			// Mode 1 hides the sub chart, and modes 2 and 3 show it with different icons. Mode 0
			// leaves the view unchanged.
			switch (subChartModes[i]) {
			case 1:
				imgBtn.setImageResource(R.drawable.slt_ico_extend);
				imgBtn.invalidate();
				subCharts[i].setVisibility(View.GONE);
				subCharts[i].requestLayout();
				break;
			case 2:
				imgBtn.setImageResource(R.drawable.slt_ico_mini);
				imgBtn.invalidate();
				subCharts[i].setVisibility(View.VISIBLE);
				subCharts[i].requestLayout();
				break;
			case 3:
				imgBtn.setImageResource(R.drawable.slt_ico_shrink);
				imgBtn.invalidate();
				subCharts[i].setVisibility(View.VISIBLE);
				subCharts[i].requestLayout();
				break;
			}

		}
	}

	private void buildFrequencyButtons() {
		// Frequency buttons are built only in showMode 1 or 2 with textDraw set.
		if ((CommonInfo.showMode == 1 || CommonInfo.showMode == 2) && textDraw) {
			if (buttonContainer != null&&stockItem!=null&&stockItem.marketType!=null) {
				// All periods are allowed only for market types "01" and "02" whose type is not
				// "ZZ". A null marketType or type turns them off.
				canAllFrequecy = (stockItem!=null&&stockItem.marketType!=null&&stockItem.type!=null&&(stockItem.marketType.equals("01")||(stockItem.marketType.equals("02")))&&!(stockItem.type.equals("ZZ")));
				// Periods above 8 exist only when canAllFrequecy is true. A saved period of 9 to
				// 11 is moved down by 3 (9 to 6, 11 to 8) and written back, so the stored value
				// never points at a disabled button.
				if(!canAllFrequecy&&(chartSettings.periodType>8)){
					chartSettings.periodType = chartSettings.periodType - 3;
					saveByte("TechParam_Frequency_" + stockKey, (byte) chartSettings.periodType);
				}
				LayoutInflater inflater = activity.getLayoutInflater();
				// Clearing first keeps the children matched one to one, in order, with periodId.
				// The colour loop below reads periodId[i] against getChildAt(i).
				buttonContainer.removeAllViews();
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				int margin = (int) UICalculator.getRatioWidth(getContext(), 2);
				layoutParams.setMargins(margin, margin, margin, margin);
				int[] periodId = frequencyId[frequencySetSelected];
				for (int i = 0; i < periodId.length; i++) {
					Button button = (Button) inflater.inflate(R.layout.radio_button_for_tech_diagram, buttonContainer, false);
					// The id and the tag both hold the period number. The tag drives the "> 8"
					// checks and the labels, and the id is what onResult receives.
					button.setId(periodId[i]);
					button.setTag(periodId[i]);
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							for (int i = 0; i < buttonContainer.getChildCount(); i++) {
								 ((Button) buttonContainer.getChildAt(i)).setSelected(false);
								 // Disabled periods keep their own colour when the selection is
								 // cleared. These colours must match the ones chosen in the
								 // portrait loop below.
								 if(!canAllFrequecy&&((Integer)buttonContainer.getChildAt(i).getTag()) > 8){
									 ((Button) buttonContainer.getChildAt(i)).setTextColor(-10788508);
								 }else{
									 ((Button) buttonContainer.getChildAt(i)).setTextColor(-6050126);
								 }
							}
							v.setSelected(true);
							((Button) v).setTextColor(-1973791);
							// The active set index is saved per stock before the period is
							// reported, so it can be restored together with the period.
							saveByte("CompositeFrequencySetsIndex_"+stockKey, (byte) frequencySetSelected);
							onResult(1, v.getId());
						}
					});
					if (chartSettings.periodType == periodId[i]) {
						button.setSelected(true);
					}
					if(periodId[i] > 8&&!canAllFrequecy){
						button.setEnabled(false);
					}else{
						button.setEnabled(true);
					}
					buttonContainer.addView(button, layoutParams);
				}
				for (int i = 0; i < buttonContainer.getChildCount(); i++) {
					if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
						int textColor = -6050126;
						if (chartSettings.periodType == periodId[i]) {
							textColor = -1973791;
						} else if(!canAllFrequecy&&((Integer)buttonContainer.getChildAt(i).getTag()) > 8){
							textColor = -10788508;
						}
						((Button) buttonContainer.getChildAt(i)).setContentDescription(chartSettings.getTimeLabel((Integer) buttonContainer.getChildAt(i).getTag()));
						UICalculator.setAutoText((Button) buttonContainer.getChildAt(i),
								chartSettings.getTimeLabel((Integer) buttonContainer.getChildAt(i).getTag()),
								(int) (UICalculator.getWidth(activity) / 12.0F), UICalculator.getRatioWidth(activity, 12),
								textColor);
					}
				}
				if(frequencyChangeImage!=null) {
					Bitmap iconBitmap = ((BitmapDrawable) (frequencySetSelected == 0 ? getResources().getDrawable(R.drawable.b_btn_itemmore_small_p) : getResources().getDrawable(R.drawable.b_btn_itemmore_left_small_p))).getBitmap();
					BitmapDrawable iconDrawable = new BitmapDrawable(getResources(),
							Bitmap.createScaledBitmap(iconBitmap, (int) UICalculator.getRatioWidth(activity, 8), (int) UICalculator.getRatioWidth(activity, 12), true));
					frequencyChangeImage.setImageDrawable(iconDrawable);
				}
			}
		}
	}

	private void showLoading() {
		// Landscape uses the shared progress dialog. Portrait posts message 4 to uiHandler
		// instead.
		if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			if (function != null)
				function.showProgressDialog();
		} else {
			uiHandler.sendMessage(uiHandler.obtainMessage(4, null));
		}
	}

}
