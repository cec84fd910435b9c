package com.drateto.api.quote.parser;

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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Static methods that turn JSON text into quote response objects.
public class ContentParser {

	/**
	 * Parses one ADT bull-back reply. Returns null for null or empty input, and a response
	 * otherwise, even when "root" is missing.
	 */
	public static TCADTBullBackResponse parseADTBullBack(String inputString)  throws JSONException{
		if (inputString != null && inputString.length() > 0) {
			TCADTBullBackResponse response = new TCADTBullBackResponse();
			// Non-empty text that does not parse as a JSON object makes this constructor throw
			// JSONException. Whitespace-only input also ends up here, not in the null branch.
			JSONObject jsonObject = new JSONObject(inputString);
			// When there is no "root" key, the new response is returned without rc, date or items
			// being assigned here. Only null or zero-length input gives a null result.
			if(jsonObject.has("root")){
				JSONObject rootJSONObject = jsonObject.getJSONObject("root");
				// optString gives "" for a missing or JSON-null key and the text form of a number.
				// Every field is therefore a string, and a missing value looks the same as an
				// empty one.
				response.rc = rootJSONObject.optString("rc", "");
				response.date = rootJSONObject.optString("date", "");

				ArrayList<TCADTBullBackItem> items = new ArrayList<TCADTBullBackItem>();
				// getJSONArray throws JSONException when "item" is absent or is not an array. A
				// root that carries only rc and date therefore fails the whole call, and the
				// caller never sees that rc. Every parser here follows this rule.
				JSONArray jsonArray = rootJSONObject.getJSONArray("item");
				for (int i = 0; i < jsonArray.length(); i++) {
					TCADTBullBackItem item = new TCADTBullBackItem();
					// Each element must be a JSON object. Any other element, JSON null included,
					// fails this cast with a ClassCastException, which is unchecked and not
					// covered by the declared JSONException. The same holds for every cast of this
					// kind below.
					item.code = ((JSONObject) jsonArray.get(i)).optString("stk","");
					item.name = ((JSONObject) jsonArray.get(i)).optString("n","");
					item.PERatio = ((JSONObject) jsonArray.get(i)).optString("a","");
					item.industryPERatio = ((JSONObject) jsonArray.get(i)).optString("b","");
					// In the ADT parsers, key "c" is EPS and "h" is the close price. The AK
					// parsers read the close price from "c". Keys are fixed per endpoint, so a
					// mapping must not be copied from one parser to another.
					item.EPS = ((JSONObject) jsonArray.get(i)).optString("c","");
					item.netValue = ((JSONObject) jsonArray.get(i)).optString("d","");
					item.shortTerm = ((JSONObject) jsonArray.get(i)).optString("e","");
					item.middleTerm = ((JSONObject) jsonArray.get(i)).optString("f","");
					item.longTerm = ((JSONObject) jsonArray.get(i)).optString("g","");
					item.closePrice = ((JSONObject) jsonArray.get(i)).optString("h","");

					items.add(item);

				}
				// The list is attached only after every element has been read. An empty "item"
				// array gives an empty list, not null, and the list keeps the array order.
				response.items = items;

			}
			return response;
		}else{
			return null;
		}
	}

