/*
 * Shows one stock's cash-flow figures in one of two tabs: a chart tab with a bar chart and a
 * legend list, or a table tab that lists each subject across three chosen periods. Each tab can
 * show single-quarter or cumulative series. requestCashFlow sends the query, and telegramCallback
 * parses the reply into the amountData or percentData cache. The callback then posts message 0 to
 * uiHandler, which does all the redrawing. Most user actions (tab, series, season, period pick)
 * post message 0 again with the cached data and only fetch when the cache for the current
 * subjectMode is empty. UI choices are saved under TAG-prefixed keys and read back in onCreate,
 * before onCreateView builds the views they style.
 */
package com.drateto.after.adjornal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateto.after.R;
import com.drateto.after.nativeAfter.adapter.FourSeasonAdapter;
import com.drateto.after.object.PickerViewFunctionListInterface;
import com.drateto.after.popup.StockPopups;
import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.nativeafter.NativeProfitLoss;
import com.drateto.variable.object.nativeafter.NativeProfitLossItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DratetoButton;
import com.drateto.widget.nativeafter.NativeAfterCaseFlowChartView;

import java.util.ArrayList;

/**
 * Uses activity, function, config, messageProperties, configProperties, noDataText and the
 * save/load helpers, none of which are declared in this class. onCreate must run before
 * onCreateView, because the layout reads the restored flags.
 */
public class CashFlowFragment extends NativeAfterFragment {
	private static String TAG = CashFlowFragment.class.getSimpleName();
	private static boolean DEBUG = false;
    private LinearLayout trendLayout;
    private NativeAfterCaseFlowChartView flowChartView;
    
    /**
     * 0 means amount mode: amountData, values shown with no suffix. 1 means percent mode:
     * percentData, values suffixed with "%". Both tab buttons and refreshData set it back to 0, so
     * here mode 1 comes only from the stored value read in onCreate.
     */
    private int subjectMode;
    private int subjectModeMin = 0;
    private int subjectModeMax = 1;
    /**
     * The comma-split config list. Only its first entry is used, as the text of the subject header
     * cell.
     */
    private String[] percentSubjects;
    
    private PopupWindow menuPopup;
    
    /**
     * Index into seasonOptions. It is highlighted in the season popup and passed to
     * chartAdapter.setSeason. It is stored under "commonFourSeasonTimeIndex" without the TAG
     * prefix, so the key is not scoped to this class.
     */
    protected int seasonIndex = 0;
    private TextView seasonTitle;
    private ListPopupWindow seasonPopup;
    private String[] seasonOptions;
    private RelativeLayout seasonTitleContainer;
    private View seasonArrowIcon;
    
    private String stockCode;
    /**
     * Parsed replies cached per subject mode. Null means nothing has been fetched for the current
     * stock, and that null is what makes the click handlers call requestCashFlow. setSTKItem
     * resets both to null.
     */
    private NativeProfitLoss amountData;
    private NativeProfitLoss percentData;
    private LinearLayout contentLayout;
    private LinearLayout fourSeasonTitleLayout;
    private TextView titleCashFlow;
    private TextView titleOperating;
    private TextView titleInvesting;
    private TextView titleFinancing;
    /**
     * Row labels for the subject column. The chart tab uses STOCK_CASH_FLOW_PIC and the table tab
     * uses STOCK_CASH_FLOW_LIST. onCreateView loads the PIC list whichever tab is restored, and
     * only a tab button click switches it.
     */
    private String[] cashFlowLabels;
    
    private ListPopupWindow itemPopup;
    private String[] profitLossItems;
    
    /**
     * selectedItemIndex selects the series: 0 is single quarter (pic_unit_q or list_unit_q) and 1
     * is cumulative (pic_total or list_total). It also indexes profitLossItems for the spinner
     * text. Min and max bound the stored value when it is loaded.
     */
    private int itemIndexMin = 0;
    private int itemIndexMax = 1;
    private int selectedItemIndex;
    private int pageIndex2;
    
    /**
     * The row or bar highlighted in both the list and the chart, or -1 for none. A tab switch,
     * season change or series change resets it to -1.
     */
    private int selectedLineIndex = -1;
    /**
     * When true, trendLayout is hidden at the end of each message 0 and message 1, and the switch
     * icon shows the list image. When false, message 1 shows the chart.
     */
    private boolean showChart = false;
    private boolean showChartDefault = false;
    
    /**
     * True selects the chart tab (pic_* series, chartAdapter). False selects the table tab (list_*
     * series, detailAdapter). setData, getDisplayList, the handler and the period click handlers
     * all branch on this flag together with selectedItemIndex.
     */
    private boolean chartTabDefault = true;
    private boolean chartTabSelected = true;
    
    private LinearLayout listLayout;
    /**
     * Positions in the current series list for the three header columns (quarter1Text,
     * quarter2Text, quarterListText) and the three value columns of the table. They are loaded
     * without bounds, and clampIndexes pulls them back inside the list before they are used.
     */
    private int item1Index = 0;
    private int item2Index = 1;
    private int item3Index = 2;
    
    private View rootView;
    private TextView itemSpinnerText;
    private DratetoButton chartButton;
    private DratetoButton tableButton;
    private RelativeLayout iconBackground;
    private ImageView switchIcon;
    private TextView quarter1Text;
    private TextView quarter2Text;
    private LinearLayout quarterListLayout;
    private TextView quarterListText;
    private View arrowIcon;
    private TextView subjectText;
    private Drawable openArrow;
    private Drawable closeArrow;
    
