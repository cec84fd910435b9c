/*
 * Shows a stock quote list as an expandable list. Each group row pairs a left block (description,
 * code, name) with a horizontally scrolling strip of data columns, group 0 may be an ad, and
 * alerts appear as child rows. initData sets the column names, then createView builds the title
 * row and the list, then initViewAfterData attaches the adapter; after that, setStockData,
 * refreshView and updateStockItem fill and patch rows. The title, every row and the gesture
 * callbacks share columnNameMode and titleScroller for the left block, and scrollX and
 * dataScroller for the strip. User actions reach the host through financeEvent.onFinanceEvent as
 * numeric codes with Bundles.
 */
package com.drateto.oddlot.view.financeImplData;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ScrollerCompat;

import com.google.android.gms.ads.AdView;
import com.drateto.base.util.Utility;
import com.drateto.finance.sqlite.util.SharePreferenceManager;
import com.drateto.network.NetworkManager;
import com.drateto.oddlot.R;
import com.drateto.oddlot.data.object.AppState;
import com.drateto.oddlot.utils.FinanceListUtility;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.PhoneInfo;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.trade.TradeImpl;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.CustomStockUtilityV4;
import com.drateto.variable.utility.STKItemUtility;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.FinanceDataLayout;
import com.drateto.widget.FinanceListExpanableListView;
import com.drateto.widget.FinanceRowLayout;
import com.drateto.widget.FinanceTextView;
import com.drateto.widget.InOutBar;
import com.drateto.widget.KBar;
import com.drateto.widget.DratetoTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Properties;

/**
 * Fields such as activity, view, financeEvent, googleAdEnabled, oddFinanceList, specialMode,
 * customList and flashingEnabled are not declared here and come from BaseFinanceList2. The four
 * Impl and diagram hooks below have empty bodies.
 */
public class FinanceListImpl extends BaseFinanceList2 {
    /**
     * Records whether the last horizontal move ended with an absolute scrollTo (a snap to an edge)
     * rather than a relative scrollBy. createView picks the same kind of call when it places the
     * title strip, and saveData persists the flag.
     */
    private boolean isScrollTo = false;
    /**
     * True while the left block is slid open to show description and code. Rows then sit at x 0;
     * otherwise they are scrolled by three quarters of the screen width so the name column leads.
     * Sliding and flinging the data strip are ignored while it is true.
     */
    private boolean columnNameMode = false;
    private boolean pullDownEnabled = false;
    /**
     * Gate against repeated item taps: a tap that passes sets it false. Only an error row, a
     * refused trade order or exit() set it back to true.
     */
    private boolean itemClickable = true;
    /**
     * Set while the pull-down header shows refresh progress; onPulling ignores drags until
     * onCloseHeader or a new touch-down clears it.
     */
    private boolean refreshing;
    private LinearLayout pullDownHeader;
    /**
     * Pull-down limits in pixels, set in initData from the screen height. The header can't be
     * dragged past pullDownMaxDistance (height / 15), and pullHeaderThreshold (height / 24) is the
     * margin updatePullHeader compares against; for a 1920 px screen these are 128 and 80.
     */
    private int pullDownMaxDistance = 0;
    private int pullHeaderThreshold = 0;
    protected String[] columnNames;
    /**
     * Data keys that each row's FinanceTextView draws. It starts as a copy of columnNames, so
     * updateStockItemRow can swap ODD_INTRA_ and ODD_TRY_ keys in place without changing the title
     * labels.
     */
    protected String[] columnKeys;
    /**
     * Number of columns the data strip can scroll past; onSliding and onFling limit the horizontal
     * offset to scrollColumnCount * columnWidth.
     */
    protected int scrollColumnCount = 0;
    private FinanceListExpanableListView listView;
    /**
     * Current horizontal offset of the data strip in pixels, shared by the title strip and all
     * rows. getGroupView applies it to newly bound rows and saveData persists it.
     */
    private int scrollX = 0;
    /**
     * First visible list position and that child's top offset. Both are captured by the scroll
     * listener and used by refreshView's setSelectionFromTop to restore the position.
     */
    private int scrollYPos = 0;
    private int scrollYTop = 0;
    private int arrowSize;
    private TextView descriptionText;
    private ImageView descriptionArrow;
    private TextView nameText;
    private ImageView nameArrow;
    /**
     * Tap count on the sorted title column, cycling 0 (no sort), 1 (descending, down arrow) and 2
     * (ascending, up arrow); sortKey holds that column's tag.
     */
    private int sortState = 0;
    private String sortKey;
    /**
     * Range of column indexes that markChangedColumns treats as on screen; only changed columns
     * inside it get an animation position.
     */
    private double scrollColumnStart = 0;
    private double scrollColumnEnd = 2;
    private FinanceDataLayout titleDataLayout;
    /**
     * Rows shown by the adapter, holding copies made in setStockData. When the ad row is on, stock
     * i is at group i + 1; null means no data.
     */
    private ArrayList<STKItem> stockData;
    private TextView codesText;
    /**
     * Width of one column in pixels, a quarter of the screen width (e.g. 270 on a 1080 px screen).
     * Every row, title and alert width is a multiple or fraction of it.
     */
    private int columnWidth;
    private int animationDelay = 0;
    private boolean touchLocked;
    private boolean longClickLocked;
    /**
     * Set by markChangedColumns when any column value changed; updateStockItemRow then schedules
     * redraws of the row's data text and clears the flag.
     */
    private boolean animationPending = false;
    /**
     * User preference, false when unset, that decides whether the horn and product-state icons
     * start visible or invisible in a newly inflated row.
     */
    private boolean stockDescriptionTag = true;
    /**
     * Alert lists keyed by stock code, each an ArrayList of Bundles. The adapter reads a group's
     * children from it, and null means no children.
     */
    private Bundle alertData;
    private TextView hintMessage;
    private Properties configProperties;
    /**
     * Code list handed to each newly inflated row's FinanceTextView through setStkCode.
     */
    private String[] stockCodes;
    /**
     * Shared scroller for the data strip. The title strip and every row's data layout receive it,
     * so a fling moves them together.
     */
    private ScrollerCompat dataScroller;
    /**
     * Shared scroller for the left block slide. The title row and every item row receive it, and
     * each open or close starts one 1500 ms scroll on it; click and long-click handlers wait until
     * it has finished.
     */
    private ScrollerCompat titleScroller;
    private CustomAdapter adapter;

    public void querySmallDiagram(ArrayList<STKItem> stocks) {

    }

    public void ImplonCreateView() {

    }

    public void ImplonResume() {

    }

    public void ImplonStop() {

    }

    /**
     * Reports a long press on a stock row as event 3, with the row's index into stockData in
     * ItemPosition and the given image view as the event object.
     */
    class OnSTKLongClickListener implements View.OnLongClickListener {
        private int position;
        ImageView view;

