/*
 * Holds one market item's data as public fields, mostly strings that callers fill in, and adds
 * three kinds of behaviour on top of them. Static checks such as isChinaItem and isUSItem classify
 * an item by its marketType or by matching its code against the suffix constants. Instance methods
 * like isOpen and isWarning parse classes or productStatus as a number and test single bits, and
 * getTradingIDCode derives a trading code from specialTag or from code. writeToParcel and the
 * STKItem(Parcel) constructor must write and read the same fields in exactly the same order, using
 * -1 length markers for null arrays and lists, and CREATOR connects that constructor to the
 * Parcelable machinery.
 */
package com.drateto.variable.object;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.drateto.variable.utility.CommonUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * Implements Parcelable, so instances can be flattened into a Parcel. Any field added to the class
 * returns to its field initializer after a parcel round trip unless it is also added to both
 * writeToParcel and the Parcel constructor at matching positions.
 */
public class STKItem implements Parcelable {
    //中国個股、指數使用代碼後贅字串
    public static String CHINA_CODE = ".SH;.SZ";
    //美股使用代碼後贅字串
    public static String USA_CODE = ".US";
    //海外期貨使用代碼後贅字串
    public static String OSF_CODE = ".IF;.IO";
    //香港個股、指數使用代碼後贅字串
    public static String HK_CODE = ".HK";
    /**
     * The NEW_TICK values are distinct numbers from 0 to 12. Time is 0 and Dno is 1, so the
     * numbering does not follow the order of declaration.
     */
    public static int NEW_TICK_Dno = 1;//dno
    public static int NEW_TICK_Time = 0;//date and time
    public static int NEW_TICK_Deal = 2;//deal
    public static int NEW_TICK_Buy = 3;//buy
    public static int NEW_TICK_Sell = 4;//sell
    public static int NEW_TICK_Vol = 5;//volume
    public static int NEW_TICK_NO = 6;//No.
    public static int NEW_TICK_Upcnts = 7;//收漲次數
    public static int NEW_TICK_Dncnts = 8;//收跌次數
    public static int NEW_TICK_Tpcnts = 9;//平盤次數
    public static int NEW_TICK_Bpcnts = 10;//買進次數
    public static int NEW_TICK_Norcnts = 11;//正常次數
    public static int NEW_TICK_m = 12;//內外盤
    /**
     * Read by the static classifiers through CommonUtility.containIdCode. For marketType 09 and 11
     * to 13, getTradingIDCode splits it on a literal dot.
     */
    public String code = null;
    /**
     * Compared as a two-character string: getTradingIDCode looks for "10", "09", "11", "12" and
     * "13", and the static classifiers pass it to the MarketType checks.
     */
    public String marketType = null;
    /**
     * isOSOption requires this to equal "15" in addition to an OSF market type.
     */
    public String type = null;
    public String year = null;
    public String month = null;
    public String day = null;
    public String hour = null;
    public String minute = null;
    public String second = null;
    public String date = null;
    public String date1 = null;// 日期
    public String time = null;// 時間
    public String name = null;// 股票名稱
    /**
     * Parcelled as an int length (-1 when null) followed by the array, so a zero-length array
     * comes back as an empty array rather than null.
     */
    public String[] name2 = null;
    public String buy = null;// 買進
    public String sell = null;// 賣出
    /**
     * writeToParcel does not write allPrice or allVolume, so both are null in an unparcelled copy.
     */
    public String allPrice;
    public String allVolume;
    public String deal = null;// 成交（當日最後成交價）
    public String hi = null;// 當日最高成交價
    public String low = null;// 當日最低成交價
    public String yClose = null;// 昨日收盤
    public String upPrice = null;// 漲停
    public String downPrice = null;// 跌停
    public String open = null;// 開盤
    public String volume = null;// 成交量
    public String cBuy = null;// 個股內盤
    public String indexCBuy = null;// 大盤內盤
    public String cSell = null;// 個股外盤
    public String indexCSell = null;// 大盤外盤
    public String cBVolume = null;// 個股內盤量
    public String cSVolume = null;// 個股外盤量
    public String advDeal = null;// 均價
    public String dealAdvValue = null;// 成均 (volume / allVolume)
    /**
     * Holds a decimal number whose bits are tested by isForeignCurrency, isRealDisposal and
     * isWarning. A null or non-numeric value makes all three return false.
     */
    public String classes = null;
    public String startDay = null;// 開板
    public String capital = null;
    /**
     * hasBuyPrice5 only checks that this array is non-null and non-empty, not that its entries are
     * filled.
     */
    public String[] buyPrice5 = null;
    public String[] sellPrice5 = null;
    public String[] buyVolume5 = null;
    public String buyVolumeTotal = null;
    public String[] sellVolume5 = null;
    public String sellVolumeTotal = null;
    public String nOffset = null;// 日漲跌
    public String reckon = null;// 日成交量
    public String oddLotVolume = null;// 盤中零股成交量
    public String oddLotDeal = null;// 盤中零股成交
    public String oddLotDate = null;// 盤中零股日期
    public String oddLotTime = null;// 盤中零股時間
    public String oddLotBuy = null;// 盤中零股買進
    public String oddLotSell = null;// 盤中零股賣出
    public String status = null;// 即時漲跌
    /**
     * Each list is parcelled as a marker int followed by writeList. On reading, any marker other
     * than -1 creates a fresh ArrayList, so an empty list comes back empty rather than null.
     */
    public ArrayList<String[]> tick = null;
    /**
     * toString prints each non-empty row of this list index by index instead of relying on the
     * list's own toString.
     */
    public ArrayList<String[]> newTick = null;
    public String[] singleVolume = null;// code37
    /**
     * singleVolumeFlag is not parcelled and comes back false.
     */
    public boolean singleVolumeFlag;
    public String buyBestFive = null;// 最佳五檔買進
    public String last = null;// 尾盤
    public String error = null;
    public String[] fictitious = null;
    public String futureDV = null;// 進階vi
    public String ioDishFlag = null;// 內外盤註記
    public String ioCount = null;// 盤中內外盤累計次數
    public String insideVolume = null;// 內盤成交量
    public String outsideVolume = null;// 外盤成交量
    public String[] extendTick = null; // 延伸Tick
    public String unit = null;// 單位
    public String digitFormat = null;// 成交價格小數點幾位格式。
    public String warrantCode = null;// 權證發行商代號
    public String warrantName = null;// 權證發行商名稱
    /**
     * isOpen parses this as a long and tests bit 6 (0x40).
     */
    public String productStatus = null;// 商品狀態。
    public String productMessage = null;// 商品狀態訊息的 index。
    /**
     * Written with writeBooleanArray after an explicit length, which the reader uses to size the
     * array before readBooleanArray fills it.
     */
    public boolean[] stockActiveFlags = null;// 檢查股票 4 秒內是否有異動
    public String alarmProductExplain = null;// 商品狀態說明
    public String pauseDealDateTime = null; // 暫停交易的時間
    public String resumeDealDataTime = null; // 重新開始交易的時間
    public String availableDealDataTime = null; // 竟價交易時間
    public String upDnFlag = null; // 漲跌
    public String upDnPrice = null; // 漲跌值(股票)
    public String upDnPriceNOSign = null; // 任何型態的股票、權證及海內、外期貨皆可透過取出的資料再由實時解析引擎得到漲跌百分比。
    public String range = null; // 漲跌百分比
    public String flap = null; // 即時整理資料
    public String forecast = null;// 指數預估(暫時無用)
    public String buyAdv = null;// 上檔委買
    public String sellAdv = null;// 上檔委賣
    public String allVolumeSingle = null;// AllVolumeSingle
    /**
     * Both start at -1 and are parcelled as plain ints, so a -1 is carried across unchanged.
     */
    public int total = -1;// 目前選股總筆數
    public int count = -1;// 目前選股給證券商第幾筆
    public String[] optMonths = null;// 台灣期貨月份，遠到近，最多6個40->44->48->52->56->60
    public String optMonth = null;// 證券商接收月，例如PCODE=21，選項為4,8，但證券商只想接收48，則OPTMONTH="48";如證券商要求接收所有,則OPTMONTH="";或輸入月份需出現在PCODE的選項內
    public int number = 0;// 漲跌家數 PCODE = 31 漲家數(A) 17 資訊欄位
    public String[] td = null;// LEVEL２持倉
    public String[] upDnStockCount;
    public boolean soundOn = false; // 音效
    public boolean productNameSoundFileExist;// 確定語音檔是否存在
    public Bundle stkKey = null;// 券商隔日報價
    /**
     * getTradingIDCode reads a String from here under TAG_PRODUCT_IDCODE. A non-String value under
     * that key would make its cast throw ClassCastException.
     */
    public Bundle specialTag = null;// 券商隔日報價
    public int nSize;// 總筆數
    /**
     * Parcelled as a single byte with writeByte and readByte, so the whole byte value survives the
     * round trip.
     */
    public byte nYClose;// 0是跌 1是漲平 用來決定昨收以判斷漲跌的顏色
    /**
     * Parcelled through writeIntArray after an explicit length, where -1 stands for null.
     */
    public int[] nData = null;// nData[0] = 0:sec6 , 1:sec3(貨幣型),count
    // 用來判斷昨收是否為補 0 所要使用的功能
    public Bundle pushFlag;// 店頭市場走勢電文方塊顯示、新聞與研報記數用
    /**
     * Replaced by a new Bundle built from pushFlag on every writeToParcel call, and set to null
     * when pushFlag is null. The reading constructor fills pushFlag, never this field.
     */
    private Bundle pushFlagCopy;// 寫入 Parcel 時的 pushFlag 複本
    /**
     * codes, names, itemCode, IODishFlag, IOCount, insideVol and isDelayTagShown are not written
     * to the parcel.
     */
    public String[] codes = null;// 商品代號及名稱設計
    public String[] names = null;
    public String itemCode = null;// 代號
    public String IODishFlag = null;// 內外盤註記
    /**
     * IOCount and insideVol are not parcelled, so an unparcelled item gets their initializer value
     * "0" rather than the sender's value.
     */
    public String IOCount = "0";// 內外盤累計次數
    public String insideVol = "0";// 即時內盤成交量
    public boolean isDelayTagShown = false;// 逾時延遲標籤是否顯示
    public String currencyCode = null;// 貨幣代碼
    public String currencyName = null;// 貨幣名稱
    ///////RDX 欄續//////////////
    public String smallRTDDate;// 小規模即時性電文日期
    /**
     * The smallRTD fields are not parcelled and are null after unparcelling.
     */
    public String smallRTDTime;// 小規模即時性電文時間
    public String smallRTDDeal;// 小規模即時性電文即時成交價
    public String DNO;// 序號
    // 震盪
    public byte[] pushAlarmContent;
    public String rdxErrorCode0008;
    public String rdxStatusCode0123;
    /**
     * The seven tick5 strings are written and read consecutively in declaration order, between
     * rdxStatusCode0123 and tradeDay.
     */
    public String tick5Date;
    public String tick5Time;
    public String tick5Open;
    public String tick5High;
    public String tick5Low;
    public String tick5Close;
    public String tick5Volume;
    /**
     * tradeDay through profitAYear are parcelled in declaration order, directly before the odd-lot
     * intraday group that starts with oddIntraClasses.
     */
    public String tradeDay;// 下單日
    public String stockSelect;// 股票選擇
    public String profitLossTrial;// 當日損益試算
    public String totalRateOfReturn;// 累計總報酬率
    public String costPrice;// 參考成本
    public String originalStock;// 原股數
    public String stockDDP;// 股票除息資訊
    public String cashDDP;// 現金除息資訊
    public String cashDividendTield;// 現金殖利率
    public String profitAYear;// 年股配股配息
    public String oddIntraClasses;// 零股-盤中零股-商品狀態
    public String oddIntraOpen;// 零股-盤中零股-開盤價
    public String oddIntraHi;// 零股-盤中零股-最高價
    public String oddIntraLow;// 零股-盤中零股-最低價
    public String oddIntraDeal;// 零股-盤中零股-成交價
    public String oddIntraSpread;// 零股-盤中零股-漲跌價
    public String oddIntraSpreadRate;// 零股-盤中零股-漲跌幅
    public String oddIntraSpreadFlag;///// 零股-盤中零股-漲跌旗標
    public String oddIntraUpDnPrice;// 零股-盤中零股-漲跌價
    public String oddIntraUpDnPriceNOSign;// 零股-盤中零股-漲跌價(不含正負號)
    public String oddIntraUpDnFlag;// 零股-盤中零股-漲跌旗標
    public String oddIntraRange;// 零股-盤中零股-漲跌幅
    public String oddIntraStartDay;// 零股-盤中零股-開板
    public String oddIntraVolume;// 零股-盤中零股-成交量
    public String oddIntraPriceMargin;// 零股-盤中零股-升降單位
    public String oddIntraMarginRange;// 零股-盤中零股-分價
    /**
     * oddIntraYear through oddIntraSecond are not parcelled and come back null, whereas
     * oddIntraDate and oddIntraTime are parcelled.
     */
    public String oddIntraYear;
    public String oddIntraMonth;
    public String oddIntraDay;
    public String oddIntraHour;
    public String oddIntraMinute;
    public String oddIntraSecond;
    public String oddIntraDate;// 零股-盤中零股-即時資料(日期 (年-月-日))
    public String oddIntraTime;// 零股-盤中零股-即時資料(時間 (時:分))
    public String oddIntraAdvDeal;// 零股-盤中零股-即時資料(均價(未使用))
    public String oddIntraInsideVolume;// 零股-盤中零股-即時資料(內盤量)
    public String oddIntraOutsideVolume;// 零股-盤中零股-即時資料(外盤量)
    public String oddIntraFlap;// 零股-盤中零股-即時資料(即時欄位拍序)
    public String[] oddIntraBuyPrice5;// 零股-盤中零股-即時資料(五檔買進)
    public String[] oddIntraBuyVolume5;// 零股-盤中零股-即時資料(五檔買量)
    public String oddIntraBuyVolumeTotal;// 零股-盤中零股-即時資料(買量總和)
    public String[] oddIntraSellPrice5;// 零股-盤中零股-即時資料(五檔賣出)
    public String[] oddIntraSellVolume5;// 零股-盤中零股-即時資料(五檔賣量)
    public String oddIntraSellVolumeTotal;// 零股-盤中零股-即時資料(賣量總和)
    public String oddIntraBuy;// 零股-盤中零股-即時資料(買進)
    public String oddIntraSell;// 零股-盤中零股-即時資料(賣出)
    /**
     * Parcelled the same way as tick: a marker int, then writeList, with -1 meaning null.
     */
    public ArrayList<String[]> oddIntraTick;// 零股-盤中零股-即時資料(Tick資料)
    public String oddIntraIODishFlag;// 零股-盤中零股-即時資料(內外盤註記)
    public String oddIntraCapital;// 零股-盤中零股-即時資料(股本)
    public String oddIntraProductStatus;// 零股-盤中零股-即時資料(商品狀態)
    /**
     * Parcelled as a byte, 1 for true and 0 for false. The reader treats any non-zero byte as
     * true.
     */
    public boolean oddIntraflag;
    public String oddIntraCBVolume;// 零股-盤中零股-即時資料(個股內盤量)
    public String oddIntraCSVolume;// 零股-盤中零股-即時資料(個股外盤量)
    public String oddIntraInOutSideVolume;// 零股-盤中零股-即時資料(即時內外盤累計次數)
    public String oddIntraDNO;// 零股-盤中零股-即時資料(即時成交號碼)
    public String oddTryDate;// 零股-試撮零股-即時資料(日期 (年-月-日))
    public String oddTryTime;// 零股-試撮零股-即時資料(時間 (時:分))
    public String oddTryDeal;// 零股-試撮零股-即時資料(成交價)
    public String oddTryStartDay;// 零股-試撮零股-即時資料(開板)
    public String oddTryBuy;// 零股-試撮零股-即時資料(買進)
    public String oddTrySell;// 零股-試撮零股-即時資料(賣出)
    public String oddTryIODishFlag;// 零股-試撮零股-即時資料(內外盤旗標)
    public String oddTryDNO;// 零股-試撮零股-即時資料(種類號碼)
    public String oddTryUpDnPrice;// 零股-試撮零股-即時資料(漲跌價)
    public String oddTryUpDnPriceNOSign;// 零股(試撮)-試撮零股-即時資料(漲跌價(不含正負號))
    public String oddTryRange;// 零股（試撮)-試撮零股-即時資料(漲跌幅)
    public String oddTryUpDnFlag;// 零股（試撮)-試撮零股-即時資料(漲跌旗標)
    public String oddTrySpread;// 零股（試撮)-試撮零股-即時資料(漲跌值)
    public String oddTrySpreadRate;// 零股（試撮)-試撮零股-即時資料(漲跌幅)
    /**
     * A jagged array. The outer length and each row's length are written separately, and a -1 at
     * either level restores a null.
     */
    public String[][] emergingRecommendSecurities;
    /**
     * Each tag has a second constant. For the trading-post, commission, day-tradable and
     * price-rate tags both constants hold the same string, while the product-ID, GMA and
     * restrict-type pairs differ, for example "I_1" versus "_1".
     */
    public static final String TAG_TRADING_POST_CODE = "I_E2";// 交易所代碼
    public static final String TAG_TRADING_POST_CODE2 = "I_E2";// 交易所代碼
    public static final String TAG_COMMISSION_TYPE = "I_E0";// 外盤佣金計算方式構想
    public static final String TAG_COMMISSION_TYPE2 = "I_E0";
    public static final String TAG_DAY_TRADABLE = "I_E1";// 當日可當沖註記
    public static final String TAG_DAY_TRADABLE2 = "I_E1";
    public static final String TAG_PRICE_RATE = "I_E3";// 保證金費率
    public static final String TAG_PRICE_RATE2 = "I_E3";
    /**
     * This is the key that getTradingIDCode looks up in specialTag before falling back to code.
     */
    public static final String TAG_PRODUCT_IDCODE = "I_1";// 流通代號
    public static final String TAG_PRODUCT_IDCODE2 = "_1";
    public static final String TAG_GMA_DATA = "I_A0";// 現貨流通代號
    public static final String TAG_GMA_DATA2 = "A0";// 現貨流通代號
    public static final String TAG_PRODUCT_RESTRICT_TYPE = "I_0";// 股票可交易股數
    public static final String TAG_PRODUCT_RESTRICT_TYPE2 = "_0";

