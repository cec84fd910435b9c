/*
 * Declares string key constants and nothing else: the class has no state, no methods and no fields
 * that change. Each key is a public static final String set from a literal, so it is a
 * compile-time constant. The Java compiler copies such values into every class that uses them, so
 * a changed value takes effect only after those classes are recompiled. All values are distinct
 * strings. Every value matches its constant's name except UPDN_FLAG, UPDN_PRICE_AND_RANGE and
 * ODD_INTRA_UPDN_PRICE_AND_RANGE.
 */
package com.drateto.variable.object;

/**
 * No constructor is declared, so the compiler supplies a public no-argument one; an instance
 * carries no data, and every member is read through the class name.
 */
public class STKItemKey
{
    public static final String NAME = "NAME";
    public static final String TYPE = "TYPE";
    public static final String CODE = "CODE";
    public static final String CLASS = "CLASS";
    public static final String DIGIT_FORMAT = "DIGIT_FORMAT";
    public static final String STATUS = "STATUS";
    public static final String LAST = "LAST";
    /**
     * The value carries an extra STKITEM_ prefix, so a lookup using the literal text "UPDN_FLAG"
     * will not equal this key; only the constant gives the right string.
     */
    public static final String UPDN_FLAG = "STKITEM_UPDN_FLAG";
    public static final String UPDN_PRICE = "UPDN_PRICE";
    public static final String OPEN = "OPEN";
    // 漲跌金額與幅度
    public static final String UPDN_PRICE_AND_RANGE = "UPDN_PRICE_RANGE";
    /**
     * This is a separate key from UPDN_PRICE_AND_RANGE with a different value, so an entry stored
     * under one is not found under the other.
     */
    public static final String TRIANGLE_AND_UPDN_PRICE = "TRIANGLE_AND_UPDN_PRICE";

    public static final String HI = "HI";
    public static final String LOW = "LOW";
    public static final String RANGE = "RANGE";
    /**
     * The value is RANGE's value plus "_NOSIGN", so the two keys are told apart only by that
     * suffix.
     */
    public static final String RANGE_NOSIGN = "RANGE_NOSIGN";
    public static final String VOLUME = "VOLUME";
    public static final String TIME = "TIME";
    public static final String TICK = "TICK";
    /**
     * BUY and BUY_2, like SELL and SELL_2, differ only by the "_2" suffix and name separate
     * entries.
     */
    public static final String BUY = "BUY";
    public static final String BUY_2 = "BUY_2";
    public static final String SELL = "SELL";
    public static final String SELL_2 = "SELL_2";
    /**
     * The modifier order public final static used for these keys means the same as public static
     * final.
     */
    public final static String DOWN_LIMIT_STOCK_COUNT = "DOWN_LIMIT_STOCK_COUNT"; // 跌停數
    public final static String UP_LIMIT_STOCK_COUNT = "UP_LIMIT_STOCK_COUNT"; // 漲停數
    public final static String FLAT_STOCK_COUNT = "FLAT_STOCK_COUNT"; // 平盤數
    public final static String DOWN_STOCK_COUNT = "DOWN_STOCK_COUNT"; // 下跌數
    public final static String UP_STOCK_COUNT = "UP_STOCK_COUNT"; // 上漲數
    /**
     * The INDEX_ counters use their own strings; none shares a value with the *_STOCK_COUNT keys
     * above.
     */
    public final static String INDEX_UP_COUNT = "INDEX_UP_COUNT";
    public final static String INDEX_DN_COUNT = "INDEX_DN_COUNT";
    public final static String INDEX_FLAT_COUNT = "INDEX_FLAT_COUNT";
    public final static String INDEX_DEAL_ADV = "INDEX_DEAL_ADV";

    public static final String MARKET_TYPE = "MARKET_TYPE";
    public static final String TRADE_TIME = "TRADE_TIME";

    public static final String BESTFIVE = "BESTFIVE";
    public static final String ALL_VOLUME = "ALL_VOLUME";

