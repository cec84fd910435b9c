/*
 * Stores rows for five named SQLite tables in one database file and caches decrypted rows of two
 * of them in memory. Every public method follows the same path: it looks the table up by name with
 * findTable, goes on only if open() succeeds, encrypts arguments with CryptUtil before the table
 * sees them, and decrypts what comes back. Rows of the CA and FSCA tables are also held in static
 * maps keyed by pid and uid joined with an underscore. Single-row selects read those maps first
 * and cache a miss after querying. Writes either reload the entry from the table or drop it. The
 * table name strings used in request, onCreate, onUpgrade, createTable and encryptAllTable have to
 * agree.
 */
package com.drateto.finance.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drateto.finance.sqlite.module.DatabaseMediator;
import com.drateto.finance.sqlite.module.ISQLiteHelper;
import com.drateto.finance.sqlite.table.CATable;
import com.drateto.finance.sqlite.table.FSCATable;
import com.drateto.finance.sqlite.table.MapTable;
import com.drateto.finance.sqlite.table.SQLiteTable;
import com.drateto.finance.sqlite.table.TelMapAccountTable;
import com.drateto.finance.sqlite.table.WatchPINTable;
import com.drateto.finance.sqlite.util.CryptUtil;
import com.drateto.finance.sqlite.util.Logger;
import com.drateto.finance.sqlite.util.StorageInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("deprecation")
public class DratetoDatabase extends SQLiteHelperImpl {
	/**
	 * Picks which static cache map getCachedMap hands back. MAPTABLE has no branch in getCachedMap
	 * or createCacheMap, so both return null for it.
	 */
	enum TableType {
		CATABLE, 
		FSCATABLE,
		MAPTABLE
	}
	
	/**
	 * Passed to the superclass and to every table built in createTable, so the helper and each
	 * table are built with the same version number.
	 */
	public static final int DATABASE_VERSION=15;
	/**
	 * Also handed to each table in createTable along with the version.
	 */
	public static final String DATABASE_NAME="drateto.sqlite";
	
	/**
	 * These maps are static, so every DratetoDatabase instance in the process shares the same
	 * cached rows, keyed by pid_uid.
	 */
	private static ConcurrentHashMap<String, HashMap<String,Object>> cachedFscaTable = new ConcurrentHashMap<String, HashMap<String,Object>>();
	/**
	 * Holds rows shaped by readCA (plaintext keys and decrypted values) under the key pid + "_" +
	 * uid. For pid "A1" and uid "U9" the key is "A1_U9".
	 */
	private static ConcurrentHashMap<String, HashMap<String,Object>> cachedCATable = new ConcurrentHashMap<String, HashMap<String,Object>>();
	private static ConcurrentHashMap<String, HashMap<String,Object>> cachedMapTable = new ConcurrentHashMap<String, HashMap<String,Object>>();
	
	
	/**
	 * The cursor factory argument is null.
	 */
	public DratetoDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public ISQLiteHelper request(){
		request("CA");
		request("FSCA");
		request("MAP");
		request("TelMapAccountTable");
		request("WATCH_PIN_TABLE");
		return this;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each table creates its own schema through onTableCreate, one name at a time.
		if(Logger.getDebug())
			Logger.debug("===========> DratetoDatabase onCreate() <============");
		
		onTableCreate(db, "CA");
		onTableCreate(db, "FSCA");
		onTableCreate(db, "MAP");
		onTableCreate(db, "TelMapAccountTable");
		onTableCreate(db, "WATCH_PIN_TABLE");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each table upgrades itself first. Only after all five have run is the mediator told.
		if(Logger.getDebug())
			Logger.debug("drateto.sqlite onUpgrade(" + oldVersion +"," +newVersion+")");
		
		onTableUpgrade(db, "CA", oldVersion, newVersion);
		onTableUpgrade(db, "FSCA", oldVersion, newVersion);
		onTableUpgrade(db, "MAP", oldVersion, newVersion);
		onTableUpgrade(db, "TelMapAccountTable", oldVersion, newVersion);
		onTableUpgrade(db, "WATCH_PIN_TABLE", oldVersion, newVersion);
		
		// When the context implements DatabaseMediator, it receives both version numbers after
		// every table has been upgraded. Work there can therefore rely on the upgraded schemas.
		if(context instanceof DatabaseMediator){
			((DatabaseMediator)context).onDatabaseUpgradeComplete(this, db, oldVersion, newVersion);
		}
	}

	/**
	 * Returns false both for an empty map and for MAPTABLE, whose lookup gives null. Callers skip
	 * the map entirely in those cases.
	 */
	private boolean hasCached(TableType type) {
		Map<String, HashMap<String, Object>> map = getCachedMap(type);
		
		return map != null && !map.isEmpty();
	}
	
	@SuppressWarnings("unchecked")
	private HashMap<String, Object> getCachedCaInfo(TableType type, String pid, String uid) {
		if(hasCached(type)) {
			Map<String, HashMap<String, Object>> cachedmap = getCachedMap(type);
			String idxkey = pid+"_"+uid;
			
			if(cachedmap.containsKey(idxkey)) {
				return (HashMap<String,Object>) cachedmap.get(idxkey).clone();
			}
		}
		
		return null;
	}
	
	/**
	 * Null or empty rows are not cached. A later lookup for that key therefore falls through to
	 * the table again.
	 */
	private void cache(TableType type, String pid, String uid, HashMap<String, Object> data) {
		if(data == null || data.isEmpty()) return;
		String idxkey = pid + "_" + uid;
		Map<String, HashMap<String, Object>> cachedmap = getCachedMap(type);
		// Locks the shared map so the remove and put pair is not interleaved with another caller's
		// updateCache on the same map.
		synchronized(cachedmap) {
			if(cachedmap.containsKey(idxkey)) {
				cachedmap.remove(idxkey);
			}
			
			cachedmap.put(idxkey,data);
		}
	}
	
