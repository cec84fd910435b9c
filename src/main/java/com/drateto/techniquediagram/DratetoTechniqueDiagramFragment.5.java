package com.drateto.techniquediagram;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateto.base.BaseFragment;
import com.drateto.base.util.BaseDataKey;
import com.drateto.base.util.BaseUtility;
import com.drateto.finance.chart.ChartView;
import com.drateto.finance.chart.FuturesNumberChartView;
import com.drateto.finance.chart.TimeScaleDrawable;
import com.drateto.finance.chart.data.OhlcSeries;
import com.drateto.finance.chart.indicator2.OhlcChart;
import com.drateto.finance.chart.config.MessageProperties;
import com.drateto.finance.chart.widget.OnResultListener;
import com.drateto.finance.chart.widget.OnTouchListenerImp1;
import com.drateto.techniquediagram.paramdialog.TechniqueDiagramSelectOption;
import com.drateto.techniquediagram.paramdialog.TechniqueDiagramSettings;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.utility.DrawTextUtility;
import java.text.SimpleDateFormat;
import java.util.Properties;

/**
 * Technique chart screen holding the main chart, up to three sub charts, an optional full chart,
 * and a data bar and data box that show one entry's prices.
 */
public class DratetoTechniqueDiagramFragment extends BaseFragment implements View.OnClickListener, ChartView.ChartViewListener, OnResultListener
{
	/**
	 * Static, so one bundle is shared by every instance of this fragment.
	 */
	public static Bundle       TechniqueInfo  = new Bundle();
	private View               contentView;                                         // 檢視區及操作列容器
	private LinearLayout       bottomLayout2, dataBoxLayout;
	private int                callbackCount  = 0;
	private boolean            isLoading      = false;
	private TextView           dataOpenText, dataCloseText, dataHighText, dataLowText, dataVolText;
	private TextView           boxOpenText, boxCloseText, boxHighText, boxLowText, boxVolText;
	private FuturesNumberChartView chartView = null;
	private FuturesNumberChartView closeFractionView = null;
	private FuturesNumberChartView  highFractionView = null;
	private FuturesNumberChartView  lowFractionView  = null;
	private RelativeLayout     bottomLayout;
	private STKItem            stockItem;                                           // 目前股票的物件(包含市場資訊及商品資訊)
	private RelativeLayout     rootLayout         = null;
	private ChartView          mainChart          = null;
	private ChartView[]        subCharts          = {null, null, null};
	int[]                      subChartIds        = {R.id.chart_sub1, R.id.chart_sub2, R.id.chart_sub3};
	private ChartGestureListener chartGestureListener = new ChartGestureListener();
	private ChartView          fullChart          = null;
	private TechniqueDiagramSettings diagramConfig;
	private DiagramConfig	   chartSettings;
	private Properties         properties;
	private OhlcChart          chartConfig;
	private OhlcSeries         chartData          = null;
	private TimeScaleDrawable  chartDrawable      = null;
	private boolean            autoTextDisabled   = false;
	private boolean            fractionMode       = false;  // 是否為分數模式
	private RelativeLayout     rootLayout2;                 // 容器
	private TextView		   titleView;
	private TextView           bottomLabel;
	private FuturesNumberChartView boxOpenFractionView, boxCloseFractionView, boxHighFractionView, boxLowFractionView;
	private IeventListener     eventListener      = null;
	private boolean fullChartMode;
	private View               divider, stage2Layout;
	private LinearLayout       buttonContainer;
	private ImageView          frequencyChangeImage;
	private LinearLayout       timeLayout;
	private boolean            rotateVisible      = true;
	private boolean            setupVisible       = true;
	int[]                      subChartButtonIds  = {R.id.btn_chart_sub1, R.id.btn_chart_sub2, R.id.btn_chart_sub3};
	int[]                      subChartControlIds = {R.id.pnl_chart_sub1_ctrl, R.id.pnl_chart_sub2_ctrl, R.id.pnl_chart_sub3_ctrl};

	/**
	 * Posts message 0 one second after construction.
	 */
	private class RefreshHandler extends Handler
	{

		public RefreshHandler()
		{
			final SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			sendEmptyMessageDelayed(0, 1000);
		}

		/**
		 * Clears every pending message on tickHandler, then posts message 0 again with the same
		 * one second delay.
		 */
		public void restartTimer()
		{
			tickHandler.removeCallbacksAndMessages(null);
			sendEmptyMessageDelayed(0, 1000);
		}

