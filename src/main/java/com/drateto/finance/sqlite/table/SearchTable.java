/*
 * Keeps a per-name search tally in the SEARCH table. insert reads the current count with getCount,
 * then either adds a row with count 1 or writes back the count plus one. getCount reports -1 for a
 * missing row or an error, and query returns an open cursor over names that start with a given
 * key. The hooks inherited from SQLiteTable (encryptedUpdate, insertEncryptValues,
 * asContentValues, getRecord) move rows between the stored form and a two-element Object array,
 * and asContentValues encrypts the name through CryptUtil. Methods that get their own database
 * from mHelper close it before returning, while query works on a database the caller supplies.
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

import java.util.Hashtable;
import java.util.List;

/**
 * 提供搜尋記錄
 *
 */
public class SearchTable extends SQLiteTable {

    /**
     * 搜尋的名稱，存入的值為商品帳號
     */
    public static final String COLUMN_IDNAME = "IDName";

    /**
     * 統計搜尋的次數
     */
    public static final String COLUMN_COUNT = "Count";

    /**
     * 記錄使用者使用的搜尋紀錄
     */
    @SuppressWarnings("unused")
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS SEARCH ("
            + "IDName TEXT PRIMARY KEY, "
            + "Count INTEGER);";

    /**
     * 資料表名稱
     */
    public static final String TABLE_NAME = "SEARCH";

    /**
     * 查詢搜尋次數的語法
     */
    private static final String QUERY_COUNT = "SELECT Count FROM SEARCH WHERE IDName = ? ;";

    /**
     * 是否成功地開啟資料庫，開啟則不用再重復開啟
     */
    private static boolean isOpened = false;

    public SearchTable(SQLiteOpenHelper helper, String dbName, int version) {
        super(helper, dbName, version);
    }

    @Override
    public boolean encryptedUpdate(SQLiteDatabase db) {
        // A getDataCount result of -1 is taken to mean the table is absent, so it is created.
        // Otherwise its existing rows are rewritten in encrypted form. The result is true either
        // way.
        if (getDataCount(db, TABLE_NAME) != -1) {
            convertTableDataEncrypt(db); // table exists.
        } else {
            onCreate(db); // table no exists.
        }
        return true;
    }

    @Override
    public boolean open() {
        // isOpened is static, so once any SearchTable instance opens successfully, later calls on
        // every instance return true without calling super.open again. A failed open leaves it
        // false, so the next call retries.
        if (isOpened) {
            return true;
        }
        isOpened = super.open();
        return isOpened;
    }

    @Override
    public boolean onCreate(SQLiteDatabase db) {
        Log.i(DATABASE_NAME, DATABASE_NAME + " TABLE " + TABLE_NAME + " onCreate");
        boolean isSuccess = false;
        try {
            // CREATE TABLE IF NOT EXISTS makes a repeat call harmless. Any exception is logged and
            // reported as false.
            db.execSQL(CREATE_TABLE);
            isSuccess = true;
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "SearchTable.onCreate exception", e);
        }
        return isSuccess;
    }

    @Override
    public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(DATABASE_NAME, DATABASE_NAME + " TABLE " + TABLE_NAME + " onUpgrade "
                + "oldVersion=" + oldVersion + " newVersion=" + newVersion);

