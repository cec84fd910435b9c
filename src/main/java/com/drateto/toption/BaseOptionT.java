package com.drateto.toption;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ScrollerCompat;

import com.drateto.base.BaseFragment;
import com.drateto.base.util.DiagramUtility;
import com.drateto.network.ICallback;
import com.drateto.network.IObserver;
import com.drateto.network.NetworkManager;
import com.drateto.network.NetworkStatus;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.parser.STKItemArray;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.OptionData;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.variable.utility.STKItemUtility;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.FinanceDataLayout;
import com.drateto.widget.FinanceListExpanableListView;
import com.drateto.widget.FinanceRowLayout;
import com.drateto.widget.DratetoButton;
import com.drateto.widget.DratetoDialog;
import com.drateto.widget.OptionTFrameRowView;
import com.drateto.widget.utility.DialogUtility;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Fragment that owns the whole option-chain screen; it relies on inherited members such as
 * activity, config, messageProperties, configProperties, isExist and openNetworkListener, none of
 * which are declared here.
 */
public class BaseOptionT extends BaseFragment {
    /**
     * Guards the debug Log.d calls; while it is false those calls are skipped entirely.
     */
    private static boolean DEBUG;
    /**
     * Inflated once in onCreateView; all later findViewById lookups for the header, underlines and
     * list go through it, so it must exist before any mainHandler message is handled.
     */
    protected View rootView; // 主要view
    // 畫面元件 xml
    protected ImageButton verticalRotateButton;
    protected TextView verticalSubTitle;
    protected TextView horizontalSubTitle;
    protected DratetoButton changeMonthButton;
    protected ImageButton horizontalRotateButton;
    protected DratetoButton pageUpButton; // 上一頁
    protected DratetoButton pageDownButton; // 下一頁
    /**
     * Replaced wholesale by each successful query callback, so the adapter, the push observer and
     * the handler messages always read whichever result arrived last.
     */
    protected OptionData optionData; // 商品資料
    /**
     * Set to halfOptionCount * 2, which is the option list size rounded down to an even number;
     * for example 41 options give 40.
     */
    private int optionCount; // call和put的商品數量
    /**
     * Strike prices as strings; findBalancePrice parses each with Float.parseFloat and the adapter
     * shows entry groupPosition in the middle column, so its order is the row order.
     */
    private String[] exercisePrices; // 履約價列表
    /**
     * Row whose strike lies closest to the underlying price; getGroupView draws that row's strike
     * with dvTextColor instead of dvNormalTextColor.
     */
    private int balancePriceIndex; // 現價應該在的位置
    protected String[] months;
    private TextView timeValue; //一筆交易的時間
    private TextView priceValue; // 成交價
    private TextView upDownValue; // 漲跌多少
    /**
     * Shared by the left title and every row's left data block, so a single fling animates the
     * header and all visible rows together.
     */
    private ScrollerCompat leftScroller; // 左欄手動捲動
    /**
     * Shared by the right title and every row's right data block, in the same way as leftScroller.
     */
    private ScrollerCompat rightScroller; // 右欄手動捲動
    /**
     * Shared by the main title row and each inflated row layout.
     */
    private ScrollerCompat rowScroller; // 欄位手動捲動
    /**
     * Screen width / 5, so two call columns, the strike column and two put columns fill a portrait
     * screen; for a 1080 px width this is 216 px.
     */
    private int verticalColumnWidth; // 直式欄位寬度
    /**
     * Longer screen side / 7, so three columns per side plus the strike fill a landscape screen;
     * for 1920 px this is 274 px.
     */
    private int horizontalColumnWidth; // 橫式欄位寬度
    private int itemHeight; // 這個是 item高
    private FinanceDataLayout leftTitleLayout;
    private FinanceDataLayout rightTitleLayout;
    private FinanceListExpanableListView listView;
    private OptionAdapter adapter;
    /**
     * Recorded on every touch down; onSliding and onFling compare it with the block widths to
     * decide whether the gesture belongs to the call block, the put block or the strike column.
     */
    private float touchDownX; // 捲動手指按下去時x軸位置
    private float touchUpX; // 捲動手指抬起時x軸位置
    private int underLineColor; // 底線顏色
    private RelativeLayout verticalSubTitleLayout;
    private RelativeLayout horizontalSubTitleLayout;
    private STKItem stkItem;
    private String[] columnTitles;
    private String targetName; // 商品名稱
    /**
     * Column keys for the call block, index-aligned with columnTitles; the push diff in pushAlarm
     * also uses this array for both sides.
     */
    private String[] callColumnKeys; // call 商品屬性設定值
    /**
     * The call keys in reverse order, so the put block mirrors the call block around the strike
     * column.
     */
    private String[] putColumnKeys; // put 商品屬性設定值
    private Bundle codePosition;
    /**
     * getGroup looks up the code stored under the row position as a string key here and then
     * fetches that option from optionData.
     */
    private Bundle positionCode; // 位置對應 key = 位置 value = 代碼
    /**
     * Set to true in pushAlarm when a call row has a changed column, and cleared by message 5 once
     * its steps are queued.
     */
    private boolean isCallUpdating; // true=左邊動態更新中 false=左邊動態更新停止
    private boolean isPutUpdating; // true=右邊動態更新中 false=右邊動態更新停止
    /**
     * Per option code, a Bundle whose keys are the column keys that changed in the latest push;
     * pushAlarm replaces the entry on every push for that code and message 5 hands it to the row
     * view.
     */
    private Bundle recordUpdateKey; // 紀錄更新欄位 key=商品代號 值=更新的欄位
    /**
     * Number of columns per side; with the twelve titles built in onCreate it is 12.
     */
    private int columnCount; // 商品屬性數量
    /**
     * Per option code, a Bundle that message 5 resets and the two update handlers fill with the
     * elapsed step time, keyed by the same code, before passing it to the row view.
     */
    private Bundle updateTime; // 紀錄跑動畫所需要的時間 key=商品代號 值=update key 對應的時間
    private Bundle updateFlag;
    protected DratetoDialog monthDialog;
    /**
     * Category sent with every query and push subscription; onCreate takes it from config,
     * setCatID replaces it and the saved state restores it.
     */
    private String catId = ""; // 此物件的分類
    /**
     * The color, size and resource defaults below are read when titles and rows are built, so the
     * public setters only affect views created after they are called.
     */
    private int titleBackgroundColor = -11363659; // title背景顏色
    private int titleTextColor = Color.WHITE; // title字體顏色
    private int dvNormalTextColor = Color.YELLOW; // 一般資料文字顏色
    private int dvTextColor = -23519; // 現價位置文字顏色
    private int dvDataBackgroundResource = R.drawable.bg_option_t_frame_v2_title; // DV資料背景
    private int rowBackgroundColor = Color.BLACK; // item背景顏色
    private int horizontalButtonWidth = 0; // 橫式按鈕寬
    private int underLineHeight = 3; // 時,成交,漲跌 底線的粗度
    private DecimalFormat decimalFormat = null; // 漲跌的顯示格式
    protected String month = ""; // 月份代號
    /**
     * Passed to switchRightUpBtnStatus; 0 hides the landscape page buttons, and the page-up
     * handler never lets it go below 0.
     */
    protected int optionProductsIndex = 0; // 第幾商品
    /**
     * Number of columns a side can scroll past: columnCount - 2 in portrait (10) and columnCount -
     * 3 in landscape (9), because two or three columns stay visible. Multiplied by the column
     * width it gives the maximum scroll offset, for example 10 × 216 = 2160 px in portrait.
     */
    private int scrollerMaxColumn = 0; // 可移動幾次
    private int quoteTextSize = 0; // 報價文字大小
    private int titleTextSize = 0; // 欄位title文字大小
    private int itemTextSize = 0; // item字型大小
    private int subTitleMargin = 0;
    private int horizontalButtonHeight = 0;
    protected int buttonTextSize = 0;
    private int verticalRotateButtonHeight = 0;
    protected int subTitleTextSize = 0;
    /**
     * Last non-null previous close seen; updateQuote puts it back into a target whose yClose is
     * missing, and pushAlarm refreshes it from each target push that carries one.
     */
    protected String lastYClose = "";
    private int halfOptionCount = 0;
    /**
     * Scroll offset of the put block; getGroupView resets recycled rows to 0 when it is 0 and
     * otherwise copies rightTitleLayout's offset into them.
     */
    private int scrollXPos = 0;
    protected boolean isPortrait = true;
    /**
     * True only while handling a push; updateQuote flashes the underlines only in that case, so a
     * plain query result changes the numbers without the flash.
     */
    private boolean isPushUpdate = false; // 是否由推播更新
    /**
     * Delay of the next queued call-side step in message 5, stepping 0, 250 … 1250 ms;
     * callUpdateHandler also overwrites it with each delivered step's arg1.
     */
    private int callPushTime = 0; // 左邊 push 動畫時間
    private int putPushTime = 0; // 右邊 push 動畫時間
    /**
     * List row scrolled to the top after an adapter is set; computed by findBalancePrice.
     */
    private int selectionPosition = 0;
    /**
     * When true, the month sent to the server is prefixed with "*"; the month dialog sets it and
     * setCatID and page-up clear it.
     */
    protected boolean isAllMonth = false;
    private IeventListener eventListener = null;
    /**
     * Runs the screen updates by message code: 0 refreshes the subtitle and schedules 3, 2
     * refreshes the pre-match label and quote, 3 builds the adapter, 4 rebuilds after rotation, 5
     * animates one pushed option row and 6 refreshes the underlying quote.
     */
    protected Handler mainHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (isExist) {
                return false;
            }
            switch (msg.what) {
                // 查詢結果回來,更新標題
                case 0: {
                    // Subtitle becomes "name(code)" and is fitted to the screen width minus 24
                    // ratio units; targetName may still be null here, in which case the text
                    // starts with "null".
                    UICalculator.setAutoText(verticalSubTitle, String.format("%s%s", targetName, "(" + optionData.getTarget().code + ")"), (int) (UICalculator.getWidth(activity) - UICalculator.getRatioWidth(activity, 24)), subTitleTextSize, -256);
                    onHeaderUpdated();
                    if (DEBUG) {
                        Log.d("BaseOptionTFrame", "HANDLER_CALL_BACK_OPTEX optionProductsIndex=" + optionProductsIndex);
                    }
                    switchRightUpBtnStatus(optionProductsIndex);
                    // Builds the list only 500 ms after the header is refreshed; queryOptionData
                    // clears pending messages first, so a query started in between drops this
                    // step.
                    mainHandler.sendEmptyMessageDelayed(3, 500);
                    return true;
                }
                // 更新試撮顯示及上方報價
                case 2:
                    // beforeMatch is set by the query parser or by pushAlarm from the item flags;
                    // while it is true the pre-match label from messageProperties is shown over
                    // the strike header, otherwise it is hidden.
                    if (optionData.beforeMatch) {
                        TextView dvprice = rootView.findViewById(R.id.option_t_frame_dvprice);
                        String before_match_string = messageProperties.getProperty("BEFORE_MATCH");
                        UICalculator.setAutoText(dvprice, before_match_string, isPortrait ? verticalColumnWidth : horizontalColumnWidth, UICalculator.getRatioWidth(activity, 16), Color.WHITE);
                        ViewGroup.LayoutParams params = rootView.findViewById(R.id.option_t_frame_dvprice).getLayoutParams();
                        params.width = isPortrait ? verticalColumnWidth : horizontalColumnWidth;
                        rootView.findViewById(R.id.option_t_frame_dvprice).setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.option_t_frame_dvprice).setVisibility(View.GONE);
                    }
                    // Any exception while writing the title is printed and swallowed, so the quote
                    // refresh below still runs.
                    try {
                        UICalculator.setAutoText(isPortrait ? verticalSubTitle : horizontalSubTitle, String.format("%s%s", targetName, "(" + optionData.getTarget().code + ")"), (int) (UICalculator.getWidth(activity) - UICalculator.getRatioWidth(activity, 24)), subTitleTextSize, -256);
                        onHeaderUpdated();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // updateQuote returns without changes when the target has no deal or previous
                    // close.
                    updateQuote(optionData.getTarget());
                    return true;

                // 設定列表 adapter
                case 3:
                    if (DEBUG) {
                        Log.d("BaseOptionTFrame", "SET_ADTAPTER");
                    }
                    // A new adapter on every query means every visible row is rebound with the new
                    // optionData and strike list.
                    adapter = new OptionAdapter();
                    rootView.findViewById(R.id.option_t_frame_expanablelistview).setVisibility(View.VISIBLE);
                    listView.setAdapter(adapter);
                    // Resets both blocks to their starting view. The left title holds columns 0…11
                    // in order and is scrolled to its end, while the right title holds them in
                    // reverse and stays at 0, so in portrait both sides show the last two keys,
                    // UPDN_PRICE and DEAL, next to the strike column.
                    leftTitleLayout.scrollTo(scrollerMaxColumn * (isPortrait ? verticalColumnWidth : horizontalColumnWidth), 0);
                    rightTitleLayout.scrollTo(0, 0);
                    scrollXPos = 0;
                    adapter.notifyDataSetChanged();
                    // Recomputed before the post below so selectionPosition matches the new data.
                    findBalancePrice();
                    // Posted so the selection is applied after the list has handled the new
                    // adapter; calling it immediately could act on the old row layout.
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelectionFromTop(selectionPosition, 0);
                            if (DEBUG) {
                                Log.d("BaseOptionTFrame", "HANDLER_CALL_BACK_OPTEX optionProductsIndex=" + optionProductsIndex);
                            }
                            // Re-enables the rotate and month buttons that onCreateView disabled
                            // until data arrived.
                            switchRightUpBtnStatus(optionProductsIndex);
                        }
                    });
                    return true;

                // 旋轉後重建畫面
                case 4:
                    // Rotation changed the column width, so the pre-match label width, title,
                    // quote, scroll offsets and adapter are all rebuilt with the new orientation's
                    // sizes.
                    rootView.findViewById(R.id.option_t_frame_dvprice).getLayoutParams().width = isPortrait ? verticalColumnWidth : horizontalColumnWidth;
                    UICalculator.setAutoText(isPortrait ? verticalSubTitle : horizontalSubTitle, String.format("%s%s", targetName, "(" + optionData.getTarget().code + ")"), (int) (UICalculator.getWidth(activity) - UICalculator.getRatioWidth(activity, 24)), subTitleTextSize, -256);
                    onHeaderUpdated();
                    updateQuote(optionData.getTarget());
                    leftTitleLayout.scrollTo(scrollerMaxColumn * (isPortrait ? verticalColumnWidth : horizontalColumnWidth), 0);
                    rightTitleLayout.scrollTo(0, 0);
                    scrollXPos = 0;
                    // A new adapter is needed because rows inflated before rotation keep the old
                    // column widths set at inflation time.
                    adapter = new OptionAdapter();
                    rootView.findViewById(R.id.option_t_frame_expanablelistview).setVisibility(View.VISIBLE);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    findBalancePrice();
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelectionFromTop(selectionPosition, 0);
                            switchRightUpBtnStatus(optionProductsIndex);
                        }
                    });
                    return true;

                // 推播更新單一商品
                case 5:
                    // msg.obj carries the option code from pushAlarm; a null or empty code skips
                    // the row animation but still refreshes the pre-match label.
                    Object ooo = msg.obj;
                    String code = "";
                    if (ooo != null) {
                        code = ooo.toString();
                    }
                    if (!code.equals("")) {
                        // Whether the code appears among the call or the put codes decides which
                        // handler animates it; a code found on neither side only refreshes the
                        // label below.
                        if (optionData.getCallPositionByCode(code) >= 0) {
                            // Finds the row view because getGroupView tags each call and put row
                            // view with its option code; a row that is scrolled off screen is not
                            // found and gets no animation.
                            OptionTFrameRowView item = (OptionTFrameRowView) listView.findViewWithTag(code);
                            if (item != null && recordUpdateKey != null) {
                                callPushTime = 0;
                                Bundle uBundle = new Bundle();
                                // A fresh Bundle per push restarts the elapsed times the row view
                                // reads.
                                updateTime.putBundle(code, uBundle);
                                try {
                                    // recordUpdateKey is not changed inside the loop, so when the
                                    // code has changed keys the loop stops only on the 1500 ms cap
                                    // and queues six steps at 0, 250, 500, 750, 1000 and 1250 ms;
                                    // with no changed keys it queues nothing.
                                    while (recordUpdateKey != null && recordUpdateKey.containsKey(code) && recordUpdateKey.getBundle(code) != null && recordUpdateKey.getBundle(code).size() > 0 && callPushTime < 1500) {
                                        if (optionData.getOptionById(code) != null) {
                                            item.setStkItem(optionData.getOptionById(code));
                                        }
                                        if (DEBUG) {
                                            Log.d("BaseOptionTFrame", "call set update key==" + recordUpdateKey.getBundle(code));
                                        }
                                        item.setUpdateColumnKey(recordUpdateKey.getBundle(code));
                                        Message updateMsg = Message.obtain();
                                        updateMsg.what = 0x00;
                                        updateMsg.obj = item;
                                        updateMsg.arg1 = callPushTime;
                                        callUpdateHandler.sendMessageDelayed(updateMsg, callPushTime);
                                        callPushTime += 250;
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Cleared once the steps are queued, not when they finish playing.
                            isCallUpdating = false;
                        } else if (optionData.getPutPositionByCode(code) >= 0) {
                            // Same step scheduling as the call side, but on putUpdateHandler with
                            // putPushTime.
                            OptionTFrameRowView item = (OptionTFrameRowView) listView.findViewWithTag(code);
                            if (item != null) {
                                putPushTime = 0;
                                Bundle uBundle = new Bundle();
                                updateTime.putBundle(code, uBundle);
                                // Same six steps at 250 ms intervals up to the 1500 ms cap.
                                while (recordUpdateKey.containsKey(code) && recordUpdateKey.getBundle(code) != null && recordUpdateKey.getBundle(code).size() > 0 && putPushTime < 1500) {
                                    if (optionData.getOptionById(code) != null) {
                                        item.setStkItem(optionData.getOptionById(code));
                                    }
                                    if (DEBUG) {
                                        Log.d("BaseOptionTFrame", "put set update key==" + recordUpdateKey.getBundle(code));
                                    }
                                    item.setUpdateColumnKey(recordUpdateKey.getBundle(code));
                                    Message updateMsg = Message.obtain();
                                    updateMsg.what = 0x00;
                                    updateMsg.obj = item;
                                    updateMsg.arg1 = putPushTime;
                                    putUpdateHandler.sendMessageDelayed(updateMsg, putPushTime);
                                    putPushTime += 250;
                                }
                            }
                            isPutUpdating = false;
                        }
                    }
                    // Re-evaluated after every push because pushAlarm may have just changed
                    // beforeMatch from the item flags.
                    if (optionData.beforeMatch) {
                        // Loaded lazily here in case the properties are still missing when a push
                        // arrives.
                        if (messageProperties == null) {
                            messageProperties = CommonUtility.getMessageProperties(activity);
                        }
                        TextView dvprice = rootView.findViewById(R.id.option_t_frame_dvprice);
                        String before_match_string = messageProperties.getProperty("BEFORE_MATCH");
                        UICalculator.setAutoText(dvprice, before_match_string, isPortrait ? verticalColumnWidth : horizontalColumnWidth, UICalculator.getRatioWidth(activity, 16), Color.WHITE);
                        rootView.findViewById(R.id.option_t_frame_dvprice).setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.option_t_frame_dvprice).setVisibility(View.GONE);
                    }
                    return true;

                // 推播更新標的
                case 6:
                    // Only the header quote changes for an underlying push; list rows pick up the
                    // new balancePriceIndex the next time they are bound.
                    updateQuote(optionData.getTarget());
                    return true;
            }
            return false;
        }
    });
    /**
     * Delivers one animation step for a call row: the step's delay becomes callPushTime and is
     * stored under the row's code in that code's updateTime Bundle, then the row view gets the
     * Bundle and redraws.
     */
    protected Handler callUpdateHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0x00:
                    OptionTFrameRowView view = (OptionTFrameRowView) msg.obj;
                    callPushTime = msg.arg1;
                    if (view != null) {
                        try {
                            // The tag is the option code set in getGroupView; if no updateTime
                            // Bundle exists for it, the exception is caught and printed and the
                            // step is skipped.
                            String key = view.getTag().toString();
                            updateTime.getBundle(key).putInt(key, callPushTime);
                            view.setUpdateTime(updateTime.getBundle(key));
                            view.invalidate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
            }
            return false;
        }

    });
    /**
     * Put-side twin of callUpdateHandler, storing its delays in putPushTime.
     */
    protected Handler putUpdateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0x00:
                    OptionTFrameRowView view = (OptionTFrameRowView) msg.obj;
                    putPushTime = msg.arg1;
                    if (view != null) {
                        try {
                            // Reads and writes under the row's option code, exactly as the call
                            // handler does.
                            updateTime.getBundle(view.getTag().toString()).putInt(view.getTag().toString(), putPushTime);
                            view.setUpdateTime(updateTime.getBundle(view.getTag().toString()));
                            view.invalidate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    return true;
            }
            return false;
        }

    });
    /**
     * Opens the month menu built from months; choosing an entry sets isAllMonth when the text
     * contains "全", strips everything from "月" on to get the month value and reloads.
     */
    private View.OnClickListener monthClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (DEBUG) {
                Log.d("BaseOptionTFrame", "橫式切換月份");
            }

            monthDialog = DialogUtility.showMenuAlertDialog(activity, months, messageProperties.getProperty("CHANGE_MONTH_DIALOG_TITLE", "切換月份"), true,
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int which, long id) {
                            if (DEBUG) {
                                Log.d("BaseOptionTFrame", "which=" + which);
                            }
                            if (months[which].contains("全")) {
                                isAllMonth = true;
                            } else {
                                isAllMonth = false;
                            }
                            // Entries are built as value + "月" in queryOptionData, so splitting on
                            // "月" recovers the raw value; for example "06月" gives "06".
                            month = months[which].split("月")[0];
                            reload();

                            // Dismissed right after reload starts; the query itself completes
                            // later in its callback.
                            monthDialog.dismiss();
                        }
                    });
            monthDialog.show();
        }
    };
    /**
     * Receives push quotes; it updates optionData in place and hands the screen work to
     * mainHandler with message 5 for an option or 6 for the underlying.
     */
    private IObserver pushObserver = new IObserver() {

        @Override
        public void pushAlarm(String code, String TYPE, byte[] values) {
            // Only the first parsed item is used from each push payload.
            STKItemArray arr = RDXParser.parseSTK(RDXParser.ParserType.PUSH, CommonUtility.copyByteArray(values));
            STKItem item = arr.list.get(0);
            // Nothing to update without an item or loaded data, so the push flag is cleared and
            // the push is dropped.
            if (item == null || optionData == null) {
                isPushUpdate = false;
                return;
            }
            // Option codes are checked first; the underlying's code is handled in the else-if
            // branch below and any other code is ignored.
            if (optionData.getOptionById(item.code) != null) {
                if (item != null) {
                    if (item.productStatus != null) {
                        try {
                            Long.parseLong(item.productStatus);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The flag at index 4 decides beforeMatch for the whole chain, which message 5
                    // then uses to show or hide the pre-match label.
                    if (item.stockActiveFlags != null) {
                        if (item.stockActiveFlags[4] == true) {
                            optionData.beforeMatch = true;
                        } else {
                            optionData.beforeMatch = false;
                        }
                    }
                    isPushUpdate = true;
                    Bundle uBundle = new Bundle();
                    // A code not found among the call codes is treated as a put for the updating
                    // flags.
                    boolean isCallType = optionData.getCallPositionByCode(item.code) >= 0 ? true : false;
                    try {
                        // Diffs the pushed item against the stored one column by column. A column
                        // is recorded when its new value is non-null, not "0" and different; for
                        // example DEAL going from "10" to "12" adds DEAL, while a pushed "0" never
                        // marks a column. Any exception stops the diff and is printed.
                        for (int i = 0; i < columnCount; i++) {
                            if (STKItemUtility.getSTKItemColumn(item, callColumnKeys[i]) != null) {
                                if (!STKItemUtility.getSTKItemColumn(item, callColumnKeys[i]).equals("0") && !STKItemUtility.getSTKItemColumn(item, callColumnKeys[i]).equals(STKItemUtility.getSTKItemColumn(optionData.getOptionById(item.code), callColumnKeys[i]))) {
                                    if (isCallType) {
                                        isCallUpdating = true;
                                    } else {
                                        isPutUpdating = true;
                                    }
                                    uBundle.putString(callColumnKeys[i], callColumnKeys[i]);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Replaces any earlier entry for this code, so only the columns from the
                    // latest push are animated.
                    recordUpdateKey.putBundle(item.code, uBundle);
                    // Merged only after the diff, because merging first would make every column
                    // compare equal and nothing would be marked.
                    STKItemUtility.updateItem(optionData.getOptionById(item.code), item);
                    Message message = Message.obtain();
                    message.what = 5;
                    message.obj = item.code;
                    // Sends the code through the handler so the row lookup and animation
                    // scheduling happen on the handler's thread.
                    mainHandler.sendMessage(message);
                } else {
                    isPushUpdate = false;
                    if (DEBUG)
                        Log.d("BaseOptionTFrame", "option=null");
                }
            } else if (optionData.getTarget().code.equals(item.code)) {
                STKItem targetItem = arr.list.get(0);
                if (targetItem != null) {
                    STKItemUtility.updateItem(optionData.getTarget(), targetItem);
                    isPushUpdate = true;
                    // A missing market type is filled from the first two characters of the
                    // category ID; for example a category "04TXO" gives "04".
                    optionData.getTarget().marketType = (optionData.getTarget().marketType == null && optionData.getCatID() != null) ? optionData.getCatID().substring(0, 2) : optionData.getTarget().marketType;
                    // A pushed name replaces targetName; without one the title is only re-notified
                    // when no name is known yet.
                    if (item.name != null) {
                        targetName = item.name;
                        notifyTitleChanged();
                    } else if (targetName == null) {
                        notifyTitleChanged();
                    }
                    if (item.yClose != null)
                        lastYClose = item.yClose;
                    optionData.setTarget(optionData.getTarget());
                    // Recomputes the row nearest the new underlying price; message 6 only
                    // refreshes the header, so list rows show the new highlight when they are next
                    // bound.
                    findBalancePrice();
                    mainHandler.sendEmptyMessage(6);
                } else {
                    isPushUpdate = false;
                    if (DEBUG)
                        Log.d("BaseOptionTFrame", "target=null");
                }
            } else {
                isPushUpdate = false;
                if (DEBUG)
                    Log.d("BaseOptionTFrame", "optionData.getOptionById(idCode)==null");
            }

        }

        // The remaining observer callbacks are not used by this screen and do nothing.
        @Override
        public void pushMessage(String row_message, String TYPE) {
        }

        @Override
        public void updateChange(EnumSet.ObserverType type, Bundle oldData, Bundle newData) {
        }

        @Override
        public void pushAlarm(STKItemArray sktArr) {
        }
    };

    /**
     * Shows an underline for 800 ms and then hides it through HideViewTask, giving a short flash
     * when a header value changes from a push.
     */
    private void showThenHide(View view) {
        view.setVisibility(View.VISIBLE);
        view.postDelayed(new HideViewTask(view), 800);
    }

    // 刷新上方報價
    private void updateQuote(STKItem target) {
        // Refreshes the time, price and change fields, changing each one only when its text
        // differs and flashing its underline only for push updates. Nothing happens unless both
        // deal and a previous close are known, with lastYClose filling a missing previous close.
        if (target.yClose == null && !lastYClose.equals(""))
            target.yClose = lastYClose;
        String deal = target.deal, up_dn;
        if (!(deal == null || target.yClose == null)) {
            lastYClose = target.yClose;
            // A "-" deal or previous close counts as 0 for the comparisons below.
            float vipValue = Float.parseFloat(deal.equals("-") ? "0" : deal);
            float yesterdayValue = Float.parseFloat(target.yClose.equals("-") ? "0" : target.yClose);

            // Missing time parts show as "null" in the string; the check below skips the update
            // only when all three are missing.
            String time = String.format("%s:%s:%s", target.hour, target.minute, target.second);
            if (!timeValue.getText().equals(time) && (target.hour != null || target.minute != null || target.second != null)) {
                UICalculator.setAutoText(timeValue, time, (int) UICalculator.getWidth(activity) / 4, quoteTextSize, Color.WHITE);
                if (isPushUpdate) {
                    // The underline is resized to the current text width before flashing so it
                    // matches the value under it.
                    rootView.findViewById(R.id.option_t_frame_title_time_val_under_line).getLayoutParams().width = timeValue.getWidth();
                    showThenHide(rootView.findViewById(R.id.option_t_frame_title_time_val_under_line));
                }
            }

            // Green is kept for a falling price; only the rise and unchanged cases override it
            // below.
            int upDownColor = Color.GREEN;
            // Price color follows the comparison with the previous close: red above, green below,
            // yellow when equal.
            if (!priceValue.getText().equals(FinanceFormat.formatPrice(target.marketType, target.deal))) {
                int priceColor;
                if (vipValue > yesterdayValue) {
                    priceColor = Color.RED;
                } else if (vipValue < yesterdayValue) {
                    priceColor = Color.GREEN;
                } else {
                    priceColor = Color.YELLOW;
                }
                try {
                    // A zero deal shows the previous close instead, and a deal that fails to
                    // parse, such as "-", falls into the catch and does the same.
                    if (Float.parseFloat(target.deal) == 0) {
                        UICalculator.setAutoText(priceValue, target.yClose, (int) UICalculator.getWidth(activity) / 4, quoteTextSize, priceColor);
                    } else {
                        UICalculator.setAutoText(priceValue, target.deal, (int) UICalculator.getWidth(activity) / 4, quoteTextSize, priceColor);
                    }
                } catch (Exception e) {
                    UICalculator.setAutoText(priceValue, target.yClose, (int) UICalculator.getWidth(activity) / 4, quoteTextSize, priceColor);
                }
                if (isPushUpdate) {
                    rootView.findViewById(R.id.option_t_frame_title_price_val_under_line).getLayoutParams().width = priceValue.getWidth();
                    showThenHide(rootView.findViewById(R.id.option_t_frame_title_price_val_under_line));
                }
            }

            // The change is computed only when a deal is present; for example deal 105.5 against a
            // previous close of 100 gives "5.50" in red, 96.75 gives "-3.25" in green, and an
            // equal or zero deal shows "--" in white.
            if (vipValue > 0) {
                if (vipValue - yesterdayValue > 0) {
                    up_dn = decimalFormat.format(vipValue - yesterdayValue);
                    upDownColor = Color.RED;
                } else if (vipValue - yesterdayValue < 0) {
                    up_dn = decimalFormat.format(vipValue - yesterdayValue);
                } else {
                    up_dn = "--";
                    upDownColor = Color.WHITE;
                }
            } else {
                up_dn = "--";
                upDownColor = Color.WHITE;
            }

            // Compared as text so the label is rewritten, and its underline flashed, only when the
            // change actually differs.
            String tmp_str = upDownValue.getText().toString();

            if (!tmp_str.equals(up_dn)) {
                UICalculator.setAutoText(upDownValue, up_dn, (int) UICalculator.getWidth(activity) / 4, quoteTextSize, upDownColor);
                if (isPushUpdate) {
                    rootView.findViewById(R.id.option_t_frame_up_dn_price_val_under_line).getLayoutParams().width = upDownValue.getWidth();
                    showThenHide(rootView.findViewById(R.id.option_t_frame_up_dn_price_val_under_line));
                }
            }
        }
    }

    /**
     * Computes sizes, column keys and either restores saved state or starts fresh; all of it
     * happens before onCreateView, which relies on these values.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DEBUG) {
            Log.d("BaseOptionTFrame", "onCreate");
        }
        float width = UICalculator.getWidth(activity), height = UICalculator.getHeight(activity);
        // Row and data layouts get their size basis from the screen size before any of them is
        // inflated.
        FinanceRowLayout.calcSize(activity, width, height);
        FinanceDataLayout.calcSize(activity, width, height);
        messageProperties = CommonUtility.getMessageProperties(activity);
        configProperties = CommonUtility.getConfigProperties(activity);
        catId = config.getString("CAT_ID", "04TXO");
        config.getBoolean("isOSF", false);
        // For a related product the month from config is used, cut at "月"; without that flag a
        // fresh start clears month below so the server picks it.
        boolean isReleateProduct = config.getBoolean("isReleateProduct", false);
        if (isReleateProduct) {
            if (!"".equals(config.getString("Month", ""))) {
                month = config.getString("Month", "").split("月")[0];
            }
        }
        // A restored instance takes everything back from the keys written in onSaveInstanceState,
        // including the orientation flag and the last optionData.
        if (savedInstanceState != null) { // 非第 1 次把訊息帶回
            codePosition = savedInstanceState.getBundle("mCodePosition");
            positionCode = savedInstanceState.getBundle("mPositionCode");
            month = savedInstanceState.getString("inMonth");
            optionProductsIndex = savedInstanceState.getInt("optionProductsIndex");
            isPortrait = savedInstanceState.getBoolean("isPortrait");
            optionData = (OptionData) savedInstanceState.getParcelable("optionData");
            stkItem = (STKItem) savedInstanceState.getParcelable("sktItem");
            recordUpdateKey = savedInstanceState.getBundle("recordUpdateKey");
            updateTime = savedInstanceState.getBundle("updateTime");
            updateFlag = savedInstanceState.getBundle("updateFlag");
            updateFlag = savedInstanceState.getBundle("updateFlag");
            catId = savedInstanceState.getString("CAT_ID");
        } else { // 第 1 次把訊息帶回
            // First start: empty bookkeeping Bundles, portrait mode and the product index from
            // config.
            codePosition = new Bundle();
            positionCode = new Bundle();
            if (!isReleateProduct) {
                month = "";
            }
            optionProductsIndex = config.getInt("selected");
            isPortrait = true;
            optionData = new OptionData();
            stkItem = new STKItem();
            recordUpdateKey = new Bundle();
            updateTime = new Bundle();
            updateFlag = new Bundle();
        }
        // Pattern "#0.00" gives two decimals with at least one integer digit, for example 0.5 →
        // "0.50" and -3.25 → "-3.25".
        decimalFormat = new DecimalFormat("#0.00");
        // 欄位標題
        columnTitles = new String[]{messageProperties.getProperty("DATE"), messageProperties.getProperty("YCLOSE"), messageProperties.getProperty("OPEN"), messageProperties.getProperty("LOW"), messageProperties.getProperty("HI"),
                // 成交量:開始日:賣價:買價:波幅
                messageProperties.getProperty("VOLUME"), messageProperties.getProperty("STARTDAY"), messageProperties.getProperty("SELL"), messageProperties.getProperty("BUY"), messageProperties.getProperty("RANGE"),
                messageProperties.getProperty("UPDN_PRICE"), messageProperties.getProperty("DEAL")};
        // Must stay index-aligned with columnTitles above, because the titles and the row views
        // are built from the same positions.
        callColumnKeys = new String[]{"DATE", "YCLOSE", "OPEN", "LOW", "HI", "VOLUME", "STARTDAY", "SELL", "BUY", "RANGE", "UPDN_PRICE", "DEAL"};

        // Every per-side width and scroll limit is derived from this count, 12 with the titles
        // above.
        columnCount = columnTitles.length;
        // put 欄位順序與 call 相反
        putColumnKeys = new String[columnCount];
        // Reverses the call keys, so putColumnKeys[0] is "DEAL" and putColumnKeys[11] is "DATE".
        for (int i = columnCount - 1, non = 0; i >= 0; i--, non++) {
            putColumnKeys[non] = callColumnKeys[i];
        }

        if (DEBUG) {
            Log.d("BaseOptionTFrame", "width=" + UICalculator.getWidth(activity) + ":hight=" + UICalculator.getHeight(activity));
        }
        // Sizes below scale with UICalculator's ratio helpers so text and rows grow with the
        // screen.
        verticalColumnWidth = (int) (UICalculator.getWidth(activity) / 5f);
        itemHeight = UICalculator.getRatioWidth(activity, 32);
        quoteTextSize = UICalculator.getRatioWidth(activity, 18);
        titleTextSize = UICalculator.getRatioWidth(activity, 18);
        itemTextSize = UICalculator.getRatioWidth(activity, 18);
        subTitleTextSize = UICalculator.getRatioWidth(activity, 18);
        subTitleMargin = UICalculator.getRatioWidth(activity, 12);
        verticalRotateButtonHeight = UICalculator.getRatioWidth(activity, 24);
        horizontalButtonWidth = UICalculator.getRatioWidth(activity, 36);
        horizontalButtonHeight = UICalculator.getRatioWidth(activity, 24);
        buttonTextSize = UICalculator.getRatioWidth(activity, 12);
        underLineColor = SkinUtility.getColor(SkinKey.Z16);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Set before the super call so the base class already sees the flag when it runs.
        openNetworkListener = true;
        super.onCreateView(inflater, container, savedInstanceState);
        if (DEBUG) {
            Log.d("BaseOptionTFrame", "onCreateView");
        }
        rootView = inflater.inflate(R.layout.fragment_option_t_frame_v2, container, false);

        DiagramUtility.hiddenKeyboard(activity, rootView); // 隱藏鍵盤
        verticalSubTitleLayout = (RelativeLayout) rootView.findViewById(R.id.option_t_frame_vertical_sub_title_main_layout);
        horizontalSubTitleLayout = (RelativeLayout) rootView.findViewById(R.id.option_t_frame_horizental_sub_title_main_layout);
        // scrollerMaxColumn must be set before initScroller below, which scrolls the left title to
        // scrollerMaxColumn × column width.
        if (isPortrait) {
            scrollerMaxColumn = columnCount - 2;
            initVerticalLayout();
        } else {
            scrollerMaxColumn = columnCount - 3;
            initHorizontalLayout();
        }
        // Height comes from the overridable getCallPutLayoutHeight, so a subclass can change it.
        rootView.findViewById(R.id.option_t_frame_call_put_layout).getLayoutParams().height = getCallPutLayoutHeight();
        UICalculator.setAutoText((TextView) rootView.findViewById(R.id.option_t_frame_call), messageProperties.getProperty("OPTION_CALL"), isPortrait ? verticalColumnWidth : horizontalColumnWidth, UICalculator.getRatioWidth(activity, 16), Color.WHITE);
        UICalculator.setAutoText((TextView) rootView.findViewById(R.id.option_t_frame_put), messageProperties.getProperty("OPTION_PUT"), isPortrait ? verticalColumnWidth : horizontalColumnWidth, UICalculator.getRatioWidth(activity, 16), Color.WHITE);
        UICalculator.setAutoText((TextView) rootView.findViewById(R.id.option_t_frame_title_time), messageProperties.getProperty("OPTION_TIME"), isPortrait ? verticalColumnWidth : horizontalColumnWidth, UICalculator.getRatioWidth(activity, 16), Color.WHITE);
        UICalculator.setAutoText((TextView) rootView.findViewById(R.id.option_t_frame_title_price), messageProperties.getProperty("OPTION_PRICE"), isPortrait ? verticalColumnWidth : horizontalColumnWidth, UICalculator.getRatioWidth(activity, 16), Color.WHITE);

        timeValue = (TextView) rootView.findViewById(R.id.option_t_frame_title_time_val);
        // Underlines start hidden at a quarter of the screen width; updateQuote resizes each to
        // its text width before flashing it.
        rootView.findViewById(R.id.option_t_frame_title_time_val_under_line).setVisibility(View.GONE);
        rootView.findViewById(R.id.option_t_frame_title_time_val_under_line).setBackgroundColor(underLineColor);
        rootView.findViewById(R.id.option_t_frame_title_time_val_under_line).getLayoutParams().width = (int) UICalculator.getWidth(activity) / 4;
        rootView.findViewById(R.id.option_t_frame_title_time_val_under_line).getLayoutParams().height = underLineHeight;

        priceValue = (TextView) rootView.findViewById(R.id.option_t_frame_title_price_val);
        rootView.findViewById(R.id.option_t_frame_title_price_val_under_line).setVisibility(View.GONE);
        rootView.findViewById(R.id.option_t_frame_title_price_val_under_line).setBackgroundColor(underLineColor);
        rootView.findViewById(R.id.option_t_frame_title_price_val_under_line).getLayoutParams().width = (int) UICalculator.getWidth(activity) / 4;
        rootView.findViewById(R.id.option_t_frame_title_price_val_under_line).getLayoutParams().height = underLineHeight;
        upDownValue = (TextView) rootView.findViewById(R.id.option_t_frame_up_dn_price_val);
        rootView.findViewById(R.id.option_t_frame_up_dn_price_val_under_line).setVisibility(View.GONE);
        rootView.findViewById(R.id.option_t_frame_up_dn_price_val_under_line).setBackgroundColor(underLineColor);
        rootView.findViewById(R.id.option_t_frame_up_dn_price_val_under_line).getLayoutParams().width = (int) UICalculator.getWidth(activity) / 4;
        rootView.findViewById(R.id.option_t_frame_up_dn_price_val_under_line).getLayoutParams().height = underLineHeight;

        // initScroller sets horizontalColumnWidth, which createColumnTitle needs, so the order of
        // these two calls matters.
        initScroller();
        createColumnTitle();

        listView = (FinanceListExpanableListView) rootView.findViewById(R.id.option_t_frame_expanablelistview);
        listView.setOnListener(activity, new FinanceListExpanableListView.FinanceListExpandableListViewListener() {

            @Override
            public void onCloseHeader() {
            }

            @Override
            public void onOpenLeftMenu() {
            }

            @Override
            public void onCloseLeftMenu() {
            }

            @Override
            public void onSliding(int moveDistanceX) {
                // The touch position splits the screen: in portrait the left two columns (0–432 px
                // at 1080 px wide) belong to the call block and the right two (648–1080 px) to the
                // put block; landscape uses three columns per side. Drags that start on the strike
                // column are ignored, and a drag on the left side is negated so one offset drives
                // both blocks.
                if (DEBUG) Log.d("BaseOptionTFrame", "moveDistanceX=" + moveDistanceX);
                // 左邊區塊的捲動方向相反
                if (touchDownX <= (isPortrait ? verticalColumnWidth * 2 : horizontalColumnWidth * 3)) {
                    moveDistanceX = -moveDistanceX;
                } else if (touchDownX >= UICalculator.getWidth(activity) - (isPortrait ? verticalColumnWidth * 2 : horizontalColumnWidth * 3)) {

                } else {
                    return;
                }
                // Moving past the start snaps every visible row and both titles back to their
                // initial offsets and resets scrollXPos.
                if (rightTitleLayout.getScrollX() + moveDistanceX <= 0 && moveDistanceX < 0) { // 已捲到最左
                    for (int i = 0; i < listView.getChildCount(); i++) {
                        if (listView.getChildAt(i).findViewById(R.id.list_item_option_t_right_column_data) != null) {
                            listView.getChildAt(i).findViewById(R.id.list_item_option_t_right_column_data).scrollTo(0, 0);
                            // Row data and titles use different origins: a row's left block at 0
                            // lines up with the left title at scrollerMaxColumn × width, so rows
                            // move by -x while the left title moves from its maximum toward 0.
                            listView.getChildAt(i).findViewById(R.id.list_item_option_t_left_column_data).scrollTo(0, 0);
                        }
                    }

                    leftTitleLayout.scrollTo(scrollerMaxColumn * (isPortrait ? verticalColumnWidth : horizontalColumnWidth), 0);
                    rightTitleLayout.scrollTo(0, 0);
                    scrollXPos = 0;
                } else if (rightTitleLayout.getScrollX() + moveDistanceX >= (scrollerMaxColumn * (isPortrait ? verticalColumnWidth : horizontalColumnWidth)) && moveDistanceX > 0) { // 已捲到最右
                    // Moving past the end pins the put block at the maximum offset (2160 px for
                    // portrait at 1080 px wide) and the call block at the opposite extreme.
                    for (int i = 0; i < listView.getChildCount(); i++) {
                        if (listView.getChildAt(i).findViewById(R.id.list_item_option_t_right_column_data) != null) {
                            listView.getChildAt(i).findViewById(R.id.list_item_option_t_right_column_data).scrollTo(scrollerMaxColumn * (isPortrait ? verticalColumnWidth : horizontalColumnWidth), 0);
                            listView.getChildAt(i).findViewById(R.id.list_item_option_t_left_column_data).scrollTo(-scrollerMaxColumn * (isPortrait ? verticalColumnWidth : horizontalColumnWidth), 0);
                        }
                    }

                    leftTitleLayout.scrollTo(0, 0);
                    rightTitleLayout.scrollTo(scrollerMaxColumn * (isPortrait ? verticalColumnWidth : horizontalColumnWidth), 0);
                    scrollXPos = scrollerMaxColumn * (isPortrait ? verticalColumnWidth : horizontalColumnWidth);
                } else {
                    // Between the limits every visible row and both titles move by the same
                    // distance in opposite directions, and scrollXPos accumulates the put-side
                    // offset.
                    for (int i = 0; i < listView.getChildCount(); i++) {
                        if (listView.getChildAt(i).findViewById(R.id.list_item_option_t_right_column_data) != null) {
                            listView.getChildAt(i).findViewById(R.id.list_item_option_t_right_column_data).scrollBy(moveDistanceX, 0);
                            listView.getChildAt(i).findViewById(R.id.list_item_option_t_left_column_data).scrollBy(-moveDistanceX, 0);
                        }
                    }
                    leftTitleLayout.scrollBy(-moveDistanceX, 0);
                    rightTitleLayout.scrollBy(moveDistanceX, 0);
                    scrollXPos += moveDistanceX;
                }
                if (DEBUG) Log.d("BaseOptionTFrame", "onSliding scrollXPos=" + scrollXPos);
            }

            // Passes the fling to both title scrollers with the maximum X replaced by
            // scrollerMaxColumn × column width; the side that was not touched gets the negated
            // velocity so both blocks glide in opposite directions.
            @Override
            public void onFling(int Rx, int Ry, int ValueX, int ValueY, int ValueZ, int ValueW, int ValueR, int ValueT, int ValueK, int ValueM) {
                ScrollerCompat scroller;
                if (touchDownX <= (isPortrait ? verticalColumnWidth * 2 : horizontalColumnWidth * 3)) {
                    if (DEBUG) Log.d("BaseOptionTFrame", "fling 左邊==" + leftTitleLayout.getScrollX() + "==" + rightTitleLayout.getScrollX());
                    rightScroller.fling(rightTitleLayout.getScrollX(), Ry, -ValueX, ValueY, ValueZ, scrollerMaxColumn * (isPortrait ? verticalColumnWidth : horizontalColumnWidth), ValueR, ValueT, ValueK, ValueM);
                    rightTitleLayout.invalidate();
                    leftScroller.fling(leftTitleLayout.getScrollX(), Ry, ValueX, ValueY, ValueZ, scrollerMaxColumn * (isPortrait ? verticalColumnWidth : horizontalColumnWidth), ValueR, ValueT, ValueK, ValueM);
                    leftTitleLayout.invalidate();
                    scroller = leftScroller;
                } else if (touchDownX >= UICalculator.getWidth(activity) - (isPortrait ? verticalColumnWidth * 2 : horizontalColumnWidth * 3)) {
                    if (DEBUG) Log.d("BaseOptionTFrame", "fling 右邊==" + leftTitleLayout.getScrollX() + "==" + rightTitleLayout.getScrollX());
                    rightScroller.fling(rightTitleLayout.getScrollX(), Ry, ValueX, ValueY, ValueZ, scrollerMaxColumn * (isPortrait ? verticalColumnWidth : horizontalColumnWidth), ValueR, ValueT, ValueK, ValueM);
                    rightTitleLayout.invalidate();
                    leftScroller.fling(leftTitleLayout.getScrollX(), Ry, -ValueX, ValueY, ValueZ, scrollerMaxColumn * (isPortrait ? verticalColumnWidth : horizontalColumnWidth), ValueR, ValueT, ValueK, ValueM);
                    leftTitleLayout.invalidate();
                    if (DEBUG)
                        Log.d("BaseOptionTFrame", scrollerMaxColumn * verticalColumnWidth + "===" + ValueK);
                    scroller = rightScroller;
                } else {
                    return;
                }
                // scrollXPos takes the final X of the touched side's scroller, so recycled rows
                // are later aligned to where the fling will stop.
                scrollXPos = scroller.getFinalX();
                // Invalidating the visible data blocks makes them redraw while the shared
                // scrollers animate.
                for (int i = 0; i < listView.getChildCount(); i++) {
                    if (listView.getChildAt(i).findViewById(R.id.list_item_option_t_right_column_data) != null) {
                        listView.getChildAt(i).findViewById(R.id.list_item_option_t_right_column_data).invalidate();
                        listView.getChildAt(i).findViewById(R.id.list_item_option_t_left_column_data).invalidate();
                    }
                }

                if (DEBUG)
                    Log.d("BaseOptionTFrame", "onFling scrollXPos=" + scrollXPos + ":velocityX=" + ValueX);
            }

            @Override
            public void onRefreshing(int what, String text) {
            }

            @Override
            public void onPulling(int during, String text) {
            }

            @Override
            public void onTouchDown(float x, float y) {
                // Stored for the next onSliding or onFling, which both read it.
                touchDownX = x;
            }

            @Override
            public void onTouchUp(float x, float y) {
                touchUpX = x;
            }
        });
        // Rows have no children and no expand behavior, so the group indicator and expand listener
        // are removed.
        listView.setGroupIndicator(null);
        listView.setCacheColorHint(0);
        listView.setOnGroupExpandListener(null);

        // Rotate, page and month buttons stay disabled until the first result;
        // switchRightUpBtnStatus re-enables the rotate and month buttons.
        if (isPortrait) {
            verticalRotateButton.setEnabled(false);
            verticalRotateButton.setClickable(false);

        } else {
            pageUpButton.setEnabled(false);
            pageUpButton.setClickable(false);
            pageDownButton.setEnabled(false);
            pageDownButton.setClickable(false);
            horizontalRotateButton.setEnabled(false);
            horizontalRotateButton.setClickable(false);
            changeMonthButton.setEnabled(false);
            changeMonthButton.setClickable(false);
        }

        return rootView;
    }

    /**
     * Rebuilds the three title blocks for the current orientation. Each column title is column
     * width − 1 wide with a 1 px black divider, so column edges line up with the rows. Left titles
     * go in key order, right titles in reverse order, and the strike title sits between them.
     */
    private void createColumnTitle() {
        if (DEBUG) {
            Log.d("BaseOptionTFrame", "createColumnTitle");
        }
        // Old titles are removed first because this runs again after every rotation.
        if (((FinanceDataLayout) rootView.findViewById(R.id.option_t_frame_column_left_title)).getChildCount() > 0) {
            ((FinanceDataLayout) rootView.findViewById(R.id.option_t_frame_column_left_title)).removeAllViews();
        }
        ((FinanceDataLayout) rootView.findViewById(R.id.option_t_frame_column_left_title)).setIsTitle(true);
        // Title height comes from the list_title_height integer resource scaled by getRatioWidth;
        // dividers are 1 px wide.
        LinearLayout.LayoutParams leftTextViewLayoutParams = new LinearLayout.LayoutParams((isPortrait ? verticalColumnWidth : horizontalColumnWidth) - 1, UICalculator.getRatioWidth(activity, getResources().getInteger(R.integer.list_title_height))),
                leftViewLayoutParams = new LinearLayout.LayoutParams(1, UICalculator.getRatioWidth(activity, 32));
        for (int i = 0; i < columnCount; i++) {
            TextView tv = new TextView(activity);
            tv.setBackgroundColor(titleBackgroundColor);
            tv.setGravity(Gravity.CENTER);
            UICalculator.setAutoText(tv, columnTitles[i], isPortrait ? verticalColumnWidth : horizontalColumnWidth, titleTextSize, titleTextColor);
            tv.setTag("left_" + i);
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (DEBUG)
                        Log.d("BaseOptionTFrame", "v=" + v.getTag().toString());
                }
            });

            View view = new View(activity);
            view.setBackgroundColor(Color.BLACK);
            ((FinanceDataLayout) rootView.findViewById(R.id.option_t_frame_column_left_title)).addView(tv, leftTextViewLayoutParams);
            // No divider after the last left column, which sits next to the strike column.
            if (i < columnCount - 1) {
                ((FinanceDataLayout) rootView.findViewById(R.id.option_t_frame_column_left_title)).addView(view, leftViewLayoutParams);
            }
        }

        // The strike column title uses the same width as a data column and the same title height.
        rootView.findViewById(R.id.option_t_frame_column_middle_title).setBackgroundColor(titleBackgroundColor);
        rootView.findViewById(R.id.option_t_frame_column_middle_title).getLayoutParams().width = isPortrait ? verticalColumnWidth : horizontalColumnWidth;
        rootView.findViewById(R.id.option_t_frame_column_middle_title).getLayoutParams().height = UICalculator.getRatioWidth(activity, getResources().getInteger(R.integer.list_title_height));
        rootView.findViewById(R.id.option_t_frame_column_middle_title).setTag("COMPLIANCE_TITLE");
        rootView.findViewById(R.id.option_t_frame_column_middle_title).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (DEBUG)
                    Log.d("BaseOptionTFrame", "v=" + v.getTag().toString());
            }
        });
        UICalculator.setAutoText((TextView) rootView.findViewById(R.id.option_t_frame_column_middle_title), messageProperties.getProperty("COMPLIANCE_TITLE", "履約價"), isPortrait ? verticalColumnWidth : horizontalColumnWidth, titleTextSize, titleTextColor);


        // The right title is rebuilt the same way after rotation.
        if (((FinanceDataLayout) rootView.findViewById(R.id.option_t_frame_column_right_title)).getChildCount() > 0) {
            ((FinanceDataLayout) rootView.findViewById(R.id.option_t_frame_column_right_title)).removeAllViews();
        }
        ((FinanceDataLayout) rootView.findViewById(R.id.option_t_frame_column_right_title)).setIsTitle(true);
        // Walking from the last key down makes the right block mirror the left block, starting
        // with DEAL beside the strike column.
        for (int i = columnCount - 1; i >= 0; i--) {
            TextView tv = new TextView(activity);
            tv.setBackgroundColor(titleBackgroundColor);
            tv.setGravity(Gravity.CENTER);
            UICalculator.setAutoText(tv, columnTitles[i], isPortrait ? verticalColumnWidth : horizontalColumnWidth, titleTextSize, titleTextColor);
            tv.setTag("right_" + i);
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (DEBUG)
                        Log.d("BaseOptionTFrame", "v=" + v.getTag().toString());
                }
            });

            View view = new View(activity);
            view.setBackgroundColor(Color.BLACK);
            if (i >= 0) {
                ((FinanceDataLayout) rootView.findViewById(R.id.option_t_frame_column_right_title)).addView(view, leftViewLayoutParams);
            }
            ((FinanceDataLayout) rootView.findViewById(R.id.option_t_frame_column_right_title)).addView(tv, leftTextViewLayoutParams);
        }
    }

    // 現在價格得位置
    private void findBalancePrice() {
        // Finds the strike row closest to the underlying price and from it the row to scroll to.
        // For strikes 100, 105, 110: a price of 107 is 2 above 105 and 3 below 110, so row 1;
        // 107.5 is equally far from both and goes to row 2, because only a strictly smaller
        // distance below picks the lower strike.
        if (DEBUG) {
            Log.d("BaseOptionTFrame", "findBalancePrice");
        }
        // Without a deal the previous balancePriceIndex and selectionPosition are kept unchanged.
        if (optionData == null || optionData.getTarget() == null || optionData.getTarget().deal == null) {
            return;
        }
        int index = 0;
        STKItem target = optionData.getTarget();
        if (target != null) {
            if (optionData.getTarget().error == null && optionData.getTarget().deal != null && optionData.getTarget().yClose != null) {
                String deal = optionData.getTarget().deal;
                // A "-" deal counts as 0, and a zero deal falls back to the previous close when
                // one exists.
                float val = Float.parseFloat(optionData.getTarget().deal.equals("-") ? "0" : deal);

                if (val == 0 && optionData.getTarget().yClose != null) {
                    val = Float.parseFloat(optionData.getTarget().yClose.equals("-") ? "0" : optionData.getTarget().yClose);
                }
                if (exercisePrices != null) {
                    // Starts from the last row; an empty strike list leaves index at 0.
                    index = Math.max(exercisePrices.length - 1, 0);
                    for (int i = 0; i < exercisePrices.length; i++) {
                        float secondVal = Float.parseFloat(exercisePrices[i]);
                        if (val == secondVal) {
                            index = i;
                            break;
                        } else if (val < secondVal) {
                            // A price below the first strike maps to row 0. A price above every
                            // strike never breaks out of the loop and keeps the last row.
                            if (i == 0) {
                                index = i;
                                break;
                            } else {
                                float valL = secondVal - val;
                                float valR = val - Float.parseFloat(exercisePrices[i - 1]);
                                if (valR < valL) {
                                    index = i - 1;
                                    break;
                                } else {
                                    index = i;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // 列表捲動到現價位置上方幾列
        balancePriceIndex = index;
        // Leaves a few rows above the balance row on screen: for index 10, portrait selects row 7
        // and landscape row 8; indexes below 3 are selected directly.
        int top = balancePriceIndex - 3;
        if (top >= 0) {
            if (isPortrait) {
                selectionPosition = top;
            } else {
                selectionPosition = index - 2;
            }
        } else {
            selectionPosition = index;
        }
    }

    /**
     * Creates each scroller once and reuses it across rotations; every call re-binds the title
     * layouts, recomputes the landscape column width and resets block widths for the current
     * orientation.
     */
    private void initScroller() {
        if (DEBUG) {
            Log.d("BaseOptionTFrame", "initScroller");
        }

        if (leftScroller == null) {
            leftScroller = ScrollerCompat.create(activity);
        }
        // Using the longer side keeps the landscape width the same whether this runs before or
        // after rotation; for 1920×1080 it is 274 px.
        horizontalColumnWidth = (int) (Math.max(UICalculator.getWidth(activity), UICalculator.getHeight(activity)) / 7f);
        leftTitleLayout = (FinanceDataLayout) rootView.findViewById(R.id.option_t_frame_column_left_title);
        leftTitleLayout.setScroller(leftScroller);
        leftTitleLayout.setHeight();
        // Each title block shows two columns in portrait and three in landscape, matching the
        // touch regions in onSliding.
        leftTitleLayout.getLayoutParams().width = isPortrait ? verticalColumnWidth * 2 : horizontalColumnWidth * 3;
        if (rightScroller == null) {
            rightScroller = ScrollerCompat.create(activity);
        }
        rightTitleLayout = (FinanceDataLayout) rootView.findViewById(R.id.option_t_frame_column_right_title);
        rightTitleLayout.setScroller(rightScroller);
        rightTitleLayout.setHeight();
        rightTitleLayout.getLayoutParams().width = isPortrait ? verticalColumnWidth * 2 : horizontalColumnWidth * 3;
        if (rowScroller == null) {
            rowScroller = ScrollerCompat.create(activity);
        }
        FinanceRowLayout row = (FinanceRowLayout) rootView.findViewById(R.id.option_t_frame_column_main_title);
        row.setScroller(rowScroller);
        row.setIsTitle(true);
        // The main title row spans both blocks plus the strike column, 25 columns in all, for
        // example 5400 px at 216 px per column.
        row.setHeight();
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.option_t_frame_column_main_title).getLayoutParams()).width = (isPortrait ? verticalColumnWidth : horizontalColumnWidth) * columnCount * 2 + (isPortrait ? verticalColumnWidth : horizontalColumnWidth);
        rootView.findViewById(R.id.option_t_frame_column_main_title).setBackgroundColor(titleBackgroundColor);
        if (DEBUG) {
            Log.d("BaseOptionTFrame", "scrollTo=" + scrollerMaxColumn * (isPortrait ? verticalColumnWidth : horizontalColumnWidth) + ":scrollerMaxColumn=" + scrollerMaxColumn + ":verticalColumnWidth=" + verticalColumnWidth + ":horizentalColumnWidth=" + horizontalColumnWidth);
        }
        // The left title starts scrolled to its end so the columns nearest the strike show first.
        leftTitleLayout.scrollTo(scrollerMaxColumn * (isPortrait ? verticalColumnWidth : horizontalColumnWidth), 0);
    }

    /**
     * Empty; the handler calls it after each subtitle refresh.
     */
    private void onHeaderUpdated() {

    }

    private void notifyTitleChanged() {
        activity.runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                   }
                               }
        );
    }

    /**
     * Protected, so subclasses can change what a reload does; here it simply queries again.
     */
    protected void reload() {
        queryOptionData();
    }

    /**
     * Default height for the call/put label row, 24 ratio units; subclasses may override it.
     */
    protected int getCallPutLayoutHeight() {
        return UICalculator.getRatioWidth(activity, 24);
    }

    /**
     * Called from initVerticalLayout; hides the portrait subtitle and time header blocks.
     */
    protected void hideTitleLayouts() {
        rootView.findViewById(R.id.option_t_frame_vertical_sub_title_main_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.option_t_frame_title_time_layout).setVisibility(View.GONE);
    }

    /**
     * Empty hook called by initVerticalLayout after the title layouts are hidden.
     */
    protected void onLayoutRefresh() {
    }

    public String[] getMonths() {
        return months;
    }

    @Override
    public boolean isNeedChangeAddStockPage() {
        return true;
    }

    /**
     * Re-queries when status 0 is reported for the same server name that onResume checks.
     */
    @Override
    protected void notifyNetworkStatusChanged(NetworkStatus networkStatus) {
        if (networkStatus.status == 0 && networkStatus.serverName.equals("TACO")) {
            queryOptionData();
        }
    }

    /**
     * For request code 101 a "please wait" toast is shown while no strike list has arrived yet.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101) {
            if (optionData == null || optionData.getExercisePriceList() == null || optionData.getExercisePriceList().length <= 0) {
                ToastUtility.showMessage(activity, messageProperties.getProperty("DATA_LOADING_PLEASE_WAIT"));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Queries on every resume only when the named server is connected; otherwise
     * notifyNetworkStatusChanged triggers the query later.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (NetworkManager.getInstance().isConnect("TACO")) {
            queryOptionData();
        }
    }

    /**
     * Sends the option-chain query for catId and month. Its callback replaces optionData, rebuilds
     * the month and strike lists, subscribes to pushes and starts the 2 → 0 → 3 handler chain that
     * redraws the screen.
     */
    protected void queryOptionData() {
        if (DEBUG)
            Log.d("BaseOptionTFrame", "queryOptExRDX");


        // Registers the push observer once; repeated queries reuse the same registration.
        if (!NetworkManager.getInstance().hasObserver(pushObserver)) {
            NetworkManager.getInstance().addObserver(pushObserver);
        } else {
            if (DEBUG) Log.d("BaseOptionTFrame", "pushOptEx hasObserver");
        }
        // Drops pending messages from an earlier query, such as a delayed message 3, so an old
        // list build cannot run after this one.
        mainHandler.removeCallbacksAndMessages(null);
        String temp_month = this.month;

        // In all-month mode the month is sent with a "*" prefix, for example "06" becomes "*06"; a
        // value that already contains "*" is sent unchanged.
        if (isAllMonth && !temp_month.contains("*")) {
            temp_month = "*" + temp_month;
        }

        // A negative return means the request was not sent, and the raw code is shown as a toast.
        int ret = RDXTelegram.publish(RDXTelegram.getOptEXTFrame(catId, temp_month), new ICallback() {

            @Override
            public void callback(TelegramData result) {
                // Success needs both result codes to be 0; otherwise the listener gets the server
                // message.
                if (result.peterCode == 0 && result.gatewayCode == 0) {
                    if (eventListener != null) {
                        eventListener.onCallBackEvent("");
                    }
                    // A null parse result is reported to the listener with the server message and
                    // leaves the screen unchanged.
                    optionData = RDXParser.parseOptEX(result.json);
                    if (optionData != null) {
                        // Quote items are merged into options with the same code; items with any
                        // other code are skipped.
                        STKItemArray arr = RDXParser.parseSTK(RDXParser.ParserType.QUERY, CommonUtility.copyByteArray(result.content));
                        if (arr != null) {
                            for (int i = 0; i < arr.list.size(); i++) {
                                STKItem item = arr.list.get(i);
                                if (optionData.getOptionById(item.code) != null) {
                                    STKItemUtility.updateItem(optionData.getOptionById(item.code), item);
                                }
                            }
                        }
                        // Integer division, so an odd option count rounds down.
                        halfOptionCount = optionData.getOptionList().size() / 2;
                        String[] value = optionData.getMonthList();
                        // Each month gets the "月" suffix for display; the month dialog and
                        // setlectMonth strip it again.
                        months = new String[value.length];
                        for (int i = 0; i < value.length; i++) {
                            months[i] = value[i] + "月";
                        }
                        if (eventListener != null) {
                            eventListener.onMonthsChange(optionData.catID, months);
                        }
                        // In landscape the month button opens the dialog only when there is more
                        // than one month.
                        if (!isPortrait) {
                            if (months.length > 1) {
                                changeMonthButton.setOnClickListener(monthClickListener);
                            } else {
                                changeMonthButton.setOnClickListener(null);
                            }
                        }
                        // The server decides the strike list and the current month, so month may
                        // differ from the value that was requested.
                        exercisePrices = optionData.getExercisePriceList();
                        month = optionData.getCurrentMonth();
                        optionCount = halfOptionCount * 2;

                        String[] sets = optionData.getOptionList().keySet().toArray(new String[0]);
                        String[] sets_option = new String[sets.length + 1];
                        for (int i = 0; i < sets.length + 1; i++) {
                            if (i == 0) {
                                sets_option[0] = optionData.getTarget().code;
                            } else {
                                sets_option[i] = sets[i - 1];
                            }
                        }

                        // A missing name keeps the previous targetName.
                        if (optionData.getTarget().name != null) {
                            targetName = optionData.getTarget().name;
                        }
                        // Computed before the messages below so message 3 scrolls to the new
                        // balance row.
                        findBalancePrice();
                        String temp_month = month;
                        if (isAllMonth && !temp_month.contains("*")) {
                            temp_month = "*" + temp_month;
                        }
                        // 訂閱推播
                        RDXTelegram.publish(RDXTelegram.getOptEXTFramePush(catId, temp_month), null);
                        // Message 2 refreshes the pre-match label and quote right away; message 0
                        // then refreshes the subtitle and schedules the list build.
                        mainHandler.sendEmptyMessage(2);
                        mainHandler.sendEmptyMessage(0);
                    } else if (eventListener != null) {
                        eventListener.onCallBackEvent(result.message);
                    }
                } else {
                    if (eventListener != null) {
                        eventListener.onCallBackEvent(result.message);
                    }
                }
            }

            // On timeout the listener gets the timeout text; the screen keeps its old data.
            @Override
            public void callbackTimeout() {
                if (eventListener != null) {
                    eventListener.onCallBackEvent(messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));
                }
            }
        });
        if (ret < 0)
            ToastUtility.showMessage(activity, String.valueOf(ret));
    }

    /**
     * The color and background setters only store values, so they must be called before the titles
     * and rows they affect are built.
     */
    public void setDVNormalTextColor(int color) {
        dvNormalTextColor = color;
    }

    public void setTitleBackqgoundColor(int color) {
        titleBackgroundColor = color;
    }

    public void setRowBackGroundColor(int color) {
        rowBackgroundColor = color;
    }

    public void setDVDataBackgroundColor(int resource) {
        dvDataBackgroundResource = resource;
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    public void setDVTextColor(int color) {
        dvTextColor = color;
    }

    /**
     * Switching category resets the product index, month and all-month flag, disables the
     * landscape page buttons and queries again.
     */
    public void setCatID(String pCatID) {
        catId = pCatID;
        disablePageButtons(true);
        isAllMonth = false;
        optionProductsIndex = 0;
        month = "";
        reload();
    }

    /**
     * Acts only in landscape and only when isFirstInit is true; the page buttons do not exist in
     * the portrait layout setup.
     */
    protected void disablePageButtons(boolean isFirstInit) {
        if (isFirstInit && !isPortrait) {
            pageUpButton.setClickable(false);
            pageUpButton.setEnabled(false);
            pageDownButton.setClickable(false);
            pageDownButton.setEnabled(false);
        }
    }

    // 橫式畫面
    private void initHorizontalLayout() {
        // Landscape setup: binds the month, rotate and page buttons from the landscape subtitle
        // layout and sizes them in ratio units.
        verticalSubTitleLayout.setVisibility(View.GONE);
        horizontalSubTitleLayout.setVisibility(View.GONE);
        changeMonthButton = (DratetoButton) horizontalSubTitleLayout.findViewById(R.id.option_t_frame_change_month_btn);
        changeMonthButton.getLayoutParams().height = horizontalButtonHeight;
        UICalculator.setAutoText(changeMonthButton, month, (int) UICalculator.getWidth(activity) / 6, buttonTextSize, -1);
        // The month dialog is attached unless the month list is known to have at most one entry;
        // before the first result months is null and the dialog stays attached.
        if (months != null && months.length <= 1) {
            changeMonthButton.setOnClickListener(null);
        } else {
            changeMonthButton.setOnClickListener(monthClickListener);
        }


        horizontalSubTitle = (TextView) horizontalSubTitleLayout.findViewById(R.id.option_t_frame_horizental_sub_title);
        UICalculator.setAutoText(horizontalSubTitle, "--", (int) (UICalculator.getWidth(activity) - subTitleMargin), subTitleTextSize, -256);
        horizontalRotateButton = (ImageButton) horizontalSubTitleLayout.findViewById(R.id.option_t_frame_horizental_rotate_btn);
        horizontalRotateButton.setImageResource(R.drawable.ic_screen_rotate);
        horizontalRotateButton.setContentDescription("選擇權旋轉");
        horizontalRotateButton.setBackgroundResource(SkinUtility.getColor(SkinKey.W00));
        horizontalRotateButton.getLayoutParams().height = horizontalButtonHeight;
        horizontalRotateButton.getLayoutParams().width = horizontalButtonWidth;
        // Rotating back to portrait flips the flag, requests portrait orientation, sets the scroll
        // range to columnCount − 2, rebuilds scroller, titles and portrait layout, then hides the
        // list until message 4 rebuilds it.
        horizontalRotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DEBUG) {
                    Log.d("BaseOptionTFrame", "橫式旋轉");
                }
                isPortrait = !isPortrait;
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                scrollerMaxColumn = columnCount - 2;
                initScroller();
                createColumnTitle();
                initVerticalLayout();
                rootView.findViewById(R.id.option_t_frame_expanablelistview).setVisibility(View.GONE);

                mainHandler.sendEmptyMessage(4);
            }
        });

        pageUpButton = (DratetoButton) horizontalSubTitleLayout.findViewById(R.id.option_t_frame_horizental_up_btn);
        pageUpButton.getLayoutParams().width = horizontalButtonWidth;
        pageUpButton.getLayoutParams().height = horizontalButtonHeight;

        UICalculator.setAutoText(pageUpButton, getResources().getString(R.string.BtnPageUp), horizontalButtonWidth - buttonTextSize, buttonTextSize, -1);
        pageUpButton.setVisibility(View.VISIBLE);
        // Moves to the previous product, never below 0, clears the month and all-month flag and
        // queries again.
        pageUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DEBUG)
                    Log.d("BaseOptionTFrame", "橫式更換上一檔");
                disablePageButtons(true);
                isAllMonth = false;
                if (optionProductsIndex <= 0) {
                    optionProductsIndex = 0;
                } else {
                    optionProductsIndex--;
                }
                month = "";
                reload();
            }
        });

        pageDownButton = (DratetoButton) horizontalSubTitleLayout.findViewById(R.id.option_t_frame_horizental_dn_btn);
        pageDownButton.getLayoutParams().width = horizontalButtonWidth;
        pageDownButton.getLayoutParams().height = horizontalButtonHeight;
        UICalculator.setAutoText(pageDownButton, getResources().getString(R.string.BtnPageDown), horizontalButtonWidth - buttonTextSize, buttonTextSize, -1);
        pageDownButton.setVisibility(View.VISIBLE);
        switchRightUpBtnStatus(optionProductsIndex);
    }

    // 縱式畫面
    private void initVerticalLayout() {
        // Portrait setup: hides the landscape subtitle, binds the portrait subtitle and rotate
        // button and sizes the button to a tenth of the screen width.
        hideTitleLayouts();
        horizontalSubTitleLayout.setVisibility(View.GONE);

        onLayoutRefresh();
        verticalSubTitle = (TextView) rootView.findViewById(R.id.option_t_frame_vertical_sub_title);
        UICalculator.setAutoText(verticalSubTitle, "--", (int) (UICalculator.getWidth(activity) - subTitleMargin), subTitleTextSize, -256);

        verticalRotateButton = (ImageButton) rootView.findViewById(R.id.option_t_frame_vertical_rotate_btn);

        verticalRotateButton.setImageResource(R.drawable.ic_screen_rotate);
        verticalRotateButton.setBackgroundResource(SkinUtility.getColor(SkinKey.W00));
        verticalRotateButton.setContentDescription("橫式旋轉鈕");
        verticalRotateButton.getLayoutParams().height = verticalRotateButtonHeight;
        verticalRotateButton.getLayoutParams().width = (int) (UICalculator.getWidth(activity) / 10f);

        // Rotating to landscape flips the flag, requests landscape orientation, sets the scroll
        // range to columnCount − 3, rebuilds scroller, titles and landscape layout, then hides the
        // list until message 4 rebuilds it.
        verticalRotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DEBUG)
                    Log.d("BaseOptionTFrame", "直式旋轉");
                isPortrait = !isPortrait;
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                scrollerMaxColumn = columnCount - 3;
                initScroller();
                createColumnTitle();
                initHorizontalLayout();

                rootView.findViewById(R.id.option_t_frame_expanablelistview).setVisibility(View.GONE);
                mainHandler.sendEmptyMessage(4);
            }
        });
        switchRightUpBtnStatus(optionProductsIndex);
    }

    /**
     * Enables the rotate button for the current orientation, and in landscape the month button,
     * while the landscape page buttons end up disabled for any index and are also hidden at index
     * 0.
     */
    protected void switchRightUpBtnStatus(int pN) {
        if (DEBUG)
            Log.d("BaseOptionTFrame", "switchRightUpBtnStatus=" + pN);
        if (pN == 0) {
            optionProductsIndex = 0;
            if (!isPortrait) {
                pageUpButton.setClickable(false);
                pageUpButton.setEnabled(false);

                pageDownButton.setClickable(false);
                pageDownButton.setEnabled(false);
                pageUpButton.setVisibility(View.INVISIBLE);
                pageDownButton.setVisibility(View.INVISIBLE);
            }
        } else {
            if (DEBUG)
                Log.d("BaseOptionTFrame", "switchRightUpBtnStatus:" + optionProductsIndex);
            if (!isPortrait) {
                pageUpButton.setClickable(false);
                pageUpButton.setEnabled(false);
                pageDownButton.setClickable(false);
                pageDownButton.setEnabled(false);
            }
        }
        if (isPortrait) {
            verticalRotateButton.setEnabled(true);
            verticalRotateButton.setClickable(true);
        } else {
            horizontalRotateButton.setEnabled(true);
            horizontalRotateButton.setClickable(true);
        }
        if (!isPortrait) {
            changeMonthButton.setEnabled(true);
            changeMonthButton.setClickable(true);
        }
    }

    /**
     * Each group is one strike row holding its call, strike and put; rows have no children.
     */
    private class OptionAdapter extends BaseExpandableListAdapter {

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 0;
        }

        /**
         * Returns the option whose code positionCode holds under this row's position as a string
         * key.
         */
        @Override
        public Object getGroup(int groupPosition) {
            return optionData.getOptionList().get(positionCode.get(Integer.toString(groupPosition)));
        }

        @Override
        public int getGroupCount() {
            // No data means an empty list.
            return optionData != null ? optionData.getCount() : 0;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        /**
         * Inflates and configures a row once, keeping its views in a RowHolder, then binds the
         * data for groupPosition on every call, including recycled rows.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final RowHolder holder;

            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.item_option_t_frame, parent, false);
                holder = new RowHolder();
                FinanceRowLayout rowLayout = ((FinanceRowLayout) convertView.findViewById(R.id.list_item_option_t_frame_column_row));
                rowLayout.setScroller(rowScroller);
                rowLayout.setIsOption(true);
                rowLayout.setIsTitle(false);
                // The row spans both blocks and the strike column, 25 columns, and starts scrolled
                // to the maximum offset like the titles.
                rowLayout.getLayoutParams().width = (isPortrait ? verticalColumnWidth : horizontalColumnWidth) * columnCount * 2 + (isPortrait ? verticalColumnWidth : horizontalColumnWidth);
                rowLayout.getLayoutParams().height = itemHeight;
                rowLayout.scrollTo(scrollerMaxColumn * (isPortrait ? verticalColumnWidth : horizontalColumnWidth), 0);
                holder.callEmptyLayout = (RelativeLayout) convertView.findViewById(R.id.left_layout_empty);
                FinanceDataLayout leftDataLayout = (FinanceDataLayout) convertView.findViewById(R.id.list_item_option_t_left_column_data);
                holder.callRowView = ((OptionTFrameRowView) leftDataLayout.findViewById(R.id.llist_item_option_t_left_data_textview));
                // Each data block is 12 columns wide but its visible window is only two or three
                // columns; the total row width passed below is the scroll range, for example 10 ×
                // 216 = 2160 px in portrait.
                leftDataLayout.getLayoutParams().width = (isPortrait ? verticalColumnWidth : horizontalColumnWidth) * columnCount;
                // Each side's scroller setup is done when the row is first inflated. Whether a side
                // shows its empty placeholder is decided on every bind below.
                leftDataLayout.setScroller(leftScroller);
                leftDataLayout.setTotalRowWidth((isPortrait ? verticalColumnWidth : horizontalColumnWidth) * scrollerMaxColumn);
                leftDataLayout.setIsOption(true);
                leftDataLayout.isLeft(true);
                leftDataLayout.setHeight();
                leftDataLayout.setBackgroundColor(rowBackgroundColor);
                leftDataLayout.setContentDescription(balancePriceIndex == groupPosition ? "CDVleftDataLayout" : "leftDataLayout" + groupPosition);
                holder.callRowView.setColumnWidth(isPortrait ? verticalColumnWidth : horizontalColumnWidth);
                holder.callRowView.setColumnHeight(itemHeight);
                holder.callRowView.setColumnKey(callColumnKeys);
                holder.callRowView.setFontSize(itemTextSize);
                holder.callRowView.setPadding(0, UICalculator.getRatioWidth(activity, 5));
                // 1500 ms matches the cap on the step loop in message 5, so the queued steps cover
                // the whole animation.
                holder.callRowView.setTotalAnimationTime(1500);
                holder.callRowView.setCallCodes(optionData.getCallCodes());
                holder.callRowView.setGravity(Gravity.RIGHT);
                holder.priceView = (TextView) convertView.findViewById(R.id.list_item_option_t_middle_column_data);
                holder.priceView.getLayoutParams().width = isPortrait ? verticalColumnWidth : horizontalColumnWidth;
                holder.priceView.setBackgroundResource(dvDataBackgroundResource);
                holder.putEmptyLayout = (RelativeLayout) convertView.findViewById(R.id.right_layout_empty);
                FinanceDataLayout rightDataLayout = (FinanceDataLayout) convertView.findViewById(R.id.list_item_option_t_right_column_data);
                holder.putRowView = ((OptionTFrameRowView) rightDataLayout.findViewById(R.id.llist_item_option_t_right_data_textview));
                rightDataLayout.getLayoutParams().width = (isPortrait ? verticalColumnWidth : horizontalColumnWidth) * columnCount;
                rightDataLayout.setScroller(rightScroller);
                rightDataLayout.setTotalRowWidth((isPortrait ? verticalColumnWidth : horizontalColumnWidth) * scrollerMaxColumn);
                rightDataLayout.setIsOption(true);
                rightDataLayout.isLeft(false);
                rightDataLayout.setHeight();
                rightDataLayout.setBackgroundColor(rowBackgroundColor);
                rightDataLayout.setContentDescription(balancePriceIndex == groupPosition ? "CDVrightDataLayout" : "rightDataLayout" + groupPosition);
                holder.putRowView.setColumnWidth(isPortrait ? verticalColumnWidth : horizontalColumnWidth);
                holder.putRowView.setColumnHeight(itemHeight);
                holder.putRowView.setColumnKey(putColumnKeys);
                holder.putRowView.setFontSize(itemTextSize);
                holder.putRowView.setPadding(0, UICalculator.getRatioWidth(activity, 5));

                holder.putRowView.setTotalAnimationTime(1500);
                // The put view gets the put codes through the same setter the call view uses for
                // call codes.
                holder.putRowView.setCallCodes(optionData.getPutCodes());
                holder.putRowView.setGravity(Gravity.RIGHT);

                convertView.setTag(holder);
            } else {
                holder = (RowHolder) convertView.getTag();
            }
            // Existence is checked by the code at this row's position in the call and put code
            // arrays.
            boolean hasCall = optionData.getOptionById(optionData.getCallCodes()[groupPosition]) != null;
            holder.callEmptyLayout.setVisibility(hasCall ? View.GONE : View.VISIBLE);
            holder.callRowView.setVisibility(hasCall ? View.VISIBLE : View.GONE);
            boolean hasPut = optionData.getOptionById(optionData.getPutCodes()[groupPosition]) != null;
            holder.putEmptyLayout.setVisibility(hasPut ? View.GONE : View.VISIBLE);
            holder.putRowView.setVisibility(hasPut ? View.VISIBLE : View.GONE);
            if (groupPosition < optionData.getCallCodes().length) {
                // The tag is the option code, which message 5 uses with findViewWithTag to find
                // this row when a push arrives.
                holder.callRowView.setTag(optionData.getCallCodes()[groupPosition]);
            }
            holder.priceView.setTag(groupPosition);
            if (groupPosition < optionData.getPutCodes().length) {
                holder.putRowView.setTag(optionData.getPutCodes()[groupPosition]);
            }

            // A click on an existing call reports that option to the listener; in landscape the
            // orientation flag and scroll range are set to portrait values first, without
            // requesting a new orientation.
            holder.callRowView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (DEBUG)
                        Log.d("BaseOptionTFrame", "leftData=" + groupPosition);
                    if (optionData.getOptionById(optionData.getCallCodes()[groupPosition]) != null) {
                        if (!isPortrait) {
                            isPortrait = !isPortrait;
                            scrollerMaxColumn = columnCount - 2;
                        }

                        // The list holds one entry per call code, so index groupPosition is this
                        // row's call.
                        final ArrayList<STKItem> list = new ArrayList<>();
                        for (int j = 0; j < optionData.getCallCodes().length; j++) {
                            list.add(optionData.getOptionById(optionData.getCallCodes()[j]));
                        }
                        if (eventListener != null) {
                            eventListener.onItemClick(list.get(groupPosition));
                        }


                    }
                }
            });
            // Put-side twin of the call click, built from the put codes.
            holder.putRowView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (DEBUG)
                        Log.d("BaseOptionTFrame", "rightData=" + groupPosition);
                    if (optionData.getOptionById(optionData.getPutCodes()[groupPosition]) != null) {
                        if (!isPortrait) {
                            isPortrait = !isPortrait;
                            scrollerMaxColumn = columnCount - 2;
                        }

                        final ArrayList<STKItem> list = new ArrayList<>();
                        for (int j = 0; j < optionData.getPutCodes().length; j++) {
                            list.add(optionData.getOptionById(optionData.getPutCodes()[j]));
                        }
                        if (eventListener != null) {
                            eventListener.onItemClick(list.get(groupPosition));
                        }
                    }
                }
            });

            // The strike is rewritten on every bind, in dvTextColor on the balance row and
            // dvNormalTextColor elsewhere.
            holder.priceView.setText("");
            if (optionData.getOptionById(optionData.getCallCodes()[groupPosition]) != null) {
                holder.callRowView.setStkItem(optionData.getOptionById(optionData.getCallCodes()[groupPosition]));
            }
            holder.callRowView.invalidate();
            UICalculator.setAutoText(holder.priceView, exercisePrices[groupPosition], isPortrait ? verticalColumnWidth : horizontalColumnWidth, itemTextSize, balancePriceIndex != groupPosition ? dvNormalTextColor : dvTextColor);
            if (optionData.getOptionById(optionData.getPutCodes()[groupPosition]) != null) {
                holder.putRowView.setStkItem(optionData.getOptionById(optionData.getPutCodes()[groupPosition]));
            }
            holder.putRowView.invalidate();

            // Recycled rows take the current offset: the put block copies rightTitleLayout's
            // scroll and the call block its negative, or both return to 0 when scrollXPos is 0.
            if (scrollXPos != 0) {
                convertView.findViewById(R.id.list_item_option_t_right_column_data).scrollTo(rightTitleLayout.getScrollX(), 0);
                convertView.findViewById(R.id.list_item_option_t_left_column_data).scrollTo(-rightTitleLayout.getScrollX(), 0);
            } else {
                convertView.findViewById(R.id.list_item_option_t_right_column_data).scrollTo(0, 0);
                convertView.findViewById(R.id.list_item_option_t_left_column_data).scrollTo(0, 0);
            }

            return convertView;
        }

        /**
         * Group and child IDs are constant 0, so IDs are reported as not stable.
         */
        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Deregisters the telegram, removes the push observer and clears all three handlers so no
     * delayed message touches views after they are destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RDXTelegram.deregister();
        NetworkManager.getInstance().removeObserver(pushObserver);
        mainHandler.removeCallbacksAndMessages(null);
        callUpdateHandler.removeCallbacksAndMessages(null);
        putUpdateHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Each value is written under the key that onCreate reads back when restoring.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBundle("mCodePosition", codePosition);
        savedInstanceState.putBundle("mPositionCode", positionCode);
        savedInstanceState.putString("inMonth", month);
        savedInstanceState.putInt("optionProductsIndex", optionProductsIndex);
        savedInstanceState.putBoolean("isPortrait", isPortrait);
        savedInstanceState.putParcelable("optionData", optionData);
        savedInstanceState.putParcelable("sktItem", stkItem);
        savedInstanceState.putBundle("recordUpdateKey", recordUpdateKey);
        savedInstanceState.putBundle("updateTime", updateTime);
        savedInstanceState.putBundle("updateFlag", updateFlag);
        savedInstanceState.putString("CAT_ID", catId);
    }

    /**
     * Back in portrait cleans up the subscription and handlers before leaving; back in landscape
     * returns to portrait with the same rebuild as the landscape rotate button, and the key is
     * consumed in both cases.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPortrait) {
                RDXTelegram.deregister();
                mainHandler.removeCallbacksAndMessages(null);
                callUpdateHandler.removeCallbacksAndMessages(null);
                putUpdateHandler.removeCallbacksAndMessages(null);
                activity.onBackPressed();
            } else {
                isPortrait = !isPortrait;
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                scrollerMaxColumn = columnCount - 2;
                initScroller();
                createColumnTitle();
                initVerticalLayout();
                rootView.findViewById(R.id.option_t_frame_expanablelistview).setVisibility(View.GONE);

                mainHandler.sendEmptyMessage(4);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The listener may be null; every call site checks for null first.
     */
    public void setEventListener(IeventListener listener) {
        eventListener = listener;
    }

    /**
     * onCallBackEvent gets "" when a query succeeds and the server message or timeout text when it
     * fails; onItemClick gets the tapped call or put; onMonthsChange gets the category and the
     * display month list.
     */
    public interface IeventListener {
        void onCallBackEvent(String message);

        void onItemClick(STKItem item);

        void onMonthsChange(String catID, String[] months);
    }

    /**
     * Strips everything from "月" on, matching the display entries built in queryOptionData, and
     * reloads; isAllMonth is left unchanged.
     */
    public void setlectMonth(String sm_code) {
        month = sm_code.split("月")[0];
        reload();
    }

    /**
     * Views of one inflated row, kept in the row's tag so binding skips the findViewById lookups.
     */
    private class RowHolder {
        TextView priceView;         // 中間
        OptionTFrameRowView callRowView; // 左
        OptionTFrameRowView putRowView;  // 右
        RelativeLayout callEmptyLayout;
        RelativeLayout putEmptyLayout;
    }

    /**
     * Hides with INVISIBLE rather than GONE, so the underline keeps its layout space and the
     * header text does not shift.
     */
    private class HideViewTask implements Runnable {
        View view;

        public HideViewTask(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
