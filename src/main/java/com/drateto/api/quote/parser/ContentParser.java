package com.drateto.api.quote.parser;

import com.drateto.api.quote.object.TCABjrank1Item;
import com.drateto.api.quote.object.TCABjrank2Item;
import com.drateto.api.quote.object.TCABjrank3Item;
import com.drateto.api.quote.object.TCABjrank4Item;
import com.drateto.api.quote.object.TCABjrank5Item;
import com.drateto.api.quote.object.TCABjrank6Item;
import com.drateto.api.quote.object.TCABjrank7Item;
import com.drateto.api.quote.object.TCABjrank8Item;
import com.drateto.api.quote.object.TCABjrank9Item;
import com.drateto.api.quote.response.TCABjrank1Response;
import com.drateto.api.quote.response.TCABjrank2Response;
import com.drateto.api.quote.response.TCABjrank3Response;
import com.drateto.api.quote.response.TCABjrank4Response;
import com.drateto.api.quote.response.TCABjrank5Response;
import com.drateto.api.quote.response.TCABjrank6Response;
import com.drateto.api.quote.response.TCABjrank7Response;
import com.drateto.api.quote.response.TCABjrank8Response;
import com.drateto.api.quote.response.TCABjrank9Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Static methods that parse the JSON replies of the AB-rank quote lists (ranks 1 to 9)
// into their response objects, with the item fields filled according to the requested type.
public class ContentParser {

    // parse AB-list 1 JSON
    public static TCABjrank1Response parseABjrank1(String s, String type) throws JSONException {

        // Null or empty input returns null, not an empty response, so callers must check for null.
        // Every parser in this class follows this rule. Any other text that is not valid JSON
        // makes the JSONObject constructor throw JSONException.
        if (null == s || s.length() <= 0) {
            return null;
        }

        TCABjrank1Response zResponse = new TCABjrank1Response();

        JSONObject json = new JSONObject(s);
        // A reply without "root" still returns a non-null response. In that case rc, date and
        // items keep whatever initial values the response object has.
        if (json.has("root")) {
            JSONObject result = json.getJSONObject("root");

            // A missing rc or t becomes an empty string, not null, and so does every optString
            // field below. Values are stored as strings and are never checked as numbers.
            zResponse.rc = result.optString("rc", "");
            zResponse.date = result
                    .optString("t", "");
            ArrayList<TCABjrank1Item> items = new ArrayList<TCABjrank1Item>();
            // Once "root" exists, "item" is required, unlike every other key. getJSONArray throws
            // JSONException if it is missing or not an array, and the response already holding rc
            // and date is then never returned. An empty array gives an empty items list.
            JSONArray array = result.getJSONArray("item");
            for (int i = 0; i < array.length(); i++) {
                TCABjrank1Item item = new TCABjrank1Item();
                // Every element must be a JSON object. Any other element fails the cast with
                // ClassCastException, which the declared JSONException does not cover.
                item.code = ((JSONObject) array.get(i)).optString(
                        "stk", "");
                item.name = ((JSONObject) array.get(i)).optString(
                        "n", "");

                // Price and change are read for every type. Only the fields below depend on type.
                item.tradePrice = ((JSONObject) array.get(i)).optString(
                        "d", "");
                item.change = ((JSONObject) array.get(i)).optString(
                        "chg", "");
                // type is read only while looping, so a null type throws NullPointerException only
                // if the array has at least one element. Matching is exact string equality, so
                // "01" or " 1" matches no branch. An unmatched type still adds the item, with only
                // the common fields set. Volume "v" is read in every branch here.
                if (type.equals("1") || type.equals("2") || type.equals("8") || type.equals("9")) {
                    item.changeRate = ((JSONObject) array.get(i)).optString(
                            "chgp", "");
                    item.tradeVolume = ((JSONObject) array.get(i)).optString(
                            "v", "");
                } else if (type.equals("3") || type.equals("4")) {
                    item.singleTradeVolume = ((JSONObject) array.get(i)).optString(
                            "cv", "");
                    item.tradeVolume = ((JSONObject) array.get(i)).optString(
                            "v", "");
                } else if (type.equals("5")) {
                    item.dealPrice = ((JSONObject) array.get(i)).optString(
                            "m", "");
                    item.tradeVolume = ((JSONObject) array.get(i)).optString(
                            "v", "");
                } else if (type.equals("6")) {
                    item.volumeRatio = ((JSONObject) array.get(i)).optString(
                            "vr", "");
                    item.tradeVolume = ((JSONObject) array.get(i)).optString(
                            "v", "");
                    item.yesterdayVolume = ((JSONObject) array.get(i)).optString(
                            "yv", "");
                } else if (type.equals("7")) {
                    item.turnoverRatio = ((JSONObject) array.get(i)).optString(
                            "to", "");
                    item.tradeVolume = ((JSONObject) array.get(i)).optString(
                            "v", "");
                    item.capitalStock = ((JSONObject) array.get(i)).optString(
                            "sc", "");
                }
                items.add(item);
            }
            // items is set only after every element has parsed, so a failure partway through
            // returns nothing.
            zResponse.items = items;
        }
        return zResponse;
    }

