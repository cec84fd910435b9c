/*
 * Hosts a stock quote panel that stacks child fragments: a trade-detail pane, a best-five pane
 * and, in some modes, a detail-quote pane. It sizes them by the global CommonInfo.showMode and the
 * saved window status. onCreate picks the stock item from composite data, config or saved state,
 * and onCreateView inflates either a classic layout (mode 0) or a percent-based layout with an
 * inside/outside volume bar. onActivityCreated then adds the children. Data calls from the host
 * (setSTKItem, pushStock, pushStockContent, refreshData, changeStock) are forwarded to every child
 * that exists, while the frame's own view updates go through messageHandler by message code.
 * Window change and touch events arrive through updateChange, registered only in composite mode 2,
 * and become handler messages that toggle visibility and recompute pane heights.
 */
package com.drateto.oddlot.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.drateto.base.BaseFragment;
import com.drateto.network.IObserver;
import com.drateto.network.NetworkStatus;
import com.drateto.oddlot.R;
import com.drateto.oddlot.data.AppInfoKey;
import com.drateto.oddlot.data.object.AppState;
import com.drateto.oddlot.fragment.detail2.DetailQuoteFragment;
import com.drateto.oddlot.utils.BehaviorUtility;
import com.drateto.oddlot.utils.Utility;
import com.drateto.oddlot.view.MinutePriceStage3;
import com.drateto.parser.STKItemArray;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.IFragmentEvent;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.STKItemUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DratetoTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 最佳成交及面板
 */
public class BestFiveFrame extends BaseFragment implements IObserver {

	/**
	 * Height of the classic scroll view in pixels, captured once by layoutListener in showMode 0;
	 * it stays 0 until that first layout pass, so heights computed earlier come out as 0.
	 */
	private int measuredHeight;
	/**
	 * Child held in the best_five_frame_view_transaction_detail container; its class depends on
	 * mode and market type, and it stays null when no pane is chosen for the stock.
	 */
	private Fragment transactionDetailFragment;
	private Fragment bestFiveFragment;
	private Fragment detailQuoteFragment;
	/**
	 * Current stock: replaced by reference in pushStock, filled as a fresh copy in setSTKItem, and
	 * set to null by changeStock.
	 */
	private STKItem stkItem;
	/**
	 * Last "hour:minute:second" string seen by animateChangedValues; it starts empty, so the first
	 * quote with a time triggers the time underline.
	 */
	private String lastTime = "";
	/**
	 * Pixel height of the three classic-mode underline views.
	 */
	int underlineHeight = 5;
	/**
	 * Restored in onCreate, saved in onSaveInstanceState, and passed to children only by
	 * initDetailFragment.
	 */
	private boolean isOddLotView = false;	//零股圖表
	private View
            rootView,
            bestFiveView,
            inOutBar,
            stockInfoView,
            timeUnderLine,
            dealUnderLine,
            updnUnderLine,
            detailQuoteView,
            transactionDetailView;
	private TextView inText, outText, stockIdText, inOutText;
	private DratetoTextView timeText, dealText, updnText;
	LinearLayout firstView;
	private ProgressBar inOutProgressBar;
	private ScrollView scrollView;
	/**
	 * Copy of the WINDOWS_STATUS setting, read in onCreateView and refreshed in updateChange
	 * before message 0 is posted; children receive it as "STATUS".
	 */
	private int windowStatus;





