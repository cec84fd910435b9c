/*
 * Stores order activity records (ActiveReport) in one SQLite table and converts them to and from
 * ContentValues and Cursors. Writes build one ContentValues per record. insertEncryptValues
 * commits each record in its own transaction, while insertMultiple commits the whole list in one
 * transaction. update rewrites rows matched by idx, and query reads matching rows back through
 * getRecord. clear, insertMultiple, update and query each get a database from mHelper and close it
 * before returning. ActiveReport holds the row fields, and its ActionType enum maps an action to
 * the one-letter code kept in the action column.
 */
package com.drateto.finance.sqlite.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.drateto.finance.sqlite.module.DataCrypt;
import com.drateto.finance.sqlite.util.CryptUtil;
import com.drateto.finance.sqlite.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Table handler for TB_ACTIVEREPORT. The table-level hooks (encryptedUpdate, onCreate, onUpgrade,
 * insertEncryptValues, getRecord, getTableName) override methods of SQLiteTable and are driven
 * from there.
 */
public class ActiveReportTable extends SQLiteTable {

	public static final String TABLE_NAME = "TB_ACTIVEREPORT";

	public static final String COLUMN_IDX = "idx";
	public static final String COLUMN_UID = "uid";
	public static final String COLUMN_BID = "branchid";
	public static final String COLUMN_ACCOUNT = "accountid";
	public static final String COLUMN_TIME = "time";
	public static final String COLUMN_ACTION = "action";
	public static final String COLUMN_BSMODE = "bsmode";
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_ORDER_VOLUME = "ordervolume";
	public static final String COLUMN_BOOK_NO = "bookno";
	public static final String COLUMN_SERIAL = "serial";
	public static final String COLUMN_PRICE = "price";
	public static final String COLUMN_IDCODE = "idCode";
	public static final String COLUMN_VOLUMN = "volumn";
	public static final String COLUMN_ORDERTYPE = "orderType";
	public static final String COLUMN_TRANSACTION = "transactionType";

	/**
	 * Static, so it is shared by every ActiveReportTable instance. Once open() succeeds it skips
	 * super.open() for all of them until clear() sets it back to false.
	 */
	private static boolean isOpened = false;

	/**
	 * _id is the only key. idx is stored as TEXT and has no UNIQUE constraint, so several rows can
	 * share one idx. Inserting a null into any NOT NULL column (idx, uid, branchid, accountid,
	 * bsmode, type, bookno, serial, idCode) makes the insert fail.
	 */
	private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ COLUMN_IDX + " TEXT NOT NULL, "
			+ COLUMN_UID + " TEXT NOT NULL, "
			+ COLUMN_BID + " TEXT NOT NULL, "
			+ COLUMN_ACCOUNT + " TEXT NOT NULL, "
			+ COLUMN_TIME + " TEXT , "
			+ COLUMN_ACTION + " TEXT , "
			+ COLUMN_BSMODE + " TEXT NOT NULL, "
			+ COLUMN_TYPE + " TEXT NOT NULL, "
			+ COLUMN_ORDER_VOLUME + " INTEGER DEFAULT 0, "
			+ COLUMN_BOOK_NO + " TEXT NOT NULL, "
			+ COLUMN_SERIAL + " TEXT NOT NULL, "
			+ COLUMN_PRICE + " TEXT, "
			+ COLUMN_IDCODE + " TEXT NOT NULL, "
			+ COLUMN_VOLUMN + " INTEGER DEFAULT 0, "
			+ COLUMN_ORDERTYPE + " TEXT, "
			+ COLUMN_TRANSACTION + " TEXT );";

	public ActiveReportTable(final SQLiteOpenHelper helper,
							 final String tablePrefix, final int dbVersion) {
		super(helper, tablePrefix, dbVersion);
	}

