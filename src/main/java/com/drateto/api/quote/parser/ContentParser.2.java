package com.drateto.api.quote.parser;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static parsers that each turn one JSON reply into a response object. They share one shape: null
 * or empty text gives null, a body without "root" gives an unfilled response, and a "root" without
 * an "item" array throws. Every value is kept as a string; nothing is converted to a number here.
 */
public class ContentParser {

	/**
	 * 解析每股盈餘排行
	 * @param content
	 * @return
	 * @throws JSONException
	 */
	public static TCADFinEpsRankResponse parseADCEpsRank(String content) throws JSONException
	{
		// Null and "" both return null rather than an empty response, so callers must check for
		// null first. Text that is not valid JSON, whitespace only included, throws JSONException
		// from the JSONObject constructor.
		if((content != null) && (content.length() > 0))
		{
			TCADFinEpsRankResponse response = new TCADFinEpsRankResponse();
			JSONObject jsonObj = new JSONObject(content);
			// Without "root" the response comes back with none of its fields set by this method. A
			// body that parses but lacks "root" therefore looks like a reply with no data, not
			// like an error.
			if(jsonObj.has("root"))
			{
				JSONObject rootObj = jsonObj.getJSONObject("root");
				// rc is stored as text and never checked here. A reply carrying an error code
				// still has its rows parsed, so callers decide what rc means.
				response.rc = rootObj.optString("rc", "");
				response.date = rootObj.optString("date", "");
				response.yearSeason = rootObj.optString("yq", "");
				ArrayList<TCADFinEpsRankItem> items = new ArrayList<TCADFinEpsRankItem>();
				// getJSONArray throws if "item" is absent or is not an array. The whole call then
				// fails, and the rc and date read above are lost with the response. An empty array
				// is fine and gives an empty list.
				JSONArray itemAry = rootObj.getJSONArray("item");
				for(int i = 0 ; i < itemAry.length(); i++)
				{
					TCADFinEpsRankItem item = new TCADFinEpsRankItem();
					// Each element must be a JSON object. Any other element, JSON null included,
					// makes the cast throw ClassCastException, which is not a JSONException and is
					// not declared. optString turns a missing key into "" and a number into its
					// text, so 12.5 arrives as "12.5".
					item.code = ((JSONObject)itemAry.get(i)).optString("stk", "");//代碼
					item.name = ((JSONObject)itemAry.get(i)).optString("n", "");//簡稱
					item.closePrice = ((JSONObject)itemAry.get(i)).optString("a", "");//收盤價
					item.EPS = ((JSONObject)itemAry.get(i)).optString("b", "");//每股盈餘
					item.netValue = ((JSONObject)itemAry.get(i)).optString("c", "");//每股淨值
					item.grossMargin = ((JSONObject)itemAry.get(i)).optString("d", "");//營業毛利率
					item.operatingRatio = ((JSONObject)itemAry.get(i)).optString("e", "");//營業利益率
					item.afterTaxMargin = ((JSONObject)itemAry.get(i)).optString("f", "");//稅後淨利率
					// The key letters here do not follow field order. "i" is the PE ratio, "j" the
					// industry PE, "l" the yield, "k" price-to-book, and "g" and "h" are ROA and
					// ROE. The same letter means a different field in every other parser; in
					// parseADFinAllBlue, for instance, "i" is the yield. So copy no mapping
					// between methods.
					item.PERatio = ((JSONObject)itemAry.get(i)).optString("i", "");//本益比
					item.industryPERatio = ((JSONObject)itemAry.get(i)).optString("j", "");//產業本益比
					item.yieldRate = ((JSONObject)itemAry.get(i)).optString("l", "");//殖利率
					item.netValueRatio = ((JSONObject)itemAry.get(i)).optString("k", "");//股價淨值比
					item.ROA = ((JSONObject)itemAry.get(i)).optString("g", "");//總資產報酬率
					item.ROE = ((JSONObject)itemAry.get(i)).optString("h", "");//股東權益報酬率
					items.add(item);
				}
				// No sorting is done here. The list keeps the order of the array as received, so
				// any ranking shown to users is the server's order.
				response.items = items;
			}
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
		if((content != null) && (content.length() > 0))
		{
			TCADFOCorpResponse response = new TCADFOCorpResponse();
			JSONObject jsonObj = new JSONObject(content);
			if(jsonObj.has("root"))
			{
				JSONObject rootObj = jsonObj.getJSONObject("root");
				// This reply has no root "date" or "yq". Each row carries its own date under "t",
				// and rows have no stock code or name.
				response.rc = rootObj.optString("rc", "");
				ArrayList<TCADFOCorpItem> items = new ArrayList<TCADFOCorpItem>();
				JSONArray itemAry = rootObj.getJSONArray("item");
				for(int i = 0 ; i < itemAry.length(); i++)
				{
					TCADFOCorpItem item = new TCADFOCorpItem();
					item.date = ((JSONObject)itemAry.get(i)).optString("t", "");//日期
					item.foreignInvestorLot = ((JSONObject)itemAry.get(i)).optString("a", "");//外資買賣超
					item.investmentTrustLot = ((JSONObject)itemAry.get(i)).optString("b", "");//投信買賣超
					item.dealerLot = ((JSONObject)itemAry.get(i)).optString("c", "");//自營商買賣超
					// totalLot and totalOI are taken as sent under "d" and "h". They are not
					// computed from the three parts, so nothing here makes them match the sum.
					item.totalLot = ((JSONObject)itemAry.get(i)).optString("d", "");//合計
					item.foreignInvestorOI = ((JSONObject)itemAry.get(i)).optString("e", "");//外資未平倉淨口數
					item.investmentTrustOI = ((JSONObject)itemAry.get(i)).optString("f", "");//投信未平倉淨口數
					item.dealerOI = ((JSONObject)itemAry.get(i)).optString("g", "");//自營商未平倉淨口數
					item.totalOI = ((JSONObject)itemAry.get(i)).optString("h", "");//合計
					// The last three columns describe the futures price itself, not an investor
					// group. They sit under "i" to "k" after the two groups of four.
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
		if((content != null) && (content.length() > 0))
		{
			TCADFinAllBlueResponse response = new TCADFinAllBlueResponse();
			JSONObject jsonObj = new JSONObject(content);
			if(jsonObj.has("root"))
			{
				JSONObject rootObj = jsonObj.getJSONObject("root");
				response.rc = rootObj.optString("rc", "");
				response.date = rootObj.optString("date", "");
				response.yearSeason = rootObj.optString("yq", "");
				ArrayList<TCADFinAllBlueItem> items = new ArrayList<TCADFinAllBlueItem>();
				JSONArray itemAry = rootObj.getJSONArray("item");
				for(int i = 0 ; i < itemAry.length(); i++)
				{
					TCADFinAllBlueItem item = new TCADFinAllBlueItem();
					// From here on the letters are read as "stk", "n", then "a" onward; every
					// parser in this class uses "stk" for code, "n" for name, and the plain
					// letters for the remaining columns in its own order.
					item.code = ((JSONObject)itemAry.get(i)).optString("stk", "");//代碼
					item.name = ((JSONObject)itemAry.get(i)).optString("n", "");//簡稱
					item.closePrice = ((JSONObject)itemAry.get(i)).optString("a", "");//收盤價
					item.abilityOrders = ((JSONObject)itemAry.get(i)).optString("b", "");//獲利能力排序
					item.profitability = ((JSONObject)itemAry.get(i)).optString("c", "");//營運能力排序
					item.businessCapacity = ((JSONObject)itemAry.get(i)).optString("d", "");//經營效能排序
					item.debtPayingAbility = ((JSONObject)itemAry.get(i)).optString("e", "");//償債能力排序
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
	 * Reads exactly the same keys into the same fields as parseADFinNetRank. Keep the two in step
	 * if either key list changes.
	 */
	public static TCADFinLowerNetResponse parseADFinLowerNet(String content) throws JSONException
	{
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
				JSONArray itemAry = rootObj.getJSONArray("item");
				for(int i = 0 ; i < itemAry.length(); i++)
				{
					TCADFinLowerNetItem item = new TCADFinLowerNetItem();
					item.code = ((JSONObject)itemAry.get(i)).optString("stk", "");//代碼
					item.name = ((JSONObject)itemAry.get(i)).optString("n", "");//簡稱
					item.closePrice = ((JSONObject)itemAry.get(i)).optString("a", "");//收盤價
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
	 * 營運能力排序
	 * @param content
	 * @return
	 * @throws JSONException
	 */
	public static TCADFinMBlueResponse parseADFinMBlue(String content) throws JSONException
	{
		if((content != null) && (content.length() > 0))
		{
			TCADFinMBlueResponse response = new TCADFinMBlueResponse();
			JSONObject jsonObj = new JSONObject(content);
			if(jsonObj.has("root"))
			{
				JSONObject rootObj = jsonObj.getJSONObject("root");
				response.rc = rootObj.optString("rc", "");
				response.date = rootObj.optString("date", "");
				response.yearSeason = rootObj.optString("yq", "");
				ArrayList<TCADFinMBlueItem> items = new ArrayList<TCADFinMBlueItem>();
				JSONArray itemAry = rootObj.getJSONArray("item");
				for(int i = 0 ; i < itemAry.length(); i++)
				{
					TCADFinMBlueItem item = new TCADFinMBlueItem();
					item.code = ((JSONObject)itemAry.get(i)).optString("stk", "");//代碼
					item.name = ((JSONObject)itemAry.get(i)).optString("n", "");//簡稱
					item.closePrice = ((JSONObject)itemAry.get(i)).optString("a", "");//收盤價
					item.receivableTurnover = ((JSONObject)itemAry.get(i)).optString("b", "");//應收帳款週轉率
					item.inventoryTurnover = ((JSONObject)itemAry.get(i)).optString("c", "");//存貨周轉率
					item.fixedAssetTurnover = ((JSONObject)itemAry.get(i)).optString("d", "");//固定資產周轉率
					item.totalAssetTurnover = ((JSONObject)itemAry.get(i)).optString("e", "");//總資產週轉率
					// Valuation columns run "f" to "i" with EPS last under "j", matching
					// parseADFinAllBlue, but not parseADFinOBlue, where EPS is "b".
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
				JSONArray itemAry = rootObj.getJSONArray("item");
				for(int i = 0 ; i < itemAry.length(); i++)
				{
					TCADFinNetRankItem item = new TCADFinNetRankItem();
					item.code = ((JSONObject)itemAry.get(i)).optString("stk", "");//代碼
					item.name = ((JSONObject)itemAry.get(i)).optString("n", "");//簡稱
					item.closePrice = ((JSONObject)itemAry.get(i)).optString("a", "");//收盤價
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
				JSONArray itemAry = rootObj.getJSONArray("item");
				for(int i = 0 ; i < itemAry.length(); i++)
				{
					TCADFinOBlueItem item = new TCADFinOBlueItem();
					item.code = ((JSONObject)itemAry.get(i)).optString("stk", "");//代碼
					item.name = ((JSONObject)itemAry.get(i)).optString("n", "");//簡稱
					item.closePrice = ((JSONObject)itemAry.get(i)).optString("a", "");//收盤價
					// EPS comes early under "b" in this reply, and the valuation columns are
					// pushed to "h" through "k".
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
				// Only this parser also reads "ym" into yearMonth; a missing key gives "" like the
				// other root fields.
				response.yearMonth = rootObj.optString("ym", "");
				ArrayList<TCADFinOStrongItem> items = new ArrayList<TCADFinOStrongItem>();
				JSONArray itemAry = rootObj.getJSONArray("item");
				for(int i = 0 ; i < itemAry.length(); i++)
				{
					TCADFinOStrongItem item = new TCADFinOStrongItem();
					item.code = ((JSONObject)itemAry.get(i)).optString("stk", "");//代碼
					item.name = ((JSONObject)itemAry.get(i)).optString("n", "");//簡稱
					item.closePrice = ((JSONObject)itemAry.get(i)).optString("a", "");//收盤價
					item.monthsIncome = ((JSONObject)itemAry.get(i)).optString("b", "");//單月營收
					item.monthlyRevenueGrowthRate = ((JSONObject)itemAry.get(i)).optString("c", "");//月營收成長率
					item.annualRevenueGrowthRate = ((JSONObject)itemAry.get(i)).optString("d", "");//年營收成長率
					// Valuation columns start at "e" here, after the three revenue columns "b" to
					// "d", and EPS comes last under "i".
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
				JSONArray itemAry = rootObj.getJSONArray("item");
				for(int i = 0 ; i < itemAry.length(); i++)
				{
					TCADFinRBlueItem item = new TCADFinRBlueItem();
					item.code = ((JSONObject)itemAry.get(i)).optString("stk", "");//代碼
					item.name = ((JSONObject)itemAry.get(i)).optString("n", "");//簡稱
					item.closePrice = ((JSONObject)itemAry.get(i)).optString("a", "");//收盤價
					item.currentRatio = ((JSONObject)itemAry.get(i)).optString("b", "");//流動比率
					item.quickRatio = ((JSONObject)itemAry.get(i)).optString("c", "");//速動比率
					item.debtRatio = ((JSONObject)itemAry.get(i)).optString("d", "");//負債比率
					// Valuation columns start at "e" in this reply, after the three ratio columns
					// "b" to "d". In parseADFinRWarn the same fields start at "g".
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
				JSONArray itemAry = rootObj.getJSONArray("item");
				for(int i = 0 ; i < itemAry.length(); i++)
				{
					TCADFinRWarnItem item = new TCADFinRWarnItem();
					item.code = ((JSONObject)itemAry.get(i)).optString("stk", "");//代碼
					item.name = ((JSONObject)itemAry.get(i)).optString("n", "");//簡稱
					item.closePrice = ((JSONObject)itemAry.get(i)).optString("a", "");//收盤價
					item.EPS = ((JSONObject)itemAry.get(i)).optString("b", "");//每股盈餘
					item.netValue = ((JSONObject)itemAry.get(i)).optString("c", "");//每股淨值
					// This reply mixes per-share figures, growth and turnover columns under "b" to
					// "f", then the valuation columns "g" to "j". The valuation letters here
					// differ from parseADFinRBlue, where they start at "e".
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
		if((content != null) && (content.length() > 0))
		{
			TCADTBReboundResponse response = new TCADTBReboundResponse();
			JSONObject jsonObj = new JSONObject(content);
			if(jsonObj.has("root"))
			{
				JSONObject rootObj = jsonObj.getJSONObject("root");
				response.rc = rootObj.optString("rc", "");
				// No "yq" is read for this reply; the response carries only rc and date besides
				// the rows.
				response.date = rootObj.optString("date", "");
				ArrayList<TCADTBReboundItem> items = new ArrayList<TCADTBReboundItem>();
				JSONArray itemAry = rootObj.getJSONArray("item");
				for(int i = 0 ; i < itemAry.length(); i++)
				{
					TCADTBReboundItem item = new TCADTBReboundItem();
					item.code = ((JSONObject)itemAry.get(i)).optString("stk", "");//代碼
					item.name = ((JSONObject)itemAry.get(i)).optString("n", "");//簡稱
					// Unlike the other rank parsers, "a" is the PE ratio here and the close price
					// is the last key, "h". A row layout borrowed from another method would
					// silently put values in the wrong fields.
					item.PERatio = ((JSONObject)itemAry.get(i)).optString("a", "");//本益比
					item.industryPERatio = ((JSONObject)itemAry.get(i)).optString("b", "");//產業本益比
					item.EPS = ((JSONObject)itemAry.get(i)).optString("c", "");//每股盈餘
					item.netValue = ((JSONObject)itemAry.get(i)).optString("d", "");//每股淨值
					item.shortTerm = ((JSONObject)itemAry.get(i)).optString("e", "");//短期
					item.middleTerm = ((JSONObject)itemAry.get(i)).optString("f", "");//中期
					item.longTerm = ((JSONObject)itemAry.get(i)).optString("g", "");//長期
					// The column is named closePrice like the others but is read from "h", the
					// final key of the row.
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

}
