/*
 * Shows stock rows in a ViewPager whose pages are each a RecyclerView backed by a
 * FinanceDiagramAdapter, and keeps their small trend charts filled from the network. Stock data
 * given to setStockData is copied into itemList, and initViewAfterData hands that list to the
 * current page's adapter and registers for trend pushes. Network callbacks and the RD2 observer
 * never touch views directly; they post numbered messages to one Handler, which applies trend
 * data, retries loading, restores scrolling and reports page changes. Push registration is renewed
 * when data is applied and dropped on page change or stop, and the scroll position is kept across
 * save, exit and re-creation. Subclasses define the pages through getPageKey, getPageStockCodes,
 * getColumnCount and initCurrentPage.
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
import com.drateto.network.ICallback;
import com.drateto.network.IRD2Observer;
import com.drateto.network.NetworkManager;
import com.drateto.network.NetworkStatus;
import com.drateto.network.TelegramData;
import com.drateto.parser.RD2Parser;
import com.drateto.telegram.AITelegram;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.SmallTrendData;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.STKItemUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.object.ExpandRecyclerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * With the default hooks below, getColumnCount returns 0, so the pager has no pages and getAdapter
 * yields null until a subclass supplies columns.
 */
public class FinanceListManager extends AbstractFinanceView {
    private ViewPager viewPager;
    private PagesAdapter pagerAdapter;
    /**
     * Holds one copied FinanceDiagramItem per stock plus one trailing entry whose stockItem is
     * null, so its size is the stock count plus one; every loop over it skips rows without a
     * stock.
     */
    private List<FinanceDiagramItem> itemList;
    private ArrayList<STKItem> stockItems;

    /**
     * Holds one flag per stock, indexed like the stock rows in itemList; passed to the adapter as
     * expand flags and overwritten by updateStockItem.
     */
    private ArrayList<Boolean> stockFlags;
    /**
     * Only used to count the gaps in the row-height formula; the divisor there is a literal 5.
     */
    private int visibleRows = 5;
    private int itemHeight;
    private int availableHeight;
    private int itemSpacing;
    /**
     * Maps a stock code to true when NetworkManager reports that code as delayed; the adapter
     * receives it with every updateItems call.
     */
    private Bundle delayFlags;
    private int dividerWidth;

    /**
     * Gates updateStockItem; it is cleared when a new page is selected and set again once rows are
     * loaded or refreshView runs.
     */
    private boolean dataReady = false;

    private int statusBarHeight;
    /**
     * Set by changeGroup so the page selection it causes does not send the page-change event.
     */
    private boolean groupChanging = false;

    /**
     * Comma-joined codes of the last push registration, so the next registration can deregister
     * them first.
     */
    private String pushCodes;
    @Override
    public void setAlertData(Bundle alertData) {
        // Copies the entries into a fresh Bundle rather than keeping the caller's instance.
        alertBundle = new Bundle();
        alertBundle.putAll(alertData);
    }

    @Override
    public void canSwitch(boolean canSwitch) {
    }
    @Override
    public void setCustomColumnData(BaseFinanceList.CustomColumnData customColumnData) {
    }

