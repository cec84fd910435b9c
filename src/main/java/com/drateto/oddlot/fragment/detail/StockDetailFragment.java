/*
 * Shows a swipeable detail screen for a list of stocks. A ViewPager holds one
 * NewStockDetailFragment per entry of stockList, while a shared header shows the current stock's
 * name, time, deal price, change and range. currentIndex and currentStock track the shown page,
 * and swipes, popup-list picks and onViewCreated all lead into pageChangeListener.onPageSelected.
 * That method updates both fields, writes them to the composite data bundle and reports the index
 * to the parent fragment with request 104. Pushes, refreshes and item updates are applied to the
 * header through messageHandler and forwarded to whichever page fragment sits at currentIndex, and
 * the observers and listeners set up in onCreateView are released in onDestroyView.
 */
package com.drateto.oddlot.fragment.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drateto.base.BaseFragment;
import com.drateto.finance.sqlite.util.SharePreferenceManager;
import com.drateto.network.IObserver;
import com.drateto.oddlot.R;
import com.drateto.oddlot.data.AppInfoKey;
import com.drateto.oddlot.data.object.AppState;
import com.drateto.oddlot.fragment.detail2.NewStockDetailFragment;
import com.drateto.oddlot.utils.ClassicalUtility;
import com.drateto.oddlot.utils.FinanceListUtility;
import com.drateto.oddlot.utils.Utility;
import com.drateto.parser.RDXParser;
import com.drateto.parser.STKItemArray;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.STKItemUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DratetoTextView;
import com.drateto.widget.DratetoViewPager;

import java.util.ArrayList;

public class StockDetailFragment extends BaseFragment implements IObserver
{
    @Override
    public void pushStockContent(String idCode)
    {
        // Parses the push into currentStock before message 5 is queued, so applyPushAnimations
        // reads the updated item and its pushFlag entries.
        RDXParser.parsePushSTK(currentStock, idCode);
        messageHandler.sendEmptyMessage(5);
        // Only the page at currentIndex receives the push; findFragment returns null when that
        // page has not been instantiated, and then nothing is forwarded.
        BaseFragment fragment = pagerAdapter.findFragment(getChildFragmentManager(), currentIndex);
        if (null != fragment)
        {
            fragment.pushStockContent(idCode);
        }
    }

    @Override
    public void pushMessage(String title, String text)
    {
    }

    @Override
    public void pushAlarm(STKItemArray stkItemAry)
    {
    }

    @Override
    public void pushAlarm(String title, String info, byte[] stockCodeList)
    {
    }

    @Override
    public void refreshData()
    {
        // Message 10 rebuilds the header from currentStock on the handler, while the current page
        // refreshes its own data directly.
        messageHandler.sendEmptyMessage(10);

        BaseFragment fragment = pagerAdapter.findFragment(getChildFragmentManager(), currentIndex);
        if (null != fragment)
        {
            fragment.refreshData();
        }
    }

