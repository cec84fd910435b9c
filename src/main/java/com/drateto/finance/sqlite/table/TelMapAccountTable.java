/*
 * Stores phone-number-to-account pairs in one SQLite table whose primary key is the pair itself,
 * so a number may map to several accounts. addValue removes any rows for the number and then
 * inserts the new pair, getValue reads back one account, and deleteValue and clear remove rows.
 * The encryptedUpdate path works differently: it converts the data or creates the table, and
 * insertEncryptValues re-inserts rows built from single-entry Hashtables. Each of those values
 * passes through CryptUtil.encString first. Every public accessor opens a database from mHelper
 * and closes it before returning.
 */
package com.drateto.finance.sqlite.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.drateto.finance.sqlite.util.CryptUtil;
import com.drateto.finance.sqlite.util.Logger;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class TelMapAccountTable extends SQLiteTable{
	public static final String TABLE_NAME = "TelMapAccountTable";
	/**
	 * Static, so one successful open() covers every instance of this class in the process.
	 */
	private static boolean isOpened =false;
	public static final String COLUMN_TEL = "Tel";
	public static final String COLUMN_ACCOUNT = "Account";
	private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+COLUMN_TEL+" TEXT NOT NULL, "+COLUMN_ACCOUNT+" TEXT NOT NULL, PRIMARY KEY ("+COLUMN_TEL+", "+COLUMN_ACCOUNT+"));";
	
	public TelMapAccountTable(SQLiteOpenHelper helper, String databaseName , int databaseVersion){
		super(helper , databaseName , databaseVersion );
	}

	@Override
	public boolean open() {
		// Once true, the flag is never reset here, so later calls skip super.open() entirely.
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
			Log.e(DATABASE_NAME, TABLE_NAME+".onCreate exception", e);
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
		// When getDataCount reports -1, the table is created empty instead of having its data
		// converted.
		int oldCnt = getDataCount(db, TABLE_NAME);
		if (oldCnt != -1) {
			convertTableDataEncrypt(db);
		} else {
			onCreate(db);
		}
		
		return true;
	}

	@Override
	protected long insertEncryptValues(SQLiteDatabase db, List<?> data) {
		// Holds the row id of the last attempted insert only, or -1 when data is empty.
		long rid = -1;
		ContentValues values = null;
		int size = data.size();
		for (int i = 0; i < size; i++) {
			values = asContentValues((Hashtable<String , String>)data.get(i));
			try {
				// Each row gets its own transaction, so a failing row is logged and skipped
				// without undoing earlier rows.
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
	
	public ContentValues asContentValues(Object data){
		ContentValues values = new ContentValues();
		if(data == null)
			return values;

		Hashtable<String, String> record = (Hashtable<String, String>) data ;
		ContentValues kv = new ContentValues();
		
		// Each entry writes the same two keys, so only the last iterated pair survives. A
		// one-entry table, as getRecord builds, yields exactly one row.
		for(Map.Entry<String, String> e:record.entrySet()){
		    String tel = e.getKey();
		    String account = e.getValue();
		    kv.put(COLUMN_TEL, CryptUtil.encString(tel));
		    kv.put(COLUMN_ACCOUNT, CryptUtil.encString(account));
		}
		return kv;
	}

	@Override
	public Object getRecord(Cursor cursor) {
		// Returns a single-entry map keyed by the phone number, the shape that asContentValues
		// expects back.
		Hashtable<String, String> table = new Hashtable<String, String>();
		String tel = cursor.getString(cursor.getColumnIndex(COLUMN_TEL));
		String account = cursor.getString(cursor.getColumnIndex(COLUMN_ACCOUNT));
		table.put(tel, account);
		return table;
	}

	private void transferOldTableToNewTable(SQLiteDatabase db, int oldVersion) {
		// With version 0 the table is dropped and recreated empty. Otherwise rows are copied
		// through a TMP_ copy. Both paths use DROP TABLE without IF EXISTS, so the table must
		// already exist.
		if(oldVersion==0){
			db.execSQL("DROP TABLE "+TABLE_NAME);
			onCreate(db);
		}else{
			db.execSQL("ALTER TABLE "+TABLE_NAME+" RENAME TO "+"TMP_"+TABLE_NAME);
			onCreate(db);
			db.execSQL("INSERT INTO "+TABLE_NAME+"( "+COLUMN_TEL+" , "+COLUMN_ACCOUNT+" ) SELECT "+COLUMN_TEL+" , "+COLUMN_ACCOUNT+" FROM "+"TMP_"+TABLE_NAME);
			db.execSQL("DROP TABLE "+"TMP_"+TABLE_NAME);
		}
	}
	
	public void clear(){
		SQLiteDatabase db = null;
		try{
			db = mHelper.getWritableDatabase();
			db.delete(TABLE_NAME , null, null);
		}catch(Exception e){
			Log.e(DATABASE_NAME, TABLE_NAME+".clear exception", e);
		}finally{
			if(db != null)
				db.close();
		}
	}
	
	public boolean deleteValue(String tel){
		boolean success = false;
		SQLiteDatabase db = null;
		try{
			db = mHelper.getWritableDatabase();
			// delete returns the number of rows removed, which is never negative, so this is true
			// even when no row matched.
			success = db.delete(TABLE_NAME , COLUMN_TEL+" = ?", new String[]{tel})>=0;
		}catch(Exception e){
			Log.e(DATABASE_NAME, TABLE_NAME+".deleteValue exception", e);
			return false;
		}finally{
			if(db != null)
				db.close();
		}
		return success;
	}
	
	public String getValue(String tel){
		String account = null;
		SQLiteDatabase db = null;
		Cursor c = null;
		try{
			db = mHelper.getReadableDatabase();
			c = db.rawQuery("SELECT "+COLUMN_ACCOUNT+" FROM "+TABLE_NAME+" WHERE "+COLUMN_TEL+" = ? " , new String[]{tel});
			// When several accounts share the number, only the first row the query returns is
			// used. The result stays null if none match or an exception is logged.
			if(c != null && c.moveToFirst()){
				account = c.getString(0);
			}
		}catch(Exception e){
			Log.e(DATABASE_NAME, TABLE_NAME+".getValue exception", e);
		}finally{
			if(c != null)
				c.close();
			if(db != null)
				db.close();
		}
		
		return account;
	}
	
	public boolean addValue(String tel, String account){
		// This runs as a separate step before the insert, so a failure between the delete and the
		// insert leaves the number with no rows.
		if (getValue(tel)!=null) {
			deleteValue(tel);
		}
		
		boolean success = false;
		SQLiteDatabase db = null;
		try{
			db = mHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COLUMN_TEL, tel);
			values.put(COLUMN_ACCOUNT, account);
			long rowID = db.insert(TABLE_NAME, null, values);
			success = rowID>=0;
		}catch(Exception e){
			Log.e(DATABASE_NAME, TABLE_NAME+".setValue exception", e);
		}finally{
			if(db != null)
				db.close();
		}
		return success;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
