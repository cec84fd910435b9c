/*
 * Shows a stock's yearly dividends (cash, earnings-funded stock, reserve-funded stock and a total
 * per year) as both a bar chart and a list, with a header icon that toggles the chart. refreshData
 * sends a request keyed by the current stock code. dataCallback parses the reply into
 * dividendItems and posts message 0 to the handler, which redraws the list and chart and decides
 * which layouts are visible. Tapping a bar or a list row writes selectedIndex and posts the same
 * message, so the two views stay in step. The toggle state is persisted, and the stock code
 * survives recreation through the saved-instance bundle.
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
import android.widget.AbsListView;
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
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.IFunction;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.nativeafter.NativeDividenditem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.nativeafter.NativeAfterYearlyDividendChartView;

import java.util.ArrayList;

/**
 * activity, function, noDataText, messageProperties, configProperties, loadBoolean and saveBoolean
 * are not declared here and come from BaseFinanceFragment.
 */
public class YearlyDividendFragment extends BaseFinanceFragment
{
    private static String TAG = YearlyDividendFragment.class.getSimpleName();
    private static boolean DEBUG = false;

    private View rootView;
    private String stockCode;
    private ListView listView;
    private LinearLayout contentLayout,chartLayout;
    private ImageView switchIcon;
    private NativeAfterYearlyDividendChartView chartView;
    /**
     * When showChart is true the chart layout is hidden and the icon shows the list image; when
     * false the chart is visible. defaultShowChart is only passed as the default to loadBoolean.
     */
    private boolean showChart = true, defaultShowChart = true;
    private ArrayList<NativeDividenditem> dividendItems;
    private YearlyDividendAdapter adapter;
    /**
     * Row position shared by chart touches and list clicks; the handler scrolls the list to it on
     * every refresh, and setSTKItem leaves it unchanged.
     */
    private int selectedIndex;
    /**
     * Same values and order as the adapter's colors array, so cash (0), surplus (1) and reserve
     * (2) share one colour between bar and column text.
     */
    private final int[] barColors = {-15954993, -43512, -5651437};

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        // A fresh start reads the code from the arguments, defaulting to an empty string; a
        // recreation reads what onSaveInstanceState stored under the same key.
        if (savedInstanceState == null)
        {
            stockCode = getArguments().getString("stkID", "");
        }
        else
        {
            stockCode = savedInstanceState.getString("stkID");
        }

        // Uses the same key the toggle writes, so the last choice carries over to new instances of
        // this fragment.
        showChart = loadBoolean(TAG + "isShowChart", defaultShowChart);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        messageProperties = CommonUtility.getMessageProperties(activity);
        configProperties = CommonUtility.getConfigProperties(activity);

        int width = (int) UICalculator.getWidth(activity) / 5;

        rootView = inflater.inflate(R.layout.native_divided_every_year, container, false);

        RelativeLayout rlLayout = (RelativeLayout) rootView.findViewById(R.id.tab_layout);
        ViewGroup.LayoutParams param = rlLayout.getLayoutParams();
        // Header height follows the 30-unit ratio size of the icon background inside it, plus 20
        // pixels.
        param.height = UICalculator.getRatioWidth(activity, 30) + 20;

