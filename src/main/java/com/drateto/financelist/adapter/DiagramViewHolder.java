/*
 * Shows one stock as a parent tile of an expandable list: a title with name and code, the last
 * price with a change arrow, amount and percentage, a small chart, a delay badge, a voice icon and
 * an error message that replaces the price area. The constructor finds and styles the views once,
 * scaling text sizes and margins to the screen width, and adds a DiagramSmallNCV2 to the chart
 * area. updateData does the full binding and stores the adapter position, while bindItem only
 * refreshes the chart. Clicks and long presses forward that stored position to the
 * ItemActionListener, and both animation triggers are consumed when they fire.
 */
package com.drateto.financelist.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.drateto.widget.DiagramSmallNCV2;
import com.drateto.widget.GraphView;
import com.drateto.widget.KBar;
import com.drateto.widget.DratetoTextView;
import com.drateto.widget.object.ParentViewHolder;

import java.util.ArrayList;

public class DiagramViewHolder extends ParentViewHolder implements View.OnLongClickListener {

    private int padding = 0;
    /**
     * Body colour used whenever a tile has no up/down highlight. The constructor argument replaces
     * this initial value at the constructor's last step.
     */
    private int defaultBgColor = 0xff114116;
    private View titleView;
    private View bodyView;
    private float delaySize;
    /**
     * Shared map from stock code to a pending delay-badge animation. updateData removes a code
     * when it plays the animation, so each entry triggers once.
     */
    private Bundle animationBundle;
    private Activity activity;
    private DratetoTextView delayText;
    private ImageView daytradeIcon;
    private KBar kBar;

    public interface ItemActionListener {

        void onItemClick(int position);

        void onVoiceClick(int position, ImageView voice);
    }

    private float stockNameSize;
    private float stockCodeSize;
    private float changePriceSize;
    private float rangeSize;
    private float errorSize;
    private float graphRadius;
    private float priceSize;
    /**
     * Receives item clicks and long presses. It may be null, in which case both are ignored.
     */
    private ItemActionListener alertHolder;
    private DratetoTextView priceText;
    private DratetoTextView changePriceText;
    private DratetoTextView stockNameText;
    private DratetoTextView stockCodeText;
    private DratetoTextView errorText;
    private DratetoTextView rangeText;
    private LinearLayout diagramLayout;
    private View underLine;
    private GraphView changeGraph;
    /**
     * Adapter position saved by updateData and reported by both click handlers.
     */
    private int position;
    private ImageView voiceIcon;
    private View itemView;
    private DiagramSmallNCV2 diagram;
    private LinearLayout statusLayout;

