/*
 * Displays a detailed quote grid for one STKItem: a fixed view of up to six rows with three cells
 * each, where every cell shows a localized title, a value and a small bar that flashes when the
 * value changes, plus a fallback panel for error text. initColumns picks the keys, titles, row
 * count and a columnType from the item's type, market type and code, the display-mode flags and,
 * in odd-lot view, the window status. initView then tags and fills each cell, and every later pass
 * finds cells again by that tag. Live data reaches the grid only through the handler: message 14
 * parses pushed text into itemData and lets applyPushData redraw the fields flagged in pushFlag,
 * message 4 swaps in a whole item, and message 11 lets updateData flash the cells whose value
 * differs from itemSnapshot, the copy kept as the last drawn state. Neither update pass draws
 * anything until hasPushed is true, and message 5 clears that flag, blanks the grid and rebuilds
 * it from the current item.
 */
package com.drateto.oddlot.fragment.detail2;

import android.content.DialogInterface;
import android.content.res.Configuration;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.drateto.base.BaseFragment;
import com.drateto.network.IObserver;
import com.drateto.network.NetworkStatus;
import com.drateto.oddlot.R;
import com.drateto.oddlot.data.AppInfoKey;
import com.drateto.oddlot.data.object.AppState;
import com.drateto.oddlot.utils.Utility;
import com.drateto.parser.RDXParser;
import com.drateto.parser.STKItemArray;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.MarketType;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.trade.TradeImpl;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.variable.utility.STKItemUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DratetoTextView;
import com.drateto.widget.utility.DialogUtility;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Each cell is a PercentRelativeLayout inside a row LinearLayout, with child 0 as the title, child
 * 1 as the value DratetoTextView and child 2 as the flash bar; every method here that touches a
 * cell relies on that child order. Cells get their column key as tag in initView, and
 * findViewWithTag returns the first matching view, so a key that appears more than once in a
 * layout, such as "NO", always resolves to its first cell. The IObserver side is used only for
 * window-change notices in composite screens.
 */
public class DetailQuoteFragment extends BaseFragment implements IObserver {

    /**
     * Gates every Log.d call in the class. Being static, one assignment switches logging on or off
     * for all instances at once.
     */
    public static boolean debugEnabled = true;

    /**
     * Current item that pushes are parsed into and that bound cells draw from. When the config or
     * saved state holds no item it stays null, and reloadColumns, updateView and applyPushData
     * then do nothing at all.
     */
    private STKItem itemData = null;
    /**
     * Copy of itemData refreshed with the three-argument updateItem after each full update, used
     * as the previous state: updateData flashes a cell only when the item's value for its key
     * differs from the value held here, and a few layouts read their text straight from this copy
     * instead of from itemData.
     */
    private STKItem itemSnapshot = null;

    private View rootView;
    /**
     * Container whose first rowCount children are the row LinearLayouts; initView walks them by
     * index, so the row order in the layout file must match the row order of columnKeys.
     */
    private LinearLayout mainLayout = null;
    /**
     * Direct references to the six rows, used to switch rows on and off for the odd-lot layouts
     * and to show row six only for six-row layouts.
     */
    private LinearLayout row1Layout = null;
    private LinearLayout row2Layout = null;
    private LinearLayout row3Layout = null;
    private LinearLayout row4Layout = null;
    private LinearLayout row5Layout = null;
    private LinearLayout row6Layout = null;
    /**
     * Panel shown instead of mainLayout when the item carries an error or a data timeout occurs;
     * its child tagged "Text" holds the message.
     */
    private RelativeLayout notSupportLayout;
    /**
     * Translucent cell backgrounds, alpha 70 of 255 for red and green and 110 for yellow, applied
     * by initView to cells whose title equals the up-limit, down-limit or reference title text.
     * setDefaultValues turns each cell it finds back to a fully transparent background.
     */
    private int upColor = Color.argb(70, 255, 0, 0);
    private int downColor = Color.argb(70, 0, 255, 0);
    private int referenceColor = Color.argb(110, 255, 255, 0);
    /**
     * Chooses the odd-lot column sets in initColumns and, in composite screens, makes the fragment
     * listen for window changes even when it is a composite child. Read from config on first
     * creation and from saved state on re-creation, so it is fixed for the fragment's life.
     */
    private boolean isOddLotView = false;
    /**
     * Window status copied from AppState settings or from a WINDOW_CHANGE notice; in odd-lot view
     * the value 2 selects the two-row layout and any other value the four-row one. It stays 0
     * outside composite screens, so a standalone odd-lot view always uses four rows.
     */
    private int windowStatus;

    // 如果上次為合併模式,會有lastCode變數記住上次停留的螢幕
    // 如果上次為單螢幕模式,會有itemData變數
    private String lastCode;
    /**
     * Set true on first creation and by message 5, restored from saved state and written back in
     * onSaveInstanceState.
     */
    private boolean initialScreen = true;
    /**
     * Size of the active layout as set by initColumns. The update passes loop over both; initView
     * loops over rowCount rows and each row's own child count. Both stay 0 until initColumns first
     * runs, which message 5 checks before touching any cell.
     */
    private int columnCount = 0;
    private int rowCount = 0;
    /**
     * Row whose in/out bar is refreshed after each update pass: the loops compare it with the row
     * index and then look up the view tagged "InOutBar" plus that index. reloadColumns sets it to
     * -1, and -1 matches no row index, so with that value no bar is refreshed.
     */
    private int inOutBarRow = -1;
    /**
     * Branch selector shared by initView, applyPushData and updateData. initColumns sets "070809",
     * "POW00OTC00", "OTHER" or "GENERAL"; "GENERAL" has no case of its own and is handled by the
     * default branch of each switch.
     */
    private String columnType;
    /**
     * Keys of the current layout as rows of three. Each key tags its cell, selects how the value
     * is drawn, and names the field compared and flagged on updates; "NO" marks an unused cell
     * that is hidden.
     */
    private String[][] columnKeys;
    /**
     * Flat list of titles read at index row*3+column. When the list is shorter than the grid,
     * initView hides the cells past its end, so a layout that lists fewer titles than cells leaves
     * its tail cells hidden.
     */
    private String[] columnTitles;
    // 錯誤訊息
    private String errorMessage;
    /**
     * Gate for both update passes: applyPushData and updateData return without drawing until it is
     * true. pushStockContent and message 4 set it; message 5 clears it while the grid is reset and
     * rebuilt.
     */
    private boolean hasPushed = false;
    /**
     * Integer resource that every grid title and value size is scaled from with
     * UICalculator.getRatioWidth.
     */
    private int textSize;
    /**
     * Margin in pixels around highlighted cells: 2 on screens denser than 160 dpi, otherwise 4.
     */
    private int cellMargin;

    // 畫面更新控制 handler
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // isExist is inherited, not declared here; while it is true every message is left
            // unhandled, and since the Handler itself is not subclassed its own handleMessage does
            // nothing, so no view is touched.
            if (isExist) {
                return false;
            }

