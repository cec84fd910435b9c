/*
 * Shows one stock's detail page: a header with price, volume, time and an up/down circle, plus an
 * upper and a lower tabbed pager. onViewCreated wires the buttons, takes activity-scoped view
 * models and observes the focused stock's LiveData. The first non-null quote registers push
 * updates and posts a message that builds the tabs, and every quote refreshes the header. The
 * prev/next buttons pick a neighbouring code from a list chosen by mode, move the observers from
 * the old stock to the new one, and notify both pagers' adapters before and after the switch. Tab
 * selection and ExpandShrink resize the upper pager and hide or show the lower one.
 */
package com.solnelio.stockgod;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.IAdapterChangeStock;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.drateto.variable.object.STKItem;

import java.util.Arrays;
import java.util.List;

public class ExpFragment extends NativeFragmentBase
{
    /**
     * Builds the arguments that onViewCreated reads. Mode 0 or 2 steps through the searching code
     * array and shows the add-to-group button; mode 1 steps through the selected group.
     */
    public static Bundle MakeBundle(int mode)
    {
        Bundle result=new Bundle();
        result.putInt("mode",mode);
        return result;
    }
    /**
     * Message codes for handler; the work is posted rather than run inline, so it runs after the
     * current callback returns.
     */
    private static final int HANDLE_INIT=0;
    private static final int HANDLE_BEFORE_NEXT_UI=1;
    private static final int HANDLE_COME_BACK=2;

    private int mode=0;

    private TextView title;
    private TextView fieldBuy;
    private TextView fieldSell;
    private TextView fieldStartDay;
    private TextView fieldVolume;
    private TextView fieldDeal;
    private TextView fieldChange;
    private TextView fieldDate;
    private TextView fieldTime;
    private ImageView bigCircle;

    /**
     * All four view models come from the activity's ViewModelProvider, so other fragments of that
     * activity share them; FocusStockCode on stockViewModel names the stock this page shows.
     */
    private StockViewModel stockViewModel;
    private ExpViewModel expViewModel;
    private SearchingViewModel searchingViewModel;
    private SelfSelectedGroupViewModel selfSelectedGroupViewModel;

    /**
     * Stays true until the first non-null quote after each onViewCreated, and guards the one-time
     * tab setup in stkObserver.
     */
    private boolean whenViewCreated=true;
    private ExpAnalysisViewPagerAdapter analysisViewPagerAdapter;

    /**
     * True only for the length of the observe call in GoNext, so stkChangeObserver ignores
     * anything delivered during registration.
     */
    private boolean skipThisUpdate=false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_exp, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reset so that a re-created view builds its tabs again on its first quote.
        whenViewCreated=true;
        Bundle data = getArguments();
        mode= data.getInt("mode",0);

        SetupBtns(view);

        stockViewModel = new ViewModelProvider(requireActivity()).get(StockViewModel.class);
        expViewModel = new ViewModelProvider(requireActivity()).get(ExpViewModel.class);
        searchingViewModel=new ViewModelProvider(requireActivity()).get(SearchingViewModel.class);
        selfSelectedGroupViewModel=new ViewModelProvider(requireActivity()).get(SelfSelectedGroupViewModel.class);

        // Widgets are looked up before the observer is attached, so UpdateWidget finds them set
        // whenever the first value arrives.
        GetRequiredWidget();   //取得數值相關的元件

