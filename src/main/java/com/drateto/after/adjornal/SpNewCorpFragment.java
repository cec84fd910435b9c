/*
 * Fetches one stock's dataset through a telegram request and shows it as an in/out or a hold bar
 * chart above a list of dated rows, with a toggle that hides the chart. requestData sends the
 * request with telegramCallback; the callback parses root.item into responseJson and itemArray,
 * then posts messages to uiHandler, which loads SpNewCorpAdapter and redraws on the handler's
 * thread. showMode, showChart, columnMode and selectedIndex are shared by the tabs, the charts,
 * the popup and the adapter, and the first three are persisted under keys prefixed with TAG. A
 * touched bar and a clicked row both write selectedIndex and post handler messages, so the list
 * and the chart stay in step. Handler cases touch views built in onCreateView, so messages must
 * not run before that method or after onDestroyView.
 */
package com.drateto.after.adjornal;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateto.after.R;
import com.drateto.base.BaseFragment;
import com.drateto.base.util.BaseDataKey;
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
import com.drateto.widget.DratetoButton;
import com.drateto.widget.nativeafter.NativeAfterSpNewCorpHoldChartView;
import com.drateto.widget.nativeafter.NativeAfterSpNewCorpInOutChartView;
import com.drateto.widget.utility.DrawTextUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class SpNewCorpFragment extends BaseFinanceFragment {

    /**
     * Besides logging, TAG prefixes every persisted key ("isShowChart", "showMode",
     * "column4ShowMode"), so changing it makes the fragment read different saved values.
     */
    private static String TAG = BaseDataKey.AFTER_KEY;
    private static boolean DEBUG = false;

    /**
     * Last parsed response; null means nothing to show, and handler case 0 then shows noDataText
     * instead of contentLayout.
     */
    private JSONObject responseJson;
    /**
     * The root.item array of the last good response; while it is null the chart views get -1 as
     * their selected bar.
     */
    private JSONArray itemArray;
    protected String stkId;
    protected TextView foreignTitle;
    protected TextView investTitle;
    protected TextView dealerTitle;
    /**
     * Resource string put in front of each of the three list column titles by the update*Title
     * methods.
     */
    private String circleLabel;
    private View notSupportView;


    protected View rootView;

    protected DratetoButton inOutButton;
    protected DratetoButton holdButton;
    private ImageView switchIcon;
    protected LinearLayout chartLayout;
    private NativeAfterSpNewCorpInOutChartView inOutChartView;
    private NativeAfterSpNewCorpHoldChartView holdChartView;
    private LinearLayout barLayout;
    private LinearLayout listTitleLayout;
    private TextView totalTitle;
    protected ListView listView;
    protected SpNewCorpAdapter dataAdapter;
    private LinearLayout contentLayout;

    /**
     * Index 0 colors the foreign title, 1 the invest title and 2 the dealer title; the same array
     * goes to both chart views in setData, so its order must match theirs.
     */
    final int[] titleColors = new int[]{
            -15954993,
            -1684162,
            -8761180
    };


    private Drawable openArrowDrawable;
    private Drawable closeArrowDrawable;
    private ListPopupWindow columnPopup;
    /**
     * Index into columnNames and columnColors and the choice of which item field fills the total
     * column (0 gives "e", 1 gives "m", 2 gives "n"), so it must stay between 0 and 2.
     */
    private int columnMode = 0;
    private int defaultColumnMode = 0;
    private int defaultColumnModeIndex = 2;

    /**
     * Parallel to columnColors: entry i of each labels and colors totalTitle when columnMode is i,
     * and the popup lists these names in this order.
     */
    private String[] columnNames = {"合計", "股價", "股價幅度"};
    private int[] columnColors = new int[]{-8946047, -20736, -20736};

    /**
     * When false, handler case 0 hides chartLayout and only the list is drawn; flipped by the
     * switch icon and persisted.
     */
    protected boolean showChart = true;
    protected boolean defaultShowChart = true;


    /**
     * 0 selects the in/out tab and 1 the hold tab; it picks the visible chart, the adapter's row
     * layout and whether totalTitle shows.
     */
    private int showMode = 0;
    private int minShowMode = 0;
    private int defaultShowMode = 1;

    /**
     * Row index shared by the list and the charts; -1 means nothing is selected, and a tab change
     * resets it to -1.
     */
    private int selectedIndex = -1;

    /**
     * Selections at or above this index are not passed to the charts: with selectedIndex 20 the
     * chart gets -1 while list row 20 stays highlighted.
     */
    protected int barItemLimit = 15;

    /**
     * Runs when the request answers or times out; each path ends by posting message 0 so the
     * layout matches the new responseJson.
     */
    private ICallback telegramCallback = new ICallback() {
        @Override
        public void callback(TelegramData telegramData) {

            // function may be null, so the progress dialog is closed only when it exists.
            if (function != null) {
                function.dismissProgressDialog();
            }

            // Success needs a zero gateway code, a zero peter code and an rc of "000"; anything
            // else goes to the toast branch.
            String rcCode = RDXParser.parserRc(telegramData.json);
            if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && rcCode.equals("000")) {

                if (DEBUG)
                    Log.d(TAG, "telegramData.content=" + telegramData.json);
                try {
                    // Message 3 is posted before message 0, and one handler runs them in order, so
                    // the adapter has the new data before case 0 redraws.
                    responseJson = new JSONObject(telegramData.json);
                    JSONObject root = responseJson.getJSONObject("root");
                    itemArray = root.getJSONArray("item");
                    Message message = uiHandler.obtainMessage();
                    message.what = 3;
                    message.obj = responseJson;
                    uiHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Clearing responseJson on a parse failure makes case 0 show noDataText
                    // instead of a half-filled layout.
                    responseJson = null;
                }
                Message message = uiHandler.obtainMessage();
                message.what = 0;
                uiHandler.sendMessage(message);
            } else {
                // The telegram's own message is shown, and responseJson is left as it was before
                // this request.
                ToastUtility.showMessage(activity, telegramData.message);

                Message message = uiHandler.obtainMessage();
                message.what = 0;
                uiHandler.sendMessage(message);
            }
        }

        @Override
        public void callbackTimeout() {
            // Timeout text comes from messageProperties; message 0 then redraws from whatever
            // responseJson holds.
            ToastUtility.showMessage(activity, messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));

            Message message = uiHandler.obtainMessage();
            message.what = 0;
            uiHandler.sendMessage(message);
        }
    };

    // 0: redraw layout, 1: update chart bar selection, 2: sync list with touched bar, 3: load response into adapter
    private Handler uiHandler = new Handler(new Handler.Callback() {

        // Cases 0 to 2 end with return true. Case 3 breaks out and returns false, so the handler
        // treats that message as not handled by this callback.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // Case 0 re-checks rc in the stored JSON; a missing root, an rc other than
                        // "000" or a JSONException hides contentLayout and stops before any chart
                        // or list work.
                        if (responseJson != null && responseJson.has("root") && responseJson.getJSONObject("root").getString("rc").equals("000")) {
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
                        // Only the chart for the current showMode gets data and is made visible;
                        // the other one is set to GONE so the two never overlap in barLayout.
                        if (showMode == 0) {
                            inOutChartView.setData(responseJson, titleColors, new int[]{-20736});
                            inOutChartView.setVisibility(View.VISIBLE);
                            if (itemArray != null) {
                                // selectedIndex -1 passes through as -1; indexes at or above
                                // barItemLimit are turned into -1 because the chart does not get
                                // them as bars.
                                if (selectedIndex < barItemLimit) {
                                    inOutChartView.setSelectBarItem(selectedIndex);
                                } else {
                                    inOutChartView.setSelectBarItem(-1);
                                }
                            } else
                                inOutChartView.setSelectBarItem(-1);


                            holdChartView.setVisibility(View.GONE);
                            inOutChartView.invalidate();

                        } else {
                            holdChartView.setData(responseJson, titleColors, new int[]{-20736});
                            holdChartView.setVisibility(View.VISIBLE);
                            if (itemArray != null) {
                                if (selectedIndex < barItemLimit) {
                                    holdChartView.setSelectBarItem(selectedIndex);
                                } else {
                                    holdChartView.setSelectBarItem(-1);
                                }
                            } else
                                holdChartView.setSelectBarItem(-1);

                            inOutChartView.setVisibility(View.GONE);
                            holdChartView.invalidate();

                        }
                    } else {
                        chartLayout.setVisibility(View.GONE);
                    }
                    // totalTitle is shown only in in/out mode, where it names the column chosen in
                    // the popup and takes that entry's color.
                    if (showMode == 0) {
                        inOutButton.setTextColor(-1973791);
                        holdButton.setTextColor(-1973791);
                        selectInOutTab();
                        totalTitle.setVisibility(View.VISIBLE);
                        totalTitle.setText(columnNames[columnMode]);
                        totalTitle.setTextColor(columnColors[columnMode]);
                    } else {
                        holdButton.setTextColor(-1973791);
                        inOutButton.setTextColor(-1973791);
                        selectHoldTab();
                        totalTitle.setVisibility(View.GONE);
                    }
                    // notifyDataSetInvalidated makes the list rebuild its rows, so the adapter's
                    // mode-dependent row heights and visible sub views are applied.
                    dataAdapter.setMode(showMode);
                    dataAdapter.notifyDataSetInvalidated();
                    return true;
                // Case 1 only moves the bar highlight on the visible chart; the list is not
                // touched, so row clicks can use it without a full redraw.
                case 1:


                    if (itemArray == null) {
                        return true;
                    }

                    if (showMode == 0) {

                        if (itemArray != null) {
                            if (selectedIndex < barItemLimit) {
                                inOutChartView.setSelectBarItem(selectedIndex);
                            } else {
                                inOutChartView.setSelectBarItem(-1);
                            }
                        } else
                            inOutChartView.setSelectBarItem(-1);

                        if (itemArray != null) {
                            if (selectedIndex < barItemLimit) {
                                inOutChartView.setSelectBarItem(selectedIndex);
                            } else {
                                inOutChartView.setSelectBarItem(-1);
                            }
                        }

                        inOutChartView.invalidate();

                    } else {

                        if (itemArray != null) {
                            if (selectedIndex < barItemLimit) {
                                holdChartView.setSelectBarItem(selectedIndex);
                            } else {
                                holdChartView.setSelectBarItem(-1);
                            }
                        }

                        holdChartView.invalidate();

                    }

                    return true;
                // Case 2 follows a chart touch: it rebuilds the list, scrolls to the touched row,
                // then posts message 1 so the chart redraws its own highlight.
                case 2:
                    dataAdapter.setMode(showMode);
                    dataAdapter.notifyDataSetInvalidated();
                    listView.setSelection(selectedIndex);

                    listView.invalidate();

                    uiHandler.sendEmptyMessage(1);
                    return true;
                case 3:
                    // msg.obj is the same JSONObject the callback stored, so this assignment keeps
                    // responseJson and the adapter's data in step.
                    responseJson = (JSONObject) msg.obj;
                    dataAdapter.setData(responseJson, showMode);
                    break;
            }
            return false;
        }
    });

    /**
     * Request code 1001 re-reads the persisted showChart value, updates the switch icon to match
     * and redraws through message 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (requestCode == 1001) {
            showChart = loadBoolean(TAG + "isShowChart", defaultShowChart);

            if (showChart) {
                switchIcon.setImageResource(R.drawable.b_btn_swchart_small_n);
            } else {
                switchIcon.setImageResource(R.drawable.b_btn_swlist_small_n);
            }
            uiHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read on a first start and the saved bundle after recreation; the "stkID"
        // and "sktItem" keys must match those written in onSaveInstanceState.
        if (savedInstanceState == null) {
            stkId = config.getString("stkID", "");
            stkItem = config.getParcelable("sktItem");
        } else {
            stkId = savedInstanceState.getString("stkID");
            stkItem = savedInstanceState.getParcelable("sktItem");
        }

        // Persisted view settings are loaded here because onCreateView reads showChart, showMode
        // and columnMode while it builds the views.
        showChart = loadBoolean(TAG + "isShowChart", defaultShowChart);
        showMode = loadIntWithMax(TAG + "showMode", minShowMode, defaultShowMode);
        columnMode = loadIntWithMax(TAG + "column4ShowMode", defaultColumnMode, defaultColumnModeIndex);
    }

    /**
     * Builds every view the handler and adapter use; it sizes each one from UICalculator values,
     * so the layout scales with the screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        messageProperties = CommonUtility.getMessageProperties(activity);
        configProperties = CommonUtility.getConfigProperties(activity);

        int gap = (int) UICalculator.getWidth(activity);
        gap = gap / 5;

        rootView = inflater.inflate(R.layout.native_sp_new_corp_layout, container, false);
        rootView.setBackgroundColor(-15657962);

        // Four tabs share the width left after the 30-unit switch icon and 10 more pixels: for a
        // width of 1080 and a 30-unit size of 90, (1080 - 90 - 10) / 4 gives 245.
        int tabWidth = (int) (UICalculator.getWidth(activity) - UICalculator.getRatioWidth(activity, 30) - 10.0F);
        tabWidth = tabWidth / 4;
        LinearLayout list2Layout = rootView.findViewById(R.id.tab_layout);
        list2Layout.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);

        inOutButton = (DratetoButton) rootView.findViewById(R.id.inout);
        inOutButton.setText("進出");
        inOutButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
        inOutButton.getLayoutParams().width = tabWidth;
        inOutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switching tabs saves the mode, drops the selection, since row indexes differ
                // between the two layouts, and redraws through message 0.
                selectInOutTab();
                inOutButton.setTextColor(-1973791);
                holdButton.setTextColor(-6050126);
                showMode = 0;
                saveInt(TAG + "showMode", showMode);
                selectedIndex = -1;
                Message message = uiHandler.obtainMessage();
                message.what = 0;
                uiHandler.sendMessage(message);
            }
        });

        holdButton = (DratetoButton) rootView.findViewById(R.id.hold);
        holdButton.setText("持股");
        holdButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 13));
        holdButton.getLayoutParams().width = tabWidth;
        holdButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectHoldTab();
                holdButton.setTextColor(-1973791);
                inOutButton.setTextColor(-6050126);
                showMode = 1;
                saveInt(TAG + "showMode", showMode);
                selectedIndex = -1;
                Message message = uiHandler.obtainMessage();
                message.what = 0;
                uiHandler.sendMessage(message);
            }
        });

        // Initial tab look for the restored showMode; case 0 sets the same colors and backgrounds
        // again on every redraw.
        if (showMode == 0) {
            inOutButton.setTextColor(-1973791);
            holdButton.setTextColor(-1973791);
            selectInOutTab();
        } else {
            holdButton.setTextColor(-1973791);
            inOutButton.setTextColor(-1973791);
            selectHoldTab();
        }


        // The icon's square background uses the 30-unit size also given to the tab row's height,
        // so it lines up with the tabs.
        RelativeLayout switchIconLayout = (RelativeLayout) rootView.findViewById(R.id.icon_background);
        switchIconLayout.getLayoutParams().width = UICalculator.getRatioWidth(activity, 30);
        switchIconLayout.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);
        switchIconLayout.setBackgroundColor(-13880779);

        switchIcon = (ImageView) rootView.findViewById(R.id.icon_diagram_list_switch);
        switchIcon.getLayoutParams().width = UICalculator.getRatioWidth(activity, 16);
        switchIcon.getLayoutParams().height = UICalculator.getRatioWidth(activity, 12);

        if (showChart) {
            switchIcon.setImageResource(R.drawable.b_btn_swchart_small_n);
        } else {
            switchIcon.setImageResource(R.drawable.b_btn_swlist_small_n);
        }

        switchIconLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The new value is saved before the redraw, so a recreated fragment or
                // onActivityResult reads the same chart state.
                showChart = !showChart;
                saveBoolean(TAG + "isShowChart", showChart);

                BaseFragment fragment =
                        (BaseFragment) getParentFragment();
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        if (showChart) {
                            switchIcon.setImageResource(R.drawable.b_btn_swchart_small_n);
                        } else {
                            switchIcon.setImageResource(R.drawable.b_btn_swlist_small_n);
                        }
                        uiHandler.sendEmptyMessage(0);
                    }
                });
            }
        });


        chartLayout = (LinearLayout) rootView.findViewById(R.id.chart_layout);

        barLayout = (LinearLayout) rootView.findViewById(R.id.bar_layout);

        // Bar area height is one third of the screen height minus two 14-unit sizes; with a height
        // of 1920 and a 14-unit size of 42 that is 640 - 84 = 556.
        int distance = (((int) UICalculator.getHeight(activity) / 3) - (UICalculator.getRatioWidth(activity, 14)) * 2);

        barLayout.getLayoutParams().height = distance;

        // Both chart views are added to barLayout once; afterwards only their visibility is
        // switched, by handler case 0.
        inOutChartView = new NativeAfterSpNewCorpInOutChartView(activity);

        inOutChartView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (DEBUG)
                    Log.d(TAG, "layout onTouch");

                // checkSelectBarItem gives -1 when no bar was hit, and then the previous selection
                // is kept.
                int touchIndex = inOutChartView.checkSelectBarItem(event);

                if (touchIndex != -1) {
                    selectedIndex = touchIndex;
                }
                // Message 2 is posted for each touch event the chart receives, and the event is
                // still passed to the chart's own onTouchEvent for its default handling.
                uiHandler.sendEmptyMessage(2);

                return inOutChartView.onTouchEvent(event);
            }
        });

        barLayout.addView(inOutChartView);


        holdChartView = new NativeAfterSpNewCorpHoldChartView(activity);

        holdChartView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (DEBUG)
                    Log.d(TAG, "layout onTouch");

                // Same touch handling as the in/out chart, using the hold chart's own bar lookup.
                int touchIndex = holdChartView.checkSelectBarItem(event);


                if (touchIndex != -1) {
                    selectedIndex = touchIndex;
                }
                uiHandler.sendEmptyMessage(2);

                return holdChartView.onTouchEvent(event);
            }
        });

        barLayout.addView(holdChartView);


        if (showChart) {
            chartLayout.setVisibility(View.VISIBLE);
        } else {
            chartLayout.setVisibility(View.GONE);
        }

        listTitleLayout = (LinearLayout) rootView.findViewById(R.id.list_view_title);
        listTitleLayout.setBackgroundColor(-16184821);



        TextView dateTitle = (TextView) listTitleLayout.findViewById(R.id.date_title);
        dateTitle.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);

        dateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 11));

        dateTitle.setTextColor(-8946047);
        dateTitle.setText("日期");

        // circleLabel must be set before the three update*Title calls below, because each one puts
        // it in front of its title text.
        circleLabel = (activity.getResources().getString(R.string.Circle));
        foreignTitle = (TextView) listTitleLayout.findViewById(R.id.foreign_title);
        foreignTitle.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        foreignTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 11));
        updateForeignTitle();

        investTitle = (TextView) listTitleLayout.findViewById(R.id.invest_title);
        investTitle.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        investTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 11));
        updateInvestTitle();

        dealerTitle = (TextView) listTitleLayout.findViewById(R.id.dealer_title);
        dealerTitle.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        dealerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 11));
        updateDealerTitle();

        // setCompoundDrawables draws with the drawable's bounds, so bounds are set here for both
        // arrows before either is attached to totalTitle.
        openArrowDrawable = getResources().getDrawable(R.drawable.stockinfo_btn_open);
        openArrowDrawable.setBounds(0, 0, UICalculator.getRatioWidth(activity, 10), UICalculator.getRatioWidth(activity, 8));
        closeArrowDrawable = getResources().getDrawable(R.drawable.stockinfo_btn_close);
        closeArrowDrawable.setBounds(0, 0, UICalculator.getRatioWidth(activity, 10), UICalculator.getRatioWidth(activity, 8));

        totalTitle = (TextView) listTitleLayout.findViewById(R.id.total_title);
        totalTitle.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        totalTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 11));
        totalTitle.setTextColor(columnColors[columnMode]);
        totalTitle.setText(columnNames[columnMode]);
        // The open arrow shows while the popup is closed; the click listener swaps in the close
        // arrow and the dismiss listener swaps it back.
        totalTitle.setCompoundDrawables(null, null, openArrowDrawable, null);
        totalTitle.setCompoundDrawablePadding(UICalculator.getRatioWidth(activity, 5));
        totalTitle.setBackgroundColor(-15195867);
        if (showMode == 0) {
            totalTitle.setVisibility(View.VISIBLE);
        } else {
            totalTitle.setVisibility(View.GONE);
        }
        totalTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                columnPopup.show();
                totalTitle.setCompoundDrawables(null, null, closeArrowDrawable, null);

            }
        });

        // Popup is a quarter of the screen wide, anchored to totalTitle and shifted left by a
        // twentieth of the width plus 10 pixels; with a width of 1080 that is -64.
        columnPopup = new ListPopupWindow(activity);
        columnPopup.setWidth((int) UICalculator.getWidth(activity) / 4);
        columnPopup.setModal(true);
        columnPopup.setAnchorView(totalTitle);
        columnPopup.setHorizontalOffset((-(int) UICalculator.getWidth(activity) / 20) - 10);
        columnPopup.setAdapter(new ColumnPopupAdapter(columnNames));
        columnPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                totalTitle.setCompoundDrawables(null, null, openArrowDrawable, null);
            }
        });


        listView = (ListView) rootView.findViewById(R.id.basedata_listview);

        // responseJson can already hold data when the view is rebuilt for a fragment that kept its
        // fields, so the new adapter is filled from it at once.
        dataAdapter = new SpNewCorpAdapter();
        if (responseJson != null) {
            dataAdapter.setData(responseJson, showMode);
        }

        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(dataAdapter);


        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);

        // noDataText is set up here but has no declaration in this class; handler case 0 switches
        // it against contentLayout.
        noDataText = (TextView) rootView.findViewById(R.id.no_data_text);
        noDataText.setText(messageProperties.getProperty("LISTVIEW_NO_DATA"));
        noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
        noDataText.setTextColor(-6050126);

        // Shown instead of contentLayout when DiagramUtility.checkSupport rejects the stock for
        // the "100054" check.
        notSupportView = rootView.findViewById(R.id.view_not_support);
        notSupportView.setBackgroundColor(Color.BLACK);
        ((TextView) notSupportView.findViewById(R.id.text)).setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
        ((TextView) notSupportView.findViewById(R.id.text)).setText(messageProperties.getProperty("FUNCTION_NOT_SUPPORT_2"));


        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pending messages are dropped so no case runs against views that are being torn down.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {

        super.onResume();

        // Data is requested on resume only while seeMore is set; otherwise the shown content is
        // left alone.
        if (seeMore) {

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

        outState.putString("stkID", stkId);
        outState.putParcelable("sktItem", stkItem);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // reloadData uses dataAdapter, contentLayout and notSupportView, so a stock set before the
        // views existed is loaded here, once they exist.
        if (isSetStkitem) {
            reloadData();
        }
    }


    @Override
    public void refreshData() {
        super.refreshData();

    }

    /**
     * Takes the stock code as stkId (empty when the code is null) and reloads at once only when
     * the views already exist; otherwise onViewCreated does it.
     */
    @Override
    public void setSTKItem(STKItem stkItem) {
        super.setSTKItem(stkItem);

        if (DEBUG)
            Log.d(TAG, "setSTKItem");

        this.stkItem = stkItem;
        String stkCode = stkItem.code;

        if (stkCode != null) {
            stkId = stkCode;
        } else {
            stkId = "";
        }
        if (isViewCreated) {
            reloadData();
        }

    }

    /**
     * Nothing is sent while the "TACO" connection is down, so no callback runs and the screen
     * keeps its current content.
     */
    private void requestData() {

        if (NetworkManager.getInstance().isConnect("TACO")) {

            String telegram = RDXTelegram.RDXSpStockAfter("SpNewCorp", stkId);
            int resultCode = RDXTelegram.getD2Q(telegram, telegramCallback);
            // A negative result from getD2Q means the request was not sent; its code is shown as a
            // toast and the progress dialog is closed here, since no callback will do it.
            if (resultCode < 0) {
                ToastUtility.showMessage(activity, String.valueOf(resultCode));
                function.dismissProgressDialog();
            }
        }
    }

    private void reloadData() {

        // Old data is cleared and the list emptied first, so rows of the previous stock are gone
        // while the new request is pending.
        responseJson = null;
        itemArray = null;

        dataAdapter.setData(responseJson, showMode);
        dataAdapter.notifyDataSetChanged();

        if (DiagramUtility.checkSupport(activity, stkItem, "100054")) {
            contentLayout.setVisibility(View.VISIBLE);
            notSupportView.setVisibility(View.GONE);

            requestData();
        } else {
            contentLayout.setVisibility(View.GONE);
            notSupportView.setVisibility(View.VISIBLE);
        }

    }

    protected void updateDealerTitle() {

        // Each title takes its color from the titleColors slot that the charts also use for that
        // series.
        dealerTitle.setTextColor(titleColors[2]);
        dealerTitle.setText(circleLabel + "自營商");
    }

    protected void updateForeignTitle() {
        foreignTitle.setTextColor(titleColors[0]);
        foreignTitle.setText(circleLabel + "外資");
    }

    protected void updateInvestTitle() {
        investTitle.setTextColor(titleColors[1]);
        investTitle.setText(circleLabel + "投信");
    }

    protected void selectHoldTab() {
        // Pressed background marks the active tab; each select*Tab method sets both buttons, so
        // exactly one looks pressed.
        holdButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
        inOutButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
    }

    protected void selectInOutTab() {
        inOutButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
        holdButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
    }

    /**
     * Rows of the column popup; the row at selectedColumn is highlighted, and a click on another
     * row changes columnMode.
     */
    private class ColumnPopupAdapter extends BaseAdapter {

        String[] columnNames;
        int selectedColumn;

        public ColumnPopupAdapter(String[] columnNames) {
            super();

            this.columnNames = columnNames;
            // selectedColumn starts from columnMode as it is when the adapter is built in
            // onCreateView, and is then changed only by clicks in this popup.
            this.selectedColumn = columnMode;

        }

        @Override
        public int getCount() {
            return columnNames.length;
        }

        @Override
        public Object getItem(int position) {
            return columnNames[position];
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

            TextView textView = (TextView) convertView.findViewById(R.id.textview_item);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 11));
            textView.setText(columnNames[position]);
            // Only the current column's row gets the highlight color, and reused rows are
            // recolored each time.
            if (position == selectedColumn) {
                convertView.setBackgroundColor(-15954994);
            } else {
                convertView.setBackgroundColor(-13815242);
            }

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A click on the row already chosen does nothing, so the popup stays open.
                    if (selectedColumn != position) {
                        selectedColumn = position;
                        columnNames[position].split(",");

                        // columnMode is saved for later starts, and message 0 updates totalTitle
                        // and rebuilds the list with the chosen field.
                        columnMode = position;
                        saveInt(TAG + "column4ShowMode", columnMode);
                        columnPopup.dismiss();
                        Message message = uiHandler.obtainMessage();
                        message.what = 0;
                        uiHandler.sendMessage(message);
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * List rows built from root.item of the response. items keeps the last array that parsed; a
     * null response or a JSONException empties it, and getCount then returns 0.
     */
    public class SpNewCorpAdapter extends BaseAdapter {

        /**
         * items holds root.item of data; mode is 0 for the in/out layout and 1 for the hold
         * layout.
         */
        private JSONObject data;
        protected JSONArray items;
        protected int mode = 0;
        private int textSize;

        public void setData(JSONObject responseJson, int mode) {

            data = responseJson;
            this.mode = mode;

            try {
                if (data != null) {
                    JSONObject root = data.getJSONObject("root");
                    items = root.getJSONArray("item");
                } else {
                    items = null;
                }
            } catch (JSONException e) {
                items = null;
            }


            // textSize is set on each setData call; getView runs only when getCount is above 0,
            // which needs items from setData, so it is never used before being set.
            textSize = UICalculator.getRatioWidth(activity, 14);

        }

        @Override
        public int getCount() {
            if (items != null) {
                return items.length();
            } else {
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

        /**
         * Builds a new row with a ViewHolder or reuses convertView, then fills it from
         * items[position] for the current mode.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder mViewHolder = null;

            View rowView = null;

            if (convertView == null) {
                mViewHolder = new ViewHolder();
                rowView = activity.getLayoutInflater().inflate(R.layout.sp_new_corp_item, parent, false);

                mViewHolder.dateView = (TextView) rowView.findViewById(R.id.item_date);
                mViewHolder.dateView.setTextColor(-1973791);
                mViewHolder.dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                mViewHolder.foreignView = (TextView) rowView.findViewById(R.id.item_foreign);
                mViewHolder.foreignView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                mViewHolder.foreignSubView = (TextView) rowView.findViewById(R.id.item_foreign_sub);
                mViewHolder.foreignSubView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                mViewHolder.investView = (TextView) rowView.findViewById(R.id.item_invest);
                mViewHolder.investView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                mViewHolder.investSubView = (TextView) rowView.findViewById(R.id.item_invest_sub);
                mViewHolder.investSubView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                mViewHolder.dealerView = (TextView) rowView.findViewById(R.id.item_dealer);
                mViewHolder.dealerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                mViewHolder.dealerSubView = (TextView) rowView.findViewById(R.id.item_dealer_sub);
                mViewHolder.dealerSubView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                mViewHolder.totalView = (TextView) rowView.findViewById(R.id.item_total);
                mViewHolder.totalView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                if (mode == 0) {
                    // Row height depends on mode (32 units in in/out, 48 in hold for the sub
                    // lines) and is set again on reuse, because a recycled row may come from the
                    // other mode.
                    rowView.getLayoutParams().height = UICalculator.getRatioWidth(activity, 32);
                } else if (mode == 1) {
                    rowView.getLayoutParams().height = UICalculator.getRatioWidth(activity, 48);
                }
                rowView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
                mViewHolder.position = position;


                rowView = convertView;
                if (mode == 0) {
                    rowView.getLayoutParams().height = UICalculator.getRatioWidth(activity, 32);
                } else if (mode == 1) {
                    rowView.getLayoutParams().height = UICalculator.getRatioWidth(activity, 48);
                }

            }

            // Only the row at selectedIndex gets the highlight color; every other row gets the
            // normal background, so a reused row drops an old highlight.
            if (selectedIndex != -1 && position == selectedIndex) {
                rowView.setBackgroundColor(-14142665);
            } else {
                rowView.setBackgroundColor(-15657962);
            }

            try {
                // In in/out mode a row shows fields "a" to "d" plus the total column; each cell
                // may use a fifth of the screen less 10 pixels, 206 for a width of 1080.
                if (mode == 0) {

                    mViewHolder.totalView.setVisibility(View.VISIBLE);

                    mViewHolder.foreignSubView.setVisibility(View.GONE);
                    mViewHolder.investSubView.setVisibility(View.GONE);
                    mViewHolder.dealerSubView.setVisibility(View.GONE);


                    UICalculator.setAutoText(mViewHolder.dateView, items.getJSONObject(position).optString("a", "-"), (int) UICalculator.getWidth(activity) / 5 - 10, textSize);
                    // Thousands separators are removed before the value is compared with "0" for
                    // its color, so "1,234" is passed as "1234".
                    UICalculator.setAutoText(mViewHolder.foreignView, items.getJSONObject(position).optString("b", "-"), (int) UICalculator.getWidth(activity) / 5 - 10, textSize, DrawTextUtility.getFinanceColor("0", items.getJSONObject(position).optString("b").replace(",", "")));
                    UICalculator.setAutoText(mViewHolder.investView, items.getJSONObject(position).optString("c", "-"), (int) UICalculator.getWidth(activity) / 5 - 10, textSize, DrawTextUtility.getFinanceColor("0", items.getJSONObject(position).optString("c").replace(",", "")));
                    UICalculator.setAutoText(mViewHolder.dealerView, items.getJSONObject(position).optString("d", "-"), (int) UICalculator.getWidth(activity) / 5 - 10, textSize, DrawTextUtility.getFinanceColor("0", items.getJSONObject(position).optString("d").replace(",", "")));
                    // columnMode chooses the total cell: "e" colored by sign, "m" in a fixed
                    // color, or "n" with "%" removed before the sign check, so "-1.5%" is checked
                    // as "-1.5".
                    if (columnMode == 0) {
                        UICalculator.setAutoText(mViewHolder.totalView, items.getJSONObject(position).optString("e", "-"), (int) UICalculator.getWidth(activity) / 5 - 10, textSize, DrawTextUtility.getFinanceColor("0", items.getJSONObject(position).optString("e").replace(",", "")));
                    } else if (columnMode == 1) {
                        UICalculator.setAutoText(mViewHolder.totalView, items.getJSONObject(position).optString("m", "-"), (int) UICalculator.getWidth(activity) / 5 - 10, textSize, -1973791);
                    } else if (columnMode == 2) {
                        UICalculator.setAutoText(mViewHolder.totalView, items.getJSONObject(position).optString("n", "-"), (int) UICalculator.getWidth(activity) / 5 - 10, textSize, DrawTextUtility.getFinanceColor("0", items.getJSONObject(position).optString("n").replace("%", "")));
                    }


                } else if (mode == 1) {

                    // Hold mode hides the total column, shows the three sub lines and fills "f" to
                    // "k" in pairs, each cell a quarter of the screen less 10 pixels.
                    mViewHolder.totalView.setVisibility(View.GONE);

                    mViewHolder.foreignSubView.setVisibility(View.VISIBLE);
                    mViewHolder.investSubView.setVisibility(View.VISIBLE);
                    mViewHolder.dealerSubView.setVisibility(View.VISIBLE);

                    // The date cell here is fitted to the date view's current measured width
                    // rather than a fraction of the screen.
                    UICalculator.setAutoText(mViewHolder.dateView, items.getJSONObject(position).optString("a", "-"), mViewHolder.dateView.getWidth(), textSize);
                    UICalculator.setAutoText(mViewHolder.foreignView, items.getJSONObject(position).optString("f", "-"), (int) UICalculator.getWidth(activity) / 4 - 10, textSize, -1973791);
                    UICalculator.setAutoText(mViewHolder.foreignSubView, items.getJSONObject(position).optString("g", "-"), (int) UICalculator.getWidth(activity) / 4 - 10, textSize, -6050126);
                    UICalculator.setAutoText(mViewHolder.investView, items.getJSONObject(position).optString("h", "-"), (int) UICalculator.getWidth(activity) / 4 - 10, textSize, -1973791);
                    UICalculator.setAutoText(mViewHolder.investSubView, items.getJSONObject(position).optString("i", "-"), (int) UICalculator.getWidth(activity) / 4 - 10, textSize, -6050126);
                    UICalculator.setAutoText(mViewHolder.dealerView, items.getJSONObject(position).optString("j", "-"), (int) UICalculator.getWidth(activity) / 4 - 10, textSize, -1973791);
                    UICalculator.setAutoText(mViewHolder.dealerSubView, items.getJSONObject(position).optString("k", "-"), (int) UICalculator.getWidth(activity) / 4 - 10, textSize, -6050126);

                }
            } catch (JSONException e) {
                // A JSONException leaves whatever cells were already filled and still returns the
                // row.
                e.printStackTrace();
            }

            // A row click stores the row as selectedIndex, posts message 1 so the chart highlights
            // the bar and refreshes the list so the row highlight moves.
            rowView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ViewHolder holder = (ViewHolder) v.getTag();
                    selectedIndex = position;
                    uiHandler.sendEmptyMessage(1);
                    dataAdapter.notifyDataSetChanged();

                }
            });
            return rowView;
        }

        /**
         * Changes only the layout mode; callers notify the list afterwards so rows are rebuilt.
         */
        public void setMode(int showMode) {
            mode = showMode;
        }

    }

    /**
     * Row cells looked up once when a row is built and reused through the row's tag; position is
     * stored only when a row is reused.
     */
    public class ViewHolder {

        TextView dateView;

        TextView foreignView;
        TextView foreignSubView;
        TextView investView;
        TextView investSubView;
        TextView dealerView;
        TextView dealerSubView;

        TextView totalView;

        int position;

    }


}
