/*
 * Turns JSON reply text from quote, ranking, institutional-trading and company-data services into
 * response objects, with one static method per reply kind and no state shared between calls. Each
 * method first checks the raw text and then parses it with org.json. When a top-level "root"
 * object exists, the method copies "rc" and any header fields onto a new response and maps each
 * element of a root array (usually "item") to a new item whose fields are strings read with
 * optString, so absent keys become empty strings. Unparseable text, or an item list that is read
 * without a guard and is missing, ends in a JSONException that the caller must handle. Some
 * methods also take a type or template selector that decides which item fields, or which item
 * list, get filled.
 */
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
import com.drateto.api.quote.object.TCADFOCorpItem;
import com.drateto.api.quote.object.TCADFinAllBlueItem;
import com.drateto.api.quote.object.TCADFinEpsRankItem;
import com.drateto.api.quote.object.TCADFinLowerNetItem;
import com.drateto.api.quote.object.TCADFinMBlueItem;
import com.drateto.api.quote.object.TCADFinNetRankItem;
import com.drateto.api.quote.object.TCADFinOBlueItem;
import com.drateto.api.quote.object.TCADFinOStrongItem;
import com.drateto.api.quote.object.TCADFinRBlueItem;
import com.drateto.api.quote.object.TCADFinRWarnItem;
import com.drateto.api.quote.object.TCADTBReboundItem;
import com.drateto.api.quote.response.TCADFOCorpResponse;
import com.drateto.api.quote.response.TCADFinAllBlueResponse;
import com.drateto.api.quote.response.TCADFinEpsRankResponse;
import com.drateto.api.quote.response.TCADFinLowerNetResponse;
import com.drateto.api.quote.response.TCADFinMBlueResponse;
import com.drateto.api.quote.response.TCADFinNetRankResponse;
import com.drateto.api.quote.response.TCADFinOBlueResponse;
import com.drateto.api.quote.response.TCADFinOStrongResponse;
import com.drateto.api.quote.response.TCADFinRBlueResponse;
import com.drateto.api.quote.response.TCADFinRWarnResponse;
import com.drateto.api.quote.response.TCADTBReboundResponse;
import com.drateto.api.quote.object.TCADTBullBackItem;
import com.drateto.api.quote.object.TCADTLongBearItem;
import com.drateto.api.quote.object.TCADTLongBullItem;
import com.drateto.api.quote.object.TCADTShortBearItem;
import com.drateto.api.quote.object.TCADTShortBullItem;
import com.drateto.api.quote.object.TCAKApplyItem;
import com.drateto.api.quote.object.TCAKCorpHoldItem;
import com.drateto.api.quote.object.TCAKCorpPKItem;
import com.drateto.api.quote.object.TCAKCorpRankItem;
import com.drateto.api.quote.object.TCAKCrossItem;
import com.drateto.api.quote.object.TCAKFOResItem;
import com.drateto.api.quote.object.TCAKFutCorpItem;
import com.drateto.api.quote.object.TCAKFutTraderItem;
import com.drateto.api.quote.object.TCAKJornalCalendarItem;
import com.drateto.api.quote.response.TCADTBullBackResponse;
import com.drateto.api.quote.response.TCADTLongBearResponse;
import com.drateto.api.quote.response.TCADTLongBullResponse;
import com.drateto.api.quote.response.TCADTShortBearResponse;
import com.drateto.api.quote.response.TCADTShortBullResponse;
import com.drateto.api.quote.response.TCAKApplyResponse;
import com.drateto.api.quote.response.TCAKCorpHoldResponse;
import com.drateto.api.quote.response.TCAKCorpPKResponse;
import com.drateto.api.quote.response.TCAKCorpRankResponse;
import com.drateto.api.quote.response.TCAKCrossResponse;
import com.drateto.api.quote.response.TCAKFOResResponse;
import com.drateto.api.quote.response.TCAKFutCorpResponse;
import com.drateto.api.quote.response.TCAKFutTraderResponse;
import com.drateto.api.quote.response.TCAKJornalCalendarResponse;
import com.drateto.api.quote.object.TCAKLoanMktItem;
import com.drateto.api.quote.object.TCAKLoanRankItem;
import com.drateto.api.quote.object.TCAKNetRatioItem;
import com.drateto.api.quote.object.TCAKOptCorpItem;
import com.drateto.api.quote.object.TCAKOptTraderItem;
import com.drateto.api.quote.object.TCAKPCratioItem;
import com.drateto.api.quote.object.TCAKPeRatioItem;
import com.drateto.api.quote.object.TCAKPledgeItem;
import com.drateto.api.quote.object.TCAKRank10Item;
import com.drateto.api.quote.object.TCAKRank1Item;
import com.drateto.api.quote.object.TCAKRateRatioItem;
import com.drateto.api.quote.object.TCAKShrMtgItem;
import com.drateto.api.quote.object.TCAKShrTribtItem;
import com.drateto.api.quote.object.TCAKStkRemarkItem1;
import com.drateto.api.quote.object.TCAKStkRemarkItem2;
import com.drateto.api.quote.response.TCAKLoanMktResponse;
import com.drateto.api.quote.response.TCAKLoanRankResponse;
import com.drateto.api.quote.response.TCAKNetRatioResponse;
import com.drateto.api.quote.response.TCAKOptCorpResponse;
import com.drateto.api.quote.response.TCAKOptTraderResponse;
import com.drateto.api.quote.response.TCAKPCratioResponse;
import com.drateto.api.quote.response.TCAKPeRatioResponse;
import com.drateto.api.quote.response.TCAKPledgeResponse;
import com.drateto.api.quote.response.TCAKRank10Response;
import com.drateto.api.quote.response.TCAKRank1Response;
import com.drateto.api.quote.response.TCAKRateRatioResponse;
import com.drateto.api.quote.response.TCAKShrMtgResponse;
import com.drateto.api.quote.response.TCAKShrTribtResponse;
import com.drateto.api.quote.response.TCAKStkRemarkResponse;
import com.drateto.api.quote.object.TCAKToRatioItem;
import com.drateto.api.quote.object.TCAKTransferItem;
import com.drateto.api.quote.object.TCAKTreasuryItem;
import com.drateto.api.quote.object.TCAKTwAnalyItem;
import com.drateto.api.quote.object.TCSpNewAssetItem;
import com.drateto.api.quote.object.TCSpNewChipItem;
import com.drateto.api.quote.object.TCSpNewCorpItem;
import com.drateto.api.quote.object.TCSpNewDealerItem;
import com.drateto.api.quote.object.TCSpNewFinRatio1Item;
import com.drateto.api.quote.object.TCSpNewFinRatio2Item;
import com.drateto.api.quote.object.TCSpNewFinRatio3Item;
import com.drateto.api.quote.object.TCSpNewLoanItem;
import com.drateto.api.quote.response.TCAKToRatioResponse;
import com.drateto.api.quote.response.TCAKTransferResponse;
import com.drateto.api.quote.response.TCAKTreasuryResponse;
import com.drateto.api.quote.response.TCAKTwAnalyResponse;
import com.drateto.api.quote.response.TCSpNewAssetResponse;
import com.drateto.api.quote.response.TCSpNewChipResponse;
import com.drateto.api.quote.response.TCSpNewCorpResponse;
import com.drateto.api.quote.response.TCSpNewDealerResponse;
import com.drateto.api.quote.response.TCSpNewFinRatio1Response;
import com.drateto.api.quote.response.TCSpNewFinRatio2Response;
import com.drateto.api.quote.response.TCSpNewFinRatio3Response;
import com.drateto.api.quote.response.TCSpNewLoanResponse;
import com.drateto.api.quote.object.TCSpNewCashFlowItem;
import com.drateto.api.quote.object.TCSpNewCompanyItem;
import com.drateto.api.quote.object.TCSpNewCompanyItem2;
import com.drateto.api.quote.object.TCSpNewDepositItem;
import com.drateto.api.quote.object.TCSpNewMDealerItem;
import com.drateto.api.quote.object.TCSpNewOwnerItem;
import com.drateto.api.quote.object.TCSpNewPHoldItem;
import com.drateto.api.quote.object.TCSpNewPStkItem;
import com.drateto.api.quote.object.TCSpNewProfitItem;
import com.drateto.api.quote.object.TCSpNewRevItem;
import com.drateto.api.quote.object.TCSpNewTransStkItem;
import com.drateto.api.quote.object.TCSpNewTreasStkItem;
import com.drateto.api.quote.response.TCSpNewCashFlowResponse;
import com.drateto.api.quote.response.TCSpNewCompanyResponse;
import com.drateto.api.quote.response.TCSpNewDepositResponse;
import com.drateto.api.quote.response.TCSpNewMDealerResponse;
import com.drateto.api.quote.response.TCSpNewOwnerResponse;
import com.drateto.api.quote.response.TCSpNewPHoldResponse;
import com.drateto.api.quote.response.TCSpNewPStkResponse;
import com.drateto.api.quote.response.TCSpNewProfitResponse;
import com.drateto.api.quote.response.TCSpNewRevResponse;
import com.drateto.api.quote.response.TCSpNewTransStkResponse;
import com.drateto.api.quote.response.TCSpNewTreasStkResponse;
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

// Static methods that parse the JSON replies of the AB-rank quote lists (ranks 1 to 9)
// into their response objects, with the item fields filled according to the requested type.
public class ContentParser {

    // parse AB-list 1 JSON
    public static TCABjrank1Response parseABjrank1(String content, String type) throws JSONException {

        // The guard only rejects null and zero length, so a reply of a single space (length 1)
        // gets past it and makes the JSONObject constructor throw instead of returning null.
        if (null == content || content.length() <= 0) {
            return null;
        }

        // The response is created before parsing, so a reply without "root" still comes back
        // non-null, with rc, date and items left at whatever the response class gives them.
        TCABjrank1Response response = new TCABjrank1Response();

        // Throws JSONException when the text is not a JSON object, for example a bare array or
        // cut-off text; no partial response reaches the caller in that case.
        JSONObject json = new JSONObject(content);
        // Only the root branch fills anything, and any top-level key other than "root" is ignored.
        if (json.has("root")) {
            JSONObject result = json.getJSONObject("root");

            // An rc missing from root becomes "", not null, so callers comparing rc against a
            // success code never meet a null here.
            response.rc = result.optString("rc", "");
            // The list date is read from key "t" in the AB parsers, whereas the AD financial
            // parsers further down read "date"; keep the key that belongs to each service when
            // editing.
            response.date = result
                    .optString("t", "");
            // A fresh list is built per call and handed to the response, so two responses never
            // share an item list.
            ArrayList<TCABjrank1Item> items = new ArrayList<TCABjrank1Item>();
            // getJSONArray throws JSONException when "item" is absent or is not an array, so a
            // root with rc but no list fails the whole parse instead of giving an empty list.
            JSONArray array = result.getJSONArray("item");
            // Each element is cast to JSONObject; an element that is a number or string raises
            // ClassCastException, which is not the JSONException this method declares.
            for (int i = 0; i < array.length(); i++) {
                TCABjrank1Item item = new TCABjrank1Item();
                // Code, name, tradePrice and change are read for every row whatever the type; only
                // the fields after them depend on the selector.
                item.code = ((JSONObject) array.get(i)).optString(
                        "stk", "");
                item.name = ((JSONObject) array.get(i)).optString(
                        "n", "");

                item.tradePrice = ((JSONObject) array.get(i)).optString(
                        "d", "");
                item.change = ((JSONObject) array.get(i)).optString(
                        "chg", "");
                // type must be non-null because equals is called on it. Types 1, 2, 8 and 9 add
                // changeRate from chgp and volume from v. A type outside 1 to 9, say "10", matches
                // no branch, so its items carry only code, name, tradePrice and change.
                if (type.equals("1") || type.equals("2") || type.equals("8") || type.equals("9")) {
                    item.changeRate = ((JSONObject) array.get(i)).optString(
                            "chgp", "");
                    item.tradeVolume = ((JSONObject) array.get(i)).optString(
                            "v", "");
                } else if (type.equals("3") || type.equals("4")) {
                    // Types 3 and 4 take the single-trade volume from cv in place of changeRate,
                    // and still read total volume from v.
                    item.singleTradeVolume = ((JSONObject) array.get(i)).optString(
                            "cv", "");
                    item.tradeVolume = ((JSONObject) array.get(i)).optString(
                            "v", "");
                } else if (type.equals("5")) {
                    // Type 5 reads key m into dealPrice alongside the volume, leaving changeRate
                    // and singleTradeVolume unset.
                    item.dealPrice = ((JSONObject) array.get(i)).optString(
                            "m", "");
                    item.tradeVolume = ((JSONObject) array.get(i)).optString(
                            "v", "");
                } else if (type.equals("6")) {
                    // Type 6 is one of the two branches that fill three fields: a row with vr, v
                    // and yv fills volumeRatio, tradeVolume and yesterdayVolume, and changeRate
                    // stays unset.
                    item.volumeRatio = ((JSONObject) array.get(i)).optString(
                            "vr", "");
                    item.tradeVolume = ((JSONObject) array.get(i)).optString(
                            "v", "");
                    item.yesterdayVolume = ((JSONObject) array.get(i)).optString(
                            "yv", "");
                } else if (type.equals("7")) {
                    // Type 7 pairs turnoverRatio from to with volume and capitalStock from sc.
                    item.turnoverRatio = ((JSONObject) array.get(i)).optString(
                            "to", "");
                    item.tradeVolume = ((JSONObject) array.get(i)).optString(
                            "v", "");
                    item.capitalStock = ((JSONObject) array.get(i)).optString(
                            "sc", "");
                }
                // Rows are appended in array order, so whatever ranking order the server sends is
                // kept as it is.
                items.add(item);
            }
            // items is set only inside the root branch; without root it keeps the response class's
            // own default.
            response.items = items;
        }
        // For a reply without root, the caller gets this response with only defaults, which it
        // must tell apart from a real list that happens to be empty.
        return response;
    }

    // parse AB-list 2 JSON
    public static TCABjrank2Response parseABjrank2(String content, String type) throws JSONException {

        // Same empty-text rule as parseABjrank1; whitespace-only text still reaches the JSON
        // parser and throws there.
        if (null == content || content.length() <= 0) {
            return null;
        }

        TCABjrank2Response response = new TCABjrank2Response();

        // Malformed text throws here before any response field is touched.
        JSONObject json = new JSONObject(content);
        if (json.has("root")) {
            JSONObject result = json.getJSONObject("root");

            // rc and t come from root exactly as in the other AB parsers, so code that checks rc
            // can treat every AB response the same way.
            response.rc = result.optString("rc", "");
            response.date = result
                    .optString("t", "");
            ArrayList<TCABjrank2Item> items = new ArrayList<TCABjrank2Item>();
            // A root without an "item" array throws JSONException here, after rc and date were
            // already set on a response that is then lost.
            JSONArray array = result.getJSONArray("item");
            for (int i = 0; i < array.length(); i++) {
                TCABjrank2Item item = new TCABjrank2Item();
                // Only code and name are read for every row here; price, change, rate and volume
                // all sit inside the type branches.
                item.code = ((JSONObject) array.get(i)).optString(
                        "stk", "");
                item.name = ((JSONObject) array.get(i)).optString(
                        "n", "");
                // Every branch below fills d, chg, chgp and v, and three of them add one more
                // field in front. Types 1 to 4 add nothing more, so a row under type 3 ends with
                // those four plus code and name.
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
                    // Types 5 and 6 add minuteChangeRate from mchg before the common four fields.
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
                    // Types 7 and 8 add the continuous sell-or-buy count from iocnt, kept as text.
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
                    // Types 9 and 10 add sellAndBuyRatio from r. Any other type, say "11", leaves
                    // even tradePrice and change unset, unlike parseABjrank1 where those two are
                    // read for every row.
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
                // Each row is added whether or not its type matched a branch, so an unknown type
                // still gives one item per row, carrying only code and name.
                items.add(item);
            }
            // The list replaces whatever items the response held, and it is set only when root
            // exists.
            response.items = items;
        }
        return response;
    }

    // parse AB-list 3 JSON
    public static TCABjrank3Response parseABjrank3(String content, String type) throws JSONException {

        // Empty text gives null; a JSON object without root gives a response with only defaults.
        if (null == content || content.length() <= 0) {
            return null;
        }

        TCABjrank3Response response = new TCABjrank3Response();

        JSONObject json = new JSONObject(content);
        if (json.has("root")) {
            JSONObject result = json.getJSONObject("root");

            response.rc = result.optString("rc", "");
            response.date = result
                    .optString("t", "");
            ArrayList<TCABjrank3Item> items = new ArrayList<TCABjrank3Item>();
            // The item array is required once root exists; its absence throws JSONException.
            JSONArray array = result.getJSONArray("item");
            for (int i = 0; i < array.length(); i++) {
                TCABjrank3Item item = new TCABjrank3Item();
                // Code and name are the only fields read for every row; the branch below picks
                // everything else.
                item.code = ((JSONObject) array.get(i)).optString(
                        "stk", "");
                item.name = ((JSONObject) array.get(i)).optString(
                        "n", "");
                // Types 1 and 4 are handled the same way, as are 2 and 5 and also 3 and 6: type 4
                // reads c, chg and p20 exactly as type 1 does, so the parser alone cannot tell
                // such a pair apart.
                if (type.equals("1") || type.equals("4")) {
                    item.closePrice = ((JSONObject) array.get(i)).optString(
                            "c", "");
                    item.change = ((JSONObject) array.get(i)).optString(
                            "chg", "");
                    item.monthLine = ((JSONObject) array.get(i)).optString(
                            "p20", "");
                } else if (type.equals("2") || type.equals("5")) {
                    // Pair 2/5 reads p60 into seasonLine in place of the 20-day key.
                    item.closePrice = ((JSONObject) array.get(i)).optString(
                            "c", "");
                    item.change = ((JSONObject) array.get(i)).optString(
                            "chg", "");
                    item.seasonLine = ((JSONObject) array.get(i)).optString(
                            "p60", "");
                } else if (type.equals("3") || type.equals("6")) {
                    // Pair 3/6 reads p240 into yearLine.
                    item.closePrice = ((JSONObject) array.get(i)).optString(
                            "c", "");
                    item.change = ((JSONObject) array.get(i)).optString(
                            "chg", "");
                    item.yearLine = ((JSONObject) array.get(i)).optString(
                            "p240", "");
                } else if (type.equals("7")) {
                    // Type 7 skips change and reads the 20-day volume mean v20 and the increase
                    // ratio r instead.
                    item.closePrice = ((JSONObject) array.get(i)).optString(
                            "c", "");
                    item.monthVolumeMean = ((JSONObject) array.get(i)).optString(
                            "v20", "");
                    item.volumeIncreaseRatio = ((JSONObject) array.get(i)).optString(
                            "r", "");
                } else if (type.equals("8")) {
                    // Type 8 reads net into netValue next to close and change; types above 8 match
                    // no branch and leave only code and name.
                    item.closePrice = ((JSONObject) array.get(i)).optString(
                            "c", "");
                    item.change = ((JSONObject) array.get(i)).optString(
                            "chg", "");
                    item.netValue = ((JSONObject) array.get(i)).optString(
                            "net", "");
                }
                // Rows are kept in server order.
                items.add(item);
            }
            response.items = items;
        }
        return response;
    }

    // parse AB-list 4 JSON
    public static TCABjrank4Response parseABjrank4(String content, String type) throws JSONException {

        // A null or zero-length reply gives null before any parsing.
        if (null == content || content.length() <= 0) {
            return null;
        }

        TCABjrank4Response response = new TCABjrank4Response();

        JSONObject json = new JSONObject(content);
        if (json.has("root")) {
            JSONObject result = json.getJSONObject("root");

            response.rc = result.optString("rc", "");
            response.date = result
                    .optString("t", "");
            ArrayList<TCABjrank4Item> items = new ArrayList<TCABjrank4Item>();
            // A root lacking "item" throws JSONException here.
            JSONArray array = result.getJSONArray("item");
            for (int i = 0; i < array.length(); i++) {
                TCABjrank4Item item = new TCABjrank4Item();
                item.code = ((JSONObject) array.get(i)).optString(
                        "stk", "");
                item.name = ((JSONObject) array.get(i)).optString(
                        "n", "");

                // Trade price and change are read for every type before the branch, so even an
                // unknown type gives rows with a price.
                item.tradePrice = ((JSONObject) array.get(i)).optString(
                        "d", "");
                item.change = ((JSONObject) array.get(i)).optString(
                        "chg", "");
                // One extreme field is filled per type: 1 to 3 take the highs over 20, 60 and 120
                // days (h20, h60, h120), and 4 to 6 the matching lows (l20, l60, l120). Type "2"
                // fills highestOf60days only, and the other five extreme fields stay unset.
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
                // Each row gets exactly one extreme value at most, so a caller showing several
                // columns must request each type on its own.
                items.add(item);
            }
            response.items = items;
        }
        return response;
    }

