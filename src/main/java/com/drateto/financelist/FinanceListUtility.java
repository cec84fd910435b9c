/*
 * Static helpers that turn the numeric status and class strings of an STKItem into the small
 * indicators of a quote-list row: status text or images, the day-trade icon, the K bar, the
 * inside/outside volume bar and short fade-out highlights. Each status method parses a decimal
 * string into a long and tests single bits, falling back to 0 (or -1 in setProductStateIcon) when
 * parsing fails, so an unparsable value behaves like a zero status. Several checks are priority
 * chains in which the first matching bit wins and later bits are ignored. The class keeps no
 * fields; methods read CommonInfo.dayTradeIconOFF, and several load preferences through a new
 * SharePreferenceManager on every call.
 */
package com.drateto.financelist;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drateto.finance.sqlite.util.SharePreferenceManager;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.MarketType;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.InOutBar;
import com.drateto.widget.KBar;
import com.drateto.widget.object.CrossExchangeProductRow;

public class FinanceListUtility {

    /**
     * 依傳進來的String和颜色,將String加掛HTML,使文字有颜色
     *
     * @param text
     * @param color
     * @return
     */
    private static String colorText(String text, String color) {
        // Wraps the text in a font element whose color attribute is the given string, written
        // unquoted, ready for Html.fromHtml.
        return "<font color=" + color + ">" + text + "</font>";
    }

