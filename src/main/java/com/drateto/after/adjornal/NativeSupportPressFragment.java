/*
 * Shows a stock's price levels as a list: each row pairs a level value with its description, and
 * rows whose isDeal flag is set are tinted. setSTKItem stores the stock code and clears the old
 * rows. refreshData sends a SpNewStkRef request for that code, and telegramCallback parses a good
 * reply into pressData and hands it to the adapter. Every outcome then posts message 0 to handler,
 * which chooses between the list and the no-data text and fills in the date. onDestroyView drops
 * pending messages so none reach views that are gone.
 */
package com.drateto.after.adjornal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drateto.after.R;
import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.nativeafter.NativeSupportPress;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;

public class NativeSupportPressFragment extends BaseFinanceFragment{
    private static String TAG = NativeSupportPressFragment.class.getSimpleName();
    private static boolean DEBUG = false;

    private View rootView;

    private String stkId;
    /**
     * Holds the last parsed reply. It survives view re-creation so onCreateView can seed the
     * adapter. setSTKItem sets it to null, and it is replaced only on a good reply, so a failed
     * request leaves the previous rows in place.
     */
    private NativeSupportPress pressData;

    // ui
    private LinearLayout contentLayout;
    private ListView listView;
    private PressureAdapter adapter;

    public NativeSupportPressFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On fresh creation the code comes from the arguments, defaulting to an empty string; a
        // re-created fragment reads it back from the key onSaveInstanceState writes.
        if(savedInstanceState == null){
            stkId = getArguments().getString("stkID", "");
        }else{
            stkId = savedInstanceState.getString("stkID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both property sets are loaded here, before the no-data text below reads LISTVIEW_NO_DATA
        // and before callbackTimeout reads its message.
        messageProperties = CommonUtility.getMessageProperties(activity);
        configProperties = CommonUtility.getConfigProperties(activity);

        int contentWidth = (int) UICalculator.getWidth(activity);
        int rowW = contentWidth / 5;

        rootView = inflater.inflate(R.layout.native_support_pressure, container, false);

        // Sizes in this view are applied in raw pixels (COMPLEX_UNIT_PX) from
        // UICalculator.getRatioWidth, not as sp or dp values.
        int titleSize = UICalculator.getRatioWidth(activity, 12);

        TextView dateText = (TextView) rootView.findViewById(R.id.text_date);
        dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        dateText.setTextColor(-1973791);


        LinearLayout titleLayout = (LinearLayout) rootView.findViewById(R.id.tab_layout);
        titleLayout.setBackgroundColor(-16184821);
        TextView titlePrice = (TextView) rootView.findViewById(R.id.text_price);
        TextView titleDescribe = (TextView) rootView.findViewById(R.id.text_describe);

        titlePrice.setTextColor(-6050126);
        titlePrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        titlePrice.setText("關卡價位");

        titleDescribe.setTextColor(-6050126);
        titleDescribe.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        titleDescribe.setText("指標");

        listView = (ListView) rootView.findViewById(R.id.basedata_listview);
        adapter = new PressureAdapter();
        // If the view is rebuilt while a result is still held, the new adapter starts with it;
        // otherwise it reports zero rows until a reply arrives.
        if(pressData != null)
            adapter.setData(pressData);
        listView.setAdapter(adapter);


        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);

        noDataText = (TextView) rootView.findViewById(R.id.no_data_text);
        noDataText.setText(messageProperties.getProperty("LISTVIEW_NO_DATA"));
        noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
        noDataText.setTextColor(-6050126);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any queued message 0 so the handler does not touch contentLayout or rootView after
        // the view is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("stkID", stkId);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        requestData();
    }

    @Override
    public void setSTKItem(STKItem item) {
        super.setSTKItem(item);
        if (DEBUG)
            Log.d(TAG, "setSTKItem");
        if (item.code != null)
            stkId = item.code;
        else
            stkId = "";

        // The previous stock's rows are cleared at once so they do not show under the new code;
        // adapter is null when this runs before onCreateView, hence the check.
        pressData = null;
        if (adapter != null) {
            adapter.setData(pressData);
            adapter.notifyDataSetChanged();
        }
    }
    
