package com.drateto.parser;

import com.drateto.variable.object.AACat;
import com.drateto.variable.object.DiagramData;
import com.drateto.variable.object.NCData;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.TNCData;
import com.drateto.variable.object.TickData;
import com.drateto.variable.utility.QuoteUtility;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RDXParser {
    /**
     * Control characters 3, 2 and 4 delimit keys, fields and records, so they cannot occur inside
     * values.
     */
    public static final String KEY_VALUE_SEPARATOR = String.valueOf((char) 3);
    public static final String FIELD_SEPARATOR = String.valueOf((char) 2);
    public static final String SEPARATOR = String.valueOf((char) 4);
    static String tickMarker;


    /**
     * 取得錯誤訊息
     * Get the error message according to the given error code.
     */
    public static String getErrorMsg(String errorCode) {
	// Unknown codes yield an empty string. A null errorCode throws NullPointerException.
	String temp = "";

		if (errorCode.equals("001")) {
			temp = "無此商品代碼";
		} else if (errorCode.equals("002")) {
			temp = "輸入參數有誤";
		} else if (errorCode.equals("003")) {
			temp = "此商品代碼不提供此服務";
		} else if (errorCode.equals("004")) {
			temp = "查詢/設定失敗";
		} else if (errorCode.equals("005")) {
			temp = "查無資料";
		}

		return temp;
	}


	public static ArrayList<String[]> parerSdkTick(String msg) { // 解析成 tick
		ArrayList<String[]> ary = null;
		// Returns null, not an empty list, when msg lacks tickMarker. Otherwise the list holds
		// exactly one row.
		if (msg.contains(tickMarker)) {
			String[] field = null;
			field = msg.split(FIELD_SEPARATOR); // 取得 資料 與 資料 的部分
			ary = new ArrayList<String[]>();
			// Slots whose key never appears stay null. A repeated key overwrites, so the last
			// value wins.
			String[] tickData = new String[14]; // 找到需要的 資料 就存在
			for (int i = 0; i < field.length; i++) {
				// Every field must have the form key, separator, value. A field with no value
				// (split drops the trailing empty string) makes pair[1] throw
				// ArrayIndexOutOfBoundsException.
				String[] pair = field[i].split(KEY_VALUE_SEPARATOR); // 取 key value
				String key = pair[0];
				String value = pair[1];
				if (key.equals("0602")) {
					tickData[TickData.NEW_TICK_Time] = value;

				} else if (key.equals("0607")) {
					tickData[TickData.NEW_TICK_Buy] = value;
				} else if (key.equals("0610")) {
					tickData[TickData.NEW_TICK_Sell] = value;
				} else if (key.equals("0604")) {
					tickData[TickData.NEW_TICK_Deal] = value;
				} else if (key.equals("0614")) {
					tickData[TickData.NEW_TICK_NO] = value;
				} else if (key.equals("0613")) {
					tickData[TickData.NEW_TICK_Vol] = value;

				} else if (key.equals("0633")) {
					tickData[TickData.NEW_TICK_Upcnts] = value;
				} else if (key.equals("0634")) {
					tickData[TickData.NEW_TICK_Dncnts] = value;
				} else if (key.equals("0635")) {
					tickData[TickData.NEW_TICK_Tpcnts] = value;
				} else if (key.equals("0636")) {
					tickData[TickData.NEW_TICK_Bpcnts] = value;
				} else if (key.equals("0637")) {
					tickData[TickData.NEW_TICK_Norcnts] = value;
				} else if (key.equals("0615")) {
					tickData[TickData.NEW_TICK_m] = value;
				} else if (key.equals("0632")) {
					tickData[TickData.NEW_TICK_Dno] = value;
				}

			}
			ary.add(tickData);
		}

		return ary;
	}

	/**
	 * 解析AACategory，組成所需的資料
	 */
	public static AACat parseAACat(String msg) {
		AACat aaCat = new AACat();

		try {
			JSONObject root = new JSONObject(msg);
			JSONObject rootObj = root.getJSONObject("root");
			String temp = rootObj.getString("rc");

			// For rc 304, ver and L1 are left unset. Any rc other than 304 or 000 returns an AACat
			// with all defaults.
			if (temp.equals("304")) { // 已經是最新版本了
				aaCat.isUpToDate = true;
			} else if (temp.equals("000")) { // 有取到分類樹資料
				aaCat.ver = rootObj.getString("ver");

				JSONArray l1Ary = rootObj.getJSONArray("L1");

				if (l1Ary != null && l1Ary.length() > 0) {
					aaCat.L1 = new ArrayList<AACat.Cat>();

					for (int l1Cnt = 0; l1Cnt < l1Ary.length(); ++l1Cnt) {
						// JSON nulls in L1 are skipped, so L1 may be shorter than the source
						// array.
						if (l1Ary.isNull(l1Cnt)) {
							continue;
						}
						AACat.Cat l1Item = parseTreeAACatL2(l1Ary.getJSONObject(l1Cnt), String.valueOf(rootObj.getInt("treeid")));
						aaCat.L1.add(l1Item);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// Any JSON error discards the partly built tree and returns null.
			aaCat = null;
		}

		return aaCat;
	}

	public static AACat.Cat parseAACatL2(JSONObject jObj) throws JSONException {
		// optString yields "" for a missing key, so a Cat never gets a null id or name from here.
		String catId = jObj.optString("catid");
		String catName = jObj.optString("n");
		AACat.Cat item = new AACat.Cat(catId, catName);

		// Only two levels are read. Any L2 nested inside an L2 entry is ignored, and L2 stays
		// unset when absent or empty.
		if (!jObj.isNull("L2")) {
			JSONArray l2Ary = jObj.optJSONArray("L2");

			if (l2Ary != null && l2Ary.length() > 0) {
				item.L2 = new ArrayList<AACat.Cat>();

				for (int l2Cnt = 0; l2Cnt < l2Ary.length(); ++l2Cnt) {
					if (l2Ary.isNull(l2Cnt)) {
						continue;
					}
					JSONObject tempObj = l2Ary.getJSONObject(l2Cnt);
					String catId_l2 = tempObj.optString("catid");
					String catName_l2 = tempObj.optString("n");
					AACat.Cat item_l2 = new AACat.Cat(catId_l2, catName_l2);
					item.L2.add(item_l2);
				}
			}
		}
		return item;
	}

	public static AACat parseAACatV2(String msg) {
		AACat aaCat = null;
		aaCat = parseTreeAACatV2(msg);
		return aaCat;
	}

	/**
	 * 解析AA Trends回傳資料
	 */
	public static ArrayList<NCData> parseAAStrends(String msg) throws JSONException {
		JSONObject rootObj = new JSONObject(msg);
		JSONObject ncRootObj = rootObj.getJSONObject("root");
		// 有幾筆資料
		JSONArray ncObjAry = ncRootObj.getJSONArray("stks");
		ArrayList<NCData> datas = new ArrayList<NCData>();

		for (int data_i = 0; data_i < ncObjAry.length(); data_i++) {
			NCData data = null;
			JSONObject ncObj = ncObjAry.getJSONObject(data_i);
			try {
				String temp_rc = ncObj.getString("rc");
				if (temp_rc.equals("000")) { // 可以取資料

					data = new NCData();
					data.aaStrendsType = ncObj.getString("type");
					data.itemCode = ncObj.getString("stk");
					// "st" must start with yyyyMMdd; a shorter string throws
					// StringIndexOutOfBoundsException, which is not caught here. Only
					// JSONException is caught, so non-numeric digits also escape the method.
					data.startDate = ncObj.getString("st").substring(0, 8);

					try {
						data.startDateOfYear = Integer.parseInt(data.startDate.substring(0, 4));
					} catch (StringIndexOutOfBoundsException e) {
						data.startDateOfYear = 0;
					}
					try {
						data.startDateOfMonth = Integer.parseInt(data.startDate.substring(4, 6));
					} catch (StringIndexOutOfBoundsException e) {
						data.startDateOfMonth = 0;
					}
					try {
						data.startDateOfDay = Integer.parseInt(data.startDate.substring(6, 8));
					} catch (StringIndexOutOfBoundsException e) {
						data.startDateOfDay = 0;
					}

					// 換算出有幾個區段
					data.rangeCount = ncObj.getString("tt").length() / 8;
					data.totalMinute = 0;

					// ***** 時分秒區間 算出分鐘總長 *****
					for (int range_i = 0; range_i < data.rangeCount; range_i++) {
						if (data.range == null) {
							data.range = new ArrayList<String>();
						}
						String dtrends_rangeString = ncObj.getString("tt").substring(range_i * 8, (range_i + 1) * 8);
						data.range.add(dtrends_rangeString);
						int hh_s = Integer.parseInt(dtrends_rangeString.substring(0, 2));
						int mm_s = Integer.parseInt(dtrends_rangeString.substring(2, 4));
						int hh_e = Integer.parseInt(dtrends_rangeString.substring(4, 6));
						int mm_e = Integer.parseInt(dtrends_rangeString.substring(6, 8));
						int mm_total = 0;
						if(data.minute == null){
							data.minute = new ArrayList<Integer>();
						}
						// A range is HHmmHHmm and may cross midnight. 16:15~17:00 gives (17-16)*60
						// + (0-15) = 45 minutes, and 05:30~05:10 gives 24*60 - 20 = 1420.
						if (hh_e <= hh_s) { // 時間從 23:00~01:00 或 05:00~05:00等, 起始時間等於結束時間為 後者時間小於前者時間
							if (hh_e == hh_s) { // 時間為 05:00~05:00
								if (mm_e < mm_s) { // 時間為 05:00~04:59
									mm_total = (24 * 60) + (mm_e - mm_s);
								} else { // 時間為 05:00~05:01
									mm_total = ((hh_e - hh_s) * 60) + (mm_e - mm_s);
								}
							} else { // 時間為 23:00~00:00
								// An end hour below the start hour is taken as the next day. For
								// 23:00~01:00, hh_e becomes 25, so (25-23)*60 = 120 minutes.
								hh_e += 24;
								mm_total = ((hh_e - hh_s) * 60) + (mm_e - mm_s);
							}
						} else { // 時間從 16:15 ~ 17:00等
							mm_total = ((hh_e - hh_s) * 60) + (mm_e - mm_s);
						}
						data.minute.add( mm_total);
						data.totalMinute += mm_total;
					}
					// ***** end *****

					data.rangeDistance = 0; // 設定好總區段長度
					data.isAllDay = false;

					// ***** 裝載資料 *****
					JSONArray tickData = null;
					data.idx = new ArrayList<Integer>();
					data.open = new ArrayList<Float>();
					data.high = new ArrayList<Float>();
					data.low = new ArrayList<Float>();
					data.close = new ArrayList<Float>();
					data.closeText = new ArrayList<String>();
					data.volume = new ArrayList<Float>();
					data.volumeText = new ArrayList<String>();
					data.hasNeedDrawVolumeFlag = false; // 是否有量
					data.isNeedDrawVolume = false;
					// An rc of 000 without a "tick" array still yields null for this stock.
					if (ncObj.has("tick")) {
						tickData = ncObj.getJSONArray("tick");
						float close = 0f;
						boolean isFirstTick = true;
						for (int tickData_i = 0; tickData_i < tickData.length(); tickData_i++) {
							JSONObject tickDataObj = (JSONObject) tickData.get(tickData_i);
							data.idx.add(Integer.parseInt(tickDataObj.getString("t")));
							close = Float.parseFloat(tickDataObj.getString("c"));
							data.closeText.add(tickDataObj.getString("c"));
							data.close.add(close);

							// 裝最大最小值
							if (isFirstTick) {
								data.maxPrice = close;
								data.minPrice = close;
								// maxPriceOfIndex/minPriceOfIndex hold the tick's t value, not its
								// position in the list.
								data.maxPriceOfIndex = Integer.parseInt(tickDataObj.getString("t"));
								data.minPriceOfIndex = Integer.parseInt(tickDataObj.getString("t"));
								isFirstTick = false;

							} else {
								// Ties keep the earliest tick, because only strictly greater or
								// smaller closes replace the extreme.
								if (close > data.maxPrice) {
									data.maxPrice = close;
									data.maxPriceOfIndex = Integer.parseInt(tickDataObj.getString("t"));
								}
								if (close < data.minPrice) {
									data.minPrice = close;
									data.minPriceOfIndex = Integer.parseInt(tickDataObj.getString("t"));
								}
							}
						}
					} else {
						data = null;
					}
				}else{
					data = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				data = null;
			}
			// Null entries are still added, so position i in the result always matches position i
			// in "stks".
			datas.add(data);
		}

		return datas;
	}

	public static DiagramData parseAAStrendsDiagramData(String symbol, String type, String msg) {
		try {
			// 解析 AA trends 回傳資料
			JSONObject rootObj = new JSONObject(msg);
			JSONObject ncRootObj = rootObj.getJSONObject("root");

			// 有取到資料 rc = 000
			String rc = ncRootObj.getString("rc");
			if (rc.equals("000")) {
				DiagramData diagramData = new DiagramData();
				diagramData.dataType = type;
				// 取得資料的總筆數
				if (ncRootObj.has("tcnts")) {
					// total prefers "tcnts" and falls back to "cnts", so total equals count when
					// no "tcnts" is sent.
					diagramData.total = Integer.parseInt(ncRootObj.getString("tcnts"));
				} else {
					diagramData.total = Integer.parseInt(ncRootObj.getString("cnts"));
				}
				// 取得回傳資料的起始位置
				diagramData.idx = 0;
				// 取得回傳資料的筆數
				diagramData.count = Integer.parseInt(ncRootObj.getString("cnts"));
				// 取得回傳資料起始時分及結束時分
				if (ncRootObj.has("tt")) {
					// 換算出有幾個區段
					int dtrends_rangeCount = ncRootObj.getString("tt").length() / 8;
					// Slot 0 holds the range count as text, and ranges follow from slot 1. For
					// example, two ranges give {"2", r1, r2}.
					diagramData.dataRange = new String[dtrends_rangeCount + 1];
					diagramData.dataRange[0] = String.valueOf(dtrends_rangeCount);
					for (int range_i = 0; range_i < dtrends_rangeCount; range_i++) {
						String dtrends_rangeString = ncRootObj.getString("tt").substring(range_i * 8, (range_i + 1) * 8);
						diagramData.dataRange[range_i + 1] = dtrends_rangeString;
					}
				}
				boolean isOrigPriceDouble = false;
				
				String multFactor = QuoteUtility.findEntry(symbol);
				// A factor above 1 means the raw prices need scaling through multiplyTrimmed.
				// Values pass through Float on the way back.
				if(multFactor != null && !multFactor.trim().equals("") && Float.parseFloat(multFactor) > 1.0){
					isOrigPriceDouble = true; // 原始資料為含分
				}
				
				
				

				if (type.equals("1") || type.equals("2")) {
					// 1= 1分
					// 2：5分
					diagramData.hour = new String[diagramData.count];
					diagramData.minute = new String[diagramData.count];
				} else if (type.equals("3") || type.equals("4") || type.equals("8") || type.equals("9") || type.equals("A")) {
					// 3：日(15:00)
					// 4：週
					// 8：月
					// 9：季
					// A：年
					diagramData.year = new String[diagramData.count];
					diagramData.month = new String[diagramData.count];
					diagramData.day = new String[diagramData.count];
					diagramData.hour = new String[diagramData.count];
					diagramData.minute = new String[diagramData.count];
					diagramData.open = new double[diagramData.count];
					diagramData.hi = new double[diagramData.count];
					diagramData.low = new double[diagramData.count];
				} else {
					// N：歷史日線 of NC & TNC
					diagramData.year = new String[diagramData.count];
					diagramData.month = new String[diagramData.count];
					diagramData.day = new String[diagramData.count];
					diagramData.open = new double[diagramData.count];
					diagramData.hi = new double[diagramData.count];
					diagramData.low = new double[diagramData.count];
				}
				diagramData.close = new double[diagramData.count];
				diagramData.volume = new long[diagramData.count];

				// "tt" is read here whether or not has("tt") held above. If it is missing,
				// JSONException makes the whole result null.
				int rangeHour_s = Integer.parseInt(ncRootObj.getString("tt").substring(0, 2));
				int rangeMinute_s = Integer.parseInt(ncRootObj.getString("tt").substring(2, 4));
				
				// 回傳陣列
				double avg = 0;
				if (ncRootObj.has("tick")) {
					JSONArray tickAry = ncRootObj.getJSONArray("tick");
					// 裝包
					for (int i = 0; i < diagramData.count; i++) {
						JSONObject tickObj = tickAry.getJSONObject(i); // 一、取出資料
						int t = Integer.parseInt(tickObj.getString("t"));
						int isAddHr = 0;
						// t counts minutes from the first range start, so it carries into the hour
						// when it overflows. With a start of 08:45 and t=20, 20+45=65, so the hour
						// is 8+0+1=9 and the minute is 5.
						if (t % 60 + rangeMinute_s >= 60) {
							isAddHr = 1;
						}
						// 2、时间轴资料
						if (type.equals("1") || type.equals("2")) {
							diagramData.hour[i] = String.valueOf(rangeHour_s + (t / 60 + isAddHr));
							if (t % 60 % 60 + rangeMinute_s >= 60) {
								diagramData.minute[i] = String.valueOf(t % 60 % 60 + rangeMinute_s - 60);
							} else {
								diagramData.minute[i] = String.valueOf(t % 60 % 60 + rangeMinute_s);
							}
						} else if (type.equals("3") || type.equals("4") || type.equals("8") || type.equals("9") || type.equals("A")) {
							// Every row gets the same date, taken from "st". Only the time part
							// varies per tick.
							diagramData.year[i] = ncRootObj.getString("st").substring(0, 4);
							diagramData.month[i] = ncRootObj.getString("st").substring(4, 6);
							diagramData.day[i] = ncRootObj.getString("st").substring(6, 8);
							diagramData.hour[i] = String.valueOf(rangeHour_s + (t / 60 + isAddHr));
							diagramData.minute[i] = String.valueOf(t % 60 % 60 + rangeMinute_s);
						} else {
							// N：歷史日線 of NC & TNC
							diagramData.year[i] = ncRootObj.getString("st").substring(0, 4);
							diagramData.month[i] = ncRootObj.getString("st").substring(4, 6);
							diagramData.day[i] = ncRootObj.getString("st").substring(6, 8);
						}
						// 3、资料
						if (type.equals("1") || type.equals("2")) {
							// 1分鐘：open=null，high=null，low = null,close=有值,volume=有值
							// 2分鐘：open=null，high=null，low = null,close=有值,volume=有值
						} else {
							diagramData.open[i] = Double.parseDouble(tickObj.getString("o"));
							diagramData.hi[i] = Double.parseDouble(tickObj.getString("h"));
							diagramData.low[i] = Double.parseDouble(tickObj.getString("l"));
							
							if(isOrigPriceDouble){
								diagramData.open[i] = Float.parseFloat(QuoteUtility.multiplyTrimmed((String.valueOf(diagramData.open[i])), multFactor));
								diagramData.hi[i] = Float.parseFloat(QuoteUtility.multiplyTrimmed((String.valueOf(diagramData.hi[i])), multFactor));
								diagramData.low[i] = Float.parseFloat(QuoteUtility.multiplyTrimmed((String.valueOf(diagramData.low[i])), multFactor));
							}
							
							if (i == 0) {
								diagramData.maxHi = diagramData.hi[i];
								diagramData.minLow = diagramData.low[i];
							}
							if (diagramData.maxHi < diagramData.hi[i]) {
								diagramData.maxHi = diagramData.hi[i];
							}
							if (diagramData.minLow > diagramData.low[i]) {
								diagramData.minLow = diagramData.low[i];
							}
						}
						diagramData.close[i] = Double.parseDouble(tickObj.getString("c"));
						
						if(isOrigPriceDouble){
							diagramData.close[i] = Float.parseFloat(QuoteUtility.multiplyTrimmed((String.valueOf(diagramData.close[i])), multFactor));
						}
						
						// For type 1 only, close replaces high/low as the source of maxHi/minLow,
						// overriding the values set above. Type 2 never sets maxHi/minLow in this
						// method.
						if (type.equals("1")) { // 1分鐘圖要改成用close 手訣作最大最小值
							if (i == 0) {
								diagramData.maxHi = diagramData.close[i];
								diagramData.minLow = diagramData.close[i];
							}
							if (diagramData.maxHi < diagramData.close[i]) {
								diagramData.maxHi = diagramData.close[i];
							}
							if (diagramData.minLow > diagramData.close[i]) {
								diagramData.minLow = diagramData.close[i];
							}
						}

						String vol = tickObj.getString("v");
						// Volume is rounded half-up to a whole number, so "12.5" becomes 13.
						diagramData.volume[i] = Long.parseLong((new BigDecimal(vol)).divide(new BigDecimal("1"), 0, BigDecimal.ROUND_HALF_UP).toString());
						
						avg += diagramData.volume[i];
						
						if (i == 0) {
							diagramData.maxDeal = diagramData.close[i];
						diagramData.maxVol = diagramData.volume[i];
						} else {
							if (diagramData.close[i] > diagramData.maxDeal) {
							diagramData.maxDeal = diagramData.close[i];
							}
							if (diagramData.volume[i] > diagramData.maxVol) {
							diagramData.maxVol = diagramData.volume[i];
							}
						}
						
					}
					
					// This is a double division, so a count of 0 yields NaN rather than an
					// exception.
					diagramData.avgVol = avg / diagramData.count;
				}
				return diagramData;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Any rc other than 000, and any JSON error, returns null.
		return null;
	}

	public static TNCData parseAAStrendsNC(STKItem item, String msg) {
		TNCData tncData = new TNCData();

		tncData.isDrawVolme = true;

		try {
			// 解析 AA trends 回傳資料
			JSONObject rootObj = new JSONObject(msg);
			JSONObject ncRootObj = rootObj.getJSONObject("root");
			
			String oriFactorNow = "1";
			// The scale factor comes from the item's I_E3 tag and defaults to "1", meaning no
			// scaling. A null item throws before the try body does any parsing.
			if(item.specialTag !=null && item.specialTag.containsKey("I_E3"))
				oriFactorNow = item.specialTag.getString("I_E3");
			
			boolean isOrigPriceDouble = false;
			if(oriFactorNow != null && !oriFactorNow.trim().equals("") && Float.parseFloat(oriFactorNow) > 1.0){
				isOrigPriceDouble = true; // 原始資料為含分
			}
			
			tncData.date = ncRootObj.getString("st"); // 取得資料日期
			//換算出有幾個區段
			tncData.rangeCount = ncRootObj.getString("tt").length() / 8;
			tncData.srcRangeArea = ncRootObj.getString("tt");

			//取得原始區間資料
			tncData.range = new int[tncData.rangeCount][4];
			for (int range_i = 0; range_i < tncData.rangeCount; range_i++) {
				tncData.range[range_i][0] = Integer.parseInt(tncData.srcRangeArea.substring(range_i * 8, (range_i * 8 + 2)));
				tncData.range[range_i][1] = Integer.parseInt(tncData.srcRangeArea.substring((range_i * 8 + 2), (range_i * 8 + 4)));
				tncData.range[range_i][2] = Integer.parseInt(tncData.srcRangeArea.substring((range_i * 8 + 4), (range_i * 8 + 6)));
				tncData.range[range_i][3] = Integer.parseInt(tncData.srcRangeArea.substring((range_i * 8 + 6), (range_i * 8 + 8)));
			}
			tncData.showlinePixel = 1; // 設定縮放比例
			tncData.sequence24 = false;
			// This overrides the true set above only when parsing gets this far. An early
			// JSONException leaves it true.
			tncData.isDrawVolme = false;

			// *****==== 填充儲存容器----Start ====*****
			JSONArray tickAry = ncRootObj.getJSONArray("tick");
			tncData.tick = new double[tickAry.length()][8];
			tncData.count = tncData.tick.length;
			// *****==== 填充儲存容器----END ====*****
			
			// *****==== 裝載資料 ====*****
			double current_maxPrice = 0, current_minPrice = 0, current_maxVolume = 0;
			for (int i = 0; i < tickAry.length(); i++) {
				JSONObject tickobj = tickAry.getJSONObject(i); // 一、取出資料
				tncData.tick[i][2] = Double.parseDouble(tickobj.getString("t"));
				// Column layout: [0] hour, [1] minute, [2] t, [3..6] open/high/low/close, [7]
				// volume. With a start of 08:45 and t=20, (20+45)/60 gives hour 9 and (20+45)%60
				// gives minute 5; the hour is not wrapped past 24.
				tncData.tick[i][0] = (int) (tncData.range[0][0] + (tncData.tick[i][2] + tncData.range[0][1]) / 60);
				tncData.tick[i][1] = (int) ((tncData.tick[i][2] + tncData.range[0][1]) % 60);

				// 3、资料
				tncData.tick[i][3] = Double.parseDouble(tickobj.getString("o"));
				tncData.tick[i][4] = Double.parseDouble(tickobj.getString("h"));
				tncData.tick[i][5] = Double.parseDouble(tickobj.getString("l"));
				tncData.tick[i][6] = Double.parseDouble(tickobj.getString("c"));
				
				// A missing "v" counts as zero volume, which keeps maxVolume meaningful.
				if (tickobj.has("v")) {
					tncData.tick[i][7] = Double.parseDouble(tickobj.getString("v"));
				} else {
					tncData.tick[i][7] = 0;
				}
				
				if(isOrigPriceDouble){
					tncData.tick[i][3] = Double.parseDouble(QuoteUtility.multiplyTrimmed(String.valueOf(tncData.tick[i][3]),oriFactorNow));
					tncData.tick[i][4] = Double.parseDouble(QuoteUtility.multiplyTrimmed(String.valueOf(tncData.tick[i][4]),oriFactorNow));
					tncData.tick[i][5] = Double.parseDouble(QuoteUtility.multiplyTrimmed(String.valueOf(tncData.tick[i][5]),oriFactorNow));
					tncData.tick[i][6] = Double.parseDouble(QuoteUtility.multiplyTrimmed(String.valueOf(tncData.tick[i][6]),oriFactorNow));
				}
				
				// 4、数值轴资料
				if (i == 0) {
					current_maxPrice = tncData.tick[i][4];
					current_minPrice = tncData.tick[i][5];
				}
				if (current_maxVolume < tncData.tick[i][7]) {
					current_maxVolume = tncData.tick[i][7];
				}
				if (current_maxPrice < tncData.tick[i][4]) {
					current_maxPrice = tncData.tick[i][4];
				}
				if (current_minPrice > tncData.tick[i][5]) {
					current_minPrice = tncData.tick[i][5];
				}
			}
			//最大量
			tncData.maxVolume = (long) current_maxVolume;
			//最大價格
			tncData.maxPrice = current_maxPrice;
			//最小價格
			tncData.minPrice = current_minPrice;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		//異常回傳資料時，填上起始時分秒(跨時間軸)
		if (tncData.tick != null && tncData.tick.length > 0) {
			if (tncData.maxPrice == 0) {
				for (int i = 0; i < tncData.tick.length; i++) {
					// With no recorded high, maxPrice falls back to the largest t offset, not to a
					// price.
					if (tncData.maxPrice < tncData.tick[i][2]) {
						tncData.maxPrice = tncData.tick[i][2];
					}
				}
			}
			if (tncData.minPrice == 0) {
				for (int i = 0; i < tncData.tick.length; i++) {
					if (tncData.minPrice > tncData.tick[i][2]) {
						tncData.minPrice = tncData.tick[i][2];
					}
				}
			}
		}
		return tncData;
	}

}
