/*
 * Shows a per-price volume breakdown for one stock, with three highlighted rows labelled pressure
 * line, current price and support line, and keeps it current from live pushes. reload() checks the
 * item's error and market type, then loads the previous close and sends a price-volume query.
 * priceCallback sets the volume baseline, posts the rows to the UI handler and then sends a tick
 * query. tickCallback and pushObserver pass newer ticks to mergeTicks. The request numbers drop
 * stale replies, and every layout change goes through uiHandler.
 */
package com.drateto.oddlot.view;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateto.base.BaseFragment;
import com.drateto.network.IBatchObserver;
import com.drateto.network.ICallback;
import com.drateto.network.IObserver;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.oddlot.R;
import com.drateto.oddlot.data.AppInfoKey;
import com.drateto.oddlot.data.object.AppState;
import com.drateto.oddlot.utils.Utility;
import com.drateto.parser.RDXParser;
import com.drateto.parser.STKItemArray;
import com.drateto.telegram.RDXTelegram;
import com.drateto.util.Tools;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.MarketType;
import com.drateto.variable.object.PriceItem;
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
import com.drateto.widget.MinutePriceView;

import java.util.ArrayList;

public class MinutePriceStage3 extends BaseFragment implements IObserver {

    // Handler message codes
    private static final int MSG_STOP_LOADING = 0;
    private static final int MSG_START_LOADING = 1;
    private static final int MSG_UPDATE_MARKET = 4;
    private static final int MSG_UPDATE_STOCK = 5;
    private static final int MSG_WINDOW_TOUCH = 6;
    private static final int MSG_SUCCESS = 7;
    private static final int MSG_ERROR = 8;

    /**
     * The instrument being shown. It comes from the config, the saved state or the shared
     * composite data in onCreate, or is replaced by setSTKItem. Every request, parse and format
     * call reads its code and market type.
     */
    STKItem stockItem;
    protected View rootView;
    protected LinearLayout mainLayout;

    protected RelativeLayout progressLayout;
    protected RelativeLayout errorLayout;

    protected LinearLayout dataLayout;
    protected TextView pressureLineTitleView;
    protected TextView pressureLinePriceView;
    protected TextView pressureLineVolumeView;
    protected TextView nowPriceTitleView;
    protected TextView nowPricePriceView;
    protected TextView nowPriceVolumeView;
    protected TextView supportLineTitleView;
    protected TextView supportLinePriceView;
    protected TextView supportLineVolumeView;

    protected MinutePriceView minutePriceView;
    /**
     * One row per distinct deal price. setTickData fills it from the query reply and mergeTicks
     * then adds tick quantities to it. MinutePriceView picks the highlighted rows by index into
     * this list.
     */
    ArrayList<PriceItem> priceItems = new ArrayList<PriceItem>();
    /**
     * Previous close used as the reference for up, down and equal colouring. It keeps its last
     * value when the item has none, and is 0 after a parse failure.
     */
    protected double yClose;
    /**
     * Three indexes into priceItems returned by MinutePriceView: 0 pressure, 1 current price, 2
     * support. A negative entry means that row has no data and is shown as "--".
     */
    protected int[] linePositions;

    /**
     * Cumulative traded volume already counted in priceItems. The query reply sets it to the sum
     * of all row volumes. Each merge then moves it to the newest tick's cumulative volume, so only
     * ticks above it are added again.
     */
    long dealVolume;
    /**
     * Package numbers of the outstanding requests. Callbacks ignore any reply whose packageNo
     * differs. -999 is the value before any request and after changeStock.
     */
    protected int priceRequestNo = -999;
    protected int tickRequestNo = -999;
    /**
     * Newest tick seen, kept as context for parsing later push packets into ticks.
     */
    private String[] lastTick;
    protected boolean tickLoaded;

    /**
     * Set by showStatus when the error panel replaces the data. While it is set, push ticks are
     * not merged; the next non-empty push clears it instead, unless the market type is "05".
     */
    protected boolean showingError = false;
    /**
     * created and refreshPending let refreshData be called before onCreate; onCreate replays the
     * deferred call once the item is loaded.
     */
    private boolean created = false;
    private boolean refreshPending = false;

    /**
     * Width of each of the three data columns, one third of the screen width; titleTextSize is the
     * base text size given to UICalculator's ratio scaling.
     */
    private int columnWidth;
    private int titleTextSize;

    /**
     * Observer whose methods do nothing. onDestroyView removes it from NetworkManager.
     */
    protected IObserver emptyObserver = new IObserver() {
        @Override
        public void pushAlarm(STKItemArray array) {
        }

        @Override
        public void pushAlarm(String Date, String StockID, byte[] data) {
        }

        @Override
        public void pushMessage(String message, String tag) {
        }

        @Override
        public void updateChange(EnumSet.ObserverType type, Bundle info, Bundle old) {
        }
    };

    @Override
    public void pushAlarm(STKItemArray items) {

    }

    @Override
    public void pushAlarm(String Date, String StockID, byte[] data) {
    }

    @Override
    public void pushMessage(String message, String tag) {
    }

    /**
     * Applies a pushed quote to stockItem. A TRADE_DAY flag is removed once seen and triggers a
     * full reload through MSG_UPDATE_MARKET. Any other quote only reloads the previous close and
     * redraws, through MSG_UPDATE_STOCK.
     */
    @Override
    public void pushStockContent(String stock_content) {
        RDXParser.parsePushSTK(stockItem, stock_content);

        if (stockItem.pushFlag.getBoolean("TRADE_DAY", false)) {
            stockItem.pushFlag.remove("TRADE_DAY");
            uiHandler.sendEmptyMessage(MSG_UPDATE_MARKET);
        } else {
            uiHandler.sendEmptyMessage(MSG_UPDATE_STOCK);
        }
    }

