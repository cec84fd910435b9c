package com.drateto.api.quote.parser;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Static methods that turn JSON text into response objects for the quote
 * API's AK, new asset, chip, corporate, dealer, financial ratio and loan data.
 */
public class ContentParser {
	/**
	 * Parses the AK turnover ratio reply. Null or empty input returns null. Any other text must be
	 * a JSON object, or the JSONObject constructor throws JSONException. The other parse methods
	 * in this class follow the same contract.
	 */
	public static TCAKToRatioResponse parseAKToRatio(String json) throws JSONException {
		// Only null and zero length are screened here. Whitespace-only text such as " " passes
		// this check and makes the JSON parser throw.
		if (json != null && json.length() > 0 ) {
			TCAKToRatioResponse tcAKToRatio = new TCAKToRatioResponse();
			JSONObject obj = new JSONObject(json);
			// When "root" is absent, a response is still returned, but this method assigns none of
			// its fields. Callers must not treat a non-null result as proof that data arrived.
			if ( obj.has ( "root")){
				JSONObject obj1 = obj.getJSONObject ( "root");
				// optString with an empty default means a missing "rc" or "t" gives "" instead of
				// throwing. A missing field and an empty one look the same to callers.
				tcAKToRatio.rc = obj1.optString ( "rc", "" );
				tcAKToRatio.date = obj1.optString ( "t", "" );
				ArrayList<TCAKToRatioItem> items = new ArrayList<>();
				// getJSONArray throws when "item" is missing or is not an array. The rc and date
				// already read above are then lost along with the response.
				JSONArray array = obj1.getJSONArray("item");
				for (int i = 0; i < array.length(); i++) {
					TCAKToRatioItem tcAKToRatioItems = new TCAKToRatioItem();
					// Each element is cast to JSONObject. An element that is not an object raises
					// ClassCastException, which the throws clause does not declare. Every field in
					// this loop reads from the same element i.
					tcAKToRatioItems.code = (((JSONObject) array.get(i)).optString("stk", "") );
					tcAKToRatioItems.name = (((JSONObject) array.get(i)).optString("n", "") );
					tcAKToRatioItems.turnoverRatio = (((JSONObject) array.get(i)).optString("r", "") );
					tcAKToRatioItems.close = (((JSONObject) array.get(i)).optString("c", "") );
					tcAKToRatioItems.change = (((JSONObject) array.get(i)).optString("chg", "") );
					// Items keep the order of the JSON array. An empty array gives an empty list,
					// not a null one.
					items.add(tcAKToRatioItems);
				}
				tcAKToRatio.items = items;
			}
			return tcAKToRatio;
		}
		return null;
	}

	/**
	 * Parses the AK transfer reply. Key "t" is read at two levels: on root it fills the response
	 * date, and on each element it fills that item's date.
	 */
	public static TCAKTransferResponse parseAKTransfer(String json) throws JSONException {
		if (json != null && json.length() > 0 ) {
			TCAKTransferResponse tcAKTransfer = new TCAKTransferResponse();
			JSONObject obj = new JSONObject(json);
			if ( obj.has ( "root")){
				JSONObject obj1 = obj.getJSONObject ( "root");
				tcAKTransfer.rc = obj1.optString ( "rc", "" );
				tcAKTransfer.date = obj1.optString ( "t", "" );
				ArrayList<TCAKTransferItem> items = new ArrayList<>();
				JSONArray array = obj1.getJSONArray("item");
				for (int i = 0; i < array.length(); i++) {
					TCAKTransferItem tcAKTransferItems = new TCAKTransferItem();
					tcAKTransferItems.date = (((JSONObject) array.get(i)).optString("t", "") );
					tcAKTransferItems.code = (((JSONObject) array.get(i)).optString("stk", "") );
					tcAKTransferItems.name = (((JSONObject) array.get(i)).optString("n", "") );
					// Every item field stays a string. Values such as share counts are not
					// converted to numbers here.
					tcAKTransferItems.assignmentMethod = (((JSONObject) array.get(i)).optString("m", "") );
					tcAKTransferItems.assignmentStocks = (((JSONObject) array.get(i)).optString("q", "") );
					tcAKTransferItems.durationOfRunsTime = (((JSONObject) array.get(i)).optString("r", "") );
					tcAKTransferItems.declarant = (((JSONObject) array.get(i)).optString("sn", "") );
					tcAKTransferItems.declarantID = (((JSONObject) array.get(i)).optString("s", "") );
					tcAKTransferItems.assignee = (((JSONObject) array.get(i)).optString("p", "") );
					items.add(tcAKTransferItems);
				}
				tcAKTransfer.items = items;
			}
			return tcAKTransfer;
		}
		return null;
	}