    /**
     * Shared by the three period popups. On close it puts the arrow and all three header cells
     * back to their idle colours, whichever cell opened the popup.
     */
    PopupWindow.OnDismissListener popupDismissListener = new PopupWindow.OnDismissListener() {
        
        @Override
        public void onDismiss() {
            arrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_n);
            quarter1Text.setBackgroundColor(0xFF182125);
            quarter2Text.setBackgroundColor(0xFF182125);
            
            quarterListLayout.setBackgroundColor(0xFF182125);
            quarterListText.setBackgroundColor(0xFF182125);
            
            quarter1Text.setTextColor(0xFFA3AEB2);
            quarter2Text.setTextColor(0xFFA3AEB2);
            
            quarterListText.setTextColor(0xFFA3AEB2);
        }
    }; 
    /**
     * Passed to StockPopups.createWindow. items holds the three chosen column positions in column
     * order, and each one is saved so it survives recreation.
     */
    PickerViewFunctionListInterface tabPickerListener = new PickerViewFunctionListInterface() {
        @Override
        public void selectTabItem(int[] items) {
            item1Index = items[0];
            item2Index = items[1];
            item3Index = items[2];
            
            saveInt(TAG + "item1Index", item1Index);
            saveInt(TAG + "item2Index", item2Index);
            saveInt(TAG + "item3Index", item3Index);
            
            // Same colour reset as popupDismissListener, so the highlight clears even if the
            // picker does not also trigger a dismiss.
            arrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_n);
            quarter1Text.setBackgroundColor(0xFF182125);
            quarter2Text.setBackgroundColor(0xFF182125);
            
            quarterListLayout.setBackgroundColor(0xFF182125);
            quarterListText.setBackgroundColor(0xFF182125);
            
            quarter1Text.setTextColor(0xFFA3AEB2);
            quarter2Text.setTextColor(0xFFA3AEB2);
            
            quarterListText.setTextColor(0xFFA3AEB2);
            
            // Redraw from the cache of the current mode. If that cache is still null, fetch
            // instead, and the reply comes back through message 0.
            Message msg = uiHandler.obtainMessage();
            if (subjectMode == 0 && amountData != null) {
                msg.obj = amountData;
                msg.what = 0;
                uiHandler.sendMessage(msg);
            } else if (subjectMode == 1 && percentData != null) {
                msg.obj = percentData;
                msg.what = 0;
                uiHandler.sendMessage(msg);
            } else
                requestCashFlow();
        }
    };
    
    /**
     * All view updates pass through here. Built with a callback and no explicit looper, so it
     * binds to the looper of the thread that creates the fragment. what 0 redraws the content, 1
     * applies showChart, and 2 syncs a bar touch to the list.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what) {
            // msg.obj is either freshly parsed data from telegramCallback or a cache posted by a
            // click handler. It is null after a failed or timed-out request, or when a click
            // handler posts a cache that is still empty.
            case 0:
                if (msg.obj != null) {
                    NativeProfitLoss data = (NativeProfitLoss) msg.obj;
                    // Checks the caches, not data. A non-null message still shows the no-data text
                    // when neither cache has been filled.
                    if (amountData == null && percentData == null) {
                        contentLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        return true;
                    }
                    contentLayout.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                    
                    // selectedItemIndex is 0 or 1 here, so the config list must have at least two
                    // comma-separated entries.
                    itemSpinnerText.setText(profitLossItems[selectedItemIndex]);
                    
                    //设置title
                    if (chartTabSelected) {
                        fourSeasonTitleLayout.setVisibility(View.VISIBLE);
                        listLayout.setVisibility(View.GONE);
                        // The single-quarter chart draws from the posted data. The cumulative
                        // chart draws from amountData. In both cases the chart is fed only in
                        // amount mode (subjectMode 0), and in percent mode it keeps its previous
                        // series.
                        if (selectedItemIndex == 0) {
                            //季度
                            if (subjectMode == 0 && data != null) {
                                flowChartView.setData(data.pic_unit_q, barColors);
                            }
                            flowChartView.postInvalidate();
                            trendLayout.setVisibility(View.VISIBLE);
                        } else {
                            //累季
                            if (subjectMode == 0 && amountData != null) {
                                flowChartView.setData(amountData.pic_total, barColors);
                            }
                            flowChartView.postInvalidate();
                            trendLayout.setVisibility(View.VISIBLE);
                        }
                        
                        // Pushes the current selection and season to the chart and the legend
                        // adapter after the data is set, so they match the new series.
                        flowChartView.setSelectLineIndex(selectedLineIndex);
                        chartAdapter.setSeason(seasonIndex);
                    } else {
                        listLayout.setVisibility(View.VISIBLE);
                        fourSeasonTitleLayout.setVisibility(View.GONE);
                        if (selectedItemIndex == 0) {
                            //季度
                            trendLayout.setVisibility(View.GONE);
                            // Clamps before the three get calls, so stored positions from a longer
                            // list cannot run past this list. An empty list skips the header
                            // update and leaves the previous texts.
                            if (clampIndexes(data.list_unit_q)) {
                                quarter1Text.setText(data.list_unit_q.get(item1Index).quarter);
                                quarter2Text.setText(data.list_unit_q.get(item2Index).quarter);
                                quarterListText.setText(data.list_unit_q.get(item3Index).quarter);
                            }
                        } else {
                            //累季
                            trendLayout.setVisibility(View.GONE);
                            if (clampIndexes(data.list_total)) {
                                quarter1Text.setText(data.list_total.get(item1Index).quarter);
                                quarter2Text.setText(data.list_total.get(item2Index).quarter);
                                quarterListText.setText(data.list_total.get(item3Index).quarter);
                            }
                        }
                    }
                    
                    // A second pass fills whichever list adapter the tab uses. The chart tab
                    // reattaches chartAdapter, because onCreateView installs detailAdapter first.
                    if (chartTabSelected) {
                        listView.setAdapter(chartAdapter);
                        
                        if (subjectMode == 0 && amountData != null) {
                            ArrayList<NativeProfitLossItem> dataList = getDisplayList(amountData);
                            chartAdapter.setProfitLossItems(dataList);
                        } else if (subjectMode == 1 && percentData != null) {
                            ArrayList<NativeProfitLossItem> dataList = getDisplayList(percentData);
                            // The true flag is passed only for percent data, on its way into
                            // FourSeasonAdapter.
                            chartAdapter.setProfitLossItemsWithFlag(dataList, true);
                        }
                        // Invalidated rather than changed, so the ListView rebuilds its rows from
                        // scratch with the new item lists.
                        chartAdapter.notifyDataSetInvalidated();
                        
                    } else {
                        if (subjectMode == 0 && amountData != null) {
                            detailAdapter.setData(amountData);
                        } else if (subjectMode == 1 && percentData != null) {
                            detailAdapter.setData(percentData);
                        }
                        detailAdapter.notifyDataSetInvalidated();
                    }
                    // Applied last so it overrides the VISIBLE set above. With showChart true the
                    // chart stays hidden after every redraw.
                    if (showChart) trendLayout.setVisibility(View.GONE);
                    
                } else {
                    // A null obj, from a failed request or an empty cache, still shows the content
                    // area, so the previous figures stay on screen.
                    contentLayout.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                }
                return true;
            // Posted by the switch icon after showChart flips. detailAdapter is rebound so its
            // rows redraw.
            case 1:
                //修改是否显示图表
                if (showChart) trendLayout.setVisibility(View.GONE);
                else trendLayout.setVisibility(View.VISIBLE);
                detailAdapter.notifyDataSetChanged();
                return true;
            // Posted from the chart touch listener after selectedLineIndex is set. It highlights
            // the same row in the legend, scrolls the list to it and marks the bar.
            case 2:
                //touch图表
                chartAdapter.setSelectedIndex(selectedLineIndex);
                chartAdapter.notifyDataSetInvalidated();
                
                listView.setSelection(selectedLineIndex);
                flowChartView.setSelectBarItem(selectedLineIndex);
                flowChartView.invalidate();
                return true;
            }
            return false;
        }
    });
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// On first creation the stock code comes from the "stkID" argument, defaulting to "".
		// After recreation it comes from the bundle written in onSaveInstanceState.
		if (savedInstanceState == null) {
			stockCode = getArguments().getString("stkID", "");
		} else {
			stockCode = savedInstanceState.getString("stkID");
		}
		
		// The stored UI choices use the same TAG-prefixed keys that the click handlers save under,
		// so the last tab, series, mode and chart visibility return when the fragment is
		// recreated.
		showChart = loadBoolean(TAG + "isShowChart", showChartDefault);
		chartTabSelected = loadBoolean(TAG + "upTabIndex", chartTabDefault);
		selectedItemIndex = loadIntWithMax(TAG + "selectFunctionItemIndex", itemIndexMin, itemIndexMax);
		subjectMode = loadIntWithMax(TAG + "changeSubjectPercent", subjectModeMin, subjectModeMax);
		seasonIndex = loadIntWithMax("commonFourSeasonTimeIndex", 0, 4);
		
        // Defaults 0, 1, 2 pick the first three entries of the series list. No bound applies here,
        // and clampIndexes corrects them once a list is known.
        item1Index = loadInt(TAG + "item1Index", 0);
        item2Index = loadInt(TAG + "item2Index", 1);
        item3Index = loadInt(TAG + "item3Index", 2);
	}
	
	/**
	 * Table-tab adapter: one row per subject, with three value columns taken from the items at
	 * item1Index, item2Index and item3Index. Every item's data array holds one value per subject
	 * row.
	 */
	private class DetailListAdapter extends BaseAdapter {
	    
	    private ArrayList<NativeProfitLossItem> items;
	    private String unitSuffix;
	    private int textSize;
        
	    /**
	     * Picks the series by the same tab and series rule as getDisplayList, then keeps a shallow
	     * clone of that list.
	     */
	    public void setData(NativeProfitLoss data) {
	        // The size is computed here rather than in getView, so every row bound after this
	        // setData uses the same pixel size.
	        textSize = UICalculator.getRatioWidth(activity, 14);
	        UICalculator.getWidth(activity); 
	        if (chartTabSelected && selectedItemIndex == 0) {
	            items = (ArrayList<NativeProfitLossItem>) data.pic_unit_q.clone();
	        } else if (chartTabSelected && selectedItemIndex == 1) {
	            items = (ArrayList<NativeProfitLossItem>) data.pic_total.clone();
            } else if (!chartTabSelected && selectedItemIndex == 0) {
                items = (ArrayList<NativeProfitLossItem>) data.list_unit_q.clone();
            } else items = (ArrayList<NativeProfitLossItem>) data.list_total.clone();
	        // The suffix is added to every value cell. With subjectMode 1, a value 12.5 shows as
	        // "12.5%".
	        if (subjectMode == 0) unitSuffix = "";
	        else unitSuffix = "%";
	    }
	    
        @Override
        public int getCount() {
            // The row count is the length of the first column's data array. It is 0 when there is
            // no data, so an empty list renders nothing.
            if (items == null || items.size() == 0) return 0;
            if (items.get(item1Index) == null) return 0;
            else {
                return items.get(item1Index).data.length;
            }
        }

        @Override
        public Object getItem(int position) {
            return items.get(item1Index).data[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row height is fixed only when a row is inflated: 48 scaled units in the table tab
            // and 32 in the chart tab. Recycled rows keep the height they were made with.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = activity.getLayoutInflater().inflate(R.layout.native_cashflowlist_item, parent, false);
                
                holder.subjectView = (TextView) convertView.findViewById(R.id.item_subject);
                holder.quarter1View = (TextView) convertView.findViewById(R.id.item_q1);
                holder.quarter2View = (TextView) convertView.findViewById(R.id.item_q2);
                holder.quarter3View = (TextView) convertView.findViewById(R.id.item_q3);
                
                if (!chartTabSelected) convertView.getLayoutParams().height = UICalculator.getRatioWidth(activity, 48);
                else convertView.getLayoutParams().height = UICalculator.getRatioWidth(activity, 32);
                
                convertView.setTag(holder);
            } else holder = (ViewHolder) convertView.getTag();
            
            // Every bind resets the background, so a recycled row does not keep an old highlight.
            if (selectedLineIndex != -1 && position == selectedLineIndex) convertView.setBackgroundColor(0xFF283337);
            else convertView.setBackgroundColor(0xFF111416);
            
            // The guard leaves the previous label on any row past the end of cashFlowLabels. The
            // chart tab prefixes the label with the Circle string and colours it by row, using
            // barColors, which has four entries.
            if (!chartTabSelected) {
                if (position < cashFlowLabels.length) holder.subjectView.setText(cashFlowLabels[position]);
                holder.subjectView.setTextColor(0xFFE1E1E1);
            } else {
                String circle = activity.getResources().getString(R.string.Circle) + " ";
                if (position < cashFlowLabels.length) holder.subjectView.setText(circle + cashFlowLabels[position]);
                holder.subjectView.setTextColor(barColors[position]);
            }
                
            holder.subjectView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            
            // Each column shows "--" when its item is null. Otherwise it shows that item's value
            // for this row plus the suffix, for example data[2] of the item at item2Index in row
            // 2, column two.
            if (items == null || items.get(item1Index) == null) holder.quarter1View.setText("--");
            else holder.quarter1View.setText(items.get(item1Index).data[position] + unitSuffix);
            holder.quarter1View.setTextColor(0xFFE1E1E1);
            holder.quarter1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            
            if (items == null || items.get(item2Index) == null) holder.quarter2View.setText("--");
            else holder.quarter2View.setText(items.get(item2Index).data[position] + unitSuffix);
            holder.quarter2View.setTextColor(0xFFE1E1E1);
            holder.quarter2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            
            if (items == null || items.get(item3Index) == null) holder.quarter3View.setText("--");
            else holder.quarter3View.setText(items.get(item3Index).data[position] + unitSuffix);
            holder.quarter3View.setTextColor(0xFFE1E1E1);
            holder.quarter3View.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            
            holder.subjectView.invalidate();
            holder.quarter1View.invalidate();
            holder.quarter2View.invalidate();
            holder.quarter3View.invalidate();
            
            // A row tap highlights the matching chart line and records the selection.
            // notifyDataSetChanged then rebinds every row, so the highlight moves off the
            // previously selected row.
            final int finalPosition = position;
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder holder = (ViewHolder) v.getTag();
                    flowChartView.setSelectLineIndex(finalPosition);
                    flowChartView.invalidate();
                    selectedLineIndex = finalPosition;
                    v.setBackgroundColor(0xFF283337);
                    // 刷新UI 
                    detailAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }
        
        private class ViewHolder {
            TextView subjectView;
            TextView quarter1View;
            TextView quarter2View;
            TextView quarter3View;
        }
	    
	}
	
	/**
	 * Both adapters are swapped on the same listView. The tab buttons and message 0 keep the
	 * attached adapter in step with chartTabSelected.
	 */
	private DetailListAdapter detailAdapter;
	private FourSeasonAdapter chartAdapter;
	private ListView listView;
	/**
	 * One colour per chart series, in the same order as the four legend titles set in
	 * onCreateView.
	 */
	private int[] barColors = new int[] {0xFF0080CB, 0xFFE64D3E, 0xFFFFAF00, 0xFF7A50A4};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Loads both property sets first, because the label, subject, season and item lists below
		// are all split from configProperties.
		messageProperties = CommonUtility.getMessageProperties(activity);
		configProperties = CommonUtility.getConfigProperties(activity);
		int chartHeight = (int) UICalculator.getWidth(activity) / 5;
		
		percentSubjects = configProperties.getProperty("STOCK_PERCENT_SUBJECT", "").split(",");
		cashFlowLabels = configProperties.getProperty("STOCK_CASH_FLOW_PIC", "").split(",");
		
	    rootView = inflater.inflate(R.layout.native_case_flow_list_layout, container, false);
	    rootView.setBackgroundColor(0xFF111416);
	    
	    // Three equal widths for the spinner and the two tab buttons, after subtracting the square
	    // all-button and 10 px. For example, a width of 1080 with a scaled 30 of 45 gives (1080 -
	    // 45 - 10) / 3 = 341.
	    int width = (int) (UICalculator.getWidth(activity) - UICalculator.getRatioWidth(activity, 30) - 10) / 3;
		LinearLayout tabLayout = (LinearLayout) rootView.findViewById(R.id.tab_layout);
		tabLayout.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);
		
	    itemSpinnerText = (TextView) rootView.findViewById(R.id.spinner_item_text);
	    itemSpinnerText.getLayoutParams().width = width;
	    itemSpinnerText.setBackgroundColor(0xFF2C3235);
	    itemSpinnerText.setTextColor(0xFFE1E1E1);
	    itemSpinnerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
	    // Opens the series popup and shows the close arrow in highlight colour. The popup's
	    // dismiss listener restores the open arrow and the normal colour.
	    itemSpinnerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itemPopup.show();
                itemSpinnerText.setCompoundDrawables(null, null, closeArrow, null);
                itemSpinnerText.setTextColor(0xFF0C8BCF);
            }
	    });
	    // Bounds are set once because setCompoundDrawables, unlike the intrinsic-bounds variant,
	    // draws a drawable using its current bounds.
	    openArrow = getResources().getDrawable(R.drawable.stockinfo_btn_open);
        openArrow.setBounds(0, 0, UICalculator.getRatioWidth(activity, 15), UICalculator.getRatioWidth(activity, 12));
        closeArrow = getResources().getDrawable(R.drawable.stockinfo_btn_close);
        closeArrow.setBounds(0, 0, UICalculator.getRatioWidth(activity, 15), UICalculator.getRatioWidth(activity, 12));
        
        itemPopup = new ListPopupWindow(activity);
        itemPopup.setWidth((int) UICalculator.getWidth(activity) * 1 / 2);
        itemPopup.setModal(true);
        itemPopup.setAnchorView(itemSpinnerText);
        itemPopup.setHorizontalOffset(UICalculator.getRatioWidth(activity, 12));
        
        // Must be loaded before the setText call, which indexes it with the stored
        // selectedItemIndex.
        profitLossItems = configProperties.getProperty("STOCK_PROFIT_LOSS_ITEM", "").split(",");
        itemSpinnerText.setText(profitLossItems[selectedItemIndex]);
        
        itemSpinnerText.setCompoundDrawables(null, null, openArrow, null);
        itemSpinnerText.setHeight((int) (UICalculator.getRatioWidth(activity, 14) * 4.7d));
        // FunctionItemAdapter copies selectedItemIndex when it is built, so it has to be created
        // after onCreate has restored that value.
        itemPopup.setAdapter(new FunctionItemAdapter(profitLossItems, true));
        itemPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                itemSpinnerText.setCompoundDrawables(null, null, openArrow, null);
                itemSpinnerText.setTextColor(0xFFE1E1E1);
            }
        });
        
	    LinearLayout quarterItemLayout = (LinearLayout) rootView.findViewById(R.id.quarter_item);
	    
	    chartButton = (DratetoButton) rootView.findViewById(R.id.the_income);
	    tableButton = (DratetoButton) rootView.findViewById(R.id.the_year);
	    
	    chartButton.setText("走勢圖");
	    chartButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
	    chartButton.getLayoutParams().width = width;
	    chartButton.setTextColor(0xFFE1E1E1);
	    chartButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
	    
	    // Switches to the chart tab. It resets the subject mode and selection, reloads the PIC
	    // labels, and then redraws from the cache or fetches. refreshData triggers this same path
	    // with performClick.
	    chartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chartButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
                chartButton.setTextColor(0xFFE1E1E1);
                tableButton.setTextColor(0xFFA3AEB2);
                tableButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
                
                iconBackground.setVisibility(View.VISIBLE);
              
                // Saved as 0, so percent mode does not persist past a tab switch.
                subjectMode = 0;
                saveInt(TAG + "changeSubjectPercent", subjectMode);
                pageIndex2 = 0;
                chartTabSelected = true;
                listView.setAdapter(chartAdapter);
                
                saveBoolean(TAG + "upTabIndex", chartTabSelected);
                selectedLineIndex = -1;
                
                // The labels must be swapped before message 0 is posted, because the rows rebound
                // by that message read cashFlowLabels.
                cashFlowLabels = configProperties.getProperty("STOCK_CASH_FLOW_PIC", "").split(",");
                
                Message msg = uiHandler.obtainMessage();
                if (subjectMode == 0 && amountData != null) {
                    msg.obj = amountData;
                    msg.what = 0;
                    uiHandler.sendMessage(msg);
                } else if (subjectMode == 1 && percentData != null) {
                    msg.obj = percentData;
                    msg.what = 0;
                    uiHandler.sendMessage(msg);
                } else requestCashFlow();
            }
	    });
	    
	    tableButton.setText("資料表");
	    tableButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
	    tableButton.setTextColor(0xFFA3AEB2);
	    tableButton.getLayoutParams().width = width;
	    tableButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
	    
	    // Mirror of the chart button for the table tab. It hides the chart switch, attaches
	    // detailAdapter and loads the LIST labels before redrawing.
	    tableButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tableButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
                tableButton.setTextColor(0xFFE1E1E1);
                chartButton.setTextColor(0xFFA3AEB2);
                chartButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
                
                // INVISIBLE rather than GONE, so the switch keeps its space and the tab row does
                // not shift.
                iconBackground.setVisibility(View.INVISIBLE);
              
                subjectMode = 0;
                saveInt(TAG + "changeSubjectPercent", subjectMode);
                pageIndex2 = 0;
                chartTabSelected = false;
                listView.setAdapter(detailAdapter);
                saveBoolean(TAG + "upTabIndex", chartTabSelected);
                selectedLineIndex = -1;
                
                cashFlowLabels = configProperties.getProperty("STOCK_CASH_FLOW_LIST", "").split(",");
                
                Message msg = uiHandler.obtainMessage();
                if (subjectMode == 0 && amountData != null) {
                    msg.obj = amountData;
                    msg.what = 0;
                    uiHandler.sendMessage(msg);
                } else if (subjectMode == 1 && percentData != null) {
                    msg.obj = percentData;
                    msg.what = 0;
                    uiHandler.sendMessage(msg);
                } else requestCashFlow();
            }
	    });
	    
        DratetoButton allButton = (DratetoButton) rootView.findViewById(R.id.the_all);
        allButton.getLayoutParams().width = UICalculator.getRatioWidth(activity, 30);
        allButton.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);
        allButton.setText(getMessageProperties(activity).getProperty("BTN_ALL"));
        allButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
        allButton.setTextColor(0xFFA3AEB2);
        // Opens the full financial popup for the current stockCode. The returned window is kept in
        // menuPopup, the same field the period pickers use.
        allButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                menuPopup =  StockPopups.showFinancialPopup(activity, stockCode, "Stockinfo_financial_cashflow_sheet");
            }
        });
		
		iconBackground = (RelativeLayout) rootView.findViewById(R.id.icon_background);
		iconBackground.getLayoutParams().width = UICalculator.getRatioWidth(activity, 30);
		iconBackground.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);
		iconBackground.setBackgroundColor(0xFF2C3235);
		
		switchIcon = (ImageView) rootView.findViewById(R.id.icon_diagram_list_switch);
        switchIcon.getLayoutParams().width = UICalculator.getRatioWidth(activity, 16);
        switchIcon.getLayoutParams().height = UICalculator.getRatioWidth(activity, 12);
        // The icon shows the opposite of what showChart does: when the chart is hidden it shows
        // the list image, and when the chart is shown it shows the chart image.
        if (showChart) {
            switchIcon.setImageResource(R.drawable.b_btn_swlist_small_n);
        } else {
            switchIcon.setImageResource(R.drawable.b_btn_swchart_small_n);
        }
        // Flips showChart, saves it, swaps the icon and posts message 1, which shows or hides
        // trendLayout.
        iconBackground.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showChart = !showChart;
                saveBoolean(TAG + "isShowChart", showChart);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (showChart) {
                            switchIcon.setImageResource(R.drawable.b_btn_swlist_small_n);
                        } else {
                            switchIcon.setImageResource(R.drawable.b_btn_swchart_small_n);
                        }
                        uiHandler.sendEmptyMessage(1);
                    }
                });
            }
        });
        
        // Restores the tab styling from the stored chartTabSelected, matching what the
        // corresponding button click would have set.
        if (chartTabSelected) {
            chartButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
            chartButton.setTextColor(0xFFE1E1E1);
            tableButton.setTextColor(0xFFA3AEB2);
            tableButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
            
            iconBackground.setVisibility(View.VISIBLE);
        } else {
            tableButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
            tableButton.setTextColor(0xFFE1E1E1);
            chartButton.setTextColor(0xFFA3AEB2);
            chartButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
            
            iconBackground.setVisibility(View.INVISIBLE);
        }
        
        listLayout = (LinearLayout) rootView.findViewById(R.id.list_item);
        
        arrowIcon = rootView.findViewById(R.id.icon_arrow);
        arrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_n);
        arrowIcon.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18) / 2;
        arrowIcon.getLayoutParams().width = UICalculator.getRatioWidth(activity, 18) / 2;
        
        ((LinearLayout) rootView.findViewById(R.id.list_item)).setBackgroundColor(0xFF090A0B);
        subjectText = (TextView) rootView.findViewById(R.id.item_subject);
        subjectText.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        subjectText.setTextColor(0xFF777E81);
        
        quarter1Text = (TextView) rootView.findViewById(R.id.item_q1);
        quarter1Text.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        quarter1Text.setText("--");
        quarter1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
        quarter1Text.setTextColor(0xFF777E81);
        
        quarter2Text = (TextView) rootView.findViewById(R.id.item_q2);
        quarter2Text.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        quarter2Text.setText("--");
        quarter2Text.setTextColor(0xFF777E81);
        quarter2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
        
        quarterListLayout = (LinearLayout) rootView.findViewById(R.id.item_q_list_layout);
        quarterListText = (TextView) rootView.findViewById(R.id.item_q_list);
        quarterListText.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        quarterListText.setText("--");
        quarterListText.setTextColor(0xFF777E81);
        quarterListText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
       
        // Opens the period picker for the third column (column index 2). It passes the current
        // series of amountData for the tab and series in use, plus the three current positions.
        quarterListText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until amount data has been fetched, even in percent mode, because
                // the picker lists come only from amountData.
                if (amountData == null) return;
                int[] indexes = new int[] { item1Index, item2Index, item3Index };
                if (chartTabSelected && selectedItemIndex == 0) {
                    //季度
                    menuPopup = StockPopups.createWindow(activity, function, config, amountData.pic_unit_q, indexes, 2, tabPickerListener);
                } else if (chartTabSelected && selectedItemIndex == 1) {
                    //累季
                    menuPopup = StockPopups.createWindow(activity, function, config, amountData.pic_total, indexes, 2, tabPickerListener);
                } else if (!chartTabSelected && selectedItemIndex == 0) {
                    //季度
                    menuPopup = StockPopups.createWindow(activity, function, config, amountData.list_unit_q, indexes, 2, tabPickerListener);
                } else {
                    //累季
                    menuPopup = StockPopups.createWindow(activity, function, config, amountData.list_total, indexes, 2, tabPickerListener);
                }
                // The cell is highlighted only if a window was returned. popupDismissListener
                // clears the highlight when the window closes.
                if (menuPopup != null) {
                    menuPopup.setOnDismissListener(popupDismissListener);
                    quarterListLayout.setBackgroundColor(0xFF0C8BCF);
                    quarterListText.setBackgroundColor(0xFF0C8BCF);
                    quarterListText.setTextColor(0xFFE1E1E1);
                    
                    arrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_p);
                }
            }
        });
        // Same picker for the first column (column index 0). Only quarter1Text is highlighted.
        quarter1Text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (amountData == null) return;
                int[] indexes = new int[] { item1Index, item2Index, item3Index };
                if (chartTabSelected && selectedItemIndex == 0) {
                    //季度
                    menuPopup = StockPopups.createWindow(activity, function, config, amountData.pic_unit_q, indexes, 0, tabPickerListener);
                } else if (chartTabSelected && selectedItemIndex == 1) {
                    //累季
                    menuPopup = StockPopups.createWindow(activity, function, config, amountData.pic_total, indexes, 0, tabPickerListener);
                } else if (!chartTabSelected && selectedItemIndex == 0) {
                    //季度
                    menuPopup = StockPopups.createWindow(activity, function, config, amountData.list_unit_q, indexes, 0, tabPickerListener);
                } else {
                    //累季
                    menuPopup = StockPopups.createWindow(activity, function, config, amountData.list_total, indexes, 0, tabPickerListener);
                }
                if (menuPopup != null) {
                    menuPopup.setOnDismissListener(popupDismissListener);
                    quarter1Text.setBackgroundColor(0xFF0C8BCF);
                    quarter1Text.setTextColor(0xFFE1E1E1);
                    arrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_p);
                }
            }
        });
        // Same picker for the second column (column index 1).
        quarter2Text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (amountData == null) return;
                int[] indexes = new int[] { item1Index, item2Index, item3Index };
                if (chartTabSelected && selectedItemIndex == 0) {
                    //季度
                    menuPopup = StockPopups.createWindow(activity, function, config, amountData.pic_unit_q, indexes, 1, tabPickerListener);
                } else if (chartTabSelected && selectedItemIndex == 1) {
                    //累季
                    menuPopup = StockPopups.createWindow(activity, function, config, amountData.pic_total, indexes, 1, tabPickerListener);
                } else if (!chartTabSelected && selectedItemIndex == 0) {
                    //季度
                    menuPopup = StockPopups.createWindow(activity, function, config, amountData.list_unit_q, indexes, 1, tabPickerListener);
                } else {
                    //累季
                    menuPopup = StockPopups.createWindow(activity, function, config, amountData.list_total, indexes, 1, tabPickerListener);
                }
                if (menuPopup != null) {
                    menuPopup.setOnDismissListener(popupDismissListener);
                    quarter2Text.setBackgroundColor(0xFF0C8BCF);
                    quarter2Text.setTextColor(0xFFE1E1E1);
                    arrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_p);
                }
            }
        });
        
        // The idle header colour, which is the same colour both reset listeners restore.
        quarter1Text.setBackgroundColor(0xFF182125);
        quarter2Text.setBackgroundColor(0xFF182125);
        quarterListLayout.setBackgroundColor(0xFF182125);
        quarterListText.setBackgroundColor(0xFF182125);
        
        fourSeasonTitleLayout = (LinearLayout) rootView.findViewById(R.id.four_season_title_layout);
        fourSeasonTitleLayout.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        
        seasonTitleContainer = (RelativeLayout) rootView.findViewById(R.id.season_title_layout);
        seasonTitle = (TextView) rootView.findViewById(R.id.season_title);

        seasonArrowIcon = rootView.findViewById(R.id.four_season_time_arrow_icon);
        seasonArrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_n);
        seasonArrowIcon.getLayoutParams().height = UICalculator.getRatioWidth(activity, 8);
        seasonArrowIcon.getLayoutParams().width = UICalculator.getRatioWidth(activity, 8);
        
        // Shows the season list and the pressed arrow. The season popup's dismiss listener
        // switches the arrow back.
        seasonTitleContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seasonPopup.show();
                seasonArrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_p);
            }
        });
        
        LinearLayout seasonContentTitleLayout = (LinearLayout) rootView.findViewById(R.id.season_content_title_layout);
        
        titleCashFlow = (TextView) rootView.findViewById(R.id.season_content_title1);
        // The four legend titles take the colours of barColors in the same order, so each title
        // matches its series in the chart.
        UICalculator.setAutoText(titleCashFlow, "淨現金流", titleCashFlow.getWidth(), 
                UICalculator.getRatioWidth(activity, 12), 0xFF0C8BCF);
        titleOperating = (TextView) rootView.findViewById(R.id.season_content_title2);
        UICalculator.setAutoText(titleOperating, "營業活動", titleOperating.getWidth(), 
                UICalculator.getRatioWidth(activity, 12), 0xFFE64D3E);
        titleInvesting = (TextView) rootView.findViewById(R.id.season_content_title3);
        UICalculator.setAutoText(titleInvesting, "投資活動", titleInvesting.getWidth(), 
                UICalculator.getRatioWidth(activity, 12), 0xFFFFAF00);
        titleFinancing = (TextView) rootView.findViewById(R.id.season_content_title4);
        UICalculator.setAutoText(titleFinancing, "融資活動", titleFinancing.getWidth(), 
                UICalculator.getRatioWidth(activity, 12), 0xFF7A50A4);
        
        // The layout starts in chart-tab form. Message 0 switches it to the table header when
        // chartTabSelected is false.
        fourSeasonTitleLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
        
        // The number of comma-separated entries sets the number of season choices. The stored
        // seasonIndex was bounded to 0 through 4 when it was loaded.
        seasonOptions = configProperties.getProperty("FOUR_SEASON_TIME_SELECT_CONTENT", "").split(",");
        seasonPopup = new ListPopupWindow(activity);
        seasonPopup.setWidth((int) UICalculator.getWidth(activity) * 1 / 4);
        seasonPopup.setModal(true);
        seasonPopup.setAnchorView(seasonTitle);
        seasonPopup.setHorizontalOffset(UICalculator.getRatioWidth(activity, 12));
        
        seasonPopup.setAdapter(new SeasonOptionAdapter(seasonOptions, false));
        seasonPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                seasonArrowIcon.setBackgroundResource(R.drawable.b_btn_more_small_n);
            }
        });
        
        // Needs at least one entry. Splitting an empty property still gives one empty string, so
        // index 0 is always present.
        subjectText.setText(percentSubjects[0]);
        subjectText.setCompoundDrawables(null, null, null, null);
        subjectText.setCompoundDrawablePadding(UICalculator.getRatioWidth(activity, 5));
        
        trendLayout = (LinearLayout) rootView.findViewById(R.id.trend_layout);
        // One third of the screen height minus two scaled 14 units. For example, a height of 1920
        // with a scaled 14 of 21 gives 640 - 42 = 598 px.
        trendLayout.getLayoutParams().height = (int) UICalculator.getHeight(activity) / 3 - (UICalculator.getRatioWidth(activity, 14) * 2);
        
        flowChartView = new NativeAfterCaseFlowChartView(activity);
        // Every touch is forwarded to the chart's own onTouchEvent. Message 2 is posted only when
        // the touch lands on a bar (index other than -1).
        flowChartView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (DEBUG) {
                    Log.d(TAG, "layout onTouch");
                }
                int index = flowChartView.checkSelectBarItem(event);
                if (index != -1) {
                    selectedLineIndex = index;
                    Message msg = uiHandler.obtainMessage();
                    msg.what = 2;
                    uiHandler.sendMessage(msg);
                }
                return flowChartView.onTouchEvent(event);
            }
        });
        trendLayout.addView(flowChartView);
        listView = (ListView) rootView.findViewById(R.id.basedata_listview);

        // Created after flowChartView, because FourSeasonAdapter takes the chart in its
        // constructor.
        detailAdapter = new DetailListAdapter();
        chartAdapter = new FourSeasonAdapter(activity, flowChartView);
        // A legend row tap selects the same bar, redraws the chart and rebinds the legend with the
        // new selection.
        chartAdapter.setOnItemClickListener(new FourSeasonAdapter.OnItemClickInterface() {
            @Override
            public void onItemClick(int index) {
                flowChartView.setSelectBarItem(index);
                flowChartView.invalidate();
                selectedLineIndex = index;
                chartAdapter.notifyDataSetChanged();
            }
        });
        // The starting adapter whichever tab is restored. Message 0 reattaches chartAdapter when
        // the chart tab is active.
        listView.setAdapter(detailAdapter);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        noDataText = (TextView) rootView.findViewById(R.id.no_data_text);
        noDataText.setText(messageProperties.getProperty("LISTVIEW_NO_DATA"));
        noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
        noDataText.setTextColor(0xFFA3AEB2);
	    return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops queued messages so none of them reaches views from the destroyed layout.
		uiHandler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate when the fragment is recreated.
		outState.putString("stkID", stockCode);
	}
	
	@Override
	public void refreshData() {
		super.refreshData();
		// 主動呼叫refreshData()時
		subjectMode = 0;
	    saveInt(TAG + "changeSubjectPercent", subjectMode);
        seasonIndex = loadIntWithMax("commonFourSeasonTimeIndex", 0, 4);
	    
	    activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (chartTabSelected) chartButton.performClick();
                else tableButton.performClick();
            }
        });
	}
	
	@Override
	public void setSTKItem(STKItem item) {
		super.setSTKItem(item);
		if (DEBUG) {
			Log.d(TAG, "setSTKItem");
		}
		
		String stockCode = item.code;
		if (stockCode != null) {
			this.stockCode = stockCode;
		} else this.stockCode = "";
		
		amountData = null;
		percentData = null;
	}
	
	/**
	 * Does nothing when the named connection is down. A negative error code from getD2Q is shown
	 * as a toast, and the progress dialog is dismissed because no callback will follow.
	 */
	private void requestCashFlow() {
	    if (NetworkManager.getInstance().isConnect("TACO")) {
            String content = RDXTelegram.RDXSpStockAfter("SpNewCashFlow", stockCode);
            int errorCode = RDXTelegram.getD2Q(content, telegramCallback);
            if (errorCode < 0) {
                ToastUtility.showMessage(activity, String.valueOf(errorCode));
                function.dismissProgressDialog();
            }
        }
	}
	
	/**
	 * The reply is accepted only when both codes are 0 and the JSON text contains "000" after its
	 * first character. Success and failure both end in message 0.
	 */
	private ICallback telegramCallback = new ICallback() {
        @Override
        public void callback(TelegramData telegramData) {
            if (function != null) {
                function.dismissProgressDialog();
            }
            if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && telegramData.json.indexOf("000") > 0) {
                if (DEBUG) {
                    Log.d(TAG, "telegramData.content=" + telegramData.json);
                }
                
                NativeProfitLoss data = null;
                // The reply is stored in the cache of whichever mode is current when the reply
                // arrives. It is parsed once for the message and once more for the cache.
                if (subjectMode == 0) {
                    data = RDXParser.parserSpNewCashFlow(telegramData.json);
                    amountData = RDXParser.parserSpNewCashFlow(telegramData.json);
                } else {
                    data = RDXParser.parserSpNewCashFlow(telegramData.json);
                    percentData = RDXParser.parserSpNewCashFlow(telegramData.json);
                }
                Message msg = uiHandler.obtainMessage();
                msg.what = 0;
                msg.obj = data;
                uiHandler.sendMessage(msg);
            } else {
                // A failed reply posts message 0 with no obj, which leaves the content area
                // showing its previous figures.
                ToastUtility.showMessage(activity, telegramData.message);
                
                Message msg = uiHandler.obtainMessage();
                msg.what = 0;
                uiHandler.sendMessage(msg);
            }
        }

        @Override
        public void callbackTimeout() {
            if (function != null) {
                function.dismissProgressDialog();
            }
            ToastUtility.showMessage(activity, messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));
            
            Message msg = uiHandler.obtainMessage();
            msg.what = 0;
            uiHandler.sendMessage(msg);
        }
    };
    
    /**
     * Season popup list. The hasBackground argument is accepted but not stored.
     */
    private class SeasonOptionAdapter extends BaseAdapter {
        private String[] seasonOptions;
        
        public SeasonOptionAdapter(String[] seasonOptions, boolean hasBackground) {
            this.seasonOptions = seasonOptions;
        }
        
        @Override
        public int getCount() {
            return seasonOptions.length;
        }

        @Override
        public Object getItem(int position) {
            return seasonOptions[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.listpopup_item, parent, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.textview_item);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
            textView.setText(seasonOptions[position]);
            
            // The highlight follows the shared seasonIndex field, so it is correct every time the
            // popup rebinds its rows.
            if (position == seasonIndex) {
                textView.setBackgroundColor(0xFF0C8BCE);
            } else {
                textView.setBackgroundColor(0xFF2D3236);
            }
            
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing the current season only closes the popup. A new season is saved,
                    // clears the selection and redraws from the cache. If the cache is null, the
                    // redraw takes the null-obj path.
                    if (seasonIndex != position) {
                        seasonIndex = position;
                        saveInt("commonFourSeasonTimeIndex", seasonIndex);
                        selectedLineIndex = -1;
                        
                        Message msg = uiHandler.obtainMessage();
                        if (subjectMode == 0) {
                            msg.obj = amountData;
                        } else {
                            msg.obj = percentData;
                        }
                        msg.what = 0;
                        uiHandler.sendMessage(msg);
                    }
                    seasonPopup.dismiss();
                }
            });
            return convertView;
        }
    };
    
    /**
     * Series popup list (single quarter or cumulative). It keeps its own copy of the selected
     * position in index.
     */
    private class FunctionItemAdapter extends BaseAdapter {
        String[] items;
        int index;
        String prefix = "";
        
        public FunctionItemAdapter(String[] items, boolean hasBackground) {
            this.items = items;
            // Copied once when the adapter is built, then updated only by clicks in this popup.
            this.index = selectedItemIndex;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.listpopup_item, parent, false);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.textview_item);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
            textView.setText(prefix + items[position]);

            if (position == index) {
                textView.setBackgroundColor(0xFF0C8BCE);
            } else {
                textView.setBackgroundColor(0xFF2D3236);
            }

            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing the current entry does nothing and leaves the popup open, unlike
                    // the season popup, which always closes.
                    if (index != position) {
                        index = position;
                        selectedItemIndex = position;
                        saveInt(TAG + "selectFunctionItemIndex", selectedItemIndex);
                        
                        Message msg = uiHandler.obtainMessage();
                        if (subjectMode == 0) {
                            msg.obj = amountData;
                        } else {
                            msg.obj = percentData;
                        }
                        msg.what = 0;
                        uiHandler.sendMessage(msg);
                        
                        // sendMessage only queues, so this reset and the spinner update run before
                        // message 0 redraws with the new series.
                        pageIndex2 = 0;
                        selectedLineIndex = -1;
                        flowChartView.setSelectLineIndex(selectedLineIndex);
                        itemSpinnerText.setText(profitLossItems[index]);
                        itemPopup.dismiss();
                    }
                }
            });
            return convertView;
        }
    }
    
    /**
     * Returns false for an empty list and leaves the indexes alone. Otherwise it pulls each
     * out-of-range index back and saves it. With 2 items and indexes 0, 1, 2: item3Index equals
     * the size, so it becomes min(2, 1) = 1. item1Index is never reset to anything but min(0, size
     * - 1) = 0.
     */
    private boolean clampIndexes(ArrayList<NativeProfitLossItem> dataList) {
        if (dataList.size() == 0) {
            return false;
        }
        // 列表至少有1個季或多個季度
        if (dataList.size() <= item1Index) {
            item1Index = Math.min(0, dataList.size() - 1);
            saveInt(TAG + "item1Index", item1Index);
        }

        // 列表至少有2個季度
        if (dataList.size() <= item2Index) {
            item2Index = Math.min(1, dataList.size() - 1);
            saveInt(TAG + "item2Index", item2Index);
        }
        
        // 列表至少有3個季度
        if (dataList.size() <= item3Index) {
            item3Index = Math.min(2, dataList.size() - 1);
            saveInt(TAG + "item3Index", item3Index);
        }
        return true;
    }
    
    /**
     * Returns a shallow clone of the series for the current tab and series: pic_unit_q, pic_total,
     * list_unit_q or list_total. This is the same choice DetailListAdapter.setData makes.
     */
    public ArrayList<NativeProfitLossItem> getDisplayList(NativeProfitLoss data) {
        if (chartTabSelected && selectedItemIndex == 0) return (ArrayList<NativeProfitLossItem>) data.pic_unit_q.clone();
        else if (chartTabSelected && selectedItemIndex == 1) return (ArrayList<NativeProfitLossItem>) data.pic_total.clone();
        else if (!chartTabSelected && selectedItemIndex == 0) return (ArrayList<NativeProfitLossItem>) data.list_unit_q.clone();
        else return (ArrayList<NativeProfitLossItem>) data.list_total.clone();
    }
}