	/**
	 * Uses the same key mapping as parseADTBullBack, and only the item and response types differ.
	 * A key change in this feed must be made in all five ADT parsers.
	 */
	public static TCADTLongBearResponse parseADTLongBear(String inputString) throws JSONException {
		if(inputString!=null && inputString.length()>0){
			TCADTLongBearResponse response = new TCADTLongBearResponse();
			JSONObject jsonObject  = new JSONObject(inputString);
			if(jsonObject.has("root")){
				JSONObject rootJsonObject = jsonObject.getJSONObject("root");
				response.rc =  rootJsonObject.optString("rc","");
				response.date = rootJsonObject.optString("date","");
				ArrayList<TCADTLongBearItem> items = new ArrayList<TCADTLongBearItem>();
				JSONArray itemJSONArray = rootJsonObject.getJSONArray("item");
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
				response.items = items;
			}
			return response;
		}else{
			return null;
		}
	}
	/**
	 * Same root and item keys as parseADTBullBack.
	 */
	public static TCADTLongBullResponse parseADTLongBull(String inputString) throws JSONException{
		if(inputString!=null && inputString.length()>0){
			TCADTLongBullResponse response = new TCADTLongBullResponse();
			JSONObject jsonObject  = new JSONObject(inputString);
			if(jsonObject.has("root")){
				JSONObject rootJsonObject = jsonObject.getJSONObject("root");
				response.rc =  rootJsonObject.optString("rc","");
				response.date = rootJsonObject.optString("date","");
				ArrayList<TCADTLongBullItem> items = new ArrayList<TCADTLongBullItem>();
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
	 * Same root and item keys as parseADTBullBack.
	 */
	public static TCADTShortBearResponse parseADTShortBear(String inputString)  throws JSONException{
		if(inputString!=null && inputString.length()>0){
			TCADTShortBearResponse response = new TCADTShortBearResponse();
			JSONObject jsonObject  = new JSONObject(inputString);
			if(jsonObject.has("root")){
				JSONObject rootJsonObject = jsonObject.getJSONObject("root");
				response.rc =  rootJsonObject.optString("rc","");
				response.date = rootJsonObject.optString("date","");
				ArrayList<TCADTShortBearItem> items = new ArrayList<TCADTShortBearItem>();
				JSONArray itemJSONArray = rootJsonObject.getJSONArray("item");
				for(int i=0;i<itemJSONArray.length();i++){
					TCADTShortBearItem item = new TCADTShortBearItem();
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
				response.items = items;
			}
			return response;
		}else{
			return null;
		}
	}
	/**
	 * Same root and item keys as parseADTBullBack.
	 */
	public static TCADTShortBullResponse parseADTShortBull(String inputString) throws JSONException {
		if(inputString!=null && inputString.length()>0){
			TCADTShortBullResponse response = new TCADTShortBullResponse();

			JSONObject jsonObject = new JSONObject(inputString);
			if(jsonObject.has("root")){
				JSONObject rootJSONObject = jsonObject.getJSONObject("root");
				response.rc = rootJSONObject.optString("rc","");
				response.date = rootJSONObject.optString("date","");
				
				ArrayList<TCADTShortBullItem> items = new ArrayList<TCADTShortBullItem>();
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
	 * Parses an AK apply reply. Null or empty input gives null.
	 */
	public static TCAKApplyResponse parseAKApply(String inputString) throws JSONException {
		if(inputString!=null && inputString.length()>0){
			TCAKApplyResponse response = new TCAKApplyResponse();
			JSONObject jsonObject = new JSONObject(inputString);
			if(jsonObject.has("root")){
				JSONObject jObj = jsonObject.getJSONObject("root");
				response.rc = jObj.optString("rc","");
				// This endpoint sends its date under "t", not "date". parseAKCorpPK, parseAKCross,
				// parseAKFORes and parseAKJornal read it the same way.
				response.date = jObj.optString("t","");
				ArrayList<TCAKApplyItem> items = new ArrayList<>();
				JSONArray jArray = jObj.getJSONArray("item");
				for(int i=0;i<jArray.length();i++){
					TCAKApplyItem item = new TCAKApplyItem();
					item.code = ((JSONObject) jArray.get(i)).optString("stk","");
					item.name = ((JSONObject) jArray.get(i)).optString("n","");
					item.type = ((JSONObject) jArray.get(i)).optString("type","");
					
					// "p" fills tempOfferingPrice and "q" fills realOfferingPrice, so the two must
					// not be swapped when keys change.
					item.tempOfferingPrice = ((JSONObject) jArray.get(i)).optString("p","");
					item.realOfferingPrice = ((JSONObject) jArray.get(i)).optString("q","");
					item.applyPurchaseStocks = ((JSONObject) jArray.get(i)).optString("a","");
					// The apply date comes from "dd", while "b" holds the raffle draw date and "a"
					// the apply stock count.
					item.applyPurchaseStocksDate = ((JSONObject) jArray.get(i)).optString("dd","");
					item.raffleDrawDate = ((JSONObject) jArray.get(i)).optString("b","");
					item.totalOfferingStocks = ((JSONObject) jArray.get(i)).optString("c","");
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
	 * Parses an AK corp-hold reply, with its date read from "date".
	 */
	public static TCAKCorpHoldResponse parseAKCorpHold(String inputString) throws JSONException{
		if (inputString != null && inputString.length() > 0) {
			TCAKCorpHoldResponse response = new TCAKCorpHoldResponse();
			JSONObject jsonObject = new JSONObject(inputString);
			if(jsonObject.has("root")){
				JSONObject jObj = jsonObject.getJSONObject("root");
				response.rc = jObj.optString("rc","");
				response.date = jObj.optString("date","");
				ArrayList<TCAKCorpHoldItem> items = new ArrayList<>();
				JSONArray jArray = jObj.getJSONArray("item");
				for(int i=0;i<jArray.length();i++){
					TCAKCorpHoldItem item = new TCAKCorpHoldItem();
					// Here the stock name is stored in stockName, not name, and "qty" and "rate"
					// are read as text.
					item.type = ((JSONObject) jArray.get(i)).optString("type","");
					item.code = ((JSONObject) jArray.get(i)).optString("stk","");
					item.stockName = ((JSONObject) jArray.get(i)).optString("n","");
					item.closePrice = ((JSONObject) jArray.get(i)).optString("c","");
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
	 * Parses an AK corp PK reply. Unlike parseAKCorpHold, the date key is "t".
	 */
	public static TCAKCorpPKResponse parseAKCorpPK(String inputString)  throws JSONException{
		if(inputString!=null && inputString.length() > 0){
			TCAKCorpPKResponse response = new TCAKCorpPKResponse();
			JSONObject jsonObject  = new JSONObject(inputString);
			if(jsonObject.has("root")){
				JSONObject jObj = jsonObject.getJSONObject("root");
				response.rc = jObj.optString("rc","");
				response.date = jObj.optString("t","");
				ArrayList<TCAKCorpPKItem> items = new ArrayList<>();
				JSONArray jArray = jObj.getJSONArray("item");
				for(int i=0;i<jArray.length(); i++){
					TCAKCorpPKItem item = new TCAKCorpPKItem();
					item.type = ((JSONObject) jArray.get(i)).optString("type","");
					item.code = ((JSONObject) jArray.get(i)).optString("stk","");
					item.name = ((JSONObject) jArray.get(i)).optString("n","");
					// "f", "i", "d" and "s" fill foreignInvestment, investmentTrust, dealer and
					// total, as in parseAKCorpRank.
					item.foreignInvestment = ((JSONObject) jArray.get(i)).optString("f","");
					item.investmentTrust = ((JSONObject) jArray.get(i)).optString("i","");
					item.dealer = ((JSONObject) jArray.get(i)).optString("d","");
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
	 * Parses an AK corp rank reply. Its item keys match parseAKCorpPK plus "mid".
	 */
	public static TCAKCorpRankResponse parseAKCorpRank(String inputString) throws JSONException {
		if(inputString!=null && inputString.length()>0){
			TCAKCorpRankResponse response = new TCAKCorpRankResponse();
			JSONObject jsonObject = new JSONObject(inputString);
			if(jsonObject.has("root")){
				JSONObject rootJObj = jsonObject.getJSONObject("root");
				response.rc = rootJObj.optString("rc","");
				response.date = rootJObj.optString("date","");
				ArrayList<TCAKCorpRankItem> items = new ArrayList<TCAKCorpRankItem>();
				JSONArray itemJArray = rootJObj.getJSONArray("item");
				for(int i=0;i<itemJArray.length();i++){
					TCAKCorpRankItem item = new TCAKCorpRankItem();
					item.type = ((JSONObject) itemJArray.get(i)).optString("type","");
					item.mid = ((JSONObject) itemJArray.get(i)).optString("mid","");
					// The stock code is kept in a field named stk here, not in the code field the
					// other items use.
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
	 * Parses an AK cross reply. Each item carries only type, code and name.
	 */
	public static TCAKCrossResponse parseAKCross(String inputString) throws JSONException {
		if (inputString != null && inputString.length() > 0) {
			TCAKCrossResponse response = new TCAKCrossResponse();
			JSONObject jsonObject = new JSONObject(inputString);
			if(jsonObject.has("root")){
				JSONObject root = jsonObject.getJSONObject("root");
				response.rc = root.optString("rc","");
				response.date = root.optString("t","");
				ArrayList<TCAKCrossItem> items = new ArrayList<>();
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
	 * Parses an AK FO result reply. Items carry no name field.
	 */
	public static TCAKFOResResponse parseAKFORes(String inputString)  throws JSONException{
		if(inputString!=null && inputString.length()>0){
			TCAKFOResResponse response = new TCAKFOResResponse();
			JSONObject jsonObject = new JSONObject(inputString);

			if(jsonObject.has("root")){
				JSONObject rootJSONObject = jsonObject.getJSONObject("root");
				response.rc = rootJSONObject.optString("rc","");
				response.date = rootJSONObject.optString("t","");
				ArrayList<TCAKFOResItem> items = new ArrayList<>();
				JSONArray jsonArray = rootJSONObject.getJSONArray("item");
				for(int i=0;i<jsonArray.length();i++){
					TCAKFOResItem item = new TCAKFOResItem();
					item.code = ((JSONObject) jsonArray.get(i)).optString("stk","");
					item.openInterest = ((JSONObject) jsonArray.get(i)).optString("o","");
					item.openInterestChange = ((JSONObject) jsonArray.get(i)).optString("chg","");
					// Key "f" fills pressureTarget here, not the foreignInvestment that
					// parseAKCorpPK reads from it.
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
	 * Parses an AK futures corp reply.
	 */
	public static TCAKFutCorpResponse parseAKFutCorp(String inputString) throws JSONException{
		if (inputString != null && inputString.length() > 0){
			TCAKFutCorpResponse response = new TCAKFutCorpResponse();
			JSONObject jsonObject = new JSONObject(inputString);
			if(jsonObject.has("root")){
				JSONObject jObj = jsonObject.getJSONObject("root");
				// No response-level date is read here. Each item takes its own date from "t".
				response.rc = jObj.optString("rc","");
				ArrayList<TCAKFutCorpItem> items = new ArrayList<>();
				JSONArray jArray = jObj.getJSONArray("item");
				for(int i=0;i<jArray.length(); i++){
					TCAKFutCorpItem item = new TCAKFutCorpItem();
					item.date = ((JSONObject) jArray.get(i)).optString("t","");
					// Key "o" fills productType here, while parseAKFutTrader reads the same key
					// into type.
					item.productType = ((JSONObject) jArray.get(i)).optString("o","");
					item.volumeType = ((JSONObject) jArray.get(i)).optString("k","");
					item.foreignInvestor = ((JSONObject) jArray.get(i)).optString("f","");
					item.investmentTrust = ((JSONObject) jArray.get(i)).optString("i","");
					item.dealer = ((JSONObject) jArray.get(i)).optString("d","");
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
	 * Parses an AK futures trader reply. As in parseAKFutCorp, there is no response-level date.
	 */
	public static TCAKFutTraderResponse parseAKFutTrader(String inputString) throws JSONException{
		if (inputString != null && inputString.length() > 0){
			TCAKFutTraderResponse response = new TCAKFutTraderResponse();
			JSONObject jsonObject = new JSONObject(inputString);
			if(jsonObject.has("root")){
				JSONObject root = jsonObject.getJSONObject("root");
				response.rc = root.optString("rc","");
				ArrayList<TCAKFutTraderItem> items = new ArrayList<>();
				JSONArray jArray = root.getJSONArray("item");
				for(int i=0;i<jArray.length(); i++){
					TCAKFutTraderItem item = new TCAKFutTraderItem();
					// Key "o" fills type here, while parseAKFutCorp reads the same key into
					// productType.
					item.type = ((JSONObject) jArray.get(i)).optString("o","");
					item.date = ((JSONObject) jArray.get(i)).optString("t","");
					// "a", "b" and "e" fill the 5 fields and "f", "g" and "h" the 10 fields. The
					// differences come from "e" and "h", not from "c", which is the close price.
					item.buyer5 = ((JSONObject) jArray.get(i)).optString("a","");
					item.seller5 = ((JSONObject) jArray.get(i)).optString("b","");
					item.difference5 = ((JSONObject) jArray.get(i)).optString("e","");
					item.buyer10 = ((JSONObject) jArray.get(i)).optString("f","");
					item.seller10 = ((JSONObject) jArray.get(i)).optString("g","");
					item.difference10 = ((JSONObject) jArray.get(i)).optString("h","");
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
	 * Parses an AK calendar reply. "t" is read at two levels: as the response date and as each
	 * item's date.
	 */
	public static TCAKJornalCalendarResponse parseAKJornal(String inputString) throws JSONException {
        if (inputString != null && inputString.length() > 0) {
            TCAKJornalCalendarResponse response = new TCAKJornalCalendarResponse();
            JSONObject jsonObject = new JSONObject(inputString);
            if (jsonObject.has("root")) {
                JSONObject root = jsonObject.getJSONObject("root");
                response.rc = root.optString("rc", "");
                response.date = root.optString("t", "");
                ArrayList<TCAKJornalCalendarItem> items = new ArrayList<>();
                JSONArray itemArray = root.getJSONArray("item");
                for (int i = 0; i < itemArray.length(); i++) {
                    TCAKJornalCalendarItem item = new TCAKJornalCalendarItem();
                    // This is the item's own "t", separate from the root "t" read above.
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
}
