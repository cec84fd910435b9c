package com.drateto.api.trade.response.stock;

import com.drateto.api.trade.response.TPResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 委託取消回應</br>
 * 主機回應：</br>
 * KEYS:ODATE,OTIME,AQTY,BQTY</br>
 * ROWS:ODATE- 取消委託日</br>
 * OTIME- 取消委託時間</br>
 * AQTY- 刪單後委託數量</br>
 * BQTY- 刪單前委託數量
 * 
 */
public class TPStockCancelResponse extends TPResponse<TPStockCancelResponse> {

	public String orderDate;//ODATE- 取消委託單日
	public String orderTime;//OTIME- 取消委託單時間
	public String amountAfter;//AQTY- 刪單後委託數量
	public String amountBefore;//BQTY- 刪單前委託數量

	@Override
	public TPStockCancelResponse parser() {

		try {
			
			JSONObject obj = new JSONObject(this.responseText);
			this.orderDate = obj.optString("ODATE", "");
			this.orderTime = obj.optString("OTIME", "");
			this.amountAfter = obj.optString("AQTY", "");
			this.amountBefore = obj.optString("BQTY", "");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return this;
	}

}
