/*
 * Hosts the native part of the app: a bottom bar of six tabs, plus a child fragment stack spread
 * over two containers, a main one and an overlay above it. Tabs 1 and 2 open native list screens.
 * Tabs 0, 3, 4 and 5 hand control to MainUnityActivity.showUIUnity. Public Go/Open methods are
 * called from the activity or from child screens. Each either commits a child transaction directly
 * or posts a message to the private handler, which commits it on the handler's thread. Shared
 * state lives in four activity-scoped view models and in prevNativeSelect, which decides whether a
 * tab tap rebuilds the stack, pops it, or only notifies the top child.
 */
package com.solnelio.stockgod;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayout;
import com.drateto.api.IDataCallback;
import com.drateto.api.quote.request.TCFindRequest;
import com.drateto.api.quote.response.TCFindResponse;
import com.drateto.variable.object.STKItem;

import java.util.List;

import org.json.JSONObject;

public class AndroidNativeFragment extends Fragment {
    /**
     * One key serves two roles: the starting tab in the arguments and the saved tab in the
     * instance state.
     */
    public static final String KEY_INDEX = "Target";

    // Common Member
    private StockViewModel stockViewModel;
    /**
     * These are assigned in onViewCreated, so any method that uses them must not run before the
     * view exists.
     */
    private ExpViewModel expViewModel;
    private SearchingViewModel searchingViewModel;
    private SelfSelectedGroupViewModel selfSelectedGroupViewModel;

    private TabLayout tablayout;
    private MainUnityActivity mainActivity;
    /**
     * The last tab whose screen this fragment opened natively, 1 or 2. A value of -1 means none
     * has been opened yet, in which case PopAllFragments pops nothing. Tabs 0, 3, 4 and 5 never
     * change it.
     */
    private int prevNativeSelect = -1;

    // For Exp
    private Observer<STKItem> stkItemIObserver;
    /**
     * Set only while GoToExp attaches the observer. LiveData may deliver a value it already holds
     * straight away, and this flag keeps that stale value from opening the detail screen. Only a
     * later update, such as the one RequestStock triggers, opens it.
     */
    private boolean skipThisUpdate;
    /**
     * The mode GoToExp received, forwarded to ExpFragment.MakeBundle when the detail screen opens.
     */
    private int mode;

    // Function Part
    private static final int HANDLE_FINANCE_LIST = 0;
    /**
     * Message codes read by handler. Each case there commits one child transaction, except
     * HANDLE_CALL_COMEBACK, which only notifies the top child.
     */
    private static final int HANDLE_OPEN_ADD_SELF_GROUP = 1;
    private static final int HANDLE_OPEN_REMOVE_SELF_GROUP = 2;
    private static final int HANDLE_CALL_COMEBACK = 3;
    private static final int HANDLE_PREV = 4;
    private static final int HANDLE_OPEN_MODIFICATION_SELF_GROUP = 5;

    /**
     * The constructor the fragment manager recreates this fragment with.
     */
    public AndroidNativeFragment() {
        // Leaves mainActivity null; the methods below reach the activity through requireActivity()
        // instead.
        this(null);
    }

    public AndroidNativeFragment(MainUnityActivity mainActivity) {
        this.mainActivity = mainActivity;

        // Built once per instance so the same reference can be removed later. On the first item
        // that is not skipped, the observer detaches itself from the LiveData that GetSTKItem
        // returns for that item's code. As a result, each GoToExp call opens at most one detail
        // screen.
        stkItemIObserver = new Observer<STKItem>() {
            @Override
            public void onChanged(STKItem stkItem) {
                if (stkItem == null || skipThisUpdate) { return; }
                Bundle bundle = ExpFragment.MakeBundle(mode);
                stockViewModel.GetSTKItem(stkItem.code).removeObserver(stkItemIObserver);
                // Asked for by a screen over the native screens, the detail opens above that screen.
                int container = getChildFragmentManager().findFragmentById(R.id.overlay_fragmentContainerView) != null
                        ? R.id.overlay_fragmentContainerView : R.id.fragmentContainerView;

                // The screen is added rather than replaced, so the screen beneath stays in place
                // and reappears when the back stack is popped.
                getChildFragmentManager()
                        .beginTransaction()
                        .setReorderingAllowed(true)
                        .setCustomAnimations(R.anim.enter_from_right, R.anim.leave_to_right, R.anim.enter_from_right, R.anim.leave_to_right)
                        .add(container, ExpFragment.class, bundle)
                        .addToBackStack("ExpFragment").commit();
            }
        };
    }