    /**
     * Resetting both request numbers makes replies still in flight for the old item fail the
     * packageNo check. Clearing the handler drops UI updates already queued for it.
     */
    @Override
    public void changeStock() {
        priceRequestNo = -999;
        tickRequestNo = -999;
        showingError = false;
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * A window change redraws from the current rows, unless the item carries an error and the
     * error panel is showing. A touch is forwarded to the UI thread carrying the old bundle, where
     * MSG_WINDOW_TOUCH just consumes it.
     */
    @Override
    public void updateChange(EnumSet.ObserverType type, Bundle info, Bundle old) {
        if (type == EnumSet.ObserverType.WINDOW_CHANGE) {
            if (stockItem.error == null) {
                refreshPriceViews();
            }
        } else if (type == EnumSet.ObserverType.WINDOW_TOUCH) {
            Message msg = new Message();
            msg.what = MSG_WINDOW_TOUCH;
            msg.setData(old);
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * Gesture handling shared by the main layout and the chart. onDown returning true makes the
     * touch listeners keep receiving the rest of each gesture, which double-tap detection needs.
     */
    protected class GestureWindowListView extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            // A double tap asks the observers to change the window only when this fragment's
            // config names a FRAME; without one, the tap is consumed and nothing happens.
            String group = config.getString("FRAME");
            if (group == null) {
                return true;
            }

            Bundle fullData = new Bundle();
            fullData.putString("FRAME", group);
            AppState.observers.notifyObservers(EnumSet.ObserverType.NOTIFICATION_WINDOW_CHANGE, fullData, null);

            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return true;
        }

    }

    /**
     * Chooses where the item comes from. A standalone fragment reads "sktItem" from its config on
     * first creation and from the saved state after recreation. A composite one always takes the
     * item from the shared composite data, on both paths.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            if (!isComposite) {
                stockItem = (STKItem) config.getParcelable("sktItem");
            } else {
                Parcelable p = Utility.getCompositeData().getParcelable(
                        AppInfoKey.COMPOSITE_ITEM_DATA);
                stockItem = (STKItem) p;
            }
        } else {
            if (isComposite) {
                Parcelable p = Utility.getCompositeData().getParcelable(
                        AppInfoKey.COMPOSITE_ITEM_DATA);
                stockItem = (STKItem) p;
            } else {
                Parcelable p = savedInstanceState.getParcelable("sktItem");
                stockItem = (STKItem) p;
            }
        }

        messageProperties = CommonUtility.getMessageProperties(activity);
        configProperties = CommonUtility.getConfigProperties(activity);

        // Any refreshData call made before this point was only recorded; calling it now clears the
        // pending flag.
        created = true;
        if (refreshPending) {
            refreshData();
        }
    }

    /**
     * Inflates the layout and binds the nine text views and the chart. It also hooks the gesture
     * detector to both the main layout and the chart. Only the standalone variant goes through
     * BaseFragment.onCreateView. The composite variant registers for window change and touch
     * events unless CommonInfo.showMode is 3.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!isComposite)
            prepareView(inflater, container, savedInstanceState);

        if (isComposite && CommonInfo.showMode != 3) {
            AppState.observers.register(this, EnumSet.ObserverType.WINDOW_CHANGE);
            AppState.observers.register(this, EnumSet.ObserverType.WINDOW_TOUCH);
        }

        messageProperties = CommonUtility.getMessageProperties(activity);
        rootView = inflater.inflate(R.layout.fragment_minute_price_stage3, container, false);

        if (CommonUtility.isLayoutResponseDebug(activity)) {
            CommonUtility.showLayoutResponseTime("MinutePriceStage3", rootView);
        }

        mainLayout = (LinearLayout) rootView.findViewById(R.id.mainLayout);
        mainLayout.setBackgroundColor(SkinUtility.getColor(SkinKey.A03));

        dataLayout = (LinearLayout) rootView.findViewById(R.id.dataLayout);
        pressureLineTitleView = (TextView) dataLayout
                .findViewById(R.id.pressureLineTitle);
        pressureLinePriceView = (TextView) dataLayout
                .findViewById(R.id.pressureLinePrice);
        pressureLineVolumeView = (TextView) dataLayout
                .findViewById(R.id.pressureLineVolume);
        nowPriceTitleView = (TextView) dataLayout
                .findViewById(R.id.nowPriceTitle);
        nowPricePriceView = (TextView) dataLayout
                .findViewById(R.id.nowPricePrice);
        nowPriceVolumeView = (TextView) dataLayout
                .findViewById(R.id.nowPriceVolume);
        supportLineTitleView = (TextView) dataLayout
                .findViewById(R.id.supportLineTitle);
        supportLinePriceView = (TextView) dataLayout
                .findViewById(R.id.supportLinePrice);
        supportLineVolumeView = (TextView) dataLayout
                .findViewById(R.id.supportLineVolume);

        minutePriceView = (MinutePriceView) rootView.findViewById(R.id.MinutePriceView);

        // Example: on a 1080-pixel-wide screen each of the three columns gets 360 pixels.
        columnWidth = (int) (UICalculator.getWidth(activity) / 3f);
        titleTextSize = 14;

        progressLayout = (RelativeLayout) rootView.findViewById(R.id.minute_price_progress);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.minute_price_error);

        final GestureDetector gestureDetector = new GestureDetector(activity, new GestureWindowListView());
        // The chart gets its own listener as well, since touches it handles would otherwise not
        // reach the main layout's listener.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        
        minutePriceView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        
        return rootView;
    }

    /**
     * Sets openNetworkListener before calling the base onCreateView, so the base class sees the
     * flag while it builds its part.
     */
    protected void prepareView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        openNetworkListener = true;
        super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Only the standalone variant saves the item, which matches onCreate reading it back from the
     * saved state only for that variant.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (!isComposite)
            outState.putParcelable("sktItem", stockItem);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Composite instances unregister the window observers here. Every instance then drops queued
     * UI messages and detaches its observers from NetworkManager, so pushes stop reaching a
     * destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (isComposite) {
            AppState.observers.unregister(this, EnumSet.ObserverType.WINDOW_CHANGE);
            AppState.observers.unregister(this, EnumSet.ObserverType.WINDOW_TOUCH);
        }

        uiHandler.removeCallbacksAndMessages(null);
        NetworkManager.getInstance().removeObserver(this.emptyObserver);
        NetworkManager.getInstance().removePushObserver(this.pushObserver);
    }

