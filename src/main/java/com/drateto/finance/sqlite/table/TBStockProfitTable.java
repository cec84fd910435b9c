/*
 * Maps stock profit records to and from the TB_STOCK_PROFIT SQLite table, where every field,
 * numbers included, is stored as text. Writes use a writable database from the inherited mHelper.
 * They cover a single-row insert or update by _id, a batch that upserts or deletes each record
 * inside one transaction, and a per-record insert used for encrypted loads. Reads query the table
 * and turn each cursor row into a record through getRecord, which looks columns up by name.
 * Methods that receive a SQLiteDatabase work on the caller's handle and leave it open, while
 * insert, insertMultiple, delete and query each get their own handle and close it before
 * returning.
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
import com.drateto.finance.sqlite.record.TBStockProfit;
import com.drateto.finance.sqlite.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class TBStockProfitTable extends SQLiteTable {
	// 資料庫表名
	public static final String TABLE_NAME = "TB_STOCK_PROFIT";
	// 資料表欄
	public static final String COLUMN_PRODUCT_NAME     = "product_name";
	public static final String COLUMN_PRODUCT_ID       = "product_id";
	public static final String COLUMN_PRODUCT_TYPE     = "product_type";
	public static final String COLUMN_STOCK_AMOUNT     = "stock_amount";
	public static final String COLUMN_CURRENT_PRICE    = "current_price";
	public static final String COLUMN_COST_PRICE       = "cost_price";
	public static final String COLUMN_PROFIT           = "profit";
	public static final String COLUMN_PROFIT_RATE      = "profit_rate";
	public static final String COLUMN_CLOSE_DATE       = "close_date";
	public static final String COLUMN_CLOSE_PRICE      = "close_price";
	public static final String COLUMN_TOTAL_COST_PRICE = "total_cost_price";
	public static final String COLUMN_STOCKS_NET_VALUE = "stocks_net_value";
	public static final String COLUMN_STOCK_PRICE      = "price";
	public static final String COLUMN_CLOSED_TOTAL_COST = "closed_total_cost";
	public static final String COLUMN_CLOSED_NETPROFIT = "closed_netProfit";
	public static final String COLUMN_CALCULATE_TYPE   = "calculate_type";

	// 欄索引值
	public static final int IDX_ID               	  = 0;
	/**
	 * Positions follow the column order of CREATE_TABLE: _id is at 0 and calculate_type at 1, even
	 * though its name constant is listed last. getRecord here looks columns up by name instead of
	 * using these.
	 */
	public static final int IDX_CALCULATE_TYPE        = 1;
	public static final int IDX_PRODUCT_NAME          = 2;
	public static final int IDX_PRODUCT_ID            = 3;
	public static final int IDX_PRODUCT_TYPE          = 4;
	public static final int IDX_STOCK_AMOUNT          = 5;
	public static final int IDX_CURRENT_PRICE         = 6;
	public static final int IDX_COST_PRICE            = 7;
	public static final int IDX_PROFIT                = 8;
	public static final int IDX_PROFIT_RATE           = 9;
	public static final int IDX_CLOSE_DATE            = 10;
	public static final int IDX_CLOSE_PRICE           = 11;
	public static final int IDX_TOTAL_COST_PRICE      = 12;
	public static final int IDX_STOCKS_NET_VALUE      = 13;
	public static final int IDX_STOCK_PRICE           = 14;
	public static final int IDX_CLOSED_TOTAL_COST     = 15;
	public static final int IDX_CLOSED_NETPROFIT      = 16;

	/**
	 * Parameterised lookup used by hasRecord: any returned row means the _id exists.
	 */
	private static final String QUERY_ID = "SELECT _id FROM " +
	                                       TABLE_NAME +
	                                       " WHERE _id = ? ;" ;

	/**
	 * Static, so it is shared by every instance of this class in the process. Once one open
	 * succeeds, later open calls on any instance return true without calling super.open().
	 */
	private static boolean isOpened = false;

	public TBStockProfitTable(SQLiteOpenHelper helper, String dbName, int dbVersion) {
		super(helper, dbName, dbVersion);
	}

	@Override
	public boolean open() {
		if (isOpened) {
			return true;
		} else {
			// A failed open leaves the flag false, so the next call tries super.open() again.
			isOpened = super.open();
			return isOpened;
		}
	}

	/**
	 * Every column is text. closed_total_cost and closed_netProfit fall back to 0 only when an
	 * insert leaves those keys out entirely; asContentValues always puts them.
	 */
	public static final String CREATE_TABLE =
        "CREATE TABLE IF NOT EXISTS " +
        TABLE_NAME +
        " (_id integer primary key autoincrement," +
        COLUMN_CALCULATE_TYPE     + " text not null," +       
        COLUMN_PRODUCT_NAME       + " text not null," +
        COLUMN_PRODUCT_ID         + " text not null," +
        COLUMN_PRODUCT_TYPE       + " text not null," +
        COLUMN_STOCK_AMOUNT       + " text not null," +
        COLUMN_CURRENT_PRICE      + " text,"  +
        COLUMN_COST_PRICE         + " text,"  +
        COLUMN_PROFIT             + " text not null," +
        COLUMN_PROFIT_RATE        + " text not null," +
        COLUMN_CLOSE_DATE         + " text,"  +
        COLUMN_CLOSE_PRICE        + " text,"  +
        COLUMN_TOTAL_COST_PRICE   + " text,"  +
        COLUMN_STOCKS_NET_VALUE   + " text,"  +
        COLUMN_STOCK_PRICE        + " text,"  +
        COLUMN_CLOSED_TOTAL_COST  + " text default 0," +
        COLUMN_CLOSED_NETPROFIT   + " text default 0"   + ");";	
	
    @Override
    public boolean onCreate(SQLiteDatabase db) {
    	Log.i(DATABASE_NAME, DATABASE_NAME + " TABLE " + TABLE_NAME + " onCreate");
        try {
            // IF NOT EXISTS makes a repeated call harmless when the table already exists. A
            // failure is logged and reported as false rather than thrown.
            db.execSQL(CREATE_TABLE);
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "TBStockProfitTable.onCreate exception", e);
            return false;
        }
        return true;
    }

    @Override
    public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	Log.i(DATABASE_NAME, DATABASE_NAME + " TABLE " + TABLE_NAME + " onUpgrade oldVersion=" + oldVersion + " newVersion=" + newVersion);
        return true;
    }

	/**
	 * Inserts each record in its own transaction, so a failing record does not undo earlier ones.
	 * Only the last insert's row id is returned: for three records given ids 5, 6 and 7 it returns
	 * 7, and an empty list returns -1. Every element must be a TBStockProfit, because a failed
	 * cast is not caught here.
	 */
	@Override
	protected long insertEncryptValues(SQLiteDatabase db, List<?> values) {
		int valuesSize = values.size();
		long r = -1;

		for (int i = 0; i < valuesSize; i++) {
			TBStockProfit currentRecord = (TBStockProfit) values.get(i);

			ContentValues v_records = asContentValues(currentRecord);

			try {
				db.beginTransaction();

				r = db.insert(TABLE_NAME, null, v_records);

				db.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();

				if (Logger.getDebug()) {
					Logger.debug("TB_STOCK_PROFIT table insert encrypt data exception!");
				}
			} finally {
				db.endTransaction();
			}
		}

		return r;
	}

	/**
	 * Performs no work and always reports success.
	 */
	@Override
	public boolean encryptedUpdate(SQLiteDatabase db) {
		return true;
	}

	/**
	 * Builds the 16 data columns from a record and leaves out _id, so an insert lets SQLite assign
	 * it. A null argument yields an empty ContentValues, and any other non-TBStockProfit object
	 * fails the cast.
	 */
	public ContentValues asContentValues(Object o) {
		ContentValues v_dt = new ContentValues();

		if (o == null) {
			return v_dt;
		}

		TBStockProfit d = (TBStockProfit) o;
		ContentValues v = new ContentValues();

		v.put(COLUMN_CALCULATE_TYPE, d.getCalculateType());
		v.put(COLUMN_PRODUCT_NAME, d.getProductName());
		v.put(COLUMN_PRODUCT_ID, d.getProductID());
		v.put(COLUMN_PRODUCT_TYPE, d.getProductType());
		v.put(COLUMN_STOCK_AMOUNT, d.getStockAmount());
		v.put(COLUMN_CURRENT_PRICE, d.getCurrentPrice());
		v.put(COLUMN_COST_PRICE, d.getCostPrice());
		v.put(COLUMN_PROFIT, d.getProfit());
		v.put(COLUMN_PROFIT_RATE, d.getProfitRate());
		v.put(COLUMN_CLOSE_DATE, d.getCloseDate());
		v.put(COLUMN_CLOSE_PRICE, d.getClosePrice());
		v.put(COLUMN_TOTAL_COST_PRICE, d.getTotalCostPrice());
		v.put(COLUMN_STOCKS_NET_VALUE, d.getStocksNetValue());
		v.put(COLUMN_STOCK_PRICE, d.getPrice());
		v.put(COLUMN_CLOSED_TOTAL_COST, d.getClosedTotalCost());
		v.put(COLUMN_CLOSED_NETPROFIT, d.getClosedNetProfit());

		return v;
	}

	/**
	 * 新增或編輯資料，isInsert 為 true 時新增，否則依 _id 更新
	 */
	public boolean insert(TBStockProfit stockProfit, boolean isInsert) {
		boolean rtn = false;
		SQLiteDatabase db = null;
		try {
			// The database is closed in finally, so each call reopens it through the helper.
			db = mHelper.getWritableDatabase();
			ContentValues v_dt = new ContentValues();
			v_dt.put(COLUMN_CALCULATE_TYPE, stockProfit.getCalculateType());
			v_dt.put(COLUMN_PRODUCT_NAME, stockProfit.getProductName());
			v_dt.put(COLUMN_PRODUCT_ID, stockProfit.getProductID());
			v_dt.put(COLUMN_PRODUCT_TYPE, stockProfit.getProductType());
			v_dt.put(COLUMN_STOCK_AMOUNT, stockProfit.getStockAmount());
			v_dt.put(COLUMN_CURRENT_PRICE, stockProfit.getCurrentPrice());
			v_dt.put(COLUMN_COST_PRICE, stockProfit.getCostPrice());
			v_dt.put(COLUMN_PROFIT, stockProfit.getProfit());
			v_dt.put(COLUMN_PROFIT_RATE, stockProfit.getProfitRate());
			v_dt.put(COLUMN_CLOSE_DATE, stockProfit.getCloseDate());
			v_dt.put(COLUMN_CLOSE_PRICE, stockProfit.getClosePrice());
			v_dt.put(COLUMN_TOTAL_COST_PRICE, stockProfit.getTotalCostPrice());
			v_dt.put(COLUMN_STOCKS_NET_VALUE, stockProfit.getStocksNetValue());
			v_dt.put(COLUMN_STOCK_PRICE, stockProfit.getPrice());
			v_dt.put(COLUMN_CLOSED_TOTAL_COST, stockProfit.getClosedTotalCost());
			v_dt.put(COLUMN_CLOSED_NETPROFIT, stockProfit.getClosedNetProfit());

			// An update matches the row by the record's _id. Because _id is not among the values,
			// it never changes.
			String whereCause = "_id = ?" ;
			String[] whereArgs = new String[] {String.valueOf(stockProfit.getId())};
			long insertRow = -1;
			// Success means a non-negative row id on insert, or at least one changed row on
			// update. Updating an _id that has no row returns false.
			if (isInsert) {
				insertRow = db.insert(TABLE_NAME, null, v_dt);
				if (insertRow >= 0) {
					rtn = true;
				}
			} else {
				int r = db.update(TABLE_NAME, v_dt, whereCause, whereArgs);
				if (r > 0) {
					rtn = true;
				}
			}
		} catch (Exception e) {
			// Any exception, for example from a null record, is logged and becomes a false return.
			Log.e(DATABASE_NAME, "TBStockProfitTable.insert exception", e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return rtn;
	}

    /**
     * Applies a list of changes in one transaction. Records flagged isDelete are deleted by _id;
     * the others are updated if their _id exists, or inserted if not. Insert and update results
     * are not checked, so only a thrown exception, such as from a null or non-TBStockProfit
     * element, rolls back the batch and returns false.
     */
    public boolean insertMultiple(ArrayList<DataCrypt> stockProfits) {

        boolean rtn = true;
        SQLiteDatabase db = null;
        try {
            db = mHelper.getWritableDatabase();
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "TBStockProfitTable.insertMultiple exception", e);
            // If no database can be obtained, the method returns before any transaction begins.
            return false;
        }

        db.beginTransaction();
        try {
            for (int i=0; i<stockProfits.size(); i++) {
                TBStockProfit stockProfit = (TBStockProfit)stockProfits.get(i);
                ContentValues v_dt = null;
                String whereCause = "_id = ?" ;
                String[] whereArgs = new String[] {String.valueOf(stockProfit.getId())};

                if (!stockProfit.isDelete()) {
                    v_dt = new ContentValues();
                    v_dt.put(COLUMN_CALCULATE_TYPE, stockProfit.getCalculateType());
                    v_dt.put(COLUMN_PRODUCT_NAME, stockProfit.getProductName());
                    v_dt.put(COLUMN_PRODUCT_ID, stockProfit.getProductID());
                    v_dt.put(COLUMN_PRODUCT_TYPE, stockProfit.getProductType());
                    v_dt.put(COLUMN_STOCK_AMOUNT, stockProfit.getStockAmount());
                    v_dt.put(COLUMN_CURRENT_PRICE, stockProfit.getCurrentPrice());
                    v_dt.put(COLUMN_COST_PRICE, stockProfit.getCostPrice());
                    v_dt.put(COLUMN_PROFIT, stockProfit.getProfit());
                    v_dt.put(COLUMN_PROFIT_RATE, stockProfit.getProfitRate());
                    v_dt.put(COLUMN_CLOSE_DATE, stockProfit.getCloseDate());
                    v_dt.put(COLUMN_CLOSE_PRICE, stockProfit.getClosePrice());
                    v_dt.put(COLUMN_TOTAL_COST_PRICE, stockProfit.getTotalCostPrice());
                    v_dt.put(COLUMN_STOCKS_NET_VALUE, stockProfit.getStocksNetValue());
                    v_dt.put(COLUMN_STOCK_PRICE, stockProfit.getPrice());
                    v_dt.put(COLUMN_CLOSED_TOTAL_COST, stockProfit.getClosedTotalCost());
                    v_dt.put(COLUMN_CLOSED_NETPROFIT, stockProfit.getClosedNetProfit());

                    // hasRecord runs on this same handle inside the open transaction. An inserted
                    // row gets a fresh autoincrement _id because the values carry none, so that
                    // _id need not equal the record's id.
                    if (!hasRecord(db, String.valueOf(stockProfit.getId()))) {
                        db.insert(TABLE_NAME, null, v_dt);
                    } else {
                        db.update(TABLE_NAME, v_dt, whereCause, whereArgs);
                    }
                } else {
                    db.delete(TABLE_NAME, whereCause, whereArgs);
                }
            }
            // Marked successful only after every element has gone through, so endTransaction in
            // finally commits.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "TBStockProfitTable.insertMultiple exception", e);
            // Returning here still runs finally, where endTransaction without
            // setTransactionSuccessful discards every change of the batch.
            return false;
        } finally {
            db.endTransaction();
            db.close();
        }
        return rtn;
    }

    /**
     * Deletes by _id and returns true even when no row matched. It returns false only when an
     * exception is thrown, for example for a null record.
     */
    public boolean delete(TBStockProfit stProfit) {
        boolean rtn = true;
        SQLiteDatabase db = null;

        try {
            db = mHelper.getWritableDatabase();
            String whereCause = "_id = ?" ;
            String[] whereArgs = new String[] {String.valueOf(stProfit.getId())};
            db.delete(TABLE_NAME, whereCause, whereArgs);
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "TBStockProfitTable.delete exception", e);
            rtn = false;
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return rtn;
    }

    /**
     * selection and selectionArgs become the WHERE clause with all columns selected, so a null
     * selection returns every row. The result is null, not an empty list, when nothing matches or
     * an error occurs. Cursor and database are both closed before returning.
     */
    public ArrayList<DataCrypt> query(String selection, String[] selectionArgs) {
        ArrayList<DataCrypt> rtnList = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            SQLiteQueryBuilder qB = new SQLiteQueryBuilder();
            qB.setTables(TABLE_NAME);

            db = mHelper.getReadableDatabase();

            cursor = qB.query(db, null, selection, selectionArgs, null, null, null);
            if ((cursor != null) && cursor.moveToFirst()) {
                rtnList = new ArrayList<DataCrypt>();
                int cnt = cursor.getCount();
                // Counts down from getCount, so each row after moveToFirst is read exactly once.
                while (cnt-- > 0) {
                    TBStockProfit dataRec = getRecord(cursor);
                    rtnList.add(dataRec);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "TBStockProfitTable.query exception", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return rtnList;
    }

    /**
     * Uses the caller's database and leaves it open, which lets insertMultiple check inside its
     * transaction. An error is logged and treated as not found, which makes insertMultiple take
     * the insert branch.
     */
    public boolean hasRecord(SQLiteDatabase db, String id) {
        boolean result = false;
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(QUERY_ID, new String[]{id});
            if ((cursor != null) && cursor.moveToFirst()) {
                result = true;
            }
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "TBStockProfitTable.hasRecord exception", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Reads columns by name rather than through the IDX_ constants, so column order in the cursor
     * does not matter. The cursor must already be positioned on a row.
     */
    @Override
    public TBStockProfit getRecord(Cursor cursor) {
        TBStockProfit dt = new TBStockProfit();

        dt.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        dt.setCalculateType(cursor.getString(cursor.getColumnIndex(COLUMN_CALCULATE_TYPE)));
        dt.setProductName(cursor.getString(cursor.getColumnIndex(COLUMN_PRODUCT_NAME)));
        dt.setProductID(cursor.getString(cursor.getColumnIndex(COLUMN_PRODUCT_ID)));
        dt.setProductType(cursor.getString(cursor.getColumnIndex(COLUMN_PRODUCT_TYPE)));
        dt.setStockAmount(cursor.getString(cursor.getColumnIndex(COLUMN_STOCK_AMOUNT)));
        dt.setCurrentPrice(cursor.getString(cursor.getColumnIndex(COLUMN_CURRENT_PRICE)));
        dt.setCostPrice(cursor.getString(cursor.getColumnIndex(COLUMN_COST_PRICE)));
        dt.setProfit(cursor.getString(cursor.getColumnIndex(COLUMN_PROFIT)));
        dt.setProfitRate(cursor.getString(cursor.getColumnIndex(COLUMN_PROFIT_RATE)));
        dt.setCloseDate(cursor.getString(cursor.getColumnIndex(COLUMN_CLOSE_DATE)));
        dt.setClosePrice(cursor.getString(cursor.getColumnIndex(COLUMN_CLOSE_PRICE)));
        dt.setTotalCostPrice(cursor.getString(cursor.getColumnIndex(COLUMN_TOTAL_COST_PRICE)));
        dt.setStocksNetValue(cursor.getString(cursor.getColumnIndex(COLUMN_STOCKS_NET_VALUE)));
        dt.setPrice(cursor.getString(cursor.getColumnIndex(COLUMN_STOCK_PRICE)));
        dt.setClosedTotalCost(cursor.getString(cursor.getColumnIndex(COLUMN_CLOSED_TOTAL_COST)));
        dt.setClosedNetProfit(cursor.getString(cursor.getColumnIndex(COLUMN_CLOSED_NETPROFIT)));

        return dt;
    }

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

}