	/**
	 * For CATABLE and FSCATABLE this returns the static field, which is set at class load. The
	 * createCacheMap fallback runs only when the chosen field is null.
	 */
	private Map<String, HashMap<String,Object>> getCachedMap(TableType type) {
		Map<String, HashMap<String,Object>> result = null;
		switch(type) {
		case CATABLE:
			result = DratetoDatabase.cachedCATable;
			break;
		case FSCATABLE:
			result = DratetoDatabase.cachedFscaTable;
			break;
		}
		if(result == null) result = createCacheMap(type);
		return result;
	}
	
	private void cacheCA(TableType type, HashMap<String, Object> dataRowMap) {
		
	}
	/**
	 * Replaces the static field with a new empty map, so any entries held under the old map are no
	 * longer visible. Returns null for MAPTABLE.
	 */
	private Map<String, HashMap<String,Object>> createCacheMap(TableType type) {
		switch(type) {
		case CATABLE:
			DratetoDatabase.cachedCATable = new ConcurrentHashMap<String, HashMap<String,Object>>();
			return DratetoDatabase.cachedCATable;
		case FSCATABLE:
			DratetoDatabase.cachedFscaTable = new ConcurrentHashMap<String, HashMap<String,Object>>();
			return DratetoDatabase.cachedFscaTable;
		}
		
		return null;
	}
	
	/**
	 * Drops just one pid/uid entry. It returns at once when the map is empty.
	 */
	private void removeCache(TableType type, String pid, String uid) {
		if(!hasCached(type)) return;
		Map<String, HashMap<String, Object>> cachedmap = getCachedMap(type);
		synchronized(cachedmap) {
			String idxkey = pid+"_"+uid;
			if(cachedmap.containsKey(idxkey)) cachedmap.remove(idxkey);
		}
	}
	/**
	 * Empties the whole cache for one table. The delete-all and clear methods call this after
	 * wiping the table itself.
	 */
	private void removeCache(TableType type) {
		if(hasCached(type)) {
			Map<String, HashMap<String, Object>> cachedmap = getCachedMap(type);
			cachedmap.clear();
		}
	}
	
	/**
	 * Passing null makes the four-argument form reload the row from the table.
	 */
	private void updateCache(TableType type, String pid, String uid) {
		updateCache(type, pid, uid, null);
	}
	
	/**
	 * Replaces one cache entry. When cadata is null or empty, it fetches the row again through
	 * selectCA or selectFSCA. Java monitors are reentrant, so the nested removeCache and the cache
	 * call inside the select can take this same lock without blocking.
	 */
	private void updateCache(TableType type, String pid, String uid, HashMap<String, Object> cadata) {
		Map<String, HashMap<String,Object>> cachedmap = getCachedMap(type);
		synchronized(cachedmap) {
			// The old entry must go first. Otherwise the select below would return the stale
			// cached clone instead of querying the table.
			removeCache(type, pid, uid);
			String idxKey = pid+"_"+uid;
			if(cadata == null || cadata.isEmpty()) {
				switch(type) {
				case CATABLE:
					cadata = selectCA(pid,uid);
					break;
				case FSCATABLE:
					cadata = selectFSCA(pid, uid);
					break;
				}
			}
			// If the reload gave null (no table, not open, or an exception), the key stays absent.
			// The next select will query the table again.
			if(cadata != null) {
				cachedmap.put(idxKey, cadata);
			}
		}
	}
	
