/*
 * Shows, for one stock, a ranked list of brokerages on the buy-over or sell-over side, fetched
 * from the server and shown for one of several periods. The side, the period and the column set
 * are kept in isIncome, dayIndex and subjectIndex. They are loaded from saved preferences in
 * onCreate and written back whenever the user changes them. requestDealerData sends a SpNewDealer
 * request; DealerCallback parses the reply into incomeDealer or yearDealer and posts it to
 * handler, which switches between the list and the no-data text and hands the data to
 * DealerListAdapter. Changing the period only reposts cached data; changing side reuses a cache
 * only with column set 0, and setSTKItem empties both caches.
 */
package com.drateto.after.adjornal;

import android.graphics.drawable.Drawable;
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
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drateto.after.R;
import com.drateto.base.util.DiagramUtility;
import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.nativeafter.NativeSpNewDealer;
import com.drateto.variable.object.nativeafter.NativeSpNewDealerItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DratetoButton;

import java.util.ArrayList;

/**
 * 券商買賣超排行
 */
public class DealerFragment extends BaseFinanceFragment {
    /**
     * Its simple name prefixes the three preference keys used below and tags the debug log lines.
     */
    private static String TAG = NativeProfitLossFragment.class.getSimpleName();
    /**
     * Guards the Log.d calls; while false nothing is logged.
     */
    private static boolean DEBUG = false;

    protected ListView listView;
    protected DealerListAdapter listAdapter;

    /**
     * Stock code sent with every request; set from the arguments, the saved state or setSTKItem,
     * and empty when no code is known.
     */
    protected String stkId;
    /** true: 買超券商, false: 賣超券商 */
    protected boolean isIncome;

    protected TextView titleText;

    private TextView lab1, lab3, lab4;
    private TextView itemQ1, itemQ2, itemQ3, itemQ4;
    private DratetoButton incomeButton, yearButton;
    private TextView subjectText;
    private TextView dayText;
    private LinearLayout contentLayout;
    private LinearLayout quarterLayout;
    private View notSupportView;

    /**
     * One entry per column set, taken from the STOCK_DEALER_INOUT_TITLE setting split on
     * semicolons; each entry holds three or four comma-separated headings.
     */
    private String[] inoutTitles;
    /**
     * subjectIndex picks the entry of inoutTitles in use; index 0 gives the list its buy, sell,
     * net and rate columns, any other index the rate and average price columns.
     */
    private int subjectIndex, subjectDefault = 0, subjectStep = 1;
    /**
     * dayIndex picks the period: 0 one day, 1 five days, 2 ten days, any higher value one month,
     * as DealerListAdapter.setDealer maps it; it also indexes dayLabels.
     */
    private int dayIndex, dayDefault = 0, dayMax = 3;
    private String[] dayLabels;

    /**
     * Drop-down lists for the column set and the period, built in onCreateView and opened from
     * their header views.
     */
    private ListPopupWindow subjectPopup;
    private ListPopupWindow dayPopup;
    /**
     * Arrow icons swapped on the period label and the last heading while a popup is open and after
     * it closes.
     */
    private Drawable dayCloseIcon, dayOpenIcon, quarterOpenIcon, quarterCloseIcon;
    /** isIncome 的預設值 */
    private boolean incomeDefault = true;

    protected View rootView;

    /**
     * Last parsed replies for the sell side and the buy side; null until a reply arrives, and
     * reset by setSTKItem so another stock's data is not reused.
     */
    protected NativeSpNewDealer yearDealer, incomeDealer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores the stock code and reads the three saved choices before any view exists, so
        // onCreateView can build the header from them.
        super.onCreate(savedInstanceState);
        // The argument is read only on first creation; after recreation the code comes from the
        // state written in onSaveInstanceState.
        if (savedInstanceState == null)
            stkId = getArguments().getString("stkID", "");
        else
            stkId = savedInstanceState.getString("stkID");

