package com.drateto.api.quote.parser;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that read JSON text and build the response objects for
 * company and market data, such as ownership, pledges, profit, revenue and
 * deposits.
 */
public class ContentParser {

	/**
	 * Every parser below follows the same shape: read root, read rc, then map each object in
	 * "item" to one item, keyed by single letters. Those letter keys are the only link between the
	 * JSON fields and the item fields, so renaming a field is safe but changing a letter is not.
	 */
	public static TCSpNewMDealerResponse parseNewMDealer(String json)
			throws JSONException {
		// Null or empty text returns null rather than an empty response. Any other text,
		// whitespace included, must be a JSON object, or the JSONObject constructor throws
		// JSONException.
		if (json == null || json.length() <= 0)
			return null;

		TCSpNewMDealerResponse response = new TCSpNewMDealerResponse();
		JSONObject result = new JSONObject(json);
		// Without a "root" key the response is returned with none of its fields assigned here. A
		// non-null result therefore does not mean rc or items were set.
		if (result.has("root")) {

			JSONObject root = result.getJSONObject("root");
			// rc defaults to "" when absent, so once root exists callers can compare it without a
			// null check.
			response.rc = root.optString("rc", "");

			ArrayList<TCSpNewMDealerItem> items = new ArrayList<TCSpNewMDealerItem>();

			// root must hold an "item" array. If it is absent or is not an array, getJSONArray
			// throws JSONException and the whole call fails, even though rc was already read. An
			// empty array gives an empty list, not a missing one.
			JSONArray itemArray = root.getJSONArray("item");
			for (int cnt = 0; cnt < itemArray.length(); cnt++) {
				TCSpNewMDealerItem item = new TCSpNewMDealerItem();

				// Each array element is cast straight to JSONObject. An entry that is a string,
				// number or nested array therefore raises ClassCastException rather than
				// JSONException. A missing key becomes "", so every item field is non-null after
				// this loop.
				item.date = ((JSONObject) itemArray.get(cnt)).optString("a", "");
				item.mainIncrease = ((JSONObject) itemArray.get(cnt)).optString("b", "");
				item.tenDaysAccumulated = ((JSONObject) itemArray.get(cnt)).optString("c", "");
				// optString keeps a numeric value as its text form, for example 12.5 becomes
				// "12.5". Prices and changes stay strings, and any arithmetic is left to the
				// caller.
				item.closePrice = ((JSONObject) itemArray.get(cnt)).optString("d", "");
				item.change = ((JSONObject) itemArray.get(cnt)).optString("e", "");

				items.add(item);
			}
			response.items = items;

		}
		return response;
	}

