/*
 * Requests category or ticker-list quotes. push and deregister send messages without a reply
 * handler, while the two send overloads query a page and deliver a TCCategoryQuoteResponse to an
 * IDataCallback. Before sending, each method gets a market authority byte: zero stops the request,
 * 2 routes it through publish channel 5, and any other value routes it through channel 2.
 * getAuthorityByCateID derives that byte by looking up the category's market type in a locally
 * stored list keyed by CommonInfo.prodID and asking NetworkManager about the matching market.
 * Until that list is stored, every category counts as 1.
 */
package com.drateto.api.quote.request;

import android.content.Context;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.ReturnCode;
import com.drateto.api.quote.response.TCCategoryQuoteResponse;
import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.DBUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 要求類股報價
 */
public class TCCategoryQuoteRequest extends BaseRequest {
    /**
     * Desc: 取消訂閱。
     * ReturnCode: 0000, 成功
     *
     * @param cat_id_or_tickers
     * @param catID
     * @return 權限不足或 token 失效時回傳 -1
     */
    public int deregister(String cat_id_or_tickers, String catID) {
        if (!isTokenValid()) {
            return -1;
        }

        // Here authority comes from RDXTelegram.getAuthority on the separate catID argument, not
        // from getAuthorityByCateID as in push and send.
        byte marketinfo = RDXTelegram.getAuthority(catID);
        if (marketinfo == 0) {
            return -1;
        }
        // Sends mode "r" with empty sort and page fields and "1" as the last field. An authority
        // of 2 picks channel 5 and any other nonzero value picks channel 2, and publish's result
        // is returned unchanged.
        return RDXTelegram.publish(marketinfo == 2 ? 5 : 2, RDXTelegram.PJlist("r", cat_id_or_tickers, "", "", "1"), null, null);
    }

    /**
     * Desc: 要求類股查詢並訂閱(查詢與訂閱皆使用此方式)
     * ReturnCode: 0000, 成功
     *
     * @param cat_id_or_tickers 類股代碼
     * @param page              查詢頁碼
     * @param tfc_mode          訂閱模式
     * @param context
     * @param sortType          排序類型
     */
    public void push(String cat_id_or_tickers, int page, String tfc_mode, Context context, String sortType) {
        if (!isTokenValid()) {
            return;
        }
        // Token or authority failure makes push return silently, since it has no callback to
        // report to.
        byte cate = getAuthorityByCateID(context, cat_id_or_tickers);
        if (cate == 0) {
            return;
        }

        // The page number travels as text, so page 3 becomes "3". The null callback means any
        // reply is not handled here.
        RDXTelegram.publish(cate == 2 ? 5 : 2, RDXTelegram.PJlist("r", cat_id_or_tickers, sortType, String.valueOf(page), ""), null,null);

    }

