/*
 * Draws one stock tile: name and code, last price, a change marker, the change amount and range, a
 * small trend chart, status widgets, a delay label and a voice icon. The footer, which holds only
 * a swipe hint, comes from the second constructor. The first constructor scales text sizes and
 * margins to the screen width and sets default colors, which bind overrides for each price state.
 * bind fills the whole tile from a FinanceDiagramItem, and bindSmallTrend redraws only the chart.
 * Taps and long presses report the position from the last bind to the ItemActionListener. The
 * adapter's extras Bundle is shared with every tile; a stock code key in it plays the delay-label
 * animation once and is then removed.
 */
package com.drateto.financelist.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.drateto.base.util.DiagramUtility;
import com.drateto.financelist.FinanceListUtility;
import com.drateto.financelist.R;
import com.drateto.network.NetworkManager;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.CustomStockUtilityV4;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DiagramSmallTrend;
import com.drateto.widget.GraphView;
import com.drateto.widget.KBar;
import com.drateto.widget.DratetoTextView;
import com.drateto.widget.object.ParentViewHolder;

import java.util.ArrayList;

public class FinanceDiagramViewHolder extends ParentViewHolder
        implements View.OnLongClickListener {

    private View rootView;
    private View titleView;
    private DratetoTextView nameText;
    private DratetoTextView codeText;
    private LinearLayout statusLayout;

    private DratetoTextView priceText;
    private GraphView changeGraph;
    private DratetoTextView changePriceText, rangeText;

    private ImageView voiceIcon;

    private View underLine;
    private View bodyView;
    private DratetoTextView errorText;
    private DratetoTextView delayText;

    /**
     * Base gap in pixels; the section margins below are built from it.
     */
    private int itemMargin = 0;
    private LinearLayout diagramLayout;

    private DiagramSmallTrend smallTrend;

    private KBar kBar;

    private ImageView daytradeIcon;

    /**
     * Null in footer holders, so footer clicks are ignored.
     */
    private ItemActionListener actionListener;
    /**
     * Parent-list index from the last full bind; clicks and long presses report this value.
     */
    private int position;

    private Activity activity;
    private float nameTextSize,
            codeTextSize,
            priceTextSize,
            changePriceTextSize,
            rangeTextSize,
            errorTextSize,
            delayTextSize,
            graphRadius;
    /**
     * The adapter's extras Bundle itself, not a copy. Its keys are stock codes, and bind removes a
     * code when it plays that code's delay-label animation.
     */
    private Bundle pendingAnimationBundle;

    public FinanceDiagramViewHolder(View itemView, Activity activity, ItemActionListener actionListener, Bundle extras) {
        super(itemView);

        this.actionListener = actionListener;
        this.activity = activity;
        this.pendingAnimationBundle = extras;

        // Clamped to at least 1 so the gaps between sections never collapse when the scaled value
        // is below 1.
        itemMargin = UICalculator.getRatioWidth(activity, 1);
        if(itemMargin < 1){
            itemMargin = 1;
        }

        // Text sizes and the change-marker radius all scale with screen width through
        // UICalculator.
        nameTextSize = UICalculator.getRatioWidth(activity, 17);
        codeTextSize = UICalculator.getRatioWidth(activity, 13);
        changePriceTextSize = UICalculator.getRatioWidth(activity, 17);
        rangeTextSize = UICalculator.getRatioWidth(activity, 17);
        priceTextSize = UICalculator.getRatioWidth(activity, 32);
        UICalculator.getRatioWidth(activity, 12);
        errorTextSize = UICalculator.getRatioWidth(activity, 17);
        delayTextSize = UICalculator.getRatioWidth(activity, 17);
        graphRadius = UICalculator.getRatioWidth(activity, 5);

        UICalculator.getRatioWidth(activity, 2);

        rootView = itemView;
        rootView.setOnLongClickListener(this);

        titleView = rootView.findViewById(R.id.item_finance_grid_title);
        nameText = (DratetoTextView) rootView.findViewById(R.id.item_finance_grid_stock_name);
        codeText = (DratetoTextView) rootView.findViewById(R.id.item_finance_grid_stock_code);
        statusLayout = (LinearLayout) rootView.findViewById(R.id.item_finance_grid_stock_status);
        priceText = (DratetoTextView) rootView.findViewById(R.id.item_finance_grid_stock_price);
        changeGraph = (GraphView) rootView.findViewById(R.id.item_finance_grid_stock_change_status);
        changePriceText = (DratetoTextView) rootView.findViewById(R.id.item_finance_grid_stock_change_price);
        rangeText = (DratetoTextView) rootView.findViewById(R.id.item_finance_grid_stock_range);
        voiceIcon = (ImageView) rootView.findViewById(R.id.item_finance_grid_stock_voice);
        underLine = rootView.findViewById(R.id.item_finance_grid_under_line);
        bodyView = rootView.findViewById(R.id.item_finance_grid_body);

        diagramLayout = (LinearLayout) rootView.findViewById(R.id.diagram_layout);
        errorText = (DratetoTextView) rootView.findViewById(R.id.item_finance_grid_error);
        delayText = (DratetoTextView) rootView.findViewById(R.id.item_finance_grid_delay);

        TextView beforeMatch = (TextView) rootView.findViewById(R.id.before_match);
        TextView beforeMatch1 = (TextView) rootView.findViewById(R.id.before_match1);

        daytradeIcon = (ImageView) rootView.findViewById(R.id.daytrade_icon);
        // The day-trade icon is forced square, with its side scaled from 10.
        daytradeIcon.getLayoutParams().width = daytradeIcon.getLayoutParams().height = UICalculator.getRatioWidth(activity, 10);

        kBar = (KBar) rootView.findViewById(R.id.view_kbar);


        // Each section is inset on different sides by itemMargin (five times it for the error
        // text, left and right), so the root view's background shows in the gaps between the
        // title, body and trend areas.
        MarginLayoutParams titleViewMLP = (MarginLayoutParams)titleView.getLayoutParams();
        titleViewMLP.setMargins(itemMargin, itemMargin, 0, 0);
        titleView.setLayoutParams(titleViewMLP);

        MarginLayoutParams delayTextMLP = (MarginLayoutParams)delayText.getLayoutParams();
        delayTextMLP.setMargins(0, itemMargin, itemMargin, 0);
        delayText.setLayoutParams(delayTextMLP);


        MarginLayoutParams bodyViewMLP = (MarginLayoutParams)bodyView.getLayoutParams();
        bodyViewMLP.setMargins(itemMargin, 0, 0, itemMargin);
        bodyView.setLayoutParams(bodyViewMLP);

        MarginLayoutParams errorTextMLP = (MarginLayoutParams)errorText.getLayoutParams();
        errorTextMLP.setMargins(itemMargin * 5, 0, itemMargin * 5, itemMargin);
        errorText.setLayoutParams(errorTextMLP);

        MarginLayoutParams diagramLayoutMLP = (MarginLayoutParams)diagramLayout.getLayoutParams();
        diagramLayoutMLP.setMargins(0, itemMargin, itemMargin, itemMargin);
        diagramLayout.setLayoutParams(diagramLayoutMLP);

        // Default section colors; bind sets both backgrounds again in every price state.
        titleView.setBackgroundColor(0xFF292B2D);
        bodyView.setBackgroundColor(0xFF111416);

        nameText.setTextColor(0xFFE1E1E1);
        nameText.setGravity(Gravity.LEFT);

        nameText.setTextSize(nameTextSize);

        codeText.setTextColor(0xFFA3AEB2);
        codeText.setTextSize(codeTextSize);

        priceText.setGravity(Gravity.CENTER);

        priceText.setTextSize(priceTextSize);
        changePriceText.setTextSize(changePriceTextSize);
        rangeText.setGravity(Gravity.LEFT);
        rangeText.setTextSize(rangeTextSize);

        errorText.setTextSize(errorTextSize);
        delayText.setTextSize(delayTextSize);

        changeGraph.setRadius(graphRadius);

        // One chart per holder, created here and reused by each bind and bindSmallTrend.
        smallTrend = new DiagramSmallTrend(activity);
        diagramLayout.addView(smallTrend);

        // Message texts come from the message properties, with the built-in text as the fallback;
        // bind puts the stock's own error text in place of this one.
        String errorItem = CommonUtility.getMessageProperties(activity).getProperty("ERROR_ITEM", "無此商品或停止交易");
        errorText.setText(errorItem);
        errorText.setTextColor(Color.RED);
        errorText.setGravity(Gravity.CENTER);

        String delay = CommonUtility.getMessageProperties(activity).getProperty("DELAY_TEXT2", "延遲15分鐘");
        delayText.setTextColor(0xFFFF6200);
        delayText.setText(delay);

        errorText.setTextColor(Color.RED);
        errorText.setGravity(Gravity.CENTER);
    }

    /**
     * Footer holder: only the hint views are set up. smallTrend and the other tile views stay
     * null, so bind and bindSmallTrend are only for holders made with the first constructor.
     */
    public FinanceDiagramViewHolder(View headerView, Activity activity, boolean showSwipeHint) {
        super(headerView);

        headerView.findViewById(R.id.notification_patent_layout).setBackgroundColor(Color.TRANSPARENT);
        headerView.findViewById(R.id.notification_patent_text).setVisibility(View.GONE);
        TextView hintMessage = (TextView) headerView.findViewById(R.id.hint_message);
        String hint = CommonUtility.getMessageProperties(activity).getProperty("SWIPE_HINT", "");
        hintMessage.setText(hint);
        hintMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));

        if(showSwipeHint){
            hintMessage.setVisibility(View.VISIBLE);
        } else {
            hintMessage.setVisibility(View.GONE);
        }

    }

    /**
     * Partial refresh for payload binds: hands the current stock and trend data to the chart and
     * redraws it, leaving every other view and the stored position as they were.
     */
    public void bindSmallTrend(ParentListItem parentItem) {
        FinanceDiagramItem item = (FinanceDiagramItem) parentItem;
        STKItem stkItem = item.stockItem;
        smallTrend.setItem(stkItem);
        smallTrend.setSmallTrendData(item.getTrendData());
        smallTrend.invalidate();
    }

    /**
     * Reports the position from the last full bind, not a fresh adapter position.
     */
    @Override
    public void onClick(View v) {
        if (actionListener != null) {
            actionListener.onItemClick(position);
        }
    }

    /**
     * Returns true to consume the long press, so it does not also count as a tap; the voice icon
     * is passed along with the position.
     */
    @Override
    public boolean onLongClick(View v) {
        if (actionListener != null) {
            actionListener.onVoiceClick(position, voiceIcon);
        }

        return true;
    }

    /**
     * position is stored before anything else, so taps refer to this row even when the method
     * returns early.
     */
    public void bind(ParentListItem parentItem, String groupId, int position, ArrayList<Boolean> expandFlags) {
        this.position = position;

        FinanceDiagramItem item = (FinanceDiagramItem) parentItem;
        STKItem stkItem = item.stockItem;
        // With a null stock the early return leaves every view showing the previous item's
        // content.
        if (stkItem == null) {
            return;
        }

        codeText.setText(stkItem.code);

        // The code is shown in place of the name when there is no name, or when marketType is
        // "11", "12" or "13".
        if (stkItem.name != null) {
            if (stkItem.marketType != null &&
                    (stkItem.marketType.equals("11") || stkItem.marketType.equals("12") || stkItem.marketType.equals("13"))) {
                nameText.setText(stkItem.code);
            } else {
                nameText.setText(stkItem.name);
            }
        } else {
            nameText.setText(stkItem.code);
        }

        smallTrend.setItem(stkItem);
        smallTrend.setSmallTrendData(item.getTrendData());
        smallTrend.invalidate();


        // Ends with delayText INVISIBLE unless the stock is delayed and a label animation is still
        // running. Delayed with an ended animation: hide and clear it. Delayed with no animation:
        // hide. Not delayed: hide and clear. The label only appears through the animation at the
        // end of this method.
        boolean isDelay = NetworkManager.getInstance().isDelay(stkItem.code);
        if (isDelay) {
            if (delayText.getAnimation() != null) {
                if (delayText.getAnimation().hasEnded()) {
                    delayText.setVisibility(View.INVISIBLE);
                    delayText.clearAnimation();
                }

            } else {
                delayText.setVisibility(View.INVISIBLE);
            }

        } else {
            delayText.setVisibility(View.INVISIBLE);
            delayText.clearAnimation();
        }

        nameText.setVisibility(View.VISIBLE);

        // Every price view is made visible again here, because a recycled holder may have hidden
        // them in the error branch.
        if (stkItem.error == null) {
            errorText.setVisibility(View.INVISIBLE);
            statusLayout.setVisibility(View.VISIBLE);

            priceText.setVisibility(View.VISIBLE);
            changeGraph.setVisibility(View.VISIBLE);
            rangeText.setVisibility(View.VISIBLE);
            changePriceText.setVisibility(View.VISIBLE);

            boolean flagK = false;

            // This color ends up only on the name text. It starts as the default, is a skin color
            // for market types "05" and "04", and status checks below may replace it.
            int color = 0xFFE1E1E1;

            if (stkItem.marketType != null) {
                if (stkItem.marketType.equals("05")) {
                    color = SkinUtility.getColor(SkinKey.A16);
                } else if (stkItem.marketType.equals("04")) {
                    color = SkinUtility.getColor(SkinKey.Z06);
                }
            }

            // With classes null or "0", productStatus is parsed as a number and tested bit by bit.
            // Example: "96" is 0x60, which hits the 0x40 bit, so the name turns red and flagK is
            // set. "1024" is 0x400, which gives yellow unless CommonInfo.isNewLaw is set. Any
            // other classes value turns the name red and sets flagK directly.
            if (stkItem.classes == null || stkItem.classes.equals("0")) {
                if (stkItem.productStatus != null && stkItem.productStatus.length() > 0) {
                    try {
                        long status = Long.parseLong(stkItem.productStatus);
                        if ((status & 0x00000020L) > 0 ||
                                (status & 0x00000040L) > 0) {
                            flagK = true;
                            color = Color.RED;

                        } else if ((status & 0x00000400L) > 0) {
                            if (!CommonInfo.isNewLaw) {
                                color = Color.YELLOW;
                            } else {
                                color = 0xFFE1E1E1;
                            }
                        }

                    } catch (Exception e) {
                        // an unparsable status keeps the market color
                    }

                }

            } else {
                flagK = true;
                color = Color.RED;
            }

            nameText.setTextColor(color);
            rootView.setBackgroundColor(0xFF5B6164);

            // The up/down flag picks the marker shape, direction and text color. "+" and "*" give
            // red up, "-" and "/" give green down, "=" gives a circle with "--" text, and null or
            // any other flag hides the marker and shows "--". Each branch sets both section
            // backgrounds so a recycled holder keeps no old colors.
            int trendColor = Color.WHITE;
            String changeVilume = "--";
            if (stkItem.upDnFlag == null) {
                changeGraph.setVisibility(View.INVISIBLE);
                changePriceText.setText("--");
                rangeText.setText(changeVilume);

                titleView.setBackgroundColor(0xFF292B2D);
                bodyView.setBackgroundColor(0xFF111416);

            } else if (stkItem.upDnFlag.equals("+") || stkItem.upDnFlag.equals("*")) {
                changeGraph.setVisibility(View.VISIBLE);
                changeGraph.setType(GraphView.TYPE_TRIANGLE);
                trendColor = Color.RED;
                changeGraph.setDirection(GraphView.DIRECTION_TRIANGLE_UP);
                changePriceText.setText(FinanceFormat.formatPrice(activity, stkItem, stkItem.upDnPrice));
                rangeText.setText(stkItem.range);

                // "*" colors the body, and colors the title too unless flagK was set by the status
                // checks.
                if(stkItem.upDnFlag.equals("*")){
                    if(flagK){
                        titleView.setBackgroundColor(0xFF292B2D);
                    } else {
                        titleView.setBackgroundColor(0xFFAF0000);
                    }

                    bodyView.setBackgroundColor(0xFF7B0000);

                } else {
                    titleView.setBackgroundColor(0xFF292B2D);
                    bodyView.setBackgroundColor(0xFF111416);
                }

            } else if (stkItem.upDnFlag.equals("-") || stkItem.upDnFlag.equals("/")) {
                trendColor = Color.GREEN;

                changeGraph.setType(GraphView.TYPE_TRIANGLE);
                changeGraph.setVisibility(View.VISIBLE);
                changePriceText.getVisibility();
                changeGraph.setDirection(GraphView.DIRECTION_TRIANGLE_DOWN);
                changePriceText.setText(FinanceFormat.formatPrice(activity, stkItem, stkItem.upDnPrice));
                rangeText.setText(stkItem.range);

                // "/" colors both title and body; plain "-" keeps the default backgrounds.
                if(stkItem.upDnFlag.equals("/")){
                    titleView.setBackgroundColor(0xFF008400);
                    bodyView.setBackgroundColor(0xFF005900);

                } else {
                    titleView.setBackgroundColor(0xFF292B2D);
                    bodyView.setBackgroundColor(0xFF111416);
                }

            } else if (stkItem.upDnFlag.equals("=")) {
                trendColor = 0xFFFFB600;

                changeGraph.setType(GraphView.TYPE_CIRCLE);
                changeGraph.setVisibility(View.VISIBLE);
                changePriceText.setText("--");
                rangeText.setText(changeVilume);

                titleView.setBackgroundColor(0xFF292B2D);
                bodyView.setBackgroundColor(0xFF111416);

            } else {
                changeGraph.setVisibility(View.INVISIBLE);
                changePriceText.setText("--");
                rangeText.setText(changeVilume);

                titleView.setBackgroundColor(0xFF292B2D);
                bodyView.setBackgroundColor(0xFF111416);
            }

            // When the formatted deal is a real value (not null, not "--"), "*" and "/" draw the
            // price texts white on the colored body, and other flags use the trend color.
            // Otherwise everything is white.
            String deal = FinanceFormat.formatPrice(activity, stkItem, stkItem.deal);
            if(deal != null && !deal.equals("--")){
                if (stkItem.upDnFlag != null) {
                    if (stkItem.upDnFlag.equals("*") || stkItem.upDnFlag.equals("/")) {
                        priceText.setTextColor(Color.WHITE);
                        changeGraph.setColor(Color.WHITE);
                        changePriceText.setTextColor(Color.WHITE);
                        rangeText.setTextColor(Color.WHITE);

                    } else {
                        priceText.setTextColor(trendColor);
                        changeGraph.setColor(trendColor);
                        changePriceText.setTextColor(trendColor);
                        rangeText.setTextColor(trendColor);
                    }

                } else {
                    priceText.setTextColor(trendColor);
                    changeGraph.setColor(trendColor);
                    changePriceText.setTextColor(trendColor);
                    rangeText.setTextColor(trendColor);
                }

            } else {
                priceText.setTextColor(Color.WHITE);
                changeGraph.setColor(Color.WHITE);
                changePriceText.setTextColor(Color.WHITE);
                rangeText.setTextColor(Color.WHITE);
            }

            // "0" and "-" pass the check above, so they still get the trend color but are shown as
            // "--". Example: deal "0" with flag "+" shows a red "--".
            if (deal == null || deal.equals("0") || deal.equals("--") || deal.equals("-")) {
                deal = "--";
            }

            priceText.setText(deal);
            
            // Hidden for now; the sound-play check after this branch decides the icon's final
            // state.
            voiceIcon.setVisibility(View.INVISIBLE);

            // Content and visibility of kBar and daytradeIcon inside statusLayout are left to
            // FinanceListUtility.setkBar_Daytrade.
            FinanceListUtility.setkBar_Daytrade(activity, stkItem, statusLayout, kBar, daytradeIcon);

        } else {
            // The stock's own error text replaces the default message, and the price area, status
            // widgets, K bar and day-trade icon are hidden.
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(stkItem.error);

            rootView.setBackgroundColor(0xFF5B6164);
            titleView.setBackgroundColor(0xFF292B2D);
            bodyView.setBackgroundColor(0xFF111416);

            priceText.setVisibility(View.INVISIBLE);
            changePriceText.setVisibility(View.INVISIBLE);
            changeGraph.setVisibility(View.INVISIBLE);
            rangeText.setVisibility(View.INVISIBLE);
            voiceIcon.setVisibility(View.INVISIBLE);

            statusLayout.setVisibility(View.INVISIBLE);
            kBar.setVisibility(View.INVISIBLE);
            daytradeIcon.setVisibility(View.INVISIBLE);
        }

        /**
         * 判斷播放聲音的圖示是否要顯示
         */
        if (CommonInfo.isOpenSoundPlay) {
            // The icon is shown only when sound play is enabled and the code is in group groupId;
            // the image follows CommonInfo.isSoundPlayOn.
            if (CustomStockUtilityV4.isExistItem(activity, groupId, stkItem.code)) {
                voiceIcon.setVisibility(View.VISIBLE);
                voiceIcon.setImageResource(CommonInfo.isSoundPlayOn ? R.drawable.ic_voice_on : R.drawable.ic_voice_off);
            } else {
                voiceIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            voiceIcon.setVisibility(View.INVISIBLE);
        }

        nameText.invalidate();

        codeText.invalidate();
        priceText.invalidate();
        changePriceText.invalidate();
        rangeText.invalidate();
        changeGraph.invalidate();
        errorText.invalidate();

        // A DEAL key in pushFlag is removed as soon as it is seen, so the underline flash plays
        // once per push. It plays only when expandFlags is true at this position, which means
        // expandFlags must hold an entry at this position whenever such a flag is present.
        underLine.setVisibility(View.INVISIBLE);
        boolean hasPushed = false;
        if(stkItem.pushFlag != null && stkItem.pushFlag.containsKey("DEAL")){
            stkItem.pushFlag.remove("DEAL");
            hasPushed = true;
        }

        if(hasPushed){
            if(expandFlags.get(position)){
                DiagramUtility.doPushAnimation(activity, underLine, R.anim.push_fade_in_out);
            }
        }

        // Because the Bundle is shared, removing the code here means the delay-label animation
        // plays only once for that code across all tiles. Clearing first restarts any animation
        // already running.
        if(pendingAnimationBundle != null && pendingAnimationBundle.containsKey(stkItem.code)){
            pendingAnimationBundle.remove(stkItem.code);
            delayText.clearAnimation();
            DiagramUtility.doPushAnimationV2(activity, delayText, R.anim.push_fade_in_out_v2);
        }
    }

    /**
     * Implemented by the adapter, which turns these callbacks into numbered events.
     */
    public interface ItemActionListener {

        void onItemClick(int position);

        void onVoiceClick(int position, ImageView voiceIcon);

    }

}
