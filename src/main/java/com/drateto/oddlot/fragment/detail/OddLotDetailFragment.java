/*
 * Shows a detail quote for one stock item. It builds a panel, chooses which quote fields the panel
 * lists for the item's market, type and code, and feeds the panel updates as pushes arrive.
 * onCreate takes the item from composite data, the config bundle or saved state. onCreateView
 * binds it to the panel, asks buildDisplayBundle for two index-aligned arrays (display labels and
 * field keys), and keeps the keys in values. pushStockContent parses pushed text into the item,
 * and refreshData forwards the item's pushFlag bundle through messageHandler, which turns each
 * flagged key into its index in values and passes that index to the panel. setSTKItem replaces the
 * item, reruns the field selection on an existing panel, and posts a reinitialization.
 */
package com.drateto.oddlot.fragment.detail;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drateto.base.BaseFragment;
import com.drateto.oddlot.data.AppInfoKey;
import com.drateto.oddlot.data.listener.ItemViewHandler;
import com.drateto.oddlot.utils.Utility;
import com.drateto.parser.RDXParser;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.MarketType;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.STKItemUtility;

/**
 * Holds one item, one optional panel and the two arrays that tie panel rows to field keys. The
 * arrays are rebuilt together every time the layout is chosen, so they always come from the same
 * buildDisplayBundle call.
 */
public class OddLotDetailFragment extends BaseFragment {
    /**
     * The quote being shown. setSTKItem replaces it, and each push hands it to
     * RDXParser.parsePushSTK. refreshData reads and clears its pushFlag bundle.
     */
    private STKItem item;
    /**
     * Created only in onCreateView, and only under one mode combination. Every use in this class
     * checks it for null first, so a fragment without a panel still accepts items and pushes
     * without touching any view.
     */
    private ItemViewHandler panel;

    /**
     * Display labels from the last buildDisplayBundle call, or null when no layout matched. Only
     * the panel's updateCodes reads them.
     */
    private String[] names;
    /**
     * Field keys aligned by index with names. messageHandler scans this array to turn a flag key
     * into a panel position, so its order must match the row order given to the panel.
     */
    private String[] values;