    /**
     * Bound to the looper of the thread that constructs the fragment, so view work requested from
     * updateChange, pushStock and refreshData runs there in order. Unknown codes return false so
     * the message counts as unhandled.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
                // Sent only from updateChange, which is registered only in composite showMode 2,
                // where the percent layout has created inOutBar.
                case 0:	//WINDOW_CHANGE
                    // Old mode keeps the trade detail visible whatever the window status is.
                    if(isShowOldMode()) {
                        inOutBar.setVisibility(View.GONE);
                        transactionDetailView.setVisibility(View.VISIBLE);
                    }else {
                        inOutBar.setVisibility(View.GONE);
                        // Window status 2 gives the best-five pane the full height, so the
                        // trade-detail pane is hidden.
                        transactionDetailView.setVisibility((windowStatus == 2 ? View.GONE : View.VISIBLE));
                    }
                    updateLayoutHeights();
                    break;
                case 1:
                    updateInOutVolume();
                    break;
                case 3:	//WINDOW_TOUCH
                    // Visibility follows the swipe only when the configured page differs from the
                    // composite's current page; heights are recomputed either way.
                    if(config.getInt("PAGE ") != Utility.getCompositeCurrentPage(config))
                    {
                        String event = msg.getData().getString("TOUCH ");

                        if(event.equals("TOUCH_DOWN "))	//向下滑
                            rootView.setVisibility(View.GONE);
                        else	//推向上滑
                            rootView.setVisibility(View.VISIBLE);
                    }
                    updateLayoutHeights();
                    break;
                // Sent only in showMode 0, where the classic time, price and change texts exist.
                case 5:
                    animateChangedValues();
                    break;
                case 9:
                    break;
                case 10:
                    updateInOutVolume();
                    break;
                // initClassicViews must run first because it looks up stockIdText for
                // updateStockName; it also resets previousItem.
                case 11:
                    initClassicViews();
                    updateStockName();
                    break;
                default:
                    return false;
			}
			return true;
		}
	});

	/**
	 * Measures the classic scroll view once: it removes itself on the first callback, so later
	 * layout passes do not resize the panes again.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			// removeGlobalOnLayoutListener is the name available before API 16; later versions use
			// removeOnGlobalLayoutListener.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
			measuredHeight = scrollView.getMeasuredHeight();
			updateLayoutHeights();
		}
	};

	//region BaseFragment method

    @Override
    protected void notifyNetworkStatusChanged(NetworkStatus status) {
        // Any status other than 0 closes the progress dialog.
        if (status.status != 0)
            function.dismissProgressDialog();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Children are added here, after onCreate and onCreateView have set stkItem, windowStatus
        // and the container views they need.
        initChildFragments();
    }

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only results carrying BehaviorUtility's request code re-queue the "BestFiveFrame"
		// tracking entry.
		if(requestCode == BehaviorUtility.requestCode){
			BehaviorUtility.getInstance().addToQueueWithRequestCode(activity, "BestFiveFrame", BehaviorUtility.requestCode);
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // In composite mode the item comes from shared composite data and saved state is ignored;
        // this matches onSaveInstanceState, which stores nothing in that mode.
        if(isComposite){
            stkItem = (STKItem) Utility.getCompositeData().getParcelable(AppInfoKey.COMPOSITE_ITEM_DATA);
			isOddLotView = config.getBoolean("IsOddLotView", false);
        }else {
            if (savedInstanceState == null) {
                stkItem = config.getParcelable("sktItem");
				isOddLotView = config.getBoolean("IsOddLotView", false);
            } else {
                stkItem = (STKItem) savedInstanceState.getParcelable("sktItem");
				isOddLotView = savedInstanceState.getBoolean("IsOddLotView", false);
            }
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // openNetworkListener is set before the base onCreateView so the base class sees it;
        // composite instances skip the base call entirely.
        if(!isComposite) {
            openNetworkListener = true;
            super.onCreateView(inflater, container, savedInstanceState);
        }

        // Paired with the unregister in onDestroyView under the same condition; changing one
        // requires changing the other.
        if(isComposite && CommonInfo.showMode == 2) {
            windowStatus = AppState.settings.getInt(AppInfoKey.WINDOWS_STATUS);
            AppState.observers.register(this, EnumSet.ObserverType.WINDOW_CHANGE);
            AppState.observers.register(this, EnumSet.ObserverType.WINDOW_TOUCH);
        }

        messageProperties = CommonUtility.getMessageProperties(activity);

        // Mode 0 inflates the classic layout without the volume bar, so inOutBar, inText and
        // inOutProgressBar stay null and only mode-0 paths may run. Other modes inflate the
        // percent layout and fill the volume bar at once.
        if(CommonInfo.showMode == 0) {
            rootView = inflater.inflate(R.layout.fragment_best_five_frame_classic, container, false);
            stockInfoView = rootView.findViewById(R.id.view_stock_info);
            rootView.findViewById(R.id.layout_firstview);
            scrollView = (ScrollView) rootView.findViewById(R.id.scrollView1);
            // The listener fills measuredHeight and resizes the panes once the scroll view has
            // been laid out.
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }else {
            rootView = inflater.inflate(R.layout.fragment_best_five_frame_view, container, false);
            inOutBar = rootView.findViewById(R.id.best_five_frame_view_inout_bar);
            inText = (TextView)rootView.findViewById(R.id.best_five_frame_view_text_in);
            outText = (TextView)rootView.findViewById(R.id.best_five_frame_view_text_out);
            inOutText = (TextView)rootView.findViewById(R.id.best_five_frame_view_text_in_out);
            inText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 14));
            outText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 14));
            // Margins are changed on the existing LayoutParams and set back so the new values
            // apply.
            LinearLayout.LayoutParams left = (LinearLayout.LayoutParams) inText.getLayoutParams();
            left.leftMargin = UICalculator.getRatioWidth(activity, 5);
            inText.setLayoutParams(left);
            LinearLayout.LayoutParams right = (LinearLayout.LayoutParams) outText.getLayoutParams();
            right.rightMargin = UICalculator.getRatioWidth(activity, 5);
            outText.setLayoutParams(right);
            inOutProgressBar = (ProgressBar) rootView.findViewById(R.id.best_five_frame_view_progress_bar_in_out);
            // With no stock yet, this resets the bar to 0 and returns before touching the percent
            // texts.
            updateInOutVolume();
            ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams)inOutProgressBar.getLayoutParams();
            mParams.topMargin = UICalculator.getRatioWidth(activity, 5);
            mParams.bottomMargin = UICalculator.getRatioWidth(activity, 5);
            mParams.leftMargin = UICalculator.getRatioWidth(activity, 10);
            mParams.rightMargin = UICalculator.getRatioWidth(activity, 10);
        }
        if(CommonUtility.isLayoutResponseDebug(activity))
			CommonUtility.showLayoutResponseTime("BestFiveFrame", rootView);

        transactionDetailView = rootView.findViewById(R.id.best_five_frame_view_transaction_detail);
        detailQuoteView = rootView.findViewById(R.id.best_five_frame_view_detail_quote);
        inOutText = (TextView)rootView.findViewById(R.id.best_five_frame_view_text_in_out);
		bestFiveView = rootView.findViewById(R.id.best_five_frame_view_best_five);

        // In mode 0 measuredHeight is still 0 here, so the panes get 0 height until layoutListener
        // calls this again.
        updateLayoutHeights();
        function.dismissProgressDialog();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if(isComposite && CommonInfo.showMode == 2) {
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

        if(CommonInfo.showMode == 0 && !isNewStockDetail)
			messageHandler.sendEmptyMessage(9);
		if(CommonInfo.showMode == 0 && isComposite){
			getParentFragment().onActivityResult(105, 0, null);
		}

    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Only non-composite instances save, under the same keys onCreate reads back.
        if(!isComposite)
        {
            outState.putParcelable("sktItem", stkItem);
            outState.putBoolean("IsOddLotView", isOddLotView);
        }
    }

	//endregion

	public void requestLayout(){
	    rootView.requestLayout();
    }

    public void resetBestFiveLayout(){
		messageHandler.sendEmptyMessage(9);
    }

    /**
     *
     * 更新視窗狀態
     *
     * @param notifyType
     * @param changeData
     * @param touchData
     */
	@Override
	public void updateChange(EnumSet.ObserverType notifyType, Bundle changeData, Bundle touchData)
	{
		// windowStatus is refreshed before posting so that message 0 sees the new value.
		if(notifyType == EnumSet.ObserverType.WINDOW_CHANGE)
		{
			windowStatus = AppState.settings.getInt(AppInfoKey.WINDOWS_STATUS);

			messageHandler.sendEmptyMessage(0);

		}
		else if(notifyType == EnumSet.ObserverType.WINDOW_TOUCH)
		{
			// The touch bundle travels as message data; case 3 reads its "TOUCH " string.
			Message msg = new Message();
			msg.what = 3;
			msg.setData(touchData);
			messageHandler.sendMessage(msg);
		}
	}

