/*
 * Fetches a stock's daily dealer rows with a telegram request and shows them as a bar chart above
 * a five-column list. A button hides or shows the chart and saves that choice. onCreate reads the
 * stock id and item, and onCreateView builds every view. onResume or refreshData sends the request
 * only when the item passes the support check and is not a warrant. The response callback parses
 * the JSON into data and items and posts it to handler, the one place that changes visibility,
 * chart data and list state, while messages 1 and 2 keep the shared selectedItem in step between
 * the list highlight and the chart bar.
 */
package com.drateto.after.adjornal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateto.after.R;
import com.drateto.base.BaseFragment;
import com.drateto.base.util.DiagramUtility;
import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.MarketType;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.nativeafter.NativeAfterSpNewMDealerView;
import com.drateto.widget.utility.DrawTextUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * activity, stkItem, function, seeMore, noDataText, the property maps and loadBoolean/saveBoolean
 * are not declared here and come from the parent classes.
 */
public class DealerChartFragment extends BaseFinanceFragment {
    /**
     * TAG also prefixes the preference key "isShowChart", so the class's simple name decides which
     * saved chart setting is read and written.
     */
    private static String TAG = DealerChartFragment.class.getSimpleName();

    private static boolean DEBUG = false; // debug模式
    protected String stockId; // 股票代號

    protected View rootView;
    private View notSupportView;

    protected ListView listView; // 資料列表
    protected DealerListAdapter adapter;
    /**
     * Indexed by header column: index 0 colours the date and first titles, and indexes 1 to 3
     * colour the second to fourth titles.
     */
    final int[] titleColors = new int[]{-8946047, -15954993, -20736, -20736};
    /**
     * upColors and downColors are handed to dealerView.setData together with each response.
     */
    final int[] upColors = new int[]{-15954993};
    final int[] downColors = new int[]{-20736};
    /**
     * -1 means no row is selected; row clicks and chart touches set it, and both the row highlight
     * and the chart bar selection read it.
     */
    private int selectedItem = -1; // 目前選取的項目

    private LinearLayout contentLayout;

    protected LinearLayout tabLayout; // tab區
    private TextView chartTitle; // 圖表的標題
    private ImageView switchIcon; // 圖示
    private TextView firstTitle; // 列表標題
    protected TextView secondTitle, thirdTitle, fourthTitle; // 列表標題

    private LinearLayout listViewTitle, chartViewLayout;
    protected LinearLayout chartLayout;
    private NativeAfterSpNewMDealerView dealerView;
    // 目前選取的tab
    private int selectedTab = 0;
    // 格式區分
    protected String[][] titles;

    /**
     * Persisted under TAG + "isShowChart"; defaultShowChart is the fallback when nothing has been
     * saved yet.
     */
    protected boolean showChart = true;
    private boolean defaultShowChart = true;

    /**
     * data holds the last parsed response and items its root.item array; setSTKItem resets both to
     * null.
     */
    private JSONObject data;
    private JSONArray items;

    /**
     * Selections at or beyond this index are not marked on the chart, e.g. selectedItem 15 leads
     * to setSelectBarItem(-1) while the list row stays highlighted.
     */
    protected int chartItemLimit = 15; // 圖表可選取的項目數量上限


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1001 re-reads the saved chart preference, which may have changed elsewhere,
        // and re-posts the current data through message 0 so the icon, chart visibility and list
        // are redrawn without a new request.
        switch (requestCode) {
            case 1001:
                showChart = loadBoolean(TAG + "isShowChart", defaultShowChart);
                if (showChart) {
                    switchIcon.setImageResource(R.drawable.b_btn_swchart_small_n);
                } else {
                    switchIcon.setImageResource(R.drawable.b_btn_swlist_small_n);
                }
                Message msg = this.handler.obtainMessage();
                msg.what = 0;
                msg.obj = this.data;

                this.handler.sendMessage(msg);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A first creation reads the arguments, with "" as the default id; a recreation reads the
        // same "stkID" and "sktItem" keys written in onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            stockId = bundle.getString("stkID", "");
            stkItem = (STKItem) bundle.getParcelable("sktItem");
        } else {
            stockId = savedInstanceState.getString("stkID");
            stkItem = (STKItem) savedInstanceState.getParcelable("sktItem");
        }

        // Read here so onCreateView can choose the icon and the chart visibility before any data
        // arrives.
        showChart = loadBoolean(TAG + "isShowChart", defaultShowChart);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        messageProperties = CommonUtility.getMessageProperties(activity);
        configProperties = CommonUtility.getConfigProperties(activity);

