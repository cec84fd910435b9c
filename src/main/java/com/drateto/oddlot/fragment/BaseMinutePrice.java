/*
 * Shows a stock's deals grouped by price: one row per deal price with its accumulated volume, a
 * volume bar scaled to the largest row, and a marker on the row that matches the current deal
 * price. A price-volume query (requestPriceData, then queryCallback) seeds priceItems. A tick-list
 * query (queryDealData, then pushCallback) then records the newest tick row and its volume in
 * lastTickRow and minVolume, and subscribes to pushes. Pushed ticks from batchPushObserver,
 * pushStock or handlePushBytes are prepended to tickRows and folded into priceItems by
 * mergeTickData. Callbacks report to the screen mostly by posting numbered messages to uiHandler,
 * which switches layouts and refreshes the adapter.
 */
package com.drateto.oddlot.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateto.base.BaseFragment;
import com.drateto.network.IBatchObserver;
import com.drateto.network.ICallback;
import com.drateto.network.IObserver;
import com.drateto.network.NetworkManager;
import com.drateto.network.NetworkStatus;
import com.drateto.network.TelegramData;
import com.drateto.oddlot.R;
import com.drateto.oddlot.data.AppInfoKey;
import com.drateto.oddlot.data.PriceItem;
import com.drateto.oddlot.data.object.AppState;
import com.drateto.oddlot.utils.Utility;
import com.drateto.parser.RDXParser;
import com.drateto.parser.STKItemArray;
import com.drateto.telegram.RDXTelegram;
import com.drateto.util.Tools;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.MarketType;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.TickData;
import com.drateto.variable.object.TickItem;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.variable.utility.STKItemUtility;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.FinanceTickView;
import com.drateto.widget.DratetoDialog;
import com.drateto.widget.DratetoTextView;
import com.drateto.widget.utility.DialogUtility;

import java.util.ArrayList;

/**
 * The fragment's own IObserver callbacks at the end of the class have empty bodies. Push traffic
 * reaches it through the inner pushObserver and batchPushObserver, and through the pushStock and
 * pushStockContent overrides.
 */
public class BaseMinutePrice extends BaseFragment implements IObserver {
    /**
     * The quote item every parser and view reads. setSTKItem replaces it with a fresh copy, while
     * pushStock assigns the pushed item directly.
     */
    STKItem stockItem;
    protected CustomAdapter adapter;
    /**
     * Holds the parsed price-volume reply; buildPriceItems reads its TickItems and
     * minutePriceMaxVolume.
     */
    TickData queryTickData;
    /**
     * Holds the latest batch of tick rows waiting to be merged. mergeTickData reads its tick list
     * and may rewrite volume cells in place.
     */
    protected TickData currentTickData;
    /**
     * Holds tick rows, newest first. Each push prepends its rows, and updateDealSum may cut the
     * list back to the rows it summed.
     */
    protected ArrayList<String[]> tickRows = new ArrayList<>();
    /**
     * Holds one row per deal price. The adapter receives a clone of this list, so changes show
     * only after setPriceData is called again.
     */
    protected ArrayList<PriceItem> priceItems = new ArrayList<>();
    /**
     * A value of -1 means no maximum has been computed yet. Otherwise it is used as the
     * progress-bar maximum, so every row's bar is relative to the largest volume.
     */
    double maxVolume = -1d;
    /**
     * A value of 0 means nothing is pending. pushCallback uses a non-zero value once as dealSum
     * and then resets it to 0.
     */
    double pendingAcv = 0;  // GETDEALSD 回傳的成交總量
    /**
     * Toggles between "D" and "d". requestPriceData maps "d" to "p" and any other value to "P" for
     * the price-volume request.
     */
    String sortKey = "D";
    protected int scrollPosition;
    protected int scrollTop;
    protected ListView listView;
    protected RelativeLayout progressLayout;
    protected RelativeLayout errorLayout;
    protected RelativeLayout mainLayout;

    /**
     * The value -999 is a sentinel that matches no real request. Each reply whose packageNo
     * differs from the stored number is dropped, so resetting these fields cancels replies that
     * are still in flight.
     */
    protected int queryPackageNo = -999;
    protected int pushPackageNo = -999;

    /**
     * showStatusText sets this to true. While it is true, pushed content is handled raw by
     * handlePushBytes instead of the volume-filtered path, and the first such push resets it to
     * false.
     */
    protected boolean isPushing = false;
    /**
     * Stays false until the tick-list reply arrives, and setSTKItem clears it again. Until then,
     * pushed rows are stored in currentTickData but are not prepended or merged.
     */
    private boolean pushEnabled = false;
    /**
     * Holds the last "hour:minute:second" string shown. It starts empty, so the first
     * updateChangedViews always animates the time underline.
     */
    protected String lastTimeKey = "";
    /**
     * An index into sortLabels: 0 is price descending, 1 price ascending, 2 volume descending, 3
     * volume ascending.
     */
    protected int sortType = 0;
    protected int savedSortIndex;
    protected boolean hasPushedData;
    /**
     * These prices are parsed from stockItem. For odd-lot views, open, high, low and deal come
     * from the oddIntra fields; the limit prices drive the colouring in setPriceTextColor.
     */
    protected double openPrice;
    protected double highPrice;
    protected double lowPrice;
    protected double dealPrice;
    protected double yesterdayClose;
    protected double upLimitPrice;
    protected double downLimitPrice;
    private int titleLineHeight = 5;   // 標題底線高度
    /**
     * getCount applies this cap only when the config flag "NewStockDetail" is set.
     */
    private int maxDisplayRows = 100;  // 交易明細新架構最多顯示筆數
    protected boolean isOddLot = false;
    protected View rootView;
    protected LinearLayout headerLayout;
    /**
     * This array is allocated only in classic mode inside onCreateView, just before the adapter
     * whose constructor fills it.
     */
    protected int[] columnWidths;
    protected String[] columnTitles;
    protected TextView stockNameText;
    protected View timeUnderline;
    protected View dealUnderline;
    protected View updnUnderline;
    protected DratetoTextView timeText;
    protected DratetoTextView dealText;
    protected DratetoTextView updnText;
    protected LinearLayout firstViewLayout;
    /**
     * Snapshot of the deal and upDnPrice last shown, used to detect changes. updateChangedViews
     * returns early while it is null, and it is created in initTitleViews.
     */
    protected STKItem lastShownItem;
    protected DratetoDialog sortDialog;
    protected View stockInfoView;

    /**
     * Handles raw alarms only when the decoded text contains "0132". It needs a previous tick row
     * because the push parsers build new rows relative to lastTickRow. onDestroyView removes it
     * from NetworkManager.
     */
    protected IObserver pushObserver = new IObserver() {
        @Override
        public void pushAlarm(String address, String id, byte[] content) {
            // Items with market type "05" are not handled here, matching loadMinutePrice, which
            // shows a "not supported" message for them.
            if (stockItem.marketType.equals("05")) {
                return;
            }
            if (content != null && Tools.readString(content).contains("0132")) {
                // A null lastTickRow means the tick-list reply has not arrived yet, so there is no
                // base row to parse against.
                if (lastTickRow == null) {
                    return;
                }
                handlePushBytes(content);
                // Message 5 re-reads the open, high, low, deal and limit prices from stockItem.
                uiHandler.sendEmptyMessage(5);
            }
        }

        @Override
        public void pushMessage(String messageID, String content) {

        }

        @Override
        public void pushAlarm(STKItemArray array) {
        }

        @Override
        public void updateChange(EnumSet.ObserverType changeType, Bundle oldData, Bundle newData) {

        }
    };

    /**
     * Handles the reply to the price-volume request sent by requestPriceData.
     */
    private ICallback queryCallback = new ICallback() {
        @Override
        public void callback(TelegramData responseData) {
            //PackageNo判斷
            if (responseData.packageNo != queryPackageNo) {
                // queryPackageNo is overwritten by each request and reset by changeStock, so
                // replies for an earlier request or a previous stock stop here.
                return;
            }
            //解析RDX回傳的TelegramData
            String peterCode = RDXParser.parserRc(responseData.json);
            //確認回傳code是否成功
            if (responseData.gatewayCode == 0 && responseData.peterCode == 0 && peterCode.equals("000")) {
                TickData parsedData = RDXParser.parseGETDEALSD(activity, responseData.json, stockItem);
                // With no rows, the "QUERY_DEAL_NO_DATA" error is posted after a 500 ms delay, but
                // the tick-list query is still sent.
                if (parsedData == null || parsedData.count <= 0) {
                    Message message = new Message();
                    message.what = 8;
                    message.obj = "QUERY_DEAL_NO_DATA";
                    uiHandler.sendMessageDelayed(message, 500);
                    queryDealData();
                    return;
                }
                // The total volume from the reply is kept so that pushCallback can set dealSum
                // from it directly instead of summing tick rows.
                if (parsedData.acv != null && !parsedData.acv.equals("")) {
                    pendingAcv = Double.parseDouble(parsedData.acv);
                }
                queryTickData = parsedData;
                // priceItems is rebuilt from this reply before any tick rows are merged into it.
                buildPriceItems();
                // When stockItem carries no tick rows, the handler shows the loading layout and
                // fetches the tick list through queryDealData. Otherwise the item's own rows are
                // merged at once.
                if (stockItem == null || stockItem.tick == null) {
                    Message message = new Message();
                    message.what = 1;
                    uiHandler.sendMessage(message);
                    queryDealData();
                } else {
                    currentTickData.tick = stockItem.tick;
                    mergeTickData();
                }
            } else {
                // The error text lists both codes. When both are 0, so only the parsed return code
                // failed, it is replaced by the FUNCTION_NOT_SUPPORT_2 text.
                String errorMessage = String.format("gatewayCode=%s\npeterCode=%s", Integer.toString(responseData.gatewayCode), Integer.toString(responseData.peterCode));
                if (responseData.gatewayCode == 0 && responseData.peterCode == 0) {
                    errorMessage = messageProperties.getProperty("FUNCTION_NOT_SUPPORT_2");
                }
                Message message = new Message();
                message.what = 8;
                message.obj = errorMessage;
                uiHandler.sendMessage(message);
            }
        }

        @Override
        public void callbackTimeout() {

            Message message = new Message();
            message.what = 8;
            message.obj = "HANDLER_CALLBACK_TIMEOUT";
            uiHandler.sendMessage(message);
        }
    };

