/*
 * Stores per-stock TTS entries in one SQLite table, each tagged with a pid and a group id. Callers
 * write through insert (insert or update keyed on _id), insertMultiple (insert, update or delete
 * per record in one transaction), or insertMultipleByGroup (replace a whole pid/group set), and
 * read through query. Every public operation opens the database from mHelper and closes it before
 * returning. The encryptedUpdate and insertEncryptValues overrides take part in the base class's
 * migration to encrypted data.
 */
package com.drateto.finance.sqlite.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.drateto.finance.sqlite.module.DataCrypt;
import com.drateto.finance.sqlite.record.STKTTSRecord;
import com.drateto.finance.sqlite.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class StockTTSTable extends SQLiteTable {
	
    public static final String TABLE_NAME = "TB_STOCK_TTS";

	public static final String COLUMN_PID = "pid";
	public static final String COLUMN_GROUP = "groupId";
	public static final String COLUMN_STOCK_ID = "sid";
	public static final String COLUMN_STOCK_NAME = "sname";
	public static final String COLUMN_STOCK_TTS = "tts";
	
	/**
	 * IF NOT EXISTS lets onCreate run again on an existing table without failing. _id is assigned
	 * by SQLite and is never written by this class.
	 */
	private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + 
			" (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			COLUMN_PID + " TEXT NOT NULL, " +
    		COLUMN_GROUP + " TEXT NOT NULL, " +
			COLUMN_STOCK_NAME + " TEXT, " +
			COLUMN_STOCK_ID + " TEXT NOT NULL, " +
			COLUMN_STOCK_TTS + " TEXT DEFAULT 0" +
			");";
	
	/**
	 * Used only by hasRecord as an existence check on _id.
	 */
	private static final String QUERY_ID = "SELECT " + 
			"_id" + 
			" FROM " + TABLE_NAME + 
			" WHERE " + "_id" + " = ? ;";

	/**
	 * Static, so the flag is shared by every instance of this table class.
	 */
	private static boolean isOpened = false;
	
	public StockTTSTable(SQLiteOpenHelper helper, String databaseName, int databaseVersion) {
		super(helper, databaseName, databaseVersion);
	}

	@Override
	public boolean encryptedUpdate(SQLiteDatabase db) {
		
		// Get data count
		long count = getDataCount(db, TABLE_NAME);
		
		// getDataCount is expected to return -1 when the table cannot be read.
		if (count != -1) {
			
			// Table exists: convert its data to the encrypted form.
			convertTableDataEncrypt(db);

		} else {
			
			// Create the new table.
			onCreate(db);
		}
		
		return true;
	}
	
	@Override
	public boolean open() {
		
		// Once super.open() has succeeded, later calls return true without opening again. A failed
		// open leaves the flag false, so the next call retries.
		if (isOpened) {
			
			return true;
		}
		
		isOpened = super.open();
		return isOpened;
	}

	@Override
	public boolean onCreate(SQLiteDatabase db) {
		
		Log.i(DATABASE_NAME, DATABASE_NAME + " TABLE " + TABLE_NAME + " onCreate");

		try {
			
			db.execSQL(CREATE_TABLE);
			
		} catch (Exception e) {
			
			Log.e(DATABASE_NAME, "StockTTSTable.onCreate exception", e);
			return false;
		}
		
		return true;
	}

	@Override
	public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// Only logs. No schema change is applied for any version pair.
		Log.i(DATABASE_NAME, DATABASE_NAME + " TABLE " + TABLE_NAME + " onUpgrade oldVersion=" + oldVersion + " newVersion=" + newVersion);

		return true;
	}
	
	/**
	 * 大量寫入加密後的資料
	 */
	@Override
	protected long insertEncryptValues(SQLiteDatabase db, List<?> records) {
		
		// Holds the row id of the last insert attempted, so the result reflects only the final
		// record. It stays -1 when the list is empty.
		long rowId = -1;
		int size = records.size();
		
		for (int i = 0; i < size; i++) {
			
			STKTTSRecord record = (STKTTSRecord) records.get(i);
			ContentValues values = asContentValues(record);
		
			try {
				
				// Each record gets its own transaction, so a failed row does not undo the rows
				// before it.
				db.beginTransaction();
				
				rowId = db.insert(TABLE_NAME, null, values);
				
				db.setTransactionSuccessful();
				
			} catch (SQLException e) {
				
				e.printStackTrace();
				
				if (Logger.getDebug()) {
					
					Logger.debug("TB_STOCK_TTS table insert encrypt data exception!");
				}
				
			} finally {
				
				db.endTransaction();
			}
		}

		return rowId;
	}
	
	/**
	 * A null argument yields empty ContentValues. Otherwise the five data columns are mapped and
	 * _id is left out, so SQLite assigns it.
	 */
	public ContentValues asContentValues(Object object) {
		
		ContentValues values = new ContentValues();
		
		if (object == null) {
			
			return values;
		}
		
		STKTTSRecord record = (STKTTSRecord) object;

		ContentValues v = new ContentValues();
		v.put(COLUMN_PID, record.getPid());
		v.put(COLUMN_GROUP, record.getGroup());
		v.put(COLUMN_STOCK_NAME, record.getSName());
		v.put(COLUMN_STOCK_ID, record.getSId());
		v.put(COLUMN_STOCK_TTS, record.getTTS());

		return v;
	}
	
	/**
	 * 新增或更新一筆股票TTS紀錄到資料庫
	 * @param record 股票TTS資訊
	 * @return 成功回傳true, 失敗回傳false
	 */
	public boolean insert(STKTTSRecord record) {
		
		SQLiteDatabase db = null;
		
		try {
			
			db = mHelper.getWritableDatabase();
			ContentValues initialValues = new ContentValues();
			initialValues.put(COLUMN_PID, record.getPid());
			initialValues.put(COLUMN_GROUP, record.getGroup());
			initialValues.put(COLUMN_STOCK_NAME, record.getSName());
			initialValues.put(COLUMN_STOCK_ID, record.getSId());
			initialValues.put(COLUMN_STOCK_TTS, record.getTTS());
			
			// The record's id decides between insert and update. If a row with that _id exists, it
			// is updated in place. Otherwise a new row is inserted and receives a fresh _id, not
			// the record's id. For example, id 0 never matches, because AUTOINCREMENT starts at 1.
			String primaryKey = String.valueOf(record.getId());
			boolean hasData = hasRecord(db, primaryKey);
			
			if (!hasData) {
				
				long insertResult = db.insert(TABLE_NAME, null, initialValues);
				
				// db.insert returns -1 on failure instead of throwing, so that case reaches the
				// caller as false.
				return (insertResult >= 0);
				
			} else {
				
				int updateResult = db.update(TABLE_NAME, initialValues, "_id = ?", new String[]{primaryKey});
				
				return (updateResult > 0);
			}
			
		} catch (Exception e) {
			
			Log.e(DATABASE_NAME, "StockTTSTable.insert exception", e);
		
		} finally {
			
			if (db != null) {
				
				db.close();
			}
		}
		
		return false;
	}
	
	public boolean insertMultiple(ArrayList<DataCrypt> records) {
		
		SQLiteDatabase db = null;
		
		try {
			
			db = mHelper.getWritableDatabase();
			
		} catch (Exception e) {
			
			Log.e(DATABASE_NAME, "StockTTSTable.insertMultiple exception", e);
			return false;
		}
		
		// All records share one transaction. An exception anywhere, including a ClassCastException
		// from a list element that is not an STKTTSRecord, skips setTransactionSuccessful, so
		// endTransaction rolls back every change and the method returns false.
		db.beginTransaction();
		
		try {
			
			for (int i = 0; i < records.size(); i++) {
				
				STKTTSRecord record = (STKTTSRecord) records.get(i);
				
	            String primaryKey = String.valueOf(record.getId());
	            
	            if (!record.isDelete()) {
	            	
	            	ContentValues initialValues = new ContentValues();
	    			initialValues.put(COLUMN_PID, record.getPid());
	    			initialValues.put(COLUMN_GROUP, record.getGroup());
	    			initialValues.put(COLUMN_STOCK_NAME, record.getSName());
	    			initialValues.put(COLUMN_STOCK_ID, record.getSId());
	    			initialValues.put(COLUMN_STOCK_TTS, record.getTTS());
	    			
	    			// hasRecord runs on the same db without closing it, so it works inside the
	    			// open transaction.
	    			boolean hasData = hasRecord(db, primaryKey);

	    			// 判斷是insert還是update
	    			if (!hasData) {
	    				
	    				// Failed inserts or updates return a status rather than throwing, so they
	    				// do not trigger the rollback.
	    				db.insert(TABLE_NAME, null, initialValues);
	    				
	    			} else {
	    				
	    				db.update(TABLE_NAME, initialValues, "_id = ?", new String[]{primaryKey});
	    			}
	            } else {
	            	
	            	// isDelete 為true則刪除資料
	            	db.delete(TABLE_NAME, "_id = ?", new String[]{primaryKey});
	            }
			}
			
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			
			Log.e(DATABASE_NAME, "StockTTSTable.insertMultiple exception", e);
			return false;
			
		} finally {
			
			db.endTransaction();
			db.close();
		}
		
		return true;
	}
	
	public boolean insertMultipleByGroup(String pid, String groupId, ArrayList<DataCrypt> records) {
		
		SQLiteDatabase db = null;
		
		try {
			
			db = mHelper.getWritableDatabase();
			
		} catch (Exception e) {
			
			Log.e(DATABASE_NAME, "StockTTSTable.insertMultipleByGroup exception", e);
			return false;
		}
		
		db.beginTransaction();
		
		try {
			
			// Removes every existing row for this pid and group before inserting, so the group
			// ends up holding exactly the given records. The new rows take pid and group from each
			// record, not from these parameters.
			db.delete(TABLE_NAME, COLUMN_PID + " = ? AND " + COLUMN_GROUP + " = ?", new String[]{pid, groupId});
			
			for (int i = 0; i < records.size(); i++) {
				
				STKTTSRecord record = (STKTTSRecord) records.get(i);
				
				ContentValues initialValues = new ContentValues();
				initialValues.put(COLUMN_PID, record.getPid());
    			initialValues.put(COLUMN_GROUP, record.getGroup());
    			initialValues.put(COLUMN_STOCK_NAME, record.getSName());
    			initialValues.put(COLUMN_STOCK_ID, record.getSId());
    			initialValues.put(COLUMN_STOCK_TTS, record.getTTS());
    			
    			db.insert(TABLE_NAME, null, initialValues);
			}
			
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			
			Log.e(DATABASE_NAME, "StockTTSTable.insertMultipleByGroup exception", e);
			return false;
			
		} finally {
			
			db.endTransaction();
			db.close();
		}
		
		return true;
	}
	
	/**
	 * 刪除一筆股票TTS紀錄
	 * @param record 要刪除的紀錄
	 * @return 成功回傳true, 失敗回傳false
	 */
	public boolean delete(STKTTSRecord record) {

		SQLiteDatabase db = null;
		
		try {
			
			db = mHelper.getWritableDatabase();
			
			// Returns true even when no row matched the id, because the delete count is not
			// checked.
			db.delete(TABLE_NAME, "_id = ?", new String[]{String.valueOf(record.getId())});
			
			return true;
			
		} catch (Exception e) {
			
			Log.e(DATABASE_NAME, "StockTTSTable.delete exception", e);			
		
		} finally {
			
			if (db != null) {
				
				db.close();
			}
		}

		return false;
	}
	
	/**
	 * A null selection returns all rows. The result is null, not an empty list, when nothing
	 * matches or the query fails, so callers must check for null.
	 */
	public ArrayList<DataCrypt> query(String selection, String[] selectionArgs) {
		
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(TABLE_NAME);
		
		SQLiteDatabase db = null;
		Cursor cursor = null;
		
		try {
			
			db = mHelper.getReadableDatabase();
			// A null projection selects every column, which getRecord relies on when it looks up
			// columns by name.
			cursor = builder.query(db, null, selection, selectionArgs, null, null, null);
			
			if(cursor != null && cursor.moveToFirst()) {
				
				ArrayList<DataCrypt> array = new ArrayList<DataCrypt>();
				int count = cursor.getCount();
				// Iterates by the cursor's row count and advances after each row, starting from
				// the first row positioned above.
				for (int i = 0; i < count; i++) {
					DataCrypt record = getRecord(cursor);
					array.add(record);
					cursor.moveToNext();
				}
				
				return array;
			}
			
		} catch (Exception e) {
			
			Log.e(DATABASE_NAME, "StockTTSTable.query exception", e);			
		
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
	
	/**
	 * 確認是否有該筆股票TTS紀錄
	 * @param db 資料庫
	 * @param primaryKey 要判斷的key值
	 * @return 有資料回傳true, 沒有資料回傳false
	 */
	public boolean hasRecord(SQLiteDatabase db, String primaryKey) {
		
		// The caller owns db. Only the cursor is closed here.
		Cursor c = null;
		
		try {
			
			c = db.rawQuery(QUERY_ID, new String[]{primaryKey});
			
			if (c != null && c.moveToFirst()) {
				
				return true;
			}
			
		} catch (Exception e) {
			
			// A query error is reported as false, which makes insert and insertMultiple take the
			// insert path.
			Log.e(DATABASE_NAME, "StockTTSTable.hasRecord exception", e);
			
		} finally {
			
			if (c != null) {
				
				c.close();
			}
		}
		
		return false;
	}

	@Override
	public STKTTSRecord getRecord(Cursor cursor) {

		STKTTSRecord record = new STKTTSRecord();
		// _id is read back so later insert, update or delete calls can target this exact row.
		record.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		record.setPid(cursor.getString(cursor.getColumnIndex(COLUMN_PID)));
		record.setGroup(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP)));
		record.setSName(cursor.getString(cursor.getColumnIndex(COLUMN_STOCK_NAME)));
		record.setSId(cursor.getString(cursor.getColumnIndex(COLUMN_STOCK_ID)));
		record.setTTS(cursor.getString(cursor.getColumnIndex(COLUMN_STOCK_TTS)));
		
		return record;
	}

	@Override
	public String getTableName() {
		// Lets the base class operate on this table by name, for example in getDataCount.
		return TABLE_NAME;
	}
}
