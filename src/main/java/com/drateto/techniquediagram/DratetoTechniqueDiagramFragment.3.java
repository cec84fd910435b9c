package com.drateto.techniquediagram;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateto.base.BaseFragment;
import com.drateto.base.util.BaseDataKey;
import com.drateto.finance.chart.ByteCodec;
import com.drateto.finance.chart.ChartColors;
import com.drateto.finance.chart.ChartPainter;
import com.drateto.finance.chart.ChartView;
import com.drateto.finance.chart.FuturesNumberChartView;
import com.drateto.finance.chart.ViewRange;
import com.drateto.finance.chart.indicator2.BaseIndicator;
import com.drateto.finance.chart.widget.OnResultListener;
import com.drateto.finance.chart.widget.OnTouchListenerImp1;
import com.drateto.techniquediagram.paramdialog.TechniqueDiagramSelectOption;
import com.drateto.techniquediagram.paramdialog.TechniqueDiagramSettings;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.UICalculator;

/**
 * Hosts one main chart and up to three sub-charts, each with a value bar above it. Most colour and
 * width setters write static fields of ChartColors or ChartPainter, so they change every chart
 * drawn through those classes, not only this fragment's.
 */
public class DratetoTechniqueDiagramFragment extends BaseFragment implements View.OnClickListener, ChartView.ChartViewListener, OnResultListener {
    private boolean isLoading = false;

    private boolean autoTextDisabled = false;

    private RelativeLayout rootLayout = null;
    private FuturesNumberChartView chartView = null;
    private FuturesNumberChartView closeFractionView = null;
    private ChartView mainChart = null;
    /**
     * These arrays are parallel and indexed by sub-chart slot 0 to 2, matching subChartIds and
     * subValueBarIds. refreshValueBar skips a slot whose mode is 0.
     */
    private int[] subChartModes = {2, 0, 0};
    private boolean[] subChartEnabled = {false, false, false};
    private ChartView[] subCharts = {null, null, null};
    /**
     * When a slot's mode is not 0, refreshValueBar reads this slot's entry without a null check.
     */
    private BaseIndicator[] periodSeries = {null, null, null};
    private ChartRefresher chartDataHandler = null;
    int subChartIds[] = {R.id.chart_sub1, R.id.chart_sub2, R.id.chart_sub3};
    private UiHandler uiHandler = new UiHandler();
    private ViewGroup mainValueBar = null;
    private boolean isFirstLoad = true;
    private long lastUpdateTime;
    private boolean fractionMode = false;
    private OnTouchListenerImp1 touchListener = new OnTouchListenerImp1();
    private STKItem stockItem;
    private TechniqueDiagramSettings diagramConfig;
    int subValueBarIds[] = {R.id.pnl_chart_sub1_value, R.id.pnl_chart_sub2_value, R.id.pnl_chart_sub3_value};
    private DiagramConfig chartSettings;
    private LinearLayout timeLayout = null;
    private View divider;
    private int activePeriod = 0;
    private LinearLayout buttonContainer;
    private RelativeLayout rootLayout2;
    private TextView dataOpenText;
    private RelativeLayout bottomLayout;
    /**
     * This field is static, so every instance of this fragment shares one main indicator.
     */
    private static BaseIndicator currentIndicator;

    public interface IeventListener{
        public void onCallBackEvent(String text);
        public void onZoomClickListener();
    }

    private IeventListener eventListener = null;
    private boolean isLandscape;

    private class OptionItem implements TechniqueDiagramSelectOption.Option {
        public int optionId;
        public String optionName;

