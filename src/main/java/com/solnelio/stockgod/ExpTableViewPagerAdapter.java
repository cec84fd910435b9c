/*
 * Supplies the three tab fragments of a ViewPager2 hosted by an ExpFragment and forwards
 * stock-change events to them. createFragment builds a new fragment for the requested position and
 * records it in loadedFragments under that position. PreChangeStock and ChangeStock then walk that
 * table and call the same method on each recorded fragment.
 */
package com.solnelio.stockgod;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.IAdapterChangeStock;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

public class ExpTableViewPagerAdapter extends FragmentStateAdapter implements IAdapterChangeStock {

    public static final int INDEX_DETAIL = 0;
    public static final int INDEX_BEST_FIVE = 1;
    public static final int INDEX_SHARE_PRICE = 2;
    public final static int NUM = 3;
    private ExpFragment parentFragment;
    /**
     * Keyed by page position, so a later createFragment for the same position replaces the earlier
     * entry and only the newest fragment per position receives stock changes.
     */
    private Dictionary<Integer,ExpTabFragmentAbstract> loadedFragments;

    public ExpTableViewPagerAdapter(ExpFragment f) {
        super(f);
        parentFragment = f;
        loadedFragments = new Hashtable<>();
    }

    @Override
    public void PreChangeStock(){
        // Hashtable enumeration does not follow position order, so the tabs are notified in no
        // fixed order.
        Enumeration<ExpTabFragmentAbstract> elements = loadedFragments.elements();
        while(elements.hasMoreElements()) {
            ExpTabFragmentAbstract fragment = elements.nextElement();
            fragment.PreChangeStock();
        }
    }

    @Override
    public void ChangeStock(){
        Enumeration<ExpTabFragmentAbstract> elements = loadedFragments.elements();
        while(elements.hasMoreElements()) {
            ExpTabFragmentAbstract fragment = elements.nextElement();
            fragment.ChangeStock();
        }
    }

    // Return a NEW fragment instance in createFragment(int)
    @Override
    public Fragment createFragment(int position) {
        ExpTabFragmentAbstract fragment;
        switch (position) {
            case INDEX_DETAIL:
                fragment = new ExpTabDetailFragment(parentFragment);
                break;
            case INDEX_BEST_FIVE:
                fragment = new ExpTabBestFiveFragment(parentFragment);
                break;
            case INDEX_SHARE_PRICE:
                fragment = new ExpTabSharePriceFragment(parentFragment);
                break;
            // Any position outside 0 to 2 gets an UnknownFragment.
            default:
                fragment = new UnknownFragment(parentFragment);
                break;
        }

        // Recording happens only here, so a tab receives stock changes only after the pager has
        // asked for its fragment.
        loadedFragments.put(position, fragment);

        return fragment;
    }

    public int GetTabsResourceID() {
        return R.array.exp_tabs_bot;
    }

    @Override
    public int getItemCount() {
        return NUM;
    }
}
