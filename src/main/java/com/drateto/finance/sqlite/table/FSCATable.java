/*
 * Stores one row per PID and UID pair in the FSCA SQLite table, holding certificate-related text
 * columns and four byte-array columns. CREATE_TABLE defines the schema, and onUpgrade adds columns
 * to older databases step by step. Each public write method opens a writable database from mHelper
 * and closes it before returning, while query and queryALL use the caller's database and return a
 * cursor already on its first row, or null. insert and ClearALL first run query to decide between
 * inserting a new row and updating the existing one. asContentValues and insertEncryptValues pass
 * values through CryptUtil on the path that encryptedUpdate starts.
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

/**
 * Extends SQLiteTable, which supplies mHelper, DATABASE_NAME, getDataCount and
 * convertTableDataEncrypt used below.
 */
public class FSCATable extends SQLiteTable {
	public static final String TABLE_NAME = "FSCA";

	/**
	 * PID and UID together form the composite primary key, and every per-row method below filters
	 * on both.
	 */
	public static final String COLUMN_PID = "PID";
	public static final String COLUMN_UID = "UID";
	public static final String COLUMN_CA_CN = "CA_CN";
	public static final String COLUMN_CA_PASSWORD = "CA_PASSWORD";
	public static final String COLUMN_CA_EXPIRATION_DATE = "CA_EXPIRATION_DATE";
	public static final String COLUMN_CA_SERIAL = "CA_SERIAL";
	/**
	 * CA_PRIVATE_KEY, CA_PFX, CA_ISS_USER and CA_SUBJECT are read with getBlob, and
	 * asContentValues treats exactly these four keys as byte arrays and every other key as a
	 * string.
	 */
	public static final String COLUMN_CA_PRIVATE_KEY = "CA_PRIVATE_KEY";
	public static final String COLUMN_CA_CSR = "CA_CSR";
	public static final String COLUMN_CA_RSA_KEY = "CA_RSA_KEY";
	public static final String COLUMN_CA_CERT = "CA_CERT";
	public static final String COLUMN_CA_OU = "CA_OU";
	public static final String COLUMN_CA_PFX = "CA_PFX";
	public static final String COLUMN_CA_TYPE = "CA_TYPE";
	public static final String COLUMN_CA_STATUS = "CA_STATUS";
	public static final String COLUMN_CA_ISS_USER = "CA_ISS_USER";
	public static final String COLUMN_CA_SUBJECT = "CA_SUBJECT";
	public static final String COLUMN_CA_SDATE = "CA_SDATE";

	/**
	 * Static, so it is shared by all FSCATable instances; once it becomes true it stays true,
	 * because open returns early before reassigning it.
	 */
	private static boolean isOpened = false;

