/*
 * Shows one stock at a time from a list: a detail page sits in the
 * R.id.classic_stock_main_fragment container under a title bar whose drop-down menu switches the
 * page by function code, and the previous/next buttons step through the list. For each stock it
 * sends an RDXTelegram STK query, stores the parsed reply back into the list, and then subscribes
 * to pushes that pushObserver passes on to the child page. The list, the position, the
 * code-to-index Bundle and currentStock are read from the composite data in onCreate and again in
 * onCreateView, or from saved state. The needRefresh, forceRefresh and isRequesting flags decide
 * when a new query goes out. onCreateView must run setupTopBar before onActivityCreated or
 * openMenuItem touch the title, page and K buttons that it looks up.
 */
package com.drateto.oddlot.fragment.classicdetail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;

import com.drateto.after.adjornal.BaseFinanceFragment;
import com.drateto.base.BaseFragment;
import com.drateto.finance.sqlite.util.SharePreferenceManager;
import com.drateto.network.ICallback;
import com.drateto.network.IObserver;
import com.drateto.network.NetworkManager;
import com.drateto.network.NetworkStatus;
import com.drateto.network.TelegramData;
import com.drateto.oddlot.R;
import com.drateto.oddlot.data.AppInfoKey;
import com.drateto.oddlot.data.listener.StockNavigationListener;
import com.drateto.oddlot.data.object.EventCenter;
import com.drateto.oddlot.fragment.TransactionDetailOld;
import com.drateto.oddlot.fragment.detail.DetailQuoteFrame;
import com.drateto.oddlot.fragment.detail.StockDetailFragment;
import com.drateto.oddlot.fragment.odd.OddLotFrame;
import com.drateto.oddlot.fragment.window.OddLotPageFragment;
import com.drateto.oddlot.utils.FinanceListUtility;
import com.drateto.oddlot.utils.Utility;
import com.drateto.oddlot.view.DratetoPopwindow;
import com.drateto.parser.RDXParser;
import com.drateto.parser.STKItemArray;
import com.drateto.telegram.RDXTelegram;
import com.drateto.util.Tools;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.IVariableFunction;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.SharePreferenceKey;
import com.drateto.variable.object.trade.TradeImpl;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DratetoDialog;
import com.drateto.widget.utility.DialogUtility;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Is both the observer for network status and the StockNavigationListener that landscape pages
 * call to change stock. Pushes for the shown stock go through the separate pushObserver field, not
 * through this class's own IObserver methods.
 */
public class ClassicQuotedMainFragment extends BaseFragment implements IObserver, StockNavigationListener
{
    // 上一/下一檔連動
    private ArrayList<STKItem> stockList;

    /**
     * Index into stockList of the stock on screen. Every path that moves it also updates
     * currentStock, or calls code that does.
     */
    private int stockPosition;

    /**
     * Maps a stock code to its index in stockList and is read with getInt(code). The query reply
     * uses it to write the fresh item back into the right slot. The push handler reads it with a
     * default of -1 to check that a push belongs to the current position.
     */
    private Bundle itemTable;// stockCode對照List的index

    /**
     * Points at stockList's entry at stockPosition. After a query reply it is the parsed item,
     * which has replaced that entry.
     */
    private STKItem currentStock;

    private View rootView;

    /**
     * Kept so that a dialog which is still showing is not built a second time by the query reply
     * or by a push.
     */
    private DratetoDialog pauseDialog;

    /**
     * Reset to false at the start of every queryStockDetail call, so the pause-trading dialog can
     * show at most once per stock query.
     */
    private boolean pauseDialogShown = false; // 最新暫停交易訊息的dialog是否已經顯示

    /**
     * A function code read from the composite data. When it is non-empty, onActivityCreated opens
     * that function instead of the default page.
     */
    private String shortcutFunction;

    /**
     * Set when a query is sent and cleared by its reply, a timeout, a missing quote permission, a
     * reconnect, request codes 104 and 105, and onDestroyView.
     */
    private boolean isRequesting = false;// 查詢中，避免重複送出查詢

    /**
     * Written by the push handler with the code of the latest pushed item. No other method in this
     * class reads it.
     */
    private String lastPushedCode;// 紀錄最後一筆推送資料的股票代碼

    private PopupWindow popupWindow;

    private DratetoDialog menuDialog;

    /**
     * popMenuNames and popMenuCodes run in parallel: index i of each describes the same menu row.
     * Any edit must rebuild both together, as removeOddLotMenuItem does.
     */
    private String[] popMenuNames;

    private String[] popMenuCodes;

    private Drawable titleArrowDrawable; // 標題icon

    private TextView titleView; // 標題

    /**
     * Holds the "Index" extra that the technique-diagram screen returns for request 100. That
     * value is then opened with openMenuItem.
     */
    private int selectedIndex;

    private Button pageUpButton; // 上一檔

    private Button pageDownButton; // 下一檔

    private Button backButton;


    private Button kButton; // 技術分析按鈕

    private Button afterButton;//盤後分析按鈕

    /**
     * Position in popMenuCodes of the function being shown. -1 means nothing has been chosen yet,
     * and onCreateView or refreshStockUi then picks "100024" or index 0. It is saved as
     * "TitleIndex".
     */
    private int selectedMenuIndex = -1;

    // 由長按進入時，改開啟技術分析的頁面
    private boolean pendingTechDiagram;// true－開啟技術分析

    private String pendingTitle;

    /**
     * Lets the next queryStockDetail call skip both the needRefresh check and the isRequesting
     * check. It is raised by onActivityResult request 100 and cleared on use.
     */
    private boolean forceRefresh = false;

    private boolean noQuoteAuthority = false;

    /**
     * Must be true for a normal query to go out. queryStockDetail sets it to false before it
     * checks isRequesting, so a call blocked by a pending request still uses up the flag.
     */
    private boolean needRefresh = true;

    private boolean kButtonClicked; // 是否是點k線按鈕

    private Drawable delayDrawable; // 延遲的icon

    private TextView delayHintView; // 延遲的訊息

    /**
     * The push handler drops all data while this is false. It is cleared by stopPush and when a
     * query starts, and set again only after the query reply has been applied.
     */
    private boolean pushEnabled = false;

    /**
     * Lets stopPush call RDXTelegram.deregister only once. queryStockDetail sets it back to true
     * right after its own stopPush call.
     */
    private boolean telegramRegistered = true;

    /**
     * Guards against opening a second menu dialog while one is already up. The dialog's dismiss
     * listener resets it.
     */
    private boolean menuOpening = false;

    /**
     * Set once the title click has been turned off by disableTitleClick. It is kept across
     * recreation through saved state.
     */
    private boolean gotoMinutePrice = false;

    // 更新標題文字
    public void changeWebTitle(String title)
    {
        // Removes the ◎ marker before showing the title.
        titleView.setText(stripMarkerSymbol(title));
    }

