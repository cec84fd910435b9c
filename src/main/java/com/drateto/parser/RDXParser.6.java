package com.drateto.parser;
import android.util.Log;
import com.drateto.api.quote.AAtrendItem;
import com.drateto.api.quote.object.TCACrankjItem;
import com.drateto.api.quote.response.TCACrankjResponse;
import com.drateto.api.quote.response.TCTickResponse;
import com.drateto.api.quote.response.TCTrendResponse;
import com.drateto.variable.object.AAFindData;
import com.drateto.variable.object.ACCalcInfo;
import com.drateto.variable.object.ACCalcInfoMath;
import com.drateto.variable.object.KItem;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.SearchData;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RDXParser {
	public static final String SEPARATOR = Character.toString((char) 4);

	/**
	 * Parses a search reply into SearchData. Returns an empty SearchData for null input and null
	 * on a JSON error. When rc is present and not "000", it returns a SearchData holding only
	 * aaFindData. A missing rc counts as success.
	 */
	public static SearchData parseAAsn2stk(String result) {
		SearchData search = new SearchData();
		search.stk = new ArrayList<STKItem>();
		AAFindData aaFind = new AAFindData();

		// This returns a fresh SearchData, not the one prepared above, so its stk list is not set
		// here.
		if (result == null)
			return new SearchData();
		try {
			// Defaults used when the reply omits pagecnts or page: 100 items per page, first page.
			int pageCnt = 100;
			int nowPage = 1;
			JSONObject rsp = new JSONObject(result);
			JSONObject rootObj = rsp.getJSONObject("root");

			if (rootObj.has("rc")) {
				aaFind.rc = rootObj.getString("rc");
				if (!"000".equals(aaFind.rc)) {
					Log.d("RDXParser", "AAfind response error rc = " + aaFind.rc);
					search.aaFindData = aaFind;
					return search;
				}
			}

			// A non-numeric cnts, pagecnts or page throws NumberFormatException, which the
			// JSONException handler below does not catch.
			if (rootObj.has("cnts")) {
				search.total = Integer.parseInt(rootObj.getString("cnts"));
			}

			if (rootObj.has("pagecnts")) {
				pageCnt = Integer.parseInt(rootObj.getString("pagecnts"));
			}

			if (rootObj.has("page")) {
				nowPage = Integer.parseInt(rootObj.getString("page"));
			}

			// count is the number of items on the current page. With total 250 and 100 per page,
			// page 2 gives 100 because 250 >= 200. Page 3 gives 250 - 200 = 50.
			if (search.total >= pageCnt * nowPage) {
				search.count = pageCnt;
			} else {
				search.count = search.total - (nowPage - 1) * pageCnt;
			}

			// A missing stks leaves stk null, which callers see differently from an empty list.
			if (!rootObj.has("stks")) {
				search.stk = null;
				return search;
			}

			STKItem stk;
			JSONArray arr = null;
			// getJSONArray throws when stks is an object, which sends the single result into the
			// handler. If stks is neither kind, getJSONObject there throws too, and the outer
			// handler returns null.
			try {
				arr = rootObj.getJSONArray("stks");
			} catch (JSONException e1) {
				// a single result comes as an object instead of an array
				stk = new STKItem();
				JSONObject obj = rootObj.getJSONObject("stks");
				// Absent n, stk or mid leave those fields as STKItem initialises them, whereas the
				// array path below sets them to null explicitly.
				if (obj.has("n")) {
					stk.name = obj.getString("n").trim();
				}

				if (obj.has("stk")) {
					stk.code = obj.getString("stk").trim();
				}

				if (obj.has("mid")) {
					stk.marketType = obj.getString("mid").trim();
					// A one-character market id is left-padded to two, e.g. "5" becomes "05".
					// Other lengths are kept as they are.
					if (stk.marketType.length() == 1) {
						stk.marketType = "0" + stk.marketType;
					}
				}

				if (obj.has("cat")) {
					stk.type = obj.getString("cat").trim();
				} else {
					stk.type = null;
				}

				search.stk.add(stk);
				return search;
			}
			if (arr != null) {
				int len = arr.length();
				for (int i = 0; i < len; i++) {
					stk = new STKItem();

					// Each element must be a JSON object; any other value makes the cast throw
					// ClassCastException, which is not caught here.
					if (((JSONObject) arr.get(i)).has("stk")) {
						stk.code = ((JSONObject) arr.get(i)).getString("stk")
								.trim();
					}else{
						stk.code = null;
					}
					if (((JSONObject) arr.get(i)).has("n")) {
						stk.name = ((JSONObject) arr.get(i)).getString("n")
								.trim();
					}else{
						stk.name = null;
					}
					if (((JSONObject) arr.get(i)).has("mid")) {
						stk.marketType = ((JSONObject) arr.get(i))
								.getString("mid").trim();
						if (stk.marketType.length() == 1) {
							stk.marketType = "0" + stk.marketType;
						}
					}else{
						stk.marketType = null;
					}
					if (((JSONObject) arr.get(i)).has("cat")) {
						stk.type = ((JSONObject) arr.get(i)).getString("cat")
								.trim();
					}else{
						stk.type = null;
					}
					search.stk.add(stk);

				}
			}
		} catch (JSONException e) {
			// Any JSON error returns null, so callers must handle null as well as an error rc.
			e.printStackTrace();
			return null;
		}
		return search;
	}

	/**
	 * Parses tick rows into KItem. The rc key is required. When rc is not "000", it returns the
	 * response with rc set and an empty list. It returns null when the tick array is empty or a
	 * row lacks t, o, h, l or c.
	 */
	public static TCTickResponse parseAAtick(String result) {
		TCTickResponse response = new TCTickResponse();
		response.list = new ArrayList<KItem>();
		try {
			JSONObject result_obj = new JSONObject(result);
			JSONObject root = result_obj.getJSONObject("root");

			response.rc = root.getString("rc");

			if (!response.rc.equals("000")) {
				Log.d("RDXParser", "tele error!!\n" + result_obj.toString());
				return response;
			}
			JSONArray coll = root.getJSONArray("tick");

			if (coll.length() > 0) {
				for (int i = 0; i < coll.length(); i++) {
					KItem kitem = new KItem();

					JSONObject item = coll.getJSONObject(i);
					kitem.time = item.getString("t");
					kitem.open = item.getString("o");
					kitem.high = item.getString("h");
					kitem.low = item.getString("l");
					kitem.close = item.getString("c");
					// Volume defaults to "0" when a row has no v.
					kitem.volumn = "0";
					if (item.has("v"))
						kitem.volumn = item.getString("v");

					response.list.add(kitem);
				}
			} else
				return null;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return response;
	}

	/**
	 * Returns the cnts string, or null when rc is "005", cnts is absent, rc is missing or the
	 * reply is malformed. Other rc values still yield cnts.
	 */
	public static String parseAAtrendCnts(String result) {
		String cnts = null;

		try {
			JSONObject result_obj = new JSONObject(result);
			JSONObject root = result_obj.getJSONObject("root");

			if (root.getString("rc").equals("005"))
				return null;

			if (root.has("cnts"))
				cnts = root.getString("cnts");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return cnts;
	}

	/**
	 * Parses trend data without checking rc. All header keys and tick are required. On the first
	 * missing one the JSONException is swallowed and the partly filled response is returned, never
	 * null.
	 */
	public static TCTrendResponse parseAAtrends(String result) {
		TCTrendResponse response = new TCTrendResponse();
		try {
			JSONObject result_obj = new JSONObject(result);

			JSONObject root = result_obj.getJSONObject("root");
			response.count = root.getString("cnts");
			response.stkId = root.getString("stk");
			response.c = root.getString("c");
			response.tp = root.getString("tp");
			response.bp = root.getString("bp");
			response.v = root.getString("v");
			response.tt = root.getString("tt");
			response.st = root.getString("st");
			JSONArray coll = root.getJSONArray("tick");

			// An empty tick array yields list null rather than an empty list.
			if (coll == null || coll.length() < 1) {
				response.list = null;
				return response;
			}
			response.list = new ArrayList<AAtrendItem>();
			for (int i = 0; i < coll.length(); i++) {
				AAtrendItem kitem = new AAtrendItem();

				JSONObject item = coll.getJSONObject(i);
				kitem.time = item.getString("t");
				kitem.open = item.getString("o");
				kitem.high = item.getString("h");
				kitem.low = item.getString("l");
				kitem.close = item.getString("c");
				if (item.has("v"))
					kitem.volume = item.getString("v");
				else
					kitem.volume = "0";

				response.list.add(kitem);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Returns null when rc is not "000". Otherwise it returns an ACCalcInfo whose named fields
	 * hold the last winfo element. On a JSON error the response built so far is returned, and rc
	 * may be unset.
	 */
	public static ACCalcInfo parseACcalcInfo(String result) {
		ACCalcInfo response = new ACCalcInfo();
		try {
			JSONObject result_obj = new JSONObject(result);
			JSONObject root = result_obj.getJSONObject("root");

			String rc = root.getString("rc");
			response.rc = rc;
			if (!rc.equals("000"))
				return null;

			if (rc.equals("000")) {
				JSONArray coll = root.getJSONArray("winfo");

				if (coll != null && coll.length() > 0) {
					for (int i = 0; i < coll.length(); i++) {
						JSONObject item = coll.getJSONObject(i);
						response.stk = item.getString("stk");
						response.name = item.getString("n");
						response.deal = item.getString("d");
						response.warrant = item.getString("warrant");
						response.ratio = item.getString("ratio");
						response.subd = item.getString("subd");
						response.sd = item.getString("sd");
						response.r = item.getString("r");
						response.fdate = item.getString("fdate_v");

						// list gets 9 values per element in this order: stk, n, d, warrant, ratio,
						// subd, sd, r, fdate_v. Element k starts at index 9k.
						response.list.add(item.getString("stk"));
						response.list.add(item.getString("n"));
						response.list.add(item.getString("d"));
						response.list.add(item.getString("warrant"));
						response.list.add(item.getString("ratio"));
						response.list.add(item.getString("subd"));
						response.list.add(item.getString("sd"));
						response.list.add(item.getString("r"));
						response.list.add(item.getString("fdate_v"));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Same contract as parseACcalcInfo: null for a non-"000" rc, named fields from the last winfo
	 * element, and a partial response on a JSON error.
	 */
	public static ACCalcInfoMath parseACcalcInfoMath(String result) {
		ACCalcInfoMath response = new ACCalcInfoMath();
		response.list = new ArrayList<String>();
		try {
			JSONObject result_obj = new JSONObject(result);
			JSONObject root = result_obj.getJSONObject("root");
			String rc = root.getString("rc");
			response.rc = rc;
			if (!rc.equals("000"))
				return null;
			if (rc.equals("000")) {
				JSONArray coll = root.getJSONArray("winfo");

				if (coll != null && coll.length() > 0) {
					for (int i = 0; i < coll.length(); i++) {
						JSONObject item = coll.getJSONObject(i);
						response.stk = item.getString("stk");
						response.name = item.getString("n");
						response.type = item.getString("type");
						response.substk = item.getString("substk");
						response.subn = item.getString("subn");
						response.warrant = item.getString("warrant");
						response.ratio = item.getString("ratio");
						response.fdate = item.getString("fdate");
						response.fdate_v = item.getString("fdate_v");
						response.dayleft = item.getString("dayleft");
						response.theoretical = item.getString("theoretical");
						response.tm = item.getString("tm");
						response.delta = item.getString("delta");
						response.gamma = item.getString("gamma");
						response.theta = item.getString("theta");
						response.vaga = item.getString("vaga");
						response.rho = item.getString("rho");
						response.lever = item.getString("lever");
						response.iv = item.getString("iv");
						response.intrinsic = item.getString("intrinsic");
						response.tv = item.getString("tv");

						// 21 values per element in this fixed order, so element k's dayleft is at
						// 21k + 9, e.g. index 30 for the second element.
						response.list.add(response.stk);
						response.list.add(response.name);
						response.list.add(response.type);
						response.list.add(response.substk);
						response.list.add(response.subn);

						response.list.add(response.warrant);
						response.list.add(response.ratio);
						response.list.add(response.fdate);
						response.list.add(response.fdate_v);
						response.list.add(response.dayleft); 	// 9

						response.list.add(response.theoretical);
						response.list.add(response.tm);
						response.list.add(response.delta);
						response.list.add(response.gamma);
						response.list.add(response.theta);

						response.list.add(response.vaga);
						response.list.add(response.rho);
						response.list.add(response.lever);
						response.list.add(response.iv);
						response.list.add(response.intrinsic);

						response.list.add(response.tv);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Reads one winfo object into a 9-slot array in the order stk, n, d, warrant, ratio, subd, sd,
	 * r, fdate. A non-"000" rc is only logged. Returns null when winfo is missing or is not an
	 * object. A JSON error returns the array with the slots filled so far.
	 */
	public static String[] parseACcalctype0(String result) {
		Log.d("RDXParser", "parseACcalctype1=" + result);

		String[] stockInfo = new String[9];
		JSONObject query;
		try {
			query = new JSONObject(result).getJSONObject("root");
			if (query.has("rc")) {
				String rc = query.getString("rc");
				if (!"000".equals(rc)) {
					Log.d("RDXParser", "ACcalc response error rc = " + rc);
				}
			}

			if (query.has("winfo")) {
				JSONObject stockStructure = null;
				try {
					stockStructure = query.getJSONObject("winfo");
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
				// i advances even when a key is absent, so each value keeps its fixed slot and an
				// absent key leaves null there.
				int i = 0;
				if (stockStructure.has("stk")) {
					stockInfo[i] = stockStructure.getString("stk").trim();
				}
				i++;
				if (stockStructure.has("n")) {
					stockInfo[i] = stockStructure.getString("n").trim();
				}
				i++;
				if (stockStructure.has("d")) {
					stockInfo[i] = stockStructure.getString("d").trim();
				}
				i++;
				if (stockStructure.has("warrant")) {
					stockInfo[i] = stockStructure.getString("warrant").trim();
				}
				i++;
				if (stockStructure.has("ratio")) {
					stockInfo[i] = stockStructure.getString("ratio").trim();
				}
				i++;
				if (stockStructure.has("subd")) {
					stockInfo[i] = stockStructure.getString("subd").trim();
				}
				i++;
				if (stockStructure.has("sd")) {
					stockInfo[i] = stockStructure.getString("sd").trim();
				}
				i++;
				if (stockStructure.has("r")) {
					stockInfo[i] = stockStructure.getString("r").trim();
				}
				i++;
				if (stockStructure.has("fdate")) {
					stockInfo[i] = stockStructure.getString("fdate").trim();
				}
			} else {
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return stockInfo;

	}

	/**
	 * Same contract as parseACcalctype0 with 21 slots, in the order used by parseACcalcInfoMath's
	 * list: index 9 is dayleft and index 20 is tv.
	 */
	public static String[] parseACcalctype1(String result) {
		Log.d("RDXParser", "parseACcalctype1=" + result);

		String[] stockInfo = new String[21];
		JSONObject query;
		try {
			query = new JSONObject(result).getJSONObject("root");
			if (query.has("rc")) {
				String rc = query.getString("rc");
				if (!"000".equals(rc)) {
					Log.d("RDXParser", "ACcalc response error rc = " + rc);
				}
			}
			if (query.has("winfo")) {
				JSONObject stockStructure = null;
				try {
					stockStructure = query.getJSONObject("winfo");
				} catch (JSONException e) {
					return null;
				}
				int i = 0;
				if (stockStructure.has("stk")) {
					stockInfo[i] = stockStructure.getString("stk").trim();
				}
				i++;
				if (stockStructure.has("n")) {
					stockInfo[i] = stockStructure.getString("n").trim();
				}
				i++;
				if (stockStructure.has("type")) {
					stockInfo[i] = stockStructure.getString("type").trim();
				}
				i++;
				if (stockStructure.has("substk")) {
					stockInfo[i] = stockStructure.getString("substk").trim();
				}
				i++;
				if (stockStructure.has("subn")) {
					stockInfo[i] = stockStructure.getString("subn").trim();
				}
				i++;
				if (stockStructure.has("warrant")) {
					stockInfo[i] = stockStructure.getString("warrant").trim();
				}
				i++;
				if (stockStructure.has("ratio")) {
					stockInfo[i] = stockStructure.getString("ratio").trim();
				}
				i++;
				if (stockStructure.has("fdate")) {
					stockInfo[i] = stockStructure.getString("fdate").trim();
				}
				i++;
				if (stockStructure.has("fdate_v")) {
					stockInfo[i] = stockStructure.getString("fdate_v").trim();
				}
				i++;
				if (stockStructure.has("dayleft")) {
					stockInfo[i] = stockStructure.getString("dayleft").trim();
				}
				i++;
				if (stockStructure.has("theoretical")) {
					stockInfo[i] = stockStructure.getString("theoretical")
							.trim();
				}
				i++;
				if (stockStructure.has("tm")) {
					stockInfo[i] = stockStructure.getString("tm").trim();
				}
				i++;
				if (stockStructure.has("delta")) {
					stockInfo[i] = stockStructure.getString("delta").trim();
				}
				i++;
				if (stockStructure.has("gamma")) {
					stockInfo[i] = stockStructure.getString("gamma").trim();
				}
				i++;
				if (stockStructure.has("theta")) {
					stockInfo[i] = stockStructure.getString("theta").trim();
				}
				i++;
				if (stockStructure.has("vaga")) {
					stockInfo[i] = stockStructure.getString("vaga").trim();
				}
				i++;
				if (stockStructure.has("rho")) {
					stockInfo[i] = stockStructure.getString("rho").trim();
				}
				i++;
				if (stockStructure.has("lever")) {
					stockInfo[i] = stockStructure.getString("lever").trim();
				}
				i++;
				if (stockStructure.has("iv")) {
					stockInfo[i] = stockStructure.getString("iv").trim();
				}
				i++;
				if (stockStructure.has("intrinsic")) {
					stockInfo[i] = stockStructure.getString("intrinsic").trim();
				}
				i++;
				if (stockStructure.has("tv")) {
					stockInfo[i] = stockStructure.getString("tv").trim();
				}
			} else {
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return stockInfo;

	}

	/**
	 * For an rc other than "000", returns the response with rc set and no items. On success t is
	 * required and item is optional. Every listed key is required in each row; a missing one stops
	 * parsing and returns the rows read so far.
	 */
	public static TCACrankjResponse parseACrankj1(String result) {
		TCACrankjResponse response = new TCACrankjResponse();
		response.items = new ArrayList<TCACrankjItem>();
		try {
			JSONObject result_obj = new JSONObject(result);
			JSONObject root = result_obj.getJSONObject("root");
			String rc = root.getString("rc");
			response.rc = rc;
			if (!rc.equals("000")) {
				return response;
			}
			if (rc.equals("000")) {
				response.date = root.getString("t");
				if (root.has("item")) {
					JSONArray coll = root.getJSONArray("item");
					if (coll != null && coll.length() > 0) {
						for (int i = 0; i < coll.length(); i++) {
							TCACrankjItem item_body = new TCACrankjItem();

							JSONObject item = coll.getJSONObject(i);
							item_body.code = item.getString("stk");
							item_body.name = item.getString("n");
							item_body.tradePrice = item.getString("d");
							item_body.change = item.getString("chg");
							item_body.changeRate = item.getString("chgp");
							item_body.subCode = item.getString("substk");
							item_body.subName = item.getString("subn");
							response.items.add(item_body);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Same contract as parseACrankj1; rows fill volume in place of changeRate.
	 */
	public static TCACrankjResponse parseACrankj3(String result) {
		TCACrankjResponse response = new TCACrankjResponse();
		response.items = new ArrayList<TCACrankjItem>();
		try {
			JSONObject result_obj = new JSONObject(result);
			JSONObject root = result_obj.getJSONObject("root");
			String rc = root.getString("rc");
			response.rc = rc;
			if (!rc.equals("000")) {
				return response;
			}
			if (rc.equals("000")) {
				response.date = root.getString("t");
				if (root.has("item")) {
					JSONArray coll = root.getJSONArray("item");
					if (coll != null && coll.length() > 0) {
						for (int i = 0; i < coll.length(); i++) {
							TCACrankjItem item_body = new TCACrankjItem();

							JSONObject item = coll.getJSONObject(i);
							item_body.code = item.getString("stk");
							item_body.name = item.getString("n");
							item_body.tradePrice = item.getString("d");
							item_body.change = item.getString("chg");
							item_body.volume = item.getString("v");
							item_body.subCode = item.getString("substk");
							item_body.subName = item.getString("subn");
							response.items.add(item_body);
						}

					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Same contract as parseACrankj1; rows carry changeRate and volume but no substk or subn.
	 */
	public static TCACrankjResponse parseACrankj4(String result) {
		TCACrankjResponse response = new TCACrankjResponse();
		response.items = new ArrayList<TCACrankjItem>();
		try {
			JSONObject result_obj = new JSONObject(result);
			JSONObject root = result_obj.getJSONObject("root");
			String rc = root.getString("rc");
			response.rc = rc;
			if (!rc.equals("000")) {
				return response;
			}
			if (rc.equals("000")) {
				response.date = root.getString("t");
				if (root.has("item")) {
					JSONArray coll = root.getJSONArray("item");
					if (coll != null && coll.length() > 0) {
						for (int i = 0; i < coll.length(); i++) {
							TCACrankjItem item_body = new TCACrankjItem();

							JSONObject item = coll.getJSONObject(i);
							item_body.code = item.getString("stk");
							item_body.name = item.getString("n");
							item_body.tradePrice = item.getString("d");
							item_body.change = item.getString("chg");
							item_body.changeRate = item.getString("chgp");
							item_body.volume = item.getString("v");
							response.items.add(item_body);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Same contract as parseACrankj1; rows read f, c and v in place of d, chg and chgp.
	 */
	public static TCACrankjResponse parseACrankj6(String result) {
		TCACrankjResponse response = new TCACrankjResponse();
		response.items = new ArrayList<TCACrankjItem>();
		try {
			JSONObject result_obj = new JSONObject(result);
			JSONObject root = result_obj.getJSONObject("root");
			String rc = root.getString("rc");
			response.rc = rc;
			if (!rc.equals("000")) {
				return response;
			}
			if (rc.equals("000")) {
				response.date = root.getString("t");
				if (root.has("item")) {
					JSONArray coll = root.getJSONArray("item");
					if (coll != null && coll.length() > 0) {
						for (int i = 0; i < coll.length(); i++) {
							TCACrankjItem item_body = new TCACrankjItem();

							JSONObject item = coll.getJSONObject(i);
							item_body.code = item.getString("stk");
							item_body.name = item.getString("n");
							item_body.buyAndSellOverdue = item.getString("f");
							item_body.close = item.getString("c");
							item_body.volume = item.getString("v");
							item_body.subCode = item.getString("substk");
							item_body.subName = item.getString("subn");
							response.items.add(item_body);
						}
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

}
