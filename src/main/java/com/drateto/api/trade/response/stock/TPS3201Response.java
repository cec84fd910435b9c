/*
 * Turns a JSON reply holding two column-keyed tables into item lists: TKEYS/TROWS fill totalItems
 * and KEYS/ROWS fill items. Each table names its columns once in a keys array, and each row is an
 * array whose j-th value belongs to the j-th key. The inherited responseText must be set before
 * parser() runs.
 */
package com.drateto.api.trade.response.stock;

import com.drateto.api.trade.object.stock.TPS3201ResponseItem;
import com.drateto.api.trade.object.stock.TPS3201TotalResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TPS3201Response extends TPResponse<TPS3201Response> {
	
	public ArrayList<TPS3201ResponseItem> items;
	public ArrayList<TPS3201TotalResponseItem> totalItems;
	
	@Override
	public TPS3201Response parser() {
		
		try {
			
			JSONObject obj = new JSONObject(this.responseText);
			obj.optString("TCOUNT", "0");
			
			JSONArray totalKeys = obj.optJSONArray("TKEYS");
			JSONArray totalRows = obj.optJSONArray("TROWS");
			// Created before any check, so a reply without TKEYS or TROWS gives an empty list; if
			// the text is not JSON the constructor throws first and both lists keep their earlier
			// values.
			totalItems = new ArrayList<TPS3201TotalResponseItem>();
			if (null != totalKeys && totalKeys.length() > 0 && null != totalRows && totalRows.length() > 0) {
				for (int k = 0; k < totalRows.length(); k++) {
					JSONArray totalRow = totalRows.getJSONArray(k);
					TPS3201TotalResponseItem totalItem = new TPS3201TotalResponseItem();
					
					for (int j = 0; j < totalRow.length(); j++) {
						// Position j pairs key and value: keys ["T31","TBS"] with row ["100","40"]
						// give totalMoney "100" and bidMoney "40"; keys not named below are
						// ignored.
						String key = totalKeys.optString(j, "");
						String value = totalRow.optString(j, "");
						
						if (key.equals("T31"))
							totalItem.totalMoney = value;
						else if (key.equals("TBS"))
							totalItem.bidMoney = value;
						else if (key.equals("TBT"))
							totalItem.askMoney = value;
					}
					
					totalItems.add(totalItem);
				}
			}
			
			JSONArray keys = obj.optJSONArray("KEYS");//KEYS: D1,C1,D2,D3,D10,D7,D31,D23,D33,D26,DBl
			JSONArray rows = obj.optJSONArray("ROWS");
			items = new ArrayList<TPS3201ResponseItem>();
			
			// count is inherited; at zero or below the list stays empty even when ROWS has data.
			if (count > 0 && null != keys && keys.length() > 0 && null != rows && rows.length() > 0) {
				for (int i = 0; i < rows.length(); i++) {
					JSONArray row = rows.optJSONArray(i);
					// Non-array rows are skipped instead of becoming blank items.
					if (null == row)
						continue;
					TPS3201ResponseItem item = new TPS3201ResponseItem();
					
					for (int j = 0; j < row.length(); j++) {
						String key = keys.optString(j, "");
						String value = row.optString(j, "");
						
						if (key.equals("D1"))
							item.stockID = value;
						else if (key.equals("C1"))
							item.stockName = value;
						else if (key.equals("D2"))
							item.orderType = value;
						else if (key.equals("D3"))
							item.tradingType = value;
						else if (key.equals("D10"))
							item.dealPrice = value;
						else if (key.equals("D7"))
							item.dealQuantity = value;
						else if (key.equals("D31"))
							item.dealvalue = value;
						else if (key.equals("D23"))
							item.orderNumber = value;
						else if (key.equals("D33"))
							item.dealDate = value;
						else if (key.equals("D26"))
							item.d26 = value;
						else if (key.equals("DBl"))
							item.dBl = value;
					}
					
					items.add(item);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return this;
	}

}
