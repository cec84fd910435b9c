/*
 * Shows a stock's best-five quote panel in a BestFiveView, or a not-supported message when the
 * item's type is "ZZ" or its market type is "05". The item arrives in three ways: from arguments,
 * saved state or composite data in onCreate; from pushStock and setSTKItem; and through
 * refreshData on resume. Every view update is posted to one Handler, whose message code picks what
 * to redraw. pushStock merges each pushed fictitious array into a cache before posting. Buy and
 * sell taps in the view place an order and, when it succeeds in composite non-zero show mode,
 * report to the grandparent fragment.
 */
package com.drateto.oddlot.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.trade.TradeImpl;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.STKItemUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.BestFiveView;

public class BestFive extends BaseFragment implements IObserver{
    private RelativeLayout notSupportLayout;
    private BestFiveView bestFiveView;
    private STKItem stkItem;

    private View rootView;

    /**
     * Merged across pushes: the first non-null pushed array becomes the cache itself, and later
     * pushes overwrite only their non-null slots, so entries a push leaves out keep their last
     * known values.
     */
    private String[] fictitiousCache;

    /**
     * 是否為零股最佳五檔
     */
    private boolean oddLotView = false;

    /**
     * Message codes: 0 and 3 take an item and redraw, 1 rescales text after a window change, 2
     * redraws the current item, 4 re-runs updateVisibility, and 5 applies the support check and
     * redraws. Returning false leaves a message unhandled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // While isExist is true every message is dropped as unhandled, so no view is touched.
            if (isExist) {
                return false;
            }
            switch (msg.what) {
                case 0: {
                    // In composite mode the item comes from composite data read in onCreate, so
                    // msg.obj is ignored and the held item is redrawn.
                    if (isComposite == false) {
                        if (msg.getData() != null) {
                            stkItem = (STKItem) msg.obj;
                        }
                    }

                    bestFiveView.setItemData(stkItem);

                    // In show mode 0 outside the new stock detail, market types "03" and "10" both
                    // set the virtual flag; otherwise only "03" does. For example, market type
                    // "10" gives true in mode 0 but false in mode 2.
                    if(CommonInfo.showMode == 0 && !isNewStockDetail){
                        bestFiveView.setVirtual(stkItem != null && stkItem.marketType != null && (stkItem.marketType.equals("03") || stkItem.marketType.equals("10")));
                    } else {
                        bestFiveView.setVirtual(stkItem != null && stkItem.marketType != null && stkItem.marketType.equals("03"));
                    }

                    bestFiveView.setNewStockDetail(isNewStockDetail);

                    bestFiveView.invalidate();

                    return true;
                }

                case 1: {
                    // Reached from updateChange on WINDOW_CHANGE. The top text becomes 14 scaled
                    // units here, against 18 when the view is created.
                    bestFiveView.setTextSize(UICalculator.getRatioWidth(BestFive.this.activity, 20));
                    bestFiveView.setTopTextSize(UICalculator.getRatioWidth(BestFive.this.activity, 14));
                    bestFiveView.setTopHeight(UICalculator.getRatioWidth(BestFive.this.activity, 20));
                    bestFiveView.invalidate();

                    return true;
                }

                case 2: {
                    bestFiveView.setItemData(stkItem);

                    bestFiveView.invalidate();

                    return true;
                }

                case 3: {
                    // Posted by pushStock in show mode 0 with the merged item as msg.obj.
                    if(isComposite == false){
                        stkItem = (STKItem) msg.obj;
                    }

                    bestFiveView.setItemData(stkItem);

                    bestFiveView.invalidate();

                    return true;
                }

                case 4: {
                    // Posted by pushStock in non-zero show modes; updateVisibility may in turn
                    // post message 0.
                    updateVisibility();

                    return true;
                }

                case 5: {
                    // Posted by refreshData and setSTKItem. A null item takes the else branch, so
                    // the panel is shown with null data.
                    if (stkItem != null && ("ZZ".equals(stkItem.type) || "05".equals(stkItem.marketType))) {

                        if(isNewStockDetail){
                            ((TextView)notSupportLayout.findViewWithTag("Text")).setText(messageProperties.getProperty("FUNCTION_NOT_SUPPORT_2"));
                        } else {
                            ((TextView)notSupportLayout.findViewWithTag("Text")).setText(
                                    String.format(messageProperties.getProperty("FUNCTION_NOT_SUPPORT_1"), messageProperties.getProperty("BEST_FIVE")));
                        }

                        // The black background is applied only in show mode 0, matching the setup
                        // in onCreateView.
                        if (CommonInfo.showMode == 0) {
                            notSupportLayout.setBackgroundColor(Color.BLACK);
                            notSupportLayout.findViewWithTag("Text").setBackgroundColor(Color.BLACK);
                        }
                        notSupportLayout.setVisibility(View.VISIBLE);

                        bestFiveView.setVisibility(View.GONE);

                    } else {
                        notSupportLayout.setVisibility(View.GONE);

                        bestFiveView.setVisibility(View.VISIBLE);

                        if (bestFiveView != null) {
                            if(CommonInfo.showMode == 0 && !isNewStockDetail){
                                bestFiveView.setVirtual(stkItem != null && stkItem.marketType != null && (stkItem.marketType.equals("03") || stkItem.marketType.equals("10")));
                            } else {
                                bestFiveView.setVirtual(stkItem != null && stkItem.marketType != null && stkItem.marketType.equals("03"));
                            }

                            bestFiveView.setItemData(stkItem);

                            bestFiveView.invalidate();
                        }
                    }

                    return true;
                }
            }
            return false;
        }
    });

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The item is stored under the key "sktItem", together with the odd-lot flag. On first
        // creation both are read from the fragment arguments, and after recreation from saved
        // state. In show mode 0, composite fragments always take the item from Utility composite
        // data, ignoring saved state.
        if (CommonInfo.showMode != 0) {
            if (savedInstanceState == null) {
                stkItem = new STKItem();
                stkItem = config.getParcelable("sktItem");
                oddLotView = config.getBoolean("IsOddLotView", false);
            } else {
                stkItem = savedInstanceState.getParcelable("sktItem");
                oddLotView = savedInstanceState.getBoolean("IsOddLotView", false);
            }
        } else {
            if(isComposite){
                stkItem = (STKItem) Utility.getCompositeData().getParcelable(AppInfoKey.COMPOSITE_ITEM_DATA);
                oddLotView = config.getBoolean("IsOddLotView", false);
            } else {
                if (savedInstanceState == null) {
                    stkItem = config.getParcelable("sktItem");
                    oddLotView = config.getBoolean("IsOddLotView", false);
                } else {
                    stkItem = savedInstanceState.getParcelable("sktItem");
                    oddLotView = savedInstanceState.getBoolean("IsOddLotView", false);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only non-composite fragments call prepareView, which turns on the network listener
        // before the base onCreateView runs.
        if (!isComposite) {
            prepareView(inflater, container, savedInstanceState);
        }
        // This registration condition must match the unregistration in onDestroyView; both require
        // composite mode and show mode 2.
        if (isComposite && CommonInfo.showMode == 2) {
            config.getInt(AppInfoKey.WINDOWS_STATUS);
            AppState.observers.register(BestFive.this, EnumSet.ObserverType.WINDOW_CHANGE);
        }

        // Loaded before any not-supported text is set, because the handler and updateVisibility
        // read these properties.
        messageProperties = CommonUtility.getMessageProperties(activity);

        rootView = inflater.inflate(R.layout.fragment_best_five, container, false);

        if (CommonUtility.isLayoutResponseDebug(this.activity)) {
            CommonUtility.showLayoutResponseTime("BestFive", rootView);
        }

        if(CommonInfo.showMode == 2){
            rootView.setBackgroundResource(R.drawable.shape_black);
        }

        // The not-supported panel and its label are found by the tags "ViewNotSupport" and "Text".
        // The label size is in raw pixels, scaled from 16 units.
        notSupportLayout = (RelativeLayout) rootView.findViewWithTag("ViewNotSupport");
        ((TextView)notSupportLayout.findViewWithTag("Text")).setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
        if (CommonInfo.showMode == 0) {
            notSupportLayout.setBackgroundColor(Color.BLACK);
            notSupportLayout.findViewWithTag("Text").setBackgroundColor(Color.BLACK);
        }

        bestFiveView = (BestFiveView) rootView.findViewById(R.id.best_five_view);
        // Virtual starts false; the handler sets it once an item arrives.
        bestFiveView.setVirtual(false);
        bestFiveView.setNewStockDetail(isNewStockDetail);
        bestFiveView.setIsOddLotView(oddLotView);
        // In show mode 0 outside the new stock detail, the border is replaced by black and the
        // trade tip is shown only when productType equals 100001. Other cases set a separate
        // virtual text size instead.
        if(CommonInfo.showMode == 0 && !isNewStockDetail){
            rootView.setBackgroundResource(0); //  remove border
            rootView.setBackgroundColor(Color.BLACK);
            bestFiveView.setTextSize(UICalculator.getRatioWidth(activity, 20));
            bestFiveView.setShowTradeTip(CommonInfo.productType == 100001);
        }else{
            bestFiveView.setTextSize(UICalculator.getRatioWidth(activity, 20));
            bestFiveView.setVirtualTextSize(UICalculator.getRatioWidth(activity, 16));
        }


        bestFiveView.setTopTextSize(UICalculator.getRatioWidth(activity, 18));
        bestFiveView.setTopHeight(UICalculator.getRatioWidth(activity, 20));
        bestFiveView.invalidate();


        // Double click is wired only in composite mode with show mode 2 or higher, and it relays a
        // frame change through notifyFrameChange.
        if (isComposite && CommonInfo.showMode >= 2) {
            bestFiveView.setOnDoubleClick(new BestFiveView.OnDoubleClick() {

                @Override
                public void onClick() {
                    notifyFrameChange();
                }

            });
        }

        bestFiveView.setOnBuySellClick(new BestFiveView.OnBuySellClick() {
            @Override
            public void clickBuy(STKItem stkItem, int price, String code) {
                // Buy passes 2 and sell passes 3 to the order call. The grandparent is told only
                // when the order returns true, with request code 200 and FUNCTION_CODE
                // "BestFiveFrame". Any exception from that call, such as from a missing parent, is
                // caught and printed.
                if(TradeImpl.order.order(stkItem, 2, code)) {
                    if(isComposite && CommonInfo.showMode != 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("FUNCTION_CODE", "BestFiveFrame");
                        try {
                            getParentFragment().getParentFragment().onActivityResult(200, 0, new Intent().putExtras(bundle));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void clickSell(STKItem stkItem, int price, String code) {
                if(TradeImpl.order.order(stkItem, 3, code)) {
                    if(isComposite && CommonInfo.showMode != 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("FUNCTION_CODE", "BestFiveFrame");
                        try {
                            getParentFragment().getParentFragment().onActivityResult(200, 0, new Intent().putExtras(bundle));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Must match the registration condition in onCreateView so the observer is removed exactly
        // when it was added.
        if (isComposite && CommonInfo.showMode == 2) {
            AppState.observers.unregister(BestFive.this, EnumSet.ObserverType.WINDOW_CHANGE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume posts message 5, so the support check and redraw run again with the held
        // item.
        refreshData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The item and the odd-lot flag are written here. They are read back under the same keys in onCreate.
        outState.putParcelable("sktItem", stkItem);
        outState.putBoolean("IsOddLotView", oddLotView);
    }


    @Override
    public void pushAlarm(String senderType, String title, byte[] content) {

    }

    @Override
    public void pushMessage(String ctl, String value) {

    }

    @Override
    public void pushAlarm(STKItemArray value) {

    }

    @Override
    public void pushStock(STKItem stkItem, STKItem argItem) {
        // Merge example: cache [a, b, c] and push [null, x, null] give [a, x, c]. The loop runs
        // over the push's length, so the cache must be at least that long.
        String[] fictitious = stkItem.fictitious;
        if(fictitious != null) {
            if(fictitiousCache == null) {
                fictitiousCache = fictitious;
            } else {
                for(int i = 0; i < stkItem.fictitious.length; i++) {
                    if(stkItem.fictitious[i] != null) {
                        fictitiousCache[i] = stkItem.fictitious[i];
                    }
                }
            }
        }

        this.stkItem = stkItem;
        // The pushed item carries the merged cache, which stays null until some push has supplied
        // a fictitious array.
        this.stkItem.fictitious = this.fictitiousCache;

        // Show mode 0 posts the item directly as message 3; other modes go through the visibility
        // check with message 4.
        if(CommonInfo.showMode == 0){
            handler.obtainMessage(3, this.stkItem).sendToTarget();
        }else{
            handler.sendEmptyMessage(4);
        }
    }

    @Override
    public void pushStockContent(String data) {
        // Parses the pushed text into the held item in place; no redraw is posted here.
        RDXParser.parsePushSTK(stkItem, data);
    }

    @Override
    public void refreshData() {
        handler.sendEmptyMessage(5);
    }

    @Override
    public void setSTKItem(STKItem item) {
        // The incoming item is copied into a new object rather than held by reference, and then
        // the support check is posted.
        stkItem = new STKItem();
        STKItemUtility.copyItem(stkItem, item);
        handler.sendEmptyMessage(5);
    }

    @Override
    public void updateChange(EnumSet.ObserverType observerType, Bundle before, Bundle after) {
        // Only WINDOW_CHANGE is handled; it rescales the text through message 1.
        if(observerType == EnumSet.ObserverType.WINDOW_CHANGE){
            before.getInt("AFTER_STATUS");
            handler.sendEmptyMessage(1);
        }
    }



    /**
     * Three outcomes. A supported item shows the panel and posts message 0, without msg.obj in
     * composite mode. A "ZZ" type shows the not-supported text. A null item, a null market type or
     * market type "05" falls to the try block below.
     */
    private void updateVisibility() {
        if (stkItem != null && stkItem.marketType != null && !stkItem.marketType.equals("05")) {
            // A null type is treated as an empty string, which counts as supported.
            String type = stkItem.type != null ? stkItem.type : "";
            if (!type.equals("ZZ") && !stkItem.marketType.equals("05")) {
                notSupportLayout.setVisibility(View.GONE);
                bestFiveView.setVisibility(View.VISIBLE);
                if (isComposite) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.obtainMessage(0, stkItem).sendToTarget();
                }
                return;
            }

            if(isNewStockDetail){
                ((TextView)notSupportLayout.findViewWithTag("Text")).setText(messageProperties.getProperty("FUNCTION_NOT_SUPPORT_2"));
            } else {
                ((TextView)notSupportLayout.findViewWithTag("Text")).setText(
                        String.format(messageProperties.getProperty("FUNCTION_NOT_SUPPORT_1"), messageProperties.getProperty("BEST_FIVE")));
            }
            if (CommonInfo.showMode == 0) {
                notSupportLayout.setBackgroundColor(Color.BLACK);
                notSupportLayout.findViewWithTag("Text").setBackgroundColor(Color.BLACK);
            }
            notSupportLayout.setVisibility(View.VISIBLE);
            bestFiveView.setVisibility(View.GONE);
            return;
        }