    // parse AB-list 2 JSON
    public static TCABjrank2Response parseABjrank2(String s, String type) throws JSONException {

        // The same rules as parseABjrank1 apply. Null or empty input gives null, a missing "root"
        // leaves the fields at their initial values, and a missing "item" throws.
        if (null == s || s.length() <= 0) {
            return null;
        }

        TCABjrank2Response zResponse = new TCABjrank2Response();

        JSONObject json = new JSONObject(s);
        if (json.has("root")) {
            JSONObject result = json.getJSONObject("root");

            zResponse.rc = result.optString("rc", "");
            zResponse.date = result
                    .optString("t", "");
            ArrayList<TCABjrank2Item> items = new ArrayList<TCABjrank2Item>();
            JSONArray array = result.getJSONArray("item");
            for (int i = 0; i < array.length(); i++) {
                TCABjrank2Item item = new TCABjrank2Item();
                item.code = ((JSONObject) array.get(i)).optString(
                        "stk", "");
                item.name = ((JSONObject) array.get(i)).optString(
                        "n", "");
                // Every branch fills the same four quote fields and differs only by one extra
                // field. No price fields are read outside the branches, so a type outside 1 to 10
                // leaves only code and name set.
                if (type.equals("1") || type.equals("2") || type.equals("3") || type.equals("4")) {
                    item.tradePrice = ((JSONObject) array.get(i)).optString(
                            "d", "");
                    item.change = ((JSONObject) array.get(i)).optString(
                            "chg", "");
                    item.changeRate = ((JSONObject) array.get(i)).optString(
                            "chgp", "");
                    item.tradeVolume = ((JSONObject) array.get(i)).optString(
                            "v", "");
                } else if (type.equals("5") || type.equals("6")) {
                    item.minuteChangeRate = ((JSONObject) array.get(i)).optString(
                            "mchg", "");
                    item.tradePrice = ((JSONObject) array.get(i)).optString(
                            "d", "");
                    item.change = ((JSONObject) array.get(i)).optString(
                            "chg", "");
                    item.changeRate = ((JSONObject) array.get(i)).optString(
                            "chgp", "");
                    item.tradeVolume = ((JSONObject) array.get(i)).optString(
                            "v", "");
                } else if (type.equals("7") || type.equals("8")) {
                    // "iocnt" is read only for types 7 and 8, so contineousSellOrBuy stays unset
                    // for every other type.
                    item.contineousSellOrBuy = ((JSONObject) array.get(i)).optString(
                            "iocnt", "");
                    item.tradePrice = ((JSONObject) array.get(i)).optString(
                            "d", "");
                    item.change = ((JSONObject) array.get(i)).optString(
                            "chg", "");
                    item.changeRate = ((JSONObject) array.get(i)).optString(
                            "chgp", "");
                    item.tradeVolume = ((JSONObject) array.get(i)).optString(
                            "v", "");
                } else if (type.equals("9") || type.equals("10")) {
                    // The meaning of "r" depends on the list. The same key fills
                    // volumeIncreaseRatio in list 3 and yieldRate in list 7, so a key name cannot
                    // be reused across lists by assumption.
                    item.sellAndBuyRatio = ((JSONObject) array.get(i)).optString(
                            "r", "");
                    item.tradePrice = ((JSONObject) array.get(i)).optString(
                            "d", "");
                    item.change = ((JSONObject) array.get(i)).optString(
                            "chg", "");
                    item.changeRate = ((JSONObject) array.get(i)).optString(
                            "chgp", "");
                    item.tradeVolume = ((JSONObject) array.get(i)).optString(
                            "v", "");
                }
                items.add(item);
            }
            zResponse.items = items;
        }
        return zResponse;
    }

