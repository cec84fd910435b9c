package com.drateto.api.quote.parser;
import com.drateto.api.quote.object.TCSpNewDividendItem;
import com.drateto.api.quote.object.TCSpNewExInterItem;
import com.drateto.api.quote.object.TCSpNewInvestItem;
import com.drateto.api.quote.object.TCSpNewJDiagItem;
import com.drateto.api.quote.object.TCSpNewJTrendItem;
import com.drateto.api.quote.object.TCSpNewMJornalStkItem;
import com.drateto.api.quote.object.TCSpNewMthRevItem;
import com.drateto.api.quote.object.TCSpNewStkRefItem;
import com.drateto.api.quote.object.TCSpNewStockItem;
import com.drateto.api.quote.object.TCSpNewWCorpItem;
import com.drateto.api.quote.object.TCSpNewWDealerItem;
import com.drateto.api.quote.object.TCSpNewWPriceItem;
import com.drateto.api.quote.response.TCSpNewDividendResponse;
import com.drateto.api.quote.response.TCSpNewExInterResponse;
import com.drateto.api.quote.response.TCSpNewInvestResponse;
import com.drateto.api.quote.response.TCSpNewJDiagResponse;
import com.drateto.api.quote.response.TCSpNewJTrendResponse;
import com.drateto.api.quote.response.TCSpNewMJornalStkResponse;
import com.drateto.api.quote.response.TCSpNewMthRevResponse;
import com.drateto.api.quote.response.TCSpNewStkRefResponse;
import com.drateto.api.quote.response.TCSpNewStockResponse;
import com.drateto.api.quote.response.TCSpNewWCorpResponse;
import com.drateto.api.quote.response.TCSpNewWDealerResponse;
import com.drateto.api.quote.response.TCSpNewWPriceResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static parsers that turn one JSON reply body into its response object. Every method keeps the
 * same contract. Null or empty input gives null. A body without "root" gives a fresh response with
 * no fields set. Otherwise "rc" and any root-level fields are copied as strings, and each element
 * of "root.item" becomes one item, in array order. Keys are short letters whose meaning is local
 * to each method, so "a" is a year in one reply and a price or date in another; never share key
 * constants between methods.
 */
public class ContentParser {

    /**
     * Parses the dividend reply. Item keys "a" to "e" map to year, cash dividends, earnings
     * allocation, reserve allotment and sum; no root-level field is read besides "rc".
     */
    public static TCSpNewDividendResponse parseSpNewDividend(String contentJson) throws JSONException {
        // Null and empty are both treated as "no reply" and return null rather than an empty
        // response, so callers must null-check. A string of only spaces passes this test and then
        // fails in the JSONObject constructor with a JSONException.
        if (contentJson == null || contentJson.length() <= 0) {
            return null;
        }

        TCSpNewDividendResponse response = new TCSpNewDividendResponse();

        final String ROOT = "root";
        final String RC = "rc";
        final String ITEM = "item";
        final String YEAR = "a";
        final String CASH_DIVIDENDS = "b";
        final String EARNINGS_ALLOCATION = "c";
        final String RESERVE_ALLOTMENT = "d";
        final String SUM = "e";
        final String DEFAULT_VALUE = "";

        // Throws JSONException when the text is not a JSON object. Nothing is caught in this
        // class, so malformed input always reaches the caller as an exception.
        JSONObject jsonObject = new JSONObject(contentJson);
        // A missing "root" is not an error. The caller gets a response whose rc and items keep
        // their field defaults, which differs from the null returned for empty input.
        if (!jsonObject.has(ROOT)) {
            return response;
        }

        // Unlike the optString reads, getJSONObject and getJSONArray are strict. A "root" that is
        // not an object, or a root without an "item" array, throws JSONException and the partly
        // filled response is dropped with it.
        JSONObject jsonObjectRoot = jsonObject.getJSONObject(ROOT);
        // optString with a default never yields null for an absent key, and a numeric JSON value
        // comes back as its text. Every field is therefore a string, whatever type the server
        // sent.
        response.rc = jsonObjectRoot.optString(RC, DEFAULT_VALUE);

        ArrayList<TCSpNewDividendItem> items = new ArrayList<>();
        // An empty array is valid and gives an empty, non-null items list.
        JSONArray jsonArrayInnerItemList = jsonObjectRoot.getJSONArray(ITEM);
        for (int j = 0; j < jsonArrayInnerItemList.length(); j++) {
            TCSpNewDividendItem item = new TCSpNewDividendItem();

            // Each array element must be a JSON object. Any other element fails this cast with a
            // ClassCastException, which is not a JSONException, so callers catching only that will
            // not see it.
            item.year = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(YEAR, DEFAULT_VALUE);
            item.cashDividends = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(CASH_DIVIDENDS, DEFAULT_VALUE);
            item.earningsAllocation = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(EARNINGS_ALLOCATION,
                    DEFAULT_VALUE);
            item.reserveAllotment = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(RESERVE_ALLOTMENT,
                    DEFAULT_VALUE);
            item.sum = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(SUM, DEFAULT_VALUE);

            items.add(item);
        }

        response.items = items;

        return response;
    }