    /**
     * A standalone fragment loads as soon as its view exists, if the "TACO" connection is up. A
     * composite one waits for setSTKItem to supply an item and reload.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (!isComposite && NetworkManager.getInstance().isConnect("TACO")) {
            reload();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Always replaces the item and reloads, even when the code is unchanged.
     */
    @Override
    public void setSTKItem(STKItem item) {
        if (this.stockItem != null && this.stockItem.code.equals(item.code)) {}
        this.stockItem = item;
        reload();
    }

    /**
     * Pushes the rows and item into MinutePriceView, then reads back which rows to highlight and
     * fills the three columns. The same title, price and volume steps repeat for indexes 0, 1 and
     * 2. It returns early until onCreateView has bound the views.
     */
    protected void refreshPriceViews() {
        if (minutePriceView == null || dataLayout == null) {
            return;
        }

        messageProperties = CommonUtility.getMessageProperties(activity);
        minutePriceView.setAllData(this.stockItem, priceItems);
        linePositions = minutePriceView.getAllLinePositions();

        UICalculator.setAutoText(pressureLineTitleView, messageProperties
                .getProperty("MINUTE_PRICE_PRESSURE_TITLE"),
                columnWidth, UICalculator.getRatioWidth(activity, titleTextSize),
                -1);

        // With fractional display on, both the shown text and the value used for colouring come
        // from convertFractionFormat applied to the row's price string. Otherwise the colour uses
        // the numeric deal and the text is the stored price string.
        if (linePositions[0] >= 0) {

            // 判斷是否顯示抱價-分式
            if (CommonUtility.isShowFraction(activity, this.stockItem)) {

                setPriceColor(pressureLinePriceView,
                        Double.parseDouble(STKItemUtility.convertFractionFormat(this.stockItem.specialTag, priceItems.get(linePositions[0]).price)), yClose);

                UICalculator.setAutoText(pressureLinePriceView, STKItemUtility.convertFractionFormat(this.stockItem.specialTag, priceItems.get(linePositions[0]).price),
                        columnWidth, UICalculator.getRatioWidth(activity, titleTextSize));
            } else {
                setPriceColor(pressureLinePriceView, priceItems.get(linePositions[0]).deal, yClose);

                UICalculator.setAutoText(pressureLinePriceView,
                        priceItems.get(linePositions[0]).price,
                        columnWidth, UICalculator.getRatioWidth(activity, titleTextSize));
            }

            // For market type "06" the row volume is parsed and turned back into a string before
            // formatting, so "1500" is passed as "1500.0". Other markets pass the stored string
            // unchanged.
            if (this.stockItem.marketType.equals("06")) {
                UICalculator.setAutoText(pressureLineVolumeView,
                        messageProperties.getProperty("VOLUME_NAME") + ":"
                                + FinanceFormat.formatVolume(activity, this.stockItem.marketType, String.valueOf(Double.parseDouble(priceItems.get(linePositions[0]).vol))),
                        (columnWidth - UICalculator.getRatioWidth(activity, 5)),
                        UICalculator.getRatioWidth(activity, titleTextSize),
                        -1);
            } else {
                UICalculator.setAutoText(pressureLineVolumeView,
                        messageProperties.getProperty("VOLUME_NAME") + ":"
                                + FinanceFormat.formatVolume(activity, this.stockItem.marketType, priceItems.get(linePositions[0]).vol),
                        (columnWidth - UICalculator.getRatioWidth(activity, 5)),
                        UICalculator.getRatioWidth(activity, titleTextSize),
                        -1);
            }
        } else {
            // No highlighted row at this index: the price shows "--" in white and the volume shows
            // "--" after its label.
            pressureLinePriceView.setTextColor(Color.WHITE);

            UICalculator.setAutoText(pressureLinePriceView, "--",
                    columnWidth, UICalculator.getRatioWidth(activity, titleTextSize), -1);
            UICalculator.setAutoText(pressureLineVolumeView, messageProperties.getProperty("VOLUME_NAME") + ":" + "--",
                    (columnWidth - UICalculator.getRatioWidth(activity, 5)),
                    UICalculator.getRatioWidth(activity, titleTextSize),
                    -1);
        }

        UICalculator.setAutoText(nowPriceTitleView, messageProperties
                .getProperty("MINUTE_PRICE_NOWPRICE_TITLE"),
                columnWidth, UICalculator.getRatioWidth(activity, titleTextSize),
                -1);

        // Same steps as the pressure column, driven by linePositions[1].
        if (linePositions[1] >= 0) {

            // 判斷是否顯示抱價-分式
            if (CommonUtility.isShowFraction(activity, this.stockItem)) {

                setPriceColor(nowPricePriceView,
                        Double.parseDouble(STKItemUtility.convertFractionFormat(this.stockItem.specialTag, priceItems.get(linePositions[1]).price)), yClose);

                UICalculator.setAutoText(nowPricePriceView, STKItemUtility.convertFractionFormat(this.stockItem.specialTag, priceItems.get(linePositions[1]).price),
                        columnWidth, UICalculator.getRatioWidth(activity, titleTextSize));
            } else {
                setPriceColor(nowPricePriceView, priceItems.get(linePositions[1]).deal, yClose);

                UICalculator.setAutoText(nowPricePriceView,
                        priceItems.get(linePositions[1]).price,
                        columnWidth, UICalculator.getRatioWidth(activity, titleTextSize));
            }

            if (this.stockItem.marketType.equals("06")) {
                UICalculator.setAutoText(nowPriceVolumeView,
                        messageProperties.getProperty("VOLUME_NAME") + ":"
                                + FinanceFormat.formatVolume(activity, this.stockItem.marketType, String.valueOf(Double.parseDouble(priceItems.get(linePositions[1]).vol))),
                        (columnWidth - UICalculator.getRatioWidth(activity, 5)),
                        UICalculator.getRatioWidth(activity, titleTextSize),
                        -1);
            } else {
                UICalculator.setAutoText(nowPriceVolumeView,
                        messageProperties.getProperty("VOLUME_NAME") + ":"
                                + FinanceFormat.formatVolume(activity, this.stockItem.marketType, priceItems.get(linePositions[1]).vol),
                        (columnWidth - UICalculator.getRatioWidth(activity, 5)),
                        UICalculator.getRatioWidth(activity, titleTextSize),
                        -1);
            }
        } else {
            nowPricePriceView.setTextColor(Color.WHITE);

            UICalculator.setAutoText(nowPricePriceView, "--",
                    columnWidth, UICalculator.getRatioWidth(activity, titleTextSize), -1);
            UICalculator.setAutoText(nowPriceVolumeView, messageProperties.getProperty("VOLUME_NAME") + ":" + "--",
                    (columnWidth - UICalculator.getRatioWidth(activity, 5)),
                    UICalculator.getRatioWidth(activity, titleTextSize),
                    -1);
        }

        UICalculator.setAutoText(supportLineTitleView, messageProperties
                .getProperty("MINUTE_PRICE_SUPPORT_TITLE"),
                columnWidth, UICalculator.getRatioWidth(activity, titleTextSize),
                -1);

        // Same steps again for the support column, driven by linePositions[2].
        if (linePositions[2] >= 0) {

            // 判斷是否顯示抱價-分式
            if (CommonUtility.isShowFraction(activity, this.stockItem)) {

                setPriceColor(supportLinePriceView,
                        Double.parseDouble(STKItemUtility.convertFractionFormat(this.stockItem.specialTag, priceItems.get(linePositions[2]).price)), yClose);

                UICalculator.setAutoText(supportLinePriceView, STKItemUtility.convertFractionFormat(this.stockItem.specialTag, priceItems.get(linePositions[2]).price),
                        columnWidth, UICalculator.getRatioWidth(activity, titleTextSize));
            } else {
                setPriceColor(supportLinePriceView, priceItems.get(linePositions[2]).deal, yClose);

                UICalculator.setAutoText(supportLinePriceView,
                        priceItems.get(linePositions[2]).price,
                        columnWidth, UICalculator.getRatioWidth(activity, titleTextSize));
            }

            if (this.stockItem.marketType.equals("06")) {
                UICalculator.setAutoText(supportLineVolumeView,
                        messageProperties.getProperty("VOLUME_NAME") + ":"
                                + FinanceFormat.formatVolume(activity, this.stockItem.marketType, String.valueOf(Double.parseDouble(priceItems.get(linePositions[2]).vol))),
                        (columnWidth - UICalculator.getRatioWidth(activity, 5)),
                        UICalculator.getRatioWidth(activity, titleTextSize),
                        -1);
            } else {
                UICalculator.setAutoText(supportLineVolumeView,
                        messageProperties.getProperty("VOLUME_NAME") + ":"
                                + FinanceFormat.formatVolume(activity, this.stockItem.marketType, priceItems.get(linePositions[2]).vol),
                        (columnWidth - UICalculator.getRatioWidth(activity, 5)),
                        UICalculator.getRatioWidth(activity, titleTextSize),
                        -1);
            }
        } else {
            supportLinePriceView.setTextColor(Color.WHITE);

            UICalculator.setAutoText(supportLinePriceView,
                    "--",
                    columnWidth, UICalculator.getRatioWidth(activity, titleTextSize), -1);
            UICalculator.setAutoText(supportLineVolumeView, messageProperties.getProperty("VOLUME_NAME") + ":" + "--",
                    (columnWidth - UICalculator.getRatioWidth(activity, 5)),
                    UICalculator.getRatioWidth(activity, titleTextSize),
                    -1);
        }
    }