            // Codes used here: 0 alert, 9 timeout error, 4 whole-item replacement, 5 reset, 6 and
            // 7 row show and hide, 11 compare-and-flash update, 12 and 13 rebuild, 14 raw push
            // text, 15 window change. Any other code is returned unhandled.
            switch (msg.what) {
                // 暫停交易訊息
                case 0:
                    // Alert whose message is msg.obj.toString(), so the sender must put a non-null
                    // object in msg.obj. Both buttons only dismiss the dialog; title and button
                    // labels fall back to the built-in Chinese text when the property is missing.
                    DialogUtility.showTwoButtonAlertDialog(
                            activity,
                            android.R.drawable.ic_dialog_alert,
                            getMessageProperties(activity).getProperty(
                                    "DETAIL_QUOTE_PAUSE_DEAL", "此商品暫停交易"), msg.obj.toString(),
                            getMessageProperties(activity).getProperty(
                                    "CONFIRM", "確定"),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            },
                            getMessageProperties(activity).getProperty(
                                    "CANCEL", "取消"),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    return true;
                // 顯示錯誤訊息
                case 9:
                    // Clearing every pending message first stops queued pushes, rebuilds or
                    // flashes-by-compare from redrawing the grid after the error panel has
                    // replaced it.
                    function.dismissProgressDialog();
                    handler.removeCallbacksAndMessages(null);

                    // The timeout text defaults to an empty string, in which case only the fixed
                    // suffix is shown in the panel.
                    errorMessage = getMessageProperties(activity).getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT", "") + "(詳細報價)";
                    mainLayout.setVisibility(View.GONE);
                    ((TextView) notSupportLayout.findViewWithTag("Text")).setText(errorMessage);
                    notSupportLayout.setVisibility(View.VISIBLE);
                    notSupportLayout.findViewWithTag("Text").setVisibility(View.VISIBLE);
                    return true;
                // 更新商品資料
                case 4:
                    // msg.obj must be an STKItem and becomes itemData directly, not a copy. The
                    // snapshot is overwritten from it before drawing, so later compares in
                    // updateData start from this item rather than from the previous one.
                    itemData = (STKItem) msg.obj;
                    STKItemUtility.updateItem(itemSnapshot, itemData, true);
                    updateView();
                    // Opens the update gate once the new item has been drawn, so later pushes and
                    // compare passes are applied.
                    hasPushed = true;
                    return true;
                // 重設狀態並重新讀取欄位
                case 5:
                    // Only queued message 11 is dropped; other queued messages, including pending
                    // pushes, still run after the reset finishes.
                    handler.removeMessages(11);
                    hasPushed = false;
                    initialScreen = true;
                    // Cells are blanked only when a layout was built before; with rowCount or
                    // columnCount still 0 there are no tagged cells to clear and the branch only
                    // logs the last error message.
                    if (rowCount != 0 && columnCount != 0) {
                        hideRowIndicators();
                        setDefaultValues();
                    } else if (debugEnabled) {
                        Log.d("DetailQuote", "Previous Item errorMessage:" + errorMessage);
                    }
                    reloadColumns();
                    return true;
                // Cases 6 and 7 take the row to show or hide in msg.obj, which must be a
                // LinearLayout. INVISIBLE keeps the row's space in the layout, unlike the GONE
                // used for odd-lot rows.
                case 6:
                    // 讓被隱藏的ROW再出現
                    ((LinearLayout) msg.obj).setVisibility(View.VISIBLE);
                    return true;
                case 7:
                    // 將ROW隱藏起來
                    ((LinearLayout) msg.obj).setVisibility(View.INVISIBLE);
                    return true;
                // 取得push資料後要update資料
                case 11:
                    if (debugEnabled) Log.d("DetailQuote", "HANDLER_PUSH_STOCK_DATA");
                    // updateData must run before the snapshot is refreshed: it flashes cells by
                    // comparing itemData with the snapshot, and refreshing first would make every
                    // value equal so nothing would flash.
                    updateData(itemData);
                    STKItemUtility.updateItem(itemSnapshot, itemData, true);
                    return true;
                // 重新讀取欄位
                case 12:
                case 13:
                    reloadColumns();
                    return true;
                // 解析push內容後更新畫面
                case 14:
                    // parsePushSTK writes the pushed fields into itemData in place; applyPushData
                    // then redraws the cells whose keys are flagged true in itemData.pushFlag and
                    // clears those flags.
                    String pushContent = (String) msg.obj;
                    RDXParser.parsePushSTK(itemData, pushContent);
                    applyPushData();
                    return true;
                // 視窗狀態改變
                case 15:
                    // The status is re-read from settings rather than taken from the message. arg1
                    // and arg2 carry the before and after statuses, and the layout changes only
                    // when they differ and the view is odd-lot.
                    windowStatus = AppState.settings.getInt(AppInfoKey.WINDOWS_STATUS);
                    if (msg.arg1 != msg.arg2 && isOddLotView) {
                        // initColumns picks the two-row odd-lot keys when the status is 2 and the
                        // four-row keys otherwise; the row visibility below mirrors that row count
                        // before updateView rebuilds the cells. Example: a change from 1 to 2
                        // leaves rows 1 and 2 visible and rows 3 to 6 gone.
                        initColumns();
                        if (windowStatus == 2) {
                            row1Layout.setVisibility(View.VISIBLE);
                            row2Layout.setVisibility(View.VISIBLE);
                            row3Layout.setVisibility(View.GONE);
                            row4Layout.setVisibility(View.GONE);
                            row5Layout.setVisibility(View.GONE);
                            row6Layout.setVisibility(View.GONE);
                        } else {
                            row1Layout.setVisibility(View.VISIBLE);
                            row2Layout.setVisibility(View.VISIBLE);
                            row3Layout.setVisibility(View.VISIBLE);
                            row4Layout.setVisibility(View.VISIBLE);
                            row5Layout.setVisibility(View.GONE);
                            row6Layout.setVisibility(View.GONE);
                        }
                        updateView();
                    }
                    return true;
                // Unknown codes are returned unhandled.
                default:
                    return false;
            }
        }
    });

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        config.getBoolean("IsDetailQuoteHide");
    }

    /**
     * Only in old mode, or display mode 0 without the new detail layout, does rotation change the
     * grid: landscape hides mainLayout, and portrait shows it again and queues a rebuild through
     * refreshData. mainLayout is null until onCreateView has run, hence the null checks in both
     * cases.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isShowOldMode() || CommonInfo.showMode == 0 && !isNewStockDetail) {
            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    if (mainLayout != null) {
                        mainLayout.setVisibility(View.GONE);
                    }
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    if (mainLayout != null) {
                        mainLayout.setVisibility(View.VISIBLE);
                        refreshData();
                    }
                    break;
            }
        }
    }

    private void loadTextSize() {
        // Read once here from onCreate; because it is a resource integer its value can differ per
        // resource qualifier such as screen size.
        textSize = Utility.getResInteger(activity, R.integer.detail_quote_text_size);
    }

    /**
     * On first creation the item comes from the shared composite bundle or from the fragment
     * config; on re-creation a composite fragment still reads the composite bundle while a
     * standalone one reads the item saved in onSaveInstanceState. In every case a fresh snapshot
     * is filled from that item so the first compare has a baseline.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            if (isComposite) {
                this.itemData = (STKItem) Utility.getCompositeData().getParcelable(AppInfoKey.COMPOSITE_ITEM_DATA);
            } else {
                this.itemData = new STKItem();
                itemData = (STKItem) config.getParcelable("sktItem");
            }

            // 存檔一次,與push資料比較使用
            this.itemSnapshot = new STKItem();
            STKItemUtility.updateItem(this.itemSnapshot, this.itemData, true);

            initialScreen = true;
            // Odd-lot mode is taken from config here and from saved state on re-creation, and
            // nothing else in the class changes it.
            isOddLotView = config.getBoolean("IsOddLotView");
        } else {
            itemSnapshot = new STKItem();
            if (isComposite) {
                this.itemData = (STKItem) Utility.getCompositeData().getParcelable(AppInfoKey.COMPOSITE_ITEM_DATA);
                STKItemUtility.updateItem(this.itemSnapshot, this.itemData, true);
                initialScreen = savedInstanceState.getBoolean("initialScreen");
            } else {
                this.itemData = (STKItem) savedInstanceState.getParcelable("sktItem");
                STKItemUtility.updateItem(this.itemSnapshot, this.itemData, true);
                initialScreen = savedInstanceState.getBoolean("initialScreen");
            }
            isOddLotView = savedInstanceState.getBoolean("IsOddLotView");
        }

        // 讀取設定檔
        messageProperties = CommonUtility.getMessageProperties(activity);
        configProperties = CommonUtility.getConfigProperties(activity);

        // Example: a 480 dpi screen gives a 2 px margin, a 160 dpi screen a 4 px margin.
        cellMargin = activity.getResources().getDisplayMetrics().densityDpi > 160 ? 2 : 4;

        loadTextSize();

        // isNewStockDetail must be set before onCreateView, since the background choice there, the
        // row colours in initView and most column decisions in initColumns read it.
        isNewStockDetail = config.getBoolean("NewStockDetail");
    }

    /**
     * Builds the grid view and fills it at once through reloadColumns. Standalone fragments turn
     * on the base class network listener before calling super; composite fragments skip super and
     * instead register for window changes when they are top-level or in odd-lot view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (!isComposite) {
            openNetworkListener = true;
            super.onCreateView(inflater, container, savedInstanceState);
        }

        if (isComposite) {
            if (!isCompositeChild || isOddLotView) {
                // windowStatus is read before the odd-lot row setup below, which shows two rows
                // for status 2 and four otherwise.
                windowStatus = AppState.settings.getInt(AppInfoKey.WINDOWS_STATUS);
                AppState.observers.register(this, EnumSet.ObserverType.WINDOW_CHANGE);
            }
        }

        rootView = inflater.inflate(R.layout.activity_empty, container, false);
        if (CommonUtility.isLayoutResponseDebug(activity)) {
            CommonUtility.showLayoutResponseTime("DetailQuote", rootView);
        }
        mainLayout = (LinearLayout) rootView.findViewById(R.id.view_main);
        // Both branches paint black; the old classic mode then clears the background resources of
        // both views, while other modes apply the shape_black drawable to mainLayout.
        if (CommonInfo.showMode == 0 && !isNewStockDetail) {
            rootView.setBackgroundColor(Color.BLACK);
            mainLayout.setBackgroundColor(Color.BLACK);
            rootView.setBackgroundResource(0);
            mainLayout.setBackgroundResource(0);
        } else {
            rootView.setBackgroundColor(Color.BLACK);
            mainLayout.setBackgroundColor(Color.BLACK);
            mainLayout.setBackgroundResource(R.drawable.shape_black);
        }
        row1Layout = (LinearLayout) mainLayout.findViewById(R.id.row1);
        row2Layout = (LinearLayout) mainLayout.findViewById(R.id.row2);
        row3Layout = (LinearLayout) mainLayout.findViewById(R.id.row3);
        row4Layout = (LinearLayout) mainLayout.findViewById(R.id.row4);
        row5Layout = (LinearLayout) mainLayout.findViewById(R.id.row5);
        row6Layout = (LinearLayout) mainLayout.findViewById(R.id.row6);
        // Row six starts hidden; initView shows it only when the chosen layout has rowCount 6.
        row6Layout.setVisibility(View.GONE);
        // Odd-lot view shows only the rows its layouts use: rows 1 and 2 when windowStatus is 2,
        // rows 1 to 4 otherwise, matching the rowCount of 2 or 4 set by initColumns.
        if (isOddLotView) {
            if (windowStatus == 2) {
                row1Layout.setVisibility(View.VISIBLE);
                row2Layout.setVisibility(View.VISIBLE);
                row3Layout.setVisibility(View.GONE);
                row4Layout.setVisibility(View.GONE);
                row5Layout.setVisibility(View.GONE);
                row6Layout.setVisibility(View.GONE);
            } else {
                row1Layout.setVisibility(View.VISIBLE);
                row2Layout.setVisibility(View.VISIBLE);
                row3Layout.setVisibility(View.VISIBLE);
                row4Layout.setVisibility(View.VISIBLE);
                row5Layout.setVisibility(View.GONE);
                row6Layout.setVisibility(View.GONE);
            }
        }

        // The panel and its text are found by tag, so the activity_empty layout must tag them
        // "ViewNotSupport" and "Text". The text size is 16 scaled to the screen width, given in
        // raw pixels.
        notSupportLayout = (RelativeLayout) rootView.findViewWithTag("ViewNotSupport");
        notSupportLayout.setVisibility(View.GONE);
        ((TextView) notSupportLayout.findViewWithTag("Text")).setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));

        // Fills the grid right away when an item is already known; with a null item the grid stays
        // as inflated until a later rebuild.
        reloadColumns();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregisters in the same cases that onCreateView registers.
        if (isComposite) {
            if (!isCompositeChild || isOddLotView) {
                AppState.observers.unregister(this, EnumSet.ObserverType.WINDOW_CHANGE);
            }
        }
        // Clears every queued handler message after the views are gone so a late push cannot reach
        // them. Hides posted by flashView use View.postDelayed, so they sit on the views' own
        // queue and are not cleared by this call.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Standalone fragments save the item under "sktItem", which onCreate reads back; composite
     * fragments save lastCode instead and reload the item from the composite bundle on
     * re-creation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (isComposite) {
            outState.putString("LastCode", lastCode);
        } else {
            outState.putParcelable("sktItem", itemData);
        }

        outState.putBoolean("initialScreen", initialScreen);
        outState.putBoolean("IsOddLotView", isOddLotView);
    }

    @Override
    protected void notifyNetworkStatusChanged(NetworkStatus status) {
        // Any non-zero status closes the progress dialog; status 0 leaves it open.
        if (status.status != 0) {
            function.dismissProgressDialog();
        }
    }

    @Override
    public void refreshData() {
        // Rebuilds asynchronously: message 13 runs reloadColumns on the handler's looper after the
        // messages already queued.
        handler.sendEmptyMessage(13);
    }

    @Override
    public void pushStockContent(String pushContent) {
        // Parsing is deferred to message 14 so it runs in queue order with the other grid updates.
        handler.obtainMessage(14, pushContent).sendToTarget();
        // Opens the gate that applyPushData checks before drawing, so this push is applied when
        // message 14 runs.
        hasPushed = true;
    }

    /**
     * 設定單螢幕連線的商品資料
     */
    @Override
    public void setSTKItem(STKItem stkItem) {
        itemData = new STKItem();
        STKItemUtility.copyItem(itemData, stkItem);
        itemSnapshot = new STKItem();
        STKItemUtility.updateItem(itemSnapshot, itemData, true);
    }

    /**
     * Only WINDOW_CHANGE notices matter, and only in odd-lot view. Both statuses are read from the
     * before bundle under BEFORE_STATUS and AFTER_STATUS, windowStatus takes the new value at
     * once, and message 15 then decides whether the layout changes.
     */
    @Override
    public void updateChange(EnumSet.ObserverType type, Bundle before, Bundle after) {
        if (type == EnumSet.ObserverType.WINDOW_CHANGE && isOddLotView) {
            Message message = new Message();
            message.what = 15;
            message.arg1 = before.getInt("BEFORE_STATUS");
            message.arg2 = before.getInt("AFTER_STATUS");
            windowStatus = message.arg2;
            handler.sendMessage(message);
        }
    }

    /**
     * Drops all queued messages so pending pushes or rebuilds for the previous item are not
     * applied; hasPushed and the current layout stay as they are until a reset or rebuild message
     * arrives.
     */
    @Override
    public void changeStock() {
        // reset handler狀態
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void pushAlarm(STKItemArray stkItemArray) {
        // 目前不處理
    }

    @Override
    public void pushAlarm(String code, String id, byte[] message) {
        // 目前不處理
    }

    @Override
    public void pushMessage(String code, String content) {
        // 目前不處理
    }

    /**
     * 初始化畫面欄位
     */
    private void initView() {
        // Binds the layout chosen by initColumns to the cells: for each row it sets a background,
        // and for each cell its tag, title, value and a hidden flash bar. The four branches differ
        // in which keys get explicit text and colours; the remaining keys are handed to the
        // DratetoTextView with setStkItemKey and setSTKItem so the view draws the item field
        // itself.
        if (debugEnabled) Log.d("DetailQuote", "initView columnType : " + columnType);
        // A detached fragment has no activity for resources or formatting, so nothing is drawn.
        if (activity == null)
            return;

        int columnCellMargin = cellMargin;

        // Row six is the only row whose visibility depends on the layout here; the other rows keep
        // the visibility that onCreateView or message 15 gave them.
        if (rowCount == 6) {
            row6Layout.setVisibility(View.VISIBLE);
        } else {
            row6Layout.setVisibility(View.GONE);
        }

        switch (columnType) {
            case "POW00OTC00":
                if (debugEnabled) Log.d("DetailQuote", "POW00OTC00");

                // Rows are taken by index from mainLayout, so only its first rowCount children are
                // touched; rows past the layout keep their earlier contents.
                for (int i = 0; i < rowCount; i++) {
                    LinearLayout rowLayout = (LinearLayout) mainLayout.getChildAt(i);
                    // Row backgrounds: in mode 0 every row is black; otherwise odd rows are black,
                    // row 0 and row 4 get the top and bottom line drawables, and the remaining
                    // even rows are deep gray. Example for five rows: line-one, black, deep gray,
                    // black, line-last.
                    if (CommonInfo.showMode == 0) {
                        rowLayout.setBackgroundColor(Color.BLACK);
                    } else if (i % 2 == 1) {
                        rowLayout.setBackgroundColor(Color.BLACK);
                    } else if (i == 0) {
                        rowLayout.setBackgroundResource(R.drawable.bg_detail_quote_row_gray_line_one);
                    } else if (i == 4) {
                        rowLayout.setBackgroundResource(R.drawable.bg_detail_quote_row_gray_line_last);
                    } else {
                        rowLayout.setBackgroundColor(Utility.getResColor(activity, R.color.deep_gray));
                    }
                    int colCount = rowLayout.getChildCount();
                    for (int j = 0; j < colCount; j++) {
                        // t is the row's offset into the flat title list; i*3 is already 0 for row
                        // 0, so k is always i*3+j. Example: row 2, column 1 reads columnTitles[7].
                        int t = 0;
                        if (i > 0) {
                            t = i * 3;
                        }
                        PercentRelativeLayout cell = (PercentRelativeLayout) rowLayout.getChildAt(j);

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cell.getLayoutParams();
                        // This tag is what applyPushData, updateData, setDefaultValues and
                        // hideRowIndicators use to find the cell again.
                        cell.setTag(columnKeys[i][j]);
                        DratetoTextView columnTitle = (DratetoTextView) cell.getChildAt(0);
                        columnTitle.setTextColor(Color.WHITE);
                        columnTitle.setTextSize(UICalculator.getRatioWidth(activity, textSize));
                        columnTitle.setGravity(Gravity.RIGHT);
                        int k = t + j;
                        // Cells past the end of the titles are hidden. Example: the mode-0 index
                        // layout has 18 cells and 16 titles, so cells at k 16 and 17, the last two
                        // of row 5, are hidden.
                        if (k < columnTitles.length) {
                            columnTitle.setText(columnTitles[k]);
                        } else {
                            cell.setVisibility(View.INVISIBLE);
                        }
                        DratetoTextView columnValue = (DratetoTextView) cell.getChildAt(1);
                        columnValue.setTextSize(UICalculator.getRatioWidth(activity, textSize));
                        columnValue.setGravity(Gravity.RIGHT);
                        // Text is cleared first; a key whose guard below fails, such as BUY_ADV
                        // with a null buyAdv, falls through to the final branch and is bound to
                        // the item instead.
                        columnValue.setText(null);

                        if (columnKeys[i][j].equals("FORECAST")) {
                            // The forecast is computed into itemData before formatting and shown
                            // in cyan.
                            STKItemUtility.calForecastValue(activity, itemData);
                            columnValue.setText(FinanceFormat.formatVolume(activity, itemData.marketType, itemData.forecast));
                            columnValue.setTextColor(Color.CYAN);
                        } else if (columnKeys[i][j].equals("DEAL_ADV") && itemData.volume != null && itemData.allVolume != null) {
                            STKItemUtility.calDealAdvantageValue(itemData);
                            // A missing dealAdvValue, or one equal to "0" or "0.0", is shown as "--".
                            if (itemData.dealAdvValue == null || itemData.dealAdvValue.equals("0") || itemData.dealAdvValue.equals("0.0")) {
                                columnValue.setText("--");
                            } else {
                                columnValue.setText(itemData.dealAdvValue);
                            }
                            columnValue.setTextColor(Color.YELLOW);
                        } else if (columnKeys[i][j].equals("BUY_ADV") && itemData.buyAdv != null) {
                            // buyAdv is checked before calBuyAdvantageValue recomputes it, and the
                            // result must parse as a float: "3.5" is shown as "3.50" under
                            // Locale.TAIWAN formatting. SELL_ADV below follows the same rule.
                            STKItemUtility.calBuyAdvantageValue(itemData);
                            columnValue.setText(String.format(Locale.TAIWAN, "%1.2f", Float.parseFloat(itemData.buyAdv)));
                            columnValue.setTextColor(Color.YELLOW);
                        } else if (columnKeys[i][j].equals("SELL_ADV") && itemData.sellAdv != null) {
                            STKItemUtility.calSellAdvantageValue(itemData);
                            columnValue.setText(String.format(Locale.TAIWAN, "%1.2f", Float.parseFloat(itemData.sellAdv)));
                            columnValue.setTextColor(Color.YELLOW);
                        } else if (columnKeys[i][j].equals("C_BUY") && itemData.marketType != null && itemData.indexCBuy != null) {
                            columnValue.setText(FinanceFormat.formatVolume(activity, itemData.marketType, itemData.indexCBuy));
                            columnValue.setTextColor(Color.YELLOW);
                        } else if (columnKeys[i][j].equals("C_SELL") && itemData.marketType != null && itemData.indexCSell != null) {
                            columnValue.setText(FinanceFormat.formatVolume(activity, itemData.marketType, itemData.indexCSell));
                            columnValue.setTextColor(Color.YELLOW);
                        } else if (columnKeys[i][j].equals("NO")) {
                            cell.setVisibility(View.INVISIBLE);
                        } else if (columnKeys[i][j].equals("DEAL_VOLUME") && itemData.volume != null) {
                            columnValue.setText(FinanceFormat.formatVolume(activity, itemData.marketType, itemData.volume));
                            columnValue.setTextColor(Color.YELLOW);
                        } else if (columnKeys[i][j].equals("VOLUME")) {
                            columnValue.setText(FinanceFormat.formatVolume(activity, itemSnapshot.marketType, itemSnapshot.capital));
                            columnValue.setTextColor(Color.WHITE);
                        } else if (columnKeys[i][j].equals("STARTDAY")) {
                            columnValue.setText(FinanceFormat.formatVolume(activity, itemSnapshot.marketType, itemSnapshot.allVolumeSingle));
                            columnValue.setTextColor(Color.YELLOW);
                        } else {
                            // Remaining keys, including DEAL, HI and LOW, are bound to the item so
                            // the DratetoTextView draws the field itself; bindPriceClick adds an
                            // order listener only for the price keys.
                            columnValue.setStkItemKey(columnKeys[i][j]);
                            columnValue.setSTKItem(itemData);
                            bindPriceClick(columnValue, itemData, columnKeys[i][j]);
                        }
                        columnTitle.invalidate();
                        columnValue.invalidate();

                        // Child 2 is the flash bar: coloured here and hidden, so flashView only
                        // has to toggle its visibility.
                        LinearLayout inoutBar = (LinearLayout) cell.getChildAt(2);
                        inoutBar.setBackgroundColor(0xFFFF23FF);
                        inoutBar.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case "070809":
                if (debugEnabled) Log.d("DetailQuote", "070809");
                for (int i = 0; i < rowCount; i++) {
                    LinearLayout rowLayout = (LinearLayout) mainLayout.getChildAt(i);
                    // This branch and the default one make every row black in mode 0 only when the
                    // new detail layout is off; the index and OTHER branches check mode 0 alone.
                    if (CommonInfo.showMode == 0 && !isNewStockDetail) {
                        rowLayout.setBackgroundColor(Color.BLACK);
                    } else if (i % 2 == 1) {
                        rowLayout.setBackgroundColor(Color.BLACK);
                    } else if (i == 0) {
                        rowLayout.setBackgroundResource(R.drawable.bg_detail_quote_row_gray_line_one);
                    } else if (i == 4) {
                        rowLayout.setBackgroundResource(R.drawable.bg_detail_quote_row_gray_line_last);
                    } else {
                        rowLayout.setBackgroundColor(Utility.getResColor(activity, R.color.deep_gray));
                    }
                    int colCount = rowLayout.getChildCount();
                    for (int j = 0; j < colCount; j++) {
                        int t = 0;
                        if (i > 0) {
                            t = i * 3;
                        }
                        PercentRelativeLayout cell = (PercentRelativeLayout) rowLayout.getChildAt(j);

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cell.getLayoutParams();
                        cell.setTag(columnKeys[i][j]);
                        DratetoTextView columnTitle = (DratetoTextView) cell.getChildAt(0);
                        columnTitle.setTextColor(Color.WHITE);
                        columnTitle.setTextSize(UICalculator.getRatioWidth(activity, textSize));
                        columnTitle.setGravity(Gravity.RIGHT);
                        int k = t + j;
                        if (k < columnTitles.length) {
                            columnTitle.setText(columnTitles[k]);
                            // Highlights are chosen by title text, not by key, so they follow
                            // whatever text the message properties give for UP_PRICE, DOWN_PRICE
                            // and YCLOSE_2. Up and down cells get margins on three sides and the
                            // reference cell on all four; with cellMargin 2 the coloured area sits
                            // 2 px inside its neighbours.
                            if (columnTitles[k].equals(
                                    getMessageProperties(activity).getProperty("UP_PRICE", "漲停"))) {
                                cell.setBackgroundColor(upColor);
                                params.bottomMargin = columnCellMargin;
                                params.topMargin = columnCellMargin;
                                params.leftMargin = columnCellMargin;
                                cell.setLayoutParams(params);
                            } else if (columnTitles[k].equals(
                                    getMessageProperties(activity).getProperty("DOWN_PRICE", "跌停"))) {
                                cell.setBackgroundColor(downColor);
                                params.bottomMargin = columnCellMargin;
                                params.topMargin = columnCellMargin;
                                params.leftMargin = columnCellMargin;
                                cell.setLayoutParams(params);
                            } else if (columnTitles[k].equals(
                                    getMessageProperties(activity).getProperty("YCLOSE_2", "參考"))) {
                                cell.setBackgroundColor(referenceColor);
                                params.bottomMargin = columnCellMargin;
                                params.topMargin = columnCellMargin;
                                params.leftMargin = columnCellMargin;
                                params.rightMargin = columnCellMargin;
                                cell.setLayoutParams(params);
                            }
                        } else {
                            cell.setVisibility(View.INVISIBLE);
                        }
                        DratetoTextView columnValue = (DratetoTextView) cell.getChildAt(1);
                        columnValue.setTextSize(UICalculator.getRatioWidth(activity, textSize));
                        columnValue.setGravity(Gravity.RIGHT);
                        columnValue.setText(null);

                        // Limit prices are shown only when MarketType.hasUpAndDownPrice accepts
                        // the item, otherwise "--"; the reference cell always shows the formatted
                        // previous close. All three are white.
                        switch (columnKeys[i][j]) {
                            case "NO":
                                cell.setVisibility(View.INVISIBLE);
                                break;
                            case "UP_PRICE":
                                if (MarketType.hasUpAndDownPrice(itemData)) {
                                    columnValue.setText(FinanceFormat.formatPrice(activity, itemData, itemData.upPrice));
                                } else {
                                    columnValue.setText("--");
                                }
                                columnValue.setTextColor(Color.WHITE);
                                break;
                            case "DOWN_PRICE":
                                if (MarketType.hasUpAndDownPrice(itemData)) {
                                    columnValue.setText(FinanceFormat.formatPrice(activity, itemData, itemData.downPrice));
                                } else {
                                    columnValue.setText("--");
                                }
                                columnValue.setTextColor(Color.WHITE);
                                break;
                            case "YCLOSE_2":
                                columnValue.setText(FinanceFormat.formatPrice(activity, itemData, itemData.yClose));
                                columnValue.setTextColor(Color.WHITE);
                                break;
                            default:
                                columnValue.setStkItemKey(columnKeys[i][j]);
                                columnValue.setSTKItem(itemData);
                                bindPriceClick(columnValue, itemData, columnKeys[i][j]);
                                break;
                        }
                        columnTitle.invalidate();
                        columnValue.invalidate();

                        LinearLayout inoutBar = (LinearLayout) cell.getChildAt(2);
                        inoutBar.setBackgroundColor(0xFFFF23FF);
                        inoutBar.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case "OTHER":
                if (debugEnabled) Log.d("DetailQuote", "OTHER");
                for (int i = 0; i < rowCount; i++) {
                    LinearLayout rowLayout = (LinearLayout) mainLayout.getChildAt(i);
                    if (CommonInfo.showMode == 0) {
                        rowLayout.setBackgroundColor(Color.BLACK);
                    } else if (i % 2 == 1) {
                        rowLayout.setBackgroundColor(Color.BLACK);
                    } else if (i == 0) {
                        rowLayout.setBackgroundResource(R.drawable.bg_detail_quote_row_gray_line_one);
                    } else if (i == 4) {
                        rowLayout.setBackgroundResource(R.drawable.bg_detail_quote_row_gray_line_last);
                    } else {
                        rowLayout.setBackgroundColor(Utility.getResColor(activity, R.color.deep_gray));
                    }
                    int colCount = rowLayout.getChildCount();
                    for (int j = 0; j < colCount; j++) {
                        int t = 0;
                        if (i > 0) {
                            t = i * 3;
                        }
                        PercentRelativeLayout cell = (PercentRelativeLayout) rowLayout.getChildAt(j);

                        cell.setTag(columnKeys[i][j]);
                        DratetoTextView columnTitle = (DratetoTextView) cell.getChildAt(0);
                        columnTitle.setTextColor(Color.WHITE);
                        columnTitle.setTextSize(UICalculator.getRatioWidth(activity, textSize));
                        columnTitle.setGravity(Gravity.RIGHT);
                        int k = t + j;
                        if (k < columnTitles.length) {
                            columnTitle.setText(columnTitles[k]);
                        } else {
                            cell.setVisibility(View.INVISIBLE);
                        }
                        DratetoTextView columnValue = (DratetoTextView) cell.getChildAt(1);
                        columnValue.setTextSize(UICalculator.getRatioWidth(activity, textSize));
                        columnValue.setGravity(Gravity.RIGHT);
                        columnValue.setText(null);
                        // The binding left from an earlier layout is cleared first, so keys given
                        // explicit text below are not also drawn from the item.
                        columnValue.setStkItemKey(null);
                        columnValue.setSTKItem(null);

                        // The average price is recomputed only when advDeal already has a value;
                        // otherwise the key falls through to the final binding branch.
                        if (columnKeys[i][j].equals("ADV_PRICE") && itemData.advDeal != null) {
                            STKItemUtility.calAdveragePrice(itemData);
                            columnValue.setText(itemData.advDeal);
                            columnValue.setTextColor(Color.YELLOW);
                        } else if (columnKeys[i][j].equals("INSIDE") && itemData.insideVolume != null) {
                            columnValue.setText(itemData.insideVolume);  // 內盤
                            columnValue.setTextColor(Color.GREEN);
                        } else if (columnKeys[i][j].equals("OUTSIDE") && itemData.outsideVolume != null) {
                            columnValue.setText(itemData.outsideVolume); // 外盤
                            columnValue.setTextColor(Color.RED);
                        } else if (columnKeys[i][j].equals("FORECAST") && itemData.forecast != null) {
                            STKItemUtility.calForecastValue(activity, itemData);
                            columnValue.setText(FinanceFormat.formatVolume(activity, itemData.marketType, itemData.forecast));
                            columnValue.setTextColor(Color.CYAN);  // 估量
                        } else if (columnKeys[i][j].equals("DEAL_VOLUME") && itemData.volume != null) {
                            columnValue.setText(FinanceFormat.formatVolume(activity, itemData.marketType, itemData.volume));
                            // In the old classic mode a volume rendered as "--" is shown white
                            // rather than yellow.
                            if (CommonInfo.showMode == 0 && !isNewStockDetail && columnValue.getText().equals("--")) {
                                columnValue.setTextColor(Color.WHITE);
                            } else {
                                columnValue.setTextColor(Color.YELLOW);
                            }
                        } else if (columnKeys[i][j].equals("VOLUME") && itemData.buy != null) {
                            // With a buy value present, old classic mode shows the snapshot's buy,
                            // formatted, in white under the VOLUME key; other modes bind the key
                            // to the item.
                            if (CommonInfo.showMode == 0 && !isNewStockDetail) {
                                columnValue.setText(FinanceFormat.formatVolume(activity, itemSnapshot.marketType, itemSnapshot.buy));
                                columnValue.setTextColor(Color.WHITE);
                            } else {
                                columnValue.setStkItemKey(columnKeys[i][j]);
                                columnValue.setSTKItem(itemData);
                            }
                        } else if (columnKeys[i][j].equals("STARTDAY")) {
                            columnValue.setStkItemKey(columnKeys[i][j]);
                            columnValue.setSTKItem(itemData);
                        } else if (columnKeys[i][j].equals("NO")) {
                            cell.setVisibility(View.INVISIBLE);
                        } else {
                            columnValue.setStkItemKey(columnKeys[i][j]);
                            columnValue.setSTKItem(itemData);
                            bindPriceClick(columnValue, itemData, columnKeys[i][j]);
                        }

                        columnTitle.invalidate();
                        columnValue.invalidate();

                        LinearLayout inoutBar = (LinearLayout) cell.getChildAt(2);
                        inoutBar.setBackgroundColor(0xFFFF23FF);
                        inoutBar.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            default:
                if (debugEnabled) Log.d("DetailQuote", "一般股票");

                mainLayout.getChildCount();
                for (int i = 0; i < this.rowCount; i++) {
                    LinearLayout rowLayout = (LinearLayout) mainLayout.getChildAt(i);
                    if (CommonInfo.showMode == 0 && !isNewStockDetail) {
                        rowLayout.setBackgroundColor(Color.BLACK);
                    } else if (i % 2 == 1) {
                        rowLayout.setBackgroundColor(Color.BLACK);
                    } else if (i == 0) {
                        rowLayout.setBackgroundResource(R.drawable.bg_detail_quote_row_gray_line_one);
                    } else if (i == 4) {
                        rowLayout.setBackgroundResource(R.drawable.bg_detail_quote_row_gray_line_last);
                    } else {
                        rowLayout.setBackgroundColor(Utility.getResColor(activity, R.color.deep_gray));
                    }
                    int colCount = rowLayout.getChildCount();
                    for (int j = 0; j < colCount; j++) {
                        int t = 0;
                        if (i > 0) {
                            t = i * 3;
                        }
                        PercentRelativeLayout cell = (PercentRelativeLayout) rowLayout.getChildAt(j);

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cell.getLayoutParams();
                        cell.setTag(columnKeys[i][j]);
                        DratetoTextView columnTitle = (DratetoTextView) cell.getChildAt(0);
                        columnTitle.setTextColor(Color.WHITE);
                        columnTitle.setTextSize(UICalculator.getRatioWidth(activity, textSize));
                        columnTitle.setGravity(Gravity.RIGHT);
                        int k = t + j;
                        if (k < columnTitles.length) {
                            columnTitle.setText(columnTitles[k]);
                            if (columnTitles[k].equals(
                                    getMessageProperties(activity).getProperty("UP_PRICE", "漲停"))) {
                                cell.setBackgroundColor(upColor);
                                params.leftMargin = columnCellMargin;
                                params.topMargin = columnCellMargin;
                                params.bottomMargin = columnCellMargin;
                                cell.setLayoutParams(params);
                            } else if (columnTitles[k].equals(
                                    getMessageProperties(activity).getProperty("DOWN_PRICE", "跌停"))) {
                                cell.setBackgroundColor(downColor);
                                params.leftMargin = columnCellMargin;
                                params.topMargin = columnCellMargin;
                                params.bottomMargin = columnCellMargin;
                                cell.setLayoutParams(params);
                            } else if (columnTitles[k].equals(
                                    getMessageProperties(activity).getProperty("YCLOSE_2", "參考"))) {
                                cell.setBackgroundColor(referenceColor);
                                params.rightMargin = columnCellMargin;
                                params.leftMargin = columnCellMargin;
                                params.topMargin = columnCellMargin;
                                params.bottomMargin = columnCellMargin;
                                cell.setLayoutParams(params);
                            }
                        } else {
                            cell.setVisibility(View.INVISIBLE);
                        }
                        DratetoTextView columnValue = (DratetoTextView) cell.getChildAt(1);

                        columnValue.setTextSize(UICalculator.getRatioWidth(activity, textSize));
                        columnValue.setGravity(Gravity.RIGHT);
                        columnValue.setText(null);

                        switch (columnKeys[i][j]) {
                            // FORECAST gets computed text and drops any binding, so the view shows
                            // exactly this text.
                            case "FORECAST": // 估量
                                STKItemUtility.calForecastValue(activity, itemData);
                                columnValue.setText(FinanceFormat.formatVolume(activity, itemData.marketType, itemData.forecast));
                                columnValue.setTextColor(Color.CYAN);
                                columnValue.setStkItemKey(null);
                                columnValue.setSTKItem(null);
                                break;
                            case "STARTDAY":
                                columnValue.setStkItemKey(columnKeys[i][j]);
                                columnValue.setSTKItem(itemData);
                                break;
                            // NOFFSET and RECKON show the raw strings; RECKON sets no colour and
                            // keeps whatever colour the view had.
                            case "NOFFSET": // 未平
                                columnValue.setText(itemData.nOffset);
                                columnValue.setTextColor(Color.YELLOW);
                                break;
                            case "RECKON":
                                columnValue.setText(itemData.reckon);
                                break;
                            case "ADV_PRICE": { // 均價
                                // A null average price shows "--" in yellow. The colour from
                                // getFinanceColor against yClose is applied only to a real value,
                                // so "-" or "--" keeps the colour the view already had.
                                String advText = itemData.advDeal;
                                if (advText == null) {
                                    columnValue.setTextColor(Color.YELLOW);
                                    advText = "--";
                                }
                                columnValue.setText(advText);

                                if (!advText.equals("-") && !advText.equals("--")) {
                                    columnValue.setTextColor(
                                            STKItemUtility.getFinanceColor(this.itemData.yClose, this.itemData.advDeal));
                                }
                                break;
                            }
                            case "CAPITAL":
                                columnValue.setText(FinanceFormat.formatVolume(activity, itemData.marketType, itemData.capital));
                                break;
                            case "NO":
                                cell.setVisibility(View.INVISIBLE);
                                break;
                            case "UP_PRICE":
                                if (MarketType.hasUpAndDownPrice(itemData)) {
                                    columnValue.setText(FinanceFormat.formatPrice(activity, itemData, itemData.upPrice));
                                } else {
                                    columnValue.setText("--");
                                }
                                columnValue.setTextColor(Color.WHITE);
                                break;
                            case "DOWN_PRICE":
                                if (MarketType.hasUpAndDownPrice(itemData)) {
                                    columnValue.setText(FinanceFormat.formatPrice(activity, itemData, itemData.downPrice));
                                } else {
                                    columnValue.setText("--");
                                }
                                columnValue.setTextColor(Color.WHITE);
                                break;
                            default:
                                columnValue.setStkItemKey(columnKeys[i][j]);
                                columnValue.setSTKItem(itemData);
                                bindPriceClick(columnValue, itemData, columnKeys[i][j]);
                                break;
                        }
                        columnTitle.invalidate();
                        columnValue.invalidate();

                        LinearLayout inoutBar = (LinearLayout) cell.getChildAt(2);
                        inoutBar.setBackgroundColor(0xFFFF23FF);
                        inoutBar.setVisibility(View.INVISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * 價格委託Listener
     */
    private void bindPriceClick(DratetoTextView dratetoTextView, STKItem itemData, String key) {
        // Only DEAL, BUY, SELL, HI and LOW get an order click listener; BUY passes price type 2,
        // SELL 3 and the other three 1. Other keys get no call, so this method never removes a
        // listener set earlier on the same view.
        if (key.equals("DEAL") || key.equals("BUY") || key.equals("SELL") || key.equals("HI") || key.equals("LOW")) {
            int priceType = 1;
            if (key.equals("BUY")) {
                priceType = 2;
            } else if (key.equals("SELL")) {
                priceType = 3;
            }
            TradeImpl.order.setPriceClickListenerByDratetoTextView(dratetoTextView, itemData, key, priceType);
        }
    }

    /**
     * Blanks every cell of the current layout that it finds by tag: value "--" in white at the
     * standard size and a transparent background that drops the limit and reference highlights.
     * Keys without a tagged cell are skipped. Message 5 runs it before reloadColumns rebuilds.
     */
    private void setDefaultValues() {
        if (debugEnabled) Log.d("DetailQuote", "setDefaultVal");
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                if (mainLayout.findViewWithTag(columnKeys[i][j]) != null) {
                    DratetoTextView columnValue = (DratetoTextView) ((ViewGroup) mainLayout.findViewWithTag(columnKeys[i][j])).getChildAt(1);
                    columnValue.setText("--");
                    columnValue.setTextSize(UICalculator.getRatioWidth(activity, textSize));
                    columnValue.setTextColor(Color.WHITE);
                    mainLayout.findViewWithTag(columnKeys[i][j]).setBackgroundColor(0x00000000);
                }
            }
        }
    }

    /**
     * 更新push資料
     */
    private void applyPushData() {
        // Redraws from itemData after parsePushSTK using itemData.pushFlag: a key flagged true is
        // flashed once and its flag reset to false, so the next push flashes only the fields it
        // flags again. The index, 070809 and default branches visit every cell; the OTHER branch
        // visits only flagged keys.
        if (itemData == null) {
            return;
        }

        // Nothing is drawn before a first full update or push has opened the gate.
        if (hasPushed) {

            if (itemData.error != null) {
                // 若帶入商品後出現錯誤
                return;
            }

            switch (columnType) {
                case "POW00OTC00":
                    for (int i = 0; i < rowCount; i++) {
                        for (int j = 0; j < columnCount; j++) {
                            PercentRelativeLayout cell = (PercentRelativeLayout) mainLayout.findViewWithTag(columnKeys[i][j]);
                            // A key with no tagged cell ends the whole pass, so cells after it in
                            // row order are not refreshed on this push.
                            if (cell == null) {
                                return;
                            }
                            DratetoTextView columnValue = (DratetoTextView) cell.getChildAt(1);
                            // Text is cleared first; a case below that sets nothing, such as
                            // STARTDAY with a null single volume, leaves the cell empty.
                            columnValue.setText(null);
                            switch (columnKeys[i][j]) {
                                case "STARTDAY":
                                    String singleDeal = itemData.allVolumeSingle;
                                    if (singleDeal != null) {
                                        columnValue.setText(FinanceFormat.formatVolume(activity, itemData.marketType, singleDeal));
                                        columnValue.setTextColor(Color.YELLOW);
                                        // The check-and-clear pattern repeated below: flash the
                                        // bar for 800 ms once per push that flagged the key.
                                        if (itemData.pushFlag.getBoolean(columnKeys[i][j])) {
                                            itemData.pushFlag.putBoolean(columnKeys[i][j], false);
                                            flashView(cell.getChildAt(2));
                                        }
                                    }
                                    break;
                                case "ADV_PRICE":
                                    columnValue.setText(itemData.advDeal);
                                    columnValue.setTextColor(STKItemUtility.getFinanceColor(itemData.yClose, itemData.advDeal));
                                    if (itemData.pushFlag.getBoolean(columnKeys[i][j])) {
                                        itemData.pushFlag.putBoolean(columnKeys[i][j], false);
                                        flashView(cell.getChildAt(2));
                                    }
                                    break;
                                case "FORECAST":
                                    columnValue.setText(FinanceFormat.formatVolume(activity, itemData.marketType, itemData.forecast));
                                    columnValue.setTextColor(Color.CYAN);
                                    if (itemData.pushFlag.getBoolean(columnKeys[i][j])) {
                                        itemData.pushFlag.putBoolean(columnKeys[i][j], false);
                                        flashView(cell.getChildAt(2));
                                    }
                                    break;
                                case "DEAL_VOLUME":
                                    columnValue.setText(FinanceFormat.formatVolume(activity, itemData.marketType, itemData.volume));
                                    columnValue.setTextColor(Color.YELLOW);
                                    if (itemData.pushFlag.getBoolean(columnKeys[i][j])) {
                                        itemData.pushFlag.putBoolean(columnKeys[i][j], false);
                                        flashView(cell.getChildAt(2));
                                    }
                                    break;
                                case "CAPITAL":
                                    columnValue.setText(FinanceFormat.formatVolume(activity, itemData.marketType, itemData.capital));
                                    columnValue.setTextColor(Color.YELLOW);
                                    if (itemData.pushFlag.getBoolean(columnKeys[i][j])) {
                                        itemData.pushFlag.putBoolean(columnKeys[i][j], false);
                                        flashView(cell.getChildAt(2));
                                    }
                                    break;
                                case "DEAL_ADV":
                                    // A null deal average shows "--" and does not flash; its flag
                                    // is not cleared in this path, so it stays set until a push
                                    // brings a value.
                                    if (itemData.dealAdvValue == null) {
                                        columnValue.setText("--");
                                        columnValue.setTextColor(Color.YELLOW);
                                    } else {
                                        columnValue.setText(itemData.dealAdvValue);
                                        columnValue.setTextColor(Color.YELLOW);
                                        if (itemData.pushFlag.getBoolean(columnKeys[i][j])) {
                                            itemData.pushFlag.putBoolean(columnKeys[i][j], false);
                                            flashView(cell.getChildAt(2));
                                        }
                                    }
                                    break;
                                case "BUY_ADV":
                                    if (itemData.buyAdv == null) {
                                        columnValue.setText("--");
                                        columnValue.setTextColor(Color.YELLOW);
                                    } else {
                                        columnValue.setText(itemData.buyAdv);
                                        columnValue.setTextColor(Color.YELLOW);
                                        if (itemData.pushFlag.getBoolean(columnKeys[i][j])) {
                                            itemData.pushFlag.putBoolean(columnKeys[i][j], false);
                                            flashView(cell.getChildAt(2));
                                        }
                                    }
                                    break;
                                case "SELL_ADV":
                                    if (itemData.sellAdv == null) {
                                        columnValue.setText("--");
                                        columnValue.setTextColor(Color.YELLOW);
                                    } else {
                                        columnValue.setText(itemData.sellAdv);
                                        columnValue.setTextColor(Color.YELLOW);
                                        if (itemData.pushFlag.getBoolean(columnKeys[i][j])) {
                                            itemData.pushFlag.putBoolean(columnKeys[i][j], false);
                                            flashView(cell.getChildAt(2));
                                        }
                                    }
                                    break;
                                // CB_ORDER_ZZ, CS_ORDER_ZZ and ORDER_VOLUME show indexCBuy,
                                // indexCSell and allVolume respectively, formatted as volumes in
                                // yellow.
                                case "CB_ORDER_ZZ":
                                    columnValue.setText(FinanceFormat.formatVolume(activity, itemData.marketType, itemData.indexCBuy));
                                    columnValue.setTextColor(Color.YELLOW);
                                    if (itemData.pushFlag.getBoolean(columnKeys[i][j])) {
                                        itemData.pushFlag.putBoolean(columnKeys[i][j], false);
                                        flashView(cell.getChildAt(2));
                                    }
                                    break;
                                case "CS_ORDER_ZZ":
                                    columnValue.setText(FinanceFormat.formatVolume(activity, itemData.marketType, itemData.indexCSell));
                                    columnValue.setTextColor(Color.YELLOW);
                                    if (itemData.pushFlag.getBoolean(columnKeys[i][j])) {
                                        itemData.pushFlag.putBoolean(columnKeys[i][j], false);
                                        flashView(cell.getChildAt(2));
                                    }
                                    break;
                                case "ORDER_VOLUME":
                                    columnValue.setText(FinanceFormat.formatVolume(activity, itemData.marketType, itemData.allVolume));
                                    columnValue.setTextColor(Color.YELLOW);
                                    if (itemData.pushFlag.getBoolean(columnKeys[i][j])) {
                                        itemData.pushFlag.putBoolean(columnKeys[i][j], false);
                                        flashView(cell.getChildAt(2));
                                    }
                                    break;
                                case "NO":
                                    // Here "NO" hides only the value view; initView has already
                                    // hidden the first cell tagged "NO".
                                    columnValue.setVisibility(View.INVISIBLE);
                                    break;
                                default:
                                    // Other keys are rebound so the view redraws from the updated
                                    // item, with a flash when flagged.
                                    columnValue.setStkItemKey(columnKeys[i][j]);
                                    columnValue.setSTKItem(itemData);
                                    if (itemData.pushFlag.getBoolean(columnKeys[i][j])) {
                                        itemData.pushFlag.putBoolean(columnKeys[i][j], false);
                                        flashView(cell.getChildAt(2));
                                    }
                                    break;
                            }
                            columnValue.invalidate();
                        }
                    }
                    break;
                case "070809":
                    for (int i = 0; i < rowCount; i++) {
                        for (int j = 0; j < columnCount; j++) {
                            PercentRelativeLayout cell = (PercentRelativeLayout) mainLayout.findViewWithTag(columnKeys[i][j]);
                            // Unlike the index branch, a missing cell is skipped rather than
                            // ending the pass.
                            if (cell != null) {
                                DratetoTextView columnValue = (DratetoTextView) cell.getChildAt(1);
                                if (columnKeys[i][j].equals("NO")) {
                                    cell.setVisibility(View.INVISIBLE);
                                } else {
                                    columnValue.setStkItemKey(columnKeys[i][j]);
                                    columnValue.setSTKItem(itemData);
                                    if (itemData.pushFlag.getBoolean(columnKeys[i][j])) {
                                        itemData.pushFlag.putBoolean(columnKeys[i][j], false);
                                        flashView(cell.getChildAt(2));
                                    }
                                }
                                columnValue.invalidate();
                            }
                        }
                        // After each row the in/out bar tagged "InOutBar" plus the row index is
                        // refreshed when that row equals inOutBarRow, for example "InOutBar3" for
                        // row 3.
                        if (i == inOutBarRow) {
                            View v = mainLayout.findViewWithTag("InOutBar" + i);
                            if (v != null) {
                                updateInOutBar(v);
                            }
                        }
                    }
                    break;
                case "OTHER":
                    for (int i = 0; i < rowCount; i++) {
                        for (int j = 0; j < columnCount; j++) {
                            // Only flagged keys are visited, and the flag is cleared before the
                            // switch runs.
                            if (itemData.pushFlag.getBoolean(columnKeys[i][j])) {
                                itemData.pushFlag.putBoolean(columnKeys[i][j], false);
                                PercentRelativeLayout cell = (PercentRelativeLayout) mainLayout.findViewWithTag(columnKeys[i][j]);
                                DratetoTextView columnValue = (DratetoTextView) cell.getChildAt(1);
                                columnValue.setText(null);
                                switch (columnKeys[i][j]) {
                                    case "ADV_PRICE":
                                        columnValue.setText(itemData.advDeal);
                                        int color =
                                                STKItemUtility.getFinanceColor(this.itemData.yClose, this.itemData.advDeal);
                                        columnValue.setTextColor(color);
                                        flashView(cell.getChildAt(2));
                                        break;
                                    case "INSIDE":
                                        columnValue.setText(itemData.insideVolume);
                                        columnValue.setTextColor(Color.GREEN);
                                        flashView(cell.getChildAt(2));
                                        break;
                                    case "OUTSIDE":
                                        columnValue.setText(itemData.outsideVolume);
                                        columnValue.setTextColor(Color.RED);
                                        flashView(cell.getChildAt(2));
                                        break;
                                    case "STARTDAY":
                                        // For "ZZ" items the single volume is drawn as formatted
                                        // text without a flash; other items rebind the key and
                                        // flash.
                                        if (itemData.type.equals("ZZ")) {
                                            columnValue.setText(FinanceFormat.formatVolume(activity, itemData.marketType, itemData.allVolumeSingle));
                                            columnValue.setTextColor(Color.YELLOW);
                                        } else {
                                            columnValue.setStkItemKey(columnKeys[i][j]);
                                            columnValue.setSTKItem(itemData);
                                            flashView(cell.getChildAt(2));
                                        }
                                        break;
                                    case "VOLUME":
                                        // The VOLUME choice tests the snapshot's type: "ZZ" shows
                                        // itemData.capital in yellow, old classic mode shows buy
                                        // in white, and other modes rebind the key.
                                        if (itemSnapshot.type.equals("ZZ")) {
                                            columnValue.setText(FinanceFormat.formatVolume(activity, itemData.marketType, itemData.capital));
                                            columnValue.setTextColor(Color.YELLOW);
                                        } else {
                                            if (CommonInfo.showMode == 0 && !isNewStockDetail) {
                                                columnValue.setText(FinanceFormat.formatVolume(activity, itemData.marketType, itemData.buy));
                                                columnValue.setTextColor(Color.WHITE);
                                            } else {
                                                columnValue.setStkItemKey(columnKeys[i][j]);
                                                columnValue.setSTKItem(itemData);
                                            }
                                        }
                                        break;
                                    case "NO":
                                        columnValue.setVisibility(View.INVISIBLE);
                                        break;
                                    default:
                                        try {
                                            columnValue.setStkItemKey(columnKeys[i][j]);
                                            columnValue.setSTKItem(itemData);
                                            if (itemData.pushFlag.getBoolean(columnKeys[i][j])) {
                                                itemData.pushFlag.putBoolean(columnKeys[i][j], false);
                                                flashView(cell.getChildAt(2));
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                }
                                columnValue.invalidate();
                            }

                        }
                    }
                    break;
                default:
                    // 內外盤有變動時盤差也要更新
                    if (itemData.pushFlag.containsKey("OUTSIDE") || itemData.pushFlag.containsKey("INSIDE")) {
                        // Presence of either key, whatever its value, flags BS_DIFFERENCE so the
                        // spread cell is redrawn and flashed along with them.
                        itemData.pushFlag.putBoolean("BS_DIFFERENCE", true);
                    }
                    for (int i = 0; i < rowCount; i++) {
                        for (int j = 0; j < columnCount; j++) {
                            PercentRelativeLayout cell = (PercentRelativeLayout) mainLayout.findViewWithTag(columnKeys[i][j]);
                            // As in the index branch, a key without a tagged cell ends the pass.
                            if (cell == null) {
                                return;
                            }
                            DratetoTextView columnValue = (DratetoTextView) cell.getChildAt(1);
                            columnValue.setText(null);
                            int rightColor;
                            switch (columnKeys[i][j]) {
                                case "ADV_PRICE": // 均價(正股及權證通用)
                                    String advText = itemData.advDeal;
                                    // Same rule as initView: a null average shows "--" in yellow,
                                    // and only a real value takes the colour from getFinanceColor
                                    // against yClose.
                                    if (advText == null) {
                                        columnValue.setTextColor(Color.YELLOW);
                                        advText = "--";
                                    }
                                    columnValue.setText(advText);

                                    if (!advText.equals("-") && !advText.equals("--")) {
                                        columnValue.setTextColor(
                                                STKItemUtility.getFinanceColor(itemData.yClose, itemData.advDeal));
                                    }

                                    if (itemData.pushFlag.getBoolean(columnKeys[i][j])) {
                                        itemData.pushFlag.putBoolean(columnKeys[i][j], false);
                                        flashView(cell.getChildAt(2));
                                    }
                                    break;
                                case "NOFFSET": // 未平
                                    String nOffsetText = itemData.nOffset;
                                    // A null or empty NOFFSET value leaves the cleared cell empty;
                                    // "--" is drawn white and any other value yellow.
                                    if (nOffsetText == null || nOffsetText.equals("")) {
                                        break;
                                    }
                                    columnValue.setText(itemData.nOffset);
                                    rightColor = Color.YELLOW;
                                    if (nOffsetText.equals("--")) {
                                        rightColor = Color.WHITE;
                                    }

                                    columnValue.setTextColor(rightColor);
                                    if (itemData.pushFlag.getBoolean(columnKeys[i][j])) {
                                        itemData.pushFlag.putBoolean(columnKeys[i][j], false);
                                        flashView(cell.getChildAt(2));
                                    }
                                    break;
                                case "RECKON":
                                    // RECKON text is always rewritten; the flag decides only the
                                    // flash.
                                    if (itemData.pushFlag.getBoolean(columnKeys[i][j])) {
                                        itemData.pushFlag.putBoolean(columnKeys[i][j], false);
                                        columnValue.setText(itemData.reckon);
                                        flashView(cell.getChildAt(2));
                                    } else {
                                        columnValue.setText(itemData.reckon);
                                    }
                                    break;
                                case "CAPITAL":
                                    if (itemData.pushFlag.getBoolean(columnKeys[i][j])) {
                                        itemData.pushFlag.putBoolean(columnKeys[i][j], false);
                                        columnValue.setText(FinanceFormat.formatVolume(activity, itemData.marketType, itemData.capital));
                                        flashView(cell.getChildAt(2));
                                    }
                                    break;
                                case "INSIDE":
                                    // Both mode branches draw INSIDE the same way: green text, or
                                    // white when the value is null, with a flash when flagged.
                                    if (CommonInfo.showMode == 0 && !isNewStockDetail) {
                                        columnValue.setText(itemData.insideVolume);
                                        rightColor = Color.GREEN;
                                        if (itemData.insideVolume == null) {
                                            rightColor = Color.WHITE;
                                        }
                                        columnValue.setTextColor(rightColor);
                                        if (itemData.pushFlag.getBoolean(columnKeys[i][j])) {
                                            itemData.pushFlag.putBoolean(columnKeys[i][j], false);
                                            flashView(cell.getChildAt(2));
                                        }
                                    } else {
                                        columnValue.setText(itemData.insideVolume);
                                        rightColor = Color.GREEN;
                                        if (itemData.insideVolume == null) {
                                            rightColor = Color.WHITE;
                                        }
                                        columnValue.setTextColor(rightColor);
                                        if (itemData.pushFlag.getBoolean(columnKeys[i][j])) {
                                            itemData.pushFlag.putBoolean(columnKeys[i][j], false);
                                            flashView(cell.getChildAt(2));
                                        }
                                    }
                                    break;
                                case "OUTSIDE":
                                    // In old classic mode this block redraws OUTSIDE and consumes
                                    // its flag, so the flagged block below acts only in other
                                    // modes. A value of "0" is white and anything else red;
                                    // outsideVolume must be non-null on both paths.
                                    if (CommonInfo.showMode == 0 && !isNewStockDetail) {
                                        columnValue.setText(itemData.outsideVolume);
                                        if (itemData.outsideVolume.equals("0")) {
                                            rightColor = Color.WHITE;
                                        } else {
                                            rightColor = Color.RED;
                                        }
                                        columnValue.setTextColor(rightColor);
                                        if (itemData.pushFlag.getBoolean(columnKeys[i][j])) {
                                            itemData.pushFlag.putBoolean(columnKeys[i][j], false);
                                            flashView(cell.getChildAt(2));
                                        }
                                    }

                                    if (itemData.pushFlag.getBoolean(columnKeys[i][j])) {
                                        itemData.pushFlag.putBoolean(columnKeys[i][j], false);
                                        columnValue.setText(itemData.outsideVolume);
                                        if (itemData.outsideVolume.equals("0")) {
                                            rightColor = Color.WHITE;
                                        } else {
                                            rightColor = Color.RED;
                                        }
                                        columnValue.setTextColor(rightColor);
                                        flashView(cell.getChildAt(2));
                                    }
                                    break;
                                case "STARTDAY":
                                    columnValue.setStkItemKey(columnKeys[i][j]);
                                    columnValue.setSTKItem(itemData);
                                    if (itemData.pushFlag.getBoolean(columnKeys[i][j])) {
                                        itemData.pushFlag.putBoolean(columnKeys[i][j], false);
                                        flashView(cell.getChildAt(2));
                                    }
                                    break;
                                case "UP_PRICE":
                                    // Limit and reference prices are redrawn on every push,
                                    // flagged or not, and never flash.
                                    if (MarketType.hasUpAndDownPrice(itemData)) {
                                        columnValue.setText(FinanceFormat.formatPrice(activity, itemData, itemData.upPrice));
                                    } else {
                                        columnValue.setText("--");
                                    }
                                    columnValue.setTextColor(Color.WHITE);
                                    break;
                                case "DOWN_PRICE":
                                    if (MarketType.hasUpAndDownPrice(itemData)) {
                                        columnValue.setText(FinanceFormat.formatPrice(activity, itemData, itemData.downPrice));
                                    } else {
                                        columnValue.setText("--");
                                    }
                                    columnValue.setTextColor(Color.WHITE);
                                    break;
                                case "YCLOSE_2":
                                    columnValue.setText(FinanceFormat.formatPrice(activity, itemData, itemData.yClose));
                                    columnValue.setTextColor(Color.WHITE);
                                    break;
                                default:
                                    // Other keys: in old classic mode the binding from initView
                                    // stays and only the flash follows the flag; otherwise "NO"
                                    // shows "--" and flagged keys are rebound and flashed.
                                    if (CommonInfo.showMode == 0 && !isNewStockDetail && !columnKeys[i][j].equals("--")) {
                                        if (itemData.pushFlag.getBoolean(columnKeys[i][j])) {
                                            itemData.pushFlag.putBoolean(columnKeys[i][j], false);
                                            flashView(cell.getChildAt(2));
                                        }
                                    } else {
                                        if (columnKeys[i][j].equals("NO")) {
                                            columnValue.setText("--");
                                        } else {
                                            if (columnKeys[i][j].equals("--") == false) {
                                                if (itemData.pushFlag.getBoolean(columnKeys[i][j])) {
                                                    itemData.pushFlag.putBoolean(columnKeys[i][j], false);
                                                    columnValue.setStkItemKey(columnKeys[i][j]);
                                                    columnValue.setSTKItem(itemData);
                                                    flashView(cell.getChildAt(2));
                                                }
                                            }
                                            if (columnKeys[i][j].equals("UP_PRICE") && itemData.upPrice == null) {
                                                columnValue.setText("--");
                                            } else if (columnKeys[i][j].equals("DOWN_PRICE") && itemData.downPrice == null) {
                                                columnValue.setText("--");
                                            }
                                        }
                                    }
                                    break;
                            }
                            try {
                                columnValue.invalidate();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (i == inOutBarRow) {
                            View v = mainLayout.findViewWithTag("InOutBar" + i);
                            if (v != null) {
                                updateInOutBar(v);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 依商品資料顯示欄位或錯誤訊息
     */
    private void updateView() {
        // Chooses between the error panel and the grid. An item error is shown with the
        // DETAIL_QUOTE_TEXT property appended; without an error the grid is shown and rebuilt by
        // initView, but only once marketType is known, so an item without one keeps the previous
        // cells.
        if (itemData == null) {
            return;
        }

        if (debugEnabled) Log.d("DetailQuote", "updateView");

        if (itemData.error != null) {
            errorMessage = itemData.error + getMessageProperties(activity).getProperty("DETAIL_QUOTE_TEXT");
            mainLayout.setVisibility(View.GONE);
            ((TextView) notSupportLayout.findViewWithTag("Text")).setText(errorMessage);
            notSupportLayout.setVisibility(View.VISIBLE);
            notSupportLayout.findViewWithTag("Text").setVisibility(View.VISIBLE);
        } else {
            mainLayout.setVisibility(View.VISIBLE);
            notSupportLayout.setVisibility(View.GONE);

            if (itemData.marketType != null) {
                initView();
            }
        }
    }

    /**
     * Fills the column set for the POW00 and OTC00 index items without touching columnType, which
     * each caller sets to "POW00OTC00" itself. Old mode and classic mode 0 use six rows, so
     * initView shows row six; the other layouts use five.
     */
    private void initOtcColumns() {
        if (isShowOldMode()) {
            //成交/來源：POW00 OTC00各商品指數
            columnKeys = new String[][]{{"DEAL", "UPDN_PRICE", "RANGE"},
                    {"STARTDAY", "VOLUME", "FORECAST"},
                    {"CB_VOLUME", "BUY_ADV", "HI"},
                    {"CS_VOLUME", "SELL_ADV", "LOW"},
                    {"DEAL_VOLUME", "DEAL_ADV", "OPEN"},
                    {"YCLOSE", "NO", "NO"}};
            // Old mode lists 18 titles, the last two being the literal text "NO", so no cell is
            // hidden by index and the two "NO" keys are hidden by key instead.
            columnTitles = new String[]{
                    getMessageProperties(activity).getProperty("DEAL", "成交"),
                    getMessageProperties(activity).getProperty("UPDN_PRICE", "漲跌"),
                    getMessageProperties(activity).getProperty("RANGE", "幅度"),
                    getMessageProperties(activity).getProperty("STARTDAY", "單量"),
                    getMessageProperties(activity).getProperty("VOLUME", "總量"),
                    getMessageProperties(activity).getProperty("FORECAST", "估量"),
                    getMessageProperties(activity).getProperty("CB_VOLUME", "買量"),
                    getMessageProperties(activity).getProperty("BUY_ADV"),
                    getMessageProperties(activity).getProperty("HI", "最高"),
                    getMessageProperties(activity).getProperty("CS_VOLUME", "賣量"),
                    getMessageProperties(activity).getProperty("SELL_ADV", "賣均"),
                    getMessageProperties(activity).getProperty("LOW", "最低"),
                    getMessageProperties(activity).getProperty("DEAL_VOLUME_1", "成量"),
                    getMessageProperties(activity).getProperty("DEAL_ADV", "成均"),
                    getMessageProperties(activity).getProperty("OPEN", "開盤"),
                    getMessageProperties(activity).getProperty("YCLOSE", "昨收"),
                    "NO",
                    "NO"};
            columnCount = 3;
            rowCount = 6;

            return;
        }

        // 依照模式使用不同欄位
        if (!(CommonInfo.showMode == 2
                || isNewStockDetail == true
                || (CommonInfo.showMode == 1 && CommonInfo.isNewOneMode))) {
            // The classic layouts apply unless mode is 2, the new detail layout is on, or mode 1
            // runs with isNewOneMode. Within them mode 0 gets six rows with 16 titles, hiding the
            // last two cells, and other modes five rows with 7 titles, hiding every cell from
            // index 7 on.
            if (CommonInfo.showMode == 0) {
                columnKeys = new String[][]{{"DEAL", "UPDN_PRICE", "RANGE"},
                        {"STARTDAY", "VOLUME", "FORECAST"},
                        {"CB_VOLUME", "BUY_ADV", "HI"},
                        {"CS_VOLUME", "SELL_ADV", "LOW"},
                        {"DEAL_VOLUME", "DEAL_ADV", "OPEN"},
                        {"YCLOSE", "NO", "NO"}};
                columnTitles = new String[]{
                        getMessageProperties(activity).getProperty("DEAL", "成交"),
                        getMessageProperties(activity).getProperty("UPDN_PRICE", "漲跌"),
                        getMessageProperties(activity).getProperty("RANGE", "幅度"),
                        getMessageProperties(activity).getProperty("STARTDAY", "單量"),
                        getMessageProperties(activity).getProperty("VOLUME", "總量"),
                        getMessageProperties(activity).getProperty("FORECAST"),
                        getMessageProperties(activity).getProperty("CB_VOLUME", "買量"),
                        getMessageProperties(activity).getProperty("BUY_ADV"),
                        getMessageProperties(activity).getProperty("HI", "最高"),
                        getMessageProperties(activity).getProperty("CS_VOLUME", "賣量"),
                        getMessageProperties(activity).getProperty("SELL_ADV", "賣均"),
                        getMessageProperties(activity).getProperty("LOW", "最低"),
                        getMessageProperties(activity).getProperty("DEAL_VOLUME"),
                        getMessageProperties(activity).getProperty("DEAL_ADV", "成均"),
                        getMessageProperties(activity).getProperty("OPEN", "開盤"),
                        getMessageProperties(activity).getProperty("YCLOSE", "昨收")};
                columnCount = 3;
                rowCount = 6;
            } else {
                columnKeys = new String[][]{{"OPEN", "HI", "LOW"},
                        {"STARTDAY", "VOLUME", "YCLOSE"},
                        {"FLAP", "NO", "NO"},
                        {"NO", "NO", "NO"},
                        {"NO", "NO", "NO"},};

                columnTitles = new String[]{
                        getMessageProperties(activity).getProperty("OPEN", "開盤"),
                        getMessageProperties(activity).getProperty("HI", "最高"),
                        getMessageProperties(activity).getProperty("LOW", "最低"),
                        getMessageProperties(activity).getProperty("STARTDAY", "單量"),
                        getMessageProperties(activity).getProperty("VOLUME", "總量"),
                        getMessageProperties(activity).getProperty("YCLOSE", "昨收"),
                        getMessageProperties(activity).getProperty("FLAP", "振幅")};
                columnCount = 3;
                rowCount = 5;
            }
        } else {
            // Titles pair with keys by position, row by row: the STARTDAY, VOLUME and FORECAST
            // titles head the STARTDAY, CAPITAL and FORECAST cells, and the C_BUY, C_SELL and
            // DEAL_COUNT titles head the third row of keys.
            columnKeys = new String[][]{{"STARTDAY", "CAPITAL", "FORECAST"},
                    {"CB_VOLUME", "CS_VOLUME", "DEAL_VOLUME"},
                    {"CB_ORDER_ZZ", "CS_ORDER_ZZ", "ALL_VOLUME"},
                    {"BUY_ADV", "SELL_ADV", "DEAL_ADV"},
                    {"HI", "LOW", "OPEN"}};
            columnTitles = new String[]{
                    getMessageProperties(activity).getProperty("STARTDAY", "單量"),
                    getMessageProperties(activity).getProperty("VOLUME", "總量"),
                    getMessageProperties(activity).getProperty("FORECAST"),
                    getMessageProperties(activity).getProperty("CB_VOLUME_ZZ"),
                    getMessageProperties(activity).getProperty("CS_VOLUME_ZZ"),
                    getMessageProperties(activity).getProperty("DEAL_VOLUME_ZZ"),
                    getMessageProperties(activity).getProperty("C_BUY"),
                    getMessageProperties(activity).getProperty("C_SELL"),
                    getMessageProperties(activity).getProperty("DEAL_COUNT"),
                    getMessageProperties(activity).getProperty("BUY_ADV"),
                    getMessageProperties(activity).getProperty("SELL_ADV", "賣均"),
                    getMessageProperties(activity).getProperty("DEAL_ADV", "成均"),
                    getMessageProperties(activity).getProperty("HI", "最高"),
                    getMessageProperties(activity).getProperty("LOW", "最低"),
                    getMessageProperties(activity).getProperty("OPEN", "開盤")};
            columnCount = 3;
            rowCount = 5;
        }
    }

    /**
     * 根據模式重讀欄位內容
     */
    private void reloadColumns() {
        if (debugEnabled) Log.d("DetailQuote", "init");
        // Starts a rebuild from a clean error state; with a null item nothing else happens.
        errorMessage = null;
        // 讀取方式：先讀取目前的商品欄位結構，再依據其產生畫面
        if (itemData != null) {
            inOutBarRow = -1;

            // 用itemData判斷是否正確傳回商品資料
            if (itemData.error == null) {
                // Columns are recomputed only for an item without an error; updateView then shows
                // either the grid or the error text in both cases.
                initColumns();
            }
            updateView();
        }

    }

    /**
     * Decides the layout from itemData, which must be non-null: first whether type is "ZZ", then
     * market type, code and the display-mode flags, and for odd-lot items the window status. Each
     * leaf sets columnKeys and columnTitles together with rowCount, columnCount and columnType,
     * which initView and both update passes read as one unit.
     */
    private void initColumns() {
        if (debugEnabled)
            Log.d("DetailQuote", "getColumn : " + itemData.code + " mItemData.type : " + itemData.type + "mItemData.marketType : " + itemData.marketType);
        if (itemData.type != null && itemData.type.equals("ZZ")) {
            // For "ZZ" items marketType is compared without a null check, so it must be set on
            // this path. Market types 07, 08 and 09 get the three-row price set with two hidden
            // rows and columnType "070809".
            if (itemData.marketType.equals("07") || itemData.marketType.equals("08") || itemData.marketType.equals("09")) {
                columnKeys = new String[][]{{"DEAL", "UPDN_PRICE", "RANGE"},
                        {"STARTDAY", "VOLUME", "FLAP"},
                        {"LOW", "HI", "OPEN"},
                        {"NO", "NO", "NO"},
                        {"NO", "NO", "NO"}};
                columnTitles = new String[]{
                        getMessageProperties(activity).getProperty("DEAL", "成交"),
                        getMessageProperties(activity).getProperty("UPDN_PRICE", "漲跌"),
                        getMessageProperties(activity).getProperty("RANGE", "幅度"),
                        getMessageProperties(activity).getProperty("STARTDAY", "單量"),
                        getMessageProperties(activity).getProperty("VOLUME", "總量"),
                        getMessageProperties(activity).getProperty("FLAP", "振幅"),
                        getMessageProperties(activity).getProperty("LOW", "最低"),
                        getMessageProperties(activity).getProperty("HI", "最高"),
                        getMessageProperties(activity).getProperty("OPEN", "開盤")};
                columnCount = 3;
                rowCount = 5;
                columnType = "070809";
            } else {
                // POW00 and OTC00 take the index layout; every other "ZZ" item ends with five rows
                // and columnType "OTHER".
                if (itemData.code.equals("POW00") || itemData.code.equals("OTC00")) {
                    // 成交/來源：POW00 OTC00各商品指數
                    initOtcColumns();
                    columnType = "POW00OTC00";
                } else {
                    if (isShowOldMode()) {
                        columnKeys = new String[][]{{"DEAL", "UPDN_PRICE", "RANGE"},
                                {"YCLOSE", "STARTDAY", "VOLUME"},
                                {"CB_VOLUME", "BUY_ADV", "HI"},
                                {"CS_VOLUME", "SELL_ADV", "LOW"},
                                {"DEAL_VOLUME", "DEAL_ADV", "OPEN"}};
                        columnTitles = new String[]{
                                getMessageProperties(activity).getProperty("DEAL", "成交"),
                                getMessageProperties(activity).getProperty("UPDN_PRICE", "漲跌"),
                                getMessageProperties(activity).getProperty("RANGE", "幅度"),
                                getMessageProperties(activity).getProperty("YCLOSE", "昨收"),
                                getMessageProperties(activity).getProperty("STARTDAY", "單量"),
                                getMessageProperties(activity).getProperty("VOLUME", "總量"),
                                getMessageProperties(activity).getProperty("CB_VOLUME", "買量"),
                                getMessageProperties(activity).getProperty("BUY_ADV"),
                                getMessageProperties(activity).getProperty("HI", "最高"),
                                getMessageProperties(activity).getProperty("CS_VOLUME", "賣量"),
                                getMessageProperties(activity).getProperty("SELL_ADV", "賣均"),
                                getMessageProperties(activity).getProperty("LOW", "最低"),
                                getMessageProperties(activity).getProperty("DEAL_VOLUME_1", "成量"),
                                getMessageProperties(activity).getProperty("DEAL_ADV", "成均"),
                                getMessageProperties(activity).getProperty("OPEN", "開盤")};
                    } else {
                        // 依照模式使用不同欄位
                        if (!(CommonInfo.showMode == 2
                                || isNewStockDetail == true
                                || (CommonInfo.showMode == 1 && CommonInfo.isNewOneMode))) {
                            if (CommonInfo.showMode == 0 && !isNewStockDetail) {
                                columnKeys = new String[][]{{"DEAL", "UPDN_PRICE", "RANGE"},
                                        {"YCLOSE", "STARTDAY", "VOLUME"},
                                        {"CB_VOLUME", "BUY_ADV", "LOW"},
                                        {"CS_VOLUME", "SELL_ADV", "HI"},
                                        {"DEAL_VOLUME", "DEAL_ADV", "OPEN"}};
                                columnTitles = new String[]{
                                        getMessageProperties(activity).getProperty("DEAL", "成交"),
                                        getMessageProperties(activity).getProperty("UPDN_PRICE", "漲跌"),
                                        getMessageProperties(activity).getProperty("RANGE", "幅度"),
                                        getMessageProperties(activity).getProperty("YCLOSE", "昨收"),
                                        getMessageProperties(activity).getProperty("STARTDAY", "單量"),
                                        getMessageProperties(activity).getProperty("VOLUME", "總量"),
                                        getMessageProperties(activity).getProperty("CB_VOLUME", "買量"),
                                        getMessageProperties(activity).getProperty("BUY_ADV"),
                                        getMessageProperties(activity).getProperty("LOW", "最低"),
                                        getMessageProperties(activity).getProperty("CS_VOLUME", "賣量"),
                                        getMessageProperties(activity).getProperty("SELL_ADV", "賣均"),
                                        getMessageProperties(activity).getProperty("HI", "最高"),
                                        getMessageProperties(activity).getProperty("DEAL_VOLUME"),
                                        getMessageProperties(activity).getProperty("DEAL_ADV", "成均"),
                                        getMessageProperties(activity).getProperty("OPEN", "開盤")};
                            } else {
                                columnKeys = new String[][]{{"OPEN", "LOW", "HI"},
                                        {"STARTDAY", "VOLUME", "YCLOSE"},
                                        {"FLAP", "NO", "NO"},
                                        {"NO", "NO", "NO"},
                                        {"NO", "NO", "NO"},};

                                columnTitles = new String[]{
                                        getMessageProperties(activity).getProperty("OPEN", "開盤"),
                                        getMessageProperties(activity).getProperty("LOW", "最低"),
                                        getMessageProperties(activity).getProperty("HI", "最高"),
                                        getMessageProperties(activity).getProperty("STARTDAY", "單量"),
                                        getMessageProperties(activity).getProperty("VOLUME", "總量"),
                                        getMessageProperties(activity).getProperty("YCLOSE", "昨收"),
                                        getMessageProperties(activity).getProperty("FLAP", "振幅")};
                            }
                        } else {
                            columnKeys = new String[][]{{"DEAL", "UPDN_PRICE", "RANGE"},
                                    {"STARTDAY", "VOLUME", "FLAP"},
                                    {"LOW", "HI", "OPEN"},
                                    {"NO", "NO", "NO"},
                                    {"NO", "NO", "NO"}};
                            columnTitles = new String[]{
                                    getMessageProperties(activity).getProperty("DEAL", "成交"),
                                    getMessageProperties(activity).getProperty("UPDN_PRICE", "漲跌"),
                                    getMessageProperties(activity).getProperty("RANGE", "幅度"),
                                    getMessageProperties(activity).getProperty("STARTDAY", "單量"),
                                    getMessageProperties(activity).getProperty("VOLUME", "總量"),
                                    getMessageProperties(activity).getProperty("FLAP", "振幅"),
                                    getMessageProperties(activity).getProperty("LOW", "最低"),
                                    getMessageProperties(activity).getProperty("HI", "最高"),
                                    getMessageProperties(activity).getProperty("OPEN", "開盤")};
                        }
                    }
                    columnCount = 3;
                    rowCount = 5;
                    columnType = "OTHER";
                }
            }
        } else {
            // Non-"ZZ" items with market type 05: classic mode 0 without the new detail layout
            // gets the full fifteen-field set, other modes the three-row price set; both use
            // columnType "070809".
            if (itemData.marketType != null && itemData.marketType.equals("05") && (CommonInfo.showMode == 0 && !isNewStockDetail)) {
                columnKeys = new String[][]{
                        {"DEAL", "UPDN_PRICE", "RANGE"},
                        {"YCLOSE", "STARTDAY", "VOLUME"},
                        {"BUY", "SELL", "FLAP"},
                        {"LOW", "HI", "ADV_PRICE"},
                        {"INSIDE", "OUTSIDE", "OPEN"}};
                columnTitles = new String[]{
                        getMessageProperties(activity).getProperty("DEAL", "成交"),
                        getMessageProperties(activity).getProperty("UPDN_PRICE", "漲跌"),
                        getMessageProperties(activity).getProperty("RANGE", "幅度"),
                        getMessageProperties(activity).getProperty("YCLOSE", "昨收"),
                        getMessageProperties(activity).getProperty("STARTDAY", "單量"),
                        getMessageProperties(activity).getProperty("VOLUME", "總量"),
                        getMessageProperties(activity).getProperty("BUY", "買進"),
                        getMessageProperties(activity).getProperty("SELL", "賣出"),
                        getMessageProperties(activity).getProperty("FLAP", "振幅"),
                        getMessageProperties(activity).getProperty("LOW", "最低"),
                        getMessageProperties(activity).getProperty("HI", "最高"),
                        getMessageProperties(activity).getProperty("ADV_PRICE", "均價"),
                        getMessageProperties(activity).getProperty("INSIDE", "內盤"),
                        getMessageProperties(activity).getProperty("OUTSIDE", "外盤"),
                        getMessageProperties(activity).getProperty("OPEN", "開盤")};
                columnCount = 3;
                rowCount = 5;
                columnType = "070809";
            } else if (itemData.marketType != null && itemData.marketType.equals("05")) {
                columnKeys = new String[][]{{"DEAL", "UPDN_PRICE", "RANGE"},
                        {"STARTDAY", "VOLUME", "FLAP"},
                        {"LOW", "HI", "OPEN"},
                        {"NO", "NO", "NO"},
                        {"NO", "NO", "NO"}};
                columnTitles = new String[]{
                        getMessageProperties(activity).getProperty("DEAL", "成交"),
                        getMessageProperties(activity).getProperty("UPDN_PRICE", "漲跌"),
                        getMessageProperties(activity).getProperty("RANGE", "幅度"),
                        getMessageProperties(activity).getProperty("STARTDAY", "單量"),
                        getMessageProperties(activity).getProperty("VOLUME", "總量"),
                        getMessageProperties(activity).getProperty("FLAP", "振幅"),
                        getMessageProperties(activity).getProperty("LOW", "最低"),
                        getMessageProperties(activity).getProperty("HI", "最高"),
                        getMessageProperties(activity).getProperty("OPEN", "開盤")};
                columnCount = 3;
                rowCount = 5;
                columnType = "070809";
            } else if (itemData.marketType != null && (itemData.marketType.equals("07") || itemData.marketType.equals("08") || itemData.marketType.equals("09"))) {
                if (isShowOldMode()) {
                    columnKeys = new String[][]{{"BUY", "SELL", "ADV_PRICE"},
                            {"CB_VOLUME", "CS_VOLUME", "OPEN"},
                            {"LOW", "HI", "YCLOSE"},
                            {"STARTDAY", "VOLUME", "FLAP"},
                            {"INSIDE", "OUTSIDE", "NO"}};
                    columnTitles = new String[]{
                            getMessageProperties(activity).getProperty("BUY", "買進"),
                            getMessageProperties(activity).getProperty("SELL", "賣出"),
                            getMessageProperties(activity).getProperty("ADV_PRICE", "均價"),
                            getMessageProperties(activity).getProperty("CB_VOLUME", "買量"),
                            getMessageProperties(activity).getProperty("CS_VOLUME", "賣量"),
                            getMessageProperties(activity).getProperty("OPEN", "開盤"),
                            getMessageProperties(activity).getProperty("LOW", "最低"),
                            getMessageProperties(activity).getProperty("HI", "最高"),
                            getMessageProperties(activity).getProperty("YCLOSE", "昨收"),
                            getMessageProperties(activity).getProperty("STARTDAY", "單量"),
                            getMessageProperties(activity).getProperty("VOLUME", "總量"),
                            getMessageProperties(activity).getProperty("FLAP", "振幅"),
                            getMessageProperties(activity).getProperty("INSIDE", "內盤"),
                            getMessageProperties(activity).getProperty("OUTSIDE", "外盤")};
                } else {
                    // 依照模式使用不同欄位
                    if (!(CommonInfo.showMode == 2
                            || isNewStockDetail == true
                            || (CommonInfo.showMode == 1 && CommonInfo.isNewOneMode))) {
                        if (CommonInfo.showMode == 0 && !isNewStockDetail) {
                            columnKeys = new String[][]{{"DEAL", "UPDN_PRICE", "RANGE"},
                                    {"YCLOSE", "STARTDAY", "VOLUME"},
                                    {"BUY", "SELL", "FLAP"},
                                    {"LOW", "HI", "ADV_PRICE"},
                                    {"INSIDE", "OUTSIDE", "OPEN"}};
                            columnTitles = new String[]{
                                    getMessageProperties(activity).getProperty("DEAL", "成交"),
                                    getMessageProperties(activity).getProperty("UPDN_PRICE", "漲跌"),
                                    getMessageProperties(activity).getProperty("RANGE", "幅度"),
                                    getMessageProperties(activity).getProperty("YCLOSE", "昨收"),
                                    getMessageProperties(activity).getProperty("STARTDAY", "單量"),
                                    getMessageProperties(activity).getProperty("VOLUME", "總量"),
                                    getMessageProperties(activity).getProperty("BUY", "買進"),
                                    getMessageProperties(activity).getProperty("SELL", "賣出"),
                                    getMessageProperties(activity).getProperty("FLAP", "振幅"),
                                    getMessageProperties(activity).getProperty("LOW", "最低"),
                                    getMessageProperties(activity).getProperty("HI", "最高"),
                                    getMessageProperties(activity).getProperty("ADV_PRICE", "均價"),
                                    getMessageProperties(activity).getProperty("INSIDE", "內盤"),
                                    getMessageProperties(activity).getProperty("OUTSIDE", "外盤"),
                                    getMessageProperties(activity).getProperty("OPEN", "開盤")};
                            columnCount = 3;
                            rowCount = 5;
                        } else {
                            columnKeys = new String[][]{{"OPEN", "LOW", "HI"},
                                    {"STARTDAY", "VOLUME", "YCLOSE"},
                                    {"FLAP", "NO", "NO"},
                                    {"NO", "NO", "NO"},
                                    {"NO", "NO", "NO"},};

                            columnTitles = new String[]{
                                    getMessageProperties(activity).getProperty("OPEN", "開盤"),
                                    getMessageProperties(activity).getProperty("LOW", "最低"),
                                    getMessageProperties(activity).getProperty("HI", "最高"),
                                    getMessageProperties(activity).getProperty("STARTDAY", "單量"),
                                    getMessageProperties(activity).getProperty("VOLUME", "總量"),
                                    getMessageProperties(activity).getProperty("YCLOSE", "昨收"),
                                    getMessageProperties(activity).getProperty("FLAP", "振幅")};
                        }
                    } else {
                        // The new layout places DOWN_PRICE, UP_PRICE and YCLOSE_2 in row 3, which
                        // initView highlights by their titles.
                        columnKeys = new String[][]{{"DEAL", "UPDN_PRICE", "RANGE"},
                                {"STARTDAY", "VOLUME", "ADV_PRICE"},
                                {"INSIDE", "OUTSIDE", "FLAP"},
                                {"DOWN_PRICE", "UP_PRICE", "YCLOSE_2"},
                                {"LOW", "HI", "OPEN"}};
                        columnTitles = new String[]{
                                getMessageProperties(activity).getProperty("DEAL", "成交"),
                                getMessageProperties(activity).getProperty("UPDN_PRICE", "漲跌"),
                                getMessageProperties(activity).getProperty("RANGE", "幅度"),
                                getMessageProperties(activity).getProperty("STARTDAY", "單量"),
                                getMessageProperties(activity).getProperty("VOLUME", "總量"),
                                getMessageProperties(activity).getProperty("ADV_PRICE", "均價"),
                                getMessageProperties(activity).getProperty("INSIDE", "內盤"),
                                getMessageProperties(activity).getProperty("OUTSIDE", "外盤"),
                                getMessageProperties(activity).getProperty("FLAP", "振幅"),
                                getMessageProperties(activity).getProperty("DOWN_PRICE", "跌停"),
                                getMessageProperties(activity).getProperty("UP_PRICE", "漲停"),
                                getMessageProperties(activity).getProperty("YCLOSE_2", "參考"),
                                getMessageProperties(activity).getProperty("LOW", "最低"),
                                getMessageProperties(activity).getProperty("HI", "最高"),
                                getMessageProperties(activity).getProperty("OPEN", "開盤")};
                    }
                }
                columnCount = 3;
                rowCount = 5;
                columnType = "070809";
            } else if (!itemData.code.equals("POW00") && !itemData.code.equals("OTC00")) {
                // Any other code except POW00 and OTC00 is a regular item ending with columnType
                // "GENERAL". The odd-lot layouts do not depend on the display mode; their key
                // arrays have six rows but rowCount is 2 or 4, so only the first rows are drawn.
                if (isOddLotView) {
                    if (windowStatus == 2) {
                        columnKeys = new String[][]{{"ODD_INTRA_ADV_PRICE", "ODD_INTRA_STARTDAY", "ODD_INTRA_VOLUME"},
                                {"ODD_INTRA_INSIDE", "ODD_INTRA_OUTSIDE", "ODD_INTRA_FLAP"},
                                {"NO", "NO", "NO"},
                                {"NO", "NO", "NO"},
                                {"NO", "NO", "NO"},
                                {"NO", "NO", "NO"},};
                        columnTitles = new String[]{
                                getMessageProperties(activity).getProperty("ODD_INTRA_ADV_PRICE", "均價"),
                                getMessageProperties(activity).getProperty("QUOTE_ODD_INTRA_STARTDAY", "單(股)"),
                                getMessageProperties(activity).getProperty("QUOTE_ODD_INTRA_VOLUME", "總(股)"),
                                getMessageProperties(activity).getProperty("ODD_INTRA_INSIDE", "內盤"),
                                getMessageProperties(activity).getProperty("ODD_INTRA_OUTSIDE", "外盤"),
                                getMessageProperties(activity).getProperty("ODD_INTRA_FLAP", "振幅")};
                        columnCount = 3;
                        rowCount = 2;
                    } else {
                        // The status string is parsed as a long and shifted right by 4 bits; a
                        // result of 0 or less keeps ODD_INTRA_STARTDAY, otherwise ODD_TRY_STARTDAY
                        // is used. Example: "5" gives 0 and "16" gives 1. A null status also takes
                        // the ODD_TRY_STARTDAY set, and a status that is present must be numeric.
                        if (itemData.oddIntraProductStatus != null && (Long.parseLong(itemData.oddIntraProductStatus) >> 4) <= 0) {
                            columnKeys = new String[][]{{"ODD_INTRA_DEAL", "ODD_INTRA_UPDN_PRICE", "ODD_INTRA_RANGE"},
                                    {"ODD_INTRA_STARTDAY", "ODD_INTRA_VOLUME", "ODD_INTRA_ADV_PRICE"},
                                    {"ODD_INTRA_INSIDE", "ODD_INTRA_OUTSIDE", "ODD_INTRA_FLAP"},
                                    {"ODD_INTRA_LOW", "ODD_INTRA_HI", "ODD_INTRA_OPEN"},
                                    {"NO", "NO", "NO"},
                                    {"NO", "NO", "NO"},};
                        } else {
                            columnKeys = new String[][]{{"ODD_INTRA_DEAL", "ODD_INTRA_UPDN_PRICE", "ODD_INTRA_RANGE"},
                                    {"ODD_TRY_STARTDAY", "ODD_INTRA_VOLUME", "ODD_INTRA_ADV_PRICE"},
                                    {"ODD_INTRA_INSIDE", "ODD_INTRA_OUTSIDE", "ODD_INTRA_FLAP"},
                                    {"ODD_INTRA_LOW", "ODD_INTRA_HI", "ODD_INTRA_OPEN"},
                                    {"NO", "NO", "NO"},
                                    {"NO", "NO", "NO"},};
                        }
                        columnTitles = new String[]{
                                getMessageProperties(activity).getProperty("QUOTE_ODD_INTRA_DEAL", "成交"),
                                getMessageProperties(activity).getProperty("QUOTE_ODD_INTRA_UPDN_PRICE", "漲跌"),
                                getMessageProperties(activity).getProperty("QUOTE_ODD_INTRA_RANGE", "幅度"),
                                getMessageProperties(activity).getProperty("QUOTE_ODD_INTRA_STARTDAY", "單(股)"),
                                getMessageProperties(activity).getProperty("QUOTE_ODD_INTRA_VOLUME", "總(股)"),
                                getMessageProperties(activity).getProperty("ODD_INTRA_ADV_PRICE", "均價"),
                                getMessageProperties(activity).getProperty("ODD_INTRA_INSIDE", "內盤"),
                                getMessageProperties(activity).getProperty("ODD_INTRA_OUTSIDE", "外盤"),
                                getMessageProperties(activity).getProperty("ODD_INTRA_FLAP", "振幅"),
                                getMessageProperties(activity).getProperty("ODD_INTRA_LOW", "最低"),
                                getMessageProperties(activity).getProperty("ODD_INTRA_HI", "最高"),
                                getMessageProperties(activity).getProperty("ODD_INTRA_OPEN", "開盤")};
                        columnCount = 3;
                        rowCount = 4;
                    }
                } else if (isShowOldMode()) {
                    // Old mode: market types 04 and 03 add a sixth row for NOFFSET, which makes
                    // initView show row six; others use five rows.
                    if (itemData.marketType != null && (itemData.marketType.equals("04") || itemData.marketType.equals("03"))) {
                        columnKeys = new String[][]{{"DEAL", "UPDN_PRICE", "RANGE"},
                                {"YCLOSE", "STARTDAY", "VOLUME"},
                                {"BUY", "SELL", "FLAP"},
                                {"LOW", "HI", "ADV_PRICE"},
                                {"INSIDE", "OUTSIDE", "OPEN"},
                                {"NOFFSET", "NO", "NO"}};
                        columnTitles = new String[]{
                                getMessageProperties(activity).getProperty("DEAL", "成交"),
                                getMessageProperties(activity).getProperty("UPDN_PRICE", "漲跌"),
                                getMessageProperties(activity).getProperty("RANGE", "幅度"),
                                getMessageProperties(activity).getProperty("YCLOSE", "昨收"),
                                getMessageProperties(activity).getProperty("STARTDAY", "單量"),
                                getMessageProperties(activity).getProperty("VOLUME", "總量"),
                                getMessageProperties(activity).getProperty("BUY", "買進"),
                                getMessageProperties(activity).getProperty("SELL", "賣出"),
                                getMessageProperties(activity).getProperty("FLAP", "振幅"),
                                getMessageProperties(activity).getProperty("LOW", "最低"),
                                getMessageProperties(activity).getProperty("HI", "最高"),
                                getMessageProperties(activity).getProperty("ADV_PRICE", "均價"),
                                getMessageProperties(activity).getProperty("INSIDE", "內盤"),
                                getMessageProperties(activity).getProperty("OUTSIDE", "外盤"),
                                getMessageProperties(activity).getProperty("OPEN", "開盤"),
                                getMessageProperties(activity).getProperty("HOLD_VOLUME", "未平")};
                        columnCount = 3;
                        rowCount = 6;
                    } else {
                        //一般股票
                        columnKeys = new String[][]{{"DEAL", "UPDN_PRICE", "RANGE"},
                                {"YCLOSE", "STARTDAY", "VOLUME"},
                                {"BUY", "SELL", "FLAP"},
                                {"LOW", "HI", "ADV_PRICE"},
                                {"INSIDE", "OUTSIDE", "OPEN"}};
                        columnTitles = new String[]{
                                getMessageProperties(activity).getProperty("DEAL", "成交"),
                                getMessageProperties(activity).getProperty("UPDN_PRICE", "漲跌"),
                                getMessageProperties(activity).getProperty("RANGE", "幅度"),
                                getMessageProperties(activity).getProperty("YCLOSE", "昨收"),
                                getMessageProperties(activity).getProperty("STARTDAY", "單量"),
                                getMessageProperties(activity).getProperty("VOLUME", "總量"),
                                getMessageProperties(activity).getProperty("BUY", "買進"),
                                getMessageProperties(activity).getProperty("SELL", "賣出"),
                                getMessageProperties(activity).getProperty("FLAP", "振幅"),
                                getMessageProperties(activity).getProperty("LOW", "最低"),
                                getMessageProperties(activity).getProperty("HI", "最高"),
                                getMessageProperties(activity).getProperty("ADV_PRICE", "均價"),
                                getMessageProperties(activity).getProperty("INSIDE", "內盤"),
                                getMessageProperties(activity).getProperty("OUTSIDE", "外盤"),
                                getMessageProperties(activity).getProperty("OPEN", "開盤")};
                        columnCount = 3;
                        rowCount = 5;
                    }
                } else if (!(CommonInfo.showMode == 2
                        || isNewStockDetail == true
                        || (CommonInfo.showMode == 1 && CommonInfo.isNewOneMode))) {
                    if (CommonInfo.showMode == 0 && !isNewStockDetail) {
                        // Classic mode 0: market types 04 and 03 get six rows ending with
                        // BS_DIFFERENCE and NOFFSET, others five rows.
                        if (itemData.marketType != null && (itemData.marketType.equals("04") || itemData.marketType.equals("03"))) {
                            columnKeys = new String[][]{{"DEAL", "UPDN_PRICE", "RANGE"},
                                    {"YCLOSE", "STARTDAY", "VOLUME"},
                                    {"BUY", "SELL", "FLAP"},
                                    {"LOW", "HI", "OPEN"},
                                    {"INSIDE", "OUTSIDE", "BS_DIFFERENCE"},
                                    {"NOFFSET", "NO", "NO"}};
                            columnTitles = new String[]{
                                    getMessageProperties(activity).getProperty("DEAL", "成交"),
                                    getMessageProperties(activity).getProperty("UPDN_PRICE", "漲跌"),
                                    getMessageProperties(activity).getProperty("RANGE", "幅度"),
                                    getMessageProperties(activity).getProperty("YCLOSE", "昨收"),
                                    getMessageProperties(activity).getProperty("STARTDAY", "單量"),
                                    getMessageProperties(activity).getProperty("VOLUME", "總量"),
                                    getMessageProperties(activity).getProperty("BUY", "買進"),
                                    getMessageProperties(activity).getProperty("SELL", "賣出"),
                                    getMessageProperties(activity).getProperty("FLAP", "振幅"),
                                    getMessageProperties(activity).getProperty("LOW", "最低"),
                                    getMessageProperties(activity).getProperty("HI", "最高"),
                                    getMessageProperties(activity).getProperty("OPEN", "開盤"),
                                    getMessageProperties(activity).getProperty("INSIDE", "內盤"),
                                    getMessageProperties(activity).getProperty("OUTSIDE", "外盤"),
                                    getMessageProperties(activity).getProperty("BS_DIFFERENCE", "盤差"),
                                    getMessageProperties(activity).getProperty("HOLD_VOLUME", "未平")};
                            columnCount = 3;
                            rowCount = 6;
                        } else {
                            //一般股票
                            columnKeys = new String[][]{{"DEAL", "UPDN_PRICE", "RANGE"},
                                    {"YCLOSE", "STARTDAY", "VOLUME"},
                                    {"BUY", "SELL", "FLAP"},
                                    {"LOW", "HI", "ADV_PRICE"},
                                    {"INSIDE", "OUTSIDE", "OPEN"}};
                            columnTitles = new String[]{
                                    getMessageProperties(activity).getProperty("DEAL", "成交"),
                                    getMessageProperties(activity).getProperty("UPDN_PRICE", "漲跌"),
                                    getMessageProperties(activity).getProperty("RANGE", "幅度"),
                                    getMessageProperties(activity).getProperty("YCLOSE", "昨收"),
                                    getMessageProperties(activity).getProperty("STARTDAY", "單量"),
                                    getMessageProperties(activity).getProperty("VOLUME", "總量"),
                                    getMessageProperties(activity).getProperty("BUY", "買進"),
                                    getMessageProperties(activity).getProperty("SELL", "賣出"),
                                    getMessageProperties(activity).getProperty("FLAP", "振幅"),
                                    getMessageProperties(activity).getProperty("LOW", "最低"),
                                    getMessageProperties(activity).getProperty("HI", "最高"),
                                    getMessageProperties(activity).getProperty("ADV_PRICE", "均價"),
                                    getMessageProperties(activity).getProperty("INSIDE", "內盤"),
                                    getMessageProperties(activity).getProperty("OUTSIDE", "外盤"),
                                    getMessageProperties(activity).getProperty("OPEN", "開盤")};
                            columnCount = 3;
                            rowCount = 5;
                        }
                    } else {
                        // Other classic modes list 11 titles for 15 cells, so initView hides cells
                        // from index 11 on, and the "NO" keys are hidden by key.
                        if (itemData.marketType != null && (itemData.marketType.equals("04") || itemData.marketType.equals("03"))) {
                            columnKeys = new String[][]{{"OPEN", "LOW", "HI"},
                                    {"STARTDAY", "VOLUME", "YCLOSE"},
                                    {"ADV_PRICE", "FLAP", "NOFFSET"},
                                    {"INSIDE", "OUTSIDE", "NO"},
                                    {"NO", "NO", "NO"}};
                            columnTitles = new String[]{
                                    getMessageProperties(activity).getProperty("OPEN", "開盤"),
                                    getMessageProperties(activity).getProperty("LOW", "最低"),
                                    getMessageProperties(activity).getProperty("HI", "最高"),
                                    getMessageProperties(activity).getProperty("STARTDAY", "單量"),
                                    getMessageProperties(activity).getProperty("VOLUME", "總量"),
                                    getMessageProperties(activity).getProperty("YCLOSE", "昨收"),
                                    getMessageProperties(activity).getProperty("ADV_PRICE", "均價"),
                                    getMessageProperties(activity).getProperty("FLAP", "振幅"),
                                    getMessageProperties(activity).getProperty("HOLD_VOLUME", "未平"),
                                    getMessageProperties(activity).getProperty("INSIDE", "內盤"),
                                    getMessageProperties(activity).getProperty("OUTSIDE", "外盤")};
                        } else {
                            //一般股票
                            columnKeys = new String[][]{{"OPEN", "LOW", "HI"},
                                    {"STARTDAY", "VOLUME", "YCLOSE"},
                                    {"ADV_PRICE", "FLAP", "DEAL"},
                                    {"INSIDE", "OUTSIDE", "NO"},
                                    {"NO", "NO", "NO"}};
                            columnTitles = new String[]{
                                    getMessageProperties(activity).getProperty("OPEN", "開盤"),
                                    getMessageProperties(activity).getProperty("LOW", "最低"),
                                    getMessageProperties(activity).getProperty("HI", "最高"),
                                    getMessageProperties(activity).getProperty("STARTDAY", "單量"),
                                    getMessageProperties(activity).getProperty("VOLUME", "總量"),
                                    getMessageProperties(activity).getProperty("YCLOSE", "昨收"),
                                    getMessageProperties(activity).getProperty("ADV_PRICE", "均價"),
                                    getMessageProperties(activity).getProperty("FLAP", "振幅"),
                                    getMessageProperties(activity).getProperty("DEAL", "成交"),
                                    getMessageProperties(activity).getProperty("INSIDE", "內盤"),
                                    getMessageProperties(activity).getProperty("OUTSIDE", "外盤")};
                        }
                        columnCount = 3;
                        rowCount = 5;
                    }
                } else if (MarketType.isWarrantItem(activity, itemData.type)) {
                    // 權證
                    columnKeys = new String[][]{{"DEAL", "UPDN_PRICE", "RANGE"},
                            {"STARTDAY", "VOLUME", "ADV_PRICE"},
                            {"INSIDE", "OUTSIDE", "FLAP"},
                            {"DOWN_PRICE", "UP_PRICE", "YCLOSE_2"},
                            {"LOW", "HI", "OPEN"}};
                    // This warrant branch, decided by MarketType.isWarrantItem on the item type,
                    // is tested before the 04, 03 and 10 market check, so a warrant takes this
                    // layout whatever its market type.
                    columnTitles = new String[]{
                            getMessageProperties(activity).getProperty("DEAL", "成交"),
                            getMessageProperties(activity).getProperty("UPDN_PRICE", "漲跌"),
                            getMessageProperties(activity).getProperty("RANGE", "幅度"),
                            getMessageProperties(activity).getProperty("STARTDAY", "單量"),
                            getMessageProperties(activity).getProperty("VOLUME", "總量"),
                            getMessageProperties(activity).getProperty("ADV_PRICE", "均價"),
                            getMessageProperties(activity).getProperty("INSIDE", "內盤"),
                            getMessageProperties(activity).getProperty("OUTSIDE", "外盤"),
                            getMessageProperties(activity).getProperty("FLAP", "振幅"),
                            getMessageProperties(activity).getProperty("DOWN_PRICE", "跌停"),
                            getMessageProperties(activity).getProperty("UP_PRICE", "漲停"),
                            getMessageProperties(activity).getProperty("YCLOSE_2", "參考"),
                            getMessageProperties(activity).getProperty("LOW", "最低"),
                            getMessageProperties(activity).getProperty("HI", "最高"),
                            getMessageProperties(activity).getProperty("OPEN", "開盤")};
                    columnCount = 3;
                    rowCount = 5;
                } else if (itemData.marketType != null && (itemData.marketType.equals("04") || itemData.marketType.equals("03") || itemData.marketType.equals("10"))) {
                    // Market types 04, 03 and 10 replace the limit prices with RECKON and NOFFSET
                    // and add BS_DIFFERENCE, keeping YCLOSE_2 as the reference cell.
                    columnKeys = new String[][]{{"DEAL", "UPDN_PRICE", "RANGE"},
                            {"STARTDAY", "VOLUME", "FLAP"},
                            {"INSIDE", "OUTSIDE", "BS_DIFFERENCE"},
                            {"RECKON", "NOFFSET", "YCLOSE_2"},
                            {"LOW", "HI", "OPEN"}};
                    columnTitles = new String[]{
                            getMessageProperties(activity).getProperty("DEAL", "成交"),
                            getMessageProperties(activity).getProperty("UPDN_PRICE", "漲跌"),
                            getMessageProperties(activity).getProperty("RANGE", "幅度"),
                            getMessageProperties(activity).getProperty("STARTDAY", "單量"),
                            getMessageProperties(activity).getProperty("VOLUME", "總量"),
                            getMessageProperties(activity).getProperty("FLAP", "振幅"),
                            getMessageProperties(activity).getProperty("INSIDE", "內盤"),
                            getMessageProperties(activity).getProperty("OUTSIDE", "外盤"),
                            getMessageProperties(activity).getProperty("BS_DIFFERENCE", "盤差"),
                            getMessageProperties(activity).getProperty("RECKON", "結算"),
                            getMessageProperties(activity).getProperty("HOLD_VOLUME", "未平"),
                            getMessageProperties(activity).getProperty("YCLOSE_2", "參考"),
                            getMessageProperties(activity).getProperty("LOW", "最低"),
                            getMessageProperties(activity).getProperty("HI", "最高"),
                            getMessageProperties(activity).getProperty("OPEN", "開盤")};
                    columnCount = 3;
                    rowCount = 5;
                } else {
                    //一般股票
                    columnKeys = new String[][]{{"DEAL", "UPDN_PRICE", "RANGE"},
                            {"STARTDAY", "VOLUME", "ADV_PRICE"},
                            {"INSIDE", "OUTSIDE", "FLAP"},
                            {"DOWN_PRICE", "UP_PRICE", "YCLOSE_2"},
                            {"LOW", "HI", "OPEN"}};
                    columnTitles = new String[]{
                            getMessageProperties(activity).getProperty("DEAL", "成交"),
                            getMessageProperties(activity).getProperty("UPDN_PRICE", "漲跌"),
                            getMessageProperties(activity).getProperty("RANGE", "幅度"),
                            getMessageProperties(activity).getProperty("STARTDAY", "單量"),
                            getMessageProperties(activity).getProperty("VOLUME", "總量"),
                            getMessageProperties(activity).getProperty("ADV_PRICE", "均價"),
                            getMessageProperties(activity).getProperty("INSIDE", "內盤"),
                            getMessageProperties(activity).getProperty("OUTSIDE", "外盤"),
                            getMessageProperties(activity).getProperty("FLAP", "振幅"),
                            getMessageProperties(activity).getProperty("DOWN_PRICE", "跌停"),
                            getMessageProperties(activity).getProperty("UP_PRICE", "漲停"),
                            getMessageProperties(activity).getProperty("YCLOSE_2", "參考"),
                            getMessageProperties(activity).getProperty("LOW", "最低"),
                            getMessageProperties(activity).getProperty("HI", "最高"),
                            getMessageProperties(activity).getProperty("OPEN", "開盤")};
                    columnCount = 3;
                    rowCount = 5;
                }
                // Set for every regular-item leaf above, odd-lot layouts included.
                columnType = "GENERAL";
            } else {
                // 成交/來源：POW00 OTC00各商品指數
                initOtcColumns();
                columnType = "POW00OTC00";
            }
        }

        if (debugEnabled) Log.d("DetailQuote", "columnType:" + columnType);
    }

    /**
     * 清除ROW的指示顯示
     */
    private void hideRowIndicators() {
        // Hides every flash bar of the current layout. Each key needs a tagged cell, as initView
        // arranges, since the lookup result is used directly; message 5 calls this only once
        // rowCount and columnCount are non-zero.
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                PercentRelativeLayout cell = (PercentRelativeLayout) mainLayout.findViewWithTag(columnKeys[i][j]);
                if (cell.getChildAt(2) != null) {
                    cell.getChildAt(2).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 更新畫面顯示
     */
    private void updateData(STKItem itemStock) {
        // Compares itemStock with itemSnapshot key by key and flashes the cells whose value
        // changed; message 11 passes itemData and refreshes the snapshot only afterwards. Like
        // applyPushData it waits for hasPushed and stops on an item error.
        if (itemStock == null) {
            return;
        }

        if (debugEnabled) Log.d("DetailQuote", "updateData columnType : " + columnType);
        if (hasPushed) {
            if (itemStock.error != null) {
                // 若帶入商品後出現錯誤
                return;
            }

            switch (columnType) {
                case "POW00OTC00":
                    if (debugEnabled) Log.d("DetailQuote", "POW00OTC00");
                    for (int i = 0; i < rowCount; i++) {
                        for (int j = 0; j < columnCount; j++) {
                            // When the snapshot has no value for a key that the item now has, the
                            // snapshot is first filled from the item with the two-argument
                            // updateItem before the compare below.
                            if (STKItemUtility.getSTKItemColumn(itemSnapshot, columnKeys[i][j]) == null
                                    && STKItemUtility.getSTKItemColumn(itemStock, columnKeys[i][j]) != null) {
                                STKItemUtility.updateItem(itemSnapshot, itemStock);
                            }
                            // Keys whose value is null in the item are skipped, leaving their cell
                            // as it was.
                            if (columnKeys[i][j] != null && STKItemUtility.getSTKItemColumn(itemStock, columnKeys[i][j]) != null) {

                                PercentRelativeLayout cell = (PercentRelativeLayout) mainLayout.findViewWithTag(columnKeys[i][j]);
                                // A missing cell ends the whole pass.
                                if (cell == null) {
                                    return;
                                }
                                DratetoTextView columnValue = (DratetoTextView) cell.getChildAt(1);
                                columnValue.setText(null);
                                switch (columnKeys[i][j]) {
                                    case "STARTDAY": // 單量
                                        String singleDeal = itemStock.allVolumeSingle;
                                        if (singleDeal != null) {
                                            columnValue.setText(FinanceFormat.formatVolume(activity, itemStock.marketType, singleDeal));
                                            columnValue.setTextColor(Color.YELLOW);
                                            // A changed single volume flashes only when the
                                            // snapshot already held one.
                                            if (itemSnapshot.allVolumeSingle != null
                                                    && !itemSnapshot.allVolumeSingle.equals(itemStock.allVolumeSingle)) {
                                                flashView(cell.getChildAt(2));
                                            }
                                        }
                                        break;
                                    case "ADV_PRICE": // 均價
                                        // The average price is recomputed on both objects so the
                                        // compare uses the same rule; the snapshot's advDeal must
                                        // be non-null here.
                                        STKItemUtility.calAdveragePrice(itemStock);
                                        STKItemUtility.calAdveragePrice(itemSnapshot);
                                        columnValue.setText(itemStock.advDeal);
                                        columnValue.setTextColor(STKItemUtility.getFinanceColor(itemStock.yClose, itemStock.advDeal));
                                        if (!itemSnapshot.advDeal.equals(itemStock.advDeal)) {
                                            flashView(cell.getChildAt(2));
                                        }
                                        break;
                                    case "FORECAST": // 估量
                                        STKItemUtility.calForecastValue(activity, itemStock);
                                        STKItemUtility.calForecastValue(activity, itemSnapshot);
                                        columnValue.setText(FinanceFormat.formatVolume(activity, itemStock.marketType, itemStock.forecast));
                                        columnValue.setTextColor(Color.CYAN);
                                        // The forecast is compared as formatted text, so a change
                                        // that formats to the same string does not flash.
                                        if (!FinanceFormat.formatVolume(activity, itemSnapshot.marketType, STKItemUtility.getSTKItemColumn(itemSnapshot, columnKeys[i][j]))
                                                .equals(FinanceFormat.formatVolume(activity, itemStock.marketType, STKItemUtility.getSTKItemColumn(itemStock, columnKeys[i][j])))) {
                                            flashView(cell.getChildAt(2));
                                        }
                                        break;
                                    case "DEAL_VOLUME": // 成量
                                        columnValue.setText(FinanceFormat.formatVolume(activity, itemStock.marketType, itemStock.volume));
                                        columnValue.setTextColor(Color.YELLOW);
                                        if (!FinanceFormat.formatVolume(activity, itemSnapshot.marketType, itemSnapshot.volume)
                                                .equals(FinanceFormat.formatVolume(activity, itemStock.marketType, itemStock.volume))) {
                                            flashView(cell.getChildAt(2));
                                        }
                                        break;
                                    case "VOLUME": // 總量
                                        columnValue.setText(FinanceFormat.formatVolume(activity, itemStock.marketType, itemStock.capital));
                                        columnValue.setTextColor(Color.YELLOW);
                                        if (!FinanceFormat.formatVolume(activity, itemSnapshot.marketType, itemSnapshot.capital)
                                                .equals(FinanceFormat.formatVolume(activity, itemStock.marketType, itemStock.capital))) {
                                            flashView(cell.getChildAt(2));
                                        }
                                        break;
                                    case "DEAL_ADV": // 成均
                                        // With neither value present the cell shows "--".
                                        // Otherwise the item's value is shown, falling back to the
                                        // snapshot's, and a flash needs both values present and
                                        // different. BUY_ADV and SELL_ADV below follow the same
                                        // rule.
                                        if (itemStock.dealAdvValue == null && itemSnapshot.dealAdvValue == null) {
                                            columnValue.setText("--");
                                            columnValue.setTextColor(Color.YELLOW);
                                            break;
                                        }
                                        STKItemUtility.calDealAdvantageValue(itemStock);
                                        STKItemUtility.calDealAdvantageValue(itemSnapshot);
                                        columnValue.setText(!(itemStock.dealAdvValue == null) ? itemStock.dealAdvValue : itemSnapshot.dealAdvValue);
                                        columnValue.setTextColor(Color.YELLOW);
                                        if ((itemSnapshot.dealAdvValue != null) && (itemStock.dealAdvValue != null) && !itemSnapshot.dealAdvValue.equals(itemStock.dealAdvValue)) {
                                            flashView(cell.getChildAt(2));
                                        }
                                        break;
                                    case "BUY_ADV": // 買均
                                        STKItemUtility.calBuyAdvantageValue(itemStock);
                                        STKItemUtility.calBuyAdvantageValue(itemSnapshot);
                                        if (itemStock.buyAdv == null && itemSnapshot.buyAdv == null) {
                                            columnValue.setText("--");
                                            columnValue.setTextColor(Color.YELLOW);
                                            break;
                                        }
                                        columnValue.setText(!(itemStock.buyAdv == null) ? itemStock.buyAdv : itemSnapshot.buyAdv);
                                        columnValue.setTextColor(Color.YELLOW);
                                        if ((itemSnapshot.buyAdv != null) && (itemStock.buyAdv != null) && !itemSnapshot.buyAdv.equals(itemStock.buyAdv)) {
                                            flashView(cell.getChildAt(2));
                                        }
                                        break;
                                    case "SELL_ADV": // 賣均
                                        STKItemUtility.calSellAdvantageValue(itemStock);
                                        STKItemUtility.calSellAdvantageValue(itemSnapshot);
                                        if (itemStock.sellAdv == null && itemSnapshot.sellAdv == null) {
                                            columnValue.setText("--");
                                            columnValue.setTextColor(Color.YELLOW);
                                            break;
                                        }
                                        columnValue.setText(!(itemStock.sellAdv == null) ? itemStock.sellAdv : itemSnapshot.sellAdv);
                                        columnValue.setTextColor(Color.YELLOW);
                                        if ((itemSnapshot.sellAdv != null) && (itemStock.sellAdv != null) && !itemSnapshot.sellAdv.equals(itemStock.sellAdv)) {
                                            flashView(cell.getChildAt(2));
                                        }
                                        break;
                                    case "C_BUY": // 指CBuy
                                        // These cases read itemData directly; message 11 passes
                                        // itemData as itemStock, so in that path both name the
                                        // same object.
                                        columnValue.setText(FinanceFormat.formatVolume(activity, itemData.marketType, itemData.indexCBuy));
                                        columnValue.setTextColor(Color.YELLOW);
                                        if ((itemSnapshot.indexCBuy != null) &&
                                                (itemStock.indexCBuy != null) &&
                                                !itemSnapshot.indexCBuy.equals(itemStock.indexCBuy)) {
                                            flashView(cell.getChildAt(2));
                                        }
                                        break;
                                    case "C_SELL": // 指CSell
                                        columnValue.setText(FinanceFormat.formatVolume(activity, itemData.marketType, itemData.indexCSell));
                                        columnValue.setTextColor(Color.YELLOW);
                                        if ((itemSnapshot.indexCSell != null) &&
                                                (itemStock.indexCSell != null) &&
                                                !itemSnapshot.indexCSell.equals(itemStock.indexCSell)) {
                                            flashView(cell.getChildAt(2));
                                        }
                                        break;
                                    // The SELL key here shows allVolume formatted as a volume.
                                    case "SELL": // 賣出
                                        columnValue.setText(FinanceFormat.formatVolume(activity, itemData.marketType, itemData.allVolume));
                                        columnValue.setTextColor(Color.YELLOW);
                                        if ((itemSnapshot.allVolume != null) &&
                                                (itemStock.allVolume != null) &&
                                                !(itemSnapshot.allVolume).equals(itemStock.allVolume)) {
                                            flashView(cell.getChildAt(2));
                                        }
                                        break;
                                    case "NO":
                                        columnValue.setVisibility(View.INVISIBLE);
                                        break;
                                    default:
                                        // Other keys are rebound to the item and flashed only when
                                        // the value differs from the snapshot.
                                        if (columnKeys[i][j] != null && !columnKeys[i][j].equals("--") && !STKItemUtility.getSTKItemColumn(itemSnapshot, columnKeys[i][j])
                                                .equals(STKItemUtility.getSTKItemColumn(itemStock, columnKeys[i][j]))) {

                                            columnValue.setStkItemKey(columnKeys[i][j]);
                                            columnValue.setSTKItem(itemStock);
                                            flashView(cell.getChildAt(2));
                                        }
                                        break;
                                }
                                columnValue.invalidate();
                            }
                        }
                    }
                    break;
                case "070809":
                    if (debugEnabled) Log.d("DetailQuote", "070809");
                    for (int i = 0; i < rowCount; i++) {
                        for (int j = 0; j < columnCount; j++) {
                            if (STKItemUtility.getSTKItemColumn(itemSnapshot, columnKeys[i][j]) == null
                                    && STKItemUtility.getSTKItemColumn(itemStock, columnKeys[i][j]) != null) {
                                STKItemUtility.updateItem(itemSnapshot, itemStock);
                            }

                            // Unlike the index branch, nothing is cleared first: cells whose value
                            // is unchanged keep their earlier binding and text.
                            if ((STKItemUtility.getSTKItemColumn(itemStock, columnKeys[i][j]) != null) && itemSnapshot != null) {

                                PercentRelativeLayout cell = (PercentRelativeLayout) mainLayout.findViewWithTag(columnKeys[i][j]);
                                if (cell != null) {
                                    DratetoTextView columnValue = (DratetoTextView) cell.getChildAt(1);

                                    if (columnKeys[i][j].equals("NO")) {
                                        cell.setVisibility(View.INVISIBLE);
                                    } else if (columnKeys[i][j].equals("--") == false &&
                                            !STKItemUtility.getSTKItemColumn(itemStock, columnKeys[i][j])
                                                    .equals(STKItemUtility.getSTKItemColumn(itemSnapshot, columnKeys[i][j]))) {
                                        columnValue.setStkItemKey(columnKeys[i][j]);
                                        columnValue.setSTKItem(itemStock);
                                        flashView(cell.getChildAt(2));
                                    }
                                    columnValue.invalidate();
                                }
                            }
                        }
                        if (i == inOutBarRow) {
                            View v = mainLayout.findViewWithTag("InOutBar" + i);
                            if (v != null) {
                                updateInOutBar(v);
                            }
                        }
                    }
                    break;
                case "OTHER":
                    if (debugEnabled) Log.d("DetailQuote", "OTHER");
                    for (int i = 0; i < rowCount; i++) {
                        for (int j = 0; j < columnCount; j++) {
                            if (STKItemUtility.getSTKItemColumn(itemSnapshot, columnKeys[i][j]) == null
                                    && STKItemUtility.getSTKItemColumn(itemStock, columnKeys[i][j]) != null) {
                                STKItemUtility.updateItem(itemSnapshot, itemStock);
                            }

                            if ((STKItemUtility.getSTKItemColumn(itemStock, columnKeys[i][j]) != null) && (itemSnapshot != null)) {
                                // The cell is used without a null check here, so every key with a
                                // non-null value must have a tagged cell.
                                PercentRelativeLayout cell = (PercentRelativeLayout) mainLayout.findViewWithTag(columnKeys[i][j]);
                                DratetoTextView columnValue = (DratetoTextView) cell.getChildAt(1);

                                columnValue.setText(null);
                                switch (columnKeys[i][j]) {
                                    case "ADV_PRICE": // 均價(正股及權證通用)
                                        STKItemUtility.calAdveragePrice(itemStock);
                                        STKItemUtility.calAdveragePrice(itemSnapshot);

                                        columnValue.setText(itemStock.advDeal);
                                        int color = STKItemUtility.getFinanceColor(itemStock.yClose, itemStock.advDeal);
                                        columnValue.setTextColor(color);
                                        if (!STKItemUtility.getSTKItemColumn(itemSnapshot, columnKeys[i][j]).equals(STKItemUtility.getSTKItemColumn(itemStock, columnKeys[i][j]))) {
                                            flashView(cell.getChildAt(2));
                                        }
                                        break;
                                    case "INSIDE":
                                        // INSIDE is redrawn only when it differs from the
                                        // snapshot; the snapshot's insideVolume must be non-null.
                                        if (!itemSnapshot.insideVolume.equals(itemStock.insideVolume)) {
                                            columnValue.setText(itemStock.insideVolume);
                                            columnValue.setTextColor(Color.GREEN);
                                            flashView(cell.getChildAt(2));
                                        }
                                        break;
                                    case "OUTSIDE":
                                        columnValue.setText(itemStock.outsideVolume);
                                        columnValue.setTextColor(Color.RED);
                                        if (!STKItemUtility.getSTKItemColumn(itemSnapshot, columnKeys[i][j]).equals(STKItemUtility.getSTKItemColumn(itemStock, columnKeys[i][j]))) {
                                            flashView(cell.getChildAt(2));
                                        }
                                        break;
                                    case "DEAL_ADV": // 成均
                                        // The deal average is computed here as volume divided by
                                        // sell, to two decimals: volume "300" and sell "120" give
                                        // "2.50". Item values are preferred with snapshot values
                                        // as fallback, and the cell flashes when either input
                                        // changed.
                                        if (itemSnapshot.volume != null && itemSnapshot.sell != null) {
                                            String volumeText = itemSnapshot.volume;
                                            if (itemStock.volume != null) {
                                                volumeText = itemStock.volume;
                                            }
                                            String sellText = itemStock.sell;
                                            if (sellText == null) {
                                                sellText = itemSnapshot.sell;
                                            }
                                            columnValue.setText(String.format(Locale.TAIWAN, "%1.2f",
                                                    Float.parseFloat(volumeText) / Float.parseFloat(sellText)));
                                            columnValue.setTextColor(Color.YELLOW);
                                            if (!(itemSnapshot.volume.equals(itemStock.volume) && itemSnapshot.sell.equals(itemStock.sell))) {
                                                flashView(cell.getChildAt(2));
                                            }
                                        }
                                        break;
                                    case "BUY_ADV": // 買均
                                        STKItemUtility.calBuyAdvantageValue(itemStock);
                                        STKItemUtility.calBuyAdvantageValue(itemSnapshot);
                                        if (itemStock.buyAdv == null && itemSnapshot.buyAdv == null) {
                                            columnValue.setText("--");
                                            columnValue.setTextColor(Color.YELLOW);
                                            break;
                                        }
                                        columnValue.setText(!(itemStock.buyAdv == null) ? itemStock.buyAdv : itemSnapshot.buyAdv);
                                        columnValue.setTextColor(Color.YELLOW);
                                        if (!itemSnapshot.buyAdv.equals(itemStock.buyAdv)) {
                                            flashView(cell.getChildAt(2));
                                        }
                                        break;
                                    case "SELL_ADV": // 賣均
                                        STKItemUtility.calSellAdvantageValue(itemStock);
                                        STKItemUtility.calSellAdvantageValue(itemSnapshot);

                                        if (itemStock.sellAdv == null && itemSnapshot.sellAdv == null) {
                                            columnValue.setText("--");
                                            columnValue.setTextColor(Color.YELLOW);
                                            break;
                                        }

                                        columnValue.setText(!(itemStock.sellAdv == null) ? itemStock.sellAdv : itemSnapshot.sellAdv);
                                        columnValue.setTextColor(Color.YELLOW);
                                        if (!itemSnapshot.sellAdv.equals(itemStock.sellAdv)) {
                                            flashView(cell.getChildAt(2));
                                        }
                                        break;
                                    case "STARTDAY": // 單量
                                        // For "ZZ" snapshots the single volume is redrawn from the
                                        // snapshot without a flash.
                                        if (itemSnapshot.type.equals("ZZ")) {
                                            columnValue.setText(FinanceFormat.formatVolume(activity, itemSnapshot.marketType, itemSnapshot.allVolumeSingle));
                                            columnValue.setTextColor(Color.YELLOW);
                                        } else {
                                            if (!STKItemUtility.getSTKItemColumn(itemSnapshot, columnKeys[i][j])
                                                    .equals(STKItemUtility.getSTKItemColumn(itemStock, columnKeys[i][j]))) {
                                                columnValue.setStkItemKey(columnKeys[i][j]);
                                                columnValue.setSTKItem(itemStock);
                                                flashView(cell.getChildAt(2));
                                            }
                                        }
                                        break;
                                    case "NO":
                                        columnValue.setVisibility(View.INVISIBLE);
                                        break;
                                    case "VOLUME": // 總量
                                        // VOLUME follows the same three-way choice as initView:
                                        // snapshot capital for "ZZ", snapshot buy in white in old
                                        // classic mode, otherwise a binding to itemData.
                                        if (itemSnapshot.type.equals("ZZ")) {
                                            columnValue.setText(FinanceFormat.formatVolume(activity, itemSnapshot.marketType, itemSnapshot.capital));
                                            columnValue.setTextColor(Color.YELLOW);
                                        } else if (CommonInfo.showMode == 0 && !isNewStockDetail) {
                                            columnValue.setText(FinanceFormat.formatVolume(activity, itemSnapshot.marketType, itemSnapshot.buy));
                                            columnValue.setTextColor(Color.WHITE);
                                        } else {
                                            columnValue.setStkItemKey(columnKeys[i][j]);
                                            columnValue.setSTKItem(itemData);
                                        }
                                        break;
                                    default:
                                        try {
                                            if (!columnKeys[i][j].equals("--") && !STKItemUtility.getSTKItemColumn(itemSnapshot, columnKeys[i][j])
                                                    .equals(STKItemUtility.getSTKItemColumn(itemStock, columnKeys[i][j]))) {
                                                columnValue.setStkItemKey(columnKeys[i][j]);
                                                columnValue.setSTKItem(itemStock);
                                                flashView(cell.getChildAt(2));
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        break;
                                }
                                columnValue.invalidate();
                            }
                        }
                    }
                    break;
                default:
                    if (debugEnabled) Log.d("DetailQuote", "一般股票");
                    for (int i = 0; i < rowCount; i++) {
                        for (int j = 0; j < columnCount; j++) {
                            // Regular items: when both the item and the snapshot have a value the
                            // per-key switch decides text, colour and flash; otherwise the else
                            // branch handles "NO" and keys that gained or lost a value.
                            if (STKItemUtility.getSTKItemColumn(itemSnapshot, columnKeys[i][j]) == null
                                    && STKItemUtility.getSTKItemColumn(itemStock, columnKeys[i][j]) != null) {
                                STKItemUtility.updateItem(itemSnapshot, itemStock);
                            }

                            PercentRelativeLayout cell = (PercentRelativeLayout) mainLayout.findViewWithTag(columnKeys[i][j]);
                            // A missing cell ends the pass for this and all later rows.
                            if (cell == null) {
                                return;
                            }

                            DratetoTextView columnValue = (DratetoTextView) cell.getChildAt(1);
                            columnValue.setText(null);

                            if ((STKItemUtility.getSTKItemColumn(itemStock, columnKeys[i][j]) != null) &&
                                    (itemSnapshot != null) && (STKItemUtility.getSTKItemColumn(itemSnapshot, columnKeys[i][j]) != null)) {
                                if (debugEnabled) Log.d("DetailQuote", "infoValue[i][j] : " + columnKeys[i][j]);
                                switch (columnKeys[i][j]) {
                                    // 均價(正股及權證通用)
                                    case "ADV_PRICE": {
                                        // Text comes from itemData.advDeal and colour from
                                        // itemStock; in the message 11 path these are the same
                                        // object.
                                        String advText = itemData.advDeal;
                                        if (advText == null) {
                                            columnValue.setTextColor(Color.YELLOW);
                                            advText = "--";
                                        }
                                        columnValue.setText(advText);

                                        if (!advText.equals("-") && !advText.equals("--")) {
                                            columnValue.setTextColor(
                                                    STKItemUtility.getFinanceColor(itemStock.yClose, itemStock.advDeal));
                                        }

                                        if (!STKItemUtility.getSTKItemColumn(itemSnapshot, columnKeys[i][j]).equals(STKItemUtility.getSTKItemColumn(itemStock, columnKeys[i][j]))) {
                                            flashView(cell.getChildAt(2));
                                        }
                                        break;
                                    }
                                    // 未平
                                    case "NOFFSET": {
                                        if (debugEnabled) Log.d("DetailQuote", "StkItemKey.NOFFSET");
                                        String nOffsetText = itemStock.nOffset;
                                        // NOFFSET text is written whenever it is non-empty, "--"
                                        // in white and other values yellow; the flash happens only
                                        // on change.
                                        if (!STKItemUtility.getSTKItemColumn(itemSnapshot, columnKeys[i][j]).equals(STKItemUtility.getSTKItemColumn(itemStock, columnKeys[i][j]))) {
                                            if (nOffsetText != null && !nOffsetText.equals("")) {
                                                columnValue.setText(itemStock.nOffset);
                                                columnValue.setTextColor(itemStock.nOffset.equals("--") ? Color.WHITE : Color.YELLOW);
                                                flashView(cell.getChildAt(2));
                                            }
                                        } else {
                                            if (nOffsetText != null && !nOffsetText.equals("")) {
                                                columnValue.setText(itemStock.nOffset);
                                                columnValue.setTextColor(itemStock.nOffset.equals("--") ? Color.WHITE : Color.YELLOW);
                                            }
                                        }
                                        break;
                                    }
                                    case "RECKON": {
                                        if (debugEnabled) Log.d("DetailQuote", "StkItemKey.RECKON");
                                        // RECKON flashes on change when the new text is non-empty;
                                        // an unchanged value is rewritten without a flash.
                                        if (!STKItemUtility.getSTKItemColumn(itemSnapshot, columnKeys[i][j]).equals(STKItemUtility.getSTKItemColumn(itemStock, columnKeys[i][j]))) {
                                            String reckonText = itemStock.reckon;
                                            if (reckonText != null && !reckonText.equals("")) {
                                                columnValue.setText(itemStock.reckon);
                                                flashView(cell.getChildAt(2));
                                            }
                                        } else {
                                            columnValue.setText(itemStock.reckon);
                                        }
                                        break;
                                    }
                                    case "CAPITAL":
                                        if (debugEnabled) Log.d("DetailQuote", "StkItemKey.CAPITAL");
                                        if (!STKItemUtility.getSTKItemColumn(itemSnapshot, columnKeys[i][j]).equals(STKItemUtility.getSTKItemColumn(itemStock, columnKeys[i][j]))) {
                                            columnValue.setText(FinanceFormat.formatVolume(activity, itemStock.marketType, itemStock.capital));
                                            flashView(cell.getChildAt(2));
                                        }
                                        break;
                                    // 內盤
                                    case "INSIDE":
                                        if (debugEnabled) Log.d("DetailQuote", "StkItemKey.INSIDE");
                                        // Old classic mode compares the insideVolume fields
                                        // directly, other modes the value from getSTKItemColumn;
                                        // either way a change draws green text, or white for a
                                        // null value.
                                        if (CommonInfo.showMode == 0 && !isNewStockDetail) {
                                            if (!itemSnapshot.insideVolume.equals(itemStock.insideVolume)) {
                                                columnValue.setText(itemStock.insideVolume);
                                                columnValue.setTextColor(itemStock.insideVolume == null ? Color.WHITE : Color.GREEN);
                                                flashView(cell.getChildAt(2));
                                            }
                                        } else if (!STKItemUtility.getSTKItemColumn(itemSnapshot, columnKeys[i][j]).equals(STKItemUtility.getSTKItemColumn(itemStock, columnKeys[i][j]))) {
                                            columnValue.setText(itemStock.insideVolume);
                                            columnValue.setTextColor(itemStock.insideVolume == null ? Color.WHITE : Color.GREEN);
                                            flashView(cell.getChildAt(2));
                                        }
                                        break;
                                    // 外盤
                                    case "OUTSIDE":
                                        if (debugEnabled) Log.d("DetailQuote", "StkItemKey.OUTSIDE");
                                        // OUTSIDE follows the INSIDE pattern, except that "0"
                                        // draws white and other values red.
                                        if (CommonInfo.showMode == 0 && !isNewStockDetail) {
                                            if (!itemSnapshot.outsideVolume.equals(itemStock.outsideVolume)) {
                                                columnValue.setText(itemStock.outsideVolume);
                                                columnValue.setTextColor(itemStock.outsideVolume.equals("0") ? Color.WHITE : Color.RED);
                                                flashView(cell.getChildAt(2));
                                            }
                                        } else if (!STKItemUtility.getSTKItemColumn(itemSnapshot, columnKeys[i][j]).equals(STKItemUtility.getSTKItemColumn(itemStock, columnKeys[i][j]))) {
                                            columnValue.setText(itemStock.outsideVolume);
                                            columnValue.setTextColor(itemStock.outsideVolume.equals("0") ? Color.WHITE : Color.RED);
                                            flashView(cell.getChildAt(2));
                                        }
                                        break;
                                    case "STARTDAY":
                                        if (debugEnabled) Log.d("DetailQuote", "StkItemKey.STARTDAY");
                                        columnValue.setStkItemKey(columnKeys[i][j]);
                                        columnValue.setSTKItem(itemStock);
                                        if (!STKItemUtility.getSTKItemColumn(itemSnapshot, columnKeys[i][j]).equals(STKItemUtility.getSTKItemColumn(itemStock, columnKeys[i][j]))) {
                                            flashView(cell.getChildAt(2));
                                        }
                                        break;
                                    // Limit and reference prices are redrawn on every pass without
                                    // a flash.
                                    case "UP_PRICE":
                                        if (MarketType.hasUpAndDownPrice(itemData)) {
                                            columnValue.setText(FinanceFormat.formatPrice(activity, itemData, itemData.upPrice));
                                        } else {
                                            columnValue.setText("--");
                                        }
                                        columnValue.setTextColor(Color.WHITE);
                                        break;
                                    case "DOWN_PRICE":
                                        if (MarketType.hasUpAndDownPrice(itemData)) {
                                            columnValue.setText(FinanceFormat.formatPrice(activity, itemData, itemData.downPrice));
                                        } else {
                                            columnValue.setText("--");
                                        }
                                        columnValue.setTextColor(Color.WHITE);
                                        break;
                                    case "YCLOSE_2":
                                        columnValue.setText(FinanceFormat.formatPrice(activity, itemData, itemData.yClose));
                                        columnValue.setTextColor(Color.WHITE);
                                        break;
                                    default:
                                        // Other keys only flash, and only in old classic mode,
                                        // when the value differs from the snapshot.
                                        if (CommonInfo.showMode == 0 && !isNewStockDetail && !columnKeys[i][j].equals("--")
                                                && !STKItemUtility.getSTKItemColumn(itemSnapshot, columnKeys[i][j]).equals(STKItemUtility.getSTKItemColumn(itemStock, columnKeys[i][j]))) {
                                            flashView(cell.getChildAt(2));
                                        }
                                        break;
                                }
                            } else {
                                // Reached when the item or the snapshot lacks a value: "NO" shows
                                // "--", and a key whose snapshot value exists and differs is
                                // rebound and flashed.
                                if (columnKeys[i][j].equals("NO")) {
                                    columnValue.setText("--");
                                } else {

                                    if (columnKeys[i][j].equals("--") == false &&
                                            STKItemUtility.getSTKItemColumn(itemSnapshot, columnKeys[i][j]) != null &&
                                            (!STKItemUtility.getSTKItemColumn(itemSnapshot, columnKeys[i][j])
                                                    .equals(STKItemUtility.getSTKItemColumn(itemStock, columnKeys[i][j])))) {
                                        if (debugEnabled) Log.d("DetailQuote", "!infoValue[i][j].equals(--)");
                                        columnValue.setStkItemKey(columnKeys[i][j]);
                                        columnValue.setSTKItem(itemStock);
                                        if (STKItemUtility.getSTKItemColumn(itemSnapshot, columnKeys[i][j]) == null) {
                                            if (STKItemUtility.getSTKItemColumn(itemStock, columnKeys[i][j]) != null) {
                                                flashView(cell.getChildAt(2));
                                            }
                                        } else {

                                            if (!STKItemUtility.getSTKItemColumn(itemSnapshot, columnKeys[i][j])
                                                    .equals(STKItemUtility.getSTKItemColumn(itemStock, columnKeys[i][j]))) {
                                                flashView(cell.getChildAt(2));
                                            }
                                        }
                                    }

                                    // UP_PRICE and DOWN_PRICE fall back to "--" when the item has
                                    // no price.
                                    if (columnKeys[i][j].equals("UP_PRICE") && itemStock.upPrice == null) {
                                        columnValue.setText("--");
                                    } else if (columnKeys[i][j].equals("DOWN_PRICE") && itemStock.downPrice == null) {
                                        columnValue.setText("--");
                                    }
                                }

                            }
                            try {
                                columnValue.invalidate();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (i == inOutBarRow) {
                            View v = mainLayout.findViewWithTag("InOutBar" + i);
                            if (v != null) {
                                updateInOutBar(v);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 設定與隱藏內外盤進度條,並計算內外盤比率
     */
    private void updateInOutBar(View v) {
        // Volumes that are null or not numeric count as 0.
        BigDecimal inVolume;
        BigDecimal outVolume;
        try {
            inVolume = new BigDecimal(itemData.insideVolume);
        } catch (Exception e) {
            inVolume = new BigDecimal("0");
        }
        try {
            outVolume = new BigDecimal(itemData.outsideVolume);
        } catch (Exception e) {
            outVolume = new BigDecimal("0");
        }
        BigDecimal sumInOut = inVolume.add(outVolume);
        BigDecimal inRatio;
        try {
            // The inside share is the floor of in/(in+out) to two decimals, times 100; with both
            // volumes 0 the division throws and the share becomes 0. Example: in 1, out 2 gives
            // 0.33, so 33 inside and 67 outside; in 300, out 700 gives 30 and 70.
            inRatio = inVolume.divide(sumInOut, 2, RoundingMode.FLOOR).multiply(new BigDecimal("100"));
        } catch (Exception e) {
            inRatio = new BigDecimal("0");
        }
        // The outside share is the rest of 100. The bar below gets the inside share times 100, for
        // example 3000 for 30 percent, and its secondary progress is 10000 unless the inside share
        // is 0.
        BigDecimal outRatio = new BigDecimal("100").subtract(inRatio);
        ((ProgressBar) v.findViewById(R.id.best_five_frame_view_progress_bar_in_out)).setProgress(inRatio.multiply(new BigDecimal("100")).intValue());
        ((ProgressBar) v.findViewById(R.id.best_five_frame_view_progress_bar_in_out)).setSecondaryProgress(inRatio.multiply(new BigDecimal("100")).intValue() == 0 ? 0 : 10000);

        if (itemData == null) {
            return;
        }

        String marketType = itemData.marketType;
        if (marketType == null) {
            marketType = "";
        }

        String secType = itemData.type;
        if (secType == null) {
            secType = "";
        }

        // && binds tighter than ||, so the test is market 01 or 02 with type "ZZ", or market 05 of
        // any type; those items show "--%" on both sides. Others show the integer shares such as
        // "30%", or "--%" for a side whose volume is null or empty.
        if ((marketType.equals("01")
                || marketType.equals("02"))
                && secType.equals("ZZ")
                || marketType.equals("05")) {
            ((TextView) v.findViewById(R.id.best_five_frame_view_text_in)).setText(String.format("%s%%", "--"));
            ((TextView) v.findViewById(R.id.best_five_frame_view_text_out)).setText(String.format("%s%%", "--"));
        } else {
            ((TextView) v.findViewById(R.id.best_five_frame_view_text_in)).setText(
                    String.format("%s%%", itemData.insideVolume == null || itemData.insideVolume.equals("") ? "--" : String.valueOf(inRatio.intValue())));
            ((TextView) v.findViewById(R.id.best_five_frame_view_text_out)).setText(
                    String.format("%s%%", itemData.outsideVolume == null || itemData.outsideVolume.equals("") ? "--" : String.valueOf(outRatio.intValue())));
        }

        // The label text comes from BEST_FIVE_INOUT at size 12 scaled to screen width, set only
        // when the bar's layout has that view.
        if (v.findViewById(R.id.best_five_frame_view_text_in_out) != null
                && getMessageProperties(activity) != null) {
            ((TextView) v.findViewById(R.id.best_five_frame_view_text_in_out)).setText(
                    getMessageProperties(activity).getProperty("BEST_FIVE_INOUT", ""));
            ((TextView) v.findViewById(R.id.best_five_frame_view_text_in_out)).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
        }
    }


    /**
     * Shows the bar for 800 ms, but only in mode 1 or in mode 0 without the new detail layout;
     * other modes never flash. Each call posts its own hide, so the earliest pending one wins: two
     * flashes 500 ms apart leave the bar hidden 800 ms after the first.
     */
    private void flashView(View targetView) {
        if (CommonInfo.showMode == 1
                || (CommonInfo.showMode == 0 && !isNewStockDetail)) {

            targetView.setVisibility(View.VISIBLE);
            targetView.postDelayed(new HideViewRunnable(targetView), 800);
        }
    }

    /**
     * Hides its view when run. It is posted with View.postDelayed, so it runs on the UI thread and
     * is not removed by the handler clearing in onDestroyView or changeStock.
     */
    private class HideViewRunnable implements Runnable {
        View view;

        public HideViewRunnable(View flashTargetView) {
            view = flashTargetView;
        }

        @Override
        public void run() {
            view.setVisibility(View.INVISIBLE);
        }

    }

}
