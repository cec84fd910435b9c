/*
 * Builds a scrolling stock detail screen out of up to eight stacked sections, each a title bar
 * plus a content container (Func_1 to Func_8) that hosts a child fragment such as the chart,
 * best-five quotes, trade list or minute prices. onCreateView works out the section order, the
 * open or closed state of the expandable sections and the screen-based sizes. onActivityCreated
 * then calls rebuildSections, which fills each position through getSectionHeight, showFragment and
 * fillTitleBar. Later stock changes, quote pushes and refreshes are fanned out to whichever child
 * sits in each container. Expand toggles are saved to shared preferences and broadcast through
 * AppState.observers, and updateChange reads them back to resize and refill the affected
 * containers.
 */
package com.drateto.oddlot.fragment.detail2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drateto.base.BaseFragment;
import com.drateto.finance.sqlite.util.SharePreferenceManager;
import com.drateto.network.IObserver;
import com.drateto.oddlot.R;
import com.drateto.oddlot.data.AppInfoKey;
import com.drateto.oddlot.data.object.AppState;
import com.drateto.oddlot.fragment.BestFive;
import com.drateto.oddlot.fragment.MinutePrice;
import com.drateto.oddlot.fragment.RTDiagram;
import com.drateto.oddlot.fragment.TransactionDetail;
import com.drateto.oddlot.fragment.detail.OddLotDetailFragment;
import com.drateto.oddlot.utils.Utility;
import com.drateto.parser.STKItemArray;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.SharePreferenceKey;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.StockDetailScrollView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Hosts the section children, acts as an IObserver for window, paging, expand-state and scroll
 * broadcasts, and reports scroll and navigation to its parent fragment through onActivityResult
 * request codes.
 */
public class NewStockDetailFragment extends BaseFragment implements IObserver {

    /**
     * Title bar of each layout position, in order: titleBarN is looked up from Title_N in
     * rebuildSections or refreshTitles and filled by fillTitleBar.
     */
    private RelativeLayout titleBar1, titleBar2, titleBar3, titleBar4, titleBar5, titleBar6, titleBar7, titleBar8;

    /**
     * Content containers Func_1 to Func_8, looked up by rebuildSections; each is tagged with the
     * section name it holds, and its LinearLayout height comes from getSectionHeight.
     */
    private View contentView1, contentView2, contentView3, contentView4, contentView5, contentView6, contentView7, contentView8;

    private View rootView;

    /**
     * Custom scroll view whose public scrollY field mirrors the last known offset and is kept in
     * step with AppState.settings under SCROLL_VALUE.
     */
    private StockDetailScrollView scrollView;

    /**
     * Built when the fields are still null, so every entry starts as null; fillTitleBar stores
     * each real bar at its position index, and handler case 12 reads them to find expand buttons
     * and scroll targets.
     */
    private RelativeLayout[] titleBars = { titleBar1, titleBar2, titleBar3, titleBar4, titleBar5, titleBar6, titleBar7, titleBar8 };

    /**
     * Title label of the RTDiagram section; it is replaced on every fillTitleBar call for that
     * section, after the old one is cleared.
     */
    private TextView titleText;

    /**
     * Base sizes passed to UICalculator.getRatioWidth, which scales them to pixel text sizes for
     * the current screen.
     */
    private int titleTextSize = 14;

    private int smallTextSize = 12;

    /**
     * Pixel text size for the small header controls, computed from smallTextSize in onCreateView
     * before any title bar is built, and used by sizeView and setAutoText.
     */
    int titleAutoTextSize;

    /**
     * Stock currently shown; every child fragment receives it, and title text, section heights and
     * feature checks depend on its marketType and type.
     */
    private STKItem stock;

    /**
     * Composite list of stocks from Utility.getCompositeData; onActivityResult request 100 picks a
     * stock from it by index, and setSTKItem replaces the entry with the same code.
     */
    private ArrayList<STKItem> stockList;

    /**
     * Section names in display order; position i maps to Title_(i+1) and Func_(i+1), so only the
     * first eight names get a slot.
     */
    private ArrayList<String> sectionOrder;

    /**
     * Comma-separated section order saved under NEW_STOCK_DETAIL_ORDER; an empty value selects
     * defaultSections.
     */
    private String orderSetting;

    private int stockIndex;

    /**
     * Expanded state of the four collapsible sections, loaded from preferences keys Trend_open,
     * News_open, Volume_open and Stockinfo_open and flipped by their expand buttons.
     */
    private boolean trendOpen, newsOpen, volumeOpen, stockInfoOpen;

    /**
     * shortSide and longSide are the smaller and larger screen dimensions in pixels, swapped in
     * onCreateView when width exceeds height, so the sizes match in either orientation.
     */
    private int shortSide;

    private int longSide;

    /**
     * Height in pixels of one title row, 4.2% of longSide; for example longSide 1920 gives (int)
     * 80.64 = 80.
     */
    private int rowHeight;

    /**
     * Extra spacing, 5% of longSide (96 for 1920), added into rtDiagramHeight.
     */
    private int rowMargin;

    /**
     * Height of the chart section: 34% of longSide plus half of that plus rowMargin, each part
     * truncated; for longSide 1920 it is 652 + (int) (326.4 + 96) = 652 + 422 = 1074.
     */
    private int rtDiagramHeight;

    /**
     * Set to true when a collapsible section is opened by its button; request 1003 clears the flag
     * and pushes the current stock into that section's child exactly once.
     */
    private boolean volumePending, stockInfoPending, newsPending, trendPending;

    /**
     * Order used when nothing is saved; it lists all eight sections, so every container is used.
     */
    private final String[] defaultSections = { "RTDiagram", "DetailQuote", "TransactionDetail", "BestFive", "TrendAnalysis", "StockInfoMenu", "NewsList", "DealVolume" };