	/**
	 * Parses the AK treasury reply. Key "t" on an element is stored as decideDate, not date,
	 * although the response-level "t" is still date.
	 */
	public static TCAKTreasuryResponse parseAKTreasury(String json) throws JSONException {
		if (json != null && json.length() > 0 ) {
			TCAKTreasuryResponse tcAKTreasury = new TCAKTreasuryResponse();
			JSONObject obj = new JSONObject(json);
			if ( obj.has ( "root")){
				JSONObject obj1 = obj.getJSONObject ( "root");
				tcAKTreasury.rc = obj1.optString ( "rc", "" );
				tcAKTreasury.date = obj1.optString ( "t", "" );
				ArrayList<TCAKTreasuryItem> items = new ArrayList<>();
				JSONArray array = obj1.getJSONArray("item");
				for (int i = 0; i < array.length(); i++) {
					TCAKTreasuryItem tcAKTreasuryItems = new TCAKTreasuryItem();
					tcAKTreasuryItems.decideDate = (((JSONObject) array.get(i)).optString("t", "") );
					tcAKTreasuryItems.code = (((JSONObject) array.get(i)).optString("stk", "") );
					tcAKTreasuryItems.name = (((JSONObject) array.get(i)).optString("n", "") );
					tcAKTreasuryItems.priceRange = (((JSONObject) array.get(i)).optString("pr", "") );
					// Per element, "r" is a date range here, while in parseAKToRatio it is a
					// turnover ratio. Each single-letter key means something only within its own
					// method.
					tcAKTreasuryItems.buyDateRange = (((JSONObject) array.get(i)).optString("r", "") );
					tcAKTreasuryItems.volume = (((JSONObject) array.get(i)).optString("bq", "") );
					tcAKTreasuryItems.maxAmountOfMoney = (((JSONObject) array.get(i)).optString("m", "") );
					tcAKTreasuryItems.purpose = (((JSONObject) array.get(i)).optString("g", "") );
					items.add(tcAKTreasuryItems);
				}
				tcAKTreasury.items = items;
			}
			return tcAKTreasury;
		}
		return null;
	}

