/*
 * Shows an odd-lot intraday trend chart (DiagramNC) for one STKItem, either on a standalone page
 * or on a composite page. The layout is full, or compact when windowStatus is 2. onResume, a
 * reconnection or an item switch can lead to requestMainData. Its AAtrend reply reaches uiHandler
 * as message 3 or 4, which triggers requestSubData for ncData2 and, one second later, the tick
 * subscription. Pushed ticks arrive through pushObserver or pushStockContent, are gathered per key
 * group by appendRDXPushData, and are appended once a group is complete. After a failed main load,
 * pollHandler requests the data again every five seconds while polling is set and the fragment is
 * not paused.
 */
package com.drateto.oddlot.fragment.odd;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.drateto.base.BaseFragment;
import com.drateto.finance.sqlite.util.SharePreferenceManager;
import com.drateto.network.ICallback;
import com.drateto.network.IObserver;
import com.drateto.network.NetworkManager;
import com.drateto.network.NetworkStatus;
import com.drateto.network.TelegramData;
import com.drateto.oddlot.R;
import com.drateto.oddlot.data.AppInfoKey;
import com.drateto.oddlot.data.object.AppState;
import com.drateto.oddlot.utils.Utility;
import com.drateto.oddlot.utils.VideoUtility;
import com.drateto.parser.RDXParser;
import com.drateto.parser.STKItemArray;
import com.drateto.telegram.RDXTelegram;
import com.drateto.util.Tools;
import com.drateto.variable.object.Chart2Data;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.EnumSet.ObserverType;
import com.drateto.variable.object.NCData;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.SharePreferenceKey;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.variable.utility.STKItemUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DiagramNC;
import com.drateto.widget.DratetoTextView;
import com.drateto.widget.UpDownImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;

/**
 * Screen state comes from BaseFragment fields (isComposite, isCompositeChild, config, activity,
 * function). isComposite decides whether the item is read from the shared composite bundle, and
 * whether this fragment turns on its own network listener and push registration.
 */
public class OddLotRTDiagram extends BaseFragment {
    /**
     * Label passed to the layout response timer, with "Child" appended when this fragment is a
     * composite child.
     */
    private static String TAG = "RTDiagram";

    //****** Class ******//
    public interface IdrawPirceLine {
        /**
         * Called by the price-line callback on composite pages whose showModeTitle is hidden, so a
         * host can draw the price line instead. It receives only the main NCData and never
         * ncData2.
         */
        void drawpricelineData(int i, int y, NCData ncData, boolean isShowPriceLineLayout);

        /**
         * Forwards the show or hide request for the price line under the same condition: composite
         * page with the title hidden.
         */
        void showpriceline(boolean show);
    }

    //****** View ******//
    private View rootView;
    /**
     * Besides being a title bar, its visibility decides where the price line goes: drawn into
     * pricelineView when visible, forwarded to priceLineListener otherwise.
     */
    private View showModeTitle;
    private DiagramNC diagram;
    private RelativeLayout progressBar;
    private RelativeLayout notSupportView;
    /**
     * Panel filled by Utility.drawQueryPriceLine. Its close button hides it and also tells the
     * diagram to close its own price line, so the two stay in step.
     */
    private View pricelineView;
    /**
     * Measured after the first layout on a composite parent page, or computed from the screen
     * width on every other page.
     */
    private int diagramWidth;

    /**
     * Compact header, visible only while windowStatus is 2. Its views show the odd-lot fields of
     * stkItem.
     */
    ConstraintLayout smallOddContentLayout;
    private ImageView smallBeforeMatchIcon;
    private UpDownImage smallUpDownImage;
    private DratetoTextView smallOddDeal;
    /**
     * Flashed when a push marks the odd deal field as changed, and hidden otherwise.
     */
    private View pushUnderline;
    private DratetoTextView smallUpDn;
    private DratetoTextView smallRange;
    private TextView smallTime;
    private ImageView beforeMatchIcon;
    private TextView oddDealTitle;
    private DratetoTextView oddDealContent;
    private RelativeLayout boardDealBtnLayout;
    private ImageView boardDealSelectIcon;
    private TextView boardDealTitle;
    private DratetoTextView boardDealContent;
    private RelativeLayout spreadBtnLayout;
    private ImageView spreadSelectIcon;
    private TextView spreadTitle;
    private DratetoTextView spreadContent;
    /**
     * Package-visible so MessageTextRunnable can set its text.
     */
    TextView messageView;

    //****** Data ******//
    private boolean isClickName;
    /**
     * Starts as PRICE_HIGH_LOW. On composite pages with gesture hooks, it copies the diagram's
     * current type after each single tap.
     */
    private DiagramNC.PriceType priceType;
    private STKItem stkItem;
    /**
     * Main series from AAtrend type 1. Message 3 replaces it, message 4 merges into it, and
     * complete 16xx tick groups append to it.
     */
    private NCData ncData;
    /**
     * Secondary series from AAtrend type 0. Message 18 replaces it, message 19 merges into it, and
     * complete 04xx or 07xx tick groups append to it.
     */
    private NCData ncData2;
    private Chart2Data chartData;
    private ArrayList<STKItem> itemList;
    private int itemPosition;
    /**
     * Built once from the RT_NOT_SUPPORT config property. checkSupportAndShow and queryStockItem
     * match it against the item's marketType and type.
     */
    private HashSet<String> unsupportedSet;
    private SharePreferenceManager prefManager;
    /**
     * Overlay toggles are read from preferences in onCreate and written back on each click, so the
     * choice persists. While windowStatus is 2 the diagram is given false for both, whatever their
     * values.
     */
    private boolean oddLotMainDeal;
    private boolean oddLotSpread;

    //****** Thread ******//
    private boolean polling = false;
    /**
     * Set when a main load fails to parse or times out. Tick 0 of pollHandler consumes it and
     * requests the main data again.
     */
    private boolean pendingUpdate = false;
    /**
     * Kept in the saved state. When true, onResume notifies the parent fragment, and the price
     * line is drawn in odd-lot mode.
     */
    private boolean isOddLotView;
    //flags for the locks
    private boolean fetchingMain = false;
    /**
     * Set when a sub request starts and cleared by either sub callback. pollHandler tick 1 checks
     * it.
     */
    private boolean fetchingSub = false;
    //flag for polling suspension
    private boolean paused = false;

    //****** Variables For Telegram ******//
    public String[] temp04TickRDX = new String[7];
    public String[] temp06TickRDX = new String[7];
    /**
     * Latest value for each tick key, one slot per key in order: temp04TickRDX holds 0401-0407 and
     * this array holds 0701-0707. A 0703 tick fills slot 2. Values stay across pushes until
     * changeStock replaces the arrays.
     */
    public String[] temp07TickRDX = new String[7];
    /**
     * Eight slots for keys 1601-1608. When complete, this group is appended to ncData.
     */
    public String[] temp16TickRDX = new String[8];
    /**
     * A ready flag is true when its group had a tick in the latest accepted push and every slot is
     * non-null. Whoever appends the buffer clears the flag.
     */
    public boolean rdx04TickReady = false;
    public boolean rdx06TickReady = false;
    public boolean rdx07TickReady = false;
    public boolean rdx16TickReady = false;
    /**
     * Written to the saved state only on composite pages.
     */
    private boolean volumeTypeOut = false;
    /**
     * Layout state read from settings; the value 2 selects the compact layout. Window-change
     * notifications update it.
     */
    private int windowStatus;
    /**
     * Holds -999 until a request is sent. Callbacks drop replies whose packageNo differs, so
     * resetting it in changeStock makes replies to earlier requests be ignored.
     */
    private int mainRequestId = -999;
    private int subRequestId = -999;
    /**
     * Read from config and applied to the diagram again whenever the item or the data changes.
     */
    private boolean drawClassical = false;

    //****** Constructor ******//
    public OddLotRTDiagram() {
        // Defaults are PRICE_HIGH_LOW and the odd-lot view. onCreate overwrites isOddLotView from
        // the saved state or the arguments, and falls back to false there.
        priceType = DiagramNC.PriceType.PRICE_HIGH_LOW;
        isOddLotView = true;
    }

    //****** Override Methods ******//
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Composite pages take the item, its position and the list from the shared composite
        // bundle when one exists. From the saved state they restore only the series and the view
        // flag.
        if (isComposite) {
            if (Utility.getCompositeData() != null) {
                Bundle composite = Utility.getCompositeData();

                stkItem = composite.getParcelable(AppInfoKey.COMPOSITE_ITEM_DATA);
                itemPosition = composite.getInt(AppInfoKey.COMPOSITE_ITEM_POSITION);
                itemList = composite.getParcelableArrayList(AppInfoKey.COMPOSITE_ITEM_LIST);
            }

            if (savedInstanceState != null) {
                if (savedInstanceState.containsKey("NcData")) {
                    ncData = savedInstanceState.getParcelable("NcData");
                }
                if (savedInstanceState.containsKey("NcData2")) {
                    ncData2 = savedInstanceState.getParcelable("NcData2");
                }
                isOddLotView = savedInstanceState.getBoolean("IsOddLotView", false);
            } else {
                // On first creation of a composite page, the odd-lot flag comes from the
                // arguments.
                isOddLotView = config.getBoolean("IsOddLotView", false);
            }
        } else {
            if (savedInstanceState == null) {
                // On first standalone creation, the item comes either from the shared composite
                // bundle or from the sktItem argument. A restore reads everything from the saved
                // state instead.
                if (config.getBoolean("IsCompositeData")) {
                    Bundle composite = Utility.getCompositeData();

                    stkItem = composite.getParcelable(AppInfoKey.COMPOSITE_ITEM_DATA);
                    itemPosition = composite.getInt(AppInfoKey.COMPOSITE_ITEM_POSITION);
                    itemList = composite.getParcelableArrayList(AppInfoKey.COMPOSITE_ITEM_LIST);
                } else {
                    stkItem = config.getParcelable("sktItem");
                    isClickName = config.getBoolean("IsClickName");
                }
                isOddLotView = config.getBoolean("IsOddLotView", false);

            } else {
                // These keys match the ones onSaveInstanceState writes for standalone pages.
                stkItem = savedInstanceState.getParcelable("sktItem");
                itemPosition = savedInstanceState.getInt("ItemPosition");
                itemList = savedInstanceState.getParcelableArrayList("ItemSet");
                if (savedInstanceState.containsKey("NcData")) {
                    ncData = savedInstanceState.getParcelable("NcData");
                }
                if (savedInstanceState.containsKey("NcData2")) {
                    ncData2 = savedInstanceState.getParcelable("NcData2");
                }
                if (savedInstanceState.containsKey("ChartData")) {
                    chartData = savedInstanceState.getParcelable("ChartData");
                }
                isOddLotView = savedInstanceState.getBoolean("IsOddLotView", false);
            }
        }

