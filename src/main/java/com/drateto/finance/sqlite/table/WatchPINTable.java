/*
 * Stores watch PIN entries in one SQLite table keyed by the pair of PID and account ID, each row
 * also holding an account password, the PIN and a locked flag. The write helpers insert, update,
 * delete and clear each get a writable database from mHelper and close it in a finally block.
 * insert first calls isExist to choose between an INSERT and an UPDATE. The base-class hooks
 * onCreate, encryptedUpdate and insertEncryptValues create the table or feed WatchPinRecord lists
 * into it, and getRecord and asContentValues map between those records and rows.
 */
package com.drateto.finance.sqlite.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.drateto.finance.sqlite.record.WatchPinRecord;
import com.drateto.finance.sqlite.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class WatchPINTable extends SQLiteTable
{
	public static final String TABLE_NAME = "WATCH_PIN_TABLE";

	//Watch
	public static final String COLUMN_PID = "PID";      //偏好唯一ID
	public static final String COLUMN_ACCOUNT_ID = "MI";      //帳號
	public static final String COLUMN_ACCOUNT_PW = "MP";      //密碼
	public static final String COLUMN_PIN = "PIN";            //手錶碼
	public static final String COLUMN_LOCKED = "LOCKED";               //鎖定

	/**
	 * The composite primary key makes a second row with the same PID and account ID fail to
	 * insert, which is why insert checks isExist and updates instead. LOCKED falls back to its
	 * default of 0 only when the column is left out of an insert.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
									+ COLUMN_PID + " TEXT NOT NULL,"
									+ COLUMN_ACCOUNT_ID + " TEXT NOT NULL,"
									+ COLUMN_ACCOUNT_PW + " TEXT NOT NULL,"
									+ COLUMN_PIN + " TEXT NOT NULL,"
									+ COLUMN_LOCKED + " TEXT DEFAULT 0,"
									+ "PRIMARY KEY (" + COLUMN_PID + "," + COLUMN_ACCOUNT_ID + "));";

	/**
	 * Static, so one flag is shared by every instance of this class. Once any instance opens
	 * successfully, later open calls return true without calling super.open again.
	 */
	private static boolean isOpened = false;

	public WatchPINTable(final SQLiteOpenHelper helper, final String dbName, final int groupLevel)
	{
		super(helper, dbName, groupLevel);
	}

	@Override
	public boolean encryptedUpdate(final SQLiteDatabase db) {
		// A count of -1 is taken to mean the table does not exist yet. An existing table has its
		// data passed through convertTableDataEncrypt; otherwise the table is created. The result
		// is true either way, even if onCreate fails.
		int count = getDataCount(db, TABLE_NAME);
		if(count != -1) { //判斷表是否存在
			convertTableDataEncrypt(db);
		} else {
			onCreate(db);
		}
		return true;
	}

	@Override
	public boolean open() {
		if (isOpened) {
			return true;
		}

		// A failed open leaves the flag false, so the next call tries again.
		isOpened = super.open();
		return isOpened;
	}

	@Override
	public boolean onCreate(final SQLiteDatabase db) {
		Log.i(DATABASE_NAME, DATABASE_NAME + " TABLE " + TABLE_NAME + " onCreate");
		try {
			// IF NOT EXISTS makes a repeated call harmless when the table is already there. Any
			// SQL error is logged and reported as false rather than thrown.
			db.execSQL(CREATE_TABLE);
			return true;
		} catch (Exception e) {
			Log.e(DATABASE_NAME, "WatchPINTable.onCreate exception", e);
			return false;
		}
	}

	@Override
	public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(DATABASE_NAME, DATABASE_NAME + " TABLE " + TABLE_NAME + " onUpgrade oldVersion=" + oldVersion + " newVersion=" + newVersion);
		// No schema change is applied for any version step; the call only logs and reports
		// success.
		return true;
	}

	@Override
	protected long insertEncryptValues(SQLiteDatabase db, List<?> valuesList) {
		// Every element must be a WatchPinRecord, or the cast throws. Each record goes in its own
		// transaction, so one failing row does not undo the rows before it. The value returned is
		// the row ID from the last insert call, or -1 when the list is empty.
		long sum = -1;
		for(int i = 0, size = valuesList.size(); i < size; i++) {
			ContentValues values = asContentValues((WatchPinRecord) valuesList.get(i));
			try {
				db.beginTransaction();
				long insert = db.insert(TABLE_NAME, null, values);
				sum = insert;
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
				if (Logger.getDebug()) {
					Logger.debug(TABLE_NAME + " table insert encrypt data exception!");
					continue;
				}
			} finally {
				// Runs for every record; if setTransactionSuccessful was not reached, that
				// record's insert is rolled back.
				db.endTransaction();
			}
		}
		return sum;
	}

	@Override
	public Object getRecord(Cursor cursor) {
		WatchPinRecord record = new WatchPinRecord();

		// Columns are looked up by name, so the cursor must come from a query that selected all
		// five of them. A missing column gives index -1, and the getString call on it fails.
		record.pid = cursor.getString(cursor.getColumnIndex(COLUMN_PID));
		record.pin = cursor.getString(cursor.getColumnIndex(COLUMN_PIN));
		record.accountId = cursor.getString(cursor.getColumnIndex(COLUMN_ACCOUNT_ID));
		record.password = cursor.getString(cursor.getColumnIndex(COLUMN_ACCOUNT_PW));
		record.locked = cursor.getString(cursor.getColumnIndex(COLUMN_LOCKED));

		return record;
	}

	public ContentValues asContentValues(Object obj)
	{
		ContentValues cv = new ContentValues();
		// A null record yields an empty ContentValues instead of an exception.
		if (obj == null) {
			return cv;
		}

		final WatchPinRecord record = (WatchPinRecord)obj;

		ContentValues contentValues = new ContentValues();
		contentValues.put(COLUMN_PID, record.pid);
		contentValues.put(COLUMN_ACCOUNT_ID, record.accountId);
		contentValues.put(COLUMN_ACCOUNT_PW, record.password);
		contentValues.put(COLUMN_PIN, record.pin);
		contentValues.put(COLUMN_LOCKED, record.locked);

		return contentValues;
	}

	/**
	 * 清除資料表
	 */
	public void clear()
	{
		SQLiteDatabase helperDb = null;
		try {
			helperDb = mHelper.getWritableDatabase();
			helperDb.delete(TABLE_NAME, null, null);
		} catch (Exception e) {
			Log.e(DATABASE_NAME, "SearchTable.clear exception", e);
		} finally {
			if (helperDb != null) {
				helperDb.close();
			}
		}
	}

	public boolean insert(String pid, String accountId, String accountPW, String pin, String locked) {
		SQLiteDatabase helperDb = null;
		try {
			helperDb = mHelper.getWritableDatabase();
			ContentValues contentValues;
			contentValues = new ContentValues();
			contentValues.put(COLUMN_PID, pid);
			contentValues.put(COLUMN_ACCOUNT_ID, accountId);
			contentValues.put(COLUMN_ACCOUNT_PW, accountPW);
			contentValues.put(COLUMN_PIN, pin);
			contentValues.put(COLUMN_LOCKED, locked);
			// isExist gets its own database handle before this method's insert or update runs.
			boolean isExistRecord = isExist(pid, accountId);

			if (!isExistRecord) {
				long sum = helperDb.insert(TABLE_NAME, null, contentValues);
				// SQLiteDatabase.insert returns -1 on failure, so any row ID of 0 or more counts
				// as success.
				return sum >= 0;
			}
			// Every column is written to the row matching PID and account ID, including the two
			// key values, which are unchanged.
			int updateCount = helperDb.update(TABLE_NAME, contentValues,
					COLUMN_PID + " = ? AND " + COLUMN_ACCOUNT_ID + " = ? ", new String[]{pid, accountId});
			return updateCount > 0;
		}
		catch (Exception e) {
			Log.e(DATABASE_NAME, "WatchPINTable.insert exception", e);
			return false;
		}
		finally
		{
			if (helperDb != null) {
				helperDb.close();
			}
		}
	}

	public boolean delete(String pid, String accountId) {
		SQLiteDatabase helperDb = null;
		try {
			helperDb = mHelper.getWritableDatabase();
			// The number of deleted rows is not checked, so deleting a pair that is not present
			// still returns true.
			helperDb.delete(TABLE_NAME, COLUMN_PID + " = ? AND " + COLUMN_ACCOUNT_ID + " = ?", new String[]{pid, accountId});
		} catch (Exception e) {
			Log.e(DATABASE_NAME, "WatchPINTable.delete exception", e);
			return false;
		} finally {
			if (helperDb != null) {
				helperDb.close();
			}
		}
		return true;
	}

	public boolean update(String pid, String accountId, String pin, String locked) {
		SQLiteDatabase helperDb = null;
		try {
			helperDb = mHelper.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			// Only PIN and LOCKED change; the stored password stays as it is. False means that no
			// row matched the key pair or that an error was logged.
			contentValues.put(COLUMN_PIN, pin);
			contentValues.put(COLUMN_LOCKED, locked);
			int updateCount = helperDb.update(TABLE_NAME, contentValues, COLUMN_PID + " = ? AND " + COLUMN_ACCOUNT_ID + " = ? ", new String[]{pid, accountId});
			return (updateCount > 0 ? true : false);
		} catch (Exception e) {
			Log.e(DATABASE_NAME, "WatchPINTable.update exception", e);
			return false;
		} finally {
			if (helperDb != null) {
				helperDb.close();
			}
		}
	}

	public boolean isExist(String pid, String accountId) {
		boolean result = false;
		SQLiteDatabase helperDb = null;
		Cursor cursor = null;

		try {
			helperDb = mHelper.getWritableDatabase();
			// The key values go in as bound arguments, and only whether a first row exists is
			// read. Any exception is logged and reported as not existing.
			cursor = helperDb.rawQuery("SELECT *  FROM " + TABLE_NAME + " WHERE " + COLUMN_PID + " = ? AND " + COLUMN_ACCOUNT_ID + " = ? ", new String[]{pid, accountId});
			if (cursor != null && cursor.moveToFirst()) {
				result = true;
			}
		} catch (Exception e) {
			Log.e(DATABASE_NAME, "WatchPINTable.hasRecord exception", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * Every column is selected using the given selection and arguments. Only the named column's
	 * value from the first row comes back; null means that no row matched or that the query
	 * failed.
	 */
	public String query(String column, String selection, String[] selectionArgs, String groupBy) {
		SQLiteDatabase db = null;
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(TABLE_NAME);
		Cursor cursor = null;
		try {
			db = mHelper.getReadableDatabase();
			cursor = qb.query(db, null, selection, selectionArgs, null, null,
					groupBy);
			if (cursor != null && cursor.moveToFirst()) {
				return getData(cursor, column);
			}
		} catch (Exception e) {
			Log.e(DATABASE_NAME, "WatchPINTable.query exception", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return null;
	}

	public ArrayList<String[]> queryList(String[] columns, String selection, String[] selectionArgs, String groupBy) {
		SQLiteDatabase db = null;
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(TABLE_NAME);
		Cursor cursor = null;
		try {
			db = mHelper.getReadableDatabase();
			cursor = qb.query(db, null, selection, selectionArgs, null, null,
					groupBy);
			if (cursor != null && cursor.moveToFirst()) {
				ArrayList<String[]> list = new ArrayList<String[]>();
				// Rows are read in cursor order into one String array per row, with entries in the
				// order of columns. An empty result returns null rather than an empty list.
				for (int i = 0, size = cursor.getCount(); i < size; i++) {
					String[] dataList = new String[columns.length];
					for (int j = 0; j < columns.length; j++)
						dataList[j] = getData(cursor, columns[j]);
					list.add(dataList);
					cursor.moveToNext();
				}
				return list;
			}
		} catch (Exception e) {
			Log.e(DATABASE_NAME, "WatchPINTable.query exception", e);
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return null;
	}

	/**
	 * Every column is read as text through getString, whatever type it is stored as.
	 */
	private String getData(Cursor cursor, String columnType) {
		return cursor.getString(cursor.getColumnIndex(columnType));
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