    /**
     * Parses the ex-dividend reply. Here "a" is the dividend right and the year moves to "b", so
     * every key is shifted by one compared with parseSpNewDividend, and "f" holds the total.
     */
    public static TCSpNewExInterResponse parseSpNewExInter(String contentJson) throws JSONException {
        if (contentJson == null || contentJson.length() <= 0) {
            return null;
        }

        TCSpNewExInterResponse response = new TCSpNewExInterResponse();

        final String ROOT = "root";
        final String RC = "rc";
        final String ITEM = "item";
        final String DIVIDEND_RIGHT = "a";
        final String YEAR = "b";
        final String CASH_DIVIDENDS = "c";
        final String EARNINGS_ALLOCATION = "d";
        final String RESERVE_ALLOTMENT = "e";
        final String TOTAL = "f";
        final String DEFAULT_VALUE = "";

        JSONObject jsonObject = new JSONObject(contentJson);
        if (!jsonObject.has(ROOT)) {
            return response;
        }

        JSONObject jsonObjectRoot = jsonObject.getJSONObject(ROOT);
        response.rc = jsonObjectRoot.optString(RC, DEFAULT_VALUE);

        ArrayList<TCSpNewExInterItem> items = new ArrayList<>();
        JSONArray jsonArrayInnerItemList = jsonObjectRoot.getJSONArray(ITEM);
        for (int j = 0; j < jsonArrayInnerItemList.length(); j++) {
            TCSpNewExInterItem item = new TCSpNewExInterItem();

            item.dividendRight = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(DIVIDEND_RIGHT,
                    DEFAULT_VALUE);
            item.year = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(YEAR, DEFAULT_VALUE);
            item.cashDividends = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(CASH_DIVIDENDS, DEFAULT_VALUE);
            item.earningsAllocation = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(EARNINGS_ALLOCATION,
                    DEFAULT_VALUE);
            item.reserveAllotment = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(RESERVE_ALLOTMENT,
                    DEFAULT_VALUE);
            item.total = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(TOTAL, DEFAULT_VALUE);

            items.add(item);
        }

        response.items = items;

        return response;
    }

    /**
     * Parses the investment reply. Besides "rc", the root carries "yq", and items use keys "a" to
     * "g".
     */
    public static TCSpNewInvestResponse parseSpNewInvest(String contentJson) throws JSONException {
        if (contentJson == null || contentJson.length() <= 0) {
            return null;
        }

        TCSpNewInvestResponse response = new TCSpNewInvestResponse();

        final String ROOT = "root";
        final String RC = "rc";
        final String ITEM = "item";
        final String YQ = "yq";
        final String TRANSFER_INVEST_CORP = "a";
        final String LISTED_AMOUNT = "b";
        final String INVEST_AMOUNT = "c";
        final String BILL_AMOUNT = "d";
        final String SHAREHOLDING_NUMBER = "e";
        final String SHAREHOLDING_RATIO = "f";
        final String EVALUATION_METHOD = "g";
        final String DEFAULT_VALUE = "";

        JSONObject jsonObject = new JSONObject(contentJson);
        if (!jsonObject.has(ROOT)) {
            return response;
        }

        JSONObject jsonObjectRoot = jsonObject.getJSONObject(ROOT);
        response.rc = jsonObjectRoot.optString(RC, DEFAULT_VALUE);
        // The root key "yq" is stored in the field season; parseSpNewJDiag stores the same key in
        // a field named yq.
        response.season = jsonObjectRoot.optString(YQ, DEFAULT_VALUE);

        ArrayList<TCSpNewInvestItem> items = new ArrayList<>();
        JSONArray jsonArrayInnerItemList = jsonObjectRoot.getJSONArray(ITEM);
        for (int j = 0; j < jsonArrayInnerItemList.length(); j++) {
            TCSpNewInvestItem item = new TCSpNewInvestItem();

            item.transferInvestCorp = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(TRANSFER_INVEST_CORP,
                    DEFAULT_VALUE);
            item.listedAmount = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(LISTED_AMOUNT, DEFAULT_VALUE);
            item.investAmount = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(INVEST_AMOUNT, DEFAULT_VALUE);
            item.billAmount = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(BILL_AMOUNT, DEFAULT_VALUE);
            item.shareholdingNumber = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(SHAREHOLDING_NUMBER,
                    DEFAULT_VALUE);
            item.shareholdingRatio = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(SHAREHOLDING_RATIO,
                    DEFAULT_VALUE);
            item.evaluationMethod = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(EVALUATION_METHOD,
                    DEFAULT_VALUE);

            items.add(item);
        }

        response.items = items;

        return response;
    }

