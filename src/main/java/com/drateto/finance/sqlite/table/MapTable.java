/*
 * Keeps a key-to-blob store in one SQLite table whose KEY column is the primary key, so each key
 * holds at most one value. setValue calls getValue first to choose between insert and update.
 * getValue, deleteValue, clear and getAllValue read or remove entries, and each takes and closes
 * its own database from mHelper. encryptedUpdate, insertEncryptValues, asContentValues and
 * getRecord serve the base class's conversion, where each entry is a two-element Object array of
 * key and value. open reaches the base open only until one call succeeds.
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

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MapTable extends SQLiteTable {

	public static final String TABLE_NAME = "MAP";
	public static final String COLUMN_KEY = "KEY";
	public static final String COLUMN_VALUE = "VALUE";

	/**
	 * Static and shared by every MapTable instance; after one successful open, later calls skip
	 * the base open.
	 */
	private static boolean STATUS_TABLE_OPENED = false;//判斷table是否開啟過

	/**
	 * KEY is NOT NULL and the primary key, so a second insert with the same key fails; VALUE may
	 * be NULL.
	 */
	private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
		+ TABLE_NAME + " (" + COLUMN_KEY + " TEXT NOT NULL, " 
		+ COLUMN_VALUE + " BLOB, " + "PRIMARY KEY (" + COLUMN_KEY + ")" + ");";

	private static final String QUERY_VALUE= "SELECT "+ COLUMN_VALUE
		+" FROM "+TABLE_NAME+" WHERE "+COLUMN_KEY+" = ? ";

	public MapTable(SQLiteOpenHelper helper, String databaseName, int databaseVersion) {
		super(helper, databaseName, databaseVersion);
	}

	@Override
    public boolean encryptedUpdate(SQLiteDatabase db){
    	// A count of -1 from getDataCount leads to onCreate, and any other count converts the
    	// existing rows; the result is true in both cases.
    	if (getDataCount(db, TABLE_NAME) != -1) {
    		convertTableDataEncrypt(db);
    	} else {
    		onCreate(db);
    	}
    	return true;
    }
	
	@Override
	public boolean open() {
		if (STATUS_TABLE_OPENED) {
			return true;
		}

		STATUS_TABLE_OPENED = super.open();
		return STATUS_TABLE_OPENED;
	}
	
	@Override
	public boolean onCreate(SQLiteDatabase db) {
		Log.i(DATABASE_NAME, DATABASE_NAME + " TABLE " + TABLE_NAME + " onCreate");

		try {
			db.execSQL(CREATE_TABLE);
			return true;
		} catch (Exception e) {
			Log.e(DATABASE_NAME, "MapTable.onCreate exception", e);
		}
		return false;
	}

	@Override
	public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(DATABASE_NAME, DATABASE_NAME + " TABLE " + TABLE_NAME + " onUpgrade oldVersion=" + oldVersion + " newVersion=" + newVersion);
		return true;
	}
	
	@Override
	protected long insertEncryptValues(SQLiteDatabase db, List<?> insertData) {
		// One transaction per item: a failed row leaves the others committed, and the returned id
		// is the last item's, or -1 if the list is empty or that insert failed.
		long iReturn = -1;
		
		for (int i=0; i < insertData.size(); i++) {
			ContentValues cv = asContentValues(insertData.get(i));
			try{
				db.beginTransaction();
				iReturn = db.insert(TABLE_NAME, null, cv);
				db.setTransactionSuccessful();
			} catch(SQLException e){
				e.printStackTrace();
				if(Logger.getDebug()) Logger.debug(TABLE_NAME + " table insert encrypt data exception!");
			} finally {
				db.endTransaction();
			}
		}
		return iReturn;
	}
	
	public ContentValues asContentValues(Object target){
		ContentValues cv = new ContentValues();
		if (target == null) {
			return cv;
		}
		// The target must be an Object array with the key String at index 0 and the byte array at
		// index 1. Both pass through CryptUtil before they reach the ContentValues, while setValue
		// stores its key and blob as given.
		Object[] b = (Object[])target;
		cv = new ContentValues();
		String k = (String) b[0];
		byte[] v = (byte[]) b[1];
		cv.put(COLUMN_KEY, CryptUtil.encString(k));
		cv.put(COLUMN_VALUE, CryptUtil.encByte(v));
		return cv;
	}

	@Override
	public Object getRecord(Cursor cursor){
		// Builds the same two-element layout that asContentValues reads, with the key and blob
		// exactly as they are stored in the row.
		Object[] b = new Object[2];

		String k = cursor.getString(cursor.getColumnIndex(COLUMN_KEY));
		byte[] v = cursor.getBlob(cursor.getColumnIndex(COLUMN_VALUE));

		b[0] = k;
		b[1] = v;
		return b;
	}

	public void clear() {
		SQLiteDatabase db = null;

		try {
			db = mHelper.getWritableDatabase();
			// A null where clause deletes every row; errors are only logged.
			db.delete(TABLE_NAME,
					null,
					null);
		} catch (Exception e) {
			Log.e(DATABASE_NAME, "MapTable.clear exception", e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	public void deleteValue(String key) {
		SQLiteDatabase db = null;
		
		try {
			db = mHelper.getWritableDatabase();
			db.delete(TABLE_NAME,
							COLUMN_KEY + " = ?",
							new String[]{key});
		} catch (Exception e) {
			Log.e(DATABASE_NAME, "MapTable.deleteValue exception", e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Returns null when the key is absent, when its VALUE is NULL, or on any exception, which is
	 * swallowed without logging; callers cannot tell these cases apart.
	 */
	public byte[] getValue(String key) {
		SQLiteDatabase db = null;
		Cursor cursor = null;

		byte[] value = null;
		try {
			db = mHelper.getReadableDatabase();
			cursor = db.rawQuery(QUERY_VALUE, new String[] { key });
			if (cursor == null || !cursor.moveToFirst()) {
				return null;
			}

			value = cursor.getBlob(0);

		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

		return value;
	}

	public ArrayList<Hashtable<String, Object>> getAllValue(){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		ArrayList<Hashtable<String, Object>> arrayList = null;
		try{
			db = mHelper.getReadableDatabase();
			cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
			// Returns null when the table is empty or the query fails; each row becomes a
			// Hashtable keyed by column name, with VALUE read as a blob and KEY as a string.
			if(cursor != null && cursor.getCount() != 0){
				arrayList = new ArrayList<Hashtable<String, Object>>();
				// A fresh cursor sits before the first row, so it must be moved there before the
				// loop reads.
				if(!cursor.isFirst()){
					cursor.moveToFirst();
				}

				for(int i = 0; i < cursor.getCount(); i++){
					Hashtable<String, Object> object = new Hashtable<String, Object>(cursor.getColumnCount());
					for(int j = 0; j < cursor.getColumnCount(); j++){
						String name = cursor.getColumnName(j);
						if(name.equals(COLUMN_VALUE)){
							object.put(name, cursor.getBlob(j));
						} else{
							object.put(name, cursor.getString(j));
						}
					}
					cursor.moveToNext();
					arrayList.add(object);
				}
			}
		} catch (Exception e) {
			Log.e(DATABASE_NAME, "MapTable.getValue exception", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return arrayList;
	}

	public boolean setValue(String key, byte[] blobValue) {
		SQLiteDatabase db = null;

		// getValue takes and closes its own database before the writable one below is opened. A
		// key whose stored VALUE is NULL reads as missing, so the insert path runs for it.
		boolean recordIsExist = (getValue(key) != null) ? true : false;

		try {
			db = mHelper.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(COLUMN_KEY, key);
			values.put(COLUMN_VALUE, blobValue);

			if (!recordIsExist) {
				long id = db.insert(TABLE_NAME, null, values);
				if (id >= 0) {
					return true;
				}
				// This covers that NULL-value case: the insert hits the primary key and db.insert
				// returns -1 instead of throwing, so the same key is updated instead. For example,
				// a key stored with NULL gives -1 from insert, the update changes one row, and the
				// result is true.
				return db.update(TABLE_NAME, values, COLUMN_KEY + " = ?", new String[]{key}) > 0;
			} else {
				int result = db.update(TABLE_NAME,
						values,
						COLUMN_KEY + " = ?",
						new String[]{key});
				
				return result > 0;
			}
		} catch (Exception e) {
			Log.e(DATABASE_NAME, "MapTable.setValue exception", e);
			return false;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