	/**
	 * Parses the AK Taiwan analysis reply. Unlike the other AK methods, it reads no response-level
	 * date. Dates exist only per item, under "t".
	 */
	public static TCAKTwAnalyResponse parseAKTwAnaly(String json) throws JSONException {
		if (json != null && json.length() > 0 ) {
			TCAKTwAnalyResponse tcAKTwAnaly = new TCAKTwAnalyResponse();
			JSONObject obj = new JSONObject(json);
			if ( obj.has ( "root")){
				JSONObject obj1 = obj.getJSONObject ( "root");
				tcAKTwAnaly.rc = obj1.optString ( "rc", "" );
				ArrayList<TCAKTwAnalyItem> items = new ArrayList<>();
				JSONArray array = obj1.getJSONArray("item");
				for (int i = 0; i < array.length(); i++) {
					TCAKTwAnalyItem tcAKTwAnalyItems = new TCAKTwAnalyItem();
					tcAKTwAnalyItems.date = (((JSONObject) array.get(i)).optString("t", "") );
					tcAKTwAnalyItems.open = (((JSONObject) array.get(i)).optString("o", "") );
					tcAKTwAnalyItems.high = (((JSONObject) array.get(i)).optString("h", "") );
					tcAKTwAnalyItems.low = (((JSONObject) array.get(i)).optString("l", "") );
					tcAKTwAnalyItems.close = (((JSONObject) array.get(i)).optString("c", "") );
					// Keys "f", "i" and "d" give the oversold figures, and the same letters with a
					// "c" suffix give the matching futures holdings.
					tcAKTwAnalyItems.foreignInvestmentOversold = (((JSONObject) array.get(i)).optString("f", "") );
					tcAKTwAnalyItems.investmentTrustOversold = (((JSONObject) array.get(i)).optString("i", "") );
					tcAKTwAnalyItems.dealerOversold = (((JSONObject) array.get(i)).optString("d", "") );
					tcAKTwAnalyItems.foreignInvestmentFuturesHold = (((JSONObject) array.get(i)).optString("fc", "") );
					tcAKTwAnalyItems.investmentTrustFuturesHold = (((JSONObject) array.get(i)).optString("ic", "") );
					tcAKTwAnalyItems.dealerFuturesHold = (((JSONObject) array.get(i)).optString("dc", "") );
					items.add(tcAKTwAnalyItems);
				}
				tcAKTwAnaly.items = items;
			}
			return tcAKTwAnaly;
		}
		return null;
	}

	/**
	 * Parses the new asset reply. The response has no date field here. Each row is labelled by
	 * "yq" and carries 18 values under keys "a" through "r".
	 */
	public static TCSpNewAssetResponse parseNewAsset(String json) throws JSONException {
		if (json != null && json.length() > 0 ) {
			TCSpNewAssetResponse tcSPNewAsset = new TCSpNewAssetResponse();
			JSONObject obj = new JSONObject(json);
			if ( obj.has ( "root")){
				JSONObject obj1 = obj.getJSONObject ( "root");
				tcSPNewAsset.rc = obj1.optString ( "rc", "" );
				ArrayList<TCSpNewAssetItem> items = new ArrayList<>();
				JSONArray array = obj1.getJSONArray("item");
				for (int i = 0; i < array.length(); i++) {
					TCSpNewAssetItem tcSPNewAssetItems = new TCSpNewAssetItem();
					// yearSeason is kept as the raw "yq" string. This method neither splits nor
					// checks it.
					tcSPNewAssetItems.yearSeason = (((JSONObject) array.get(i)).optString("yq", "") );
					tcSPNewAssetItems.asset = (((JSONObject) array.get(i)).optString("a", "") );
					tcSPNewAssetItems.currentAsset = (((JSONObject) array.get(i)).optString("b", "") );
					tcSPNewAssetItems.cash = (((JSONObject) array.get(i)).optString("c", "") );
					tcSPNewAssetItems.receivable = (((JSONObject) array.get(i)).optString("d", "") );
					tcSPNewAssetItems.inventory = (((JSONObject) array.get(i)).optString("e", "") );
					tcSPNewAssetItems.investment = (((JSONObject) array.get(i)).optString("f", "") );
					tcSPNewAssetItems.fixedAsset = (((JSONObject) array.get(i)).optString("g", "") );
					tcSPNewAssetItems.intangibleAsset = (((JSONObject) array.get(i)).optString("h", "") );
					tcSPNewAssetItems.deferredIncomeTaxAsset = (((JSONObject) array.get(i)).optString("i", "") );
					tcSPNewAssetItems.otherAsset = (((JSONObject) array.get(i)).optString("j", "") );
					tcSPNewAssetItems.liability = (((JSONObject) array.get(i)).optString("k", "") );
					tcSPNewAssetItems.currentLiability = (((JSONObject) array.get(i)).optString("l", "") );
					tcSPNewAssetItems.deferredIncomeTaxLiability = (((JSONObject) array.get(i)).optString("m", "") );
					tcSPNewAssetItems.longTermLiability = (((JSONObject) array.get(i)).optString("n", "") );
					tcSPNewAssetItems.otherLiability = (((JSONObject) array.get(i)).optString("o", "") );
					tcSPNewAssetItems.ownersEquity = (((JSONObject) array.get(i)).optString("p", "") );
					tcSPNewAssetItems.capital = (((JSONObject) array.get(i)).optString("q", "") );
					tcSPNewAssetItems.additionalPaidinCapital = (((JSONObject) array.get(i)).optString("r", "") );
					items.add(tcSPNewAssetItems);
				}
				tcSPNewAsset.items = items;
			}
			return tcSPNewAsset;
		}
		return null;
	}

