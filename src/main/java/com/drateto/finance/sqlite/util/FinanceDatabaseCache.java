/*
 * Holds one process-wide in-memory list of DataCrypt records, each cast to CustomListGroupRecordV2
 * when read. It answers lookups by GroupID and PID, optionally narrowed by strId, stock code or
 * stock name. Lookups return new lists, but the records inside are the cached objects themselves.
 * Writers replace the whole list, swap in one group's records, overwrite matching records or
 * remove them. The bulk update and removeMulti work on a new background thread, so their effects
 * may not be visible when the call returns.
 */
package com.drateto.finance.sqlite.util;

import android.text.TextUtils;

import com.drateto.finance.sqlite.module.DataCrypt;
import com.drateto.finance.sqlite.record.CustomListGroupRecordV2;

import java.util.ArrayList;

public class FinanceDatabaseCache {

	/**
	 * Static and shared by every caller; it is created once, when getInstance builds the single
	 * instance.
	 */
	private static ArrayList<DataCrypt> customListCache;
	private static FinanceDatabaseCache instance;

	private FinanceDatabaseCache(){
		customListCache = new ArrayList<DataCrypt>();
	}

	/**
	 * Creates the instance lazily; the second null check inside the lock stops two threads that
	 * both passed the first check from building two instances.
	 */
	public static FinanceDatabaseCache getInstance(){
		if (instance == null){
			synchronized (FinanceDatabaseCache.class) {
				if (instance == null)
					instance = new FinanceDatabaseCache();
			}
		}

		return instance;
	}

	/**
	 * Returns the live list, not a copy; code that changes it should synchronize on it as the
	 * methods here do.
	 */
	public ArrayList<DataCrypt> getCustomListCache(){
		return customListCache;
	}

	/**
	 * Stores the caller's list as the cache itself, so later changes through either reference are
	 * shared; passing null or an empty list makes hasCache false.
	 */
	public ArrayList<DataCrypt> updateCustomListCache(ArrayList<DataCrypt> cache){
		synchronized (customListCache) {
			customListCache = cache;
			return customListCache;
		}		
	}

	/**
	 * True only when a list exists and holds at least one record. When it is false, the finders,
	 * the three remove overloads, removeMulti and the bulk update all return early.
	 */
	public boolean hasCache(){
		
		return customListCache != null && !customListCache.isEmpty();
	}

	/**
	 * Collects the records for which isEquals(GroupID, PID) is true; returns an empty list, never
	 * null, when nothing matches or the cache is empty.
	 */
	public ArrayList<DataCrypt> findCustomList(String GroupID, String PID){
		ArrayList<DataCrypt> result = new ArrayList<DataCrypt>();

		if (hasCache() == false)
			return result;

		synchronized (customListCache) {
			for (DataCrypt data : customListCache){
				CustomListGroupRecordV2 customListGroupRecord = (CustomListGroupRecordV2)data;

				if (customListGroupRecord.isEquals(GroupID, PID) == true)
					result.add(customListGroupRecord);
			}
			
			return result;
		}
	}

	public ArrayList<DataCrypt> findCustomList(String GroupID, String PID, String strId){
		ArrayList<DataCrypt> result = new ArrayList<DataCrypt>();

		if (hasCache() == false)
			return result;

		synchronized (customListCache) {
			for (DataCrypt data : customListCache){
				CustomListGroupRecordV2 customListGroupRecord = (CustomListGroupRecordV2)data;

				if (customListGroupRecord.isEquals(GroupID, PID, strId) == true)
					result.add(customListGroupRecord);
			}
			
			return result;
		}
	}

	/**
	 * A null or empty Code returns an empty list before scanning. Otherwise a record must match
	 * the group and have a stock code equal to Code by String.equals, so case matters.
	 */
	public ArrayList<DataCrypt> findCustomListByCode(String GroupID, String PID, String Code){
		ArrayList<DataCrypt> result = new ArrayList<DataCrypt>();

		if (hasCache() == false)
			return result;

		if (TextUtils.isEmpty(Code) == true)
			return result;

		synchronized (customListCache) {
			for (DataCrypt data : customListCache){
				CustomListGroupRecordV2 customListGroupRecord = (CustomListGroupRecordV2)data;

				if (customListGroupRecord.isEquals(GroupID, PID) == true){
					if (customListGroupRecord.getStkCode().equals(Code) == true)
						result.add(customListGroupRecord);
				}
			}
			
			return result;
		}
	}

	public ArrayList<DataCrypt> findCustomListByCode(String GroupID, String PID, String strId, String Code){
		ArrayList<DataCrypt> result = new ArrayList<DataCrypt>();

		if (hasCache() == false)
			return result;

		if (TextUtils.isEmpty(Code) == true)
			return result;

		synchronized (customListCache) {
			for (DataCrypt data : customListCache){
				CustomListGroupRecordV2 customListGroupRecord = (CustomListGroupRecordV2)data;

				if (customListGroupRecord.isEquals(GroupID, PID, strId) == true){
					if (customListGroupRecord.getStkCode().equals(Code) == true)
						result.add(customListGroupRecord);
				}
			}
			
			return result;
		}
	}