    /**
     * Built with only a callback, so it binds to the looper of the thread that creates the
     * fragment. Both message kinds run there, after the sending call has returned.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle bundle;
            switch (msg.what) {
                // what 0 carries a Bundle of boolean flags keyed by field key. A key that is
                // absent reads as false, so keys not listed in values are ignored.
                case 0:
                    if (panel != null) {
                        bundle = (Bundle) msg.obj;
                        // Each true key produces its index in values. With values starting DEAL,
                        // UPDN_PRICE, RANGE, a bundle with RANGE=true leads to setPosition(2).
                        // Several true keys give several setPosition calls, in the order of
                        // values.
                        for (int i = 0; i < values.length; i++) {
                            if (bundle.getBoolean(values[i]))
                                panel.setPosition(i);
                        }
                    }
                    return true;
                // what 1 reinitializes the panel. setSTKItem posts this message after installing
                // new labels and keys, so initialize runs after they are in place.
                case 1:
                    if (panel != null) {
                        panel.initialize(activity);
                    }
                    return true;
            }
            // Returning false for any other code lets the Handler fall back to its own
            // handleMessage.
            return false;
        }

    });

    /**
     * Chooses where the item comes from before any view exists. onCreateView and refreshData read
     * item later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Composite fragments always take the item from the shared composite data, whether or not
        // saved state exists. This matches onSaveInstanceState, which writes nothing for them.
        if (isComposite) {
            item = Utility.getCompositeData().getParcelable(AppInfoKey.COMPOSITE_ITEM_DATA);
        } else {
            // On first creation the item comes from the config bundle under "sktItem". A
            // re-creation reads it back from the state that onSaveInstanceState wrote under the
            // same key.
            if (savedInstanceState == null) {
                item = new STKItem();
                item = config.getParcelable("sktItem");
            } else {
                item = savedInstanceState.getParcelable("sktItem");
            }
        }
    }

    /**
     * Builds the panel view and installs its layout. The steps run in order: bind the item, create
     * the view, hand over labels and field keys, and initialize last, once both arrays are set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View panelView;
        // A panel is created only when showMode is 0 and isNewStockDetail is set. Otherwise panel
        // keeps its current value, null on a fresh fragment. Because both conditions hold whenever
        // the panel is built here, buildDisplayBundle takes its isNewStockDetail branches where
        // they exist. For POW00, for example, that is the 15-field list starting with STARTDAY,
        // not the showMode 0 list.
        if (CommonInfo.showMode == 0 && isNewStockDetail) {
            panel = new DetailQuoteOldPanel();
        }
        if (panel != null) {
            panel.bindItem(item);
            panelView = panel.createView(activity, inflater, container, savedInstanceState);
        } else {
            // Without a panel, an empty View stands in, so the fragment still returns a view.
            panelView = new View(activity);
        }

        Bundle flagsBundle = null;
        // A missing item still gets a layout. With all three arguments null, buildDisplayBundle
        // passes the code, ZZ and market checks and lands in its catch-all group.
        if (item == null) {
            flagsBundle = buildDisplayBundle(activity, null, null, null);
        } else {
            flagsBundle = buildDisplayBundle(activity, item.marketType, item.type, item.code);
        }

        // A null bundle or a missing Name array leaves both fields null. In that case the panel
        // gets no labels or keys from this call.
        if (flagsBundle != null && flagsBundle.getStringArray("Name") != null) {
            names = flagsBundle.getStringArray("Name");
            if (panel != null) {
                panel.updateCodes(names);
            }

            // values is kept on the fragment because messageHandler maps later push flags back to
            // row positions through it.
            values = flagsBundle.getStringArray("Value");
            if (panel != null) {
                panel.setCodes(values);
            }
        } else {
            names = null;
            values = null;
        }

        // Initialization comes after setCodes, so the panel starts with the field keys already
        // known.
        if (panel != null) {
            panel.initialize(activity);
        }

        return panelView;
    }

    /**
     * Saves the item so a re-created fragment can restore it in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Composite fragments skip this step, because onCreate reloads their item from
        // Utility.getCompositeData rather than from saved state.
        if (!isComposite)
            outState.putParcelable("sktItem", item);
    }

    @Override
    public void pushStockContent(String data) {
        // Only the item is handled here. Nothing reaches the panel until refreshData runs and
        // sends the accumulated pushFlag entries.
        RDXParser.parsePushSTK(item, data);
    }

    @Override
    public void refreshData() {
        // Without a panel, the item's pushFlag is left untouched, and its entries stay until a
        // later call finds a panel.
        if (panel != null) {
            panel.bindItem(item);
            // pushFlag holds boolean flags keyed by field key. When it is null or empty, nothing
            // is sent and the panel is only rebound.
            if (item.pushFlag != null && !item.pushFlag.isEmpty()) {
                Bundle bundle = new Bundle();
                // A change in INSIDE or OUTSIDE also marks BS_DIFFERENCE. In the layout for
                // markets 04, 03 and 10, INSIDE is at 6, OUTSIDE at 7 and BS_DIFFERENCE at 8, so a
                // push with INSIDE=true ends as setPosition(6) and setPosition(8). In layouts
                // without BS_DIFFERENCE, the extra flag matches no row.
                if (item.pushFlag.getBoolean("INSIDE") || item.pushFlag.getBoolean("OUTSIDE")) {
                    item.pushFlag.putBoolean("BS_DIFFERENCE", true);
                }
                // The flags are copied into a new bundle before pushFlag is cleared. The message
                // is handled later on the handler's looper, so sending pushFlag itself would hand
                // over a bundle that is already empty.
                bundle.putAll(item.pushFlag);
                // Clearing uses up the flags, so each push is reported to the panel once and the
                // next parse starts from an empty set.
                item.pushFlag.clear();
                messageHandler.obtainMessage(0, bundle).sendToTarget();
            }
        }
    }

    /**
     * Installs a new item and, when a panel already exists, rebuilds its layout for the item's
     * market, type and code.
     */
    @Override
    public void setSTKItem(STKItem stkItem) {
        // The fragment keeps its own STKItem, filled by STKItemUtility.copyItem, instead of
        // holding the caller's reference. Later pushes therefore go into this instance.
        item = new STKItem();
        STKItemUtility.copyItem(item, stkItem);
        // The layout is rebuilt only when a panel exists. With no panel, only item changes, and a
        // later onCreateView picks it up.
        if (item != null && panel != null) {
            Bundle flagsBundle;
            if (item == null) {
                flagsBundle = buildDisplayBundle(activity, null, null, null);
            } else {
                flagsBundle = buildDisplayBundle(activity, item.marketType, item.type, item.code);
            }

            // When no layout matches, both fields are set to null, but the panel keeps the labels
            // and keys it already had.
            if (flagsBundle != null && flagsBundle.getStringArray("Name") != null) {
                names = flagsBundle.getStringArray("Name");
                panel.updateCodes(names);

                values = flagsBundle.getStringArray("Value");
                panel.setCodes(values);

                // The panel is bound to stkItem, the argument, not to the copy held in item. The
                // next refreshData rebinds the panel to item.
                panel.bindItem(stkItem);
            } else {
                names = null;
                values = null;
            }
            // Reinitialization is posted as message 1, so it runs on the handler's looper after
            // this call returns. It is posted even when no layout matched.
            messageHandler.obtainMessage(1).sendToTarget();
        }
    }

