/*
 * Shows two market codes, POW00 and OTC00, as text views plus one embedded diagram each.
 * onViewCreated observes the activity-scoped StockViewModel's STKItem LiveData for both codes,
 * then registers for pushes and requests data, and each arriving item refreshes its views. Once
 * both codes have delivered an item, a single HANDLER_ADD_FRAGMENT message adds both diagram child
 * fragments, starts observing diagram update strings and queues styling. Later diagram strings
 * pass through the same handler to the fragment keyed by their container id. DoBeforeNextUI
 * detaches all four observers, and DoWhenComeBack refreshes the diagrams and reattaches them.
 */
package com.solnelio.stockgod;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.drateto.base.util.BaseDataKey;
import com.drateto.diagram.DratetoDiagramFragment;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.STKItemUtility;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class MarketFragment extends NativeFragmentBase {

    /**
     * Every UI step goes through the handler as one of these codes, so adding diagrams, styling,
     * diagram updates and observer removal run one at a time in the order queued.
     */
    public static final int HANDLER_ADD_FRAGMENT = 0;
    public static final int HANDLER_SETUP_FRAGMENT = 1;
    public static final int HANDLER_UPDATE_DIAGRAM = 2;
    public static final int HANDLER_BEFORE_GO_NEXT = 4;

    /**
     * Diagram fragments keyed by the container view id they were added to; diagram update messages
     * carry that same id in arg1 to pick their target.
     */
    private Dictionary<Integer, DratetoDiagramFragment> fragments;
    private StockViewModel stockViewModel;

    public static final String PUSHCODE_POW00 = "POW00";
    public static final String PUSHCODE_OTC00 = "OTC00";
    /**
     * Joined as "POW00,OTC00" so that one push registration and one stock request cover both
     * codes.
     */
    public static final String PUSHCODE_BOTH = PUSHCODE_POW00 + "," + PUSHCODE_OTC00;

    /**
     * aComplete and bComplete record that POW00 and OTC00 have each delivered an item.
     * totalComplete makes the diagrams get added at most once per view, and onViewCreated resets
     * all three.
     */
    private boolean aComplete = false;
    private boolean bComplete = false;
    private boolean totalComplete = false;

    /**
     * Messages sent from the LiveData observers are handled here one at a time on the handler's
     * looper.
     */
    private Handler handler = new Handler (new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case HANDLER_ADD_FRAGMENT:
                    // Each diagram starts from the item that its observer stored in stkItems under
                    // that code before it set the flag that led to this message.
                    AddFragment(R.id.market_diagram_A, stkItems.get(PUSHCODE_POW00));
                    AddFragment(R.id.market_diagram_B, stkItems.get(PUSHCODE_OTC00));
                    // Diagram strings are observed only after both fragments are in the fragments
                    // table, so a delivered string finds its target and is not dropped.
                    stockViewModel.GetDiagramUpdateString(PUSHCODE_POW00).observe(getViewLifecycleOwner(), diagramUpdateObserver_POW00);
                    stockViewModel.GetDiagramUpdateString(PUSHCODE_OTC00).observe(getViewLifecycleOwner(), diagramUpdateObserver_OTC00);
                    // Styling is queued as a separate message, so it runs after this one, once
                    // both fragments are in the table that Setup walks.
                    handler.sendEmptyMessage(HANDLER_SETUP_FRAGMENT);
                    break;
                case HANDLER_SETUP_FRAGMENT:
                    Setup();
                    break;
                case HANDLER_UPDATE_DIAGRAM:
                    try {
                        // arg1 is R.id.market_diagram_A or R.id.market_diagram_B, set by the
                        // diagram observers. If no fragment is registered under it, the payload is
                        // ignored.
                        DratetoDiagramFragment f = fragments.get(msg.arg1);

                        if (f != null) {
                            f.pushStockContent((String)msg.obj);
                        }
                    } catch (Exception e) {
                        // A failure in one diagram update is reported with its payload and does
                        // not stop later messages.
                        Constant.PushException(e, "MarketFragment", (String)msg.obj);
                    }
                    break;
                case HANDLER_BEFORE_GO_NEXT:
                    // Removal runs as a queued message, so update messages sent before it are
                    // still handled. Only changes after it stop reaching this fragment.
                    stockViewModel.GetSTKItem(PUSHCODE_POW00).removeObserver(stkObserver_POW00);
                    stockViewModel.GetSTKItem(PUSHCODE_OTC00).removeObserver(stkObserver_OTC00);
                    stockViewModel.GetDiagramUpdateString(PUSHCODE_POW00).removeObserver(diagramUpdateObserver_POW00);
                    stockViewModel.GetDiagramUpdateString(PUSHCODE_OTC00).removeObserver(diagramUpdateObserver_OTC00);
                    break;
            }
            // Returning false lets Handler.handleMessage run as well, which does nothing for a
            // plain Handler.
            return false;
        }
    });

    /**
     * Holds six view ids per code in a fixed order: deal price, change, single volume, total
     * volume, then two title views. UpdateWidget looks them up by positions 0 to 3, so reordering
     * a list moves values into other views.
     */
    private Dictionary<String,List<Integer>> widgetResouceID;
    private Dictionary<String, STKItem> stkItems;

    private Observer<STKItem> stkObserver_POW00;
    private Observer<STKItem> stkObserver_OTC00;
    private Observer<String> diagramUpdateObserver_POW00;
    private Observer<String> diagramUpdateObserver_OTC00;

    /**
     * Only builds lookup tables and observer objects here. The observers are attached in
     * onViewCreated and DoWhenComeBack, once a view lifecycle exists.
     */
    public MarketFragment(){
        fragments = new Hashtable<>();

        widgetResouceID = new Hashtable<>();

        List<Integer> POW00List = new ArrayList<>();
        POW00List.add(R.id.market_top_number1); // member 1
        POW00List.add(R.id.market_top_number2); // member 2
        POW00List.add(R.id.market_top_right_number_1); // member 3
        POW00List.add(R.id.market_top_right_number_2); // member 4
        POW00List.add(R.id.market_top_title1);
        POW00List.add(R.id.market_top_title2);

        widgetResouceID.put(PUSHCODE_POW00, POW00List);

        List<Integer> OTC00List = new ArrayList<>();
        OTC00List.add(R.id.market_bottom_number1); // member 1
        OTC00List.add(R.id.market_bottom_number2); // member 2
        OTC00List.add(R.id.market_bottom_right_number_1); // member 3
        OTC00List.add(R.id.market_bottom_right_number_2); // member 4
        OTC00List.add(R.id.market_bottom_title1);
        OTC00List.add(R.id.market_bottom_title2);

        widgetResouceID.put(PUSHCODE_OTC00, OTC00List);

        stkItems = new Hashtable<>();

        // Runs for every POW00 item, not just the first: it stores the item, refreshes its views,
        // then checks whether both codes have arrived.
        stkObserver_POW00 =  new Observer<STKItem>() {
            @Override
            public void onChanged(STKItem item) {
                // update widget
                stkItems.put(item.code, item);
                UpdateWidget(item);
                aComplete = true;

                // OnFragmentAllAdded is called on every update but acts only the first time both
                // flags are set.
                OnFragmentAllAdded();
            }
        };

        stkObserver_OTC00 =  new Observer<STKItem>() {
            @Override
            public void onChanged(STKItem item) {
                // update widget
                stkItems.put(item.code, item);
                UpdateWidget(item);
                bComplete = true;
                OnFragmentAllAdded();
            }
        };

        // Diagram observers do not touch the fragment directly. They post the payload with the
        // target container id, so updates are handled in order with fragment creation.
        diagramUpdateObserver_POW00 = new Observer<String>() {
            @Override
            public void onChanged(String payload) {

                Message msg = handler.obtainMessage(HANDLER_UPDATE_DIAGRAM);
                msg.arg1 = R.id.market_diagram_A;
                msg.obj = payload;
                handler.sendMessage(msg);
            }
        };

        diagramUpdateObserver_OTC00 = new Observer<String>() {
            @Override
            public void onChanged(String payload) {

                Message msg = handler.obtainMessage(HANDLER_UPDATE_DIAGRAM);
                msg.arg1 = R.id.market_diagram_B;
                msg.obj = payload;
                handler.sendMessage(msg);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.fragment_market, container, false);
        return view;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so the same StockViewModel and its LiveData are shared with
        // other fragments of that activity and outlive this view.
        stockViewModel = new ViewModelProvider(requireActivity()).get(StockViewModel.class);

        ParseDataUtility.SetTitleView(requireContext(), view);

        TextSizeUtility.TextSizeByItsText(requireContext(), view.findViewById(R.id.title), 20, 1.0f);
        TextSizeUtility.TextSizeByItsText(requireContext(), view.findViewById(R.id.right_title_1), 12, 0.6f);
        TextSizeUtility.TextSizeByItsText(requireContext(), view.findViewById(R.id.right_title_2), 12, 0.6f);
        TextSizeUtility.TextSizeByItsText(requireContext(), view.findViewById(R.id.bottom_right_title_1), 12, 0.6f);
        TextSizeUtility.TextSizeByItsText(requireContext(), view.findViewById(R.id.bottom_right_title_2), 12, 0.6f);

        TextSizeUtility.TextSizeByItsText(requireContext(), view.findViewById(R.id.market_top_title1), 20, 0.87f);
        TextSizeUtility.TextSizeByItsText(requireContext(), view.findViewById(R.id.market_top_title2), 20, 0.87f);
        TextSizeUtility.TextSizeByItsText(requireContext(), view.findViewById(R.id.market_bottom_title1), 20, 0.87f);
        TextSizeUtility.TextSizeByItsText(requireContext(), view.findViewById(R.id.market_bottom_title2), 20, 0.87f);

        ImageButton btnSearch = view.findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The parent fragment must be an AndroidNativeFragment; any other parent makes
                // this cast throw when the button is clicked.
                AndroidNativeFragment parent = (AndroidNativeFragment)requireParentFragment();
                parent.GoToSearch(MenuMapping.HOME);
            }
        });

        // A recreated view starts empty and waits for fresh items from both codes before
        // HANDLER_ADD_FRAGMENT can be sent again.
        stkItems = new Hashtable<>();

        aComplete = false;
        bComplete = false;
        totalComplete = false;

        MutableLiveData<STKItem> POW00data = stockViewModel.GetSTKItem(PUSHCODE_POW00);
        // Observing with the view lifecycle owner detaches the observer when the view is
        // destroyed. If the LiveData already holds an item, it is delivered once the view is
        // started.
        POW00data.observe(getViewLifecycleOwner(), stkObserver_POW00);

        MutableLiveData<STKItem> OTC00data = stockViewModel.GetSTKItem(PUSHCODE_OTC00);
        OTC00data.observe(getViewLifecycleOwner(), stkObserver_OTC00);

        // 自己註冊push server
        stockViewModel.RegisterPushServer(PUSHCODE_BOTH);
        // 請求後台給
        stockViewModel.RequestStock(PUSHCODE_BOTH);
    }

    // 將image跟diagra用Fragment做綁定
    private void AddFragment(int layout, STKItem item){

        DratetoDiagramFragment f ;
        Bundle bundle = new Bundle();
        STKItem newItem = new STKItem();
        // The fragment gets newItem, filled by STKItemUtility.copyItem, rather than the item
        // instance held in stkItems.
        STKItemUtility.copyItem(newItem, item);

        bundle.putParcelable("sktItem", newItem);
        bundle.putInt("container_id", layout);
        f = new DratetoDiagramFragment_NoTitle();
        f.setArguments(bundle);
        // Registered before the commit, so update messages keyed by layout can find the fragment
        // right away.
        fragments.put(layout, f);

        FragmentManager fragmentManager = getChildFragmentManager();
        // commitAllowingStateLoss lets the add go through even after the host's state has been
        // saved, at the cost of losing the transaction if that state is restored.
        fragmentManager.beginTransaction().add(layout, f).commitAllowingStateLoss();
    }

    // 更新指數欄位
    private void UpdateWidget(STKItem item){

        Log.i("ABC", "UpdateWidget: " + item.code + ", " + item.deal);
        if (item == null)   return;

        List<Integer> resouceItems = widgetResouceID.get(item.code);
        // Codes other than POW00 and OTC00 have no id list and update nothing.
        if (resouceItems == null)   return;

        // Red styles are the default, so a rise (1) or a flat result keeps them, and only -1
        // switches all three to green. For example, a flat item gets red backgrounds with the dot
        // arrow.
        int updown = ParseDataUtility.UpDown(item.upDnFlag);

        int bottomRoundRectBg = R.drawable.market_text_round_corner_bottom_white_red  ;
        int bottomRoundRectTextAppearance = R.style.market_number_red;
        int bottomRoundRectRed = R.drawable.market_text_round_corner_red;
        String arrosString = "";

        switch (updown) {
            case -1:    // 跌
                bottomRoundRectRed = R.drawable.market_text_round_corner_green;
                arrosString = getResources().getString(R.string.arrow_down);
                bottomRoundRectTextAppearance = R.style.market_number_green;
                bottomRoundRectBg = R.drawable.market_text_round_corner_bottom_white_green;
                break;

            case 1:    // 漲
                arrosString = getResources().getString(R.string.arrow_up);
                break;

            default:    // 平盤
                arrosString = getResources().getString(R.string.arrow_dot);
                break;
        }

        // 成交價,背景
        TextView dealNumber = getView().findViewById(resouceItems.get(0));
        if (dealNumber != null) {
            dealNumber.setText(item.deal);
            // getWidth() returns 0 until the view has been laid out, so sizing before the first
            // layout sees a zero width.
            TextSizeUtility.TextSize(requireContext(), dealNumber, item.deal, dealNumber.getWidth(), 25);
            dealNumber.setBackground(getResources().getDrawable(bottomRoundRectRed));
        }

        // 漲跌,漲跌幅,背景
        TextView right_title_1 = getView().findViewById(resouceItems.get(1));
        if (right_title_1 != null) {

            // Example: upDnPriceNOSign "1.25" and range "0.80" give the arrow followed by " 1.25
            // (0.80%)"; %% writes a literal percent sign.
            String upDown = arrosString + String.format(" %s (%s%%)", item.upDnPriceNOSign, item.range);

            right_title_1.setText(upDown);
            TextSizeUtility.TextSize(requireContext(), right_title_1, upDown, right_title_1.getWidth(), 16);
            right_title_1.setTextAppearance(requireContext(), bottomRoundRectTextAppearance);
            right_title_1.setBackground(getResources().getDrawable(bottomRoundRectBg));
        }

        // 單量
        TextView right_title_2 = getView().findViewById(resouceItems.get(2));
        if (right_title_2 != null) {
            String singleVolume = ParseDataUtility.GetSingleVolumeString(item, true);
            right_title_2.setText(singleVolume);
            TextSizeUtility.TextSize(requireContext(), right_title_2, singleVolume, right_title_2.getWidth(), 16);
        }

        // 總量
        TextView bottom_right_title_1 = getView().findViewById(resouceItems.get(3));
        if (bottom_right_title_1 != null) {
            String totalVolume = ParseDataUtility.GetTotalVolumeString(item, true);
            bottom_right_title_1.setText(totalVolume);
            TextSizeUtility.TextSize(requireContext(), bottom_right_title_1, totalVolume, bottom_right_title_1.getWidth(), 16);
        }

    }

    /**
     * Styles every diagram. Runs after creation and on each resume; with no fragments yet the loop
     * does nothing. The cast holds because AddFragment only creates DratetoDiagramFragment_NoTitle.
     */
    private void Setup(){

        Enumeration<Integer> e = fragments.keys();

        while (e.hasMoreElements()) {

            int key = e.nextElement();

            DratetoDiagramFragment f = fragments.get(key);
            DratetoDiagramFragment_NoTitle nf = (DratetoDiagramFragment_NoTitle)f;

            nf.setChartMode(BaseDataKey.CHART_MODE_FLAT);
            nf.toolbarTurnOn(false, true);
            // Colours are ARGB. The 0x00000000 values have zero alpha, so the volume and those
            // font colours draw fully transparent.
            nf.setBackgroundColor(0xfff0ebe4);
            nf.setchartBackgroundColor(0xfff0ebe4);
            nf.setBackgroundLineColor(0xffdedad5);
            // Each gradient fades the same hue from alpha 100 down to 20, out of 255.
            nf.setRiseGradientColor(new int[] {Color.argb(100,232,85,102), Color.argb(50,232,85,102), Color.argb(20,232,85,102)});
            nf.setFallGradientColor(new int[] {Color.argb(100,59,156,6), Color.argb(50,59,156,6), Color.argb(20,59,156,6)});
            nf.setChartGradientColor(new int[] {Color.argb(100,232,85,102), Color.argb(20,232,85,102)});
            nf.setFallLineColor(0xff3B9c06);
            nf.setRiseLineColor(0xffE85566);
            nf.setVolumeColor(0x00000000);

            nf.setXAxisFontColor(0xff000000);
            nf.setyCloseFontColor(0x00000000);
            nf.setVolumeFontColor(0x00000000);
            nf.set5DChartPriceFontColor(0x00000000);
            nf.setHighestPriceFontColor(0x00000000);
            nf.setLowestPriceFontColor(0x00000000);
            nf.setPriceRiseFontColor(0xffE85566);
            nf.setPriceFallFontColor(0xff3B9c06);
        }
    }

    private void OnFragmentAllAdded(){
        // Example: POW00 arrives (aComplete true), then OTC00 arrives (bComplete true), which
        // sends the message and sets totalComplete, so every later update of either code skips it.
        if (aComplete && bComplete && !totalComplete) {
            totalComplete = true;
            handler.sendEmptyMessage(HANDLER_ADD_FRAGMENT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        Setup();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        // Drops every pending message and callback, so no queued update or fragment add runs after
        // the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        Log.i("lifecycle", "onDestroy: MarketFragment");
        super.onDestroy();
    }

    @Override
    public void DoBeforeNextUI() {
        Constant.Before("MarketFragment");

        handler.sendEmptyMessage(HANDLER_BEFORE_GO_NEXT);
    }

    @Override
    public void DoWhenComeBack() {
        Constant.Comeback("MarketFragment");
        // Before the first HANDLER_ADD_FRAGMENT there are no diagrams yet, and none is updated.
        ForceUpdateFragmentSTKItem();

        // Reattaches the four observers. A reattached LiveData observer receives the current value
        // again, so the views refresh from it.
        stockViewModel.GetSTKItem(PUSHCODE_POW00).observe(getViewLifecycleOwner(), stkObserver_POW00);
        stockViewModel.GetSTKItem(PUSHCODE_OTC00).observe(getViewLifecycleOwner(), stkObserver_OTC00);
        stockViewModel.GetDiagramUpdateString(PUSHCODE_POW00).observe(getViewLifecycleOwner(), diagramUpdateObserver_POW00);
        stockViewModel.GetDiagramUpdateString(PUSHCODE_OTC00).observe(getViewLifecycleOwner(), diagramUpdateObserver_OTC00);
    }

    /**
     * Hands each existing diagram the ViewModel's current item, which may be null if none has been
     * set, so changes made while the observers were detached reach the diagram.
     */
    private void ForceUpdateFragmentSTKItem(){

        DratetoDiagramFragment f = fragments.get(R.id.market_diagram_A);
        if (f != null) f.setSTKItem(stockViewModel.GetSTKItem(PUSHCODE_POW00).getValue());

        f = fragments.get(R.id.market_diagram_B);
        if (f != null) f.setSTKItem(stockViewModel.GetSTKItem(PUSHCODE_OTC00).getValue());
    }
}
