/*
 * Decodes the KEYS/ROWS table of a JSON response into items, one TPS3007ResponseItem per row,
 * copying each value under the key at the same column index. This response has no totals table.
 */
package com.drateto.api.trade.response.stock;

import com.drateto.api.trade.object.stock.TPS3007ResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TPS3007Response extends TPResponse<TPS3007Response> {
	public ArrayList<TPS3007ResponseItem> items;
	
	@Override
	public TPS3007Response parser() {
		try {
			// responseText comes from TPResponse and must hold the JSON text before parser is
			// called.
			JSONObject json = new JSONObject(responseText);
			
			JSONArray keys = json.optJSONArray("KEYS");
			JSONArray rows = json.optJSONArray("ROWS");
			
			items = new ArrayList<TPS3007ResponseItem>();
			// An absent or empty KEYS or ROWS leaves items as an empty list.
			if(keys != null && keys.length() > 0 && rows != null && rows.length() > 0){
				for(int i = 0;i < rows.length();++i){
					JSONArray item = rows.optJSONArray(i);
					TPS3007ResponseItem thisItem = new TPS3007ResponseItem();
					for(int j = 0;j < item.length();++j){
						// With KEYS ["D1","D87"] and a row ["1234","Y"], stockId is "1234" and
						// dayTradable is "Y"; other names are skipped.
						String keyJ = keys.optString(j,"");
						String rowJ = item.optString(j,"");
						if(keyJ.equals("D1")){
							thisItem.stockId = rowJ;
						}else if(keyJ.equals("C1")){
							thisItem.stockName = rowJ;
						}else if(keyJ.equals("D78")){
							thisItem.stopMarginTrading = rowJ;
						}else if(keyJ.equals("D79")){
							thisItem.stopFinancingRepayment = rowJ;
						}else if(keyJ.equals("D80")){
							thisItem.stopShortSelling = rowJ;
						}else if(keyJ.equals("D81")){
							thisItem.stopShortingRepayment = rowJ;
						}else if(keyJ.equals("D82")){
							thisItem.lastShortSaleCoveringDate = rowJ;
						}else if(keyJ.equals("D83")){
							thisItem.marginTradingAmount = rowJ;
						}else if(keyJ.equals("D84")){
							thisItem.shortSellingAmont = rowJ;
						}else if(keyJ.equals("D85")){
							thisItem.marginTradingPercentage = rowJ;
						}else if(keyJ.equals("D86")){
							thisItem.shortSellingPercentage = rowJ;
						}else if(keyJ.equals("D87")){
							thisItem.dayTradable = rowJ;
						}else if(keyJ.equals("D88")){
							thisItem.shortSellable = rowJ;
						}
					}
					items.add(thisItem);
				}
			}
		} catch (JSONException e) {
			// Only the JSONObject constructor here throws JSONException, so items keeps its
			// earlier value when the text is not a JSON object.
			e.printStackTrace();
		}
		return this;
	}
	

}