	/**
	 * @category CATable 相關查詢程序
	 * @param pid
	 * @param uid
	 * @return
	 */
	public HashMap<String, Object> selectCA(String pid, String uid) {
		HashMap<String, Object> result = null;
		// A non-empty cached clone returns at once, with no database access.
		HashMap<String, Object> cachedCaInfo = getCachedCaInfo(TableType.CATABLE, pid, uid);
		
		if(cachedCaInfo != null && !cachedCaInfo.isEmpty() ) {
			return cachedCaInfo;
		}
		
		
		CATable table = (CATable) findTable("CA");
		
		if(table!=null){
			if(table.open()){
				SQLiteDatabase db = null;
				Cursor c=null;
				
				try {
					// A fresh readable database is opened per call and closed in the finally block
					// below.
					db = getReadableDatabase();
					
					// CA, like FSCA, stores every value encrypted (readCA decrypts them all).
					c =table.query(db, CryptUtil.encString(pid), CryptUtil.encString(uid));
					
					if(c!=null){
						result = readCA(table, c);
						
						// The row is cached under the plaintext pid and uid, which are the same
						// strings callers pass in, not the encrypted forms sent to the query.
						cache(TableType.CATABLE, pid, uid, result);
					}
				} catch (Exception e) {
					// Any failure in querying or decrypting is reported only as a null result. The
					// exception is dropped.
					result = null;
				}finally{
					// The cursor closes before the database, whether the query succeeded or threw.
					if(c!=null)
						c.close();
					
					if(db!=null)
						db.close();
				}
			}
		}
		
		return result;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public HashMap<String, Object> [] selectCA(){
		HashMap<String, Object> [] result = null;
					
		CATable table = (CATable) findTable("CA");

		if(table!=null){
			if(table.open()){
				SQLiteDatabase db = null;
				Cursor c=null;
				
				try {
					db = getReadableDatabase();
					c=table.queryALL(db);
					
					if(c!=null && c.moveToFirst()){
						int count=c.getCount();
/**
 * 先查看是否有Cache資料
 * 如果有的話，利用CACHE資料進行回傳
 * 如果無存在CACHE資料，則利用從DB查詢後組合回傳後，再置入CACHE資料中
 */
						Map<String, HashMap<String, Object>> mappedCache = getCachedMap(TableType.CATABLE);
						// The array is sized from the database row count, whichever branch then
						// fills it.
						result=new HashMap[count];
						
						// The cache is used only when its entry count equals the row count, and
						// only the counts are compared. With 3 rows and 3 cached entries the
						// cached maps are returned directly, not cloned, in the map's iteration
						// order. With 3 rows and 2 entries every row is read and recached.
						if(mappedCache!=null && !mappedCache.isEmpty() && mappedCache.size() == count) { //判斷快取資料數與DB資料數是否相等
							Set<Entry<String, HashMap<String, Object>>> set = mappedCache.entrySet();
							Iterator<Entry<String, HashMap<String, Object>>> itSet = set.iterator();
							int ix = 0;
							while(itSet.hasNext()) {
								Entry<String, HashMap<String, Object>> entry = itSet.next();
								Object value = entry.getValue();
								result[ix++] = (HashMap<String, Object>) value;
							}
							
						} else {
							// Reads the current row, advances the cursor, and then keys the cache
							// with the row's decrypted PID and UID.
							for(int index = 0; index < count; ++index) {
								result[index] = readCA(table, c);
								c.moveToNext();
								String pid = (String) result[index].get("PID");
								String uid = (String) result[index].get("UID");
								// Passing the freshly read row means updateCache stores it without
								// querying again.
								updateCache(TableType.CATABLE, pid, uid, result[index]);
							}
						}
					} else {
						result = new HashMap[0];
					}
				} catch (Exception e) {
					result = new HashMap[0];
				}finally{
					if(c!=null)
						c.close();
					
					if(db!=null)
						db.close();
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Decrypts eight columns into fixed keys. CA_PRIVATE_KEY comes back as bytes through decByte
	 * and the other seven as strings. The cursor must already be on the wanted row.
	 */
	private HashMap<String, Object> readCA(CATable table, Cursor cursor){
		HashMap<String, Object> ret = new HashMap<String, Object>();

		ret.put("PID", CryptUtil.decString(table.getColumn_PID(cursor)));
		ret.put("UID", CryptUtil.decString(table.getColumn_UID(cursor)));
		ret.put("CA_CN", CryptUtil.decString(table.getColumn_CN(cursor)));
		ret.put("CA_PASSWORD", CryptUtil.decString(table.getColumn_Password(cursor)));
		ret.put("CA_EXPIRATION_DATE", CryptUtil.decString(table.getColumn_ExpirationDate(cursor)));
		ret.put("CA_SERIAL", CryptUtil.decString(table.getColumn_Serial(cursor)));
		ret.put("CA_PRIVATE_KEY", CryptUtil.decByte(table.getColumn_PrivateKey(cursor)));
		ret.put("CA_TYPE", CryptUtil.decString(table.getColumn_Type(cursor)));
		return ret;
	}

	/**
	 * The cache entry is dropped even when the table is missing or fails to open.
	 */
	public void deleteCA(String pid,String uid){
		CATable table = (CATable) findTable("CA");
		
		if(table!=null){
			if(table.open()){
				table.delete(CryptUtil.encString(pid), CryptUtil.encString(uid));
			}
		}
		
		removeCache(TableType.CATABLE, pid, uid);
	}
	
	/**
	 * Clears every row of the table and then the whole CA cache, also when the table could not be
	 * opened.
	 */
	public void deleteCA(){
		CATable table = (CATable) findTable("CA");
		if(table!=null){
			if(table.open()){
				table.clear();
			}
		}
		
		removeCache(TableType.CATABLE);
	}
	
	public void updateCA(String pid, String uid, String ca_cn, String ca_pwd, String ca_ed, String ca_se, byte[] ca_pk){
		// The short form stores an empty string as ca_type.
		updateCA(pid, uid, ca_cn, ca_pwd, ca_ed, ca_se, ca_pk, "");
	}
	
	/**
	 * After the insert, the three-argument updateCache reloads the row from the table, so the
	 * cache holds what was actually stored rather than the arguments.
	 */
	public void updateCA(String pid, String uid, String ca_cn, String ca_pwd, String ca_ed, String ca_se, byte[] ca_pk, String ca_type){
		CATable table = (CATable) findTable("CA");
		
		if(table!=null){
			if(table.open()){
				table.insert(CryptUtil.encString(pid), CryptUtil.encString(uid), CryptUtil.encString(ca_cn),
						CryptUtil.encString(ca_pwd), CryptUtil.encString(ca_ed), CryptUtil.encString(ca_se),
						CryptUtil.encByte(ca_pk), CryptUtil.encString(ca_type));
			}
		}
		
		updateCache(TableType.CATABLE, pid, uid);
	}
	
	/**
	 * Updates only the key bytes and password for the pid/uid, then reloads that row into the
	 * cache.
	 */
	public void updateCAPWD(String pid, String uid, byte[] ca_pk, String ca_pwd){
		CATable table = (CATable) findTable("CA");
		
		if(table!=null){
			if(table.open()){
				table.updatePwd(CryptUtil.encString(pid), CryptUtil.encString(uid), CryptUtil.encByte(ca_pk), CryptUtil.encString(ca_pwd));
			}
		}
		
		updateCache(TableType.CATABLE, pid, uid);
	}
	/**
	 * @category FSCATABLE 相關查詢程序
	 * @param pid
	 * @param uid
	 * @return
	 */
	public HashMap<String, Object> selectFSCA(String pid, String uid){
		HashMap<String, Object> result = null;
		HashMap<String, Object> ori_result = null;
		
		// A cached clone short-circuits the query, as in selectCA.
		ori_result = getCachedCaInfo(TableType.FSCATABLE, pid, uid);
		if(ori_result!=null && !ori_result.isEmpty()){
			return ori_result;
		}
		
		FSCATable table = (FSCATable)findTable("FSCA");
		
		if(table!=null){
			if(table.open()){
				SQLiteDatabase db = null;
				Cursor c=null;
				
				try {
					db = getReadableDatabase();
					
					// pid and uid are encrypted because the table matches them against their
					// stored encrypted form.
					c =table.query(db,
							CryptUtil.encString(pid),
							CryptUtil.encString(uid));
					
					if(c!=null){
						result = readFSCA(table, c);
						
						cache(TableType.FSCATABLE, pid, uid, result);
					}
				}catch(Exception e){
					// Unlike selectCA, the exception's stack trace is printed before null is
					// returned.
					e.printStackTrace();
					result = null;
				}finally{
					if(c!=null)
						c.close();

					if(db!=null)
						db.close();
				}
			}
		}
		
		return result;
	}

	/**
	 * Builds a new map and leaves the input unchanged. A value of the wrong type under any key
	 * throws ClassCastException from the casts below.
	 */
	public HashMap<String, Object> decryptSFCAObject(HashMap<String, Object> data) {
		if(data == null) return new HashMap<String, Object>();
		HashMap<String, Object> clone = new HashMap<String, Object>();
		
		Set<Entry<String, Object>> dataEntrySet = data.entrySet();
		Iterator<Entry<String, Object>> itDataEntrySet = dataEntrySet.iterator();
		
		while(itDataEntrySet.hasNext()) {
			Entry<String, Object> entry = itDataEntrySet.next();
			String key = entry.getKey();
			Object value = entry.getValue();
			
			// CA_PFX, CA_PRIVATE_KEY, CA_ISS_USER and CA_SUBJECT are decrypted as byte arrays;
			// every other value is cast to String. A null map gives an empty map. Keys are copied
			// unchanged.
			if(key.equals("CA_PFX") || key.equals("CA_PRIVATE_KEY") || key.equals("CA_ISS_USER") || key.equals("CA_SUBJECT")) {
				clone.put(key, CryptUtil.decByte((byte[]) value));
			} else {
				clone.put(key, CryptUtil.decString((String) value));
			}
		}
		
		return clone;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public HashMap<String, Object>[] selectFSCA(){
		HashMap<String, Object> [] result = null;
		
		FSCATable table = (FSCATable) findTable("FSCA");
		
		if(table!=null){
			if(table.open()){
				SQLiteDatabase db = null;
				Cursor c=null;
				
				try {
					db = getReadableDatabase();
					c=table.queryALL(db);
					
					if(c!=null){
						int count=c.getCount();
/**
 * 先查看是否有Cache資料
 * 如果有的話，利用CACHE資料進行回傳
 * 如果無存在CACHE資料，則利用從DB查詢後組合回傳後，再置入CACHE資料中
 */
						
							Map<String, HashMap<String, Object>> mappedCache = getCachedMap(TableType.FSCATABLE);
							result=new HashMap[count];
							
							// As in selectCA(), equal counts alone decide that the cached maps are
							// returned, uncloned, in map iteration order.
							if(mappedCache!=null && !mappedCache.isEmpty() && mappedCache.size() == count) { //判斷快取資料數與DB資料數是否相等
								Set<Entry<String, HashMap<String, Object>>> set = mappedCache.entrySet();
								Iterator<Entry<String, HashMap<String, Object>>> itSet = set.iterator();
								int ix = 0;
								while(itSet.hasNext()) {
									Entry<String, HashMap<String, Object>> entry = itSet.next();
									Object value = entry.getValue();
									result[ix++] = (HashMap<String, Object>) value;
								}
								
							} else {
								// Each row read here is recached under its own decrypted PID and
								// UID.
								for(int index = 0; index < count; ++index) {
									result[index] = readFSCA(table, c);
									c.moveToNext();
									String pid = (String) result[index].get("PID");
									String uid = (String) result[index].get("UID");
									updateCache(TableType.FSCATABLE, pid, uid, result[index]);
								}
							}		
						} else {
							result = new HashMap[0];
						}
					
				} catch (Exception e) {
					e.printStackTrace();
					result = new HashMap[0];
				}finally{
					if(c!=null)
						c.close();
					
					if(db!=null)
						db.close();
				}
			}
		}
		
		return result;
	}
	
	/**
	 * A null cursor gives null. Otherwise it decrypts seventeen columns. The four binary ones
	 * (CA_PRIVATE_KEY, CA_PFX, CA_ISS_USER, CA_SUBJECT) go through decByte and the rest through
	 * decString, the same split decryptSFCAObject and updateCHK use.
	 */
	private HashMap<String, Object> readFSCA(FSCATable table, Cursor cursor){
		if(cursor == null)	return null;
		
		HashMap<String, Object> ret = new HashMap<String, Object>();
		
		ret.put("PID", CryptUtil.decString(table.getColumn_PID(cursor)));
		ret.put("UID", CryptUtil.decString(table.getColumn_UID(cursor)));
		ret.put("CA_CN", CryptUtil.decString(table.getColumn_CA_CN(cursor)));
		ret.put("CA_PASSWORD", CryptUtil.decString(table.getColumn_CA_Password(cursor)));
		ret.put("CA_EXPIRATION_DATE", CryptUtil.decString(table.getColumn_CA_ExpirationDate(cursor)));
		ret.put("CA_SERIAL", CryptUtil.decString(table.getColumn_CA_Serial(cursor)));
		ret.put("CA_PRIVATE_KEY", CryptUtil.decByte(table.getColumn_CA_PrivateKey(cursor)));
		ret.put("CA_CSR", CryptUtil.decString(table.getColumn_CA_CSR(cursor)));
		ret.put("CA_RSA_KEY", CryptUtil.decString(table.getColumn_CA_RSA_KEY(cursor)));
		ret.put("CA_CERT", CryptUtil.decString(table.getColumn_CA_CERT(cursor)));
		ret.put("CA_OU", CryptUtil.decString(table.getColumn_CA_OU(cursor)));
		ret.put("CA_PFX", CryptUtil.decByte(table.getColumn_CA_PFX(cursor)));
		ret.put("CA_TYPE", CryptUtil.decString(table.getColumn_CA_TYPE(cursor)));
		ret.put("CA_STATUS", CryptUtil.decString(table.getColumn_CA_STATUS(cursor)));
		ret.put("CA_ISS_USER", CryptUtil.decByte(table.getColumnCaIssUser(cursor)));
		ret.put("CA_SUBJECT", CryptUtil.decByte(table.getColumnCaSubject(cursor)));
		ret.put("CA_SDATE",CryptUtil.decString(table.getColumnCaSDate(cursor)));
		return ret;
	}
	
	/**
	 * Unlike deleteCA, the cache entry is dropped only when the table was found and opened.
	 */
	public void deleteFSCA(String pid, String uid){
		FSCATable table = (FSCATable)findTable("FSCA");
		
		
		if(table!=null){
			if(table.open()){
				if(table!=null){
					if(table.open()){
						table.delete(
								CryptUtil.encString(pid),
								CryptUtil.encString(uid));
					}
				}
				
				removeCache(TableType.FSCATABLE, pid, uid);
			}
		}
	}
	
	/**
	 * The whole FSCA cache is cleared only when the table was found and opened.
	 */
	public void clearFSCA(){
		FSCATable table = (FSCATable)findTable("FSCA");
		
		
		if(table!=null){
			if(table.open()){
				if(table!=null){
					if(table.open()){
						table.clear();
					}
				}
				
				removeCache(TableType.FSCATABLE);
			}
		}
	}
	
	public boolean updateFSCA(String pid, 
							String uid, 
							String ca_cn, 
							String ca_pwd, 
							String ca_ed, 
							String ca_se, 
							byte[] ca_pk,
							String ca_sdate){
		
		
		// Fills the CSR, RSA key, cert, OU, type and status with empty strings and the pfx, issuer
		// and subject bytes with null. updateCHK skips all of these when checking.
		return updateFSCA(pid, uid, ca_cn, ca_pwd, ca_ed, ca_se, ca_pk, "", "", "", "", null, "", "", null, null, ca_sdate);
	}
	
	public boolean updateFSCA(String pid, 
			  				String uid, 
			  				String ca_cn, 
			  				String ca_pwd, 
			  				String ca_ed, 
			  				String ca_se, 
			  				byte[] ca_pk,
			  				String ca_csr,
			  				String ca_rsa_key,
			  				String ca_cert,
			  				String ca_ou, 
			  				byte[] ca_pfx,
			  				String ca_type,
			  				String ca_status){
		// Leaves ca_iss and ca_sub null and ca_sdate empty, so none of the three take part in
		// updateCHK's check.
		return updateFSCA(pid, uid, ca_cn, ca_pwd, ca_ed, ca_se, ca_pk, ca_csr, ca_rsa_key, ca_cert, ca_ou, ca_pfx, ca_type, ca_status, null, null, "");
	}
	
	/**
	 * Builds a plaintext map with the same seventeen keys readFSCA produces and inserts the
	 * encrypted values. Only after a successful insert does it cache the map and check it with
	 * updateCHK. The result is false when the table is unavailable or the insert fails.
	 */
	public boolean updateFSCA(String pid, 
			  				String uid, 
			  				String ca_cn, 
			  				String ca_pwd, 
			  				String ca_ed, 
			  				String ca_se, 
			  				byte[] ca_pk,
			  				String ca_csr,
			  				String ca_rsa_key,
			  				String ca_cert,
			  				String ca_ou, 
			  				byte[] ca_pfx,
			  				String ca_type,
			  				String ca_status,
			  				byte[] ca_iss,
			  				byte[] ca_sub,
			  				String ca_sdate){
		FSCATable table = (FSCATable)findTable("FSCA");
		boolean isSuccess = false;
		
		if(table!=null){
			if(table.open()){
				// The map keeps the plaintext arguments, so it can go straight into the cache and
				// be compared against decrypted read-back values.
				HashMap<String, Object> data = new HashMap<String, Object>();
				data.put("PID", pid);
				data.put("UID", uid);
				data.put("CA_CN", ca_cn);
				data.put("CA_PASSWORD", ca_pwd);
				data.put("CA_EXPIRATION_DATE", ca_ed);
				data.put("CA_SERIAL", ca_se);
				data.put("CA_PRIVATE_KEY", ca_pk);
				data.put("CA_CSR",ca_csr);
				data.put("CA_RSA_KEY", ca_rsa_key);
				data.put("CA_CERT", ca_cert);
				data.put("CA_OU", ca_ou);
				data.put("CA_PFX", ca_pfx);
				data.put("CA_TYPE", ca_type);
				data.put("CA_STATUS", ca_status);
				data.put("CA_ISS_USER", ca_iss);
				data.put("CA_SUBJECT", ca_sub);
				data.put("CA_SDATE", ca_sdate);
				
				if (table.insert(CryptUtil.encString(pid),
						CryptUtil.encString(uid),
						CryptUtil.encString(ca_cn),
						CryptUtil.encString(ca_pwd),
						CryptUtil.encString(ca_ed),
						CryptUtil.encString(ca_se),
						CryptUtil.encByte(ca_pk),
						CryptUtil.encString(ca_csr),
						CryptUtil.encString(ca_rsa_key),
						CryptUtil.encString( ca_cert),
						CryptUtil.encString(ca_ou),
						CryptUtil.encByte(ca_pfx),
						CryptUtil.encString(ca_type),
						CryptUtil.encString(ca_status),
						CryptUtil.encByte(ca_iss),
						CryptUtil.encByte(ca_sub),
						CryptUtil.encString(ca_sdate))) {
					// Caches the plaintext map directly, without rereading the row.
					updateCache(TableType.FSCATABLE,pid, uid,data);
					
					isSuccess = updateCHK(data);
				} else {
					isSuccess = false;
				}
			}
		}
		
		return isSuccess;
	}
	
	/**
	 * Walks every key of the expected map. A null or empty-string value counts as a match and does
	 * not stop the loop. A byte[] is never skipped by the empty-string test, because an array's
	 * toString is never empty. The first mismatch breaks the loop and returns false.
	 */
	private boolean updateCHK(HashMap<String, Object> objDBData) {
		
		boolean isSuccess = true;
		
		// The PID and UID values must be non-null, or toString throws before any comparison.
		HashMap<String,Object> objQueryDBData = selectFSCA(objDBData.get("PID").toString(), objDBData.get("UID").toString());
		
		Set<String> keySet = objDBData.keySet();
		Iterator<String> itkeySet = keySet.iterator();
		
		
		
		while(itkeySet.hasNext()) {
			String key = itkeySet.next();
			
			if(objDBData.get(key) == null || objDBData.get(key).toString().equals("")) {
				isSuccess = true;
			} else {
				// The four binary keys are compared by content with Arrays.equals. For example,
				// {1,2} against {1,3} gives false and ends the loop.
				if(key.equals("CA_PRIVATE_KEY") || key.equals("CA_PFX") || key.equals("CA_ISS_USER") || key.equals("CA_SUBJECT")) {
					if(objQueryDBData.containsKey(key) && Arrays.equals((byte[]) objDBData.get(key), (byte[]) objQueryDBData.get(key))) {
						isSuccess = true;
					} else {
						isSuccess = false;
						break;
					}
					
					continue;
				}
				
				// String keys use equals. For example, CA_CN "abc" against read-back "abc" matches
				// and the loop moves to the next key.
				if(objQueryDBData.containsKey(key) && objDBData.get(key).equals(objQueryDBData.get(key))) {
					isSuccess = true;
				} else {
					isSuccess = false;
					break;
				}
			}
			
		}
		
		return isSuccess;
	}
	
	/**
	 * On success, the pid/uid row is reloaded into the cache before returning true. On failure,
	 * the cache is left as it was.
	 */
	public boolean DelCSR(String pid, String uid){
		FSCATable table = (FSCATable)findTable("FSCA");

		if(table!=null){
			if(table.open()){
				if(table.DelCSR(CryptUtil.encString(pid),
											CryptUtil.encString(uid))){
					updateCache(TableType.FSCATABLE,pid, uid);
					return true;
				};
			}
		}
		
		return false;
	}
	
	/**
	 * Same pattern as DelCSR: the cache entry is reloaded only after the table reports success.
	 */
	public boolean ClearALL(String pid, String uid){
		FSCATable table = (FSCATable)findTable("FSCA");

		if(table!=null){
			if(table.open()){
				if(table.ClearALL(CryptUtil.encString(pid),
											CryptUtil.encString(uid))){
					updateCache(TableType.FSCATABLE,pid, uid);
					return true;
				};
			}
		}
		
		return false;
	}
	
	/**
	 * Runs the same steps as ClearALL, including the same table call, so the two give the same
	 * result for the same pid and uid.
	 */
	public boolean ClearOldDB(String pid, String uid){
		FSCATable table = (FSCATable)findTable("FSCA");

		if(table!=null){
			if(table.open()){
				if(table.ClearALL(CryptUtil.encString(pid),
											CryptUtil.encString(uid))){
					updateCache(TableType.FSCATABLE,pid, uid);
					return true;
				};
			}
		}
		
		return false;
	}
	
	/**
	 * MAP rows are not cached here, so clearing the table is the only step.
	 */
	public void clearMapValue(){
		MapTable table = (MapTable) findTable("MAP");
		
		if(table!=null){
			if(table.open()){
				table.clear();
			}
		}
	}
	
	/**
	 * The key is encrypted so it equals the stored form written by insertMapValue.
	 */
	public void deleteMapValue(String key){
		MapTable table = (MapTable) findTable("MAP");
		
		if(table!=null){
			if(table.open()){
				table.deleteValue(CryptUtil.encString(key));
			}
		}
	}
	
	/**
	 * Returns null when the table is unavailable. Otherwise every row from getAllValue goes
	 * through decrptyHashtableList before it is returned.
	 */
	public ArrayList<Hashtable<String, Object>> queryAllValue(){
		MapTable table = (MapTable) findTable("MAP");
		ArrayList<Hashtable<String, Object>> vector;
		
		if(table!=null){
			if(table.open()){
				vector = table.getAllValue();
				
				return decrptyHashtableList(vector);
			}
		}
		
		return null;
	}
	
	/**
	 * Looks up by the encrypted key and returns the value decrypted with decByte. It returns null
	 * when the table is unavailable.
	 */
	public byte[] queryMapValue(String key){
		MapTable table = (MapTable) findTable("MAP");
		
		if(table!=null){
			if(table.open()){
				return CryptUtil.decByte(table.getValue(CryptUtil.encString(key)));
			}
		}
		
		return null;
	}
	
	/**
	 * Neither the key nor the returned bytes go through CryptUtil. The lookup uses the key exactly
	 * as given, and the stored bytes come back unchanged.
	 */
	public byte[] queryMapValueNoEncrypt(String key) {
		MapTable table = (MapTable) findTable("MAP");
		
		if(table!=null){
			if(table.open()){
				return table.getValue(key);
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the table's own result, or false when the table is unavailable.
	 */
	public boolean insertMapValue(String key, byte[] data){
		MapTable table = (MapTable) findTable("MAP");
		
		if(table!=null){
			if(table.open()){
				return table.setValue(CryptUtil.encString(key), CryptUtil.encByte(data));
			}
		}
		
		return false;
	}
	
	/**
	 * This table has no cache either, so only the table is cleared.
	 */
	public void clearTelMapAccountValue(){
		TelMapAccountTable table = (TelMapAccountTable) findTable("TelMapAccountTable");
		
		if(table!=null){
			if(table.open()){
				table.clear();
			}
		}
	}
	
	/**
	 * Returns false when the table is unavailable. Otherwise it returns what deleteValue reports
	 * for the encrypted key.
	 */
	public boolean deleteTelMapAccountValue(String key){
		TelMapAccountTable table = (TelMapAccountTable) findTable("TelMapAccountTable");
		
		if(table!=null){
			if(table.open()){
				return table.deleteValue(CryptUtil.encString(key));
			}
		}
		
		return false;
	}
	
	public String queryTelMapAccountValue(String tel){
		TelMapAccountTable table = (TelMapAccountTable) findTable("TelMapAccountTable");
		
		if(table!=null){
			if(table.open()){
				// The account is stored encrypted (insertTelMapAccountValue); absent stays null.
				String account = table.getValue(CryptUtil.encString(tel));
				return account == null ? null : CryptUtil.decString(account);
			}
		}
		
		return null;
	}
	
	/**
	 * Both tel and account are stored encrypted. queryTelMapAccountValue finds a row by encrypting
	 * tel again, so lookups depend on encString producing the same output for the same input.
	 */
	public boolean insertTelMapAccountValue(String tel, String account){
		TelMapAccountTable table = (TelMapAccountTable) findTable("TelMapAccountTable");
		
		if(table!=null){
			if(table.open()){
				return table.addValue(CryptUtil.encString(tel), CryptUtil.encString(account));
			}
		}
		
		return false;
	}
	
	/**
	 * 依據PID/UID刪除CA Table資料
	 * @param PID
	 * @param UID
	 */
	public void CleanCADataWherePIDUID(String PID, String UID){
		String where_query_str;
		CATable table = (CATable) findTable("CA");

		if(table!=null){
			if(table.open()){
				where_query_str = "PID = ? AND UID = ?";
				String[] where_args = new String[]{CryptUtil.encString(PID), CryptUtil.encString(UID)};
				SQLiteDatabase db = getWritableDatabase();
				
				// The where arguments are bound to the placeholders, so the encrypted values are
				// not spliced into the SQL text.
				Cursor cursor_query = db.rawQuery("select * from CA WHERE "+ where_query_str, where_args);
				
				if(cursor_query.getCount() != 0){
					db.delete("CA", where_query_str, where_args);
				}
				
				// The cache entry is dropped whether or not any row matched.
				removeCache(TableType.CATABLE, PID, UID);
			}
		}
	}
	/**
	 * 依據PID/UID刪除FSCA Table資料
	 * @param PID
	 * @param UID
	 */
	public void CleanFSCADataWherePIDUID(String PID, String UID){
		String where_query_str;
		FSCATable table = (FSCATable) findTable("FSCA");

		if(table!=null){
			if(table.open()){
				where_query_str = "PID = ? AND UID = ?";
				// As in the CA variant, the arguments are encrypted first, because FSCA
				// stores PID and UID encrypted.
				String[] where_args = new String[]{CryptUtil.encString(PID), CryptUtil.encString(UID)};
				SQLiteDatabase db = getWritableDatabase();
				
				// The delete below runs only when this query finds at least one matching row.
				Cursor cursor_query = db.rawQuery("select * from FSCA WHERE "+ where_query_str, where_args);
				
				if(cursor_query.getCount() != 0){
					db.delete("FSCA", where_query_str, where_args);
				}
				
				// As in the CA variant, the cache entry is dropped even when no row matched.
				removeCache(TableType.FSCATABLE, PID, UID);
			}
		}
	}
	
	/**
	 * Writes the new key bytes and password, then reloads the row into the cache from the table.
	 */
	public void updateFSCAPWD(String pid, String uid, byte[] ca_pk, String ca_pwd){
		FSCATable table = (FSCATable) findTable("FSCA");
		
		if(table!=null){
			if(table.open()){
				table.updatePwd(CryptUtil.encString(pid),
								CryptUtil.encString(uid),
								CryptUtil.encByte(ca_pk),
								CryptUtil.encString(ca_pwd));
			}
		}
		
		updateCache(TableType.FSCATABLE, pid, uid);
	}
	
	/**
	 * Only the cert column changes. The reload keeps the cached row in step with the table.
	 */
	public void updateFSCACert(String pid, String uid, String ca_cert){
		FSCATable table = (FSCATable) findTable("FSCA");
		
		if(table!=null){
			if(table.open()){
				table.updateCert(CryptUtil.encString(pid),
								CryptUtil.encString(uid),
								CryptUtil.encString(ca_cert));
			}
		}
		
		updateCache(TableType.FSCATABLE, pid, uid);
	}
	
	/**
	 * pid, mi, mp and pin are encrypted. The fifth value "0" is the only one passed as plain text.
	 * Returns false when the table is unavailable.
	 */
	public boolean addWatchPINData(String pid, String mi, String mp, String pin){
		WatchPINTable table = (WatchPINTable) findTable("WATCH_PIN_TABLE");
		boolean result = false;
		
		if(table!=null){
			if(table.open()){
				result = table.insert(CryptUtil.encString(pid),
								CryptUtil.encString(mi),
								CryptUtil.encString(mp),
								CryptUtil.encString(pin),
								"0");
			}
		}
		
		return result;
	}
	
	/**
	 * Deletes by encrypted pid and mi. Returns false when the table is unavailable.
	 */
	public boolean deleteWatchPINData(String pid, String mi){
		WatchPINTable table = (WatchPINTable) findTable("WATCH_PIN_TABLE");
		boolean result = false;
		
		if(table!=null){
			if(table.open()){
				result = table.delete(CryptUtil.encString(pid),
						CryptUtil.encString(mi));
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the table's update result, or false when the table is unavailable.
	 */
	public boolean updateWatchPINData(String pid, String mi, String mp, String pin){
		WatchPINTable table = (WatchPINTable) findTable("WATCH_PIN_TABLE");
		boolean result = false;
		
		if(table!=null){
			if(table.open()){
				result = table.update(CryptUtil.encString(pid),
						CryptUtil.encString(mi),
						CryptUtil.encString(mp),
						pin);
			}
		}
		
		return result;
	}
	
	/**
	 * Encrypts the two where arguments with encryptStringArgs and asks for five columns in the
	 * order PID, MI, MP, PIN, LOCKED. The rows are then decrypted by decryptWatchPINTableResult.
	 */
	public ArrayList<String[]> getWatchPINData(String pid, String mi){
		WatchPINTable table = (WatchPINTable) findTable("WATCH_PIN_TABLE");
		ArrayList<String[]> result = null;
		
		if(table!=null){
			if(table.open()){
				String[] datas=encryptStringArgs(new String[]{
						pid,
						mi
				});
				
			
				result = table.queryList(new String[]{
						"PID",
						"MI",
						"MP",
						"PIN",
						"LOCKED"
				},
				"PID = ? AND MI = ? ", 
				datas,
				null);
				
				return decryptWatchPINTableResult(result);
			}
		}
		
		return null;
	}
	
	/**
	 * Same query as getWatchPINData, filtered on PID alone, so it can return rows for several MI
	 * values.
	 */
	public ArrayList<String[]> getWatchPINDataBYPID(String pid){
		WatchPINTable table = (WatchPINTable) findTable("WATCH_PIN_TABLE");
		ArrayList<String[]> result = null;
		
		if(table!=null){
			if(table.open()){
				String[] datas=encryptStringArgs(new String[]{
						pid
				});
				
				
				result = table.queryList(new String[]{
						"PID",
						"MI",
						"MP",
						"PIN",
						"LOCKED"
				},
				"PID = ?", 
				datas,
				null);
				
				return decryptWatchPINTableResult(result);
			}
		}
		
		return null;
	}
	
	/**
	 * When StorageInfo has encryption disabled, the list comes back untouched, including null.
	 * Otherwise the string arrays are decrypted in place, so the returned list holds the same
	 * arrays as the input.
	 */
	public ArrayList<String[]> decryptWatchPINTableResult(ArrayList<String[]> data) {
		if(!StorageInfo.getInstance().enableEncrypt) return data;
		if(data == null) return null;
		
		int rowcount = data.size();
		ArrayList<String[]> result = new ArrayList<String[]>();
		for(int ix = 0; ix < rowcount; ++ix) {
			String[] colarray = data.get(ix);
			
			for(int iy = 0; iy < colarray.length; ++iy) {
				// Index 4 is LOCKED in the column order the two queries request, and it is left as
				// stored. A row {p, m, q, n, "0"} has its first four values decrypted and keeps
				// "0".
				if(iy == 4) continue;
				colarray[iy] = CryptUtil.decString(colarray[iy]);
			}
			
			result.add(colarray);
		}
		
		return result;
	}
	
	/**
	 * @category 建置Table物件
	 * @param tableName
	 * @return
	 */
	@Override
	public SQLiteTable createTable(String tableName) {
		if(tableName.equals("CA"))
			return new CATable(this,DATABASE_NAME,DATABASE_VERSION);
		else if(tableName.equals("FSCA"))
			return new FSCATable(this,DATABASE_NAME,DATABASE_VERSION);
		else if(tableName.equals("MAP"))
			return new MapTable(this, DATABASE_NAME, DATABASE_VERSION);
		else if(tableName.equals("TelMapAccountTable"))
			return new TelMapAccountTable(this, DATABASE_NAME, DATABASE_VERSION);
		else if(tableName.equals("WATCH_PIN_TABLE"))
			return new WatchPINTable(this, DATABASE_NAME, DATABASE_VERSION);
		
		return null;
	}

	@Override
	public void encryptAllTable(SQLiteDatabase db, int version) {
		onTableEncryptTransfer(db, "CA");
		onTableEncryptTransfer(db, "FSCA");
		onTableEncryptTransfer(db, "MAP");
		onTableEncryptTransfer(db, "TelMapAccountTable");
		onTableEncryptTransfer(db, "WATCH_PIN_TABLE");
	}
}