    public static final String ADV_PRICE = "ADV_PRICE";
    /**
     * The value is ALL_VOLUME's value plus "_SINGLE", a separate key and not an alias.
     */
    public static final String ALL_VOLUME_SINGLE = "ALL_VOLUME_SINGLE";
    public static final String BUY_ADV = "BUY_ADV";
    public static final String SELL_ADV = "SELL_ADV";
    public static final String BEST_PRICE = "BEST_PRICE";
    public static final String BS_DIFFERENCE = "BS_DIFFERENCE";
    public static final String SIMPLE_PRICE = "SIMPLE_PRICE";
    public static final String SIMPLE_PRICE_TEXT = "SIMPLE_PRICE_TEXT";
    public static final String SIMPLE_VOLUME = "SIMPLE_VOLUME";
    public static final String INSIDE = "INSIDE";
    public static final String OUTSIDE = "OUTSIDE";
    public static final String C_BUY = "C_BUY";
    public static final String C_SELL = "C_SELL";
    public static final String UNIT = "UNIT";
    public static final String UP_PRICE = "UP_PRICE";
    /**
     * YCLOSE and YCLOSE_2 are two keys with different values, in the same way as the BUY/BUY_2
     * pair.
     */
    public static final String YCLOSE = "YCLOSE";
    public static final String YCLOSE_2 = "YCLOSE_2";
    public static final String DOWN_PRICE = "DOWN_PRICE";

    public static final String COST_PRICE = "COST_PRICE";
    public static final String HOLD_VOLUME = "HOLD_VOLUME";
    public static final String PROFIT_LOSS_TRIAL = "PROFIT_LOSS_TRIAL";
    public static final String TOTAL_RATE_OF_RETURN = "TOTAL_RATE_OF_RETURN";
    public static final String RDX_ERROR_CODE = "RDX_ERROR_CODE";
    public static final String RDX_STATUS_ATIVITE = "RDX_STATUS_ATIVITE";
    public static final String RDX_STATUS_CODE = "RDX_STATUS_CODE";

    public static final String SINGLE_NAME = "SINGLE_NAME";

    public static final String CB_VOLUME = "CB_VOLUME";
    /**
     * Each _ZZ key's value is its base key's value plus "_ZZ", for example CB_VOLUME plus "_ZZ"
     * gives CB_VOLUME_ZZ. CB_ORDER_ZZ and CS_ORDER_ZZ have no unsuffixed key in this class.
     */
    public static final String CB_VOLUME_ZZ = "CB_VOLUME_ZZ";
    public static final String CS_VOLUME = "CS_VOLUME";
    public static final String CS_VOLUME_ZZ = "CS_VOLUME_ZZ";
    public static final String CB_ORDER_ZZ = "CB_ORDER_ZZ";
    public static final String CS_ORDER_ZZ = "CS_ORDER_ZZ";
    public static final String TOTAL_VOLUME = "TOTAL_VOLUME";
    public static final String ORDER_VOLUME = "ORDER_VOLUME";

    public static final String DEAL_VOLUME = "DEAL_VOLUME";
    public static final String DEAL_VOLUME_ZZ = "DEAL_VOLUME_ZZ";

    public static final String SELL_FIVE = "SELL_FIVE";
    public static final String BUY_FIVE = "BUY_FIVE";
    public static final String DEAL = "DEAL";
    public static final String DEAL_ADV = "DEAL_ADV";
    public static final String DEAL_COUNT = "DEAL_COUNT";
    public static final String DEAL_LAND = "DEAL_LAND";
    public static final String UPDN_PRICE_LAND = "UPDN_PRICE_LAND";

