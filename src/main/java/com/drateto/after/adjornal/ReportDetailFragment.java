/*
 * Requests one stock's detail record over the network, parses the reply into a JSONObject and
 * shows its fields as caption and value rows in a ListView. requestData sends the query built from
 * stockCode through RDXTelegram.getD2Q. The ICallback stores the parsed reply in responseJson and
 * posts message 0 to the handler, which either shows the content and hands the JSON to DataAdapter
 * or shows the no-data text. setSTKItem and refreshData both clear responseJson, and refreshData
 * then requests again. DataAdapter lays out rows in one of two ways, chosen by the inherited
 * newStockDetail flag: seven fixed rows, or one row per field of the first item, where row "g"
 * links to the underlying stock.
 */
package com.drateto.after.adjornal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportDetailFragment extends BaseFinanceFragment
{
    private static String TAG = ReportDetailFragment.class.getSimpleName();
    /**
     * Gates the Log.d calls in setSTKItem and the callback; with false they never run.
     */
    private static boolean DEBUG = false;

    private View rootView;
    private ListView listView;
    private DataAdapter adapter;
    private String stockCode;
    /**
     * Last accepted reply; it outlives onDestroyView, so a rebuilt view can be filled from it
     * without a new request.
     */
    private JSONObject responseJson;
    private TextView titleView;
    private LinearLayout contentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // On first creation the code comes from the arguments, defaulting to "", so getArguments
        // must be set; on recreation it comes from the "stkID" entry written in
        // onSaveInstanceState.
        if (savedInstanceState == null)
            stockCode = getArguments().getString("stkID", "");
        else
            stockCode = savedInstanceState.getString("stkID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        messageProperties = CommonUtility.getMessageProperties(activity);
        configProperties = CommonUtility.getConfigProperties(activity);

        rootView = inflater.inflate(R.layout.native_sp_new_w_company, container, false);
        rootView.setBackgroundColor(0xFF111416);
        titleView = (TextView) rootView.findViewById(R.id.title);
        listView = (ListView) rootView.findViewById(R.id.basedata_listview);
        listView.setFocusable(false);
        adapter = new DataAdapter();

        // A reply kept from before the view was rebuilt goes straight into the new adapter, so the
        // list is not empty until the next request.
        if (responseJson != null)
            adapter.setData(responseJson);

        listView.setAdapter(adapter);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        noDataText = (TextView) rootView.findViewById(R.id.no_data_text);
        noDataText.setText(messageProperties.getProperty("LISTVIEW_NO_DATA"));
        noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
        noDataText.setTextColor(0xFFA3AEB2);
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Drops any pending message 0, so the handler cannot touch contentLayout, noDataText or
        // the adapter after the views are gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("stkID", stockCode);
    }

    @Override
    public void refreshData()
    {
        super.refreshData();
        // Clearing first means that if the new request never reaches the success path, the handler
        // sees no stale reply and shows the no-data text.
        responseJson = null;
        requestData();
    }

    @Override
    public void setSTKItem(STKItem item)
    {
        super.setSTKItem(item);

        if (DEBUG)
            Log.d(TAG, "setSTKItem");

        // A null code becomes "", so requestData never builds its query from null.
        if (item.code != null)
            stockCode = item.code;
        else
            stockCode = "";

        // Forgets the reply for the previous stock; no request is sent here, so new data waits for
        // refreshData.
        responseJson = null;
    }

    private void requestData()
    {
        // Without a "TACO" connection the method returns without sending anything and without any
        // message to the user.
        if (NetworkManager.getInstance().isConnect("TACO"))
        {
            int resultCode = RDXTelegram.getD2Q(RDXTelegram.RDXSpStockAfter("SpNewCompany", stockCode), callback);

            // A negative result means the query was not sent; the raw code is shown as a toast and
            // the progress dialog is closed here, since no reply will drive the callback.
            if (resultCode < 0)
            {
                ToastUtility.showMessage(activity, String.valueOf(resultCode));
                function.dismissProgressDialog();
            }
        }
    }

    /**
     * Turns the first element of root.item into rows; it reads fields straight from that
     * JSONObject rather than through getItem.
     */
    private class DataAdapter extends BaseAdapter
    {
        private JSONObject response;
        private JSONObject item;

        private int textSize;
        private int iconSize;

        /**
         * In full mode the row position indexes this list, so row 0 shows key "a", row 1 key "b"
         * and so on; setData replaces it with seven keys in newStockDetail mode, and the
         * replacement stays for the adapter's life.
         */
        private String keys[] = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w"};
        /**
         * Paired index by index with the seven-key list set in setData: position 2 reads key "j"
         * and shows the caption at index 2, the same caption the label map gives "j".
         */
        private String titles[] = {"權證類別", "申請機構", "履約開始",
                "履約截止", "最後交易", "到期日", "發行數量"};
        JSONObject labels;

        /**
         * A missing root, item array or element 0 throws JSONException and leaves item null, so
         * getCount returns 0; a null response leaves item as it was.
         */
        public void setData(JSONObject response)
        {
            this.response = response;

            try
            {
                if (response != null)
                    item = this.response.getJSONObject("root").getJSONArray("item").getJSONObject(0);

                // Only full mode builds the label map, since newStockDetail rows take their
                // captions from titles instead.
                if (newStockDetail)
                    keys = new String[]{"c", "d", "j", "k", "h", "i", "l"};
                else
                    labels = new JSONObject("{\"a\": \"權證代號\"," +
                            "\"b\": \"權證簡稱\"," +
                            "\"c\": \"權證類別\"," +
                            "\"d\": \"申請機構\"," +
                            "\"e\": \"英文簡稱\"," +
                            "\"f\": \"履約方式\"," +
                            "\"g\": \"權證標的\"," +
                            "\"h\": \"最後交易\"," +
                            "\"i\": \"到期日\", " +
                            "\"j\": \"履約開始\"," +
                            "\"k\": \"履約截止\"," +
                            "\"l\": \"發行數量\"," +
                            "\"m\": \"上市櫃日期\", " +
                            "\"n\": \"原始履約價格\"," +
                            "\"o\": \"原始履約指數\"," +
                            "\"p\": \"原始限制指數\"," +
                            "\"q\": \"原始限制價格\"," +
                            "\"r\": \"最新履約價格\"," +
                            "\"s\": \"最新限制價格\"," +
                            "\"t\": \"最新履約指數\"," +
                            "\"u\": \"最新限制指數\"," +
                            "\"v\": \"原始履約配發標的證券單位數\", " +
                            "\"w\": \"最新履約配發標的證券單位數\"}");

            }
            catch (JSONException e)
            {
                item = null;
            }

            // Sizes are scaled to the screen width once per data set here rather than in every
            // getView call.
            textSize = UICalculator.getRatioWidth(activity, 14);
            iconSize = UICalculator.getRatioWidth(activity, 20);
        }

        @Override
        public int getCount()
        {
            // With no item there are no rows; newStockDetail mode always shows seven; otherwise
            // the count follows the item's field count, so an item with 12 fields shows keys "a"
            // through "l".
            try
            {
                if (item == null)
                    return 0;

                if (newStockDetail)
                    return 7;
                else
                    return item.length();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return 0;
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
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;

            // New rows are styled once and their views kept in a ViewHolder tag; recycled rows
            // only fetch that holder and get rebound below.
            if (convertView == null)
            {
                holder = new ViewHolder();

                convertView = activity.getLayoutInflater().inflate(R.layout.sp_new_w_company_item, parent, false);
                holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
                holder.titleView.setTextColor(0xFFE1E1E1);
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                holder.contentView = (TextView) convertView.findViewById(R.id.item_content);
                holder.contentView.setTextColor(0xFFE1E1E1);
                holder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                holder.addButton = (ImageView) convertView.findViewById(R.id.add_custom);
                holder.addButton.getLayoutParams().width = iconSize;
                holder.addButton.getLayoutParams().height = iconSize;
                holder.bottomLine = convertView.findViewById(R.id.bottom_line);
                convertView.setBackgroundColor(0xFF111416);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
                holder.position = position;
            }

            // optString gives "" for a missing key, and every branch shows "-" in place of an
            // empty value.
            if(item != null && item.optString(keys[position]) != null)
            {
                if (newStockDetail)
                {
                    holder.titleView.setText(titles[position]);
                    holder.contentView.setTextColor(0xFFE1E1E1);
                    holder.contentView.setText(item.optString(keys[position]).length() > 0 ? item.optString(keys[position]) : "-");
                    holder.addButton.setVisibility(View.GONE);
                    holder.addButton.setOnClickListener(null);

                    // Only the last of the seven fixed rows shows the divider.
                    if (position == 6)
                        holder.bottomLine.setVisibility(View.VISIBLE);
                    else
                        holder.bottomLine.setVisibility(View.GONE);
                }
                else if (keys[position].equals("g"))
                {
                    holder.titleView.setText(labels.optString(keys[position]));
                    holder.contentView.setTextColor(0xFF0C8BCF);
                    String content = item.optString(keys[position]).length() > 0 ? item.optString(keys[position]) : "-";
                    holder.contentView.setText(content);
                    String stockName = null, stockCode = null;

                    // content is expected as "name(code)"
                    if (!content.equals("-") && !content.equals("()") && content.indexOf("(") >= 0 && content.indexOf(")") > content.indexOf("("))
                    {
                        // For "ABC(1234)" the code is "1234" and the name "ABC"; "-", "()" or text
                        // without a "(" before a ")" leave both null, so the value stays plain
                        // text.
                        stockCode = content.substring(content.indexOf("(") + 1, content.indexOf(")"));
                        stockName = content.substring(0, content.indexOf("("));
                    }

                    if (stockCode != null && !stockCode.equals("()"))
                    {
                        final String tempStockCode = stockCode;
                        final String tempStockName = stockName;

                        SpannableString spannable = new SpannableString(content);
                        // One span covers the whole value, so a tap anywhere on it opens the
                        // underlying stock.
                        spannable.setSpan(new ClickableSpan()
                        {
                            @Override
                            public void onClick(View widget)
                            {
                                Intent intent = new Intent();
                                intent.putExtra("NativeBackGroup", nativeGroupPos);
                                intent.putExtra("NativeBackIndex", pageIndex);
                                intent.putExtra("NativeBackTab", 0);
                                // Before opening the stock, the parent fragment is sent request
                                // 1031 with RESULT_CANCELED and extras for this page's group,
                                // index and tab 0.
                                getParentFragment().onActivityResult(1031, Activity.RESULT_CANCELED, intent);

                                ArrayList<STKItem> stkItemSet = new ArrayList<>();
                                STKItem stkItem = new STKItem();
                                stkItem.code = tempStockCode;

                                // A name shorter than two characters, such as "" when the value
                                // starts with "(", falls back to the code, so the detail screen
                                // always has a label.
                                if (tempStockName != null && tempStockName.length() > 1)
                                    stkItem.name = tempStockName;
                                else
                                    stkItem.name = tempStockCode;

                                stkItemSet.add(stkItem);

                                Bundle functionHead = new Bundle();
                                Bundle functionData = new Bundle();

                                functionHead.putString("FunctionType", "EventManager");
                                functionHead.putString("FunctionEvent", "StockDetail");
                                functionData.putParcelableArrayList("ItemSet", stkItemSet);
                                functionData.putInt("ItemPosition", 0);
                                // The StockDetail event carries a one-element ItemSet and
                                // ItemPosition 0, so the detail screen opens on that single stock.
                                functionHead.putBundle("Config", functionData);

                                function.doFunctionEvent(functionHead);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds)
                            {
                                // Drops the default link underline; the colour comes from the
                                // ForegroundColorSpan added next.
                                ds.setUnderlineText(false);
                            }
                        }, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFF0C8BCF);
                        spannable.setSpan(colorSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.contentView.setText(spannable);
                        // Without LinkMovementMethod the ClickableSpan would never get touches;
                        // the transparent highlight hides the press colour.
                        holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
                        holder.contentView.setHighlightColor(Color.TRANSPARENT);
                    }

                    // The add button shows on the "g" row even without a parsed code; in that case
                    // its listener is cleared below, so tapping it does nothing.
                    holder.addButton.setBackgroundResource(R.drawable.btn_add);
                    holder.addButton.setVisibility(View.VISIBLE);

                    if (stockCode != null && !stockCode.equals("()"))
                    {
                        // Final copies let the listener capture this row's code and name, since
                        // the locals are not final.
                        final String addCode = stockCode, addName = stockName;
                        holder.addButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // The underlying stock goes to the custom list the way the
                                // finance lists add theirs: an AddCustomList event with its ItemSet.
                                ArrayList<STKItem> itemSet = new ArrayList<>();
                                STKItem underlying = new STKItem();
                                underlying.code = addCode;
                                // Uses the same short-name fallback as the link, so the custom
                                // list gets the code when no usable name was parsed.
                                underlying.name = addName != null && addName.length() > 1 ? addName : addCode;
                                itemSet.add(underlying);
                                Bundle functionHead = new Bundle();
                                Bundle functionData = new Bundle();
                                functionHead.putString("FunctionType", "EventManager");
                                functionHead.putString("FunctionEvent", "AddCustomList");
                                functionData.putParcelableArrayList("ItemSet", itemSet);
                                functionHead.putBundle("Config", functionData);
                                function.doFunctionEvent(functionHead);
                            }
                        });
                    }
                    else
                        holder.addButton.setOnClickListener(null);
                }
                else
                {
                    // Ordinary full-mode rows take their caption from the label map by key, so a
                    // key with no label shows an empty caption.
                    holder.titleView.setText(labels.optString(keys[position]));
                    holder.contentView.setTextColor(0xFFE1E1E1);
                    holder.contentView.setText(item.optString(keys[position]).length() > 0 ? item.optString(keys[position]) : "-");
                    holder.addButton.setVisibility(View.GONE);
                    holder.addButton.setOnClickListener(null);
                }
            }

            return convertView;
        }
    }

    /**
     * Holds the views of one row so getView does not look them up again on recycled rows.
     */
    private class ViewHolder
    {
        TextView titleView;
        TextView contentView;
        ImageView addButton;
        View bottomLine;
        int position;
    }

    /**
     * Receives the query's reply; it only stores or skips responseJson and always posts message 0,
     * leaving all view changes to the handler.
     */
    private ICallback callback = new ICallback()
    {
        @Override
        public void callback(TelegramData telegramData)
        {
            if (function != null)
                function.dismissProgressDialog();

            String rc = RDXParser.parserRc(telegramData.json);

            // Success needs all three checks: gateway code 0, the peterCode field 0 and reply code
            // "000" from RDXParser.
            if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && rc.equals("000"))
            {
                if (DEBUG)
                    Log.d(TAG, "telegramData.content=" + telegramData.json);

                try
                {
                    // If the body does not parse, responseJson is null and the handler shows the
                    // no-data text.
                    responseJson = new JSONObject(telegramData.json);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    responseJson = null;
                }

                handler.sendEmptyMessage(0);
            }
            else
            {
                // On failure responseJson is left as it was, so the handler redraws from the last
                // stored reply, or shows no data after a refresh.
                ToastUtility.showMessage(activity, telegramData.message);
                Message message = handler.obtainMessage();
                message.what = 0;
                handler.sendMessage(message);
            }
        }

        @Override
        public void callbackTimeout()
        {
            // A timeout is handled like a failed reply: a message, then a redraw from whatever
            // responseJson holds.
            ToastUtility.showMessage(activity, messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));
            Message message = handler.obtainMessage();
            message.what = 0;
            handler.sendMessage(message);
        }
    };

    /**
     * Built when the fragment is constructed, so messages run on that thread's looper; only what 0
     * is handled, and any other value returns false.
     */
    private Handler handler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:

                    try
                    {
                        // The reply code is checked again inside the stored JSON; only then is the
                        // title fitted to titleView's current width and the adapter given the new
                        // data.
                        if (responseJson != null && responseJson.has("root") && responseJson.getJSONObject("root").getString("rc").equals("000"))
                        {
                            contentLayout.setVisibility(View.VISIBLE);
                            noDataText.setVisibility(View.GONE);
                            UICalculator.setAutoText(titleView, "權證基本資料", titleView.getWidth(), UICalculator.getRatioWidth(getContext(),
                                    12), 0xFFFFAF00);

                            adapter.setData(responseJson);
                            adapter.notifyDataSetChanged();
                        }
                        else
                        {
                            contentLayout.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        // When root or rc cannot be read, the content is still shown but the
                        // adapter is not updated, so it keeps whatever rows it had.
                        contentLayout.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                    }

                    break;

                default:
                    return false;
            }

            return true;
        }
    });
}
