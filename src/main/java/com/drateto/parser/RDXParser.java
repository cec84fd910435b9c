package com.drateto.parser;
import android.util.Log;
import com.drateto.variable.object.SmallNCData;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.os.Bundle;
import com.drateto.util.MessageBuilder;
import com.drateto.loginflow.DataUtil;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.Properties;
import com.drateto.variable.object.AACat;
import com.drateto.variable.object.DiagramData;
import com.drateto.variable.object.NCData;
import com.drateto.variable.object.TNCData;
import com.drateto.variable.object.TickData;
import com.drateto.variable.utility.QuoteUtility;
import java.lang.reflect.Array;
import com.drateto.api.quote.AAjbItem;
import com.drateto.api.quote.response.TCJumboResponse;
import com.drateto.variable.object.AAFindData;
import com.drateto.variable.object.ADWave;
import com.drateto.variable.object.ADWaveItem;
import com.drateto.variable.object.ATTrend;
import com.drateto.variable.object.ATTrendItem;
import com.drateto.variable.object.SearchData;
import com.drateto.variable.object.SpPdasn2sid2;
import com.drateto.variable.object.SpPdasn2sid2Detail;
import com.drateto.variable.object.SpPdasn2sid2Interrelated;
import com.drateto.api.quote.AAtrendItem;
import com.drateto.api.quote.object.TCACrankjItem;
import com.drateto.api.quote.response.TCACrankjResponse;
import com.drateto.api.quote.response.TCTickResponse;
import com.drateto.api.quote.response.TCTrendResponse;
import com.drateto.variable.object.ACCalcInfo;
import com.drateto.variable.object.ACCalcInfoMath;
import com.drateto.variable.object.KItem;
import com.drateto.variable.object.ACTree;
import com.drateto.variable.object.ACTreeItem;
import com.drateto.variable.object.ADBullBearTrend;
import com.drateto.variable.object.ADCorpObject;
import com.drateto.variable.object.ADCorpObjectItem;
import com.drateto.variable.object.ADDiagFinance;
import com.drateto.variable.utility.StockBandCalculator;
import com.drateto.variable.object.ADDiagStock;
import com.drateto.variable.object.ADDiagStockObject;
import com.drateto.variable.object.ADDiagType;
import com.drateto.variable.object.ADDiagTypeObject;
import com.drateto.variable.object.ADDividendItem;
import com.drateto.variable.object.ADDividendList;
import com.drateto.api.quote.response.ADLoanStkResponse;
import com.drateto.api.quote.response.TCADNewsExpResponse;
import com.drateto.variable.object.ADLoanStkItem;
import com.drateto.variable.object.ADNewsCat;
import com.drateto.variable.object.ADNewsExpItem;
import com.drateto.variable.object.ADNewsStkItem;
import com.drateto.variable.object.ADNewsTitle;
import com.drateto.variable.object.ADStock;
import com.drateto.util.MessageBuilder;
import com.google.gson.Gson;
import com.drateto.parser.object.AEget;
import com.drateto.parser.object.AEgetStkItem;
import com.drateto.variable.object.SubscriptionPrefectureAlertDetail;
import com.drateto.variable.object.SubscriptionPrefectureData;
import com.drateto.variable.object.SubscriptionPrefectureDetail;
import com.drateto.variable.object.SubscriptionPrefectureItemRowData;
import com.drateto.variable.object.SubscriptionPrefectureList;
import android.content.Context;
import com.drateto.variable.object.BAcat;
import com.drateto.variable.object.BAcatItem;
import com.drateto.variable.object.BAmsg;
import com.drateto.variable.object.BAmsgItem;
import com.drateto.variable.object.NewsList;
import com.drateto.variable.object.NewsObject;
import com.drateto.variable.object.TickItem;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.variable.utility.STKItemUtility;
import java.text.DecimalFormat;
import com.google.gson.reflect.TypeToken;
import com.drateto.variable.object.ADMT;
import com.drateto.variable.object.ADMTItem;
import com.drateto.variable.object.NativeCMPointTrendData;
import com.drateto.variable.object.OptionData;
import com.drateto.variable.object.PHot;
import com.drateto.variable.object.PHotDetail;
import com.drateto.variable.object.Pats;
import com.drateto.variable.object.PfNote;
import com.drateto.variable.object.PfNoteItem;
import java.util.List;
import com.drateto.api.quote.ReturnCode;
import com.drateto.variable.object.Chart2Data;
import com.drateto.variable.object.FUNDS;
import com.drateto.variable.object.TCFQ;
import com.drateto.variable.object.TCFQItem;
import com.drateto.util.MessageBuilder;
import com.drateto.api.quote.response.BaseResponse;
import com.drateto.api.quote.response.TCListIdxResponse;
import com.drateto.api.quote.response.TCListResponse;
import com.drateto.api.quote.response.TCPVStatisticsResponse;
import com.drateto.api.quote.response.TCQuerySubjectResponse;
import com.drateto.parser.object.AA5Dtrend;
import com.drateto.parser.object.AA5DtrendItem;
import com.drateto.variable.object.StockWarrantLists;
import com.drateto.variable.object.StockWarrants;
import com.drateto.util.MessageBuilder;
import com.drateto.api.quote.object.TCAFFundDetailBasicItem;
import com.drateto.api.quote.object.TCAFFundDetailInterestItem;
import com.drateto.api.quote.object.TCAFFundDetailInvestItem;
import com.drateto.api.quote.object.TCAFFundDetailItem;
import com.drateto.api.quote.object.TCAFFundDetailPerformanceItem;
import com.drateto.api.quote.object.TCAFFundDetailTrendItem;
import com.drateto.api.quote.object.TCAFFundItem;
import com.drateto.api.quote.object.TCAFFundRankItem;
import com.drateto.api.quote.object.TCAFSearchFundListItem;
import com.drateto.api.quote.response.TCAFFundRankResponse;
import com.drateto.api.quote.response.TCAFQueryFundListResponse;
import com.drateto.api.quote.response.TCAFQueryFundResponse;
import com.drateto.api.quote.response.TCAFSearchFundListResponse;
import com.drateto.variable.object.SubscriptionPrefectureAlert;
import com.drateto.variable.object.legal.LegalPersonObject;
import com.drateto.variable.object.Oddlot;
import com.drateto.variable.object.nativeafter.NativeBalanceSheet;
import com.drateto.variable.object.nativeafter.NativeProfitLoss;
import com.drateto.variable.object.nativeafter.NativeProfitLossItem;
import com.drateto.variable.object.nativeafter.ADCompany;
import com.drateto.variable.object.nativeafter.ADCompanyTypeQuoteItem;
import com.drateto.variable.object.nativeafter.NativeDividenditem;
import com.drateto.variable.object.nativeafter.NativeSpNewDealer;
import com.drateto.variable.object.nativeafter.NativeSpNewDealerItem;
import com.drateto.variable.object.nativeafter.ADJornal;
import com.drateto.variable.object.nativeafter.ADJornalItem;
import com.drateto.variable.object.nativeafter.NativeInvestInfo;
import com.drateto.variable.object.nativeafter.NativeInvestInfoItem;
import com.drateto.variable.object.nativeafter.NativeDirectorQualityList;
import com.drateto.variable.object.nativeafter.NativeDirectorQualityitem;
import com.drateto.variable.object.nativeafter.NativeMISMonthIncome;
import com.drateto.variable.object.nativeafter.NativeMISMonthIncomeItem;
import com.drateto.variable.object.nativeafter.NativeSpNewPHold;
import com.drateto.variable.object.nativeafter.NativeSpNewPHoldItem;
import com.drateto.variable.object.nativeafter.PMPortfolio;
import com.drateto.variable.object.nativeafter.PMPortfolioItem;
import com.drateto.variable.object.nativeafter.PMPortfolio_List;
import com.drateto.util.MessageBuilder;
import com.drateto.variable.object.nativeafter.NativeBuyTreasuryStockObject;
import com.drateto.variable.object.nativeafter.NativeRelateWarrants;
import com.drateto.variable.object.nativeafter.NativeRelateWarrantsList;
import com.drateto.variable.object.nativeafter.NativeSupportPress;
import com.drateto.variable.object.nativeafter.NativeSupportPressItem;
import com.drateto.variable.object.nativeafter.StockinfoFinancialObject;
import com.drateto.variable.object.Cat;
import java.util.Hashtable;
import java.util.Map;

public class RDXParser {
	public static final String SPACE = String.valueOf(' ');
	public static final String RECORD_SEPARATOR = String.valueOf((char)0x1);
	public static final String FIELD_SEPARATOR = String.valueOf((char)0x2);
	public static final String KEY_VALUE_SEPARATOR = String.valueOf((char)0x3);
	public static final String SEPARATOR = String.valueOf((char)0x4);
	static String tickMarker = "0632";

