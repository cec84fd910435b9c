/*
 * Shows one stock's trade-by-trade ticks in a table whose first column stays fixed while the rest
 * scroll sideways together, plus same-day paging and an odd-lot panel. requestTicks sends a page
 * request, and telegramCallback parses the reply, subscribes to pushes and posts the rows to the
 * main-thread handler, which feeds MyAdapter. Pushed ticks are parsed against lastTick and merged
 * at the head of tickData, capped at 101 rows, while pushed odd-lot fields merge into one Oddlot
 * for oddAdpter. loadColumnNames must run before initTitleColumns builds the header and adapter,
 * and message 7 keeps that order. Paging indexes and the horizontal offset survive through saved
 * instance state.
 */
package com.drateto.oddlot.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ScrollerCompat;

import com.drateto.base.BaseFragment;
import com.drateto.network.IBatchObserver;
import com.drateto.network.ICallback;
import com.drateto.network.IObserver;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.oddlot.R;
import com.drateto.oddlot.data.AppInfoKey;
import com.drateto.oddlot.data.listener.StockNavigationListener;
import com.drateto.oddlot.data.object.AppState;
import com.drateto.oddlot.utils.Utility;
import com.drateto.oddlot.view.financeImplData.ScrollableRowLayout;
import com.drateto.oddlot.view.financeImplData.SyncListView;
import com.drateto.parser.RDXParser;
import com.drateto.parser.STKItemArray;
import com.drateto.telegram.RDXTelegram;
import com.drateto.util.Tools;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.MarketType;
import com.drateto.variable.object.Oddlot;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.TickData;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.DBUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.FinanceTickView;
import com.drateto.widget.DratetoDialog;
import com.drateto.widget.DratetoTextView;
import com.drateto.widget.utility.DialogUtility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * 成交明細頁面
 */

public class TransactionDetailOld extends BaseFragment implements IObserver {

    /**
     * Set to 1 when the same-day paging bar is built, and the page bar is made visible only while
     * it is 1. It is also saved and restored under "TransactionState".
     */
    private int transactionState;

    // 目前看到的頁數
    private int pageIndex;

    // 資料總筆數
    private int tickTotal;

    // 畫面上是否顯示零股資訊
    private boolean oddlotShown;

    /**
     * Reset to 0 together with listY on every page move and stock change, and carried through
     * saved instance state under "ListviewPosition".
     */
    private int listPosition;

    /**
     * Vertical companion of listPosition, reset and saved in the same places under "ListviewY".
     */
    private int listY;

    /**
     * Saved under "Flag". On restore it becomes false only when the fragment is not composite and
     * the saved value was false; otherwise it is true.
     */
    private boolean flagState = true;

    // 查詢起始索引
    private int firstIndex;

    // 查詢回傳的最後索引
    private int lastIndex;

    // D2Q報價連線用的封包代號
    private int packageNo;

    // 每頁顯示資料的筆數
    private int listCount;

    /**
     * The item whose ticks are listed. It is replaced by setSTKItem and pushStock, and its
     * marketType and type decide the column set, the request service and whether odd-lot data is
     * subscribed.
     */
    private STKItem stockItem;

    /**
     * Inflated layout that every later view lookup goes through, so methods using it must run
     * after onCreateView.
     */
    private View rootView;

    /**
     * Black overlay with a "Text" child that names the problem. It is shown when the item is
     * missing or carries an error, and in showMode 0 with no limit it is stretched to full height
     * and brought to front.
     */
    private RelativeLayout notSupportView;

    /**
     * Held as a field so the menu's item listener can dismiss the same dialog it was opened from.
     */
    private DratetoDialog menuDialog;

    /**
     * Set only by loadColumnNames. It selects the AAlistidx request instead of AAlist, makes
     * mergeTickList compare column 6 instead of 4, and is passed to each FinanceTickView.
     */
    private boolean isZZMode;

    /**
     * Mirrors the requested orientation. Landscape disables the bottom menu, gives the name text
     * two lines and adds the previous and next stock buttons to the info bar.
     */
    private boolean isLandscape;

    /**
     * Container that buildInfoBar empties and refills on each call.
     */
    private LinearLayout infoLayout;

    // 顯示股票名稱與代碼
    private TextView lastNameText;

    /**
     * Bound to stockItem with key "DATE", and rebound by updateLatestPrice when the trade time
     * changes.
     */
    private DratetoTextView timeText;

    /**
     * Bound to stockItem with key "DEAL", and rebound when the deal value differs from lastItem.
     */
    private DratetoTextView dealText;

    /**
     * Bound to stockItem with key "UPDN_PRICE", and rebound when the change value differs from
     * lastItem.
     */
    private DratetoTextView updnText;

    /**
     * Invisible bar under the time value, flashed with push_fade_in_out when the time changes.
     */
    private View timeUnderLine;

    /**
     * Flash bar under the deal value, a quarter of the screen wide.
     */
    private View dealUnderLine;

    /**
     * Flash bar under the change value, a quarter of the screen wide.
     */
    private View updnUnderLine;

    private LinearLayout firstViewLayout;

    /**
     * Created in buildInfoBar and reused by buildChangeStockButtons, so the stock buttons can only
     * be built after these parameters exist.
     */
    private LinearLayout.LayoutParams buttonParams;

    /**
     * Items the user can step through. The previous and next stock buttons appear only when it
     * holds more than one.
     */
    private ArrayList<STKItem> itemList;

    private int itemPosition;

    // 是否為當日資料，為true時顯示分頁功能
    private boolean isToday;

    /**
     * Last drawn time as "hour:minute:second". Starting from "" means the first call to
     * updateLatestPrice always sees a change and flashes the time bar.
     */
    private String lastTimeKey = "";

    /**
     * Hosts the page buttons and the page count, and is hidden unless isToday is true.
     */
    private View bottomBar;

    private View pageBar;

    /**
     * Shown when a request starts and hidden by handler message 1.
     */
    private RelativeLayout progressBar;

    private Button pageUpButton;

    private Button pageDownButton;

    /**
     * Shows "current/total" pages, or "--/--" while tickTotal is 0.
     */
    private TextView pageCountView;

    // 表格欄位名稱
    private String[] columnNames;

    /**
     * One scroller is given to the header row and to every row's right_data, so flings move all of
     * them by the same offset. initListView replaces it on each call.
     */
    private ScrollerCompat scroller;

    /**
     * List of tick rows. Its adapter is set asynchronously through handler message 13.
     */
    private SyncListView listView;

    private MyAdapter tickAdapter;

    /**
     * Current page of tick rows with the newest at index 0. lastTick and the merge cut-off are
     * both taken from that head row.
     */
    private TickData tickData;

    /**
     * Header cells for every column after the first, scrolled in step with each row's right_data.
     */
    private ScrollableRowLayout titleColumn;

    /**
     * False from the moment a request is sent until its reply or timeout arrives. mergeTickList
     * drops pushed ticks while it is false, so they cannot land on the previous page's rows.
     */
    private boolean hasResponse;

    /**
     * Placeholder row of "--" strings, rebuilt by getItem at the current column count.
     */
    private String[] emptyRow;

    /**
     * Set by MyAdapter.getCount. When it is true, getItem returns the placeholder and getView
     * passes a last volume of 0.
     */
    private boolean showEmptyRow = false;

    /**
     * Saved and restored under "scrollYPos" along with the other scroll values.
     */
    private int scrollYPos = 0;

    /**
     * Saved and restored under "scrollYTop".
     */
    private int scrollYTop = 0;

    /**
     * Horizontal offset shared by the header and the rows. getView scrolls each new or recycled
     * row to it, so the rows match the header.
     */
    private int scrollXPos = 0;

    /**
     * True after a slide was clamped at the left or right edge and false after a free slide. It is
     * saved under "isScrollTo".
     */
    private boolean scrollToPending = false;

    /**
     * Static, so one listener is shared by every instance and outlives any single view. It is set
     * through setIChangeStockListener.
     */
    private static StockNavigationListener stockChangeListener;

    /**
     * Shows the five odd-lot rows once an Oddlot arrives.
     */
    private ListView oddListView;

    /**
     * Created on the first odd-lot message and kept from then on.
     */
    private oddAdpter oddAdapter;

    /**
     * Holds the odd-lot "not supported" view that setOddlotVisible toggles.
     */
    private View oddNotSupportView;

    /**
     * Height in pixels of the three flash bars.
     */
    private int lineHeight = 5;

    /**
     * Number of columns beyond the visible ones; multiplied by the column width, it gives the
     * largest horizontal scroll. In portrait with 8 columns on a 1080-pixel screen it is 4, and
     * the maximum is 4 * 270 = 1080.
     */
    private int maxScrollColumns = 0;

    private TextView hintText;

    /**
     * Newest tick row seen. It is handed to the push parsers with each push and replaced by the
     * head of what they return.
     */
    private String[] lastTick;

    /**
     * Holds the last deal and change values for comparison, and is replaced by a blank item in
     * setupInfoTitle.
     */
    private STKItem lastItem;

    /**
     * Taken from config "LimitCount" when positive. A non-zero value hides the info bar, caps the
     * row count in MyAdapter, sizes rows to a fifth of the list height and replaces listCount
     * after each request.
     */
    private int limitCount;

    /**
     * Compared with stockItem.type to pick the ZZ column set and the ZZ request.
     */
    private static final String ZZ = "ZZ";
    /**
     * Market types that, together with type ZZ, select the ZZ column set.
     */
    private static final String MarketType01 = "01";
    private static final String MarketType02 = "02";

    /**
     * 變更股票時，清空相關資料
     */
    @Override
    public void changeStock() {
        // Drops every queued handler message, so replies and pushes already posted for the old
        // stock are not applied to the new one.
        handler.removeCallbacksAndMessages(null);
        listPosition = 0;
        listY = 0;
        tickData = new TickData();
        firstIndex = -1;
        lastIndex = -1;
        // Reloaded from config "ListCount" because a limited request replaces listCount with
        // limitCount. Integer.parseInt throws NumberFormatException if the property is absent or
        // not a number.
        listCount = Integer.parseInt(CommonUtility.getConfigProperties(activity)
                .getProperty("ListCount"));
        pageIndex = 0;
        tickTotal = 0;
        // With no Oddlot the odd adapter reports zero rows, and the next odd-lot message starts a
        // fresh object instead of merging into the old stock's.
        if (oddAdapter != null)
            oddAdapter.setoddlot(null);
    }

    // Recieve Push
    private IBatchObserver pushObserver = new IBatchObserver() {
        // Batch push feed that the reply handler registers only for days other than today. A
        // payload is used only when it is non-null, the item's marketType is not "05" and the id
        // equals the current code.
        @Override
        public void pushAlarm(String request, String id, byte[] receive) {

            if (!stockItem.marketType.equals("05") && receive != null
                    && stockItem.code.equals(id)) {
                handlePushTick(receive);
            }
        }


        @Override
        public void pushAlarm(STKItemArray receive) {
        }
    };

    // Recieve Push
    private IObserver oddPushObserver = new IObserver() {
        // Odd-lot push feed. It returns for a null or "05" market type and accepts only payloads
        // whose text holds both "0202" and "0201". The parsed Oddlot goes to handler message 14,
        // so merging and list updates run on the main thread.
        @Override
        public void pushAlarm(String request, String id, byte[] receive) {

            if (stockItem.marketType == null
                    || stockItem.marketType.equals("05"))
                return;


            if (receive != null) {
                String content = Tools.readString(receive);
                if (content.contains("0202") && content.contains("0201")) {
                    Oddlot oddlot = RDXParser.parserOddlot(Tools.readString(receive));

                    Message message = handler.obtainMessage(14, oddlot);
                    handler.sendMessage(message);
                }

            }

        }

        @Override
        public void pushAlarm(STKItemArray stkItemArray) {

        }

        @Override
        public void updateChange(EnumSet.ObserverType observertype, Bundle bundlefrom, Bundle bundleto) {
        }

        @Override
        public void pushMessage(String title, String msg) {
        }
    };

