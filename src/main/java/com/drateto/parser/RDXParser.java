package com.drateto.parser;
import android.util.Log;
import com.drateto.variable.object.SmallNCData;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
}
