/*
 * Embeds a chart fragment from the drateto diagram library in this tab and feeds it live diagram
 * strings for the focused stock. All chart work runs as messages on one Handler: INIT finds or
 * adds the chart and queues SET_FRAGMENT to style it, UPDATE pushes each observed string, and
 * CHANGE_MODE picks flat or normal mode from the parent's shrink flag. The observer is attached in
 * onViewCreated, onStart and ChangeStock, and removed in onStop and PreChangeStock. Both calls
 * look up the LiveData by FocusStockCode, so PreChangeStock has to run while the old code is still
 * focused and ChangeStock after the new one is set.
 */
package com.solnelio.stockgod;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.drateto.base.util.BaseDataKey;
import com.drateto.diagram.DratetoDiagramFragment;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.STKItemUtility;

public class ExpTabDiagramFragment extends ExpTabFragmentTopAbstract {
    /**
     * Message codes for the handler below; message.what selects which branch runs.
     */
    private static final int INIT = 0;
    private static final int SET_FRAGMENT = 1;
    private static final int UPDATE = 2;
    private static final int CHANGE_MODE = 3;
    private StockViewModel viewModel;
    private DratetoDiagramFragment fragment;
    /**
     * The Handler is built when the fragment is constructed, so messages run on that thread's
     * looper, one at a time and in the order they were sent.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            switch (message.what) {
                case INIT:
                    STKItem item = new STKItem();
                    // Builds a fresh STKItem from the focused stock's current value and passes it
                    // to the chart through its arguments bundle.
                    STKItemUtility.copyItem(item, viewModel.GetSTKItem(viewModel.FocusStockCode).getValue());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("sktItem", item);
                    bundle.putBoolean("rotateBtnShow", false);
                    bundle.putInt("container_id", R.id.stock_fragment);
                    // An existing child in the container is reused, so a chart restored by the
                    // child FragmentManager is not added twice; the bundle is only applied to a
                    // newly created chart.
                    fragment = (DratetoDiagramFragment) getChildFragmentManager().findFragmentById(R.id.stock_fragment);
                    if (fragment == null) {
                        fragment = new DratetoDiagramFragment();
                        fragment.setArguments(bundle);
                        // commitAllowingStateLoss lets the add run from a queued message even
                        // after state has been saved, where commit() would throw
                        // IllegalStateException.
                        getChildFragmentManager().beginTransaction().add(R.id.stock_fragment, fragment).commitAllowingStateLoss();
                    }
                    // Styling is queued as its own message, so it runs on a later pass of the
                    // looper after the add has been scheduled, whether the chart was new or
                    // reused.
                    handler.sendEmptyMessage(SET_FRAGMENT);
                    break;
                case SET_FRAGMENT:
                    if (fragment != null) {
                        // Flat is the mode CHANGE_MODE also picks when the parent reports this tab
                        // as shrunk.
                        fragment.setChartMode(BaseDataKey.CHART_MODE_FLAT);
                        fragment.setBackgroundColor(-988188);//背景色-988188
                        fragment.setchartBackgroundColor(-988188);//背景色-988188
                        fragment.setBackgroundLineColor(-2172203);
                        // Same RGB with alpha falling 100, 50, 20 gives a three-stop fading fill;
                        // the fall gradient and the two-stop chart gradient below follow the same
                        // pattern.
                        fragment.setRiseGradientColor(new int[]{Color.argb(100, 232, 85, 102), Color.argb(50, 232, 85, 102), Color.argb(20, 232, 85, 102)});//上漸層線
                        fragment.setFallGradientColor(new int[]{Color.argb(100, 59, 156, 6), Color.argb(50, 59, 156, 6), Color.argb(20, 59, 156, 6)});//下漸層線
                        fragment.setChartGradientColor(new int[]{Color.argb(100, 232, 85, 102), Color.argb(20, 232, 85, 102)});
                        fragment.setFallLineColor(-12870650);
                        fragment.setRiseLineColor(-1551002);
                        fragment.setXAxisFontColor(-16777216);
                        fragment.setyCloseFontColor(-5532907);
                        fragment.setyCloseLineColor(-2172203);
                        fragment.setyCloseLineWidth(3);
                        fragment.setFlatLineColor(-5532907);
                        fragment.setVolumeColor(-15555660);
                        fragment.setVolumeFontColor(-15555660);
                        fragment.set5DChartPriceFontColor(-16777216);
                        fragment.setPriceRiseFontColor(-1551002);
                        fragment.setPriceFallFontColor(-12870650);
                        fragment.setHighestPriceFontColor(-1430998);
                        fragment.setLowestPriceFontColor(-16742647);
                    }
                    break;
                case UPDATE:
                    // A string the chart fails to handle is reported through
                    // Constant.PushException together with the raw content, so the exception does
                    // not escape the handler.
                    try {
                        if (fragment != null)
                            fragment.pushStockContent((String) message.obj);
                    } catch (Exception e) {
                        Constant.PushException(e, "ExpTabDiagramFragment", (String) message.obj);
                    }
                    break;
                case CHANGE_MODE:
                    // expFragment is null when the fragment was built through the no-argument
                    // constructor, and then a double tap leaves the chart mode unchanged.
                    if (expFragment != null) {
                        if (expFragment.GetShrinkFlag(GetTabIndex())) {
                            fragment.setChartMode(BaseDataKey.CHART_MODE_FLAT);
                        } else {
                            fragment.setChartMode(BaseDataKey.CHART_MODE_NORMAL);
                        }
                    }
                    break;
            }
            // Returning false lets Handler.handleMessage run as well.
            return false;
        }
    });

    /**
     * One instance is created per view and reused for every observe and removeObserver call, so
     * removal finds the same observer that was added.
     */
    private Observer<String> diagramUpdateObserver;

