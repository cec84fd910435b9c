/*
 * Shows a BaseFinanceList child fragment filled from a category, a self-selected group or a search
 * result, chosen by the KEY_MODE argument from MakeBundle. The code arrays, names and IDs live in
 * SearchingViewModel and SelfSelectedGroupViewModel taken at activity scope, so they're shared
 * with the screens that fill them. Buttons and list events mostly post messages to one Handler,
 * whose callback switches category or group, refreshes the child list, cycles its display mode or
 * asks the parent AndroidNativeFragment to navigate. In fill-form mode a row or name click instead
 * restores search data, opens the simulate screen and pops the overlay back stack.
 */
package com.solnelio.stockgod;

import static com.solnelio.stockgod.ExploreMode.MODE_CATEGORY;
import static com.solnelio.stockgod.ExploreMode.MODE_SEARCH;
import static com.solnelio.stockgod.ExploreMode.MODE_SELF_GROUP;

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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.drateto.financelist.BaseFinanceList;
import com.drateto.variable.object.STKItem;

import java.util.ArrayList;

import org.json.JSONObject;

public class FinanceListFragment extends NativeFragmentBase implements SelfSelectedGroupViewModel.ISelfGroupModifiedCallback, BaseFinanceList.IeventListener {

    private SearchingViewModel searchingViewModel;
    private SelfSelectedGroupViewModel selfSelectedGroupViewModel;

    private int mode;
    /**
     * onViewCreated reads getArguments() without a null check, so this bundle must be set before
     * the fragment is shown.
     */
    public static Bundle MakeBundle(int mode)
    {
        Bundle b = new Bundle();
        b.putInt(ExploreMode.KEY_MODE, mode);
        return b;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View preview = inflater.inflate(R.layout.fragment_financelist, container, false);
        return preview;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Activity scope means values set by other fragments, such as codeArray, groupID and
        // searchop, are visible here.
        searchingViewModel = new ViewModelProvider(requireActivity()).get(SearchingViewModel.class);
        selfSelectedGroupViewModel = new ViewModelProvider(requireActivity()).get(SelfSelectedGroupViewModel.class);

        // Falls back to MODE_CATEGORY when the key is absent.
        mode = getArguments().getInt(ExploreMode.KEY_MODE, MODE_CATEGORY);
        SetupBtns(view);
        UpdateTitle();

        // Starting at -1 lets NextListMode's increment land on index 0, so the first child list
        // uses MODE_LIST[0].
        listModeIdx = -1;
        NextListMode();
    }