        public OptionItem(int optionId, String optionName) {
            this.optionId = optionId;
            this.optionName = optionName;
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

    public void refreshValueBar() {
        rootLayout2.invalidate();
        reflashAllChart();
        ViewRange timeScale = mainChart.getTimeScale();
        mainValueBar = (ViewGroup) rootLayout2.findViewById(R.id.pnl_chart_main_value);
        int barCount;
        for(barCount = 0; barCount < currentIndicator.getLineCount(); ++barCount) {
            // Each line has its own try block, so a failure on one line still lets the following
            // lines be filled.
            try {
                int lineIndex = currentIndicator.toIndex(barCount);
                int lineColor = com.drateto.finance.chart.ChartPainter.getColor(lineIndex);
                String lineValue = currentIndicator.getValueText(barCount, timeScale);
                int iconFlag = currentIndicator.getSignal(barCount, timeScale);
                ((TextView)mainValueBar.getChildAt(barCount * 2)).setText(lineValue);
                ((TextView)mainValueBar.getChildAt(barCount * 2)).setTextColor(lineColor);
                ((TextView)mainValueBar.getChildAt(barCount * 2)).setVisibility(View.VISIBLE);
                // Signal 1 shows the first icon and -1 the second; any other value clears the
                // icon. The icon row is picked by the painter line index from toIndex, not by the
                // position in the bar.
                if (iconFlag == 1) {
                    ((ImageView) mainValueBar.getChildAt(barCount * 2 + 1)).setImageResource(trendIcons[lineIndex][0]);
                } else if (iconFlag == -1) {
                    ((ImageView) mainValueBar.getChildAt(barCount * 2 + 1)).setImageResource(trendIcons[lineIndex][1]);
                } else {
                    ((ImageView) mainValueBar.getChildAt(barCount * 2 + 1)).setImageDrawable(null);
                }

                ((ImageView) mainValueBar.getChildAt(barCount * 2 + 1)).setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // This hides the unused pairs up to six. If an indicator has six or more lines, nothing is
        // hidden here. This loop has no try block.
        for(; barCount < 6; barCount++) {
            ((TextView)mainValueBar.getChildAt(barCount * 2)).setVisibility(View.GONE);
            ((ImageView)mainValueBar.getChildAt(barCount * 2 + 1)).setVisibility(View.GONE);
        }
        for(barCount = 0; barCount < periodSeries.length; ++barCount) {
            // A mode of 0 leaves that sub-chart's bar untouched, so it keeps whatever it showed
            // before.
            if (subChartModes[barCount] != 0) {
                ViewGroup barLayout = (ViewGroup)rootLayout2.findViewById(subValueBarIds[barCount]);
                BaseIndicator indicator = periodSeries[barCount];
                int indicatorIndex;
                for(indicatorIndex = 0; indicatorIndex < indicator.getLineCount(); ++indicatorIndex) {
                    try {
                        int lineIndex = indicator.toIndex(indicatorIndex);
                        int lineColor = com.drateto.finance.chart.ChartPainter.getColor(lineIndex);
                        String lineValue = indicator.getValueText(indicatorIndex, timeScale);
                        int iconFlag = indicator.getSignal(indicatorIndex, timeScale);
                        ((TextView)barLayout.getChildAt(indicatorIndex * 2)).setText(lineValue);
                        ((TextView)barLayout.getChildAt(indicatorIndex * 2)).setTextColor(lineColor);
                        ((TextView)barLayout.getChildAt(indicatorIndex * 2)).setVisibility(View.VISIBLE);
                        if (iconFlag == 1) {
                            ((ImageView)barLayout.getChildAt(indicatorIndex * 2 + 1)).setImageResource(trendIcons[lineIndex][0]);
                        } else if (iconFlag == -1) {
                            ((ImageView)barLayout.getChildAt(indicatorIndex * 2 + 1)).setImageResource(trendIcons[lineIndex][1]);
                        } else {
                            ((ImageView)barLayout.getChildAt(indicatorIndex * 2 + 1)).setImageDrawable(null);
                        }

                        ((ImageView)barLayout.getChildAt(indicatorIndex * 2 + 1)).setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                for(; indicatorIndex < 6; indicatorIndex++)
                {
                    ((TextView)barLayout.getChildAt(indicatorIndex * 2)).setVisibility(View.GONE);
                    ((ImageView)barLayout.getChildAt(indicatorIndex * 2 + 1)).setVisibility(View.GONE);
                }
            }
        }
        // With autoTextDisabled set, every refresh scrolls all charts back to the latest bar.
        // Otherwise this happens only once, on the first load after creation.
        if (autoTextDisabled) {
            mainChart.resetIndexToEnd();
            for(ChartView subChart : subCharts) {
                if (subChart != null) {
                    subChart.resetIndexToEnd();
                }
            }
            reflashAllChart();
        } else if(isFirstLoad){
            mainChart.resetIndexToEnd();
            for(ChartView subChart : subCharts) {
                if (subChart != null) {
                    subChart.resetIndexToEnd();
                }
            }
            reflashAllChart();
            isFirstLoad = false;
        }
    }

    public void setBackgroundColor(int color) {
        if(rootLayout != null) {
            rootLayout.setBackgroundColor(color);
        }
    }

    public void setBorderColor(int color) {
        if(mainChart != null) {
            // This is a static write, so it affects all charts that use ChartColors.
            ChartColors.gridColor = color;
            mainChart.invalidate();
        }
    }

    public void setBorderWidth(int width) {
        if(mainChart != null) {
            ChartPainter.unsetIndex = width;
            mainChart.invalidate();
        }
    }

    public void setChartBackgroundColor(int color) {
        if(mainChart != null) {
            mainChart.setBackgroundColor(color);
        }
        if (subCharts[0] != null) {
            subCharts[0].setBackgroundColor(color);
        }
        if (subCharts[1] != null) {
            subCharts[1].setBackgroundColor(color);
        }
        if (subCharts[2] != null) {
            subCharts[2].setBackgroundColor(color);
        }
    }

    /**
     * This does nothing until bottomLayout exists. The landscape mode leaves subChartEnabled as it
     * was and only toggles the requested orientation. isLandscape is set only when switching into
     * landscape, never cleared here.
     */
    public void setChartMode(int mode) {
        if(bottomLayout != null) {
            if (mode == BaseDataKey.CHART_MODE_FLAT) {
                subChartEnabled = new boolean[]{false, false, false};
                activePeriod = 1;
            } else if (mode == BaseDataKey.CHART_MODE_NORMAL) {
                subChartEnabled = new boolean[]{true, false, false};
                activePeriod = 2;
            } else if (mode == BaseDataKey.CHART_MODE_FULL) {
                subChartEnabled = new boolean[]{true, false, false};
                activePeriod = 0;
            } else if (mode == BaseDataKey.CHART_MODE_LANDSCAPE) {
                activePeriod = 3;
                if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    isLandscape = true;
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else {
                subChartEnabled = new boolean[]{false, false, false};
                activePeriod = 0;
            }
            layoutCharts();
            updateOrientationLayout();
        }
    }

    public void setClosingFrameBackgroundColor(int color) {
        if(rootLayout != null) {
            ChartColors.neutralFillColor = color;
            if(mainChart != null) {
                mainChart.invalidate();
            }
        }
    }

    public void setClosingLineColor(int color) {
        if(rootLayout != null) {
            ChartColors.downFillColor = color;
            if(mainChart != null) {
                mainChart.invalidate();
            }
        }
    }

    public void setClosingLineFontColor(int color) {
        if(rootLayout != null) {
            ChartColors.neutralColor = color;
            if(mainChart != null) {
                mainChart.invalidate();
            }
        }
    }

    public void setClosingLineWidth(int width) {
        if(rootLayout != null) {
            ChartPainter.unsetValue = width;
            if(mainChart != null) {
                mainChart.invalidate();
            }
        }
    }

    public void setDownKColor(int color) {
        com.drateto.finance.chart.ChartPainter.greenColor = color;
    }

    public void setEventListener(IeventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setFontSize(int fontSize) {
        if (mainChart != null) {
            // The font size is scaled by the screen width ratio before it is applied.
            mainChart.setDiagramTextSize((int) UICalculator.getRatioWidth(activity , fontSize));
            mainChart.invalidate();
        }
    }

    public void setHeight(int height) {
        if(bottomLayout != null) {
            ViewGroup.LayoutParams baseParams = bottomLayout.getLayoutParams();
            baseParams.height = height;
            bottomLayout.setLayoutParams(baseParams);
        }
    }

    public void setHighestFontColor(int color) {
        com.drateto.finance.chart.ChartPainter.higherColor = color;
    }

    public void setLowestFontColor(int color) {
        com.drateto.finance.chart.ChartPainter.lowerColor = color;
    }

    public void setMAColor(int[] Color) {
        ChartColors.colorPalette = Color;
    }

    public void setQueryFrameBackgroundColor(int color) {
        if(rootLayout != null) {
            ChartColors.upFillColor = color;
            if(mainChart != null) {
                mainChart.invalidate();
            }
            // Sub-chart references are looked up again from rootLayout each time, overwriting the
            // array. An id missing from the current layout leaves a null entry.
            for(int i = 0; i < subChartIds.length ; i++){
                subCharts[i] = rootLayout.findViewById(subChartIds[i]);
                if(subCharts[i] != null){
                    subCharts[i].invalidate();
                }
            }
            if(rootLayout.findViewById(R.id.pnl_time_scale) != null){
                rootLayout.findViewById(R.id.pnl_time_scale).invalidate();
            }
        }
    }

    public void setQueryLineColor(int color) {
        if(rootLayout != null) {
            ChartColors.upColor = color;
            if(mainChart != null) {
                mainChart.invalidate();
            }
        }
    }

    public void setQueryLineFontColor(int color) {
        if(rootLayout != null) {
            ChartColors.downColor = color;
            if(mainChart != null) {
                mainChart.invalidate();
            }
            for(int i = 0; i < subChartIds.length ; i++){
                subCharts[i] = rootLayout.findViewById(subChartIds[i]);
                if(subCharts[i] != null){
                    subCharts[i].invalidate();
                }
            }
            if(rootLayout.findViewById(R.id.pnl_time_scale) != null){
                rootLayout.findViewById(R.id.pnl_time_scale).invalidate();
            }
        }
    }

    public void setQueryLineWidth(int width) {
        if(rootLayout != null) {
            ChartPainter.cursorStrokeWidth = width;
            if(mainChart != null) {
                mainChart.invalidate();
            }
        }
    }

    @Override
    public void setSTKItem(STKItem a_STKItem) {
        this.stockItem = a_STKItem;
        // Fraction display needs isShowFraction to hold and cBuy to be non-null, non-empty and not
        // "1".
        fractionMode = CommonUtility.isShowFraction(activity, stockItem) && stockItem.cBuy != null && !stockItem.cBuy.equals("") && !stockItem.cBuy.equals("1");
        // The codec's fraction mode is set before updateChart runs.
        ByteCodec.setFractionMode(fractionMode, stockItem);
        updateChart();
        if (touchListener != null) {
            touchListener.viewMoveListener.onMove(true);
        }
    }

    public void setSubChartCount(int count) {
        if(rootLayout != null) {
            if(diagramConfig != null) {
                if(count == 1) {
                    // A count of 1 maps to layout 0. Any other count, including 0, maps to layout
                    // 1. The setting is saved before visibility is updated.
                    diagramConfig.layout = 0;
                    diagramConfig.save();
                }else{
                    diagramConfig.layout = 1;
                    diagramConfig.save();
                }
                updateSubChartVisibility(false);
            }
        }
    }

    public void setUnchangedKColor(int color) {
        com.drateto.finance.chart.ChartPainter.yellowColor = color;
    }

    public void setUpKColor(int color) {
        com.drateto.finance.chart.ChartPainter.redColor = color;
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Leaving the user's view sends onMove(true) to the move listener, the same call
        // setSTKItem makes after a stock change.
        if (!isVisibleToUser && touchListener.viewMoveListener != null) {
            touchListener.viewMoveListener.onMove(true);
        }
    }

    public void setWidth(int width) {
        if(bottomLayout != null) {
            ViewGroup.LayoutParams params = bottomLayout.getLayoutParams();
            params.width = width;
            bottomLayout.setLayoutParams(params);
        }
    }

    public void setXAxisBackgroundColor(int color) {
        if (timeLayout != null) {
            timeLayout.setBackgroundColor(color);
        }
        if (rootLayout2.findViewById(R.id.pnl_chart_main_value_layout) != null) {
            rootLayout2.findViewById(R.id.pnl_chart_main_value_layout).setBackgroundColor(color);
        }
        if (rootLayout2.findViewById(R.id.pnl_chart_sub1) != null) {
            rootLayout2.findViewById(R.id.pnl_chart_sub1).setBackgroundColor(color);
        }
        if (rootLayout2.findViewById(R.id.pnl_chart_sub2) != null) {
            rootLayout2.findViewById(R.id.pnl_chart_sub2).setBackgroundColor(color);
        }
    }

    public void setXAxisFontColor(int color) {
        if(mainChart != null) {
            mainChart.setXAxisFontColor(color);
            mainChart.invalidate();
            // The refresher is created on first use, and chart data is reloaded after every font
            // colour change.
            if (chartDataHandler == null) {
                chartDataHandler = new ChartRefresher();
            }
            chartDataHandler.loadChartData();
        }
    }

    public void setXAxisLineColor(int color) {
        if(rootLayout != null) {
            if(mainChart != null) {
                mainChart.setLineColor(color);
                mainChart.invalidate();
            }
            for(int i = 0; i < subChartIds.length ; i++){
                subCharts[i] = rootLayout.findViewById(subChartIds[i]);
                if(subCharts[i] != null){
                    subCharts[i].setLineColor(color);
                    subCharts[i].invalidate();
                }
            }
        }
    }

    public void setXAxisLineWidth(int width) {
        if(rootLayout != null) {
            if(mainChart != null) {
                mainChart.setXAxisLineWidth(width);
                mainChart.invalidate();
            }
            for(int i = 0; i < subChartIds.length ; i++){
                subCharts[i] = rootLayout.findViewById(subChartIds[i]);
                if(subCharts[i] != null){
                    subCharts[i].setXAxisLineWidth(width);
                    subCharts[i].invalidate();
                }
            }
        }
    }

    /**
     * Mode 0 and any mode outside 1 to 3 set the main chart's colour field. Modes 1 to 3 set one
     * shared colour for all sub-charts, not just the one named.
     */
    public void setYAxisFontColor(int mode,int color) {
        if(rootLayout != null) {
            if(mode == 0) {
                if (mainChart != null) {
                    com.drateto.finance.chart.ChartColors.backgroundColor = color;
                    mainChart.invalidate();
                }
            }else if(mode == 1 || mode == 2 || mode == 3){
                ChartColors.highlightColor = color;
                for(int i = 0; i < subChartIds.length ; i++){
                    subCharts[i] = rootLayout.findViewById(subChartIds[i]);
                    if(subCharts[i] != null){
                        subCharts[i].invalidate();
                    }
                }
            }else {
                if (mainChart != null) {
                    com.drateto.finance.chart.ChartColors.backgroundColor = color;
                    mainChart.invalidate();
                }
            }
        }
    }

    public void setYAxisLineColor(int color) {
        if(rootLayout != null) {
            ChartColors.axisColor = color;
            if(mainChart != null) {
                mainChart.invalidate();
            }for(int i = 0; i < subChartIds.length ; i++){
                subCharts[i] = rootLayout.findViewById(subChartIds[i]);
                if(subCharts[i] != null){
                    subCharts[i].invalidate();
                }
            }
            if(rootLayout.findViewById(R.id.pnl_time_scale) != null){
                rootLayout.findViewById(R.id.pnl_time_scale).invalidate();
            }
        }
    }

    public void setYAxisLineWidth(int width) {
        if(rootLayout != null) {
            ChartPainter.gridStrokeWidth = width;
            if(mainChart != null) {
                mainChart.invalidate();
            }
            for(int i = 0; i < subChartIds.length ; i++){
                subCharts[i] = rootLayout.findViewById(subChartIds[i]);
                if(subCharts[i] != null){
                    subCharts[i].invalidate();
                }
            }
            if(rootLayout.findViewById(R.id.pnl_time_scale) != null){
                rootLayout.findViewById(R.id.pnl_time_scale).invalidate();
            }
        }
    }

    public void setkBarLineColor(int color) {
        com.drateto.finance.chart.ChartPainter.neutralColor = color;
    }

    public void setsSubVolumeDownColor(int color) {
        com.drateto.finance.chart.ChartPainter.fallingColor = color;
    }

    public void setsSubVolumeUnchangedColor(int color) {
        com.drateto.finance.chart.ChartPainter.flatColor = color;
    }

    public void setsSubVolumeUpColor(int color) {
        com.drateto.finance.chart.ChartPainter.risingColor = color;
    }

    private void zoomOut(){
        // Each zoom-out shrinks the unit width by 1 and applies it only if the result is above 3,
        // so the smallest width reached is 4. A width of 5 becomes 4, while a width of 4 stays
        // unchanged.
        int currentUnitWidth = mainChart.getUnitWidth() - 1;
        if(currentUnitWidth > 3){
            diagramConfig.setUnitWidth(currentUnitWidth);
            mainChart.setUnitWidth(currentUnitWidth);
            // The selected index is read before syncTimeScale and restored afterwards. A value of
            // -1 means nothing is selected and is not restored.
            int position = mainChart.getTimeScale().selectedIndex;
            syncTimeScale();
            if(position != -1){
                setSelectedIndex(position);
            }
        }
    }

    private String buildChartKey() {
        // The parts are joined with no separator, for example category, then interval, then stock
        // code, then "C" or "F" for the autoTextDisabled flag.
        return new StringBuilder().append(chartSettings.category).append(chartSettings.interval).append(stockItem.code).append(autoTextDisabled ? "C" : "F").toString();
    }

    private void showProgressDialog() {
        // In landscape, any open progress dialog is dismissed instead of shown. In other
        // orientations, message 5 goes to uiHandler.
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (function != null) {
                function.dismissProgressDialog();
            }
        } else {
            uiHandler.sendMessage(uiHandler.obtainMessage(5, null));
        }
    }
}
