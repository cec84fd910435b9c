/*
 * Keeps one row per widget id in an SQLite table, mapping each WidgetInfo field to a column and
 * back through insert, queryInfo and getRecord. The static isOpened flag makes open succeed once
 * for every instance, while onCreate and onUpgrade build and migrate the schema. getCount, findId,
 * insert, delete and queryInfo each fetch a database from mHelper and close it in finally, whereas
 * queryIds works on a caller's database and hands back an open cursor. insert checks findId first,
 * so writing an existing id updates that row instead of adding another. Errors are logged and
 * returned as false, 0 or null instead of thrown.
 */
package com.drateto.finance.sqlite.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.drateto.finance.sqlite.SQLiteHelperImpl;
import com.drateto.finance.sqlite.record.WidgetInfo;
import com.drateto.finance.sqlite.util.Logger;

import java.util.List;

public class WidgetTable extends SQLiteTable {
    public static final String TABLE_NAME = "WIDGET";
    public static final String COLUMN_ID = "Id";
    public static final String COLUMN_TYPE = "Type";
    /**
     * The stored column name is TWIndex, so SQL must use this constant, not the bare word Index.
     */
    public static final String COLUMN_INDEX = "TWIndex";
    public static final String COLUMN_STOCK = "Stock";
    public static final String COLUMN_BACKGROUND = "Background";
    public static final String COLUMN_THEME = "Theme";
    public static final String COLUMN_CURRENT = "Current";
    public static final String COLUMN_CHARGEID = "ChargeID";
    public static final String COLUMN_GROUPID = "GroupID";
    public static final String COLUMN_WIDGET_CELL = "CellCount";

    /**
     * GroupID and CellCount also appear in the onUpgrade ALTER statements, so a new column needs
     * adding both here and in an upgrade step.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY, "
            + COLUMN_TYPE + " INTEGER, "
            + COLUMN_INDEX + " TEXT, "
            + COLUMN_STOCK + " TEXT, "
            + COLUMN_BACKGROUND + " INTEGER, "
            + COLUMN_THEME + " INTEGER, "
            + COLUMN_CURRENT + " INTEGER, "
            + COLUMN_CHARGEID + " TEXT, "
            + COLUMN_GROUPID + " TEXT,"
            + COLUMN_WIDGET_CELL + " INTEGER);";

    /**
     * Selects the constant 1 because only whether a row exists matters, not its contents.
     */
    private static final String QUERY_ID = "SELECT 1 FROM " + TABLE_NAME + " WHERE " + COLUMN_ID + " = ?";
    private static final String GET_COUNT = "SELECT COUNT(*) FROM " + TABLE_NAME;

    /**
     * Static, so it is shared by all WidgetTable instances: after one successful open, later calls
     * on any instance return true without calling super.open.
     */
    private static boolean isOpened = false;

    public WidgetTable(SQLiteHelperImpl mHelper, String DATABASE_NAME, int DATABASE_VERSION) {
        super(mHelper, DATABASE_NAME, DATABASE_VERSION);
    }

    @Override
    public boolean open() {
        if(isOpened)
            return true;

        // A failed open leaves the flag false, so the next call tries again.
        isOpened = super.open();

        return isOpened;
    }

