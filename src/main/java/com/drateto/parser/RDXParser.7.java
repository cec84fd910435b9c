package com.drateto.parser;

import com.drateto.variable.object.ACTree;
import com.drateto.variable.object.ACTreeItem;
import com.drateto.variable.object.ADBullBearTrend;
import com.drateto.variable.object.ADCorpObject;
import com.drateto.variable.object.ADCorpObjectItem;
import com.drateto.variable.object.ADDiagFinance;
import com.drateto.variable.utility.StockBandCalculator;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RDXParser {
	public static final String SEPARATOR = String.valueOf('\u0004');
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
}
