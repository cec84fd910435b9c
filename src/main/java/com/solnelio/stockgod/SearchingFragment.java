/*
 * Hosts a two-level stock picker: a list of groups, then the categories of the chosen group, then
 * a finance list for the chosen category. Go asks MainUnityActivity for the group or category
 * array, stores it in the activity-scoped SearchingViewModel and posts a ListMode message. The
 * handler then pushes the matching SearchingListFragment onto the child back stack, and that child
 * reads the array back from the view model. Row taps come back through ItemClick, which records
 * the choice and starts the next level. viewModel.searchop picks each exit: 1 uses
 * MainUnityActivity's overlay methods, 0 the parent AndroidNativeFragment or a normal back press.
 */
package com.solnelio.stockgod;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchingFragment extends NativeFragmentBase {

    private SearchView sv;
    private SearchingListFragment groupFragment;
    private SearchingListFragment categoryFragment;
    private SearchingViewModel viewModel;

    /**
     * The three steps of the search flow. Each value serves both as a Message.what for the handler
     * and as the mode given to SearchingListFragment, so the values must stay distinct.
     */
    public class ListMode{
        public static final int MODE_GROUP = 0;
        public static final int MODE_CATEGORY = MODE_GROUP + 1;
        public static final int MODE_LIST = MODE_CATEGORY + 1;
    }

    /**
     * Built with the Handler(Callback) constructor, so messages run on the looper of the thread
     * that created the fragment, and data callbacks post here instead of changing fragments
     * themselves. Each list fragment is created once and reused, so returning to a level re-adds
     * the same instance.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            switch (message.what){
                case ListMode.MODE_GROUP:
                    if(groupFragment == null){
                        groupFragment = new SearchingListFragment(SearchingFragment.this, ListMode.MODE_GROUP);
                    }
                    AddFragment(groupFragment);
                    break;
                case ListMode.MODE_CATEGORY:
                    if(categoryFragment == null){
                        categoryFragment = new SearchingListFragment(SearchingFragment.this, ListMode.MODE_CATEGORY);
                    }
                    AddFragment(categoryFragment);
                    break;
                case ListMode.MODE_LIST:
                    // Any searchop other than 1 opens the finance list in the parent fragment, and
                    // 1 opens it as an overlay; both use the category that ItemClick stored.
                    if(viewModel.searchop != 1) {
                        ((AndroidNativeFragment) requireParentFragment()).GoToFinanceList(viewModel.category, 0);
                    } else {
                        ((MainUnityActivity)requireActivity()).OpenFinanceListOverlay(viewModel.category, 0);
                    }
                    break;
            }
            return false;
        }
    });

    public SearchingFragment() {
        // Required empty public constructor
    }

    @Override
    public void DoBeforeNextUI() {
        Constant.Before("SearchingFragment");
    }

    @Override
    public void DoWhenComeBack() {
        Constant.Comeback("SearchingFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_searching, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shared with the child lists through the activity, so all of them see the same jsonArray
        // and selections.
        viewModel = new ViewModelProvider(requireActivity()).get(SearchingViewModel.class);
        ParseDataUtility.SetTitleView(requireContext(), view);
        ImageButton btn = view.findViewById(R.id.btnPrev);
        if(btn != null){
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The first entry is the group list pushed from onViewCreated. With more than
                    // one entry the category list is on top, so back returns to the groups and
                    // resets the title instead of leaving the screen.
                    if(getChildFragmentManager().getBackStackEntryCount() > 1) {
                        getChildFragmentManager().popBackStack();
                        UpdateTitle(getResources().getString(R.string.title_search));
                        return;
                    }

                    // At the root level the exit depends on how the search was opened; searchop
                    // values other than 0 and 1 make the button do nothing.
                    switch (viewModel.searchop){
                        case 0:
                            requireActivity().onBackPressed();
                            break;
                        case 1:
                            ((MainUnityActivity)requireActivity()).nativeFragment.GoToSimulate("", -1);
                            // Pops the parent manager's back stack until the overlay_unity
                            // container is empty, then brings back the state saved with
                            // SaveSearchData.
                            FragmentManager fm = getParentFragmentManager();
                            Fragment fragment = fm.findFragmentById(R.id.overlay_unity);
                            while (fragment != null){
                                fm.popBackStackImmediate();
                                fragment = fm.findFragmentById(R.id.overlay_unity);
                            }
                            viewModel.RestoreSearchData();
                            break;
                    }

                }
            });
            ParseDataUtility.SetViewByRatio(requireContext(), btn, 0.162f, 0.057f);
        }

        sv = view.findViewById(R.id.search_view);
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                sv.clearFocus();
                // The query goes to the parent fragment for searchop 0 or to the activity overlay
                // for 1; other values drop it. Returning false lets the SearchView also run its
                // default submit action.
                switch (viewModel.searchop){
                    case 0:
                        ((AndroidNativeFragment)requireParentFragment()).SearchStock(query);
                        break;
                    case 1:
                        ((MainUnityActivity)requireActivity()).SearchStockOverlay(query);
                        break;
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        sv.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return false;
            }
        });
        // Starts the flow by requesting the groups; the code argument is ignored for MODE_GROUP.
        Go(ListMode.MODE_GROUP, "");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        Log.i("test", "onStop: SearchingFragment");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Log.i("test", "onDestroyView: SearchingFragment");
        super.onDestroyView();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    /**
     * Called by a child list when a row is tapped. Key1 is read as the code and Key2 as the name;
     * if a read fails, that value and any later one stay empty. E.g. a group row with Key1 "01"
     * stores group "01" and calls Go(MODE_CATEGORY, "01"). A category row stores the category and
     * posts MODE_LIST. A null row or any other mode does nothing.
     */
    public void ItemClick(int mode, JSONObject jo){
        String code = "";
        String nm = "";
        if(jo == null){
            return;
        }
        try{
            code = jo.getString("Key1");
            nm = jo.getString("Key2");
        }catch (Exception ex){}
        switch (mode){
            case ListMode.MODE_GROUP:
                viewModel.group = code;
                viewModel.groupName = nm;
                Go(ListMode.MODE_CATEGORY, code);
                break;
            case ListMode.MODE_CATEGORY:
                viewModel.category = code;
                viewModel.categoryName = nm;
                handler.sendEmptyMessage(ListMode.MODE_LIST);
                break;
        }
    }

    /**
     * Stores the array in viewModel.jsonArray before posting the mode, and only when it is
     * non-null. The order matters because the list fragment added by the handler reads that field
     * in onViewCreated. A null result leaves the current screen unchanged.
     */
    public void Go(int mode, String code){
        switch (mode){
            case ListMode.MODE_GROUP:
                ((MainUnityActivity)requireActivity()).GetStockGroup(new IUnityDataListener<JSONArray>() {
                    @Override
                    public void Get(JSONArray ja) {
                        if(ja != null) {
                            viewModel.jsonArray = ja;
                            handler.sendEmptyMessage(mode);
                        }
                    }
                });
                break;
            case ListMode.MODE_CATEGORY:
                ((MainUnityActivity)requireActivity()).GetStockCategories(code, new IUnityDataListener<JSONArray>() {
                    @Override
                    public void Get(JSONArray ja) {
                        if(ja != null) {
                            viewModel.jsonArray = ja;
                            handler.sendEmptyMessage(mode);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Called by the child lists from their onViewCreated, after this fragment's view exists, so
     * getView() is expected to be non-null here.
     */
    public void UpdateTitle(String groupname){
        View v = getView();
        TextView tv = v.findViewById(R.id.title);
        if(tv != null){
            tv.setText(groupname);
            TextSizeUtility.TextSize(requireContext(), tv, groupname, tv.getWidth(), 20);
        }
    }

    /**
     * Adds rather than replaces, so the previous list stays underneath and a back-stack pop
     * reveals it again. Every call adds one back-stack entry, which the back button's count check
     * relies on. The same slide animations serve push and pop.
     */
    private void AddFragment(Fragment fragment){
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setReorderingAllowed(true)
                .setCustomAnimations(
                        com.solnelio.stockgod.R.anim.enter_from_right,
                        com.solnelio.stockgod.R.anim.leave_to_right,
                        com.solnelio.stockgod.R.anim.enter_from_right,
                        com.solnelio.stockgod.R.anim.leave_to_right
                );
        transaction.add(R.id.fragmentContainerView, fragment)
                .addToBackStack("");
        transaction.commit();
    }

    @Override
    public void onDestroy() {
        // Drops pending messages so no fragment transaction or navigation runs after the fragment
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
