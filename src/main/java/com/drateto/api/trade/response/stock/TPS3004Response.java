/*
 * Decodes a JSON response, turning its TKEYS/TROWS table into totalItems and its KEYS/ROWS table
 * into items, and names each row value by the key at the same index. Unlike the sibling parsers,
 * it requires a TCOUNT entry and at least two keys per table. On any JSONException it discards
 * items, while totalItems keeps the rows already built.
 */
package com.drateto.api.trade.response.stock;

import com.drateto.api.trade.object.stock.TPS3004ResponseItem;
import com.drateto.api.trade.object.stock.TPS3004TotalResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TPS3004Response extends TPResponse<TPS3004Response> {
	public ArrayList<TPS3004ResponseItem> items;
	public ArrayList<TPS3004TotalResponseItem> totalItems;

	@Override
	public TPS3004Response parser() {

		try {
			
			JSONObject json = new JSONObject(responseText);
			
			// getString throws when TCOUNT is missing, which ends parsing with items set to null.
			String tcount = json.getString("TCOUNT");
			
			JSONArray tkeys = json.optJSONArray("TKEYS");
			JSONArray trows = json.optJSONArray("TROWS");
			
			totalItems = new ArrayList<TPS3004TotalResponseItem>();
			// Needs at least two keys and one row.
			if(tkeys != null && tkeys.length() > 1 && trows != null && trows.length() > 0){
				for(int i = 0;i < trows.length();++i){
					JSONArray item = trows.optJSONArray(i);
					TPS3004TotalResponseItem thisItem = new TPS3004TotalResponseItem();
					for(int j = 0;j < item.length();++j){
						// With TKEYS ["T66","T31"] and a row ["-20","300"], tPay becomes "-20" and
						// totalTradeMoney becomes "300". Names not listed here are skipped.
						String tkeyJ = tkeys.optString(j,"");
						String trowJ = item.optString(j,"");
						if(tkeyJ.equals("T66")){
							thisItem.tPay = trowJ;
						}else if(tkeyJ.equals("T31")){
							thisItem.totalTradeMoney = trowJ;
						}else if(tkeyJ.equals("TBY")){
							thisItem.bidAmount = trowJ;
						}else if(tkeyJ.equals("TBZ")){
							thisItem.askAmount = trowJ;
						}else if(tkeyJ.equals("TBa")){
							// Matching uses String.equals, so TBa and TBb must arrive with exactly
							// this case.
							thisItem.stockDeal = trowJ;
						}else if(tkeyJ.equals("TBb")){
							thisItem.creditDeal = trowJ;
						}
					}
					totalItems.add(thisItem);
				}
			}
			
			
			JSONArray keys = json.optJSONArray("KEYS");
			JSONArray rows = json.optJSONArray("ROWS");
			
			// Created anew on each call, so calling parser again drops the earlier rows instead of
			// appending to them.
			items = new ArrayList<TPS3004ResponseItem>();
			// The same minimum applies to the detail table.
			if(keys != null && keys.length() > 1 && rows != null && rows.length() > 0){
				for(int i = 0;i < rows.length();++i){
					JSONArray item = rows.optJSONArray(i);
					TPS3004ResponseItem thisItem = new TPS3004ResponseItem();
					for(int j = 0;j < item.length();++j){
						// A row with more columns than KEYS reads "" for the extra names, so those
						// values are dropped.
						String keyJ = keys.optString(j,"");
						String rowJ = item.optString(j,"");
						// Each row starts a fresh item: with KEYS ["D1","D7"] and row
						// ["1234","2000"], stockID is "1234" and volume is "2000".
						if(keyJ.equals("D33")){
							thisItem.orderDate = rowJ;
						}else if(keyJ.equals("D1")){
							thisItem.stockID = rowJ;
						}else if(keyJ.equals("C1")){
							thisItem.stockName = rowJ;
						}else if(keyJ.equals("D2")){
							thisItem.orderType = rowJ;
						}else if(keyJ.equals("D3")){
							thisItem.tradingType = rowJ;
						}else if(keyJ.equals("D10")){
							thisItem.dealPrice = rowJ;
						}else if(keyJ.equals("D7")){
							thisItem.volume = rowJ;
						}else if(keyJ.equals("D66")){
							thisItem.netIncoming = rowJ;
						}else if(keyJ.equals("D31")){
							// D31 fills price here, whereas TPS3001 stores the same key as
							// dealValue.
							thisItem.price = rowJ;
						}else if(keyJ.equals("D48")){
							thisItem.serviceCharge = rowJ;
						}else if(keyJ.equals("D49")){
							thisItem.SecuritiesTransactionTax = rowJ;
						}else if(keyJ.equals("D67")){
							thisItem.capitalGainTax = rowJ;
						}else if(keyJ.equals("D68")){
							thisItem.sellingShortServiceCharge = rowJ;
						}else if(keyJ.equals("D73")){
							thisItem.marginTradingAndSellingShortInterest = rowJ;
						}else if(keyJ.equals("D74")){
							thisItem.supplementaryPremium = rowJ;
						}else if(keyJ.equals("D75")){
							thisItem.profitAndLoss = rowJ;
						}else if(keyJ.equals("D76")){
							thisItem.earnedInterestRate = rowJ;
						}else if(keyJ.equals("D23")){
							thisItem.orderNumber = rowJ;
						}else if(keyJ.equals("D45")){
							thisItem.market = rowJ;
						}else if(keyJ.equals("D77")){
							thisItem.D77 = rowJ;
						}
						else if(keyJ.equals("D69")){
							thisItem.financingPrice = rowJ;
						}
						else if(keyJ.equals("D70")){
							thisItem.downPayment = rowJ;
						}
						else if(keyJ.equals("D71")){
							thisItem.collateral = rowJ;
						}
						else if(keyJ.equals("D72")){
							thisItem.marginPrice = rowJ;
						}
					}
					items.add(thisItem);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// After a failure items is null, whereas a parse that found no rows leaves it as an
			// empty list.
			items = null;
		}
		return this;
	}

}