    /**
     * 更換股票
     */
    @Override
    public void changeStock()
    {
        // The frame drops its own item before each child receives changeStock.
        stkItem = null;

        if(transactionDetailFragment != null)
            ((IFragmentEvent)transactionDetailFragment).changeStock();

        if(bestFiveFragment != null)
            ((IFragmentEvent)bestFiveFragment).changeStock();

        if(detailQuoteFragment != null)
            ((IFragmentEvent)detailQuoteFragment).changeStock();
    }

    /**
     * 設定個股資料
     */
    @Override
    public void setSTKItem(STKItem _stkItem)
    {
        // The frame keeps a copy filled by STKItemUtility.copyItem, while the children receive the
        // caller's object itself.
        stkItem = new STKItem();
        STKItemUtility.copyItem(stkItem, _stkItem);

        // In mode 2 the trade-detail child depends on the stock's market type, so it is created or
        // swapped before the item is forwarded.
        if(CommonInfo.showMode == 2){
            initDetailFragment();
        }

        if(transactionDetailFragment != null)
            ((IFragmentEvent)transactionDetailFragment).setSTKItem(_stkItem);

        if(bestFiveFragment != null)
            ((IFragmentEvent)bestFiveFragment).setSTKItem(_stkItem);

        if(detailQuoteFragment != null)
            ((IFragmentEvent)detailQuoteFragment).setSTKItem(_stkItem);

		// The mode-0 best-five height depends on isShowTenPrice for this stock, so heights are
		// recomputed.
		updateLayoutHeights();
    }
    /**
     * 個股資料更新
     */
    @Override
    public void pushStock(STKItem _newItem, STKItem _oldItem)
    {
        // When the pushed item has a different code (for example "1234" then "5678"), the classic
        // texts drop their old binding before stkItem changes.
        if(CommonInfo.showMode == 0 && stkItem != null && _newItem != null && !_newItem.code.equals(stkItem.code))
            clearStockBindings();

        stkItem = _newItem;

        // Only non-classic modes have the volume bar, so only they refresh it here, through
        // runOnUiThread.
        if(CommonInfo.showMode != 0){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateInOutVolume();
                }
            });
        }

        if(transactionDetailFragment != null)
            ((IFragmentEvent)transactionDetailFragment).pushStock(_newItem, _oldItem);

        if(bestFiveFragment != null)
            ((IFragmentEvent)bestFiveFragment).pushStock(_newItem, _oldItem);

        if(detailQuoteFragment != null)
            ((IFragmentEvent)detailQuoteFragment).pushStock(_newItem, _oldItem);

        // Posted after the children get the push, so the animation compares the new stkItem with
        // previousItem, which still holds the prior deal and change.
        if(CommonInfo.showMode == 0)
			messageHandler.sendEmptyMessage(5);
    }

	@Override
	public void pushAlarm(String key, String code, byte[] buffer) {}
	@Override
	public void pushAlarm(STKItemArray stkArray){ }
	@Override
    public void pushMessage(String textValue, String version)
    {
    }
    @Override
    public void pushStockContent(final String stockContent)
    {
        if(transactionDetailFragment != null)
        {
            ((IFragmentEvent)transactionDetailFragment).pushStockContent(stockContent);
        }

        if(bestFiveFragment != null)
        {
            ((IFragmentEvent)bestFiveFragment).pushStockContent(stockContent);
        }

        if(detailQuoteFragment != null)
        {
            ((IFragmentEvent)detailQuoteFragment).pushStockContent(stockContent);
        }

    }

    /**
     * 更新個股資料
     */
    @Override
    public void refreshData() {
		// Non-classic modes refresh the volume bar through message 10; classic mode rebuilds the
		// first-row views and the name through message 11 after the children refresh.
		if(CommonInfo.showMode != 0)
        	messageHandler.sendEmptyMessage(10);

        if(transactionDetailFragment != null) {
            ((IFragmentEvent)transactionDetailFragment).refreshData();
        }

        if(bestFiveFragment != null) {
            ((IFragmentEvent)bestFiveFragment).refreshData();
        }

        if(detailQuoteFragment != null) {
            ((IFragmentEvent)detailQuoteFragment).refreshData();
        }
        if(CommonInfo.showMode == 0)
			messageHandler.sendEmptyMessage(11);
    }

    /**
     *
     * 更新分頁高度
     *
     * */
    private void updateLayoutHeights()
    {
        // Mode 0 uses pixel heights as fractions of measuredHeight. For example, 1000 gives 450
        // for trade detail, 900 or 700 for best five depending on isShowTenPrice, and 500 for
        // detail quote; the total exceeds measuredHeight and is laid out inside the scroll view.
        if(CommonInfo.showMode == 0){

			ViewGroup.LayoutParams lp = null;
			lp = transactionDetailView.getLayoutParams();
			lp.height = (int)(measuredHeight * 0.45);
			transactionDetailView.setLayoutParams(lp);

			lp = bestFiveView.getLayoutParams();

			if(stkItem != null){
				if(CommonUtility.isShowTenPrice(getContext(), stkItem.marketType, stkItem.type)){
					lp.height = (int)(measuredHeight * 0.9);
				}else{
					lp.height = (int)(measuredHeight * 0.7);
				}
			}else
				lp.height = (int)(measuredHeight * 0.7);

			bestFiveView.setLayoutParams(lp);

			lp = detailQuoteView.getLayoutParams();
			lp.height = (int)(measuredHeight * 0.5);
			detailQuoteView.setLayoutParams(lp);

			// The scroll root lays out again so all three new heights take effect together.
			View v = rootView.findViewById(R.id.best_five_frame_view_scrollview_root);
			v.requestLayout();

        }else if(CommonInfo.showMode == 1){

            // Mode 1 splits height by percent: 8% volume bar, 45% trade detail and 47% best five,
            // 100% in all.
            float inout = 0.08f;
            PercentRelativeLayout.LayoutParams lp = null;

			lp = (PercentRelativeLayout.LayoutParams) inOutBar.getLayoutParams();
			lp.getPercentLayoutInfo().heightPercent = inout;
			inOutBar.setLayoutParams(lp);

			lp = (PercentRelativeLayout.LayoutParams) transactionDetailView.getLayoutParams();
			lp.getPercentLayoutInfo().heightPercent = 0.45f;
			transactionDetailView.setLayoutParams(lp);

			lp = (PercentRelativeLayout.LayoutParams) bestFiveView.getLayoutParams();
			lp.getPercentLayoutInfo().heightPercent = 0.47f;
			bestFiveView.setLayoutParams(lp);

        }else if(CommonInfo.showMode == 2){
            // Mode 2 hides the volume bar at 0% and splits by window status: 0 and 1 give 50/50,
            // and 2 gives best five 100% and trade detail 0%. Any other value leaves the
            // percentages untouched.
            float inout = 0.0f;
            PercentRelativeLayout.LayoutParams lp = null;

            // Reads the setting directly into a local that shadows the field, so the current value
            // is used even before updateChange refreshes the field.
            int windowStatus = AppState.settings.getInt(AppInfoKey.WINDOWS_STATUS);

            if (windowStatus == 1) {
				lp = (PercentRelativeLayout.LayoutParams) inOutBar.getLayoutParams();
				lp.getPercentLayoutInfo().heightPercent = inout;
				inOutBar.setLayoutParams(lp);

				lp = (PercentRelativeLayout.LayoutParams) transactionDetailView.getLayoutParams();
				lp.getPercentLayoutInfo().heightPercent = 0.5f;
				transactionDetailView.setLayoutParams(lp);

				lp = (PercentRelativeLayout.LayoutParams) bestFiveView.getLayoutParams();
				lp.getPercentLayoutInfo().heightPercent = 0.5f;
				bestFiveView.setLayoutParams(lp);

            }else if(windowStatus == 2){
				lp = (PercentRelativeLayout.LayoutParams) inOutBar.getLayoutParams();
				lp.getPercentLayoutInfo().heightPercent = inout;
				inOutBar.setLayoutParams(lp);

				lp = (PercentRelativeLayout.LayoutParams) transactionDetailView.getLayoutParams();
				lp.getPercentLayoutInfo().heightPercent = 0f;
				transactionDetailView.setLayoutParams(lp);

				lp = (PercentRelativeLayout.LayoutParams) bestFiveView.getLayoutParams();
				lp.getPercentLayoutInfo().heightPercent = 1f;
				bestFiveView.setLayoutParams(lp);

            }else if(windowStatus == 0){
				lp = (PercentRelativeLayout.LayoutParams) inOutBar.getLayoutParams();
				lp.getPercentLayoutInfo().heightPercent = inout;
				inOutBar.setLayoutParams(lp);

				lp = (PercentRelativeLayout.LayoutParams) transactionDetailView.getLayoutParams();
				lp.getPercentLayoutInfo().heightPercent = 0.5f;
				transactionDetailView.setLayoutParams(lp);

				lp = (PercentRelativeLayout.LayoutParams) bestFiveView.getLayoutParams();
				lp.getPercentLayoutInfo().heightPercent = 0.5f;
				bestFiveView.setLayoutParams(lp);

			}
		}


    }

    /**
     *
     * 初始化經典報價
     *
     * */
    private void initClassicViews() {
        // Views are looked up on every call, so it can run again after each refreshData; it needs
        // the classic layout from onCreateView.
        stockInfoView = rootView.findViewById(R.id.view_stock_info);
        stockInfoView.setVisibility(View.VISIBLE);

        stockIdText = (TextView) stockInfoView.findViewWithTag("TextStockID");
        stockIdText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));

        firstView = (LinearLayout) rootView.findViewById(R.id.layout_firstview);
        firstView.setBackgroundResource(R.drawable.shape_first_view_classic);
        firstView.invalidate();

        TextView timeTitle = (TextView) rootView.findViewById(R.id.tv_time_title);
        // Titles come from message properties, with built-in fallbacks when a key is absent.
        timeTitle.setText(CommonUtility.getMessageProperties(activity).getProperty("OPTION_TIME", "時:"));

        TextView dealTitle = (TextView) rootView.findViewById(R.id.tv_deal_title);
        dealTitle.setText(CommonUtility.getMessageProperties(activity).getProperty("OPTION_PRICE", "價:"));

        timeText = (DratetoTextView) rootView.findViewById(R.id.tv_time);
        timeText.setGravity(Gravity.CENTER_VERTICAL);
        timeText.setTextSize(UICalculator.getRatioWidth(activity, 16));
        // Each DratetoTextView is bound to an STKItem key and the current item; clearStockBindings
        // and animateChangedValues rebind it later.
        timeText.setStkItemKey("DATE");
        timeText.setSTKItem(stkItem);
        timeText.setTextColor(Color.WHITE);

        dealText = (DratetoTextView) rootView.findViewById(R.id.tv_deal);
        dealText.setGravity(Gravity.RIGHT);
        dealText.setTextSize(UICalculator.getRatioWidth(activity, 16));
        dealText.setStkItemKey("DEAL");
        dealText.setSTKItem(stkItem);

        updnText = (DratetoTextView) rootView.findViewById(R.id.tv_updn);
        updnText.setGravity(Gravity.RIGHT);
        updnText.setTextSize(UICalculator.getRatioWidth(activity, 16));
        updnText.setStkItemKey("UPDN_PRICE");
        updnText.setSTKItem(stkItem);

        timeText.invalidate();
        dealText.invalidate();
        updnText.invalidate();


        //region UnderLines

        timeUnderLine = firstView.findViewById(R.id.transaction_detail_title_time_val_under_line);
        // Underlines start invisible; animateChangedValues plays push_fade_in_out on them when a
        // value changes.
        timeUnderLine.setVisibility(View.INVISIBLE);
        timeUnderLine.setBackgroundColor(0xFFFF23FF);

        // Width is a quarter of UICalculator.getWidth, for example 1080 gives 270 px; -1 is
        // RelativeLayout.TRUE for the boolean rule.
        RelativeLayout.LayoutParams llpTime = new RelativeLayout.LayoutParams((int)UICalculator.getWidth(activity) / 4, underlineHeight);
        llpTime.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        llpTime.addRule(RelativeLayout.RIGHT_OF, R.id.tv_time_title);
        timeUnderLine.setLayoutParams(llpTime);
        timeUnderLine.invalidate();

        dealUnderLine = firstView.findViewById(R.id.transaction_detail_title_deal_val_under_line);
        dealUnderLine.setVisibility(View.INVISIBLE);
        dealUnderLine.setBackgroundColor(0xFFFF23FF);
        RelativeLayout.LayoutParams llpDeal = new RelativeLayout.LayoutParams((int)UICalculator.getWidth(activity) / 4, underlineHeight);
        llpDeal.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        llpDeal.addRule(RelativeLayout.ALIGN_RIGHT, R.id.tv_deal);
        dealUnderLine.setLayoutParams(llpDeal);
        dealUnderLine.invalidate();

        updnUnderLine = firstView.findViewById(R.id.transaction_detail_title_updnl_val_under_line);
        updnUnderLine.setVisibility(View.INVISIBLE);
        updnUnderLine.setBackgroundColor(0xFFFF23FF);
        RelativeLayout.LayoutParams llpUpdn = new RelativeLayout.LayoutParams((int)UICalculator.getWidth(activity) / 4, underlineHeight);
        llpUpdn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        llpUpdn.addRule(RelativeLayout.ALIGN_RIGHT, R.id.tv_updn);
        updnUnderLine.setLayoutParams(llpUpdn);
        updnUnderLine.invalidate();

        //endregion

        previousItem = new STKItem();
    }

    /**
     *
     * 更新經典報價的值
     *
     * */
    private void animateChangedValues() {
        // Nothing happens until initClassicViews has created previousItem, so pushes before the
        // first refreshData are not animated.
        if (stkItem == null || previousItem == null)
            return;

        String date = String.format("%s:%s:%s", stkItem.hour, stkItem.minute, stkItem.second);

        //region 時間

        if (!lastTime.equals(date) && timeText != null)
        {
            // Time changes animate only when both the text and its underline exist.
            if(timeUnderLine != null) {
                Utility.doPushAnimation(activity, timeUnderLine, R.anim.push_fade_in_out);
                timeText.setSTKItem(stkItem);
                timeText.invalidate();
            }
        }

        //endregion

        //region 成交價
        try {
            // A fresh previousItem has a null deal, so the first push after initClassicViews only
            // records values; later pushes animate on change. Exceptions from the comparison or
            // the animation are swallowed.
            if (previousItem.deal != null && !previousItem.deal.equals(stkItem.deal)) {
                Utility.doPushAnimation(activity, dealUnderLine, R.anim.push_fade_in_out);
                dealText.setSTKItem(stkItem);
                dealText.invalidate();
            }
        } catch (Exception e) {
            //NOP
        }
        //endregion

        //region 漲跌
        try {
            // Follows the same rule as the deal: skipped while the stored change is null, and
            // failures are swallowed.
            if (previousItem.upDnPrice != null && !previousItem.upDnPrice.equals(stkItem.upDnPrice)) {
                Utility.doPushAnimation(activity, updnUnderLine, R.anim.push_fade_in_out);
                updnText.setSTKItem(stkItem);
                updnText.invalidate();
            }
        } catch (Exception e) {
            //NOP
        }
        //endregion

        lastTime = date;
        // Only the deal and change are copied into the existing previousItem, which is all the
        // next comparison reads.
        previousItem.deal = stkItem.deal;
        previousItem.upDnPrice = stkItem.upDnPrice;
    }

	/**
	 * Holds the deal and change from the previous push; each initClassicViews call replaces it
	 * with an empty item.
	 */
	private STKItem previousItem;

    /**
     *
     * 更新股票名稱和代號
     *
     * */
    private void updateStockName()
    {
        // Does nothing until initClassicViews has found stockIdText.
        if(stockIdText != null && stkItem != null)
        {
            // Overseas and option items show the name alone. Others show "name(code)", for example
            // "ABC(1234)", and the text is left as is when either part is null.
            if(STKItem.isOverseasItem(stkItem) || STKItem.isTWOption (stkItem) || STKItem.isOSOption(stkItem)) {
                stockIdText.setText( stkItem.name);
            }
            else {
                if(stkItem.name != null && stkItem.code != null) {
                    String stockCode = stkItem.name + "(" + stkItem.code + ")";
                    stockIdText.setText(stockCode);
                }
            }
        }

    }

    /**
     *
     * 清空報價的綁定
     *
     * */
    private void clearStockBindings()
    {
        // Null checks allow this to run before initClassicViews has found the texts.
        if(timeText != null)
            timeText.setSTKItem(null);

        if(dealText != null)
            dealText.setSTKItem(null);

        if(updnText != null)
            updnText.setSTKItem(null);

    }

    /**
     *
     * 初始化子頁面
     *
     * */
    private void initChildFragments()
    {
        // Arguments for the trade-detail child; the best-five and detail-quote children get their
        // own bundles with the same keys.
        Bundle Myconfig = new Bundle();
        Myconfig.putBoolean("Composite", true);
        Myconfig.putBoolean("CompositeChild", true);
        Myconfig.putInt("STATUS", windowStatus);
        Myconfig.putParcelable("sktItem", stkItem);
        Myconfig.putString("FRAME", config.getString("FRAME"));

        int resourceID = R.id.best_five_frame_view_transaction_detail;
        // Old mode and mode 0 always use TransactionDetailOld, with LimitCount 3 when
        // UICalculator.getHeight is below 1334 and 5 otherwise.
        if(isShowOldMode() || CommonInfo.showMode == 0)
        {
            if(UICalculator.getHeight(activity) < 1334)
            {
                Myconfig.putInt("LimitCount", 3);
            }
            else
            {
                Myconfig.putInt("LimitCount", 5);
            }

            // A child found by tag is replaced by a new instance, so it carries the current
            // arguments rather than those it was created with.
            transactionDetailFragment = getChildFragmentManager().findFragmentByTag(TransactionDetailOld.class.getName());

            if(transactionDetailFragment == null)
            {
                transactionDetailFragment = new TransactionDetailOld();
                transactionDetailFragment.setArguments(Myconfig);
                // commitAllowingStateLoss lets the commit run even after state has been saved, at
                // the cost of the change not being restored.
                getChildFragmentManager().beginTransaction().add(resourceID, transactionDetailFragment, transactionDetailFragment.getClass().getName()).commitAllowingStateLoss();
            }
            else
            {
                Fragment fragment = new TransactionDetailOld();
                fragment.setArguments(Myconfig);
                getChildFragmentManager().beginTransaction().remove(transactionDetailFragment).add(resourceID, fragment, TransactionDetailOld.class.getName()).commitAllowingStateLoss();

                transactionDetailFragment = fragment;
            }
        }
        else
        {
            // Other modes look up by container id, because the container may hold more than one
            // child class.
            transactionDetailFragment = getChildFragmentManager().findFragmentById(resourceID);

            if(transactionDetailFragment == null)
            {
				// Missing market or type fields default to TransactionDetail. Listed market types
				// get one unless the type is "ZZ". Anything else leaves the field null, and no
				// child is added.
				if(stkItem == null || stkItem.marketType == null || stkItem.type == null)
					transactionDetailFragment = new TransactionDetail();
				else if(stkItem.marketType.equals("01") || stkItem.marketType.equals("02") || stkItem.marketType.equals("03") || stkItem.marketType.equals("04") || stkItem.marketType.equals("06") || stkItem.marketType.equals("10")) {
					if(!stkItem.type.equals("ZZ")) {
						transactionDetailFragment = new TransactionDetail();
					}
				}else if(stkItem.marketType.equals("07") || stkItem.marketType.equals("08") || stkItem.marketType.equals("09") || stkItem.marketType.equals("11") || stkItem.marketType.equals("12") || stkItem.marketType.equals("13")) {
					if(!stkItem.type.equals("ZZ")) {
						transactionDetailFragment = new TransactionDetail();
					}
				}

                // 不需顯示成交明細時不加入頁面
                if(transactionDetailFragment != null) {
                    transactionDetailFragment.setArguments(Myconfig);
                    getChildFragmentManager().beginTransaction().add(resourceID, transactionDetailFragment, transactionDetailFragment.getClass().getName()).commitAllowingStateLoss();
                }
            }
            else
            {
            	// An existing child is swapped only when its class differs from the class its
            	// market group checks for; "ZZ" types and unlisted markets keep whatever is there.
            	if(stkItem != null && stkItem.marketType != null && stkItem.type != null) {
					if (stkItem.marketType.equals("07") || stkItem.marketType.equals("08") || stkItem.marketType.equals("09")) {
						if(!stkItem.type.equals("ZZ")) {
							if (!transactionDetailFragment.getClass().getName().equals(TransactionDetail.class.getName())) {
								Fragment fragment = new TransactionDetail();
								fragment.setArguments(Myconfig);
								getChildFragmentManager().beginTransaction().remove(transactionDetailFragment).add(resourceID, fragment, TransactionDetail.class.getName()).commitAllowingStateLoss();

								transactionDetailFragment = fragment;
							}
						}
					} else if (stkItem.marketType.equals("01") || stkItem.marketType.equals("02") || stkItem.marketType.equals("03") || stkItem.marketType.equals("04") || stkItem.marketType.equals("06") || stkItem.marketType.equals("10")) {
						if(!stkItem.type.equals("ZZ")) {
							if (!transactionDetailFragment.getClass().getName().equals(MinutePriceStage3.class.getName())) {
								Fragment fragment;
								if(CommonInfo.showMode == 1)
									fragment = new TransactionDetail();
								else
									fragment = new MinutePriceStage3();
								fragment.setArguments(Myconfig);
								getChildFragmentManager().beginTransaction().remove(transactionDetailFragment).add(resourceID, fragment, fragment.getClass().getName()).commitAllowingStateLoss();

								transactionDetailFragment = fragment;
							}
						}
					}
				}
            }
        }

            //region 最佳五檔
			resourceID = R.id.best_five_frame_view_best_five;

			Bundle bestFiveArgs = new Bundle();
			bestFiveArgs.putBoolean("Composite", true);
			bestFiveArgs.putBoolean("CompositeChild", true);
			bestFiveArgs.putInt("STATUS", windowStatus);
			bestFiveArgs.putParcelable("sktItem", stkItem);
			bestFiveArgs.putString("FRAME", config.getString("FRAME"));

			// Best five is always rebuilt: added when absent, otherwise replaced by a fresh
			// BestFive carrying the current item.
			bestFiveFragment = getChildFragmentManager().findFragmentByTag(BestFive.class.getName());

			if (bestFiveFragment == null) {
				bestFiveFragment = new BestFive();
				bestFiveFragment.setArguments(bestFiveArgs);
				getChildFragmentManager().beginTransaction().add(resourceID, bestFiveFragment, bestFiveFragment.getClass().getName()).commitAllowingStateLoss();
			} else {
				Fragment fragment = new BestFive();
				fragment.setArguments(bestFiveArgs);
				getChildFragmentManager().beginTransaction().remove(bestFiveFragment).add(resourceID, fragment, BestFive.class.getName()).commitAllowingStateLoss();
				bestFiveFragment = fragment;
			}
			//endregion

            resourceID = R.id.best_five_frame_view_detail_quote;

            // Detail quote is created only in old mode and mode 0; in other modes the forwarders
            // skip it through their null checks.
            if(isShowOldMode() || CommonInfo.showMode == 0)
            {
				Bundle detailQuoteFgArgs = new Bundle();
				detailQuoteFgArgs.putBoolean("Composite", true);
				detailQuoteFgArgs.putBoolean("CompositeChild", true);
				detailQuoteFgArgs.putInt("STATUS", windowStatus);
				detailQuoteFgArgs.putParcelable("sktItem", stkItem);
				detailQuoteFgArgs.putString("FRAME", config.getString("FRAME"));

				detailQuoteFragment = getChildFragmentManager().findFragmentByTag(DetailQuoteFragment.class.getName());

				if (detailQuoteFragment == null) {
					detailQuoteFragment = new DetailQuoteFragment();
					detailQuoteFragment.setArguments(detailQuoteFgArgs);
					getChildFragmentManager().beginTransaction().add(resourceID, detailQuoteFragment, detailQuoteFragment.getClass().getName()).commitAllowingStateLoss();
				} else {
					Fragment fragment = new DetailQuoteFragment();
					fragment.setArguments(detailQuoteFgArgs);
					getChildFragmentManager().beginTransaction().remove(detailQuoteFragment).add(resourceID, fragment, DetailQuoteFragment.class.getName()).commitAllowingStateLoss();
					detailQuoteFragment = fragment;
				}
            }

    }

	//內外盤
    private void updateInOutVolume()
    {
        // Results default to 0, so a missing item or unparsable volumes leave an empty bar.
        BigDecimal in = new BigDecimal("0"), out = new BigDecimal("0");
        BigDecimal inPer = new BigDecimal("0"), outPer = new BigDecimal("0");

        try
        {
            in = new BigDecimal(stkItem.insideVolume);
        }
        catch (Exception e)
        {
            in = new BigDecimal("0");
        }
        // A null stkItem or a string BigDecimal cannot parse throws here and counts as 0, as for
        // the inside volume above.
        try
        {
            out = new BigDecimal(stkItem.outsideVolume);
        }
        catch (Exception e)
        {
            out = new BigDecimal("0");
        }

        // Example: in 300 and out 700 sum to 1000; 300/1000 at scale 2, rounded down, is 0.30, so
        // inPer is 30.00 and outPer is 70.00. With in 1 and out 2 the split is 33 and 67.
        BigDecimal sumVolume = in.add(out);
        try
        {
            // A zero sum makes divide throw ArithmeticException, which leaves inPer at 0 and
            // outPer at 100.
            inPer = in.divide(sumVolume, 2, RoundingMode.FLOOR).multiply(new BigDecimal("100"));
        }
        catch (Exception e)
        {
            inPer = new BigDecimal("0");
        }
        outPer = new BigDecimal("100").subtract(inPer);

        // Progress is inPer times 100, for example 30.00 gives 3000; the secondary progress is
        // 10000 whenever any volume exists and 0 otherwise.
        inOutProgressBar.setProgress(inPer.multiply(new BigDecimal("100")).intValue());
        inOutProgressBar.setSecondaryProgress(sumVolume.intValue() == 0 ? 0 : 10000);

        // The bar is already reset before this return, so a null item still clears it.
        if(stkItem == null)
        {
            return;
        }

        String marketType = stkItem.marketType == null ? "" : stkItem.marketType, type = stkItem.type == null ? "" : stkItem.type;
        // These market and type combinations show "--%" on both sides regardless of volume.
        if(((marketType.equals("01") || marketType.equals("02")) && type.equals("ZZ")) || marketType.equals("05"))
        {
            inText.setText(String.format("%s%%","--"));
            outText.setText(String.format("%s%%","--"));
        }

        else
        {
            // A side with a missing or empty volume string, or an item with an error, shows "--%";
            // otherwise it shows the truncated integer percent, for example "30%".
            inText.setText(String.format("%s%%",(stkItem.insideVolume == null || stkItem.insideVolume.equals("") || stkItem.error != null) ? "--" : inPer.intValue()));
            outText.setText(String.format("%s%%", (stkItem.outsideVolume == null || stkItem.outsideVolume.equals("") || stkItem.error != null) ? "--" : outPer.intValue()));
        }

        // Label text and size are reapplied on every update; the text is blank when the key is
        // absent.
        if(messageProperties != null)
        {
            inOutText.setText(messageProperties.getProperty("BEST_FIVE_INOUT", ""));
            inOutText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
        }
    }

	/***
	 * 初始化成交明細頁面
	 *
	 */
	private void initDetailFragment() {

			// Same keys as initChildFragments, plus IsOddLotView.
			Bundle fragmentData = new Bundle();
			fragmentData.putBoolean("Composite", true);
			fragmentData.putBoolean("CompositeChild", true);
			fragmentData.putBoolean("IsOddLotView", isOddLotView);
			fragmentData.putInt("STATUS", windowStatus);
			fragmentData.putParcelable("sktItem", stkItem);
			fragmentData.putString("FRAME", config.getString("FRAME"));

			int resourceID = R.id.best_five_frame_view_transaction_detail;
			// Called from setSTKItem in mode 2, so it looks up by container id.
			transactionDetailFragment = getChildFragmentManager().findFragmentById(resourceID);

			if(transactionDetailFragment == null)
			{
				// Unlike initChildFragments, unlisted markets and "ZZ" types return before any
				// transaction. The first listed group gets TransactionDetail in mode 1 and
				// MinutePriceStage3 otherwise.
				if(stkItem == null || stkItem.marketType == null || stkItem.type == null)
					transactionDetailFragment = new TransactionDetail();
				else if(stkItem.marketType.equals("01") || stkItem.marketType.equals("02") || stkItem.marketType.equals("03") || stkItem.marketType.equals("04") || stkItem.marketType.equals("06") || stkItem.marketType.equals("10")) {
					if(!stkItem.type.equals("ZZ")) {
						if(CommonInfo.showMode == 1)
							transactionDetailFragment = new TransactionDetail();
						else
							transactionDetailFragment = new MinutePriceStage3();
					}else
						return;
				}else if(stkItem.marketType.equals("07") || stkItem.marketType.equals("08") || stkItem.marketType.equals("09") || stkItem.marketType.equals("11") || stkItem.marketType.equals("12") || stkItem.marketType.equals("13")) {
					if(!stkItem.type.equals("ZZ")) {
						transactionDetailFragment = new TransactionDetail();
					}else
						return;
				}else
					return;

				transactionDetailFragment.setArguments(fragmentData);
				getChildFragmentManager().beginTransaction().add(resourceID,transactionDetailFragment, transactionDetailFragment.getClass().getName()).commitAllowingStateLoss();
			}
			else
			{
				if(stkItem != null && stkItem.marketType != null && stkItem.type != null) {
					if (stkItem.marketType.equals("07") || stkItem.marketType.equals("08") || stkItem.marketType.equals("09")) {
						if(!stkItem.type.equals("ZZ")) {
							if (!transactionDetailFragment.getClass().getName().equals(TransactionDetail.class.getName())) {
								Fragment fragment = new TransactionDetail();
								fragment.setArguments(fragmentData);
								getChildFragmentManager().beginTransaction().remove(transactionDetailFragment).add(resourceID, fragment, TransactionDetail.class.getName()).commitAllowingStateLoss();

								transactionDetailFragment = fragment;
							}
						}
					} else if (stkItem.marketType.equals("01") || stkItem.marketType.equals("02") || stkItem.marketType.equals("03") || stkItem.marketType.equals("04") || stkItem.marketType.equals("06") || stkItem.marketType.equals("10")) {
						if(!stkItem.type.equals("ZZ")) {
							if (!transactionDetailFragment.getClass().getName().equals(MinutePriceStage3.class.getName())) {

								BaseFragment fragment;
								if(CommonInfo.showMode == 1)
									fragment = new TransactionDetail();
								else {
									fragment = new MinutePriceStage3();
									// isComposite is set directly on the new MinutePriceStage3 in
									// addition to the composite flags in its arguments.
									if (isComposite) {
										((MinutePriceStage3) fragment).isComposite = isComposite;
									}
								}

								fragment.setArguments(fragmentData);
								getChildFragmentManager().beginTransaction().remove(transactionDetailFragment).add(resourceID, fragment, fragment.getClass().getName()).commitAllowingStateLoss();

								transactionDetailFragment = fragment;
							}
						}
					}
				}
			}
	}

}