    /**
     * Every view lookup below is cast and used without a null check, so the layout must contain
     * all of these ids with matching types.
     */
    public DiagramViewHolder(View itemView, Activity activity, ItemActionListener alertHolder, Bundle animationBundle, int defaultBgColor) {

        super(itemView);

        this.alertHolder = alertHolder;
        this.activity = activity;

        this.animationBundle = animationBundle;

        padding = UICalculator.getRatioWidth(activity, 1);
        // Forced to at least 1 so the margins built from this unit never collapse to zero on small
        // screens.
        if (padding < 1)
            padding = 1;

        stockNameSize = UICalculator.getRatioWidth(activity, 17);
        stockCodeSize = UICalculator.getRatioWidth(activity, 13);
        UICalculator.getRatioWidth(activity, 12);
        priceSize = UICalculator.getRatioWidth(activity, 32);
        changePriceSize = UICalculator.getRatioWidth(activity, 17);
        rangeSize = UICalculator.getRatioWidth(activity, 17);
        errorSize = UICalculator.getRatioWidth(activity, 17);
        delaySize = UICalculator.getRatioWidth(activity, 17);
        graphRadius = UICalculator.getRatioWidth(activity, 5);
        UICalculator.getRatioWidth(activity, 2);

        this.itemView = itemView;
        itemView.setOnLongClickListener(this);

        titleView = itemView.findViewById(R.id.item_finance_grid_title);
        stockNameText = (DratetoTextView) itemView.findViewById(R.id.item_finance_grid_stock_name);
        stockCodeText = (DratetoTextView) itemView.findViewById(R.id.item_finance_grid_stock_code);
        statusLayout = (LinearLayout) itemView.findViewById(R.id.item_finance_grid_stock_status);
        TextView tv = (TextView) itemView.findViewById(R.id.before_match);
        TextView tv2 = (TextView) itemView.findViewById(R.id.before_match1);

        priceText = (DratetoTextView) itemView.findViewById(R.id.item_finance_grid_stock_price);
        changeGraph = (GraphView) itemView.findViewById(R.id.item_finance_grid_stock_change_status);
        changePriceText = (DratetoTextView) itemView.findViewById(R.id.item_finance_grid_stock_change_price);
        rangeText = (DratetoTextView) itemView.findViewById(R.id.item_finance_grid_stock_range);
        voiceIcon = (ImageView) itemView.findViewById(R.id.item_finance_grid_stock_voice);
        underLine = itemView.findViewById(R.id.item_finance_grid_under_line);
        bodyView = itemView.findViewById(R.id.item_finance_grid_body);
        diagramLayout = (LinearLayout) itemView.findViewById(R.id.diagram_layout);
        errorText = (DratetoTextView) itemView.findViewById(R.id.item_finance_grid_error);
        delayText = (DratetoTextView) itemView.findViewById(R.id.item_finance_grid_delay);
        daytradeIcon = (ImageView) itemView.findViewById(R.id.daytrade_icon);
        daytradeIcon.getLayoutParams().width = daytradeIcon.getLayoutParams().height = UICalculator.getRatioWidth(activity, 10);
        kBar = (KBar) itemView.findViewById(R.id.view_kbar);

        // Margins are multiples of the padding unit. Title and body leave a gap toward the tile
        // edge, the error text is inset five units on each side, and the chart area keeps a gap on
        // top, right and bottom.
        ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
        titleParams.setMargins(padding, padding, 0, 0);
        titleView.setLayoutParams(titleParams);

        ViewGroup.MarginLayoutParams statusParams = (ViewGroup.MarginLayoutParams) delayText.getLayoutParams();
        statusParams.setMargins(0, padding, padding, 0);
        delayText.setLayoutParams(statusParams);

        ViewGroup.MarginLayoutParams bodyParams = (ViewGroup.MarginLayoutParams) bodyView.getLayoutParams();
        bodyParams.setMargins(padding, 0, 0, padding);
        bodyView.setLayoutParams(bodyParams);

        ViewGroup.MarginLayoutParams errorParams = (ViewGroup.MarginLayoutParams) errorText.getLayoutParams();
        errorParams.setMargins(padding * 5, 0, padding * 5, padding);
        errorText.setLayoutParams(errorParams);

        ViewGroup.MarginLayoutParams diagramParams = (ViewGroup.MarginLayoutParams) diagramLayout.getLayoutParams();
        diagramParams.setMargins(0, padding, padding, padding);
        diagramLayout.setLayoutParams(diagramParams);

        int backgroundColor = 0xfff0ebe4;
        diagramLayout.setBackgroundColor(backgroundColor);

        //title color
        titleView.setBackgroundColor(0xff928c84);

        //body color
        bodyView.setBackgroundColor(this.defaultBgColor);

        stockNameText.setTextColor(0xfffffdf4);
        stockNameText.setGravity(Gravity.LEFT);
        stockNameText.setTextSize(stockNameSize);

        stockCodeText.setTextColor(0xffe3dad5);
        stockCodeText.setTextSize(stockCodeSize);

        priceText.setGravity(Gravity.CENTER);
        priceText.setTextSize(priceSize);

        changePriceText.setTextSize(changePriceSize);

        rangeText.setGravity(Gravity.LEFT);
        rangeText.setTextSize(rangeSize);

        errorText.setTextSize(errorSize);

        delayText.setTextSize(delaySize);

        changeGraph.setRadius(graphRadius);

        // The chart view is created in code and added once here. bindItem and updateData only feed
        // it new data.
        diagram = new DiagramSmallNCV2(activity);
        diagramLayout.addView(diagram);

        // Texts come from the message properties by key, falling back to the literal second
        // argument when the key is absent.
        errorText.setText(CommonUtility.getMessageProperties(activity).getProperty("ERROR_ITEM", "無此商品或停止交易"));
        errorText.setTextColor(0xffff0000);
        errorText.setGravity(Gravity.CENTER);
        errorText.setBackgroundColor(backgroundColor);


        delayText.setTextColor(0xffff6200);
        delayText.setText(CommonUtility.getMessageProperties(activity).getProperty("DELAY_TEXT2", "延遲15分鐘"));
        delayText.setTextColor(0xffFF0000);
        delayText.setGravity(Gravity.CENTER);

        this.defaultBgColor = defaultBgColor;
    }


    public DiagramViewHolder(View parent, Activity activity, int position, Boolean loadDiagram) {
        super(parent);
    }