        TextView tvMainTitle = (TextView) rootView.findViewById(R.id.text_main_title);
        tvMainTitle.setText("股利分配");
        tvMainTitle.setTextColor(-1973791);
        tvMainTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));

        RelativeLayout iconbackground = (RelativeLayout) rootView.findViewById(R.id.icon_background);
        param = iconbackground.getLayoutParams();
        param.width = UICalculator.getRatioWidth(activity, 30);
        param.height = UICalculator.getRatioWidth(activity, 30);
        iconbackground.setBackgroundColor(-13880779);

        switchIcon = (ImageView) rootView.findViewById(R.id.icon_diagram_list_switch);
        param = switchIcon.getLayoutParams();
        param.width = UICalculator.getRatioWidth(activity, 16);
        param.height = UICalculator.getRatioWidth(activity, 12);

        // Flipping the flag persists it first, then swaps the icon and posts message 0; the
        // handler is what actually shows or hides the chart layout.
        iconbackground.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showChart = !showChart;
                saveBoolean(TAG + "isShowChart", showChart);

                activity.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        if (showChart)
                        {
                            switchIcon.setImageResource(R.drawable.b_btn_swlist_small_n);
                        }
                        else
                        {
                            switchIcon.setImageResource(R.drawable.b_btn_swchart_small_n);
                        }
                        handler.sendEmptyMessage(0);
                    }
                });
            }
        });

        LinearLayout itemLayout = (LinearLayout) rootView.findViewById(R.id.list_item);
        itemLayout.setBackgroundColor(-16184821);

        TextView tvYear = (TextView) rootView.findViewById(R.id.item_year);
        tvYear.getLayoutParams().height = UICalculator.getRatioWidth(activity, 20);
        tvYear.setText("年度");

        TextView tvCash = (TextView) rootView.findViewById(R.id.cash_item);
        tvCash.getLayoutParams().height = UICalculator.getRatioWidth(activity, 20);
        tvCash.setText("現金股利");
        tvCash.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));

        TextView tvSurplus = (TextView) rootView.findViewById(R.id.surplus_item);
        tvSurplus.getLayoutParams().height = UICalculator.getRatioWidth(activity, 20);
        tvSurplus.setText("盈餘配股");
        tvSurplus.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));

        TextView tvReserve = (TextView) rootView.findViewById(R.id.reserve_item);
        tvReserve.getLayoutParams().height = UICalculator.getRatioWidth(activity, 20);
        tvReserve.setText("公積配股");
        tvReserve.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));

        TextView tvTotal = (TextView) rootView.findViewById(R.id.total_item);
        tvTotal.getLayoutParams().height = UICalculator.getRatioWidth(activity, 20);
        tvTotal.setText("合計");
        tvTotal.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));

        chartLayout = (LinearLayout) rootView.findViewById(R.id.month_layout);
        // A third of the screen height less twice the 14-unit ratio size; for a 1920-pixel-high
        // screen where getRatioWidth(activity, 14) gives 42, that is 640 - 84 = 556 pixels.
        chartLayout.getLayoutParams().height = (int) UICalculator.getHeight(activity) / 3 - UICalculator.getRatioWidth(activity, 14) * 2;

        // A new chart is built on each onCreateView and added to the placeholder, so chartView
        // always refers to the current view hierarchy.
        chartView = new NativeAfterYearlyDividendChartView(activity);
        chartLayout.addView(chartView);
        chartView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if(DEBUG)
                {
                    Log.d(TAG, "layout onTouch");
                }

                // checkSelectBarItem returns -1 when the touch is not on a bar, and then the
                // previous selection is kept.
                int item = chartView.checkSelectBarItem(event);
                if(item!=-1)
                {
                    selectedIndex = item;
                }

                // A refresh is posted for every touch event, moves included, so the list scrolls
                // to selectedIndex; the event is then passed to the chart's own onTouchEvent and
                // its result returned.
                handler.sendEmptyMessage(0);

                return chartView.onTouchEvent(event);
            }
        });

        // Initial visibility follows the same rule as the handler: with showChart true the chart
        // is hidden.
        if (showChart)
        {
            switchIcon.setImageResource(R.drawable.b_btn_swlist_small_n);
            chartLayout.setVisibility(View.GONE);
        }
        else
        {
            switchIcon.setImageResource(R.drawable.b_btn_swchart_small_n);
            chartLayout.setVisibility(View.VISIBLE);
        }

        listView = (ListView) rootView.findViewById(R.id.basedata_listview);
        adapter = new YearlyDividendAdapter();
        // dividendItems can still hold data from before the view was recreated, so the new adapter
        // is filled at once; otherwise it stays empty until a reply arrives.
        if (dividendItems != null)
        {
            adapter.setItems(dividendItems);
        }
        listView.setAdapter(adapter);

        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);

        noDataText = (TextView) rootView.findViewById(R.id.no_data_text);
        noDataText.setText(messageProperties.getProperty("LISTVIEW_NO_DATA"));
        noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
        noDataText.setTextColor(-6050126);

        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Drops queued refreshes so that no message 0 touches the list or chart after their views
        // are torn down.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Read back in onCreate when the fragment is recreated.
        outState.putString("stkID", stockCode);
    }

    private class YearlyDividendAdapter extends BaseAdapter
    {
        private ArrayList<NativeDividenditem> items;
        /**
         * Set in setItems rather than at construction. Rows are only built when getCount is above
         * zero, which needs a list from setItems, so both values are set by then.
         */
        private int textSize,itemHeight;

        private final int[] colors = {-15954993, -43512, -5651437};

        public void setItems(ArrayList<NativeDividenditem> items)
        {
            this.items = items;

            textSize = UICalculator.getRatioWidth(activity, 14);
            itemHeight = UICalculator.getRatioWidth(activity, 32);
        }

        @Override
        public int getCount()
        {
            int count = 0;

            // A null list and an empty list both give zero rows.
            if (items != null && items != null && items.size() != 0)
            {
                count = items.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            final View v;
            AbsListView.LayoutParams param;

            // New rows are inflated once and their TextViews cached in a ViewHolder tag; recycled
            // rows reuse that tag, so everything that depends on position (background, texts,
            // click listener) runs on both paths.
            if(convertView == null)
            {
                holder = new ViewHolder();
                v = activity.getLayoutInflater().inflate(R.layout.stock_every_year_dividend_item, parent, false);

                param = (AbsListView.LayoutParams) v.getLayoutParams();

                holder.year = (TextView) v.findViewById(R.id.item_year);
                holder.cash = (TextView) v.findViewById(R.id.item_cash);
                holder.surplus = (TextView) v.findViewById(R.id.item_surplus);
                holder.reserve = (TextView) v.findViewById(R.id.item_reserve);
                holder.total = (TextView) v.findViewById(R.id.item_total);

                // The fixed 32-unit row height is set only when a row is first inflated; recycled
                // rows keep it.
                v.getLayoutParams().height = itemHeight;

                v.setTag(holder);
            }
            else
            {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }

            // highlight the row that matches the bar selected in the chart
            if(position==chartView.getSelectBarItem())
            {
                // A row matching the chart's selected bar gets the lighter background and every
                // other row the darker one; the test reads the chart's selection, not
                // selectedIndex.
                v.setBackgroundColor(-14142665);
            }
            else
            {
                v.setBackgroundColor(-15657962);
            }

            // A null entry skips text binding for that row.
            if (items.get(position) != null)
            {
                holder.year.setText(items.get(position).rentYear);
                holder.year.setTextColor(-1973791);
                holder.year.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                holder.total.setText(items.get(position).total);
                holder.total.setTextColor(-1973791);
                holder.total.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                holder.cash.setText(items.get(position).cash);
                holder.cash.setTextColor(colors[0]);
                holder.cash.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                holder.surplus.setText(items.get(position).surplus);
                holder.surplus.setTextColor(colors[1]);
                holder.surplus.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                holder.reserve.setText(items.get(position).reserve);
                holder.reserve.setTextColor(colors[2]);
                holder.reserve.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            v.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ViewHolder viewHolder = (ViewHolder) v.getTag();

                    // A tap makes the row the selection in both places: selectedIndex for list
                    // scrolling, and the chart's selected bar for bar and row highlighting.
                    // Message 0 then redraws both.
                    selectedIndex = position;
                    chartView.setSelectBarItem(selectedIndex);

                    handler.sendEmptyMessage(0);
                }
            });

            return v;
        }
    }

    private class ViewHolder
    {
        TextView year;
        TextView cash;
        TextView surplus;
        TextView reserve;
        TextView total;
    }

    @Override
    public void refreshData()
    {
        super.refreshData();

        // Only sends the request; results arrive in dataCallback.
        requestData();
    }

    private void requestData()
    {
        NetworkManager networkManager = NetworkManager.getInstance();
        // Nothing is sent while the connection named "TACO" is down.
        if (networkManager.isConnect("TACO"))
        {
            int result = RDXTelegram.getD2Q(RDXTelegram.RDXSpStockAfter("SpNewDividend", stockCode), dataCallback);
            // A negative return is shown as its bare number in a toast, and any progress dialog is
            // dismissed here.
            if (result < 0)
            {
                ToastUtility.showMessage(activity, String.valueOf(result));

                if (function != null)
                {
                    function.dismissProgressDialog();
                }
            }
        }
    }

    private ICallback dataCallback = new ICallback()
    {
        @Override
        public void callback(TelegramData td)
        {
            // Copying the field to a local means the null check and the call use the same
            // reference.
            IFunction f = function;
            if(f!=null){
                f.dismissProgressDialog();
            }

            // Success needs both status codes at zero and "000" somewhere after the first
            // character of the reply. indexOf gives -1 when the text is absent and 0 when the
            // reply starts with it, and both fail the > 0 test.
            if (td.gatewayCode == 0 && td.peterCode == 0 && td.json.indexOf("000")>0)
            {
                // The parsed list replaces dividendItems, which message 0 then pushes into the
                // list and chart.
                dividendItems = RDXParser.parserSpNewDividend(td.json);

                adapter.setItems(dividendItems);
                handler.sendEmptyMessage(0);
            }
            else
            {
                // On failure dividendItems is left as it was, so message 0 redraws the last data,
                // or the no-data text if there was none.
                ToastUtility.showMessage(activity, td.message);

                Message m = handler.obtainMessage();
                m.what = 0;
                handler.sendMessage(m);
            }
        }

        @Override
        public void callbackTimeout()
        {
            // Same redraw as a failure, after a timeout toast taken from the message properties.
            ToastUtility.showMessage(activity, messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));

            Message m = handler.obtainMessage();
            m.what = 0;
            handler.sendMessage(m);
        }
    };

    // message 0 refreshes the list, the chart and the visibility of the layouts
    private Handler handler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            // The chart layout is first made visible. With no data the method returns early and
            // leaves it visible while the content layout is hidden; otherwise showChart decides it
            // below.
            if (msg.what == 0)
            {
                adapter.setItems(dividendItems);
                adapter.notifyDataSetChanged();

                chartView.setData(dividendItems, barColors);
                chartView.invalidate();
                chartLayout.setVisibility(View.VISIBLE);

                // Null means no reply yet or a stock just changed by setSTKItem; an empty list
                // still shows the content layout with zero rows.
                if (dividendItems== null)
                {
                    contentLayout.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                    return true;
                }

                contentLayout.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);

                if (showChart)
                {
                    chartLayout.setVisibility(View.GONE);
                }
                else
                {
                    chartLayout.setVisibility(View.VISIBLE);
                }
                // Scrolls the list to the row last chosen in the chart or list.
                listView.setSelection(selectedIndex);

                return true;
            }
            return false;
        }
    });

    @Override
    public void setSTKItem(STKItem item)
    {
        super.setSTKItem(item);

        if(DEBUG)
        {
            Log.d(TAG, "setSTKItem");
        }

        // item itself must not be null; a null code becomes an empty string.
        String code = item.code;
        if(code!=null)
        {
            this.stockCode = code;
        }
        else
        {
            this.stockCode = "";
        }

        // Clearing the list makes the next message 0 show the no-data text until a request for the
        // new code returns; no request is sent here.
        dividendItems = null;
    }

}