	/**
	 * Returns null on any JSON error. Otherwise each message is a String[8] with slots 0 to 6
	 * filled, "-" for an absent key, and slot 7 left null. A missing "msg" gives an empty list.
	 */
	public static MailInfo Mailparse(String xml) {
		MailInfo mi = new MailInfo();
		try {
			JSONObject json = new JSONObject(xml);
			 json = json.getJSONObject("root");
			// getString throws when a key is absent, so Page, tpage and tcnts are required even
			// though their values are discarded. A missing one makes the whole result null.
			json.getString("Page").trim();
			json.getString("tpage").trim();
			json.getString("tcnts");
			JSONArray jsonArray = null;
			if (json.has("msg")) {
				jsonArray = json.getJSONArray("msg");
			}
			if (jsonArray != null) {
				int i = 0;
				for (i = 0; i < jsonArray.length(); i++) {
					String[] result = new String[8];
					if (((JSONObject) jsonArray.get(i)).has("cat")) {
						result[0] = getJsonString(jsonArray.get(i), "cat"); // 種類
					} else {
						result[0] = "-";
					}
					if (((JSONObject) jsonArray.get(i)).has("msgid")) {
						result[1] =  getJsonString(jsonArray.get(i), "msgid"); // ID
					} else {
						result[1] = "-";
					}
					if (((JSONObject) jsonArray.get(i)).has("stamp")) {
						result[2] =  getJsonString(jsonArray.get(i), "stamp"); // 時間
					} else {
						result[2] =  "-";
					}
					if (((JSONObject) jsonArray.get(i)).has("title")) {
						result[3] =  getJsonString(jsonArray.get(i), "title"); // 標題
					} else {
						result[3] =  "-";
					}
					if (((JSONObject) jsonArray.get(i)).has("msgmsk")) {
						result[4] =  getJsonString(jsonArray.get(i), "msgmsk"); // 型態
					} else {
						result[4] =  "-";
					}
					if (((JSONObject) jsonArray.get(i)).has("mark")) {
						result[5] = getJsonString(jsonArray.get(i), "mark"); // 信件是否已讀取
					} else {
						result[5] =  "-";
					}
					if (((JSONObject) jsonArray.get(i)).has("stk")) {
						result[6] =  getJsonString(jsonArray.get(i), "stk"); // 個股代碼
					} else {
						result[6] =  "-";
					}
					mi.messages.add(result); // 加入信件資訊

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mi = null;
		}

		return mi;
	}
	
	/**
	 * Returns null when root has no "stks" or on any JSON error. An empty "stks" gives an empty
	 * list. Each entry in "stks" must have "stk".
	 */
	public static ArrayList<SmallNCData> SmallNCdataForSDKParser(String data) {
		try {
			JSONObject json = new JSONObject(data);
			if(!((JSONObject)json.get("root")).has("stks")){
				return null;
			}
			JSONArray stks = (JSONArray) ((JSONObject) json.get("root")).get("stks");
			ArrayList<SmallNCData> smallNCDataList = new ArrayList<SmallNCData>();
			int count = stks.length();
			for(int i = 0; i < count; i++){
				SmallNCData smallNCData = new SmallNCData();
				JSONObject item = (JSONObject) stks.get(i);
				smallNCData.itemCode = item.getString("stk");
				if(item.has("st")){
					smallNCData.startDate = item.getString("st").substring(0,8);
					try {
						smallNCData.startDateOfYear = Integer.parseInt(smallNCData.startDate.substring(0, 4));
					} catch (StringIndexOutOfBoundsException e) {
						smallNCData.startDateOfYear = 0;
					}
					try {
						smallNCData.startDateOfMonth = Integer.parseInt(smallNCData.startDate.substring(4, 6));
					} catch (StringIndexOutOfBoundsException e) {
						smallNCData.startDateOfMonth = 0;
					}
					try {
						smallNCData.startDateOfDay = Integer.parseInt(smallNCData.startDate.substring(6, 8));
					} catch (StringIndexOutOfBoundsException e) {
						smallNCData.startDateOfDay = 0;
					}
				}else{
					// With no "st", the year, month and day are all zeroed through one chained
					// assignment.
					smallNCData.startDateOfMonth = smallNCData.startDateOfYear = smallNCData.startDateOfMonth = smallNCData.startDateOfDay = 0;
				}
				
				
				if(item.has("tt")){
					String time = item.getString("tt");
					// "tt" is a run of 8-digit HHMMHHMM ranges, and any trailing characters short
					// of 8 are ignored. Example: "09001330" is one range of 4*60 + 30 = 270
					// minutes.
					smallNCData.rangeCount = time.length() / 8;
					for(int j = 0; j < smallNCData.rangeCount; j++){
						if(smallNCData.range == null){
							smallNCData.range = new ArrayList<String>();
						}
						String str =time.substring(j * 8, (j+1) * 8);
						smallNCData.range.add(str);
						int startHour = Integer.parseInt(str.substring(0, 2));
						int startMinute = Integer.parseInt(str.substring(2, 4));
						int endHour = Integer.parseInt(str.substring(4, 6));
						int endMinute = Integer.parseInt(str.substring(6, 8));
						if(smallNCData.minute == null){
							smallNCData.minute = new ArrayList<Integer>();
						}
						int minute = 0;
						if(endHour > startHour){
							minute = (endHour - startHour) * 60 + (endMinute - startMinute);
						}else if(endHour < startHour){
							endHour += 24;
							minute = (endHour - startHour) * 60 + (endMinute - startMinute);
						}else{
							// Same hour with an earlier end minute is read as wrapping a full day.
							// Example: "10301010" gives -20 + 1440 = 1420 minutes.
							if(endMinute < startMinute){
								minute = (endMinute - startMinute) + 24 * 60;
							}else{
								minute = (endHour - startHour) * 60 + (endMinute - startMinute);
							}
						}
						smallNCData.minute.add(minute);
						// totalMinute sums the lengths of all ranges and is used as the bound for
						// ticks after the break.
						smallNCData.totalMinute += minute;
					}
				}
				if(item.has("type")){
					smallNCData.Type = item.getInt("type");
				}
				if(item.has("h")){
					smallNCData.hi = item.getString("h");
				}
				if(item.has("l")){
					smallNCData.low = item.getString("l");
				}
				if(item.has("c")){
					smallNCData.centerPrice = item.getString("c");
				}
				// idx and close are always non-null on return, even with no "tick". range and
				// minute stay null when "tt" is absent.
				if(smallNCData.idx == null){
					smallNCData.idx = new ArrayList<Integer>();
				}
				if(smallNCData.close == null){
					smallNCData.close = new ArrayList<Float>();
				}
				if(item.has("tick")){
					JSONArray tick = item.getJSONArray("tick");
					int tickCount = tick.length();
					for(int j = 0; j < tickCount; j++){
						JSONObject obj = (JSONObject) tick.get(j);
						boolean isOver = false;
						if(smallNCData.range.size() > 1){
							int startHour = Integer.parseInt(smallNCData.range.get(0).substring(4, 6));
							int startMinute = Integer.parseInt(smallNCData.range.get(0).substring(6, 8));
							int endHour = Integer.parseInt(smallNCData.range.get(1).substring(0,2));
							int endMinute = Integer.parseInt(smallNCData.range.get(1).substring(2,4));
							
							int minute = 0;
							minute = (endHour - startHour) * 60 + (endMinute - startMinute);
							// With two or more ranges, gap is the break between the end of the
							// first range and the start of the second. A tick is dropped when t-1
							// falls strictly inside that break, or exceeds totalMinute plus the
							// break. Example: "09001200" and "13301500" give minute[0]=180, gap=90
							// and totalMinute=270, so t-1=200 is dropped and t-1=400 is dropped.
							// This step uses range and minute, so it relies on "tt" having been
							// parsed.
							isOver = (obj.getInt("t") - 1 > smallNCData.minute.get(0) && obj.getInt("t") - 1 < smallNCData.minute.get(0) + minute) || (obj.getInt("t") - 1 > smallNCData.totalMinute + minute);
						}else{
							// With a single range, ticks are kept only while t-1 does not pass
							// that range's length in minutes.
							isOver = (obj.getInt("t") - 1 > smallNCData.minute.get(0));
						}
						if(!isOver){
							// Stored indexes are t minus one, and the same shift is used in the
							// isOver tests above.
							smallNCData.idx.add(obj.getInt("t") -1);
							float f = Float.parseFloat(obj.getString("c"));
							smallNCData.close.add(f);
							if(f > smallNCData.maxPrice){
								smallNCData.maxPrice = f;
							}
							// A minPrice of 0 means unset, so the first kept price seeds it. A
							// real price of 0 is later replaced by any lower-or-equal check, since
							// the next price reseeds it.
							if(smallNCData.minPrice == 0){
								smallNCData.minPrice = f;
							}
							if(f < smallNCData.minPrice){
								smallNCData.minPrice = f;
							}
						}
					}
				}
				smallNCDataList.add(smallNCData);
			}
			
			return smallNCDataList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}	

	/**
	 * Same parsing as SmallNCdataForSDKParser, but it logs when "stks" is missing.
	 */
	public static ArrayList<SmallNCData> SmallNCdataParser(String data) {
		try {
			JSONObject json = new JSONObject(data);
			if(!((JSONObject)json.get("root")).has("stks")){
				Log.d("SmallNCdataParser error", "沒吐 stks");
				return null;
			}
			JSONArray stks = (JSONArray) ((JSONObject) json.get("root")).get("stks");
			ArrayList<SmallNCData> smallNCDataList = new ArrayList<SmallNCData>();
			int count = stks.length();
			for(int i = 0; i < count; i++){
				SmallNCData smallNCData = new SmallNCData();
				JSONObject item = (JSONObject) stks.get(i);
				smallNCData.itemCode = item.getString("stk");
				if(item.has("st")){
					smallNCData.startDate = item.getString("st").substring(0,8);
					try {
						smallNCData.startDateOfYear = Integer.parseInt(smallNCData.startDate.substring(0, 4));
					} catch (StringIndexOutOfBoundsException e) {
						smallNCData.startDateOfYear = 0;
					}
					try {
						smallNCData.startDateOfMonth = Integer.parseInt(smallNCData.startDate.substring(4, 6));
					} catch (StringIndexOutOfBoundsException e) {
						smallNCData.startDateOfMonth = 0;
					}
					try {
						smallNCData.startDateOfDay = Integer.parseInt(smallNCData.startDate.substring(6, 8));
					} catch (StringIndexOutOfBoundsException e) {
						smallNCData.startDateOfDay = 0;
					}
				}else{
					smallNCData.startDateOfMonth = smallNCData.startDateOfYear = smallNCData.startDateOfMonth = smallNCData.startDateOfDay = 0;
				}
				
				
				if(item.has("tt")){
					String time = item.getString("tt");
					smallNCData.rangeCount = time.length() / 8;
					for(int j = 0; j < smallNCData.rangeCount; j++){
						if(smallNCData.range == null){
							smallNCData.range = new ArrayList<String>();
						}
						String str =time.substring(j * 8, (j+1) * 8);
						smallNCData.range.add(str);
						int startHour = Integer.parseInt(str.substring(0, 2));
						int startMinute = Integer.parseInt(str.substring(2, 4));
						int endHour = Integer.parseInt(str.substring(4, 6));
						int endMinute = Integer.parseInt(str.substring(6, 8));
						if(smallNCData.minute == null){
							smallNCData.minute = new ArrayList<Integer>();
						}
						int minute = 0;
						if(endHour > startHour){
							minute = (endHour - startHour) * 60 + (endMinute - startMinute);
						}else if(endHour < startHour){
							endHour += 24;
							minute = (endHour - startHour) * 60 + (endMinute - startMinute);
						}else{
							if(endMinute < startMinute){
								minute = (endMinute - startMinute) + 24 * 60;
							}else{
								minute = (endHour - startHour) * 60 + (endMinute - startMinute);
							}
						}
						smallNCData.minute.add(minute);
						smallNCData.totalMinute += minute;
					}
				}
				if(item.has("type")){
					smallNCData.Type = item.getInt("type");
				}
				if(item.has("h")){
					smallNCData.hi = item.getString("h");
				}
				if(item.has("l")){
					smallNCData.low = item.getString("l");
				}
				if(item.has("c")){
					smallNCData.centerPrice = item.getString("c");
				}
				if(smallNCData.idx == null){
					smallNCData.idx = new ArrayList<Integer>();
				}
				if(smallNCData.close == null){
					smallNCData.close = new ArrayList<Float>();
				}
				if(item.has("tick")){
					JSONArray tick = item.getJSONArray("tick");
					int tickCount = tick.length();
					for(int j = 0; j < tickCount; j++){
						JSONObject obj = (JSONObject) tick.get(j);
						boolean isOver = false;
						if(smallNCData.range.size() > 1){
							int startHour = Integer.parseInt(smallNCData.range.get(0).substring(4, 6));
							int startMinute = Integer.parseInt(smallNCData.range.get(0).substring(6, 8));
							int endHour = Integer.parseInt(smallNCData.range.get(1).substring(0,2));
							int endMinute = Integer.parseInt(smallNCData.range.get(1).substring(2,4));
							
							int minute = 0;
							minute = (endHour - startHour) * 60 + (endMinute - startMinute);
							isOver = (obj.getInt("t") - 1 > smallNCData.minute.get(0) && obj.getInt("t") - 1 < smallNCData.minute.get(0) + minute) || (obj.getInt("t") - 1 > smallNCData.totalMinute + minute);
						}else{
							isOver = (obj.getInt("t") - 1 > smallNCData.minute.get(0));
						}
						if(!isOver){
							smallNCData.idx.add(obj.getInt("t") -1);
							float f = Float.parseFloat(obj.getString("c"));
							smallNCData.close.add(f);
							if(f > smallNCData.maxPrice){
								smallNCData.maxPrice = f;
							}
							if(smallNCData.minPrice == 0){
								smallNCData.minPrice = f;
							}
							if(f < smallNCData.minPrice){
								smallNCData.minPrice = f;
							}
						}
					}
				}
				smallNCDataList.add(smallNCData);
			}
			
			return smallNCDataList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * messages holds one String[] per mail, in the slot order set by Mailparse.
	 */
	public static class MailInfo{

		public Vector<String[]> messages;
		public MailInfo()
		{
			messages = new Vector<String[]>(10);
		}
	}
    
	private static void setStkItemTag(String aTags,STKItem item) {

        Log.d("RDXParser", aTags);

        String[] Tag = aTags.split(KEY_VALUE_SEPARATOR);
        String key = Tag[0];
        String value = Tag[1];
        if (value.equals("")) {
            Log.d("RDXParser", "setSTKItemTag 資料為空 : " + key + "=" + value);
            key = "";
        }

        // 傳回值為橫線（-）時改為空字串
        if (value.equals("-")) {
            Log.d("RDXParser", "setSTKItemTag 資料為空 : " + key + "=" + value);
            if (key.equals("0101") || key.equals("0102") || key.equals("0123") || key.equals("0141")) {
                value = "";
            } else {
                value = "";
            }
        }

        if (key.equals("0000")) { // 商品代碼(code)
            item.code = value;
            item.stkKey.putBoolean("CODE", true);
        } else if (key.equals("0009")) {// 市場別

            // 補齊 market type 的位數
            if (value.length() == 1) {
                value = MessageBuilder.prefixWith("", value);
            }

            item.marketType = value;
            item.stkKey.putBoolean("MARKET_TYPE", true);

        } else if (key.equals("0005")) {// 股票型別(type)
            item.type = value;
            item.stkKey.putBoolean("TYPE", true);
        } else if (key.equals("0001")) {// 股票名稱
            item.name = value;
            item.stkKey.putBoolean("NAME", true);
            item.name2 = CommonUtility.getStkName2(item.name, item.marketType, item);
        } else if (key.equals("0011")) {// 上次交易日
            item.tradeDay = value;
        } else if (key.equals("0012")) {// 上次交易時間
            item.availableDealDataTime = value;
        } else if (key.equals("0101")) {// 日期 // TradeDate
            if(!value.equals("-")) {
                StringBuffer strBuf = new StringBuffer("");
                String[] data = value.split("-");
                strBuf.append(data[0]).append(data[1]).append(data[2]);
                item.date1 = strBuf.toString();

                if(item.time != null){
                    strBuf.append(item.time);
                    item.date = strBuf.toString();
                }

                item.stkKey.putBoolean("DATE", true);

                try {
                    item.year = data[0];
                } catch (StringIndexOutOfBoundsException e) {
                    item.year = "0000";
                }

                try {
                    item.month = data[1];
                } catch (StringIndexOutOfBoundsException e) {
                    item.month = "00";
                }

                try {
                    item.day = data[2];
                } catch (StringIndexOutOfBoundsException e) {
                    item.day = "00";
                }
            }
        } else if (key.equals("0102")) {// 時間
            if(!value.equals("-")) {
                StringBuffer strBuf = new StringBuffer("");
                String[] data = value.split(":");
                strBuf.append(data[0]).append(data[1]).append(data[2]);
                item.time = strBuf.toString();

                if(item.date1 != null) {
                    strBuf.insert(0, item.date1);
                    item.date = strBuf.toString();
                }
                item.stkKey.putBoolean("TIME", true);

                try {
                    item.hour = data[0];
                } catch (StringIndexOutOfBoundsException e) {
                    item.hour = "00";
                }

                try {
                    item.minute = data[1];
                } catch (StringIndexOutOfBoundsException e) {
                    item.minute = "00";
                }

                try {
                    item.second = data[2];
                } catch (StringIndexOutOfBoundsException e) {
                    item.second = "00";
                }
            }
        } else if (key.equals("0010")) {//幣別
            if (!value.equals("-")) {
                try {
                    String[] arrCurrency = value.split("_");
                    if (arrCurrency != null && arrCurrency.length >= 2) {
                        if (!arrCurrency[0].equals("")) {
                            //幣別有值時才設定 CurrencyCode 與 CurrencyName
                            item.currencyCode = arrCurrency[0];
                            item.currencyName = arrCurrency[1];
                        }
                    }
                } catch (Exception e) {
                    item.currencyCode = null;
                    item.currencyName = null;
                }
            }
        } else if (key.equals("0107")) { // 買價
            item.buy = value;
            item.stkKey.putBoolean("BUY", true);
        } else if (key.equals("0110")) { // 賣價
            item.sell = value;
            item.stkKey.putBoolean("SELL", true);
        } else if (key.equals("0104")) { // 成交價
            item.deal = value;
            item.stkKey.putBoolean("DEAL", true);
        } else if (key.equals("0116")) { // 總張數
            item.allVolume = value;
            item.stkKey.putBoolean("ORDER_VOLUME", true);
        } else if (key.equals("0105")) {// 當日最高
            item.hi = value;
            item.stkKey.putBoolean("", true);
        } else if (key.equals("0106")) {// 當日最低
            item.low = value;
            item.stkKey.putBoolean("", true);
        } else if (key.equals("0113")) {// 成交量
            item.volume = value;
            item.stkKey.putBoolean("VOLUME", true);
        } else if (key.equals("0002")) {// 昨收
            item.yClose = value;
            item.stkKey.putBoolean("YCLOSE", true);
        } else if (key.equals("0003")) {// 平盤上界
            item.upPrice = value;
            item.stkKey.putBoolean("UP_PRICE", true);
        } else if (key.equals("0004")) {// 平盤下界
            item.downPrice = value;
            item.stkKey.putBoolean("DOWN_PRICE", true);
        } else if (key.equals("0103")) {// 開盤
            item.open = value;
            item.stkKey.putBoolean("OPEN", true);
        } else if (key.equals("0108")) {// 即時內盤
            item.cBVolume = value;
            item.stkKey.putBoolean("CB_VOLUME", true);
        } else if (key.equals("0111")) {// 即時外盤
            item.cSVolume = value;
            item.stkKey.putBoolean("CS_VOLUME", true);
        } else if (key.equals("0109")) {// 內外盤內盤
            item.indexCBuy = value;
            item.stkKey.putBoolean("", true);
        } else if (key.equals("0112")) {// 內外盤外盤
            item.indexCSell = value;
            item.stkKey.putBoolean("", true);
        } else if (key.equals("0123")) {// RDX 狀態碼
            if (value.equals("-") || value.equals("")) {
    			return;
            }
            if (item.stockActiveFlags == null) {
                item.stockActiveFlags = new boolean[12];
            }

            item.productStatus = value;


            if (value.equals("-")) {

                for (int i = 0; i < 12; i++) {
                    item.stockActiveFlags[i] = false;
                }
                item.stockActiveFlags[8] = true;

            } else {
                // 依位元設定 12 個狀態旗標
                Long TAGStatusValue = Long.parseLong(value);
                int bit = 1;

                for (int i = 0; i < 12; i++) {
                    if ((TAGStatusValue & bit) > 0) {
                        item.stockActiveFlags[i] = true;
                    } else {
                        item.stockActiveFlags[i] = false;
                    }
                    bit *= 2;
                }
                item.stockActiveFlags[8] = false;
            }
            item.stkKey.putBoolean("RDX_STATUS_CODE", true);
            item.stkKey.putBoolean("RDX_STATUS_ATIVITE", true);
        } else if (key.equals("0114")) {// 開始預收日
            item.startDay = value;
            item.stkKey.putBoolean("STARTDAY", true);
        } else if (key.equals("0115")) {// 開始預收撮合時間
            item.capital = value;
            item.stkKey.putBoolean("CAPITAL", true);
        } else if (key.equals("0124")) {// 買價排隊進單張數五檔
            if (!value.equals("-")) {
                String[] equeueData = value.split(":");

                String[] buyArr = new String[equeueData.length];
                String[] buyVolumeArr = new String[equeueData.length];

                BigDecimal buyTotalVolume = new BigDecimal(0);

                for (int i = 0; i < equeueData.length; i++) {
                    String[] data = equeueData[i].split("_");
                    buyArr[i] = data[0];
                    buyVolumeArr[i] = data[1];
                    try {
                        BigDecimal b = new BigDecimal(buyVolumeArr[i]);
                        buyTotalVolume = buyTotalVolume.add(b);
                    } catch (Exception e) {
                        buyTotalVolume = buyTotalVolume.add(new BigDecimal(0));
                    }
                }
                item.buyPrice5 = buyArr;
                item.stkKey.putBoolean("BUY_FIVE", true);
                item.buyVolume5 = buyVolumeArr;

                if (buyVolumeArr.length == 0) {
                    item.buyVolumeTotal = "--";
                } else {
                    item.buyVolumeTotal = String.valueOf(buyTotalVolume.intValue());
                }
            }
        } else if (key.equals("0125")) {// 賣價排隊進單張數五檔
            if (!value.equals("-")) {
                String[] equeueData = value.split(":");

                String[] sellArr = new String[equeueData.length];
                String[] sellVolumeArr = new String[equeueData.length];

                BigDecimal sellTotalVolume = new BigDecimal(0);

                for (int i = 0; i < equeueData.length; i++) {
                    String[] data = equeueData[i].split("_");
                    sellArr[i] = data[0];
                    sellVolumeArr[i] = data[1];
                    try {
                        BigDecimal b = new BigDecimal(sellVolumeArr[i]);
                        sellTotalVolume = sellTotalVolume.add(b);
                    } catch (Exception e) {
                        sellTotalVolume = sellTotalVolume.add(new BigDecimal(0));
                    }
                }
                item.sellPrice5 = sellArr;
                item.stkKey.putBoolean("SELL_FIVE", true);
                item.sellVolume5 = sellVolumeArr;

                if (sellVolumeArr.length == 0) {
                    item.sellVolumeTotal = "--";
                } else {
                    item.sellVolumeTotal = String.valueOf(sellTotalVolume.intValue());
                }
            }
        } else if (key.equals("0126")) {// 集中市場虛擬一
            if (!value.equals("-")) {
                if (item.fictitious == null)
                    item.fictitious = new String[4];
                item.fictitious[0] = value;
                item.stkKey.putBoolean("FICTITIOUS",true);
            }
        } else if (key.equals("0127")) {// 集中市場虛擬二
            if (!value.equals("-")) {
                if (item.fictitious == null)
                    item.fictitious = new String[4];
                item.fictitious[1] = value;
                item.stkKey.putBoolean("FICTITIOUS",true);
            }
        } else if (key.equals("0128")) {// 集中市場虛擬三
            if (!value.equals("-")) {
                if (item.fictitious == null)
                    item.fictitious = new String[4];
                item.fictitious[2] = value;
                item.stkKey.putBoolean("FICTITIOUS",true);
            }
        } else if (key.equals("0129")) {// 集中市場虛擬四
            if (!value.equals("-")) {
                if (item.fictitious == null)
                    item.fictitious = new String[4];
                item.fictitious[3] = value;
                item.stkKey.putBoolean("FICTITIOUS",true);
            }
        } else if (key.equals("0131")) {// 時差
            item.nOffset = value;
        } else if (key.equals("0133")) {// 上漲家數
            if (item.upDnStockCount == null)
                item.upDnStockCount = new String[5];
            item.upDnStockCount[0] = value;
            item.stkKey.putBoolean("UP_STOCK_COUNT",true);
        } else if (key.equals("0134")) {// 下跌家數
            if (item.upDnStockCount == null)
                item.upDnStockCount = new String[5];
            item.upDnStockCount[1] = value;
            item.stkKey.putBoolean("DOWN_STOCK_COUNT",true);
        } else if (key.equals("0135")) {// 漲停家數
            if (item.upDnStockCount == null)
                item.upDnStockCount = new String[5];
            item.upDnStockCount[2] = value;
            item.stkKey.putBoolean("UP_LIMIT_STOCK_COUNT",true);
        } else if (key.equals("0136")) {// 跌停家數
            if (item.upDnStockCount == null)
                item.upDnStockCount = new String[5];
            item.upDnStockCount[3] = value;
            item.stkKey.putBoolean("DOWN_LIMIT_STOCK_COUNT",true);
        } else if (key.equals("0137")) {// 平盤家數
            if (item.upDnStockCount == null)
                item.upDnStockCount = new String[5];
            item.upDnStockCount[4] = value;
            item.stkKey.putBoolean("FLAT_STOCK_COUNT",true);
        } else if (key.equals("0138")) {// 漲跌金額
            item.upDnPrice = value;
            item.stkKey.putBoolean("",true);
            try {
                item.upDnPriceNOSign = DataUtil.absoluteValue(value) + "";
            } catch (Exception e) {
                item.upDnPriceNOSign = value;
            }

        } else if (key.equals("0139")) {// 漲跌百分比
            item.range = value;
            item.stkKey.putBoolean("RANGE",true);
            if (value.equals("-") ||value.equals("--")) {
                item.upDnFlag = "=";
            } else if(value.contains("-")) {
                item.upDnFlag = "-";

            }else if (Double.parseDouble(value) > 0) {
                item.upDnFlag = "+";
            } else {
                item.upDnFlag = "=";
            }
        } else if (key.equals("0140")) {// 振幅百分比
            item.flap = value;
            item.stkKey.putBoolean("FLAP",true);
        } else if (key.equals("0141")) {// 平均成交價
            item.advDeal = value;
            if(value.equals("")){
                item.advDeal = "--";//沒有平均成交價時預設顯示為“--”
            }
            item.stkKey.putBoolean("ADV_PRICE",true);

        } else if (key.equals("0142")) {// 預估撮合價格
            item.forecast = value;
            item.stkKey.putBoolean("FORECAST",true);
        } else if (key.equals("0143")) {// 單式即時累計量
            item.allVolumeSingle = value;
            item.stkKey.putBoolean("ALL_VOLUME_SINGLE",true);

        } else if (key.equals("0201")) {//零股交易日期
            item.oddLotDate = value;
        } else if (key.equals("0202")) {//零股交易時間
            item.oddLotTime = value;
        } else if (key.equals("0203")) {//零股成交價
            item.oddLotDeal = value;
        } else if (key.equals("0204")) {//零股買價
            item.oddLotBuy = value;
        } else if (key.equals("0205")) {//零股賣價
            item.oddLotSell = value;
        } else if (key.equals("0206")) {//零股成交量
            item.oddLotVolume = value;
        } else if (key.equals("0130")) {//試算價
            item.reckon = value;
            item.stkKey.putBoolean("RECKON",true);
        } else if (key.equals("")) {// 狀態碼(status)
            item.status = value;
            item.stkKey.putBoolean("STATUS",true);
        } else if (key.equals("")) {// 明細
            String tick[] = value.split(";");
            ArrayList<String[]> sTick = new ArrayList<String[]>();
            String[] data = null;
            try {
                for (int i = 0; i < tick.length; i++) {
                    data = new String[7];
                    String[] tickData = tick[i].split(SPACE);
                    System.arraycopy(tickData, 0, data, 0, 5);

                    StringBuilder strBuff = new StringBuilder(data[0]);

                    data[0] = strBuff.insert(2, ":").toString();
                    data[6] = "";
                    sTick.add(data);
                }
            } catch (Exception e) {
                sTick.add(new String[]{"0", "0", "0", "0", "0", "0", ""});
            }
            item.modifyTickData = true;
            item.tick = sTick;
            item.stkKey.putBoolean("TICK",true);
        } else if (key.equals("")) {// 最佳五檔
            item.buyBestFive = value;
            item.stkKey.putBoolean("BESTFIVE",true);

        } else if (key.equals("")) {// 成交量 和 成交價
            item.last = value;
            item.stkKey.putBoolean("LAST",true);
        } else if (key.equals("9999")) {// TAG 9999 錯誤碼
            if (!value.equals("-")) {
                item.error = value;
                if (CommonUtility.getMessageProperties() != null) {
                    Properties properties = CommonUtility.getMessageProperties();
                    if (value.equals("9001")) {
                        item.error = properties.getProperty("RDX_ERROR_9001");
                    } else if (value.equals("9101")) {
                        item.error = properties.getProperty("RDX_ERROR_9101");
                    } else if (value.equals("9102")) {
                        item.error = properties.getProperty("RDX_ERROR_9102");
                    } else if (value.equals("9201")) {
                        item.error = properties.getProperty("RDX_ERROR_9201");
                    }
                }
                item.stkKey.putBoolean("ERROR",true);
            }
        } else if (key.equals("")) {// 集中市場虛擬盤
            String[] fictitious = null;
            try {
                fictitious = value.split(",", 4);
            } catch (Exception e) {
                fictitious = new String[]{"0", "0", "0", "0"};
            }
            item.fictitious = fictitious;
            item.stkKey.putBoolean("FICTITIOUS",true);
        } else if (key.equals("")) {// 期貨DV
            item.futureDV = value;
            item.stkKey.putBoolean("FUTURE_DV",true);


        } else if (key.equals("0119")) {//內外盤旗標
            //內外盤旗標 1、2 轉成 0、1
            if (value.equals("1")) {
                item.ioDishFlag = "0";
            } else if (value.equals("2")) {
                item.ioDishFlag = "1";
            } else {
                item.ioDishFlag = value;
            }
            item.stkKey.putBoolean("IO_DISH_FLAG",true);
        } else if (key.equals("0120")) {//內外盤累計成交口數
            item.ioCount = value;
        } else if (key.equals("0121")) {// 內盤量
            item.insideVolume = value;
            item.stkKey.putBoolean("INSIDE",true);
        } else if (key.equals("0122")) {// 外盤量
            item.outsideVolume = value;
            item.stkKey.putBoolean("OUTSIDE",true);

        } else if (key.equals("")) {// 延伸明細
            if(value.length() > 0){
                item.extendTick = value.split(";");
                item.stkKey.putBoolean("EXTEND_TICK",true);
            }
        } else if (key.equals("")) {// 特殊 tag，每行 name=value
            item.specialTag = new Bundle();
            String[] bundleValue = value.split("\r\n");
            for (String bundle : bundleValue) {
                String[] tagValue = bundle.split("=");
                if (tagValue.length == 2) {
                    if (tagValue[0].charAt(0) == '_') {
                        item.specialTag.putString(MessageBuilder.builderFrom(key).append(tagValue[0]).toString(), tagValue[1]);
                    } else {
                        item.specialTag.putString(new StringBuilder().append(key).append("_").append(tagValue[0]).toString(), tagValue[1]);
                    }
                }
            }
        } else if (key.equals("0006")) { //股票單位
            try {
                if (value.length() <= 1 || value.equals("-"))
                    item.unit = "1000";
                else
                    item.unit = value;
            } catch (Exception e) {
                item.unit = "1000";
            }
            item.stkKey.putBoolean("UNIT",true);
        } else if (key.equals("")) { //顯示格式
            item.digitFormat = value;
            item.stkKey.putBoolean("DIGIT_FORMAT",true);
        } else if (key.equals("")) {//權證代號,權證名稱
            String[] strWarrant = value.split(",");
            if (strWarrant.length > 0) {
                item.warrantCode = strWarrant[0];
                item.stkKey.putBoolean("WARRANT_CODE",true);
            }

            if (strWarrant.length > 1) {
                item.warrantName = strWarrant[1];
            item.stkKey.putBoolean("WARRANT_NAME",true);
            }
        } else if (key.startsWith("05") && (Integer.parseInt(key.substring(2)) <= 36)) {// nData，每個 tag 佔兩格
            if(!value.equals("-")) {
                int count = Integer.parseInt(key.substring(2));
                if (item.nData == null) {
                    item.nData = new int[72];
                    for (int i = 0; i < item.nData.length; i++) {
                        item.nData[i] = -66;
                    }
                }

                try {
                    byte[] data = value.getBytes("US-ASCII");
                    item.nData[count * 2 - 2] = data[0] - 111;
                    item.nData[count * 2 - 1] = data[1] - 111;
                    item.stkKey.putBoolean("SMALL_NC",true);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else if (key.equals("")) {
            // 空的 key 不處理
        } else if (key.equals("0008")) {// 商品屬性
            item.rdxErrorCode0008 = value;
            item.classes = value;

            item.stkKey.putBoolean("CLASS",true);
            item.stkKey.putBoolean("RDX_ERROR_CODE",true);
            if (((Long.parseLong(item.classes) >> 17) & 0x01) > 0) {
                // 第17bit 為零股商品註記
                item.oddIntraflag = true;
            }
        } else if (key.equals("")) {// 商品訊息
            item.productMessage = value;
            item.stkKey.putBoolean("PRODUCT_MESSAGE", true);
        } else if (key.equals("")) {// 商品訊息
            item.productMessage = value;
            item.stkKey.putBoolean("PRODUCT_MESSAGE",true);
        } else if (key.equals("")) {
            // 空的 key 不處理
        } else if (key.equals("0301")) {//暫停交易時間
            if (value.equals("-")) {//值為 "-" 時，暫停交易時間設為000000
                item.pauseDealDateTime = "000000";
            } else {
                item.pauseDealDateTime = value;
                if (item.resumeDealDataTime != null) {
                    if (item.resumeDealDataTime.equals("000000")) {
                        item.resumeDealDataTime = "999999";
                    }
                }
            }
        } else if (key.equals("0302")) { //恢復交易時間
            if (value.equals("-")) {//值為 "-" 時分兩種情況:
                //1.若暫停交易時間不為000000，則恢復交易時間設為999999，讓商品可恢復交易
                //2.若暫停交易時間為000000，則讓恢復交易時間維持為000000，讓商品有暫停交易的效果
                if (item.pauseDealDateTime != null && item.pauseDealDateTime.length() == 6 && !item.pauseDealDateTime.equals("000000")) {
                    item.resumeDealDataTime = "999999";
                } else {
                    item.resumeDealDataTime = "000000";
                }
            } else {
                item.resumeDealDataTime = value;
            }
        } else if (key.equals("")) { // 明細

            String tick[] = value.split(";");
            ArrayList<String[]> sTick = new ArrayList<String[]>();

            String[] data = null;
            String[] tickData = null;
            try {
                for (int i = 0; i < tick.length; i++) {
                    tickData = tick[i].split(SPACE);
                    data = tickData;

                    StringBuilder strBuff = new StringBuilder(data[0]);

                    data[0] = strBuff.insert(2, ":").toString();
                    sTick.add(data);

                }
            } catch (Exception e) {
                sTick.add(new String[]{"0", "0", "0", "0", "0", "0", "0", "0", "0", ""});
            }
            item.modifyTickData = true;
            item.tick = sTick;
            item.stkKey.putBoolean("TICK",true);

        } else if (key.equals("0132")) { // DNO
            item.DNO = value;
            item.stkKey.putBoolean("",true);
        } else if (key.equals("0019")) {//零股intra代號
            item.oddIntraClasses = value;
            item.stkKey.putBoolean("ODD_INTRA_CLASSES",true);
        } else if(key.equals("0208")) { //交易日期
            item.oddIntraDate = value;
            item.stkKey.putBoolean("ODD_INTRA_DATE",true);
        } else if (key.equals("0209")) { //交易時間
            item.oddIntraTime = value;
            item.stkKey.putBoolean("ODD_INTRA_TIME",true);
        } else if (key.equals("0210")) { //成交價格
            item.oddIntraDeal = value;
            item.stkKey.putBoolean("ODD_INTRA_DEAL",true);
        } else if (key.equals("0211")) { //成交量
            item.oddIntraVolume = value;
            item.stkKey.putBoolean("ODD_INTRA_VOLUME",true);
        } else if (key.equals("0212")) { //開始預收日
            item.oddIntraStartDay = value;
            item.stkKey.putBoolean("ODD_INTRA_STARTDAY",true);
        } else if (key.equals("0213")) { //開始預收撮合時間
            item.oddIntraCapital = value;
            item.stkKey.putBoolean("ODD_INTRA_CAPITAL",true);
        } else if (key.equals("0214")) { //開盤價
            item.oddIntraOpen = value;
            item.stkKey.putBoolean("ODD_INTRA_OPEN",true);
        } else if (key.equals("0215")) { //今日最高
            item.oddIntraHi = value;
            item.stkKey.putBoolean("",true);
        } else if (key.equals("0216")) { //今日最低
            item.oddIntraLow = value;
            item.stkKey.putBoolean("",true);
        } else if (key.equals("0217")) { //買進價
            item.oddIntraBuy = value;
            item.stkKey.putBoolean("ODD_INTRA_BUY",true);
        } else if (key.equals("0218")) { //累計內盤量
            item.oddIntraCBVolume = value;
            item.stkKey.putBoolean("ODD_INTRA_CB_VOLUME",true);
        } else if (key.equals("0219")) { //賣出價
            item.oddIntraSell = value;
            item.stkKey.putBoolean("ODD_INTRA_SELL",true);
        }  else if (key.equals("0220")) { //累計外盤量
            item.oddIntraCSVolume = value;
            item.stkKey.putBoolean("ODD_INTRA_CS_VOLUME",true);
        } else if (key.equals("0221")) { //產品狀態
            item.oddIntraProductStatus = value;
            item.stkKey.putBoolean("ODD_INTRA_PRODUCT_STATUS",true);
        } else if (key.equals("0222")) { //內外盤旗標
            if (value.equals("1")) {
                item.oddIntraIODishFlag = "0";
            } else if (value.equals("2")) {
                item.oddIntraIODishFlag = "1";
            } else {
                item.oddIntraIODishFlag = value;
            }
            item.stkKey.putBoolean("ODD_INTRA_IODISHFLAG",true);
        } else if (key.equals("0223")) { //內外盤累積成交口數
            item.oddIntraInOutSideVolume = value;
            item.stkKey.putBoolean("ODD_INTRA_INOUTSIDE_VOLUME",true);
        } else if (key.equals("0224")) { //累積內盤總量
            item.oddIntraInsideVolume = value;
            item.stkKey.putBoolean("ODD_INTRA_INSIDE_VOLUME",true);
        } else if (key.equals("0225")) { //累積外盤總量
            item.oddIntraOutsideVolume = value;
            item.stkKey.putBoolean("ODD_INTRA_OUTSIDE_VOLUME",true);
        } else if (key.equals("0226")) { //DNO
            item.oddIntraDNO = value;
            item.stkKey.putBoolean("",true);
        } else if (key.equals("0227")) { //漲跌價
            item.oddIntraUpDnPrice = value;
            item.stkKey.putBoolean("",true);
            try {
                item.oddIntraUpDnPriceNOSign = DataUtil.absoluteValue(value) + "";
            } catch (Exception e) {
                item.oddIntraUpDnPriceNOSign = value;
            }
        } else if (key.equals("0228")) { //漲跌百分比
            item.stkKey.putBoolean("ODD_INTRA_RANGE",true);
            if (value.equals("-") || value.equals("--")) {
                item.oddIntraUpDnFlag = "=";
            } else if (value.contains("-")) {
                //成交價等於 downPrice 時標記為 "/"
                if (item.oddIntraDeal != null && item.oddIntraDeal.equals(item.downPrice))
                    item.oddIntraUpDnFlag = "/";
                else
                    item.oddIntraUpDnFlag = "-";
            } else if(Double.parseDouble(value) > 0 || (item.oddIntraUpDnPrice != null && Double.parseDouble(item.oddIntraUpDnPrice) > 0)) {
                //成交價等於 upPrice 時標記為 "*"
                if (item.oddIntraDeal != null && item.oddIntraDeal.equals(item.upPrice))
                    item.oddIntraUpDnFlag = "*";
                else
                    item.oddIntraUpDnFlag = "+";
            } else {
                item.oddIntraUpDnFlag = "=";
            }
            item.oddIntraRange = MessageBuilder.prefixWith(String.valueOf(DataUtil.absoluteValue(value)), "");
        } else if (key.equals("0229")) { //振幅百分比
            item.oddIntraFlap = value;
            item.stkKey.putBoolean("ODD_INTRA_FLAP",true);
        } else if (key.equals("0230")) { //平均成交價
            item.oddIntraAdvDeal = value;
            item.stkKey.putBoolean("ODD_INTRA_ADV_PRICE",true);
        } else if (key.equals("0231")) {   //價差
            item.oddIntraSpread = value;
            item.stkKey.putBoolean("ODD_INTRA_SPREAD",true);
        } else if (key.equals("0232")) { //排隊進單價5檔
            if (value.equals("-") || value.equals("0")) {
                //無動作
            } else {
                String[] temp = value.split(":");
                String[] buyPrice5 = new String[temp.length];
                String[] buyVolume5 = new String[temp.length];

                BigDecimal buyVolumeTotal = new BigDecimal(0);

                for (int i = 0; i < temp.length; i++) {
                    String[] t = temp[i].split("_");
                    buyPrice5[i] = t[0];
                    buyVolume5[i] = t[1];
                    try {
                        BigDecimal b = new BigDecimal(buyVolume5[i]);
                        buyVolumeTotal = buyVolumeTotal.add(b);
                    } catch (Exception e) {
                        buyVolumeTotal = buyVolumeTotal.add(new BigDecimal(0));
                    }
                }
                item.oddIntraBuyPrice5 = buyPrice5;
                item.oddIntraBuyVolume5 = buyVolume5;

                if (buyVolume5.length == 0) {
                    item.oddIntraBuyVolumeTotal = "--";
                } else {
                    item.oddIntraBuyVolumeTotal = String.valueOf(buyVolumeTotal.intValue());
                }
            }
        } else if (key.equals("0233")) { //排隊賣出單價5檔
            if (!value.equals("-")) {
                String[] temp = value.split(":");
                String[] sellPrice5 = new String[temp.length];
                String[] sellVolume5 = new String[temp.length];

                BigDecimal sellVolumeTotal = new BigDecimal(0);

                for (int i = 0; i < temp.length; i++) {
                    String[] t = temp[i].split("_");
                    sellPrice5[i] = t[0];
                    sellVolume5[i] = t[1];
                    try {
                        BigDecimal b = new BigDecimal(sellVolume5[i]);
                        sellVolumeTotal = sellVolumeTotal.add(b);
                    } catch (Exception e) {
                        sellVolumeTotal = sellVolumeTotal.add(new BigDecimal(0));
                    }
                }
                item.oddIntraSellPrice5 = sellPrice5;
                item.oddIntraSellVolume5 = sellVolume5;

                if (sellVolume5.length == 0) {
                    item.oddIntraSellVolumeTotal = "--";
                } else {
                    item.oddIntraSellVolumeTotal = String.valueOf(sellVolumeTotal.intValue());
                }
            }
        } else if (key.equals("0234")) {//交易日期
            item.oddTryDate = value;
            item.stkKey.putBoolean("",true);
        } else if (key.equals("0235")) { //交易時間
            item.oddTryTime = value;
            item.stkKey.putBoolean("",true);
        } else if (key.equals("0236")) { //成交價
            item.oddTryDeal = value;
            item.stkKey.putBoolean("",true);
        } else if (key.equals("0237")) { //開始預收日
            item.oddTryStartDay = value;
            item.stkKey.putBoolean("",true);
        } else if (key.equals("0238")) { //買進價
            item.oddTryBuy = value;
            item.stkKey.putBoolean("",true);
        } else if (key.equals("0239")) { //賣出價
            item.oddTrySell = value;
            item.stkKey.putBoolean("",true);
        } else if (key.equals("0240")) { //內外盤旗標
            //內外盤旗標 1、2 轉成 0、1
            if (value.equals("1")) {
                item.oddTryIODishFlag = "0";
            } else if (value.equals("2")) {
                item.oddTryIODishFlag = "1";
            } else {
                item.oddTryIODishFlag = value;
            }
            item.stkKey.putBoolean("ODD_TRY_IODISHFLAG",true);
        } else if (key.equals("0241")) { //DNO
            item.oddTryDNO = value;
            item.stkKey.putBoolean("",true);
        } else if (key.equals("0242")) { //漲跌價
            item.oddTryUpDnPrice = value;
            item.stkKey.putBoolean("",true);
            try {
                item.oddTryUpDnPriceNOSign = DataUtil.absoluteValue(value) + "";
            } catch (Exception e) {
                item.oddTryUpDnPriceNOSign = value;
            }
        } else if (key.equals("0243")) { //漲跌百分比
            item.stkKey.putBoolean("",true);
            if (value.equals("-") || value.equals("--")) {
                item.oddTryUpDnFlag = "=";
            } else if (value.contains("-")) {
                //成交價等於 downPrice 時標記為 "/"
                if (item.oddTryDeal != null && item.oddTryDeal.equals(item.downPrice))
                    item.oddTryUpDnFlag = "/";
                else
                    item.oddTryUpDnFlag = "-";
            } else if(Double.parseDouble(value) > 0 || (item.oddTryUpDnPrice != null && Double.parseDouble(item.oddTryUpDnPrice) > 0)) {
                //成交價等於 upPrice 時標記為 "*"
                if (item.oddTryDeal != null && item.oddTryDeal.equals(item.upPrice))
                    item.oddTryUpDnFlag = "*";
                else
                    item.oddTryUpDnFlag = "+";
            } else {
                item.oddTryUpDnFlag = "=";
            }
            item.oddTryRange = MessageBuilder.prefixWith(String.valueOf(DataUtil.absoluteValue(value)), "");
        }  else if (key.equals("0244")) { //價差
            item.oddTrySpread = value;
            item.stkKey.putBoolean("",true);
        } else if (key.equals("0245")) { //價差百分比
            item.oddTrySpreadRate = value;
            item.stkKey.putBoolean("ODD_TRY_SPREAD_RATE",true);
        } else if(key.equals("0246")) {
            item.oddIntraSpreadRate = value;
            item.stkKey.putBoolean("ODD_INTRA_SPREAD_RATE",true);
        }
        else if (key.startsWith("04") || key.startsWith("07")) {// 各時間K線

            if (key.equals("0401")) {
                item.smallRTDDate = value;
            } else if (key.equals("0402")) {
                item.smallRTDTime = value;
            } else if (key.equals("0406")) {
                item.smallRTDDeal = value;
            } else if (key.equals("0411")) {
                item.tick5Date = value;
            } else if (key.equals("0412")) {
                item.tick5Time = value;
            } else if (key.equals("0413")) {
                item.tick5Open = value;
            } else if (key.equals("0414")) {
                item.tick5High = value;
            } else if (key.equals("0415")) {
                item.tick5Low = value;
            } else if (key.equals("0416")) {
                item.tick5Close = value;
            } else if (key.equals("0417")) {
                item.tick5Volume = value;
            }

            String[] array;

            if (key.startsWith("040")) { // 1分鐘
                if (item.td1MinPush == null) {
                    item.td1MinPush = new String[7];
                }
                array = item.td1MinPush;
            } else if (key.startsWith("048")) { // 3分鐘
                if (item.td3MinPush == null) {
                    item.td3MinPush = new String[7];
                }
                array = item.td3MinPush;
            } else if (key.startsWith("041")) { // 5分鐘
                if (item.td5MinPush == null) {
                    item.td5MinPush = new String[7];
                }
                array = item.td5MinPush;
            } else if (key.startsWith("042")) {// 15分鐘
                if (item.td15MinPush == null) {
                    item.td15MinPush = new String[7];
                }
                array = item.td15MinPush;
            } else if (key.startsWith("043")) {// 30分鐘
                if (item.td30MinPush == null) {
                    item.td30MinPush = new String[7];
                }
                array = item.td30MinPush;
            } else if (key.startsWith("044")) {// 60分鐘
                if (item.td60MinPush == null) {
                    item.td60MinPush = new String[7];
                }
                array = item.td60MinPush;
            } else if (key.startsWith("045")) {// 日K
                if (item.tdDayPush == null) {
                    item.tdDayPush = new String[7];
                }
                array = item.tdDayPush;
            } else if (key.startsWith("046")) { // 周K
                if (item.tdWeekPush == null) {
                    item.tdWeekPush = new String[7];
                }
                array = item.tdWeekPush;
            } else if (key.startsWith("047")) {// 月K
                if (item.tdMonthPush == null) {
                    item.tdMonthPush = new String[7];
                }
                array = item.tdMonthPush;
            } else if (key.startsWith("070")) {// 1分鐘
                if (item.td1MinPushBatch == null) {
                    item.td1MinPushBatch = new String[7];
                }
                array = item.td1MinPushBatch;
            } else if (key.startsWith("078")) {// 3分鐘
                if (item.td3MinPushBatch == null) {
                    item.td3MinPushBatch = new String[7];
                }
                array = item.td3MinPushBatch;
            } else if (key.startsWith("071")) {// 5分鐘
                if (item.td5MinPushBatch == null) {
                    item.td5MinPushBatch = new String[7];
                }
                array = item.td5MinPushBatch;
            } else if (key.startsWith("072")) {// 15分鐘
                if (item.td15MinPushBatch == null) {
                    item.td15MinPushBatch = new String[7];
                }
                array = item.td15MinPushBatch;
            } else if (key.startsWith("073")) {// 30分鐘
                if (item.td30MinPushBatch == null) {
                    item.td30MinPushBatch = new String[7];
                }
                array = item.td30MinPushBatch;
            } else if (key.startsWith("074")) {// 60分鐘
                if (item.td60MinPushBatch == null) {
                    item.td60MinPushBatch = new String[7];
                }
                array = item.td60MinPushBatch;
            } else {
                array = new String[7];
            }

            if (key.endsWith("1")) {
                array[0] = value;
            } else if (key.endsWith("2")) {
                array[1] = value;
            } else if (key.endsWith("3")) {
                array[2] = value;
            } else if (key.endsWith("4")) {
                array[3] = value;
            } else if (key.endsWith("5")) {
                array[4] = value;
            } else if (key.endsWith("6")) {
                array[5] = value;
            } else if (key.endsWith("7")) {
                array[6] = value;
            }
        }
        item.isDelayTagShown = false;

    }

	/**
	 * 解析單一欄位並寫入即時行情的Item
	 *
	 * @param field 以key及value符號連接的欄位
	 * @param item  儲存即時行情的Item
	 */
	private static void applyFieldToItem(String field, STKItem item) {
		String[] keyValue = field.split(KEY_VALUE_SEPARATOR);
		String key = keyValue[0];
		String value = keyValue[1];

		if (key.equals("0012")) {
			item.availableDealDataTime = value;
		} else if (key.equals("0101")) {
			if (!value.equals("-")) {
				String[] date = value.split("-");
				item.date1 = date[0] + date[1] + date[2];
				if (item.time != null) {
					String time = item.date1 + item.time;
					if (item.date == null || !item.date.equals(time)) {
						item.pushFlag.putBoolean("DATE", true);
					}
					item.date = time;
				}
				try {
					item.year = date[0];
				} catch (StringIndexOutOfBoundsException exception) {
					item.year = "0000";
				}
				try {
					item.month = date[1];
				} catch (StringIndexOutOfBoundsException exception) {
					item.month = "00";
				}
				try {
					item.day = date[2];
				} catch (StringIndexOutOfBoundsException exception) {
					item.day = "00";
				}
			}
		} else if (key.equals("0102")) {// TIME
			if (!value.equals("-")) {
				String[] time = value.split(":");
				item.time = time[0] + time[1] + time[2];
				if (item.date1 != null) {
					String date = item.date1 + item.time;
					if (item.date == null || !item.date.equals(date)) {
						item.pushFlag.putBoolean("TIME", true);
					}
					item.date = date;
				}
				try {
					item.hour = time[0];
				} catch (StringIndexOutOfBoundsException exception) {
					item.hour = "00";
				}
				try {
					item.minute = time[1];
				} catch (StringIndexOutOfBoundsException exception) {
					item.minute = "00";
				}
				try {
					item.second = time[2];
				} catch (StringIndexOutOfBoundsException exception) {
					item.second = "00";
				}
			}
		} else if (key.equals("0010")) {// currency
			if (!value.equals("-")) {
				try {
					String[] currency = value.split("_");
					if (currency != null && currency.length >= 2 && !currency[0].equals("")) {
						item.currencyCode = currency[0];
						item.currencyName = currency[1];
					}
				} catch (Exception e) {
					item.currencyCode = null;
					item.currencyName = null;
				}
			}
		} else if (key.equals("0011")) {// trade_day
			if (item.tradeDay != null && !item.tradeDay.equals("-") && value.equals("-")) {
				// TRADE_DAY > "-" ==> "-"
				item.pushFlag.putBoolean("TRADE_DAY", true);
			}
			item.tradeDay = value;
		} else if (key.equals("0107")) {// buy
			if (item.buy == null || !item.buy.equals(value)) {
				item.pushFlag.putBoolean("BUY", true);
			}
			item.buy = value;
		} else if (key.equals("0110")) {// sell
			if (item.sell == null || !item.sell.equals(value)) {
				item.pushFlag.putBoolean("SELL", true);
			}
			item.sell = value;
		} else if (key.equals("0104")) {// deal
			if (item.deal == null || !item.deal.equals(value)) {
				item.pushFlag.putBoolean("DEAL", true);
			}
			item.deal = value;
		} else if (key.equals("0116")) {// all_volume
			if (item.allVolume == null || !item.allVolume.equals(value)) {
				item.pushFlag.putBoolean("ORDER_VOLUME", true);
			}
			item.allVolume = value;
		} else if (key.equals("0105")) {// hi
			if (item.hi == null || !item.hi.equals(value)) {
				item.pushFlag.putBoolean("", true);
			}
			item.hi = value;
		} else if (key.equals("0106")) {// low
			if (item.low == null || !item.low.equals(value)) {
				item.pushFlag.putBoolean("", true);
			}
			item.low = value;
		} else if (key.equals("0113")) {// volume
			if (item.volume == null || !item.volume.equals(value)) {
				item.pushFlag.putBoolean("VOLUME", true);
				item.pushFlag.putBoolean("DEAL_VOLUME", true);
			}
			item.volume = value;
		} else if (key.equals("0002")) {// y_close
			if (item.yClose == null || !item.yClose.equals(value)) {
				item.pushFlag.putBoolean("YCLOSE", true);
			}
			item.yClose = value;
		} else if (key.equals("0003")) {// up_price
			if (item.upPrice == null || !item.upPrice.equals(value)) {
				item.pushFlag.putBoolean("UP_PRICE", true);
			}
			item.upPrice = value;
		} else if (key.equals("0004")) {// down_price
			if (item.downPrice == null || !item.downPrice.equals(value)) {
				item.pushFlag.putBoolean("DOWN_PRICE", true);
			}
			item.downPrice = value;
		} else if (key.equals("0103")) {// open
			if (item.open == null || !item.open.equals(value)) {
				item.pushFlag.putBoolean("OPEN", true);
			}
			item.open = value;
		} else if (key.equals("0108")) {// c_b_volume
			if (item.cBVolume == null || !item.cBVolume.equals(value)) {
				item.pushFlag.putBoolean("CB_VOLUME", true);
			}
			item.cBVolume = value;
		} else if (key.equals("0111")) {// c_s_volume
			if (item.cSVolume == null || !item.cSVolume.equals(value)) {
				item.pushFlag.putBoolean("CS_VOLUME", true);
			}
			item.cSVolume = value;
		} else if (key.equals("0109")) {// index_c_buy
			if (item.indexCBuy == null || !item.indexCBuy.equals(value)) {
				item.pushFlag.putBoolean("C_BUY", true);
				item.pushFlag.putBoolean("", true);
			}
			item.indexCBuy = value;
		} else if (key.equals("0112")) {// index_c_sell
			if (item.indexCSell == null || !item.indexCSell.equals(value)) {
				item.pushFlag.putBoolean("", true);
			}
			item.indexCSell = value;
		} else if (key.equals("0123")) {// 商品狀態旗標
			if (value.equals("-") || value.equals("")) {
				return;
			}

			if (item.stockActiveFlags == null) {
				item.stockActiveFlags = new boolean[12];
			}

			if (value.equals("-")) {
				for (int i = 0; i < 12; i++) {
					item.stockActiveFlags[i] = false;
				}
				item.stockActiveFlags[8] = true;
				return;
			}

			Long status = Long.parseLong(value);
			long tmp = 1;
			for (int i = 0; i < 12; i++) {
				if ((status & tmp) > 0) {
					item.stockActiveFlags[i] = true;
				} else {
					item.stockActiveFlags[i] = false;
				}
				tmp = tmp * 2;
			}
			item.stockActiveFlags[8] = false;
		} else if (key.equals("0114")) {// startday
			if (item.startDay == null || !item.startDay.equals(value)) {
				item.pushFlag.putBoolean("STARTDAY", true);
			}
			item.startDay = value;
		} else if (key.equals("0115")) {// capital
			if (value.equals("-")) {
				item.capital = value;
			} else {
				if (item.capital == null || !item.capital.equals(value)) {
					item.pushFlag.putBoolean("CAPITAL", true);
				}
				item.capital = value;
			}
		} else if (key.equals("0124")) {// buy_5
			if (value.equals("-") || value.equals("0")) {
				item.buyPrice5 = null;
				item.buyVolume5 = null;
			} else {
				String[] levels = value.split(":");
				String[] buyPrice5 = new String[levels.length];
				String[] buyVolume5 = new String[levels.length];
				BigDecimal buyVolumeTotalBD = new BigDecimal(0);

				for (int i = 0; i < levels.length; i++) {
					String[] priceVolume = levels[i].split("_");
					buyPrice5[i] = priceVolume[0];
					buyVolume5[i] = priceVolume[1];
					try {
						buyVolumeTotalBD = buyVolumeTotalBD.add(new BigDecimal(buyVolume5[i]));
					} catch (Exception e) {
						buyVolumeTotalBD = buyVolumeTotalBD.add(new BigDecimal(0));
					}
				}

				item.buyPrice5 = buyPrice5;
				item.buyVolume5 = buyVolume5;
				if (buyVolume5.length == 0) {
					item.buyVolumeTotal = "--";
				} else {
					item.buyVolumeTotal = String.valueOf(buyVolumeTotalBD.intValue());
				}
			}
		} else if (key.equals("0125")) {// sell_5
			if (value.equals("-") || value.equals("0")) {
				item.sellPrice5 = null;
				item.sellVolume5 = null;
			} else {
				String[] levels = value.split(":");
				String[] sellPrice5 = new String[levels.length];
				String[] sellVolume5 = new String[levels.length];
				BigDecimal sellVolumeTotalBD = new BigDecimal(0);

				for (int i = 0; i < levels.length; i++) {
					String[] priceVolume = levels[i].split("_");
					sellPrice5[i] = priceVolume[0];
					sellVolume5[i] = priceVolume[1];
					try {
						sellVolumeTotalBD = sellVolumeTotalBD.add(new BigDecimal(sellVolume5[i]));
					} catch (Exception e) {
						sellVolumeTotalBD = sellVolumeTotalBD.add(new BigDecimal(0));
					}
				}

				item.sellPrice5 = sellPrice5;
				item.sellVolume5 = sellVolume5;
				if (sellVolume5.length == 0) {
					item.sellVolumeTotal = "--";
				} else {
					item.sellVolumeTotal = String.valueOf(sellVolumeTotalBD.intValue());
				}
			}
		} else if (key.equals("0126")) {// fictitious1
			if (!value.equals("-")) {
				if (item.fictitious == null) {
					item.fictitious = new String[4];
				}
				item.fictitious[0] = value;
			}
		} else if (key.equals("0127")) {// fictitious2
			if (!value.equals("-")) {
				if (item.fictitious == null) {
					item.fictitious = new String[4];
				}
				item.fictitious[1] = value;
			}
		} else if (key.equals("0128")) {// fictitious3
			if (!value.equals("-")) {
				if (item.fictitious == null) {
					item.fictitious = new String[4];
				}
				item.fictitious[2] = value;
			}
		} else if (key.equals("0129")) {// fictitious4
			if (!value.equals("-")) {
				if (item.fictitious == null) {
					item.fictitious = new String[4];
				}
				item.fictitious[3] = value;
			}
		} else if (key.equals("0131")) {// noffset
			if (item.nOffset == null || !item.nOffset.equals(value)) {
				item.pushFlag.putBoolean("NOFFSET", true);
			}
			item.nOffset = value;
		} else if (key.equals("0133")) {
			if(item.upDnStockCount==null){
				item.upDnStockCount=new String[5];
			}
			item.upDnStockCount[0] = value;
		} else if (key.equals("0134")) {
			if(item.upDnStockCount==null){
				item.upDnStockCount=new String[5];
			}
			item.upDnStockCount[1] = value;
		} else if (key.equals("0135")) {
			if(item.upDnStockCount==null){
				item.upDnStockCount=new String[5];
			}
			item.upDnStockCount[2] = value;
		} else if (key.equals("0136")) {
			if(item.upDnStockCount==null){
				item.upDnStockCount=new String[5];
			}
			item.upDnStockCount[3] = value;
		} else if (key.equals("0137")) {
			if(item.upDnStockCount==null){
				item.upDnStockCount=new String[5];
			}
			item.upDnStockCount[4] = value;
		} else if (key.equals("0138")) {// updn_price
			if (item.upDnPrice == null || !item.upDnPrice.equals(value)) {
				item.pushFlag.putBoolean("", true);
			}
			item.upDnPrice = value;
			try{
				item.upDnPriceNOSign = String.valueOf(DataUtil.absoluteValue(value));
			}catch (Exception e) {
				item.upDnPriceNOSign = value;
			}
		} else if (key.equals("0139")) {// range
			String range = String.valueOf(DataUtil.absoluteValue(value));
			if (item.range == null || !item.range.equals(range)) {
				item.pushFlag.putBoolean("RANGE", true);
			}
			item.range = range;
			if(value!=null&&!value.equals("-") && !value.equals("--")){
				if (value.contains("-")) {
					item.upDnFlag = "-";
				}else{
					if (Double.parseDouble(value) > 0){
						item.upDnFlag = "+";
					}else {
						item.upDnFlag = "=";
					}
				}
			}else{
				item.upDnFlag = "=";
			}
		} else if (key.equals("0140")) {// flap
			if (item.flap == null || !item.flap.equals(value)) {
				item.pushFlag.putBoolean("FLAP", true);
			}
			item.flap = value;
		} else if (key.equals("0141")) {// adv_deal
			if (item.advDeal == null || !item.advDeal.equals(value)) {
				item.pushFlag.putBoolean("ADV_PRICE", true);
				item.pushFlag.putBoolean("", true);
			}
			item.advDeal = value;
			if (value.equals("")) {
				item.advDeal = "--";
			}
		} else if (key.equals("0142")) {// forecast
			if (item.forecast == null || !item.forecast.equals(value)) {
				item.pushFlag.putBoolean("FORECAST", true);
			}
			item.forecast = value;
		} else if (key.equals("0143")) {// all_volume_single
			if (item.allVolumeSingle == null || !item.allVolumeSingle.equals(value)) {
				item.pushFlag.putBoolean("ALL_VOLUME_SINGLE", true);
			}
			item.allVolumeSingle = value;
		} else if (key.equals("0201")) {
			item.oddLotDate = value;
		} else if (key.equals("0202")) {
			item.oddLotTime = value;
		} else if (key.equals("0203")) {
			item.oddLotDeal = value;
		} else if (key.equals("0204")) {
			item.oddLotBuy = value;
		} else if (key.equals("0205")) {
			item.oddLotSell = value;
		} else if (key.equals("0206")) {
			item.oddLotVolume = value;
		} else if (key.equals("0130")) {
			item.reckon = value;
			item.pushFlag.putBoolean("RECKON", true);
		}else if (key.equals("9999")) {
			if (!value.equals("-")) {
				item.error = value;
				if(CommonUtility.getMessageProperties()!=null){
					Properties prop = CommonUtility.getMessageProperties();
					if(value.equals("9001")){
						item.error = prop.getProperty("RDX_ERROR_9001");
					}else if(value.equals("9101")){
						item.error = prop.getProperty("RDX_ERROR_9101");
					}else if(value.equals("9102")){
						item.error = prop.getProperty("RDX_ERROR_9102");
					}else if(value.equals("9201")){
						item.error = prop.getProperty("RDX_ERROR_9201");
					}
				}
			}
		} else if (key.equals("0119")) {
			if (value.equals("1")) {
				item.ioDishFlag = "0";
			} else if (value.equals("2")) {
				item.ioDishFlag = "1";
			} else {
				item.ioDishFlag = value;
			}
		} else if (key.equals("0120")) {
			item.ioCount = value;
		} else if (key.equals("0121")) {
			if (item.insideVolume == null || !item.insideVolume.equals(value)) {
				item.pushFlag.putBoolean("INSIDE", true);
			}
			item.insideVolume = value;
		} else if (key.equals("0122")) {
			if (item.outsideVolume == null || !item.outsideVolume.equals(value)) {
				item.pushFlag.putBoolean("OUTSIDE", true);
			}
			item.outsideVolume = value;
		} else if (key.equals("0006")) {// unit
			try {
				if(value!=null&&value.length()>1&&!value.equals("-")){
					item.unit = value;
				}else{
					item.unit = "1000";
				}
			} catch (Exception e) {
				item.unit = "1000";
			}
		} else if (key.startsWith("05") && Integer.parseInt(key.substring(2)) <= 36){
			if (!value.equals("-")) {
				int startIndex = Integer.parseInt(key.substring(2));
				final int CHAR_String_MIN = 111;

				if (item.nData == null) { // 0501~0536 每個欄位佔兩格
					item.nData = new int[72];
					for (int i=0; i<item.nData.length; i++) {
						item.nData[i] = -66;
					}
				}

				try {
					byte[] bytes = value.getBytes("US-ASCII");
					int min0 = bytes[0];
					int min1 = bytes[1];
					item.nData[(2*startIndex)-2] = min0 - CHAR_String_MIN;
					item.nData[(2*startIndex)-1] = min1 - CHAR_String_MIN;
					item.stkKey.putBoolean("SMALL_NC", true);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		} else if (key.equals("0008")) {// class
			item.rdxErrorCode0008 = value;
			item.classes = value;
			item.pushFlag.putBoolean("CLASS", true);
			item.pushFlag.putBoolean("RDX_ERROR_CODE", true);
			if (1 == (1 & (Long.parseLong(item.classes)>>17))) // 零股盤中商品
			{
				item.oddIntraflag = true;
			}
		} else if (key.equals("0019")) {// 零股盤中 Class
			item.oddIntraClasses = value;
			item.pushFlag.putBoolean("ODD_INTRA_CLASSES", true);
		} else if (key.equals("0208")) {// oddintra_date
			item.oddIntraDate = value;
			item.pushFlag.putBoolean("ODD_INTRA_DATE", true);
		} else if (key.equals("0209")) {// oddintra_time
			item.oddIntraTime = value;
			item.pushFlag.putBoolean("ODD_INTRA_TIME", true);
		} else if (key.equals("0210")) {// oddintra_deal
			item.oddIntraDeal = value;
			item.pushFlag.putBoolean("ODD_INTRA_DEAL", true);
		} else if (key.equals("0211")) {// oddintra_volume
			item.oddIntraVolume = value;
			item.pushFlag.putBoolean("ODD_INTRA_VOLUME", true);
		} else if (key.equals("0212")) {// oddintra_startday
			item.oddIntraStartDay = value;
			item.pushFlag.putBoolean("ODD_INTRA_STARTDAY", true);
		} else if (key.equals("0213")) {// oddintra_capital
			item.oddIntraCapital = value;
			item.pushFlag.putBoolean("ODD_INTRA_CAPITAL", true);
		} else if (key.equals("0214")) {// oddintra_open
			item.oddIntraOpen = value;
			item.pushFlag.putBoolean("ODD_INTRA_OPEN", true);
		} else if (key.equals("0215")) {// oddintra_hi
			item.oddIntraHi = value;
			item.pushFlag.putBoolean("", true);
		} else if (key.equals("0216")) {// oddintra_low
			item.oddIntraLow = value;
			item.pushFlag.putBoolean("", true);
		} else if (key.equals("0217")) {// oddintra_buy
			item.oddIntraBuy = value;
			item.pushFlag.putBoolean("ODD_INTRA_BUY", true);
		} else if (key.equals("0218")) {// oddintra_cb_volume
			item.oddIntraCBVolume = value;
			item.pushFlag.putBoolean("ODD_INTRA_CB_VOLUME", true);
		} else if (key.equals("0219")) {// oddintra_sell
			item.oddIntraSell = value;
			item.pushFlag.putBoolean("ODD_INTRA_SELL", true);
		} else if (key.equals("0220")) {// oddintra_cs_volume
			item.oddIntraCSVolume = value;
			item.pushFlag.putBoolean("ODD_INTRA_CS_VOLUME", true);
		} else if (key.equals("0221")) {// oddintra_product_status
			item.oddIntraProductStatus = value;
			item.pushFlag.putBoolean("ODD_INTRA_PRODUCT_STATUS", true);
		} else if (key.equals("0222")) {// oddintra_iodishflag
			if (value.equals("1")) {
				item.oddIntraIODishFlag = "0";
			} else if (value.equals("2")) {
				item.oddIntraIODishFlag = "1";
			} else {
				item.oddIntraIODishFlag = value;
			}
			item.pushFlag.putBoolean("ODD_INTRA_IODISHFLAG", true);
		} else if (key.equals("0223")) {// oddintra_inoutside_volume
			item.oddIntraInOutSideVolume = value;
			item.pushFlag.putBoolean("ODD_INTRA_INOUTSIDE_VOLUME", true);
		} else if (key.equals("0224")) {// oddintra_inside_volume
			item.oddIntraInsideVolume = value;
			item.pushFlag.putBoolean("ODD_INTRA_INSIDE_VOLUME", true);
		} else if (key.equals("0225")) {// oddintra_outside_volume
			item.oddIntraOutsideVolume = value;
			item.pushFlag.putBoolean("ODD_INTRA_OUTSIDE_VOLUME", true);
		} else if (key.equals("0226")) {// oddintra_dno
			item.oddIntraDNO = value;
			item.pushFlag.putBoolean("", true);
		} else if (key.equals("0227")) {// oddintra_upDn_price
			item.oddIntraUpDnPrice = value;
			item.pushFlag.putBoolean("", true);
			try{
				item.oddIntraUpDnPriceNOSign = String.valueOf(DataUtil.absoluteValue(value));
			}catch (Exception e) {
				item.oddIntraUpDnPriceNOSign = value;
			}
		} else if (key.equals("0228")) {// oddintra_range
			item.pushFlag.putBoolean("ODD_INTRA_RANGE", true);
			if(value!=null&&!value.equals("-") && !value.equals("--")){
				if (value.contains("-")) {
					// 跌停
					if(item.oddIntraDeal!=null && item.oddIntraDeal.equals(item.downPrice)) {
						item.oddIntraUpDnFlag="/";
					} 
					else {
						item.oddIntraUpDnFlag="-";
					}
				}else{
					if (((Double.parseDouble(value)) > 0) ||
			                 ((null != item.oddIntraUpDnPrice) &&
			                  (Double.parseDouble(item.oddIntraUpDnPrice) > 0))) {
						// 漲
						// 漲停
						if(item.oddIntraDeal!=null && item.oddIntraDeal.equals(item.upPrice)) {
							item.oddIntraUpDnFlag="*";
						} 
						else {
							item.oddIntraUpDnFlag="+";
						}
					}
					else {
						// 平盤
						item.oddIntraUpDnFlag="=";
					}
				}
			}else{
				// 平盤
				item.oddIntraUpDnFlag="=";
			}
			item.oddIntraRange = MessageBuilder.prefixWith(String.valueOf(DataUtil.absoluteValue(value)), "");
		} else if (key.equals("0229")) {// oddintra_flap
			item.oddIntraFlap = value;
			item.pushFlag.putBoolean("ODD_INTRA_FLAP", true);
		} else if (key.equals("0230")) {// oddintra_adv_deal
			item.oddIntraAdvDeal = value;
			item.pushFlag.putBoolean("ODD_INTRA_ADV_PRICE", true);
		} else if (key.equals("0231")) {// oddintra_spread
			item.oddIntraSpread = value;
			item.pushFlag.putBoolean("ODD_INTRA_SPREAD", true);
		} else if (key.equals("0232")) {// oddintra_buy_5
			if (!value.equals("-") && !value.equals("0")) {
				String[] levels = value.split(":");
				String[] buyPrice5 = new String[levels.length];
				String[] buyVolume5 = new String[levels.length];
				BigDecimal buyVolumeTotalBD = new BigDecimal(0);

				for (int i = 0; i < levels.length; i++) {
					String[] priceVolume = levels[i].split("_");
					buyPrice5[i] = priceVolume[0];
					buyVolume5[i] = priceVolume[1];
					try {
						buyVolumeTotalBD = buyVolumeTotalBD.add(new BigDecimal(buyVolume5[i]));
					} catch (Exception e) {
						buyVolumeTotalBD = buyVolumeTotalBD.add(new BigDecimal(0));
					}
				}

				item.oddIntraBuyPrice5 = buyPrice5;
				item.oddIntraBuyVolume5 = buyVolume5;
				if (buyVolume5.length == 0) {
					item.oddIntraBuyVolumeTotal = "--";
				} else {
					item.oddIntraBuyVolumeTotal = String.valueOf(buyVolumeTotalBD.intValue());
				}
			}
		} else if (key.equals("0233")) {// oddintra_sell_5
			if (!value.equals("-")) {
				String[] levels = value.split(":");
				String[] sellPrice5 = new String[levels.length];
				String[] sellVolume5 = new String[levels.length];
				BigDecimal sellVolumeTotalBD = new BigDecimal(0);

				for (int i = 0; i < levels.length; i++) {
					String[] priceVolume = levels[i].split("_");
					sellPrice5[i] = priceVolume[0];
					sellVolume5[i] = priceVolume[1];
					try {
						sellVolumeTotalBD = sellVolumeTotalBD.add(new BigDecimal(sellVolume5[i]));
					} catch (Exception e) {
						sellVolumeTotalBD = sellVolumeTotalBD.add(new BigDecimal(0));
					}
				}

				item.oddIntraSellPrice5 = sellPrice5;
				item.oddIntraSellVolume5 = sellVolume5;
				if (sellVolume5.length == 0) {
					item.oddIntraSellVolumeTotal = "--";
				} else {
					item.oddIntraSellVolumeTotal = String.valueOf(sellVolumeTotalBD.intValue());
				}
			}
		} else if (key.equals("0234")) {// oddTry_date
			item.oddTryDate = value;
			item.pushFlag.putBoolean("", true);
		} else if (key.equals("0235")) {// oddTry_time
			item.oddTryTime = value;
			item.pushFlag.putBoolean("", true);
		} else if (key.equals("0236")) {// oddTry_deal
			item.oddTryDeal = value;
			item.pushFlag.putBoolean("", true);
		} else if (key.equals("0237")) {// oddTry_startday
			item.oddTryStartDay = value;
			item.pushFlag.putBoolean("", true);
		} else if (key.equals("0238")) {// oddTry_buy
			item.oddTryBuy = value;
			item.pushFlag.putBoolean("", true);
		} else if (key.equals("0239")) {// oddTry_sell
			item.oddTrySell = value;
			item.pushFlag.putBoolean("", true);
		} else if (key.equals("0240")) {// oddTry_iodishflag
			if (value.equals("1")) {
				item.oddTryIODishFlag = "0";
			} else if (value.equals("2")) {
				item.oddTryIODishFlag = "1";
			} else {
				item.oddTryIODishFlag = value;
			}
			item.pushFlag.putBoolean("ODD_TRY_IODISHFLAG", true);
		} else if (key.equals("0241")) {// oddTry_dno
			item.oddTryDNO = value;
			item.pushFlag.putBoolean("", true);
		} else if (key.equals("0242")) {// oddTry_upDn_price
			item.oddTryUpDnPrice = value;
			item.pushFlag.putBoolean("", true);
			try{
				item.oddTryUpDnPriceNOSign = String.valueOf(DataUtil.absoluteValue(value));
			}catch (Exception e) {
				item.oddTryUpDnPriceNOSign = value;
			}
		} else if (key.equals("0243")) {// oddTry_range
			item.pushFlag.putBoolean("", true);
			if(value!=null&&!value.equals("-") && !value.equals("--")){
				if (value.contains("-")) {
					// 跌停
					if(item.oddTryDeal!=null && item.oddTryDeal.equals(item.downPrice)) {
						item.oddTryUpDnFlag="/";
					} 
					else {
						item.oddTryUpDnFlag="-";
					}
				}else{
					if (((Double.parseDouble(value)) > 0) ||
			                 ((null != item.oddTryUpDnPrice) &&
			                  (Double.parseDouble(item.oddTryUpDnPrice) > 0))) {
						// 漲
						// 漲停
						if(item.oddTryDeal!=null && item.oddTryDeal.equals(item.upPrice)) {
							item.oddTryUpDnFlag="*";
						} 
						else {
							item.oddTryUpDnFlag="+";
						}
					}
					else {
						// 平盤
						item.oddTryUpDnFlag="=";
					}
				}
			}else{
				// 平盤
				item.oddTryUpDnFlag="=";
			}
			item.oddTryRange = MessageBuilder.prefixWith(String.valueOf(DataUtil.absoluteValue(value)), "");
		} else if (key.equals("0244")) {// oddTry_spread
			item.oddTrySpread = value;
			item.pushFlag.putBoolean("", true);
		}else if (key.equals("0245")) {// ODD_TRY_SPREAD_RATE
			item.oddTrySpreadRate = value;
			item.pushFlag.putBoolean("ODD_TRY_SPREAD_RATE", true);
        }else if (key.equals("0246")) {// ODD_INTRA_SPREAD_RATE
            item.oddIntraSpreadRate = value;
            item.pushFlag.putBoolean("ODD_INTRA_SPREAD_RATE", true);
        }else if (key.equals("0301")) {// pause_deal_datatime
			if (value.equals("-")) {
				item.pauseDealDateTime = "000000";
			} else {
				item.pauseDealDateTime = value;
				if (item.resumeDealDataTime != null && item.resumeDealDataTime.equals("000000")) {
					item.resumeDealDataTime = "999999";
				}
			}
		} else if (key.equals("0302")) {// resume_deal_datatime
			if (value.equals("-")) {
				if (item.pauseDealDateTime != null && item.pauseDealDateTime.length() == 6) {
					if(item.pauseDealDateTime.equals("000000")){
						item.resumeDealDataTime = "000000";
					}else{
						item.resumeDealDataTime = "999999";
					}
				} else {
					item.resumeDealDataTime = "000000";
				}
			} else {
				item.resumeDealDataTime = value;
			}
		} else if (key.equals("0132")) {// DNO
			item.DNO = value;
		} else if (key.equals("0208")) {// INTRA_DATE
			item.oddIntraDate = value;
			item.stkKey.putBoolean("ODD_INTRA_DATE", true);
		} else if (key.equals("0209")) {// INTRA_TIME
			item.oddIntraTime = value;
			item.stkKey.putBoolean("ODD_INTRA_TIME", true);
		} else if (key.equals("0210")) {// INTRA_DEAL
			item.oddIntraDeal = value;
			item.stkKey.putBoolean("ODD_INTRA_DEAL", true);
		} else if (key.equals("0211")) {// INTRA_VOLUME
			item.oddIntraVolume = value;
			item.stkKey.putBoolean("ODD_INTRA_VOLUME", true);
		} else if(key.equals("0212")) {// INTRA_STARTDAY
			item.oddIntraStartDay = value;
			item.stkKey.putBoolean("ODD_INTRA_STARTDAY", true);
		} else if (key.equals("0213")) {// INTRA_CAPITAL
			item.oddIntraCapital = value;
			item.stkKey.putBoolean("ODD_INTRA_CAPITAL", true);
		} else if (key.equals("0214")) {// INTRA_OPEN
			item.oddIntraOpen = value;
			item.stkKey.putBoolean("ODD_INTRA_OPEN", true);
		} else if (key.equals("0215")) {// INTRA_HI
			item.oddIntraHi = value;
			item.stkKey.putBoolean("", true);
		} else if (key.equals("0216")) {// INTRA_LOW
			item.oddIntraLow = value;
			item.stkKey.putBoolean("", true);
		} else if (key.equals("0217")) {// INTRA_BUY
			item.oddIntraBuy = value;
			item.stkKey.putBoolean("ODD_INTRA_BUY", true);
		} else if (key.equals("0218")) {// INTRA_CB_VOLUME
			item.oddIntraCBVolume = value;
			item.stkKey.putBoolean("ODD_INTRA_CB_VOLUME", true);
		} else if (key.equals("0219")) {// INTRA_SELL
			item.oddIntraSell = value;
			item.stkKey.putBoolean("ODD_INTRA_SELL", true);
		} else if (key.equals("0220")) {// INTRA_CS_VOLUME
			item.oddIntraCSVolume = value;
			item.stkKey.putBoolean("ODD_INTRA_CS_VOLUME", true);
		} else if (key.equals("0221")) {// INTRA_PRODUCT_STATUS
			item.oddIntraProductStatus = value;
			item.stkKey.putBoolean("ODD_INTRA_PRODUCT_STATUS", true);
		} else if (key.equals("0222")) {// INTRA_IODISHFLAG
			if (value.equals("1")) {
				item.oddIntraIODishFlag = "0";
			} else if (value.equals("2")) {
				item.oddIntraIODishFlag = "1";
			} else {
				item.oddIntraIODishFlag = value;
			}
			item.stkKey.putBoolean("ODD_INTRA_IODISHFLAG", true);
		} else if (key.equals("0223")) {// INTRA_INOUTSIDE_VOLUME
			item.oddIntraInOutSideVolume = value;
			item.stkKey.putBoolean("ODD_INTRA_INOUTSIDE_VOLUME", true);
		} else if (key.equals("0224")) {// INTRA_INSIDE_VOLUME
			item.oddIntraInsideVolume = value;
			item.stkKey.putBoolean("ODD_INTRA_INSIDE_VOLUME", true);
		} else if (key.equals("0225")) {// INTRA_OUTSIDE_VOLUME
			item.oddIntraOutsideVolume = value;
			item.stkKey.putBoolean("ODD_INTRA_OUTSIDE_VOLUME", true);
		} else if (key.equals("0226")) {// INTRA_DNO
			item.oddIntraDNO = value;
			item.stkKey.putBoolean("", true);
		} else if (key.equals("0227")) {// INTRA_UPDN_PRICE
			item.oddIntraUpDnPrice = value;
			item.stkKey.putBoolean("", true);
			try{
				item.oddIntraUpDnPriceNOSign = String.valueOf(DataUtil.absoluteValue(value));
			}catch (Exception e) {
				item.oddIntraUpDnPriceNOSign = value;
			}
		} else if (key.equals("0228")) {// INTRA_RANGE
			item.stkKey.putBoolean("ODD_INTRA_RANGE", true);
			if(value!=null&&!value.equals("-") && !value.equals("--")){
				if (value.contains("-")) {
					// 跌停
					if(item.oddIntraDeal!=null && item.oddIntraDeal.equals(item.downPrice)) {
						item.oddIntraUpDnFlag="/";
					} 
					else {
						item.oddIntraUpDnFlag="-";
					}
				}else{
					if (((Double.parseDouble(value)) > 0) ||
			                 ((null != item.oddIntraUpDnPrice) &&
			                  (Double.parseDouble(item.oddIntraUpDnPrice) > 0))) {
						// 漲
						// 漲停
						if(item.oddIntraDeal!=null && item.oddIntraDeal.equals(item.upPrice)) {
							item.oddIntraUpDnFlag="*";
						}
						else {
							item.oddIntraUpDnFlag="+";
						}
					}
					else {
						// 平盤
						item.oddIntraUpDnFlag="=";
					}
				}
			}else{
				// 平盤
				item.oddIntraUpDnFlag="=";
			}
			item.oddIntraRange = MessageBuilder.prefixWith(String.valueOf(DataUtil.absoluteValue(value)), "");
		} else if (key.equals("0229")) {// INTRA_FLAP
			item.oddIntraFlap = value;
			item.stkKey.putBoolean("ODD_INTRA_FLAP", true);
		} else if (key.equals("0230")) {// INTRA_ADV_DEAL
			item.oddIntraAdvDeal = value;
			item.stkKey.putBoolean("ODD_INTRA_ADV_PRICE", true);
		} else if (key.equals("0231")) {// INTRA_SPREAD
			item.oddIntraSpread = value;
			item.stkKey.putBoolean("ODD_INTRA_SPREAD", true);
		} else if (key.equals("0232")) {// INTRA_BUY_5
			if (!value.equals("-") && !value.equals("0")) {
				String[] levels = value.split(":");
				String[] buyPrice5 = new String[levels.length];
				String[] buyVolume5 = new String[levels.length];
				BigDecimal buyVolumeTotalBD = new BigDecimal(0);

				for (int i = 0; i < levels.length; i++) {
					String[] priceVolume = levels[i].split("_");
					buyPrice5[i] = priceVolume[0];
					buyVolume5[i] = priceVolume[1];
					try {
						buyVolumeTotalBD = buyVolumeTotalBD.add(new BigDecimal(buyVolume5[i]));
					} catch (Exception e) {
						buyVolumeTotalBD = buyVolumeTotalBD.add(new BigDecimal(0));
					}
				}

				item.oddIntraBuyPrice5 = buyPrice5;
				item.oddIntraBuyVolume5 = buyVolume5;
				if (buyVolume5.length == 0) {
					item.oddIntraBuyVolumeTotal = "--";
				} else {
					item.oddIntraBuyVolumeTotal = String.valueOf(buyVolumeTotalBD.intValue());
				}
			}
		} else if (key.equals("0233")) {// INTRA_SELL_5
			if (!value.equals("-")) {
				String[] levels = value.split(":");
				String[] sellPrice5 = new String[levels.length];
				String[] sellVolume5 = new String[levels.length];
				BigDecimal sellVolumeTotalBD = new BigDecimal(0);

				for (int i = 0; i < levels.length; i++) {
					String[] priceVolume = levels[i].split("_");
					sellPrice5[i] = priceVolume[0];
					sellVolume5[i] = priceVolume[1];
					try {
						sellVolumeTotalBD = sellVolumeTotalBD.add(new BigDecimal(sellVolume5[i]));
					} catch (Exception e) {
						sellVolumeTotalBD = sellVolumeTotalBD.add(new BigDecimal(0));
					}
				}

				item.oddIntraSellPrice5 = sellPrice5;
				item.oddIntraSellVolume5 = sellVolume5;
				if (sellVolume5.length == 0) {
					item.oddIntraSellVolumeTotal = "--";
				} else {
					item.oddIntraSellVolumeTotal = String.valueOf(sellVolumeTotalBD.intValue());
				}
			}
		} else if (key.equals("0234")) {// Try_DATE
			item.oddTryDate = value;
			item.stkKey.putBoolean("", true);
		} else if (key.equals("0235")) {// Try_TIME
			item.oddTryTime = value;
			item.stkKey.putBoolean("", true);
		} else if (key.equals("0236")) {// Try_DEAL
			item.oddTryDeal = value;
			item.stkKey.putBoolean("", true);
		} else if (key.equals("0237")) {// Try_STARTDAY
			item.oddTryStartDay = value;
			item.stkKey.putBoolean("", true);
		} else if (key.equals("0238")) {// Try_BUY
			item.oddTryBuy = value;
			item.stkKey.putBoolean("", true);
		} else if (key.equals("0239")) {// Try_SELL
			item.oddTrySell = value;
			item.stkKey.putBoolean("", true);
		} else if (key.equals("0240")) {// Try_IODISHFLAG
			item.oddTryIODishFlag = value;
			item.stkKey.putBoolean("ODD_TRY_IODISHFLAG", true);
		} else if (key.equals("0241")) {// Try_DNO
			item.oddTryDNO = value;
			item.stkKey.putBoolean("", true);
		} else if (key.equals("0242")) {// Try_UPDN_PRICE
			item.oddTryUpDnPrice = value;
			item.stkKey.putBoolean("", true);
			try{
				item.oddTryUpDnPriceNOSign = String.valueOf(DataUtil.absoluteValue(value));
			}catch (Exception e) {
				item.oddTryUpDnPriceNOSign = value;
			}
		} else if (key.equals("0243")) {// Try_RANGE
			item.stkKey.putBoolean("", true);
			if(value!=null&&!value.equals("-") && !value.equals("--")){
				if (value.contains("-")) {
					// 跌停
					if(item.oddTryDeal!=null && item.oddTryDeal.equals(item.downPrice)) {
						item.oddTryUpDnFlag="/";
					} 
					else {
						item.oddTryUpDnFlag="-";
					}
				}else{
					if (((Double.parseDouble(value)) > 0) ||
			                 ((null != item.oddTryUpDnPrice) &&
			                  (Double.parseDouble(item.oddTryUpDnPrice) > 0))) {
						// 漲
						// 漲停
						if(item.oddTryDeal!=null && item.oddTryDeal.equals(item.upPrice)) {
							item.oddTryUpDnFlag="*";
						} 
						else {
							item.oddTryUpDnFlag="+";
						}
					}
					else {
						// 平盤
						item.oddTryUpDnFlag="=";
					}
				}
			}else{
				// 平盤
				item.oddTryUpDnFlag="=";
			}
			item.oddTryRange = MessageBuilder.prefixWith(String.valueOf(DataUtil.absoluteValue(value)), "");
		} else if (key.equals("0244")) {// Try_SPREAD
			item.oddTrySpread = value;
			item.stkKey.putBoolean("", true);
		} else if (key.equals("0246")) {// INTRA_SPREAD_RATE
			item.oddIntraSpreadRate = value;
			item.stkKey.putBoolean("ODD_INTRA_SPREAD_RATE", true);
		} else if (key.startsWith("04") || key.startsWith("07")){
			if (key.equals("0401")) {
				item.smallRTDDate = value;
			} else if (key.equals("0402")) {
				item.smallRTDTime = value;
			} else if (key.equals("0406")) {
				item.smallRTDDeal = value;
			} else if (key.equals("0411")) {
				item.tick5Date = value;
			} else if (key.equals("0412")) {
				item.tick5Time = value;
			} else if (key.equals("0413")) {
				item.tick5Open = value;
			} else if (key.equals("0414")) {
				item.tick5High = value;
			} else if (key.equals("0415")) {
				item.tick5Low = value;
			} else if (key.equals("0416")) {
				item.tick5Close = value;
			} else if (key.equals("0417")) {
				item.tick5Volume = value;
			}
			
			// 依 key 前三碼選擇推播陣列，末碼決定寫入位置
			String[] push = null;
			if (key.startsWith("040") ) {
				if (item.td1MinPush == null) {
					item.td1MinPush = new String[7];
				}
				push =item.td1MinPush;
			} else if (key.startsWith("048") ) {
				if (item.td3MinPush == null) {
					item.td3MinPush = new String[7];
				}
				push =item.td3MinPush;
			} else if (key.startsWith("041") ) {
				if (item.td5MinPush == null) {
					item.td5MinPush = new String[7];
				}
				push =item.td5MinPush;
			} else if (key.startsWith("042") ) { 
				if (item.td15MinPush == null) {
					item.td15MinPush = new String[7];
				}
				push =item.td15MinPush;
			} else if (key.startsWith("043") ) {
				if (item.td30MinPush == null) {
					item.td30MinPush = new String[7];
				}
				push =item.td30MinPush;
			} else if (key.startsWith("044") ) {
				if (item.td60MinPush == null) {
					item.td60MinPush = new String[7];
				}
				push =item.td60MinPush;
			} else if (key.startsWith("045") ) {
				if (item.tdDayPush == null) {
					item.tdDayPush = new String[7];
				}
				push =item.tdDayPush;
			} else if (key.startsWith("046") ) {
				if (item.tdWeekPush == null) {
					item.tdWeekPush = new String[7];
				}
				push =item.tdWeekPush;
			} else if (key.startsWith("047") ) {
				if (item.tdMonthPush == null) {
					item.tdMonthPush = new String[7];
				}
				push =item.tdMonthPush;
			} else if (key.startsWith("070") ) {
				if (item.td1MinPushBatch == null) {
					item.td1MinPushBatch = new String[7];
				}
				push =item.td1MinPushBatch;
			} else if (key.startsWith("078") ) {
				if (item.td3MinPushBatch == null) {
					item.td3MinPushBatch = new String[7];
				}
				push =item.td3MinPushBatch;
			} else if (key.startsWith("071") ) {
				if (item.td5MinPushBatch == null) {
					item.td5MinPushBatch = new String[7];
				}
				push =item.td5MinPushBatch;
			} else if (key.startsWith("072") ) { 
				if (item.td15MinPushBatch == null) {
					item.td15MinPushBatch = new String[7];
				}
				push =item.td15MinPushBatch;
			} else if (key.startsWith("073") ) {
				if (item.td30MinPushBatch == null) {
					item.td30MinPushBatch = new String[7];
				}
				push =item.td30MinPushBatch;
			} else if (key.startsWith("074") ) {
				if (item.td60MinPushBatch == null) {
					item.td60MinPushBatch = new String[7];
				}
				push =item.td60MinPushBatch;
			} else {
				push = new String[7];
			}

			if(key.endsWith("1")) {
				push[0] = value;
			}else if(key.endsWith("2")) {
				push[1] = value;
			}else if(key.endsWith("3")) {
				push[2] = value;
			}else if(key.endsWith("4")) {
				push[3] = value;
			}else if(key.endsWith("5")) {
				push[4] = value;
			}else if(key.endsWith("6")) {
				push[5] = value;
			}else if(key.endsWith("7"))  {
				push[6] = value;
			}
		}
	}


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

    /**搜尋功能*/
    public static SpPdasn2sid2  parseAAfind(String json){
        SpPdasn2sid2 d = new SpPdasn2sid2();
        try
        {
            JSONObject jsonObject=new JSONObject(json);

            JSONObject root = jsonObject.getJSONObject("root");

            // When rc is present it must be "000" or the result is null, and when rc is absent
            // parsing goes on.
            if(root.has("rc"))
            {
                if(!"000".equals(root.getString("rc")))
                {
                    return null;
                }
            }
            if(root.has("tab"))
            {
                d.currentTab = root.getString("tab");
            }

            if(root.has("tpage"))
            {
                // A non-numeric tpage or pagecnts throws NumberFormatException, which the
                // JSONException handler does not catch.
                d.totalPage = Integer.parseInt(root.getString("tpage"));
            }

            if(root.has("pagecnts"))
            {
                d.everyPageCount = Integer.parseInt(root.getString("pagecnts"));
            }
            if(root.has("cnt1"))
            {
                d.leftTabCount = root.getString("cnt1");
            }
            if(root.has("cnt2"))
            {
                d.rightTabCount = root.getString("cnt2");
            }

            if(root.has("stock"))
            {
                d.dataArray = new ArrayList<SpPdasn2sid2Detail>();

                JSONArray jsonArray;
                try
                {
                    // When "stock" is not an array, getJSONArray throws and the catch reads it as
                    // one object.
                    jsonArray = root.getJSONArray("stock");
                }
                catch(JSONException e){
                    // The single-object branch reads only n, stk and yyyymm, never mid, and
                    // returns at once with a one-element list.
                    JSONObject jb = root.getJSONObject("stock");

                    SpPdasn2sid2Detail spDetail = new SpPdasn2sid2Detail();

                    // "stock" holds a single object instead of an array
                    if(jb.has("n"))
                    {
                        spDetail.name = jb.getString("n").trim();
                    }
                    if(jb.has("stk"))
                    {
                        spDetail.code = jb.getString("stk").trim();
                    }
                    if(jb.has("yyyymm"))
                    {
                        spDetail.date = jb.getString("yyyymm").trim();
                    }

                    d.dataArray.add(spDetail);
                    return d;
                }

                int length = jsonArray.length();

                for(int i=0;i<length;i++)
                {
                    SpPdasn2sid2Detail spDetail = new SpPdasn2sid2Detail();

                    if(((JSONObject)jsonArray.get(i)).has("stk"))
                    {
                        spDetail.code = ((JSONObject)jsonArray.get(i)).getString("stk").trim();
                    }else{
                        spDetail.code = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("n"))
                    {
                        spDetail.name = ((JSONObject)jsonArray.get(i)).getString("n").trim();
                    }else{
                        spDetail.name = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("mid"))
                    {
                        spDetail.marketType = ((JSONObject)jsonArray.get(i)).getString("mid").trim();
                        // A one-character market id is left-padded to two characters, for example
                        // "5" becomes "05".
                        if(spDetail.marketType.length() == 1)
                        {
                            spDetail.marketType = "0"+spDetail.marketType;
                        }
                    }else{
                        spDetail.marketType = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("yyyymm"))
                    {
                        spDetail.date = ((JSONObject)jsonArray.get(i)).getString("yyyymm").trim();
                    }else{
                        spDetail.date = null;
                    }

                    d.dataArray.add(spDetail);
                }
            }
            else
            {
                // No "stock" key leaves dataArray null, so callers must tell that apart from an
                // empty result.
                d.dataArray = null;
            }
        }
        catch(JSONException e)
        {
            // Any JSONException, including a missing "root" or a non-object "stock", makes the
            // whole result null.
            d = null;
            e.printStackTrace();
        }
        return d;
    }


    /**搜尋功能*/
    public static SearchData  parseAAfind3(String json){
        SearchData d = new SearchData();
        d.stk = new ArrayList<STKItem>();
        AAFindData fd = new AAFindData();
        try
        {
            if(json == null)
            {
                // Returns a fresh SearchData rather than d, so the list created above is not
                // attached.
                return new SearchData();
            }

            JSONObject jsonObject=new JSONObject(json);

            JSONObject root = jsonObject.getJSONObject("root");

            if(root.has("rc"))
            {
                fd.rc = root.getString("rc");

                // A non-"000" rc returns d with its empty stk list and with fd attached so the
                // caller can read rc. On success fd is never assigned to d.
                if(!"000".equals(fd.rc))
                {
                    d.aaFindData = fd;
                    return d;
                }
            }
            if(root.has("tab"))
            {
                fd.tab = root.getString("tab");
            }

            if(root.has("tpage"))
            {
                fd.tpage = Integer.parseInt(root.getString("tpage"));
            }

            if(root.has("pagecnts"))
            {
                fd.pagecnts = Integer.parseInt(root.getString("pagecnts"));
            }
            if(root.has("cnt1"))
            {
                fd.cnt1 = root.getString("cnt1");
                // A non-numeric cnt1 throws NumberFormatException, which is not caught here.
                d.total = Integer.parseInt(fd.cnt1);
            }

            // count is the smaller of total and page size. For example cnt1 37 with pagecnts 20
            // gives count 20, and cnt1 12 gives 12.
            if(d.total<=fd.pagecnts)
            {
                d.count = d.total;
            }
            else
            {
                d.count = fd.pagecnts;
            }


            if(root.has("stock"))
            {
                STKItem spDetail = new STKItem();

                JSONArray jsonArray;
                try
                {
                    jsonArray = root.getJSONArray("stock");
                }
                catch(JSONException e){
                    // The single-object branch also reads cat but skips mid, and returns a
                    // one-element list.
                    JSONObject jb = root.getJSONObject("stock");

                    spDetail = new STKItem();

                    // "stock" holds a single object instead of an array
                    if(jb.has("n"))
                    {
                        spDetail.name = jb.getString("n").trim();
                    }
                    if(jb.has("stk"))
                    {
                        spDetail.code = jb.getString("stk").trim();
                    }
                    if(jb.has("yyyymm"))
                    {
                        spDetail.date = jb.getString("yyyymm").trim();
                    }
                    if(jb.has("cat"))
                    {
                        spDetail.type = jb.getString("cat").trim();
                    }else{
                        spDetail.type = null;
                    }

                    d.stk.add(spDetail);
                    return d;
                }

                int length = jsonArray.length();

                for(int i=0;i<length;i++)
                {
                    spDetail = new STKItem();

                    if(((JSONObject)jsonArray.get(i)).has("stk"))
                    {
                        spDetail.code = ((JSONObject)jsonArray.get(i)).getString("stk").trim();
                    }else{
                        spDetail.code = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("n"))
                    {
                        spDetail.name = ((JSONObject)jsonArray.get(i)).getString("n").trim();
                    }else{
                        spDetail.name = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("mid"))
                    {
                        spDetail.marketType = ((JSONObject)jsonArray.get(i)).getString("mid").trim();
                        // Pads the market id as in parseAAfind, for example "5" becomes "05".
                        if(spDetail.marketType.length() == 1)
                        {
                            spDetail.marketType = "0"+spDetail.marketType;
                        }
                    }else{
                        spDetail.marketType = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("yyyymm"))
                    {
                        spDetail.date = ((JSONObject)jsonArray.get(i)).getString("yyyymm").trim();
                    }else{
                        spDetail.date = null;
                    }
                    if(((JSONObject)jsonArray.get(i)).has("cat"))
                    {
                        spDetail.type = ((JSONObject)jsonArray.get(i)).getString("cat").trim();
                    }else{
                        spDetail.type = null;
                    }

                    d.stk.add(spDetail);
                }
            }
            else
            {
                // No "stock" key yields a null list rather than an empty one.
                d.stk = null;
            }
        }
        catch(JSONException e)
        {
            d = null;
            e.printStackTrace();
        }
        return d;
    }

    /**選擇權搜尋功能*/
    public static SpPdasn2sid2Interrelated  parseAAfindOption(String json){
        SpPdasn2sid2Interrelated d = new SpPdasn2sid2Interrelated();
        Log.d("RDXParser", "parseAAfindOption="+json);
        try
        {
            JSONObject jsonObject=new JSONObject(json);
            JSONObject root = jsonObject.getJSONObject("root");

            if(root.has("rc"))
            {
                String rc = root.getString("rc");
                // Unlike the other search parsers, a non-"000" rc is only logged and parsing
                // continues.
                if(!"000".equals(rc))
                {
                    Log.d("RDXParser", "AAfind response error rc = "+rc);
                }
            }
            if(root.has("tab"))
            {
                d.currentTab = root.getString("tab");
            }

            // This response uses "pagetotal" for the page count where the other search parsers
            // read "tpage".
            if(root.has("pagetotal"))
            {
                d.totalPage = Integer.parseInt(root.getString("pagetotal"));
            }

            if(root.has("pagecnts"))
            {
                d.everyPageCount = Integer.parseInt(root.getString("pagecnts"));
            }
            if(root.has("cnt1"))
            {
                d.leftTabCount = root.getString("cnt1");
            }
            if(root.has("cnt2"))
            {
                d.rightTabCount = root.getString("cnt2");
            }

            if(root.has("stock"))
            {
                d.optionGroupName = new ArrayList<String>();
                d.optionChildDataCode = new Bundle();
                d.optionChildDataName = new Bundle();

                JSONArray jsonArray;
                try
                {
                    jsonArray = root.getJSONArray("stock");
                }
                catch(JSONException e){
                    JSONObject jb = root.getJSONObject("stock");

                    String name = "";
                    String code = "";
                    String yyyymm = "";
                    ArrayList<String> alName = new ArrayList<String>();
                    ArrayList<String> alCode = new ArrayList<String>();

                    // "stock" holds a single object instead of an array
                    if(jb.has("yyyymm"))
                    {
                        yyyymm = jb.getString("yyyymm").trim();
                    }
                    if(jb.has("n"))
                    {
                        name = jb.getString("n").trim();
                        alName.add(name);
                    }
                    if(jb.has("stk"))
                    {
                        code = jb.getString("stk").trim();
                        alCode.add(code);
                    }
                    d.optionGroupName.add(yyyymm);
                    // With no "yyyymm" in the object, the lists are stored under the empty-string
                    // key.
                    d.optionChildDataCode.putStringArrayList(yyyymm,alCode);
                    d.optionChildDataName.putStringArrayList(yyyymm,alName);
                    return d;
                }

                int length = jsonArray.length();

                d.optionGroupName = new ArrayList<String>();
                d.optionChildDataCode = new Bundle();
                d.optionChildDataName = new Bundle();
                ArrayList<String> alName = new ArrayList<String>();
                ArrayList<String> alCode = new ArrayList<String>();

                String yyyymm = "";
                // Holds the previous row's month, and an empty value marks the first row. Because
                // yyyymm is not reset, a row without "yyyymm" inherits the month of the row before
                // it.
                String yyyymm_temp = "";
                String name = "";
                String code = "";

                for(int i=0;i<length;i++)
                {
                    SpPdasn2sid2Detail spDetail = new SpPdasn2sid2Detail();

                    if(((JSONObject)jsonArray.get(i)).has("yyyymm"))
                    {
                        yyyymm = ((JSONObject)jsonArray.get(i)).getString("yyyymm").trim();
                    }else{
                        spDetail.date = null;
                    }
                    if(((JSONObject)jsonArray.get(i)).has("stk"))
                    {
                        code = ((JSONObject)jsonArray.get(i)).getString("stk").trim();
                    }else{
                        spDetail.code = null;
                        code = "";
                    }

                    if(((JSONObject)jsonArray.get(i)).has("n"))
                    {
                        name = ((JSONObject)jsonArray.get(i)).getString("n").trim();
                    }else{
                        spDetail.name = null;
                        name = "";
                    }

                    // a change of month or the last row stores the collected lists under the previous month
                    if((yyyymm.equals(yyyymm_temp) || "".equals(yyyymm_temp)) && i!=length-1)
                    {
                        if(yyyymm.equals(yyyymm_temp) || "".equals(yyyymm_temp))
                        {
                            alName.add(name);
                            alCode.add(code);
                        }
                    }
                    else
                    {
                        d.optionGroupName.add(yyyymm_temp);
                        d.optionChildDataCode.putStringArrayList(yyyymm_temp,alCode);
                        d.optionChildDataName.putStringArrayList(yyyymm_temp,alName);
                    }

                    yyyymm_temp = yyyymm;
                }
            }
            else
            {
                d.dataArray = null;
            }
        }
        catch(JSONException e)
        {
            d = null;
            e.printStackTrace();
        }
        return d;
    }


    /**
     * Parses per-time trade data ("jb") into ADWave and adds per-trade averages for total, "bv"
     * and "sv" volumes.
     */
    public static ADWave parseAAjb(String json){

        ADWave d = new ADWave();

        try
        {
            JSONObject jsonObject=new JSONObject(json);

            JSONObject root = jsonObject.getJSONObject("root");
            ArrayList<ADWaveItem> item = new ArrayList<ADWaveItem>();
            JSONArray jsonArray;

            if(root.has("msg"))
            {
                d.msg = root.getString("msg").trim();
            }else{
                d.msg = null;
            }
            if(root.has("code"))
            {
                d.code = root.getString("code").trim();
            }else{
                d.code = null;
            }
            if(root.has("jb"))
            {
                item = new ArrayList<ADWaveItem>();

                // A "jb" value that is not an array throws JSONException, so the whole result
                // becomes null.
                jsonArray = root.getJSONArray("jb");
                int length = jsonArray.length();

                for(int i=0;i<length;i++)
                {
                    ADWaveItem adItem = new ADWaveItem();
                    //t:成交時間,v:成交量,bv:內盤量,sv:外盤量,cnt:成交單數,bcnt:內盤單數,scnt:外盤單數
                    if(((JSONObject)jsonArray.get(i)).has("t"))
                    {
                        adItem.time = ((JSONObject)jsonArray.get(i)).getString("t").trim();
                    }else{
                        adItem.time = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("v"))
                    {
                        adItem.dealB = ((JSONObject)jsonArray.get(i)).getString("v").trim();
                    }else{
                        adItem.dealB = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("bv"))
                    {
                        adItem.buyC = ((JSONObject)jsonArray.get(i)).getString("bv").trim();
                    }else{
                        adItem.buyC = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("sv"))
                    {
                        adItem.sellD = ((JSONObject)jsonArray.get(i)).getString("sv").trim();
                    }else{
                        adItem.sellD = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("cnt"))
                    {
                        adItem.dealE = ((JSONObject)jsonArray.get(i)).getString("cnt").trim();
                    }else{
                        adItem.dealE = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("bcnt"))
                    {
                        adItem.buyF = ((JSONObject)jsonArray.get(i)).getString("bcnt").trim();
                    }else{
                        adItem.buyF = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("scnt"))
                    {
                        adItem.sellG = ((JSONObject)jsonArray.get(i)).getString("scnt").trim();
                    }else{
                        adItem.sellG = null;
                    }

                    if (adItem.dealB != null && adItem.dealE != null)
                    {
                        // Average size per trade, volume "v" divided by count "cnt". Both must
                        // parse as floats or NumberFormatException escapes this method.
                        adItem.dealH = String.valueOf(Float.parseFloat(adItem.dealB)/Float.parseFloat(adItem.dealE));
                        // Keeps at most two digits after the point by cutting, not rounding. For
                        // example 100/3 gives "33.333332", stored as "33.33", while "2.5" is kept
                        // as it is.
                        int j = adItem.dealH.length()>(adItem.dealH.indexOf(".")+3) ? (adItem.dealH.indexOf(".")+3) : adItem.dealH.length();
                        adItem.dealH = adItem.dealH.substring(0, j);
                    }else{
                        adItem.dealH = null;
                    }

                    if (adItem.buyC != null && adItem.buyF != null)
                    {
                        // Same two-digit cut, applied to "bv" divided by "bcnt".
                        adItem.buyI = String.valueOf(Float.parseFloat(adItem.buyC)/Float.parseFloat(adItem.buyF));
                        int j = adItem.buyI.length()>(adItem.buyI.indexOf(".")+3) ? (adItem.buyI.indexOf(".")+3) : adItem.buyI.length();
                        adItem.buyI = adItem.buyI.substring(0, j);
                    }else{
                        adItem.buyI = null;
                    }

                    if (adItem.sellD != null && adItem.sellG != null)
                    {
                        // Same two-digit cut, applied to "sv" divided by "scnt".
                        adItem.sellJ = String.valueOf(Float.parseFloat(adItem.sellD)/Float.parseFloat(adItem.sellG));
                        int j = adItem.sellJ.length()>(adItem.sellJ.indexOf(".")+3) ? (adItem.sellJ.indexOf(".")+3) : adItem.sellJ.length();
                        adItem.sellJ = adItem.sellJ.substring(0, j);
                    }else{
                        adItem.sellJ = null;
                    }

                    item.add(adItem);
                }

                d.item = item;
            }
            else
            {
                // No "jb" key leaves item null while msg and code are still set.
                d.item = null;
            }
        }
        catch(JSONException e)
        {
            d = null;
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Parses the same "jb" rows as parseAAjb into TCJumboResponse without derived values.
     */
    public static TCJumboResponse parseAAjbForSDK(String json){

        TCJumboResponse d = new TCJumboResponse();

        try
        {
            JSONObject jsonObject=new JSONObject(json);

            JSONObject root = jsonObject.getJSONObject("root");
            JSONArray jsonArray;

            if(root.has("code"))
            {
                // The response's "code" is exposed as rc. Values are copied as trimmed strings,
                // and no ratios are computed here.
                d.rc = root.getString("code").trim();
            }else{
                d.rc = null;
            }
            if(root.has("jb"))
            {
                d.list = new ArrayList<AAjbItem>();

                jsonArray = root.getJSONArray("jb");
                int length = jsonArray.length();

                for(int i=0;i<length;i++)
                {
                    AAjbItem obj = new AAjbItem();
                    //t:成交時間,v:成交量,bv:內盤量,sv:外盤量,cnt:成交單數,bcnt:內盤單數,scnt:外盤單數
                    if(((JSONObject)jsonArray.get(i)).has("t"))
                    {
                        obj.time = ((JSONObject)jsonArray.get(i)).getString("t").trim();
                    }else{
                        obj.time = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("v"))
                    {
                        obj.v = ((JSONObject)jsonArray.get(i)).getString("v").trim();
                    }else{
                        obj.v = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("bv"))
                    {
                        obj.bv = ((JSONObject)jsonArray.get(i)).getString("bv").trim();
                    }else{
                        obj.bv = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("sv"))
                    {
                        obj.sv = ((JSONObject)jsonArray.get(i)).getString("sv").trim();
                    }else{
                        obj.sv = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("cnt"))
                    {
                        obj.cnt = ((JSONObject)jsonArray.get(i)).getString("cnt").trim();
                    }else{
                        obj.cnt = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("bcnt"))
                    {
                        obj.bcnt = ((JSONObject)jsonArray.get(i)).getString("bcnt").trim();
                    }else{
                        obj.bcnt = null;
                    }

                    if(((JSONObject)jsonArray.get(i)).has("scnt"))
                    {
                        obj.scnt = ((JSONObject)jsonArray.get(i)).getString("scnt").trim();
                    }else{
                        obj.scnt = null;
                    }

                    d.list.add(obj);
                }
            }
            else
            {
                d.list = null;
            }
        }
        catch(JSONException e)
        {
            d = null;
            e.printStackTrace();
        }
        return d;
    }

    /*技術分析指標*/
    public static ATTrend parseAAmatix(String json){

        ATTrend d = new ATTrend();

        try
        {
            JSONObject jsonObject=new JSONObject(json);


            JSONObject root = jsonObject.getJSONObject("root");

            // Any rc value is accepted, but without an rc key the result is null.
            if(!root.has("rc"))
            {
                return null;
            }
            if(root.has("stk"))
            {
                d.code = root.getString("stk");
            }
            if(root.has("dt"))
            {
                d.date = root.getString("dt");
            }

            d.item = new ArrayList<ATTrendItem>();

            // Despite the names, these arrays are indexed by period (t minus 3) and each holds one
            // indicator: matrix15M holds ma, matrix30M kd, matrix60M macd, matrixDAY rsi,
            // matrixWEEK dmi.
            String matrix15M[] = {"0","0","0","0","0"};
            String matrix30M[] = {"0","0","0","0","0"};
            String matrix60M[] = {"0","0","0","0","0"};
            String matrixDAY[] = {"0","0","0","0","0"};
            String matrixWEEK[] = {"0","0","0","0","0"};

            if(root.has("matrix"))
            {
                JSONArray matrix = root.getJSONArray("matrix");
                d.item = new ArrayList<ATTrendItem>();
                int length = matrix.length();

                for(int i=0;i<length;i++)
                {
                    if(((JSONObject)matrix.get(i)).has("t"))
                    {
                        int type = Integer.parseInt(((JSONObject)matrix.get(i)).getString("t").trim()) ;

                        // Only t values 3 to 7 map to a cell (index 0 to 4), and other values are
                        // skipped. A non-numeric t throws NumberFormatException, which the
                        // JSONException handler does not catch, so it reaches the caller.
                        if(type-3 < 0 || type-3 >= matrix15M.length)
                        {
                            continue;
                        }

                        if(((JSONObject)matrix.get(i)).has("ma"))
                        {
                            matrix15M[type-3] = ((JSONObject)matrix.get(i)).getString("ma").trim();
                        }

                        if(((JSONObject)matrix.get(i)).has("kd"))
                        {
                            matrix30M[type-3] = ((JSONObject)matrix.get(i)).getString("kd").trim();
                        }

                        if(((JSONObject)matrix.get(i)).has("macd"))
                        {
                            matrix60M[type-3] = ((JSONObject)matrix.get(i)).getString("macd").trim();
                        }

                        if(((JSONObject)matrix.get(i)).has("rsi"))
                        {
                            matrixDAY[type-3] = ((JSONObject)matrix.get(i)).getString("rsi").trim();
                        }

                        if(((JSONObject)matrix.get(i)).has("dmi"))
                        {
                            matrixWEEK[type-3] = ((JSONObject)matrix.get(i)).getString("dmi").trim();
                        }
                    }
                }

                // Each row of proper is one indicator in key order ma, kd, macd, rsi, dmi, and its
                // five cells are the periods for t=3..7, so the loop below turns rows into items.
                // For example {"t":"5","ma":"1.2"} sets matrix15M[2], which ends up as
                // d.item[0].m60. Only min(matrix length, 5) items are built, and cells no entry
                // filled stay "0".
                String[][] proper = {matrix15M,matrix30M,matrix60M,matrixDAY,matrixWEEK};

                // 轉置矩陣
                for(int i=0;i<length && i<proper.length;i++)
                {
                    ATTrendItem item = new ATTrendItem();
                    item.m15 = proper[i][0];
                    item.m30 = proper[i][1];
                    item.m60 = proper[i][2];
                    item.day = proper[i][3];
                    item.week = proper[i][4];
                    d.item.add(item);
                }
            }
            else
            {
                // Without "matrix" the item list is null, not the empty list set up above.
                d.item = null;
            }
        }
        catch(JSONException e)
        {
            d= null;
            e.printStackTrace();
        }
        return d;
    }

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
	public static ACTree parseACtree(String sJson) {
		ACTree result = new ACTree();
		try {
			JSONObject root = new JSONObject(sJson);
			root = root.getJSONObject("root");
			result.rc = root.getString("rc");
			if (result.rc.equals("304")) {
				return result;
			} else if (result.rc.equals("000")) {
				JSONArray tree;
				tree = root.getJSONArray("tree");
				if (tree != null) {
					if (tree.length() > 0) {
						for (int i = 0; i < tree.length(); i++) {
							ACTreeItem item = new ACTreeItem();
							JSONObject treeitem = tree.getJSONObject(i);
							item.rc = treeitem.getString("rc");
							item.tid = treeitem.getString("tid");
							item.name = treeitem.getString("n");
							item.ver = treeitem.getString("ver");
							if (treeitem.has("L1"))
								item.L1 = parseCats(treeitem
										.getJSONArray("L1"));
							result.tree.add(item);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	public static ADBullBearTrend parseADBullBearTrend(String sJson) {
		ADBullBearTrend result = new ADBullBearTrend();
		try {
			JSONObject root = new JSONObject(sJson);
			root = root.getJSONObject("root");

			if(root.has("stk"))
				result.stk = root.getString("stk");
			
			if (root.has("n"))
				result.name = root.getString("n");

			if (root.has("NAME"))
				result.fname = root.getString("NAME");

			if (root.has("DATE"))
				result.date = root.getString("DATE");

			JSONArray tree;
			if (root.has("item"))
				tree = root.getJSONArray("item");
			else
				return null;
			if (((JSONObject) tree.get(0)).has("a"))
				result.week_trend = ((JSONObject) tree.get(0)).getString("a").trim();
			if (((JSONObject) tree.get(0)).has("b"))
				result.week_strong = ((JSONObject) tree.get(0)).getString("b").trim();
			if (((JSONObject) tree.get(0)).has("c"))
				result.moth_trend = ((JSONObject) tree.get(0)).getString("c").trim();
			if (((JSONObject) tree.get(0)).has("d"))
				result.moth_strong = ((JSONObject) tree.get(0)).getString("d").trim();
			if (((JSONObject) tree.get(0)).has("e"))
				result.half_year_trend = ((JSONObject) tree.get(0)).getString("e").trim();
			if (((JSONObject) tree.get(0)).has("f"))
				result.half_year_strong = ((JSONObject) tree.get(0)).getString("f").trim();
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	
	public static ADCorpObject parseADCorp(String sJson) {
		ADCorpObject result = new ADCorpObject();
		try {
			JSONObject root = new JSONObject(sJson);
			root = root.getJSONObject("root");

			if (root.has("stk"))
				result.stk = root.getString("stk").trim();
			else
				result.stk = null;
			
			if (root.has("n"))
				result.n = root.getString("n").trim();
			else
				result.n = null;

			if (root.has("msg"))
				result.msg = root.getString("msg").trim();
			else
				result.msg = null;

			if (root.has("f2"))
				result.f2 = root.getString("f2").trim();
			else
				result.f2 = null;
			
			if (root.has("i2"))
				result.i2 = root.getString("i2").trim();
			else
				result.i2 = null;
			
			if (root.has("d2"))
				result.d2 = root.getString("d2").trim();
			else
				result.d2 = null;
			
			if (root.has("v2"))
				result.v2 = root.getString("v2").trim();
			else
				result.v2 = null;
			
			if (root.has("f6"))
				result.f6 = root.getString("f6").trim();
			else
				result.f6 = null;
			
			if (root.has("i6"))
				result.i6 = root.getString("i6").trim();
			else
				result.i6 = null;
			
			if (root.has("d6"))
				result.d6 = root.getString("d6").trim();
			else
				result.d6 = null;
			
			if (root.has("v6"))
				result.v6 = root.getString("v6").trim();
			else
				result.v6 = null;
			
			if (root.has("f12"))
				result.f12 = root.getString("f12").trim();
			else
				result.f12 = null;
			
			if (root.has("i12"))
				result.i12 = root.getString("i12").trim();
			else
				result.i12 = null;
			
			if (root.has("d12"))
				result.d12 = root.getString("d12").trim();
			else
				result.d12 = null;
			
			if (root.has("v12"))
				result.v12 = root.getString("v12").trim();
			else
				result.v12 = null;
			
			if (root.has("f24"))
				result.f24 = root.getString("f24").trim();
			else
				result.f24 = null;
			
			if (root.has("i24"))
				result.i24 = root.getString("i24").trim();
			else
				result.i24 = null;
			
			if (root.has("d24"))
				result.d24 = root.getString("d24").trim();
			else
				result.d24 = null;
			
			if (root.has("v24"))
				result.v24 = root.getString("v24").trim();
			else
				result.v24 = null;
			
			JSONArray tree;
			if (root.has("item"))
				tree = root.getJSONArray("item");
			else {
				result.item = null;
				return result;
			}
			result.item = new ArrayList<ADCorpObjectItem>();
			result.periodCount = 4;
			result.leftGetFirstHigh  = new float[result.periodCount];
			result.leftGetSecondHigh = new float[result.periodCount];
			result.leftGetSecondLow  = new float[result.periodCount];
			result.leftGetFirstLow   = new float[result.periodCount];
			result.leftGetCenter     = new float[result.periodCount];
			result.leftFirstHigh     = new float[result.periodCount];
			result.leftSecondHigh    = new float[result.periodCount];
			result.leftFirstLow      = new float[result.periodCount];
			result.leftSecondLow     = new float[result.periodCount];
			result.leftCenter        = new float[result.periodCount];
			result.rightFirstHigh    = new float[result.periodCount];
			result.rightSecondHigh   = new float[result.periodCount];
			result.rightFirstLow     = new float[result.periodCount];
			result.rightSecondLow    = new float[result.periodCount];
			result.rightCenter       = new float[result.periodCount];
			int length = tree.length();
			
			if(!result.stk.equals("POW00") && !result.stk.equals("OTC00")){
				ADCorpObjectItem TC;
				for (int i = 0; i < length; i++) {
					TC = new ADCorpObjectItem();
					if (((JSONObject) tree.get(i)).has("a"))
						TC.a = ((JSONObject) tree.get(i)).getString("a").trim();
					else
						TC.a = null;
					
					if (((JSONObject) tree.get(i)).has("b"))
						TC.b = ((JSONObject) tree.get(i)).getString("b").trim();
					else
						TC.b = null;
					
					if (((JSONObject) tree.get(i)).has("c"))
						TC.c = ((JSONObject) tree.get(i)).getString("c").trim();
					else
						TC.c = null;
					
					if (((JSONObject) tree.get(i)).has("d"))
						TC.d = ((JSONObject) tree.get(i)).getString("d").trim();
					else
						TC.d = null;
					
					if (((JSONObject) tree.get(i)).has("e")){
						StockBandCalculator.updateLeftFirstRange(result, ((JSONObject) tree.get(i)).getString("e").trim().replaceAll(",", ""), i);
						TC.e = ((JSONObject) tree.get(i)).getString("e").trim();
					}else
						TC.e = null;
					
					if (((JSONObject) tree.get(i)).has("f")){
						StockBandCalculator.updateRightFirstRange(result, ((JSONObject) tree.get(i)).getString("f").trim().replaceAll(",", ""), i);
						TC.f = ((JSONObject) tree.get(i)).getString("f").trim();
					}else
						TC.f = null;
					
					if (((JSONObject) tree.get(i)).has("g"))
						TC.g = ((JSONObject) tree.get(i)).getString("g").trim();
					else
						TC.g = null;
					
					if (((JSONObject) tree.get(i)).has("h"))
						TC.h = ((JSONObject) tree.get(i)).getString("h").trim();
					else
						TC.h = null;
					
					if (((JSONObject) tree.get(i)).has("i"))
						TC.i = ((JSONObject) tree.get(i)).getString("i").trim();
					else
						TC.i = null;
					
					if (((JSONObject) tree.get(i)).has("j"))
						TC.j = ((JSONObject) tree.get(i)).getString("j").trim();
					else
						TC.j = null;
					
					if (((JSONObject) tree.get(i)).has("k"))
						TC.k = ((JSONObject) tree.get(i)).getString("k").trim();
					else
						TC.k = null;
					if (((JSONObject) tree.get(i)).has("l"))
						TC.l = ((JSONObject) tree.get(i)).getString("l").trim();
					else
						TC.l = null;
					
					if (((JSONObject) tree.get(i)).has("m"))
						TC.m = ((JSONObject) tree.get(i)).getString("m").trim();
					else
						TC.m = null;
					
					result.item.add(TC);
				}
				/*--------------Second Assign----------------*/
				result.leftSecondHigh[0] = result.leftFirstHigh[0] / 2.0f;
				result.leftSecondHigh[1] = result.leftFirstHigh[1] / 2.0f;
				result.leftSecondHigh[2] = result.leftFirstHigh[2] / 2.0f;
				result.leftSecondHigh[3] = result.leftFirstHigh[3] / 2.0f;

				result.leftCenter[0] = 0f;
				result.leftCenter[1] = 0f;
				result.leftCenter[2] = 0f;
				result.leftCenter[3] = 0f;

				if(result.leftFirstLow[0] >= 0f) result.leftFirstLow[0] = - result.leftFirstHigh[0];
				if(result.leftFirstLow[1] >= 0f) result.leftFirstLow[1] = - result.leftFirstHigh[1];
				if(result.leftFirstLow[2] >= 0f) result.leftFirstLow[2] = - result.leftFirstHigh[2];
				if(result.leftFirstLow[3] >= 0f) result.leftFirstLow[3] = - result.leftFirstHigh[3];
				
				result.leftSecondLow[0] = result.leftFirstLow[0] / 2;
				result.leftSecondLow[1] = result.leftFirstLow[1] / 2;
				result.leftSecondLow[2] = result.leftFirstLow[2] / 2;
				result.leftSecondLow[3] = result.leftFirstLow[3] / 2;

				result.rightCenter[0]	 = (result.rightFirstHigh[0] + result.rightFirstLow[0])/2f;
				result.rightCenter[1]	 = (result.rightFirstHigh[1] + result.rightFirstLow[1])/2f;
				result.rightCenter[2]	 = (result.rightFirstHigh[2] + result.rightFirstLow[2])/2f;
				result.rightCenter[3]	 = (result.rightFirstHigh[3] + result.rightFirstLow[3])/2f;
				
				result.rightSecondHigh[0] = (result.rightFirstHigh[0] + result.rightCenter[0])/ 2f;
				result.rightSecondHigh[1] = (result.rightFirstHigh[1] + result.rightCenter[1])/ 2f;
				result.rightSecondHigh[2] = (result.rightFirstHigh[2] + result.rightCenter[2])/ 2f;
				result.rightSecondHigh[3] = (result.rightFirstHigh[3] + result.rightCenter[3])/ 2f;
				
				result.rightSecondLow[0] = (result.rightFirstLow[0] + result.rightCenter[0])/ 2f;
				result.rightSecondLow[1] = (result.rightFirstLow[1] + result.rightCenter[1])/ 2f;
				result.rightSecondLow[2] = (result.rightFirstLow[2] + result.rightCenter[2])/ 2f;
				result.rightSecondLow[3] = (result.rightFirstLow[3] + result.rightCenter[3])/ 2f;
				
				StockBandCalculator.updateLeftGetForAllPeriods(result); 
			}else{// POW00 / OTC00: items carry fields a to g only
				ADCorpObjectItem TC;
				for (int i = 0; i < length; i++) {
					TC = new ADCorpObjectItem();
					if (((JSONObject) tree.get(i)).has("a"))
						TC.a = ((JSONObject) tree.get(i)).getString("a").trim();
					else
						TC.a = null;
					
					if (((JSONObject) tree.get(i)).has("b"))
						TC.b = ((JSONObject) tree.get(i)).getString("b").trim();
					else
						TC.b = null;
					
					if (((JSONObject) tree.get(i)).has("c"))
						TC.c = ((JSONObject) tree.get(i)).getString("c").trim();
					else
						TC.c = null;
					
					if (((JSONObject) tree.get(i)).has("d"))
						TC.d = ((JSONObject) tree.get(i)).getString("d").trim();
					else
						TC.d = null;
					
					if (((JSONObject) tree.get(i)).has("e")){
						StockBandCalculator.updateLeftFirstRange(result, ((JSONObject) tree.get(i)).getString("e").trim().replaceAll(",", ""), i);
						TC.e = ((JSONObject) tree.get(i)).getString("e").trim();
					}else
						TC.e = null;
					
					if (((JSONObject) tree.get(i)).has("f")){
						StockBandCalculator.updateRightFirstRange(result, ((JSONObject) tree.get(i)).getString("f").trim().replaceAll(",", ""), i);
						TC.f = ((JSONObject) tree.get(i)).getString("f").trim();
					}else
						TC.f = null;
					
					if (((JSONObject) tree.get(i)).has("g"))
						TC.g = ((JSONObject) tree.get(i)).getString("g").trim();
					else
						TC.g = null;
					
					result.item.add(TC);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	
	public static ADDiagFinance parseADDiagFinance(String sJson) {
		ADDiagFinance result = new ADDiagFinance();
		try {
			JSONObject root = new JSONObject(sJson);
			root = root.getJSONObject("root");

			if (root.has("stk"))
				result.stk = root.getString("stk").trim();
			else
				result.stk = null;
			
			if (root.has("n"))
				result.n = root.getString("n").trim();
			else
				result.n = null;

			if (root.has("msg"))
				result.msg = root.getString("msg").trim();
			else
				result.msg = null;
			
			if (root.has("code"))
				result.code = root.getString("code").trim();
			else
				result.code = null;

			JSONArray tree;
			if (root.has("item"))
				tree = root.getJSONArray("item");
			else {
				tree = null;
			}
			
			if(tree!=null){
				result.item = new ArrayList<String>();
				if (((JSONObject) tree.get(0)).has("t"))
					result.item.add(((JSONObject) tree.get(0)).getString("t").trim());

				if (((JSONObject) tree.get(0)).has("b"))
					result.item.add(((JSONObject) tree.get(0)).getString("b").trim());

				if (((JSONObject) tree.get(0)).has("c"))
					result.item.add(((JSONObject) tree.get(0)).getString("c").trim());

				if (((JSONObject) tree.get(0)).has("d"))
					result.item.add(((JSONObject) tree.get(0)).getString("d").trim());

				if (((JSONObject) tree.get(0)).has("e"))
					result.item.add(((JSONObject) tree.get(0)).getString("e").trim());

				if (((JSONObject) tree.get(0)).has("f"))
					result.item.add(((JSONObject) tree.get(0)).getString("f").trim());
				
				if (((JSONObject) tree.get(0)).has("g"))
					result.item.add(((JSONObject) tree.get(0)).getString("g").trim());

				if (((JSONObject) tree.get(0)).has("h"))
					result.item.add(((JSONObject) tree.get(0)).getString("h").trim());
				
				if (((JSONObject) tree.get(0)).has("i"))
					result.item.add(((JSONObject) tree.get(0)).getString("i").trim());

				if (((JSONObject) tree.get(0)).has("j"))
					result.item.add(((JSONObject) tree.get(0)).getString("j").trim());

				if (((JSONObject) tree.get(0)).has("k"))
					result.item.add(((JSONObject) tree.get(0)).getString("k").trim());

				if (((JSONObject) tree.get(0)).has("l"))
					result.item.add(((JSONObject) tree.get(0)).getString("l").trim());
				
				if (((JSONObject) tree.get(0)).has("m"))
					result.item.add(((JSONObject) tree.get(0)).getString("m").trim());
				
				if (((JSONObject) tree.get(0)).has("n"))
					result.item.add(((JSONObject) tree.get(0)).getString("n").trim());
				
			}else{
				result.item = null;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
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
							StockBandCalculator.updateLeftIndexARange(adLoanStk,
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

							StockBandCalculator.updateRightIndexARange(adLoanStk,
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

							StockBandCalculator.updateLeftIndexBRange(adLoanStk,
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

							StockBandCalculator.updateRightIndexBRange(adLoanStk,
									((JSONObject) jArray.get(i)).getString("h")
									.trim().replaceAll(",", ""), i);
						} else {
							item.h = null;
						}

						if (((JSONObject) jArray.get(i)).has("i")) {
							item.i = ((JSONObject) jArray.get(i)).getString(
									"i").trim();

							StockBandCalculator.updateLeftIndexCRange(adLoanStk,
									((JSONObject) jArray.get(i)).getString("i")
									.trim().replaceAll(",", ""), i);
						} else {
							item.i = null;
						}

						if (((JSONObject) jArray.get(i)).has("j")) {
							item.j = ((JSONObject) jArray.get(i)).getString(
									"j").trim();

							StockBandCalculator.updateRightIndexCRange(adLoanStk,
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
							StockBandCalculator.updateLeftARange(adLoanStk,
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
							StockBandCalculator.updateRightRange(adLoanStk,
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
							StockBandCalculator.updateLeftAndRightBRange(adLoanStk,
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

							StockBandCalculator.updateLeftCRange(adLoanStk,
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

							StockBandCalculator.updateLeftDRange(adLoanStk,
									((JSONObject) jArray.get(i)).getString("m")
									.trim().replaceAll(",", ""), i);
						} else {
							item.m = null;
						}

						adLoanStk.item.add(item);
					}

					// The centre is the midpoint of the first high and low for each of the four
					// periods. For example, a high of 100 and a low of 60 give a centre of 80.
					// Rows without "f" (or no rows at all) leave the right band unset.
					if (adLoanStk.rightFirstHigh != null) {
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

    public static Bundle parseAlerts(String s)
    {
        Bundle bundle = new Bundle();
        try
        {
            JSONObject jsonobject = new JSONObject(s).getJSONObject("root");
            if (!jsonobject.has("terms"))
                return bundle;

            JSONArray jsonarray = jsonobject.getJSONArray("terms");
            if (jsonarray != null)
            {
                int i = jsonarray.length();
                String[] as = new String[i];
                String as1[] = new String[i];
                Bundle bundle1 = new Bundle();
                for (int k = 0; k < i; k++)
                {
                    if(((JSONObject)jsonarray.get(k)).has(""))
                    {
                        as[k] = getJsonString(
                                jsonarray.get(k),
                                "");
                        bundle1.putString(as[k], as[k]);
                    }
                    if(((JSONObject)jsonarray.get(k)).has(""))
                    {
                        as1[k] = getJsonString(
                                jsonarray.get(k),
                                "");
                    }
                    if(((JSONObject)jsonarray.get(k)).has("func"))
                    {
                        JSONArray jsonarray1 = ((JSONObject)jsonarray.get(k)).getJSONArray("func");
                        for (int l = 0; l < jsonarray1.length(); l++)
                        {
                            ArrayList arraylist;
                            if (bundle.containsKey(((JSONObject)jsonarray.get(k)).getString("")))
                            {
                                arraylist = bundle.getParcelableArrayList(((JSONObject)jsonarray.get(k)).getString(""));
                            } else
                            {
                                arraylist = new ArrayList();
                            }
                            if (!((JSONObject)jsonarray1.get(l)).has(""))
                                break;
                            String s1 = getJsonString(
                                    jsonarray1.get(l),
                                    "");
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("ItemCode", getJsonString(
                                    jsonarray.get(k), ""));
                            bundle2.putString("ConditionType", s1);
                            String s3 = getJsonString(
                                    jsonarray1.get(l), "val");
                            if ("10".equals(s1))
                            {
                                // value is given in minutes, shown as hh:mm
                                int hour = (int)Double.parseDouble(s3) / 60;
                                int minute = (int)Double.parseDouble(s3) % 60;
                                String hourText = String.valueOf(hour);
                                String minuteText = String.valueOf(minute);
                                if (hour < 10)
                                {
                                    hourText = "0" + hourText;
                                }
                                if (minute < 10)
                                {
                                    minuteText = "" + minuteText;
                                }
                                s3 = hourText + ":" + minuteText;
                            }
                            bundle2.putString("ConditionValue", s3);
                            bundle2.putString("ConditionCount", getJsonString(
                                    jsonarray1.get(l), ""));
                            bundle2.putString("ConditionDate", getJsonString(
                                    jsonarray1.get(l), "expire"));
                            arraylist.add(bundle2);
                            bundle.putParcelableArrayList(getJsonString(
                                    jsonarray.get(k), ""), arraylist);
                        }
                    }
                }
                ArrayList arraylist1 = new ArrayList();
                for (String s2 : as1)
                {
                    if (!arraylist1.contains(s2))
                    {
                        arraylist1.add(s2);
                    }
                }
                String[] as3 = (String[])arraylist1.toArray(new String[arraylist1.size()]);
                arraylist1.clear();
                for (String s2 : as)
                {
                    if (!arraylist1.contains(s2))
                    {
                        arraylist1.add(s2);
                    }
                }
                String as5[] = (String[])arraylist1.toArray(new String[arraylist1.size()]);
                bundle.putBundle("NAME_TABLE", bundle1);
                bundle.putStringArray("CODE", as5);
                bundle.putStringArray("NAME", as3);
            }
        }
        catch (JSONException jsonexception)
        {
            bundle = null;

            jsonexception.printStackTrace();
        }

        return bundle;

    }

    public static BAcat parseBAcat(String s)
    {
        BAcat bacat = new BAcat();
        try
        {
            JSONObject jsonobject = new JSONObject(s).getJSONObject("root");
            if(jsonobject.has(""))
            {
                bacat.counts = Integer.parseInt(jsonobject.getString(""));
            }
            if(!jsonobject.has(""))
            {
                return null;
            }
            JSONArray jsonarray = jsonobject.getJSONArray("");
            for (int i = 0; i < jsonarray.length(); ++i)
            {
                BAcatItem item = new BAcatItem();
                if(((JSONObject)jsonarray.get(i)).has(""))
                {
                    item.id = ((JSONObject)jsonarray.get(i)).getString("");
                }
                if(((JSONObject)jsonarray.get(i)).has("name"))
                {
                    item.name = ((JSONObject)jsonarray.get(i)).getString("name");
                }
                if(((JSONObject)jsonarray.get(i)).has("login"))
                {
                    item.login = ((JSONObject)jsonarray.get(i)).getString("login");
                }
                bacat.itemArrayList.add(item);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            bacat.itemArrayList = null;
        }

        return bacat;
    }

    public static BAmsg parseBAmsg(String s)
    {
        BAmsg bamsg = new BAmsg();
        try
        {
            JSONObject jsonobject = new JSONObject(s).getJSONObject("root");
            if(jsonobject.has("Page"))
            {
                bamsg.page = Integer.parseInt(jsonobject.getString("Page"));
            }
            if(jsonobject.has("tpage"))
            {
                bamsg.tpage = Integer.parseInt(jsonobject.getString("tpage"));
            }
            if(jsonobject.has(""))
            {
                bamsg.tcnts = Integer.parseInt(jsonobject.getString(""));
            }
            if(!jsonobject.has("msg"))
            {
                return null;
            }
            JSONArray jsonarray = jsonobject.getJSONArray("msg");
            for (int i = 0; i < jsonarray.length(); ++i)
            {
                BAmsgItem bamsgitem = new BAmsgItem();
                if(((JSONObject)jsonarray.get(i)).has(""))
                {
                    bamsgitem.cat = ((JSONObject)jsonarray.get(i)).getString("");
                }
                if(((JSONObject)jsonarray.get(i)).has("msgid"))
                {
                    bamsgitem.msgid = ((JSONObject)jsonarray.get(i)).getString("msgid");
                }
                if(((JSONObject)jsonarray.get(i)).has("stamp"))
                {
                    bamsgitem.stamp = ((JSONObject)jsonarray.get(i)).getString("stamp");
                }
                if(((JSONObject)jsonarray.get(i)).has("title"))
                {
                    bamsgitem.Title = ((JSONObject)jsonarray.get(i)).getString("title");
                }
                if(((JSONObject)jsonarray.get(i)).has(""))
                {
                    bamsgitem.msgmsk = ((JSONObject)jsonarray.get(i)).getString("").equals("1");
                }
                if(((JSONObject)jsonarray.get(i)).has("mark"))
                {
                    bamsgitem.mark = ((JSONObject)jsonarray.get(i)).getString("mark").equals("1");
                }
                if(((JSONObject)jsonarray.get(i)).has(""))
                {
                    bamsgitem.stk = ((JSONObject)jsonarray.get(i)).getString("");
                }
                bamsg.itemArrayList.add(bamsgitem);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            bamsg.itemArrayList = null;
        }

        return bamsg;
    }

    public static String parseBAreg(String s)
    {
        if(s == null)
        {
            return "";
        }
        try
        {
            JSONObject jsonobject = new JSONObject(s).getJSONObject("root");
            if(jsonobject.has(""))
            {
                return jsonobject.getString("");
            }
            return null;
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            return null;
        }
    }

    public static NewsList parseBGNews(String s)
    {
        NewsList newslist = new NewsList();
        newslist.item = new ArrayList();

        if (s == null)
        {
            return null;
        }
        String s1 = s.replace("\r", "").replace("\n", "");
        try
        {
            JSONObject jsonobject = new JSONObject(s1).getJSONObject("root");
            if (!jsonobject.has("item"))
            {
                return null;
            }
            JSONArray news = jsonobject.getJSONArray("item");
            if (jsonobject.has("page"))
            {
                newslist.page = Integer.parseInt(jsonobject.getString("page"));
            }
            if (jsonobject.has("pagecnts"))
            {
                newslist.pagecnts = Integer.parseInt(jsonobject.getString("pagecnts"));
            }
            if (jsonobject.has("tpage"))
            {
                newslist.tpage = Integer.parseInt(jsonobject.getString("tpage"));
            }
            if (jsonobject.has(""))
            {
                newslist.tcnts = Integer.parseInt(jsonobject.getString(""));
            }
            if (jsonobject.has("code"))
            {
                newslist.code = jsonobject.getString("code");
            }
            if (jsonobject.has("time"))
            {
                newslist.time = jsonobject.getString("time");
            }
            int length = news.length();
            for (int i = 0; i < length; ++i)
            {
                NewsObject newsobject = new NewsObject();
                if (((JSONObject)news.get(i)).has("pubdate"))
                {
                    newsobject.date = ((JSONObject)news.get(i)).getString("pubdate").trim();
                }
                if (((JSONObject)news.get(i)).has("guid"))
                {
                    newsobject.guid = ((JSONObject)news.get(i)).getString("guid").trim();
                }
                if (((JSONObject)news.get(i)).has("title"))
                {
                    newsobject.title = ((JSONObject)news.get(i)).getString("title").trim();
                }
                if (((JSONObject)news.get(i)).has("body"))
                {
                    newsobject.detial = ((JSONObject)news.get(i)).getString("body").trim();
                }
                if (((JSONObject)news.get(i)).has("code"))
                {
                    newsobject.code = ((JSONObject)news.get(i)).getString("code").trim();
                }
                newslist.item.add(newsobject);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            newslist = null;
        }
        return newslist;
    }

    public static String parseFeaturecatid(String s)
    {
        try
        {
            JSONObject jsonobject = new JSONObject(s).getJSONObject("root");
            if(jsonobject.getString("").equals("000") && jsonobject.has("catid"))
            {
                return jsonobject.getString("catid");
            }
            return null;
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            return null;
        }
    }

    public static ArrayList<STKItem> parseFeaturecode(String s)
    {
        try
        {
            JSONObject jsonobject;
            jsonobject = new JSONObject(s).getJSONObject("root");
            if(!jsonobject.getString("").equals("000"))
            {
                return null;
            }
            ArrayList<STKItem> arraylist;
            JSONArray jsonarray;
            arraylist = new ArrayList<>();
            if(!jsonobject.has("list"))
            {
                return null;
            }
            jsonarray = jsonobject.getJSONArray("list");
            int i = 0;
            do
            {
                if(i >= jsonarray.length())
                    break;
                STKItem stkitem = new STKItem();
                if(((JSONObject)jsonarray.get(i)).has(""))
                {
                    stkitem.code = ((JSONObject)jsonarray.get(i)).getString("");
                }
                arraylist.add(stkitem);
                i++;
            } while(true);

            return arraylist;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public static TickData parseGETDEALSD(Context context, String s,
                             STKItem stkitem) {
        TickData tickdata = new TickData();
        try {
            JSONObject jsonobject;
            JSONArray jsonarray;
            jsonobject = new JSONObject(s).getJSONObject("root");
            if (jsonobject.has("")) {
                tickdata.count = Integer.parseInt(jsonobject.getString("").trim());
            } else {
                tickdata.count = 0;
            }
            if (jsonobject.has("")) {
                tickdata.stkId = jsonobject.getString("").trim();
            }
            if (jsonobject.has("")) {
                tickdata.acv = jsonobject.getString("").trim();
            }
            ArrayList<String> arraylist = new ArrayList<String>();
            ArrayList<String> arraylist1 = new ArrayList<String>();
            ArrayList<String> arraylist2 = new ArrayList<String>();
            ArrayList<String> arraylist3 = new ArrayList<String>();
            ArrayList<TickItem> arraylist4 = new ArrayList<TickItem>();
            if (!jsonobject.has("")) {
                return null;
            }
            long l = 0;
            jsonarray = jsonobject.getJSONArray("");
            int i = 0;
            do {

                if (i < jsonarray.length()) {
                    TickItem tickitem = new TickItem();
                    if (((JSONObject) jsonarray.get(i)).has("")) {
                        arraylist.add(FinanceFormat.formatPrice(stkitem.marketType, ((JSONObject) jsonarray.get(i)).getString("").trim()));
                        arraylist2.add(arraylist.get(i));
                        tickitem.OrginalDeal = arraylist.get(i);
                        tickitem.Deal = arraylist.get(i);
                    }
                    if (((JSONObject) jsonarray.get(i)).has("")) {
                        arraylist1.add(String.valueOf((long) Float.parseFloat(((JSONObject) jsonarray.get(i)).getString("").trim())));
                        arraylist3.add(arraylist1.get(i));
                        tickitem.OrginalVol = arraylist1.get(i);
                        tickitem.Vol = arraylist1.get(i);
                        if (l < (long) Float.parseFloat(arraylist3.get(i))) {
                            l = (long) Float.parseFloat(arraylist3.get(i));
                        }

                    }
                    arraylist4.add(tickitem);
                    i ++;

                    continue;
                }
                tickdata.TickItems = arraylist4;
                tickdata.minutePriceDeal = arraylist;
                tickdata.minutePriceDealList = arraylist2;
                tickdata.minutePriceVol = arraylist1;
                tickdata.minutePriceVolumeList = arraylist3;
                tickdata.minutePriceMaxVolume = l;
                break;
            }
            while(true);
        } catch (JSONException e) {
            tickdata = null;
            e.printStackTrace();
        }
        return tickdata;
    }



    public static SpPdasn2sid2Interrelated parseGetFileIterrelatedOption(String s, String parent_code, String parent_name)
    {
        Log.d("RDXParser","parseSpPdasn2sid2IterrelatedOption="+s);
        if(s==null)
            return null;

        DecimalFormat df = new DecimalFormat("#.####");
        String s_tmp[]=s.split("\r\n");
        SpPdasn2sid2Interrelated sIR=new SpPdasn2sid2Interrelated();
        sIR.optionChildDataName=new Bundle();
        sIR.optionChildDataCode=new Bundle();
        sIR.optionGroupName=new ArrayList<>();
        int option_size[]=new int[s_tmp.length-1];
        String Year;
        String month;
        String ItemCode;
        String strikeCode;
        String s_price;
        for(int q=0;q<s_tmp.length-1;q++){
            if(s_tmp[q].contains("=")) {
                String string_size[] = s_tmp[q].split("=");
                ItemCode = string_size[0];
                boolean isfour;
                if (q==0) {
                    ItemCode = ItemCode.substring(ItemCode.length() - 8, ItemCode.length());
                    if (ItemCode.contains("")) {
                        isfour = true;
                    } else {
                        isfour = false;
                        ItemCode = ItemCode.substring(ItemCode.length() - 6, ItemCode.length());
                    }
                } else {
                    isfour = false;
                }
                if (ItemCode.contains("")) {
                    isfour = true;
                }
                sIR.optionGroupName.add(ItemCode);
                option_size[q] = Integer.parseInt(string_size[1].split(",")[1]);
                ArrayList<String> childName=new ArrayList<>();
                ArrayList<String> childCode=new ArrayList<>();
                if (ItemCode.startsWith("*")) {
                    Year = ItemCode.substring(4, 5);
                    month = ItemCode.substring(5, 7);
                } else {
                    Year = ItemCode.substring(3, 4);
                    month = ItemCode.substring(4, 6);
                }
                String ad = "";
                if (ItemCode.startsWith("*")) {
                if (isfour) {
                    ad=ItemCode.substring(7,9);
                } else {
                    ad = "";
                }
            }else{
                if (isfour) {
                    ad=ItemCode.substring(6,8);
                } else {
                    ad = "";
                }
            }
            String limitmonth=STKItemUtility.getOptionDate(month,true);
            String reversemonth=STKItemUtility.getOptionDate(month,false);
            String option[]=string_size[1].split(",");//0 = 小數位數
            int index = 1;
                for (int k = 0; k < option_size[q]; k++) {
                    if (option[0].equals("0")) {
                        strikeCode=new String(option[index+k+1]);
                        s_price= df.format(new BigDecimal(option[index+k+1]));
                    } else {
                        strikeCode=new String(option[index+k+1]);
                        StringBuffer q_str = new StringBuffer(option[index+k+1]);
                        q_str.insert(q_str.length()- Integer.parseInt(option[0]), ".");

                        s_price = df.format(new BigDecimal(q_str.toString()));
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    if (s_tmp[q].startsWith("*")) {
                        stringBuilder.append(parent_name).append(month).
                                append(ad).append("").append(s_price);
                    } else {
                        stringBuilder.append(parent_name).append(month).
                                append(ad).append("").append(s_price);
                    }
                    StringBuilder stringBuilder_q = new StringBuilder();
                    if (s_tmp[q].startsWith("*")) {
                        if (!isfour) {
                            stringBuilder_q.append("*").append(parent_code);
                        } else {
                            stringBuilder_q.append("*").append( parent_code.substring(0,parent_code.length() - 1)).append(ad.substring(1, ad.length()));
                        }
                    } else {
                        if (!isfour) {
                            stringBuilder_q.append(parent_code);
                        } else {
                            stringBuilder_q.append(parent_code.substring(0,parent_code.length() - 1)).append(ad.substring(1, ad.length()));
                        }
                    }
                    stringBuilder_q.append(strikeCode);
                    STKItem stock=new STKItem();
                    stock.code = new StringBuilder(stringBuilder_q).append(limitmonth).append(Year).append("").toString();
                    stock.name = new StringBuilder(stringBuilder).append("").toString();
                    childName.add(stock.name);
                    childCode.add(stock.code);
                    STKItem stock_1=new STKItem();
                    stock_1.code=new StringBuilder(stringBuilder_q).append(reversemonth).append(Year).append("").toString();
                    stock_1.name= new StringBuilder(stringBuilder).append("").toString();
                    childName.add(stock_1.name);
                    childCode.add(stock_1.code);
                }
                sIR.optionChildDataCode.putStringArrayList(ItemCode,childCode);
                sIR.optionChildDataName.putStringArrayList(ItemCode,childName);
            }
        }
        return sIR;
    }

    public static String parseMsgContent(String response) {
        String content = "";
        try {
            JSONObject obj = new JSONObject(response);
            if(obj.has("root")){
                obj = obj.getJSONObject("root");
                if(obj.has("msg")) content = obj.getString("msg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content;
    }
	public static final String END_SEPARATOR = String.valueOf('\u0004');

    public static ArrayList<NCData> parseNCEX(STKItem stk, String data) {
        boolean fraction = CommonUtility.isShowFraction(null, stk);
        if (data == null || data.length() == 0) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(data).getJSONObject("root");
            String retCode = jsonObject.getString("rc");
            if (retCode.equals("000")) {
                ArrayList<NCData> dataArrayList = new ArrayList<NCData>();
                NCData ncData = new NCData();
                ncData.itemCode = jsonObject.getString("stk");
                ncData.startDate = jsonObject.getString("st").substring(0, 8);
                try {
                    ncData.startDateOfYear = Integer.parseInt(ncData.startDate.substring(0, 4));
                } catch (StringIndexOutOfBoundsException e) {
                    ncData.startDateOfYear = 0;
                }
                try {
                    ncData.startDateOfMonth = Integer.parseInt(ncData.startDate.substring(4, 6));
                } catch (StringIndexOutOfBoundsException e) {
                    ncData.startDateOfMonth = 0;
                }
                try {
                    ncData.startDateOfDay = Integer.parseInt(ncData.startDate.substring(6, 8));
                } catch (StringIndexOutOfBoundsException e) {
                    ncData.startDateOfDay = 0;
                }
                if (jsonObject.has("v")) {
                    ncData.hasNeedDrawVolumeFlag = true;
                    ncData.isNeedDrawVolume = jsonObject.getString("v").equals("1");
                }
                String time = null;

                ncData.rangeCount = jsonObject.getString("tt").length() / 8;
                int startH, startM, stopH, stopM;
                ncData.totalMinute = 0;
                for (int i = 0; i < ncData.rangeCount; i++) {
                    if (ncData.range == null) {
                        ncData.range = new ArrayList<String>();
                    }
                    time = jsonObject.getString("tt").substring(i * 8, (i + 1) * 8);
                    ncData.range.add(time);
                    startH = Integer.parseInt(time.substring(0, 2));
                    startM = Integer.parseInt(time.substring(2, 4));
                    stopH = Integer.parseInt(time.substring(4, 6));
                    stopM = Integer.parseInt(time.substring(6, 8));

                    if (ncData.minute == null) {
                        ncData.minute = new ArrayList<Integer>();
                    }
                    int minute = 0;
                    if (stopH > startH) {
                        minute = stopM - startM + (stopH - startH) * 60;
                    } else if (stopH == startH && stopM < startM) {
                        minute = stopM - startM + 1440;
                    } else if (stopH == startH && stopM >= startM) {
                        minute = stopM - startM + (stopH - startH) * 60;
                    } else {
                        minute = stopM - startM + (stopH + 24 - startH) * 60;
                    }
                    ncData.minute.add(minute);
                    ncData.totalMinute += minute;
                }

                if (stk.hi != null && stk.hi.length() > 0 && stk.low != null && stk.low.length() > 0) {
                    ncData.topPrice = stk.hi;
                    ncData.bottomPrice = stk.low;
                }
                ncData.rangeDistance = 0;
                ncData.isAllDay = false;
                ncData.idx = new ArrayList<Integer>();
                ncData.open = new ArrayList<Float>();
                ncData.high = new ArrayList<Float>();
                ncData.low = new ArrayList<Float>();
                ncData.close = new ArrayList<Float>();
                ncData.closeText = new ArrayList<String>();
                ncData.volume = new ArrayList<Float>();
                ncData.volumeText = new ArrayList<String>();
                ncData.spread = new ArrayList<Double>();
                ncData.spreadText = new ArrayList<String>();
                JSONArray tickArr = jsonObject.optJSONArray("tick");
                boolean firstData = true;

                if (tickArr != null) {
                    for (int i = 0; i < tickArr.length(); i++) {
                        final JSONObject tickObj = (JSONObject) tickArr.get(i);
                        ncData.idx.add(Integer.parseInt(tickObj.getString("t")));

                        ncData.open.add(Float.parseFloat((fraction) ? STKItemUtility.convertFractionFormat(stk.specialTag, tickObj.getString("o")) : tickObj.getString("o")));
                        float high = Float.parseFloat((fraction) ? STKItemUtility.convertFractionFormat(stk.specialTag, tickObj.getString("h")) : tickObj.getString("h"));
                        ncData.high.add(high);
                        float low = Float.parseFloat((fraction) ? STKItemUtility.convertFractionFormat(stk.specialTag, tickObj.getString("l")) : tickObj.getString("l"));
                        ncData.low.add(low);
                        String tmpClose = (fraction) ? STKItemUtility.convertFractionFormat(stk.specialTag, tickObj.getString("c")) : tickObj.getString("c");
                        float close = Float.parseFloat(tmpClose);
                        ncData.closeText.add(tmpClose);
                        ncData.close.add(close);
                        float volume = 0;
                        if (tickObj.has("v")) {
                            if (tickObj.getString("v").contains(".")) {
                                volume = Float.parseFloat(tickObj.getString("v"));
                                ncData.volumeText.add(new BigDecimal(Float.toString(volume)).toPlainString());
                            } else if (tickObj.getString("v").equals("")) {
                                volume = 0;
                                ncData.volumeText.add(new BigDecimal(Float.toString(volume)).toPlainString());
                            } else {
                                volume = Long.parseLong(tickObj.getString("v"));
                                ncData.volumeText.add(new BigDecimal(Float.toString(volume)).toPlainString());
                            }
                        } else {
                            ncData.volumeText.add(new BigDecimal(Float.toString(volume)).toPlainString());
                        }
                        ncData.volume.add(volume);
                        double spread = 0;

                        if (tickObj.has("dp")) {
                            if (!tickObj.getString("dp").equals("-")) {
                                spread = Double.parseDouble(tickObj.getString("dp"));
                                ncData.spreadText.add(new BigDecimal(Double.toString(spread)).toPlainString());
                            } else {
                                ncData.spreadText.add(new BigDecimal(Double.toString(spread)).toPlainString());
                            }
                        } else {
                            ncData.spreadText.add(new BigDecimal(Double.toString(spread)).toPlainString());
                        }

                        ncData.spread.add(spread);

                        if (spread > ncData.maxSpread) {
                            ncData.maxSpread = spread;
                            ncData.maxSpreadText = new BigDecimal(Double.toString(spread)).toPlainString();
                        }
                        if (spread < ncData.minSpread) {
                            ncData.minSpread = spread;
                            ncData.minSpreadText = new BigDecimal(Double.toString(spread)).toPlainString();
                        }

                        if (firstData) {
                            ncData.maxPrice = high;
                            ncData.minPrice = low;
                            ncData.maxPriceOfIndex = Integer.parseInt(tickObj.getString("t"));
                            ncData.minPriceOfIndex = Integer.parseInt(tickObj.getString("t"));
                            ncData.maxVolume = volume;
                            ncData.maxVolumeText = new BigDecimal(Float.toString(volume)).toPlainString();
                            firstData = false;
                        } else {
                            if (high > ncData.maxPrice) {
                                ncData.maxPrice = high;
                                ncData.maxPriceOfIndex = Integer.parseInt(tickObj.getString("t"));
                            }
                            if (low < ncData.minPrice) {
                                ncData.minPrice = low;
                                ncData.minPriceOfIndex = Integer.parseInt(tickObj.getString("t"));
                            }
                            if (volume > ncData.maxVolume) {
                                ncData.maxVolume = volume;
                                ncData.maxVolumeText = new BigDecimal(Float.toString(volume)).toPlainString();
                            }
                        }
                    }
                }
                dataArrayList.add(ncData);
                return dataArrayList;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ArrayList<NativeCMPointTrendData> parseNativeCMPointTrend(String data) {
        ArrayList<NativeCMPointTrendData> nativeCMPointTrendList = new ArrayList<NativeCMPointTrendData>();
        NativeCMPointTrendData nativeCMPointTrendData;
        JSONArray jsonArray;
        try {
            JSONObject jsonObject = new JSONObject(data).getJSONObject("root");
            if (jsonObject.has("rc")) {
                if (!("000".equals(jsonObject.getString("rc")))) {
                    return null;
                }
            }

            if (jsonObject.has("item")) {
                jsonArray = jsonObject.getJSONArray("item");
            } else {
                jsonArray = null;
            }

            if (jsonArray == null) {
                return null;
            }
            for (int index = 0; index < jsonArray.length(); index++) {
                nativeCMPointTrendData = new NativeCMPointTrendData();

                if (((JSONObject) jsonArray.get(index)).has("a")) {
                    nativeCMPointTrendData.date = ((JSONObject) jsonArray.get(index)).getString("a").trim();
                } else {
                    nativeCMPointTrendData.date = "-";
                }

                if (((JSONObject) jsonArray.get(index)).has("b")) {
                    nativeCMPointTrendData.code = ((JSONObject) jsonArray.get(index)).getString("b").trim();
                } else {
                    nativeCMPointTrendData.code = "-";
                }

                if (((JSONObject) jsonArray.get(index)).has("c")) {
                    nativeCMPointTrendData.mainForce = ((JSONObject) jsonArray.get(index)).getString("c").trim();
                } else {
                    nativeCMPointTrendData.mainForce = "-";
                }

                if (((JSONObject) jsonArray.get(index)).has("d")) {
                    nativeCMPointTrendData.colorIndex = ((JSONObject) jsonArray.get(index)).getInt("d");
                } else {
                    nativeCMPointTrendData.colorIndex = 0;
                }

                nativeCMPointTrendList.add(nativeCMPointTrendData);
            }

        } catch (JSONException e) {
            return null;
        }

        return nativeCMPointTrendList;
    }

	public static OptionData parseOptEX(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data).getJSONObject("root");
			String retCode = jsonObject.getString("rc");
			if (retCode.equals("000")) {
				String catID = jsonObject.getString("catid");
				String sID = jsonObject.getString("stk");
				JSONArray ymList = jsonObject.getJSONArray("ymlist");
				JSONArray optionList = jsonObject.getJSONArray("slist");
				OptionData optionData = new OptionData();
				int totalCount = optionList.length() / 2;
				if (totalCount < (optionList.length() + 1) / 2) {
					totalCount = (optionList.length() + 1) / 2;
				}
				optionData.setTotal(totalCount);
				optionData.setCount(totalCount);
				String[] monthList = new String[ymList.length()];
				for (int i = 0; i < ymList.length(); i++) {
					monthList[i] = ymList.getJSONObject(i).getString("mw");
				}
				optionData.setMonthList(monthList);
				optionData.setCurrentMonth(jsonObject.getString("mw"));
				STKItem target = new STKItem();
				target.code = jsonObject.getString("stk");
				optionData.setTarget(target);
				optionData.setCatID(catID);
				STKItem option;
				String[] exercisePriceList = new String[totalCount];
				String[] callCodes = new String[totalCount];
				String[] putCodes = new String[totalCount];
				for (int i = 0; i < optionList.length(); i++) {
					option = new STKItem();
					option.code = optionList.getJSONObject(i).getString("sid");
					optionData.setOptionPosition(i, option.code);
					optionData.setOptionById(option.code, option);
					exercisePriceList[i / 2] = optionList.getJSONObject(i).getString("d");
					if (optionList.getJSONObject(i).getString("type").equals("C")) {
						callCodes[i / 2] = option.code;
						optionData.setCallPositionByCode(option.code, i / 2);
					} else {
						putCodes[(i - 1) / 2] = option.code;
						optionData.setPutPositionByCode(option.code, (i - 1) / 2);
					}
				}
				optionData.setExercisePriceList(exercisePriceList);
				optionData.setCallCodes(callCodes);
				optionData.setPutCodes(putCodes);
				optionData.setSTKId(sID);
				return optionData;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static PHot parsePHot(String dn) {
		PHot pHot = new PHot();
		pHot.up = new ArrayList<PHotDetail>();
		pHot.dn = new ArrayList<PHotDetail>();
		final String[] contetnt = dn.split("\n");
		pHot.time = contetnt[0];
		pHot.total = contetnt.length;
		for (int i = 1; i < contetnt.length; i++) {
			try {
				PHotDetail d = new PHotDetail();
				final String temp[] = contetnt[i].split("_");
				d.code = temp[0];
				d.name = temp[1];
				d.upDn = temp[2];
				d.range = temp[3];
				if (d.upDn.equalsIgnoreCase("U"))
					pHot.up.add(d);
				else
					pHot.dn.add(d);
			} catch (Exception E) {
				System.err.println("parsePHot ERROE=check the line number " + i);
				E.printStackTrace();
			}
		}
		pHot.count = pHot.up.size();
		return pHot;
	}

	public static List<Pats> parsePats(String dn) {
		Gson gson = new Gson();
		return gson.fromJson(dn, new TypeToken<List<Pats>>() {
		}.getType());
	}

	public static PfNote parsePfNoteGetD2q(String data) {
		PfNote item = new PfNote();
		if (data == null)
			return null;
		try {
			JSONObject jsonObject = new JSONObject(data).getJSONObject("root");
			if (jsonObject.has("title")) {
				item.title = jsonObject.getString("title");
			}
			if (jsonObject.has("p")) {
				item.page = jsonObject.getString("p");
			}
			if (jsonObject.has("psize")) {
				item.page_cnts = jsonObject.getString("psize");
			}
			if (jsonObject.has("tp")) {
				item.page_size = jsonObject.getString("tp");
			}

			JSONArray jsonArray;
			if (jsonObject.has("list")) {
				jsonArray = jsonObject.getJSONArray("list");
			} else
				return null;
			item.list = new ArrayList<PfNoteItem>();
			for (int i = 0; i < jsonArray.length(); i++) {
				PfNoteItem pfNoteItem = new PfNoteItem();

				if (((JSONObject) jsonArray.get(i)).has("stk")) {
					pfNoteItem.code = ((JSONObject) jsonArray.get(i)).getString("stk");
				}
				if (((JSONObject) jsonArray.get(i)).has("n")) {
					pfNoteItem.name = ((JSONObject) jsonArray.get(i)).getString("n");
				}
				if (((JSONObject) jsonArray.get(i)).has("nno")) {
					pfNoteItem.nno = ((JSONObject) jsonArray.get(i)).getString("nno");
				}
				if (((JSONObject) jsonArray.get(i)).has("note")) {
					pfNoteItem.note = ((JSONObject) jsonArray.get(i)).getString("note");
				}
				if (((JSONObject) jsonArray.get(i)).has("t")) {
					pfNoteItem.time = ((JSONObject) jsonArray.get(i)).getString("t");
				}

				item.list.add(pfNoteItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return item;
	}

	public static ADMT parsePushADMT(String content) {
		final ADMT admt = new ADMT();
		JSONArray jsonArray;
		String rc;
		try {
			JSONObject jsonObject = new JSONObject(content).getJSONObject("root");

			if (jsonObject.has("rc")) {
				rc = jsonObject.getString("rc");
				admt.msg = rc;
			}
			if (jsonObject.has("mid")) {
				admt.code = jsonObject.getString("mid");
			}

			if (jsonObject.has("list")) {
				jsonArray = jsonObject.getJSONArray("list");
				admt.item = new ArrayList<ADMTItem>();
				for (int i = 0; i < jsonArray.length(); i++) {
					ADMTItem item = new ADMTItem();
					if (((JSONObject) jsonArray.get(i)).has("sid")) {
						item.i = ((JSONObject) jsonArray.get(i)).getString("sid");
					}
					if (((JSONObject) jsonArray.get(i)).has("w20")) {
						item.s = ((JSONObject) jsonArray.get(i)).getString("w20");
					}

					admt.item.add(item);
				}
			} else
				return null;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return admt;
	}

	/**
	 * 解析個股行情推送資訊.
	 * 
	 * @param stkItem
	 *            個股物件
	 * @param data
	 *            推送資料
	 */
    public static void parsePushSTK(STKItem stkItem, String data) {
        if (stkItem == null)
            return;

        if (data == null || data.length() <= 0 || data.startsWith("{\""))
            return;

        if (stkItem.pushFlag == null)
            stkItem.pushFlag = new Bundle();

        String[] result = data.split(FIELD_SEPARATOR);

        for (int fieldIndex = 0; fieldIndex < result.length; fieldIndex++) {
            applyFieldToItem(result[fieldIndex], stkItem);
        }

    }

    public static TickData parsePushTickMinutePrice(String data, final String[] lastTickData) {
        TickData tickData = new TickData();
        if (data.contains(tickMarker)) {
            String[] tick = new String[8];
            String[] temp = null;
            if (lastTickData != null) {
                System.arraycopy(lastTickData, 0, tick, 0, lastTickData.length);
                temp = lastTickData;
            }
            String bulkData[] = data.split(FIELD_SEPARATOR);
            ArrayList<String[]> ticks = new ArrayList<String[]>();
            for (int x = 0; x < bulkData.length; x++) {
                String singleData[] = bulkData[x].split(KEY_VALUE_SEPARATOR);
                final String cmd = singleData[0];
                final String value = singleData[1];
                if (cmd.equals("0602"))
                    tick[TickData.TICK_Time] = value;
                else if (cmd.equals("0607"))
                    tick[TickData.TICK_Buy] = value;
                else if (cmd.equals("0610"))
                    tick[TickData.TICK_Sell] = value;
                else if (cmd.equals("0604"))
                    tick[TickData.TICK_Deal] = value;
                else if (cmd.equals("0614"))
                    tick[TickData.TICK_NO] = value;
                else if (cmd.equals("0613"))
                    tick[TickData.TICK_Vol] = value;
                else if (cmd.equals("0619"))
                    tick[TickData.TICK_IO] = value;
                else if (cmd.equals("0632")) {
                    if (!value.equals("-")) {
                        if (lastTickData == null) {
                            tick[TickData.TICK_Dno] = value;
                            temp = tick.clone();
                            ticks.add(temp);
                        } else {
                            if (!temp[TickData.TICK_Dno].equals(value)) {
                                tick[TickData.TICK_Dno] = value;
                                temp = fillEmptyEntries(temp, tick.clone());
                                ticks.add(temp);
                            }
                        }
                    }
                    tick = new String[8];
                }
            }
            tickData.tick = ticks;
        }
        return tickData;
    }

    public static TickData parsePushTickMinutePriceV2(String data, final String[] lastTickData) {
        return parsePushTickMinutePriceV2(data, lastTickData, false, false);
    }

    public static TickData parsePushTickZZ(String data, final String[] lastTickData) {
        TickData tickData = new TickData();
        if (data.contains(tickMarker)) {
            String[] tick = new String[10];
            String[] temp = null;
            if (lastTickData != null) {
                temp = lastTickData;
            }
            String bulkData[] = data.split(FIELD_SEPARATOR);
            ArrayList<String[]> ticks = new ArrayList<String[]>();
            for (int x = 0; x < bulkData.length; x++) {
                String singleData[] = bulkData[x].split(KEY_VALUE_SEPARATOR);
                final String cmd = singleData[0];
                final String value = singleData[1];
                if (cmd.equals("0602")) {
                    // 時間
                    tick[TickData.TICK_Time] = value;
                } else if (cmd.equals("0633")) {
                    // 漲家數
                    tick[TickData.TICK_Upcnts] = value;
                } else if (cmd.equals("0634")) {
                    // 跌家數
                    tick[TickData.TICK_Dncnts] = value;
                } else if (cmd.equals("0635")) {
                    tick[TickData.TICK_Tpcnts] = value;
                } else if (cmd.equals("0636")) {
                    tick[TickData.TICK_Bpcnts] = value;
                } else if (cmd.equals("0637")) {
                    tick[TickData.TICK_Norcnts] = value;
                } else if (cmd.equals("0615")) {
                    tick[TickData.TICK_m] = value;
                } else if (cmd.equals("0604")) {
                    tick[TickData.TICK_d] = value;
                } else if (cmd.equals("0632")) {
                    if (lastTickData == null) {
                        tick[TickData.TICK_POW_Dno] = value;
                        temp = tick.clone();
                        ticks.add(temp);
                    } else {
                        if (!temp[TickData.TICK_POW_Dno].equals(value)) {
                            tick[TickData.TICK_POW_Dno] = value;
                            temp = fillEmptyEntries(temp, tick.clone());
                            ticks.add(temp);
                        }
                    }
                    tick = new String[10];
                }
            }
            tickData.tick = ticks;
        }
        return tickData;
    }

    /**
     * Parse pushed tick data.
     *
     * @param tick Tick string
     * @param quote Previous quote
     * @return TickData
     */
    public static TickData  parsePushTickZZ_V2(String tick, String[] quote)
    {
        TickData tickData = new TickData();
        String tempTick = tick;
        // Records are split on 0x01, fields on 0x02, and each field into key and value on 0x03.
        // Every field of a data record is expected to hold a key, 0x03, then a value.
        String[] tickAry = tempTick.split(RECORD_SEPARATOR);
        // The caller's previous quote seeds the comparison. When it is null, the first usable 0632
        // is stored as it is, without merging.
        String[] prevQuote = (quote == null) ? null : quote;
        ArrayList<String[]> tickArl = new ArrayList<>();
        String[] validTick = null;
        // prevQuote carries over from one record to the next, so each record is compared with the
        // last stored tick, whichever record produced it. New ticks are inserted at index 0, so
        // the list ends newest first: records A then B give [B, A].
        for (int i = 0; i < tickAry.length; i++)
        {
            String fields = tickAry[i];

            // Check if the record is a data record
            boolean isDataRecord = fields.contains(tickMarker);
            // Records without tickMarker are skipped. tickMarker is static and must be set before
            // this runs, because String.contains throws on null.
            if (isDataRecord)
            {
                // A fresh ten-slot array for each data record keeps values from an earlier record
                // out of this one, except through the merge.
                validTick = new String[10];
                String[] fieldAry = fields.split(FIELD_SEPARATOR);
                for (int j = 0; j < fieldAry.length; j++)
                {
                    String field = fieldAry[j];
                    String[] keyValueAry = field.split(KEY_VALUE_SEPARATOR);
                    String key = keyValueAry[0];
                    String value = keyValueAry[1];

                    if (key.equals("0602"))
                    {
                        validTick[TickData.TICK_time] = String.valueOf(value);
                    }
                    else if (key.equals("0633"))
                    {
                        validTick[TickData.TICK_Upcnts] = String.valueOf(value);
                    }
                    else if (key.equals("0634"))
                    {
                        validTick[TickData.TICK_Dncnts] = String.valueOf(value);
                    }
                    else if (key.equals("0635"))
                    {
                        validTick[TickData.TICK_Tpcnts] = String.valueOf(value);
                    }
                    else if (key.equals("0636"))
                    {
                        validTick[TickData.TICK_Bpcnts] = String.valueOf(value);
                    }
                    else if (key.equals("0637"))
                    {
                        validTick[TickData.TICK_Norcnts] = String.valueOf(value);
                    }
                    else if (key.equals("0615"))
                    {
                        validTick[TickData.TICK_m] = String.valueOf(value);
                    }
                    else if (key.equals("0604"))
                    {
                        validTick[TickData.TICK_d] = value;
                    }
                    else if (key.equals("0632"))
                    {
                        // A tick is stored only when 0632 carries a value other than "-" that
                        // differs from the last stored Dno. A repeated Dno adds nothing, so
                        // duplicate pushes collapse into one entry.
                        if (!value.equals("-"))
                        {
                            // The stored tick is a snapshot taken the moment 0632 is read. Any
                            // fields that follow 0632 in the same record never reach it, so 0632
                            // is expected to be the last field of a record.
                            if (prevQuote == null)
                            {
                                // No previous quote yet, so this is the first quote of the tick
                                validTick[TickData.TICK_POW_Dno] = String.valueOf(value);

                                // Clone valid tick into previous quote buffer
                                prevQuote = validTick.clone();

                                // Add to tick list
                                tickArl.add(0, prevQuote);
                            }
                            else if (!prevQuote[TickData.TICK_POW_Dno].equals(value))
                            {
                                validTick[TickData.TICK_POW_Dno] = String.valueOf(value);

                                // Merge the new tick with the previous quote
                                prevQuote = fillEmptyEntries(prevQuote, validTick.clone());

                                // Add to tick list
                                tickArl.add(0, prevQuote);
                            }
                        }
                    }
                }
            }
        }
        // Input with no data records, or none with a usable 0632, yields an empty list, never
        // null.
        tickData.tick = tickArl;

        return tickData;
    }

    /**
     * Parse RTChart.
     *
     * @param item STKItem
     * @param chartData chart JSON string
     * @return Chart2Data
     */
    public static Chart2Data parseRTChartRDX(STKItem item, String chartData)
    {
        // Null or empty text, an rc other than 000, an empty tick array and malformed JSON all
        // give null.
        if (chartData == null || chartData.length() == 0) return null;
        Chart2Data chartGroup = new Chart2Data();

        try
        {
            JSONObject obj = new JSONObject(chartData);
            JSONObject root = obj.getJSONObject("root");
            String rc = root.getString("rc");
            if (!rc.equals("000"))
            {
                Log.d("RDXParser", "tele error!!\n" + obj.toString());
                return null;
            }

            String stk = root.getString("stk");
            int cnts = root.getInt("cnts");
            chartGroup.itemCode = stk;
            chartGroup.count = cnts;
            JSONArray tick = root.getJSONArray("tick");
            chartGroup.isOnlyClosePrice = false;
            if (tick.length() > 0)
            {
                // diffYearCount and diffMonthCount hold run lengths of consecutive ticks that
                // share a year or a month. A run is appended when the value changes, and the open
                // run is appended at the last tick. Years 2023, 2023, 2024 give [2, 1]; a single
                // tick gives [1].
                String prevDataYear = "";
                String prevDataMonth = "";
                int diffYearCount = 0;
                int diffMonthCount = 0;
                for (int i = 0; i < tick.length(); i++)
                {
                    JSONObject jObj = tick.getJSONObject(i);

                    // t is read as yyyyMMdd, optionally followed by HHmm, and must hold at least
                    // eight characters.
                    String time = jObj.getString("t");
                    // Prices pass through convertFractionFormat with the item's specialTag before
                    // parsing, so item must be non-null.
                    float openPrice = Float.parseFloat(STKItemUtility.convertFractionFormat(item.specialTag, jObj.getString("o")));
                    float highPrice = Float.parseFloat(STKItemUtility.convertFractionFormat(item.specialTag, jObj.getString("h")));
                    float lowPrice = Float.parseFloat(STKItemUtility.convertFractionFormat(item.specialTag, jObj.getString("l")));
                    float closePrice = Float.parseFloat(STKItemUtility.convertFractionFormat(item.specialTag, jObj.getString("c")));
                    long volume = 0;
                    if (jObj.has("v"))
                    {

                        // A volume with a decimal point is parsed as a float and truncated, so
                        // "12.7" becomes 12. A missing v counts as 0.
                        if (jObj.getString("v").contains("."))
                            volume = (long) Float.parseFloat(jObj.getString("v"));
                        else
                            volume = Long.parseLong(jObj.getString("v"));
                    }

                    // Lists are created on the first tick. hour and minute exist only when that
                    // first time is longer than the date, and later ticks are assumed to have the
                    // same length.
                    if (i == 0)
                    {
                        chartGroup.date = new ArrayList<>();
                        chartGroup.year = new ArrayList<>();
                        chartGroup.month = new ArrayList<>();
                        chartGroup.day = new ArrayList<>();
                        if (time.length() > 8)
                        {
                            chartGroup.hour = new ArrayList<>();
                            chartGroup.minute = new ArrayList<>();
                        }
                        chartGroup.diffYearCount = new ArrayList<>();
                        chartGroup.diffMonthCount = new ArrayList<>();
                        chartGroup.open = new ArrayList<>();
                        chartGroup.high = new ArrayList<>();
                        chartGroup.low = new ArrayList<>();
                        chartGroup.close = new ArrayList<>();
                        chartGroup.closeText = new ArrayList<>();
                        chartGroup.volume = new ArrayList<>();

                        prevDataYear = time.substring(0, 4);
                        prevDataMonth = time.substring(4, 6);
                        diffYearCount = 1;
                        diffMonthCount = 1;
                        if (i == tick.length() - 1)
                            chartGroup.diffYearCount.add(1);
                        if (i == tick.length() - 1)
                            chartGroup.diffMonthCount.add(1);

                    }
                    else
                    {
                        if (!prevDataYear.equals(time.substring(0, 4)))
                        {
                            prevDataYear = time.substring(0, 4);
                            chartGroup.diffYearCount.add(diffYearCount);
                            diffYearCount = 1;
                        }
                        else
                        {
                            diffYearCount++;
                        }
                        if (i == tick.length() - 1)
                            chartGroup.diffYearCount.add(diffYearCount);

                        if (!prevDataMonth.equals(time.substring(4, 6)))
                        {
                            prevDataMonth = time.substring(4, 6);
                            chartGroup.diffMonthCount.add(diffMonthCount);
                            diffMonthCount = 1;
                        }
                        else
                        {
                            diffMonthCount++;
                        }
                        if (i == tick.length() - 1)
                            chartGroup.diffMonthCount.add(diffMonthCount);
                    }

                    chartGroup.year.add(time.substring(0, 4));
                    chartGroup.month.add(time.substring(4, 6));
                    chartGroup.day.add(time.substring(6, 8));
                    if (time.length() > 8)
                    {
                        chartGroup.hour.add(time.substring(8, 10));
                        chartGroup.minute.add(time.substring(10, 12));
                    }
                    chartGroup.open.add(openPrice);
                    chartGroup.high.add(highPrice);
                    chartGroup.low.add(lowPrice);
                    chartGroup.close.add(closePrice);
                    chartGroup.closeText.add(String.valueOf(closePrice));
                    chartGroup.volume.add(volume);

                    // Price bounds follow the close only, not high or low. The first tick seeds
                    // both bounds and maxVolume.
                    if (i == 0)
                    {
                        chartGroup.maxPrice = closePrice;
                        chartGroup.maxPriceText = String.valueOf(closePrice);
                        chartGroup.minPrice = closePrice;
                        chartGroup.minPriceText = String.valueOf(closePrice);
                        chartGroup.maxVolume = volume;
                    }
                    else
                    {
                        if (closePrice > chartGroup.maxPrice)
                        {
                            chartGroup.maxPrice = closePrice;
                            chartGroup.maxPriceText = String.valueOf(closePrice);
                        }
                        if (closePrice < chartGroup.minPrice)
                        {
                            chartGroup.minPrice = closePrice;
                            chartGroup.minPriceText = String.valueOf(closePrice);
                        }
                        if (volume > chartGroup.maxVolume)
                        {
                            chartGroup.maxVolume = volume;
                        }
                    }
                }
                return chartGroup;
            }
            else
            {
                return null;
            }
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * @param inData result of sdk
     * @return return code
     */
    public static String parseSDKRC(String inData)
    {
        // Null input, a missing rc and malformed JSON all map to ReturnCode.N_999; otherwise rc is
        // returned as sent.
        if (inData == null)
        {
            return ReturnCode.N_999;
        }
        try
        {
            JSONObject obj = new JSONObject(inData);
            JSONObject root = obj.getJSONObject("root");
            if (root.has("rc"))
            {
                return root.getString("rc");
            }
            else
            {
                return ReturnCode.N_999;
            }
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
            return ReturnCode.N_999;
        }
    }

    public static STKItemArray parseSTK(ParserType type, byte[] buf)
    {
        // Passes true for QUERY and false for any other type, PUSH included.
        if (type == ParserType.QUERY)
            return parseSTK(buf, true);
        else
            return parseSTK(buf, false);
    }

    /**
     * Get the hot stock codes.
     *
     * @return String array of hot stock codes
     */
    public static String[] parseSTKHt(String inData)
    {
        JSONObject obj = null;
        try
        {
            obj = new JSONObject(inData);
            JSONObject root = obj.getJSONObject("root");
            JSONArray list = root.getJSONArray("Hot");
            int itemCount = list.length();
            String[] ret = new String[itemCount];

            for (int i = 0; i < itemCount; i++)
            {
                // Each Hot entry contributes its stk value in the order given. A JSON error
                // returns null rather than a partial array.
                ret[i] = getJsonString(list.get(i), "stk");
            }

            return ret;
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();

            return null;
        }
    }

    public static STKItemArray parseSTKJSON(String inData)
    {
        JSONObject obj = null;
        try
        {
            obj = new JSONObject(inData);

            JSONObject root = obj.getJSONObject("root");

            String rc = root.getString("rc");
            if (rc.equals("000"))
            {
                // Counts arrive as strings. Only the smaller of cnts and tcnts is read, so cnts 20
                // with tcnts 5 gives five items. Each item gets only its code, taken from sid.
                int tcnt = Integer.parseInt(root.getString("tcnts"));
                int cnts = Integer.parseInt(root.getString("cnts"));
                int tpage = Integer.parseInt(root.getString("tpage"));
                int page = Integer.parseInt(root.getString("page"));
                JSONArray list = root.getJSONArray("list");

                STKItemArray stkArray = new STKItemArray();
                stkArray.count = cnts;
                stkArray.total = tcnt;
                stkArray.tpages = tpage;
                stkArray.page = page;
                stkArray.list = new ArrayList<>();

                for (int i = 0; i < ((cnts < tcnt) ? cnts : tcnt); i++)
                {
                    STKItem item = new STKItem();
                    item.code = ((JSONObject) list.get(i)).getString("sid");

                    stkArray.list.add(item);
                }

                return stkArray;
            }
            else
            {
                // Any rc other than 000 gives null.
                return null;
            }
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();

            return null;
        }
    }

    public static SpPdasn2sid2 parseSpPdasn2sid2(String inData, boolean isTW, boolean isClearJny)
    {
        Log.d("RDXParser", "parseSpPdasn2sid2=" + inData + "=isTWStock=" + isTW + "=isLeftTab=" + isClearJny);
        if (inData == null) return null;

        // The first line is a comma-separated header holding current tab, total pages, a field not
        // read here, the left tab count and, when there are five fields, the right tab count.
        // Every later line is one row.
        String[] inDataArray = inData.split("\n");
        SpPdasn2sid2 data = new SpPdasn2sid2();

        try
        {
            Log.d("RDXParser", "parseSpPdasn2sid2 count=" + inDataArray[0].length());
            data.currentTab = inDataArray[0].split(",")[0].trim();
            data.totalPage = Integer.parseInt(inDataArray[0].split(",")[1].trim());
            // everyPageCount is the number of rows after the header, not a header field.
            data.everyPageCount = inDataArray.length - 1;
            data.leftTabCount = inDataArray[0].split(",")[3].trim();
            if (inDataArray[0].split(",").length == 5)
            {
                data.rightTabCount = inDataArray[0].split(",")[4].trim();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }

        data.dataArray = new ArrayList<>();
        // Data
        if (isClearJny)
        { // 左 Tab
            // When the tab count fits within the rows received, exactly that many rows are read;
            // otherwise every row is read. With a left tab count of 3 and 10 rows, only the first
            // three rows are read.
            if (Integer.parseInt(data.leftTabCount) <= data.everyPageCount)
            {
                int leftTabCount = Integer.parseInt(data.leftTabCount);
                for (int i = 1; i < leftTabCount + 1; i++)
                {
                    SpPdasn2sid2Detail detail = new SpPdasn2sid2Detail();
                    String[] temp = inDataArray[i].split(",");
                    try
                    {
                        int count = temp.length;
                        // On the TW left tab, a three-column row is code, name and market. A
                        // four-character market splits into marketType (first two characters) and
                        // Type (last two). A four-column row adds a date and keeps only the first
                        // two characters of a four-character market. Any other three-column row is
                        // code, name and date, and anything else is code and name.
                        if (isTW && isClearJny && count == 3)
                        {
                            detail.code = temp[0].trim();
                            detail.name = temp[1].trim();
                            if (temp[2].trim().length() == 4)
                            {
                                detail.marketType = temp[2].trim().substring(0, 2);
                                detail.Type = temp[2].trim().substring(2, 4);
                            }
                            else
                            {
                                detail.marketType = temp[2].trim();
                            }
                            data.dataArray.add(detail);
                        }
                        else if (count == 4)
                        {
                            detail.code = temp[0].trim();
                            detail.name = temp[1].trim();
                            if (temp[2].trim().length() == 4)
                            {
                                detail.marketType = temp[2].trim().substring(0, 2);
                            }
                            else
                            {
                                detail.marketType = temp[2].trim();
                            }
                            detail.date = temp[3].trim();
                            data.dataArray.add(detail);
                        }
                        else if (count == 3)
                        {
                            detail.code = temp[0].trim();
                            detail.name = temp[1].trim();
                            detail.date = temp[2].trim();
                            data.dataArray.add(detail);
                        }
                        else
                        {
                            detail.code = temp[0].trim();
                            detail.name = temp[1].trim();
                            data.dataArray.add(detail);
                        }
                    }
                    catch (Exception e)
                    {
                        // A row that fails to parse discards the whole result, not just that row.
                        e.printStackTrace();
                        return null;
                    }
                }
            }
            else
            {
                for (int i = 1; i < data.everyPageCount + 1; i++)
                {
                    SpPdasn2sid2Detail detail = new SpPdasn2sid2Detail();
                    String[] temp = inDataArray[i].split(",");
                    try
                    {
                        if (temp.length > 2)
                        {
                            detail.code = temp[0].trim();
                            detail.name = temp[1].trim();
                            detail.date = temp[2].trim();
                            data.dataArray.add(detail);
                        }
                        else
                        {
                            detail.code = temp[0].trim();
                            detail.name = temp[1].trim();
                            data.dataArray.add(detail);
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        return null;
                    }
                }
            }
        }
        else
        {//右 Tab

            // The right tab uses the same count rule as the left, with rows read as code, name and
            // an optional date.
            if (Integer.parseInt(data.rightTabCount) <= data.everyPageCount)
            {
                int rightTabCount = Integer.parseInt(data.rightTabCount);
                for (int i = 1; i < rightTabCount + 1; i++)
                {
                    SpPdasn2sid2Detail detail = new SpPdasn2sid2Detail();
                    String[] temp = inDataArray[i].split(",");
                    try
                    {
                        if (temp.length > 2)
                        {
                            detail.code = temp[0].trim();
                            detail.name = temp[1].trim();
                            detail.date = temp[2].trim();
                            data.dataArray.add(detail);
                        }
                        else
                        {
                            detail.code = temp[0].trim();
                            detail.name = temp[1].trim();
                            data.dataArray.add(detail);
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        return null;
                    }
                }
            }
            else
            {
                for (int i = 1; i < data.everyPageCount + 1; i++)
                {
                    SpPdasn2sid2Detail detail = new SpPdasn2sid2Detail();
                    String[] temp = inDataArray[i].split(",");
                    try
                    {
                        if (temp.length > 2)
                        {
                            detail.code = temp[0].trim();
                            detail.name = temp[1].trim();
                            detail.date = temp[2].trim();
                            data.dataArray.add(detail);
                        }
                        else
                        {
                            detail.code = temp[0].trim();
                            detail.name = temp[1].trim();
                            data.dataArray.add(detail);
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        return null;
                    }
                }
            }
        }
        return data;
    }

    /**
     * Unlike parseSpPdasn2sid2, everyPageCount comes from the third header field, and every row
     * after the header is read whatever the tab counts say. isClearJny is only logged.
     */
    public static SpPdasn2sid2Interrelated parseSpPdasn2sid2Iterrelated(String inData, boolean isClearJny)
    {
        Log.d("RDXParser", "parseSpPdasn2sid2Iterrelated=" + inData + "=isLeftTab=" + isClearJny);
        if (inData == null) return null;
        String[] inDataArray = inData.split("\n");
        SpPdasn2sid2Interrelated data = new SpPdasn2sid2Interrelated();

        try
        {
            Log.d("RDXParser", "parseSpPdasn2sid2Iterrelated count=" + inDataArray[0].length());
            data.currentTab = inDataArray[0].split(",")[0].trim();
            data.totalPage = Integer.parseInt(inDataArray[0].split(",")[1].trim());
            data.everyPageCount = Integer.parseInt(inDataArray[0].split(",")[2].trim());
            data.leftTabCount = inDataArray[0].split(",")[3].trim();

            int count = inDataArray[0].split(",").length;
            // A five-field header adds the center tab count, and six fields add both center and
            // right. Shorter headers leave both unassigned.
            if (count == 6)
            {
                data.centerTabCount = inDataArray[0].split(",")[4].trim();
                data.rightTabCount = inDataArray[0].split(",")[5].trim();
            }
            else if (count == 5)
            {
                data.centerTabCount = inDataArray[0].split(",")[4].trim();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }

        data.dataArray = new ArrayList<>();

        // Data
        int count = inDataArray.length;
        for (int i = 1; i < count; i++)
        {
            SpPdasn2sid2Detail detail = new SpPdasn2sid2Detail();
            // Each row must hold at least a code and a name.
            detail.code = inDataArray[i].split(",")[0].trim();
            detail.name = inDataArray[i].split(",")[1].trim();
            data.dataArray.add(detail);
        }

        return data;
    }

    public static SpPdasn2sid2Interrelated parseSpPdasn2sid2IterrelatedOption(String inData)
    {
        Log.d("RDXParser", "parseSpPdasn2sid2IterrelatedOption=" + inData);

        if (inData == null) return null;
        String[] inDataArray = inData.split("\n");
        SpPdasn2sid2Interrelated data = new SpPdasn2sid2Interrelated();

        try
        {
            Log.d("RDXParser", "parseSpPdasn2sid2IterrelatedOption count=" + inDataArray[0].length());
            data.currentTab = inDataArray[0].split(",")[0].trim();
            data.totalPage = Integer.parseInt(inDataArray[0].split(",")[1].trim());
            data.everyPageCount = Integer.parseInt(inDataArray[0].split(",")[2].trim());
            data.leftTabCount = inDataArray[0].split(",")[3].trim();

            int count = inDataArray[0].split(",").length;
            if (count == 6)
            {
                data.centerTabCount = inDataArray[0].split(",")[4].trim();
                data.rightTabCount = inDataArray[0].split(",")[5].trim();
            }
            else if (count == 5)
            {
                data.centerTabCount = inDataArray[0].split(",")[4].trim();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }

        // Data
        int count = inDataArray.length;

        // 3 導入需要的資訊
        // 3-1 到期月份
        String tempDueDay = null;
        // The third column of each row is the expiry month. At least one row after the header is
        // required.
        tempDueDay = inDataArray[1].split(",")[2].trim();
        // 3-2 到期月份array
        data.optionGroupName = new ArrayList<>();
        // Expiry months are collected in row order, and a month is added whenever it differs from
        // the previous row's. Rows are therefore expected to be grouped by month: months A, A, B
        // give [A, B].
        data.optionGroupName.add(tempDueDay);

        // 3-3 Bundle
        data.optionChildDataName = new Bundle();
        data.optionChildDataCode = new Bundle();
        // 3-4 outter layer
        for (int i = 1; i < count; i++)
        {
            // 另一頁到期月份
            if (!tempDueDay.equals(inDataArray[i].split(",")[2].trim()))
            {
                tempDueDay = inDataArray[i].split(",")[2].trim();
                data.optionGroupName.add(tempDueDay);
            }
        }

        // 4 塞入商品
        int size = data.optionGroupName.size();

        // Each month's codes and names go into the two Bundles under the month as key, as parallel
        // lists in row order. Every month rescans all rows.
        for (int j = 0; j < size; j++)
        {
            ArrayList<String> tempArrayListOptionChildDataName = new ArrayList<>();
            ArrayList<String> tempArrayListOptionChildDataCode = new ArrayList<>();
            for (int i = 1; i < count; i++)
            {
                if (data.optionGroupName.get(j).equals(inDataArray[i].split(",")[2].trim()))
                {
                    tempArrayListOptionChildDataCode.add(inDataArray[i].split(",")[0].trim());
                    tempArrayListOptionChildDataName.add(inDataArray[i].split(",")[1].trim());
                }
            }
            data.optionChildDataCode.putStringArrayList(data.optionGroupName.get(j), tempArrayListOptionChildDataCode);
            data.optionChildDataName.putStringArrayList(data.optionGroupName.get(j), tempArrayListOptionChildDataName);
        }

        return data;
    }

    /**
     * Parse the stock list of a fund.
     *
     * @param inData json string
     * @return FUNDS, or null when the data has no list
     */
    public static FUNDS parseStkFunds(String inData)
    {
        FUNDS fundData = new FUNDS();
        try
        {
            JSONObject obj = new JSONObject(inData);
            JSONObject root = obj.getJSONObject("root");

            // rc is kept in msg and mid in code. A root without list returns null even when rc is
            // present, and malformed JSON also returns null.
            if (root.has("rc"))
            {
                String rc = root.getString("rc");
                fundData.msg = rc;
            }
            if (root.has("mid"))
            {
                fundData.code = root.getString("mid");
            }
            if (root.has("list"))
            {
                JSONArray list = root.getJSONArray("list");
                fundData.items = new ArrayList<>();
                for (int i = 0; i < list.length(); i++)
                {
                    STKItem itemObj = new STKItem();
                    if (((JSONObject) list.get(i)).has("sid"))
                    {
                        itemObj.code = ((JSONObject) list.get(i)).getString("sid");
                    }
                    // Name, range and capital get fixed placeholder values. Only code comes from
                    // the data, and a row without sid leaves it unassigned.
                    itemObj.name = "";
                    itemObj.range = "0.00";
                    itemObj.capital = "0.00";
                    fundData.items.add(itemObj);
                }
            }
            else
            {
                return null;
            }
        }
        catch (JSONException e)
        {
            fundData = null;
            e.printStackTrace();
        }
        return fundData;
    }

    /**
     * When you query the shareholding, use this function to parse TCFQ.
     *
     * @param inData json string
     * @return TCFQ
     */
    public static TCFQ parseTCFQ(String inData)
    {
        TCFQ tcfqData = new TCFQ();
        try
        {
            JSONObject obj = new JSONObject(inData);
            JSONObject root = obj.getJSONObject("root");

            if (root.has("rc"))
            {
                String rc = root.getString("rc");
                tcfqData.msg = rc;
            }
            if (root.has("mid"))
            {
                tcfqData.code = root.getString("mid");
            }
            // Unlike parseStkFunds, a missing list still returns the object, with item not
            // assigned here.
            if (root.has("list"))
            {
                JSONArray list = root.getJSONArray("list");
                tcfqData.item = new ArrayList<>();

                for (int i = 0; i < list.length(); i++)
                {
                    TCFQItem itemObj = new TCFQItem();
                    // sid goes to i and w20 to s. A row lacking either leaves that field
                    // unassigned.
                    if (((JSONObject) list.get(i)).has("sid"))
                    {
                        itemObj.i = ((JSONObject) list.get(i)).getString("sid");
                    }

                    if (((JSONObject) list.get(i)).has("w20"))
                    {
                        itemObj.s = ((JSONObject) list.get(i)).getString("w20");
                    }

                    tcfqData.item.add(itemObj);
                }
            }
        }
        catch (JSONException e)
        {
            tcfqData = null;
            e.printStackTrace();
        }
        return tcfqData;
    }

    /**
     * Selects the flag parseSTK passes on: true for QUERY, false for PUSH.
     */
    public enum ParserType
    {
        QUERY,
        PUSH
    }

    // EOT (0x04) control character used as a separator
    public static final String EOT_SEPARATOR = String.valueOf('\u0004');

    public static Bundle parseTD(String quotationStr) {
        Bundle result = new Bundle();

        String[] msgArray = quotationStr.split("\n");

        for (String str : msgArray) {

            // drop everything up to the last NUL character
            if (str.lastIndexOf(0) != -1) {
                str = str.substring((str.lastIndexOf(0) + 1));
            }

            String[] kvPair = str.trim().split("=", 2);
            if (kvPair.length < 2) {
                result.putString(kvPair[0], "--");
            } else {
                if (kvPair[1].equals("")) {
                    kvPair[1] = "--";
                }
                result.putString(kvPair[0], kvPair[1]);
            }
        }
        return result;
    }

    public static TickData parseTickData(String responseStr, STKItem stkItem) {
        TickData result = new TickData();
        try {

            JSONObject responseObj = new JSONObject(responseStr).getJSONObject("root");

            if (responseObj.has("tcnts")) {
                result.total = Integer.parseInt(responseObj.getString("tcnts").trim());
            } else {
                result.total = 0;
            }

            if (responseObj.has("cnts")) {
                result.count = Integer.parseInt(responseObj.getString("cnts").trim());
            } else {
                result.count = 0;
            }

            if (responseObj.has("stk")) {
                result.stkId = responseObj.getString("stk").trim();
            }

            if (responseObj.has("list")) {
                JSONArray tickArray = new JSONArray();
                ArrayList<String[]> tList = new ArrayList<String[]>();
                tickArray = responseObj.getJSONArray("list");
                int count = tickArray.length();

                if (stkItem.type.equals("ZZ") && (stkItem.marketType.equals("01") || stkItem.marketType.equals("02"))) {
                    for (int i = 0; i < count; i++) {
                        String[] s = new String[10];
                        if (((JSONObject) tickArray.get(i)).has("t")) {
                            s[TickData.TICK_time] = RDXParser.getJsonString(tickArray.get(i), "t");
                        } else {
                            s[TickData.TICK_time] = "--";
                        }

                        if (((JSONObject) tickArray.get(i)).has("dno")) {
                            s[TickData.TICK_POW_Dno] = RDXParser.getJsonString(tickArray.get(i), "dno");
                        } else {
                            s[TickData.TICK_POW_Dno] = "--";
                        }

                        if (((JSONObject) tickArray.get(i)).has("upcnts")) {
                            s[TickData.TICK_Upcnts] = RDXParser.getJsonString(tickArray.get(i), "upcnts");
                        } else {
                            s[TickData.TICK_Upcnts] = "--";
                        }

                        if (((JSONObject) tickArray.get(i)).has("dncnts")) {
                            s[TickData.TICK_Dncnts] = RDXParser.getJsonString(tickArray.get(i), "dncnts");
                        } else {
                            s[TickData.TICK_Dncnts] = "--";
                        }


                        if (((JSONObject) tickArray.get(i)).has("tpcnts")) {
                            s[TickData.TICK_Tpcnts] = RDXParser.getJsonString(tickArray.get(i), "tpcnts");
                        } else {
                            s[TickData.TICK_Tpcnts] = "--";
                        }


                        if (((JSONObject) tickArray.get(i)).has("bpcnts")) {
                            s[TickData.TICK_Bpcnts] = RDXParser.getJsonString(tickArray.get(i), "bpcnts");
                        } else {
                            s[TickData.TICK_Bpcnts] = "--";
                        }


                        if (((JSONObject) tickArray.get(i)).has("norcnts")) {
                            s[TickData.TICK_Norcnts] = RDXParser.getJsonString(tickArray.get(i), "norcnts");
                        } else {
                            s[TickData.TICK_Norcnts] = "--";
                        }


                        if (((JSONObject) tickArray.get(i)).has("v")) {
                            s[TickData.TICK_m] = RDXParser.getJsonString(tickArray.get(i), "v");
                        } else {
                            s[TickData.TICK_m] = "--";
                        }

                        if (((JSONObject) tickArray.get(i)).has("d")) {
                            s[TickData.TICK_d] = RDXParser.getJsonString(tickArray.get(i), "d");
                            String tmp = ((JSONObject) tickArray.get(i)).getString("d").trim();
                            Float dif = Float.parseFloat(RDXParser.getJsonString(tickArray.get(i), "d")) - Float.parseFloat(stkItem.yClose);

                            s[TickData.TICK_Change_per] = String.valueOf(dif);
                        } else {
                            s[TickData.TICK_d] = "--";
                            s[TickData.TICK_Change_per] = "--";
                        }

                        if (i == count - 1) {
                            result.number = Integer.parseInt(s[TickData.TICK_POW_Dno]);
                        }


                        tList.add(s);


                    }
                } else {                                  //other type_market


                    for (int i = 0; i < count; i++) {


                        String[] s = new String[9];

                        if (((JSONObject) tickArray.get(i)).has("t")) {
                            s[TickData.TICK_Time] = RDXParser.getJsonString(tickArray.get(i), "t");
                        } else {
                            s[TickData.TICK_Time] = "--";
                        }

                        if (((JSONObject) tickArray.get(i)).has("b")) {
                            // 委買
                            s[TickData.TICK_Buy] = RDXParser.getJsonString(tickArray.get(i), "b");
                        } else {
                            s[TickData.TICK_Buy] = "--";
                        }

                        if (((JSONObject) tickArray.get(i)).has("s")) {
                            // 委賣
                            s[TickData.TICK_Sell] = RDXParser.getJsonString(tickArray.get(i), "s");
                        } else {
                            s[TickData.TICK_Sell] = "--";
                        }

                        if (((JSONObject) tickArray.get(i)).has("d")) {
                            s[TickData.TICK_Deal] = RDXParser.getJsonString(tickArray.get(i), "d");

                        } else {
                            s[TickData.TICK_Deal] = "--";
                        }

                        if (((JSONObject) tickArray.get(i)).has("v")) {
                            // 成交
                            s[TickData.TICK_Vol] = RDXParser.getJsonString(tickArray.get(i), "v");
                        } else {
                            s[TickData.TICK_Vol] = "--";
                        }

                        if (((JSONObject) tickArray.get(i)).has("io")) {
                            // 內外盤
                            s[TickData.TICK_IO] = RDXParser.getJsonString(tickArray.get(i), "io");
                        } else {
                            s[TickData.TICK_IO] = "--";
                        }

                        if (((JSONObject) tickArray.get(i)).has("cv")) {
                            // 成交單量
                            s[TickData.TICK_NO] = RDXParser.getJsonString(tickArray.get(i), "cv");
                        } else {
                            s[TickData.TICK_NO] = "--";
                        }

                        if (((JSONObject) tickArray.get(i)).has("dno")) {
                            s[TickData.TICK_Dno] = RDXParser.getJsonString(tickArray.get(i), "dno");
                        } else {
                            s[TickData.TICK_Dno] = "--";
                        }

                        if (((JSONObject) tickArray.get(i)).has("dp")) {
                            s[TickData.TICK_Dp] = RDXParser.getJsonString(tickArray.get(i), "dp");
                        } else {
                            s[TickData.TICK_Dp] = "--";
                        }

                        if (i == count - 1) {

                            result.number = Integer.parseInt(s[TickData.TICK_Dno]);
                        }

                        tList.add(s);//把原始資料存成字串陣列再存到list裡面


                    }
                }

                result.tick = tList;

            }

        } catch (JSONException e1) {

            result = null;
            e1.printStackTrace();
        }

        return result;
    }

    public static BaseResponse parseTickDataForSDK(String responseStr, Boolean TickIndx) {

        int count = 0;

        if (TickIndx) {

            TCListIdxResponse result = new TCListIdxResponse();

            // parse JSON response
            try {

                JSONObject responseObj = new JSONObject(responseStr).getJSONObject("root");

                if (responseObj.has("rc")) {
                    result.rc = responseObj.getString("rc");
                }

                if (responseObj.has("tcnts")) {
                    result.tcnts = Integer.parseInt(responseObj.getString("tcnts").trim());
                } else {
                    result.tcnts = 0;
                }

                if (responseObj.has("cnts")) {
                    result.cnts = Integer.parseInt(responseObj.getString("cnts").trim());
                } else {
                    result.cnts = 0;
                }

                if (responseObj.has("stk")) {
                    result.stkid = responseObj.getString("stk").trim();
                }

                if (responseObj.has("list")) {
                    JSONArray tickArray = new JSONArray();
                    ArrayList<String[]> tList = new ArrayList<String[]>();
                    tickArray = responseObj.getJSONArray("list");
                    int iCnt = tickArray.length();

                    for (int i = 0; i < iCnt; i++) {
                        String[] data = new String[14];

                        if (((JSONObject) tickArray.get(i)).has("dno")) {
                            data[TickData.NEW_TICK_Dno] = RDXParser.getJsonString(tickArray.get(i), "dno");
                        } else
                            data[TickData.NEW_TICK_Dno] = "--";

                        if (((JSONObject) tickArray.get(i)).has("t")) {
                            data[TickData.NEW_TICK_Time] = RDXParser.getJsonString(tickArray.get(i), "t");
                        } else {
                            data[TickData.NEW_TICK_Time] = "--";
                        }

                        if (((JSONObject) tickArray.get(i)).has("upcnts")) {
                            data[TickData.NEW_TICK_Upcnts] = RDXParser.getJsonString(tickArray.get(i), "upcnts");
                        } else
                            data[TickData.NEW_TICK_Upcnts] = "--";

                        if (((JSONObject) tickArray.get(i)).has("dncnts")) {
                            data[TickData.NEW_TICK_Dncnts] = RDXParser.getJsonString(tickArray.get(i), "dncnts");
                        } else
                            data[TickData.NEW_TICK_Dncnts] = "--";

                        if (((JSONObject) tickArray.get(i)).has("tpcnts")) {
                            data[TickData.NEW_TICK_Tpcnts] = RDXParser.getJsonString(tickArray.get(i), "tpcnts");
                        } else
                            data[TickData.NEW_TICK_Tpcnts] = "--";

                        if (((JSONObject) tickArray.get(i)).has("bpcnts")) {
                            data[TickData.NEW_TICK_Bpcnts] = RDXParser.getJsonString(tickArray.get(i), "bpcnts");
                        } else
                            data[TickData.NEW_TICK_Bpcnts] = "--";

                        if (((JSONObject) tickArray.get(i)).has("norcnts")) {
                            data[TickData.NEW_TICK_Norcnts] = RDXParser.getJsonString(tickArray.get(i), "norcnts");
                        } else
                            data[TickData.NEW_TICK_Norcnts] = "--";

                        if (((JSONObject) tickArray.get(i)).has("v")) {
                            data[TickData.NEW_TICK_m] = RDXParser.getJsonString(tickArray.get(i), "v");
                        } else
                            data[TickData.NEW_TICK_m] = "--";

                        if (((JSONObject) tickArray.get(i)).has("d")) {
                            data[TickData.NEW_TICK_Deal] = RDXParser.getJsonString(tickArray.get(i), "d");
                            String tmp = ((JSONObject) tickArray.get(i)).getString("d").trim();
                        } else
                            data[TickData.NEW_TICK_Deal] = "--";

                        tList.add(data);
                    }
                    result.tick = tList;
                } else {
                    result.tick = null;
                }
            } catch (JSONException jsonException) {
                result.rc = ReturnCode.N_999;
                jsonException.printStackTrace();
            }

            return result;
        }


        TCListResponse result = new TCListResponse();

        // parse JSON response
        try {

            JSONObject responseObj = new JSONObject(responseStr).getJSONObject("root");

            if (responseObj.has("rc")) {
                result.rc = responseObj.getString("rc");
            }

            if (responseObj.has("tcnts")) {
                result.tcnts = Integer.parseInt(responseObj.getString("tcnts").trim());
            } else {
                result.tcnts = 0;
            }

            if (responseObj.has("cnts")) {
                result.cnts = Integer.parseInt(responseObj.getString("cnts").trim());
            } else {
                result.cnts = 0;
            }

            if (responseObj.has("stk")) {
                result.stkid = responseObj.getString("stk").trim();
            }

            if (responseObj.has("list")) {

                JSONArray tickArray = new JSONArray();
                ArrayList<String[]> tList = new ArrayList<String[]>();
                tickArray = responseObj.getJSONArray("list");
                count = tickArray.length();


                for (int i = 0; i < count; i++) {


                    String[] s = new String[14];

                    if (((JSONObject) tickArray.get(i)).has("t")) {


                        s[TickData.NEW_TICK_Time] = RDXParser.getJsonString(tickArray.get(i), "t");


                    } else {
                        s[TickData.NEW_TICK_Time] = "--";
                    }


                    if (((JSONObject) tickArray.get(i)).has("b")) {
                        // 委買
                        s[TickData.NEW_TICK_Buy] = RDXParser.getJsonString(tickArray.get(i), "b");

                    } else
                        s[TickData.NEW_TICK_Buy] = "--";

                    if (((JSONObject) tickArray.get(i)).has("s")) {
                        // 委賣
                        s[TickData.NEW_TICK_Sell] = RDXParser.getJsonString(tickArray.get(i), "s");

                    } else
                        s[TickData.NEW_TICK_Sell] = "--";


                    if (((JSONObject) tickArray.get(i)).has("d")) {
                        s[TickData.NEW_TICK_Deal] = RDXParser.getJsonString(tickArray.get(i), "d");

                    } else {
                        s[TickData.NEW_TICK_Deal] = "--";
                    }

                    if (((JSONObject) tickArray.get(i)).has("v")) {
                        // 成交
                        s[TickData.NEW_TICK_Vol] = RDXParser.getJsonString(tickArray.get(i), "v");

                    } else {
                        s[TickData.NEW_TICK_Vol] = "--";
                    }


                    if (((JSONObject) tickArray.get(i)).has("io")) {
                        // 內外盤
                        s[TickData.NEW_TICK_IO] = RDXParser.getJsonString(tickArray.get(i), "io");

                    } else {
                        s[TickData.NEW_TICK_IO] = "--";
                    }


                    if (((JSONObject) tickArray.get(i)).has("cv")) {
                        // 成交單量
                        s[TickData.NEW_TICK_NO] = RDXParser.getJsonString(tickArray.get(i), "cv");

                    } else {
                        s[TickData.NEW_TICK_NO] = "--";
                    }

                    if (((JSONObject) tickArray.get(i)).has("dno")) {
                        s[TickData.NEW_TICK_Dno] = RDXParser.getJsonString(tickArray.get(i), "dno");

                    } else {
                        s[TickData.NEW_TICK_Dno] = "--";
                    }


                    tList.add(s);//把原始資料存成字串陣列再存到list裡面


                }
                result.tick = tList;
            } else {
                result.tick = null;
            }

        } catch (JSONException jsonException) {
            result.rc = ReturnCode.N_999;
            jsonException.printStackTrace();
        }

        return result;

    }

    public static AACat parseTreeAACat(String responseStr) {

        AACat result = new AACat();
        AACat.Cat mCat = null;

        try {
            //開始解析封包
            JSONObject responseObj = new JSONObject(responseStr);
            //取得回傳碼rc
            String resultCode = responseObj.getString("rc");


            //檢查回傳碼
            if (resultCode.equals("304")) { //沒更新

                result.isUpToDate = true;
                return result;

            } else if (resultCode.equals("000")) {

                //更新版號
                result.ver = responseObj.getString("ver");

                //一階目錄
                JSONArray catArray = responseObj.getJSONArray("L1");
                if (catArray != null && catArray.length() > 0) {
                    result.L1 = new ArrayList<AACat.Cat>();

                    for (int i = 0; i < catArray.length(); i++) {
                        if (!catArray.isNull(i)) {
                            mCat = parseTreeAACatL2(catArray.getJSONObject(i), String.valueOf(responseObj.getInt("tid")));
                            result.L1.add(mCat);
                        }

                    }
                }
            }
        } catch (JSONException e) {
            result = null;
            e.printStackTrace();
        }


        return result;

    }

    public static AACat.Cat parseTreeAACatL2(JSONObject catObj, int tid) throws JSONException {

        return parseTreeAACatL2(catObj, String.valueOf(tid));
    }

    public static AACat parseTreeAACatV2(String responseStr) {

        AACat.Cat mCat = null;
        AACat result = new AACat();

        try {
            //開始解析封包
            JSONArray jsonArray = new JSONArray(responseStr);
            JSONObject responseObj = jsonArray.getJSONObject(0);

            //一階目錄
            JSONArray catArray = responseObj.getJSONArray("L1");
            if (catArray != null && catArray.length() > 0) {
                result.L1 = new ArrayList<AACat.Cat>();

                for (int i = 0; i < catArray.length(); i++) {
                    if (!catArray.isNull(i)) {
                        mCat = parseTreeAACatL2(catArray.getJSONObject(i), String.valueOf(responseObj.getInt("tid")));
                        result.L1.add(mCat);
                    }

                }
            }

        } catch (JSONException e) {
            result = null;
            e.printStackTrace();
        }


        return result;

    }


    public static StockWarrantLists parseWarrantcode(String responseStr) {

        StockWarrantLists result = null;

        try {

            JSONObject jsonArry = new JSONObject(responseStr).getJSONObject("root");
            String rc = jsonArry.getString("rc");
            if (rc.equals("000")) {
                result = new StockWarrantLists();
                result.list = new ArrayList<StockWarrants>();

                if (!jsonArry.has("list")) {
                    return null;
                }

                JSONArray list = jsonArry.getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    StockWarrants stockWarrants = new StockWarrants();

                    if (((JSONObject) list.get(i)).has("sid")) {
                        stockWarrants.code = ((JSONObject) list.get(i)).getString("sid");
                    }

                    if (((JSONObject) list.get(i)).has("t")) {
                        if ("C".equals(((JSONObject) list.get(i)).getString("t"))) {
                            stockWarrants.buy_sell = false;
                        } else {
                            stockWarrants.buy_sell = true;
                        }
                    }

                    result.list.add(stockWarrants);
                }


            }
        } catch (JSONException e) {

            e.printStackTrace();
            return null;
        }


        return result;
    }

    public static AA5Dtrend parserAA5Dtrend(String responseStr) {

        String jsonData = MessageBuilder.build(responseStr,1,8);


        Gson gson = new Gson();


        try {

            AA5Dtrend dtrend = gson.fromJson(jsonData, AA5Dtrend.class);

            if(dtrend != null && dtrend.tick != null) {

                BigDecimal monsonClose = new BigDecimal(dtrend.close);
                int scale = monsonClose.scale();

                for (int i = 0; i < dtrend.tick.length; i++) {
                    AA5DtrendItem item = dtrend.tick[i];
                    item.timeFormat = String.format("%s:%s", new Object[]{dtrend.tick[i].time.substring(8, 10), dtrend.tick[i].time.substring(10, 12)});
                    item.dayFormat = String.format("%s/%s", new Object[]{dtrend.tick[i].time.substring(4, 6), dtrend.tick[i].time.substring(6, 8)});

                    BigDecimal tikcClose = new BigDecimal(item.close);
                    item.range = monsonClose.subtract(tikcClose).setScale(tikcClose.scale() > scale ? tikcClose.scale() : scale, BigDecimal.ROUND_DOWN).toPlainString();

                }
            }
            return dtrend;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }


    public static TCQuerySubjectResponse parserAAsubject(String responseStr) {

        TCQuerySubjectResponse result = new TCQuerySubjectResponse();

        try {

            JSONObject jsonObject = new JSONObject(responseStr);
            JSONObject root = jsonObject.getJSONObject("root");

            result.rc = root.getString("rc");

            if (result.rc.equals("005")) {
                return null;
            } else {
                if (root.has("stk")) {
                    result.code = root.getString("stk");
                }
                if (root.has("subid")) {
                    result.subjectID = root.getString("subid");
                }


                return result;
            }

        } catch (JSONException e) {
            return null;
        }

    }

    // Parses the price/volume statistics response into TickData
    public static TCPVStatisticsResponse parseTCPVStatistics(String responseStr) {

        TCPVStatisticsResponse result = new TCPVStatisticsResponse();

        TickData tmpResponse = new TickData();
        int iCount = 0;
        JSONObject responseObj;
        long max = 0;
        try {
            responseObj = new JSONObject(responseStr).getJSONObject("root");
            if (responseObj.has("cnts")) {
                tmpResponse.count = Integer.parseInt(responseObj.getString("cnts").trim());
            } else {
                tmpResponse.count = 0;
            }

            if (responseObj.has("stk")) {
                tmpResponse.stkId = responseObj.getString("stk").trim();
            }


            if (responseObj.has("acv")) {

                tmpResponse.acv = responseObj.getString("acv").trim();
            }


            ArrayList<String> mTPPrices = new ArrayList<String>();
            ArrayList<String> mTPVols = new ArrayList<String>();

            ArrayList<String> mTP5MPrices = new ArrayList<String>();
            ArrayList<String> mTP5MVols = new ArrayList<String>();

            ArrayList<TickItem> tickItems = new ArrayList<TickItem>();

            if (responseObj.has("dv")) {

                JSONArray tickArray = responseObj.getJSONArray("dv");

                iCount = tickArray.length();

                for (int i = 0; i < iCount; ++i) {
                    TickItem temp = new TickItem();

                    if (((JSONObject) tickArray.get(i)).has("p")) {
                        mTPPrices.add(((JSONObject) tickArray.get(i)).getString("p").trim());

                        mTP5MPrices.add(mTPPrices.get(i));
                        temp.OrginalDeal = mTPPrices.get(i);
                        temp.Deal = mTPPrices.get(i);

                    }

                    if (((JSONObject) tickArray.get(i)).has("v")) {
                        mTPVols.add(String.valueOf((long) Float.parseFloat(((JSONObject) tickArray.get(i)).getString("v").trim())));
                        mTP5MVols.add(mTPVols.get(i));
                        temp.OrginalVol = mTPVols.get(i);
                        temp.Vol = mTPVols.get(i);

                        if (max < (long) Float.parseFloat(mTP5MVols.get(i)))
                            max = (long) Float.parseFloat(mTP5MVols.get(i));
                    }

                    tickItems.add(temp);
                }

                tmpResponse.TickItems = tickItems;
                tmpResponse.minutePriceDeal = mTPPrices;
                tmpResponse.minutePriceDealList = mTP5MPrices;

                tmpResponse.minutePriceVol = mTPVols;
                tmpResponse.minutePriceVolumeList = mTP5MVols;
                tmpResponse.minutePriceMaxVolume = max;

            } else {
                return null;
            }

        } catch (JSONException e) {
            tmpResponse = null;
            e.printStackTrace();
        }

        result.tickData = tmpResponse;

        return result;
    }

    /**
     * Fills one TCAFFundDetailItem from root. AFMode picks the list that receives the item array:
     * "1" trendItems, "2" performanceItems, "3" basicItems, "4" investItems, "5" interestItems.
     * Any other mode leaves all lists null. Returns null for null json or on any JSONException,
     * and partial work is dropped.
     */
    public static TCAFQueryFundResponse parserAFData(String json, String AFMode) {
        if (json == null)
            return null;

        TCAFQueryFundResponse response = new TCAFQueryFundResponse();
        // rc is fixed to "000" without reading any rc from the payload.
        response.rc = "000";

        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONObject root_item = jsonObj.getJSONObject("root");
            response.item = new TCAFFundDetailItem();
            if (root_item.has("stk")) {
                response.item.code = root_item.getString("stk");
            }
            if (root_item.has("n")) {
                response.item.name = root_item.getString("n");
            }
            if (root_item.has("t")) {
                response.item.date = root_item.getString("t");
            }
            if (root_item.has("d")) {
                response.item.money = root_item.getString("d");
            }
            if (root_item.has("m")) {
                response.item.currency = root_item.getString("m");
            }
            if (root_item.has("chg")) {
                response.item.changeMoney = root_item.getString("chg");
            }
            if (root_item.has("chgp")) {
                response.item.changeRange = root_item.getString("chgp");
            }
            if (root_item.has("m1")) {
                response.item.changeRange1Month = root_item.getString("m1");
            }
            if (root_item.has("m3")) {
                response.item.changeRange3Month = root_item.getString("m3");
            }
            if (root_item.has("m6")) {
                response.item.changeRange6Month = root_item.getString("m6");
            }
            if (root_item.has("y1")) {
                response.item.changeRange1Year = root_item.getString("y1");
            }
            if (root_item.has("y2")) {
                response.item.changeRange2Year = root_item.getString("y2");
            }
            if (root_item.has("y3")) {
                response.item.changeRange3Year = root_item.getString("y3");
            }
            if (root_item.has("tcnts")) {
                response.item.tcnts = root_item.getString("tcnts");
            }
            if (root_item.has("tpage")) {
                response.item.tpage = root_item.getString("tpage");
            }
            if (root_item.has("page")) {
                response.item.page = root_item.getString("page");
            }
            if (root_item.has("pagecnts")) {
                response.item.pagecnts = root_item.getString("pagecnts");
            }
            // Without "item", no list is created and the mode's list stays null, not empty.
            if (root_item.has("item")) {
                JSONArray array = root_item.getJSONArray("item");
                // AFMode must not be null. A switch on a null String throws NullPointerException,
                // which the JSONException handler does not catch.
                switch (AFMode) {
                    case "1":
                        response.item.trendItems = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            TCAFFundDetailTrendItem trendItem = new TCAFFundDetailTrendItem();
                            // Each array element must be a JSON object. Any other element makes
                            // the cast throw ClassCastException, which escapes the catch; this
                            // holds in every list loop in this class.
                            if (((JSONObject) array.get(i)).has("idx")) {
                                trendItem.index = ((JSONObject) array.get(i)).getString("idx");
                            }
                            if (((JSONObject) array.get(i)).has("t")) {
                                trendItem.date = ((JSONObject) array.get(i)).getString("t");
                            }
                            if (((JSONObject) array.get(i)).has("c1")) {
                                trendItem.c1 = ((JSONObject) array.get(i)).getString("c1");
                            }
                            response.item.trendItems.add(trendItem);
                        }
                        break;
                    case "2":
                        response.item.performanceItems = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            TCAFFundDetailPerformanceItem performanceItem = new TCAFFundDetailPerformanceItem();
                            if (((JSONObject) array.get(i)).has("idx")) {
                                performanceItem.index = ((JSONObject) array.get(i)).getString("idx");
                            }
                            if (((JSONObject) array.get(i)).has("t")) {
                                performanceItem.date = ((JSONObject) array.get(i)).getString("t");
                            }
                            if (((JSONObject) array.get(i)).has("c1")) {
                                performanceItem.c1 = ((JSONObject) array.get(i)).getString("c1");
                            }
                            response.item.performanceItems.add(performanceItem);
                        }
                        break;
                    case "3":
                        response.item.basicItems = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            TCAFFundDetailBasicItem basicItem = new TCAFFundDetailBasicItem();
                            if (((JSONObject) array.get(i)).has("c1")) {
                                basicItem.company = ((JSONObject) array.get(i)).getString("c1");
                            }
                            if (((JSONObject) array.get(i)).has("C2")) {
                                basicItem.date = ((JSONObject) array.get(i)).getString("C2");
                            }
                            if (((JSONObject) array.get(i)).has("c3")) {
                                basicItem.registerPlace = ((JSONObject) array.get(i)).getString("c3");
                            }
                            if (((JSONObject) array.get(i)).has("c4")) {
                                basicItem.manager = ((JSONObject) array.get(i)).getString("c4");
                            }
                            if (((JSONObject) array.get(i)).has("c5")) {
                                basicItem.managerPerformance = ((JSONObject) array.get(i)).getString("c5");
                            }
                            if (((JSONObject) array.get(i)).has("c6")) {
                                basicItem.fundSize = ((JSONObject) array.get(i)).getString("c6");
                            }
                            if (((JSONObject) array.get(i)).has("c7")) {
                                basicItem.investRate = ((JSONObject) array.get(i)).getString("c7");
                            }
                            if (((JSONObject) array.get(i)).has("c8")) {
                                basicItem.fundType = ((JSONObject) array.get(i)).getString("c8");
                            }
                            if (((JSONObject) array.get(i)).has("c9")) {
                                basicItem.currency = ((JSONObject) array.get(i)).getString("c9");
                            }
                            if (((JSONObject) array.get(i)).has("c10")) {
                                basicItem.area = ((JSONObject) array.get(i)).getString("c10");
                            }
                            if (((JSONObject) array.get(i)).has("c11")) {
                                basicItem.purchaseMinimumAmount = ((JSONObject) array.get(i)).getString("c11");
                            }
                            if (((JSONObject) array.get(i)).has("c12")) {
                                basicItem.purchaseFixedMinimumAmount = ((JSONObject) array.get(i)).getString("c12");
                            }
                            if (((JSONObject) array.get(i)).has("c13")) {
                                basicItem.fee = ((JSONObject) array.get(i)).getString("c13");
                            }
                            if (((JSONObject) array.get(i)).has("c14")) {
                                basicItem.redemptionFee = ((JSONObject) array.get(i)).getString("c14");
                            }
                            if (((JSONObject) array.get(i)).has("c15")) {
                                basicItem.managerFee = ((JSONObject) array.get(i)).getString("c15");
                            }
                            if (((JSONObject) array.get(i)).has("c16")) {
                                basicItem.custodyFee = ((JSONObject) array.get(i)).getString("c16");
                            }
                            if (((JSONObject) array.get(i)).has("c17")) {
                                basicItem.otherFee = ((JSONObject) array.get(i)).getString("c17");
                            }
                            if (((JSONObject) array.get(i)).has("c18")) {
                                basicItem.custodian = ((JSONObject) array.get(i)).getString("c18");
                            }
                            if (((JSONObject) array.get(i)).has("c19")) {
                                basicItem.investmentTargets = ((JSONObject) array.get(i)).getString("c19");
                            }
                            if (((JSONObject) array.get(i)).has("c20")) {
                                basicItem.investmentTargetsDescription = ((JSONObject) array.get(i)).getString("c20");
                            }
                            response.item.basicItems.add(basicItem);
                        }
                        break;
                    case "4":
                        response.item.investItems = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            TCAFFundDetailInvestItem investItem = new TCAFFundDetailInvestItem();
                            if (((JSONObject) array.get(i)).has("idx")) {
                                investItem.index = ((JSONObject) array.get(i)).getString("idx");
                            }
                            // In this mode "t" fills type, not a date as in the other modes.
                            if (((JSONObject) array.get(i)).has("t")) {
                                investItem.type = ((JSONObject) array.get(i)).getString("t");
                            }
                            if (((JSONObject) array.get(i)).has("c1")) {
                                investItem.name = ((JSONObject) array.get(i)).getString("c1");
                            }
                            if (((JSONObject) array.get(i)).has("c2")) {
                                investItem.rate = ((JSONObject) array.get(i)).getString("c2");
                            }
                            response.item.investItems.add(investItem);
                        }
                        break;
                    case "5":
                        response.item.interestItems = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            TCAFFundDetailInterestItem interestItem = new TCAFFundDetailInterestItem();
                            if (((JSONObject) array.get(i)).has("idx")) {
                                interestItem.index = ((JSONObject) array.get(i)).getString("idx");
                            }
                            if (((JSONObject) array.get(i)).has("t")) {
                                interestItem.date = ((JSONObject) array.get(i)).getString("t");
                            }
                            if (((JSONObject) array.get(i)).has("c1")) {
                                interestItem.amountPerUnit = ((JSONObject) array.get(i)).getString("c1");
                            }
                            if (((JSONObject) array.get(i)).has("c2")) {
                                interestItem.currency = ((JSONObject) array.get(i)).getString("c2");
                            }
                            response.item.interestItems.add(interestItem);
                        }
                        break;
                    default:
                        break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }


        return response;
    }

    /**
     * Returns null for null json or on any JSONException. items stays null when root has no
     * "item", and it is an empty list for an empty array.
     */
    public static TCAFSearchFundListResponse parserAFList(String json) {
        if (json == null)
            return null;

        TCAFSearchFundListResponse response = new TCAFSearchFundListResponse();
        response.rc = "000";

        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONObject root_item = jsonObj.getJSONObject("root");
            if (root_item.has("tcnts")) {
                response.tcnts = root_item.getString("tcnts");
            }
            if (root_item.has("item")) {
                response.items = new ArrayList<>();
                JSONArray array = root_item.getJSONArray("item");
                for (int i = 0; i < array.length(); i++) {
                    TCAFSearchFundListItem item = new TCAFSearchFundListItem();
                    if (((JSONObject) array.get(i)).has("idx")) {
                        item.index = ((JSONObject) array.get(i)).getString("idx");
                    }
                    if (((JSONObject) array.get(i)).has("stk")) {
                        item.code = ((JSONObject) array.get(i)).getString("stk");
                    }
                    if (((JSONObject) array.get(i)).has("n")) {
                        item.name = ((JSONObject) array.get(i)).getString("n");
                    }
                    if (((JSONObject) array.get(i)).has("cn")) {
                        item.company = ((JSONObject) array.get(i)).getString("cn");
                    }
                    if (((JSONObject) array.get(i)).has("c1")) {
                        item.currency = ((JSONObject) array.get(i)).getString("c1");
                    }
                    if (((JSONObject) array.get(i)).has("c2")) {
                        item.netValue = ((JSONObject) array.get(i)).getString("c2");
                    }
                    if (((JSONObject) array.get(i)).has("c3")) {
                        item.date = ((JSONObject) array.get(i)).getString("c3");
                    }
                    response.items.add(item);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }


        return response;
    }

    /**
     * Unlike the other fund parsers, null json gives an empty response instead of null. A
     * JSONException still gives null, and rc is never set here.
     */
    public static TCAFQueryFundListResponse parserAFQuery(String json) {
        TCAFQueryFundListResponse response = new TCAFQueryFundListResponse();

        if (json == null)
            return response;

        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONObject root_item = jsonObj.getJSONObject("root");
            if (root_item.has("tcnts")) {
                response.tcnts = root_item.getString("tcnts");
            }
            if (root_item.has("tpage")) {
                response.totalPage = root_item.getString("tpage");
            }
            if (root_item.has("page")) {
                response.page = root_item.getString("page");
            }
            if (root_item.has("pagecnts")) {
                response.pageCount = root_item.getString("pagecnts");
            }
            if (root_item.has("item")) {
                response.items = new ArrayList<>();
                JSONArray array = root_item.getJSONArray("item");
                for (int i = 0; i < array.length(); i++) {
                    TCAFFundItem item = new TCAFFundItem();
                    if (((JSONObject) array.get(i)).has("idx")) {
                        item.index = ((JSONObject) array.get(i)).getString("idx");
                    }
                    // The code comes from "id" here, where the other lists read "stk".
                    if (((JSONObject) array.get(i)).has("id")) {
                        item.code = ((JSONObject) array.get(i)).getString("id");
                    }
                    if (((JSONObject) array.get(i)).has("n")) {
                        item.name = ((JSONObject) array.get(i)).getString("n");
                    }
                    if (((JSONObject) array.get(i)).has("c1")) {
                        item.currency = ((JSONObject) array.get(i)).getString("c1");
                    }
                    response.items.add(item);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }


        return response;
    }

    public static TCAFFundRankResponse parserAFRank(String json) {
        if (json == null)
            return null;

        TCAFFundRankResponse response = new TCAFFundRankResponse();
        response.rc = "000";

        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONObject root_item = jsonObj.getJSONObject("root");
            // tcnts is stored in totalCount, not in a tcnts field as the list parsers do.
            if (root_item.has("tcnts")) {
                response.totalCount = root_item.getString("tcnts");
            }
            if (root_item.has("item")) {
                response.items = new ArrayList<>();
                JSONArray array = root_item.getJSONArray("item");
                for (int i = 0; i < array.length(); i++) {
                    TCAFFundRankItem item = new TCAFFundRankItem();
                    if (((JSONObject) array.get(i)).has("t")) {
                        item.time = ((JSONObject) array.get(i)).getString("t");
                    }
                    if (((JSONObject) array.get(i)).has("idx")) {
                        item.index = ((JSONObject) array.get(i)).getString("idx");
                    }
                    if (((JSONObject) array.get(i)).has("stk")) {
                        item.code = ((JSONObject) array.get(i)).getString("stk");
                    }
                    if (((JSONObject) array.get(i)).has("n")) {
                        item.name = ((JSONObject) array.get(i)).getString("n");
                    }
                    if (((JSONObject) array.get(i)).has("c1")) {
                        item.netValue = ((JSONObject) array.get(i)).getString("c1");
                    }
                    if (((JSONObject) array.get(i)).has("c2")) {
                        item.changeRange = ((JSONObject) array.get(i)).getString("c2");
                    }
                    if (((JSONObject) array.get(i)).has("c3")) {
                        item.date = ((JSONObject) array.get(i)).getString("c3");
                    }
                    response.items.add(item);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }


        return response;
    }

    public static SubscriptionPrefectureAlert parserCAagetAlert(String json, boolean isCollapsed) {
        // The raw payload is logged before the null check, so a null payload is logged too.
        Log.d("RDXParser", "parseFQSAlert=" + json);
        if (json == null) {
            return null;
        }

        SubscriptionPrefectureAlert result = new SubscriptionPrefectureAlert();

        result.data = new ArrayList<>();
        result.item = new ArrayList<>();
        // When not collapsed, data starts with result.item as an empty placeholder group, which
        // the first non-empty code fills. When collapsed, groups are created only as codes arrive.
        // In both cases result.item ends up as the last group added.
        if (!isCollapsed) {
            result.data.add(result.item);
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONObject root_item = jsonObj.getJSONObject("root");
            // Only rc "000" and "005" set retcode and state. Any other rc, or no rc, leaves both
            // at their defaults. The state strings end in a carriage return.
            if (root_item.has("rc")) {
                if ("000".equals(root_item.getString("rc"))) {
                    result.retcode = "200";
                    result.state = "查詢成功\r";
                } else if ("005".equals(root_item.getString("rc"))) {
                    result.retcode = "255";
                    result.state = "查無指定設定資料\r";
                }
            }
            // A missing terms array returns null even when rc was read, so callers get null both
            // for null input and for this case.
            if (!root_item.has("terms")) {
                return null;
            }

            JSONArray array = root_item.getJSONArray("terms");
            // total is the raw length of terms. It also counts entries skipped for a missing or
            // empty stk, so it can exceed the number of grouped details.
            result.total = array.length();
            String compareCode = "";
            int temp = 0;
            for (int i = 0; i < result.total; i++) {
                SubscriptionPrefectureAlertDetail item = new SubscriptionPrefectureAlertDetail();
                if (((JSONObject) array.get(i)).has("stk")) {
                    item.code = ((JSONObject) array.get(i)).getString("stk");
                    // compareCode is seeded from the first entry so that the first non-empty code
                    // takes the same-code branch instead of opening a second group. If the first
                    // stk is "", compareCode stays "" and the next real code opens a new group.
                    if (i == 0) {
                        compareCode = item.code;
                    }
                    // An empty stk only raises hasOnNewProductStatus. The entry's other fields are
                    // not read and it joins no group.
                    if (item.code.equals("")) {
                        result.hasOnNewProductStatus = true;
                    } else {
                        if (((JSONObject) array.get(i)).has("funcid")) {
                            item.functionId = ((JSONObject) array.get(i)).getString("funcid");
                        }
                        if (((JSONObject) array.get(i)).has("val")) {
                            item.val = ((JSONObject) array.get(i)).getString("val");
                        }
                        if (((JSONObject) array.get(i)).has("expire")) {
                            item.expire = ((JSONObject) array.get(i)).getString("expire");
                        }
                        if (((JSONObject) array.get(i)).has("xcnts")) {
                            item.xcnts = ((JSONObject) array.get(i)).getString("xcnts");
                        }

                        // Groups follow consecutive runs of the same stk, not a global grouping.
                        // For codes A, A, B, A the result is [A, A], [B], [A], because a code that
                        // returns after another code goes to the else branch and opens a new
                        // group.
                        if (compareCode.equals(item.code)) {
                            // find the group already holding this code; stop at the first empty group
                            int index = temp;
                            // temp is the index the current run's group should have, and it is
                            // used when the search stops on an empty group. With isCollapsed
                            // false, the first code fills the placeholder group at index 0. If a
                            // leading stk is "", that placeholder stays empty and the first real
                            // group sits at index 1, which temp then holds.
                            if (result.data.size() > 0) {
                                for (int k = 0; k < result.data.size(); k++) {
                                    if (result.data.get(k).size() != 0) {
                                        if (result.data.get(k).get(0).code.equals(compareCode)) {
                                            index = k;
                                            break;
                                        }
                                    } else
                                        break;
                                }
                            }
                            // This branch is reached only when isCollapsed is true and this is the
                            // first non-empty code; otherwise data already holds the placeholder
                            // group.
                            if (result.data.size() == 0) {
                                result.item = new ArrayList<>();
                                result.item.add(item);
                                result.data.add(result.item);
                            } else {
                                result.data.get(index).add(item);
                            }
                        } else {
                            temp++;
                            compareCode = item.code;
                            result.item = new ArrayList<>();
                            result.item.add(item);
                            result.data.add(result.item);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            // Unlike the fund parsers, a JSONException here is swallowed and the partly filled
            // result is returned, so data holds only the groups built before the failure.
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the success text only when root.rc is "000". Any other rc, a missing root or rc, or
     * unparseable JSON yields the failure text.
     */
    public static String parserCAasetAlert(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONObject root_item = jsonObj.getJSONObject("root");
            if (root_item.has("rc")) {
                if ("000".equals(root_item.getString("rc"))) {
                    return "設定成功";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "設定失敗";
    }

    /**
     * Reads "code" from the top level, not from root. Returns "" when the key is absent or the
     * payload cannot be parsed; otherwise it returns the trimmed value.
     */
    public static String parserCodeSimple(String json) {
        String code = "";
        try {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.has("code")) {
                code = jsonObj.getString("code");
                code = code.trim();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return code;
    }

    public static LegalPersonObject parserLegalPerson(String src) {

        String date = MessageBuilder.substring(src, 1, 8);
        // The substring result is handed to Gson as JSON text, despite the variable name date.
        String json = date;
        Gson gson = new Gson();
        try {
            // Gson returns null for empty input, and then transfer() throws NullPointerException.
            // That exception, and any other, including ones thrown inside transfer(), makes this
            // method return null.
            LegalPersonObject lpo = gson.fromJson(json, LegalPersonObject.class);
            lpo.transfer();
            return lpo;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
	
	/**
	 * Returns a new Oddlot filled from keys "0201" to "0207". Unknown keys are ignored, and a key
	 * that appears again overwrites the earlier value.
	 */
	public static Oddlot parserOddlot(final String data) {
		final Oddlot oddlot = new Oddlot();

		final String[] splitNums_rec = data.split(RECORD_SEPARATOR);

		for (final String element : splitNums_rec) {
			// The pattern is a regex alternation, so a record splits on either FIELD_SEPARATOR or
			// SEPARATOR.
			final String[] splitNums_fie = element.split(FIELD_SEPARATOR + "|" + SEPARATOR);

			for (int i = 0; i < splitNums_fie.length; i++) {
				// Each field must hold a KEY_VALUE_SEPARATOR followed by a non-empty value.
				// Otherwise index 1 does not exist and the loop throws.
				final String[] splitNums_key_value = splitNums_fie[i].split(KEY_VALUE_SEPARATOR);
				
				final String key = splitNums_key_value[0];
				final String value = splitNums_key_value[1];
				
				if (key.equals("0201")) {
					oddlot.date = value;
				} else if (key.equals("0202")) {
					oddlot.time = value;
				} else if (key.equals("0203")) {
					oddlot.deal = value;
				} else if (key.equals("0204")) {
					oddlot.buy = value;
				} else if (key.equals("0205")) {
					oddlot.sell = value;
				} else if (key.equals("0206")) {
					oddlot.vol = value;
				} else if (key.equals("0207")) {
					oddlot.spread = value;
				}
			}
		}
		return oddlot;
	}
	
	
	/**
	 * @param output JSON text holding a "root" object
	 * @return the trimmed "rc" code of the root object, or an empty string
	 */
	public static String parserRc(String output) {
		
        // A null input, unparsable JSON or a missing "root" all give "". An "rc" that is present
        // is returned trimmed, even when it is blank.
        try {
        	if (output == null)
        		return "";
        	
            JSONObject object = (new JSONObject(output)).getJSONObject("root");
            
            String value = "";

            if (object.has("rc")) {
            	return object.getString("rc").trim();
            }
            
            return value;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return "";
    }
	
	
	/**
	 * @param output JSON text
	 * @return the trimmed top-level "rc" code, or an empty string
	 */
	public static String parserRcSimple(String output) {
        try {
        	// Reads "rc" from the top-level object. Unlike parserRc, it does not look under
        	// "root".
        	JSONObject object = new JSONObject(output);
            String value = "";

            if (object.has("rc")) {
            	return object.getString("rc").trim();
            }
            
            return value;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return "";
    }
	
	public static NativeBalanceSheet parserSpNewAsset(String result, boolean percentage) {
		NativeBalanceSheet nativeBalanceSheet = new NativeBalanceSheet();
		try {
            JSONObject object = (new JSONObject(result)).getJSONObject("root");
            JSONArray array = null;
            // A missing "rc" counts as success. When "rc" is present it must equal "000" exactly,
            // with no trimming, or the method returns null.
            boolean hasError = object.has("rc") && !"000".equals(object.getString("rc"));
            
            if (hasError)
            	return null;
            
            if (object.has("item"))
            	array = object.getJSONArray("item");
            
            if (array == null) 
            	return null;
            
            // Only the unit_q lists are filled below. pic_total, rate_total and list_total are
            // left empty.
            nativeBalanceSheet.pic_unit_q = new ArrayList<NativeProfitLossItem>();
            nativeBalanceSheet.pic_total = new ArrayList<NativeProfitLossItem>();
            
            nativeBalanceSheet.rate_unit_q = new ArrayList<NativeProfitLossItem>();
            nativeBalanceSheet.rate_total = new ArrayList<NativeProfitLossItem>();
            
            nativeBalanceSheet.list_unit_q = new ArrayList<NativeProfitLossItem>();
            nativeBalanceSheet.list_total = new ArrayList<NativeProfitLossItem>();
            
            int count = array.length();
            Log.d("RDXParser", "parseADDiagStock count=" + count);
            
            for (int i = 0; i < count; i ++) {
                NativeProfitLossItem item = new NativeProfitLossItem();
                NativeProfitLossItem pieItem = new NativeProfitLossItem();
                NativeProfitLossItem rateItem = new NativeProfitLossItem();
                
                // item.data[0..17] maps to keys "a".."r" in order. pieItem.data takes p, k, a, b,
                // l in slots 0..4. rateItem.data takes c and d.
                item.data = new String[18];
                pieItem.data = new String[5];
                rateItem.data = new String[2];
                
                if (((JSONObject)array.get(i)).has("yq")) {
                	item.quarter = ((JSONObject)array.get(i)).getString("yq").trim();
                	pieItem.quarter = ((JSONObject)array.get(i)).getString("yq").trim();
                	rateItem.quarter = ((JSONObject)array.get(i)).getString("yq").trim();
                }
                else {
                	// Without "yq", pieItem.quarter and rateItem.quarter stay null. Only item gets
                	// "-".
                	item.quarter = "-";
                }
                
                if (((JSONObject)array.get(i)).has("a")) {
                	item.data[0] = ((JSONObject)array.get(i)).getString("a").trim();
                	pieItem.data[2] = ((JSONObject)array.get(i)).getString("a").trim();
                }
                else {
                	item.data[0] = "-";
                	pieItem.data[2] = "-";
                }
                
                if (((JSONObject)array.get(i)).has("b")) {
                	item.data[1] = ((JSONObject)array.get(i)).getString("b").trim();
                	pieItem.data[3] = ((JSONObject)array.get(i)).getString("b").trim();
                }
                else {
                	item.data[1] = "-";
                	pieItem.data[3] = "-";
                }
                
                if (((JSONObject)array.get(i)).has("c")) {
                	item.data[2] = ((JSONObject)array.get(i)).getString("c").trim();
                	
                	// With percentage true, "c" is copied as given. With it false, the rate is
                	// computed from the raw values.
                	if (percentage) {
                		rateItem.data[0] = ((JSONObject)array.get(i)).getString("c").trim();
					}
					else {
						// share of data[1], in whole percent
						String tmp1 = ((JSONObject)array.get(i)).getString("c").trim();
	                	tmp1 = tmp1.replaceAll(",", "");
	                	// This relies on data[1] having been set from "b" above, so the "b" block
	                	// must stay before this one.
	                	String tmp2 = item.data[1].replace(",", "");
	                	// Commas are stripped and the result is truncated toward zero. For
	                	// example, c "1,999" and b "5,000" give 1999 * 100 / 5000 = 39.98, so
	                	// "39". A "b" of "-" or other non-numeric text throws
	                	// NumberFormatException, which the JSONException handler below does not
	                	// catch.
	                	int percent = (int)(Float.parseFloat(tmp1) * 100 / Float.parseFloat(tmp2));
	                	rateItem.data[0] = String.valueOf(percent);
					}
                	
                }
                else {
                	item.data[2] = "-";
                	rateItem.data[0] = "-";
                }
                
                if (((JSONObject)array.get(i)).has("d")) {
                	item.data[3] = ((JSONObject)array.get(i)).getString("d").trim();
                	
                	if (percentage) {
                		rateItem.data[1] = ((JSONObject)array.get(i)).getString("d").trim();
					}
					else {
						String tmp1 = ((JSONObject)array.get(i)).getString("d").trim();
	                	tmp1 = tmp1.replaceAll(",", "");
	                	String tmp2 = item.data[1].replace(",", "");
	                	// Same rule as for "c": "d" as a whole percent of "b". For example,
	                	// "2,500" of "5,000" gives "50".
	                	int percent = (int)(Float.parseFloat(tmp1) * 100 / Float.parseFloat(tmp2));
	                	rateItem.data[1] = String.valueOf(percent);
					}
                }
                else {
                	item.data[3] = "-";
                	rateItem.data[1] = "-";
                }
                
                if (((JSONObject)array.get(i)).has("e")) {
                	item.data[4] = ((JSONObject)array.get(i)).getString("e").trim();
                }
                else {
                	item.data[4] = "-";
                }
                
                if (((JSONObject)array.get(i)).has("f")) {
                	item.data[5] = ((JSONObject)array.get(i)).getString("f").trim();
                }
                else {
                	item.data[5] = "-";
                }
                
                if (((JSONObject)array.get(i)).has("g")) {
                	item.data[6] = ((JSONObject)array.get(i)).getString("g").trim();
                }
                else {
                	item.data[6] = "-";
                }
                
                if (((JSONObject)array.get(i)).has("h")) {
                	item.data[7] = ((JSONObject)array.get(i)).getString("h").trim();
                }
                else {
                	item.data[7] = "-";
                }
                
                if (((JSONObject)array.get(i)).has("i")) {
                	item.data[8] = ((JSONObject)array.get(i)).getString("i").trim();
                }
                else {
                	item.data[8] = "-";
                }
                
                if (((JSONObject)array.get(i)).has("j")) {
                	item.data[9] = ((JSONObject)array.get(i)).getString("j").trim();
                }
                else {
                	item.data[9] = "-";
                }
                
                if (((JSONObject)array.get(i)).has("k")) {
                	item.data[10] = ((JSONObject)array.get(i)).getString("k").trim();
                	pieItem.data[1] = ((JSONObject)array.get(i)).getString("k").trim();
                }
                else {
                	item.data[10] = "-";
                	pieItem.data[1] = "-";
                }
                
                if (((JSONObject)array.get(i)).has("l")) {
                	item.data[11] = ((JSONObject)array.get(i)).getString("l").trim();
                	pieItem.data[4] = ((JSONObject)array.get(i)).getString("l").trim();
                }
                else {
                	item.data[11] = "-";
                	pieItem.data[4] = "-";
                }
                
                if (((JSONObject)array.get(i)).has("m")) {
                	item.data[12] = ((JSONObject)array.get(i)).getString("m").trim();
                }
                else {
                	item.data[12] = "-";
                }
                
                if (((JSONObject)array.get(i)).has("n")) {
                	item.data[13] = ((JSONObject)array.get(i)).getString("n").trim();
                }
                else {
                	item.data[13] = "-";
                }
                
                if (((JSONObject)array.get(i)).has("o")) {
                	item.data[14] = ((JSONObject)array.get(i)).getString("o").trim();
                }
                else {
                	item.data[14] = "-";
                }
                
                if (((JSONObject)array.get(i)).has("p")) {
                	item.data[15] = ((JSONObject)array.get(i)).getString("p").trim();
                	// When "p" is absent, pieItem.data[0] stays null instead of "-".
                	pieItem.data[0] = ((JSONObject)array.get(i)).getString("p").trim();
                }
                else {
                	item.data[15] = "-";
                }
                
                if (((JSONObject)array.get(i)).has("q")) {
                	item.data[16] = ((JSONObject)array.get(i)).getString("q").trim();
                }
                else {
                	item.data[16] = "-";
                }
                
                if (((JSONObject)array.get(i)).has("r")) {
                	item.data[17] = ((JSONObject)array.get(i)).getString("r").trim();
                }
                else {
                	item.data[17] = "-";
                }
                
                Log.d("RDXParser", "parseADDiagStock=" + item.data[0] +
                		 "=" + item.data[1] +
                		 "=" + item.data[2] +
                		 "=" + item.data[3] +
                		 "=" + item.data[4] +
                		 "=" + item.data[5] +
                		 "=" + item.data[6] +
                		 "=" + item.data[7] +
                		 "=" + item.data[8] +
                		 "=" + item.data[9]);
                
                nativeBalanceSheet.list_unit_q.add(item);
                nativeBalanceSheet.pic_unit_q.add(pieItem);
                nativeBalanceSheet.rate_unit_q.add(rateItem);
            }
		} catch (final JSONException e) {
			e.printStackTrace();
			nativeBalanceSheet = null;
		}
		// Returns null when "rc" is not "000", when "item" is missing, or when the JSON is
		// malformed. An empty "item" array gives an object with empty lists.
		return nativeBalanceSheet;
	}
 
	public static NativeProfitLoss parserSpNewCashFlow(String result) {
		NativeProfitLoss nativeCashFlow = new NativeProfitLoss();
		try {
			JSONObject object = (new JSONObject(result)).getJSONObject("root");
            JSONArray array = null;
            boolean hasError = object.has("rc") && !"000".equals(object.getString("rc"));
            
            if (hasError)
            	return null;
            
            if (object.has("item"))
            	array = object.getJSONArray("item");
            
            if (array == null) 
            	return null;

            nativeCashFlow.pic_unit_q = new ArrayList<NativeProfitLossItem>();
            nativeCashFlow.pic_total = new ArrayList<NativeProfitLossItem>();
            
            nativeCashFlow.list_unit_q = new ArrayList<NativeProfitLossItem>();
            nativeCashFlow.list_total = new ArrayList<NativeProfitLossItem>();
            
            int count = array.length();
            Log.d("RDXParser", "parseADDiagStock count=" + count);
            
            for (int i = 0; i < count; i ++) {
                NativeProfitLossItem item = new NativeProfitLossItem();
                NativeProfitLossItem pieItem = new NativeProfitLossItem();
                // item.data[0..5] maps to "a".."f". pieItem.data[0..3] holds "b".."e", so pie slot
                // n is item slot n + 1.
                item.data = new String[6];
                
                pieItem.data = new String[4];
                
                if (((JSONObject)array.get(i)).has("yq")) {
                	item.quarter = ((JSONObject)array.get(i)).getString("yq").trim();
                	pieItem.quarter = ((JSONObject)array.get(i)).getString("yq").trim();
                }
                else {
                	// Without "yq", pieItem.quarter stays null.
                	item.quarter = "-";
                }
                
                if (((JSONObject)array.get(i)).has("a")) {
                	item.data[0] = ((JSONObject)array.get(i)).getString("a").trim();
                }
                else {
                	item.data[0] = "-";
                }
                
                if (((JSONObject)array.get(i)).has("b")) {
                	item.data[1] = ((JSONObject)array.get(i)).getString("b").trim();
                	pieItem.data[0] = ((JSONObject)array.get(i)).getString("b").trim();
                }
                else {
                	item.data[1] = "-";
                	pieItem.data[0] = "-";
                }
                
                if (((JSONObject)array.get(i)).has("c")) {
                	item.data[2] = ((JSONObject)array.get(i)).getString("c").trim();
                	pieItem.data[1] = ((JSONObject)array.get(i)).getString("c").trim();
                }
                else {
                	item.data[2] = "-";
                	pieItem.data[1] = "-";
                }
                
                if (((JSONObject)array.get(i)).has("d")) {
                	item.data[3] = ((JSONObject)array.get(i)).getString("d").trim();
                	pieItem.data[2] = ((JSONObject)array.get(i)).getString("d").trim();
                }
                else {
                	item.data[3] = "-";
                	pieItem.data[2] = "-";
                }
                
                if (((JSONObject)array.get(i)).has("e")) {
                	item.data[4] = ((JSONObject)array.get(i)).getString("e").trim();
                	pieItem.data[3] = ((JSONObject)array.get(i)).getString("e").trim();
                }
                else {
                	item.data[4] = "-";
                	pieItem.data[3] = "-";
                }
                
                if (((JSONObject)array.get(i)).has("f")) {
                	item.data[5] = ((JSONObject)array.get(i)).getString("f").trim();
                }
                else {
                	item.data[5] = "-";
                }
                
                Log.d("RDXParser", "parseADDiagStock=" + item.data[0] +
                		 "=" + item.data[1] +
                		 "=" + item.data[2] +
                		 "=" + item.data[3] +
                		 "=" + item.data[4] +
                		 "=" + item.data[5]);
                
                // type "A" goes to the per-quarter lists, anything else to the totals
                if (((JSONObject)array.get(i)).has("t")) {
                	// Only rows that carry "t" reach a list. A row without it is parsed and logged
                	// but added nowhere.
                	if ("A".equals(((JSONObject)array.get(i)).getString("t").trim())) {
                		nativeCashFlow.list_unit_q.add(item);
                		nativeCashFlow.pic_unit_q.add(pieItem);
                	}
                	else {
                		nativeCashFlow.list_total.add(item);
                		nativeCashFlow.pic_total.add(pieItem);
                	}

                }
            }
		} catch (final JSONException e) {
			e.printStackTrace();
			nativeCashFlow = null;
		}
		// Returns null when "rc" is not "000", when "item" is missing, or when the JSON is
		// malformed. rate lists are never created here and keep whatever NativeProfitLoss starts
		// with.
		return nativeCashFlow;
	}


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

    public static NativeSpNewPHold parserSpNewPHold(String revData) {
        int i;
        NativeSpNewPHold spNewPHold = new NativeSpNewPHold();
        try {
            JSONObject root = new JSONObject(revData).getJSONObject("root");
            if (root.has("rc") && !"000".equals(root.getString("rc"))) {
                return null;
            }
            spNewPHold.TotalGet = root.optString("w", "-").trim();
            spNewPHold.TotalSet = root.optString("x", "-").trim();
            spNewPHold.RateSet = root.optString("y", "-").trim();
            spNewPHold.TotalRate = root.optString("z", "-").trim();
            JSONArray jar = null;
            if (root.has("item")) {
                jar = root.getJSONArray("item");
            }
            if (jar == null) {
                return null;
            }
            spNewPHold.items = new ArrayList();
            int count = jar.length();
            Log.d("RDXParser", "parserSpNewPHold count=" + count);
            for (i = 0; i < count; i++) {
                NativeSpNewPHoldItem item = new NativeSpNewPHoldItem();
                item.name = ((JSONObject) jar.get(i)).optString("a", "-").trim();
                item.title = ((JSONObject) jar.get(i)).optString("b", "-").trim();
                item.nowGetNumber = ((JSONObject) jar.get(i)).optString("c", "-").trim();
                item.setStockNumber = ((JSONObject) jar.get(i)).optString("d", "-").trim();
                item.setStockRate = ((JSONObject) jar.get(i)).optString("e", "-").trim();
                item.RelationshipGetNumber = ((JSONObject) jar.get(i)).optString("f", "-").trim();
                item.RelationshipSetNumber = ((JSONObject) jar.get(i)).optString("g", "-").trim();
                item.RelationshipSetRate = ((JSONObject) jar.get(i)).optString("h", "-").trim();
                spNewPHold.items.add(item);
            }
            return spNewPHold;
        } catch (JSONException e) {
            spNewPHold = null;
            e.printStackTrace();
        }
        return spNewPHold;
    }
    @SuppressWarnings("rawtypes")
	public static PMPortfolio parserSpNewMthRev(String revData) {
        PMPortfolio monthInfo = new PMPortfolio();
        try {
            JSONObject root = new JSONObject(revData).getJSONObject("root");
            if (root.has("rc") && !"000".equals(root.getString("rc"))) {
                return null;
            }
            monthInfo.date = root.optString("ym", "_").trim();
            monthInfo.totalMoney = root.optString("m", "_").trim();
            monthInfo.totalYearMoney = root.optString("yearm", "_").trim();
            monthInfo.monthAddRate = root.optString("p", "_").trim();
            JSONArray jsonBtype = null;
            if (root.has("btype")) {
                jsonBtype = root.getJSONArray("btype");
            }
            String[] strBtype = null;
            if (jsonBtype != null) {
                strBtype = new String[jsonBtype.length()];
                for (int i = 0; i < jsonBtype.length(); i++) {
                    strBtype[i] = ((JSONObject) jsonBtype.get(i)).optString("n","-").trim();
                }
            }
            JSONArray jsonItm = null;
            if (root.has("item")) {
                jsonItm = root.getJSONArray("item");
            }
            ArrayList<Integer> arrayItmSize = new ArrayList<>();
            if (jsonItm != null) {
                // Count consecutive items sharing the same date ("a") into groups
                int c = 0;
                int d = 0;
                String preE = "-";
                for (int i = 0; i < jsonItm.length(); i++) {
                    String e = ((JSONObject) jsonItm.get(i)).optString("a", "-").trim();
                    if (((!"-".equals(preE) ? 1 : 0) & (!"-".equals(e) ? 1 : 0)) == 0 || preE.equals(e)) {
                        c++;
                    } else {
                        arrayItmSize.add(d, c);
                        c = 1;
                        d++;
                    }
                    if (i == jsonItm.length() - 1) {
                        arrayItmSize.add(d, c);
                        d++;
                    }
                    if (!e.equals("-")) {
                        preE = e;
                    }
                }
                int count = jsonItm.length();
                Log.d("RDXParser", "parseADDiagStock count=" + count);
                monthInfo.items = new ArrayList();
                int k2 = 0;
                int iCount = 0;
                while (iCount < d) {
                    PMPortfolio_List portList = new PMPortfolio_List();
                    portList.list = new ArrayList();
                    String strName = "-";
                    int iName = 0;
                    while (iName < strBtype.length) {
                        if (iName == 0) {
                            if (((JSONObject) jsonItm.get(k2)).has("a")) {
                                strName = ((JSONObject) jsonItm.get(k2)).optString("a", "-").trim();
                            }
                            if (strName.equals("-")) {
                                break;
                            }
                        }
                        PMPortfolioItem pmItem = new PMPortfolioItem();
                        boolean isFind = false;
                        for (int k = 0; k < arrayItmSize.get(iCount); k++) {
                            if (((JSONObject) jsonItm.get(k2 + k)).optString("b", "-").equals(strBtype[iName])) {
                                isFind = true;
                                JSONObject jsonobject = (JSONObject) jsonItm.get(k2 + k);
                                pmItem.date = strName;
                                pmItem.itemName = strBtype[iName];
                                pmItem.money = jsonobject.optString("c", "-").trim();
                                pmItem.rate = jsonobject.optString("d", "-").trim();
                                portList.list.add(pmItem);
                            }
                        }
                        if (!isFind) {
                            pmItem.date = strName;
                            pmItem.itemName = strBtype[iName];
                            pmItem.money = "-";
                            pmItem.rate = "-";
                            portList.list.add(pmItem);
                        }
                        iName++;
                    }
                    k2 += arrayItmSize.get(iCount);
                    monthInfo.items.add(portList);
                    if (k2 >= count - 1) {
                        break;
                    }
                    iCount++;
                }
                monthInfo.items.get(0).list.get(0).money.replaceAll(",", "");
                float max = 0.0f;
                float min = 0.0f;
                for (int i2 = 0; i2 < monthInfo.items.size(); i2++) {
                    for (int cc = 0; cc < monthInfo.items.get(i2).list.size(); cc++) {
                        String money = monthInfo.items.get(i2).list.get(cc).money.replaceAll(",", "");
                        if (!money.equals("-")) {
                            if (max < Float.parseFloat(money)) {
                                max = Float.parseFloat(money);
                            }
                            if (min == 0.0f) {
                                min = Float.parseFloat(money);
                            } else if (min > Float.parseFloat(money)) {
                                min = Float.parseFloat(money);
                            }
                        }
                    }
                }
                monthInfo.maxMoney = max;
                monthInfo.minMoney = min;

                return monthInfo;
            }
            return null;
        } catch (JSONException e2) {
            monthInfo = null;
            e2.printStackTrace();
        }
        return monthInfo;
    }

    public static String[][] parserSpNewOwner(String revData) {
        String[][] ownerData;
        try {
            JSONObject root = new JSONObject(revData).getJSONObject("root");
            if (root.has("rc") && !"000".equals(root.getString("rc"))) {
                return null;
            }
            JSONArray jar = null;
            if (root.has("item")) {
                jar = root.getJSONArray("item");
            }
            if (jar == null) {
                return null;
            }
            ownerData = (String[][]) Array.newInstance(String.class, new int[]{jar.length(), 4});
            int count = jar.length();
            Log.d("RDXParser", "parserSpNewOwner count=" + count);
            for (int i = 0; i < count; i++) {
                ownerData[i][0] = ((JSONObject) jar.get(i)).optString("a", "-").trim();
                ownerData[i][1] = ((JSONObject) jar.get(i)).optString("b", "-").trim();
                ownerData[i][2] = ((JSONObject) jar.get(i)).optString("c", "-").trim();
                ownerData[i][3] = ((JSONObject) jar.get(i)).optString("d", "-").trim();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ownerData = null;
        }
        return ownerData;
    }

    public static ArrayList<NativeMISMonthIncome> parserSpNewRev(String revData) {
        NativeMISMonthIncome monthIncome;
        ArrayList<NativeMISMonthIncome> resultArrayList = new ArrayList();
        try {
            JSONObject root = new JSONObject(revData).getJSONObject("root");
            if (root.has("rc") && !"000".equals(root.getString("rc"))) {
                return null;
            }
            JSONArray jar = null;
            if (root.has("item")) {
                jar = root.getJSONArray("item");
            }
            if (jar == null) {
                return null;
            }
            int c = jar.length();
            int count = c / 12;
            if (c % 12 > 0) {
                count++;
            }
            Log.d("RDXParser", "parseADDiagStock count=" + c);
            int k = 0;
            for (int i = 0; i < count; i++) {
                monthIncome = new NativeMISMonthIncome();
                monthIncome.items = new ArrayList();
                String preY = "";
                int iCount = 0;
                // At most 12 months per group; a new year starts a new group
                while (iCount < 12) {
                    NativeMISMonthIncomeItem item = new NativeMISMonthIncomeItem();
                    if (!((JSONObject) jar.get(k)).has("a")) {
                        item.date = "-";
                        break;
                    }
                    item.date = ((JSONObject) jar.get(k)).getString("a").trim();
                    String y = ((JSONObject) jar.get(k)).getString("a").trim().substring(0, 4);
                    if (!preY.equals("") && !preY.equals(y)) {
                        break;
                    }
                    monthIncome.year = y;
                    item.income = ((JSONObject) jar.get(k)).optString("b", "-").trim();
                    item.total_income = ((JSONObject) jar.get(k)).optString("c", "-").trim();
                    item.add_rate = ((JSONObject) jar.get(k)).optString("d", "-").trim();
                    item.year_add_rate = ((JSONObject) jar.get(k)).optString("e", "-").trim();
                    item.month_price = ((JSONObject) jar.get(k)).optString("f", "-").trim();
                    item.total_year_add_rate = ((JSONObject) jar.get(k)).optString("g", "-").trim();
                    monthIncome.items.add(item);
                    if (k >= c - 1) {
                        break;
                    }
                    k++;
                    iCount++;
                    preY = y;
                }
                resultArrayList.add(monthIncome);
                if (k >= c - 1) {
                    return resultArrayList;
                }
            }
            return resultArrayList;
        } catch (JSONException e) {
            resultArrayList = null;
            e.printStackTrace();
        }
        return resultArrayList;
    }

    public static NativeProfitLoss parserSpNewProfit(String revData) {
        NativeProfitLoss profitLoss = new NativeProfitLoss();
        try {
            JSONObject root = new JSONObject(revData).getJSONObject("root");
            if (root.has("rc") && !"000".equals(root.getString("rc"))) {
                return null;
            }
            JSONArray jar = null;
            if (root.has("item")) {
                jar = root.getJSONArray("item");
            }
            if (jar == null) {
                return null;
            }
            profitLoss.pic_unit_q = new ArrayList();
            profitLoss.pic_total = new ArrayList();
            profitLoss.list_unit_q = new ArrayList();
            profitLoss.list_total = new ArrayList();
            int count = jar.length();
            Log.d("RDXParser", "parseADDiagStock count=" + count);
            for (int iCount = 0; iCount < count; iCount++) {
                NativeProfitLossItem item_List = new NativeProfitLossItem();
                NativeProfitLossItem item_Pic = new NativeProfitLossItem();
                item_List.data = new String[10];
                item_Pic.data = new String[3];
                if (((JSONObject) jar.get(iCount)).has("yq")) {
                    item_List.quarter = ((JSONObject) jar.get(iCount)).getString("yq").trim();
                    item_Pic.quarter = ((JSONObject) jar.get(iCount)).getString("yq").trim();
                } else {
                    item_List.quarter = "-";
                }
                if (((JSONObject) jar.get(iCount)).has("a")) {
                    item_List.data[0] = ((JSONObject) jar.get(iCount)).getString("a").trim();
                } else {
                    item_List.data[0] = "-";
                }
                if (((JSONObject) jar.get(iCount)).has("b")) {
                    item_List.data[1] = ((JSONObject) jar.get(iCount)).getString("b").trim();
                } else {
                    item_List.data[1] = "-";
                }
                if (((JSONObject) jar.get(iCount)).has("c")) {
                    item_List.data[2] = ((JSONObject) jar.get(iCount)).getString("c").trim();
                    item_Pic.data[0] = ((JSONObject) jar.get(iCount)).getString("c").trim();
                } else {
                    item_List.data[2] = "-";
                }
                if (((JSONObject) jar.get(iCount)).has("e")) {
                    item_List.data[3] = ((JSONObject) jar.get(iCount)).getString("e").trim();
                } else {
                    item_List.data[3] = "-";
                }
                if (((JSONObject) jar.get(iCount)).has("f")) {
                    item_List.data[4] = ((JSONObject) jar.get(iCount)).getString("f").trim();
                    item_Pic.data[1] = ((JSONObject) jar.get(iCount)).getString("f").trim();
                } else {
                    item_List.data[4] = "-";
                }
                if (((JSONObject) jar.get(iCount)).has("g")) {
                    item_List.data[5] = ((JSONObject) jar.get(iCount)).getString("g").trim();
                } else {
                    item_List.data[5] = "-";
                }
                if (((JSONObject) jar.get(iCount)).has("h")) {
                    item_List.data[6] = ((JSONObject) jar.get(iCount)).getString("h").trim();
                } else {
                    item_List.data[6] = "-";
                }
                if (((JSONObject) jar.get(iCount)).has("i")) {
                    item_List.data[7] = ((JSONObject) jar.get(iCount)).getString("i").trim();
                } else {
                    item_List.data[7] = "-";
                }
                if (((JSONObject) jar.get(iCount)).has("j")) {
                    item_List.data[8] = ((JSONObject) jar.get(iCount)).getString("j").trim();
                    item_Pic.data[2] = ((JSONObject) jar.get(iCount)).getString("j").trim();
                } else {
                    item_List.data[8] = "-";
                }
                if (((JSONObject) jar.get(iCount)).has("k")) {
                    item_List.data[9] = ((JSONObject) jar.get(iCount)).getString("k").trim();
                } else {
                    item_List.data[9] = "-";
                }
                // "A" marks single-quarter figures, anything else cumulative ones
                if (((JSONObject) jar.get(iCount)).has("t")) {
                    if ("A".equals(((JSONObject) jar.get(iCount)).getString("t").trim())) {
                        profitLoss.list_unit_q.add(item_List);
                        profitLoss.pic_unit_q.add(item_Pic);
                    } else {
                        profitLoss.list_total.add(item_List);
                        profitLoss.pic_total.add(item_Pic);
                    }
                }
            }
            return profitLoss;
        } catch (JSONException e) {
            profitLoss = null;
            e.printStackTrace();
        }
        return profitLoss;
    }

    public static ArrayList<NativeDirectorQualityList> parserSpNewPStk(String revData) {
        ArrayList<NativeDirectorQualityList> resultArrayList = new ArrayList();
        ArrayList<NativeDirectorQualityitem> arrayList = new ArrayList();
        try {
            JSONObject root = new JSONObject(revData).getJSONObject("root");
            if (root.has("rc") && !"000".equals(root.getString("rc"))) {
                return null;
            }
            int i;
            if (root.has("date")) {
                String[] strarray = root.getString("date").trim().split(",");
                String strDate = root.getString("date").trim();
                for (i = 0; i < strarray.length; i++) {
                    strarray[i] = strarray[i].substring(0, strarray[i].indexOf("/"));
                }
                for (i = 1; i < strarray.length; i++) {
                    if (strarray[i - 1].equals(strarray[i])) {
                        strarray[i - 1] = "";
                    }
                }
                int dateTypeCount = 0;
                for (i = 0; i < strarray.length; i++) {
                    if (!"".equals(strarray[i])) {
                        dateTypeCount++;
                    }
                }
                int[] NCount = new int[dateTypeCount];
                for (i = 0; i < NCount.length; i++) {
                    NCount[i] = 0;
                }
                int iCount = 0;
                for (i = 0; i < strarray.length; i++) {
                    NCount[iCount] = NCount[iCount] + 1;
                    if (!"".equals(strarray[i])) {
                        iCount++;
                    }
                }
                String[] dateArray = new String[NCount.length];
                iCount = 0;
                for (i = 0; i < strarray.length; i++) {
                    if (!"".equals(strarray[i])) {
                        dateArray[iCount] = strarray[i];
                        iCount++;
                    }
                }
                JSONArray jar = null;
                if (root.has("item")) {
                    jar = root.getJSONArray("item");
                }
                if (jar == null) {
                    return null;
                }
                int count = jar.length();
                Log.d("RDXParser", "parseADDiagStock count=" + count);
                NativeDirectorQualityList stockInfoTemp = new NativeDirectorQualityList();
                stockInfoTemp.item = new ArrayList();
                for (int iCount2 = 0; iCount2 < count; iCount2++) {
                    NativeDirectorQualityitem item = new NativeDirectorQualityitem();
                    item.date = ((JSONObject) jar.get(iCount2)).optString("a", "-").trim();
                    item.setStockNumber = ((JSONObject) jar.get(iCount2)).optString("b", "-").trim();
                    item.reverStockNumber = ((JSONObject) jar.get(iCount2)).optString("c", "-").trim();
                    item.setStockMan = ((JSONObject) jar.get(iCount2)).optString("d", "-").trim();
                    item.setStockManID = ((JSONObject) jar.get(iCount2)).optString("e", "-").trim();
                    item.totalsetStockNumber = ((JSONObject) jar.get(iCount2)).optString("f", "-").trim();
                    item.ManAble = ((JSONObject) jar.get(iCount2)).optString("g", "-").trim();
                    stockInfoTemp.item.add(item);
                }
                iCount = 0;
                for (i = 0; i < NCount.length; i++) {
                    NativeDirectorQualityList stockInfo = new NativeDirectorQualityList();
                    stockInfo.item = new ArrayList();
                    stockInfo.date = dateArray[i];
                    for (int k = 0; k < NCount[i]; k++) {
                        NativeDirectorQualityitem itemF = new NativeDirectorQualityitem();
                        itemF.date = stockInfoTemp.item.get(iCount).date;
                        itemF.setStockMan = stockInfoTemp.item.get(iCount).setStockMan;
                        itemF.setStockManID = stockInfoTemp.item.get(iCount).setStockManID;
                        itemF.setStockNumber = stockInfoTemp.item.get(iCount).setStockNumber;
                        itemF.reverStockNumber = stockInfoTemp.item.get(iCount).reverStockNumber;
                        itemF.totalsetStockNumber = stockInfoTemp.item.get(iCount).totalsetStockNumber;
                        itemF.ManAble = stockInfoTemp.item.get(iCount).ManAble;
                        stockInfo.item.add(itemF);
                        iCount++;
                    }
                    resultArrayList.add(stockInfo);
                }
                return resultArrayList;
            }
            return null;
        } catch (JSONException e) {
            resultArrayList = null;
            e.printStackTrace();
        }
        return resultArrayList;
    }

    /**
     * Builds support and resistance rows from the "item" array of the response. Returns null when
     * "rc" is present and is not "000", when there is no "item" array, or on any JSON error. Each
     * key from "a" to "v" that is present adds one row. Only "a", the current price, is flagged
     * with isDeal.
     */
    public static NativeSupportPress parserSpNewStkRef(String response) {
        NativeSupportPress nativeSupportPress = new NativeSupportPress();
        JSONArray item = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject rootObj = jsonObject.getJSONObject("root");

            if (rootObj.has("rc") &&
                    !"000".equals(rootObj.getString("rc")))
                return null;

            // Falls back to "-" when "date" is absent.
            nativeSupportPress.date = rootObj.optString("date", "-").trim();

            if (rootObj.has("item")) {
                item = rootObj.getJSONArray("item");
            }

            if (item == null) {
                return null;
            }

            nativeSupportPress.item = new ArrayList<NativeSupportPressItem>();
            int count = item.length();
            Log.d("RDXParser", "parseADDiagStock count=" + count);
            for (int i = 0; i < count; i++) {
                // A new list is built for each entry of "item", so sorting happens only within one
                // entry. The sorted rows of each entry are appended to the result in array order.
                ArrayList<NativeSupportPressItem> allItems = new ArrayList<NativeSupportPressItem>();

                if (((JSONObject) item.get(i)).has("a")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("a").trim());
                    nativeSupportPressItem.describe = "現價";
                    nativeSupportPressItem.isDeal = true;
                    allItems.add(nativeSupportPressItem);
                    // This is assigned once per entry that has "a", so with several entries the
                    // last one's price is kept.
                    nativeSupportPress.nowPrice = ((JSONObject) item.get(i)).getString("a").trim();
                }

                if (((JSONObject) item.get(i)).has("b")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("b").trim());
                    nativeSupportPressItem.describe = "B.Band-(20MA+2σ)";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }

                if (((JSONObject) item.get(i)).has("c")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("c").trim());
                    nativeSupportPressItem.describe = "B.Band-(20MA+1σ)";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("d")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("d").trim());
                    nativeSupportPressItem.describe = "B.Band-(20MA-1σ)";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("e")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("e").trim());
                    nativeSupportPressItem.describe = "B.Band-(20MA-2σ)";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("f")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("f").trim());
                    nativeSupportPressItem.describe = "CDP-最高值AH";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("g")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("g").trim());
                    nativeSupportPressItem.describe = "CDP-近高值NH";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("h")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("h").trim());
                    nativeSupportPressItem.describe = "CDP-近低值NL";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("i")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("i").trim());
                    nativeSupportPressItem.describe = "CDP-最低值AL";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("j")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("j").trim());
                    nativeSupportPressItem.describe = "三關價-上關";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("k")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("k").trim());
                    nativeSupportPressItem.describe = "三關價-中關";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("l")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("l").trim());
                    nativeSupportPressItem.describe = "三關價-下關";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("m")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("m").trim());
                    nativeSupportPressItem.describe = "240日均價";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("n")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("n").trim());
                    nativeSupportPressItem.describe = "120日均價";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("o")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("o").trim());
                    nativeSupportPressItem.describe = "60日均價";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("p")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("p").trim());
                    nativeSupportPressItem.describe = "20日均價";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("q")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("q").trim());
                    nativeSupportPressItem.describe = "240日最高價";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("r")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("r").trim());
                    nativeSupportPressItem.describe = "120日最高價";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("s")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("s").trim());
                    nativeSupportPressItem.describe = "60日最高價";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("t")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("t").trim());
                    nativeSupportPressItem.describe = "240日最低價";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("u")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("u").trim());
                    nativeSupportPressItem.describe = "120日最低價";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }
                if (((JSONObject) item.get(i)).has("v")) {
                    NativeSupportPressItem nativeSupportPressItem = new NativeSupportPressItem();
                    nativeSupportPressItem.value = (((JSONObject) item.get(i)).getString("v").trim());
                    nativeSupportPressItem.describe = "60日最低價";
                    nativeSupportPressItem.isDeal = false;
                    allItems.add(nativeSupportPressItem);
                }

                int n = allItems.size();
                ArrayList<String[]> temp = new ArrayList<String[]>();

                String[][] arrayText;
                // Each row holds value, description and a "Y" or "N" deal flag, so the three
                // fields move together during the sort.
                arrayText = new String[allItems.size()][3];
                for (int mm = 0; mm < n; mm++) {
                    String fvalue = allItems.get(mm).value;
                    String fdescribe = allItems.get(mm).describe;
                    String disDeal = "N";
                    if (allItems.get(mm).isDeal) {
                        disDeal = "Y";
                    }
                    arrayText[mm][0] = fvalue;
                    arrayText[mm][1] = fdescribe;
                    arrayText[mm][2] = disDeal;
                }

                // Bubble sort by value, highest first
                for (int j = 0; j < n; j++) {
                    for (int k = 0; k < n - j - 1; k++) {
                        // Values are compared as floats, not as strings. A string comparison would
                        // place "9" above "10"; the numeric comparison puts "10" first.
                        Float afterFloat = Float.parseFloat(arrayText[k + 1][0]);
                        Float preFloat = Float.parseFloat(arrayText[k][0]);
                        if (preFloat < afterFloat) {
                            String temp0 = arrayText[k + 1][0];
                            String temp1 = arrayText[k + 1][1];
                            String temp2 = arrayText[k + 1][2];
                            arrayText[k + 1][0] = arrayText[k][0];
                            arrayText[k + 1][1] = arrayText[k][1];
                            arrayText[k + 1][2] = arrayText[k][2];
                            arrayText[k][0] = temp0;
                            arrayText[k][1] = temp1;
                            arrayText[k][2] = temp2;
                        }
                    }
                }

                for (int p = 0; p < allItems.size(); p++) {
                    NativeSupportPressItem temp_item = new NativeSupportPressItem();
                    String Value = arrayText[p][0];
                    String Describe = arrayText[p][1];
                    // Rebuilds the flag from the "Y" or "N" text written above. Any other text
                    // would read as false.
                    boolean isDeal = arrayText[p][2].equals("Y");

                    temp_item.value = Value;
                    temp_item.describe = Describe;
                    temp_item.isDeal = isDeal;
                    nativeSupportPress.item.add(temp_item);
                }


            }
        } catch (JSONException e) {
            // Any JSON error throws away the rows already built, and the caller gets null instead
            // of a partial result.
            nativeSupportPress = null;
            e.printStackTrace();
        }
        return nativeSupportPress;
    }

    /**
     * Unlike the other parsers here, a response with no "item" array returns the object with
     * "list" not set. "feature_code" and "Opt_code" are kept if they were present. Null is
     * returned only for an "rc" other than "000" or for a JSON error.
     */
    public static NativeRelateWarrantsList parserSpNewStock(String response) {
        NativeRelateWarrantsList nativeRelateWarrantsList;
        nativeRelateWarrantsList = new NativeRelateWarrantsList();
        JSONArray item = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject rootObj = jsonObject.getJSONObject("root");

            if (rootObj.has("rc") &&
                    !"000".equals(rootObj.getString("rc")))
                return null;


            if (rootObj.has("f"))
                nativeRelateWarrantsList.feature_code = rootObj.getString("f").trim();
            if (rootObj.has("o"))
                nativeRelateWarrantsList.Opt_code = rootObj.getString("o").trim();

            if (rootObj.has("item")) {
                item = rootObj.getJSONArray("item");
            }


            if (item == null) {
                return nativeRelateWarrantsList;
            }
            nativeRelateWarrantsList.list = new ArrayList<NativeRelateWarrants>();
            int count = item.length();
            Log.d("RDXParser", "parseADDiagStock count=" + count);
            for (int i = 0; i < count; i++) {
                NativeRelateWarrants nativeDiagStockItem = new NativeRelateWarrants();

                // Only "4", "5" and "8" map to a label; any other code shows "--". The type stays
                // null only when "t" is missing.
                if (((JSONObject) item.get(i)).has("t")) {
                    String t = ((JSONObject) item.get(i)).getString("t").trim();

                    if ("4".equals(t)) {
                        nativeDiagStockItem.type = "認購";
                    } else if ("5".equals(t)) {
                        nativeDiagStockItem.type = "認售";
                    } else if ("8".equals(t)) {
                        nativeDiagStockItem.type = "牛證";
                    } else {
                        nativeDiagStockItem.type = "--";
                    }
                } else {
                    nativeDiagStockItem.type = null;
                }
                // Each field that is missing is set to null rather than to a placeholder, so
                // readers of these objects must check for null.
                if (((JSONObject) item.get(i)).has("a"))
                    nativeDiagStockItem.stock_code = ((JSONObject) item.get(i)).getString("a").trim();
                else
                    nativeDiagStockItem.stock_code = null;
                if (((JSONObject) item.get(i)).has("b"))
                    nativeDiagStockItem.stock_name = ((JSONObject) item.get(i)).getString("b").trim();
                else
                    nativeDiagStockItem.stock_name = null;
                if (((JSONObject) item.get(i)).has("c"))
                    nativeDiagStockItem.price = ((JSONObject) item.get(i)).getString("c").trim();
                else
                    nativeDiagStockItem.price = null;
                if (((JSONObject) item.get(i)).has("d"))
                    nativeDiagStockItem.expire_date = ((JSONObject) item.get(i)).getString("d").trim();
                else
                    nativeDiagStockItem.expire_date = null;

                nativeRelateWarrantsList.list.add(nativeDiagStockItem);
            }
        } catch (JSONException e) {
            nativeRelateWarrantsList = null;
            e.printStackTrace();
        }
        return nativeRelateWarrantsList;
    }


    /**
     * Returns null for an "rc" other than "000", for a missing "item" array, or for a JSON error.
     * An empty "item" array gives an empty list.
     */
    public static ArrayList<NativeBuyTreasuryStockObject> parserSpNewTreasStk(String response) {
        ArrayList<NativeBuyTreasuryStockObject> nativeBuyTreasuryStockObjectArrayList;
        nativeBuyTreasuryStockObjectArrayList = new ArrayList<NativeBuyTreasuryStockObject>();
        JSONArray item = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject rootObj = jsonObject.getJSONObject("root");

            if (rootObj.has("rc") &&
                    !"000".equals(rootObj.getString("rc")))
                return null;

            if (rootObj.has("item")) {
                item = rootObj.getJSONArray("item");
            }
            if (item == null) {
                return null;
            }
            int count = item.length();
            Log.d("RDXParser", "parseADDiagStock count=" + count);
            for (int i = 0; i < count; i++) {
                NativeBuyTreasuryStockObject nativeBuyTreasuryStockObject = new NativeBuyTreasuryStockObject();
                nativeBuyTreasuryStockObject.item = new ArrayList<ADJornalItem>();

                // Every text field defaults to "-" when absent, so each object always carries
                // exactly six rows in this fixed order.
                nativeBuyTreasuryStockObject.date = ((JSONObject) item.get(i)).optString("a", "-").trim();

                ADJornalItem aDJornalItem = new ADJornalItem();
                aDJornalItem.key = "買回價格區間";
                aDJornalItem.content = ((JSONObject) item.get(i)).optString("b", "-").trim();
                nativeBuyTreasuryStockObject.item.add(aDJornalItem);

                aDJornalItem = new ADJornalItem();
                aDJornalItem.key = "預定買回期間";
                aDJornalItem.content = ((JSONObject) item.get(i)).optString("c", "-").trim();
                nativeBuyTreasuryStockObject.item.add(aDJornalItem);

                aDJornalItem = new ADJornalItem();
                aDJornalItem.key = "預定買回股數";
                aDJornalItem.content = ((JSONObject) item.get(i)).optString("d", "-").trim();
                nativeBuyTreasuryStockObject.item.add(aDJornalItem);

                aDJornalItem = new ADJornalItem();
                aDJornalItem.key = "買回金額上限";
                aDJornalItem.content = ((JSONObject) item.get(i)).optString("e", "-").trim();
                nativeBuyTreasuryStockObject.item.add(aDJornalItem);

                aDJornalItem = new ADJornalItem();
                aDJornalItem.key = "買回目的";
                aDJornalItem.content = ((JSONObject) item.get(i)).optString("f", "-").trim();
                nativeBuyTreasuryStockObject.item.add(aDJornalItem);

                aDJornalItem = new ADJornalItem();
                aDJornalItem.key = "執行完畢";
                aDJornalItem.content = ((JSONObject) item.get(i)).optString("g", "-").trim();
                nativeBuyTreasuryStockObject.item.add(aDJornalItem);


                nativeBuyTreasuryStockObjectArrayList.add(nativeBuyTreasuryStockObject);
            }
        } catch (JSONException e) {
            nativeBuyTreasuryStockObjectArrayList = null;
            e.printStackTrace();
        }
        return nativeBuyTreasuryStockObjectArrayList;
    }
    /**
     * Passes the text returned by MessageBuilder.part with arguments 1 and 8 to Gson. Any
     * exception, including malformed JSON, is logged and yields null.
     */
    public static StockinfoFinancialObject parserStockinfo_Data(String data) {
        String s = MessageBuilder.part(data, 1, 8);
        StockinfoFinancialObject object = null;
        Gson gson = new Gson();
        try {
            object = gson.fromJson(s, StockinfoFinancialObject.class);
        } catch (Exception expt) {
            expt.printStackTrace();
        }
        return object;
    }
    // Fills null or empty entries of the second array from the first one, index by index
    private static String[] fillEmptyEntries(String[] ohlcvcEntries, String[] exEntries) {
        // The loop stops at the shorter array, and any extra entries in either array are left
        // alone. The second array is changed in place and also returned. Example: {"1","2","3"}
        // with {"", null} gives {"1","2"}.
        for (int i = 0; i < ohlcvcEntries.length && i < exEntries.length; i++) {
            if (exEntries[i] == null || exEntries[i].isEmpty()) {
                exEntries[i] = ohlcvcEntries[i];
            }
        }
        return exEntries;
    }

    public static TickData parsePushTickMinutePriceV2(String src, String[] items, boolean isAStock) {
        return parsePushTickMinutePriceV2(src, items, isAStock, true);
    }

    /**
     * Builds a category with its second-level children. The top-level id falls back to
     * defaultCatId when "catid" is missing or empty. A JSONException from a non-object element is
     * passed on to the caller.
     */
    public static AACat.Cat parseTreeAACatL2(JSONObject obj, String defaultCatId) throws JSONException {
        String catId = obj.optString("catid").length() > 0 ? obj.optString("catid") : defaultCatId;
        String name = obj.optString("n");
        AACat.Cat cat = new AACat.Cat(catId, name);
        // L2 is not assigned when "L2" is missing, is JSON null, is not an array, or is empty.
        if (!obj.isNull("L2")) {
            JSONArray L2Array = obj.optJSONArray("L2");
            if (L2Array != null && L2Array.length() > 0) {
                cat.L2 = new ArrayList<>();
                for (int i = 0; i < L2Array.length(); i++) {
                    // Null elements are skipped, so the child list can be shorter than the JSON
                    // array.
                    if (L2Array.isNull(i)) {
                        continue;
                    }

                    JSONObject L2Obj = L2Array.getJSONObject(i);
                    // Children get no fallback id. A missing "catid" gives an empty string from
                    // optString.
                    catId = L2Obj.optString("catid");
                    name = L2Obj.optString("n");
                    AACat.Cat subCat = new AACat.Cat(catId, name);
                    cat.L2.add(subCat);
                }
            }
        }
        return cat;
    }

	/**
	 * Keeps stock items keyed by code across push packets; pushItems gathers updates until a
	 * flushing table ID arrives.
	 */
	public static class PushStks {
		private Hashtable<String, STKItem> snapshotItems;
		private Hashtable<String, STKItem> pushItems;

		public PushStks() {
			snapshotItems = new Hashtable<String, STKItem>();
			pushItems = new Hashtable<String, STKItem>();
		}

		/**
		 * Replaces every snapshot item, whereas addSTKItemArray keeps existing codes and
		 * overwrites only those in the new array.
		 */
		public void putSTKItemArray(STKItemArray stkItemArray) {
			snapshotItems.clear();
			for (STKItem stkItem : stkItemArray.list)
				snapshotItems.put(stkItem.code, stkItem);
		}

		public void addSTKItemArray(STKItemArray stkItemArray) {
			for (STKItem stkItem : stkItemArray.list)
				snapshotItems.put(stkItem.code, stkItem);
		}

		/**
		 * Every record in the packet updates the one item for code. Returns null unless tableID is
		 * "0" or "2"; those flush all gathered items and empty pushItems.
		 */
		public STKItemArray parseSTK(String tableID, String code, byte[] pack) {
			String s = DataUtil.bytesToString(pack);

			// A payload starting with {" is JSON, not this format, so it is not parsed here.
			if (s == null || s.length() <= 0 || s.startsWith("{\""))
				return null;

			STKItemArray stkItemArray = null;

			String[] records = s.split(RECORD_SEPARATOR);

			STKItem snapshotItem, pushItem, targetItem;
			for (int i = 0; i < records.length; i++) {
				snapshotItem = null;
				if (snapshotItems.containsKey(code))
					snapshotItem = snapshotItems.get(code);

				// prefer the snapshot item, then a pending push item, else a new one
				pushItem = snapshotItem;
				// A snapshot item is updated in place, so its holders see the push values too.
				if (pushItems.containsKey(code)) {
					if (pushItem == null)
						pushItem = pushItems.get(code);
				} else {
					if (pushItem == null) {
						pushItem = new STKItem();
						pushItem.stkKey = new Bundle();
						pushItem.code = code;
					}

					pushItems.put(code, pushItem);
				}

				targetItem = pushItem;

				// The pattern is a regex alternation, so a field ends at either separator; both
				// are control characters with no regex meaning.
				String[] fields = records[i].split(FIELD_SEPARATOR + "|" + SEPARATOR);
				for (int j = 0; j < fields.length; j++) {
					try {
						setStkItemTag(fields[j], targetItem);
					} catch (Exception exStk) {
						Log.d("RDXParser", "setSTKItemTag: " + fields[j] + " Exception: " + exStk.getMessage());
					}
				}

				targetItem.name2 = CommonUtility.getStkName2(targetItem.name, targetItem.marketType, targetItem);
			}

			if (tableID.equals(String.valueOf(0)) || tableID.equals(String.valueOf(2))) {
				System.currentTimeMillis();

				stkItemArray = new STKItemArray();
				stkItemArray.list = new ArrayList<STKItem>();

				for (Map.Entry<String, STKItem> entry : pushItems.entrySet()) {
					targetItem = entry.getValue();

					STKItemUtility.calculate(targetItem);

					if (CommonUtility.isShowFraction(null, targetItem)) 
						STKItemUtility.convertFractionFormat(targetItem.specialTag, targetItem);

					stkItemArray.list.add(targetItem);						
				}

				// total and count both equal the number of distinct codes flushed.
				stkItemArray.total = stkItemArray.count = pushItems.size();

				// Only pending pushes are cleared; snapshot items persist for later packets.
				pushItems.clear();
			}

			return stkItemArray;
		}
	}

	/**
	 * Returns new ticks newest first; arFit is the last known tick and is used only for
	 * sequence-number comparison and merging, never in the result. Options use 14xx tags, futures
	 * 15xx, other markets 06xx.
	 */
	public static TickData parsePushTickMinutePriceV2(String s, String[] arFit, boolean isFromDeriativeFutuure, boolean isOption){
		TickData result = new TickData();

		String records[] = s.split(RDXParser.RECORD_SEPARATOR);

		ArrayList<String []> aryFits = new ArrayList<String []>();
		String [] arFitPush = arFit;
		String[] arTick = null;
		for (int i = 0; i < records.length; i++) {
			String arRec = records[i];

			String[] arRecFit = arRec.split(RDXParser.FIELD_SEPARATOR);

			if (isFromDeriativeFutuure){
				if(isOption){
					// The record is considered only if the sequence tag text appears anywhere in
					// it.
					if(arRec.contains("1409")){
						// Derivative ticks get a ninth slot for TICK_Dp.
						arTick = new String[9];
						boolean need_change = false;
						for (int j = 0; j < arRecFit.length; j++) {
							String[] ar = arRecFit[j].split(RDXParser.KEY_VALUE_SEPARATOR);

							String tag = ar[0];
							String val = ar[1];
							if (tag.equals("1402"))
								arTick[TickData.TICK_Time] = val;
							else if (tag.equals("1404"))
								arTick[TickData.TICK_Buy] = val;
							else if (tag.equals("1405"))
								arTick[TickData.TICK_Sell] = val;
							else if (tag.equals("1403"))
								arTick[TickData.TICK_Deal] = val;
							else if (tag.equals("1407"))
								arTick[TickData.TICK_NO] = val;
							else if (tag.equals("1406"))
								arTick[TickData.TICK_Vol] = val;
							else if (tag.equals("1408"))
								arTick[TickData.TICK_IO] = val;
							else if (tag.equals("1410")) {
								// The tick was cloned when its sequence number was read, so a
								// TICK_Dp arriving later is merged again into the head entry.
								arTick[TickData.TICK_Dp] = val;
								// fold the late field into the tick just added
								if(need_change){
									arFitPush = fillEmptyEntries(arFitPush, arTick.clone());
									aryFits.set(0, arFitPush);
									need_change = false;
								}
							}
							else if(tag.equals("1409")) {
								// "-" means no sequence number; the record adds no tick.
								if (!val.equals("-")) {
									if (arFitPush == null) {
										arTick[TickData.TICK_Dno]=val;
										arFitPush = arTick.clone();

										aryFits.add(0, arFitPush);
									}
									else {
										String dno = arFitPush[TickData.TICK_Dno];
										// A repeated sequence number skips only this field; the
										// tick is not added again.
										if(dno.equals(val)){
											continue;
										}else {
											arTick[TickData.TICK_Dno] = val;

											arFitPush = fillEmptyEntries(arFitPush, arTick.clone());
											aryFits.add(0, arFitPush);
										}
									}
									need_change = true;
								}
							}
						}
					}
				}
				else{
					if(arRec.contains("1508")){
						arTick = new String[9];
						boolean need_change = false;
						for (int j = 0; j < arRecFit.length; j++) {
							String[] ar = arRecFit[j].split(RDXParser.KEY_VALUE_SEPARATOR);

							String tag = ar[0];
							String val = ar[1];
							if(tag.equals("1502"))
								arTick[TickData.TICK_Time] = val;
							else if(tag.equals("1504"))
								arTick[TickData.TICK_Buy] = val;
							else if(tag.equals("1505"))
								arTick[TickData.TICK_Sell] = val;
							else if(tag.equals("1503"))
								arTick[TickData.TICK_Deal] = val;
							else if(tag.equals("1506"))
								arTick[TickData.TICK_NO] = val;
							else if(tag.equals("1507"))
								arTick[TickData.TICK_IO] = val;
							else if(tag.equals("1509")) {
								arTick[TickData.TICK_Dp] = val;
								// fold the late field into the tick just added
								if(need_change){
									arFitPush = fillEmptyEntries(arFitPush, arTick.clone());
									aryFits.set(0, arFitPush);
									need_change = false;
								}
							}
							else if(tag.equals("1508")) {
								if (!val.equals("-")) {
									if (arFitPush == null) {
										arTick[TickData.TICK_Dno]=val;
										arFitPush = arTick.clone();
										aryFits.add(0, arFitPush);
									}
									else {
										String dno = arFitPush[TickData.TICK_Dno];
										if(dno.equals(val)){
											continue;
										}else {
											arTick[TickData.TICK_Dno] = val;
											arFitPush = fillEmptyEntries(arFitPush, arTick.clone());
											aryFits.add(0, arFitPush);
										}
									}
									need_change = true;
								}
							}
						}
					}
				}
			}
			else{
				// Fields after 0632 are set on arTick but never reach the list, because the tick
				// is cloned when 0632 is read.
				if(arRec.contains(tickMarker)){
					arTick = new String[8];
					for (int j = 0; j < arRecFit.length; j++) {

						String[] ar = arRecFit[j].split(RDXParser.KEY_VALUE_SEPARATOR);
						String tag = ar[0];
						String val = ar[1];

						if (tag.equals("0602"))
							arTick[TickData.TICK_Time] = val;
						else if (tag.equals("0607"))
							arTick[TickData.TICK_Buy] = val;
						else if (tag.equals("0610"))
							arTick[TickData.TICK_Sell] = val;
						else if (tag.equals("0604"))
							arTick[TickData.TICK_Deal] = val;
						else if (tag.equals("0614"))
							arTick[TickData.TICK_NO] = val;
						else if (tag.equals("0613"))
							arTick[TickData.TICK_Vol] = val;
						else if (tag.equals("0619"))
							arTick[TickData.TICK_IO] = val;
						else if (tag.equals("0632")) {
							if (!val.equals("-")) {
								if (arFitPush==null) {
									arTick[TickData.TICK_Dno] = val;
									arFitPush = arTick.clone();
									aryFits.add(0, arFitPush);
								}
								else {
									String dno = arFitPush[TickData.TICK_Dno];

									if(dno.equals(val)){
										continue;
									}else {
										arTick[TickData.TICK_Dno] = val;
										arFitPush = fillEmptyEntries(arFitPush, arTick.clone());
										aryFits.add(0, arFitPush);
									}
								}
							}
						}
					}
				}
			}
		}
		result.tick = aryFits;
		return result;
	}
	
	/**
	 * Returns the trimmed value, or "" when the key is missing or not a string.
	 */
	private static String getJsonString(Object obj, String key) {
		String s = "";

		try {
			s = ((JSONObject)obj).getString(key).trim();
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return s;
	}

	/**
	 * An empty code leaves each item's code to its own tags.
	 */
	public static STKItemArray parseSTK(byte[] buf, boolean isQry) {
		return parseSTK(DataUtil.bytesToString(buf), isQry, "", true);
	}

	public static STKItemArray parseSTK(byte[] buf, boolean isQry, String code) {
		return parseSTK(DataUtil.bytesToString(buf), isQry, code, true);
	}

	public static STKItemArray parseSTK(byte[] buf, boolean isQry, boolean calculate) {
		return parseSTK(DataUtil.bytesToString(buf), isQry, "", calculate);
	}

	/**
	 * Recurses through nested "L2" arrays. A Cat whose fields fail to parse is still added, partly
	 * filled; a null or empty array yields an empty list.
	 */
	private static ArrayList<Cat> parseCats(JSONArray jsonArr) {
		ArrayList<Cat> catList = new ArrayList<Cat>();

		if ((jsonArr != null) && (jsonArr.length() > 0)) {
			for (int i = 0; i < jsonArr.length(); i++) {
				Cat cat = new Cat();

				try {
					JSONObject jsonObj = jsonArr.getJSONObject(i);
					cat.name = jsonObj.getString("n");
					cat.catId = jsonObj.getString("catid");
					if (!jsonObj.isNull("L2")) {
						cat.L2 = parseCats(jsonObj.getJSONArray("L2"));
					}
				} catch (JSONException ex) {
					ex.printStackTrace();
				}

				catList.add(cat);
			}
		}
		return catList;
	}

	public static STKItemArray parseSTK(String packet, boolean isQry, String code, boolean calculate) {
		STKItemArray stkItemArray = null;

		if (packet == null || packet.length() <= 0 || packet.startsWith("{\""))
			return null;

		stkItemArray = new STKItemArray();
		if (isQry) {
			// Query totals count every record, including ones dropped later for having no code.
			stkItemArray.total = packet.split(RECORD_SEPARATOR).length;
			stkItemArray.count = packet.split(RECORD_SEPARATOR).length;;
		} else {
			stkItemArray.total = 1;
			stkItemArray.count = 1;
		}

		stkItemArray.list = new ArrayList<STKItem>();

		String[] records = packet.split(RDXParser.RECORD_SEPARATOR);

		for (int i = 0; i < records.length; i++) {
			STKItem stkItem = new STKItem();

			stkItem.stkKey = new Bundle();

			// A given code is set first, so a code tag in the record can still overwrite it.
			if (!code.isEmpty()){
				stkItem.code = code;
			}

			String[] fields = records[i].split(FIELD_SEPARATOR +"|" + SEPARATOR);

			for (int j = 0; j < fields.length; j++) {
				try {
					setStkItemTag(fields[j], stkItem);
				} catch (Exception exStk) {
					Log.d("RDXParser", "setSTKItemTag: " + fields[j] + " Exception: " + exStk.getMessage());
				}
			}

			// Records that end with no code are dropped.
			if (stkItem.code != null) {
				// A name2 set by a tag is kept.
				if(stkItem.name2 == null)
					stkItem.name2 = CommonUtility.getStkName2(stkItem.name, stkItem.marketType, stkItem);

				if (calculate) STKItemUtility.calculate(stkItem);

				if (CommonUtility.isShowFraction(null, stkItem)) 
					STKItemUtility.convertFractionFormat(stkItem.specialTag, stkItem);

				stkItemArray.list.add(stkItem);
			}
		}

		return stkItemArray;
	}
}
