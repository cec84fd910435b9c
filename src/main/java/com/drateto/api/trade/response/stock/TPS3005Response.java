/*
 * Decodes a JSON response into totalItems (from TKEYS/TROWS) and items (from KEYS/ROWS), naming
 * each row value by the key at the same index. It uses the throwing getters for TCOUNT and for
 * both key and row arrays, so a response missing any of them ends parsing with a JSONException.
 * The totals are parsed first, so a response missing only KEYS or ROWS still fills totalItems.
 */
package com.drateto.api.trade.response.stock;

import com.drateto.api.trade.object.stock.TPS3005ResponseItem;
import com.drateto.api.trade.object.stock.TPS3005TotalResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TPS3005Response extends TPResponse<TPS3005Response> {
	public ArrayList<TPS3005ResponseItem> items;
	public ArrayList<TPS3005TotalResponseItem> totalItems;
	
	@Override
	public TPS3005Response parser() {
		try {
			
			JSONObject json = new JSONObject(responseText);
			
			// getString throws when TCOUNT is absent, before either list is created.
			String tcount = json.getString("TCOUNT");
			
			
			JSONArray tkeys = json.getJSONArray("TKEYS");
			JSONArray trows = json.getJSONArray("TROWS");
			
			totalItems = new ArrayList<TPS3005TotalResponseItem>();
			// getJSONArray does not return null, so only the length checks can skip this block; an
			// empty array leaves totalItems empty.
			if(tkeys != null && tkeys.length() > 0 && trows != null && trows.length() > 0){
				for(int i = 0;i < trows.length();++i){
					JSONArray item = trows.getJSONArray(i);
					TPS3005TotalResponseItem thisItem = new TPS3005TotalResponseItem();
					for(int j = 0;j < item.length();++j){
						// For TKEYS ["T31","TBc","TBd"] and row ["900","600","300"], totalMoney is
						// "900", bidMoney is "600" and askMoney is "300".
						String tkeyJ = tkeys.optString(j,"");
						String trowJ = item.optString(j,"");
						if(tkeyJ.equals("T31")){
							thisItem.totalMoney = trowJ;
						}else if(tkeyJ.equals("TBc")){
							thisItem.bidMoney = trowJ;
						}else if(tkeyJ.equals("TBd")){
							thisItem.askMoney = trowJ;
						}
					}
					totalItems.add(thisItem);
				}
			}
			
			
			JSONArray keys = json.getJSONArray("KEYS");
			JSONArray rows = json.getJSONArray("ROWS");
			
			items = new ArrayList<TPS3005ResponseItem>();
			if(keys != null && keys.length() > 0 && rows != null && rows.length() > 0){
				for(int i = 0;i < rows.length();++i){
					// A row that is not an array throws here; rows added before it stay in items.
					JSONArray item = rows.getJSONArray(i);
					TPS3005ResponseItem thisItem = new TPS3005ResponseItem();
					for(int j = 0;j < item.length();++j){
						String keyJ = keys.optString(j,"");
						String rowJ = item.optString(j,"");
						// Only the names in this chain are copied. C27 fills errorMessage while
						// D27 fills errorCode, so the letter prefix is part of the match.
						if(keyJ.equals("D21")){
							thisItem.validateTransactionDate = rowJ;
						}else if(keyJ.equals("D1")){
							thisItem.stockID = rowJ;
						}else if(keyJ.equals("C1")){
							thisItem.stockName = rowJ;
						}else if(keyJ.equals("D22")){
							thisItem.orderStatus = rowJ;
						}else if(keyJ.equals("D23")){
							thisItem.orderNumber = rowJ;
						}else if(keyJ.equals("D2")){
							thisItem.orderType = rowJ;
						}else if(keyJ.equals("D3")){
							thisItem.tradingType = rowJ;
						}else if(keyJ.equals("D4")){
							thisItem.tradeMarket = rowJ;
						}else if(keyJ.equals("D8")){
							thisItem.priceFlag = rowJ;
						}else if(keyJ.equals("D9")){
							thisItem.orderPrice = rowJ;
						}else if(keyJ.equals("D5")){
							thisItem.quantity = rowJ;
						}else if(keyJ.equals("D6")){
							thisItem.cancelQuantity = rowJ;
						}else if(keyJ.equals("D7")){
							thisItem.dealStockShares = rowJ;
						}else if(keyJ.equals("D10")){
							thisItem.dealMeanValue = rowJ;
						}else if(keyJ.equals("D24")){
							thisItem.orderTime = rowJ;
						}else if(keyJ.equals("D25")){
							thisItem.orderDate = rowJ;
						}else if(keyJ.equals("D26")){
							thisItem.origin = rowJ;
						}else if(keyJ.equals("D27")){
							thisItem.errorCode = rowJ;
						}else if(keyJ.equals("C27")){
							thisItem.errorMessage = rowJ;
						}else if(keyJ.equals("D28")){
							thisItem.changeStatus = rowJ;
						}else if(keyJ.equals("D29")){
							thisItem.statusCode = rowJ;
						}else if(keyJ.equals("D30")){
							thisItem.quantityType = rowJ;
						}else if(keyJ.equals("DBk")){
							thisItem.dBK = rowJ;
						}
					}
					items.add(thisItem);
				}
			}
		} catch (JSONException e) {
			// Any JSONException ends parsing here. The list being filled keeps its partial rows,
			// and a list not yet reached is left as it was.
			e.printStackTrace();
		}
		return this;
	}
	
	

}
