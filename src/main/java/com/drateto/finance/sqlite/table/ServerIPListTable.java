/*
 * Stores server address entries as rows of product id, type and IP in TB_SERVERIP_LIST and maps
 * them to and from ServerIP records. insert and insertMultiple first ask hasRecord whether the
 * same PID, IP and TYPE triple exists and add a row only when it does not, so these methods never
 * write a duplicate triple. query turns every matching row into a ServerIP through getRecord and
 * returns null rather than an empty list when nothing matches. The open, onCreate, encryptedUpdate
 * and insertEncryptValues hooks follow the same pattern as SearchTable, but values are stored
 * unencrypted. Methods that fetch a database from mHelper close it themselves, while the hasRecord
 * overload taking a db leaves it open for the caller.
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
import com.drateto.finance.sqlite.record.ServerIP;
import com.drateto.finance.sqlite.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 產品中各種使用的ip定義
 */
public class ServerIPListTable extends SQLiteTable {

    /** id*/
    public static final String COLUMN_PID = "PID";
    public static final String COLUMN_SERVER_TYPE = "TYPE";
    public static final String COLUMN_SERVER_IP = "IP";

    /** 建立本機記錄 資料表語法 */
    @SuppressWarnings("unused")
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS TB_SERVERIP_LIST ("
        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + COLUMN_PID + " TEXT NOT NULL, "
        + COLUMN_SERVER_TYPE + " TEXT NOT NULL, "
        + COLUMN_SERVER_IP + " TEXT NOT NULL);";

    /** 資料表名稱 */
    public static final String TABLE_NAME = "TB_SERVERIP_LIST";

    /** 是否成功地開啟資料庫，開啟則不用再重復開啟 */
    private static boolean isOpened = false;


    /** 取出物件中的欄位值 */
    public static final int IDX_ID = 0;
    /**
     * Together with IDX_ID these follow the column order of CREATE_TABLE: _id, PID, TYPE, IP.
     */
    public static final int IDX_PID = 1;
    public static final int IDX_TYPE= 2;
    public static final int IDX_IP = 3;

    public ServerIPListTable(SQLiteOpenHelper helper, String dbName, int version) {
        super(helper, dbName, version);
    }

    @Override
    public boolean encryptedUpdate(SQLiteDatabase db) {
        // A getDataCount result of -1 means the table is missing, so it is created. Otherwise its
        // existing rows are converted to the encrypted layout.
        if (getDataCount(db, TABLE_NAME) != -1) {
            convertTableDataEncrypt(db);	// table exists.
        } else {
            onCreate(db);					// table no exists.
        }
        return true;
    }

    @Override
    public boolean open() {
        // isOpened is static and shared by all ServerIPListTable instances, separate from
        // SearchTable's own flag. Only a successful open sets it.
        if (isOpened) return true;
        isOpened = super.open();
        return isOpened;
    }

    @Override
    public boolean onCreate(SQLiteDatabase db) {
        Log.i(DATABASE_NAME, DATABASE_NAME + " TABLE " + TABLE_NAME + " onCreate");
        boolean isSuccess = false;
        try {
            // _id is AUTOINCREMENT and the other three columns are NOT NULL, so SQLite rejects a
            // ServerIP whose pid, type or IP is null.
            db.execSQL(CREATE_TABLE);
            isSuccess = true;
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "ServerIPListTable.onCreate exception", e);
        }
        return isSuccess;
    }

    @Override
    public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(DATABASE_NAME, DATABASE_NAME + " TABLE " + TABLE_NAME + " onUpgrade "
                + "oldVersion=" + oldVersion + " newVersion=" + newVersion);

