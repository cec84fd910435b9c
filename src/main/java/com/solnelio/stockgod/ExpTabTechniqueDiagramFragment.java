/*
 * Embeds a technique-diagram child fragment in a tab and feeds it the focused stock plus a stream
 * of diagram update strings from the activity-shared StockViewModel. onViewCreated builds the
 * observer and posts INIT; INIT adds the child if none exists, subscribes the observer to the
 * focused stock's update LiveData, then posts SET to apply a fixed style. Each non-empty payload
 * becomes an UPDATE message pushed to the child. PreChangeStock must run while FocusStockCode
 * still names the old stock so the observer leaves that LiveData; ChangeStock then hands the child
 * the new item and re-subscribes.
 */
package com.solnelio.stockgod;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.drateto.base.util.BaseDataKey;
import com.drateto.techniquediagram.DratetoTechniqueDiagramFragment;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.STKItemUtility;

public class ExpTabTechniqueDiagramFragment extends ExpTabFragmentTopAbstract implements ViewTreeObserver.OnGlobalLayoutListener {
    private StockViewModel viewModel;
    private DratetoTechniqueDiagramFragment fragment;
    private int originalHeight;
    private int scaleHeight=0;
    private Observer<String> observer;
    private static final int INIT=0;
    private static final int UPDATE=1;
    private static final int SET=2;
    private static final int CHANGE_MODE=3;
    /**
     * The Callback-only constructor binds to the looper of the thread that constructs the
     * fragment, so every case runs on that thread in posting order.
     */
    private Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case INIT:
                    STKItem item=new STKItem();
                    // A fresh STKItem is filled from the focused stock's current value, so the
                    // parcel and the LiveData hold separate instances.
                    STKItemUtility.copyItem(item,viewModel.GetSTKItem(viewModel.FocusStockCode).getValue());
                    Bundle bundle=new Bundle();
                    bundle.putParcelable("sktItem", item);

                    bundle.putInt("container_id",R.id.stock_fragment);
                    bundle.putBoolean("setupBtnShow",true);
                    // After recreation the child manager may already hold a restored child in this
                    // container; reusing it avoids adding a second one, and the new bundle is then
                    // not applied.
                    fragment=(DratetoTechniqueDiagramFragment)getChildFragmentManager().findFragmentById(R.id.stock_fragment);
                    if(fragment==null){
                        fragment=new DratetoTechniqueDiagramFragment();
                        fragment.setArguments(bundle);

                        // commitNow attaches the child synchronously, so the SET message queued
                        // below finds a non-null fragment.
                        getChildFragmentManager().beginTransaction().add(R.id.stock_fragment, fragment).commitNow();
                    }

                    // Observing with the view lifecycle owner stops deliveries once this view is
                    // destroyed.
                    viewModel.GetDiagramUpdateString(viewModel.FocusStockCode).observe(getViewLifecycleOwner(), observer);

                    handler.sendEmptyMessage(SET);
                    break;
                case UPDATE:
                    // A failure inside the child is reported together with the raw payload that
                    // caused it instead of propagating out of the handler.
                    try{
                        if(fragment!=null)
                            fragment.pushStockContent((String) msg.obj);
                    }catch (Exception ee){
                        Constant.PushException(ee,"ExpTabTechniqueDiagramFragment",(String)msg.obj);
                    }
                    break;
                case SET:
                    // The style is applied after the child exists, so values set here are applied
                    // on top of the child's own defaults.
                    fragment.setChartMode(BaseDataKey.CHART_MODE_NORMAL);
                    fragment.setBackgroundColor(0xffdedad5);
                    fragment.setChartBackgroundColor(0xfff0ebe4);
                    fragment.setXAxisLineColor(0xffdedad5);
                    fragment.setXAxisFontColor(0xFF000000);
                    fragment.setClosingLineColor(0xFF000000);

                    fragment.setQueryFrameBackgroundColor(0xfff0ebe4);
                    // The array supplies one colour per moving-average line, six in all.
                    fragment.setMAColor(new int[]{0xFFcfb71b, 0xFF3b84d9, 0xFFd63ae4, 0xFF008709, 0xFFa31349, 0xFFd66a11});

                    fragment.setXAxisBackgroundColor(0xfff0ebe4);
                    fragment.setUpKColor(0xFFea2a2a);
                    fragment.setDownKColor(0xFF008709);
                    fragment.setUnchangedKColor(0xFFcfb71b);

                    fragment.setsSubVolumeUpColor(0xFFea2a2a);
                    fragment.setsSubVolumeDownColor(0xFF008709);
                    fragment.setsSubVolumeUnchangedColor(0xFFcfb71b);

                    fragment.setHighestFontColor(0xFFea2a2a);
                    fragment.setLowestFontColor(0xFF008709);
                    fragment.setFontSize(16);
                    fragment.setkBarLineColor(0xff333399);
                    break;
            }
            // Returning false also lets the Handler's own handleMessage run.
            return false;
        }
    });
    public ExpTabTechniqueDiagramFragment() {
        // The no-argument form passes a null parent to the base class.
        super(null);
    }
    public ExpTabTechniqueDiagramFragment(ExpFragment fragment) {
        super(fragment);
    }

    @Override
    protected void OnTouchEvent(MotionEvent event) {
        if(fragment!=null){
            fragment.getView().dispatchTouchEvent(event);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_drateto_ui,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoping the ViewModel to the activity lets this tab share stock state with the other
        // tabs.
        viewModel=new ViewModelProvider(requireActivity()).get(StockViewModel.class);
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        observer=new Observer<String>() {
            @Override
            public void onChanged(String payload) {
                // Null and empty payloads are dropped, so the child only receives real content.
                if(payload!=null && !payload.isEmpty()){
                    Message msg=new Message();
                    msg.what=UPDATE;
                    msg.obj=payload;
                    handler.sendMessage(msg);
                }
            }
        };
        // INIT is posted rather than run inline, so child setup happens after onViewCreated
        // returns.
        handler.sendEmptyMessage(INIT);
    }

    @Override
    public void onDestroyView() {
        if(viewModel!=null){
            // Removing the observer and every pending message keeps UPDATE or SET from reaching
            // the child after this view is gone.
            viewModel.GetDiagramUpdateString(viewModel.FocusStockCode).removeObserver(observer);
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void PreChangeStock() {
        // Before the view exists there is no observer subscription to undo.
        if(!IsViewCreated())return;
        viewModel.GetDiagramUpdateString(viewModel.FocusStockCode).removeObserver(observer);
    }

    @Override
    public void ChangeStock() {
        if(!IsViewCreated())return;
        STKItem item=new STKItem();
        STKItemUtility.copyItem(item,viewModel.GetSTKItem(viewModel.FocusStockCode).getValue());
        // fragment was set by INIT, which runs once the view is created.
        fragment.setSTKItem(item);
        viewModel.GetDiagramUpdateString(viewModel.FocusStockCode).observe(getViewLifecycleOwner(), observer);
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself on the first layout pass, so it fires once per view.
        getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void OnDoubleTap() {
        super.OnDoubleTap();
        handler.sendEmptyMessage(CHANGE_MODE);
    }
}
