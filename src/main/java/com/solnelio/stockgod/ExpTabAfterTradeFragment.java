/*
 * Shows three button grids, one per tab of a tab strip whose titles come from the
 * after_trade_titles string array, and makes only the grid whose list position equals the selected
 * tab's position visible. Every direct Button child of a grid reports clicks to this fragment,
 * which reads the button's String tag and hands it as a URL to OpenAfterTrade on the
 * AndroidNativeFragment that is expFragment's parent. The stock-change hooks only check that the
 * view exists and otherwise do nothing.
 */
package com.solnelio.stockgod;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExpTabAfterTradeFragment extends ExpTabFragmentTopAbstract implements TabLayout.OnTabSelectedListener, View.OnClickListener {
    private List<View> gridArray;
    private ExpViewModel viewModel;

    public ExpTabAfterTradeFragment() {
    }

    public ExpTabAfterTradeFragment(ExpFragment expFragment){
        super(expFragment);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_after_trade, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        viewModel = new ViewModelProvider(requireActivity()).get(ExpViewModel.class);

        // List order is the tab mapping: index 0 stack, 1 finance, 2 basic. A tab at position 3 or
        // beyond would hide every grid.
        gridArray = new ArrayList<>();
        gridArray.add(view.findViewById(R.id.grid_stack));
        gridArray.add(view.findViewById(R.id.grid_finance));
        gridArray.add(view.findViewById(R.id.grid_basic));

        for (View grid: gridArray
        ) {
            InitGridContent(grid);
        }

        // tab
        TabLayout tabLayout = (TabLayout)view.findViewById(R.id.tab);
        // The listener is attached before the tabs exist. Tabs are added with setSelected false,
        // so no selection event fires until selectTab below.
        tabLayout.addOnTabSelectedListener(this);
        ParseDataUtility.SetViewByRatio(requireContext(), tabLayout, 1.0f, 0.043f);

        String[] titles = getResources().getStringArray(R.array.after_trade_titles);
        List<String> tabs = Arrays.asList(titles);

        for (String text: tabs){
            TabLayout.Tab newTab = tabLayout.newTab();
            newTab.setText(text);
            tabLayout.addTab(newTab, false);
        }

        // Selecting tab 0 calls onTabSelected, which shows the stack grid. InitGridContent left
        // all grids INVISIBLE until this point.
        tabLayout.selectTab(tabLayout.getTabAt(0));
    }

    /**
     * Hides the grid and wires only its direct Button children. Buttons nested inside a further
     * layout get no listener or sizing.
     */
    private void InitGridContent(View grid) {
        if (grid == null)
            return;

        grid.setVisibility(View.INVISIBLE);
        ViewGroup viewGroup = (ViewGroup)grid;
        if (viewGroup != null){
            for (int i = 0; i < viewGroup.getChildCount(); i++){
                View child = viewGroup.getChildAt(i);
                if (child instanceof Button){
                    Button button = (Button)child;
                    button.setOnClickListener(this);
                    ParseDataUtility.SetViewByRatio(requireContext(), button, 0.29f, 0.046f);
                    TextSizeUtility.TextSizeByItsText(requireContext(), button, 12, 1.0f);
                }
            }
        }
    }

    @Override
    protected void OnTouchEvent(MotionEvent event) {

    }

    @Override
    public void PreChangeStock() {
        if (!IsViewCreated()) return;
    }

    @Override
    public void ChangeStock() {
        if (!IsViewCreated()) return;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int index = tab.getPosition();

        // A grid missing from the layout (null) is skipped, so the other grids still toggle.
        for (int i = 0; i < gridArray.size(); i++){
            View grid = gridArray.get(i);
            if (grid == null)
                continue;

            if (i == index){
                grid.setVisibility(View.VISIBLE);
            }
            else{
                grid.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View view) {
        // Buttons without a String tag do nothing when clicked. The cast below requires
        // expFragment's parent to be an AndroidNativeFragment.
        Object tag = view.getTag();
        if (tag instanceof String){
            String url = (String)tag;
            AndroidNativeFragment fragment = (AndroidNativeFragment)this.expFragment.requireParentFragment();

            fragment.OpenAfterTrade(url);
        }
    }
}