    @Override
    public void changeStock()
    {
        // With currentStock cleared, updateNameColor blanks the name and applyPushAnimations
        // returns early until a stock is set again.
        currentStock = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().hide();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is not acted on here; it is relayed as request 101, with the same
        // resultCode, to the pages on either side of the current one. At currentIndex 0 the left
        // lookup uses position -1, which matches no tag and yields null.
        if (requestCode == 100)
        {
            // 傳遞到前後頁面
            BaseFragment fragment = pagerAdapter.findFragment(getChildFragmentManager(), currentIndex - 1);
            if (null != fragment)
            {
                fragment.onActivityResult(101, resultCode, null);
            }
            fragment = pagerAdapter.findFragment(getChildFragmentManager(), currentIndex + 1);
            if (null != fragment)
            {
                fragment.onActivityResult(101, resultCode, null);
            }
        }
        else if (requestCode == 101)
        {
            // A 101 result stores its resultCode as this fragment's zoom level.
            zoomLevel = resultCode;
        }
        else if (requestCode == 102)
        {
            // Clearing the flag makes the next onDestroyView keep SCROLL_VALUE instead of zeroing
            // it; that call then sets the flag back to true.
            keepScrollValue = false;
        }
        else if (requestCode == 103)
        {
            // Same one-shot pattern, for STOCKINFO_TAB.
            keepStockInfoTab = false;
        }
        else if (requestCode == 1006)
        {
            // Request 1006 is relayed to the neighbouring pages as request 1005, in the same way
            // that 100 is relayed as 101 above.
            BaseFragment fragment = pagerAdapter.findFragment(getChildFragmentManager(), currentIndex - 1);
            if (null != fragment)
            {
                fragment.onActivityResult(1005, resultCode, null);
            }
            fragment = pagerAdapter.findFragment(getChildFragmentManager(), currentIndex + 1);
            if (null != fragment)
            {
                fragment.onActivityResult(1005, resultCode, null);
            }
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        CommonInfo.NewStockDetailMode = true;
        if (null != savedInstanceState) // 使用復原資料來設定物件
        {
            // firstLoad is restored across recreation, so the init message (8) does not treat a
            // restored fragment as its first load.
            firstLoad = savedInstanceState.getBoolean("First", true);
        }

        // The composite bundle carries the stock list, position, item and shortcut. onPageSelected
        // and popup picks write back to it, so a recreated fragment reopens on the last shown
        // stock.
        Bundle compositeData = Utility.getCompositeData();
        currentStock = compositeData.getParcelable(AppInfoKey.COMPOSITE_ITEM_DATA);
        shortcutFunction = compositeData.getString(AppInfoKey.COMPOSITE_SHORTCUT_FUNCTION);

        // If the list or position cannot be read, the exception is only printed, and stockList and
        // currentIndex keep their prior values (null and 0 on a fresh instance).
        try
        {
            stockList = compositeData.getParcelableArrayList(AppInfoKey.COMPOSITE_ITEM_LIST);
            currentIndex = compositeData.getInt(AppInfoKey.COMPOSITE_ITEM_POSITION);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        SharePreferenceManager spp = new SharePreferenceManager(activity);
        spp.loadPreference();

        // The zoom level defaults to 0 when no preference is stored and is mirrored into
        // AppState.settings under RTD_STATUS.
        zoomLevel = spp.getInt("NewStockDetail_RTDigram_Zoom", 0);
        AppState.settings.putInt(AppInfoKey.RTD_STATUS, zoomLevel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        openNetworkListener = true;
        super.onCreateView(inflater, container, savedInstanceState);

        // Composite mode reads the same bundle again and so picks up writes made since onCreate.
        // Otherwise the item comes from config on a first creation, or from the "sktItem" entry
        // saved by onSaveInstanceState.
        if (isComposite)
        {
            Bundle compositeData = Utility.getCompositeData();
            currentStock = compositeData.getParcelable(AppInfoKey.COMPOSITE_ITEM_DATA);
            try
            {
                stockList = compositeData.getParcelableArrayList(AppInfoKey.COMPOSITE_ITEM_LIST);
                currentIndex = compositeData.getInt(AppInfoKey.COMPOSITE_ITEM_POSITION);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        else if (null == savedInstanceState)
        {
            currentStock = config.getParcelable("sktItem");
        }
        else
        {
            currentStock = savedInstanceState.getParcelable("sktItem");
        }

        // Both registrations are undone in onDestroyView; NOTIFICATION_ENABLE_VIEW_PAGER_SCROLL
        // drives message 2 and with it the pager's paging switch.
        AppState.observers.register(this, EnumSet.ObserverType.STOCK_CHANGE);
        AppState.observers.register(this, EnumSet.ObserverType.NOTIFICATION_ENABLE_VIEW_PAGER_SCROLL);

        rootView = inflater.inflate(R.layout.fragment_new_stock_detail_frame_v2, container, false);
        rootView.setBackgroundColor(Color.BLACK);

        UICalculator.getWidth(activity);
        screenHeight = (int) UICalculator.getHeight(activity);

        menuButton = rootView.findViewById(R.id.stock_detail_name_code_menu);
        menuButton.setContentDescription("詳細商品列表按鈕");

        settingButton = rootView.findViewById(R.id.btn_setting);
        settingButton.setContentDescription("詳細編輯");

        settingButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Editing is delegated to the parent fragment as request 108.
                getParentFragment().onActivityResult(108, 0, null);
            }
        });

        // initViews binds the header views to currentStock and needs rootView to be inflated
        // first.
        initViews();
        updateNameText();

        viewPager = (DratetoViewPager) rootView.findViewById(R.id.viewpager);

        // With state saving off, the pager does not restore its own position; onViewCreated sets
        // it from currentIndex instead.
        viewPager.setSaveEnabled(false);
        pagerAdapter = new StockPagerAdapter(getChildFragmentManager());
        // The pager adapter keeps a reference to this same list object, so entries replaced by
        // setSTKItem are seen by both adapters.
        pagerAdapter.setStockList(stockList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // 建立彈出選單物件
        if (null == popupAdapter)
        {
            // Created only once per fragment instance and reused when the view is rebuilt; it
            // reads the outer stockList directly.
            popupAdapter = new PopupListAdapter();
            popupAdapter.setStockList(stockList);
        }

        // A new popup window is built for each view, while the adapter above is shared.
        popupWindow = new ListPopupWindow(activity);
        popupWindow.setAdapter(popupAdapter);
        popupWindow.setModal(true);

        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Tapping the row already shown does nothing and leaves the popup open. Any other
                // row dismisses it, records the new index and stock in the fields and the
                // composite bundle, and moves the pager.
                if (currentIndex != position)
                {
                    popupWindow.dismiss();
                    currentIndex = position;
                    currentStock = stockList.get(currentIndex);
                    Bundle compositeData = Utility.getCompositeData();
                    compositeData.putInt(AppInfoKey.COMPOSITE_ITEM_POSITION, currentIndex);
                    STKItem item = stockList.get(currentIndex);
                    compositeData.putParcelable(AppInfoKey.COMPOSITE_ITEM_DATA, item);

                    // Paging is switched back on because message 2 may have turned it off.
                    // setCurrentItem then changes the page, and onPageSelected repeats this
                    // bookkeeping and notifies the parent.
                    viewPager.setPagingEnabled(true);
                    viewPager.setCurrentItem(position);
                }
            }
        });

        ColorDrawable cd = new ColorDrawable(0xf0505050);
        popupWindow.setBackgroundDrawable(cd);

        menuButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // popupShowing flips on every tap, and the dismiss listener resets it when the
                // popup closes by other means, so the toggle stays in step.
                popupShowing = !popupShowing;
                if (popupShowing)
                {
                    nameCodeText.setTextColor(0xff0c8bcf);
                    menuButton.setImageResource(R.drawable.btn_tbar_itemlist_pressed);
                    popupAdapter.notifyDataSetChanged();
                    if (null != popupWindow)
                    {
                        // The popup covers the right third of the screen: at a width of 1080 px
                        // the offset is 720 and the width 360.
                        popupWindow.setHorizontalOffset((int) (UICalculator.getWidth(activity) * 2.0f / 3.0f));
                        popupWindow.setWidth((int) (UICalculator.getWidth(activity) / 3.0f));
                        popupWindow.setAnchorView(rootView.findViewById(R.id.guideline_h1));
                        popupWindow.show();
                        // The list view exists only after show(), so selection, divider and
                        // padding are applied here; setSelection scrolls the current stock into
                        // view.
                        popupWindow.getListView().setSelection(currentIndex);
                        popupWindow.getListView().setDivider(new ColorDrawable(0xff000000));
                        popupWindow.getListView().setDividerHeight(UICalculator.getRatioWidth(activity, 1));
                        popupWindow.getListView().setCacheColorHint(0);
                        popupWindow.getListView().setPadding(UICalculator.getRatioWidth(activity, 5), 0, UICalculator.getRatioWidth(activity, 5), 0);
                    }
                }
                else
                {
                    updateNameColor();
                    menuButton.setImageResource(R.drawable.btn_tbar_itemlist_normal);
                    popupWindow.dismiss();
                }
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                // Runs on every dismissal, including outside touches and the dismiss calls above,
                // so the name color and menu icon are restored each time.
                popupShowing = false;
                updateNameColor();
                menuButton.setImageResource(R.drawable.btn_tbar_itemlist_normal);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        // Dismissing before the base teardown closes the popup, so it does not outlive the view it
        // is anchored to.
        if (null != popupWindow)
        {
            popupWindow.dismiss();
        }
        super.onDestroyView();
        // SCROLL_VALUE is zeroed on each teardown unless a 102 result asked to keep it once; in
        // that case the flag is set back to true for next time.
        if (keepScrollValue)
        {
            AppState.settings.putInt(AppInfoKey.SCROLL_VALUE, 0);
        }
        else
        {
            keepScrollValue = true;
        }
        // The diagram range index is reset on every teardown.
        AppState.settings.putInt(AppInfoKey.RTDIAGRAM_RANGE_INDEX, 0);

        // STOCKINFO_TAB follows the same one-shot rule, driven by request 103.
        if (keepStockInfoTab)
        {
            AppState.settings.putInt(AppInfoKey.STOCKINFO_TAB, 0);
        }
        else
        {
            keepStockInfoTab = true;
        }

        // Dropping queued messages keeps applyPushAnimations and initViews from running against
        // views that are being destroyed.
        messageHandler.removeCallbacksAndMessages(null);
        AppState.observers.unregister(this, EnumSet.ObserverType.STOCK_CHANGE);
        AppState.observers.unregister(this, EnumSet.ObserverType.NOTIFICATION_ENABLE_VIEW_PAGER_SCROLL);
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // A pending shortcut function reaches the current page as request 1010, with the name in
        // the intent. getItem sets shortcutFunction to null when it hands the shortcut to the page
        // at currentIndex, and after that this branch is skipped.
        if (null != shortcutFunction && shortcutFunction.length() > 0)
        {
            BaseFragment fragment = pagerAdapter.findFragment(getChildFragmentManager(), currentIndex);
            if (null != fragment)
            {
                Intent data = new Intent();
                data.putExtra(AppInfoKey.COMPOSITE_SHORTCUT_FUNCTION, shortcutFunction);
                fragment.onActivityResult(1010, 0, data);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // In composite mode the stock is reloaded from the composite bundle, so only standalone
        // mode saves it here.
        if (!isComposite)
        {
            outState.putParcelable("sktItem", currentStock);
        }
        outState.putBoolean("First", firstLoad);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Selecting page 0 on a fresh pager fires no onPageSelected, because the pager already
        // starts at item 0, so the listener is called by hand. Posting defers the call past the
        // current view setup, and the empty-list guard keeps stockList.get(0) from failing. Other
        // indices go through setCurrentItem, which fires the listener itself.
        if (currentIndex == 0)
        {
            viewPager.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (null != stockList && !stockList.isEmpty())
                    {
                        pageChangeListener.onPageSelected(currentIndex);
                    }
                }
            });
        }
        else
        {
            viewPager.setCurrentItem(currentIndex);
        }
    }

    @Override
    public void setSTKItem(STKItem stkItem)
    {
        try
        {
            // Looks up the entry with the same code, and only the first match is replaced:
            // currentStock becomes a copy of the new item while the list slot holds the item
            // itself. A null list or code throws, and the exception is ignored, leaving
            // currentStock unchanged.
            for (int i = 0; i < stockList.size(); i++)
            {
                STKItem item = stockList.get(i);
                if (stkItem.code.equals(item.code))
                {
                    currentStock = new STKItem();
                    STKItemUtility.copyItem(currentStock, stkItem);
                    stockList.set(i, stkItem);
                    break;
                }
            }
        }
        catch (Exception ex)
        {

        }

        // pagerAdapter is null before onCreateView. The current page receives currentStock, which
        // is unchanged when no code matched.
        if (null != pagerAdapter)
        {
            BaseFragment fragment = pagerAdapter.findFragment(getChildFragmentManager(), currentIndex);
            if (null != fragment)
            {
                fragment.setSTKItem(currentStock);
            }
        }
    }

    @Override
    public void updateChange(EnumSet.ObserverType type, Bundle setting, Bundle data)
    {
        if (type == EnumSet.ObserverType.WINDOW_CHANGE)
        {

        }
        else if (type == EnumSet.ObserverType.WINDOW_TOUCH)
        {
            Message msg = new Message();
            msg.what = 3;
            msg.setData(data);
            messageHandler.sendMessage(msg);
        }
        else if (type == EnumSet.ObserverType.NOTIFICATION_ENABLE_VIEW_PAGER_SCROLL)
        {
            // Settings without a "FRAME" entry are ignored. Otherwise the bundle is queued as
            // message 2, whose handler reads "IsScroll" (default true) to switch paging on or off.
            String frame = setting.getString("FRAME");
            if (null == frame)
            {
                return;
            }
            Message msg = new Message();
            msg.what = 2;
            msg.obj = setting;
            messageHandler.sendMessage(msg);
        }
        else if (type == EnumSet.ObserverType.NOTIFICATION_WINDOW_CHANGE)
        {

        }
    }

    private void updateNameColor()
    {
        // With a stock, the name text is refreshed and colored by ClassicalUtility; without one,
        // the text is cleared and set to white.
        if (null != currentStock)
        {
            updateNameText();
            nameCodeText.setTextColor(ClassicalUtility.getProductNameColor(currentStock));
        }
        else
        {
            nameCodeText.setText("");
            nameCodeText.setTextColor(0xffffffff);
        }
    }

    private void applyPushAnimations()
    {
        if (null == currentStock)
        {
            return;
        }
        String dateText = currentStock.hour + ":" + currentStock.minute + ":" + currentStock.second;
        // Each pushFlag key that is true animates its row, is set back to false so the same push
        // is not animated again, and rebinds that row's views to currentStock. UPDN_PRICE
        // refreshes both the change and range views, which share one row.
        if (null != currentStock.pushFlag && currentStock.pushFlag.getBoolean("TIME"))
        {
            Utility.doPushAnimation(activity, timeLine, R.anim.push_fade_in_out);
            currentStock.pushFlag.putBoolean("TIME", false);
            timeText.setSTKItem(currentStock);
            timeText.invalidate();
        }
        if (null != currentStock.pushFlag && currentStock.pushFlag.getBoolean("DEAL"))
        {
            Utility.doPushAnimation(activity, dealLine, R.anim.push_fade_in_out);
            currentStock.pushFlag.putBoolean("DEAL", false);
            dealText.setSTKItem(currentStock);
            dealText.invalidate();
        }
        if (null != currentStock.pushFlag && currentStock.pushFlag.getBoolean("UPDN_PRICE"))
        {
            Utility.doPushAnimation(activity, updnRangeLine, R.anim.push_fade_in_out);
            currentStock.pushFlag.putBoolean("UPDN_PRICE", false);
            updnText.setSTKItem(currentStock);
            updnText.invalidate();
            rangeText.setSTKItem(currentStock);
            rangeText.invalidate();
        }
    }

    private void updateNameText()
    {
        // Does nothing until nameCodeText exists and a stock is set.
        if (null != nameCodeText && null != currentStock)
        {
            try
            {
                // Shows "name(code)", e.g. "ABC(1234)", or just the code when the name is null;
                // any exception while building the text also falls back to the code.
                if (null == currentStock.name)
                {
                    nameCodeText.setText(currentStock.code);
                }
                else
                {
                    nameCodeText.setText(currentStock.name + "(" + currentStock.code + ")");
                }
            }
            catch (Exception ex)
            {
                nameCodeText.setText(currentStock.code);
            }
            nameCodeText.invalidate();
        }
    }

    private void initViews()
    {

        // The message properties are loaded once and reused on the later rebuilds triggered by
        // messages 8 and 10.
        if (null == messageProperties)
        {
            messageProperties = CommonUtility.getMessageProperties(activity);
        }

        //現股當沖
        daytradeIcon = rootView.findViewById(R.id.daytrade_icon);
        // The day-trade icon is a square of 10 ratio units on each side.
        ViewGroup.LayoutParams params = daytradeIcon.getLayoutParams();
        ((ConstraintLayout.LayoutParams) params).width = UICalculator.getRatioWidth(activity, 10);
        ((ConstraintLayout.LayoutParams) params).height = UICalculator.getRatioWidth(activity, 10);
        FinanceListUtility.setDaytrade_icon(currentStock, daytradeIcon);

        nameCodeText = (TextView) rootView.findViewById(R.id.stock_detail_name_code);
        nameCodeText.setSingleLine(true);
        // A single line plus a scrolling movement method keeps a long name on one line that can
        // scroll.
        nameCodeText.setMovementMethod(new ScrollingMovementMethod());
        nameCodeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
        updateNameColor();

        TextView timeTitleText = (TextView) rootView.findViewById(R.id.tv_time_title);
        // The title width is a twelfth of the screen width, e.g. 90 px at 1080 px; the default
        // texts apply when a property is missing.
        UICalculator.setAutoText(timeTitleText, messageProperties.getProperty("OPTION_TIME", "時:"), (int) UICalculator.getWidth(activity) / 12, UICalculator.getRatioWidth(activity, 16));

        TextView dealTitleText = (TextView) rootView.findViewById(R.id.tv_deal_title);
        UICalculator.setAutoText(dealTitleText, messageProperties.getProperty("OPTION_PRICE", "價:"), (int) UICalculator.getWidth(activity) / 12, UICalculator.getRatioWidth(activity, 16));

        timeText = (DratetoTextView) rootView.findViewById(R.id.tv_time);
        timeText.setGravity(Gravity.CENTER);
        timeText.setTextSize(UICalculator.getRatioWidth(activity, 16));
        // Each value view is bound to currentStock with a key naming the field it shows;
        // applyPushAnimations later rebinds these same views.
        timeText.setStkItemKey("DATE");
        timeText.setSTKItem(currentStock);
        timeText.setTextColor(0xFF9CA6AA);

        dealText = (DratetoTextView) rootView.findViewById(R.id.tv_deal);
        dealText.setGravity(Gravity.CENTER);
        dealText.setTextSize(UICalculator.getRatioWidth(activity, 16));
        dealText.setStkItemKey("DEAL");
        dealText.setSTKItem(currentStock);

        updnText = (DratetoTextView) rootView.findViewById(R.id.tv_updn);
        updnText.setGravity(Gravity.RIGHT);
        updnText.setTextSize(UICalculator.getRatioWidth(activity, 16));
        updnText.setStkItemKey("UPDN_PRICE");
        updnText.setSTKItem(currentStock);

        rangeText = (DratetoTextView) rootView.findViewById(R.id.tv_range);
        rangeText.setGravity(Gravity.RIGHT);
        rangeText.setTextSize(UICalculator.getRatioWidth(activity, 16));
        rangeText.setStkItemKey("RANGE");
        rangeText.setSTKItem(currentStock);
        rangeText.setIsShowLeftRightRect(true);

        timeText.invalidate();
        dealText.invalidate();
        updnText.invalidate();
        rangeText.invalidate();

        // These row views are the targets of the push fade animation.
        timeLine = rootView.findViewById(R.id.tv_time_line);
        dealLine = rootView.findViewById(R.id.tv_deal_line);
        updnRangeLine = rootView.findViewById(R.id.tv_updn_range_line);

        STKItem dummyStockItem = new STKItem();
    }

    private void clearPriceViews()
    {
        // Each view is null-checked, so the reset also works before initViews has run; message 10
        // calls this before rebinding.
        if (null != timeText)
        {
            timeText.setSTKItem(null);
        }
        if (null != dealText)
        {
            dealText.setSTKItem(null);
        }
        if (null != updnText)
        {
            updnText.setSTKItem(null);
        }
        if (null != rangeText)
        {
            rangeText.setSTKItem(null);
        }
    }

    /**
     * Caches the row's text view, so recycled rows skip findViewWithTag.
     */
    private class PopupViewHolder
    {
        DratetoTextView nameText;
    }

    private class PopupListAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            // A null list counts as empty.
            return (null == stockList) ? 0 : stockList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return (null == stockList) ? null : stockList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            PopupViewHolder holder;
            if (convertView == null)
            {
                holder = new PopupViewHolder();
                // New rows are inflated once, sized to 48 ratio units high and tagged with their
                // holder; recycled rows reuse that holder.
                convertView = activity.getLayoutInflater().inflate(R.layout.list_stock_detail_popup, parent, false);

                holder.nameText = (DratetoTextView) convertView.findViewWithTag("TextName");
                holder.nameText.setTextSize(UICalculator.getRatioWidth(activity, 16));
                holder.nameText.setGravity(Gravity.CENTER);
                holder.nameText.setStkItemKey("NAME");

                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UICalculator.getRatioWidth(activity, 48)));

                convertView.setTag(holder);
            }
            else
            {
                holder = (PopupViewHolder) convertView.getTag();
            }

            // The key is reset on every bind because a recycled row may still carry "CODE" from a
            // previous position.
            holder.nameText.setStkItemKey("NAME");
            // The row at currentIndex gets color 0xFFFFFF00 and all other rows white.
            holder.nameText.setTextColor((position == currentIndex) ? 0xFFFFFF00 : 0xFFFFFFFF, true);

            try
            {
                // The code is shown instead of the name when the name is null or marketType is
                // "11", "12" or "13"; a failure, such as a null item, also falls back to the code.
                if (null == ((STKItem) getItem(position)).name)
                {
                    holder.nameText.setStkItemKey("CODE");
                }
                else
                {
                    if (null != ((STKItem) getItem(position)).marketType && (((STKItem) getItem(position)).marketType.equals("11") || ((STKItem) getItem(position)).marketType.equals("12") || ((STKItem) getItem(position)).marketType.equals("13")))
                    {
                        holder.nameText.setStkItemKey("CODE");
                    }
                    else
                    {
                        holder.nameText.setStkItemKey("NAME");
                    }
                }
            }
            catch (Exception ex)
            {
                holder.nameText.setStkItemKey("CODE");
            }

            holder.nameText.setSTKItem((STKItem) getItem(position));
            holder.nameText.invalidate();

            return convertView;
        }

        public void setStockList(ArrayList<STKItem> list)
        {

        }
    }

    /**
     * Builds one NewStockDetailFragment per list position and removes pages fully when they leave
     * the pager's window.
     */
    private class StockPagerAdapter extends FragmentPagerAdapter
    {
        private ArrayList<STKItem> stockList;
        private FragmentManager fm;

        public StockPagerAdapter(FragmentManager fm)
        {
            super(fm);
            this.fm = fm;
        }

        public void setStockList(ArrayList<STKItem> list)
        {
            stockList = list;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object)
        {
            super.destroyItem(container, position, object);
            Fragment fragment = (Fragment) object;
            // The base class only detaches the page. Removing it as well means the base
            // instantiateItem finds no fragment under that position's tag and calls getItem to
            // build a fresh one when the position returns; commitNow applies the removal
            // immediately.
            fm.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }

        @Override
        public int getCount()
        {
            return null == stockList ? 0 : stockList.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position)
        {
            // put stock information into fragment config
            NewStockDetailFragment fragment = new NewStockDetailFragment();
            // Each page gets only its position, as "itemsIndex" in config, and is marked
            // composite.
            fragment.isComposite = true;
            if (position == currentIndex)
            {
                // The shortcut goes only to the page built for currentIndex and is then cleared,
                // so this path applies it at most once.
                if (null != shortcutFunction && shortcutFunction.length() > 0)
                {
                    fragment.setFunctionName(shortcutFunction);
                    shortcutFunction = null;
                }
            }

            Bundle config = new Bundle();
            config.putInt("itemsIndex", position);
            fragment.config = config;

            return fragment;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position)
        {
            return super.instantiateItem(container, position);
        }

        public BaseFragment findFragment(FragmentManager fm, int position)
        {
            // FragmentPagerAdapter tags each page "android:switcher:<viewId>:<itemId>", and the
            // item id defaults to the position. This returns the live page for that position, or
            // null when it is not instantiated.
            return (BaseFragment) fm.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        }
    }

    private Handler messageHandler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            // While isExist is true, every message is reported as unhandled and nothing is done.
            if (isExist)
            {
                return false;
            }

            switch (msg.what)
            {
                case 0:
                    break;
                case 2: // setting viewpager veriable
                    Bundle setting = (Bundle) msg.obj;
                    viewPager.setPagingEnabled(setting.getBoolean("IsScroll", true));
                    break;
                case 5: // stkItem Push
                    applyPushAnimations();
                    break;
                case 10: // reset screen
                    // Message 10 clears the value views' stock, rebuilds all header views from
                    // currentStock and then plays any pending push animations.
                    clearPriceViews();
                    updateNameText();
                    initViews();
                    applyPushAnimations();
                    break;
                case 7:
                    break;
                case 8: // init
                    initViews();
                    updateNameText();
                    // The first init only clears firstLoad. Later ones repeat the 104 notice to
                    // the parent if a page selection is still marked pending, then clear that flag
                    // and pageChanged.
                    if (firstLoad)
                    {
                        firstLoad = false;
                    }
                    else if (pendingParentNotify)
                    {
                        pageChanged = false;
                        pendingParentNotify = false;
                        Fragment parentFragment = getParentFragment();
                        if (null != parentFragment)
                        {
                            parentFragment.onActivityResult(104, currentIndex, null);
                        }
                    }
                    break;
                default:
                    return false;
            }
            return true;
        }
    });

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {

        @Override
        public void onPageScrollStateChanged(int state)
        {
            pageScrollState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public void onPageSelected(int position)
        {
            // Example: swiping from position 2 to 3 sets currentIndex to 3, stores
            // stockList.get(3) in the composite bundle and calls the parent's
            // onActivityResult(104, 3, null). stockList must be non-null here, and onViewCreated
            // guards its manual call.
            pageChanged = true;
            currentIndex = position;
            currentStock = stockList.get(currentIndex);
            updateNameText();
            Bundle compositeData = Utility.getCompositeData();
            compositeData.putInt(AppInfoKey.COMPOSITE_ITEM_POSITION, currentIndex);
            STKItem item = stockList.get(currentIndex);
            compositeData.putParcelable(AppInfoKey.COMPOSITE_ITEM_DATA, item);

            // Marks the notice as pending so that a later init message (8) sends the 104 notice
            // again.
            pendingParentNotify = true;
            Fragment parentFragment = getParentFragment();
            if (null != parentFragment)
            {
                parentFragment.onActivityResult(104, currentIndex, null);
            }
        }
    };

    private View rootView;
    private DratetoViewPager viewPager;
    private ImageView menuButton;
    private Button settingButton;
    private TextView nameCodeText;
    private DratetoTextView timeText;
    private DratetoTextView dealText;
    private DratetoTextView updnText;
    private DratetoTextView rangeText;
    private StockPagerAdapter pagerAdapter;
    /**
     * Shared with both adapters; entries may be replaced by setSTKItem.
     */
    private ArrayList<STKItem> stockList;
    private STKItem currentStock;
    /**
     * Position of the shown page in stockList; the pager, the popup highlight and every
     * findFragment lookup rely on it.
     */
    private int currentIndex;
    private int zoomLevel = 0;
    /**
     * Shortcut function read from the composite bundle; it becomes null once getItem hands it to
     * the current page.
     */
    protected String shortcutFunction;
    private View timeLine;
    private View dealLine;
    private View updnRangeLine;
    /**
     * Set on each page selection and cleared by the init message (8) after it re-sends the parent
     * notice.
     */
    private boolean pendingParentNotify = false;
    /**
     * True until the first init message, and kept across recreation through the saved state.
     */
    private boolean firstLoad = true;
    private int screenHeight;

    private int pageScrollState;
    private boolean pageChanged;
    /**
     * One-shot flags: a 102 or 103 result clears them so the next onDestroyView keeps the saved
     * scroll value or tab, after which they become true again.
     */
    private boolean keepScrollValue = true;
    private boolean keepStockInfoTab = true;

    // popup menu
    private boolean popupShowing = false;
    /**
     * Rebuilt with each view; popupShowing mirrors whether it is open.
     */
    private ListPopupWindow popupWindow;
    protected PopupListAdapter popupAdapter;
    private ImageView daytradeIcon;
}
