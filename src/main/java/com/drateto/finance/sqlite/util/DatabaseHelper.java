/*
 * Wraps an SQLiteOpenHelper subclass so callers share one SQLiteDatabase handle for inserts,
 * updates, deletes, queries and raw statements. A caller must first run an initialDatabaseHelper
 * overload. That overload stores the database name, table names and CREATE statements, builds the
 * inner DatabaseManager, opens the database (writable, else readable) and runs the CREATE
 * statements again. Each write method asks for a writable handle when the stored one is null or
 * read-only. The transaction variants wrap their work in begin, setTransactionSuccessful and end.
 * closeDB releases both the handle and the manager, and open() later rebuilds them from the stored
 * fields.
 */
package com.drateto.finance.sqlite.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.drateto.finance.sqlite.module.IDatabaseCallBack;

import java.io.WriteAbortedException;
import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseHelper {
	public static final String DATABASE_NAME = "drateto.financedb";
	protected DatabaseManager dbManager;
	protected SQLiteDatabase db;
	private String[] mTableName;
	private String[] mTableSchema;
	private String mDatabaseName;
	/**
	 * Default schema version, used by the overloads that take no dbVersion and returned by
	 * getDatabaseVersion.
	 */
	private static final int mDBVersion = 10;
	private Context context;
	/**
	 * Optional; when set, onUpgrade hands the migration to it instead of the built-in drop rule.
	 */
	private IDatabaseCallBack callbackHandler;

	public HashMap<String, String> tbEntrityProjectionMap;

	public DatabaseHelper(Context context) {
		this.context = context;

	}

	public DatabaseHelper(Context context, IDatabaseCallBack CallBackHander) {
		this(context);

		callbackHandler = CallBackHander;
	}

	/**
	 * All four public overloads lead into the private one: single table and schema strings are
	 * wrapped in one-element arrays, and an omitted version becomes mDBVersion.
	 */
	public boolean initialDatabaseHelper(String DatabaseName,
			String TableName, String TableSchema) {
		return initialDatabaseHelper(DatabaseName, TableName, TableSchema, mDBVersion);
	}

	public boolean initialDatabaseHelper(String DatabaseName,
			String TableName, String TableSchema, int dbVersion) {
		return initialDatabaseHelper(DatabaseName, dbVersion, new String[] { TableName },
				new String[] { TableSchema });
	}

	public boolean initialDatabaseHelper(String DatabaseName,
			String[] TableName, String[] TableSchema) {
		return initialDatabaseHelper(DatabaseName, mDBVersion, TableName, TableSchema);
	}

	public boolean initialDatabaseHelper(String DatabaseName,
			String[] TableName, String[] TableSchema, int dbVersion) {
		return initialDatabaseHelper(DatabaseName, dbVersion, TableName, TableSchema);
	}

	/**
	 * Keeps the name and schema in fields so open() can rebuild the manager after closeDB. A
	 * dbVersion of zero or below picks the manager constructor that uses INITIAL_DB_VERSION.
	 * Returns true when a handle was obtained.
	 */
	private boolean initialDatabaseHelper(String DatabaseName, int dbVersion,
			String[] TableName, String[] TableSchema) {
		mDatabaseName = DatabaseName;
		mTableName = TableName;
		mTableSchema = TableSchema;

		if (dbVersion > 0){
			dbManager = new DatabaseManager(context, mDatabaseName, mTableName, mTableSchema, null, dbVersion);
		} else {
			dbManager = new DatabaseManager(context, mDatabaseName, mTableName, mTableSchema, null);
		}
		
		// getWritableDatabase can throw; the readable handle still lets queries run, and each
		// write method asks for a writable one again before writing.
		try {
			db = dbManager.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			db = dbManager.getReadableDatabase();
		}
		
		// Runs every CREATE statement on each initialisation, not only when SQLiteOpenHelper
		// creates the file, so they execute even when the tables already exist.
		dbManager.onCreate(db);

		return db != null;
	}

	/**
	 * Restores the handle after closeDB or after it was closed elsewhere, using the fields set by
	 * initialDatabaseHelper; a manager rebuilt here always uses INITIAL_DB_VERSION, whatever
	 * version was first passed.
	 */
	public synchronized void open() {
		if (dbManager == null)
			dbManager = new DatabaseManager(context, mDatabaseName, mTableName,
					mTableSchema, null);

		if (db == null || db.isOpen() == false) {
			try {
				db = dbManager.getWritableDatabase();	
			} catch (Exception e) {
				db = dbManager.getReadableDatabase();
			}
		}
	}

	/**
	 * Returns the new row id, or -1 when no writable handle exists or values is null or empty.
	 * Because empty values never reach db.insert, nullColumnHack has no effect here.
	 */
	public long insert(String table, String nullColumnHack, ContentValues values) {
		if (db == null || db.isReadOnly()) {
			db = dbManager.getWritableDatabase();

			if (db == null) {
				Log.e("DBContentProvider", "No wirtable Database..");
				return -1;
			}
		}

		if (values == null || values.size() == 0)
			return -1;

		return db.insert(table, nullColumnHack, values);
	}
	
	public long insertWithTransaction(String table, String nullColumnHack, ContentValues values) {
		if (db == null || db.isReadOnly()) {
			db = dbManager.getWritableDatabase();

			if (db == null) {
				Log.e("DBContentProvider", "No wirtable Database..");
				return -1;
			}
		}

		if (values == null || values.size() == 0)
			return -1;

		long result = -1;

		// If an SQLException escapes, setTransactionSuccessful is skipped, so endTransaction rolls
		// the insert back and -1 is returned.
		try {
			db.beginTransaction();
			result = db.insert(table, nullColumnHack, values);

			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("MITAKEAPI", "DATABASE INSERT EXCEPTION!");
		} finally {
			db.endTransaction();
		}

		return result;
	}

	/**
	 * Inserts every ContentValues in one transaction and returns how many rows were added. An
	 * entry for which insert returns -1 is skipped rather than aborting the batch, so 5 entries
	 * with one rejected give 4. A missing handle or an empty list still returns -1.
	 */
	public long insertWithTransaction(String table, String nullColumnHack, ArrayList<ContentValues> valuesList) {
		if (db == null || db.isReadOnly()) {
			db = dbManager.getWritableDatabase();

			if (db == null) {
				Log.e("DBContentProvider", "No wirtable Database..");
				return -1;
			}
		}

		if (valuesList == null || valuesList.size() == 0)
			return -1;

		long result = 0;
		long innerResult = 0;

		try {
			db.beginTransaction();

			for (int i = 0 ; i < valuesList.size() ;i++) {
				innerResult = db.insert(table, nullColumnHack, valuesList.get(i));

				if (innerResult != -1)
					result++;

			}

			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("MITAKEAPI", "DATABASE INSERT EXCEPTION!");
		} finally {
			db.endTransaction();
		}

		return result;
	}

	/**
	 * Returns the number of rows deleted, or 0 without a writable handle; a null whereClause
	 * deletes every row in the table.
	 */
	public long delete(String table, String whereClause, String[] whereArgs) {
		if (db == null || db.isReadOnly()) {
			db = dbManager.getWritableDatabase();

			if (db == null) {
				Log.e("DBContentProvider-delete", "No wirtable Database..");
				return 0;
			}

		}

		return db.delete(table, whereClause, whereArgs);
	}

	/**
	 * Returns the number of rows changed, or 0 when no writable handle can be obtained.
	 */
	public int update(String table, ContentValues value, String whereClause,
			String[] whereArgs) {

		if (db == null || db.isReadOnly()) {
			db = dbManager.getWritableDatabase();

			if (db == null) {
				Log.e("DBContentProvider-update", "No writable database.");
				return 0;
			}

		}

		return db.update(table, value, whereClause, whereArgs);
	}
	
	public int updateWithTransaction(String table, ContentValues value, String whereClause,
			String[] whereArgs) {

		if (db == null || db.isReadOnly()) {
			db = dbManager.getWritableDatabase();

			if (db == null) {
				Log.e("DBContentProvider-updateWithTransaction", "No writable database.");
				return 0;
			}

		}

		int result = 0;

		try {
			db.beginTransaction();
			result = db.update(table, value, whereClause, whereArgs);

			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("MITAKEAPI", "DATABASE UPDATE FAILED!");
		} finally {
			db.endTransaction();
		}

		return result;
	}

	/**
	 * Reads through whatever handle is stored, which may be read-only. When there are rows, it
	 * moves the cursor to the first one so callers can read columns at once; an empty result comes
	 * back unpositioned with getCount 0.
	 */
	public Cursor query(String table, String[] projection, String selection,
			String[] selectionArgs, String groupBy, String sortOrder) {
		SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

		sqLiteQueryBuilder.setTables(table);

		if (db == null) {
			db = dbManager.getReadableDatabase();

			if (db == null) {
				Log.e("DBContentProvider-query", "No readable database.");
				return null;
			}
		}

		Cursor cursor = sqLiteQueryBuilder.query(db, projection, selection,
				selectionArgs, null, null, sortOrder);

		if (cursor.getCount() > 0)
			cursor.moveToFirst();

		return cursor;
	}

	/**
	 * Deletes the rows whose groupId and pid columns equal the two arguments, which are bound as
	 * parameters; the table name is concatenated into the SQL. Returns false when execSQL throws.
	 */
	public boolean wipeTable(String tbname, String group, String UserID) {
		if (db == null) {
			db = dbManager.getReadableDatabase();

			if (db == null) {
				Log.e("DBContentProvider-wipeTable", "No readable database.");
				return false;
			}
		}

		try {
			db.execSQL("DELETE FROM " + tbname + " Where " + "groupId = ?"
					+ " And " + "pid = ?", new Object[] { group, UserID });
		} catch (SQLException e) {
			e.printStackTrace();

			return false;
		}

		return true;
	}

	/**
	 * Executes any single SQL statement, not only deletes, and returns false if it throws
	 * SQLException.
	 */
	public boolean wipeTable(String query) {
		if (db == null) {
			db = dbManager.getReadableDatabase();

			if (db == null) {
				Log.e("DBContentProvider-wipeTable", "No readable database.");
				return false;
			}
		}

		try {
			db.execSQL(query);
		} catch (SQLException e) {
			e.printStackTrace();

			return false;
		}

		return true;
	}

	/**
	 * Nulling both fields makes isDatabaseClosed report true and makes open() build a new manager
	 * and handle.
	 */
	public void closeDB() {
		if (db != null) {
			db.close();
			db = null ;
		}

		if (dbManager != null) {
			dbManager.close();
			dbManager = null ;
		}
	}
	
	public boolean isDatabaseClosed(){
		return db == null || !db.isOpen();
	}
	
	public static int getDatabaseVersion(){
		return mDBVersion;
	}

	/**
	 * Creates tables from the stored CREATE statements. On a version change it lets the outer
	 * callback migrate first, then runs the statements again. As an inner class it reads
	 * callbackHandler and db from the enclosing DatabaseHelper.
	 */
	public class DatabaseManager extends SQLiteOpenHelper {

		private String[] sqlStatement;
		private String[] tbName;
		private static final int INITIAL_DB_VERSION = 10;
		private String DATABASE_NAME;

		/**
		 * The constructors differ only in whether a version is passed (else INITIAL_DB_VERSION)
		 * and whether single strings are wrapped into one-element arrays; the ones without tables
		 * leave tbName and sqlStatement null.
		 */
		public DatabaseManager(Context context, String DatabaseName,
				SQLiteDatabase.CursorFactory factory) {
			super(context, DatabaseName, factory, INITIAL_DB_VERSION);

			DATABASE_NAME = DatabaseName;
		}

		public DatabaseManager(Context context, String DatabaseName,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, DatabaseName, factory, version);

			DATABASE_NAME = DatabaseName;
		}

		public DatabaseManager(Context context, String DatabaseName,
				String tbName, String sqlStatement,
				SQLiteDatabase.CursorFactory factory) {
			super(context, DatabaseName, factory, INITIAL_DB_VERSION);

			DATABASE_NAME = DatabaseName;
			this.sqlStatement = new String[] { sqlStatement };
			this.tbName = new String[] { tbName };
		}
		
		public DatabaseManager(Context context, String DatabaseName,
				String tbName, String sqlStatement,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, DatabaseName, factory, version);

			DATABASE_NAME = DatabaseName;
			this.sqlStatement = new String[] { sqlStatement };
			this.tbName = new String[] { tbName };
		}

		public DatabaseManager(Context context, String DatabaseName,
				String[] tbName, String[] sqlStatement,
				SQLiteDatabase.CursorFactory factory) {
			super(context, DatabaseName, factory, INITIAL_DB_VERSION);

			DATABASE_NAME = DatabaseName;
			this.sqlStatement = sqlStatement;
			this.tbName = tbName;
		}

		public DatabaseManager(Context context, String DatabaseName,
				String[] tbName, String[] sqlStatement,
				SQLiteDatabase.CursorFactory cursorFactory, int version) {
			super(context, DatabaseName, cursorFactory, version);

			DATABASE_NAME = DatabaseName;
			this.sqlStatement = sqlStatement;
			this.tbName = tbName;
		}

		/**
		 * Executes the statements in array order; SQLiteOpenHelper calls it for a new file, and
		 * initialDatabaseHelper and onUpgrade call it directly.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {

			for (int i = 0; i < sqlStatement.length; i++) {
				if (Logger.getDebug())
					Logger.debug("[DatabaseManager] Create Database : "
							+ sqlStatement[i]);

				db.execSQL(sqlStatement[i]);
			}
		}

		/**
		 * With no table list nothing happens. Without a callback, only a target version of exactly
		 * 2 drops the two named tables; upgrading from 9 to 10, for example, drops nothing. In
		 * either case onCreate then re-runs the CREATE statements so new tables appear.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (Logger.getDebug())
				Logger.debug("[DatabaseManager] Upgrade Database to version "
						+ newVersion);

			if (tbName == null || tbName.length == 0)
				return;

			if (callbackHandler == null) {
				if (newVersion == 2) {
					db.execSQL("DROP TABLE IF EXISTS TB_STOCK_PROFIT");
					db.execSQL("DROP TABLE IF EXISTS TB_STOCK_TTS");
				}
			} else {
				callbackHandler.onUpgradeDatabase(db, oldVersion, newVersion);
			}

			onCreate(db);
		}

		/**
		 * Empties each listed table but keeps its schema, then closes the handle. That handle is
		 * the one SQLiteOpenHelper caches, which is also the outer db, so call open() before
		 * further use.
		 */
		public void wipeData() throws WipeDataException {
			SQLiteDatabase SQLdb = getWritableDatabase();

			if (SQLdb == null)
				throw new WipeDataException("No writable database can be wipe.");

			if (tbName != null) {
				for (int i = 0; i < tbName.length; i++) {
					SQLdb.execSQL("DELETE FROM " + tbName[i] + ";");
				}
			}

			SQLdb.close();
		}

		private void dropTables() {
			for (int i = 0; i < tbName.length; i++) {
				String table = tbName[i];

				db.execSQL("DROP TABLE IF EXISTS " + table);
			}
		}
	}

	/**
	 * Checked exception thrown by wipeData; it passes a null cause to the WriteAbortedException
	 * constructor.
	 */
	public class WipeDataException extends WriteAbortedException {
		private static final long serialVersionUID = 1L;

		public WipeDataException(String message) {
			super(message, null);
		}
	}
}