    public static final String FORECAST = "FORECAST";
    public static final String RECKON = "RECKON";
    public static final String ERROR = "ERROR";
    public static final String FICTITIOUS = "FICTITIOUS";
    public static final String FUTURE_DV = "FUTURE_DV";
    /**
     * ODD_TRY_ keys do not always equal the prefix plus a base value. "ODD_TRY_" plus
     * UPDN_PRICE_AND_RANGE's value gives "ODD_TRY_UPDN_PRICE_RANGE", but
     * ODD_TRY_UPDN_PRICE_AND_RANGE keeps the AND. Code that builds keys by joining strings must
     * check each case.
     */
    public static final String ODD_TRY_DNO = "ODD_TRY_DNO";
    public static final String ODD_TRY_STARTDAY = "ODD_TRY_STARTDAY";
    public static final String ODD_TRY_DATE = "ODD_TRY_DATE";
    public static final String ODD_TRY_TIME = "ODD_TRY_TIME";
    public static final String ODD_TRY_SELL = "ODD_TRY_SELL";
    public static final String ODD_TRY_BUY = "ODD_TRY_BUY";
    public static final String ODD_TRY_RANGE = "ODD_TRY_RANGE";
    public static final String ODD_TRY_SPREAD = "ODD_TRY_SPREAD";
    public static final String ODD_TRY_SPREAD_RATE = "ODD_TRY_SPREAD_RATE";
    public static final String ODD_TRY_DEAL = "ODD_TRY_DEAL";
    public static final String ODD_TRY_IODISHFLAG = "ODD_TRY_IODISHFLAG";
    public static final String ODD_TRY_UPDN_PRICE = "ODD_TRY_UPDN_PRICE";
    public static final String ODD_TRY_UPDN_PRICE_AND_RANGE = "ODD_TRY_UPDN_PRICE_AND_RANGE";


    public static final String NAME_TABLE = "NAME_TABLE"; // 名稱顯示表格
    public static final String STARTDAY = "STARTDAY";
    public static final String SMALL_NC = "SMALL_NC";
    public static final String CAPITAL = "CAPITAL";
    public static final String ORIGINAL_STOCKS = "ORIGINAL_STOCKS";

    public static final String PRICE_DIFF = "PRICE_DIFF"; // 計算後價差
    public static final String FLAP = "FLAP";
    public static final String DATE = "DATE";
    /**
     * Most ODD_INTRA_ keys equal "ODD_INTRA_" plus a base value; for example, "ODD_INTRA_" plus
     * SELL's value gives ODD_INTRA_SELL's value.
     */
    public static final String ODD_INTRA_VOLUME = "ODD_INTRA_VOLUME";
    public static final String NEAR_MONTH = "NEAR_MONTH";
    public static final String ODD_INTRA_FLAP = "ODD_INTRA_FLAP";
    public static final String ODD_INTRA_DATE = "ODD_INTRA_DATE";
    public static final String ODD_INTRA_TIME = "ODD_INTRA_TIME";
    public static final String ODD_INTRA_STARTDAY = "ODD_INTRA_STARTDAY";
    public static final String ODD_INTRA_DNO = "ODD_INTRA_DNO";

    public static final String ODD_INTRA_SELL = "ODD_INTRA_SELL";
    public static final String ODD_INTRA_BUY = "ODD_INTRA_BUY";
    public static final String ODD_INTRA_RANGE = "ODD_INTRA_RANGE";
    /**
     * IO_DISH_FLAG further down has underscores inside it, so "ODD_INTRA_" plus that value gives
     * "ODD_INTRA_IO_DISH_FLAG", which differs from this key's value.
     */
    public static final String ODD_INTRA_IODISHFLAG = "ODD_INTRA_IODISHFLAG";
    public static final String ODD_INTRA_DEAL = "ODD_INTRA_DEAL";

    public static final String ODD_INTRA_OUTSIDE = "ODD_INTRA_OUTSIDE";
    public static final String ODD_INTRA_INSIDE = "ODD_INTRA_INSIDE";
    public static final String ODD_INTRA_CS_VOLUME = "ODD_INTRA_CS_VOLUME";
    public static final String ODD_INTRA_CB_VOLUME = "ODD_INTRA_CB_VOLUME";
    public static final String ODD_INTRA_UPDN_PRICE_LAND = "ODD_INTRA_UPDN_PRICE_LAND";

    /**
     * NAME2, NAME, SINGLE_NAME and NAME_TABLE are four different strings, so each picks out its
     * own entry.
     */
    public static final String NAME2 = "NAME2";
    public static final String DESCRIPTION = "DESCRIPTION";
    public static final String TEXT = "TEXT";
    public static final String EXTEND_TICK = "EXTEND_TICK";

