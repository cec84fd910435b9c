/*
 * Shows an odd-lot quote header and hosts two child fragments, TransactionDetail and BestFive,
 * beneath it. Each header cell is a DratetoTextView bound to the current STKItem through a string
 * key, so the shown value changes with the key set on it. Stock events (changeStock, setSTKItem,
 * pushStock, pushStockContent, refreshData) go to both children first; the header is then redrawn
 * by refreshPriceViews, either directly or through handler message 5. When bit 0x10 of
 * oddIntraProductStatus is set, the header uses the ODD_TRY_ keys, the trial time and the "_match"
 * backgrounds. In composite mode with showMode 2, window change and touch notifications set
 * transaction-detail visibility and the best-five height through the handler.
 */
package com.drateto.oddlot.fragment.odd;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.drateto.base.BaseFragment;
import com.drateto.network.IObserver;
import com.drateto.network.NetworkStatus;
import com.drateto.oddlot.R;
import com.drateto.oddlot.data.AppInfoKey;
import com.drateto.oddlot.data.object.AppState;
import com.drateto.oddlot.fragment.BestFive;
import com.drateto.oddlot.fragment.TransactionDetail;
import com.drateto.oddlot.utils.BehaviorUtility;
import com.drateto.oddlot.utils.Utility;
import com.drateto.parser.RDXParser;
import com.drateto.parser.STKItemArray;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.IFragmentEvent;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.STKItemUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DratetoTextView;
import com.drateto.widget.UpDownImage;

public class OddLotBestFiveFrame extends BaseFragment implements IObserver {
    PercentRelativeLayout oddInfoLayout;
    ConstraintLayout oddInfoColumn;
    LinearLayout oddSingleLayout;
    LinearLayout oddVolumeLayout;
    LinearLayout mainDealLayout;
    LinearLayout oddSpreadLayout;
    TextView oddDealTitle;
    TextView oddSingleTitle;
    TextView oddVolumeTitle;
    TextView mainDealTitle;
    TextView spreadTitle;
    DratetoTextView oddDeal, oddUpdnRange;
    DratetoTextView oddSingle, oddVolume;
    DratetoTextView mainDeal, spreadDeal;
    UpDownImage upDownImage;
    /**
     * pushUnderline flashes when a new odd-lot deal value arrives; bestFiveView and
     * transactionDetailView are the containers the children are added into.
     */
    private View pushUnderline, bestFiveView, rootView, transactionDetailView;
    TextView oddTime;
    private Fragment transactionDetailFragment, bestFiveFragment;
    /**
     * Window status: 2 hides the transaction detail when showMode is 0 or 2, and 1 gives the
     * best-five container a fixed height when showMode is 2.
     */
    private int status;
    /**
     * Current stock shared with the header cells. It is null after changeStock, and onCreateView
     * reads stock.deal, so it must be set before the view is built.
     */
    private STKItem stock;
    /**
     * Value passed to the parent as FUNCTION_CODE on request code 200; when null,
     * "OddLotBestFiveFrame" is sent instead.
     */
    private String functionCode;

    private boolean isOddLotView = false;