        public OnSTKLongClickListener(STKItem item, ImageView view, int position) {
            this.view = view;
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false when no listener is set lets the long press continue to normal
            // handling.
            if (financeEvent != null) {
                Bundle b = new Bundle();
                // With the ad row on, the group position is one past the stock index, so 1 is
                // subtracted; for example, group 4 reports item 3.
                b.putInt("ItemPosition", googleAdEnabled ? (position - 1) : position);
                financeEvent.onFinanceEvent(3, b, view);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Maps stockData to list groups (one stock per group, plus an optional ad at group 0) and each
     * stock's alerts to that group's children.
     */
    private class CustomAdapter extends BaseExpandableListAdapter {
        @Override
        public Object getGroup(int groupPosition) {
            // With no data an empty STKItem is returned, so callers can still read fields from it.
            if (stockData == null) {
                return new STKItem();
            }
            // The ad occupies group 0, so group n shows stockData[n - 1]; getGroupView returns
            // before calling this for group 0.
            if (googleAdEnabled) {
                return stockData.get(groupPosition - 1);
            } else {
                return stockData.get(groupPosition);
            }
        }

        @Override
        public int getGroupCount() {
            if (stockData == null) {
                // With no data and ads on, the count is 1, so only the ad row shows; with data it
                // is stockData.size() plus one for the ad.
                return googleAdEnabled ? 1 : 0;
            }
            if (googleAdEnabled) {
                return stockData.size() + 1;
            } else {
                return stockData.size();
            }
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        /**
         * Builds or rebinds one stock row. A new row is inflated and sized once, with its views
         * cached in a ViewDataHolder tag. Each bind then re-attaches the click handlers, clears
         * what a recycled row may still show, tags every widget with groupPosition and fills it
         * from the item. The tags let updateStockItemRow skip widgets that have since been rebound
         * to another group.
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View contentView, ViewGroup parent) {
            // The ad row is inflated afresh on each call and not recycled; loadAd runs only when
            // the view isn't already loading.
            if (googleAdEnabled && groupPosition == 0) {
                AdView adView = (AdView) LayoutInflater.from(activity)
                        .inflate(R.layout.item_finance_list_manager_ad, parent, false);
                // Start loading the ad in the background.
                adView.setAdUnitId(CommonUtility.getConfigProperties(activity)
                        .getProperty("GOOGLE_AD_FINANCE_LIST_MANAGER_ID"));
                if (!adView.isLoading()) {
                    adView.loadAd(adRequest);
                }
                return adView;
            }
            final STKItem stockItem = (STKItem) getGroup(groupPosition);
            ViewDataHolder holder = null;
            // A recycled ad view carries no ViewDataHolder, so it is treated like no view and a
            // stock row is inflated in its place.
            if (contentView == null || contentView instanceof AdView) {
                contentView = activity.getLayoutInflater().inflate(R.layout.list_item_v2, parent, false);
                AbsListView.LayoutParams layoutParam = (AbsListView.LayoutParams) contentView.getLayoutParams();
                // Row height is the list_data_height2 resource scaled by
                // UICalculator.getRatioWidth; the same height is reused for the name and alert
                // cells.
                layoutParam.height = UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_data_height2));
                contentView.setBackgroundResource(android.R.drawable.list_selector_background);
                FinanceRowLayout row = (FinanceRowLayout) contentView.findViewById(R.id.finance_list_item_row_layout);
                row.setScroller(titleScroller);
                row.setIsTitle(false);
                row.setHeight();
                // The row is as wide as all data columns plus four: description (2), code (1) and
                // name (1). With 10 data columns and columnWidth 270 that is 14 * 270 = 3780 px.
                row.getLayoutParams().width = columnWidth * (columnNames.length + 4);
                contentView.getLayoutParams().width = row.getLayoutParams().width;
                contentView.getLayoutParams().height = row.getLayoutParams().height;
                // Views are looked up once here and kept in the holder, so rebinding a recycled
                // row needs no findViewById.
                holder = new ViewDataHolder();
                holder.descriptionText = (TextView) contentView.findViewById(R.id.finance_list_item_description);
                holder.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_two_line_font_size)));
                holder.descriptionText.setPadding(UICalculator.getRatioWidth(activity,5), 0, UICalculator.getRatioWidth(activity,5), 0);

                holder.codeText = (DratetoTextView) contentView.findViewById(R.id.finance_list_item_code);
                holder.codeText.setStkItemKey("CODE");
                holder.codeText.setGravity(Gravity.CENTER);
                holder.codeText.setTextSize(UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_font_size)));
                holder.codeText.setTextMargin(UICalculator.getRatioWidth(activity,10));

                holder.beforeMatchLayout = (LinearLayout) contentView.findViewById(R.id.view_before_match);
                holder.kBar = (KBar) contentView.findViewById(R.id.view_kbar);
                holder.inOutBar = (InOutBar) contentView.findViewById(R.id.view_inoutbar);
                holder.backgroundText = (TextView) contentView.findViewById(R.id.text_bg);
                holder.nameTextView = (DratetoTextView) contentView.findViewById(R.id.text_name);
                // Content descriptions carry the group position at inflate time and are not
                // updated when the row is rebound.
                holder.nameTextView.setContentDescription("NameColumn" + groupPosition);
                holder.nameTextView.setStkItemKey("NAME", "Portfolio");
                holder.nameTextView.setGravity(Gravity.CENTER);
                holder.nameTextView.setTextSize(UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_font_size)));

                holder.nameSubText1 = (TextView) contentView.findViewById(R.id.text_name_sub_1);
                holder.nameSubText2 = (TextView) contentView.findViewById(R.id.text_name_sub_2);
                holder.hornImage = (ImageView) contentView.findViewById(R.id.image_horn);
                holder.productStateImage1 = (ImageView) contentView.findViewById(R.id.image_product_states_1);
                holder.productStateImage2 = (ImageView) contentView.findViewById(R.id.image_product_states_2);
                LinearLayout.LayoutParams description = (LinearLayout.LayoutParams) holder.descriptionText.getLayoutParams();
                // Left block sizes match the title from setupTitleColumns: description 2 columns,
                // code 1 column.
                description.width = columnWidth * 2;
                holder.descriptionText.setLayoutParams(description);
                LinearLayout.LayoutParams code = (LinearLayout.LayoutParams) holder.codeText.getLayoutParams();
                code.width = columnWidth;
                holder.codeText.setLayoutParams(code);

                RelativeLayout.LayoutParams pic = (RelativeLayout.LayoutParams) holder.hornImage.getLayoutParams();
                pic.width = UICalculator.getRatioWidth(activity,12);
                pic.height = UICalculator.getRatioWidth(activity,12);
                holder.hornImage.setLayoutParams(pic);

                pic = (RelativeLayout.LayoutParams) holder.productStateImage1.getLayoutParams();
                pic.width = UICalculator.getRatioWidth(activity,12);
                pic.height = UICalculator.getRatioWidth(activity,12);
                holder.productStateImage1.setLayoutParams(pic);

                pic = (RelativeLayout.LayoutParams) holder.productStateImage2.getLayoutParams();
                pic.width = UICalculator.getRatioWidth(activity,12);
                pic.height = UICalculator.getRatioWidth(activity,12);
                holder.productStateImage2.setLayoutParams(pic);

                // Initial icon visibility follows the description tag setting; the bind steps
                // below still set these icons per item.
                if(stockDescriptionTag){
                    holder.hornImage.setVisibility(View.VISIBLE);
                    holder.productStateImage1.setVisibility(View.VISIBLE);
                    holder.productStateImage2.setVisibility(View.VISIBLE);
                }else{
                    holder.hornImage.setVisibility(View.INVISIBLE);
                    holder.productStateImage1.setVisibility(View.INVISIBLE);
                    holder.productStateImage2.setVisibility(View.INVISIBLE);
                }

                RelativeLayout.LayoutParams name = (RelativeLayout.LayoutParams) holder.nameTextView.getLayoutParams();
                // The name cell is one column less 12 scaled pixels, the same size given to the
                // horn and state icons above.
                name.width = columnWidth-UICalculator.getRatioWidth(activity,12);
                name.height = UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_data_height2)) - UICalculator.getRatioWidth(activity,3);
                holder.nameTextView.setLayoutParams(name);

                RelativeLayout.LayoutParams nameLay = (RelativeLayout.LayoutParams) contentView.findViewById(R.id.view_name).getLayoutParams();
                nameLay.width = columnWidth-UICalculator.getRatioWidth(activity,12);
                nameLay.height = UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_data_height2)) - UICalculator.getRatioWidth(activity,3);
                contentView.findViewById(R.id.view_name).setLayoutParams(nameLay);

                RelativeLayout.LayoutParams nameSub = (RelativeLayout.LayoutParams) contentView.findViewById(R.id.text_name_sub_layout).getLayoutParams();
                nameSub.width = columnWidth - UICalculator.getRatioWidth(activity,12);
                nameSub.height = UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_data_height2)) - UICalculator.getRatioWidth(activity,3);
                contentView.findViewById(R.id.text_name_sub_layout).setLayoutParams(nameSub);

                RelativeLayout.LayoutParams inoutBar = (RelativeLayout.LayoutParams) holder.inOutBar.getLayoutParams();
                inoutBar.width = columnWidth-UICalculator.getRatioWidth(activity,12);
                holder.inOutBar.setLayoutParams(inoutBar);

                // The data strip gets the shared dataScroller so it moves with the title strip.
                // Its FinanceTextView receives the item, the column keys, the codes and the column
                // width it draws with.
                FinanceDataLayout data = (FinanceDataLayout) contentView.findViewById(R.id.right_data);
                data.setContentDescription("Column" + groupPosition);
                data.setScroller(dataScroller);
                data.setHeight();
                holder.dataTextView = (FinanceTextView) data.findViewById(R.id.right_data_textview);
                holder.dataTextView.setOddlotlist(oddFinanceList);
                holder.dataTextView.setStkItem(stockItem);
                holder.dataTextView.setUsingSpecialMode(specialMode);
                holder.dataTextView.setColumnWidth(columnWidth);
                holder.dataTextView.setStkCode(stockCodes);
                holder.dataTextView.setColumnKey(columnKeys);
                // The 1500 ms animation time matches the 1500 ms window in which
                // updateStockItemRow schedules redraws.
                holder.dataTextView.setTotalAnimationTime(1500);
                holder.dataTextView.setAnimationLineHeight(2);

                LinearLayout.LayoutParams rightDataLayout = (LinearLayout.LayoutParams) data.getLayoutParams();
                if (specialMode) {
                    // In specialMode the data area is one column narrower than all data columns,
                    // plus three columns. For example, 270 * 9 + 810 = 3240 px.
                    rightDataLayout.width = columnWidth * (columnNames.length - 1) + columnWidth * 3;
                } else {
                    // Without specialMode the strip has exactly one column per key, e.g. 10 * 270
                    // = 2700 px.
                    rightDataLayout.width = columnWidth * columnNames.length;
                }
                data.setLayoutParams(rightDataLayout);

                LinearLayout.LayoutParams leftNameLayout = (LinearLayout.LayoutParams) contentView.findViewById(R.id.left_name).getLayoutParams();
                leftNameLayout.width = columnWidth;
                contentView.findViewById(R.id.left_name).setLayoutParams(leftNameLayout);

                holder.delayBubble = (TextView) contentView.findViewById(R.id.text_delay_bubble);
                RelativeLayout.LayoutParams delayParam = (RelativeLayout.LayoutParams) holder.delayBubble.getLayoutParams();
                // The delay bubble is three quarters of a column wide and three quarters of the
                // row height, placed a quarter column into the fourth column. With columnWidth 270
                // it is 202 px wide at left margin 810 + 67 = 877.
                delayParam.width = columnWidth * 3 / 4;
                delayParam.height = UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_data_height2)) * 3
                        / 4;
                delayParam.leftMargin = columnWidth * 3 + columnWidth / 4;
                holder.delayBubble.setLayoutParams(delayParam);

                holder.errorText = (TextView) contentView.findViewById(R.id.text_error);
                LinearLayout.LayoutParams errorParam = (LinearLayout.LayoutParams) holder.errorText.getLayoutParams();
                // The error text spans three columns, the visible width of the data strip.
                errorParam.width = columnWidth * 3;
                holder.errorText.setLayoutParams(errorParam);

                holder.leftBar = contentView.findViewById(R.id.left_name_bar);
                holder.leftBar.getLayoutParams().width = UICalculator.getRatioWidthInt(activity,11);

                contentView.setTag(holder);
            } else {
                holder = (ViewDataHolder) contentView.getTag();
            }

            // In trade mode, a tap on the name block orders or opens detail, and a long press
            // reports event 3. Otherwise, once AppState.isLoaded, a name tap only toggles the left
            // block.
            if (CommonInfo.isTrade) {
                final ViewDataHolder groupHolder = holder;
                contentView.findViewById(R.id.left_name).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Long presses are ignored while the left block is open, while touch or
                        // long-click is locked, or while the slide animation still runs.
                        if (columnNameMode || touchLocked || longClickLocked || !titleScroller.isFinished()) {
                            return false;
                        } else {
                            ImageView iv;
                            // Only a row counted as on screen passes its horn image; otherwise a
                            // throwaway ImageView stands in so the event still gets a view.
                            if (groupPosition >= listView.getFirstVisiblePosition()
                                    && groupPosition < listView.getFirstVisiblePosition() + listView.getChildCount()) {
                                iv = groupHolder.hornImage;
                            } else {
                                iv = new ImageView(activity);
                            }
                            new OnSTKLongClickListener((STKItem) adapter.getGroup(groupPosition), iv, groupPosition)
                                    .onLongClick(v);
                            return true;
                        }
                    }
                });

                contentView.findViewById(R.id.left_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A name tap while the left block is open only closes it, scrolling from 0
                        // to three quarters of the width over 1500 ms (0 to 810 px on a 1080 px
                        // screen).
                        if (columnNameMode) {
                            columnNameMode = !columnNameMode;
                            descriptionArrow.setVisibility(View.GONE);
                            nameArrow.setVisibility(View.VISIBLE);
                            titleScroller.startScroll(0, 0, (int) (UICalculator.getWidth(activity) * 3.0f / 4.0f), 0,
                                    1500);
                            if (PhoneInfo.sdkVersionCode >= 17) {
                                listView.invalidateViews();
                            }
                        } else {
                            // A tap blocked by itemClickable only syncs the list's touch-name
                            // flag.
                            if (!itemClickable) {
                                listView.setIsTouchName(columnNameMode);
                                return;
                            }
                            // Closing the gate before acting keeps a quick second tap from
                            // ordering or opening the item again.
                            itemClickable = false;
                            boolean canTrade = true;

                            // Error rows can't be acted on, so the gate reopens right away.
                            if(((STKItem)adapter.getGroup(groupPosition)).error != null){
                                itemClickable = true;
                                return;
                            }

                            // Items of market type 05 open detail through event 2 instead of an
                            // order. Every other item goes to TradeImpl.order.order, and a false
                            // result reopens the tap gate.
                            if (!stockItem.marketType.isEmpty() && "05".equals(stockItem.marketType)) {
                                Bundle b = new Bundle();
                                b.putInt("ItemPosition", googleAdEnabled ? (groupPosition - 1) : groupPosition);
                                financeEvent.onFinanceEvent(2, b, null);
                            } else {
                                canTrade = TradeImpl.order.order(stockItem, 0, "");
                            }
                            if (!canTrade) {
                                itemClickable = true;
                                return;
                            }
                        }
                        listView.setIsTouchName(columnNameMode);
                    }
                });
            } else {
                // Without trade mode, the name tap toggles the left block in either direction, the
                // same way the title's description, code and name taps do.
                if (AppState.isLoaded) {
                    contentView.findViewById(R.id.left_name).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            columnNameMode = !columnNameMode;
                            if (columnNameMode) {
                                descriptionArrow.setVisibility(View.VISIBLE);
                                nameArrow.setVisibility(View.GONE);
                                titleScroller.startScroll((int) (UICalculator.getWidth(activity) * 3.0f / 4.0f), 0,
                                        -(int) (UICalculator.getWidth(activity) * 3.0f / 4.0f), 0, 1500);
                            } else {
                                descriptionArrow.setVisibility(View.GONE);
                                nameArrow.setVisibility(View.VISIBLE);
                                titleScroller.startScroll(0, 0, (int) (UICalculator.getWidth(activity) * 3.0f / 4.0f), 0,
                                        1500);
                            }

                            listView.setIsTouchName(columnNameMode);
                            // API 17 and up redraw all rows with invalidateViews; older versions
                            // invalidate row layouts one by one.
                            if (PhoneInfo.sdkVersionCode >= 17) {
                                listView.invalidateViews();
                            } else {

                                for (int i = listView.getFirstVisiblePosition(); i < listView.getChildCount(); i++) {
                                    listView.getChildAt(i).findViewById(R.id.finance_list_item_row_layout).invalidate();
                                }
                            }
                        }
                    });
                }
            }

            // A row tap waits for any left block slide to end. It then either closes an open left
            // block or, through the tap gate, reports event 2 with ItemPosition, adding
            // DetailFunctionShortCut OddLot on the odd-lot list.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!titleScroller.isFinished()) {
                        return;
                    }
                    if (columnNameMode) {
                        columnNameMode = !columnNameMode;
                        descriptionArrow.setVisibility(View.GONE);
                        nameArrow.setVisibility(View.VISIBLE);
                        titleScroller.startScroll(0, 0, (int) (UICalculator.getWidth(activity) * 3.0f / 4.0f), 0, 1500);
                        if (PhoneInfo.sdkVersionCode >= 17) {
                            listView.invalidateViews();
                        }
                    } else {
                        if (!itemClickable) {
                            listView.setIsTouchName(columnNameMode);
                            return;
                        }
                        itemClickable = false;
                        if(((STKItem)adapter.getGroup(groupPosition)).error != null){
                            itemClickable = true;
                            return;
                        }
                        if (financeEvent != null) {
                            Bundle b = new Bundle();
                            b.putInt("ItemPosition", googleAdEnabled ? (groupPosition - 1) : groupPosition);
                            if (oddFinanceList) {
                                b.putString("DetailFunctionShortCut", "OddLot");
                            }
                            financeEvent.onFinanceEvent(2, b, null);
                        }
                    }
                    listView.setIsTouchName(columnNameMode);
                }
            });
            // Same long-press rule as in trade mode, but the horn image comes from the pressed
            // view's own holder.
            contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (columnNameMode || touchLocked || longClickLocked || !titleScroller.isFinished()) {
                        return false;
                    } else {
                        ImageView iv;
                        if (groupPosition >= listView.getFirstVisiblePosition() && groupPosition < listView.getFirstVisiblePosition() + listView.getChildCount()) {
                            ViewDataHolder holder = (ViewDataHolder) v.getTag();
                            iv = holder.hornImage;
                        } else {
                            iv = new ImageView(activity);
                        }
                        new OnSTKLongClickListener((STKItem) adapter.getGroup(groupPosition), iv, groupPosition)
                                .onLongClick(v);
                        return true;
                    }
                }
            });

            // Rows bound later must match the current left block state: x 0 when open, three
            // quarters of the width (three columns) when closed.
            int leftWidth = 0;
            if (columnNameMode) {
                leftWidth = 0;
            } else {
                leftWidth = (int) (UICalculator.getWidth(activity) * 3.0f / 4.0f);
            }
            contentView.findViewById(R.id.finance_list_item_row_layout).scrollTo(leftWidth, 0);

            // Each widget is tagged with the group it now shows; updateStockItemRow compares these
            // tags with its position before touching a widget.
            holder.beforeMatchLayout.setTag(groupPosition);
            holder.descriptionText.setTag(groupPosition);
            holder.codeText.setTag(groupPosition);
            holder.kBar.setTag(groupPosition);
            holder.inOutBar.setTag(groupPosition);
            holder.backgroundText.setTag(groupPosition);
            holder.nameTextView.setTag(groupPosition);
            holder.nameSubText1.setTag(groupPosition);
            holder.nameSubText2.setTag(groupPosition);
            holder.productStateImage1.setTag(groupPosition);
            holder.productStateImage2.setTag(groupPosition);
            holder.delayBubble.setTag(groupPosition);
            holder.errorText.setTag(groupPosition);
            holder.dataTextView.setTag(groupPosition);
            holder.leftBar.setTag(groupPosition);

            // A recycled row may still show another item's data visibility, error, description,
            // code, delay bubble, icons or push flash, so these are reset before binding.
            contentView.findViewById(R.id.right_data_textview).setVisibility(View.VISIBLE);
            holder.errorText.setText("");
            holder.errorText.setVisibility(View.GONE);

            holder.descriptionText.setText("");
            holder.descriptionText.invalidate();
            holder.codeText.setText("");
            holder.codeText.invalidate();
            holder.delayBubble.setVisibility(View.GONE);
            holder.productStateImage1.setVisibility(View.INVISIBLE);
            holder.productStateImage2.setVisibility(View.INVISIBLE);
            holder.beforeMatchLayout.setVisibility(View.GONE);
            if(holder.backgroundText.getAnimation() != null){
                holder.backgroundText.clearAnimation();
            }
            holder.backgroundText.setVisibility(View.INVISIBLE);
            // Codes containing .US show the code in the name column; all others show the name.
            if (stockItem != null && stockItem.code != null && stockItem.code.contains(".US")) {
                holder.nameTextView.setStkItemKey("CODE");
            } else {
                holder.nameTextView.setStkItemKey("NAME");
            }
            // The left bar starts visible and is hidden below when both the K bar and the
            // before-match layout end up gone.
            contentView.findViewById(R.id.left_name_bar).setVisibility(View.VISIBLE);

            // Under CommonInfo.isNewLaw, setProductState sets the K bar, before-match layout and
            // name texts, and the odd-lot list also hides the in-out bar and passes its flag.
            // Otherwise, the K bar and the product icons are set by two separate helpers, the
            // latter honoring stockDescriptionTag.
            if (CommonInfo.isNewLaw) {
                if (CommonInfo.isNewLaw && oddFinanceList) {
                    holder.inOutBar.setVisibility(View.INVISIBLE);
                    FinanceListUtility.setProductState(activity, stockItem, holder.kBar, holder.beforeMatchLayout,
                            holder.nameTextView, holder.nameSubText1, holder.nameSubText1, holder.productStateImage2, oddFinanceList);
                } else {
                    FinanceListUtility.setProductState(activity, stockItem, holder.kBar, holder.beforeMatchLayout,
                            holder.nameTextView, holder.nameSubText1, holder.nameSubText1, holder.productStateImage2);
                }
            } else {
                FinanceListUtility.setupKBar_BeforeMatch(activity, stockItem, holder.kBar, holder.beforeMatchLayout);
                FinanceListUtility.setProductStateIcon(activity, stockItem, holder.nameTextView, holder.nameSubText1,
                        holder.nameSubText1, holder.productStateImage1, holder.productStateImage2,stockDescriptionTag);
            }
            holder.nameTextView.setSTKItem(stockItem);
            holder.nameTextView.invalidate();
            if (holder.kBar.getVisibility() == View.GONE && holder.beforeMatchLayout.getVisibility() == View.GONE) {
                contentView.findViewById(R.id.left_name_bar).setVisibility(View.GONE);
            }

            if (!oddFinanceList) {
                FinanceListUtility.setupInOutBar(activity, holder.inOutBar, stockItem);
            }

            // The horn shows only when sound play is open on a custom list and the stock is in
            // that group; its icon follows CommonInfo.isSoundPlayOn.
            if (CommonInfo.isOpenSoundPlay && customList) {
                if (CustomStockUtilityV4.isExistItem(activity, group, stockItem.code)) {
                    holder.hornImage.setVisibility(View.VISIBLE);
                    holder.hornImage.setImageResource(
                            CommonInfo.isSoundPlayOn ? R.drawable.ic_voice_on : R.drawable.ic_voice_off);
                } else {
                    holder.hornImage.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.hornImage.setVisibility(View.INVISIBLE);
            }
            holder.codeText.setSTKItem(stockItem);
            holder.codeText.invalidate();
            // On the odd-lot list, the description is filled only when oddIntraflag is set;
            // otherwise it stays empty from the reset above.
            if (oddFinanceList) {
                if (stockItem.oddIntraflag) {
                    holder.descriptionText.setText(Utility.getDescriptionText(activity, stockItem, true));
                }
            } else {
                holder.descriptionText.setText(Utility.getDescriptionText(activity, stockItem));
            }
            holder.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_two_line_font_size)));

            holder.descriptionText.invalidate();
            // A currency name, when present, replaces whatever description was set.
            if(stockItem.currencyName != null){
                holder.descriptionText.setText(stockItem.currencyName);
                holder.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_two_line_font_size)));
                holder.descriptionText.invalidate();
            }

            // Rows without an error draw their data and may show the delay bubble. An error row
            // hides the data text and shows the error fitted to three quarters of the screen
            // width.
            if(stockItem != null && stockItem.error == null){
                holder.dataTextView.setStkItem(stockItem);
                holder.dataTextView.invalidate();
                NetworkManager networkManager = NetworkManager.getInstance();

                // An animation left from an earlier delayed item is cleared once this code is no
                // longer delayed.
                if (holder.delayBubble != null && !networkManager.isDelay(stockItem.code)
                        && holder.delayBubble.getAnimation() != null) {
                    holder.delayBubble.clearAnimation();
                }
                // The delay bubble animates for 3000 ms only when flashing is on and the item
                // hasn't shown it yet. isDelayTagShown is set just after, so later binds skip the
                // bubble until clearAnimationFlag.
                if (NetworkManager.getInstance().isDelay(stockItem.code) && flashingEnabled) {
                    if (!stockItem.isDelayTagShown && holder.delayBubble.getAnimation() == null) {
                        FinanceListUtility.doHKUSDelayAnimation(stockItem, holder.delayBubble,
                                CommonUtility.getMessageProperties(activity).getProperty("DELAY_TEXT", ""), 3000);
                    }
                } else {
                    holder.delayBubble.setVisibility(View.GONE);
                }
            }else{
                contentView.findViewById(R.id.right_data_textview).setVisibility(View.GONE);
                holder.delayBubble.setVisibility(View.GONE);
                UICalculator.setAutoText(holder.errorText,stockItem.error,(int)UICalculator.getWidth(activity)*3/4,UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_font_size)));
                holder.errorText.setVisibility(View.VISIBLE);
            }
            stockItem.isDelayTagShown = true;

            // During a fling a fresh row follows the data scroller's current position; otherwise it
            // takes scrollX, so it lines up with the title.
            if (!dataScroller.isFinished()) {
                contentView.findViewById(R.id.right_data).scrollTo(dataScroller.getCurrX(), 0);
            } else {
                contentView.findViewById(R.id.right_data).scrollTo(scrollX, 0);
            }
            return contentView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Alert count for a group: the ad row and a missing alertData give 0. Otherwise it is the
         * size of the list stored under that stock's code, or 0 when there is none.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            if(googleAdEnabled){
                if (groupPosition == 0) {
                    return 0;
                }
                if(alertData == null){
                    return 0;
                }
                ArrayList<Bundle> alerts = alertData. getParcelableArrayList(stockData.get(groupPosition-1).code);
                return alerts != null ? alerts.size() :0;
            }
            if (alertData == null) {
                return 0;
            } else {
                ArrayList<Bundle> alerts = alertData.getParcelableArrayList(stockData.get(groupPosition).code);
                return alerts != null ? alerts.size() :0;
            }
        }

        /**
         * Returns the alert Bundle at childPosition from the list keyed by the group's stock code,
         * shifting for the ad row as getGroup does.
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if(googleAdEnabled) {
                if (groupPosition == 0) {
                    return 0;
                }
                if(alertData == null){
                    return 0;
                }
                ArrayList<Bundle> alerts = alertData. getParcelableArrayList(stockData.get(groupPosition-1).code);
                return alerts != null ? alerts.get(childPosition) :null;
            } else {
                if (alertData == null) {
                    return 0;
                } else {
                    ArrayList<Bundle> alerts = alertData
                            .getParcelableArrayList(stockData.get(groupPosition).code);
                    return alerts != null ? alerts.get(childPosition):null;
                }
            }
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        public void setCustomAdapterItemData(ArrayList<STKItem> stockData) {
        }

        /**
         * Builds an alert row under a stock. The alert type name on the left reports event 5, and
         * the message with its time on the right reports event 4; both carry ItemPosition and
         * AlertPosition.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            final Bundle item = (Bundle) getChild(groupPosition, childPosition);

            ViewAlertHolder vh = null;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.list_item_alert_v2, parent, false);
                convertView.setBackgroundResource(android.R.drawable.list_selector_background);
                vh = new ViewAlertHolder();
                vh.nameText = (DratetoTextView) convertView.findViewById(R.id.text_alert_name);
                vh.nameText.setGravity(Gravity.CENTER);
                vh.nameText.setTextSize(UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_font_size)));
                vh.nameText.setTextColor(-8383872);
                RelativeLayout.LayoutParams nameParam = (RelativeLayout.LayoutParams) vh.nameText.getLayoutParams();
                // The name part is 1.25 columns less the delete icon and the status text is 2.75
                // columns, so the row spans four columns. With columnWidth 270, that is 337.5
                // minus the icon width, truncated, and 742 px.
                nameParam.width = (int) (columnWidth * 1.25 - UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_Alert_Pic_size)));
                nameParam.height = UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_data_height2));
                vh.nameText.setLayoutParams(nameParam);

                RelativeLayout.LayoutParams img = (RelativeLayout.LayoutParams) convertView.findViewById(R.id.ic_alert_delete).getLayoutParams();
                img.width = UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_Alert_Pic_size));
                img.height = UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_Alert_Pic_size));
                convertView.findViewById(R.id.ic_alert_delete).setLayoutParams(img);

                vh.statusText = (DratetoTextView) convertView.findViewById(R.id.text_alert_status);
                vh.statusText.setGravity(Gravity.LEFT);
                vh.statusText.setTextSize(UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_font_size)));
                vh.statusText.setTextColor(SkinUtility.getColor(SkinKey.Z16));
                LinearLayout.LayoutParams statusParam = (LinearLayout.LayoutParams) vh.statusText.getLayoutParams();
                statusParam.width = (int) (columnWidth * 2.75);
                statusParam.height = UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_data_height2));
                vh.statusText.setLayoutParams(statusParam);

                vh.dateText = (DratetoTextView) convertView.findViewById(R.id.text_alert_date);
                vh.dateText.setGravity(Gravity.LEFT);
                vh.dateText.setTextSize(UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_font_size)));
                vh.dateText.setTextColor(SkinUtility.getColor(SkinKey.Z16));
                // The date text reuses statusText's layout params object, so both share one width
                // and height.
                statusParam = (LinearLayout.LayoutParams) vh.statusText.getLayoutParams();
                statusParam.width = (int) (columnWidth * 2.75);
                statusParam.height = UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_data_height2));
                vh.dateText.setLayoutParams(statusParam);

                // The alert row spans the full screen width at the list row height.
                convertView.setLayoutParams(
                        new AbsListView.LayoutParams((int)UICalculator.getWidth(activity), UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_data_height2))));
                convertView.setTag(vh);
            } else {
                vh = (ViewAlertHolder) convertView.getTag();
            }

            vh.nameText.setTag(groupPosition + "_" + childPosition);
            vh.statusText.setTag(groupPosition + "_" + childPosition);

            vh.nameText.setText("");
            vh.nameText.invalidate();
            vh.statusText.setText("");
            vh.statusText.invalidate();

            // Alert fields come from the Bundle keys TYPE, MESSAGE, MONTH, DAY, HOUR, MINUTE and
            // SECOND; the time shows as month/day hour:minute:second.
            vh.nameText.setText(Utility.getCATName(activity, item.getString("TYPE")));
            vh.nameText.invalidate();

            convertView.findViewById(R.id.alert_name_layout).setBackgroundResource(android.R.drawable.list_selector_background);
            convertView.findViewById(R.id.alert_name_layout).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (financeEvent != null) {
                        Bundle b = new Bundle();
                        b.putInt("ItemPosition", googleAdEnabled ?(groupPosition - 1) : groupPosition);
                        b.putInt("AlertPosition", childPosition);
                        financeEvent.onFinanceEvent(5, b, null);
                    }
                }
            });

            convertView.findViewById(R.id.text_alert).setBackgroundResource(android.R.drawable.list_selector_background);
            vh.statusText.setText(String.format("%s", item.getString("MESSAGE")));
            vh.dateText.setText(String.format("%s/%s %s:%s:%s", item.getString("MONTH"),item.getString("DAY"), item.getString("HOUR"),item.getString("MINUTE"),item.getString("SECOND")));
            convertView.findViewById(R.id.text_alert).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (financeEvent != null) {
                        Bundle b = new Bundle();
                        b.putInt("ItemPosition", googleAdEnabled ?(groupPosition - 1) : groupPosition);
                        b.putInt("AlertPosition", childPosition);
                        financeEvent.onFinanceEvent(4, b, null);
                    }
                }
            });
            vh.statusText.invalidate();
            return convertView;
        }
    }

    /**
     * Resets every item's isDelayTagShown, so the next bind of a delayed item plays the delay
     * bubble again.
     */
    public void clearAnimationFlag() {
        if (stockData != null) {
            for (int i = 0; i < stockData.size(); i++) {
                stockData.get(i).isDelayTagShown = false;
            }
        }
    }

    /**
     * Inflates the list screen and sizes it from the display: columnWidth is a quarter of the
     * width, and the pull-down header is an eighth of the height and four columns wide. It needs
     * columnNames from initData, since setupTitleViews and setupTitleColumns size the title by
     * them.
     */
    public void createView(ViewGroup container) {
        columnWidth = (int) (UICalculator.getWidth(activity) / 4.0f);
        super.view = LayoutInflater.from(activity).inflate(R.layout.fragment_finance_list_manager_v2, container, false);
        codesText = (TextView) view.findViewById(R.id.testTV);
        view.findViewById(R.id.finance_list_manager_main_layout).getLayoutParams().width = (int) UICalculator.getWidth(activity);
        view.setBackgroundColor(Color.BLACK);
        pullDownHeader = (LinearLayout) view.findViewById(R.id.finance_list_manager_header);
        pullDownHeader.getLayoutParams().height = (int) (UICalculator.getHeight(activity) / 8.0f);
        pullDownHeader.getLayoutParams().width = columnWidth * 4;
        ProgressBar pb = (ProgressBar) pullDownHeader.findViewById(R.id.finance_list_maamger_header_progressbar);
        LinearLayout.LayoutParams pbParam = (LinearLayout.LayoutParams) pb.getLayoutParams();
        // The progress spinner is a square a quarter column wide, e.g. 67 px for columnWidth 270.
        pbParam.width = pbParam.height = columnWidth / 4;
        pb.setLayoutParams(pbParam);
        TextView text = (TextView) pullDownHeader.findViewById(R.id.finance_list_maamger_header_text);
        UICalculator.setAutoText(text,
                CommonUtility.getMessageProperties(activity).getProperty("PULL_REFRESH_HEADER_PULL_TO_UPDATE","下拉可刷新"),
                columnWidth * 2,UICalculator.getRatioWidth(activity,14));

        setupTitleViews();
        setupTitleColumns();

        // The title row starts at the same left block offset that rows use in getGroupView.
        int leftWidth = 0;
        if (columnNameMode) {
            leftWidth = 0;
        } else {
            leftWidth = (int) (UICalculator.getWidth(activity) * 3.0f / 4.0f);
        }
        view.findViewById(R.id.finance_list_manager_main_title).scrollTo(leftWidth, 0);

        // A freshly inflated title starts at offset 0, so scrollBy and scrollTo both leave it at
        // scrollX.
        if (!isScrollTo) {
            titleDataLayout.scrollBy(scrollX, 0);
        } else {
            titleDataLayout.scrollTo(scrollX, 0);
        }

        // Clears every sort arrow and resets the sort state on the new title.
        setTitleStatus(null);
        // Only when neither customList nor myStockList is set does the screen wait for its first
        // layout, which then sends event 1.
        if (!customList && !myStockList) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Reopens the tap gate and removes the first-layout listener, using the older
     * removeGlobalOnLayoutListener name below API 16.
     */
    public void exit() {
        itemClickable = true;

        if (Build.VERSION.SDK_INT < 16) {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        } else {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }
    /**
     * Returns the stockData list itself, not a copy, or null before any data was set.
     */
    public ArrayList<STKItem> getStockData(){
        return stockData;
    }

    /**
     * 獲得當前list當前位置
     */
    public int get_position() {
        // Also stores the first visible position in scrollYPos, making it the position refreshView
        // restores.
        scrollYPos = listView.getFirstVisiblePosition();
        return scrollYPos;
    }

    /**
     * Sets up list state before any view exists. With no saved Bundle it starts at the left edge,
     * with the left block closed and pull-down off, and loads column set 5 for the odd-lot list or
     * 0 otherwise. With a saved Bundle it restores the values saveData wrote. It then derives the
     * pull-down limits, the scroll column count and the arrow size, and reads the description tag
     * and flashing settings.
     */
    @Override
    public void initData(Activity activity, Bundle savedStateBundle) {
        super.initData(activity, savedStateBundle);

        if (savedStateBundle == null) {
            isScrollTo = false;
            // A positive position already set through set_position is kept on a fresh start;
            // anything else becomes 0.
            if (scrollYPos > 0) {

            } else {
                scrollYPos = 0;
            }

            scrollYTop = 0;
            scrollX = 0;
            columnNameMode = false;
            pullDownEnabled = false;
            if (oddFinanceList) {
                this.columnNames = STKItemUtility.getCustomColumnNameV3(activity,5);
            } else {
                this.columnNames = STKItemUtility.getCustomColumnNameV3(activity,0);
            }
            columnKeys = columnNames.clone();
        } else {
            // Restored values use the same keys that saveData writes.
            isScrollTo = savedStateBundle.getBoolean("isScrollTo");
            scrollYPos = savedStateBundle.getInt("scrollYPos");
            scrollYTop = savedStateBundle.getInt("scrollYTop");
            scrollX = savedStateBundle.getInt("scrollXPos");
            columnNameMode = savedStateBundle.getBoolean("isTouchName");
            pullDownEnabled = savedStateBundle.getBoolean("enablePullDown");
            columnNames = savedStateBundle.getStringArray("ColumnName");
            columnKeys = savedStateBundle.getStringArray("mColumnKey");
        }
        // Touch locks and the refreshing flag start cleared whether or not state was restored.
        touchLocked = false;
        longClickLocked = false;
        refreshing = false;
        pullDownMaxDistance = (int) (UICalculator.getHeight(activity) / 15.0f);
        pullHeaderThreshold = (int) (UICalculator.getHeight(activity) / 24.0f);
        // The scroll limit keeps a full window on screen. The strip shows three columns, so
        // non-special mode can scroll length - 3 columns (7 for 10 columns); specialMode's strip
        // is two columns wider, allowing length - 1.
        if (specialMode) {
            scrollColumnCount = columnNames.length - 1;
        } else {
            scrollColumnCount = columnNames.length - 3;
        }
        // Sort arrows are squares a third of 48 ratio-scaled pixels wide.
        arrowSize = (UICalculator.getRatioWidth(activity,48)) / 3;

        SharePreferenceManager manager = new SharePreferenceManager(activity);
        manager.loadPreference();
        stockDescriptionTag = manager.getBoolean("StockDescriptionTagSetting", false);
        configProperties = CommonUtility.getConfigProperties(activity);
        // flashingEnabled is turned off unless the comma-separated APP_SET_Code property lists
        // FlashingItemNameSetting.
        if(!Arrays.asList(configProperties.getProperty("APP_SET_Code","").split(",")).contains("FlashingItemNameSetting")){
            flashingEnabled = false;
        }
    }

    /**
     * Attaches a new adapter and expands every group so alert children show without a tap. Call it
     * after createView, which sets listView.
     */
    public void initViewAfterData() {
        adapter = new CustomAdapter();
        listView.setAdapter(adapter);
        if (listView != null && adapter != null) {
            int count = adapter.getGroupCount();
            for (int i = 0; i < count; ++i) {
                listView.expandGroup(i);
            }
        }
    }

    /**
     * Back closes an open left block and consumes the key. With the block closed it returns false
     * so the host handles Back; other keys are not handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (columnNameMode) {
                columnNameMode = !columnNameMode;
                descriptionArrow.setVisibility(View.GONE);
                nameArrow.setVisibility(View.VISIBLE);
                titleScroller.startScroll(0, 0, (int) (UICalculator.getWidth(activity) * 3.0f / 4.0f), 0, 1500);
                if (PhoneInfo.sdkVersionCode >= 17) {
                    listView.invalidateViews();
                }
                listView.setIsTouchName(columnNameMode);
            } else {
                listView.setIsTouchName(columnNameMode);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Cached data resets the list to the top and turns pull-down off; fresh data restores the
     * saved scroll position. Both then notify the adapter, which is what redraws rows after
     * setStockData.
     */
    public void refreshView(boolean isCachedData) {
        if (isCachedData) {
            pullDownEnabled = false;
            listView.setPullDownEnable(false);
            listView.setSelection(0);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            listView.setSelectionFromTop(scrollYPos, scrollYTop);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Writes the state that initData restores, under the same keys.
     */
    public void saveData(Bundle outBundle) {
        outBundle.putBoolean("isScrollTo", isScrollTo);
        outBundle.putInt("scrollYPos", scrollYPos);
        outBundle.putInt("scrollYTop", scrollYTop);
        outBundle.putInt("scrollXPos", scrollX);
        outBundle.putBoolean("isTouchName", columnNameMode);
        outBundle.putBoolean("enablePullDown", pullDownEnabled);
        outBundle.putStringArray("ColumnName", columnNames);
        outBundle.putStringArray("mColumnKey", columnKeys);
    }

    /**
     * Copies data's entries into a new Bundle, whereas updateAlertItem keeps the caller's Bundle
     * itself.
     */
    public void setAlertData(Bundle data) {
        this.alertData = new Bundle();
        alertData.putAll(data);
    }

    @Override
    public void setOriginalPositionList(String[] stkCodes) {
        stockCodes = stkCodes;
    }

    /**
     * Closes the pull-down header through the list's listener, which is the onCloseHeader callback
     * installed in setupTitleViews.
     */
    public void setPullheaderclose() {
        listView.getListener().onCloseHeader();
    }

    public void set_position(int position) {
        scrollYPos = position;
    }

    /**
     * 重整股票數據
     *
     * @param stocks
     */
    public void setStockData(ArrayList<STKItem> stocks) {
        // Each incoming item is copied into a new STKItem, so later changes to the caller's list
        // don't reach the rows. The codes are joined into codesText with a trailing comma (codes A
        // and B give "A,B,"). Whether any code is delayed is posted as handler message 2, which
        // adjusts pull-down. The adapter is not notified here; refreshView does that.
        if (stocks != null) {
            ArrayList<STKItem> tmpData = new ArrayList<STKItem>();
            String tmp = "";
            boolean hasDelay = false;
            for (int i = 0; i < stocks.size(); i++) {
                STKItem item = stocks.get(i);
                STKItem st = new STKItem();
                STKItemUtility.copyItem(st, item);
                tmp += item.code + ",";
                tmpData.add(st);
                if (NetworkManager.getInstance().isDelay(item.code))
                    hasDelay = true;
            }
            codesText.setText(tmp);

            stockData = tmpData;
            Message msg2 = handler.obtainMessage(2, hasDelay);
            handler.sendMessage(msg2);
        } else {
            // Null input clears the data without sending a handler message.
            stockData = null;
        }
    }

    /**
     * Lets the host turn pull-down refresh on or off directly.
     */
    public void switchDelay(boolean isDelay) {
        pullDownEnabled = isDelay;
        listView.setPullDownEnable(pullDownEnabled);
    }

    public void updateAlertItem(Bundle data) {
        alertData = data;
    }

    /**
     * Shifts the stock index by one when the ad row holds group 0, since updateStockItemRow works
     * in group positions.
     */
    public void updateStockItem(int position, STKItem update, boolean isAnimation) {
        updateStockItemRow(googleAdEnabled ? position + 1 : position, update, isAnimation);
    }

    /**
     * Builds the title row and the list. It creates the two shared scrollers, wires the left block
     * toggle onto the description, code and name titles, and sizes the data title strip. It then
     * installs the list callbacks for sliding, flinging, pull-down and touch.
     */
    private void setupTitleViews() {
        // Each scroller is created only once, so a later createView keeps the ones already handed
        // to existing rows.
        if (dataScroller == null) {
            dataScroller = ScrollerCompat.create(activity);
        }
        FinanceDataLayout fdt = (FinanceDataLayout) view.findViewById(R.id.title_column_data);
        fdt.setScroller(dataScroller);

        if (titleScroller == null) {
            titleScroller = ScrollerCompat.create(activity);
        }
        FinanceRowLayout row = (FinanceRowLayout) view.findViewById(R.id.finance_list_manager_main_title);
        row.setScroller(titleScroller);
        row.setIsTitle(true);
        row.setHeight();
        // The title row is as wide as an item row, so both slide by the same offsets.
        row.getLayoutParams().width = columnWidth * (columnNames.length + 4);

        LinearLayout.LayoutParams codeLayout = (LinearLayout.LayoutParams) view.findViewById(R.id.title_column_name_layout).getLayoutParams();
        codeLayout.width = columnWidth;
        descriptionArrow = (ImageView) view.findViewById(R.id.title_column_description_arrow);
        descriptionArrow.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams pic = (RelativeLayout.LayoutParams) descriptionArrow.getLayoutParams();
        pic.width = UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_title_height))/3;
        pic.height = UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_title_height))/3;
        descriptionText = (TextView) view.findViewById(R.id.title_column_description);
        descriptionText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opening scrolls from three quarters of the width back to 0 over 1500 ms, and
                // closing scrolls from 0 to three quarters. The two arrows mark which state is
                // active, and the list is told the new mode through setIsTouchName.
                columnNameMode = !columnNameMode;
                if (columnNameMode) {
                    descriptionArrow.setVisibility(View.VISIBLE);
                    nameArrow.setVisibility(View.GONE);
                    titleScroller.startScroll((int) (UICalculator.getWidth(activity) * 3.0f / 4.0f), 0,
                            -(int) (UICalculator.getWidth(activity) * 3.0f / 4.0f), 0, 1500);
                } else {
                    descriptionArrow.setVisibility(View.GONE);
                    nameArrow.setVisibility(View.VISIBLE);
                    titleScroller.startScroll(0, 0, (int) (UICalculator.getWidth(activity) * 3.0f / 4.0f), 0, 1500);
                }

                listView.setIsTouchName(columnNameMode);
                if (PhoneInfo.sdkVersionCode >= 17) {
                    listView.invalidateViews();
                } else {

                    for (int i = listView.getFirstVisiblePosition(); i < listView.getChildCount(); i++) {
                        View c = ((RelativeLayout) listView.getChildAt(i)).findViewById(R.id.finance_list_item_row_layout);
                        c.invalidate();
                    }
                }
            }
        });
        nameArrow = (ImageView) view.findViewById(R.id.title_column_name_arrow);
        nameText = (TextView) view.findViewById(R.id.title_column_name);
        nameArrow.setVisibility(View.VISIBLE);
        pic = (RelativeLayout.LayoutParams) nameArrow.getLayoutParams();
        pic.width = UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_title_height))/3;
        pic.height = UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_title_height))/3;
        TextView initiativecodeText = (TextView) view.findViewById(R.id.title_column_code);
        // The code title toggles the left block exactly as the description title does.
        initiativecodeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                columnNameMode = !columnNameMode;
                if (columnNameMode) {
                    descriptionArrow.setVisibility(View.VISIBLE);
                    nameArrow.setVisibility(View.GONE);
                    titleScroller.startScroll((int) (UICalculator.getWidth(activity) * 3.0f / 4.0f), 0,
                            -(int) (UICalculator.getWidth(activity) * 3.0f / 4.0f), 0, 1500);
                } else {
                    descriptionArrow.setVisibility(View.GONE);
                    nameArrow.setVisibility(View.VISIBLE);
                    titleScroller.startScroll(0, 0, (int) (UICalculator.getWidth(activity) * 3.0f / 4.0f), 0, 1500);
                }

                listView.setIsTouchName(columnNameMode);
                if (PhoneInfo.sdkVersionCode >= 17) {
                    listView.invalidateViews();
                } else {

                    for (int i = listView.getFirstVisiblePosition(); i < listView.getChildCount(); i++) {
                        View c = listView.getChildAt(i).findViewById(R.id.finance_list_item_row_layout);
                        c.invalidate();
                    }
                }
            }
        });
        // The name title toggles the left block exactly as the description title does.
        nameText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                columnNameMode = !columnNameMode;
                if (columnNameMode) {
                    descriptionArrow.setVisibility(View.VISIBLE);
                    nameArrow.setVisibility(View.GONE);
                    titleScroller.startScroll((int) (UICalculator.getWidth(activity) * 3.0f / 4.0f), 0,
                            -(int) (UICalculator.getWidth(activity) * 3.0f / 4.0f), 0, 1500);
                } else {
                    descriptionArrow.setVisibility(View.GONE);
                    nameArrow.setVisibility(View.VISIBLE);
                    titleScroller.startScroll(0, 0, (int) (UICalculator.getWidth(activity) * 3.0f / 4.0f), 0, 1500);
                }

                listView.setIsTouchName(columnNameMode);
                if (PhoneInfo.sdkVersionCode >= 17) {
                    listView.invalidateViews();
                } else {
                    for (int i = listView.getFirstVisiblePosition(); i < listView.getChildCount(); i++) {
                        View c = listView.getChildAt(i).findViewById(R.id.finance_list_item_row_layout);
                        c.invalidate();
                    }
                }
            }
        });
        // Arrow visibility matches the mode restored by initData.
        if (columnNameMode) {
            descriptionArrow.setVisibility(View.VISIBLE);
            nameArrow.setVisibility(View.GONE);
        } else {
            descriptionArrow.setVisibility(View.GONE);
            nameArrow.setVisibility(View.VISIBLE);
        }
        titleDataLayout = (FinanceDataLayout) view.findViewById(R.id.title_column_data);
        // The data title strip shows three columns; setupTitleColumns adds its children.
        titleDataLayout.getLayoutParams().width = columnWidth * 3;
        titleDataLayout.setIsTitle(true);
        titleDataLayout.setHeight();
        listView = (FinanceListExpanableListView) view.findViewById(R.id.expanablelistview);
        // The list shares the pull-down header's layout params and is told the name column width.
        listView.setPullDownHeaderLayoutParams((RelativeLayout.LayoutParams) pullDownHeader.getLayoutParams());
        listView.setColumnNameWidth(columnWidth);
        // A footer is added with its hint and notice texts hidden.
        View footer = LayoutInflater.from(activity).inflate(R.layout.diagram_footer, null, false);
        footer.findViewById(R.id.hint_message).setVisibility(View.GONE);
        footer.findViewById(R.id.notification_patent_text).setVisibility(View.GONE);
        listView.addFooterView(footer);
        listView.setOnListener(activity,new FinanceListExpanableListView.FinanceListExpandableListViewListener() {

            // Runs the close slide from 0 to three quarters of the width and flips columnNameMode.
            @Override
            public void onCloseLeftMenu() {
                columnNameMode = !columnNameMode;
                descriptionArrow.setVisibility(View.GONE);
                nameArrow.setVisibility(View.VISIBLE);
                titleScroller.startScroll(0, 0, (int) (UICalculator.getWidth(activity) * 3.0f / 4.0f), 0, 1500);
                if (PhoneInfo.sdkVersionCode >= 17) {
                    listView.invalidateViews();
                }
                listView.setIsTouchName(columnNameMode);
            }

            // Toggles the left block the same way the title taps do.
            @Override
            public void onOpenLeftMenu() {
                columnNameMode = !columnNameMode;
                if (columnNameMode) {
                    descriptionArrow.setVisibility(View.VISIBLE);
                    nameArrow.setVisibility(View.GONE);
                    titleScroller.startScroll((int) (UICalculator.getWidth(activity) * 3.0f / 4.0f), 0,
                            -(int) (UICalculator.getWidth(activity) * 3.0f / 4.0f), 0, 1500);
                } else {
                    descriptionArrow.setVisibility(View.GONE);
                    nameArrow.setVisibility(View.VISIBLE);
                    titleScroller.startScroll(0, 0, (int) (UICalculator.getWidth(activity) * 3.0f / 4.0f), 0, 1500);
                }

                listView.setIsTouchName(columnNameMode);
                if (PhoneInfo.sdkVersionCode >= 17) {
                    listView.invalidateViews();
                } else {

                    for (int i = listView.getFirstVisiblePosition(); i < listView.getChildCount(); i++) {
                        View c = listView.getChildAt(i).findViewById(R.id.finance_list_item_row_layout);
                        c.invalidate();
                    }
                }
            }

            // Drag update. deltaY is subtracted from the header's bottom margin and height, so a
            // negative delta grows them. The hint is updated before the margin is clamped to
            // 0..pullDownMaxDistance; for example, margin 100 with deltaY -40 gives 140, clamped
            // to 128 on a 1920 px screen.
            @Override
            public void onPulling(int deltaY, String headerHintMsg) {
                if (!pullDownEnabled) {
                    return;
                } else if (refreshing) {
                    return;
                } else {
                    RelativeLayout.LayoutParams pullDownHeaderLayoutParams = (RelativeLayout.LayoutParams) pullDownHeader.getLayoutParams();
                    pullDownHeaderLayoutParams.height = pullDownHeaderLayoutParams.bottomMargin + -deltaY;
                    pullDownHeaderLayoutParams.bottomMargin += -deltaY;

                    updatePullHeader(headerHintMsg);
                    if (pullDownHeaderLayoutParams.bottomMargin > pullDownMaxDistance) {
                        pullDownHeaderLayoutParams.height = pullDownMaxDistance;
                        pullDownHeaderLayoutParams.bottomMargin = pullDownMaxDistance;
                    } else if (pullDownHeaderLayoutParams.bottomMargin <= 0) {
                        pullDownHeaderLayoutParams.height = 0;
                        pullDownHeaderLayoutParams.bottomMargin = 0;
                    }
                }
            }

            // Fixes the header at refreshedHeight with the spinner and hint shown, sets refreshing
            // so further drags are ignored, and reports event 8 to the host.
            @Override
            public void onRefreshing(int refreshedHeight, String headerHintMsg) {
                if (!pullDownEnabled) {
                    return;
                }
                refreshing = true;
                RelativeLayout.LayoutParams pullDownHeaderLayoutParams = (RelativeLayout.LayoutParams) pullDownHeader.getLayoutParams();
                pullDownHeaderLayoutParams.height = refreshedHeight;
                pullDownHeaderLayoutParams.bottomMargin = refreshedHeight;
                ProgressBar pb = (ProgressBar) pullDownHeader
                        .findViewById(R.id.finance_list_maamger_header_progressbar);
                pb.setVisibility(View.VISIBLE);
                TextView text = (TextView) pullDownHeader.findViewById(R.id.finance_list_maamger_header_text);
                text.setText(headerHintMsg);
                if (financeEvent != null) {
                    financeEvent.onFinanceEvent(8, null, null);
                }
            }

            // Moves the data strip of the title and every visible row by deltaX, clamped to
            // 0..scrollColumnCount * columnWidth. A move past an edge snaps everything to that
            // edge and sets isScrollTo; for example, with a limit of 1890, offset 1800 plus 150
            // snaps to 1890. Rows off screen pick up scrollX when next bound.
            @Override
            public void onSliding(int deltaX) {
                if (columnNameMode) {
                    return;
                }
                if (titleDataLayout.getScrollX() + deltaX <= 0 && deltaX < 0) {
                    for (int i = 0; i < listView.getChildCount(); i++) {
                        if (listView.getChildAt(i).findViewById(R.id.right_data) != null) {
                            listView.getChildAt(i).findViewById(R.id.right_data).scrollTo(0, 0);
                        }
                    }
                    titleDataLayout.scrollTo(0, 0);
                    scrollX = 0;
                    isScrollTo = true;
                } else if (titleDataLayout.getScrollX() + deltaX >= (scrollColumnCount) * columnWidth && deltaX > 0) {
                    for (int i = 0; i < listView.getChildCount(); i++) {
                        if (listView.getChildAt(i).findViewById(R.id.right_data) != null) {
                            listView.getChildAt(i).findViewById(R.id.right_data)
                                    .scrollTo((scrollColumnCount) * columnWidth, 0);
                        }
                    }
                    titleDataLayout.scrollTo((scrollColumnCount) * columnWidth, 0);
                    scrollX = (scrollColumnCount) * columnWidth;
                    isScrollTo = true;
                } else {
                    for (int i = 0; i < listView.getChildCount(); i++) {
                        if (listView.getChildAt(i).findViewById(R.id.right_data) != null) {
                            listView.getChildAt(i).findViewById(R.id.right_data).scrollBy(deltaX, 0);
                        }
                    }
                    titleDataLayout.scrollBy(deltaX, 0);
                    scrollX += deltaX;
                    isScrollTo = false;
                }
            }

            // Starts a fling on dataScroller from the title's current offset, capped at the scroll
            // limit, then invalidates the title and each visible data layout, which share that
            // scroller. scrollX takes the fling's end position at once, while rows bound during
            // the fling follow dataScroller's current position in getGroupView.
            @Override
            public void onFling(int originX, int originY, int velocityX, int velocityY, int minX, int maxX, int minY,
                                int maxY, int overX, int overY) {
                if (columnNameMode) {
                    return;
                }
                dataScroller.fling(titleDataLayout.getScrollX(), originY, velocityX, velocityY, minX,
                        (scrollColumnCount) * columnWidth, minY, maxY, overX, overY);
                titleDataLayout.invalidate();
                for (int i = 0; i < listView.getChildCount(); i++) {
                    if (listView.getChildAt(i).findViewById(R.id.right_data) != null) {
                        listView.getChildAt(i).findViewById(R.id.right_data).invalidate();
                    }
                }
                scrollX = dataScroller.getFinalX();
            }

            // Ends a refresh: clears refreshing here and in the list, and collapses the header to
            // zero height.
            @Override
            public void onCloseHeader() {
                if (!pullDownEnabled) {
                    return;
                }
                listView.setRefreshingStatus(false);
                refreshing = false;
                pullDownHeader.setVisibility(View.GONE);
                RelativeLayout.LayoutParams pullDownHeaderLayoutParams = (RelativeLayout.LayoutParams) pullDownHeader.getLayoutParams();
                pullDownHeaderLayoutParams.height = 0;
                pullDownHeaderLayoutParams.bottomMargin = 0;
            }

            // A touch clears refreshing, so drags are accepted again. If a fling is still running,
            // it is stopped and the title and visible rows are pinned at its current position.
            @Override
            public void onTouchDown(float rawX, float rawY) {
                refreshing = false;

                if (dataScroller.computeScrollOffset()) {
                    dataScroller.abortAnimation();
                    for (int i = 0; i < listView.getChildCount(); i++) {
                        if (listView.getChildAt(i).findViewById(R.id.right_data) != null) {
                            listView.getChildAt(i).findViewById(R.id.right_data)
                                    .scrollTo(dataScroller.getCurrX(), 0);
                            listView.getChildAt(i).findViewById(R.id.right_data).invalidate();
                        }
                    }
                    titleDataLayout.scrollTo(dataScroller.getCurrX(), 0);

                    titleDataLayout.invalidate();
                    listView.setIsTouchName(columnNameMode);
                }
            }

            @Override
            public void onTouchUp(float rawX, float rawY) {
            }
        });
        listView.setMaxPullDownDistance(pullDownMaxDistance);
        listView.setPullDownEnable(pullDownEnabled);
        // Keeps the saved list position current: the first visible position when scrolling becomes
        // idle, and the first child's top offset on every state change.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 轉動結束後取得畫面上的第一項的位置
                if (scrollState == 0) {
                    scrollYPos = listView.getFirstVisiblePosition();
                }
                if (listView != null) {
                    View firstVisiableChildView = listView.getChildAt(0);

                    scrollYTop = (firstVisiableChildView != null) ? firstVisiableChildView.getTop() : 0; // 取當前第一項頂部的位置
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        listView.setGroupIndicator(null); // 不顯示預設的 group indicator
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setOnGroupExpandListener(null);
    }

    /**
     * Runs once: it removes itself on the first global layout and then sends event 1.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            if (Build.VERSION.SDK_INT < 16) {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            if (financeEvent != null) {
                financeEvent.onFinanceEvent(1, null, null);
            }
        }
    };

    /**
     * Main-thread messages: what 1 redraws a holder's data text (scheduled by updateStockItemRow),
     * and what 2 applies the delay flag posted by setStockData.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ViewDataHolder target = (ViewDataHolder) msg.obj;
                    target.dataTextView.invalidate();
                    return true;
                case 2:
                    boolean isDelay = (Boolean) msg.obj;

                    // Delayed data turns pull-down on, but data without delay never turns it off
                    // here; only switchDelay, refreshView with cached data and a fresh initData
                    // do.
                    if (!pullDownEnabled && isDelay) {
                        pullDownEnabled = true;
                    }
                    if (hintMessage != null) {
                        if (isDelay) {
                            hintMessage.setVisibility(View.VISIBLE);
                        } else {
                            hintMessage.setVisibility(View.GONE);
                        }
                    }
                    listView.setPullDownEnable(pullDownEnabled);
                    return true;
            }
            return false;
        }
    });

    /**
     * Shows the header with the hint and no spinner whenever the bottom margin is above 0; at 0 or
     * below it hides the header and clears the text.
     */
    private void updatePullHeader(String hintMsg) {
        RelativeLayout.LayoutParams pullDownHeaderLayoutParams = (RelativeLayout.LayoutParams) pullDownHeader
                .getLayoutParams();
        if (pullDownHeaderLayoutParams.bottomMargin > pullHeaderThreshold) {
            pullDownHeader.setVisibility(View.VISIBLE);
            pullDownHeader.findViewById(R.id.finance_list_maamger_header_progressbar).setVisibility(View.GONE);
            TextView text = (TextView) pullDownHeader.findViewById(R.id.finance_list_maamger_header_text);
            text.setText(hintMsg);
        } else if (pullDownHeaderLayoutParams.bottomMargin <= 0) {
            pullDownHeader.setVisibility(View.GONE);
            pullDownHeader.findViewById(R.id.finance_list_maamger_header_progressbar).setVisibility(View.GONE);
            TextView text = (TextView) pullDownHeader.findViewById(R.id.finance_list_maamger_header_text);
            text.setText("");
        } else {
            pullDownHeader.setVisibility(View.VISIBLE);
            pullDownHeader.findViewById(R.id.finance_list_maamger_header_progressbar).setVisibility(View.GONE);
            TextView text = (TextView) pullDownHeader.findViewById(R.id.finance_list_maamger_header_text);
            text.setText(hintMsg);
        }
    }

    /**
     * Sizes and labels the fixed title cells (name 1 column, description 2, code 1) from the
     * message properties, then adds one tappable title per data column. Each label is the message
     * property named by the column key, or empty if it is missing; RECOMMEND_NOTE is three columns
     * wide, all others one.
     */
    private void setupTitleColumns() {
        RelativeLayout.LayoutParams nameLayout = (RelativeLayout.LayoutParams) nameText.getLayoutParams();
        nameLayout.width = columnWidth;
        nameText.setLayoutParams(nameLayout);
        UICalculator.setAutoText(nameText, CommonUtility.getMessageProperties(activity).getProperty("STKITEM_PRODUCT", "商品"),columnWidth, UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_font_size)), -1);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.findViewById(R.id.title_column_description_layout).getLayoutParams();
        layoutParams.width = columnWidth * 2;
        ((TextView) view.findViewById(R.id.title_column_description)).setText(CommonUtility.getMessageProperties(activity).getProperty(
                "DESCRIPTION", "說明"));
        ((TextView) view.findViewById(R.id.title_column_description)).setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_font_size)));

        layoutParams = (LinearLayout.LayoutParams) view.findViewById(R.id.title_column_code).getLayoutParams();
        layoutParams.width = columnWidth;
        ((TextView) view.findViewById(R.id.title_column_code)).setText(CommonUtility.getMessageProperties(activity).getProperty("STKITEM_CODE", "股號"));
        ((TextView) view.findViewById(R.id.title_column_code)).setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_font_size)));
        TextView tv;
        int height = titleDataLayout.getLayoutParams().height;
        for (int i = 0; i < columnNames.length; i++) {
            tv = new TextView(activity);
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER);
            if(columnNames[i].equals("RECOMMEND_NOTE")){
                UICalculator.setAutoText(tv,CommonUtility.getMessageProperties(activity).getProperty(columnNames[i], ""),columnWidth * 3, UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_font_size)));
                tv.setLayoutParams(new LinearLayout.LayoutParams(columnWidth * 3, height));

            }else {
                UICalculator.setAutoText(tv,CommonUtility.getMessageProperties(activity).getProperty(columnNames[i], ""), columnWidth, UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_font_size)));
                tv.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, height));
            }
            // The tag is the column key: setTitleStatus finds titles by it, and sortData receives
            // it as the sort key.
            tv.setTag(columnNames[i]);
            tv.setCompoundDrawables(null, null, null, null);
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tap advances sortState through 0, 1, 2, 0, and setTitleStatus resets it to
                    // 1 when a different column is tapped. Event 7 gets the resulting state as
                    // TitleTapCount, with the sorted copy as its object, or null for the unsorted
                    // state.
                    sortState++;
                    if (sortState > 2)
                        sortState = 0;
                    ArrayList<STKItem> result = setTitleStatus(v.getTag().toString());
                    if (financeEvent != null) {
                        Bundle b = new Bundle();
                        b.putInt("TitleTapCount", sortState);
                        financeEvent.onFinanceEvent(7, b, result);
                    }
                }
            });
            titleDataLayout.addView(tv);
        }
    }

    /**
     * 以即時推送的股票資料更新指定列
     *
     * @param position 更新項目
     * @param update   更新內容
     */
    private void updateStockItemRow(int position, STKItem update, boolean isAnimation) {
        // Applies one pushed quote. For a row on screen, it marks changed columns before merging,
        // because after the merge the old and new values match. It then refreshes each widget
        // whose tag still equals position and schedules data redraws. For a row off screen it only
        // merges into stockData, and the next bind shows the result. Any exception stops the
        // update and is printed.
        SharePreferenceManager manager = new SharePreferenceManager(activity);
        manager.loadPreference();
        try {
            // Converts the group position to a flat list position, which counts expanded alert
            // children, so it can be compared with getFirstVisiblePosition.
            long packePosition = ExpandableListView.getPackedPositionForGroup(position);
            int packeToFlatPosition = listView.getFlatListPosition(packePosition);
            // On a custom list, after sound settings changed, an item found in the group gets
            // soundOn set on the update.
            if (customList && CommonInfo.isSoundSettingChanged && CustomStockUtilityV4.isExistItem(activity,group, update.code) ) {
                update.soundOn = true;
            }
            if(packeToFlatPosition >= listView.getFirstVisiblePosition() &&
                    packeToFlatPosition < listView.getFirstVisiblePosition() + listView.getChildCount()){
                int positionInView = packeToFlatPosition - listView.getFirstVisiblePosition();
                ViewDataHolder holder = ((ViewDataHolder) listView.getChildAt(positionInView).getTag());
                // The stored item is merged in place and set back at its index, so stockData keeps
                // the same object.
                final STKItem item = stockData.get(googleAdEnabled ? (position - 1): position);

                STKItemUtility.calDnUp(update);
                // markChangedColumns must run before updateItem; afterwards every column would
                // compare equal and nothing would be marked.
                if (isAnimation) {
                    markChangedColumns(holder, update, item);
                }
                STKItemUtility.updateItem(item, update);

                stockData.set(googleAdEnabled ? (position - 1): position, item);

                if (((Integer) holder.descriptionText.getTag()).equals(position)) {
                    if (oddFinanceList) {
                        if (item.oddIntraflag) {
                            holder.descriptionText.setText(Utility.getDescriptionText(activity, item, true));
                        } else {
                            holder.descriptionText.setText("");
                        }
                    } else {
                        holder.descriptionText.setText(Utility.getDescriptionText(activity, item));
                    }
                    holder.descriptionText
                           .setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_two_line_font_size)));

                    holder.descriptionText.invalidate();
                }
                // The background text flashes with push_fade_in_out when flashing is on and the
                // update is animated.
                if(flashingEnabled && isAnimation){
                    Utility.doPushAnimation(activity, holder.backgroundText, R.anim.push_fade_in_out);
                }
                if (((Integer) holder.nameTextView.getTag()).equals(position) && ((Integer) holder.nameSubText1.getTag()).equals(position)
                        && ((Integer) holder.nameSubText2.getTag()).equals(position)) {
                    final DratetoTextView realHolderName = holder.nameTextView;
                    Activity act = activity;
                    // The name update is posted through runOnUiThread.
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            realHolderName.setSTKItem(item);
                            realHolderName.invalidate();
                        }
                    });

                }
                if (!oddFinanceList) {
                    if (((Integer) holder.inOutBar.getTag()).equals(position)) {
                        FinanceListUtility.setupInOutBar(activity, holder.inOutBar, item);
                    }
                }

                if (((Integer) holder.kBar.getTag()).equals(position)
                        && ((Integer) holder.nameTextView.getTag()).equals(position)
                        && ((Integer) holder.nameSubText1.getTag()).equals(position)
                        && ((Integer) holder.nameSubText1.getTag()).equals(position)
                        && ((Integer) holder.productStateImage1.getTag()).equals(position)
                        && ((Integer) holder.productStateImage2.getTag()).equals(position)) {
                    // With odd quotes on, columnKeys is rewritten in place. When checkProductState
                    // is true, each ODD_INTRA_ key becomes its ODD_TRY_ counterpart; otherwise
                    // each is switched back (for example ODD_INTRA_DEAL to ODD_TRY_DEAL). The
                    // array is shared by all rows, and the data text gets a clone of it below.
                    if (CommonInfo.enableOddQuote) {
                        boolean isSimu = FinanceListUtility.checkProductState(item);
                        for (int i = 0; i < columnKeys.length; ++i) {
                            if (isSimu) {
                                if (columnKeys[i].equals("ODD_INTRA_DEAL")) {
                                    columnKeys[i] = "ODD_TRY_DEAL";
                                } else if (columnKeys[i].equals("ODD_INTRA_UPDN_PRICE")) {
                                    columnKeys[i] = "ODD_TRY_UPDN_PRICE";
                                } else if (columnKeys[i].equals("ODD_INTRA_RANGE")) {
                                    columnKeys[i] = "ODD_TRY_RANGE";
                                } else if (columnKeys[i].equals("ODD_INTRA_STARTDAY")) {
                                    columnKeys[i] = "ODD_TRY_STARTDAY";
                                } else if (columnKeys[i].equals("ODD_INTRA_SPREAD")) {
                                    columnKeys[i] = "ODD_TRY_SPREAD";
                                } else if (columnKeys[i].equals("ODD_INTRA_SPREAD_RATE")) {
                                    columnKeys[i] = "ODD_TRY_SPREAD_RATE";
                                } else if (columnKeys[i].equals("ODD_INTRA_TIME")) {
                                    columnKeys[i] = "ODD_TRY_TIME";
                                }
                            } else {
                                if (columnKeys[i].equals("ODD_TRY_DEAL")) {
                                    columnKeys[i] = "ODD_INTRA_DEAL";
                                } else if (columnKeys[i].equals("ODD_TRY_UPDN_PRICE")) {
                                    columnKeys[i] = "ODD_INTRA_UPDN_PRICE";
                                } else if (columnKeys[i].equals("ODD_TRY_RANGE")) {
                                    columnKeys[i] = "ODD_INTRA_RANGE";
                                } else if (columnKeys[i].equals("ODD_TRY_STARTDAY")) {
                                    columnKeys[i] = "ODD_INTRA_STARTDAY";
                                } else if (columnKeys[i].equals("ODD_TRY_SPREAD")) {
                                    columnKeys[i] = "ODD_INTRA_SPREAD";
                                } else if (columnKeys[i].equals("ODD_TRY_SPREAD_RATE")) {
                                    columnKeys[i] = "ODD_INTRA_SPREAD_RATE";
                                } else if (columnKeys[i].equals("ODD_TRY_TIME")) {
                                    columnKeys[i] = "ODD_INTRA_TIME";
                                }
                            }
                        }
                        if (oddFinanceList) {
                            holder.inOutBar.setVisibility(View.INVISIBLE);
                            FinanceListUtility.setProductState(activity, item, holder.kBar, holder.beforeMatchLayout,
                                    holder.nameTextView, holder.nameSubText1, holder.nameSubText1, holder.productStateImage2, oddFinanceList);
                        } else {
                            FinanceListUtility.setProductState(activity, item, holder.kBar, holder.beforeMatchLayout,
                                    holder.nameTextView, holder.nameSubText1, holder.nameSubText1, holder.productStateImage2);
                        }

                    } else {
                        FinanceListUtility.setProductState(activity, item, holder.kBar, holder.beforeMatchLayout,
                                holder.nameTextView, holder.nameSubText1, holder.nameSubText1, holder.productStateImage2);
                    }

                }

                if (((Integer) holder.leftBar.getTag()).equals(position)) {
                    if (holder.kBar.getVisibility() == View.GONE && holder.beforeMatchLayout.getVisibility() == View.GONE) {
                        holder.leftBar.setVisibility(View.GONE);
                    } else {
                        holder.leftBar.setVisibility(View.VISIBLE);
                    }
                }

                // The data text receives a clone of the current column keys and the merged item.
                if (((Integer) holder.dataTextView.getTag()).equals(position)) {
                    holder.dataTextView.setColumnKey(columnKeys.clone());
                    holder.dataTextView.setStkItem(item);
                    holder.dataTextView.invalidate();
                }

                // Error display works as in getGroupView, except that the delay bubble here starts
                // only on a custom list.
                if (((Integer) holder.errorText.getTag()).equals(position)) {
                    if (item.error != null) {
                        holder.dataTextView.setVisibility(View.GONE);
                        holder.delayBubble.setVisibility(View.GONE);
                        UICalculator.setAutoText(holder.errorText,item.error,(int)UICalculator.getWidth(activity)*3/4,UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_font_size)));
                        holder.errorText.setVisibility(View.VISIBLE);
                    } else {
                        holder.dataTextView.setVisibility(View.VISIBLE);
                        holder.dataTextView.setStkItem(item);
                        holder.dataTextView.invalidate();
                        holder.errorText.setVisibility(View.GONE);

                        if (NetworkManager.getInstance().isDelay(item.code) && customList) {
                            if (!item.isDelayTagShown && holder.delayBubble.getAnimation() == null) {
                                FinanceListUtility.doHKUSDelayAnimation(item, holder.delayBubble,
                                        CommonUtility.getMessageProperties(activity).getProperty("DELAY_TEXT", ""), 3000);
                            }
                        } else {
                            holder.delayBubble.setVisibility(View.GONE);
                        }
                    }
                }

                // This delay check runs whatever the list type and starts the 3000 ms bubble once
                // per item.
                if (((Integer) holder.delayBubble.getTag()).equals(position)) {
                    if (NetworkManager.getInstance().isDelay(item.code)) {
                        if (!item.isDelayTagShown && holder.delayBubble.getAnimation() == null) {
                            FinanceListUtility.doHKUSDelayAnimation(item, holder.delayBubble,
                                    CommonUtility.getMessageProperties(activity).getProperty("DELAY_TEXT", "延遲"), 3000);
                        }
                    } else {
                        holder.delayBubble.setVisibility(View.GONE);
                    }
                }
                if (holder != null) {
                    animationDelay = 0x00;
                    // While a change is pending, what 1 redraw messages are scheduled every 250 ms
                    // from 0 to below 1500 ms: at 0, 250, 500, 750, 1000 and 1250 ms, six in all.
                    // This covers the row's 1500 ms change animation.
                    while (animationPending && animationDelay < 0x5dc) {
                        holder.dataTextView.setStkItem(stockData.get(googleAdEnabled ? (position - 1): position));
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = holder;
                        handler.sendMessageDelayed(message, animationDelay);
                        animationDelay += 0xfa;
                    }
                    animationPending = false;
                }
            }else{
                // Off-screen rows only get up/down values computed and merged; markChangedColumns
                // is not run for them, so no animation is queued.
                STKItem item = stockData.get(googleAdEnabled ? (position - 1) : position);
                STKItemUtility.calDnUp(update);
                STKItemUtility.updateItem(item, update);
                stockData.set(googleAdEnabled ? (position - 1): position, item);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新欄位排序箭頭並回傳依該欄位排序後的資料
     */
    @Override
    public ArrayList<STKItem> setTitleStatus(String key) {
        // Clears every title's arrow, then sets the arrow and builds the sorted result for key. A
        // null key resets the sort state and returns null. Tapping the current sort column follows
        // sortState: 0 leaves it plain and returns null, 1 shows a down arrow and returns a
        // descending copy, and 2 shows an up arrow and returns an ascending copy. A different
        // column starts at state 1.
        ArrayList<STKItem> COMPARE = null;
        // setupTitleColumns added one title child per column name, so index i matches
        // columnNames[i].
        for (int i = 0; i < titleDataLayout.getChildCount(); i++) {

            ((TextView) titleDataLayout.findViewWithTag(columnNames[i])).setCompoundDrawables(null, null, null, null);
        }
        if (key == null) {
            sortState = 0;
            sortKey = null;
            return COMPARE;
        } else {
            if (sortKey != null && sortKey.equals(key)) {
                TextView tempTV = (TextView) titleDataLayout.findViewWithTag(key);
                Drawable m = null;
                if (sortState == 0) {
                    // reset to default
                    tempTV.setCompoundDrawables(null, null, null, null);
                    String text=tempTV.getText().toString();
                    UICalculator.setAutoText(tempTV,text,columnWidth,UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_font_size)));
                    sortKey = key;
                } else if (sortState == 1) {
                    m = activity.getResources().getDrawable(R.drawable.ic_arrow_toward_down);
                    if (m != null) {
                        m.setBounds(0, 0, arrowSize, arrowSize);
                        ((TextView) titleDataLayout.findViewWithTag(key)).setCompoundDrawables(null, null, m, null);
                    }
                    // Labels longer than three characters are refit into the column width less the
                    // arrow, so the arrow fits beside them.
                    if(tempTV.getText().length() > 3){
                        String text=tempTV.getText().toString();
                        UICalculator.setAutoText(tempTV,text,columnWidth-arrowSize,UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_font_size)));
                    }else{
                        String text=tempTV.getText().toString();
                        UICalculator.setAutoText(tempTV,text,columnWidth,UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_font_size)));
                    }
                    sortKey = key;
                    COMPARE = sortData(key, false);
                } else {
                    m = activity.getResources().getDrawable(R.drawable.ic_arrow_toward_up);
                    if (m != null) {
                        m.setBounds(0, 0, arrowSize, arrowSize);
                        tempTV.setCompoundDrawables(null, null, m, null);
                    }
                    if(tempTV.getText().length() > 3){
                        String text=tempTV.getText().toString();
                        UICalculator.setAutoText(tempTV,text,columnWidth-arrowSize,UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_font_size)));
                    }else{
                        String text=tempTV.getText().toString();
                        UICalculator.setAutoText(tempTV,text,columnWidth,UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_font_size)));
                    }
                    sortKey = key;
                    COMPARE = sortData(key, true);
                }
            } else {
                sortState = 1;
                Drawable m = activity.getResources().getDrawable(R.drawable.ic_arrow_toward_down);
                TextView tempTV = (TextView) titleDataLayout.findViewWithTag(key);
                if (m != null) {
                    m.setBounds(0, 0, arrowSize, arrowSize);
                    ((TextView) titleDataLayout.findViewWithTag(key)).setCompoundDrawables(null, null, m, null);
                }
                if(tempTV.getText().length() > 3){
                    String text=tempTV.getText().toString();
                    UICalculator.setAutoText(tempTV,text,columnWidth-arrowSize,UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_font_size)));
                }else{
                    String text=tempTV.getText().toString();
                    UICalculator.setAutoText(tempTV,text,columnWidth,UICalculator.getRatioWidth(activity,activity.getResources().getInteger(R.integer.list_font_size)));
                }
                sortKey = key;
                COMPARE = sortData(key, false);
            }

            return COMPARE;
        }
    }

    /**
     * Returns a sorted copy of stockData, empty if there is none, and leaves stockData in its
     * order. The comparator picks the field by key and compares it numerically through
     * compareValues; keys it doesn't handle compare equal.
     */
    public ArrayList<STKItem> sortData(final String key, final boolean ascending) {
        ArrayList<STKItem> newItems = new ArrayList<STKItem>();
        if (stockData != null) {
            for (int i = 0; i < stockData.size(); i++) {
                STKItem stkItem = new STKItem();
                STKItemUtility.copyItem(stkItem, stockData.get(i));
                newItems.add(stkItem);
            }
        }
        Collections.sort(newItems, new Comparator<STKItem>() {
            @Override
            public int compare(STKItem item1, STKItem item2) {
                if (key.equals("DEAL")) {
                    try {
                        String value1 = item1.deal;
                        String value2 = item2.deal;
                        return compareValues(value1, value2, ascending, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return compareValues("0", "0", ascending, 0);
                    }
                } else if (key.equals("ODD_INTRA_DEAL")) {
                    // For ODD_INTRA_DEAL, an item for which checkProductState is true is compared
                    // by oddTryDeal, and any other item by oddIntraDeal.
                    try {
                        String value1 = "";
                        if (FinanceListUtility.checkProductState(item1)) {
                            value1 = item1.oddTryDeal;
                        } else {
                            value1 = item1.oddIntraDeal;
                        }
                        String value2 = "";
                        if (FinanceListUtility.checkProductState(item2)) {
                            value2 = item2.oddTryDeal;
                        } else {
                            value2 = item2.oddIntraDeal;
                        }
                        return compareValues(value1, value2, ascending, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return compareValues("0", "0", ascending, 0);
                    }
                } else if (key.equals("UPDN_PRICE")
                        || key.equals("ODD_INTRA_UPDN_PRICE")) {
                    String value1 = key.equals("UPDN_PRICE") ? STKItemUtility.getSTKItemColumn(item1, key)
                            : item1.oddIntraUpDnPrice;
                    String value2 = key.equals("UPDN_PRICE") ? STKItemUtility.getSTKItemColumn(item2, key)
                            : item2.oddIntraUpDnPrice;
                    return compareValues(value1, value2, ascending, 0);
                } else if (key.equals("RANGE") || key.equals("ODD_INTRA_RANGE")) {
                    // Range text has its % removed and is negated when the up/down flag is / or -;
                    // for example, 1.25% with flag - becomes -1.25. A missing value becomes --,
                    // which compareValues treats as 0.
                    String value1;
                    try {
                        value1 = key.equals("RANGE") ? item1.range : item1.oddIntraRange;
                        if (value1.contains("%")) {
                            value1 = value1.substring(0, value1.indexOf("%"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        value1="--";
                    }
                    try {
                        if(!value1.equals("--")) {
                            String flag = key.equals("RANGE") ? item1.upDnFlag : item1.oddIntraUpDnFlag;
                            if (!flag.equals("*") && !flag.equals("+")
                                    && (flag.equals("/") || flag.equals("-"))) {
                                value1 = "-" + value1;
                            }
                        }else {
                            if (value1 == null) value1 = "--";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        value1="--";
                    }

                    String range2;
                    try {
                        range2 = key.equals("RANGE") ? item2.range : item2.oddIntraRange;
                        if (range2.contains("%")) {
                            range2 = range2.substring(0, range2.indexOf("%"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        range2 = "--";
                    }
                    String value2 = "--";
                    try {
                        if(!range2.equals("--")) {
                            String flag = key.equals("RANGE") ? item2.upDnFlag : item2.oddIntraUpDnFlag;
                            if (!flag.equals("*") && !flag.equals("+")
                                    && (flag.equals("/") || flag.equals("-"))) {
                                value2 = "-" + range2;
                            } else {
                                value2 = range2;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return compareValues(value1, value2, ascending, 0);
                } else if (key.equals("BUY")) {
                    try {
                        String value1 = item1.buy;
                        String value2 = item2.buy;
                        return compareValues(value1, value2, ascending, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return compareValues("0", "0", ascending, 0);
                    }
                } else if (key.equals("SELL")) {
                    try {
                        String value1 = item1.sell;
                        String value2 = item2.sell;
                        return compareValues(value1, value2, ascending, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return compareValues("0", "0", ascending, 0);
                    }
                } else if (key.equals("STARTDAY")
                        || key.equals("ODD_INTRA_STARTDAY")) {
                    // Items of market type 06 have their value divided by 1000 before comparing:
                    // adjust is 1 when only item1 is 06, 2 when item2 is, and 3 when both are.
                    int adjust = 0;
                    try {
                        if (item1.marketType.equals("06")) {
                            adjust = 1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (item2.marketType.equals("06")) {
                            adjust = 2;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (item1.marketType.equals("06") && item2.marketType.equals("06")) {
                            adjust = 3;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String value1 = key.equals("STARTDAY") ? item1.startDay : item1.oddIntraStartDay;
                    String value2 = key.equals("STARTDAY") ? item2.startDay : item2.oddIntraStartDay;
                    return compareValues(value1, value2, ascending, adjust);
                } else if (key.equals("VOLUME")
                        || key.equals("ODD_INTRA_VOLUME")) {
                    // For VOLUME, an item of type ZZ is compared by its buy field instead of its
                    // volume, and market type 06 values are scaled as in the STARTDAY branch.
                    int adjust = 0;
                    String value1 = "--";
                    try {
                        value1 = item1.type != null && item1.type.equals("ZZ")
                                ? item1.buy
                                : key.equals("VOLUME") ? item1.volume : item1.oddIntraVolume;
                    } catch (Exception e) {
                        e.printStackTrace();
                        value1 = "--";
                    }
                    String value2 = "--";
                    try {
                        value2 = item2.type != null && item2.type.equals("ZZ")
                                ? item2.buy
                                : key.equals("VOLUME") ? item2.volume : item2.oddIntraVolume;
                    } catch (Exception e) {
                        e.printStackTrace();
                        value2 = "--";
                    }
                    try {
                        adjust = item1.marketType.equals("06") ? 1 : 0;
                        if (item2.marketType.equals("06")) {
                            adjust = 2;
                        }
                        if (item1.marketType.equals("06") && item2.marketType.equals("06")) {
                            adjust = 3;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return compareValues(value1, value2, ascending, adjust);
                } else if (key.equals("CB_VOLUME")) {
                    int adjust = 0;
                    try {
                        adjust = item1.marketType.equals("06") ? 1 : 0;
                        if (item2.marketType.equals("06")) {
                            adjust = 2;
                        }
                        if (item1.marketType.equals("06") && item2.marketType.equals("06")) {
                            adjust = 3;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return compareValues(item1.cBVolume, item2.cBVolume, ascending, adjust);
                } else if (key.equals("CS_VOLUME")) {
                    int adjust = 0;
                    try {
                        adjust = item1.marketType.equals("06") ? 1 : 0;
                        if (item2.marketType.equals("06")) {
                            adjust = 2;
                        }
                        if (item1.marketType.equals("06") && item2.marketType.equals("06")) {
                            adjust = 3;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return compareValues(item1.cSVolume, item2.cSVolume, ascending, adjust);
                } else if (key.equals("HI")) {
                    try {
                        String value1 = item1.hi;
                        String value2 = item2.hi;
                        return compareValues(value1, value2, ascending, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return compareValues("0", "0", ascending, 0);
                    }
                } else if (key.equals("LOW")) {
                    try {
                        String value1 = item1.low;
                        String value2 = item2.low;
                        return compareValues(value1, value2, ascending, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return compareValues("0", "0", ascending, 0);
                    }
                } else if (key.equals("OPEN")) {
                    try {
                        String value1 = item1.open;
                        String value2 = item2.open;
                        return compareValues(value1, value2, ascending, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return compareValues("0", "0", ascending, 0);
                    }
                } else if (key.equals("FLAP")) {
                    // FLAP drops everything from the percent sign on; a null flap stays --, which
                    // compares as 0.
                    String value1 = "--";
                    try {
                        value1 = item1.flap.contains("%") ? item1.flap.substring(0, item1.flap.indexOf("%")) : item1.flap;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String value2 = "--";
                    try {
                        value2 = item2.flap.contains("%") ? item2.flap.substring(0, item2.flap.indexOf("%")) : item2.flap;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return compareValues(value1, value2, ascending, 0);
                } else if (key.equals("YCLOSE")) {
                    try {
                        String value1 = item1.yClose;
                        String value2 = item2.yClose;
                        return compareValues(value1, value2, ascending, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return compareValues("0", "0", ascending, 0);
                    }
                } else if (key.equals("DATE")
                        || key.equals("ODD_INTRA_DATE")) {
                    String value1 = key.equals("DATE") ? item1.date : item1.oddIntraDate;
                    String value2 = key.equals("DATE") ? item2.date : item2.oddIntraDate;
                    return compareValues(value1, value2, ascending, 0);
                } else if (key.equals("ODD_INTRA_SPREAD")) {
                    String value1 = item1.oddIntraSpread;
                    String value2 = item2.oddIntraSpread;
                    try {
                        return compareValues(value1, value2, ascending, 0);
                    } catch (Exception e) {
                        e.printStackTrace();

                        return compareValues("0", "0", ascending, 0);
                    }
                } else if (key.equals("ODD_INTRA_SPREAD_RATE")) {
                    String value1 = item1.oddIntraSpreadRate;
                    String value2 = item2.oddIntraSpreadRate;
                    try {
                        return compareValues(value1, value2, ascending, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return compareValues("0", "0", ascending, 0);
                    }
                }
                // Reached only for a key none of the branches above handles. Such items count as
                // equal and keep their order.
                return 0;
            }
        });
        return newItems;
    }

    /**
     * Compares two numeric strings, counting text that doesn't parse (such as -- or null) as 0.0.
     * adjust divides the first value (1), the second (2) or both (3) by 1000; for example, 5000
     * and 3 with adjust 1 compare as 5.0 and 3.0. Ascending orders value1 before value2;
     * descending reverses the order.
     */
    private int compareValues(String value1, String value2, boolean ascending, int adjust) {
        Double valueNumerical1 = 0.0;
        Double valueNumerical2 = 0.0;
        try {
            try {
                valueNumerical1 = Double.parseDouble(value1);
            } catch (Exception e) {
            }
            try {
                valueNumerical2 = Double.parseDouble(value2);
            } catch (Exception e) {
            }
            if (adjust == 1) {
                valueNumerical1 /= 1000.0;
            }
            if (adjust == 2) {
                valueNumerical2 /= 1000.0;
            }
            if (adjust == 3) {
                valueNumerical1 /= 1000.0;
                valueNumerical2 /= 1000.0;
            }
            if (ascending) {
                return valueNumerical1.compareTo(valueNumerical2);
            } else {
                return valueNumerical2.compareTo(valueNumerical1);
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 標記畫面上可見且數值有變動的欄位以執行變動動畫
     *
     * @param holder
     * @param update
     * @param item
     */
    private void markChangedColumns(final ViewDataHolder holder, final STKItem update, final STKItem item) {
        // Compares each column of the pushed update with the stored item. Any column whose pushed
        // value is non-null and differs sets animationPending. Those within
        // scrollColumnStart..scrollColumnEnd are passed to setAnimationPosition, except BUY and
        // SELL on type ZZ items.
        boolean isDecimal = false;
        float columnRatio = scrollX / columnWidth;
        if (columnRatio == (int) columnRatio) {
            isDecimal = false;
        } else {
            isDecimal = true;
        }
        if (isDecimal) {
            scrollColumnStart = scrollX / columnWidth;
            scrollColumnEnd = scrollColumnStart + 2;
        } else {
            // The window starts at scrollX / columnWidth; for example, scrollX 540 with
            // columnWidth 270 covers columns 2 to 5.
            scrollColumnStart = scrollX / columnWidth;
            scrollColumnEnd = scrollColumnStart + 3;
        }
        for (int i = 0; i < columnKeys.length; i++) {
            String key = columnKeys[i];
            String osk = "";
            String oskUpdate = "";
            osk = STKItemUtility.getSTKItemColumn(update, key);
            oskUpdate = STKItemUtility.getSTKItemColumn(item, key);
            if (osk == null || osk.equals(oskUpdate)) {
                continue;
            } else {
                animationPending = true;
                if (i >= scrollColumnStart && i <= scrollColumnEnd) {
                    if (item.type != null && item.type.equals("ZZ")
                            && (key.equals("BUY") || key.equals("SELL"))) {
                        continue;
                    }
                    holder.dataTextView.setAnimationPosition(update.code, key);
                }
            }
        }
    }

    /**
     * Cached views of one alert child row, stored in the row's tag.
     */
    private class ViewAlertHolder {
        DratetoTextView nameText;
        DratetoTextView statusText;
        DratetoTextView dateText;
    }

    /**
     * Cached views of one stock row. They are filled when the row is inflated, then read back from
     * the row's tag on rebind and in updateStockItemRow.
     */
    private class ViewDataHolder {
        TextView descriptionText;
        DratetoTextView codeText;
        LinearLayout beforeMatchLayout;
        KBar kBar;
        InOutBar inOutBar;
        TextView backgroundText;
        DratetoTextView nameTextView;
        TextView nameSubText1;
        TextView nameSubText2;
        ImageView hornImage;
        ImageView productStateImage1;
        ImageView productStateImage2;
        FinanceTextView dataTextView;
        TextView delayBubble;
        TextView errorText;
        View leftBar;
    }
}