	/**
	 * getDataCount returning -1 is treated as "no table yet", so the table is created. Otherwise
	 * the existing rows go through convertTableDataEncrypt. Always returns true, whichever branch
	 * ran.
	 */
	@Override
	public boolean encryptedUpdate(SQLiteDatabase db) {
		if (this.getDataCount(db, TABLE_NAME) != -1) {
			this.convertTableDataEncrypt(db);
		} else {
			this.onCreate(db);
		}
		return true;
	}

	/**
	 * A failed super.open() leaves isOpened false, so the next call retries instead of returning
	 * the cached true.
	 */
	@Override
	public boolean open() {
		if (isOpened) {
			return true;
		}
		isOpened = super.open();
		return isOpened;
	}

	/**
	 * CREATE TABLE IF NOT EXISTS makes a repeat call harmless. Any SQL failure is swallowed and
	 * reported only through the false return value.
	 */
	@Override
	public boolean onCreate(final SQLiteDatabase db) {
		if (Logger.getDebug()) {
			Logger.debug(DATABASE_NAME + " TABLE " + TABLE_NAME + " onCreate");
		}

		boolean isSucc = true;
		try {
			db.execSQL(CREATE_TABLE);
		} catch (final Exception e) {
			isSucc = false;
			if (Logger.getDebug()) {
				Logger.debug("CustomListTable.onCreate exception");
			}
			e.printStackTrace();
		}
		return isSucc;
	}

	/**
	 * Only logs the version change; no schema change is made for any version pair.
	 */
	@Override
	public boolean onUpgrade(final SQLiteDatabase db, final int oldVersion,
			final int newVersion) {
		Log.i(DATABASE_NAME, DATABASE_NAME + " TABLE " + TABLE_NAME
				+ " onUpgrade oldVersion=" + oldVersion + " newVersion="
				+ newVersion);
		return true;
	}

	/**
	 * Not called from this class.
	 */
	private void transferOldTableToNewTable(SQLiteDatabase db,
			int oldVersion, int newVersion, int crashCount) {

		// A crashCount of zero discards all existing rows by dropping and recreating the table.
		// Any other value renames the table to TMP_TB_ACTIVEREPORT, creates a fresh table, runs an
		// INSERT ... SELECT from the renamed table, then drops it.
		if (crashCount == 0) {
			// drop old table
			db.execSQL("DROP TABLE " + TABLE_NAME);

			// create new table
			onCreate(db);
		} else {
			// rename old table to tmp table
			db.execSQL("ALTER TABLE " + TABLE_NAME + " RENAME TO " + "TMP_"
					+ TABLE_NAME);

			// create new table
			onCreate(db);

			// copy old table to new table
			String sql = "INSERT INTO "
					+ TABLE_NAME
					+ "( "
					+ COLUMN_IDX
					+ " , "+COLUMN_UID+" , "+COLUMN_BID+" , "+COLUMN_ACCOUNT+" , "
					+ COLUMN_TIME
					+ " , "+ COLUMN_ACTION +" , "
					+ COLUMN_BSMODE
					+ " , "+ COLUMN_TYPE+" , "+ COLUMN_ORDER_VOLUME+" , "+COLUMN_BOOK_NO+" , "+COLUMN_SERIAL+" , "+COLUMN_PRICE + " , " + COLUMN_IDCODE+" , "+COLUMN_VOLUMN + " , "
					+ COLUMN_ORDERTYPE
					+ " , "+COLUMN_TRANSACTION+" , "
					+ " ) "
					+ "SELECT "
					+ COLUMN_IDX
					+ " , " + COLUMN_UID
					+ " , " + COLUMN_BID
					+ " , " + COLUMN_ACCOUNT
					+ " ,  " + COLUMN_TIME
					+ " , " + COLUMN_ACTION
					+ " ,  " + COLUMN_BSMODE
					+ " , " + COLUMN_TYPE
					+ " , " + COLUMN_ORDER_VOLUME
					+ " , " + COLUMN_BOOK_NO
					+ " , " + COLUMN_SERIAL
					+ " , " + COLUMN_PRICE
					+ " , " + COLUMN_IDCODE + " , " + COLUMN_VOLUMN
					+ " , " + COLUMN_ORDERTYPE + " , "
					+ COLUMN_TRANSACTION 
					+ " FROM "
					+ "TMP_" + TABLE_NAME;
			db.execSQL(sql);

			// drop tmp old table
			db.execSQL("DROP TABLE " + "TMP_" + TABLE_NAME);
		}
	}