    @Override
    public boolean onCreate(SQLiteDatabase db) {
        Log.i(DATABASE_NAME, DATABASE_NAME + " TABLE " + TABLE_NAME + " onCreate");
        try {
            db.execSQL(CREATE_TABLE);
            return true;
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "WidgetTable.onCreate exception", e);
            return false;
        }
    }

    @Override
    public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(DATABASE_NAME, DATABASE_NAME + " TABLE " + TABLE_NAME + " onUpgrade oldVersion=" + oldVersion + " newVersion=" + newVersion);

        // Databases older than version 10 gain GroupID with default 0 and CellCount with default
        // 4; the encryptedUpdate result is ignored. If the first ALTER succeeds and the second
        // throws, the method returns false with GroupID already added.
        if (oldVersion < 10) {
            encryptedUpdate(db);
            String addGroupAlter = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_GROUPID + " TEXT DEFAULT 0;";
            String addCountAlter = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_WIDGET_CELL + " INTEGER DEFAULT 4;";
            try {
                db.execSQL(addGroupAlter);
                db.execSQL(addCountAlter);
                return true;
            }catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    public int getCount() {
        SQLiteDatabase db = null;
        Cursor c = null;
        int count = 0;
        try {
            db = mHelper.getReadableDatabase();
            c = db.rawQuery(GET_COUNT, null);
            // An empty cursor or an exception both leave count at 0, so 0 cannot tell an empty
            // table from a failed query.
            if (c != null && c.moveToFirst()) {
                count = c.getInt(0);
                return count;
            }
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "WidgetTable.getCount exception", e);
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return count;
    }

    public boolean findId(int id) {
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = mHelper.getReadableDatabase();
            c = db.rawQuery(QUERY_ID, new String[]{String.valueOf(id)});
            if (c != null && c.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "WidgetTable.findId exception", e);
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return false;
    }


    public boolean insert(int id, WidgetInfo info) {
        if (info == null) {
            return false;
        }

        // findId opens and closes its own readable database before the writable one is fetched
        // here; an exception inside findId reads as not found and sends the write down the insert
        // path.
        boolean isRecordExisted = findId(id);

        SQLiteDatabase db = null;
        try {
            db = mHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(COLUMN_ID, id);
            cv.put(COLUMN_TYPE, info.getType());
            cv.put(COLUMN_INDEX, info.getIndex());
            cv.put(COLUMN_STOCK, info.getStock());
            cv.put(COLUMN_BACKGROUND, info.getBackground());
            cv.put(COLUMN_THEME, info.getTheme());
            cv.put(COLUMN_CURRENT, info.getCurrent());
            cv.put(COLUMN_CHARGEID, info.getChargeID());
            cv.put(COLUMN_GROUPID, info.getStkGroupID());
            cv.put(COLUMN_WIDGET_CELL, info.getCellCount());

            // For example, if id 7 exists the row with Id 7 is overwritten with all ten columns
            // and success means one or more rows changed; otherwise a new row is added.
            if (!isRecordExisted) {
                long rowId = db.insert(TABLE_NAME, null, cv);
                // SQLiteDatabase.insert returns -1 on failure, so any non-negative row id counts
                // as success.
                return rowId >= 0;
            } else {
                int changed = db.update(TABLE_NAME, cv, COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
                return changed > 0;
            }
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "WidgetTable.insert exception", e);
            return false;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }


    /**
     * Reports nothing: deleting an absent id and a failed delete both return quietly.
     */
    public void delete(int id) {
        SQLiteDatabase db = null;
        try {
            db = mHelper.getWritableDatabase();
            String where = COLUMN_ID + " = ?";
            String[] whereArgs = new String[]{String.valueOf(id)};
            db.delete(TABLE_NAME, where, whereArgs);
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "WidgetTable.delete exception", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }


    public WidgetInfo queryInfo(int id) {
        SQLiteQueryBuilder qb;
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            qb = new SQLiteQueryBuilder();
            qb.setTables(TABLE_NAME);
            db = mHelper.getReadableDatabase();
            // A null projection returns every column, which getRecord needs because it reads all
            // ten by name.
            c = qb.query(db, null, WidgetTable.COLUMN_ID + " = ?",
                    new String[]{String.valueOf(id)}, null, null, null);

            if (c != null && c.moveToFirst()) {
                // Only the first row is mapped; Id is the primary key, so at most one row matches.
                return getRecord(c);
            }
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "WidgetTable.queryInfo exception", e);
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return null;
    }

    @Override
    public WidgetInfo getRecord(Cursor c) {
        WidgetInfo info = new WidgetInfo();
        // The cursor must carry all ten columns, since each is looked up by name with
        // getColumnIndex.
        info.setId(c.getInt(c.getColumnIndex(COLUMN_ID)));
        info.setType(c.getInt(c.getColumnIndex(COLUMN_TYPE)));
        info.setIndex(c.getString(c.getColumnIndex(COLUMN_INDEX)));
        info.setStock(c.getString(c.getColumnIndex(COLUMN_STOCK)));
        info.setBackground(c.getInt(c.getColumnIndex(COLUMN_BACKGROUND)));
        info.setTheme(c.getInt(c.getColumnIndex(COLUMN_THEME)));
        info.setCurrent(c.getInt(c.getColumnIndex(COLUMN_CURRENT)));
        info.setChargeID(c.getString(c.getColumnIndex(COLUMN_CHARGEID)));
        info.setStkGroupID(c.getString(c.getColumnIndex(COLUMN_GROUPID)));
        info.setCellCount(c.getInt(c.getColumnIndex(COLUMN_WIDGET_CELL)));

        return info;
    }


    /**
     * Returns a cursor already moved to its first row and holding only the Id column, or null when
     * nothing matches or the query throws. The caller owns the returned cursor and must close it;
     * the database passed in is never closed here.
     */
    public Cursor queryIds(SQLiteDatabase db, int id_type) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_NAME);

        Cursor c = null;
        try {
            // id_type is matched against the Type column, so the result lists widget ids of one
            // type.
            c = qb.query(db, new String[]{COLUMN_ID}, COLUMN_TYPE + " = ?", new String[]{String.valueOf(id_type)}, null, null, null);

            if (c != null) {
                if (c.moveToFirst()) {
                    return c;
                }
                // ensure to close cursor if it has no data to move first to prevent memory leak
                else {
                    c.close();
                }
            }
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "WidgetTable.queryIds exception", e);
        }
        return null;
    }

    @Override
    public boolean encryptedUpdate(SQLiteDatabase db) {
        // No column needs converting for this table, so it reports success without touching the
        // database.
        return true;
    }


    @Override
    protected long insertEncryptValues(SQLiteDatabase db, List<?> values) {
        // Each record gets its own transaction, so a failing record is logged and skipped while
        // the others still commit. result keeps only the last insert's return value; with three
        // records where the second fails, it holds the third record's outcome.
        final int NUMBER_OF_RECORDS = values.size();
        long result = -1;
        ContentValues cv;
        for (int i = 0; i < NUMBER_OF_RECORDS; i++) {
            cv = asContentValues((WidgetInfo) values.get(i));
            try {
                db.beginTransaction();
                result = db.insert(TABLE_NAME, null, cv);

                db.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
                if (Logger.getDebug()) {
                    Logger.debug(TABLE_NAME + " table insert encrypt data exception!");
                }
            } finally {
                db.endTransaction();
            }
        }

        return result;
    }


    /**
     * Writes only the first eight columns; GroupID and CellCount are left out, unlike insert,
     * which sets all ten.
     */
    public ContentValues asContentValues(Object args) {
        ContentValues cv = new ContentValues();

        // A null argument yields empty ContentValues rather than an exception.
        if (args == null) return cv;

        WidgetInfo widgetInfo = (WidgetInfo) args;
        cv.put(COLUMN_ID, widgetInfo.getId());
        cv.put(COLUMN_TYPE, widgetInfo.getType());
        cv.put(COLUMN_INDEX, widgetInfo.getIndex());
        cv.put(COLUMN_STOCK, widgetInfo.getStock());
        cv.put(COLUMN_BACKGROUND, widgetInfo.getBackground());
        cv.put(COLUMN_THEME, widgetInfo.getTheme());
        cv.put(COLUMN_CURRENT, widgetInfo.getCurrent());
        cv.put(COLUMN_CHARGEID, widgetInfo.getChargeID());

        return cv;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