        // No schema change is made between versions; the upgrade only logs and reports success.
        return true;
    }

    @Override
    protected long insertEncryptValues(SQLiteDatabase db, List<?> all) {
        long ret = -1;
        int total = all.size();
        // Each record gets its own transaction, so a failing row is logged and skipped while the
        // other rows are still committed. ret keeps only the last insert's row id (or -1), and an
        // empty list returns -1.
        for (int i = 0; i < total; i++) {
            Object item = all.get(i);
            ContentValues cv = asContentValues(item);
            try {
                db.beginTransaction();
                ret = db.insert(TABLE_NAME, null, cv);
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
        return ret;
    }

    /**
     * 將舊資料轉換成新的儲存資料，若是有加密的資料需在此函式中處理
     */
    public ContentValues asContentValues(Object obj) {
        ContentValues cv = new ContentValues();

        // A null record yields empty values rather than an exception.
        if (obj == null) {
            return cv;
        }

        // The record is read as a two-element array: [0] is the name string and [1] is the count
        // as an Integer or null. A null count is stored as SQL NULL.
        Object[] data = (Object[]) obj;
        cv = new ContentValues();

        // Only the name is encrypted; the count is stored as given.
        cv.put(COLUMN_IDNAME, CryptUtil.encString((String) data[0]));

        if (data[1] == null) {
            cv.putNull(COLUMN_COUNT);
        } else {
            cv.put(COLUMN_COUNT, (Integer) data[1]);
        }

        return cv;
    }

    @Override
    public Object getRecord(Cursor cs) {
        Object[] ret = new Object[2];
        String idName = cs.getString(cs.getColumnIndex(COLUMN_IDNAME));
        // Returns the name as stored and the count as an int, in the same [name, count] order that
        // asContentValues reads.
        int count = cs.getInt(cs.getColumnIndex(COLUMN_COUNT));

        ret[0] = idName;
        ret[1] = count;
        return ret;
    }

    /**
     * 清除表中所有資料
     */
    public void clear() {
        SQLiteDatabase db = null;
        try {
            db = mHelper.getWritableDatabase();
            // A null where clause deletes every row. Errors are logged, not thrown, so the caller
            // cannot tell whether the table was emptied.
            db.delete(TABLE_NAME, null, null);
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "SearchTable.clear exception", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 取得使用者使用 idName 的次數
     *
     * @param idName
     *            搜尋名稱，存入的值為商品帳號
     * @return 搜尋的次數，若錯誤或未使用過則回傳 -1
     */
    public int getCount(String idName) {
        int retConnectCount = -1;
        SQLiteDatabase db = null;
        Cursor cs = null;
        try {
            db = mHelper.getReadableDatabase();
            cs = db.rawQuery(QUERY_COUNT, new String[] { idName });
            if (cs != null && cs.moveToFirst()) {
                // Column 0 is Count, the only column selected. IDName is the primary key, so at
                // most one row matches, and with no row the result stays -1.
                retConnectCount = cs.getInt(0);
            }
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "SearchTable.getCount exception", e);
        } finally {
            if (cs != null) {
                cs.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return retConnectCount;
    }

    /**
     * 更新/新增使用者使用 idName 的次數
     *
     * @param idName
     *            搜尋名稱，存入的值為商品帳號
     * @return 是否更新成功
     */
    public boolean insert(String idName) {
        // getCount opens and closes its own connection before the writable one here is obtained. A
        // result below zero means no row or a read error, so a new row starting at 1 is inserted.
        int connectCount = getCount(idName);
        SQLiteDatabase db = null;
        boolean isSuccess = false;
        try {
            db = mHelper.getWritableDatabase();
            if (connectCount < 0) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_IDNAME, idName);
                values.put(COLUMN_COUNT, 1);
                long suc = db.insert(TABLE_NAME, null, values);
                if (suc >= 0) {
                    isSuccess = true;
                }
            } else {
                ContentValues values = new ContentValues();
                values.put(COLUMN_IDNAME, idName);
                // Example: a stored count of 3 is written back as 4. The update matches by IDName
                // and counts as success only if at least one row changed.
                values.put(COLUMN_COUNT, ++connectCount);
                String whereStr = COLUMN_IDNAME + " = ?";
                int suc = db.update(TABLE_NAME, values, whereStr, new String[] { idName });
                if (suc > 0) {
                    isSuccess = true;
                }
            }
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "SearchTable.insert exception", e);
            isSuccess = false;
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return isSuccess;
    }

    /**
     * 查詢資料存入 cursor
     */
    public Cursor query(SQLiteDatabase db, String key, boolean sortByCount) {
        Cursor cursor = null;
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE_NAME);
        // prefix match; the key is bound as an argument
        String selection = COLUMN_IDNAME + " like ?";
        // A key of "AB" becomes the pattern "AB%", matching every name that starts with AB.
        String[] selectionArgs = new String[] { key + "%" };
        try {
            String sortType = null;
            if (sortByCount) {
                // Puts the most-searched names first; with sortByCount false the order is left to
                // SQLite.
                sortType = "COUNT DESC";
            }
            cursor = builder.query(db, new String[] { COLUMN_IDNAME, COLUMN_COUNT },
                    selection, selectionArgs, null, null, sortType);
            if (cursor != null) {
                // On a hit the cursor is returned positioned on its first row, and the caller must
                // close it. An empty result closes the cursor and yields null, as does any
                // exception. The db passed in is never closed here.
                if (cursor.moveToFirst()) {
                    return cursor;
                } else {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "SearchTable.query exception", e);
        }
        return null;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