	/**
	 * Maps each owner row's four lettered fields, with no root-level totals beyond rc.
	 */
	public static TCSpNewOwnerResponse parseNewOwner(String json)
			throws JSONException {
		if (json == null || json.length() <= 0)
			return null;

		TCSpNewOwnerResponse response = new TCSpNewOwnerResponse();
		JSONObject result = new JSONObject(json);
		if (result.has("root")) {

			JSONObject root = result.getJSONObject("root");
			response.rc = root.optString("rc", "");

			ArrayList<TCSpNewOwnerItem> items = new ArrayList<TCSpNewOwnerItem>();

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
	 * Reads the four pledge totals from root before the per-holder rows.
	 */
	public static TCSpNewPHoldResponse parseNewPHold(String json)
			throws JSONException {
		if (json == null || json.length() <= 0)
			return null;

		TCSpNewPHoldResponse response = new TCSpNewPHoldResponse();
		JSONObject result = new JSONObject(json);
		if (result.has("root")) {

			JSONObject root = result.getJSONObject("root");
			response.rc = root.optString("rc", "");
			// The summary totals sit on root under w, x, y and z, beside the per-item list. Each
			// defaults to "" on its own when absent.
			response.totalHolding = root.optString("w", "");
			response.totalPledge = root.optString("x", "");
			response.pledgeRatio = root.optString("y", "");
			response.proportion = root.optString("z", "");

			ArrayList<TCSpNewPHoldItem> items = new ArrayList<TCSpNewPHoldItem>();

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
	 * Reads one root-level date, then maps each pledge change row.
	 */
	public static TCSpNewPStkResponse parseNewPStk(String json)
			throws JSONException {
		if (json == null || json.length() <= 0)
			return null;

		TCSpNewPStkResponse response = new TCSpNewPStkResponse();
		JSONObject result = new JSONObject(json);
		if (result.has("root")) {

			JSONObject root = result.getJSONObject("root");
			response.rc = root.optString("rc", "");
			// One "date" string is read for the whole response, not per item.
			response.dates = root.optString("date", "");

			ArrayList<TCSpNewPStkItem> items = new ArrayList<TCSpNewPStkItem>();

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

	public static TCSpNewProfitResponse parseNewProfit(String json)
			throws JSONException {
		if (json == null || json.length() <= 0)
			return null;

		TCSpNewProfitResponse response = new TCSpNewProfitResponse();
		JSONObject result = new JSONObject(json);
		if (result.has("root")) {

			JSONObject root = result.getJSONObject("root");
			response.rc = root.optString("rc", "");

			ArrayList<TCSpNewProfitItem> items = new ArrayList<TCSpNewProfitItem>();

			JSONArray itemArray = root.getJSONArray("item");
			for (int cnt = 0; cnt < itemArray.length(); cnt++) {
				TCSpNewProfitItem item = new TCSpNewProfitItem();

				// Profit rows carry two named keys, "yq" and "t", ahead of the lettered ones. The
				// letters restart at "a" for income.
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
	 * Maps each monthly revenue row, with no root-level fields beyond rc.
	 */
	public static TCSpNewRevResponse parseNewRev(String json)
			throws JSONException {
		if (json == null || json.length() <= 0)
			return null;

		TCSpNewRevResponse response = new TCSpNewRevResponse();
		JSONObject result = new JSONObject(json);
		if (result.has("root")) {

			JSONObject root = result.getJSONObject("root");
			response.rc = root.optString("rc", "");

			ArrayList<TCSpNewRevItem> items = new ArrayList<TCSpNewRevItem>();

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
	 * Reads one root-level date, then maps each transfer declaration row.
	 */
	public static TCSpNewTransStkResponse parseNewTransStk(String json)
			throws JSONException {
		if (json == null || json.length() <= 0)
			return null;

		TCSpNewTransStkResponse response = new TCSpNewTransStkResponse();
		JSONObject result = new JSONObject(json);
		if (result.has("root")) {

			JSONObject root = result.getJSONObject("root");
			response.rc = root.optString("rc", "");
			response.dates = root.optString("date", "");

			ArrayList<TCSpNewTransStkItem> items = new ArrayList<TCSpNewTransStkItem>();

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
	 * Reads one root-level date, then maps each buyback row.
	 */
	public static TCSpNewTreasStkResponse parseNewTreasStk(String json)
			throws JSONException {
		if (json == null || json.length() <= 0)
			return null;

		TCSpNewTreasStkResponse response = new TCSpNewTreasStkResponse();
		JSONObject result = new JSONObject(json);
		if (result.has("root")) {

			JSONObject root = result.getJSONObject("root");
			response.rc = root.optString("rc", "");
			response.dates = root.optString("date", "");

			ArrayList<TCSpNewTreasStkItem> items = new ArrayList<TCSpNewTreasStkItem>();

			JSONArray itemArray = root.getJSONArray("item");
			for (int cnt = 0; cnt < itemArray.length(); cnt++) {
				TCSpNewTreasStkItem item = new TCSpNewTreasStkItem();

				item.resolutionDate = ((JSONObject) itemArray.get(cnt)).optString("a", "");
				item.purchasePriceRange = ((JSONObject) itemArray.get(cnt)).optString("b", "");
				item.depositPurchaseDuration = ((JSONObject) itemArray.get(cnt)).optString("c", "");
				item.reservePurchaseShares = ((JSONObject) itemArray.get(cnt)).optString("d", "");
				item.purchaseUpperLimit = ((JSONObject) itemArray.get(cnt)).optString("e", "");
				item.purchasePurpose = ((JSONObject) itemArray.get(cnt)).optString("f", "");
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
		if (json == null || json.length() <= 0)
            return null;
		
		TCSpNewCashFlowResponse response = new TCSpNewCashFlowResponse();
		JSONObject result = new JSONObject(json);
		if (result.has("root")) {

			JSONObject root = result.getJSONObject("root");
			response.rc = root.optString("rc", "");

			ArrayList<TCSpNewCashFlowItem> items =  new ArrayList<TCSpNewCashFlowItem>();
			
			JSONArray itemArray = root.getJSONArray("item");
			for(int cnt =0;cnt<itemArray.length();cnt++){	
				TCSpNewCashFlowItem item = new TCSpNewCashFlowItem();
				// As with profit, "yq" and "t" precede the lettered cash-flow amounts, which start
				// again at "a".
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
		if (json == null || json.length() <= 0)
            return null;
		
		TCSpNewCompanyResponse response = new TCSpNewCompanyResponse();
		JSONObject result = new JSONObject(json);
		if (result.has("root")) {

			JSONObject root = result.getJSONObject("root");
			response.rc = root.optString("rc", "");
			
			// templateID is dereferenced directly, so a null ID throws NullPointerException, and
			// only after the JSON has already parsed. Any ID other than "1" or "2" leaves the
			// response with only rc set, because neither list is filled.
			if(templateID.equals("1")){
				ArrayList<TCSpNewCompanyItem> items =  new ArrayList<TCSpNewCompanyItem>();
				
				JSONArray itemArray = root.getJSONArray("item");
				for(int cnt =0;cnt<itemArray.length();cnt++){	
					TCSpNewCompanyItem item = new TCSpNewCompanyItem();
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
				response.items = items;
			}else if(templateID.equals("2")){
				ArrayList<TCSpNewCompanyItem2> items =  new ArrayList<TCSpNewCompanyItem2>();
				
				JSONArray itemArray = root.getJSONArray("item");
				for(int cnt =0;cnt<itemArray.length();cnt++){	
					TCSpNewCompanyItem2 item = new TCSpNewCompanyItem2();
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
		if (json == null || json.length() <= 0)
            return null;
		
		TCSpNewDepositResponse response = new TCSpNewDepositResponse();
		JSONObject result = new JSONObject(json);
		if (result.has("root")) {

			JSONObject root = result.getJSONObject("root");
			response.rc = root.optString("rc", "");
			// Deposit dates come from the "ymw" key, not from the "date" key the other parsers
			// read.
			response.dates = root.optString("ymw", "");

			ArrayList<TCSpNewDepositItem> items = new ArrayList<TCSpNewDepositItem>();

			JSONArray itemArray = root.getJSONArray("item");
			for (int cnt = 0; cnt < itemArray.length(); cnt++) {
				TCSpNewDepositItem item = new TCSpNewDepositItem();

				item.date = ((JSONObject) itemArray.get(cnt)).optString("a", "");
				item.depositoryLotsNumber = ((JSONObject) itemArray.get(cnt)).optString("b", "");
				item.increase = ((JSONObject) itemArray.get(cnt)).optString("c", "");
				item.changeRatio = ((JSONObject) itemArray.get(cnt)).optString("d", "");
				item.currencyLotsNumber = ((JSONObject) itemArray.get(cnt)).optString("e", "");
				item.depositoryAndCurrency = ((JSONObject) itemArray.get(cnt)).optString("f", "");
				item.closePrice = ((JSONObject) itemArray.get(cnt)).optString("g", "");

				items.add(item);
			}
			response.items = items;

		}
		
		return response;
	}
}
