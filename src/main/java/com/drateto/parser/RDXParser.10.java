package com.drateto.parser;

import app.common.util.message.MessageBuilder;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.drateto.parser.object.AEget;
import com.drateto.parser.object.AEgetStkItem;
import com.drateto.variable.object.SubscriptionPrefectureAlertDetail;
import com.drateto.variable.object.SubscriptionPrefectureData;
import com.drateto.variable.object.SubscriptionPrefectureDetail;
import com.drateto.variable.object.SubscriptionPrefectureItemRowData;
import com.drateto.variable.object.SubscriptionPrefectureList;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RDXParser {
	/**
	 * A one-character string holding code point 4, the 0x4 control character. The parsers in this
	 * class do not read it.
	 */
	public static final String SEPARATOR = (char) 4 + "";// 0x4

	public static SubscriptionPrefectureData parseAEget(String inbound) {

		// The whole payload goes to the debug log, so log size grows with the response.
		Log.d("RDXParser", "parseFQS=" + inbound);
		if (inbound == null) {
			return null;
		}
		SubscriptionPrefectureData data = new SubscriptionPrefectureData();

		data.data = new ArrayList<SubscriptionPrefectureList>();
		try {
			JSONObject object = new JSONObject(inbound);
			// A missing or non-object "root" throws JSONException, which the catch turns into a
			// null result.
			object = object.getJSONObject("root");
			// When "cnts" is absent, count keeps its default and is not derived from the "apply"
			// array length.
			if (object.has("cnts")) {
				// "cnts" must be decimal integer text. A NumberFormatException is not a
				// JSONException, so it escapes this method instead of yielding null.
				data.count = Integer.parseInt(object.getString("cnts"));// 資料總筆數
			}
			// A missing "apply" returns null even when "cnts" was already read. An empty "apply"
			// array instead gives a result with an empty list.
			if (!object.has("apply")) {
				return null;
			}
			JSONArray array = object.getJSONArray("apply");

			for (int i = 0; i < array.length(); i++) {
				SubscriptionPrefectureList item = new SubscriptionPrefectureList();
				// Each "apply" element must be a JSON object. Any other element makes the cast
				// throw ClassCastException, which leaves the method uncaught. Absent keys leave
				// the matching field at its default.
				if (((JSONObject) array.get(i)).has("stk")) {
					item.code = ((JSONObject) array.get(i)).getString("stk");// 股票代碼
				}
				if (((JSONObject) array.get(i)).has("n")) {
					item.name = ((JSONObject) array.get(i)).getString("n");// 股票名稱
				}
				if (((JSONObject) array.get(i)).has("price")) {
					item.sellPrice = ((JSONObject) array.get(i)).getString("price");// 申購價格
				}
				if (((JSONObject) array.get(i)).has("date")) {
					item.date = ((JSONObject) array.get(i)).getString("date");// 現增申購期間
				}
				if (((JSONObject) array.get(i)).has("type")) {
					item.status = ((JSONObject) array.get(i)).getString("type");// 狀態
				}
				if (((JSONObject) array.get(i)).has("unit")) {
					item.canBuyCount = ((JSONObject) array.get(i)).getString("unit");// 單一最低申購標準
				}
				if (((JSONObject) array.get(i)).has("total")) {
					item.totalSellCount = ((JSONObject) array.get(i)).getString("total");// 總申購數
				}
				if (((JSONObject) array.get(i)).has("d")) {
					item.deal = ((JSONObject) array.get(i)).getString("d");// 承銷數
				}
				if (((JSONObject) array.get(i)).has("chg")) {
					item.priceDifference = ((JSONObject) array.get(i)).getString("chg");// 漲跌
				}
				if (((JSONObject) array.get(i)).has("premium")) {
					item.premium = ((JSONObject) array.get(i)).getString("premium");// 溢價率
				}
				// Every array element adds exactly one item, even if none of its keys are present,
				// so list order and size follow "apply".
				data.data.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return data;
	}

	/**
	 * Builds one detail row per known key found in the first "stk" element. The fixed key order
	 * below sets the row order.
	 */
	public static SubscriptionPrefectureDetail parseAEgetDetail(String inbound) {

		Log.d("RDXParser", "parseFQSDetail=" + inbound);
		if (inbound == null) {
			return null;
		}
		SubscriptionPrefectureDetail detail = new SubscriptionPrefectureDetail();

		detail.totalColumn = inbound.split("_").length;
		detail.rowData = new ArrayList<SubscriptionPrefectureItemRowData>();
		detail.terms = new Bundle();
		try {
			JSONObject object = new JSONObject(inbound);
			object = object.getJSONObject("root");
			// A missing "stk" returns null. An empty array makes get(0) throw JSONException, which
			// also returns null. Elements after the first are never read.
			if (!object.has("stk")) {
				return null;
			}
			JSONArray array = object.getJSONArray("stk");
			SubscriptionPrefectureItemRowData value;
			int totalCoilumn = 0;

			// Row positions shift when earlier keys are absent, but each terms key stays tied to
			// its field. For example, without "price", "sprice" is row 0 but still sets allKey[1].
			if (((JSONObject) array.get(0)).has("price")) {
				value = new SubscriptionPrefectureItemRowData();
				value.content = ((JSONObject) array.get(0)).getString("price");// 承銷價
				// The non-date rows share funcionId34 and no alert icon. Each date row gets its
				// own function id and shows an alert icon.
				value.functionId = SubscriptionPrefectureAlertDetail.funcionId34;// 條件單參數
				value.hasAlertIcon = false;
				detail.terms.putBoolean(SubscriptionPrefectureDetail.allKey[0],
						false);
				detail.rowData.add(value);
				totalCoilumn += 1;
			}
			if (((JSONObject) array.get(0)).has("sprice")) {
				value = new SubscriptionPrefectureItemRowData();
				value.content = ((JSONObject) array.get(0)).getString("sprice");// 競拍參考價
				value.functionId = SubscriptionPrefectureAlertDetail.funcionId34;// 條件單參數
				value.hasAlertIcon = false;
				detail.terms.putBoolean(SubscriptionPrefectureDetail.allKey[1],
						false);
				detail.rowData.add(value);
				totalCoilumn += 1;
			}
			if (((JSONObject) array.get(0)).has("date1")) {
				value = new SubscriptionPrefectureItemRowData();
				value.content = ((JSONObject) array.get(0)).getString("date1");// 公開申購抽籤日期
				value.functionId = SubscriptionPrefectureAlertDetail.funcionId35;// 條件單參數
				value.hasAlertIcon = true;
				detail.terms.putBoolean(SubscriptionPrefectureDetail.allKey[2],
						false);
				detail.rowData.add(value);
				totalCoilumn += 1;
			}
			if (((JSONObject) array.get(0)).has("date2")) {
				value = new SubscriptionPrefectureItemRowData();
				value.content = ((JSONObject) array.get(0)).getString("date2");// 公開申購開始日
				value.functionId = SubscriptionPrefectureAlertDetail.funcionId36;// 條件單參數
				value.hasAlertIcon = true;
				detail.terms.putBoolean(SubscriptionPrefectureDetail.allKey[3],
						false);
				detail.rowData.add(value);
				totalCoilumn += 1;
			}
			if (((JSONObject) array.get(0)).has("date3")) {
				value = new SubscriptionPrefectureItemRowData();
				value.content = ((JSONObject) array.get(0)).getString("date3");// 公開申購截止日
				value.functionId = SubscriptionPrefectureAlertDetail.funcionId37;// 條件單參數
				value.hasAlertIcon = true;
				detail.terms.putBoolean(SubscriptionPrefectureDetail.allKey[4],
						false);
				detail.rowData.add(value);
				totalCoilumn += 1;
			}
			if (((JSONObject) array.get(0)).has("date4")) {
				value = new SubscriptionPrefectureItemRowData();
				value.content = ((JSONObject) array.get(0)).getString("date4");// 公開申購繳款日期
				value.functionId = SubscriptionPrefectureAlertDetail.funcionId38;// 條件單參數
				value.hasAlertIcon = true;
				detail.terms.putBoolean(SubscriptionPrefectureDetail.allKey[5],
						false);
				detail.rowData.add(value);
				totalCoilumn += 1;
			}
			if (((JSONObject) array.get(0)).has("date5")) {
				value = new SubscriptionPrefectureItemRowData();
				value.content = ((JSONObject) array.get(0)).getString("date5");// 競拍申購開始日
				value.functionId = SubscriptionPrefectureAlertDetail.funcionId39;// 條件單參數
				value.hasAlertIcon = true;
				detail.terms.putBoolean(SubscriptionPrefectureDetail.allKey[6],
						false);
				detail.rowData.add(value);
				totalCoilumn += 1;
			}
			if (((JSONObject) array.get(0)).has("date6")) {
				value = new SubscriptionPrefectureItemRowData();
				value.content = ((JSONObject) array.get(0)).getString("date6");// 競拍申購截止日
				value.functionId = SubscriptionPrefectureAlertDetail.funcionId40;// 條件單參數
				value.hasAlertIcon = true;
				detail.terms.putBoolean(SubscriptionPrefectureDetail.allKey[7],
						false);
				detail.rowData.add(value);
				totalCoilumn += 1;
			}
			if (((JSONObject) array.get(0)).has("rate")) {
				value = new SubscriptionPrefectureItemRowData();
				value.content = ((JSONObject) array.get(0)).getString("rate");// 禁止融資補僨
				value.functionId = SubscriptionPrefectureAlertDetail.funcionId34;// 條件單參數
				value.hasAlertIcon = false;
				detail.terms.putBoolean(SubscriptionPrefectureDetail.allKey[8],
						false);
				detail.rowData.add(value);
				totalCoilumn += 1;
			}
			if (((JSONObject) array.get(0)).has("market")) {
				value = new SubscriptionPrefectureItemRowData();
				value.content = ((JSONObject) array.get(0)).getString("market");// 撥券前之市場
				value.functionId = SubscriptionPrefectureAlertDetail.funcionId34;// 條件單參數
				value.hasAlertIcon = false;
				detail.terms.putBoolean(SubscriptionPrefectureDetail.allKey[9],
						false);
				detail.rowData.add(value);
				totalCoilumn += 1;
			}
			if (((JSONObject) array.get(0)).has("pid")) {
				value = new SubscriptionPrefectureItemRowData();
				value.content = ((JSONObject) array.get(0)).getString("pid");// 發行單位
				value.functionId = SubscriptionPrefectureAlertDetail.funcionId34;// 條件單參數
				value.hasAlertIcon = false;
				detail.terms.putBoolean(SubscriptionPrefectureDetail.allKey[10],
						false);
				detail.rowData.add(value);
				totalCoilumn += 1;
			}
			// Replaces the earlier split-based value, so on success totalColumn equals
			// rowData.size(), between 0 and 11.
			detail.totalColumn = totalCoilumn;

		} catch (JSONException e) {
			// Unlike parseAEget, the exception is not printed here. The caller only sees null.
			return null;
		}
		return detail;
	}

	/**
	 * Builds the detail rows from an already-parsed item rather than from JSON. Every row is
	 * emitted whether or not its field is null, so the row count is fixed by type.
	 */
	public static SubscriptionPrefectureDetail parseAEgetDetailV2(
			String type, AEgetStkItem item) {
		SubscriptionPrefectureDetail detail;
		// Either argument being null gives null, with no partial result.
		if (item == null || type == null) {
			return null;
		}
		detail = new SubscriptionPrefectureDetail();
		detail.rowData = new ArrayList<SubscriptionPrefectureItemRowData>();
		detail.terms = new Bundle();

		SubscriptionPrefectureItemRowData value;
		// Only the exact string "0" selects the 11-row layout keyed by allKey. Any other value,
		// including an empty string, selects the 20-row layout keyed by allKeyAuction.
		if (type.equals("0")) {
			value = new SubscriptionPrefectureItemRowData();
			value.content = item.price;// 承銷價
			value.functionId = SubscriptionPrefectureAlertDetail.funcionId34;// 條件單參數
			value.hasAlertIcon = false;
			detail.terms.putBoolean(SubscriptionPrefectureDetail.allKey[0],
					false);
			// From here on, the object returned by appendRow is the one filled next. Row i is
			// always paired with allKey[i] in this branch.
			value = MessageBuilder.appendRow(detail.rowData, value);
			value.content = item.sprice;// 競拍參考價
			value.functionId = SubscriptionPrefectureAlertDetail.funcionId34;// 條件單參數
			value.hasAlertIcon = false;
			detail.terms.putBoolean(SubscriptionPrefectureDetail.allKey[1],
					false);
			value = MessageBuilder.appendRow(detail.rowData, value);
			value.content = item.date1;// 公開申購抽籤日期
			value.functionId = SubscriptionPrefectureAlertDetail.funcionId35;// 條件單參數
			value.hasAlertIcon = true;
			detail.terms.putBoolean(SubscriptionPrefectureDetail.allKey[2],
					false);
			value = MessageBuilder.appendRow(detail.rowData, value);
			value.content = item.date2;// 公開申購開始日
			value.functionId = SubscriptionPrefectureAlertDetail.funcionId36;// 條件單參數
			value.hasAlertIcon = true;
			detail.terms.putBoolean(SubscriptionPrefectureDetail.allKey[3],
					false);
			value = MessageBuilder.appendRow(detail.rowData, value);
			value.content = item.date3;// 公開申購截止日
			value.functionId = SubscriptionPrefectureAlertDetail.funcionId37;// 條件單參數
			value.hasAlertIcon = true;
			detail.terms.putBoolean(SubscriptionPrefectureDetail.allKey[4],
					false);
			value = MessageBuilder.appendRow(detail.rowData, value);
			value.content = item.date4;// 公開申購繳款日期
			value.functionId = SubscriptionPrefectureAlertDetail.funcionId38;// 條件單參數
			value.hasAlertIcon = true;
			detail.terms.putBoolean(SubscriptionPrefectureDetail.allKey[5],
					false);
			value = MessageBuilder.appendRow(detail.rowData, value);
			value.content = item.date5;// 競拍申購開始日
			value.functionId = SubscriptionPrefectureAlertDetail.funcionId39;// 條件單參數
			value.hasAlertIcon = true;
			detail.terms.putBoolean(SubscriptionPrefectureDetail.allKey[6],
					false);
			value = MessageBuilder.appendRow(detail.rowData, value);
			value.content = item.date6;// 競拍申購截止日
			value.functionId = SubscriptionPrefectureAlertDetail.funcionId40;// 條件單參數
			value.hasAlertIcon = true;
			detail.terms.putBoolean(SubscriptionPrefectureDetail.allKey[7],
					false);
			value = MessageBuilder.appendRow(detail.rowData, value);
			value.content = item.rate;// 禁止融資補僨
			value.functionId = SubscriptionPrefectureAlertDetail.funcionId34;// 條件單參數
			value.hasAlertIcon = false;
			detail.terms.putBoolean(SubscriptionPrefectureDetail.allKey[8],
					false);
			value = MessageBuilder.appendRow(detail.rowData, value);
			value.content = item.market;// 撥券前之市場
			value.functionId = SubscriptionPrefectureAlertDetail.funcionId34;// 條件單參數
			value.hasAlertIcon = false;
			detail.terms.putBoolean(SubscriptionPrefectureDetail.allKey[9],
					false);
			value = MessageBuilder.appendRow(detail.rowData, value);
			value.content = item.pid;// 發行單位
			value.functionId = SubscriptionPrefectureAlertDetail.funcionId34;// 條件單參數
			value.hasAlertIcon = false;
			detail.terms.putBoolean(SubscriptionPrefectureDetail.allKey[10],
					false);
			// The last row has no appendRow after it, so it is added directly. Removing this line
			// drops the "pid" row.
			detail.rowData.add(value);

		} else {
			// Auction layout: row i is paired with allKeyAuction[i] for i from 0 to 19. Only the
			// date rows (date1 to date8) use distinct function ids and show alert icons.
			value = new SubscriptionPrefectureItemRowData();
			value.content = item.price;// 承銷價格
			value.functionId = SubscriptionPrefectureAlertDetail.funcionId41;// 條件單參數
			value.hasAlertIcon = false;
			detail.terms.putBoolean(
					SubscriptionPrefectureDetail.allKeyAuction[0], false);
			value = MessageBuilder.appendRow(detail.rowData, value);
			value.content = item.unit;// 最小得標單位
			value.functionId = SubscriptionPrefectureAlertDetail.funcionId41;// 條件單參數
			value.hasAlertIcon = false;
			detail.terms.putBoolean(
					SubscriptionPrefectureDetail.allKeyAuction[1], false);
			value = MessageBuilder.appendRow(detail.rowData, value);
			value.content = item.maxunit;// 最大得標單位
			value.functionId = SubscriptionPrefectureAlertDetail.funcionId41;// 條件單參數
			value.hasAlertIcon = false;
			detail.terms.putBoolean(
					SubscriptionPrefectureDetail.allKeyAuction[2], false);
			value = MessageBuilder.appendRow(detail.rowData, value);
			value.content = item.btype;// 申購類別
			value.functionId = SubscriptionPrefectureAlertDetail.funcionId41;// 條件單參數
			value.hasAlertIcon = false;
			detail.terms.putBoolean(
					SubscriptionPrefectureDetail.allKeyAuction[3], false);
			value = MessageBuilder.appendRow(detail.rowData, value);
			value.content = item.deposit;// 競拍押標金
			value.functionId = SubscriptionPrefectureAlertDetail.funcionId41;// 條件單參數
			value.hasAlertIcon = false;
			detail.terms.putBoolean(
					SubscriptionPrefectureDetail.allKeyAuction[4], false);
			value = MessageBuilder.appendRow(detail.rowData, value);
			value.content = item.treatment;// 股務代理機構承銷經辦承銷股數配合款
			value.functionId = SubscriptionPrefectureAlertDetail.funcionId41;// 條件單參數
			value.hasAlertIcon = false;
			detail.terms.putBoolean(
					SubscriptionPrefectureDetail.allKeyAuction[5], false);
			value = MessageBuilder.appendRow(detail.rowData, value);
			value.content = item.commission;// 受託機構收件費
			value.functionId = SubscriptionPrefectureAlertDetail.funcionId41;// 條件單參數
			value.hasAlertIcon = false;
			detail.terms.putBoolean(
					SubscriptionPrefectureDetail.allKeyAuction[6], false);
			value = MessageBuilder.appendRow(detail.rowData, value);
			value.content = item.date1;// 公開申購抽籤日期
			value.functionId = SubscriptionPrefectureAlertDetail.funcionId42;// 條件單參數
			value.hasAlertIcon = true;
			detail.terms.putBoolean(
					SubscriptionPrefectureDetail.allKeyAuction[7], false);
			value = MessageBuilder.appendRow(detail.rowData, value);
			value.content = item.date2;// 公開申購開始繳款日期
			value.functionId = SubscriptionPrefectureAlertDetail.funcionId43;// 條件單參數
			value.hasAlertIcon = true;
			detail.terms.putBoolean(
					SubscriptionPrefectureDetail.allKeyAuction[8], false);
			value = MessageBuilder.appendRow(detail.rowData, value);
			value.content = item.date3;// 公開申購截止日期的申購專戶隔日
			value.functionId = SubscriptionPrefectureAlertDetail.funcionId44;// 條件單參數
			value.hasAlertIcon = true;
			detail.terms.putBoolean(
					SubscriptionPrefectureDetail.allKeyAuction[9], false);
			value = MessageBuilder.appendRow(detail.rowData, value);
			value.content = item.date4;// 公開申購繳款日期
			value.functionId = SubscriptionPrefectureAlertDetail.funcionId45;// 條件單參數
			value.hasAlertIcon = true;
			detail.terms.putBoolean(
					SubscriptionPrefectureDetail.allKeyAuction[10], false);
			value = MessageBuilder.appendRow(detail.rowData, value);
			value.content = item.date5;// 競拍申購開始日期
			value.functionId = SubscriptionPrefectureAlertDetail.funcionId46;// 條件單參數
			value.hasAlertIcon = true;
			detail.terms.putBoolean(
					SubscriptionPrefectureDetail.allKeyAuction[11], false);
			value = MessageBuilder.appendRow(detail.rowData, value);
			value.content = item.date6;// 競拍經辦證券商申購截止日期
			value.functionId = SubscriptionPrefectureAlertDetail.funcionId47;// 條件單參數
			value.hasAlertIcon = true;
			detail.terms.putBoolean(
					SubscriptionPrefectureDetail.allKeyAuction[12], false);
			value = MessageBuilder.appendRow(detail.rowData, value);
			value.content = item.date7;// 競拍出席及競拍日期
			value.functionId = SubscriptionPrefectureAlertDetail.funcionId48;// 條件單參數
			value.hasAlertIcon = true;
			detail.terms.putBoolean(
					SubscriptionPrefectureDetail.allKeyAuction[13], false);
			value = MessageBuilder.appendRow(detail.rowData, value);
			value.content = item.date8;// 競拍開標日期
			value.functionId = SubscriptionPrefectureAlertDetail.funcionId49;// 條件單參數
			value.hasAlertIcon = true;
			detail.terms.putBoolean(
					SubscriptionPrefectureDetail.allKeyAuction[14], false);
			value = MessageBuilder.appendRow(detail.rowData, value);
			value.content = item.minbid;// 最低領標價格
			value.functionId = SubscriptionPrefectureAlertDetail.funcionId41;// 條件單參數
			value.hasAlertIcon = false;
			detail.terms.putBoolean(
					SubscriptionPrefectureDetail.allKeyAuction[15], false);
			value = MessageBuilder.appendRow(detail.rowData, value);
			value.content = item.maxbid;// 最高領標價格
			value.functionId = SubscriptionPrefectureAlertDetail.funcionId41;// 條件單參數
			value.hasAlertIcon = false;
			detail.terms.putBoolean(
					SubscriptionPrefectureDetail.allKeyAuction[16], false);
			value = MessageBuilder.appendRow(detail.rowData, value);
			value.content = item.validbit;// 有效證券經紀商領標價格
			value.functionId = SubscriptionPrefectureAlertDetail.funcionId41;// 條件單參數
			value.hasAlertIcon = false;
			detail.terms.putBoolean(
					SubscriptionPrefectureDetail.allKeyAuction[17], false);
			value = MessageBuilder.appendRow(detail.rowData, value);
			value.content = item.market;// 撥券前之市場
			value.functionId = SubscriptionPrefectureAlertDetail.funcionId41;// 條件單參數
			value.hasAlertIcon = false;
			detail.terms.putBoolean(
					SubscriptionPrefectureDetail.allKeyAuction[18], false);
			value = MessageBuilder.appendRow(detail.rowData, value);
			value.content = item.pid;// 發行單位
			value.functionId = SubscriptionPrefectureAlertDetail.funcionId41;// 條件單參數
			value.hasAlertIcon = false;
			detail.terms.putBoolean(
					SubscriptionPrefectureDetail.allKeyAuction[19], false);
			// Same closing step as the other branch: the final filled row must be added here.
			detail.rowData.add(value);
		}
		// Derived from the list rather than counted, so it stays correct if rows are added to
		// either layout.
		detail.totalColumn = detail.rowData.size();
		return detail;
	}

	public static AEget parseAEgetV2(String totalData) {
		// Any Gson exception, including malformed JSON or a type mismatch, is printed and returns
		// null. Gson also returns null for null or empty text, so callers must check for null.
		String text = MessageBuilder.subString(totalData, 1, 8);
		Gson gson = new Gson();
		AEget aget = null;
		try {
			 aget = gson.fromJson(text, AEget.class);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return aget;
	}
}
