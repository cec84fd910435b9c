/*
 * Shows two broker tables for one stock, both filled from a single server reply: one for items
 * whose "t" field is "1" (the buy list) and one for items whose "t" field is "2" (the sell list).
 * The stock code comes from the fragment arguments or saved state, and setSTKItem replaces it and
 * drops the cached reply. onResume (only when seeMore is set) and refreshData run a support check,
 * then call requestData. The request's callback parses the reply into the shared response field
 * and posts message 0 to handler. The handler reads response, writes the date headers and feeds
 * both adapters.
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
import com.drateto.base.util.DiagramUtility;
import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetDealerFragment extends BaseFinanceFragment  {

    private static String TAG = NetDealerFragment.class.getSimpleName();
    /**
     * Gates the debug logging in setSTKItem and in the request callback.
     */
    private static boolean DEBUG = false;

    private View rootView;
    private TextView buyDateView;
    private TextView sellDateView;
    private ListView buyListView;
    private ListView sellListView;
    private DealerAdapter buyAdapter;
    private DealerAdapter sellAdapter;
    private LinearLayout contentLayout;
    /**
     * One fifth of the screen width, computed in onCreateView and used for the column header
     * labels; for example, a 1080 px wide screen gives 216.
     */
    private int columnWidth = 0;

    private String stockCode;
    /**
     * Latest parsed reply, written by telegramCallback and read by handler. Null means there is
     * nothing to show, and setSTKItem resets it.
     */
    private JSONObject response;

    /**
     * Header text size, scaled from 12 by UICalculator; the list rows use their own size set in
     * DealerAdapter.setData.
     */
    private int textSize;
    private View notSupportView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first creation the code comes from the arguments, defaulting to ""; after recreation
        // it is read back under the same "stkID" key that onSaveInstanceState writes.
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
        columnWidth = (int) UICalculator.getWidth(activity) / 5;
        textSize = UICalculator.getRatioWidth(getContext(), 12);
        rootView = inflater.inflate(R.layout.native_sp_new_w_dealer, container, false);
        rootView.setBackgroundColor(0xFF111416);
        buyDateView = rootView.findViewById(R.id.net_buy_date_tv);
        buyDateView.setBackgroundColor(0xFF090A0B);
        // The header starts with the label alone; the handler rewrites it with the reply's date
        // once data arrives.
        UICalculator.setAutoText(buyDateView, "當日買超 ", (int) UICalculator.getWidth(getContext()),
                textSize, 0xFFFFAF00);
        LinearLayout buyLayout = (LinearLayout) rootView.findViewById(R.id.net_buy_layout);
        buyLayout.setBackgroundColor(0xFF090A0B);
        TextView buy_holder = (TextView) rootView.findViewById(R.id.net_buy_holder);
        UICalculator.setAutoText(buy_holder, "買超券商", columnWidth, textSize, 0xFFA3AEB2);
        TextView buy_buy = (TextView) rootView.findViewById(R.id.net_buy_buy);
        UICalculator.setAutoText(buy_buy, "買進", columnWidth, textSize, 0xFFA3AEB2);
        TextView buy_sell = (TextView) rootView.findViewById(R.id.net_buy_sell);
        UICalculator.setAutoText(buy_sell, "賣出", columnWidth, textSize, 0xFFA3AEB2);
        TextView buy_net = (TextView) rootView.findViewById(R.id.net_buy_net);
        UICalculator.setAutoText(buy_net, "買超", columnWidth, textSize, 0xFFA3AEB2);
        buyListView = (ListView) rootView.findViewById(R.id.net_buy_listview);
        // Both lists use the same adapter class and differ only in the type string the handler
        // passes to setData.
        buyAdapter = new DealerAdapter();
        buyListView.setAdapter(buyAdapter);
        sellDateView = rootView.findViewById(R.id.net_sell_date_tv);
        sellDateView.setBackgroundColor(0xFF090A0B);
        UICalculator.setAutoText(sellDateView, "當日賣超 ", (int) UICalculator.getWidth(getContext()),
                textSize, 0xFFFFAF00);
        LinearLayout sellLayout = (LinearLayout) rootView.findViewById(R.id.net_sell_layout);
        sellLayout.setBackgroundColor(0xFF090A0B);
        TextView sell_holder = (TextView) rootView.findViewById(R.id.net_sell_holder);
        UICalculator.setAutoText(sell_holder, "賣超券商", columnWidth, textSize, 0xFFA3AEB2);
        TextView sell_buy = (TextView) rootView.findViewById(R.id.net_sell_buy);
        UICalculator.setAutoText(sell_buy, "買進", columnWidth, textSize, 0xFFA3AEB2);
        TextView sell_sell = (TextView) rootView.findViewById(R.id.net_sell_sell);
        UICalculator.setAutoText(sell_sell, "賣出", columnWidth, textSize, 0xFFA3AEB2);
        TextView sell_net = (TextView) rootView.findViewById(R.id.net_sell_net);
        UICalculator.setAutoText(sell_net, "賣超", columnWidth, textSize, 0xFFA3AEB2);
        sellListView = (ListView) rootView.findViewById(R.id.net_sell_listview);
        sellAdapter = new DealerAdapter();
        sellListView.setAdapter(sellAdapter);

        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        // Shown instead of contentLayout when the reply is missing or its root rc is not "000".
        noDataText = (TextView) rootView.findViewById(R.id.no_data_text);
        noDataText.setText(messageProperties.getProperty("LISTVIEW_NO_DATA"));
        noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
        noDataText.setTextColor(0xFFA3AEB2);
        // Takes the place of contentLayout when the support check in onResume or refreshData
        // fails.
        notSupportView = rootView.findViewById(R.id.view_not_support);
        notSupportView.setBackgroundColor(0xFF000000);
        ((TextView) notSupportView.findViewById(R.id.text)).setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
        ((TextView) notSupportView.findViewById(R.id.text)).setText(messageProperties.getProperty("FUNCTION_NOT_SUPPORT_2"));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops any queued message 0 so the handler does not touch views after they are destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without seeMore, resuming fetches nothing and data only arrives through refreshData.
        if (seeMore) {
            // The same support check and code as in refreshData; both places must change together.
            if (DiagramUtility.checkSupport(activity, stkItem, "100054")) {
                contentLayout.setVisibility(View.VISIBLE);
                notSupportView.setVisibility(View.GONE);
                requestData();
            } else {
                contentLayout.setVisibility(View.GONE);
                notSupportView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stored under the key that onCreate reads on recreation.
        outState.putString("stkID", stockCode);
    }

    @Override
    public void refreshData() {
        super.refreshData();

        if (DiagramUtility.checkSupport(activity, stkItem, "100054")) {
            contentLayout.setVisibility(View.VISIBLE);
            notSupportView.setVisibility(View.GONE);
            requestData();
        } else {
            contentLayout.setVisibility(View.GONE);
            notSupportView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setSTKItem(STKItem stkItem) {
        super.setSTKItem(stkItem);

        if (DEBUG) Log.d(TAG, "setSTKItem");

        // A null code becomes "", so requestData always builds its request from a non-null string.
        String stkID = stkItem.code;

        if (stkID != null) {
            this.stockCode = stkID;
        } else {
            this.stockCode = "";
        }

        // Clearing the old reply means a later handler pass cannot redraw the previous stock's
        // lists before the new reply is stored.
        response = null;
    }

    private ICallback telegramCallback = new ICallback() {

        @Override
        public void callback(TelegramData telegramData) {
            // The reply counts as a success only if gatewayCode and peterCode are both 0 and this
            // rc is "000".
            String rc = RDXParser.parserRc(telegramData.json);

            if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && rc.equals("000")) {

                if (DEBUG) Log.d(TAG, "telegramData.content=" + telegramData.json);

                // If parsing fails, response is null and the handler shows the no-data text.
                try {
                    response = new JSONObject(telegramData.json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    response = null;
                }

                // Both branches post message 0, so the view is redrawn after every reply.
                handler.sendEmptyMessage(0);
            } else {
                ToastUtility.showMessage(activity, telegramData.message);

                // This branch leaves response unchanged, so the handler redraws from whatever it
                // last held.
                Message message = handler.obtainMessage();
                message.what = 0;
                handler.sendMessage(message);
            }
        }

        @Override
        public void callbackTimeout() {
            // A timeout also posts message 0 after the toast, so the handler still runs.
            ToastUtility.showMessage(activity, messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));

            Message message = handler.obtainMessage();
            message.what = 0;
            handler.sendMessage(message);
        }
    };

    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Only what 0 is handled here; any other message returns false.
            switch (msg.what) {
                case 0:
                    try {
                        // Checks rc a second time, inside the parsed root object. If "root" has no
                        // rc, getString throws and the catch below runs.
                        if (response != null && response.has("root")
                                && response.getJSONObject("root").getString("rc").equals("000")) {
                            contentLayout.setVisibility(View.VISIBLE);
                            noDataText.setVisibility(View.GONE);

                            // A reply without a date shows "-" after the label.
                            UICalculator.setAutoText(buyDateView, "當日買超 " + response.getJSONObject("root").optString("date", "-"), (int) UICalculator.getWidth(activity), textSize, 0xFFFFAF00);
                            UICalculator.setAutoText(sellDateView, "當日賣超 " + response.getJSONObject("root").optString("date", "-"), (int) UICalculator.getWidth(activity), textSize, 0xFFFFAF00);

                            // "1" selects the buy rows and "2" the sell rows; each adapter filters
                            // the same item array itself.
                            buyAdapter.setData(response, "1");
                            buyAdapter.notifyDataSetChanged();

                            sellAdapter.setData(response, "2");
                            sellAdapter.notifyDataSetChanged();
                        } else {
                            contentLayout.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        contentLayout.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                    }
                    return true;

                default:
                    return false;
            }
        }
    });

    private void requestData() {
        // When not connected nothing is sent and no message is posted, so the views keep their
        // current state.
        if (NetworkManager.getInstance().isConnect("TACO")) {
            String dataToSend = RDXTelegram.RDXSpStockAfter("SpNewWDealer", stockCode);
            // A negative result is shown to the user as the bare number, and the progress dialog
            // is dismissed.
            int resultRDX = RDXTelegram.getD2Q(dataToSend, telegramCallback);
            if (resultRDX < 0) {
                ToastUtility.showMessage(activity, String.valueOf(resultRDX));
                function.dismissProgressDialog();
            }
        }
    }

    /**
     * Caches a row's views in the row's tag. position is the list row, and dataIndex is the index
     * into the item array that the row displays.
     */
    private class DealerHolder {
        int position;
        int dataIndex;
        TextView dealerView;
        TextView buyView;
        TextView sellView;
        TextView netView;
    }

    private class DealerAdapter extends BaseAdapter {

        private JSONObject data;
        /**
         * Rebuilt on every getCount call; it maps list positions to item-array indices.
         */
        private ArrayList<Integer> matchedIndices;
        private String type;
        private JSONArray items;

        private int textSize;

        @Override
        public int getCount() {
            // The filter runs inside getCount, so getView depends on the list having called
            // getCount since the last setData. For example, items with "t" values 1, 2, 1 and type
            // "1" give indices [0, 2] and a count of 2.
            try {
                if (items != null && type != null) {
                    // Collect the indices of the items whose "t" field matches this list's type
                    matchedIndices = new ArrayList<Integer>();
                    if (type.equals("1")) {
                        for (int i = 0; i < items.length(); i++) {
                            if (items.getJSONObject(i).optString("t").equals("1")) {
                                matchedIndices.add(i);
                            }
                        }
                    } else if (type.equals("2")) {
                        for (int i = 0; i < items.length(); i++) {
                            if (items.getJSONObject(i).optString("t").equals("2")) {
                                matchedIndices.add(i);
                            }
                        }
                    }

                    return matchedIndices.size();
                } else {
                    return 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Rows are read directly from items through dataIndex, so no item object is exposed.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DealerHolder holder = null;
            if (convertView == null) {
                holder = new DealerHolder();
                convertView = activity.getLayoutInflater().inflate(R.layout.sp_new_w_dealer_item, parent, false);

                holder.dealerView = (TextView) convertView.findViewById(R.id.item_dealer);
                holder.dealerView.setTextColor(0xFFE1E1E1);
                holder.dealerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                holder.buyView = (TextView) convertView.findViewById(R.id.item_buy);
                holder.buyView.setTextColor(0xFFE1E1E1);
                holder.buyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                holder.sellView = (TextView) convertView.findViewById(R.id.item_sell);
                holder.sellView.setTextColor(0xFFE1E1E1);
                holder.sellView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                holder.netView = (TextView) convertView.findViewById(R.id.item_net);
                holder.netView.setTextColor(0xFFE1E1E1);
                holder.netView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                holder.position = position;
                // Translates the list position into an array index; with [0, 2], position 1 reads
                // item 2. If the position is out of range, dataIndex keeps its earlier value,
                // which is 0 for a new holder.
                if (matchedIndices != null && matchedIndices.size() > holder.position) {
                    holder.dataIndex = matchedIndices.get(holder.position);
                }
                // The row height is scaled from 28. It is set after inflating with the parent, so
                // that layout params exist.
                convertView.getLayoutParams().height = UICalculator.getRatioWidth(activity, 28);
                convertView.setBackgroundColor(0xFF111416);
                convertView.setTag(holder);
            } else {
                holder = (DealerHolder) convertView.getTag();
                holder.position = position;
                if (matchedIndices != null && matchedIndices.size() > holder.position) {
                    holder.dataIndex = matchedIndices.get(holder.position);
                }
            }

            try {
                // getJSONObject throws for an index outside the array, and the catch then leaves
                // the row's old text in place.
                if (items != null && items.getJSONObject(holder.dataIndex) != null) {
                    JSONObject object = items.getJSONObject(holder.dataIndex);
                    // Each of the four cells gets a quarter of the screen width and shows fields
                    // "a", "b", "c" and "d" in turn, with "-" when a field is missing.
                    UICalculator.setAutoText(holder.dealerView, object.optString("a", "-"), (int) UICalculator.getWidth(activity) / 4, textSize);
                    UICalculator.setAutoText(holder.buyView, object.optString("b", "-"), (int) UICalculator.getWidth(activity) / 4, textSize);
                    UICalculator.setAutoText(holder.sellView, object.optString("c", "-"), (int) UICalculator.getWidth(activity) / 4, textSize);
                    UICalculator.setAutoText(holder.netView, object.optString("d", "-"), (int) UICalculator.getWidth(activity) / 4, textSize);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }

        /**
         * Stores the list type and pulls root.item from the reply. A reply without root or item
         * sets items to null, so the count is 0; a null reply leaves items as it was.
         */
        public void setData(JSONObject data, String type) {
            this.data = data;
            this.type = type;
            if (this.data != null) {
                try {
                    items = this.data.getJSONObject("root").getJSONArray("item");
                } catch (JSONException e) {
                    items = null;
                }
            }

            // The size is set here, before any row is inflated, because getCount returns 0 until
            // items is set; rows inflated earlier would otherwise get size 0.
            textSize = UICalculator.getRatioWidth(activity, 14);
        }
    }
}