	/**
	 * Parses the new chip reply. Root-level date comes from key "date" rather than "t", and count
	 * comes from key "s".
	 */
	public static TCSpNewChipResponse parseNewChip(String json) throws JSONException {
		if (json != null && json.length() > 0 ) {
			TCSpNewChipResponse tcSPNewChip = new TCSpNewChipResponse();
			JSONObject obj = new JSONObject(json);
			if ( obj.has ( "root")){
				JSONObject obj1 = obj.getJSONObject ( "root");
				tcSPNewChip.rc = obj1.optString ( "rc", "" );
				tcSPNewChip.date = obj1.optString ( "date", "" );
				// count is stored as text and is never compared with the item array length. A
				// mismatch between the two passes without error.
				tcSPNewChip.count = obj1.optString ( "s", "" );
				ArrayList<TCSpNewChipItem> items = new ArrayList<>();
				JSONArray array = obj1.getJSONArray("item");
				for (int i = 0; i < array.length(); i++) {
					TCSpNewChipItem tcSPNewChipItems = new TCSpNewChipItem();
					tcSPNewChipItems.title = (((JSONObject) array.get(i)).optString("a", "") );
					tcSPNewChipItems.shareholding = (((JSONObject) array.get(i)).optString("b", "") );
					tcSPNewChipItems.shareholdingRatio = (((JSONObject) array.get(i)).optString("c", "") );
					items.add(tcSPNewChipItems);
				}
				tcSPNewChip.items = items;
			}
			return tcSPNewChip;
		}
		return null;
	}

	/**
	 * Parses the new corporate reply. Each row's date comes from key "a", and the remaining
	 * thirteen values use "b" through "n".
	 */
	public static TCSpNewCorpResponse parseNewCorp(String json) throws JSONException {
		if (json != null && json.length() > 0 ) {
			TCSpNewCorpResponse tcSPNewCorp = new TCSpNewCorpResponse();
			JSONObject obj = new JSONObject(json);
			if ( obj.has ( "root")){
				JSONObject obj1 = obj.getJSONObject ( "root");
				tcSPNewCorp.rc = obj1.optString ( "rc", "" );
				ArrayList<TCSpNewCorpItem> items = new ArrayList<>();
				JSONArray array = obj1.getJSONArray("item");
				for (int i = 0; i < array.length(); i++) {
					TCSpNewCorpItem tcSPNewCorpItems = new TCSpNewCorpItem();
					tcSPNewCorpItems.date = (((JSONObject) array.get(i)).optString("a", "") );
					tcSPNewCorpItems.foreignInstatitutionTodayInOutLots = (((JSONObject) array.get(i)).optString("b", "") );
					tcSPNewCorpItems.domesticInstatitutionTodayInOutLots = (((JSONObject) array.get(i)).optString("c", "") );
					tcSPNewCorpItems.dealerInstatitutionTodayInOutLots = (((JSONObject) array.get(i)).optString("d", "") );
					tcSPNewCorpItems.totalTodayInOutLots = (((JSONObject) array.get(i)).optString("e", "") );
					tcSPNewCorpItems.foreignShareholding = (((JSONObject) array.get(i)).optString("f", "") );
					tcSPNewCorpItems.foreignShareholdingRatio = (((JSONObject) array.get(i)).optString("g", "") );
					tcSPNewCorpItems.domesticShareholding = (((JSONObject) array.get(i)).optString("h", "") );
					tcSPNewCorpItems.domesticShareholdingRatio = (((JSONObject) array.get(i)).optString("i", "") );
					tcSPNewCorpItems.dealerShareholding = (((JSONObject) array.get(i)).optString("j", "") );
					tcSPNewCorpItems.dealerShareholdingRatio = (((JSONObject) array.get(i)).optString("k", "") );
					tcSPNewCorpItems.allShareholding = (((JSONObject) array.get(i)).optString("l", "") );
					tcSPNewCorpItems.closePrice = (((JSONObject) array.get(i)).optString("m", "") );
					tcSPNewCorpItems.fluctuation = (((JSONObject) array.get(i)).optString("n", "") );
					items.add(tcSPNewCorpItems);
				}
				tcSPNewCorp.items = items;
			}
			return tcSPNewCorp;
		}
		return null;
	}

