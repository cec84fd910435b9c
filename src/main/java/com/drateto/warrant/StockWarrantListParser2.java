/*
 * Turns a JSON warrant-list response into a StockWarrantList and a total page count. The
 * constructor parses straight away and stores the result, so getWarrantList and getTotalPages only
 * read what parsing left behind. Each entry of root.stks becomes one StockWarrant: its fields are
 * trimmed, placed in a fixed slot array, then passed to the setters. An rc other than "000" makes
 * the stored list null, and a JSON error partway through keeps the warrants already added.
 */
package com.drateto.warrant;

import android.util.Log;

import com.drateto.variable.utility.CommonUtility;
import com.drateto.widget.object.StockWarrant;
import com.drateto.widget.object.StockWarrantList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockWarrantListParser2 {
	/**
	 * Null when the response carried an rc other than "000"; otherwise a list that may be empty.
	 */
	private StockWarrantList warrantList;
	/**
	 * Stays 0 when the response has no tpage field.
	 */
	private int totalPages;

	public StockWarrantListParser2(String strPriceHistory) {
		setWarrantList(parseWarrantList(strPriceHistory));
	}


	private StockWarrantList parseWarrantList(String strJSONInput) {
		
		// Placeholder for missing optional fields; only the code, dealer name and type fall back
		// to null instead.
		String extra="--";
		
		StockWarrantList warrantList = new StockWarrantList();
		

		JSONObject obj = null;
		try {
			obj = new JSONObject(strJSONInput);

			// All fields read below sit under root; a missing root throws JSONException, which is
			// caught at the end and leaves an empty list.
			obj = obj.getJSONObject("root");

			// 判斷是否有錯誤訊息
			if (obj.has("rc")) {
				String rc = obj.getString("rc");
				// Any rc other than "000" gives null even when stks is present, while a missing rc
				// is treated like success.
				if (!"000".equals(rc)) {

					Log.d("StockWarrantListParser", "StockWarrantListParser response error "
							+ "rc" + " = " + rc + "");
							return null;
				}
			}

			if (obj.has("page")) {
				String strPage = obj.getString("page");
				int page = Integer.parseInt(strPage);
			}

			// Only tpage is kept on the parser; it is read as a string and converted with
			// parseInt.
			if (obj.has("tpage")) {
				String strTpage = obj.getString("tpage");
				int tpage = Integer.parseInt(strTpage);
				this.totalPages = tpage;
			}

			if (obj.has("tcnts")) {
				String strTcnts = obj.getString("tcnts");
				int tcnts = Integer.parseInt(strTcnts);
			}

			if (!obj.has("stks"))
				return warrantList;

			JSONArray stksArray = null;

			// A stks value that is not an array yields the empty list rather than an error.
			try {
				stksArray = obj.getJSONArray("stks");
			} catch (JSONException e) {
				return warrantList;
			}

			int stksLen = stksArray.length();

			for (int i = 0; i < stksLen; i++) {
				StockWarrant field = new StockWarrant();
				// Slot order follows the setter calls below, not the order keys are read: lever
				// goes to 17, iv to 18, fdate to 15, dayleft to 16 and limit to 19.
				String[] tStock = new String[20];

				if (((JSONObject) stksArray.get(i)).has("stk")) {
					tStock[0] = ((JSONObject) stksArray.get(i)).getString("stk").trim();
				} else
					tStock[0] = null;
				if (((JSONObject) stksArray.get(i)).has("n")) {
					tStock[1] = ((JSONObject) stksArray.get(i)).getString("n").trim();
				} else
					tStock[1] = null;
				if (((JSONObject) stksArray.get(i)).has("type")) {
					tStock[2] = ((JSONObject) stksArray.get(i)).getString("type").trim();
				} else
					tStock[2] = null;
				if (((JSONObject) stksArray.get(i)).has("d")) {
					tStock[3] = ((JSONObject) stksArray.get(i)).getString("d").trim();
				} else
					tStock[3] = extra;
				if (((JSONObject) stksArray.get(i)).has("chg")) {
					tStock[4] = ((JSONObject) stksArray.get(i)).getString("chg").trim();
				} else
					tStock[4] = extra;
				if (((JSONObject) stksArray.get(i)).has("b")) {
					tStock[5] = ((JSONObject) stksArray.get(i)).getString("b").trim();
				} else
					tStock[5] = extra;
				if (((JSONObject) stksArray.get(i)).has("s")) {
					tStock[6] = ((JSONObject) stksArray.get(i)).getString("s").trim();
				} else
					tStock[6] = extra;
				if (((JSONObject) stksArray.get(i)).has("v")) {
					tStock[7] = ((JSONObject) stksArray.get(i)).getString("v").trim();
				} else
					tStock[7] = extra;
				if (((JSONObject) stksArray.get(i)).has("substk")) {
					tStock[8] = ((JSONObject) stksArray.get(i)).getString("substk").trim();
				} else
					tStock[8] = extra;
				if (((JSONObject) stksArray.get(i)).has("subn")) {
					tStock[9] = ((JSONObject) stksArray.get(i)).getString("subn").trim();
				} else
					tStock[9] = extra;
				if (((JSONObject) stksArray.get(i)).has("subd")) {
					tStock[10] = ((JSONObject) stksArray.get(i)).getString("subd").trim();
				} else
					tStock[10] = extra;
				if (((JSONObject) stksArray.get(i)).has("subchg")) {
					tStock[11] = ((JSONObject) stksArray.get(i)).getString("subchg").trim();
				} else
					tStock[11] = extra;
				if (((JSONObject) stksArray.get(i)).has("warrant")) {
					tStock[12] = ((JSONObject) stksArray.get(i)).getString("warrant").trim();
				} else
					tStock[12] = extra;
				if (((JSONObject) stksArray.get(i)).has("ratio")) {
					tStock[13] = ((JSONObject) stksArray.get(i)).getString("ratio").trim();
				} else
					tStock[13] = extra;
				if (((JSONObject) stksArray.get(i)).has("tm")) {
					tStock[14] = ((JSONObject) stksArray.get(i)).getString("tm").trim();
				} else
					tStock[14] = extra;
				if (((JSONObject) stksArray.get(i)).has("lever")) {
					tStock[17] = ((JSONObject) stksArray.get(i)).getString("lever").trim();
				} else
					tStock[17] = extra;
				if (((JSONObject) stksArray.get(i)).has("iv")) {
					tStock[18] = ((JSONObject) stksArray.get(i)).getString("iv").trim();
				} else
					tStock[18] = extra;
				if (((JSONObject) stksArray.get(i)).has("fdate")) {
					tStock[15] = ((JSONObject) stksArray.get(i)).getString("fdate").trim();
				} else
					tStock[15] = extra;
				if (((JSONObject) stksArray.get(i)).has("dayleft")) {
					tStock[16] = ((JSONObject) stksArray.get(i)).getString("dayleft").trim();
				} else
					tStock[16] = extra;
				if (((JSONObject) stksArray.get(i)).has("limit")) {
					tStock[19] = ((JSONObject) stksArray.get(i)).getString("limit").trim();
				} else
					tStock[19] = extra;

				// The dealer name is stored twice, once raw and once reformatted by
				// formatDelarName.
				field.setmCode(tStock[0]);
				field.setmDelar(tStock[1]);
				field.setmDelar2(formatDelarName(tStock[1]));
				field.setmType(tStock[2]);
				field.setmPriceNow(tStock[3]);
				field.setmUpDown(tStock[4]);
				field.setmBuy(tStock[5]);
				field.setmSell(tStock[6]);
				field.setmWhole(tStock[7]);
				field.setmProductCode(tStock[8]);
				field.setmProductName(tStock[9]);
				field.setProductPriceNow(tStock[10]);
				field.setProductUpDown(tStock[11]);
				field.mPriceforContract(tStock[12]);
				field.mUse(tStock[13]);
				field.setmInOutSide(tStock[14]);
				field.setmFinalDay(tStock[15]);
				field.setmLeftDay(tStock[16]);
				field.setmEffect(tStock[17]);
				field.setmIV(tStock[18]);
				field.setmLimit(tStock[19]);

				warrantList.add(field);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return warrantList;
	}
	
	private void setWarrantList(StockWarrantList warrantList) {
		this.warrantList = warrantList;
	}
	
	/**
	 * Asks CommonUtility.setnames to split the name; a non-null result is joined as its first two
	 * parts with a newline between them, otherwise the name is returned unchanged.
	 */
	private String formatDelarName(String delar) {
		String[] nameString = CommonUtility.setnames(delar);
		if(nameString != null) {
			return nameString[0] + "\n" + nameString[1];
		} else {
			return delar;
		}
	}
	
	/**
	 * Set during construction, since that is when parsing runs.
	 */
	public int getTotalPages() {
		return this.totalPages;
	}

	public StockWarrantList getWarrantList() {
		return this.warrantList;
	}
}
