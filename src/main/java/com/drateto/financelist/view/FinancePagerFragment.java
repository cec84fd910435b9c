/*
 * Shows stock rows as pages of a ViewPager, where each page is a RecyclerView backed by a
 * StockListAdapter, and keeps small chart data for those rows up to date. setStockData builds
 * itemList and the matching stockFlags. initViewAfterData then loads the current page's adapter
 * and starts requestMarketData. That method sends one telegram per market, and each reply comes
 * back as a Refresh_Data message that merges chart data into the rows. The merge then schedules a
 * follow-up request after two minutes. Setters and network callbacks post messages to one Handler,
 * and exit() drops every pending message. Scroll position is saved by saveData and exit, then
 * restored through DClear_Data when refreshView runs.
 */
package com.drateto.financelist.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.drateto.financelist.BaseFinanceList;
import com.drateto.financelist.R;
import com.drateto.financelist.adapter.DiagramListItem;
import com.drateto.financelist.adapter.StockListAdapter;
import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.SmallNCData;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.STKItemUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DratetoTextView;
import com.drateto.widget.object.ExpandRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FinancePagerFragment extends AbstractFinanceView {
    /**
     * Counts rows in the item height formula in initData: five rows leave six itemSpacing gaps.
     */
    private int visibleRows=5; //the row have seen
    private Bundle alertBundle;
    /**
     * Keyed by stock code, with true for each code NetworkManager reports as delayed; rebuilt in
     * initViewAfterData and passed to adapter.updateItems.
     */
    private Bundle delayFlags;
    private ViewPager viewPager;
    private StockPagerAdapter pagerAdapter;
    /**
     * The list exactly as given to setStockData, returned by getStockData; the rows of itemList
     * hold separate STKItem objects.
     */
    private ArrayList<STKItem> stockItems;
    /**
     * One Boolean per itemList row, at the same index; updateStockItem stores the latest delay
     * state of a row here.
     */
    private ArrayList<Boolean> stockFlags;
    /**
     * Gates updateStockItem: cleared when a page is selected, set again once the current page's
     * adapter has received items.
     */
    private boolean dataReady = false;
    /**
     * Set by changeGroup so that the onPageSelected it triggers returns without reporting.
     */
    private boolean groupChanging = false;
    /**
     * First completely visible row, saved by saveData and exit; DClear_Data scrolls back to it
     * only while resetScroll is true.
     */
    private int  scrollPosition = 0;
    private boolean resetScroll = false;

    private int statusBarHeight;
    private int availableHeight;
    private int itemSpacing;
    private int dividerWidth;
    /**
     * Height of one row, handed to every page's StockListAdapter in instantiateItem.
     */
    private int itemHeight;

    /**
     * Page shown first by createView; subclasses set it in initCurrentPage, which runs just before
     * setCurrentItem.
     */
    protected int initialPage = 0;
    /**
     * True after ImplonStop has cleared chart data, so ImplonResume requests it again;
     * ImplonCreateView resets it.
     */
    private boolean needsRefresh = true;

    private int scrollState;
    /**
     * Set when onPageSelected posts a FlushView, and consumed by that FlushView so only a
     * page-change flush marks data ready.
     */
    private boolean reportPending;
    private boolean pageChanging;
    private boolean selectingPage;


    /**
     * Rows of the current page: an ad placeholder at index 0 when googleAdEnabled, then one row
     * per stock, then a trailing row with a null stock.
     */
    private List<DiagramListItem> itemList;

    /**
     * Pads every row by itemSpacing on the left, top and right, with no bottom inset; when ads are
     * enabled, adapter position 0 (the ad row) gets no padding.
     */
    private class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            if (FinancePagerFragment.this.googleAdEnabled) {
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.set(itemSpacing, itemSpacing, itemSpacing, 0);
                }else{
                    outRect.set(0, 0, 0, 0);
                }
            }else {
                outRect.set(itemSpacing, itemSpacing, itemSpacing, 0);
            }
        }
    }

    /**
     * One-shot listener: on the first layout pass it removes itself, using the pre-Jelly Bean
     * method name where needed, then sends event 1 to financeEvent. createView adds it only when
     * neither customList nor myStockList is set.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    if (financeEvent != null) {
                        financeEvent.doEvent(1, null, null);
                    }
                }
            };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Do nothing
            }

        @Override
        public void onPageSelected(int position) {
            // Stops row updates from being applied while the new page is not yet loaded.
            dataReady = false;

            selectingPage = true;
            pageChanging = true;
            selectingPage = false;

            if(financeEvent!=null) {
                // A page switch caused by changeGroup is not reported
                if (groupChanging) {
                    groupChanging = false;
                    return;
                }
                // Posts the position as a FlushView after dropping any queued FlushView and
                // chart-index request, so quick swipes leave only the latest position pending; the
                // handler forwards it as event 6.
                Bundle data = new Bundle();
                data.putInt("PagePosition", position);
                reportPending = true;
                handler.removeMessages(SEND_DIAGRAM_INFORMATION);
                handler.removeMessages(FlushView);
                Message message = handler.obtainMessage(FlushView);
                message.setData(data);
                handler.sendMessage(message);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }


    };

    /**
     * Message codes for the handler below; each one names a step that must run on the handler's
     * message loop.
     */
    private static final int Refresh_Data = 0b0000;
    private static final int FlushView = 0b0011;
    private static final int HandleAttended = 0b0100;
    private static final int DClear_Data = 0b0101;
    private static final int Handle_URLS_ARE_NO_RESPONSE = 0b0110;
    private static final int REQUEST_DIAGRAM = 8;
    private static final int SEND_DIAGRAM_INFORMATION = 9;
    private static final int NOTIFY_PRIMARY = 10;
    private static final int NOTIFY_SECONDARY = 11;

    /**
     * Runs every step that touches adapters or views, so network callbacks and setters never
     * change them directly; it returns true for every code, handled or not.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Refresh_Data:
                    // msg.obj holds the JSON string that sendTelegram's callback posts; isReal
                    // reads false when the message carries no such key.
                    ArrayList<SmallNCData> smallNCData = RDXParser.SmallNCdataParser(msg.obj.toString());
                    if (smallNCData != null) {
                        applySmallNCData(smallNCData, msg.getData().getBoolean("isReal"));
                    }
                    break;
                case FlushView:
                    if (reportPending) {
                        dataReady = true;
                        pageChanging = false;
                        reportPending = false;
                    }
                    Bundle savedDelay = msg.getData();
                    // Forwards the bundle holding PagePosition to the host as event 6.
                    financeEvent.doEvent(6, savedDelay, null);
                    break;
                // Delayed retry from initViewAfterData for when the page view was not attached
                // yet; if the adapter is still missing after the 500 ms wait, nothing is scheduled
                // again.
                case HandleAttended:
                    StockListAdapter adapter = null;
                    // Set delay state
                    savedDelay = msg.getData();
                    adapter = getCurrentAdapter();
                    if(adapter != null) {
                        adapter.updateItems(itemList, savedDelay);
                        adapter.setGroupId(groupName);
                        adapter.setAnimateEnabled(customList);
                        adapter.setChangeFlags(stockFlags);
                        dataReady = true;
                        requestMarketData(itemList, null);
                        if(alertBundle != null) {
                            // Expand any item preset in alert condition for items of current page
                            for (String key : alertBundle.keySet()) {
                                for (int i = 0; i < itemList.size(); i++) {
                                    DiagramListItem item = itemList.get(i);
                                    if (item.stockItem != null && item.stockItem.code.equals(key)) {
                                        ArrayList alertArray = alertBundle.getParcelableArrayList(key);
                                        if (alertArray.size() > 0) {
                                            item.setChildItems(alertArray);
                                            adapter.expandParent(item);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                case Handle_URLS_ARE_NO_RESPONSE:
                    Activity activity=FinancePagerFragment.this.activity;
                    ToastUtility.showNormalToast(activity, CommonUtility.getMessageProperties(activity).getProperty("URLS_ARE_NO_RESPONSE"), Toast.LENGTH_LONG).show();
                    break;
                case DClear_Data:
                    // Runs from refreshView; it only scrolls when a saved position is waiting, and
                    // clears the flag so the restore happens once.
                    RecyclerView recycler = (RecyclerView) ((StockPagerAdapter) viewPager.getAdapter()).findCurrentView(viewPager);
                    // Restore scroll position
                    if (recycler != null && resetScroll) {
                        resetScroll = false;
                        ((LinearLayoutManager) recycler.getLayoutManager()).scrollToPositionWithOffset(scrollPosition, 0);
                    }
                    break;
                case REQUEST_DIAGRAM:
                    requestMarketData(itemList, null);
                    break;
                // Builds a bundle of stock code to the index after the last chart point held, so
                // the next request asks from there. For example, idx ending in 41 gives 42, and an
                // empty idx gives 0.
                case SEND_DIAGRAM_INFORMATION:
                    int itemNum = itemList.size();
                    Bundle idxBundle = new Bundle();
                    for (int i = 0; i < itemNum; i++) {
                        DiagramListItem item = itemList.get(i);
                        if (item != null && item.getChartData() != null) {
                            ArrayList<Integer> idxList = item.getChartData().idx;
                            if(idxList.size()==0){
                                idxBundle.putInt(item.getChartData().itemCode, 0);
                            } else {
                                idxBundle.putInt(item.getChartData().itemCode, item.getChartData().idx.get(item.getChartData().idx.size() - 1) + 1);
                            }
                        }
                    }
                    requestMarketData(itemList, idxBundle);
                    break;
                case NOTIFY_PRIMARY:
                    // Reapplies the same fixed colors that createView sets on the root view and
                    // the pager.
                    View darwView=rootView;
                    if (darwView!=null){
                        rootView.setBackgroundColor(-3290426);
                    }
                    ViewPager vp=viewPager;
                    if (vp!=null){
                        viewPager.setBackgroundColor(-988188);
                    }
                    break;
                case NOTIFY_SECONDARY:
                    darwView=rootView;
                    if (darwView!=null){
                        // Pushes mRowColor to the current page's adapter, if that page has been
                        // created.
                        StockListAdapter ad= getCurrentAdapter();
                        if (ad!=null){
                            ad.setRowColor(mRowColor);
                        }
                    }
                    break;
            }
            return true;
        }
    });

    /**
     * For each key in bundle that matches a row's stock code, reads that code's list from
     * alertBundle and expands the row when the list is not empty; updateAlertItem passes
     * alertBundle itself as bundle.
     */
    private void expandAlertItems(Bundle bundle) {
        ExpandRecyclerAdapter adapter = getCurrentAdapter();
        if(adapter != null) {
            int itemNum = itemList.size();
            // Expand any item preset in alert condition
            for (String key : bundle.keySet()) {
                for (int i = 0; i < itemNum; i++) {
                    DiagramListItem item = itemList.get(i);
                    if (item.stockItem != null && item.stockItem.code.equals(key)) {
                        ArrayList alertArray = alertBundle.getParcelableArrayList(key);
                        if (alertArray.size() > 0) {
                            item.setChildItems(alertArray);
                            adapter.expandParent(item);
                        }
                    }
                }
            }
        }
    }

    /**
     * Each row of marketList is a market and a comma-joined code list. Each code becomes
     * "code,index;", where index is 0 without idxBundle, and getInt also yields 0 for codes
     * missing from it. For example, codes "A,B" with no bundle give "A,0;B,0;". Market type 0 is
     * skipped, type 2 is sent as request type 6 and any other type as 3.
     */
    private void requestMarketData(List<DiagramListItem> diagramList, Bundle idxBundle) {
        String marketList[][] = buildMarketCodes(diagramList);
        int size = marketList.length;
        for (int i = 0; i < size; i++) {
            if (marketList[i][1].length() > 0) {
                String list[] = marketList[i][1].split(",");
                int listSize = list.length;
                StringBuilder sb = new StringBuilder();
                for (int j = 0; j < listSize; j++) {
                    sb.append(list[j]).append("," + (idxBundle == null ? "0" : String.valueOf(idxBundle.getInt(list[j]))) + ";");
                }

                int marketType = RDXTelegram.getAuthorityByType(marketList[i][0]);
                if (marketType != 0) {
                    sendTelegram(marketType == 2 ? 6 : 3, sb.toString());
                }
            }
        }
    }

    private String[][] buildMarketCodes(List<DiagramListItem> list) {
        // Ad and trailing rows have no stock, so their slots stay null in the array passed to
        // getMarketStocks.
        String[] array = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).stockItem != null) {
                array[i] = list.get(i).stockItem.code;
            }
        }

        return RDXTelegram.getMarketStocks(array);
    }

    /**
     * Matches each received chart to a row by stock code. A row with no chart takes it, a chart
     * with a different start date replaces the old one, and the same start date is merged into it.
     * Each row takes at most one match.
     */
    private void applySmallNCData(ArrayList<SmallNCData> setData, boolean isReal) {
        StockListAdapter adapter = getCurrentAdapter();
        if (adapter != null) {
            int itemNum = itemList.size();
            //check adapter items are sync with pager object to minimize data refresh scope
            List<? extends ParentListItem> adapterItems = adapter.getParentItemList();
            for (int i = 0; i < itemNum; i++) {
                DiagramListItem userData = itemList.get(i);
                if (userData.stockItem != null) {
                    for (int j = 0; j < setData.size(); j++) {
                        if (userData.getStockCode().equals(setData.get(j).itemCode)) {
                            if (userData.getChartData() == null) {
                                userData.setChartData(setData.get(j));
                            } else if (userData.getChartData().startDateOfYear != setData.get(j).startDateOfYear
                                    || userData.getChartData().startDateOfMonth != setData.get(j).startDateOfMonth
                                    || userData.getChartData().startDateOfDay != setData.get(j).startDateOfDay) {
                                userData.setChartData((SmallNCData) null);
                                userData.setChartData(setData.get(j));
                            } else {
                                userData.mergeChartData(setData.get(j));
                            }
                            // Row indices line up with adapter positions only when both lists have
                            // the same size; otherwise the whole list is reloaded after the loop.
                            if(adapterItems.size()==itemList.size()) {
                                adapter.notifyParentItemChanged(i, "update right");
                            }
                            break;
                        }
                    }
                }
            }
            if (adapterItems.size() != itemList.size()) {
                adapter.updateItems(itemList, delayFlags);
                adapter.setGroupId(groupName);
                adapter.setAnimateEnabled(customList);
            }
            // 1000 * 60 * 2 = 120000 ms: two minutes after each applied reply, the handler
            // requests points after the last index held.
            handler.sendEmptyMessageDelayed(SEND_DIAGRAM_INFORMATION, 1000 * 60 * 2);
        }
    }

    /**
     * ViewPager Adapter
     *
     */

    private class StockPagerAdapter extends PagerAdapter {
        /**
         * Context used to build each page's RecyclerView.
         */
        private Context context;
        /**
         * Number of pages; createView sets it from getColumnCount.
         */
        private int pageCount;
        

        public StockPagerAdapter(Context context) {
            this.context = context;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem returns the view itself, so the page object can be removed as a
            // view.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Builds a fresh RecyclerView and adapter for the page at position; the adapter starts
            // empty unless the page key yields preset codes.
            RecyclerView recyclerView = new RecyclerView(this.context);

            recyclerView.setBackgroundColor(-3290426);
            LinearLayoutManager layout = new LinearLayoutManager(FinancePagerFragment.this.activity);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layout);

            StockListAdapter adapter = new StockListAdapter(FinancePagerFragment.this.activity, new ArrayList(), groupName, itemHeight, financeEvent, null);
            String pageKey = getPageKey(position);
            // Only keys made purely of digits 1 to 9 preset rows from getPageStockCodes, plus a
            // trailing null-stock row; the base getPageKey returns "default", which never matches.
            if (pageKey.matches("^[1-9]+$")) {
                String pageCodes[] = getPageStockCodes(pageKey);
                if (pageCodes != null && pageCodes.length > 0) {
                    ArrayList<DiagramListItem> itemArray = new ArrayList<DiagramListItem>();
                    for (String code : pageCodes) {
                        STKItem item = new STKItem();
                        item.code = code;
                        itemArray.add(new DiagramListItem(item, null));
                    }
                    itemArray.add(new DiagramListItem(null, null));
                    adapter.setitems(itemArray);
                    adapter.setGroupId(pageKey);
                    adapter.setAnimateEnabled(FinancePagerFragment.this.customList);
                }
            }
            adapter.setFooterEnabled(FinancePagerFragment.this.googleAdEnabled);

            // The header is shown only when the column count is 2 or more.
            if (FinancePagerFragment.this.getColumnCount() < 2) {
                adapter.setHasHeader(false);
            } else {
                adapter.setHasHeader(true);
            }
            recyclerView.addItemDecoration(new SpacingDecoration());
                recyclerView.setItemAnimator(null);
                recyclerView.setAdapter(adapter);
                // findCurrentView finds the shown page by this tag, so the tag must stay
                // "RecyclerView#" plus the page position.
                recyclerView.setTag("RecyclerView#" + position);
                container.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // When a row leaves the window while its delay indicator is animating, the
                // indicator is hidden and its animation cleared, so a reused row does not carry
                // it.
                recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                    @Override
                    public void onChildViewDetachedFromWindow(View view) {
                        DratetoTextView imageView = view.findViewById(R.id.item_finance_grid_delay);
                        if (imageView != null) {
                            if (imageView.getAnimation() != null) {
                                imageView.setVisibility(View.INVISIBLE);
                                imageView.clearAnimation();
                            }
                        }
                    }

                    @Override
                    public void onChildViewAttachedToWindow(View view) {
                    }
                });

            return recyclerView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Returns null while the current page has not been instantiated; every caller here checks
         * for that.
         */
        public View findCurrentView(ViewPager viewPager) {
            return viewPager.findViewWithTag("RecyclerView#" + viewPager.getCurrentItem());
        }
    }

    /**
     * Hook for subclasses: the default key never presets rows in instantiateItem.
     */
    protected String getPageKey(int page) {
        return "default";
    }

    protected String[] getPageStockCodes(String page) {
        return null;
    }

    protected void initCurrentPage() {
    }

    /**
     * Serves as both the page count in createView and the header switch in instantiateItem; the
     * default 0 gives a pager with no pages.
     */
    protected int getColumnCount() {
        return 0;
    }

    @Override
    public void ImplonCreateView() {
        needsRefresh = false;
    }

    @Override
    public void ImplonResume() {
        if (needsRefresh) {
            // Waits one second before asking again for chart data that ImplonStop cleared.
            handler.sendEmptyMessageDelayed(REQUEST_DIAGRAM, 1000);
        }
    }

    @Override
    public void ImplonStop() {
        // Drops all chart data so a stale chart is not shown on return, and flags a new request
        // for ImplonResume.
        if (itemList != null && getCurrentAdapter() != null) {
            int itemNum = itemList.size();
            for (int i = 0; i < itemNum; i++) {
                itemList.get(i).setChartData((SmallNCData) null);
            }
            getCurrentAdapter().notifyDataSetChanged();
            needsRefresh = true;
        }
    }

    @Override
    public void canSwitch(boolean canSwitch) {

    }

    @Override
    public void createView(ViewGroup container) {
        // The adapter is set before setCurrentItem, and the page listener is added only
        // afterwards, so selecting initialPage is not reported to financeEvent.
        rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_finance_list_manager_grid, container, false);
        rootView.setBackgroundColor(-3290426);
        viewPager = (ViewPager) rootView.findViewById(R.id.finance_list_manager_viewpager);
        viewPager.setBackgroundColor(-988188);
        pagerAdapter = new StockPagerAdapter(activity);
        pagerAdapter.setPageCount(getColumnCount());
        viewPager.setAdapter(pagerAdapter);
        initCurrentPage();
        viewPager.setCurrentItem(initialPage);
        viewPager.addOnPageChangeListener(pageChangeListener);
        if (!customList && !myStockList) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    public boolean changeGroup(int position) {
        // Set before setCurrentItem, which can call onPageSelected before returning. Selecting the
        // page already shown calls no onPageSelected, so the flag is not set then.
        groupChanging = position != viewPager.getCurrentItem();
        viewPager.setCurrentItem(position);
        return true;
    }

    @Override
    public void exit() {
        // Saves the first fully visible row so the next refreshView can restore it, then stops
        // every pending handler message, including the two-minute and 30-second chart requests.
        RecyclerView recycler = (RecyclerView) ((StockPagerAdapter) viewPager.getAdapter()).findCurrentView(viewPager);
        if (recycler != null) {
            scrollPosition = ((LinearLayoutManager) recycler.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }
        resetScroll = true;
        handler.removeCallbacksAndMessages(null);
        viewPager.removeOnPageChangeListener(pageChangeListener);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        } else {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    public ArrayList<STKItem> getStockData() {
        return stockItems;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int get_position() {
        // Position of the first fully visible row on the current page, or 0 when no page is shown.
        RecyclerView recyclerView = (RecyclerView) ((StockPagerAdapter) viewPager.getAdapter()).findCurrentView(viewPager);
        if (recyclerView != null) {
            return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }
        return 0;
    }

    @Override
    public void initData(Activity mactivity, Bundle mBundle) {
        super.initData(mactivity, mBundle);
        // Calculate the height left below the status bar, action bar and toolbar
        statusBarHeight = UICalculator.getStatusBarHeight((mactivity));
        // Height left below the status bar, action bar and toolbar. For example, 1000 px available
        // with itemSpacing 8 gives itemHeight (1000 - 6 * 8) / 5 = 190, using integer division.
        availableHeight =(int) UICalculator.getHeight(mactivity) -
                mactivity.getResources().getDimensionPixelSize(R.dimen.actionbar_height) -
                mactivity.getResources().getDimensionPixelSize(R.dimen.toolbar_height) -statusBarHeight;
        itemSpacing = UICalculator.getRatioWidth(mactivity, 4);
        dividerWidth =UICalculator.getRatioWidth(mactivity, 1);
        // Keeps the divider at least one pixel wide on screens where the ratio rounds down to 0.
        if (dividerWidth<1){
            dividerWidth=1;
        }
        itemHeight = (availableHeight - (visibleRows + 1) * itemSpacing) / 5;
        // Without saved state, the in-memory scrollPosition from set_position or exit is restored
        // when it is above 0.
        if (mBundle == null) {
            if (scrollPosition > 0) {
                resetScroll = true;
            } else {
                scrollPosition = 0;
                resetScroll = false;
            }
        } else {
            // Reads back the keys written by saveData.
            scrollPosition = mBundle.getInt("scrollYPos");
            resetScroll = mBundle.getBoolean("ResetY");
        }
    }

    @Override
    public void initViewAfterData() {
        // Needs itemList set by setStockData first; the flags are rebuilt from scratch on every
        // call.
        if (delayFlags == null) {
            delayFlags = new Bundle();
        } else {
            delayFlags.clear();
        }
        for (int i = 0; i < itemList.size(); i++) {
            DiagramListItem item = itemList.get(i);
            if (item.stockItem != null && NetworkManager.getInstance().isDelay(item.stockItem.code)) {
                delayFlags.putBoolean(item.stockItem.code, true);
            }
        }
        StockListAdapter adapter = getCurrentAdapter();
        if(adapter != null) {
            adapter.updateItems(itemList, delayFlags);
            adapter.setGroupId(groupName);
            adapter.setAnimateEnabled(customList);
            adapter.setChangeFlags(stockFlags);
            requestMarketData(itemList, null);
            dataReady = true;
            if(alertBundle != null) {
                // Expand any item preset in alert condition for items of current page
                for (String key : alertBundle.keySet()) {
                    for (int i = 0; i < itemList.size(); i++) {
                        DiagramListItem item = itemList.get(i);
                        if (item.stockItem != null && item.stockItem.code.equals(key)) {
                            ArrayList alertArray = alertBundle.getParcelableArrayList(key);
                            if (alertArray.size() > 0) {
                                item.setChildItems(alertArray);
                                adapter.expandParent(item);
                            }
                        }
                    }
                }
            }
        } else {
            Message message = handler.obtainMessage(HandleAttended);
            message.setData(delayFlags);
            handler.sendMessageDelayed(message,500);
        }
    }

    @Override
    public void querySmallDiagram(ArrayList<STKItem> list) {

    }

    @Override
    public void refreshView(boolean isRoutineUpdate) {
        dataReady = true;
        // More than one row means at least one stock besides the trailing row, so there is
        // something worth scrolling to.
        if (itemList != null && itemList.size() > 1) {
            handler.sendEmptyMessage(DClear_Data);
        }
    }

    @Override
    public void saveData(Bundle mBundle) {
        // Saves the first fully visible row and asks for it to be restored; with no current page,
        // the last known position is saved.
        RecyclerView recyclerView = (RecyclerView) ((StockPagerAdapter) viewPager.getAdapter()).findCurrentView(viewPager);
        if (recyclerView != null) {
            scrollPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            resetScroll = true;
        }
        mBundle.putInt("scrollYPos", scrollPosition);
        mBundle.putBoolean("ResetY", resetScroll);
    }

    @Override
    public void setAlertData(Bundle bundle) {
        // Copies the entries into a new Bundle, whereas updateAlertItem keeps the caller's bundle
        // itself.
        alertBundle = new Bundle();
        alertBundle.putAll(bundle);
    }

    @Override
    public void setBackGroundColor(int backGroundColor) {
        // The color is stored, but NOTIFY_PRIMARY applies the fixed colors.
        if (handler!=null) {
            this.mBackGroundColor = backGroundColor;
            handler.sendEmptyMessage(NOTIFY_PRIMARY);
        }
    }

    @Override
    public void setCustomColumnData(BaseFinanceList.CustomColumnData columnData) {

    }

    @Override
    public void setPullheaderclose() {

    }

    @Override
    public void setRowColor(int row) {
        if (handler!=null) {
            this.mRowColor = row;
            handler.sendEmptyMessage(NOTIFY_SECONDARY);
        }
    }

    @Override
    public void setStockData(ArrayList<STKItem> datas) {
        // With ads, three stocks give five rows: ad, s1, s2, s3 and the trailing row. A null list
        // gives no rows at all.
        if (datas != null) {
            stockItems = datas;
            ArrayList<DiagramListItem> items = new ArrayList<>();
            if (googleAdEnabled) {
                items.add(new DiagramListItem(null, null));
            }
            for (int i = 0; i < datas.size(); i++) {
                STKItem data = datas.get(i);
                STKItem item = new STKItem();
                // Each row gets its own new STKItem, so updateStockItem writes into that row's
                // object rather than into the one in datas.
                STKItemUtility.copyItem(item, data);

                items.add(new DiagramListItem(item, null));
            }
            items.add(new DiagramListItem(null, null));
            itemList = items;
        } else {
            itemList = new ArrayList<>();
        }
        // Rebuilt on each call so its size always equals itemList's.
        stockFlags = new ArrayList<>();
        // One flag per row of itemList, ad and trailing rows included, so a row's flag sits at the
        // index the adapter binds it with.
        for (int i = 0; i < itemList.size(); i++) {
            stockFlags.add(false);
        }
    }

    @Override
    public void set_position(int position) {
        scrollPosition = position;
    }

    @Override
    public void switchDelay(boolean isShow) {

    }

    @Override
    public void updateAlertItem(Bundle alert) {
        alertBundle = alert;
        expandAlertItems(alertBundle);
    }

    @Override
    public void updateStockItem(int index, STKItem data, boolean isDelay) {
        // Ignores updates while a page switch is pending or the page has not been loaded.
        if (!dataReady) {
            return;
        }

        StockListAdapter adapter = getCurrentAdapter();
        RecyclerView recyclerView = (RecyclerView) ((StockPagerAdapter) viewPager.getAdapter()).findCurrentView(viewPager);

        // index is a stock-data index. It is bounds-checked before being shifted past the ad row.
        if (adapter != null && itemList != null && itemList.size() > 0 && index < itemList.size()) {
            if (googleAdEnabled) {
                index++;
            }
            DiagramListItem item = itemList.get(index);
            // Applies only when the row still holds the same stock code, so an update for a list
            // that has since changed is dropped.
            if (item.stockItem != null && item.stockItem.code.equals(data.code)) {
                STKItemUtility.updateItem(item.stockItem, data);
                itemList.set(index, item);

                stockFlags.set(index, isDelay);
                adapter.setChangeFlags(stockFlags);
                // An empty adapter gets the full list. Otherwise only rows before the last adapter
                // position are notified, so the trailing row is never refreshed; for example, with
                // five adapter rows, index 4 is skipped.
                if (adapter.getParentItemList().size() == 0) {
                    adapter.updateItems(itemList, delayFlags);
                    adapter.setGroupId(groupName);
                    adapter.setAnimateEnabled(customList);
                } else if (index < adapter.getParentItemList().size() - 1) {
                    adapter.notifyParentItemChanged(index);
                }
            }
        }
    }

    private StockListAdapter getCurrentAdapter() {
        // Adapter of the page currently shown, or null if that page has no view yet.
        RecyclerView recyclerView = (RecyclerView) ((StockPagerAdapter) viewPager.getAdapter()).findCurrentView(viewPager);
        StockListAdapter adapter = null;
        if (recyclerView != null) {
            adapter = (StockListAdapter) recyclerView.getAdapter();
        }
        return adapter;
    }

    private void sendTelegram(int type, String itemArray) {
        // Sends nothing unless the "TACO" connection is up; a reply is posted as Refresh_Data, and
        // a timeout schedules another chart-index request after 30000 ms.
        if (NetworkManager.getInstance().isConnect("TACO")) {
            String aAstrends = RDXTelegram.AAstrends(itemArray);
            ICallback callback = new ICallback() {
                @Override
                public void callback(TelegramData message) {
                    Message msg = handler.obtainMessage();
                    msg.what = Refresh_Data;
                    msg.obj = message.json;
                    handler.sendMessage(msg);
                }

                @Override
                public void callbackTimeout() {
                    handler.sendEmptyMessageDelayed(SEND_DIAGRAM_INFORMATION, 1000 * 30);
                }
            };
            int result = RDXTelegram.getD2Q(type, aAstrends, callback);
            // A negative result from getD2Q is shown to the user as its number.
            if (result < 0) {
                ToastUtility.showMessage(this.activity, String.valueOf(result));
            }
        }
    }


}