    /***
     * Desc:要求類股查詢
     * @param cat_id_or_tickers 查詢代碼
     * @param tfc_mode 訂閱模式
     * @param pg 頁數
     * @param sortType 排序百分比
     * @param context
     * @param dataCallback 資料回傳
     */
    public void send(String cat_id_or_tickers, String tfc_mode, int pg, String sortType, Context context, final IDataCallback dataCallback) {
        if (!isTokenValid()) {
            if (dataCallback != null) {
                dataCallback.exception(999, "token失效");
            }
            return;
        }
        // Authority 0 is reported as code 998 with the no-permission message, and nothing is sent.
        byte cate = getAuthorityByCateID(context, cat_id_or_tickers);
        if (cate == 0) {
            if (dataCallback != null) {
                dataCallback.exception(998, "無此報價權限");
            }
            return;
        }

        // This overload builds the message from the id, tfc_mode, the page as text and true, and
        // routes it by the same authority rule as push.
        int result = RDXTelegram.publish(cate == 2 ? 5 : 2, RDXTelegram.PJlist(cat_id_or_tickers, tfc_mode, String.valueOf(pg), true), null, new ICallback() {
            @Override
            public void callback(TelegramData td) {
                if ((td.gatewayCode == 0) && (td.peterCode == 0)) {
                    TCCategoryQuoteResponse tcCategoryQuoteResponse = new TCCategoryQuoteResponse();
                    tcCategoryQuoteResponse.rc = RDXParser.parseSDKRC(td.json);
                    // Paging fields and quote items are read only after the return code has
                    // matched N_000.
                    if (!tcCategoryQuoteResponse.rc.equals(ReturnCode.N_000)) {
                        // call back ERROR
                        if (dataCallback != null) {
                            dataCallback.exception(Integer.valueOf(tcCategoryQuoteResponse.rc), ReturnCode.getMessage(tcCategoryQuoteResponse.rc));
                        }
                        return;
                    }
                    // The paging counters arrive as strings in the root object and are parsed in
                    // turn. If a key is missing, the JSONException is only printed, so that
                    // counter and the ones after it keep their earlier values. Quote items are
                    // still parsed and delivered.
                    try {
                        JSONObject jsonRoot = new JSONObject(td.json).getJSONObject("root");
                        tcCategoryQuoteResponse.totalCount = Integer.parseInt(jsonRoot.getString("tcnts"));
                        tcCategoryQuoteResponse.count = Integer.parseInt(jsonRoot.getString("cnts"));
                        tcCategoryQuoteResponse.tpages = Integer.parseInt(jsonRoot.getString("tpage"));
                        tcCategoryQuoteResponse.page = Integer.parseInt(jsonRoot.getString("page"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Quote items come from a copy of the reply's binary content rather than from
                    // the JSON.
                    tcCategoryQuoteResponse.stkItemArray = RDXParser.parseSTK(RDXParser.ParserType.QUERY, CommonUtility.copyByteArray(td.content));
                    if (tcCategoryQuoteResponse.stkItemArray != null && tcCategoryQuoteResponse.stkItemArray.list.size() > 0) {
                        STKItem stkItem = tcCategoryQuoteResponse.stkItemArray.list.get(0);
                    }
                    // call back
                    if (dataCallback != null) {
                        dataCallback.callback(tcCategoryQuoteResponse);
                    }
                } else {
                    if (dataCallback != null) {
                        dataCallback.exception(td.gatewayCode, td.message);
                    }
                }
            }

            @Override
            public void callbackTimeout() {
                if (dataCallback != null) {
                    dataCallback.exception(999999, "請求超時");
                }
            }
        });

        if (result < 0) {
            if (dataCallback != null) {
                dataCallback.exception(result, "電文回傳錯誤(詳見錯誤代碼)");
            }
        }
    }

    /**
     * Desc: 要求類股查詢並訂閱(查詢與訂閱皆使用此方式)
     * ReturnCode: 0000, 成功
     *
     * @param tfc_mode          訂閱模式
     * @param cat_id_or_tickers 類股代碼
     * @param page              查詢頁碼
     * @param sortType          排序類型
     * @param sorts             排序方法
     * @param market_infos      市場別
     * @param context
     * @param dataCallback      回傳
     */
    public void send(String tfc_mode, String cat_id_or_tickers, int page, String sortType, String sorts, String market_infos, Context context, final IDataCallback dataCallback) {
        if (!isTokenValid()) {
            if (dataCallback != null) {
                dataCallback.exception(999, "token失效");
            }
            return;
        }

        byte cate = getAuthorityByCateID(context, cat_id_or_tickers);
        if (cate == 0) {
            if (dataCallback != null) {
                dataCallback.exception(998, "無此報價權限");
            }
            return;
        }

        // This overload puts the mode first, then the id, the sort type, the page as text and
        // sorts. Reply handling mirrors the other send.
        int result = RDXTelegram.publish(cate == 2 ? 5 : 2, RDXTelegram.PJlist(tfc_mode, cat_id_or_tickers, sortType, String.valueOf(page), sorts), null, new ICallback() {
            @Override
            public void callback(TelegramData td) {
                if ((td.gatewayCode == 0) && (td.peterCode == 0)) {
                    TCCategoryQuoteResponse tcCategoryQuoteResponse = new TCCategoryQuoteResponse();
                    tcCategoryQuoteResponse.rc = RDXParser.parseSDKRC(td.json);
                    if (!tcCategoryQuoteResponse.rc.equals(ReturnCode.N_000)) {
                        if (dataCallback != null) {
                            dataCallback.exception(Integer.valueOf(tcCategoryQuoteResponse.rc), ReturnCode.getMessage(tcCategoryQuoteResponse.rc));
                        }
                        return;
                    }
                    try {
                        JSONObject jsonRoot = new JSONObject(td.json).getJSONObject("root");
                        tcCategoryQuoteResponse.totalCount = Integer.parseInt(jsonRoot.getString("tcnts"));
                        tcCategoryQuoteResponse.count = Integer.parseInt(jsonRoot.getString("cnts"));
                        tcCategoryQuoteResponse.tpages = Integer.parseInt(jsonRoot.getString("tpage"));
                        tcCategoryQuoteResponse.page = Integer.parseInt(jsonRoot.getString("page"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    tcCategoryQuoteResponse.stkItemArray = RDXParser.parseSTK(RDXParser.ParserType.QUERY, CommonUtility.copyByteArray(td.content));

                    if (dataCallback != null) {
                        dataCallback.callback(tcCategoryQuoteResponse);
                    }
                } else {
                    if (dataCallback != null) {
                        dataCallback.exception(td.gatewayCode, td.message);
                    }
                }
            }

            @Override
            public void callbackTimeout() {
                if (dataCallback != null) {
                    dataCallback.exception(999999, "請求超時");
                }
            }
        });

        // A negative publish result is reported with that value as the code.
        if (result < 0) {
            if (dataCallback != null) {
                dataCallback.exception(result, "電文回傳錯誤(詳見錯誤代碼)");
            }
        }

    }

    /**
     * Returns the authority byte used by push and send. It is 1 when the category is null, when no
     * market-type list is stored, or when no entry matches; otherwise it is what
     * NetworkManager.SEAuthorized gives for the matched market index.
     */
    public static byte getAuthorityByCateID(Context context, String category) {
        if (category == null) {
            return 1;
        }
        // Only the first two characters are compared, so "1234" looks up "12". A category shorter
        // than two characters makes substring throw StringIndexOutOfBoundsException.
        category = category.substring(0, 2);
        String type = "";

        // The stored list is JSON array text saved under the product id plus "_MarketType".
        if (DBUtility.loadData(context, CommonInfo.prodID + "_MarketType") == null) {
            // 尚未取得市場別資料時，預設回傳 1
            return 1;
        } else {
            String marketType = DBUtility.loadData(context, CommonInfo.prodID + "_MarketType");

            try {
                JSONArray jsonArray = new JSONArray(marketType);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        // The first entry whose catid equals the prefix supplies mt. A parse
                        // failure is printed and leaves type empty.
                        if (category.equals(jsonObject.optString("catid"))) {
                            type = jsonObject.optString("mt");
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            NetworkManager networkManager = NetworkManager.getInstance();

            // Each group of market-type codes maps to one SEAuthorized index. For example, "HK" or
            // "9" asks for index 1, and "US" or "11" asks for index 3.
            if (type.equals("1") || type.equals("2") || type.equals("3") || type.equals("4")
                    || type.equals("TW") || type.equals("6")) {
                return networkManager.SEAuthorized(0);
            } else if (type.equals("5") || type.equals("AB")) {
                return networkManager.SEAuthorized(5);
            } else if (type.equals("7") || type.equals("8") || type.equals("CN")) {
                return networkManager.SEAuthorized(2);
            } else if (type.equals("9") || type.equals("HK")) {
                return networkManager.SEAuthorized(1);
            } else if (type.equals("10") || type.equals("OF")) {
                return networkManager.SEAuthorized(4);
            } else if (type.equals("11") || type.equals("12") || type.equals("13") || type.equals("US")) {
                return networkManager.SEAuthorized(3);
            } else {
                // An empty or unrecognised type is treated as authority 1, so such requests still
                // go out on channel 2.
                return 1;
            }
        }
    }
}