        // Reached for a null item, a null market type or market type "05". The views are
        // null-checked, and any exception is printed rather than thrown.
        try {

            if (notSupportLayout != null) {
                if(isNewStockDetail){
                    ((TextView)notSupportLayout.findViewWithTag("Text")).setText(messageProperties.getProperty("FUNCTION_NOT_SUPPORT_2"));
                } else {
                    ((TextView)notSupportLayout.findViewWithTag("Text")).setText(
                            String.format(messageProperties.getProperty("FUNCTION_NOT_SUPPORT_1"), messageProperties.getProperty("BEST_FIVE")));
                }
                if (CommonInfo.showMode == 0) {
                    notSupportLayout.setBackgroundColor(Color.BLACK);
                    notSupportLayout.findViewWithTag("Text").setBackgroundColor(Color.BLACK);
                }
                notSupportLayout.setVisibility(View.VISIBLE);
            }
            if (bestFiveView != null) {
                bestFiveView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void prepareView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The listener flag is set before delegating to the base onCreateView.
        openNetworkListener = true;

        super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void notifyNetworkStatusChanged(NetworkStatus status) {
        int networkStatus = status.status;
    }

    private void notifyFrameChange() {
        // Broadcasts only when the arguments hold a FRAME string; the after bundle is always null.
        String frame = config.getString("FRAME");

        if(frame != null){
            Bundle before = new Bundle();
            before.putString("FRAME", frame);

            AppState.observers.notifyObservers(EnumSet.ObserverType.NOTIFICATION_WINDOW_CHANGE, before, null);
        }
    }

    @Override
    public void changeStock() {
        // Drops every pending handler message so updates queued for the previous stock are not
        // drawn.
        handler.removeCallbacksAndMessages(null);
    }
}