    /**
     * Returns true only when bit 4 (value 16) of the odd-lot intraday product status is set; a
     * null or non-numeric string is caught and treated as 0, giving false. Example: "18" is binary
     * 10010, so 18 >> 4 is 1 and the result is true, while "15" gives 0 and false.
     */
    public static boolean checkProductState(STKItem data) {
        long productStatus;
        try {
            productStatus = Long.parseLong(data.oddIntraProductStatus);
        } catch (Exception e) {
            productStatus = 0;
        }
        if((productStatus >> 4 & 1) > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 顯示延遲提示文字並淡出，動畫結束後隱藏
     *
     * @param data
     * @param view
     */
    public static void doHKUSDelayAnimation(STKItem data, final TextView view, String type, int delay) {

        // The label starts at full opacity; the listener below sets it GONE when the fade ends, so
        // it disappears instead of staying at 0.4 alpha.
        view.setVisibility(View.VISIBLE);
        view.setTextColor(Color.parseColor("#FF5500"));

        // Fits the text of type into the view's layout width at its current text size;
        // getLayoutParams must not be null, so the view needs layout params before this call.
        UICalculator.setAutoText(view, type, view.getLayoutParams().width, view.getTextSize());

        Animation animation = new AlphaAnimation(1, 0.4f); //Change alpha from fully visible to 0.4
        // delay is the fade length in milliseconds, and the animation runs once.
        animation.setDuration(delay);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Without this the view would snap back to full opacity once the animation ends,
                // because the animation does not keep its final alpha.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    /**
     * 顯示產品下方的橫線並淡出，動畫結束後隱藏
     *
     * @param row
     * @param view
     * @param delay
     */
    public static void doUnderLineAnimation(CrossExchangeProductRow row, final View view, int delay) {

        // Same show, fade and hide sequence as doHKUSDelayAnimation, applied to a plain view
        // filled with a solid colour instead of text; delay again sets the fade length in
        // milliseconds.
        view.setVisibility(View.VISIBLE);
        view.setBackgroundColor(Color.parseColor("#ff23ff"));

        Animation animation = new AlphaAnimation(1, 0.4f); //Change alpha from fully visible to 0.4
        animation.setDuration(delay);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    /**
     * 依商品狀態設定當沖 wod icon
     *
     * @param data
     * @param daytrade_icon
     */
    public static void setDaytrade_icon(STKItem data, ImageView daytrade_icon) {

        // Hiding first means a null status, or a status without bit 7, leaves the icon hidden.
        daytrade_icon.setVisibility(View.INVISIBLE);

        String exchangeProductStatus = data.productStatus;

        if (exchangeProductStatus != null) {
            long exchangePS = 0;
            try {
                // A non-numeric status is logged and left as 0, so both flags below are false and
                // the icon stays hidden.
                exchangePS = Long.parseLong(exchangeProductStatus);
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean daytradeFlag;
            // Bit 7 (0x80, 128) decides whether any day-trade icon applies; bit 9 (0x200, 512)
            // only picks the image. Example: 640 (512 + 128) picks ic_wod, 128 picks ic_wod_one,
            // and 512 alone shows nothing because bit 7 is clear.
            if((0x80&exchangePS)>0){
                daytradeFlag = true;
            }else
                daytradeFlag = false;


            boolean duDaytradeFlag;
            if((exchangePS&0x200)>0){
                duDaytradeFlag = true;
            }else {
                duDaytradeFlag = false;
            }


            if(daytradeFlag){
                if(duDaytradeFlag){
                    daytrade_icon.setImageResource(R.drawable.ic_wod);
                    // The icon becomes visible only when CommonInfo.dayTradeIconOFF is true;
                    // otherwise the image is set but stays invisible.
                    if(CommonInfo.dayTradeIconOFF){
                        daytrade_icon.setVisibility(View.VISIBLE);
                    }else{
                        daytrade_icon.setVisibility(View.INVISIBLE);
                    }
                }else{
                    daytrade_icon.setImageResource(R.drawable.ic_wod_one);
                    if(CommonInfo.dayTradeIconOFF){
                        daytrade_icon.setVisibility(View.VISIBLE);
                    }else{
                        daytrade_icon.setVisibility(View.INVISIBLE);
                    }
                }
            }else{
                daytrade_icon.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * 判斷此商品是否為現在停牌的商品
     *
     * @param productStatus 商品狀態 for Intra
     * @param desp_productItem 商品狀態顯示TEXT
     *
     * @return boolean
     */
    public static boolean setProductState(Context ctx ,String productStatus, TextView desp_productItem) {

        // A null status returns false without touching the text view.
        if(productStatus == null)
            return false;

        long exchangePS = 0;

        boolean isStopMatch = false;

        // A parse failure is logged and leaves 0, so the method returns false and the text view
        // keeps whatever it showed before.
        try {
            exchangePS = Long.parseLong(productStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(exchangePS>0) {
            // Both labels need bit 4 (16); bit 1 (2) is tested before bit 2 (4), so 22 (16 + 4 +
            // 2) shows the STOCKSTATUS1 pair. 18 writes STOCKSTATUS1 with STOCKSTATUS2, 20 writes
            // STOCKSTATUS with STOCKSTATUS2, and 16 alone matches neither and returns false.
            boolean isStop = (((exchangePS >> 4)&1) > 0);
            if(isStop) {
                isStopMatch = false;

                if(((exchangePS >> 1)&1) > 0) {
                    // Both label texts are looked up in the message properties by key, each gets
                    // its own colour, and the joined string is rendered as HTML.
                    desp_productItem.setText(Html.fromHtml
                            (colorText(CommonUtility.getMessageProperties(ctx).getProperty("STOCKSTATUS1"), "#007B00 ")
                                    + "　" //全形空格
                                    + colorText(CommonUtility.getMessageProperties(ctx).getProperty("STOCKSTATUS2"), "#AD3E00 ")));
                    isStopMatch = true;
                } else if (((exchangePS >>2 )&1) > 0) {
                    desp_productItem.setText(Html.fromHtml
                            (colorText(CommonUtility.getMessageProperties(ctx).getProperty("STOCKSTATUS"), "#960000 ")
                                    + "　" //全形空格
                                    + colorText(CommonUtility.getMessageProperties(ctx).getProperty("STOCKSTATUS2"), "#AD3E00 ")));
                    isStopMatch = true;
                }
            }
        }

        return isStopMatch;
    }


    /**
     * 依商品狀態設定狀態 icon 及當沖 icon
     *
     * @param name_product1_0
     *
     */
    public static void setProductStateIcon(Context ctx, STKItem data, View name_product_0, View name_product1_0, View name_product3_0, ImageView name_product1, ImageView daytrade_icon, boolean isWorldMajorIntItem) {

        // For any other item nothing is changed, so icons shown earlier on these views stay as
        // they were.
        if(isWorldMajorIntItem) {
            String exchangeProductStatus = data.productStatus;


            if ( exchangeProductStatus != null) {
                // Starting at -1 means an unparsable status fails the > 0 test and both icons are
                // hidden.
                long exchangePS = -1;
                try {
                    exchangePS = Long.parseLong(exchangeProductStatus);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int picID = -1;
                boolean isStopMatch = false;
                boolean isDayTrade = false;

                if(exchangePS>0){

                    // Bit 3 (8) or bit 11 (0x800, 2048) overrides the rest and picks
                    // ic_delay_close; otherwise bit 2 (4), then bit 1 (2), then bit 0 (1) picks
                    // up, down or pause. Example: 12 (8 + 4) shows ic_delay_close, 6 (4 + 2) shows
                    // ic_up, and 128 sets no status image.
                    if((exchangePS&0x0008)<=0 && (exchangePS&0x0800)<=0){
                        if((exchangePS&0x0004)>0){
                            picID = R.drawable.ic_up;
                            isStopMatch = true;
                        }else if ((exchangePS&0x0002)>0){
                            picID = R.drawable.ic_down;
                            isStopMatch = true;
                        }else if ((exchangePS&0x0001)>0){
                            picID = R.drawable.ic_pause;
                            isStopMatch = true;
                        }
                    }else{
                        picID = R.drawable.ic_delay_close;
                        isStopMatch = true;
                    }

                    if((0x80&exchangePS)>0){
                        isDayTrade = true;
                    }else{
                        isDayTrade = false;
                    }

                    boolean duDaytradeFlag;
                    if((exchangePS&0x200)>0){
                        duDaytradeFlag = true;
                    }else {
                        duDaytradeFlag = false;
                    }

                    // Backgrounds are cleared only when the status is positive: with a non-null
                    // name2, name_product1_0 and name_product3_0; otherwise only name_product_0.
                    if(data.name2 != null){
                        name_product1_0.setBackgroundColor(Color.TRANSPARENT);
                        name_product3_0.setBackgroundColor(Color.TRANSPARENT);
                    }else{
                        name_product_0.setBackgroundColor(Color.TRANSPARENT);
                    }

                    // Same day-trade rules as setDaytrade_icon: bit 7 enables the icon, bit 9
                    // picks ic_wod over ic_wod_one, and CommonInfo.dayTradeIconOFF must be true
                    // for it to show.
                    if(isDayTrade){
                        if(duDaytradeFlag){                        //現貨當沖
                            daytrade_icon.setImageResource(R.drawable.ic_wod);
                            if(CommonInfo.dayTradeIconOFF){
                                daytrade_icon.setVisibility(View.VISIBLE);
                            }else{
                                daytrade_icon.setVisibility(View.INVISIBLE);
                            }
                        }else{                                      //現貨 非當沖
                            daytrade_icon.setImageResource(R.drawable.ic_wod_one);
                            if(CommonInfo.dayTradeIconOFF){
                                daytrade_icon.setVisibility(View.VISIBLE);
                            }else{
                                daytrade_icon.setVisibility(View.INVISIBLE);
                            }
                        }
                    }else
                        daytrade_icon.setVisibility(View.INVISIBLE);

                    // picID is set exactly when isStopMatch is, so the status image shows only
                    // when one of the bits above matched; 128 alone leaves it invisible.
                    if(isStopMatch && picID != -1){
                        name_product1.setImageResource(picID);
                        name_product1.setVisibility(View.VISIBLE);
                    }else{
                        name_product1.setVisibility(View.INVISIBLE);
                    }
                } else {
                    name_product1.setVisibility(View.INVISIBLE);
                    daytrade_icon.setVisibility(View.INVISIBLE);
                }

            }
        }
    }

    /**
     * 即時,盤中 kbar and 當沖 icon 設定
     *
     * @param cx
     * @param item_daytrade_trading_time_layout1
     * @param khen
     * @param wod_icon_imgv
     *
     */
    public static void setkBar_Daytrade(Context cx, STKItem data, LinearLayout item_daytrade_trading_time_layout1, KBar khen, ImageView wod_icon_imgv) {

        // Hidden up front; only the day-trade branch below can make it visible.
        wod_icon_imgv.setVisibility(View.INVISIBLE);
        boolean setDaytradeTag = false;
        boolean setKBar = false;
        long classFlag = 0;
        long ProductStatus = 0;

        // Preferences are loaded fresh on every call; FinanceKBar and StockDescriptionTagSetting
        // both default to false, so neither the K bar nor the day-trade icon shows until they are
        // enabled.
        SharePreferenceManager shareMgr = new SharePreferenceManager(cx);
        shareMgr.loadPreference();
        // Each field is parsed on its own, so a non-numeric classes value does not affect
        // ProductStatus.
        try {
            if(data.classes != null)
                classFlag = Long.parseLong(data.classes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if(data.productStatus != null)
                ProductStatus = Long.parseLong(data.productStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any positive status replaces the K bar with the label layout, which must contain the
        // before_match and before_match1 text views.
        if(ProductStatus > 0) {

			khen.setVisibility(View.INVISIBLE);

			item_daytrade_trading_time_layout1.setVisibility(View.VISIBLE);
            item_daytrade_trading_time_layout1.setBackgroundColor(Color.TRANSPARENT);     // 底色
            TextView desp_productItem = (TextView) item_daytrade_trading_time_layout1.findViewById(R.id.before_match);
            TextView desp_productItem2 = (TextView) item_daytrade_trading_time_layout1.findViewById(R.id.before_match1);

            desp_productItem.setBackgroundColor(Color.TRANSPARENT);
            desp_productItem2.setVisibility(View.GONE);

            // The two trial combinations are checked before bit 0, so 19 (16 + 2 + 1) shows the
            // two-label pair rather than the grey pause. Otherwise, with bit 0 clear, bits 1, 2,
            // 3, 4 and 5 are tried in that order, each setting one label and a layout background
            // colour.
            boolean isTrial = (((ProductStatus)>>4)&1) > 0;
            if(isTrial && ((ProductStatus>>1)&1) > 0) {          //緩跌 + 試撮
                desp_productItem.setText("緩跌");
                desp_productItem2.setText("試撮");
                desp_productItem.setBackgroundColor(Color.parseColor("#003C00"));
                desp_productItem2.setBackgroundColor(Color.parseColor("#803000"));
                desp_productItem2.setVisibility(View.VISIBLE);
            } else if(isTrial && ((ProductStatus>>2)&1) > 0) {   //緩漲 + 試撮
                desp_productItem.setText("緩漲");
                desp_productItem2.setText("試撮");
                desp_productItem.setBackgroundColor(Color.parseColor("#5D0000"));
                desp_productItem2.setBackgroundColor(Color.parseColor("#803000"));
                desp_productItem2.setVisibility(View.VISIBLE);
            } else if ((ProductStatus&1) <= 0) {
                if (((ProductStatus>>1)&1) > 0) {          //緩跌
                    item_daytrade_trading_time_layout1.setBackgroundColor(Color.parseColor("#003C00"));
                    desp_productItem.setText("緩跌");
                } else if (((ProductStatus>>2)&1) > 0) {          //緩漲
                    item_daytrade_trading_time_layout1.setBackgroundColor(Color.parseColor("#5D0000"));
                    desp_productItem.setText("緩漲");
                } else if (((ProductStatus>>3)&1) > 0) {          //延後
                    item_daytrade_trading_time_layout1.setBackgroundColor(Color.parseColor("#6C4700"));
                    desp_productItem.setText("延後");
                } else if (isTrial) {			//試撮
                    item_daytrade_trading_time_layout1.setBackgroundColor(Color.parseColor("#803000"));
                    desp_productItem.setText("試撮");
                } else if (((ProductStatus >>5)&1) > 0) {         //延後
                    item_daytrade_trading_time_layout1.setBackgroundColor(Color.parseColor("#6C4700"));
                    desp_productItem.setText("延後");
                } else {
                    // A positive status with none of bits 0 to 5 set, such as 64, hides the layout
                    // and lets the K bar be drawn, the same as a zero status.
                    if(item_daytrade_trading_time_layout1 != null)
                        item_daytrade_trading_time_layout1.setVisibility(View.INVISIBLE);
                    setKBar = true;
                }
            } else {                                          //暫停
                item_daytrade_trading_time_layout1.setBackgroundColor(Color.parseColor("#454545"));
                desp_productItem.setText("暫停");
            }
        }else {
            if(item_daytrade_trading_time_layout1 != null)
                item_daytrade_trading_time_layout1.setVisibility(View.INVISIBLE);
            setKBar = true;
        }

        // The day-trade flag comes from the classes value, not the status: bit 10 (1024) or bit 11
        // (2048). Bit 11 picks ic_wod, so 1024 gives ic_wod_one and 3072 gives ic_wod.
        if ((((classFlag)>>10)&1) > 0||(((classFlag)>>11)&1) > 0) {
            setDaytradeTag = true;
        } else {
            setDaytradeTag = false;
        }

        if(setDaytradeTag && shareMgr.getBoolean("StockDescriptionTagSetting", false)){
            if((((classFlag)>>11)&1) > 0) {
                wod_icon_imgv.setImageResource(R.drawable.ic_wod);
            }  else {
                wod_icon_imgv.setImageResource(R.drawable.ic_wod_one);
            }
            if(CommonInfo.dayTradeIconOFF){
                wod_icon_imgv.setVisibility(View.VISIBLE);
            }else{
                wod_icon_imgv.setVisibility(View.INVISIBLE);
            }

        }else{
            wod_icon_imgv.setVisibility(View.INVISIBLE);
        }


        // The K bar is only revisited when no label was shown; on the label paths it stays
        // invisible from the start of the status branch.
        if(setKBar){
            if(shareMgr.getBoolean("FinanceKBar", false)){
                khen.setVisibility(View.VISIBLE);
                if(data != null) {
                    // Without limit prices the K bar gets "0" for both the up and the down price.
                    if(MarketType.hasUpAndDownPrice(data)) {
                        khen.setData(data.open, data.deal, data.hi, data.low, data.yClose, data.upPrice, data.downPrice);
                    } else {
                        khen.setData(data.open, data.deal, data.hi, data.low, data.yClose, "0", "0");
                    }
                }
            } else {
                khen.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows a bar split by inside volume over total volume, or hides it when the FinanceInOut
     * preference (default true) is off.
     */
    public static void setupInOutBar(Context context, InOutBar inOutBar, STKItem data) {
        SharePreferenceManager shareMgr = new SharePreferenceManager(context);
        shareMgr.loadPreference();

        if (shareMgr.getBoolean("FinanceInOut", true)) {
            inOutBar.setVisibility(View.VISIBLE);
            // Type "ZZ", a missing, zero or "-" volume, or a missing inside volume all draw a full bar
            // in the single Z00 colour.
            if ((data != null) && (data.type != null) && (data.type.equals("ZZ"))) {
                inOutBar.setColor(SkinUtility.getColor(SkinKey.Z00), SkinUtility.getColor(SkinKey.Z00));
                inOutBar.setData(1);
            } else if((data == null) || (data.volume == null) || (data.volume.equals("0")) || (data.volume.equals("-")) ||
                    (data.insideVolume == null)) {
                inOutBar.setColor(SkinUtility.getColor(SkinKey.Z00), SkinUtility.getColor(SkinKey.Z00));
                inOutBar.setData(1);
            } else {
                inOutBar.setColor(SkinUtility.getColor(SkinKey.A01), SkinUtility.getColor(SkinKey.A00));
                // The ratio is insideVolume / volume; e.g. inside "300" and volume "1200" give
                // 0.25. volume cannot be null, "0" or "-" here, an inside volume of "-" counts as
                // 0, and a non-numeric string throws NumberFormatException from parseFloat, which
                // is not caught here.
                inOutBar.setData(Float.parseFloat(data.insideVolume.equals("-") ? "0" : data.insideVolume) / Float.parseFloat(data.volume.equals("-") ? "0" : data.volume));
            }
        } else {
            inOutBar.setVisibility(View.GONE);
        }
    }

    /**
     * 即時,盤前 kBar and 盤前標籤設定
     *
     * @param cx
     * @param khen
     * @param item_daytrade_trading_time_layout1
     *
     */
    public static void setupKBar_BeforeMatch(Context cx, STKItem data, KBar khen, LinearLayout item_daytrade_trading_time_layout1) {

        boolean showKBar = false;
        SharePreferenceManager shareMgr = new SharePreferenceManager(cx);
        shareMgr.loadPreference();

        // A null status skips all label handling and draws the K bar without changing the label
        // layout.
        if (data.productStatus != null) {
            long ProductStatus = 0;

            try {
                // A parse failure is logged and leaves 0; when there are no stockActiveFlags that
                // clears bit 8 below and the K bar is shown.
                ProductStatus = Long.parseLong(data.productStatus);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When stockActiveFlags exists it alone decides and the status bits are ignored: the
            // array needs at least six entries, and entry 4 or 5 being true hides the K bar and
            // shows the label layout.
            if((data.stockActiveFlags!=null)) {
                if(!(data.stockActiveFlags[4] || data.stockActiveFlags[5])) {
                    showKBar = true;
                    if(item_daytrade_trading_time_layout1 != null)
                        item_daytrade_trading_time_layout1.setVisibility(View.GONE);

                }else{
                    showKBar = false;
                    khen.setVisibility(View.GONE);
                    item_daytrade_trading_time_layout1.setVisibility(View.VISIBLE);
                }

            }else {
                // Without flags, bit 8 (256) of the status decides: 256 hides the K bar and shows
                // the labels, while 255 shows the K bar.
                if ((ProductStatus & 256) <= 0) {
                    showKBar = true;
                    if (item_daytrade_trading_time_layout1 != null)
                        item_daytrade_trading_time_layout1.setVisibility(View.GONE);
                } else {
                    showKBar = false;
                    khen.setVisibility(View.GONE);
                    item_daytrade_trading_time_layout1.setVisibility(View.VISIBLE);
                }
            }

        }else{
            showKBar = true;
        }

        // The K bar is drawn whenever showKBar is set, with no preference check; limit prices fall
        // back to "0" as elsewhere.
        if(showKBar){
                khen.setVisibility(View.VISIBLE);
                if(MarketType.hasUpAndDownPrice(data)) {
                    khen.setData(data.open, data.deal, data.hi, data.low, data.yClose, data.upPrice, data.downPrice);
                } else {
                    khen.setData(data.open, data.deal, data.hi, data.low, data.yClose, "0", "0");
                }
        }
    }

    /**
     * 依商品狀態設定盤前標籤、當沖 icon 及 K 棒
     *
     * @param cx
     * @param current_trade
     * @param khen
     * @param item_daytrade_trading_time_layout1
     * @param item_product_layout0
     * @param name_product_0
     * @param name_product3_0
     * @param wod_icon_imgv
     * @param isShowPreTag 為 true 時改用零股盤中的類別與狀態，且不顯示當沖標籤與 K 棒
     */
    public static boolean setProductState(Context cx, STKItem current_trade, KBar khen, LinearLayout item_daytrade_trading_time_layout1, View item_product_layout0, View name_product_0, View name_product3_0, ImageView wod_icon_imgv, boolean isShowPreTag) {

        // isStop is the return value, true only for the three tags that involve bit 4 in the chain
        // below.
        boolean isStop = false;
        SharePreferenceManager shareMgr = new SharePreferenceManager(cx);
        shareMgr.loadPreference();
        boolean setDaytradeTag = false;
        boolean setKBar = false;
        long classFlag = 0;
        long ProductStatus = 0;

        // isShowPreTag switches both values to the odd-lot intraday fields; a null or non-numeric
        // string is silently treated as 0.
        try {
            classFlag = Long.parseLong(isShowPreTag ? current_trade.oddIntraClasses : current_trade.classes);
        } catch (Exception e) {
        }
        try {
            ProductStatus = Long.parseLong(isShowPreTag ? current_trade.oddIntraProductStatus : current_trade.productStatus);
        } catch (Exception e) {
        }

        if(ProductStatus > 0) {

            // Any positive status swaps the K bar for an image tag; both text views are hidden so
            // only the image shows, and the layout must contain before_match_img, before_match and
            // before_match1.
            khen.setVisibility(View.INVISIBLE);

            item_daytrade_trading_time_layout1.setVisibility(View.VISIBLE);
            item_daytrade_trading_time_layout1.setBackgroundColor(Color.TRANSPARENT);     // 底色

            ImageView imgPreTag=(ImageView)item_daytrade_trading_time_layout1.findViewById(R.id.before_match_img);
            TextView desp_productItem = (TextView) item_daytrade_trading_time_layout1.findViewById(R.id.before_match);
            TextView desp_productItem2 = (TextView) item_daytrade_trading_time_layout1.findViewById(R.id.before_match1);
            desp_productItem.setVisibility(View.GONE);
            desp_productItem2.setVisibility(View.GONE);
            imgPreTag.setScaleType(ImageView.ScaleType.FIT_XY);
            imgPreTag.setVisibility(View.GONE);

            // First match wins: trial with bit 1 or bit 2 gives pretag_07 or pretag_06, then bit 0
            // or classes bit 15 (32768) gives pretag_00, then bits 1, 2, 3, 4 alone and 5.
            // Example: 17 (16 + 1) has neither bit 1 nor bit 2, so bit 0 matches first and
            // pretag_00 shows with isStop false even though bit 4 is set.
            boolean isTrial = (((ProductStatus)>>4)&1) > 0;
            if(isTrial && (((ProductStatus)>>1)&1) > 0) {               //試撮 + 緩跌
                imgPreTag.setImageDrawable(cx.getResources().getDrawable(R.drawable.pretag_07));
                imgPreTag.setVisibility(View.VISIBLE);
                imgPreTag.invalidate();
                isStop = true;
            } else if(isTrial && (((ProductStatus)>>2)&1) > 0) {        //試撮 + 緩漲
                imgPreTag.setImageDrawable(cx.getResources().getDrawable(R.drawable.pretag_06));
                imgPreTag.setVisibility(View.VISIBLE);
                imgPreTag.invalidate();
                isStop = true;
            } else if((ProductStatus& 1) > 0 || (classFlag >>15&1) > 0) {
                imgPreTag.setImageDrawable(cx.getResources().getDrawable(R.drawable.pretag_00));
                imgPreTag.setVisibility(View.VISIBLE);
                imgPreTag.invalidate();
                isStop = false;
            } else if (((ProductStatus >>1)&1) > 0) {          //緩跌
                imgPreTag.setImageDrawable(cx.getResources().getDrawable(R.drawable.pretag_02));
                imgPreTag.setVisibility(View.VISIBLE);
                imgPreTag.invalidate();
                isStop = false;
            } else if (((ProductStatus>>2)&1) > 0) {          //緩漲
                imgPreTag.setImageDrawable(cx.getResources().getDrawable(R.drawable.pretag_03));
                imgPreTag.setVisibility(View.VISIBLE);
                imgPreTag.invalidate();
                isStop = false;
            } else if (((ProductStatus>>3)&1) > 0) {          //延後
                imgPreTag.setImageDrawable(cx.getResources().getDrawable(R.drawable.pretag_04));
                imgPreTag.setVisibility(View.VISIBLE);
                imgPreTag.invalidate();
                isStop = false;
            } else if (isTrial) {			//試撮
                imgPreTag.setImageDrawable(cx.getResources().getDrawable(R.drawable.pretag_01));
                imgPreTag.setVisibility(View.VISIBLE);
                imgPreTag.invalidate();
                isStop = true;
            } else if (((ProductStatus >>5)&1) > 0) {         //延後
                imgPreTag.setImageDrawable(cx.getResources().getDrawable(R.drawable.pretag_04));
                imgPreTag.setVisibility(View.VISIBLE);
                imgPreTag.invalidate();
                isStop = false;
            } else {
                // A positive status with none of bits 0 to 5 and no classes bit 15, e.g. 64, falls
                // through to the K bar just like a zero status.
                if(item_daytrade_trading_time_layout1 != null){
                    item_daytrade_trading_time_layout1.setVisibility(View.INVISIBLE);
                }
                setKBar = true;
                isStop = false;
            }
        }else {
            if(item_daytrade_trading_time_layout1 != null){
                item_daytrade_trading_time_layout1.setVisibility(View.INVISIBLE);
            }
            setKBar = true;
            isStop = false;
        }

            // Unlike setkBar_Daytrade, no preference gates the icon here, the _new images are
            // used, and the odd-lot view suppresses it.
            if ((((classFlag)>>10)&1) > 0||(((classFlag)>>11)&1) > 0) {
                setDaytradeTag = true;
            } else {
                setDaytradeTag = false;
            }
        if(setDaytradeTag && !isShowPreTag){
            if((((classFlag)>>11)&1) > 0) {
                wod_icon_imgv.setImageResource(R.drawable.ic_wod_new);
            }  else {
                wod_icon_imgv.setImageResource(R.drawable.ic_wod_one_new);
            }
            if(CommonInfo.dayTradeIconOFF){
                wod_icon_imgv.setVisibility(View.VISIBLE);
            }else{
                wod_icon_imgv.setVisibility(View.INVISIBLE);
            }
        }else{
            wod_icon_imgv.setVisibility(View.INVISIBLE);
        }
        // In the odd-lot view the K bar is neither shown nor hidden here, so when setKBar is true
        // it keeps its previous visibility.
        if(setKBar && !isShowPreTag){
            khen.setVisibility(View.VISIBLE);
            if(MarketType.hasUpAndDownPrice(current_trade)) {
                khen.setData(current_trade.open, current_trade.deal, current_trade.hi, current_trade.low, current_trade.yClose, current_trade.upPrice, current_trade.downPrice);
            } else {
                khen.setData(current_trade.open, current_trade.deal, current_trade.hi, current_trade.low, current_trade.yClose, "0", "0");
            }
        }

        // Backgrounds are cleared on every call whatever the status: with a non-null name2,
        // name_product_0 and name_product3_0, otherwise item_product_layout0.
        if(current_trade.name2 != null){
            name_product_0.setBackgroundColor(Color.TRANSPARENT);
            name_product3_0.setBackgroundColor(Color.TRANSPARENT);
        }else{
            item_product_layout0.setBackgroundColor(Color.TRANSPARENT);
        }
        return isStop;
    }

    /**
     * Overload for the regular-session fields: passes isShowPreTag false so classes and
     * productStatus are read and the day-trade icon and K bar are allowed; the boolean result is
     * dropped.
     */
    public static void setProductState(Context cx, STKItem current_trade, KBar khen, LinearLayout item_daytrade_trading_time_layout1, View item_product_layout0,  View name_product_0, View name_product3_0, ImageView wod_icon_imgv) {
        setProductState(cx, current_trade, khen, item_daytrade_trading_time_layout1, item_product_layout0, name_product_0, name_product3_0, wod_icon_imgv, false);
    }
}
