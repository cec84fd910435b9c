package com.drateto.parser;
import android.util.Log;
import com.drateto.variable.object.Oddlot;
import com.drateto.variable.object.nativeafter.NativeBalanceSheet;
import com.drateto.variable.object.nativeafter.NativeProfitLoss;
import com.drateto.variable.object.nativeafter.NativeProfitLossItem;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses push text and JSON replies into the app's value objects. Every method is static and keeps
 * no state between calls.
 */
public class RDXParser {
	// Control characters that delimit records, fields and key/value pairs in push data
	public static final String RECORD_SEPARATOR = String.valueOf((char) 1);
	public static final String FIELD_SEPARATOR = String.valueOf((char) 2);
	public static final String KEY_VALUE_SEPARATOR = String.valueOf((char) 3);
	public static final String SEPARATOR = String.valueOf((char) 4);
	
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
}