    /**
     * Holds four labels in sortType order, built in onCreate with built-in fallbacks when a
     * property is missing.
     */
    String[] sortLabels;

    /**
     * The newest tick row seen. The push parsers take it as the base for the next rows, and
     * pushObserver ignores alarms while it is null.
     */
    private String[] lastTickRow;
    /**
     * Holds the column-4 volume of the newest merged row. Incoming rows are kept only when their
     * volume is greater, so rows already counted are not added twice.
     */
    long minVolume;
    long lastTime;
    String lastTimeText;
    /**
     * The volume shown on the price row that matches the current deal price.
     */
    double dealSum;
    /**
     * One twentieth of the screen height; for example, a 1920 px tall screen gives 96 px rows.
     */
    int rowHeight;
    private int pushOffset;

    /**
     * Handles the reply to the tick-list request sent by queryDealData, then subscribes to pushes
     * for the stock.
     */
    private ICallback pushCallback = new ICallback() {
        @Override
        public void callback(TelegramData responseData) {
            Message message = new Message();
            // Message 0 hides the progress layout, and it is posted even when the reply is stale
            // and dropped just below.
            message.what = 0;
            uiHandler.sendMessage(message);
            //PackageNo判斷
            if (responseData.packageNo != pushPackageNo) {
                return;
            }
            if (responseData.peterCode == 0 && responseData.gatewayCode == 0) {
                TickData parsedData = RDXParser.parseTickData(responseData.json, stockItem);
                // Row 0 is the newest. For market "06", its decimal volume is multiplied by
                // stockItem.unit (default "1000"), so "1.5" becomes 1500; other markets parse the
                // volume as an integer.
                if (parsedData.tick.size() > 0) {
                    lastTickRow = parsedData.tick.get(0);
                    if (stockItem.marketType.equals("06")) {
                        double vol = Double.parseDouble(lastTickRow[4]);
                        String unit = stockItem.unit == null ? "1000" : stockItem.unit;
                        minVolume = (int) (vol * Integer.parseInt(unit));
                    } else {
                        minVolume = Integer.parseInt(lastTickRow[4]);
                    }
                }
                if (parsedData != null) {
                    currentTickData = parsedData;
                    // Takes a copy, so later prepends to tickRows do not change
                    // currentTickData.tick.
                    tickRows = new ArrayList<>(currentTickData.tick);
                    //沒有pendingAcv，自己累加
                    if (pendingAcv == 0) {
                        updateDealSum();
                    } else {
                        //有pendingAcv，直接設定
                        dealSum = pendingAcv;
                        pendingAcv = 0;
                    }
                    // Enabling push lets batchPushObserver and pushStock merge rows from now on.
                    // Clearing isPushing sends pushes down the filtered path.
                    pushEnabled = true;
                    isPushing = false;
                    mergeTickData();
                }

                String serviceField;
                // Index items are subscribed with their own field list through PushBatch. Odd-lot
                // views use Push with the 14xx list, and every other item uses PushBatch with the
                // 06xx list.
                if (MarketType.isTWIndexItem(stockItem)) {
                    //換成發國內指數用的電文
                    serviceField = RDXTelegram.PushBatch(stockItem.code, "0602,0604,0613,0614,0615,0619,0632,0633,0634,0635,0636,0637");
                } else {
                    serviceField = isOddLot ?
                            RDXTelegram.Push(stockItem.code, "1401,1402,1403,1404,1405,1406,1407,1408,1409,1410")
                            : RDXTelegram.PushBatch(stockItem.code, "0601,0602,0604,0607,0610,0613,0614,0615,0619,0632");
                }

                // An authority of 0 means no subscription and no observer registration. Authority
                // 2 publishes on 5, and any other non-zero value publishes on 2.
                byte auth = RDXTelegram.getAuthorityByIDCode(stockItem.code);
                if (auth == 0) {
                    return;
                }
                RDXTelegram.publish(auth == 2 ? 5 : 2, serviceField, null, null);
                // The check prevents registering the same observer twice when the tick list is
                // fetched again.
                if (!NetworkManager.getInstance().hasPushObserver(batchPushObserver)) {
                    NetworkManager.getInstance().addPushObserver(batchPushObserver);
                }
            } else {
                String errorMessage = String.format("gatewayCode=%s\npeterCode=%s", Integer.toString(responseData.gatewayCode), Integer.toString(responseData.peterCode));
                message = new Message();
                message.what = 8;
                message.obj = errorMessage;
                uiHandler.sendMessage(message);
            }
        }

        @Override
        public void callbackTimeout() {

            Message message = new Message();
            message.what = 8;
            message.obj = "HANDLER_CALLBACK_TIMEOUT";
            uiHandler.sendMessage(message);
        }
    };

    /**
     * Receives pushed quote bytes after pushCallback has subscribed. It drops ids other than the
     * current stock code, and market types that are null or "05".
     */
    private IBatchObserver batchPushObserver = new IBatchObserver() {
        @Override
        public void pushAlarm(String address, String id, byte[] content) {
            if (!stockItem.code.equals(id)) {
                return;
            }
            if (stockItem.marketType == null || stockItem.marketType.equals("05")) {
                return;
            }
            if (content != null) {
                TickData parsedData;
                if (MarketType.isTWIndexItem(stockItem)) {
                    // The content is copied before it is read. Index items and other items use
                    // different parsers, and both build rows relative to lastTickRow.
                    parsedData = RDXParser.parsePushTickZZ_V2(Tools.readString(CommonUtility.copyByteArray(content)), lastTickRow);
                } else {
                    parsedData = RDXParser.parsePushTickMinutePriceV2(Tools.readString(CommonUtility.copyByteArray(content)), lastTickRow, isOddLot);
                }
                if (parsedData.tick.size() > 0) {
                    // Message 11 brings the main layout to the front whenever a push yields rows.
                    uiHandler.sendEmptyMessage(11);
                    // On the normal path, rows are kept only when their volume is greater than
                    // minVolume. For example, with minVolume 5000, rows with volume 5200 and 5100
                    // are kept and a row with 5000 is dropped.
                    if (!isPushing) {
                        lastTickRow = parsedData.tick.get(0);
                        hasPushedData = true;
                        ArrayList<String[]> newTick = new ArrayList<>();
                        if (!parsedData.tick.isEmpty()) {
                            for (int i = 0; i < parsedData.tick.size(); i++) {
                                try {
                                    String[] tickRow = parsedData.tick.get(i);
                                    // A row whose column 4 doesn't parse (market "06" as a decimal
                                    // scaled by 1000, others as a long) is logged and dropped.
                                    long pushVolume = Utility.tickVolume(stockItem.marketType, tickRow[4]);
                                    if (pushVolume > minVolume) {
                                        newTick.add(tickRow);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // currentTickData is replaced even before push is enabled, but rows are
                        // prepended and merged only after the tick-list reply has arrived.
                        currentTickData.tick = newTick;
                        if (pushEnabled) {
                            // mergeTickData folds the new rows into priceItems and raises
                            // minVolume. The price refresh (message 5) is delayed 500 ms, and
                            // updateDealSum posts message 7 to redraw the list.
                            tickRows.addAll(0, newTick);
                            mergeTickData();
                            uiHandler.sendEmptyMessageDelayed(5, 500);
                            updateDealSum();
                        }
                    } else {
                        // While isPushing is set, such as after showStatusText, the flag is
                        // cleared and the raw bytes go to handlePushBytes. That path skips this
                        // filter, but mergeTickData still stops at the first row not above
                        // minVolume.
                        if (stockItem.marketType != null && !stockItem.marketType.equals("05")) {
                            isPushing = false;
                            handlePushBytes(content);
                        }
                    }
                }
            }
        }

        @Override
        public void pushAlarm(STKItemArray array) {
        }
    };

    @Override
    public void changeStock() {
        queryPackageNo = -999;
        pushPackageNo = -999;
        isPushing = false;
        resetState();
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void notifyNetworkStatusChanged(NetworkStatus status) {
        if (status.status == 0) {
            if (status.serverName.equals("TACO")) {
                refreshData();
            } else {
                if (status.serverName.equals("TACO")) {//註冊報價
                    if (!isComposite) {
                        RDXTelegram.register(stockItem.code);
                    }
                }
            }
        } else {
            Message message = new Message();
            message.what = 0;
            uiHandler.sendMessage(message);
        }
    }

    /*
        UI thread handler
     */
    protected Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // In classic mode, the progress dialog belongs to the parent fragment, which
                    // is cast to BaseFragment; odd-lot views skip the dismissal.
                    if (CommonInfo.showMode == 0 && !isNewStockDetail) {
                        if (!isOddLot) {
                            ((BaseFragment) getParentFragment()).function.dismissProgressDialog();
                        }
                    }
                    if (isNewStockDetail) {
                        // In the new detail layout, ending loading goes through
                        // showStatusText(null), which also sets isPushing.
                        showStatusText(null);
                    } else {
                        mainLayout.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                    }
                    progressLayout.setVisibility(View.GONE);
                    break;

                case 1://顯示讀取中
                    if (isNewStockDetail) {
                        break;
                    } else {
                        mainLayout.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                    }
                    break;

                case 4:
                    loadMinutePrice();
                    break;
                case 5:
                    // Update price and statistics
                    if (stockItem.error == null) {
                        openPrice = Double.parseDouble(CommonUtility.transValueString((isOddLot ? stockItem.oddIntraOpen : stockItem.open)));
                        highPrice = Double.parseDouble(CommonUtility.transValueString((isOddLot ? stockItem.oddIntraHi : stockItem.hi)));
                        lowPrice = Double.parseDouble(CommonUtility.transValueString((isOddLot ? stockItem.oddIntraLow : stockItem.low)));
                        dealPrice = Double.parseDouble(CommonUtility.transValueString((isOddLot ? stockItem.oddIntraDeal : stockItem.deal)));
                        yesterdayClose = Double.parseDouble(CommonUtility.transValueString(stockItem.yClose));
                        upLimitPrice = Double.parseDouble(CommonUtility.transValueString(stockItem.upPrice));
                        downLimitPrice = Double.parseDouble(CommonUtility.transValueString(stockItem.downPrice));
                    }
                    // Only the classic, non-odd-lot layout has the header views that
                    // updateChangedViews animates.
                    if (CommonInfo.showMode == 0 && !isNewStockDetail && !isOddLot) // 經典
                        updateChangedViews();
                    break;
                case 6:
                    break;
                case 7:
                    refreshAdapter();
                    if (CommonInfo.showMode == 0 && !isNewStockDetail && !isOddLot) // 經典
                        updateChangedViews();
                    mainLayout.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                    break;
                case 8://顯示錯誤訊息
                    // The progress dialog is dismissed only in classic mode for non-odd-lot views.
                    // A null obj is shown as an empty key, which falls through to the generic text
                    // in showStatusText.
                    if (CommonInfo.showMode == 0 && !isNewStockDetail) // 經典
                        if (!isOddLot)
                            ((BaseFragment) getParentFragment()).function.dismissProgressDialog();
                    showStatusText(msg.obj != null ? msg.obj.toString() : "");
                    progressLayout.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    break;
                case 9:
                    switchSortOrder();
                    break;
                case 10:
                    // Clear data and reload
                    lastTickRow = null;
                    lastTime = 0;
                    maxVolume = -1d;
                    tickRows.clear();
                    queryTickData = new TickData();
                    currentTickData = new TickData();
                    minVolume = 0;
                    lastTime = 0;
                    lastTimeText = "";
                    dealSum = 0;
                    pendingAcv = 0;
                    if (priceItems != null) priceItems.clear();
                    adapter.setPriceData(priceItems);
                    adapter.notifyDataSetChanged();
                    loadMinutePrice();
                    break;
                case 11:
                    mainLayout.setVisibility(View.VISIBLE);
                    mainLayout.bringToFront();
                    progressLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                    break;
                default:
                    return false;
            }
            return true;
        }
    });

    /**
     * Sets openNetworkListener before delegating to the base onCreateView; onCreateView calls this
     * only for non-composite instances.
     */
    protected void createBaseView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        openNetworkListener = true;
        super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The action bar is hidden in classic mode and in the new detail layout.
        if (CommonInfo.showMode == 0 || isNewStockDetail) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            if (!isComposite)
                stockItem = config.getParcelable("sktItem");
            else
                stockItem = Utility.getCompositeData().getParcelable(AppInfoKey.COMPOSITE_ITEM_DATA);
            savedSortIndex = 0;
            savedSortKey = "D";
            scrollPosition = 0;
            scrollTop = 0;
            isNewStockDetail = config.getBoolean("NewStockDetail");
            isOddLot = config.getBoolean("IsOddLotView", false);
        } else {
            if (!isComposite) {
                stockItem = savedInstanceState.getParcelable("sktItem");
                savedSortIndex = savedInstanceState.getInt("tmpSort");
                savedSortKey = savedInstanceState.getString("tmpSortType");
                scrollPosition = savedInstanceState.getInt("scrollPos");
                scrollTop = savedInstanceState.getInt("scrollTop");
                isNewStockDetail = savedInstanceState.getBoolean("NewStockDetail");
                isOddLot = savedInstanceState.getBoolean("IsOddLotView", false);
            } else {
                stockItem = Utility.getCompositeData().getParcelable(AppInfoKey.COMPOSITE_ITEM_DATA);
                savedSortIndex = savedInstanceState.getInt("tmpSort");
                savedSortKey = savedInstanceState.getString("tmpSortType");
                scrollPosition = savedInstanceState.getInt("scrollPos");
                scrollTop = savedInstanceState.getInt("scrollTop");
                isOddLot = savedInstanceState.getBoolean("IsOddLotView", false);
            }
        }
        // The saved sort index and key become the active ones, so a restored screen keeps its last
        // sort.
        sortType = savedSortIndex;
        sortKey = savedSortKey;
        queryTickData = new TickData();
        currentTickData = new TickData();
        messageProperties = CommonUtility.getMessageProperties(activity);
        configProperties = CommonUtility.getConfigProperties(activity);

