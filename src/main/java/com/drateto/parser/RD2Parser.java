/*
 * Decodes MessagePack byte messages into data objects for chat-server replies, strategy match
 * lists and trend data, and merges a pushed full trend item into a cached one. Each byte-array
 * parser opens its own unpacker over the message and reads values in a fixed positional order.
 * Every such parser catches any exception and returns null or false instead of throwing. Nested
 * records such as chat lines, small trend rows, history items and indicator items are decoded by
 * shared helpers. unpackArrayLength bounds a declared count before an array of that size is
 * allocated.
 */
package com.drateto.parser;

import com.drateto.variable.object.IMChatRoomData;
import com.drateto.variable.object.IMChatServerChatSyncData;
import com.drateto.variable.object.IMChatServerChatSyncListData;
import com.drateto.variable.object.IMChatServerCheckIDData;
import com.drateto.variable.object.IMChatServerGetChatHistoryListData;
import com.drateto.variable.object.IMChatServerGetNickNameData;
import com.drateto.variable.object.IMChatServerGetRoomListData;
import com.drateto.variable.object.IMChatServerGetRoomLogoData;
import com.drateto.variable.object.IMChatServerJoinOrLeaveRoomData;
import com.drateto.variable.object.IMChatServerJoinOrLeaveRoomSyncData;
import com.drateto.variable.object.IMChatServerRegisterIDData;
import com.drateto.variable.object.SmallTrendData;
import com.drateto.variable.object.WSGetItemData;
import com.drateto.variable.object.WSHistoryStrategyMatch;
import com.drateto.variable.object.WSStrategyCustom;
import com.drateto.variable.object.WSStrategyGroup;
import com.drateto.variable.object.WSStrategyMatch;
import com.drateto.variable.object.WSStrategySelected;
import com.drateto.variable.object.smarttrend.TrendFullItem;
import com.drateto.variable.object.smarttrend.TrendHistoryItem;
import com.drateto.variable.object.smarttrend.TrendInfo;
import com.drateto.variable.object.smarttrend.TrendTechItem;
import com.drateto.variable.utility.DisplayLabels;

import java.io.IOException;
import java.util.ArrayList;

import org.msgpack.core.MessageFormat;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

/**
 * Every member is static and the class keeps no fields, so calls need no instance and nothing is
 * carried from one message to the next.
 */
public class RD2Parser {
	/**
	 * Reads an array header and returns its element count, throwing IOException when the count is
	 * negative or above limit, so that count can size a Java array. Callers pass message.length as
	 * the limit because each MessagePack element takes at least one byte. For a 20-byte message, a
	 * header claiming 1000 elements is rejected before new String[1000] is built.
	 */
	private static int unpackArrayLength(MessageUnpacker unpacker, long limit) throws IOException {
		int len = unpacker.unpackArrayHeader();
		if (len < 0 || len > limit) {
			throw new IOException("array length out of range: " + len);
		}
		return len;
	}

	/**
	 * Decodes one chat record of seven positional values: user ID, room ID, nickname, date, time,
	 * chat text and index. The unpacker must sit on the record's array header, and it is left just
	 * past the record so that callers can read the next one in a loop.
	 */
	private static IMChatServerChatSyncData unpackChatSyncData(MessageUnpacker unpacker) throws IOException {
		IMChatServerChatSyncData data = new IMChatServerChatSyncData();
    	// The element count is read and discarded, so the record must hold at least these seven
    	// values in this order.
    	unpacker.unpackArrayHeader();
    	data.userID = unpacker.unpackString();
    	data.roomId = unpacker.unpackInt();
    	data.nickName = unpacker.unpackString();
    	data.date = unpacker.unpackString();
    	data.time = unpacker.unpackString();
    	data.chat = unpacker.unpackString(); // 聊天內容
    	data.index = unpacker.unpackInt();
    	
		return data;
	}
	
	/**
	 * Decodes one small trend row: an optional serial number, the item code, then one inner array
	 * per period holding a period byte and a value byte. Each period is stored at the display slot
	 * given by DisplayLabels.sortOrder, not in wire order, so the result arrays are ordered for
	 * display. Slots for periods absent from the message stay null in intervalName and 0 in
	 * intervalValue.
	 */
	private static SmallTrendData unpackSmallTrendData(MessageUnpacker unpacker) throws IOException{
        SmallTrendData smallTrendData = new SmallTrendData();
        unpacker.unpackArrayHeader();
        MessageFormat mf = unpacker.getNextFormat();
        String mfStr = mf.toString();
        // The serial number is read only when the next value is encoded as a 64-bit unsigned
        // integer. Otherwise sno stays unset and the next value is taken as the item code.
        if(mf.equals(MessageFormat.UINT64)){

            smallTrendData.sno = unpacker.unpackBigInteger();
        }
        smallTrendData.itemCode = unpacker.unpackString();

        // infoNum comes straight from the header and is not bounded here, but each entry is
        // written into fixed-size arrays, so it never sizes an allocation.
        int infoNum = unpacker.unpackArrayHeader();

        // Both arrays have one slot per entry of sortOrder, which lets every valid period byte map
        // to a slot.
        String[] intervalName = new String[DisplayLabels.sortOrder.length];
        int[] intervalValue = new int[DisplayLabels.sortOrder.length];

        for(int i = 0; i<infoNum;i++){
            unpacker.unpackArrayHeader();

            byte a = unpacker.unpackByte();// 週期
            // The period byte indexes sortOrder below, so it must lie in 0..sortOrder.length-1.
            // Any other value aborts the whole row with an IOException.
            if (a < 0 || a >= DisplayLabels.sortOrder.length) {
                throw new IOException("period out of range: " + a);
            }

            // Translates the wire period into its display slot. For example, if a is 2 and
            // sortOrder[2] is 0, that period's name and value land in slot 0.
            int b = DisplayLabels.sortOrder[a];
            try {
                // A period with no entry in periodNames gets an empty label, while its value is
                // still read.
                intervalName[b] = (a<DisplayLabels.periodNames.length)?DisplayLabels.periodNames[a]:"";
                byte bytes = unpacker.unpackByte();
                // day num..
                intervalValue[b] = (int)bytes;
            }catch(Exception e){//該區間沒有資訊
                // When reading the value fails, the slot is marked "--" with the value 1 so that
                // it still shows as a filled interval.
                intervalName[b] = "--";
                intervalValue[b] = 1;
            }
        }
        smallTrendData.intervalName = intervalName;
        smallTrendData.intervalValue = intervalValue;

        return smallTrendData;
    }