	/**
	 * Parses the new dealer reply. Root-level date uses key "date", and on each element "t" means
	 * type, not date.
	 */
	public static TCSpNewDealerResponse parseNewDealer(String json) throws JSONException {
		if (json != null && json.length() > 0 ) {
			TCSpNewDealerResponse tcSPNewDealer = new TCSpNewDealerResponse();
			JSONObject obj = new JSONObject(json);
			if ( obj.has ( "root")){
				JSONObject obj1 = obj.getJSONObject ( "root");
				tcSPNewDealer.rc = obj1.optString ( "rc", "" );
				tcSPNewDealer.date = obj1.optString ( "date", "" );
				ArrayList<TCSpNewDealerItem> items = new ArrayList<>();
				JSONArray array = obj1.getJSONArray("item");
				for (int i = 0; i < array.length(); i++) {
					TCSpNewDealerItem tcSPNewDealerItems = new TCSpNewDealerItem();
					tcSPNewDealerItems.type = (((JSONObject) array.get(i)).optString("t", "") );
					tcSPNewDealerItems.broker = (((JSONObject) array.get(i)).optString("a", "") );
					tcSPNewDealerItems.buyLots = (((JSONObject) array.get(i)).optString("b", "") );
					tcSPNewDealerItems.sellLots = (((JSONObject) array.get(i)).optString("c", "") );
					tcSPNewDealerItems.netBuySell = (((JSONObject) array.get(i)).optString("d", "") );
					tcSPNewDealerItems.turnoverRatio = (((JSONObject) array.get(i)).optString("e", "") );
					tcSPNewDealerItems.buyAveragePrice = (((JSONObject) array.get(i)).optString("f", "") );
					tcSPNewDealerItems.sellAveragePrice = (((JSONObject) array.get(i)).optString("g", "") );
					items.add(tcSPNewDealerItems);
				}
				tcSPNewDealer.items = items;
			}
			return tcSPNewDealer;
		}
		return null;
	}