    /**
     * 公用選單的關閉按鈕
     */
    View.OnClickListener dismissMenuListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Only closes the dialog. The item listener also closes it itself, both when an item
            // is picked and for code "999999".
            if (menuDialog != null)
                menuDialog.dismiss();
        }
    };

    // 股票查詢選單
    private View.OnClickListener showMenuListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // A second tap while the dialog is being built or shown does nothing. For example, a
            // double tap on the title opens one dialog, not two.
            if (menuOpening)
                return;
            menuOpening = true;
            // The dialog is built on every tap from the current popMenuNames. Those can change
            // whenever the stock changes or a query reply arrives, so the rows always match the
            // stock on screen.
            menuDialog = DialogUtility.showMenuAlertDialog(activity, popMenuNames, CommonUtility.getMessageProperties(activity).getProperty("CLASSIC_DETAIL_INFO_TITLE"), false, true, dismissMenuListener, new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id)
                {
                    // Picking any item shows the content container again and hides the
                    // not-supported layout. It also clears the no-permission flag, so
                    // switchToStock can read popMenuCodes[selectedMenuIndex] again.
                    rootView.findViewById(R.id.classic_stock_main_fragment).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.not_support_layout).setVisibility(View.GONE);
                    // Position is an index into popMenuNames. It holds for popMenuCodes as well,
                    // because both arrays are built and trimmed together.
                    String selectedCode = popMenuCodes[position];
                    noQuoteAuthority = false;
                    // Code "999999" leaves the title, the buttons and selectedMenuIndex as they
                    // are, and only reaches the dismiss branch further down.
                    if (!selectedCode.equals("999999"))
                    {
                        kButton.setVisibility(View.GONE);
                        afterButton.setVisibility(View.GONE);

                        // Recorded before the page is switched. switchToStock and setupTopBar read
                        // the code at this index later.
                        selectedMenuIndex = position;

                        // For code "100130" the title is sized to the stock name by fitTitleText,
                        // which also decides whether the page buttons show. needRefresh is raised
                        // so the next query is let through.
                        if (selectedCode.equals("100130"))
                        {
                            //提醒設定
                            if (selectedCode.equals("100130"))
                            {
                                fitTitleText();
                                needRefresh = true;
                            }
                            else
                            {
                                titleView.setText(stripMarkerSymbol(popMenuNames[position]));
                                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, (16)));
                                pageUpButton.setVisibility(View.INVISIBLE);
                                pageDownButton.setVisibility(View.INVISIBLE);
                            }
                        }
                        else
                        {
                            // Code "100401" shows the stock's name, or its code when the name is
                            // null. Every other code shows its menu label without the marker.
                            if (selectedCode.equals("100401"))
                            {
                                titleView.setText((currentStock.name == null) ? currentStock.code : currentStock.name);
                            }
                            else
                            {
                                // The pending title is cleared only in this branch, for codes that
                                // use their menu label.
                                pendingTitle = "";
                                titleView.setText(stripMarkerSymbol(popMenuNames[position]));
                            }
                            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, (16)));

                            // The previous/next buttons show only when there is more than one
                            // stock to step through. For example, a list of one stock leaves them
                            // invisible.
                            if (stockList != null && stockList.size() > 1)
                            {
                                pageUpButton.setVisibility(View.VISIBLE);
                                pageDownButton.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                pageUpButton.setVisibility(View.INVISIBLE);
                                pageDownButton.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                    // Every selection except "100025" and "999999" ends in one
                    // EventCenter.showEvent call with this Bundle and the evt set below. A code
                    // that no branch matches leaves evt null.
                    Bundle bundle = new Bundle();
                    bundle.putString("FunctionType", "EventManager");

                    EnumSet.EventType evt = null;
                    // Code "100023" opens the StockNewsList page unless NEWS_CHANNEL_ON is "Y" or
                    // CommonInfo.prodID is "MTK"; in either of those cases it opens NewsChannel.
                    // Both carry the current stock under "sktItem".
                    if (selectedCode.equals("100023"))
                    {
                        function.showProgressDialog();
                        if (!configProperties.getProperty("NEWS_CHANNEL_ON", "N").equals("Y") && !CommonInfo.prodID.equals("MTK"))
                        {
                            bundle.putString("FunctionEvent", "StockNewsList");
                            evt = EnumSet.EventType.STOCK_NEWS_LIST;
                            bundle.putParcelable("sktItem", currentStock);
                        }
                        else
                        {
                            bundle.putString("FunctionEvent", "NewsChannel");
                            evt = EnumSet.EventType.NEWS_CHANNEL;
                            bundle.putParcelable("sktItem", currentStock);
                        }
                    }
                    else if (selectedCode.equals("100024"))
                    {
                        // 及時報價
                        bundle.putString("FunctionEvent", "DetailQuoteFrame");
                        // These flags are passed on to the DetailQuoteFrame page through the event
                        // Bundle.
                        bundle.putBoolean("isStockMainCome", true);
                        bundle.putBoolean("Back", false);
                        bundle.putBoolean("isDrawClassical", true);
                        evt = EnumSet.EventType.DETAIL_QUOTE_FRAME;
                        needRefresh = true;
                    }
                    else if (selectedCode.equals("100025"))
                    {
                        // 技術分析
                        function.showProgressDialog();
                        // Code "100025" does not replace the child page. It starts a separate
                        // function with request code 100, and onActivityResult handles that
                        // request when it finishes. So it returns before showEvent and before the
                        // action bar is hidden.
                        bundle.putString("FunctionEvent", "TechniqueDiagram");
                        bundle.putString("FunctionType", "EventManager");

                        Bundle configBundle = new Bundle();
                        configBundle.putParcelable("sktItem", currentStock);
                        configBundle.putParcelableArrayList("ItemSet", stockList);
                        configBundle.putInt("ItemPosition", stockPosition);
                        configBundle.putBoolean("IsStockDetailFrame", true);
                        bundle.putBundle("Config", configBundle);
                        // The extras carry the whole list and the position, so the diagram screen
                        // can step through the same stocks.
                        function.doFunctionEvent(bundle, 100, ClassicQuotedMainFragment.this);
                        menuDialog.dismiss();
                        return;
                    }
                    else if (selectedCode.equals("100026"))
                    {
                        // 五檔試搓
                        function.showProgressDialog();
                        bundle.putString("FunctionEvent", "BestFiveFrame");
                        bundle.putBoolean("Back", false);
                        evt = EnumSet.EventType.BEST_FIVE_FRAME;
                        needRefresh = true;
                    }
                    else if (selectedCode.equals("100027"))
                    {
                        // 逐筆成交
                        bundle.putString("FunctionEvent", "TransactionDetail");
                        bundle.putBoolean("Back", false);
                        evt = EnumSet.EventType.TRANSACTIONDETAIL;
                        needRefresh = true;
                    }
                    else if (selectedCode.equals("100028"))
                    {
                        // 本日成交分析
                        bundle.putString("FunctionEvent", "TransactionDetail");
                        bundle.putBoolean("Back", false);
                        bundle.putBoolean("TODAY", true);
                        evt = EnumSet.EventType.TRANSACTIONDETAIL;
                        needRefresh = true;
                    }
                    else if (selectedCode.equals("100030"))
                    {
                        // 成交分價及分時量價
                        function.showProgressDialog();
                        bundle.putString("FunctionEvent", "DealVolFrame");
                        bundle.putBoolean("Back", false);
                        evt = EnumSet.EventType.MINUTE_PRICE;
                        needRefresh = true;
                    }
                    else if (selectedCode.equals("100054"))
                    {
                        // 選單
                        bundle.putString("FunctionEvent", "StockInfoMenu");
                        bundle.putString("FunctionName", popMenuNames[position]);

                        evt = EnumSet.EventType.STOCK_INFO_MENU;
                    }
                    else if (selectedCode.equals("100130"))
                    {
                        // 提醒設定
                        function.showProgressDialog();
                        bundle.putString("FunctionEvent", "AlertNotification");
                        bundle.putBoolean("Back", false);
                        evt = EnumSet.EventType.ALERT_NOTIFICATION;
                        needRefresh = true;
                    }
                    else if (selectedCode.equals("U55") || selectedCode.equals("S16"))
                    {
                        // 趨勢分析
                        function.showProgressDialog();
                        // CommonInfo.isNewSmartTrend chooses between the V3 event and the older
                        // trend event. The FunctionEvent name matches the chosen event.
                        if (CommonInfo.isNewSmartTrend)
                        {
                            evt = EnumSet.EventType.TREND_ANALYSIS_V3;
                            bundle.putString("FunctionEvent", "TrendAnalysisV3");
                        }
                        else
                        {
                            bundle.putString("FunctionEvent", "TrendAnalysis");
                            evt = EnumSet.EventType.TREND_ANALYSIS;
                        }
                    }
                    else if (selectedCode.equals("U56") || selectedCode.equals("S17"))
                    {
                        // 財務分析
                        function.showProgressDialog();
                        bundle.putString("FunctionEvent", "FinanceAnalysis");
                        evt = EnumSet.EventType.FINANCE_ANALYSIS;
                    }
                    else if (selectedCode.equals("OddLot"))
                    {
                        //零股分析
                        function.showProgressDialog();
                        bundle.putString("FunctionEvent", "OddLotDetail");
                        evt = EnumSet.EventType.ODD_LOT_DETAIL;
                    }
                    else if (selectedCode.equals("999999"))
                    {
                        // 關閉選單
                        menuDialog.dismiss();
                        // Returns before showEvent. The child page, the title and
                        // selectedMenuIndex all stay as they were.
                        return;
                    }
                    else if (selectedCode.equals("100252"))
                    {
                        //	新個股詳細資料
                        needRefresh = true;
                        // Code "100252" swaps the page buttons for the K-line and after-market
                        // buttons. setupTopBar repeats this when it is rebuilt while "100252" is
                        // the selected code.
                        pageUpButton.setVisibility(View.GONE);
                        pageDownButton.setVisibility(View.GONE);
                        kButton.setVisibility(View.VISIBLE);
                        afterButton.setVisibility(View.VISIBLE);

                        bundle.putString("FunctionEvent", "NewStockDetail");
                        bundle.putBoolean("Back", false);
                        evt = EnumSet.EventType.NEW_STOCK_DETAIL;
                    }
                    else if (selectedCode.equals("100401"))
                    {
                        // Code "100401" hides the page buttons with GONE instead of INVISIBLE. The
                        // title branch above has already set them visible when the list has more
                        // than one stock.
                        pageUpButton.setVisibility(View.GONE);
                        pageDownButton.setVisibility(View.GONE);
                        function.showProgressDialog();
                        needRefresh = true;
                        bundle.putBoolean("Back", false);
                        evt = EnumSet.EventType.LEGAL_PERSON_V2;
                    }

                    // The action bar is hidden again on every switch, because the title bar in
                    // this layout takes its place.
                    getSupportActionBar().hide();

                    // Marks the event as shown inside this composite screen. The page is placed
                    // into the same container, so it replaces the current child page.
                    bundle.putBoolean("Composite", true);
                    // Hands the chosen event to EventCenter along with this fragment's child
                    // FragmentManager and the content container's id.
                    EventCenter.showEvent(activity, getChildFragmentManager(), evt, bundle, R.id.classic_stock_main_fragment);

                    function.dismissProgressDialog();

                    menuDialog.dismiss();
                }
            });

            // The dialog is shown only when both menu arrays exist. Otherwise the guard is
            // released at once, so the next tap can try again.
            if (popMenuNames != null && popMenuCodes != null)
            {
                menuDialog.show();
                menuOpening = true;
            }
            else
                menuOpening = false;

            // The listener is attached after show. Every way of closing the dialog, whether by
            // picking an item, by back or by the close button, clears menuOpening.
            menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    menuOpening = false;
                }
            });
        }
    };

    // 切換同類股檔位
    @Override
    public void changeUpStock()
    {
        // needRefresh is raised first, because queryStockDetail, reached through switchToStock,
        // returns early without it.
        needRefresh = true;
        showPreviousStock();
    }

    @Override
    public void changeDownStock()
    {
        needRefresh = true;
        showNextStock();
    }

    private void showNextStock()
    {
        // With one stock, or an empty list, nothing happens. With more, the position wraps around:
        // with 3 stocks, position 2 goes to 0.
        if (stockList.size() > 1)
        {

            // The last index wraps to the first. Every other index goes up by one.
            if (stockPosition == stockList.size() - 1)
            {
                stockPosition = 0;

            }
            else
            {
                stockPosition++;
            }

            // The new position and item are written into the Bundle from Utility.getCompositeData,
            // so other readers of that Bundle see the same stock.
            Bundle bundle = Utility.getCompositeData();
            bundle.putInt(AppInfoKey.COMPOSITE_ITEM_POSITION, stockPosition);

            STKItem stock = stockList.get(stockPosition);
            bundle.putParcelable(AppInfoKey.COMPOSITE_ITEM_DATA, stockList.get(stockPosition));
            switchToStock(stock);
        }
    }

    private void showPreviousStock()
    {
        if (stockList.size() > 1)
        {
            // Wraps backwards. With 3 stocks, position 0 becomes (3) - 1 = 2, and position 1
            // becomes (1) - 1 = 0.
            stockPosition = ((stockPosition == 0) ? stockList.size() : stockPosition) - 1;

            Bundle bundle = Utility.getCompositeData();
            bundle.putInt(AppInfoKey.COMPOSITE_ITEM_POSITION, stockPosition);

            STKItem stock = stockList.get(stockPosition);
            bundle.putParcelable(AppInfoKey.COMPOSITE_ITEM_DATA, stock);
            switchToStock(stock);
        }
    }

    private void switchToStock(STKItem item)
    {
        // The old stock's push handling is unhooked before anything changes, so a late push cannot
        // reach the page after it has been given the new item. queryStockDetail adds the observer
        // back once the new reply arrives.
        NetworkManager.getInstance().removeObserver(pushObserver);
        RDXTelegram.deregister();

        // 更新子頁面的股票
        BaseFragment stockFragment = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.classic_stock_main_fragment);
        // The child page in the container gets the new item at once and is told the stock changed,
        // before the query for fresh data is sent.
        stockFragment.setSTKItem(item);
        stockFragment.changeStock();

        String s = titleView.getText().toString();
        final String currentCode = popMenuCodes == null || noQuoteAuthority ? "" : popMenuCodes[selectedMenuIndex];

        // The menu depends on the stock's type, market type and code, so it is rebuilt for the new
        // stock. selectedMenuIndex is kept as a plain index.
        popMenuNames = CommonUtility.getPopMenuName(activity, item.type, item.marketType, item.code);
        popMenuCodes = CommonUtility.getPopMenuCode(activity, item.type, item.marketType, item.code);

        // A stock without oddIntraflag loses its OddLot item.
        if (stockList.get(stockPosition) != null && !stockList.get(stockPosition).oddIntraflag)
            removeOddLotMenuItem();

        // currentStock must point at the new stock before the query. The reply is dropped unless
        // its code equals currentStock.code.
        currentStock = stockList.get(stockPosition);

        // The query goes out only if the caller raised needRefresh, or if forceRefresh is set; the
        // page-button handlers and changeUp/DownStock raise needRefresh.
        queryStockDetail();// 詢問stockDetail
    }

    /**
     * Drops the OddLot item from the menu. Names and codes are rebuilt together so they stay
     * aligned by index.
     */
    private void removeOddLotMenuItem()
    {
        // Finds the "OddLot" entry and copies both arrays without it. For example, codes
        // {"100024","OddLot","100025"} become {"100024","100025"}, and the names lose the same
        // position. The loop then goes on over the shorter array.
        for (int i = 0; i < popMenuCodes.length; i++)
        {
            if (popMenuCodes[i].equals("OddLot"))
            {
                ArrayList<String> mPopMenuCodes = new ArrayList<>(Arrays.asList(popMenuCodes));
                ArrayList<String> mPopMenuNames = new ArrayList<>(Arrays.asList(popMenuNames));
                mPopMenuCodes.remove(i);
                mPopMenuNames.remove(i);

                popMenuCodes = new String[mPopMenuCodes.size()];
                popMenuNames = new String[mPopMenuCodes.size()];
                for (int j = 0; j < mPopMenuCodes.size(); j++)
                {
                    popMenuCodes[j] = mPopMenuCodes.get(j);
                    popMenuNames[j] = mPopMenuNames.get(j);
                }
            }
        }
    }

    // 關閉相關push的電文
    private void stopPush()
    {
        // Stops the push handler from using data at once, even if a push is already on its way.
        pushEnabled = false;

        // Calls deregister only while a registration is marked as active, so repeated calls do
        // nothing more.
        if (telegramRegistered)
        {
            telegramRegistered = false;

            RDXTelegram.deregister();
        }
    }

    // 詢問STK
    private int queryPackageNo;

    /**
     * Sends an STK query for stockList[stockPosition] and, when the reply comes, applies it and
     * subscribes to pushes for that stock. With no "TACO" connection, no needRefresh (and no
     * forceRefresh), a request already in flight, or no quote permission, it returns without
     * sending.
     */
    private void queryStockDetail()
    {
        // Nothing is sent while the "TACO" server is down. notifyNetworkStatusChanged calls this
        // method again once that server reports status 0.
        if (!NetworkManager.getInstance().isConnect("TACO"))
        {
            return;
        }

        // A forced refresh skips every gate and does not set isRequesting. For example, after
        // request 100 returns, the next call always sends.
        if (forceRefresh)
        {
            forceRefresh = false;
        }
        else
        {
            // needRefresh is used up before the isRequesting check. If a request is pending, this
            // call is dropped and the flag stays false, until a reply, a timeout or a reconnect
            // clears isRequesting.
            if (!needRefresh)
            {
                return;
            }

            needRefresh = false;

            if (isRequesting)
            {
                return;
            }

            isRequesting = true;
            pushEnabled = false;
        }

        // Allows the pause-trading dialog to show again for the stock being queried.
        pauseDialogShown = false;
        final String code = stockList.get(stockPosition).code;

        // Drops the previous push registration, then marks a new one as active. The next stopPush
        // will then deregister the subscription made in the reply.
        stopPush();
        telegramRegistered = true;

        // Cancels the package of the previous query, so an older reply for a stock that is no
        // longer shown is not handled. The callback also checks the package number.
        RDXTelegram.cancel(queryPackageNo);

        // An authority of 0 shows the no-permission toast, sets noQuoteAuthority and clears
        // isRequesting, so a later query can still go out. With noQuoteAuthority set,
        // switchToStock skips reading popMenuCodes[selectedMenuIndex].
        byte perm = RDXTelegram.getAuthorityByIDCode(code);
        if (perm == 0)
        {
            ToastUtility.showMessage(activity, "無此報價權限");
            noQuoteAuthority = true;
            isRequesting = false;
            return;
        }

        // The first argument is 5 when the authority byte is 2 and 2 otherwise. The same choice is
        // made for the push subscription in the reply. The returned package number is kept, so the
        // callback can spot and drop replies to older queries.
        queryPackageNo = RDXTelegram.publish((perm == 2) ? 5 : 2, RDXTelegram.STK(code, null), null, new ICallback()
        {
            @Override
            public void callback(TelegramData resultData)
            {
                // Only the reply to the latest query is handled. A reply whose package number
                // differs belongs to a query that has been replaced.
                if (queryPackageNo != resultData.packageNo)
                {
                    return;
                }

                // Drops the reply when isExist is set.
                if (isExist)
                {
                    return;
                }

                isRequesting = false;


                // The reply bytes are copied before parsing, and the first parsed item is taken as
                // the answer.
                STKItemArray result = RDXParser.parseSTK(RDXParser.ParserType.QUERY, CommonUtility.copyByteArray(resultData.content));
                final STKItem stockItem = result.list.get(0);
                // If the user has changed stock since sending, the reply no longer matches
                // currentStock and is dropped.
                if (!currentStock.code.equals(stockItem.code))
                    return;

                // The parsed item replaces the list entry at the index itemTable gives for its
                // code, and currentStock points at it. For example, code X with table entry 4
                // writes stockList[4].
                stockList.set(itemTable.getInt(stockItem.code), stockItem);
                currentStock = stockList.get(itemTable.getInt(stockItem.code));

                Bundle bundle = Utility.getCompositeData();
                bundle.putParcelable(AppInfoKey.COMPOSITE_ITEM_DATA, currentStock);
                bundle.putParcelableArrayList(AppInfoKey.COMPOSITE_ITEM_LIST, stockList);
                Bundle configBundle = new Bundle();
                configBundle.putBoolean("IsStockDetailFrame", true);

                // Rebuilds the menu for the fresh item and updates the page on the UI thread. Push
                // handling is turned back on only after this.
                refreshStockUi(stockItem);
                pushEnabled = true;

                // The observer is added only when it is missing, so repeated queries do not
                // register it twice.
                if (!NetworkManager.getInstance().hasObserver(pushObserver))
                    NetworkManager.getInstance().addObserver(pushObserver);
                byte perm = RDXTelegram.getAuthorityByIDCode(stockItem.code);

                // Authority is read again for the parsed code. With 0 the push subscription is
                // skipped, while the query data stays on screen.
                if (perm == 0)// 無報價權限時不訂閱推送
                    return;

                // Subscribes to pushes for this stock, choosing the first argument the same way as
                // the query. No callback is given; pushes arrive through pushObserver.
                RDXTelegram.publish((perm == 2) ? 5 : 2, RDXTelegram.Push(stockItem.code, null), null, null);
            }

            @Override
            public void callbackTimeout()
            {
                // A timeout clears isRequesting so that a later call can send again. needRefresh
                // is not raised here.
                isRequesting = false;
                ToastUtility.showMessage(activity, "STK : " + messageProperties.getProperty("QUERY_DATA_TIMEOUT"));
            }
        });
        // A negative package number from publish is shown as a toast with its raw value.
        if (queryPackageNo < 0)
        {
            ToastUtility.showMessage(activity, "" + queryPackageNo);
        }
    }

    // 網路重新連線後重新查詢股票
    @Override
    protected void notifyNetworkStatusChanged(NetworkStatus status)
    {
        // Reacts only to status 0 on the "TACO" server. It clears a request that may have been
        // lost and raises needRefresh, so the requery passes every gate in queryStockDetail.
        if (status.status == 0 && status.serverName.equals("TACO"))
        {
            isRequesting = false;
            needRefresh = true;
            queryStockDetail();
        }
    }

    /**
     * Handles pushes for the stock on screen: it updates that stock's list entry, passes the raw
     * text to the child page, and refreshes the delay and status hint and the pause dialog on the
     * UI thread.
     */
    private IObserver pushObserver = new IObserver()
    {
        @Override
        public void updateChange(EnumSet.ObserverType type, Bundle data1, Bundle data2)
        {

        }

        @Override
        public void pushAlarm(String PushType, String stockCode, byte[] rawData)
        {
            // Pushes are ignored between the start of a query and the handling of its reply. For
            // example, right after a stock switch, a push for the old stock never reaches the new
            // page.
            if (!pushEnabled)
                return;

            // Only a push for the current stock's code is used. A push for any other code in the
            // list is dropped.
            if (stockList == null || !stockList.get(stockPosition).code.equals(stockCode))
                return;

            final STKItem item = stockList.get(stockPosition);

            // The raw bytes are copied, read as text, and passed with the list's own entry to
            // RDXParser.parsePushSTK.
            String content = Tools.readString(CommonUtility.copyByteArray(rawData));
            RDXParser.parsePushSTK(item, content);

            // The "TRADE_DAY" key is removed from the item's push flags after each push is parsed.
            if (item.pushFlag.containsKey("TRADE_DAY"))
                item.pushFlag.remove("TRADE_DAY");

            lastPushedCode = item.code;

            // The raw text goes to the child page only while no query is pending, and only when
            // itemTable maps the pushed code to the current position.
            if (!isRequesting && itemTable.getInt(item.code, -1) == stockPosition)
            {
                BaseFragment page = ((BaseFragment) getChildFragmentManager().findFragmentById(R.id.classic_stock_main_fragment));
                page.pushStockContent(content);
            }

            // The view updates are posted with runOnUiThread, so they happen on the main thread
            // whichever thread delivered the push.
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (NetworkManager.getInstance().isDelay(item.code))
                        updateDelayHint(true);
                    else
                    {
                        updateDelayHint(false);
                        updateProductStatusHint(item);
                    }

                    // 最新暫停交易訊息的dialog
                    if ((pauseDialog == null || !pauseDialog.isShowing()) && !pauseDialogShown)
                    {
                        // Utility.setPauseDialog may return null, and in that case nothing is
                        // shown and the flag stays false, so a later push tries again.
                        pauseDialog = Utility.setPauseDialog(activity, item);
                        if (pauseDialog != null)
                        {
                            pauseDialog.show();
                            pauseDialogShown = true;
                        }
                    }
                }
            });

        }

        @Override
        public void pushAlarm(STKItemArray stkArray)
        {

        }

        @Override
        public void pushMessage(String pushType, String message)
        {

        }
    };

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // A long-press entry is recorded here. onActivityCreated then opens the technique diagram
        // instead of a detail page.
        if (config.getBoolean("isLongClickTechDiagram", false))
        {
            pendingTechDiagram = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // On a first start, the list, the position, the code table and the shortcut come from
        // Utility's composite data. When the event type is STOCK_DETAIL, this fragment's config is
        // first added to that data.
        if (savedInstanceState == null)
        {
            // Only the STOCK_DETAIL entry adds its config to the composite data, and onDetach
            // removes the composite data under the same condition.
            if (config.getInt("EventType") == EnumSet.EventType.STOCK_DETAIL.ordinal())
            {
                Utility.addCompositeItem(config);
            }

            // Any exception while reading the composite Bundle is printed and leaves the fields
            // unset. onCreateView reads the same Bundle again.
            Bundle bundle = Utility.getCompositeData();

            try
            {
                stockList = bundle.getParcelableArrayList(AppInfoKey.COMPOSITE_ITEM_LIST);
                stockPosition = bundle.getInt(AppInfoKey.COMPOSITE_ITEM_POSITION);
                itemTable = bundle.getBundle(AppInfoKey.COMPOSITE_ITEM_TABLE);
                shortcutFunction = bundle.getString(AppInfoKey.COMPOSITE_SHORTCUT_FUNCTION);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // On recreation, the state comes from the keys written by onSaveInstanceState. The
            // shortcut function is not restored.
            if (config.getInt("EventType") == EnumSet.EventType.STOCK_DETAIL.ordinal())
            {
                Utility.addCompositeItem(savedInstanceState);
            }

            // The keys "ItemSet", "ItemPosition", "ItemTable", "TitleIndex" and "gotoMinutePrice"
            // must match those written in onSaveInstanceState.
            stockList = savedInstanceState.getParcelableArrayList("ItemSet");
            stockPosition = savedInstanceState.getInt("ItemPosition");
            itemTable = savedInstanceState.getBundle("ItemTable");
            this.selectedMenuIndex = savedInstanceState.getInt("TitleIndex");
            this.gotoMinutePrice = savedInstanceState.getBoolean("gotoMinutePrice", false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        config.getBoolean("isOddFinanceList", false);

        // Holds the arguments for whichever child page is added below, including the current
        // position under the window-change PAGE key.
        Bundle bundle = new Bundle();
        bundle.putBoolean("Composite", true);
        bundle.putInt(com.drateto.oddlot.data.WindowChangeKey.PAGE, stockPosition);

        // 子fragment尚未建立時才初始化
        if (getChildFragmentManager().findFragmentById(R.id.classic_stock_main_fragment) == null)
        {
            // The long-press flag is used once. The diagram is launched with request 100, and the
            // method returns before any child page is added or the action bar is hidden.
            if (pendingTechDiagram)
            {
                pendingTechDiagram = false;

                // 股票代碼傳遞
                bundle.putString("FunctionEvent", "TechniqueDiagram");
                // Carries the same list, position and stock extras as the menu's "100025" path, so
                // onActivityResult handles both the same way.
                bundle.putString("FunctionType", "EventManager");

                Bundle configBundle = new Bundle();
                configBundle.putParcelable("sktItem", currentStock);
                configBundle.putParcelableArrayList("ItemSet", stockList);
                configBundle.putInt("ItemPosition", stockPosition);
                configBundle.putBoolean("IsStockDetailFrame", true);
                bundle.putBundle("Config", configBundle);
                function.doFunctionEvent(bundle, 100, ClassicQuotedMainFragment.this);
                return;
            }
            else if (shortcutFunction != null && shortcutFunction.length() > 0)
            {
                // The "OddLot" shortcut adds an OddLotFrame with the full composite data plus the
                // current stock. It is not opened through openMenuItem.
                if (shortcutFunction.equals("OddLot"))
                {
                    Fragment fragment = new OddLotFrame();
                    // The odd-lot frame shows the current stock and switches among the composite's stocks.
                    bundle.putAll(Utility.getCompositeData());
                    bundle.putParcelable("sktItem", currentStock);
                    fragment.setArguments(bundle);
                    getChildFragmentManager().beginTransaction().add(R.id.classic_stock_main_fragment, fragment, OddLotFrame.class.getName()).commitAllowingStateLoss();
                }
                // The shortcut's menu index is taken only when the menu lists it. Otherwise
                // selectedMenuIndex keeps the default chosen in onCreateView.
                ArrayList<String> mPopMenuCodes = new ArrayList<>(Arrays.asList(popMenuCodes));

                if (mPopMenuCodes.contains(shortcutFunction))
                    selectedMenuIndex = mPopMenuCodes.indexOf(shortcutFunction);

                // Every other shortcut is opened by index through openMenuItem, and the stock is
                // then queried.
                if (!shortcutFunction.equals("OddLot"))
                    openMenuItem(selectedMenuIndex);

                queryStockDetail();
            }
            else // 預設進及時報價
            {
                // With the new stock detail turned on, the default page is StockDetailFragment.
                // Its K and after-market buttons replace the page buttons, and selectedMenuIndex
                // is set to 0.
                if (CommonUtility.hasNewStockDetail(activity))
                {
                    pageUpButton.setVisibility(View.GONE);
                    pageDownButton.setVisibility(View.GONE);
                    kButton.setVisibility(View.VISIBLE);
                    afterButton.setVisibility(View.VISIBLE);

                    selectedMenuIndex = 0;

                    Fragment fragment = new StockDetailFragment();

                    bundle.putBoolean("Back", false);
                    fragment.setArguments(bundle);
                    // Commits at once, so the fragment is in the container right after this line.
                    getChildFragmentManager().beginTransaction().add(R.id.classic_stock_main_fragment, fragment, StockDetailFragment.class.getName()).commitNowAllowingStateLoss();

                    // Writes "StockDetailFirst" = "Y" only when the key is still empty, so it
                    // marks the first entry into this page.
                    SharePreferenceManager sp = new SharePreferenceManager(activity);
                    sp.loadPreference();
                    String firstInEntry = sp.getString("StockDetailFirst", "");

                    if (firstInEntry.equals(""))
                    {
                        sp.putString("StockDetailFirst", "Y");
                    }
                }
                else
                {
                    // Without the new stock detail, the default page is DetailQuoteFrame.
                    Fragment fragment = new DetailQuoteFrame();

                    fragment.setArguments(bundle);
                    getChildFragmentManager().beginTransaction().add(R.id.classic_stock_main_fragment, fragment, DetailQuoteFrame.class.getName()).commitAllowingStateLoss();
                }
            }
        }

        // Hides the action bar on every path that gets this far.
        getSupportActionBar().hide();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Any orientation other than portrait hides the title bar and turns off the bottom menu.
        // This fragment is also handed to the two static listener setters, so those pages can page
        // through stocks with changeUpStock and changeDownStock.
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        {
            getSupportActionBar().hide();
            setControlsVisible(false);
            BaseFinanceFragment.setIChangeStockListener(this);
            TransactionDetailOld.setIChangeStockListener(this);
            function.setBottomMenuEnable(false);
        }
        else
        {
            // Portrait shows the title bar again and rebuilds it through setupTopBar, restoring
            // the buttons' visibility and handlers.
            getSupportActionBar().hide();
            setControlsVisible(true);
            setupTopBar();
            function.setBottomMenuEnable(true);
        }
    }

    /**
     * Looks up the title-bar views by tag and sets their handlers. It reads popMenuCodes and
     * stockList, so both must be set before it runs.
     */
    private void setupTopBar()
    {
        final BaseFragment stockFragment = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.classic_stock_main_fragment);

        // Sizes are scaled for the screen by UICalculator.getRatioWidth: 78 for the page buttons
        // and 14 for their text.
        int pageWidth = UICalculator.getRatioWidth(activity, (78));
        float pageTextSize = UICalculator.getRatioWidth(activity, 14);
        pageUpButton = (Button) rootView.findViewWithTag("BtnPageUp");
        pageUpButton.setContentDescription("BtnPageUp");
        // With one stock or fewer the page buttons are invisible, but they keep their space in the
        // layout.
        if (stockList.size() <= 1)
            pageUpButton.setVisibility(View.INVISIBLE);
        else
            pageUpButton.setVisibility(View.VISIBLE);
        setButtonProperty(pageUpButton);
        UICalculator.setAutoText(pageUpButton, activity.getResources().getString(R.string.menu_header_pre), pageWidth, pageTextSize, Color.WHITE);
        // Raises needRefresh, then steps back one stock. switchToStock then queries the new stock.
        pageUpButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                needRefresh = true;

                showPreviousStock();
            }
        });

        pageDownButton = (Button) rootView.findViewWithTag("BtnPageDown");
        pageDownButton.setContentDescription("BtnPageDown");
        if (stockList.size() <= 1)
            pageDownButton.setVisibility(View.INVISIBLE);
        else
            pageDownButton.setVisibility(View.VISIBLE);
        setButtonProperty(pageDownButton);
        UICalculator.setAutoText(pageDownButton, getResources().getString(R.string.menu_header_next), pageWidth, pageTextSize, Color.WHITE);
        pageDownButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                needRefresh = true;

                showNextStock();
            }
        });
        // The K-line and after-market buttons are shown only for code "100252". openMenuItem and
        // the dialog handler hide them for other codes.
        kButton = (Button) rootView.findViewWithTag("btn_k");
        kButton.setContentDescription("技術分析K");

        afterButton = (Button) rootView.findViewWithTag("btn_after");
        // The after-market button is enabled only when the menu has the "100054" item.
        // refreshStockUi checks this again after each query.
        boolean hasMenu = false;
        for (int i = 0; i < popMenuCodes.length; i++) // 找個股資訊選單的項目位置
        {
            if (popMenuCodes[i].equals("100054"))
            {
                hasMenu = true;
                break;
            }
        }

        if (hasMenu)
        {
            afterButton.setEnabled(true);
        }
        else
        {
            afterButton.setEnabled(false);
        }

        // Opens NewStockDetail_StockInfoMenu with Stockinfo_Type 0. No request code is given, so
        // onActivityResult is not involved.
        afterButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Bundle bundle = new Bundle();
                bundle.putString("FunctionEvent", "NewStockDetail_StockInfoMenu");
                bundle.putString("FunctionType", "EventManager");

                Bundle configBundle = new Bundle();
                configBundle.putBoolean("back", true);
                configBundle.putInt("Stockinfo_Type", 0);
                configBundle.putBoolean("isNewStockDetail", true);

                bundle.putBundle("Config", configBundle);

                getSupportActionBar().hide();
                function.doFunctionEvent(bundle);
            }
        });

        // Launches the technique diagram with request code 103. onActivityResult reads the result
        // code as the new stock position, so stocks switched in the diagram carry back here.
        kButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Set on each K-line press. No method in this class reads it.
                kButtonClicked = true;

                Bundle bundle = new Bundle();
                bundle.putString("FunctionEvent", "TechniqueDiagram");
                bundle.putString("FunctionType", "EventManager");

                Bundle configBundle = new Bundle();
                configBundle.putParcelable("sktItem", currentStock);
                configBundle.putParcelableArrayList("ItemSet", stockList);
                configBundle.putInt("ItemPosition", stockPosition);
                configBundle.putBoolean("IsStockDetailFrame", true);
                configBundle.putBoolean("NewStockDetail", true);

                bundle.putBundle("Config", configBundle);

                function.doFunctionEvent(bundle, 103, ClassicQuotedMainFragment.this);
            }
        });

        // The title is looked up by the "Text" tag. It shows a down-arrow icon sized by
        // getRatioWidth(25), and tapping it opens the function menu.
        titleView = (TextView) rootView.findViewWithTag("Text");

        // Resources.getDrawable without a theme argument, which is deprecated on newer API levels.
        titleArrowDrawable = activity.getResources().getDrawable(R.drawable.b_btn_actionbar_down_n);
        titleArrowDrawable.setBounds(0, 0, UICalculator.getRatioWidth(activity, (25)), UICalculator.getRatioWidth(activity, (25)));

        titleView.setCompoundDrawablePadding(UICalculator.getRatioWidth(activity, 5));
        titleView.setCompoundDrawables(null, null, titleArrowDrawable, null);
        titleView.setContentDescription("詳細報價Title");

        // Tapping the title opens the function menu. disableTitleClick removes this listener and
        // the arrow.
        titleView.setOnClickListener(showMenuListener);
        backButton = (Button) rootView.findViewWithTag("BtnLeft");
        backButton.setText(messageProperties.getProperty("BACK", ""));
        backButton.setBackgroundResource(R.drawable.phn_btn_selector_transparent);

        ((IVariableFunction) activity).setActionbarBack(backButton);
        backButton.setContentDescription("返回");
        // With an empty back stack in the parent FragmentManager, back opens the "Menu" fragment
        // with Back set to false.
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (getFragmentManager().getBackStackEntryCount() == 0)
                {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("Back", false);
                    setNewFragment("Menu", bundle);
                }
                else
                {
                    BaseFragment stockFragment = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.classic_stock_main_fragment);
                }
            }
        });

        // When the selected code is "100252", the rebuild repeats that function's button layout.
        // The bounds check keeps a stale index from reading past a shorter menu.
        if (popMenuCodes != null && selectedMenuIndex != -1 && selectedMenuIndex < popMenuCodes.length)
            if (popMenuCodes[selectedMenuIndex].equals("100252"))
            {
                //	新個股詳細資料
                pageUpButton.setVisibility(View.GONE);
                pageDownButton.setVisibility(View.GONE);
                kButton.setVisibility(View.VISIBLE);
                afterButton.setVisibility(View.VISIBLE);

            }

        // Applies the action-bar background to the title container.
        Utility.setActionbarbg(rootView.findViewById(R.id.title_view));
    }

    /**
     * Applies a fresh STK query result. It rebuilds the menu for the item, then on the UI thread
     * shows the pause dialog, updates the hints, and passes the item to the child page to refresh.
     */
    private void refreshStockUi(final STKItem stockItem)
    {
        // Runs on the thread that delivered the reply. The menu arrays are replaced before the UI
        // runnable reads them.
        popMenuNames = CommonUtility.getPopMenuName(activity, stockItem.type, stockItem.marketType, stockItem.code);
        popMenuCodes = CommonUtility.getPopMenuCode(activity, stockItem.type, stockItem.marketType, stockItem.code);

        // 目前股票不支援盤中零股時移除零股選項
        if (!stockItem.oddIntraflag)
            removeOddLotMenuItem();

        // Only the view work and the child-page refresh are posted to the main thread.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Shows the pause dialog at most once per query, and only if
                // Utility.setPauseDialog returns one.
                if ((pauseDialog == null || !pauseDialog.isShowing()) && !pauseDialogShown)
                {
                    pauseDialog = Utility.setPauseDialog(activity, stockItem);
                    if (pauseDialog != null)
                    {
                        pauseDialog.show();
                        pauseDialogShown = true;
                    }
                }
                // Looking up the child page is wrapped in a try, and a failure leaves it null,
                // which skips the item hand-off below.
                BaseFragment stockFragment = null;
                try
                {
                    stockFragment = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.classic_stock_main_fragment);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // A delayed quote shows the delay hint. Otherwise the product-status hint is used
                // instead, and it may hide the line.
                if (NetworkManager.getInstance().isDelay(stockItem.code))
                    updateDelayHint(true);
                else
                {
                    updateDelayHint(false);
                    updateProductStatusHint(stockItem);
                }

                // The hint updates above still run when the item or the child page is missing.
                // Only the page refresh is skipped.
                if (stockItem == null || stockFragment == null)
                    return;

                // 推送詳細資料
                stockFragment.setSTKItem(stockItem);

                stockFragment.setSTKItem(stockItem);

                // Passes the item to the child page and then asks it to refresh.
                stockFragment.refreshData();

                // 檢查重新開啟的fragment根據使用者點選的頁面做change ui
                if (popMenuCodes != null)
                {
                    // The default pick is the same as in onCreateView: the index of "100024", or
                    // else 0. For example, codes {"100023","100024"} select 1, and {"100023"}
                    // selects 0.
                    if (selectedMenuIndex == -1)
                    {
                        if (popMenuCodes.length != 0)
                        {
                            boolean hasDetail = false;
                            for (int i = 0; i < popMenuCodes.length; i++) // 找詳細報價的項目位置
                            {
                                if (popMenuCodes[i].equals("100024"))
                                {
                                    selectedMenuIndex = i;
                                    hasDetail = true;
                                    break;
                                }
                            }

                            // 找不到就選預設的項目顯示
                            if (!hasDetail)
                            {
                                selectedMenuIndex = 0;
                            }
                        }
                        else
                        {
                            selectedMenuIndex = 0;
                        }
                    }

                    // Enables the after-market button only if the rebuilt menu has "100054". For
                    // example, a stock whose menu lacks it gets a disabled button.
                    boolean hasMenu = false;
                    for (int i = 0; i < popMenuCodes.length; i++) // 找個股資訊選單的項目位置
                    {
                        if (popMenuCodes[i].equals("100054"))
                        {
                            hasMenu = true;
                            break;
                        }
                    }

                    if (hasMenu)
                    {
                        afterButton.setEnabled(true);
                    }
                    else
                    {
                        afterButton.setEnabled(false);
                    }
                }

            }
        });
    }

    /**
     * Loads the stock list again, inflates the layout, builds the menu and the title bar, and
     * picks the starting menu item. In landscape it hides the title controls and registers for
     * stock paging.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Network status notices are turned on before the base view is set up.
        // notifyNetworkStatusChanged depends on them.
        openNetworkListener = true;
        super.onCreateView(inflater, container, savedInstanceState);
        function.setBottomMenu();
        function.setBottomMenuEnable(true);
        // Reads the same composite data, or the same saved keys, as onCreate, but leaves out the
        // shortcut and the gotoMinutePrice flag.
        if (savedInstanceState == null)
        {
            Bundle bundle = Utility.getCompositeData();

            try
            {
                stockList = bundle.getParcelableArrayList(AppInfoKey.COMPOSITE_ITEM_LIST);
                stockPosition = bundle.getInt(AppInfoKey.COMPOSITE_ITEM_POSITION);
                itemTable = bundle.getBundle(AppInfoKey.COMPOSITE_ITEM_TABLE);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            stockList = savedInstanceState.getParcelableArrayList("ItemSet");
            stockPosition = savedInstanceState.getInt("ItemPosition");
            itemTable = savedInstanceState.getBundle("ItemTable");
            this.selectedMenuIndex = savedInstanceState.getInt("TitleIndex");
        }

        // stockList and stockPosition must be valid here, because currentStock and the menu are
        // built from this entry.
        currentStock = stockList.get(stockPosition);


        // The bottom menu is enabled only in portrait.
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            function.setBottomMenuEnable(true);
        else
            function.setBottomMenuEnable(false);
        // The message and config properties are loaded before the menu and hints read them.
        messageProperties = CommonUtility.getMessageProperties(activity);
        configProperties = CommonUtility.getConfigProperties(activity);
        rootView = inflater.inflate(R.layout.classic_activity_stock_v2, container, false);

        if (CommonUtility.isLayoutResponseDebug(activity))
        {
            CommonUtility.showLayoutResponseTime("ClassicalQuotedMainFragment", rootView);
        }

        // The delay hint has its text, an orange colour and a 12-scaled icon. It shows only when
        // NetworkManager reports the current code as delayed.
        delayHintView = (TextView) rootView.findViewById(R.id.activity_delay_hint);
        UICalculator.setAutoText(delayHintView, CommonUtility.getMessageProperties(activity).getProperty("FINANCE_LIST_DELAY_HINT", ""), (int) UICalculator.getWidth(activity), UICalculator.getRatioWidth(activity, (12)),
                Color.parseColor("#FF5500"));
        delayDrawable = getResources().getDrawable(R.drawable.ic_delay);
        delayDrawable.setBounds(0, 0, UICalculator.getRatioWidth(activity, (12)), UICalculator.getRatioWidth(activity, (12)));
        delayHintView.setCompoundDrawables(delayDrawable, null, null, null);
        setDelayHintVisible(NetworkManager.getInstance().isDelay(currentStock.code));

        // Builds the menu for the current stock. An entry without oddIntraflag then loses its
        // "OddLot" row.
        popMenuNames = CommonUtility.getPopMenuName(activity, currentStock.type, currentStock.marketType, currentStock.code);
        popMenuCodes = CommonUtility.getPopMenuCode(activity, currentStock.type, currentStock.marketType, currentStock.code);

        // 目前股票不支援盤中零股時移除零股選項
        if (stockList.get(stockPosition) != null && !stockList.get(stockPosition).oddIntraflag)
            removeOddLotMenuItem();

        // The starting item is chosen in order: "OddLot" when entered from the odd-lot list, else
        // a saved index, else "100024", else 0. For example, a first start with codes
        // {"100023","100024"} picks 1.
        if (popMenuCodes != null)
        {
            // The "isOddFinanceList" config flag makes the "OddLot" row the starting item when the
            // menu has one.
            boolean isOddFinanceList = config.getBoolean("isOddFinanceList", false);
            // 從零股列表進來時預設選零股項目
            if (isOddFinanceList)
            {
                for (int i = 0; i < popMenuCodes.length; i++)
                {
                    if (popMenuCodes[i].equals("OddLot"))
                    {
                        selectedMenuIndex = i;
                        break;
                    }
                }
            }

            // Only runs when nothing was restored or picked above. A saved "TitleIndex" of -1 also
            // lands here.
            if (selectedMenuIndex == -1)
            {
                if (popMenuCodes.length != 0)
                {
                    boolean hasDetail = false;
                    for (int i = 0; i < popMenuCodes.length; i++) // 找詳細報價的項目位置
                    {
                        if (popMenuCodes[i].equals("100024"))
                        {
                            selectedMenuIndex = i;
                            hasDetail = true;
                            break;
                        }
                    }

                    // 找不到就選預設的項目顯示
                    if (!hasDetail)
                    {
                        selectedMenuIndex = 0;
                    }
                }
                else
                {
                    selectedMenuIndex = 0;
                }
            }
        }

        // Must run before onActivityCreated, because that method and openMenuItem use the buttons
        // and the title found here.
        setupTopBar();

        // Unlike onConfigurationChanged, this only matches SCREEN_ORIENTATION_LANDSCAPE exactly.
        // setupTopBar runs a second time after the controls are hidden, so it re-sets the page
        // buttons' visibility.
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        {
            getSupportActionBar().hide();
            setControlsVisible(false);
            BaseFinanceFragment.setIChangeStockListener(this);
            TransactionDetailOld.setIChangeStockListener(this);
            setupTopBar();
        }

        getSupportActionBar().hide();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Writes the keys that onCreate and onCreateView read back on recreation.
        outState.putParcelableArrayList("ItemSet", stockList);
        outState.putBundle("ItemTable", itemTable);
        outState.putInt("ItemPosition", stockPosition);
        outState.putInt("TitleIndex", selectedMenuIndex);
        outState.putBoolean("gotoMinutePrice", this.gotoMinutePrice);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        setDelayHintVisible(false);
        // Drops any queued handler messages, so none runs after the view is gone.
        uiHandler.removeCallbacksAndMessages(null);

        // Removes the push observer and every other observer from NetworkManager, then deregisters
        // telegrams. A push arriving after this does not reach pushObserver.
        NetworkManager.getInstance().removeObserver(pushObserver);
        NetworkManager.getInstance().removeAllObserver();
        RDXTelegram.deregister();

        getSupportActionBar().show();
        // Clears the pending flag, so a recreated view can send its query at once.
        isRequesting = false;
    }

    /**
     * Called on both page buttons in setupTopBar. Its body is empty.
     */
    public void setButtonProperty(Button button)
    {
    }

    /**
     * Handles message 5 by passing the list's current item and the STKItem in msg.obj to the child
     * page's pushStock. Message 4 shows msg.obj as the title of a simple alert. After isExist is
     * set it handles nothing.
     */
    private Handler uiHandler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            int what;

            if (isExist)
                return false;

            what = msg.what;
            switch (what)
            {
                // The child page gets both the list's entry at the current position and the item
                // carried by the message.
                case 5:
                    STKItem current = stockList.get(stockPosition);
                    BaseFragment baseFragment = ((BaseFragment) getChildFragmentManager().findFragmentById(R.id.classic_stock_main_fragment));
                    baseFragment.pushStock(current, (STKItem) msg.obj);
                    return true;

                // msg.obj must be a String for message 4.
                case 4:
                    String title = (String) msg.obj;
                    DialogUtility.showSimpleAlertDialog(activity, title).show();
                    return true;
                default:
            }

            return false;
        }
    });

    @Override
    public void onResume()
    {
        super.onResume();

        // When returning in any orientation other than portrait, the title controls are hidden
        // again.
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            setControlsVisible(false);

    }

    /**
     * 顯示或隱藏標題列的控制項
     */
    private void setControlsVisible(boolean isTop)
    {
        // Does nothing when the layout has no guideline. Otherwise the content's top line is set
        // to 7% of the height when the controls show, and to 0 when they are hidden.
        Guideline rootViewGuideLine = (Guideline) rootView.findViewById(R.id.guideline);
        if (rootViewGuideLine != null)
        {
            if (isTop)
            {
                // Showing the controls makes both page buttons visible even for a single stock.
                // setupTopBar applies the list-size rule when it rebuilds.
                rootViewGuideLine.setGuidelinePercent((float) 0.07);
                backButton.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                pageUpButton.setVisibility(View.VISIBLE);
                pageDownButton.setVisibility(View.VISIBLE);

            }
            else
            {
                rootViewGuideLine.setGuidelinePercent((float) 0);
                backButton.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                pageUpButton.setVisibility(View.GONE);
                pageDownButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新商品狀態的提示文字
     */
    private void updateProductStatusHint(STKItem stockItem)
    {
        // Sets the hint from the product status and places the content container below the hint or
        // below the guideline.
        if (delayHintView != null)
        {
            delayHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, (12)));

            // Changes the content container's ConstraintLayout params, so the page's top edge
            // follows whichever view the hint logic picks.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rootView.findViewById(R.id.classic_stock_main_fragment).getLayoutParams();
            // FinanceListUtility.setProductState returns whether it wrote a status into the hint
            // view.
            boolean isSetProductState = FinanceListUtility.setProductState(activity, stockItem.productStatus, delayHintView);
            // An OddLotFrame child always hides the hint, whatever the product status.
            if (getChildFragmentManager().findFragmentById(R.id.classic_stock_main_fragment) instanceof OddLotFrame)
            {
                delayHintView.setVisibility(View.GONE);
                layoutParams.topToBottom = rootView.findViewById(R.id.guideline).getId();
            }
            else if (isSetProductState)
            {
                // A product-status hint shows without the delay icon.
                delayHintView.setCompoundDrawables(null, null, null, null);
                delayHintView.setVisibility(View.VISIBLE);
                layoutParams.topToBottom = delayHintView.getId();
            }
            else
            {
                delayHintView.setVisibility(View.GONE);
                layoutParams.topToBottom = rootView.findViewById(R.id.guideline).getId();
            }
        }
    }

    /**
     * 設定延遲報價的說明顯示
     */
    private void setDelayHintVisible(boolean isDelay)
    {
        // Only toggles visibility and leaves the content container's anchor as it is, unlike
        // updateDelayHint.
        if (isDelay)
            delayHintView.setVisibility(View.VISIBLE);
        else
            delayHintView.setVisibility(View.GONE);
    }

    /**
     * Used after request 106 opens a function: the title loses its arrow and no longer opens the
     * menu. The state is kept through gotoMinutePrice.
     */
    private void disableTitleClick()
    {
        titleView.setCompoundDrawables(null, null, null, null);
        titleView.setOnClickListener(null);
        this.gotoMinutePrice = true;
    }

    /**
     * A delayed quote resets the hint text and icon, shows the hint, and places the content below
     * it. Otherwise the hint is hidden and the content is anchored to the guideline.
     */
    private void updateDelayHint(boolean isDelay)
    {
        if (delayHintView != null)
        {
            // Both branches rewrite the container's topToBottom, so the page always follows the
            // hint's current visibility.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rootView.findViewById(R.id.classic_stock_main_fragment).getLayoutParams();
            if (isDelay)
            {
                UICalculator.setAutoText(delayHintView, CommonUtility.getMessageProperties(activity).getProperty("FINANCE_LIST_DELAY_HINT", ""), (int) UICalculator.getWidth(activity), UICalculator.getRatioWidth(activity, (12)),
                        Color.parseColor("#FF5500"));
                delayHintView.setCompoundDrawables(delayDrawable, null, null, null);
                delayHintView.setVisibility(View.VISIBLE);
                layoutParams.topToBottom = delayHintView.getId();
            }
            else
            {
                delayHintView.setVisibility(View.GONE);
                layoutParams.topToBottom = rootView.findViewById(R.id.guideline).getId();
            }
        }
    }

    /**
     * Handles the results of the functions launched from this screen. Request 100 comes from the
     * technique diagram, 103 carries the K-button diagram's position in the result code, and 104
     * and 105 force a requery.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A request-100 result whose code equals OddLotPageFragment.defaultPageCode only looks up
        // the child page.
        if (requestCode == 100 && resultCode == OddLotPageFragment.defaultPageCode && data != null)
        {
            BaseFragment baseFragment = ((BaseFragment) getChildFragmentManager().findFragmentById(R.id.classic_stock_main_fragment));
        }
        else if (requestCode == 100 && data != null)// 技術分析回傳選單項目
        {
            // Opens the menu item the diagram sent back (index 0 when "Index" is missing). When
            // "ItemPosition" is present it also moves to that stock, then sets forceRefresh so the
            // next query skips the flags.
            selectedIndex = data.getIntExtra("Index", 0);
            openMenuItem(selectedIndex);
            if (data.hasExtra("ItemPosition"))
            {
                stockPosition = data.getIntExtra("ItemPosition", 0);
                currentStock = stockList.get(stockPosition);
            }
            // forceRefresh is only set here. The query itself runs on the next queryStockDetail
            // call, for example from a reconnect or a page change.
            forceRefresh = true;
        }
        else if (requestCode == 101)// 處理加入自選股
        {
            // Request 101 hands the current stock to DratetoPopwindow.getCommonAddCustom.
            DratetoPopwindow.getCommonAddCustom(activity, function, config, currentStock, false);
        }
        else if (requestCode == 102)// 處理即時下單
        {
            // Request 102 places an order for the current stock, except when its marketType is
            // "05", which shows the O_STOCK_UNAVAILBLE message instead.
            STKItem item = stockList.get(stockPosition);

            if (!TextUtils.isEmpty(item.marketType) && "05".equals(item.marketType))
            {
                ToastUtility.showMessage(activity, TradeImpl.accInfo.getMessage("O_STOCK_UNAVAILBLE"));
            }
            else
            {
                TradeImpl.order.order(item, 0, "");
            }
        }
        else if (requestCode == 103)
        {
            // 技術分析左右切換個股
            stockPosition = resultCode;
            // Request 103 only moves the position and currentStock. No query is sent here, so the
            // data refreshes on the next query.
            currentStock = stockList.get(stockPosition);
        }
        else if (requestCode == 104)
        {
            // Request 104 moves to the stock at the result code, clears the pending flag, raises
            // needRefresh and queries at once, then sets the delay hint for the new code.
            stockPosition = resultCode;
            currentStock = stockList.get(stockPosition);
            isRequesting = false;
            needRefresh = true;
            // For example, a result code of 2 makes stockList[2] current, and it is queried right
            // away.
            queryStockDetail();
            setDelayHintVisible(NetworkManager.getInstance().isDelay(stockList.get(stockPosition).code));
        }
        else if (requestCode == 105)
        {
            // Request 105 requeries the current stock, forcing both gates open.
            isRequesting = false;
            needRefresh = true;
            queryStockDetail();
        }
        else if (requestCode == 106 && data != null)
        {
            // Request 106 opens the first menu row whose code equals "SelectCode" and turns off
            // the title menu. An unknown code changes nothing.
            if (data.hasExtra("SelectCode"))
            {
                String sKey = data.getStringExtra("SelectCode");
                for (int i = 0; i < popMenuCodes.length; i++)
                {
                    if (popMenuCodes[i].equals(sKey))
                    {
                        openMenuItem(i);
                        disableTitleClick();
                        return;
                    }
                }
            }
        }
        else if (requestCode == 107)
        {
            // Request 107 rebuilds the title bar.
            setupTopBar();
        }
        else if (requestCode == 108)
        {
            // Request 108 raises needRefresh and replaces this screen with NewStockDetailSetting.
            needRefresh = true;
            setNewFragment("NewStockDetailSetting", new Bundle());
        }
    }

    // 開啟選單項目
    private void openMenuItem(int index)
    {
        // index must be a valid position in popMenuCodes. Every caller passes an index taken from
        // that array or from a returned extra.
        String selectedCode = popMenuCodes[index];
        // The K-line and after-market buttons are hidden first. Only code "100252" turns them back
        // on below.
        kButton.setVisibility(View.GONE);
        afterButton.setVisibility(View.GONE);
        // Code "999999" skips the title update and selectedMenuIndex. Unlike the dialog handler it
        // does not return early, so evt stays null when it reaches showEvent.
        if (!selectedCode.equals("999999"))
        {
            selectedMenuIndex = index;
            // "100130" sizes the title to the stock name through fitTitleText. "100054" shows its
            // menu label and hides the page buttons while leaving their space.
            if (selectedCode.equals("100130") || selectedCode.equals("100054"))
            {
                //提醒設定
                if (selectedCode.equals("100130"))
                {
                    fitTitleText();
                    needRefresh = true;
                }
                else
                {
                    titleView.setText(stripMarkerSymbol(popMenuNames[index]));
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, (16)));

                    pageUpButton.setVisibility(View.INVISIBLE);
                    pageDownButton.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                // Other codes show their label. Unlike the dialog handler, the page buttons are
                // only made visible here, and are left as they are for a single stock.
                titleView.setText(stripMarkerSymbol(popMenuNames[index]));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, (16)));

                if (stockList.size() > 1)
                {
                    pageUpButton.setVisibility(View.VISIBLE);
                    pageDownButton.setVisibility(View.VISIBLE);
                }
            }
        }

        // Builds the same kind of event Bundle as the menu dialog, without dismissing a dialog or
        // hiding the action bar.
        Bundle bundle = new Bundle();
        bundle.putString("FunctionType", "EventManager");

        EnumSet.EventType evt = null;
        if (selectedCode.equals("100023"))
        {
            function.showProgressDialog();
            if (!configProperties.getProperty("NEWS_CHANNEL_ON", "N").equals("Y") && !CommonInfo.prodID.equals("MTK"))
            {
                bundle.putString("FunctionEvent", "StockNewsList");
                evt = EnumSet.EventType.STOCK_NEWS_LIST;
                bundle.putParcelable("sktItem", currentStock);
            }
            else
            {
                bundle.putString("FunctionEvent", "NewsChannel");
                evt = EnumSet.EventType.NEWS_CHANNEL;
                bundle.putParcelable("sktItem", currentStock);
            }
        }
        else if (selectedCode.equals("100024"))
        {
            // 及時報價
            bundle.putString("FunctionEvent", "DetailQuoteFrame");
            bundle.putBoolean("isStockMainCome", true);
            bundle.putBoolean("Back", false);
            evt = EnumSet.EventType.DETAIL_QUOTE_FRAME;
            needRefresh = true;
        }
        else if (selectedCode.equals("100025"))
        {
            // 技術分析
            function.showProgressDialog();
            bundle.putString("FunctionEvent", "TechniqueDiagram");
            bundle.putString("FunctionType", "EventManager");

            Bundle configBundle = new Bundle();
            configBundle.putParcelable("sktItem", currentStock);
            configBundle.putParcelableArrayList("ItemSet", stockList);
            configBundle.putInt("ItemPosition", stockPosition);
            configBundle.putBoolean("IsStockDetailFrame", true);
            bundle.putBundle("Config", configBundle);
            // Like the dialog path, code "100025" opens the diagram with request 100 and returns
            // before showEvent. Here needRefresh is also raised for the requery after it returns.
            function.doFunctionEvent(bundle, 100, ClassicQuotedMainFragment.this);
            needRefresh = true;
            return;
        }
        else if (selectedCode.equals("100026"))
        {
            // 五檔試搓
            function.showProgressDialog();
            bundle.putString("FunctionEvent", "BestFiveFrame");
            bundle.putBoolean("Back", false);
            evt = EnumSet.EventType.BEST_FIVE_FRAME;
            needRefresh = true;
        }
        else if (selectedCode.equals("100027"))
        {
            // 逐筆成交
            bundle.putString("FunctionEvent", "TransactionDetail");
            bundle.putBoolean("Back", false);
            evt = EnumSet.EventType.TRANSACTIONDETAIL;
            needRefresh = true;
        }
        else if (selectedCode.equals("100028"))
        {
            // 本日成交分析
            bundle.putString("FunctionEvent", "TransactionDetail");
            bundle.putBoolean("Back", false);
            bundle.putBoolean("TODAY", true);
            evt = EnumSet.EventType.TRANSACTIONDETAIL;
            needRefresh = true;
        }
        else if (selectedCode.equals("100030"))
        {
            // 成交分價及分時量價
            function.showProgressDialog();
            bundle.putString("FunctionEvent", "DealVolFrame");
            bundle.putBoolean("Back", false);
            evt = EnumSet.EventType.MINUTE_PRICE;
            needRefresh = true;
        }
        else if (selectedCode.equals("100054"))
        {
            // 選單
            bundle.putString("FunctionEvent", "StockInfoMenu");
            // Unlike the dialog path, "100054" carries no FunctionName extra here.
            evt = EnumSet.EventType.STOCK_INFO_MENU;
        }
        else if (selectedCode.equals("100130"))
        {
            // 提醒設定
            function.showProgressDialog();
            bundle.putString("FunctionEvent", "AlertNotification");
            bundle.putBoolean("Back", false);
            evt = EnumSet.EventType.ALERT_NOTIFICATION;
            needRefresh = true;
        }
        else if (selectedCode.equals("U55") || selectedCode.equals("S16"))
        {
            // 趨勢分析
            function.showProgressDialog();
            // The FunctionEvent is always "TrendAnalysis", while the event type follows
            // CommonInfo.isNewSmartTrend.
            bundle.putString("FunctionEvent", "TrendAnalysis");
            if (CommonInfo.isNewSmartTrend)
            {
                evt = EnumSet.EventType.TREND_ANALYSIS_V3;
            }
            else
            {
                evt = EnumSet.EventType.TREND_ANALYSIS;
            }
        }
        else if (selectedCode.equals("U56") || selectedCode.equals("S17"))
        {
            // 財務分析
            function.showProgressDialog();
            bundle.putString("FunctionEvent", "FinanceAnalysis");
            evt = EnumSet.EventType.FINANCE_ANALYSIS;
        }
        else if (selectedCode.equals("OddLot"))
        {
            //零股分析
            function.showProgressDialog();
            bundle.putString("FunctionEvent", "OddLotDetail");
            evt = EnumSet.EventType.ODD_LOT_DETAIL;
        }
        else if (selectedCode.equals("100252"))
        {
            //	新個股詳細資料
            needRefresh = true;
            // Code "100252" swaps the page buttons for the K-line and after-market buttons. Unlike
            // the dialog path, no Back flag is set.
            pageUpButton.setVisibility(View.GONE);
            pageDownButton.setVisibility(View.GONE);
            kButton.setVisibility(View.VISIBLE);
            afterButton.setVisibility(View.VISIBLE);
            bundle.putString("FunctionEvent", "NewStockDetail");
            evt = EnumSet.EventType.NEW_STOCK_DETAIL;
        }
        else if (selectedCode.equals("100401"))
        {
            pageUpButton.setVisibility(View.GONE);
            pageDownButton.setVisibility(View.GONE);
            function.showProgressDialog();
            needRefresh = true;
            bundle.putBoolean("Back", false);
            evt = EnumSet.EventType.LEGAL_PERSON_V2;
        }

        // Puts the page into the content container, replacing the current child. The progress
        // dialog shown by some branches is then dismissed.
        bundle.putBoolean("Composite", true);
        EventCenter.showEvent(activity, getChildFragmentManager(), evt, bundle, R.id.classic_stock_main_fragment);

        function.dismissProgressDialog();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        // When this screen was entered as STOCK_DETAIL, the composite data added in onCreate is
        // removed again.
        if (config.getInt("EventType") == EnumSet.EventType.STOCK_DETAIL.ordinal())
        {
            Utility.removeCompositeData();
        }

        // The list and the current stock are dropped when the fragment detaches.
        stockList = null;
        currentStock = null;

        getSupportActionBar().show();
        try
        {
            // Uses reflection to set the private mChildFragmentManager field of androidx Fragment
            // to null. A missing or inaccessible field is rethrown as a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        }
        catch (NoSuchFieldException e)
        {
            throw new RuntimeException(e);
        }
        catch (IllegalAccessException e)
        {
            throw new RuntimeException(e);
        }

        // Removes the three legal-person enable preferences when leaving this screen.
        SharePreferenceManager sp = new SharePreferenceManager(activity);
        sp.loadPreference();

        sp.remove(SharePreferenceKey.LEGAL_PERSON_FOREIGN_INVESTORS_ENABLE);
        sp.remove(SharePreferenceKey.LEGAL_PERSON_INVESTMENT_TRUST_ENABLE);
        sp.remove(SharePreferenceKey.LEGAL_PERSON_DEALER_ENABLE);
    }

    // 依股名寬度調整標題字體與翻頁按鈕
    private void fitTitleText()
    {
        // rec stays empty, with width 0, when there is no stock name. That case takes the else
        // branch.
        Rect rec = new Rect();

        if (currentStock != null && currentStock.name != null)
        {
            TextPaint textPaint = titleView.getPaint();
            textPaint.getTextBounds(currentStock.name, 0, currentStock.name.length(), rec);
        }

        // The limit is half the screen width minus a scaled 27. For example, on a 1080-px screen
        // where getRatioWidth(27) is 40, a name wider than 500 px hides the page buttons and
        // shrinks the text to fit.
        if (rec.width() > (((UICalculator.getWidth(activity) / 2) - UICalculator.getRatioWidth(activity, 27))))
        {
            pageUpButton.setVisibility(View.GONE);
            pageDownButton.setVisibility(View.GONE);
            // The text is sized to the same half-width limit. The 50 is passed straight to
            // UICalculator.getAutoTextSize.
            UICalculator.getAutoTextSize(titleView, currentStock.name, (int) UICalculator.getWidth(activity) / 2 - UICalculator.getRatioWidth(activity, 27), 50);
        }
        else
        {
            // A name that fits is shown at the standard scaled 16 size, and the page buttons are
            // made invisible instead of GONE.
            pageUpButton.setVisibility(View.INVISIBLE);
            pageDownButton.setVisibility(View.INVISIBLE);
            titleView.setText(currentStock.name);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, (16)));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is always consumed. It closes the popup when one is showing; otherwise, with an
        // empty parent back stack, it opens the "Menu" fragment.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (popupWindow != null && popupWindow.isShowing())
            {
                popupWindow.dismiss();
            }
            else
            {
                BaseFragment stockFragment = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.classic_stock_main_fragment);

                if (getFragmentManager().getBackStackEntryCount() == 0)
                {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("Back", false);
                    setNewFragment("Menu", bundle);
                }
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Removes one kind of ◎ marker: " ◎" with its space if present, else a bare "◎". For example,
     * "Quote ◎" becomes "Quote", and "◎Quote" becomes "Quote".
     */
    private String stripMarkerSymbol(String menuName)
    {
        String title = menuName;

        if (title.indexOf(" ◎") > -1)
        {
            title = title.replace(" ◎", "");
        }
        else if (title.indexOf("◎") > -1)
        {
            title = title.replace("◎", "");
        }
        return title;
    }

    /**
     * Pushes for this screen arrive through pushObserver. This class's own IObserver and push
     * callbacks below have empty bodies.
     */
    @Override
    public void pushAlarm(STKItemArray stkArray)
    {

    }

    @Override
    public void pushStockContent(String stockContent)
    {

    }

    @Override
    public void setSTKItem(STKItem item)
    {
        // Stores the item in the base class's baseSTK field and nothing more. currentStock is left
        // as it is.
        this.baseSTK = item;
    }

    @Override
    public void pushAlarm(String PushType, String stockCode, byte[] message)
    {

    }

    /**
     * Answers true for every stock and state.
     */
    @Override
    public boolean isNeedChangeAddStockPage()
    {
        return true;
    }

    /**
     * Answers true for every stock and state.
     */
    @Override
    public boolean isNeedTradeOrder()
    {
        return true;
    }

    @Override
    public void updateChange(EnumSet.ObserverType type, Bundle data1, Bundle data2)
    {

    }

    @Override
    public void pushMessage(String pushType, String message)
    {

    }


}