        Log.i("XDD", "onViewCreated: ExpFragment: "+stockViewModel.FocusStockCode);
        MutableLiveData<STKItem> liveData= stockViewModel.GetSTKItem(stockViewModel.FocusStockCode);
        // If there is no LiveData for the code, nothing is observed here; HANDLE_COME_BACK
        // observes it again when that message runs, and the tabs are built only once a quote
        // arrives.
        if(liveData!=null)
        {
            liveData.observe(getViewLifecycleOwner(),stkObserver);
        }
    }
    private void SetupBtns(View view)
    {
        ParseDataUtility.SetTitleViewExp(requireContext(),view);

        //后退按钮
        ImageButton btn = (ImageButton) view.findViewById(R.id.exp_back_btn);
        if (btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requireActivity().onBackPressed();
                }
            });
            ParseDataUtility.SetViewByRatio(requireContext(),btn,0.162F, 0.057F);
        }
        //上一支股票
        btn = (ImageButton) view.findViewById(R.id.exp_prev_btn);
        if (btn != null)
        {
            ParseDataUtility.SetViewByRatio(requireContext(),btn,0.0546F, 0.0338F);
            btn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    // Steps one code back; GoNext does nothing if the list gives no neighbour.
                    GoNext(-1);
                }
            });
        }
        //下一支股票
        btn = (ImageButton) view.findViewById(R.id.exp_next_btn);
        if (btn != null) {
            ParseDataUtility.SetViewByRatio(requireContext(),btn,0.0546F, 0.0338F);
            btn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    GoNext(1);
                }
            });
        }
        //加自選群組
        btn = (ImageButton) view.findViewById(R.id.exp_add_selection_btn);
        if (btn != null) {
            // Only modes 0 and 2 get a working add-to-group button. Other modes make it INVISIBLE
            // rather than GONE, so it still holds its place in the layout.
            if(mode==0||mode==2)
            {
                ParseDataUtility.SetViewByRatio(requireContext(),btn,0.1185F, 0.0667F,0,0.009F,0,0);
                btn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        // requireParentFragment throws IllegalStateException when there is no
                        // parent fragment, and the cast expects that parent to be an
                        // AndroidNativeFragment.
                        AndroidNativeFragment fragment=(AndroidNativeFragment) requireParentFragment();
                        fragment.OpenAddSelfGroupFragment(stockViewModel.FocusStockCode);
                    }
                });
            btn.setVisibility(View.VISIBLE);
            }
            else
            {
                btn.setVisibility(View.INVISIBLE);
            }
        }
        //明細按鈕
        btn = (ImageButton) view.findViewById(R.id.exp_detail_btn);
        if (btn != null) {
            ParseDataUtility.SetViewByRatio(requireContext(),btn,0.1185F, 0.0667F,0,0.009F,0,0);
        }
        //買
        TextView tView = (TextView) view.findViewById(R.id.exp_field_buy);
        tView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AndroidNativeFragment fragment=(AndroidNativeFragment) requireParentFragment();
                // The second argument is 0 here and 1 on the sell field, which tells buy from
                // sell.
                fragment.GoToSimulate(stockViewModel.FocusStockCode,0);
            }
        });
        //賣
        tView = (TextView) view.findViewById(R.id.exp_field_sell);
        tView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AndroidNativeFragment fragment=(AndroidNativeFragment) requireParentFragment();
                fragment.GoToSimulate(stockViewModel.FocusStockCode,1);
            }
        });
    }

    private void InitTabs()
    {
        // Runs through HANDLE_INIT after the first quote, so getView() returns the created view.
        View view = getView();

        {

            // Kept in a field because tab selection, GetShrinkFlag and ExpandShrink all read its
            // shrink flags.
            analysisViewPagerAdapter = new ExpAnalysisViewPagerAdapter(this);
            ViewPager2 expViewPager = (ViewPager2)view.findViewById(R.id.exp_viewpager_top);
            expViewPager.setAdapter(analysisViewPagerAdapter);
            // Swiping is off, so pages change only through the tabs.
            expViewPager.setUserInputEnabled(false);
            List<String> titles = Arrays.asList(getResources().getStringArray(analysisViewPagerAdapter.GetTabsResourceID()));

            TabLayout expTabs = (TabLayout)view.findViewById(R.id.exp_tab_top);

            //normal tab 事件
            expTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab)
                {
                    if(analysisViewPagerAdapter==null)
                    {
                        return;
                    }
                    // Each tab keeps its own flag, so returning to a tab restores the layout last
                    // chosen for it; true means shrink.
                    if(analysisViewPagerAdapter.GetShrinkFlag(tab.getPosition()))
                    {
                        ShrinkUpperArea();
                    }
                    else
                    {
                        ExpandUpperArea();
                    }

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

            TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(expTabs, expViewPager, new CommonTabLayoutStrategy(titles));
            tabLayoutMediator.attach();
            // Tab 1 is INDEX_DIAGRAM, so the page opens on the chart.
            expTabs.selectTab(expTabs.getTabAt(1));
        }

        {

            // The lower pager keeps swiping and has no selection listener; PreChangeStock and
            // ChangeStock cast its adapter to IAdapterChangeStock as well.
            ExpTableViewPagerAdapter tableViewPagerAdapter = new ExpTableViewPagerAdapter(this);
            ViewPager2 expViewPager = (ViewPager2)view.findViewById(R.id.exp_viewpager_bot);
            expViewPager.setAdapter(tableViewPagerAdapter);
            List<String> titles = Arrays.asList(getResources().getStringArray(tableViewPagerAdapter.GetTabsResourceID()));

            TabLayout expTabs = (TabLayout)view.findViewById(R.id.exp_tab_bot);

            TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(expTabs, expViewPager, new CommonTabLayoutStrategy(titles));
            tabLayoutMediator.attach();

        }
    }
    /**
     * Any id missing from the layout leaves its field null; UpdateWidget and SetRightText check
     * for that before writing.
     */
    private void GetRequiredWidget()
    {
        View v = getView();
        fieldBuy = (TextView) v.findViewById(R.id.exp_field_buy);
        fieldSell = (TextView) v.findViewById(R.id.exp_field_sell);
         fieldStartDay = (TextView) v.findViewById(R.id.exp_field_startday);
         fieldVolume = (TextView) v.findViewById(R.id.exp_field_volume);
         fieldDeal = (TextView) v.findViewById(R.id.exp_deal);
         fieldChange = (TextView) v.findViewById(R.id.exp_circle_change);
         fieldDate = (TextView) v.findViewById(R.id.exp_circle_time_date);
         fieldTime = (TextView) v.findViewById(R.id.exp_circle_time);
         bigCircle= (ImageView) v.findViewById(R.id.exp_big_circle);
         title= (TextView) v.findViewById(R.id.title);
    }
    /**
     * Main quote observer. It ignores null; on the first quote after view creation it registers
     * push updates for the focused code and posts HANDLE_INIT, so the tabs are built once. Every
     * quote then refreshes the header.
     */
    private final Observer<STKItem> stkObserver=new Observer<STKItem>()
    {
        @Override
        public void onChanged(STKItem stkItem)
        {
            if(stkItem==null)
            {
                return;
            }
            if(whenViewCreated)
            {
                whenViewCreated=false;
                stockViewModel.RegisterPushServer(stockViewModel.FocusStockCode);
                handler.sendEmptyMessage(HANDLE_INIT);  //透過Handler初始化tabs
            }
            UpdateWidget(stkItem);
        }
    };

    /**
     * Only GoNext attaches this, to the new stock's LiveData. The first non-null value it acts on
     * hands that LiveData over to stkObserver, registers push updates and tells both pagers'
     * adapters the switch is done.
     */
    private final Observer<STKItem> stkChangeObserver=new Observer<STKItem>()
    {
        @Override
        public void onChanged(STKItem stkItem)
        {
            Log.d("XDD", "stkChangeObserver: "+(stkItem != null));
            if(skipThisUpdate)
            {
                return;
            }

            if(stkItem!=null)
            {
                //換了一隻股票
                stockViewModel.GetSTKItem(stockViewModel.FocusStockCode).removeObserver(stkChangeObserver);
                stockViewModel.GetSTKItem(stockViewModel.FocusStockCode).observe(getViewLifecycleOwner(),stkObserver);
                stockViewModel.RegisterPushServer(stockViewModel.FocusStockCode);
                ChangeStock(R.id.exp_viewpager_top);
                ChangeStock(R.id.exp_viewpager_bot);
            }

        }
    };

    private void UpdateWidget(STKItem item)
    {
        // Called only from stkObserver after its null check, with the value of the stock this
        // page observes (another page may have moved FocusStockCode to a stock not yet quoted).

        Log.i("test", "UpdateWidget: ");
        if (title != null)
        {
            // Name and code go on two lines, name first, fitted to the title's current width.
            String titleString = String.format("%s\n%s",item.name, item.code);
            title.setText(titleString);
            TextSizeUtility.TextSize(requireContext(), title, titleString, title.getWidth(),12);
        }

        // Buy and sell are shown as given; ParseDataUtility formats the two volume fields first.
        SetRightText(fieldBuy,item.buy);
        SetRightText(fieldSell,item.sell);
        SetRightText(fieldStartDay,ParseDataUtility.GetSingleVolumeString(item,true));
        SetRightText(fieldVolume,ParseDataUtility.GetTotalVolumeString(item,true));

        if(fieldDate!=null)
        {
            // Date is shown as month/day and time as hour:minute:second, each fitted to a quarter
            // of its view's width.
            String val=String.format("%s/%s",item.month,item.day);
            fieldDate.setText(val);
            TextSizeUtility.TextSize(requireContext(),fieldDate,val,(int)(fieldDate.getWidth()*0.25f),5);
        }

        if(fieldTime!=null)
        {
            String val=String.format("%s:%s:%s",item.hour,item.minute,item.second);
            fieldTime.setText(val);
            TextSizeUtility.TextSize(requireContext(),fieldTime,val,(int)(fieldTime.getWidth()*0.25f),5);
        }

        int circleResource;
        int changeTextResource;
        int dealTextResource;
        // UpDown reduces upDnFlag to 1, -1 or anything else, and each case picks a matching circle
        // image and styles for the change and deal text; the default case covers every other
        // value.
        switch (ParseDataUtility.UpDown(item.upDnFlag))
        {
            case 1:
                circleResource=R.drawable.exp_circle_up;
                changeTextResource=R.style.exp_circle_text_change_buy;
                dealTextResource= R.style.exp_circle_number_buy;
                break;
            case -1:
                circleResource=R.drawable.exp_circle_drop;
                changeTextResource=R.style.exp_circle_text_change_sold;
                dealTextResource= R.style.exp_circle_number_sold;
                break;
            default:
                circleResource=R.drawable.exp_circle_zero;
                changeTextResource=R.style.exp_circle_text_change_fixed;
                dealTextResource= R.style.exp_circle_number_fixed;
        }
        if(bigCircle!=null)
        {
            bigCircle.setImageResource(circleResource);
        }
        float rangeVal=0;
        // An unparsable or null range shows as 0.0, since Float.valueOf(null) throws
        // NullPointerException. For example "2.35" prints as (2.35%), because %% is a literal
        // percent sign.
        try{
            rangeVal = Float.valueOf(item.range);
        }
        catch (Exception ex)
        {
            rangeVal =0;
        }
        if(fieldChange!=null)
        {
            String changeString=String.format("%s %s (%s%%)", ParseDataUtility.GetArrowBySign(requireContext(),item.upDnFlag),item.upDnPrice,rangeVal);
            fieldChange.setTextAppearance(requireContext(),changeTextResource);
            fieldChange.setText(changeString);
            TextSizeUtility.TextSize(requireContext(),fieldChange,changeString,(int)(fieldChange.getWidth()*0.65),10);
        }
        if(fieldDeal !=null)
        {
            SpannableString ssb = new SpannableString(item.deal);
            // Digits from the last dot onward are drawn at half size: for deal "123.45" the span
            // covers indexes 3 to 6, so ".45" is smaller; a deal with no dot stays one size.
            int indexDot =item.deal.lastIndexOf('.');
            if(indexDot>=0) {
                try {
                    ssb.setSpan(new RelativeSizeSpan(0.5f), indexDot, item.deal.length(), 0);
                } catch (Exception ex) {
                    //do nothing
                }
            }
            // The style is applied before setText; the change and deal text are both fitted to 65%
            // of their view's width.
            fieldDeal.setTextAppearance(requireContext(),dealTextResource);
            fieldDeal.setText(ssb);
            TextSizeUtility.TextSize(requireContext(),fieldDeal,ssb.toString(),(int)(fieldDeal.getWidth()*0.65f),30);
        }
    }
    /**
     * Fits the text size to the view's full width before setting the text; a null view is skipped.
     */
    private void SetRightText(TextView textView,String val)
    {
        if(textView!=null)
        {
            TextSizeUtility.TextSize(requireContext(), textView, val, textView.getWidth(),16);
            textView.setText(val);
        }
    }

    /**
     * Mode 0 or 2 takes the neighbour from the searching code array, and mode 1 from the current
     * self-selected group; step is -1 or 1 from the prev/next buttons. Any other mode, or a null
     * or empty result, leaves the page on the current stock.
     */
    private void GoNext(int step)
    {
        String nextPushCode=null;
        switch (mode)
        {
            case 0:
            case 2:
                nextPushCode =searchingViewModel.GetNextPushCodeinCodeArray(stockViewModel.FocusStockCode, step);
                break;
            case 1:
                nextPushCode= selfSelectedGroupViewModel.GetNextInGroup(selfSelectedGroupViewModel.groupID,stockViewModel.FocusStockCode,step);
                break;
        }

        if(nextPushCode!=null&&!nextPushCode.isEmpty())
        {
            // Adapters are told about the switch before FocusStockCode changes.
            PreChangeStock(R.id.exp_viewpager_top);
            PreChangeStock(R.id.exp_viewpager_bot);
            // Both observers come off the old stock's LiveData here, because once FocusStockCode
            // is reassigned, GetSTKItem looks up the new code instead.
            stockViewModel.GetSTKItem(stockViewModel.FocusStockCode).removeObserver(stkObserver);
            stockViewModel.GetSTKItem(stockViewModel.FocusStockCode).removeObserver(stkChangeObserver);
            stockViewModel.FocusStockCode=nextPushCode;


            // skipThisUpdate surrounds the observe call, so a value handed over while the observer
            // is being added is ignored; stkChangeObserver acts on a later value, such as one
            // following RequestStock below.
            skipThisUpdate=true;
            stockViewModel.GetSTKItem(stockViewModel.FocusStockCode).observe(getViewLifecycleOwner(),stkChangeObserver);
            skipThisUpdate=false;
            //到這裡會觸發stkChangeObserver
            stockViewModel.RequestStock(stockViewModel.FocusStockCode);
        }
    }
    /**
     * Finds a pager by id under the current view and passes the call to its adapter through
     * IAdapterChangeStock; a missing pager, or an adapter not yet set before InitTabs, is skipped.
     */
    private void PreChangeStock(int viewPagerID)
    {
        View view=getView();
        ViewPager2 analysisViewPager = view.findViewById(viewPagerID);
        if(analysisViewPager !=null)
        {
            IAdapterChangeStock adapter=(IAdapterChangeStock)analysisViewPager.getAdapter();
            if(adapter!=null)
            {
                adapter.PreChangeStock();
            }
        }
    }
    /**
     * Same lookup as PreChangeStock, but passes on the completion step instead.
     */
    private void ChangeStock(int viewPagerID)
    {
        View view=getView();
        ViewPager2 analysisViewPager = view.findViewById(viewPagerID);
        if(analysisViewPager !=null)
        {
            IAdapterChangeStock adapter=(IAdapterChangeStock)analysisViewPager.getAdapter();
            if(adapter!=null)
            {
                adapter.ChangeStock();
            }
        }
    }
    /**
     * Until InitTabs creates the adapter, every tab reads as shrunk.
     */
    public boolean GetShrinkFlag(int tabPos)
    {
        if(analysisViewPagerAdapter==null)
        {
            return true;
        }
        return analysisViewPagerAdapter.GetShrinkFlag(tabPos);
    }

    /**
     * Toggles the tab's stored flag and applies it: a tab at the default true becomes false and
     * expands, and a second call shrinks it again. Does nothing before the tabs exist.
     */
    public void ExpandShrink(int tabPos)
    {
        if(analysisViewPagerAdapter==null)
        {
            return;
        }

        boolean newFlag=!analysisViewPagerAdapter.GetShrinkFlag(tabPos);
        analysisViewPagerAdapter.SetShrinkFlag(tabPos,newFlag);

        if(newFlag)
        {
            ShrinkUpperArea();
        }
        else
        {
            ExpandUpperArea();
        }
    }
    /**
     * Hides the lower tab strip and pager with GONE so they take no space. It then pins the upper
     * pager to the parent's sides (0 is ConstraintSet.PARENT_ID), below the upper tabs, with
     * width:height 1:1.25, so a 1000 px wide layout makes it 1250 px tall.
     */
    public void ExpandUpperArea()
    {
        View view = getView();
        View bottomView = view.findViewById(R.id.exp_tab_bot);
        bottomView.setVisibility(View.GONE);
        bottomView = view.findViewById(R.id.exp_viewpager_bot);
        bottomView.setVisibility(View.GONE);
        View topView = view.findViewById(R.id.exp_viewpager_top);
        ConstraintLayout constraintLayout = view.findViewById(R.id.scroll_constraint_layout);
        ConstraintSet constraintSet = new ConstraintSet();

        constraintSet.clone(constraintLayout);
        constraintSet.connect(R.id.exp_viewpager_top, ConstraintSet.START, 0, ConstraintSet.START);
        constraintSet.connect(R.id.exp_viewpager_top, ConstraintSet.END, 0,ConstraintSet.END);
        constraintSet.connect(R.id.exp_viewpager_top, ConstraintSet.TOP, R.id.exp_tab_top, ConstraintSet.BOTTOM);
        constraintSet.setDimensionRatio(R.id.exp_viewpager_top,"1:1.25");
        constraintSet.applyTo(constraintLayout);
    }
    /**
     * Reverse of ExpandUpperArea: the lower tabs and pager show again, and the upper pager uses
     * 1.34:1, so a 1000 px width gives about 746 px of height.
     */
    public void ShrinkUpperArea()
    {
        View view = getView();
        View bottomView = view.findViewById(R.id.exp_tab_bot);
        bottomView.setVisibility(View.VISIBLE);
        bottomView = view.findViewById(R.id.exp_viewpager_bot);
        bottomView.setVisibility(View.VISIBLE);
        View topView = view.findViewById(R.id.exp_viewpager_top);
        ConstraintLayout constraintLayout = view.findViewById(R.id.scroll_constraint_layout);
        ConstraintSet constraintSet = new ConstraintSet();

        constraintSet.clone(constraintLayout);
        constraintSet.connect(R.id.exp_viewpager_top, ConstraintSet.START, 0, ConstraintSet.START);
        constraintSet.connect(R.id.exp_viewpager_top, ConstraintSet.END, 0,ConstraintSet.END);
        constraintSet.connect(R.id.exp_viewpager_top, ConstraintSet.TOP, R.id.exp_tab_top, ConstraintSet.BOTTOM);
        constraintSet.setDimensionRatio(R.id.exp_viewpager_top,"1.34:1");
        constraintSet.applyTo(constraintLayout);
    }

    /**
     * Posted rather than run inline; the handler then detaches stkObserver from the focused stock,
     * so the header stops updating while another UI is shown.
     */
    @Override
    public void DoBeforeNextUI()
    {
        Constant.Before("ExpFragment");
        handler.sendEmptyMessage(HANDLE_BEFORE_NEXT_UI);
    }

    /**
     * Posts HANDLE_COME_BACK, which re-registers push updates and observes the focused stock
     * again; if whenViewCreated is still true because no quote has come yet, the next quote also
     * builds the tabs.
     */
    @Override
    public void DoWhenComeBack()
    {
        Constant.Comeback("ExpFragment");
        handler.sendEmptyMessage(HANDLE_COME_BACK);
    }

    /**
     * Built with the constructor that takes no Looper, so it runs messages on the looper of the
     * thread that creates the fragment; returning false lets Handler's own empty handleMessage run
     * as well.
     */
    private Handler handler= new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(@NonNull Message msg)
        {
            switch (msg.what)
            {
                case HANDLE_INIT: {
                    InitTabs();
                    break;
                }
                case HANDLE_COME_BACK:{
                    stockViewModel.RegisterPushServer(stockViewModel.FocusStockCode);
                    MutableLiveData<STKItem> liveData=stockViewModel.GetSTKItem(stockViewModel.FocusStockCode);
                    if(liveData!=null)
                    {
                        liveData.observe(getViewLifecycleOwner(),stkObserver);
                    }
                    break;
                }
                case HANDLE_BEFORE_NEXT_UI:{
                    MutableLiveData<STKItem> liveData=stockViewModel.GetSTKItem(stockViewModel.FocusStockCode);
                    if(liveData!=null)
                    {
                        liveData.removeObserver(stkObserver);   //不要再接收更新然後改畫面啦
                    }
                    break;
                }
            }
            return false;
        }
    });

    @Override
    public void onDestroy() {
        Log.i("LifeCycle", "onDestroy: ExpFragment");
        super.onDestroy();
    }
}
