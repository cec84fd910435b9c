/*
 * Keeps touch-login records, keyed by account id plus unique id, in the TOUCH_INFO table, and maps
 * them to and from TouchInfo objects. insert works as an upsert: isExist decides between db.insert
 * and db.update on that key pair. query and queryList read columns by name through
 * SQLiteQueryBuilder, with the caller's selection and order. encryptedUpdate and
 * insertEncryptValues form a separate path that re-inserts TouchInfo rows one transaction at a
 * time. Most accessors open a database from mHelper and close it in finally; isExist closes only
 * its cursor.
 */
package com.drateto.finance.sqlite.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.drateto.finance.sqlite.record.TouchInfo;
import com.drateto.finance.sqlite.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 記錄各帳號的觸控登入資料 (TOUCH_INFO)
 * */
public class TouchTable extends SQLiteTable{
	public static final String TABLE_NAME = "TOUCH_INFO";
	/**
	 * Shared by every instance; after one successful open(), later calls return true without
	 * reopening.
	 */
	private static boolean isOpened =false;
	public static final String COLUMN_ACCOUNT_ID = "account_id";
	public static final String COLUMN_ACCOUNT_CODE = "account_code";
	public static final String COLUMN_UNIQUE_ID = "unique_id";
	public static final String COLUMN_USED = "used";
	
	/**
	 * used is declared TEXT with default 0, so getRecord reads it back as a String such as "0".
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
									COLUMN_ACCOUNT_ID+" TEXT NOT NULL,"+
									COLUMN_UNIQUE_ID+" TEXT NOT NULL,"+
									COLUMN_ACCOUNT_CODE+" TEXT ,"+
									COLUMN_USED+" TEXT DEFAULT 0,"+
									"PRIMARY KEY ("+COLUMN_ACCOUNT_ID+","+COLUMN_UNIQUE_ID+"));";
	
	public TouchTable(SQLiteOpenHelper helper, String databaseName , int databaseVersion){
		super(helper , databaseName, databaseVersion );
	}

	@Override
	public boolean open() {
		if(isOpened) return true;
		
		isOpened = super.open();
		return isOpened;
	}

	@Override
	public boolean onCreate(SQLiteDatabase db) {
		Log.i(DATABASE_NAME, DATABASE_NAME+" TABLE "+TABLE_NAME+" onCreate");
		try{
			db.execSQL(CREATE_TABLE);
			return true;
		}catch(Exception e){
			Log.e(DATABASE_NAME, "TouchTable.onCreate exception", e);
			return false;
		}
	}

	@Override
	public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(DATABASE_NAME, DATABASE_NAME+" TABLE "+TABLE_NAME+" onUpgrade oldVersion="+oldVersion+" newVersion="+newVersion);
		return true;
	}

	@Override
	public boolean encryptedUpdate(SQLiteDatabase db) {
		int oldCnt = getDataCount(db, TABLE_NAME);
		if (oldCnt != -1) {
			convertTableDataEncrypt(db);
		} else {
			onCreate(db);
		}
		
		return true;
	}

	public ContentValues asContentValues(Object data){
		ContentValues values = new ContentValues();
		if(data == null)
			return values;

		TouchInfo info = (TouchInfo) data ;
		ContentValues kv = new ContentValues();
		
		// All four fields are copied as-is; unlike the phone map, no encryption step is applied
		// here.
		kv.put(COLUMN_ACCOUNT_ID, info.accountId);
		kv.put(COLUMN_ACCOUNT_CODE, info.accountCode);
		kv.put(COLUMN_UNIQUE_ID, info.uniqueId);
		kv.put(COLUMN_USED, info.used);
		return kv;
	}

	@Override
	public TouchInfo getRecord(Cursor cursor) {
		TouchInfo info = new TouchInfo();
		// getColumnIndex looks each column up by name, so the order of columns in the cursor does
		// not matter.
		info.uniqueId = cursor.getString(cursor.getColumnIndex(COLUMN_UNIQUE_ID));
		info.accountId = cursor.getString(cursor.getColumnIndex(COLUMN_ACCOUNT_ID));
		info.accountCode = cursor.getString(cursor.getColumnIndex(COLUMN_ACCOUNT_CODE));
		info.used = cursor.getString(cursor.getColumnIndex(COLUMN_USED));
		return info;
	}

	/**
	 * Version 0 drops and recreates the table empty. Any other version renames it to
	 * TMP_TOUCH_INFO, recreates it, and copies all four columns by name. The TMP_ table is then
	 * dropped.
	 */
	private void transferOldTableToNewTable(SQLiteDatabase db, int oldVersion) {
		if(oldVersion==0){
			db.execSQL("DROP TABLE "+TABLE_NAME);
			onCreate(db);
		}else{
			db.execSQL("ALTER TABLE "+TABLE_NAME+" RENAME TO "+"TMP_"+TABLE_NAME);
			onCreate(db);
			db.execSQL("INSERT INTO "+TABLE_NAME+"( "+
					COLUMN_UNIQUE_ID+" , "+
					COLUMN_ACCOUNT_ID+" , "+
					COLUMN_ACCOUNT_CODE+" , "+
					COLUMN_USED+" ) SELECT "+
					COLUMN_UNIQUE_ID+" , "+
					COLUMN_ACCOUNT_ID+" , "+
					COLUMN_ACCOUNT_CODE+" , "+
					COLUMN_USED+" FROM "+"TMP_"+TABLE_NAME);
			db.execSQL("DROP TABLE "+"TMP_"+TABLE_NAME);
		}
	}