    @Override
    public int get_position() {
        // Falls back to 0 when the current page view does not exist yet; otherwise returns the
        // LinearLayoutManager result, which is -1 when no row is fully visible.
        int firstItemPosition = 0;
        View pageView = ((PagesAdapter) viewPager.getAdapter()).getPageView(viewPager);
        if (pageView != null) {
            firstItemPosition = ((LinearLayoutManager) ((RecyclerView) pageView).getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }
        return firstItemPosition;
    }

    @Override
    public void set_position(int firstItemPosition) {
        // Only stored here; initData reads it to decide whether the restored list should scroll
        // back.
        this.scrollPosition = firstItemPosition;
    }
    /**
     * Row index that message 5 scrolls the current page to when resetScroll is true.
     */
    private int scrollPosition = 0;
    private boolean resetScroll = false;
    protected int initialPage = 0;    // page selected when the view is created
    private int scrollState;
    private boolean pageChanging;
    private boolean selectingPage;
    /**
     * True between a page selection and the handling of its message 3, which then marks data ready
     * again.
     */
    private boolean reportPending;
    /**
     * Set by ImplonStop and cleared by ImplonCreateView; ImplonResume reloads rows only while it
     * is true.
     */
    private boolean needsRefresh = true;
    /**
     * Registered in ImplonCreateView and removed in exit. Only push telegrams of type 1130 are
     * handled; parsing happens on the calling thread and the result is posted to the handler so
     * the adapter is only touched from the handler's thread.
     */
    private IRD2Observer rd2Observer = new IRD2Observer() {
        @Override
        public void pushRD2(String receivetime, int teletype, byte[] payload) {
            if (teletype == 1130) {
                // row for trend push data
                SmallTrendData tdata = RD2Parser.parseTrendGroupPush(payload);
                if (tdata != null) {
                    ArrayList<SmallTrendData> arrayList = new ArrayList<SmallTrendData>();
                    arrayList.add(tdata);
                    // A single parsed record is wrapped in a one-element list because message 0
                    // expects a list of trend records.
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    message.obj = arrayList;
                    handler.sendMessage(message);
                } else
                {
                    // A failed parse posts message 7, which marks every stock row as having no
                    // trend rather than leaving the old chart.
                    Message message = handler.obtainMessage();
                    message.what = 7;
                    handler.sendMessage(message);
                }
            }
        }
    };
    /**
     * Runs on the looper of the thread that created this object. Codes: 0 apply trend list, 1
     * re-request trend data, 3 page changed, 4 load rows into the adapter, 5 restore scroll, 6
     * toast, 7 no trend data, 8 background colour, 9 row colour.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // trend data received
                    ArrayList<SmallTrendData> trendList = (ArrayList<SmallTrendData>) msg.obj;
                    // A null list is passed on as null, which applyTrendData treats as no data for
                    // every row.
                    if (trendList != null) {
                        applyTrendData(trendList);
                    }
                    else {
                        applyTrendData((ArrayList<SmallTrendData>) null);
                    }
                    return true;
                }
                case 1: {   // post-push request for a full update
                    // Sent by the push-registration callback when parseFullTrendPush returns true;
                    // fetches a full trend snapshot for the current rows.
                    requestTrendData(itemList);
                    return true;
                }
                case 3: {
                    // Stops pushes for the rows of the page being left, clears the page-change
                    // state and forwards the "PagePosition" bundle from onPageSelected as event 6.
                    deregisterGroupPush(itemList);
                    if (reportPending) {
                        dataReady = true;
                        pageChanging = false;
                        reportPending = false;
                    }
                    Bundle bundle = msg.getData();
                    financeEvent.doEvent(6, bundle, null);
                    return true;
                }

                case 4: {
                    // For messages sent without data, such as those from ImplonResume and
                    // onNetworkStatus, getData returns an empty Bundle, so no row is marked
                    // delayed; if the adapter is still missing, nothing is loaded and no retry is
                    // scheduled.
                    Bundle bundle = msg.getData();
                    FinanceDiagramAdapter adapter = getAdapter();
                    if (adapter != null) {
                        adapter.updateItems(itemList, bundle);
                        dataReady = true;
                        registerGroupPush(itemList);
                        if (alertBundle != null) {
                            Set<String> keys = alertBundle.keySet();
                            Iterator<String> iterator = keys.iterator();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                // For each alert key equal to a row's stock code, the stored list
                                // becomes that row's children and the row is expanded; an empty
                                // list leaves the row collapsed.
                                for (int i = 0; i < itemList.size(); i++) {
                                    FinanceDiagramItem item = itemList.get(i);
                                    if (item.stockItem != null) {
                                        if (item.stockItem.code.equals(key)) {
                                            ArrayList searchItems = alertBundle
                                                    .getParcelableArrayList(key);
                                            if (searchItems.size() > 0) {
                                                item.setChildItems(searchItems);
                                                adapter.expandParent(item);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return true;
                }
                case 5: {
                    // Scrolls only when resetScroll was set by initData, saveData or exit, placing
                    // the saved row at the top with zero offset.
                    RecyclerView recyclerView = (RecyclerView) ((PagesAdapter) viewPager.getAdapter()).getPageView(viewPager);
                    if (recyclerView != null && resetScroll) {
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(scrollPosition, 0);
                    }
                    return true;
                }
                case 6: {
                    ToastUtility.showNormalToast(activity, CommonUtility
                            .getMessageProperties(activity).getProperty(
                                    "URLS_ARE_NO_RESPONSE"), Toast.LENGTH_LONG).show();
                    return true;
                }
                case 7: {
                    applyTrendData((ArrayList<SmallTrendData>) null);
                    return true;
                }
                case 8: {
                    // rootView is null before createView, so the colour is then only kept in
                    // mBackGroundColor and applied when createView inflates the layout.
                    if( rootView != null) rootView.setBackgroundColor(mBackGroundColor);
                    return true;
                }
                case 9: {
                    return true;
                }
            }
            return true;
        }
    });
    @Override
    public ArrayList<STKItem> getStockData() {
        return stockItems;
    }

    @Override
    public void initData(Activity activity, Bundle savedInstanceState) {
        super.initData(activity, savedInstanceState);
        statusBarHeight = UICalculator.getStatusBarHeight(activity);
        // Space left for rows is the screen height minus the action bar, toolbar and status bar
        // heights.
        availableHeight = (int) UICalculator.getHeight(activity) -
                activity.getResources().getDimensionPixelSize(R.dimen.actionbar_height) -
                activity.getResources().getDimensionPixelSize(R.dimen.toolbar_height) -
                statusBarHeight;
        itemSpacing = UICalculator.getRatioWidth(activity, 4);

        // The divider width is clamped to at least one pixel so a very narrow screen ratio does
        // not round it to zero.
        dividerWidth= UICalculator.getRatioWidth(activity, 1);
        if( dividerWidth < 1) dividerWidth = 1;
        // Six gaps are subtracted because SpacingDecoration puts a gap above each of five rows
        // plus one more; for example 1600 px available and 10 px spacing give (1600 - 60) / 5 =
        // 308 px per row.
        itemHeight = (availableHeight - ((visibleRows+1) * itemSpacing)) / 5;
        // On a fresh start a position above 0 set through set_position turns on the scroll
        // restore; with saved state both values come from the keys written by saveData.
        if (savedInstanceState == null) {
            if( scrollPosition <= 0) {
                scrollPosition = 0;
                resetScroll = false;
            }
            else {
                resetScroll = true;
            }
        }
        else {
            scrollPosition = savedInstanceState.getInt("scrollYPos");
            resetScroll = savedInstanceState.getBoolean("ResetY");
        }
    }

    @Override
    public void setStockData(ArrayList<STKItem> datas) {
        // stockItems keeps the caller's list for getStockData, while each row gets its own STKItem
        // copy, so later field updates go to the copy.
        if (datas != null) {
            stockItems = datas;
            ArrayList<FinanceDiagramItem> financeDiagramItems = new ArrayList<>();
            STKItem stkitem = null;
            for (int i = 0; i < datas.size(); i++) {
                stkitem = datas.get(i);
                STKItem copy = new STKItem();
                STKItemUtility.copyItem(copy, stkitem);
                FinanceDiagramItem item = new FinanceDiagramItem(copy, null);
                financeDiagramItems.add(item);
            }
            // trailing placeholder item without a stock
            financeDiagramItems.add(new FinanceDiagramItem(null, null));
            itemList = financeDiagramItems;
        }
        else {
            // A null list clears the rows but leaves stockItems as it was, so stockFlags below is
            // still sized from the previous list.
            itemList = null;
        }

        // All flags start false, one per stock, matching the stock rows of itemList.
        stockFlags = new ArrayList<Boolean>();
        int size = stockItems != null ? stockItems.size() : 0;
        for (int i = 0; i < size; i++) {
            stockFlags.add(false);
        }
    }

    @Override
    public void initViewAfterData() {
        // Requires setStockData to have produced a non-null itemList, since the loop below calls
        // size on it.
        if (delayFlags == null)
            delayFlags = new Bundle();
        else
            delayFlags.clear();

        NetworkManager networkManager = NetworkManager.getInstance();
        for (int i = 0; i < itemList.size(); i++) {
            FinanceDiagramItem item = itemList.get(i);
            STKItem stkItem = item.stockItem;
            if( stkItem != null) {
                if (networkManager.isDelay(stkItem.code))
                    delayFlags.putBoolean(stkItem.code, true);
            }
        }

        FinanceDiagramAdapter adapter = getAdapter();
        // With the current page's adapter present, rows, delay flags and expand flags are applied
        // at once; otherwise the load is retried once after 500 ms through message 4 with the same
        // delay flags.
        if (adapter != null) {
            adapter.updateItems(itemList, delayFlags);
            adapter.setExpandFlags(stockFlags);
            // Registration comes after the adapter has the rows so push results can find their
            // rows.
            registerGroupPush(itemList);
            dataReady = true;
            if (alertBundle != null) {
                Set<String> keys = alertBundle.keySet();
                Iterator<String> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    for (int i = 0; i < itemList.size(); i++) {
                        FinanceDiagramItem item = itemList.get(i);
                        STKItem stkItem = item.stockItem;
                        if( stkItem != null) {
                            if (item.stockItem.code.equals(key)) {
                                ArrayList searchItems = alertBundle
                                        .getParcelableArrayList(key);
                                if (searchItems.size() > 0) {
                                    item.setChildItems(searchItems);
                                    adapter.expandParent(item);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            Message msg = handler.obtainMessage(4);
            msg.setData(delayFlags);
            handler.sendMessageDelayed(msg, 500);
        }
    }

    @Override
    public void createView(ViewGroup rootView) {
        // The layout is inflated without attaching to the given parent; rootView here is the
        // inherited field, not the parameter.
        this.rootView = LayoutInflater.from(this.activity).inflate(
                R.layout.fragment_finance_list_manager_grid, rootView, false);
        this.rootView.setBackgroundColor(mBackGroundColor);

        viewPager = (ViewPager) this.rootView.findViewById(R.id.finance_list_manager_viewpager);

        pagerAdapter = new PagesAdapter(this.activity);
        // One page per column reported by the subclass; 0 columns means an empty pager.
        pagerAdapter.setPageCount(getColumnCount());

        viewPager.setAdapter(pagerAdapter);

        // initCurrentPage runs before setCurrentItem so a subclass can set initialPage first.
        initCurrentPage();

        // The listener is added after this call, so selecting the starting page does not send the
        // page-change event.
        viewPager.setCurrentItem(initialPage);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Only lists that are neither custom nor my-stock fire event 1 after the first layout.
        if( !customList && !myStockList) {
            this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    public void saveData(Bundle outstate) {
        // When the current page exists, its first fully visible row is saved and marked for
        // restore; otherwise the earlier values are saved unchanged.
        View pageView = ((PagesAdapter) viewPager.getAdapter()).getPageView(viewPager);
        if( pageView != null) {
            scrollPosition = ((LinearLayoutManager) ((RecyclerView) pageView).getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            resetScroll = true;
        }
        outstate.putInt("scrollYPos", scrollPosition);
        outstate.putBoolean("ResetY", resetScroll);
    }

    /**
     * Each page is a new RecyclerView tagged "RecyclerView#" plus its position, which is how
     * getPageView and getAdapter find the page currently shown.
     */
    private class PagesAdapter extends PagerAdapter {
        private Context context;
        private int pageCount;

        public PagesAdapter(Context con) {
            context = con;
        }

        public void setPageCount(int count) {
            pageCount = count;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setBackgroundColor(0xff000000);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            List<FinanceDiagramItem> pageItems = new ArrayList<FinanceDiagramItem>();
            // Only keys made solely of digits 1 to 9 get stock codes; "12" matches, while "10" and
            // the default "default" do not and give an empty page.
            String code = getPageKey(position);
            if( code.matches("^[1-9]+$")) {
                String[] dataCodes = getPageStockCodes(code);
                if( dataCodes != null && dataCodes.length > 0) {
                    for( String dataCode: dataCodes) {
                        STKItem stkItem = new STKItem();
                        stkItem.code = dataCode;
                        // Each page row starts with only a code set; full data arrives later
                        // through updateItems on the current adapter.
                        pageItems.add(new FinanceDiagramItem(stkItem, null));
                    }
                }
            }

            FinanceDiagramAdapter rvAdapter = new FinanceDiagramAdapter(activity, pageItems,
                    code, itemHeight, financeEvent, null);

            // The swipe hint is shown only when there are at least two pages to swipe between.
            if( getColumnCount() < 2) {
                rvAdapter.setShowSwipeHint(false);
            }
            else {
                rvAdapter.setShowSwipeHint(true);
            }
            recyclerView.addItemDecoration(new SpacingDecoration());

            // With no item animator, per-row change notifications redraw rows in place without
            // change animations.
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(rvAdapter);
            recyclerView.setTag("RecyclerView#"+position);
            container.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return recyclerView;
        }

        public View getPageView(ViewPager viewPager) {
            // Returns null when the current page has not been instantiated yet, for example before
            // the first layout or when there are no pages.
            return viewPager.findViewWithTag("RecyclerView#" + viewPager.getCurrentItem());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
    /**
     * Default single page key; subclasses override it per page index.
     */
    protected String getPageKey(int index) {
        return "default";
    }
    protected void initCurrentPage() {
    }
    protected String[] getPageStockCodes(String pageKey) {
        return null;
    }
    protected int getColumnCount() {
        return 0;
    }
    @Override
    public void updateStockItem(final int position, STKItem stkitem, boolean contract_flag) {
        // Ignores updates until rows are loaded. The row at position must already hold the same
        // code; its fields are merged into the row's copy and its expand flag replaced. The
        // trailing placeholder has no stock, so the flag index always stays within stockFlags.
        if (!dataReady) {
            return;
        }
        FinanceDiagramAdapter adapter = getAdapter();
        if( adapter == null) return;
        if (itemList != null && itemList.size() > 0 && position < itemList.size()) {
            FinanceDiagramItem item = itemList.get(position);
            STKItem stockItem = item.stockItem;
            if (stockItem != null) {
                String code = stockItem.code;
                if (code.equals(stkitem.code)) {
                    STKItemUtility.updateItem(item.stockItem, stkitem);
                    itemList.set(position, item);
                    stockFlags.set(position, contract_flag);
                    adapter.setExpandFlags(stockFlags);
                    // If the adapter has no parent rows yet, the whole list is loaded instead of
                    // notifying a row that does not exist.
                    if( adapter.getParentItemList().size() == 0)
                        adapter.updateItems(itemList, delayFlags);
                    else
                        adapter.notifyParentItemChanged(position);
                }
            }
        }
    }

    /**
     * Sends codes joined as "A,B," with a trailing comma; the response is parsed on the callback's
     * thread and posted as message 0, or message 7 when parsing fails; timeouts are ignored.
     */
    private void requestTrendData(List<FinanceDiagramItem> itemList) {
        StringBuilder requestItems = new StringBuilder();
        int size = itemList.size();
        if (size > 0) {
            for (int j = 0; j < size; j++) {
                if (itemList.get(j).stockItem != null) {
                    requestItems.append(itemList.get(j).getItemCode()).append(",");
                }
            }
            if( requestItems.length() > 0) {
                AITelegram.publish(AITelegram.getTrendGroupData(requestItems.toString()), new ICallback() {
                    @Override
                    public void callback(TelegramData respData) {
                        ArrayList<SmallTrendData> data = RD2Parser.parseTrendGroupData(respData.content);
                        if (data != null) {
                            Message message = handler.obtainMessage();
                            message.what = 0;
                            message.obj = data;
                            handler.sendMessage(message);
                        } else {
                            Message message = handler.obtainMessage();
                            message.what = 7;
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void callbackTimeout() {
                    }
                });
            }
        }
    }

    @Override
    public void refreshView(boolean recycle) {
        // Scrolling is restored only when the list holds at least one stock besides the trailing
        // placeholder.
        dataReady = true;
        if( itemList != null && itemList.size() > 1)
            handler.sendEmptyMessage(5);
    }

    /**
     * Each row takes the first record with its code. When the adapter already holds as many parent
     * rows as itemList, matched rows are notified one by one with the "update right" payload;
     * otherwise the whole list is reloaded once at the end.
     */
    private void applyTrendData(ArrayList<SmallTrendData> data) {
        FinanceDiagramAdapter adapter = getAdapter();
        if( adapter == null) return;
        List<? extends ParentListItem> parentItemList = adapter.getParentItemList();
        int size = itemList.size();
        // With no data, every stock row is marked as having no trend and the adapter is notified.
        if( data == null) {
            // no trend data available for all stocks
            for (int i = 0; i < size; i++) {
                FinanceDiagramItem item = itemList.get(i);
                if( item.stockItem == null) {
                    continue;
                }
                item.markTrendNoData();
            }
            adapter.notifyDataSetChanged();
            return;
        }

        for (int i = 0; i < size; i++) {
            for (int j = 0; j < data.size(); j++) {
                FinanceDiagramItem item = itemList.get(i);
                if( item.stockItem == null) {
                    continue;
                }
                if (item.getItemCode().equals(
                        data.get(j).itemCode)) {
                    // A row without trend data yet gets it through updateTrendData; a row that
                    // already has data gets it through setTrendData.
                    if( item.getTrendData() == null) {
                        item.updateTrendData(data.get(j));
                    }
                    else {
                        item.setTrendData(data.get(j));
                    }
                    if( parentItemList.size() == itemList.size()) {
                        adapter.notifyParentItemChanged(i, "update right");
                    }
                    break;
                }
            }
        }
        if( parentItemList.size() != itemList.size()) {
            adapter.updateItems(itemList, delayFlags);
        }
    }

    /**
     * Old codes are deregistered before the new set is registered, and pushCodes is overwritten
     * even when empty; a true result from parseFullTrendPush triggers a full re-request through
     * message 1.
     */
    private void registerGroupPush(List<FinanceDiagramItem> itemList) {
        StringBuilder requestItems = new StringBuilder();
        if( pushCodes != null && !pushCodes.isEmpty()) {
            AITelegram.publish(AITelegram.deregesterTrendGroupPush(pushCodes), null);
        }
        int size = itemList.size();
        if (size > 0) {
            for (int j = 0; j < size; j++) {
                if (itemList.get(j).stockItem != null) {
                    requestItems.append(itemList.get(j).getItemCode()).append(",");
                }
            }
            pushCodes = requestItems.toString();
            if( requestItems.length() > 0) {
                AITelegram.publish(AITelegram.getTrendGroupPush(requestItems.toString()), new ICallback() {
                    @Override
                    public void callback(TelegramData respData) {
                        boolean error = RD2Parser.parseFullTrendPush(respData.content);
                        if (error) {
                            handler.sendEmptyMessage(1);
                        }
                    }

                    @Override
                    public void callbackTimeout() {

                    }
                });
            }
        }
    }

    /**
     * Called on page change and on stop; a true parse result clears pushCodes so the next
     * registration skips its own deregistration.
     */
    private void deregisterGroupPush(List<FinanceDiagramItem> itemList) {
        StringBuilder requestItems = new StringBuilder();
        int size = itemList.size();
        if (size > 0) {
            for (int j = 0; j < size; j++) {
                if (itemList.get(j).stockItem != null) {
                    requestItems.append(itemList.get(j).getItemCode()).append(",");
                }
            }
            if( requestItems.length() > 0) {
                AITelegram.publish(AITelegram.deregesterTrendGroupPush(requestItems.toString()), new ICallback() {
                    @Override
                    public void callback(TelegramData respData) {
                        boolean error = RD2Parser.parseFullTrendPush(respData.content);
                        if (error) {
                            pushCodes = "";
                        }
                    }

                    @Override
                    public void callbackTimeout() {

                    }
                });
            }
        }
    }

    /**
     * Iterates the keys of the argument but reads the lists from the alertBundle field;
     * updateAlertItem assigns the field first, so both are the same bundle there. Needs a non-null
     * itemList whenever the current page has an adapter.
     */
    private void expandAlertItems(Bundle firstAlertBundle) {
        ExpandRecyclerAdapter adapter = getAdapter();
        if( adapter != null) {
            Set<String> keys = firstAlertBundle.keySet();
            Iterator<String> iterator = keys.iterator();
            int size = itemList.size();
            while (iterator.hasNext()) {
                String key = iterator.next();
                for (int i = 0; i < size; i++) {
                    FinanceDiagramItem item = itemList.get(i);
                    STKItem stkItem = item.stockItem;
                    if( stkItem != null) {
                        if (item.stockItem.code.equals(key)) {
                            ArrayList searchItems = alertBundle
                                    .getParcelableArrayList(key);
                            if (searchItems.size() > 0) {
                                item.setChildItems(searchItems);
                                adapter.expandParent(item);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adapter of the page currently shown, or null when that page does not exist; callers check
     * for null before use.
     */
    private FinanceDiagramAdapter getAdapter() {
        View pageView = ((PagesAdapter) viewPager.getAdapter()).getPageView(viewPager);
        return pageView != null ? (FinanceDiagramAdapter) ((RecyclerView) pageView).getAdapter() : null;
    }

    @Override
    public void exit() {
        // Captures the visible row and sets resetScroll so message 5 can restore it later, then
        // drops every pending handler message so nothing runs against the closed view.
        NetworkManager.getInstance().removeRD2Observer(rd2Observer);

        RecyclerView recyclerView = (RecyclerView) ((PagesAdapter) viewPager.getAdapter()).getPageView(viewPager);
        if( recyclerView != null) {
            scrollPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }
        resetScroll = true;
        handler.removeCallbacksAndMessages(null);
        viewPager.removeOnPageChangeListener(pageChangeListener);
        // Before Jelly Bean only the older removal name exists, so the API level picks the method.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        } else {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Removes itself first so event 1 is sent only once, after the first layout pass.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            if( financeEvent != null)
                financeEvent.doEvent(1, null, null);
        }
    };

    @Override
    public void ImplonCreateView() {
        // The observer is added only when absent, so re-creating the view does not register it
        // twice.
        if( !NetworkManager.getInstance().hasRD2Observer(rd2Observer))
            NetworkManager.getInstance().addRD2Observer(rd2Observer);
        needsRefresh = false;
    }

    @Override
    public void ImplonResume() {
        // Reloads rows one second after resume only if ImplonStop ran and the "ai" server is
        // connected; pending loads are removed first so only one runs.
        if( needsRefresh) {
            handler.removeMessages(4);
            if( NetworkManager.getInstance().isConnect("ai")) {
                handler.sendEmptyMessageDelayed(4, 1000);
            }
        }
    }

    @Override
    public void ImplonStop() {
        // Returns early without an adapter, leaving needsRefresh unchanged so resume does not
        // reload; otherwise pushes stop and every row's trend is cleared until the reload.
        if( itemList != null) {
            if( getAdapter() == null) return;
            deregisterGroupPush(itemList);
            int size = itemList.size();
            for( int i=0; i<size; i++) {
                FinanceDiagramItem item = itemList.get(i);
                item.updateTrendData((SmallTrendData) null);
            }
            getAdapter().notifyDataSetChanged();
            needsRefresh = true;
        }
    }

    public void onNetworkStatus(NetworkStatus networkStatus) {
        int state = networkStatus.status;
        String svr = networkStatus.serverName;
        // Reloads rows one second after a status of 0 for the "ai" server, replacing any load
        // already pending.
        if( state == 0 && svr.equals("ai")) {
            if( itemList != null) {
                handler.removeMessages(4);
                handler.sendEmptyMessageDelayed(4, 1000);
            }
        }
    }
    private Bundle alertBundle;
    @Override
    public void updateAlertItem(Bundle alertBundle) {
        // The field is replaced before expanding, since expandAlertItems reads the lists from it.
        this.alertBundle = alertBundle;
        expandAlertItems(alertBundle);
    }

    @Override
    public void setBackGroundColor(int color) {
        if( handler != null) {
            // The colour is stored now and applied through message 8 on the handler's thread.
            mBackGroundColor = color;
            handler.sendEmptyMessage(8);
        }
    }

    @Override
    public void setRowColor(int color) {
        if( handler != null) {
            // Only stored; message 9 does nothing further.
            mRowColor = color;
            handler.sendEmptyMessage(9);
        }
    }

    @Override
    public void switchDelay(boolean delay) {

    }

    @Override
    public void querySmallDiagram(ArrayList<STKItem> arrayList) {

    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            dataReady = false;
            selectingPage = true;
            pageChanging = true;
            selectingPage = false;
            if( financeEvent == null) return;
            if( groupChanging) {
                groupChanging = false;
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("PagePosition", position);
            reportPending = true;
            handler.removeMessages(3);
            Message message = handler.obtainMessage(3);
            message.setData(bundle);
            handler.sendMessage(message);
        }
        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }
    };
    @Override
    public boolean changeGroup(int group) {
        boolean changed = true;
        groupChanging = group != viewPager.getCurrentItem();
        viewPager.setCurrentItem(group);
        return changed;
    }

    /**
     * Puts the spacing on the left, top and right of each row with none below, so the gaps sit
     * above rows as the height formula in initData assumes.
     */
    private class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(itemSpacing, itemSpacing, itemSpacing, 0);
        }
    }
    @Override
    public void setPullheaderclose() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

}
