/*
 * Keeps an STKItem quote object current and turns its fields into display text. updateItem drops
 * stale or mismatched updates and copies each non-null incoming field. Unless told to update data
 * only, it also records changed fields as keys in the target's pushFlag Bundle. It ends with
 * calculate, which folds single volumes and extend-tick seconds into the tick rows. The cal*
 * methods derive further fields such as flap, average price and advantage ratios, which
 * setColumnData and getSTKItemColumn read back. Column-layout methods store and reload column
 * choices through DBUtility under keys prefixed with CommonInfo.prodID, and fractionDecimal and
 * stockActiveFlagColors are static state shared across calls.
 */
package com.drateto.variable.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drateto.finance.sqlite.util.Logger;
import com.drateto.loginflow.DataUtil;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.FractionItem;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.skin.object.CommonSkin;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public class STKItemUtility {
    public static final String US = "US";
    public static final String HK = "HK";
    public static final String TW = "TW";
    public static final String CN = "CN";
    public static final String AB = "AB";
    public static final String FUT = "FUT";
    public static final String OPT = "OPT";
    public static final String WRT1 = "WRT1";
    public static final String WRT2 = "WRT2";
    public static final String IF = "IF";

    /**
     * Mode codes read by getCustomColumnNameV3 and saveCustomColumnV3. In getCustomColumnNameV3
     * only the values 4 and 5 take special paths, and every other value reads the same
     * multiple-mode setting. saveCustomColumnV3 matches 0 and 1 by name and the literals 2 and 3.
     * Those literals carry the values of FINANCE_MODE_BIG and FINANCE_MODE_CHART, but there they
     * select the two hide-setting keys.
     */
    public static final int FINANCE_MODE_MUTIPLE = 0;
    public static final int FINANCE_MODE_SIMPLE = 1;
    public static final int FINANCE_MODE_BIG = 2;
    public static final int FINANCE_MODE_CHART = 3;
    public static final int FINANCE_MODE_TREND = 4;
    /**
     * Shares the value 4 with FINANCE_MODE_TREND, so passing either constant to
     * getCustomColumnNameV3 returns the investment column list. FINANCE_MODE_ODD_LOT follows as 5.
     */
    public static final int FINANCE_MODE_INVESTMENT_MUTIPLE = FINANCE_MODE_TREND;
    public static final int FINANCE_MODE_ODD_LOT = FINANCE_MODE_TREND + 1;

    /**
     * Packed ARGB colour ints. Of the three, only red is read in this class, by drawItemName.
     */
    public static final int green = 0xff00ff00;
    public static final int red = 0xffff0000;
    public static final int yellow = 0xffffff00;

    /**
     * Holds the BigDecimal last parsed by getFractionInfo. Each call overwrites it and reads it
     * back within the same call.
     */
    static BigDecimal fractionDecimal;

    /**
     * Filled from the STOCK_ACTIVE_FLAG_COLORS message property on the first
     * getStockActiveFlagsColor call and then kept. It is rebuilt only while it is null or empty,
     * so later changes to the property are not picked up.
     */
    private static int[] stockActiveFlagColors;

    /**
     * Post-merge step run at the end of updateItem. The number of rows written is taken from
     * singleVolume.length, so tick needs at least that many rows, and each row is assumed to be as
     * wide as row 0. The flag check keeps the step from running unless the source item delivered
     * fresh single volumes.
     */
    public static void calculate(STKItem stkItem) {
        STKItem retStkItem = stkItem;

        if (retStkItem.tick != null && retStkItem.singleVolume != null && retStkItem.singleVolumeFlag) {
            ArrayList<String[]> tick = retStkItem.tick;
            //假設TICK資料每一筆的都有相同的欄位數
            String[] tmpArray = tick.get(0);
            int arrayLength = tmpArray.length;
            // 單量放在每筆 TICK 的最後一個欄位
            for (int i = 0; i < retStkItem.singleVolume.length; i++) {
                retStkItem.tick.get(i)[arrayLength - 1] = retStkItem.singleVolume[i];
            }

            // updateItem copies singleVolumeFlag from the incoming item, so a new delivery of
            // single volumes re-arms this step. A repeated call without such a delivery leaves the
            // rows as they are.
            retStkItem.singleVolumeFlag = false;
        }

        // Runs even when the single-volume block is skipped. It returns at once unless
        // modifyTickData is set and extendTick has entries.
        appendTickSecondAndSingleVol(retStkItem);
    }

    /**
     * 更新 STKItem Object
     *
     * @param retStkItem
     * @param stkItem
     * @param onlyUpdateStkItem 只更新資料,不更新畫面
     */
    public static synchronized void updateItem(STKItem retStkItem, STKItem stkItem, Boolean onlyUpdateStkItem) {
        // A field of stkItem replaces the held value only when it is non-null, so a partial update
        // leaves every absent field untouched. The exceptions are name2, which may be set to null,
        // and nSize and nYClose, which are copied without a check. Also, the fraction step
        // rewrites stkItem's own prices in place before they are copied. The method is
        // synchronized on the class, so merges into any items from several threads run one at a
        // time.
        if (stkItem == null) {
            return;
        }

        // 999 only marks that no date comparison happened. The value is read solely inside the
        // block below, which overwrites it first.
        int compareValue = 999;

        // Dates are compared with String.compareTo, which orders them correctly only when both use
        // the same fixed-width digit layout. An older incoming date is dropped, and for an equal
        // date the cumulative volume decides. For example, a held "1000" and an incoming "900"
        // give -1 and the update is dropped, while an equal volume passes. This keeps a packet
        // that arrives late from rolling the totals back.
        if (retStkItem.date != null && stkItem.date != null) {
            compareValue = stkItem.date.compareTo(retStkItem.date);

            // 較舊的資料不更新
            if (compareValue < 0) {
                return;
            }

            if (compareValue == 0) {
                if (retStkItem.volume != null && stkItem.volume != null) {
                    if (compareVolume(stkItem.volume, retStkItem.volume) < 0) {
                        return;
                    }
                }
            }
        }

        // Checked after the staleness test. When the held code is null, any incoming code is
        // accepted and adopted just below. A mismatch is only logged, and the whole update is
        // ignored.
        if (retStkItem.code != null && !retStkItem.code.equals(stkItem.code)) {

            Logger.debug(new StringBuilder("updateItem error, unmatched code.").append(retStkItem.code).append(" ").append(stkItem.code).toString());

            return;
        }

        // pushFlag is created only when the view is to be told about changes. Every putBoolean
        // below sits behind the same onlyUpdateStkItem test, so a null pushFlag is never written
        // to. This method only adds keys and never removes them.
        if (!onlyUpdateStkItem) {
            if (retStkItem.pushFlag == null) {
                retStkItem.pushFlag = new Bundle();
            }

            // The incoming prices are scaled by the I_E3 multiplier found in the held item's
            // specialTag. They are left as delivered when the incoming specialTag already carries
            // I_E3. This must run before the copies below, which then pick up the scaled values.
            if (CommonUtility.isShowFraction(null, retStkItem)) {
                Bundle specialTag = stkItem.specialTag;

                if (specialTag == null || !specialTag.containsKey("I_E3")) {
                    convertFractionFormat(retStkItem.specialTag, stkItem);
                }
            }
        }

        if (stkItem.code != null) {
            retStkItem.code = stkItem.code;
        }

        if (stkItem.marketType != null) {
            retStkItem.marketType = stkItem.marketType;
        }

        if (stkItem.type != null) {
            retStkItem.type = stkItem.type;
        }

        if (stkItem.year != null) {
            retStkItem.year = stkItem.year;
        }

        if (stkItem.month != null) {
            retStkItem.month = stkItem.month;
        }

        if (stkItem.day != null) {
            retStkItem.day = stkItem.day;
        }

        if (stkItem.hour != null) {
            retStkItem.hour = stkItem.hour;
        }

        if (stkItem.minute != null) {
            retStkItem.minute = stkItem.minute;
        }

        if (stkItem.second != null) {
            retStkItem.second = stkItem.second;
        }

        if (stkItem.upDnPriceNOSign != null) {
            retStkItem.upDnPriceNOSign = stkItem.upDnPriceNOSign;
        }

        // When both halves are known, date is rebuilt as date1 followed by time whenever either
        // changes. An incoming date at the later step overrides this concatenation because it runs
        // after it.
        if (stkItem.date1 != null) {

            if (!onlyUpdateStkItem) {
                if (retStkItem.date1 != null && !retStkItem.date1.equals(stkItem.date1)) {
                    retStkItem.pushFlag.putBoolean("DATE", true);
                }
            }

            retStkItem.date1 = stkItem.date1;

            if (retStkItem.time != null) {
                retStkItem.date = retStkItem.date1 + retStkItem.time;
            }
        }

        // date1, time and date all raise the same DATE key, so the view cannot tell which of them
        // changed.
        if (stkItem.time != null) {

            if (!onlyUpdateStkItem) {
                if (retStkItem.time != null && !retStkItem.time.equals(stkItem.time)) {
                    retStkItem.pushFlag.putBoolean("DATE", true);
                }
            }

            retStkItem.time = stkItem.time;

            if (retStkItem.date1 != null) {
                retStkItem.date = retStkItem.date1 + retStkItem.time;
            }
        }


        if (stkItem.date != null) {

            if (!onlyUpdateStkItem) {
                if (retStkItem.date != null && !retStkItem.date.equals(stkItem.date)) {
                    retStkItem.pushFlag.putBoolean("DATE", true);
                }
            }

            retStkItem.date = stkItem.date;
        }


        if (stkItem.name != null) {
            retStkItem.name = stkItem.name;
        }

        // Runs when either name arrives. If a name is held but name2 is not, name2 comes from
        // CommonUtility.getStkName2 when marketType is known. In every other case name2 takes the
        // incoming name2 even when that is null, so an update with a new name but no name2 clears
        // a held name2. drawItemName chooses the single-line layout when name2 is null.
        if ((stkItem.name != null) || (stkItem.name2 != null)) {
            if ((retStkItem.name != null) && (retStkItem.name2 == null)) {
                if (retStkItem.marketType != null) {
                    retStkItem.name2 = CommonUtility.getStkName2(retStkItem.name, retStkItem.marketType, retStkItem);
                } else {
                    retStkItem.name2 = stkItem.name2;
                }
            } else {
                retStkItem.name2 = stkItem.name2;
            }
        }

        // Every flagged field follows this shape. The pushFlag key is set only when a previous
        // value existed and differs by string equality, so the first value never flags and "10"
        // against "10.0" counts as a change.
        if (stkItem.buy != null) {

            if (!onlyUpdateStkItem) {
                if (retStkItem.buy != null && !retStkItem.buy.equals(stkItem.buy)) {
                    retStkItem.pushFlag.putBoolean("BUY", true);
                }
            }

            retStkItem.buy = stkItem.buy;
        }

        if (stkItem.sell != null) {

            if (!onlyUpdateStkItem) {
                if (retStkItem.sell != null && !retStkItem.sell.equals(stkItem.sell)) {
                    retStkItem.pushFlag.putBoolean("SELL", true);
                }
            }

            retStkItem.sell = stkItem.sell;
        }

        if (stkItem.deal != null) {

            if (!onlyUpdateStkItem) {
                // Unlike the other fields, DEAL is flagged even when no deal was held before, so
                // the first trade price reaches the view as a change.
                if ((retStkItem.deal != null && !retStkItem.deal.equals(stkItem.deal)) || retStkItem.deal == null) {
                    retStkItem.pushFlag.putBoolean("DEAL", true);
                }
            }

            retStkItem.deal = stkItem.deal;
        }

        if (stkItem.hi != null) {

            if (!onlyUpdateStkItem) {
                if (retStkItem.hi != null && !retStkItem.hi.equals(stkItem.hi)) {
                    retStkItem.pushFlag.putBoolean("HI", true);
                }
            }

            retStkItem.hi = stkItem.hi;
        }

        if (stkItem.low != null) {

            if (!onlyUpdateStkItem) {
                if (retStkItem.low != null && !retStkItem.low.equals(stkItem.low)) {
                    retStkItem.pushFlag.putBoolean("LOW", true);
                }
            }

            retStkItem.low = stkItem.low;
        }

        if (stkItem.yClose != null) {

            if (!onlyUpdateStkItem) {
                if (retStkItem.yClose != null && !retStkItem.yClose.equals(stkItem.yClose)) {
                    retStkItem.pushFlag.putBoolean("YCLOSE", true);
                }
            }

            retStkItem.yClose = stkItem.yClose;
        }

        if (stkItem.upPrice != null) {

            if (!onlyUpdateStkItem) {
                if (retStkItem.upPrice != null && !retStkItem.upPrice.equals(stkItem.upPrice)) {
                    retStkItem.pushFlag.putBoolean("UP_PRICE", true);
                }
            }

            retStkItem.upPrice = stkItem.upPrice;
        }

        if (stkItem.downPrice != null) {

            if (!onlyUpdateStkItem) {
                if (retStkItem.downPrice != null && !retStkItem.downPrice.equals(stkItem.downPrice)) {
                    retStkItem.pushFlag.putBoolean("DOWN_PRICE", true);
                }
            }

            retStkItem.downPrice = stkItem.downPrice;
        }

        if (stkItem.open != null) {


            if (!onlyUpdateStkItem) {
                if (retStkItem.open != null && !retStkItem.open.equals(stkItem.open)) {
                    retStkItem.pushFlag.putBoolean("OPEN", true);
                }
            }

            retStkItem.open = stkItem.open;
        }

        // volume and allVolume raise the same VOLUME key.
        if (stkItem.volume != null) {
            if (!onlyUpdateStkItem) {
                if (retStkItem.volume != null && !retStkItem.volume.equals(stkItem.volume)) {
                    retStkItem.pushFlag.putBoolean("VOLUME", true);
                }
            }

            retStkItem.volume = stkItem.volume;
        }

        if (stkItem.allVolume != null) {
            if (!onlyUpdateStkItem) {
                if (retStkItem.allVolume != null && !retStkItem.allVolume.equals(stkItem.allVolume)) {
                    retStkItem.pushFlag.putBoolean("VOLUME", true);
                }
            }

            retStkItem.allVolume = stkItem.allVolume;
        }

        if (stkItem.cBuy != null) {

            if (!onlyUpdateStkItem) {
                if (retStkItem.cBuy != null && !retStkItem.cBuy.equals(stkItem.cBuy)) {
                    retStkItem.pushFlag.putBoolean("C_BUY", true);
                }
            }

            retStkItem.cBuy = stkItem.cBuy;
        }

        if (stkItem.cSell != null) {

            if (!onlyUpdateStkItem) {
                if (retStkItem.cSell != null && !retStkItem.cSell.equals(stkItem.cSell)) {
                    retStkItem.pushFlag.putBoolean("C_SELL", true);
                }
            }

            retStkItem.cSell = stkItem.cSell;
        }

        // The index fields use the CB_ORDER_ZZ and CS_ORDER_ZZ keys, the same names
        // getSTKItemColumn maps to indexCBuy and indexCSell.
        if (stkItem.indexCBuy != null) {
            if (!onlyUpdateStkItem) {
                if (retStkItem.indexCBuy != null && !retStkItem.indexCBuy.equals(stkItem.indexCBuy)) {
                    retStkItem.pushFlag.putBoolean("CB_ORDER_ZZ", true);
                }
            }

            retStkItem.indexCBuy = stkItem.indexCBuy;
        }

        if (stkItem.indexCSell != null) {
            if (!onlyUpdateStkItem) {
                if (retStkItem.indexCSell != null && !retStkItem.indexCSell.equals(stkItem.indexCSell)) {
                    retStkItem.pushFlag.putBoolean("CS_ORDER_ZZ", true);
                }
            }

            retStkItem.indexCSell = stkItem.indexCSell;
        }

        if (stkItem.cBVolume != null) {
            if (!onlyUpdateStkItem) {
                if (retStkItem.cBVolume != null && !retStkItem.cBVolume.equals(stkItem.cBVolume)) {
                    retStkItem.pushFlag.putBoolean("CB_VOLUME", true);
                }
            }

            retStkItem.cBVolume = stkItem.cBVolume;
        }

        if (stkItem.cSVolume != null) {
            if (!onlyUpdateStkItem) {
                if (retStkItem.cSVolume != null && !retStkItem.cSVolume.equals(stkItem.cSVolume)) {
                    retStkItem.pushFlag.putBoolean("CS_VOLUME", true);
                }
            }

            retStkItem.cSVolume = stkItem.cSVolume;
        }

        if (stkItem.advDeal != null) {
            retStkItem.advDeal = stkItem.advDeal;
        }

        if (stkItem.dealAdvValue != null) {
            retStkItem.dealAdvValue = stkItem.dealAdvValue;
        }

        if (stkItem.classes != null) {
            retStkItem.classes = stkItem.classes;
        }

        if (stkItem.startDay != null) {

            if (!onlyUpdateStkItem) {
                if (retStkItem.startDay != null && !retStkItem.startDay.equals(stkItem.startDay)) {
                    retStkItem.pushFlag.putBoolean("STARTDAY", true);
                }
            }

            retStkItem.startDay = stkItem.startDay;
        }

        if (stkItem.capital != null) {
            retStkItem.capital = stkItem.capital;
        }


        if (stkItem.buyPrice5 != null) {
            retStkItem.buyPrice5 = stkItem.buyPrice5;
        }

        if (stkItem.sellPrice5 != null) {
            retStkItem.sellPrice5 = stkItem.sellPrice5;
        }

        if (stkItem.buyVolume5 != null) {
            retStkItem.buyVolume5 = stkItem.buyVolume5;
        }

        if (stkItem.buyVolumeTotal != null) {
            retStkItem.buyVolumeTotal = stkItem.buyVolumeTotal;
        }

        if (stkItem.sellVolume5 != null) {
            retStkItem.sellVolume5 = stkItem.sellVolume5;
        }

        if (stkItem.sellVolumeTotal != null) {
            retStkItem.sellVolumeTotal = stkItem.sellVolumeTotal;
        }

        // Element-wise merge that keeps a held entry wherever the incoming one is null. The loop
        // runs over the held array's length, so the incoming array needs at least as many slots.
        if (stkItem.fictitious != null) {
            if (retStkItem.fictitious != null) {
                for (int i = 0; i < retStkItem.fictitious.length; i++) {
                    if (stkItem.fictitious[i] != null) {
                        retStkItem.fictitious[i] = stkItem.fictitious[i];
                    }
                }
            } else {
                retStkItem.fictitious = stkItem.fictitious;
            }
        }

        if (stkItem.nOffset != null) {
            retStkItem.nOffset = stkItem.nOffset;
        }

        if (stkItem.reckon != null) {
            retStkItem.reckon = stkItem.reckon;
        }

        if (stkItem.status != null) {
            retStkItem.status = stkItem.status;
        }

        //個股成交明細
        if (stkItem.tick != null) {
            // The held list object is kept and refilled with clear and addAll, so anything else
            // holding that list sees the new rows. The row arrays themselves are shared with
            // stkItem. modifyTickData travels with the ticks so that calculate knows whether
            // extendTick still has to be folded in.
            retStkItem.modifyTickData = stkItem.modifyTickData;

            if (retStkItem.tick == null) {
                retStkItem.tick = stkItem.tick;
            } else {
                retStkItem.tick.clear();
                retStkItem.tick.addAll(stkItem.tick);
            }

        }

        // singleVolumeFlag is copied along with the volumes so that calculate, called at the end,
        // writes them into the tick rows.
        if (stkItem.singleVolume != null) {
            retStkItem.singleVolume = stkItem.singleVolume;
            retStkItem.singleVolumeFlag = stkItem.singleVolumeFlag;
        }

        if (stkItem.buyBestFive != null) {
            retStkItem.buyBestFive = stkItem.buyBestFive;
        }

        if (stkItem.last != null) {
            retStkItem.last = stkItem.last;
        }

        if (stkItem.error != null) {
            retStkItem.error = stkItem.error;
        }

        if (stkItem.fictitious != null) {
            retStkItem.fictitious = stkItem.fictitious;
        }

        if (stkItem.futureDV != null) {
            retStkItem.futureDV = stkItem.futureDV;
        }

        if (stkItem.ioDishFlag != null) {
            retStkItem.ioDishFlag = stkItem.ioDishFlag;
        }

        if (stkItem.ioCount != null) {
            retStkItem.ioCount = stkItem.ioCount;
        }

        if (stkItem.insideVolume != null) {
            retStkItem.insideVolume = stkItem.insideVolume;
        }

        if (stkItem.outsideVolume != null) {
            retStkItem.outsideVolume = stkItem.outsideVolume;
        }

        if (stkItem.extendTick != null) {
            retStkItem.extendTick = stkItem.extendTick;
        }

        if (stkItem.unit != null) {
            retStkItem.unit = stkItem.unit;
        }

        if (stkItem.digitFormat != null) {
            retStkItem.digitFormat = stkItem.digitFormat;
        }

        if (stkItem.warrantCode != null) {
            retStkItem.warrantCode = stkItem.warrantCode;
        }

        if (stkItem.warrantName != null) {
            retStkItem.warrantName = stkItem.warrantName;
        }

        if (stkItem.productStatus != null) {
            retStkItem.productStatus = stkItem.productStatus;
        }

        if (stkItem.productMessage != null) {
            retStkItem.productMessage = stkItem.productMessage;
        }

        if (stkItem.pauseDealDateTime != null) {
            retStkItem.pauseDealDateTime = stkItem.pauseDealDateTime;
        }

        if (stkItem.resumeDealDataTime != null) {
            retStkItem.resumeDealDataTime = stkItem.resumeDealDataTime;
        }

        // Uses deal, upPrice and downPrice as already merged above, so it must stay after those
        // copies. Prices are compared as strings. An incoming "+" with deal "52.5" and upPrice
        // "52.5" becomes "*", and a "-" with deal equal to downPrice becomes "/". setColumnData
        // prints "*" with a plus sign and "/" with a minus sign. When either limit price is
        // missing, the flag is copied unchanged.
        if (stkItem.upDnFlag != null) {
            // 成交價等於漲停價時標為 "*", 等於跌停價時標為 "/"
            if ((retStkItem.upPrice != null) && (retStkItem.downPrice != null)) {
                if (stkItem.upDnFlag.equals("+")) {
                    if ((retStkItem.deal != null) && retStkItem.deal.equals(retStkItem.upPrice)) {
                        retStkItem.upDnFlag = "*";
                    } else {
                        retStkItem.upDnFlag = stkItem.upDnFlag;
                    }
                } else if (stkItem.upDnFlag.equals("-")) {
                    if ((retStkItem.deal != null) && retStkItem.deal.equals(retStkItem.downPrice)) {
                        retStkItem.upDnFlag = "/";
                    } else {
                        retStkItem.upDnFlag = stkItem.upDnFlag;
                    }
                } else {
                    retStkItem.upDnFlag = stkItem.upDnFlag;
                }
            } else {
                retStkItem.upDnFlag = stkItem.upDnFlag;
            }

        }

        if (stkItem.upDnPrice != null) {
            retStkItem.upDnPrice = stkItem.upDnPrice;
        }

        if (stkItem.range != null) {
            retStkItem.range = stkItem.range;
        }

        if (stkItem.flap != null) {
            retStkItem.flap = stkItem.flap;
        }

        if (stkItem.forecast != null) {
            retStkItem.forecast = stkItem.forecast;
        }

        if (stkItem.allVolumeSingle != null) {
            retStkItem.allVolumeSingle = stkItem.allVolumeSingle;
        }

        if (stkItem.buyAdv != null) {
            retStkItem.buyAdv = stkItem.buyAdv;
        }

        if (stkItem.sellAdv != null) {
            retStkItem.sellAdv = stkItem.sellAdv;
        }

        // Copied without the null test used for the other fields, so these two always follow the
        // incoming item.
        retStkItem.nSize = stkItem.nSize;
        retStkItem.nYClose = stkItem.nYClose;

        if (stkItem.nData != null) {
            retStkItem.nData = stkItem.nData;
        }

        if (stkItem.specialTag != null) {
            retStkItem.specialTag = stkItem.specialTag;
        }

        if (stkItem.currencyCode != null) {
            retStkItem.currencyCode = stkItem.currencyCode;
        }

        if (stkItem.currencyName != null) {
            retStkItem.currencyName = stkItem.currencyName;
        }

        if (stkItem.minVolume != null) {
            retStkItem.minVolume = stkItem.minVolume;
        }

        // Same element-wise merge as fictitious: null incoming entries keep the held ones, and the
        // loop length comes from the held array.
        if (stkItem.upDnStockCount != null) {

            if (retStkItem.upDnStockCount != null) {
                for (int i = 0; i < retStkItem.upDnStockCount.length; i++) {
                    if (stkItem.upDnStockCount[i] != null) {
                        retStkItem.upDnStockCount[i] = stkItem.upDnStockCount[i];
                    }
                }
            } else {
                retStkItem.upDnStockCount = stkItem.upDnStockCount;
            }
        }

        if (stkItem.oddLotDate != null) {
            retStkItem.oddLotDate = stkItem.oddLotDate;
        }

        if (stkItem.oddLotDeal != null) {
            retStkItem.oddLotDeal = stkItem.oddLotDeal;
        }

        if (stkItem.oddLotTime != null) {
            retStkItem.oddLotTime = stkItem.oddLotTime;
        }

        if (stkItem.oddLotVolume != null) {
            retStkItem.oddLotVolume = stkItem.oddLotVolume;
        }

        if (stkItem.oddLotBuy != null) {
            retStkItem.oddLotBuy = stkItem.oddLotBuy;
        }

        if (stkItem.oddLotSell != null) {
            retStkItem.oddLotSell = stkItem.oddLotSell;
        }

        if (stkItem.availableDealDataTime != null) {
            retStkItem.availableDealDataTime = stkItem.availableDealDataTime;
        }

        if (stkItem.stockActiveFlags != null) {
            retStkItem.stockActiveFlags = stkItem.stockActiveFlags;
        }

        //成交日
        if (stkItem.tradeDay != null) {

            if (!onlyUpdateStkItem) {
                if (retStkItem.tradeDay != null && !retStkItem.tradeDay.equals(stkItem.tradeDay)) {
                    retStkItem.pushFlag.putBoolean("TRADE_DAY", true);
                }
            }

            retStkItem.tradeDay = stkItem.tradeDay;
        }

        //盤中零股
        if (stkItem.oddIntraClasses != null) {
            retStkItem.oddIntraClasses = stkItem.oddIntraClasses;
        }

        if (stkItem.oddIntraDate != null) {
            retStkItem.oddIntraDate = stkItem.oddIntraDate;
        }

        if (stkItem.oddIntraTime != null) {
            retStkItem.oddIntraTime = stkItem.oddIntraTime;
        }

        if (stkItem.oddIntraDeal != null) {
            retStkItem.oddIntraDeal = stkItem.oddIntraDeal;
        }

        if (stkItem.oddIntraVolume != null) {
            retStkItem.oddIntraVolume = stkItem.oddIntraVolume;
        }

        if (stkItem.oddIntraStartDay != null) {
            retStkItem.oddIntraStartDay = stkItem.oddIntraStartDay;
        }

        if (stkItem.oddIntraCapital != null) {
            retStkItem.oddIntraCapital = stkItem.oddIntraCapital;
        }

        if (stkItem.oddIntraOpen != null) {
            retStkItem.oddIntraOpen = stkItem.oddIntraOpen;
        }

        if (stkItem.oddIntraHi != null) {
            retStkItem.oddIntraHi = stkItem.oddIntraHi;
        }

        if (stkItem.oddIntraLow != null) {
            retStkItem.oddIntraLow = stkItem.oddIntraLow;
        }

        if (stkItem.oddIntraIODishFlag != null) {
            retStkItem.oddIntraIODishFlag = stkItem.oddIntraIODishFlag;
        }

        if (stkItem.oddIntraUpDnPrice != null) {
            retStkItem.oddIntraUpDnPrice = stkItem.oddIntraUpDnPrice;
        }

        if (stkItem.oddIntraUpDnPriceNOSign != null) {
            retStkItem.oddIntraUpDnPriceNOSign = stkItem.oddIntraUpDnPriceNOSign;
        }

        if (stkItem.oddIntraUpDnFlag != null) {
            retStkItem.oddIntraUpDnFlag = stkItem.oddIntraUpDnFlag;
        }

        if (stkItem.oddIntraRange != null) {
            retStkItem.oddIntraRange = stkItem.oddIntraRange;
        }

        if (stkItem.oddIntraFlap != null) {
            retStkItem.oddIntraFlap = stkItem.oddIntraFlap;
        }

        if (stkItem.oddIntraAdvDeal != null) {
            retStkItem.oddIntraAdvDeal = stkItem.oddIntraAdvDeal;
        }

        if (stkItem.oddIntraSpread != null) {
            retStkItem.oddIntraSpread = stkItem.oddIntraSpread;
        }

        if (stkItem.oddIntraBuyPrice5 != null) {
            retStkItem.oddIntraBuyPrice5 = stkItem.oddIntraBuyPrice5;
        }

        if (stkItem.oddIntraBuyVolume5 != null) {
            retStkItem.oddIntraBuyVolume5 = stkItem.oddIntraBuyVolume5;
        }

        if (stkItem.oddIntraBuyVolumeTotal != null) {
            retStkItem.oddIntraBuyVolumeTotal = stkItem.oddIntraBuyVolumeTotal;
        }

        if (stkItem.oddIntraSellPrice5 != null) {
            retStkItem.oddIntraSellPrice5 = stkItem.oddIntraSellPrice5;
        }

        if (stkItem.oddIntraSellVolume5 != null) {
            retStkItem.oddIntraSellVolume5 = stkItem.oddIntraSellVolume5;
        }

        if (stkItem.oddIntraSellVolumeTotal != null) {
            retStkItem.oddIntraSellVolumeTotal = stkItem.oddIntraSellVolumeTotal;
        }

        if (stkItem.oddIntraSpreadRate != null) {
            retStkItem.oddIntraSpreadRate = stkItem.oddIntraSpreadRate;
        }

        if (stkItem.oddIntraBuy != null) {
            retStkItem.oddIntraBuy = stkItem.oddIntraBuy;
        }

        if (stkItem.oddIntraCBVolume != null) {
            retStkItem.oddIntraCBVolume = stkItem.oddIntraCBVolume;
        }

        if (stkItem.oddIntraSell != null) {
            retStkItem.oddIntraSell = stkItem.oddIntraSell;
        }

        if (stkItem.oddIntraCSVolume != null) {
            retStkItem.oddIntraCSVolume = stkItem.oddIntraCSVolume;
        }

        if (stkItem.oddIntraProductStatus != null) {
            retStkItem.oddIntraProductStatus = stkItem.oddIntraProductStatus;
        }

        // Copied only when true, so updateItem can set oddIntraflag but never clear it, whereas
        // copyItem does copy a false value.
        if (stkItem.oddIntraflag) {
            retStkItem.oddIntraflag = stkItem.oddIntraflag;
        }

        if (stkItem.oddIntraInOutSideVolume != null) {
            retStkItem.oddIntraInOutSideVolume = stkItem.oddIntraInOutSideVolume;
        }

        if (stkItem.oddIntraInsideVolume != null) {
            retStkItem.oddIntraInsideVolume = stkItem.oddIntraInsideVolume;
        }

        if (stkItem.oddIntraOutsideVolume != null) {
            retStkItem.oddIntraOutsideVolume = stkItem.oddIntraOutsideVolume;
        }

        if (stkItem.oddIntraDNO != null) {
            retStkItem.oddIntraDNO = stkItem.oddIntraDNO;
        }

        //零股試算
        if (stkItem.oddTryDate != null) {
            retStkItem.oddTryDate = stkItem.oddTryDate;
        }

        if (stkItem.oddTryTime != null) {
            retStkItem.oddTryTime = stkItem.oddTryTime;
        }

        if (stkItem.oddTryDeal != null) {
            retStkItem.oddTryDeal = stkItem.oddTryDeal;
        }

        if (stkItem.oddTryStartDay != null) {
            retStkItem.oddTryStartDay = stkItem.oddTryStartDay;
        }

        if (stkItem.oddTryBuy != null) {
            retStkItem.oddTryBuy = stkItem.oddTryBuy;
        }

        if (stkItem.oddTrySell != null) {
            retStkItem.oddTrySell = stkItem.oddTrySell;
        }

        if (stkItem.oddTryIODishFlag != null) {
            retStkItem.oddTryIODishFlag = stkItem.oddTryIODishFlag;
        }

        if (stkItem.oddTryDNO != null) {
            retStkItem.oddTryDNO = stkItem.oddTryDNO;
        }

        if (stkItem.oddTryUpDnPrice != null) {
            retStkItem.oddTryUpDnPrice = stkItem.oddTryUpDnPrice;
        }

        if (stkItem.oddTryUpDnPriceNOSign != null) {
            retStkItem.oddTryUpDnPriceNOSign = stkItem.oddTryUpDnPriceNOSign;
        }

        if (stkItem.oddTryRange != null) {
            retStkItem.oddTryRange = stkItem.oddTryRange;
        }

        if (stkItem.oddTryUpDnFlag != null) {
            retStkItem.oddTryUpDnFlag = stkItem.oddTryUpDnFlag;
        }

        if (stkItem.oddTrySpread != null) {
            retStkItem.oddTrySpread = stkItem.oddTrySpread;
        }

        if (stkItem.oddTrySpreadRate != null) {
            retStkItem.oddTrySpreadRate = stkItem.oddTrySpreadRate;
        }

        // Runs on the merged target, so the tick rows, singleVolume and extendTick it uses may
        // come from this update or from earlier ones.
        calculate(retStkItem);
    }

    /**
     * Compares two volume strings by numeric value, falling back to text order when either is not
     * a number.
     */
    private static int compareVolume(String a, String b) {
        // Compared as numbers first so that "900" sorts below "1000"; plain string order would put
        // it above. Text order is used only when either side does not parse, such as "-".
        try {
            return new BigDecimal(a).compareTo(new BigDecimal(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    public static synchronized void updateItem(STKItem retStkItem, STKItem stkItem) {
        // Always asks for view flags, so pushFlag is created and filled.
        updateItem(retStkItem, stkItem, false);
    }

    public static void convertFractionFormat(Bundle specialTag, STKItem stkItem) {
        // "1" is the neutral multiplier, for which scaleFractionValue returns the value untouched,
        // so without I_E3 this call changes nothing. Fields are rewritten in place on stkItem,
        // with the best-five arrays done entry by entry. cBuy is not among the scaled fields.
        String scaleModulus = "1";

        if (specialTag != null && specialTag.containsKey("I_E3")) {
            scaleModulus = specialTag.getString("I_E3");
        }

        if (stkItem.deal != null) {
            stkItem.deal = scaleFractionValue(scaleModulus, stkItem.deal);
        }

        if (stkItem.yClose != null) {
            stkItem.yClose = scaleFractionValue(scaleModulus, stkItem.yClose);
        }

        if (stkItem.buy != null) {
            stkItem.buy = scaleFractionValue(scaleModulus, stkItem.buy);
        }

        if (stkItem.sell != null) {
            stkItem.sell = scaleFractionValue(scaleModulus, stkItem.sell);
        }


        if (stkItem.hi != null) {
            stkItem.hi = scaleFractionValue(scaleModulus, stkItem.hi);
        }

        if (stkItem.low != null) {
            stkItem.low = scaleFractionValue(scaleModulus, stkItem.low);
        }

        if (stkItem.open != null) {
            stkItem.open = scaleFractionValue(scaleModulus, stkItem.open);
        }

        if (stkItem.upPrice != null) {
            stkItem.upPrice = scaleFractionValue(scaleModulus, stkItem.upPrice);
        }

        if (stkItem.downPrice != null) {
            stkItem.downPrice = scaleFractionValue(scaleModulus, stkItem.downPrice);
        }

        if (stkItem.buyPrice5 != null) {
            for (int j = 0; j < stkItem.buyPrice5.length; j++) {
                stkItem.buyPrice5[j] = scaleFractionValue(scaleModulus, stkItem.buyPrice5[j]);
            }
        }

        if (stkItem.sellPrice5 != null) {
            for (int j = 0; j < stkItem.sellPrice5.length; j++) {
                stkItem.sellPrice5[j] = scaleFractionValue(scaleModulus, stkItem.sellPrice5[j]);
            }
        }

        if (stkItem.upDnPrice != null) {
            stkItem.upDnPrice = scaleFractionValue(scaleModulus, stkItem.upDnPrice);
        }

        if (stkItem.cSell != null) {
            stkItem.cSell = scaleFractionValue(scaleModulus, stkItem.cSell);
        }
    }

    /**
     * Single-price form. Without I_E3 the text is returned as given; otherwise it is multiplied by
     * the I_E3 value.
     */
    public static String convertFractionFormat(Bundle specialTag, String deal) {
        if (specialTag != null && specialTag.containsKey("I_E3")) {
            return scaleFractionValue(specialTag.getString("I_E3"), deal);
        } else {
            return deal;
        }
    }

    private static String scaleFractionValue(String scaleModulus, String value) {
        // Multiplies two decimal strings exactly using long integers. Trailing zeros are trimmed,
        // the points removed, the integers multiplied, and the point put back at the sum of the
        // two fraction-digit counts. Trace: "0.25" and "12.50" trim to "0.25" and "12.5", with
        // digit counts 2 and 1. Then 25 × 125 = 3125, and with exponent 3 the result is "3.125".
        // Any exception, such as a null or non-numeric value, returns the original text.
        int scaleModulusDotCount = 0;
        int dealDotCount = 0;
        String startDeal = value;

        try{
            //先切掉後面無用的0
            if (scaleModulus.contains(".")) {
                while (scaleModulus.endsWith("0")) {
                    scaleModulus = scaleModulus.substring(0, scaleModulus.length() - 1);
                }

                if (scaleModulus.endsWith(".")) {
                    scaleModulus = scaleModulus.substring(0, scaleModulus.length() - 1);
                }
            }

            if (value.contains(".")) {
                while (value.endsWith("0")) {
                    value = value.substring(0, value.length() - 1);
                }

                if (value.endsWith(".")) {
                    value = value.substring(0, value.length() - 1);
                }
            }

            // The test runs after trimming, so "1.0" and "1.000" also count as the neutral
            // multiplier. In that case the original, untrimmed value is returned.
            if ("1".equals(scaleModulus)) {
                return startDeal;
            }

            scaleModulusDotCount = countDecimalDigits(scaleModulus);

            dealDotCount = countDecimalDigits(value);

            //從string中去掉小數點,切掉小數點後計算才不會錯誤
            if (scaleModulusDotCount != 0) {
                scaleModulus = scaleModulus.replace(".", "");
            }

            if (dealDotCount != 0) {
                value = value.replace(".", "");
            }

            // Both strings are now integers, scaled up by ten to the power of their fraction
            // digits. Long.parseLong throws for non-digits or values beyond the long range, and
            // the catch then returns the original value.
            long bigScale = Long.parseLong(scaleModulus);
            long bigDeal = Long.parseLong(value);

            long scaleResult = bigScale * bigDeal;
            String scaleString = String.valueOf(scaleResult);

            // The exponent restores the scale that removing the points took away.
            int exponent = scaleModulusDotCount + dealDotCount;

            if (exponent > 0) {
                scaleString = scaleString.substring(0, scaleString.length() - exponent)
                        + "."
                        + scaleString.substring(scaleString.length() - exponent, scaleString.length());

                // Only runs when a point was inserted, so an integer product such as "300" keeps
                // its zeros.
                while (scaleString.endsWith("0")) {
                    scaleString = scaleString.substring(0, scaleString.length() - 1);
                }

                if (scaleString.endsWith(".")) {
                    scaleString = scaleString.substring(0, scaleString.length() - 1);
                }
            }

            return scaleString;
        }catch(Exception e){
            e.printStackTrace();

            return startDeal;
        }
    }

    private static int countDecimalDigits(String value) {
        // Counts digits after the point once trailing zeros are removed. For "12.500", trimming
        // gives "12.5", the point is at index 2, and 4 - 1 - 2 gives 1. A value ending in "."
        // counts 0.
        if (value.contains(".")) {
            while (value.endsWith("0")) {
                value = value.substring(0, value.length() - 1);
            }

            int dotCursor = value.lastIndexOf(".");
            return value.length() - 1 - dotCursor;
        } else {
            return 0;
        }
    }


    /**
     * 根據股票code 取得市場
     *
     * @param stkItem 一定要有code
     * @return market code
     */
    public static String getMarketByStkCode(STKItem stkItem) {
        // stkItem must be non-null. A null or empty code yields null from the overload.
        return getMarketByStkCode(stkItem.code);
    }

    /**
     * 根據股票code 判斷市場: 含 "." 時取 fix 規則, 否則取 NA 規則
     *
     * @param stkCode stkCode
     * @return market code
     */
    public static String getMarketByStkCode(String stkCode) {
        // Only whether the code contains a point matters. The result is the entry keyed "fix" or
        // "NA" in CommonInfo.getMarketCodeRules.
        if (stkCode == null || stkCode.length() == 0) {
            return null;
        }

        if (stkCode.contains(".")) {
            return CommonInfo.getMarketCodeRules().getString("fix");
        } else {
            return CommonInfo.getMarketCodeRules().getString("NA");
        }
    }

    public static byte[] readBytes(String string) {
        // Every Java platform must support UTF-8, so the catch branch and its null return are not
        // reached. A null string throws NullPointerException from getBytes.
        try {
            return string.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String readString(byte[] buff) {
        // A null buffer yields null here, whereas the three-argument form returns "" on failure.
        if (buff == null) {
            return null;
        }

        return readString(buff, 0, buff.length);
    }

    /**
     * start is the offset and form the number of bytes, passed to String(byte[], int, int,
     * String). trim removes leading and trailing characters up to U+0020, which drops padding such
     * as spaces and NUL bytes. A bad range or a null buffer throws a RuntimeException that is
     * caught, so the result is then "".
     */
    public static String readString(byte[] buff, int start, int form) {
        String ret = "";

        try {
            ret = new String(buff, start, form, "UTF-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static int getTotalFromBytes(byte[] buff) {
        // Little-endian: byte 0 is the lowest. The & 0xff keeps a negative byte from
        // sign-extending over the higher bits. For example, bytes 0x10, 0x27, 0x00, 0x00 give
        // 0x2710, which is 10000. The buffer needs at least four bytes, and a set top bit in byte
        // 3 gives a negative int.
        int b0 = buff[0] & 0xff;
        int b1 = (buff[1] & 0xff) << 8;
        int b2 = (buff[2] & 0xff) << 16;
        int b3 = (buff[3] & 0xff) << 24;
        return (b3 | b2 | b1 | b0);
    }

    public static String getOptionDate(String month, boolean isCall) {
        // Calls map the months "01" to "11" onto "A" to "K", and puts map them onto "M" to "W".
        // Any other text, including "12" but also "1" or "", falls to "L" or "X". A null month
        // throws NullPointerException.
        if (isCall) {
            //CALL
            if (month.equals("01")) {
                return "A";
            } else if (month.equals("02")) {
                return "B";
            } else if (month.equals("03")) {
                return "C";
            } else if (month.equals("04")) {
                return "D";
            } else if (month.equals("05")) {
                return "E";
            } else if (month.equals("06")) {
                return "F";
            } else if (month.equals("07")) {
                return "G";
            } else if (month.equals("08")) {
                return "H";
            } else if (month.equals("09")) {
                return "I";
            } else if (month.equals("10")) {
                return "J";
            } else if (month.equals("11")) {
                return "K";
            } else {
                return "L";
            }
        } else {
            //PUT
            if (month.equals("01")) {
                return "M";
            } else if (month.equals("02")) {
                return "N";
            } else if (month.equals("03")) {
                return "O";
            } else if (month.equals("04")) {
                return "P";
            } else if (month.equals("05")) {
                return "Q";
            } else if (month.equals("06")) {
                return "R";
            } else if (month.equals("07")) {
                return "S";
            } else if (month.equals("08")) {
                return "T";
            } else if (month.equals("09")) {
                return "U";
            } else if (month.equals("10")) {
                return "V";
            } else if (month.equals("11")) {
                return "W";
            } else {
                return "X";
            }
        }
    }

    public static String[] getCustomColumnName(final Activity activity) {
        // The stored setting holds indexes into the FINANCE_LIST_MANAGER_DEFAULT_COLUMN_SORT list,
        // written by saveColumnOrder. Indexes are comma-separated within groups of three, and
        // groups are separated by ';'.
        String strColumnName = DBUtility.loadData(activity, CommonInfo.prodID + "_ColumnSetting");
        String[] sortName = null;
        //尚未儲存欄位設定時使用預設欄位
        if (strColumnName == null) {
            sortName = CommonUtility.getMessageProperties(activity).getProperty("FINANCE_LIST_MANAGER_DEFAULT_COLUMN", "").split(",");
        } else {
            // Each stored index is looked up in the sort list. An index that does not parse or is
            // out of range is skipped, so the decoded list can be shorter than what was stored.
            String[] sortName_UI = CommonUtility.getMessageProperties(activity).getProperty("FINANCE_LIST_MANAGER_DEFAULT_COLUMN_SORT", "").split(",");
            //依照資料庫儲存的欄位序號重新組合
            List<String> tempSortName = new ArrayList<String>();
            String[] sortGroup = strColumnName.split(";");

            for (int i = 0, size = sortGroup.length; i < size; i++) {
                String[] s = sortGroup[i].split(",");

                for (int j = 0; j < s.length; j++) {
                    try {
                        tempSortName.add(sortName_UI[Integer.parseInt(s[j])]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            sortName = tempSortName.toArray(new String[tempSortName.size()]);
        }

        String[] sortName_Default = CommonUtility.getMessageProperties(activity).getProperty("FINANCE_LIST_MANAGER_DEFAULT_COLUMN", "").split(",");
        String[] resultSortName = null;//存放詳細整理過後的結果
        // Lengths differ when the default column list has changed size since the setting was
        // saved. Saved names still in the default list are kept in saved order, and their default
        // slots are blanked. If the saved list was shorter, the unused defaults are appended; if
        // it was longer, one "" per unmatched saved name follows. The first default-length entries
        // become the result, so saved DEAL,VOLUME with default DEAL,BUY,VOLUME gives
        // DEAL,VOLUME,BUY.
        if ((sortName.length != sortName_Default.length)) {
            resultSortName = new String[sortName_Default.length];
            List<String> tempList = new ArrayList<String>();
            List<String> tempList2 = new ArrayList<String>();
            boolean fflag = false;

            //依照資料庫的欄位順序重組, 已使用的預設欄位清空
            for (int i = 0; i < sortName.length; i++) {
                // Blanking a matched default slot keeps that name from being appended a second
                // time when the leftover defaults are added below.
                for (int j = 0; j < sortName_Default.length; j++) {
                    if (sortName[i].equals(sortName_Default[j])) {
                        sortName_Default[j] = "";
                        fflag = true;
                    }
                }

                if (fflag) {
                    tempList.add(sortName[i]);
                    fflag = false;
                } else {
                    if (sortName.length >= sortName_Default.length) {
                        if (sortName.length > sortName_Default.length) {
                            tempList2.add("");
                        }
                    }
                }

            }

            if (sortName.length < sortName_Default.length) {
                for (int i = 0; i < sortName_Default.length; i++) {
                    if (!sortName_Default[i].equals("")) {
                        tempList2.add(sortName_Default[i]);
                    }
                }
            }

            //將兩個合併一個 tempList + tempList2
            for (int i = 0; i < tempList2.size(); i++) {
                tempList.add(tempList2.get(i));
            }

            for (int i = 0; i < (sortName_Default.length); i++) {
                resultSortName[i] = tempList.get(i);
            }

            //將結果儲存(重新儲存)
            saveColumnOrder(activity, resultSortName);
        } else {
            // Same length. The saved order is kept as is when every saved name is still in the
            // default list. Otherwise, matched saved names come first, followed by default entries
            // collected in the nested loop, cut to the default length.
            boolean isSorted = true;

            for (int i = 0; i < sortName_Default.length; i++) {
                boolean found = false;
                for (int j = 0; j < sortName_Default.length; j++) {
                    if (sortName[i].equals(sortName_Default[j])) {
                        found = true;
                    }
                }
                if (!found) {
                    isSorted = false;
                }
            }

            if (isSorted) {
                resultSortName = sortName;
            } else {
                resultSortName = new String[sortName_Default.length];
                List<String> tempList = new ArrayList<String>();
                List<String> tempList2 = new ArrayList<String>();

                for (int i = 0; i < sortName.length; i++) {
                    for (int j = 0; j < sortName_Default.length; j++) {
                        if (sortName[i].equals(sortName_Default[j])) {
                            tempList.add(sortName[i]);
                        } else {
                            if (sortName.length > sortName_Default.length) {
                                tempList2.add("");
                            } else {
                                tempList2.add(sortName_Default[j]);
                            }
                        }
                    }
                }

                //將兩個合併一個 tempList + tempList2
                for (int i = 0; i < tempList2.size(); i++) {
                    tempList.add(tempList2.get(i));
                }

                for (int i = 0; i < (sortName_Default.length); i++) {
                    resultSortName[i] = tempList.get(i);
                }

                //將結果儲存
                saveColumnOrder(activity, resultSortName);
            }
        }

        //上面可能有儲存動作, 這邊再取一次
        String strColumnName_UI = DBUtility.loadData(activity, CommonInfo.prodID + "_ColumnSetting");

        // saveColumnOrder replaces the entries of resultSortName with index strings in place, so
        // after a save the array no longer holds names; decoding the stored setting again restores
        // them. With no stored setting, the default list matches itself and nothing is saved. The
        // reload then returns null and the default names are returned.
        if (strColumnName_UI != null) {
            String[] sortName_UI = CommonUtility.getMessageProperties(activity).getProperty("FINANCE_LIST_MANAGER_DEFAULT_COLUMN_SORT", "").split(",");
            List<String> tempSortName = new ArrayList<String>();
            String[] sortGroup = strColumnName_UI.split(";");

            for (int i = 0, size = sortGroup.length; i < size; i++) {
                String[] s = sortGroup[i].split(",");

                for (int j = 0; j < s.length; j++) {
                    try {
                        tempSortName.add(sortName_UI[Integer.parseInt(s[j])]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            resultSortName = tempSortName.toArray(new String[tempSortName.size()]);
        }

        return resultSortName;
    }

    public static String[] getCustomColumnNameV3(Activity activity, int nMutipleMode) {
        // Modes 4 and 5 return fixed property lists and never touch storage. Every other value
        // reads the multiple-mode setting.
        if (nMutipleMode == FINANCE_MODE_INVESTMENT_MUTIPLE) {
            return CommonUtility.getMessageProperties(activity).getProperty("FINANCE_LIST_MANAGER_INVESTMENT_COLUMN", "").split(",");
        } else if (nMutipleMode == FINANCE_MODE_ODD_LOT) {
            return CommonUtility.getMessageProperties(activity).getProperty("FINANCE_LIST_MANAGER_DEFAULT_ODDTYPE_COLUMN", "").split(",");
        }

        String strColumnName = DBUtility.loadData(activity, CommonInfo.prodID + "_ColumnSetting_MutipleMode");

        String[] sortName = null;

        //尚未儲存欄位設定時使用預設欄位
        if (strColumnName == null) {
            // When odd-lot quotes are enabled, the full ordered list comes from
            // FINANCE_LIST_MANAGER_DEFAULT_ODD_COLUMN and the selection from a separate check
            // setting. Otherwise a single list serves as both order and selection.
            if (CommonInfo.enableOddQuote) {
                strColumnName = CommonUtility.getMessageProperties(activity).getProperty("FINANCE_LIST_MANAGER_DEFAULT_ODD_COLUMN", "");

                String strColumnNameOddType = CommonUtility.getMessageProperties(activity).getProperty("FINANCE_LIST_MANAGER_DEFAULT_ODD_COLUMN_SELECTED", "");
                sortName = strColumnNameOddType.split(",");
            } else {
                strColumnName = CommonUtility.getMessageProperties(activity).getProperty("FINANCE_LIST_MANAGER_DEFAULT_COLUMN", "");

                sortName = strColumnName.split(",");
            }
        } else {
            if (CommonInfo.enableOddQuote) {
                String sortChecksetting = DBUtility.loadData(activity, CommonInfo.prodID + "_ColumnSetting_MutipleMode_Check");

                // One-time migration. A saved selection that has no check setting gets the three
                // intraday odd-lot columns added and is stored under the _Check key, so the next
                // call takes the else branch. For example, a saved "DEAL,VOLUME" is stored as
                // "DEAL,VOLUME,ODD_INTRA_DEAL,ODD_INTRA_SPREAD,ODD_INTRA_TIME".
                if ((sortChecksetting == null) || (sortChecksetting.isEmpty())) {
                    // 加入盤中零股欄位後存成勾選設定
                    String checkColumnName = strColumnName + ",ODD_INTRA_DEAL,ODD_INTRA_SPREAD,ODD_INTRA_TIME";

                    sortName = checkColumnName.split(",");

                    strColumnName = CommonUtility.getMessageProperties(activity).getProperty("FINANCE_LIST_MANAGER_DEFAULT_ODD_COLUMN", "");

                    DBUtility.saveData(activity, CommonInfo.prodID + "_ColumnSetting_MutipleMode_Check", checkColumnName);
                } else {
                    sortName = sortChecksetting.split(",");

                    strColumnName = CommonUtility.getMessageProperties(activity).getProperty("FINANCE_LIST_MANAGER_DEFAULT_ODD_COLUMN", "");
                }
            } else {
                sortName = strColumnName.split(",");
            }
        }

        // 依全部欄位的順序保留已選的欄位
        String[] allColumnName = strColumnName.split(",");
        // The result follows the order of the full list, not the selection. With the full list
        // DEAL,BUY,VOLUME and the selection VOLUME,DEAL, the method returns DEAL,VOLUME. Selected
        // names missing from the full list are dropped.
        ArrayList<String> tempdata = new ArrayList<String>();
        List<String> selectedColumn = new ArrayList<String>(Arrays.asList(sortName));

        for (int i = 0; i < allColumnName.length; i++) {
            if (selectedColumn.contains(allColumnName[i])) {
                tempdata.add(allColumnName[i]);
            }
        }

        return tempdata.toArray(new String[tempdata.size()]);
    }

    /**
     * 儲存欄位排序
     */
    private static void saveColumnOrder(Activity activity, String[] streamName) {
        // Rewrites the caller's array in place, replacing each name with its index in the
        // FINANCE_LIST_MANAGER_DEFAULT_COLUMN_SORT list. A name not in that list stays as text,
        // and getCustomColumnName skips it when decoding.
        String strSortName = CommonUtility.getMessageProperties(activity).getProperty("FINANCE_LIST_MANAGER_DEFAULT_COLUMN_SORT", "");
        String[] sortName = strSortName.split(",");

        for (int i = 0; i < streamName.length; i++) {
            for (int j = 0; j < sortName.length; j++) {
                if (streamName[i].equals(sortName[j])) {
                    streamName[i] = Integer.toString(j);
                }
            }
        }

        StringBuilder streamName_sv = new StringBuilder();

        int nlen = streamName.length;

        // i % 3 == 0 starts a new group, so the separator before indexes 3, 6 and so on is ';' and
        // all others are ','. For example, 0,3,1,4,2 is stored as "0,3,1;4,2".
        for (int i = 0; i < nlen; i++) {
            if (i != 0) {
                //每三個欄位一組, 組間以 ; 分隔
                if (i % 3 == 0) {
                    streamName_sv.append(";");
                } else {
                    streamName_sv.append(",");
                }

                streamName_sv.append(streamName[i]);
            } else {
                streamName_sv.append(streamName[0]);
            }
        }

        DBUtility.saveData(activity, CommonInfo.prodID + "_ColumnSetting", streamName_sv.toString());
    }

    public static void saveCustomColumnV3(Activity activity, int mode, String usedColumn_data) {
        // Each of the four modes writes its own key, and any other mode value stores nothing. Of
        // these keys, getCustomColumnNameV3 reads only the multiple-mode one.
        if (mode == FINANCE_MODE_MUTIPLE) {
            DBUtility.saveData(activity, CommonInfo.prodID + "_ColumnSetting_MutipleMode", usedColumn_data);
        } else if (mode == FINANCE_MODE_SIMPLE) {
            DBUtility.saveData(activity, CommonInfo.prodID + "_ColumnSetting_EasyMode", usedColumn_data);
        } else if (mode == 2) {
            DBUtility.saveData(activity, CommonInfo.prodID + "_ColumnSetting_MutipleMode_Hide", usedColumn_data);
        } else if (mode == 3) {
            DBUtility.saveData(activity, CommonInfo.prodID + "_ColumnSetting_EasyMode_Hide", usedColumn_data);
        }
    }

    /**
     * 用來設定自訂欄位的格式化字串
     *
     * @param textView   輸出的 TextView
     * @param stkItem    資料
     * @param columnName 要印的欄位 (ie: DEAL, SELL, ...)
     */
    public synchronized static void setColumnData(Context context, TextView textView, STKItem stkItem, String columnName, int nWidth, float fTextSize) {
        // Price branches set the background on every path, resetting it to 0 where no limit
        // applies, so a limit highlight left on the view by an earlier call does not persist.
        // "-999" stands for an empty slot and shows "--" in white.
        if (columnName.equals("-999")) {
            textView.setTextColor(Color.WHITE);
            textView.setText("--");
        } else if (columnName.equals("DEAL")) {
            if (stkItem == null) {
                textView.setTextColor(CommonSkin.Z13);
                textView.setText("--");
                textView.setBackgroundColor(0);
            } else {
                // Prices are matched against the limit prices as strings. Equal to upPrice gives a
                // red background and equal to downPrice a green one, both with white text.
                // Otherwise the colour comes from getFinanceColor with yClose as the reference,
                // and a "0" or missing deal shows "--".
                String deal = stkItem.deal;
                String upPrice  = stkItem.upPrice;
                String downPrice  = stkItem.downPrice;
                if (deal != null && !deal.equals("0")) {
                    if ((upPrice != null) && upPrice.equals(deal)) {
                        textView.setBackgroundColor(Color.RED);
                        textView.setTextColor(Color.WHITE);
                    } else if ((downPrice != null) && downPrice.equals(deal)) {
                        textView.setBackgroundColor(Color.GREEN);
                        textView.setTextColor(Color.WHITE);
                    } else {
                        textView.setBackgroundColor(0);
                        textView.setTextColor(STKItemUtility.getFinanceColor(stkItem.yClose, deal));
                    }

                    UICalculator.setAutoText(textView, FinanceFormat.formatPrice(context, stkItem, deal), nWidth, fTextSize);
                } else {
                    textView.setTextColor(CommonSkin.Z13);
                    textView.setText("--");
                    textView.setBackgroundColor(0);
                }
            }
        } else if (columnName.equals("UPDN_PRICE")) {
            // Flags "=" and "!", and a missing flag, show "--". "+" and "*" print a plus sign and
            // "-" and "/" a minus sign before the formatted upDnPrice; any other flag prints the
            // value bare. The first switch reduces the flag to a small code, and the second picks
            // the prefix from it.
            String flag = stkItem == null ? null : stkItem.upDnFlag;
            if ((flag == null) ||
                    flag.equals("=") ||
                    flag.equals("!")) {
                textView.setTextColor(CommonSkin.Z13);
                textView.setText("--");
            } else {
                textView.setTextColor(STKItemUtility.getFinanceColor(stkItem.yClose, stkItem.deal));

                int comparedFlag = -1;

                switch (flag) {
                    case "*":
                        comparedFlag = 1;
                        break;
                    case "+":
                        comparedFlag = 0;
                        break;
                    case "-":
                        comparedFlag = 2;
                        break;
                    case "/":
                        comparedFlag = 3;
                        break;
                }

                switch (comparedFlag) {
                    case 0:  //+
                    case 1: //*
                        UICalculator.setAutoText(textView, "+" + FinanceFormat.formatPrice(context, stkItem, stkItem.upDnPrice), nWidth, fTextSize);
                        break;
                    case 2:  //-
                    case 3:  // /
                        UICalculator.setAutoText(textView, "-" + FinanceFormat.formatPrice(context, stkItem, stkItem.upDnPrice), nWidth, fTextSize);
                        break;
                    default:
                        UICalculator.setAutoText(textView, FinanceFormat.formatPrice(context, stkItem, stkItem.upDnPrice), nWidth, fTextSize);
                }
            }

        } else if (columnName.equals("RANGE")) {
            if (stkItem == null) {
                textView.setTextColor(CommonSkin.Z13);
                textView.setText("--");
            } else {
                // The range text is shown as delivered, coloured like the deal against yClose.
                String range = stkItem.range;
                if (range != null && !range.equals("0")) {
                    textView.setTextColor(STKItemUtility.getFinanceColor(stkItem.yClose, stkItem.deal));
                    UICalculator.setAutoText(textView, range, nWidth, fTextSize);
                } else {
                    textView.setTextColor(CommonSkin.Z13);
                    textView.setText("--");
                }
            }
        } else if (columnName.equals("FLAP")) {
            textView.setTextColor(CommonSkin.Z13);

            if (stkItem == null) {
                textView.setText("--");
            } else {
                // flap already carries its "%" from calFlap. "0", which calFlap writes for missing
                // inputs or a non-positive spread, shows "--".
                String flap = stkItem.flap;

                if (flap != null && !flap.equals("0")) {
                    UICalculator.setAutoText(textView, flap, nWidth, fTextSize);
                } else {
                    textView.setText("--");
                }
            }
        } else if (columnName.equals("VOLUME")) {
            textView.setTextColor(CommonSkin.Z13);

            if (stkItem == null) {
                textView.setText("--");
            } else {
                // For type "ZZ", the buy field is shown in white instead of volume. For market
                // type "06", the volume is divided by unit to three decimals through
                // DataUtil.divideToString before formatting. marketType must be non-null once a
                // non-zero volume is present, and in the BUY and SELL branches so must type.
                String volume = stkItem.volume;
                String type = stkItem.type;
                if (volume != null && !volume.equals("0")) {
                    if (type != null && type.equals("ZZ")) {
                        textView.setTextColor(Color.WHITE);
                        UICalculator.setAutoText(textView, FinanceFormat.formatVolume(context, stkItem.marketType, stkItem.buy), nWidth, fTextSize);
                    } else {

                        if (stkItem.marketType.equals("06")) {
                            UICalculator.setAutoText(textView, FinanceFormat.formatVolume(context, stkItem.marketType, DataUtil.divideToString(volume, stkItem.unit, 3)), nWidth, fTextSize);
                        } else {
                            UICalculator.setAutoText(textView, FinanceFormat.formatVolume(context, stkItem.marketType, volume), nWidth, fTextSize);
                        }
                    }
                } else {
                    textView.setText("--");
                }
            }
        } else if (columnName.equals("BUY")) {
            if (stkItem == null) {
                textView.setTextColor(CommonSkin.Z13);
                textView.setText("--");
                textView.setBackgroundColor(0);
            } else {
                String buy = stkItem.buy;
                if (buy != null && !buy.equals("0")) {
                    //Type ZZ無買賣價
                    if (stkItem.type.equals("ZZ")) {
                        textView.setTextColor(Color.WHITE);
                        textView.setText("--");
                        textView.setBackgroundColor(0);
                    } else {
                        String upPrice = stkItem.upPrice;
                        String downPrice = stkItem.downPrice;


                        if ((upPrice != null) && upPrice.equals(buy)) {
                            textView.setBackgroundColor(Color.RED);
                            textView.setTextColor(Color.WHITE);
                        } else if ((downPrice != null) && downPrice.equals(buy)) {
                            textView.setBackgroundColor(Color.GREEN);
                            textView.setTextColor(Color.WHITE);
                        } else {
                            textView.setBackgroundColor(0);
                            textView.setTextColor(STKItemUtility.getFinanceColor(stkItem.yClose, buy));
                        }

                        UICalculator.setAutoText(textView, FinanceFormat.formatPrice(context, stkItem, buy), nWidth, fTextSize);
                    }
                } else {
                    textView.setTextColor(CommonSkin.Z13);
                    textView.setText("--");
                    textView.setBackgroundColor(0);
                }
            }
        } else if (columnName.equals("SELL")) {
            if (stkItem == null) {
                textView.setTextColor(CommonSkin.Z13);
                textView.setText("--");
                textView.setBackgroundColor(0);
            } else {
                String sell = stkItem.sell;

                if (sell != null && !sell.equals("0")) {
                    //Type ZZ無買賣價
                    if (stkItem.type.equals("ZZ")) {
                        textView.setTextColor(Color.WHITE);
                        textView.setText("--");
                        textView.setBackgroundColor(0);
                    } else {
                        String upPrice = stkItem.upPrice;
                        String downPrice = stkItem.downPrice;

                        if ((upPrice != null) && upPrice.equals(sell)) {
                            textView.setBackgroundColor(Color.RED);
                            textView.setTextColor(Color.WHITE);
                        } else if ((downPrice != null) && downPrice.equals(sell)) {
                            textView.setBackgroundColor(Color.GREEN);
                            textView.setTextColor(Color.WHITE);
                        } else {
                            textView.setBackgroundColor(0);
                            textView.setTextColor(STKItemUtility.getFinanceColor(stkItem.yClose, sell));
                        }

                        UICalculator.setAutoText(textView, FinanceFormat.formatPrice(context, stkItem, sell), nWidth, fTextSize);
                    }
                } else {
                    textView.setTextColor(CommonSkin.Z13);
                    textView.setText("--");
                    textView.setBackgroundColor(0);
                }
            }
        } else if (columnName.equals("OPEN")) {
            if (stkItem == null) {
                textView.setTextColor(CommonSkin.Z13);
                textView.setText("--");
            } else {
                String open = stkItem.open;
                if (open != null && !open.equals("0")) {
                    textView.setTextColor(STKItemUtility.getFinanceColor(stkItem.yClose, open));
                    UICalculator.setAutoText(textView, FinanceFormat.formatPrice(context, stkItem, open), nWidth, fTextSize);
                } else {
                    textView.setTextColor(CommonSkin.Z13);
                    textView.setText("--");
                }
            }
        } else if (columnName.equals("YCLOSE")) {
            // yClose is the reference that the other price colours are measured against, so it is
            // always drawn in CommonSkin.Z13.
            textView.setTextColor(CommonSkin.Z13);
            if (stkItem == null) {
                textView.setText("--");
            } else {
                String yClose = stkItem.yClose;

                if (yClose != null && !yClose.equals("0")) {
                    UICalculator.setAutoText(textView, FinanceFormat.formatPrice(context, stkItem, yClose), nWidth, fTextSize);
                } else {
                    textView.setText("--");
                }
            }
        } else if (columnName.equals("HI")) {
            if (stkItem == null) {
                textView.setTextColor(CommonSkin.Z13);
                textView.setText("--");
            } else {
                String hi = stkItem.hi;
                if (hi != null && !hi.equals("0")) {
                    textView.setTextColor(STKItemUtility.getFinanceColor(stkItem.yClose, hi));

                    UICalculator.setAutoText(textView, FinanceFormat.formatPrice(context, stkItem, hi), nWidth, fTextSize);
                } else {
                    textView.setTextColor(CommonSkin.Z13);
                    textView.setText("--");
                }
            }
        } else if (columnName.equals("LOW")) {
            if (stkItem == null) {
                textView.setTextColor(CommonSkin.Z13);
                textView.setText("--");
            } else {
                String low = stkItem.low;

                if (low != null && !low.equals("0")) {
                    textView.setTextColor(STKItemUtility.getFinanceColor(stkItem.yClose, low));
                    UICalculator.setAutoText(textView, FinanceFormat.formatPrice(context, stkItem, low), nWidth, fTextSize);
                } else {
                    textView.setTextColor(CommonSkin.Z13);
                    textView.setText("--");
                }
            }
        } else if (columnName.equals("DATE")) {
            // Missing time parts show as "00", so hour "09", no minute and second "05" give
            // "09:00:05". stkItem may be null here.
            textView.setTextColor(CommonSkin.Z13);
            String h = null;
            String m = null;
            String s = null;

            if (stkItem != null) {
                h = stkItem.hour;
                m = stkItem.minute;
                s = stkItem.second;
            }

            UICalculator.setAutoText(textView, new StringBuilder().append(h == null ? "00" : h).append(":")
                    .append(m == null ? "00" : m).append(":").append(s == null ? "00" : s).toString(), nWidth, fTextSize);

        } else if (columnName.equals("CB_VOLUME")) {
            if (stkItem == null) {
                textView.setTextColor(CommonSkin.Z13);
                textView.setText("--");
            } else {
                // For type "ZZ", the volume is divided by 10000 and printed with two decimals in
                // Locale.TAIWAN, followed by the MILLION message. For example, "123456" gives
                // "12.35" plus that text. A non-numeric value throws NumberFormatException from
                // Float.parseFloat.
                String volume = stkItem.cBVolume;
                if (volume != null && !volume.equals("0") ) {
                    textView.setTextColor(CommonSkin.Z13);

                    if (stkItem.type.equals("ZZ")) {
                        UICalculator.setAutoText(textView, new StringBuilder(String.format(Locale.TAIWAN, "%1.2f", Float.parseFloat(volume) / 10000f)).append(CommonUtility.getMessageProperties(context).getProperty("MILLION", "")).toString(), nWidth, fTextSize);
                    } else {
                        if (stkItem.marketType.equals("06")) {
                            UICalculator.setAutoText(textView, FinanceFormat.formatVolume(context, stkItem.marketType, DataUtil.divideToString(volume, stkItem.unit, 3)), nWidth, fTextSize);
                        } else {
                            UICalculator.setAutoText(textView, FinanceFormat.formatVolume(context, stkItem.marketType, volume), nWidth, fTextSize);
                        }
                    }
                } else {
                    textView.setTextColor(CommonSkin.Z13);
                    textView.setText("--");
                }
            }
        } else if (columnName.equals("CS_VOLUME")) {
            if (stkItem == null) {
                textView.setTextColor(CommonSkin.Z13);
                textView.setText("--");
            } else {
                // Same rules as the CB_VOLUME branch, applied to cSVolume.
                String volume = stkItem.cSVolume;
                if (volume != null && !volume.equals("0")) {
                    textView.setTextColor(CommonSkin.Z13);

                    if (stkItem.type.equals("ZZ")) {
                        UICalculator.setAutoText(textView, new StringBuilder(String.format(Locale.TAIWAN, "%1.2f", Float.parseFloat(volume) / 10000f)).append(CommonUtility.getMessageProperties(context).getProperty("MILLION", "")).toString(), nWidth, fTextSize);
                    } else {
                        if (stkItem.marketType.equals("06")) {
                            UICalculator.setAutoText(textView, FinanceFormat.formatVolume(context, stkItem.marketType, DataUtil.divideToString(volume, stkItem.unit, 3)), nWidth, fTextSize);
                        } else {
                            UICalculator.setAutoText(textView, FinanceFormat.formatVolume(context, stkItem.marketType, volume), nWidth, fTextSize);
                        }
                    }
                } else {
                    textView.setTextColor(CommonSkin.Z13);
                    textView.setText("--");
                }
            }
        } else if (columnName.equals("STARTDAY")) {
            // 依內外盤旗標上色
            if (stkItem == null) {
                textView.setTextColor(Color.WHITE);
            } else {
                // "0" gives green, "1" red, any other value CommonSkin.Z13, and a missing flag
                // white.
                if (stkItem.ioDishFlag == null) {
                    textView.setTextColor(Color.WHITE);
                } else {
                    if (stkItem.ioDishFlag.equals("0")) {
                        textView.setTextColor(Color.GREEN);
                    } else if (stkItem.ioDishFlag.equals("1")) {
                        textView.setTextColor(Color.RED);
                    } else {
                        textView.setTextColor(CommonSkin.Z13);
                    }
                }
            }

            // The "--" paths reset the colour to white, overriding the io-flag colour chosen
            // above.
            if (stkItem == null) {
                textView.setTextColor(Color.WHITE);
                textView.setText("--");
            } else {
                String startDay = stkItem.startDay;
                if (startDay != null && !startDay.equals("0")) {
                    if (stkItem.marketType.equals("06")) {
                        UICalculator.setAutoText(textView, FinanceFormat.formatVolume(context, stkItem.marketType, DataUtil.divideToString(startDay, stkItem.unit, 3)), nWidth, fTextSize);
                    } else {
                        UICalculator.setAutoText(textView, FinanceFormat.formatVolume(context, stkItem.marketType, startDay), nWidth, fTextSize);
                    }
                } else {
                    textView.setTextColor(Color.WHITE);
                    textView.setText("--");
                }
            }
        } else {
            // Unknown column names show "--".
            textView.setTextColor(CommonSkin.Z13);
            textView.setText("--");
        }
    }

    /**
     * 取得 stkItem 指定欄位的值
     *
     * @param stkItem    資料
     * @param columnName 欄位 (ie: DEAL, SELL, ...)
     */
    public static String getSTKItemColumn(STKItem stkItem, String columnName) {
        // Returns "" for an unknown column and may return null when the field is unset; only
        // ADV_PRICE substitutes "--". C_BUY and CB_ORDER_ZZ both read indexCBuy, C_SELL and
        // CS_ORDER_ZZ both read indexCSell, and PRODUCT_DEAL_DATE_TIME reads pauseDealDateTime.
        // stkItem and columnName must be non-null.
        String data = "";

        if (columnName.equals("CODE")) {
            data = stkItem.code;
        } else if (columnName.equals("MARKET_TYPE")) {
            data = stkItem.marketType;
        } else if (columnName.equals("TYPE")) {
            data = stkItem.type;
        } else if (columnName.equals("NAME")) {
            data = stkItem.name;
        } else if (columnName.equals("DATE")) {
            data = stkItem.date;
        } else if (columnName.equals("SELL")) {
            data = stkItem.sell;
        } else if (columnName.equals("BUY")) {
            data = stkItem.buy;
        } else if (columnName.equals("DEAL")) {
            data = stkItem.deal;
        } else if (columnName.equals("HI")) {
            data = stkItem.hi;
        } else if (columnName.equals("LOW")) {
            data = stkItem.low;
        } else if (columnName.equals("VOLUME")) {
            data = stkItem.volume;
        } else if (columnName.equals("YCLOSE")) {
            data = stkItem.yClose;
        } else if (columnName.equals("UP_PRICE")) {
            data = stkItem.upPrice;
        } else if (columnName.equals("DOWN_PRICE")) {
            data = stkItem.downPrice;
        } else if (columnName.equals("OPEN")) {
            data = stkItem.open;
        } else if (columnName.equals("C_BUY")) {
            data = stkItem.indexCBuy;
        } else if (columnName.equals("C_SELL")) {
            data = stkItem.indexCSell;
        } else if (columnName.equals("CB_ORDER_ZZ")) {
            data = stkItem.indexCBuy;
        } else if (columnName.equals("CS_ORDER_ZZ")) {
            data = stkItem.indexCSell;
        } else if (columnName.equals("CB_VOLUME")) {
            data = stkItem.cBVolume;
        } else if (columnName.equals("CS_VOLUME")) {
            data = stkItem.cSVolume;
        } else if (columnName.equals("CLASS")) {
            data = stkItem.classes;
        } else if (columnName.equals("STARTDAY")) {
            data = stkItem.startDay;
        } else if (columnName.equals("CAPITAL")) {
            data = stkItem.capital;
        } else if (columnName.equals("RECKON")) {
            data = stkItem.reckon;
        } else if (columnName.equals("STATUS")) {
            data = stkItem.status;
        } else if (columnName.equals("LAST")) {
            data = stkItem.last;
        } else if (columnName.equals("ERROR")) {
            data = stkItem.error;
        } else if (columnName.equals("FUTURE_DV")) {
            data = stkItem.futureDV;
        } else if (columnName.equals("IO_DISH_FLAG")) {
            data = stkItem.ioDishFlag;
        } else if (columnName.equals("UNIT")) {
            data = stkItem.unit;
        } else if (columnName.equals("DIGIT_FORMAT")) {
            data = stkItem.digitFormat;
        }else if (columnName.equals("WARRANT_CODE")) {
            data = stkItem.warrantCode;
        } else if (columnName.equals("WARRANT_NAME")) {
            data = stkItem.warrantName;
        } else if (columnName.equals("PRODUCT_STATUS")) {
            data = stkItem.productStatus;
        } else if (columnName.equals("PRODUCT_MESSAGE")) {
            data = stkItem.productMessage;
        } else if (columnName.equals("PRODUCT_DEAL_DATE_TIME")) {
            data = stkItem.pauseDealDateTime;
        } else if (columnName.equals("STKITEM_UPDN_FLAG")) {
            data = stkItem.upDnFlag;
        } else if (columnName.equals("UPDN_PRICE")) {
            data = stkItem.upDnPrice;
        } else if (columnName.equals("RANGE")) {
            data = stkItem.range;
        } else if (columnName.equals("FLAP")) {
            data = stkItem.flap;
        } else if (columnName.equals("ADV_PRICE")) {
            data = stkItem.advDeal == null ? "--" : stkItem.advDeal;
        } else if (columnName.equals("INSIDE")) {
            data = stkItem.insideVolume;
        } else if (columnName.equals("NOFFSET")) {
            data = stkItem.nOffset;
        } else if (columnName.equals("OUTSIDE")) {
            data = stkItem.outsideVolume;
        } else if (columnName.equals("ALL_VOLUME_SINGLE")) {
            data = stkItem.allVolumeSingle;
        }

        return data;
    }

    public static int getStockActiveFlagsColor(Context context, boolean[] stockActiveFlags) {
        if ((stockActiveFlagColors == null) || (stockActiveFlagColors.length == 0)) {
            // Long.decode accepts "0x", "#" and decimal forms, and intValue keeps the low 32 bits.
            // So an eight-digit hex colour with the top bit set, too big for Integer.decode, still
            // yields the packed ARGB int.
            String[] colors = CommonUtility.getMessageProperties(context).getProperty("STOCK_ACTIVE_FLAG_COLORS", "").split(",");

            stockActiveFlagColors = new int[colors.length];

            for (int i = 0; i < stockActiveFlags.length; i++) {
                stockActiveFlagColors[i] = Long.decode(colors[i]).intValue();
            }
        }

        // The first true flag wins, so the flag order sets the priority. No true flag returns 0.
        for (int i = 0; i < stockActiveFlags.length; i++) {
            if (stockActiveFlags[i]) {
                return stockActiveFlagColors[i];
            }
        }

        return 0;
    }

    public static String getStockActiveFlagsName(Context context, boolean[] stockActiveFlags) {
        // Names come from STOCK_ACTIVE_FLAG_NAMES in the same index order and are re-read on each
        // call. The first true flag wins, and none gives "".
        String[] texts = CommonUtility.getMessageProperties(context).getProperty("STOCK_ACTIVE_FLAG_NAMES", "").split(",");

        for (int i = 0; i < stockActiveFlags.length; i++) {
            if (stockActiveFlags[i]) {
                return texts[i];
            }
        }

        return "";
    }

    public static void drawItemName(STKItem item, TextView nameView, TextView chiNameView, TextView engNameView, int width, float fontSize, float padding) {
        // Text is white by default. With a class other than "0" or "-", an empty product status
        // gives red. So does a positive numeric status with none of the bits 0x80, 0x100 and 0x200
        // set: "64" is red, "128" stays white, and a status that does not parse counts as 0 and
        // stays white. Without such a class, market type "05" gives cyan.
        int textColor = Color.WHITE;
        String engName = "";

        if (item != null && item.classes != null && !item.classes.equals("0") && !item.classes.equals("-")) {
            String status = item.productStatus;

            if (status != null && !status.equals("")) {
                long intstatus;

                try {
                    intstatus = Long.parseLong(item.productStatus);
                } catch (Exception e) {
                    e.printStackTrace();
                    intstatus = 0;
                }

                // 狀態位元 0x80、0x100、0x200 皆未設定時才上紅色
                if (intstatus > 0 && (intstatus & 0x80L) <= 0 && (intstatus & 0x100L) <= 0 && (intstatus & 0x200L) <= 0) {
                    textColor = STKItemUtility.red;
                }
            } else {
                textColor = STKItemUtility.red;
            }
        } else if ((item != null) && (item.marketType != null)) {
            if (item.marketType.equals("05")) {
                textColor = Color.CYAN;
            }
        }

        // A null name2 selects the single nameView. Otherwise, including for a null item, the two
        // views show name2[0] and name2[1], or "" for a null item.
        if ((item != null) && (item.name2 == null)) {
            nameView.setVisibility(View.VISIBLE);
            chiNameView.setVisibility(View.INVISIBLE);
            engNameView.setVisibility(View.INVISIBLE);
            nameView.setTextColor(textColor);

            //設定畫面產品名稱
            UICalculator.setAutoText(nameView, getItemDisplayName(item) != null ? getItemDisplayName(item) : engName, width, fontSize);
        } else {
            nameView.setVisibility(View.INVISIBLE);
            chiNameView.setVisibility(View.VISIBLE);
            engNameView.setVisibility(View.VISIBLE);
            chiNameView.setTextColor(textColor);
            engNameView.setTextColor(textColor);

            String chiName;

            if (item != null && item.name2 != null) {
                chiName = item.name2[0];
            } else {
                chiName = "";
            }

            UICalculator.setAutoText(chiNameView, chiName, width, fontSize);

            if (item != null && item.name2 != null) {
                engName = item.name2[1];
            }

            UICalculator.setAutoText(engNameView, engName, width, fontSize);
        }
    }

    public static int getFinanceColor(float value1, float value2) {
        // value1 is the reference and value2 the current value; callers here pass yClose first.
        // Each of the three outcomes returns its own fixed packed colour.
        if (value1 > value2) {
            return -16726016;
        } else if (value1 < value2) {
            return -65536;
        } else {
            return -4484080;
        }
    }

    public static int getFinanceColor(String value1, String value2) {
        // A null or unparsable side counts as 0, so with no yClose any positive price takes the
        // value1 < value2 colour.
        float f1 = 0L;
        float f2 = 0L;

        if (value1 != null) {
            try {
                f1 = Float.parseFloat(value1);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if (value2 != null) {
            try {
                f2 = Float.parseFloat(value2);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return getFinanceColor(f1, f2);
    }

    public static FractionItem getFractionInfo(String mode, STKItem item) {
        // Splits a price into whole part, numerator and denominator, with item.cBuy as the
        // denominator. For deal "12.5" and cBuy "32": left is "12", 5 × 32 / 10 = 16 gives up
        // "16", and down is "32". A value such as "0.25" with cBuy "4" gives left "", up "1" and
        // down "4".
        FractionItem fractionItem = new FractionItem();

        if ((mode == null) || (item == null)) {
            fractionItem.left = "";
            fractionItem.up = "";
            fractionItem.down = "";
        } else {
            String textTemp = null;

            if (mode.equals("DEAL")) {
                // A missing, empty or "0" deal falls back to yClose, or to "0" when yClose is
                // missing too. Modes other than DEAL, BUY and SELL leave textTemp null and return
                // three empty parts.
                if ((item.deal == null) || item.deal.equals("") || item.deal.equals("0")) {
                    textTemp = (item.yClose == null) ? "0" : item.yClose;
                } else {
                    textTemp = item.deal;
                }
            } else if (mode.equals("BUY")) {
                textTemp = item.buy;
            } else if (mode.equals("SELL")) {
                textTemp = item.sell;
            }

            if (textTemp == null) {
                fractionItem.left = "";
                fractionItem.up = "";
                fractionItem.down = "";
            } else {
                try {
                    fractionDecimal = new BigDecimal(textTemp);
                } catch (NumberFormatException e) {
                    // Text that is not a number, such as "--", is passed through whole in left.
                    fractionItem.left = textTemp;
                    fractionItem.up = "";
                    fractionItem.down = "";
                    return fractionItem;
                }

                String leftPart;
                String upPart;
                String downPart;

                String stringVal = fractionDecimal.toPlainString();

                // The fraction form applies only to a value with digits after the point and a cBuy
                // that is set and not "1". Otherwise the plain string goes into left.
                if (fractionDecimal.scale() > 0 && item.cBuy != null && !item.cBuy.equals("") && !item.cBuy.equals("1")) {
                    leftPart = fractionDecimal.intValue() == 0 ? "" : String.valueOf(Math.abs(fractionDecimal.intValue()));

                    // The last scale characters of toPlainString are the fraction digits, so
                    // "12.50" with scale 2 gives "50". The numerator is then 50 × 32 / 100 = 16,
                    // truncated to two decimals by RoundingMode.DOWN and stripped of trailing
                    // zeros.
                    String valueFraction = stringVal.substring(stringVal.length() - fractionDecimal.scale(), stringVal.length());

                    // 小數部分換算為以 cBuy 為分母的分子
                    upPart = (new BigDecimal(valueFraction).multiply(new BigDecimal(item.cBuy))).divide(new BigDecimal(10).pow(fractionDecimal.scale()), 2, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
                    downPart = item.cBuy;
                } else {
                    leftPart = stringVal;
                    upPart = "";
                    downPart = "";
                }

                fractionItem.left = leftPart;
                fractionItem.up = upPart;
                fractionItem.down = downPart;
            }
        }

        return fractionItem;
    }

    private static String getItemDisplayName(STKItem item) {
        // Applies to codes that contain ".IF", start with "SCN" and do not end with "FF.IF". For
        // these, the last four characters of the name move to a second line, so "ABCDEFGH" becomes
        // "ABCD" and "EFGH". Any exception, such as a name shorter than four characters, falls
        // through to the plain name.
        try {
            if (item.code != null && item.code.contains(".IF") && item.code.substring(0, 3).equals("SCN") &&
                    !item.code.equals("SCNFF.IF") && !item.code.substring(item.code.length() - 5).equals("FF.IF")) {
                return item.name.substring(0, item.name.length() - 4) + "\n" + item.name.substring(item.name.length() - 4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return item.name;
    }

    public static void calOutsideVol(STKItem stkItem) {
        // Outside volume is total volume minus inside volume, so "5000" and "3200" give "1800". A
        // missing or non-integer value yields "0".
        try {
            long v = Long.parseLong(stkItem.volume) - Long.parseLong(stkItem.insideVolume);
            stkItem.outsideVolume = Long.toString(v);
        } catch (Exception err) {
            stkItem.outsideVolume = "0";
        }
    }

    public static void calForecastValue(final Context context, STKItem stkItem) {
        // Only the codes POW00 and OTC00 are handled. forecast is buy times a multiplier from a
        // Hashtable stored in the config Properties under POW00Value or OTC00Value. The table is
        // keyed by hour and minute joined, so "09" and "30" give "0930", and a missing key falls
        // back to the "1330" entry. The product is truncated to a whole number: buy "1000" with
        // multiplier "1.25" gives "1250". Any failure, including a null code, leaves forecast
        // unchanged.
        try {
            String code = stkItem.code;
            if (!(code.equals("POW00") || code.equals("OTC00"))) {
                return;
            }

            if (stkItem.hour == null || stkItem.minute == null) {
                return;
            }

            if (stkItem.buy == null || stkItem.buy.equals("0")) {
                return;
            }

            Properties props = CommonUtility.getConfigProperties(context);
            String keyTime = new StringBuilder(stkItem.hour).append(stkItem.minute).toString();
            Hashtable table = (Hashtable) props.get((code.equals("POW00") ? "POW00Value" : "OTC00Value"));

            if (table == null) {
                return;
            }

            double buy = Double.parseDouble(stkItem.buy);
            double value;

            if (table.containsKey(keyTime)) {
                value = Double.parseDouble((String) table.get(keyTime));
            } else {
                value = Double.parseDouble((String) table.get("1330"));
            }

            stkItem.forecast = String.valueOf((long) (buy * value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void calBuyAdvantageValue(STKItem stkItem) {
        // buyAdv is cBVolume divided by indexCBuy with two decimals, so "1500" over "1000" gives
        // "1.50". The early returns keep the previous value, while a parse failure or a null code
        // sets it to null.
        try {
            String code = stkItem.code;

            if (!(code.equals("POW00") || code.equals("OTC00"))) {
                return;
            }

            if (stkItem.cBVolume == null) {
                return;
            }

            if (stkItem.indexCBuy == null || stkItem.indexCBuy.equals("0")) {
                return;
            }

            float buyAdv = Float.parseFloat(stkItem.cBVolume) / Float.parseFloat(stkItem.indexCBuy);
            stkItem.buyAdv = String.format(Locale.TAIWAN, "%1.2f", buyAdv);
        } catch (Exception e) {
            stkItem.buyAdv = null;
        }
    }

    public static void calSellAdvantageValue(STKItem stkItem) {
        // Mirror of the buy ratio: cSVolume over indexCSell, with the same early returns and null
        // on failure.
        try {
            String code = stkItem.code;

            if (!(code.equals("POW00") || code.equals("OTC00"))) {
                return;
            }

            if (stkItem.cSVolume == null) {
                return;
            }

            if (stkItem.indexCSell == null || stkItem.indexCSell.equals("0")) {
                return;
            }

            float sellAdv = Float.parseFloat(stkItem.cSVolume) / Float.parseFloat(stkItem.indexCSell);
            stkItem.sellAdv = String.format(Locale.TAIWAN, "%1.2f", sellAdv);
        } catch (Exception e) {
            stkItem.sellAdv = null;
        }
    }

    /**
     * volume / allVolume with two decimals into dealAdvValue. allVolume "0" and "0.0" return early so
     * there is no division by zero.
     */
    public static void calDealAdvantageValue(STKItem stkItem) {
        // Example: volume "300" and allVolume "1200" give "0.25". The early returns keep the
        // previous dealAdvValue, while a parse failure or a null code sets it to null.
        try {
            String code = stkItem.code;

            if (!(code.equals("POW00") || code.equals("OTC00"))) {
                return;
            }

            if (stkItem.volume == null) {
                return;
            }

            if (stkItem.allVolume == null || stkItem.allVolume.equals("0") || stkItem.allVolume.equals("0.0")) {
                return;
            }

            float dealAdv = Float.parseFloat(stkItem.volume) / Float.parseFloat(stkItem.allVolume);
            stkItem.dealAdvValue = String.format(Locale.TAIWAN, "%1.2f", dealAdv);
        } catch (Exception e) {
            stkItem.dealAdvValue = null;
        }
    }

    public static void calDnUp(STKItem stkItem) {
    }

    public static void calFlap(STKItem stkItem) {
        // A missing value, "-", or a yClose of "0" leaves nothing to measure, so flap becomes "0",
        // which setColumnData shows as "--".
        if (stkItem.hi == null || stkItem.low == null || stkItem.yClose == null || stkItem.yClose.equals("0") ||
                stkItem.hi.equals("-") || stkItem.low.equals("-") || stkItem.yClose.equals("-")) {
            stkItem.flap = "0";
            return;
        }

        // hi and low are parsed outside the try, so they must be numeric or "-" by this point. A
        // non-numeric yClose also escapes, because only ArithmeticException is caught.
        BigDecimal chasimal = (new BigDecimal(stkItem.hi)).subtract(new BigDecimal(stkItem.low));

        try {
            // Spread as a percentage of yesterday's close, rounded half-up to two places. For hi
            // "105", low "98" and yClose "100", 7 × 100 / 100 gives "7.00%". A zero yClose written
            // otherwise, such as "0.00", slips past the "0" test, throws ArithmeticException here
            // and also gives "0".
            chasimal = chasimal.multiply(new BigDecimal(100)).divide(new BigDecimal(stkItem.yClose), 2, RoundingMode.HALF_UP);

            if (chasimal.compareTo(new BigDecimal("0")) > 0) {
                stkItem.flap = new StringBuilder(chasimal.toPlainString()).append("%").toString();
            } else {
                stkItem.flap = "0";
            }
        } catch (ArithmeticException a) {
            stkItem.flap = "0";
        }
    }

    public static void appendTickSecondAndSingleVol(STKItem stkItem) {
        // Runs once per delivered tick set: each guard returns early, and modifyTickData is
        // cleared at the end.
        if (stkItem.tick == null) {
            return;
        }

        if (!stkItem.modifyTickData) {
            return;
        }

        if (stkItem.extendTick == null) {
            return;
        }

        if (stkItem.extendTick.length <= 0) {
            return;
        }

        // Each extendTick entry is split at its first space. The part before the space is appended
        // to the row's time in column 0, so "09:30" with "15 200" becomes "09:30:15", and the rest
        // replaces the entry. Rows beyond extendTick and entries without a space are left alone,
        // which also keeps a nulled entry from being applied twice.
        for (int i = 0; i < stkItem.tick.size(); i++) {
            String[] tmpArray = stkItem.tick.get(i);

            if (!(i < stkItem.extendTick.length)) {
                continue;
            }

            if (stkItem.extendTick[i] != null && stkItem.extendTick[i].indexOf(' ') != -1) {
                tmpArray[0] = new StringBuilder(tmpArray[0])
                        .append(":")
                        .append(stkItem.extendTick[i].substring(0, stkItem.extendTick[i].indexOf(' ')))
                        .toString();

                stkItem.extendTick[i] = stkItem.extendTick[i]
                        .substring(
                                stkItem.extendTick[i].indexOf(' ') + 1,
                                stkItem.extendTick[i].length());

                // Except for type "ZZ" in market type "01" or "02", the remainder goes into column
                // 5 of the row and the entry is nulled, so rows need at least six columns. For
                // that ZZ case the remainder stays in extendTick. When type or marketType is null,
                // neither happens and the remainder also stays.
                if (stkItem.type != null && stkItem.marketType != null) {
                    boolean isTmf = stkItem.type.equals("ZZ") && (stkItem.marketType.equals("01") || stkItem.marketType.equals("02"));

                    if (!isTmf) {
                        tmpArray[5] = stkItem.extendTick[i];
                        stkItem.extendTick[i] = null;
                    }
                }

                stkItem.tick.set(i, tmpArray);
            }
        }

        stkItem.modifyTickData = false;
    }

    public static void calAdveragePrice(STKItem stkItem) {
        // The average price is capital divided by volume, and for market types "07" and "08" it is
        // further divided by a positive unit. For example, capital "1050000" and volume "1000"
        // give "1050.00", or "1.05" in market "07" with unit "1000". Missing values, "-", parse
        // failures including a null marketType, and a zero result all show "--".
        String totalMoney = stkItem.capital;
        String volume = stkItem.volume;

        if (totalMoney == null ||
                volume == null ||
                volume.equals("0") ||
                totalMoney.equals("-") ||
                volume.equals("-")) {
            stkItem.advDeal = "--";
        } else {
            float avearge = 0;
            try {
                avearge = Float.parseFloat(totalMoney) / Float.parseFloat(volume);

                // 市場別 07/08 依交易單位換算
                if (stkItem.marketType.equals("07") || stkItem.marketType.equals("08")) {

                    if (Integer.parseInt(stkItem.unit) > 0) {
                        avearge = avearge / Integer.parseInt(stkItem.unit);
                    }
                }
            } catch (Exception e) {
                avearge = 0;
            }

            if (avearge == 0) {
                stkItem.advDeal = "--";
            } else {
                stkItem.advDeal = String.format(Locale.TAIWAN, "%1.2f", avearge);
            }
        }
    }

    public static synchronized void copyItem(STKItem retStkItem, STKItem stkItem) {
        // Full overwrite, unlike updateItem: null fields in stkItem replace held values, except
        // that a null tick leaves the held list in place. Tick rows are copied into a new list of
        // new arrays, so later tick rewrites on one item do not reach the other. The other arrays
        // and specialTag stay shared. pushFlag gets a new Bundle filled with putAll, so the copy's
        // flags can change independently. soundOn is copied here but not by updateItem.
        if (stkItem == null) {
            return;
        }

        retStkItem.code = stkItem.code;
        retStkItem.marketType = stkItem.marketType;
        retStkItem.type = stkItem.type;

        retStkItem.year = stkItem.year;
        retStkItem.month = stkItem.month;
        retStkItem.day = stkItem.day;

        retStkItem.hour = stkItem.hour;
        retStkItem.minute = stkItem.minute;
        retStkItem.second = stkItem.second;
        retStkItem.time = stkItem.time;

        retStkItem.date1 = stkItem.date1;

        retStkItem.date = stkItem.date;
        retStkItem.name = stkItem.name;
        retStkItem.name2 = stkItem.name2;
        retStkItem.buy = stkItem.buy;
        retStkItem.sell = stkItem.sell;
        retStkItem.deal = stkItem.deal;
        retStkItem.hi = stkItem.hi;
        retStkItem.low = stkItem.low;
        retStkItem.yClose = stkItem.yClose;
        retStkItem.upPrice = stkItem.upPrice;
        retStkItem.downPrice = stkItem.downPrice;
        retStkItem.open = stkItem.open;
        retStkItem.volume = stkItem.volume;
        retStkItem.allVolume = stkItem.allVolume;
        retStkItem.cBuy = stkItem.cBuy;
        retStkItem.cSell = stkItem.cSell;
        retStkItem.indexCBuy = stkItem.indexCBuy;
        retStkItem.indexCSell = stkItem.indexCSell;
        retStkItem.cBVolume = stkItem.cBVolume;
        retStkItem.cSVolume = stkItem.cSVolume;
        retStkItem.advDeal = stkItem.advDeal;
        retStkItem.dealAdvValue = stkItem.dealAdvValue;
        retStkItem.classes = stkItem.classes;
        retStkItem.startDay = stkItem.startDay;
        retStkItem.capital = stkItem.capital;

        retStkItem.buyPrice5 = stkItem.buyPrice5;
        retStkItem.sellPrice5 = stkItem.sellPrice5;
        retStkItem.buyVolume5 = stkItem.buyVolume5;
        retStkItem.buyVolumeTotal = stkItem.buyVolumeTotal;
        retStkItem.sellVolume5 = stkItem.sellVolume5;
        retStkItem.sellVolumeTotal = stkItem.sellVolumeTotal;

        retStkItem.nOffset = stkItem.nOffset;
        retStkItem.reckon = stkItem.reckon;

        retStkItem.status = stkItem.status;
        retStkItem.modifyTickData = stkItem.modifyTickData;

        if (stkItem.tick != null) {
            retStkItem.tick = new ArrayList<String[]>();

            for (int i = 0; i < stkItem.tick.size(); i++) {
                String[] tmpTicks = new String[stkItem.tick.get(i).length];

                for (int j = 0; j < tmpTicks.length; j++) {
                    tmpTicks[j] = stkItem.tick.get(i)[j];
                }

                retStkItem.tick.add(tmpTicks);
            }
        }

        retStkItem.singleVolume = stkItem.singleVolume;
        retStkItem.singleVolumeFlag = stkItem.singleVolumeFlag;
        retStkItem.buyBestFive = stkItem.buyBestFive;
        retStkItem.last = stkItem.last;
        retStkItem.error = stkItem.error;
        retStkItem.fictitious = stkItem.fictitious;

        retStkItem.futureDV = stkItem.futureDV;

        retStkItem.ioDishFlag = stkItem.ioDishFlag;
        retStkItem.ioCount = stkItem.ioCount;
        retStkItem.insideVolume = stkItem.insideVolume;
        retStkItem.outsideVolume = stkItem.outsideVolume;

        retStkItem.extendTick = stkItem.extendTick;
        retStkItem.unit = stkItem.unit;
        retStkItem.digitFormat = stkItem.digitFormat;

        retStkItem.warrantCode = stkItem.warrantCode;
        retStkItem.warrantName = stkItem.warrantName;
        retStkItem.productStatus = stkItem.productStatus;
        retStkItem.productMessage = stkItem.productMessage;
        retStkItem.pauseDealDateTime = stkItem.pauseDealDateTime;
        retStkItem.resumeDealDataTime = stkItem.resumeDealDataTime;
        retStkItem.upDnFlag = stkItem.upDnFlag;
        retStkItem.upDnPrice = stkItem.upDnPrice;
        retStkItem.upDnPriceNOSign = stkItem.upDnPriceNOSign;
        retStkItem.range = stkItem.range;
        retStkItem.flap = stkItem.flap;
        retStkItem.forecast = stkItem.forecast;
        retStkItem.allVolumeSingle = stkItem.allVolumeSingle;

        retStkItem.buyAdv = stkItem.buyAdv;
        retStkItem.sellAdv = stkItem.sellAdv;

        retStkItem.nSize = stkItem.nSize;
        retStkItem.nYClose = stkItem.nYClose;

        retStkItem.nData = stkItem.nData;

        retStkItem.specialTag = stkItem.specialTag;
        retStkItem.currencyCode = stkItem.currencyCode;
        retStkItem.currencyName = stkItem.currencyName;

        retStkItem.pushFlag = new Bundle();

        if (stkItem.pushFlag != null) {
            retStkItem.pushFlag.putAll(stkItem.pushFlag);
        }

        retStkItem.minVolume = stkItem.minVolume;
        retStkItem.soundOn = stkItem.soundOn;
        retStkItem.availableDealDataTime = stkItem.availableDealDataTime;
        retStkItem.oddLotSell = stkItem.oddLotSell;
        retStkItem.oddLotVolume = stkItem.oddLotVolume;
        retStkItem.oddLotBuy = stkItem.oddLotBuy;
        retStkItem.oddLotTime = stkItem.oddLotTime;
        retStkItem.oddLotDeal = stkItem.oddLotDeal;
        retStkItem.oddLotDate = stkItem.oddLotDate;

        retStkItem.stockActiveFlags = stkItem.stockActiveFlags;

        retStkItem.tradeDay = stkItem.tradeDay;

        // 盤中零股
        retStkItem.oddIntraClasses = stkItem.oddIntraClasses;
        retStkItem.oddIntraDate = stkItem.oddIntraDate;
        retStkItem.oddIntraTime = stkItem.oddIntraTime;
        retStkItem.oddIntraDeal = stkItem.oddIntraDeal;
        retStkItem.oddIntraVolume = stkItem.oddIntraVolume;
        retStkItem.oddIntraStartDay = stkItem.oddIntraStartDay;
        retStkItem.oddIntraCapital = stkItem.oddIntraCapital;
        retStkItem.oddIntraOpen = stkItem.oddIntraOpen;
        retStkItem.oddIntraHi = stkItem.oddIntraHi;
        retStkItem.oddIntraLow = stkItem.oddIntraLow;
        retStkItem.oddIntraIODishFlag = stkItem.oddIntraIODishFlag;
        retStkItem.oddIntraUpDnPrice = stkItem.oddIntraUpDnPrice;
        retStkItem.oddIntraUpDnPriceNOSign = stkItem.oddIntraUpDnPriceNOSign;
        retStkItem.oddIntraUpDnFlag = stkItem.oddIntraUpDnFlag;
        retStkItem.oddIntraRange = stkItem.oddIntraRange;
        retStkItem.oddIntraFlap = stkItem.oddIntraFlap;
        retStkItem.oddIntraAdvDeal = stkItem.oddIntraAdvDeal;
        retStkItem.oddIntraSpread = stkItem.oddIntraSpread;
        retStkItem.oddIntraBuyPrice5 = stkItem.oddIntraBuyPrice5;
        retStkItem.oddIntraBuyVolume5 = stkItem.oddIntraBuyVolume5;
        retStkItem.oddIntraBuyVolumeTotal = stkItem.oddIntraBuyVolumeTotal;
        retStkItem.oddIntraSellPrice5 = stkItem.oddIntraSellPrice5;
        retStkItem.oddIntraSellVolume5 = stkItem.oddIntraSellVolume5;
        retStkItem.oddIntraSellVolumeTotal = stkItem.oddIntraSellVolumeTotal;
        retStkItem.oddIntraSpreadRate = stkItem.oddIntraSpreadRate;
        retStkItem.oddIntraBuy = stkItem.oddIntraBuy;
        retStkItem.oddIntraCBVolume = stkItem.oddIntraCBVolume;
        retStkItem.oddIntraSell = stkItem.oddIntraSell;
        retStkItem.oddIntraCSVolume = stkItem.oddIntraCSVolume;
        retStkItem.oddIntraProductStatus = stkItem.oddIntraProductStatus;
        retStkItem.oddIntraflag = stkItem.oddIntraflag;
        retStkItem.oddIntraInOutSideVolume = stkItem.oddIntraInOutSideVolume;
        retStkItem.oddIntraInsideVolume = stkItem.oddIntraInsideVolume;
        retStkItem.oddIntraOutsideVolume = stkItem.oddIntraOutsideVolume;
        retStkItem.oddIntraDNO = stkItem.oddIntraDNO;

        // 零股試算
        retStkItem.oddTryDate = stkItem.oddTryDate;
        retStkItem.oddTryTime = stkItem.oddTryTime;
        retStkItem.oddTryDeal = stkItem.oddTryDeal;
        retStkItem.oddTryStartDay = stkItem.oddTryStartDay;
        retStkItem.oddTryBuy = stkItem.oddTryBuy;
        retStkItem.oddTrySell = stkItem.oddTrySell;
        retStkItem.oddTryIODishFlag = stkItem.oddTryIODishFlag;
        retStkItem.oddTryDNO = stkItem.oddTryDNO;
        retStkItem.oddTryUpDnPrice = stkItem.oddTryUpDnPrice;
        retStkItem.oddTryUpDnPriceNOSign = stkItem.oddTryUpDnPriceNOSign;
        retStkItem.oddTryRange = stkItem.oddTryRange;
        retStkItem.oddTryUpDnFlag = stkItem.oddTryUpDnFlag;
        retStkItem.oddTrySpread = stkItem.oddTrySpread;
        retStkItem.oddTrySpreadRate = stkItem.oddTrySpreadRate;
    }
}