	/**
	 * Parses the first financial ratio reply. Rows are labelled by "yq" and "t", and the seven
	 * ratios use "a" through "g".
	 */
	public static TCSpNewFinRatio1Response parseNewFinRatio1(String json) throws JSONException {
		if (json != null && json.length() > 0 ) {
			TCSpNewFinRatio1Response tcSPNewFinRatio1 = new TCSpNewFinRatio1Response();
			JSONObject obj = new JSONObject(json);
			if ( obj.has ( "root")){
				JSONObject obj1 = obj.getJSONObject ( "root");
				tcSPNewFinRatio1.rc = obj1.optString ( "rc", "" );
				ArrayList<TCSpNewFinRatio1Item> items = new ArrayList<>();
				JSONArray array = obj1.getJSONArray("item");
				for (int i = 0; i < array.length(); i++) {
					TCSpNewFinRatio1Item tcSPNewFinRatio1Items = new TCSpNewFinRatio1Item();
					tcSPNewFinRatio1Items.yearSeason = (((JSONObject) array.get(i)).optString("yq", "") );
					tcSPNewFinRatio1Items.type = (((JSONObject) array.get(i)).optString("t", "") );
					tcSPNewFinRatio1Items.grossProfitMargin = (((JSONObject) array.get(i)).optString("a", "") );
					tcSPNewFinRatio1Items.operatingProfitRatio = (((JSONObject) array.get(i)).optString("b", "") );
					tcSPNewFinRatio1Items.preTaxMargin = (((JSONObject) array.get(i)).optString("c", "") );
					tcSPNewFinRatio1Items.afterTaxMargin = (((JSONObject) array.get(i)).optString("d", "") );
					tcSPNewFinRatio1Items.roa = (((JSONObject) array.get(i)).optString("e", "") );
					tcSPNewFinRatio1Items.roe = (((JSONObject) array.get(i)).optString("f", "") );
					// EPS is read from "g" here but from "e" in parseNewFinRatio3. A key change on
					// one side does not carry over to the other.
					tcSPNewFinRatio1Items.eps = (((JSONObject) array.get(i)).optString("g", "") );
					items.add(tcSPNewFinRatio1Items);
				}
				tcSPNewFinRatio1.items = items;
			}
			return tcSPNewFinRatio1;
		}
		return null;
	}

	/**
	 * Parses the second financial ratio reply, with the same "yq" and "t" labels and three ratios
	 * under "a" through "c".
	 */
	public static TCSpNewFinRatio2Response parseNewFinRatio2(String json) throws JSONException {
		if (json != null && json.length() > 0 ) {
			TCSpNewFinRatio2Response tcSPNewFinRatio2 = new TCSpNewFinRatio2Response();
			JSONObject obj = new JSONObject(json);
			if ( obj.has ( "root")){
				JSONObject obj1 = obj.getJSONObject ( "root");
				tcSPNewFinRatio2.rc = obj1.optString ( "rc", "" );
				ArrayList<TCSpNewFinRatio2Item> items = new ArrayList<>();
				JSONArray array = obj1.getJSONArray("item");
				for (int i = 0; i < array.length(); i++) {
					TCSpNewFinRatio2Item tcSPNewFinRatio2Items = new TCSpNewFinRatio2Item();
					tcSPNewFinRatio2Items.yearSeason = (((JSONObject) array.get(i)).optString("yq", "") );
					tcSPNewFinRatio2Items.type = (((JSONObject) array.get(i)).optString("t", "") );
					tcSPNewFinRatio2Items.currentRatio = (((JSONObject) array.get(i)).optString("a", "") );
					tcSPNewFinRatio2Items.quickRatio = (((JSONObject) array.get(i)).optString("b", "") );
					tcSPNewFinRatio2Items.debtRatio = (((JSONObject) array.get(i)).optString("c", "") );
					items.add(tcSPNewFinRatio2Items);
				}
				tcSPNewFinRatio2.items = items;
			}
			return tcSPNewFinRatio2;
		}
		return null;
	}