	/**
	 * Each getter looks up the column by name on the cursor's current row, so the cursor must be
	 * positioned on a row, for example by query, and must contain that column.
	 */
	public String getColumn_PID(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(COLUMN_PID));
	}

	public String getColumn_UID(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(COLUMN_UID));
	}

	public String getColumn_CA_CN(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(COLUMN_CA_CN));
	}

	public String getColumn_CA_Password(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(COLUMN_CA_PASSWORD));
	}

	public String getColumn_CA_ExpirationDate(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(COLUMN_CA_EXPIRATION_DATE));
	}

	public String getColumn_CA_Serial(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(COLUMN_CA_SERIAL));
	}

	/**
	 * Returns the stored bytes as they are; no CryptUtil call is made on read.
	 */
	public byte[] getColumn_CA_PrivateKey(Cursor cursor) {
		return cursor.getBlob(cursor.getColumnIndex(COLUMN_CA_PRIVATE_KEY));
	}

	public String getColumn_CA_CSR(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(COLUMN_CA_CSR));
	}

	public String getColumn_CA_RSA_KEY(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(COLUMN_CA_RSA_KEY));
	}

	public String getColumn_CA_CERT(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(COLUMN_CA_CERT));
	}

	public String getColumn_CA_OU(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(COLUMN_CA_OU));
	}

	public byte[] getColumn_CA_PFX(Cursor cursor) {
		return cursor.getBlob(cursor.getColumnIndex(COLUMN_CA_PFX));
	}

	public String getColumn_CA_TYPE(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(COLUMN_CA_TYPE));
	}

	public String getColumn_CA_STATUS(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(COLUMN_CA_STATUS));
	}
	
	public byte[] getColumnCaIssUser(Cursor cursor) {
		return cursor.getBlob(cursor.getColumnIndex(COLUMN_CA_ISS_USER));
	}
	
	public byte[] getColumnCaSubject(Cursor cursor) {
		return cursor.getBlob(cursor.getColumnIndex(COLUMN_CA_SUBJECT));
	}
	
	public String getColumnCaSDate(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(COLUMN_CA_SDATE));
	}

	public FSCATable(SQLiteOpenHelper helper, String databaseName, int databaseVersion) {
		super(helper, databaseName, databaseVersion);
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public boolean encryptedUpdate(SQLiteDatabase db) {
		try {
			if (getDataCount(db, TABLE_NAME) != -1)
				convertTableDataEncrypt(db);
			else
				onCreate(db);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	@Override
	public boolean open() {
		// Skips super.open when an earlier call on any instance already succeeded.
		if (isOpened)
			return true;
		isOpened = super.open();
		return isOpened;
	}

	// database table create sql
	private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COLUMN_PID + " TEXT NOT NULL, " + COLUMN_UID + " TEXT NOT NULL, " + COLUMN_CA_CN + " TEXT, " + COLUMN_CA_PASSWORD + " TEXT, " + COLUMN_CA_EXPIRATION_DATE + " TEXT, " + COLUMN_CA_SERIAL + " TEXT, " + COLUMN_CA_PRIVATE_KEY + " BLOB, " + COLUMN_CA_CSR + " TEXT, " + COLUMN_CA_RSA_KEY + " TEXT, " + COLUMN_CA_CERT + " TEXT, " + COLUMN_CA_OU + " TEXT, " + COLUMN_CA_PFX + " BLOB, " + COLUMN_CA_TYPE + " TEXT, " + COLUMN_CA_STATUS + " TEXT, " + COLUMN_CA_ISS_USER + " BLOG, " + COLUMN_CA_SUBJECT + " BLOG, " + COLUMN_CA_SDATE + " TEXT, " + "PRIMARY KEY (" + COLUMN_PID + ", " + COLUMN_UID + "));";

	@Override
	public boolean onCreate(SQLiteDatabase database) {
		Log.i(DATABASE_NAME, DATABASE_NAME + " TABLE " + TABLE_NAME + " onCreate");
		try {
			database.execSQL(CREATE_TABLE);
			return true;
		} catch (Exception e) {
			Log.e(DATABASE_NAME, "FSCATable.onCreate exception", e);
		}
		return false;
	}

	@Override
	public boolean onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		Log.i(DATABASE_NAME, DATABASE_NAME + " TABLE " + TABLE_NAME + " onUpgrade oldVersion=" + oldVersion + " newVersion=" + newVersion);

		boolean result = true;

		if (oldVersion < 11) {
			try {
				database.execSQL("ALTER TABLE " + TABLE_NAME + " ADD " + COLUMN_CA_TYPE + " TEXT ;");
			} catch (Exception e) {
				Log.e(DATABASE_NAME, "FSCATable.onUpgrade exception", e);
				result = false;
			}
		}

		if (oldVersion < 13) {
			try {
				database.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_CA_OU + " TEXT ;");
			} catch (Exception e) {
				Log.e(DATABASE_NAME, "FSCATable.onUpgrade exception", e);
				result = false;
			}
		}
		// The three ALTER statements share one try, so if the first throws, for example because
		// the column already exists, the other two are skipped.
		if (oldVersion < 14) {
			try {
				database.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_CA_ISS_USER + " BLOG;");
				database.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_CA_SUBJECT + " BLOG;");
				database.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_CA_SDATE + " TEXT;");
			} catch (Exception e) {
				Log.e(DATABASE_NAME, "FSCATable.onUpgrade 14 exception", e);
				result = false;
				e.printStackTrace();
			}
		}

		return result;
	}

	@Override
	protected long insertEncryptValues(SQLiteDatabase database, List<?> values) {

		long rowId = -1;

		int size = values.size();

		for (int i = 0; i < size; i++) {
			ContentValues contentValues = asContentValues((HashMap<String, Object>) values.get(i));

			try {
				// The transaction begins before the insert, so endTransaction in finally commits
				// only when setTransactionSuccessful was reached and otherwise rolls back.
				database.beginTransaction();
				rowId = database.insert(TABLE_NAME, null, contentValues);
				database.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
				if (Logger.getDebug())
					Logger.debug("FSCA table insert encrypt data exception!");
			} finally {
				database.endTransaction();
			}
		}
		return rowId;
	}

	@SuppressWarnings("unchecked")
	public ContentValues asContentValues(Object src) {

		ContentValues contentValues = new ContentValues();
		if (src == null)
			return contentValues;

		Map<String, Object> map = (Map<String, Object>) src;
		ContentValues table = new ContentValues();

		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String value;
			String key = entry.getKey();

			if (key.equals(COLUMN_CA_PRIVATE_KEY) || key.equals(COLUMN_CA_PFX) || key.equals(COLUMN_CA_ISS_USER) || key.equals(COLUMN_CA_SUBJECT)) {
				byte[] tmpV = (byte[]) entry.getValue();
				if (tmpV == null) {
					table.putNull(key);
					continue;
				}
				table.put(key, CryptUtil.encByte(tmpV));
			}
			
			else {
				value = (String) entry.getValue();
				table.put(key, CryptUtil.encString(value));
			}
		}
		return table;
	}

	@Override
	public Map<String, Object> getRecord(Cursor cursor) {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put(COLUMN_PID, cursor.getString(cursor.getColumnIndex(COLUMN_PID)));
		map.put(COLUMN_UID, cursor.getString(cursor.getColumnIndex(COLUMN_UID)));
		map.put(COLUMN_CA_CN, cursor.getString(cursor.getColumnIndex(COLUMN_CA_CN)));
		map.put(COLUMN_CA_PASSWORD, cursor.getString(cursor.getColumnIndex(COLUMN_CA_PASSWORD)));
		map.put(COLUMN_CA_EXPIRATION_DATE, cursor.getString(cursor.getColumnIndex(COLUMN_CA_EXPIRATION_DATE)));
		map.put(COLUMN_CA_SERIAL, cursor.getString(cursor.getColumnIndex(COLUMN_CA_SERIAL)));
		map.put(COLUMN_CA_PRIVATE_KEY, cursor.getBlob(cursor.getColumnIndex(COLUMN_CA_PRIVATE_KEY)));
		map.put(COLUMN_CA_CSR, cursor.getString(cursor.getColumnIndex(COLUMN_CA_CSR)));
		map.put(COLUMN_CA_RSA_KEY, cursor.getString(cursor.getColumnIndex(COLUMN_CA_RSA_KEY)));
		map.put(COLUMN_CA_CERT, cursor.getString(cursor.getColumnIndex(COLUMN_CA_CERT)));
		map.put(COLUMN_CA_OU, cursor.getString(cursor.getColumnIndex(COLUMN_CA_OU)));
		map.put(COLUMN_CA_PFX, cursor.getBlob(cursor.getColumnIndex(COLUMN_CA_PFX)));
		map.put(COLUMN_CA_TYPE, cursor.getString(cursor.getColumnIndex(COLUMN_CA_TYPE)));
		map.put(COLUMN_CA_STATUS, cursor.getString(cursor.getColumnIndex(COLUMN_CA_STATUS)));
		map.put(COLUMN_CA_ISS_USER, cursor.getBlob(cursor.getColumnIndex(COLUMN_CA_ISS_USER)));
		map.put(COLUMN_CA_SUBJECT, cursor.getBlob(cursor.getColumnIndex(COLUMN_CA_SUBJECT)));
		map.put(COLUMN_CA_SDATE, cursor.getString(cursor.getColumnIndex(COLUMN_CA_SDATE)));
		return map;
	}

	/**
	 * An oldVersion of 0 drops and recreates the table, discarding its rows; any other value
	 * rebuilds the table while keeping its rows. The order matters: renaming first frees
	 * TABLE_NAME so onCreate can build a fresh table, and the temporary table is dropped only
	 * after its rows have been copied.
	 */
	private void transferOldTableToNewTable(SQLiteDatabase db, int oldVersion) {

		final String tmpName = "TMP_" + TABLE_NAME;
		String sqlcmd = "";

		if (oldVersion == 0) {
			sqlcmd = "DROP TABLE " + TABLE_NAME;
			db.execSQL(sqlcmd);
			onCreate(db);
		} else {
			// 1. change old table name to tmp table
			sqlcmd = "ALTER TABLE " + TABLE_NAME + " RENAME TO " + tmpName;
			db.execSQL(sqlcmd);

			// 2. create new table
			onCreate(db);

			// 3. transfer old data to new table
			sqlcmd = "" + "INSERT INTO " + TABLE_NAME + "( " + COLUMN_PID + " , " + COLUMN_UID + " , " + COLUMN_CA_CN + " , " + COLUMN_CA_PASSWORD + " ," + COLUMN_CA_EXPIRATION_DATE + " , " + COLUMN_CA_SERIAL + " , " + COLUMN_CA_PRIVATE_KEY + " , " + COLUMN_CA_CSR + " , " + COLUMN_CA_RSA_KEY + " , " + COLUMN_CA_CERT + " , " + COLUMN_CA_OU + " , " + COLUMN_CA_PFX + " , " + COLUMN_CA_TYPE + " , " + COLUMN_CA_STATUS + " , " + COLUMN_CA_ISS_USER + " , " + COLUMN_CA_SUBJECT + " , " + COLUMN_CA_SDATE + " ) " + "SELECT " + COLUMN_PID + " , " + COLUMN_UID + " , " + COLUMN_CA_CN + " , " + COLUMN_CA_PASSWORD + " , " + " " + COLUMN_CA_EXPIRATION_DATE + " , " + COLUMN_CA_SERIAL + " , " + COLUMN_CA_PRIVATE_KEY + " , " + " " + COLUMN_CA_CSR + " , " + COLUMN_CA_RSA_KEY + " , " + COLUMN_CA_CERT + " , " + COLUMN_CA_OU + " , " + COLUMN_CA_PFX + " , " + COLUMN_CA_TYPE + " , " + COLUMN_CA_STATUS + " , " + COLUMN_CA_ISS_USER + " , " + COLUMN_CA_SUBJECT + " , " + COLUMN_CA_SDATE + " " + "FROM " + tmpName;
			// Both column lists name the same 17 columns in the same order, so the renamed table
			// must already have every one of them for the copy to succeed.
			db.execSQL(sqlcmd);

			// 4. drop tmp table
			sqlcmd = "DROP TABLE " + tmpName;
			db.execSQL(sqlcmd);
		}
	}

	/**
	 * A null where clause deletes every row; the database is closed even when delete throws.
	 */
	public void clear() {
		SQLiteDatabase database = null;
		try {
			database = mHelper.getWritableDatabase();
			database.delete(TABLE_NAME, null, null);
		} catch (Exception e) {
			Log.e(DATABASE_NAME, "FSCATable.clear exception", e);
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}

	/**
	 * Removes the row matching both keys; when nothing matches, no row is deleted and nothing is
	 * reported.
	 */
	public void delete(String PID, String UID) {
		SQLiteDatabase database = null;
		try {
			database = mHelper.getWritableDatabase();
			database.delete(TABLE_NAME, COLUMN_PID + " = ?" + " AND " + COLUMN_UID + " = ? ", new String[] { PID, UID });
		} catch (Exception e) {
			Log.e(DATABASE_NAME, "FSCATable.delete exception", e);
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}

	/**
	 * Returns a cursor on the first matching row, or null when nothing matches or the query
	 * throws. An empty cursor is closed here, but a returned cursor must be closed by the caller,
	 * and the database stays open for the caller to close.
	 */
	public Cursor query(SQLiteDatabase database, String PID, String UID) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(TABLE_NAME);

		Cursor c;
		try {

			// A null projection selects all columns, so the getters and getRecord can find every
			// column on the returned cursor.
			c = builder.query(database, null, COLUMN_PID + " = ?" + " AND " + COLUMN_UID + " = ? ", new String[] { PID, UID }, null, null, null);

			if (c != null) {
				if (c.moveToFirst()) {
					return c;
				} else {
					c.close();
				}
			}
		} catch (Exception e) {
			Log.e(DATABASE_NAME, "FSCATable.query exception", e);
		}
		return null;
	}

	/**
	 * Same contract as query, but over every row, so a null result means either an empty table or
	 * a failed query.
	 */
	public Cursor queryALL(SQLiteDatabase database) {

		Cursor c;
		try {
			c = database.query(TABLE_NAME, null, null, null, null, null, null);

			if (c != null) {
				if (c.moveToFirst()) {
					return c;
				} else {
					c.close();
				}
			}
		} catch (Exception e) {
			Log.e(DATABASE_NAME, "FSCATable.queryALL exception", e);
		}

		return null;
	}

	/**
	 * Forwards null for CA_ISS_USER and CA_SUBJECT and an empty CA_SDATE. On an existing row,
	 * EmptyChk skips all three, so their stored values are kept; on a new row, NULL, NULL and an
	 * empty string are stored.
	 */
	public boolean insert(String PID, String UID, String CA_CN, String CA_Password, String Date, String CA_Serial, byte[] CA_PrivateKey, String CA_CSR, String CA_RSA_Key, String CA_Cert, String CA_OU, byte[] CA_PFX, String CA_TYPE, String CA_STATUS) {
		return insert(PID, UID, CA_CN, CA_Password, Date, CA_Serial, CA_PrivateKey, CA_CSR, CA_RSA_Key, CA_Cert, CA_OU, CA_PFX, CA_TYPE, CA_STATUS, null, null, "");
	}

	/**
	 * Works as an upsert keyed by PID and UID. If the lookup throws, everything is closed and
	 * false is returned. With no row, all 17 values are inserted as given; with a row, only
	 * non-null, non-empty values are written. For example, CA_CN of "" leaves an existing CA_CN
	 * unchanged but stores "" in a new row.
	 */
	public boolean insert(String PID, String UID, String CA_CN, String CA_Password, String Date, String CA_Serial, byte[] CA_PrivateKey, String CA_CSR, String CA_RSA_Key, String CA_Cert, String CA_OU, byte[] CA_PFX, String CA_TYPE, String CA_STATUS, byte[] CA_ISS_USER, byte[] CA_SUBJECT, String CA_SDATE) {

		boolean hasRow = false;

		SQLiteDatabase database = null;
		Cursor c = null;
		try {
			database = mHelper.getWritableDatabase();
			// The cursor only tests whether the row exists; it stays open until the finally blocks
			// below close it together with the database.
			c = query(database, PID, UID);
			hasRow = c != null;
		} catch (Exception e) {
			Log.e(DATABASE_NAME, "FSCATable.insert exception", e);
			if (c != null) {
				c.close();
			}
			if (database != null) {
				database.close();
			}
			return false;
		}

		if (!hasRow) {

			try {
				ContentValues args = new ContentValues();
				
				args.put(COLUMN_PID, PID);
				args.put(COLUMN_UID, UID);
				args.put(COLUMN_CA_CN, CA_CN);
				args.put(COLUMN_CA_PASSWORD, CA_Password);
				args.put(COLUMN_CA_EXPIRATION_DATE, Date);
				args.put(COLUMN_CA_SERIAL, CA_Serial);
				args.put(COLUMN_CA_PRIVATE_KEY, CA_PrivateKey);
				args.put(COLUMN_CA_CSR, CA_CSR);
				args.put(COLUMN_CA_RSA_KEY, CA_RSA_Key);
				args.put(COLUMN_CA_CERT, CA_Cert);
				args.put(COLUMN_CA_OU, CA_OU);
				args.put(COLUMN_CA_PFX, CA_PFX);
				args.put(COLUMN_CA_TYPE, CA_TYPE);
				args.put(COLUMN_CA_STATUS, CA_STATUS);

				args.put(COLUMN_CA_ISS_USER, CA_ISS_USER);

				args.put(COLUMN_CA_SUBJECT, CA_SUBJECT);

				args.put(COLUMN_CA_SDATE, CA_SDATE);

				// database.insert returns -1 when the insert fails, for example when PID or UID is
				// null and breaks NOT NULL, so that case yields false.
				return database.insert(TABLE_NAME, null, args) >= 0;
			} catch (Exception e) {
				Log.e(DATABASE_NAME, "FSCATable.insert exception", e);
			} finally {
				if (c != null) {
					c.close();
				}
				if (database != null) {
					database.close();
				}
			}
		} else {
			String where = "";
			ContentValues values;

			try {
				values = new ContentValues();

				// PID and UID are also the where arguments, so writing them back leaves the key
				// unchanged.
				if (EmptyChk(PID)) {
					values.put(COLUMN_PID, PID);
				}
				if (EmptyChk(UID)) {
					values.put(COLUMN_UID, UID);
				}
				if (EmptyChk(CA_CN)) {
					values.put(COLUMN_CA_CN, CA_CN);
				}
				if (EmptyChk(CA_Password)) {
					values.put(COLUMN_CA_PASSWORD, CA_Password);
				}
				if (EmptyChk(Date)) {
					values.put(COLUMN_CA_EXPIRATION_DATE, Date);
				}
				if (EmptyChk(CA_Serial)) {
					values.put(COLUMN_CA_SERIAL, CA_Serial);
				}
				if (EmptyChk(CA_PrivateKey)) {
					values.put(COLUMN_CA_PRIVATE_KEY, CA_PrivateKey);
				}
				if (EmptyChk(CA_CSR)) {
					values.put(COLUMN_CA_CSR, CA_CSR);
				}
				if (EmptyChk(CA_RSA_Key)) {
					values.put(COLUMN_CA_RSA_KEY, CA_RSA_Key);
				}
				if (EmptyChk(CA_Cert)) {
					values.put(COLUMN_CA_CERT, CA_Cert);
				}
				if (EmptyChk(CA_OU)) {
					values.put(COLUMN_CA_OU, CA_OU);
				}
				if (EmptyChk(CA_PFX)) {
					values.put(COLUMN_CA_PFX, CA_PFX);
				}
				if (EmptyChk(CA_TYPE)) {
					values.put(COLUMN_CA_TYPE, CA_TYPE);
				}
				if (EmptyChk(CA_STATUS)) {
					values.put(COLUMN_CA_STATUS, CA_STATUS);
				}

				if (EmptyChk(CA_ISS_USER)) {
					values.put(COLUMN_CA_ISS_USER, CA_ISS_USER);
				}

				if (EmptyChk(CA_SUBJECT)) {
					values.put(COLUMN_CA_SUBJECT, CA_SUBJECT);
				}

				if (EmptyChk(CA_SDATE)) {
					values.put(COLUMN_CA_SDATE, CA_SDATE);
				}
				where = COLUMN_PID + " = ?" + " AND " + COLUMN_UID + " = ?";
				// When every argument is null or empty, values is empty, SQLiteDatabase.update
				// throws IllegalArgumentException, and the catch below logs it so false is
				// returned.
				int rowCnt = database.update(TABLE_NAME, values, where, new String[] { PID, UID });
				return rowCnt > 0;
			} catch (Exception e) {
				Log.e(DATABASE_NAME, "FSCATable.insert exception", e);
			} finally {
				if (c != null) {
					c.close();
				}
				if (database != null) {
					database.close();
				}
			}
		}

		return false;
	}

	/**
	 * True only for a non-null string that is not empty, so both null and "" mean the column is
	 * left alone.
	 */
	private boolean EmptyChk(String value) {
		return value != null && !value.equals("");
	}

	/**
	 * True only for a non-null array with at least one byte.
	 */
	private boolean EmptyChk(byte[] ca_iss_user) {
		return ca_iss_user != null && ca_iss_user.length != 0;
	}

	/**
	 * Sets CA_CSR to an empty string on the matching row. It returns false when the row is missing
	 * or the lookup throws; in that case hasRow stays false and only the database is closed.
	 */
	public boolean DelCSR(String PID, String UID) {

		boolean hasRow = false;

		SQLiteDatabase database = null;
		Cursor c = null;
		try {
			database = mHelper.getWritableDatabase();
			c = query(database, PID, UID);
			hasRow = c != null;
		} catch (Exception e) {
			Log.e(DATABASE_NAME, "FSCATable Clear CSR exception", e);
		}

		if (hasRow) {
			String where = "";
			ContentValues values;

			try {
				values = new ContentValues();

				// An empty string, not NULL, marks the CSR as cleared.
				values.put(COLUMN_CA_CSR, "");

				where = COLUMN_PID + " = ?" + " AND " + COLUMN_UID + " = ?";
				// If the lookup threw before the database was opened, database is null here, and
				// the NullPointerException is caught and logged below.
				int rowCnt = database.update(TABLE_NAME, values, where, new String[] { PID, UID });
				return rowCnt > 0;
			} catch (Exception e) {
				Log.e(DATABASE_NAME, "FSCATable Clear CSR exception", e);
			} finally {
				if (c != null) {
					c.close();
				}
				if (database != null) {
					database.close();
				}
			}
		} else if (database != null) {
			database.close();
		}
		return false;

	}

	/**
	 * Makes sure a row exists for the pair with every non-key column blanked: text columns become
	 * "" and the four byte columns become NULL. The row is inserted when missing and updated when
	 * present, and the result of that write is returned.
	 */
	public boolean ClearALL(String PID, String UID) {

		boolean hasRow = false;

		SQLiteDatabase database = null;
		Cursor c = null;
		boolean rst = false;
		try {
			database = mHelper.getWritableDatabase();
			c = query(database, PID, UID);
			hasRow = c != null;
		} catch (Exception e) {
			Log.e(DATABASE_NAME, "FSCATable.insert exception", e);
			if (c != null) {
				c.close();
			}
			if (database != null) {
				database.close();
			}
			return false;
		}

		if (!hasRow) {

			try {
				ContentValues args = new ContentValues();
				args.put(COLUMN_PID, PID);
				args.put(COLUMN_UID, UID);

				args.put(COLUMN_CA_CN, "");

				args.put(COLUMN_CA_PASSWORD, "");

				args.put(COLUMN_CA_EXPIRATION_DATE, "");

				args.put(COLUMN_CA_SERIAL, "");

				// Byte columns are set to NULL rather than an empty value, matching how
				// asContentValues stores null bytes.
				args.putNull(COLUMN_CA_PRIVATE_KEY);

				args.put(COLUMN_CA_CSR, "");

				args.put(COLUMN_CA_RSA_KEY, "");

				args.put(COLUMN_CA_CERT, "");

				args.put(COLUMN_CA_OU, "");

				args.putNull(COLUMN_CA_PFX);

				args.put(COLUMN_CA_TYPE, "");

				args.put(COLUMN_CA_STATUS, "");

				args.putNull(COLUMN_CA_ISS_USER);

				args.putNull(COLUMN_CA_SUBJECT);

				args.put(COLUMN_CA_SDATE, "");

				rst = database.insert(TABLE_NAME, null, args) >= 0;
			} catch (Exception e) {
				Log.e(DATABASE_NAME, "FSCATable.insert exception", e);
			} finally {
				if (c != null) {
					c.close();
				}
				if (database != null) {
					database.close();
				}
			}
		} else {
			String where = "";
			ContentValues values;

			try {
				values = new ContentValues();
				// The key columns are rewritten with the same values that the where clause
				// matches.
				values.put(COLUMN_PID, PID);
				values.put(COLUMN_UID, UID);

				values.put(COLUMN_CA_CN, "");

				values.put(COLUMN_CA_PASSWORD, "");

				values.put(COLUMN_CA_EXPIRATION_DATE, "");

				values.put(COLUMN_CA_SERIAL, "");

				values.putNull(COLUMN_CA_PRIVATE_KEY);

				values.put(COLUMN_CA_CSR, "");

				values.put(COLUMN_CA_RSA_KEY, "");

				values.put(COLUMN_CA_CERT, "");

				values.put(COLUMN_CA_OU, "");

				values.putNull(COLUMN_CA_PFX);

				values.put(COLUMN_CA_TYPE, "");

				values.put(COLUMN_CA_STATUS, "");

				values.putNull(COLUMN_CA_ISS_USER);

				values.putNull(COLUMN_CA_SUBJECT);

				values.put(COLUMN_CA_SDATE, "");

				where = COLUMN_PID + " = ?" + " AND " + COLUMN_UID + " = ?";
				// True when at least one row was updated.
				rst = database.update(TABLE_NAME, values, where, new String[] { PID, UID }) > 0;
			} catch (Exception e) {
				Log.e(DATABASE_NAME, "FSCATable.insert exception", e);
			} finally {
				if (c != null) {
					c.close();
				}
				if (database != null) {
					database.close();
				}
			}
		}

		return rst;

	}

	/**
	 * Overwrites CA_PFX and CA_PASSWORD on the matching row, writing null arguments as NULL.
	 * Unlike insert, it creates no row, so a missing row gives 0 updated rows and false.
	 */
	public boolean updatePwd(String PID, String UID, byte[] CA_PFX, String Password) {
		SQLiteDatabase database = null;

		try {
			database = mHelper.getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put(COLUMN_PID, PID);
			values.put(COLUMN_UID, UID);
			values.put(COLUMN_CA_PFX, CA_PFX);
			values.put(COLUMN_CA_PASSWORD, Password);

			int rowCnt = database.update(TABLE_NAME, values, COLUMN_PID + " = ?" + " AND " + COLUMN_UID + " = ?", new String[] { PID, UID });

			return rowCnt > 0 ? true : false;
		} catch (Exception e) {
			Log.e(DATABASE_NAME, "FSCATable.updatePwd exception", e);
		} finally {
			if (database != null) {
				database.close();
			}
		}

		return false;
	}

	/**
	 * Overwrites only CA_CERT on the matching row, with null stored as NULL; a missing pair gives
	 * false, and no row is created.
	 */
	public boolean updateCert(String PID, String UID, String ca_cert) {
		SQLiteDatabase database = null;

		try {
			database = mHelper.getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put(COLUMN_PID, PID);
			values.put(COLUMN_UID, UID);
			values.put(COLUMN_CA_CERT, ca_cert);

			int rowCnt = database.update(TABLE_NAME, values, COLUMN_PID + " = ?" + " AND " + COLUMN_UID + " = ?", new String[] { PID, UID });

			return rowCnt > 0 ? true : false;
		} catch (Exception e) {
			Log.e(DATABASE_NAME, "FSCATable.updateCert exception", e);
		} finally {
			if (database != null) {
				database.close();
			}
		}

		return false;
	}
}