    /**
     * Leaves every field at its initializer: most references are null, total and count are -1, and
     * IOCount and insideVol are "0".
     */
    public STKItem() {
        ;
    }

    /**
     * Sets only code. Every other field keeps its initializer value, including a null marketType.
     */
    public STKItem(String code) {
        super();
        this.code = code;
    }

    /**
     * Returns false for a null item. Otherwise it returns true when either the MarketType check on
     * marketType matches or CommonUtility.containIdCode matches code against the
     * semicolon-separated suffix string ".SH;.SZ".
     */
    public static boolean isChinaItem(STKItem stkItem) {
        boolean result = false;
        if (stkItem != null && (MarketType.isChina(stkItem.marketType) || CommonUtility.containIdCode(stkItem.code, CHINA_CODE))) {
            result = true;
        }
        return result;
    }

    /**
     * Same shape as isChinaItem, using the Hong Kong market check and the single suffix ".HK".
     */
    public static boolean isHkItem(STKItem stkItem) {
        boolean result = false;
        if (stkItem != null && (MarketType.isHongKang(stkItem.marketType) || CommonUtility.containIdCode(stkItem.code, HK_CODE))) {
            result = true;
        }
        return result;
    }

    /**
     * Unlike the other classifiers, this one needs both conditions: an OSF market type and type
     * equal to "15". The code suffix is not consulted, and because && short-circuits, type is
     * compared only after the item is non-null and the market check passes.
     */
    public static boolean isOSOption(STKItem stkItem) {
        boolean result = false;
        if (stkItem != null && MarketType.isOSF(stkItem.marketType) && stkItem.type.equals("15")) {
            result = true;
        }
        return result;
    }

