/*
 * Shows one stock's daily figures as a label/value list under a date header. requestData sends the
 * request; the callback dismisses the progress dialog, parses the reply into the shared response
 * field and posts message 0. The handler then shows field "a" of the first item as the date and
 * gives the reply to the adapter. The adapter has two modes, chosen by the inherited
 * newStockDetail flag: five fixed titles for keys "n" to "r", or one row per field of the first
 * item except the date, labelled from a built-in map for keys "b" to "r". setSTKItem and
 * refreshData both clear response.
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
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.STKItemUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceFragment extends BaseFinanceFragment {

    private static String TAG = PriceFragment.class.getSimpleName();
    private static boolean DEBUG = false;

    private View rootView;
    private TextView dateView;
    private ListView listView;
    private PriceAdapter adapter;
    private LinearLayout contentLayout;

    private String stockCode;
    /**
     * Latest parsed reply. Because onCreateView hands it to a new adapter, a recreated view shows
     * the cached data without a new request.
     */
    private JSONObject response;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without saved state the code comes from the arguments, defaulting to ""; otherwise it is
        // read back under the key that onSaveInstanceState writes.
        if (savedInstanceState == null) {
            stockCode = getArguments().getString("stkID", "");
        } else {
            stockCode = savedInstanceState.getString("stkID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        messageProperties = CommonUtility.getMessageProperties(activity);
        configProperties = CommonUtility.getConfigProperties(activity);

        rootView = inflater.inflate(R.layout.native_sp_new_w_price, container, false);
        rootView.setBackgroundColor(0xFF111416);
        dateView = (TextView) rootView.findViewById(R.id.date);
        listView = (ListView) rootView.findViewById(R.id.basedata_listview);
        listView.setFocusable(false);
        adapter = new PriceAdapter();

        // Reuses the cached reply when the view is rebuilt while the fragment keeps its fields.
        if (response != null) {
            adapter.setData(response);
        }

        listView.setAdapter(adapter);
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

        // Drops a queued message 0 so the handler does not update destroyed views.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Resuming fetches nothing; data is requested only through refreshData.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("stkID", stockCode);
    }

    @Override
    public void refreshData() {
        super.refreshData();

        requestData();
        // Clearing after sending assumes the reply arrives later through the callback; a reply
        // stored before this line runs would be discarded.
        response = null;

    }

    @Override
    public void setSTKItem(STKItem stkItem) {
        super.setSTKItem(stkItem);

        if (DEBUG) Log.d(TAG, "setSTKItem");

        String stkID = stkItem.code;

        if (stkID != null) {
            this.stockCode = stkID;
        } else {
            this.stockCode = "";
        }

        response = null;
    }

    private ICallback telegramCallback = new ICallback() {

        @Override
        public void callback(TelegramData telegramData) {
            // The dialog is dismissed first on every reply, whether it succeeds or fails.
            if (function != null) {
                function.dismissProgressDialog();
            }
            String rc = RDXParser.parserRc(telegramData.json);

            // Success needs gatewayCode and peterCode to be 0 and the parsed rc to be "000".
            if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && rc.equals("000")) {

                if (DEBUG) Log.d(TAG, "telegramData.content=" + telegramData.json);

                try {
                    response = new JSONObject(telegramData.json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure leaves response null, so the handler shows the no-data text.
                    response = null;
                }

                handler.sendEmptyMessage(0);
            } else {
                // This branch keeps the previous response, and the handler redraws from it.
                ToastUtility.showMessage(activity, telegramData.message);

                Message message = handler.obtainMessage();
                message.what = 0;
                handler.sendMessage(message);
            }
        }

        @Override
        public void callbackTimeout() {
            ToastUtility.showMessage(activity, messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));

            // A timeout also posts message 0, so the handler still runs.
            Message message = handler.obtainMessage();
            message.what = 0;
            handler.sendMessage(message);
        }
    };

    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        if (response != null && response.has("root")
                                && response.getJSONObject("root").getString("rc").equals("000")) {
                            contentLayout.setVisibility(View.VISIBLE);
                            noDataText.setVisibility(View.GONE);
                            // The date is field "a" of the first item, fitted to dateView's
                            // current width. An empty item array makes getJSONObject(0) throw, and
                            // the catch shows the no-data text.
                            UICalculator.setAutoText(dateView, response.getJSONObject("root").getJSONArray("item").getJSONObject(0).getString("a"), dateView.getWidth(), UICalculator.getRatioWidth(getContext(), 12), 0xFFFFAF00);
                            adapter.setData(response);
                            adapter.notifyDataSetChanged();
                        } else {
                            contentLayout.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        // Any JSON error hides the list and shows the no-data text.
                        e.printStackTrace();
                        contentLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                    }
                    return true;

                default:
                    return false;
            }
        }
    });

    private void requestData() {
        if (NetworkManager.getInstance().isConnect("TACO")) {
            String dataToSend = RDXTelegram.RDXSpStockAfter("SpNewWPrice", stockCode);
            int resultRDX = RDXTelegram.getD2Q(dataToSend, telegramCallback);
            if (resultRDX < 0) {
                // A negative result is shown to the user as the bare number.
                ToastUtility.showMessage(activity, String.valueOf(resultRDX));
                function.dismissProgressDialog();
            }
        }
    }

    /**
     * Caches a row's title, value and divider views in the row's tag.
     */
    private class PriceHolder {
        int position;
        TextView titleView;
        TextView contentView;
        View bottomLine;
    }

    private class PriceAdapter extends BaseAdapter {

        /**
         * Used only in newStockDetail mode; index i pairs with keys[i] after setData replaces
         * keys, so titles[0] goes with "n".
         */
        private String[] titles = {"週轉率(%)", "報酬率(%)", "本益比", "總市值(仟元)", "發行股數(張)"};
        /**
         * In full mode, position indexes this array directly. A first item with fields "a" to "r"
         * has 18 fields, so getCount gives 17 rows, which matches the 17 keys here.
         */
        String[] keys = {"b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r"};
        /**
         * A 40/60 split of the screen width; on a 1080 px screen the title gets 432 and the value
         * 648.
         */
        private int titleWidth = (int) UICalculator.getWidth(activity) * 4 / 10;
        private int contentWidth = (int) UICalculator.getWidth(activity) * 6 / 10;

        private int textSize;
        private JSONObject response;
        private JSONObject row;
        JSONObject labels;

        @Override
        public int getCount() {
            try {
                // row is null before the first setData and after a failed parse, so no rows are
                // shown.
                if (row == null) {
                    return 0;
                } else {
                    if (newStockDetail) {
                        // Matches the five fixed titles.
                        return 5;
                    } else {
                        // The first field of the row is the date, which is shown separately
                        return row.length() - 1;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            PriceHolder holder = null;
            if (convertView == null) {
                holder = new PriceHolder();
                convertView = activity.getLayoutInflater().inflate(R.layout.sp_new_w_price_item, parent, false);

                holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
                holder.titleView.setTextColor(0xFFE1E1E1);
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                holder.contentView = (TextView) convertView.findViewById(R.id.item_content);
                holder.contentView.setTextColor(0xFFE1E1E1);
                holder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                holder.bottomLine = convertView.findViewById(R.id.bottom_line);
                // The row height is scaled from 32 and set after inflating with the parent, so
                // that layout params exist.
                convertView.getLayoutParams().height = UICalculator.getRatioWidth(activity, 32);
                convertView.setBackgroundColor(0xFF111416);
                convertView.setTag(holder);
            } else {
                holder = (PriceHolder) convertView.getTag();
                holder.position = position;
            }

            if (newStockDetail) {
                UICalculator.setAutoText(holder.titleView, titles[position], titleWidth, textSize);
                // An empty value shows "-" instead.
                UICalculator.setAutoText(holder.contentView, row.optString(keys[position]).length() > 0 ? row.optString(keys[position]) : "-", contentWidth, textSize, 0xFFE1E1E1);
                // The divider is shown under the fifth row, the last one in this mode.
                if (position == 4) {
                    holder.bottomLine.setVisibility(View.VISIBLE);
                }
            } else {
                if (row != null && row.optString(keys[position]) != null) {
                    if (keys[position].equals("c")) {
                        // The price change is colored by its sign
                        holder.titleView.setText(labels.optString(keys[position]));
                        UICalculator.setAutoText(holder.titleView, labels.optString(keys[position]), titleWidth, textSize);
                        if (row.optString(keys[position]).length() > 0) {
                            UICalculator.setAutoText(holder.contentView, row.optString(keys[position]), contentWidth, textSize, STKItemUtility.getFinanceColor("0.00", row.optString(keys[position])));
                        } else {
                            // An empty change value shows "-" in the neutral color at the same 60%
                            // width.
                            UICalculator.setAutoText(holder.contentView, "-", (int) UICalculator.getWidth(activity) * 6 / 10, textSize, 0xFFE1E1E1);
                        }
                    } else {
                        holder.titleView.setText(labels.optString(keys[position]));
                        // The label comes from the built-in map, so a key missing from it shows an
                        // empty title.
                        UICalculator.setAutoText(holder.titleView, labels.optString(keys[position]), titleWidth, textSize);
                        UICalculator.setAutoText(holder.contentView, row.optString(keys[position]).length() > 0 ? row.optString(keys[position]) : "-", contentWidth, textSize, 0xFFE1E1E1);
                    }
                }
            }

            return convertView;
        }

        public void setData(JSONObject data) {
            this.response = data;
            try {
                if (this.response != null) {
                    // Only the first element of the item array is used. A missing root, item or
                    // element throws; row then becomes null and the label setup below is skipped.
                    row = this.response.getJSONObject("root").getJSONArray("item").getJSONObject(0);
                }

                // The label map is built only for full mode. Fixed mode instead swaps keys to "n"
                // to "r" so that positions 0 to 4 match titles.
                if (!newStockDetail) {
                    labels = new JSONObject("{" +
                            "\"b\": \"收盤價(元)\"," +
                            "\"c\": \"漲跌價\"," +
                            "\"d\": \"漲跌幅(%)\"," +
                            "\"e\": \"開盤價(元)\"," +
                            "\"f\": \"最高價(元)\"," +
                            "\"g\": \"最低價(元)\"," +
                            "\"h\": \"成交量(張)\"," +
                            "\"i\": \"成交值(仟元)\"," +
                            "\"j\": \"成交筆數\"," +
                            "\"k\": \"最後委買價\"," +
                            "\"l\": \"最後委賣價\"," +
                            "\"m\": \"盤後交易量\"," +
                            "\"n\": \"週轉率(%)\"," +
                            "\"o\": \"報酬率(%)\"," +
                            "\"p\": \"本益比\"," +
                            "\"q\": \"總市值(仟元)\"," +
                            "\"r\": \"發行股數(張)\"" +
                            "}");
                } else {
                    // Only the five fields matching the fixed titles are shown
                    keys = new String[]{"n", "o", "p", "q", "r"};
                }
            } catch (JSONException e) {
                row = null;
            }
            // Set after the row is parsed, and before rows are inflated, because getCount returns
            // 0 while row is null; holder views take this size when they are first inflated.
            textSize = UICalculator.getRatioWidth(activity, 16);
        }
    }
}