    // parse AB-list 3 JSON
    public static TCABjrank3Response parseABjrank3(String s, String type) throws JSONException {

        // Same null, empty and missing-key rules as parseABjrank1.
        if (null == s || s.length() <= 0) {
            return null;
        }

        TCABjrank3Response zResponse = new TCABjrank3Response();

        JSONObject json = new JSONObject(s);
        if (json.has("root")) {
            JSONObject result = json.getJSONObject("root");

            zResponse.rc = result.optString("rc", "");
            zResponse.date = result
                    .optString("t", "");
            ArrayList<TCABjrank3Item> items = new ArrayList<TCABjrank3Item>();
            JSONArray array = result.getJSONArray("item");
            for (int i = 0; i < array.length(); i++) {
                TCABjrank3Item item = new TCABjrank3Item();
                item.code = ((JSONObject) array.get(i)).optString(
                        "stk", "");
                item.name = ((JSONObject) array.get(i)).optString(
                        "n", "");
                // Types come in pairs by moving-average field: 1 and 4 read p20, 2 and 5 read p60,
                // and 3 and 6 read p240. Each pair fills only its own line field.
                if (type.equals("1") || type.equals("4")) {
                    item.closePrice = ((JSONObject) array.get(i)).optString(
                            "c", "");
                    item.change = ((JSONObject) array.get(i)).optString(
                            "chg", "");
                    item.monthLine = ((JSONObject) array.get(i)).optString(
                            "p20", "");
                } else if (type.equals("2") || type.equals("5")) {
                    item.closePrice = ((JSONObject) array.get(i)).optString(
                            "c", "");
                    item.change = ((JSONObject) array.get(i)).optString(
                            "chg", "");
                    item.seasonLine = ((JSONObject) array.get(i)).optString(
                            "p60", "");
                } else if (type.equals("3") || type.equals("6")) {
                    item.closePrice = ((JSONObject) array.get(i)).optString(
                            "c", "");
                    item.change = ((JSONObject) array.get(i)).optString(
                            "chg", "");
                    item.yearLine = ((JSONObject) array.get(i)).optString(
                            "p240", "");
                } else if (type.equals("7")) {
                    // Type 7 is the only branch that skips "chg", so change stays unset for it.
                    item.closePrice = ((JSONObject) array.get(i)).optString(
                            "c", "");
                    item.monthVolumeMean = ((JSONObject) array.get(i)).optString(
                            "v20", "");
                    item.volumeIncreaseRatio = ((JSONObject) array.get(i)).optString(
                            "r", "");
                } else if (type.equals("8")) {
                    item.closePrice = ((JSONObject) array.get(i)).optString(
                            "c", "");
                    item.change = ((JSONObject) array.get(i)).optString(
                            "chg", "");
                    item.netValue = ((JSONObject) array.get(i)).optString(
                            "net", "");
                }
                items.add(item);
            }
            zResponse.items = items;
        }
        return zResponse;
    }

    // parse AB-list 4 JSON
    public static TCABjrank4Response parseABjrank4(String s, String type) throws JSONException {

        // Same null, empty and missing-key rules as parseABjrank1.
        if (null == s || s.length() <= 0) {
            return null;
        }

        TCABjrank4Response zResponse = new TCABjrank4Response();

        JSONObject json = new JSONObject(s);
        if (json.has("root")) {
            JSONObject result = json.getJSONObject("root");

            zResponse.rc = result.optString("rc", "");
            zResponse.date = result
                    .optString("t", "");
            ArrayList<TCABjrank4Item> items = new ArrayList<TCABjrank4Item>();
            JSONArray array = result.getJSONArray("item");
            for (int i = 0; i < array.length(); i++) {
                TCABjrank4Item item = new TCABjrank4Item();
                item.code = ((JSONObject) array.get(i)).optString(
                        "stk", "");
                item.name = ((JSONObject) array.get(i)).optString(
                        "n", "");

                item.tradePrice = ((JSONObject) array.get(i)).optString(
                        "d", "");
                item.change = ((JSONObject) array.get(i)).optString(
                        "chg", "");
                // Types 1 to 6 each add exactly one high or low field, and the other five stay
                // unset. Any other type leaves only price and change.
                if (type.equals("1")) {
                    item.highestOf20days = ((JSONObject) array.get(i)).optString(
                            "h20", "");
                } else if (type.equals("2")) {
                    item.highestOf60days = ((JSONObject) array.get(i)).optString(
                            "h60", "");
                } else if (type.equals("3")) {
                    item.highestOf120days = ((JSONObject) array.get(i)).optString(
                            "h120", "");
                } else if (type.equals("4")) {
                    item.lowestOf20days = ((JSONObject) array.get(i)).optString(
                            "l20", "");
                } else if (type.equals("5")) {
                    item.lowestOf60days = ((JSONObject) array.get(i)).optString(
                            "l60", "");
                } else if (type.equals("6")) {
                    item.lowestOf120days = ((JSONObject) array.get(i)).optString(
                            "l120", "");
                }
                items.add(item);
            }
            zResponse.items = items;
        }
        return zResponse;
    }