		public void recordTime()
		{
			final long time = System.currentTimeMillis();
		}
	}

	private void refreshDataBar()
	{
    // callbackCount 0 and 1 show the setup bar and hide the data bar. Any other value hides the
    // setup bar and fills the data bar and data box. A value above 3 keeps position 0 and leaves
    // the hide and close panels as they were.
    if (callbackCount == 0 || callbackCount == 1)
    {
      divider.setVisibility(View.VISIBLE);
      bottomLayout2.setVisibility(View.GONE);
      // While autoTextDisabled is set, the setup bar is never shown here and the data bar is never
      // made visible.
      if (contentView != null && !autoTextDisabled)
      {
        contentView.setVisibility(View.VISIBLE);
      }
    }
    else
    {
      if (contentView != null)
      {
			  contentView.setVisibility(View.GONE);
      }

		  if (!autoTextDisabled)
		  {
			  divider.setVisibility(View.GONE);
			  bottomLayout2.setVisibility(View.VISIBLE);
		  }

		  int position = 0;
		  // Count 2 shows the entry at g() - 1 with the hide panel. Count 3 shows the main chart's
		  // selected entry with the close panel.
		  if (callbackCount == 2)
		  {
			  position = chartData.g() - 1;
			  bottomLayout2.findViewById(R.id.pnl_data_bar_hide).setVisibility(View.VISIBLE);
			  bottomLayout2.findViewById(R.id.pnl_data_bar_close).setVisibility(View.GONE);
		  }
		  else if (callbackCount == 3)
		  {
			  position = mainChart.getSelect();
			  bottomLayout2.findViewById(R.id.pnl_data_bar_hide).setVisibility(View.GONE);
			  bottomLayout2.findViewById(R.id.pnl_data_bar_close).setVisibility(View.VISIBLE);
		  }

		  // The reference value comes from the entry before position. The index is clamped so
		  // position 0 reads entry 0 instead of -1: position 5 reads entry 4, and position 0 reads
		  // entry 0.
		  double lastClose = chartData.getHigh(position - 1 <= -1 ? 0 : position - 1);
		  titleView.setTextColor(Color.YELLOW);
		  titleView.setText(chartData.formatTime(position));

		  bottomLabel.setTextColor(Color.YELLOW);
		  bottomLabel.setText(chartData.formatTime(position));
		  bottomLabel.invalidate();

		  // The first entry has no earlier entry to compare against, so its price fields are
		  // always yellow. Later entries take their color from getPriceColor against the reference
		  // value.
		  if (position == 0)
		  {
			  dataOpenText.setTextColor(Color.YELLOW);
			  chartView.setTextColor(Color.YELLOW);
			  boxOpenText.setTextColor(Color.YELLOW);
			  boxOpenFractionView.setTextColor(Color.YELLOW);
		  }
		  else
		  {
			  dataOpenText.setTextColor(getPriceColor(lastClose, chartData.getOpen(position)));
			  chartView.setTextColor(getPriceColor(lastClose, chartData.getOpen(position)));
			  boxOpenText.setTextColor(getPriceColor(lastClose, chartData.getOpen(position)));
			  boxOpenFractionView.setTextColor(getPriceColor(lastClose, chartData.getOpen(position)));
		  }

		  // In fraction mode each price is shown by its FuturesNumberChartView and the plain
		  // TextView is hidden; otherwise the reverse. Exactly one view of each pair stays
		  // visible.
		  if (fractionMode)
		  {
			  dataOpenText.setVisibility(View.GONE);
			  chartView.setVisibility(View.VISIBLE);
			  chartView.setText(DrawTextUtility.getFormattedFractionString(chartData.getOpen(position), stockItem, null));
		  }
		  else
		  {
			  chartView.setVisibility(View.GONE);
			  dataOpenText.setVisibility(View.VISIBLE);
			  dataOpenText.setText(chartData.formatOpen(position));
		  }

		  if (fractionMode)
		  {
			  boxOpenText.setVisibility(View.GONE);
			  boxOpenFractionView.setVisibility(View.VISIBLE);
			  // The box's fraction view takes the height of the box time label so the rows line
			  // up. Before the first layout pass getHeight() returns 0.
			  boxOpenFractionView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, bottomLabel.getHeight()));
			  boxOpenFractionView.setText(DrawTextUtility.getFormattedFractionString(chartData.getOpen(position), stockItem, null));
		  }
		  else
		  {
			  boxOpenFractionView.setVisibility(View.GONE);
			  boxOpenText.setVisibility(View.VISIBLE);
			  boxOpenText.setText(chartData.formatOpen(position));
		  }