    /**
     * Builds the arguments for the starting tab. onViewCreated falls back to tab 1 when they are
     * absent.
     */
    public static Bundle MakeBundle(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_INDEX, index);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_ui_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so child screens asking the same provider get these same
        // instances, and they outlive this fragment's view.
        stockViewModel = new ViewModelProvider(requireActivity()).get(StockViewModel.class);
        expViewModel = new ViewModelProvider(requireActivity()).get(ExpViewModel.class);
        searchingViewModel = new ViewModelProvider(requireActivity()).get(SearchingViewModel.class);
        selfSelectedGroupViewModel = new ViewModelProvider(requireActivity()).get(SelfSelectedGroupViewModel.class);

        int NativeSelect = 1;
        Bundle arguments = getArguments();
        if (arguments != null) {
            NativeSelect = arguments.getInt(KEY_INDEX, 1);
        }
        // Restored child screens are kept: the saved tab is reselected without adding a new screen.
        if (savedInstanceState != null) {
            NativeSelect = savedInstanceState.getInt(KEY_INDEX, NativeSelect);
            // Marks the restored tab as already shown. The selectTab call in SetupBottomTabs then
            // reaches the same-tab branch of ChangeFragment, which only calls the top child's
            // DoWhenComeBack.
            prevNativeSelect = NativeSelect;
        }
        SetupBottomTabs(NativeSelect);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the last native tab, not the tab currently selected. A saved -1 restores with no
        // tab selected.
        outState.putInt(KEY_INDEX, prevNativeSelect);
    }

    // Function
    private void SetupBottomTabs(int nativeSelect) {
        // The listener is attached before any tab exists, and tabs are added unselected, so no
        // callback fires until the explicit selectTab call at the end.
        tablayout = getView().findViewById(R.id.buttomNavigationTab);
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AndroidNativeFragment.this.ChangeFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The order here fixes the positions ChangeFragment switches on: 0 home, 1 market, 2
        // optional, 3 rank, 4 discuss, 5 order.
        AddNewTab(getString(R.string.navigate_tab_home), R.drawable.iconhome2_inactive, tablayout);
        AddNewTab(getString(R.string.navigate_tab_market), R.drawable.icon_market_selector, tablayout);
        AddNewTab(getString(R.string.navigate_tab_optional), R.drawable.icon_option_selector, tablayout);
        AddNewTab(getString(R.string.navigate_tab_rank), R.drawable.iconrank2_inactive, tablayout);
        AddNewTab(getString(R.string.navigate_tab_discuss), R.drawable.icondiscuss2_inactive, tablayout);
        AddNewTab(getString(R.string.navigate_tab_order), R.drawable.iconorder2_inactive, tablayout);

        // A negative index leaves every tab unselected, so nothing opens.
        if (nativeSelect >= 0) { tablayout.selectTab(tablayout.getTabAt(nativeSelect)); }
    }

    private void AddNewTab(String title, int resource, TabLayout tabLayout) {
        TabLayout.Tab newTab = tabLayout.newTab();
        newTab.setCustomView(R.layout.layout_tab_navigation);
        View customTabView = newTab.getCustomView();

        final float IMAGE_WIDTH = 0.0833f;
        final float IMAGE_HEIGHT = 0.04685f;
        ImageView imageView = customTabView.findViewById(R.id.imageView);
        imageView.setImageResource(resource);
        ParseDataUtility.SetViewByRatio(requireContext(), imageView, IMAGE_WIDTH, IMAGE_HEIGHT);

        TextView textView = customTabView.findViewById(R.id.textView);
        final float TEXT_WIDTH = 0.1055f;
        final float TEXT_HEIGHT = 0.0300f;
        textView.setText(title);
        ParseDataUtility.SetViewByRatio(requireContext(), textView, TEXT_WIDTH, TEXT_HEIGHT);

        TextSizeUtility.TextSizeByItsText(requireContext(), textView, 10, 1.f);

        // Added without selecting it, so adding a tab never calls ChangeFragment.
        tabLayout.addTab(newTab, false);
    }

    /**
     * Selecting the tab that is already selected only fires onTabReselected, which is empty here,
     * so ChangeFragment does not run in that case.
     */
    public void SelectTab(int index) {
        tablayout.selectTab(tablayout.getTabAt(index));
    }

    private void ChangeFragment(int tabPos) {
        // Tabs 0, 3, 4 and 5 leave prevNativeSelect unchanged. So returning from one of them to
        // the last native tab lands here and only resumes the top child, without rebuilding the
        // stack.
        if (prevNativeSelect == tabPos) {
            CallChildFragmentComeback();
            return;
        }
        Log.i("Test", "ChangeFragment: " + tabPos);
        // Cases 0, 3 and 4 have no break and fall through into case 5. All four tabs therefore run
        // the same code: tell the top child it is being left, then call showUIUnity with the tab
        // position.
        switch (tabPos) {
            case 0: {
                // Home
            }
            case 3: {
                // Rank
            }
            case 4: {
                // DisCuss
            }
            case 5: {
                // Order
                CallChildFragmentBeforeNext();
                ((MainUnityActivity)requireActivity()).showUIUnity(tabPos, null);
            }
            break;
            case 1: {
                // Market
                PopAllFragments(tabPos);

                getChildFragmentManager()
                        .beginTransaction()
                        .setReorderingAllowed(true)
                        .setCustomAnimations(R.anim.enter_from_right, R.anim.leave_to_right, R.anim.enter_from_right, R.anim.leave_to_right)
                        .add(R.id.fragmentContainerView, MarketFragment.class, null)
                        .addToBackStack("MarketFragment").commit();
                prevNativeSelect = tabPos;
            }
            break;

            case 2: {
                // Optional
                PopAllFragments(tabPos);
                // The list screen opens later, after the groups load. prevNativeSelect is set now,
                // so a quick second tap on this tab takes the comeback path.
                OpenSelfGroup();
                prevNativeSelect = tabPos;
            }
            break;
        }
    }

    /**
     * Does nothing on the first switch, when prevNativeSelect is -1. The entry count is read once,
     * before the loop. For example, going from tab 1 to tab 2 with three entries queues exactly
     * three popBackStack calls.
     */
    private void PopAllFragments(int nextSelect) {
        if (prevNativeSelect < 0) { return; }

        if ((nextSelect == 2 && prevNativeSelect == 1) || (nextSelect == 1 && prevNativeSelect == 2)) {
            int index = getChildFragmentManager().getBackStackEntryCount();
            for (; index > 0; --index) {
                getChildFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Treats the last fragment in the child manager's list as the top screen. It calls
     * DoBeforeNextUI only when that fragment is a NativeFragmentBase. With no children it does
     * nothing.
     */
    public void CallChildFragmentBeforeNext() {
        List<Fragment> fragments = this.getChildFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            Fragment child = fragments.get(fragments.size() - 1);
            if (child != null && child instanceof NativeFragmentBase) {
                NativeFragmentBase base = (NativeFragmentBase) child;
                base.DoBeforeNextUI();
            }
        }
    }

    public void CallChildFragmentComeback() {
        // Posted instead of called directly, so the top child is looked up when the message is
        // handled, not inside the tab callback.
        handler.sendEmptyMessage(HANDLE_CALL_COMEBACK);
    }

    /**
     * Flow: store the code and mode, attach the observer with skipThisUpdate set, clear the flag,
     * then request the stock. The fetched item then reaches the observer, which opens ExpFragment.
     * A null or empty code does nothing.
     */
    public void GoToExp(String stockCode, int mode) {
        if (stockCode != null && !stockCode.isEmpty() ) {
            this.mode = mode;

            stockViewModel.FocusStockCode = stockCode;
            skipThisUpdate = true;
            // The observer is bound to the view lifecycle, so it is dropped if the view is
            // destroyed before the data arrives.
            stockViewModel.GetSTKItem(stockCode).observe(getViewLifecycleOwner(), stkItemIObserver);
            skipThisUpdate = false;

            stockViewModel.RequestStock(stockCode);
        }
    }

    /**
     * A value of 0 notifies the top child and opens search in the main container. A value of 1
     * saves the current search data and opens search in the overlay. Any other value returns
     * before anything changes.
     */
    public void GoToSearch(int isOverlay) {
        int viewId = -1;
        switch (isOverlay) {
            case 0: {
                viewId = R.id.fragmentContainerView;
                CallChildFragmentBeforeNext();
            }
            break;
            case 1: {
                searchingViewModel.SaveSearchData();
                viewId = R.id.overlay_fragmentContainerView;
            }
            break;

            default:
                return;
        }
        // Kept for the handler, which places finance lists in the overlay only when this value is
        // 1.
        searchingViewModel.searchop = isOverlay;

        getChildFragmentManager()
                .beginTransaction()
                .setReorderingAllowed(true)
                .setCustomAnimations(R.anim.enter_from_right, R.anim.leave_to_right, R.anim.enter_from_right, R.anim.leave_to_right)
                .add(viewId, SearchingFragment.class, null)
                .addToBackStack("SearchingFragment").commit();
    }

    /**
     * searchDataType picks where the list's codes come from. Type 0 fetches the group's codes
     * through the activity into searchingViewModel.codeArray. Type 1 stores groupID in the group
     * view model. Type 2 uses codes that SearchStock already stored. Each path posts
     * HANDLE_FINANCE_LIST with the type in msg.obj. Note that the top child is notified even when
     * an empty groupID then makes the method return.
     */
    public void GoToFinanceList(String groupID, int searchDataType) {
        CallChildFragmentBeforeNext();
        switch (searchDataType) {
            case 0: {
                if (groupID == null || groupID.isEmpty()) { return; }
                ((MainUnityActivity)requireActivity()).GetStocks(groupID, new IUnityDataListener<JSONObject>() {
                    @Override
                    public void Get(JSONObject json) {
                        searchingViewModel.codeArray = SearchingViewModel.GetStockArray(json);

                        Message msg = new Message();
                        msg.what = HANDLE_FINANCE_LIST;
                        // Stored as a boxed Integer. The handler unboxes it with (int) msg.obj, so
                        // it must stay an Integer.
                        msg.obj = 0;
                        handler.sendMessage(msg);
                    }
                });
            }
            break;

            case 1: {
                if (groupID == null || groupID.isEmpty()) { return; }

                selfSelectedGroupViewModel.groupID = groupID;
                Message msg = new Message();
                msg.what = HANDLE_FINANCE_LIST;
                msg.obj = 1;
                handler.sendMessage(msg);
            }
            break;

            case 2: {
                Message msg = new Message();
                msg.what = HANDLE_FINANCE_LIST;
                msg.obj = 2;
                handler.sendMessage(msg);
            }
            break;
        }
    }

    /**
     * Reloads all groups first, then opens the add screen with the code once GetAllSelfSelectGroup
     * calls back.
     */
    public void OpenAddSelfGroupFragment(String targetCode) {
        if (targetCode == null || targetCode.isEmpty()) { return; }

        selfSelectedGroupViewModel.GetAllSelfSelectGroup(new IUnityDataListener<JSONObject>() {
            @Override
            public void Get(JSONObject json) {
                Message msg = new Message();
                msg.what = HANDLE_OPEN_ADD_SELF_GROUP;
                msg.obj = targetCode;
                handler.sendMessage(msg);
            }
        });

    }

    /**
     * Unlike the add path, this opens the remove screen at once, without reloading the groups.
     */
    public void OpenRemoveSelfGroupFragment(String targetCode) {
        if (targetCode == null || targetCode.isEmpty()) { return; }

        Message msg = new Message();
        msg.what = HANDLE_OPEN_REMOVE_SELF_GROUP;
        msg.obj = targetCode;
        handler.sendMessage(msg);
    }

    public void OpenModificationSelfGroup() {
        handler.sendEmptyMessage(HANDLE_OPEN_MODIFICATION_SELF_GROUP);
    }

    /**
     * With no code, data stays null and the Unity view opens without it. "from" is added only when
     * the last native tab is 1 or 2. Any exception in the block skips the showUIUnity call.
     */
    public void GoToSimulate(String stockCode, int isBuy) {
        try {
            JSONObject data = null;
            if (stockCode != null && !stockCode.isEmpty()) {
                data = new JSONObject();
                data.put("stk", stockCode);
                data.put("dealType", isBuy);

                if (prevNativeSelect == 1 || prevNativeSelect == 2) {
                    data.put("from", prevNativeSelect);
                }
            }
            ((MainUnityActivity) requireActivity()).showUIUnity(5/*Simulate*/, data);
        } catch (Exception e) {

        }
    }

    /**
     * Once the groups load, this lists group "1" using data type 1.
     */
    public void OpenSelfGroup() {
        selfSelectedGroupViewModel.GetAllSelfSelectGroup(new IUnityDataListener<JSONObject>() {
            @Override
            public void Get(JSONObject json) {
                GoToFinanceList("1", 1);
            }
        });
    }

    /**
     * Opens over the overlay container with a fade animation and an unnamed back stack entry. A
     * null or empty trade does nothing.
     */
    public void OpenAfterTrade(String trade) {
        if (trade == null || trade.isEmpty()) { return; }
        Bundle bundle = OverlayAfterTradeFragment.MakeBundle(trade);

        getChildFragmentManager()
                .beginTransaction()
                .setReorderingAllowed(true)
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                .add(R.id.overlay_fragmentContainerView, OverlayAfterTradeFragment.class, bundle)
                .addToBackStack("").commit();
    }

    /**
     * Opens an SDK screen over the native screens, with config as its arguments.
     */
    public void OpenScreen(Class<? extends Fragment> screen, Bundle config) {
        getChildFragmentManager()
                .beginTransaction()
                .setReorderingAllowed(true)
                .setCustomAnimations(R.anim.enter_from_right, R.anim.leave_to_right, R.anim.enter_from_right, R.anim.leave_to_right)
                .add(R.id.overlay_fragmentContainerView, screen, config)
                .addToBackStack(screen.getSimpleName()).commit();
    }

    /**
     * On success, copies each result code, in order, into codeArray, using an empty array when
     * there are none. On failure, it empties codeArray and stores the error message. Both paths
     * set categoryName to the search text and open the list as type 2.
     */
    public void SearchStock(String searchText) {
        if (searchText == null || searchText.isEmpty()) { return; }

        new TCFindRequest().send(searchText, "1", "A", 1, 100, new IDataCallback() {
            @Override
            public void callback(Object data) {
                TCFindResponse tcFindRes = (TCFindResponse) data;
                // A null response returns without opening any list.
                if (tcFindRes == null) { return; }

                String[] stockArray = null;
                if (tcFindRes.searchData.stk != null && tcFindRes.searchData.stk.size() > 0) {
                    stockArray = new String[tcFindRes.searchData.stk.size()];
                    for (int i = 0; i < tcFindRes.searchData.stk.size(); ++i) {
                        stockArray[i] = tcFindRes.searchData.stk.get(i).code;
                    }
                }
                if (stockArray == null) {
                    stockArray = new String[0];
                }
                searchingViewModel.codeArray = stockArray;
                searchingViewModel.categoryName = searchText;

                GoToFinanceList("", 2);
            }

            @Override
            public void exception(int code, String message) {
                searchingViewModel.codeArray = new String[0];
                searchingViewModel.categoryName = searchText;
                searchingViewModel.searchFailResult = message;
                GoToFinanceList("", 2);
            }
        });
    }

    /**
     * Uses the looper of the thread that constructs this fragment. Returning false lets
     * Handler.handleMessage run too, which is not overridden here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            Bundle bundle;
            // The overlay is the default container for every case. Only the finance list may move
            // to the main container.
            int viewId = R.id.overlay_fragmentContainerView;
            switch (msg.what) {
                case HANDLE_FINANCE_LIST: {
                    int msgObj = (int)msg.obj;
                    bundle = FinanceListFragment.MakeBundle(msgObj);
                    // searchop keeps whatever the last GoToSearch set. Lists therefore go to the
                    // overlay only after a search that was opened as an overlay.
                    if (searchingViewModel.searchop != 1) {
                        viewId = R.id.fragmentContainerView;
                    }
                    // commitAllowingStateLoss does not throw if the message arrives after the
                    // state has been saved. The remove and modification cases use commit, which
                    // would throw in that situation.
                    getChildFragmentManager()
                            .beginTransaction()
                            .setReorderingAllowed(true)
                            .setCustomAnimations(R.anim.enter_from_right, R.anim.leave_to_right, R.anim.enter_from_right, R.anim.leave_to_right)
                            .add(viewId, FinanceListFragment.class, bundle)
                            .addToBackStack("FinanceListFragment").commitAllowingStateLoss();
                } break;

                case HANDLE_OPEN_ADD_SELF_GROUP: {
                    String targetCode = (String)msg.obj;
                    bundle = AddToSelfSelectedGroupFragment.MakeBundle(targetCode);

                    getChildFragmentManager()
                            .beginTransaction()
                            .setReorderingAllowed(true)
                            .setCustomAnimations(R.anim.enter_from_top, R.anim.leave_to_top, R.anim.enter_from_top, R.anim.leave_to_top)
                            .add(viewId, AddToSelfSelectedGroupFragment.class, bundle)
                            .addToBackStack("AddSelfGroup").commitAllowingStateLoss();
                } break;

                case HANDLE_OPEN_REMOVE_SELF_GROUP: {
                    String targetCode = (String)msg.obj;
                    bundle = RemoveFromSelfSelectedStockFragment.MakeBundle(targetCode);

                    getChildFragmentManager()
                            .beginTransaction()
                            .setReorderingAllowed(true)
                            .setCustomAnimations(R.anim.enter_from_top, R.anim.leave_to_top, R.anim.enter_from_top, R.anim.leave_to_top)
                            .add(viewId, RemoveFromSelfSelectedStockFragment.class, bundle)
                            .addToBackStack("RemoveSelfGroup").commit();
                } break;

                // Uses the same top-child lookup as CallChildFragmentBeforeNext, but calls
                // DoWhenComeBack instead.
                case HANDLE_CALL_COMEBACK: {
                    List<Fragment> fragments = AndroidNativeFragment.this.getChildFragmentManager().getFragments();
                    if (fragments != null && fragments.size() > 0) {
                        Fragment child = fragments.get(fragments.size() - 1);
                        if (child != null && child instanceof NativeFragmentBase) {
                            NativeFragmentBase base = (NativeFragmentBase) child;
                            base.DoWhenComeBack();
                        }
                    }
                } break;

                // Opens the modification screen in the overlay with no arguments.
                case HANDLE_OPEN_MODIFICATION_SELF_GROUP: {
                    getChildFragmentManager()
                            .beginTransaction()
                            .setReorderingAllowed(true)
                            .setCustomAnimations(R.anim.enter_from_top, R.anim.leave_to_top, R.anim.enter_from_top, R.anim.leave_to_top)
                            .add(viewId, SelfGroupModificationFragment.class, null)
                            .addToBackStack("ModifiedSelfGroup").commit();
                } break;
            }
            return false;
        }
    });
}