	/**
	 * Each record gets its own transaction, so a failure on record 3 of 5 leaves records 1, 2, 4
	 * and 5 committed.
	 */
	@Override
	protected long insertEncryptValues(SQLiteDatabase db, List<?> records) {
		int dataCount = records.size();
		long count = -1;
		for(int i = 0; i < dataCount; i++) {
			// The cast fails with ClassCastException if the list holds anything but ActiveReport,
			// and that exception is not caught here.
			ActiveReport item = (ActiveReport) records.get(i);
			ContentValues initialValues = asContentValues(item);

			try{
				db.beginTransaction();
				// db.insert returns the new row ID, or -1 if the insert failed.
				count = db.insert(TABLE_NAME, null, initialValues);
				db.setTransactionSuccessful();
			}catch (SQLException e){
				if (Logger.getDebug()) {
					Logger.debug(TABLE_NAME + " table insert encrypt data exception!");
				}
				e.printStackTrace();
			}finally{
				db.endTransaction();
			}

		}
		// Holds the result of the last insert only. For example, if records 1 and 2 succeed and 3
		// fails, the method returns -1. An empty list also returns -1.
		return count;
	}

	/**
	 * A null input yields an empty ContentValues rather than an exception. The second
	 * ContentValues object is the one that gets filled and returned.
	 */
	public ContentValues asContentValues(Object data){
		ContentValues values = new ContentValues();
		if(data == null) return values;
		ActiveReport value = (ActiveReport) data;
		ContentValues initialValues = new ContentValues();
		initialValues.put(COLUMN_IDX, String.valueOf(value.idx));
		initialValues.put(COLUMN_UID, value.uid);
		initialValues.put(COLUMN_ACCOUNT, value.account);
		initialValues.put(COLUMN_BID, value.bid);
		initialValues.put(COLUMN_TIME, value.time);
		// A null action is stored as "". getRecord turns "" back into null through
		// ActionType.instance, so a null action survives the round trip.
		initialValues.put(COLUMN_ACTION,
				value.action == null ? "" : value.action.getCode());
		initialValues.put(COLUMN_BSMODE, value.bsMode);
		initialValues.put(COLUMN_TYPE, value.activeType);
		initialValues.put(COLUMN_ORDER_VOLUME, value.orderVolume);
		initialValues.put(COLUMN_BOOK_NO, value.bookNo);
		initialValues.put(COLUMN_SERIAL, value.serialNo);
		initialValues.put(COLUMN_PRICE, value.price);
		initialValues.put(COLUMN_IDCODE, value.productCode);
		initialValues.put(COLUMN_VOLUMN, value.volume);
		initialValues.put(COLUMN_ORDERTYPE, value.orderType);
		initialValues.put(COLUMN_TRANSACTION, value.transactionType);

		return initialValues;
	}

