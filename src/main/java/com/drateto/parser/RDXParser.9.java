package com.drateto.parser;

import com.drateto.api.quote.response.ADLoanStkResponse;
import com.drateto.api.quote.response.TCADNewsExpResponse;
import com.drateto.variable.object.ADLoanStkItem;
import com.drateto.variable.object.ADNewsCat;
import com.drateto.variable.object.ADNewsExpItem;
import com.drateto.variable.object.ADNewsStkItem;
import com.drateto.variable.object.ADNewsTitle;
import com.drateto.variable.object.ADStock;
import com.drateto.variable.object.ADWave;
import com.drateto.variable.object.ADWaveItem;
import com.drateto.variable.utility.StockBandCalculator;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static parsers for JSON replies whose payload sits under a "root" object. Most of them return
 * null when a JSONException is thrown, so callers must check for null.
 */
public class RDXParser {
	// EOT (0x04) control character
	public static final String END_OF_TRANSMISSION = String
	.valueOf((char) 4);

	/**
	 * Builds the loan/stock band response. Index codes ("A00", "B00") and ordinary stocks use
	 * different column layouts for the same item keys. Returns null on a JSON error.
	 */
	public static ADLoanStkResponse parseADLoanStk(String content) {

		ADLoanStkResponse adLoanStk = new ADLoanStkResponse();

		JSONObject json = null;

		try {
			// Every field is read from the "root" object; a reply without it throws JSONException
			// and the method returns null.
			json = new JSONObject(content).getJSONObject("root");

			if (json.has("stk")) {
				adLoanStk.stk = json.getString("stk").trim();
			} else {
				adLoanStk.stk = null;
			}
			if (json.has("n")) {
				adLoanStk.n = json.getString("n").trim();
			} else {
				adLoanStk.n = null;
			}

			if (json.has("code")) {
				adLoanStk.code = json.getString("code").trim();
			} else {
				adLoanStk.code = null;
			}

			if (json.has("msg")) {
				adLoanStk.msg = json.getString("msg").trim();
			} else {
				adLoanStk.msg = null;
			}

			if (json.has("item")) {
				JSONArray jArray = json.getJSONArray("item");

				adLoanStk.item = new ArrayList<ADLoanStkItem>();
				// Four periods. The stock branch below fills indices 0 to 3 of the right* arrays
				// and expects them to hold at least four entries.
				adLoanStk.periodCount = 4;

				int aSize = jArray.length();

				// stk must be present whenever item is. If it is absent, stk is null here and this
				// throws NullPointerException, which the JSONException handler does not catch.
				if (adLoanStk.stk.equals("A00") || adLoanStk.stk.equals("B00")) {
					adLoanStk.isStock = false;

					for (int i = 0; i < aSize; i++) {
						ADLoanStkItem item = new ADLoanStkItem();

						// Each array element must be a JSON object, otherwise the cast throws
						// ClassCastException.
						if (((JSONObject) jArray.get(i)).has("a")) {
							item.a = ((JSONObject) jArray.get(i)).getString(
									"a").trim();
						} else {
							item.a = null;
						}

						if (((JSONObject) jArray.get(i)).has("b")) {
							item.b = ((JSONObject) jArray.get(i)).getString(
									"b").trim();

							// The item keeps the trimmed text with its commas, while the
							// calculator gets a digits-only copy, e.g. "12,345.6" becomes
							// "12345.6". The row index i selects the period slot.
							StockBandCalculator.applyIndexColumnB(adLoanStk,
									((JSONObject) jArray.get(i)).getString("b")
									.trim().replaceAll(",", ""), i);
						} else {
							item.b = null;
						}
						if (((JSONObject) jArray.get(i)).has("c")) {
							item.c = ((JSONObject) jArray.get(i)).getString(
									"c").trim();
						} else {
							item.c = null;
						}

						if (((JSONObject) jArray.get(i)).has("d")) {
							item.d = ((JSONObject) jArray.get(i)).getString(
									"d").trim();

							StockBandCalculator.applyIndexColumnD(adLoanStk,
									((JSONObject) jArray.get(i)).getString("d")
									.trim().replaceAll(",", ""), i);
						} else {
							item.d = null;
						}

						if (((JSONObject) jArray.get(i)).has("e")) {
							item.e = ((JSONObject) jArray.get(i)).getString(
									"e").trim();
						} else {
							item.e = null;
						}

						if (((JSONObject) jArray.get(i)).has("f")) {
							item.f = ((JSONObject) jArray.get(i)).getString(
									"f").trim();

							StockBandCalculator.applyIndexColumnF(adLoanStk,
									((JSONObject) jArray.get(i)).getString("f")
									.trim().replaceAll(",", ""), i);
						} else {
							item.f = null;
						}

						if (((JSONObject) jArray.get(i)).has("g")) {
							item.g = ((JSONObject) jArray.get(i)).getString(
									"g").trim();
						} else {
							item.g = null;
						}

						if (((JSONObject) jArray.get(i)).has("h")) {
							item.h = ((JSONObject) jArray.get(i)).getString(
									"h").trim();

							StockBandCalculator.applyIndexColumnH(adLoanStk,
									((JSONObject) jArray.get(i)).getString("h")
									.trim().replaceAll(",", ""), i);
						} else {
							item.h = null;
						}

						if (((JSONObject) jArray.get(i)).has("i")) {
							item.i = ((JSONObject) jArray.get(i)).getString(
									"i").trim();

							StockBandCalculator.applyIndexColumnI(adLoanStk,
									((JSONObject) jArray.get(i)).getString("i")
									.trim().replaceAll(",", ""), i);
						} else {
							item.i = null;
						}

						if (((JSONObject) jArray.get(i)).has("j")) {
							item.j = ((JSONObject) jArray.get(i)).getString(
									"j").trim();

							StockBandCalculator.applyIndexColumnJ(adLoanStk,
									((JSONObject) jArray.get(i)).getString("j")
									.trim().replaceAll(",", ""), i);
						} else {
							item.j = null;
						}

						if (((JSONObject) jArray.get(i)).has("k")) {
							item.k = ((JSONObject) jArray.get(i)).getString(
									"k").trim();
						} else {
							item.k = null;
						}

						adLoanStk.item.add(item);
					}
				} else {

					// Any stk other than the two index codes is treated as a stock.
					adLoanStk.isStock = true;

					for (int i = 0; i < aSize; i++) {
						ADLoanStkItem item = new ADLoanStkItem();

						if (((JSONObject) jArray.get(i)).has("a")) {
							item.a = ((JSONObject) jArray.get(i)).getString(
									"a").trim();
						} else {
							item.a = null;
						}

						if (((JSONObject) jArray.get(i)).has("b")) {
							item.b = ((JSONObject) jArray.get(i)).getString(
									"b").trim();
						} else {
							item.b = null;
						}
						if (((JSONObject) jArray.get(i)).has("c")) {
							item.c = ((JSONObject) jArray.get(i)).getString(
									"c").trim();
						} else {
							item.c = null;
						}

						if (((JSONObject) jArray.get(i)).has("d")) {
							item.d = ((JSONObject) jArray.get(i)).getString(
									"d").trim();
						} else {
							item.d = null;
						}

						// b and d are fed to the calculator only as a pair; a row missing either
						// one leaves that row's band unset.
						if (item.b != null && item.d != null) {
							StockBandCalculator.applyStockColumnsBD(adLoanStk,
									((JSONObject) jArray.get(i)).getString("b")
									.trim().replaceAll(",", ""),
									((JSONObject) jArray.get(i)).getString("d")
									.trim().replaceAll(",", ""), i);
						}

						if (((JSONObject) jArray.get(i)).has("e")) {
							item.e = ((JSONObject) jArray.get(i)).getString(
									"e").trim();
						} else {
							item.e = null;
						}

						if (((JSONObject) jArray.get(i)).has("f")) {
							StockBandCalculator.applyStockColumnF(adLoanStk,
									((JSONObject) jArray.get(i)).getString("f")
									.trim().replaceAll(",", ""), i);

							item.f = ((JSONObject) jArray.get(i)).getString(
									"f").trim();
						} else {
							item.f = null;
						}

						if (((JSONObject) jArray.get(i)).has("g")) {
							item.g = ((JSONObject) jArray.get(i)).getString(
									"g").trim();
						} else {
							item.g = null;
						}

						if (((JSONObject) jArray.get(i)).has("h")) {
							item.h = ((JSONObject) jArray.get(i)).getString(
									"h").trim();
						} else {
							item.h = null;
						}
						if (((JSONObject) jArray.get(i)).has("i")) {
							item.i = ((JSONObject) jArray.get(i)).getString(
									"i").trim();
						} else {
							item.i = null;
						}

						// h and i are likewise only applied together.
						if (item.h != null && item.i != null) {
							StockBandCalculator.applyStockColumnsHI(adLoanStk,
									((JSONObject) jArray.get(i)).getString("h")
									.trim().replaceAll(",", ""),
									((JSONObject) jArray.get(i)).getString("i")
									.trim().replaceAll(",", ""), i);
						}

						if (((JSONObject) jArray.get(i)).has("j")) {
							item.j = ((JSONObject) jArray.get(i)).getString(
									"j").trim();
						} else {
							item.j = null;
						}

						if (((JSONObject) jArray.get(i)).has("k")) {
							item.k = ((JSONObject) jArray.get(i)).getString(
									"k").trim();

							StockBandCalculator.applyStockColumnK(adLoanStk,
									((JSONObject) jArray.get(i)).getString("k")
									.trim().replaceAll(",", ""), i);
						} else {
							item.k = null;
						}

						if (((JSONObject) jArray.get(i)).has("l")) {
							item.l = ((JSONObject) jArray.get(i)).getString(
									"l").trim();
						} else {
							item.l = null;
						}

						if (((JSONObject) jArray.get(i)).has("m")) {
							item.m = ((JSONObject) jArray.get(i)).getString(
									"m").trim();

							StockBandCalculator.applyStockColumnM(adLoanStk,
									((JSONObject) jArray.get(i)).getString("m")
									.trim().replaceAll(",", ""), i);
						} else {
							item.m = null;
						}

						adLoanStk.item.add(item);
					}

					// The centre is the midpoint of the first high and low for each of the four
					// periods. For example, a high of 100 and a low of 60 give a centre of 80.
					adLoanStk.rightCenter[0] = (adLoanStk.rightFirstHigh[0] + adLoanStk.rightFirstLow[0]) / 2;
					adLoanStk.rightCenter[1] = (adLoanStk.rightFirstHigh[1] + adLoanStk.rightFirstLow[1]) / 2;
					adLoanStk.rightCenter[2] = (adLoanStk.rightFirstHigh[2] + adLoanStk.rightFirstLow[2]) / 2;
					adLoanStk.rightCenter[3] = (adLoanStk.rightFirstHigh[3] + adLoanStk.rightFirstLow[3]) / 2;

					// The second high is the midpoint of the first high and the centre, three
					// quarters of the way up. With the numbers above it is 90.
					adLoanStk.rightSecondHigh[0] = (adLoanStk.rightFirstHigh[0] + adLoanStk.rightCenter[0]) / 2;
					adLoanStk.rightSecondHigh[1] = (adLoanStk.rightFirstHigh[1] + adLoanStk.rightCenter[1]) / 2;
					adLoanStk.rightSecondHigh[2] = (adLoanStk.rightFirstHigh[2] + adLoanStk.rightCenter[2]) / 2;
					adLoanStk.rightSecondHigh[3] = (adLoanStk.rightFirstHigh[3] + adLoanStk.rightCenter[3]) / 2;

					// The second low is the midpoint of the first low and the centre; with the
					// same numbers it is 70. These lines read values set by the calculator calls,
					// so they must run after the loop.
					adLoanStk.rightSecondLow[0] = (adLoanStk.rightFirstLow[0] + adLoanStk.rightCenter[0]) / 2;
					adLoanStk.rightSecondLow[1] = (adLoanStk.rightFirstLow[1] + adLoanStk.rightCenter[1]) / 2;
					adLoanStk.rightSecondLow[2] = (adLoanStk.rightFirstLow[2] + adLoanStk.rightCenter[2]) / 2;
					adLoanStk.rightSecondLow[3] = (adLoanStk.rightFirstLow[3] + adLoanStk.rightCenter[3]) / 2;
				}
			} else {
				// With no item array, isStock and periodCount keep their defaults and the band
				// arrays are not derived.
				adLoanStk.item = null;
			}

			return adLoanStk;

		} catch (JSONException e) {
			// Any JSON error discards the partly filled response.
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns parallel code/name arrays, or null when item is missing or the JSON fails to parse.
	 */
	public static ADNewsCat parseADNewsCat(String content) {

		ADNewsCat adNewsCat = new ADNewsCat();
		JSONObject json = null;

		try {
			json = new JSONObject(content).getJSONObject("root");

			if (json.has("item")) {
				JSONArray jArray = json.getJSONArray("item");
				int itemSize = jArray.length();

				// Both arrays are sized to the item count, so code[i] and name[i] always describe
				// the same entry. An entry missing type or n leaves a null at that index instead
				// of shifting the others.
				adNewsCat.code = new String[itemSize];
				adNewsCat.name = new String[itemSize];

				for (int i = 0; i < itemSize; i++) {

					if (((JSONObject) jArray.get(i)).has("type")) {
						adNewsCat.code[i] = ((JSONObject) jArray.get(i))
						.getString("type").trim();
					}

					if (((JSONObject) jArray.get(i)).has("n")) {
						adNewsCat.name[i] = ((JSONObject) jArray.get(i))
						.getString("n").trim();
					}

				}
			} else {
				return null;
			}
		} catch (JSONException e) {

			e.printStackTrace();
			return null;
		}
		return adNewsCat;
	}

	public static String[][] parseADNewsExpContent(String content) {

		String[][] adNewContent = null;
		JSONObject json = null;

		if (content == null) {
			return null;
		}

		// CR and LF are removed before parsing, so line breaks inside the body text are lost in
		// the parsed result.
		content = content.replace("\r", "");
		content = content.replace("\n", "");

		try {
			json = new JSONObject(content).getJSONObject("root");

			int itemSize = 1;
			int column = 7;

			// Single row, seven columns. Only columns 0 to 3 (pubdate, guid, title, body) are
			// filled; columns 4 to 6 stay null.
			String[][] parsed = new String[itemSize][column];
			if (json.has("pubdate")) {
				parsed[0][0] = json.getString("pubdate").trim();
			}

			if (json.has("guid")) {
				parsed[0][1] = json.getString("guid").trim();
			}

			if (json.has("title")) {
				parsed[0][2] = json.getString("title").trim();
			}

			if (json.has("body")) {
				parsed[0][3] = json.getString("body").trim();
			}

			adNewContent = parsed;
		} catch (JSONException e) {

			e.printStackTrace();
		}

		// Null when parsing failed, because adNewContent is only assigned after every field has
		// been read.
		return adNewContent;
	}

	/**
	 * Unlike the other news parsers, line breaks are not stripped and values are not trimmed. On a
	 * JSON error it returns the partly filled response instead of null.
	 */
	public static TCADNewsExpResponse parseADNewsExpForSdk(String content) {

		if (content == null) {
			return null;
		}
		JSONObject json = null;
		TCADNewsExpResponse response = new TCADNewsExpResponse();
		try {
			json = new JSONObject(content).getJSONObject("root");
			if (json.has("rc")) {
				response.rc = json.getString("rc");
			}
			if (json.has("time")) {
				response.time = json.getString("time");
			}
			if (json.has("tcnts")) {
				response.tcnts = json.getString("tcnts");
			}
			if (json.has("page")) {
				response.page = json.getString("page");
			}
			if (json.has("pagecnts")) {
				response.pagecnts = json.getString("pagecnts");
			}
			if (json.has("tcnts")) {
				response.tcnts = json.getString("tcnts");
			}
			if (json.has("tpage")) {
				response.tpage = json.getString("tpage");
			}

			// With an item array, each entry becomes a news item whose related-stock list stays
			// empty.
			if (json.has("item")) {
				response.newsItemList = new ArrayList<ADNewsExpItem>();
				JSONArray itemArray = json.getJSONArray("item");
				for (int j = 0; j < itemArray.length(); j++) {
					ADNewsExpItem item = new ADNewsExpItem();
					// Always created, so callers can iterate relateStkItemList without a null
					// check.
					item.relateStkItemList = new ArrayList<ADNewsStkItem>();
					if (((JSONObject) itemArray.get(j)).has("pubdate")) {
						item.pubdate = ((JSONObject) itemArray.get(j))
						.getString("pubdate");
					}
					if (((JSONObject) itemArray.get(j)).has("guid")) {
						item.guid = ((JSONObject) itemArray.get(j))
						.getString("guid");
					}
					if (((JSONObject) itemArray.get(j)).has("title")) {
						item.title = ((JSONObject) itemArray.get(j))
						.getString("title");
					}
					if (((JSONObject) itemArray.get(j)).has("body")) {
						item.body = ((JSONObject) itemArray.get(j))
						.getString("body");
					}
					response.newsItemList.add(item);
				}
			} else {
				// Without item, the root itself is one article, and only this form reads the
				// related stocks from stks.
				response.newsItemList = new ArrayList<ADNewsExpItem>();
				ADNewsExpItem item = new ADNewsExpItem();

				if (json.has("pubdate")) {
					item.pubdate = json.getString("pubdate");
				}
				if (json.has("guid")) {
					item.guid = json.getString("guid");
				}
				if (json.has("title")) {
					item.title = json.getString("title");
				}
				if (json.has("body")) {
					item.body = json.getString("body");
				}

				item.relateStkItemList = new ArrayList<ADNewsStkItem>();
				if (json.has("stks")) {
					JSONArray stkArray = json.getJSONArray("stks");
					for (int j = 0; j < stkArray.length(); j++) {
						ADNewsStkItem relateStkItem = new ADNewsStkItem();
						if (((JSONObject) stkArray.get(j)).has("stk")) {
							relateStkItem.code = ((JSONObject) stkArray.get(j))
							.getString("stk");
						}
						if (((JSONObject) stkArray.get(j)).has("n")) {
							relateStkItem.name = ((JSONObject) stkArray.get(j))
							.getString("n");
						}
						item.relateStkItemList.add(relateStkItem);
					}
				}
				response.newsItemList.add(item);
			}
			return response;
		} catch (JSONException e) {

			e.printStackTrace();
			return response;
		}
	}

	/**
	 * Returns null for null input, for a missing or non-array item, or on a JSON error.
	 */
	public static ADNewsTitle parseADNewsExpTigle(String content) {

		if (content == null) {
			return null;
		}

		content = content.replace("\r", "");
		content = content.replace("\n", "");

		JSONObject json = null;
		ADNewsTitle adNewsTitle;

		try {
			adNewsTitle = new ADNewsTitle();

			json = new JSONObject(content).getJSONObject("root");

			// optJSONArray yields null both when item is absent and when it is not an array.
			JSONArray jArray = json.optJSONArray("item");

			if (jArray != null) {
				int itemSize = jArray.length();
				int column = 7;

				// Same seven-column layout as parseADNewsExpContent: columns 0 to 3 are filled and
				// 4 to 6 stay null.
				String[][] content1 = new String[itemSize][column];

				for (int i = 0; i < itemSize; i++) {
					if (((JSONObject) jArray.get(i)).has("pubdate")) {
						content1[i][0] = ((JSONObject) jArray.get(i))
						.getString("pubdate").trim();
					}

					if (((JSONObject) jArray.get(i)).has("guid")) {
						content1[i][1] = ((JSONObject) jArray.get(i))
						.getString("guid").trim();
					}

					if (((JSONObject) jArray.get(i)).has("title")) {
						content1[i][2] = ((JSONObject) jArray.get(i))
						.getString("title").trim();
					}

					if (((JSONObject) jArray.get(i)).has("body")) {
						content1[i][3] = ((JSONObject) jArray.get(i))
						.getString("body").trim();
					}

				}

				if (json.has("page")) {
					// page and pagecnts must be integer strings. Integer.parseInt throws
					// NumberFormatException, which the JSONException handler does not catch.
					adNewsTitle.page = Integer.parseInt(json.getString("page"));
				}

				if (json.has("pagecnts")) {
					adNewsTitle.pagecnts = Integer.parseInt(json.getString(
					"pagecnts"));
				}

				// clone copies only the outer array, so the row arrays are shared with content1.
				adNewsTitle.content = content1.clone();

			} else {
				return null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return adNewsTitle;
	}

	/**
	 * Maps the single-letter keys to named fields. An absent key becomes null, and any JSON error
	 * returns null.
	 */
	public static ADStock parseADStock(String content) {

		JSONObject json = null;
		ADStock adStock = new ADStock();

		try {

			json = new JSONObject(content).getJSONObject("root");

			if (json.has("f")) {
				adStock.time = json.getString("f").trim();
			} else {
				adStock.time = null;
			}

			if (json.has("o")) {
				adStock.optionCode = json.getString("o").trim();
			} else {
				adStock.optionCode = null;
			}

			if (json.has("t")) {
				adStock.futureCode = json.getString("t").trim();
			} else {
				adStock.futureCode = null;
			}

			if (json.has("s")) {
				adStock.code = json.getString("s").trim();
			} else {
				adStock.code = null;
			}

			if (json.has("n")) {
				adStock.name = json.getString("n").trim();
			} else {
				adStock.name = null;
			}

			if (json.has("p")) {
				adStock.price = json.getString("p").trim();
			} else {
				adStock.price = null;
			}

			if (json.has("d")) {
				adStock.date = json.getString("d").trim();
			} else {
				adStock.date = null;
			}

			return adStock;

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Parses the wave reply. Each item's keys a to j map to a time followed by three deal/buy/sell
	 * groups.
	 */
	public static ADWave parseADWave(String content) {

		ADWave adWave = new ADWave();
		try {
			JSONObject json = new JSONObject(content).getJSONObject("root");

			if (json.has("msg")) {
				adWave.msg = json.getString("msg").trim();
			} else {
				adWave.msg = null;
			}

			if (json.has("code")) {
				adWave.code = json.getString("code").trim();
			} else {
				adWave.code = null;
			}

			// A missing item leaves item null, while an empty array gives an empty list. Callers
			// can use this to tell the two cases apart.
			if (json.has("item")) {
				adWave.item = new ArrayList<ADWaveItem>();

				JSONArray jArray = json.getJSONArray("item");

				int length = jArray.length();

				for (int i = 0; i < length; i++) {
					ADWaveItem item = new ADWaveItem();

					if (((JSONObject) jArray.get(i)).has("a")) {
						item.time = ((JSONObject) jArray.get(i))
						.getString("a").trim();
					} else {
						item.time = null;
					}

					if (((JSONObject) jArray.get(i)).has("b")) {
						item.dealB = ((JSONObject) jArray.get(i))
						.getString("b").trim();
					} else {
						item.dealB = null;
					}

					if (((JSONObject) jArray.get(i)).has("c")) {
						item.buyC = ((JSONObject) jArray.get(i)).getString(
						"c").trim();
					} else {
						item.buyC = null;
					}

					if (((JSONObject) jArray.get(i)).has("d")) {
						item.sellD = ((JSONObject) jArray.get(i)).getString(
						"d").trim();
					} else {
						item.sellD = null;
					}

					if (((JSONObject) jArray.get(i)).has("e")) {
						item.dealE = ((JSONObject) jArray.get(i))
						.getString("e").trim();
					} else {
						item.dealE = null;
					}

					if (((JSONObject) jArray.get(i)).has("f")) {
						item.buyF = ((JSONObject) jArray.get(i)).getString(
						"f").trim();
					} else {
						item.buyF = null;
					}

					if (((JSONObject) jArray.get(i)).has("g")) {
						item.sellG = ((JSONObject) jArray.get(i)).getString(
						"g").trim();
					} else {
						item.sellG = null;
					}

					if (((JSONObject) jArray.get(i)).has("h")) {
						item.dealH = ((JSONObject) jArray.get(i))
						.getString("h").trim();
					} else {
						item.dealH = null;
					}

					if (((JSONObject) jArray.get(i)).has("i")) {
						item.buyI = ((JSONObject) jArray.get(i)).getString(
						"i").trim();
					} else {
						item.buyI = null;
					}

					if (((JSONObject) jArray.get(i)).has("j")) {
						item.sellJ = ((JSONObject) jArray.get(i))
						.getString("j").trim();
					} else {
						item.sellJ = null;
					}

					adWave.item.add(item);
				}
			} else {
				adWave.item = null;
			}

			return adWave;

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

}