	/**
	 * Merges a cached full trend item into a newer pushed one in place, changing only the push
	 * item. For each period, every push history entry after index 0 whose date and time match a
	 * cached entry is swapped for the cached object, so details already loaded into the cache are
	 * kept. Nothing happens when either item is null, when the codes differ, or when the push is
	 * not newer. The cache is indexed with the same period index i, so it needs at least as many
	 * trendInfo entries as the push item.
	 */
	public static void mergeFullTrendData(TrendFullItem in_CacheFullTrendItem ,
			TrendFullItem in_PushFullTrendItem){
		if(in_CacheFullTrendItem ==null || in_PushFullTrendItem==null){
			return;
		}
		// Items for different codes are never merged.
		if(!in_PushFullTrendItem.code.equals(in_CacheFullTrendItem.code)){//不同的商品代碼
			return;
		}
		
		// BigInteger.compareTo returns -1, 0 or 1, so merging goes on only when the push serial is
		// strictly greater. Equal serials are skipped too: with push 41 and cache 41, compareTo
		// gives 0 and the method returns.
		if(in_PushFullTrendItem.sno.compareTo(in_CacheFullTrendItem.sno)!=1){//push的資料較舊
			return;
		}
		
		// The j and k loops start at 1 because parseFullTrendData fills index 0 with the current
		// state. That entry must come from the push, not the cache.
		for(int i=0; i< in_PushFullTrendItem.trendInfo.length ;i++){
			for(int j=1; j< in_PushFullTrendItem.trendInfo[i].trendHistoryItems.length ;j++){
				for(int k=1 ; k< in_CacheFullTrendItem.trendInfo[i].trendHistoryItems.length ; k++){
					// Two history entries count as the same only when both the date and the time
					// strings are equal.
					if(in_PushFullTrendItem.trendInfo[i].trendHistoryItems[j].updateTime.equals(
							in_CacheFullTrendItem.trendInfo[i].trendHistoryItems[k].updateTime) && 
							in_PushFullTrendItem.trendInfo[i].trendHistoryItems[j].updateDate.equals(
									in_CacheFullTrendItem.trendInfo[i].trendHistoryItems[k].updateDate)){
						
						// The cached object itself is placed into the push array, so both items
						// now share that history entry instance.
						in_PushFullTrendItem.trendInfo[i].trendHistoryItems[j] = 
								in_CacheFullTrendItem.trendInfo[i].trendHistoryItems[k];
												
						// Only the first cached match is used for each push entry.
						break;
					}
				}
			}
		}
	}

	/**
	 * Decodes a removed-stock list: a nested array of stock ID strings followed by four short
	 * paging values. Returns null on any decoding error.
	 */
	public static WSStrategyCustom parseCustomizeMatchRemoved(byte[] message) {
		WSStrategyCustom client = null;
		try {
			client = new WSStrategyCustom();
			MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(message);
			unpacker.unpackArrayHeader();

			// The outer array header before this one is read and ignored. This bounded count is
			// the number of stock IDs.
			int arrayLen = unpackArrayLength(unpacker, message.length);
			// When the list is empty, stockIdList is left as it was after construction rather than
			// set to a zero-length array.
			if (arrayLen > 0) {
				client.stockIdList = new String[arrayLen];
				for (int i = 0; i < arrayLen; i++) {
					client.stockIdList[i] = unpacker.unpackString();
				}
			}
			// The four paging shorts must follow the ID list in exactly this order: page index,
			// items per page, max pages, total count.
			client.pageIndex = unpacker.unpackShort();
			client.numsPerPage = unpacker.unpackShort();
			client.maxPages = unpacker.unpackShort();
			client.totalNums = unpacker.unpackShort();
		} catch (Exception e) {
			e.printStackTrace();
			client = null;
		}
		return client;
	}