    public static final String PRODUCT_MESSAGE = "PRODUCT_MESSAGE";
    public static final String PRODUCT_DEAL_DATE_TIME = "PRODUCT_DEAL_DATE_TIME";

    /**
     * UPDN_PRICE_LAND_GRID and DEAL_LAND_GRID below are the values of UPDN_PRICE_LAND and
     * DEAL_LAND with "_GRID" appended.
     */
    public static final String PRICELINE_DEAL = "PRICELINE_DEAL";
    public static final String ODD_INTRA_UPDN_PRICE = "ODD_INTRA_UPDN_PRICE";
    public static final String UPDN_PRICE_LAND_GRID = "UPDN_PRICE_LAND_GRID";
    public static final String DEAL_LAND_GRID = "DEAL_LAND_GRID";

    public static final String PRODUCT_STATUS = "PRODUCT_STATUS"; //產品狀態.

    /**
     * This value drops the AND in the same way as UPDN_PRICE_AND_RANGE, so it matches "ODD_INTRA_"
     * plus that key's value.
     */
    public static final String ODD_INTRA_UPDN_PRICE_AND_RANGE = "ODD_INTRA_UPDN_PRICE_RANGE";
    public static final String ODD_INTRA_INOUTSIDE_VOLUME = "ODD_INTRA_INOUTSIDE_VOLUME";
    public static final String ODD_INTRA_INSIDE_VOLUME = "ODD_INTRA_INSIDE_VOLUME";
    public static final String ODD_INTRA_OUTSIDE_VOLUME = "ODD_INTRA_OUTSIDE_VOLUME";
    public static final String ODD_INTRA_OPEN = "ODD_INTRA_OPEN";
    public static final String ODD_INTRA_HI = "ODD_INTRA_HI";
    public static final String ODD_INTRA_LOW = "ODD_INTRA_LOW";
    public static final String ODD_INTRA_SPREAD = "ODD_INTRA_SPREAD";
    public static final String ODD_INTRA_SPREAD_RATE = "ODD_INTRA_SPREAD_RATE";
    public static final String ODD_INTRA_ADV_PRICE = "ODD_INTRA_ADV_PRICE";
    /**
     * ODD_INTRA_CLASS and ODD_INTRA_CLASSES hold different values, and only the first equals
     * "ODD_INTRA_" plus CLASS.
     */
    public static final String ODD_INTRA_CLASS = "ODD_INTRA_CLASS";
    public static final String IO_DISH_FLAG = "IO_DISH_FLAG";
    public static final String ODD_INTRA_PRODUCT_STATUS = "ODD_INTRA_PRODUCT_STATUS";
    public static final String ODD_INTRA_CLASSES = "ODD_INTRA_CLASSES";
    public static final String ODD_INTRA_CAPITAL = "ODD_INTRA_CAPITAL";

    public static final String DEAL_MINUTE = "DEAL_MINUTE";
    public static final String TV_DEAL_MINUTE = "TV_DEAL_MINUTE";

    public static final String TRADE_DAY = "TRADE_DAY";
    public static final String NOFFSET = "NOFFSET";

    public static final String WARRANT_NAME = "WARRANT_NAME";
    public static final String WARRANT_CODE = "WARRANT_CODE";

    public static final String RECOMMEND_NOTE = "RECOMMEND_NOTE";
    public static final String IN_OUT_SEQUENCE_RATE = "IN_OUT_SEQUENCE_RATE";
    public static final String CASH_DIVIDEND_YIELD = "CASH_DIVIDEND_YIELD";
    public static final String STOCK_DIVIDEND_DURING_PERIOD = "STOCK_DIVIDEND_DURING_PERIOD";
    public static final String CASH_DIVIDEND_DURING_PERIOD = "CASH_DIVIDEND_DURING_PERIOD";
    public static final String PRODUCT_EXPLAIN = "PRODUCT_EXPLAIN";

    /**
     * "ODD_TRY_" plus this value and "ODD_INTRA_" plus this value give the values of ODD_TRY_DNO
     * and ODD_INTRA_DNO.
     */
    public static final String DNO = "DNO";
}
