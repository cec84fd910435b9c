/*
 * Stores custom list groups (name, code, type, index, tp, user id) in one SQLite table and
 * converts between those rows and CustomListGroupData. Each public data method takes a database
 * from mHelper, does one operation and closes it again: insertMultiple and update write, and query
 * reads rows and builds each record through getRecord. encryptedUpdate either creates the table or
 * calls the base class's convertTableDataEncrypt. insertEncryptValues and asContentValues are the
 * per-row insert hooks that the base class overrides. open reaches the base open only until one
 * call succeeds.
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
import com.drateto.finance.sqlite.record.CustomListGroupData;
import com.drateto.finance.sqlite.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class CustomListTable extends SQLiteTable {
	/**
	 * Static, so the flag is shared by every CustomListTable instance; once one call to open
	 * succeeds, later calls return true without reaching the base open.
	 */
	private static boolean STATUS_TABLE_OPENED = false;//判斷table是否開啟過

    public static final String TABLE_NAME = "TB_CUSTOM_LIST";
    public static final String COLUMN_GROUP_NAME = "GroupName";
    public static final String COLUMN_GROUP_CODE = "GroupCode";
    public static final String COLUMN_GROUP_TYPE = "GroupType";
    public static final String COLUMN_GROUP_INDEX = "GroupIndex";
    public static final String COLUMN_TP_TYPE = "tp";
    public static final String COLUMN_USER_ID = "uniqueID";

	/**
	 * _id is filled by AUTOINCREMENT and GroupIndex is the only data column that may be NULL; IF
	 * NOT EXISTS lets onCreate run on an existing table without error.
	 */
	private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
		+ TABLE_NAME
		+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + COLUMN_GROUP_NAME + " TEXT NOT NULL, "
        + COLUMN_GROUP_CODE + " TEXT NOT NULL, "
        + COLUMN_GROUP_TYPE + " TEXT NOT NULL, "
        + COLUMN_GROUP_INDEX + " INTEGER, "
        + COLUMN_TP_TYPE + " TEXT NOT NULL, "
        + COLUMN_USER_ID + " TEXT NOT NULL);";

	public CustomListTable(SQLiteOpenHelper helper, String databaseName, int databaseVersion) {
		super(helper, databaseName, databaseVersion);
	}

	@Override
    public boolean encryptedUpdate(SQLiteDatabase db){
    	// A count of -1 from getDataCount sends control to onCreate, and any other count converts
    	// the existing rows; true is returned either way, even if onCreate fails.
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
		
		// A failed base open leaves the flag false, so the next call tries again.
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
			Log.e(DATABASE_NAME, "CustomListTable.onCreate exception", e);
		}
		return false;
	}

	@Override
	public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(DATABASE_NAME, DATABASE_NAME + " TABLE " + TABLE_NAME + " onUpgrade oldVersion=" + oldVersion + " newVersion=" + newVersion);
		return true;
	}
	
	/**
	 * keepDataMode 0 drops the table with its rows and recreates it empty; any other value
	 * rebuilds it through a TMP_ copy while keeping the data. The steps are not wrapped in a
	 * transaction inside this method.
	 */
	private void transferOldTableToNewTable(SQLiteDatabase db, int oldVersion, int newVersion, int keepDataMode) {
		// 0 == 不保留舊資料
		if (keepDataMode == 0) {
			db.execSQL("DROP TABLE " + TABLE_NAME);
			onCreate(db);
		} else {
			// 原表格 rename
			db.execSQL("ALTER TABLE " + TABLE_NAME + " RENAME TO " + "TMP_" + TABLE_NAME);

			// onCreate 新表格
			onCreate(db);

			// 舊資料匯入新表格
			String SQL_INSERT = "INSERT INTO " + TABLE_NAME + "( "
						+ COLUMN_GROUP_NAME + " , "
						+ COLUMN_GROUP_CODE + " , "
						+ COLUMN_GROUP_TYPE + " , "
						+ COLUMN_GROUP_INDEX + " , "
						+ COLUMN_TP_TYPE + " , "
						+ COLUMN_USER_ID + " ) SELECT "
						+ COLUMN_GROUP_NAME + " , "
						+ COLUMN_GROUP_CODE + " , "
						+ COLUMN_GROUP_TYPE + " , "
						+ COLUMN_GROUP_INDEX + " ,  "
						+ COLUMN_TP_TYPE + " , "
						+ COLUMN_USER_ID + " FROM " + "TMP_" + TABLE_NAME;
			// Only the six data columns are copied, so old _id values are not carried over and
			// AUTOINCREMENT numbers the rows again.
			db.execSQL(SQL_INSERT);

			// 刪除暫存舊表格
			db.execSQL("DROP TABLE " + "TMP_" + TABLE_NAME);
		}
	}

	@Override
	protected long insertEncryptValues(SQLiteDatabase db, List<?> insertData) {
		// Each item is inserted in its own transaction, so a failing row does not undo the others;
		// the result is the row id of the last item only, or -1 when the list is empty or that
		// last insert failed.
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
		// A null target yields empty ContentValues; any other target must be a CustomListGroupData
		// or the cast throws ClassCastException.
		if (target == null) {
			return cv;
		}
		CustomListGroupData data = (CustomListGroupData)target;
		cv = new ContentValues();
		cv.put(COLUMN_GROUP_NAME, data.getGroupName());
		cv.put(COLUMN_GROUP_CODE, data.getGroupCode());
		cv.put(COLUMN_GROUP_TYPE, data.getGroupType());
		cv.put(COLUMN_GROUP_INDEX, data.getIndex());
		cv.put(COLUMN_TP_TYPE, data.getTp());
		cv.put(COLUMN_USER_ID, data.getUserId());
		return cv;
	}
	
	public boolean insertMultiple(ArrayList<DataCrypt> data) {
		SQLiteDatabase db;
		try {
			db = mHelper.getWritableDatabase();
		} catch (Exception e) {
			Log.e(DATABASE_NAME, "CustomListTable.insertMultiple exception", e);
			return false;
		}

		// All rows share one transaction. An element that is not a CustomListGroupData throws
		// ClassCastException, the catch returns false, and endTransaction without
		// setTransactionSuccessful rolls back every row. For example, with three items where the
		// second is another DataCrypt type, none of the three stays. An empty list commits nothing
		// and returns true.
		db.beginTransaction();
		ContentValues values;
		try {
			for (int i = 0; i < data.size(); i++) {
				CustomListGroupData customListGroupData = (CustomListGroupData)data.get(i);
		        values = new ContentValues();
		        values.put(COLUMN_GROUP_CODE, customListGroupData.getGroupCode());
		        values.put(COLUMN_GROUP_NAME, customListGroupData.getGroupName());
		        values.put(COLUMN_GROUP_TYPE, customListGroupData.getGroupType());
		        values.put(COLUMN_GROUP_INDEX, customListGroupData.getIndex());
		        values.put(COLUMN_TP_TYPE, customListGroupData.getTp());
		        values.put(COLUMN_USER_ID, customListGroupData.getUserId());

				// db.insert reports a constraint failure as -1 instead of throwing, so such a row
				// is skipped while the other rows still commit.
				db.insert(TABLE_NAME, null, values);
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(DATABASE_NAME, "CustomListTable.insertMultiple exception", e);
			return false;
		} finally {
			db.endTransaction();
			db.close();
		}

		return true;
	}
	
	public boolean update(CustomListGroupData data) {
		SQLiteDatabase db = null;
		int result;
	    try {
			db = mHelper.getWritableDatabase();
			
			ContentValues values = new ContentValues();
			values.put(COLUMN_GROUP_NAME, data.getGroupName());
			values.put(COLUMN_GROUP_CODE, data.getGroupCode());
			values.put(COLUMN_GROUP_TYPE, data.getGroupType());
			values.put(COLUMN_GROUP_INDEX, data.getIndex());
			values.put(COLUMN_TP_TYPE, data.getTp());
			values.put(COLUMN_USER_ID, data.getUserId());
			// Rows are matched by group code alone, so every row with that code has all six
			// columns overwritten, user id included; true means at least one row matched.
			result = db.update(TABLE_NAME, values, 
					COLUMN_GROUP_CODE + " = ?", 
					new String[]{String.valueOf(data.getGroupCode())});
		} catch (Exception e) {
			Log.e(DATABASE_NAME, "CustomListTable.update exception", e);
			return false;
		} finally {
			if (db != null) {
				db.close();
			}
		}

		return result > 0;
	}

	/**
	 * A null selection returns every row. The result is null, not an empty list, both when no row
	 * matches and when an exception occurs, so callers must check for null.
	 */
	public ArrayList<DataCrypt> query(String selection, String[] selectionArgs) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		ArrayList<DataCrypt> cl = null;
		try {
			SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
			builder.setTables(TABLE_NAME);
			db = mHelper.getReadableDatabase();
			cursor = builder.query(db, null, selection, selectionArgs,  null, null, null);
			if (cursor == null || !cursor.moveToFirst()) {
				return null;
			}

			cl = new ArrayList<DataCrypt>();
			// moveToFirst already placed the cursor on the first row, so each pass reads before it
			// advances, and getCount bounds the loop to one pass per row.
			for(int i = 0, len = cursor.getCount(); i < len; i++){
				cl.add(getRecord(cursor));
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e(DATABASE_NAME, "CustomListTable.query exception", e);
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return cl;
	}

	@Override
	public CustomListGroupData getRecord(Cursor cursor) {
        CustomListGroupData customListGroupData = new CustomListGroupData(); 
        customListGroupData.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        customListGroupData.setGroupName(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_NAME)));
        customListGroupData.setGroupCode(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_CODE)));
        customListGroupData.setGroupType(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_TYPE)));
        customListGroupData.setIndex(cursor.getInt(cursor.getColumnIndex(COLUMN_GROUP_INDEX)));
        customListGroupData.setTp(cursor.getString(cursor.getColumnIndex(COLUMN_TP_TYPE)));
        customListGroupData.setUserId(cursor.getString(cursor.getColumnIndex(COLUMN_USER_ID)));
		return customListGroupData;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