		  if (position == 0)
		  {
			  dataCloseText.setTextColor(Color.YELLOW);
			  closeFractionView.setTextColor(Color.YELLOW);
			  boxCloseText.setTextColor(Color.YELLOW);
			  boxCloseFractionView.setTextColor(Color.YELLOW);
		  }
		  else
		  {
			  dataCloseText.setTextColor(getPriceColor(lastClose, chartData.getHigh(position)));
			  closeFractionView.setTextColor(getPriceColor(lastClose, chartData.getHigh(position)));
			  boxCloseText.setTextColor(getPriceColor(lastClose, chartData.getHigh(position)));
			  boxCloseFractionView.setTextColor(getPriceColor(lastClose, chartData.getHigh(position)));
		  }

		  if (fractionMode)
		  {
			  dataCloseText.setVisibility(View.GONE);
			  closeFractionView.setVisibility(View.VISIBLE);
			  closeFractionView.setText(DrawTextUtility.getFormattedFractionString(chartData.getHigh(position), stockItem, null));
		  }
		  else
		  {
			  closeFractionView.setVisibility(View.GONE);
			  dataCloseText.setVisibility(View.VISIBLE);
			  dataCloseText.setText(chartData.formatHigh(position));
		  }

		  if (fractionMode)
		  {
			  boxCloseText.setVisibility(View.GONE);
			  boxCloseFractionView.setVisibility(View.VISIBLE);
			  boxCloseFractionView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, bottomLabel.getHeight()));
			  boxCloseFractionView.setText(DrawTextUtility.getFormattedFractionString(chartData.getHigh(position), stockItem, null));
		  }
		  else
		  {
			  boxCloseFractionView.setVisibility(View.GONE);
			  boxCloseText.setVisibility(View.VISIBLE);
			  boxCloseText.setText(chartData.formatHigh(position));
		  }

		  if (position == 0)
		  {
			  dataHighText.setTextColor(Color.YELLOW);
			  highFractionView.setTextColor(Color.YELLOW);
			  boxHighText.setTextColor(Color.YELLOW);
			  boxHighFractionView.setTextColor(Color.YELLOW);
		  }
		  else
		  {
			  dataHighText.setTextColor(getPriceColor(lastClose, chartData.getLow(position)));
			  highFractionView.setTextColor(getPriceColor(lastClose, chartData.getLow(position)));
			  boxHighText.setTextColor(getPriceColor(lastClose, chartData.getLow(position)));
			  boxHighFractionView.setTextColor(getPriceColor(lastClose, chartData.getLow(position)));
		  }

		  if (fractionMode)
		  {
			  dataHighText.setVisibility(View.GONE);
			  highFractionView.setVisibility(View.VISIBLE);
			  highFractionView.setText(DrawTextUtility.getFormattedFractionString(chartData.getLow(position), stockItem, null));
		  }
		  else
		  {
			  highFractionView.setVisibility(View.GONE);
			  dataHighText.setVisibility(View.VISIBLE);
			  dataHighText.setText(chartData.formatLow(position));
		  }

		  if (fractionMode)
		  {
			  boxHighText.setVisibility(View.GONE);
			  boxHighFractionView.setVisibility(View.VISIBLE);
			  boxHighFractionView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, bottomLabel.getHeight()));
			  boxHighFractionView.setText(DrawTextUtility.getFormattedFractionString(chartData.getLow(position), stockItem, null));
		  }
		  else
		  {
			  boxHighFractionView.setVisibility(View.GONE);
			  boxHighText.setVisibility(View.VISIBLE);
			  boxHighText.setText(chartData.formatLow(position));
		  }

		  if (position == 0)
		  {
			  dataLowText.setTextColor(Color.YELLOW);
			  lowFractionView.setTextColor(Color.YELLOW);
			  boxLowText.setTextColor(Color.YELLOW);
			  boxLowFractionView.setTextColor(Color.YELLOW);
		  }
		  else
		  {
			  dataLowText.setTextColor(getPriceColor(lastClose, chartData.getClose(position)));
			  lowFractionView.setTextColor(getPriceColor(lastClose, chartData.getClose(position)));
			  boxLowText.setTextColor(getPriceColor(lastClose, chartData.getClose(position)));
			  boxLowFractionView.setTextColor(getPriceColor(lastClose, chartData.getClose(position)));
		  }

		  if (fractionMode)
		  {
			  dataLowText.setVisibility(View.GONE);
			  lowFractionView.setVisibility(View.VISIBLE);
			  lowFractionView.setText(DrawTextUtility.getFormattedFractionString(chartData.getClose(position), stockItem, null));
		  }
		  else
		  {
			  lowFractionView.setVisibility(View.GONE);
			  dataLowText.setVisibility(View.VISIBLE);
			  dataLowText.setText(chartData.formatClose(position));
		  }

		  if (fractionMode)
		  {
			  boxLowText.setVisibility(View.GONE);
			  boxLowFractionView.setVisibility(View.VISIBLE);
			  boxLowFractionView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, bottomLabel.getHeight()));
			  boxLowFractionView.setText(DrawTextUtility.getFormattedFractionString(chartData.getClose(position), stockItem, null));
		  }
		  else
		  {
			  boxLowFractionView.setVisibility(View.GONE);
			  boxLowText.setVisibility(View.VISIBLE);
			  boxLowText.setText(chartData.formatClose(position));
		  }

		  // Volume has no reference comparison and is always yellow. Its text format depends on
		  // the stock's market type.
		  dataVolText.setTextColor(Color.YELLOW);
		  boxVolText.setTextColor(Color.YELLOW);
		  final String volume = Long.toString(chartData.getVolume(position));
		  final String trimmed = BaseUtility.formatVolume(activity, stockItem.marketType, volume);
			dataVolText.setText(trimmed);
			boxVolText.setText(trimmed);
		}
	}

	private void initViews()
	{

		// Inflated without a parent, so the layout_ attributes on the root element are not applied
		// here.
		rootLayout2 = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.fragment_tech_diagram_chart, null, false);

		if (CommonUtility.isLayoutResponseDebug(activity))
		{
			CommonUtility.showLayoutResponseTime("TechniqueDiagram", rootLayout2);
		}

		rootLayout2.setBackgroundResource(R.drawable.shape_black);
		bottomLayout = (RelativeLayout) rootLayout2.findViewById(R.id.techdiagram_mainlayout);
		timeLayout=(LinearLayout)rootLayout2.findViewById(R.id.pnl_time);
		timeLayout.setVisibility(View.VISIBLE);
		bottomLayout2 = (LinearLayout) rootLayout2.findViewById(R.id.panel_data_bar);
		titleView = (TextView) bottomLayout2.findViewById(R.id.txt_time);
		dataOpenText = (TextView) bottomLayout2.findViewById(R.id.txt_open);
		dataCloseText = (TextView) bottomLayout2.findViewById(R.id.txt_close);
		dataHighText = (TextView) bottomLayout2.findViewById(R.id.txt_hi);
		dataLowText = (TextView) bottomLayout2.findViewById(R.id.txt_low);
		dataVolText = (TextView) bottomLayout2.findViewById(R.id.txt_vol);
		
		chartView = (FuturesNumberChartView) bottomLayout2.findViewById(R.id.txt_open_fraction);
		closeFractionView = (FuturesNumberChartView) bottomLayout2.findViewById(R.id.txt_close_fraction);
		highFractionView = (FuturesNumberChartView) bottomLayout2.findViewById(R.id.txt_hi_fraction);
		lowFractionView = (FuturesNumberChartView) bottomLayout2.findViewById(R.id.txt_low_fraction);


		dataBoxLayout = (LinearLayout) rootLayout2.findViewById(R.id.panel_data_box);
		dataBoxLayout.setOnClickListener(this);
		bottomLabel = (TextView) dataBoxLayout.findViewById(R.id.box_txt_time);
		boxOpenText = (TextView) dataBoxLayout.findViewById(R.id.box_txt_open);
		boxCloseText = (TextView) dataBoxLayout.findViewById(R.id.box_txt_close);
		boxHighText = (TextView) dataBoxLayout.findViewById(R.id.box_txt_hi);
		boxLowText = (TextView) dataBoxLayout.findViewById(R.id.box_txt_low);
		boxVolText = (TextView) dataBoxLayout.findViewById(R.id.box_txt_vol);
		boxOpenFractionView = (FuturesNumberChartView) dataBoxLayout.findViewById(R.id.box_txt_open_fraction);
		boxCloseFractionView = (FuturesNumberChartView) dataBoxLayout.findViewById(R.id.box_txt_close_fraction);
		boxHighFractionView = (FuturesNumberChartView) dataBoxLayout.findViewById(R.id.box_txt_hi_fraction);
		boxLowFractionView = (FuturesNumberChartView) dataBoxLayout.findViewById(R.id.box_txt_low_fraction);



		bottomLayout2.findViewById(R.id.pnl_data_bar_hide).setOnClickListener(this);
		bottomLayout2.findViewById(R.id.pnl_data_bar_close).setOnClickListener(this);

		contentView = rootLayout2.findViewById(R.id.panel_setup_bar);
		contentView.setOnClickListener(this);

		rootLayout2.findViewById(R.id.btn_chart_main).setOnClickListener(this);

		// setCompoundDrawables draws with the bounds already set on the drawable, so bounds are
		// set first. One drawable, 10 ratio units square, is shared by the four buttons.
		Drawable d = getResources().getDrawable(R.drawable.tech_button_arrow2);
		d.setBounds(0, 0, (int) UICalculator.getRatioWidth(activity, 10), (int) UICalculator.getRatioWidth(activity, 10));
		Button btnFreq = (Button) rootLayout2.findViewById(R.id.btn_frequency);
		btnFreq.setCompoundDrawables(null, null, d, null);
		((Button) rootLayout2.findViewById(R.id.btn_chart_sub1)).setCompoundDrawables(null, null, d, null);
		((Button) rootLayout2.findViewById(R.id.btn_chart_sub2)).setCompoundDrawables(null, null, d, null);
		((Button) rootLayout2.findViewById(R.id.btn_chart_main)).setCompoundDrawables(null, null, d, null);

		divider = rootLayout2.findViewById(R.id.frequencySelectLayoutStage3);

		// stage2Layout is only looked up for showMode 2 with autoTextDisabled. In every other case
		// it stays null.
		if (CommonInfo.showMode == 2 && autoTextDisabled)
		{
			stage2Layout = rootLayout2.findViewById(R.id.frequencySelectLayoutStage2);
		}

		buttonContainer = (LinearLayout) rootLayout2.findViewById(R.id.frequencySelectStage3);
		// Bundle.getInt returns 0 when TECHNIQUE_RANGE_INDEX has not been stored in the shared
		// TechniqueInfo.
		chartSettings.applyPeriod(TechniqueInfo.getInt(BaseDataKey.TECHNIQUE_RANGE_INDEX));

		if (buttonContainer != null)
		{
			divider.setVisibility(View.VISIBLE);
			frequencyChangeImage = (ImageView) rootLayout2.findViewById(R.id.btnFrequencySetChange);

			if (frequencyChangeImage != null)
			{
				frequencyChangeImage.setContentDescription("技術分析切換頻率");
				final LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams((int) UICalculator.getRatioWidth(activity, 24), LinearLayout.LayoutParams.MATCH_PARENT);
				int imagePadding = (int) UICalculator.getRatioWidth(activity, 6);

				imageParam.setMargins(imagePadding, 0, imagePadding, 0);
				frequencyChangeImage.setLayoutParams(imageParam);
				frequencyChangeImage.setOnClickListener(this);
			}

			buildFrequencyButtons();
		}
		else
		{
			// Layouts without the stage 3 container get a View that sits in no layout. Later
			// divider visibility changes in refreshDataBar still have a target but show nothing.
			divider = new View(activity);
		}

		btnFreq = (Button) rootLayout2.findViewById(R.id.btn_frequency);
		btnFreq.setOnClickListener(this);
		btnFreq.setText(chartSettings.timeProperty);

		LinearLayout fullModeLayout = (LinearLayout) rootLayout2.findViewById(R.id.btnZoomToFullStage3Layout);

		if (fullModeLayout != null)
		{
			final LinearLayout.LayoutParams fullLayoutParam = new LinearLayout.LayoutParams((int) UICalculator.getRatioWidth(activity, 36), LinearLayout.LayoutParams.MATCH_PARENT);
			fullModeLayout.setLayoutParams(fullLayoutParam);
			fullModeLayout.setContentDescription("zoomFullLayout");
			fullModeLayout.setOnClickListener(this);
		}

		Button fullModeBtn = (Button) rootLayout2.findViewById(R.id.btnZoomToFullStage3);

		if (fullModeBtn != null)
		{
			fullModeBtn.setOnClickListener(this);
		}

		// The stage 2 zoom panel is 48 ratio units wide against 36 for stage 3. Both stage 2 views
		// are used without null checks in this mode.
		if (CommonInfo.showMode == 2 && autoTextDisabled)
		{
			fullModeLayout = (LinearLayout) rootLayout2.findViewById(R.id.btnZoomToFullStage2Layout);
			final LinearLayout.LayoutParams fullLayoutParam = new LinearLayout.LayoutParams((int) UICalculator.getRatioWidth(activity, 48), LinearLayout.LayoutParams.MATCH_PARENT);
			fullModeLayout.setLayoutParams(fullLayoutParam);
			fullModeLayout.setContentDescription("zoomFullLayout");
			fullModeLayout.setOnClickListener(this);

			fullModeBtn = (Button) rootLayout2.findViewById(R.id.btnZoomToFullStage2);
			fullModeBtn.setOnClickListener(this);
		}

		// 查價入口
		rootLayout2.findViewById(R.id.pnl_inquiry).setOnClickListener(this);

		// 設定鈕
		View setupLayout = rootLayout2.findViewById(R.id.pnl_setup);
		if (setupLayout != null)
		{
		  // setupVisible and rotateVisible are read only in initViews, so they take effect only if
		  // set before it runs.
		  if (!setupVisible)
      {
        setupLayout.setVisibility(View.GONE);
      }
		  else
      {
        setupLayout.setVisibility(View.VISIBLE);
        setupLayout.setOnClickListener(this);
      }
		}
		
		// 放大縮小
		rootLayout2.findViewById(R.id.pnl_zoom).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (eventListener != null)
        {
          eventListener.onZoomClickListener();
        }
			}
		});
		
		// showMode 0 hides the zoom panel. Its click is only forwarded while an eventListener is
		// set.
		if (CommonInfo.showMode == 0)
		{
		  rootLayout2.findViewById(R.id.pnl_zoom).setVisibility(View.GONE);
		}
		
		View rotateButton = rootLayout2.findViewById(R.id.pnl_rotate);
    if (rotateButton != null)
    {
      if (!rotateVisible)
      {
        rotateButton.setVisibility(View.GONE);
      }
      else
      {
        rotateButton.setVisibility(View.VISIBLE);
        rotateButton.setContentDescription("RotateBtn");
        rotateButton.setOnClickListener(this);
      }
    }

		// 主圖區初始化
		mainChart = (ChartView) rootLayout2.findViewById(R.id.chart_main);
		mainChart.setContentDescription("TechUpDiagram");
		mainChart.drawOutside = true;
		mainChart.setOnChartEventListener(this);
		mainChart.setOnTouchListener(onTouchListenerImp1);

		// 主圖區之按鈕
		rootLayout2.findViewById(R.id.img_move_left).setOnClickListener(this);
		rootLayout2.findViewById(R.id.zoom_in).setOnClickListener(this);
		rootLayout2.findViewById(R.id.zoom_out).setOnClickListener(this);
		rootLayout2.findViewById(R.id.img_move_right).setOnClickListener(this);
		rootLayout2.findViewById(R.id.btn_chart_main_point).setOnClickListener(this);

		rootLayout2.findViewById(R.id.pnl_space).setOnTouchListener(onTouchListenerImp1);
		rootLayout2.findViewById(R.id.pnl_time).setOnTouchListener(onTouchListenerImp1);

		chartDrawable = mainChart.getTimeScaleDrawable();

		View timeScale = rootLayout2.findViewById(R.id.pnl_time_scale);
		timeScale.setBackgroundDrawable(chartDrawable);
		chartDrawable.attachView(timeScale);

		// subChartIds, subChartButtonIds and subChartControlIds are read by the same index and
		// must stay the same length. When a layout has no view for a sub chart, that chart's
		// button and control listeners are skipped too.
		for (int i = 0, size = subChartIds.length; i < size; i++)
		{
			subCharts[i] = (ChartView) rootLayout2.findViewById(subChartIds[i]);

			if (subCharts[i] == null)
			{
			  continue;
			}

			subCharts[i].setOnTouchListener(onTouchListenerImp1);
			rootLayout2.findViewById(subChartButtonIds[i]).setOnClickListener(this);
			rootLayout2.findViewById(subChartControlIds[i]).setOnClickListener(this);
		}

		View fullChartLayout = rootLayout2.findViewById(R.id.pnl_chart_full);
		if (fullChartLayout != null)
		{
			fullChart = (ChartView) fullChartLayout.findViewById(R.id.chart_full);
			fullChart.setOnTouchListener(onTouchListenerImp1);
			fullChartLayout.findViewById(R.id.pnl_chart_full_ctrl).setOnClickListener(this);
			// The full chart panel is hidden unless fullChartMode was set before initViews runs.
			if (!fullChartMode)
      {
        fullChartLayout.setVisibility(View.GONE);
      }
		}

		final int unitWidth = diagramConfig.getUnitWidth();

		// Unit widths of 3 or less are ignored, and the charts keep their own width.
		if (unitWidth > 3)
		{
			mainChart.setUnitWidth(unitWidth);

			for (int i = 0; i < subChartIds.length; i++)
			{
				if (subCharts[i] != null)
				{
				  subCharts[i].setUnitWidth(unitWidth);
				}
			}
		}



		updateSubChartVisibility(true);
		// Runs only after every chart and panel has been given this listener, and passes
		// chartGestureListener as the gesture target.
		onTouchListenerImp1.init(activity, chartGestureListener);

		// The setup and inquiry captions are set only in portrait. If setting them throws,
		// properties is reloaded from MessageProperties. Each caption is then set only when both
		// keys exist and its view is present.
		if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
		{
		  try
      {
        ((TextView) rootLayout2.findViewById(R.id.pnl_setup_setting)).setText(properties.getProperty("SETTING"));
        ((TextView) rootLayout2.findViewById(R.id.pnl_inquiry_findprice)).setText(properties.getProperty("FIND_PRICE"));
      }
		  catch (Exception e)
      {
        e.printStackTrace();
        properties = MessageProperties.loadMessages(activity);

        if (properties != null && properties.getProperty("SETTING") != null && properties.getProperty("FIND_PRICE") != null)
        {
          if (rootLayout2.findViewById(R.id.pnl_setup_setting) != null)
          {
            ((TextView) rootLayout2.findViewById(R.id.pnl_setup_setting)).setText(properties.getProperty("SETTING"));
          }

          if (rootLayout2.findViewById(R.id.pnl_inquiry_findprice) != null)
          {
            ((TextView) rootLayout2.findViewById(R.id.pnl_inquiry_findprice)).setText(properties.getProperty("FIND_PRICE"));
          }
        }
      }
		}

		TextView lblTime = (TextView)bottomLayout2.findViewById(R.id.lbl_time);
		lblTime.setText(properties.getProperty("LABEL_TIME"));
		TextView lblOpen = (TextView)bottomLayout2.findViewById(R.id.lbl_open);
		lblOpen.setText(properties.getProperty("LABEL_OPEN"));
		TextView lblHi = (TextView)bottomLayout2.findViewById(R.id.lbl_hi);
		lblHi.setText(properties.getProperty("LABEL_HI"));
		TextView lblLow = (TextView)bottomLayout2.findViewById(R.id.lbl_low);
		lblLow.setText(properties.getProperty("LABEL_LOW"));
		TextView lblClose = (TextView)bottomLayout2.findViewById(R.id.lbl_close);
		lblClose.setText(properties.getProperty("LABEL_CLOSE"));
		TextView lblVolume = (TextView)bottomLayout2.findViewById(R.id.lbl_vol);
		lblVolume.setText(properties.getProperty("LABEL_VOLUME"));
	}

	/**
	 * Although declared after initViews, this field is initialised with the other fields at
	 * construction, so it is non-null when initViews attaches it.
	 */
	private OnTouchListenerImp1 onTouchListenerImp1 = new OnTouchListenerImp1();

	/**
	 * Id and name pair handed to TechniqueDiagramSelectOption as one selectable option.
	 */
	private class OptionItem implements TechniqueDiagramSelectOption.Option
	{
		public int optionId;
		public String optionName;

		public OptionItem(int optionId, String optionName)
		{
			this.optionId = optionId;
			this.optionName = optionName;
		}

		@Override
		public int getId()
		{
			return optionId;
		}

		@Override
		public String getName()
		{
			return optionName;
		}
	}

}