    /**
     * Runs after onCreateView has set rootView, stock and sectionOrder, which rebuildSections
     * needs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        rebuildSections();

        // Message 3 restores the saved scroll offset; posting it makes the scroll run after this
        // callback, once the sections have been filled.
        Message msg = new Message();
        msg.what = 3;
        handler.sendMessage(msg);

        if (getSupportActionBar() != null) getSupportActionBar().hide();

    }

    /**
     * Request codes act as commands from children and parents; the result code carries a value,
     * such as a list index, a scroll offset or a pixel height.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100: the result code is the new index into stockList; the whole layout is rebuilt for
        // that stock.
        if (requestCode == 100) {
            stockIndex = resultCode;
            stock = stockList.get(stockIndex);
            rebuildSections();
        }
        else if (requestCode == 101) {
            // 101: the result code is a vertical scroll offset in pixels.
            scrollView.scrollTo(0, resultCode);
        }
        else if (requestCode == 102) {
            // 102: resizes container Func_8 only while the volume section is open; -1 restores the
            // default open height, and any other value is used as a height in pixels.
            if (contentView8 != null && volumeOpen) {
                if (resultCode == -1) {
                    // Same 31.7% of longSide that getSectionHeight gives an open DealVolume
                    // section, for example (int) 608.64 = 608 for longSide 1920.
                    int nowHeight = (int) (longSide * 0.317f);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView8.getLayoutParams();
                    params.height = nowHeight;
                    contentView8.setLayoutParams(params);
                }
                else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView8.getLayoutParams();
                    params.height = resultCode;
                    contentView8.setLayoutParams(params);
                }
            }
        }
        else if (requestCode == 1002) {
            // 1002: tells the parent 102, saves the current scroll offset, then tells it 103, the
            // same steps the "go" buttons take before navigating.
            getParentFragment().onActivityResult(102, 0, null);
            AppState.settings.putInt(AppInfoKey.SCROLL_VALUE, scrollView.scrollY);
            getParentFragment().onActivityResult(103, 0, null);
        }
        else if (requestCode == 1003) {
            // 1003: a child reports its container id once it is ready; the one flag that was set
            // when a section was opened is cleared, and the current stock is handed to that child.
            int containerID = data.getIntExtra("container_id", 0);
            BaseFragment view = (BaseFragment) getChildFragmentManager().findFragmentById(containerID);

            if (stockInfoOpen && view != null && stockInfoPending) {
                stockInfoPending = false;
                // The stock-info child only gets the stock; the other three are also told to
                // refresh.
                view.setSTKItem(stock);
            }
            if (newsOpen && view != null && newsPending) {
                newsPending = false;
                view.setSTKItem(stock);
                view.refreshData();
            }
            if (trendOpen && view != null && trendPending) {
                trendPending = false;
                view.setSTKItem(stock);
                view.refreshData();
            }
            if (volumeOpen && view != null && volumePending) {
                volumePending = false;
                view.setSTKItem(stock);
                view.refreshData();
            }

        }
        else if(requestCode == 1004){
            // nothing to do
        }
        else if (requestCode == 1006) {

            // 1006 is passed straight up to the parent fragment.
            getParentFragment().onActivityResult(1006, 0, null);

        }
        else if (requestCode == 1010) {
            // 1010 stores the section to jump to; the next refreshData posts message 12, which
            // expands and scrolls to it.
            pendingFunction = data.getStringExtra(AppInfoKey.COMPOSITE_SHORTCUT_FUNCTION);
        }
    }

    /**
     * Resets the chart container to rtDiagramHeight wherever RTDiagram sits in the order; only
     * positions 0 to 4 are handled, so a chart placed further down keeps its current height.
     */
    private void applyRtDiagramHeight() {
        int rtHeight = rtDiagramHeight;
        for (int i = 0; i < sectionOrder.size(); i++) {
            if (sectionOrder.get(i).equals("RTDiagram")) {
                switch (i) {
                case 0:
                    contentView1 = rootView.findViewById(R.id.Func_1);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView1.getLayoutParams();
                    params.height = rtHeight;
                    break;
                case 1:
                    contentView2 = rootView.findViewById(R.id.Func_2);
                    LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) contentView2.getLayoutParams();
                    params2.height = rtHeight;
                    break;
                case 2:
                    contentView3 = rootView.findViewById(R.id.Func_3);
                    LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) contentView3.getLayoutParams();
                    params3.height = rtHeight;
                    break;
                case 3:
                    contentView4 = rootView.findViewById(R.id.Func_4);
                    LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) contentView4.getLayoutParams();
                    params4.height = rtHeight;
                    break;
                case 4:
                    contentView5 = rootView.findViewById(R.id.Func_5);
                    LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) contentView5.getLayoutParams();
                    params5.height = rtHeight;
                    break;
                }
            }
        }
    }

    /**
     * For each position, resolves the title from messageProperties, sets the container's tag and
     * height, makes sure the right child fragment is in place, then rebuilds the title bar; stock
     * must be set, because the titles and fragment arguments read it.
     */
    private void rebuildSections() {
        for (int i = 0; i < sectionOrder.size(); i++) {
            String function = sectionOrder.get(i);
            String title = null;
            if (function.equals("RTDiagram")) {
                title = messageProperties.getProperty("STOCK_DETAIL_RT_DIAGRAM", "");
            }
            else if (function.equals("TransactionDetail")) {
                // Market "05" uses a fixed Chinese title for the trade list; other markets take
                // STOCK_DETAIL_TRANSACTION.
                if (stock.marketType != null && stock.marketType.equals("05")) {
                    title = "今日明細";
                }
                else {
                    title = messageProperties.getProperty("STOCK_DETAIL_TRANSACTION", "");
                }
            }
            else if (function.equals("BestFive")) {
                title = messageProperties.getProperty("STOCK_DETAIL_BEST_FIVE");
            }
            else if (function.equals("DetailQuote")) {
                title = messageProperties.getProperty("STOCK_DETAIL_DETAIL_QUOTE");
            }
            else if (function.equals("DealVolume")) {
                title = messageProperties.getProperty("STOCK_DETAIL_DEAL_VOLUME");
            }
            else if (function.equals("StockInfoMenu")) {
                title = messageProperties.getProperty("STOCK_DETAIL_STOCKINFOMENU");
            }
            else if (function.equals("NewsList")) {
                title = messageProperties.getProperty("STOCK_DETAIL_NEWSLIST");
            }
            else if (function.equals("TrendAnalysis")) {
                title = messageProperties.getProperty("STOCK_DETAIL_TRENDANALYSIS");
            }

            // Position i always maps to Func_(i+1); the height is written into the existing
            // LayoutParams object, and the invalidate at the end asks for a redraw.
            switch (i) {
            case 0:
                contentView1 = rootView.findViewById(R.id.Func_1);
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) contentView1.getLayoutParams();
                contentView1.setTag(function);
                params1.height = getSectionHeight(function);
                showFragment(R.id.Func_1, function, 0);

                break;
            case 1:
                contentView2 = rootView.findViewById(R.id.Func_2);
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) contentView2.getLayoutParams();
                contentView2.setTag(function);
                params2.height = getSectionHeight(function);
                showFragment(R.id.Func_2, function, 0);
                break;
            case 2:
                contentView3 = rootView.findViewById(R.id.Func_3);
                LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) contentView3.getLayoutParams();
                contentView3.setTag(function);
                params3.height = getSectionHeight(function);
                showFragment(R.id.Func_3, function, 0);
                break;
            case 3:
                contentView4 = rootView.findViewById(R.id.Func_4);
                LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) contentView4.getLayoutParams();
                contentView4.setTag(function);
                params4.height = getSectionHeight(function);
                showFragment(R.id.Func_4, function, 0);
                break;
            case 4:
                contentView5 = rootView.findViewById(R.id.Func_5);
                LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) contentView5.getLayoutParams();
                contentView5.setTag(function);
                params5.height = getSectionHeight(function);
                showFragment(R.id.Func_5, function, 0);
                break;
            case 5:
                contentView6 = rootView.findViewById(R.id.Func_6);
                LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams) contentView6.getLayoutParams();
                contentView6.setTag(function);
                params6.height = getSectionHeight(function);
                showFragment(R.id.Func_6, function, 0);
                break;
            case 6:
                contentView7 = rootView.findViewById(R.id.Func_7);
                LinearLayout.LayoutParams params7 = (LinearLayout.LayoutParams) contentView7.getLayoutParams();
                contentView7.setTag(function);
                params7.height = getSectionHeight(function);
                showFragment(R.id.Func_7, function, 0);
                break;
            case 7:
                contentView8 = rootView.findViewById(R.id.Func_8);
                LinearLayout.LayoutParams params8 = (LinearLayout.LayoutParams) contentView8.getLayoutParams();
                contentView8.setTag(function);
                params8.height = getSectionHeight(function);

                showFragment(R.id.Func_8, function, 0);
                break;
            }

            // Title bars are filled after the container so the expandable sections' labels can be
            // tagged with the container id that updateChange later resizes.
            switch (i) {
            case 0:
                titleBar1 = (RelativeLayout) rootView.findViewById(R.id.Title_1);
                fillTitleBar(title, titleBar1, function, R.id.Func_1, i);
                break;
            case 1:
                titleBar2 = (RelativeLayout) rootView.findViewById(R.id.Title_2);
                fillTitleBar(title, titleBar2, function, R.id.Func_2, i);
                break;
            case 2:
                titleBar3 = (RelativeLayout) rootView.findViewById(R.id.Title_3);
                fillTitleBar(title, titleBar3, function, R.id.Func_3, i);
                break;
            case 3:
                titleBar4 = (RelativeLayout) rootView.findViewById(R.id.Title_4);
                fillTitleBar(title, titleBar4, function, R.id.Func_4, i);
                break;
            case 4:
                titleBar5 = (RelativeLayout) rootView.findViewById(R.id.Title_5);
                fillTitleBar(title, titleBar5, function, R.id.Func_5, i);
                break;
            case 5:
                titleBar6 = (RelativeLayout) rootView.findViewById(R.id.Title_6);
                fillTitleBar(title, titleBar6, function, R.id.Func_6, i);
                break;
            case 6:
                titleBar7 = (RelativeLayout) rootView.findViewById(R.id.Title_7);
                fillTitleBar(title, titleBar7, function, R.id.Func_7, i);
                break;
            case 7:
                titleBar8 = (RelativeLayout) rootView.findViewById(R.id.Title_8);
                fillTitleBar(title, titleBar8, function, R.id.Func_8, i);
                break;
            }
        }
        // Positions past the eighth name in sectionOrder are skipped by both switches.
        rootView.invalidate();
    }

    /**
     * Same title lookup as rebuildSections, but only the title bars are rebuilt and the child
     * fragments stay in place; setSTKItem uses it so labels such as the market label follow the
     * new stock.
     */
    private void refreshTitles() {
        for (int i = 0; i < sectionOrder.size(); i++) {
            String function = sectionOrder.get(i);
            String title = null;
            if (function.equals("RTDiagram")) {
                title = messageProperties.getProperty("STOCK_DETAIL_RT_DIAGRAM", "");
            }
            else if (function.equals("TransactionDetail")) {
                if (stock.marketType != null && stock.marketType.equals("05")) {
                    title = "今日明細";
                }
                else {
                    title = messageProperties.getProperty("STOCK_DETAIL_TRANSACTION", "");
                }
            }
            else if (function.equals("BestFive")) {
                title = messageProperties.getProperty("STOCK_DETAIL_BEST_FIVE");
            }
            else if (function.equals("DetailQuote")) {
                title = messageProperties.getProperty("STOCK_DETAIL_DETAIL_QUOTE");
            }
            else if (function.equals("DealVolume")) {
                title = messageProperties.getProperty("STOCK_DETAIL_DEAL_VOLUME");
            }
            else if (function.equals("StockInfoMenu")) {
                title = messageProperties.getProperty("STOCK_DETAIL_STOCKINFOMENU");
            }
            else if (function.equals("NewsList")) {
                title = messageProperties.getProperty("STOCK_DETAIL_NEWSLIST");
            }
            else if (function.equals("TrendAnalysis")) {
                title = messageProperties.getProperty("STOCK_DETAIL_TRENDANALYSIS");
            }

            switch (i) {
            case 0:
                titleBar1 = (RelativeLayout) rootView.findViewById(R.id.Title_1);
                fillTitleBar(title, titleBar1, function, R.id.Func_1, i);
                break;
            case 1:
                titleBar2 = (RelativeLayout) rootView.findViewById(R.id.Title_2);
                fillTitleBar(title, titleBar2, function, R.id.Func_2, i);
                break;
            case 2:
                titleBar3 = (RelativeLayout) rootView.findViewById(R.id.Title_3);
                fillTitleBar(title, titleBar3, function, R.id.Func_3, i);
                break;
            case 3:
                titleBar4 = (RelativeLayout) rootView.findViewById(R.id.Title_4);
                fillTitleBar(title, titleBar4, function, R.id.Func_4, i);
                break;
            case 4:
                titleBar5 = (RelativeLayout) rootView.findViewById(R.id.Title_5);
                fillTitleBar(title, titleBar5, function, R.id.Func_5, i);
                break;
            case 5:
                titleBar6 = (RelativeLayout) rootView.findViewById(R.id.Title_6);
                fillTitleBar(title, titleBar6, function, R.id.Func_6, i);
                break;
            case 6:
                titleBar7 = (RelativeLayout) rootView.findViewById(R.id.Title_7);
                fillTitleBar(title, titleBar7, function, R.id.Func_7, i);
                break;
            case 7:
                titleBar8 = (RelativeLayout) rootView.findViewById(R.id.Title_8);
                fillTitleBar(title, titleBar8, function, R.id.Func_8, i);
                break;
            }
        }
    }

    /**
     * Builds argument data for a child but returns isShort, which stays false, so setSTKItem goes
     * on to hand the stock to every child it finds.
     */
    private boolean buildFunctionArgs(BaseFragment child, int functionResId) {

        boolean isShort = false;
        Bundle data = new Bundle();

        if (!Utility.checkSupport(activity, stock, "100054")) {
            data.putBoolean("isSupport", false);
        }
        data.putBoolean("NewStockDetail", true);
        data.putBoolean("Composite", true);
        data.putParcelable("sktItem", stock);
        data.putBoolean("IsFirst", true);
        data.putString("stkID", stock.code);

        data.putBoolean("isComposite", isComposite);

        return isShort;
    }

    /**
     * Pixel height for a section by name; unknown names give 0. Collapsible sections shrink to 1%
     * of longSide when closed, for example 19 px for longSide 1920.
     */
    private int getSectionHeight(String functionName) {
        int height = 0;

        if (functionName.equals("RTDiagram")) {
            height = rtDiagramHeight;
        }
        else if (functionName.equals("TransactionDetail")) {
            // Five rows of the scaled base size 28, plus 5 pixels.
            height = UICalculator.getRatioWidth(activity, 28) * 5 + 5;
        }
        else if (functionName.equals("BestFive")) {
            // Market "03" gets a taller best-five area: 35.7% against 31.7%, for example 685
            // against 608 pixels when longSide is 1920.
            if (stock != null && stock.marketType != null && stock.marketType.equals("03")) {
                height = (int) (longSide * 0.357f);
            }
            else {
                height = (int) (longSide * 0.317f);
            }
        }
        else if (functionName.equals("DetailQuote")) {
            // 30.15% of longSide, for example (int) 578.88 = 578 for 1920.
            height = (int) (longSide * 0.3015f);
        }
        else if (functionName.equals("DealVolume")) {
            if (volumeOpen) {
                height = (int) (longSide * 0.317f);
            }
            else {
                height = (int) (longSide * 0.01f);
            }
        }
        else if (functionName.equals("StockInfoMenu")) {
            if (stockInfoOpen) {
                // Open stock-info is the tallest section at 58% of longSide, for example 1113
                // pixels when longSide is 1920.
                height = (int) (longSide * 0.58f);
            }
            else {
                height = (int) (longSide * 0.01f);
            }

        }
        else if (functionName.equals("NewsList")) {
            if (newsOpen) {
                height = (int) (longSide * 0.35f);
            }
            else {
                height = (int) (longSide * 0.01f);
            }

        }
        else if (functionName.equals("TrendAnalysis")) {
            if (trendOpen) {
                // Open trend analysis scales with shortSide instead, for example 1080 × 0.33 = 356
                // pixels.
                height = (int) (shortSide * 0.33f);
            }
            else {
                height = (int) (longSide * 0.01f);
            }

        }

        return height;
    }

    /**
     * Rebuilds one title bar from scratch for the given section; containerID is the Func_N id of
     * the matching content, and index is its position in sectionOrder.
     */
    private void fillTitleBar(String title, RelativeLayout titleBar, String functionName, int containerID, int index) {
        // Clearing first lets refreshTitles and rebuildSections call this again without stacking
        // duplicate header views.
        titleBar.removeAllViews();

        if (titleBars != null && titleBars.length > index) {
            titleBars[index] = titleBar;
        }

        // Chart header: the title plus a market-type label from Utility.getMarketTypeName, in a
        // horizontal row one rowHeight tall.
        if (functionName.equals("RTDiagram")) {

            titleBar.setBackgroundColor(0xFF2C3235);
            LinearLayout ll = new LinearLayout(activity);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ll.setGravity(Gravity.CENTER_VERTICAL);
            if (titleText != null) {
                titleText.setText("");
            }
            titleText = new TextView(activity);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, titleTextSize));
            titleText.setGravity(Gravity.CENTER_VERTICAL);
            titleText.setBackgroundColor(0xFF2C3235);
            titleText.setText(title);
            titleText.setContentDescription("RTDWindowChange");
            ll.addView(titleText);

            marketLabel = new TextView(activity);
            marketLabel.setTextColor(0xFFFFB600);
            marketLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
            marketLabel.setGravity(Gravity.CENTER_VERTICAL);
            marketLabel.setText(Utility.getMarketTypeName(activity, stock.marketType, stock.type));
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight);
            textParams.leftMargin = 10;
            ll.addView(marketLabel, textParams);

            titleBar.addView(ll, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight));
        }
        else if (functionName.equals("BestFive")) {
            // The best-five header starts hidden and is shown only where the buy and sell headers
            // are added.
            titleBar.setVisibility(View.GONE);

            // A stock with no market type ends here with the header hidden.
            if (stock.marketType == null) return;

            // Inside this branch the market is never "05", so the test below comes down to type
            // "ZZ"; market "05" goes to the else branch and always shows the buy and sell headers.
            if (stock != null && stock.marketType != null && !stock.marketType.equals("05")) {
                String marketType = stock.marketType != null ? stock.marketType : "";
                String type = stock.type != null ? stock.type : "";
                if (type.equals("ZZ") || marketType.equals("05")) {
                    TextView buy = new TextView(activity);
                    buy.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 18));
                    buy.setGravity(Gravity.CENTER);
                    buy.setBackgroundColor(0xFF990000);
                    buy.setTextColor(Color.WHITE);
                    buy.setText("委　買");
                    buy.setIncludeFontPadding(false);
                    // Each header takes half of shortSide; the sell header is pinned to the right
                    // edge, so together they span the short side.
                    titleBar.addView(buy, new ViewGroup.LayoutParams(shortSide / 2, rowHeight));

                    TextView sell = new TextView(activity);
                    sell.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 18));
                    sell.setGravity(Gravity.CENTER);
                    sell.setBackgroundColor(0xFF000099);
                    sell.setTextColor(Color.WHITE);
                    sell.setText("委　賣");
                    sell.setIncludeFontPadding(false);
                    sell.setWidth(1);
                    RelativeLayout.LayoutParams sellParams = new RelativeLayout.LayoutParams(shortSide / 2, rowHeight);
                    sellParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    titleBar.addView(sell, sellParams);

                    titleBar.setVisibility(View.VISIBLE);
                }
            }
            else {
                TextView buy = new TextView(activity);
                buy.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 18));
                buy.setGravity(Gravity.CENTER);
                buy.setBackgroundColor(0xFF990000);
                buy.setTextColor(Color.WHITE);
                buy.setText("委　買");
                buy.setIncludeFontPadding(false);
                titleBar.addView(buy, new ViewGroup.LayoutParams(shortSide / 2, rowHeight));

                TextView sell = new TextView(activity);
                sell.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 18));
                sell.setGravity(Gravity.CENTER);
                sell.setBackgroundColor(0xFF000099);
                sell.setTextColor(Color.WHITE);
                sell.setText("委　賣");
                sell.setIncludeFontPadding(false);
                sell.setWidth(1);
                RelativeLayout.LayoutParams sellParams = new RelativeLayout.LayoutParams(shortSide / 2, rowHeight);
                sellParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                titleBar.addView(sell, sellParams);

                titleBar.setVisibility(View.VISIBLE);
            }
        }
        else if (functionName.equals("TransactionDetail")) {
            // index quotes (market 01/02, type ZZ) show total amount columns
            boolean noTotal = false;
            // Market "01" or "02" with type "ZZ" selects the index-style column headers.
            if (stock != null && stock.marketType != null
                    && stock.type != null && (stock.marketType.equals("01") || stock.marketType.equals("02"))
                    && stock.type.equals("ZZ")) {
                noTotal = true;
            }
            TextView t1 = new TextView(activity);
            t1.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, titleTextSize));
            t1.setGravity(Gravity.CENTER_VERTICAL);
            t1.setBackgroundColor(0xFF2C3235);
            t1.setText(title);

            // The title fills the width, and the three column labels are laid over its right side
            // by right margins.
            titleBar.addView(t1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));

            if (stock != null && stock.marketType != null && stock.type != null) {
                if (noTotal) {
                    TextView t2 = new TextView(activity);
                    t2.setBackgroundColor(0xFF2C3235);
                    t2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
                    t2.setGravity(Gravity.CENTER_VERTICAL);
                    t2.setText("總額(億)");
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight);
                    params2.rightMargin = 10;
                    params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    titleBar.addView(t2, params2);
                    TextView t4 = new TextView(activity);
                    t4.setBackgroundColor(0xFF2C3235);
                    t4.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
                    t4.setGravity(Gravity.CENTER_VERTICAL);
                    t4.setText("漲跌");
                    RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight);
                    // Columns are placed by right margin: 10, a quarter of shortSide plus 10, and
                    // half of shortSide plus 10; for shortSide 1080 that is 10, 280 and 550
                    // pixels.
                    params4.rightMargin = shortSide / 2 / 2 + 10;
                    params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    titleBar.addView(t4, params4);
                    TextView t3 = new TextView(activity);
                    t3.setBackgroundColor(0xFF2C3235);
                    t3.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
                    t3.setGravity(Gravity.CENTER_VERTICAL);
                    t3.setText("指數");
                    RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight);
                    params3.rightMargin = shortSide / 2 + 10;
                    params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    titleBar.addView(t3, params3);
                } else {
                    TextView t2 = new TextView(activity);
                    t2.setBackgroundColor(0xFF2C3235);
                    t2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
                    t2.setGravity(Gravity.CENTER_VERTICAL);
                    t2.setText("漲跌");
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight);
                    params2.rightMargin = 10;
                    params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    titleBar.addView(t2, params2);
                    TextView t4 = new TextView(activity);
                    t4.setBackgroundColor(0xFF2C3235);
                    t4.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
                    t4.setGravity(Gravity.CENTER_VERTICAL);
                    t4.setText("單量");
                    RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight);
                    params4.rightMargin = shortSide / 2 / 2 + 10;
                    params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    titleBar.addView(t4, params4);
                    TextView t3 = new TextView(activity);
                    t3.setBackgroundColor(0xFF2C3235);
                    t3.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
                    t3.setGravity(Gravity.CENTER_VERTICAL);
                    t3.setText("成交");
                    RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight);
                    params3.rightMargin = shortSide / 2 + 10;
                    params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    titleBar.addView(t3, params3);
                }
            } else {
                // With no market type or type on the stock, the index-style headers are used.
                TextView t2 = new TextView(activity);
                t2.setBackgroundColor(0xFF2C3235);
                t2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
                t2.setGravity(Gravity.CENTER_VERTICAL);
                t2.setText("總額(億)");
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight);
                params2.rightMargin = 10;
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                titleBar.addView(t2, params2);
                TextView t4 = new TextView(activity);
                t4.setBackgroundColor(0xFF2C3235);
                t4.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
                t4.setGravity(Gravity.CENTER_VERTICAL);
                t4.setText("漲跌");
                RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight);
                params4.rightMargin = shortSide / 2 / 2 + 10;
                params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                titleBar.addView(t4, params4);

                TextView t3 = new TextView(activity);
                t3.setBackgroundColor(0xFF2C3235);
                t3.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
                t3.setGravity(Gravity.CENTER_VERTICAL);
                t3.setText("指數");
                RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight);
                params3.rightMargin = shortSide / 2 + 10;
                params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                titleBar.addView(t3, params3);
            }
        }
        else if (functionName.equals("DealVolume")) {
            // Inflated with attachToRoot true, so the returned view is titleBar itself; the same
            // layout serves all four collapsible sections.
            View dealVolumeLabelView = LayoutInflater.from(activity).inflate(R.layout.item_stock_detail_deal_volume_title, titleBar, true);
            volumeLabel = (TextView) dealVolumeLabelView.findViewById(R.id.text);
            volumeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, titleTextSize));
            volumeLabel.setText(title);
            // The container id in the tag tells updateChange which Func_N container to resize when
            // the open state changes.
            volumeLabel.setTag(containerID);

            View line1 = dealVolumeLabelView.findViewById(R.id.line);
            TextView expand_tv = (TextView) dealVolumeLabelView.findViewById(R.id.expand_tv);
            sizeView(line1);
            sizeView(expand_tv);

            expand_tv.setTag(containerID);
            setExpandLabel(expand_tv, volumeOpen);
            // Flips the state, saves it under Volume_open, marks the section pending if it is now
            // open and broadcasts the change; this fragment's updateChange then reloads every flag
            // and resizes and refills the sections.
            expand_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    volumeOpen = !volumeOpen;
                    SharePreferenceManager manager = new SharePreferenceManager(activity);
                    manager.loadPreference();
                    manager.putBoolean("Volume_open", volumeOpen);
                    volumePending = volumeOpen;

                    AppState.observers.notifyObservers(EnumSet.ObserverType.NEWSTOCKDETAIL_NOTIFY_WINDOW_STATUS, null, null);
                }
            });

            TextView title2 = (TextView) dealVolumeLabelView.findViewById(R.id.text2);
            title2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 10));
            // Fixed Chinese sub-caption shown beside the volume title.
            title2.setText("(取現價近100筆資料)");

            TextView go = (TextView) dealVolumeLabelView.findViewById(R.id.go);
            sizeView(go);
            // The "go" label gets a width of one ninth of the screen width and the
            // titleAutoTextSize base size.
            UICalculator.setAutoText(go, messageProperties.getProperty("GOTO"), (int) UICalculator.getWidth(activity) / 9, titleAutoTextSize);

            // Feature "100030" must be supported for this stock to enable navigation; otherwise
            // the label only changes colour and has no click handler.
            if (Utility.checkSupport(activity, stock, "100030")) {
                go.setTextColor(0xFFA3AEB2);
                go.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Before leaving, the parent is told 102 and the scroll offset is saved,
                        // then the grandparent receives 106 with the target code in SelectCode.
                        getParentFragment().onActivityResult(102, 0, null);
                        AppState.settings.putInt(AppInfoKey.SCROLL_VALUE, scrollView.scrollY);
                        Intent intent = new Intent();
                        intent.putExtra("SelectCode", "100030");
                        getParentFragment().getParentFragment().onActivityResult(106, 0, intent);
                    }

                });
            }
            else {
                go.setTextColor(0xFF424749);
            }

        }
        else if(functionName.equals("StockInfoMenu")){
            View dealVolumeLabelView = LayoutInflater.from(activity).inflate(R.layout.item_stock_detail_deal_volume_title, titleBar, true);
            stockInfoLabel = (TextView) dealVolumeLabelView.findViewById(R.id.text);
            stockInfoLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, titleTextSize));
            stockInfoLabel.setText(title);
            stockInfoLabel.setTag(containerID);
            
            View line1 = dealVolumeLabelView.findViewById(R.id.line);
            TextView expand_tv = (TextView) dealVolumeLabelView.findViewById(R.id.expand_tv);
            sizeView(line1);
            sizeView(expand_tv);
            
            expand_tv.setTag(containerID);
            setExpandLabel(expand_tv, stockInfoOpen);
            expand_tv.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Same toggle as the volume section, saved under Stockinfo_open.
                    stockInfoOpen = !stockInfoOpen;
                    SharePreferenceManager manager = new SharePreferenceManager(activity);
                    manager.loadPreference();
                    manager.putBoolean("Stockinfo_open", stockInfoOpen);
                    stockInfoPending = stockInfoOpen;
                    AppState.observers.notifyObservers(EnumSet.ObserverType.NEWSTOCKDETAIL_NOTIFY_WINDOW_STATUS, null, null);
                }
            });

            TextView go = (TextView) dealVolumeLabelView.findViewById(R.id.go);
            sizeView(go);
            UICalculator.setAutoText(go, messageProperties.getProperty("GOTO"), (int) UICalculator.getWidth(activity) / 9, titleAutoTextSize);

            // Navigation is enabled only when feature "100054" is supported for this stock.
            if (Utility.checkSupport(activity, stock, "100054")) {
                go.setTextColor(0xFFA3AEB2);
                go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getParentFragment().onActivityResult(102, 0, null);
                        AppState.settings.putInt(AppInfoKey.SCROLL_VALUE, scrollView.scrollY);
                        
                        // Event request handled by function.doFunctionEvent: the event name and an
                        // EventManager type, plus a Config bundle with back navigation, info type
                        // 0 and the isNewStockDetail marker.
                        Bundle data = new Bundle();
                        data.putString("FunctionEvent", "NewStockDetail_StockInfoMenu");
                        data.putString("FunctionType", "EventManager");
                        Bundle config = new Bundle();
                        config.putBoolean("back", true);
                        config.putInt("Stockinfo_Type", 0);
                        boolean isNewStockDetail = true;
                        config.putBoolean("isNewStockDetail", isNewStockDetail);
                        data.putBundle("Config", config);
                        
                        // The action bar is hidden before the stock-info event is dispatched.
                        getSupportActionBar().hide();
                        function.doFunctionEvent(data);
                    }

                });
            }
            else {
                go.setTextColor(0xFF424749);
            }
        }
        else if(functionName.equals("NewsList")){
            View dealVolumeLabelView = LayoutInflater.from(activity).inflate(R.layout.item_stock_detail_deal_volume_title, titleBar, true);
            newsLabel = (TextView) dealVolumeLabelView.findViewById(R.id.text);
            newsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, titleTextSize));
            newsLabel.setText(title);
            newsLabel.setTag(containerID);
            
            View line1 = dealVolumeLabelView.findViewById(R.id.line);
            TextView expand_tv = (TextView) dealVolumeLabelView.findViewById(R.id.expand_tv);
            sizeView(line1);
            sizeView(expand_tv);
            
            expand_tv.setTag(containerID);
            setExpandLabel(expand_tv, newsOpen);
            expand_tv.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Same toggle, saved under News_open.
                    newsOpen = !newsOpen;
                    SharePreferenceManager manager = new SharePreferenceManager(activity);
                    manager.loadPreference();
                    manager.putBoolean("News_open", newsOpen);
                    newsPending = newsOpen;
                    AppState.observers.notifyObservers(EnumSet.ObserverType.NEWSTOCKDETAIL_NOTIFY_WINDOW_STATUS, null, null);
                }
            });

            TextView go = (TextView) dealVolumeLabelView.findViewById(R.id.go);
            sizeView(go);
            UICalculator.setAutoText(go, messageProperties.getProperty("GOTO"), (int) UICalculator.getWidth(activity) / 9, titleAutoTextSize);

            // News navigation requires feature "100023"; its event passes the stock itself in
            // Config.
            if (Utility.checkSupport(activity, stock, "100023")) {
                go.setTextColor(0xFFA3AEB2);
                go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        
                        getParentFragment().onActivityResult(102, 0, null);
                        AppState.settings.putInt(AppInfoKey.SCROLL_VALUE, scrollView.scrollY);
                        
                        Bundle data = new Bundle();
                        data.putString("FunctionEvent", "NewsChannel");
                        data.putString("FunctionType", "EventManager");
                        Bundle config = new Bundle();
                        config.putParcelable("stkItem", stock);
                        config.putBoolean("back", true);
                        config.putBoolean("GoTo", true);
                        config.putBoolean("Composite", true);
                        data.putBundle("Config", config);
                        function.doFunctionEvent(data);
                    }

                });
            }
            else {
                go.setTextColor(0xFF424749);
            }
        }
        else if(functionName.equals("TrendAnalysis")){
            View topicLeaderLabelView = LayoutInflater.from(activity).inflate(R.layout.item_stock_detail_deal_volume_title, titleBar, true);
            trendLabel = (TextView) topicLeaderLabelView.findViewById(R.id.text);
            trendLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, titleTextSize));
            trendLabel.setText(title);
            trendLabel.setTag(containerID);
            
            View line1 = topicLeaderLabelView.findViewById(R.id.line);
            TextView expand_tv = (TextView) topicLeaderLabelView.findViewById(R.id.expand_tv);
            sizeView(line1);
            sizeView(expand_tv);
            expand_tv.setTag(containerID);
            setExpandLabel(expand_tv, trendOpen);
            expand_tv.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Same toggle, saved under Trend_open.
                    trendOpen = !trendOpen;
                    SharePreferenceManager manager = new SharePreferenceManager(activity);
                    manager.loadPreference();
                    manager.putBoolean("Trend_open", trendOpen);
                    trendPending = trendOpen;
                    AppState.observers.notifyObservers(EnumSet.ObserverType.NEWSTOCKDETAIL_NOTIFY_WINDOW_STATUS, null, null);
                }
            });

            TextView go = (TextView) topicLeaderLabelView.findViewById(R.id.go);
            sizeView(go);
            UICalculator.setAutoText(go, messageProperties.getProperty("GOTO"), (int) UICalculator.getWidth(activity) / 9, titleAutoTextSize);
            
            // Trend navigation requires feature "U55".
            if (Utility.checkSupport(activity, stock, "U55")) {
                go.setTextColor(0xFFA3AEB2);
                go.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getParentFragment().onActivityResult(102, 0, null);
                        AppState.settings.putInt(AppInfoKey.SCROLL_VALUE, scrollView.scrollY);

                        Bundle data = new Bundle();
                        data.putString("FunctionEvent", "NewStockDetail_TrendAnalysisV3");
                        data.putString("FunctionType", "EventManager");
                        Bundle config = new Bundle();
                        config.putBoolean("back", true);
                        
                        boolean isNewStockDetail = true;
                        config.putBoolean("isNewStockDetail", isNewStockDetail);
                        data.putBundle("Config", config);
                        function.doFunctionEvent(data);
                    }

                });
            }
            else {
                go.setTextColor(0xFF424749);
            }
        }
        else {

            // Sections with no special header, such as DetailQuote, get a plain title row one
            // rowHeight tall.
            TextView t1 = new TextView(activity);
            t1.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, titleTextSize));
            t1.setGravity(Gravity.CENTER_VERTICAL);
            t1.setBackgroundColor(0xFF2C3235);
            t1.setText(title);
            titleBar.addView(t1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }
    }

    /**
     * Sizes a header control from the inflated layout: text views get titleAutoTextSize, one
     * eighth of the screen width and a full row height, and other views get half a row, for
     * example 135 × 80 and 40 pixels on a 1080-wide, 1920-tall screen. The view must already have
     * layout params.
     */
    private void sizeView(View v) {
        if (v instanceof TextView) {
            ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, titleAutoTextSize);
            v.getLayoutParams().width = (int) UICalculator.getWidth(activity) / 8;
            v.getLayoutParams().height = rowHeight;
        }
        else {
            v.getLayoutParams().height = rowHeight / 2;
        }

        v.setVisibility(View.VISIBLE);
    }

    /**
     * Open sections show the TITLE_CLOSE text and closed ones TITLE_EXPAND, each in its own
     * colour.
     */
    private void setExpandLabel(TextView tv, boolean isOpen) {
        if (isOpen) {
            tv.setText(messageProperties.getProperty("TITLE_CLOSE"));
            tv.setTextColor(0xFFA3AEB2);
        }
        else {
            tv.setText(messageProperties.getProperty("TITLE_EXPAND"));
            tv.setTextColor(0xFF117EB9);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Set before super.onCreateView, which may read it.
        openNetworkListener = true;

        super.onCreateView(inflater, container, savedInstanceState);
        // Computed here because every title bar built later uses it.
        titleAutoTextSize = UICalculator.getRatioWidth(activity, smallTextSize);

        // Any failure while reading the composite data is printed and ignored, so stock and
        // stockList keep whatever had been assigned before the failure.
        Bundle data = Utility.getCompositeData();
        try {
            stockList = data.getParcelableArrayList(AppInfoKey.COMPOSITE_ITEM_LIST);

            // With itemsIndex in config, the stock is picked from the list by that index and
            // stockIndex is then set from the bundle's COMPOSITE_ITEM_POSITION; otherwise the
            // stock comes directly from COMPOSITE_ITEM_DATA.
            if (config.containsKey("itemsIndex")) {
                stockIndex = config.getInt("itemsIndex");
                stock = stockList.get(stockIndex);

                stockIndex = data.getInt(AppInfoKey.COMPOSITE_ITEM_POSITION);
            }
            else {
                stock = data.getParcelable(AppInfoKey.COMPOSITE_ITEM_DATA);
                stockIndex = data.getInt(AppInfoKey.COMPOSITE_ITEM_POSITION);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Registrations here are matched one for one by the unregisters in onDestroyView.
        AppState.observers.register(this, EnumSet.ObserverType.NOTIFICATION_WINDOW_CHANGE);
        AppState.observers.register(this, EnumSet.ObserverType.NOTIFICATION_ENABLE_VIEW_PAGER_SCROLL);
        AppState.observers.register(this, EnumSet.ObserverType.NEWSTOCKDETAIL_SCROLLY_NOTIFY);

        sectionOrder = new ArrayList<String>();

        SharePreferenceManager manager = new SharePreferenceManager(activity);
        manager.loadPreference();
        orderSetting = manager.getString(SharePreferenceKey.NEW_STOCK_DETAIL_ORDER, "");
        stockInfoOpen = manager.getBoolean("Stockinfo_open", false);
        newsOpen = manager.getBoolean("News_open", false);
        trendOpen = manager.getBoolean("Trend_open", false);
        // Only the volume section defaults to open; the other three default to closed.
        volumeOpen = manager.getBoolean("Volume_open", true);
        
        AppState.observers.register(this, EnumSet.ObserverType.NEWSTOCKDETAIL_NOTIFY_WINDOW_STATUS);


        if (orderSetting.equals("")) {
            Collections.addAll(sectionOrder, defaultSections);
        }
        else {
            // A saved order is extended so that the later sections always appear. For example
            // "RTDiagram,DetailQuote,TransactionDetail,BestFive" has no StockInfoMenu, so
            // TrendAnalysis, StockInfoMenu and NewsList are appended and then DealVolume, giving
            // eight sections.
            String[] orders = orderSetting.split(",");
            Collections.addAll(sectionOrder, orders);
            if(!sectionOrder.contains("StockInfoMenu")){
                sectionOrder.add("TrendAnalysis");
                sectionOrder.add("StockInfoMenu");
                sectionOrder.add("NewsList");
                
            }else{
                if(!sectionOrder.contains("TrendAnalysis")){
                    // indexOf returns -1 when BestFive is absent, so TrendAnalysis then goes to
                    // the front.
                    sectionOrder.add(sectionOrder.indexOf("BestFive")+1, "TrendAnalysis");
                }
                if(!sectionOrder.contains("NewsList")){
                    sectionOrder.add(sectionOrder.indexOf("StockInfoMenu")+1, "NewsList");
                }
                
            }
            // DealVolume is always appended at the end of a saved order, which puts it in the last
            // used container.
            sectionOrder.add("DealVolume");
            
            
        }

        rootView = inflater.inflate(R.layout.fragment_new_stock_detail, container, false);
        rootView.setBackgroundColor(Color.BLACK);

        LinearLayout stockDetailContent = (LinearLayout) rootView.findViewById(R.id.StockDetailContent);

        scrollView = (StockDetailScrollView) rootView.findViewById(R.id.StockDetailScrollView);
        scrollView.setScrollBarStyle(ScrollView.SCROLLBARS_INSIDE_OVERLAY);
        scrollView.setScrollViewListener(scrollListener);
        // Seeds the mirror field from the saved offset; message 3 later scrolls to it.
        scrollView.scrollY = AppState.settings.getInt(AppInfoKey.SCROLL_VALUE, 0);

        shortSide = (int) UICalculator.getWidth(activity);
        longSide = (int) UICalculator.getHeight(activity);
        int width = shortSide;
        int height = longSide;
        // For a 1920 × 1080 landscape screen this gives longSide 1920 and shortSide 1080, the same
        // as in portrait.
        if (width > height) {
            longSide = width;
            shortSide = height;
        }
        rowHeight = (int) (longSide * 0.042f);
        rowMargin = (int) (longSide * 0.05f);

        rtDiagramHeight = (int) (longSide * 0.34f) + (int)((longSide * 0.34f) / 2.0f + rowMargin);

        UICalculator.getRatioWidth(activity, 15);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        AppState.observers.unregister(this, EnumSet.ObserverType.NOTIFICATION_WINDOW_CHANGE);
        AppState.observers.unregister(this, EnumSet.ObserverType.NOTIFICATION_ENABLE_VIEW_PAGER_SCROLL);
        AppState.observers.unregister(this, EnumSet.ObserverType.NEWSTOCKDETAIL_NOTIFY_WINDOW_STATUS);
        AppState.observers.unregister(this, EnumSet.ObserverType.NEWSTOCKDETAIL_SCROLLY_NOTIFY);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Message 9 refreshes every child; when a jump target is pending, message 12 is queued after
     * it, so the jump runs once the refresh messages have been handled.
     */
    @Override
    public void refreshData() {
        handler.sendEmptyMessage(9);

        if (pendingFunction != null && pendingFunction.length() > 0) {
            handler.sendEmptyMessage(12);
        }
    }

    /**
     * Takes a new stock, replaces the entry with the same code in stockList, rebuilds the titles
     * and hands the stock to the child in each of the eight containers.
     */
    @Override
    public void setSTKItem(STKItem stkItem) {
        super.setSTKItem(stkItem);
        this.stock = stkItem;
        
        // Any failure in the list update, such as a missing list, is ignored so the titles and
        // children still get the new stock.
        try{
         for (int i = 0; i < stockList.size(); i++) {
                if (stkItem.code.equals(stockList.get(i).code)) {
                    stockList.set(i, stkItem);
                    break;
                }
            }
         }catch(Exception ex){
             
         }
        

        refreshTitles();

            if (getChildFragmentManager().findFragmentById(R.id.Func_1) != null) {
                BaseFragment child = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_1);
                boolean isShort = buildFunctionArgs(child, R.id.Func_1);
                if (!isShort) {
                    child.setSTKItem(stkItem);
                }
            }
            if (getChildFragmentManager().findFragmentById(R.id.Func_2) != null) {
                BaseFragment child = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_2);
                boolean isShort = buildFunctionArgs(child, R.id.Func_2);
                if (!isShort) {
                    child.setSTKItem(stkItem);
                }
            }
            if (getChildFragmentManager().findFragmentById(R.id.Func_3) != null) {
                BaseFragment child = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_3);
                boolean isShort = buildFunctionArgs(child, R.id.Func_3);
                if (!isShort) {
                    child.setSTKItem(stkItem);
                }
            }
            if (getChildFragmentManager().findFragmentById(R.id.Func_4) != null) {
                BaseFragment child = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_4);
                boolean isShort = buildFunctionArgs(child, R.id.Func_4);
                if (!isShort) {
                    child.setSTKItem(stkItem);
                }
            }
            if (getChildFragmentManager().findFragmentById(R.id.Func_5) != null) {
                BaseFragment child = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_5);
                boolean isShort = buildFunctionArgs(child, R.id.Func_5);
                if (!isShort) {
                    child.setSTKItem(stkItem);
                }
            }
            if (getChildFragmentManager().findFragmentById(R.id.Func_6) != null) {
                BaseFragment child = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_6);
                boolean isShort = buildFunctionArgs(child, R.id.Func_6);
                if (!isShort) {
                    child.setSTKItem(stkItem);
                }
            }
            if (getChildFragmentManager().findFragmentById(R.id.Func_7) != null) {
                BaseFragment child = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_7);
                boolean isShort = buildFunctionArgs(child, R.id.Func_7);
                if (!isShort) {
                    child.setSTKItem(stkItem);
                }
            }
            if (getChildFragmentManager().findFragmentById(R.id.Func_8) != null) {
                BaseFragment child = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_8);
                boolean isShort = buildFunctionArgs(child, R.id.Func_8);
                if (!isShort) {
                    child.setSTKItem(stkItem);
                }
            }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Once the view exists, the visibility hint is copied to every child fragment; errors
        // while walking the list are printed and ignored.
        super.setUserVisibleHint(isVisibleToUser);
        if (isViewCreated) {
            try {
                int childCount = getChildFragmentManager().getFragments().size();
                for (int i = 0; i < childCount; i++) {
                    Fragment child = getChildFragmentManager().getFragments().get(i);
                    if (child != null) child.setUserVisibleHint(isVisibleToUser);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Fires only when the offset really changes: it updates the mirror field, saves the offset and
     * reports it to the parent as request 100, with the offset as the result code.
     */
    private StockDetailScrollView.ScrollViewListener scrollListener = new StockDetailScrollView.ScrollViewListener() {

        @Override
        public void onScrollChanged(StockDetailScrollView scrollView, int x, int y, int oldx, int oldy) {
            if (y != scrollView.scrollY) {
                scrollView.scrollY = y;
                AppState.settings.putInt(AppInfoKey.SCROLL_VALUE, y);
                BaseFragment fragment = (BaseFragment) getParentFragment();
                if (fragment != null) {
                    fragment.onActivityResult(100, scrollView.scrollY, null);
                }
            }
        }
    };

    /**
     * Main dispatcher for deferred UI work, keyed by msg.what; while isExist is true every message
     * is declined.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (isExist) {
                return false;
            }
            // 9 refreshes all children, 10 pushes a quote to the container given by Func (1 to 7
            // here), 11 rebuilds titles and sections, 12 jumps to a pending section, 1 handles a
            // window change, 2 toggles paging and 3 restores the scroll offset.
            switch (msg.what) {
            // Refreshes the children in containers Func_1 to Func_8.
            case 9:
                if (getChildFragmentManager().findFragmentById(R.id.Func_1) != null) {
                    BaseFragment child = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_1);
                    child.refreshData();
                }
                if (getChildFragmentManager().findFragmentById(R.id.Func_2) != null) {
                    BaseFragment child = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_2);
                    child.refreshData();
                }
                if (getChildFragmentManager().findFragmentById(R.id.Func_3) != null) {
                    BaseFragment child = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_3);
                    child.refreshData();
                }
                if (getChildFragmentManager().findFragmentById(R.id.Func_4) != null) {
                    BaseFragment child = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_4);
                    child.refreshData();
                }
                if (getChildFragmentManager().findFragmentById(R.id.Func_5) != null) {
                    BaseFragment child = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_5);
                    child.refreshData();
                }
                if (getChildFragmentManager().findFragmentById(R.id.Func_6) != null) {
                    BaseFragment child = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_6);
                    child.refreshData();
                }
                if (getChildFragmentManager().findFragmentById(R.id.Func_7) != null) {
                    BaseFragment child = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_7);
                    child.refreshData();
                }
                if (getChildFragmentManager().findFragmentById(R.id.Func_8) != null) {
                    BaseFragment child = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_8);
                    child.refreshData();
                }
                return true;
            case 10:
                Bundle bundle = (Bundle) msg.obj;
                int func = bundle.getInt("Func");
                STKItem stk = (STKItem) bundle.getParcelable("stk");
                STKItem update = (STKItem) bundle.getParcelable("update");
                if (func == 1) {
                    if (getChildFragmentManager().findFragmentById(R.id.Func_1) != null) {
                        BaseFragment child = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_1);
                        child.pushStock(stk, update);
                    }
                }
                else if (func == 2) {
                    if (getChildFragmentManager().findFragmentById(R.id.Func_2) != null) {
                        BaseFragment child = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_2);
                        child.pushStock(stk, update);
                    }
                }
                else if (func == 3) {
                    if (getChildFragmentManager().findFragmentById(R.id.Func_3) != null) {
                        BaseFragment child = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_3);
                        child.pushStock(stk, update);
                    }
                }
                else if (func == 4) {
                    if (getChildFragmentManager().findFragmentById(R.id.Func_4) != null) {
                        BaseFragment child = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_4);
                        child.pushStock(stk, update);
                    }
                }
                else if (func == 5) {
                    if (getChildFragmentManager().findFragmentById(R.id.Func_5) != null) {
                        BaseFragment child = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_5);
                        child.pushStock(stk, update);
                    }
                }
                else if (func == 6) {
                    if (getChildFragmentManager().findFragmentById(R.id.Func_6) != null) {
                        BaseFragment child = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_6);
                        child.pushStock(stk, update);
                    }
                }
                else if (func == 7) {
                    if (getChildFragmentManager().findFragmentById(R.id.Func_7) != null) {
                        BaseFragment child = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_7);
                        child.pushStock(stk, update);
                    }
                }
                return true;
            case 11:
                // rebuild titles
                refreshTitles();
                rebuildSections();
                return true;
            case 12:
                // scroll to the pending section, expanding it first if needed
                if (pendingFunction != null && pendingFunction.length() > 0) {
                	// "SmartTrend" is accepted as another name for the trend section.
                	if (pendingFunction.equals("SmartTrend")) {
						pendingFunction = "TrendAnalysis";
							
					}
                    // Only the four collapsible sections can need expanding, and only when their
                    // flag is currently false.
                    boolean needExpand = false;
                    if (pendingFunction.equals("StockInfoMenu")) {
                        needExpand = !stockInfoOpen;
                    }
                    else if(pendingFunction.equals("NewsList")){
                        needExpand = !newsOpen;
                    }
                    else if(pendingFunction.equals("DealVolume")){
                        needExpand = !volumeOpen;
                    }
                    else if(pendingFunction.equals("TrendAnalysis")){
                    	needExpand = !trendOpen;
                    }
                    for (int i = 0; i < sectionOrder.size(); i++) {
                        if (sectionOrder.get(i).equals(pendingFunction)) {
                            if (needExpand) {
                                TextView tv = (TextView) titleBars[i].findViewById(R.id.expand_tv);
                                if (tv != null) {
                                    // The click flips the open flag at once and broadcasts the
                                    // change; the retry 300 ms later finds the flag set, skips
                                    // expanding and scrolls to the now-resized section.
                                    tv.performClick();
                                    handler.sendEmptyMessageDelayed(12, 300);
                                    return true;
                                }
                            }
                            // Scrolls so the section's title bar is at the top, then clears the
                            // target; if the name is not in sectionOrder the target stays set, and
                            // the next refreshData tries again.
                            scrollToView(scrollView, titleBars[i]);
                            pendingFunction = null;
                        }
                    }
                }
                return true;
            case 1:
                // Window change: the chart container is reset to rtDiagramHeight, then the chart
                // child, found by the class-name tag showFragment gives it, receives AFTER_STATUS
                // as request 101.
                applyRtDiagramHeight();
                Bundle data1 = (Bundle) msg.obj;
                int status1 = data1.getInt("AFTER_STATUS");

                BaseFragment view = (BaseFragment) getChildFragmentManager().findFragmentByTag(RTDiagram.class.getName());
                if (view != null) {
                    view.onActivityResult(101, status1, null);
                }
                return true;
            case 2:
                Bundle data2 = (Bundle) msg.obj;
                // Paging follows the IsScroll flag in the broadcast, with true when it is absent.
                scrollView.setPagingEnabled(data2.getBoolean("IsScroll", true));
                return true;
            case 3:
                // restore the saved scroll position
                scrollView.scrollY = AppState.settings.getInt(AppInfoKey.SCROLL_VALUE, 0);
                scrollView.scrollTo(0, scrollView.scrollY);
                return true;
            }
            return false;
        }
    });

    @Override
    public void pushAlarm(String functionId, String messageId, byte[] content) {

    }

    @Override
    public void pushAlarm(STKItemArray data) {

    }

    @Override
    public void pushMessage(String messageID, String content) {

    }

    @Override
    public void updateChange(EnumSet.ObserverType enumType, Bundle extra, Bundle config) {
        // Each branch either posts work to the handler, so the view changes run on the handler's
        // thread, or updates state directly.
        if (enumType == EnumSet.ObserverType.NOTIFICATION_ENABLE_VIEW_PAGER_SCROLL) {
            String frame = extra.getString("FRAME");
            // Broadcasts without a FRAME value are ignored.
            if (frame == null) return;
            Message msg = new Message();
            msg.what = 2;
            msg.obj = extra;
            handler.sendMessage(msg);
        }else if(enumType == EnumSet.ObserverType.NOTIFICATION_WINDOW_CHANGE){
            Message msg = new Message();
            msg.what = 1;
            msg.obj = extra;
            handler.sendMessage(msg);
        }else if(enumType == EnumSet.ObserverType.NEWSTOCKDETAIL_NOTIFY_WINDOW_STATUS){
            // Preferences are the shared source of truth for the open states, so each flag is
            // reread rather than taken from the broadcast; the four labels must already have been
            // set by fillTitleBar.
            SharePreferenceManager manager = new SharePreferenceManager(activity);
            manager.loadPreference();
            stockInfoOpen = manager.getBoolean("Stockinfo_open", false);
            newsOpen = manager.getBoolean("News_open", false);
            trendOpen = manager.getBoolean("Trend_open", false);
            volumeOpen = manager.getBoolean("Volume_open", true);
            
            // Each label's parent holds its expand button; the label's tag is its container id,
            // which updateSectionHeight resizes and refills.
            setExpandLabel((TextView) ((View)stockInfoLabel.getParent()).findViewById(R.id.expand_tv), stockInfoOpen);
            updateSectionHeight("StockInfoMenu", (int) stockInfoLabel.getTag());
            
            setExpandLabel((TextView) ((View)newsLabel.getParent()).findViewById(R.id.expand_tv), newsOpen);
            updateSectionHeight("NewsList", (int) newsLabel.getTag());
            
            setExpandLabel((TextView) ((View)trendLabel.getParent()).findViewById(R.id.expand_tv), trendOpen);
            updateSectionHeight("TrendAnalysis", (int) trendLabel.getTag());
            
            setExpandLabel((TextView) ((View)volumeLabel.getParent()).findViewById(R.id.expand_tv), volumeOpen);
            updateSectionHeight("DealVolume", (int) volumeLabel.getTag());
            
        }else if(enumType == EnumSet.ObserverType.NEWSTOCKDETAIL_SCROLLY_NOTIFY){
            // Tells the parent 102 and 103 and saves the current offset, as in request 1002.
            getParentFragment().onActivityResult(102, 0, null);
            getParentFragment().onActivityResult(103, 0, null);
            AppState.settings.putInt(AppInfoKey.SCROLL_VALUE, scrollView.scrollY);
        }
    }

    /**
     * Section name to jump to, set by setFunctionName or request 1010 and cleared by handler case
     * 12 once it has scrolled there.
     */
    protected String pendingFunction;

    /**
     * Title labels of the collapsible sections, set in fillTitleBar; each tag holds its container
     * id.
     */
    TextView newsLabel;
    TextView stockInfoLabel;
    TextView trendLabel;
    TextView volumeLabel;

    /**
     * Only stores the target; the jump happens when refreshData next runs.
     */
    public void setFunctionName(String intentFunctionValue) {
        pendingFunction = intentFunctionValue;
    }

	TextView marketLabel;

    /**
     * sectionIndex is the container's view id (the label tag), not a position; the height is
     * written into its LayoutParams, then showFragment adds or removes the child to match the open
     * state.
     */
    private void updateSectionHeight(String name, int sectionIndex) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rootView.findViewById(sectionIndex).getLayoutParams();
        params.height = getSectionHeight(name);
        
        showFragment(sectionIndex, name, 0);
           
    }

    /**
     * Puts the child for the named section into the container with view id sectionIndex, with
     * fresh arguments built from stock and stockList. A missing child is added; a child of the
     * same class is replaced by a new instance of that class; a child of another class is removed
     * and the right one added. Each new child is tagged with its class name.
     */
    private void showFragment(int sectionIndex, String name, int i) {
        Fragment sectionFragment = getChildFragmentManager().findFragmentById(sectionIndex);

        Bundle data = new Bundle();
        if (name.equals("RTDiagram")) {
            Bundle rtdatas = new Bundle();
            rtdatas.putBoolean("NewStockDetail", true);
            rtdatas.putBoolean("Composite", true);
            rtdatas.putBoolean("CompositeChild", true);
            rtdatas.putString("FRAME", "NewStockDetail");
            rtdatas.putSerializable("ItemSet", stockList);
            rtdatas.putParcelable("sktItem", stock);
            rtdatas.putBoolean("IsFirst", true);

            if (sectionFragment == null) {
                Fragment newFragment = new RTDiagram();
                newFragment.setArguments(rtdatas);
                // commitAllowingStateLoss lets this run even after the fragment state has been
                // saved, without throwing.
                getChildFragmentManager().beginTransaction().add(sectionIndex, newFragment, RTDiagram.class.getName()).commitAllowingStateLoss();
            }
            else if (sectionFragment instanceof RTDiagram) {
                getChildFragmentManager().beginTransaction().replace(sectionIndex, Fragment.instantiate(activity, sectionFragment.getClass().getName(), rtdatas), RTDiagram.class.getName()).commitAllowingStateLoss();
            }
            else {
                Fragment newFragment = new RTDiagram();
                newFragment.setArguments(rtdatas);
                getChildFragmentManager().beginTransaction().remove(sectionFragment).add(sectionIndex, newFragment, RTDiagram.class.getName())
                        .commitAllowingStateLoss();
            }
        }
        else if (name.equals("TransactionDetail")) {
            Bundle detailDatas = new Bundle();
            // Without feature "100027" for this stock the trade list is told it is unsupported.
            if (!Utility.checkSupport(activity, stock, "100027")) {
                detailDatas.putBoolean("isSupport", false);
            }
            detailDatas.putBoolean("NewStockDetail", true);
            detailDatas.putBoolean("Composite", true);
            detailDatas.putBoolean("CompositeChild", true);
            detailDatas.putBoolean("IsFirst", true);
            detailDatas.putParcelable("sktItem", stock);

            if (sectionFragment == null) {
                Fragment newFragment = new TransactionDetail();
                newFragment.setArguments(detailDatas);
                getChildFragmentManager().beginTransaction().add(sectionIndex, newFragment, TransactionDetail.class.getName()).commitAllowingStateLoss();
            }
            else if (sectionFragment instanceof TransactionDetail) {
                getChildFragmentManager().beginTransaction().replace(sectionIndex, Fragment.instantiate(activity, sectionFragment.getClass().getName(), detailDatas), TransactionDetail.class.getName()).commitAllowingStateLoss();
            }
            else {
                Fragment newFragment = new TransactionDetail();
                newFragment.setArguments(detailDatas);
                getChildFragmentManager().beginTransaction().remove(sectionFragment).add(sectionIndex, newFragment, TransactionDetail.class.getName())
                        .commitAllowingStateLoss();
            }
        }
        else if (name.equals("BestFive")) {
            Bundle bestfiveDatas = new Bundle();

            bestfiveDatas.putBoolean("NewStockDetail", true);
            bestfiveDatas.putBoolean("Composite", true);
            bestfiveDatas.putBoolean("CompositeChild", true);
            bestfiveDatas.putParcelable("sktItem", stock);

            if (sectionFragment == null) {
                Fragment newFragment = new BestFive();
                newFragment.setArguments(bestfiveDatas);
                getChildFragmentManager().beginTransaction().add(sectionIndex, newFragment, BestFive.class.getName()).commitAllowingStateLoss();
            }
            else if (sectionFragment instanceof BestFive) {
                getChildFragmentManager().beginTransaction().replace(sectionIndex, Fragment.instantiate(activity, sectionFragment.getClass().getName(), bestfiveDatas), BestFive.class.getName()).commitAllowingStateLoss();
            }
            else {
                Fragment newFragment = new BestFive();
                newFragment.setArguments(bestfiveDatas);
                getChildFragmentManager().beginTransaction().remove(sectionFragment).add(sectionIndex, newFragment, BestFive.class.getName())
                        .commitAllowingStateLoss();
            }
        }
        else if (name.equals("DetailQuote")) {

            Bundle detailquoteData = new Bundle();
            detailquoteData.putBoolean("NewStockDetail", true);
            detailquoteData.putBoolean("Composite", true);
            detailquoteData.putBoolean("CompositeChild", true);

            detailquoteData.putSerializable("ItemSet", stockList);
            detailquoteData.putParcelable("sktItem", stock);
            detailquoteData.putBoolean("IsFirst", true);

            if (sectionFragment == null) {
                Fragment newFragment = new OddLotDetailFragment();
                newFragment.setArguments(detailquoteData);
                getChildFragmentManager().beginTransaction().add(sectionIndex, newFragment, OddLotDetailFragment.class.getName()).commitAllowingStateLoss();
            }
            else if (sectionFragment instanceof OddLotDetailFragment) {
                getChildFragmentManager().beginTransaction().replace(sectionIndex, Fragment.instantiate(activity, sectionFragment.getClass().getName(), detailquoteData), OddLotDetailFragment.class.getName()).commitAllowingStateLoss();
            }
            else {
                Fragment newFragment = new OddLotDetailFragment();
                newFragment.setArguments(detailquoteData);
                getChildFragmentManager().beginTransaction().remove(sectionFragment).add(sectionIndex, newFragment, OddLotDetailFragment.class.getName())
                        .commitAllowingStateLoss();
            }
        }
        else if(name.equals("DealVolume")){
            // The minute-price child is added only while the section is open; when closed, any
            // child in the container is removed.
            if(volumeOpen){
                
                data.putBoolean("NewStockDetail", true);
                data.putBoolean("Composite", true);
                data.putSerializable("ItemSet", stockList);
                data.putParcelable("sktItem", stock);
                data.putBoolean("IsFirst", true);
                
                if(sectionFragment == null){
                    Fragment newFragment = new MinutePrice();
                    newFragment.setArguments(data);
                    getChildFragmentManager().beginTransaction().add(sectionIndex, newFragment, MinutePrice.class.getName()).commitAllowingStateLoss();
                }
                else if (sectionFragment instanceof MinutePrice) {
                    Fragment.instantiate(activity, sectionFragment.getClass().getName(), data);
                }
                else {
                    Fragment newFragment = new MinutePrice();
                    newFragment.setArguments(data);
                    getChildFragmentManager().beginTransaction().remove(sectionFragment).add(sectionIndex, newFragment, MinutePrice.class.getName()).commitAllowingStateLoss();
                }
            }else{
                if(sectionFragment != null){
                    
                    getChildFragmentManager().beginTransaction().remove(sectionFragment).commitAllowingStateLoss();
                }
            }
            
        }else if(name.equals("StockInfoMenu")){
            if(stockInfoOpen){
                
                if (!Utility.checkSupport(activity, stock, "100054")) {
                    data.putBoolean("isSupport", false);
                }
                data.putBoolean("NewStockDetail", true);
                data.putBoolean("Composite", true);
                data.putParcelable("sktItem", stock);
                data.putBoolean("IsFirst", true);
                data.putString("stkID", stock.code);
                data.putBoolean("isComposite", isComposite);
            }else{
                // A closed stock-info section loses its child, leaving only the collapsed height.
                if(sectionFragment != null){
                    
                    getChildFragmentManager().beginTransaction().remove(sectionFragment).commitAllowingStateLoss();
                }
            }
            
        }else if(name.equals("NewsList")){

            if(newsOpen){

                if (!Utility.checkSupport(activity, stock, "100023")) {
                    data.putBoolean("isSupport", false);
                }
                data.putBoolean("NewStockDetail", true);
                data.putBoolean("Composite", true);
                data.putParcelable("sktItem", stock);
                data.putBoolean("IsFirst", true);
                
            }else{
                // A closed news section loses its child in the same way.
                if(sectionFragment != null){
                    
                    getChildFragmentManager().beginTransaction().remove(sectionFragment).commitAllowingStateLoss();
                }
            }
            
        }else if(name.equals("TrendAnalysis")){
              data.putBoolean("NewStockDetail", true);
              data.putBoolean("Composite", true);
              data.putParcelable("sktItem", stock);
              data.putBoolean("IsFirst", true);
            
        }
    }

    /**
     * Forwards raw stock content to every child present in the eight containers.
     */
    @Override
    public void pushStockContent(String data) {
        if (getChildFragmentManager().findFragmentById(R.id.Func_1) != null) {
            BaseFragment child = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_1);
            child.pushStockContent(data);
        }
        if (getChildFragmentManager().findFragmentById(R.id.Func_2) != null) {
            BaseFragment child = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_2);
            child.pushStockContent(data);
        }
        if (getChildFragmentManager().findFragmentById(R.id.Func_3) != null) {
            BaseFragment child = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_3);
            child.pushStockContent(data);
        }
        if (getChildFragmentManager().findFragmentById(R.id.Func_4) != null) {
            BaseFragment child = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_4);
            child.pushStockContent(data);
        }
        if (getChildFragmentManager().findFragmentById(R.id.Func_5) != null) {
            BaseFragment child = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_5);
            child.pushStockContent(data);
        }
        if (getChildFragmentManager().findFragmentById(R.id.Func_6) != null) {
            BaseFragment child = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_6);
            child.pushStockContent(data);
        }
        if (getChildFragmentManager().findFragmentById(R.id.Func_7) != null) {
            BaseFragment child = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_7);
            child.pushStockContent(data);
        }
        if (getChildFragmentManager().findFragmentById(R.id.Func_8) != null) {
            BaseFragment child = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_8);
            child.pushStockContent(data);
        }
    }

    /**
     * Builds a separate bundle for each container 1 to 8 and runs each push at once through
     * dispatchMessage instead of the handler, so the quote reaches the children before this
     * returns.
     */
    @Override
    public void pushStock(STKItem stk, STKItem update) {
        Bundle data = new Bundle();
        data.putParcelable("stk", stk);
        data.putParcelable("update", update);
        data.putInt("Func", 1);
        dispatchMessage(10, data);

        data = new Bundle();
        data.putParcelable("stk", stk);
        data.putParcelable("update", update);
        data.putInt("Func", 2);
        dispatchMessage(10, data);

        data = new Bundle();
        data.putParcelable("stk", stk);
        data.putParcelable("update", update);
        data.putInt("Func", 3);
        dispatchMessage(10, data);

        data = new Bundle();
        data.putParcelable("stk", stk);
        data.putParcelable("update", update);
        data.putInt("Func", 4);
        dispatchMessage(10, data);

        data = new Bundle();
        data.putParcelable("stk", stk);
        data.putParcelable("update", update);
        data.putInt("Func", 5);
        dispatchMessage(10, data);

        data = new Bundle();
        data.putParcelable("stk", stk);
        data.putParcelable("update", update);
        data.putInt("Func", 6);
        dispatchMessage(10, data);

        data = new Bundle();
        data.putParcelable("stk", stk);
        data.putParcelable("update", update);
        data.putInt("Func", 7);
        dispatchMessage(10, data);

        data = new Bundle();
        data.putParcelable("stk", stk);
        data.putParcelable("update", update);
        data.putInt("Func", 8);
        dispatchMessage(10, data);
    }

    // Runs the given action directly on the calling thread.
    private void dispatchMessage(int what, Bundle data) {
        // Cases 9, 1 and 3 match the handler's cases but run directly and without the isExist
        // check; case 10 here also covers Func_8.
        switch (what) {
        // Like handler message 9, this refreshes Func_1 to Func_8.
        case 9:
            if (getChildFragmentManager().findFragmentById(R.id.Func_1) != null) {
                ((BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_1)).refreshData();
            }
            if (getChildFragmentManager().findFragmentById(R.id.Func_2) != null) {
                ((BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_2)).refreshData();
            }
            if (getChildFragmentManager().findFragmentById(R.id.Func_3) != null) {
                ((BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_3)).refreshData();
            }
            if (getChildFragmentManager().findFragmentById(R.id.Func_4) != null) {
                ((BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_4)).refreshData();
            }
            if (getChildFragmentManager().findFragmentById(R.id.Func_5) != null) {
                ((BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_5)).refreshData();
            }
            if (getChildFragmentManager().findFragmentById(R.id.Func_6) != null) {
                ((BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_6)).refreshData();
            }
            if (getChildFragmentManager().findFragmentById(R.id.Func_7) != null) {
                ((BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_7)).refreshData();
            }
            if (getChildFragmentManager().findFragmentById(R.id.Func_8) != null) {
                ((BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_8)).refreshData();
            }
            break;
        case 10:
            // push stock to containers
            int func = data.getInt("Func");
            STKItem stk = (STKItem) data.getParcelable("stk");
            STKItem update = (STKItem) data.getParcelable("update");
            if (func == 1) {
                if (getChildFragmentManager().findFragmentById(R.id.Func_1) != null) {
                    ((BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_1)).pushStock(stk, update);
                }
            }
            else if (func == 2) {
                if (getChildFragmentManager().findFragmentById(R.id.Func_2) != null) {
                    ((BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_2)).pushStock(stk, update);
                }
            }
            else if (func == 3) {
                if (getChildFragmentManager().findFragmentById(R.id.Func_3) != null) {
                    ((BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_3)).pushStock(stk, update);
                }
            }
            else if (func == 4) {
                if (getChildFragmentManager().findFragmentById(R.id.Func_4) != null) {
                    ((BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_4)).pushStock(stk, update);
                }
            }
            else if (func == 5) {
                if (getChildFragmentManager().findFragmentById(R.id.Func_5) != null) {
                    ((BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_5)).pushStock(stk, update);
                }
            }
            else if (func == 6) {
                if (getChildFragmentManager().findFragmentById(R.id.Func_6) != null) {
                    ((BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_6)).pushStock(stk, update);
                }
            }
            else if (func == 7) {
                if (getChildFragmentManager().findFragmentById(R.id.Func_7) != null) {
                    ((BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_7)).pushStock(stk, update);
                }
            }
            else if (func == 8 && getChildFragmentManager().findFragmentById(R.id.Func_8) != null) {
                ((BaseFragment) getChildFragmentManager().findFragmentById(R.id.Func_8)).pushStock(stk, update);
            }
            break;
        case 1: // resize the RT diagram and notify it
            applyRtDiagramHeight();
            int status = data.getInt("AFTER_STATUS");
            BaseFragment rtDiagram = (BaseFragment) getChildFragmentManager().findFragmentByTag(RTDiagram.class.getName());
            if (rtDiagram != null) {
                rtDiagram.onActivityResult(101, status, null);
            }
            break;
        case 3: // restore the saved scroll position
            scrollView.scrollY = AppState.settings.getInt(AppInfoKey.SCROLL_VALUE, 0);
            scrollView.scrollTo(0, scrollView.scrollY);
            break;
        }

    }

    /**
     * Scrolls so the given view's top is at the top of the scroll view; null arguments do nothing.
     */
    private void scrollToView(ScrollView scrollView, View view) {
        if (scrollView == null || view == null) {

            return;
        }

        Point point = new Point();
        // Starts at the view itself, so point ends up holding its offset within scrollView.
        accumulateOffset(scrollView, view.getParent(), view, point);
        scrollView.smoothScrollTo(0, point.y);
    }

    /**
     * Adds desView's left and top, then climbs one parent at a time until the parent is
     * parentView. For example a bar at top 400 inside a content layout at top 0 gives y = 400.
     * desView must lie inside parentView, since the climb only stops there.
     */
    private void accumulateOffset(ViewGroup parentView, ViewParent view, View desView, Point point) {
        ViewGroup group = (ViewGroup) view;
        point.x += desView.getLeft();
        point.y += desView.getTop();

        if (group.equals(parentView)) {
            return;
        }
        else {
            accumulateOffset(parentView, group.getParent(), group, point);
        }

    }

}
