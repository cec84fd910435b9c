/*
 * Keeps one shared, lazily loaded BigPortfolio of custom stock groups and per-group voice
 * broadcast lists, and offers lookups, edits and persistence over it. Most readers first call init
 * when the cache is null, so the first access parses the encrypted per-member file, and
 * deletBigPortfolio forces the next access to reload it. Edits from updataData, setStkSoundStatus
 * and the queryStkInfo reply change the cached object in place. Nothing reaches storage until save
 * or onSavedInstanceState runs, and onRestoreInstanceState replaces the cache from the temporary
 * copy.
 */
package com.drateto.variable.utility;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.drateto.finance.sqlite.util.IOUtility;
import com.drateto.loginflow.DataUtil;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.parser.STKItemArray;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.mtf.BigPortfolio;
import com.drateto.variable.object.mtf.PortfolioItem;
import com.drateto.variable.object.mtf.PutPortfolio;
import com.drateto.variable.object.mtf.VoiceBroadcast;
import com.drateto.variable.object.mtf.VoiceBroadcastItem;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomStockUtilityV4 {
	/**
	 * Base file name; loadFile appends "_DEMO_" and the member value, and onSavedInstanceState
	 * prefixes "Temp".
	 */
	public static final String MTK_FILE_NAME = "MTFPortfolioV2";
	/**
	 * Shared by every static method here; null means not loaded yet or cleared, and the next lazy
	 * reader then calls init.
	 */
	private static BigPortfolio cachedBigPortfolio;

	/**
	 * 查詢指定自選群組內股票檔數
	 * @param context
	 * @param id 自選群組編號
	 * @param listSeq 自選群組內股票, 用","隔開的字串
	 * @return 回傳檔數
	 * */
	public static int checkCustomListData(Context context, String id, String listSeq) {
		if (cachedBigPortfolio == null) {
			init(context);
		}
		int count = 0;
		if (id != null && listSeq != null) {
			PortfolioItem item;
			// Each listSeq entry counts once per group whose id matches, thanks to the break;
			// duplicate entries count again. Example: listSeq "2330,2317,9999" against stks
			// {2330,2317} gives 2. A null id or listSeq gives 0.
			String[] mlistSeq = listSeq.split(",");
			for(int i = 0, length = cachedBigPortfolio.portfolio.list.length; i < length; i++) {
				item = cachedBigPortfolio.portfolio.list[i];
				if (item.id.equals(id)) {
					for(int j = 0, jj = mlistSeq.length; j < jj; j++) {
						for (int k = 0, kk = item.stks.length; k < kk; k++) {
							if (mlistSeq[j].equals(item.stks[k])) {
								count++;
								break;
							}
						}
					}
				}
			}
		}
		return count;
	}

	/**
	 * Default Gson; init and onRestoreInstanceState parse the stored JSON with it.
	 */
	public static Gson createDeserializerGson() {
		GsonBuilder b = new GsonBuilder();
		return b.create();
	}

	/**
	 * Default Gson; onSavedInstanceState writes the temporary copy with it.
	 */
	public static Gson createSerializerGson() {
		GsonBuilder b = new GsonBuilder();
		return b.create();
	}

	/**
	 * 刪自選股原本資料
	 * */
	public static void deletBigPortfolio(){
		// Only drops the cache and leaves the file as it was, so the next lazy reader reloads from
		// disk and unsaved edits are lost.
		CustomStockUtilityV4.cachedBigPortfolio = null;
	}

	/**
	 * 取得目前所有的自訂群組的股票
	 * @param context
	 * @return 股票字串
	 * */
	public static String getAllCustomGroupStocksStr(Context context){
		// Group ids are fixed at "1" to "5"; ids with no group make getStockCodeArray return null
		// and are skipped. Every code gets a trailing comma and codes in several groups repeat,
		// e.g. group 1 {2330}, group 2 {2330,2317} gives "2330,2330,2317,".
		String[] groupId = {"1", "2", "3", "4", "5"};
		String stockStr = "";

		for (int i = 0; i < groupId.length; i++) {
			String[] stock = getStockCodeArray(context,groupId[i]);
			if (stock == null) {
				continue;
			}
			for (int j = 0; j < stock.length; j++) {
				stockStr += stock[j] + ",";
			}
		}

		return stockStr;
	}

	/**
	 * 取得 BigPortfolio
	 * @param context
	 * @return BigPortfolio
	 * */
	public static BigPortfolio getBigPortfolio(Context context) {
		if (cachedBigPortfolio == null) {
			init(context);
		}
		return cachedBigPortfolio;
	}

	/**
	 * 取得全部自選群組名稱
	 * @param context
	 * @return 自選群組名稱, 依照自選群組順序排列
	 * */
	public static String[] getCustomGroupName(Context context) {
		if (cachedBigPortfolio == null) {
			init(context);
		}
		// Names keep the order of portfolio.list, matching the ids from getGidArray.
		String[] groupName = new String[cachedBigPortfolio.portfolio.list.length];
		for (int i = 0, length = cachedBigPortfolio.portfolio.list.length; i < length; i++) {
			groupName[i] = cachedBigPortfolio.portfolio.list[i].name;
		}
		return groupName;
	}

	/**
	 * 取得指定自選群組名稱
	 * @param context
	 * @param id 自選群組編號
	 * @return 自選群組名稱, 無資料則回傳 null
	 * */
	public static String getCustomGroupNameById(Context context, String id) {
		if (cachedBigPortfolio == null) {
			init(context);
		}
		PortfolioItem item;
		for(int i = 0, length = cachedBigPortfolio.portfolio.list.length; i < length; i++) {
			item = cachedBigPortfolio.portfolio.list[i];
			// The first group whose id matches wins.
			if (item.id.equals(id)) {
				return item.name;
			}
		}
		return null;
	}

	/**
	 * 取得所有自選股內容
	 * @param context
	 * @return Bundle, key : 自選群組id, value : 自選群組內股票
	 * */
	public static Bundle getCustomList(Context context) {
		if (cachedBigPortfolio == null) {
			init(context);
		}
		Bundle list = new Bundle();
		PortfolioItem item;
		for(int i = 0, length = cachedBigPortfolio.portfolio.list.length; i < length; i++) {
			item = cachedBigPortfolio.portfolio.list[i];
			// Keys are group ids, so a later group with a repeated id replaces the earlier entry.
			list.putStringArray(item.id, item.stks);
		}
		return list;
	}

	/**
	 * 取得指定自選群組內的股票數
	 * @param context
	 * @param id 自選群組編號
	 * @return 自選群組內股票數
	 * */
	public static int getCustomListSize(Context context, String id) {
		if (cachedBigPortfolio == null) {
			init(context);
		}
		PortfolioItem item;
		for(int i = 0, length = cachedBigPortfolio.portfolio.list.length; i < length; i++) {
			item = cachedBigPortfolio.portfolio.list[i];
			// id must not be null, since equals is called on it; 0 means no group matched.
			if (id.equals(item.id)) {
				return item.stks.length;
			}
		}
		return 0;
	}

	/**
	 * 取得 PutPortfolio
	 * @param context
	 * @return PutPortfolio
	 * */
	public static PutPortfolio getCustomStockData(Context context) {
		if (cachedBigPortfolio == null) {
			init(context);
		}
		// Returns the cached object itself, so changes made by the caller change the cache that
		// save writes.
		return cachedBigPortfolio.portfolio;
	}

	/**
	 * 取得自選群組編號
	 * @param context
	 * @return 自選群組編號, 依照自選群組順序排列
	 * */
	public static ArrayList<String> getGidArray(Context context) {
		if (cachedBigPortfolio == null) {
			init(context);
		}
		ArrayList<String> data = new ArrayList<String>();
		for (int i = 0, length = cachedBigPortfolio.portfolio.list.length; i < length; i++) {
			data.add(cachedBigPortfolio.portfolio.list[i].id);
		}
		return data;
	}

	/**
	 * 取得所有自選群組
	 * @param context
	 * @return Bundle, key : 自選群組編號, value : 自選群組名稱
	 * */
	public static Bundle getListNameTable(Context context) {
		if (cachedBigPortfolio == null) {
			init(context);
		}
		Bundle listNameTable = new Bundle();
		PortfolioItem item;
		for (int i = 0, length = cachedBigPortfolio.portfolio.list.length; i < length; i++) {
			item = cachedBigPortfolio.portfolio.list[i];
			listNameTable.putString(item.id, item.name);
		}
		return listNameTable;
	}

	/**
	 * 取得指定自選群組股票
	 * @param context
	 * @param id 自選群組編號
	 * @return 自選群組股票
	 * */
	public static String[] getStockCodeArray(Context context, String id) {
		if (cachedBigPortfolio == null) {
			init(context);
		}
		PortfolioItem item;
		for(int i = 0, length = cachedBigPortfolio.portfolio.list.length; i < length; i++) {
			item = cachedBigPortfolio.portfolio.list[i];
			// Returns the group's own stks field, or null when no group matches;
			// getAllCustomGroupStocksStr relies on that null.
			if (id.equals(item.id)) {
				return item.stks;
			}
		}
		return null;
	}

	/**
	 * 取得股票字串
	 * @param context
	 * @param id 自選群組編號, 目前無作用
	 * @return 股票字串, 股票間用","隔開, 最後一隻股票後不加","
	 * */
	public static String getStockCodeStr(Context context, String id) {
		if (cachedBigPortfolio == null) {
			init(context);
		}
		PortfolioItem mtfItem;
		// Only the first group is read, whatever id is; with no groups the result is null.
		if (cachedBigPortfolio.portfolio.list.length > 0) {
			mtfItem = cachedBigPortfolio.portfolio.list[0];
		}else{
			return null;
		}
		String stockStr = "";
		// The last code gets no comma, so {2330,2317} gives "2330,2317" and an empty group gives
		// "".
		for(int i = 0, length = mtfItem.stks.length; i < length; i++) {
			if (i == (mtfItem.stks.length - 1)) {
				stockStr += mtfItem.stks[i];
			} else {
				stockStr += mtfItem.stks[i] + ",";
			}
		}
		return stockStr;
	}

	/**
	 * 取得指定自選群組語音播報股票數
	 * @param context
	 * @param gid 自選群組編號
	 * @return 該自選群組語音播報股票數
	 * */
	public static int getTTSItemsCount(Context context, String gid) {
		if (cachedBigPortfolio == null) {
			init(context);
		}
		int count = 0;
		// Tolerates a missing voice broadcast section and null items; the size of the first item
		// whose gid matches is returned, otherwise 0.
		if (cachedBigPortfolio != null &&
				cachedBigPortfolio.voiceBroadcast != null &&
				cachedBigPortfolio.voiceBroadcast.Items != null) {
			VoiceBroadcastItem item;
			for(int i = 0, length = cachedBigPortfolio.voiceBroadcast.Items.length; i < length; i++) {
				item = cachedBigPortfolio.voiceBroadcast.Items[i];
				if (item == null)
					continue;
				if (gid.equals(item.gid)) {
					count = item.soundCodeids.size();
					break;
				}
			}
		}
		return count;
	}

	/**
	 * 取得指定自選群組語音播報股票清單
	 * @param context
	 * @param id 自選群組編號
	 * @return 指定自選群組語音播報股票清單
	 * */
	public static ArrayList<String> getVoiceBroadcastItemsByid(Context context, String id) {
		if (cachedBigPortfolio == null) {
			init(context);
		}
		if (cachedBigPortfolio.voiceBroadcast != null && cachedBigPortfolio.voiceBroadcast.Items != null) {
			for (int i = 0, length = cachedBigPortfolio.voiceBroadcast.Items.length; i < length; i++) {
				if (id.equals(cachedBigPortfolio.voiceBroadcast.Items[i].gid)) {
					// Returns the stored list itself, which lets setStkSoundStatus edit the cache
					// through it.
					return cachedBigPortfolio.voiceBroadcast.Items[i].soundCodeids;
				}
			}
		}
		return null;
	}

	public static void init(Context context) {
		// Reads the encrypted file, turns the bytes into a string and replaces the whole cache
		// with the parsed object.
		String result = IOUtility.readString(loadFile(context));
		cachedBigPortfolio = createDeserializerGson().fromJson(result, BigPortfolio.class);
	}

	/**
	 * 自選股名稱是否可編輯
	 * @param context
	 * @return true 可以編輯, false 不可編輯
	 * */
	public static boolean isEditMtkGroupName(Context context){
		// Names are editable when not trading; when trading, only product type 100003 allows it.
		if (CommonInfo.isTrade == false) {
			return true;
		}
		switch (CommonInfo.productType) {
		case 100003:
			return true;

		default:
			return false;
		}
	}

	/**
	 * 詢問語音播報清單是否存在某支股票
	 * @param context
	 * @param gid 自選群組編號
	 * @param soundCodeid 股票代號
	 * @return true 該支股票存在語音播報清單中, false 不存在
	 * */
	public static boolean isExistItem(Context context, String gid, String soundCodeid) {
		if (cachedBigPortfolio == null) {
			init(context);
		}
		VoiceBroadcastItem item;
		if (cachedBigPortfolio.voiceBroadcast != null && cachedBigPortfolio.voiceBroadcast.Items != null) {
			for(int i = 0, length = cachedBigPortfolio.voiceBroadcast.Items.length; i < length; i++) {
				item = cachedBigPortfolio.voiceBroadcast.Items[i];
				if (item == null)
					continue;
				// True only when an item for this gid lists the code; null items are skipped.
				if (gid.equals(item.gid) && item.soundCodeids.contains(soundCodeid)) {
					return true;
				}
			}
		}
		return false;
	}

	public static byte[] loadFile(Context context) {
		// The file name depends on CommonInfo.mem, so each member has a separate portfolio file.
		return DataUtil.loadEncryptedFile(context, MTK_FILE_NAME + "_DEMO_" + CommonInfo.mem);
	}

	public static void onRestoreInstanceState(Context context) {
		// "TempMTFPortfolioV2" is the name onSavedInstanceState builds from "Temp" +
		// MTK_FILE_NAME, so this restores that copy.
		byte[] result = DataUtil.loadEncryptedFile(context, "TempMTFPortfolioV2");
		cachedBigPortfolio = createDeserializerGson().fromJson(IOUtility.readString(result), BigPortfolio.class);
	}

	public static void onSavedInstanceState(Context context) {
		if (cachedBigPortfolio != null) {
			// Nothing is written when the cache is null, and the member's main file is left
			// untouched.
			DataUtil.saveEncryptedFile(context, "Temp" + MTK_FILE_NAME, createSerializerGson().toJson(cachedBigPortfolio));
		}
	}

	/**
	 * 發送 STK guid="0001,0009" 更新股票名稱及市場別
	 * */
	public static int queryStkInfo(Context context) {
		// getBigPortfolio loads the cache first when needed.
		PutPortfolio put = getBigPortfolio(context).portfolio;
		PortfolioItem[] list = put.list;
		if (list == null || list.length <= 0) {
			return -1;
		}
		// Collects each code once across all groups, in first-seen order; groups {2330,2317} and
		// {2317,2454} give "2330,2317,2454,".
		ArrayList<String> codeList = new ArrayList<String>();
		StringBuffer sb = new StringBuffer();
		for (PortfolioItem item : list) {
			String[] code = item.stks;
			if (code == null || code.length <= 0) {
				continue;
			}
			for (String stk : code) {
				if (!codeList.contains(stk)) {
					codeList.add(stk);
					sb.append(stk);
					sb.append(",");
				}
			}
		}
		if (sb.length() > 0) {
			// getMarketStocks sorts the codes into rows whose column 1 is joined across rows 0 to
			// 4 into one STK request for fields "0001,0009".
			String[][] parsedCode = RDXTelegram.getMarketStocks(sb.toString().split(","));
			// Returns whatever publish returns; the reply is handled later in the callback.
			return RDXTelegram.publish(RDXTelegram.STK(parsedCode[0][1] + parsedCode[1][1] + parsedCode[2][1] + parsedCode[3][1] + parsedCode[4][1], "0001,0009"),
					new ICallback() {
						@Override
						public void callback(TelegramData data) {
							// The reply is matched by code through a map and applied to whatever
							// cachedBigPortfolio holds when the callback runs.
							STKItemArray stk = RDXParser.parseSTK(RDXParser.ParserType.QUERY, CommonUtility.copyByteArray(data.content));
							if (stk.count > 0) {
								ArrayList<STKItem> list = stk.list;
								HashMap<String, STKItem> map = new HashMap<String, STKItem>();
								for (STKItem item : list) {
									map.put(item.code, item);
								}
								for (PortfolioItem item : cachedBigPortfolio.portfolio.list) {
									for (int i = 0; i < item.stks.length; i++) {
										String s = item.stks[i];
										PortfolioItem.StkSimpleInfo info;
										// Existing info for the code is reused so earlier fields
										// are kept, and a new one is made otherwise.
										if (item.hasInfo(s)) {
											info = item.getInfo(s);
										} else {
											info = new PortfolioItem.StkSimpleInfo(s);
										}
										STKItem stock = map.get(s);
										// Codes missing from the reply keep any info they already
										// had.
										if (stock == null) {
											continue;
										}
										// Stores the returned market type and name on the group
										// through addInfo.
										info.marketType = stock.marketType;
										info.stockName = stock.name;
										item.addInfo(info);
									}
								}
							}
						}
						@Override
						public void callbackTimeout() {}
					});
		}
		// Reached only when no group has any code, as is the -1 for an empty list.
		return -1;
	}

	public static void save(Context context) {
		if (cachedBigPortfolio != null) {
			// Writes the cache as JSON through DataUtil.savePortfolioV2; a null cache writes
			// nothing.
			DataUtil.savePortfolioV2(context, new Gson().toJson(cachedBigPortfolio));
		}
	}

	public static void setStkSoundStatus(Context context, String gid, String soundCodeid, Boolean isStart) {
		// Loads the cache if needed and returns the live list for gid, so changes below apply to
		// the cache directly.
		ArrayList<String> soundCodeIdsList = getVoiceBroadcastItemsByid(context, gid);
		if (soundCodeIdsList == null) {
			// With no item for gid, starting creates one holding just this code; stopping does
			// nothing.
			if (isStart) {
				ArrayList<String> list = new ArrayList<String>();
				list.add(soundCodeid);
				VoiceBroadcastItem item = new VoiceBroadcastItem(gid, list);
				if (cachedBigPortfolio.voiceBroadcast == null) {
					cachedBigPortfolio.voiceBroadcast = new VoiceBroadcast();
				}
				if (cachedBigPortfolio.voiceBroadcast.Items != null) {
					// Copies the items into an array one slot longer and puts the new item in the
					// last slot.
					VoiceBroadcastItem[] items = new VoiceBroadcastItem[cachedBigPortfolio.voiceBroadcast.Items.length + 1];
					for(int i = 0; i < cachedBigPortfolio.voiceBroadcast.Items.length; i++){
						items[i] = cachedBigPortfolio.voiceBroadcast.Items[i];
					}
					items[(items.length-1)] = item;
					cachedBigPortfolio.voiceBroadcast.Items = items;
				} else {
					VoiceBroadcastItem voiceBroadcastItems[] = {item};
					cachedBigPortfolio.voiceBroadcast.Items = voiceBroadcastItems;
				}
			}
		} else if (soundCodeIdsList.size() == 0) {
			// An empty list for gid can only gain the code; stopping leaves it empty.
			if (isStart) {
				soundCodeIdsList.add(soundCodeid);
			}
		} else {
			// Adding happens only when the code is absent and removing only when present, so codes
			// added here appear once.
			for (int i = 0; i < soundCodeIdsList.size(); i++) {
				if (isStart) {
					if (!soundCodeIdsList.contains(soundCodeid)) {
						soundCodeIdsList.add(soundCodeid);
					}
				} else {
					if (soundCodeIdsList.contains(soundCodeid)) {
						soundCodeIdsList.remove(soundCodeid);
					}
				}
			}
		}
	}

	public static void updataData(Context context, String gsn, String id,
			String[] stks, String name) {
		// Every group whose id matches gets the new codes; gsn is set only when id is not null,
		// and nothing is saved until save runs.
		if (cachedBigPortfolio == null) {
			init(context);
		}
		if (id != null) {
			cachedBigPortfolio.portfolio.gsn = gsn;
			PortfolioItem item;
			for (int i = 0, length = cachedBigPortfolio.portfolio.list.length; i < length; i++) {
				item = cachedBigPortfolio.portfolio.list[i];
				if (item.id.equals(id)) {
					// Null or empty stks clear the group to an empty array; otherwise the group
					// gets its own copy, unaffected by later changes to the caller's array.
					if (stks == null || stks.length == 0) {
						item.stks = new String[0];
					} else {
						item.stks = new String[stks.length];
						System.arraycopy(stks, 0, item.stks, 0, stks.length);
					}
					// A null name keeps the current group name.
					if (name != null) {
						item.name = name;
					}
				}
			}
		}
	}
}