    /**
     * Parses the diagnosis reply. The root carries "date" and "yq". Item keys "a" to "l" alternate
     * between the m- and c-prefixed fields, while "m" to "t" fill only m-prefixed appraise and
     * trend pairs.
     */
    public static TCSpNewJDiagResponse parseSpNewJDiag(String contentJson) throws JSONException {
        if (contentJson == null || contentJson.length() <= 0) {
            return null;
        }

        TCSpNewJDiagResponse response = new TCSpNewJDiagResponse();

        final String ROOT = "root";
        final String RC = "rc";
        final String ITEM = "item";
        final String DATE = "date";
        final String YQ = "yq";
        final String M_CLOSE = "a";
        final String C_CLOSE = "b";
        final String M_PE_RATIO = "c";
        final String C_PE_RATIO = "d";
        final String M_BP_RATIO = "e";
        final String C_BP_RATIO = "f";
        final String M_YIELD_RATIO = "g";
        final String C_YIELD_RATIO = "h";
        final String M_EPS_RATIO = "i";
        final String C_EPS_RATIO = "j";
        final String M_NET_VALUE = "k";
        final String C_NET_VALUE = "l";
        final String M_GETORDER_APPRAISE = "m";
        final String M_GETORDER_TREND = "n";
        final String M_PROFIT_APPRAISE = "o";
        final String M_PROFIT_TREND = "p";
        final String M_OPERA_PERFORMANCE_APPRAISE = "q";
        final String M_OPERA_PERFORMANCE_TREND = "r";
        final String M_LIQUIDITY_APPRAISE = "s";
        final String M_LIQUIDITY_TREND = "t";
        final String DEFAULT_VALUE = "";

        JSONObject jsonObject = new JSONObject(contentJson);
        if (!jsonObject.has(ROOT)) {
            return response;
        }

        JSONObject jsonObjectRoot = jsonObject.getJSONObject(ROOT);
        response.rc = jsonObjectRoot.optString(RC, DEFAULT_VALUE);
        // The root key "date" goes into the field dates, not date.
        response.dates = jsonObjectRoot.optString(DATE, DEFAULT_VALUE);
        response.yq = jsonObjectRoot.optString(YQ, DEFAULT_VALUE);

        ArrayList<TCSpNewJDiagItem> items = new ArrayList<>();
        JSONArray jsonArrayInnerItemList = jsonObjectRoot.getJSONArray(ITEM);
        for (int j = 0; j < jsonArrayInnerItemList.length(); j++) {
            TCSpNewJDiagItem item = new TCSpNewJDiagItem();

            item.mClose = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(M_CLOSE, DEFAULT_VALUE);
            item.cClose = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(C_CLOSE, DEFAULT_VALUE);
            item.mPEratio = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(M_PE_RATIO, DEFAULT_VALUE);
            item.cPEratio = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(C_PE_RATIO, DEFAULT_VALUE);
            // The constant M_BP_RATIO (key "e") feeds the field mPBratio, and C_BP_RATIO ("f")
            // feeds cPBratio. Match by key letter, not by the constant's name.
            item.mPBratio = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(M_BP_RATIO, DEFAULT_VALUE);
            item.cPBratio = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(C_BP_RATIO, DEFAULT_VALUE);
            item.mYieldratio = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(M_YIELD_RATIO, DEFAULT_VALUE);
            item.cYieldratio = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(C_YIELD_RATIO, DEFAULT_VALUE);
            item.mEPSdratio = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(M_EPS_RATIO, DEFAULT_VALUE);
            item.cEPSratio = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(C_EPS_RATIO, DEFAULT_VALUE);
            item.mNetValue = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(M_NET_VALUE, DEFAULT_VALUE);
            item.cNetValue = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(C_NET_VALUE, DEFAULT_VALUE);
            item.mGetOrderAppraise = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(M_GETORDER_APPRAISE,
                    DEFAULT_VALUE);
            item.mGetOrderTrend = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(M_GETORDER_TREND,
                    DEFAULT_VALUE);
            item.mProfitAppraise = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(M_PROFIT_APPRAISE,
                    DEFAULT_VALUE);
            item.mProfitTrend = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(M_PROFIT_TREND, DEFAULT_VALUE);
            item.mOperaPerformanceAppraise = ((JSONObject) jsonArrayInnerItemList.get(j))
                    .optString(M_OPERA_PERFORMANCE_APPRAISE, DEFAULT_VALUE);
            item.mOperaPerformanceTrend = ((JSONObject) jsonArrayInnerItemList.get(j))
                    .optString(M_OPERA_PERFORMANCE_TREND, DEFAULT_VALUE);
            item.mLiquidityAppraise = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(M_LIQUIDITY_APPRAISE,
                    DEFAULT_VALUE);
            item.mLiquidityTrend = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(M_LIQUIDITY_TREND,
                    DEFAULT_VALUE);

            items.add(item);
        }

        response.items = items;

        return response;
    }

