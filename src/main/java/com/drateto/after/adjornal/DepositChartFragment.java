/*
 * Shows a stock's deposit data as a list and, optionally, as a line chart, using JSON fetched for
 * the current stock code. requestData sends the query, and telegramCallback stores the parsed
 * reply in responseJson and itemArray and passes it to DepositAdapter. The callback then posts
 * message 0, and the handler uses it to switch the no-data text, feed the chart and refresh the
 * list. Chart touches and list row clicks both write the shared selectedIndex and post messages 2
 * or 1, so the list highlight and the chart selection follow each other. The chart/list toggle is
 * stored with saveBoolean and read back in onCreate.
 */
package com.drateto.after.adjornal;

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
import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.nativeafter.NativeAfterSpNewDepositLineChartView;
import com.drateto.widget.utility.DrawTextUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepositChartFragment extends NativeAfterFragment{
    /**
     * Also the prefix of the stored chart-visibility key, which gives
     * "DepositChartFragmentisShowChart".
     */
    private static String TAG = DepositChartFragment.class.getSimpleName();
    private static boolean DEBUG = false;

    /**
     * Last parsed reply. It is null before the first reply, after a stock change and after a parse
     * failure, and in those cases message 0 shows the no-data text.
     */
    private JSONObject responseJson;
    /**
     * The "item" array under "root" of responseJson. The adapter keeps its own copy through
     * setData, so the callback and setSTKItem update both together.
     */
    private JSONArray itemArray;
    private String stockCode;
    /**
     * Header texts per period type. Only row 0 is filled, so periodType has to stay 0 wherever
     * this is indexed.
     */
    private String[][] titleTexts;

    private View rootView;
    private LinearLayout tabLayout;
    private TextView chartTitle;
    private ImageView switchIcon;
    private LinearLayout chartLayout;
    private NativeAfterSpNewDepositLineChartView lineChartView;
    private LinearLayout chartViewLayout;
    private LinearLayout listTitleLayout;
    private TextView firstTitle;
    private TextView secondTitle;
    private TextView thirdTitle;
    private LinearLayout contentLayout;
    private ListView listView;
    private DepositAdapter adapter;

    /**
     * Single color passed to the line chart together with each reply.
     */
    final int[] colors = new int[]{0xFF0c8bcf};

    /**
     * Whether the chart block is visible. onCreate reads it from storage and the switch icon flips
     * it.
     */
    private boolean showChart = false;
    private boolean defaultShowChart = false;

    /**
     * Only 0 is handled by the header rows, the chart branch and the adapter's row binding.
     */
    private int periodType = 0;
    /**
     * Row shared by the chart and the list. -1 means nothing is selected, so no row is
     * highlighted.
     */
    private int selectedIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the code comes from the arguments, defaulting to "" when the key is
        // absent. On recreation it comes from the key written by onSaveInstanceState.
        if(savedInstanceState == null) {
            this.stockCode = this.getArguments().getString("stkID","");
        }else{
            this.stockCode = savedInstanceState.getString("stkID");
        }
        showChart = loadBoolean(TAG + "isShowChart", defaultShowChart);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.messageProperties = CommonUtility.getMessageProperties(activity);
        this.configProperties = CommonUtility.getConfigProperties(activity);

        int bar_item_width = (int)UICalculator.getWidth(activity) / 5;

        rootView = inflater.inflate(R.layout.native_sp_new_m_deposit_layout,container,false);
        rootView.setBackgroundColor(0xFF111416);

        int listview_item_width = (int)(UICalculator.getWidth(activity)-UICalculator.getRatioWidth(activity,30) - 10) /4;

        tabLayout = (LinearLayout) rootView.findViewById(R.id.tab_layout);
        // The tab bar height and the square icon background both use a ratio width of 30, so they
        // line up.
        tabLayout.getLayoutParams().height = UICalculator.getRatioWidth(activity,30);
        chartTitle = (TextView) rootView.findViewById(R.id.chart_title);
        UICalculator.setAutoText(chartTitle,"週變化" ,(int)UICalculator.getWidth(activity),UICalculator.getRatioWidth(activity,16));

        RelativeLayout template_back_ground = (RelativeLayout) rootView.findViewById(R.id.icon_background);
        template_back_ground.getLayoutParams().width = UICalculator.getRatioWidth(activity,30);
        template_back_ground.getLayoutParams().height = UICalculator.getRatioWidth(activity,30);
        template_back_ground.setBackgroundColor(0xFF2c3235);
        switchIcon = (ImageView)rootView.findViewById(R.id.icon_diagram_list_switch);
        switchIcon.getLayoutParams().width = UICalculator.getRatioWidth(activity,16);
        switchIcon.getLayoutParams().height = UICalculator.getRatioWidth(activity,12);
        if(showChart){
            switchIcon.setImageResource(R.drawable.b_btn_swchart_small_n);
        }else{
            switchIcon.setImageResource(R.drawable.b_btn_swlist_small_n);
        }
        // Each toggle is saved at once so it survives recreation. The icon is then swapped and
        // message 0 is posted, which shows or hides the chart block from the current data.
        template_back_ground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChart = !showChart;
                saveBoolean(TAG + "isShowChart",showChart);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(showChart){
                            switchIcon.setImageResource(R.drawable.b_btn_swchart_small_n);
                        }else{
                            switchIcon.setImageResource(R.drawable.b_btn_swlist_small_n);
                        }

                        handler.sendEmptyMessage(0);
                    }
                });
            }
        });

        chartLayout = (LinearLayout) rootView.findViewById(R.id.chart_layout);
        chartViewLayout = (LinearLayout) rootView.findViewById(R.id.chart_view_layout);
        // The chart area is a third of the screen height minus two ratio widths of 14. For
        // example, a 1920 px tall screen gives 640 minus that margin.
        chartViewLayout.getLayoutParams().height = (int)UICalculator.getHeight(activity)/3 - UICalculator.getRatioWidth(activity,14)*2;
        lineChartView = new NativeAfterSpNewDepositLineChartView(activity);
        // A touch first asks the chart which bar it hits. A hit (not -1) becomes selectedIndex,
        // and a miss keeps the old value. Message 2 is sent on every touch event, and the event is
        // still passed on to the chart.
        lineChartView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(DEBUG){
                    Log.d(TAG,"layout onTouch");
                }
                int result =lineChartView.checkSelectBarItem(event);
                if(result != -1) selectedIndex = result;
                handler.sendEmptyMessage(2);
                return lineChartView.onTouchEvent(event);
            }
        });
        chartViewLayout.addView(lineChartView);
        // Initial visibility follows the stored toggle. The handler sets it again on every message
        // 0.
        if(showChart){
            chartLayout.setVisibility(View.VISIBLE);
        }else{
            chartLayout.setVisibility(View.GONE);
        }


        titleTexts = new String[1][5];
        titleTexts[0] = new String[]{"年/月-週","集保張數/增減","流通張數","集保/流通"};

        listTitleLayout = (LinearLayout) rootView.findViewById(R.id.list_view_title);
        listTitleLayout.setBackgroundColor(0xFF090a0b);
        TextView date_title = (TextView) listTitleLayout.findViewById(R.id.date_title);
        date_title.getLayoutParams().height = UICalculator.getRatioWidth(activity,18);
        date_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity,12));
        date_title.setTextColor(0xFF777e81);
        // Each of the four header cells fits its text into a quarter of the screen width.
        UICalculator.setAutoText(date_title, titleTexts[periodType][0], (int)UICalculator.getWidth(activity) / 4 , UICalculator.getRatioWidth(activity,12));

        firstTitle = (TextView) listTitleLayout.findViewById(R.id.first_title);
        firstTitle.getLayoutParams().height = UICalculator.getRatioWidth(activity,18);
        firstTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity,12));
        firstTitle.setTextColor(0xFF777e81);
        UICalculator.setAutoText(firstTitle, titleTexts[periodType][1], (int)UICalculator.getWidth(activity) / 4 , UICalculator.getRatioWidth(activity,12));

        secondTitle = (TextView) listTitleLayout.findViewById(R.id.second_title);
        secondTitle.getLayoutParams().height = UICalculator.getRatioWidth(activity,18);
        secondTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity,12));
        secondTitle.setTextColor(0xFF777e81);
        UICalculator.setAutoText(secondTitle, titleTexts[periodType][2], (int)UICalculator.getWidth(activity) / 4 , UICalculator.getRatioWidth(activity,12));

        thirdTitle = (TextView) listTitleLayout.findViewById(R.id.third_title);
        thirdTitle.getLayoutParams().height = UICalculator.getRatioWidth(activity,18);
        thirdTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity,12));
        thirdTitle.setTextColor(0xFF777e81);
        UICalculator.setAutoText(thirdTitle, titleTexts[periodType][3], (int)UICalculator.getWidth(activity) / 4 , UICalculator.getRatioWidth(activity,12));


        listView = (ListView) rootView.findViewById(R.id.basedata_listview);
        adapter = new DepositAdapter();
        // Data parsed before the view was rebuilt is handed to the new adapter, so the list is
        // filled again after a view recreation.
        if (responseJson != null) {
            adapter.setData(responseJson, periodType);
        }
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);

        noDataText = (TextView)rootView.findViewById(R.id.no_data_text);
        noDataText.setText(this.messageProperties.getProperty("LISTVIEW_NO_DATA"));
        noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX,UICalculator.getRatioWidth(activity, 16));
        noDataText.setTextColor(0xFFa3aeb2);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued messages so that no pending message 0, 1 or 2 reaches the destroyed views.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads when restoring.
        outState.putString("stkID",stockCode);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        requestData();
    }

    @Override
    public void setSTKItem(STKItem stock) {
        super.setSTKItem(stock);
        if(DEBUG) Log.d(TAG,"setSTKItem");
        if(stock.code != null){
            this.stockCode = stock.code;
        }else{
            this.stockCode = "";
        }
        responseJson = null;
        itemArray = null;
        adapter.setData(responseJson,periodType);
        adapter.notifyDataSetChanged();
    }

    private void requestData(){
        // The query is sent only while the "TACO" connection is up. Otherwise nothing happens
        // here, and the progress dialog is not dismissed either.
        if(NetworkManager.getInstance().isConnect("TACO")){
            int ret = RDXTelegram.getD2Q(RDXTelegram.RDXSpStockAfter(
                    "SpNewDeposit",
                    stockCode),telegramCallback);
            // A negative return is shown as a toast with the number itself, and the progress
            // dialog is dismissed.
            if(ret < 0){
                ToastUtility.showMessage(activity,String.valueOf(ret));
                function.dismissProgressDialog();
            }
        }
    }

    private ICallback telegramCallback = new ICallback() {

        @Override
        public void callback(TelegramData telegramData) {
            if(function != null){
                function.dismissProgressDialog();
            }

            // Parsing proceeds only when both result codes are 0 and "000" occurs after the first
            // character of the raw JSON. The handler later checks root.rc on its own.
            if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && telegramData.json.indexOf("000") > 0) {
                if (DEBUG) {
                    Log.d(TAG, "telegramData.content=" + telegramData.json);
                }
                try {
                    responseJson = new JSONObject(telegramData.json);
                    itemArray = responseJson.getJSONObject("root").getJSONArray("item");
                    adapter.setData(responseJson,periodType);
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseJson = null;
                }
                // Message 0 is posted in every branch, including a parse failure and the error
                // branch, so the view always reacts to a reply. With null data it shows the
                // no-data text.
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
            }else{
                ToastUtility.showMessage(activity, telegramData.message);
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void callbackTimeout() {
            ToastUtility.showMessage(activity, messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));
            Message msg = handler.obtainMessage();
            msg.what = 0;
            handler.sendMessage(msg);
        }
    };

    // 0: refresh content and chart, 1: update chart selection, 2: sync list with chart selection
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    try {
                        // The reply counts as data only when it has "root" and root.rc is exactly
                        // "000". A missing rc throws and is handled as no data.
                        if(responseJson == null || !responseJson.has("root") || !responseJson.getJSONObject("root").getString("rc").equals("000") ){
                            contentLayout.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                            return true;
                        }else{
                            contentLayout.setVisibility(View.VISIBLE);
                            noDataText.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        contentLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        return true;
                    }
                    // The chart is fed only when showChart is on and periodType is 0. The list is
                    // refreshed in both cases.
                    if(showChart){
                        chartLayout.setVisibility(View.VISIBLE);
                        chartLayout.invalidate();
                        if(periodType==0) {
                            lineChartView.setData(responseJson, colors);
                            lineChartView.setVisibility(View.VISIBLE);
                            if(itemArray != null){
                                // selectedIndex is passed to the chart only when it is below
                                // defaultTextSize. Otherwise, or when there are no items, -1
                                // clears the chart selection.
                                if(selectedIndex<defaultTextSize){
                                    lineChartView.setSelectBarItem(selectedIndex);
                                }else{
                                    lineChartView.setSelectBarItem(-1);
                                }
                            }else{
                                lineChartView.setSelectBarItem(-1);
                            }
                            lineChartView.invalidate();
                        }
                    }else{
                        chartLayout.setVisibility(View.GONE);
                    }
                    adapter.setPeriodType(periodType);
                    // Makes the list rebuild its rows, which picks up new data and the current
                    // highlight.
                    adapter.notifyDataSetInvalidated();
                    return true;
                case 1:
                    // With no items there is nothing to select on the chart.
                    if(itemArray == null) return true;
                    if(periodType==0) {
                        if(itemArray != null){
                            if(selectedIndex<defaultTextSize){
                                lineChartView.setSelectBarItem(selectedIndex);
                            }else{
                                lineChartView.setSelectBarItem(-1);
                            }
                        }else{
                            lineChartView.setSelectBarItem(-1);
                        }
                        lineChartView.invalidate();
                    }
                    return true;
                // Comes from a chart touch. The list is redrawn with the new highlight and
                // scrolled to selectedIndex, and then message 1 updates the chart selection.
                // Unlike the other cases, this one reaches the final return false.
                case 2:
                    adapter.setPeriodType(periodType);
                    adapter.notifyDataSetInvalidated();
                    listView.setSelection(selectedIndex);
                    listView.invalidate();
                    handler.sendEmptyMessage(1);
                    break;
            }
            return false;
        }
    });

    /**
     * Binds each entry of the "item" array to a row with a date and four values. It keeps its own
     * itemArray and periodType, separate from the fragment's fields of the same names.
     */
    private class DepositAdapter extends BaseAdapter {
        private JSONObject jsonData;
        private JSONArray itemArray;
        private int textSize;
        private int periodType = 0;

        /**
         * Takes the whole reply and pulls out root.item. A missing root or item throws and leaves
         * itemArray null, so getCount returns 0. The text size is recomputed on each call as a
         * ratio width of 14.
         */
        public void setData(JSONObject jsonData,int periodType){
            this.jsonData = jsonData;
            this.periodType = periodType;
            try {
                if(jsonData != null){
                    // A non-null response replaces itemArray. A null response clears it.
                    itemArray = jsonData.getJSONObject("root").getJSONArray("item");
                }else{
                    itemArray = null;
                }
            } catch (JSONException e) {
                itemArray = null;
            }
            textSize = UICalculator.getRatioWidth(activity,14);
        }

        public void setPeriodType(int type){
            this.periodType = type;
        }

        @Override
        public int getCount() {
            if(itemArray != null){
                return itemArray.length();
            }else{
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows get their text sizes, colors and a ratio height of 48 once. Recycled rows
            // reuse the holder stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = activity.getLayoutInflater().inflate(R.layout.sp_native_deposit_listview_item, parent, false);
                holder.dateText = (TextView) convertView.findViewById(R.id.item_date);
                holder.dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
                holder.dateText.setTextColor(0xFFe1e1e1);
                holder.itemOneText = (TextView) convertView.findViewById(R.id.item_one);
                holder.itemOneText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
                holder.itemOneText.setTextColor(0xFFe1e1e1);
                holder.itemOneSubText = (TextView) convertView.findViewById(R.id.item_one_sub);
                holder.itemOneSubText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
                holder.itemOneSubText.setTextColor(0xFFe1e1e1);
                holder.itemTwoText = (TextView) convertView.findViewById(R.id.item_two);
                holder.itemTwoText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
                holder.itemTwoText.setTextColor(0xFFe1e1e1);
                holder.itemThreeText = (TextView) convertView.findViewById(R.id.item_three);
                holder.itemThreeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
                holder.itemThreeText.setTextColor(0xFFe1e1e1);
                convertView.getLayoutParams().height = UICalculator.getRatioWidth(activity,48);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                holder.position = position;
            }

            // The background is set on every bind because rows are recycled. Otherwise a reused
            // row could keep an old highlight.
            if(selectedIndex != -1 && position == selectedIndex){
                convertView.setBackgroundColor(0xFF283337);
            }else{
                convertView.setBackgroundColor(0xFF111416);
            }

            try {
                // Only period type 0 fills the cells. Keys a, b, c, e and f go to the date, the
                // first cell, its sub line, the second cell and the third cell, and each shows "-"
                // when absent.
                if(periodType == 0){
                    holder.itemThreeText.setVisibility(View.VISIBLE);
                    // A date of at least two characters is shown without its first two characters.
                    String dateValue = itemArray.getJSONObject(position).optString("a","-");
                    // For example, "ab1234" is shown as "1234", while the one-character default
                    // "-" is shown whole. Each cell fits into a quarter of the screen width minus
                    // 10 px.
                    UICalculator.setAutoText(holder.dateText,dateValue.length() >= 2 ? dateValue.substring(2) : dateValue,(int)(UICalculator.getWidth(activity) / 4) -10,textSize);
                    UICalculator.setAutoText(holder.itemOneText,itemArray.getJSONObject(position).optString("b","-"),(int)(UICalculator.getWidth(activity) / 4) - 10,textSize);
                    // The sub line is colored by DrawTextUtility.getFinanceColor from "0" and the
                    // c value with its commas removed; for example, "-1,200" becomes "-1200".
                    UICalculator.setAutoText(holder.itemOneSubText,itemArray.getJSONObject(position).optString("c","-"),(int)(UICalculator.getWidth(activity) / 4) - 10,textSize
                            , DrawTextUtility.getFinanceColor("0", itemArray.getJSONObject(position).optString("c").replace(",", "")));
                    UICalculator.setAutoText(holder.itemTwoText,itemArray.getJSONObject(position).optString("e","-"),(int)(UICalculator.getWidth(activity) / 4) - 10,textSize);
                    UICalculator.setAutoText(holder.itemThreeText,itemArray.getJSONObject(position).optString("f","-"),(int)(UICalculator.getWidth(activity) / 4) - 10,textSize);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The listener is replaced on every bind so that its captured position matches the row
            // now shown. A click sets selectedIndex, posts message 1 for the chart and rebinds the
            // rows to move the highlight.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder holder = (ViewHolder) v.getTag();
                    selectedIndex = position;
                    handler.sendEmptyMessage(1);
                    adapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    /**
     * Holds a row's text views so that recycled rows skip findViewById. It is stored as the row
     * view's tag.
     */
    private class ViewHolder{
        TextView dateText;
        TextView itemOneText;
        TextView itemOneSubText;
        TextView itemTwoText;
        TextView itemThreeText;
        int position;
    }
}
