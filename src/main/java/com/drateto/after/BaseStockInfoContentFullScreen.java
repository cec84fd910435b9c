/*
 * Shows one stock's detail pages in full screen: a row of group buttons, a scrollable tab strip
 * and a view pager of child fragments, one per function code. loadMenuConfig reads per-stock menu
 * arrays. updateMenuData picks the group and page whose code matches functionId. setupViewPager
 * builds the adapter once and rebuilds it in place afterwards. The group buttons, tab and page
 * listeners, activity results and the stock popup all act through shared fields such as
 * groupIndex, pagePosition and functionId, and through handler messages that rebuild the pager,
 * sync the selected tab and refresh the current page after a short delay.
 */
package com.drateto.after;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.drateto.after.adjornal.AdJornalFragment;
import com.drateto.after.adjornal.CashFlowFragment;
import com.drateto.after.adjornal.ChipFragment;
import com.drateto.after.adjornal.DealerChartFragment;
import com.drateto.after.adjornal.DealerFragment;
import com.drateto.after.adjornal.DepositChartFragment;
import com.drateto.after.adjornal.DirectorQualityFragment;
import com.drateto.after.adjornal.DirectorQualityFragment2;
import com.drateto.after.adjornal.DirectorStockFragment;
import com.drateto.after.adjornal.DividendListFragment;
import com.drateto.after.adjornal.InvestInfoFragment;
import com.drateto.after.adjornal.InstitutionalTradeFragment;
import com.drateto.after.adjornal.JurisdictionDistributionFragment;
import com.drateto.after.adjornal.MonthlyIncomeFragment;
import com.drateto.after.adjornal.NativeBalanceSheetFragment;
import com.drateto.after.adjornal.NativeProfitAbilityFragment;
import com.drateto.after.adjornal.NativeProfitLossFragment;
import com.drateto.after.adjornal.NativeRelateFragment;
import com.drateto.after.adjornal.NativeSupportPressFragment;
import com.drateto.after.adjornal.NetDealerFragment;
import com.drateto.after.adjornal.NewLoanFragment;
import com.drateto.after.adjornal.OperatingCapacityFragment;
import com.drateto.after.adjornal.PMPortfolioFragment;
import com.drateto.after.adjornal.PriceFragment;
import com.drateto.after.adjornal.ReportDetailFragment;
import com.drateto.after.adjornal.SolvencyFragment;
import com.drateto.after.adjornal.SpNewCorpFragment;
import com.drateto.after.adjornal.StockBaseDataFragment;
import com.drateto.after.adjornal.TreasuryStockFragment;
import com.drateto.after.adjornal.YearlyDividendFragment;
import com.drateto.after.popup.StockPopups;
import com.drateto.base.BaseFragment;
import com.drateto.finance.sqlite.util.SharePreferenceManager;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DratetoButton;
import com.drateto.widget.SmartTabLayout;
import com.drateto.widget.DratetoTextView;
import com.drateto.widget.DratetoViewPagerFinance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 基本資料
 *
 */
public class BaseStockInfoContentFullScreen extends BaseFragment{
    /**
     * The stock being shown; it goes into every child page's arguments and is pushed into the
     * current page before each refresh. onCreate puts an empty STKItem here when no stock is
     * found.
     */
    private STKItem stkItem;
    /**
     * functionItem, functionName and functionId describe the current page; onPageSelected and the
     * rebuild branch of setupViewPager keep them in step with pagePosition.
     */
    private String functionItem;
    private String functionName;
    /**
     * Looked up by updateMenuData to choose the group and page, so setting it before a rebuild
     * decides where the pager lands.
     */
    private String functionId;
    /**
     * Mirrors stkItem.code; it is saved with the instance state and passed to child pages under
     * "stkID".
     */
    private String stockId = "";

    private View rootView;
    /**
     * Looked up again from rootView on every setupViewPager call.
     */
    private DratetoViewPagerFinance viewPager;
    /**
     * Created on the first setupViewPager call and then reused through update(), so its fragments
     * are replaced rather than the adapter itself.
     */
    private ViewPagerAdapter pagerAdapter;
    /**
     * The page listener is kept so the next rebuild can remove it before adding a new one;
     * otherwise page events would fire once for each earlier rebuild.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    private SmartTabLayout tabLayout;

    // 畫面元件
    private DratetoButton chipButton;
    private DratetoButton financeButton;
    private DratetoButton baseButton;

    /**
     * Index of the current group in the groupNames, groupFunctionIds and groupItems arrays; the
     * three-button layout uses 0 to 2.
     */
    private int groupIndex = 0;
    /**
     * Page index within the current group, shared by the handler, the listeners, the group buttons
     * and the adapter's page arguments.
     */
    private int pagePosition = 0;
    /**
     * Set by activity result 1031; the next message 0 then clears it and skips exactly one pager
     * rebuild.
     */
    private boolean backPending = false;

    // 選單元件
    private ImageView menuButton;
    private TextView nameCodeText;
    /**
     * Supplies the popup list of stocks; its rows are highlighted against listPosition.
     */
    private PopupAdapter popupAdapter;

