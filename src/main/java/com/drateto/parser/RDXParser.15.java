package com.drateto.parser;

import lib.common.util.text.MessageBuilder;
import android.util.Log;

import com.google.gson.Gson;
import com.drateto.api.quote.object.TCAFFundDetailBasicItem;
import com.drateto.api.quote.object.TCAFFundDetailInterestItem;
import com.drateto.api.quote.object.TCAFFundDetailInvestItem;
import com.drateto.api.quote.object.TCAFFundDetailItem;
import com.drateto.api.quote.object.TCAFFundDetailPerformanceItem;
import com.drateto.api.quote.object.TCAFFundDetailTrendItem;
import com.drateto.api.quote.object.TCAFFundItem;
import com.drateto.api.quote.object.TCAFFundRankItem;
import com.drateto.api.quote.object.TCAFSearchFundListItem;
import com.drateto.api.quote.response.TCAFFundRankResponse;
import com.drateto.api.quote.response.TCAFQueryFundListResponse;
import com.drateto.api.quote.response.TCAFQueryFundResponse;
import com.drateto.api.quote.response.TCAFSearchFundListResponse;
import com.drateto.variable.object.SubscriptionPrefectureAlert;
import com.drateto.variable.object.SubscriptionPrefectureAlertDetail;
import com.drateto.variable.object.legal.LegalPersonObject;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RDXParser {
    /**
     * SEPARATOR is a one-character string holding the control character with code 4.
     */
    public static final String SEPARATOR = String.valueOf((char) 4);

    /**
     * Fills one TCAFFundDetailItem from root. AFMode picks the list that receives the item array:
     * "1" trendItems, "2" performanceItems, "3" basicItems, "4" investItems, "5" interestItems.
     * Any other mode leaves all lists null. Returns null for null json or on any JSONException,
     * and partial work is dropped.
     */
    public static TCAFQueryFundResponse parserAFData(String json, String AFMode) {
        if (json == null)
            return null;

        TCAFQueryFundResponse response = new TCAFQueryFundResponse();
        // rc is fixed to "000" without reading any rc from the payload.
        response.rc = "000";

        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONObject root_item = jsonObj.getJSONObject("root");
            response.item = new TCAFFundDetailItem();
            if (root_item.has("stk")) {
                response.item.code = root_item.getString("stk");
            }
            if (root_item.has("n")) {
                response.item.name = root_item.getString("n");
            }
            if (root_item.has("t")) {
                response.item.date = root_item.getString("t");
            }
            if (root_item.has("d")) {
                response.item.money = root_item.getString("d");
            }
            if (root_item.has("m")) {
                response.item.currency = root_item.getString("m");
            }
            if (root_item.has("chg")) {
                response.item.changeMoney = root_item.getString("chg");
            }
            if (root_item.has("chgp")) {
                response.item.changeRange = root_item.getString("chgp");
            }
            if (root_item.has("m1")) {
                response.item.changeRange1Month = root_item.getString("m1");
            }
            if (root_item.has("m3")) {
                response.item.changeRange3Month = root_item.getString("m3");
            }
            if (root_item.has("m6")) {
                response.item.changeRange6Month = root_item.getString("m6");
            }
            if (root_item.has("y1")) {
                response.item.changeRange1Year = root_item.getString("y1");
            }
            if (root_item.has("y2")) {
                response.item.changeRange2Year = root_item.getString("y2");
            }
            if (root_item.has("y3")) {
                response.item.changeRange3Year = root_item.getString("y3");
            }
            if (root_item.has("tcnts")) {
                response.item.tcnts = root_item.getString("tcnts");
            }
            if (root_item.has("tpage")) {
                response.item.tpage = root_item.getString("tpage");
            }
            if (root_item.has("page")) {
                response.item.page = root_item.getString("page");
            }
            if (root_item.has("pagecnts")) {
                response.item.pagecnts = root_item.getString("pagecnts");
            }
            // Without "item", no list is created and the mode's list stays null, not empty.
            if (root_item.has("item")) {
                JSONArray array = root_item.getJSONArray("item");
                // AFMode must not be null. A switch on a null String throws NullPointerException,
                // which the JSONException handler does not catch.
                switch (AFMode) {
                    case "1":
                        response.item.trendItems = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            TCAFFundDetailTrendItem trendItem = new TCAFFundDetailTrendItem();
                            // Each array element must be a JSON object. Any other element makes
                            // the cast throw ClassCastException, which escapes the catch; this
                            // holds in every list loop in this class.
                            if (((JSONObject) array.get(i)).has("idx")) {
                                trendItem.index = ((JSONObject) array.get(i)).getString("idx");
                            }
                            if (((JSONObject) array.get(i)).has("t")) {
                                trendItem.date = ((JSONObject) array.get(i)).getString("t");
                            }
                            if (((JSONObject) array.get(i)).has("c1")) {
                                trendItem.c1 = ((JSONObject) array.get(i)).getString("c1");
                            }
                            response.item.trendItems.add(trendItem);
                        }
                        break;
                    case "2":
                        response.item.performanceItems = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            TCAFFundDetailPerformanceItem performanceItem = new TCAFFundDetailPerformanceItem();
                            if (((JSONObject) array.get(i)).has("idx")) {
                                performanceItem.index = ((JSONObject) array.get(i)).getString("idx");
                            }
                            if (((JSONObject) array.get(i)).has("t")) {
                                performanceItem.date = ((JSONObject) array.get(i)).getString("t");
                            }
                            if (((JSONObject) array.get(i)).has("c1")) {
                                performanceItem.c1 = ((JSONObject) array.get(i)).getString("c1");
                            }
                            response.item.performanceItems.add(performanceItem);
                        }
                        break;
                    case "3":
                        response.item.basicItems = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            TCAFFundDetailBasicItem basicItem = new TCAFFundDetailBasicItem();
                            if (((JSONObject) array.get(i)).has("c1")) {
                                basicItem.company = ((JSONObject) array.get(i)).getString("c1");
                            }
                            if (((JSONObject) array.get(i)).has("C2")) {
                                basicItem.date = ((JSONObject) array.get(i)).getString("C2");
                            }
                            if (((JSONObject) array.get(i)).has("c3")) {
                                basicItem.registerPlace = ((JSONObject) array.get(i)).getString("c3");
                            }
                            if (((JSONObject) array.get(i)).has("c4")) {
                                basicItem.manager = ((JSONObject) array.get(i)).getString("c4");
                            }
                            if (((JSONObject) array.get(i)).has("c5")) {
                                basicItem.managerPerformance = ((JSONObject) array.get(i)).getString("c5");
                            }
                            if (((JSONObject) array.get(i)).has("c6")) {
                                basicItem.fundSize = ((JSONObject) array.get(i)).getString("c6");
                            }
                            if (((JSONObject) array.get(i)).has("c7")) {
                                basicItem.investRate = ((JSONObject) array.get(i)).getString("c7");
                            }
                            if (((JSONObject) array.get(i)).has("c8")) {
                                basicItem.fundType = ((JSONObject) array.get(i)).getString("c8");
                            }
                            if (((JSONObject) array.get(i)).has("c9")) {
                                basicItem.currency = ((JSONObject) array.get(i)).getString("c9");
                            }
                            if (((JSONObject) array.get(i)).has("c10")) {
                                basicItem.area = ((JSONObject) array.get(i)).getString("c10");
                            }
                            if (((JSONObject) array.get(i)).has("c11")) {
                                basicItem.purchaseMinimumAmount = ((JSONObject) array.get(i)).getString("c11");
                            }
                            if (((JSONObject) array.get(i)).has("c12")) {
                                basicItem.purchaseFixedMinimumAmount = ((JSONObject) array.get(i)).getString("c12");
                            }
                            if (((JSONObject) array.get(i)).has("c13")) {
                                basicItem.fee = ((JSONObject) array.get(i)).getString("c13");
                            }
                            if (((JSONObject) array.get(i)).has("c14")) {
                                basicItem.redemptionFee = ((JSONObject) array.get(i)).getString("c14");
                            }
                            if (((JSONObject) array.get(i)).has("c15")) {
                                basicItem.managerFee = ((JSONObject) array.get(i)).getString("c15");
                            }
                            if (((JSONObject) array.get(i)).has("c16")) {
                                basicItem.custodyFee = ((JSONObject) array.get(i)).getString("c16");
                            }
                            if (((JSONObject) array.get(i)).has("c17")) {
                                basicItem.otherFee = ((JSONObject) array.get(i)).getString("c17");
                            }
                            if (((JSONObject) array.get(i)).has("c18")) {
                                basicItem.custodian = ((JSONObject) array.get(i)).getString("c18");
                            }
                            if (((JSONObject) array.get(i)).has("c19")) {
                                basicItem.investmentTargets = ((JSONObject) array.get(i)).getString("c19");
                            }
                            if (((JSONObject) array.get(i)).has("c20")) {
                                basicItem.investmentTargetsDescription = ((JSONObject) array.get(i)).getString("c20");
                            }
                            response.item.basicItems.add(basicItem);
                        }
                        break;
                    case "4":
                        response.item.investItems = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            TCAFFundDetailInvestItem investItem = new TCAFFundDetailInvestItem();
                            if (((JSONObject) array.get(i)).has("idx")) {
                                investItem.index = ((JSONObject) array.get(i)).getString("idx");
                            }
                            // In this mode "t" fills type, not a date as in the other modes.
                            if (((JSONObject) array.get(i)).has("t")) {
                                investItem.type = ((JSONObject) array.get(i)).getString("t");
                            }
                            if (((JSONObject) array.get(i)).has("c1")) {
                                investItem.name = ((JSONObject) array.get(i)).getString("c1");
                            }
                            if (((JSONObject) array.get(i)).has("c2")) {
                                investItem.rate = ((JSONObject) array.get(i)).getString("c2");
                            }
                            response.item.investItems.add(investItem);
                        }
                        break;
                    case "5":
                        response.item.interestItems = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            TCAFFundDetailInterestItem interestItem = new TCAFFundDetailInterestItem();
                            if (((JSONObject) array.get(i)).has("idx")) {
                                interestItem.index = ((JSONObject) array.get(i)).getString("idx");
                            }
                            if (((JSONObject) array.get(i)).has("t")) {
                                interestItem.date = ((JSONObject) array.get(i)).getString("t");
                            }
                            if (((JSONObject) array.get(i)).has("c1")) {
                                interestItem.amountPerUnit = ((JSONObject) array.get(i)).getString("c1");
                            }
                            if (((JSONObject) array.get(i)).has("c2")) {
                                interestItem.currency = ((JSONObject) array.get(i)).getString("c2");
                            }
                            response.item.interestItems.add(interestItem);
                        }
                        break;
                    default:
                        break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }


        return response;
    }

    /**
     * Returns null for null json or on any JSONException. items stays null when root has no
     * "item", and it is an empty list for an empty array.
     */
    public static TCAFSearchFundListResponse parserAFList(String json) {
        if (json == null)
            return null;

        TCAFSearchFundListResponse response = new TCAFSearchFundListResponse();
        response.rc = "000";

        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONObject root_item = jsonObj.getJSONObject("root");
            if (root_item.has("tcnts")) {
                response.tcnts = root_item.getString("tcnts");
            }
            if (root_item.has("item")) {
                response.items = new ArrayList<>();
                JSONArray array = root_item.getJSONArray("item");
                for (int i = 0; i < array.length(); i++) {
                    TCAFSearchFundListItem item = new TCAFSearchFundListItem();
                    if (((JSONObject) array.get(i)).has("idx")) {
                        item.index = ((JSONObject) array.get(i)).getString("idx");
                    }
                    if (((JSONObject) array.get(i)).has("stk")) {
                        item.code = ((JSONObject) array.get(i)).getString("stk");
                    }
                    if (((JSONObject) array.get(i)).has("n")) {
                        item.name = ((JSONObject) array.get(i)).getString("n");
                    }
                    if (((JSONObject) array.get(i)).has("cn")) {
                        item.company = ((JSONObject) array.get(i)).getString("cn");
                    }
                    if (((JSONObject) array.get(i)).has("c1")) {
                        item.currency = ((JSONObject) array.get(i)).getString("c1");
                    }
                    if (((JSONObject) array.get(i)).has("c2")) {
                        item.netValue = ((JSONObject) array.get(i)).getString("c2");
                    }
                    if (((JSONObject) array.get(i)).has("c3")) {
                        item.date = ((JSONObject) array.get(i)).getString("c3");
                    }
                    response.items.add(item);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }


        return response;
    }

    /**
     * Unlike the other fund parsers, null json gives an empty response instead of null. A
     * JSONException still gives null, and rc is never set here.
     */
    public static TCAFQueryFundListResponse parserAFQuery(String json) {
        TCAFQueryFundListResponse response = new TCAFQueryFundListResponse();

        if (json == null)
            return response;

        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONObject root_item = jsonObj.getJSONObject("root");
            if (root_item.has("tcnts")) {
                response.tcnts = root_item.getString("tcnts");
            }
            if (root_item.has("tpage")) {
                response.totalPage = root_item.getString("tpage");
            }
            if (root_item.has("page")) {
                response.page = root_item.getString("page");
            }
            if (root_item.has("pagecnts")) {
                response.pageCount = root_item.getString("pagecnts");
            }
            if (root_item.has("item")) {
                response.items = new ArrayList<>();
                JSONArray array = root_item.getJSONArray("item");
                for (int i = 0; i < array.length(); i++) {
                    TCAFFundItem item = new TCAFFundItem();
                    if (((JSONObject) array.get(i)).has("idx")) {
                        item.index = ((JSONObject) array.get(i)).getString("idx");
                    }
                    // The code comes from "id" here, where the other lists read "stk".
                    if (((JSONObject) array.get(i)).has("id")) {
                        item.code = ((JSONObject) array.get(i)).getString("id");
                    }
                    if (((JSONObject) array.get(i)).has("n")) {
                        item.name = ((JSONObject) array.get(i)).getString("n");
                    }
                    if (((JSONObject) array.get(i)).has("c1")) {
                        item.currency = ((JSONObject) array.get(i)).getString("c1");
                    }
                    response.items.add(item);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }


        return response;
    }

    public static TCAFFundRankResponse parserAFRank(String json) {
        if (json == null)
            return null;

        TCAFFundRankResponse response = new TCAFFundRankResponse();
        response.rc = "000";

        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONObject root_item = jsonObj.getJSONObject("root");
            // tcnts is stored in totalCount, not in a tcnts field as the list parsers do.
            if (root_item.has("tcnts")) {
                response.totalCount = root_item.getString("tcnts");
            }
            if (root_item.has("item")) {
                response.items = new ArrayList<>();
                JSONArray array = root_item.getJSONArray("item");
                for (int i = 0; i < array.length(); i++) {
                    TCAFFundRankItem item = new TCAFFundRankItem();
                    if (((JSONObject) array.get(i)).has("t")) {
                        item.time = ((JSONObject) array.get(i)).getString("t");
                    }
                    if (((JSONObject) array.get(i)).has("idx")) {
                        item.index = ((JSONObject) array.get(i)).getString("idx");
                    }
                    if (((JSONObject) array.get(i)).has("stk")) {
                        item.code = ((JSONObject) array.get(i)).getString("stk");
                    }
                    if (((JSONObject) array.get(i)).has("n")) {
                        item.name = ((JSONObject) array.get(i)).getString("n");
                    }
                    if (((JSONObject) array.get(i)).has("c1")) {
                        item.netValue = ((JSONObject) array.get(i)).getString("c1");
                    }
                    if (((JSONObject) array.get(i)).has("c2")) {
                        item.changeRange = ((JSONObject) array.get(i)).getString("c2");
                    }
                    if (((JSONObject) array.get(i)).has("c3")) {
                        item.date = ((JSONObject) array.get(i)).getString("c3");
                    }
                    response.items.add(item);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }


        return response;
    }

    public static SubscriptionPrefectureAlert parserCAagetAlert(String json, boolean isCollapsed) {
        // The raw payload is logged before the null check, so a null payload is logged too.
        Log.d("RDXParser", "parseFQSAlert=" + json);
        if (json == null) {
            return null;
        }

        SubscriptionPrefectureAlert result = new SubscriptionPrefectureAlert();

        result.data = new ArrayList<>();
        result.item = new ArrayList<>();
        // When not collapsed, data starts with result.item as an empty placeholder group, which
        // the first non-empty code fills. When collapsed, groups are created only as codes arrive.
        // In both cases result.item ends up as the last group added.
        if (!isCollapsed) {
            result.data.add(result.item);
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONObject root_item = jsonObj.getJSONObject("root");
            // Only rc "000" and "005" set retcode and state. Any other rc, or no rc, leaves both
            // at their defaults. The state strings end in a carriage return.
            if (root_item.has("rc")) {
                if ("000".equals(root_item.getString("rc"))) {
                    result.retcode = "200";
                    result.state = "查詢成功\r";
                } else if ("005".equals(root_item.getString("rc"))) {
                    result.retcode = "255";
                    result.state = "查無指定設定資料\r";
                }
            }
            // A missing terms array returns null even when rc was read, so callers get null both
            // for null input and for this case.
            if (!root_item.has("terms")) {
                return null;
            }

            JSONArray array = root_item.getJSONArray("terms");
            // total is the raw length of terms. It also counts entries skipped for a missing or
            // empty stk, so it can exceed the number of grouped details.
            result.total = array.length();
            String compareCode = "";
            int temp = 0;
            for (int i = 0; i < result.total; i++) {
                SubscriptionPrefectureAlertDetail item = new SubscriptionPrefectureAlertDetail();
                if (((JSONObject) array.get(i)).has("stk")) {
                    item.code = ((JSONObject) array.get(i)).getString("stk");
                    // compareCode is seeded from the first entry so that the first non-empty code
                    // takes the same-code branch instead of opening a second group. If the first
                    // stk is "", compareCode stays "" and the next real code opens a new group.
                    if (i == 0) {
                        compareCode = item.code;
                    }
                    // An empty stk only raises hasOnNewProductStatus. The entry's other fields are
                    // not read and it joins no group.
                    if (item.code.equals("")) {
                        result.hasOnNewProductStatus = true;
                    } else {
                        if (((JSONObject) array.get(i)).has("funcid")) {
                            item.functionId = ((JSONObject) array.get(i)).getString("funcid");
                        }
                        if (((JSONObject) array.get(i)).has("val")) {
                            item.val = ((JSONObject) array.get(i)).getString("val");
                        }
                        if (((JSONObject) array.get(i)).has("expire")) {
                            item.expire = ((JSONObject) array.get(i)).getString("expire");
                        }
                        if (((JSONObject) array.get(i)).has("xcnts")) {
                            item.xcnts = ((JSONObject) array.get(i)).getString("xcnts");
                        }

                        // Groups follow consecutive runs of the same stk, not a global grouping.
                        // For codes A, A, B, A the result is [A, A], [B], [A], because a code that
                        // returns after another code goes to the else branch and opens a new
                        // group.
                        if (compareCode.equals(item.code)) {
                            // find the group already holding this code; stop at the first empty group
                            int index = temp;
                            // temp is the index the current run's group should have, and it is
                            // used when the search stops on an empty group. With isCollapsed
                            // false, the first code fills the placeholder group at index 0. If a
                            // leading stk is "", that placeholder stays empty and the first real
                            // group sits at index 1, which temp then holds.
                            if (result.data.size() > 0) {
                                for (int k = 0; k < result.data.size(); k++) {
                                    if (result.data.get(k).size() != 0) {
                                        if (result.data.get(k).get(0).code.equals(compareCode)) {
                                            index = k;
                                            break;
                                        }
                                    } else
                                        break;
                                }
                            }
                            // This branch is reached only when isCollapsed is true and this is the
                            // first non-empty code; otherwise data already holds the placeholder
                            // group.
                            if (result.data.size() == 0) {
                                result.item = new ArrayList<>();
                                result.item.add(item);
                                result.data.add(result.item);
                            } else {
                                result.data.get(index).add(item);
                            }
                        } else {
                            temp++;
                            compareCode = item.code;
                            result.item = new ArrayList<>();
                            result.item.add(item);
                            result.data.add(result.item);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            // Unlike the fund parsers, a JSONException here is swallowed and the partly filled
            // result is returned, so data holds only the groups built before the failure.
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the success text only when root.rc is "000". Any other rc, a missing root or rc, or
     * unparseable JSON yields the failure text.
     */
    public static String parserCAasetAlert(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONObject root_item = jsonObj.getJSONObject("root");
            if (root_item.has("rc")) {
                if ("000".equals(root_item.getString("rc"))) {
                    return "設定成功";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "設定失敗";
    }

    /**
     * Reads "code" from the top level, not from root. Returns "" when the key is absent or the
     * payload cannot be parsed; otherwise it returns the trimmed value.
     */
    public static String parserCodeSimple(String json) {
        String code = "";
        try {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.has("code")) {
                code = jsonObj.getString("code");
                code = code.trim();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return code;
    }

    public static LegalPersonObject parserLegalPerson(String src) {

        String date = MessageBuilder.substring(src, 1, 8);
        // The substring result is handed to Gson as JSON text, despite the variable name date.
        String json = date;
        Gson gson = new Gson();
        try {
            // Gson returns null for empty input, and then transfer() throws NullPointerException.
            // That exception, and any other, including ones thrown inside transfer(), makes this
            // method return null.
            LegalPersonObject lpo = gson.fromJson(json, LegalPersonObject.class);
            lpo.transfer();
            return lpo;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


}