	/**
	 * Parses the third financial ratio reply, with the same "yq" and "t" labels and eleven values
	 * under "a" through "k".
	 */
	public static TCSpNewFinRatio3Response parseNewFinRatio3(String json) throws JSONException {
		if (json != null && json.length() > 0 ) {
			TCSpNewFinRatio3Response tcSPNewFinRatio3 = new TCSpNewFinRatio3Response();
			JSONObject obj = new JSONObject(json);
			if ( obj.has ( "root")){
				JSONObject obj1 = obj.getJSONObject ( "root");
				tcSPNewFinRatio3.rc = obj1.optString ( "rc", "" );
				ArrayList<TCSpNewFinRatio3Item> items = new ArrayList<>();
				JSONArray array = obj1.getJSONArray("item");
				for (int i = 0; i < array.length(); i++) {
					TCSpNewFinRatio3Item tcSPNewFinRatio3Items = new TCSpNewFinRatio3Item();
					tcSPNewFinRatio3Items.yearSeason = (((JSONObject) array.get(i)).optString("yq", "") );
					tcSPNewFinRatio3Items.type = (((JSONObject) array.get(i)).optString("t", "") );
					tcSPNewFinRatio3Items.revenueGrowthRate = (((JSONObject) array.get(i)).optString("a", "") );
					tcSPNewFinRatio3Items.operatingProfitMargin = (((JSONObject) array.get(i)).optString("b", "") );
					tcSPNewFinRatio3Items.preTaxNetProfitGrowthRate = (((JSONObject) array.get(i)).optString("c", "") );
					tcSPNewFinRatio3Items.afterTaxNetProfitGrowthRate = (((JSONObject) array.get(i)).optString("d", "") );
					// EPS comes from key "e" in this reply, unlike parseNewFinRatio1.
					tcSPNewFinRatio3Items.eps = (((JSONObject) array.get(i)).optString("e", "") );
					tcSPNewFinRatio3Items.receivableTurnover = (((JSONObject) array.get(i)).optString("f", "") );
					tcSPNewFinRatio3Items.inventoryTurnover = (((JSONObject) array.get(i)).optString("g", "") );
					tcSPNewFinRatio3Items.fixedAssetTurnover = (((JSONObject) array.get(i)).optString("h", "") );
					tcSPNewFinRatio3Items.totalAssetTurnover = (((JSONObject) array.get(i)).optString("i", "") );
					tcSPNewFinRatio3Items.averageCollectionDays = (((JSONObject) array.get(i)).optString("j", "") );
					tcSPNewFinRatio3Items.averageInventoryTurnover = (((JSONObject) array.get(i)).optString("k", "") );
					items.add(tcSPNewFinRatio3Items);
				}
				tcSPNewFinRatio3.items = items;
			}
			return tcSPNewFinRatio3;
		}
		return null;
	}

	/**
	 * Parses the new loan reply. Each row's date comes from key "a", not "t".
	 */
	public static TCSpNewLoanResponse parseNewLoan(String json) throws JSONException {
		if (json != null && json.length() > 0 ) {
			TCSpNewLoanResponse tcSPNewLoan = new TCSpNewLoanResponse();
			JSONObject obj = new JSONObject(json);
			if ( obj.has ( "root")){
				JSONObject obj1 = obj.getJSONObject ( "root");
				tcSPNewLoan.rc = obj1.optString ( "rc", "" );
				ArrayList<TCSpNewLoanItem> items = new ArrayList<>();
				JSONArray array = obj1.getJSONArray("item");
				for (int i = 0; i < array.length(); i++) {
					TCSpNewLoanItem tcSPNewLoanItems = new TCSpNewLoanItem();
					tcSPNewLoanItems.date = (((JSONObject) array.get(i)).optString("a", "") );
					tcSPNewLoanItems.financing = (((JSONObject) array.get(i)).optString("b", "") );
					tcSPNewLoanItems.shortSelling = (((JSONObject) array.get(i)).optString("c", "") );
					tcSPNewLoanItems.outOfBalance = (((JSONObject) array.get(i)).optString("d", "") );
					tcSPNewLoanItems.financingBalance = (((JSONObject) array.get(i)).optString("e", "") );
					tcSPNewLoanItems.shortSellingBalance = (((JSONObject) array.get(i)).optString("f", "") );
					// financingShortSellingRatio is passed through as the server's string. It is
					// not computed from the two balances read just above.
					tcSPNewLoanItems.financingShortSellingRatio = (((JSONObject) array.get(i)).optString("g", "") );
					tcSPNewLoanItems.price = (((JSONObject) array.get(i)).optString("h", "") );
					tcSPNewLoanItems.closePriceRange = (((JSONObject) array.get(i)).optString("i", "") );
					items.add(tcSPNewLoanItems);
				}
				tcSPNewLoan.items = items;
			}
			return tcSPNewLoan;
		}
		return null;
	}
}
