package com.drateto.techniquediagram;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateto.base.BaseFragment;
import com.drateto.base.util.BaseUtility;
import com.drateto.finance.chart.ChartData;
import com.drateto.finance.chart.ChartView;
import com.drateto.finance.chart.data.OhlcSeries;
import com.drateto.finance.chart.indicator2.BaseIndicator;
import com.drateto.finance.chart.indicator2.IndicatorSettings;
import com.drateto.finance.chart.indicator2.OhlcChart;
import com.drateto.finance.chart.widget.OnResultListener;
import com.drateto.techniquediagram.paramdialog.TechniqueDiagramSelectOption;
import com.drateto.techniquediagram.paramdialog.TechniqueDiagramSettings;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.DBUtility;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.variable.utility.STKItemUtility;
import java.util.Properties;

public class DratetoTechniqueDiagramFragment extends BaseFragment
		implements View.OnClickListener, ChartView.ChartViewListener, OnResultListener {
	private static int defaultLayerOption = 0;
	private static int dataPointCount = 0;
	private TextView dataCloseText;
	private TextView dataOpenText;
	private Properties properties;
	private RelativeLayout rootLayout2;
	private OhlcChart chartConfig;
	private TechniqueDiagramSettings diagramConfig;
	private LinearLayout buttonContainer;
	private TextView bottomLabel;
	private DiagramConfig chartSettings;
	private STKItem stockItem;
	private static BaseIndicator mainChartLayer;
	private static BaseIndicator currentIndicator;
	private TextView boxCloseText;
	private String stockKey;
	private boolean isLoading = false;
	private boolean autoTextDisabled = false;
	private ChartView mainChart = null;
	private int[] subChartModes = new int[] {2, 0, 0};
	private BaseIndicator[] periodSeries = new BaseIndicator[3];
	private int displayMode = 0;

	private void checkNewOneMode(boolean isLandscape) {
		if (CommonInfo.showMode != 1) {
			return;
		} else {
			boolean isRefresh = CommonInfo.isNewOneMode;
		}
	}

	public interface IeventListener{
		void onCallBackEvent(String com);
		void onZoomClickListener();

	}


	@Override
	public void onExtendValueScale(int value) {

	}

	@Override
	public void refreshData() {

	}

	public class DiagramConfig {
		int pageIndex;
		private ChartData.Frequency frequency;
		private String timeProperty;
		private String periodCode;
		private String periodId;
		private String revertCode;
		private String pushCodes;
		private String pushCodesRevert;
		private String revertFlag;
		private int periodType;

		private DiagramConfig() {
			frequency = ChartData.Frequency.Minute;
			timeProperty = null;
			pageIndex = 0;
			periodCode = null;
			periodId = null;
			revertCode = null;
			pushCodes = null;
			pushCodesRevert = null;
			periodType = 0;
			revertFlag = "N";
			applyPeriod(6);
		}

		public boolean applyPeriod(int periodId){
			periodCode = "";
			this.periodId = "";
			revertCode = "";
			timeProperty = "";
			this.frequency = null;
			boolean flag = true;
			periodType = periodId;
			switch(periodId){
				case 0:				//1分線
					periodCode = "N1";
					this.periodId = "1";
					timeProperty = properties.getProperty("TIME_MINUTE");
					this.frequency = ChartData.Frequency.Minute;
					pageIndex = 0;
					revertFlag = "N";
					pushCodes = "0401,0402,0403,0404,0405,0406,0407";

					pushCodesRevert = "0701,0702,0703,0704,0705,0706,0707";
					break;
				case 1:				//3分線
					periodCode = "N3";
					this.periodId = "9";
					timeProperty = properties.getProperty("TIME_THREE_MINUTE");
					this.frequency = ChartData.Frequency.ThreeMinute;
					pageIndex = 8;
					revertFlag = "N";
					pushCodes = "0481,0482,0483,0484,0485,0486,0487";

					pushCodesRevert = "0781,0782,0783,0784,0785,0786,0787";
					break;
				case 2:				//5分線
					periodCode = "N5";
					this.periodId = "2";
					timeProperty = properties.getProperty("TIME_FIVE_MINUTE");
					this.frequency = ChartData.Frequency.FiveMinute;
					pageIndex = 4;
					revertFlag = "N";
					pushCodes = "0411,0412,0413,0414,0415,0416,0417";
					pushCodesRevert = "0711,0712,0713,0714,0715,0716,0717";
					break;
				case 3:				//15分線
					periodCode = "N15";
					this.periodId = "3";
					timeProperty = properties.getProperty("TIME_QUARTER");
					this.frequency = ChartData.Frequency.QuarterHour;
					pageIndex = 5;
					revertFlag = "N";
					pushCodes = "0421,0422,0423,0424,0425,0426,0427";
					pushCodesRevert = "0721,0722,0723,0724,0725,0726,0727";
					break;
				case 4:				//30分線
					periodCode = "N30";
					this.periodId = "4";
					timeProperty = properties.getProperty("TIME_HALF_HOUR");
					this.frequency = ChartData.Frequency.HalfHour;
					pageIndex = 6;
					revertFlag = "N";
					pushCodes = "0431,0432,0433,0434,0435,0436,0437";
					pushCodesRevert = "0731,0732,0733,0734,0735,0736,0737";
					break;
				case 5:				//60分線
					periodCode = "N60";
					this.periodId = "5";
					timeProperty = properties.getProperty("TIME_HOUR");
					this.frequency = ChartData.Frequency.Hour;
					pageIndex = 7;
					revertFlag = "N";
					pushCodes = "0441,0442,0443,0444,0445,0446,0447";
					pushCodesRevert = "0741,0742,0743,0744,0745,0746,0747";
					break;
				case 6:					//日線
					periodCode = "D";
					this.periodId = "6";
					revertCode = "D";
					timeProperty = properties.getProperty("TIME_DAY_COMPOSITE");
					this.frequency = ChartData.Frequency.Day;
					pageIndex = 1;
					revertFlag = "N";
					pushCodes = "0451,0453,0454,0455,0456,0457";
					pushCodesRevert = null;
					break;
				case 7:					//週線
					periodCode = "W";
					this.periodId = "7";
					revertCode = "W";
					timeProperty = properties.getProperty("TIME_WEEK_COMPOSITE");
					this.frequency = ChartData.Frequency.Week;
					pageIndex = 2;
					revertFlag = "N";
					pushCodes = "0461,0463,0464,0465,0466,0467";
					pushCodesRevert = null;
					break;
				case 8:					//月線
					periodCode = "M";
					this.periodId = "8";
					revertCode = "M";
					timeProperty = properties.getProperty("TIME_MONTH_COMPOSITE");
					this.frequency = ChartData.Frequency.Month;
					pageIndex = 3;
					revertFlag = "N";
					pushCodes = "0471,0473,0474,0475,0476,0477";
					pushCodesRevert = null;
					break;
				case 9:					//還原日線
					periodCode = "D";
					this.periodId = "6";
					revertCode = "D";
					timeProperty = properties.getProperty("TIME_REVERT_DAY");
					this.frequency = ChartData.Frequency.Day;
					pageIndex = 1;
					revertFlag = "Y";
					pushCodes = "0451,0453,0454,0455,0456,0457";
					pushCodesRevert = null;
					break;
				case 10:					//還原週線
					periodCode = "W";
					this.periodId = "7";
					revertCode = "W";
					timeProperty = properties.getProperty("TIME_REVERT_WEEK");
					this.frequency = ChartData.Frequency.Week;
					pageIndex = 2;
					revertFlag = "Y";
					pushCodes = "0461,0463,0464,0465,0466,0467";
					pushCodesRevert = null;
					break;
				case 11:					//還原月線
					periodCode = "M";
					this.periodId = "8";
					revertCode = "M";
					timeProperty = properties.getProperty("TIME_REVERT_MONTH");
					this.frequency = ChartData.Frequency.Month;
					pageIndex = 3;
					revertFlag = "Y";
					pushCodes = "0471,0473,0474,0475,0476,0477";
					pushCodesRevert = null;
					break;
				default:
					flag = false;
					break;
			}
			return flag;
		}


		public String getTimeLabel(int period){
			switch(period){
				case 0:				//1分線
					return  properties.getProperty("TIME_MINUTE");
				case 1:				//3分線
					return properties.getProperty("TIME_THREE_MINUTE");
				case 2:				//5分線
					return properties.getProperty("TIME_FIVE_MINUTE");
				case 3:				//15分線
					return properties.getProperty("TIME_QUARTER");
				case 4:				//30分線
					return properties.getProperty("TIME_HALF_HOUR");
				case 5:				//60分線
					return properties.getProperty("TIME_HOUR");
				case 6:					//日線
					return properties.getProperty("TIME_DAY_COMPOSITE");
				case 7:					//週線
					return properties.getProperty("TIME_WEEK_COMPOSITE");
				case 8:					//月線
					return properties.getProperty("TIME_MONTH_COMPOSITE");
				case 9:				//還原日線
					return properties.getProperty("TIME_REVERT_DAY");
				case 10:				//還原週線
					return properties.getProperty("TIME_REVERT_WEEK");
				case 11:			//還原月線
					return properties.getProperty("TIME_REVERT_MONTH");
				default:
					return "";
			}
		}
	}

	private String[] getPushCodes(STKItem stkItem, int period){
		switch(period){
			case 0:				//1分線
				return stkItem.td1MinPush;
			case 1:				//3分線
				return stkItem.td3MinPush;
			case 2:				//5分線
				return stkItem.td5MinPush;
			case 3:				//15分線
				return stkItem.td15MinPush;
			case 4:				//30分線
				return stkItem.td30MinPush;
			case 5:				//60分線
				return stkItem.td60MinPush;
			case 6:					//日線
			case 9:				//還原日線
				return stkItem.tdDayPush;
			case 7:					//週線
			case 10:				//還原週線
				return stkItem.tdWeekPush;
			case 8:					//月線
			case 11:			//還原月線
				return stkItem.tdMonthPush;
			default:
				return null;
		}
	}

	private String[] getPushBatch(STKItem stkItem, int period){
		switch(period){
			case 0:				//1分線
				return stkItem.td1MinPushBatch;
			case 1:				//3分線
				return stkItem.td3MinPushBatch;
			case 2:				//5分線
				return stkItem.td5MinPushBatch;
			case 3:				//15分線
				return stkItem.td15MinPushBatch;
			case 4:				//30分線
				return stkItem.td30MinPushBatch;
			case 5:				//60分線
				return stkItem.td60MinPushBatch;
			default:
				return null;
		}
	}

	private int getPriceColor(double currentPrice, double previousPrice) {
		return currentPrice > previousPrice ? Color.GREEN : (currentPrice < previousPrice ? Color.RED : Color.YELLOW);
	}


	private void onPeriodAction(int uid, int arg0, byte arg1) {
		switch (uid) {
			case 1:
				setPeriodState(arg0, 3);
				break;
			case 3:
				setPeriodState(arg0, 2);
				break;
			case 2:
				setPeriodState(arg0, 1);
				break;
			case 0:
				IndicatorSettings indicatorSettings = periodSeries[arg0].getParams();
				String key = indicatorSettings.getClass().getSimpleName() + String.valueOf(chartSettings.pageIndex) + "_" + stockKey;
				diagramConfig.loadChart(key, indicatorSettings);
				periodSeries[arg0].setParameters(indicatorSettings);
				refreshValueBar();
				break;
		}
	}

	private void setPeriodState(int index, int state) {
		int i = 0;
		if (state == 3) {
			for (i = 0; i < 3; i++) {
				if (subChartModes[i] != 0) {
					subChartModes[i] = index == i
							? 3
							: 1;
				}
			}
		} else if (state == 2) {
			if (subChartModes[index] != 3) {
				subChartModes[index] = 2;
				for (i = 0; i < 3; i++) {
					if (subChartModes[i] == 3) {
						subChartModes[i] = 2;
						break;
					}
				}
			} else {
				for (i = 0; i < 3; i++) {
					if (subChartModes[i] != 0) {
						subChartModes[i] = 2;
					}
				}
			}
		} else if (state == 1) {
			subChartModes[index] = 1;
			int nonAutoCount = 0;
			for (i = 0; i < 3; i++) {
				if (subChartModes[i] == 2) {
					nonAutoCount++;
				}
			}
			if (nonAutoCount == 1) {
				for (i = 0; i < 3; i++) {
					if (subChartModes[i] == 2) {
						subChartModes[i] = 3;
						break;
					}
				}
			}
		}
		updateZoomButtons();
	}

	private byte loadByteSetting(String key, byte defaultValue) {
		try {
			byte[] saved = DBUtility.loadByteData(activity, key);
			if (saved != null && saved.length >= 1) {
				return saved[0];
			}
		} catch (Exception e) {}
		return defaultValue;
	}

	private boolean zoomChart(float focusX, int barWidth) {
		int count = mainChart.timeAxis.width / barWidth;
		if (count > 3 && count < 90) {
			diagramConfig.setZoomCount(count);
			mainChart.zoom(count, focusX);
			int period = mainChart.getTimeScale().targetPeriod;
			updateChart();
			if (period != -1) {
				switchPeriod(period);
			}
			return true;
		}
		return false;
	}

	private void setFrequencyText(String text) {
		if (displayMode != 1) {
			text = "";
		}
		if (autoTextDisabled && mainChart != null) {
			((ChartView) rootLayout2.findViewById(R.id.chart_main)).setChartFrequencyText(text);
			((ChartView) rootLayout2.findViewById(R.id.chart_main)).invalidate();
		}
	}

	// Records are split by 0x03, fields by 0x02, each field being KEY=VALUE; "D" holds one bar per line.
	private void parseTechniqueData(String code, DiagramConfig config, OhlcSeries series, byte[] data) {
		String fieldSeparator = String.valueOf('\u0002');
		String recordSeparator = String.valueOf('\u0003');
		String content = BaseUtility.readString(CommonUtility.copyByteArray(data));
		if (content.length() > 0) {
			String[] records = content.split(recordSeparator);
			for (int recordIndex = 0; recordIndex < records.length; recordIndex++) {
				String[] fields = records[recordIndex].split(fieldSeparator);
				for (int fieldIndex = 0; fieldIndex < fields.length; fieldIndex++) {
					String[] pair = fields[fieldIndex].split("=");
					if (pair[0].equalsIgnoreCase("S")) {
						String value = pair[1];
					} else if (!pair[0].equalsIgnoreCase("T")) {
						if (pair[0].equalsIgnoreCase("C")) {
							String value = pair[1];
						} else if (pair[0].equalsIgnoreCase("D") && pair.length > 1) {
							String[] lines = pair[1].split("\n");
							Bundle specialTag = stockItem.specialTag;
							int fractionFormat = specialTag != null && specialTag.containsKey("I_E3") ? 1 : 0;
							dataPointCount = lines.length;
							for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
								String[] values = lines[lineIndex].split(",");
								float low;
								float high;
								float close;
								long date;
								float open;
								if (fractionFormat != 0) {
									date = Long.parseLong(values[0]);
									open = Float.parseFloat(STKItemUtility.convertFractionFormat(stockItem.specialTag,
											values[1]));
									high = Float.parseFloat(STKItemUtility.convertFractionFormat(stockItem.specialTag,
											values[2]));
									low = Float.parseFloat(STKItemUtility.convertFractionFormat(stockItem.specialTag,
											values[3]));
									close = Float.parseFloat(STKItemUtility.convertFractionFormat(stockItem.specialTag,
											values[4]));
								} else {
									date = Long.parseLong(FinanceFormat.formatPrice(stockItem.marketType, values[0]));
									open = Float.parseFloat(FinanceFormat.formatPrice(stockItem.marketType, values[1]));
									high = Float.parseFloat(FinanceFormat.formatPrice(stockItem.marketType, values[2]));
									low = Float.parseFloat(FinanceFormat.formatPrice(stockItem.marketType, values[3]));
									close = Float.parseFloat(FinanceFormat.formatPrice(stockItem.marketType, values[4]));
								}
								series.addPoint(date, open, close, high, low,
										values[5].indexOf(".") > -1 ? (long) Float.parseFloat(values[5])
										: Long.parseLong(values[5]));
							}
							defaultLayerOption = computeLayerOption();
							series.setLayerOption(defaultLayerOption);
							currentIndicator.setLayerOption(defaultLayerOption);
							mainChartLayer.setLayerOption(defaultLayerOption);
							series.stockType = stockItem.type;
						} else {
							assert false;
						}
					}
				}
			}
		}
	}

	private class OptionItem implements TechniqueDiagramSelectOption.Option {
		public int optionId;
		public String optionName;


		public OptionItem(int id, String name) {
			this.optionId = id;
			this.optionName = name;
		}

		@Override
		public int getId() {
			return this.optionId;
		}

		@Override
		public String getName() {
			return this.optionName;
		}
	}
}