        drawClassical = config.getBoolean("isDrawClassical");
        isNewStockDetail = config.getBoolean("NewStockDetail");

        // Loads the stored overlay toggles before onCreateView builds the buttons from them.
        prefManager = new SharePreferenceManager(activity);
        prefManager.loadPreference();
        oddLotMainDeal = prefManager.getBoolean(SharePreferenceKey.ODD_LOT_NC_MAIN_DEAL, false);
        oddLotSpread = prefManager.getBoolean(SharePreferenceKey.ODD_LOT_NC_SPREAD, false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Composite pages read the item from the shared bundle again each time the view is built,
        // not only in onCreate.
        if (isComposite) {
            if (Utility.getCompositeData() != null) {
                Bundle composite = Utility.getCompositeData();

                stkItem = composite.getParcelable(AppInfoKey.COMPOSITE_ITEM_DATA);
                itemPosition = composite.getInt(AppInfoKey.COMPOSITE_ITEM_POSITION);
                itemList = composite.getParcelableArrayList(AppInfoKey.COMPOSITE_ITEM_LIST);
            }
        }

        // Standalone pages turn on the base network listener and show the delay hint for this code
        // before the base view is built, so stkItem must already be set here.
        if (!isComposite) {
            openNetworkListener = true;
            function.switchDelayHint(NetworkManager.getInstance().isDelay(stkItem.code));
            super.onCreateView(inflater, container, savedInstanceState);
        }

        // Composite pages in showMode 2 follow window changes. Touch events are observed only by
        // the parent page, not by composite children. onDestroyView unregisters the same pair.
        if (isComposite && CommonInfo.showMode == 2) {
            windowStatus = AppState.settings.getInt(AppInfoKey.WINDOWS_STATUS);
            AppState.observers.register(windowObserver, ObserverType.WINDOW_CHANGE);
            if (!isCompositeChild) {
                AppState.observers.register(windowObserver, ObserverType.WINDOW_TOUCH);
            }
        }

        // New stock detail screens take their layout state from RTD_STATUS instead.
        if (isNewStockDetail) {
            windowStatus = AppState.settings.getInt(AppInfoKey.RTD_STATUS);
        }

        if (unsupportedSet == null) {
            unsupportedSet = new HashSet<>();

            Properties config = getConfigProperties(activity);
            String s = config.getProperty("RT_NOT_SUPPORT", "");
            // A value such as "01,02_3" gives the set {"01", "02_3"}. An empty property leaves the
            // set empty.
            if (s.length() > 0) {
                String[] array = s.split(",");
                Collections.addAll(unsupportedSet, array);
            }
        }

        rootView = inflater.inflate(R.layout.fragment_odd_lot_rt_diagram, container, false);
        if (CommonUtility.isLayoutResponseDebug(activity)) {
            CommonUtility.showLayoutResponseTime((isCompositeChild ? TAG + "Child" : TAG), rootView);
        }

        progressBar = (RelativeLayout) rootView.findViewWithTag("ProgressBar");
        notSupportView = (RelativeLayout) rootView.findViewWithTag("ViewNotSupport");

        showModeTitle = rootView.findViewById(R.id.view_show_mode_title);
        // Title height is 32 units scaled by the screen-width ratio.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UICalculator.getRatioWidth(activity, 32));
        showModeTitle.setLayoutParams(rlp);
        if (CommonInfo.showMode == 2) {
            showModeTitle.setVisibility(windowStatus == 2 ? View.GONE : View.VISIBLE);
            // The option row is visible only when windowStatus is 1; both 0 and 2 hide it.
            rootView.findViewById(R.id.view_show_mode_title_option).setVisibility(windowStatus == 2 || windowStatus != 1 ? View.GONE : View.VISIBLE);
        } else {
            showModeTitle.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.view_show_mode_title_option).setVisibility(View.VISIBLE);
        }