    // Picks the display labels ("Name") and the matching field keys ("Value") for the item's market, type and code.
    private Bundle buildDisplayBundle(Context context, String marketType, String type, String code) {
        // The two arrays are filled together. Entry i of names is the label shown for field key i
        // of values, and messageHandler relies on that order. An entry must be added, removed or
        // moved in both arrays at once. Labels come from getMessageProperties, with a Chinese
        // fallback where one is given. A few keys, such as FORECAST and BUY_ADV, are looked up
        // without one.
        String[] names = null;
        String[] values = null;

        // The checks run in a fixed order: the codes POW00 and OTC00 first, then type ZZ, then
        // marketType. A matching code therefore wins over the item's type and market. For POW00
        // with showMode 1, isNewOneMode false and isNewStockDetail false, neither inner branch
        // matches and the method returns null.
        if (code != null && (code.equals("POW00") || code.equals("OTC00"))) {
            // This mode test accepts showMode 2, isNewStockDetail, or showMode 1 with
            // isNewOneMode. The same test recurs below, except in the last market group, which
            // accepts any showMode 1.
            if (CommonInfo.showMode == 2 || isNewStockDetail || (CommonInfo.showMode == 1 && CommonInfo.isNewOneMode)) {
                names = new String[]{
                        getMessageProperties(context).getProperty("STARTDAY", "單量"),
                        getMessageProperties(context).getProperty("VOLUME", "總量"),
                        getMessageProperties(context).getProperty("FORECAST"),
                        getMessageProperties(context).getProperty("CB_VOLUME_ZZ"),
                        getMessageProperties(context).getProperty("CS_VOLUME_ZZ"),
                        getMessageProperties(context).getProperty("DEAL_VOLUME_ZZ"),
                        getMessageProperties(context).getProperty("C_BUY"),
                        getMessageProperties(context).getProperty("C_SELL"),
                        getMessageProperties(context).getProperty("DEAL_COUNT"),
                        getMessageProperties(context).getProperty("BUY_ADV"),
                        getMessageProperties(context).getProperty("SELL_ADV", "賣均"),
                        getMessageProperties(context).getProperty("DEAL_ADV", "成均"),
                        getMessageProperties(context).getProperty("HI", "最高"),
                        getMessageProperties(context).getProperty("LOW", "最低"),
                        getMessageProperties(context).getProperty("OPEN", "開盤")
                };
                // Label keys and field keys differ in several slots here. The VOLUME label heads
                // the CAPITAL field, DEAL_VOLUME_ZZ heads VOLUME, DEAL_COUNT heads ALL_VOLUME, and
                // the _ZZ buy and sell labels head CB_VOLUME and CS_VOLUME.
                values = new String[]{
                        "STARTDAY",
                        "CAPITAL",
                        "FORECAST",
                        "CB_VOLUME",
                        "CS_VOLUME",
                        "VOLUME",
                        "C_BUY",
                        "C_SELL",
                        "ALL_VOLUME",
                        "BUY_ADV",
                        "SELL_ADV",
                        "DEAL_ADV",
                        "HI",
                        "LOW",
                        "OPEN"
                };
            } else if (CommonInfo.showMode == 0) {
                // showMode 0 adds DEAL, UPDN_PRICE, RANGE and YCLOSE, for 16 entries, and places
                // buy and sell figures between HI and LOW.
                names = new String[]{
                        getMessageProperties(context).getProperty("DEAL", "成交"),
                        getMessageProperties(context).getProperty("UPDN_PRICE", "漲跌"),
                        getMessageProperties(context).getProperty("RANGE", "幅度"),
                        getMessageProperties(context).getProperty("STARTDAY", "單量"),
                        getMessageProperties(context).getProperty("VOLUME", "總量"),
                        getMessageProperties(context).getProperty("FORECAST"),
                        getMessageProperties(context).getProperty("CB_VOLUME", "買量"),
                        getMessageProperties(context).getProperty("BUY_ADV"),
                        getMessageProperties(context).getProperty("HI", "最高"),
                        getMessageProperties(context).getProperty("CS_VOLUME", "賣量"),
                        getMessageProperties(context).getProperty("SELL_ADV", "賣均"),
                        getMessageProperties(context).getProperty("LOW", "最低"),
                        getMessageProperties(context).getProperty("DEAL_VOLUME"),
                        getMessageProperties(context).getProperty("DEAL_ADV", "成均"),
                        getMessageProperties(context).getProperty("OPEN", "開盤"),
                        getMessageProperties(context).getProperty("YCLOSE", "昨收")
                };
                values = new String[]{
                        "DEAL",
                        "UPDN_PRICE",
                        "RANGE",
                        "STARTDAY",
                        "VOLUME",
                        "FORECAST",
                        "CB_VOLUME",
                        "BUY_ADV",
                        "HI",
                        "CS_VOLUME",
                        "SELL_ADV",
                        "LOW",
                        "DEAL_VOLUME",
                        "DEAL_ADV",
                        "OPEN",
                        "YCLOSE"
                };
            }
        } else if (type != null && type.equals("ZZ")) {
            // ZZ items in markets 07, 08 and 09 get the same nine fields whatever the mode.
            if (marketType.equals("07") || marketType.equals("08") || marketType.equals("09")) {
                names = new String[]{
                        getMessageProperties(context).getProperty("DEAL", "成交"),
                        getMessageProperties(context).getProperty("UPDN_PRICE", "漲跌"),
                        getMessageProperties(context).getProperty("RANGE", "幅度"),
                        getMessageProperties(context).getProperty("STARTDAY", "單量"),
                        getMessageProperties(context).getProperty("VOLUME", "總量"),
                        getMessageProperties(context).getProperty("FLAP", "振幅"),
                        getMessageProperties(context).getProperty("LOW", "最低"),
                        getMessageProperties(context).getProperty("HI", "最高"),
                        getMessageProperties(context).getProperty("OPEN", "開盤")
                };
                values = new String[]{
                        "DEAL",
                        "UPDN_PRICE",
                        "RANGE",
                        "STARTDAY",
                        "VOLUME",
                        "FLAP",
                        "LOW",
                        "HI",
                        "OPEN"
                };
            } else {
                // Other ZZ markets use the same nine fields in the newer modes and a 15-field list
                // in showMode 0. Any other mode matches nothing and yields null.
                if (CommonInfo.showMode == 2 || isNewStockDetail || (CommonInfo.showMode == 1 && CommonInfo.isNewOneMode)) {
                    names = new String[]{
                            getMessageProperties(context).getProperty("DEAL", "成交"),
                            getMessageProperties(context).getProperty("UPDN_PRICE", "漲跌"),
                            getMessageProperties(context).getProperty("RANGE", "幅度"),
                            getMessageProperties(context).getProperty("STARTDAY", "單量"),
                            getMessageProperties(context).getProperty("VOLUME", "總量"),
                            getMessageProperties(context).getProperty("FLAP", "振幅"),
                            getMessageProperties(context).getProperty("LOW", "最低"),
                            getMessageProperties(context).getProperty("HI", "最高"),
                            getMessageProperties(context).getProperty("OPEN", "開盤")
                    };
                    values = new String[]{
                            "DEAL",
                            "UPDN_PRICE",
                            "RANGE",
                            "STARTDAY",
                            "VOLUME",
                            "FLAP",
                            "LOW",
                            "HI",
                            "OPEN"
                    };
                } else if (CommonInfo.showMode == 0) {
                    // This list keeps DEAL, UPDN_PRICE and RANGE in front, moves YCLOSE to slot 3,
                    // and adds buy and sell volumes and averages.
                    names = new String[]{
                            getMessageProperties(context).getProperty("DEAL", "成交"),
                            getMessageProperties(context).getProperty("UPDN_PRICE", "漲跌"),
                            getMessageProperties(context).getProperty("RANGE", "幅度"),
                            getMessageProperties(context).getProperty("YCLOSE", "昨收"),
                            getMessageProperties(context).getProperty("STARTDAY", "單量"),
                            getMessageProperties(context).getProperty("VOLUME", "總量"),
                            getMessageProperties(context).getProperty("CB_VOLUME", "買量"),
                            getMessageProperties(context).getProperty("BUY_ADV"),
                            getMessageProperties(context).getProperty("LOW", "最低"),
                            getMessageProperties(context).getProperty("CS_VOLUME", "賣量"),
                            getMessageProperties(context).getProperty("SELL_ADV", "賣均"),
                            getMessageProperties(context).getProperty("HI", "最高"),
                            getMessageProperties(context).getProperty("DEAL_VOLUME"),
                            getMessageProperties(context).getProperty("DEAL_ADV", "成均"),
                            getMessageProperties(context).getProperty("OPEN", "開盤")
                    };
                    values = new String[]{
                            "DEAL",
                            "UPDN_PRICE",
                            "RANGE",
                            "YCLOSE",
                            "STARTDAY",
                            "VOLUME",
                            "CB_VOLUME",
                            "BUY_ADV",
                            "LOW",
                            "CS_VOLUME",
                            "SELL_ADV",
                            "HI",
                            "DEAL_VOLUME",
                            "DEAL_ADV",
                            "OPEN"
                    };
                }
            }
        } else {
            // Market 05 ignores isNewStockDetail and isNewOneMode. showMode 0 gets a 15-field list
            // with BUY, SELL, INSIDE and OUTSIDE, and every other mode gets the nine-field list.
            if (marketType != null && marketType.equals("05")) {
                if (CommonInfo.showMode == 0) {
                    names = new String[]{
                            getMessageProperties(context).getProperty("DEAL", "成交"),
                            getMessageProperties(context).getProperty("UPDN_PRICE", "漲跌"),
                            getMessageProperties(context).getProperty("RANGE", "幅度"),
                            getMessageProperties(context).getProperty("YCLOSE", "昨收"),
                            getMessageProperties(context).getProperty("STARTDAY", "單量"),
                            getMessageProperties(context).getProperty("VOLUME", "總量"),
                            getMessageProperties(context).getProperty("BUY", "買進"),
                            getMessageProperties(context).getProperty("SELL", "賣出"),
                            getMessageProperties(context).getProperty("FLAP", "振幅"),
                            getMessageProperties(context).getProperty("LOW", "最低"),
                            getMessageProperties(context).getProperty("HI", "最高"),
                            getMessageProperties(context).getProperty("ADV_PRICE", "均價"),
                            getMessageProperties(context).getProperty("INSIDE", "內盤"),
                            getMessageProperties(context).getProperty("OUTSIDE", "外盤"),
                            getMessageProperties(context).getProperty("OPEN", "開盤")
                    };
                    values = new String[]{
                            "DEAL",
                            "UPDN_PRICE",
                            "RANGE",
                            "YCLOSE",
                            "STARTDAY",
                            "VOLUME",
                            "BUY",
                            "SELL",
                            "FLAP",
                            "LOW",
                            "HI",
                            "ADV_PRICE",
                            "INSIDE",
                            "OUTSIDE",
                            "OPEN"
                    };
                } else {
                    // The else side covers every mode other than 0, so market 05 always gets a
                    // layout.
                    names = new String[]{
                            getMessageProperties(context).getProperty("DEAL", "成交"),
                            getMessageProperties(context).getProperty("UPDN_PRICE", "漲跌"),
                            getMessageProperties(context).getProperty("RANGE", "幅度"),
                            getMessageProperties(context).getProperty("STARTDAY", "單量"),
                            getMessageProperties(context).getProperty("VOLUME", "總量"),
                            getMessageProperties(context).getProperty("FLAP", "振幅"),
                            getMessageProperties(context).getProperty("LOW", "最低"),
                            getMessageProperties(context).getProperty("HI", "最高"),
                            getMessageProperties(context).getProperty("OPEN", "開盤")
                    };
                    values = new String[]{
                            "DEAL",
                            "UPDN_PRICE",
                            "RANGE",
                            "STARTDAY",
                            "VOLUME",
                            "FLAP",
                            "LOW",
                            "HI",
                            "OPEN"
                    };
                }
            } else if (marketType != null && (marketType.equals("07") || marketType.equals("08") || marketType.equals("09"))) {
                // For markets 07, 08 and 09 outside type ZZ, the newer modes show DOWN_PRICE,
                // UP_PRICE and the YCLOSE_2 reference. showMode 0 shows BUY and SELL with YCLOSE.
                if (CommonInfo.showMode == 2 || isNewStockDetail || (CommonInfo.showMode == 1 && CommonInfo.isNewOneMode)) {
                    names = new String[]{
                            getMessageProperties(context).getProperty("DEAL", "成交"),
                            getMessageProperties(context).getProperty("UPDN_PRICE", "漲跌"),
                            getMessageProperties(context).getProperty("RANGE", "幅度"),
                            getMessageProperties(context).getProperty("STARTDAY", "單量"),
                            getMessageProperties(context).getProperty("VOLUME", "總量"),
                            getMessageProperties(context).getProperty("ADV_PRICE", "均價"),
                            getMessageProperties(context).getProperty("INSIDE", "內盤"),
                            getMessageProperties(context).getProperty("OUTSIDE", "外盤"),
                            getMessageProperties(context).getProperty("FLAP", "振幅"),
                            getMessageProperties(context).getProperty("DOWN_PRICE", "跌停"),
                            getMessageProperties(context).getProperty("UP_PRICE", "漲停"),
                            getMessageProperties(context).getProperty("YCLOSE_2", "參考"),
                            getMessageProperties(context).getProperty("LOW", "最低"),
                            getMessageProperties(context).getProperty("HI", "最高"),
                            getMessageProperties(context).getProperty("OPEN", "開盤")
                    };
                    values = new String[]{
                            "DEAL",
                            "UPDN_PRICE",
                            "RANGE",
                            "STARTDAY",
                            "VOLUME",
                            "ADV_PRICE",
                            "INSIDE",
                            "OUTSIDE",
                            "FLAP",
                            "DOWN_PRICE",
                            "UP_PRICE",
                            "YCLOSE_2",
                            "LOW",
                            "HI",
                            "OPEN"
                    };
                } else if (CommonInfo.showMode == 0) {
                    names = new String[]{
                            getMessageProperties(context).getProperty("DEAL", "成交"),
                            getMessageProperties(context).getProperty("UPDN_PRICE", "漲跌"),
                            getMessageProperties(context).getProperty("RANGE", "幅度"),
                            getMessageProperties(context).getProperty("YCLOSE", "昨收"),
                            getMessageProperties(context).getProperty("STARTDAY", "單量"),
                            getMessageProperties(context).getProperty("VOLUME", "總量"),
                            getMessageProperties(context).getProperty("BUY", "買進"),
                            getMessageProperties(context).getProperty("SELL", "賣出"),
                            getMessageProperties(context).getProperty("FLAP", "振幅"),
                            getMessageProperties(context).getProperty("LOW", "最低"),
                            getMessageProperties(context).getProperty("HI", "最高"),
                            getMessageProperties(context).getProperty("ADV_PRICE", "均價"),
                            getMessageProperties(context).getProperty("INSIDE", "內盤"),
                            getMessageProperties(context).getProperty("OUTSIDE", "外盤"),
                            getMessageProperties(context).getProperty("OPEN", "開盤")
                    };
                    values = new String[]{
                            "DEAL",
                            "UPDN_PRICE",
                            "RANGE",
                            "YCLOSE",
                            "STARTDAY",
                            "VOLUME",
                            "BUY",
                            "SELL",
                            "FLAP",
                            "LOW",
                            "HI",
                            "ADV_PRICE",
                            "INSIDE",
                            "OUTSIDE",
                            "OPEN"
                    };
                } else {
                    // This seven-field list covers every remaining mode, so this market group
                    // never returns null.
                    names = new String[]{
                            getMessageProperties(context).getProperty("OPEN", "開盤"),
                            getMessageProperties(context).getProperty("LOW", "最低"),
                            getMessageProperties(context).getProperty("HI", "最高"),
                            getMessageProperties(context).getProperty("STARTDAY", "單量"),
                            getMessageProperties(context).getProperty("VOLUME", "總量"),
                            getMessageProperties(context).getProperty("YCLOSE", "昨收"),
                            getMessageProperties(context).getProperty("FLAP", "振幅")
                    };
                    values = new String[]{
                            "OPEN",
                            "LOW",
                            "HI",
                            "STARTDAY",
                            "VOLUME",
                            "YCLOSE",
                            "FLAP"
                    };
                }
            } else {
                // This is the catch-all for all other markets, including a null marketType. Its
                // mode test accepts any showMode 1, without the isNewOneMode check used in the
                // groups above.
                if (CommonInfo.showMode == 2 || isNewStockDetail || CommonInfo.showMode == 1) {
                    // The warrant test runs before the 04/03/10 market test, so a type that
                    // MarketType.isWarrantItem accepts gets this list even in those markets. It
                    // has the same 15 entries as the default list at the end of this group.
                    if (MarketType.isWarrantItem(context, type)) {
                        names = new String[]{
                                getMessageProperties(context).getProperty("DEAL", "成交"),
                                getMessageProperties(context).getProperty("UPDN_PRICE", "漲跌"),
                                getMessageProperties(context).getProperty("RANGE", "幅度"),
                                getMessageProperties(context).getProperty("STARTDAY", "單量"),
                                getMessageProperties(context).getProperty("VOLUME", "總量"),
                                getMessageProperties(context).getProperty("ADV_PRICE", "均價"),
                                getMessageProperties(context).getProperty("INSIDE", "內盤"),
                                getMessageProperties(context).getProperty("OUTSIDE", "外盤"),
                                getMessageProperties(context).getProperty("FLAP", "振幅"),
                                getMessageProperties(context).getProperty("DOWN_PRICE", "跌停"),
                                getMessageProperties(context).getProperty("UP_PRICE", "漲停"),
                                getMessageProperties(context).getProperty("YCLOSE_2", "參考"),
                                getMessageProperties(context).getProperty("LOW", "最低"),
                                getMessageProperties(context).getProperty("HI", "最高"),
                                getMessageProperties(context).getProperty("OPEN", "開盤")
                        };
                        values = new String[]{
                                "DEAL",
                                "UPDN_PRICE",
                                "RANGE",
                                "STARTDAY",
                                "VOLUME",
                                "ADV_PRICE",
                                "INSIDE",
                                "OUTSIDE",
                                "FLAP",
                                "DOWN_PRICE",
                                "UP_PRICE",
                                "YCLOSE_2",
                                "LOW",
                                "HI",
                                "OPEN"
                        };
                    } else if (marketType != null && (marketType.equals("04") || marketType.equals("03") || marketType.equals("10"))) {
                        // Markets 04, 03 and 10 replace ADV_PRICE and the price limits with
                        // BS_DIFFERENCE, RECKON and a HOLD_VOLUME row. BS_DIFFERENCE at index 8 is
                        // the row that refreshData marks whenever INSIDE or OUTSIDE changes.
                        names = new String[]{
                                getMessageProperties(context).getProperty("DEAL", "成交"),
                                getMessageProperties(context).getProperty("UPDN_PRICE", "漲跌"),
                                getMessageProperties(context).getProperty("RANGE", "幅度"),
                                getMessageProperties(context).getProperty("STARTDAY", "單量"),
                                getMessageProperties(context).getProperty("VOLUME", "總量"),
                                getMessageProperties(context).getProperty("FLAP", "振幅"),
                                getMessageProperties(context).getProperty("INSIDE", "內盤"),
                                getMessageProperties(context).getProperty("OUTSIDE", "外盤"),
                                getMessageProperties(context).getProperty("BS_DIFFERENCE", "盤差"),
                                getMessageProperties(context).getProperty("RECKON", "結算"),
                                getMessageProperties(context).getProperty("HOLD_VOLUME", "未平"),
                                getMessageProperties(context).getProperty("YCLOSE_2", "參考"),
                                getMessageProperties(context).getProperty("LOW", "最低"),
                                getMessageProperties(context).getProperty("HI", "最高"),
                                getMessageProperties(context).getProperty("OPEN", "開盤")
                        };
                        // Slot 10 pairs the HOLD_VOLUME label with the NOFFSET field key. A push
                        // flag for that row must therefore arrive as NOFFSET.
                        values = new String[]{
                                "DEAL",
                                "UPDN_PRICE",
                                "RANGE",
                                "STARTDAY",
                                "VOLUME",
                                "FLAP",
                                "INSIDE",
                                "OUTSIDE",
                                "BS_DIFFERENCE",
                                "RECKON",
                                "NOFFSET",
                                "YCLOSE_2",
                                "LOW",
                                "HI",
                                "OPEN"
                        };
                    } else {
                        // This is the default for the remaining markets in the newer modes. It
                        // shows ADV_PRICE and the DOWN_PRICE/UP_PRICE pair where markets 04, 03
                        // and 10 show BS_DIFFERENCE, RECKON and NOFFSET.
                        names = new String[]{
                                getMessageProperties(context).getProperty("DEAL", "成交"),
                                getMessageProperties(context).getProperty("UPDN_PRICE", "漲跌"),
                                getMessageProperties(context).getProperty("RANGE", "幅度"),
                                getMessageProperties(context).getProperty("STARTDAY", "單量"),
                                getMessageProperties(context).getProperty("VOLUME", "總量"),
                                getMessageProperties(context).getProperty("ADV_PRICE", "均價"),
                                getMessageProperties(context).getProperty("INSIDE", "內盤"),
                                getMessageProperties(context).getProperty("OUTSIDE", "外盤"),
                                getMessageProperties(context).getProperty("FLAP", "振幅"),
                                getMessageProperties(context).getProperty("DOWN_PRICE", "跌停"),
                                getMessageProperties(context).getProperty("UP_PRICE", "漲停"),
                                getMessageProperties(context).getProperty("YCLOSE_2", "參考"),
                                getMessageProperties(context).getProperty("LOW", "最低"),
                                getMessageProperties(context).getProperty("HI", "最高"),
                                getMessageProperties(context).getProperty("OPEN", "開盤")
                        };
                        values = new String[]{
                                "DEAL",
                                "UPDN_PRICE",
                                "RANGE",
                                "STARTDAY",
                                "VOLUME",
                                "ADV_PRICE",
                                "INSIDE",
                                "OUTSIDE",
                                "FLAP",
                                "DOWN_PRICE",
                                "UP_PRICE",
                                "YCLOSE_2",
                                "LOW",
                                "HI",
                                "OPEN"
                        };
                    }
                } else if (CommonInfo.showMode == 0) {
                    // In showMode 0, only markets 04 and 03 add the HOLD_VOLUME/NOFFSET row as a
                    // 16th entry. Market 10 falls through to the 15-field list.
                    if (marketType != null && (marketType.equals("04") || marketType.equals("03"))) {
                        names = new String[]{
                                getMessageProperties(context).getProperty("DEAL", "成交"),
                                getMessageProperties(context).getProperty("UPDN_PRICE", "漲跌"),
                                getMessageProperties(context).getProperty("RANGE", "幅度"),
                                getMessageProperties(context).getProperty("YCLOSE", "昨收"),
                                getMessageProperties(context).getProperty("STARTDAY", "單量"),
                                getMessageProperties(context).getProperty("VOLUME", "總量"),
                                getMessageProperties(context).getProperty("BUY", "買進"),
                                getMessageProperties(context).getProperty("SELL", "賣出"),
                                getMessageProperties(context).getProperty("FLAP", "振幅"),
                                getMessageProperties(context).getProperty("LOW", "最低"),
                                getMessageProperties(context).getProperty("HI", "最高"),
                                getMessageProperties(context).getProperty("ADV_PRICE", "均價"),
                                getMessageProperties(context).getProperty("INSIDE", "內盤"),
                                getMessageProperties(context).getProperty("OUTSIDE", "外盤"),
                                getMessageProperties(context).getProperty("OPEN", "開盤"),
                                getMessageProperties(context).getProperty("HOLD_VOLUME", "未平")
                        };
                        values = new String[]{
                                "DEAL",
                                "UPDN_PRICE",
                                "RANGE",
                                "YCLOSE",
                                "STARTDAY",
                                "VOLUME",
                                "BUY",
                                "SELL",
                                "FLAP",
                                "LOW",
                                "HI",
                                "ADV_PRICE",
                                "INSIDE",
                                "OUTSIDE",
                                "OPEN",
                                "NOFFSET"
                        };
                    } else {
                        // The 15 shared fields match the showMode 0 lists for market 05 and for
                        // markets 07 to 09, with the same order and keys.
                        names = new String[]{
                                getMessageProperties(context).getProperty("DEAL", "成交"),
                                getMessageProperties(context).getProperty("UPDN_PRICE", "漲跌"),
                                getMessageProperties(context).getProperty("RANGE", "幅度"),
                                getMessageProperties(context).getProperty("YCLOSE", "昨收"),
                                getMessageProperties(context).getProperty("STARTDAY", "單量"),
                                getMessageProperties(context).getProperty("VOLUME", "總量"),
                                getMessageProperties(context).getProperty("BUY", "買進"),
                                getMessageProperties(context).getProperty("SELL", "賣出"),
                                getMessageProperties(context).getProperty("FLAP", "振幅"),
                                getMessageProperties(context).getProperty("LOW", "最低"),
                                getMessageProperties(context).getProperty("HI", "最高"),
                                getMessageProperties(context).getProperty("ADV_PRICE", "均價"),
                                getMessageProperties(context).getProperty("INSIDE", "內盤"),
                                getMessageProperties(context).getProperty("OUTSIDE", "外盤"),
                                getMessageProperties(context).getProperty("OPEN", "開盤")
                        };
                        values = new String[]{
                                "DEAL",
                                "UPDN_PRICE",
                                "RANGE",
                                "YCLOSE",
                                "STARTDAY",
                                "VOLUME",
                                "BUY",
                                "SELL",
                                "FLAP",
                                "LOW",
                                "HI",
                                "ADV_PRICE",
                                "INSIDE",
                                "OUTSIDE",
                                "OPEN"
                        };
                    }
                } else {
                    // Any other mode gets an 11-field list starting with OPEN. Markets 04 and 03
                    // put NOFFSET in slot 8, where the others show DEAL.
                    if (marketType != null && (marketType.equals("04") || marketType.equals("03"))) {
                        names = new String[]{
                                getMessageProperties(context).getProperty("OPEN", "開盤"),
                                getMessageProperties(context).getProperty("LOW", "最低"),
                                getMessageProperties(context).getProperty("HI", "最高"),
                                getMessageProperties(context).getProperty("STARTDAY", "單量"),
                                getMessageProperties(context).getProperty("VOLUME", "總量"),
                                getMessageProperties(context).getProperty("YCLOSE", "昨收"),
                                getMessageProperties(context).getProperty("ADV_PRICE", "均價"),
                                getMessageProperties(context).getProperty("FLAP", "振幅"),
                                getMessageProperties(context).getProperty("HOLD_VOLUME", "未平"),
                                getMessageProperties(context).getProperty("INSIDE", "內盤"),
                                getMessageProperties(context).getProperty("OUTSIDE", "外盤")
                        };
                        values = new String[]{
                                "OPEN",
                                "LOW",
                                "HI",
                                "STARTDAY",
                                "VOLUME",
                                "YCLOSE",
                                "ADV_PRICE",
                                "FLAP",
                                "NOFFSET",
                                "INSIDE",
                                "OUTSIDE"
                        };
                    } else {
                        // The last else has no condition, so this market group always assigns both
                        // arrays. A null result can come only from the code and ZZ groups.
                        names = new String[]{
                                getMessageProperties(context).getProperty("OPEN", "開盤"),
                                getMessageProperties(context).getProperty("LOW", "最低"),
                                getMessageProperties(context).getProperty("HI", "最高"),
                                getMessageProperties(context).getProperty("STARTDAY", "單量"),
                                getMessageProperties(context).getProperty("VOLUME", "總量"),
                                getMessageProperties(context).getProperty("YCLOSE", "昨收"),
                                getMessageProperties(context).getProperty("ADV_PRICE", "均價"),
                                getMessageProperties(context).getProperty("FLAP", "振幅"),
                                getMessageProperties(context).getProperty("DEAL", "成交"),
                                getMessageProperties(context).getProperty("INSIDE", "內盤"),
                                getMessageProperties(context).getProperty("OUTSIDE", "外盤")
                        };
                        values = new String[]{
                                "OPEN",
                                "LOW",
                                "HI",
                                "STARTDAY",
                                "VOLUME",
                                "YCLOSE",
                                "ADV_PRICE",
                                "FLAP",
                                "DEAL",
                                "INSIDE",
                                "OUTSIDE"
                        };
                    }
                }
            }
        }

        // Both arrays go back under Name and Value, the keys that onCreateView and setSTKItem
        // read. Testing only names is enough, because every branch assigns both arrays together.
        if (names != null) {
            Bundle values_bundle = new Bundle();
            values_bundle.putStringArray("Name", names);
            values_bundle.putStringArray("Value", values);
            return values_bundle;
        } else {
            // null means no layout for this combination. Callers then set their names and values
            // fields to null.
            return null;
        }
    }
}
