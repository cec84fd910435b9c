/*
 * Shows a stock's daily institutional net buy/sell table: a header row, a ListView with a date
 * column and four amount columns, and a panel for no data or for an unsupported item. A load
 * starts in requestData, which sends a "SpNewWCorp" telegram over the "TACO" connection.
 * telegramCallback parses the reply into responseJson and posts message 0 to messageHandler. The
 * handler checks root.rc, toggles the content and no-data views, and passes the JSON to
 * ItemAdapter. Network status 0, onResume in see-more mode and refreshData each check support for
 * "100054" before loading. Otherwise they show notSupportView.
 */
package com.drateto.after.adjornal;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.drateto.network.NetworkStatus;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.IFunction;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.STKItemUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstitutionalTradeFragment extends BaseFinanceFragment{
    private ListView listView;
    private LinearLayout titleLayout;
    private TextView titleView;
    private String stockId;
    private View rootView;
    private View notSupportView;
    private LinearLayout contentLayout;
    /**
     * Last parsed reply, read by messageHandler and by onCreateView. setSTKItem and refreshData
     * set it to null; telegramCallback sets it again.
     */
    private JSONObject responseJson;
    /**
     * Read from the base class's config in onCreateView, then passed on as "fun_id" when the
     * footer is clicked.
     */
    private String funId;

    /**
     * Footer click handler, attached only when newStockDetail is true. It notifies the grandparent
     * fragment, then asks the hosting function to open the "NewStockDetail_NativeSpCorp" event.
     */
    private View.OnClickListener seeMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Needs this fragment to be nested two levels deep. If either getParentFragment call
            // returns null, this throws NullPointerException before the event is sent.
            getParentFragment().getParentFragment().onActivityResult(
                    1002,
                    0,
                    null);

            Bundle bundle=new Bundle();
            bundle.putString("FunctionEvent", "NewStockDetail_NativeSpCorp");
            bundle.putString("FunctionType", "EventManager");

            // The nested Config bundle carries the stock id, the item under the key "sktItem" as
            // spelled here, and flags for the target screen, including isSeeMore true and
            // NewStockDetail false.
            Bundle config = new Bundle();
            config.putString("stkID", stockId);
            config.putParcelable("sktItem", stkItem);
            config.putBoolean("isSeeMore", true);
            config.putBoolean("NewStockDetail", false);

            config.putBoolean("back", true);

            config.putString("fun_id", funId);

            bundle.putBundle("Config", config);

            function.doFunctionEvent(bundle);

        }
    };

    /**
     * Holds the five TextViews of one row and is stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    private class ViewHolder {
        TextView dateView;
        TextView dealerView;
        TextView investView;
        TextView foreignView;
        TextView totalView;
        int position;
    }

    /**
     * Reacts only to status 0 from the server named "TACO"; any other status or server is ignored.
     */
    @Override
    protected void notifyNetworkStatusChanged(NetworkStatus status) {

        switch (status.status) {
            case 0:
                // A null serverName would throw here, since equals is called on it.
                if (status.serverName.equals("TACO")) {
                    if(!DiagramUtility.checkSupport(activity, stkItem, "100054")){   //not support
                        contentLayout.setVisibility(View.GONE);
                        notSupportView.setVisibility(View.VISIBLE);
                    }else{
                        contentLayout.setVisibility(View.VISIBLE);
                        notSupportView.setVisibility(View.GONE);
                        requestData();
                    }
                }
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the stock id comes from the arguments, defaulting to "". On
        // recreation, stkID and isSeeMore are read back from saved state. In this class,
        // onSaveInstanceState writes only stkID.
        if (savedInstanceState == null) {
            stockId = getArguments().getString("stkID", "");

        } else {
            stockId = savedInstanceState.getString("stkID");
            seeMore = savedInstanceState.getBoolean("isSeeMore");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Set before the super call so the flag is already true while the base class's
        // onCreateView runs.
        openNetworkListener=true;

        super.onCreateView(inflater, container, savedInstanceState);

        funId = config.getString("fun_id");
        // Both property sets must be loaded before the lookups of LISTVIEW_NO_DATA and
        // FUNCTION_NOT_SUPPORT_2 below.
        messageProperties = CommonUtility.getMessageProperties(activity);
        configProperties = CommonUtility.getConfigProperties(activity);

        rootView = inflater.inflate(R.layout.native_sp_new_w_corp, container, false);

        rootView.setBackgroundColor(0xFF111416);

        titleLayout = (LinearLayout) rootView.findViewById(R.id.list_view_title);
        titleLayout.setBackgroundColor(0xFF090A0B);
        titleView = (TextView) rootView.findViewById(R.id.title);

        // Every header cell gets the same sizing: an 18-unit height and 12-unit text, both scaled
        // to screen width by getRatioWidth, in the same grey.
        TextView dateTitle = (TextView) titleLayout.findViewById(R.id.date_title);
        dateTitle.getLayoutParams().height = UICalculator.getRatioWidth(activity,18);
        dateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity,12));
        dateTitle.setTextColor(0xFF777E81);
        dateTitle.setText("日期");

        TextView foreignTitle = (TextView) titleLayout.findViewById(R.id.foreign_title);
        foreignTitle.getLayoutParams().height = UICalculator.getRatioWidth(activity,18);
        foreignTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity,12));
        foreignTitle.setTextColor(0xFF777E81);
        foreignTitle.setText("外資");

        TextView investTitle = (TextView) titleLayout.findViewById(R.id.invest_title);
        investTitle.getLayoutParams().height = UICalculator.getRatioWidth(activity,18);
        investTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity,12));
        investTitle.setTextColor(0xFF777E81);
        investTitle.setText("自營商");

        TextView dealerTitle = (TextView) titleLayout.findViewById(R.id.dealer_title);
        dealerTitle.getLayoutParams().height = UICalculator.getRatioWidth(activity,18);
        dealerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity,12));
        dealerTitle.setTextColor(0xFF777E81);
        dealerTitle.setText("投信");

        TextView totalTitle = (TextView) titleLayout.findViewById(R.id.total_title);
        totalTitle.getLayoutParams().height = UICalculator.getRatioWidth(activity,18);
        totalTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity,12));
        totalTitle.setTextColor(0xFF777E81);
        totalTitle.setText("合計");

        listView = (ListView) rootView.findViewById(R.id.basedata_listview);

        // A new adapter is made each time the view is created. If responseJson still holds an
        // earlier reply, rows show at once without waiting for a new request.
        adapter = new ItemAdapter();
        if (null != responseJson) {
            adapter.setData(responseJson);
        }

        listView.setAdapter(adapter);

        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        noDataText = (TextView) rootView.findViewById(R.id.no_data_text);
        noDataText.setText(messageProperties.getProperty("LISTVIEW_NO_DATA"));
        noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
        noDataText.setTextColor(0xFFA3AEB2);

        notSupportView = rootView.findViewById(R.id.view_not_support);
        notSupportView.setBackgroundColor(Color.BLACK);
        ((TextView)notSupportView.findViewById(R.id.text)).setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity,16));
        ((TextView)notSupportView.findViewById(R.id.text)).setText(messageProperties.getProperty("FUNCTION_NOT_SUPPORT_2"));
        
        // In new-stock-detail mode a clickable "see more" footer is added below the rows, and the
        // footer's patent notice is hidden.
        if (this.newStockDetail) {

            LayoutInflater li = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View footerView =   li.inflate(R.layout.diagram_footer, null, false);

            footerView.setOnClickListener(seeMoreClickListener);

            footerView.findViewById(R.id.notification_patent_text).setVisibility(View.GONE);

            TextView messageView = (TextView) footerView.findViewById(R.id.hint_message);
            // The hint fills the footer width at a 30-unit height, so the centered text makes the
            // whole strip the click target.
            messageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            messageView.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);
            messageView.setGravity(Gravity.CENTER);
            messageView.setTextColor(0xFF848F93);
            messageView.setText(getMessageProperties(activity).getProperty("SEE_MORE"));
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));

            listView.addFooterView(footerView);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending messages so handleMessage does not touch views after they are gone.
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on resume only in see-more mode; otherwise loading waits for a network status
        // change or refreshData.
        if(seeMore){
            if(!DiagramUtility.checkSupport(activity, stkItem, "100054")){   //not support
                contentLayout.setVisibility(View.GONE);
                notSupportView.setVisibility(View.VISIBLE);
            }else{
                contentLayout.setVisibility(View.VISIBLE);
                notSupportView.setVisibility(View.GONE);
                requestData();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("stkID", stockId);
    }

    @Override
    public void refreshData() {

        super.refreshData();

        // The support check runs on every refresh, so switching to an unsupported item hides the
        // table instead of requesting data.
        if(!DiagramUtility.checkSupport(activity, stkItem, "100054")){   //not support
            contentLayout.setVisibility(View.GONE);
            notSupportView.setVisibility(View.VISIBLE);
        }else{
            contentLayout.setVisibility(View.VISIBLE);
            notSupportView.setVisibility(View.GONE);
            requestData();
        }

        // Cleared after the request is sent; the new reply sets it again in telegramCallback.
        responseJson = null;
    }

    @Override
    public void setSTKItem(STKItem stkItem) {
        super.setSTKItem(stkItem);

        if(DEBUG)
            Log.d(TAG, "setSTKItem");
        // A null code leaves stockId as "", which requestData would send as the stock id.
        if (stkItem.code != null) {
            stockId = stkItem.code;
        } else {
            stockId = "";
        }
        // Drops the previous stock's reply so a recreated view does not show its rows.
        responseJson = null;
    }

    /**
     * Turns root.item of the reply into list rows: field a is the date, and fields b, c, d and e
     * fill the four amount cells.
     */
    private class ItemAdapter extends BaseAdapter {

        private JSONObject response;
        private JSONArray items;
        private int textSize;

        /**
         * A null argument leaves items as it was. A reply without root or item sets items to null,
         * so getCount returns 0.
         */
        public void setData(JSONObject responseJSON) {
            response = responseJSON;

            if (null != response) {
                try {
                    items = response.getJSONObject("root").getJSONArray("item");
                } catch (JSONException e) {
                    items = null;
                }
            }
            // textSize is set here, so it is already valid before any row can be counted and
            // drawn.
            textSize = UICalculator.getRatioWidth(activity, 16);
        }

        @Override
        public Object getItem(int position) {

            // Rows are read from items by position, so nothing depends on getItem.
            return  null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            int count = 0;
            try {
                if(null == items)
                    count = 0;
                else
                    count = items.length();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return count;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View newView;
            ViewHolder viewHolder;

            // New rows are inflated, sized and styled once, and their holder is kept in the tag.
            // Recycled rows reuse the holder and only get new text below.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                newView = activity.getLayoutInflater().inflate(R.layout.sp_new_w_corp_item, parent, false);
                viewHolder.dateView = (TextView) newView.findViewById(R.id.item_date);
                viewHolder.dateView.setTextColor(0xFFE1E1E1);
                viewHolder.dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                viewHolder.foreignView = (TextView) newView.findViewById(R.id.item_foreign);
                viewHolder.foreignView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                viewHolder.dealerView = (TextView) newView.findViewById(R.id.item_dealer);
                viewHolder.dealerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                viewHolder.investView = (TextView) newView.findViewById(R.id.item_invest);
                viewHolder.investView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                viewHolder.totalView = (TextView) newView.findViewById(R.id.item_total);
                viewHolder.totalView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                // Row height is 32 width units; layout params are set here because inflating with
                // a parent supplies them.
                newView.getLayoutParams().height = UICalculator.getRatioWidth(activity, 32);

                newView.setBackgroundColor(0xFF111416);
                newView.setTag(viewHolder);

            } else {
                newView = convertView;
                viewHolder = (ViewHolder)newView.getTag();
                viewHolder.position = position;
            }

            // If an element is not a JSON object, the exception stops filling at that cell. Later
            // cells of a recycled row keep their earlier text.
            if (null != items) {
                try {

                    // Each cell gets one fifth of the screen width minus 10 px, for example 1080 /
                    // 5 - 10 = 206 px, and setAutoText fits the text to that width.
                    UICalculator.setAutoText(viewHolder.dateView,
                                            items.getJSONObject(position).optString("a"),
                                            (int) UICalculator.getWidth(activity) / 5 - 10,
                                            textSize, 0xFFE1E1E1);
                    // An empty value shows "--" in the neutral grey. Otherwise the text is shown
                    // as received. Its colour comes from getFinanceColor, compared against "0.00"
                    // after the commas are removed, so "-1,234" is compared as "-1234".
                    if (items.getJSONObject(position).optString("b").length() > 0) {
                        UICalculator.setAutoText(viewHolder.foreignView,
                                                items.getJSONObject(position).optString("b"),
                                                (int) UICalculator.getWidth(activity) / 5 - 10,
                                                textSize,
                                                STKItemUtility.getFinanceColor("0.00",
                                                items.getJSONObject(position).optString("b")
                                                        .replaceAll(",", "")));
                    } else {
                        UICalculator.setAutoText(viewHolder.foreignView,
                                                "--",
                                                (int) UICalculator.getWidth(activity) / 5 - 10,
                                                textSize,
                                                0xFFE1E1E1);
                    }

                    // Same rule as the cell above, applied to field c in the dealer cell.
                    if (items.getJSONObject(position).optString("c").length() > 0) {
                        UICalculator.setAutoText(viewHolder.dealerView,
                                                items.getJSONObject(position).optString("c"),
                                                (int) UICalculator.getWidth(activity) / 5 - 10,
                                                textSize,
                                                STKItemUtility.getFinanceColor("0.00",
                                                items.getJSONObject(position).optString("c")
                                                        .replaceAll(",", "")));
                    } else {
                        UICalculator.setAutoText(viewHolder.dealerView,
                                                "--",
                                                (int) UICalculator.getWidth(activity) / 5 - 10,
                                                textSize,
                                                0xFFE1E1E1);
                    }
                    // Same rule, applied to field d in the invest cell.
                    if (items.getJSONObject(position).optString("d").length() > 0) {
                        UICalculator.setAutoText(viewHolder.investView,
                                                items.getJSONObject(position).optString("d"),
                                                (int) UICalculator.getWidth(activity) / 5 - 10,
                                                textSize,
                                                STKItemUtility.getFinanceColor("0.00",
                                                items.getJSONObject(position).optString("d")
                                                        .replaceAll(",", "")));
                    } else {
                        UICalculator.setAutoText(viewHolder.investView,
                                                "--",
                                                (int) UICalculator.getWidth(activity) / 5 - 10,
                                                textSize,
                                                0xFFE1E1E1);
                    }
                    // Same rule, applied to field e in the total cell.
                    if (items.getJSONObject(position).optString("e").length() > 0) {
                        UICalculator.setAutoText(viewHolder.totalView,
                                                items.getJSONObject(position).optString("e"),
                                                (int) UICalculator.getWidth(activity) / 5 - 10,
                                                textSize,
                                                STKItemUtility.getFinanceColor("0.00",
                                                items.getJSONObject(position).optString("e")
                                                        .replaceAll(",", "")));
                    } else {
                        UICalculator.setAutoText(viewHolder.totalView,
                                                "--",
                                                (int) UICalculator.getWidth(activity) / 5 - 10,
                                                textSize,
                                                0xFFE1E1E1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return newView;
        }
    }

    private ItemAdapter adapter;

    /**
     * Sends the request only while the "TACO" connection is up. When it is down nothing is sent
     * and nothing is shown.
     */
    private void requestData() {

        NetworkManager networkManager = NetworkManager.getInstance();
        if (networkManager.isConnect("TACO")) {

            String rdxSpCmq = RDXTelegram.RDXSpStockAfter("SpNewWCorp", stockId);
            // Returns a request id. The reply or timeout later arrives in telegramCallback.
            int requestId = RDXTelegram.getD2Q(rdxSpCmq, telegramCallback);

            // A negative id means the request was not queued. The raw number is shown as a toast
            // and the progress dialog is closed, since no callback will do it.
            if(requestId<0){
                ToastUtility.showMessage(activity, String.valueOf(requestId));
                function.dismissProgressDialog();
            }
        }

    }

    /**
     * Built with no Looper argument, so it uses the looper of the thread that creates the
     * fragment. Callback results are moved there before views are changed.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Only message 0 is handled; any other what returns false so the message is not
            // consumed.
            switch (msg.what) {
                case 0:
                    try {
                        // A missing reply, a reply without root, or an rc other than "000" shows
                        // the no-data text. The break leaves the switch and still returns true.
                        if(null != responseJson && responseJson.has("root")) {
                            String rc=responseJson.getJSONObject("root").getString("rc");
                            if(!rc.equals("000")) {
                                contentLayout.setVisibility(View.GONE);
                                noDataText.setVisibility(View.VISIBLE);
                                break;
                            }
                        }else{
                            contentLayout.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                            break;
                        }
                        // Reached only with a reply whose rc is "000": the table is shown and the
                        // adapter is given the new rows.
                        contentLayout.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);

                        String newWCorp = "法人買賣超(單位張)";
                        // The title is fitted to titleView's current width, so it depends on the
                        // header having been laid out.
                        UICalculator.setAutoText(titleView, newWCorp, titleView.getWidth(),
                                UICalculator.getRatioWidth(getContext(), 12), 0xFFFFAF00);

                        adapter.setData(responseJson);
                        adapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        contentLayout.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                    }
                    break;
                default:
                    return false;
            }

            return  true;
        }
    });

    private ICallback telegramCallback = new ICallback() {
        @Override
        public void callback(TelegramData telegramData) {

            // Read into a local and null-checked, since the callback can arrive after the hosting
            // function is gone.
            IFunction function = InstitutionalTradeFragment.this.function;

            if(function != null) {
                function.dismissProgressDialog();
            }

            String rc = RDXParser.parserRc(telegramData.json);

            // Success needs all three codes clear: gateway 0, peter 0 and rc "000".
            if(telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && rc.equals("000")) {

                if(DEBUG) Log.d(TAG, "telegramData.content=" + telegramData.json);

                try {
                    // Malformed JSON leaves responseJson null, which the handler shows as no data.
                    responseJson = new JSONObject(telegramData.json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseJson = null;
                }

                messageHandler.sendEmptyMessage(0);

            } else {
                // On failure responseJson is not changed. The posted message then redraws from the
                // previous reply if there is one, or shows no data.
                ToastUtility.showMessage(activity, telegramData.message);

                Message msg = messageHandler.obtainMessage();
                msg.what = 0;
                messageHandler.sendMessage(msg);
            }

        }

        @Override
        public void callbackTimeout() {
            ToastUtility.showMessage(activity, messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));

            Message msg = messageHandler.obtainMessage();
            msg.what = 0;
            messageHandler.sendMessage(msg);
        }
    };
    private static String TAG = InstitutionalTradeFragment.class.getSimpleName();
    /**
     * False here, so the debug log calls in setSTKItem and telegramCallback do not run.
     */
    private static boolean DEBUG = false;
}