        sortLabels = new String[]{
                messageProperties.getProperty("DEAL_VOL_PRICE_H_L", "價 大->小"),
                messageProperties.getProperty("DEAL_VOL_PRICE_L_H", "價 小->大"),
                messageProperties.getProperty("DEAL_VOL_VOL_H_L", "量 大->小"),
                messageProperties.getProperty("DEAL_VOL_VOL_L_H", "量 小->大")
        };
        // Row height comes from the screen height; for example, 1920 / 20 gives 96 px.
        rowHeight = (int) (UICalculator.getHeight(activity) / 20.0f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        messageProperties = CommonUtility.getMessageProperties(activity);
        configProperties = CommonUtility.getConfigProperties(activity);
        if (!isComposite) {
            createBaseView(inflater, container, savedInstanceState); // 新建fragment框架
        }
        if (isComposite) {
            AppState.observers.register(this, EnumSet.ObserverType.WINDOW_CHANGE);
            AppState.observers.register(this, EnumSet.ObserverType.WINDOW_TOUCH);
        }
        rootView = inflater.inflate(R.layout.fragment_deal_vol, container, false);
        if (CommonUtility.isLayoutResponseDebug(activity))
            CommonUtility.showLayoutResponseTime("BaseMinutePrice", rootView);
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.minute_price_main);
        setupSubViews();
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.minute_price_progress);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.minute_price_error);
        if (CommonInfo.showMode == 0 && !isNewStockDetail && !isOddLot) {
            columnTitles = new String[]{
                    messageProperties.getProperty("CLASSIC_DEAL_VOL_PRICE", "成價"),
                    " ",
                    " ",
                    messageProperties.getProperty("CLASSIC_DEAL_VOL_VOL", "成量")
            };
            // This allocation must come before the adapter is built, because the CustomAdapter
            // constructor writes four widths into columnWidths in the same mode.
            columnWidths = new int[columnTitles.length];
        }
        listView = (ListView) rootView.findViewById(R.id.minute_price_listview);

        listView.requestFocus();
        listView.setClipChildren(false);

        listView.setDividerHeight(0);

        adapter = new CustomAdapter();
        adapter.setItemData(stockItem);
        adapter.setPriceData(priceItems);
        listView.setAdapter(adapter);
        // The restored scroll position is applied both before and after the listeners are
        // attached.
        listView.setSelectionFromTop(scrollPosition, scrollTop);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
                // Scroll state 0 is the idle state, so the first visible position is saved only
                // when scrolling stops. The pixel offset of the top child is saved on every state
                // change.
                if (scrollState == 0) {
                    scrollPosition = BaseMinutePrice.this.listView.getFirstVisiblePosition();
                }
                if (priceItems != null) {
                    View v = BaseMinutePrice.this.listView.getChildAt(0);
                    scrollTop = (v == null) ? 0 : v.getTop();
                }
            }

            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        listView.setVerticalScrollBarEnabled(false);
        listView.setSelector(R.drawable.null_list_selector);
        final GestureDetector gestureDetector = new GestureDetector(activity, new GestureWindowListView());
        // Taps and double taps on the list reach GestureWindowListView only outside classic mode
        // or in the new detail layout.
        if (CommonInfo.showMode != 0 || isNewStockDetail) {
            listView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }
        listView.setSelectionFromTop(scrollPosition, scrollTop);
        // The classic layout alone runs the list hook, builds the title bar and writes the stock
        // name.
        if (CommonInfo.showMode == 0 && !isNewStockDetail && !isOddLot) {    //經典
            setupListViews();
            initTitleViews();
            updateStockName();
        }
        // In the new detail layout the list cannot take focus, so it does not grab focus from the
        // enclosing screen.
        if (isNewStockDetail) {
            listView.setFocusable(false);
            listView.setFocusableInTouchMode(false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Remove observer for update widget
        if (isComposite) {
            AppState.observers.unregister(this, EnumSet.ObserverType.WINDOW_CHANGE);
            AppState.observers.unregister(this, EnumSet.ObserverType.WINDOW_TOUCH);
        }
        NetworkManager.getInstance().removeObserver(pushObserver);
        NetworkManager.getInstance().removePushObserver(batchPushObserver);
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Gesture handling for the list and its rows. A double tap asks for a window change, and a
     * confirmed single tap opens the sort menu.
     */
    protected class GestureWindowListView extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Double taps act only in showMode 2 or the new detail layout, and only when config
            // holds a "FRAME" value to pass along.
            if (CommonInfo.showMode == 2 || isNewStockDetail) { // 整合 || 新架構  double tap
                String frameIndex = config.getString("FRAME");
                if (frameIndex == null)
                    return true;
                Bundle data = new Bundle();
                data.putString("FRAME", frameIndex);
                AppState.observers.notifyObservers(EnumSet.ObserverType.NOTIFICATION_WINDOW_CHANGE, data, null);
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // single tap 切換順序
            try {
                sortDialog = DialogUtility.showMenuAlertDialog(
                        activity,
                        sortLabels,
                        messageProperties.getProperty("DEAL_VOL_PLEASE_SELECT_SORT_TYPE", ""),
                        true,
                        messageProperties.getProperty("CANCEL", ""),
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                sortDialog.dismiss();
                                switch (position) {
                                    case 0:  // 價 大->小
                                        sortType = 0;
                                        uiHandler.sendEmptyMessage(9);
                                        break;
                                    case 1:  // 價 小->大
                                        sortType = 1;
                                        uiHandler.sendEmptyMessage(9);
                                        break;
                                    case 2:  // 量 大->小
                                        sortType = 2;
                                        uiHandler.sendEmptyMessage(9);
                                        break;
                                    case 3:  // 量 小->大
                                        sortType = 3;
                                        uiHandler.sendEmptyMessage(9);
                                        break;
                                }
                            }
                        });
                sortDialog.show();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return true;
        }
    }

    /**
     * With no rows, dealSum comes from stockItem.startDay, or 0 if that does not parse. Otherwise
     * it sums, over the leading rows whose column 3 (the value mergeTickData formats as the price)
     * equals the newest row's, each row's column-4 value minus the next row's. The method always
     * ends by posting message 7.
     */
    private void updateDealSum() {
        if (tickRows == null || tickRows.isEmpty()) {
            try {
                dealSum = Double.parseDouble(stockItem.startDay);
            } catch (Exception e) {
                dealSum = 0;
            }
        } else {
            double storage = 0d;
            int j = 0;
            String now = tickRows.get(0)[3];
            int tmpLen = tickRows.size();
            // 累加同一時間且量有效的成交
            for (int i = 0; i < tmpLen; i++) {
                // Example: rows ("50","1200"), ("50","1000"), ("49.5","900"). Row 0 adds
                // 1200-1000=200 and sets j=2. Row 1 adds 1000-900=100 and sets j=3. Row 2 breaks
                // the loop, so dealSum is 300. A "--" volume ends the matching run.
                if (now.equals(tickRows.get(i)[3]) && !tickRows.get(i)[4].equals("--")) {
                    if (i == tmpLen - 1) {
                        // The last row has no older row to subtract, so its whole value is added.
                        storage += Double.parseDouble(tickRows.get(i)[4]);
                    } else if (!tickRows.get(i + 1)[4].equals("--")) {
                        storage += Double.parseDouble(tickRows.get(i)[4]) - Double.parseDouble(tickRows.get(i + 1)[4]);
                        j = i + 2;
                    }
                } else {
                    break;
                }
            }
            dealSum = storage;

            // Over 100 rows, the list is cut to its first j rows, j being the position after the
            // last row subtracted from. If no pair was subtracted, j stays 0 and the list is
            // emptied.
            if (tickRows.size() > 100 && tickRows.size() > j) {
                ArrayList<String[]> newList = new ArrayList<>(tickRows.subList(0, j));
                tickRows.clear();
                tickRows = new ArrayList<>(newList);
                newList.clear();
            }
        }
        uiHandler.sendEmptyMessage(7);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isComposite || CommonInfo.showMode == 0 || config.getBoolean("Reload")) {
            if (!isNewStockDetail) {
                if (!isOddLot) {
                    if (config.containsKey("Reload"))
                        config.putBoolean("Reload", false);
                    if (stockItem != null) {
                        try {
                            if (CommonInfo.showMode == 0 && !isNewStockDetail && !isOddLot) // 經典
                                initTitleViews();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!NetworkManager.getInstance().isConnect("TACO")) {
                        loadMinutePrice();
                    } else if (CommonInfo.showMode != 0) {
                        loadMinutePrice();
                    }
                }
            }
        }
        // Java precedence groups this as (classic and composite and not new detail) or odd lot.
        // Either case notifies the parent with request code 105.
        if (CommonInfo.showMode == 0 && isComposite && !isNewStockDetail || isOddLot) {
            getParentFragment().onActivityResult(105, 0, null);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page stops pushed ticks. Becoming visible does not re-add the observer here;
        // pushCallback adds it again after the next tick-list reply.
        if (!isVisibleToUser) {
            NetworkManager.getInstance().removePushObserver(batchPushObserver);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tmpSort", savedSortIndex);
        outState.putString("tmpSortType", savedSortKey);
        outState.putInt("scrollPos", scrollPosition);
        outState.putInt("scrollTop", scrollTop);
        outState.putBoolean("NewStockDetail", isNewStockDetail);
        if (!isComposite)
            outState.putParcelable("sktItem", stockItem);
        outState.putBoolean("IsOddLotView", isOddLot);
    }

    @Override
    public void setSTKItem(STKItem stkItem) {
        if (CommonInfo.showMode == 0) {
            if (this.stockItem == null || this.stockItem.code == null || (stkItem.code != null && !this.stockItem.code.equals(stkItem.code))) {
                uiHandler.removeCallbacksAndMessages(null);
                if (priceItems != null)
                    priceItems.clear();
                uiHandler.sendEmptyMessage(10);
            }
        }
        stockItem = new STKItem();
        STKItemUtility.copyItem(stockItem, stkItem);
        if (stockItem != null && stockItem.error == null) {
            try {
                if (isOddLot) {
                    if (stockItem.oddIntraOpen != null)
                        openPrice = Double.parseDouble(stockItem.oddIntraOpen);
                    if (stockItem.oddIntraDeal != null)
                        dealPrice = Double.parseDouble(stockItem.oddIntraDeal);
                    if (stockItem.oddIntraHi != null)
                        highPrice = Double.parseDouble(stockItem.oddIntraHi);
                    if (stockItem.oddIntraLow != null)
                        lowPrice = Double.parseDouble(stockItem.oddIntraLow);
                } else {
                    if (stockItem.open != null)
                        openPrice = Double.parseDouble(stockItem.open);
                    if (stockItem.deal != null)
                        dealPrice = Double.parseDouble(stockItem.deal);
                    if (stockItem.hi != null)
                        highPrice = Double.parseDouble(stockItem.hi);
                    if (stockItem.low != null)
                        lowPrice = Double.parseDouble(stockItem.low);
                }
                if (stockItem.yClose != null)
                    yesterdayClose = Double.parseDouble(stockItem.yClose);
                if (stockItem.upPrice != null)
                    upLimitPrice = Double.parseDouble(stockItem.upPrice);
                if (stockItem.downPrice != null)
                    downLimitPrice = Double.parseDouble(stockItem.downPrice);
            } catch (Exception e) {
            }
        }
        // Pushes stay unmerged until the next tick-list reply re-enables them.
        pushEnabled = false;
        // The classic header is unbound and rebound to the new item, and clearStockViews also
        // replaces priceItems with an empty list.
        if (CommonInfo.showMode == 0 && !isNewStockDetail && !isOddLot) { // classic
            updateStockName();
            clearStockViews();
            updateChangedViews();
            refreshStockViews();
        }
        loadMinutePrice();
    }

    @Override
    public void updateChange(EnumSet.ObserverType changeType, Bundle oldData, Bundle newData) {
        if (changeType == EnumSet.ObserverType.WINDOW_CHANGE) {
        } else if (changeType == EnumSet.ObserverType.WINDOW_TOUCH) {
            Message message = new Message();
            message.what = 6;
            message.setData(newData);
            uiHandler.sendMessage(message);
        }
    }

    @Override
    public void pushStock(final STKItem stock, STKItem bakItem) {
        if (isPushing || stock.tick == null) {
            if (stock.marketType == null || stock.marketType.equals("05"))
                return;
            stockItem = stock;
            handlePushBytes(bakItem.pushAlarmContent);
        } else {
            ArrayList<String[]> newTick = new ArrayList<>();
            if (!stock.tick.isEmpty()) {
                for (int i = 0; i < stock.tick.size(); i++) {
                    try {
                        String[] tickRow = stock.tick.get(i);
                        long pushVolume = Utility.tickVolume(stock.marketType, tickRow[4]);
                        if (pushVolume > minVolume) {
                            newTick.add(tickRow);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            currentTickData.tick = newTick;
            stockItem = stock;
            if (pushEnabled) {
                tickRows.addAll(0, newTick);
                mergeTickData();
                uiHandler.sendEmptyMessage(5);
                updateDealSum();
            }
        }
    }

    @Override
    public void pushStockContent(String address) {
        RDXParser.parsePushSTK(stockItem, address);
        if (stockItem.pushFlag.getBoolean("TRADE_DAY", false)) {
            stockItem.pushFlag.remove("TRADE_DAY");
            uiHandler.sendEmptyMessage(10);
        } else {
            uiHandler.sendEmptyMessage(5);
        }
    }

    /**
     * Restores the default sort (index 0, key "D") and scroll position, used when the stock
     * changes.
     */
    protected void resetState() {
        savedSortIndex = 0;
        sortType = 0;
        savedSortKey = "D";
        sortKey = "D";
        scrollPosition = 0;
        scrollTop = 0;
    }

    /**
     * The chosen sortType becomes the saved index and sortKey flips, affecting the next
     * price-volume request. The list is re-sorted, and the adapter is refreshed on the UI thread.
     */
    protected void switchSortOrder() {
        savedSortIndex = sortType;
        sortKey = "D".equals(sortKey) ? "d" : "D";
        savedSortKey = sortKey;
        sortPriceItems();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setItemData(stockItem);
                adapter.setPriceData(priceItems);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A bubble sort in place, using strict comparisons so equal rows keep their order. Example
     * with sortType 0 and deals [10,12,11]: 12>10 swaps to [12,10,11], then 11>10 swaps to
     * [12,11,10]. An empty list returns at once.
     */
    protected void sortPriceItems() {
        if (priceItems.size() == 0) {
            return;
        }
        switch (sortType) {
            case 0:
            case 1: // 價
                for (int i = 0; i < priceItems.size() - 1; i++) {
                    for (int j = 0; j < priceItems.size() - i - 1; j++) {
                        if (sortType == 0 && priceItems.get(j + 1).deal > priceItems.get(j).deal)
                            swapPriceItems(j);
                        else if (sortType == 1 && priceItems.get(j + 1).deal < priceItems.get(j).deal)
                            swapPriceItems(j);
                    }
                }
                break;
            default: // 量
                for (int i = 0; i < priceItems.size() - 1; i++) {
                    for (int j = 0; j < priceItems.size() - i - 1; j++) {
                        if (sortType == 2 && priceItems.get(j + 1).volume > priceItems.get(j).volume)
                            swapPriceItems(j);
                        else if (sortType == 3 && priceItems.get(j + 1).volume < priceItems.get(j).volume)
                            swapPriceItems(j);
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds priceItems from the query reply: price and vol are the display strings, while deal
     * and volume are parsed from the Orginal fields for sorting and bars. With no TickItems,
     * priceItems is left as it was and maxVolume stays -1.
     */
    protected void buildPriceItems() {
        if (queryTickData == null) {
            return;
        }
        maxVolume = -1d;
        if (queryTickData.TickItems.size() > 0) {
            if (priceItems == null)
                priceItems = new ArrayList<>();
            else
                priceItems.clear();
            for (int i = 0, length2 = queryTickData.TickItems.size(); i < length2; i++) {
                PriceItem priceItem = new PriceItem();
                TickItem tickItem = queryTickData.TickItems.get(i);
                priceItem.price = tickItem.Deal;
                priceItem.vol = tickItem.Vol;
                priceItem.deal = Double.parseDouble(tickItem.OrginalDeal);
                priceItem.volume = Double.parseDouble(tickItem.OrginalVol);
                priceItems.add(priceItem);
            }
            maxVolume = queryTickData.minutePriceMaxVolume;
        }
    }

    /**
     * Requests the tick list that pushCallback handles. An authority of 0 toasts a message and
     * ends loading, and a negative package number is toasted as is. Odd-lot views pass 1 as the
     * last argument, other views 0.
     */
    private void queryDealData() {
        int auth = RDXTelegram.getServiceIDByIDCode(stockItem.code, "AAlist");

        if (auth == 0) {
            ToastUtility.showMessage(activity, "無此報價權限");
            Message message = new Message();
            message.what = 0;
            uiHandler.sendMessage(message);
            return;
        }
        String servicefield;

        if (isOddLot) {
            servicefield = RDXTelegram.AAlist(stockItem.code, 100, 0, 1, 1);
        } else
            servicefield = RDXTelegram.AAlist(stockItem.code, 100, 0, 1, 0);

        pushPackageNo = RDXTelegram.getD2Q(auth, servicefield, pushCallback);
        if (pushPackageNo < 0) {
            ToastUtility.showMessage(activity, String.valueOf(pushPackageNo));
            Message message = new Message();
            message.what = 0;
            uiHandler.sendMessage(message);
            return;
        }

    }

    /**
     * Each price is parsed on its own, and any value that fails becomes 0 without affecting the
     * others. dealPrice is not set here. dealSum changes only when the start-day field is present
     * and not "-".
     */
    protected void loadStockPrices() {
        if (stockItem == null) {
            return;
        }
        try {
            openPrice = Double.parseDouble(isOddLot ? stockItem.oddIntraOpen : stockItem.open);
        } catch (Exception e) {
            openPrice = 0;
        }
        try {
            highPrice = Double.parseDouble(isOddLot ? stockItem.oddIntraHi : stockItem.hi);
        } catch (Exception e) {
            highPrice = 0;
        }
        try {
            lowPrice = Double.parseDouble(isOddLot ? stockItem.oddIntraLow : stockItem.low);
        } catch (Exception e) {
            lowPrice = 0;
        }
        try {
            yesterdayClose = Double.parseDouble(stockItem.yClose);
        } catch (Exception e) {
            yesterdayClose = 0;
        }
        try {
            upLimitPrice = Double.parseDouble(stockItem.upPrice);
        } catch (Exception e) {
            upLimitPrice = 0;
        }
        try {
            downLimitPrice = Double.parseDouble(stockItem.downPrice);
        } catch (Exception e) {
            downLimitPrice = 0;
        }
        if (isOddLot) {
            if (stockItem != null && stockItem.oddIntraStartDay != null && !stockItem.oddIntraStartDay.equals("-")) {
                dealSum = Double.parseDouble(stockItem.oddIntraStartDay);
            }
        } else {
            if (stockItem != null && stockItem.startDay != null && !stockItem.startDay.equals("-")) {
                dealSum = Double.parseDouble(stockItem.startDay);
            }
        }
    }

    /**
     * Folds the leading rows of currentTickData into priceItems, then raises minVolume to the
     * newest row's volume. It always ends by posting message 7, except when it returns early on a
     * "NO" tick value.
     */
    protected void mergeTickData() {
        if (currentTickData == null || currentTickData.tick == null) {
            return;
        }
        // 計算量大於上次紀錄量的新成交筆數
        int length = 0;
        // Counts leading rows whose volume exceeds minVolume and stops at the first that does not.
        // A "--" or "-" volume is rewritten to "0" in the row itself, so with minVolume 0 or more
        // it ends the count.
        for (int i = 0; i < currentTickData.tick.size(); ++i) {
            if (currentTickData.tick.get(i)[4].equals("--") || currentTickData.tick.get(i)[4].equals("-")) {
                currentTickData.tick.get(i)[4] = "0";
            }
            if (stockItem.marketType.equals("06")) {
                // For market "06" the decimal volume is scaled by 1000 for the comparison, so
                // "1.25" compares as 1250.
                if (i >= currentTickData.tick.size() || currentTickData.tick.get(i).length <= 4 || (long) (Double.parseDouble(currentTickData.tick.get(i)[TickData.TICK_Vol]) * 1000L) > minVolume) {
                    ++length;
                } else {
                    break;
                }
            } else if (i >= currentTickData.tick.size() || currentTickData.tick.get(i).length <= 4 || Long.parseLong(currentTickData.tick.get(i)[TickData.TICK_Vol]) > minVolume) {
                ++length;
            } else {
                break;
            }
        }

        if (currentTickData != null && length > 0) {
            // Each entry holds the formatted price from column 3 and the TICK_NO value, which is
            // later added to that price row's volume.
            String[][] tmpStringTick = new String[length][2];
            String tmpStringCurrentTime = null;
            for (int i = 0; i < length; i++) {
                if (i <= currentTickData.tick.size() - 1) {
                    tmpStringTick[i][0] = FinanceFormat.formatPrice(activity, stockItem, currentTickData.tick.get(i)[3]);
                    tmpStringTick[i][1] = currentTickData.tick.get(i)[TickData.TICK_NO];
                    if (tmpStringTick[i][1].equals("NO")) {
                        return;
                    }
                    // The parsed value is not kept; a non-numeric TICK_NO throws here and ends the
                    // merge.
                    Double.parseDouble(tmpStringTick[i][1]);
                }
            }
            long currentVolume;
            if (stockItem.marketType.equals("06")) {
                double vol = Double.parseDouble(currentTickData.tick.get(0)[4]);
                String unit = stockItem.unit == null ? "1000" : stockItem.unit;
                currentVolume = (int) (vol * Integer.parseInt(unit));
            } else {
                currentVolume = Integer.parseInt(currentTickData.tick.get(0)[4]);
            }
            // Example: minVolume 1000 and rows with volumes 1300 then 1000. Only the first row
            // counts, so length is 1, and minVolume becomes 1300. For market "06" this step
            // multiplies by the item's unit.
            minVolume = currentVolume;
            tmpStringCurrentTime = isOddLot ? stockItem.oddIntraStartDay : stockItem.startDay;

            // With no list yet, the first entry becomes a row as it is, and later entries either
            // add to a row with the same price or become new rows.
            if (priceItems == null) {
                priceItems = new ArrayList<>();
                PriceItem priceItem = new PriceItem();
                priceItem.price = FinanceFormat.formatPrice(activity, stockItem, tmpStringTick[0][0]);
                priceItem.vol = tmpStringTick[0][1];
                priceItem.deal = Double.parseDouble(tmpStringTick[0][0]);
                priceItem.volume = Double.parseDouble(tmpStringTick[0][1]);
                priceItems.add(priceItem);
                int tmpStringTickLength = tmpStringTick.length;
                for (int i = 1; i < tmpStringTickLength; i++) {
                    int priceItemsSize = priceItems.size();
                    for (int j = 0; j < priceItemsSize; j++) {
                        // Prices are matched by parsing both strings, so formatting differences
                        // such as trailing zeros do not split a price.
                        if (tmpStringTick[i][0] != null && Double.parseDouble(tmpStringTick[i][0]) == Double.parseDouble(priceItems.get(j).price)) {
                            long tmpIntVolume;
                            if (stockItem.marketType.equals("06")) {
                                double vol = Double.parseDouble(tmpStringTick[i][1]);
                                String unit = stockItem.unit == null ? "1000" : stockItem.unit;
                                tmpIntVolume = (int) (vol * Integer.parseInt(unit));
                            } else {
                                tmpIntVolume = Integer.parseInt(tmpStringTick[i][1]);
                            }
                            // The volume string is rebuilt with Double.toString, so 2000 plus 300
                            // shows as "2300.0".
                            priceItems.get(j).volume += tmpIntVolume;
                            priceItems.get(j).vol = Double.toString(priceItems.get(j).volume);
                            // Marking the entry "NO" makes addPriceRow skip it, because its volume
                            // is already in an existing row.
                            tmpStringTick[i][0] = "NO";
                            break;
                        }
                    }
                    addPriceRow(tmpStringTick, i);

                }
            } else {
                int tmpStringTickLength = tmpStringTick.length;
                for (int i = 0; i < tmpStringTickLength; i++) {
                    int priceItemsSize = priceItems.size();
                    for (int j = 0; j < priceItemsSize; j++) {
                        // An entry whose price equals a row's deal adds its TICK_NO volume to that
                        // row. Otherwise addPriceRow appends a new row.
                        if (Double.parseDouble(tmpStringTick[i][0]) == (double) priceItems.get(j).deal) {
                            long tmpIntVolume;
                            if (stockItem.marketType.equals("06")) {
                                double vol = Double.parseDouble(tmpStringTick[i][1]);
                                String unit = stockItem.unit == null ? "1000" : stockItem.unit;
                                tmpIntVolume = (int) (vol * Integer.parseInt(unit));
                            } else {
                                tmpIntVolume = Integer.parseInt(tmpStringTick[i][1]);
                            }
                            if (j <= priceItems.size() - 1) {
                                priceItems.get(j).volume += tmpIntVolume;
                                priceItems.get(j).vol = Double.toString(priceItems.get(j).volume);
                            } else {
                                PriceItem itemPrice = new PriceItem();
                                itemPrice.volume = priceItems.get(j).volume + tmpIntVolume;
                                itemPrice.vol = Double.toString(itemPrice.volume);
                                priceItems.add(itemPrice);
                            }
                            tmpStringTick[i][0] = "NO";
                            break;
                        }
                    }
                    addPriceRow(tmpStringTick, i);
                }
            }

            // The bar maximum only grows here; it is reset in buildPriceItems and on message 10.
            for (int i = 0; i < priceItems.size(); i++) {
                if (maxVolume < priceItems.get(i).volume)
                    maxVolume = priceItems.get(i).volume;
            }
        }
        uiHandler.sendEmptyMessage(7);
    }

    /**
     * Appends a row for an entry not yet merged. Market "06" volumes are multiplied by 1000 and
     * truncated, so "0.5" becomes "500"; other markets parse the volume as a long.
     */
    protected void addPriceRow(String[][] temp_tick, int index) {
        if (temp_tick[index][0] == null) {
            return;
        }
        if (temp_tick[index][0].equals("NO")) {
            return;
        }
        String formatVolume;
        if (stockItem.marketType.equals("06")) {
            formatVolume = String.valueOf((int) (Double.parseDouble(temp_tick[index][1]) * 1000));
        } else {
            formatVolume = String.valueOf(Long.parseLong(temp_tick[index][1]));
        }
        PriceItem priceItem = new PriceItem();
        priceItem.price = FinanceFormat.formatPrice(activity, stockItem, temp_tick[index][0]);
        priceItem.vol = FinanceFormat.formatVolume(activity, stockItem.marketType, formatVolume);
        priceItem.deal = Double.parseDouble(temp_tick[index][0]);
        priceItem.volume = Double.parseDouble(formatVolume);
        priceItems.add(priceItem);
    }

    /**
     * Does nothing until the list view and adapter exist and there is at least one row. It sorts
     * first, so the adapter always receives rows in the current sort order.
     */
    protected void refreshAdapter() {
        if (listView == null || adapter == null
                || adapter == null
                || priceItems.size() <= 0)
            return;

        sortPriceItems();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setItemData(stockItem);
                adapter.setPriceData(priceItems);
                adapter.notifyDataSetChanged();
                // The new detail layout reports its content height to the parent with request code
                // 102. For example, 12 rows of 96 px give 12 × 96 + 10 = 1162.
                if (isNewStockDetail) {
                    int height = adapter.getCount() * rowHeight + 10;
                    BaseFragment parent = (BaseFragment) getParentFragment();
                    if (parent != null)
                        parent.onActivityResult(102, height, null);
                }
            }
        });
    }

    /**
     * Item errors, "ZZ" items and market "05" end in a status message. Composite instances load
     * prices and send the price-volume request; the new detail layout first needs the "100030"
     * menu permission. For non-composite instances this method only posts the loading message.
     */
    protected void loadMinutePrice() {
        if (stockItem == null) {
            return;
        } else if (stockItem.error != null) {
            showStatusText("ERROR");
            if (CommonInfo.showMode == 0 && !isNewStockDetail && !isOddLot) { // classic
                ((BaseFragment) getParentFragment()).function.dismissProgressDialog();
            }
            return;
        } else if (stockItem.type != null && stockItem.type.equals("ZZ")) {
            if (CommonInfo.showMode == 0 && !isNewStockDetail && !isOddLot) { // classic
                ((BaseFragment) getParentFragment()).function.dismissProgressDialog();
            }
            showStatusText("05");
        } else if (stockItem.marketType != null && stockItem.marketType.equals("05")) {
            if (stockItem.marketType.equals("05")) {
                if (CommonInfo.showMode == 0) {
                    ((BaseFragment) getParentFragment()).function.dismissProgressDialog();
                }
                showStatusText("05");
            }
        } else if (isComposite) {
            if (isNewStockDetail) {
                if (!hasPopMenuPermission()) {
                    showStatusText(null);
                } else {
                    loadStockPrices();
                    requestPriceData();
                }
            } else {
                loadStockPrices();
                requestPriceData();
            }
        } else {
            Message message = new Message();
            message.what = 1;
            uiHandler.sendMessage(message);
        }
    }

    /**
     * True only when the pop-menu codes for the item include "100030". A null list or any
     * exception gives false.
     */
    private boolean hasPopMenuPermission() {
        boolean hasPermission = false;
        try {
            String[] tmpPermission = CommonUtility.getPopMenuCode(activity, stockItem.type, stockItem.marketType, stockItem.code);
            if (tmpPermission != null) {
                for (int i = 0; i < tmpPermission.length; ++i) {
                    if (tmpPermission[i].equals("100030")) {
                        hasPermission = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return hasPermission;
    }

    /**
     * Sends the price-volume request that queryCallback handles, but only while the named server
     * is connected. Outside classic mode and in the new detail layout, the loading layout is shown
     * first.
     */
    protected void requestPriceData() {
        if (!NetworkManager.getInstance().isConnect("TACO")) {
            return;
        }
        if (CommonInfo.showMode != 0 || isNewStockDetail) {
            Message message = new Message();
            message.what = 1;
            uiHandler.sendMessage(message);
        }
        if (stockItem == null) {
            showStatusText(null);
            if (CommonInfo.showMode == 0 && !isNewStockDetail && !isOddLot) { // 經典
                ((BaseFragment) getParentFragment()).function.dismissProgressDialog();
            }
            return;
        } else if (stockItem.code == null
                || stockItem.marketType == null) {
            Message message = new Message();
            message.what = 0;
            uiHandler.sendMessage(message);
            return;
        }

        // Example: sortKey "d" sends "p"; sortKey "D" sends "P".
        String acvSortKey = sortKey.equals("d") ? "p" : "P";

        int auth = RDXTelegram.getServiceIDByIDCode(stockItem.code, "AApv");

        if (auth == 0) {
            ToastUtility.showMessage(activity, "無此報價權限");
            Message message = new Message();
            message.what = 0;
            uiHandler.sendMessage(message);
            return;
        }
        String servicefield;
        if (isOddLot) {
            servicefield = RDXTelegram.AApv(stockItem.code, acvSortKey, 1);
        } else
            servicefield = RDXTelegram.AApv(stockItem.code, acvSortKey, 0);

        // The returned number is stored before any reply can be checked against it. A negative
        // value is an error and is shown as a toast.
        queryPackageNo = RDXTelegram.getD2Q(auth, servicefield, queryCallback);

        if (queryPackageNo < 0) {
            ToastUtility.showMessage(activity, String.valueOf(queryPackageNo));
            Message message = new Message();
            message.what = 0;
            uiHandler.sendMessage(message);
            return;
        }
    }

    /**
     * This hook has an empty body and is called from onCreateView after mainLayout is found. Being
     * package-private, only subclasses in this package can override it.
     */
    void setupSubViews() {

    }

    /**
     * This hook has an empty body and is called from onCreateView in classic mode only.
     */
    void setupListViews() {

    }

    /**
     * This hook has an empty body and is called from getView after the volume bar's max and
     * progress are set.
     */
    void bindVolumeBar(int position, ProgressBar volumeBar) {

    }

    /**
     * This hook has an empty body and is called from getView for the status column, before the
     * current-price marker is applied.
     */
    void bindPriceItem(PriceItem item, DratetoTextView statusText, int width) {

    }

    /**
     * Keeps its own item reference and a clone of the price rows, so the fragment's list can
     * change without the adapter seeing it until setPriceData. The default widths split the screen
     * width, less a 25-unit margin, into 2/9 price, 1/9 status and 4/9 bar.
     */
    private class CustomAdapter extends BaseAdapter {
        protected STKItem stockItem;
        private ArrayList<PriceItem> priceItems;

        private GestureDetector gestureDetector = null;

        private LayoutInflater inflater = LayoutInflater.from(activity);
        private int dealWidth = (int) ((UICalculator.getWidth(activity) - UICalculator.getRatioWidth(activity, 25)) * 2 / 9.0f);
        private int statusWidth = (int) ((UICalculator.getWidth(activity) - UICalculator.getRatioWidth(activity, 25)) / 9.0f);
        private int volumeWidth = (int) ((UICalculator.getWidth(activity) - UICalculator.getRatioWidth(activity, 25)) * 4 / 9.0f);

        /**
         * Classic mode uses the full width. Example for 1080 px: price 240, status 120, bar 480,
         * plus a volume column of 240, which sums to 1080 and fills columnWidths.
         */
        public CustomAdapter() {
            if (CommonInfo.showMode == 0 && !isNewStockDetail && !isOddLot) { // 經典
                dealWidth = (int) (UICalculator.getWidth(activity) / 9.0f * 2);
                statusWidth = (int) (UICalculator.getWidth(activity) / 9.0f);
                volumeWidth = (int) (UICalculator.getWidth(activity) / 9.0f * 4);
                columnWidths[0] = dealWidth;
                columnWidths[1] = statusWidth;
                columnWidths[2] = volumeWidth;
                columnWidths[3] = dealWidth;
            }
        }

        @Override
        public int getCount() {
            if (stockItem == null) {
                return 0;
            } else if (priceItems == null) {
                return 0;
            } else if (config.getBoolean("NewStockDetail")) { // 新架構交易明細加限制
                if (priceItems.size() > maxDisplayRows)
                    return maxDisplayRows;
                else return priceItems.size();
            }
            return priceItems.size();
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
        @SuppressWarnings("deprecation")
        public View getView(final int i, View view, ViewGroup viewgroup) {
            final int position = config.getBoolean("NewStockDetail") ? i + pushOffset : i;
            final ViewHolder holder;
            View v = view;
            if (view == null) {
                if (CommonInfo.showMode == 0 && !isNewStockDetail && !isOddLot)
                    v = inflater.inflate(R.layout.minute_price_list_item_classic, viewgroup, false);
                else
                    v = inflater.inflate(R.layout.minute_price_list_item, viewgroup, false);
                holder = new ViewHolder();
                holder.mainLayout = (LinearLayout) v.findViewById(R.id.minute_price_main);
                holder.mainLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight));

                holder.dealText = (DratetoTextView) v.findViewById(R.id.minute_price_dealText);
                holder.dealText.setStkItemKey("DEAL_MINUTE");
                holder.dealText.setLayoutParams(new LinearLayout.LayoutParams(dealWidth, rowHeight));
                holder.dealText.setTextMargin(0);
                holder.dealText.setGravity(Gravity.RIGHT);

                holder.dealText.setTextSize(UICalculator.getRatioWidth(activity, 16));
                // Status column
                holder.statusText = (DratetoTextView) v.findViewById(R.id.minute_price_statusText);
                holder.statusText.setLayoutParams(new LinearLayout.LayoutParams(statusWidth, rowHeight));
                holder.statusText.setTextMargin(0);
                holder.statusText.setGravity(Gravity.CENTER);
                holder.statusText.setTextSize(UICalculator.getRatioWidth(activity, 16));

                // Volume bar column
                holder.progressLayout = (FrameLayout) v.findViewById(R.id.progressBarLayout);
                holder.progressLayout.setLayoutParams(new LinearLayout.LayoutParams(volumeWidth, rowHeight - 2));
                holder.volumeBar = (ProgressBar) v.findViewById(R.id.volumeProgressBar);
                holder.volumeBar.setLayoutParams(new FrameLayout.LayoutParams(volumeWidth, rowHeight - 2));
                // Volume text column
                holder.singleVolumeLayout = (LinearLayout) v.findViewById(R.id.singleVolumeLayout);
                holder.singleVolumeLayout.setLayoutParams(new FrameLayout.LayoutParams(volumeWidth, rowHeight - 2));
                holder.combineVolumeText = (FinanceTickView) v.findViewById(R.id.minute_price_combine_volumeText);
                holder.combineVolumeText.setColumnKey(isOddLot ? "ODD_COMBINE_VOLUME" : "COMBINE_VOLUME");
                holder.combineVolumeText.setIsNewStockDetail(isNewStockDetail);
                holder.combineVolumeText.setIsOddLotView(isOddLot);
                holder.combineVolumeText.setGravity(Gravity.LEFT);
                holder.combineVolumeText.setTextSize(UICalculator.getRatioWidth(activity, 16));

                holder.volumeText = (FinanceTickView) v.findViewById(R.id.minute_price_volumeText);
                // Classic mode narrows the volume text by a 5-unit margin, except in the new
                // detail layout when it is not odd-lot.
                if (CommonInfo.showMode == 0 && (!isNewStockDetail || isOddLot)) {
                    holder.volumeText.setLayoutParams(new LinearLayout.LayoutParams(dealWidth - UICalculator.getRatioWidth(activity, 5), rowHeight));
                } else {
                    holder.volumeText.setLayoutParams(new LinearLayout.LayoutParams(dealWidth, rowHeight));
                }
                holder.volumeText.setColumnKey("SIMPLE_VOLUME");
                holder.volumeText.setGravity(Gravity.RIGHT);
                holder.volumeText.setTextSize(UICalculator.getRatioWidth(activity, 16));

                setTickViewColor(holder.volumeText);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            // Set values
            // Volume text column
            holder.volumeText.setSTKItem(stockItem);
            holder.combineVolumeText.setSTKItem(stockItem);
            holder.dealText.setSTKItem(stockItem);

            try {
                holder.dealText.setText(priceItems.get(position).price);
            } catch (Exception e) {
            }
            // Colours are chosen from the fragment's limit prices; see setPriceTextColor.
            setPriceTextColor(stockItem, priceItems.get(position), holder.dealText);
            holder.dealText.invalidate();

            bindPriceItem(priceItems.get(position), holder.statusText, statusWidth);
            // Bind volume progress bar
            holder.volumeBar.setMax((int) maxVolume);
            holder.volumeBar.setProgress((int) (double) priceItems.get(position).volume);
            if (CommonInfo.showMode == 0 && (!isNewStockDetail && !isOddLot)) {  // 經典
                holder.volumeBar.setPadding(0, 5, 0, 5);
            }
            bindVolumeBar(position, holder.volumeBar);

            // 成交價與目前成交價相同時顯示「現」
            double price;
            // The current deal price stays 0 when it is missing or unparseable, so no row gets the
            // marker unless a row's price is 0.
            double deal = 0;
            try {
                deal = Double.parseDouble(isOddLot ? stockItem.oddIntraDeal : stockItem.deal);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // A row price shown in fraction format is converted first, so the marker compares the
            // same notation as the quote.
            price = priceItems.get(position).deal == null ? 0
                    : (CommonUtility.isShowFraction(activity, BaseMinutePrice.this.stockItem) ?
                    Double.parseDouble(STKItemUtility.convertFractionFormat(BaseMinutePrice.this.stockItem.specialTag, String.valueOf(priceItems.get(position).deal))) : (double) priceItems.get(position).deal);
            double compareResult = price - deal;
            String dealName = messageProperties.getProperty("DEAL_VOL_DEAL_NAME", "現");
            // The comparison is exact. The matching row shows dealSum truncated to a whole number,
            // with the marker drawn white in classic mode and yellow otherwise.
            if (compareResult == 0) {
                holder.combineVolumeText.setText(String.valueOf((long) dealSum));
                holder.statusText.setText(dealName);
                if (CommonInfo.showMode == 0 && !isNewStockDetail && !isOddLot) { // 經典
                    holder.statusText.setTextColor(Color.WHITE);
                } else
                    holder.statusText.setTextColor(Color.YELLOW);
                holder.statusText.invalidate();
            } else {
                // The status text is cleared only when it holds the marker, so text set by
                // bindPriceItem stays.
                if (holder.statusText.getText().equals(dealName)) {
                    holder.statusText.setText("");
                }
                holder.combineVolumeText.setText(null);
            }
            holder.volumeText.setText(priceItems.get(position).vol);

            holder.volumeText.invalidate();
            holder.combineVolumeText.invalidate();

            // The detector is created once per adapter, but a new touch listener is attached on
            // each bind. This matches the list's own listener, so taps on rows also open the sort
            // menu or change window.
            if (CommonInfo.showMode != 0 || isNewStockDetail) {
                if (gestureDetector == null)
                    gestureDetector = new GestureDetector(activity, new GestureWindowListView());

                v.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return gestureDetector.onTouchEvent(event);
                    }
                });
            }
            return v;
        }

        class ViewHolder {
            private LinearLayout mainLayout;
            private DratetoTextView dealText;
            private DratetoTextView statusText;
            private FrameLayout progressLayout;
            private ProgressBar volumeBar;
            private FinanceTickView volumeText, combineVolumeText;
            private LinearLayout singleVolumeLayout;
        }

        public void setItemData(STKItem itemData) {
            this.stockItem = itemData;
        }

        /**
         * ArrayList.clone is shallow: the adapter gets its own list, but PriceItem objects are
         * shared, so field swaps made by swapPriceItems show through. A null argument keeps the
         * previous list.
         */
        public void setPriceData(ArrayList<PriceItem> priceData) {
            if (priceData != null)
                this.priceItems = (ArrayList<PriceItem>) priceData.clone();
        }
    }

    void setTickViewColor(FinanceTickView tickView) {
        tickView.setTextColor(Color.WHITE);
    }

    /**
     * At or above the up limit, or at or below the down limit (when that limit is set and not
     * "0"), the text takes the Z06 skin colour. Otherwise it is coloured against yesterday's
     * close. Any exception gives colour 0, and the background is then set to transparent.
     */
    protected void setPriceTextColor(STKItem stockItem, PriceItem priceItem, DratetoTextView dealText) {
        if (stockItem == null) {
            return;
        }
        int backgroundColor;
        int textColor;
        try {
            if (priceItem.deal >= upLimitPrice && stockItem.upPrice != null && !stockItem.upPrice.equals("0")) {
                textColor = SkinUtility.getColor(SkinKey.Z06);
                backgroundColor = 0xff990000;
            } else if (priceItem.deal <= downLimitPrice && stockItem.downPrice != null && !stockItem.downPrice.equals("0")) {
                textColor = SkinUtility.getColor(SkinKey.Z06);
                backgroundColor = 0xff009900;
            } else {
                textColor = FinanceFormat.getFinanceColor(stockItem.yClose, priceItem.price);
                backgroundColor = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            backgroundColor = textColor = 0;
        }
        dealText.setTextColor(textColor);
        if (backgroundColor != -999)
            dealText.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Swaps the four fields of rows index and index+1 rather than the list entries, so index+1
     * must be less than the size.
     */
    protected void swapPriceItems(int index) {
        if (priceItems.size() <= 0) {
            return;
        }
        String itemPrice = null;
        String itemVol = null;
        double itemVolume = 0;
        double itemDeal = 0;
        itemPrice = priceItems.get(index + 1).price;
        priceItems.get(index + 1).price = priceItems.get(index).price;
        priceItems.get(index).price = itemPrice;
        itemVol = priceItems.get(index + 1).vol;
        priceItems.get(index + 1).vol = priceItems.get(index).vol;
        priceItems.get(index).vol = itemVol;

        itemDeal = priceItems.get(index + 1).deal;
        priceItems.get(index + 1).deal = priceItems.get(index).deal;
        priceItems.get(index).deal = itemDeal;

        itemVolume = priceItems.get(index + 1).volume;
        priceItems.get(index + 1).volume = priceItems.get(index).volume;
        priceItems.get(index).volume = itemVolume;
    }

    /**
     * Builds the classic title bar: the stock name, time and price labels, and three value views
     * bound to the item, with odd-lot keys in odd-lot views. Each underline starts hidden, a
     * quarter of the screen wide and titleLineHeight tall. Replacing lastShownItem means the next
     * update does not animate deal or change.
     */
    private void initTitleViews() {
        stockInfoView = rootView.findViewById(R.id.view_stock_info);
        stockInfoView.setVisibility(View.VISIBLE);
        stockNameText = (TextView) stockInfoView.findViewWithTag("TextStockID");
        stockNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
        firstViewLayout = (LinearLayout) rootView.findViewById(R.id.layout_firstview);
        firstViewLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UICalculator.getRatioWidth(activity, 25)));
        firstViewLayout.setBackgroundResource(R.drawable.shape_first_view_classic);
        firstViewLayout.setVisibility(View.VISIBLE);
        firstViewLayout.invalidate();

        TextView timeTitleText = (TextView) rootView.findViewById(R.id.tv_time_title);
        timeTitleText.setText(messageProperties.getProperty("OPTION_TIME", "時:"));
        TextView priceTitleText = (TextView) rootView.findViewById(R.id.tv_deal_title);
        priceTitleText.setText(messageProperties.getProperty("OPTION_PRICE", "價:"));

        timeText = (DratetoTextView) rootView.findViewById(R.id.tv_time);
        timeText.setGravity(Gravity.CENTER_VERTICAL);
        timeText.setTextSize(UICalculator.getRatioWidth(activity, 16));
        timeText.setStkItemKey("DATE");
        timeText.setSTKItem(stockItem);
        timeText.setTextColor(Color.WHITE);

        dealText = (DratetoTextView) rootView.findViewById(R.id.tv_deal);
        dealText.setGravity(Gravity.RIGHT);
        dealText.setTextSize(UICalculator.getRatioWidth(activity, 16));
        dealText.setStkItemKey(isOddLot ? "ODD_INTRA_DEAL" : "DEAL");
        dealText.setSTKItem(stockItem);

        updnText = (DratetoTextView) rootView.findViewById(R.id.tv_updn);
        updnText.setGravity(Gravity.RIGHT);
        updnText.setTextSize(UICalculator.getRatioWidth(activity, 16));
        updnText.setStkItemKey(isOddLot ? "ODD_INTRA_UPDN_PRICE" : "UPDN_PRICE");
        updnText.setSTKItem(stockItem);

        timeText.invalidate();
        dealText.invalidate();
        updnText.invalidate();

        timeUnderline = firstViewLayout.findViewById(R.id.transaction_detail_title_time_val_under_line);
        timeUnderline.setVisibility(View.INVISIBLE);
        timeUnderline.setBackgroundColor(0xffff23ff);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) UICalculator.getWidth(activity) / 4, titleLineHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.tv_time_title);
        timeUnderline.setLayoutParams(params);
        timeUnderline.invalidate();

        dealUnderline = firstViewLayout.findViewById(R.id.transaction_detail_title_deal_val_under_line);
        dealUnderline.setVisibility(View.INVISIBLE);
        dealUnderline.setBackgroundColor(0xffff23ff);
        params = new RelativeLayout.LayoutParams((int) UICalculator.getWidth(activity) / 4, titleLineHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.tv_deal);
        dealUnderline.setLayoutParams(params);
        dealUnderline.invalidate();

        updnUnderline = firstViewLayout.findViewById(R.id.transaction_detail_title_updnl_val_under_line);
        updnUnderline.setVisibility(View.INVISIBLE);
        updnUnderline.setBackgroundColor(0xffff23ff);
        params = new RelativeLayout.LayoutParams((int) UICalculator.getWidth(activity) / 4, titleLineHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.tv_updn);
        updnUnderline.setLayoutParams(params);
        updnUnderline.invalidate();

        lastShownItem = new STKItem();
    }

    /**
     * Saved under "tmpSortType" and restored in onCreate; switchSortOrder keeps it equal to
     * sortKey.
     */
    String savedSortKey;

    /**
     * Flashes the underline for each header value that changed since the last call, then records
     * the values. Null snapshot fields (just after initTitleViews) suppress the deal and change
     * animations, while the empty lastTimeKey makes the first time update animate.
     */
    private void updateChangedViews() {
        if (stockItem == null || lastShownItem == null) {
            return;
        }

        // Example key: hour "9", minute "05", second "30" gives "9:05:30".
        String timeKey = String.format("%s:%s:%s", stockItem.hour, stockItem.minute, stockItem.second);
        if (!lastTimeKey.equals(timeKey)) {
            if (timeText != null) {
                Utility.doPushAnimation(activity, timeUnderline, R.anim.push_fade_in_out);
                timeText.setSTKItem(stockItem);
                timeText.invalidate();
            }
        }

        if (lastShownItem.deal != null && !lastShownItem.deal.equals(stockItem.deal)) {
            if (dealText != null) {
                Utility.doPushAnimation(activity, dealUnderline, R.anim.push_fade_in_out);
                dealText.setSTKItem(stockItem);
                dealText.invalidate();
            }
        }

        if (lastShownItem.upDnPrice != null && !lastShownItem.upDnPrice.equals(stockItem.upDnPrice)) {
            if (updnText != null) {
                Utility.doPushAnimation(activity, updnUnderline, R.anim.push_fade_in_out);
                updnText.setSTKItem(stockItem);
                updnText.invalidate();
            }
        }

        lastTimeKey = timeKey;
        lastShownItem.deal = stockItem.deal;
        lastShownItem.upDnPrice = stockItem.upDnPrice;
    }

    /**
     * Overseas items and options show only the name; other items show "name(code)".
     */
    private void updateStockName() {
        if (stockNameText != null && stockItem != null) {
            if (STKItem.isOverseasItem(stockItem) || STKItem.isTWOption(stockItem) || STKItem.isOSOption(stockItem)) {
                stockNameText.setText(stockItem.name);
            } else {
                String name = stockItem.name + "(" + stockItem.code + ")";
                stockNameText.setText(name);
            }
        }
    }

    /**
     * Shows the error layout with the text chosen by key: "ERROR" uses the item's error, and "05",
     * "11", "12" and "13" mean the product is not supported. A timeout and missing data have their
     * own texts, and other strings are shown as they are. Setting isPushing reroutes later pushes
     * to handlePushBytes.
     */
    private void showStatusText(String error) {
        isPushing = true;
        mainLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        try {
            TextView infoText = (TextView) errorLayout.getChildAt(0);
            if (null == error) {
                if (isNewStockDetail) {
                    UICalculator.setAutoText(infoText, messageProperties.getProperty("STOCK_DETAIL_NOT_SUPPORT"), (int) UICalculator.getWidth(activity), UICalculator.getRatioWidth(activity, 16), Color.WHITE);
                } else {
                    UICalculator.setAutoText(infoText, error + messageProperties.getProperty("DEAL_VOL_EXTRA_TITLE"), (int) UICalculator.getWidth(activity), UICalculator.getRatioWidth(activity, 16), Color.WHITE);
                }
            } else if (error.equals("ERROR")) {
                UICalculator.setAutoText(infoText,
                        stockItem.error + messageProperties.getProperty("DEAL_VOL_EXTRA_TITLE"), (int) UICalculator.getWidth(activity), UICalculator.getRatioWidth(activity, 16), Color.WHITE);
            } else if (error.equals("05")) {
                if (isNewStockDetail) {
                    UICalculator.setAutoText(infoText, messageProperties.getProperty("FUNCTION_NOT_SUPPORT_2"), (int) UICalculator.getWidth(activity), UICalculator.getRatioWidth(activity, 16), Color.WHITE);
                } else {
                    UICalculator.setAutoText(infoText,
                            messageProperties.getProperty("DEAL_VOL_NO_SUPPORT_PRODUCT_FUNCTION", ""), (int) UICalculator.getWidth(activity), UICalculator.getRatioWidth(activity, 16), Color.WHITE);
                }
            } else if (error.equals("11") || error.equals("12") || error.equals("13")) {
                if (isNewStockDetail) {
                    UICalculator.setAutoText(infoText, messageProperties.getProperty("FUNCTION_NOT_SUPPORT_2"), (int) UICalculator.getWidth(activity), UICalculator.getRatioWidth(activity, 16), Color.WHITE);
                } else {
                    UICalculator.setAutoText(infoText,
                            messageProperties.getProperty("DEAL_VOL_NO_SUPPORT_PRODUCT_FUNCTION", ""), (int) UICalculator.getWidth(activity), UICalculator.getRatioWidth(activity, 16), Color.WHITE);
                }
            } else if (error.equals("HANDLER_CALLBACK_TIMEOUT")) {
                UICalculator.setAutoText(infoText, messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT", ""), (int) UICalculator.getWidth(activity), UICalculator.getRatioWidth(activity, 16), Color.WHITE);
            } else if (error.equals("QUERY_DEAL_NO_DATA")) {
                // In classic mode, missing data is reported as "no data" only when the item has
                // the "100030" function. Otherwise it is reported as unsupported.
                if (CommonInfo.showMode == 0) { // 經典
                    if (CommonUtility.isFunction(activity, stockItem.type, stockItem.marketType, "100030")) { // 是否有交易明細權限
                        UICalculator.setAutoText(infoText, messageProperties.getProperty("DEAL_VOL_NO_DATA", ""), (int) UICalculator.getWidth(activity), UICalculator.getRatioWidth(activity, 16), Color.WHITE);
                    } else if (isNewStockDetail) {
                        UICalculator.setAutoText(infoText, messageProperties.getProperty("FUNCTION_NOT_SUPPORT_2"), (int) UICalculator.getWidth(activity), UICalculator.getRatioWidth(activity, 16), Color.WHITE);
                    } else {
                        UICalculator.setAutoText(infoText, messageProperties.getProperty("DEAL_VOL_NO_SUPPORT_PRODUCT_FUNCTION", ""), (int) UICalculator.getWidth(activity), UICalculator.getRatioWidth(activity, 16), Color.WHITE);
                    }
                } else {
                    UICalculator.setAutoText(infoText, messageProperties.getProperty("DEAL_VOL_NO_DATA", ""), (int) UICalculator.getWidth(activity), UICalculator.getRatioWidth(activity, 16), Color.WHITE);
                }
            } else if (error.equals("HANDLER_CALLBACK_PETER_CODE_ERROR")) {
                UICalculator.setAutoText(infoText, error + "\n" + messageProperties.getProperty("DEAL_VOL_EXTRA_TITLE"), (int) UICalculator.getWidth(activity), UICalculator.getRatioWidth(activity, 16), Color.WHITE);
            } else if (isNewStockDetail) {
                UICalculator.setAutoText(infoText, error, (int) UICalculator.getWidth(activity), UICalculator.getRatioWidth(activity, 16), Color.WHITE);
            } else {
                UICalculator.setAutoText(infoText, error + messageProperties.getProperty("DEAL_VOL_EXTRA_TITLE"), (int) UICalculator.getWidth(activity), UICalculator.getRatioWidth(activity, 16), Color.WHITE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The new detail layout gets a black background, and the parent receives -1 with request
        // code 102 instead of a content height.
        if (isNewStockDetail) {
            errorLayout.setBackgroundColor(0xff000000);
            BaseFragment parent = (BaseFragment) getParentFragment();
            if (parent != null)
                parent.onActivityResult(102, -1, null);
        }
    }

    /**
     * Unbinds the header views and swaps priceItems for a new empty list. The adapter keeps its
     * clone until setPriceData is called again.
     */
    private void clearStockViews() {
        timeText.setSTKItem(null);
        dealText.setSTKItem(null);
        updnText.setSTKItem(null);
        priceItems = new ArrayList<PriceItem>();
    }

    private void refreshStockViews() {
        timeText.setSTKItem(stockItem);
        dealText.setSTKItem(stockItem);
        updnText.setSTKItem(stockItem);
        timeText.invalidate();
        dealText.invalidate();
        updnText.invalidate();
    }

    @Override
    public void pushAlarm(String address, String id, byte[] content) {
    }

    /**
     * Parses raw pushed bytes against lastTickRow and merges them even when push is not enabled.
     * Without this base row, the parsers cannot build new rows. Content with no rows only redraws
     * the list; null content does nothing.
     */
    private void handlePushBytes(byte[] content) {
        if (content != null) {
            TickData parsedData;
            if (MarketType.isTWIndexItem(stockItem)) {
                parsedData = RDXParser.parsePushTickZZ_V2(Tools.readString(content), lastTickRow);
            } else {
                parsedData = RDXParser.parsePushTickMinutePriceV2(Tools.readString(content), lastTickRow, isOddLot);
            }
            if (parsedData.tick.size() > 0) {
                lastTickRow = parsedData.tick.get(0);
                currentTickData = parsedData;
                tickRows.addAll(0, currentTickData.tick);
                mergeTickData();
                uiHandler.sendEmptyMessageDelayed(5, 500);
                updateDealSum();
            } else {
                uiHandler.sendEmptyMessage(7);
            }
        }
    }

    @Override
    public void pushAlarm(STKItemArray pushArray) {
    }

    @Override
    public void pushMessage(String message, String isTcpServer) {
    }

    @Override
    public void refreshData() {
    }
}