    // parse AB-list 5 JSON
    public static TCABjrank5Response parseABjrank5(String s, String type) throws JSONException {

        // Same null, empty and missing-key rules as parseABjrank1.
        if (null == s || s.length() <= 0) {
            return null;
        }

        TCABjrank5Response zResponse = new TCABjrank5Response();

        JSONObject json = new JSONObject(s);
        if (json.has("root")) {
            JSONObject result = json.getJSONObject("root");

            zResponse.rc = result.optString("rc", "");
            zResponse.date = result
                    .optString("t", "");
            ArrayList<TCABjrank5Item> items = new ArrayList<TCABjrank5Item>();
            JSONArray array = result.getJSONArray("item");
            for (int i = 0; i < array.length(); i++) {
                TCABjrank5Item item = new TCABjrank5Item();
                item.code = ((JSONObject) array.get(i)).optString(
                        "stk", "");
                item.name = ((JSONObject) array.get(i)).optString(
                        "n", "");

                item.closePrice = ((JSONObject) array.get(i)).optString(
                        "c", "");
                // For types 1 to 4, shareholdingRatio comes from "r". For types 5 to 8 it comes
                // from "r1". Changing the key in one branch does not affect the other.
                if (type.equals("1") || type.equals("2") || type.equals("3") || type.equals("4")) {
                    item.shareholdingNumber = ((JSONObject) array.get(i)).optString(
                            "v", "");
                    item.shareholdingRatio = ((JSONObject) array.get(i)).optString(
                            "r", "");
                } else if (type.equals("5") || type.equals("6")) {
                    // The same "v10" key lands in foreignInvestTenDayTrade for types 5 and 6, and
                    // in InvestTenDayTrade for types 7 and 8. The field of the other pair stays
                    // unset.
                    item.foreignInvestTenDayTrade = ((JSONObject) array.get(i)).optString(
                            "v10", "");
                    item.change = ((JSONObject) array.get(i)).optString(
                            "chg", "");
                    item.changeRate = ((JSONObject) array.get(i)).optString(
                            "chgp", "");
                    item.shareholdingRatio = ((JSONObject) array.get(i)).optString(
                            "r1", "");
                    item.invertedRate = ((JSONObject) array.get(i)).optString(
                            "r2", "");
                    item.loansRate = ((JSONObject) array.get(i)).optString(
                            "r3", "");
                    item.invertedAndloansRatio = ((JSONObject) array.get(i)).optString(
                            "r4", "");
                } else if (type.equals("7") || type.equals("8")) {
                    item.InvestTenDayTrade = ((JSONObject) array.get(i)).optString(
                            "v10", "");
                    item.change = ((JSONObject) array.get(i)).optString(
                            "chg", "");
                    item.changeRate = ((JSONObject) array.get(i)).optString(
                            "chgp", "");
                    item.shareholdingRatio = ((JSONObject) array.get(i)).optString(
                            "r1", "");
                    item.invertedRate = ((JSONObject) array.get(i)).optString(
                            "r2", "");
                    item.loansRate = ((JSONObject) array.get(i)).optString(
                            "r3", "");
                    item.invertedAndloansRatio = ((JSONObject) array.get(i)).optString(
                            "r4", "");
                }
                items.add(item);
            }
            zResponse.items = items;
        }
        return zResponse;
    }

