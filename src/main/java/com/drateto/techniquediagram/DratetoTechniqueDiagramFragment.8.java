package com.drateto.techniquediagram;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateto.base.BaseFragment;
import com.drateto.finance.chart.ChartView;
import com.drateto.finance.chart.FuturesNumberChartView;
import com.drateto.finance.chart.ViewRange;
import com.drateto.finance.chart.data.OhlcSeries;
import com.drateto.finance.chart.indicator2.BaseIndicator;
import com.drateto.finance.chart.indicator2.IndicatorSettings;
import com.drateto.finance.chart.indicator2.OhlcChart;
import com.drateto.finance.chart.widget.OnResultListener;
import com.drateto.finance.chart.widget.OnTouchListenerImp1;
import com.drateto.techniquediagram.paramdialog.ParamDialog;
import com.drateto.techniquediagram.paramdialog.TechniqueDiagramSettings;
import com.drateto.variable.object.STKItem;

public class DratetoTechniqueDiagramFragment extends BaseFragment implements
        View.OnClickListener, ChartView.ChartViewListener, OnResultListener {

    /** the stock item */
    private STKItem stockItem;

    private DiagramConfig chartSettings;

    /** the technique diagram settings */
    private TechniqueDiagramSettings diagramConfig;

    private OhlcChart chartConfig;

    private RefreshHandler tickHandler;

    /**
     * This code uses the values 0, 2 and 3. The value 3 turns taps and drags on the charts into
     * bar selection.
     */
    private int callbackCount = 0;

    /** whether the stock panel is shown */
    private boolean isLoading = false;

    private boolean autoTextDisabled = false;

    /** the stock key */
    private String stockKey;

    // Views

    private RelativeLayout rootLayout = null;

    private RelativeLayout rootLayout2;

    private View stage2Layout;

    private TextView dataOpenText;

    private TextView dataVolText;

    private RelativeLayout loadingLayout;

    private TextView bottomLabel;

    private RelativeLayout bottomLayout;

    private FuturesNumberChartView chartView = null;

    private FuturesNumberChartView closeFractionView = null;

    private ChartView mainChart = null;

    /**
     * Entries 0 to 2 belong to sub1 to sub3 and are passed to the parameter dialog as the layer.
     */
    private int[] subChartModes = { 2, 0, 0 };

    /**
     * Being static, this indicator is shared by every instance of the fragment.
     */
    private static BaseIndicator currentIndicator;

    /**
     * Holds the current indicator of sub1 to sub3, in that order. A null entry makes the dialog
     * open without indicator parameters.
     */
    private BaseIndicator periodSeries[] = { null, null, null };

    private ChartView fullChart = null;

    /** data */
    private OhlcSeries chartData = null;

    private boolean pendingTitle = false;

    private OnTouchListenerImp1 touchListener = new OnTouchListenerImp1();

    /**
     * When true, sub-chart gestures are handled as flings instead of pans.
     */
    private boolean allowSwipe = false;

    /**
     * Handles touch interactions with the charts: click to cycle sub-chart indicators or open the
     * parameter dialog, drag to pan, long-press to select a bar, and zoom to change the spacing.
     */
    private class ChartGestureListener implements OnTouchListenerImp1.OnTouchEventListener {

        /** snapshot of the main chart viewport start index at the moment a drag begins */
        private int dragStartIndex = -1;

        // acceleration state for fast horizontal drags
        /** timestamp (ms) of the previous drag event; used to detect continuous fast swiping */
        long lastEventTime = 0;

        /** timestamp (ms) when the current fast-swipe burst began */
        long burstStartTime = 0;

        @Override
        public boolean onPress(View view, float x, float y) {
            // Presses are never consumed, so the touch listener can go on to detect clicks, drags
            // and long presses.
            return false;
        }

        @Override
        public boolean onClick(View view, float x, float y) {
            tickHandler.recordTime();

            if (view.getId() == R.id.pnl_header) {
                isLoading = !isLoading;
                rootLayout.findViewById(R.id.pnl_stock).setVisibility(isLoading ? View.VISIBLE : View.GONE);
                view.setSelected(isLoading);
                return true;
            } else if (view.getId() == R.id.chart_main || view.getId() == R.id.chart_sub1
                    || view.getId() == R.id.chart_sub2 || view.getId() == R.id.chart_sub3) {
                // When autoTextDisabled is set, a sub-chart tap cycles its indicator wherever it
                // lands (sub1 and sub2 select a bar instead while callbackCount is 3). The charts
                // are re-laid out rather than only the value bar being refreshed, and the tap is
                // reported as not consumed.
                if (autoTextDisabled) {
                    // 輪播chart的指標
                    if (view.getId() == R.id.chart_sub1) {
                        if (callbackCount == 3) {
                            // Only taps left of the value-scale strip on the right edge select a
                            // bar. Taps on the strip itself do nothing here.
                            if (x < view.getWidth() - mainChart.widthValueScale) {
                                int i = mainChart.getIndexAt(x, y);
                                if (i != -1) {
                                    setSelectedIndex(i);
                                }
                            }
                        } else {
                            final byte newOption = diagramConfig
                                    .nextSubOption(diagramConfig.sub1Chart);
                            // nextSubOption returns -1 when there is nothing to switch to. The
                            // current sub-chart and its layers are then left unchanged.
                            if (newOption != -1) {
                                diagramConfig.sub1Chart = newOption;
                                setSubChartLayers(0, diagramConfig.sub1Chart);
                                layoutCharts();
                            }
                        }
                    } else if (view.getId() == R.id.chart_sub2) {
                        if (callbackCount == 3) {
                            if (x < view.getWidth() - mainChart.widthValueScale) {
                                int i = mainChart.getIndexAt(x, y);
                                if (i != -1) {
                                    setSelectedIndex(i);
                                }
                            }
                        } else {
                            final byte newOption = diagramConfig
                                    .nextSubOption(diagramConfig.sub2Chart);
                            if (newOption != -1) {
                                diagramConfig.sub2Chart = newOption;
                                setSubChartLayers(1, diagramConfig.sub2Chart);
                                layoutCharts();
                            }
                        }
                    } else if (view.getId() == R.id.chart_sub3) {
                        final byte newOption = diagramConfig.nextSubOption(diagramConfig.sub3Chart);
                        if (newOption != -1) {
                            diagramConfig.sub3Chart = newOption;
                            setSubChartLayers(2, diagramConfig.sub3Chart);
                            layoutCharts();
                        }
                    }
                    return false;
                }
                // Taps inside the plot area act on the chart. Taps on the right-hand value scale
                // open the parameter dialog in the else branch.
                if (x < view.getWidth() - mainChart.widthValueScale) {
                    if (callbackCount == 3) {
                        int i = mainChart.getIndexAt(x, y);
                        if (i != -1) {
                            setSelectedIndex(i);
                        }
                    } else if (view.getId() == R.id.chart_main) {
                        if (!autoTextDisabled) {
                            // Taps on the main chart toggle callbackCount between 2 and 0.
                            // Switching to 2 happens only while the stock panel is hidden or the
                            // activity is locked to portrait.
                            if (callbackCount == 2) {
                                callbackCount = 0;
                                refreshDataBar();
                            } else {
                                if (!isLoading
                                        || activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                    callbackCount = 2;
                                    refreshDataBar();
                                }
                            }
                        }
                    } else if (view.getId() == R.id.chart_sub1) {
                        if (!autoTextDisabled) {
                            final byte newOption = diagramConfig
                                    .nextSubOption(diagramConfig.sub1Chart);
                            if (newOption != -1) {
                                diagramConfig.sub1Chart = newOption;
                                setSubChartLayers(0, diagramConfig.sub1Chart);
                                refreshValueBar();
                            }
                        }
                    } else if (view.getId() == R.id.chart_sub2) {
                        if (!autoTextDisabled) {
                            final byte newOption = diagramConfig
                                    .nextSubOption(diagramConfig.sub2Chart);
                            if (newOption != -1) {
                                diagramConfig.sub2Chart = newOption;
                                setSubChartLayers(1, diagramConfig.sub2Chart);
                                refreshValueBar();
                            }
                        }
                    } else if (view.getId() == R.id.chart_sub3) {
                        if (!autoTextDisabled) {
                            final byte newOption = diagramConfig
                                    .nextSubOption(diagramConfig.sub3Chart);
                            if (newOption != -1) {
                                diagramConfig.sub3Chart = newOption;
                                setSubChartLayers(2, diagramConfig.sub3Chart);
                                refreshValueBar();
                            }
                        }
                    }

                } else {
                    if (!autoTextDisabled) {
                        TechniqueDiagramSettings.ChartItem    chart = null;
                        IndicatorSettings   indicator = null;
                        int indicatorRes = 0;
                        int layer = 0;
                        String tag = "";

                        if (view.getId() == R.id.chart_main) {
                            chart = diagramConfig.findOption(diagramConfig.mainChartPoint);
                            if (currentIndicator != null) {
                                indicator = currentIndicator.getParams();
                                // The tag is the chart key plus "-" plus the indicator name, or
                                // only the name when the key is null.
                                tag = ((chart.key != null) ? (chart.key + "-") : "") + currentIndicator.getName();
                            }
                            indicatorRes = 6;
                            layer = 0;
                        } else if (view.getId() == R.id.chart_sub1) {
                            layer = subChartModes[0];
                            chart = diagramConfig.findOption(diagramConfig.sub1Chart);
                            if (periodSeries[0] != null) {
                                indicator = periodSeries[0].getParams();
                                tag = ((chart.key != null) ? (chart.key + "-") : "") + periodSeries[0].getName();
                            }
                            indicatorRes = 7;
                        } else if (view.getId() == R.id.chart_sub2) {
                            layer = subChartModes[1];
                            chart = diagramConfig.findOption(diagramConfig.sub2Chart);
                            if (periodSeries[1] != null) {
                                indicator = periodSeries[1].getParams();
                                tag = ((chart.key != null) ? (chart.key + "-") : "") + periodSeries[1].getName();
                            }
                            indicatorRes = 8;
                        } else if (view.getId() == R.id.chart_sub3) {
                            layer = subChartModes[2];
                            chart = diagramConfig.findOption(diagramConfig.sub3Chart);
                            if (periodSeries[2] != null) {
                                indicator = periodSeries[2].getParams();
                                tag = ((chart.key != null) ? (chart.key + "-") : "") + periodSeries[2].getName();
                            }
                            indicatorRes = 10;
                        } else {
                            assert false;
                        }
                        if (chart != null) {
                            ParamDialog paramDialog;
                            if (indicator == null) {
                                // Without indicator parameters, the dialog gets an empty
                                // preference name.
                                paramDialog = new ParamDialog(activity,
                                        DratetoTechniqueDiagramFragment.this, indicatorRes, layer, chart, diagramConfig, "", tag);
                            } else {
                                // The preference name joins the indicator's simple class name, the
                                // page index and the stock key. For a class X, page 1 and key K,
                                // it is "X1_K".
                                String preferName = indicator.getClass().getSimpleName()
                                        + String.valueOf(chartSettings.pageIndex)
                                        + "_" + stockKey;
                                paramDialog = new ParamDialog(activity,
                                        DratetoTechniqueDiagramFragment.this, indicatorRes, layer, chart, diagramConfig, preferName,
                                        indicator.copy(), tag);
                            }
                            // The dialog is sized to 90% of the root layout in both directions.
                            paramDialog.show(view, (int) (rootLayout.getWidth() * 0.9),
                                    (int) (rootLayout.getHeight() * 0.9));
                        }
                    }
                }
            } else if (view.getId() == R.id.chart_full) {
                int start = chartConfig.getSelectedStart();
                int end = chartConfig.getSelectedEnd();
                // Centres the current window on the tapped bar of the full chart. With a selection
                // of 100 to 160, len is 30, so a tap on index 500 starts the main chart at 470.
                int len = (end - start) / 2;
                int pos = fullChart.getIndexAt(x, y);
                // The time scale must be synced after the main chart moves, or the other charts
                // keep showing the old range.
                mainChart.setIndexStart(pos - len);
                syncTimeScale();
                return true;
            }
            return false;
        }

        @Override
        public boolean onDoubleClick(View view, float x, float y) {
            // Double clicks are consumed with no action.
            return true;
        }

        @Override
        public boolean onZoomIn(View view) {
            tickHandler.recordTime();
            if (view.getId() == R.id.chart_main || view.getId() == R.id.chart_sub1 || view.getId() == R.id.chart_sub2
                    || view.getId() == R.id.chart_sub3) {
                zoomInChart();
                return true;
            }
            return false;
        }

        @Override
        public boolean onZoomOut(View view) {
            tickHandler.recordTime();
            if (view.getId() == R.id.chart_main || view.getId() == R.id.chart_sub1 || view.getId() == R.id.chart_sub2
                    || view.getId() == R.id.chart_sub3) {
                zoomOut();
                return true;
            }
            return false;
        }

        @Override
        public boolean onZoomIn(View view, float distance, int inertia) {
            tickHandler.recordTime();
            // Pinch events with inertia below 1 are left unhandled.
            if (inertia < 1) {
                return false;
            }
            if (view.getId() == R.id.chart_main || view.getId() == R.id.chart_sub1 || view.getId() == R.id.chart_sub2
                    || view.getId() == R.id.chart_sub3) {
                return applyBarSpacing(distance, inertia);
            }
            return false;
        }

        @Override
        public boolean onZoomOut(View view, float distance, int inertia) {
            if (inertia < 1) {
                return false;
            }
            tickHandler.recordTime();
            if (view.getId() == R.id.chart_main || view.getId() == R.id.chart_sub1 || view.getId() == R.id.chart_sub2
                    || view.getId() == R.id.chart_sub3) {
                return applyBarSpacing(distance, inertia);
            }
            return false;
        }

        @Override
        public boolean onDrag(View view, float start_x, float start_y, float x, float y) {
            // With autoTextDisabled set, drags are ignored unless callbackCount is 3.
            if (autoTextDisabled && (callbackCount != 3)) {
                return false;
            }

            int id = view.getId();
            tickHandler.recordTime();
            if (id == R.id.pnl_time || id == R.id.pnl_space || id == R.id.pnl_chart_sub1_ctrl) {
                ViewGroup chartTag = (ViewGroup) rootLayout.findViewById(R.id.pnl_chart);
                ViewGroup chartDn = (ViewGroup) chartTag.findViewById(R.id.pnl_chart_dn);
                // Dragging a divider panel sets the lower chart area to the distance from the
                // touch point to the bottom of pnl_chart_dn.
                int h = (int) (chartDn.getHeight() - y);
                resizeChartHeights(h);
                return false;
            } else if (id == R.id.chart_main || id == R.id.chart_sub1 || id == R.id.chart_sub2
                    || id == R.id.chart_sub3) {
                // The main chart always pans. Sub-charts pan only when allowSwipe is off, because
                // otherwise their horizontal gestures are handled as flings.
                if (id == R.id.chart_main || callbackCount == 3 || !allowSwipe) {
                    // While callbackCount is 3, dragging moves the selected bar instead of
                    // panning.
                    if (callbackCount == 3) {
                        int i = mainChart.getIndexAt(x, y);

                        if (i != -1) {
                            ViewRange timeScale = mainChart.getTimeScale();
                            // Keeps the dragged selection inside the visible range, so it sticks
                            // to the nearest edge bar and never scrolls the chart.
                            if (i < timeScale.startIndex) {
                                i = timeScale.startIndex;
                            }
                            if (i > timeScale.endIndex) {
                                i = timeScale.endIndex;
                            }
                            setSelectedIndex(i);
                        }
                    } else {
                        if (chartData != null) {
                            // 加速效果：若距離上一個drag事件 <1000ms則是連續快速滑動
                            float fullCount = 1f;
                            long now = System.currentTimeMillis();
                            // Events less than one second apart count as one fast-swipe burst. A
                            // longer gap restarts the burst timer, so the multiplier falls back to
                            // 1.
                            if (now - lastEventTime < 1000) {
                                // 快速滑動持續中：計算本次burst已累計時間
                                long elapsed = now - burstStartTime;
                                fullCount = elapsed / 2000L;
                                // Integer division by 2000 makes the pan multiplier step once per
                                // full two seconds of continuous swiping. At 0 to 1999 ms it is 0
                                // and is raised to 1, at 5000 ms it is 2, and from 8000 ms it is
                                // capped at 4.
                                if (!(fullCount >= 1f)) fullCount = 1f;
                                if(fullCount>4.0f) fullCount=4.0f;
                            } else {
                                // 上次事件已過1秒，快速滑動中斷，重置burst計時
                                burstStartTime = now;
                            }
                            lastEventTime = now;

                            final ViewRange timeScale = mainChart
                                    .getTimeScale();
                            // A drag to the left (x < start_x) gives a positive offset and moves
                            // the viewport toward later bars. For example, start_x 300, x 180,
                            // itemWidth 12 and multiplier 2 give (120 / 12) * 2 = 20 bars.
                            int r = (int) ((start_x - x) / timeScale.itemWidth * fullCount);
                            // The offset is measured from where the drag started, so it is added
                            // to the start index captured on the first move, not to the current
                            // one. Otherwise the pan would compound on every event. onFling and
                            // onFinish reset this anchor to -1.
                            if (dragStartIndex == -1) {
                                dragStartIndex = timeScale.startIndex;
                            }
                            final int indexStart = dragStartIndex + r;
                            mainChart.setIndexStart(indexStart);
                            syncTimeScale();

                        }
                    }
                }
            } else if (id == R.id.chart_full) {
                int start = chartConfig.getSelectedStart();
                int end = chartConfig.getSelectedEnd();
                int len = (end - start)/2;
                int pos = fullChart.getIndexAt(x, y);
                mainChart.setIndexStart(pos - len);
                syncTimeScale();
                return true;
            }
            return false;
        }


        @Override
        public boolean onLongPress(View view, float x, float y) {
            tickHandler.recordTime();
            if (view.getId() == R.id.chart_main || view.getId() == R.id.chart_sub1 || view.getId() == R.id.chart_sub2
                    || view.getId() == R.id.chart_sub3) {
                // The stage2 panel is hidden before a selection is shown.
                if (stage2Layout != null && stage2Layout.getVisibility() == View.VISIBLE) {
                    stage2Layout.setVisibility(View.GONE);
                }
                // A long press while callbackCount is 3 clears the selection with -1. Otherwise it
                // selects a bar.
                if (callbackCount == 3) {
                    setSelectedIndex(-1);
                } else {
                    if (touchListener != null) {
                        touchListener.setTouchMode(3);
                    }

                    final int i = mainChart.getIndexAt(x, y);
                    // A long press that hits no bar selects the last visible bar.
                    if (i == -1) {
                        setSelectedIndex(mainChart.getTimeScale().endIndex);
                    } else {
                        setSelectedIndex(i);
                    }
                }
                if (touchListener.moveListener != null) {
                    touchListener.moveListener.onMove(false);
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean onFling(View view, float x, float y) {
            // Flings are handled only when autoTextDisabled is off and allowSwipe is on.
            if (!autoTextDisabled && allowSwipe) {
            } else {
                return false;
            }
            tickHandler.recordTime();

            if (view.getId() == R.id.pnl_header
                    || ((view.getId() == R.id.chart_sub1 || view.getId() == R.id.chart_sub2 || view.getId() == R.id.chart_sub3)
                    && callbackCount != 3)) {
                if (!isLoading && stockItem != null) {
                    rootLayout.findViewById(R.id.pnl_header_button);
                    // Only a positive x sets pendingTitle. A fling in the other direction is still
                    // consumed.
                    if (x > 0) {
                        pendingTitle = true;
                    }
                }
                return true;
            } else if (view.getId() == R.id.chart_main || view.getId() == R.id.chart_sub1 || view.getId() == R.id.chart_sub2
                    || view.getId() == R.id.chart_sub3) {
                // Clears the drag anchor so the next drag takes a fresh start index.
                dragStartIndex = -1;
            }
            return false;
        }

        @Override
        public boolean onFinish(View view) {
            if (view.getId() == R.id.chart_main || view.getId() == R.id.chart_sub1 || view.getId() == R.id.chart_sub2
                    || view.getId() == R.id.chart_sub3) {
                dragStartIndex = -1;
            }
            // Finishing a gesture on a chart clears the drag anchor. The event is always reported
            // as consumed.
            return true;
        }

    }

}