    // 選單狀態
    private boolean menuOpen = false;

    /** 是否顯示動態選單 **/
    private boolean showStockMenu = true;

    // 選單配置
    private String[] menuNames;
    /**
     * Row i holds the page titles of group i; groupFunctionIds and groupItems use the same i and
     * j, so column j is one page across all three arrays.
     */
    private String[][] groupNames;
    private String[][] groupFunctionIds;
    private String[][] groupItems;

    /**
     * pageTitles, pageIds and pageItems are copies of the current group's rows and are indexed by
     * pagePosition.
     */
    private ArrayList<String> pageTitles;
    private ArrayList<String> pageIds;
    private ArrayList<String> pageItems;

    // TabLayout
    private TabLayout.Tab selectedTab;

    // 選單元件
    private ListPopupWindow popupWindow;
    /**
     * Row of the popup shown as selected, in yellow. It is set by a row click or by activity
     * result 1004.
     */
    private int listPosition;

    // ViewPager 頁面切換
    private int selectedPage;
    /**
     * Set by onPageSelected and consumed by message 1 only once scrolling is idle, so a swipe
     * refreshes its page once, after it settles.
     */
    private boolean pendingPageSelect;

    // 不支援視圖
    View notSupportView;

    /**
     * Last state from onPageScrollStateChanged, compared with SCROLL_STATE_IDLE in message 1.
     */
    private int scrollState;

