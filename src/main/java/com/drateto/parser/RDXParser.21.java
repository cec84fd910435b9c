package com.drateto.parser;

import android.os.Bundle;
import android.util.Log;
import com.drateto.loginflow.DataUtil;
import com.drateto.variable.object.Cat;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.TickData;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.STKItemUtility;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the control-character-delimited quote packets: records are split on RECORD_SEPARATOR,
 * fields on FIELD_SEPARATOR (or SEPARATOR for stock items), and each field into tag and value on
 * KEY_VALUE_SEPARATOR.
 */
public class RDXParser {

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

	public enum ParserType {
		QUERY,
		PUSH
	}

	public static class MailInfo {
		public Vector<String[]> messages;

		public MailInfo() {
			messages = new Vector<String[]>();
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
									arFitPush = mergeTicks(arFitPush, arTick.clone());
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

											arFitPush = mergeTicks(arFitPush, arTick.clone());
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
									arFitPush = mergeTicks(arFitPush, arTick.clone());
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
											arFitPush = mergeTicks(arFitPush, arTick.clone());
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
										arFitPush = mergeTicks(arFitPush, arTick.clone());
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
	public static final String SPACE = String.valueOf((char)0x20);
	public static final String RECORD_SEPARATOR = String.valueOf((char)0x01);
	public static final String FIELD_SEPARATOR = String.valueOf((char)0x02);
	public static final String KEY_VALUE_SEPARATOR = String.valueOf((char)0x03);
	public static final String SEPARATOR = String.valueOf((char)0x04);
	/**
	 * Substring looked for in non-derivative records; it must be set before parsing or contains
	 * throws on null.
	 */
	static String tickMarker;	
	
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

	/**
	 * Fills null or empty slots of newTick from targetTick and returns newTick itself; newTick
	 * must be at least as long as targetTick.
	 */
	private static String[] fillEmptyEntries(String[] targetTick, String[] newTick) {
		for (int i = 0; i < targetTick.length; i++) {
			if(newTick[i]==null || newTick[i].isEmpty()){
				newTick[i] = targetTick[i];
			}
		}
		return newTick;
	}

}