    /**
     * Picks the colour by comparing with the previous close: A07 above, A06 below, A08 equal. A
     * NaN price matches no branch and leaves the current colour.
     */
    protected void setPriceColor(TextView view, double price, double yClose) {
        if (price > yClose) {
            view.setTextColor(SkinUtility.getColor(SkinKey.A07));
        } else if (price < yClose) {
            view.setTextColor(SkinUtility.getColor(SkinKey.A06));
        } else if (price == yClose) {
            view.setTextColor(SkinUtility.getColor(SkinKey.A08));
        }
    }

    /**
     * Only defers itself until onCreate; once created it clears the pending flag and fetches
     * nothing.
     */
    @Override
    public void refreshData() {
        if (!created) {
            this.refreshPending = true;
            return;
        }
        this.refreshPending = false;
    }

    /**
     * Decides between an error panel and a fetch. An item error shows "ERROR". Market types "05"
     * and "09" show their own unsupported messages, and "11", "12" and "13" all map to the "11"
     * message. Every other type loads the previous close and sends the price query. A null item
     * does nothing.
     */
    protected void reload() {
        if (stockItem != null) {
            if (stockItem.error != null) {
                showStatus("ERROR");
            } else if (stockItem.marketType != null && (stockItem.marketType.equals("05")
                    || stockItem.marketType.equals("09")
                    || stockItem.marketType.equals("11")
                    || stockItem.marketType.equals("12")
                    || stockItem.marketType.equals("13"))) {
                if (stockItem.marketType.equals("05")) {
                    showStatus("05");
                } else if (stockItem.marketType.equals("09")) {
                    showStatus("09");
                } else {
                    showStatus("11");
                }
            } else {
                loadYClose();
                requestPriceData();
            }
        }
    }