    // parse AB-list 6 JSON
    public static TCABjrank6Response parseABjrank6(String s, String type) throws JSONException {

        // Same null, empty and missing-key rules as parseABjrank1.
        if (null == s || s.length() <= 0) {
            return null;
        }

        TCABjrank6Response zResponse = new TCABjrank6Response();

        JSONObject json = new JSONObject(s);
        if (json.has("root")) {
            JSONObject result = json.getJSONObject("root");

            zResponse.rc = result.optString("rc", "");
            zResponse.date = result
                    .optString("t", "");
            ArrayList<TCABjrank6Item> items = new ArrayList<TCABjrank6Item>();
            JSONArray array = result.getJSONArray("item");
            for (int i = 0; i < array.length(); i++) {
                TCABjrank6Item item = new TCABjrank6Item();
                item.code = ((JSONObject) array.get(i)).optString(
                        "stk", "");
                item.name = ((JSONObject) array.get(i)).optString(
                        "n", "");

                item.closePrice = ((JSONObject) array.get(i)).optString(
                        "c", "");
                // In this list, "r1" fills invertedRate and "r2" fills loansRate. This differs
                // from list 5, where those keys carry other fields.
                if (type.equals("1") || type.equals("2")) {
                    item.balanceFinance = ((JSONObject) array.get(i)).optString(
                            "v1", "");
                    item.invertedRate = ((JSONObject) array.get(i)).optString(
                            "r1", "");
                    item.invertedAndloansRatio = ((JSONObject) array.get(i)).optString(
                            "rr", "");
                } else if (type.equals("3")) {

                    item.invertedAndloansRatio = ((JSONObject) array.get(i)).optString(
                            "rr", "");
                    item.balanceFinance = ((JSONObject) array.get(i)).optString(
                            "v1", "");
                    item.balanceBearish = ((JSONObject) array.get(i)).optString(
                            "v2", "");
                } else if (type.equals("4") || type.equals("5")) {
                    // "v10" goes to financeInTenDays for types 4 and 5 and to bearishInTenDays for
                    // types 6 and 7. "chg" and "chgp" fill the ten-day fields here, never change
                    // or changeRate.
                    item.financeInTenDays = ((JSONObject) array.get(i)).optString(
                            "v10", "");
                    item.changeInTenDays = ((JSONObject) array.get(i)).optString(
                            "chg", "");
                    item.changeRateInTenDays = ((JSONObject) array.get(i)).optString(
                            "chgp", "");
                    item.balanceFinance = ((JSONObject) array.get(i)).optString(
                            "v1", "");
                    item.invertedRate = ((JSONObject) array.get(i)).optString(
                            "r1", "");
                } else if (type.equals("6") || type.equals("7")) {
                    item.bearishInTenDays = ((JSONObject) array.get(i)).optString(
                            "v10", "");
                    item.changeInTenDays = ((JSONObject) array.get(i)).optString(
                            "chg", "");
                    item.changeRateInTenDays = ((JSONObject) array.get(i)).optString(
                            "chgp", "");
                    item.balanceBearish = ((JSONObject) array.get(i)).optString(
                            "v2", "");
                    item.loansRate = ((JSONObject) array.get(i)).optString(
                            "r2", "");
                }
                items.add(item);
            }
            zResponse.items = items;
        }
        return zResponse;
    }

    // parse AB-list 7 JSON
    public static TCABjrank7Response parseABjrank7(String s, String type) throws JSONException {

        // Same null, empty and missing-key rules as parseABjrank1. type is accepted but never
        // read, so every item gets the same six fields whatever it holds, and a null type causes
        // no error here.
        if (null == s || s.length() <= 0) {
            return null;
        }

        TCABjrank7Response zResponse = new TCABjrank7Response();

        JSONObject json = new JSONObject(s);
        if (json.has("root")) {
            JSONObject result = json.getJSONObject("root");

            zResponse.rc = result.optString("rc", "");
            zResponse.date = result
                    .optString("t", "");
            ArrayList<TCABjrank7Item> items = new ArrayList<TCABjrank7Item>();
            JSONArray array = result.getJSONArray("item");
            for (int i = 0; i < array.length(); i++) {
                TCABjrank7Item item = new TCABjrank7Item();
                item.code = ((JSONObject) array.get(i)).optString(
                        "stk", "");
                item.name = ((JSONObject) array.get(i)).optString(
                        "n", "");
                item.closePrice = ((JSONObject) array.get(i)).optString(
                        "c", "");
                item.yieldRate = ((JSONObject) array.get(i)).optString(
                        "r", "");
                item.monthLine = ((JSONObject) array.get(i)).optString(
                        "p20", "");
                item.seasonLine = ((JSONObject) array.get(i)).optString(
                        "p60", "");
                items.add(item);
            }
            zResponse.items = items;
        }
        return zResponse;
    }