    private void UpdateTitle()
    {
        View view = getView();
        // Returns when the view is gone, since this also runs from handler messages.
        if(view == null) return;

        TextView title = view.findViewById(R.id.title);

        String titleName = "";
        // Any mode other than these three leaves the title empty.
        switch(mode)
        {
            case MODE_SELF_GROUP:
                titleName = selfSelectedGroupViewModel.GetTitleByID(requireContext(),selfSelectedGroupViewModel.groupID);
                break;

            case MODE_CATEGORY:
            case MODE_SEARCH:
                titleName = searchingViewModel.categoryName;
                break;
        }

        if(title != null) TextSizeUtility.SetTextAndSize(requireContext(), title, titleName, title.getWidth(), 20, 1F );
    }
    private void SetupBtns(View view)
    {
        ParseDataUtility.SetTitleViewExp(requireContext(), view);

        ImageButton btnPrev = view.findViewById(R.id.btnPrev);
        if(btnPrev != null)
        {
            // The back button appears only for category and search lists; self-group lists hide it
            // with INVISIBLE, which keeps its space in the layout.
            if(mode == MODE_CATEGORY || mode == MODE_SEARCH)
            {
                btnPrev.setVisibility(View.VISIBLE);
                btnPrev.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In fill-form mode the back stack is popped at once; otherwise the
                        // activity's normal back handling runs.
                        if(searchingViewModel.searchop == ExploreMode.FINANCE_CLICK_FILL_FORM)
                        {
                            requireActivity().getSupportFragmentManager().popBackStackImmediate();
                        }
                        else
                        {
                            requireActivity().onBackPressed();
                        }
                    }
                });
                ParseDataUtility.SetViewByRatio(requireContext(), btnPrev, 0.162F, 0.057F);
            }
            else
            {
                btnPrev.setVisibility(View.INVISIBLE);
            }
        }

        ImageButton exp_prev_btn =view.findViewById(R.id.exp_prev_btn);
        if(exp_prev_btn != null)
        {
            // Previous and next only cycle categories or groups, so search mode hides them; they
            // send HANDLE_REQUEST_NEXT with false for previous and true for next.
            if(mode == MODE_CATEGORY || mode == MODE_SELF_GROUP)
            {
                ParseDataUtility.SetViewByRatio(requireContext(), exp_prev_btn, 0.0546F, 0.0338F);
                exp_prev_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message msg = new Message();
                        msg.what = HANDLE_REQUEST_NEXT;
                        msg.obj = false;
                        handler.sendMessage(msg);
                    }
                });
                exp_prev_btn.setVisibility(View.VISIBLE);
            }
            else
            {
                exp_prev_btn.setVisibility(View.INVISIBLE);
            }
        }

        ImageButton exp_next_btn =view.findViewById(R.id.exp_next_btn);
        if(exp_next_btn != null)
        {
            if(mode == MODE_CATEGORY || mode == MODE_SELF_GROUP)
            {
                ParseDataUtility.SetViewByRatio(requireContext(), exp_next_btn, 0.0546F, 0.0338F);
                exp_next_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message msg = new Message();
                        msg.what = HANDLE_REQUEST_NEXT;
                        msg.obj = true;
                        handler.sendMessage(msg);
                    }
                });

                exp_next_btn.setVisibility(View.VISIBLE);
            }
            else
            {
                exp_next_btn.setVisibility(View.INVISIBLE);
            }
        }

        ImageButton exp_detail_btn =view.findViewById(R.id.exp_detail_btn);

        if(exp_detail_btn != null)
        {
            ParseDataUtility.SetViewByRatio(requireContext(), exp_detail_btn, 0.1185F, 0.0667F, 0F, 0.009F, 0F, 0F);

            exp_detail_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap cycles the child list to the next display mode.
                    handler.sendEmptyMessage(HANDLE_CHANGE_LIST_MODE);
                }
            });
        }

        ImageButton btnSearch = view.findViewById(R.id.btnSearch);
        if(btnSearch != null)
        {
            // Search is offered only from a self-selected group; GONE removes the button from the
            // layout in other modes.
            if(mode != MODE_SELF_GROUP)
            {
                btnSearch.setVisibility(View.GONE);
            }
            else
            {
                btnSearch.setVisibility(View.VISIBLE);
                btnSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(HANDLE_GO_SEARCH);
                    }
                });
            }
        }
    }

    /**
     * The child list; recreated by NextListMode and refreshed in place by HANDLE_UPDATE_ITEM.
     */
    private BaseFinanceList fragment;

    private void SetupFragment()
    {
        String[] codeArray = null;
        // Category and search both read the search view model's array; a self group reads its
        // locally stored codes.
        switch (mode) {
            case MODE_SEARCH:
                codeArray = searchingViewModel.codeArray;
                break;
            case MODE_CATEGORY:
                codeArray = searchingViewModel.codeArray;
                break;
            case MODE_SELF_GROUP:
                codeArray = selfSelectedGroupViewModel.GetGroupArrayLocal(selfSelectedGroupViewModel.groupID);
                break;
        }

        // A null array becomes empty so the length check below can't hit null.
        if(codeArray == null)
        {
            codeArray = new String[0];
        }

        if(fragment == null)
        {
            fragment = new BaseFinanceList();
            fragment.setEventListener(this);
        }
        boolean successSearch = true;
        // An empty list only counts as a failed search in MODE_SEARCH; empty categories and groups
        // still show the child list.
        if(codeArray.length <= 0 && mode == MODE_SEARCH)
        {
            //標提示搜尋失敗
            successSearch = false;
        }

        // Needs the view to exist; reached from onViewCreated and from display-mode changes.
        TextView hint = (TextView)getView().findViewById(R.id.search_fail_hint);
        if(hint != null)
        {
            // On failure the hint shows searchFailResult and the list container is hidden; on
            // success the reverse.
            hint.setVisibility(successSearch == true ? View.GONE : View.VISIBLE);
            if(!successSearch) hint.setText(searchingViewModel.searchFailResult);
        }

        View vpReceiver = getView().findViewById(R.id.stock_fragment);

        if(vpReceiver != null) vpReceiver.setVisibility(successSearch == true ? View.VISIBLE : View.GONE);

        if(successSearch)
        {
            Bundle bundle = new Bundle();
            bundle.putStringArray("codeList", codeArray);
            bundle.putInt("container_id", R.id.stock_fragment);
            // currentListMode is the value just picked by NextListMode, so each recreation carries
            // the new display mode.
            bundle.putInt("mode", currentListMode);
            bundle.putBoolean("isOddQuote", false);
            bundle.putInt("background_color", 0xFFF8F3ED);
            bundle.putInt("row_color", 0xFFF0EBE4);
            fragment.setArguments(bundle);
            // commitNow attaches the child synchronously, so it is in place before this method
            // returns and before any later refreshData call.
            getChildFragmentManager().beginTransaction().add(R.id.stock_fragment, fragment).commitNow();
        }
    }

    private void HandleNextCategory(boolean next)
    {
        ((MainUnityActivity)requireActivity()).GetNextCategory(searchingViewModel.group, searchingViewModel.category, next, new IUnityDataListener<JSONObject>() {
            @Override
            public void Get(JSONObject data) {
                searchingViewModel.codeArray = SearchingViewModel.GetStockArray(data);
                searchingViewModel.categoryName = SearchingViewModel.GetCategoryName(data);
                searchingViewModel.category = SearchingViewModel.GetCategoryID(data);
                handler.sendEmptyMessage(HANDLE_UPDATE_ITEM);
            }
        });
    }

    private void HandleNextSelfGroup(boolean next)
    {
        // Steps one group forward or back; a null, empty or unchanged ID means there is nowhere to
        // move, so nothing refreshes.
        String groupid = selfSelectedGroupViewModel.GetNextGroup(selfSelectedGroupViewModel.groupID, next ? 1 : -1);
        if(groupid != null && !groupid.isEmpty() && !groupid.equals(selfSelectedGroupViewModel.groupID))
        {
            selfSelectedGroupViewModel.groupID = groupid;
            handler.sendEmptyMessage(HANDLE_UPDATE_ITEM);
        }
    }

    /**
     * Message codes for the handler below; button and list callbacks post these instead of acting
     * inline.
     */
    private static final int HANDLE_GO_EXP = 0;
    private static final int HANDLE_REQUEST_NEXT = 1;
    private static final int HANDLE_UPDATE_ITEM = 2;
    private static final int HANDLE_SELF_GROUP_REMOVE = 3;
    private static final int HANDLE_GO_SIMULATE = 4;
    private static final int HANDLE_CHANGE_LIST_MODE = 5;
    private static final int HANDLE_OPEN_MODIFICATION = 6;
    private static final int HANDLE_GO_SEARCH = 7;
    /**
     * Uses the looper of the thread that constructs the fragment; onDestroy clears its queue.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch(msg.what)
            {
                case HANDLE_GO_EXP:
                {
                    // HANDLE_GO_EXP carries the clicked STKItem; its code and the current mode go
                    // to the parent's GoToExp.
                    final STKItem item = (STKItem)msg.obj;
                    Log.i("finance", "handleMessage: " + item.code + ", " + item.name);
                    AndroidNativeFragment nativefragment = (AndroidNativeFragment) requireParentFragment();
                    nativefragment.GoToExp(item.code, mode);
                }
                    break;

                case HANDLE_REQUEST_NEXT:
                {
                    final boolean next = (boolean)msg.obj;
                    switch(mode)
                    {
                        case MODE_CATEGORY:
                            HandleNextCategory(next);
                            break;

                        case MODE_SELF_GROUP:
                            HandleNextSelfGroup(next);
                            break;

                        // Search mode has no neighbouring list, so previous and next do nothing.
                        case MODE_SEARCH:
                            break;
                    }
                }
                    break;

                case HANDLE_UPDATE_ITEM:
                {
                    // Skipped until a child list exists; MODE_SEARCH lists aren't refreshed, but
                    // the title still is.
                    if(fragment != null)
                    {
                        switch(mode)
                        {
                            case MODE_CATEGORY:
                                if(searchingViewModel.codeArray != null) fragment.refreshData(searchingViewModel.codeArray);
                                break;
                            case MODE_SELF_GROUP:
                                fragment.refreshData(selfSelectedGroupViewModel.GetGroupArrayLocal(selfSelectedGroupViewModel.groupID));
                                break;
                        }

                        UpdateTitle();
                    }
                }
                    break;

                case HANDLE_SELF_GROUP_REMOVE:
                {
                    // Removal only applies to self groups; in other modes the message is dropped.
                    if(mode != MODE_SELF_GROUP) return false;
                    STKItem item = (STKItem)msg.obj;
                    HandleSelfGroupRemove(item);
                }
                    break;

                case HANDLE_GO_SIMULATE:
                {
                    AndroidNativeFragment nativefragment = (AndroidNativeFragment) requireParentFragment();
                    // msg.obj is the stock code and arg1 is passed through; onStockNameClick sends
                    // -1.
                    nativefragment.GoToSimulate((String)msg.obj, msg.arg1);
                }
                    break;

                case HANDLE_CHANGE_LIST_MODE:
                    NextListMode();
                    break;

                case HANDLE_OPEN_MODIFICATION:
                    HandleSelfGroupModification();
                    break;

                case HANDLE_GO_SEARCH:
                    HandleGoSearch();
                    break;
            }
            // Returning false lets Handler.handleMessage run as well, which this plain Handler
            // leaves empty, so nothing more happens.
            return false;
        }
    });

    private void HandleSelfGroupRemove(STKItem item)
    {
        if(item == null) return;
        // Registering first means an edit made on the opened screen calls back into
        // SelfGroupChange to refresh this list.
        selfSelectedGroupViewModel.RegisterSelfGroupModifiedCallback(this);
        AndroidNativeFragment nativefragment = (AndroidNativeFragment) requireParentFragment();
        nativefragment.OpenRemoveSelfGroupFragment(item.code);
    }

    private void HandleSelfGroupModification()
    {
        // Registered before opening so edits there refresh this list through SelfGroupChange.
        selfSelectedGroupViewModel.RegisterSelfGroupModifiedCallback(this);
        AndroidNativeFragment nativefragment = (AndroidNativeFragment) requireParentFragment();
        nativefragment.OpenModificationSelfGroup();
    }

    private void HandleGoSearch()
    {
        // Registered so stocks added from the search screen refresh this group through
        // SelfGroupChange.
        selfSelectedGroupViewModel.RegisterSelfGroupModifiedCallback(this);
        AndroidNativeFragment nativefragment = (AndroidNativeFragment) requireParentFragment();
        nativefragment.GoToSearch(0);
    }

    /**
     * listModeIdx indexes MODE_LIST; currentListMode is the value passed to the child under
     * "mode".
     */
    private int listModeIdx = 0;
    private final int[] MODE_LIST = { 0, 3, 4 };
    private int currentListMode = 0;
    private void NextListMode()
    {
        listModeIdx++;
        // Wraps around: from index 2 the increment gives 3, which resets to 0, so modes cycle 0,
        // 3, 4, 0.
        if(listModeIdx >= MODE_LIST.length) listModeIdx = 0;
        // A negative index jumps to the last entry.
        if(listModeIdx < 0) listModeIdx = MODE_LIST.length - 1;

        currentListMode = MODE_LIST[listModeIdx];

        // When the field is null, whatever occupies the container is removed instead, so the old
        // child goes before a new one is added.
        Fragment old = fragment != null ? fragment : getChildFragmentManager().findFragmentById(R.id.stock_fragment);
        if(old != null) getChildFragmentManager().beginTransaction().remove(old).commitNow();
        // Cleared so SetupFragment builds a new BaseFinanceList with fresh arguments.
        fragment = null;

        SetupFragment();
    }

    @Override
    public void SelfGroupChange(String group) {
        // Only a change to the group currently shown refreshes the list.
        if(group == null || group.isEmpty()) return;

        if(!group.equals(selfSelectedGroupViewModel.groupID)) return;

        Log.i("XDXDXDXXDXDXDXD", "SelfGroupChange: change");

        handler.sendEmptyMessage(HANDLE_UPDATE_ITEM);
    }

    @Override
    public void DoBeforeNextUI() {
        Constant.Before("FinanceFragment");
    }

    @Override
    public void DoWhenComeBack() {
        Constant.Comeback("FinanceFragment");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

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
    public void onDestroy() {
        if(true)
        {
            // Asks StockViewModel to re-register market pushes when this list is destroyed.
            StockViewModel stockViewModel = new ViewModelProvider(requireActivity()).get(StockViewModel.class);
            stockViewModel.ReregisterPushForMarket();
        }
        // Drops queued messages so none runs requireActivity or requireParentFragment after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onItemClick(STKItem item, String colType) {
        // Fill-form mode bypasses navigation and fills the form with the tapped stock.
        if(searchingViewModel.searchop != ExploreMode.FINANCE_CLICK_FILL_FORM)
        {
            // A null column, DEAL, or any mode other than a self group opens the stock; other
            // columns of a self-group row open the removal screen.
            if(colType == null || colType.equals("DEAL") || mode != MODE_SELF_GROUP)
            {
                Message msg = new Message();
                msg.what = HANDLE_GO_EXP;
                msg.obj = item;
                handler.sendMessage(msg);
            }
            else
            {
                //只有特定欄位 可以進入刪除
                Message msg = new Message();
                msg.what = HANDLE_SELF_GROUP_REMOVE;
                msg.obj = item;
                handler.sendMessage(msg);
            }
        }
        else
        {
            HANDLE_FILL_FORM(item);
        }

    }

    @Override
    public void onItemLongClick(STKItem item) {
        // Long presses are ignored while filling a form.
        if(searchingViewModel.searchop == ExploreMode.FINANCE_CLICK_FILL_FORM) return;

        if(mode == MODE_SELF_GROUP)
        {
            //進入自選股修改
            handler.sendEmptyMessage(HANDLE_OPEN_MODIFICATION);
        }
        else
        {
            //載入manage addself group
            AndroidNativeFragment nativefragment = (AndroidNativeFragment) requireParentFragment();
            nativefragment.OpenAddSelfGroupFragment(item.code);
        }
    }

    @Override
    public void onStockNameClick(STKItem item) {
        // A name tap opens the simulate screen with arg1 -1 unless a form is being filled.
        if(searchingViewModel.searchop != ExploreMode.FINANCE_CLICK_FILL_FORM)
        {
            Message msg = new Message();
            msg.what = HANDLE_GO_SIMULATE;
            msg.arg1 = -1;
            msg.obj = item.code;
            handler.sendMessage(msg);
        }
        else
        {
            HANDLE_FILL_FORM(item);
        }
    }

    private void HANDLE_FILL_FORM(STKItem item)
    {
        // Restores the saved search data before leaving this screen.
        searchingViewModel.RestoreSearchData();


        MainUnityActivity activity = (MainUnityActivity)requireActivity();
        // Opens simulate through the activity's nativeFragment rather than the parent fragment.
        activity.nativeFragment.GoToSimulate(item.code, -1);

        FragmentManager manager = getParentFragmentManager();
        Fragment fragment = manager.findFragmentById(R.id.overlay_unity);
        // Pops the parent back stack one entry at a time until nothing sits in overlay_unity; the
        // local fragment here shadows the child-list field.
        while(fragment != null)
        {
            manager.popBackStackImmediate();
            fragment = manager.findFragmentById(R.id.overlay_unity);
        }
    }

    @Override
    public void onCallBackEvent(String errorMsg) {

    }

    @Override
    public void onCustomSortClick(int sortType, String customName) {

    }

    @Override
    public void sortDataList(ArrayList<STKItem> items, String[] originalPositionList) {

    }
}
