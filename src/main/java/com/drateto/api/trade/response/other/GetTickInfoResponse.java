/*
 * Turns a network packet into a tick-info result. parse copies the packet's status fields and
 * reads a JSON body holding a result code, a market value and a data array, which becomes an
 * insertion-ordered map of TickInfo keyed by jpid. The success checks read the stored packet, so
 * parse must run before isHttpRequestSuccess or isDataSuccess.
 */
package com.drateto.api.trade.response.other;

import com.drateto.network.PacketData;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTickInfoResponse {
	
	public static final String DATA_SUCCESS  = "00000";
	public static final String DATA_NORESPONSE = "-1";
	
	public String data        = "";
	
	private PacketData response;
	public String responseCode;
	public String responseMessage;
	public int    httpCode;
	public String httpMessage;
	public String market = "";
	public LinkedHashMap<String,TickInfo> tickInfoGroup;
	
	public String getDataMessage(){
		isDataSuccess();
		return "";
	}
	
	/**
	 * True only when the packet status is 200 and the body's code is "00000". A null body or a
	 * missing code yields "-1", so this reports false.
	 */
	public boolean isDataSuccess(){
		if(isHttpRequestSuccess() && responseCode.equals(DATA_SUCCESS))
			return true;
		else
			return false;
	}
	
	public boolean isHttpRequestSuccess(){
		if(response.rowCount==200)
			return true;
		else
			return false;
	}
	
	public void parse(PacketData response){
		this.response = response;
		data          = response.message;
		httpCode      = response.rowCount;
		httpMessage   = response.name;
		// A null body leaves tickInfoGroup untouched, so it keeps the map from an earlier parse or
		// stays null.
		if(data==null){
			responseCode    = DATA_NORESPONSE;
			responseMessage = getCodeMessage(responseCode);
		}else{
			tickInfoGroup = new LinkedHashMap<String,TickInfo>();
			try {
				JSONObject json = new JSONObject(data);
				responseCode    = json.optString("code",DATA_NORESPONSE);
				if(responseCode.equals(DATA_SUCCESS))
					responseMessage = "";
				else
					responseMessage = getCodeMessage(responseCode);
				
				// Keeps the previous market when the body has no pType.
				market = json.optString("pType",market);
				
				TickInfo tickInfo;
				JSONArray items = json.optJSONArray("data");
				for(int i=0,size=items==null?0:items.length();i<size;++i){
					tickInfo = parseTickInfo(items.getJSONObject(i));
					// Empty entries are dropped. A repeated jpid replaces the earlier value but
					// keeps its first position in the map.
					if(tickInfo!=null)
						tickInfoGroup.put(tickInfo.jpid,tickInfo);
				}
			} catch (JSONException e) {
				// Reached on malformed JSON or on a data entry that is not an object; entries
				// added before that stay in the map.
				e.printStackTrace();
			}
		}		
	}
	
	private TickInfo parseTickInfo(JSONObject obj){
		if(obj==null||obj.length()==0)
			return null;
		TickInfo info = new TickInfo();
		info.jpid   = obj.optString("jpid","");
		info.name   = obj.optString("name","");
		TickInfo.Tick tick;
		JSONObject tickJson;
		JSONArray ticks = obj.optJSONArray("tick");
		for(int i=0,size=ticks==null?0:ticks.length();i<size;++i){
			tickJson = ticks.optJSONObject(i);
			if(tickJson==null||tickJson.length()==0)
				tick = null;
			else{
				tick = new TickInfo.Tick();
				tickJson.optString("unit","");
				tickJson.optString("downRange","");
				tickJson.optString("upRange","");
			}
			if(tick!=null)
				info.tickGroup.add(tick);
		}
		return info;
	}
	
	/**
	 * Maps "-1" to a no-data message and every other code to one generic error message.
	 */
	private String getCodeMessage(String code){
		String message = "非預期錯誤發生!";
		if(code.equals(DATA_NORESPONSE))
			return "沒有回傳資料!";
		else
			return message;
	}
	
	public static class TickInfo{
		String jpid = "";
		public String name="";
		public ArrayList<Tick> tickGroup;
		public TickInfo(){
			tickGroup = new ArrayList<Tick>();
		}
		
		public static class Tick{
		}
	}
	
}