    /**
     * Refreshes only the chart from the item's STKItem and chart data. The item must be a
     * DiagramListItem, or the cast throws.
     */
    public void bindItem(ParentListItem item) {

        DiagramListItem listItem = (DiagramListItem) item;
        STKItem stkItem = listItem.stockItem;
        diagram.setItem(stkItem);
        diagram.setSmallNCData(listItem.getChartData());
        diagram.invalidate();
    }

    @Override
    public void onClick(View v) {

        if (alertHolder != null)
            alertHolder.onItemClick(this.position);
    }

    @Override
    public boolean onLongClick(View v) {

        if (alertHolder != null)
            alertHolder.onVoiceClick(this.position, voiceIcon);

        return true;
    }

    /**
     * Binds the whole tile. gridMarkType selects the custom list checked for the voice icon, and
     * openSoundPlay must also be true for that icon to show. When doAnimations is given, it is
     * indexed by position and must hold an entry there.
     */
    public void updateData(ParentListItem item, String gridMarkType, int position, boolean openSoundPlay, ArrayList<Boolean> doAnimations) {

        this.position = position;
        if (itemView != null) {
            itemView.setContentDescription("DiagramList" + position);
        }
        DiagramListItem listItem = (DiagramListItem) item;
        STKItem stockItem = listItem.stockItem;
        // With no stock the method returns before touching any other view, so a recycled tile
        // keeps whatever its previous bind set.
        if (stockItem == null || stockCodeText == null
                || stockNameText == null)
            return;

        stockCodeText.setText(stockItem.code);
        if (stockItem.name != null) {
            // For market types 11, 12 and 13, and whenever name is null, the code is shown in the
            // name slot.
            if (stockItem.marketType != null && (stockItem.marketType.equals("11") ||
                    stockItem.marketType.equals("12") || stockItem.marketType.equals("13"))) {

                stockNameText.setText(stockItem.code);
            } else {

                stockNameText.setText(stockItem.name);
            }
        } else {

            stockNameText.setText(stockItem.code);
        }

        // diagram data and setting
        diagram.setItem(stockItem);
        diagram.setSmallNCData(listItem.getChartData());
        diagram.invalidate();

        // set delay layout
        if (NetworkManager.getInstance().isDelay(stockItem.code)) {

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

        stockNameText.setVisibility(View.VISIBLE);

        // A null error means a normal quote. Any error text switches the tile to the error layout
        // in the else branch.
        if (stockItem.error == null) {

            errorText.setVisibility(View.INVISIBLE);
            statusLayout.setVisibility(View.VISIBLE);
            priceText.setVisibility(View.VISIBLE);
            changeGraph.setVisibility(View.VISIBLE);
            rangeText.setVisibility(View.VISIBLE);
            changePriceText.setVisibility(View.VISIBLE);
            // The name colour starts from the skin default, and market type 05 switches it to
            // another skin colour.
            int stockNameColor = SkinUtility.getColor(SkinKey.Z06);

            if (stockItem.marketType != null) {
                if (stockItem.marketType.equals("05")) {

                    stockNameColor = SkinUtility.getColor(SkinKey.A16);
                } else if (stockItem.marketType.equals("04")) {

                    stockNameColor = SkinUtility.getColor(SkinKey.Z06);
                }
            }

            boolean isAlert = false;

            // alert color rule
            // set warning flag
            if (stockItem.isRealDisposal() || stockItem.isWarning()) {

                isAlert = true;
                stockNameColor = 0xffff0000;
            } else {

                long warnD = 0;

                try {
                    // classes is a decimal bit field. Bit 8 or bit 9 turns the name red; otherwise
                    // bit 12 picks between two skin colours depending on CommonInfo.isNewLaw. For
                    // example, "512" has bit 9 set and turns red, while "4096" sets only bit 12. A
                    // null or non-numeric value throws NumberFormatException, which is swallowed,
                    // leaving the colour chosen above.
                    warnD = Long.parseLong(stockItem.classes);
                    long prepare = (warnD >> 8) & 0x01;
                    long normal = (warnD >> 9) & 0x01;

                    // set disposal flag
                    if (normal > 0 || prepare > 0) {

                        isAlert = true;
                        stockNameColor = 0xffff0000;

                        // set attention from new law
                    } else {

                        long attent = (warnD >> 12) & 0x01;
                        if (attent > 0) {

                            if (CommonInfo.isNewLaw) {
                                stockNameColor = SkinUtility.getColor(SkinKey.Z06);
                            } else {
                                stockNameColor = SkinUtility.getColor(SkinKey.A08);
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

            stockNameText.setTextColor(stockNameColor);

            itemView.setBackgroundColor(0xff928c84);

            changePriceText.setSTKItem(stockItem);
            changePriceText.setStkItemKey("UPDN_PRICE_LAND_GRID");

            // Light colour chosen per flag, used below for the price, arrow, change and range
            // text.
            int stockLightColor = 0;
            // set change price status
            if (stockItem.upDnFlag == null) {

                // Without a flag there is no change to show: the arrow is hidden, dashes are
                // shown, the default backgrounds are used and the text is white.
                changeGraph.setVisibility(View.INVISIBLE);
                changePriceText.setText("--");
                rangeText.setText("--");
                titleView.setBackgroundColor(0xff928c84);
                bodyView.setBackgroundColor(defaultBgColor);
                stockLightColor = 0xffffffff;
            } else if (stockItem.upDnFlag.equals("+") || stockItem.upDnFlag.equals("*")) {

                // "+" and "*" draw an up triangle in red. "*" also gets a dark red body, plus a
                // red title unless the stock is already marked as an alert.
                changeGraph.setVisibility(View.VISIBLE);
                changeGraph.setType(GraphView.TYPE_TRIANGLE);
                changeGraph.setDirection(GraphView.DIRECTION_TRIANGLE_UP);
                changePriceText.setText(FinanceFormat.formatPrice(activity, stockItem,
                        stockItem.upDnPrice));

                // range must be non-null here. When it contains a minus sign, its first character
                // is dropped, so "-1.25" shows as 1.25% and the arrow alone shows direction.
                rangeText.setText((stockItem.range.contains("-") ? stockItem.range.substring(1, stockItem.range.length()) : stockItem.range) + "%");

                if (stockItem.upDnFlag.equals("*")) {

                    // is alert already
                    if (isAlert) {

                        titleView.setBackgroundColor(0xff928c84);
                    } else {
                        titleView.setBackgroundColor(0xffaf0000);
                    }
                    bodyView.setBackgroundColor(0xff7b0000);

                } else {

                    titleView.setBackgroundColor(0xff928c84);
                    bodyView.setBackgroundColor(defaultBgColor);
                }

                stockLightColor = 0xffff0000;
            } else if (stockItem.upDnFlag.equals("-") || stockItem.upDnFlag.equals("/")) {

                // "-" and "/" draw a down triangle in green, and "/" also turns the title and body
                // green.
                changeGraph.setType(GraphView.TYPE_TRIANGLE);

                changeGraph.setVisibility(View.VISIBLE);
                changePriceText.getVisibility();
                changeGraph.setDirection(GraphView.DIRECTION_TRIANGLE_DOWN);
                changePriceText.setText(FinanceFormat.formatPrice(activity, stockItem,
                        stockItem.upDnPrice));
                rangeText.setText((stockItem.range.contains("-") ? stockItem.range.substring(1, stockItem.range.length()) : stockItem.range) + "%");
                if (stockItem.upDnFlag.equals("/")) {

                    titleView.setBackgroundColor(0xff008400);
                    bodyView.setBackgroundColor(0xff005900);
                } else {

                    titleView.setBackgroundColor(0xff928c84);
                    bodyView.setBackgroundColor(defaultBgColor);
                }

                stockLightColor = 0xff00c800;
            } else if (stockItem.upDnFlag.equals("=")) {

                // "=" shows a circle marker with dashes for change and range, plus its own light
                // colour.
                changeGraph.setType(GraphView.TYPE_CIRCLE);

                changeGraph.setVisibility(View.VISIBLE);
                changePriceText.setText("--");
                rangeText.setText("--");
                titleView.setBackgroundColor(0xff928c84);
                bodyView.setBackgroundColor(defaultBgColor);

                stockLightColor = 0xffbb9410;
            } else {

                // Any other flag value is handled the same as a missing flag.
                changeGraph.setVisibility(View.INVISIBLE);
                changePriceText.setText("--");
                rangeText.setText("--");
                titleView.setBackgroundColor(0xff928c84);
                bodyView.setBackgroundColor(defaultBgColor);

                stockLightColor = 0xffffffff;
            }

            String priceString = FinanceFormat.formatPrice(activity, stockItem,
                    stockItem.deal);
            // Text is white when there is no price, and also on "/" and "*" tiles, whose
            // backgrounds are already coloured. Otherwise the text takes the light colour.
            if (priceString == null || priceString.equals("--")) {

                priceText.setTextColor(0xffffffff);
                changeGraph.setColor(0xffffffff);
                changePriceText.setTextColor(0xffffffff);
                rangeText.setTextColor(0xffffffff);
            } else {

                if (stockItem.upDnFlag != null && (stockItem.upDnFlag.equals("/") ||
                        stockItem.upDnFlag.equals("*"))) {

                    priceText.setTextColor(0xffffffff);
                    changeGraph.setColor(0xffffffff);
                    changePriceText.setTextColor(0xffffffff);
                    rangeText.setTextColor(0xffffffff);
                } else {

                    priceText.setTextColor(stockLightColor);
                    changeGraph.setColor(stockLightColor);
                    changePriceText.setTextColor(stockLightColor);
                    rangeText.setTextColor(stockLightColor);
                }
            }

            // show default "--" when there is no price
            if (priceString != null && (!priceString.equals("0") && !priceString.equals("--") && !priceString.equals("-"))) {

                // Only a real price attaches the STKItem and the DEAL_LAND_GRID key to the text
                // view; "0", "-", "--" and null all show dashes instead.
                priceText.setText(priceString);
                priceText.setSTKItem(stockItem);
                priceText.setStkItemKey("DEAL_LAND_GRID");
            } else {

                priceText.setText("--");
            }

            voiceIcon.setVisibility(View.INVISIBLE);

            // The day-trade icon and K bar are set by FinanceListUtility from the same item.
            FinanceListUtility.setkBar_Daytrade(activity, stockItem, statusLayout, kBar, daytradeIcon);

        } else {
            // Error layout: the message is shown, every price widget, the status row, the K bar
            // and the day-trade icon are hidden, and colours reset to a grey title and the default
            // body.
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(stockItem.error);
            itemView.setBackgroundColor(0xff928c84);
            titleView.setBackgroundColor(0xff928c84);
            bodyView.setBackgroundColor(defaultBgColor);
            priceText.setVisibility(View.INVISIBLE);
            changePriceText.setVisibility(View.INVISIBLE);
            changeGraph.setVisibility(View.INVISIBLE);
            rangeText.setVisibility(View.INVISIBLE);
            voiceIcon.setVisibility(View.INVISIBLE);
            statusLayout.setVisibility(View.INVISIBLE);
            kBar.setVisibility(View.INVISIBLE);
            daytradeIcon.setVisibility(View.INVISIBLE);
        }
        // This block runs for error tiles too. The icon shows only when sound play is enabled
        // globally, openSoundPlay is true and the code is in the custom list for gridMarkType. Its
        // image follows CommonInfo.isSoundPlayOn.
        if (CommonInfo.isOpenSoundPlay) {
            if (openSoundPlay && CommonInfo.isOpenSoundPlay) {
                if (CustomStockUtilityV4.isExistItem(activity,
                        gridMarkType, stockItem.code)) {

                    voiceIcon.setVisibility(View.VISIBLE);
                    voiceIcon.setImageResource(CommonInfo.isSoundPlayOn ? R.drawable.ic_voice_on
                            : R.drawable.ic_voice_off);
                } else {

                    voiceIcon.setVisibility(View.INVISIBLE);
                }
            } else {

                voiceIcon.setVisibility(View.INVISIBLE);
            }
        } else {

            voiceIcon.setVisibility(View.INVISIBLE);
        }

        stockNameText.invalidate();
        stockCodeText.invalidate();
        priceText.invalidate();
        changePriceText.invalidate();
        rangeText.invalidate();
        changeGraph.invalidate();
        errorText.invalidate();

        // The underline is hidden on every bind and appears only through the push animation
        // started below.
        underLine.setVisibility(View.INVISIBLE);

        boolean doAnimation = false;
        // The DEAL push flag is removed when seen, so a price push animates only once even if the
        // tile is bound again. The animation still needs doAnimations to allow this position.
        if (stockItem.pushFlag != null && stockItem.pushFlag.containsKey("DEAL")) {

            stockItem.pushFlag.remove("DEAL");
            doAnimation = true;
        }

        if (doAnimation && doAnimations != null && doAnimations.get(position)) {

            DiagramUtility.doPushAnimation(activity, underLine, R.anim.push_fade_in_out);
        }

        // A pending entry for this code restarts the delay badge animation and is removed, so it
        // plays only once.
        if (animationBundle != null && animationBundle.containsKey(stockItem.code)) {

            animationBundle.remove(stockItem.code);
            delayText.clearAnimation();
            DiagramUtility.doPushAnimationV2(activity, delayText, R.anim.push_fade_in_out_v2);
        }
    }

}