	/**
	 * Decodes a full trend snapshot: an optional serial number, the item code, then one block per
	 * period. Each block holds the current long or short state, counts, update stamp, indicator
	 * items and history items. Each block is stored at the slot that DisplayLabels.sortOrder gives
	 * for its cycle type, so the trendInfo order follows display order, not arrival order. Returns
	 * null if anything fails, including an out-of-range index.
	 */
	public static TrendFullItem parseFullTrendData(byte[] message) {
		TrendFullItem trendFullItem = new TrendFullItem();
		try {
			MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(message);
			unpacker.unpackArrayHeader();
			// 第一個array
			unpacker.unpackArrayHeader(); 
			// 資料序號
			MessageFormat mf = unpacker.getNextFormat();
			// As in unpackSmallTrendData, sno is filled only for a uint64-encoded first value.
			// Otherwise the code is read from that position.
			if (mf.equals(MessageFormat.UINT64)) {
				trendFullItem.sno = unpacker.unpackBigInteger();
			}
			// 商品代號
			trendFullItem.code = unpacker.unpackString();

			// The number of period blocks both sizes trendInfo and bounds intervalIdx below.
			int numsInfo = unpackArrayLength(unpacker, message.length);
			trendFullItem.trendInfo = new TrendInfo[numsInfo];
			for (int i = 0; i < numsInfo; i++) {
				unpacker.unpackArrayHeader();
				TrendInfo ti = new TrendInfo();
				ti.cycleType = unpacker.unpackByte();
				// Only the upper bound is checked here. A negative cycleType makes the array
				// lookup throw, and the outer catch turns that into a null result.
				ti.cycleTypeStr = (ti.cycleType < DisplayLabels.periodNames.length) ? DisplayLabels.periodNames[ti.cycleType]
						: "";
				// 目前多空狀態
				ti.lsValue = unpacker.unpackByte();
				ti.lsValueStr = DisplayLabels.getLabel(ti.lsValue);
				// 做多期數
				ti.longNums = unpacker.unpackInt();
				// 做空期數
				ti.shortNums = unpacker.unpackInt();
				// 更新時間
				ti.updateDate = unpacker.unpackString();
				ti.updateTime = unpacker.unpackString();

				// The indicator items come before the history list on the wire, so they must be
				// read first. They are then attached to history entry 0 rather than to the
				// TrendInfo.
				TrendTechItem[] trendTechItems = unpackTrendTechItems(unpacker);
				// 歷史訊號狀態
				ti.trendHistoryItems = unpackTrendHistoryItems(unpacker);
				// 第一個item一律lsValue & updateDate & updateTime同 目前多空狀態
				ti.trendHistoryItems[0].lsValue = ti.lsValue;
				// History entry 0 is overwritten with the current state, so every period needs at
				// least one history item. An empty history array makes index 0 throw, and the
				// whole parse returns null.
				ti.trendHistoryItems[0].lsValueStr = ti.lsValueStr;
				ti.trendHistoryItems[0].longNums = ti.longNums;
				ti.trendHistoryItems[0].shortNums = ti.shortNums;
				ti.trendHistoryItems[0].updateDate = ti.updateDate;
				ti.trendHistoryItems[0].updateTime = ti.updateTime;
				ti.trendHistoryItems[0].trendTechItems = trendTechItems;
				
				// Checked before the sortOrder lookup so that a bad cycle type raises a
				// descriptive IOException instead of an index exception.
				if (ti.cycleType < 0 || ti.cycleType >= DisplayLabels.sortOrder.length) {
					throw new IOException("cycle type out of range: " + ti.cycleType);
				}
				// The display slot must fall inside trendInfo. With 3 blocks, a cycle type whose
				// sortOrder entry is 5 aborts the parse.
				int intervalIdx = DisplayLabels.sortOrder[ti.cycleType];
				if (intervalIdx < 0 || intervalIdx >= trendFullItem.trendInfo.length) {
					throw new IOException("interval index out of range: " + intervalIdx);
				}
				
				// Two blocks that map to the same slot leave only the later one. Slots that no
				// block maps to stay null.
				trendFullItem.trendInfo[intervalIdx] = ti;
			}
		} catch (Exception e) {
			e.printStackTrace();
			trendFullItem = null;
		}

		return trendFullItem;
	}