        // No migration is performed; the version change is only logged.
        return true;
    }

    @Override
    protected long insertEncryptValues(SQLiteDatabase db, List<?> all) {
        long ret = -1;
        int total = all.size();
        for (int i = 0; i < total; i++) {
            // Every element must be a ServerIP. Any other type throws ClassCastException out of
            // the method, since only SQLException is caught. Each row is committed in its own
            // transaction, and the returned value is the last insert's row id, or -1 for an empty
            // list.
            ServerIP item = (ServerIP) all.get(i);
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

        if (obj == null) {
            return cv;
        }

        ServerIP data = (ServerIP) obj;
        // _id is left out so SQLite assigns a fresh one, and the values are stored exactly as the
        // getters return them.
        cv = new ContentValues();

        cv.put(COLUMN_PID, data.getpId());
        cv.put(COLUMN_SERVER_TYPE, data.getType());
        cv.put(COLUMN_SERVER_IP, data.getIp());

        return cv;
    }

    /**
     * 清除表中所有資料
     * @return 是否清除成功
     */
    public boolean clear() {
        SQLiteDatabase db = null;
        try {
            db = mHelper.getWritableDatabase();
            // Returns true once delete completes, and false if opening or deleting throws.
            db.delete(TABLE_NAME, null, null);
            return true;
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "ServerIPListTable.clear exception", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return false;
    }

    /**
     * 新增多筆伺服器IP紀錄，已存在的紀錄略過
     * @param list 紀錄Ip列表
     * @return 是否新增成功
     */
    public boolean insertMultiple(ArrayList<DataCrypt> list) {
        SQLiteDatabase db = null;
        try {
            // One writable connection serves the whole list without a transaction, so rows added
            // before an exception stay in the table. A null list, or an element that is not a
            // ServerIP, ends in the catch and returns false.
            db = mHelper.getWritableDatabase();
            for (int i = 0; i < list.size(); i++) {

                ServerIP data = (ServerIP)list.get(i);
                // The triple check also catches repeats inside the list itself, because an earlier
                // copy has already been inserted on the same connection. For example, two
                // identical entries produce one row.
                boolean hasRecord = hasRecord(db, COLUMN_PID + "=? AND " +
                                                  COLUMN_SERVER_IP + "=? AND " +
                                                  COLUMN_SERVER_TYPE + "=?",
                                              new String[]{data.getpId(), data.getIp(), data.getType()});

                if (!hasRecord) {
                    ContentValues cv = new ContentValues();
                    cv.put(COLUMN_PID, data.getpId());
                    cv.put(COLUMN_SERVER_TYPE, data.getType());
                    cv.put(COLUMN_SERVER_IP, data.getIp());
                    db.insert(TABLE_NAME, null, cv);
                }
            }
            // true means the loop finished; the row id from each insert is not examined.
            return true;
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "ServerIPListTable.insertMultiple exception", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return false;
    }

    /**
     * 依據商品代號insert 資料出來
     * @param pId 商品帳號
     * @param ip 商品 IP
     * @param type key 的type 
     * @return true or false
     */
    public boolean insert(String pId, String ip , String type) {
        ServerIP record = new ServerIP();
        record.setIp(ip);
        record.setpId(pId);
        record.setType(type);

        // Delegates with a record whose id is unset, since only pid, type and IP are written.
        return insert(record);
    }

    /**
     * 依據商品server info資料insert 資料出來
     * @param data server info
     * @return true or false
     */
    public boolean insert(ServerIP data){
        SQLiteDatabase db = null;
        try {
            db = mHelper.getWritableDatabase();
            // The transaction is marked successful only when a row is inserted. When the triple
            // already exists or data is null, endTransaction in finally closes an empty
            // transaction, and the method still returns true.
            db.beginTransaction();
            if (data != null) {

                boolean hasRecord = hasRecord(db, COLUMN_PID + "=? AND " +
                                                  COLUMN_SERVER_IP + "=? AND " +
                                                  COLUMN_SERVER_TYPE + "=?",
                                              new String[]{data.getpId(), data.getIp(), data.getType()});

                if (!hasRecord) {
                    ContentValues cv = new ContentValues();
                    cv.put(COLUMN_PID, data.getpId());
                    cv.put(COLUMN_SERVER_TYPE, data.getType());
                    cv.put(COLUMN_SERVER_IP, data.getIp());

                    db.insert(TABLE_NAME, null, cv);
                    db.setTransactionSuccessful();
                }
            }
            return true;
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "ServerIPListTable.insertMultiple exception", e);
        } finally {
            if (db != null) {
                // endTransaction pairs the beginTransaction above and must run before close. It is
                // skipped only when no database was obtained.
                db.endTransaction();
                db.close();
            }
        }
        return false;
    }

    /** 
     * 依據搜尋條件去回傳搜尋結果
     * 
     * @param selection 查詢的條件
     * @param selectionArg 選擇的參數
     * @return 回傳搜尋結果，如果資料表為空值、有錯誤時、或不存在則回傳null
     */
    public ArrayList<DataCrypt> query(String selection, String[] selectionArg) {
        ArrayList<DataCrypt> ret = null;
        SQLiteDatabase db = null;
        Cursor cs = null;
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE_NAME);
        try {
            db = mHelper.getReadableDatabase();
            // A null projection returns all columns, which getRecord needs, and a null selection
            // returns every row. selectionArg values replace the ? placeholders in order.
            cs = builder.query(db, null, selection, selectionArg, null, null, null);
            if (cs != null && cs.moveToFirst()) {
                ret = new ArrayList<DataCrypt>();
                // Rows are read by count from the first position, and getRecord turns each one
                // into a ServerIP stored as a DataCrypt.
                int etrySize = cs.getCount();
                for(int i =0 ; i < etrySize;i++){
                    ret.add(getRecord(cs));
                    cs.moveToNext();
                }
                return ret;
            }
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "ServerIPListTable.query exception", e);
        } finally {
            if (cs != null) {
                cs.close();
            }
            if (db != null) {
                db.close();
            }
        }
        // No match, or any exception, gives null rather than an empty list, so callers must check
        // for null.
        return null;
    }

    /** 
     * 是否已經存在某個 pid 的資料
     * 
     * @see #hasRecord(SQLiteDatabase db, String selection, String[] selectionArg)
     * @param pid 商品代號
     * @return 是否存在
     */
    public boolean hasRecord(String pid) {
        SQLiteDatabase db = null;
        try {
            db = mHelper.getReadableDatabase();
            // The return happens inside try, yet finally still closes the database. An exception
            // while opening yields false.
            return hasRecord(db, COLUMN_PID + " = ? ", new String[]{pid});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return false;
    }

    /** 
     * 是否已經有記錄存在
     * 
     * @see #query(String selection, String[] selectionArg)
     * @param db 資料庫
     * @param selection 查詢的條件
     * @param selectionArg 選擇的參數
     * @return 是否存在記錄
     */
    public boolean hasRecord(SQLiteDatabase db, String selection, String[] selectionArg) {
        Cursor cs = null;
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE_NAME);
        boolean ret = false;
        try {
            // The db belongs to the caller and stays open; only the cursor is closed. Any matching
            // row makes ret true, and an exception leaves it false.
            cs = builder.query(db, null, selection, selectionArg, null, null, null);
            if (cs != null && cs.moveToFirst()) {
                ret = true;
            } else {
                ret = false;
            }
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "ServerIPListTable.hasRecord exception", e);
        } finally {
            if (cs != null) {
                cs.close();
            }
        }
        return ret;
    }

    /** 取出物件中的欄位值 */
    @Override
    public ServerIP getRecord(Cursor cs) {
        ServerIP ret = new ServerIP();
        // Columns are looked up by name, so the cursor must include _id, PID, TYPE and IP, as the
        // all-column queries in this class do.
        ret.setId(cs.getInt(cs.getColumnIndex("_id")));
        ret.setpId(cs.getString(cs.getColumnIndex(COLUMN_PID)));
        ret.setType(cs.getString(cs.getColumnIndex(COLUMN_SERVER_TYPE)));
        ret.setIp(cs.getString(cs.getColumnIndex(COLUMN_SERVER_IP)));

        return ret;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
