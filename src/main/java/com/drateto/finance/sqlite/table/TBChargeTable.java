/*
 * Keeps fee-rate settings (charge, discount, trade rate and loan rate) as text columns of one
 * SQLite table managed through SQLiteTable. insert keeps a single settings row at _id 1, updating
 * it when present. insertMultiple applies a batch keyed by record id in one transaction: flagged
 * records are deleted, the others are inserted or updated. query turns rows back into
 * TBChargeRecord objects through getRecord. Each public data method gets its own database from
 * mHelper and closes it before returning, while hasRecord works on a database the caller already
 * holds.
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
import com.drateto.finance.sqlite.record.TBChargeRecord;
import com.drateto.finance.sqlite.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 此類別負責操作手續費率設定
 * 
 */
public class TBChargeTable extends SQLiteTable
{
	public final static String TABLE_NAME = "TB_CHARGE_INFO";

	public final static String COLUMN_CHARGE = "charge";
	
	public final static String COLUMN_CHARGE_DISCOUNT = "charge_discount";
	
	public final static String COLUMN_CHARGE_TRADE_RATE = "charge_trade_rate";
	
	public final static String COLUMN_CHARGE_LOAN_RATE = "charge_loan_rate";


	/**
	 * Every write path here puts all four columns, even when a getter returns null, so these
	 * defaults are not applied by those paths.
	 */
	public final static String CREATE_TABLE 
	= "CREATE TABLE IF NOT EXISTS " + TABLE_NAME 
	+ " (" 
	+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
	+ COLUMN_CHARGE + " TEXT DEFAULT " + "0.001425" + ","
	+ COLUMN_CHARGE_DISCOUNT + " TEXT DEFAULT " + "10.0" + ","
	+ COLUMN_CHARGE_TRADE_RATE + " TEXT DEFAULT " + "0.003" + ","
	+ COLUMN_CHARGE_LOAN_RATE + " TEXT DEFAULT " + "0.0008"
	+ ");";

	/**
	 * hasRecord only checks whether any row comes back, so the selected column does not matter.
	 */
	private final static String QUERY_ID = "SELECT " + "_id" + " FROM " + TABLE_NAME + " WHERE " + "_id" + " = ? ;";

	/**
	 * Static, so it is shared by every instance: after one successful open, later calls on any
	 * instance return true without calling super.open. A failed open leaves it false, so the next
	 * call tries again.
	 */
	private static boolean isOpened = false;

	public TBChargeTable(SQLiteOpenHelper helper,	String databaseName, int databaseVersion) 
	{
		super(helper, databaseName, databaseVersion);
	}

	
	@Override
	public boolean encryptedUpdate(SQLiteDatabase db) 
	{
		// A count of -1 leads to creating the table; any other count, including zero, hands the
		// existing rows to convertTableDataEncrypt.
		long rowId = getDataCount(db,TABLE_NAME);
		if(rowId!=-1)
		{
			convertTableDataEncrypt(db);
		}
		else
		{
			onCreate(db);
		}		
		return true;
	}
	
	
	@Override
	public boolean open() 
	{
		if (isOpened) 
		{
			return true;
		}

		isOpened = super.open();
		return isOpened;
	}

	@Override
	public boolean onCreate(SQLiteDatabase db)
	{
		Log.i(DATABASE_NAME, DATABASE_NAME + " TABLE " + TABLE_NAME + " onCreate");

		try
		{
			db.execSQL(CREATE_TABLE);
		}
		catch (Exception e) 
		{
			Log.e(DATABASE_NAME, "TBChargeTable.onCreate exception", e);
			return false;
		}

		return true;
	}

	@Override
	public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Log.i(DATABASE_NAME, DATABASE_NAME + " TABLE " + TABLE_NAME
				+ " onUpgrade oldVersion=" + oldVersion + " newVersion="
				+ newVersion);

