package com.drateto.parser;
import android.util.Log;
import com.drateto.variable.object.ADDiagStock;
import com.drateto.variable.object.ADDiagStockObject;
import com.drateto.variable.object.ADDiagType;
import com.drateto.variable.object.ADDiagTypeObject;
import com.drateto.variable.object.ADDividendItem;
import com.drateto.variable.object.ADDividendList;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RDXParser {

    public static final String SEPARATOR = String.valueOf( (char) 0x0004 );     
	/**
	 * 還原線能量與短期操作
	 * */
	public static ADDiagStock parseADDiagStock(String source) {
		ADDiagStock data = new ADDiagStock();
		JSONObject json;
		try {
			// All fields are read under "root". If it is missing, no field is read and the method
			// returns null.
			json = new JSONObject(source).getJSONObject("root");
			/**
			 * 股票代號
			 */
			if (json.has("stk")) {
				// A missing key yields null. A present value is trimmed of surrounding whitespace.
				data.stk = json.getString("stk").trim();
			} else {
				data.stk = null;
			}
			/**
			 * 股票名稱
			 */
			if (json.has("n")) {
				data.n = json.getString("n").trim();
			} else {
				data.n = null;
			}
			/**
			 * 簡評內容
			 */
			if (json.has("msg")) {
				data.msg = json.getString("msg").trim();
			} else {
				data.msg = null;
			}
			/**
			 * 交易
			 */
			if (json.has("code")) {
				data.code = json.getString("code").trim();
			} else {
				data.code = null;
			}
			/**
			 * 資料內容
			 */
			JSONArray item = null;
			if (json.has("item")) {
				item = json.getJSONArray("item");
			}
			// A missing "item" key gives a null list, while an empty array gives an empty list, so
			// callers can tell the two apart.
			if (item == null) {
				data.item = null;
			} else {
				data.item = new ArrayList<ADDiagStockObject>();
				/**
				 * 歷史資料個數,每筆資料之資訊如<br>
				 * 日期、成交價、成交價漲跌、成交價漲跌(%)、均線、<br>
				 * 區間簡評、5日均線加權、10日均線加權、20日均線加權、<br>
				 * 短期動能、中期動能、長期動能、同業內排名<br>
				 * 以List存放,依序為0~n
				 */

				int c = item.length();
				Log.d("RDXParser", "parseADDiagStock count=" + c);
				// Rows are added in array order, so index 0 of the list is the first array
				// element.
				for (int i = 0; i < c; i++) {
					ADDiagStockObject row = new ADDiagStockObject();
					// 日期
					if (((JSONObject) item.get(i)).has("a")) {
						row.a = ((JSONObject) item.get(i)).getString("a")
								.trim();
					} else {
						row.a = null;
					}
					// 成交價
					if (((JSONObject) item.get(i)).has("b")) {
						row.b = ((JSONObject) item.get(i)).getString("b")
								.trim();
					} else {
						row.b = null;
					}
					// 成交價漲跌
					if (((JSONObject) item.get(i)).has("c")) {
						row.c = ((JSONObject) item.get(i)).getString("c")
								.trim();
					} else {
						row.c = null;
					}
					// 成交價漲跌(%)
					if (((JSONObject) item.get(i)).has("d")) {
						row.d = ((JSONObject) item.get(i)).getString("d")
								.trim();
					} else {
						row.d = null;
					}
					// 均線
					if (((JSONObject) item.get(i)).has("e")) {
						row.e = ((JSONObject) item.get(i)).getString("e")
								.trim();
					} else {
						row.e = null;
					}
					// 區間簡評
					if (((JSONObject) item.get(i)).has("f")) {
						row.f = ((JSONObject) item.get(i)).getString("f")
								.trim();
					} else {
						row.f = null;
					}
					// 5日均線加權
					if (((JSONObject) item.get(i)).has("g")) {
						row.g = ((JSONObject) item.get(i)).getString("g")
								.trim();
					} else {
						row.g = null;
					}
					// 10日均線加權
					if (((JSONObject) item.get(i)).has("h")) {
						row.h = ((JSONObject) item.get(i)).getString("h")
								.trim();
					} else {
						row.h = null;
					}
					// 20日均線加權
					if (((JSONObject) item.get(i)).has("i")) {
						row.i = ((JSONObject) item.get(i)).getString("i")
								.trim();
					} else {
						row.i = null;
					}
					// 短期動能
					if (((JSONObject) item.get(i)).has("j")) {
						row.j = ((JSONObject) item.get(i)).getString("j")
								.trim();
					} else {
						row.j = null;
					}
					// 中期動能
					if (((JSONObject) item.get(i)).has("k")) {
						row.k = ((JSONObject) item.get(i)).getString("k")
								.trim();
					} else {
						row.k = null;
					}
					// 長期動能
					if (((JSONObject) item.get(i)).has("l")) {
						row.l = ((JSONObject) item.get(i)).getString("l")
								.trim();
					} else {
						row.l = null;
					}
					// 同業內排行
					if (((JSONObject) item.get(i)).has("m")) {
						row.m = ((JSONObject) item.get(i)).getString("m")
								.trim();
					} else {
						row.m = null;
					}
					Log.d("RDXParser", "parseADDiagStock=" + row.a + "=" + row.b + "=" + row.c + "=" + row.d
							 + "=" + row.e + "=" + row.f + "=" + row.g + "=" + row.h + "=" + row.i + "=" + row.j + "=" + row.k + "=" + row.l + "="+row.m);
					data.item.add(row);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;

	}

	/**
	 * 能量槽、大盤、行業指數
	 * */
	public static ADDiagType parseADDiagType(String source) {
		ADDiagType data = new ADDiagType();
		JSONObject json;
		try {
			json = new JSONObject(source).getJSONObject("root");
			/**
			 * 股票代號
			 */
			if (json.has("stk")) {
				data.stk = json.getString("stk").trim();
			} else {
				data.stk = null;
			}
			/**
			 * 股票名稱
			 */
			if (json.has("n")) {
				data.n = json.getString("n").trim();
			} else {
				data.n = null;
			}
			/**
			 * 簡評內容
			 */
			if (json.has("msg")) {
				data.msg = json.getString("msg").trim();
			} else {
				data.msg = null;
			}
			/**
			 * 交易
			 */
			if (json.has("code")) {
				data.code = json.getString("code").trim();
			} else {
				data.code = null;
			}
			/**
			 * 資料內容
			 */
			JSONArray item = null;
			if (json.has("item")) {
				item = json.getJSONArray("item");
			}
			if (item == null) {
				data.item = null;
			} else {
				data.item = new ArrayList<ADDiagTypeObject>();
				/**
				 * 歷史資料個數,每筆資料之資訊如<br>
				 * 日期、成交價、成交價漲跌、成交價漲跌(%)、成交量、<br>
				 * 成交量年同期比(%)、法人、OBV、台指期、台指期年同期比(%)、<br>
				 * 九合一或伯恩 以List存放,依序為0~n
				 */
				int c = item.length();
				// count always equals the array length, including 0 for an empty array.
				// parseADDiagStock does not set a count.
				data.count = c;
				for (int i = 0; i < c; i++) {
					ADDiagTypeObject row = new ADDiagTypeObject();
					// 日期
					if (((JSONObject) item.get(i)).has("a")) {
						row.a = ((JSONObject) item.get(i)).getString("a")
								.trim();
					} else {
						row.a = null;
					}
					// 成交價
					if (((JSONObject) item.get(i)).has("b")) {
						row.b = ((JSONObject) item.get(i)).getString("b")
								.trim();
					} else {
						row.b = null;
					}
					// 成交價-漲跌
					if (((JSONObject) item.get(i)).has("c")) {
						row.c = ((JSONObject) item.get(i)).getString("c")
								.trim();
					} else {
						row.c = null;
					}
					// 成交價-漲跌幅
					if (((JSONObject) item.get(i)).has("d")) {
						row.d = ((JSONObject) item.get(i)).getString("d")
								.trim();
					} else {
						row.d = null;
					}
					// 成交量
					if (((JSONObject) item.get(i)).has("e")) {
						row.e = ((JSONObject) item.get(i)).getString("e")
								.trim();
					} else {
						row.e = null;
					}
					// 量-年同期
					if (((JSONObject) item.get(i)).has("f")) {
						row.f = ((JSONObject) item.get(i)).getString("f")
								.trim();
					} else {
						row.f = null;
					}
					// 法人
					if (((JSONObject) item.get(i)).has("g")) {
						row.g = ((JSONObject) item.get(i)).getString("g")
								.trim();
					} else {
						row.g = null;
					}
					// OBV
					if (((JSONObject) item.get(i)).has("h")) {
						row.h = ((JSONObject) item.get(i)).getString("h")
								.trim();
					} else {
						row.h = null;
					}
					// 台指期
					if (((JSONObject) item.get(i)).has("i")) {
						row.i = ((JSONObject) item.get(i)).getString("i")
								.trim();
					} else {
						row.i = null;
					}
					// 台指期-年同期
					if (((JSONObject) item.get(i)).has("j")) {
						row.j = ((JSONObject) item.get(i)).getString("j")
								.trim();
					} else {
						row.j = null;
					}
					// 九合一或伯恩
					if (((JSONObject) item.get(i)).has("k")) {
						row.k = ((JSONObject) item.get(i)).getString("k")
								.trim();
					} else {
						row.k = null;
					}
					data.item.add(row);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;

	}

	/**
	 * 除權息
	 * */
	public static ADDividendList parseADDividend(String source) {
		ADDividendList data = new ADDividendList();
		JSONObject json;
		try {
			json = new JSONObject(source).getJSONObject("root");
			if (json.has("stk")) {
				data.stk = json.getString("stk").trim();
			} else {
				data.stk = null;
			}
			if (json.has("n")) {
				data.name = json.getString("n").trim();
			} else {
				data.name = null;
			}
			if (json.has("year")) {
				// The "year" key is stored in the date field.
				data.date = json.getString("year").trim();
			} else {
				data.date = null;
			}
			JSONArray item = null;
			if (json.has("item")) {
				item = json.getJSONArray("item");
			}
			if (item == null) {
				data.item = null;
			} else {
				data.item = new ArrayList<ADDividendItem>();
				for (int i = 0; i < item.length(); i++) {
					ADDividendItem row = new ADDividendItem();
					// Keys missing from a dividend row are not set to null here, so the field
					// keeps whatever the new ADDividendItem holds.
					if (((JSONObject) item.get(i)).has("Y")) {
						row.year = ((JSONObject) item.get(i)).getString("Y");
					}
					if (((JSONObject) item.get(i)).has("CASH")) {
						row.CASH = ((JSONObject) item.get(i)).getString("CASH");
						// Float.parseFloat throws NumberFormatException on a non-numeric string
						// such as "" or "N/A". The handler below catches only JSONException, so
						// that exception leaves this method.
						float cash = Float.parseFloat(row.CASH);
						// Any zero spelling, for example "0", "0.00" or "-0", compares equal to 0
						// and becomes "-". A value like "1.50" is kept as received, without
						// trimming.
						if (cash == 0) {
							row.CASH = "-";
						}
					}
					if (((JSONObject) item.get(i)).has("D1")) {
						row.D1 = ((JSONObject) item.get(i)).getString("D1");
						float d1 = Float.parseFloat(row.D1);
						if (d1 == 0) {
							row.D1 = "-";
						}
					}
					if (((JSONObject) item.get(i)).has("D2")) {
						row.D2 = ((JSONObject) item.get(i)).getString("D2");
						float d2 = Float.parseFloat(row.D2);
						if (d2 == 0) {
							row.D2 = "-";
						}
					}
					if (((JSONObject) item.get(i)).has("SUM")) {
						row.sum = ((JSONObject) item.get(i)).getString("SUM");
						float sum = Float.parseFloat(row.sum);
						if (sum == 0) {
							row.sum = "-";
						}
					}
					data.item.add(row);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

}
