/*
 * Names each tab that a TabLayoutMediator creates after the string at the same position in the
 * given list. The list must have at least as many entries as there are tabs.
 */
package com.solnelio.stockgod;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

public class CommonTabLayoutStrategy implements TabLayoutMediator.TabConfigurationStrategy{
    private List<String> mList;

    public CommonTabLayoutStrategy(List<String> list) {
        mList = list;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        tab.setText(mList.get(position));
    }
}