		// Only logs the versions; the schema stays unchanged and the upgrade is reported as
		// successful.
		return true;
	}
	
	@Override
	protected long insertEncryptValues(SQLiteDatabase db, List<?> data) 
	{
		// Each record gets its own transaction, so a failed insert is logged and the loop goes on
		// with the rest. The result is the row id of the last insert that returned, or -1 for an
		// empty list. An element that is not a TBChargeRecord throws out of the loop, because the
		// cast sits outside the try.
		long rowId=-1;
		for(int i=0;i<data.size();i++) 
		{
			TBChargeRecord record = (TBChargeRecord) data.get(i);
			ContentValues contentValues = asContentValues(record);
			try
			{
				db.beginTransaction();
				rowId = db.insert(TABLE_NAME, null, contentValues);
				db.setTransactionSuccessful();
			}
			catch (SQLException e) 
			{
				e.printStackTrace();
				if(Logger.getDebug())
				{
					Logger.debug(TABLE_NAME+" table insert"+" encrypt data exception!");
				}

			}
			finally
			{
				db.endTransaction();
			}
		}
		
		return rowId;
	}
	
	public ContentValues asContentValues(Object object) 
	{
		ContentValues values = new ContentValues();
		// A null object yields empty values instead of an exception.
		if (object == null) 
		{
			return values;
		}
		TBChargeRecord record = (TBChargeRecord)object;
		ContentValues value = new ContentValues();
		value.put(COLUMN_CHARGE, record.getCharge());
		value.put(COLUMN_CHARGE_DISCOUNT, record.getDiscount());
		value.put(COLUMN_CHARGE_TRADE_RATE, record.getTradeRate());
		value.put(COLUMN_CHARGE_LOAN_RATE, record.getLoanRate());		
		return value;
	}

	
	
	/**
	 * Success means the insert gave a row id of 0 or more, or the update changed at least one row.
	 * Exceptions are logged and give false.
	 */
	public boolean insert(TBChargeRecord record) 
	{
		boolean result = false;

		SQLiteDatabase db = null;
		try 
		{
			db = mHelper.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(COLUMN_CHARGE, record.getCharge());
			values.put(COLUMN_CHARGE_DISCOUNT, record.getDiscount());
			values.put(COLUMN_CHARGE_TRADE_RATE, record.getTradeRate());
			values.put(COLUMN_CHARGE_LOAN_RATE, record.getLoanRate());


			// Example: on an empty table the first call inserts, and later calls overwrite row 1
			// instead of adding rows.
			if (hasRecord(db, "1") == false) 
			{
				long inserResult = db.insert(TABLE_NAME, null, values);
				if (inserResult >= 0) 
				{
					result = true;
				}
			} 
			else 
			{
				int updateResult = db.update(TABLE_NAME, values, "_id" + " = ?",  new String[] { "1" });
				if (updateResult > 0) 
				{
					result = true;
				}
			}

		} 
		catch (Exception e) 
		{
			Log.e(DATABASE_NAME,  "TBChargeTable.insert exception", e);
		} 
		finally 
		{
			if (db != null) 
			{
				db.close();
			}
		}

		return result;
	}
	
	
	/**
	 * Each element must be a TBChargeRecord, and its getId value selects the row. An exception
	 * anywhere in the batch, including a null list, returns false before setTransactionSuccessful
	 * runs, so endTransaction rolls back every change made so far.
	 */
	public boolean insertMultiple(ArrayList<DataCrypt> data) 
	{
		SQLiteDatabase db;
		try 
		{
			db = mHelper.getWritableDatabase();
		} 
		catch (Exception e) 
		{
			Log.e(DATABASE_NAME,  "TBChargeTable.insertMultiple exception", e);
			return false;
		}

		db.beginTransaction();

		try 
		{

			for (int i = 0; i < data.size(); i++) 
			{
				TBChargeRecord record = (TBChargeRecord)data.get(i);
				String id = String.valueOf(record.getId());
				if (!record.isDelete()) 
				{
					ContentValues content = new ContentValues();
					content.put(COLUMN_CHARGE, record.getCharge());
					content.put(COLUMN_CHARGE_DISCOUNT, record.getDiscount());
					content.put(COLUMN_CHARGE_TRADE_RATE, record.getTradeRate());
					content.put(COLUMN_CHARGE_LOAN_RATE, record.getLoanRate());

					if (!hasRecord(db, id)) 
					{
						// The content holds no _id, so the new row takes the next AUTOINCREMENT id
						// rather than the record's id.
						db.insert(TABLE_NAME, null, content);
					} 
					else 
					{
						db.update(TABLE_NAME, content, "_id" + " = ?", new String[] { id });
					}
				} 
				else 
				{
					// Deleting an id that does not exist changes nothing and raises no error.
					db.delete(TABLE_NAME,   "_id" + " = ?", new String[] { id });
				}
			}

			db.setTransactionSuccessful();
		} 
		catch (Exception e) 
		{
			Log.e(DATABASE_NAME,  "TBChargeTable.insertMultiple exception", e);
			return false;
		} 
		finally 
		{
			db.endTransaction();
			db.close();
		}

		return true;
	}

	
	/**
	 * Returns true even when no row matched the id; false only when an exception was thrown.
	 */
	public boolean delete(TBChargeRecord record) 
	{
		SQLiteDatabase db = null;
		try 
		{
			db = mHelper.getWritableDatabase();

			db.delete(TABLE_NAME, "_id" + " = ?", new String[] { String.valueOf(record.getId()) });

		}
		catch (Exception e) 
		{
			Log.e(DATABASE_NAME, "StockTTSTable.delete exception", e);
			return false;
		} 
		finally 
		{
			if (db != null) 
			{
				db.close();
			}
		}

		return true;
	}

	
	public ArrayList<DataCrypt> query(String selection, String[] selectionArgs) 
	{
		ArrayList<DataCrypt> result = null;

		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(TABLE_NAME);

		SQLiteDatabase db = null;
		Cursor cursor = null;

		try 
		{
			db = mHelper.getReadableDatabase();
			// The selection becomes the WHERE clause, with its ? placeholders filled from
			// selectionArgs. A null projection returns all columns, which getRecord needs.
			cursor = builder.query(db,
					null,
					selection,
					selectionArgs,
					null,
					null,
					null);

			// Rows matching the selection are returned; a null selection returns every row. The result is null, never an empty list, when
			// the table is empty or the query fails.
			if ((cursor != null) && cursor.moveToFirst()) 
			{
				result = new ArrayList<DataCrypt>();
				// The count is taken after moveToFirst, and each pass reads the current row before
				// advancing.
				final int count = cursor.getCount();

				for (int i = 0; i < count; i++) 
				{
					TBChargeRecord record = getRecord(cursor);
					result.add(record);
					cursor.moveToNext();
				}
			} 
			else 
			{
				return null;
			}
		}
		catch (Exception e) 
		{
			Log.e(DATABASE_NAME, "TBChargeTable.query exception", e);
			return null;
		}
		finally 
		{
			if (cursor != null) 
			{
				cursor.close();
			}

			if (db != null) 
			{
				db.close();
			}
		}

		return result;
	}

	
	/**
	 * The database is left open because the caller owns it. A query exception is logged and
	 * reported as false, so the insert paths then attempt an insert.
	 */
	public boolean hasRecord(SQLiteDatabase db, String rid) 
	{
		Cursor cursor = null;

		try 
		{
			cursor = db.rawQuery(QUERY_ID, new String[]{rid});
			if ((cursor != null) && cursor.moveToFirst())
			{
				return true;
			}
		}
		catch (Exception e)
		{
			Log.e(DATABASE_NAME, "StockTTSTable.hasRecord exception", e);
		}
		finally 
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

		return false;
	}

	@Override
	public TBChargeRecord getRecord(Cursor cursor) 
	{
		// Reads only the cursor's current row and does not move the cursor; all five columns must
		// be in the projection.
		TBChargeRecord record = new TBChargeRecord();
		record.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		record.setCharge(cursor.getString(cursor.getColumnIndex(COLUMN_CHARGE)));
		record.setDiscount(cursor.getString(cursor.getColumnIndex(COLUMN_CHARGE_DISCOUNT)));
		record.setTradeRate(cursor.getString(cursor.getColumnIndex(COLUMN_CHARGE_TRADE_RATE)));
		record.setLoanRate(cursor.getString(cursor.getColumnIndex(COLUMN_CHARGE_LOAN_RATE)));

		return record;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
}