	@Override
	protected long insertEncryptValues(SQLiteDatabase db, List<?> data) {
		// Returns the row id from the last insert only, or -1 if the list is empty.
		long rid = -1;
		ContentValues values = null;
		int size = data.size();
		for (int i = 0; i < size; i++) {
			values = asContentValues((TouchInfo)data.get(i));
			try {
				// Each record is committed alone, so an SQLException on one record is logged and
				// the loop continues with the next.
				db.beginTransaction();
				rid = db.insert(TABLE_NAME, null, values);
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
				if(Logger.getDebug())
					Logger.debug(TABLE_NAME + " table insert encrypt data exception!");
			} finally {
				db.endTransaction();
			}
		}
		return rid;
	}
	
	public void clear(){
		SQLiteDatabase db = null;
		try{
			db = mHelper.getWritableDatabase();
			db.delete(TABLE_NAME , null, null);
		}catch(Exception e){
			Log.e(DATABASE_NAME, "SearchTable.clear exception", e);
		}finally{
			if(db != null)
				db.close();
		}
	}
	
	public boolean insert(String accountId, String accountCode, String uniqueId, String used){
		boolean success = false;
		SQLiteDatabase db = null;
		try{
			db = mHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COLUMN_ACCOUNT_ID, accountId);
			values.put(COLUMN_ACCOUNT_CODE,accountCode);
			values.put(COLUMN_UNIQUE_ID,uniqueId);
			values.put(COLUMN_USED,used);
			long rowID = 0;
			// The lookup runs before the write, so the caller gets an insert for a new (accountId,
			// uniqueId) pair and an overwrite of all four columns for an existing one.
			if (!isExist(accountId, uniqueId)) {
				rowID = db.insert(TABLE_NAME, null, values);
				success = rowID>=0;
			}else {
				// An update counts as success only if it changed at least one row. For example, a
				// row removed between the check and the update gives count 0 and false.
				int count = db.update(TABLE_NAME, values, COLUMN_UNIQUE_ID+" = ? AND "+COLUMN_ACCOUNT_ID+" = ? ", new String[]{uniqueId,accountId});
				success = count>0;
			}
			
		}catch(Exception e){
			Log.e(DATABASE_NAME, "TouchTable.insert exception", e);
			return false;
		}finally{
			if(db != null)
				db.close();
		}
		return success;
	}
	
	public boolean delete(String accountId, String uniqueId){
		SQLiteDatabase db = null;
		try{
			db = mHelper.getWritableDatabase();
			// The number of removed rows is ignored, so this returns true even when nothing
			// matched; false means only that an exception was caught.
			db.delete(TABLE_NAME, COLUMN_ACCOUNT_ID+" = ? AND "+COLUMN_UNIQUE_ID+" = ?", new String[]{accountId, uniqueId});
		}catch(Exception e){
			Log.e(DATABASE_NAME, "TouchTable.delete exception", e);
			return false;
		}finally{
			if(db != null)
				db.close();
		}
		return true;
	}
	
	public boolean isExist(String accountId, String uniqueId){
		boolean exist = false;
		Cursor cursor = null;
		try{
			// The database is not closed here, only the cursor. Any row matching both ids makes
			// the result true.
			SQLiteDatabase db = mHelper.getWritableDatabase();
			cursor = db.rawQuery("SELECT * "+" FROM "+TABLE_NAME+" WHERE "+COLUMN_ACCOUNT_ID+" = ? AND "+COLUMN_UNIQUE_ID+" = ? ", new String[]{accountId , uniqueId});
			if(cursor!=null && cursor.moveToFirst()){
				exist = true;
			}
		}catch(Exception e){
			Log.e(DATABASE_NAME, "TouchTable.hasRecord exception", e);
		}finally{
			if(cursor != null)
				cursor.close();
		}
		
		return exist;
	}
	
	/**
	 * Returns the queryKey column of the first matching row, or null when nothing matches or an
	 * exception is caught.
	 */
	public String query(String queryKey, String selection, String[] selectionArgs, String orderBy){
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(TABLE_NAME);
		
		SQLiteDatabase db = null;
		Cursor c = null;
		try{
			db = mHelper.getReadableDatabase();
			c = builder.query(db, null, selection, selectionArgs, null, null, orderBy);
			// If queryKey is not a column, getColumnIndex gives -1 and getString throws. The catch
			// below then logs it and the method returns null.
			if(c != null && c.moveToFirst()){
				return getData(c, queryKey);
			}
		}catch(Exception e){
			Log.e(DATABASE_NAME, "TouchTable.query exception", e);
		}finally{
			if(c != null)
				c.close();
			if(db != null)
				db.close();
		}
		
		return null;
	}
	
	/**
	 * Builds one String[] per matching row, holding the queryKeys columns in the order given.
	 */
	public ArrayList<String[]> queryList(String[] queryKeys, String selection, String[] selectionArgs, String orderBy){
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(TABLE_NAME);
		
		SQLiteDatabase db = null;
		Cursor cursor = null;

		ArrayList<String[]> list = null;

		try {
			db = mHelper.getReadableDatabase();
			cursor = builder.query(db, null, selection, selectionArgs, null,null, orderBy);

			// No matching rows gives null, not an empty list, so callers must check for null.
			if (cursor != null && cursor.moveToFirst()) {
				list = new ArrayList<String[]>();
				// The loop advances with moveToNext after reading each row, running exactly
				// getCount times from the first row.
				int count = cursor.getCount();
				for (int i = 0; i < count; i++) {
					String[] strings = new String[queryKeys.length];
					for (int j = 0; j < queryKeys.length; j++) {
						strings[j] = getData(cursor, queryKeys[j]);
					}
					list.add(strings);
					cursor.moveToNext();
				}
				return list;
			}
		} catch (Exception e) {
			Log.e(DATABASE_NAME, "TouchTable.query exception", e);
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}

		return null;
	}
	
	/**
	 * Relies on the cursor already being positioned on a row.
	 */
	private String getData(Cursor c, String key) {
		return c.getString(c.getColumnIndex(key));
	}
	

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

}