    /**
     * True for an OSF market type or for a code matched against ".IF;.IO". Any item that passes
     * isOSOption therefore also passes this check, because both share the MarketType.isOSF
     * condition.
     */
    public static boolean isOverseasItem(STKItem stkItem) {
        boolean result = false;
        if (stkItem != null && (MarketType.isOSF(stkItem.marketType) || CommonUtility.containIdCode(stkItem.code, OSF_CODE))) {
            result = true;
        }
        return result;
    }

    /**
     * Depends only on marketType; code is not examined.
     */
    public static boolean isTWOption(STKItem stkItem) {
        boolean result = false;
        if (stkItem != null && MarketType.isTWOption(stkItem.marketType)) {
            result = true;
        }
        return result;
    }

    /**
     * Same pattern as isChinaItem, using the USA market check and the ".US" suffix.
     */
    public static boolean isUSItem(STKItem stkItem) {
        boolean result = false;
        if (stkItem != null && (MarketType.isUSA(stkItem.marketType) || CommonUtility.containIdCode(stkItem.code, USA_CODE))) {
            result = true;
        }
        return result;
    }

    /**
     * Prefers a non-blank String stored in specialTag under TAG_PRODUCT_IDCODE and otherwise falls
     * back to code according to marketType. With no tag, marketType "12" and code "0700.HK" give
     * "0700", and marketType "10" returns code unchanged. Any other marketType returns whatever
     * the tag held, which may be null or blank.
     */
    public String getTradingIDCode() {
        String result = null;
        if (specialTag != null) {
            result = (String) specialTag.get(STKItem.TAG_PRODUCT_IDCODE);
        }
        // A whitespace-only value such as "  " trims to empty and counts as missing, so the
        // fallback runs.
        if (result == null || result.trim().equals("")) {
            if (marketType != null) {
                if (marketType.equals("10")) {
                    result = code;
                } else if (marketType.equals("09") || marketType.equals("11") || marketType.equals("12") || marketType.equals("13")) {
                    // Pattern.quote makes the dot literal. As a raw regex, "." would match every
                    // character and split would return an empty array.
                    String[] s = code.split(Pattern.quote("."));
                    // split drops trailing empty strings, so a code of "..." gives an empty array
                    // and the guard keeps the earlier result. A code that starts with a dot, such
                    // as ".US", gives an empty first element, so the result is "".
                    if (s.length > 0) {
                        result = s[0];
                    }

                }
            }
        }
        return result;
    }

