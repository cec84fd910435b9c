/*
 * Shows a list of stock quotes inside a fragment. The list is one of three kinds: a market list
 * fetched page by page through queryCallback, a custom list built from the codes array, or a
 * trade-side holdings list. Replies and pushes arrive on network callbacks and are handed to three
 * Handlers. mainHandler runs view steps chosen by message number, pushHandler applies live pushes,
 * and quoteHandler applies one-off quote replies. All three find a row through positionBundle,
 * which maps each code to its index in stockList. requestData and requestQuotes publish the
 * requests; publishPush then subscribes the same codes so that observer receives their pushes. The
 * lifecycle methods set these subscriptions up and tear them down, and the manager's getIMPL
 * object draws the rows.
 */
package com.drateto.financelist;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drateto.base.BaseFragment;
import com.drateto.base.util.DratetoLogger;
import com.drateto.financelist.view.FinanceListManager;
import com.drateto.financelist.view.FinanceEventListener;
import com.drateto.financelist.view.FinanceListImpl;
import com.drateto.financelist.view.FinanceTypedManager;
import com.drateto.network.ICallback;
import com.drateto.network.IObserver;
import com.drateto.network.NetworkManager;
import com.drateto.network.NetworkStatus;
import com.drateto.network.TelegramData;
import com.drateto.parser.RD2Parser;
import com.drateto.parser.RDXParser;
import com.drateto.parser.STKItemArray;
import com.drateto.telegram.AITelegram;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.WSStrategyCustom;
import com.drateto.variable.object.trade.IExtraCallBack;
import com.drateto.variable.object.trade.ITradeCloud;
import com.drateto.variable.object.trade.ITradeMyStockList;
import com.drateto.variable.object.trade.ITradeNotification;
import com.drateto.variable.object.trade.TradeFunction;
import com.drateto.variable.object.trade.MyStockParams;
import com.drateto.variable.object.trade.TradeImpl;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.CustomStockUtilityV4;
import com.drateto.variable.utility.STKItemUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.FinanceDataLayout;
import com.drateto.widget.FinanceRowLayout;
import com.drateto.widget.FinanceTextView;
import com.drateto.widget.DratetoDialog;
import com.drateto.widget.utility.DialogUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields such as config, activity, function, isExist, messageProperties and configProperties come
 * from BaseFragment, not from this class.
 */
public class BaseFinanceList extends BaseFragment implements ITradeNotification {
    /**
     * Static, so one value is shared by every instance. This class only clears it, in
     * onDestroyView, onPause and leavePage, and never sets it to true.
     */
    public static boolean CustomFlag;
    /**
     * Static switch for the debug logging in requestCustomizeMatch and updatePositionList.
     */
    public static boolean DEBUG;
    public static final String IS_CUSTOM = "IS_CUSTOM";
    public static final String PUSH_DATA = "PUSH_DATA";
    public static final String SYNC_BTN_BOTH = "both";
    public static final String SYNC_BTN_DOWNLOAD = "download";
    public static final String SYNC_BTN_UPLOAD = "upload";
    public static String customSyncBtn = SYNC_BTN_BOTH;
    public static boolean showSyncBTN;

    /**
     * Holds the package number of each successful quote publish in requestQuotes. A quote reply
     * whose packageNo is not in this list is ignored. This class adds entries and never removes
     * any.
     */
    protected ArrayList<Integer> publishPackages = new ArrayList<Integer>();
    /**
     * Result of the latest publish in requestQuotes. A negative value is shown as a toast; any
     * other value is a package number and is added to publishPackages.
     */
    private int lastPublishResult;
    private Handler pushHandler;
    private Handler mainHandler;
    private Handler quoteHandler;
    /**
     * requestQuotes sets this to true, and the first market row that has codes clears it. Only
     * that market's reply therefore calls stopPush before it subscribes again.
     */
    private boolean quoteRequesting;
    private Bundle savedState;
    /**
     * positionBundle maps a stock code to its row index in stockList, and customItemData maps a
     * code to an STKItem. Both handlers look up rows by code, so positionBundle must be rebuilt
     * whenever the order of stockList changes.
     */
    private Bundle positionBundle, customItemData;
    FinanceTypedManager manager;
    private String[] codes;
    private String[] columns;
    private String[] menuCodes;
    /**
     * fetchedItems is the last parsed market page, displayItems keeps items in their loaded order,
     * and stockList is the list handed to the view. The sort event (message 21) may replace
     * stockList with a sorted list.
     */
    private ArrayList<STKItem> fetchedItems, displayItems, stockList;
    /**
     * count, totalCount, totalPages and startIndex come from the market query reply, and
     * startIndex is sent again as the page start of the next PJlist or PJfut request. pushCount
     * counts non-empty pushes since the last publishPush, and mode is the layout mode the manager
     * is built with.
     */
    private int count = 0, totalCount, startIndex = 0, pushCount, totalPages, mode;
    /**
     * When true, publishPush sends its fixed column list with the push request; when false it
     * sends null.
     */
    boolean useAllPushCodes = false;
    private RDXParser.PushStks pushStocks;
    private CustomColumnData customColumnData;
    /**
     * True until the first market reply is handled; only that reply fills originalPositionList.
     * onDestroyView and onPause set it back to true.
     */
    private boolean firstLoad = true;
    /**
     * Gate shared by observer and pushHandler: pushes are dropped while it is false. stopPush
     * clears it, and a query reply or publishPush sets it.
     */
    private boolean pushEnabled = false;
    /**
     * Each row comes from RDXTelegram.getMarketStocks(codes). Column 0 is compared with "D" to
     * choose publish type 5 rather than 2, column 1 holds the codes for that market, and teardown
     * sets column 2 to "NO".
     */
    private String marketStocks[][];
    /**
     * requestedMarkets is a comma-joined list of the market types published after query replies.
     * gid is the group key used for customize matching and sound flags, and treeId picks the
     * authority byte read by RDXTelegram.getAuthority.
     */
    private String requestedMarkets = "", gid, treeId;
    /**
     * Package-private so that MarketGroupPickAction can set it. Types starting with "03" use the
     * PJfut request and all others use PJlist.
     */
    String marketType;
    String shareName = "";
    private boolean extraCloudGroup = false;
    private boolean isOverSea = false, isUSQuote = false, isCNQuote = false, isHKQuote = false, delayed = false;
    /**
     * Codes in their loaded order; updatePositionList restores this order when the sort tap count
     * returns to 0.
     */
    private String[] originalPositionList;  //原始排列順序
    private ICallback queryCallback;
    private IObserver observer;
    /**
     * page is the zero-based page sent by requestCustomizeMatch. Messages 88 and 89 move it within
     * 0 to maxPages - 1, and maxPages comes from the server reply.
     */
    private int page = 0, maxPages = 1, backgroundColor, rowColor;
    private boolean legacyMarketMode = false, oddQuote = false;
    private LinearLayout pullHeader;
    private DratetoDialog dialog;
    /**
     * Maps a match key to a comma-separated list of integer ids. requestCustomizeMatch sends a
     * request only when its key is present here.
     */
    private Hashtable<String, String> customizeMatchMap;

    /**
     * Filled only for special groups: each fetched code mapped to its "I_A0" special tag. Rebuilt
     * on each query reply.
     */
    private HashMap<String, String> itemSpecialTags;

    /**
     * Extra columns for a custom list: tag names plus per-entry value strings and color ints. It
     * is passed to the view by setCustomColumnData and again after each quote reply.
     */
    public static class CustomColumnData {
        public String[] tag;
        public ArrayList<String[]> value;
        public ArrayList<int[]> color;
    }

    /**
     * Maps a group name to its market groups in JSON order, because parseGroups fills a
     * LinkedHashMap. It is null after a parse failure.
     */
    private HashMap<String, ArrayList<GroupData>> groupMap;

    FinanceEventListener financeEvent;

    /**
     * Host callbacks; may be null, and each call site checks for null before calling.
     */
    private IeventListener eventListener;

    /**
     * The trade side's holdings list, asked of a TradeFunction activity when the arguments carry
     * "QueryStockBackParams"; null for every other list.
     */
    private ITradeMyStockList myStockList;