    /**
     * The listener is stored in a static field, so the last caller's listener serves every
     * instance.
     */
    public static void setIChangeStockListener(StockNavigationListener listener) {
        stockChangeListener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The tick page hides the support action bar when one exists.
        if (getSupportActionBar() != null) getSupportActionBar().hide();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any requested orientation other than portrait counts as landscape here. The info bar,
        // its title row and the header are rebuilt because a column is a quarter of the screen
        // wide in portrait and a sixth otherwise; initTitleColumns also queues a new adapter.
        super.onConfigurationChanged(newConfig);
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            function.setBottomMenuEnable(false);
            isLandscape = true;
        } else {
            function.setBottomMenuEnable(true);
            isLandscape = false;
        }
        buildInfoBar();
        setupInfoTitle();
        initTitleColumns();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fresh starts take the item from the composite data holder or from the arguments.
        // Restored starts also read paging, ticks, scroll position and isToday back from the
        // bundle.
        super.onCreate(savedInstanceState);

        messageProperties = CommonUtility.getMessageProperties(activity);
        configProperties = CommonUtility.getConfigProperties(activity);

        scrollToPending = false;
        scrollYPos = 0;
        scrollYTop = 0;
        scrollXPos = 0;

        // limitCount keeps its default of 0 unless the config holds a positive "LimitCount".
        if (config.getInt("LimitCount") > 0) {
            limitCount = config.getInt("LimitCount");
        }

        // Read here for both paths; a restored start then overwrites it from the bundle.
        isToday = config.getBoolean("TODAY");
        if (savedInstanceState == null) {
            tickData = new TickData();
            // -1 marks that no request has been made yet; requestTicks turns a negative firstIndex
            // into 0.
            firstIndex = -1;
            lastIndex = -1;
            listCount = Integer.parseInt(configProperties.getProperty("ListCount"));
            pageIndex = 0;
            tickTotal = 0;
            // Composite pages share their item, list and position through
            // Utility.getCompositeData, so those values are never saved in this fragment's bundle.
            if (isComposite) {
                stockItem = (STKItem)
                        Utility.getCompositeData().getParcelable(AppInfoKey
                                .COMPOSITE_ITEM_DATA);
                itemList = Utility.getCompositeData().getParcelableArrayList(AppInfoKey
                        .COMPOSITE_ITEM_LIST);
                itemPosition = Utility.getCompositeData()
                        .getInt(AppInfoKey.COMPOSITE_ITEM_POSITION);
            } else {
                stockItem = (STKItem) config.getParcelable("sktItem");
                itemList = config.getParcelableArrayList("ItemSet");
                itemPosition = config.getInt("ItemPosition");
            }

            isToday = config.getBoolean("TODAY");
        } else {
            if (isComposite) {
                stockItem = (STKItem)
                        Utility.getCompositeData().getParcelable(AppInfoKey
                                .COMPOSITE_ITEM_DATA);
                itemList = Utility.getCompositeData().getParcelableArrayList(AppInfoKey
                        .COMPOSITE_ITEM_LIST);
                itemPosition = Utility.getCompositeData()
                        .getInt(AppInfoKey.COMPOSITE_ITEM_POSITION);
                listPosition = savedInstanceState.getInt("ListviewPosition", 0);
                listY = savedInstanceState.getInt("ListviewY", 0);
                transactionState = savedInstanceState.getInt("TransactionState", 0);
                // Falls back to 1 when the key is absent, while a fresh start uses 0.
                pageIndex = savedInstanceState.getInt("PageCount", 1);// 目前看到的頁數
                tickTotal = savedInstanceState.getInt("PageTotal", 0);
                tickData = savedInstanceState.getParcelable("TransactionData");

                // In this branch isComposite is true, so the expression always yields true.
                flagState = !isComposite && !savedInstanceState.getBoolean("Flag") ? false : true;

                firstIndex = savedInstanceState.getInt("FirstIndex");
                lastIndex = savedInstanceState.getInt("LastIndex");
                listCount = savedInstanceState.getInt("ListCount");
                // Orientation and limit are written only in showMode 0, so they are read back only
                // in that mode.
                if (CommonInfo.showMode == 0) {
                    isLandscape = savedInstanceState.getBoolean("LandscapeMode");
                    limitCount = savedInstanceState.getInt("LimitCount");
                }
            } else {
                stockItem = (STKItem) savedInstanceState.getParcelable("sktItem");
                itemList = savedInstanceState.getParcelableArrayList("ItemSet");
                itemPosition = savedInstanceState.getInt("ItemPosition");
                listPosition = savedInstanceState.getInt("ListviewPosition", 0);
                listY = savedInstanceState.getInt("ListviewY", 0);
                transactionState = savedInstanceState.getInt("TransactionState", 0);
                pageIndex = savedInstanceState.getInt("PageCount", 1);// 目前看到的頁數
                tickTotal = savedInstanceState.getInt("PageTotal", 0);
                tickData = savedInstanceState.getParcelable("TransactionData");

                // Here isComposite is false, so flagState takes the saved "Flag" value unchanged.
                flagState = !isComposite && !savedInstanceState.getBoolean("Flag") ? false : true;

                firstIndex = savedInstanceState.getInt("FirstIndex");
                lastIndex = savedInstanceState.getInt("LastIndex");
                listCount = savedInstanceState.getInt("ListCount");
                if (CommonInfo.showMode == 0) {
                    isLandscape = savedInstanceState.getBoolean("LandscapeMode");
                    limitCount = savedInstanceState.getInt("LimitCount");
                }
            }
            // Scroll state and isToday are restored the same way whether or not the page is
            // composite.
            scrollToPending = savedInstanceState.getBoolean("isScrollTo");
            scrollYPos = savedInstanceState.getInt("scrollYPos");
            scrollYTop = savedInstanceState.getInt("scrollYTop");
            scrollXPos = savedInstanceState.getInt("scrollXPos");
            isToday = savedInstanceState.getBoolean("TODAY");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: column names are loaded before initTitleColumns reads them, and
        // initTitleColumns queues adapter creation on the handler.
        super.onCreateView(inflater, container, savedInstanceState);

        if (isComposite) {
            // In showMode 2 a composite page listens for window changes, and only a non-child page
            // also listens for touches. onDestroyView removes the same pair.
            if (CommonInfo.showMode == 2) {
                AppState.settings.getInt(AppInfoKey.WINDOWS_STATUS);
                AppState.observers.register(this, EnumSet.ObserverType.WINDOW_CHANGE);
                if (!isCompositeChild)
                    AppState.observers.register(this, EnumSet.ObserverType.WINDOW_TOUCH);
            }
            stockItem = (STKItem) Utility.getCompositeData().getParcelable(AppInfoKey
                    .COMPOSITE_ITEM_DATA);
        }

        // A ZZ-type item on market 01 or 02 gets the ZZ column set. Every other item, including
        // one with null fields, gets the normal set.
        if (stockItem != null
                && stockItem.marketType != null
                && stockItem.type != null
                && stockItem.type.equals(ZZ)
                && (stockItem.marketType.equals(MarketType01) || stockItem.marketType.equals(MarketType02))) {
            loadColumnNames(true);
        } else {
            loadColumnNames(false);
        }

        UICalculator.getHeight(activity);

        rootView = inflater.inflate(R.layout.fragment_transaction_detail_old, container, false);
        rootView.setBackgroundColor(Color.BLACK);

        progressBar = (RelativeLayout) rootView.findViewWithTag("ProgressBar");

        notSupportView = (RelativeLayout) rootView.findViewWithTag("ViewNotSupport");
        notSupportView.setBackgroundColor(Color.BLACK);
        ((TextView) notSupportView.findViewWithTag("Text")).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                UICalculator.getRatioWidth(activity, 16));
        notSupportView.findViewWithTag("Text").setBackgroundColor(Color.BLACK);

        // A top-level composite page insets the progress overlay by 5 ratio units vertically and
        // 10 horizontally.
        if (isComposite && !isCompositeChild) {
            RelativeLayout.LayoutParams progressBarParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
            progressBarParams.topMargin = UICalculator.getRatioWidth(activity, 5);
            progressBarParams.bottomMargin = UICalculator.getRatioWidth(activity, 5);
            progressBarParams.leftMargin = UICalculator.getRatioWidth(activity, 10);
            progressBarParams.rightMargin = UICalculator.getRatioWidth(activity, 10);
            progressBar.setLayoutParams(progressBarParams);
        }

        bottomBar = rootView.findViewWithTag("ViewBottom");

        // Paging applies only to today's ticks, so the bottom bar is removed otherwise.
        if (!isToday) {
            bottomBar.setVisibility(View.GONE);
        }

        if (bottomBar != null && isToday) {
            LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) bottomBar
                    .getLayoutParams();

            bottomParams.height = UICalculator.getRatioWidth(activity, 35);
            bottomBar.setLayoutParams(bottomParams);

            // Building the paging bar restarts from page 0 and clears the indexes, whatever
            // onCreate restored.
            pageIndex = 0;
            tickTotal = 0;
            firstIndex = -1;
            lastIndex = -1;
            listPosition = 0;
            listY = 0;
            progressBar.setVisibility(View.VISIBLE);
            transactionState = 1;
            pageBar = rootView.findViewWithTag("ViewPage");

            pageBar.setVisibility(View.VISIBLE);

            pageUpButton = (Button) bottomBar.findViewWithTag("BtnPageUp");
            LinearLayout.LayoutParams pageUpButtonParams = (LinearLayout.LayoutParams) pageUpButton
                    .getLayoutParams();
            pageUpButtonParams.width = UICalculator.getRatioWidth(activity, 50);
            pageUpButton.setLayoutParams(pageUpButtonParams);
            pageUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listPosition = 0;
                    listY = 0;
                    // Moving up a page raises firstIndex by one page and lowers pageIndex. With
                    // listCount 50 and firstIndex 49, the new request starts at 99.
                    firstIndex = firstIndex + listCount;

                    progressBar.setVisibility(View.VISIBLE);

                    pageIndex--;