    /**
     * The what codes: 0 rebuilds the pager for the page index in obj; 1 refreshes the page a swipe
     * landed on; 2 refreshes the current page; 3 selects the tab for pagePosition. The
     * Handler(Callback) constructor binds it to the looper of the thread that builds the fragment.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 切換群組
                    if(backPending){
                        backPending = false;
                    }else{
                        // obj carries a boxed Integer, which the cast unboxes.
                        int pos = (int) msg.obj;
                        pagePosition = pos;
                        // setupViewPager may move pagePosition again through updateMenuData if
                        // functionId matches another slot, and the next line jumps to whatever it
                        // settled on.
                        setupViewPager();
                        viewPager.setCurrentItem(pagePosition);
                        // The delay gives the pager time to add the page fragment, so message 2
                        // can find it by its tag.
                        handler.sendEmptyMessageDelayed(2, 100);
                    }
                    return true;

                case 1:
                    // Messages 1 are debounced: each scroll-state or page change removes the
                    // pending one and posts a new one 100 ms later.
                    if (scrollState == ViewPager.SCROLL_STATE_IDLE && pendingPageSelect) {
                        pendingPageSelect = false;
                        BaseFragment currentFragment = pagerAdapter.getCurrentFragment(getChildFragmentManager(), pagePosition);
                        if (currentFragment != null) {
                            currentFragment.setSTKItem(stkItem);
                            currentFragment.refreshData();
                        }
                        // A swipe changes the page without a tab tap, so the tab strip is brought
                        // back in line with the page.
                        if (selectedTab == null || selectedTab.getPosition() != pagePosition) {
                            tabLayout.getTabAt(pagePosition).select();
                            tabLayout.refreshTab(pagePosition);
                        }
                    }
                    return true;

                case 2:
                    // 通知刷新
                    BaseFragment fragmentToRefresh = pagerAdapter.getCurrentFragment(getChildFragmentManager(), pagePosition);
                    // getCurrentFragment returns null if the pager has not added this page yet, in
                    // which case nothing is refreshed.
                    if (fragmentToRefresh != null) {
                        fragmentToRefresh.setSTKItem(stkItem);
                        fragmentToRefresh.refreshData();
                    }
                    return true;

                case 3:
                    // Posted from setupViewPager so it runs after the tab strip has been refilled
                    // from the adapter.
                    tabLayout.getTabAt(pagePosition).select();
                    tabLayout.refreshTab(pagePosition);
                    tabLayout.invalidate();
                    return true;
            }
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A static mode flag shared with other code; onActivityCreated shows the name bar only if
        // it reads 0.
        CommonInfo.showMode = 1;

        // Restored state takes precedence over the arguments for the stock and function fields;
        // note that the stock key is spelled "sktItem" in all three places.
        if (savedInstanceState != null) {
            stkItem = savedInstanceState.getParcelable("sktItem");
            functionItem = savedInstanceState.getString("functionItem");
            functionName = savedInstanceState.getString("functionName");
            functionId = savedInstanceState.getString("functionID");
            stockId = savedInstanceState.getString("stkID");
        } else {
            // config is the argument bundle held by the base class; a failure is only printed and
            // leaves the fields as they were.
            try {
                stkItem = config.getParcelable("sktItem");
                functionId = config.getString("functionID");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (stkItem == null) {
            stkItem = new STKItem();
        }
        // 設定股票ID、頁面索引、頁面內容索引
        try {
            // These reads run in both branches, so the config's stock id and positions replace
            // restored values. A missing int key gives 0, and a null config throws on the first
            // read, which skips all five.
            stkItem.code = config.getString("stkID");
            stockId = config.getString("stkID");
            groupIndex = config.getInt("NativeCurrentPage");
            pagePosition = config.getInt("NativePosition");
            // The stock popup button is shown unless the caller passes false under this key.
            showStockMenu = this.config.getBoolean("isshowStockmenu", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(getSupportActionBar() != null ) {
            getSupportActionBar().show();
        }
        UICalculator.getRatioWidth(activity, 14);

        rootView = inflater.inflate(R.layout.stockinfo_native_fullscreen, container, false);

        // 名稱選單高度與顯示設定
        rootView.findViewById(R.id.stock_detail_name_code_root).getLayoutParams().height =
                (int) (UICalculator.getHeight(activity) * 0.042f * 1.5f);
        // The bar's height, set just above, is 0.042 × 1.5 = 6.3% of screen height, so 1920 px
        // gives 120 px. It starts hidden, and onActivityCreated reveals it when showMode is 0.
        rootView.findViewById(R.id.stock_detail_name_code_root).setVisibility(View.GONE);

        // 初始化股票名稱與代號
        nameCodeText = (TextView) rootView.findViewById(R.id.stock_detail_name_code);
        nameCodeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) UICalculator.getRatioWidth(activity, 16));

        // 選單按鈕設定
        menuButton = (ImageView) rootView.findViewById(R.id.stock_detail_name_code_menu);
        if (showStockMenu) {
            menuButton.setVisibility(View.VISIBLE);
        } else {
            menuButton.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams menuParams = menuButton.getLayoutParams();
        // The menu button is a square of 4.2% of screen height, so 1920 px gives 80 px, two thirds
        // of the bar's height.
        menuParams.width = (int) (UICalculator.getHeight(activity) * 0.042f);
        menuParams.height = (int) (UICalculator.getHeight(activity) * 0.042f);

        // Popup 設定
        popupWindow = new ListPopupWindow(activity);
        // The menu lists the stocks to switch between; until the host gives a list it holds the
        // stock shown.
        popupAdapter = new PopupAdapter();
        ArrayList<STKItem> current = new ArrayList<>();
        current.add(stkItem);
        popupAdapter.setItemList(current);
        popupWindow.setAdapter(popupAdapter);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Kept so the chosen row stays highlighted and is scrolled to the next time the
                // popup opens. dismiss() also runs the dismiss listener, which resets the button
                // look.
                listPosition = position;
                popupWindow.dismiss();
                onStockChange((STKItem) popupAdapter.getItem(position));
            }
        });
        // A modal ListPopupWindow takes focus while showing, so a touch outside closes it instead
        // of reaching the views below.
        popupWindow.setModal(true);

        ColorDrawable background = new ColorDrawable(0xF0505050);
        popupWindow.setBackgroundDrawable(background);

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening highlights the name, swaps the icon and refreshes the rows so the yellow
                // highlight follows listPosition.
                menuOpen = !menuOpen;
                if (menuOpen) {
                    nameCodeText.setTextColor(0xFF0C8BCF);
                    menuButton.setImageResource(R.drawable.btn_tbar_itemlist_pressed);
                    popupAdapter.notifyDataSetChanged();
                    if (popupWindow != null) {
                        // The popup takes the right third of the screen: on a 1080 px width the
                        // offset is 720 and the width 360.
                        popupWindow.setHorizontalOffset((int) (UICalculator.getWidth(activity) * 2.0f / 3.0f));
                        popupWindow.setWidth((int) (UICalculator.getWidth(activity) / 3.0f));
                        popupWindow.setAnchorView(rootView.findViewById(R.id.stock_detail_name_code_root));
                        popupWindow.show();
                        // The list view is styled after show() because ListPopupWindow has no list
                        // view until it is shown.
                        popupWindow.getListView().setSelection(listPosition);
                        popupWindow.getListView().setDivider(new ColorDrawable(Color.BLACK));
                        popupWindow.getListView().setDividerHeight(UICalculator.getRatioWidth(activity, 1));
                        popupWindow.getListView().setCacheColorHint(0);
                        popupWindow.getListView().setPadding(
                                UICalculator.getRatioWidth(activity, 5),
                                0,
                                UICalculator.getRatioWidth(activity, 5),
                                0
                        );
                    }
                } else {
                    nameCodeText.setTextColor(0xFFFFFFFF);
                    menuButton.setImageResource(R.drawable.btn_tbar_itemlist_normal);
                    // The dismiss listener runs on this path too and repeats the same reset.
                    popupWindow.dismiss();
                }
            }
        });

        // Outside taps and row clicks close the popup without the button, so this listener keeps
        // menuOpen and the button look in step.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                menuOpen = false;
                nameCodeText.setTextColor(0xFFFFFFFF);
                menuButton.setImageResource(R.drawable.btn_tbar_itemlist_normal);
            }
        });

        // 載入選單配置
        loadMenuConfig();
        // Reads the arrays loadMenuConfig has just built, finds the group and page for functionId
        // and fills the page lists that setupViewPager reads.
        updateMenuData();

        // 不支援視圖設定
        notSupportView = rootView.findViewById(R.id.view_not_support);
        ((TextView) notSupportView.findViewById(R.id.text))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) UICalculator.getRatioWidth(activity, 16));
        ((TextView) notSupportView.findViewById(R.id.text))
                .setText(CommonUtility.getMessageProperties(activity).getProperty("STOCK_DETAIL_NOT_SUPPORT"));

        // Depends on menuNames and groupIndex, so it runs after both calls above.
        setupMenuButtons();

        ArrayList<String> items = new ArrayList<>();
        // On the first view, pagerAdapter is null and this builds it. On a later view of the same
        // fragment, the adapter survives and the rebuild branch runs.
        setupViewPager();

        viewPager.setCurrentItem(pagePosition);
        // Refreshes the opening page once the pager has had time to add it.
        handler.sendEmptyMessageDelayed(2, 100);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The action bar is hidden only for composite hosting in mode 0; isComposite comes from
        // the base class.
        if (CommonInfo.showMode == 0 && isComposite) {
            getSupportActionBar().hide();
        }

        if (CommonInfo.showMode == 0) {
            rootView.findViewById(R.id.stock_detail_name_code_root).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.stock_detail_name_code_root).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match those read back in onCreate, so a recreated fragment keeps its stock and
        // function.
        outState.putParcelable("sktItem", stkItem);
        outState.putString("functionItem", functionItem);
        outState.putString("functionName", functionName);
        outState.putString("functionID", functionId);
        outState.putString("stkID", stockId);
    }

    /**
     * Swaps in new arguments without touching views. The new showStockMenu takes effect at the
     * next onCreateView, and the stock and function take effect at the next refreshData. A null
     * bundle throws on the first read.
     */
    public void setBundle(Bundle bundle) {
        config = bundle;
        stkItem = bundle.getParcelable("sktItem");
        functionItem = bundle.getString("functionItem");
        functionName = bundle.getString("functionName");
        functionId = bundle.getString("functionID");
        stockId = bundle.getString("stkID");
        showStockMenu = config.getBoolean("isshowStockmenu", true);
    }

