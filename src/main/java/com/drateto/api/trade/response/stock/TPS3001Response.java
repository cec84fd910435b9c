/*
 * Decodes a JSON response holding two column-keyed tables: TKEYS with TROWS becomes totalItems,
 * and KEYS with ROWS becomes items. Each row is an array, and the key at the same position names
 * each of its values. Only recognised names are copied into the item's string fields. The
 * JSONObject constructor is the only call here that throws JSONException, so malformed text leaves
 * both lists as they were.
 */
package com.drateto.api.trade.response.stock;

import com.drateto.api.trade.object.stock.TPS3001ResponseItem;
import com.drateto.api.trade.object.stock.TPS3001TotalResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TPS3001Response extends TPResponse<TPS3001Response> {
	public ArrayList<TPS3001ResponseItem> items;
	public ArrayList<TPS3001TotalResponseItem> totalItems;
	
	@Override
	public TPS3001Response parser() {
		try {
			JSONObject json = new JSONObject(responseText);
			
			String tcount = json.optString("TCOUNT","0");
			
			JSONArray tkeys = json.optJSONArray("TKEYS");
			JSONArray trows = json.optJSONArray("TROWS");
			
			totalItems = new ArrayList<TPS3001TotalResponseItem>();
			// Once the JSON parses, totalItems is a new list; an absent or empty table just leaves
			// it empty.
			if(tkeys != null && tkeys.length() > 0 && trows != null && trows.length() > 0){
				for(int i = 0;i < trows.length();++i){
					JSONArray item = trows.optJSONArray(i);
					TPS3001TotalResponseItem thisItem = new TPS3001TotalResponseItem();
					for(int j = 0;j < item.length();++j){
						// Column names come from position: with TKEYS ["T31","TBS"] and a row
						// ["100","40"], totalMoney is "100" and bidMoney is "40". A row longer
						// than the key list reads "" for the extra names, which match nothing.
						String tkeyJ = tkeys.optString(j,"");
						String trowJ = item.optString(j,"");
						if(tkeyJ.equals("T31")){
							thisItem.totalMoney = trowJ;
						}else if(tkeyJ.equals("TBS")){
							thisItem.bidMoney = trowJ;
						}else if(tkeyJ.equals("TBT")){
							thisItem.askMoney = trowJ;
						}
					}
					totalItems.add(thisItem);
				}
			}
			
			
			JSONArray keys = json.optJSONArray("KEYS");
			JSONArray rows = json.optJSONArray("ROWS");
			
			items = new ArrayList<TPS3001ResponseItem>();
			if(keys != null && keys.length() > 0 && rows != null && rows.length() > 0){
				for(int i = 0;i < rows.length();++i){
					JSONArray item = rows.optJSONArray(i);
					TPS3001ResponseItem thisItem = new TPS3001ResponseItem();
					for(int j = 0;j < item.length();++j){
						String keyJ = keys.optString(j,"");
						String rowJ = item.optString(j,"");
						if(keyJ.equals("D1")){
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
							thisItem.dealQuantity = rowJ;
						}else if(keyJ.equals("D31")){
							thisItem.dealValue = rowJ;
						}
					}
					items.add(thisItem);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
	

}