    /** 有無五檔買進 **/
    public boolean hasBuyPrice5() {
        // Checks presence only, so an array of five null entries still counts.
        boolean result = false;
        if (buyPrice5 != null && buyPrice5.length > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Mirror of hasBuyPrice5 for sellPrice5.
     */
    public boolean hasSellPrice5() {
        boolean result = false;
        if (sellPrice5 != null && sellPrice5.length > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Parses classes as a long and tests bit 12 (4096): "4096" or "4097" gives true, and "2048"
     * gives false. A null or non-numeric classes makes parseLong throw, and the empty catch turns
     * that into false.
     */
    public boolean isForeignCurrency() {
        try {
            long l = Long.parseLong(classes);
            if (((l >> 12) & 0x01) > 0) {
                return true;
            }
        }catch(Exception e){}
        return false;
    }

    /**
     * Tests bit 6 of productStatus: "64" and "65" give true, while "63" and "128" give false. Any
     * parse failure, including a null productStatus, returns false.
     */
    public boolean isOpen() {
        try {
            return (Long.parseLong(productStatus) & 0x40) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when any of bits 1 to 6 of classes is set, which is the same as a 0x7E mask. "2" or "8"
     * gives true, while "1" (bit 0 only) and "128" (bit 7) give false. Parse failures return
     * false.
     */
    public boolean isRealDisposal() {
        try {
            long l = Long.parseLong(classes);
            if (((l >> 1) & 0x01) > 0 || ((l >> 2) & 0x01) > 0 || ((l >> 3) & 0x01) > 0 || ((l >> 4) & 0x01) > 0 || ((l >> 5) & 0x01) > 0 || ((l >> 6) & 0x01) > 0) {
                return true;
            }
        }catch (Exception e){return false;}
        return false;
    }

    /**
     * True when bit 0, 2, 4 or 6 of classes is set, which is the same as a 0x55 mask. "1" and "16"
     * give true, while "2" and "8" give false. Values with bit 2, 4 or 6 set, such as "4", satisfy
     * both this and isRealDisposal.
     */
    public boolean isWarning() {
        try {
            long l = Long.parseLong(classes);
            if ((l & 0x01) > 0 || ((l >> 2) & 0x01) > 0 || ((l >> 4) & 0x01) > 0 || ((l >> 6) & 0x01) > 0) {
                return true;
            }
        }catch(Exception e){return false;}
        return false;
    }

    /**
     * Builds a short multi-line dump of seventeen fields, one "name:value" pair per line. Null
     * fields appear as the text "null", because StringBuilder.append writes that for a null
     * reference.
     */
    public String toSTKString() {
        StringBuilder stkStringBuilder = new StringBuilder();
        stkStringBuilder.append("code:").append(code).append("\n");
        stkStringBuilder.append("name:").append(name).append("\n");
        stkStringBuilder.append("marketType:").append(marketType).append("\n");
        stkStringBuilder.append("type:").append(type).append("\n");
        stkStringBuilder.append("yClose:").append(yClose).append("\n");
        stkStringBuilder.append("deal:").append(deal).append("\n");
        stkStringBuilder.append("volume:").append(volume).append("\n");
        stkStringBuilder.append("startDay:").append(startDay).append("\n");
        stkStringBuilder.append("buy:").append(buy).append("\n");
        stkStringBuilder.append("sell:").append(sell).append("\n");
        stkStringBuilder.append("hi:").append(hi).append("\n");
        stkStringBuilder.append("low:").append(low).append("\n");
        stkStringBuilder.append("open:").append(open).append("\n");
        stkStringBuilder.append("date:").append(date).append("\n");
        stkStringBuilder.append("productStatus:").append(productStatus).append("\n");
        stkStringBuilder.append("insideVolume:").append(insideVolume).append("\n");
        stkStringBuilder.append("outsideVolume:").append(outsideVolume).append("\n");
        return stkStringBuilder.toString();
    }

    /**
     * Produces a long multi-line dump of many fields, with arrays printed through Arrays.toString.
     * It also includes fields that writeToParcel skips, such as modifyTickData, the td push arrays
     * and pushFlagCopy, which is labelled temppushFlag.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("STKItem{\n");
        sb.append("code='").append(code).append('\'').append('\n');
        sb.append(", marketType='").append(marketType).append('\'').append('\n');
        sb.append(", type='").append(type).append('\'').append('\n');
        sb.append(", year='").append(year).append('\'').append('\n');
        sb.append(", month='").append(month).append('\'').append('\n');
        sb.append(", day='").append(day).append('\'').append('\n');
        sb.append(", hour='").append(hour).append('\'').append('\n');
        sb.append(", minute='").append(minute).append('\'').append('\n');
        sb.append(", second='").append(second).append('\'').append('\n');
        sb.append(", date='").append(date).append('\'').append('\n');
        sb.append(", date1='").append(date1).append('\'').append('\n');
        sb.append(", time='").append(time).append('\'').append('\n');
        sb.append(", name='").append(name).append('\'').append('\n');
        sb.append(", name2=").append(Arrays.toString(name2)).append('\n');
        sb.append(", buy='").append(buy).append('\'').append('\n');
        sb.append(", sell='").append(sell).append('\'').append('\n');
        sb.append(", allPrice='").append(allPrice).append('\'').append('\n');
        sb.append(", allVolume='").append(allVolume).append('\'').append('\n');
        sb.append(", deal='").append(deal).append('\'').append('\n');
        sb.append(", hi='").append(hi).append('\'').append('\n');
        sb.append(", low='").append(low).append('\'').append('\n');
        sb.append(", yClose='").append(yClose).append('\'').append('\n');
        sb.append(", upPrice='").append(upPrice).append('\'').append('\n');
        sb.append(", downPrice='").append(downPrice).append('\'').append('\n');
        sb.append(", open='").append(open).append('\'').append('\n');
        sb.append(", volume='").append(volume).append('\'').append('\n');
        sb.append(", cBuy='").append(cBuy).append('\'').append('\n');
        sb.append(", indexCBuy='").append(indexCBuy).append('\'').append('\n');
        sb.append(", cSell='").append(cSell).append('\'').append('\n');
        sb.append(", indexCSell='").append(indexCSell).append('\'').append('\n');
        sb.append(", cBVolume='").append(cBVolume).append('\'').append('\n');
        sb.append(", cSVolume='").append(cSVolume).append('\'').append('\n');
        sb.append(", advDeal='").append(advDeal).append('\'').append('\n');
        sb.append(", dealAdvValue='").append(dealAdvValue).append('\'').append('\n');
        sb.append(", classes='").append(classes).append('\'').append('\n');
        sb.append(", startDay='").append(startDay).append('\'').append('\n');
        sb.append(", capital='").append(capital).append('\'').append('\n');
        sb.append(", buyPrice5=").append(Arrays.toString(buyPrice5)).append('\n');
        sb.append(", buyVolume5=").append(Arrays.toString(buyVolume5)).append('\n');
        sb.append(", buyVolumeTotal='").append(buyVolumeTotal).append('\'').append('\n');
        sb.append(", sellPrice5=").append(Arrays.toString(sellPrice5)).append('\n');
        sb.append(", sellVolume5=").append(Arrays.toString(sellVolume5)).append('\n');
        sb.append(", sellVolumeTotal='").append(sellVolumeTotal).append('\'').append('\n');
        sb.append(", nOffset='").append(nOffset).append('\'').append('\n');
        sb.append(", reckon='").append(reckon).append('\'').append('\n');
        sb.append(", oddLotVolume='").append(oddLotVolume).append('\'').append('\n');
        sb.append(", oddLotDeal='").append(oddLotDeal).append('\'').append('\n');
        sb.append(", oddLotDate='").append(oddLotDate).append('\'').append('\n');
        sb.append(", oddLotTime='").append(oddLotTime).append('\'').append('\n');
        sb.append(", oddLotBuy='").append(oddLotBuy).append('\'').append('\n');
        sb.append(", oddLotSell='").append(oddLotSell).append('\'').append('\n');
        sb.append(", status='").append(status).append('\'').append('\n');
        // tick is printed with ArrayList.toString, whose rows are String[] objects, while newTick
        // below is expanded element by element.
        sb.append(", tick=").append(tick == null ? "null" : tick.toString()).append('\n');
        sb.append(",");
        String newtickstr;
        // If newTick holds one row {"0930","12"}, the text becomes
        // "newTick={\n[0]=0930\n[1]=12\n}\n}\n". Null or empty rows are skipped, but the final
        // closing brace is still added.
        if (newTick != null && newTick.size() > 0) {
            newtickstr = "newTick=";
            for (int j = 0; j < newTick.size(); j++) {
                String[] s = newTick.get(j);
                if (s != null && s.length > 0) {
                    newtickstr = newtickstr + "{\n";
                    for (int i = 0; i < s.length; i++) {
                        newtickstr = newtickstr + "[" + i + "]=" + s[i] + "\n";
                    }
                    newtickstr += "}\n";
                }
            }
            newtickstr += "}\n";
        }else{
            // A null list and an empty list print the same text, so the dump cannot tell them
            // apart.
            newtickstr = ", newTick=" + null + '}';
        }
        sb.append(newtickstr).append('\n');
        sb.append(", modifyTickData=").append(modifyTickData).append('\n');
        sb.append(", singleVolume=").append(Arrays.toString(singleVolume)).append('\n');
        sb.append(", singleVolumeFlag=").append(singleVolumeFlag).append('\n');
        sb.append(", buyBestFive='").append(buyBestFive).append('\'').append('\n');
        sb.append(", last='").append(last).append('\'').append('\n');
        sb.append(", error='").append(error).append('\'').append('\n');
        sb.append(", fictitious=").append(Arrays.toString(fictitious)).append('\n');
        sb.append(", futureDV='").append(futureDV).append('\'').append('\n');
        sb.append(", ioDishFlag='").append(ioDishFlag).append('\'').append('\n');
        sb.append(", ioCount='").append(ioCount).append('\'').append('\n');
        sb.append(", insideVolume='").append(insideVolume).append('\'').append('\n');
        sb.append(", outsideVolume='").append(outsideVolume).append('\'').append('\n');
        sb.append(", extendTick=").append(Arrays.toString(extendTick)).append('\n');
        sb.append(", unit='").append(unit).append('\'').append('\n');
        sb.append(", digitFormat='").append(digitFormat).append('\'').append('\n');
        sb.append(", warrantCode='").append(warrantCode).append('\'').append('\n');
        sb.append(", warrantName='").append(warrantName).append('\'').append('\n');
        sb.append(", productStatus='").append(productStatus).append('\'').append('\n');
        sb.append(", productMessage='").append(productMessage).append('\'').append('\n');
        sb.append(", stockActiveFlags=").append(Arrays.toString(stockActiveFlags)).append('\n');
        sb.append(", alarmProductExplain='").append(alarmProductExplain).append('\'').append('\n');
        sb.append(", pauseDealDateTime='").append(pauseDealDateTime).append('\'').append('\n');
        sb.append(", resumeDealDataTime='").append(resumeDealDataTime).append('\'').append('\n');
        sb.append(", availableDealDataTime='").append(availableDealDataTime).append('\'').append('\n');
        sb.append(", upDnFlag='").append(upDnFlag).append('\'').append('\n');
        sb.append(", upDnPrice='").append(upDnPrice).append('\'').append('\n');
        sb.append(", upDnPriceNOSign='").append(upDnPriceNOSign).append('\'').append('\n');
        sb.append(", range='").append(range).append('\'').append('\n');
        sb.append(", flap='").append(flap).append('\'').append('\n');
        sb.append(", forecast='").append(forecast).append('\'').append('\n');
        sb.append(", buyAdv='").append(buyAdv).append('\'').append('\n');
        sb.append(", sellAdv='").append(sellAdv).append('\'').append('\n');
        sb.append(", allVolumeSingle='").append(allVolumeSingle).append('\'').append('\n');
        sb.append(", soundOn=").append(soundOn).append('\n');
        sb.append(", productNameSoundFileExist=").append(productNameSoundFileExist).append('\n');
        sb.append(", DNO='").append(DNO).append('\'').append('\n');
        sb.append(", total=").append(total).append('\n');
        sb.append(", count=").append(count).append('\n');
        sb.append(", optMonths=").append(Arrays.toString(optMonths)).append('\n');
        sb.append(", optMonth='").append(optMonth).append('\'').append('\n');
        sb.append(", number=").append(number).append('\n');
        sb.append(", td=").append(Arrays.toString(td)).append('\n');
        sb.append(", specialTag=").append(specialTag).append('\n');
        sb.append(", upDnStockCount=").append(Arrays.toString(upDnStockCount)).append('\n');
        sb.append(", nSize=").append(nSize).append('\n');
        sb.append(", nYClose=").append(nYClose).append('\n');
        sb.append(", nData=").append(Arrays.toString(nData)).append('\n');
        sb.append(", pushFlag=").append(pushFlag).append('\n');
        sb.append(", temppushFlag=").append(pushFlagCopy).append('\n');
        sb.append(", codes=").append(Arrays.toString(codes)).append('\n');
        sb.append(", names=").append(Arrays.toString(names)).append('\n');
        sb.append(", itemCode='").append(itemCode).append('\'').append('\n');
        sb.append(", IODishFlag='").append(IODishFlag).append('\'').append('\n');
        sb.append(", IOCount='").append(IOCount).append('\'').append('\n');
        sb.append(", insideVol='").append(insideVol).append('\'').append('\n');
        sb.append(", isDelayTagShown=").append(isDelayTagShown).append('\n');
        sb.append(", stkKey=").append(stkKey).append('\n');
        sb.append(", currencyCode='").append(currencyCode).append('\'').append('\n');
        sb.append(", currencyName='").append(currencyName).append('\'').append('\n');
        sb.append(", smallRTDDate='").append(smallRTDDate).append('\'').append('\n');
        sb.append(", smallRTDTime='").append(smallRTDTime).append('\'').append('\n');
        sb.append(", smallRTDDeal='").append(smallRTDDeal).append('\'').append('\n');
        sb.append(", tick5Date='").append(tick5Date).append('\'').append('\n');
        sb.append(", tick5Time='").append(tick5Time).append('\'').append('\n');
        sb.append(", tick5Open='").append(tick5Open).append('\'').append('\n');
        sb.append(", tick5High='").append(tick5High).append('\'').append('\n');
        sb.append(", tick5Low='").append(tick5Low).append('\'').append('\n');
        sb.append(", tick5Close='").append(tick5Close).append('\'').append('\n');
        sb.append(", tick5Volume='").append(tick5Volume).append('\'').append('\n');
        sb.append(", pushAlarmContent=").append(Arrays.toString(pushAlarmContent)).append('\n');
        sb.append(", rdxErrorCode0008='").append(rdxErrorCode0008).append('\'').append('\n');
        sb.append(", rdxStatusCode0123='").append(rdxStatusCode0123).append('\'').append('\n');
        sb.append(", td1MinPush=").append(Arrays.toString(td1MinPush)).append('\n');
        sb.append(", td3MinPush=").append(Arrays.toString(td3MinPush)).append('\n');
        sb.append(", td5MinPush=").append(Arrays.toString(td5MinPush)).append('\n');
        sb.append(", td15MinPush=").append(Arrays.toString(td15MinPush)).append('\n');
        sb.append(", td30MinPush=").append(Arrays.toString(td30MinPush)).append('\n');
        sb.append(", td60MinPush=").append(Arrays.toString(td60MinPush)).append('\n');
        sb.append(", tdDayPush=").append(Arrays.toString(tdDayPush)).append('\n');
        sb.append(", tdWeekPush=").append(Arrays.toString(tdWeekPush)).append('\n');
        sb.append(", tdMonthPush=").append(Arrays.toString(tdMonthPush)).append('\n');
        sb.append(", td1MinPushBatch=").append(Arrays.toString(td1MinPushBatch)).append('\n');
        sb.append(", td3MinPushBatch=").append(Arrays.toString(td3MinPushBatch)).append('\n');
        sb.append(", td5MinPushBatch=").append(Arrays.toString(td5MinPushBatch)).append('\n');
        sb.append(", td15MinPushBatch=").append(Arrays.toString(td15MinPushBatch)).append('\n');
        sb.append(", td30MinPushBatch=").append(Arrays.toString(td30MinPushBatch)).append('\n');
        sb.append(", td60MinPushBatch=").append(Arrays.toString(td60MinPushBatch)).append('\n');
        sb.append(", minVolume='").append(minVolume).append('\'').append('\n');
        sb.append(", emergingRecommendSecurities=").append(Arrays.toString(emergingRecommendSecurities)).append('\n');
        sb.append(", oddIntraClasses=").append(oddIntraClasses).append('\n');
        sb.append(", oddIntraDate=").append(oddIntraDate).append('\n');
        sb.append(", oddIntraTime=").append(oddIntraTime).append('\n');
        sb.append(", oddIntraDeal=").append(oddIntraDeal).append('\n');
        sb.append(", oddIntraVolume=").append(oddIntraVolume).append('\n');
        sb.append(", oddIntraStartDay=").append(oddIntraStartDay).append('\n');
        sb.append(", oddIntraCapital=").append(oddIntraCapital).append('\n');
        sb.append(", oddIntraOpen=").append(oddIntraOpen).append('\n');
        sb.append(", oddIntraHi=").append(oddIntraHi).append('\n');
        sb.append(", oddIntraLow=").append(oddIntraLow).append('\n');
        sb.append(", oddIntraBuy=").append(oddIntraBuy).append('\n');
        sb.append(", oddIntraCBVolume=").append(oddIntraCBVolume).append('\n');
        sb.append(", oddIntraSell=").append(oddIntraSell).append('\n');
        sb.append(", oddIntraCSVolume=").append(oddIntraCSVolume).append('\n');
        sb.append(", oddIntraProductStatus=").append(oddIntraProductStatus).append('\n');
        sb.append(", oddIntraIODishFlag=").append(oddIntraIODishFlag).append('\n');
        sb.append(", oddIntraInOutSideVolume=").append(oddIntraInOutSideVolume).append('\n');
        sb.append(", oddIntraInsideVolume=").append(oddIntraInsideVolume).append('\n');
        sb.append(", oddIntraOutsideVolume=").append(oddIntraOutsideVolume).append('\n');
        sb.append(", oddIntraDNO=").append(oddIntraDNO).append('\n');
        sb.append(", oddIntraUpDnPrice=").append(oddIntraUpDnPrice).append('\n');
        sb.append(", oddIntraUpDnPriceNOSign=").append(oddIntraUpDnPriceNOSign).append('\n');
        sb.append(", oddIntraUpDnFlag=").append(oddIntraUpDnFlag).append('\n');
        sb.append(", oddIntraRange=").append(oddIntraRange).append('\n');
        sb.append(", oddIntraFlap=").append(oddIntraFlap).append('\n');
        sb.append(", oddIntraAdvDeal=").append(oddIntraAdvDeal).append('\n');
        sb.append(", oddIntraSpread=").append(oddIntraSpread).append('\n');
        sb.append(", oddIntraBuyPrice5=").append(oddIntraBuyPrice5).append('\n');
        sb.append(", oddIntraBuyVolume5=").append(oddIntraBuyVolume5).append('\n');
        sb.append(", oddIntraBuyVolumeTotal=").append(oddIntraBuyVolumeTotal).append('\n');
        sb.append(", oddIntraSellPrice5=").append(oddIntraSellPrice5).append('\n');
        sb.append(", oddIntraSellVolume5=").append(oddIntraSellVolume5).append('\n');
        sb.append(", oddIntraSellVolumeTotal=").append(oddIntraSellVolumeTotal).append('\n');
        sb.append(", oddTryDate=").append(oddTryDate).append('\n');
        sb.append(", oddTryTime=").append(oddTryTime).append('\n');
        sb.append(", oddTryDeal=").append(oddTryDeal).append('\n');
        sb.append(", oddTryStartDay=").append(oddTryStartDay).append('\n');
        sb.append(", oddTryBuy=").append(oddTryBuy).append('\n');
        sb.append(", oddTrySell=").append(oddTrySell).append('\n');
        sb.append(", oddTryIODishFlag=").append(oddTryIODishFlag).append('\n');
        sb.append(", oddTryDNO=").append(oddTryDNO).append('\n');
        sb.append(", oddTryUpDnPrice=").append(oddTryUpDnPrice).append('\n');
        sb.append(", oddTryUpDnPriceNOSign=").append(oddTryUpDnPriceNOSign).append('\n');
        sb.append(", oddTryUpDnFlag=").append(oddTryUpDnFlag).append('\n');
        sb.append(", oddTryRange=").append(oddTryRange).append('\n');
        sb.append(", oddTrySpread=").append(oddTrySpread).append('\n');
        sb.append(", oddTrySpreadRate=").append(oddTrySpreadRate).append('\n');
        sb.append(", oddIntraSpreadRate=").append(oddIntraSpreadRate).append('\n');
        sb.append('}');
        sb.append('\n');
        return sb.toString();
    }

    /**
     * Not parcelled, so an unparcelled item has it false; toString does print it.
     */
    public boolean modifyTickData = false;// 檢查是否需要過濾資料
    /**
     * None of the td push arrays or their Batch variants are parcelled. They appear only in
     * toString and are null after unparcelling.
     */
    public String[] td1MinPush = null;// 證券商一分鐘K線推播
    public String[] td3MinPush = null;// 證券商三分鐘K線推播
    public String[] td5MinPush = null;// 證券商五分鐘K線推播
    public String[] td15MinPush = null;// 證券商十五分鐘K線推播
    public String[] td30MinPush = null;// 證券商三十分鐘K線推播
    public String[] td60MinPush = null;// 證券商六十分鐘K線推播
    public String[] tdDayPush = null;// 證券商日線推播
    public String[] tdWeekPush = null;// 證券商週線推播
    public String[] tdMonthPush = null;// 證券商月線推播
    public String[] td1MinPushBatch = null;// 證券商一分鐘K線推播batch
    public String[] td3MinPushBatch = null;// 證券商三分鐘K線推播batch
    public String[] td5MinPushBatch = null;// 證券商五分鐘K線推播batch
    public String[] td15MinPushBatch = null;// 證券商十五分鐘K線推播batch
    public String[] td30MinPushBatch = null;// 證券商三十分鐘K線推播batch
    public String[] td60MinPushBatch = null;// 證券商六十分鐘K線推播batch
    /**
     * Although declared here, minVolume is parcelled between capital and buyPrice5, and both the
     * write and the read must keep that slot.
     */
    public String minVolume = null;// 最小成交量 (使用單位為「股」，例：最小成交量單位:「1000」)

    /**
     * Returns 0, declaring that the flattened form carries no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed sequence that the STKItem(Parcel) constructor replays. Inserting,
     * removing or reordering one write without the matching read shifts every later value. Each
     * array or list is preceded by an int that is -1 for null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.marketType);
        dest.writeString(this.type);
        dest.writeString(this.year);
        dest.writeString(this.month);
        dest.writeString(this.day);
        dest.writeString(this.hour);
        dest.writeString(this.minute);
        dest.writeString(this.second);
        dest.writeString(this.date);
        dest.writeString(this.date1);
        dest.writeString(this.time);
        dest.writeString(this.name);
        // The explicit length lets the reader allocate name2 at exactly that size.
        // Parcel.readStringArray(String[]) throws when the stored length differs from the array it
        // is given, so this prefix and the reader's allocation must agree.
        if (name2 == null)
            dest.writeInt(-1);
        else {
            dest.writeInt(name2.length);
            dest.writeStringArray(name2);
        }

        dest.writeString(this.buy);
        dest.writeString(this.sell);
        dest.writeString(this.deal);
        dest.writeString(this.hi);
        dest.writeString(this.low);
        dest.writeString(this.yClose);
        dest.writeString(this.upPrice);
        dest.writeString(this.downPrice);
        dest.writeString(this.open);
        dest.writeString(this.volume);
        dest.writeString(this.cBuy);
        dest.writeString(this.indexCBuy);
        dest.writeString(this.cSell);
        dest.writeString(this.indexCSell);
        dest.writeString(this.cBVolume);
        dest.writeString(this.cSVolume);
        dest.writeString(this.advDeal);
        dest.writeString(this.dealAdvValue);
        dest.writeString(this.classes);
        dest.writeString(this.startDay);
        dest.writeString(this.capital);
        dest.writeString(this.minVolume);
        // The order-book data goes out as buy prices, sell prices, buy volumes, buyVolumeTotal,
        // sell volumes, then sellVolumeTotal, and the reader follows that same interleaving.
        if (buyPrice5 == null)
            dest.writeInt(-1);
        else {
            dest.writeInt(buyPrice5.length);
            dest.writeStringArray(buyPrice5);
        }

        if (sellPrice5 == null)
            dest.writeInt(-1);
        else {
            dest.writeInt(sellPrice5.length);
            dest.writeStringArray(sellPrice5);
        }

        if (buyVolume5 == null)
            dest.writeInt(-1);
        else {
            dest.writeInt(buyVolume5.length);
            dest.writeStringArray(buyVolume5);
        }

        dest.writeString(this.buyVolumeTotal);
        if (sellVolume5 == null)
            dest.writeInt(-1);
        else {
            dest.writeInt(sellVolume5.length);
            dest.writeStringArray(sellVolume5);
        }

        dest.writeString(this.sellVolumeTotal);
        dest.writeString(this.nOffset);
        dest.writeString(this.reckon);
        dest.writeString(this.oddLotVolume);
        dest.writeString(this.oddLotDeal);
        dest.writeString(this.oddLotDate);
        dest.writeString(this.oddLotTime);
        dest.writeString(this.oddLotBuy);
        dest.writeString(this.oddLotSell);
        dest.writeString(this.status);
        // The size written here only marks presence. writeList records its own size, and the
        // reader compares this marker only against -1.
        if (tick == null)
            dest.writeInt(-1);
        else {
            dest.writeInt(tick.size());
            dest.writeList(tick);
        }
        if (newTick == null)
            dest.writeInt(-1);
        else {
            dest.writeInt(newTick.size());
            dest.writeList(newTick);
        }

        if (singleVolume == null)
            dest.writeInt(-1);
        else {
            dest.writeInt(singleVolume.length);
            dest.writeStringArray(singleVolume);
        }
        dest.writeString(this.buyBestFive);
        dest.writeString(this.last);
        dest.writeString(this.error);
        // fictitious is written here and again after td. The constructor reads both copies at the
        // matching positions, and the value from the second read is the one that remains.
        if (fictitious == null)
            dest.writeInt(-1);
        else {
            dest.writeInt(fictitious.length);
            dest.writeStringArray(fictitious);
        }
        dest.writeString(this.futureDV);
        dest.writeString(this.ioDishFlag);
        dest.writeString(this.ioCount);
        dest.writeString(this.insideVolume);
        dest.writeString(this.outsideVolume);
        if (extendTick == null)
            dest.writeInt(-1);
        else {
            dest.writeInt(extendTick.length);
            dest.writeStringArray(extendTick);
        }
        dest.writeString(this.unit);
        dest.writeString(this.digitFormat);
        dest.writeString(this.warrantCode);
        dest.writeString(this.warrantName);
        dest.writeString(this.productStatus);
        dest.writeString(this.productMessage);
        if (stockActiveFlags == null)
            dest.writeInt(-1);
        else {
            dest.writeInt(stockActiveFlags.length);
            dest.writeBooleanArray(stockActiveFlags);
        }
        dest.writeString(this.alarmProductExplain);
        dest.writeString(this.pauseDealDateTime);
        dest.writeString(this.resumeDealDataTime);
        dest.writeString(this.availableDealDataTime);
        dest.writeString(this.upDnFlag);
        dest.writeString(this.upDnPrice);
        dest.writeString(this.upDnPriceNOSign);
        dest.writeString(this.range);
        dest.writeString(this.flap);
        dest.writeString(this.forecast);
        dest.writeString(this.buyAdv);
        dest.writeString(this.sellAdv);
        dest.writeString(this.allVolumeSingle);
        // total and count are plain ints with no null marker.
        dest.writeInt(this.total);
        dest.writeInt(this.count);
        if (optMonths == null)
            dest.writeInt(-1);
        else {
            dest.writeInt(optMonths.length);
            dest.writeStringArray(optMonths);
        }
        dest.writeString(this.optMonth);
        dest.writeInt(this.number);
        if (td == null)
            dest.writeInt(-1);
        else {
            dest.writeInt(td.length);
            dest.writeStringArray(td);
        }
        if (fictitious == null)
            dest.writeInt(-1);
        else {
            dest.writeInt(fictitious.length);
            dest.writeStringArray(fictitious);
        }
        if (upDnStockCount == null)
            dest.writeInt(-1);
        else {
            dest.writeInt(upDnStockCount.length);
            dest.writeStringArray(upDnStockCount);
        }
        // Booleans are written as the byte 1 or 0. The reader maps 0 to false and anything else to
        // true.
        dest.writeByte((byte) (this.soundOn ? 1 : 0));
        dest.writeByte((byte) (this.productNameSoundFileExist ? 1 : 0));

        // writeBundle accepts null and readBundle returns null for it, so stkKey and specialTag
        // need no separate marker.
        dest.writeBundle(stkKey);
        dest.writeBundle(specialTag);
        dest.writeInt(nSize);
        dest.writeByte(nYClose);
        if (nData == null)
            dest.writeInt(-1);
        else {
            dest.writeInt(nData.length);
            dest.writeIntArray(nData);
        }
        // A new Bundle is built from pushFlag and stored in pushFlagCopy before it is written. A
        // null pushFlag leaves pushFlagCopy null and writes a null Bundle.
        pushFlagCopy = pushFlag == null ? null : new Bundle(this.pushFlag);
        dest.writeBundle(pushFlagCopy);

        dest.writeString(this.currencyCode);
        dest.writeString(this.currencyName);
        dest.writeString(this.DNO);
        // The byte array follows the same -1 or length convention and is read back with
        // readByteArray into an array of that length.
        if (pushAlarmContent == null)
            dest.writeInt(-1);
        else {
            dest.writeInt(pushAlarmContent.length);
            dest.writeByteArray(pushAlarmContent);
        }
        dest.writeString(this.rdxErrorCode0008);
        dest.writeString(this.rdxStatusCode0123);
        dest.writeString(this.tick5Date);
        dest.writeString(this.tick5Time);
        dest.writeString(this.tick5Open);
        dest.writeString(this.tick5High);
        dest.writeString(this.tick5Low);
        dest.writeString(this.tick5Close);
        dest.writeString(this.tick5Volume);
        dest.writeString(this.tradeDay);
        dest.writeString(this.stockSelect);
        dest.writeString(this.profitLossTrial);
        dest.writeString(this.totalRateOfReturn);
        dest.writeString(this.costPrice);
        dest.writeString(this.originalStock);
        dest.writeString(this.stockDDP);
        dest.writeString(this.cashDDP);
        dest.writeString(this.cashDividendTield);
        dest.writeString(this.profitAYear);
        dest.writeString(this.oddIntraClasses);
        dest.writeString(this.oddIntraOpen);
        dest.writeString(this.oddIntraHi);
        dest.writeString(this.oddIntraLow);
        dest.writeString(this.oddIntraDeal);
        dest.writeString(this.oddIntraSpread);
        dest.writeString(this.oddIntraSpreadRate);
        dest.writeString(this.oddIntraSpreadFlag);
        dest.writeString(this.oddIntraUpDnPrice);
        dest.writeString(this.oddIntraUpDnPriceNOSign);
        dest.writeString(this.oddIntraUpDnFlag);
        dest.writeString(this.oddIntraRange);
        dest.writeString(this.oddIntraStartDay);
        dest.writeString(this.oddIntraVolume);
        dest.writeString(this.oddIntraPriceMargin);
        dest.writeString(this.oddIntraMarginRange);
        dest.writeString(this.oddIntraDate);
        dest.writeString(this.oddIntraTime);
        dest.writeString(this.oddIntraAdvDeal);
        dest.writeString(this.oddIntraInsideVolume);
        dest.writeString(this.oddIntraOutsideVolume);
        dest.writeString(this.oddIntraFlap);
        if (oddIntraBuyPrice5 == null)
            dest.writeInt(-1);
        else {
            dest.writeInt(oddIntraBuyPrice5.length);
            dest.writeStringArray(oddIntraBuyPrice5);
        }
        if (oddIntraBuyVolume5 == null)
            dest.writeInt(-1);
        else {
            dest.writeInt(oddIntraBuyVolume5.length);
            dest.writeStringArray(oddIntraBuyVolume5);
        }

        dest.writeString(this.oddIntraBuyVolumeTotal);
        if (oddIntraSellPrice5 == null)
            dest.writeInt(-1);
        else {
            dest.writeInt(oddIntraSellPrice5.length);
            dest.writeStringArray(oddIntraSellPrice5);
        }

        if (oddIntraSellVolume5 == null)
            dest.writeInt(-1);
        else {
            dest.writeInt(oddIntraSellVolume5.length);
            dest.writeStringArray(oddIntraSellVolume5);
        }
        dest.writeString(this.oddIntraSellVolumeTotal);
        dest.writeString(this.oddIntraBuy);
        dest.writeString(this.oddIntraSell);
        if (oddIntraTick == null)
            dest.writeInt(-1);
        else {
            dest.writeInt(oddIntraTick.size());
            dest.writeList(oddIntraTick);
        }
        dest.writeString(this.oddIntraIODishFlag);
        dest.writeString(this.oddIntraCapital);
        dest.writeString(this.oddIntraProductStatus);
        dest.writeByte((byte)(this.oddIntraflag ? 1 : 0));
        dest.writeString(this.oddIntraCBVolume);
        dest.writeString(this.oddIntraCSVolume);
        dest.writeString(this.oddIntraInOutSideVolume);
        dest.writeString(this.oddIntraDNO);
        dest.writeString(this.oddTryDate);
        dest.writeString(this.oddTryTime);
        dest.writeString(this.oddTryDeal);
        dest.writeString(this.oddTryStartDay);
        dest.writeString(this.oddTryBuy);
        dest.writeString(this.oddTrySell);
        dest.writeString(this.oddTryIODishFlag);
        dest.writeString(this.oddTryDNO);
        dest.writeString(this.oddTryUpDnPrice);
        dest.writeString(this.oddTryUpDnPriceNOSign);
        dest.writeString(this.oddTryRange);
        dest.writeString(this.oddTryUpDnFlag);
        dest.writeString(this.oddTrySpread);
        dest.writeString(this.oddTrySpreadRate);

        // Each row writes its own length, or -1, and then the row itself through writeValue, which
        // tags it as a string array. On reading, the row length serves only as a null marker.
        if(emergingRecommendSecurities == null){
            dest.writeInt(-1);
        }else {
            dest.writeInt(emergingRecommendSecurities.length);
            for (int i = 0; i < emergingRecommendSecurities.length; i++) {
                if(emergingRecommendSecurities[i] == null){
                    dest.writeInt(-1);
                }else {
                    dest.writeInt(emergingRecommendSecurities[i].length);
                    dest.writeValue(emergingRecommendSecurities[i]);
                }
            }
        }
    }

    /**
     * Reads every value in the same order writeToParcel wrote it. Field initializers run first, so
     * fields that are never parcelled end up with their declared defaults: for example, IOCount
     * and insideVol become "0" and modifyTickData becomes false.
     */
    public STKItem(Parcel in) {
        this.code = in.readString();
        this.marketType = in.readString();
        this.type = in.readString();

        this.year = in.readString();
        this.month = in.readString();
        this.day = in.readString();

        this.hour = in.readString();
        this.minute = in.readString();
        this.second = in.readString();

        this.date = in.readString();
        this.date1 = in.readString();

        this.time = in.readString();
        this.name = in.readString();
        // len is reused for every array below. A value of -1 means the sender had null; any other
        // value sizes the new array to match the length the parcel stored.
        int len = in.readInt();
        if (len == -1)
            name2 = null;
        else {
            name2 = new String[len];
            in.readStringArray(name2);
        }
        this.buy = in.readString();
        this.sell = in.readString();
        this.deal = in.readString();
        this.hi = in.readString();
        this.low = in.readString();
        this.yClose = in.readString();
        this.upPrice = in.readString();
        this.downPrice = in.readString();
        this.open = in.readString();
        this.volume = in.readString();
        this.cBuy = in.readString();
        this.indexCBuy = in.readString();
        this.cSell = in.readString();
        this.indexCSell = in.readString();
        this.cBVolume = in.readString();
        this.cSVolume = in.readString();
        this.advDeal = in.readString();
        this.dealAdvValue = in.readString();
        this.classes = in.readString();
        this.startDay = in.readString();
        this.capital = in.readString();
        // minVolume is read right after capital, matching its write position rather than its
        // declaration.
        this.minVolume = in.readString();
        len = in.readInt();
        if (len == -1)
            buyPrice5 = null;
        else {
            buyPrice5 = new String[len];
            in.readStringArray(buyPrice5);
        }
        len = in.readInt();
        if (len == -1)
            sellPrice5 = null;
        else {
            sellPrice5 = new String[len];
            in.readStringArray(sellPrice5);
        }
        len = in.readInt();
        if (len == -1)
            buyVolume5 = null;
        else {
            buyVolume5 = new String[len];
            in.readStringArray(buyVolume5);
        }
        this.buyVolumeTotal = in.readString();
        len = in.readInt();
        if (len == -1)
            sellVolume5 = null;
        else {
            sellVolume5 = new String[len];
            in.readStringArray(sellVolume5);
        }
        this.sellVolumeTotal = in.readString();
        this.nOffset = in.readString();
        this.reckon = in.readString();
        this.oddLotVolume = in.readString();
        this.oddLotDeal = in.readString();
        this.oddLotDate = in.readString();
        this.oddLotTime = in.readString();
        this.oddLotBuy = in.readString();
        this.oddLotSell = in.readString();
        this.status = in.readString();
        // exist only tells null apart from present. For a present list, the ArrayList is created
        // empty and readList appends the stored rows to it.
        int exist = in.readInt();
        if (exist != -1) {
            tick = new ArrayList<String[]>();
            in.readList(tick, String[].class.getClassLoader());
        }
        exist = in.readInt();
        if (exist != -1) {
            newTick = new ArrayList<String[]>();
            in.readList(newTick, String[].class.getClassLoader());
        }
        len = in.readInt();
        if (len == -1)
            singleVolume = null;
        else {
            singleVolume = new String[len];
            in.readStringArray(singleVolume);
        }
        this.buyBestFive = in.readString();
        this.last = in.readString();
        this.error = in.readString();

        // This first read of fictitious assigns only when present. The second read further down
        // replaces it, setting null when it finds -1.
        len = in.readInt();
        if (len != -1) {
            fictitious = new String[len];
            in.readStringArray(fictitious);
        }
        this.futureDV = in.readString();
        this.ioDishFlag = in.readString();
        this.ioCount = in.readString();
        this.insideVolume = in.readString();
        this.outsideVolume = in.readString();
        len = in.readInt();
        if (len == -1)
            extendTick = null;
        else {
            extendTick = new String[len];
            in.readStringArray(extendTick);
        }
        this.unit = in.readString();
        this.digitFormat = in.readString();
        this.warrantCode = in.readString();
        this.warrantName = in.readString();
        this.productStatus = in.readString();
        this.productMessage = in.readString();
        len = in.readInt();
        if (len == -1)
            stockActiveFlags = null;
        else {
            stockActiveFlags = new boolean[len];
            in.readBooleanArray(stockActiveFlags);
        }
        this.alarmProductExplain = in.readString();
        this.pauseDealDateTime = in.readString();
        this.resumeDealDataTime = in.readString();
        this.availableDealDataTime = in.readString();
        this.upDnFlag = in.readString();
        this.upDnPrice = in.readString();
        this.upDnPriceNOSign = in.readString();
        this.range = in.readString();
        this.flap = in.readString();
        this.forecast = in.readString();
        this.buyAdv = in.readString();
        this.sellAdv = in.readString();
        this.allVolumeSingle = in.readString();
        this.total = in.readInt();
        this.count = in.readInt();
        len = in.readInt();
        if (len == -1)
            optMonths = null;
        else {
            optMonths = new String[len];
            in.readStringArray(optMonths);
        }
        this.optMonth = in.readString();
        this.number = in.readInt();
        len = in.readInt();
        if (len == -1)
            td = null;
        else {
            td = new String[len];
            in.readStringArray(td);
        }
        len = in.readInt();
        if (len == -1)
            fictitious = null;
        else {
            fictitious = new String[len];
            in.readStringArray(fictitious);
        }

        len = in.readInt();
        if (len == -1)
            upDnStockCount = null;
        else {
            upDnStockCount = new String[len];
            in.readStringArray(upDnStockCount);
        }
        this.soundOn = in.readByte() == 0 ? false : true;
        this.productNameSoundFileExist = in.readByte() == 0 ? false : true;
        this.stkKey = in.readBundle();
        this.specialTag = in.readBundle();
        this.nSize = in.readInt();
        this.nYClose = in.readByte();
        len = in.readInt();
        if (len == -1)
            nData = null;
        else {
            nData = new int[len];
            in.readIntArray(nData);
        }
        // Reads into pushFlag what writeToParcel wrote from pushFlagCopy, so the receiving
        // object's pushFlagCopy stays null until that object is itself written.
        this.pushFlag = in.readBundle();
        this.currencyCode = in.readString();
        this.currencyName = in.readString();
        this.DNO = in.readString();
        len = in.readInt();
        if (len == -1)
            pushAlarmContent = null;
        else {
            pushAlarmContent = new byte[len];
            in.readByteArray(pushAlarmContent);
        }
        this.rdxErrorCode0008 = in.readString();
        this.rdxStatusCode0123 = in.readString();
        this.tick5Date = in.readString();
        this.tick5Time = in.readString();
        this.tick5Open = in.readString();
        this.tick5High = in.readString();
        this.tick5Low = in.readString();
        this.tick5Close = in.readString();
        this.tick5Volume = in.readString();
        this.tradeDay = in.readString();
        this.stockSelect = in.readString();
        this.profitLossTrial = in.readString();
        this.totalRateOfReturn = in.readString();
        this.costPrice = in.readString();
        this.originalStock = in.readString();
        this.stockDDP = in.readString();
        this.cashDDP = in.readString();
        this.cashDividendTield = in.readString();
        this.profitAYear = in.readString();
        this.oddIntraClasses = in.readString();
        this.oddIntraOpen = in.readString();
        this.oddIntraHi = in.readString();
        this.oddIntraLow = in.readString();
        this.oddIntraDeal = in.readString();
        this.oddIntraSpread = in.readString();
        this.oddIntraSpreadRate = in.readString();
        this.oddIntraSpreadFlag = in.readString();
        this.oddIntraUpDnPrice = in.readString();
        this.oddIntraUpDnPriceNOSign = in.readString();
        this.oddIntraUpDnFlag = in.readString();
        this.oddIntraRange = in.readString();
        this.oddIntraStartDay = in.readString();
        this.oddIntraVolume = in.readString();
        this.oddIntraPriceMargin = in.readString();
        this.oddIntraMarginRange = in.readString();
        this.oddIntraDate = in.readString();
        this.oddIntraTime = in.readString();
        this.oddIntraAdvDeal = in.readString();
        this.oddIntraInsideVolume = in.readString();
        this.oddIntraOutsideVolume = in.readString();
        this.oddIntraFlap = in.readString();
        len = in.readInt();
        if (len == -1)
            oddIntraBuyPrice5 = null;
        else {
            oddIntraBuyPrice5 = new String[len];
            in.readStringArray(oddIntraBuyPrice5);
        }
        len = in.readInt();
        if (len == -1)
            oddIntraBuyVolume5 = null;
        else {
            oddIntraBuyVolume5 = new String[len];
            in.readStringArray(oddIntraBuyVolume5);
        }
        this.oddIntraBuyVolumeTotal = in.readString();
        len = in.readInt();
        if (len == -1)
            oddIntraSellPrice5 = null;
        else {
            oddIntraSellPrice5 = new String[len];
            in.readStringArray(oddIntraSellPrice5);
        }
        len = in.readInt();
        if (len == -1)
            oddIntraSellVolume5 = null;
        else {
            oddIntraSellVolume5 = new String[len];
            in.readStringArray(oddIntraSellVolume5);
        }
        this.oddIntraSellVolumeTotal = in.readString();
        this.oddIntraBuy = in.readString();
        this.oddIntraSell = in.readString();
        exist = in.readInt();
        if (exist != -1) {
            oddIntraTick = new ArrayList<String[]>();
            in.readList(oddIntraTick, String[].class.getClassLoader());
        }
        this.oddIntraIODishFlag = in.readString();
        this.oddIntraCapital = in.readString();
        this.oddIntraProductStatus = in.readString();
        this.oddIntraflag = in.readByte() != 0;
        this.oddIntraCBVolume = in.readString();
        this.oddIntraCSVolume = in.readString();
        this.oddIntraInOutSideVolume = in.readString();
        this.oddIntraDNO = in.readString();
        this.oddTryDate = in.readString();
        this.oddTryTime = in.readString();
        this.oddTryDeal = in.readString();
        this.oddTryStartDay = in.readString();
        this.oddTryBuy = in.readString();
        this.oddTrySell = in.readString();
        this.oddTryIODishFlag = in.readString();
        this.oddTryDNO = in.readString();
        this.oddTryUpDnPrice = in.readString();
        this.oddTryUpDnPriceNOSign = in.readString();
        this.oddTryRange = in.readString();
        this.oddTryUpDnFlag = in.readString();
        this.oddTrySpread = in.readString();
        this.oddTrySpreadRate = in.readString();

        // Rebuilds the jagged array row by row. A row marker of -1 leaves that row null; otherwise
        // readValue returns the String[] that writeValue stored.
        len = in.readInt();
        if(len == -1){
            emergingRecommendSecurities = null;
        }else{
            emergingRecommendSecurities = new String[len][];
            for(int j = 0;j< emergingRecommendSecurities.length;j++){
                // This inner read overwrites len, but the outer length was already used to size
                // emergingRecommendSecurities, so the loop bound is unaffected.
                len = in.readInt();
                if(len == -1)
                    emergingRecommendSecurities[j] = null;
                else
                    emergingRecommendSecurities[j] = (String[])in.readValue(String.class.getClassLoader());
            }

        }
    }

    /**
     * Parcelable requires this public static CREATOR field. createFromParcel delegates to the
     * Parcel constructor, and newArray allocates an array of the requested size with every slot
     * null.
     */
    public static final Parcelable.Creator<STKItem> CREATOR = new Parcelable.Creator<STKItem>() {
        @Override
        public STKItem createFromParcel(Parcel in) {
            return new STKItem(in);
        }

        @Override
        public STKItem[] newArray(int size) {
            return new STKItem[size];
        }
    };
}
