/*
 * Shows a stock's director and insider holdings as a table. A summary block of four totals sits
 * above a list with three value columns. requestStockData sends a "SpNewPHold" request for
 * stockCode, and dataCallback parses the reply into holdData. The result is posted as a what-0
 * message to handler, which updates the totals and hands holdData to StockListAdapter. The three
 * column headers come from ';'-separated rows of the STOCK_DIRECTOR_GET_STOCK config property;
 * picking a row in quarterPopup saves its index and requests data again. Call order matters:
 * onCreate restores stockCode and subjectIndex, onCreateView builds every view handler touches,
 * and refreshData or a row click starts a fetch.
 */
package com.drateto.after.adjornal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drateto.after.R;
import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.nativeafter.NativeSpNewPHold;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DratetoButton;

/**
 * Fragment that keeps the last parsed holdings result in holdData and reuses it when the buy/sell
 * buttons are toggled, fetching again only when that cache is empty.
 */
public class DirectorStockFragment extends NativeAfterFragment {


    private static String TAG = com.drateto.after.adjornal.NativeProfitLossFragment.class.getSimpleName();
    private static boolean DEBUG = false;

    /**
     * Last successfully parsed response. setSTKItem clears it on a stock change, and the handler
     * shows the no-data text while it is null.
     */
    private NativeSpNewPHold holdData;

    private View rootView;
    private LinearLayout contentLayout, quarterLayout;
    private TextView subjectText, quarter1Text, quarter2Text, quarter3Text, spinnerText,holdingsText,capitalText,setText,setRateText;
    private Drawable quarterCloseIcon, spinnerCloseIcon, quarterOpenIcon, spinnerOpenIcon;
    private ListPopupWindow quarterPopup, spinnerPopup;
    private ListView listView;
    private StockListAdapter adapter;
    private DratetoButton incomeButton,yearButton;

    // 選擇項目
    private int defaultSubject = 0;
    /**
     * Passed together with defaultSubject when subjectIndex is loaded in onCreate.
     */
    private int fallbackSubject = 1;
    /**
     * Index into stockRows of the header row in use. It also picks which group of item fields
     * StockListAdapter shows: 0 uses the now/set fields, any other value uses the Relationship
     * fields.
     */
    private int subjectIndex;
    /**
     * One entry per selectable header row; each entry is a comma-separated list of three or four
     * labels.
     */
    private String[] stockRows;
    /**
     * Labels for spinnerPopup, read from the comma-separated STOCK_PROFIT_LOSS_ITEM property.
     */
    private String[] profitLossItems;
    /**
     * Position chosen in spinnerPopup. The handler uses it to restore spinnerText after each data
     * message.
     */
    private int profitLossIndex = 0;
    /**
     * True after the buy button is pressed, false after the sell button; the handler only re-sets
     * the quarter3Text icon when it is false.
     */
    private boolean incomeSelected = true;
    /**
     * Receives the network reply for requestStockData and turns every outcome (success, error or
     * timeout) into a what-0 message, so the UI thread always gets a message back.
     */
    private ICallback dataCallback;

    /**
     * Code of the stock being shown, sent with each request. It is kept across recreation through
     * the "stkID" bundle key and may be "" but never null after setSTKItem.
     */
    private String stockCode;