                    updatePageButtons();
                    // Message 7 reloads the column set, rebuilds the header and adapter, and sends
                    // the request.
                    handler.sendEmptyMessage(7);
                }
            });

            pageDownButton = (Button) bottomBar.findViewWithTag("BtnPageDown");
            LinearLayout.LayoutParams pageDownButtonParams = (LinearLayout.LayoutParams) pageDownButton
                    .getLayoutParams();
            pageDownButtonParams.width = UICalculator.getRatioWidth(activity, 50);
            pageDownButton.setLayoutParams(pageDownButtonParams);
            pageDownButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listPosition = 0;
                    listY = 0;
                    // The next page starts one below the last index the server returned, except
                    // that 1 is kept as it is. lastIndex 51 gives 50, and lastIndex 1 gives 1.
                    if (lastIndex == 1) {
                        firstIndex = lastIndex;
                    } else {
                        firstIndex = lastIndex - 1;
                    }
                    progressBar.setVisibility(View.VISIBLE);

                    pageIndex++;

                    updatePageButtons();
                    handler.sendEmptyMessage(7);
                }
            });

            pageCountView = (TextView) bottomBar.findViewWithTag("TextPageCount");
            LinearLayout.LayoutParams pageCountViewParams = (LinearLayout.LayoutParams) pageCountView
                    .getLayoutParams();
            pageCountViewParams.width = UICalculator.getRatioWidth(activity, 50);
            pageCountView.setLayoutParams(pageCountViewParams);
            pageCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    UICalculator.getRatioWidth(activity, 16));

            // transactionState was just set to 1, so the page bar is visible here.
            pageBar.setVisibility(transactionState == 1 ? View.VISIBLE : View.INVISIBLE);

            updatePageButtons();
        }

        // showMode 0 shows the stock info bar and removes the paging bars; there, paging goes
        // through the menu button.
        if (CommonInfo.showMode == 0) {
            // With no limit, the not-supported overlay is stretched to full height and put in
            // front, ready for when it is made visible.
            if (limitCount == 0) {
                RelativeLayout.LayoutParams notSupportViewParams = (RelativeLayout.LayoutParams) notSupportView.getLayoutParams();
                notSupportViewParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                notSupportView.setLayoutParams(notSupportViewParams);
                notSupportView.bringToFront();
            }

            // Only an explicit landscape request counts as landscape here.
            isLandscape = getActivity().getRequestedOrientation() == ActivityInfo
                    .SCREEN_ORIENTATION_LANDSCAPE;

            infoLayout = (LinearLayout) rootView.findViewById(R.id.view_stock_info);
            infoLayout.setVisibility(View.VISIBLE);

            if (bottomBar != null && isToday) {
                pageBar.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
            }

            buildInfoBar();

            setupInfoTitle();

            updateTitleText();
        }

        // A limited view shows only the table, so the info bar and the time, deal and change row
        // are hidden.
        if (limitCount > 0) {
            infoLayout = (LinearLayout) rootView.findViewById(R.id.view_stock_info);
            infoLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.layout_firstview).setVisibility(View.GONE);
        }
        // Must follow loadColumnNames, since it reads columnNames and sizes the header from them.
        initTitleColumns();

        // Outside showMode 0, the bottom bar is shown for today's ticks.
        if (isToday && CommonInfo.showMode != 0) {
            bottomBar.setVisibility(View.VISIBLE);
        }

        oddListView = (ListView) rootView.findViewById(R.id.oddlot_listview);

        hintText = (TextView) rootView.findViewById(R.id.hint_tv);
        hintText.setText(messageProperties.getProperty("CLASSIC_TRANSACTIONDETAIL_ODDLOT_HINT"));
        oddNotSupportView = rootView.findViewById(R.id.oddlot_notsupport);
        oddNotSupportView.setBackgroundColor(Color.BLACK);
        TextView oddTextView = (TextView) oddNotSupportView.findViewWithTag("Text");
        oddTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                UICalculator.getRatioWidth(activity, 16));
        // The odd-lot panel's not-supported text is filled in now, so it is ready when
        // setOddlotVisible(false) shows it.
        oddTextView.setText(String.format(
                messageProperties.getProperty("FUNCTION_NOT_SUPPORT_1"),
                messageProperties.getProperty("PiecemealDeal")));
        oddTextView.setBackgroundColor(Color.BLACK);
        // The tick table starts visible and the odd-lot panel hidden, matching oddlotShown being
        // false.
        rootView.findViewById(R.id.layout_listview).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.oddlots_layout).setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Composite pages in showMode 2 registered window observers, and every path may have
        // registered network push observers. Each is removed here.
        if (isComposite && CommonInfo.showMode == 2) {
            AppState.observers.unregister(this, EnumSet.ObserverType.WINDOW_CHANGE);
            if (!isCompositeChild)
                AppState.observers.unregister(this, EnumSet.ObserverType.WINDOW_TOUCH);
        } else {
            removeNetworkStatusListener();
        }
        // Both push observers are removed whether or not a reply ever registered them.
        NetworkManager.getInstance().removeObserver(oddPushObserver);
        NetworkManager.getInstance().removePushObserver(pushObserver);

        // Listeners and the adapter are detached from the old views. oddlotShown is cleared so a
        // rebuilt view starts on the tick table, as the layout does.
        rootView.setOnTouchListener(null);
        listView.setOnTouchListener(null);
        listView.setAdapter(null);
        listView.setOnScrollListener(null);
        oddlotShown = false;
    }


    @Override
    public void onResume() {
        super.onResume();
        // In showMode 0, a composite page that is not a new stock detail tells its parent about
        // request code 105 with RESULT_CANCELED on each resume.
        if (CommonInfo.showMode == 0 && isComposite && !isNewStockDetail)
            getParentFragment().onActivityResult(105, Activity.RESULT_CANCELED, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match the ones read back in onCreate.
        outState.putInt("ListviewPosition", listPosition);
        outState.putInt("ListviewY", listY);
        outState.putInt("TransactionState", transactionState);
        outState.putInt("PageCount", pageIndex);// 目前看到的頁數
        outState.putInt("PageTotal", tickTotal);
        outState.putParcelable("TransactionData", tickData);
        outState.putBoolean("Flag", flagState);
        outState.putInt("FirstIndex", firstIndex);
        outState.putInt("LastIndex", lastIndex);
        outState.putInt("ListCount", listCount);
        outState.putBoolean("isScrollTo", scrollToPending);
        outState.putInt("scrollYPos", scrollYPos);
        outState.putInt("scrollYTop", scrollYTop);
        outState.putInt("scrollXPos", scrollXPos);
        outState.putBoolean("TODAY", isToday);
        if (CommonInfo.showMode == 0) {
            outState.putBoolean("LandscapeMode", isLandscape);
            outState.putInt("LimitCount", limitCount);
        }
        // Composite pages keep the item, list and position in Utility.getCompositeData, so only
        // standalone pages save them here.
        if (!isComposite) {
            outState.putParcelable("sktItem", stockItem);
            outState.putInt("ItemPosition", itemPosition);
            outState.putParcelableArrayList("ItemSet", itemList);
        }
    }

    /**
     * Pushed ticks for an item with a null or "05" market type are ignored. Otherwise the pushed
     * item becomes current and its push content is parsed into new rows.
     */
    @Override
    public void pushStock(STKItem item, STKItem updateItem) {

        if (item.marketType == null || item.marketType.equals("05")) {
            return;
        }

        // The pushed item replaces the current one before parsing, so the parser choice and later
        // requests use it.
        stockItem = item;

        if (updateItem.pushAlarmContent != null) {

            TickData data;
            // Index items use the ZZ_V2 tick parser and all others the minute-price parser. Both
            // receive lastTick as the row that came before the new ones.
            if (MarketType.isTWIndexItem(stockItem))
                data = RDXParser.parsePushTickZZ_V2(Tools.readString(updateItem.pushAlarmContent), lastTick);
            else
                data = RDXParser.parsePushTickMinutePriceV2(Tools.readString(updateItem.pushAlarmContent), lastTick);

            // An empty parse changes nothing. Otherwise the newest row becomes lastTick and the
            // rows go to message 12, which merges them on the main thread.
            if (data.tick.size() > 0) {
                lastTick = data.tick.get(0);
                handler.obtainMessage(12, data.tick).sendToTarget();
            }
        }
    }

    /**
     * Parses the pushed content into the current item. An item left null or carrying an error
     * makes the overlay visible on the UI thread.
     */
    @Override
    public void pushStockContent(String content) {
        RDXParser.parsePushSTK(stockItem, content);
        if (stockItem == null || stockItem.error != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The push may arrive before onCreateView has created the overlay.
                    if (notSupportView == null) {
                        return;
                    }
                    // Errors equal to the RDX_ERROR_103 or RDX_ERROR_101 messages are shown as
                    // "error(transaction detail)". Any other error shows the generic not-supported
                    // text.
                    if (stockItem != null && stockItem.error != null
                            && (stockItem.error.equals(getMessageProperties(activity).getProperty("RDX_ERROR_103"))
                            || stockItem.error.equals(getMessageProperties(activity).getProperty("RDX_ERROR_101")))) {
                        ((TextView) notSupportView.findViewWithTag("Text")).setText(stockItem.error
                                + "(" + getMessageProperties(activity).getProperty("TRANSACTION_DETAIL") + ")");
                    } else {
                        ((TextView) notSupportView.findViewWithTag("Text")).setText(String.format(
                                getMessageProperties(activity).getProperty(
                                        "FUNCTION_NOT_SUPPORT_1"),
                                getMessageProperties(activity).getProperty(
                                        "TRANSACTION_DETAIL")));
                    }
                    notSupportView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void refreshData() {
    }

    /**
     * Tablets get a scaled text size and a separate transparent selector.
     */
    public void setButtonProperty(Button mButton) {
        if (Utility.CheckPAD(activity)) {
            mButton.setTextSize(UICalculator.getRatioWidth(activity, 12));
            mButton.setBackgroundResource(R.drawable.phn_btn_selector_transparent_3);
        } else {
            mButton.setBackgroundResource(R.drawable.phn_btn_selector_transparent);
        }
    }

    /**
     * Adopts the item and, in showMode 0, refreshes the info bar. It always ends with message 7,
     * which reloads columns and requests ticks for the new item.
     */
    @Override
    public void setSTKItem(STKItem item) {
        stockItem = item;
        if (CommonInfo.showMode == 0) {

            if (isLandscape) {
                function.setBottomMenuEnable(false);
            } else {
                function.setBottomMenuEnable(true);
            }

            // The bar is rebuilt only when there is no limit.
            if (stockItem != null && limitCount == 0)
                buildInfoBar();

            if (limitCount > 0) {
                infoLayout = (LinearLayout) rootView.findViewById(R.id.view_stock_info);
                infoLayout.setVisibility(View.GONE);
                rootView.findViewById(R.id.layout_firstview).setVisibility(View.GONE);
            } else {
                // Bound values are cleared before updateLatestPrice and setupInfoTitle bind them
                // again.
                updateTitleText();
                clearStockInfo();
                updateLatestPrice();
            }

            if (stockItem != null) {
                // setupInfoTitle is guarded, so a failure while rebinding does not stop the
                // request below.
                try {
                    setupInfoTitle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        handler.sendEmptyMessage(7);
    }

    /**
     * On a non-child page, a window change becomes message 0 carrying the before and after status
     * in arg1 and arg2. A touch becomes message 10 carrying the bundle.
     */
    @Override
    public void updateChange(final EnumSet.ObserverType observertype, Bundle bundle_from, Bundle bundle_to) {
        if (observertype == EnumSet.ObserverType.WINDOW_CHANGE) {
            if (isCompositeChild) {
                bundle_from.getInt("AFTER_STATUS");
            } else {
                Message msg = new Message();
                msg.what = 0;
                msg.arg1 = bundle_from.getInt("BEFORE_STATUS");//before
                msg.arg2 = bundle_from.getInt("AFTER_STATUS");//after
                handler.sendMessage(msg);
            }
        } else if (observertype == EnumSet.ObserverType.WINDOW_TOUCH) {
            Message msg = new Message();
            msg.what = 10;
            msg.setData(bundle_to);
            handler.sendMessage(msg);
        }
    }

    /**
     * Sends one page request for the current item, starting at firstIndex and asking for listCount
     * rows. The returned package number is stored so telegramCallback can drop stale replies.
     */
    private void requestTicks() {
        // With no item or an item error, the progress is hidden, the odd-lot panel shows
        // not-supported and the overlay shows the generic text; nothing is sent.
        if (stockItem == null || stockItem.error != null) {
            handler.sendEmptyMessage(1);
            oddListView.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
            oddNotSupportView.findViewWithTag("ViewNotSupport").setVisibility(View.VISIBLE);
            ((TextView) notSupportView.findViewWithTag("Text")).setText(String.format(
                    messageProperties.getProperty("FUNCTION_NOT_SUPPORT_1"),
                    messageProperties.getProperty("TRANSACTION_DETAIL")));
            notSupportView.findViewWithTag("Text").setBackgroundColor(Color.BLACK);
            notSupportView.setVisibility(View.VISIBLE);

            return;
        } else {
            // Pushed ticks are held back until this request is answered.
            hasResponse = false;
            notSupportView.setVisibility(View.GONE);

        }

        String marketType = stockItem.marketType == null ? "" : stockItem.marketType;
        String stockType = stockItem == null || stockItem.type == null ? "" : stockItem.type;

        marketType = marketType == null ? "" : marketType;

        if (stockType.equals(ZZ) && !marketType.equals(MarketType01) && !(marketType.equals(MarketType02))) {
        }

        // sortType is 0 in ZZ mode and 1 otherwise. Only the AAlist branch uses it, and there it
        // is always 1.
        int sortType = isZZMode ? 0 : 1;

        // A firstIndex of -1 after a reset becomes 0 for the first request.
        if (firstIndex < 0) {
            firstIndex = 0;
        }

        if (isZZMode) {
            int Q2D_ID = RDXTelegram.getServiceIDByIDCode(stockItem.code, "AAlistidx");

            // A service id of 0 means the code has no quote service for this request, so a toast
            // is shown and the progress hidden.
            if (Q2D_ID == 0) {
                ToastUtility.showMessage(activity, "無此報價權限");
                function.dismissProgressDialog();
                handler.sendEmptyMessage(1);
                return;
            }

            packageNo = RDXTelegram.getD2Q(
                    Q2D_ID,
                    RDXTelegram.AAlistidx(stockItem.code, listCount, firstIndex, 1),
                    telegramCallback);
        } else {
            int Q2D_ID = RDXTelegram.getServiceIDByIDCode(stockItem.code, "AAlist");

            if (Q2D_ID == 0) {
                ToastUtility.showMessage(activity, "無此報價權限");
                handler.sendEmptyMessage(1);
                return;
            }

            packageNo = RDXTelegram.getD2Q(
                    Q2D_ID,
                    RDXTelegram.AAlist(stockItem.code, listCount , firstIndex, sortType),
                    telegramCallback);
        }

        // A negative package number is shown as a toast and the progress is hidden.
        if (packageNo < 0) {
            ToastUtility.showMessage(activity, String.valueOf(packageNo));
            handler.sendEmptyMessage(1);
        }

        // After a limited request, listCount takes the limit, so getCount and the page arithmetic
        // use it from then on.
        if (limitCount > 0) {
            listCount = limitCount;
        }

    }

    /**
     * Handles the page reply. A reply is applied only when the gateway and peter codes are 0, rc
     * is "000" and its package number matches the latest request.
     */
    private ICallback telegramCallback = new ICallback() {

        @Override
        public void callback(TelegramData responseObject) {
            // Set first, so later pushes are merged even when this reply is stale or rejected.
            hasResponse = true;
            if (isComposite)
                handler.sendEmptyMessage(1); // dismissProgressDialog

            String rc = RDXParser.parserRc(responseObject.json);

            if (responseObject.gatewayCode == 0
                    && responseObject.peterCode == 0
                    && rc.equals("000")) {

                if (responseObject.packageNo != packageNo) {
                    return;
                }

                // Subscribes to a batch push, with a different field list for index items.
                String servID = MarketType.isTWIndexItem(stockItem) ?
                        RDXTelegram.PushBatch(stockItem.code, "0602,0604,0613,0614,0615,0619,0632,0633,0634,0635,0636,0637") :
                        RDXTelegram.PushBatch(stockItem.code, "0601,0602,0604,0607,0610,0613,0614,0615,0619,0632");

                byte authority = RDXTelegram.getAuthorityByIDCode(stockItem.code);

                // An authority of 0 ends the callback here, before any subscription or tick data
                // is applied.
                if (authority == 0)
                    return;
                // Publish type 2 is used, or 5 when the authority is 2.
                int publishType = 2;
                if (authority == 2) {
                    publishType = 5;
                }

                RDXTelegram.publish(publishType, servID, null, null);

                Message message;
                // Only an item on market 01 or 02 with a non-null type other than ZZ subscribes to
                // odd-lot fields and shows the odd-lot list. A null type or any other market shows
                // the not-supported panel through message 15.
                if (stockItem.marketType.equals("01") ||
                        stockItem.marketType.equals("02")) {

                    if (stockItem.type != null && !stockItem.type.equals("ZZ")) {
                        RDXTelegram.publish(publishType, RDXTelegram.Push(stockItem.code,
                                "0201,0202,0203,0204,0205,0206,0207"), null, null);
                        message = handler.obtainMessage(15, true);
                    } else {
                        message = handler.obtainMessage(15, false);
                    }
                } else {
                    message = handler.obtainMessage(15, false);
                }
                handler.sendMessage(message);

                // Added once; later replies find it already registered.
                if (!NetworkManager.getInstance().hasObserver(oddPushObserver)) {
                    NetworkManager.getInstance().addObserver(oddPushObserver);
                }

                // This local shadows the field. In unlimited mode the rows reach the field through
                // message 4; in limited mode they are assigned directly.
                TickData tickData = RDXParser.parseTickData(responseObject.json, stockItem);

                if (tickData != null && tickData.tick != null) {
                    // number is the index the next page request is built from, and total drives
                    // the page count.
                    lastIndex = tickData.number;
                    tickTotal = tickData.total;

                    if (tickData.tick.size() > 0)
                        lastTick = tickData.tick.get(0);

                    if (limitCount == 0) {
                        Message msg = new Message();
                        msg.what = 4;
                        msg.obj = tickData;
                        handler.sendMessage(msg);
                        // Half a second later, message 6 refreshes the title and flash values in
                        // showMode 0.
                        handler.sendEmptyMessageDelayed(6, 500);
                    } else {
                        TransactionDetailOld.this.tickData = tickData;
                        handler.sendEmptyMessage(11);
                    }

                    // The batch push observer is added only for a day other than today.
                    if (!isToday && !NetworkManager.getInstance().hasPushObserver(pushObserver)) {
                        NetworkManager.getInstance().addPushObserver(pushObserver);
                    }
                }
            } else {
                // A standalone page shows the server message in an alert. Every failure also
                // toasts the error text for rc.
                if (!isComposite) {
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = responseObject.message;
                    handler.sendMessage(msg);
                }
                ToastUtility.showMessage(activity, RDXParser.getErrorMsg(rc));
            }

            // The page buttons are made clickable again on each path that reaches the end.
            if (pageUpButton != null)
                pageUpButton.setClickable(true);
            if (pageDownButton != null)
                pageDownButton.setClickable(true);
        }

        // A timeout also releases held pushes. Composite pages just hide the progress, and
        // standalone pages show a timeout alert.
        @Override
        public void callbackTimeout() {
            hasResponse = true;
            if (isComposite) {
                handler.sendEmptyMessage(1);
            } else {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT");
                handler.sendMessage(msg);
            }
            if (pageUpButton != null)
                pageUpButton.setClickable(true);
            if (pageDownButton != null)
                pageDownButton.setClickable(true);
        }
    };

    /**
     * Builds the time, deal and change row: labels with fallback text, three text views bound to
     * the item by key, and three hidden flash bars under the values. It ends by resetting
     * lastItem, so the next deal and change values are recorded without a flash.
     */
    private void setupInfoTitle() {
        firstViewLayout = (LinearLayout) rootView.findViewById(R.id.layout_firstview);
        firstViewLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                UICalculator.getRatioWidth(activity, 25)));
        firstViewLayout.setBackgroundResource(R.drawable.shape_first_view_classic);
        firstViewLayout.invalidate();

        ((TextView) rootView.findViewById(R.id.tv_time_title)).setText(messageProperties
                .getProperty("OPTION_TIME", "時:"));
        ((TextView) rootView.findViewById(R.id.tv_deal_title)).setText(messageProperties
                .getProperty("OPTION_PRICE", "價:"));

        // 時間
        timeText = (DratetoTextView) rootView.findViewById(R.id.tv_time);
        timeText.setGravity(Gravity.CENTER_VERTICAL);
        timeText.setTextSize(UICalculator.getRatioWidth(activity, 16));
        timeText.setStkItemKey("DATE");
        timeText.setSTKItem(stockItem);
        timeText.setTextColor(Color.WHITE, true);

        // 成交價
        dealText = (DratetoTextView) rootView.findViewById(R.id.tv_deal);
        dealText.setGravity(Gravity.RIGHT);
        dealText.setTextSize(UICalculator.getRatioWidth(activity, 16));
        dealText.setStkItemKey("DEAL");
        dealText.setSTKItem(stockItem);

        // 漲跌
        updnText = (DratetoTextView) rootView.findViewById(R.id.tv_updn);
        updnText.setGravity(Gravity.RIGHT);
        updnText.setTextSize(UICalculator.getRatioWidth(activity, 16));
        updnText.setStkItemKey("UPDN_PRICE");
        updnText.setSTKItem(stockItem);

        timeText.invalidate();
        dealText.invalidate();
        updnText.invalidate();


        timeUnderLine = firstViewLayout.findViewById(R.id.transaction_detail_title_time_val_under_line);

        // Hidden until a change animates it.
        timeUnderLine.setVisibility(View.INVISIBLE);
        timeUnderLine.setBackgroundColor(0xFFFF23FF);
        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, lineHeight);
        // -1 is RelativeLayout.TRUE, which pins the bar to the bottom of the row.
        ll.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        // The time bar runs from the right of its label to the end of the row. The deal and change
        // bars are a quarter of the screen wide and right-aligned under their values.
        ll.addRule(RelativeLayout.RIGHT_OF, R.id.tv_time_title);
        timeUnderLine.setLayoutParams(ll);
        timeUnderLine.invalidate();

        dealUnderLine = firstViewLayout.findViewById(R.id.transaction_detail_title_deal_val_under_line);

        dealUnderLine.setVisibility(View.INVISIBLE);
        dealUnderLine.setBackgroundColor(0xFFFF23FF);
        RelativeLayout.LayoutParams dl = new RelativeLayout.LayoutParams((int) UICalculator
                .getWidth(activity) / 4, lineHeight);
        dl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        dl.addRule(RelativeLayout.ALIGN_RIGHT, R.id.tv_deal);
        dealUnderLine.setLayoutParams(dl);
        dealUnderLine.invalidate();

        updnUnderLine = firstViewLayout.findViewById(R.id.transaction_detail_title_updnl_val_under_line);

        updnUnderLine.setVisibility(View.INVISIBLE);
        updnUnderLine.setBackgroundColor(0xFFFF23FF);
        RelativeLayout.LayoutParams ul = new RelativeLayout.LayoutParams((int) UICalculator
                .getWidth(activity) / 4, lineHeight);
        ul.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        ul.addRule(RelativeLayout.ALIGN_RIGHT, R.id.tv_updn);
        updnUnderLine.setLayoutParams(ul);
        updnUnderLine.invalidate();

        lastItem = new STKItem();
    }

    /**
     * The page count is the ceiling of tickTotal over listCount. With 120 ticks at 50 per page it
     * is 2 + 1 = 3, and page index 0 shows "1/3".
     */
    private void updatePageButtons() {
        if (tickTotal > 0) {
            pageCountView.setText(String.format(Locale.TAIWAN, "%d/%d", pageIndex + 1, tickTotal
                    / listCount
                    + (tickTotal % listCount == 0 ? 0 : 1)));

            // On the first page, "up" is off and "down" is on only if there is more than one page.
            // On the last page only "up" is on, and on pages in between both are on.
            if (pageIndex == 0) {
                pageUpButton.setEnabled(false);
                if (tickTotal > listCount) {
                    pageDownButton.setEnabled(true);
                } else {
                    pageDownButton.setEnabled(false);
                }
            } else if (pageIndex == tickTotal / listCount
                    + (tickTotal % listCount == 0 ? 0 : 1) - 1) {
                pageUpButton.setEnabled(true);
                pageDownButton.setEnabled(false);
            } else {
                pageUpButton.setEnabled(true);
                pageDownButton.setEnabled(true);
            }
        } else {
            // Before any total is known, both buttons are off.
            pageCountView.setText("--/--");
            pageUpButton.setEnabled(false);
            pageDownButton.setEnabled(false);
        }

    }

    // 記錄最後的成交時分秒
    // 為了比對最新的成交時分秒
    private void updateLatestPrice() {

        // Needs setupInfoTitle to have run, since it uses the flash bars and lastItem.
        if (stockItem == null) {
            return;
        }

        // Time is compared as one "h:m:s" string. Deal and change are compared only when a
        // previous value exists.
        String s = String.format("%s:%s:%s", stockItem.hour, stockItem.minute, stockItem.second);

        if (!lastTimeKey.equals(s)) {
            Utility.doPushAnimation(activity, timeUnderLine, R.anim.push_fade_in_out);
            timeText.setSTKItem(stockItem);
            timeText.invalidate();

        }

        if (lastItem.deal != null && !lastItem.deal.equals(stockItem.deal)) {
            Utility.doPushAnimation(activity, dealUnderLine, R.anim.push_fade_in_out);
            dealText.setSTKItem(stockItem);
            dealText.invalidate();
        }

        if (lastItem.upDnPrice != null && !lastItem.upDnPrice.equals(stockItem.upDnPrice)) {
            Utility.doPushAnimation(activity, updnUnderLine, R.anim.push_fade_in_out);
            updnText.setSTKItem(stockItem);
            updnText.invalidate();
        }

        // Stores the values just drawn, so the next push compares against them.
        lastTimeKey = s;
        lastItem.deal = stockItem.deal;
        lastItem.upDnPrice = stockItem.upDnPrice;
    }

    private void updateTitleText() {
        // lastNameText exists only after buildInfoBar has run.
        if (lastNameText != null && stockItem != null) {
            lastNameText.setText(stockItem.name + "(" + stockItem.code + ")");
        }
    }

    private void initListView() {

        // A fresh scroller is created on each call, and initTitleColumns hands the same one to the
        // header and the adapter rows.
        scroller = ScrollerCompat.create(activity);

        listView = (SyncListView) rootView
                .findViewById(R.id.listView1);

        // Adapter creation is queued rather than done here, so it happens after this call returns.
        handler.sendEmptyMessage(13);
        int width;
        // Portrait shows four columns and other orientations six. The first column is fixed and
        // the rest scroll.
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            width = (int) UICalculator.getWidth(activity) / 4;
            maxScrollColumns = columnNames.length - 4;
        } else {
            width = (int) UICalculator.getWidth(activity) / 6;
            maxScrollColumns = columnNames.length - 6;
        }

        final int columnWidth = width;

        listView.setScrollListener(activity, new SyncListView.ScrollListener() {

            @Override
            public void onFling(int scrollX, int scrollY, int velocityX, int velocityY,
                                int minX, int maxX, int minY, int maxY, int overX, int overY) {

                // The fling starts from the header's current offset and is clamped between minX
                // and the last scrollable column. Invalidating the header and visible rows lets
                // them read the scroller's position as it moves.
                scroller.fling(titleColumn.getScrollX(), scrollY, velocityX, velocityY,
                        minX, maxScrollColumns * columnWidth, minY, maxY, overX, overY);

                titleColumn.invalidate();

                for (int i = 0; i < listView.getChildCount(); i++) {
                    if (listView.getChildAt(i).findViewById(R.id.right_data) != null)
                        listView.getChildAt(i).findViewById(R.id.right_data).invalidate();
                }

                // Rows built later by getView use this value, so they line up where the fling will
                // stop.
                scrollXPos = scroller.getFinalX();
            }

            @Override
            public void onTouchDown(float downX, float DownY) {
                // A touch during a fling stops it and pins the header and visible rows at the
                // scroller's current X.
                if (scroller.computeScrollOffset()) {

                    scroller.abortAnimation();
                    titleColumn.scrollTo(scroller.getCurrX(), 0);
                    titleColumn.invalidate();
                    for (int i = 0; i < listView.getChildCount(); i++) {
                        if (listView.getChildAt(i).findViewById(R.id.right_data) != null) {
                            listView.getChildAt(i).findViewById(R.id.right_data)
                                    .scrollTo(scroller.getCurrX(), 0);
                            listView.getChildAt(i).findViewById(R.id.right_data).invalidate();
                        }
                    }
                }
            }


            @Override
            public void onTouchUp(float upX, float upY) {
            }

            @Override
            public void onSliding(int diff) {
                // A slide past the left edge clamps everything to 0: with offset 30 and diff -50
                // the result is 0, not -20. A slide past the last column clamps to the maximum,
                // and any other slide moves the header, rows and scrollXPos by diff.
                if (titleColumn.getScrollX() + diff <= 0 && diff < 0) {
                    for (int i = 0; i < listView.getChildCount(); i++) {
                        if (listView.getChildAt(i).findViewById(R.id.right_data) != null)
                            listView.getChildAt(i).findViewById(R.id.right_data).scrollTo(0, 0);
                    }
                    titleColumn.scrollTo(0, 0);
                    scrollXPos = 0;
                    scrollToPending = true;
                } else if (titleColumn.getScrollX() + diff >= maxScrollColumns * columnWidth && diff > 0) {
                    for (int i = 0; i < listView.getChildCount(); i++) {
                        if (listView.getChildAt(i).findViewById(R.id.right_data) != null)
                            listView.getChildAt(i).findViewById(R.id.right_data).scrollTo(
                                    maxScrollColumns * columnWidth, 0);
                    }
                    titleColumn.scrollTo(maxScrollColumns * columnWidth, 0);
                    scrollXPos = maxScrollColumns * columnWidth;
                    scrollToPending = true;
                } else {
                    for (int i = 0; i < listView.getChildCount(); i++) {
                        if (listView.getChildAt(i).findViewById(R.id.right_data) != null)
                            listView.getChildAt(i).findViewById(R.id.right_data).scrollBy(diff, 0);
                    }
                    titleColumn.scrollBy(diff, 0);
                    scrollXPos += diff;
                    scrollToPending = false;
                }

            }

        });
        // Vertical scroll events are accepted but not acted on.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Rebuilds the header from columnNames: the first name goes into the fixed cell, and each
     * other name gets a new cell in titleColumn. It runs on creation, on orientation change and on
     * message 7, so old cells are removed first.
     */
    private void initTitleColumns() {

        // 初始化title欄位
        initListView();

        // initListView has just created the scroller this header now shares.
        titleColumn = (ScrollableRowLayout) rootView.findViewById(R.id.title_column);

        if (titleColumn.getChildCount() != 0) {
            titleColumn.removeAllViews();
        }

        titleColumn.setScroller(scroller);
        titleColumn.setIsTitle(true);

        int columnsWidth;

        // Uses the same column width as initListView and getView, so header and row cells match.
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            columnsWidth = (int) UICalculator.getWidth(activity) / 4;
        } else {
            columnsWidth = (int) UICalculator.getWidth(activity) / 6;
        }

        TextView column = (TextView) rootView.findViewById(R.id.first_tick_title);
        column.setTextColor(Color.WHITE);
        column.setGravity(Gravity.CENTER);
        // Each label text is looked up in messageProperties by its column name, and the name is
        // kept as the cell's tag. The 1-pixel right margin separates cells.
        UICalculator.setAutoText(column, messageProperties.getProperty(columnNames[0], ""),
                columnsWidth, UICalculator.getRatioWidth(activity, 16));
        column.setTag(columnNames[0]);

        column.setBackgroundResource(R.drawable.title_bar);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(columnsWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 1, 0);

        column.setLayoutParams(layoutParams);

        for (int i = 1; i < columnNames.length; i++) {
            column = new TextView(activity);
            column.setTextColor(Color.WHITE);

            column.setGravity(Gravity.CENTER);
            UICalculator.setAutoText(column, messageProperties.getProperty(columnNames[i], ""),
                    columnsWidth, UICalculator.getRatioWidth(activity, 16));
            column.setTag(columnNames[i]);

            layoutParams = new LinearLayout.LayoutParams(columnsWidth,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 1, 0);

            column.setLayoutParams(layoutParams);
            column.setCompoundDrawables(null, null, null, null);
            column.setBackgroundResource(R.drawable.title_bar);
            titleColumn.addView(column);
        }

        // The header and scrollXPos return to 0 together, so rows built afterwards start aligned.
        titleColumn.scrollTo(0, 0);
        scrollXPos = 0;
    }

    /**
     * 建立資訊列
     */
    private void buildInfoBar() {
        // Rebuilds the bar from scratch. The item's name sits on the left, with its code unless
        // the market type is "10". The buttons depend on the error state, oddlotShown,
        // orientation, isToday and the item list.
        int iconSize;
        if (infoLayout.getChildCount() != 0) {
            infoLayout.removeAllViews();
        }

        LinearLayout iconbarLinearLayout = new LinearLayout(activity);
        iconbarLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        iconbarLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UICalculator.getRatioWidth(activity,
                60) / 2));

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        textParams.weight = 1;
        textParams.leftMargin = 5;

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(stockItem.name);

        if (stockItem != null && stockItem.marketType != null
                && !stockItem.marketType.equals("10")) {
            stringBuffer.append("(");
            stringBuffer.append(stockItem.code);
            stringBuffer.append(")");
        }

        lastNameText = UICalculator.drawTextView(activity, stringBuffer.toString(), 18, true,
                isLandscape ? 2 : 1, Color.WHITE, false, -999, 3);
        lastNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                UICalculator.getRatioWidth(activity, 16));
        iconbarLinearLayout.addView(lastNameText, textParams);

        buttonParams = new LinearLayout.LayoutParams(
                UICalculator.getRatioWidth(activity, 90) / 2,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        buttonParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        final int textMargin = UICalculator.getRatioWidth(activity, 10);

        iconSize = UICalculator.getRatioWidth(activity, 25);

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.gravity = Gravity.CENTER_VERTICAL;

        iconParams.rightMargin = textMargin;

        // Without an item error and with the odd-lot panel hidden, the row offers odd-lot
        // (portrait and listed items only), settings, the page menu (today only) and rotate. With
        // the panel shown, it offers a close button instead.
        if (stockItem.error == null) {
            if (!oddlotShown) {

                if ((activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) && CommonUtility.isListed_company(activity, stockItem)) {

                    Button button = new Button(activity);
                    button.setBackgroundResource(R.drawable.oddlot_btn_bg);
                    button.setPadding(0, 0, 0, 0);
                    button.setGravity(Gravity.CENTER);
                    button.setTextColor(Color.BLACK);
                    button.setTextSize(14);
                    button.setText(messageProperties.getProperty("CLASSIC_TRANSACTIONDETAIL_ODDLOT",
                            "零股"));
                    button.setSingleLine(true);

                    // Three quarters of the icon size high and half again as wide; an icon size of
                    // 40 gives 30 by 45.
                    int oddButtonsize = iconSize * 3 / 4;

                    LinearLayout.LayoutParams oddbuttonParams = new LinearLayout.LayoutParams(
                        (int) (oddButtonsize * 1.5), oddButtonsize);

                    oddbuttonParams.gravity = Gravity.CENTER_VERTICAL;
                    oddbuttonParams.rightMargin = textMargin;
                    iconbarLinearLayout.addView(button, oddbuttonParams);

                    button.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Toggles between the tick table with its header and the odd-lot
                            // panel. It then rebuilds the bar, so the odd-lot button is replaced
                            // by the close button.
                            oddlotShown = !oddlotShown;
                            if (oddlotShown) {
                                rootView.findViewById(R.id.layout_listview).setVisibility(View.GONE);
                                rootView.findViewById(R.id.title_layout).setVisibility(View.GONE);
                                rootView.findViewById(R.id.oddlots_layout).setVisibility(View.VISIBLE);
                            } else {
                                rootView.findViewById(R.id.layout_listview).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.oddlots_layout).setVisibility(View.GONE);
                            }
                            buildInfoBar();
                        }
                    });
                }

                // 設定按鈕
                Button button = new Button(activity);
                button.setBackgroundResource(R.drawable.btn_tbar_setting);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the column-setting event with the current item through
                        // function.doFunctionEvent.
                        Bundle configEvent = new Bundle();
                        configEvent.putString("FunctionType", "EventManager");
                        configEvent.putString("FunctionEvent",
                                "ClassicTransactionDetailColumnSetting");
                        Bundle config = new Bundle();
                        config.putParcelable("sktItem", stockItem);
                        configEvent.putBundle("Config", config);
                        EnumSet.EventType eventType = EnumSet.EventType.TRANSACTIONDETAIL_COLUMN_SETTING;
                        function.doFunctionEvent(configEvent);
                    }
                });
                iconbarLinearLayout.addView(button, iconParams);

                if (isToday) {
                    Button menuButton = new Button(activity);
                    menuButton.setBackgroundResource(R.drawable.bk_navibar_popup);
                    menuButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Labels and keys are appended in step and split on commas, so a
                            // clicked position maps to the same index in itemKeys. This relies on
                            // no label containing a comma.
                            final StringBuilder menuItems = new StringBuilder();
                            final StringBuilder menuKeys = new StringBuilder();

                            menuItems.append(messageProperties.getProperty(
                                    "CLASSIC_TRANSACTIONDETAIL_PAGE_FIRST", "第一頁"));
                            menuItems.append(",");
                            menuKeys.append("First");
                            menuKeys.append(",");

                            // "Previous" is offered only off the first page, and "Next" only off
                            // the last.
                            if (pageIndex != 0) {
                                menuItems.append(messageProperties.getProperty(
                                        "CLASSIC_TRANSACTIONDETAIL_PAGE_UP", "上一頁"));
                                menuItems.append(",");
                                menuKeys.append("Previous");
                                menuKeys.append(",");
                            }

                            if (pageIndex != tickTotal / listCount
                                    + (tickTotal % listCount == 0 ? 0 : 1) - 1) {
                                menuItems.append(messageProperties.getProperty(
                                        "CLASSIC_TRANSACTIONDETAIL_PAGE_DOWN", "下一頁"));
                                menuItems.append(",");
                                menuKeys.append("Next");
                                menuKeys.append(",");
                            }

                            menuItems.append(messageProperties
                                    .getProperty(
                                            "CLASSIC_TRANSACTIONDETAIL_PAGE_LAST",
                                            "最後一頁"));
                            menuItems.append(",");
                            menuKeys.append("Last");
                            menuKeys.append(",");

                            menuItems.append(messageProperties.getProperty("BACK", "返回"));
                            menuKeys.append("Back");

                            final String[] items = menuItems.toString().split(",");
                            final String[] itemKeys = menuKeys.toString().split(",");

                            menuDialog = DialogUtility
                                    .showMenuAlertDialog(
                                            activity,
                                            items,
                                            messageProperties
                                                    .getProperty(
                                                            "CLASSIC_TRANSACTIONDETAIL_PAGE_SELECT",
                                                            "頁面選擇"), false,
                                            new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(
                                                        AdapterView<?> parent, View view,
                                                        int position, long id) {
                                                    // Each page choice dismisses the dialog, updates the
                                                    // indexes and posts message 5, which requests ticks
                                                    // without reloading columns.
                                                    String key = itemKeys[position];
                                                    if (key.equals("First")) {
                                                        menuDialog.dismiss();
                                                        listPosition = 0;
                                                        listY = 0;

                                                        progressBar.setVisibility(View.VISIBLE);

                                                        pageIndex = 0;
                                                        // The first-page request starts at index 0.
                                                        firstIndex = 0;
                                                        updatePageButtons();
                                                        handler.sendEmptyMessage(5);
                                                    } else if (key.equals("Previous")) {
                                                        menuDialog.dismiss();
                                                        listPosition = 0;
                                                        listY = 0;

                                                        progressBar.setVisibility(View.VISIBLE);
                                                        pageIndex--;
                                                        // Returning to page 0 starts at tickTotal - 1, for
                                                        // example 119 with 120 ticks. Other pages move
                                                        // firstIndex up by one page.
                                                        if (pageIndex == 0) {
                                                            firstIndex = tickTotal - (listCount * pageIndex) - 1;
                                                        } else {
                                                            firstIndex = firstIndex + listCount;
                                                        }

                                                        updatePageButtons();
                                                        handler.sendEmptyMessage(5);
                                                    } else if (key.equals("Next")) {
                                                        menuDialog.dismiss();
                                                        listPosition = 0;
                                                        listY = 0;

                                                        progressBar.setVisibility(View.VISIBLE);

                                                        pageIndex++;
                                                        // A lastIndex of 0 starts the next page at listCount
                                                        // - 1; otherwise it starts at lastIndex.
                                                        if (lastIndex == 0) {
                                                            firstIndex = listCount - 1;
                                                        } else {
                                                            firstIndex = lastIndex;
                                                        }
                                                        updatePageButtons();
                                                        handler.sendEmptyMessage(5);
                                                    } else if (key.equals("Last")) {
                                                        menuDialog.dismiss();
                                                        listPosition = 0;
                                                        listY = 0;

                                                        progressBar.setVisibility(View.VISIBLE);

                                                        // Jumps to the last page index. 120 ticks at 50 per
                                                        // page gives 2, with firstIndex set to 49.
                                                        pageIndex = (tickTotal / listCount)
                                                                + (tickTotal % listCount != 0 ? 1 : 0) - 1;
                                                        firstIndex = listCount - 1;
                                                        updatePageButtons();
                                                        handler.sendEmptyMessage(5);
                                                    } else {
                                                        menuDialog.dismiss();
                                                    }
                                                }
                                            });
                            menuDialog.show();
                        }
                    });
                    iconbarLinearLayout.addView(menuButton, iconParams);
                }

                // 轉向
                Button button1 = new Button(activity);
                button1.setBackgroundResource(R.drawable.bk_navibar_rotate);

                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the requested orientation and bottom menu, then rebuilds the bar.
                        // The configuration change that follows may rebuild it again.
                        if (!isLandscape) {
                            isLandscape = true;
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            function.setBottomMenuEnable(false);
                            buildInfoBar();
                        } else {
                            isLandscape = false;
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            function.setBottomMenuEnable(true);
                            buildInfoBar();
                        }
                    }
                });
                iconbarLinearLayout.addView(button1, iconParams);
            } else {
                // The close button is two and a half icons wide.
                LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams((int) (iconSize * 2.5), iconSize);
                closeParams.gravity = Gravity.CENTER_VERTICAL;
                closeParams.rightMargin = textMargin;
                iconbarLinearLayout.addView(buildCloseButton(), closeParams);
            }

            // The previous and next stock buttons are shown in landscape only.
            if (isLandscape) { // 若螢幕是呈現橫向才顯示此區

                // 顯示前後商品的按鈕
                if (itemList != null && itemList.size() > 1) {
                    iconbarLinearLayout.addView(buildChangeStockButtons());
                }
            }
        } else if (oddlotShown) {
            LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams((int) (iconSize * 2.5), iconSize);
            closeParams.gravity = Gravity.CENTER_VERTICAL;
            closeParams.rightMargin = textMargin;
            iconbarLinearLayout.addView(buildCloseButton(), closeParams);
        }

        infoLayout.addView(iconbarLinearLayout);
    }

    /**
     * The previous and next stock buttons share buttonParams from buildInfoBar. Clicks are ignored
     * while a progress dialog is showing, and otherwise go to the static listener when one is set.
     */
    private LinearLayout buildChangeStockButtons() {
        LinearLayout layout = new LinearLayout(activity);

        layout.setOrientation(LinearLayout.HORIZONTAL);

        Button preStockButton = new Button(activity);
        setButtonProperty(preStockButton);
        preStockButton.setTextColor(Color.WHITE);

        final int width = UICalculator.getRatioWidth(activity, 78);

        UICalculator.setAutoText(preStockButton, getResources().getString(R.string.menu_header_pre),
                width, UICalculator.getRatioWidth(activity, 14), Color.WHITE);

        preStockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 上一商品
                if (!function.isProgressDialogShowing()) {
                    if (stockChangeListener != null)
                        stockChangeListener.changeUpStock();
                }
            }
        });

        Button nextStockButton = new Button(activity);
        setButtonProperty(nextStockButton);
        nextStockButton.setTextColor(Color.WHITE);
        UICalculator.setAutoText(nextStockButton, getResources().getString(R.string.menu_header_next),
                width, UICalculator.getRatioWidth(activity, 14), Color.WHITE);
        nextStockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!function.isProgressDialogShowing()) {
                    if (stockChangeListener != null)
                        stockChangeListener.changeDownStock();
                }
            }
        });

        layout.addView(preStockButton, buttonParams);
        layout.addView(nextStockButton, buttonParams);
        return layout;
    }

    /**
     * Close button for the odd-lot panel. It uses the same toggle as the odd-lot button, and since
     * it appears only while the panel is open, a click returns to the tick table.
     */
    private Button buildCloseButton() {
        Button mButton = new Button(activity);
        mButton.setPadding(0, 0, 0, 0);
        mButton.setBackgroundColor(0xFF0C8BCF);
        mButton.setGravity(Gravity.CENTER);
        mButton.setTextColor(Color.WHITE);
        mButton.setTextSize(16);
        mButton.setText(messageProperties.getProperty("CLOSE", "關閉"));
        mButton.setSingleLine(true);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oddlotShown = !oddlotShown;
                if (oddlotShown) {
                    rootView.findViewById(R.id.layout_listview).setVisibility(View.GONE);
                    rootView.findViewById(R.id.title_layout).setVisibility(View.GONE);
                    rootView.findViewById(R.id.oddlots_layout).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.layout_listview).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.oddlots_layout).setVisibility(View.GONE);
                }
                buildInfoBar();
            }
        });
        return mButton;
    }

    /**
     * Unbinds the three values; setupInfoTitle binds them again.
     */
    private void clearStockInfo() {
        timeText.setSTKItem(null);
        dealText.setSTKItem(null);
        updnText.setSTKItem(null);
    }

    // 開、收盤後零股畫面顯示設定
    private void setOddlotVisible(boolean isVisible) {
        // Driven by message 15 from the reply. false shows the not-supported view in place of the
        // list and hint.
        if (isVisible) {
            oddListView.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            oddNotSupportView.findViewWithTag("ViewNotSupport").setVisibility(View.GONE);
        } else {
            oddListView.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
            oddNotSupportView.findViewWithTag("ViewNotSupport").setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies each non-null field of a partial push onto the stored Oddlot and returns that same
     * object. A stored deal "10" with a push holding only vol "5" keeps deal "10" and takes vol
     * "5".
     */
    private Oddlot mergeOddlot(Oddlot targetOddlot, Oddlot tempOddlot) {
        if (tempOddlot.date != null)
            targetOddlot.date = tempOddlot.date;
        if (tempOddlot.time != null)
            targetOddlot.time = tempOddlot.time;
        if (tempOddlot.deal != null)
            targetOddlot.deal = tempOddlot.deal;
        if (tempOddlot.vol != null)
            targetOddlot.vol = tempOddlot.vol;
        if (tempOddlot.sell != null)
            targetOddlot.sell = tempOddlot.sell;
        if (tempOddlot.buy != null)
            targetOddlot.buy = tempOddlot.buy;
        return targetOddlot;
    }

    /**
     * Has five fixed rows (time, buy, sell, deal, volume) once an Oddlot is set, and none before.
     */
    private class oddAdpter extends BaseAdapter {
        Oddlot oddlot;
        int valueTextSize;
        int rowHeight;

        @Override
        public int getCount() {
            if (oddlot == null)
                return 0;
            else
                return 5;
        }
        /**
         * Colors a value against a reference: "-" is white, a reference above the value is green,
         * equal is amber, and below is red. A reference "50" with value "51" gives red; text that
         * does not parse as a number gives white.
         */
        private int getChangeColor(String bt, String s) {
            if (s.equals("-"))
                return Color.WHITE;
            try {
                Double b, t;
                b = Double.valueOf(bt);
                t = Double.valueOf(s);
                if (b > t) {
                    return Color.GREEN;
                } else {
                    if (b.equals(t)) {// 漲跌顯示顏色
                        return 0xFFFFB600;
                    } else {
                        return Color.RED;
                    }
                }
            } catch (Exception ex) {
                return Color.WHITE;
            }
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Holders keep the two text views and the divider, so recycled rows skip the lookups.
            // Row height and text size come from setoddlot.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.transactiondetailodd, parent, false);
                convertView.getLayoutParams().height = rowHeight;
                holder = new ViewHolder();
                holder.tagText = (TextView) convertView.findViewById(R.id.tag_tv);
                holder.valueText = (TextView) convertView.findViewById(R.id.value_mtv);
                holder.tagText.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
                holder.valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
                holder.valueText.setTextColor(Color.WHITE);
                holder.bottomLine = convertView.findViewById(R.id.bottom_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The divider is hidden on every row and shown again only for the volume row.
            holder.bottomLine.setVisibility(View.GONE);

            switch (position) {
                case 0:
                    holder.tagText.setText(messageProperties.getProperty(
                            "CLASSIC_TRANSACTIONDETAIL_ODDLOT_TIME", "盤後零股時間"));
                    holder.valueText.setTextColor(Color.WHITE);
                    holder.valueText.setText(oddlot.time);

                    break;
                case 1:
                    holder.tagText.setText(messageProperties.getProperty(
                            "CLASSIC_TRANSACTIONDETAIL_ODDLOT_BUY", "盤後零股買價"));
                    // Buy, sell and deal are colored against the item's yClose.
                    int bColor=getChangeColor(stockItem.yClose,oddlot.buy);
                    holder.valueText.setTextColor(bColor);
                    holder.valueText.setText(oddlot.buy);
                    break;
                case 2:
                    holder.tagText.setText(messageProperties.getProperty(
                            "CLASSIC_TRANSACTIONDETAIL_ODDLOT_SELL", "盤後零股賣價"));
                    int sColor=getChangeColor(stockItem.yClose,oddlot.sell);
                    holder.valueText.setTextColor(sColor);
                    holder.valueText.setText(oddlot.sell);
                    break;
                case 3:
                    holder.tagText.setText(messageProperties.getProperty(
                            "CLASSIC_TRANSACTIONDETAIL_ODDLOT_DEAL", "盤後零股成交"));
                    int dColor=getChangeColor(stockItem.yClose,oddlot.deal);
                    holder.valueText.setTextColor(dColor);
                    holder.valueText.setText(oddlot.deal);
                    break;
                case 4:
                    holder.tagText.setText(messageProperties.getProperty(
                            "CLASSIC_TRANSACTIONDETAIL_ODDLOT_VOLUM",
                            "成交股數"));
                    // A volume of "-" is white; any other volume is amber.
                    if(oddlot.vol.equals("-"))
                    holder.valueText.setTextColor(Color.WHITE);
                    else
                        holder.valueText.setTextColor(0xFFFFB600);
                    holder.valueText.setText(oddlot.vol);
                    holder.bottomLine.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }

            return convertView;
        }

        /**
         * Row sizes are worked out here. Since getCount is 0 until an Oddlot is set, getView never
         * runs with the sizes unset.
         */
        public void setoddlot(Oddlot oddlot) {
            this.oddlot = oddlot;
            valueTextSize = UICalculator.getRatioWidth(activity, 15);
            rowHeight = UICalculator.getRatioWidth(activity, 40);
        }

        public Oddlot getOddlot() {
            return oddlot;
        }

    }

    class ViewHolder {
        private TextView tagText;
        private TextView valueText;
        private View bottomLine;
    }

    /**
     * In this file the fragment registers itself only for window events, so these data callbacks
     * stay empty; data pushes use the separate observers.
     */
    @Override
    public void pushAlarm(STKItemArray receive) {

    }

    @Override
    public void pushAlarm(String request, String id, byte[] receive) {

    }

    @Override
    public void pushMessage(String title, String msg) {
    }

    /**
     * Serves tick rows to the list, with the first column in a fixed cell and the others in a
     * horizontally scrolled row.
     */
    public class MyAdapter extends BaseAdapter {
        TickData tickData;

        public MyAdapter(TickData tickData) {
            this.tickData = tickData;
        }

        public void setTransactionData(TickData tickData) {
            this.tickData = tickData;
        }

        /**
         * With a limit and more ticks than it, the count is the limit; otherwise it is at most
         * listCount, and a limited view with zero ticks returns 3 placeholder rows. Limit 5 with 8
         * ticks gives 5; listCount 50 with 101 merged ticks gives 50. It also sets showEmptyRow,
         * which getItem and getView read after it.
         */
        @Override
        public int getCount() {
            int count = 0;
            if (tickData != null && tickData.tick != null) {
                if (limitCount > 0 && tickData.tick.size() > limitCount) {
                    count = limitCount;
                    showEmptyRow = false;
                } else {
                   if (tickData.tick.size() > listCount) {
                       count = listCount;
                   } else {
                       count = tickData.tick.size();
                       if (limitCount > 0 && (count == 0)) {
                           showEmptyRow = true;
                           return 3;
                       } else
                           showEmptyRow = false;
                   }
                }
            } else {
                // With no data, a limited view marks the placeholder but still reports zero rows.
                if (limitCount > 0) {
                    showEmptyRow = true;
                }
            }
            return count;
        }

        @Override
        public Object getItem(int position) {

            // Each call builds a fresh placeholder with one "--" per column.
            if (limitCount > 0 && showEmptyRow) {
                TickData data = new TickData();
                emptyRow = new String[columnNames.length];
                for (int i = 0; i < emptyRow.length; i++) {
                    emptyRow[i] = "--";
                }
                data.tick.add(0, emptyRow);
                return data.tick.get(0);
            }

            return tickData.tick.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = activity.getLayoutInflater()
                        .inflate(R.layout.item_transaction_detail_classic, parent, false);

                // Unlimited rows are 30 ratio units high. Limited rows take a fifth of the list
                // height, so five rows fill the view.
                if (limitCount == 0) {
                    AbsListView.LayoutParams rowParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                            UICalculator.getRatioWidth(activity, 30));
                    convertView.setLayoutParams(rowParams);
                } else {
                    AbsListView.LayoutParams rowParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, listView.getHeight()/5);
                    convertView.setLayoutParams(rowParams);
                }

                ((ScrollableRowLayout) convertView.findViewById(R.id.right_data)).setScroller(scroller);
                ((ScrollableRowLayout) convertView.findViewById(R.id.right_data)).setIsTitle(false);
            }

            // Either the placeholder row or the real row at this position, depending on
            // showEmptyRow.
            String[] tick = (String[]) getItem(position);

            FinanceTickView column = (FinanceTickView) convertView.findViewById(R.id.first_tick_column);
            column.setColumnKey(columnNames[0]);
            column.setIsTWIndexPoint(isZZMode);
            column.setTickData(tick);
            column.setSTKItem(stockItem);
            column.setTextSize(UICalculator.getRatioWidth(activity, 16));
            column.setDateTextSize(UICalculator.getRatioWidth(activity, 16));
            column.setGravity(Gravity.RIGHT);
            column.bringToFront();

            if (showEmptyRow) {//作為0的判斷
                column.setLastVolume(0);
            } else if (!(tickData.tick.size() <= listCount) || !(position == tickData.tick.size() - 1)) {//最後一筆總量為0
                // The value shown against this row comes from column 4 of the next row down (position
                // + 1). Entries of "--" or "-" leave setLastVolume uncalled for this row. The
                // bounds test above guarantees position + 1 exists: when the list is longer than
                // listCount, getCount stops at listCount, and otherwise the final row takes 0.
                if (!tickData.tick.get(position + 1)[4].equals("--") && !tickData.tick.get(position + 1)[4].equals("-")) {
                    String tickBigDecimal = new BigDecimal(tickData.tick.get(position + 1)[4]).toPlainString();//例如100.0000會被自動轉成1E+2
                    // A plain string with a fraction fails parseLong, so the catch uses the part
                    // before the dot; "100.5" gives 100.
                    try {
                        column.setLastVolume(Long.parseLong(tickBigDecimal));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        column.setLastVolume(Long.parseLong(tickBigDecimal.substring(0, tickBigDecimal.indexOf("."))));
                    }
                }
            } else {
                // The last row of a list that fits in one page has no row below it, so its volume
                // is 0.
                column.setLastVolume(0);
            }

            int width;
            if(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                width = (int) UICalculator.getWidth(activity) / 4;
            } else {
                width = (int) UICalculator.getWidth(activity) / 6;
            }
            column.setLayoutParams(new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT));

            column = (FinanceTickView) convertView.findViewById(R.id.tick_column);
            // Passes every column name except the first. Arrays.toString gives "[DATE, BUY,
            // SELL]", the two splits turn that into "BUY, SELL", and the final split gives {"BUY",
            // "SELL"}. It needs at least two column names.
            column.setColumnKey(Arrays.toString(
                    columnNames).split(", ", 2)[1].split("]")[0].split(", "));
            column.setIsTWIndexPoint(isZZMode);
            column.setTickData(tick);
            column.setSTKItem(stockItem);
            column.setTextSize(UICalculator.getRatioWidth(activity, 16));
            column.setDateTextSize(UICalculator.getRatioWidth(activity, 16));
            column.setGravity(Gravity.RIGHT);


            // Follows the same last-volume rule as the first column.
            if (showEmptyRow) {//作為0的判斷
                column.setLastVolume(0);
            } else if (!(tickData.tick.size() <= listCount) || !(position == tickData.tick.size() - 1)) {//最後一筆總量為0
                if (!tickData.tick.get(position + 1)[4].equals("--") && !tickData.tick.get(position + 1)[4].equals("-")) {
                    String tickBigDecimal = new BigDecimal(tickData.tick.get(position + 1)[4]).toPlainString();//例如100.0000會被自動轉成1E+2
                    try {
                        column.setLastVolume(Long.parseLong(tickBigDecimal));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        column.setLastVolume(Long.parseLong(tickBigDecimal.substring(0, tickBigDecimal.indexOf("."))));
                    }
                }
            } else {
                column.setLastVolume(0);
            }

            // The scrolled row and its column are made wide enough for every column after the
            // first; 8 columns at 270 pixels give 1890.
            ScrollableRowLayout scrollRowLayout = (ScrollableRowLayout) convertView.findViewById(R.id.right_data);

            ((RelativeLayout.LayoutParams) scrollRowLayout.getLayoutParams()).width = width * (columnNames.length - 1);

            ((LinearLayout.LayoutParams) column.getLayoutParams()).width = width * (columnNames.length - 1);

            column.invalidate();
            FinanceTickView firstColumn = (FinanceTickView) convertView.findViewById(R.id.first_tick_column);

            firstColumn.invalidate();
            // A new or recycled row jumps to the shared horizontal offset, so it lines up with the
            // header. While a fling runs it takes the scroller's live position.
            if (scroller.isFinished()) {
                convertView.findViewById(R.id.right_data).scrollTo(scrollXPos, 0);
            } else {
                convertView.findViewById(R.id.right_data).scrollTo(scroller.getCurrX(), 0);
            }
            convertView.setBackgroundColor(Color.BLACK);
            return convertView;
        }
    }

    // Get push tick
    private void handlePushTick(byte[] receive_Byte) {

        // Uses the same parse and hand-off as pushStock, for payloads that arrive through
        // pushObserver.
        TickData data;

        if (MarketType.isTWIndexItem(stockItem))
            data = RDXParser.parsePushTickZZ_V2(Tools.readString(receive_Byte), lastTick);
        else
            data = RDXParser.parsePushTickMinutePriceV2(Tools.readString(receive_Byte), lastTick);

        if (data.tick.size() > 0) {
            lastTick = data.tick.get(0);
            handler.obtainMessage(12, data.tick).sendToTarget();
        }
    }

    /**
     * Merges pushed rows into tickData on the main thread and refreshes the list. While a request
     * is pending, the rows are dropped.
     */
    private void mergeTickList(ArrayList<String[]> newList) {

        if (!hasResponse)
            return;

        if (newList != null) {
            // More than 101 pushed rows replace the whole list with the first 101.
            if (newList.size() > 101) {
                tickData.tick.clear();
                for (int i = 0; i < 101 ; i++) {
                    tickData.tick.add(newList.get(i));
                }
            } else {
                // Otherwise the cut-off is the head row's value in column 4, or column 6 in ZZ
                // mode. An empty list uses -1, so any non-negative value passes, and an unparsable
                // head leaves 0.
                int priceIndex = isZZMode ? 6 : 4;
                long lastDeal = 0;
                if (tickData.tick.size() > 0) {
                    String[] oldTick = tickData.tick.get(0);
                    if (oldTick != null) {
                        try {
                            lastDeal = Long.parseLong(tickData.tick.get(0)[priceIndex]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    lastDeal = -1;
                }

                int index = -1;
                if (!newList.isEmpty()) {
                    // Scans from the end of the pushed list toward its start for the first row
                    // above the cut-off, skipping rows that do not parse.
                    for (index = newList.size() - 1; index >= 0; index--) {
                        try {
                            if (Long.parseLong(newList.get(index)[priceIndex]) > lastDeal)
                                break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (index >= 0) {
                    // Inserts that row and every row before it at index 0, last first, so their
                    // pushed order is kept. With head 100 and pushed values 103, 102, 100, the
                    // scan stops at 102 and the list becomes 103, 102, old 100.
                    while (index >= 0) {
                        if (index < newList.size())
                            tickData.tick.add(0, newList.get(index));
                        index--;
                    }
                }

                // Trims the tail back to 101 rows.
                if (tickData.tick.size() > 101) {
                    int remainIndex = tickData.tick.size() - 1;
                    while (remainIndex >= 101) {
                        tickData.tick.remove(remainIndex);
                        remainIndex--;
                    }
                }
            }
        }
        // Sent even when newList is null.
        handler.sendEmptyMessage(11);
    }

    /**
     * UI work from callbacks and pushes runs here on the main thread, keyed by msg.what. Messages
     * are left unhandled while the inherited isExist flag is set.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (isExist) {
                return false;
            }
            switch (msg.what) {
                case 0:
                    // Window status values are read, but no action follows.
                    int before = msg.arg1;
                    int after = msg.arg2;
                    break;
                // Dismissal goes through the parent fragment's function, so this needs a parent
                // that is a BaseFragment.
                case 1:
                    ((BaseFragment) getParentFragment()).function.dismissProgressDialog();
                    progressBar.setVisibility(View.GONE);
                    break;
                case 2:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    DialogUtility.showSimpleAlertDialog(activity,
                            (String) msg.obj, null).show();
                    break;
                case 4:

                    // Handles unlimited replies: the page buttons are refreshed for today, and the
                    // new rows replace both the field and the adapter's data.
                    if (isToday) {
                        updatePageButtons();
                    }

                    tickData = (TickData) msg.obj;
                    tickAdapter.setTransactionData(tickData);
                    tickAdapter.notifyDataSetChanged();
                    break;
                case 5:
                    // Requests ticks without reloading columns; the page menu uses this.
                    requestTicks();
                    break;
                case 6:
                    if (CommonInfo.showMode == 0) {
                        updateTitleText();
                        updateLatestPrice();
                    }
                    break;
                case 7:

                    // Reloads columns for the item, rebuilds the header and adapter, then
                    // requests. The page buttons and setSTKItem use this.
                    if (stockItem != null && stockItem.type != null && stockItem.marketType != null
                            && stockItem.type.equals(ZZ) && (stockItem.marketType.equals(MarketType01)
                            || stockItem.marketType.equals(MarketType02))) {
                        loadColumnNames(true);
                    } else {
                        loadColumnNames(false);
                    }

                    initTitleColumns();

                    requestTicks();
                    break;
                case 8:
                    // Clears the rows in place and refreshes the list.
                    if (tickData != null && tickData.tick != null) {
                        tickData.tick.clear();
                        tickAdapter.setTransactionData(tickData);
                        tickAdapter.notifyDataSetChanged();
                    }

                    break;
                case 9:

                    // Composite pages show the timeout text in the overlay, and standalone pages
                    // use an alert.
                    if (isComposite) {

                        ((TextView) notSupportView.findViewWithTag("Text"))
                                .setText(messageProperties
                                        .getProperty(
                                                "WITH_SERVER_EXCHANGE_DATA_TIMEOUT",
                                                "與伺服器交換資料逾時!"));
                        notSupportView.findViewWithTag("Text").setBackgroundColor(Color.BLACK);
                        notSupportView
                                .findViewWithTag("Text")
                                .setVisibility(View.VISIBLE);

                    } else {
                        DialogUtility.showSimpleAlertDialog(
                                activity,
                                messageProperties.getProperty(
                                        "WITH_SERVER_EXCHANGE_DATA_TIMEOUT",
                                        "與伺服器交換資料逾時!"), null).show();
                    }

                    break;
                // Acts only when this page's number differs from the current composite page: a
                // touch-down hides the root view, and any other touch shows it.
                case 10:
                    // 當頁數不同，不更新該頁
                    if (config.getInt("PAGE ") != Utility.getCompositeCurrentPage(config)) {
                        if (msg.getData().getString("TOUCH ").equals("TOUCH_DOWN ")) {
                            rootView.setVisibility(View.GONE);
                        } else {
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                case 11:

                    // Points the adapter at tickData, which a limited reply or mergeTickList has
                    // just changed.
                    if (tickAdapter != null)
                        tickAdapter.setTransactionData(tickData);

                    tickAdapter.notifyDataSetChanged();
                    break;

                case 12:
                    // Pushed rows are merged first, then the flash values are refreshed in
                    // showMode 0.
                    mergeTickList((ArrayList<String[]>) msg.obj);
                    if (CommonInfo.showMode == 0)
                        updateLatestPrice();
                    break;

                case 13:
                    // A new adapter is bound to the current tickData. Header rebuilds post this
                    // message, so each rebuild is followed by a new adapter.
                    tickAdapter = new MyAdapter(tickData);
                    listView.setAdapter(tickAdapter);
                    break;

                case 14:

                    // The first Oddlot is stored whole, and later ones are merged field by field.
                    // The adapter is attached on the first message and notified on later ones.
                    if (oddAdapter == null) {
                        oddAdapter = new oddAdpter();
                    }
                    Oddlot oddlot = oddAdapter.getOddlot();
                    if (oddlot == null) {
                        oddlot = (Oddlot) msg.obj;
                        oddAdapter.setoddlot(oddlot);
                    } else {
                        Oddlot newoddlot = (Oddlot) msg.obj;
                        oddAdapter.setoddlot(mergeOddlot(oddlot, newoddlot));
                    }

                    if (oddListView.getAdapter() != null) {
                        ((oddAdpter) oddListView.getAdapter()).notifyDataSetChanged();
                    } else {
                        oddListView.setAdapter(oddAdapter);
                    }

                    break;
                case 15:
                    // true shows the odd-lot list and hint; false shows the not-supported view.
                    setOddlotVisible((boolean) msg.obj);
                    break;
                default:
                    return false;
            }

            return true;
        }
    });

    /**
     * Fills columnNames and sets isZZMode. A stored comma-separated order saved under the product
     * id takes precedence; otherwise the config default is used.
     */
    private void loadColumnNames(boolean isZZMode) {
        if (isZZMode) {
            this.isZZMode = true;

            String columnOrder = DBUtility.loadData(activity, CommonInfo.prodID +
                    "_TRANSACTIONDETAIL_COLUMN_ORDER_ZZ_OLD");

            if (columnOrder != null && !columnOrder.equals("")) {
                String[] columnOrders = columnOrder.split(",");
                columnNames = null;
                columnNames = new String[columnOrders.length];
                for (int i = 0; i < columnOrders.length; i++) {
                    columnNames[i] = columnOrders[i];
                }
            } else {
                // The ZZ default has no fallback list.
                columnNames = configProperties.getProperty(
                        "TRANSACTION_DETAIL_TITLE_COLUMN_NAME_ZZ_OLD").split(",");
            }
        } else {
            this.isZZMode = false;

            boolean isTWIndexItem = false;

            if (stockItem != null && stockItem.marketType != null &&
                    stockItem.type != null) {
                // Index items here are market "05" with type "02" or "03", or type ZZ on market
                // "07", "08" or "09".
                if ((stockItem.marketType.equals("05") &&
                        (stockItem.type.equals("02") ||
                                stockItem.type.equals("03"))) ||
                        (stockItem.type.equals("ZZ") &&
                                (stockItem.marketType.equals("07") ||
                                        stockItem.marketType.equals("08") ||
                                        stockItem.marketType.equals("09")))) {
                    isTWIndexItem = true;
                }
            }

            String columnOrder = DBUtility.loadData(activity, CommonInfo.prodID +
                    "_TRANSACTIONDETAIL_COLUMN_ORDER_OLD");

            if (columnOrder != null && !columnOrder.equals("")) {
                String[] columnOrders = columnOrder.split(",");
                int column_total= 0;

                // For index items, the array size leaves out STARTDAY and ODD_STARTDAY entries.
                if (isTWIndexItem) {
                    for (int i = 0; i < columnOrders.length; i++) {
                        if (!columnOrders[i].equals("STARTDAY") &&
                                !columnOrders[i].equals("ODD_STARTDAY")) {
                            column_total++;
                        }
                    }
                } else
                    column_total = columnOrders.length;

                columnNames = null;
                columnNames = new String[column_total];

                int count = 0;

                // Index items skip STARTDAY and show SIMPLE_TOTAL_DEAL_MONEY in place of VOLUME,
                // so a stored "DATE,DEAL,STARTDAY,VOLUME" becomes DATE, DEAL,
                // SIMPLE_TOTAL_DEAL_MONEY. Other items copy the order as stored.
                for (int i = 0; i < columnOrders.length; i++) {
                    if (isTWIndexItem) {
                        if (columnOrders[i].equals("VOLUME"))
                            columnNames[count] = "SIMPLE_TOTAL_DEAL_MONEY";
                        else if (columnOrders[i].equals("STARTDAY"))
                            continue;
                        else
                            columnNames[count] = columnOrders[i];
                        count++;
                    } else
                        columnNames[i] = columnOrders[i];
                }
            } else {
                if (configProperties == null)
                    configProperties = CommonUtility.getConfigProperties(activity);

                // The index default list has no STARTDAY and uses SIMPLE_TOTAL_DEAL_MONEY in place
                // of VOLUME.
                if (isTWIndexItem)
                    columnNames = configProperties.getProperty(
                            "TRANSACTION_DETAIL_TITLE_COLUMN_NAME_ZZ_OLD_TW",
                            "DATE,BUY,SELL,DEAL,UPDN_PRICE,RANGE,SIMPLE_TOTAL_DEAL_MONEY").split(",");
                else
                    columnNames = configProperties.getProperty(
                            "TRANSACTION_DETAIL_TITLE_COLUMN_NAME_OLD",
                            "DATE,BUY,SELL,DEAL,STARTDAY,UPDN_PRICE,RANGE,VOLUME").split(",");
            }
        }
    }
}