    private class PressureAdapter extends BaseAdapter {

        private NativeSupportPress pressData;
        private int textSize;

        /**
         * Both the rows and the pixel text size are set here. getView runs only when getCount is
         * above zero, which needs data passed in through this method, so textSize is set before
         * any row is bound.
         */
        public void setData(NativeSupportPress pressData) {
            this.pressData = pressData;
            textSize = UICalculator.getRatioWidth(activity, 14);
            UICalculator.getRatioWidth(activity, 32);
        }

        @Override
        public int getCount() {
            // Returns zero rows for no result, a result without a list, or an empty list, so
            // ListView calls getView for none of them.
            if (pressData == null || pressData.item == null || pressData.item.size() == 0) {
                return 0;
            } else {
                return pressData.item.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            PressureViewHolder holder;
            if (convertView == null) {
                holder = new PressureViewHolder();
                convertView = activity.getLayoutInflater().inflate(R.layout.stockbasedata_item, parent, false);
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
                holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
                // The title column is six text sizes wide; with textSize 40 px it is 240 px.
                holder.titleView.getLayoutParams().width = textSize * 6;
                holder.contentView = (TextView) convertView.findViewById(R.id.item_content);
                holder.contentView.setSingleLine(false);
                convertView.setTag(holder);
            } else {
                holder = (PressureViewHolder) convertView.getTag();
            }

            // Colours are reset on every bind because a recycled row may still carry the highlight
            // from an earlier isDeal row.
            holder.contentView.setTextColor(-1973791);
            holder.titleView.setTextColor(-1973791);
            holder.titleView.setText(pressData.item.get(position).value);
            holder.contentView.setText(pressData.item.get(position).describe);
            holder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            if (pressData.item.get(position).isDeal) {
                holder.contentView.setTextColor(-15954993);
                holder.titleView.setTextColor(-15954993);
            }

            return convertView;
        }
    }

    private class PressureViewHolder {
        TextView titleView;
        TextView contentView;
    }

    private void requestData() {
        // Nothing is sent unless NetworkManager reports the TACO connection is up; the reply comes
        // back through telegramCallback.
        if (NetworkManager.getInstance().isConnect("TACO")) {
            int requestID = RDXTelegram.getD2Q(
                    RDXTelegram.RDXSpStockAfter("SpNewStkRef", stkId), telegramCallback);
            // A negative id means the request was not queued, so the id is shown as the message
            // and the progress dialog is dismissed here.
            if (requestID < 0) {
                ToastUtility.showMessage(activity, String.valueOf(requestID));
                function.dismissProgressDialog();
            }
        }
    }

    private ICallback telegramCallback = new ICallback() {

        @Override
        public void callback(TelegramData telegramData) {
            if (function != null)
                function.dismissProgressDialog();
            // A reply counts as good when both codes are zero and "000" occurs in the JSON at an
            // index above zero. Any other reply shows its message and still posts message 0, so
            // the layout is redrawn from whatever pressData already holds.
            if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0 &&
                    telegramData.json.indexOf("000") > 0) {
                if (DEBUG)
                    Log.d(TAG, "telegramData.content=" + telegramData.json);
                pressData = RDXParser.parserSpNewStkRef(telegramData.json);
                // The adapter gets the new data before message 0 is posted, so
                // notifyDataSetChanged in the handler sees it.
                adapter.setData(pressData);
                handler.sendEmptyMessage(0);
            } else {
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

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // No result, or a result with no list, shows the no-data text. A result with
                    // an empty list still shows the content layout, with zero rows and its date.
                    if (pressData == null || pressData.item == null) {
                        contentLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        return true;
                    }

                    contentLayout.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);


                    TextView dateText = (TextView) rootView.findViewById(R.id.text_date);
                    dateText.setText(pressData.date);
                    adapter.notifyDataSetChanged();

                    return true;
            }
            return false;
        }
    });

}
