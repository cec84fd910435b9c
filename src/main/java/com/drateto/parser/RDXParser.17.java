package com.drateto.parser;
import android.util.Log;
import com.drateto.variable.object.nativeafter.ADCompany;
import com.drateto.variable.object.nativeafter.ADCompanyTypeQuoteItem;
import com.drateto.variable.object.nativeafter.NativeDividenditem;
import com.drateto.variable.object.nativeafter.NativeSpNewDealer;
import com.drateto.variable.object.nativeafter.NativeSpNewDealerItem;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static parsers for responses shaped as {"root": {"rc": ..., "item": [...]}}. Each returns null
 * when rc is present and not "000", when "item" is absent, or when a JSONException is thrown, so
 * callers cannot tell these cases apart.
 */
public class RDXParser {

	// 分隔符
	public static final String SEPARATOR = String.valueOf((char) 0x04);


	public static ADCompany parserSpNewCompany (String str){
		ADCompany data = new ADCompany();
		try {
			// A missing "root" or input that is not JSON throws JSONException, which the catch
			// below turns into a null result.
			JSONObject root = new JSONObject(str).getJSONObject("root");
			// A response without "rc" is treated as success; only an explicit code other than
			// "000" rejects it.
			if(root.has("rc") && !"000".equals(root.getString("rc")))
				return null;
			JSONArray items = null;

			if (root.has("item"))
				items = root.getJSONArray("item");

			if (items == null)
				return null;

			data.item_company = new ArrayList<String>();
			data.item_communication = new ArrayList<String>();
			data.item_type_quote = new ArrayList<ADCompanyTypeQuoteItem>();

			// a - f: 公司資料, g - n: 聯絡資料, o - r: 類股報價

			int count = items.length();
			// Each item appends exactly 6 entries to item_company and 8 to item_communication,
			// using "--" for missing keys. With several items the lists run on, so readers must
			// index by position in steps of 6 and 8.
			for (int i = 0; i < count; i++) {
				if(((JSONObject)items.get(i)).has("a"))
					data.item_company.add(((JSONObject)items.get(i)).getString("a").trim());
				else
					data.item_company.add("--");

				if(((JSONObject)items.get(i)).has("b"))
					data.item_company.add(((JSONObject) items.get(i)).getString("b").trim());
				else
					data.item_company.add("--");

				if(((JSONObject)items.get(i)).has("c"))
					data.item_company.add(((JSONObject) items.get(i)).getString("c").trim());
				else
					data.item_company.add("--");

				if(((JSONObject)items.get(i)).has("d"))
					data.item_company.add(((JSONObject) items.get(i)).getString("d").trim());
				else
					data.item_company.add("--");

				if(((JSONObject)items.get(i)).has("e"))
					data.item_company.add(((JSONObject) items.get(i)).getString("e").trim());
				else
					data.item_company.add("--");

				if(((JSONObject)items.get(i)).has("f"))
					data.item_company.add(((JSONObject) items.get(i)).getString("f").trim());
				else
					data.item_company.add("--");

				if(((JSONObject)items.get(i)).has("g"))
					data.item_communication.add(((JSONObject) items.get(i)).getString("g").trim());
				else
					data.item_communication.add("--");

				if(((JSONObject)items.get(i)).has("h"))
					data.item_communication.add(((JSONObject) items.get(i)).getString("h").trim());
				else
					data.item_communication.add("--");

				if(((JSONObject)items.get(i)).has("i"))
					data.item_communication.add(((JSONObject) items.get(i)).getString("i").trim());
				else
					data.item_communication.add("--");
				
				if(((JSONObject)items.get(i)).has("j"))
					data.item_communication.add(((JSONObject) items.get(i)).getString("j").trim());
				else
					data.item_communication.add("--");
				
				if(((JSONObject)items.get(i)).has("k"))
					data.item_communication.add(((JSONObject) items.get(i)).getString("k").trim());
				else
					data.item_communication.add("--");
				
				if(((JSONObject)items.get(i)).has("l"))
					data.item_communication.add(((JSONObject) items.get(i)).getString("l").trim());
				else
					data.item_communication.add("--");
				
				if(((JSONObject)items.get(i)).has("m"))
					data.item_communication.add(((JSONObject) items.get(i)).getString("m").trim());
				else
					data.item_communication.add("--");
				
				if(((JSONObject)items.get(i)).has("n"))
					data.item_communication.add(((JSONObject) items.get(i)).getString("n").trim());
				else
					data.item_communication.add("--");
				
				// 類股
				if(((JSONObject)items.get(i)).has("o")){
					String companyType = "";
					int index = 0;
					String marketType = "";
					String marketValue = ((JSONObject) items.get(i)).getString("o").trim();
					// Only the first ';' becomes "++", which splits the header
					// "marketType,companyType" from the list. For example, "X,Grp;01,A;02,B;03,C"
					// gives marketType "X", companyType "Grp" and three entries. Blocks "o", "p",
					// "q" and "r" repeat this logic and must be changed together.
					marketValue = marketValue.replaceFirst(";", "++");
					// 沒有清單資料
					if(marketValue.contains("++") == false){
						// With no ';' there is no list, and the part after the first comma becomes
						// a title-only item. With no comma either, an empty item is added.
						if(marketValue.contains(",")){
							data.item_type_quote.add(new ADCompanyTypeQuoteItem(marketValue.split(",")[1]));
						}
						// 無資料
						else{
							data.item_type_quote.add(new ADCompanyTypeQuoteItem());
						}
					}
					else{
						// The header must contain a comma, or index 1 throws
						// ArrayIndexOutOfBoundsException, which the JSONException catch does not
						// handle.
						marketType = marketValue.substring(0, marketValue.indexOf("++")).split(",")[0];
						companyType = marketValue.substring(0, marketValue.indexOf("++")).split(",")[1];
						index = marketValue.indexOf("++");
						// The +2 skips the two-character marker, so marketValue now holds only the
						// "code,name;code,name" list.
						marketValue = marketValue.substring(index + 2);
						// split drops trailing empty strings, so a trailing ';' adds no entry. A
						// value that ends right after the header gives one empty entry, and
						// reading index 1 of it throws.
						String[] marketAry = marketValue.split(";");
						String[] quoteCode = new String[marketAry.length];
						String[] typeNames = new String[marketAry.length];
						for(int j = 0; j < marketAry.length; j++){
							String[] marketOther = marketAry[j].split(",");
							// The quote code is the header's marketType prefix joined to the
							// entry's own code, for example "X" + "01" = "X01".
							quoteCode[j] = marketType + marketOther[0];
							// Every entry needs a comma, or index 1 throws.
							typeNames[j] = marketOther[1];
						}

						// 每列兩個類股
						int typeCount = marketAry.length / 2;
						int mod = marketAry.length % 2;
						if(mod > 0){
							typeCount++;
						}
						for(int j = 0; j < typeCount; j++){
							ADCompanyTypeQuoteItem item = new ADCompanyTypeQuoteItem();
							// Only the first row carries the group name, so the label shows once
							// above its rows.
							if(j == 0){
								item.marketName = companyType;
							}
							else{
								item.marketName = "";
							}
							item.typeNames = new ArrayList<String>();
							item.typeQuoteCodes = new ArrayList<String>();

							// Only the last row of an odd-length list takes this branch, adding a
							// single entry so it does not read past the array.
							if(((j * 2) + 1) >= marketAry.length){
								item.typeNames.add(typeNames[j * 2]);
								item.typeQuoteCodes.add(quoteCode[j * 2]);
							}
							else{
								item.typeNames.add(typeNames[j * 2]);
								item.typeQuoteCodes.add(quoteCode[j * 2]);
								item.typeNames.add(typeNames[(j * 2) + 1]);
								item.typeQuoteCodes.add(quoteCode[(j * 2) + 1]);
							}
							data.item_type_quote.add(item);
						}
					}
				}
				else{
					// 無資料
					data.item_type_quote.add(new ADCompanyTypeQuoteItem("類股"));
				}

				// 產業股
				if(((JSONObject)items.get(i)).has("p")){
					String companyType = "";
					int index = 0;
					String marketType = "";
					String marketValue = ((JSONObject) items.get(i)).getString("p").trim();
					marketValue = marketValue.replaceFirst(";", "++");
					// 沒有清單資料
					if(marketValue.contains("++") == false){
						if(marketValue.contains(",")){
							data.item_type_quote.add(new ADCompanyTypeQuoteItem(marketValue.split(",")[1]));
						}
						// 無資料
						else{
							data.item_type_quote.add(new ADCompanyTypeQuoteItem());
						}
					}
					else{
						marketType = marketValue.substring(0, marketValue.indexOf("++")).split(",")[0];
						companyType = marketValue.substring(0, marketValue.indexOf("++")).split(",")[1];
						index = marketValue.indexOf("++");
						marketValue = marketValue.substring(index + 2);
						String[] marketAry = marketValue.split(";");
						String[] quoteCode = new String[marketAry.length];
						String[] typeNames = new String[marketAry.length];
						for(int j = 0; j < marketAry.length; j++){
							String[] marketOther = marketAry[j].split(",");
							quoteCode[j] = marketType + marketOther[0];
							typeNames[j] = marketOther[1];
						}

						int typeCount = marketAry.length / 2;
						int mod = marketAry.length % 2;
						if(mod > 0){
							typeCount++;
						}
						for(int j = 0; j < typeCount; j++){
							ADCompanyTypeQuoteItem item = new ADCompanyTypeQuoteItem();
							if(j == 0){
								item.marketName = companyType;
							}
							else{
								item.marketName = "";
							}
							item.typeNames = new ArrayList<String>();
							item.typeQuoteCodes = new ArrayList<String>();

							if(((j * 2) + 1) >= marketAry.length){
								item.typeNames.add(typeNames[j * 2]);
								item.typeQuoteCodes.add(quoteCode[j * 2]);
							}
							else{
								item.typeNames.add(typeNames[j * 2]);
								item.typeQuoteCodes.add(quoteCode[j * 2]);
								item.typeNames.add(typeNames[(j * 2) + 1]);
								item.typeQuoteCodes.add(quoteCode[(j * 2) + 1]);
							}
							data.item_type_quote.add(item);
						}
					}
				}
				else{
					// 無資料
					data.item_type_quote.add(new ADCompanyTypeQuoteItem("產業股"));
				}

				// 集團股
				if(((JSONObject)items.get(i)).has("q")){
					String companyType = "";
					int index = 0;
					String marketType = "";
					String marketValue = ((JSONObject) items.get(i)).getString("q").trim();
					marketValue = marketValue.replaceFirst(";", "++");
					// 沒有清單資料
					if(marketValue.contains("++") == false){
						if(marketValue.contains(",")){
							data.item_type_quote.add(new ADCompanyTypeQuoteItem(marketValue.split(",")[1]));
						}
						// 無資料
						else{
							data.item_type_quote.add(new ADCompanyTypeQuoteItem());
						}
					}
					else{
						marketType = marketValue.substring(0, marketValue.indexOf("++")).split(",")[0];
						companyType = marketValue.substring(0, marketValue.indexOf("++")).split(",")[1];
						index = marketValue.indexOf("++");
						marketValue = marketValue.substring(index + 2);
						String[] marketAry = marketValue.split(";");
						String[] quoteCode = new String[marketAry.length];
						String[] typeNames = new String[marketAry.length];
						for(int j = 0; j < marketAry.length; j++){
							String[] marketOther = marketAry[j].split(",");
							quoteCode[j] = marketType + marketOther[0];
							typeNames[j] = marketOther[1];
						}

						int typeCount = marketAry.length / 2;
						int mod = marketAry.length % 2;
						if(mod > 0){
							typeCount++;
						}
						for(int j = 0; j < typeCount; j++){
							ADCompanyTypeQuoteItem item = new ADCompanyTypeQuoteItem();
							if(j == 0){
								item.marketName = companyType;
							}
							else{
								item.marketName = "";
							}
							item.typeNames = new ArrayList<String>();
							item.typeQuoteCodes = new ArrayList<String>();

							if(((j * 2) + 1) >= marketAry.length){
								item.typeNames.add(typeNames[j * 2]);
								item.typeQuoteCodes.add(quoteCode[j * 2]);
							}
							else{
								item.typeNames.add(typeNames[j * 2]);
								item.typeQuoteCodes.add(quoteCode[j * 2]);
								item.typeNames.add(typeNames[(j * 2) + 1]);
								item.typeQuoteCodes.add(quoteCode[(j * 2) + 1]);
							}
							data.item_type_quote.add(item);
						}
					}
				}
				else{
					// 無資料
					data.item_type_quote.add(new ADCompanyTypeQuoteItem("集團股"));
				}

				// 概念股
				if(((JSONObject)items.get(i)).has("r")){
					String companyType = "";
					int index = 0;
					String marketType = "";
					String marketValue = ((JSONObject) items.get(i)).getString("r").trim();
					marketValue = marketValue.replaceFirst(";", "++");
					// 沒有清單資料
					if(marketValue.contains("++") == false){
						if(marketValue.contains(",")){
							data.item_type_quote.add(new ADCompanyTypeQuoteItem(marketValue.split(",")[1]));
						}
						// 無資料
						else{
							data.item_type_quote.add(new ADCompanyTypeQuoteItem());
						}
					}
					else{
						marketType = marketValue.substring(0, marketValue.indexOf("++")).split(",")[0];
						companyType = marketValue.substring(0, marketValue.indexOf("++")).split(",")[1];
						index = marketValue.indexOf("++");
						marketValue = marketValue.substring(index + 2);
						String[] marketAry = marketValue.split(";");
						String[] quoteCode = new String[marketAry.length];
						String[] typeNames = new String[marketAry.length];
						for(int j = 0; j < marketAry.length; j++){
							String[] marketOther = marketAry[j].split(",");
							quoteCode[j] = marketType + marketOther[0];
							typeNames[j] = marketOther[1];
						}

						int typeCount = marketAry.length / 2;
						int mod = marketAry.length % 2;
						if(mod > 0){
							typeCount++;
						}
						for(int j = 0; j < typeCount; j++){
							ADCompanyTypeQuoteItem item = new ADCompanyTypeQuoteItem();
							if(j == 0){
								item.marketName = companyType;
							}
							else{
								item.marketName = "";
							}
							item.typeNames = new ArrayList<String>();
							item.typeQuoteCodes = new ArrayList<String>();

							if(((j * 2) + 1) >= marketAry.length){
								item.typeNames.add(typeNames[j * 2]);
								item.typeQuoteCodes.add(quoteCode[j * 2]);
							}
							else{
								item.typeNames.add(typeNames[j * 2]);
								item.typeQuoteCodes.add(quoteCode[j * 2]);
								item.typeNames.add(typeNames[(j * 2) + 1]);
								item.typeQuoteCodes.add(quoteCode[(j * 2) + 1]);
							}
							data.item_type_quote.add(item);
						}
					}
				}
				else{
					// 無資料
					data.item_type_quote.add(new ADCompanyTypeQuoteItem("概念股"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	/**
	 * Dealer rows are sorted into lists by period "t". Rows without "t" are dropped, and any value
	 * other than "1", "2" or "3" goes to oneMonth.
	 */
	public static NativeSpNewDealer parserSpNewDealer(String str){
		NativeSpNewDealer data = new NativeSpNewDealer();
		try {
			JSONObject root = new JSONObject(str).getJSONObject("root");
			if(root.has("rc") && !"000".equals(root.getString("rc")))
				return null;
			JSONArray items = null;

			// date stays unset when the key is absent.
			if(root.has("date"))
				data.date = root.getString("date").trim();
			if (root.has("item"))
				items = root.getJSONArray("item");

			if (items == null)
				return null;

			data.oneDay = new ArrayList<NativeSpNewDealerItem>();
			data.fiveDays = new ArrayList<NativeSpNewDealerItem>();
			data.tenDays = new ArrayList<NativeSpNewDealerItem>();
			data.oneMonth = new ArrayList<NativeSpNewDealerItem>();
			// a - 券商, b - 買進, c - 賣出, d - 買賣超, e - 比率,
			// f - 買均價, g - 賣均價, t - 期間
			// 1 - 1日, 2 - 5日, 3 - 10日, 其他 - 1個月

			int count = items.length();
			Log.d("RDXParser", "parserSpNewPHold count=" + count);

			for (int i = 0; i < count; i++) {
				NativeSpNewDealerItem item = new NativeSpNewDealerItem();
				// Absent fields are null rather than "-", so consumers must check for null. The
				// "-" fallback of optString applies only when the key is present.
				if(((JSONObject)items.get(i)).has("a"))
					item.Brokerage = ((JSONObject)items.get(i)).optString("a", "-").trim();
				else
					item.Brokerage = null;

				if(((JSONObject)items.get(i)).has("b"))
					item.buy = ((JSONObject)items.get(i)).optString("b", "-").trim();
				else
					item.buy = null;

				if(((JSONObject)items.get(i)).has("c"))
					item.sell = ((JSONObject)items.get(i)).optString("c", "-").trim();
				else
					item.sell = null;

				if(((JSONObject)items.get(i)).has("d"))
					item.buysell = ((JSONObject)items.get(i)).optString("d", "-").trim();
				else
					item.buysell = null;

				if(((JSONObject)items.get(i)).has("e"))
					item.rate = ((JSONObject)items.get(i)).optString("e", "-").trim();
				else
					item.rate = null;

				if(((JSONObject)items.get(i)).has("f"))
					item.buyAvg = ((JSONObject)items.get(i)).optString("f", "-").trim();
				else
					item.buyAvg = null;

				if(((JSONObject)items.get(i)).has("g"))
					item.sellAvg = ((JSONObject)items.get(i)).optString("g", "-").trim();
				else
					item.sellAvg = null;

				if(((JSONObject)items.get(i)).has("t")){
					String period = ((JSONObject)items.get(i)).optString("t", "-").trim();
					if("1".equals(period)){
						data.oneDay.add(item);
					} else if("2".equals(period)) {
						data.fiveDays.add(item);
					} else if("3".equals(period)) {
						data.tenDays.add(item);
					} else {
						data.oneMonth.add(item);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	/**
	 * Rows whose "a" is missing or equals "-" are skipped, so the result can be shorter than the
	 * item array or empty.
	 */
	public static ArrayList<NativeDividenditem> parserSpNewDividend(String str){
		ArrayList<NativeDividenditem> data = new ArrayList<NativeDividenditem>();
		try {
			JSONObject root = new JSONObject(str).getJSONObject("root");
			if(root.has("rc") && !"000".equals(root.getString("rc")))
				return null;
			JSONArray items = null;

			if (root.has("item"))
				items = root.getJSONArray("item");

			if (items == null)
				return null;

			int count = items.length();
			Log.d("RDXParser", "parseADDiagStock count=" + count);

			for (int i = 0; i < count; i++) {
				NativeDividenditem item = new NativeDividenditem();
				JSONObject obj = (JSONObject)items.get(i);
				
				// 略過沒有年度的資料
				if(obj.optString("a", "-").trim().equals("-")){
					continue;
				}
				
				// date and rentYear both come from "a". Missing amounts default to "0.00", not
				// "-".
				item.date = obj.optString("a", "-").trim();
				item.rentYear = obj.optString("a", "-").trim();
				item.cash = obj.optString("b", "0.00").trim();
				item.surplus = obj.optString("c", "0.00").trim();
				item.reserve = obj.optString("d", "0.00").trim();
				item.total = obj.optString("e", "0.00").trim();
				
				
				data.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	/**
	 * This uses the same item class as the dividend parser but with shifted keys: "a" date, "b"
	 * rentYear, "c" to "f" amounts. Missing keys become "-", and no row is skipped.
	 */
	public static ArrayList<NativeDividenditem> parserSpNewExInter(String str){
		ArrayList<NativeDividenditem> data = new ArrayList<NativeDividenditem>();
		try {
			JSONObject root = new JSONObject(str).getJSONObject("root");
			if(root.has("rc") && !"000".equals(root.getString("rc")))
				return null;
			JSONArray items = null;

			if (root.has("item"))
				items = root.getJSONArray("item");

			if (items == null)
				return null;

			int count = items.length();
			Log.d("RDXParser", "parseADDiagStock count=" + count);

			for (int i = 0; i < count; i++) {
				NativeDividenditem item = new NativeDividenditem();
				// getString returns numeric values as text, so numbers sent without quotes are
				// still accepted.
				if (((JSONObject) items.get(i)).has("a"))
					item.date = ((JSONObject) items.get(i)).getString("a")
							.trim();
				else
					item.date = "-";

				if (((JSONObject) items.get(i)).has("b"))
					item.rentYear = ((JSONObject) items.get(i)).getString("b")
							.trim();
				else
					item.rentYear = "-";

				if (((JSONObject) items.get(i)).has("c"))
					item.cash = ((JSONObject) items.get(i)).getString("c")
							.trim();
				else
					item.cash = "-";

				if (((JSONObject) items.get(i)).has("d"))
					item.surplus = ((JSONObject) items.get(i)).getString("d")
							.trim();
				else
					item.surplus = "-";

				if (((JSONObject) items.get(i)).has("e"))
					item.reserve = ((JSONObject) items.get(i)).getString("e")
							.trim();
				else
					item.reserve = "-";

				if (((JSONObject) items.get(i)).has("f"))
					item.total = ((JSONObject) items.get(i)).getString("f")
							.trim();
				else
					item.total = "-";

				data.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}
}