    protected void loadYClose() {
        if (stockItem == null) {
            return;
        }

        try {
            // "-" or null keeps whatever previous close was stored before. Only a string that
            // fails to parse resets it to 0.
            if (stockItem != null && stockItem.yClose != null && !stockItem.yClose.equals("-")) {
                yClose = Double.parseDouble(stockItem.yClose);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            yClose = 0f;
        }
    }

    /**
     * Sends the tick query once the price rows are in. A service id of 0 shows a no-permission
     * toast and sends nothing. A negative request number is shown as a toast and the loading state
     * is ended.
     */
    private void requestTicks() {
        int servId = RDXTelegram.getServiceIDByIDCode(this.stockItem.code, "AAlist");
        if (servId == 0) {
            ToastUtility.showMessage(activity, "無此報價權限");
            return;
        }

        // 查詢逐筆
        this.tickRequestNo = RDXTelegram.getD2Q(servId, RDXTelegram.AAlist(this.stockItem.code, 100,
                0, 1, 0), this.tickCallback);

        if (this.tickRequestNo < 0) {
            ToastUtility.showMessage(activity, String.valueOf(this.tickRequestNo));
            Message msg = new Message();
            msg.what = MSG_STOP_LOADING;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * Handles the tick query reply. It ignores stale package numbers, merges the returned ticks
     * above the baseline, and then subscribes to push updates for this code.
     */
    private ICallback tickCallback = new ICallback() {

        @Override
        public void callback(TelegramData data) {
            if (data.packageNo != tickRequestNo) {
                return;
            }

            // Success requires both the peter and gateway codes to be 0. Any other pair is
            // reported through MSG_ERROR as "gatewayCode=..\npeterCode=..", which showStatus shows
            // with the extra title appended.
            if (data.peterCode == 0 && data.gatewayCode == 0) {
                TickData tickData;
                tickData = RDXParser.parseTickData(data.json, stockItem);

                // 儲存最新一筆訊息
                if (tickData.tick.size() > 0) {
                    // Entry 0 is the newest tick. It is stored so the push parsers have the latest
                    // tick as context for the packets that follow.
                    lastTick = tickData.tick.get(0);
                }

                if (tickData != null) {
                    ArrayList<String[]> inputTicks = new ArrayList<String[]>(tickData.tick);
                    showingError = false;

                    // 合併
                    mergeTicks(inputTicks);
                }

                // Push field list used for the subscription; items that MarketType.isTWIndexItem
                // reports as index items subscribe to a different list.
                String mysubString = "0601,0602,0604,0607,0610,0613,0614,0615,0619,0632";

                if (MarketType.isTWIndexItem(stockItem)) {
                    mysubString = "0602,0604,0613,0614,0615,0619,0632,0633,0634,0635,0636,0637";
                }

                String subData = RDXTelegram.PushBatch(stockItem.code, mysubString);
                // An authority value of 0 ends here without subscribing. Authority 2 publishes
                // with message code 5 and any other value with code 2.
                byte producer = RDXTelegram.getAuthorityByIDCode(stockItem.code);

                if (producer == 0) {
                    return;
                }

                int msgCode = producer == 2 ? 5 : 2;
                RDXTelegram.publish(msgCode, subData, null, null);

                // The presence check keeps a repeated tick reply from registering the same push
                // observer twice, which would merge each push more than once.
                if (!NetworkManager.getInstance().hasPushObserver(MinutePriceStage3.this.pushObserver)) {
                    NetworkManager.getInstance().addPushObserver(MinutePriceStage3.this.pushObserver);
                }

            } else {
                String errorMessage = String.format("gatewayCode=%s\npeterCode=%s", Integer
                        .toString(data.gatewayCode), Integer.toString(data.peterCode));

                // 送出錯誤訊息
                Message msg = new Message();
                msg.what = MSG_ERROR;
                msg.obj = errorMessage;
                uiHandler.sendMessage(msg);
            }
        }

        // A timeout is reported with the fixed key HANDLER_CALLBACK_TIMEOUT, which showStatus maps
        // to its server-timeout message.
        @Override
        public void callbackTimeout() {
            // 送出錯誤訊息
            Message msg = new Message();
            msg.what = MSG_ERROR;
            msg.obj = "HANDLER_CALLBACK_TIMEOUT";
            uiHandler.sendMessage(msg);
        }
    };

    /**
     * Handles live tick packets. Packets for other codes, a null or "05" market type, or null data
     * are ignored. The packet is parsed with the index or stock parser, using lastTick as context,
     * and only ticks whose volume is above dealVolume are merged. Merged counts reach the screen
     * on the next refreshPriceViews call.
     */
    private IBatchObserver pushObserver = new IBatchObserver() {
        @Override
        public void pushAlarm(String Date, String StockNo, byte[] data) {
            String marketType;
            TickData realtimeData;
            String packString;

            if (!stockItem.code.equals(StockNo)) {
                return;
            }

            if (stockItem.marketType == null || stockItem.marketType.equals("05") || data == null) {
                return;
            }

            if (MarketType.isTWIndexItem(stockItem)) {
                packString = Tools.readString(CommonUtility.copyByteArray(data));
                realtimeData = RDXParser.parsePushTickZZ_V2(packString, lastTick);
            } else {
                packString = Tools.readString(CommonUtility.copyByteArray(data));
                realtimeData = RDXParser.parsePushTickMinutePriceV2(packString, lastTick, false);
            }

            // An empty parse result changes nothing, including the error flag.
            if (realtimeData.tick.size() > 0) {
                if (!showingError) {
                    // 儲存最新一筆訊息
                    lastTick = realtimeData.tick.get(0);
                    tickLoaded = true;

                    ArrayList<String[]> inputTicks = new ArrayList<String[]>();

                    if (!realtimeData.tick.isEmpty()) {
                        for (int i = 0; i < realtimeData.tick.size(); i++) {
                            try {
                                String[] tickInformation = realtimeData.tick.get(i);

                                // Each tick is compared on its field 4 through Utility.tickVolume.
                                // A tick whose field cannot be read throws, is logged and is
                                // skipped, and the loop carries on with the next one.
                                long pushVol = Utility.tickVolume(stockItem.marketType, tickInformation[4]);

                                if (pushVol > dealVolume) {
                                    inputTicks.add(tickInformation);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (inputTicks.size() > 0) {
                        mergeTicks(inputTicks);
                    }
                } else {
                    // While the error panel is up, this packet is not merged; it only clears
                    // showingError (for market types other than "05") so the next packet is
                    // merged.
                    marketType = stockItem.marketType;

                    if (marketType != null && !marketType.equals("05")) {
                        showingError = false;
                    }
                }
            }
        }

        @Override
        public void pushAlarm(STKItemArray array) {
        }
    };

    /**
     * Adds the quantities of new ticks into priceItems. inputTicks must be newest first. Ticks are
     * taken from the front while their cumulative volume is above dealVolume, and the loop stops
     * at the first one that is not. dealVolume then becomes the newest tick's cumulative volume.
     * Example: with a baseline of 1000 and ticks at 1030, 1020 and 1000, the first two are added
     * and the baseline becomes 1030.
     */
    private void mergeTicks(ArrayList<String[]> inputTicks) {
        if (inputTicks == null || inputTicks.size() <= 0) {
            return;
        }

        ArrayList<String[]> tempTicks = new ArrayList<String[]>();
        int index = 0;
        long total = 0;
        long addTotal = 0;

        // 依據差異量，從最新點位向前取得須加計之逐筆量
        for (index = 0; index < inputTicks.size(); index++) {
            String[] tempTick = inputTicks.get(index);

            // A "--" or "-" volume is rewritten to "0" inside the caller's array, so it counts as
            // no volume and ends the scan unless the baseline is negative.
            if (tempTick[4].equals("--") ||
                    tempTick[4].equals("-")) {
                tempTick[4] = "0";
            }

            addTotal = Utility.tickVolume(stockItem.marketType, tempTick[ TickData.TICK_Vol ]);

            // 比較差異量
            if (addTotal > dealVolume) {
                tempTicks.add(tempTick);
            } else {
                break;
            }
        }

        // 取得點位合計
        if (stockItem.marketType.equals("06")) {
            total = (int) (Double.parseDouble(inputTicks.get(0)[TickData.TICK_Vol]) * (stockItem.unit == null ? 1000 : Integer.parseInt(stockItem.unit)));
        } else {
            total = Integer.parseInt(inputTicks.get(0)[TickData.TICK_Vol]);
        }

        dealVolume = total;

        // 重新計算分價量資訊
        if (priceItems == null) {
            priceItems = new ArrayList<PriceItem>();
        }

        // Each kept tick is matched to a row by comparing its deal price with the row's price
        // string as doubles. A tick with a null deal matches no row and is added as a new one.
        for (index = 0; index < tempTicks.size(); index++) {
            String[] tempTick = tempTicks.get(index);
            int currentPrice = 0;
            boolean needAddPriceItem = true;

            // 確認點位資訊是否存在
            for (currentPrice = 0; currentPrice < priceItems.size(); currentPrice++) {
                if (tempTick[ TickData.TICK_Deal ] == null) {
                    continue;
                }

                if (Double.compare(Double.valueOf(tempTick[ TickData.TICK_Deal ]).doubleValue(),
                        Double.valueOf(priceItems.get(currentPrice).price).doubleValue()) == 0) {

                    // On a match, the tick's TICK_NO quantity is added to the row, scaled by unit
                    // or 1000 for "06", and the display string is rebuilt from the new total.
                    // Example: a row of 2000 plus a tick of 30 becomes "2030.0".
                    if (stockItem.marketType.equals("06")) {
                        priceItems.get(currentPrice).volume += (int) (Double.parseDouble(tempTick[TickData.TICK_NO]) * (stockItem.unit == null ? 1000 : Integer.parseInt(stockItem.unit)));
                        priceItems.get(currentPrice).vol = Double.toString(priceItems.get(currentPrice).volume);
                    } else {
                        priceItems.get(currentPrice).volume += Integer.parseInt(tempTick[TickData.TICK_NO]);
                        priceItems.get(currentPrice).vol = Double.toString(priceItems.get(currentPrice).volume);
                    }
                    needAddPriceItem = false;
                    break;
                }
            }

            // 若不存在則新增
            if (needAddPriceItem) {
                // A price not yet in the list gets a new row with the formatted price and volume,
                // the numeric deal and the raw volume. For "06" the quantity is scaled by a fixed
                // 1000 here. New rows go to the end of the list.
                PriceItem tempItem = new PriceItem();
                String vol = null;

                if (stockItem.marketType.equals("06")) {
                    vol = String.valueOf((int) (Double.parseDouble(tempTick[TickData.TICK_NO]) * 1000));
                } else {
                    vol = tempTick[TickData.TICK_NO];
                }

                tempItem.price = FinanceFormat.formatPrice(activity, stockItem, tempTick[TickData.TICK_Deal]);
                tempItem.vol = FinanceFormat.formatVolume(activity, stockItem.marketType, vol);
                tempItem.deal = Double.parseDouble(tempTick[TickData.TICK_Deal]);


                tempItem.volume = Double.parseDouble(vol);

                priceItems.add(tempItem);
            }
        }
    }

    /**
     * Sends the price-volume query. The stop-loading message goes first, so the main layout is
     * showing while the reply is awaited. A null item shows the default error panel. A null code
     * or market type sends nothing. A service id of 0 or a negative request number ends with a
     * toast.
     */
    protected void requestPriceData() {
        Message msg = new Message();
        msg.what = MSG_STOP_LOADING;
        uiHandler.sendMessage(msg);

        if (this.stockItem == null) {
            showStatus(null);
            return;
        }

        if (this.stockItem.code == null || this.stockItem.marketType == null) {
            return;
        }

        int servId = RDXTelegram.getServiceIDByIDCode(this.stockItem.code, "AApv");
        if (servId == 0) {
            ToastUtility.showMessage(activity, "無此報價權限");
            Message emsg = new Message();
            emsg.what = MSG_STOP_LOADING;
            uiHandler.sendMessage(emsg);
            return;
        }

        // 查詢分價
        this.priceRequestNo = RDXTelegram.getD2Q(servId, RDXTelegram.AApv(this.stockItem.code,
                "P"), this.priceCallback);

        if (this.priceRequestNo < 0) {
            ToastUtility.showMessage(activity, String.valueOf(this.priceRequestNo));
            Message emsg = new Message();
            emsg.what = MSG_STOP_LOADING;
            uiHandler.sendMessage(emsg);
        }
    }

    /**
     * Handles the price-volume reply. Success needs the gateway and peter codes at 0 and a parsed
     * rc of "000". An empty or unparseable result shows the no-data message. Otherwise the volume
     * baseline is set, the rows are posted to the UI thread, and the tick query follows.
     */
    private ICallback priceCallback = new ICallback() {
        @Override
        public void callback(TelegramData data) {
            if (data.packageNo != priceRequestNo) {
                return;
            }

            String rc = RDXParser.parserRc(data.json);

            if (data.gatewayCode == 0 && data.peterCode == 0 && rc.equals("000")) {
                TickData tickData = RDXParser.parseGETDEALSD(activity, data.json, stockItem);

                if (tickData == null || tickData.count <= 0) {
                    Message msg = new Message();
                    msg.what = MSG_ERROR;
                    msg.obj = "QUERY_DEAL_NO_DATA";
                    uiHandler.sendMessage(msg);
                    return;
                }

                // The baseline is the sum of every row's original volume, truncated to a long at
                // each step. Example: rows of 1200 and 800 give 2000. Ticks at or below that
                // cumulative volume are treated as already counted.
                dealVolume = 0L;
                for (int index = 0; index < tickData.TickItems.size(); index++) {
                    dealVolume += Double.parseDouble(tickData.TickItems.get(index).OrginalVol);
                }

                Message msg = uiHandler.obtainMessage();
                msg.obj = tickData;
                msg.what = MSG_SUCCESS;
                uiHandler.sendMessage(msg);

                // Send ticks request.
                requestTicks();
            } else {
                String errorMessage = String.format("gatewayCode=%s\npeterCode=%s", Integer
                        .toString(data.gatewayCode), Integer.toString(data.peterCode));

                // 送出錯誤訊息
                Message msg = new Message();
                msg.what = MSG_ERROR;
                msg.obj = errorMessage;
                uiHandler.sendMessage(msg);
            }

        }

        @Override
        public void callbackTimeout() {
            // 送出錯誤訊息
            Message msg = new Message();
            msg.what = MSG_ERROR;
            msg.obj = "HANDLER_CALLBACK_TIMEOUT";
            uiHandler.sendMessage(msg);
        }
    };

    /**
     * Replaces the data with the error panel and sets showingError, which pauses push merging. The
     * message written into the panel's first child comes from the status key. Each known key maps
     * to a message property with a built-in default. A null status or an unknown key is shown as
     * text followed by DEAL_VOL_EXTRA_TITLE.
     */
    private void showStatus(String status) {
        if (this.messageProperties == null) {
            this.messageProperties = CommonUtility.getMessageProperties(this.activity);
        }

        this.showingError = true;

        if (this.progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
        }

        if (this.mainLayout != null) {
            mainLayout.setVisibility(View.GONE);
        }

        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
            TextView tempTextView = (TextView) errorLayout.getChildAt(0);
            if (status == null) {
                UICalculator.setAutoText(tempTextView, status + messageProperties.getProperty("DEAL_VOL_EXTRA_TITLE"),
                        (int) UICalculator.getWidth(activity),
                        UICalculator.getRatioWidth(activity, 16), -1);
            } else if (status.equals("ERROR")) {
                UICalculator.setAutoText(tempTextView, stockItem.error + messageProperties.getProperty("DEAL_VOL_EXTRA_TITLE"),
                        (int) UICalculator.getWidth(activity),
                        UICalculator.getRatioWidth(activity, 16), -1);
            } else if (status.equals("05")) {
                UICalculator.setAutoText(tempTextView, messageProperties
                                .getProperty("DEAL_VOL_INTERNATIONAL_NO_SUPPORT_PRODUCT_FUNCTION", "國際金融商品不支援此功能(分價統計)"),
                        (int) UICalculator.getWidth(activity),
                        UICalculator.getRatioWidth(activity, 16), -1);
            } else if (status.equals("09")) {
                UICalculator.setAutoText(tempTextView, messageProperties
                                .getProperty("DEAL_VOL_HK_NO_SUPPORT_PRODUCT_FUNCTION", "港股商品不支援此功能(分價統計)"),
                        (int) UICalculator.getWidth(activity),
                        UICalculator.getRatioWidth(activity, 16), -1);
            } else if (status.equals("11") || status.equals("12") || status.equals("13")) {
                UICalculator.setAutoText(tempTextView, messageProperties
                                .getProperty("DEAL_VOL_US_NO_SUPPORT_PRODUCT_FUNCTION", "美股商品不支援此功能(分價統計)"),
                        (int) UICalculator.getWidth(activity),
                        UICalculator.getRatioWidth(activity, 16), -1);
            } else if (status.equals("HANDLER_CALLBACK_TIMEOUT")) {
                UICalculator.setAutoText(tempTextView, messageProperties
                                .getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT", "與伺服器交換逾時!(分價統計)"),
                        (int) UICalculator.getWidth(activity),
                        UICalculator.getRatioWidth(activity, 16), -1);
            } else if (status.equals("QUERY_DEAL_NO_DATA")) {
                // For an empty reply, whether the item supports function "100054" decides between
                // the no-data message and the not-supported message.
                if (CommonUtility.isFunction(activity, stockItem.type, stockItem.marketType, "100054")) {
                    UICalculator.setAutoText(tempTextView, messageProperties
                                    .getProperty("DEAL_VOL_NO_DATA", "查無資料(分價統計)"),
                            (int) UICalculator.getWidth(activity),
                            UICalculator.getRatioWidth(activity, 16), -1);
                } else {
                    UICalculator.setAutoText(tempTextView, messageProperties
                                    .getProperty("DEAL_VOL_NO_SUPPORT_PRODUCT_FUNCTION", "本商品不支援此功能(分價統計)"),
                            (int) UICalculator.getWidth(activity),
                            UICalculator.getRatioWidth(activity, 16), -1);
                }
            } else if (status.equals("HANDLER_CALLBACK_PETER_CODE_ERROR")) {
                UICalculator.setAutoText(tempTextView, status + "\n" + messageProperties.getProperty("DEAL_VOL_EXTRA_TITLE"),
                        (int) UICalculator.getWidth(activity),
                        UICalculator.getRatioWidth(activity, 16), -1);
            } else {
                UICalculator.setAutoText(tempTextView, status + messageProperties.getProperty("DEAL_VOL_EXTRA_TITLE"),
                        (int) UICalculator.getWidth(activity),
                        UICalculator.getRatioWidth(activity, 16), -1);
            }
        }
    }

    /**
     * Replaces priceItems with the query's rows, keeping their display strings and parsing the
     * original deal and volume into numbers. A null result or a negative count leaves the current
     * rows in place. The rows keep the reply's order, which later merges append to.
     */
    protected void setTickData(TickData tickData) {
        int index = 0;
        if (tickData == null) {
            return;
        }

        if (tickData.count < 0) {

            return;
        }

        if (this.priceItems == null) {
            this.priceItems = new ArrayList<PriceItem>();
        } else {
            this.priceItems.clear();
        }

        for (index = 0; index < tickData.TickItems.size(); index++) {
            PriceItem item = new PriceItem();
            TickItem sourceItem = tickData.TickItems.get(index);

            item.price = sourceItem.Deal;
            item.vol = sourceItem.Vol;
            item.deal = Double.parseDouble(sourceItem.OrginalDeal);
            item.volume = Double.parseDouble(sourceItem.OrginalVol);
            priceItems.add(item);
        }
    }

    /**
     * Runs every layout change and redraw on the looper of the thread that builds the fragment.
     * Callbacks post here instead of touching views directly. Nothing is handled once isExist is
     * set, and each handled case returns true.
     */
    protected Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (isExist) {
                return false;
            }

            switch (msg.what) {
                case MSG_STOP_LOADING:
                    if (progressLayout != null) {
                        progressLayout.setVisibility(View.GONE);
                    }

                    if (mainLayout != null) {
                        mainLayout.setVisibility(View.VISIBLE);
                    }

                    if (errorLayout != null) {
                        errorLayout.setVisibility(View.GONE);
                    }
                    return true;
                case MSG_START_LOADING:
                    if (mainLayout != null) {
                        mainLayout.setVisibility(View.GONE);
                    }

                    if (progressLayout != null) {
                        progressLayout.setVisibility(View.VISIBLE);
                    }

                    if (errorLayout != null) {
                        errorLayout.setVisibility(View.GONE);
                    }
                    return true;
                // The reply's rows replace the list before the redraw, so the highlighted indexes
                // refer to the new rows.
                case MSG_SUCCESS:
                    TickData tickData = (TickData) msg.obj;
                    setTickData(tickData);
                    refreshPriceViews();

                    if (mainLayout != null) {
                        mainLayout.setVisibility(View.VISIBLE);
                    }

                    if (progressLayout != null) {
                        progressLayout.setVisibility(View.GONE);
                    }

                    if (errorLayout != null) {
                        errorLayout.setVisibility(View.GONE);
                    }
                    return true;
                case MSG_ERROR:
                    // A null payload becomes an empty string, which showStatus handles in its
                    // final branch.
                    String errorMessage = (msg.obj == null ? "" : msg.obj.toString());
                    showStatus(errorMessage);

                    if (progressLayout != null) {
                        progressLayout.setVisibility(View.GONE);
                    }

                    if (mainLayout != null) {
                        mainLayout.setVisibility(View.GONE);
                    }

                    if (errorLayout != null) {
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                    return true;
                // The clear happens right after reload has sent the new query, so the old day's
                // rows are gone before the reply arrives and setTickData refills the list.
                case MSG_UPDATE_MARKET:
                    reload();

                    if (priceItems != null) {
                        priceItems.clear();
                    }
                    return true;
                // Ordinary quote updates only refresh the previous close and redraw the existing
                // rows; no new query is sent.
                case MSG_UPDATE_STOCK:
                    loadYClose();

                    // 更新報價
                    refreshPriceViews();

                    if (mainLayout != null) {
                        mainLayout.setVisibility(View.VISIBLE);
                    }

                    if (progressLayout != null) {
                        progressLayout.setVisibility(View.GONE);
                    }

                    if (errorLayout != null) {
                        errorLayout.setVisibility(View.GONE);
                    }
                    return true;
                case MSG_WINDOW_TOUCH:
                    return true;
                default:
                    break;
            }
            return false;
        }
    });

}