    @Override
    public void changeStock() {

        // Dropping the stock here means the refresh below skips every value cell and restores the
        // default header styling.
        stock = null;

        if (transactionDetailFragment != null)
            ((IFragmentEvent) transactionDetailFragment).changeStock();
        if (bestFiveFragment != null)
            ((IFragmentEvent) bestFiveFragment).changeStock();

        // Also redraws the header, because adjustBestFiveHeight ends with refreshPriceViews.
        adjustBestFiveHeight();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Children are created here rather than in onCreateView, after stock, status and
        // isOddLotView have been read in onCreate.
        initChildFragments();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The behavior request code is queued under this fragment's name; code 200 goes up to the
        // parent fragment; any other code is ignored.
        if (requestCode == BehaviorUtility.requestCode)
            BehaviorUtility.getInstance().addToQueueWithRequestCode(activity, "OddLotBestFiveFrame", BehaviorUtility.requestCode);
        else if (requestCode == 200) {
            String functionCode = "OddLotBestFiveFrame";
            Bundle bundle = new Bundle();

            if (this.functionCode != null)
                functionCode = this.functionCode;

            bundle.putString("FUNCTION_CODE", functionCode);

            try {
                // Any exception here, including one from having no parent fragment, is printed and
                // not rethrown.
                getParentFragment().onActivityResult(200, 0, new Intent().putExtras(bundle));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation every value comes from the arguments. On recreation the stock and flag
        // come from saved state, which holds "sktItem" only when not composite; otherwise the
        // stock comes from the arguments.
        if (savedInstanceState == null) {
            stock = config.getParcelable("sktItem");
            isOddLotView = config.getBoolean("IsOddLotView", false);
            status = config.getInt("STATUS");
        } else {
            stock = savedInstanceState.getParcelable("sktItem");
            if (stock == null)
                stock = config.getParcelable("sktItem");
            isOddLotView = savedInstanceState.getBoolean("IsOddLotView", false);
            // status is never written in onSaveInstanceState, so both paths read it from the
            // arguments.
            status = config.getInt("STATUS");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Set before the base onCreateView runs, so that call sees the value as true.
        openNetworkListener = true;

        super.onCreateView(inflater, container, savedInstanceState);

        // In composite mode with showMode 2, the saved window status replaces the argument value,
        // and this fragment starts observing window changes and touches until onDestroyView.
        if ((isComposite) && (CommonInfo.showMode == 2)) {
            status = AppState.settings.getInt(AppInfoKey.WINDOWS_STATUS);

            AppState.observers.register(this, EnumSet.ObserverType.WINDOW_CHANGE);
            AppState.observers.register(this, EnumSet.ObserverType.WINDOW_TOUCH);
        }

        messageProperties = CommonUtility.getMessageProperties(activity);
        rootView = inflater.inflate(R.layout.fragment_best_five_odd_lot_frame_view, container, false);

        if (CommonUtility.isLayoutResponseDebug(activity)) {
            CommonUtility.showLayoutResponseTime("OddLotBestFiveFrame", rootView);
        }

        oddInfoLayout = rootView.findViewById(R.id.odd_info_layout);
        // The header height and the text sizes below scale with screen width through UICalculator
        // rather than using fixed pixel values.
        oddInfoLayout.getLayoutParams().height = UICalculator.getRatioWidthInt(activity, 62);

        oddInfoColumn = rootView.findViewById(R.id.odd_info_column_1);
        oddInfoColumn.setBackgroundResource(R.drawable.shp_odd_lot_bestfive_title_left);

        oddSingleLayout = rootView.findViewById(R.id.odd_single_layout);
        oddSingleLayout.setBackgroundResource(R.drawable.shp_odd_lot_bestfive_title_middle_top);

        oddVolumeLayout = rootView.findViewById(R.id.odd_volume_layout);
        oddVolumeLayout.setBackgroundResource(R.drawable.shp_odd_lot_bestfive_title_middle_bottom);

        mainDealLayout = rootView.findViewById(R.id.main_deal_layout);
        mainDealLayout.setBackgroundResource(R.drawable.shp_odd_lot_bestfive_title_right_top);

        oddSpreadLayout = rootView.findViewById(R.id.odd_spread_layout);
        oddSpreadLayout.setBackgroundResource(R.drawable.shp_odd_lot_bestfive_title_right_bottom);

        int titleTextSize = UICalculator.getRatioWidthInt(activity, 10);

        oddDealTitle = rootView.findViewById(R.id.odd_deal_title);
        oddDealTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

        oddSingleTitle = rootView.findViewById(R.id.odd_single_title);
        oddSingleTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

        oddVolumeTitle = rootView.findViewById(R.id.odd_volume_title);
        oddVolumeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

        mainDealTitle = rootView.findViewById(R.id.main_deal_title);
        mainDealTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

        SpannableString spannableString;
        // A whole-lot deal of "0" means no trade yet, so the title reads as a reference price,
        // with characters 2 and 3 coloured white (span end 4 is exclusive), and the cell shows
        // YCLOSE instead of DEAL.
        if (stock.deal != null && stock.deal.equals("0")) {
            spannableString = new SpannableString("整股參考(b)");
            spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString = new SpannableString("整股現價(b)");
        }
        mainDealTitle.setText(spannableString);

        spreadTitle = rootView.findViewById(R.id.spread_title);
        spreadTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

        oddDeal = rootView.findViewById(R.id.odd_deal);
        oddDeal.setStkItemKey("ODD_INTRA_DEAL");
        oddDeal.setGravity(Gravity.RIGHT);
        oddDeal.setTextSize(UICalculator.getRatioWidth(activity, 18));
        oddDeal.setSTKItem(stock);

        oddUpdnRange = rootView.findViewById(R.id.odd_undn_range);
        oddUpdnRange.setStkItemKey("ODD_INTRA_UPDN_PRICE_RANGE");
        oddUpdnRange.setGravity(Gravity.RIGHT);
        oddUpdnRange.setTextSize(UICalculator.getRatioWidth(activity, 10));
        oddUpdnRange.setSTKItem(stock);

        upDownImage = rootView.findViewById(R.id.imgUpDn);
        Utility.setPriceUpDnicon(stock, upDownImage);

        pushUnderline = rootView.findViewById(R.id.push_underline);

        oddTime = rootView.findViewById(R.id.odd_time);
        oddTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 10));

        // The values are rounded to int and then held as float, so all four value cells share one
        // text size.
        float valueTextSize = UICalculator.getRatioWidthInt(activity, 15);

        oddSingle = rootView.findViewById(R.id.odd_single);
        oddSingle.setStkItemKey("ODD_INTRA_STARTDAY");
        oddSingle.setGravity(Gravity.RIGHT);
        oddSingle.setTextSize(valueTextSize);
        oddSingle.setSTKItem(stock);

        oddVolume = rootView.findViewById(R.id.odd_volume);
        oddVolume.setStkItemKey("ODD_INTRA_VOLUME");
        oddVolume.setGravity(Gravity.RIGHT);
        oddVolume.setTextSize(valueTextSize);
        oddVolume.setSTKItem(stock);

        mainDeal = rootView.findViewById(R.id.main_deal);
        if (stock.deal != null && stock.deal.equals("0")) {
            mainDeal.setStkItemKey("YCLOSE");
        } else {
            mainDeal.setStkItemKey("DEAL");
        }
        mainDeal.setGravity(Gravity.RIGHT);
        mainDeal.setTextSize(valueTextSize);
        mainDeal.setSTKItem(stock);

        spreadDeal = rootView.findViewById(R.id.spread_deal);
        spreadDeal.setStkItemKey("ODD_INTRA_SPREAD");
        spreadDeal.setGravity(Gravity.RIGHT);
        spreadDeal.setTextSize(valueTextSize);
        spreadDeal.setSTKItem(stock);

        // Runs once now so the header matches the stock's current trial or continuous state before
        // the first push arrives.
        refreshPriceViews();

        transactionDetailView = rootView.findViewById(R.id.best_five_frame_view_transaction_detail);
        // The transaction detail gets a fixed height, while the best-five container keeps the
        // height set by adjustBestFiveHeight.
        transactionDetailView.getLayoutParams().height = UICalculator.getRatioWidthInt(activity, 112);

        bestFiveView = rootView.findViewById(R.id.best_five_frame_view_best_five);

        // showMode 1, or any value other than 0 and 2, always shows the transaction detail. Modes
        // 0 and 2 hide it only when status is 2.
        if (CommonInfo.showMode == 1) {

            transactionDetailView.setVisibility(View.VISIBLE);

        } else if (CommonInfo.showMode == 2) {

            transactionDetailView.setVisibility(status == 2 ? View.GONE : View.VISIBLE);

        } else if (CommonInfo.showMode == 0) {

            transactionDetailView.setVisibility(status == 2 ? View.GONE : View.VISIBLE);

        } else {

            transactionDetailView.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initChildFragments sets CommonInfo.showMode to 2, so after it has run this check depends
        // only on isComposite.
        if ((isComposite) && (CommonInfo.showMode == 2)) {
            AppState.observers.unregister(this, EnumSet.ObserverType.WINDOW_CHANGE);
            AppState.observers.unregister(this, EnumSet.ObserverType.WINDOW_TOUCH);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the parent with code 105 and no data each time this fragment resumes. This needs a
        // parent fragment to be present.
        getParentFragment().onActivityResult(105, 0, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // isOddLotView is always saved; the stock is saved only when the fragment is not
        // composite.
        outState.putBoolean("IsOddLotView", isOddLotView);
        if (!isComposite) {
            outState.putParcelable("sktItem", stock);
        }
    }

    @Override
    public void pushAlarm(STKItemArray stkItemArray) {
    }

    @Override
    public void pushAlarm(String name, String message, byte[] rawData) {
    }

    @Override
    public void pushStock(STKItem stock, STKItem lastStock) {

        // Blanks every header cell first, so values from the previous stock stay hidden until
        // message 5 redraws them.
        clearStockViews();

        this.stock = stock;

        // The children receive the same STKItem object that this fragment now holds, not a copy.
        if (transactionDetailFragment != null)
            ((IFragmentEvent) transactionDetailFragment).pushStock(stock, lastStock);
        if (bestFiveFragment != null)
            ((IFragmentEvent) bestFiveFragment).pushStock(stock, lastStock);

        // The header redraw is queued on the handler rather than done here, so it runs on the
        // handler's looper.
        handler.sendEmptyMessage(5);
    }

    @Override
    public void pushStockContent(String stockString) {

        // Parses the push text into the current stock in place; the header is not redrawn here and
        // shows the new values on the next refresh.
        RDXParser.parsePushSTK(stock, stockString);

        if (transactionDetailFragment != null)
            ((IFragmentEvent) transactionDetailFragment).pushStockContent(stockString);
        if (bestFiveFragment != null)
            ((IFragmentEvent) bestFiveFragment).pushStockContent(stockString);
    }

    @Override
    public void refreshData() {
        // Ignored until the view exists, because the height adjustment and header redraw need the
        // inflated views.
        if (!isViewCreated)
            return;

        if (transactionDetailFragment != null)
            ((IFragmentEvent) transactionDetailFragment).refreshData();
        if (bestFiveFragment != null)
            ((IFragmentEvent) bestFiveFragment).refreshData();

        adjustBestFiveHeight();
    }

    @Override
    protected void notifyNetworkStatusChanged(NetworkStatus status) {
    }

    @Override
    public void pushMessage(String marketType, String message) {
    }

    public void requestLayout() {
        rootView.requestLayout();
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }

    @Override
    public void setSTKItem(STKItem stock) {
        // This fragment keeps its own copy, while the children below get the caller's original
        // object.
        this.stock = new STKItem();
        STKItemUtility.copyItem(this.stock, stock);

        if (transactionDetailFragment != null)
            ((IFragmentEvent) transactionDetailFragment).setSTKItem(stock);
        if (bestFiveFragment != null)
            ((IFragmentEvent) bestFiveFragment).setSTKItem(stock);

        adjustBestFiveHeight();
        // adjustBestFiveHeight has already redrawn the header once; message 5 queues a second
        // redraw.
        handler.sendEmptyMessage(5);
    }

    @Override
    public void updateChange(EnumSet.ObserverType observerType, Bundle changeBundle, Bundle touchBundle) {

        if (observerType == EnumSet.ObserverType.WINDOW_CHANGE) {

            // The window status is reread from settings and applied through handler message 0.
            status = AppState.settings.getInt(AppInfoKey.WINDOWS_STATUS);

            handler.sendEmptyMessage(0);

        } else if (observerType == EnumSet.ObserverType.WINDOW_TOUCH) {

            // The touch bundle travels as the message data, and handler case 3 reads it from
            // there.
            Message message = new Message();
            message.what = 3;
            message.setData(touchBundle);
            handler.sendMessage(message);
        }
    }

    private void clearStockViews() {
        // oddTime is used without a null check, so this expects onCreateView to have run; the
        // other cells are checked.
        oddTime.setText("");
        if (oddDeal != null)
            oddDeal.setSTKItem(null);
        if (oddUpdnRange != null)
            oddUpdnRange.setSTKItem(null);
        if (oddSingle != null)
            oddSingle.setSTKItem(null);
        if (oddVolume != null)
            oddVolume.setSTKItem(null);
        if (mainDeal != null)
            mainDeal.setSTKItem(null);
        if (spreadDeal != null)
            spreadDeal.setSTKItem(null);
    }

    private void adjustBestFiveHeight() {
        // In showMode 2 with status 1, the best-five container takes the pixel height stored in
        // settings; in every other case it fills its parent.
        if ((CommonInfo.showMode == 2) && (status == 1)) {
            PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) bestFiveView.getLayoutParams();
            // A heightPercent of -1 turns off percent sizing, so the explicit height set next
            // takes effect.
            layoutParams.getPercentLayoutInfo().heightPercent = -1;
            layoutParams.height = AppState.settings.getInt(AppInfoKey.WINDOWS_HEIGHT);
            bestFiveView.setLayoutParams(layoutParams);
        } else if (bestFiveView != null) {
            PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) bestFiveView.getLayoutParams();
            layoutParams.getPercentLayoutInfo().heightPercent = -1;
            layoutParams.height = PercentRelativeLayout.LayoutParams.MATCH_PARENT;
            bestFiveView.setLayoutParams(layoutParams);
        }

        // Every height change ends with a header redraw, so callers such as changeStock and
        // refreshData rely on this to update the values.
        refreshPriceViews();
    }

    private void initChildFragments() {

        final int TRANSACTION_DETAIL_VIEW_ID = R.id.best_five_frame_view_transaction_detail;
        final int BEST_FIVE_FRAME_VIEW_BEST_FIVE = R.id.best_five_frame_view_best_five;

        Bundle bundle = new Bundle();

        {

            // These flags and LimitCount 3 go only to the transaction detail; BestFive gets its
            // own bundle below.
            bundle.putBoolean("Composite", true);
            bundle.putBoolean("CompositeChild", true);

            bundle.putBoolean("IsOddLotView", isOddLotView);
            bundle.putInt("STATUS", status);
            bundle.putParcelable("sktItem", stock);
            bundle.putInt("LimitCount", 3);

            // A remembered instance is replaced within one transaction, removed and a new one
            // added, so the new stock and status reach the child only through its arguments.
            if (transactionDetailFragment == null) {

                transactionDetailFragment = new TransactionDetail();
                transactionDetailFragment.setArguments(bundle);
                getChildFragmentManager().beginTransaction().add(TRANSACTION_DETAIL_VIEW_ID, transactionDetailFragment, transactionDetailFragment.getClass().getName()).commitAllowingStateLoss();

            } else {

                Fragment fragment = new TransactionDetail();
                fragment.setArguments(bundle);
                getChildFragmentManager().beginTransaction().remove(transactionDetailFragment).add(TRANSACTION_DETAIL_VIEW_ID, fragment, TransactionDetail.class.getName()).commitAllowingStateLoss();
                transactionDetailFragment = fragment;
            }
        }

        {
            // Sets the shared static mode for every later showMode check, including the height
            // rule in adjustBestFiveHeight and the unregister condition in onDestroyView.
            CommonInfo.showMode = 2;

            bundle = new Bundle();
            bundle.putBoolean("IsOddLotView", isOddLotView);
            bundle.putInt("STATUS", status);
            bundle.putParcelable("sktItem", stock);
            // FRAME is copied unchanged from this fragment's own arguments.
            bundle.putString("FRAME", config.getString("FRAME"));

            // BestFive is looked up by its class-name tag, so an instance already in the child
            // manager is found and replaced instead of being added a second time.
            bestFiveFragment = getChildFragmentManager().findFragmentByTag(BestFive.class.getName());

            if (bestFiveFragment == null) {

                bestFiveFragment = new BestFive();
                bestFiveFragment.setArguments(bundle);

                // commitAllowingStateLoss lets the add run even after state has been saved, at the
                // cost that the change may not be kept in saved state.
                getChildFragmentManager().beginTransaction().add(BEST_FIVE_FRAME_VIEW_BEST_FIVE, bestFiveFragment, bestFiveFragment.getClass().getName()).commitAllowingStateLoss();

            } else {

                Fragment fragment = new BestFive();
                fragment.setArguments(bundle);
                getChildFragmentManager().beginTransaction().remove(bestFiveFragment).add(BEST_FIVE_FRAME_VIEW_BEST_FIVE, fragment, BestFive.class.getName()).commitAllowingStateLoss();
                bestFiveFragment = fragment;
            }

        }
    }

    private void refreshPriceViews() {
        // oddIntraProductStatus is parsed as a decimal long. For example, "16" gives 16 & 0x10 =
        // 16, which is the trial branch, and "3" gives 0, which is the continuous branch.
        if (stock != null) {
            // bit 0x10 of the product status marks the trial-matching phase
            if (stock.oddIntraProductStatus != null && (Long.parseLong(stock.oddIntraProductStatus) & 0x10) != 0) {

                if (oddDeal != null) {

                    oddDeal.setStkItemKey("ODD_TRY_DEAL");
                    oddDeal.setSTKItem(stock);
                    oddDeal.invalidate();

                    try {

                        // A push flag for the deal key is used up here: it is removed, and the
                        // underline flashes once. The next redraw without a new push hides the
                        // underline.
                        if (stock.pushFlag.containsKey(oddDeal.getStkItemKey())) {
                            stock.pushFlag.remove(oddDeal.getStkItemKey());
                            Utility.flashLine(pushUnderline);
                        } else {
                            pushUnderline.setVisibility(View.INVISIBLE);
                        }

                    } catch (Exception ex) {
                        // Any failure here, such as pushFlag being null, just hides the underline.
                        pushUnderline.setVisibility(View.INVISIBLE);
                    }
                }

                if (oddUpdnRange != null) {

                    oddUpdnRange.setStkItemKey("ODD_TRY_UPDN_PRICE_AND_RANGE");
                    oddUpdnRange.setSTKItem(stock);
                    oddUpdnRange.invalidate();
                }

                if (upDownImage != null)
                    Utility.setPriceUpDnicon(stock, upDownImage);

                if (oddSingle != null) {
                    oddSingle.setStkItemKey("ODD_TRY_STARTDAY");
                    oddSingle.setSTKItem(stock);
                    oddSingle.invalidate();
                }
                // Volume keeps the continuous key in both phases; only deal, change range,
                // start-day and spread switch to ODD_TRY_ keys.
                if (oddVolume != null) {
                    oddVolume.setStkItemKey("ODD_INTRA_VOLUME");
                    oddVolume.setSTKItem(stock);
                    oddVolume.invalidate();
                }

                if (spreadDeal != null) {
                    spreadDeal.setStkItemKey("ODD_TRY_SPREAD");
                    spreadDeal.setSTKItem(stock);
                    spreadDeal.invalidate();
                }

                // In the trial phase the time cell shows oddTryTime; the continuous branch shows
                // oddIntraTime.
                oddTime.setText(stock.oddTryTime);

            } else {

                if (oddDeal != null) {

                    oddDeal.setStkItemKey("ODD_INTRA_DEAL");
                    oddDeal.setSTKItem(stock);
                    oddDeal.invalidate();

                    try {

                        if (stock.pushFlag.containsKey(oddDeal.getStkItemKey())) {
                            stock.pushFlag.remove(oddDeal.getStkItemKey());
                            Utility.flashLine(pushUnderline);
                        } else {
                            pushUnderline.setVisibility(View.INVISIBLE);
                        }

                    } catch (Exception ex) {
                        pushUnderline.setVisibility(View.INVISIBLE);
                    }
                }

                if (oddUpdnRange != null) {

                    oddUpdnRange.setStkItemKey("ODD_INTRA_UPDN_PRICE_RANGE");
                    oddUpdnRange.setSTKItem(stock);
                    oddUpdnRange.invalidate();
                }

                if (upDownImage != null)
                    Utility.setPriceUpDnicon(stock, upDownImage);

                if (oddSingle != null) {
                    oddSingle.setStkItemKey("ODD_INTRA_STARTDAY");
                    oddSingle.setSTKItem(stock);
                    oddSingle.invalidate();
                }
                if (oddVolume != null) {
                    oddVolume.setStkItemKey("ODD_INTRA_VOLUME");
                    oddVolume.setSTKItem(stock);
                    oddVolume.invalidate();
                }

                if (spreadDeal != null) {
                    spreadDeal.setStkItemKey("ODD_INTRA_SPREAD");
                    spreadDeal.setSTKItem(stock);
                    spreadDeal.invalidate();
                }

                oddTime.setText(stock.oddIntraTime);
            }

            if (mainDeal != null) {

                SpannableString spannableString;
                // The same rule as in onCreateView: a deal of "0" gives YCLOSE and the reference
                // title, and the title is rebuilt on every redraw so it follows the stock.
                if (stock.deal != null && stock.deal.equals("0")) {
                    mainDeal.setStkItemKey("YCLOSE");
                    spannableString = new SpannableString("整股參考(b)");
                    spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    mainDeal.setStkItemKey("DEAL");
                    spannableString = new SpannableString("整股現價(b)");
                }
                mainDealTitle.setText(spannableString);

                mainDeal.setSTKItem(stock);
                mainDeal.invalidate();
            }
        }

        // This runs even when stock is null, and then it falls to the default styling. The
        // trial-phase styling changes only the left and middle backgrounds and the deal title.
        if (stock != null && stock.oddIntraProductStatus != null && (Long.parseLong(stock.oddIntraProductStatus) & 0x10) != 0) {
            oddInfoColumn.setBackgroundResource(R.drawable.shp_odd_lot_bestfive_title_left_match);
            oddSingleLayout.setBackgroundResource(R.drawable.shp_odd_lot_bestfive_title_middle_top_match);
            oddVolumeLayout.setBackgroundResource(R.drawable.shp_odd_lot_bestfive_title_middle_bottom_match);
            oddDealTitle.setText("零股試撮價(a)");
            oddDealTitle.setTextColor(0xFFFAC300);
        } else {
            oddInfoColumn.setBackgroundResource(R.drawable.shp_odd_lot_bestfive_title_left);
            oddSingleLayout.setBackgroundResource(R.drawable.shp_odd_lot_bestfive_title_middle_top);
            oddVolumeLayout.setBackgroundResource(R.drawable.shp_odd_lot_bestfive_title_middle_bottom);
            oddDealTitle.setText("零股成交價(a)");
            oddDealTitle.setTextColor(0xFF999EA1);
        }
    }

    /**
     * Handler(Callback) binds to the looper of the thread that builds this fragment. Codes: 0 is a
     * window change, 3 a touch, 5 a header redraw.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            switch (message.what) {
                case 0:

                    // In the old display mode the transaction detail always shows; otherwise
                    // status 2 hides it.
                    if (isShowOldMode()) {

                        transactionDetailView.setVisibility(View.VISIBLE);

                    } else {

                        transactionDetailView.setVisibility(status == 2 ? View.GONE : View.VISIBLE);
                    }

                    adjustBestFiveHeight();
                    break;

                case 3:

                    // The touch changes root visibility only when this fragment's PAGE argument
                    // differs from the composite's current page. "TOUCH_DOWN " hides the root and
                    // any other value shows it again.
                    if (config.getInt("PAGE ") != Utility.getCompositeCurrentPage(config)) {
                        if (message.getData().getString("TOUCH ").equals("TOUCH_DOWN ")) {
                            rootView.setVisibility(View.GONE);
                        } else {
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }

                    adjustBestFiveHeight();
                    break;

                case 5:

                    refreshPriceViews();

                    break;

                // Unknown codes return false so the message is left unhandled.
                default:
                    return false;
            }

            return true;
        }
    });
}
