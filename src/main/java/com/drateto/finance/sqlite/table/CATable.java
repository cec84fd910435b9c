/*
 * Manages one SQLite table of records keyed by the pair (PID, UID), with text columns plus a
 * CA_PRIVATE_KEY blob. The public write methods (insert, updatePwd, ClearALL, clear, delete) each
 * get a writable database from mHelper, act on it and close it. query and queryALL instead work on
 * a database the caller supplies and return a cursor already moved to the first row. getRecord,
 * asContentValues and insertEncryptValues convert between cursor rows, maps keyed by column name
 * and ContentValues, for use by the base-class conversion path started in encryptedUpdate.
 */
package com.drateto.finance.sqlite.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.drateto.finance.sqlite.util.CryptUtil;
import com.drateto.finance.sqlite.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CATable extends SQLiteTable {
	/**
	 * These names must match the literal column names in CREATE_TABLE, because queries and
	 * ContentValues use the constants while the schema uses the text.
	 */
	public static final String TABLE_NAME = "CA";
	public static final String COLUMN_PID = "PID";
	public static final String COLUMN_UID = "UID";
	public static final String COLUMN_CN = "CA_CN";
	public static final String COLUMN_PASSWORD = "CA_PASSWORD";
	public static final String COLUMN_EXPIRATION_DATE = "CA_EXPIRATION_DATE";
	public static final String COLUMN_SERIAL = "CA_SERIAL";
	public static final String COLUMN_PRIVATE_KEY = "CA_PRIVATE_KEY";
	public static final String COLUMN_TYPE = "CA_TYPE";
	public static final String CATYPE_TWCA = "TWCA";
	public static final String CATYPE_FSCA = "FSCA";
	
	


	/**
	 * The composite primary key means a second row with the same PID and UID is rejected, so
	 * insert checks for an existing row and updates it instead.
	 */
	private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS CA "
			+ "(PID TEXT NOT NULL, UID TEXT NOT NULL, "
			+ "CA_CN TEXT, "
			+ "CA_PASSWORD TEXT, "
			+ "CA_EXPIRATION_DATE TEXT, "
			+ "CA_SERIAL TEXT, "
			+ "CA_PRIVATE_KEY BLOB, "
			+ "CA_TYPE TEXT, "
			+ "PRIMARY KEY (PID, UID));";

	public CATable(SQLiteOpenHelper helper, String dbName, int dbVersion) {
		super(helper, dbName, dbVersion);
	}

	/**
	 * Static, so the flag is shared by every CATable instance, and no shown code ever sets it back
	 * to false.
	 */
	private static boolean isOpened = false;
	
	/**
	 * Each getter reads the cursor's current row, so the cursor must already be positioned, as the
	 * ones returned by query and queryALL are.
	 */
	public String getColumn_PID(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(COLUMN_PID));
	}
	

	public String getColumn_UID(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(COLUMN_UID));
	}
	
	public String getColumn_CN(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(COLUMN_CN));
	}
	public String getColumn_Password(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD));
	}
	
	
	public String getColumn_ExpirationDate(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(COLUMN_EXPIRATION_DATE));
	}
	
	public String getColumn_Serial(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(COLUMN_SERIAL));
	}
	
	public byte[] getColumn_PrivateKey(Cursor cursor) {
		return cursor.getBlob(cursor.getColumnIndex(COLUMN_PRIVATE_KEY));
	}
	
	public String getColumn_Type(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(COLUMN_TYPE));
	}
	@Override
	public boolean encryptedUpdate(SQLiteDatabase db) {
		// When getDataCount reports -1, the table is created empty instead of having existing data
		// converted; either way the method reports true.
		if(getDataCount(db, TABLE_NAME)!=-1)
			convertTableDataEncrypt(db);
		else
			onCreate(db);
		return true;
	}
	
	@Override
	public boolean open() {
	
		// Once any instance has opened successfully, later calls return true without calling
		// super.open again.
		if(isOpened)//this Table is opened
			return true;
		isOpened = super.open();
		return isOpened;
	}
	
	@Override
	public boolean onCreate(SQLiteDatabase db) {
		Log.i(DATABASE_NAME, DATABASE_NAME + " TABLE " + TABLE_NAME + " onCreate");
		
		// CREATE TABLE IF NOT EXISTS makes a repeat call harmless; a failure is logged and
		// reported as false.
		try {
			db.execSQL(CREATE_TABLE);
			return true;
		} catch (Exception e) {
			Log.e(DATABASE_NAME, "CATable.onCreate exception", e);
			return false;
		}
	}

	@Override
	public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(DATABASE_NAME, DATABASE_NAME+" TABLE "+TABLE_NAME+" onUpgrade oldVersion="+oldVersion +" newVersion="+newVersion);
		
		// Databases older than version 11 get the CA_TYPE column added. Any failure is only
		// logged, and the method still returns true.
		if (oldVersion < 11) {
			try {
				String sql = "ALTER TABLE " + TABLE_NAME +
						" ADD COLUMN " + COLUMN_TYPE + " TEXT ;";
					db.execSQL(sql);
			} catch (Exception e) {
				Log.e(DATABASE_NAME, "CATable.onUpgrade exception", e);
			}
		}
		return true;
	}
	
	private void transferOldTableToNewTable(SQLiteDatabase db, int oldVersion, int newVersion, int columnsDiff) {
		final String TEMP_TABLE = "TMP_" + TABLE_NAME ;
		
		// A columnsDiff of 0 drops and recreates the table, discarding every row. Any other value
		// keeps the rows by renaming the table to TMP_CA, creating a new table, copying the eight
		// listed columns across and dropping the temporary table. The copy works only if the old
		// table already has all eight columns.
		if (columnsDiff == 0) {
			final String DROP_TABLE = "DROP TABLE " + TABLE_NAME;
			db.execSQL(DROP_TABLE);
			onCreate(db);
		} else {
			final String ALTER_TABLE = "ALTER TABLE " + TABLE_NAME + " RENAME TO " + TEMP_TABLE;
			// ALTER old Table to TEMP Table
			db.execSQL(ALTER_TABLE);
			// create new Table
			onCreate(db);
			// insert data to new Table
			final String INSERT_TABLE = "INSERT INTO " + TABLE_NAME + "( " +
					COLUMN_PID + " , " + COLUMN_UID + " , " +
					COLUMN_CN + " , " + COLUMN_PASSWORD + " , " + 
					
					COLUMN_EXPIRATION_DATE + " , " + COLUMN_SERIAL + " , " +
					COLUMN_PRIVATE_KEY + " , " + 
					COLUMN_TYPE + " ) "
					+ "SELECT " + 
					COLUMN_PID + " , " + COLUMN_UID + " , " +
					COLUMN_CN + " , " + COLUMN_PASSWORD + " ,  " +
					 
					COLUMN_EXPIRATION_DATE + " , " + COLUMN_SERIAL + " ,  " + 
					COLUMN_PRIVATE_KEY + " , " + 
					COLUMN_TYPE + " " 
					+ "FROM " + TEMP_TABLE;
			
			db.execSQL(INSERT_TABLE);
			
			final String DROP_TABLE = "DROP TABLE " + TEMP_TABLE;
			db.execSQL(DROP_TABLE);
		}
	}

	@Override
	protected long insertEncryptValues(SQLiteDatabase db, List<?> valueList) {
		long id = -1;
		int listSize = valueList.size();
		ContentValues values;
		// Each map is inserted in its own transaction, so a row that fails is logged and skipped
		// without undoing the rows before it. The value returned is the id from the last attempt,
		// or -1 for an empty list.
		for(int i=0; i<listSize; ++i) {
			values = asContentValues((Map) valueList.get(i));
			try {
				db.beginTransaction();
				id = db.insert(TABLE_NAME, null, values);
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
				if(Logger.getDebug())
					Logger.debug("CA table insert encrypt data exception!");
			} finally {
				db.endTransaction();
			}
		}
		return id;
	}

	public ContentValues asContentValues(Object obj) {
		ContentValues cv = new ContentValues();
		
		// A null argument yields an empty ContentValues.
		if(obj == null)
			return cv;
		
		Map map = (Map) obj;
		
		ContentValues encCV = new ContentValues();
		
		Set<Map.Entry> entry = map.entrySet();
		
		for(Map.Entry set : entry) {
			
			String key = (String) set.getKey();
			
			
			// Only CA_PRIVATE_KEY is read as a byte array and passed through CryptUtil.encByte.
			// Every other value is cast to String for CryptUtil.encString, so a non-String value
			// there throws ClassCastException.
			if(key.equals(COLUMN_PRIVATE_KEY)) {
				byte[] bValue = (byte[]) set.getValue();
				byte[] bValueEnc = CryptUtil.encByte(bValue);
				encCV.put(key, bValueEnc);
			}
			else {
				String strValue = (String) set.getValue();
				String strValueEnc = CryptUtil.encString(strValue);
				encCV.put(key, strValueEnc);
			}
		}
		
		return encCV;
	}

	@Override
	public Object getRecord(Cursor cursor) {
		// Builds a map keyed by column name from the cursor's current row, with the private key as
		// a byte array, which is the shape asContentValues expects back.
		Map map = new HashMap();
		
		map.put(COLUMN_PID, cursor.getString(cursor.getColumnIndex(COLUMN_PID)));
		map.put(COLUMN_UID, cursor.getString(cursor.getColumnIndex(COLUMN_UID)));
		map.put(COLUMN_CN, cursor.getString(cursor.getColumnIndex(COLUMN_CN)));
		map.put(COLUMN_PASSWORD, cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD)));
		
		
		map.put(COLUMN_EXPIRATION_DATE, cursor.getString(cursor.getColumnIndex(COLUMN_EXPIRATION_DATE)));
		map.put(COLUMN_SERIAL, cursor.getString(cursor.getColumnIndex(COLUMN_SERIAL)));
		map.put(COLUMN_PRIVATE_KEY, cursor.getBlob(cursor.getColumnIndex(COLUMN_PRIVATE_KEY)));
		map.put(COLUMN_TYPE, cursor.getString(cursor.getColumnIndex(COLUMN_TYPE)));
		
		
		return map;
	}
	
	public void clear(){
		SQLiteDatabase db = null;
		try {
			db = mHelper.getWritableDatabase();
			// A null where clause deletes every row while keeping the table. Errors are logged and
			// swallowed, and the database is always closed.
			db.delete(TABLE_NAME, null, null);
		} catch(Exception e) {
			Log.e(DATABASE_NAME, "CATable.clear exception", e);
		} finally {
			if (db != null)
				db.close();
		}
	}

	public void delete(String pid, String uid) {
		SQLiteDatabase db = null;
		try {
			String where = COLUMN_PID + " = ? AND " + COLUMN_UID + " = ?";
			db = mHelper.getWritableDatabase();
			db.delete(TABLE_NAME, where, new String[] { pid, uid });
		} catch(Exception e) {
			Log.e(DATABASE_NAME, "CATable.delete exception", e);
		} finally {
			if (db != null)
				db.close();
		}
	}
	
	public Cursor query(SQLiteDatabase db, String pid, String uid) {
		Cursor cursor = null;
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
			queryBuilder.setTables(TABLE_NAME);
		try {
			// Returns a cursor on the first matching row, which the caller must close. If no row
			// matches, the cursor is closed here and null is returned; a query exception also
			// gives null.
			cursor = queryBuilder.query(db, null, COLUMN_PID + " = ? AND " + COLUMN_UID + " = ?", new String[] { pid, uid }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst())
					return cursor;
				else
					cursor.close();
			}	
		} catch(Exception e) {
			Log.e(DATABASE_NAME, "CATable.query exception", e);
		}
		return null;
	}
	
	
	public Cursor queryALL(SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			// Same contract as query, but over all rows: null means the table is empty or the
			// query failed.
			cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst())
					return cursor;
				else
					cursor.close();
			}	
		} catch(Exception e) {
			Log.e(DATABASE_NAME, "CATable.queryALL exception", e);
		}
		return null;
	}
	
	public boolean insert(final String pid, final String uid, final String cn,
			final String password, 
			final String expirationDate, final String serial,
			final byte[] privateKey, final String type) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		boolean result = false;
		try {
			
			
			
			
			db = mHelper.getWritableDatabase();
			// The existence check picks the action. For example, with no row for (P1, U1) the
			// values are inserted and the result is true when the new row id is at least 0. If the
			// row exists, all eight columns are overwritten and the result is true when at least
			// one row changed.
			cursor = query(db, pid, uid);
			ContentValues values = new ContentValues();
			values.put(COLUMN_PID, pid);
			values.put(COLUMN_UID, uid);
			values.put(COLUMN_CN, cn);
			values.put(COLUMN_PASSWORD, password);
			values.put(COLUMN_EXPIRATION_DATE, expirationDate);
			values.put(COLUMN_SERIAL, serial);
			values.put(COLUMN_PRIVATE_KEY, privateKey);
			values.put(COLUMN_TYPE, type);
			
			if (cursor == null) {// insert
				long id = db.insert(TABLE_NAME, null, values);
				result = (id >= 0) ? true : false;
				return result;
			} else { // update
				int num = db.update(TABLE_NAME, values, COLUMN_PID + " = ? AND " + COLUMN_UID + " = ?", new String[] { pid, uid });
				result = (num > 0) ? true : false;
				return result;
			}
		} catch(Exception e) {
			Log.e(DATABASE_NAME, "CATable.insert exception", e);
		} finally {
			// The finally block closes the lookup cursor and the database after either return path
			// as well as after an exception, which returns false.
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return false;
	}
	
	/**
	 * 自建CA金鑰保護更新
	 * @param pid
	 * @param uid
	 * @param privateKey
	 * @param password
	 * @return
	 */
	public boolean updatePwd(final String pid, final String uid,final byte[] privateKey,
			final String password
			
	) {
		SQLiteDatabase db = null;
		boolean result = false;
		try {
			db = mHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COLUMN_PID, pid);
			values.put(COLUMN_UID, uid);
			values.put(COLUMN_PRIVATE_KEY, privateKey);
			values.put(COLUMN_PASSWORD, password);
			// Only the private key and password are changed, and PID and UID are rewritten with
			// the same values. If no row matches, num is 0 and the method returns false.
			int num = db.update(TABLE_NAME, values, COLUMN_PID + " = ? AND " + COLUMN_UID + " = ?", new String[] { pid, uid });
			result = (num > 0) ? true : false;
			return result;
			
		} catch(Exception e) {
			Log.e(DATABASE_NAME, "CATable.updatePwd exception", e);
		} finally {
			if (db != null)
				db.close();
		}
		return false;
	}
	
	
	

	
	
	public boolean ClearALL(final String pid, final String uid) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		boolean result = false;
		try {
			db = mHelper.getWritableDatabase();
			cursor = query(db, pid, uid);
			// The row itself is kept. Its text columns become empty strings and the private key
			// becomes NULL, so a later query still finds the row. With no matching row, false is
			// returned without an update.
			if (cursor != null) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_PID, pid);
				values.put(COLUMN_UID, uid);
				values.put(COLUMN_CN, "");
				values.put(COLUMN_PASSWORD, "");
				values.put(COLUMN_EXPIRATION_DATE, "");
				values.put(COLUMN_SERIAL, "");
				values.putNull(COLUMN_PRIVATE_KEY);
				values.put(COLUMN_TYPE, "");
					int num = db.update(TABLE_NAME, values, COLUMN_PID + " = ? AND " + COLUMN_UID + " = ?", new String[] { pid, uid });
					result = (num > 0) ? true : false;
			} else {
				return false;
			}
		} catch(Exception e) {
			Log.e(DATABASE_NAME, "CATable.insert exception", e);
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return result;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

}
