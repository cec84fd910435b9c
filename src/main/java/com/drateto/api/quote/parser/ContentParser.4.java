package com.drateto.api.quote.parser;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Static parsers that turn JSON text into quote response objects, filling each response's items list.
public class ContentParser
{
	/**
	 * Expects {"root":{"rc":...,"item":[{...},...]}} and fills one TCAKLoanMktItem per element.
	 * This parser reads no root-level date; only rc is taken from root.
	 */
	public static TCAKLoanMktResponse	parseAKLoanMkt(String contents) throws JSONException
	{
		// Null or empty input returns null rather than an empty response. Non-blank text that is
		// not a JSON object makes the JSONObject constructor throw JSONException.
		if (contents == null || contents.length() <= 0) return null;
		TCAKLoanMktResponse loanMktResponse = new TCAKLoanMktResponse();
		JSONObject jsone = new JSONObject(contents);
		// Without a "root" key the new response is returned with rc, date and items never
		// assigned, so a non-null result does not prove any data was read.
		if (jsone.has("root"))
		{
			JSONObject jobj = jsone.getJSONObject("root");
			loanMktResponse.rc = jobj.optString("rc", "");
			ArrayList<TCAKLoanMktItem> dataArray = new ArrayList<TCAKLoanMktItem>();
			// "item" is read with getJSONArray, so a "root" without an "item" array throws
			// JSONException instead of giving an empty list. Only parseAKStkRemark treats its
			// arrays as optional.
			JSONArray jarr = jobj.getJSONArray("item");
			for (int i = 0; i < jarr.length(); i++)
			{
				TCAKLoanMktItem item = new TCAKLoanMktItem();
				// Each element is cast to JSONObject. An element of any other type throws
				// ClassCastException, which is unchecked and not covered by the declared
				// JSONException. A missing key becomes "" and a number comes back as its text, so
				// every field is a String and callers must parse numbers themselves.
				item.mid = ((JSONObject) jarr.get(i)).optString("mid", "");
				item.date = ((JSONObject) jarr.get(i)).optString("t", "");
				item.balanceFinance = ((JSONObject) jarr.get(i)).optString("f", "");
				item.totalBullish = ((JSONObject) jarr.get(i)).optString("fc", "");
				item.balanceBearish = ((JSONObject) jarr.get(i)).optString("b", "");
				item.totalBearish = ((JSONObject) jarr.get(i)).optString("bc", "");
				item.indexClose = ((JSONObject) jarr.get(i)).optString("c", "");
				item.change = ((JSONObject) jarr.get(i)).optString("chg", "");
				dataArray.add(item);
			}
			// items is assigned only after every element has been read, so an exception mid-loop
			// leaves no partial list. Rows keep array order, and an empty array gives an empty
			// list.
			loanMktResponse.items = dataArray;
		}
		return loanMktResponse;
	}