    /**
     * refreshData calls updateMenuData, which finds the group and page holding funcId and rebuilds
     * around it.
     */
    public void onFuncChange(String funcId) {
        functionId = funcId;
        refreshData();
    }

    /**
     * setSTKItem reads stk.code, so a null stock throws; refreshData then reloads the menu keys
     * for the new stock.
     */
    public void onStockChange(STKItem stk) {
        setSTKItem(stk);
        refreshData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results 1002 and 1003 are ignored. 1004 picks the popup row from "ItemPosition" (0 if
        // absent) and refreshes the current page. 1031 arms backPending.
        if (requestCode != 1002 && requestCode != 1003) {
            if (requestCode == 1004) {
                if (data != null) {
                    listPosition = data.getIntExtra("ItemPosition", 0);
                }
                handler.sendEmptyMessageDelayed(2, 100);
            } else if (requestCode == 1031) {
                backPending = true;
                int groupPos = data != null ? data.getIntExtra("NativeBackGroup", 0) : 0;
                int itemPos = data != null ? data.getIntExtra("NativeBackIndex", 0) : 0;
            }
        }
    }

    @Override
    public void refreshData() {
        loadMenuConfig();
        // Name "Foo" with code "1234" displays as "Foo(1234)"; a null name shows as "null(1234)"
        // by string concatenation.
        nameCodeText.setText(stkItem.name + "(" + stkItem.code + ")");
        List<String> funcList = Arrays.asList(StockPopups.getDefaultFunctions(activity, stkItem));
        if (funcList.contains("StockInfoMenu")) {
            updateMenuData();
            setupMenuButtons();
            viewPager.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            notSupportView.setVisibility(View.GONE);
            Message msg = handler.obtainMessage();
            msg.what = 0;
            // pagePosition here is the value updateMenuData has just chosen, so message 0 rebuilds
            // onto that page.
            msg.obj = pagePosition;
            handler.sendMessage(msg);
        } else {
            viewPager.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            notSupportView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setSTKItem(STKItem stock) {
        this.stkItem = stock;
        // stockId follows the stock so saved state and new page arguments carry the same code.
        this.stockId = stock.code;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending messages so no delayed refresh or tab sync touches the views being
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Clears "commonFourSeasonTimeIndex" from the "NativeAfterSP" preference set when the view
        // goes away.
        SharePreferenceManager preferenceManager = new SharePreferenceManager(activity);
        preferenceManager.loadPreference("NativeAfterSP");
        preferenceManager.remove("commonFourSeasonTimeIndex");
    }

    /**
     * 更新選單資料
     */
    private void updateMenuData() {
        // The break ends only the inner loop, so the last match wins: an id at group 0 page 2 and
        // at group 2 page 0 ends with group 2, page 0. With no match, or a null functionId, both
        // indices stay as they were.
        for (int i = 0; i < groupFunctionIds.length; i++) {
            for (int j = 0; j < groupFunctionIds[i].length; j++) {
                if (groupFunctionIds[i][j].equals(functionId)) {
                    groupIndex = i;
                    pagePosition = j;
                    break;
                }
            }
        }

        // 索引超出範圍時歸零
        int idx = groupIndex;
        // Only the upper bound is checked: a groupIndex of 3 with three groups becomes 0.
        if (idx > groupFunctionIds.length - 1) {
            idx = 0;
        }
        groupIndex = idx;

        // 設定頁面標題與ID
        pageIds = new ArrayList<>(Arrays.asList(groupFunctionIds[groupIndex]));
        // New lists on every call, so lists already handed to the adapter are replaced, not
        // modified.
        pageTitles = new ArrayList<>(Arrays.asList(groupNames[groupIndex]));
        pageItems = new ArrayList<>(Arrays.asList(groupItems[groupIndex]));
    }

    /**
     * 初始化ViewPager與Tabs
     */
    private void setupViewPager() {
        // The first call builds the adapter from the current page lists. Later calls recompute the
        // group and page from functionId, swap all fragments and re-read the function fields for
        // the resulting pagePosition.
        if (pagerAdapter == null) {
            pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), pageIds, pageTitles);
        } else {
            updateMenuData();
            pagerAdapter.update(pageIds, pageTitles);
            functionItem = pageItems.get(pagePosition);
            functionName = pageTitles.get(pagePosition);
            functionId = pageIds.get(pagePosition);
        }

        viewPager = (DratetoViewPagerFinance) rootView.findViewById(R.id.viewpager);
        // Setting the adapter again resets the pager, which is why callers call setCurrentItem
        // afterwards.
        viewPager.setAdapter(pagerAdapter);

        // TabLayout 設定
        tabLayout = (SmartTabLayout) rootView.findViewById(R.id.drateto_tabs);
        tabLayout.getLayoutParams().height = UICalculator.getRatioWidth(activity, 28);
        // Rebuilds the tabs from the adapter's page titles, so titles and pages share one index.
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        tabLayout.setTabTextSize(UICalculator.getRatioWidth(activity, 16));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The first color is for unselected tabs, the second for the selected one.
        tabLayout.setTabTextColors(0xFFA3AEB2, 0xFF0C8BCF);

        if (pageChangeListener != null) viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Only records the state and re-arms message 1; the refresh itself waits for idle.
                scrollState = state;
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 100);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and setCurrentItem both arrive here. The three function fields follow the
                // page through the parallel page lists, which must be at least as long as pageIds.
                pendingPageSelect = true;
                selectedPage = position;
                pagePosition = position;
                functionItem = pageItems.get(pagePosition);
                functionName = pageTitles.get(pagePosition);
                functionId = pageIds.get(pagePosition);
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 100);
            }
        });

        // TabLayout 事件處理
        if (tabSelectedListener != null) tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        // onTabSelected is overridden without calling super, so it moves the pager itself and
        // records the tab that message 1 compares against.
        tabLayout.addOnTabSelectedListener(tabSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pagePosition = tab.getPosition();
                selectedTab = tab;
                viewPager.setCurrentItem(pagePosition);
                // Selecting the tab that is already selected reports a reselect rather than
                // another select, so this call does not recurse.
                tabLayout.getTabAt(pagePosition).select();
                tabLayout.refreshTab(pagePosition);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                super.onTabReselected(tab);
            }
        });

        // Posted rather than run directly, so the tab is selected after this rebuild returns.
        handler.sendEmptyMessage(3);
    }

    /**
     * 設定群組按鈕
     */
    private void setupMenuButtons() {
        // Single-group layout: only the base button is shown, at full width. The other two are
        // still looked up because its click handler restyles them.
        if (menuNames.length == 1) {
            chipButton = (DratetoButton) rootView.findViewById(R.id.btn_bargaining_chip);
            chipButton.setVisibility(View.GONE);
            financeButton = (DratetoButton) rootView.findViewById(R.id.btn_finance);
            financeButton.setVisibility(View.GONE);
            baseButton = (DratetoButton) rootView.findViewById(R.id.btn_base);
            baseButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
            baseButton.setTextColor(0xFFA3AEB2);
            // Screen width minus 10 px, e.g. 1070 px on a 1080 px screen.
            baseButton.getLayoutParams().width = (int) (UICalculator.getWidth(activity) - 10.0f);
            baseButton.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);
            baseButton.setText(menuNames[0]);
            baseButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
            baseButton.setTextColor(0xFFE1E1E1);

            baseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    baseButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
                    baseButton.setTextColor(0xFFE1E1E1);

                    financeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
                    financeButton.setTextColor(0xFFA3AEB2);
                    chipButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
                    chipButton.setTextColor(0xFFA3AEB2);

                    // Setting functionId to the group's first code makes updateMenuData, run
                    // inside the rebuild, land on page 0 of this group.
                    groupIndex = 0;
                    functionId = groupFunctionIds[groupIndex][0];
                    pagePosition = 0;

                    // Message 0 with obj 0 rebuilds the pager for the chosen group and refreshes
                    // its first page.
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    msg.obj = 0;
                    handler.sendMessage(msg);
                }
            });
        } else {
            // Multi-group layout: each button is a third of the width minus 10 px, 350 px on a
            // 1080 px screen. It reads menuNames[0] to [2] and groupFunctionIds[0] to [2], so it
            // needs at least three groups.
            chipButton = (DratetoButton) rootView.findViewById(R.id.btn_bargaining_chip);
            chipButton.setVisibility(View.VISIBLE);
            chipButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
            chipButton.setTextColor(0xFFA3AEB2);
            chipButton.getLayoutParams().width = (int) (UICalculator.getWidth(activity) / 3.0f - 10.0f);
            chipButton.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);
            chipButton.setText(menuNames[0]);

            chipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chipButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
                    chipButton.setTextColor(0xFFE1E1E1);

                    financeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
                    financeButton.setTextColor(0xFFA3AEB2);
                    baseButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
                    baseButton.setTextColor(0xFFA3AEB2);

                    // Each group button works the same way and differs only in the group index it
                    // sets.
                    groupIndex = 0;
                    functionId = groupFunctionIds[groupIndex][0];
                    pagePosition = 0;

                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    msg.obj = 0;
                    handler.sendMessage(msg);
                }
            });

            financeButton = (DratetoButton) rootView.findViewById(R.id.btn_finance);
            financeButton.setVisibility(View.VISIBLE);
            financeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
            financeButton.setTextColor(0xFFA3AEB2);
            financeButton.getLayoutParams().width = (int) (UICalculator.getWidth(activity) / 3.0f - 10.0f);
            financeButton.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);
            financeButton.setText(menuNames[1]);

            financeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    financeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
                    financeButton.setTextColor(0xFFE1E1E1);

                    chipButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
                    chipButton.setTextColor(0xFFA3AEB2);
                    baseButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
                    baseButton.setTextColor(0xFFA3AEB2);

                    groupIndex = 1;
                    functionId = groupFunctionIds[groupIndex][0];
                    pagePosition = 0;

                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    msg.obj = 0;
                    handler.sendMessage(msg);
                }
            });

            baseButton = (DratetoButton) rootView.findViewById(R.id.btn_base);
            baseButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
            baseButton.setTextColor(0xFFA3AEB2);
            baseButton.getLayoutParams().width = (int) (UICalculator.getWidth(activity) / 3.0f - 10.0f);
            baseButton.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);
            baseButton.setText(menuNames[2]);

            baseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    baseButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
                    baseButton.setTextColor(0xFFE1E1E1);

                    financeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
                    financeButton.setTextColor(0xFFA3AEB2);
                    chipButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
                    chipButton.setTextColor(0xFFA3AEB2);

                    groupIndex = 2;
                    functionId = groupFunctionIds[groupIndex][0];
                    pagePosition = 0;

                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    msg.obj = 0;
                    handler.sendMessage(msg);
                }
            });

            // Marks the button of the current group as pressed; a groupIndex outside 0 to 2 leaves
            // all three unpressed.
            if (groupIndex == 0) {
                chipButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
                chipButton.setTextColor(0xFFE1E1E1);
            } else if (groupIndex == 1) {
                financeButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
                financeButton.setTextColor(0xFFE1E1E1);
            } else if (groupIndex == 2) {
                baseButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
                baseButton.setTextColor(0xFFE1E1E1);
            }
        }
    }

    /**
     * 載入選單配置
     */
    private void loadMenuConfig() {
        // Every key is resolved through StockPopups.getConfigKey with the current stock, so
        // different stocks can get different menus.
        String baseKey = "DETAIL_MENU" + "_V3";

        // 取得主選單代碼與名稱
        String[] menuCodes = getConfigPropertyByKey(StockPopups.getConfigKey(stkItem, baseKey + "_Code", activity));
        String[] menuNamesArr = getConfigPropertyByKey(StockPopups.getConfigKey(stkItem, baseKey + "_Name", activity));

        // 調整選單順序（將第一個元素移到最後）
        ArrayList<String> menuCodeList = new ArrayList<>(Arrays.asList(menuCodes));
        // Moves the first entry to the end: codes [A, B, C] become [B, C, A]. An empty code array
        // throws here.
        menuCodeList.add(menuCodes[0]);
        menuCodeList.remove(0);
        menuCodes = menuCodeList.toArray(new String[menuCodeList.size()]);
        menuCodeList.clear();

        ArrayList<String> menuNameList = new ArrayList<>(Arrays.asList(menuNamesArr));
        // Names are rotated the same way so each name stays at the same index as its code.
        menuNameList.add(menuNamesArr[0]);
        menuNameList.remove(0);
        menuNames = new String[menuNameList.size()];
        menuNames = menuNameList.toArray(menuNames);

        // 初始化二維陣列
        int groupCount = menuCodes.length;
        // The number of groups comes from the codes, and the name array is assumed to match it in
        // length.
        groupNames = new String[groupCount][];
        groupFunctionIds = new String[groupCount][];
        groupItems = new String[groupCount][];

        // 載入每個群組的名稱、ID與項目
        for (int i = 0; i < groupCount; i++) {
            // Group i's keys are its code plus "_Name", "_Code" or "_Item", giving the three
            // parallel rows for that group.
            groupNames[i] = getConfigPropertyByKey(StockPopups.getConfigKey(stkItem, menuCodes[i] + "_Name", activity));
            groupFunctionIds[i] = getConfigPropertyByKey(StockPopups.getConfigKey(stkItem, menuCodes[i] + "_Code", activity));
            groupItems[i] = getConfigPropertyByKey(StockPopups.getConfigKey(stkItem, menuCodes[i] + "_Item", activity));
        }
    }

    /**
     * 根據功能碼建立對應的Fragment
     */
    private BaseFragment createFragment(String functionCode) {
        // Returns a new fragment for each call. Any code not listed, including null, falls back to
        // the same page as "n19".
        BaseFragment fragment;
        if ("n20".equals(functionCode)) {
            fragment = new StockBaseDataFragment();
        } else if ("n04".equals(functionCode)) {
            fragment = new PMPortfolioFragment();
        } else if ("n01".equals(functionCode)) {
            fragment = new NativeSupportPressFragment();
        } else if ("n02".equals(functionCode)) {
            fragment = new YearlyDividendFragment();
        } else if ("n03".equals(functionCode)) {
            fragment = new DividendListFragment();
        } else if ("n25".equals(functionCode)) {
            fragment = new NativeRelateFragment();
        } else if ("n05".equals(functionCode)) {
            fragment = new InvestInfoFragment();
        } else if ("n24".equals(functionCode)) {
            fragment = new AdJornalFragment();
        } else if ("n15".equals(functionCode)) {
            fragment = new MonthlyIncomeFragment();
        } else if ("n16".equals(functionCode)) {
            fragment = new NativeProfitLossFragment();
        } else if ("n17".equals(functionCode)) {
            fragment = new NativeBalanceSheetFragment();
        } else if ("n18".equals(functionCode)) {
            fragment = new CashFlowFragment();
        } else if ("n19".equals(functionCode)) {
            fragment = new NativeProfitAbilityFragment();
        } else if ("n22".equals(functionCode)) {
            fragment = new SolvencyFragment();
        } else if ("n23".equals(functionCode)) {
            fragment = new OperatingCapacityFragment();
        } else if ("n26".equals(functionCode)) {
            fragment = new ChipFragment();
        } else if ("n06".equals(functionCode)) {
            fragment = new SpNewCorpFragment();
        } else if ("n07".equals(functionCode)) {
            fragment = new NewLoanFragment();
        } else if ("n13".equals(functionCode)) {
            fragment = new DealerFragment();
        } else if ("n08".equals(functionCode)) {
            fragment = new DealerChartFragment();
        } else if ("n21".equals(functionCode)) {
            fragment = new DepositChartFragment();
        } else if ("n27".equals(functionCode)) {
            fragment = new DirectorStockFragment();
        } else if ("n14".equals(functionCode)) {
            fragment = new JurisdictionDistributionFragment();
        } else if ("n09".equals(functionCode)) {
            fragment = new DirectorQualityFragment2();
        } else if ("n10".equals(functionCode)) {
            fragment = new DirectorQualityFragment();
        } else if ("n11".equals(functionCode)) {
            fragment = new TreasuryStockFragment();
        } else if ("S2".equals(functionCode)) {
            fragment = new PriceFragment();
        } else if ("S5".equals(functionCode)) {
            fragment = new InstitutionalTradeFragment();
        } else if ("S8".equals(functionCode)) {
            fragment = new ReportDetailFragment();
        } else if ("S11".equals(functionCode)) {
            fragment = new NetDealerFragment();
        } else {
            fragment = new NativeProfitAbilityFragment();
        }
        return fragment;
    }

    // ViewPager 的 FragmentPagerAdapter
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Page adapter that builds every page fragment up front from the given codes and titles.
         * getItemPosition returns POSITION_NONE, so each notifyDataSetChanged makes the pager drop
         * its pages and ask for all of them again.
         */
        private ArrayList<String> pageTitles;
        private ArrayList<String> pageIds;
        private ArrayList<Fragment> fragments;
        private FragmentManager fragmentManager;

        public ViewPagerAdapter(FragmentManager fm, ArrayList<String> ids, ArrayList<String> titles) {
            super(fm);
            fragmentManager = fm;

            // The constructor copies the titles and ids; update() instead keeps the caller's
            // lists.
            pageTitles = new ArrayList<>();
            for (int i = 0; i < titles.size(); i++) {
                String title = titles.get(i);
                pageTitles.add(title);
            }

            pageIds = new ArrayList<>();
            for (int i = 0; i < ids.size(); i++) {
                String id = ids.get(i);
                pageIds.add(id);
            }

            fragments = new ArrayList<>();
            int count = ids.size();
            for (int i = 0; i < count; i++) {
                BaseFragment fragment = createFragment(pageIds.get(i));
                Bundle args = new Bundle();
                args.putBoolean("Composite", true);
                args.putBoolean("IsFirst", true);
                // Each page's arguments carry the pagePosition value current at build time, plus
                // the stock and its id.
                args.putInt("NativeGroupPos", pagePosition);
                args.putParcelable("sktItem", stkItem);
                args.putString("stkID", stockId);
                fragment.setArguments(args);
                fragments.add(fragment);
            }

            // Construction goes through setFragments so it shares the removal and notify steps
            // with update().
            setFragments(fragments);
        }

        /**
         * FragmentPagerAdapter reuses any fragment it finds under a page's tag, so the old
         * fragments are removed and the removal is run at once, before the swap; otherwise the
         * pager would re-attach stale pages. commit() throws if the host state has already been
         * saved.
         */
        private void setFragments(ArrayList<Fragment> newFragments) {
            if (fragments != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                for (Fragment fragment : fragments) {
                    ft.remove(fragment);
                }
                ft.commit();
                fragmentManager.executePendingTransactions();
            }
            fragments = newFragments;
            notifyDataSetChanged();
        }

        /**
         * 清除現有 Fragments
         */
        public void clear() {
            // Removes whatever fragment the manager holds under each page's tag, using
            // commitAllowingStateLoss so it works even after state has been saved.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (int i = 0; i < pageIds.size(); i++) {
                BaseFragment fragment = getCurrentFragment(fragmentManager, i);
                if (fragment != null) {
                    ft.remove(fragment);
                }
            }
            ft.commitAllowingStateLoss();
        }

        public BaseFragment getCurrentFragment(FragmentManager fragmentManager, int page) {
            // Uses the tag FragmentPagerAdapter gives its pages, "android:switcher:" plus the
            // pager id plus ":" plus the position. It returns null until the pager has added that
            // page.
            return (BaseFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
        }

        @Override
        public int getItemPosition(Object object) {
            // Treating every page as gone makes the pager replace all pages after each swap.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment, so the pager never creates a page on its own.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from pageIds, which the fragment list is built from, so both have
            // the same length.
            return pageIds.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }

        /**
         * 更新 Fragments 與標題
         */
        public void update(ArrayList<String> ids, ArrayList<String> titles) {
            // Stores the caller's lists directly; updateMenuData replaces the outer fields with
            // new lists rather than editing these.
            pageIds = ids;
            pageTitles = titles;

            ArrayList<Fragment> newFragments = new ArrayList<>();
            for (int i = 0; i < pageIds.size(); i++) {
                BaseFragment fragment = createFragment(pageIds.get(i));
                Bundle args = new Bundle();
                args.putBoolean("Composite", true);
                args.putBoolean("IsFirst", true);
                args.putInt("NativeGroupPos", pagePosition);
                args.putParcelable("sktItem", stkItem);
                args.putString("stkID", stockId);
                fragment.setArguments(args);
                newFragments.add(fragment);
            }
            setFragments(newFragments);
        }
    }

    // 選單適配器
    private class PopupAdapter extends BaseAdapter {
        /**
         * Backing list for the stock popup; setItemList swaps the whole list and redraws the rows.
         */
        private ArrayList<STKItem> itemList = new ArrayList<>();

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderPopup holder;
            View view = convertView;

            // A new row is a single DratetoTextView. It finds itself through the temporary
            // "TextName" tag, which is then replaced by the holder.
            if (convertView == null) {
                holder = new ViewHolderPopup();
                view = new DratetoTextView(activity);
                view.setTag("TextName");
                holder.nameView = (DratetoTextView) view.findViewWithTag("TextName");
                holder.nameView.setTextSize(UICalculator.getRatioWidth(activity, 16));
                holder.nameView.setGravity(Gravity.CENTER);
                holder.nameView.setStkItemKey("NAME");
                // Row height is 48 ratio units at full list width.
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UICalculator.getRatioWidth(activity, 48)));
                view.setTag(holder);
            } else {
                holder = (ViewHolderPopup) view.getTag();
            }

            holder.nameView.setStkItemKey("NAME");
            // The row at listPosition is drawn in yellow and the rest in white.
            holder.nameView.setTextColor(position == listPosition ? 0xFFFFFF00 : 0xFFFFFFFF, true);

            // A row shows the code when the name is null, when marketType is "11", "12" or "13",
            // or when any check throws, for example on a null marketType; otherwise it shows the
            // name.
            try {
                if (((STKItem) getItem(position)).name == null) {
                    holder.nameView.setStkItemKey("CODE");
                } else {
                    if (((STKItem) getItem(position)).marketType.equals("11") ||
                            ((STKItem) getItem(position)).marketType.equals("12") ||
                            ((STKItem) getItem(position)).marketType.equals("13")) {
                        holder.nameView.setStkItemKey("CODE");
                    } else {
                        holder.nameView.setStkItemKey("NAME");
                    }
                }
            } catch (Exception e) {
                holder.nameView.setStkItemKey("CODE");
            }

            // The key must be set before the stock so the text view shows the chosen field.
            holder.nameView.setSTKItem((STKItem) getItem(position));
            holder.nameView.invalidate();

            return view;
        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so callers go by position rather than id.
            return 0;
        }

        public void setItemList(ArrayList<STKItem> list) {
            itemList = list;
            notifyDataSetChanged();
        }
    }

    // 選單視圖持有者
    private class ViewHolderPopup {
        /**
         * The only view in a popup row, kept in the row's tag so recycled rows skip the setup.
         */
        DratetoTextView nameView;
    }
}