    public ExpTabDiagramFragment() {
        super();
    }

    public ExpTabDiagramFragment(ExpFragment expFragment) {
        super(expFragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_drateto_ui, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(StockViewModel.class);
        diagramUpdateObserver = new Observer<String>() {
            @Override
            public void onChanged(@Nullable String content) {
                // Null or empty strings are dropped, so the chart only receives non-empty content.
                if (content == null || content.isEmpty()) return;
                Message msg = new Message();
                msg.what = UPDATE;
                msg.obj = content;
                handler.sendMessage(msg);
            }
        };
        // Bound to the view lifecycle owner, so LiveData delivers values only while the view is at
        // least STARTED and removes the observer when the view is destroyed.
        viewModel.GetDiagramUpdateString(viewModel.FocusStockCode).observe(getViewLifecycleOwner(), diagramUpdateObserver);
        // Values are not delivered before the view reaches STARTED, so this INIT message is queued
        // ahead of any UPDATE the observer sends.
        handler.sendEmptyMessage(INIT);
    }

    @Override
    protected void OnTouchEvent(MotionEvent event) {
        // Touches caught by the overlay are passed on to the chart's own view, so the chart still
        // gets its touch input beneath the overlay.
        if (fragment != null && fragment.getView() != null) fragment.getView().dispatchTouchEvent(event);
    }

    @Override
    public void OnDoubleTap() {
        super.OnDoubleTap();
        // super toggles expand or shrink on the parent first, and the queued CHANGE_MODE then
        // reads the shrink flag that results.
        handler.sendEmptyMessage(CHANGE_MODE);
    }

    @Override
    public void PreChangeStock() {
        if (!IsViewCreated()) return;
        viewModel.GetDiagramUpdateString(viewModel.FocusStockCode).removeObserver(diagramUpdateObserver);
    }

    @Override
    public void ChangeStock() {
        if (!IsViewCreated()) return;
        STKItem item = new STKItem();
        STKItemUtility.copyItem(item, viewModel.GetSTKItem(viewModel.FocusStockCode).getValue());
        // The chart gets a new STKItem built from the newly focused stock's value.
        fragment.onStockChange(item);
        // Re-observes the LiveData of the new FocusStockCode, which PreChangeStock detached from
        // the old one.
        viewModel.GetDiagramUpdateString(viewModel.FocusStockCode).observe(getViewLifecycleOwner(), diagramUpdateObserver);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getViewLifecycleOwner throws when there is no view, hence the getView check; on the
        // first start after onViewCreated this observe call repeats an existing observer and owner
        // pair, which LiveData ignores.
        if (viewModel != null && getView() != null) {
            viewModel.GetDiagramUpdateString(viewModel.FocusStockCode).observe(getViewLifecycleOwner(), diagramUpdateObserver);
        }
    }

    @Override
    public void onStop() {
        if (viewModel != null) {
            // Detaching while stopped means no UPDATE messages are sent until onStart attaches the
            // observer again.
            viewModel.GetDiagramUpdateString(viewModel.FocusStockCode).removeObserver(diagramUpdateObserver);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Drops queued INIT, SET_FRAGMENT, UPDATE and CHANGE_MODE messages so none of them run
        // after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
