/*
 * Decodes a JSON response with a totals table (TKEYS/TROWS into totalItems) and a detail table
 * (KEYS/ROWS into items), matching each row array column by column against its key array. Values
 * are copied as strings with no numeric conversion, and the totals are parsed before the details
 * inside one try block.
 */
package com.drateto.api.trade.response.stock;

import com.drateto.api.trade.object.stock.TPS3003ResponseItem;
import com.drateto.api.trade.object.stock.TPS3003TotalResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TPS3003Response extends TPResponse<TPS3003Response>{
	public ArrayList<TPS3003ResponseItem> items;
	public ArrayList<TPS3003TotalResponseItem> totalItems;
	
	@Override
	public TPS3003Response parser() {
		try {
			JSONObject json = new JSONObject(responseText);
			
			String tcount = json.optString("TCOUNT","0");
			
			JSONArray tkeys = json.optJSONArray("TKEYS");
			JSONArray trows = json.optJSONArray("TROWS");
			
			totalItems = new ArrayList<TPS3003TotalResponseItem>();
			// Skipped when either array is absent or empty, which leaves totalItems as an empty
			// list.
			if(tkeys != null && tkeys.length() > 0 && trows != null && trows.length() > 0){
				for(int i = 0;i < trows.length();++i){
					// getJSONArray throws when a row is not an array. The catch below then ends
					// parsing, so items keeps whatever it held before this call.
					JSONArray item = trows.getJSONArray(i);
					TPS3003TotalResponseItem thisItem = new TPS3003TotalResponseItem();
					for(int j = 0;j < item.length();++j){
						// The key at index j names the value at index j: TKEYS ["T40","T41"] with
						// row ["500","450"] sets marketValue "500" and totalCost "450".
						String tkeyJ = tkeys.optString(j,"");
						String trowJ = item.optString(j,"");
						// Names not in this chain are ignored. A name that appears twice in TKEYS
						// lets its later column overwrite the earlier one.
						if(tkeyJ.equals("T42")){
							thisItem.estimateProfit = trowJ;
						}else if(tkeyJ.equals("T40")){
							thisItem.marketValue = trowJ;
						}else if(tkeyJ.equals("TBU")){
							thisItem.stockMarketValue = trowJ;
						}else if(tkeyJ.equals("TBV")){
							thisItem.marginMarketValue = trowJ;
						}else if(tkeyJ.equals("TBW")){
							thisItem.bidMarketValue = trowJ;
						}else if(tkeyJ.equals("TBX")){
							thisItem.askMarketValue = trowJ;
						}else if(tkeyJ.equals("T41")){
							thisItem.totalCost = trowJ;
						}else if(tkeyJ.equals("T43")){
							thisItem.totalBenfitRatio = trowJ;
						}
					}
					totalItems.add(thisItem);
				}
			}
			
			
			JSONArray keys = json.optJSONArray("KEYS");
			JSONArray rows = json.optJSONArray("ROWS");
			
			items = new ArrayList<TPS3003ResponseItem>();
			if(keys != null && keys.length() > 0 && rows != null && rows.length() > 0){
				for(int i = 0;i < rows.length();++i){
					JSONArray item = rows.getJSONArray(i);
					TPS3003ResponseItem thisItem = new TPS3003ResponseItem();
					// Rows are read up to their own length, so a short row leaves the later fields
					// as TPS3003ResponseItem starts them.
					for(int j = 0;j < item.length();++j){
						String keyJ = keys.optString(j,"");
						String rowJ = item.optString(j,"");
						if(keyJ.equals("D1")){
							thisItem.stockID = rowJ;
						}else if(keyJ.equals("C1")){
							thisItem.stockName = rowJ;
						}else if(keyJ.equals("D2")){
							thisItem.orderType = rowJ;
						}else if(keyJ.equals("D34")){
							thisItem.lastStockShare = rowJ;
						}else if(keyJ.equals("D35")){
							thisItem.adjustingShares = rowJ;
						}else if(keyJ.equals("D36")){
							thisItem.availbleStockShares = rowJ;
						}else if(keyJ.equals("D37")){
							thisItem.reversible = rowJ;
						}else if(keyJ.equals("D38")){
							thisItem.marketPrice = rowJ;
						}else if(keyJ.equals("D39")){
							thisItem.lastPrice = rowJ;
						}else if(keyJ.equals("D7")){
							// D7 fills dealMeanValue here, while the TPS3001 parser maps the same
							// key to dealQuantity, so each response type has its own mapping.
							thisItem.dealMeanValue = rowJ;
						}else if(keyJ.equals("D40")){
							thisItem.marketValue = rowJ;
						}else if(keyJ.equals("D41")){
							thisItem.totalCost = rowJ;
						}else if(keyJ.equals("D42")){
							thisItem.unrealizedProfitSubtotal = rowJ;
						}else if(keyJ.equals("D43")){
							thisItem.unrealizedProfitRatio = rowJ;
						}else if(keyJ.equals("D44")){
							thisItem.profitBalancePrice = rowJ;
						}else if(keyJ.equals("D30")){
							thisItem.perUnitsShares = rowJ;
						}else if(keyJ.equals("D45")){
							thisItem.marketType = rowJ;
						}else if(keyJ.equals("D50")){
							thisItem.d50 = rowJ;
						}else if(keyJ.equals("D4")){
							thisItem.d4 = rowJ;
						}
					}
					items.add(thisItem);
				}
			}
		} catch (JSONException e) {
			// Malformed JSON or a non-array row lands here; a list built before the failure keeps
			// its partial contents.
			e.printStackTrace();
		}
		return this;
	}
	
	

}