        int colwidth = (int) UICalculator.getWidth(activity) / 5;

        rootView = inflater.inflate(R.layout.native_sp_new_m_dealer_layout, container, false);
        rootView.setBackgroundColor(0xff111416);

        int colwidthWithoutHead = (int) (UICalculator.getWidth(activity) - UICalculator.getRatioWidth(activity, 30) - 10.0F) / 4;

        tabLayout = (LinearLayout) rootView.findViewById(R.id.tab_layout);
        // The tab strip, the square switch button and every header height come from UICalculator
        // ratio widths, so they scale with the screen width.
        tabLayout.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);

        chartTitle = (TextView) rootView.findViewById(R.id.chart_title);
        chartTitle.setText("10日累計");

        RelativeLayout switchIconBackground = (RelativeLayout) rootView.findViewById(R.id.icon_background);
        switchIconBackground.getLayoutParams().width = UICalculator.getRatioWidth(activity, 30);
        switchIconBackground.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);
        switchIconBackground.setBackgroundColor(0xff2c3235);
        switchIcon = (ImageView) rootView.findViewById(R.id.icon_diagram_list_switch);

        // 圖型和列表的切換按鈕
        switchIcon.getLayoutParams().width = UICalculator.getRatioWidth(activity, 16);
        switchIcon.getLayoutParams().height = UICalculator.getRatioWidth(activity, 12);
        if (showChart) {
            switchIcon.setImageResource(R.drawable.b_btn_swchart_small_n);
        } else {
            switchIcon.setImageResource(R.drawable.b_btn_swlist_small_n);
        }

        // A click flips and saves the preference, then re-posts the last data through message 0 so
        // handler applies the new chart visibility.
        switchIconBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChart = !showChart;
                saveBoolean(TAG + "isShowChart", showChart);

                BaseFragment fragment = (BaseFragment) getParentFragment();

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (showChart) {
                            switchIcon.setImageResource(R.drawable.b_btn_swchart_small_n);
                        } else {
                            switchIcon.setImageResource(R.drawable.b_btn_swlist_small_n);
                        }
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        msg.obj = data;

                        handler.sendMessage(msg);
                    }
                });
            }
        });

        // 初始化圖表
        chartLayout = (LinearLayout) rootView.findViewById(R.id.chart_layout);
        chartViewLayout = (LinearLayout) rootView.findViewById(R.id.chart_view_layout);
        // The chart area height is one third of the screen height minus two 14-unit ratio widths.
        chartViewLayout.getLayoutParams().height = ((int) UICalculator.getHeight(activity) / 3) - (UICalculator.getRatioWidth(activity, 14) * 2);
        dealerView = new NativeAfterSpNewMDealerView(activity );

        dealerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(DealerChartFragment.DEBUG)
                    Log.d(DealerChartFragment.TAG,"layout onTouch");
                // A touch that hits no bar returns -1 and keeps the previous selection.
                int selected = dealerView.checkSelectBarItem(event);
                if (selected != -1)
                    selectedItem = selected;

                // Message 2 moves the list to the selection and then sends message 1 to mark the
                // chart bar; the event still goes to the view's own onTouchEvent, whose result is
                // returned.
                handler.sendEmptyMessage(2);
                return dealerView.onTouchEvent(event);
            }
        });
        chartViewLayout.addView(dealerView);

        // 依照是否顯示圖表設定可見性
        if (showChart) {
            chartLayout.setVisibility(View.VISIBLE);
        } else {
            chartLayout.setVisibility(View.GONE);
        }

        // Only one row exists because selectedTab is always 0 here; it indexes this array, so a
        // second tab would need another row here and in initTitles.
        titles = new String[1][5];
        initTitles();

        listViewTitle = (LinearLayout) rootView.findViewById(R.id.list_view_title);
        listViewTitle.setBackgroundColor(0xff090a0b);

        // 標頭
        TextView markTitle = (TextView) listViewTitle.findViewById(R.id.date_title);
        markTitle.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        markTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
        markTitle.setTextColor(titleColors[0]);
        markTitle.setText(titles[selectedTab][0]);

        firstTitle = (TextView) listViewTitle.findViewById(R.id.first_title);
        firstTitle.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        firstTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
        firstTitle.setTextColor(titleColors[0]);
        firstTitle.setText(titles[selectedTab][1]);

        secondTitle = (TextView) listViewTitle.findViewById(R.id.second_title);
        secondTitle.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        secondTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
        secondTitle.setTextColor(titleColors[1]);
        secondTitle.setText(titles[selectedTab][2]);

        thirdTitle = (TextView) listViewTitle.findViewById(R.id.third_title);
        thirdTitle.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        thirdTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
        thirdTitle.setTextColor(titleColors[2]);
        thirdTitle.setText(titles[selectedTab][3]);

        fourthTitle = (TextView) listViewTitle.findViewById(R.id.fourth_title);
        fourthTitle.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        fourthTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
        fourthTitle.setTextColor(titleColors[3]);
        fourthTitle.setText(titles[selectedTab][4]);

        // 列表資料
        listView = (ListView) rootView.findViewById(R.id.basedata_listview);
        adapter = new DealerListAdapter();
        // data is non-null here only when the view is rebuilt after a response has already been
        // parsed, so the list refills without a new request.
        if (data != null)
            adapter.setData(data, selectedTab);// 填入資料
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);

        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        noDataText = (TextView) rootView.findViewById(R.id.no_data_text);
        noDataText.setText(messageProperties.getProperty("LISTVIEW_NO_DATA"));
        noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
        noDataText.setTextColor(0xffa3aeb2);

        notSupportView = rootView.findViewById(R.id.view_not_support);
        notSupportView.setBackgroundColor(Color.BLACK);
        ((TextView) notSupportView.findViewById(R.id.text)).setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
        ((TextView) notSupportView.findViewById(R.id.text)).setText(messageProperties.getProperty("FUNCTION_NOT_SUPPORT_2"));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued messages so a late message 0, 1 or 2 does not reach views of the destroyed
        // layout.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume the request runs only when seeMore is set, while refreshData runs the same
        // check and request every time it is called.
        if (seeMore) {
            // Items that pass checkSupport for "100054" and are not warrants show the content and
            // fetch data; any other item shows only the not-supported view and sends nothing.
            if( DiagramUtility.checkSupport(activity, this.stkItem, "100054" ) && !MarketType.isWarrantItem( activity, this.stkItem.type ) ){
                this.contentLayout.setVisibility( View.VISIBLE );
                this.notSupportView.setVisibility( View.GONE );
                requestData();
            } else {
                this.contentLayout.setVisibility( View.GONE );
                this.notSupportView.setVisibility( View.VISIBLE );
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same keys that onCreate reads back on recreation.
        outState.putString("stkID", stockId);
        outState.putParcelable("sktItem", stkItem);
    }

    @Override
    public void refreshData() {
        super.refreshData();

        if( DiagramUtility.checkSupport(activity, this.stkItem, "100054" ) && !MarketType.isWarrantItem( activity, this.stkItem.type ) ){
            this.contentLayout.setVisibility( View.VISIBLE );
            this.notSupportView.setVisibility( View.GONE );
            requestData();
        } else {
            this.contentLayout.setVisibility( View.GONE );
            this.notSupportView.setVisibility( View.VISIBLE );
        }
    }

    @Override
    public void setSTKItem(STKItem item) {
        super.setSTKItem(item);

        if (DEBUG)
            Log.d(TAG, "setSTKItem");

        // A null code becomes an empty stock id rather than null.
        if (item.code != null) {
            stockId = item.code;
        } else {
            stockId = "";
        }

        // Clearing data and the adapter rows keeps the previous stock's rows off screen until the
        // new response arrives; adapter is created in onCreateView, so this runs after the view
        // exists.
        data = null;
        items = null;
        adapter.setData(data, selectedTab);
        adapter.notifyDataSetChanged();
    }

    // 發送電文查詢資料
    private void requestData() {
        // When the "TACO" connection is down, nothing is sent and no callback follows.
        if (NetworkManager.getInstance().isConnect("TACO")) {
            String send = RDXTelegram.RDXSpStockAfter("SpNewMDealer", stockId);
            int ret = RDXTelegram.getD2Q(send, telegramCallback);
            // A negative return means no callback will arrive, so the return code is toasted and
            // the progress dialog is dismissed here instead.
            if (ret < 0) {
                ToastUtility.showMessage(activity, String.valueOf(ret));
                function.dismissProgressDialog();
            }
        }
    }

    // 收到資料後的callback
    private ICallback telegramCallback = new ICallback() {
        @Override
        public void callback(TelegramData telegramData) {
            if (function != null) {
                function.dismissProgressDialog();
            }

            // The response fails on any nonzero gateway or peter code, or when "000" is not found
            // after the first character. indexOf gives -1 when it is absent and 0 when the text
            // starts with it, and both are rejected. Message 0 then carries no object, so the
            // no-data text appears.
            if (telegramData.gatewayCode != 0 || telegramData.peterCode != 0 || telegramData.json.indexOf("000") <= 0) {
                ToastUtility.showMessage(activity, telegramData.message);
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
                return;
            }

            if (DEBUG)
                Log.d(TAG, "telegramData.content=" + telegramData.json);
            try {
                // A parse failure sets data to null, so the message posted below shows the no-data
                // text.
                data = new JSONObject(telegramData.json);
                items = data.getJSONObject("root").getJSONArray("item");
            } catch (JSONException e) {
                e.printStackTrace();
                data = null;
            }

            // The result goes through handler instead of touching views inside the callback.
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.obj = data;
            handler.sendMessage(msg);
        }

        @Override
        public void callbackTimeout() {
            ToastUtility.showMessage(activity, messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));

            // With no object, message 0 skips adapter.setData, so the old rows stay in the adapter
            // while the no-data text is shown.
            Message msg = handler.obtainMessage();
            msg.what = 0;
            handler.sendMessage(msg);
        }
    };

    /*UI的改變則統一由此改變*/
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // what 0 redraws from a response, 1 copies selectedItem to the chart, and 2 copies it
            // to the list and then chains to 1.
            switch (msg.what) {
                case 0:
                    // 收到資料或切換顯示模式, 更新畫面
                    JSONObject response = (JSONObject) msg.obj;

                    // A null response leaves the adapter rows as they were; only the visibility
                    // below changes.
                    if (response != null)
                        adapter.setData(response, selectedTab);

                    try {
                        // getString throws when "rc" is missing, which lands in the catch and
                        // shows the no-data text just like any rc other than "000".
                        if (response != null && response.has("root") && response.getJSONObject("root").getString("rc").equals("000")) {
                            contentLayout.setVisibility(View.VISIBLE);
                            noDataText.setVisibility(View.GONE);
                        } else {
                            contentLayout.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                            return true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        contentLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        return true;
                    }

                    if (showChart) {
                        chartLayout.setVisibility(View.VISIBLE);
                        chartLayout.invalidate();
                        // The chart is filled only for tab 0, the one tab the titles and the
                        // adapter modes support.
                        if (selectedTab == 0) {
                            dealerView.setData(response, upColors, downColors);
                            dealerView.setVisibility(View.VISIBLE);
                            // e.g. selectedItem -1 passes the limit check and clears the bar
                            // selection, while 20 fails it and also clears it.
                            if (items != null && selectedItem < chartItemLimit) {
                                dealerView.setSelectBarItem(selectedItem);
                            } else {
                                dealerView.setSelectBarItem(-1);
                            }
                            dealerView.invalidate();
                        }
                    } else {
                        chartLayout.setVisibility(View.GONE);
                    }
                    adapter.setMode(selectedTab);
                    // Invalidating the data set rebuilds the rows so the new items and the
                    // highlight appear.
                    adapter.notifyDataSetInvalidated();
                    return true;
                case 1:
                    // 列表選取項目改變, 同步圖表的選取
                    if (items == null)
                        return true;

                    // Same selection rule as in message 0, applied without reloading the chart
                    // data.
                    if (selectedTab == 0) {
                        if (items != null && selectedItem < chartItemLimit) {
                            dealerView.setSelectBarItem(selectedItem);
                        } else {
                            dealerView.setSelectBarItem(-1);
                        }

                        dealerView.invalidate();
                    }
                    return true;
                case 2:
                    // 圖表被觸碰, 同步列表的選取
                    adapter.setMode(selectedTab);
                    adapter.notifyDataSetInvalidated();
                    // Scrolls the list to the row chosen on the chart before message 1 marks the
                    // same index on the chart.
                    listView.setSelection(selectedItem);
                    listView.invalidate();
                    handler.sendEmptyMessage(1);
                    // Returning false lets the Handler's own handleMessage run after this callback
                    // as well.
                    return false;

                default:
                    return false;
            }
        }
    });

    /**
     * Needs activity for the resource string, so it is called from onCreateView; columns 3 and 4
     * get the R.string.Circle text as a prefix.
     */
    public void initTitles() {
        String Circle = activity.getResources().getString(R.string.Circle);
        titles[0] = new String[]{"日期", "主力增減", Circle + "10日累計", Circle + "收盤價", "股價幅度"};
    }

    /**
     * Keeps its own data and items fields, set only through setData; mode chooses the cell layout,
     * and only mode 0 fills the cells.
     */
    public class DealerListAdapter extends BaseAdapter {

        private JSONObject data;
        protected JSONArray items;
        private int textSize;

        private int mode = 0;

        public void setMode(int mode) {
            this.mode = mode;
        }

        /**
         * Replaces items when data is non-null and clears them when it is null; a missing root or
         * item array sets items to null, so getCount returns 0.
         */
        public void setData(JSONObject data, int mode) {
            this.data = data;
            this.mode = mode;
            try {
                if (this.data != null) {
                    items = this.data.getJSONObject("root").getJSONArray("item");
                } else {
                    items = null;
                }
            } catch (JSONException e) {
                items = null;
            }
            // getCount is nonzero only after setData finds items, so textSize is always set before
            // any row is built.
            textSize = UICalculator.getRatioWidth(activity, 14);
        }

        @Override
        public Object getItem(int position) {
            // Rows read items directly by position instead of going through getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            if (items != null)
                return items.length();
            else
                return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ListItemHolder holder;
            View item;
            // A new row is inflated and its five cells are styled once; a recycled row reuses the
            // holder stored in its tag.
            if (view == null) {
                holder = new ListItemHolder();
                LayoutInflater inflater = activity.getLayoutInflater();
                item = inflater.inflate(R.layout.sp_native_common_listview_five_item, parent, false);
                holder.dateView = (TextView) item.findViewById(R.id.item_date);
                holder.dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                holder.dateView.setTextColor(0xffe1e1e1);

                holder.valueOneView = (TextView) item.findViewById(R.id.item_one);
                holder.valueOneView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                holder.valueOneView.setTextColor(0xffe1e1e1);

                holder.valueTwoView = (TextView) item.findViewById(R.id.item_two);
                holder.valueTwoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                holder.valueTwoView.setTextColor(0xffe1e1e1);

                holder.valueThreeView = (TextView) item.findViewById(R.id.item_three);
                holder.valueThreeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                holder.valueThreeView.setTextColor(0xffe1e1e1);

                holder.valueFourView = (TextView) item.findViewById(R.id.item_four);
                holder.valueFourView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                holder.valueFourView.setTextColor(0xffe1e1e1);

                item.getLayoutParams().height = UICalculator.getRatioWidth(activity, 32);
                item.setTag(holder);
            } else {
                item = view;
                holder = (ListItemHolder) item.getTag();
                holder.position = position;
            }

            // Only the row whose position equals selectedItem gets the highlight background; every
            // other row is reset, which matters for recycled rows.
            if (selectedItem != -1 && position == selectedItem) {
                item.setBackgroundColor(0xff283337);
            } else {
                item.setBackgroundColor(0xff111416);
            }

            try {
                if (mode == 0) {
                    // Each of the five cells gets a fifth of the screen width, less 10 px, for
                    // auto-fitted text.
                    int colwidth = (int) UICalculator.getWidth(activity) / 5;
                    holder.valueThreeView.setVisibility(View.VISIBLE);
                    UICalculator.setAutoText(holder.dateView, items.getJSONObject(position).optString("a"), colwidth - 10, textSize);
                    // getFinanceColor takes "0" and the value with commas removed, e.g. "1,234"
                    // becomes "1234"; column e strips "%" instead, e.g. "-2.5%" becomes "-2.5".
                    UICalculator.setAutoText(holder.valueOneView, items.getJSONObject(position).optString("b"), colwidth - 10, textSize, DrawTextUtility.getFinanceColor("0", items.getJSONObject(position).optString("b").replace(",", "")));
                    UICalculator.setAutoText(holder.valueTwoView, items.getJSONObject(position).optString("c"), colwidth - 10, textSize, DrawTextUtility.getFinanceColor("0", items.getJSONObject(position).optString("c").replace(",", "")));
                    UICalculator.setAutoText(holder.valueThreeView, items.getJSONObject(position).optString("d"), colwidth - 10, textSize);
                    UICalculator.setAutoText(holder.valueFourView, items.getJSONObject(position).optString("e"), colwidth - 10, textSize, DrawTextUtility.getFinanceColor("0", items.getJSONObject(position).optString("e").replace("%", "")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A listener is attached on every bind so it captures the current position, not the
            // one the recycled row was first built for.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListItemHolder holder = (ListItemHolder) v.getTag();

                    // Stores the clicked list position, then message 1 moves the chart bar and
                    // notifyDataSetChanged redraws the highlight.
                    selectedItem = position;

                    handler.sendEmptyMessage(1);
                    adapter.notifyDataSetChanged();
                }
            });

            return item;
        }
    }

    /**
     * Caches the five cell views of a row in the row's tag so recycled rows skip findViewById.
     */
    private class ListItemHolder {
        int position;
        TextView dateView;
        TextView valueOneView;
        TextView valueTwoView;
        TextView valueThreeView;
        TextView valueFourView;
    }
}
