/*
 * Supplies the four pages of the upper analysis pager and keeps two things for each page position:
 * whether the area above should be shrunk, and which fragment was last created there.
 * createFragment builds the page for a position, tags it with its index and records it.
 * PreChangeStock and ChangeStock then forward a stock switch to every page recorded so far.
 */
package com.solnelio.stockgod;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.IAdapterChangeStock;

import java.util.Dictionary;
import java.util.Hashtable;

public class ExpAnalysisViewPagerAdapter extends FragmentStateAdapter implements IAdapterChangeStock
{
    /**
     * getItemCount reports this page count; the INDEX_ constants below are positions 0 to 3, in
     * tab order.
     */
    public static final int NUM=4;
    public static final int INDEX_TRADE_DETAIL=0;
    public static final int INDEX_DIAGRAM=1;    //K線
    public static final int INDEX_TECHNIQUE_DIAGRAM=2;
    public static final int INDEX_AFTER_TRADE=3;

    /**
     * Read only when position 2 is created: true gives the technique diagram, false a placeholder
     * UnknownFragment.
     */
    public boolean showTechuniqueDialgram=true;
    private ExpFragment parentFragment=null;

    private Dictionary<Integer,Boolean> shrinkFlags;    //否展開上方面積 true 代表縮下面 false 代表展開
    /**
     * Holds the last fragment created at each position; a re-created page replaces the earlier
     * entry, so forwarding reaches only the newest page for a position.
     */
    private Dictionary<Integer,ExpTabFragmentTopAbstract> loadedFragments;

    public ExpAnalysisViewPagerAdapter(ExpFragment fragment)
    {
        super(fragment);
        this.parentFragment=fragment;
        loadedFragments=new Hashtable<>();
        // Every page starts shrunk, so the lower tabs stay visible until a page is toggled.
        shrinkFlags=new Hashtable<>();
        shrinkFlags.put(INDEX_TRADE_DETAIL,true);
        shrinkFlags.put(INDEX_DIAGRAM,true);
        shrinkFlags.put(INDEX_TECHNIQUE_DIAGRAM,true);
        shrinkFlags.put(INDEX_AFTER_TRADE,true);
    }
    public boolean GetShrinkFlag(int index)
    {
        Boolean result= shrinkFlags.get(index);
        if(result==null)
        {
            return true;    //若沒有記錄則為縮
        }
        return result;
    }
    /**
     * Stores a flag for any index, even one outside 0 to 3; the fragment's ExpandShrink calls this
     * with the toggled value.
     */
    public void SetShrinkFlag(int index,boolean val)
    {
        shrinkFlags.put(index,val);
    }

    @Override
    public void PreChangeStock() {
        // Both forwarding methods walk the Hashtable's values in no particular order, not in page
        // order.
        var keysEnum=loadedFragments.elements();    //IDictionary 此方法被擴充成取得所有Value
        while (keysEnum.hasMoreElements())
        {
            ExpTabFragmentTopAbstract curFragment=keysEnum.nextElement();
            curFragment.PreChangeStock();
        }
    }

    @Override
    public void ChangeStock() {
        var keysEnum=loadedFragments.elements();    //IDictionary 此方法被擴充成取得所有Value
        while (keysEnum.hasMoreElements())
        {
            var curFragment=keysEnum.nextElement();
            curFragment.ChangeStock();
        }
    }

    @Override
    public int getItemCount()
    {
        return NUM;
    }

    @Override
    public Fragment createFragment(int position)
    {
        ExpTabFragmentTopAbstract targetFragment;
        switch (position)
        {
            case INDEX_TRADE_DETAIL:{
                targetFragment= new ExpTabTradeDetailFragment(parentFragment);    //成交明細
                break;}
            case INDEX_DIAGRAM:{
                targetFragment= new ExpTabDiagramFragment(parentFragment);
                break;}
            case INDEX_TECHNIQUE_DIAGRAM:{
                if(showTechuniqueDialgram)
                {
                    targetFragment = new ExpTabTechniqueDiagramFragment(parentFragment);
                }
                else
                {
                    targetFragment=new UnknownFragment(parentFragment);
                }
                break;}
            case INDEX_AFTER_TRADE:{
                targetFragment= new ExpTabAfterTradeFragment(parentFragment);    //盤後
                break;}
            default:{
                targetFragment= new UnknownFragment(parentFragment);
            }
        }
        // The index is set before recording, so each page knows its own position when it later
        // gets stock-switch calls.
        targetFragment.SetTabIndex(position);
        loadedFragments.put(position,targetFragment);
        return targetFragment;
    }

    public int GetTabsResourceID()
    {
        return R.array.exp_tabs_top;
    }
}