	/**
	 * Same contract as parseAKLoanMkt, but it also copies the root "t" into the response date.
	 */
	public static TCAKLoanRankResponse	parseAKLoanRank(String contents) throws JSONException
	{
		if (contents == null || contents.length() <= 0) return null;
		TCAKLoanRankResponse rankResponse = new TCAKLoanRankResponse();
		JSONObject jsone = new JSONObject(contents);
		if (jsone.has("root"))
		{
			JSONObject jobj = jsone.getJSONObject("root");
			rankResponse.rc = jobj.optString("rc", "");
			rankResponse.date = jobj.optString("t", "");
			ArrayList<TCAKLoanRankItem> dataArray = new ArrayList<TCAKLoanRankItem>();
			JSONArray jarr = jobj.getJSONArray("item");
			for (int i = 0; i < jarr.length(); i++)
			{
				TCAKLoanRankItem item = new TCAKLoanRankItem();
				item.type = ((JSONObject) jarr.get(i)).optString("type", "");
				item.code = ((JSONObject) jarr.get(i)).optString("stk", "");
				item.name = ((JSONObject) jarr.get(i)).optString("n", "");
				item.totalBullish = ((JSONObject) jarr.get(i)).optString("fc", "");
				item.totalBearish = ((JSONObject) jarr.get(i)).optString("bc", "");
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
	 * Same contract as parseAKLoanMkt, with the root "t" copied into the response date.
	 */
	public static TCAKNetRatioResponse	parseAKNetRatio(String contents) throws JSONException
	{
		if (contents == null || contents.length() <= 0) return null;
		TCAKNetRatioResponse ratioResponse = new TCAKNetRatioResponse();
		JSONObject jsone = new JSONObject(contents);
		if (jsone.has("root"))
		{
			JSONObject jobj = jsone.getJSONObject("root");
			ratioResponse.rc = jobj.optString("rc", "");
			ratioResponse.date = jobj.optString("t", "");
			ArrayList<TCAKNetRatioItem> dataArray = new ArrayList<TCAKNetRatioItem>();
			JSONArray jarr = jobj.getJSONArray("item");
			for (int i = 0; i < jarr.length(); i++)
			{
				TCAKNetRatioItem item = new TCAKNetRatioItem();
				item.type = ((JSONObject) jarr.get(i)).optString("type", "");
				item.code = ((JSONObject) jarr.get(i)).optString("stk", "");
				item.name = ((JSONObject) jarr.get(i)).optString("n", "");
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
	 * Same contract as parseAKLoanMkt. Only rc is read from root, and no response date is set.
	 */
	public static TCAKOptCorpResponse	parseAKOptCorp(String contents) throws JSONException
	{
		if (contents == null || contents.length() <= 0) return null;
		TCAKOptCorpResponse corpResponse = new TCAKOptCorpResponse();
		JSONObject jsone = new JSONObject(contents);
		if (jsone.has("root"))
		{
			JSONObject jobj = jsone.getJSONObject("root");
			corpResponse.rc = jobj.optString("rc", "");
			ArrayList<TCAKOptCorpItem> dataArray = new ArrayList<TCAKOptCorpItem>();
			JSONArray jarr = jobj.getJSONArray("item");
			for (int i = 0; i < jarr.length(); i++)
			{
				TCAKOptCorpItem item = new TCAKOptCorpItem();
				// In this feed "t" is the type and "o" the date, the reverse of parseAKOptTrader.
				// Key letters mean different things in different parsers, so each mapping must be
				// checked against its own feed.
				item.type = ((JSONObject) jarr.get(i)).optString("t", "");
				item.date = ((JSONObject) jarr.get(i)).optString("o", "");
				item.volumeType = ((JSONObject) jarr.get(i)).optString("k", "");
				item.foreignInvestor = ((JSONObject) jarr.get(i)).optString("f", "");
				item.investmentTrust = ((JSONObject) jarr.get(i)).optString("i", "");
				item.dealer = ((JSONObject) jarr.get(i)).optString("d", "");
				item.totalCount = ((JSONObject) jarr.get(i)).optString("s", "");
				item.closePrice = ((JSONObject) jarr.get(i)).optString("c", "");
				dataArray.add(item);
			}
			corpResponse.items = dataArray;
		}
		return corpResponse;
	}

	/**
	 * Same contract as parseAKLoanMkt. Only rc is read from root, and no response date is set.
	 */
	public static TCAKOptTraderResponse parseAKOptTrader(String contents) throws JSONException
	{
		if (contents == null || contents.length() <= 0) return null;
		TCAKOptTraderResponse traderResponse = new TCAKOptTraderResponse();
		JSONObject jsone = new JSONObject(contents);
		if (jsone.has("root"))
		{
			JSONObject jobj = jsone.getJSONObject("root");
			traderResponse.rc = jobj.optString("rc", "");
			ArrayList<TCAKOptTraderItem> dataArray = new ArrayList<TCAKOptTraderItem>();
			JSONArray jarr = jobj.getJSONArray("item");
			for (int i = 0; i < jarr.length(); i++)
			{
				TCAKOptTraderItem item = new TCAKOptTraderItem();
				// Here "o" is the type and "t" the date, swapped relative to parseAKOptCorp.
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
	 * Same contract as parseAKLoanMkt, with the root "t" copied into the response date.
	 */
	public static TCAKPCratioResponse	parseAKPCratio(String contents) throws JSONException
	{
		if (contents == null || contents.length() <= 0) return null;
		TCAKPCratioResponse pcratioResponse = new TCAKPCratioResponse();
		JSONObject jsone = new JSONObject(contents);
		if (jsone.has("root"))
		{
			JSONObject jobj = jsone.getJSONObject("root");
			pcratioResponse.rc = jobj.optString("rc", "");
			pcratioResponse.date = jobj.optString("t", "");
			ArrayList<TCAKPCratioItem> dataArray = new ArrayList<TCAKPCratioItem>();
			JSONArray jarr = jobj.getJSONArray("item");
			for (int i = 0; i < jarr.length(); i++)
			{
				TCAKPCratioItem item = new TCAKPCratioItem();
				// "t" is read at two levels: at root for the response date, and in each element
				// for that row's own date.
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
	 * Same contract as parseAKLoanMkt, with the root "t" copied into the response date.
	 */
	public static TCAKPeRatioResponse	parseAKPeRatio(String contents) throws JSONException
	{
		if (contents == null || contents.length() <= 0) return null;
		TCAKPeRatioResponse peRatioResponse = new TCAKPeRatioResponse();
		JSONObject jsone = new JSONObject(contents);
		if (jsone.has("root"))
		{
			JSONObject jobj = jsone.getJSONObject("root");
			peRatioResponse.rc = jobj.optString("rc", "");
			peRatioResponse.date = jobj.optString("t", "");
			ArrayList<TCAKPeRatioItem> dataArray = new ArrayList<TCAKPeRatioItem>();
			JSONArray jarr = jobj.getJSONArray("item");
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
	 * Same contract as parseAKLoanMkt, with the root "t" copied into the response date.
	 */
	public static TCAKPledgeResponse	parseAKPledge(String contents) throws JSONException
	{
		if (contents == null || contents.length() <= 0) return null;
		TCAKPledgeResponse pledgeResponse = new TCAKPledgeResponse();
		JSONObject jsone = new JSONObject(contents);
		if (jsone.has("root"))
		{
			JSONObject jobj = jsone.getJSONObject("root");
			pledgeResponse.rc = jobj.optString("rc", "");
			pledgeResponse.date = jobj.optString("t", "");
			ArrayList<TCAKPledgeItem> dataArray = new ArrayList<TCAKPledgeItem>();
			JSONArray jarr = jobj.getJSONArray("item");
			for (int i = 0; i < jarr.length(); i++)
			{
				TCAKPledgeItem item = new TCAKPledgeItem();
				// Per-row "t", separate from the root "t" already stored as the response date.
				item.date = ((JSONObject) jarr.get(i)).optString("t", "");
				item.code = ((JSONObject) jarr.get(i)).optString("stk", "");
				item.name = ((JSONObject) jarr.get(i)).optString("n", "");
				item.creationOfPledge = ((JSONObject) jarr.get(i)).optString("q", "");
				item.brokeOfPledge = ((JSONObject) jarr.get(i)).optString("un", "");
				// "sn" and "s" are distinct keys here, going to pledger and pledgerID. In the same
				// way "n1" goes to pawnee while "n" goes to name.
				item.pledger = ((JSONObject) jarr.get(i)).optString("sn", "");
				item.pledgerID = ((JSONObject) jarr.get(i)).optString("s", "");
				item.accumulatePledge = ((JSONObject) jarr.get(i)).optString("aq", "");
				item.pawnee = ((JSONObject) jarr.get(i)).optString("n1", "");
				dataArray.add(item);
			}
			pledgeResponse.items = dataArray;
		}
		return pledgeResponse;
	}

	/**
	 * Same contract as parseAKLoanMkt. Only rc is read from root, and no response date is set.
	 */
	public static TCAKRank1Response	parseAKRank1(String contents) throws JSONException
	{
		if (contents == null || contents.length() <= 0) return null;
		TCAKRank1Response rank1Response = new TCAKRank1Response();
		JSONObject jsone = new JSONObject(contents);
		if (jsone.has("root"))
		{
			JSONObject jobj = jsone.getJSONObject("root");
			rank1Response.rc = jobj.optString("rc", "");
			ArrayList<TCAKRank1Item> dataArray = new ArrayList<TCAKRank1Item>();
			JSONArray jarr = jobj.getJSONArray("item");
			for (int i = 0; i < jarr.length(); i++)
			{
				TCAKRank1Item item = new TCAKRank1Item();
				item.date = ((JSONObject) jarr.get(i)).optString("t", "");
				item.mid = ((JSONObject) jarr.get(i)).optString("mid", "");
				item.foreignInvestment = ((JSONObject) jarr.get(i)).optString("f", "");
				item.investmentTrust = ((JSONObject) jarr.get(i)).optString("i", "");
				item.dealer = ((JSONObject) jarr.get(i)).optString("d", "");
				// "s" goes to total here but to difference in parseAKRank10, so the two rank
				// parsers cannot share a mapping.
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
	 * Same contract as parseAKLoanMkt, with the root "t" copied into the response date.
	 */
	public static TCAKRank10Response parseAKRank10(String contents) throws JSONException
	{
		if (contents == null || contents.length() <= 0) return null;
		TCAKRank10Response rank10Response = new TCAKRank10Response();
		JSONObject jsone = new JSONObject(contents);
		if (jsone.has("root"))
		{
			JSONObject jobj = jsone.getJSONObject("root");
			rank10Response.rc = jobj.optString("rc", "");
			rank10Response.date = jobj.optString("t", "");
			ArrayList<TCAKRank10Item> dataArray = new ArrayList<TCAKRank10Item>();
			JSONArray jarr = jobj.getJSONArray("item");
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
	 * Same contract as parseAKLoanMkt, with the root "t" copied into the response date.
	 */
	public static TCAKRateRatioResponse parseAKRateRatio(String contents) throws JSONException
	{
		if (contents == null || contents.length() <= 0) return null;
		TCAKRateRatioResponse rateRatioResponse = new TCAKRateRatioResponse();
		JSONObject jsone = new JSONObject(contents);
		if (jsone.has("root"))
		{
			JSONObject jobj = jsone.getJSONObject("root");
			rateRatioResponse.rc = jobj.optString("rc", "");
			rateRatioResponse.date = jobj.optString("t", "");
			ArrayList<TCAKRateRatioItem> dataArray = new ArrayList<TCAKRateRatioItem>();
			JSONArray jarr = jobj.getJSONArray("item");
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
	 * Same contract as parseAKLoanMkt, with the root "t" copied into the response date.
	 */
	public static TCAKShrMtgResponse	parseAKShrMtg(String contents) throws JSONException
	{
		if (contents == null || contents.length() <= 0) return null;
		TCAKShrMtgResponse shrMtgResponse = new TCAKShrMtgResponse();
		JSONObject jsone = new JSONObject(contents);
		if (jsone.has("root"))
		{
			JSONObject jobj = jsone.getJSONObject("root");
			shrMtgResponse.rc = jobj.optString("rc", "");
			shrMtgResponse.date = jobj.optString("t", "");
			ArrayList<TCAKShrMtgItem> dataArray = new ArrayList<TCAKShrMtgItem>();
			JSONArray jarr = jobj.getJSONArray("item");
			for (int i = 0; i < jarr.length(); i++)
			{
				TCAKShrMtgItem item = new TCAKShrMtgItem();
				// Per-row "t", separate from the root "t" stored as the response date.
				item.date = ((JSONObject) jarr.get(i)).optString("t", "");
				item.code = ((JSONObject) jarr.get(i)).optString("stk", "");
				item.name = ((JSONObject) jarr.get(i)).optString("n", "");
				// In this feed the row type comes from "k", not from "type" as in the rank
				// parsers.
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
	 * Same contract as parseAKLoanMkt. Only rc is read from root, and no response date is set.
	 */
	public static TCAKShrTribtResponse parseAKShrTribt(String contents) throws JSONException
	{
		if (contents == null || contents.length() <= 0) return null;
		TCAKShrTribtResponse shrTribtResponse = new TCAKShrTribtResponse();
		JSONObject jsone = new JSONObject(contents);
		if (jsone.has("root"))
		{
			JSONObject jobj = jsone.getJSONObject("root");
			shrTribtResponse.rc = jobj.optString("rc", "");
			ArrayList<TCAKShrTribtItem> dataArray = new ArrayList<TCAKShrTribtItem>();
			JSONArray jarr = jobj.getJSONArray("item");
			for (int i = 0; i < jarr.length(); i++)
			{
				TCAKShrTribtItem item = new TCAKShrTribtItem();
				item.date = ((JSONObject) jarr.get(i)).optString("t", "");
				item.code = ((JSONObject) jarr.get(i)).optString("stk", "");
				item.name = ((JSONObject) jarr.get(i)).optString("n", "");
				// "c" here goes to cashDividends, not to the close price it fills in the other
				// parsers.
				item.cashDividends = ((JSONObject) jarr.get(i)).optString("c", "");
				item.stockDividendFromRetainedEarning = ((JSONObject) jarr.get(i)).optString("d1", "");
				item.StockDividendFromCapitalReserve = ((JSONObject) jarr.get(i)).optString("d2", "");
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
	 * Expects root to hold rc, "t" and up to two arrays. Rows of "item1" fill items and rows of
	 * "item2" fill items2, each with its own item class.
	 */
	public static TCAKStkRemarkResponse parseAKStkRemark(String contents) throws JSONException
	{
		if (contents == null || contents.length() <= 0) return null;
		TCAKStkRemarkResponse stkRemarkResponse = new TCAKStkRemarkResponse();
		JSONObject jsone = new JSONObject(contents);
		if (jsone.has("root"))
		{
			JSONObject jobj = jsone.getJSONObject("root");
			stkRemarkResponse.rc = jobj.optString("rc", "");
			stkRemarkResponse.date = jobj.optString("t", "");
			ArrayList<TCAKStkRemarkItem1> dataArray = new ArrayList<TCAKStkRemarkItem1>();
			// Unlike "item" in the other parsers, "item1" and "item2" are optional. When either is
			// absent its list is still set, empty, so once "root" exists items and items2 are
			// always assigned.
			if (jobj.has("item1"))
			{
				JSONArray jarr = jobj.getJSONArray("item1");
				for (int i = 0; i < jarr.length(); i++)
				{
					TCAKStkRemarkItem1 item1 = new TCAKStkRemarkItem1();
					item1.type = ((JSONObject) jarr.get(i)).optString("type", "");
					item1.code = ((JSONObject) jarr.get(i)).optString("stk", "");
					item1.name = ((JSONObject) jarr.get(i)).optString("n", "");
					dataArray.add(item1);
				}
			}
			stkRemarkResponse.items = dataArray;

			// The second list is built apart from the first, so a missing "item1" does not affect
			// how "item2" is read.
			ArrayList<TCAKStkRemarkItem2> dataArray2 = new ArrayList<TCAKStkRemarkItem2>();
			if (jobj.has("item2"))
			{
				JSONArray jarr2 = jobj.getJSONArray("item2");
				for (int i = 0; i < jarr2.length(); i++)
				{
					TCAKStkRemarkItem2 item2 = new TCAKStkRemarkItem2();
					item2.code = ((JSONObject) jarr2.get(i)).optString("stk", "");
					item2.name = ((JSONObject) jarr2.get(i)).optString("n", "");
					item2.suspendTradingTime = ((JSONObject) jarr2.get(i)).optString("s", "");
					item2.resumeTradingTime = ((JSONObject) jarr2.get(i)).optString("r", "");
					dataArray2.add(item2);
				}
			}
			stkRemarkResponse.items2 = dataArray2;
		}
		return stkRemarkResponse;
	}

}