    /**
     * Parses the trend reply. The root "date" goes into dates. Items use "a" to "f" for close,
     * year high and year low, each followed by its range. "g" to "l" then give short, middle and
     * long trend pairs.
     */
    public static TCSpNewJTrendResponse parseSpNewJTrend(String contentJson) throws JSONException {
        if (contentJson == null || contentJson.length() <= 0) {
            return null;
        }

        TCSpNewJTrendResponse response = new TCSpNewJTrendResponse();

        final String ROOT = "root";
        final String RC = "rc";
        final String ITEM = "item";
        final String DATE = "date";
        final String P_CLOSE = "a";
        final String P_CLOSE_RANGE = "b";
        final String P_YEAR_HIGH = "c";
        final String P_YEAR_HIGH_RANGE = "d";
        final String P_YEAR_LOW = "e";
        final String P_YEAR_LOW_RANGE = "f";
        final String P_SHORT_BUY_SELL_WAY_TREND = "g";
        final String P_SHORT_SEPARATE_TREND = "h";
        final String P_MIDDLE_BUY_SELL_WAY_TREND = "i";
        final String P_MIDDLE_SEPARATE_TREND = "j";
        final String P_LONG_BUY_SELL_WAY_TREND = "k";
        final String P_LONG_SEPARATE_TREND = "l";
        final String DEFAULT_VALUE = "";

        JSONObject jsonObject = new JSONObject(contentJson);
        if (!jsonObject.has(ROOT)) {
            return response;
        }

        JSONObject jsonObjectRoot = jsonObject.getJSONObject(ROOT);
        response.rc = jsonObjectRoot.optString(RC, DEFAULT_VALUE);
        response.dates = jsonObjectRoot.optString(DATE, DEFAULT_VALUE);

        ArrayList<TCSpNewJTrendItem> items = new ArrayList<>();
        JSONArray jsonArrayInnerItemList = jsonObjectRoot.getJSONArray(ITEM);
        for (int j = 0; j < jsonArrayInnerItemList.length(); j++) {
            TCSpNewJTrendItem item = new TCSpNewJTrendItem();

            item.close = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_CLOSE, DEFAULT_VALUE);
            item.closeRange = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_CLOSE_RANGE, DEFAULT_VALUE);
            item.yearHigh = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_YEAR_HIGH, DEFAULT_VALUE);
            item.yearHighRange = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_YEAR_HIGH_RANGE,
                    DEFAULT_VALUE);
            item.yearLow = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_YEAR_LOW, DEFAULT_VALUE);
            item.yearLowRange = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_YEAR_LOW_RANGE, DEFAULT_VALUE);
            item.shortBStrend = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_SHORT_BUY_SELL_WAY_TREND,
                    DEFAULT_VALUE);
            item.shortSWTrend = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_SHORT_SEPARATE_TREND,
                    DEFAULT_VALUE);
            item.middleBStrend = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_MIDDLE_BUY_SELL_WAY_TREND,
                    DEFAULT_VALUE);
            item.middleSWTrend = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_MIDDLE_SEPARATE_TREND,
                    DEFAULT_VALUE);
            item.longBStrend = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_LONG_BUY_SELL_WAY_TREND,
                    DEFAULT_VALUE);
            item.longSWTrend = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_LONG_SEPARATE_TREND,
                    DEFAULT_VALUE);

            items.add(item);
        }

        response.items = items;

        return response;
    }

    /**
     * Parses the journal reply. Items carry a type under "t" next to the letter keys "a" to "l";
     * "t" lies outside that sequence and is not part of it.
     */
    public static TCSpNewMJornalStkResponse parseSpNewMJornalStk(String contentJson) throws JSONException {
        if (contentJson == null || contentJson.length() <= 0) {
            return null;
        }

        TCSpNewMJornalStkResponse response = new TCSpNewMJornalStkResponse();

        final String ROOT = "root";
        final String RC = "rc";
        final String ITEM = "item";

        final String TYPE = "t";
        final String DATE = "a";
        final String LAST_CLOSING_DAY = "b";
        final String STOP_FINANCING = "c";
        final String STOP_SHORT_SELLING = "d";
        final String LAST_TRANSFER_DATE = "e";
        final String STOP_TRANSFER = "f";
        final String CASH_DIVIDENDS = "g";
        final String DIVIDEND_PAYMENT_DATE = "h";
        final String INCREACING_PRICE = "i";
        final String PLACEMENT_RATE = "j";
        final String IPO_DATE = "k";
        final String FIRST_SHARES_ISSUED_NUMBER = "l";
        final String DEFAULT_VALUE = "";

        JSONObject jsonObject = new JSONObject(contentJson);
        if (!jsonObject.has(ROOT)) {
            return response;
        }

        JSONObject jsonObjectRoot = jsonObject.getJSONObject(ROOT);
        response.rc = jsonObjectRoot.optString(RC, DEFAULT_VALUE);

        ArrayList<TCSpNewMJornalStkItem> items = new ArrayList<>();
        JSONArray jsonArrayInnerItemList = jsonObjectRoot.getJSONArray(ITEM);
        for (int j = 0; j < jsonArrayInnerItemList.length(); j++) {
            TCSpNewMJornalStkItem item = new TCSpNewMJornalStkItem();

            item.type = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(TYPE, DEFAULT_VALUE);
            item.date = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(DATE, DEFAULT_VALUE);
            item.lastClosingDay = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(LAST_CLOSING_DAY,
                    DEFAULT_VALUE);
            item.stopFinancing = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(STOP_FINANCING, DEFAULT_VALUE);
            item.stopShortSelling = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(STOP_SHORT_SELLING,
                    DEFAULT_VALUE);
            item.lastTransferDate = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(LAST_TRANSFER_DATE,
                    DEFAULT_VALUE);
            item.stopTransfer = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(STOP_TRANSFER, DEFAULT_VALUE);
            item.cashDividends = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(CASH_DIVIDENDS, DEFAULT_VALUE);
            item.dividendPaymentDate = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(DIVIDEND_PAYMENT_DATE,
                    DEFAULT_VALUE);
            item.increasingPrice = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(INCREACING_PRICE,
                    DEFAULT_VALUE);
            item.placementRate = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(PLACEMENT_RATE, DEFAULT_VALUE);
            item.IPODate = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(IPO_DATE, DEFAULT_VALUE);
            item.firstSharesIssuedNumber = ((JSONObject) jsonArrayInnerItemList.get(j))
                    .optString(FIRST_SHARES_ISSUED_NUMBER, DEFAULT_VALUE);

            items.add(item);
        }

        response.items = items;

        return response;
    }

    /**
     * Parses the monthly revenue reply. The root holds "ym", "m", "p" and "yearm" beside "rc",
     * while items use "a" to "d". Root "m" and "p" cannot clash with item keys because they are
     * read from the root object only.
     */
    public static TCSpNewMthRevResponse parseSpNewMthRev(String contentJson) throws JSONException {
        if (contentJson == null || contentJson.length() <= 0) {
            return null;
        }

        TCSpNewMthRevResponse response = new TCSpNewMthRevResponse();

        final String ROOT = "root";
        final String RC = "rc";
        final String ITEM = "item";
        // The reply date comes from the root key "ym", while each item's own date comes from its
        // key "a"; the two are stored separately.
        final String DATE = "ym";
        final String NET_OPERATING_INCOME = "m";
        final String MONTHLY_GROWTH_RATE = "p";
        final String TOTAL_NET_OPERATING_INCOME = "yearm";
        final String ITEM_DATE = "a";
        final String PRODUCT_NAME = "b";
        final String AMOUNT = "c";
        final String PROPORTION = "d";
        final String DEFAULT_VALUE = "";

        JSONObject jsonObject = new JSONObject(contentJson);
        if (!jsonObject.has(ROOT)) {
            return response;
        }

        JSONObject jsonObjectRoot = jsonObject.getJSONObject(ROOT);
        response.rc = jsonObjectRoot.optString(RC, DEFAULT_VALUE);
        response.date = jsonObjectRoot.optString(DATE, DEFAULT_VALUE);
        // The root-level values are read before the item array. If "item" is missing, the
        // exception still discards them together with the response.
        response.netOperatingIncome = jsonObjectRoot.optString(NET_OPERATING_INCOME, DEFAULT_VALUE);
        response.monthlyGrowthRate = jsonObjectRoot.optString(MONTHLY_GROWTH_RATE, DEFAULT_VALUE);
        response.totalNetOperatingIncome = jsonObjectRoot.optString(TOTAL_NET_OPERATING_INCOME, DEFAULT_VALUE);

        ArrayList<TCSpNewMthRevItem> items = new ArrayList<>();
        JSONArray jsonArrayInnerItemList = jsonObjectRoot.getJSONArray(ITEM);
        for (int j = 0; j < jsonArrayInnerItemList.length(); j++) {
            TCSpNewMthRevItem item = new TCSpNewMthRevItem();

            item.date = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(ITEM_DATE, DEFAULT_VALUE);
            item.productName = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(PRODUCT_NAME, DEFAULT_VALUE);
            item.amount = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(AMOUNT, DEFAULT_VALUE);
            item.proportion = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(PROPORTION, DEFAULT_VALUE);

            items.add(item);
        }

        response.items = items;

        return response;
    }

    /**
     * Parses the stock reference reply. The root "date" goes into date, and items use 22 keys, "a"
     * to "v", read in that order below.
     */
    public static TCSpNewStkRefResponse parseSpNewStkRef(String contentJson) throws JSONException {
        if (contentJson == null || contentJson.length() <= 0) {
            return null;
        }

        TCSpNewStkRefResponse response = new TCSpNewStkRefResponse();

        final String ROOT = "root";
        final String RC = "rc";
        final String ITEM = "item";
        final String DATE = "date";

        // "a" is the current price. "b" to "e" run from the plus-2SD band down to the minus-2SD
        // band, and "f" to "i" are the four CDP levels.
        final String P_CUR_PRICE = "a";
        final String P_BB_PLUS_2SD = "b";
        final String P_BB_PLUS_SD = "c";
        final String P_BB_MINUS_SD = "d";
        final String P_BB_MINUS_2SD = "e";
        final String P_CDP_AH = "f";
        final String P_CDP_NH = "g";
        final String P_CDP_NL = "h";
        final String P_CDP_AL = "i";
        final String P_3_PRICE_HIGH = "j";
        final String P_3_PRICE_MID = "k";
        final String P_3_PRICE_LOW = "l";
        // The period fields are grouped by kind, not by period: averages use "m" to "p" for 240,
        // 120, 60 and 20 days. Highs use "q" to "s", and lows "t" to "v", each for 240, 120 and 60
        // days only.
        final String P_AVG_PRICE_240_DAYS = "m";
        final String P_AVG_PRICE_120_DAYS = "n";
        final String P_AVG_PRICE_60_DAYS = "o";
        final String P_AVG_PRICE_20_DAYS = "p";
        final String P_HIGH_PRICE_240_DAYS = "q";
        final String P_HIGH_PRICE_120_DAYS = "r";
        final String P_HIGH_PRICE_60_DAYS = "s";
        final String P_LOW_PRICE_240_DAYS = "t";
        final String P_LOW_PRICE_120_DAYS = "u";
        final String P_LOW_PRICE_60_DAYS = "v";
        final String DEFAULT_VALUE = "";

        JSONObject jsonObject = new JSONObject(contentJson);
        if (!jsonObject.has(ROOT)) {
            return response;
        }

        JSONObject jsonObjectRoot = jsonObject.getJSONObject(ROOT);
        response.rc = jsonObjectRoot.optString(RC, DEFAULT_VALUE);
        response.date = jsonObjectRoot.optString(DATE, DEFAULT_VALUE);

        ArrayList<TCSpNewStkRefItem> items = new ArrayList<>();
        JSONArray jsonArrayInnerItemList = jsonObjectRoot.getJSONArray(ITEM);
        for (int j = 0; j < jsonArrayInnerItemList.length(); j++) {
            TCSpNewStkRefItem item = new TCSpNewStkRefItem();

            item.currentPrice = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_CUR_PRICE, DEFAULT_VALUE);
            item.BBandPlus2SD = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_BB_PLUS_2SD, DEFAULT_VALUE);
            item.BBandPlusSD = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_BB_PLUS_SD, DEFAULT_VALUE);
            item.BBandMinusSD = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_BB_MINUS_SD, DEFAULT_VALUE);
            item.BBandMinus2SD = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_BB_MINUS_2SD, DEFAULT_VALUE);
            item.CDPAH = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_CDP_AH, DEFAULT_VALUE);
            item.CDPNH = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_CDP_NH, DEFAULT_VALUE);
            item.CDPNL = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_CDP_NL, DEFAULT_VALUE);
            item.CDPAL = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_CDP_AL, DEFAULT_VALUE);
            item.threePriceHigh = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_3_PRICE_HIGH, DEFAULT_VALUE);
            item.threePriceMid = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_3_PRICE_MID, DEFAULT_VALUE);
            item.threePriceLow = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_3_PRICE_LOW, DEFAULT_VALUE);
            item.averagePrice240days = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_AVG_PRICE_240_DAYS,
                    DEFAULT_VALUE);
            item.averagePrice120days = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_AVG_PRICE_120_DAYS,
                    DEFAULT_VALUE);
            item.averagePrice60days = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_AVG_PRICE_60_DAYS,
                    DEFAULT_VALUE);
            item.averagePrice20days = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_AVG_PRICE_20_DAYS,
                    DEFAULT_VALUE);
            item.highPrice240days = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_HIGH_PRICE_240_DAYS,
                    DEFAULT_VALUE);
            item.highPrice120days = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_HIGH_PRICE_120_DAYS,
                    DEFAULT_VALUE);
            item.highPrice60days = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_HIGH_PRICE_60_DAYS,
                    DEFAULT_VALUE);
            item.lowPrice240days = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_LOW_PRICE_240_DAYS,
                    DEFAULT_VALUE);
            item.lowPrice120days = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_LOW_PRICE_120_DAYS,
                    DEFAULT_VALUE);
            item.lowePrice60days = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(P_LOW_PRICE_60_DAYS,
                    DEFAULT_VALUE);

            items.add(item);
        }

        response.items = items;

        return response;
    }

    /**
     * Parses the stock reply. The root keys "f" and "o" go into futureCode and optionCode, and
     * items take "t" for buy/sell plus "a" to "d".
     */
    public static TCSpNewStockResponse parseSpNewStock(String contentJson) throws JSONException {
        if (contentJson == null || contentJson.length() <= 0) {
            return null;
        }

        TCSpNewStockResponse response = new TCSpNewStockResponse();

        final String ROOT = "root";
        final String RC = "rc";
        final String ITEM = "item";
        // F and O are read only from the root object. They do not clash with the item letters,
        // which come from the item objects.
        final String F = "f";
        final String O = "o";

        final String BUY_SELL = "t";
        final String CODE = "a";
        final String NAME = "b";
        final String PRICE = "c";
        final String EXPIRY_DATE = "d";
        final String DEFAULT_VALUE = "";

        JSONObject jsonObject = new JSONObject(contentJson);
        if (!jsonObject.has(ROOT)) {
            return response;
        }

        JSONObject jsonObjectRoot = jsonObject.getJSONObject(ROOT);
        response.rc = jsonObjectRoot.optString(RC, DEFAULT_VALUE);
        response.futureCode = jsonObjectRoot.optString(F, DEFAULT_VALUE);
        response.optionCode = jsonObjectRoot.optString(O, DEFAULT_VALUE);

        ArrayList<TCSpNewStockItem> items = new ArrayList<>();
        JSONArray jsonArrayInnerItemList = jsonObjectRoot.getJSONArray(ITEM);
        for (int j = 0; j < jsonArrayInnerItemList.length(); j++) {
            TCSpNewStockItem item = new TCSpNewStockItem();

            item.buySell = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(BUY_SELL, DEFAULT_VALUE);
            item.code = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(CODE, DEFAULT_VALUE);
            item.name = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(NAME, DEFAULT_VALUE);
            item.price = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(PRICE, DEFAULT_VALUE);
            item.expiryDate = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(EXPIRY_DATE, DEFAULT_VALUE);

            items.add(item);
        }

        response.items = items;

        return response;
    }

    /**
     * Parses the corporate reply. Items use "a" to "e" for date, foreign, dealer, investment trust
     * and total, and the root has no field besides "rc".
     */
    public static TCSpNewWCorpResponse parseSpNewWCorp(String contentJson) throws JSONException {
        if (contentJson == null || contentJson.length() <= 0) {
            return null;
        }

        TCSpNewWCorpResponse response = new TCSpNewWCorpResponse();

        final String ROOT = "root";
        final String RC = "rc";
        final String ITEM = "item";
        final String DATE = "a";
        final String FOREIGN = "b";
        final String DEALER = "c";
        final String INVESTMENT_TRUST = "d";
        final String TOTAL = "e";
        final String DEFAULT_VALUE = "";

        JSONObject jsonObject = new JSONObject(contentJson);
        if (!jsonObject.has(ROOT)) {
            return response;
        }

        JSONObject jsonObjectRoot = jsonObject.getJSONObject(ROOT);
        response.rc = jsonObjectRoot.optString(RC, DEFAULT_VALUE);

        ArrayList<TCSpNewWCorpItem> items = new ArrayList<>();
        JSONArray jsonArrayInnerItemList = jsonObjectRoot.getJSONArray(ITEM);
        for (int j = 0; j < jsonArrayInnerItemList.length(); j++) {
            TCSpNewWCorpItem item = new TCSpNewWCorpItem();

            item.date = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(DATE, DEFAULT_VALUE);
            item.foreign = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(FOREIGN, DEFAULT_VALUE);
            item.dealer = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(DEALER, DEFAULT_VALUE);
            item.investmentTrust = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(INVESTMENT_TRUST,
                    DEFAULT_VALUE);
            item.total = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(TOTAL, DEFAULT_VALUE);

            items.add(item);
        }

        response.items = items;

        return response;
    }

    /**
     * Parses the dealer reply. The root "date" goes into date, and items take "t" for the type
     * plus "a" to "d" for broker, buy lots, sell lots and net buy/sell.
     */
    public static TCSpNewWDealerResponse parseSpNewWDealer(String contentJson) throws JSONException {
        if (contentJson == null || contentJson.length() <= 0) {
            return null;
        }

        TCSpNewWDealerResponse response = new TCSpNewWDealerResponse();

        final String ROOT = "root";
        final String RC = "rc";
        final String ITEM = "item";
        final String DATE = "date";
        final String TYPE = "t";
        final String BROKER = "a";
        final String BUY_LOTS = "b";
        final String SELL_LOTS = "c";
        final String NET_BUY_SELL = "d";
        final String DEFAULT_VALUE = "";

        JSONObject jsonObject = new JSONObject(contentJson);
        if (!jsonObject.has(ROOT)) {
            return response;
        }

        JSONObject jsonObjectRoot = jsonObject.getJSONObject(ROOT);
        response.rc = jsonObjectRoot.optString(RC, DEFAULT_VALUE);
        response.date = jsonObjectRoot.optString(DATE, DEFAULT_VALUE);

        ArrayList<TCSpNewWDealerItem> items = new ArrayList<>();
        JSONArray jsonArrayInnerItemList = jsonObjectRoot.getJSONArray(ITEM);
        for (int j = 0; j < jsonArrayInnerItemList.length(); j++) {
            TCSpNewWDealerItem item = new TCSpNewWDealerItem();

            item.type = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(TYPE, DEFAULT_VALUE);
            item.broker = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(BROKER, DEFAULT_VALUE);
            item.buyLots = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(BUY_LOTS, DEFAULT_VALUE);
            item.sellLots = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(SELL_LOTS, DEFAULT_VALUE);
            item.netBuySell = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(NET_BUY_SELL, DEFAULT_VALUE);

            items.add(item);
        }

        response.items = items;

        return response;
    }

    /**
     * Parses the price reply. Items use 18 keys, "a" to "r", and the root has no field besides
     * "rc".
     */
    public static TCSpNewWPriceResponse parseSpNewWPrice(String contentJson) throws JSONException {
        if (contentJson == null || contentJson.length() <= 0) {
            return null;
        }

        TCSpNewWPriceResponse response = new TCSpNewWPriceResponse();

        final String ROOT = "root";
        final String RC = "rc";
        final String ITEM = "item";
        final String DATE = "a";
        final String CLOSE_PRICE = "b";
        final String CHANGE_PRICE = "c";
        final String CHANGE_RATE = "d";
        // The constants spelled PIRCE feed fields spelled the same way, openPirce, highPirce and
        // lowPirce. Renaming either side means renaming the matching field in TCSpNewWPriceItem as
        // well.
        final String OPEN_PIRCE = "e";
        final String HIGH_PIRCE = "f";
        final String LOW_PIRCE = "g";
        final String TRADING_VOLUME = "h";
        final String DEAL_PRICE = "i";
        final String DEAL_LOTS = "j";
        final String FINAL_BUY_PRICE = "k";
        final String FINAL_SELL_PRICE = "l";
        final String AFTER_HOUR_VOLUME = "m";
        final String TURNOVER_RATIO = "n";
        final String ROI = "o";
        final String PE_RATIO = "p";
        final String TOTAL_VALUE = "q";
        final String OUTSTANDING = "r";
        final String DEFAULT_VALUE = "";

        JSONObject jsonObject = new JSONObject(contentJson);
        if (!jsonObject.has(ROOT)) {
            return response;
        }

        JSONObject jsonObjectRoot = jsonObject.getJSONObject(ROOT);
        response.rc = jsonObjectRoot.optString(RC, DEFAULT_VALUE);

        ArrayList<TCSpNewWPriceItem> items = new ArrayList<>();
        JSONArray jsonArrayInnerItemList = jsonObjectRoot.getJSONArray(ITEM);
        for (int j = 0; j < jsonArrayInnerItemList.length(); j++) {
            TCSpNewWPriceItem item = new TCSpNewWPriceItem();

            item.date = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(DATE, DEFAULT_VALUE);
            item.closePrice = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(CLOSE_PRICE, DEFAULT_VALUE);
            item.changePrice = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(CHANGE_PRICE, DEFAULT_VALUE);
            item.changeRate = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(CHANGE_RATE, DEFAULT_VALUE);
            item.openPirce = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(OPEN_PIRCE, DEFAULT_VALUE);
            item.highPirce = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(HIGH_PIRCE, DEFAULT_VALUE);
            item.lowPirce = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(LOW_PIRCE, DEFAULT_VALUE);
            item.tradingVolume = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(TRADING_VOLUME, DEFAULT_VALUE);
            item.dealPrice = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(DEAL_PRICE, DEFAULT_VALUE);
            item.dealLots = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(DEAL_LOTS, DEFAULT_VALUE);
            item.finalBuyPrice = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(FINAL_BUY_PRICE,
                    DEFAULT_VALUE);
            item.finalSellPrice = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(FINAL_SELL_PRICE,
                    DEFAULT_VALUE);
            item.afterHourVolume = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(AFTER_HOUR_VOLUME,
                    DEFAULT_VALUE);
            item.turnoverRatio = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(TURNOVER_RATIO, DEFAULT_VALUE);
            item.roi = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(ROI, DEFAULT_VALUE);
            item.PERatio = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(PE_RATIO, DEFAULT_VALUE);
            item.totalValue = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(TOTAL_VALUE, DEFAULT_VALUE);
            item.outstanding = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(OUTSTANDING, DEFAULT_VALUE);

            items.add(item);
        }

        response.items = items;

        return response;
    }

    /**
     * Two values only, QUERY and PUSH. No parse method in this class takes a ParserType, so
     * parsing is identical whichever value a caller holds.
     */
    public enum ParserType {
        QUERY,
        PUSH
    }
}
