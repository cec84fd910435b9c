/*
 * Parses the order-query reply into one TPS3205ResponseItem per row of ROWS, naming each row's
 * j-th value by the j-th entry of KEYS as listed in the class comment. responseText must be set
 * before parser() runs, and parser() returns this so the call can be chained.
 */
package com.drateto.api.trade.response.stock;

import com.drateto.api.trade.object.stock.TPS3205ResponseItem;
import com.drateto.api.trade.response.TPResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 委託單查詢回應</br>
 * 
 * 主機回應：</br>
 * KEYS:D24,D1,C1,D2,D3,D9,D30,D5,D6,D7,D10,D23,D25,D21,D26,DBk,DBl</br>
 * ROWS:D24 - 委託日期</br>
 * D1 - 股票代號</br>
 * C1 - 股票名稱</br>
 * D2 - 買賣別</br>
 * D3 - 交易別</br>
 * D9 - 委託價</br>
 * D30 - 委託數量型態</br>
 * D5 - 委託數量</br>
 * D6 - 已刪數量</br>
 * D7 - 成交數量</br>
 * D10 - 成交均價</br>
 * D23 - 委託書號</br>
 * D25 - 委託時間</br>
 * D21 - 有效天期</br>
 */
public class TPS3205Response extends TPResponse<TPS3205Response> {
	
	/**
	 * Null until parser() runs; each call whose text parses as JSON replaces it with a new list,
	 * dropping earlier results.
	 */
	public ArrayList<TPS3205ResponseItem> items;

	@Override
	public TPS3205Response parser() {
		
		try {
			
			JSONObject obj = new JSONObject(this.responseText);
			JSONArray keys = obj.optJSONArray("KEYS");
			JSONArray rows = obj.optJSONArray("ROWS");
			
			items = new ArrayList<TPS3205ResponseItem>();
			// A missing or empty KEYS or ROWS leaves items as an empty list rather than null.
			if (null != keys && keys.length() > 0 && null != rows && rows.length() > 0) {
				for (int i = 0; i < rows.length(); i++) {
					JSONArray row = rows.optJSONArray(i);
					TPS3205ResponseItem item = new TPS3205ResponseItem();
					
					for (int j = 0; j < row.length(); j++) {
						String value = row.optString(j, "");
						// Example: KEYS ["D1","D5"] with row ["001","1000"] sets stockID "001" and
						// quantity "1000"; keys not listed below are ignored, and fields whose
						// columns are absent keep the item's defaults.
						String key = keys.optString(j, "");
						
						if (key.equals("D24"))
							item.orderDateTime = value;
						else if (key.equals("D1"))
							item.stockID = value;
						else if (key.equals("C1"))
							item.stockName = value;
						else if (key.equals("D2"))
							item.orderType = value;
						else if (key.equals("D3"))
							item.tradingType = value;
						else if (key.equals("D9"))
							item.orderPrice = value;
						else if (key.equals("D30"))
							item.quantityType = value;
						else if (key.equals("D5"))
							item.quantity = value;
						else if (key.equals("D6"))
							item.cancelQuantity = value;
						else if (key.equals("D7"))
							item.dealQuantity = value;
						else if (key.equals("D10"))
							item.dealMeanValue = value;
						else if (key.equals("D23"))
							item.orderNumber = value;
						else if (key.equals("D25"))
							item.orderTime = value;
						else if (key.equals("D21"))
							item.durationDay = value;
						else if (key.equals("D26"))
							item.d26 = value;
						else if (key.equals("DBk"))
							item.dBK = value;
						else if (key.equals("DBl"))
							item.dBl = value;
					}
					
					items.add(item);
				}
			}
			
		} catch (JSONException e) {
			// The error is only printed; callers get this response with items in whatever state
			// parsing reached.
			e.printStackTrace();
		}
		
		return this;
	}

}