	/**
	 * Rows are deleted and the table dropped only when getDataCount reports more than zero rows.
	 * An empty table is left in place. isOpened is reset in both cases, so the next open() runs
	 * super.open() again.
	 */
	public void clear() {
		SQLiteDatabase db = null;
		try {
			db = mHelper.getWritableDatabase();
			if (getDataCount(db, TABLE_NAME) > 0) {
				db.delete(TABLE_NAME, null, null);
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			}
			isOpened = false;
		} catch (Exception e) {
			if (Logger.getDebug()) {
				Logger.debug("ActiveReportTable.clear exception");
			}
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Unlike insertEncryptValues, every record shares one transaction. One failing insert, such as
	 * a null uid or a non-ActiveReport element, rolls back the whole list, because
	 * setTransactionSuccessful is never reached.
	 */
	public boolean insertMultiple(List<DataCrypt> list) {
		SQLiteDatabase db = null;
		try {
			db = mHelper.getWritableDatabase();
		} catch (Exception e) {
			if (Logger.getDebug()) {
				Logger.debug("ActiveReportTable.insertMultiple exception");
			}
			e.printStackTrace();
			// No transaction has begun yet and db is not set, so returning here needs no cleanup.
			return false;
		}
		db.beginTransaction();

		try {
			for (int i = 0; i < list.size(); i++) {
				ActiveReport value = (ActiveReport)list.get(i);

				ContentValues initialValues = new ContentValues();
				initialValues.put(COLUMN_IDX, String.valueOf(value.idx));
				initialValues.put(COLUMN_UID, value.uid);
				initialValues.put(COLUMN_ACCOUNT, value.account);
				initialValues.put(COLUMN_BID, value.bid);
				initialValues.put(COLUMN_TIME, value.time);
				initialValues.put(COLUMN_ACTION,
						value.action == null ? "" : value.action.getCode());
				initialValues.put(COLUMN_BSMODE, value.bsMode);
				initialValues.put(COLUMN_TYPE, value.activeType);
				initialValues.put(COLUMN_ORDER_VOLUME, value.orderVolume);
				initialValues.put(COLUMN_BOOK_NO, value.bookNo);
				initialValues.put(COLUMN_SERIAL, value.serialNo);
				initialValues.put(COLUMN_PRICE, value.price);
				initialValues.put(COLUMN_IDCODE, value.productCode);
				initialValues.put(COLUMN_VOLUMN, value.volume);
				initialValues.put(COLUMN_ORDERTYPE, value.orderType);
				initialValues.put(COLUMN_TRANSACTION, value.transactionType);

				// insertOrThrow is used so that a constraint failure throws and aborts the batch,
				// rather than returning -1 and letting the loop go on.
				db.insertOrThrow(TABLE_NAME, null, initialValues);
			}
			db.setTransactionSuccessful();

		} catch (Exception e) {
			if (Logger.getDebug()) {
				Logger.debug("CustomListTable.insertMultiple exception");
			}
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
			// endTransaction must run before close. Without setTransactionSuccessful it rolls back
			// every insert made in this call.
			db.close();
		}
		return true;
	}

	/**
	 * Same single-transaction batch as insertMultiple(List), but the uid, accountid and branchid
	 * columns of every row come from the arguments, and the record's own values are ignored.
	 */
	public boolean insertMultiple(String uid, String account, String bid,
			List<DataCrypt> list) {
		SQLiteDatabase db = null;
		try {
			db = mHelper.getWritableDatabase();
		} catch (Exception e) {
			if (Logger.getDebug()) {
				Logger.debug("ActiveReportTable.insertMultiple exception", e);
			}
			return false;
		}
		db.beginTransaction();

		try {
			for (int i = 0; i < list.size(); i++) {
				ActiveReport value = (ActiveReport)list.get(i);

				ContentValues initialValues = new ContentValues();
				initialValues.put(COLUMN_IDX, String.valueOf(value.idx));
				initialValues.put(COLUMN_UID, uid);
				initialValues.put(COLUMN_ACCOUNT, account);
				initialValues.put(COLUMN_BID, bid);
				initialValues.put(COLUMN_TIME, value.time);
				initialValues.put(COLUMN_ACTION,
						value.action == null ? "" : value.action.getCode());
				initialValues.put(COLUMN_BSMODE, value.bsMode);
				initialValues.put(COLUMN_TYPE, value.activeType);
				initialValues.put(COLUMN_ORDER_VOLUME, value.orderVolume);
				initialValues.put(COLUMN_BOOK_NO, value.bookNo);
				initialValues.put(COLUMN_SERIAL, value.serialNo);
				initialValues.put(COLUMN_PRICE, value.price);
				initialValues.put(COLUMN_IDCODE, value.productCode);
				initialValues.put(COLUMN_VOLUMN, value.volume);
				initialValues.put(COLUMN_ORDERTYPE, value.orderType);
				initialValues.put(COLUMN_TRANSACTION, value.transactionType);

				db.insertOrThrow(TABLE_NAME, null, initialValues);
			}
			db.setTransactionSuccessful();

		} catch (Exception e) {
			if (Logger.getDebug()) {
				Logger.debug("CustomListTable.insertMultiple exception");
			}
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
			db.close();
		}
		return true;
	}

	/**
	 * Matches rows by idx only. uid, accountid, branchid and idx itself are never changed. Because
	 * idx is not unique, every row with that idx receives the same values. Returns true when at
	 * least one row changed.
	 */
	public boolean update(ActiveReport value) {
		boolean isSucc = false;
		SQLiteDatabase db = null;
		try {
			db = mHelper.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(COLUMN_TIME, value.time);
			values.put(COLUMN_ACTION,
					value.action == null ? "" : value.action.getCode());
			values.put(COLUMN_BSMODE, value.bsMode);
			values.put(COLUMN_TYPE, value.activeType);
			values.put(COLUMN_ORDER_VOLUME, value.orderVolume);
			values.put(COLUMN_BOOK_NO, value.bookNo);
			values.put(COLUMN_SERIAL, value.serialNo);
			values.put(COLUMN_PRICE, value.price);
			values.put(COLUMN_IDCODE, value.productCode);
			values.put(COLUMN_VOLUMN, value.volume);
			values.put(COLUMN_ORDERTYPE, value.orderType);
			values.put(COLUMN_TRANSACTION, value.transactionType);

			String whereClause = COLUMN_IDX + " = ?";
			// idx is an int in the record but TEXT in the table, so it is compared as its decimal
			// string.
			String[] whereArgs = new String[] { String.valueOf(value.idx) };

			int count = db.update(TABLE_NAME, values, whereClause, whereArgs);
			if (count > 0) {
				isSucc = true;
			}
		} catch (Exception e) {
			if (Logger.getDebug()) {
				Logger.debug("CustomListTable.update exception");
			}
			e.printStackTrace();
		} finally {

			if (db != null) {
				db.close();
			}
		}
		return isSucc;
	}

	/**
	 * Each placeholder is filled in the order of the selection string, so args must be uid, bid,
	 * account, productCode, not the order of the parameters. time is a TEXT column, so DESC sorts
	 * by string: "9" comes before "10".
	 */
	public List<DataCrypt> query(String uid, String account, String bid, String productCode) {
		String selection = COLUMN_UID+" = ? AND " + COLUMN_BID + " = ? AND "+COLUMN_ACCOUNT+" = ? AND "+COLUMN_IDCODE+" = ? ";
		String[] selectionAge = { uid , bid , account , productCode };
		String orderBy = COLUMN_TIME+" DESC ";
		return query(selection, selectionAge, orderBy);
	}

	/**
	 * Always returns a list, never null. It is empty when nothing matches or the query fails. If a
	 * row fails partway, for example an idx that does not parse, the rows read before it are
	 * returned and the rest are dropped.
	 */
	public List<DataCrypt> query(String selection, String[] args,
			String orderBy) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(TABLE_NAME);

		// The returned list is synchronized, so callers can share it across threads. Iterating
		// over it still needs external locking on the list.
		List<DataCrypt> list = Collections
				.synchronizedList(new ArrayList<DataCrypt>());
		Cursor c = null;
		SQLiteDatabase db = null;
		try {
			db = mHelper.getReadableDatabase();
			c = builder.query(db, null, selection, args, null, null, orderBy);
			
			// moveToFirst returns false on an empty result, which skips the loop. The loop then
			// walks exactly getCount() rows from the first.
			if (c != null && c.moveToFirst()) {
				int count = c.getCount();
				int i = 0;
				while(i < count) {
					ActiveReport data = getRecord(c);
					
					list.add(data);
					
					c.moveToNext();
					i++;
				}
			}
		} catch (Exception e) {
			if (Logger.getDebug()) {
				Logger.debug("CustomListTable.query exception");
			}
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return list;
	}

	/**
	 * Reads columns by name, so column order in the table does not matter. A column absent from
	 * the cursor gives index -1, and reading it throws.
	 */
	@Override
	public ActiveReport getRecord(Cursor c) {
		ActiveReport v = new ActiveReport();
		v.uid = c.getString(c.getColumnIndex(COLUMN_UID));
		v.account = c.getString(c.getColumnIndex(COLUMN_ACCOUNT));
		v.bid = c.getString(c.getColumnIndex(COLUMN_BID));
		// Integer.parseInt throws NumberFormatException on a null or non-numeric idx. query
		// catches it.
		v.idx = Integer.parseInt(c.getString(c.getColumnIndex(COLUMN_IDX)));
		v.time = c.getString(c.getColumnIndex(COLUMN_TIME));
		String actionCode = c.getString(c.getColumnIndex(COLUMN_ACTION));
		// An empty or unrecognized code gives a null action, which isDeal then reports as true.
		v.action = ActiveReport.ActionType.instance(actionCode);
		v.bsMode = c.getString(c.getColumnIndex(COLUMN_BSMODE));
		v.activeType = c.getString(c.getColumnIndex(COLUMN_TYPE));
		v.orderVolume = c.getInt(c.getColumnIndex(COLUMN_ORDER_VOLUME));
		v.bookNo = c.getString(c.getColumnIndex(COLUMN_BOOK_NO));
		v.serialNo = c.getString(c.getColumnIndex(COLUMN_SERIAL));
		v.price = c.getString(c.getColumnIndex(COLUMN_PRICE));
		v.productCode = c.getString(c.getColumnIndex(COLUMN_IDCODE));
		v.volume = c.getInt(c.getColumnIndex(COLUMN_VOLUMN));
		v.orderType = c.getString(c.getColumnIndex(COLUMN_ORDERTYPE));
		v.transactionType = c.getString(c.getColumnIndex(COLUMN_TRANSACTION));
		return v;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	/**
	 * Plain record for one table row. Its natural order, from compareTo, is by numeric time.
	 */
	public static class ActiveReport implements DataCrypt<ActiveReport>, Comparable<ActiveReport>{
		public String uid;
		public String bid;
		public String account;
		public int idx;
		public String time;
		public ActionType action;
		public String bsMode;
		public String activeType;
		public int orderVolume = 0;
		public String bookNo;
		public String serialNo;
		public String price;
		public String productCode;
		public int volume = 0;
		public String transactionType = "";
		public String orderType = "";

		/**
		 * Returns a new object and leaves this one unchanged. idx, action, orderVolume and volume
		 * are copied as they are; every String field goes through CryptUtil.encString.
		 */
		@Override
		public ActiveReport encrypt() {
			ActiveReport value = new ActiveReport();
			value.uid = CryptUtil.encString(uid);
			value.account = CryptUtil.encString(account);
			value.bid = CryptUtil.encString(bid);
			value.idx = idx;
			value.time = CryptUtil.encString(time);
			value.action = action;
			value.bsMode = CryptUtil.encString(bsMode);
			value.activeType = CryptUtil.encString(activeType);
			value.orderVolume = orderVolume;
			value.bookNo = CryptUtil.encString(bookNo);
			value.serialNo = CryptUtil.encString(serialNo);
			value.price = CryptUtil.encString(price);
			value.productCode = CryptUtil.encString(productCode);
			value.volume = volume;
			value.orderType = CryptUtil.encString(orderType);
			value.transactionType = CryptUtil.encString(transactionType);
			
			return value;
		}

		/**
		 * Unlike encrypt, this changes the current object in place and returns it. It reverses the
		 * same twelve String fields that encrypt encrypts.
		 */
		@Override
		public ActiveReport decrypt() {
			uid = CryptUtil.decString(uid);
			account = CryptUtil.decString(account);
			bid = CryptUtil.decString(bid);
			bsMode = CryptUtil.decString(bsMode);
			activeType = CryptUtil.decString(activeType);
			bookNo = CryptUtil.decString(bookNo);
			serialNo = CryptUtil.decString(serialNo);
			price = CryptUtil.decString(price);
			productCode = CryptUtil.decString(productCode);
			time = CryptUtil.decString(time);
			orderType = CryptUtil.decString(orderType);
			transactionType = CryptUtil.decString(transactionType);

			return this;
		}

		/**
		 * Fields are joined by "|>", and each one after idx carries a one-letter tag. For example,
		 * idx 5, time "0930" and a newOrder action start as "5|>F0930|>AI|>", and a null action
		 * gives "A" with nothing after it.
		 */
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append(idx)
					.append("|>").append("F").append(time)                                // time
					.append("|>").append("A").append(action == null ? "" : action.getCode());
			builder.append("|>").append("B").append(bsMode)                                     // bs mode
					.append("|>").append("C").append(activeType)                             // type
					.append("|>").append("I").append(orderVolume).append("|>").append("N")
					.append(bookNo)                                                                 // book no
					.append("|>").append("O").append(serialNo)                                      // serial no
					.append("|>").append("P").append(price)
					.append("|>").append("S").append(productCode)
					.append("|>").append("V").append(volume)
					.append("|>").append("M").append(orderType)
					.append("|>").append("T").append(transactionType)
					.append("|>");

			return builder.toString();
		}

		/**
		 * Negative when this time is earlier. For example, "093000" against "100000" gives 93000 -
		 * 100000 = -7000. An empty or non-digit time counts as 0, so it sorts before every
		 * positive time.
		 */
		@Override
		public int compareTo(ActiveReport value) {
			return getTimeValue(time) - getTimeValue(value.time);
		}

		private int getTimeValue(String time) {
			if (!TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time)) {
				return Integer.parseInt(time);
			}
			return 0;
		}

		/**
		 * value is the internal number behind each constant. getCode and instance convert between
		 * it and the stored letter: 0/I, 1/C, 2/D, 3/E.
		 */
		public enum ActionType {
			// VALUES
			newOrder(0), AlterVolume(1), Delete(2), AlterPrice(3);

			// DATA
			private int value;

			ActionType(int value) {
				this.value = value;
			}

			/**
			 * An unknown letter and an empty or null string both return null instead of throwing.
			 * For example, "E" gives AlterPrice and "X" gives null.
			 */
			public static ActionType instance(String value) {
				if (TextUtils.isEmpty(value)) {
					return null;
				}

				ActionType type = null;
				if (value.equals("I")) {
					type = newOrder;
				} else if (value.equals("C")) {
					type = AlterVolume;
				} else if (value.equals("D")) {
					type = Delete;
				} else if (value.equals("E")) {
					type = AlterPrice;
				}
				return type;
			}

			/**
			 * The inverse of instance: for example, AlterPrice (value 3) gives "E". A value
			 * outside 0 to 3 would give "".
			 */
			public String getCode() {
				String code = "";
				switch (value) {
					case 0:
						code = "I";
						break;
					case 1:
						code = "C";
						break;
					case 2:
						code = "D";
						break;
					case 3:
						code = "E";
						break;
				}
				return code;
			}
		}
		/**
		 * True only when action is null, which is also what a stored "" or an unrecognized code
		 * reads back as.
		 */
		public boolean isDeal() {
			return action == null;
		}

		public boolean isNewOrder() {
			return action != null && action == ActionType.newOrder;
		}

		public boolean isCancel() {
			return action != null && action == ActionType.Delete;
		}

		public boolean isAlterPrice() {
			return action != null && action == ActionType.AlterPrice;
		}

		public boolean isAlterVolume() {
			return action != null && action == ActionType.AlterVolume;
		}

	}
}