    /**
     * The callback is built here rather than as a field initializer. Field initializers, including
     * handler's, run before the constructor body, so handler already exists when the callback
     * captures it.
     */
    public DirectorStockFragment(){
        dataCallback = new ICallback() {
            @Override
            public void callback(TelegramData telegramData) {
                // The progress dialog is dismissed before the result is checked, so it closes on
                // both success and error replies.
                if(function != null) {
                    function.dismissProgressDialog();
                }
                // Success needs both transport codes to be zero and the payload to contain "000"
                // at an index greater than 0. A payload starting with "000" is sent down the error
                // branch.
                if(telegramData.gatewayCode == 0 && telegramData.peterCode == 0) {
                    if(telegramData.json.indexOf("000")>0)
                    {
                        if(DEBUG) Log.d(TAG, "telegramData.content=" + telegramData.json);
                        // The parsed result replaces the cache and also rides on the message,
                        // although the handler reads the holdData field rather than msg.obj.
                        holdData = RDXParser.parserSpNewPHold(telegramData.json);
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        msg.obj = holdData;
                        handler.sendMessage(msg);
                    }
                    else
                    {
                        // The error message has no obj. The handler then only shows contentLayout
                        // and hides the no-data text, leaving the list with whatever data it
                        // already held.
                        ToastUtility.showMessage(activity, telegramData.message);
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }

                } else {
                    ToastUtility.showMessage(activity, telegramData.message);
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void callbackTimeout() {
                // A timeout is handled like an error reply: a toast, then an empty what-0 message
                // so the layout leaves any loading state.
                ToastUtility.showMessage(activity, messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        };
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the stock code comes from the fragment arguments, defaulting to "";
        // after recreation it comes from the value written in onSaveInstanceState.
        if(savedInstanceState == null) {
            stockCode = getArguments().getString("stkID", "");
        } else {
            stockCode = savedInstanceState.getString("stkID");
        }
        // Restores the header row last chosen in the popup, using the same key that SubjectAdapter
        // writes with saveInt, with defaultSubject and fallbackSubject as the bounds.
        subjectIndex = loadIntWithMax(TAG + "change_subject_percent", defaultSubject, fallbackSubject);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both property sets are loaded before any view setup, because headers, popup labels and
        // the no-data text below are all read from them.
        messageProperties = CommonUtility.getMessageProperties(activity);
        configProperties = CommonUtility.getConfigProperties(activity);
        int columns = 5;
        int mainColumnCount = (int) UICalculator.getWidth(activity) / columns;
        // Each ';'-separated row needs at least three comma-separated fields, because subjects[2]
        // and fields[2] are read. When the property is missing, split gives a single empty row and
        // subjects[1] throws ArrayIndexOutOfBoundsException.
        stockRows = configProperties.getProperty("STOCK_DIRECTOR_GET_STOCK", "").split(";");
        // The setColor calls here and below take packed ARGB ints, so each negative literal is an
        // opaque color.
        rootView = inflater.inflate(R.layout.native_directors_get_stock, container, false);
        rootView.setBackgroundColor(-15657962);
        // Each button and the spinner get a third of the width left after a ratio-scaled margin
        // and 10 px. For example, with a 1080 px screen and a 90 px margin, the width is (1080 -
        // 90 - 10) / 3 = 326 after integer truncation.
        int spinnerItemWidth = (int) (UICalculator.getWidth(activity) - UICalculator.getRatioWidth(activity, 30) - 10f) / 3;

        LinearLayout tabLayout = (LinearLayout) rootView.findViewById(R.id.tab_layout);
        tabLayout.setVisibility(View.GONE);
        // The tab row is hidden, but its height is still set so the layout has a consistent size
        // if it is made visible.
        tabLayout.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);

        spinnerText = (TextView) rootView.findViewById(R.id.spinner_item_text);
        spinnerText.setBackgroundColor(-13880779);
        spinnerText.setTextColor(-1973791);
        spinnerText.getLayoutParams().width = spinnerItemWidth;
        // Opening the popup swaps in the close icon and a highlight color; the dismiss listener
        // below restores both.
        spinnerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerPopup.show();
                spinnerText.setCompoundDrawables(null, null, spinnerCloseIcon, null);
                spinnerText.setTextColor(-15954993);
            }
        });
        // Icons are sized to a ratio-scaled 15 x 12 box because setCompoundDrawables draws only
        // drawables that have bounds set.
        spinnerOpenIcon = getResources().getDrawable(R.drawable.stockinfo_btn_open);
        spinnerOpenIcon.setBounds(0, 0, UICalculator.getRatioWidth(activity, 15), UICalculator.getRatioWidth(activity, 12));
        spinnerCloseIcon = getResources().getDrawable(R.drawable.stockinfo_btn_close);
        spinnerCloseIcon.setBounds(0, 0, UICalculator.getRatioWidth(activity, 15), UICalculator.getRatioWidth(activity, 12));

        // Modal, so touches outside close the popup and fire its dismiss listener. It is half the
        // screen wide and shifted right of spinnerText.
        spinnerPopup = new ListPopupWindow(activity);
        spinnerPopup.setWidth(((int) UICalculator.getWidth(activity)) * 1 / 2);
        spinnerPopup.setModal(true);
        spinnerPopup.setAnchorView(spinnerText);
        spinnerPopup.setHorizontalOffset(UICalculator.getRatioWidth(activity, 12));
        profitLossItems = configProperties.getProperty("STOCK_PROFIT_LOSS_ITEM", "").split(",");
        // Reading index 0 works even when the property is missing, because splitting "" gives one
        // empty label.
        spinnerText.setText(profitLossItems[profitLossIndex]);
        spinnerText.setCompoundDrawables(null, null, spinnerOpenIcon, null);

        // The boolean argument is accepted but has no effect in ProfitLossAdapter's constructor.
        spinnerPopup.setAdapter(new ProfitLossAdapter(profitLossItems, true));
        spinnerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                spinnerText.setCompoundDrawables(null, null, spinnerOpenIcon, null);
                spinnerText.setTextColor(-1973791);
            }
        });

        quarterLayout = (LinearLayout) rootView.findViewById(R.id.quarter_item);                      //季度篩選

        incomeButton = (DratetoButton) rootView.findViewById(R.id.the_income);                         //買超券商
        yearButton = (DratetoButton) rootView.findViewById(R.id.the_year);                      //賣超券商

        incomeButton.setText("買超券商");
        incomeButton.getLayoutParams().width = spinnerItemWidth;
        incomeButton.setTextColor(-1973791);
        incomeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
        // Selecting "buy" resets the header row to stockRows[0] and repaints from the cached
        // holdData without a new request. When holdData is null the message has no obj, so the
        // handler only reveals contentLayout.
        incomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                incomeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
                incomeButton.setTextColor(-1973791);
                yearButton.setTextColor(-6050126);
                yearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
                // Forcing the index to 0 makes the list show the now/set field group, and it also
                // makes the check below always choose the cached path.
                subjectIndex = 0;
                String[] headers = stockRows[0].split(",");
                quarter1Text.setText(headers[0]);
                quarter2Text.setText(headers[1]);
                quarter3Text.setText(headers[2]);
                incomeSelected = true;
                Message msg = handler.obtainMessage();
                if (subjectIndex == 0) {
                    msg.obj = holdData;
                    msg.what = 0;
                    handler.sendMessage(msg);
                } else {
                    requestStockData();
                }
                // A new SubjectAdapter is built because its constructor copies subjectIndex into
                // its highlight. Without it, the popup would still highlight the previously chosen
                // row.
                quarterPopup.setAdapter(new SubjectAdapter(stockRows, false));
            }
        });
        yearButton.setText("賣超券商");
        yearButton.setTextColor(-6050126);
        yearButton.getLayoutParams().width = spinnerItemWidth;
        yearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
        // Selecting "sell" applies the same header reset as the buy button. Unlike buy, it
        // requests fresh data when nothing is cached, for example right after setSTKItem cleared
        // holdData.
        yearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                yearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
                yearButton.setTextColor(-1973791);
                incomeButton.setTextColor(-6050126);
                incomeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
                subjectIndex = 0;
                String[] headers = stockRows[0].split(",");
                quarter1Text.setText(headers[0]);
                quarter2Text.setText(headers[1]);
                quarter3Text.setText(headers[2]);
                incomeSelected = false;
                Message msg = handler.obtainMessage();
                if (subjectIndex == 0 && holdData != null) {
                    msg.obj = holdData;
                    msg.what = 0;
                    handler.sendMessage(msg);
                } else {
                    requestStockData();
                }
                quarterPopup.setAdapter(new SubjectAdapter(stockRows, false));
            }
        });

        // The four summary labels share one layout: half the screen wide, right-aligned, 14-unit
        // tall with 12-unit text. The handler fills them in.
        holdingsText=(TextView)rootView.findViewById(R.id.lab_item1);
        holdingsText.getLayoutParams().width = (int) (UICalculator.getWidth(activity) / 2f);
        holdingsText.getLayoutParams().height = UICalculator.getRatioWidth(activity, 14);
        holdingsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
        holdingsText.setGravity(Gravity.RIGHT);


        capitalText=(TextView)rootView.findViewById(R.id.lab_item2);
        capitalText.getLayoutParams().width = (int) (UICalculator.getWidth(activity) / 2f);
        capitalText.getLayoutParams().height = UICalculator.getRatioWidth(activity, 14);
        capitalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
        capitalText.setGravity(Gravity.RIGHT);


        setText=(TextView)rootView.findViewById(R.id.lab_item3);
        setText.getLayoutParams().width = (int) (UICalculator.getWidth(activity) / 2f);
        setText.getLayoutParams().height = UICalculator.getRatioWidth(activity, 14);
        setText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
        setText.setGravity(Gravity.RIGHT);


        setRateText=(TextView)rootView.findViewById(R.id.lab_item4);
        setRateText.getLayoutParams().width = (int) (UICalculator.getWidth(activity) / 2f);
        setRateText.getLayoutParams().height = UICalculator.getRatioWidth(activity, 14);
        setRateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
        setRateText.setGravity(Gravity.RIGHT);

        LinearLayout listItem = (LinearLayout) rootView.findViewById(R.id.list_item);
        listItem.setBackgroundColor(-16184821);
        subjectText = (TextView) rootView.findViewById(R.id.item_subject);
        subjectText.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        subjectText.setTextColor(-8946047);
        // Needs at least three comma-separated labels in the restored row. For example, a
        // subjectIndex of 1 with a single-row property throws here.
        String[] subjects = stockRows[subjectIndex].split(",");
        quarter1Text = (TextView) rootView.findViewById(R.id.item_q1);
        quarter1Text.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        quarter1Text.setText(subjects[0]);
        quarter1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
        quarter1Text.setTextColor(-8946047);
        quarter1Text.setBackgroundColor(-15195867);

        quarter2Text = (TextView) rootView.findViewById(R.id.item_q2);
        quarter2Text.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        quarter2Text.setText(subjects[1]);
        quarter2Text.setTextColor(-8946047);
        quarter2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
        quarter2Text.setBackgroundColor(-15195867);
        quarter3Text = (TextView) rootView.findViewById(R.id.item_q3);
        quarter3Text.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        quarter3Text.setText(subjects[2]);
        quarter3Text.setTextColor(-8946047);
        quarter3Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
        quarter3Text.setBackgroundColor(-15195867);
        // Tapping anywhere in the header row opens the row chooser and shows the close icon on the
        // last header; dismissing restores the open icon.
        quarterLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                quarterPopup.show();
                quarter3Text.setCompoundDrawables(null, null, quarterCloseIcon, null);
            }
        });
        quarterOpenIcon = getResources().getDrawable(R.drawable.stockinfo_btn_open);
        quarterOpenIcon.setBounds(0, 0, UICalculator.getRatioWidth(activity, 15), UICalculator.getRatioWidth(activity, 12));
        quarterCloseIcon = getResources().getDrawable(R.drawable.stockinfo_btn_close);
        quarterCloseIcon.setBounds(0, 0, UICalculator.getRatioWidth(activity, 15), UICalculator.getRatioWidth(activity, 12));
        subjectText.setText("姓名(職稱)");
        quarter3Text.setCompoundDrawables(null, null, quarterOpenIcon, null);
        quarter3Text.setCompoundDrawablePadding(UICalculator.getRatioWidth(activity, 5));
        // The chooser is anchored to the name column but sized and offset to sit over the three
        // value columns.
        quarterPopup = new ListPopupWindow(activity);
        quarterPopup.setWidth(((int) UICalculator.getWidth(activity)) * 7 / 10);
        quarterPopup.setModal(true);
        quarterPopup.setAnchorView(subjectText);
        // With a 1080 px screen the popup is 1080 * 7 / 10 = 756 px wide and offset 1080 * 3 / 10
        // - 10 = 314 px. It therefore spans 314 to 1070 px from the anchor's left edge.
        quarterPopup.setHorizontalOffset(((int) UICalculator.getWidth(activity)) * 3 / 10 - 10);
        quarterPopup.setAdapter(new SubjectAdapter(stockRows, false));
        quarterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                quarter3Text.setCompoundDrawables(null, null, quarterOpenIcon, null);
            }
        });
        listView = (ListView) rootView.findViewById(R.id.basedata_listview);
        // The adapter starts with no data and reports a count of 0 until the handler calls
        // setData.
        adapter = new StockListAdapter();
        listView.setAdapter(adapter);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);

        // noDataText is set up here but only made visible by the handler once a non-null message
        // arrives while holdData is null.
        noDataText = (TextView) rootView.findViewById(R.id.no_data_text);
        noDataText.setText(messageProperties.getProperty("LISTVIEW_NO_DATA"));
        noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
        noDataText.setTextColor(-6050126);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending messages would otherwise run handleMessage against views of a destroyed layout
        // after a late network reply.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same "stkID" key that onCreate reads back on recreation.
        outState.putString("stkID", stockCode);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Starts a fetch for the current stockCode; the result comes back through dataCallback and
        // the handler.
        requestStockData();
    }

    @Override
    public void setSTKItem(STKItem stkItem) {
        super.setSTKItem(stkItem);
        if(DEBUG) {
            Log.d(TAG, "setSTKItem");
        }
        // A null code is stored as "" so requests never send null. Clearing holdData makes the
        // next button toggle or refresh fetch data for the new stock.
        String tempStockCode = stkItem.code;
        if(tempStockCode != null) {
            stockCode = tempStockCode;
        } else {
            stockCode = "";
        }
        holdData = null;
    }

    private void requestStockData() {
        // Nothing is sent and no message is posted when the "TACO" connection is down, so the list
        // keeps its current content.
        if (NetworkManager.getInstance().isConnect("TACO")) {
            int result = RDXTelegram.getD2Q(RDXTelegram.RDXSpStockAfter("SpNewPHold", stockCode), dataCallback);
            // A negative return means the request was not queued. The numeric code is shown as a
            // toast and the progress dialog is closed, because no callback will do it.
            if (result < 0) {
                ToastUtility.showMessage(activity, String.valueOf(result));
                function.dismissProgressDialog();
            }
        }
    }
    /**
     * Caches one row's four TextViews in the row view's tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView subjectView, q1View, q2View, q3View;
    }

    /**
     * Renders one row per holder item: a name over a bracketed title, then three values. Which
     * item fields fill the values depends on subjectIndex when the row is drawn.
     */
    private class StockListAdapter extends BaseAdapter {

        private int textSize;
        /**
         * Snapshot handed over by the handler; the adapter does not copy it.
         */
        private NativeSpNewPHold data;
        /**
         * textSize is computed here, so getView relies on setData having run first. That holds
         * because getCount returns 0 until data is set.
         */
        public void setData(NativeSpNewPHold data)
        {
            this.data = data;
            textSize = UICalculator.getRatioWidth(activity, 14);
        }

        @Override
        public int getCount() {
            // Null data or a null item list both give 0 rows, which keeps getView from reading
            // data.
            if(data != null && data.items!= null)
            {
                return data.items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return data.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A new row is inflated only when the list has no recycled view; otherwise the holder
            // stored in the tag is reused.
            if(convertView == null) {
                holder = new ViewHolder();
                convertView = activity.getLayoutInflater().inflate(R.layout.native_directors_get_stock_item, parent, false);
                holder.subjectView = (TextView) convertView.findViewById(R.id.item_subject);
                holder.q1View = (TextView) convertView.findViewById(R.id.item_q1);
                holder.q2View = (TextView) convertView.findViewById(R.id.item_q2);
                holder.q3View = (TextView) convertView.findViewById(R.id.item_q3);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Name and title are given different colors and joined with <br>, so Html.fromHtml
            // draws them on two lines, for example a name over "(title)".
            String nameHtml= "<font color=#E1E1E1>"+data.items.get(position).name+"</font>";
            String titleHtml= "<font color=#A3AEB2>"+"("+data.items.get(position).title+")"+"</font>";
            holder.subjectView.setText(Html.fromHtml(nameHtml + "<br>" + titleHtml));
            holder.subjectView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);


            // Index 0 shows the now/set values; any other index shows the Relationship values.
            // Each value is passed to setAutoText with a fifth of the screen width and the shared
            // text size.
            if(subjectIndex == 0)
            {
                if(data!= null && data.items!=null && data.items.get(position)!=null)
                {
                    UICalculator.setAutoText(holder.q1View, data.items.get(position).nowGetNumber, (int) UICalculator.getWidth(activity)/5, textSize, -1973791);
                    UICalculator.setAutoText(holder.q2View,  data.items.get(position).setStockNumber, (int) UICalculator.getWidth(activity)/5, textSize, -1973791);
                    UICalculator.setAutoText(holder.q3View,  data.items.get(position).setStockRate, (int) UICalculator.getWidth(activity)/5, textSize, -1973791);
                }
                else
                {
                    holder.q1View.setText("--");
                    holder.q2View.setText("--");
                    holder.q3View.setText("--");
                }

            } else
            {
                // The plain setText calls are followed by setAutoText on the same views with the
                // same values, which applies the width, size and color settings as well.
                if(data!= null && data.items!=null && data.items.get(position)!=null)
                {
                    holder.q1View.setText(data.items.get(position).RelationshipGetNumber);
                    holder.q2View.setText(data.items.get(position).RelationshipSetNumber);
                    holder.q3View.setText(data.items.get(position).RelationshipSetRate);

                    UICalculator.setAutoText(holder.q1View, data.items.get(position).RelationshipGetNumber, (int) UICalculator.getWidth(activity)/5, textSize, -1973791);
                    UICalculator.setAutoText(holder.q2View, data.items.get(position).RelationshipSetNumber, (int) UICalculator.getWidth(activity)/5, textSize, -1973791);
                    UICalculator.setAutoText(holder.q3View, data.items.get(position).RelationshipSetRate, (int) UICalculator.getWidth(activity)/5, textSize, -1973791);
                }
                else
                {
                    holder.q1View.setText("--");
                    holder.q2View.setText("--");
                    holder.q3View.setText("--");
                }
            }


            holder.subjectView.invalidate();
            holder.q1View.invalidate();
            holder.q2View.invalidate();
            holder.q3View.invalidate();
            // The click listener is replaced on every bind; it only reads the row's holder and
            // changes no state.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewHolder holder = (ViewHolder) view.getTag();
                }
            });
            return convertView;
        }
    }

    /**
     * Drives the label chooser in spinnerPopup. A click on a different label updates
     * profitLossIndex, reposts the cached holdData and closes the popup.
     */
    private class ProfitLossAdapter extends BaseAdapter {

        int selectedIndex;
        String[] items;
        String prefix = "";

        /**
         * hasNo is ignored, and selectedIndex starts at 0, which matches the initial
         * profitLossIndex.
         */
        public ProfitLossAdapter(String[] items, boolean hasNo) {

            this.items = items;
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
            if(convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.listpopup_item, parent, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.textview_item);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
            textView.setText(prefix + items[position]);
            // The chosen label is highlighted; a recycled row gets its background reset so the old
            // highlight does not carry over.
            if(position == selectedIndex) {
                textView.setBackgroundColor(-15954994);
            } else {
                textView.setBackgroundColor(-13815242);
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicking the already chosen label does nothing, so no redundant repaint is
                    // posted.
                    if(selectedIndex != position) {
                        selectedIndex = position;
                        profitLossIndex = position;
                        Message msg = handler.obtainMessage();
                        msg.obj = holdData;
                        msg.what = 0;
                        handler.sendMessage(msg);
                        spinnerText.setText(profitLossItems[selectedIndex]);
                        spinnerPopup.dismiss();

                    }
                }
            });
            return convertView;
        }
    }
    /**
     * Drives the header-row chooser. Each item is one stockRows entry shown as three or four
     * columns; choosing a row saves it, updates the headers and fetches data.
     */
    private class SubjectAdapter extends BaseAdapter {

        int selectedIndex;
        String[] items;
        String prefix = "";

        /**
         * hasNo is ignored. subjectIndex is copied into selectedIndex here, so the adapter must be
         * rebuilt whenever subjectIndex changes elsewhere, as the buy/sell buttons do.
         */
        public SubjectAdapter(String[] items, boolean hasNo) {

            this.items = items;
            // Later changes to subjectIndex do not reach this adapter's highlight.
            selectedIndex = subjectIndex;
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
            if(convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.listpopup_itemtab, parent, false);
            }
            TextView lab_item1 = (TextView) convertView.findViewById(R.id.lab_item1);
            lab_item1.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
            // Rows come from STOCK_DIRECTOR_GET_STOCK. Fewer than three fields here throws on
            // fields[1] or fields[2].
            String[] fields= items[position].split(",");
            lab_item1.setText(prefix + fields[0]);

            TextView lab_item2 = (TextView) convertView.findViewById(R.id.lab_item2);
            lab_item2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
            lab_item2.setText(prefix + fields[1]);

            TextView lab_item3 = (TextView) convertView.findViewById(R.id.lab_item3);
            lab_item3.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
            lab_item3.setText(prefix + fields[2]);

            TextView lab_item4 = (TextView) convertView.findViewById(R.id.lab_item4);
            lab_item4.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
           // A fourth label switches to four equal columns of 7/45 of the width each, for example
           // 168 px on a 1080 px screen. Otherwise the columns are 216, 216 and 236 px (7/35,
           // 7/35, 7/32) and the fourth is hidden.
           if(fields.length>3)
           {
               lab_item4.setText(prefix + fields[3]);
               lab_item1.getLayoutParams().width = (int) (UICalculator.getWidth(activity)*7f/45f);
               lab_item2.getLayoutParams().width = (int) (UICalculator.getWidth(activity)*7f/45f);
               lab_item3.getLayoutParams().width = (int) (UICalculator.getWidth(activity)*7f/45f);
               lab_item3.setGravity(Gravity.CENTER);
               lab_item4.getLayoutParams().width = (int) (UICalculator.getWidth(activity)*7f/45f);
               lab_item4.setVisibility(View.VISIBLE);
           }
           else
           {
               // With three columns the last one is a little wider and right-aligned; with four it
               // is centered.
               lab_item1.getLayoutParams().width = (int) (UICalculator.getWidth(activity)*7f/35f);
               lab_item2.getLayoutParams().width = (int) (UICalculator.getWidth(activity)*7f/35f);
               lab_item3.getLayoutParams().width = (int) (UICalculator.getWidth(activity)*7f/32f);
               lab_item3.setGravity(Gravity.RIGHT);
               lab_item4.setVisibility(View.GONE);
           }

            // Background is set on both branches so recycled rows drop a stale highlight.
            if(position == selectedIndex) {
                convertView.setBackgroundColor(-15954994);
            } else {
                convertView.setBackgroundColor(-13815242);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Re-choosing the current row is a no-op, so it neither saves nor sends a
                    // request.
                    if(selectedIndex != position) {
                        selectedIndex = position;
                        String[] subItems = items[selectedIndex].split(",");
                        subjectIndex = position;
                        // Saved under the key onCreate loads, so the choice survives fragment
                        // recreation.
                        saveInt(TAG + "change_subject_percent", subjectIndex);
                        quarter1Text.setText(subItems[0]);
                        quarter2Text.setText(subItems[1]);
                        quarter3Text.setText(subItems[2]);
                        // A fresh request is sent because the other field group may need new data.
                        // The list repaints only when the reply's message reaches the handler.
                        requestStockData();
                        quarterPopup.dismiss();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment. Posting
     * through it moves network results onto that thread before any view is touched.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what)
            {
                case 0:
                    // A what-0 message with no obj (error, timeout or an empty cache) only reveals
                    // contentLayout and leaves the list and totals unchanged.
                    if(msg.obj != null)
                    {
                        NativeSpNewPHold data = (NativeSpNewPHold)msg.obj;
                        // The field is checked, not msg.obj. If setSTKItem clears holdData while a
                        // message is queued, the no-data text is shown instead of stale figures.
                        if(holdData == null)
                        {
                            contentLayout.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                            return true;
                        }
                        contentLayout.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                        // spinnerText is restored from profitLossIndex on each repaint, keeping it
                        // in step with ProfitLossAdapter's last click.
                        spinnerText.setText(profitLossItems[profitLossIndex]);
                        if(holdData!=null)
                        {

                            holdingsText.setTextColor(-1973791);
                            String txt1 = "持股合計: " + holdData.TotalGet + "(張)";
                            SpannableString ss1 = new SpannableString(txt1);
                            // Only the label before ": " is tinted. For example, in "持股合計:
                            // 1200(張)" indexOf gives 4, so the first four characters take the
                            // muted color and the value keeps the text color.
                            ss1.setSpan(new ForegroundColorSpan(-6050126), 0, txt1.indexOf(": "), 0);
                            holdingsText.setText(ss1, TextView.BufferType.SPANNABLE);


                            capitalText.setTextColor(-1973791);
                            String txt2= "佔總股本: " + holdData.TotalRate + "%";
                            SpannableString ss2=  new SpannableString(txt2);
                            ss2.setSpan(new ForegroundColorSpan(-6050126), 0, txt2.indexOf(": "), 0);
                            capitalText.setText(ss2, TextView.BufferType.SPANNABLE);

                            setText.setTextColor(-1973791);
                            String txt3= "設質合計: " + holdData.TotalSet + "(張)";
                            SpannableString ss3=  new SpannableString(txt3);
                            ss3.setSpan(new ForegroundColorSpan(-6050126), 0, txt3.indexOf(": "), 0);
                            setText.setText(ss3, TextView.BufferType.SPANNABLE);

                            setRateText.setTextColor(-1973791);
                            String txt4= "設質比例: " + holdData.RateSet + "%";
                            SpannableString ss4=  new SpannableString(txt4);
                            ss4.setSpan(new ForegroundColorSpan(-6050126), 0, txt4.indexOf(": "), 0);
                            setRateText.setText(ss4, TextView.BufferType.SPANNABLE);
                        }
                        // The open icon is re-applied only after the sell button; with buy
                        // selected, quarter3Text keeps the icon set by the popup listeners.
                        if(!incomeSelected) {
                            quarter3Text.setCompoundDrawables(null, null, quarterOpenIcon, null);
                            quarter3Text.setCompoundDrawablePadding(UICalculator.getRatioWidth(activity, 5));
                        }
                        // notifyDataSetInvalidated makes the list drop its views and rebind every
                        // row, which picks up the current subjectIndex column group.
                        adapter.setData(holdData);
                        adapter.notifyDataSetInvalidated();
                        return true;
                    }
                    // Reached for messages without obj; the content area is shown so a previous
                    // no-data state does not hide an existing list.
                    contentLayout.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                    return true;
                case 1:

                    adapter.notifyDataSetChanged();
                    return true;
            }
            return false;
        }
    });
}