    /**
     * Builds every callback and handler. Handler(Callback) binds to the looper of the constructing
     * thread, so the fragment must be constructed on the UI thread for handler messages to touch
     * views.
     */
    public BaseFinanceList() {
        new HashMap<>();

        // Handles a market list query reply. It parses the JSON summary, merges the binary quote
        // fields into the items and records order and positions. It then subscribes to pushes for
        // the same page and posts message 0 to show it.
        queryCallback = new ICallback() {
            @Override
            public void callback(final TelegramData data) {
                // A reply that arrives after isExist is set is dropped untouched.
                if (isExist) return;

                if (eventListener != null) eventListener.onCallBackEvent("");

                final STKItemArray array = RDXParser.parseSTKJSON(data.json);
                // A null parse result clears fetchedItems and still posts message 0, so stockList
                // is rebuilt empty.
                if (array == null) {
                    fetchedItems = null;
                    mainHandler.sendEmptyMessage(0);
                } else {
                    totalCount = array.total;
                    count = array.count;
                    totalPages = array.tpages;
                    startIndex = array.page;

                    // The array cannot be null here, so each item's "I_A0" tag is recorded by its
                    // code.
                    if (isSpecialGroup()) {
                        itemSpecialTags = new HashMap<String, String>();
                        if (array != null) {
                            for (int i = 0; i < array.list.size(); i++) {
                                itemSpecialTags.put(array.list.get(i).code, (String) array.list.get(i).specialTag.get("I_A0"));
                            }
                        }
                    }

                    // Only a non-empty page continues. With count 0, fetchedItems is cleared and
                    // no message is posted, so the view keeps its previous rows.
                    if (count > 0) {
                        // The binary content carries quote fields for the same codes. Each JSON
                        // item is updated from the binary item with the same code found by a
                        // nested scan, so n items cost up to n×n comparisons.
                        final STKItemArray array2 = RDXParser.parseSTK(RDXParser.ParserType.QUERY, CommonUtility.copyByteArray(data.content));

                        if (array2.count > 0) {
                            for (STKItem item : array.list) {
                                for (STKItem item2 : array2.list) {
                                    if (item.code.equals(item2.code)) {
                                        STKItemUtility.updateItem(item, item2);
                                        break;
                                    }
                                }
                            }
                        }

                        fetchedItems = array.list;

                        final String[] cod = new String[fetchedItems.size()];

                        // Positions are rebuilt from scratch for this page, so codes from an
                        // earlier page no longer map to a row.
                        positionBundle.clear();
                        // A new array is made on the first load or when none exists, but the loop
                        // below fills it only while firstLoad is true.
                        if (firstLoad || originalPositionList == null) {
                            originalPositionList = new String[fetchedItems.size()];

                            //原始排列順序
                            manager.getIMPL().setOriginalPositionList(originalPositionList);
                        }

                        // displayItems gets a fresh list that holds this page's items in reply
                        // order.
                        displayItems = new ArrayList<STKItem>();
                        delayed = false;

                        for (int i = 0; i < fetchedItems.size(); i++) {
                            displayItems.add(fetchedItems.get(i));

                            // delayed is true when any code on this page is delayed; message 16
                            // shows or hides the delay hint.
                            if (NetworkManager.getInstance().isDelay(fetchedItems.get(i).code)) {
                                delayed = true;
                            }

                            cod[i] = fetchedItems.get(i).code;
                            positionBundle.putInt(fetchedItems.get(i).code, i);

                            if (firstLoad) {
                                //原始排列順序
                                originalPositionList[i] = fetchedItems.get(i).code;
                            }
                        }

                        mainHandler.sendEmptyMessage(16);

                        firstLoad = false;

                        // Registers the observer only when NetworkManager does not already hold
                        // it, so it is not added twice.
                        if (!NetworkManager.getInstance().hasObserver(observer)) {
                            NetworkManager.getInstance().addObserver(observer);
                        }

                        // A futures market type (starting with "03") subscribes with PJfut and a
                        // false flag; requestData sends the same request with true.
                        if (marketType.startsWith("03")) {
                            RDXTelegram.publish(RDXTelegram.PJfut(marketType, null, String.valueOf(startIndex), false), null, null);
                        } else {
                            // An authority of 0 returns here, before pushEnabled is set and before
                            // message 0 is posted, so this path does not show the page.
                            final byte auth = RDXTelegram.getAuthority(treeId);
                            if (auth == 0) {
                                return;
                            }

                            final String oddKey = null;
                            // Authority 2 publishes with type 5 and any other nonzero value with
                            // type 2; for example, an authority of 1 gives type 2.
                            final int mode = (auth == 2) ? 5 : 2;

                            RDXTelegram.publish(mode, RDXTelegram.PJlist(marketType, oddKey, String.valueOf(startIndex), false), null, null);
                        }

                        // The contains check on the joined string keeps a market type from being
                        // appended more than once.
                        if (!requestedMarkets.contains(marketType)) {
                            requestedMarkets += marketType + ",";
                        }

                        pushEnabled = true;

                        mainHandler.sendEmptyMessage(0);
                    } else {
                        fetchedItems = null;
                    }
                }
            }

            @Override
            public void callbackTimeout() {
                if (isExist) return;

                // The host receives the ERROR_PUBLISH_TIMEOUT text, whereas a successful reply
                // passes an empty string.
                if (eventListener != null)
                    eventListener.onCallBackEvent(messageProperties.getProperty("ERROR_PUBLISH_TIMEOUT"));
            }
        };

        observer = new IObserver() {
            @Override
            public void pushAlarm(String rdxCode, String fmtCode, byte[] content) {
                // Pushes are ignored until a query reply or publishPush turns pushEnabled on.
                if (!pushEnabled) return;

                STKItemArray array = null;

                if (pushStocks == null) {
                    pushStocks = new RDXParser.PushStks();
                }

                // A code containing "_C" after its first character passes the text after "_C" to
                // parseSTK; for example, "AB_C7" passes "7". Other codes are parsed with "0" and
                // kept only when the first item's code has a row.
                if (rdxCode.indexOf("_C") > 0) {
                    array = pushStocks.parseSTK(rdxCode.substring(rdxCode.indexOf("_C") + 2), fmtCode, CommonUtility.copyByteArray(content));
                } else {
                    array = pushStocks.parseSTK(String.valueOf(0), fmtCode, CommonUtility.copyByteArray(content));

                    final STKItem item = array.list.get(0);
                    if (positionBundle.containsKey(item.code)) {

                        // Error code "9001" is replaced by the ERROR_ITEM text, and
                        // messageProperties is loaded first if it is still null.
                        if (item.error != null && item.error.equals("9001")) {
                            if (messageProperties == null) {
                                messageProperties = CommonUtility.getMessageProperties(activity);
                            }

                            item.error = messageProperties.getProperty("ERROR_ITEM");
                        }

                    } else {
                        array = null;
                    }
                }

                // msg.what carries the row of the first item, which pushHandler uses directly when
                // the array holds one item. A code not in positionBundle yields Bundle.getInt's
                // default of 0.
                if (array != null) {
                    final Message msg = new Message();
                    msg.what = positionBundle.getInt(array.list.get(0).code);
                    msg.obj = array;
                    pushHandler.sendMessage(msg);
                }
            }

            @Override
            public void pushAlarm(STKItemArray array) {
            }

            @Override
            public void pushMessage(String rdxCode, String message) {
                // Push messages are forwarded to the host function object, when there is one,
                // together with the activity.
                if (function != null)
                    function.setPushMessage(activity, message);

                try {
                    message.split(";")[1].split("@@");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void updateChange(EnumSet.ObserverType type, Bundle optional, Bundle changes) {
            }
        };

        // Message numbers select UI steps. Returning false lets Handler.handleMessage run as well,
        // which does nothing for a plain Handler.
        mainHandler = new Handler(new Handler.Callback() {
            @SuppressWarnings("unchecked")
            @Override
            public boolean handleMessage(Message msg) {
                if (isExist) return false;

                switch (msg.what) {
                    // show the fetched list
                    case 0:
                        // stockList is cleared and refilled from fetchedItems; a null fetchedItems
                        // leaves it empty.
                        if (stockList != null) {
                            stockList.clear();
                        } else {
                            stockList = new ArrayList<STKItem>();
                        }

                        if (fetchedItems != null) {
                            for (int i = 0; i < fetchedItems.size(); i++) {
                                stockList.add(fetchedItems.get(i));
                            }
                        }

                        // customItemData is filled only when it is null. It pairs codes[i] with
                        // fetchedItems[i] by index, so it needs codes to be set and fetchedItems
                        // to be at least as long.
                        if (customItemData == null) {
                            customItemData = new Bundle();
                            for (int i = 0; i < codes.length; i++) {
                                customItemData.putParcelable(codes[i], fetchedItems.get(i));
                            }
                        }

                        Log.e("GRID", "BaseFragment setStockData 1");
                        // Hands the data to the view, completes its setup, asks for small diagrams
                        // of each row, and then refreshes without the full flag.
                        manager.getIMPL().setStockData(stockList);
                        manager.getIMPL().initViewAfterData();
                        manager.getIMPL().querySmallDiagram(stockList);
                        manager.getIMPL().refreshView(false);
                        break;
                    case 6:
                        // Full refresh; requestQuotes(true) posts this message 500 ms after
                        // sending its requests.
                        manager.getIMPL().refreshView(true);
                        break;
                    // hide the pull header
                    case 8:
                        pullHeader.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pullHeader.getLayoutParams();
                        layoutParams.height = 0;
                        layoutParams.bottomMargin = 0;
                        break;
                    case 10:
                        // Gives the current stockList to the view without a refresh; posted after
                        // rows are rebuilt from codes.
                        if (manager != null) {
                            manager.getIMPL().setStockData(stockList);
                            manager.getIMPL().initViewAfterData();
                        }
                        break;
                    case 11:
                        // Message 11 requests quotes as a first request, which also schedules the
                        // full refresh; message 25 requests them without it.
                        requestQuotes(true);
                        break;
                    case 14:
                        if (manager != null) {
                            manager.getIMPL().refreshView(false);
                        }
                        break;
                    case 16:
                        if (function != null) {
                            function.switchDelayHint(delayed);
                        }
                        break;
                    case 18:
                        if (function != null) {
                            function.dismissProgressDialog();
                        }
                        // Dismisses the progress dialog and toasts msg.obj as text, or an empty
                        // text when msg.obj is null.
                        Object text = msg.obj;
                        Toast.makeText(activity, text != null ? text.toString() : "", Toast.LENGTH_SHORT).show();
                        break;
                    case 19:
                        if (function != null) {
                            function.dismissProgressDialog();
                        }
                        // Shows a one-button alert with ADD_CUSTOM_NO_MATCH_DATA; the close label
                        // falls back to a built-in text when the property is missing.
                        DialogUtility.showOneButtonAlertDialog(activity,
                                android.R.drawable.ic_dialog_alert,
                                messageProperties.getProperty("MSG_NOTIFICATION", ""),
                                messageProperties.getProperty("ADD_CUSTOM_NO_MATCH_DATA", ""),
                                messageProperties.getProperty("CLOSE", "\u95dc\u9589"),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        dialogInterface.dismiss();
                                    }
                                }, false).show();
                        break;
                    case 20:
                        if (function != null) {
                            function.dismissProgressDialog();
                        }
                        DialogUtility.showSimpleAlertDialog(activity,
                                messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"), null).show();
                        // After the timeout alert, every pending mainHandler message is dropped,
                        // which cancels queued refreshes and page moves.
                        mainHandler.removeCallbacksAndMessages(null);
                        break;
                    // show the sorted list
                    case 21:
                        if (manager != null) {
                            // When msg.obj is present, it replaces stockList with the list sorted
                            // by the view event; otherwise the current list is shown again.
                            if (msg.obj != null) {
                                stockList = (ArrayList<STKItem>) msg.obj;
                            }
                            Log.e("GRID", "BaseFragment setStockData 3");
                            manager.getIMPL().setStockData(stockList);
                            manager.getIMPL().refreshView(false);
                        }
                        break;
                    case 25:
                        requestQuotes(false);
                        break;
                    case 26:
                        break;
                    case 27:
                        requestData();
                        break;
                    case 87:
                        // Message 87 refetches the current page of customize-match codes for gid.
                        requestCustomizeMatch(gid);
                        break;
                    // next page
                    case 88:
                        // page stays within 0 to maxPages - 1. For example, with maxPages 3, page
                        // 2 does not move. Each move clears positions and refetches through
                        // message 87.
                        if (page + 1 < maxPages) {
                            page++;
                            positionBundle.clear();
                            mainHandler.sendEmptyMessage(87);
                        }
                        break;
                    // previous page
                    case 89:
                        // page + 1 > 1 is the same as page > 0, so page 0 does not move back.
                        if (page + 1 > 1) {
                            page--;
                            positionBundle.clear();
                            mainHandler.sendEmptyMessage(87);
                        }
                        break;
                    default:
                        break;
                }

                return false;
            }
        });

        // Applies live pushes to stockList and to the view rows. Returning true marks the message
        // as handled.
        pushHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (isExist) return false;
                // While pushes are off, queued messages are consumed without effect.
                if (!pushEnabled) {
                    return true;
                }

                try {
                    int group = msg.what;
                    STKItemArray array = (STKItemArray) msg.obj;
                    boolean refreshAll;

                    // The first two non-empty pushes after publishPush update rows with refreshAll
                    // false. From the third on, and for any empty push, refreshAll is true.
                    if (pushCount < 2 && array.count > 0) {
                        pushCount++;
                        refreshAll = false;
                    } else {
                        refreshAll = true;
                    }

                    // A single item uses the row carried in msg.what; several items each look up
                    // their own row in positionBundle.
                    if (array.list.size() == 1) {
                        STKItem stk = array.list.get(0);
                        STKItemUtility.updateItem(stockList.get(group), stk);
                        manager.getIMPL().updateStockItem(group, stk, refreshAll);
                    } else {
                        for (STKItem stk : array.list) {
                            int position = positionBundle.getInt(stk.code);
                            STKItemUtility.updateItem(stockList.get(position), stk);

                            manager.getIMPL().updateStockItem(position, stk, refreshAll);
                        }
                    }
                } catch (Exception ex) {
                    // Any failure, such as a row index past the end of stockList, is logged and
                    // the message is dropped.
                    Log.e("Drateto", "Exception on handle push data!", ex);
                }

                return true;
            }
        });

        // Applies a one-off quote reply. Each code's row comes from positionBundle; a missing code
        // is skipped.
        quoteHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (isExist) return false;

                // msg.obj holds the parsed reply that requestQuotes posted.
                final STKItemArray array = (STKItemArray) msg.obj;

                for (STKItem stk : array.list) {
                    if (!positionBundle.containsKey(stk.code)) continue;
                    int position = positionBundle.getInt(stk.code);

                    manager.getIMPL().updateStockItem(position, stk, false);
                    STKItemUtility.updateItem(stockList.get(position), stk);
                }
                // Once every known row is updated, the pull header closes, small diagrams are
                // asked for the replied items, and custom column data is applied again.
                manager.getIMPL().setPullheaderclose();

                manager.getIMPL().querySmallDiagram(array.list);

                if (customColumnData != null) {
                    manager.getIMPL().setCustomColumnData(customColumnData);
                }

                return true;
            }
        });

        new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                return true;
            }
        };

        // Dispatches view events by type. 1 refetches when connected, 2, 3 and 9 forward taps on a
        // row, 7 sorts, and 8 re-requests quotes. A row tap is forwarded only when its position
        // lies inside stockList.
        financeEvent = new FinanceEventListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void doEvent(int eventType, Bundle params, Object object) {
                if (eventType == 1) {
                    // Refetches only when a market type is set and the "TACO" connection is up,
                    // through message 27.
                    if (marketType != null && NetworkManager.getInstance().isConnect("TACO")) {
                        mainHandler.sendEmptyMessage(27);
                    }
                } else if (eventType == 2) {
                    int position = params.getInt("ItemPosition");
                    String columnName = params.getString("ColumnName");

                    if (eventListener != null && stockList != null && stockList.size() > position) {
                        eventListener.onItemClick(stockList.get(position), columnName);
                    }
                } else if (eventType == 3) {
                    int position = params.getInt("ItemPosition");

                    if (eventListener != null && stockList != null && stockList.size() > position) {
                        eventListener.onItemLongClick(stockList.get(position));
                    }
                } else if (eventType == 7) {
                    // A custom sort is left to the host; any other sort reorders positions here
                    // first.
                    if (params.getBoolean("Custom")) {
                        if (eventListener != null) {
                            int sortType = params.getInt("SortType");
                            String columeName = params.getString("ColumnName");
                            eventListener.onCustomSortClick(sortType, columeName);
                        }
                    } else {
                        // Rebuilds positionBundle and codes for the new order before message 21
                        // shows the sorted list, so later pushes land on the right rows.
                        updatePositionList(params.getInt("TitleTapCount"), (ArrayList<STKItem>) object);
                        if (!manager.isCustomList() && !manager.isMyStockList()) {
                            final Message msg = mainHandler.obtainMessage();
                            msg.obj = object;
                            msg.what = 21;
                            mainHandler.sendMessage(msg);
                        } else {
                            final Message msg = mainHandler.obtainMessage();
                            msg.obj = object;
                            msg.what = 21;
                            mainHandler.sendMessage(msg);
                            // Custom and holdings lists also request quotes again as a first
                            // request, which adds a full refresh 500 ms later.
                            requestQuotes(true);
                        }
                    }
                } else if (eventType == 8) {
                    requestQuotes(false);
                } else if (eventType == 9) {
                    int position = params.getInt("ItemPosition");

                    if (eventListener != null && stockList != null && stockList.size() > position) {
                        eventListener.onStockNameClick(stockList.get(position));
                    }
                }
            }
        };

        eventListener = null;
    }

    /**
     * Status 0 from "TACO" reloads data, and status 0 from "ai" is forwarded to the view only in
     * manager mode 6. Any nonzero status dismisses the progress dialog.
     */
    @Override
    protected void notifyNetworkStatusChanged(NetworkStatus nets) {
        switch (nets.status) {
            // connected to the server
            case 0:
                if (nets.serverName.equals("TACO")) {
                    requestData();
                } else if (nets.serverName.equals("ai")) {
                    if (manager.getMode() == 6) {
                        ((FinanceListManager) manager.getIMPL()).onNetworkStatus(nets);
                    }
                }
                break;
        }

        if (nets.status != 0) {
            if (function != null) {
                function.dismissProgressDialog();
            }
        }
    }

    public void setEventListener(IeventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * The host is told of replies through onCallBackEvent: an empty string after a reply, and the
     * ERROR_PUBLISH_TIMEOUT text on a timeout or when requestQuotes runs without codes.
     */
    public interface IeventListener {
        public void onCallBackEvent(String errorMsg);

        /**
         * Receives the reordered items with their codes in the same order, or displayItems with
         * originalPositionList when the sorted list is empty.
         */
        public void sortDataList(ArrayList<STKItem> items, String[] originalPositionList);

        public void onCustomSortClick(int sortType, String columeName);

        public void onItemClick(STKItem item, String columeName);

        public void onItemLongClick(STKItem item);

        public void onStockNameClick(STKItem item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        if (isExist) return;

        // For a non-custom list with request code 101, the whole stockList is sent to the function
        // as an AddCustomList event. Before any data has loaded, a wait toast is shown instead.
        if (!manager.isCustomList() && requestCode == 101) {
            if (stockList == null) {
                ToastUtility.showMessage(activity, messageProperties.getProperty("DATA_LOADING_PLEASE_WAIT"));
                return;
            }

            final Bundle bundle = new Bundle();
            bundle.putString("FunctionType", "EventManager");
            bundle.putString("FunctionEvent", "AddCustomList");
            Bundle config = new Bundle();
            config.putParcelableArrayList("ItemSet", stockList);
            bundle.putBundle("Config", config);

            if (function != null) {
                function.doFunctionEvent(bundle);
            }
        }
    }

    /**
     * Parses the group list JSON: each entry of "groups" has a "name" and its own "groups"
     * of entries with "name", "market" and "url".
     *
     * @param json 群組的json
     */
    private void parseGroups(String json) {
        // Null or empty JSON leaves groupMap unchanged. Any parse error sets it to null and
        // discards the groups parsed so far.
        if (!TextUtils.isEmpty(json)) {
            groupMap = new LinkedHashMap<String, ArrayList<GroupData>>();

            try {
                JSONObject groupObject = new JSONObject(json);
                JSONArray groupJSONAry = groupObject.getJSONArray("groups");

                for (int i = 0; i < groupJSONAry.length(); i++) {
                    JSONObject groupsObject = groupJSONAry.getJSONObject(i);
                    String groupName = groupsObject.getString("name");
                    JSONArray groupsJSONAry = groupsObject.getJSONArray("groups");

                    ArrayList<GroupData> groups = new ArrayList<GroupData>();

                    for (int j = 0; j < groupsJSONAry.length(); j++) {
                        JSONObject group = groupsJSONAry.getJSONObject(j);
                        GroupData gData = new GroupData();
                        gData.name = group.getString("name");
                        gData.market = group.getString("market");
                        // getString throws when a key is missing, so an entry without "url" fails
                        // the whole parse even though the value is not kept.
                        group.getString("url");
                        groups.add(gData);
                    }

                    groupMap.put(groupName, groups);
                }
            } catch (Exception e) {
                groupMap = null;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before onCreateView, which relies on manager being created and configured here.
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;

        float width = UICalculator.getWidth(activity);
        float height = UICalculator.getHeight(activity);

        // Row, data and text widgets compute their sizes from the screen width and height before
        // any view is built.
        FinanceRowLayout.calcSize(activity, width, height);
        FinanceDataLayout.calcSize(activity, width, height);
        FinanceTextView.calcSize(activity, width, height);

        messageProperties = CommonUtility.getMessageProperties(activity);
        configProperties = CommonUtility.getConfigProperties(activity);

        legacyMarketMode = false;

        if (legacyMarketMode) {
            menuCodes = config.getStringArray("marketMenuCodes");

            for (String code : menuCodes) {
                if (code.equals("HT50") || code.equals("HT51") || code.equals("HT52") || code.equals("HT53")) {
                    oddQuote = true;
                    break;
                }
            }
            config.getStringArray("marketMenuNames");
            gid = config.getString("MarketType");
        }

        menuCodes = config.getStringArray("marketMenuCodes");

        // A fresh start reads config, where both colors default to black. A restore reads
        // savedState, where they default to 0. isOddQuote is read only on a fresh start.
        if (savedState == null) { //第一次呼叫時
            codes = config.getStringArray("codeList");
            columns = config.getStringArray("ColumnList");
            mode = config.getInt("mode", 0);
            backgroundColor = config.getInt("background_color", Color.BLACK);
            rowColor = config.getInt("row_color", Color.BLACK);

            oddQuote = config.getBoolean("isOddQuote", false);
        } else {
            codes = savedState.getStringArray("codeList");
            columns = savedState.getStringArray("ColumnList");
            mode = savedState.getInt("mode", 0);
            backgroundColor = savedState.getInt("background_color", 0);
            rowColor = savedState.getInt("row_color", 0);
        }

        // The holdings list is asked of the TradeFunction activity once, and only when the
        // arguments carry QueryStockBackParams.
        if (myStockList == null && activity instanceof TradeFunction && config.containsKey("QueryStockBackParams")) {
            myStockList = ((TradeFunction) activity).getMyStockList(this);
        }
        final boolean myStock = myStockList != null;
        // The manager is created once. The odd-quote constructor is used without a mode; otherwise
        // mode is passed.
        if (manager == null) {
            if (oddQuote) {
                manager = new FinanceTypedManager(activity, true);
            } else {
                manager = new FinanceTypedManager(activity, true, mode);
            }
        }

        manager.getIMPL().setOddFinanceList(oddQuote);

        // Every list starts as a custom list; choosing a group in MarketGroupPickAction turns this
        // off.
        manager.setCustomList(true);
        manager.setMyStockList(myStock);
        // The extra-group flag comes from the field or from config, so a group picked earlier
        // survives recreation.
        manager.setExtraGroupList(isExtraCloudGroup());
        manager.getIMPL().setBackGroundColor(backgroundColor);
        manager.getIMPL().setRowColor(rowColor);
        manager.getIMPL().setFinanceEvent(financeEvent);
        if (isSpecialGroup()) {
            manager.getIMPL().setSpecialMode(true);
        }
        // A nonzero LastPostion in config is handed to the view as its starting position.
        if (config.getInt("LastPostion", 0) != 0) {
            manager.getIMPL().set_position(config.getInt("LastPostion", 0));
        }
        // mColumnName is static on FinanceListImpl and so shared by all instances. Explicit
        // columns win, then the set for type 5 for odd quotes, otherwise the set for type 0.
        if (columns != null) {
            FinanceListImpl.mColumnName = columns;
        } else if (oddQuote) {
            FinanceListImpl.mColumnName = STKItemUtility.getCustomColumnNameV3(activity, 5);
        } else {
            FinanceListImpl.mColumnName = STKItemUtility.getCustomColumnNameV3(activity, 0);
        }

        // initData runs after the columns are chosen, with savedState, which is null on a fresh
        // start.
        manager.getIMPL().initData(activity, savedState);

        // An ITradeCloud activity supplies the group JSON through a callback that fills groupMap
        // through parseGroups.
        if (activity instanceof ITradeCloud) {
            ITradeCloud tradeCloud = (ITradeCloud) activity;
            tradeCloud.doExtraAction(new IExtraCallBack() {

                @Override
                public void assign(String groupInfo) {
                    parseGroups(groupInfo);
                }

            });
        }

        // A fresh start creates the position and item bundles. A restore takes them from
        // savedState under "Position" and "mCustomItemData".
        if (savedState == null) {
            new Bundle();
            positionBundle = new Bundle();//這個存放symbol跟index
            customItemData = new Bundle();
            count = 0;

            String maxCount;
            try {
                maxCount = configProperties.getProperty("ListCount");
            } catch (Exception ex) {
                // If getProperty throws, ListCount is read again through get with a cast.
                maxCount = (String) configProperties.get("ListCount");
            }

            Integer.parseInt(maxCount);

            // Market paging starts at 0 unless legacyMarketMode is on, which starts it at 1.
            if (legacyMarketMode) {
                startIndex = 1;
            } else {
                startIndex = 0;
            }

            isUSQuote = config.getBoolean("isUSQuote");
            isCNQuote = config.getBoolean("isCNQuote");
            isHKQuote = config.getBoolean("isHKQuote");
            isOverSea = config.getBoolean("isOverSea");
        } else {
            savedState.getBundle("PositionTW");
            positionBundle = savedState.getBundle("Position");
            customItemData = savedState.getBundle("mCustomItemData");
            savedState.getInt("total");
            count = savedState.getInt("count");
            savedState.getInt("len");
            startIndex = savedState.getInt("startIndex");
            savedState.getInt("totalPage");

            isUSQuote = savedState.getBoolean("isUSQuote");
            isCNQuote = savedState.getBoolean("isCNQuote");
            isHKQuote = savedState.getBoolean("isHKQuote");
            isOverSea = savedState.getBoolean("isOverSea");
        }

        // For a holdings list, the trade side is asked to query its stocks with the parameters
        // from the arguments.
        if (myStock) {
            manager.setMyStockList(true);
            MyStockParams params = (MyStockParams) config.getParcelable("QueryStockBackParams");
            if (params != null) {
                myStockList.queryStockBackList(params);
            }
        }

        if (!config.getBoolean("Custom", false)) {
            RDXTelegram.MarketName country = RDXTelegram.MarketName.TW;

            if (isHKQuote) {
                country = RDXTelegram.MarketName.HK;
            } else if (isCNQuote) {
                country = RDXTelegram.MarketName.CN;
            } else if (isUSQuote) {
                country = RDXTelegram.MarketName.US;
            } else if (isOverSea) {
                country = RDXTelegram.MarketName.OF;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        openNetworkListener = true;
        super.onCreateView(inflater, container, savedInstanceState);

        if (function != null) {
            function.setBottomMenu();
            function.setBottomMenuEnable(true);
        }

        final boolean isCustom = manager.isCustomList();
        final boolean isMyStock = manager.isMyStockList();

        // The view uses its custom mode only for a custom list without holdings.
        if (isCustom && !hasMyStocks()) {
            manager.getIMPL().setIsCustom(true);
        } else {
            manager.getIMPL().setIsCustom(false);
        }

        manager.getIMPL().ImplonCreateView();

        if (isCustom || isMyStock) {
            // loadDefault sets gid to "1" and rebuilds from codes before the group is handed to
            // the view.
            loadDefault(22);

            if (displayItems != null) {
                for (int i = 0; i < displayItems.size(); i++) {
                    STKItem item = new STKItem();
                    STKItemUtility.copyItem(item, displayItems.get(i));
                }
            }

            manager.getIMPL().setGroup(gid, menuCodes);
            manager.getIMPL().createView(container);
        } else {
            // An extra cloud group shows progress and creates the view. It requests data at once
            // only in manager mode 3; other modes wait for a connection status or for view event
            // 1.
            if (isExtraCloudGroup()) {
                if (function != null) {
                    function.showProgressDialog();
                }
                manager.getIMPL().setGroup(gid, menuCodes);
                marketType = config.getString("MarketType", "");
                treeId = config.getString("treeID", "");
                shareName = config.getString("ShareName", "");
                manager.getIMPL().createView(container);
                mainHandler.sendEmptyMessage(10);

                if (manager.getMode() == 3)
                    requestData();
            } else {
                if (stockList == null) {
                    stockList = new ArrayList<STKItem>();
                }

                if (stockList.size() > 0) {
                    stockList.clear();
                }

                /* 取得 Market Type */
                if (config.containsKey("MarketType")) {
                    // If getString throws, MarketType is read again through Bundle.get with a
                    // cast.
                    try {
                        marketType = config.getString("MarketType");
                        if (legacyMarketMode) {
                            manager.getIMPL().setGroup(marketType, menuCodes);
                        }
                    } catch (Exception ex) {
                        marketType = (String) config.get("MarketType");
                    }

                }

                // treeID is read the same way; it selects the authority that requestData checks.
                if (config.containsKey("treeID")) {
                    try {
                        treeId = config.getString("treeID");
                    } catch (Exception ex) {
                        treeId = (String) config.get("treeID");
                    }
                }

                // A market list takes isOverSea from config again when the key is present.
                if (config.containsKey("isOverSea")) {
                    isOverSea = config.getBoolean("isOverSea");
                }

                if (!marketType.equals("0501")) {
                    marketType.equals("AB03");
                }

                String crossExchangeFlag;
                try {
                    // Reading the flag through get and a cast falls back to getProperty with
                    // "false" if the cast throws.
                    crossExchangeFlag = (String) configProperties.get("CROSS_EXCHANGE_DEFAULT_SWITCH");
                } catch (Exception e) {
                    crossExchangeFlag = configProperties.getProperty("CROSS_EXCHANGE_DEFAULT_SWITCH", "false");
                }

                if (crossExchangeFlag != null) {
                    Boolean.parseBoolean(crossExchangeFlag);
                }

                // The progress dialog shown here is dismissed by a failed publish, a zero
                // authority, a nonzero network status, or messages 18, 19 and 20.
                if (function != null) {
                    function.showProgressDialog();
                }

                manager.getIMPL().createView(container);

                mainHandler.sendEmptyMessage(10);
            }
        }

        // Subclasses add their views after the list view is created and before message 14 is
        // handled.
        onAddViews(inflater, container, isCustom, isMyStock);

        // A market list gets one refresh through message 14 once the view exists.
        if (!isCustom && !manager.isMyStockList()) {
            mainHandler.sendEmptyMessage(14);
        }

        return manager.getIMPL().getView();
    }

    /**
     * Hook for subclasses; isCustom and isMyStock report the list kind decided in onCreate.
     */
    protected void onAddViews(LayoutInflater inflater, ViewGroup container, boolean isCustom, boolean isMyStock) {
    }

    @Override
    public boolean isNeedChangeAddStockPage() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // Teardown: hides the delay hint, deregisters telegrams, removes observers from
        // NetworkManager, drops pending messages of mainHandler and pushHandler, and exits the
        // view.
        super.onDestroyView();

        if (function != null) {
            function.switchDelayHint(false);
        }

        if (manager.isCustomList()) {
            // Leaving a custom list clears the shared sound-setting flag, so publishPush stops
            // re-marking sound items.
            CommonInfo.isSoundSettingChanged = false;
        }

        deregisterTelegram();
        RDXTelegram.deregister();

        NetworkManager.getInstance().removeObserver(observer);
        NetworkManager.getInstance().removeAllObserver();

        mainHandler.removeCallbacksAndMessages(null);
        pushHandler.removeCallbacksAndMessages(null);

        manager.getIMPL().exit();

        // firstLoad goes back to true, so the next market reply records the original order again.
        firstLoad = true;
        CustomFlag = false;
        if (marketStocks != null) {
            // Column 2 of each market row is set to "NO"; onPause and onDetach do the same.
            for (int i = 0; i < marketStocks.length; i++) {
                marketStocks[i][2] = "NO";
            }
        }
    }

    @Override
    public void onPause() {
        // Does the same teardown as onDestroyView, so a paused list stops receiving pushes;
        // onResume posts message 11 to request quotes and subscribe again.
        super.onPause();
        if (function != null) {
            function.switchDelayHint(false);
        }

        if (manager.isCustomList()) {
            CommonInfo.isSoundSettingChanged = false;
        }

        deregisterTelegram();
        RDXTelegram.deregister();

        NetworkManager.getInstance().removeObserver(observer);
        NetworkManager.getInstance().removeAllObserver();

        mainHandler.removeCallbacksAndMessages(null);
        pushHandler.removeCallbacksAndMessages(null);

        manager.getIMPL().exit();

        firstLoad = true;
        CustomFlag = false;
        if (marketStocks != null) {
            for (int i = 0; i < marketStocks.length; i++) {
                marketStocks[i][2] = "NO";
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (marketStocks != null) {
            for (int i = 0; i < marketStocks.length; i++) {
                marketStocks[i][2] = "NO";
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than Back go to the base class. Back is first offered to the view and leaves
        // the page only when the view does not handle it.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        if (manager.getIMPL().onKeyDown(keyCode, event)) {
            return true;
        }

        // Before leaving, subscriptions and all pending handler messages are dropped, so no reply
        // touches the departing view.
        deregisterTelegram();
        mainHandler.removeCallbacksAndMessages(null);
        pushHandler.removeCallbacksAndMessages(null);
        quoteHandler.removeCallbacksAndMessages(null);
        leavePage();
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (manager != null) {
            // The view writes its own state into outState; onCreate reads keys such as "Position"
            // and "count" back from it.
            manager.getIMPL().saveData(outState);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        manager.getIMPL().ImplonStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view resumes first, then a Tendy view may be set for custom or holdings lists, and
        // message 11 re-requests quotes and re-subscribes pushes.
        manager.getIMPL().ImplonResume();

        if (TradeImpl.accInfo != null && TradeImpl.accInfo.getTendyInfo() &&
                (manager.isCustomList() || manager.isMyStockList())) {
            initTendyView();
        }

        mainHandler.sendEmptyMessage(11);
    }

    /**
     * Hands the trade side the idle timeout of the login type, so it can show its Tendy view over
     * this list.
     */
    private void initTendyView() {
        // Nothing happens when TradeImpl.other is null.
        if (TradeImpl.other != null) {
            TradeImpl.other.setTendy(activity, TradeImpl.accInfo.getLoginType(), gid);
        }
    }

    private void leavePage() {
        CustomFlag = false;

        // With an empty back stack, or when this list was the first view, the list is replaced by
        // the "Menu" fragment with Back false; otherwise the back stack is popped.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("Back", false);
            setNewFragment("Menu", bundle);
        } else if (config.getBoolean("firstView", false)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("Back", false);
            setNewFragment("Menu", bundle);
        } else {
            getFragmentManager().popBackStack();
        }
    }

    private boolean isExtraCloudGroup() {
        // The field, set by MarketGroupPickAction through setExtraGroup, takes priority over the
        // config flag.
        if (extraCloudGroup) {
            return true;
        }
        return config.getBoolean("ExtraCloudGroup", false);
    }

    private boolean isSpecialGroup() {
        return config.getBoolean("SpecialGroup", false);
    }

    /**
     * Rebuilds rows from codes after a customize-match reply. Null codes give an empty original
     * order, set stockList to null and build no rows. Message 10 then hands the result to the
     * view.
     */
    private void applyCodes() {
        if (codes == null) {
            originalPositionList = new String[0];
            stockList = null;
        } else {
            originalPositionList = Arrays.copyOf(codes, codes.length);
        }

        manager.getIMPL().setOriginalPositionList(originalPositionList);

        buildItems(codes);

        Message msg = Message.obtain(mainHandler, 10);
        mainHandler.sendMessage(msg);
    }

    /**
     * Lets MarketGroupPickAction call setExtraGroup.
     */
    static void setExtraGroupOf(BaseFinanceList list, boolean flag) {
        list.setExtraGroup(flag);
    }

    private void onStockCodeBack(int action) {
        // Rebuilds rows from codes without clearing the title. A custom list then picks its
        // follow-up by action; any other list refetches when it has a market type.
        DratetoLogger.log("StockCodeBack(" + action + ") == Gid is " + gid);
        resetList(false);
        //如果是自訂清單
        if (manager.isCustomList()) {
            // A gid of capital letters only counts as a custom class and goes on even without
            // codes. For example, "1", which loadDefault sets, does not match, so null codes
            // return early.
            final boolean customClass = gid.matches("^[A-Z]+$");
            if (codes == null && !customClass) {
                return;
            }

            switch (action) {
                case 22:
                    // Action 22 refreshes and requests quotes without the delayed full refresh,
                    // and only when codes exist.
                    if (codes != null) {
                        mainHandler.sendEmptyMessage(14);
                        mainHandler.sendEmptyMessage(25);
                    }
                    break;
                // Actions 23 and 24 clear the title status and request first quotes; 24 also
                // closes an open dialog.
                case 23:
                    requestQuotes(true);
                    manager.getIMPL().setTitleStatus(null);
                    break;
                case 24:
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();

                    manager.getIMPL().setTitleStatus(null);
                    requestQuotes(true);
                    break;
                default:
                    break;
            }
        } else if (marketType != null) {
            requestData();
        }
    }

    private void loadDefault(int action) {
        // Sets gid to "1" and clears display data. A non-holdings list rebuilds through
        // onStockCodeBack; a holdings list takes its codes from the holdings string.
        gid = "1";
        DratetoLogger.log("setDefault(" + action + ")");

        if (displayItems == null) {
            displayItems = new ArrayList<STKItem>();
        } else {
            displayItems.clear();
        }

        if (!manager.isMyStockList()) {
            // The bundles are cleared rather than replaced, because buildItems and the handlers
            // keep using the same objects.
            if (customItemData != null) {
                customItemData.clear();
            }
            if (positionBundle != null) {
                positionBundle.clear();
            }
            onStockCodeBack(action);
        } else {
            if (hasMyStocks()) {
                // The holdings string is split on commas; for example, "A,B" gives codes {"A",
                // "B"} and the same original order.
                codes = myStockList.getStocks().split(",");
                originalPositionList = Arrays.copyOf(codes, codes.length);
            } else {
                codes = null;
                originalPositionList = null;
            }

            manager.getIMPL().setOriginalPositionList(originalPositionList);
            // Rows are built from the holdings codes, data is requested, and message 10 hands the
            // rows to the view.
            buildItems(codes);
            requestData();
            mainHandler.sendEmptyMessage(10);
        }
    }

    private String marketStockCodes() {
        // Joins column 1 of the first five market rows, so getMarketStocks must return at least
        // five rows. Calling it also refreshes the marketStocks field.
        marketStocks = RDXTelegram.getMarketStocks(codes);
        return marketStocks[0][1] + marketStocks[1][1] + marketStocks[2][1] + marketStocks[3][1] + marketStocks[4][1];
    }

    private String[][] getMarketStocks() {
        marketStocks = RDXTelegram.getMarketStocks(codes);
        return marketStocks;
    }

    private void deregisterTelegram() {
        RDXTelegram.deregister();
    }

    private void requestCustomizeMatch(String matchKey) {
        if (customizeMatchMap != null && customizeMatchMap.containsKey(matchKey)) {
            // Each id must parse as an int; a non-numeric entry throws NumberFormatException
            // before any request is sent.
            String[] matchCodes = customizeMatchMap.get(matchKey).split(",");
            int[] matchIds = new int[matchCodes.length];
            for (int i = 0; i < matchCodes.length; i++) {
                matchIds[i] = Integer.parseInt(matchCodes[i]);
            }

            // Asks for the current page with 50 codes per page. The reply sets maxPages and
            // replaces codes with the returned stock ids.
            AITelegram.publish(AITelegram.getSelectedCustomizeMatch(matchIds, page, 50), new ICallback() {
                @Override
                public void callback(TelegramData data) {
                    WSStrategyCustom custom = RD2Parser.parseSelectedCustomizeMatch(data.content);
                    StringBuffer buffer = new StringBuffer();

                    if (custom.stockIdList != null) {
                        maxPages = custom.maxPages;
                        for (String stockId : custom.stockIdList) {
                            buffer.append(stockId);
                            buffer.append(",");
                        }

                        if (DEBUG) {
                            Log.d("FinanceListManagerV2", " stockId " + buffer.toString());
                        }

                        // Every id is followed by a comma, so the last one is trimmed before
                        // splitting; for example, "A,B," becomes {"A", "B"}.
                        if (buffer.toString().endsWith(",")) {
                            codes = buffer.toString().substring(0, buffer.toString().length() - 1).split(",");
                        } else {
                            codes = buffer.toString().split(",");
                        }

                        // Each code is mapped to its index on this page, and buildItems maps it
                        // again in applyCodes.
                        if (codes != null) {
                            for (int i = 0; i < codes.length; i++) {
                                if (positionBundle != null) {
                                    positionBundle.putInt(codes[i], i);
                                }
                            }
                        }
                    } else {
                        // A reply without ids leaves an empty codes array, so applyCodes builds no
                        // rows.
                        maxPages = custom.maxPages;
                        codes = new String[0];
                        if (stockList == null) {
                            stockList = new ArrayList<STKItem>();
                        }
                    }

                    applyCodes();

                    // Once the rows are rebuilt, message 14 refreshes the view and message 25 asks
                    // quotes for the new codes.
                    if (codes != null) {
                        mainHandler.sendEmptyMessage(14);
                        mainHandler.sendEmptyMessage(25);
                    }
                }

                @Override
                public void callbackTimeout() {
                }
            });
        }
    }

    /**
     * Sends one quote snapshot request for each market row that has codes. Each reply goes to
     * quoteHandler, adds to pushStocks and subscribes pushes for that market. Without a "TACO"
     * connection it returns before the delayed refresh.
     */
    private void requestQuotes(boolean first) {
        if (codes != null) {
            if (!NetworkManager.getInstance().isConnect("TACO")) {
                return;
            }

            quoteRequesting = true;

            // marketStocks is rebuilt from the current codes, and each row is one market group of
            // those codes.
            marketStocks = getMarketStocks();

            for (int i = 0; i < marketStocks.length; i++) {

                int optionType = 2;
                // This local shadows the codes field. It holds the optional column list for
                // RDXTelegram.STK, which is null unless manager mode is 0 with odd quotes enabled.
                String codes = null;

                if (marketStocks[i][1].length() > 0) {
                    // A row whose column 0 is "D" publishes with type 5; any other row uses type
                    // 2.
                    optionType = marketStocks[i][0].equals("D") ? 5 : 2;

                    // Only the first row with codes captures true, so only its reply stops earlier
                    // pushes; later rows add their subscriptions to it.
                    final boolean currentRequesting = quoteRequesting;
                    quoteRequesting = false;

                    codes = (manager.getMode() == 0 && CommonInfo.enableOddQuote) ? "0009,0005,0001,0101,0102,0010,0107,0110,0104,0116,0115,0105,0106,0112,0113,0002,0003,0004,0103,0108,0111,0124,0125,0143,0114,0206,0109,0119,0120,0121,0122,0006,0301,0302,0008,0123,0138,0139,0140,0141,0131,0130,0132,0126,0127,0128,0129,0019,0207,0208,0209,0210,0211,0212,0213,0214,0215,0216,0217,0218,0219,0220,0221,0222,0223,0224,0225,0226,0227,0228,0229,0230,0231,0232,0233,0234,0235,0236,0237,0238,0239,0240,0241,0242,0243,0244,0245,0246" : null;

                    final int currentType = optionType;
                    final int marketIndex = i;

                    lastPublishResult = RDXTelegram.publish(optionType,
                            RDXTelegram.STK(marketStocks[i][1], codes), null,
                            new ICallback() {
                                @Override
                                public void callback(TelegramData data) {
                                    boolean have = false;

                                    // A reply whose package number is not in publishPackages is
                                    // ignored, though the host still gets the empty-string event.
                                    for (int n = 0; n < publishPackages.size(); n++) {
                                        if (publishPackages.get(n).intValue() == data.packageNo) {
                                            have = true;
                                            break;
                                        }
                                    }

                                    if (eventListener != null) eventListener.onCallBackEvent("");

                                    if (!have) return;

                                    final STKItemArray array = RDXParser.parseSTK(RDXParser.ParserType
                                            .QUERY, CommonUtility.copyByteArray(data.content));

                                    // An empty reply neither updates rows nor subscribes pushes.
                                    if (array.count > 0) {
                                        final Message msg = new Message();
                                        msg.what = 0;
                                        msg.obj = array;

                                        quoteHandler.sendMessage(msg);
                                        // The first reply seeds pushStocks and later replies
                                        // extend it, so push parsing knows each subscribed item.
                                        if (pushStocks == null) {
                                            pushStocks = new RDXParser.PushStks();
                                            pushStocks.putSTKItemArray(array);
                                        } else {
                                            pushStocks.addSTKItemArray(array);
                                        }

                                        // marketStocks is read when the reply arrives, so a later
                                        // requestQuotes that rebuilt it decides which codes this
                                        // reply subscribes.
                                        publishPush(currentRequesting, currentType, marketStocks[marketIndex][1]);
                                    }
                                }

                                @Override
                                public void callbackTimeout() {
                                    if (eventListener != null) eventListener.onCallBackEvent(messageProperties.getProperty("ERROR_PUBLISH_TIMEOUT"));
                                }
                            });

                // A negative publish result is shown as a toast and is not recorded, so no reply
                // is accepted for that market.
                if (lastPublishResult < 0) {
                    ToastUtility.showMessage(activity, String.valueOf(lastPublishResult));
                } else {
                    if (publishPackages == null) {
                        publishPackages = new ArrayList<Integer>();
                    }
                    publishPackages.add(lastPublishResult);
                }
                }
            }
        } else {
            if (eventListener != null) {
                eventListener.onCallBackEvent(messageProperties.getProperty("ERROR_PUBLISH_TIMEOUT"));
            }
        }

        // A first request schedules a full refresh (message 6) 500 ms later.
        if (first) {
            mainHandler.sendEmptyMessageDelayed(6, 500L);
        }
    }

    /**
     * Subscribes pushes for stockCodes with pushType. resetFirst stops earlier pushes first. The
     * observer is removed and added again, and pushCount is reset so the next two non-empty pushes
     * update rows without refreshAll.
     */
    private void publishPush(boolean resetFirst, int pushType, String stockCodes) {
        marketStockCodes();

        if (resetFirst) stopPush();

        pushEnabled = true;

        if (NetworkManager.getInstance().hasObserver(observer)) {
            NetworkManager.getInstance().removeObserver(observer);
        }
        NetworkManager.getInstance().addObserver(observer);

        if (stockList == null) stockList = new ArrayList<STKItem>();

        // When the sound setting has changed, items stored in the custom list of gid are marked
        // soundOn; other items keep their flag.
        if (CommonInfo.isSoundSettingChanged) {
            for (int i = 0; i < stockList.size(); i++) {
                if (CustomStockUtilityV4.isExistItem(activity, gid, stockList.get(i).code))
                    stockList.get(i).soundOn = true;
            }
        }

        pushCount = 0;

        RDXTelegram.publish(pushType, RDXTelegram.Push(stockCodes, (useAllPushCodes) ? "0009,0005,0001,0101,0102,0010,0107,0110,0104,0116,0115,0105,0106,0112,0113,0002,0003,0004,0103,0108,0111,0124,0125,0143,0114,0206,0109,0119,0120,0121,0122,0006,0301,0302,0008,0123,0138,0139,0140,0141,0131,0130,0132,0126,0127,0128,0129,0012,0501,0502,0503,0504,0505,0506,0507,0508,0509,0510,0511,0512,0513,0514,0515,0516,0517,0518,0519,0520,0521,0522,0523,0524,0525,0526,0527,0528,0529,0530,0531,0532,0533,0534,0535,0536" : null), null, null);
    }

    boolean hasMyStocks() {
        // A holdings list exists and its stock string is not null.
        return myStockList != null && myStockList.getStocks() != null;
    }

    /**
     * Rebuilds positionBundle and codes to match the new order. Tap count 0 restores the loaded
     * order: stockList gets copies of displayItems, and positions come from originalPositionList,
     * which must be at least as long.
     */
    private void updatePositionList(int tapCount, ArrayList<STKItem> updateList) {
        if (DEBUG) Log.d("FinanceListManagerV2", "updatePositionList");

        if (positionBundle != null) {
            positionBundle.clear();
        }
        if (eventListener != null) {
            // The host gets the sorted items with their codes in the same order, or displayItems
            // with the loaded order when the sorted list is empty.
            if (updateList != null && updateList.size() > 0) {
                final String[] tempOriginalPositionList = new String[updateList.size()];
                for (int i = 0; i < updateList.size(); i++) {
                    tempOriginalPositionList[i] = updateList.get(i).code;
                }
                eventListener.sortDataList(updateList, tempOriginalPositionList);
            } else {
                eventListener.sortDataList(displayItems, originalPositionList);
            }
        }

        if (tapCount == 0) {
            stockList.clear();

            if (displayItems != null) {
                for (int i = 0; i < displayItems.size(); i++) {
                    STKItem aitem = new STKItem();
                    STKItemUtility.copyItem(aitem, displayItems.get(i));
                    stockList.add(aitem);
                }
                for (int i = 0; i < stockList.size(); i++) {
                    positionBundle.putInt(originalPositionList[i], i);
                }
                codes = originalPositionList.clone();
            }
        } else {
            // For example, with 3 codes and 5 sorted items a new array of 5 is made. With 5 codes
            // and 3 items the first 3 are overwritten and the last 2 stay.
            if (codes == null || codes.length < updateList.size()) {
                codes = new String[updateList.size()];
            }
            for (int i = 0; i < updateList.size(); i++) {
                positionBundle.putInt(updateList.get(i).code, i);
                // codes is overwritten in place; a missing or shorter array is replaced first.
                codes[i] = updateList.get(i).code;
            }
        }
    }

    /**
     * Writes the choice back into config so that isExtraCloudGroup and onCreateView see it on
     * recreation. Turning the group off sets Custom to true and clears ShareName.
     */
    private void setExtraGroup(boolean flag) {
        extraCloudGroup = flag;
        manager.setExtraGroupList(flag);

        if (flag) {
            config.putBoolean("Custom", false);
            config.putBoolean("ExtraCloudGroup", true);
            config.putString("MarketType", marketType);
            config.putString("treeID", treeId);
            config.putString("ShareName", shareName);
        } else {
            config.putBoolean("Custom", true);
            config.putBoolean("ExtraCloudGroup", false);
            config.putString("MarketType", marketType);
            config.putString("ShareName", "");
        }
    }

    /**
     * Replaces codes, rebuilds rows with the title cleared, and requests first quotes through
     * message 11. codes must not be null, because resetList(true) copies it.
     */
    public void refreshData(String[] codes) {
        this.codes = codes;

        resetList(true);
        mainHandler.sendEmptyMessage(11);
    }

    public void setRowColor(int color) {
        this.rowColor = color;

        manager.getIMPL().setRowColor(rowColor);
    }

    public void setBackGround(int color) {
        this.backgroundColor = color;
        manager.getIMPL().setBackGroundColor(backgroundColor);
    }

    /**
     * Only mode 0 reinitializes the view and rebuilds rows for the new columns; other modes only
     * request quotes again.
     */
    public void refreshColumn(String[] columns) {
        this.columns = columns;
        FinanceListImpl.mColumnName = this.columns;

        if (mode == 0) {
            manager.getIMPL().initData(activity, savedState);
            ((FinanceListImpl) manager.getIMPL()).refreshColumn();

            if (displayItems != null)
                displayItems.clear();

            resetList(false);
        }
        mainHandler.sendEmptyMessage(11);
    }

    /**
     * Like refreshData, but it also stores the custom column data. isRefresh true keeps the
     * current title status.
     */
    public void refreshCutomData(String[] codes, boolean isRefresh, CustomColumnData customColumnData) {
        this.codes = codes;
        this.customColumnData = customColumnData;
        resetListWithTitle(true, isRefresh);
        mainHandler.sendEmptyMessage(11);
    }

    public void setCustomColumnData(CustomColumnData customColumnData) {
        this.customColumnData = customColumnData;
        manager.getIMPL().setCustomColumnData(this.customColumnData);
    }

    /**
     * Rebuilds the item list from the current codes.
     */
    private void resetList(Boolean stockData) {
        // false keeps displayItems and the title, and with null codes leaves an empty stockList.
        // true replaces stockList and displayItems, clears the title, and needs codes to be
        // non-null.
        if (!stockData) {
            if (codes == null) {
                originalPositionList = new String[0];
                stockList = new ArrayList<STKItem>();
            } else {
                originalPositionList = Arrays.copyOf(codes, codes.length);
            }
        } else {
            stockList = new ArrayList<STKItem>();
            displayItems = new ArrayList<STKItem>();

            if (manager != null) {
                manager.getIMPL().setTitleStatus(null);
            }

            originalPositionList = Arrays.copyOf(codes, codes.length);
        }

        manager.getIMPL().setOriginalPositionList(originalPositionList);

        buildItems(codes);

        // Message 10 waits 100 ms, so the rebuilt list reaches the view after the current message
        // has finished.
        Message msg = Message.obtain(mainHandler, 10);
        mainHandler.sendMessageDelayed(msg, 100L);
    }

    /**
     * Rebuilds the item list from the current codes, keeping the title status when refreshing.
     */
    private void resetListWithTitle(Boolean stockData, boolean isRefresh) {
        // Same branches as resetList, except that a refresh keeps the title status.
        if (!stockData) {
            if (codes == null) {
                originalPositionList = new String[0];
                stockList = new ArrayList<STKItem>();
            } else {
                originalPositionList = Arrays.copyOf(codes, codes.length);
            }
        } else {
            stockList = new ArrayList<STKItem>();
            displayItems = new ArrayList<STKItem>();

            if (manager != null && !isRefresh) {
                manager.getIMPL().setTitleStatus(null);
            }

            originalPositionList = Arrays.copyOf(codes, codes.length);
        }

        manager.getIMPL().setOriginalPositionList(originalPositionList);

        buildItems(codes);

        Message msg = Message.obtain(mainHandler, 10);
        mainHandler.sendMessageDelayed(msg, 100L);
    }

    /**
     * Creates one STKItem per code that holds only the code. It stores the item in customItemData,
     * displayItems, stockList and positionBundle under the same index; for example, {"A", "B"}
     * maps A to 0 and B to 1. Null codes change nothing.
     */
    private void buildItems(String[] codes) {
        if (codes != null) {
            STKItem item;

            stockList = new ArrayList<STKItem>();
            positionBundle.clear();

            if (customItemData == null) {
                customItemData = new Bundle();
            }

            for (int i = 0; i < codes.length; i++) {
                item = new STKItem();
                item.code = codes[i];

                customItemData.putParcelable(codes[i], item);

                // displayItems is appended to, not cleared, so callers clear or replace it first;
                // it and positionBundle must not be null.
                displayItems.add(item);
                stockList.add(item);
                positionBundle.putInt(codes[i], i);
            }
        }
    }

    private void stopPush() {
        // Turning pushEnabled off makes observer and pushHandler drop pushes until publishPush
        // turns it on again.
        pushEnabled = false;

        RDXTelegram.deregister();
    }

    /**
     * A market list publishes a query for the page at startIndex with queryCallback. A holdings
     * list with an empty stock string is shown empty, and one with stocks does nothing here. Any
     * other list requests quotes 100 ms later.
     */
    final void requestData() {
        if (isExist) return;

        int publish = 0;

        if (!manager.isCustomList() && !manager.isMyStockList()) {
            if (!TextUtils.isEmpty(marketType)) {
                if (function != null) {
                    function.showProgressDialog();
                }

                // Without a "TACO" connection nothing is sent, and the progress dialog stays until
                // a nonzero network status dismisses it.
                if (NetworkManager.getInstance().isConnect("TACO")) {
                    if (marketType.startsWith("03")) {
                        publish = RDXTelegram.publish(RDXTelegram.PJfut(marketType, null, String.valueOf(startIndex), true), queryCallback);
                    } else {
                        final String colKey = null;

                        String request = RDXTelegram.PJlist(marketType, colKey, String.valueOf(startIndex), true);

                        final byte auth = RDXTelegram.getAuthority(treeId);
                        // An authority of 0 sends no request and dismisses the progress dialog.
                        if (auth == 0) {
                            if (function != null) {
                                function.dismissProgressDialog();
                            }
                            return;
                        }

                        final int mode = (auth == 2) ? 5 : 2;

                        publish = RDXTelegram.publish(mode, request, null, queryCallback);
                    }

                    if (publish < 0) {
                        ToastUtility.showMessage(activity, String.valueOf(publish));

                        if (function != null) {
                            function.dismissProgressDialog();
                        }
                    }
                }
            }
        } else if (hasMyStocks()) {
            String myStocks = myStockList.getStocks();
            // A zero-length string, or one holding just two quote characters, counts as no
            // holdings: count becomes 0 and message 0 shows an empty list.
            if (myStocks.length() <= 0 || myStocks.equals("\"\"")) {
                count = 0;

                fetchedItems = null;
                displayItems = new ArrayList<STKItem>();

                if (function != null) {
                    function.dismissProgressDialog();
                }

                mainHandler.sendEmptyMessage(0);
            }
        } else {
            mainHandler.sendEmptyMessageDelayed(11, 100L);
        }
    }

    /**
     * One market group from parseGroups: a display name and a market type. MarketGroupPickAction
     * copies them into shareName and marketType.
     */
    class GroupData {
        String name, market;

        private GroupData() {
        }
    }

}
