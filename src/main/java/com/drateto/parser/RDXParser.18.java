package com.drateto.parser;
import android.util.Log;
import com.drateto.variable.object.nativeafter.ADJornal;
import com.drateto.variable.object.nativeafter.ADJornalItem;
import com.drateto.variable.object.nativeafter.NativeBalanceSheet;
import com.drateto.variable.object.nativeafter.NativeInvestInfo;
import com.drateto.variable.object.nativeafter.NativeInvestInfoItem;
import com.drateto.variable.object.nativeafter.NativeProfitLoss;
import com.drateto.variable.object.nativeafter.NativeProfitLossItem;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RDXParser {
    /**
     * This is the single character with code 4, used to separate fields in raw text.
     */
    public final static String SEPARATOR = String.valueOf((char) 4); // 區隔字元

	/**
	 * 新版報表 技術圖形所屬的 損益表的Parser
	 */
	public static NativeProfitLoss parserSpNewFinRatio1(String data) {
		NativeProfitLoss list = new NativeProfitLoss();
		try {
			JSONObject jasonObject1 = new JSONObject(data).getJSONObject("root");

			String rc;
			// A missing "rc" is accepted. Only an "rc" that is present and not "000" makes this
			// return null.
			if (jasonObject1.has("rc")) {
				rc = jasonObject1.getString("rc");
				if (!"000".equals(rc))
					return null;
			}

			JSONArray jsonArray = null;
			if (jasonObject1.has("item")) {
				jsonArray = jasonObject1.getJSONArray("item");
			}

			// A missing "item" array returns null. An empty array instead returns an object with
			// four empty lists.
			if (jsonArray == null) {
				return null;
			}

			// 將資料初始化
			list.pic_unit_q = new ArrayList<NativeProfitLossItem>();
			list.pic_total = new ArrayList<NativeProfitLossItem>();

			list.list_unit_q = new ArrayList<NativeProfitLossItem>();
			list.list_total = new ArrayList<NativeProfitLossItem>();

			int count = jsonArray.length();

			// count is the number of raw entries. The lists can end up shorter because entries
			// without "t" are skipped.
			Log.d("RDXParser", "parseADDiagStock count=" + count);

			for (int i = 0; i < count; i++) {
				// Both objects from one entry always go into the matching pic_/list_ pair, so
				// index k of pic_unit_q and of list_unit_q describe the same quarter.
				NativeProfitLossItem item = new NativeProfitLossItem(); // 技術圖形
				NativeProfitLossItem item1 = new NativeProfitLossItem();

				// item holds the chart values: a-d go in slots 0-3 and "g" (EPS) in slot 4. item1
				// holds the two amounts "e" and "f". A field missing from the entry is stored as
				// "-".
				item.data = new String[5];

				item1.data = new String[2];

				// The year/quarter is copied into both objects so the chart row and the table row
				// can each be labelled on their own.
				if (((JSONObject) jsonArray.get(i)).has("yq")) { // 加入年度
					// 季別
					item.quarter = ((JSONObject) jsonArray.get(i)).getString("yq").trim();
					item1.quarter = ((JSONObject) jsonArray.get(i)).getString("yq").trim();
				} else {
					item.quarter = "-";
				}

				if (((JSONObject) jsonArray.get(i)).has("a")) { // 加入
						// 營收季成長率
					item.data[0] = ((JSONObject) jsonArray.get(i)).getString("a").trim();
				} else {
					item.data[0] = "-";
				}

				if (((JSONObject) jsonArray.get(i)).has("b")) { // 加入
						// 營收年成長率
					item.data[1] = ((JSONObject) jsonArray.get(i)).getString("b").trim();
				} else {
					item.data[1] = "-";
				}

				if (((JSONObject) jsonArray.get(i)).has("c")) { // 加入
						// 稅後盈餘季成長率
					item.data[2] = ((JSONObject) jsonArray.get(i)).getString("c").trim();
				} else {
					item.data[2] = "-";
				}

				if (((JSONObject) jsonArray.get(i)).has("d")) { // 加入 營業利益季成長率
					item.data[3] = ((JSONObject) jsonArray.get(i)).getString("d").trim();
				} else {
					item.data[3] = "-";
				}

				if (((JSONObject) jsonArray.get(i)).has("e")) { // 加入 營收
					item1.data[0] = ((JSONObject) jsonArray.get(i)).getString("e").trim();
				} else {
					item1.data[0] = "-";
				}

				if (((JSONObject) jsonArray.get(i)).has("f")) { // 加入純益
					item1.data[1] = ((JSONObject) jsonArray.get(i)).getString("f").trim();
				} else {
					item1.data[1] = "-";
				}

				if (((JSONObject) jsonArray.get(i)).has("g")) { // 加入EPS
					item.data[4] = ((JSONObject) jsonArray.get(i)).getString("g").trim();
				} else {
					item.data[4] = "-";
				}

				Log.d("RDXParser", "parseADDiagStock=" + item.data[0] + "=" + item.data[1] + "=" + item.data[2] + "="
						+ item.data[3] + "=" + item.data[4]);

				// An entry without "t" is parsed but added to no list. Any "t" other than "A",
				// including an empty one, is treated as cumulative.
				if (((JSONObject) jsonArray.get(i)).has("t")) { // 寫入不同資料列
					String type = ((JSONObject) jsonArray.get(i)).getString("t").trim();
					if ("A".equals(type)) { // 單季
						list.list_unit_q.add(item1);
						list.pic_unit_q.add(item);
					} else { // 累季
						list.list_total.add(item1);
						list.pic_total.add(item);
					}
				}
			}
		} catch (Exception e) {
			list = null;
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 和上方一樣 不過這個是線性圖的Parser
	 */
	public static NativeProfitLoss parserSpNewFinRatio2(String data) {
		NativeProfitLoss list = new NativeProfitLoss();
		try {
			JSONObject jasonObject1 = new JSONObject(data).getJSONObject("root");

			String rc;
			if (jasonObject1.has("rc")) {
				rc = jasonObject1.getString("rc");
				if (!"000".equals(rc))
					return null;
			}

			JSONArray jsonArray = null;
			if (jasonObject1.has("item")) {
				jsonArray = jasonObject1.getJSONArray("item");
			}

			if (jsonArray == null) {
				return null;
			}

			list.pic_unit_q = new ArrayList<NativeProfitLossItem>();
			list.pic_total = new ArrayList<NativeProfitLossItem>();

			list.list_unit_q = new ArrayList<NativeProfitLossItem>();
			list.list_total = new ArrayList<NativeProfitLossItem>();

			int count = jsonArray.length();

			Log.d("RDXParser", "parseADDiagStock count=" + count);

			for (int i = 0; i < count; i++) {
				NativeProfitLossItem item = new NativeProfitLossItem();
				item.data = new String[3];

				if (((JSONObject) jsonArray.get(i)).has("yq")) { // 加入年度
					// 季別
					item.quarter = ((JSONObject) jsonArray.get(i)).getString("yq").trim();
				} else {
					item.quarter = "-";
				}

				if (((JSONObject) jsonArray.get(i)).has("a")) { // 毛利率
					item.data[0] = ((JSONObject) jsonArray.get(i)).getString("a").trim();
				} else {
					item.data[0] = "-";
				}

				if (((JSONObject) jsonArray.get(i)).has("b")) { // 營益率
					item.data[1] = ((JSONObject) jsonArray.get(i)).getString("b").trim();
				} else {
					item.data[1] = "-";
				}

				if (((JSONObject) jsonArray.get(i)).has("c")) { // 淨利率
					item.data[2] = ((JSONObject) jsonArray.get(i)).getString("c").trim();
				} else {
					item.data[2] = "-";
				}

				Log.d("RDXParser", "parseADDiagStock=" + item.data[0] + "=" + item.data[1] + "=" + item.data[2]);

				// As in the profit-and-loss chart parser, an entry without "t" is dropped. The
				// list_ lists are created but never filled by this parser.
				if (((JSONObject) jsonArray.get(i)).has("t")) {
					String type = ((JSONObject) jsonArray.get(i)).getString("t").trim();
					if ("A".equals(type)) { // 單季
						list.pic_unit_q.add(item);
					} else { // 累季
						list.pic_total.add(item);
					}
				}
			}
		} catch (JSONException e) {
			list = null;
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 新的損益表 (非技術圖形) 讀取
	 */
	public static NativeBalanceSheet parserSpNewFinRatio3(String data) {
		NativeBalanceSheet list = new NativeBalanceSheet();
		try {
			JSONObject jasonObject1 = new JSONObject(data).getJSONObject("root");

			String rc;
			if (jasonObject1.has("rc")) {
				rc = jasonObject1.getString("rc");
				if (!"000".equals(rc))
					return null;
			}

			JSONArray jsonArray = null;
			if (jasonObject1.has("item")) {
				jsonArray = jasonObject1.getJSONArray("item");
			}

			if (jsonArray == null) {
				return null;
			}

			list.pic_unit_q = new ArrayList<NativeProfitLossItem>();
			list.pic_total = new ArrayList<NativeProfitLossItem>();
			
			list.list_unit_q = new ArrayList<NativeProfitLossItem>();
			list.list_total = new ArrayList<NativeProfitLossItem>();
			
			// Each entry feeds three series. item (ratios) goes to pic_, item1 (amounts) to rate_,
			// and item2 (day counts) to list_.
			list.rate_unit_q = new ArrayList<NativeProfitLossItem>();
			list.rate_total = new ArrayList<NativeProfitLossItem>();
			
			int count = jsonArray.length();

			Log.d("RDXParser", "parseADDiagStock count=" + count);

			for (int i = 0; i < count; i++) {
				NativeProfitLossItem item = new NativeProfitLossItem(); // 技術圖形
				NativeProfitLossItem item1 = new NativeProfitLossItem();
				NativeProfitLossItem item2 = new NativeProfitLossItem();

				item.data = new String[5];
				item.dataUnitStr = new String[5];
				
				item1.data = new String[4];
				item1.dataUnitStr = new String[4];
				
				item2.data = new String[2];
				item2.dataUnitStr = new String[2];

				// has() has already confirmed "yq", so the "-" fallback in optString applies only
				// to a value optString cannot turn into text.
				if (((JSONObject) jsonArray.get(i)).has("yq")) { // 加入年度
					// 季別
					item.quarter = ((JSONObject) jsonArray.get(i)).optString("yq", "-").trim();
					item1.quarter = ((JSONObject) jsonArray.get(i)).optString("yq", "-").trim();
					item2.quarter = ((JSONObject) jsonArray.get(i)).optString("yq", "-").trim();
				} else {
					item.quarter = "-";
				}

				if (((JSONObject) jsonArray.get(i)).has("a")) { //  營業利益率(%)
					item.data[0] = ((JSONObject) jsonArray.get(i)).optString("a").trim();
					// "%" is set only when the ratio is present. A missing value gets "" so the
					// unit is not shown after the "-" placeholder.
					item.dataUnitStr[0] = "%";
				} else {
					item.data[0] = "-";
					item.dataUnitStr[0] = "";
				}

				if (((JSONObject) jsonArray.get(i)).has("b")) { // 稅前淨利率(%)
					item.data[1] = ((JSONObject) jsonArray.get(i)).optString("b").trim();
					item.dataUnitStr[1] = "%";
				} else {
					item.data[1] = "-";
					item.dataUnitStr[1] = "";
				}

				if (((JSONObject) jsonArray.get(i)).has("c")) { // 稅後淨利率(%)
					item.data[2] = ((JSONObject) jsonArray.get(i)).optString("c").trim();
					item.dataUnitStr[2] = "%";
				} else {
					item.data[2] = "-";
					item.dataUnitStr[2] = "";
				}

				if (((JSONObject) jsonArray.get(i)).has("d")) { // ROE(%)
					item.data[3] = ((JSONObject) jsonArray.get(i)).optString("d").trim();
					item.dataUnitStr[3] = "%";
				} else {
					item.data[3] = "-";
					item.dataUnitStr[3] = "";
				}

				// EPS and the amount and day fields never carry a unit suffix, whether present or
				// missing.
				if (((JSONObject) jsonArray.get(i)).has("e")) { // EPS (NT$)
					item.data[4] = ((JSONObject) jsonArray.get(i)).optString("e").trim();
					item.dataUnitStr[4] = "";
				} else {
					item.data[4] = "-";
					item.dataUnitStr[4] = "";
				}
				
				//item1--------------------------------------------------------------------------------------
				if (((JSONObject) jsonArray.get(i)).has("f")) { // 營業收入(百萬)
					item1.data[0] = ((JSONObject) jsonArray.get(i)).optString("f").trim();
					item1.dataUnitStr[0] = "";
				} else {
					item1.data[0] = "-";
					item1.dataUnitStr[0] = "";
				}

				if (((JSONObject) jsonArray.get(i)).has("g")) { // 營業毛利(百萬)
					item1.data[1] = ((JSONObject) jsonArray.get(i)).optString("g").trim();
					item1.dataUnitStr[1] = "";
				} else {
					item1.data[1] = "-";
					item1.dataUnitStr[1] = "";
				}

				if (((JSONObject) jsonArray.get(i)).has("h")) { // 營業利益(百萬)
					item1.data[2] = ((JSONObject) jsonArray.get(i)).optString("h").trim();
					item1.dataUnitStr[2] = "";
				} else {
					item1.data[2] = "-";
					item1.dataUnitStr[2] = "";
				}
				
				if (((JSONObject) jsonArray.get(i)).has("i")) { // 稅後純益(百萬)
					item1.data[3] = ((JSONObject) jsonArray.get(i)).optString("i").trim();
					item1.dataUnitStr[3] = "";
				} else {
					item1.data[3] = "-";
					item1.dataUnitStr[3] = "";
				}

				
				//item2--------------------------------------------------------------------------------------
				if (((JSONObject) jsonArray.get(i)).has("j")) { // 收現日數(天)
					item2.data[0] = ((JSONObject) jsonArray.get(i)).optString("j").trim();
					item2.dataUnitStr[0] = "";
				} else {
					item2.data[0] = "-";
					item2.dataUnitStr[0] = "";
				}

				if (((JSONObject) jsonArray.get(i)).has("k")) { // 存貨週轉日數(天)
					item2.data[1] = ((JSONObject) jsonArray.get(i)).optString("k").trim();
					item2.dataUnitStr[1] = "";
				} else {
					item2.data[1] = "-";
					item2.dataUnitStr[1] = "";
				}
				

				Log.d("RDXParser", "parseADDiagStock=" + item.data[0] + "=" + item.data[1] + "=" + item.data[2] + "="
						+ item.data[3] + "=" + item.data[4]);

				// A non-"A" type sends all three objects to the cumulative lists. An entry without
				// "t" is left out of all six lists.
				if (((JSONObject) jsonArray.get(i)).has("t")) { // 寫入不同資料列
					String type = ((JSONObject) jsonArray.get(i)).optString("t").trim();
					if ("A".equals(type)) { // 單季
						list.pic_unit_q.add(item);
						list.rate_unit_q.add(item1);
						list.list_unit_q.add(item2);
					} else { // 累季
						list.pic_total.add(item);
						list.rate_total.add(item1);
						list.list_total.add(item2);
					}
				}
			}
		} catch (JSONException e) {
			list = null;
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Parser Internval 轉投資事業
	 */
	public static NativeInvestInfo parserSpNewInvest(String data) {
		NativeInvestInfo list = new NativeInvestInfo();
		try {
			JSONObject jasonObject1 = new JSONObject(data).getJSONObject("root");

			String rc;
			if (jasonObject1.has("rc")) {
				rc = jasonObject1.getString("rc");
				if (!"000".equals(rc))
					return null;
			}

			// "yq" is read from root, not from each entry, so one date applies to every investment
			// row. Without it, date is not assigned here.
			if(jasonObject1.has("yq")){
				list.date = jasonObject1.getString("yq").trim();// 日期
			}
			
			JSONArray jsonArray = null;
			if (jasonObject1.has("item")) {
				jsonArray = jasonObject1.getJSONArray("item");
			}

			if (jsonArray == null) {
				return null;
			}

			list.item = new ArrayList<NativeInvestInfoItem>();

			int count = jsonArray.length();

			Log.d("RDXParser", "parseADDiagStock count=" + count);

			for (int i = 0; i < count; i++) {
				NativeInvestInfoItem item = new NativeInvestInfoItem();

				if (((JSONObject) jsonArray.get(i)).has("a")) { // 轉投資事業名稱
					item.name  = ((JSONObject) jsonArray.get(i)).getString("a").trim();
				} else {
					item.name = "-";
				}

				if (((JSONObject) jsonArray.get(i)).has("b")) { // 本期投資金額(百萬)
					item.this_invest_money  = ((JSONObject) jsonArray.get(i)).getString("b").trim();
				} else {
					item.this_invest_money = "-";
				}

				if (((JSONObject) jsonArray.get(i)).has("c")) { // 累計投資金額(百萬)
					item.total_invest_money  = ((JSONObject) jsonArray.get(i)).getString("c").trim();
				} else {
					item.total_invest_money = "-";
				}

				if (((JSONObject) jsonArray.get(i)).has("d")) { //  面額
					item.surface_money = ((JSONObject) jsonArray.get(i)).getString("d").trim();
				} else {
					item.surface_money = "-";
				}

				if (((JSONObject) jsonArray.get(i)).has("e")) { // 股數
					item.stock_value = ((JSONObject) jsonArray.get(i)).getString("e").trim();
				} else {
					item.stock_value = "-";
				}

				if (((JSONObject) jsonArray.get(i)).has("f")) { //  持股比率
					item.stock_rate = ((JSONObject) jsonArray.get(i)).getString("f").trim();
				} else {
					item.stock_rate = "-";
				}

				if (((JSONObject) jsonArray.get(i)).has("g")) { // 評價損益(百萬)
					item.evaluation = ((JSONObject) jsonArray.get(i)).getString("g").trim();
				} else {
					item.evaluation = "-";
				}

					// Unlike the report parsers, every entry is added, with no "t" routing.
					// Missing fields show "-".
					list.item.add(item);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
	
	/**
	 * Parser Codelist 大事紀 - 股利
	 */
	public static ArrayList<ADJornal> parserSpNewMJornalStk(String data) {
		// A non-"000" rc or a missing "item" returns null, and an empty array returns an empty
		// list.
		ArrayList<ADJornal> list = new ArrayList<ADJornal>();
		try {
			JSONObject jasonObject1 = new JSONObject(data).getJSONObject("root");

			String rc;
			if (jasonObject1.has("rc")) {
				rc = jasonObject1.getString("rc");
				if (!"000".equals(rc))
					return null;
			}

			JSONArray jsonArray = null;
			if (jasonObject1.has("item")) {
				jsonArray = jasonObject1.getJSONArray("item");
			}

			if (jsonArray == null) {
				return null;
			}

			int count = jsonArray.length();

			Log.d("RDXParser", "parseADDiagStock count=" + count);

			for (int i = 0; i < count; i++) {
				ADJornal adJornal = new ADJornal();
				adJornal.item = new ArrayList<ADJornalItem>();

				// "t" here is the event kind and is stored as text, not used for routing. A
				// missing event or date becomes "-".
				if (((JSONObject) jsonArray.get(i)).has("t")) { // 種類(ex:除權)
					adJornal.event  = ((JSONObject) jsonArray.get(i)).getString("t").trim();
				} else {
					adJornal.event = "-";
				}
				
				if (((JSONObject) jsonArray.get(i)).has("a")) { // 日期
					adJornal.date  = ((JSONObject) jsonArray.get(i)).getString("a").trim();
				} else {
					adJornal.date = "-";
				}
				
				// Fields b-l become key/content rows only when present, always in this fixed
				// order. An event with none of them has an empty item list, not null.
				if (((JSONObject) jsonArray.get(i)).has("b")) { // 最後回補日
					ADJornalItem item = new ADJornalItem();
					item.key = "最後回補日";
					item.content = ((JSONObject) jsonArray.get(i)).getString("b").trim();
					adJornal.item.add(item);
				}

				if (((JSONObject) jsonArray.get(i)).has("c")) { // 停止融資
					ADJornalItem item = new ADJornalItem();
					item.key = "停止融資";
					item.content = ((JSONObject)  jsonArray.get(i)).getString("c").trim();
					adJornal.item.add(item);
				}

				if (((JSONObject) jsonArray.get(i)).has("d")) { //  停止融券
					ADJornalItem item = new ADJornalItem();
					item.key = "停止融券";
					item.content = ((JSONObject) jsonArray.get(i)).getString("d").trim();
					adJornal.item.add(item);
				}

				if (((JSONObject) jsonArray.get(i)).has("e")) { // 最後過戶日
					ADJornalItem item = new ADJornalItem();
					item.key = "最後過戶日";
					item.content = ((JSONObject) jsonArray.get(i)).getString("e").trim();
					adJornal.item.add(item);
				}

				if (((JSONObject) jsonArray.get(i)).has("f")) { // 停止過戶
					ADJornalItem item = new ADJornalItem();
					item.key = "停止過戶";
					item.content = ((JSONObject) jsonArray.get(i)).getString("f").trim();
					adJornal.item.add(item);
				}

				if (((JSONObject) jsonArray.get(i)).has("g")) { // 現金股利
					ADJornalItem item = new ADJornalItem();
					item.key = "現金股利";
					item.content = ((JSONObject) jsonArray.get(i)).getString("g").trim();
					adJornal.item.add(item);
				}

				if (((JSONObject) jsonArray.get(i)).has("h")) { // 股利發放日
					ADJornalItem item = new ADJornalItem();
					item.key = "股利發放日";
					item.content = ((JSONObject) jsonArray.get(i)).getString("h").trim();
					adJornal.item.add(item);
				}
				
				if (((JSONObject) jsonArray.get(i)).has("i")) { // 現增價格
					ADJornalItem item = new ADJornalItem();
					item.key = "現增價格";
					item.content = ((JSONObject) jsonArray.get(i)).getString("i").trim();
					adJornal.item.add(item);
				}

				if (((JSONObject) jsonArray.get(i)).has("j")) { // 現增配股率%
					ADJornalItem item = new ADJornalItem();
					item.key = "現增配股率%";
					item.content = ((JSONObject) jsonArray.get(i)).getString("j").trim();
					adJornal.item.add(item);
				}

				if (((JSONObject) jsonArray.get(i)).has("k")) { // 新股上市日
					ADJornalItem item = new ADJornalItem();
					item.key = "新股上市日";
					item.content = ((JSONObject) jsonArray.get(i)).getString("k").trim();
					adJornal.item.add(item);
				}
				
				if (((JSONObject) jsonArray.get(i)).has("l")) { // 新股上市張數
					ADJornalItem item = new ADJornalItem();
					item.key = "新股上市張數";
					item.content = ((JSONObject) jsonArray.get(i)).getString("l").trim();
					adJornal.item.add(item);
				}
	
				list.add(adJornal);
			}
			
			// 沒有日期的項目改標為暫無並移到最後
			for(int i = 0;i<list.size();i++){
				for(int j = 0; j<list.size();j++){
					if(list.get(j).date == null){
						list.get(j).date="暫無";
						list.add(list.get(j));
						list.remove(j);
					}
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
	
	
}