	/**
	 * Same scan as the code lookup, but compares getStkName with StockName after the three-key
	 * group match.
	 */
	public ArrayList<DataCrypt> findCustomListByStkName(String GroupID, String PID, String strId, String StockName){
		ArrayList<DataCrypt> result = new ArrayList<DataCrypt>();

		if (hasCache() == false)
			return result;

		if (TextUtils.isEmpty(StockName) == true)
			return result;

		synchronized (customListCache) {
			for (DataCrypt data : customListCache){
				CustomListGroupRecordV2 customListGroupRecord = (CustomListGroupRecordV2)data;

				if (customListGroupRecord.isEquals(GroupID, PID, strId) == true){
					if (customListGroupRecord.getStkName().equals(StockName) == true)
						result.add(customListGroupRecord);
				}
			}
			
			return result;
		}
	}

	/**
	 * Replaces the records of one GroupID/PID pair: the old ones are filtered out and the new ones
	 * appended at the end, so their positions change. Any empty argument makes it a no-op, so it
	 * cannot clear a group. Calling remove while holding the same lock works because Java monitors
	 * are re-entrant.
	 */
	public void update(String GroupID, String PID, ArrayList<DataCrypt> customList){
		if (TextUtils.isEmpty(GroupID) == true)
			return;

		if (TextUtils.isEmpty(PID) == true)
			return;

		if (customList == null || customList.isEmpty())
			return;

		synchronized (customListCache) {
			remove(GroupID, PID);
			customListCache.addAll(customList);
		}
	}

	/**
	 * For each new record, overwrites the first cached record it isEquals. New records with no
	 * match are dropped, not added, so a cache [A,B] updated with [B',C] becomes [A,B'] when B'
	 * matches B. A null list clears the cache at once instead. newDataList is read on the new
	 * thread, so the caller should not change it afterwards.
	 */
	public void update(final ArrayList<DataCrypt> newDataList){
		if (hasCache() == false)
			return;

		if (newDataList == null){
			removeAll();
			return;
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				synchronized (customListCache) {
					for (int i = 0 ; i < newDataList.size() ;i++){
						CustomListGroupRecordV2 CustomListGroupRecord_New = (CustomListGroupRecordV2) newDataList.get(i);


						for (int ii = 0 ; ii< customListCache.size() ; ii++){
							if (CustomListGroupRecord_New.isEquals( (CustomListGroupRecordV2) customListCache.get(ii)) == true){
								customListCache.set(ii, CustomListGroupRecord_New);
								break;
							}
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Keeps, in the same list, the records that don't match, rather than removing while iterating.
	 */
	public void remove(String GroupID, String PID){
		if (hasCache() == false)
			return;

		synchronized (customListCache) {
			ArrayList<DataCrypt> removeData = new ArrayList<DataCrypt>();

			for (DataCrypt data : customListCache){
				CustomListGroupRecordV2 customListGroupRecord = (CustomListGroupRecordV2)data;

				if (customListGroupRecord.isEquals(GroupID, PID) == false)
					removeData.add(customListGroupRecord);
			}

			customListCache.retainAll(removeData);
		}
	}

	/**
	 * Same filtering as the two-key overload, but a record must also match strId to be dropped.
	 */
	public void remove(String GroupID, String PID, String strId){
		if (hasCache() == false)
			return;

		synchronized (customListCache) {
			ArrayList<DataCrypt> removeData = new ArrayList<DataCrypt>();

			for (DataCrypt data : customListCache){
				CustomListGroupRecordV2 customListGroupRecord = (CustomListGroupRecordV2)data;

				if (customListGroupRecord.isEquals(GroupID, PID, strId) == false)
					removeData.add(customListGroupRecord);
			}

			customListCache.retainAll(removeData);
		}
	}

	/**
	 * Removes only the first cached record that isEquals removeRecord.
	 */
	public void remove(CustomListGroupRecordV2 removeRecord){
		if (hasCache() == false)
			return;

		if (removeRecord == null)
			return;

		synchronized (customListCache) {
			final ArrayList<DataCrypt> removeData = new ArrayList<DataCrypt>();

			for (DataCrypt data : customListCache){
				CustomListGroupRecordV2 customListGroupRecord = (CustomListGroupRecordV2)data;

				if (customListGroupRecord.isEquals(removeRecord) == true){
					customListCache.remove(data);
					// Leaving the for-each right after the removal keeps its iterator from
					// advancing over the changed list, which would throw
					// ConcurrentModificationException.
					break;
				}
			}
		}
	}

	/**
	 * Runs on a new thread and removes, for each entry of removeList, at most one cached record
	 * that isEquals it; the caller should not change removeList afterwards.
	 */
	public void removeMulti(final ArrayList<DataCrypt> removeList){
		if (hasCache() == false)
			return;

		if (removeList == null)
			return;

		new Thread(new Runnable() {

			@Override
			public void run() {
				synchronized (customListCache) {
					for (int i = 0 ; i < removeList.size() ;i++){
						CustomListGroupRecordV2 Record_remove = (CustomListGroupRecordV2) removeList.get(i);


						for (int ii = 0 ; ii< customListCache.size() ; ii++){
							CustomListGroupRecordV2 Record = (CustomListGroupRecordV2) customListCache.get(ii);;

							if (Record_remove.isEquals( Record ) == true){
								customListCache.remove(Record);
								break;
							}
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Clears the current list in place, so any reference taken from getCustomListCache also sees
	 * it empty.
	 */
	public void removeAll(){
		synchronized (customListCache) {
			customListCache.clear();
		}
	}
}