    // parse AB-list 8 JSON
    public static TCABjrank8Response parseABjrank8(String s, String type) throws JSONException {

        // Same null, empty and missing-key rules as parseABjrank1.
        if (null == s || s.length() <= 0) {
            return null;
        }

        TCABjrank8Response zResponse = new TCABjrank8Response();

        JSONObject json = new JSONObject(s);
        if (json.has("root")) {
            JSONObject result = json.getJSONObject("root");

            zResponse.rc = result.optString("rc", "");
            zResponse.date = result
                    .optString("t", "");
            ArrayList<TCABjrank8Item> items = new ArrayList<TCABjrank8Item>();
            JSONArray array = result.getJSONArray("item");
            for (int i = 0; i < array.length(); i++) {
                TCABjrank8Item item = new TCABjrank8Item();
                item.code = ((JSONObject) array.get(i)).optString(
                        "stk", "");
                item.name = ((JSONObject) array.get(i)).optString(
                        "n", "");
                item.closePrice = ((JSONObject) array.get(i)).optString(
                        "c", "");
                // "m" is read for every type as monthsIncome. In list 1 the same key fills
                // dealPrice instead.
                item.monthsIncome = ((JSONObject) array.get(i)).optString(
                        "m", "");
                // Types 1 to 4 read both growth rates. Type 5 reads "mm" instead of them, so
                // monthlyRevenueGrowthRate and annualRevenueGrowthRate stay unset for it. Types 4
                // and 5 both add the one-year and three-year highs.
                if (type.equals("1") || type.equals("2") || type.equals("3")) {
                    item.monthlyRevenueGrowthRate = ((JSONObject) array.get(i)).optString(
                            "mr", "");
                    item.annualRevenueGrowthRate = ((JSONObject) array.get(i)).optString(
                            "yr", "");
                } else if (type.equals("4")) {
                    item.monthlyRevenueGrowthRate = ((JSONObject) array.get(i)).optString(
                            "mr", "");
                    item.annualRevenueGrowthRate = ((JSONObject) array.get(i)).optString(
                            "yr", "");
                    item.HighestOfOneYears = ((JSONObject) array.get(i)).optString(
                            "hy", "");
                    item.HighestOfThreeYears = ((JSONObject) array.get(i)).optString(
                            "hy3", "");
                } else if (type.equals("5")) {
                    item.continuedGrowth = ((JSONObject) array.get(i)).optString(
                            "mm", "");
                    item.HighestOfOneYears = ((JSONObject) array.get(i)).optString(
                            "hy", "");
                    item.HighestOfThreeYears = ((JSONObject) array.get(i)).optString(
                            "hy3", "");
                }
                items.add(item);
            }
            zResponse.items = items;
        }
        return zResponse;
    }

    // parse AB-list 9 JSON
    public static TCABjrank9Response parseABjrank9(String s, String type) throws JSONException {

        // Same null, empty and missing-key rules as parseABjrank1.
        if (null == s || s.length() <= 0) {
            return null;
        }

        TCABjrank9Response zResponse = new TCABjrank9Response();

        JSONObject json = new JSONObject(s);
        if (json.has("root")) {
            JSONObject result = json.getJSONObject("root");

            zResponse.rc = result.optString("rc", "");
            zResponse.date = result
                    .optString("t", "");
            ArrayList<TCABjrank9Item> items = new ArrayList<TCABjrank9Item>();
            JSONArray array = result.getJSONArray("item");
            for (int i = 0; i < array.length(); i++) {
                TCABjrank9Item item = new TCABjrank9Item();
                item.code = ((JSONObject) array.get(i)).optString(
                        "stk", "");
                item.name = ((JSONObject) array.get(i)).optString(
                        "n", "");
                item.closePrice = ((JSONObject) array.get(i)).optString(
                        "c", "");
                item.seasonGrossMargin = ((JSONObject) array.get(i)).optString(
                        "r1", "");
                item.seasonOperatingRatio = ((JSONObject) array.get(i)).optString(
                        "r2", "");
                item.seasonEPS = ((JSONObject) array.get(i)).optString(
                        "eps", "");
                // Types 1 to 3 read nothing beyond the common fields, which gives the same result
                // as an unmatched type. Only types 4 and 5 add "h". type.equals still runs for
                // each item, so a null type throws whenever the array is not empty.
                if (type.equals("1") || type.equals("2") || type.equals("3")) {
                    // do nothing
                } else if (type.equals("4") || type.equals("5")) {
                    item.highestPriceSince2010 = ((JSONObject) array.get(i)).optString(
                            "h", "");
                }
                items.add(item);
            }
            zResponse.items = items;
        }
        return zResponse;
    }

}