        // The loaded values must stay within dayLabels and inoutTitles, since onCreateView indexes
        // both arrays with them directly.
        isIncome = loadBoolean(TAG + "income_or_year", incomeDefault);
        dayIndex = loadIntWithMax(TAG + "select_function_item", dayDefault, dayMax);
        subjectIndex = loadIntWithMax(TAG + "change_subject_percent", subjectDefault, subjectStep);
    }

    /**
     * Builds the header, the two side buttons, both popups and the list, and applies the saved
     * side, period and column set; no data is requested here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        messageProperties = CommonUtility.getMessageProperties(activity);
        configProperties = CommonUtility.getConfigProperties(activity);
        int width = (int) UICalculator.getWidth(activity) / 5;

        // Must be read before the headings below, which take inoutTitles[subjectIndex].
        inoutTitles = configProperties.getProperty("STOCK_DEALER_INOUT_TITLE", "").split(";");

        rootView = inflater.inflate(R.layout.native_brokerage_buy_sell, container, false);
        rootView.setBackgroundColor(0xFF111416);

        // Each header control gets a third of the screen width left after the scaled 30 and 10
        // more pixels; with a 1080 px screen and a scaled 30 of 90 px that is (1080 - 90 - 10) / 3
        // = 326 px.
        int buttonWidth = (int) (UICalculator.getWidth(activity) - UICalculator.getRatioWidth(activity, 30) - 10) / 3;
        LinearLayout tabLayout = (LinearLayout) rootView.findViewById(R.id.tab_layout);
        tabLayout.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);

        dayText = (TextView) rootView.findViewById(R.id.spinner_item_text);
        dayText.setBackgroundColor(0xFF2C3235);
        dayText.setTextColor(0xFFE1E1E1);
        dayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
        dayText.getLayoutParams().width = buttonWidth;
        // Opening the period popup shows the close arrow and the highlight colour; the dismiss
        // listener below restores both.
        dayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayPopup.show();
                dayText.setCompoundDrawables(null, null, dayCloseIcon, null);
                dayText.setTextColor(0xFF0C8BCF);
            }
        });

        dayOpenIcon = getResources().getDrawable(R.drawable.stockinfo_btn_open);
        dayOpenIcon.setBounds(0, 0, UICalculator.getRatioWidth(activity, 15), UICalculator.getRatioWidth(activity, 12));
        dayCloseIcon = getResources().getDrawable(R.drawable.stockinfo_btn_close);
        dayCloseIcon.setBounds(0, 0, UICalculator.getRatioWidth(activity, 15), UICalculator.getRatioWidth(activity, 12));
        dayPopup = new ListPopupWindow(activity);
        // Half the screen width, e.g. 540 px on a 1080 px screen.
        dayPopup.setWidth((int)UICalculator.getWidth(activity) * 1 / 2);
        dayPopup.setModal(true);
        dayPopup.setAnchorView(dayText);
        dayPopup.setHorizontalOffset(UICalculator.getRatioWidth(activity, 12));

        // Comma-separated period labels; their order must match the period mapping in
        // DealerListAdapter.setDealer.
        dayLabels = configProperties.getProperty("STOCK_DEALER_INOUT_DAYS", "").split(",");
        dayText.setText(dayLabels[dayIndex]);
        dayText.setCompoundDrawables(null, null, dayOpenIcon, null);

        dayPopup.setAdapter(new DayAdapter(dayLabels, true));
        dayPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dayText.setCompoundDrawables(null, null, dayOpenIcon, null);
                dayText.setTextColor(0xFFE1E1E1);
            }
        });

        /* 買超 / 賣超券商切換按鈕 */
        quarterLayout = (LinearLayout) rootView.findViewById(R.id.quarter_item);
        // The buy-side and sell-side buttons act as a two-way switch: the pressed background and
        // the bright text mark the selected side.
        incomeButton = (DratetoButton) rootView.findViewById(R.id.the_income);
        yearButton = (DratetoButton) rootView.findViewById(R.id.the_year);

        incomeButton.setText("買超券商");
        incomeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
        incomeButton.getLayoutParams().width = buttonWidth;
        incomeButton.setTextColor(0xFFE1E1E1);
        // Selecting the buy side saves the choice, then shows the cached buy-side reply when
        // column set 0 is active and a reply exists; otherwise it asks the server again.
        incomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                incomeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
                incomeButton.setTextColor(0xFFE1E1E1);
                yearButton.setTextColor(0xFFA3AEB2);
                yearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
                isIncome = true;
                saveBoolean(TAG + "income_or_year", isIncome);

                // Posting through handler keeps the display path the same as for a fresh reply
                // from DealerCallback.
                if(subjectIndex == 0 && incomeDealer != null){
                    Message msg = handler.obtainMessage();
                    msg.obj = incomeDealer;
                    msg.what = 0;
                    handler.sendMessage(msg);
                }else requestDealerData();

            }
        });

        yearButton.setText("賣超券商");
        yearButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
        yearButton.setTextColor(0xFFA3AEB2);
        yearButton.getLayoutParams().width = buttonWidth;
        // Mirrors the buy-side listener for the sell side, using yearDealer as its cache.
        yearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
                yearButton.setTextColor(0xFFE1E1E1);
                incomeButton.setTextColor(0xFFA3AEB2);
                incomeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
                isIncome = false;
                saveBoolean(TAG + "income_or_year", isIncome);

                if(subjectIndex == 0 && yearDealer != null){
                    Message msg = handler.obtainMessage();
                    msg.obj = yearDealer;
                    msg.what = 0;
                    handler.sendMessage(msg);
                }else requestDealerData();
            }
        });

        // Applies the saved side to the buttons without triggering a request.
        if (isIncome){
            incomeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
            incomeButton.setTextColor(0xFFE1E1E1);
            yearButton.setTextColor(0xFFA3AEB2);
            yearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
        }else{
            yearButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
            yearButton.setTextColor(0xFFE1E1E1);
            incomeButton.setTextColor(0xFFA3AEB2);
            incomeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
        }

        // Only the second header label is used, as the title that updateTitle fills with the reply
        // date; the other three are hidden.
        lab1 = (TextView) rootView.findViewById(R.id.lab_item1);
        lab1.setVisibility(View.GONE);
        titleText = (TextView) rootView.findViewById(R.id.lab_item2);
        titleText.getLayoutParams().width = (int) (UICalculator.getWidth(activity) / 2.0f);
        titleText.getLayoutParams().height = UICalculator.getRatioWidth(activity, 16);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 14));
        titleText.setTextColor(0xFFFFB600);
        lab3 = (TextView) rootView.findViewById(R.id.lab_item3);
        lab3.setVisibility(View.GONE);
        lab4 = (TextView) rootView.findViewById(R.id.lab_item4);
        lab4.setVisibility(View.GONE);

        LinearLayout listItem = (LinearLayout) rootView.findViewById(R.id.list_item);
        listItem.setBackgroundColor(0xFF090A0B);
        subjectText = (TextView) rootView.findViewById(R.id.item_subject);
        subjectText.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        subjectText.setTextColor(0xFF777E81);
        /* 取得設定檔 上面那一排字的內容 */
        String[] subjects = inoutTitles[subjectIndex].split(",");
        // The headings come from inoutTitles[subjectIndex]; an entry needs at least three headings
        // for the lookups below to stay in range.
        itemQ1 = (TextView) rootView.findViewById(R.id.item_q1);
        itemQ1.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        itemQ1.setText(subjects[0]);
        itemQ1.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
        itemQ1.setTextColor(0xFF777E81);
        itemQ1.setBackgroundColor(0xFF182125);
        itemQ1.setGravity(Gravity.RIGHT);

        itemQ2 = (TextView) rootView.findViewById(R.id.item_q2);
        itemQ2.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        itemQ2.setText(subjects[1]);
        itemQ2.setTextColor(0xFF777E81);
        itemQ2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
        itemQ2.setBackgroundColor(0xFF182125);
        itemQ2.setGravity(Gravity.RIGHT);

        itemQ3 = (TextView) rootView.findViewById(R.id.item_q3);
        itemQ3.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        itemQ3.setText(subjects[2]);
        itemQ3.setTextColor(0xFF777E81);
        itemQ3.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
        itemQ3.setBackgroundColor(0xFF182125);
        itemQ3.setGravity(Gravity.RIGHT);

        itemQ4 = (TextView) rootView.findViewById(R.id.item_q4);
        itemQ4.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        itemQ4.setGravity(Gravity.RIGHT);
        // With four headings all four columns show; with three, itemQ3 is hidden and the third
        // heading moves to itemQ4, so "a,b,c" gives a, b, hidden, c.
        if (subjects.length > 3) {
            itemQ3.setVisibility(View.VISIBLE);
            itemQ4.setText(subjects[3]);
        } else {
            itemQ3.setVisibility(View.GONE);
            itemQ4.setText(subjects[2]);
        }
        itemQ4.setTextColor(0xFF777E81);
        itemQ4.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
        itemQ4.setBackgroundColor(0xFF182125);
        // Tapping the heading row opens the column set popup and shows the close arrow on the last
        // heading.
        quarterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectPopup.show();
                itemQ4.setCompoundDrawables(null, null, quarterCloseIcon, null);
            }
        });
        quarterOpenIcon = getResources().getDrawable(R.drawable.stockinfo_btn_open);
        quarterOpenIcon.setBounds(0, 0, UICalculator.getRatioWidth(activity, 15), UICalculator.getRatioWidth(activity, 12));
        quarterCloseIcon = getResources().getDrawable(R.drawable.stockinfo_btn_close);
        quarterCloseIcon.setBounds(0, 0, UICalculator.getRatioWidth(activity, 15), UICalculator.getRatioWidth(activity, 12));

        subjectText.setText("券商");
        itemQ4.setCompoundDrawables(null, null, quarterOpenIcon, null);
        itemQ4.setCompoundDrawablePadding(UICalculator.getRatioWidth(activity, 5));

        subjectPopup = new ListPopupWindow(activity);
        // The column set popup spans 8/10 of the width and is shifted right by 2/10 of it minus 10
        // px; on a 1080 px screen that is 864 px wide at an offset of 206 px.
        subjectPopup.setWidth((int)UICalculator.getWidth(activity) * 8 / 10);
        subjectPopup.setModal(true);
        subjectPopup.setAnchorView(subjectText);
        subjectPopup.setHorizontalOffset((int)UICalculator.getWidth(activity) * 2 / 10 - 10);

        subjectPopup.setAdapter(new SubjectAdapter(inoutTitles, false));
        subjectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                itemQ4.setCompoundDrawables(null, null, quarterOpenIcon, null);
            }
        });

        // One adapter instance lives for the whole view; handler replaces its data through
        // setDealer.
        listView = (ListView) rootView.findViewById(R.id.basedata_listview);
        listAdapter = new DealerListAdapter();
        listView.setAdapter(listAdapter);

        // 設定「無資料」時要顯示的畫面
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        // handler toggles noDataText and contentLayout; notSupportView replaces the content when
        // the stock lacks this feature.
        noDataText = (TextView) rootView.findViewById(R.id.no_data_text);
        noDataText.setText(messageProperties.getProperty("LISTVIEW_NO_DATA"));
        noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
        noDataText.setTextColor(0xFFA3AEB2);

        notSupportView = rootView.findViewById(R.id.view_not_support);
        notSupportView.setBackgroundColor(0xFF000000);
        ((TextView)notSupportView.findViewById(R.id.text)).setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
        ((TextView)notSupportView.findViewById(R.id.text)).setText(messageProperties.getProperty("FUNCTION_NOT_SUPPORT_2"));
        return rootView;
    }

    /**
     * Drops pending messages so handler does not touch the views of a destroyed layout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only when seeMore is set, checks the stock's support for this feature and either
        // requests data or shows the not-supported view.
        if (seeMore) {
            if (DiagramUtility.checkSupport(activity, stkItem, "100054")){

                contentLayout.setVisibility(View.VISIBLE);
                notSupportView.setVisibility(View.GONE);
                requestDealerData();
            }else {
                contentLayout.setVisibility(View.GONE);
                notSupportView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores the stock code for onCreate to read back after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("stkID", stkId);
    }

    /**
     * After the same support check as onResume, re-runs the selected side button's click handler,
     * which reuses a cached reply or sends a new request.
     */
    @Override
    public void refreshData() {
        super.refreshData();
        if (DiagramUtility.checkSupport(activity, stkItem, "100054")){
            contentLayout.setVisibility(View.VISIBLE);
            notSupportView.setVisibility(View.GONE);
            if(isIncome){
                incomeButton.performClick();
            }
            else{
                yearButton.performClick();
            }
        }else {
            contentLayout.setVisibility(View.GONE);
            notSupportView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Switching stock clears both cached replies, so the next side selection or refresh goes to
     * the server.
     */
    @Override
    public void setSTKItem(STKItem stkItem) {
        super.setSTKItem(stkItem);
        if (DEBUG)
            Log.d(TAG, "setSTKItem");

        // A null code becomes an empty string, so requests never carry null.
        if (stkItem.code != null) {
            stkId = stkItem.code;
        } else {
            stkId = "";
        }
        incomeDealer = null;
        yearDealer = null;
    }

    /**
     * Sends one SpNewDealer request for the current stock and side; nothing is sent while the TACO
     * connection is down.
     */
    private void requestDealerData() {
        if (NetworkManager.getInstance().isConnect("TACO") == false)
            return;
        // The side is passed as "1" for buy and "2" for sell.
        String year = isIncome ? "1" : "2";
        int ret = RDXTelegram.getD2Q(
                RDXTelegram.RDXSpStockAfter("SpNewDealer", stkId, year), new DealerCallback(isIncome));
        // A negative return means the request was not sent: the code is shown as a toast and the
        // progress dialog is closed.
        if (ret < 0) {
            ToastUtility.showMessage(activity, String.valueOf(ret));
            if (function != null) {
                function.dismissProgressDialog();
            }
        }
    }

    /**
     * Handles one reply; capturing the side at send time keeps a late reply from being stored
     * under a side the user has since switched to.
     */
    private class DealerCallback implements ICallback {
        /** 送出此請求時是否為買超 */
        private final boolean requestIncome;

        DealerCallback(boolean requestIncome) {
            this.requestIncome = requestIncome;
        }

        @Override
        public void callback(TelegramData telegramData) {
            // The progress dialog is closed on every reply, whatever its outcome.
            if (function != null) {
                function.dismissProgressDialog();
            }
            // A reply counts as data only when both codes are zero and the JSON holds "000" after
            // its first character; any other reply shows its message and posts an empty message,
            // which handler turns into the no-data view.
            if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0) {
                if (telegramData.json.indexOf("000") > 0) {
                    if (DEBUG)
                        Log.d(TAG, "telegramData.content=" + telegramData.json);
                    Message msg = handler.obtainMessage();
                    // The side is the one recorded when the request was sent, and the result is
                    // shown only if that side is still selected.
                    if (requestIncome) {
                        incomeDealer = RDXParser.parserSpNewDealer(telegramData.json);
                        msg.obj = incomeDealer;
                    } else {
                        yearDealer = RDXParser.parserSpNewDealer(telegramData.json);
                        msg.obj = yearDealer;
                    }
                    msg.what = 0;
                    // A reply for a side no longer selected stays in its cache and is shown when
                    // that side is chosen again with column set 0.
                    if (requestIncome == isIncome)
                        handler.sendMessage(msg);

                } else {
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

        /**
         * On timeout the dialog is closed, the timeout message shown and an empty message posted,
         * so the no-data view appears.
         */
        @Override
        public void callbackTimeout() {
            if (function != null) {
                function.dismissProgressDialog();
            }
            ToastUtility.showMessage(activity, messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));
            Message msg = handler.obtainMessage();
            msg.what = 0;
            handler.sendMessage(msg);
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; what 0 displays msg.obj, a
     * NativeSpNewDealer or null for no data, and what 1 only redraws the list.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (msg.obj != null) {
                        NativeSpNewDealer dealer = (NativeSpNewDealer) msg.obj;
                        // The list is shown only when the current side has a cached reply;
                        // otherwise the no-data text takes its place.
                        if ((isIncome && incomeDealer == null) ||
                                (!isIncome && yearDealer == null)) {
                            contentLayout.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                        } else {
                            contentLayout.setVisibility(View.VISIBLE);
                            noDataText.setVisibility(View.GONE);
                        }
                        // Refreshes the period label so it matches dayIndex after a period change.
                        dayText.setText(dayLabels[dayIndex]);
                        if (incomeDealer != null || yearDealer != null) {
                            updateTitle();
                            titleText.setTextColor(0xFFFFB600);
                        }
                        if (!isIncome) {
                            itemQ4.setCompoundDrawables(null, null, quarterOpenIcon, null);
                            itemQ4.setCompoundDrawablePadding(UICalculator.getRatioWidth(activity, 5));
                        }
                        // setDealer takes the period list chosen by dayIndex;
                        // notifyDataSetInvalidated then rebuilds every row.
                        listAdapter.setDealer(dealer);
                        listAdapter.notifyDataSetInvalidated();
                    } else {
                        contentLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    listAdapter.notifyDataSetChanged();
                    break;
                default:
                    // Returning false leaves unknown codes unhandled.
                    return false;
            }
            return true;
        }
    });

    /**
     * Sets the title to the fixed heading plus the date of the current side's reply; the current
     * side's cache must be non-null when this is called.
     */
    public void updateTitle() {
        if (isIncome) {
            titleText.setText("買賣超15大" + "  " + incomeDealer.date);
        } else {
            titleText.setText("買賣超15大" + "  " + yearDealer.date);
        }
    }

    /**
     * Backs the column set popup; each item is an inoutTitles entry drawn as three or four
     * columns, and choosing a new one updates the headings and requests data again.
     */
    private class SubjectAdapter extends BaseAdapter {
        int selectedIndex;
        String[] items;
        String prefix = "";

        public SubjectAdapter(String[] items, boolean big) {
            this.items = items;
            // Starts at the saved column set so it is highlighted when the popup first opens.
            this.selectedIndex = subjectIndex;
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
                convertView = activity.getLayoutInflater().inflate(R.layout.listpopup_itemtab, parent, false);
            }
            TextView lab1 = (TextView) convertView.findViewById(R.id.lab_item1);
            lab1.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
            // Splitting the entry on commas gives the headings; entries need at least three.
            String[] content = items[position].split(",");
            lab1.setText(prefix + content[0]);
            TextView lab2 = (TextView) convertView.findViewById(R.id.lab_item2);
            lab2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
            lab2.setText(prefix + content[1]);
            TextView lab3 = (TextView) convertView.findViewById(R.id.lab_item3);
            lab3.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
            lab3.setText(prefix + content[2]);
            TextView lab4 = (TextView) convertView.findViewById(R.id.lab_item4);
            lab4.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));

            // Four headings use widths of 7, 7, 7 and 11 forty-fifths of the screen, e.g. 168,
            // 168, 168 and 264 px on 1080 px; three headings use 7/35, 7/35 and 7/32, i.e. 216,
            // 216 and 236 px, with the fourth label hidden.
            if (content.length > 3) {
                lab4.setText(prefix + content[3]);
                lab1.getLayoutParams().width = (int) (UICalculator.getWidth(activity)*7.0f/45);
                lab2.getLayoutParams().width = (int) (UICalculator.getWidth(activity)*7.0f/45);
                lab3.getLayoutParams().width = (int) (UICalculator.getWidth(activity)*7.0f/45);
                lab3.setGravity(Gravity.CENTER);
                lab4.getLayoutParams().width = (int) (UICalculator.getWidth(activity)*11.0f/45);
                lab4.setVisibility(View.VISIBLE);
            } else {
                lab1.getLayoutParams().width = (int) (UICalculator.getWidth(activity)*7.0f/35);
                lab2.getLayoutParams().width = (int) (UICalculator.getWidth(activity)*7.0f/35);
                lab3.getLayoutParams().width = (int) (UICalculator.getWidth(activity)*7.0f/32);
                lab3.setGravity(Gravity.RIGHT);
                lab4.setVisibility(View.GONE);
            }

            // The selected set is drawn in the highlight colour; because rows are reused, both
            // colours are set each time.
            if (position == selectedIndex) {
                convertView.setBackgroundColor(0xFF0C8BCE);
            } else {
                convertView.setBackgroundColor(0xFF2D3236);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the set already selected does nothing and leaves the popup open.
                    if (selectedIndex != position) {
                        selectedIndex = position;

                        String[] contents = items[position].split(",");
                        subjectIndex = position;
                        saveInt(TAG + "change_subject_percent", subjectIndex);
                        itemQ1.setText(contents[0]);
                        itemQ2.setText(contents[1]);
                        itemQ3.setText(contents[2]);

                        // The heading row's layout weight is 4.2 with four headings and 3.2 with
                        // three.
                        if(contents.length > 3){
                            itemQ4.setText(contents[3]);
                            itemQ3.setVisibility(View.VISIBLE);
                            ((LinearLayout.LayoutParams) quarterLayout.getLayoutParams()).weight = 4.2f;
                        }else{
                            itemQ3.setVisibility(View.GONE);
                            ((LinearLayout.LayoutParams) quarterLayout.getLayoutParams()).weight = 3.2f;
                            itemQ4.setText(contents[2]);
                        }

                        // A new column set always triggers a fresh request, even if a reply is
                        // cached.
                        requestDealerData();

                        subjectPopup.dismiss();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Backs the period popup; choosing another period only re-displays the current side's cached
     * reply through handler, with no network request.
     */
    private class DayAdapter extends BaseAdapter {
        int selectedIndex;
        String[] items;
        String prefix = "";

        public DayAdapter(String[] items, boolean big) {
            this.items = items;
            // Starts at the saved period so the popup highlights it when first opened.
            this.selectedIndex = dayIndex;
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
            TextView itemTextView = (TextView) convertView.findViewById(R.id.textview_item);
            itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
            itemTextView.setText(prefix + items[position]);

            if (position == selectedIndex) {
                itemTextView.setBackgroundColor(0xFF0C8BCE);
            } else {
                itemTextView.setBackgroundColor(0xFF2D3236);
            }
            itemTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedIndex != position) {
                        selectedIndex = position;
                        dayIndex = position;
                        saveInt(TAG + "select_function_item", dayIndex);
                        // If the current side has no cached reply, msg.obj is null and handler
                        // shows the no-data text.
                        Message msg = handler.obtainMessage();
                        if (isIncome)
                            msg.obj = incomeDealer;
                        else
                            msg.obj = yearDealer;
                        msg.what = 0;
                        handler.sendMessage(msg);
                        dayText.setText(dayLabels[selectedIndex]);
                        dayPopup.dismiss();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Holds the rows for one period of one reply and draws them with the columns that subjectIndex
     * selects.
     */
    public class DealerListAdapter extends BaseAdapter {
        private ArrayList<NativeSpNewDealerItem> dealerItems;

        private int textSize;
        private int textWidth;

        /**
         * Copies the list for the period chosen by dayIndex, so a period change needs another
         * call; the dealer passed in must not be null.
         */
        public void setDealer(NativeSpNewDealer dealer){
            if (dayIndex == 0)
                dealerItems = (ArrayList<NativeSpNewDealerItem>) dealer.oneDay.clone();
            else if (dayIndex == 1)
                dealerItems = (ArrayList<NativeSpNewDealerItem>) dealer.fiveDays.clone();
            else if (dayIndex == 2)
                dealerItems = (ArrayList<NativeSpNewDealerItem>) dealer.tenDays.clone();
            else
                dealerItems = (ArrayList<NativeSpNewDealerItem>) dealer.oneMonth.clone();

            textSize = UICalculator.getRatioWidth(activity, 14);
            // Brokerage names get a fifth of the screen width, e.g. 216 px on 1080 px.
            textWidth = (int) (UICalculator.getWidth(activity) / 5f);
            UICalculator.getWidth(activity);
            UICalculator.getWidth(activity);
            UICalculator.getWidth(activity);
            UICalculator.getWidth(activity);
        }

        @Override
        public int getCount() {
            // A list not yet set, or an empty one, gives no rows.
            if (dealerItems == null || dealerItems.size() == 0)
                return 0;
            else
                return dealerItems.size();
        }

        @Override
        public Object getItem(int position) {
            return dealerItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Creates a row on first use and reuses it afterwards through ViewHolder; texts and
         * colours are rewritten on each call because a reused row still carries the previous row's
         * settings.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = activity.getLayoutInflater().inflate(R.layout.native_brokerage_buy_sell_item, parent, false);
                holder.subjectView = (TextView) convertView.findViewById(R.id.item_subject);
                holder.q1View = (TextView) convertView.findViewById(R.id.item_q1);
                holder.q1View.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                holder.q2View = (TextView) convertView.findViewById(R.id.item_q2);
                holder.q2View.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                holder.q3View = (TextView) convertView.findViewById(R.id.item_q3);
                holder.q3View.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                holder.q4View = (TextView) convertView.findViewById(R.id.item_q4);
                holder.q4View.setVisibility(View.VISIBLE);
                holder.q4View.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);

                // Row height is the scaled 32, set once per new row.
                convertView.getLayoutParams().height = UICalculator.getRatioWidth(activity, 32);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            UICalculator.setAutoText(holder.subjectView, dealerItems.get(position).Brokerage, textWidth, textSize, 0xFFE1E1E1);
            // Column set 0 shows buy, sell, net and rate, with net and rate red for the buy side
            // and green for the sell side.
            if (subjectIndex == 0) {
                if (dealerItems == null || dealerItems.size() == 0
                        || dealerItems.get(position) == null) {
                    holder.q1View.setText("--");
                    holder.q2View.setText("--");
                    holder.q3View.setText("--");
                    holder.q4View.setText("--");

                } else {
                    holder.q1View.setText(dealerItems.get(position).buy);
                    holder.q2View.setText(dealerItems.get(position).sell);
                    holder.q3View.setText(dealerItems.get(position).buysell);
                    holder.q3View.setVisibility(View.VISIBLE);
                    holder.q4View.setText(dealerItems.get(position).rate);
                }

                holder.q1View.setTextColor(0xFFE1E1E1);
                holder.q1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                holder.q2View.setTextColor(0xFFE1E1E1);
                holder.q2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                if (isIncome){
                    holder.q3View.setTextColor(0xFFFF0000);
                    holder.q3View.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    holder.q4View.setTextColor(0xFFFF0000);
                    holder.q4View.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                }else{
                    holder.q3View.setTextColor(0xFF00FF00);
                    holder.q3View.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    holder.q4View.setTextColor(0xFF00FF00);
                    holder.q4View.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
            }
            else {
                // Any other column set shows rate, average buy price and average sell price,
                // hiding the third column and colouring the rate by side.
                if (dealerItems == null || dealerItems.size() == 0
                        || dealerItems.get(position) == null) {
                    holder.q1View.setText("--");
                    holder.q2View.setText("--");
                    holder.q3View.setVisibility(View.GONE);
                    holder.q4View.setText("--");

                } else {
                    holder.q1View.setText(dealerItems.get(position).rate);
                    holder.q2View.setText(dealerItems.get(position).buyAvg);
                    holder.q3View.setVisibility(View.GONE);
                    holder.q4View.setText(dealerItems.get(position).sellAvg);
                }

                if (isIncome){
                    holder.q1View.setTextColor(0xFFFF0000);
                    holder.q1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                }else{
                    holder.q1View.setTextColor(0xFF00FF00);
                    holder.q1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }

                holder.q2View.setTextColor(0xFFE1E1E1);
                holder.q2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                holder.q4View.setTextColor(0xFFE1E1E1);
                holder.q4View.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            holder.subjectView.invalidate();
            holder.q1View.invalidate();
            holder.q2View.invalidate();
            holder.q3View.invalidate();
            holder.q4View.invalidate();

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder holder = (ViewHolder) v.getTag();
                }
            });
            return convertView;
        }
    }

    /**
     * Keeps a row's five text views in its tag so reused rows skip findViewById.
     */
    private class ViewHolder {
        TextView subjectView;
        TextView q1View;
        TextView q2View;
        TextView q3View;
        TextView q4View;
    }

}