        pricelineView = rootView.findViewById(R.id.priceline_view);
        TextView closeBtn = pricelineView.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPriceLineVisible(false);
                diagram.setPricelineClose();
            }
        });

        TextView textView = notSupportView.findViewWithTag("Text");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));

        smallOddContentLayout = (ConstraintLayout) rootView.findViewById(R.id.small_odd_content_layout);
        // Several settings follow windowStatus 2: the compact header, the diagram's ODD_SMALL
        // type, the smaller text sizes, the hidden price labels and the overlays turned off.
        // Message 1 applies them again after a window change.
        smallOddContentLayout.setVisibility(windowStatus == 2 ? View.VISIBLE : View.GONE);

        diagram = (DiagramNC) rootView.findViewById(R.id.diagram_nc);
        diagram.setPriceType(DiagramNC.PriceType.PRICE_HIGH_LOW);
        diagram.setVolumeType(DiagramNC.VolumeType.VOLUME_IN);
        diagram.setOddViewType(windowStatus == 2 ? DiagramNC.OddViewType.ODD_SMALL : DiagramNC.OddViewType.ODD_FULL);
        diagram.setIPriceLine(priceLineCallback);
        diagram.setIsShowOddViewMainDeal(windowStatus == 2 ? false : oddLotMainDeal);
        diagram.setShowSpread(windowStatus == 2 ? false : oddLotSpread);
        if (windowStatus == 2) {
            diagram.setTextSize(UICalculator.getRatioWidth(activity, 6));
            diagram.setEmptyTextSize(UICalculator.getRatioWidth(activity, 8));
        } else {
            diagram.setTextSize(UICalculator.getRatioWidth(activity, 12));
            diagram.setEmptyTextSize(UICalculator.getRatioWidth(activity, 16));
        }
        diagram.setShowMaxMin(true);
        diagram.setIsNormalDiagramNC(false);
        diagram.setIsOddView(true);
        diagram.setContentDescription("RTDiagramChart");
        diagram.setLineWidth(UICalculator.getRatioWidth(activity, 1));


        if (stkItem != null) {
            diagram.setIsDrawClassical(drawClassical);
            // Old-style display is turned on only in portrait, in showMode 0 and outside new stock
            // detail. The same check is repeated in changeStock and in messages 2 and 3.
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    && CommonInfo.showMode == 0 && !isNewStockDetail) {
                diagram.setIsShowOld(true);
            }
            diagram.setItem(stkItem);
        }

        // restored data is shown only when it belongs to the current item
        if (ncData != null && stkItem != null && stkItem.code.equals(ncData.itemCode)) {
            diagram.setNCData(ncData);
        }

        // Gesture hooks are set only on composite pages outside showMode 0, or in new stock
        // detail. A double tap asks for a window change, a move toggles view pager scrolling, and
        // a single tap records the diagram's price type.
        if (isComposite && (CommonInfo.showMode != 0 || isNewStockDetail)) {
            diagram.setOnDoubleClick(new DiagramNC.OnDoubleClick() {
                @Override
                public void onClick() {
                    notifyWindowChange();
                }
            });

            diagram.setOnViewMove(new DiagramNC.OnViewMove() {
                @Override
                public void onMove(boolean isScroll) {
                    notifyViewPagerScroll(isScroll);
                }
            });

            diagram.setOnSingleClick(new DiagramNC.OnSingleClick() {
                @Override
                public void onClick() {
                    priceType = diagram.getPriceType();
                }
            });
        }

        if (windowStatus == 2) {
            diagram.setShowPrice(false);
        } else {
            diagram.setShowPrice(true);
        }

        // A composite parent waits for the first layout to read its real width. Every other page
        // derives the width from the screen at once.
        if (isComposite && !isCompositeChild) {
            if (diagramWidth == 0) {
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener stops it from firing on every later layout pass.
                        // Before Jelly Bean only the older method name exists.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                        // 利用所有元件排列好後才取得實際的寬高再做推運算
                        diagramWidth = rootView.getWidth();
                        uiHandler.sendEmptyMessage(0);
                    }
                });
            }
        } else {
            if (isShowOldMode()) {
                if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    // Landscape old mode and every non-old mode use half the screen width plus 31
                    // scaled units; a 1080 px screen gives 540 plus that offset. Portrait old mode
                    // uses the full width.
                    diagramWidth = (int) UICalculator.getWidth(activity) / 2 + (UICalculator.getRatioWidth(activity, 31));
                } else {
                    diagramWidth = (int) UICalculator.getWidth(activity);
                }
            } else {
                diagramWidth = (int) UICalculator.getWidth(activity) / 2 + (UICalculator.getRatioWidth(activity, 31));
            }
        }

        diagram.setNCData(null);

        smallBeforeMatchIcon = (ImageView) rootView.findViewById(R.id.small_before_match_icon);
        smallBeforeMatchIcon.getLayoutParams().width = UICalculator.getRatioWidthInt(activity, 11);

        smallUpDownImage = (UpDownImage) rootView.findViewById(R.id.small_img_updn);
        smallUpDownImage.getLayoutParams().width = UICalculator.getRatioWidthInt(activity, 18);
        smallUpDownImage.getLayoutParams().height = UICalculator.getRatioWidthInt(activity, 18);
        // Sets the compact up/down arrow from the current prices. It does nothing unless
        // windowStatus is 2.
        refreshSmallUpDown();

        smallOddDeal = (DratetoTextView) rootView.findViewById(R.id.small_odd_deal);
        smallOddDeal.setGravity(Gravity.CENTER);
        smallOddDeal.setTextSize(UICalculator.getRatioWidth(activity, 28));
        smallOddDeal.setStkItemKey("ODD_INTRA_DEAL");
        // Each DratetoTextView shows the stkItem field named by its key, so binding the item again
        // refreshes the shown value.
        smallOddDeal.setSTKItem(stkItem);

        pushUnderline = rootView.findViewById(R.id.push_underline);

        smallUpDn = (DratetoTextView) rootView.findViewById(R.id.small_up_dn);
        smallUpDn.setTextSize(UICalculator.getRatioWidth(activity, 18));
        smallUpDn.setStkItemKey("ODD_INTRA_UPDN_PRICE_LAND");
        smallUpDn.setGravity(Gravity.CENTER);
        smallUpDn.setSTKItem(stkItem);

        smallRange = (DratetoTextView) rootView.findViewById(R.id.small_range);
        smallRange.setTextSize(UICalculator.getRatioWidth(activity, 18));
        smallRange.setStkItemKey("ODD_INTRA_RANGE");
        smallRange.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        smallRange.setSTKItem(stkItem);
        smallRange.setIsShowLeftRightRect(true);

        smallTime = (TextView) rootView.findViewById(R.id.small_time);
        smallTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 11));
        smallTime.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        smallTime.setTextColor(0xFF5B6164);
        // The catch covers a null stkItem. Both paths show --:--:-- when no time is known.
        try {
            smallTime.setText(stkItem.oddIntraTime == null ? "--:--:--" : stkItem.oddIntraTime);
        } catch (Exception ex) {
            smallTime.setText("--:--:--");
        }

        int beforeMatchTextSize = UICalculator.getRatioWidthInt(activity, 10);
        beforeMatchIcon = (ImageView) rootView.findViewById(R.id.before_match_icon);
        beforeMatchIcon.getLayoutParams().width = UICalculator.getRatioWidthInt(activity, 8);
        // The icon shows when bit 0x10 of the status number is set. A status of "16" gives 16 &
        // 0x10 = 16 > 0, so the icon is visible; "8" gives 0, so it is hidden.
        if (stkItem != null && stkItem.oddIntraProductStatus != null && (Long.valueOf(stkItem.oddIntraProductStatus) & 0x10) > 0) {
            beforeMatchIcon.setVisibility(View.VISIBLE);
        } else {
            beforeMatchIcon.setVisibility(View.INVISIBLE);
        }

        oddDealTitle = (TextView) rootView.findViewById(R.id.odd_deal_title);
        oddDealTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, beforeMatchTextSize);
        oddDealTitle.setTextColor(0xFFCED3D6);
        oddDealTitle.setGravity(Gravity.CENTER);
        oddDealTitle.setText("零股成交價");

        // One scaled size of 14 units sets the bounds of each title icon.
        int drawbalePaddingSize = UICalculator.getRatioWidthInt(activity, 14);
        oddDealContent = (DratetoTextView) rootView.findViewById(R.id.odd_deal_content);
        oddDealContent.setGravity(Gravity.CENTER);
        oddDealContent.setTextSize(UICalculator.getRatioWidth(activity, 12));
        oddDealContent.setStkItemKey("ODD_INTRA_DEAL");
        oddDealContent.setSTKItem(stkItem);

        boardDealBtnLayout = (RelativeLayout) rootView.findViewById(R.id.board_deal_btn_layout);
        boardDealSelectIcon = (ImageView) rootView.findViewById(R.id.board_deal_select_icon);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{}, activity.getResources().getDrawable(R.drawable.bk_icon_round_empty_20_n));
        boardDealSelectIcon.setImageDrawable(stateListDrawable);
        boardDealSelectIcon.setSelected(oddLotMainDeal);
        boardDealSelectIcon.getLayoutParams().width = UICalculator.getRatioWidthInt(activity, 14);
        boardDealSelectIcon.getLayoutParams().height = UICalculator.getRatioWidthInt(activity, 14);

        boardDealTitle = (TextView) rootView.findViewById(R.id.board_deal_title);
        boardDealTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, beforeMatchTextSize);
        // A selected title uses the opaque color; an unselected one uses a half-transparent color.
        boardDealTitle.setTextColor(oddLotMainDeal ? 0xFFE6B150 : 0x7FE5A94F);
        boardDealTitle.setGravity(Gravity.CENTER);
        Drawable drawable_star = getResources().getDrawable(R.drawable.bk_icon_linech_lightorangeorange);
        drawable_star.setBounds(0, 0, drawbalePaddingSize, drawbalePaddingSize);
        boardDealTitle.setCompoundDrawables(drawable_star, null, null, null);
        boardDealContent = (DratetoTextView) rootView.findViewById(R.id.board_deal_content);
        // With a deal of "0", the box shows the YCLOSE field under the reference title. Any other
        // deal value, including null, shows the DEAL field.
        if (stkItem.deal != null && stkItem.deal.equals("0")) {
            boardDealContent.setStkItemKey("YCLOSE");
            boardDealTitle.setText("整股參考價");
        } else {
            boardDealContent.setStkItemKey("DEAL");
            boardDealTitle.setText("整股成交價");
        }
        boardDealContent.setGravity(Gravity.CENTER);
        boardDealContent.setTextSize(UICalculator.getRatioWidth(activity, 12));
        boardDealContent.setSTKItem(stkItem);
        boardDealBtnLayout.setBackgroundResource(oddLotMainDeal ? R.drawable.shape_frame_oddintra_big_title_select : R.drawable.shape_frame_oddintra_big_title_n);
        boardDealSelectIcon.setImageResource(oddLotMainDeal ? R.drawable.bk_icon_round_check_20_n : R.drawable.bk_icon_round_empty_20_n);
        boardDealBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click flips the flag, stores it, restyles the button and redraws the
                // diagram. In compact mode the diagram keeps this overlay off.
                oddLotMainDeal = !oddLotMainDeal;

                // The odd deal title's icon switches to the grey one while either overlay is on,
                // and back to the colored one when both are off.
                Drawable drawable_star_2 = oddLotMainDeal || oddLotSpread ? getResources().getDrawable(R.drawable.bk_icon_linech_greywh) : getResources().getDrawable(R.drawable.bk_icon_linech_greentored);
                int drawableSize = UICalculator.getRatioWidthInt(activity, 14);
                drawable_star_2.setBounds(0, 0, drawableSize, drawableSize);
                oddDealTitle.setCompoundDrawables(drawable_star_2, null, null, null);
                boardDealTitle.setTextColor(oddLotMainDeal ? 0xFFE6B150 : 0x7FE5A94F);

                prefManager.putBoolean(SharePreferenceKey.ODD_LOT_NC_MAIN_DEAL, oddLotMainDeal);

                boardDealBtnLayout.setBackgroundResource(oddLotMainDeal ? R.drawable.shape_frame_oddintra_big_title_select : R.drawable.shape_frame_oddintra_big_title_n);
                boardDealSelectIcon.setImageResource(oddLotMainDeal ? R.drawable.bk_icon_round_check_20_n : R.drawable.bk_icon_round_empty_20_n);
                boardDealSelectIcon.setSelected(oddLotMainDeal);
                diagram.setIsShowOddViewMainDeal(windowStatus == 2 ? false : oddLotMainDeal);
                diagram.invalidate();
            }
        });

        spreadBtnLayout = (RelativeLayout) rootView.findViewById(R.id.spread_btn_layout);
        spreadSelectIcon = (ImageView) rootView.findViewById(R.id.spread_select_icon);
        spreadSelectIcon.getLayoutParams().width = UICalculator.getRatioWidthInt(activity, 14);
        spreadSelectIcon.getLayoutParams().height = UICalculator.getRatioWidthInt(activity, 14);
        spreadTitle = (TextView) rootView.findViewById(R.id.spread_title);
        spreadTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, beforeMatchTextSize);
        spreadTitle.setTextColor(oddLotSpread ? 0xFFCED3D6 : 0x7FCED3D6);
        spreadTitle.setGravity(Gravity.CENTER);
        spreadTitle.setText("價  差");
        Drawable drawable_sqr = getResources().getDrawable(R.drawable.bk_icon_linech_amounts);
        drawable_sqr.setBounds(0, 0, drawbalePaddingSize, drawbalePaddingSize);
        spreadTitle.setCompoundDrawables(drawable_sqr, null, null, null);
        spreadContent = (DratetoTextView) rootView.findViewById(R.id.spread_content);
        spreadContent.setGravity(Gravity.CENTER);
        spreadContent.setTextSize(UICalculator.getRatioWidth(activity, 12));
        spreadContent.setStkItemKey("ODD_INTRA_SPREAD");
        spreadContent.setSTKItem(stkItem);

        spreadBtnLayout.setBackgroundResource(oddLotSpread ? R.drawable.shape_frame_oddintra_big_title_select : R.drawable.shape_frame_oddintra_big_title_n);
        spreadSelectIcon.setImageResource(oddLotSpread ? R.drawable.bk_icon_round_check_20_n : R.drawable.bk_icon_round_empty_20_n);
        spreadBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the main deal toggle, applied to the spread overlay.
                oddLotSpread = !oddLotSpread;

                Drawable drawable_star_2 = oddLotMainDeal || oddLotSpread ? getResources().getDrawable(R.drawable.bk_icon_linech_greywh) : getResources().getDrawable(R.drawable.bk_icon_linech_greentored);
                int drawableSize = UICalculator.getRatioWidthInt(activity, 14);
                drawable_star_2.setBounds(0, 0, drawableSize, drawableSize);
                oddDealTitle.setCompoundDrawables(drawable_star_2, null, null, null);
                spreadTitle.setTextColor(oddLotSpread ? 0xFFCED3D6 : 0x7FCED3D6);

                prefManager.putBoolean(SharePreferenceKey.ODD_LOT_NC_SPREAD, oddLotSpread);

                spreadBtnLayout.setBackgroundResource(oddLotSpread ? R.drawable.shape_frame_oddintra_big_title_select : R.drawable.shape_frame_oddintra_big_title_n);
                spreadSelectIcon.setImageResource(oddLotSpread ? R.drawable.bk_icon_round_check_20_n : R.drawable.bk_icon_round_empty_20_n);
                diagram.setShowSpread(windowStatus == 2 ? false : oddLotSpread);
                diagram.invalidate();
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing paused lets pollHandler ticks act again.
        paused = false;

        // Composite pages reload here only when a series already exists. requestMainData then
        // replays the cached series without a network call if it still matches the item.
        if (!isComposite) {
            requestMainData();
        } else {
            if (ncData != null) {
                requestMainData();
            }
        }

        VideoUtility.getInstance().VideoOnResume(true);

        // Request code 105 is sent to the parent fragment on every resume of the odd-lot view, so
        // a parent fragment must exist.
        if (isOddLotView) {
            getParentFragment().onActivityResult(105, 0, null);
        }
    }

    @Override
    protected void notifyNetworkStatusChanged(NetworkStatus networkStatus) {
        // A status 0 event from the TACO server drops the cached series and queries the item
        // again. Any other status hides the progress bar.
        if (networkStatus.status == 0) {
            if (networkStatus.serverName.equals("TACO")) {
                ncData = null;
                queryStockItem();
            }
        } else {
            uiHandler.sendEmptyMessage(6);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 107 becomes a window-change notification for this frame.
        if (requestCode == 107) {
            notifyWindowChange();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in landscape. 300 ms later, message 10 hides the view and rotates to
        // portrait.
        if (keyCode == KeyEvent.KEYCODE_BACK && activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            uiHandler.sendEmptyMessageDelayed(10, 300);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Composite pages save only the volume flag, because their item comes from the shared
        // bundle. Standalone pages save the item, the list, the position and any loaded series.
        if (isComposite) {
            outState.putBoolean("VolumeTypeOut", volumeTypeOut);
        } else {
            outState.putParcelable("sktItem", stkItem);
            outState.putParcelableArrayList("ItemSet", itemList);
            outState.putInt("ItemPosition", itemPosition);
            if (ncData != null) {
                outState.putParcelable("NcData", ncData);
            }
            if (ncData2 != null) {
                outState.putParcelable("NcData2", ncData2);
            }

            if (chartData != null) {
                outState.putParcelable("ChartData", chartData);
            }
        }

        outState.putBoolean("IsClickName", isClickName);
        outState.putBoolean("IsOddLotView", isOddLotView);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops pollHandler ticks from reloading while the fragment is in the background. The tick
        // chain itself keeps being rescheduled.
        paused = true;

        VideoUtility.getInstance().VideoOnResume(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregisters the window observers, then removes the push observer and every pending poll
        // tick.
        if (isComposite) {
            AppState.observers.unregister(windowObserver, ObserverType.WINDOW_CHANGE);
            if (!isCompositeChild) {
                AppState.observers.unregister(windowObserver, ObserverType.WINDOW_TOUCH);
            }
        }

        NetworkManager.getInstance().removeObserver(pushObserver);
        if (pollHandler.hasMessages(0)) {
            pollHandler.removeMessages(0);
        }
        pollHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setSTKItem(STKItem stkItem) {
        // Fills a new STKItem from the given one through STKItemUtility.copyItem, then clears both
        // cached series so the next load starts fresh.
        this.stkItem = new STKItem();
        STKItemUtility.copyItem(this.stkItem, stkItem);

        ncData = null;
        chartData = null;

        if (diagram != null) {
            diagram.setIsDrawClassical(drawClassical);
            diagram.setPriceType(DiagramNC.PriceType.PRICE_HIGH_LOW);
            diagram.setItem(this.stkItem);
            diagram.setNCData(null);
            diagram.invalidate();
        }

        // Stops polling and drops queued UI and poll messages, so nothing queued for the previous
        // item is applied.
        polling = false;
        pendingUpdate = false;
        pollHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);

        if (oddDealContent != null) {
            oddDealContent.setSTKItem(this.stkItem);
            oddDealContent.invalidate();
        }

        if (boardDealContent != null) {
            boardDealContent.setSTKItem(this.stkItem);
            boardDealContent.invalidate();
        }

        if (spreadContent != null) {
            spreadContent.setSTKItem(this.stkItem);
            spreadContent.invalidate();
        }

        if (smallOddDeal != null) {
            smallOddDeal.setSTKItem(this.stkItem);
            smallOddDeal.invalidate();
            try {
                // A push flag for ODD_INTRA_DEAL is consumed here. It flashes the underline once
                // and is removed so later refreshes do not flash again. A null pushFlag falls into
                // the catch and hides the underline.
                if (this.stkItem.pushFlag.containsKey(smallOddDeal.getStkItemKey())) {
                    this.stkItem.pushFlag.remove(smallOddDeal.getStkItemKey());
                    Utility.flashLine(pushUnderline);
                } else {
                    pushUnderline.setVisibility(View.INVISIBLE);
                }
            } catch (Exception ex) {
                pushUnderline.setVisibility(View.INVISIBLE);
            }
        }

        if (smallUpDn != null) {
            smallUpDn.setSTKItem(this.stkItem);
            smallUpDn.invalidate();
        }

        if (smallRange != null) {
            smallRange.setSTKItem(this.stkItem);
            smallRange.invalidate();
        }

        // Runs after every text view has the item again, so the arrow uses the new prices.
        refreshSmallUpDown();
    }

    @Override
    public void changeStock() {
        // Setting -999 makes replies to any main request still in flight fail the packageNo check.
        mainRequestId = -999;

        diagram.setIsDrawClassical(drawClassical);
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                && CommonInfo.showMode == 0 && !isNewStockDetail) {
            diagram.setIsShowOld(true);
        }
        diagram.setItem(stkItem);

        ncData = null;
        chartData = null;
        ncData2 = null;

        diagram.setNCData(null);
        diagram.setNCData2(null);

        polling = false;
        pendingUpdate = false;
        // New 04 and 07 buffers mean both groups must be filled again before their first append.
        temp04TickRDX = new String[7];
        temp07TickRDX = new String[7];
        rdx04TickReady = false;
        rdx07TickReady = false;

        // Cancels queued polls and UI messages, and closes the price line left open for the
        // previous item.
        pollHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        diagram.setPricelineClose();
        setPriceLineVisible(false);
    }

    @Override
    public void pushStockContent(String strPushData) {
        // Parses the push into stkItem first; message 15 then refreshes the value views.
        RDXParser.parsePushSTK(stkItem, strPushData);
        uiHandler.sendEmptyMessage(15);
        // A TRADE_DAY push asks for a full reload through message 16 instead of appending ticks.
        if (stkItem.pushFlag.getBoolean("TRADE_DAY", false)) {
            stkItem.pushFlag.remove("TRADE_DAY");
            uiHandler.sendEmptyMessage(16);
        } else {
            // A new previous close is passed to the diagram so its reference level moves.
            if (stkItem.pushFlag.getBoolean("YCLOSE", false)) {
                stkItem.pushFlag.remove("YCLOSE");
                diagram.setItem(stkItem);
                diagram.postInvalidate();
            }
            appendRDXPushData(stkItem, strPushData);
            // Ticks are appended only to series that are already loaded: 16xx groups go to ncData,
            // 04xx and 07xx groups to ncData2. Each ready flag is cleared once used.
            if (ncData != null && rdx16TickReady) {
                ncData.addRDXPushData(stkItem, temp16TickRDX, true);
                diagram.setNCData(ncData);
                rdx16TickReady = false;
            }
            if (ncData2 != null) {
                if (rdx04TickReady) {
                    ncData2.addRDXPushData(stkItem, temp04TickRDX, true);
                    diagram.setNCData2(ncData2);
                    rdx04TickReady = false;
                }
                if (rdx07TickReady) {
                    ncData2.addRDXPushData(stkItem, temp07TickRDX, true);
                    diagram.setNCData2(ncData2);
                    rdx07TickReady = false;
                }
            }
        }
    }

    /**
     * Gathers pushed tick values into the group buffers and sets the ready flags; it appends
     * nothing itself. A push counts only when its first tick is key 0000 carrying this item's
     * code. For example, 0000<0x03>CODE<0x02>0401<0x03>12.5 stores 12.5 in temp04TickRDX[0].
     */
    public boolean appendRDXPushData(STKItem stkItem, String tickStr) {
        if (tickStr != null && stkItem != null) {
            // Both 0x04 and 0x02 act as tick separators, so 0x04 is turned into 0x02 before one
            // split. Inside a tick, 0x03 separates key and value.
            tickStr = tickStr.replace(String.valueOf((char) 0x04), String.valueOf((char) 0x02));
            String[] ticks = tickStr.split(String.valueOf((char) 0x02));

            String time = ticks[0].split(String.valueOf((char) 0x03))[0];
            // A first tick with no 0x03 part throws ArrayIndexOutOfBoundsException here, and so
            // does any such tick inside the loop.
            if (time.equals("0000") && ticks[0].split(String.valueOf((char) 0x03))[1].equals(stkItem.code)) {
                // Ready flags for 04 and 07 start false for each accepted push, so such a group
                // becomes ready only when this push carried at least one of its keys.
                rdx04TickReady = false;
                rdx07TickReady = false;
                boolean has04 = false;
                boolean has07 = false;
                boolean has16 = false;

                for (int i = 1; i < ticks.length; i++) {
                    // A value of N/A is skipped, so its slot keeps the previous value.
                    if (!ticks[i].split(String.valueOf((char) 0x03))[1].equals("N/A")) {
                        // Keys are matched by prefix, and the slot index is the last two digits
                        // minus one. Keys outside 0401-0407, 0701-0707 and 1601-1608 are ignored.
                        if (ticks[i].startsWith("0401")) {
                            temp04TickRDX[0] = ticks[i].split(String.valueOf((char) 0x03))[1];
                            has04 = true;
                        } else if (ticks[i].startsWith("0402")) {
                            temp04TickRDX[1] = ticks[i].split(String.valueOf((char) 0x03))[1];
                            has04 = true;
                        } else if (ticks[i].startsWith("0403")) {
                            temp04TickRDX[2] = ticks[i].split(String.valueOf((char) 0x03))[1];
                            has04 = true;
                        } else if (ticks[i].startsWith("0404")) {
                            temp04TickRDX[3] = ticks[i].split(String.valueOf((char) 0x03))[1];
                            has04 = true;
                        } else if (ticks[i].startsWith("0405")) {
                            temp04TickRDX[4] = ticks[i].split(String.valueOf((char) 0x03))[1];
                            has04 = true;
                        } else if (ticks[i].startsWith("0406")) {
                            temp04TickRDX[5] = ticks[i].split(String.valueOf((char) 0x03))[1];
                            has04 = true;
                        } else if (ticks[i].startsWith("0407")) {
                            temp04TickRDX[6] = ticks[i].split(String.valueOf((char) 0x03))[1];
                            has04 = true;
                        } else if (ticks[i].startsWith("0701")) {
                            temp07TickRDX[0] = ticks[i].split(String.valueOf((char) 0x03))[1];
                            has07 = true;
                        } else if (ticks[i].startsWith("0702")) {
                            temp07TickRDX[1] = ticks[i].split(String.valueOf((char) 0x03))[1];
                            has07 = true;
                        } else if (ticks[i].startsWith("0703")) {
                            temp07TickRDX[2] = ticks[i].split(String.valueOf((char) 0x03))[1];
                            has07 = true;
                        } else if (ticks[i].startsWith("0704")) {
                            temp07TickRDX[3] = ticks[i].split(String.valueOf((char) 0x03))[1];
                            has07 = true;
                        } else if (ticks[i].startsWith("0705")) {
                            temp07TickRDX[4] = ticks[i].split(String.valueOf((char) 0x03))[1];
                            has07 = true;
                        } else if (ticks[i].startsWith("0706")) {
                            temp07TickRDX[5] = ticks[i].split(String.valueOf((char) 0x03))[1];
                            has07 = true;
                        } else if (ticks[i].startsWith("0707")) {
                            temp07TickRDX[6] = ticks[i].split(String.valueOf((char) 0x03))[1];
                            has07 = true;
                        } else if (ticks[i].startsWith("1601")) {
                            temp16TickRDX[0] = ticks[i].split(String.valueOf((char) 0x03))[1];
                            has16 = true;
                        } else if (ticks[i].startsWith("1602")) {
                            temp16TickRDX[1] = ticks[i].split(String.valueOf((char) 0x03))[1];
                            has16 = true;
                        } else if (ticks[i].startsWith("1603")) {
                            temp16TickRDX[2] = ticks[i].split(String.valueOf((char) 0x03))[1];
                            has16 = true;
                        } else if (ticks[i].startsWith("1604")) {
                            temp16TickRDX[3] = ticks[i].split(String.valueOf((char) 0x03))[1];
                            has16 = true;
                        } else if (ticks[i].startsWith("1605")) {
                            temp16TickRDX[4] = ticks[i].split(String.valueOf((char) 0x03))[1];
                            has16 = true;
                        } else if (ticks[i].startsWith("1606")) {
                            temp16TickRDX[5] = ticks[i].split(String.valueOf((char) 0x03))[1];
                            has16 = true;
                        } else if (ticks[i].startsWith("1607")) {
                            temp16TickRDX[6] = ticks[i].split(String.valueOf((char) 0x03))[1];
                            has16 = true;
                        } else if (ticks[i].startsWith("1608")) {
                            temp16TickRDX[7] = ticks[i].split(String.valueOf((char) 0x03))[1];
                            has16 = true;
                        }
                    }

                }

                // A group becomes ready only when all its slots are non-null. For example, a first
                // push with 0401-0406 leaves slot 6 null, and the flag stays false until a 0407
                // arrives.
                if (has04) {
                    rdx04TickReady = true;
                    for (int i = 0; i < temp04TickRDX.length; i++) {
                        if (temp04TickRDX[i] == null)
                            rdx04TickReady = false;
                    }
                }
                if (has07) {
                    rdx07TickReady = true;
                    for (int i = 0; i < temp07TickRDX.length; i++) {
                        if (temp07TickRDX[i] == null)
                            rdx07TickReady = false;
                    }
                }
                if (has16) {
                    rdx16TickReady = true;
                    for (int i = 0; i < temp16TickRDX.length; i++) {
                        if (temp16TickRDX[i] == null) {
                            rdx16TickReady = false;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void refreshData() {
        // A valid item with an open value reloads the main data; a valid item without one does
        // nothing. A null item or an item with an error shows the not-supported panel and stops
        // listening to pushes.
        if (stkItem != null && stkItem.error == null) {
            if (stkItem.open != null) {
                requestMainData();
            }
        } else {
            TextView textView = notSupportView.findViewWithTag("Text");
            if (stkItem != null && stkItem.error != null) {
                // The text is the ERROR_ITEM message followed by the RT_DIAGRAM name in
                // parentheses, both taken from the message properties.
                textView.setText(String.format(getMessageProperties(activity).getProperty("ERROR_ITEM") + "(%s)", getMessageProperties(activity).getProperty("RT_DIAGRAM")));
            } else {
                textView.setText(String.format(getMessageProperties(activity).getProperty("FUNCTION_NOT_SUPPORT_1"), getMessageProperties(activity).getProperty("RT_DIAGRAM")));
            }
            notSupportView.bringToFront();
            notSupportView.setVisibility(View.VISIBLE);

            NetworkManager.getInstance().removeObserver(pushObserver);
        }
    }
    //****** My Methods ******/

    private boolean isUnsupported;

    /**
     * Runs on item switches (message 2).
     */
    private void checkSupportAndShow() {
        if (unsupportedSet.size() == 0) {
            isUnsupported = true;
        } else {
            String marketType = stkItem.marketType;
            String type = stkItem.type;

            // The flag starts true and is cleared when the set holds marketType, marketType_type
            // or _type; for example, the set {"02"} with marketType "02" clears it. An empty set
            // leaves it true. While true the chart loads; while false the not-supported panel is
            // shown.
            isUnsupported = true;
            if (unsupportedSet.contains(marketType)) {
                isUnsupported = false;
            } else if (unsupportedSet.contains(marketType + "_" + type)) {
                isUnsupported = false;
            } else if (unsupportedSet.contains("_" + type)) {
                isUnsupported = false;
            }
        }

        if (isUnsupported) {
            if (stkItem != null && stkItem.error == null) {
                notSupportView.setVisibility(View.INVISIBLE);

                if (CommonInfo.showMode == 0 && isNewStockDetail) {
                    isUnsupported = true;
                }

                // The chart loads only once the item has an open value.
                if (stkItem.open != null) {
                    requestMainData();
                }
            } else {
                if (stkItem != null && stkItem.error != null) {
                    ((TextView) notSupportView.findViewWithTag("Text")).setText(String.format(getMessageProperties(activity).getProperty("ERROR_ITEM") + "(%s)", getMessageProperties(activity).getProperty("RT_DIAGRAM")));
                } else {
                    ((TextView) notSupportView.findViewWithTag("Text")).setText(String.format(getMessageProperties(activity).getProperty("FUNCTION_NOT_SUPPORT_1"), getMessageProperties(activity).getProperty("RT_DIAGRAM")));
                }
                notSupportView.bringToFront();
                notSupportView.setVisibility(View.VISIBLE);

                NetworkManager.getInstance().removeObserver(pushObserver);
            }
        } else {
                if (stkItem != null && stkItem.error != null) {
                    ((TextView) notSupportView.findViewWithTag("Text")).setText(String.format(getMessageProperties(activity).getProperty("ERROR_ITEM") + "(%s)", getMessageProperties(activity).getProperty("RT_DIAGRAM")));
                } else {
                    ((TextView) notSupportView.findViewWithTag("Text")).setText(String.format(getMessageProperties(activity).getProperty("FUNCTION_NOT_SUPPORT_1"), getMessageProperties(activity).getProperty("RT_DIAGRAM")));
                }
                notSupportView.bringToFront();
                notSupportView.setVisibility(View.VISIBLE);

                NetworkManager.getInstance().removeObserver(pushObserver);
        }
    }

    /**
     * Queries the STK data of the current item, then requests the trend data.
     */
    private void queryStockItem() {

        // Nothing is queried while the TACO connection is down. notifyNetworkStatusChanged calls
        // this again once the connection returns.
        if (!NetworkManager.getInstance().isConnect("TACO")) {
            return;
        }

        if (stkItem != null) {
            if (unsupportedSet.size() == 0) {
                isUnsupported = true;
            } else {
                String marketType = stkItem.marketType;
                String type = stkItem.type;

                isUnsupported = true;
                if (unsupportedSet.contains(marketType)) {
                    isUnsupported = false;
                } else if (unsupportedSet.contains(marketType + "_" + type)) {
                    isUnsupported = false;
                } else if (unsupportedSet.contains("_" + type)) {
                    isUnsupported = false;
                }
            }

            if (isUnsupported && stkItem.error == null) {
                notSupportView.setVisibility(View.INVISIBLE);

                final String idCode = stkItem.code;

                // Queries the item snapshot first. The trend is requested only after the reply
                // updates stkItem without an error.
                mainRequestId = RDXTelegram.publish(RDXTelegram.STK(idCode, null), new ICallback() {
                    @Override
                    public void callback(TelegramData data) {
                        // Gateway and server codes must both be zero; any other code is shown as a
                        // toast.
                        if (data.gatewayCode == 0 && data.peterCode == 0) {
                            STKItemArray stkItemArray = RDXParser.parseSTK(RDXParser.ParserType.QUERY, CommonUtility.copyByteArray(data.content));
                            STKItem stkItem = stkItemArray.list.get(0);

                            // Merges the reply's first item into the fragment's stkItem, so the
                            // existing view bindings show the new values.
                            STKItemUtility.updateItem(OddLotRTDiagram.this.stkItem, stkItem);

                            if (OddLotRTDiagram.this.stkItem.error == null) {
                                // 更新推播名單
                                if (!isComposite) {
                                    // Standalone pages register the code for pushes themselves.
                                    RDXTelegram.register(OddLotRTDiagram.this.stkItem.code);
                                }
                                if (!NetworkManager.getInstance().hasObserver(pushObserver)) {
                                    NetworkManager.getInstance().addObserver(pushObserver);
                                }

                                requestMainData();
                            }
                        } else {
                            ToastUtility.showMessage(activity, Utility.getTelegramErrorMessage(data));
                        }
                    }

                    @Override
                    public void callbackTimeout() {
                        ToastUtility.showMessage(activity, "STK : " + messageProperties.getProperty("QUERY_DATA_TIMEOUT"));
                    }
                });

                // A negative id means the telegram was not sent. The id is shown as a toast, and
                // composite pages hide the progress bar.
                if (mainRequestId < 0) {
                    ToastUtility.showMessage(activity, String.valueOf(mainRequestId));

                    if (isComposite) {
                        uiHandler.sendEmptyMessage(6);
                    }
                }
            } else {
                // Same not-supported message as in checkSupportAndShow.
                TextView textView = notSupportView.findViewWithTag("Text");

                if (stkItem.error != null) {
                    textView.setText(String.format(getMessageProperties(activity).getProperty("ERROR_ITEM") + "(%s)", getMessageProperties(activity).getProperty("RT_DIAGRAM")));
                } else {
                    textView.setText(String.format(getMessageProperties(activity).getProperty("FUNCTION_NOT_SUPPORT_1"), getMessageProperties(activity).getProperty("RT_DIAGRAM")));
                }
                notSupportView.bringToFront();
                notSupportView.setVisibility(View.VISIBLE);

                NetworkManager.getInstance().removeObserver(pushObserver);
            }
        }
    }

    /**
     * Requests the main trend data (AAtrend, type 1).
     */
    private void requestMainData() {
        // Requests the main series (AAtrend type 1), unless a matching cached series can be
        // replayed.
        if (!NetworkManager.getInstance().isConnect("TACO")) {
            return;
        }

        fetchingMain = true;

        // A cached series for another code is dropped, so it is never replayed for this item.
        if (ncData != null && !ncData.itemCode.equals(stkItem.code)) {
            ncData = null;
        }
        /* 有舊的資料就直接發Message */
        if (ncData != null && !ncData.idx.isEmpty()) {
            // Replay path: hide the progress indicator and post the cache as message 3, which
            // redraws it without sending a request.
            if (isComposite) {
                uiHandler.sendEmptyMessage(6);
            } else {
                function.dismissProgressDialog();
            }
            Message message = new Message();
            message.what = 3;
            message.obj = ncData;
            uiHandler.sendMessage(message);
        } else {
            String parameters = RDXTelegram.AAtrend(stkItem.code, 1);

            // Only one main request is kept: the previous one is cancelled before the new id is
            // stored.
            RDXTelegram.cancel(mainRequestId);
            final int serviceId = RDXTelegram.getServiceIDByIDCode(stkItem.code, "AAtrend");
            // A service id of 0 means there is no AAtrend service for this code, so nothing is
            // requested.
            if (serviceId == 0)
                return;
            mainRequestId = RDXTelegram.getD2Q(serviceId, parameters, new ICallback() {
                @Override
                public void callback(TelegramData data) {
                    fetchingMain = false;

                    final String rc = RDXParser.parserRc(data.json);

                    // Replies carrying an older id are dropped; poll ticks are cleared and polling
                    // is set.
                    if (data.packageNo != mainRequestId) {
                        pollHandler.removeCallbacksAndMessages(null);
                        polling = true;
                        return;
                    }
                    // A reply is accepted only with zero gateway and server codes and a return
                    // code of 000.
                    if (data.gatewayCode == 0 && data.peterCode == 0 && rc.equals("000")) {
                        try {
                            NCData newNCData = RDXParser.parseNCEX(stkItem, data.json).get(0);
                            // A reply for another code clears the cache instead of being shown.
                            if (stkItem.code.equals(newNCData.itemCode)) {
                                Message message = new Message();
                                // The first reply replaces the series through message 3; later
                                // replies are merged into it through message 4.
                                message.what = ncData == null ? 3 : 4;
                                message.obj = newNCData;
                                uiHandler.sendMessage(message);

                                if (CommonInfo.showMode == 3) {
                                    if (pollHandler.hasMessages(0)) {
                                        pollHandler.removeMessages(0);
                                    }
                                    pollHandler.removeCallbacksAndMessages(null);
                                }
                                // Every poll tick is cleared here, so after a good load no retry
                                // runs until a failure queues tick 0 again.
                                pollHandler.removeCallbacksAndMessages(null);

                                polling = true;

                                // Standalone pages start listening to pushes once data is shown.
                                // Message 14, one second later, subscribes to the tick keys.
                                if (!isComposite && !NetworkManager.getInstance().hasObserver(pushObserver)) {
                                    NetworkManager.getInstance().addObserver(pushObserver);
                                }

                                uiHandler.sendEmptyMessageDelayed(14, 1000);
                            } else {
                                ncData = null;

                                pollHandler.removeCallbacksAndMessages(null);

                                polling = true;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();

                            // On a parse failure the cached series is redrawn, and tick 0 is
                            // queued for 5000 ms with pendingUpdate set, so pollHandler requests
                            // again.
                            if (ncData != null) {
                                Message message = new Message();
                                message.what = 3;
                                message.obj = ncData;
                                uiHandler.sendMessage(message);
                            }

                            pollHandler.removeCallbacksAndMessages(null);

                            polling = true;
                            pendingUpdate = true;
                            pollHandler.sendEmptyMessageDelayed(0, 5000);
                        }
                        // Sent after every accepted reply, including one whose parse failed, so
                        // the secondary series is loaded next.
                        uiHandler.sendEmptyMessage(17);
                    } else {
                        ToastUtility.showMessage(activity, Utility.getTelegramErrorMessage(data));
                    }
                }

                @Override
                public void callbackTimeout() {
                    fetchingMain = false;

                    ToastUtility.showMessage(activity, "AAtrend : " + messageProperties.getProperty("QUERY_DATA_TIMEOUT"));

                    pollHandler.removeCallbacksAndMessages(null);

                    polling = true;
                    // A timeout schedules the same retry as a parse failure.
                    pendingUpdate = true;
                    pollHandler.sendEmptyMessageDelayed(0, 5000);
                }
            });
            if (mainRequestId < 0) {
                ToastUtility.showMessage(activity, String.valueOf(mainRequestId));
                if (isComposite) {
                    uiHandler.sendEmptyMessage(6);
                } else {
                    function.dismissProgressDialog();
                }
            }
        }
    }

    /**
     * Requests the secondary trend data (AAtrend, type 0).
     */
    private void requestSubData() {
        // Loads the secondary series (AAtrend type 0) into ncData2. It follows the same cache,
        // cancel and stale-reply rules as requestMainData, but uses subRequestId and messages 18
        // and 19.
        if (!NetworkManager.getInstance().isConnect("TACO")) {
            return;
        }

        fetchingSub = true;

        if (ncData2 != null && !ncData2.itemCode.equals(stkItem.code)) {
            ncData2 = null;
        }
        /* 有舊的資料就直接發Message */
        if (ncData2 != null && !ncData2.idx.isEmpty()) {
            if (isComposite) {
                uiHandler.sendEmptyMessage(6);
            } else {
                function.dismissProgressDialog();
            }
            Message message = new Message();
            message.what = 18;
            message.obj = ncData2;
            uiHandler.sendMessage(message);
        } else {
            String parameters = RDXTelegram.AAtrend(stkItem.code, 0);

            RDXTelegram.cancel(subRequestId);
            final int serviceId = RDXTelegram.getServiceIDByIDCode(stkItem.code, "AAtrend");
            if (serviceId == 0)
                return;
            subRequestId = RDXTelegram.getD2Q(serviceId, parameters, new ICallback() {
                @Override
                public void callback(TelegramData data) {
                    fetchingSub = false;

                    final String rc = RDXParser.parserRc(data.json);

                    if (data.packageNo != subRequestId) {
                        pollHandler.removeCallbacksAndMessages(null);
                        polling = true;
                        return;
                    }
                    if (data.gatewayCode == 0 && data.peterCode == 0 && rc.equals("000")) {
                        try {
                            NCData newNCData = RDXParser.parseNCEX(stkItem, data.json).get(0);
                            if (stkItem.code.equals(newNCData.itemCode)) {
                                Message message = new Message();
                                message.what = ncData2 == null ? 18 : 19;   // 輔助線使用ncData2屬性
                                message.obj = newNCData;
                                uiHandler.sendMessage(message);

                                if (CommonInfo.showMode == 3) {
                                    if (pollHandler.hasMessages(1)) {
                                        pollHandler.removeMessages(1);
                                    }
                                    pollHandler.removeCallbacksAndMessages(null);
                                }
                                pollHandler.removeCallbacksAndMessages(null);

                                polling = true;

                                if (!isComposite && !NetworkManager.getInstance().hasObserver(pushObserver)) {
                                    NetworkManager.getInstance().addObserver(pushObserver);
                                }

                                // Also queues message 14, so ticks are subscribed after either
                                // load succeeds.
                                uiHandler.sendEmptyMessageDelayed(14, 1000);
                            } else {
                                ncData2 = null;

                                pollHandler.removeCallbacksAndMessages(null);

                                polling = true;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();

                            if (ncData != null) {
                                Message message = new Message();
                                message.what = 3;
                                message.obj = ncData;
                                uiHandler.sendMessage(message);
                            }

                            // Failures here queue tick 1 rather than tick 0, and pendingUpdate
                            // keeps its current value.
                            pollHandler.removeCallbacksAndMessages(null);

                            polling = true;
                            pollHandler.sendEmptyMessageDelayed(1, 5000); // 5秒後再polling
                        }
                    } else {
                        ToastUtility.showMessage(activity, Utility.getTelegramErrorMessage(data));
                    }
                }

                @Override
                public void callbackTimeout() {
                    fetchingSub = false;

                    ToastUtility.showMessage(activity, "AAtrend : " + messageProperties.getProperty("QUERY_DATA_TIMEOUT"));

                    pollHandler.removeCallbacksAndMessages(null);

                    polling = true;
                    pollHandler.sendEmptyMessageDelayed(1, 5000);  // 5秒後再polling
                }
            });
            if (subRequestId < 0) {
                ToastUtility.showMessage(activity, String.valueOf(subRequestId));
                if (isComposite) {
                    uiHandler.sendEmptyMessage(6);
                } else {
                    function.dismissProgressDialog();
                }
            }
        }
    }


    /**
     * Registers the host that draws the price line while this composite page hides its own title.
     */
    public void setIdrawPirceLine(IdrawPirceLine idrawPirceLine) {
        priceLineListener = idrawPirceLine;
    }

    private void subscribeTicks() {
        // Authority 0 means no push for this code. Authority 2 uses header 5, and any other value
        // uses header 2.
        byte authority = RDXTelegram.getAuthorityByIDCode(stkItem.code);

        if (authority == 0x00)
            return;

        // Subscribes to keys 0401-0407 and 1601-1608, the groups appendRDXPushData gathers for
        // ncData2 and ncData.
        RDXTelegram.publish(authority == 2 ? 5 : 2,
                RDXTelegram.Push(stkItem.code, "0401,0402,0403,0404,0405,0406,0407,1601,1602,1603,1604,1605,1606,1607,1608"),
                null, null);
    }

    private void subscribeAndRefresh() {
        // Runs on item switches. Only landscape subscribes the 07xx keys and reloads; in portrait
        // nothing happens here.
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (!isComposite) {
                // Keys 0711-0717 have no slot in appendRDXPushData, so only 0701-0707 reach the
                // tick buffer.
                String strPush = RDXTelegram.PushBatch(stkItem.code, "0701,0702,0703,0704,0705,0706,0707,0711,0712,0713,0714,0715,0716,0717");
                byte authority = RDXTelegram.getAuthorityByIDCode(stkItem.code);
                if (authority == 0x00)
                    return;
                int txhead = authority == 2 ? 5 : 2;

                RDXTelegram.publish(txhead, strPush, null, null);
                requestMainData();
            } else if (isComposite && null != ncData) {
                requestMainData();
            }
        }
    }

    private void refreshSmallUpDown() {
        // Compact mode only. Compares oddIntraDeal with yClose as floats: 25.5 against 25 gives
        // UP, 25 against 25 gives BALANCE, and 24 against 25 gives DOWN.
        if (windowStatus == 2) {
            if (stkItem != null && stkItem.oddIntraProductStatus != null && (Long.valueOf(stkItem.oddIntraProductStatus) & 0x10) > 0) {
                smallBeforeMatchIcon.setVisibility(View.VISIBLE);
            } else {
                smallBeforeMatchIcon.setVisibility(View.GONE);
            }

            // Placeholder deals are handled first: null, empty or "0" hide the arrow, and "--"
            // shows BALANCE.
            if (stkItem.oddIntraDeal == null || stkItem.oddIntraDeal.equals("") || stkItem.oddIntraDeal.equals("--") || stkItem.oddIntraDeal.equals("0")) {
                if (stkItem.oddIntraDeal == null || stkItem.oddIntraDeal.equals("0") || stkItem.oddIntraDeal.equals("")) {
                    smallUpDownImage.setVisibility(View.INVISIBLE);
                } else {
                    if (stkItem.oddIntraDeal.equals("--") || Float.parseFloat(stkItem.oddIntraDeal) == Float.parseFloat(stkItem.yClose)) {
                        smallUpDownImage.setUpDownType(UpDownImage.UpDownType.BALANCE);
                        smallUpDownImage.setVisibility(View.VISIBLE);
                    } else if (Float.parseFloat(stkItem.oddIntraDeal) > Float.parseFloat(stkItem.yClose)) {
                        smallUpDownImage.setUpDownType(UpDownImage.UpDownType.UP);
                        smallUpDownImage.setVisibility(View.VISIBLE);
                    } else {
                        smallUpDownImage.setUpDownType(UpDownImage.UpDownType.DOWN);
                        smallUpDownImage.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // A numeric deal is parsed, so yClose must be numeric too, or parseFloat throws.
                if (Float.parseFloat(stkItem.oddIntraDeal) > Float.parseFloat(stkItem.yClose)) {
                    smallUpDownImage.setUpDownType(UpDownImage.UpDownType.UP);
                    smallUpDownImage.setVisibility(View.VISIBLE);
                } else if (Float.parseFloat(stkItem.oddIntraDeal) == Float.parseFloat(stkItem.yClose) || stkItem.oddIntraDeal.equals("0") || stkItem.oddIntraDeal.equals("--")) {
                    smallUpDownImage.setUpDownType(UpDownImage.UpDownType.BALANCE);
                    smallUpDownImage.setVisibility(View.VISIBLE);
                } else {
                    smallUpDownImage.setUpDownType(UpDownImage.UpDownType.DOWN);
                    smallUpDownImage.setVisibility(View.VISIBLE);
                }
            }
            smallUpDownImage.invalidate();
        }
    }

    private void setPriceLineVisible(boolean flag) {
        if (flag) {
            pricelineView.setVisibility(View.VISIBLE);
        } else {
            pricelineView.setVisibility(View.GONE);
        }
    }

    private void notifyViewPagerScroll(boolean isScroll) {
        // New one-mode pages in showMode 1 send the flag without a frame. Other pages send it only
        // when a FRAME argument exists, tagged with that frame.
        if (CommonInfo.showMode == 1 && CommonInfo.isNewOneMode) {
            Bundle data = new Bundle();
            data.putBoolean("IsScroll", isScroll);
            AppState.observers.notifyObservers(ObserverType.NOTIFICATION_ENABLE_VIEW_PAGER_SCROLL, data, null);
        } else {
            String isFrame = config.getString("FRAME");

            if (isFrame != null) {
                Bundle data = new Bundle();
                data.putString("FRAME", isFrame);
                data.putBoolean("IsScroll", isScroll);
                AppState.observers.notifyObservers(ObserverType.NOTIFICATION_ENABLE_VIEW_PAGER_SCROLL, data, null);
            }
        }
    }

    private void notifyWindowChange() {
        // Only pages with a FRAME argument send the change request, tagged with that frame.
        String isFrame = config.getString("FRAME");

        if (isFrame != null) {
            Bundle data = new Bundle();
            data.putString("FRAME", isFrame);
            AppState.observers.notifyObservers(ObserverType.NOTIFICATION_WINDOW_CHANGE, data, null);
        }
    }

    //****** Some NC Methods ******/

    // observer for RDX push data
    private IObserver pushObserver = new IObserver() {
        @Override
        public void updateChange(ObserverType type, Bundle before, Bundle after) {
        }

        @Override
        public void pushMessage(String poolName, String message) {
        }

        @Override
        public void pushAlarm(String seq, String keyNo, byte[] content) {
            // Works like pushStockContent, with three differences: ticks are appended only when
            // ncData is loaded, composite pages skip the view refresh, and TRADE_DAY and YCLOSE
            // flags get no handling.
            RDXParser.parsePushSTK(stkItem, Tools.readString(CommonUtility.copyByteArray(content)));
            if (!isComposite) {
                uiHandler.sendEmptyMessage(15);
            }

            if (ncData != null) {
                appendRDXPushData(stkItem, Tools.readString(CommonUtility.copyByteArray(content)));
                if (rdx16TickReady) {
                    ncData.addRDXPushData(stkItem, temp16TickRDX, true);
                    diagram.setNCData(ncData);
                    rdx16TickReady = false;
                }
                if (ncData2 != null && rdx04TickReady) {
                    ncData2.addRDXPushData(stkItem, temp04TickRDX, true);
                    diagram.setNCData2(ncData2);
                    rdx04TickReady = false;
                }
                if (ncData2 != null && rdx07TickReady) {
                    ncData2.addRDXPushData(stkItem, temp07TickRDX, true);
                    diagram.setNCData2(ncData2);
                    rdx07TickReady = false;
                }
            }
        }

        @Override
        public void pushAlarm(STKItemArray stkItem) {
        }
    };

    // observer for window change and touch events
    private IObserver windowObserver = new IObserver() {
        @Override
        public void updateChange(ObserverType type, Bundle before, Bundle after) {
            // A window change updates windowStatus at once and lets message 1 redo the layout on
            // the handler's thread. A touch event is forwarded as message 8 together with its
            // bundle.
            if (type == ObserverType.WINDOW_CHANGE) {
                Message message = new Message();
                message.what = 1;
                message.arg1 = before.getInt("BEFORE_STATUS");
                message.arg2 = before.getInt("AFTER_STATUS");

                // Stored before the message is handled, so code that runs before message 1 already
                // sees the new state.
                windowStatus = message.arg2;
                uiHandler.sendMessage(message);
            } else if (type == ObserverType.WINDOW_TOUCH) {
                Message message = new Message();
                message.what = 8;
                message.setData(after);
                uiHandler.sendMessage(message);
            }
        }

        @Override
        public void pushMessage(String poolName, String message) {
        }

        @Override
        public void pushAlarm(String seq, String keyNo, byte[] content) {
        }

        @Override
        public void pushAlarm(STKItemArray stkItem) {
        }
    };

    // polling handler: 0 for the main data, 1 for the secondary data
    private Handler pollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Tick 0 serves the main series and tick 1 the secondary one. Each reschedules itself
            // every 5000 ms while polling stays true.
            int what = message.what;
            if (what == 0) {
                // A main tick acts only when polling, not fetching, not paused and an update is
                // pending. It then requests the main data again.
                if (polling && !fetchingMain && pendingUpdate && !paused) {
                    // The flag is set and cleared in the same step, so requestMainData sees
                    // fetchingMain as false and sets it again itself.
                    fetchingMain = true;
                    pendingUpdate = false;
                    fetchingMain = false;
                    requestMainData();
                }
                if (polling) {
                    pollHandler.sendEmptyMessageDelayed(0, 5000);
                }
                return true;
            }
            // Tick 1 clears pendingUpdate under the same four conditions as tick 0, and its next
            // tick is queued the same way.
            if (what == 1) {
                if (polling && !fetchingSub && pendingUpdate && !paused) {
                    fetchingSub = true;
                    pendingUpdate = false;
                    fetchingSub = false;
                }
                if (polling) {
                    pollHandler.sendEmptyMessageDelayed(1, 5000);
                }
            }
            return true;
        }
    });

    /**
     * Runs the chart and view updates posted by network callbacks, observers and lifecycle code,
     * chosen by message.what. Unknown codes return false.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // Message 1: applies every windowStatus-dependent setting again after a window
                    // change.
                    showModeTitle.setVisibility(windowStatus == 2 ? View.GONE : View.VISIBLE);
                    smallOddContentLayout.setVisibility(windowStatus == 2 ? View.VISIBLE : View.GONE);

                    // 切換看盤後需要重新計算
                    if (windowStatus == 2) {
                        diagram.setTextSize(UICalculator.getRatioWidth(activity, 6));
                        diagram.setEmptyTextSize(UICalculator.getRatioWidth(activity, 8));
                    } else {
                        diagram.setTextSize(UICalculator.getRatioWidth(activity, 12));
                        diagram.setEmptyTextSize(UICalculator.getRatioWidth(activity, 16));
                    }

                    // 切換看盤後需要重新計算
                    if (windowStatus == 2) {
                        // Entering compact mode hides the price line, clears the chart and reloads
                        // through refreshData. Leaving it gives the secondary series back to the
                        // diagram.
                        setPriceLineVisible(false);
                        diagram.setNCData(null);
                        refreshData();
                        diagram.setShowPrice(false);
                        rootView.findViewById(R.id.view_show_mode_title_option).setVisibility(View.GONE);
                    } else {
                        diagram.setShowPrice(true);
                        rootView.findViewById(R.id.view_show_mode_title_option).setVisibility(View.VISIBLE);
                        diagram.setNCData2(ncData2);
                    }

                    // 切換看盤後需要重新計算
                    diagram.setOddViewType(windowStatus == 2 ? DiagramNC.OddViewType.ODD_SMALL : DiagramNC.OddViewType.ODD_FULL);
                    diagram.setIsShowOddViewMainDeal(windowStatus == 2 ? false : oddLotMainDeal);
                    diagram.setShowSpread(windowStatus == 2 ? false : oddLotSpread);

                    diagram.setPricelineClose();
                    diagram.invalidate();

                    // Ends with message 15, so the value views match the new layout.
                    uiHandler.sendEmptyMessage(15);

                    break;
                case 2:
                    // Message 2, item switch: stores the position in the shared bundle, drops both
                    // series, resets the diagram, and lets checkSupportAndShow decide whether to
                    // load.
                    Utility.getCompositeData().putInt(AppInfoKey.COMPOSITE_ITEM_POSITION, itemPosition);
                    // Runs while ncData still holds the previous series, so a composite page's
                    // reload check sees the old data.
                    subscribeAndRefresh();
                    ncData = null;
                    ncData2 = null;
                    function.switchDelayHint(NetworkManager.getInstance().isDelay(stkItem.code));
                    diagram.setIsDrawClassical(drawClassical);
                    if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            && CommonInfo.showMode == 0 && !isNewStockDetail) {
                        diagram.setIsShowOld(true);
                    }
                    diagram.setItem(stkItem);
                    diagram.setNCData(null);
                    diagram.invalidate();
                    diagram.setPricelineClose();
                    setPriceLineVisible(false);
                    checkSupportAndShow();
                    break;
                case 3:
                    // Message 3 replaces the main series. Volume units use the item's market type
                    // when it is known, and "01" otherwise.
                    ncData = (NCData) message.obj;
                    diagram.setIsDrawClassical(drawClassical);
                    if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            && CommonInfo.showMode == 0 && !isNewStockDetail) {
                        diagram.setIsShowOld(true);
                    }
                    diagram.setItem(stkItem);
                    boolean canShowVolume = (stkItem.marketType != null);
                    ncData.volumeSetRDX = canShowVolume;
                    diagram.setVolumeUnit(FinanceFormat.formatVolumeUnit(ncData.volumeSetRDX ? stkItem.marketType : "01", String.valueOf(ncData.maxVolumeText)));
                    diagram.setVolumeUnitText(FinanceFormat.formatVolumeUnitText(activity, ncData.volumeSetRDX ? stkItem.marketType : "01", String.valueOf(ncData.maxVolumeText)));

                    diagram.setNCData(ncData);
                    diagram.invalidate();
                    break;
                case 4:
                    // Message 4 merges an update into the loaded series. The volume unit is
                    // switched to the market type once that type appears.
                    if (ncData != null && message.obj != null) {
                        if (!ncData.volumeSetRDX) {
                            if (stkItem.marketType != null) {
                                ncData.volumeSetRDX = true;
                                diagram.setVolumeUnit(FinanceFormat.formatVolumeUnit(stkItem.marketType, String.valueOf(ncData.maxVolumeText)));
                                diagram.setVolumeUnitText(FinanceFormat.formatVolumeUnitText(activity, stkItem.marketType, String.valueOf(ncData.maxVolumeText)));
                            }
                        }
                        ncData.addData((NCData) message.obj);
                        diagram.setNCData(ncData);

                    }

                    break;
                // Messages 5 and 6 show and hide the progress bar; new stock detail screens never
                // show it.
                case 5:
                    if (!isNewStockDetail) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    break;
                case 6:
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
                case 8:
                    // When this page's configured page differs from the current composite page, a
                    // TOUCH_DOWN value hides the root view and any other value shows it again.
                    if (config.getInt("PAGE ") != Utility.getCompositeCurrentPage(config)) {
                        if (message.getData().getString("TOUCH ").equals("TOUCH_DOWN ")) {
                            rootView.setVisibility(View.GONE);
                        } else {
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // Message 9 clears the chart; message 13 clears it and also runs refreshData
                // again.
                case 9:
                    diagram.setNCData(null);
                    diagram.invalidate();
                    break;
                // Message 10, queued by onKeyDown, hides the view before forcing portrait.
                case 10:
                    rootView.setVisibility(View.INVISIBLE);
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case 11:
                    if (diagram != null) {
                        diagram.invalidate();
                    }
                    break;
                case 13:
                    diagram.setNCData(null);
                    refreshData();
                    diagram.invalidate();
                    break;
                // Message 14 subscribes to tick pushes once a load has succeeded.
                case 14:
                    subscribeTicks();
                    break;
                case 15:   // 負責將新的stkItem值更新至介面上
                    // Same bit 0x10 test as in onCreateView.
                    if (stkItem != null && stkItem.oddIntraProductStatus != null && (Long.valueOf(stkItem.oddIntraProductStatus) & 0x10) > 0) {
                        beforeMatchIcon.setVisibility(View.VISIBLE);
                    } else {
                        beforeMatchIcon.setVisibility(View.INVISIBLE);
                    }

                    if (oddDealContent != null) {
                        oddDealContent.setSTKItem(stkItem);
                        oddDealContent.invalidate();
                        try {
                            // The push flag key is read from smallOddDeal, so the flag is consumed
                            // here before the compact deal view is bound below. The catch covers a
                            // null pushFlag.
                            if (stkItem.pushFlag.containsKey(smallOddDeal.getStkItemKey())) {
                                stkItem.pushFlag.remove(smallOddDeal.getStkItemKey());
                                Utility.flashLine(pushUnderline);
                            } else {
                                pushUnderline.setVisibility(View.INVISIBLE);
                            }
                        } catch (Exception ex) {
                            pushUnderline.setVisibility(View.INVISIBLE);
                        }
                    }

                    if (boardDealContent != null) {
                        boardDealContent.setSTKItem(stkItem);
                        boardDealContent.invalidate();
                    }

                    if (spreadContent != null) {
                        spreadContent.setSTKItem(stkItem);
                        spreadContent.invalidate();
                    }

                    if (smallOddDeal != null) {
                        smallOddDeal.setSTKItem(stkItem);
                        smallOddDeal.invalidate();
                    }

                    if (smallUpDn != null) {
                        smallUpDn.setSTKItem(stkItem);
                        smallUpDn.invalidate();
                    }

                    if (smallRange != null) {
                        smallRange.setSTKItem(stkItem);
                        smallRange.invalidate();
                    }

                    refreshSmallUpDown();

                    // The compact time is refreshed only while the compact layout is shown.
                    if (windowStatus == 2) {
                        try {
                            smallTime.setText(stkItem.oddIntraTime == null ? "--:--:--" : stkItem.oddIntraTime);
                        } catch (Exception ex) {
                            smallTime.setText("--:--:--");
                        }
                        smallTime.invalidate();
                    }
                    break;
                // Message 16 reloads the main series after a trading-day push; message 17 loads
                // the secondary series after a main reply.
                case 16:
                    requestMainData();
                    break;
                case 17:
                    requestSubData();
                    break;
                // Message 18 replaces ncData2 and message 19 merges into it, mirroring 3 and 4 for
                // the main series.
                case 18:
                    ncData2 = (NCData) message.obj;

                    diagram.setNCData2(ncData2);
                    diagram.invalidate();
                    break;
                case 19:
                    if (ncData2 != null && message.obj != null) {
                        ncData2.addData((NCData) message.obj);
                        diagram.setNCData2(ncData2);
                    }
                    break;
                default:
                    return false;
            }
            return true;
        }
    });

    /**
     * Receives price-line events from the diagram. Whether the title is visible decides if this
     * fragment draws them itself or forwards them.
     */
    private DiagramNC.IPriceLine priceLineCallback = new DiagramNC.IPriceLine() {
        @Override
        public void showpriceline(boolean show) {
            // With the title shown, a show request first draws the panel for the current item
            // without series data, then toggles the panel's visibility.
            if (showModeTitle.getVisibility() == View.VISIBLE) {
                if (show) {
                    Utility.drawQueryPriceLine(-1, null, null, true, activity,
                            stkItem, pricelineView,
                            isOddLotView, oddLotMainDeal, oddLotSpread);
                }
                setPriceLineVisible(show);
            } else {
                if (isComposite && priceLineListener != null) {
                    priceLineListener.showpriceline(show);
                }
            }
        }

        @Override
        public void drawpricelineData(int width, int height, NCData ncData, NCData ncData2, boolean isShowPriceLineLayout) {
            // Composite pages draw into their own panel only while the title is visible; otherwise
            // they forward the main series to priceLineListener. Standalone pages draw whenever
            // the panel exists.
            if (isComposite) {
                if (showModeTitle.getVisibility() == View.VISIBLE) {
                    Utility.drawQueryPriceLine(width, height, ncData, ncData2, isShowPriceLineLayout, activity,
                            stkItem, pricelineView,
                            isOddLotView, oddLotMainDeal, oddLotSpread);
                } else {
                    if (priceLineListener != null) {
                        priceLineListener.drawpricelineData(width, height, ncData, isShowPriceLineLayout);
                    }
                }
            } else {
                if (pricelineView != null) {
                    Utility.drawQueryPriceLine(width, height, ncData, ncData2, isShowPriceLineLayout, activity,
                            stkItem, pricelineView,
                            isOddLotView, oddLotMainDeal, oddLotSpread);
                }
            }
        }
    };

    /**
     * Null until setIdrawPirceLine is called; forwarding is skipped while it is null.
     */
    private IdrawPirceLine priceLineListener;

    @Override
    public void setUserVisibleHint(boolean isA) {
        super.setUserVisibleHint(isA);

        // Hiding the page closes any open price line, so it is not still shown when the page
        // returns.
        if (!isA) {
            if (diagram != null) {
                diagram.setPricelineClose();  // 離開這一頁時關閉價格線
                setPriceLineVisible(false);
            }
        }
    }
}