	/**
	 * Reads the first value of a trend push notice and reports true only when that value is 0. A
	 * decoding failure reports false, the same as a non-zero value.
	 */
	public static boolean parseFullTrendPush(byte[] message) {
		final int signal = 0;
		try {
			MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(message);
			unpacker.unpackArrayHeader();
			return unpacker.unpackShort() == signal ? true : false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Decodes a list of per-group match counts, read as shorts and widened into an int array.
	 * groupMatchNums stays at its constructed value when the list is empty. Returns null on error.
	 */
	public static WSStrategyGroup parseGroupSelectedStrategy(byte[] message) {
		WSStrategyGroup client = null;
		try {
			client = new WSStrategyGroup();
			MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(message);
			unpacker.unpackArrayHeader();

			int arrayLen = unpackArrayLength(unpacker, message.length);
			if (arrayLen > 0) {
				client.groupMatchNums = new int[arrayLen];
				for (int i = 0; i < arrayLen; i++) {
					client.groupMatchNums[i] = unpacker.unpackShort();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			client = null;
		}
		return client;
	}

	/**
	 * Same layout as parseCustomizeMatchRemoved with one history index byte added in front of the
	 * stock ID list.
	 */
	public static WSStrategyCustom parseHistoryCustomizeMatchRemoved(byte[] message) {
		WSStrategyCustom client = null;
		try {
			client = new WSStrategyCustom();
			MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(message);
			unpacker.unpackArrayHeader();

			// The byte is cast to char, so a negative byte becomes a large char value, for example
			// -1 becomes 0xFFFF.
			client.historyIndex = (char)unpacker.unpackByte();
			int arrayLen = unpackArrayLength(unpacker, message.length);
			if (arrayLen > 0) {
				client.stockIdList = new String[arrayLen];
				for (int i = 0; i < arrayLen; i++) {
					client.stockIdList[i] = unpacker.unpackString();
				}
			}
			client.pageIndex = unpacker.unpackShort();
			client.numsPerPage = unpacker.unpackShort();
			client.maxPages = unpacker.unpackShort();
			client.totalNums = unpacker.unpackShort();
		} catch (Exception e) {
			e.printStackTrace();
			client = null;
		}
		return client;
	}

	/**
	 * Decodes a historical custom-match page: history index, a list of date strings, a list of
	 * status and stock ID pairs, then five paging shorts. The last of these shorts is the removed
	 * count.
	 */
	public static WSStrategyCustom parseHistoryNewSelectedCustomizeMatch(byte[] message) {
		WSStrategyCustom client = null;
		try {
			client = new WSStrategyCustom();
			MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(message);
			unpacker.unpackArrayHeader();

			client.historyIndex = (char)unpacker.unpackByte();
			int arrayLen = unpacker.unpackArrayHeader();
			// dateList is always a new list, empty when no dates are sent, unlike matchList.
			client.dateList = new ArrayList<String>();
			for (int i = 0; i < arrayLen; i++) {
				client.dateList.add(unpacker.unpackString());
			}

			arrayLen = unpacker.unpackArrayHeader();
			for (int i = 0; i < arrayLen; i++) {
				int arrayLen2 = unpacker.unpackArrayHeader();
				// Empty inner arrays are skipped without reading further values. matchList is
				// created only on the first non-empty entry, so it stays null when every entry is
				// empty or none is sent.
				if (arrayLen2 > 0) {
					if (client.matchList == null) {
						client.matchList = new ArrayList<WSStrategyCustom.StrategyCustomMatch>();
					}
					WSStrategyCustom.StrategyCustomMatch match = new WSStrategyCustom.StrategyCustomMatch();
					match.status = (char)unpacker.unpackByte();
					match.stockId = unpacker.unpackString();
					client.matchList.add(match);
				}
			}

			// These five shorts are read positionally after the match list. Any extra field left
			// inside a match entry would shift them.
			client.pageIndex = unpacker.unpackShort();
			client.numsPerPage = unpacker.unpackShort();
			client.maxPages = unpacker.unpackShort();
			client.totalNums = unpacker.unpackShort();
			client.removeNums = unpacker.unpackShort();
		} catch (Exception e) {
			e.printStackTrace();
			client = null;
		}
		return client;
	}

	/**
	 * Like parseHistoryNewSelectedCustomizeMatch, but an int unique ID follows the history index,
	 * and each match also carries a float array of extra fields.
	 */
	public static WSHistoryStrategyMatch parseHistoryStrategyMatch(byte[] message) {
		WSHistoryStrategyMatch client = null;
		try {
			client = new WSHistoryStrategyMatch();
			MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(message);
			unpacker.unpackArrayHeader();

			client.historyIndex = (char)unpacker.unpackByte();
			client.uniqueId = unpacker.unpackInt();

			int arrayLen = unpacker.unpackArrayHeader();
			client.dateList = new ArrayList<String>();
			for (int i = 0; i < arrayLen; i++) {
				client.dateList.add(unpacker.unpackString());
			}

			arrayLen = unpacker.unpackArrayHeader();
			for (int i = 0; i < arrayLen; i++) {
				int arrayLen2 = unpacker.unpackArrayHeader();
				if (arrayLen2 > 0) {
					if (client.matchList == null) {
						client.matchList = new ArrayList<WSHistoryStrategyMatch.StrategyMatch>();
					}
					WSHistoryStrategyMatch.StrategyMatch match = new WSHistoryStrategyMatch.StrategyMatch();
					match.status = (char)unpacker.unpackByte();
					match.stockId = unpacker.unpackString();
					// The count of extra fields is bounded by message length. When it is zero,
					// addField is left unallocated.
					int arrayLen3 = unpackArrayLength(unpacker, message.length);
					if (arrayLen3 > 0) {
						match.addField = new float[arrayLen3];
						for (int j = 0; j < arrayLen3; j++) {
							match.addField[j] = unpacker.unpackFloat();
						}
					}

					client.matchList.add(match);
				}
			}

			client.pageIndex = unpacker.unpackShort();
			client.numsPerPage = unpacker.unpackShort();
			client.maxPages = unpacker.unpackShort();
			client.totalNums = unpacker.unpackShort();
			client.removeNums = unpacker.unpackShort();
		} catch (Exception e) {
			e.printStackTrace();
			client = null;
		}
		return client;
	}

	/**
	 * Reads only the return code from a reply to sending a chat. The reply is reported with the
	 * same type as join and leave replies.
	 */
	public static IMChatServerJoinOrLeaveRoomData parseIMChatServerChat(byte[] message) {
		IMChatServerJoinOrLeaveRoomData client = new IMChatServerJoinOrLeaveRoomData();

		try {
			MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(message);
			unpacker.unpackArrayHeader();

			// Any values after the return code are ignored.
			int returnCode = unpacker.unpackInt();
			client.returnCode = returnCode;
			return client;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Decodes a batch of pushed chat lines. The top-level array count is the number of chat
	 * records, each decoded by unpackChatSyncData. Returns null if any record fails.
	 */
	public static IMChatServerChatSyncListData parseIMChatServerChatSync(byte[] message) {	
		IMChatServerChatSyncListData client = new IMChatServerChatSyncListData();

		try {
			MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(message);
			// Unlike most parsers here, this header is the record count itself, not a wrapper
			// around a fixed field layout.
			int itemNums = unpacker.unpackArrayHeader();
			client.chatList = new ArrayList<IMChatServerChatSyncData>();
			for (int i = 0; i < itemNums; i++) {
				IMChatServerChatSyncData data = unpackChatSyncData(unpacker);
				client.chatList.add(data);
			}
			

			return client;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 檢查IM ID 是否存在
	 */
	public static IMChatServerCheckIDData parseIMChatServerCheckID(byte[] message) {
		// The tel value is read only on return code 0, and the other three fields only when the
		// reply has more than two elements. A 5-element reply gives code, tel, ID, nickname and
		// ban flag. A 2-element reply gives just code and tel.
		IMChatServerCheckIDData client = new IMChatServerCheckIDData();
			
		try {
			MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(message);
			int itemNums = unpacker.unpackArrayHeader();
			
			client.returnCode = unpacker.unpackInt();
			if (client.returnCode == 0) {
				client.userTel = unpacker.unpackString();
				if (itemNums > 2) {
					client.userID = unpacker.unpackString();
					client.nickName = unpacker.unpackString();
					client.isBan = unpacker.unpackString();
				}
			}
			return client;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 取得聊天室歷史訊息
	 */
	public static IMChatServerGetChatHistoryListData parseIMChatServerGetChatHistoryListData(byte[] message) {	
		// Decodes a page of chat history. On return code 0 it reads optional paging ints, then a
		// nested array of chat records.
		IMChatServerGetChatHistoryListData client = new IMChatServerGetChatHistoryListData();
		
		try {
			MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(message);
			int itemNums = unpacker.unpackArrayHeader();
			
			client.returnCode  = unpacker.unpackInt();
			if(client.returnCode == 0){
				// Paging is present only when the reply has more than four elements. A 5-element
				// reply is code, total pages, page index, page size and list, while a 2-element
				// reply is code and list.
				if(itemNums > 4){
					 client.totalPages = unpacker.unpackInt();
					 client.pageIndex = unpacker.unpackInt();
					 client.numsPerPage  = unpacker.unpackInt();
				}
				 client.arrayData = new ArrayList<IMChatServerChatSyncData>();
				 // itemNums is reused here for the number of chat records in the nested list.
				 itemNums = unpacker.unpackArrayHeader();
				 for (int i = 0; i < itemNums; i++) {
					 IMChatServerChatSyncData data = unpackChatSyncData(unpacker);
					 client.arrayData.add(data);
				 }
			}
			return client;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * On return code 0 the nickname follows. Otherwise nickName is left unset.
	 */
	public static IMChatServerGetNickNameData parseIMChatServerGetNickName(byte[] message) {
		IMChatServerGetNickNameData client = new IMChatServerGetNickNameData();
		
		try {
			MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(message);
			unpacker.unpackArrayHeader();			
			client.returnCode  = unpacker.unpackInt();
			if(client.returnCode == 0){
				client.nickName = unpacker.unpackString();
			}

			return client;
		} catch (Exception e) {
			// Returns null without printing the stack trace.
			return null;
		}
	}

	/**
	 * Decodes the room list reply. On return code 0 it reads a nested array of room records
	 * through the MessageUnpacker overload.
	 */
	public static IMChatServerGetRoomListData parseIMChatServerGetRoomList(byte[] message) {	
		IMChatServerGetRoomListData client = new IMChatServerGetRoomListData();

		try {
			MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(message);
			// The return code is read as the message's first value with no enclosing array header
			// read before it, unlike the other chat parsers.
			client.returnCode = unpacker.unpackInt();
			if(client.returnCode == 0 ){
				client.roomList = new ArrayList<IMChatRoomData>();
				// roomList is created only on success, so it stays unset for a non-zero return
				// code.
				int itemNums = unpacker.unpackArrayHeader();
				for (int i = 0; i < itemNums; i++) {
					IMChatRoomData data = parseIMChatServerGetRoomList(unpacker);
					client.roomList.add(data);
				}
			}
			return client;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
			
	}

			/**
			 * Decodes one room record of eleven positional values, from type through description,
			 * leaving the unpacker just past it. Unlike the byte-array parsers it throws
			 * IOException to its caller.
			 */
			public static IMChatRoomData parseIMChatServerGetRoomList(MessageUnpacker unpacker) throws IOException{
				IMChatRoomData data = new IMChatRoomData();
				// The field count is read and ignored, so the record must hold these eleven values
				// in this order.
				unpacker.unpackArrayHeader();
				data.type = unpacker.unpackInt();
				data.typeName = unpacker.unpackString();
				data.roomId = unpacker.unpackInt();
				data.userNums = unpacker.unpackInt();
				data.roomName = unpacker.unpackString();
				data.roomLogo = unpacker.unpackString();
				data.roomOwner = unpacker.unpackString();
				data.roomOwnerLevel = unpacker.unpackInt();
				data.date = unpacker.unpackString();
				data.time = unpacker.unpackString();
				data.roomDescribe = unpacker.unpackString();
				
				return data;
	}

	/**
	 * Decodes a room's details. All room fields are read only when the return code is 0.
	 */
	public static IMChatServerGetRoomLogoData parseIMChatServerGetRoomLogo(byte[] message) {	
		IMChatServerGetRoomLogoData client = new IMChatServerGetRoomLogoData();
		
		try {
			MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(message);
			unpacker.unpackArrayHeader();
			
			client.returnCode = unpacker.unpackInt();
			// On a non-zero code the fields after it are not read, and the object keeps only
			// returnCode.
			if(client.returnCode == 0){
				client.roomId = unpacker.unpackInt();
				client.userNums = unpacker.unpackInt();
				client.roomLogo = unpacker.unpackString();
				client.roomName = unpacker.unpackString();
				client.roomOwner  = unpacker.unpackString();
				client.roomOwnerLevel  = unpacker.unpackInt();
				client.roomDescribe = unpacker.unpackString();
			}

			return client;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads only the return code of a join-room reply, which is identical to the leave-room reply
	 * handling.
	 */
	public static IMChatServerJoinOrLeaveRoomData parseIMChatServerJoinRoom(byte[] message) {
		IMChatServerJoinOrLeaveRoomData client = new IMChatServerJoinOrLeaveRoomData();
			
		try {
			MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(message);
			unpacker.unpackArrayHeader();
			
			int returnCode = unpacker.unpackInt();
			client.returnCode  = returnCode;
			return client;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Decodes a notice that a user joined a room: user ID, room ID and nickname in that order.
	 */
	public static IMChatServerJoinOrLeaveRoomSyncData parseIMChatServerJoinRoomSync(byte[] message) {	
		IMChatServerJoinOrLeaveRoomSyncData client = new IMChatServerJoinOrLeaveRoomSyncData();
		
		try {
			MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(message);
			unpacker.unpackArrayHeader();
			
			client.userId  = unpacker.unpackString();
			client.roomId = unpacker.unpackInt();
			client.nickName = unpacker.unpackString();

			return client;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads only the return code of a leave-room reply.
	 */
	public static IMChatServerJoinOrLeaveRoomData parseIMChatServerLeaveRoom(byte[] message) {
		IMChatServerJoinOrLeaveRoomData client = new IMChatServerJoinOrLeaveRoomData();
			
		try {
			MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(message);		
			unpacker.unpackArrayHeader();
			
			int returnCode = unpacker.unpackInt();
			client.returnCode  = returnCode;
			return client;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Decodes a notice that a user left a room, with the same three-field layout as the join
	 * notice.
	 */
	public static IMChatServerJoinOrLeaveRoomSyncData parseIMChatServerLeaveRoomSync(byte[] message) {	
		IMChatServerJoinOrLeaveRoomSyncData client = new IMChatServerJoinOrLeaveRoomSyncData();
		
		try {
			MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(message);
			unpacker.unpackArrayHeader();
			
			client.userId  = unpacker.unpackString();
			client.roomId = unpacker.unpackInt();
			client.nickName = unpacker.unpackString();

			return client;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Decodes a registration reply. On return code 0 it reads user ID, tel and nickname, plus a
	 * ban flag when more than four elements are present.
	 */
	public static IMChatServerRegisterIDData parseIMChatServerRegisterID(byte[] message) {
		IMChatServerRegisterIDData client = new IMChatServerRegisterIDData();
			
		try {
			MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(message);
			int itemNums = unpacker.unpackArrayHeader();
			
			client.returnCode = unpacker.unpackInt();
			if (client.returnCode == 0) {
				 client.userId = unpacker.unpackString();
				 client.userTel = unpacker.unpackString();
				 client.nickName = unpacker.unpackString();
				// A 5-element reply carries the ban flag as its fifth value. A 4-element reply
				// leaves isBan unset.
				if (itemNums > 4) {
					client.isBan = unpacker.unpackString();
				}
			}
			
			return client;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Decodes a two-level item tree: an item ID, then sub-items, each holding an ID and a list of
	 * strategy matches with strategy ID, unique ID and match count. Lists are created lazily, so
	 * subList and straList stay null when nothing non-empty arrives.
	 */
	public static WSGetItemData parseItemData(byte[] message) {
		WSGetItemData client = null;
		try {
			client = new WSGetItemData();
			MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(message);
			unpacker.unpackArrayHeader();

			client.itemId = unpacker.unpackShort();
			int arrayLen = unpacker.unpackArrayHeader();
			for (int i = 0; i < arrayLen; i++) {
				int arrayLen2 = unpacker.unpackArrayHeader();
				// An empty sub-item array is skipped, and no sub-item is added for it.
				if (arrayLen2 > 0) {
					if (client.subList == null) {
						client.subList = new ArrayList<WSGetItemData.SubItem>();
					}
					WSGetItemData.SubItem sub = new WSGetItemData.SubItem();
					sub.subId = unpacker.unpackShort();

					int arrayLen3 = unpacker.unpackArrayHeader();
					for (int j = 0; j < arrayLen3; j++) {
						// arrayLen2 is reused for each inner strategy entry. This is safe because
						// the outer value was already tested above.
						arrayLen2 = unpacker.unpackArrayHeader();
						if (arrayLen2 > 0) {
							if (sub.straList == null) {
								sub.straList = new ArrayList<WSGetItemData.StrategyMatch>();
							}
							WSGetItemData.StrategyMatch match = new WSGetItemData.StrategyMatch();
							match.strategyId = unpacker.unpackShort();
							match.uniqueId = unpacker.unpackInt();
							match.matchCount = unpacker.unpackShort();

							sub.straList.add(match);
						}
					}
					client.subList.add(sub);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			client = null;
		}
		return client;
	}

	/**
	 * Decodes a page of newly selected custom matches: an update date and time, status and stock
	 * ID pairs, then five paging shorts ending with the removed count.
	 */
	public static WSStrategyCustom parseNewSelectedCustomizeMatch(byte[] message) {
		WSStrategyCustom client = null;
		try {
			client = new WSStrategyCustom();
			MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(message);
			unpacker.unpackArrayHeader();

			client.updateDate = unpacker.unpackString();
			client.updateTime = unpacker.unpackString();

			int arrayLen = unpacker.unpackArrayHeader();
			for (int i = 0; i < arrayLen; i++) {
				int arrayLen2 = unpacker.unpackArrayHeader();
				if (arrayLen2 > 0) {
					if (client.matchList == null) {
						client.matchList = new ArrayList<WSStrategyCustom.StrategyCustomMatch>();
					}
					WSStrategyCustom.StrategyCustomMatch match = new WSStrategyCustom.StrategyCustomMatch();
					match.status = (char)unpacker.unpackByte();
					match.stockId = unpacker.unpackString();
					client.matchList.add(match);
				}
			}
			client.pageIndex = unpacker.unpackShort();
			client.numsPerPage = unpacker.unpackShort();
			client.maxPages = unpacker.unpackShort();
			client.totalNums = unpacker.unpackShort();
			client.removeNums = unpacker.unpackShort();
		} catch (Exception e) {
			e.printStackTrace();
			client = null;
		}
		return client;
	}

	/**
	 * Decodes a selected custom-match page: one combined date-time string, a bounded list of stock
	 * IDs, then five paging shorts.
	 */
	public static WSStrategyCustom parseSelectedCustomizeMatch(byte[] message) {
		WSStrategyCustom client = null;
		try {
			client = new WSStrategyCustom();
			MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(message);
			unpacker.unpackArrayHeader();

			// This layout carries a single date-time string, where parseNewSelectedCustomizeMatch
			// reads separate date and time strings.
			client.updateDateTime = unpacker.unpackString();
			int arrayLen = unpackArrayLength(unpacker, message.length);
			if (arrayLen > 0) {
				client.stockIdList = new String[arrayLen];
				for (int i = 0; i < arrayLen; i++) {
					client.stockIdList[i] = unpacker.unpackString();
				}
			}
			client.pageIndex = unpacker.unpackShort();
			client.numsPerPage = unpacker.unpackShort();
			client.maxPages = unpacker.unpackShort();
			client.totalNums = unpacker.unpackShort();
			client.removeNums = unpacker.unpackShort();
		} catch (Exception e) {
			e.printStackTrace();
			client = null;
		}
		return client;
	}

	/**
	 * Decodes a selected-strategy summary: a total match count, then unique ID and match count
	 * pairs. selectedList stays null when every pair is empty.
	 */
	public static WSStrategySelected parseSelectedStrategyMatch(byte[] message) {
		WSStrategySelected client = null;
		try {
			client = new WSStrategySelected();
			MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(message);
			unpacker.unpackArrayHeader();

			client.matchNums = unpacker.unpackShort();

			int arrayLen = unpacker.unpackArrayHeader();
			for (int i = 0; i < arrayLen; i++) {
				int arrayLen2 = unpacker.unpackArrayHeader();
				if (arrayLen2 > 0) {
					if (client.selectedList == null) {
						client.selectedList = new ArrayList<WSStrategySelected.SelectedStrategyMatch>();
					}
					WSStrategySelected.SelectedStrategyMatch match = new WSStrategySelected.SelectedStrategyMatch();
					match.uniqueId = unpacker.unpackInt();
					match.matchNums = unpacker.unpackShort();
					client.selectedList.add(match);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			client = null;
		}
		return client;
	}

	/**
	 * Decodes a live strategy match page: unique ID, update date and time, match entries with
	 * status, stock ID and extra float fields, then five paging shorts.
	 */
	public static WSStrategyMatch parseStrategyMatch(byte[] message) {
		WSStrategyMatch client = null;
		try {
			client = new WSStrategyMatch();
			MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(message);
			unpacker.unpackArrayHeader();

			client.uniqueId = unpacker.unpackInt();
			client.updateDate = unpacker.unpackString();
			client.updateTime = unpacker.unpackString();

			int arrayLen = unpacker.unpackArrayHeader();
			for (int i = 0; i < arrayLen; i++) {
				int arrayLen2 = unpacker.unpackArrayHeader();
				if (arrayLen2 > 0) {
					if (client.matchList == null) {
						client.matchList = new ArrayList<WSStrategyMatch.StrategyMatch>();
					}
					WSStrategyMatch.StrategyMatch match = new WSStrategyMatch.StrategyMatch();
					match.status = (char)unpacker.unpackByte();
					match.stockId = unpacker.unpackString();

					// Same bounded extra-field read as in parseHistoryStrategyMatch. Zero fields
					// leaves addField unallocated.
					int arrayLen3 = unpackArrayLength(unpacker, message.length);
					if (arrayLen3 > 0) {
						match.addField = new float[arrayLen3];
						for (int j = 0; j < arrayLen3; j++) {
							match.addField[j] = unpacker.unpackFloat();
						}
					}
					client.matchList.add(match);
				}
			}
			client.pageIndex = unpacker.unpackShort();
			client.numsPerPage = unpacker.unpackShort();
			client.maxPages = unpacker.unpackShort();
			client.totalNums = unpacker.unpackShort();
			client.removeNums = unpacker.unpackShort();
		} catch (Exception e) {
			e.printStackTrace();
			client = null;
		}
		return client;
	}

	/**
	 * Decodes a group of small trend rows, one row per element of the nested array. Returns null
	 * if any row fails, so one bad row drops the whole group.
	 */
	public static ArrayList<SmallTrendData> parseTrendGroupData(byte[] message) {
		try {
			MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(message);
			unpacker.unpackArrayHeader();
			// 第一個array
			int arrayNums = unpacker.unpackArrayHeader();
			// The list is built in wire order, since each row carries its own code.
			ArrayList<SmallTrendData> smallTrendDataArr = new ArrayList<SmallTrendData>();
			for(int j=0;j<arrayNums;j++){
				smallTrendDataArr.add(unpackSmallTrendData(unpacker));
			}
			return smallTrendDataArr;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A single pushed row is a bare small trend record at the top level of the message, not
	 * wrapped in an outer array.
	 */
	public static SmallTrendData parseTrendGroupPush(byte[] message) {
		try {
			MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(message);
			return unpackSmallTrendData(unpacker);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 解析歷史明細的資料 
	 * @param requestCode 請求的商品商品代碼
	 * @param trendHistoryItem history index 
	 * @param message 回報內容
	 * @return 是否解析成功
	 */
	public static boolean parseTrendHistoryData(String requestCode, TrendHistoryItem trendHistoryItem, byte[] message) {
		// Fills the caller's history item in place from a detail reply, only when the code and
		// history index match the request.
		try {
			MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(message);
			unpacker.unpackArrayHeader();
			// 第一個array
			unpacker.unpackArrayHeader(); 
			String code = unpacker.unpackString();
			// A reply for another code returns false without marking serverNoData, so the caller
			// can tell it apart from an empty reply.
			if(!requestCode.equals(code)){
				return false;
			}
			
			int arraySize = unpacker.unpackArrayHeader();
			// An empty period list means the server has nothing for this item. The flag is set so
			// the caller can stop asking.
			if(arraySize <= 0){
				trendHistoryItem.serverNoData = true;
				return false;
			}
			
			// Only the first period block and its first history entry are read. Any later ones are
			// ignored.
			unpacker.unpackArrayHeader();
			byte cycleType = unpacker.unpackByte();
			
			unpacker.unpackArrayHeader();
			unpacker.unpackArrayHeader();
			byte hIndex = unpacker.unpackByte();
			// check index 是否我們所請求的指標
			if(hIndex != trendHistoryItem.historyIndex){
				// A reply for a different history index is dropped, and the item is left unchanged
				// apart from nothing being written.
				return false;
			}
			
			// Fields are written one by one, so a failure partway leaves earlier fields updated
			// while serverNoData is set in the catch.
			trendHistoryItem.lsValue = unpacker.unpackByte();
			trendHistoryItem.lsValueStr = DisplayLabels.getLabel(trendHistoryItem.lsValue);
			
			trendHistoryItem.longNums = unpacker.unpackInt();
			trendHistoryItem.shortNums = unpacker.unpackInt();
			trendHistoryItem.updateDate = unpacker.unpackString();
			trendHistoryItem.updateTime = unpacker.unpackString();
			trendHistoryItem.trendTechItems = unpackTrendTechItems(unpacker);
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Any decoding error is treated the same as an empty reply.
			trendHistoryItem.serverNoData = true;
			return false;
		}
	}
	
	/**
	 * Decodes history entries and places each at the slot named by its own history index byte
	 * rather than in wire order. The count is capped at 128 because a byte index cannot go past
	 * 127. An index that is negative or not below the count throws, and slots that no entry names
	 * stay null.
	 */
	private static TrendHistoryItem[] unpackTrendHistoryItems(MessageUnpacker unpacker) throws IOException{
		// 以 byte index 定位,長度不超過 byte 可表示的範圍
		int arrayNums = unpackArrayLength(unpacker, Byte.MAX_VALUE + 1);
		// With 3 entries whose indexes are 2, 0 and 1, the array ends up ordered 0, 1, 2.
		TrendHistoryItem[] trendHistoryItemArr = new TrendHistoryItem[arrayNums];
		for(int i=0;i<arrayNums;i++){
			//trendHistoryItem cycleType item
			unpacker.unpackArrayHeader();
			TrendHistoryItem trendHistoryItem = new TrendHistoryItem();
			//歷史資訊 Index 
			trendHistoryItem.historyIndex = unpacker.unpackByte();
			//歷史訊號狀態
			trendHistoryItem.lsValue = unpacker.unpackByte();
			trendHistoryItem.lsValueStr = DisplayLabels.getLabel(trendHistoryItem.lsValue);
			trendHistoryItem.updateDate = unpacker.unpackString();
			trendHistoryItem.updateTime = unpacker.unpackString();
			// Checked after the entry's fields are read, so the unpacker has already moved past it
			// when the exception is thrown.
			if (trendHistoryItem.historyIndex < 0 || trendHistoryItem.historyIndex >= trendHistoryItemArr.length) {
				throw new IOException("history index out of range: " + trendHistoryItem.historyIndex);
			}
			// A repeated index replaces the earlier entry at that slot.
			trendHistoryItemArr[trendHistoryItem.historyIndex] = trendHistoryItem;
		}
		return trendHistoryItemArr;
	}
	
	/**
	 * Decodes indicator items and places each at the slot named by its type byte, with a count
	 * capped at 128 for the same byte-index reason as the history items. Display strings come from
	 * DisplayLabels, with fallbacks when a byte has no label.
	 */
	private static TrendTechItem[] unpackTrendTechItems(MessageUnpacker unpacker) throws IOException {
		// 以 byte index 定位,長度不超過 byte 可表示的範圍
		int trendTechItemNums = unpackArrayLength(unpacker, Byte.MAX_VALUE + 1);
		// Slots for indicator types not present in the message stay null.
		TrendTechItem[] trendTechItemArr = new TrendTechItem[trendTechItemNums];
		for(int j=0;j< trendTechItemNums ;j++){
			//trendTechItem item
			unpacker.unpackArrayHeader();
			TrendTechItem trendTechItem = new TrendTechItem();
			//指標類別
			trendTechItem.typeName = unpacker.unpackByte();
			
			// An indicator type with no entry in indicatorNames gets an empty label.
			if(trendTechItem.typeName < DisplayLabels.indicatorNames.length){
				trendTechItem.typeNameStr = DisplayLabels.indicatorNames[trendTechItem.typeName];
			}else{
				trendTechItem.typeNameStr = "";
			}
	
			//數值 
			trendTechItem.value = unpacker.unpackString();
			//結果
			trendTechItem.result = unpacker.unpackString();
			//狀態
			trendTechItem.flagStatus = unpacker.unpackByte();
			// Any lookup failure, such as a negative or too large status, gives the label "-".
			try{
				trendTechItem.flagStatusStr = DisplayLabels.trendNames[trendTechItem.flagStatus];
			}catch(Exception e){
				trendTechItem.flagStatusStr = "-";
			}
			//乖離率判斷 
			trendTechItem.lsformulaFlag = unpacker.unpackByte();
			// Values at or past the end of biasNames give an empty label. The catch also maps a
			// negative value, which throws on lookup, to an empty label.
			try{
				if(trendTechItem.lsformulaFlag < DisplayLabels.biasNames.length){
					trendTechItem.lsformulaFlagStr = DisplayLabels.biasNames[trendTechItem.lsformulaFlag];
				}else{
					trendTechItem.lsformulaFlagStr = "";
				}
			}catch(Exception e){
				e.printStackTrace();
				trendTechItem.lsformulaFlagStr = "";
			}
			
			//依指標類別做順序
			if (trendTechItem.typeName < 0 || trendTechItem.typeName >= trendTechItemArr.length) {
				// A type byte equal to or above the item count aborts the whole tech list. With 4
				// items, type 4 throws even though indicatorNames may name it.
				throw new IOException("indicator type out of range: " + trendTechItem.typeName);
			}
			// A repeated type replaces the earlier item at that slot.
			trendTechItemArr[trendTechItem.typeName] = trendTechItem;
		}
		return trendTechItemArr;
	}

}