    // parse AB-list 5 JSON
    public static TCABjrank5Response parseABjrank5(String content, String type) throws JSONException {

        // Null-or-empty gives null; all other text goes to the JSON parser.
        if (null == content || content.length() <= 0) {
            return null;
        }

        TCABjrank5Response response = new TCABjrank5Response();

        JSONObject json = new JSONObject(content);
        if (json.has("root")) {
            JSONObject result = json.getJSONObject("root");

            response.rc = result.optString("rc", "");
            response.date = result
                    .optString("t", "");
            ArrayList<TCABjrank5Item> items = new ArrayList<TCABjrank5Item>();
            // An "item" array is required once root exists.
            JSONArray array = result.getJSONArray("item");
            for (int i = 0; i < array.length(); i++) {
                TCABjrank5Item item = new TCABjrank5Item();
                item.code = ((JSONObject) array.get(i)).optString(
                        "stk", "");
                item.name = ((JSONObject) array.get(i)).optString(
                        "n", "");

                // closePrice from c is common to all types and is read before the branch.
                item.closePrice = ((JSONObject) array.get(i)).optString(
                        "c", "");
                if (type.equals("1") || type.equals("2") || type.equals("3") || type.equals("4")) {
                    // Types 1 to 4 read v and r as the holding count and ratio, and change and
                    // changeRate stay unset for them.
                    item.shareholdingNumber = ((JSONObject) array.get(i)).optString(
                            "v", "");
                    item.shareholdingRatio = ((JSONObject) array.get(i)).optString(
                            "r", "");
                } else if (type.equals("5") || type.equals("6")) {
                    // Types 5 and 6 read the ten-day figure v10 into foreignInvestTenDayTrade and
                    // r1 to r4 into four ratio fields; shareholdingRatio comes from r1 here but
                    // from r in types 1 to 4.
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
                    // Types 7 and 8 read the same keys as 5 and 6 but store v10 in
                    // InvestTenDayTrade, so a caller has to read the field that matches the type
                    // it requested.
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
                // Items that match no branch still get added, carrying code, name and close only.
                items.add(item);
            }
            response.items = items;
        }
        return response;
    }

    // parse AB-list 6 JSON
    public static TCABjrank6Response parseABjrank6(String content, String type) throws JSONException {

        // Null or empty text gives null.
        if (null == content || content.length() <= 0) {
            return null;
        }

        TCABjrank6Response response = new TCABjrank6Response();

        JSONObject json = new JSONObject(content);
        if (json.has("root")) {
            JSONObject result = json.getJSONObject("root");

            response.rc = result.optString("rc", "");
            response.date = result
                    .optString("t", "");
            ArrayList<TCABjrank6Item> items = new ArrayList<TCABjrank6Item>();
            // The item array is read without a guard, so a root without it throws JSONException.
            JSONArray array = result.getJSONArray("item");
            for (int i = 0; i < array.length(); i++) {
                TCABjrank6Item item = new TCABjrank6Item();
                item.code = ((JSONObject) array.get(i)).optString(
                        "stk", "");
                item.name = ((JSONObject) array.get(i)).optString(
                        "n", "");

                // closePrice from c is filled for every type.
                item.closePrice = ((JSONObject) array.get(i)).optString(
                        "c", "");
                if (type.equals("1") || type.equals("2")) {
                    // Types 1 and 2 read the balance v1, the ratio r1 and the combined ratio rr.
                    item.balanceFinance = ((JSONObject) array.get(i)).optString(
                            "v1", "");
                    item.invertedRate = ((JSONObject) array.get(i)).optString(
                            "r1", "");
                    item.invertedAndloansRatio = ((JSONObject) array.get(i)).optString(
                            "rr", "");
                } else if (type.equals("3")) {

                    // Type 3 reads rr, v1 and v2 but not r1, so invertedRate stays unset for it.
                    item.invertedAndloansRatio = ((JSONObject) array.get(i)).optString(
                            "rr", "");
                    item.balanceFinance = ((JSONObject) array.get(i)).optString(
                            "v1", "");
                    item.balanceBearish = ((JSONObject) array.get(i)).optString(
                            "v2", "");
                } else if (type.equals("4") || type.equals("5")) {
                    // Types 4 and 5 read v10 into financeInTenDays; chg and chgp go into the
                    // ten-day change fields rather than into a daily change.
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
                    // Types 6 and 7 reuse the keys v10, chg and chgp but store v10 as
                    // bearishInTenDays, and read v2 and r2 in place of v1 and r1.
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
                // Rows are appended in the order they arrive.
                items.add(item);
            }
            response.items = items;
        }
        return response;
    }

    // parse AB-list 7 JSON
    public static TCABjrank7Response parseABjrank7(String content, String type) throws JSONException {

        // Null or empty text gives null.
        if (null == content || content.length() <= 0) {
            return null;
        }

        TCABjrank7Response response = new TCABjrank7Response();

        JSONObject json = new JSONObject(content);
        if (json.has("root")) {
            JSONObject result = json.getJSONObject("root");

            response.rc = result.optString("rc", "");
            response.date = result
                    .optString("t", "");
            ArrayList<TCABjrank7Item> items = new ArrayList<TCABjrank7Item>();
            // A missing "item" array throws JSONException after rc and date are set.
            JSONArray array = result.getJSONArray("item");
            for (int i = 0; i < array.length(); i++) {
                TCABjrank7Item item = new TCABjrank7Item();
                // Every row fills the same six fields with no branch on type: r goes to yieldRate,
                // and p20 and p60 go to the month and season lines.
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
                // The item is complete at this point; nothing else touches it after it is added.
                items.add(item);
            }
            response.items = items;
        }
        return response;
    }

    // parse AB-list 8 JSON
    public static TCABjrank8Response parseABjrank8(String content, String type) throws JSONException {

        // Null or empty text gives null.
        if (null == content || content.length() <= 0) {
            return null;
        }

        TCABjrank8Response response = new TCABjrank8Response();

        JSONObject json = new JSONObject(content);
        if (json.has("root")) {
            JSONObject result = json.getJSONObject("root");

            response.rc = result.optString("rc", "");
            response.date = result
                    .optString("t", "");
            ArrayList<TCABjrank8Item> items = new ArrayList<TCABjrank8Item>();
            // The item array must exist once root is present.
            JSONArray array = result.getJSONArray("item");
            for (int i = 0; i < array.length(); i++) {
                TCABjrank8Item item = new TCABjrank8Item();
                item.code = ((JSONObject) array.get(i)).optString(
                        "stk", "");
                item.name = ((JSONObject) array.get(i)).optString(
                        "n", "");
                // closePrice and monthsIncome (key m) are read for every type before the branch.
                item.closePrice = ((JSONObject) array.get(i)).optString(
                        "c", "");
                item.monthsIncome = ((JSONObject) array.get(i)).optString(
                        "m", "");
                if (type.equals("1") || type.equals("2") || type.equals("3")) {
                    // Types 1 to 3 add the monthly and annual growth rates from mr and yr.
                    item.monthlyRevenueGrowthRate = ((JSONObject) array.get(i)).optString(
                            "mr", "");
                    item.annualRevenueGrowthRate = ((JSONObject) array.get(i)).optString(
                            "yr", "");
                } else if (type.equals("4")) {
                    // Type 4 adds the one-year and three-year highs hy and hy3 on top of the two
                    // growth rates.
                    item.monthlyRevenueGrowthRate = ((JSONObject) array.get(i)).optString(
                            "mr", "");
                    item.annualRevenueGrowthRate = ((JSONObject) array.get(i)).optString(
                            "yr", "");
                    item.HighestOfOneYears = ((JSONObject) array.get(i)).optString(
                            "hy", "");
                    item.HighestOfThreeYears = ((JSONObject) array.get(i)).optString(
                            "hy3", "");
                } else if (type.equals("5")) {
                    // Type 5 drops the growth rates and reads mm into continuedGrowth, plus the
                    // same two highs as type 4.
                    item.continuedGrowth = ((JSONObject) array.get(i)).optString(
                            "mm", "");
                    item.HighestOfOneYears = ((JSONObject) array.get(i)).optString(
                            "hy", "");
                    item.HighestOfThreeYears = ((JSONObject) array.get(i)).optString(
                            "hy3", "");
                }
                // A type above 5 still adds the row, with code, name, close and monthly income
                // only.
                items.add(item);
            }
            response.items = items;
        }
        return response;
    }

    // parse AB-list 9 JSON
    public static TCABjrank9Response parseABjrank9(String content, String type) throws JSONException {

        // Null or empty text gives null.
        if (null == content || content.length() <= 0) {
            return null;
        }

        TCABjrank9Response response = new TCABjrank9Response();

        JSONObject json = new JSONObject(content);
        if (json.has("root")) {
            JSONObject result = json.getJSONObject("root");

            response.rc = result.optString("rc", "");
            response.date = result
                    .optString("t", "");
            ArrayList<TCABjrank9Item> items = new ArrayList<TCABjrank9Item>();
            // A root without "item" throws JSONException.
            JSONArray array = result.getJSONArray("item");
            for (int i = 0; i < array.length(); i++) {
                TCABjrank9Item item = new TCABjrank9Item();
                item.code = ((JSONObject) array.get(i)).optString(
                        "stk", "");
                item.name = ((JSONObject) array.get(i)).optString(
                        "n", "");
                // The close c, the two ratios r1 and r2 and eps are read for every type.
                item.closePrice = ((JSONObject) array.get(i)).optString(
                        "c", "");
                item.seasonGrossMargin = ((JSONObject) array.get(i)).optString(
                        "r1", "");
                item.seasonOperatingRatio = ((JSONObject) array.get(i)).optString(
                        "r2", "");
                item.seasonEPS = ((JSONObject) array.get(i)).optString(
                        "eps", "");
                // Types 1 to 3 add nothing further; types 4 and 5 also read h into the
                // highest-price field. Any other type is treated like 1 to 3.
                if (type.equals("1") || type.equals("2") || type.equals("3")) {
                    // do nothing
                } else if (type.equals("4") || type.equals("5")) {
                    item.highestPriceSince2010 = ((JSONObject) array.get(i)).optString(
                            "h", "");
                }
                // Each row is added after its optional field, so the list length equals the array
                // length.
                items.add(item);
            }
            response.items = items;
        }
        return response;
    }


	/**
	 * 解析每股盈餘排行
	 * @param content
	 * @return
	 * @throws JSONException
	 */
	public static TCADFinEpsRankResponse parseADCEpsRank(String content) throws JSONException
	{
		// This guard is written the other way round from the AB parsers: the body runs only for
		// non-empty text, and the else branch returns null.
		if((content != null) && (content.length() > 0))
		{
			TCADFinEpsRankResponse response = new TCADFinEpsRankResponse();
			// Malformed text throws JSONException here; the response created just before is then
			// dropped.
			JSONObject jsonObj = new JSONObject(content);
			if(jsonObj.has("root"))
			{
				JSONObject rootObj = jsonObj.getJSONObject("root");
				response.rc = rootObj.optString("rc", "");
				// The AD financial headers read "date" and "yq" (year and season) from root, not
				// "t".
				response.date = rootObj.optString("date", "");
				response.yearSeason = rootObj.optString("yq", "");
				ArrayList<TCADFinEpsRankItem> items = new ArrayList<TCADFinEpsRankItem>();
				// The item array is read without a guard, so a root with rc but no item list
				// throws JSONException.
				JSONArray itemAry = rootObj.getJSONArray("item");
				for(int i = 0 ; i < itemAry.length(); i++)
				{
					TCADFinEpsRankItem item = new TCADFinEpsRankItem();
					// Item keys are single letters whose meaning differs in each AD parser; b is
					// EPS here but netValue in parseADFinLowerNet, so take each mapping from its
					// own parser and not from a neighbour.
					item.code = ((JSONObject)itemAry.get(i)).optString("stk", "");//代碼
					item.name = ((JSONObject)itemAry.get(i)).optString("n", "");//簡稱
					item.closePrice = ((JSONObject)itemAry.get(i)).optString("a", "");//收盤價
					item.EPS = ((JSONObject)itemAry.get(i)).optString("b", "");//每股盈餘
					item.netValue = ((JSONObject)itemAry.get(i)).optString("c", "");//每股淨值
					item.grossMargin = ((JSONObject)itemAry.get(i)).optString("d", "");//營業毛利率
					item.operatingRatio = ((JSONObject)itemAry.get(i)).optString("e", "");//營業利益率
					item.afterTaxMargin = ((JSONObject)itemAry.get(i)).optString("f", "");//稅後淨利率
					// Letters are not used in field order: i and j hold the P/E pair, l the yield
					// and k the price-to-book ratio, while g and h, read last, hold ROA and ROE.
					item.PERatio = ((JSONObject)itemAry.get(i)).optString("i", "");//本益比
					item.industryPERatio = ((JSONObject)itemAry.get(i)).optString("j", "");//產業本益比
					item.yieldRate = ((JSONObject)itemAry.get(i)).optString("l", "");//殖利率
					item.netValueRatio = ((JSONObject)itemAry.get(i)).optString("k", "");//股價淨值比
					item.ROA = ((JSONObject)itemAry.get(i)).optString("g", "");//總資產報酬率
					item.ROE = ((JSONObject)itemAry.get(i)).optString("h", "");//股東權益報酬率
					items.add(item);
				}
				// Set only inside the root branch; without root the response keeps its default
				// items.
				response.items = items;
			}
			// Returned whether or not root was present; the caller checks rc or items to tell the
			// two apart.
			return response;
		}
		else
		return null;
	}

	/**
	 * 期貨法人期貨買賣超排行
	 * @param content
	 * @return
	 * @throws JSONException
	 */
	public static TCADFOCorpResponse parseADFOCorp(String content) throws JSONException
	{
		// Non-empty text is required; null or "" falls through to the null return.
		if((content != null) && (content.length() > 0))
		{
			TCADFOCorpResponse response = new TCADFOCorpResponse();
			JSONObject jsonObj = new JSONObject(content);
			if(jsonObj.has("root"))
			{
				JSONObject rootObj = jsonObj.getJSONObject("root");
				// This reply has no header date; each item carries its own date in t, so the
				// response holds a series of dated rows.
				response.rc = rootObj.optString("rc", "");
				ArrayList<TCADFOCorpItem> items = new ArrayList<TCADFOCorpItem>();
				// A missing "item" array throws JSONException.
				JSONArray itemAry = rootObj.getJSONArray("item");
				for(int i = 0 ; i < itemAry.length(); i++)
				{
					TCADFOCorpItem item = new TCADFOCorpItem();
					// Rows stay in array order, so the date order is whatever the server sent.
					item.date = ((JSONObject)itemAry.get(i)).optString("t", "");//日期
					// a to d are lot figures for three trader groups and their total, and e to h
					// the matching net open-interest figures; totals are read as sent, not added
					// up from the parts.
					item.foreignInvestorLot = ((JSONObject)itemAry.get(i)).optString("a", "");//外資買賣超
					item.investmentTrustLot = ((JSONObject)itemAry.get(i)).optString("b", "");//投信買賣超
					item.dealerLot = ((JSONObject)itemAry.get(i)).optString("c", "");//自營商買賣超
					item.totalLot = ((JSONObject)itemAry.get(i)).optString("d", "");//合計
					item.foreignInvestorOI = ((JSONObject)itemAry.get(i)).optString("e", "");//外資未平倉淨口數
					item.investmentTrustOI = ((JSONObject)itemAry.get(i)).optString("f", "");//投信未平倉淨口數
					item.dealerOI = ((JSONObject)itemAry.get(i)).optString("g", "");//自營商未平倉淨口數
					item.totalOI = ((JSONObject)itemAry.get(i)).optString("h", "");//合計
					// i to k give the futures close, change and range for the same date as the
					// row.
					item.FOClosePrice = ((JSONObject)itemAry.get(i)).optString("i", "");//期貨收盤價
					item.FOFluctuation = ((JSONObject)itemAry.get(i)).optString("j", "");//期貨漲跌
					item.FORange = ((JSONObject)itemAry.get(i)).optString("k", "");//期貨振幅
					items.add(item);
				}
				response.items = items;
			}
			return response;
		}
		else
			return null;
	}

	/**
	 * 解析所有藍
	 * @param content
	 * @return
	 * @throws JSONException
	 */
	public static TCADFinAllBlueResponse parseADFinAllBlue(String content) throws JSONException
	{
		// Null or empty text gives null through the else branch.
		if((content != null) && (content.length() > 0))
		{
			TCADFinAllBlueResponse response = new TCADFinAllBlueResponse();
			JSONObject jsonObj = new JSONObject(content);
			if(jsonObj.has("root"))
			{
				JSONObject rootObj = jsonObj.getJSONObject("root");
				response.rc = rootObj.optString("rc", "");
				response.date = rootObj.optString("date", "");
				// yq is stored as yearSeason, giving the period the rankings refer to.
				response.yearSeason = rootObj.optString("yq", "");
				ArrayList<TCADFinAllBlueItem> items = new ArrayList<TCADFinAllBlueItem>();
				// The item array is read without a guard and throws JSONException if absent.
				JSONArray itemAry = rootObj.getJSONArray("item");
				for(int i = 0 ; i < itemAry.length(); i++)
				{
					TCADFinAllBlueItem item = new TCADFinAllBlueItem();
					item.code = ((JSONObject)itemAry.get(i)).optString("stk", "");//代碼
					item.name = ((JSONObject)itemAry.get(i)).optString("n", "");//簡稱
					item.closePrice = ((JSONObject)itemAry.get(i)).optString("a", "");//收盤價
					// b to e hold four ranking positions as strings, so a numeric sort needs
					// parsing by the caller; as text "10" sorts before "2".
					item.abilityOrders = ((JSONObject)itemAry.get(i)).optString("b", "");//獲利能力排序
					item.profitability = ((JSONObject)itemAry.get(i)).optString("c", "");//營運能力排序
					item.businessCapacity = ((JSONObject)itemAry.get(i)).optString("d", "");//經營效能排序
					item.debtPayingAbility = ((JSONObject)itemAry.get(i)).optString("e", "");//償債能力排序
					// f to j are the valuation block (P/E, industry P/E, price-to-book, yield,
					// EPS), which other AD parsers also carry under different letters.
					item.PERatio = ((JSONObject)itemAry.get(i)).optString("f", "");//本益比
					item.industryPERatio = ((JSONObject)itemAry.get(i)).optString("g", "");//產業本益比
					item.netValueRatio = ((JSONObject)itemAry.get(i)).optString("h", "");//股價淨值比
					item.yieldRate = ((JSONObject)itemAry.get(i)).optString("i", "");//殖利率
					item.EPS = ((JSONObject)itemAry.get(i)).optString("j", "");//每股盈餘
					items.add(item);
				}
				// Rows keep server order, which is the ranking order as delivered.
				response.items = items;
			}
			return response;
		}
		else
			return null;
	}


	/**
	 * Parses a net-value ranking with the same header and the same a to j item mapping as
	 * parseADFinNetRank, into its own item type; editing one mapping without the other makes the
	 * two drift apart.
	 */
	public static TCADFinLowerNetResponse parseADFinLowerNet(String content) throws JSONException
	{
		// Only non-empty text is parsed; whitespace-only text throws in the JSON parser.
		if((content != null) && (content.length() > 0))
		{
			TCADFinLowerNetResponse response = new TCADFinLowerNetResponse();
			JSONObject jsonObj = new JSONObject(content);
			if(jsonObj.has("root"))
			{
				JSONObject rootObj = jsonObj.getJSONObject("root");
				response.rc = rootObj.optString("rc", "");
				response.date = rootObj.optString("date", "");
				response.yearSeason = rootObj.optString("yq", "");
				ArrayList<TCADFinLowerNetItem> items = new ArrayList<TCADFinLowerNetItem>();
				// A root without "item" throws JSONException.
				JSONArray itemAry = rootObj.getJSONArray("item");
				for(int i = 0 ; i < itemAry.length(); i++)
				{
					TCADFinLowerNetItem item = new TCADFinLowerNetItem();
					item.code = ((JSONObject)itemAry.get(i)).optString("stk", "");//代碼
					item.name = ((JSONObject)itemAry.get(i)).optString("n", "");//簡稱
					item.closePrice = ((JSONObject)itemAry.get(i)).optString("a", "");//收盤價
					// b to d are net value, EPS and after-tax margin; e and f are ROA and ROE,
					// whereas parseADCEpsRank reads those two from g and h.
					item.netValue = ((JSONObject)itemAry.get(i)).optString("b", "");//每股淨值
					item.EPS = ((JSONObject)itemAry.get(i)).optString("c", "");//每股盈餘
					item.afterTaxMargin = ((JSONObject)itemAry.get(i)).optString("d", "");//稅後淨利率
					item.ROA = ((JSONObject)itemAry.get(i)).optString("e", "");//總資產報酬率
					item.ROE = ((JSONObject)itemAry.get(i)).optString("f", "");//股東權益報酬率
					// g to j close each row with the valuation block.
					item.PERatio = ((JSONObject)itemAry.get(i)).optString("g", "");//本益比
					item.industryPERatio = ((JSONObject)itemAry.get(i)).optString("h", "");//產業本益比
					item.netValueRatio = ((JSONObject)itemAry.get(i)).optString("i", "");//股價淨值比
					item.yieldRate = ((JSONObject)itemAry.get(i)).optString("j", "");//殖利率
					items.add(item);
				}
				response.items = items;
			}
			return response;
		}
		else
			return null;
	}

	/**
	 * 營運能力排序
	 * @param content
	 * @return
	 * @throws JSONException
	 */
	public static TCADFinMBlueResponse parseADFinMBlue(String content) throws JSONException
	{
		// Null or empty text gives null.
		if((content != null) && (content.length() > 0))
		{
			TCADFinMBlueResponse response = new TCADFinMBlueResponse();
			JSONObject jsonObj = new JSONObject(content);
			if(jsonObj.has("root"))
			{
				JSONObject rootObj = jsonObj.getJSONObject("root");
				response.rc = rootObj.optString("rc", "");
				response.date = rootObj.optString("date", "");
				// yq goes to yearSeason, as in the other AD financial parsers.
				response.yearSeason = rootObj.optString("yq", "");
				ArrayList<TCADFinMBlueItem> items = new ArrayList<TCADFinMBlueItem>();
				// The item array is required once root exists.
				JSONArray itemAry = rootObj.getJSONArray("item");
				for(int i = 0 ; i < itemAry.length(); i++)
				{
					TCADFinMBlueItem item = new TCADFinMBlueItem();
					item.code = ((JSONObject)itemAry.get(i)).optString("stk", "");//代碼
					item.name = ((JSONObject)itemAry.get(i)).optString("n", "");//簡稱
					item.closePrice = ((JSONObject)itemAry.get(i)).optString("a", "");//收盤價
					// b to e are four turnover ratios read as strings; the valuation block f to j
					// that follows matches parseADFinAllBlue letter for letter.
					item.receivableTurnover = ((JSONObject)itemAry.get(i)).optString("b", "");//應收帳款週轉率
					item.inventoryTurnover = ((JSONObject)itemAry.get(i)).optString("c", "");//存貨周轉率
					item.fixedAssetTurnover = ((JSONObject)itemAry.get(i)).optString("d", "");//固定資產周轉率
					item.totalAssetTurnover = ((JSONObject)itemAry.get(i)).optString("e", "");//總資產週轉率
					item.PERatio = ((JSONObject)itemAry.get(i)).optString("f", "");//本益比
					item.industryPERatio = ((JSONObject)itemAry.get(i)).optString("g", "");//產業本益比
					item.netValueRatio = ((JSONObject)itemAry.get(i)).optString("h", "");//股價淨值比
					item.yieldRate = ((JSONObject)itemAry.get(i)).optString("i", "");//殖利率
					item.EPS = ((JSONObject)itemAry.get(i)).optString("j", "");//每股盈餘
					items.add(item);
				}
				response.items = items;
			}
			return response;
		}
		else
			return null;
	}

	/**
	 * 解析每股淨值排行
	 * @param content
	 * @return
	 * @throws JSONException
	 */
	public static TCADFinNetRankResponse parseADFinNetRank(String content) throws JSONException
	{
		// Null or empty text gives null.
		if((content != null) && (content.length() > 0))
		{
			TCADFinNetRankResponse response = new TCADFinNetRankResponse();
			JSONObject jsonObj = new JSONObject(content);
			if(jsonObj.has("root"))
			{
				JSONObject rootObj = jsonObj.getJSONObject("root");
				response.rc = rootObj.optString("rc", "");
				response.date = rootObj.optString("date", "");
				response.yearSeason = rootObj.optString("yq", "");
				ArrayList<TCADFinNetRankItem> items = new ArrayList<TCADFinNetRankItem>();
				// A missing item array throws JSONException.
				JSONArray itemAry = rootObj.getJSONArray("item");
				for(int i = 0 ; i < itemAry.length(); i++)
				{
					TCADFinNetRankItem item = new TCADFinNetRankItem();
					item.code = ((JSONObject)itemAry.get(i)).optString("stk", "");//代碼
					item.name = ((JSONObject)itemAry.get(i)).optString("n", "");//簡稱
					item.closePrice = ((JSONObject)itemAry.get(i)).optString("a", "");//收盤價
					// Key layout is identical to parseADFinLowerNet, from b for net value through
					// j for yield.
					item.netValue = ((JSONObject)itemAry.get(i)).optString("b", "");//每股淨值
					item.EPS = ((JSONObject)itemAry.get(i)).optString("c", "");//每股盈餘
					item.afterTaxMargin = ((JSONObject)itemAry.get(i)).optString("d", "");//稅後淨利率
					item.ROA = ((JSONObject)itemAry.get(i)).optString("e", "");//總資產報酬率
					item.ROE = ((JSONObject)itemAry.get(i)).optString("f", "");//股東權益報酬率
					item.PERatio = ((JSONObject)itemAry.get(i)).optString("g", "");//本益比
					item.industryPERatio = ((JSONObject)itemAry.get(i)).optString("h", "");//產業本益比
					item.netValueRatio = ((JSONObject)itemAry.get(i)).optString("i", "");//股價淨值比
					item.yieldRate = ((JSONObject)itemAry.get(i)).optString("j", "");//殖利率
					items.add(item);
				}
				response.items = items;
			}
			return response;
		}
		else
			return null;
	}

	/**
	 * 解析獲利能力
	 * @param content
	 * @return
	 * @throws JSONException
	 */
	public static TCADFinOBlueResponse parseADFinOBlue(String content) throws JSONException
	{
		// Null or empty text gives null.
		if((content != null) && (content.length() > 0))
		{
			TCADFinOBlueResponse response = new TCADFinOBlueResponse();
			JSONObject jsonObj = new JSONObject(content);
			if(jsonObj.has("root"))
			{
				JSONObject rootObj = jsonObj.getJSONObject("root");
				response.rc = rootObj.optString("rc", "");
				response.date = rootObj.optString("date", "");
				response.yearSeason = rootObj.optString("yq", "");
				ArrayList<TCADFinOBlueItem> items = new ArrayList<TCADFinOBlueItem>();
				// The item array is read without a guard.
				JSONArray itemAry = rootObj.getJSONArray("item");
				for(int i = 0 ; i < itemAry.length(); i++)
				{
					TCADFinOBlueItem item = new TCADFinOBlueItem();
					item.code = ((JSONObject)itemAry.get(i)).optString("stk", "");//代碼
					item.name = ((JSONObject)itemAry.get(i)).optString("n", "");//簡稱
					item.closePrice = ((JSONObject)itemAry.get(i)).optString("a", "");//收盤價
					// b to g cover EPS, three margins, ROA and ROE, which pushes the valuation
					// block out to h through k.
					item.EPS = ((JSONObject)itemAry.get(i)).optString("b", "");//每股盈餘
					item.grossMargin = ((JSONObject)itemAry.get(i)).optString("c", "");//營業毛利率
					item.operatingRatio = ((JSONObject)itemAry.get(i)).optString("d", "");//營業利益率
					item.afterTaxMargin = ((JSONObject)itemAry.get(i)).optString("e", "");//稅後淨利率
					item.ROA = ((JSONObject)itemAry.get(i)).optString("f", "");//總資產報酬率
					item.ROE = ((JSONObject)itemAry.get(i)).optString("g", "");//股東權益報酬率
					item.PERatio = ((JSONObject)itemAry.get(i)).optString("h", "");//本益比
					item.industryPERatio = ((JSONObject)itemAry.get(i)).optString("i", "");//產業本益比
					item.netValueRatio = ((JSONObject)itemAry.get(i)).optString("j", "");//股價淨值比
					item.yieldRate = ((JSONObject)itemAry.get(i)).optString("k", "");//殖利率
					items.add(item);
				}
				response.items = items;
			}
			return response;
		}
		else
			return null;
	}

	/**
	 * 獲利強勁
	 * @param content
	 * @return
	 * @throws JSONException
	 */
	public static TCADFinOStrongResponse parseADFinOStrong(String content) throws JSONException
	{
		// Null or empty text gives null.
		if((content != null) && (content.length() > 0))
		{
			TCADFinOStrongResponse response = new TCADFinOStrongResponse();
			JSONObject jsonObj = new JSONObject(content);
			if(jsonObj.has("root"))
			{
				JSONObject rootObj = jsonObj.getJSONObject("root");
				response.rc = rootObj.optString("rc", "");
				response.date = rootObj.optString("date", "");
				response.yearSeason = rootObj.optString("yq", "");
				// Besides yq this parser reads ym into yearMonth; its items carry monthly revenue
				// figures in b to d.
				response.yearMonth = rootObj.optString("ym", "");
				ArrayList<TCADFinOStrongItem> items = new ArrayList<TCADFinOStrongItem>();
				// A root without "item" throws JSONException.
				JSONArray itemAry = rootObj.getJSONArray("item");
				for(int i = 0 ; i < itemAry.length(); i++)
				{
					TCADFinOStrongItem item = new TCADFinOStrongItem();
					item.code = ((JSONObject)itemAry.get(i)).optString("stk", "");//代碼
					item.name = ((JSONObject)itemAry.get(i)).optString("n", "");//簡稱
					item.closePrice = ((JSONObject)itemAry.get(i)).optString("a", "");//收盤價
					// b is a single month's revenue and c and d its growth rates, kept as strings
					// exactly as sent.
					item.monthsIncome = ((JSONObject)itemAry.get(i)).optString("b", "");//單月營收
					item.monthlyRevenueGrowthRate = ((JSONObject)itemAry.get(i)).optString("c", "");//月營收成長率
					item.annualRevenueGrowthRate = ((JSONObject)itemAry.get(i)).optString("d", "");//年營收成長率
					// e to i form the valuation block, with EPS last.
					item.PERatio = ((JSONObject)itemAry.get(i)).optString("e", "");//本益比
					item.industryPERatio = ((JSONObject)itemAry.get(i)).optString("f", "");//產業本益比
					item.netValueRatio = ((JSONObject)itemAry.get(i)).optString("g", "");//股價淨值比
					item.yieldRate = ((JSONObject)itemAry.get(i)).optString("h", "");//殖利率
					item.EPS = ((JSONObject)itemAry.get(i)).optString("i", "");//每股盈餘
					items.add(item);
				}
				response.items = items;
			}
			return response;
		}
		else
			return null;
	}

	/**
	 * 解析償債能力
	 * @param content
	 * @return
	 * @throws JSONException
	 */
	public static TCADFinRBlueResponse parseADFinRBlue(String content) throws JSONException
	{
		// Null or empty text gives null.
		if((content != null) && (content.length() > 0))
		{
			TCADFinRBlueResponse response = new TCADFinRBlueResponse();
			JSONObject jsonObj = new JSONObject(content);
			if(jsonObj.has("root"))
			{
				JSONObject rootObj = jsonObj.getJSONObject("root");
				response.rc = rootObj.optString("rc", "");
				response.date = rootObj.optString("date", "");
				response.yearSeason = rootObj.optString("yq", "");
				ArrayList<TCADFinRBlueItem> items = new ArrayList<TCADFinRBlueItem>();
				// The item array must exist once root is present.
				JSONArray itemAry = rootObj.getJSONArray("item");
				for(int i = 0 ; i < itemAry.length(); i++)
				{
					TCADFinRBlueItem item = new TCADFinRBlueItem();
					item.code = ((JSONObject)itemAry.get(i)).optString("stk", "");//代碼
					item.name = ((JSONObject)itemAry.get(i)).optString("n", "");//簡稱
					item.closePrice = ((JSONObject)itemAry.get(i)).optString("a", "");//收盤價
					// b to d are current, quick and debt ratios; e to i follow in the same
					// valuation order as parseADFinOStrong.
					item.currentRatio = ((JSONObject)itemAry.get(i)).optString("b", "");//流動比率
					item.quickRatio = ((JSONObject)itemAry.get(i)).optString("c", "");//速動比率
					item.debtRatio = ((JSONObject)itemAry.get(i)).optString("d", "");//負債比率
					item.PERatio = ((JSONObject)itemAry.get(i)).optString("e", "");//本益比
					item.industryPERatio = ((JSONObject)itemAry.get(i)).optString("f", "");//產業本益比
					item.netValueRatio = ((JSONObject)itemAry.get(i)).optString("g", "");//股價淨值比
					item.yieldRate = ((JSONObject)itemAry.get(i)).optString("h", "");//殖利率
					item.EPS = ((JSONObject)itemAry.get(i)).optString("i", "");//每股盈餘
					items.add(item);
				}
				response.items = items;
			}
			return response;
		}
		else
			return null;
	}

	/**
	 * 解析財務報表體質最差
	 * @param content
	 * @return
	 * @throws JSONException
	 */
	public static TCADFinRWarnResponse parseADFinRWarn(String content) throws JSONException
	{
		// Null or empty text gives null.
		if((content != null) && (content.length() > 0))
		{
			TCADFinRWarnResponse response = new TCADFinRWarnResponse();
			JSONObject jsonObj = new JSONObject(content);
			if(jsonObj.has("root"))
			{
				JSONObject rootObj = jsonObj.getJSONObject("root");
				response.rc = rootObj.optString("rc", "");
				response.date = rootObj.optString("date", "");
				response.yearSeason = rootObj.optString("yq", "");
				ArrayList<TCADFinRWarnItem> items = new ArrayList<TCADFinRWarnItem>();
				// A missing item array throws JSONException.
				JSONArray itemAry = rootObj.getJSONArray("item");
				for(int i = 0 ; i < itemAry.length(); i++)
				{
					TCADFinRWarnItem item = new TCADFinRWarnItem();
					item.code = ((JSONObject)itemAry.get(i)).optString("stk", "");//代碼
					item.name = ((JSONObject)itemAry.get(i)).optString("n", "");//簡稱
					item.closePrice = ((JSONObject)itemAry.get(i)).optString("a", "");//收盤價
					// This list mixes EPS, net value, a growth rate and two turnovers in b to f
					// before the g to j valuation block.
					item.EPS = ((JSONObject)itemAry.get(i)).optString("b", "");//每股盈餘
					item.netValue = ((JSONObject)itemAry.get(i)).optString("c", "");//每股淨值
					item.revenueGrowthQuarterRate = ((JSONObject)itemAry.get(i)).optString("d", "");//營收成長率
					item.receivableTurnover = ((JSONObject)itemAry.get(i)).optString("e", "");//應收帳款週轉率
					item.inventoryTurnover = ((JSONObject)itemAry.get(i)).optString("f", "");//存貨周轉率
					item.PERatio = ((JSONObject)itemAry.get(i)).optString("g", "");//本益比
					item.industryPERatio = ((JSONObject)itemAry.get(i)).optString("h", "");//產業本益比
					item.netValueRatio = ((JSONObject)itemAry.get(i)).optString("i", "");//股價淨值比
					item.yieldRate = ((JSONObject)itemAry.get(i)).optString("j", "");//殖利率
					items.add(item);
				}
				response.items = items;
			}
			return response;
		}
		else
			return null;
	}

	/**
	 * 解析技術反彈
	 * @param content
	 * @return
	 * @throws JSONException
	 */
	public static TCADTBReboundResponse parseADTBRebound(String content) throws JSONException
	{
		// Null or empty text gives null.
		if((content != null) && (content.length() > 0))
		{
			TCADTBReboundResponse response = new TCADTBReboundResponse();
			JSONObject jsonObj = new JSONObject(content);
			if(jsonObj.has("root"))
			{
				JSONObject rootObj = jsonObj.getJSONObject("root");
				response.rc = rootObj.optString("rc", "");
				// No yq here: the technical lists carry only a date.
				response.date = rootObj.optString("date", "");
				ArrayList<TCADTBReboundItem> items = new ArrayList<TCADTBReboundItem>();
				// The item array is read without a guard.
				JSONArray itemAry = rootObj.getJSONArray("item");
				for(int i = 0 ; i < itemAry.length(); i++)
				{
					TCADTBReboundItem item = new TCADTBReboundItem();
					item.code = ((JSONObject)itemAry.get(i)).optString("stk", "");//代碼
					item.name = ((JSONObject)itemAry.get(i)).optString("n", "");//簡稱
					// Unlike the financial lists, a holds the P/E ratio and the close price comes
					// last in h; e to g are short-, middle- and long-term readings kept as
					// strings.
					item.PERatio = ((JSONObject)itemAry.get(i)).optString("a", "");//本益比
					item.industryPERatio = ((JSONObject)itemAry.get(i)).optString("b", "");//產業本益比
					item.EPS = ((JSONObject)itemAry.get(i)).optString("c", "");//每股盈餘
					item.netValue = ((JSONObject)itemAry.get(i)).optString("d", "");//每股淨值
					item.shortTerm = ((JSONObject)itemAry.get(i)).optString("e", "");//短期
					item.middleTerm = ((JSONObject)itemAry.get(i)).optString("f", "");//中期
					item.longTerm = ((JSONObject)itemAry.get(i)).optString("g", "");//長期
					item.closePrice = ((JSONObject)itemAry.get(i)).optString("h", "");//收盤
					items.add(item);
				}
				response.items = items;
			}
			return response;
		}
		else
			return null;
	}

	/**
	 * Parses a bull-back list with the same a to h layout as parseADTBRebound, into its own item
	 * type; the four technical parsers that follow repeat that layout for their own item types.
	 */
	public static TCADTBullBackResponse parseADTBullBack(String inputString)  throws JSONException{
		// Null or empty text skips to the else branch, which returns null.
		if (inputString != null && inputString.length() > 0) {
			TCADTBullBackResponse response = new TCADTBullBackResponse();
			// Malformed text throws JSONException before any field is set.
			JSONObject jsonObject = new JSONObject(inputString);
			if(jsonObject.has("root")){
				JSONObject rootJSONObject = jsonObject.getJSONObject("root");
				response.rc = rootJSONObject.optString("rc", "");
				response.date = rootJSONObject.optString("date", "");

				ArrayList<TCADTBullBackItem> items = new ArrayList<TCADTBullBackItem>();
				// An absent item array throws JSONException even though rc and date are already
				// set; the response is lost with the exception.
				JSONArray jsonArray = rootJSONObject.getJSONArray("item");
				for (int i = 0; i < jsonArray.length(); i++) {
					TCADTBullBackItem item = new TCADTBullBackItem();
					item.code = ((JSONObject) jsonArray.get(i)).optString("stk","");
					item.name = ((JSONObject) jsonArray.get(i)).optString("n","");
					item.PERatio = ((JSONObject) jsonArray.get(i)).optString("a","");
					item.industryPERatio = ((JSONObject) jsonArray.get(i)).optString("b","");
					item.EPS = ((JSONObject) jsonArray.get(i)).optString("c","");
					item.netValue = ((JSONObject) jsonArray.get(i)).optString("d","");
					// e to g are three term readings and h the close, matching the rebound list
					// key for key.
					item.shortTerm = ((JSONObject) jsonArray.get(i)).optString("e","");
					item.middleTerm = ((JSONObject) jsonArray.get(i)).optString("f","");
					item.longTerm = ((JSONObject) jsonArray.get(i)).optString("g","");
					item.closePrice = ((JSONObject) jsonArray.get(i)).optString("h","");

					items.add(item);

				}
				// Without root, items keeps the response class default.
				response.items = items;

			}
			return response;
		}else{
			return null;
		}
	}

	/**
	 * Parses a long-term bear list with the shared technical mapping; any change to the a to h
	 * layout needs the same change in the other technical parsers to keep them alike.
	 */
	public static TCADTLongBearResponse parseADTLongBear(String inputString) throws JSONException {
		// Null or empty text gives null from the else branch.
		if(inputString!=null && inputString.length()>0){
			TCADTLongBearResponse response = new TCADTLongBearResponse();
			JSONObject jsonObject  = new JSONObject(inputString);
			if(jsonObject.has("root")){
				JSONObject rootJsonObject = jsonObject.getJSONObject("root");
				response.rc =  rootJsonObject.optString("rc","");
				response.date = rootJsonObject.optString("date","");
				ArrayList<TCADTLongBearItem> items = new ArrayList<TCADTLongBearItem>();
				// Throws JSONException when root has no "item" array.
				JSONArray itemJSONArray = rootJsonObject.getJSONArray("item");
				// Each element must be a JSON object; the cast fails with ClassCastException
				// otherwise.
				for(int i=0;i<itemJSONArray.length();i++){
					TCADTLongBearItem item = new TCADTLongBearItem();
					item.code = ((JSONObject) itemJSONArray.get(i)).optString("stk","");
					item.name = ((JSONObject) itemJSONArray.get(i)).optString("n","");
					item.PERatio = ((JSONObject) itemJSONArray.get(i)).optString("a","");
					item.industryPERatio = ((JSONObject) itemJSONArray.get(i)).optString("b","");
					item.EPS = ((JSONObject) itemJSONArray.get(i)).optString("c","");
					item.netValue = ((JSONObject) itemJSONArray.get(i)).optString("d","");
					item.shortTerm = ((JSONObject) itemJSONArray.get(i)).optString("e","");
					item.middleTerm = ((JSONObject) itemJSONArray.get(i)).optString("f","");
					item.longTerm = ((JSONObject) itemJSONArray.get(i)).optString("g","");
					item.closePrice = ((JSONObject) itemJSONArray.get(i)).optString("h","");
					
					items.add(item);
				}
				// Assigned only when root is present.
				response.items = items;
			}
			return response;
		}else{
			return null;
		}
	}
	/**
	 * Parses a long-term bull list with the same a to h mapping as the other technical parsers.
	 */
	public static TCADTLongBullResponse parseADTLongBull(String inputString) throws JSONException{
		// Null or empty text gives null.
		if(inputString!=null && inputString.length()>0){
			TCADTLongBullResponse response = new TCADTLongBullResponse();
			JSONObject jsonObject  = new JSONObject(inputString);
			if(jsonObject.has("root")){
				JSONObject rootJsonObject = jsonObject.getJSONObject("root");
				response.rc =  rootJsonObject.optString("rc","");
				response.date = rootJsonObject.optString("date","");
				ArrayList<TCADTLongBullItem> items = new ArrayList<TCADTLongBullItem>();
				// A missing item array throws JSONException.
				JSONArray itemJSONArray = rootJsonObject.getJSONArray("item");
				for(int i=0;i<itemJSONArray.length();i++){
					TCADTLongBullItem item = new TCADTLongBullItem();
					item.code = ((JSONObject) itemJSONArray.get(i)).optString("stk","");
					item.name = ((JSONObject) itemJSONArray.get(i)).optString("n","");
					item.PERatio = ((JSONObject) itemJSONArray.get(i)).optString("a","");
					item.industryPERatio = ((JSONObject) itemJSONArray.get(i)).optString("b","");
					item.EPS = ((JSONObject) itemJSONArray.get(i)).optString("c","");
					item.netValue = ((JSONObject) itemJSONArray.get(i)).optString("d","");
					item.shortTerm = ((JSONObject) itemJSONArray.get(i)).optString("e","");
					item.middleTerm = ((JSONObject) itemJSONArray.get(i)).optString("f","");
					item.longTerm = ((JSONObject) itemJSONArray.get(i)).optString("g","");
					// h, read last, is the close price, unlike the financial lists where close is
					// a.
					item.closePrice = ((JSONObject) itemJSONArray.get(i)).optString("h","");
					
					items.add(item);
				}
				response.items = items;
			}
			return response;
		}else{
			return null;
		}
	}
	/**
	 * Parses a short-term bear list with the shared technical mapping.
	 */
	public static TCADTShortBearResponse parseADTShortBear(String inputString)  throws JSONException{
		// Null or empty text gives null.
		if(inputString!=null && inputString.length()>0){
			TCADTShortBearResponse response = new TCADTShortBearResponse();
			JSONObject jsonObject  = new JSONObject(inputString);
			if(jsonObject.has("root")){
				JSONObject rootJsonObject = jsonObject.getJSONObject("root");
				response.rc =  rootJsonObject.optString("rc","");
				response.date = rootJsonObject.optString("date","");
				ArrayList<TCADTShortBearItem> items = new ArrayList<TCADTShortBearItem>();
				// The item array must exist once root exists.
				JSONArray itemJSONArray = rootJsonObject.getJSONArray("item");
				for(int i=0;i<itemJSONArray.length();i++){
					TCADTShortBearItem item = new TCADTShortBearItem();
					item.code = ((JSONObject) itemJSONArray.get(i)).optString("stk","");
					item.name = ((JSONObject) itemJSONArray.get(i)).optString("n","");
					item.PERatio = ((JSONObject) itemJSONArray.get(i)).optString("a","");
					item.industryPERatio = ((JSONObject) itemJSONArray.get(i)).optString("b","");
					item.EPS = ((JSONObject) itemJSONArray.get(i)).optString("c","");
					item.netValue = ((JSONObject) itemJSONArray.get(i)).optString("d","");
					// Term readings are kept as the server's strings; no value is checked or
					// converted.
					item.shortTerm = ((JSONObject) itemJSONArray.get(i)).optString("e","");
					item.middleTerm = ((JSONObject) itemJSONArray.get(i)).optString("f","");
					item.longTerm = ((JSONObject) itemJSONArray.get(i)).optString("g","");
					item.closePrice = ((JSONObject) itemJSONArray.get(i)).optString("h","");
					
					items.add(item);
				}
				response.items = items;
			}
			return response;
		}else{
			return null;
		}
	}
	/**
	 * Parses a short-term bull list with the shared technical mapping into its own item type.
	 */
	public static TCADTShortBullResponse parseADTShortBull(String inputString) throws JSONException {
		// Null or empty text gives null.
		if(inputString!=null && inputString.length()>0){
			TCADTShortBullResponse response = new TCADTShortBullResponse();

			JSONObject jsonObject = new JSONObject(inputString);
			if(jsonObject.has("root")){
				JSONObject rootJSONObject = jsonObject.getJSONObject("root");
				response.rc = rootJSONObject.optString("rc","");
				response.date = rootJSONObject.optString("date","");
				
				ArrayList<TCADTShortBullItem> items = new ArrayList<TCADTShortBullItem>();
				// A missing item array throws JSONException.
				JSONArray jsonArray = rootJSONObject.getJSONArray("item");
				for(int i = 0;i<jsonArray.length();i++){
					TCADTShortBullItem item = new TCADTShortBullItem();
					item.code = ((JSONObject) jsonArray.get(i)).optString("stk","");
					item.name = ((JSONObject) jsonArray.get(i)).optString("n","");
					item.PERatio = ((JSONObject) jsonArray.get(i)).optString("a","");
					item.industryPERatio = ((JSONObject) jsonArray.get(i)).optString("b","");
					item.EPS = ((JSONObject) jsonArray.get(i)).optString("c","");
					item.netValue = ((JSONObject) jsonArray.get(i)).optString("d","");
					item.shortTerm = ((JSONObject) jsonArray.get(i)).optString("e","");
					item.middleTerm = ((JSONObject) jsonArray.get(i)).optString("f","");
					item.longTerm = ((JSONObject) jsonArray.get(i)).optString("g","");
					item.closePrice = ((JSONObject) jsonArray.get(i)).optString("h","");
					
					// Rows are added in server order.
					items.add(item);
					
				}
				response.items = items;
			}
			return response;
		}else{
			return null;
		}
	}
	/**
	 * Parses a subscription list with a header date from t; each row carries a "type" key together
	 * with offering prices, dates and counts.
	 */
	public static TCAKApplyResponse parseAKApply(String inputString) throws JSONException {
		// Null or empty text gives null.
		if(inputString!=null && inputString.length()>0){
			TCAKApplyResponse response = new TCAKApplyResponse();
			JSONObject jsonObject = new JSONObject(inputString);
			if(jsonObject.has("root")){
				JSONObject jObj = jsonObject.getJSONObject("root");
				response.rc = jObj.optString("rc","");
				// Like the AB parsers, this AK header takes its date from t rather than "date".
				response.date = jObj.optString("t","");
				ArrayList<TCAKApplyItem> items = new ArrayList<>();
				// The item array is read without a guard and throws if absent.
				JSONArray jArray = jObj.getJSONArray("item");
				for(int i=0;i<jArray.length();i++){
					TCAKApplyItem item = new TCAKApplyItem();
					item.code = ((JSONObject) jArray.get(i)).optString("stk","");
					item.name = ((JSONObject) jArray.get(i)).optString("n","");
					// type is copied as text from each row, so one reply can mix rows of several
					// kinds; filtering by it is left to the caller.
					item.type = ((JSONObject) jArray.get(i)).optString("type","");
					
					// p and q go into separate fields for a tentative and a real offering price;
					// either is "" when the server leaves it out.
					item.tempOfferingPrice = ((JSONObject) jArray.get(i)).optString("p","");
					item.realOfferingPrice = ((JSONObject) jArray.get(i)).optString("q","");
					item.applyPurchaseStocks = ((JSONObject) jArray.get(i)).optString("a","");
					// The dates in dd and b are kept as the server's strings, with no parsing or
					// format check.
					item.applyPurchaseStocksDate = ((JSONObject) jArray.get(i)).optString("dd","");
					item.raffleDrawDate = ((JSONObject) jArray.get(i)).optString("b","");
					item.totalOfferingStocks = ((JSONObject) jArray.get(i)).optString("c","");
					// bk names the main dealer and r a market price, both as sent.
					item.mainDealer = ((JSONObject) jArray.get(i)).optString("bk","");
					item.marketPrice = ((JSONObject) jArray.get(i)).optString("r","");
					
					items.add(item);
					
				}
				response.items = items;
			}
			return response;
		}else{
			return null;
		}
	}

	/**
	 * Parses a holdings list whose header date key is "date", unlike the t used by most AK
	 * parsers.
	 */
	public static TCAKCorpHoldResponse parseAKCorpHold(String inputString) throws JSONException{
		// Null or empty text gives null.
		if (inputString != null && inputString.length() > 0) {
			TCAKCorpHoldResponse response = new TCAKCorpHoldResponse();
			JSONObject jsonObject = new JSONObject(inputString);
			if(jsonObject.has("root")){
				JSONObject jObj = jsonObject.getJSONObject("root");
				response.rc = jObj.optString("rc","");
				response.date = jObj.optString("date","");
				ArrayList<TCAKCorpHoldItem> items = new ArrayList<>();
				// A missing item array throws JSONException.
				JSONArray jArray = jObj.getJSONArray("item");
				for(int i=0;i<jArray.length();i++){
					TCAKCorpHoldItem item = new TCAKCorpHoldItem();
					item.type = ((JSONObject) jArray.get(i)).optString("type","");
					item.code = ((JSONObject) jArray.get(i)).optString("stk","");
					// The name goes into stockName here, not name.
					item.stockName = ((JSONObject) jArray.get(i)).optString("n","");
					item.closePrice = ((JSONObject) jArray.get(i)).optString("c","");
					// qty and rate fill holdingLot and holdingRate as strings.
					item.holdingLot = ((JSONObject) jArray.get(i)).optString("qty","");
					item.holdingRate = ((JSONObject) jArray.get(i)).optString("rate","");
					items.add(item);
				}
				response.items = items;
			}
			return response;
		}else{
			return null;
		}
	}

	/**
	 * Parses a comparison list: per stock, figures f, i and d for three groups and their sum s,
	 * plus close and change.
	 */
	public static TCAKCorpPKResponse parseAKCorpPK(String inputString)  throws JSONException{
		// Null or empty text gives null.
		if(inputString!=null && inputString.length() > 0){
			TCAKCorpPKResponse response = new TCAKCorpPKResponse();
			JSONObject jsonObject  = new JSONObject(inputString);
			if(jsonObject.has("root")){
				JSONObject jObj = jsonObject.getJSONObject("root");
				response.rc = jObj.optString("rc","");
				response.date = jObj.optString("t","");
				ArrayList<TCAKCorpPKItem> items = new ArrayList<>();
				// The item array is required.
				JSONArray jArray = jObj.getJSONArray("item");
				for(int i=0;i<jArray.length(); i++){
					TCAKCorpPKItem item = new TCAKCorpPKItem();
					item.type = ((JSONObject) jArray.get(i)).optString("type","");
					item.code = ((JSONObject) jArray.get(i)).optString("stk","");
					item.name = ((JSONObject) jArray.get(i)).optString("n","");
					item.foreignInvestment = ((JSONObject) jArray.get(i)).optString("f","");
					item.investmentTrust = ((JSONObject) jArray.get(i)).optString("i","");
					item.dealer = ((JSONObject) jArray.get(i)).optString("d","");
					// s is read as the server's total; nothing checks that it equals the three
					// group figures added up.
					item.total = ((JSONObject) jArray.get(i)).optString("s","");
					item.close = ((JSONObject) jArray.get(i)).optString("c","");
					item.change = ((JSONObject) jArray.get(i)).optString("chg","");
					items.add(item);
				}
				response.items = items;
			}
			return response;
		}else{
			return null;
		}
	}

	/**
	 * Uses the same group keys as parseAKCorpPK, but the header date key is "date", each row adds
	 * mid, and the code is stored in a field named stk rather than code.
	 */
	public static TCAKCorpRankResponse parseAKCorpRank(String inputString) throws JSONException {
		// Null or empty text gives null.
		if(inputString!=null && inputString.length()>0){
			TCAKCorpRankResponse response = new TCAKCorpRankResponse();
			JSONObject jsonObject = new JSONObject(inputString);
			if(jsonObject.has("root")){
				JSONObject rootJObj = jsonObject.getJSONObject("root");
				response.rc = rootJObj.optString("rc","");
				response.date = rootJObj.optString("date","");
				ArrayList<TCAKCorpRankItem> items = new ArrayList<TCAKCorpRankItem>();
				// Throws JSONException when "item" is missing.
				JSONArray itemJArray = rootJObj.getJSONArray("item");
				for(int i=0;i<itemJArray.length();i++){
					TCAKCorpRankItem item = new TCAKCorpRankItem();
					item.type = ((JSONObject) itemJArray.get(i)).optString("type","");
					// mid is copied as text for each row.
					item.mid = ((JSONObject) itemJArray.get(i)).optString("mid","");
					item.stk = ((JSONObject) itemJArray.get(i)).optString("stk","");
					item.stockName = ((JSONObject) itemJArray.get(i)).optString("n","");
					item.foreignInvestment = ((JSONObject) itemJArray.get(i)).optString("f","");
					item.investmentTrust = ((JSONObject) itemJArray.get(i)).optString("i","");
					item.dealer = ((JSONObject) itemJArray.get(i)).optString("d","");
					item.total = ((JSONObject) itemJArray.get(i)).optString("s","");
					item.close = ((JSONObject) itemJArray.get(i)).optString("c","");
					item.change = ((JSONObject) itemJArray.get(i)).optString("chg","");
					items.add(item);
				}
				response.items = items;
			}
			return response;
		}else{
			return null;
		}
	}

	/**
	 * Parses the lightest AK list: each row carries only type, code and name.
	 */
	public static TCAKCrossResponse parseAKCross(String inputString) throws JSONException {
		// Null or empty text gives null.
		if (inputString != null && inputString.length() > 0) {
			TCAKCrossResponse response = new TCAKCrossResponse();
			JSONObject jsonObject = new JSONObject(inputString);
			if(jsonObject.has("root")){
				JSONObject root = jsonObject.getJSONObject("root");
				response.rc = root.optString("rc","");
				response.date = root.optString("t","");
				ArrayList<TCAKCrossItem> items = new ArrayList<>();
				// The item array is required once root exists.
				JSONArray itemArray = root.getJSONArray("item");
				for(int i=0;i<itemArray.length();i++){
					TCAKCrossItem item = new TCAKCrossItem();
					item.type = ((JSONObject) itemArray.get(i)).optString("type","");
					item.code = ((JSONObject) itemArray.get(i)).optString("stk","");
					item.name = ((JSONObject) itemArray.get(i)).optString("n","");
					items.add(item);
				}
				response.items = items;
			}
			return response;
		}else{
			return null;
		}
	}

	/**
	 * Parses open-interest rows that have no name; o, chg and f go into open interest, its change
	 * and a pressure target.
	 */
	public static TCAKFOResResponse parseAKFORes(String inputString)  throws JSONException{
		// Null or empty text gives null.
		if(inputString!=null && inputString.length()>0){
			TCAKFOResResponse response = new TCAKFOResResponse();
			JSONObject jsonObject = new JSONObject(inputString);

			if(jsonObject.has("root")){
				JSONObject rootJSONObject = jsonObject.getJSONObject("root");
				response.rc = rootJSONObject.optString("rc","");
				response.date = rootJSONObject.optString("t","");
				ArrayList<TCAKFOResItem> items = new ArrayList<>();
				// A missing item array throws JSONException.
				JSONArray jsonArray = rootJSONObject.getJSONArray("item");
				for(int i=0;i<jsonArray.length();i++){
					TCAKFOResItem item = new TCAKFOResItem();
					item.code = ((JSONObject) jsonArray.get(i)).optString("stk","");
					item.openInterest = ((JSONObject) jsonArray.get(i)).optString("o","");
					item.openInterestChange = ((JSONObject) jsonArray.get(i)).optString("chg","");
					item.pressureTarget = ((JSONObject) jsonArray.get(i)).optString("f","");
					items.add(item);
				}
				response.items = items;
			}
			return response;
		}else{
			return null;
		}
	}

	/**
	 * No header date here; each row carries its own date t, product type o and volume type k, so
	 * one reply can hold several products and measures per date.
	 */
	public static TCAKFutCorpResponse parseAKFutCorp(String inputString) throws JSONException{
		// Null or empty text gives null.
		if (inputString != null && inputString.length() > 0){
			TCAKFutCorpResponse response = new TCAKFutCorpResponse();
			JSONObject jsonObject = new JSONObject(inputString);
			if(jsonObject.has("root")){
				JSONObject jObj = jsonObject.getJSONObject("root");
				response.rc = jObj.optString("rc","");
				ArrayList<TCAKFutCorpItem> items = new ArrayList<>();
				// The item array is read without a guard.
				JSONArray jArray = jObj.getJSONArray("item");
				for(int i=0;i<jArray.length(); i++){
					TCAKFutCorpItem item = new TCAKFutCorpItem();
					item.date = ((JSONObject) jArray.get(i)).optString("t","");
					item.productType = ((JSONObject) jArray.get(i)).optString("o","");
					item.volumeType = ((JSONObject) jArray.get(i)).optString("k","");
					item.foreignInvestor = ((JSONObject) jArray.get(i)).optString("f","");
					item.investmentTrust = ((JSONObject) jArray.get(i)).optString("i","");
					item.dealer = ((JSONObject) jArray.get(i)).optString("d","");
					// s is the server's total for f, i and d, taken as given.
					item.totalCount = ((JSONObject) jArray.get(i)).optString("s","");
					item.closePrice = ((JSONObject) jArray.get(i)).optString("c","");
					items.add(item);
				}
				response.items = items;
			}
			return response;
		}else{
			return null;
		}
	}
	/**
	 * Rows hold two tiers of trader figures: a, b and e for the first, f, g and h for the second,
	 * each a buy figure, a sell figure and their difference.
	 */
	public static TCAKFutTraderResponse parseAKFutTrader(String inputString) throws JSONException{
		// Null or empty text gives null.
		if (inputString != null && inputString.length() > 0){
			TCAKFutTraderResponse response = new TCAKFutTraderResponse();
			JSONObject jsonObject = new JSONObject(inputString);
			if(jsonObject.has("root")){
				JSONObject root = jsonObject.getJSONObject("root");
				response.rc = root.optString("rc","");
				ArrayList<TCAKFutTraderItem> items = new ArrayList<>();
				// A root without "item" throws JSONException.
				JSONArray jArray = root.getJSONArray("item");
				for(int i=0;i<jArray.length(); i++){
					TCAKFutTraderItem item = new TCAKFutTraderItem();
					// In this parser o fills type and t fills date.
					item.type = ((JSONObject) jArray.get(i)).optString("o","");
					item.date = ((JSONObject) jArray.get(i)).optString("t","");
					item.buyer5 = ((JSONObject) jArray.get(i)).optString("a","");
					item.seller5 = ((JSONObject) jArray.get(i)).optString("b","");
					item.difference5 = ((JSONObject) jArray.get(i)).optString("e","");
					item.buyer10 = ((JSONObject) jArray.get(i)).optString("f","");
					item.seller10 = ((JSONObject) jArray.get(i)).optString("g","");
					item.difference10 = ((JSONObject) jArray.get(i)).optString("h","");
					// c is the close for the row's date.
					item.closePrice = ((JSONObject) jArray.get(i)).optString("c","");
					items.add(item);
				}
				response.items = items;
			}
			return response;
		}else{
			return null;
		}
	}

	/**
	 * Parses a calendar in which each row has its own date t plus type, code and name, while the
	 * root t is stored separately as the response date.
	 */
	public static TCAKJornalCalendarResponse parseAKJornal(String inputString) throws JSONException {
        // Null or empty text gives null.
        if (inputString != null && inputString.length() > 0) {
            TCAKJornalCalendarResponse response = new TCAKJornalCalendarResponse();
            JSONObject jsonObject = new JSONObject(inputString);
            if (jsonObject.has("root")) {
                JSONObject root = jsonObject.getJSONObject("root");
                response.rc = root.optString("rc", "");
                response.date = root.optString("t", "");
                ArrayList<TCAKJornalCalendarItem> items = new ArrayList<>();
                // A missing item array throws JSONException.
                JSONArray itemArray = root.getJSONArray("item");
                for (int i = 0; i < itemArray.length(); i++) {
                    TCAKJornalCalendarItem item = new TCAKJornalCalendarItem();
                    // The row date and the header date both come from key t, one level apart.
                    item.date = ((JSONObject) itemArray.get(i)).optString("t", "");
                    item.type = ((JSONObject) itemArray.get(i)).optString("type", "");
                    item.code = ((JSONObject) itemArray.get(i)).optString("stk", "");
                    item.name = ((JSONObject) itemArray.get(i)).optString("n", "");
                    items.add(item);
                }
				response.items = items;
            }
            return response;
        } else {
            return null;
        }
    }
	/**
	 * Parses market-wide margin figures; the header has only rc, and each row carries mid and its
	 * own date.
	 */
	public static TCAKLoanMktResponse	parseAKLoanMkt(String contents) throws JSONException
	{
		// The guard is an early return rather than an if-else, with the same null result.
		if (contents == null || contents.length() <= 0) return null;
		TCAKLoanMktResponse loanMktResponse = new TCAKLoanMktResponse();
		JSONObject json = new JSONObject(contents);
		if (json.has("root"))
		{
			JSONObject root = json.getJSONObject("root");
			loanMktResponse.rc = root.optString("rc", "");
			ArrayList<TCAKLoanMktItem> dataArray = new ArrayList<TCAKLoanMktItem>();
			// Throws JSONException when root lacks "item".
			JSONArray jarr = root.getJSONArray("item");
			for (int i = 0; i < jarr.length(); i++)
			{
				TCAKLoanMktItem item = new TCAKLoanMktItem();
				item.mid = ((JSONObject) jarr.get(i)).optString("mid", "");
				item.date = ((JSONObject) jarr.get(i)).optString("t", "");
				// f with fc and b with bc are paired balance and total fields for the two sides; c
				// and chg are the index close and change.
				item.balanceFinance = ((JSONObject) jarr.get(i)).optString("f", "");
				item.totalBullish = ((JSONObject) jarr.get(i)).optString("fc", "");
				item.balanceBearish = ((JSONObject) jarr.get(i)).optString("b", "");
				item.totalBearish = ((JSONObject) jarr.get(i)).optString("bc", "");
				item.indexClose = ((JSONObject) jarr.get(i)).optString("c", "");
				item.change = ((JSONObject) jarr.get(i)).optString("chg", "");
				dataArray.add(item);
			}
			loanMktResponse.items = dataArray;
		}
		return loanMktResponse;
	}

	/**
	 * Parses a margin ranking with a header date from t and per-row type, code and name.
	 */
	public static TCAKLoanRankResponse	parseAKLoanRank(String contents) throws JSONException
	{
		// Null or empty text gives null.
		if (contents == null || contents.length() <= 0) return null;
		TCAKLoanRankResponse rankResponse = new TCAKLoanRankResponse();
		JSONObject json = new JSONObject(contents);
		if (json.has("root"))
		{
			JSONObject root = json.getJSONObject("root");
			rankResponse.rc = root.optString("rc", "");
			rankResponse.date = root.optString("t", "");
			ArrayList<TCAKLoanRankItem> dataArray = new ArrayList<TCAKLoanRankItem>();
			// A missing item array throws JSONException.
			JSONArray jarr = root.getJSONArray("item");
			for (int i = 0; i < jarr.length(); i++)
			{
				TCAKLoanRankItem item = new TCAKLoanRankItem();
				item.type = ((JSONObject) jarr.get(i)).optString("type", "");
				item.code = ((JSONObject) jarr.get(i)).optString("stk", "");
				item.name = ((JSONObject) jarr.get(i)).optString("n", "");
				item.totalBullish = ((JSONObject) jarr.get(i)).optString("fc", "");
				item.totalBearish = ((JSONObject) jarr.get(i)).optString("bc", "");
				// fu fills invertedRate and bfr the bearish-to-bullish ratio, both kept exactly as
				// sent.
				item.invertedRate = ((JSONObject) jarr.get(i)).optString("fu", "");
				item.bearishBullishRatio = ((JSONObject) jarr.get(i)).optString("bfr", "");
				item.close = ((JSONObject) jarr.get(i)).optString("c", "");
				item.change = ((JSONObject) jarr.get(i)).optString("chg", "");
				dataArray.add(item);
			}
			rankResponse.items = dataArray;
		}
		return rankResponse;
	}

	/**
	 * Parses a ratio ranking: each row gives type, code, name, r as netRatio, close and change.
	 */
	public static TCAKNetRatioResponse	parseAKNetRatio(String contents) throws JSONException
	{
		// Null or empty text gives null.
		if (contents == null || contents.length() <= 0) return null;
		TCAKNetRatioResponse ratioResponse = new TCAKNetRatioResponse();
		JSONObject json = new JSONObject(contents);
		if (json.has("root"))
		{
			JSONObject root = json.getJSONObject("root");
			ratioResponse.rc = root.optString("rc", "");
			ratioResponse.date = root.optString("t", "");
			ArrayList<TCAKNetRatioItem> dataArray = new ArrayList<TCAKNetRatioItem>();
			// The item array is required.
			JSONArray jarr = root.getJSONArray("item");
			for (int i = 0; i < jarr.length(); i++)
			{
				TCAKNetRatioItem item = new TCAKNetRatioItem();
				item.type = ((JSONObject) jarr.get(i)).optString("type", "");
				item.code = ((JSONObject) jarr.get(i)).optString("stk", "");
				item.name = ((JSONObject) jarr.get(i)).optString("n", "");
				// r means netRatio here, while parseAKRateRatio stores the same key as yieldRate.
				item.netRatio = ((JSONObject) jarr.get(i)).optString("r", "");
				item.closePrice = ((JSONObject) jarr.get(i)).optString("c", "");
				item.change = ((JSONObject) jarr.get(i)).optString("chg", "");
				dataArray.add(item);
			}
			ratioResponse.items = dataArray;
		}
		return ratioResponse;
	}

	/**
	 * Parses option rows for three groups, f, i and d, their total s and close c, with per-row t,
	 * o and k.
	 */
	public static TCAKOptCorpResponse	parseAKOptCorp(String contents) throws JSONException
	{
		// Null or empty text gives null.
		if (contents == null || contents.length() <= 0) return null;
		TCAKOptCorpResponse corpResponse = new TCAKOptCorpResponse();
		JSONObject json = new JSONObject(contents);
		if (json.has("root"))
		{
			JSONObject root = json.getJSONObject("root");
			corpResponse.rc = root.optString("rc", "");
			ArrayList<TCAKOptCorpItem> dataArray = new ArrayList<TCAKOptCorpItem>();
			// A missing item array throws JSONException.
			JSONArray jarr = root.getJSONArray("item");
			for (int i = 0; i < jarr.length(); i++)
			{
				TCAKOptCorpItem item = new TCAKOptCorpItem();
				item.type = ((JSONObject) jarr.get(i)).optString("t", "");
				item.date = ((JSONObject) jarr.get(i)).optString("o", "");
				item.volumeType = ((JSONObject) jarr.get(i)).optString("k", "");
				item.foreignInvestor = ((JSONObject) jarr.get(i)).optString("f", "");
				item.investmentTrust = ((JSONObject) jarr.get(i)).optString("i", "");
				item.dealer = ((JSONObject) jarr.get(i)).optString("d", "");
				// s is taken as the server's total, not recomputed.
				item.totalCount = ((JSONObject) jarr.get(i)).optString("s", "");
				item.closePrice = ((JSONObject) jarr.get(i)).optString("c", "");
				dataArray.add(item);
			}
			corpResponse.items = dataArray;
		}
		return corpResponse;
	}

	/**
	 * Uses the same key layout as parseAKFutTrader, stored in long-position and short-position
	 * fields: a, b and e for one tier, f, g and h for the other.
	 */
	public static TCAKOptTraderResponse parseAKOptTrader(String contents) throws JSONException
	{
		// Null or empty text gives null.
		if (contents == null || contents.length() <= 0) return null;
		TCAKOptTraderResponse traderResponse = new TCAKOptTraderResponse();
		JSONObject json = new JSONObject(contents);
		if (json.has("root"))
		{
			JSONObject root = json.getJSONObject("root");
			traderResponse.rc = root.optString("rc", "");
			ArrayList<TCAKOptTraderItem> dataArray = new ArrayList<TCAKOptTraderItem>();
			// The item array is read without a guard.
			JSONArray jarr = root.getJSONArray("item");
			for (int i = 0; i < jarr.length(); i++)
			{
				TCAKOptTraderItem item = new TCAKOptTraderItem();
				// o fills type and t fills date, as in parseAKFutTrader.
				item.type = ((JSONObject) jarr.get(i)).optString("o", "");
				item.date = ((JSONObject) jarr.get(i)).optString("t", "");
				item.longPosition5 = ((JSONObject) jarr.get(i)).optString("a", "");
				item.shortposition5 = ((JSONObject) jarr.get(i)).optString("b", "");
				item.difference5 = ((JSONObject) jarr.get(i)).optString("e", "");
				item.longPosition10 = ((JSONObject) jarr.get(i)).optString("f", "");
				item.shortposition10 = ((JSONObject) jarr.get(i)).optString("g", "");
				item.difference10 = ((JSONObject) jarr.get(i)).optString("h", "");
				item.closePrice = ((JSONObject) jarr.get(i)).optString("c", "");
				dataArray.add(item);
			}
			traderResponse.items = dataArray;
		}
		return traderResponse;
	}

	/**
	 * Parses a dated series of put/call ratios: v for volume, oi for open positions, c for the
	 * index level.
	 */
	public static TCAKPCratioResponse	parseAKPCratio(String contents) throws JSONException
	{
		// Null or empty text gives null.
		if (contents == null || contents.length() <= 0) return null;
		TCAKPCratioResponse pcratioResponse = new TCAKPCratioResponse();
		JSONObject json = new JSONObject(contents);
		if (json.has("root"))
		{
			JSONObject root = json.getJSONObject("root");
			pcratioResponse.rc = root.optString("rc", "");
			pcratioResponse.date = root.optString("t", "");
			ArrayList<TCAKPCratioItem> dataArray = new ArrayList<TCAKPCratioItem>();
			// A missing item array throws JSONException.
			JSONArray jarr = root.getJSONArray("item");
			for (int i = 0; i < jarr.length(); i++)
			{
				TCAKPCratioItem item = new TCAKPCratioItem();
				// Every row carries its own date in t besides the header t.
				item.date = ((JSONObject) jarr.get(i)).optString("t", "");
				item.volumePCRatio = ((JSONObject) jarr.get(i)).optString("v", "");
				item.openPositionPCRatio = ((JSONObject) jarr.get(i)).optString("oi", "");
				item.index = ((JSONObject) jarr.get(i)).optString("c", "");
				dataArray.add(item);
			}
			pcratioResponse.items = dataArray;
		}
		return pcratioResponse;
	}

	/**
	 * pe fills PERatio; otherwise the rows share the type, stk, n, c, chg layout of
	 * parseAKNetRatio and parseAKRateRatio.
	 */
	public static TCAKPeRatioResponse	parseAKPeRatio(String contents) throws JSONException
	{
		// Null or empty text gives null.
		if (contents == null || contents.length() <= 0) return null;
		TCAKPeRatioResponse peRatioResponse = new TCAKPeRatioResponse();
		JSONObject json = new JSONObject(contents);
		if (json.has("root"))
		{
			JSONObject root = json.getJSONObject("root");
			peRatioResponse.rc = root.optString("rc", "");
			peRatioResponse.date = root.optString("t", "");
			ArrayList<TCAKPeRatioItem> dataArray = new ArrayList<TCAKPeRatioItem>();
			// The item array is required once root exists.
			JSONArray jarr = root.getJSONArray("item");
			for (int i = 0; i < jarr.length(); i++)
			{
				TCAKPeRatioItem item = new TCAKPeRatioItem();
				item.type = ((JSONObject) jarr.get(i)).optString("type", "");
				item.code = ((JSONObject) jarr.get(i)).optString("stk", "");
				item.name = ((JSONObject) jarr.get(i)).optString("n", "");
				item.PERatio = ((JSONObject) jarr.get(i)).optString("pe", "");
				item.close = ((JSONObject) jarr.get(i)).optString("c", "");
				item.change = ((JSONObject) jarr.get(i)).optString("chg", "");
				dataArray.add(item);
			}
			peRatioResponse.items = dataArray;
		}
		return peRatioResponse;
	}

	/**
	 * Parses pledge rows that pair a pledge amount q and a release amount un with the pledger name
	 * sn, ID s, running total aq and pawnee n1.
	 */
	public static TCAKPledgeResponse	parseAKPledge(String contents) throws JSONException
	{
		// Null or empty text gives null.
		if (contents == null || contents.length() <= 0) return null;
		TCAKPledgeResponse pledgeResponse = new TCAKPledgeResponse();
		JSONObject json = new JSONObject(contents);
		if (json.has("root"))
		{
			JSONObject root = json.getJSONObject("root");
			pledgeResponse.rc = root.optString("rc", "");
			pledgeResponse.date = root.optString("t", "");
			ArrayList<TCAKPledgeItem> dataArray = new ArrayList<TCAKPledgeItem>();
			// A missing item array throws JSONException.
			JSONArray jarr = root.getJSONArray("item");
			for (int i = 0; i < jarr.length(); i++)
			{
				TCAKPledgeItem item = new TCAKPledgeItem();
				item.date = ((JSONObject) jarr.get(i)).optString("t", "");
				item.code = ((JSONObject) jarr.get(i)).optString("stk", "");
				item.name = ((JSONObject) jarr.get(i)).optString("n", "");
				item.creationOfPledge = ((JSONObject) jarr.get(i)).optString("q", "");
				item.brokeOfPledge = ((JSONObject) jarr.get(i)).optString("un", "");
				item.pledger = ((JSONObject) jarr.get(i)).optString("sn", "");
				item.pledgerID = ((JSONObject) jarr.get(i)).optString("s", "");
				// aq is the server's running total; it is not summed from q and un here.
				item.accumulatePledge = ((JSONObject) jarr.get(i)).optString("aq", "");
				item.pawnee = ((JSONObject) jarr.get(i)).optString("n1", "");
				dataArray.add(item);
			}
			pledgeResponse.items = dataArray;
		}
		return pledgeResponse;
	}

	/**
	 * No header date; each row carries a date t and mid along with the three group figures and
	 * their total s.
	 */
	public static TCAKRank1Response	parseAKRank1(String contents) throws JSONException
	{
		// Null or empty text gives null.
		if (contents == null || contents.length() <= 0) return null;
		TCAKRank1Response rank1Response = new TCAKRank1Response();
		JSONObject json = new JSONObject(contents);
		if (json.has("root"))
		{
			JSONObject root = json.getJSONObject("root");
			rank1Response.rc = root.optString("rc", "");
			ArrayList<TCAKRank1Item> dataArray = new ArrayList<TCAKRank1Item>();
			// The item array is required.
			JSONArray jarr = root.getJSONArray("item");
			for (int i = 0; i < jarr.length(); i++)
			{
				TCAKRank1Item item = new TCAKRank1Item();
				item.date = ((JSONObject) jarr.get(i)).optString("t", "");
				item.mid = ((JSONObject) jarr.get(i)).optString("mid", "");
				item.foreignInvestment = ((JSONObject) jarr.get(i)).optString("f", "");
				item.investmentTrust = ((JSONObject) jarr.get(i)).optString("i", "");
				item.dealer = ((JSONObject) jarr.get(i)).optString("d", "");
				// s fills total, taken as sent.
				item.total = ((JSONObject) jarr.get(i)).optString("s", "");
				item.close = ((JSONObject) jarr.get(i)).optString("c", "");
				item.change = ((JSONObject) jarr.get(i)).optString("chg", "");
				dataArray.add(item);
			}
			rank1Response.items = dataArray;
		}
		return rank1Response;
	}

	/**
	 * Parses a ranking in which fc is stored as totalBullish and s as difference, not total, for
	 * this item type.
	 */
	public static TCAKRank10Response parseAKRank10(String contents) throws JSONException
	{
		// Null or empty text gives null.
		if (contents == null || contents.length() <= 0) return null;
		TCAKRank10Response rank10Response = new TCAKRank10Response();
		JSONObject json = new JSONObject(contents);
		if (json.has("root"))
		{
			JSONObject root = json.getJSONObject("root");
			rank10Response.rc = root.optString("rc", "");
			rank10Response.date = root.optString("t", "");
			ArrayList<TCAKRank10Item> dataArray = new ArrayList<TCAKRank10Item>();
			// A missing item array throws JSONException.
			JSONArray jarr = root.getJSONArray("item");
			for (int i = 0; i < jarr.length(); i++)
			{
				TCAKRank10Item item = new TCAKRank10Item();
				item.type = ((JSONObject) jarr.get(i)).optString("type", "");
				item.code = ((JSONObject) jarr.get(i)).optString("stk", "");
				item.name = ((JSONObject) jarr.get(i)).optString("n", "");
				item.totalBullish = ((JSONObject) jarr.get(i)).optString("fc", "");
				item.difference = ((JSONObject) jarr.get(i)).optString("s", "");
				item.close = ((JSONObject) jarr.get(i)).optString("c", "");
				item.change = ((JSONObject) jarr.get(i)).optString("chg", "");
				dataArray.add(item);
			}
			rank10Response.items = dataArray;
		}
		return rank10Response;
	}

	/**
	 * r goes into yieldRate here, whereas parseAKNetRatio stores the same key as netRatio.
	 */
	public static TCAKRateRatioResponse parseAKRateRatio(String contents) throws JSONException
	{
		// Null or empty text gives null.
		if (contents == null || contents.length() <= 0) return null;
		TCAKRateRatioResponse rateRatioResponse = new TCAKRateRatioResponse();
		JSONObject json = new JSONObject(contents);
		if (json.has("root"))
		{
			JSONObject root = json.getJSONObject("root");
			rateRatioResponse.rc = root.optString("rc", "");
			rateRatioResponse.date = root.optString("t", "");
			ArrayList<TCAKRateRatioItem> dataArray = new ArrayList<TCAKRateRatioItem>();
			// The item array is read without a guard.
			JSONArray jarr = root.getJSONArray("item");
			for (int i = 0; i < jarr.length(); i++)
			{
				TCAKRateRatioItem item = new TCAKRateRatioItem();
				item.type = ((JSONObject) jarr.get(i)).optString("type", "");
				item.code = ((JSONObject) jarr.get(i)).optString("stk", "");
				item.name = ((JSONObject) jarr.get(i)).optString("n", "");
				item.yieldRate = ((JSONObject) jarr.get(i)).optString("r", "");
				item.close = ((JSONObject) jarr.get(i)).optString("c", "");
				item.change = ((JSONObject) jarr.get(i)).optString("chg", "");
				dataArray.add(item);
			}
			rateRatioResponse.items = dataArray;
		}
		return rateRatioResponse;
	}

	/**
	 * Parses meeting rows: k is stored as the meeting type, p as location, tel as phone and s as
	 * the re-election field.
	 */
	public static TCAKShrMtgResponse	parseAKShrMtg(String contents) throws JSONException
	{
		// Null or empty text gives null.
		if (contents == null || contents.length() <= 0) return null;
		TCAKShrMtgResponse shrMtgResponse = new TCAKShrMtgResponse();
		JSONObject json = new JSONObject(contents);
		if (json.has("root"))
		{
			JSONObject root = json.getJSONObject("root");
			shrMtgResponse.rc = root.optString("rc", "");
			shrMtgResponse.date = root.optString("t", "");
			ArrayList<TCAKShrMtgItem> dataArray = new ArrayList<TCAKShrMtgItem>();
			// A missing item array throws JSONException.
			JSONArray jarr = root.getJSONArray("item");
			for (int i = 0; i < jarr.length(); i++)
			{
				TCAKShrMtgItem item = new TCAKShrMtgItem();
				item.date = ((JSONObject) jarr.get(i)).optString("t", "");
				item.code = ((JSONObject) jarr.get(i)).optString("stk", "");
				item.name = ((JSONObject) jarr.get(i)).optString("n", "");
				item.type = ((JSONObject) jarr.get(i)).optString("k", "");
				item.location = ((JSONObject) jarr.get(i)).optString("p", "");
				item.phone = ((JSONObject) jarr.get(i)).optString("tel", "");
				item.directorsRelection = ((JSONObject) jarr.get(i)).optString("s", "");
				dataArray.add(item);
			}
			shrMtgResponse.items = dataArray;
		}
		return shrMtgResponse;
	}

	/**
	 * No header date; dividend rows carry c for cash, d1 to d4 for the stock dividend parts and
	 * ratio, and p for a purchase price.
	 */
	public static TCAKShrTribtResponse parseAKShrTribt(String contents) throws JSONException
	{
		// Null or empty text gives null.
		if (contents == null || contents.length() <= 0) return null;
		TCAKShrTribtResponse shrTribtResponse = new TCAKShrTribtResponse();
		JSONObject json = new JSONObject(contents);
		if (json.has("root"))
		{
			JSONObject root = json.getJSONObject("root");
			shrTribtResponse.rc = root.optString("rc", "");
			ArrayList<TCAKShrTribtItem> dataArray = new ArrayList<TCAKShrTribtItem>();
			// The item array is required once root exists.
			JSONArray jarr = root.getJSONArray("item");
			for (int i = 0; i < jarr.length(); i++)
			{
				TCAKShrTribtItem item = new TCAKShrTribtItem();
				item.date = ((JSONObject) jarr.get(i)).optString("t", "");
				item.code = ((JSONObject) jarr.get(i)).optString("stk", "");
				item.name = ((JSONObject) jarr.get(i)).optString("n", "");
				item.cashDividends = ((JSONObject) jarr.get(i)).optString("c", "");
				item.stockDividendFromRetainedEarning = ((JSONObject) jarr.get(i)).optString("d1", "");
				item.StockDividendFromCapitalReserve = ((JSONObject) jarr.get(i)).optString("d2", "");
				// d3 and d4 are read as sent; d3 is not computed from d1 and d2.
				item.stockDividends = ((JSONObject) jarr.get(i)).optString("d3", "");
				item.stockDividendsRatio = ((JSONObject) jarr.get(i)).optString("d4", "");
				item.offerToBuyPrice = ((JSONObject) jarr.get(i)).optString("p", "");
				dataArray.add(item);
			}
			shrTribtResponse.items = dataArray;
		}
		return shrTribtResponse;
	}

	/**
	 * Parses two separate lists from one reply, item1 and item2, each into its own item type and
	 * response field.
	 */
	public static TCAKStkRemarkResponse parseAKStkRemark(String contents) throws JSONException
	{
		// Null or empty text gives null.
		if (contents == null || contents.length() <= 0) return null;
		TCAKStkRemarkResponse stkRemarkResponse = new TCAKStkRemarkResponse();
		JSONObject json = new JSONObject(contents);
		if (json.has("root"))
		{
			JSONObject root = json.getJSONObject("root");
			stkRemarkResponse.rc = root.optString("rc", "");
			stkRemarkResponse.date = root.optString("t", "");
			// Built before the check, so once root exists items is an empty list rather than left
			// unset even when item1 is missing.
			ArrayList<TCAKStkRemarkItem1> dataArray = new ArrayList<TCAKStkRemarkItem1>();
			// Unlike the other parsers, the array is looked up only when present, so a missing
			// item1 is not an error.
			if (root.has("item1"))
			{
				JSONArray jarr = root.getJSONArray("item1");
				for (int i = 0; i < jarr.length(); i++)
				{
					TCAKStkRemarkItem1 item1 = new TCAKStkRemarkItem1();
					item1.type = ((JSONObject) jarr.get(i)).optString("type", "");
					item1.code = ((JSONObject) jarr.get(i)).optString("stk", "");
					item1.name = ((JSONObject) jarr.get(i)).optString("n", "");
					dataArray.add(item1);
				}
			}
			// Assigned outside the if so that the empty-list outcome holds.
			stkRemarkResponse.items = dataArray;

			// item2 is parsed independently of item1; a reply may carry either list, both or
			// neither.
			ArrayList<TCAKStkRemarkItem2> dataArray2 = new ArrayList<TCAKStkRemarkItem2>();
			if (root.has("item2"))
			{
				JSONArray jarr2 = root.getJSONArray("item2");
				for (int i = 0; i < jarr2.length(); i++)
				{
					TCAKStkRemarkItem2 item2 = new TCAKStkRemarkItem2();
					item2.code = ((JSONObject) jarr2.get(i)).optString("stk", "");
					item2.name = ((JSONObject) jarr2.get(i)).optString("n", "");
					// s and r are suspend and resume times kept as raw strings.
					item2.suspendTradingTime = ((JSONObject) jarr2.get(i)).optString("s", "");
					item2.resumeTradingTime = ((JSONObject) jarr2.get(i)).optString("r", "");
					dataArray2.add(item2);
				}
			}
			// Like items, items2 is an empty list rather than unset when item2 is absent.
			stkRemarkResponse.items2 = dataArray2;
		}
		return stkRemarkResponse;
	}
	/**
	 * Parses a turnover ranking with r as turnoverRatio; this group of methods ends with a single
	 * null return after the if instead of an else.
	 */
	public static TCAKToRatioResponse parseAKToRatio(String json) throws JSONException {
		// Null or empty text falls through to the null return after the block.
		if (json != null && json.length() > 0 ) {
			TCAKToRatioResponse tcAKToRatio = new TCAKToRatioResponse();
			JSONObject obj = new JSONObject(json);
			if ( obj.has ( "root")){
				JSONObject root = obj.getJSONObject ( "root");
				tcAKToRatio.rc = root.optString ( "rc", "" );
				tcAKToRatio.date = root.optString ( "t", "" );
				ArrayList<TCAKToRatioItem> items = new ArrayList<>();
				// A missing item array throws JSONException.
				JSONArray array = root.getJSONArray("item");
				for (int i = 0; i < array.length(); i++) {
					TCAKToRatioItem item = new TCAKToRatioItem();
					item.code = (((JSONObject) array.get(i)).optString("stk", "") );
					item.name = (((JSONObject) array.get(i)).optString("n", "") );
					item.turnoverRatio = (((JSONObject) array.get(i)).optString("r", "") );
					item.close = (((JSONObject) array.get(i)).optString("c", "") );
					item.change = (((JSONObject) array.get(i)).optString("chg", "") );
					items.add(item);
				}
				tcAKToRatio.items = items;
			}
			return tcAKToRatio;
		}
		// Reached only for null or empty input.
		return null;
	}

	/**
	 * Parses transfer declarations: each row gives a date, stock, method m, quantity q, period r,
	 * declarant name sn and ID s, and assignee p.
	 */
	public static TCAKTransferResponse parseAKTransfer(String json) throws JSONException {
		// Null or empty text gives null.
		if (json != null && json.length() > 0 ) {
			TCAKTransferResponse tcAKTransfer = new TCAKTransferResponse();
			JSONObject obj = new JSONObject(json);
			if ( obj.has ( "root")){
				JSONObject root = obj.getJSONObject ( "root");
				tcAKTransfer.rc = root.optString ( "rc", "" );
				tcAKTransfer.date = root.optString ( "t", "" );
				ArrayList<TCAKTransferItem> items = new ArrayList<>();
				// The item array is required once root exists.
				JSONArray array = root.getJSONArray("item");
				for (int i = 0; i < array.length(); i++) {
					TCAKTransferItem item = new TCAKTransferItem();
					item.date = (((JSONObject) array.get(i)).optString("t", "") );
					item.code = (((JSONObject) array.get(i)).optString("stk", "") );
					item.name = (((JSONObject) array.get(i)).optString("n", "") );
					item.assignmentMethod = (((JSONObject) array.get(i)).optString("m", "") );
					item.assignmentStocks = (((JSONObject) array.get(i)).optString("q", "") );
					item.durationOfRunsTime = (((JSONObject) array.get(i)).optString("r", "") );
					item.declarant = (((JSONObject) array.get(i)).optString("sn", "") );
					item.declarantID = (((JSONObject) array.get(i)).optString("s", "") );
					item.assignee = (((JSONObject) array.get(i)).optString("p", "") );
					items.add(item);
				}
				tcAKTransfer.items = items;
			}
			return tcAKTransfer;
		}
		return null;
	}

	/**
	 * Parses treasury-stock rows: t is stored as decideDate, pr as a price range, r as a buy date
	 * range, bq as a volume and m as a money cap, all as text.
	 */
	public static TCAKTreasuryResponse parseAKTreasury(String json) throws JSONException {
		// Null or empty text gives null.
		if (json != null && json.length() > 0 ) {
			TCAKTreasuryResponse tcAKTreasury = new TCAKTreasuryResponse();
			JSONObject obj = new JSONObject(json);
			if ( obj.has ( "root")){
				JSONObject root = obj.getJSONObject ( "root");
				tcAKTreasury.rc = root.optString ( "rc", "" );
				tcAKTreasury.date = root.optString ( "t", "" );
				ArrayList<TCAKTreasuryItem> items = new ArrayList<>();
				// A missing item array throws JSONException.
				JSONArray array = root.getJSONArray("item");
				for (int i = 0; i < array.length(); i++) {
					TCAKTreasuryItem item = new TCAKTreasuryItem();
					item.decideDate = (((JSONObject) array.get(i)).optString("t", "") );
					item.code = (((JSONObject) array.get(i)).optString("stk", "") );
					item.name = (((JSONObject) array.get(i)).optString("n", "") );
					item.priceRange = (((JSONObject) array.get(i)).optString("pr", "") );
					item.buyDateRange = (((JSONObject) array.get(i)).optString("r", "") );
					item.volume = (((JSONObject) array.get(i)).optString("bq", "") );
					item.maxAmountOfMoney = (((JSONObject) array.get(i)).optString("m", "") );
					item.purpose = (((JSONObject) array.get(i)).optString("g", "") );
					items.add(item);
				}
				tcAKTreasury.items = items;
			}
			return tcAKTreasury;
		}
		return null;
	}

	/**
	 * No header date; each row is one trading day with open, high, low and close in o, h, l and c,
	 * three group net figures f, i and d, and three futures holdings fc, ic and dc.
	 */
	public static TCAKTwAnalyResponse parseAKTwAnaly(String json) throws JSONException {
		// Null or empty text gives null.
		if (json != null && json.length() > 0 ) {
			TCAKTwAnalyResponse tcAKTwAnaly = new TCAKTwAnalyResponse();
			JSONObject obj = new JSONObject(json);
			if ( obj.has ( "root")){
				JSONObject root = obj.getJSONObject ( "root");
				tcAKTwAnaly.rc = root.optString ( "rc", "" );
				ArrayList<TCAKTwAnalyItem> items = new ArrayList<>();
				// The item array is read without a guard.
				JSONArray array = root.getJSONArray("item");
				for (int i = 0; i < array.length(); i++) {
					TCAKTwAnalyItem item = new TCAKTwAnalyItem();
					item.date = (((JSONObject) array.get(i)).optString("t", "") );
					item.open = (((JSONObject) array.get(i)).optString("o", "") );
					item.high = (((JSONObject) array.get(i)).optString("h", "") );
					item.low = (((JSONObject) array.get(i)).optString("l", "") );
					item.close = (((JSONObject) array.get(i)).optString("c", "") );
					item.foreignInvestmentOversold = (((JSONObject) array.get(i)).optString("f", "") );
					item.investmentTrustOversold = (((JSONObject) array.get(i)).optString("i", "") );
					item.dealerOversold = (((JSONObject) array.get(i)).optString("d", "") );
					item.foreignInvestmentFuturesHold = (((JSONObject) array.get(i)).optString("fc", "") );
					item.investmentTrustFuturesHold = (((JSONObject) array.get(i)).optString("ic", "") );
					item.dealerFuturesHold = (((JSONObject) array.get(i)).optString("dc", "") );
					items.add(item);
				}
				tcAKTwAnaly.items = items;
			}
			return tcAKTwAnaly;
		}
		return null;
	}

	/**
	 * Parses balance-sheet rows keyed by yq: a to j are asset lines, k to o liability lines and p
	 * to r equity lines, with no check that parts add up to the totals a, k or p.
	 */
	public static TCSpNewAssetResponse parseNewAsset(String json) throws JSONException {
		// Null or empty text gives null.
		if (json != null && json.length() > 0 ) {
			TCSpNewAssetResponse tcSPNewAsset = new TCSpNewAssetResponse();
			JSONObject obj = new JSONObject(json);
			if ( obj.has ( "root")){
				JSONObject root = obj.getJSONObject ( "root");
				tcSPNewAsset.rc = root.optString ( "rc", "" );
				ArrayList<TCSpNewAssetItem> items = new ArrayList<>();
				// A missing item array throws JSONException.
				JSONArray array = root.getJSONArray("item");
				for (int i = 0; i < array.length(); i++) {
					TCSpNewAssetItem item = new TCSpNewAssetItem();
					// yq is per row here, not in the header, so one reply can hold several
					// periods.
					item.yearSeason = (((JSONObject) array.get(i)).optString("yq", "") );
					item.asset = (((JSONObject) array.get(i)).optString("a", "") );
					item.currentAsset = (((JSONObject) array.get(i)).optString("b", "") );
					item.cash = (((JSONObject) array.get(i)).optString("c", "") );
					item.receivable = (((JSONObject) array.get(i)).optString("d", "") );
					item.inventory = (((JSONObject) array.get(i)).optString("e", "") );
					item.investment = (((JSONObject) array.get(i)).optString("f", "") );
					item.fixedAsset = (((JSONObject) array.get(i)).optString("g", "") );
					item.intangibleAsset = (((JSONObject) array.get(i)).optString("h", "") );
					item.deferredIncomeTaxAsset = (((JSONObject) array.get(i)).optString("i", "") );
					item.otherAsset = (((JSONObject) array.get(i)).optString("j", "") );
					item.liability = (((JSONObject) array.get(i)).optString("k", "") );
					item.currentLiability = (((JSONObject) array.get(i)).optString("l", "") );
					item.deferredIncomeTaxLiability = (((JSONObject) array.get(i)).optString("m", "") );
					item.longTermLiability = (((JSONObject) array.get(i)).optString("n", "") );
					item.otherLiability = (((JSONObject) array.get(i)).optString("o", "") );
					item.ownersEquity = (((JSONObject) array.get(i)).optString("p", "") );
					item.capital = (((JSONObject) array.get(i)).optString("q", "") );
					item.additionalPaidinCapital = (((JSONObject) array.get(i)).optString("r", "") );
					items.add(item);
				}
				tcSPNewAsset.items = items;
			}
			return tcSPNewAsset;
		}
		return null;
	}

	/**
	 * Parses a holdings breakdown; the root key s is stored as count next to date, and each row is
	 * a title with a holding and its ratio.
	 */
	public static TCSpNewChipResponse parseNewChip(String json) throws JSONException {
		// Null or empty text gives null.
		if (json != null && json.length() > 0 ) {
			TCSpNewChipResponse tcSPNewChip = new TCSpNewChipResponse();
			JSONObject obj = new JSONObject(json);
			if ( obj.has ( "root")){
				JSONObject root = obj.getJSONObject ( "root");
				tcSPNewChip.rc = root.optString ( "rc", "" );
				tcSPNewChip.date = root.optString ( "date", "" );
				// count stays a string; callers needing a number must parse it.
				tcSPNewChip.count = root.optString ( "s", "" );
				ArrayList<TCSpNewChipItem> items = new ArrayList<>();
				// The item array is required once root exists.
				JSONArray array = root.getJSONArray("item");
				for (int i = 0; i < array.length(); i++) {
					TCSpNewChipItem item = new TCSpNewChipItem();
					item.title = (((JSONObject) array.get(i)).optString("a", "") );
					item.shareholding = (((JSONObject) array.get(i)).optString("b", "") );
					item.shareholdingRatio = (((JSONObject) array.get(i)).optString("c", "") );
					items.add(item);
				}
				tcSPNewChip.items = items;
			}
			return tcSPNewChip;
		}
		return null;
	}

	/**
	 * Parses daily institutional rows: a is the row date, b to e the day's lots for three groups
	 * and their total, f to k holdings and ratios per group, l the total holding, and m and n
	 * close and change.
	 */
	public static TCSpNewCorpResponse parseNewCorp(String json) throws JSONException {
		// Null or empty text gives null.
		if (json != null && json.length() > 0 ) {
			TCSpNewCorpResponse tcSPNewCorp = new TCSpNewCorpResponse();
			JSONObject obj = new JSONObject(json);
			if ( obj.has ( "root")){
				JSONObject root = obj.getJSONObject ( "root");
				tcSPNewCorp.rc = root.optString ( "rc", "" );
				ArrayList<TCSpNewCorpItem> items = new ArrayList<>();
				// A missing item array throws JSONException.
				JSONArray array = root.getJSONArray("item");
				for (int i = 0; i < array.length(); i++) {
					TCSpNewCorpItem item = new TCSpNewCorpItem();
					item.date = (((JSONObject) array.get(i)).optString("a", "") );
					item.foreignInstatitutionTodayInOutLots = (((JSONObject) array.get(i)).optString("b", "") );
					item.domesticInstatitutionTodayInOutLots = (((JSONObject) array.get(i)).optString("c", "") );
					item.dealerInstatitutionTodayInOutLots = (((JSONObject) array.get(i)).optString("d", "") );
					item.totalTodayInOutLots = (((JSONObject) array.get(i)).optString("e", "") );
					item.foreignShareholding = (((JSONObject) array.get(i)).optString("f", "") );
					item.foreignShareholdingRatio = (((JSONObject) array.get(i)).optString("g", "") );
					item.domesticShareholding = (((JSONObject) array.get(i)).optString("h", "") );
					item.domesticShareholdingRatio = (((JSONObject) array.get(i)).optString("i", "") );
					item.dealerShareholding = (((JSONObject) array.get(i)).optString("j", "") );
					item.dealerShareholdingRatio = (((JSONObject) array.get(i)).optString("k", "") );
					item.allShareholding = (((JSONObject) array.get(i)).optString("l", "") );
					item.closePrice = (((JSONObject) array.get(i)).optString("m", "") );
					item.fluctuation = (((JSONObject) array.get(i)).optString("n", "") );
					items.add(item);
				}
				tcSPNewCorp.items = items;
			}
			return tcSPNewCorp;
		}
		return null;
	}

	/**
	 * Parses broker rows: t marks the row kind, b and c are buy and sell lots, d their net as
	 * sent, e turnover, and f and g average prices.
	 */
	public static TCSpNewDealerResponse parseNewDealer(String json) throws JSONException {
		// Null or empty text gives null.
		if (json != null && json.length() > 0 ) {
			TCSpNewDealerResponse tcSPNewDealer = new TCSpNewDealerResponse();
			JSONObject obj = new JSONObject(json);
			if ( obj.has ( "root")){
				JSONObject root = obj.getJSONObject ( "root");
				tcSPNewDealer.rc = root.optString ( "rc", "" );
				tcSPNewDealer.date = root.optString ( "date", "" );
				ArrayList<TCSpNewDealerItem> items = new ArrayList<>();
				// The item array is read without a guard.
				JSONArray array = root.getJSONArray("item");
				for (int i = 0; i < array.length(); i++) {
					TCSpNewDealerItem item = new TCSpNewDealerItem();
					item.type = (((JSONObject) array.get(i)).optString("t", "") );
					item.broker = (((JSONObject) array.get(i)).optString("a", "") );
					item.buyLots = (((JSONObject) array.get(i)).optString("b", "") );
					item.sellLots = (((JSONObject) array.get(i)).optString("c", "") );
					item.netBuySell = (((JSONObject) array.get(i)).optString("d", "") );
					item.turnoverRatio = (((JSONObject) array.get(i)).optString("e", "") );
					item.buyAveragePrice = (((JSONObject) array.get(i)).optString("f", "") );
					item.sellAveragePrice = (((JSONObject) array.get(i)).optString("g", "") );
					items.add(item);
				}
				tcSPNewDealer.items = items;
			}
			return tcSPNewDealer;
		}
		return null;
	}

	/**
	 * Parses ratio rows keyed by yq plus a type t, so the same period can appear once per type; a
	 * to g carry margins, returns and EPS.
	 */
	public static TCSpNewFinRatio1Response parseNewFinRatio1(String json) throws JSONException {
		// Null or empty text gives null.
		if (json != null && json.length() > 0 ) {
			TCSpNewFinRatio1Response tcSPNewFinRatio1 = new TCSpNewFinRatio1Response();
			JSONObject obj = new JSONObject(json);
			if ( obj.has ( "root")){
				JSONObject root = obj.getJSONObject ( "root");
				tcSPNewFinRatio1.rc = root.optString ( "rc", "" );
				ArrayList<TCSpNewFinRatio1Item> items = new ArrayList<>();
				// A missing item array throws JSONException.
				JSONArray array = root.getJSONArray("item");
				for (int i = 0; i < array.length(); i++) {
					TCSpNewFinRatio1Item item = new TCSpNewFinRatio1Item();
					item.yearSeason = (((JSONObject) array.get(i)).optString("yq", "") );
					item.type = (((JSONObject) array.get(i)).optString("t", "") );
					item.grossProfitMargin = (((JSONObject) array.get(i)).optString("a", "") );
					item.operatingProfitRatio = (((JSONObject) array.get(i)).optString("b", "") );
					item.preTaxMargin = (((JSONObject) array.get(i)).optString("c", "") );
					item.afterTaxMargin = (((JSONObject) array.get(i)).optString("d", "") );
					item.roa = (((JSONObject) array.get(i)).optString("e", "") );
					item.roe = (((JSONObject) array.get(i)).optString("f", "") );
					item.eps = (((JSONObject) array.get(i)).optString("g", "") );
					items.add(item);
				}
				tcSPNewFinRatio1.items = items;
			}
			return tcSPNewFinRatio1;
		}
		return null;
	}

	/**
	 * Parses rows of three solvency ratios, a to c, keyed by yq and t like parseNewFinRatio1.
	 */
	public static TCSpNewFinRatio2Response parseNewFinRatio2(String json) throws JSONException {
		// Null or empty text gives null.
		if (json != null && json.length() > 0 ) {
			TCSpNewFinRatio2Response tcSPNewFinRatio2 = new TCSpNewFinRatio2Response();
			JSONObject obj = new JSONObject(json);
			if ( obj.has ( "root")){
				JSONObject root = obj.getJSONObject ( "root");
				tcSPNewFinRatio2.rc = root.optString ( "rc", "" );
				ArrayList<TCSpNewFinRatio2Item> items = new ArrayList<>();
				// The item array is required once root exists.
				JSONArray array = root.getJSONArray("item");
				for (int i = 0; i < array.length(); i++) {
					TCSpNewFinRatio2Item item = new TCSpNewFinRatio2Item();
					item.yearSeason = (((JSONObject) array.get(i)).optString("yq", "") );
					item.type = (((JSONObject) array.get(i)).optString("t", "") );
					item.currentRatio = (((JSONObject) array.get(i)).optString("a", "") );
					item.quickRatio = (((JSONObject) array.get(i)).optString("b", "") );
					item.debtRatio = (((JSONObject) array.get(i)).optString("c", "") );
					items.add(item);
				}
				tcSPNewFinRatio2.items = items;
			}
			return tcSPNewFinRatio2;
		}
		return null;
	}

	/**
	 * Parses rows keyed by yq and t whose values a to k cover growth rates, EPS, four turnovers
	 * and two day-count figures.
	 */
	public static TCSpNewFinRatio3Response parseNewFinRatio3(String json) throws JSONException {
		// Null or empty text gives null.
		if (json != null && json.length() > 0 ) {
			TCSpNewFinRatio3Response tcSPNewFinRatio3 = new TCSpNewFinRatio3Response();
			JSONObject obj = new JSONObject(json);
			if ( obj.has ( "root")){
				JSONObject root = obj.getJSONObject ( "root");
				tcSPNewFinRatio3.rc = root.optString ( "rc", "" );
				ArrayList<TCSpNewFinRatio3Item> items = new ArrayList<>();
				// A missing item array throws JSONException.
				JSONArray array = root.getJSONArray("item");
				for (int i = 0; i < array.length(); i++) {
					TCSpNewFinRatio3Item item = new TCSpNewFinRatio3Item();
					item.yearSeason = (((JSONObject) array.get(i)).optString("yq", "") );
					item.type = (((JSONObject) array.get(i)).optString("t", "") );
					item.revenueGrowthRate = (((JSONObject) array.get(i)).optString("a", "") );
					item.operatingProfitMargin = (((JSONObject) array.get(i)).optString("b", "") );
					item.preTaxNetProfitGrowthRate = (((JSONObject) array.get(i)).optString("c", "") );
					item.afterTaxNetProfitGrowthRate = (((JSONObject) array.get(i)).optString("d", "") );
					item.eps = (((JSONObject) array.get(i)).optString("e", "") );
					item.receivableTurnover = (((JSONObject) array.get(i)).optString("f", "") );
					item.inventoryTurnover = (((JSONObject) array.get(i)).optString("g", "") );
					item.fixedAssetTurnover = (((JSONObject) array.get(i)).optString("h", "") );
					item.totalAssetTurnover = (((JSONObject) array.get(i)).optString("i", "") );
					item.averageCollectionDays = (((JSONObject) array.get(i)).optString("j", "") );
					item.averageInventoryTurnover = (((JSONObject) array.get(i)).optString("k", "") );
					items.add(item);
				}
				tcSPNewFinRatio3.items = items;
			}
			return tcSPNewFinRatio3;
		}
		return null;
	}

	/**
	 * Parses margin rows: a is the date, b to d the daily changes, e and f the balances, g their
	 * ratio as sent, h a price and i its range.
	 */
	public static TCSpNewLoanResponse parseNewLoan(String json) throws JSONException {
		// Null or empty text gives null.
		if (json != null && json.length() > 0 ) {
			TCSpNewLoanResponse tcSPNewLoan = new TCSpNewLoanResponse();
			JSONObject obj = new JSONObject(json);
			if ( obj.has ( "root")){
				JSONObject root = obj.getJSONObject ( "root");
				tcSPNewLoan.rc = root.optString ( "rc", "" );
				ArrayList<TCSpNewLoanItem> items = new ArrayList<>();
				// The item array is read without a guard.
				JSONArray array = root.getJSONArray("item");
				for (int i = 0; i < array.length(); i++) {
					TCSpNewLoanItem item = new TCSpNewLoanItem();
					item.date = (((JSONObject) array.get(i)).optString("a", "") );
					item.financing = (((JSONObject) array.get(i)).optString("b", "") );
					item.shortSelling = (((JSONObject) array.get(i)).optString("c", "") );
					item.outOfBalance = (((JSONObject) array.get(i)).optString("d", "") );
					item.financingBalance = (((JSONObject) array.get(i)).optString("e", "") );
					item.shortSellingBalance = (((JSONObject) array.get(i)).optString("f", "") );
					item.financingShortSellingRatio = (((JSONObject) array.get(i)).optString("g", "") );
					item.price = (((JSONObject) array.get(i)).optString("h", "") );
					item.closePriceRange = (((JSONObject) array.get(i)).optString("i", "") );
					items.add(item);
				}
				tcSPNewLoan.items = items;
			}
			return tcSPNewLoan;
		}
		return null;
	}

	/**
	 * Parses main-dealer rows in the early-return style; without root the empty response is
	 * returned.
	 */
	public static TCSpNewMDealerResponse parseNewMDealer(String json)
			throws JSONException {
		// Null or empty text gives null before any parsing.
		if (json == null || json.length() <= 0)
			return null;

		TCSpNewMDealerResponse response = new TCSpNewMDealerResponse();
		JSONObject result = new JSONObject(json);
		if (result.has("root")) {

			JSONObject root = result.getJSONObject("root");
			response.rc = root.optString("rc", "");

			ArrayList<TCSpNewMDealerItem> items = new ArrayList<TCSpNewMDealerItem>();

			// A missing item array throws JSONException.
			JSONArray itemArray = root.getJSONArray("item");
			for (int cnt = 0; cnt < itemArray.length(); cnt++) {
				TCSpNewMDealerItem item = new TCSpNewMDealerItem();

				item.date = ((JSONObject) itemArray.get(cnt)).optString("a", "");
				item.mainIncrease = ((JSONObject) itemArray.get(cnt)).optString("b", "");
				// c is a ten-day total taken from the server as it is, not accumulated from
				// earlier rows here.
				item.tenDaysAccumulated = ((JSONObject) itemArray.get(cnt)).optString("c", "");
				item.closePrice = ((JSONObject) itemArray.get(cnt)).optString("d", "");
				item.change = ((JSONObject) itemArray.get(cnt)).optString("e", "");

				items.add(item);
			}
			response.items = items;

		}
		return response;
	}

	/**
	 * Parses holder-group rows: name a, head count b, lots c and proportion d.
	 */
	public static TCSpNewOwnerResponse parseNewOwner(String json)
			throws JSONException {
		// Null or empty text gives null.
		if (json == null || json.length() <= 0)
			return null;

		TCSpNewOwnerResponse response = new TCSpNewOwnerResponse();
		JSONObject result = new JSONObject(json);
		if (result.has("root")) {

			JSONObject root = result.getJSONObject("root");
			response.rc = root.optString("rc", "");

			ArrayList<TCSpNewOwnerItem> items = new ArrayList<TCSpNewOwnerItem>();

			// The item array is required once root exists.
			JSONArray itemArray = root.getJSONArray("item");
			for (int cnt = 0; cnt < itemArray.length(); cnt++) {
				TCSpNewOwnerItem item = new TCSpNewOwnerItem();

				item.name = ((JSONObject) itemArray.get(cnt)).optString("a", "");
				item.peopleNumber = ((JSONObject) itemArray.get(cnt)).optString("b", "");
				item.lotsNumber = ((JSONObject) itemArray.get(cnt)).optString("c", "");
				item.proportion = ((JSONObject) itemArray.get(cnt)).optString("d", "");

				items.add(item);
			}
			response.items = items;

		}
		return response;
	}

	/**
	 * Parses holdings with pledges; besides rc, four root totals w, x, y and z are read before the
	 * list.
	 */
	public static TCSpNewPHoldResponse parseNewPHold(String json)
			throws JSONException {
		// Null or empty text gives null.
		if (json == null || json.length() <= 0)
			return null;

		TCSpNewPHoldResponse response = new TCSpNewPHoldResponse();
		JSONObject result = new JSONObject(json);
		if (result.has("root")) {

			JSONObject root = result.getJSONObject("root");
			response.rc = root.optString("rc", "");
			// The four totals describe the whole reply, while each row repeats the same split for
			// one holder and related parties.
			response.totalHolding = root.optString("w", "");
			response.totalPledge = root.optString("x", "");
			response.pledgeRatio = root.optString("y", "");
			response.proportion = root.optString("z", "");

			ArrayList<TCSpNewPHoldItem> items = new ArrayList<TCSpNewPHoldItem>();

			// A missing item array throws JSONException after the totals are set.
			JSONArray itemArray = root.getJSONArray("item");
			for (int cnt = 0; cnt < itemArray.length(); cnt++) {
				TCSpNewPHoldItem item = new TCSpNewPHoldItem();

				item.name = ((JSONObject) itemArray.get(cnt)).optString("a", "");
				item.title = ((JSONObject) itemArray.get(cnt)).optString("b", "");
				item.holding = ((JSONObject) itemArray.get(cnt)).optString("c", "");
				item.pledge = ((JSONObject) itemArray.get(cnt)).optString("d", "");
				item.pledgeRatio = ((JSONObject) itemArray.get(cnt)).optString("e", "");
				item.involvedPartiesHolding = ((JSONObject) itemArray.get(cnt)).optString("f", "");
				item.involvedPartiespledge = ((JSONObject) itemArray.get(cnt)).optString("g", "");
				item.involvedPartiesPledgeRatio = ((JSONObject) itemArray.get(cnt)).optString("h", "");

				items.add(item);
			}
			response.items = items;

		}
		return response;
	}

	/**
	 * Parses pledge-change rows; the header date goes into a field named dates rather than date.
	 */
	public static TCSpNewPStkResponse parseNewPStk(String json)
			throws JSONException {
		// Null or empty text gives null.
		if (json == null || json.length() <= 0)
			return null;

		TCSpNewPStkResponse response = new TCSpNewPStkResponse();
		JSONObject result = new JSONObject(json);
		if (result.has("root")) {

			JSONObject root = result.getJSONObject("root");
			response.rc = root.optString("rc", "");
			response.dates = root.optString("date", "");

			ArrayList<TCSpNewPStkItem> items = new ArrayList<TCSpNewPStkItem>();

			// The item array is read without a guard.
			JSONArray itemArray = root.getJSONArray("item");
			for (int cnt = 0; cnt < itemArray.length(); cnt++) {
				TCSpNewPStkItem item = new TCSpNewPStkItem();

				item.changeDate = ((JSONObject) itemArray.get(cnt)).optString("a", "");
				item.pledgeShares = ((JSONObject) itemArray.get(cnt)).optString("b", "");
				item.dePledgeShares = ((JSONObject) itemArray.get(cnt)).optString("c", "");
				item.pledgerName = ((JSONObject) itemArray.get(cnt)).optString("d", "");
				item.pledgerID = ((JSONObject) itemArray.get(cnt)).optString("e", "");
				item.accumulatedPledgeShares = ((JSONObject) itemArray.get(cnt)).optString("f", "");
				item.pledgeeName = ((JSONObject) itemArray.get(cnt)).optString("g", "");

				items.add(item);
			}
			response.items = items;

		}
		return response;
	}

	/**
	 * Parses income-statement rows keyed by yq and t; a to k run from income down to EPS, kept as
	 * text.
	 */
	public static TCSpNewProfitResponse parseNewProfit(String json)
			throws JSONException {
		// Null or empty text gives null.
		if (json == null || json.length() <= 0)
			return null;

		TCSpNewProfitResponse response = new TCSpNewProfitResponse();
		JSONObject result = new JSONObject(json);
		if (result.has("root")) {

			JSONObject root = result.getJSONObject("root");
			response.rc = root.optString("rc", "");

			ArrayList<TCSpNewProfitItem> items = new ArrayList<TCSpNewProfitItem>();

			// A missing item array throws JSONException.
			JSONArray itemArray = root.getJSONArray("item");
			for (int cnt = 0; cnt < itemArray.length(); cnt++) {
				TCSpNewProfitItem item = new TCSpNewProfitItem();

				item.yearSeason = ((JSONObject) itemArray.get(cnt)).optString("yq", "");
				item.type = ((JSONObject) itemArray.get(cnt)).optString("t", "");
				item.income = ((JSONObject) itemArray.get(cnt)).optString("a", "");
				item.cost = ((JSONObject) itemArray.get(cnt)).optString("b", "");
				item.grossProfit = ((JSONObject) itemArray.get(cnt)).optString("c", "");
				item.unrealizedGain = ((JSONObject) itemArray.get(cnt)).optString("d", "");
				item.fee = ((JSONObject) itemArray.get(cnt)).optString("e", "");
				item.operationProfit = ((JSONObject) itemArray.get(cnt)).optString("f", "");
				item.nonoperationIncome = ((JSONObject) itemArray.get(cnt)).optString("g", "");
				item.preTaxIncome = ((JSONObject) itemArray.get(cnt)).optString("h", "");
				item.incomeTaxExpense = ((JSONObject) itemArray.get(cnt)).optString("i", "");
				item.afterTaxIncome = ((JSONObject) itemArray.get(cnt)).optString("j", "");
				item.eps = ((JSONObject) itemArray.get(cnt)).optString("k", "");

				items.add(item);
			}
			response.items = items;

		}
		return response;
	}
	/**
	 * Parses monthly revenue rows: a is the year-month, b revenue, c accumulated revenue, d and e
	 * growth rates, f a price and g an accumulated yearly rate.
	 */
	public static TCSpNewRevResponse parseNewRev(String json)
			throws JSONException {
		// Null or empty text gives null.
		if (json == null || json.length() <= 0)
			return null;

		TCSpNewRevResponse response = new TCSpNewRevResponse();
		JSONObject result = new JSONObject(json);
		if (result.has("root")) {

			JSONObject root = result.getJSONObject("root");
			response.rc = root.optString("rc", "");

			ArrayList<TCSpNewRevItem> items = new ArrayList<TCSpNewRevItem>();

			// The item array is required once root exists.
			JSONArray itemArray = root.getJSONArray("item");
			for (int cnt = 0; cnt < itemArray.length(); cnt++) {
				TCSpNewRevItem item = new TCSpNewRevItem();

				item.yearMonth = ((JSONObject) itemArray.get(cnt)).optString("a", "");
				item.revenue = ((JSONObject) itemArray.get(cnt)).optString("b", "");
				item.accumulateRevenue = ((JSONObject) itemArray.get(cnt)).optString("c", "");
				item.monthGrowthRate = ((JSONObject) itemArray.get(cnt)).optString("d", "");
				item.yearGrowthRate = ((JSONObject) itemArray.get(cnt)).optString("e", "");
				item.lastPrice = ((JSONObject) itemArray.get(cnt)).optString("f", "");
				item.accumulateYearRate = ((JSONObject) itemArray.get(cnt)).optString("g", "");

				items.add(item);
			}
			response.items = items;

		}
		return response;
	}

	/**
	 * Parses transfer-declaration rows with a header date stored in dates.
	 */
	public static TCSpNewTransStkResponse parseNewTransStk(String json)
			throws JSONException {
		// Null or empty text gives null.
		if (json == null || json.length() <= 0)
			return null;

		TCSpNewTransStkResponse response = new TCSpNewTransStkResponse();
		JSONObject result = new JSONObject(json);
		if (result.has("root")) {

			JSONObject root = result.getJSONObject("root");
			response.rc = root.optString("rc", "");
			response.dates = root.optString("date", "");

			ArrayList<TCSpNewTransStkItem> items = new ArrayList<TCSpNewTransStkItem>();

			// A missing item array throws JSONException.
			JSONArray itemArray = root.getJSONArray("item");
			for (int cnt = 0; cnt < itemArray.length(); cnt++) {
				TCSpNewTransStkItem item = new TCSpNewTransStkItem();

				item.declarationDate = ((JSONObject) itemArray.get(cnt)).optString("a", "");
				item.disposalMode = ((JSONObject) itemArray.get(cnt)).optString("b", "");
				item.disposalShares = ((JSONObject) itemArray.get(cnt)).optString("c", "");
				item.applicant = ((JSONObject) itemArray.get(cnt)).optString("d", "");
				item.applicantID = ((JSONObject) itemArray.get(cnt)).optString("e", "");
				item.assignee = ((JSONObject) itemArray.get(cnt)).optString("f", "");
				item.effectiveTransferDuration = ((JSONObject) itemArray.get(cnt)).optString("g", "");

				items.add(item);
			}
			response.items = items;

		}
		return response;
	}

	/**
	 * Parses buy-back rows with a header date stored in dates.
	 */
	public static TCSpNewTreasStkResponse parseNewTreasStk(String json)
			throws JSONException {
		// Null or empty text gives null.
		if (json == null || json.length() <= 0)
			return null;

		TCSpNewTreasStkResponse response = new TCSpNewTreasStkResponse();
		JSONObject result = new JSONObject(json);
		if (result.has("root")) {

			JSONObject root = result.getJSONObject("root");
			response.rc = root.optString("rc", "");
			response.dates = root.optString("date", "");

			ArrayList<TCSpNewTreasStkItem> items = new ArrayList<TCSpNewTreasStkItem>();

			// The item array is read without a guard.
			JSONArray itemArray = root.getJSONArray("item");
			for (int cnt = 0; cnt < itemArray.length(); cnt++) {
				TCSpNewTreasStkItem item = new TCSpNewTreasStkItem();

				item.resolutionDate = ((JSONObject) itemArray.get(cnt)).optString("a", "");
				item.purchasePriceRange = ((JSONObject) itemArray.get(cnt)).optString("b", "");
				item.depositPurchaseDuration = ((JSONObject) itemArray.get(cnt)).optString("c", "");
				item.reservePurchaseShares = ((JSONObject) itemArray.get(cnt)).optString("d", "");
				item.purchaseUpperLimit = ((JSONObject) itemArray.get(cnt)).optString("e", "");
				item.purchasePurpose = ((JSONObject) itemArray.get(cnt)).optString("f", "");
				// g fills finished as the server's text; nothing here turns it into a boolean.
				item.finished = ((JSONObject) itemArray.get(cnt)).optString("g", "");

				items.add(item);
			}
			response.items = items;

		}
		return response;
	}
	/**
	 * 解析 現金流量
	 * @throws JSONException
	 */
	public static TCSpNewCashFlowResponse parseSpNewCashFlow(String json) throws JSONException {
		// Null or empty text gives null; other text goes on to the JSON parser.
		if (json == null || json.length() <= 0)
            return null;
		
		TCSpNewCashFlowResponse response = new TCSpNewCashFlowResponse();
		JSONObject result = new JSONObject(json);
		if (result.has("root")) {

			JSONObject root = result.getJSONObject("root");
			response.rc = root.optString("rc", "");

			ArrayList<TCSpNewCashFlowItem> items =  new ArrayList<TCSpNewCashFlowItem>();
			
			// A missing item array throws JSONException.
			JSONArray itemArray = root.getJSONArray("item");
			for(int cnt =0;cnt<itemArray.length();cnt++){	
				TCSpNewCashFlowItem item = new TCSpNewCashFlowItem();
				// Rows are keyed by yq and t; a and f are the opening and closing figures, b the
				// net change and c to e the three activity flows.
				item.yearSeason = ((JSONObject) itemArray.get(cnt)).optString("yq",
						"");
				item.type = ((JSONObject) itemArray.get(cnt)).optString("t",
						"");
				item.beginningCashFlow = ((JSONObject) itemArray.get(cnt)).optString("a",
						"");
				item.netCashFlow = ((JSONObject) itemArray.get(cnt)).optString("b",
						"");
				item.operatingCashFlow = ((JSONObject) itemArray.get(cnt)).optString("c",
						"");
				item.investmentCashFlow = ((JSONObject) itemArray.get(cnt)).optString(
						"d", "");
				item.financingCashFlow = ((JSONObject) itemArray.get(cnt)).optString(
						"e", "");
				item.endCashFlow = ((JSONObject) itemArray.get(cnt)).optString("f",
						"");
				
				items.add(item);
			}
			response.items = items;

		}
		return response;
	}
	/**
	 * 解析 公司基本資料
	 * @throws JSONException
	 */
	public static TCSpNewCompanyResponse parseSpNewCompany(String json,String templateID) throws JSONException {
		// Null or empty text gives null.
		if (json == null || json.length() <= 0)
            return null;
		
		TCSpNewCompanyResponse response = new TCSpNewCompanyResponse();
		JSONObject result = new JSONObject(json);
		if (result.has("root")) {

			JSONObject root = result.getJSONObject("root");
			// rc is set before the template check, so an unknown template still reports the
			// server's rc.
			response.rc = root.optString("rc", "");
			
			// templateID must be non-null once root exists. "1" fills items with company-profile
			// rows and "2" fills items2 with warrant rows; any other value, say "3", returns a
			// response with rc set and neither list assigned.
			if(templateID.equals("1")){
				ArrayList<TCSpNewCompanyItem> items =  new ArrayList<TCSpNewCompanyItem>();
				
				// Each template reads item without a guard, so a missing array throws
				// JSONException only when templateID matches a branch.
				JSONArray itemArray = root.getJSONArray("item");
				for(int cnt =0;cnt<itemArray.length();cnt++){	
					TCSpNewCompanyItem item = new TCSpNewCompanyItem();
					// Template 1 maps a to r onto profile fields such as name, capital, address,
					// contacts and group data.
					item.companyName = ((JSONObject) itemArray.get(cnt)).optString("a",
							"");
					item.paidInCapital = ((JSONObject) itemArray.get(cnt)).optString("b",
							"");
					item.mainBusiness = ((JSONObject) itemArray.get(cnt)).optString("c",
							"");
					item.address = ((JSONObject) itemArray.get(cnt)).optString("d",
							"");
					item.switchboard = ((JSONObject) itemArray.get(cnt)).optString("e",
							"");
					item.chairmanOfTheBoard = ((JSONObject) itemArray.get(cnt)).optString("f",
							"");
					item.speaker = ((JSONObject) itemArray.get(cnt)).optString("g",
							"");
					item.speakerTitles = ((JSONObject) itemArray.get(cnt)).optString("h",
							"");
					item.speakerPhone = ((JSONObject) itemArray.get(cnt)).optString("i",
							"");
					item.actingSpeaker = ((JSONObject) itemArray.get(cnt)).optString("j",
							"");
					item.serveOrganization = ((JSONObject) itemArray.get(cnt)).optString("k",
							"");
					item.serveAddress = ((JSONObject) itemArray.get(cnt)).optString("l",
							"");
					item.servePhone = ((JSONObject) itemArray.get(cnt)).optString("m",
							"");
					item.visaOffice = ((JSONObject) itemArray.get(cnt)).optString("n",
							"");
					item.listed = ((JSONObject) itemArray.get(cnt)).optString("o",
							"");
					item.industryShare = ((JSONObject) itemArray.get(cnt)).optString("p",
							"");
					item.groupShare = ((JSONObject) itemArray.get(cnt)).optString("q",
							"");
					item.conceptStock = ((JSONObject) itemArray.get(cnt)).optString("r",
							"");
					items.add(item);
				}
				// Only items is set on this path; items2 keeps its default.
				response.items = items;
			}else if(templateID.equals("2")){
				ArrayList<TCSpNewCompanyItem2> items =  new ArrayList<TCSpNewCompanyItem2>();
				
				JSONArray itemArray = root.getJSONArray("item");
				for(int cnt =0;cnt<itemArray.length();cnt++){	
					TCSpNewCompanyItem2 item = new TCSpNewCompanyItem2();
					// Template 2 maps a to w onto warrant terms; t here is a value key, not the
					// type key it is in other parsers.
					item.warrantCode = ((JSONObject) itemArray.get(cnt)).optString("a",
							"");
					item.warrantName = ((JSONObject) itemArray.get(cnt)).optString("b",
							"");
					item.warrantType = ((JSONObject) itemArray.get(cnt)).optString("c",
							"");
					item.applicantInstitution = ((JSONObject) itemArray.get(cnt)).optString("d",
							"");
					item.englishAbbreviation = ((JSONObject) itemArray.get(cnt)).optString("e",
							"");
					item.performanceMethod = ((JSONObject) itemArray.get(cnt)).optString("f",
							"");
					item.warrantTarget = ((JSONObject) itemArray.get(cnt)).optString("g",
							"");
					item.finalTrade = ((JSONObject) itemArray.get(cnt)).optString("h",
							"");
					item.dateLine = ((JSONObject) itemArray.get(cnt)).optString("i",
							"");
					item.contractStart = ((JSONObject) itemArray.get(cnt)).optString("j",
							"");
					item.contractStop = ((JSONObject) itemArray.get(cnt)).optString("k",
							"");
					item.issueNumber = ((JSONObject) itemArray.get(cnt)).optString("l",
							"");
					item.listedCabinetDate = ((JSONObject) itemArray.get(cnt)).optString("m",
							"");
					item.originalStrikePrice = ((JSONObject) itemArray.get(cnt)).optString("n",
							"");
					item.originalStrikeIndex = ((JSONObject) itemArray.get(cnt)).optString("o",
							"");
					item.originalLimitIndex = ((JSONObject) itemArray.get(cnt)).optString("p",
							"");
					item.originalLimitPrice = ((JSONObject) itemArray.get(cnt)).optString("q",
							"");
					item.latestPerformancePrice = ((JSONObject) itemArray.get(cnt)).optString("r",
							"");
					item.latestLimitPrice = ((JSONObject) itemArray.get(cnt)).optString("s",
							"");
					item.latestPerformanceIndex = ((JSONObject) itemArray.get(cnt)).optString("t",
							"");
					item.latestLimitIndex = ((JSONObject) itemArray.get(cnt)).optString("u",
							"");
					item.nOSUnitsInTheOriginalPerformance = ((JSONObject) itemArray.get(cnt)).optString("v",
							"");
					item.nOSUnitsInTheLatestPerformance = ((JSONObject) itemArray.get(cnt)).optString("w",
							"");
					items.add(item);
				}
				// Stored in items2, so callers must read the list that matches the template they
				// passed.
				response.items2 = items;
			}
		}
		return response;
	}
	/**
	 * 解析集保查詢
	 * @throws JSONException
	 */
	public static TCSpNewDepositResponse parseSpNewDeposit(String json) throws JSONException {
		// Null or empty text gives null.
		if (json == null || json.length() <= 0)
            return null;
		
		TCSpNewDepositResponse response = new TCSpNewDepositResponse();
		JSONObject result = new JSONObject(json);
		if (result.has("root")) {

			JSONObject root = result.getJSONObject("root");
			response.rc = root.optString("rc", "");
			// The root key ymw is stored in dates.
			response.dates = root.optString("ymw", "");

			ArrayList<TCSpNewDepositItem> items = new ArrayList<TCSpNewDepositItem>();

			// A missing item array throws JSONException.
			JSONArray itemArray = root.getJSONArray("item");
			for (int cnt = 0; cnt < itemArray.length(); cnt++) {
				TCSpNewDepositItem item = new TCSpNewDepositItem();

				item.date = ((JSONObject) itemArray.get(cnt)).optString("a", "");
				item.depositoryLotsNumber = ((JSONObject) itemArray.get(cnt)).optString("b", "");
				item.increase = ((JSONObject) itemArray.get(cnt)).optString("c", "");
				item.changeRatio = ((JSONObject) itemArray.get(cnt)).optString("d", "");
				item.currencyLotsNumber = ((JSONObject) itemArray.get(cnt)).optString("e", "");
				item.depositoryAndCurrency = ((JSONObject) itemArray.get(cnt)).optString("f", "");
				// g is the close price for the row's date; the lot figures before it are kept as
				// sent.
				item.closePrice = ((JSONObject) itemArray.get(cnt)).optString("g", "");

				items.add(item);
			}
			response.items = items;

		}
		
		return response;
	}

    public static TCSpNewDividendResponse parseSpNewDividend(String contentJson) throws JSONException {
        // Null or empty text gives null before the key constants are set up.
        if (contentJson == null || contentJson.length() <= 0) {
            return null;
        }

        TCSpNewDividendResponse response = new TCSpNewDividendResponse();

        // Local constants name the keys; each parser from here on declares its own set, so
        // changing one touches only that method.
        final String ROOT = "root";
        final String RC = "rc";
        final String ITEM = "item";
        final String YEAR = "a";
        final String CASH_DIVIDENDS = "b";
        final String EARNINGS_ALLOCATION = "c";
        final String RESERVE_ALLOTMENT = "d";
        final String SUM = "e";
        final String DEFAULT_VALUE = "";

        JSONObject jsonObject = new JSONObject(contentJson);
        // A missing root returns early with the untouched response, the same outcome as the
        // skipped block in the earlier parsers.
        if (!jsonObject.has(ROOT)) {
            return response;
        }

        JSONObject jsonObjectRoot = jsonObject.getJSONObject(ROOT);
        response.rc = jsonObjectRoot.optString(RC, DEFAULT_VALUE);

        ArrayList<TCSpNewDividendItem> items = new ArrayList<>();
        // item is still read without a guard, so a root without it throws JSONException.
        JSONArray jsonArrayInnerItemList = jsonObjectRoot.getJSONArray(ITEM);
        for (int j = 0; j < jsonArrayInnerItemList.length(); j++) {
            TCSpNewDividendItem item = new TCSpNewDividendItem();

            item.year = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(YEAR, DEFAULT_VALUE);
            item.cashDividends = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(CASH_DIVIDENDS, DEFAULT_VALUE);
            item.earningsAllocation = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(EARNINGS_ALLOCATION,
                    DEFAULT_VALUE);
            item.reserveAllotment = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(RESERVE_ALLOTMENT,
                    DEFAULT_VALUE);
            // e is the server's sum, not added up from b to d here.
            item.sum = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(SUM, DEFAULT_VALUE);

            items.add(item);
        }

        response.items = items;

        return response;
    }

    public static TCSpNewExInterResponse parseSpNewExInter(String contentJson) throws JSONException {
        // Null or empty text gives null.
        if (contentJson == null || contentJson.length() <= 0) {
            return null;
        }

        TCSpNewExInterResponse response = new TCSpNewExInterResponse();

        final String ROOT = "root";
        final String RC = "rc";
        final String ITEM = "item";
        // The layout is parseSpNewDividend's moved on by one letter: a is the dividend-right
        // field, b the year and f the total.
        final String DIVIDEND_RIGHT = "a";
        final String YEAR = "b";
        final String CASH_DIVIDENDS = "c";
        final String EARNINGS_ALLOCATION = "d";
        final String RESERVE_ALLOTMENT = "e";
        final String TOTAL = "f";
        final String DEFAULT_VALUE = "";

        JSONObject jsonObject = new JSONObject(contentJson);
        // Without root the response comes back with only defaults.
        if (!jsonObject.has(ROOT)) {
            return response;
        }

        JSONObject jsonObjectRoot = jsonObject.getJSONObject(ROOT);
        response.rc = jsonObjectRoot.optString(RC, DEFAULT_VALUE);

        ArrayList<TCSpNewExInterItem> items = new ArrayList<>();
        // A missing item array throws JSONException.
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

    public static TCSpNewInvestResponse parseSpNewInvest(String contentJson) throws JSONException {
        // Null or empty text gives null.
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
        // Without root the response keeps its defaults, including season.
        if (!jsonObject.has(ROOT)) {
            return response;
        }

        JSONObject jsonObjectRoot = jsonObject.getJSONObject(ROOT);
        response.rc = jsonObjectRoot.optString(RC, DEFAULT_VALUE);
        // The root yq is stored as season.
        response.season = jsonObjectRoot.optString(YQ, DEFAULT_VALUE);

        ArrayList<TCSpNewInvestItem> items = new ArrayList<>();
        // The item array is read without a guard.
        JSONArray jsonArrayInnerItemList = jsonObjectRoot.getJSONArray(ITEM);
        for (int j = 0; j < jsonArrayInnerItemList.length(); j++) {
            TCSpNewInvestItem item = new TCSpNewInvestItem();

            // Rows describe holdings in other companies: a the company, b to d amounts, e and f
            // holding count and ratio, g the evaluation method.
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

    public static TCSpNewJDiagResponse parseSpNewJDiag(String contentJson) throws JSONException {
        // Null or empty text gives null.
        if (contentJson == null || contentJson.length() <= 0) {
            return null;
        }

        TCSpNewJDiagResponse response = new TCSpNewJDiagResponse();

        final String ROOT = "root";
        final String RC = "rc";
        final String ITEM = "item";
        final String DATE = "date";
        final String YQ = "yq";
        // The M_ and C_ constants pair up on neighbouring letters, a/b for close through k/l for
        // net value; m to t are four appraisal-and-trend pairs that have only M_ forms.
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
        // Without root the response comes back with only defaults.
        if (!jsonObject.has(ROOT)) {
            return response;
        }

        JSONObject jsonObjectRoot = jsonObject.getJSONObject(ROOT);
        response.rc = jsonObjectRoot.optString(RC, DEFAULT_VALUE);
        response.dates = jsonObjectRoot.optString(DATE, DEFAULT_VALUE);
        // The root yq goes to yq and date to dates.
        response.yq = jsonObjectRoot.optString(YQ, DEFAULT_VALUE);

        ArrayList<TCSpNewJDiagItem> items = new ArrayList<>();
        // A missing item array throws JSONException.
        JSONArray jsonArrayInnerItemList = jsonObjectRoot.getJSONArray(ITEM);
        for (int j = 0; j < jsonArrayInnerItemList.length(); j++) {
            TCSpNewJDiagItem item = new TCSpNewJDiagItem();

            item.mClose = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(M_CLOSE, DEFAULT_VALUE);
            item.cClose = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(C_CLOSE, DEFAULT_VALUE);
            item.mPEratio = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(M_PE_RATIO, DEFAULT_VALUE);
            item.cPEratio = ((JSONObject) jsonArrayInnerItemList.get(j)).optString(C_PE_RATIO, DEFAULT_VALUE);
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

    public static TCSpNewJTrendResponse parseSpNewJTrend(String contentJson) throws JSONException {
        // Null or empty text gives null.
        if (contentJson == null || contentJson.length() <= 0) {
            return null;
        }

        TCSpNewJTrendResponse response = new TCSpNewJTrendResponse();

        final String ROOT = "root";
        final String RC = "rc";
        final String ITEM = "item";
        final String DATE = "date";
        // a to f are close, year high and year low, each followed by its range; g to l are
        // buy-sell and separate trends for short, middle and long terms.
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
        // Without root the response keeps its defaults.
        if (!jsonObject.has(ROOT)) {
            return response;
        }

        JSONObject jsonObjectRoot = jsonObject.getJSONObject(ROOT);
        response.rc = jsonObjectRoot.optString(RC, DEFAULT_VALUE);
        response.dates = jsonObjectRoot.optString(DATE, DEFAULT_VALUE);

        ArrayList<TCSpNewJTrendItem> items = new ArrayList<>();
        // The item array is read without a guard.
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

    public static TCSpNewMJornalStkResponse parseSpNewMJornalStk(String contentJson) throws JSONException {
        // Null or empty text gives null.
        if (contentJson == null || contentJson.length() <= 0) {
            return null;
        }

        TCSpNewMJornalStkResponse response = new TCSpNewMJornalStkResponse();

        final String ROOT = "root";
        final String RC = "rc";
        final String ITEM = "item";

        // t is a per-row type; a to l are event dates and amounts such as closing days, financing
        // stops, dividends and listing data.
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
        // Without root the response keeps its defaults.
        if (!jsonObject.has(ROOT)) {
            return response;
        }

        JSONObject jsonObjectRoot = jsonObject.getJSONObject(ROOT);
        response.rc = jsonObjectRoot.optString(RC, DEFAULT_VALUE);

        ArrayList<TCSpNewMJornalStkItem> items = new ArrayList<>();
        // A missing item array throws JSONException.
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

    public static TCSpNewMthRevResponse parseSpNewMthRev(String contentJson) throws JSONException {
        // Null or empty text gives null.
        if (contentJson == null || contentJson.length() <= 0) {
            return null;
        }

        TCSpNewMthRevResponse response = new TCSpNewMthRevResponse();

        final String ROOT = "root";
        final String RC = "rc";
        final String ITEM = "item";
        final String DATE = "ym";
        final String NET_OPERATING_INCOME = "m";
        final String MONTHLY_GROWTH_RATE = "p";
        // The root carries month totals m, p and yearm besides ym; m is a root key here, while the
        // row keys a to d describe product lines.
        final String TOTAL_NET_OPERATING_INCOME = "yearm";
        final String ITEM_DATE = "a";
        final String PRODUCT_NAME = "b";
        final String AMOUNT = "c";
        final String PROPORTION = "d";
        final String DEFAULT_VALUE = "";

        JSONObject jsonObject = new JSONObject(contentJson);
        // Without root the response keeps its defaults, header totals included.
        if (!jsonObject.has(ROOT)) {
            return response;
        }

        JSONObject jsonObjectRoot = jsonObject.getJSONObject(ROOT);
        response.rc = jsonObjectRoot.optString(RC, DEFAULT_VALUE);
        response.date = jsonObjectRoot.optString(DATE, DEFAULT_VALUE);
        response.netOperatingIncome = jsonObjectRoot.optString(NET_OPERATING_INCOME, DEFAULT_VALUE);
        response.monthlyGrowthRate = jsonObjectRoot.optString(MONTHLY_GROWTH_RATE, DEFAULT_VALUE);
        response.totalNetOperatingIncome = jsonObjectRoot.optString(TOTAL_NET_OPERATING_INCOME, DEFAULT_VALUE);

        ArrayList<TCSpNewMthRevItem> items = new ArrayList<>();
        // The item array is read without a guard.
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

    public static TCSpNewStkRefResponse parseSpNewStkRef(String contentJson) throws JSONException {
        // Null or empty text gives null.
        if (contentJson == null || contentJson.length() <= 0) {
            return null;
        }

        TCSpNewStkRefResponse response = new TCSpNewStkRefResponse();

        final String ROOT = "root";
        final String RC = "rc";
        final String ITEM = "item";
        final String DATE = "date";

        final String P_CUR_PRICE = "a";
        // b to e are two upper and two lower band levels, f to i four CDP levels, j to l three
        // price levels, m to p averages over 240, 120, 60 and 20 days, q to s highs and t to v
        // lows over 240, 120 and 60 days.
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
        // Without root the response keeps its defaults.
        if (!jsonObject.has(ROOT)) {
            return response;
        }

        JSONObject jsonObjectRoot = jsonObject.getJSONObject(ROOT);
        response.rc = jsonObjectRoot.optString(RC, DEFAULT_VALUE);
        response.date = jsonObjectRoot.optString(DATE, DEFAULT_VALUE);

        ArrayList<TCSpNewStkRefItem> items = new ArrayList<>();
        // A missing item array throws JSONException.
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

    public static TCSpNewStockResponse parseSpNewStock(String contentJson) throws JSONException {
        // Null or empty text gives null.
        if (contentJson == null || contentJson.length() <= 0) {
            return null;
        }

        TCSpNewStockResponse response = new TCSpNewStockResponse();

        final String ROOT = "root";
        final String RC = "rc";
        final String ITEM = "item";
        // F and O are root keys read into futureCode and optionCode; the row key t is stored as
        // buySell.
        final String F = "f";
        final String O = "o";

        final String BUY_SELL = "t";
        final String CODE = "a";
        final String NAME = "b";
        final String PRICE = "c";
        final String EXPIRY_DATE = "d";
        final String DEFAULT_VALUE = "";

        JSONObject jsonObject = new JSONObject(contentJson);
        // Without root the response keeps its defaults.
        if (!jsonObject.has(ROOT)) {
            return response;
        }

        JSONObject jsonObjectRoot = jsonObject.getJSONObject(ROOT);
        response.rc = jsonObjectRoot.optString(RC, DEFAULT_VALUE);
        response.futureCode = jsonObjectRoot.optString(F, DEFAULT_VALUE);
        response.optionCode = jsonObjectRoot.optString(O, DEFAULT_VALUE);

        ArrayList<TCSpNewStockItem> items = new ArrayList<>();
        // The item array is read without a guard.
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

    public static TCSpNewWCorpResponse parseSpNewWCorp(String contentJson) throws JSONException {
        // Null or empty text gives null.
        if (contentJson == null || contentJson.length() <= 0) {
            return null;
        }

        TCSpNewWCorpResponse response = new TCSpNewWCorpResponse();

        final String ROOT = "root";
        final String RC = "rc";
        final String ITEM = "item";
        // a is the row date; b, c and d are the foreign, dealer and investment-trust figures in
        // that order, and e the total as sent.
        final String DATE = "a";
        final String FOREIGN = "b";
        final String DEALER = "c";
        final String INVESTMENT_TRUST = "d";
        final String TOTAL = "e";
        final String DEFAULT_VALUE = "";

        JSONObject jsonObject = new JSONObject(contentJson);
        // Without root the response keeps its defaults.
        if (!jsonObject.has(ROOT)) {
            return response;
        }

        JSONObject jsonObjectRoot = jsonObject.getJSONObject(ROOT);
        response.rc = jsonObjectRoot.optString(RC, DEFAULT_VALUE);

        ArrayList<TCSpNewWCorpItem> items = new ArrayList<>();
        // A missing item array throws JSONException.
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

    public static TCSpNewWDealerResponse parseSpNewWDealer(String contentJson) throws JSONException {
        // Null or empty text gives null.
        if (contentJson == null || contentJson.length() <= 0) {
            return null;
        }

        TCSpNewWDealerResponse response = new TCSpNewWDealerResponse();

        final String ROOT = "root";
        final String RC = "rc";
        final String ITEM = "item";
        // A shorter form of parseNewDealer: the same t and a to d keys, without turnover or
        // average prices.
        final String DATE = "date";
        final String TYPE = "t";
        final String BROKER = "a";
        final String BUY_LOTS = "b";
        final String SELL_LOTS = "c";
        final String NET_BUY_SELL = "d";
        final String DEFAULT_VALUE = "";

        JSONObject jsonObject = new JSONObject(contentJson);
        // Without root the response keeps its defaults.
        if (!jsonObject.has(ROOT)) {
            return response;
        }

        JSONObject jsonObjectRoot = jsonObject.getJSONObject(ROOT);
        response.rc = jsonObjectRoot.optString(RC, DEFAULT_VALUE);
        response.date = jsonObjectRoot.optString(DATE, DEFAULT_VALUE);

        ArrayList<TCSpNewWDealerItem> items = new ArrayList<>();
        // The item array is read without a guard.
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

    public static TCSpNewWPriceResponse parseSpNewWPrice(String contentJson) throws JSONException {
        // Null or empty text gives null.
        if (contentJson == null || contentJson.length() <= 0) {
            return null;
        }

        TCSpNewWPriceResponse response = new TCSpNewWPriceResponse();

        final String ROOT = "root";
        final String RC = "rc";
        final String ITEM = "item";
        // a to r make up a daily price row: close, change and rate, open, high and low, volume,
        // deal price and lots, final buy and sell prices, after-hours volume, turnover, return,
        // P/E, total value and outstanding.
        final String DATE = "a";
        final String CLOSE_PRICE = "b";
        final String CHANGE_PRICE = "c";
        final String CHANGE_RATE = "d";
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
        // Without root the response keeps its defaults.
        if (!jsonObject.has(ROOT)) {
            return response;
        }

        JSONObject jsonObjectRoot = jsonObject.getJSONObject(ROOT);
        response.rc = jsonObjectRoot.optString(RC, DEFAULT_VALUE);

        ArrayList<TCSpNewWPriceItem> items = new ArrayList<>();
        // A missing item array throws JSONException.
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
     * Declares the two modes QUERY and PUSH as a nested enum, so code elsewhere names it
     * ContentParser.ParserType.
     */
    public enum ParserType {
        QUERY,
        PUSH
    }
}
