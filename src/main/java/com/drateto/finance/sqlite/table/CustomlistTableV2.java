/*
 * Stores a user's watchlist entries in one SQLite table, where each row also carries the group it
 * belongs to. Most writes match rows on the same four columns (product_id, user_id, group_id,
 * stk_code). The single-record insert and update methods open the writable database from mHelper,
 * call hasRecord with that key, then insert, update or skip, and close the database before
 * returning. The methods ending in Multiple take a list of DataCrypt elements that must be
 * CustomListGroupRecordV2 and run the whole list inside one transaction. query and getRecord map
 * rows back into records, while onCreate, onUpgrade, encryptedUpdate, insertEncryptValues and open
 * override SQLiteTable.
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
import com.drateto.finance.sqlite.record.CustomListGroupRecordV2;
import com.drateto.finance.sqlite.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 自選股 資料表，其中群組資訊也一併列入
 *
 */
public class CustomlistTableV2 extends SQLiteTable {

    /** 資料表名稱 */
    public static final String TABLE_NAME = "CUSTOM_INFO_V2";

    /**
     * Product id column; together with user_id, group_id and stk_code it forms the four-column key
     * that the update, delete and hasRecord where clauses match on. Every data column is declared
     * TEXT, so ids and codes are compared as strings.
     */
    public static final String COLUMN_PRODUCT_ID = "product_id";

    /** 自選股 user_id欄位名稱 */
    public static final String COLUMN_USER_ID = "user_id";

    /** 自選股 group_id欄位名稱 */
    public static final String COLUMN_GROUP_ID = "group_id";

    /** 自選股 stk_code欄位名稱 */
    public static final String COLUMN_STK_CODE = "stk_code";

    /** 自選股 stk_name欄位名稱 */
    public static final String COLUMN_STK_NAME = "stk_name";

    /** 自選股 stk_type欄位名稱 */
    public static final String COLUMN_STK_TYPE = "stk_type";

    /** 自選股 stk_market_type 欄位名稱 */
    public static final String COLUMN_STK_MARKET_TYPE = "stk_market_type";

    /** 自選股 sound_flag欄位名稱 */
    public static final String COLUMN_SOUND_FLAG = "sound_flag";

    /** 建構table的SQL語法 */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " " +
            "(" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COLUMN_PRODUCT_ID + " TEXT DEFAULT 0," + COLUMN_USER_ID + " TEXT DEFAULT 0," +
            COLUMN_GROUP_ID + " TEXT DEFAULT 0," + COLUMN_STK_CODE + " TEXT DEFAULT 0," +
            COLUMN_STK_NAME + " TEXT DEFAULT 0," + COLUMN_STK_TYPE + " TEXT DEFAULT 0," +
            COLUMN_STK_MARKET_TYPE + " TEXT DEFAULT 0,"+
            COLUMN_SOUND_FLAG + " TEXT DEFAULT FALSE);";

    /** 以_id查詢的SQL語法 */
    private static final String QUERY_ID = "SELECT _id FROM " + TABLE_NAME + " WHERE _id = ? ;";

    /**
     * Passes everything to SQLiteTable; mHelper and DATABASE_NAME, used throughout, are not
     * declared here and so come from that superclass chain.
     */
    public CustomlistTableV2(SQLiteOpenHelper helper, String databaseName, int databaseVersion) {
        super(helper, databaseName, databaseVersion);
    }

    @Override
    public boolean onCreate(SQLiteDatabase db) {
        Log.i(DATABASE_NAME, DATABASE_NAME + " TABLE " + TABLE_NAME + " onCreate");
        try {
            // CREATE_TABLE uses IF NOT EXISTS, so running it on an existing table does nothing;
            // that is what lets encryptedUpdate and transferOldTableToNewTable call onCreate
            // without checking first. The schema has an autoincrement _id plus eight TEXT columns
            // defaulting to 0, except sound_flag, which defaults to FALSE.
            db.execSQL(CREATE_TABLE);
            return true;
        }
        catch (Exception e) {
            // Any failure is logged and reported as false rather than thrown, so the caller
            // decides how to react.
            Log.e(DATABASE_NAME, "CustomTableV2.onCreate exception", e);
            return false;
        }
    }

    @Override
    public boolean onUpgrade(SQLiteDatabase db, final int oldVersion, int newVersion) {
        Log.i(DATABASE_NAME, DATABASE_NAME + " TABLE " + TABLE_NAME
                + " onUpgrade oldVersion=" + oldVersion + " newVersion=" + newVersion);
        // Only databases older than version 7 get the two ALTERs. For example, oldVersion 6 to
        // newVersion 8 adds stk_type and stk_market_type, while oldVersion 7 or later changes
        // nothing. If stk_type already exists, the first ALTER throws, the second is skipped, and
        // the exception is only logged.
        if(oldVersion < 7) {
            try {
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_STK_TYPE + " TEXT DEFAULT 0;");
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_STK_MARKET_TYPE + " TEXT DEFAULT 0;");
            }
            catch (Exception e) {
                Log.e(DATABASE_NAME, "CustomlistTableV2.onUpgrade exception", e);
            }
        }

        // The result is true on every path, including when an ALTER failed.
        return true;
    }

    /**
     * 在更新版本時將舊的資料表轉換轉換至新的資料表
     *
     * @param db
     * @param oldVersion 舊版本
     * @param newVersion 新版本
     * @param count 步驟
     */
    private void transferOldTableToNewTable(SQLiteDatabase db, int oldVersion, int newVersion,
            int count) {
        // A count of 0 keeps no data: the table is dropped and recreated empty through onCreate.
        // DROP TABLE without IF EXISTS throws if the table is missing, and nothing in this method
        // catches it.
        if (count == 0) {
            db.execSQL("DROP TABLE " + TABLE_NAME);
            onCreate(db);
        }
        else {
            // 將原本的table命名為tmp
            String tmp = "TMP_" + TABLE_NAME;
            // Renaming first frees the original name, so the following onCreate builds a new table
            // under TABLE_NAME instead of finding the old one and doing nothing.
            String rename = "ALTER TABLE " + TABLE_NAME + " RENAME TO " + tmp;
            db.execSQL(rename);

            // create table
            onCreate(db);

            // copy old table data to new table
            String insert =
                    "INSERT INTO " + TABLE_NAME + "( " + "product_id , " + "user_id , "
                            + "group_id , " + "stk_code , " + "stk_name , "
                            + "stk_type , "+ "stk_market_type , "
                            + "sound_flag" + " )" + " SELECT "
                            + "product_id , " + "user_id , " + "group_id , "
                            + "stk_code , " + " stk_name , " + "stk_type , "
                            + "stk_market_type , " + "sound_flag " +
                            "FROM " + tmp;
            // Copies the eight data columns by name; _id is not copied, so the new table numbers
            // the rows afresh. The old table must already have all eight columns, otherwise the
            // SELECT fails and the temporary table is left in place.
            db.execSQL(insert);

            // drop old table
            String drop = "DROP TABLE " + tmp;
            // The temporary table is dropped only after the copy has succeeded, since execSQL
            // throws on failure and stops the method before this point.
            db.execSQL(drop);
        }
    }

    @Override
    protected long insertEncryptValues(SQLiteDatabase db, List<?> list) {
        // keyId starts at -1, which is what an empty list returns.
        long keyId = -1;

        int size = list.size();

        for (int i = 0; i < size; i++) {
            Object data = list.get(i);
            // Each element is cast to CustomListGroupRecordV2; any other type throws
            // ClassCastException, which the SQLException handler below does not catch.
            ContentValues cntValues = asContentValues((CustomListGroupRecordV2) data);
            try {
                // Each row gets its own transaction, so a failing row does not undo rows inserted
                // before it. SQLiteDatabase.insert reports a failed insert by returning -1 rather
                // than throwing, so keyId ends as the row id of the last element, or -1 if that
                // last insert failed. The database is not closed here and stays with the caller.
                db.beginTransaction();
                keyId = db.insert(TABLE_NAME, null, cntValues);
                db.setTransactionSuccessful();
            }
            catch (SQLException e) {
                e.printStackTrace();
                if (Logger.getDebug()) {
                    Logger.debug(TABLE_NAME + " table insert encrypt data exception!");
                }
            }
            finally {
                db.endTransaction();
            }
        }
        return keyId;
    }

    public ContentValues asContentValues(final Object r) {

        ContentValues cntValues = new ContentValues();

        // A null record yields an empty ContentValues; any non-null object must be a
        // CustomListGroupRecordV2 or the cast throws.
        if (r == null) {
            return cntValues;
        }

        CustomListGroupRecordV2 data = (CustomListGroupRecordV2) r;

        // Holds the eight data columns; _id is omitted so SQLite assigns it.
        final ContentValues values = new ContentValues();

        values.put(COLUMN_PRODUCT_ID, data.getProductId());
        values.put(COLUMN_USER_ID, data.getUserId());
        values.put(COLUMN_GROUP_ID, data.getGroupId());
        values.put(COLUMN_STK_CODE, data.getStkCode());
        values.put(COLUMN_STK_NAME, data.getStkName());
        values.put(COLUMN_STK_TYPE, data.getStkType());
        values.put(COLUMN_STK_MARKET_TYPE,data.getStkMarketType());
        values.put(COLUMN_SOUND_FLAG, data.getSoundFlag());

        return values;
    }

    @Override
    public boolean encryptedUpdate(SQLiteDatabase db) {
        // A count of -1 from getDataCount leads to creating the table; any other count, including
        // 0, runs convertTableDataEncrypt on the existing data. The method returns true either
        // way.
        int recordCount = getDataCount(db, TABLE_NAME);
        if(recordCount != -1){
            convertTableDataEncrypt(db);
        } else {
            onCreate(db);
        }
        return true;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * 新增資料
     *
     * @param record CustomListGroupRecordV2
     * @return 如果新增成功回傳true
     */
    public boolean insert(final CustomListGroupRecordV2 record) {

        SQLiteDatabase db = null;

        try {
            // The database is opened per call and closed in finally on every path, including the
            // returns from inside the try block.
            db = mHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            // All eight data columns are written, so on the update path every column of the
            // matching row is overwritten with the record's values, sound_flag included.
            values.put(COLUMN_PRODUCT_ID, record.getProductId());
            values.put(COLUMN_USER_ID, record.getUserId());
            values.put(COLUMN_GROUP_ID, record.getGroupId());
            values.put(COLUMN_STK_CODE, record.getStkCode());
            values.put(COLUMN_STK_NAME, record.getStkName());
            values.put(COLUMN_STK_TYPE, record.getStkType());
            values.put(COLUMN_STK_MARKET_TYPE,record.getStkMarketType());
            values.put(COLUMN_SOUND_FLAG, record.getSoundFlag());
            // 如果資料已經存在，就執行update反之執行insert
            if (!hasRecord(db, record.getProductId(), record.getUserId(), record.getGroupId(),
                    record.getStkCode())) {
                // insert returns the new row id or -1 on failure, so keyId >= 0 means a row was
                // added.
                long keyId = db.insert(TABLE_NAME, null, values);
                return keyId >= 0;
            }
            else {
                // update returns the number of matching rows, and true needs at least one. If
                // hasRecord hit an exception it returned false, so that case takes the insert path
                // above.
                return db.update(
                        TABLE_NAME,
                        values,
                        COLUMN_PRODUCT_ID + " = ? AND " + COLUMN_USER_ID + " = ? AND " +
                                COLUMN_GROUP_ID + " = ? AND " + COLUMN_STK_CODE + " = ?",
                        new String[]{record.getProductId(), record.getUserId(), record.getGroupId(),
                                record.getStkCode()}) > 0;
            }
        }
        catch (Exception e) {
            Log.e(DATABASE_NAME, "CustomTableV2.insert exception", e);
        }
        finally {
            if (db != null) {
                db.close();
            }
        }
        // Reached only after a caught exception; for example, a null record throws on
        // record.getProductId() and ends here with false.
        return false;
    }

    /**
     * 新增資料(複數)，在進行新增資料時，會先確認資料庫裡是否有資料，如果有就更新反之則新增 (使用<code>
     * ArrayList<CustomListGroupRecordV2></code> )
     *
     * @param dataList CustomListGroupRecordV2 列表
     * @return 如果執行過程中發生錯誤就回傳 false，反之回傳 true
     */
    public boolean insertMultiple(final ArrayList<DataCrypt> dataList) {

        SQLiteDatabase db;

        try {
            // The database is obtained before the transaction starts, so an open failure returns
            // false with no transaction to end.
            db = mHelper.getWritableDatabase();
        }
        catch (Exception e) {
            Log.e(DATABASE_NAME, "CustomTableV2.insertMultiple exception", e);
            return false;
        }

        // One transaction covers the whole list: any exception skips setTransactionSuccessful, and
        // endTransaction in finally rolls back every row this call touched. db.insert swallows its
        // own SQL errors by returning -1, so a failed insert does not abort the batch.
        db.beginTransaction();
        try {
            for (int i = 0; i < dataList.size(); i++) {
                // Every element must be a CustomListGroupRecordV2; another type throws
                // ClassCastException and rolls back the batch. A null dataList throws on size()
                // and also returns false.
                CustomListGroupRecordV2 aInfo = (CustomListGroupRecordV2) dataList.get(i);

                // Example: a list [A new, B existing, C with isDelete] inserts A, updates B and
                // deletes C in one commit. hasRecord runs on the same connection inside the
                // transaction, so it sees rows inserted earlier in this loop; two entries with the
                // same key insert the first and then update it with the second.
                if (!aInfo.isDelete()) {
                    final ContentValues values = new ContentValues();
                    values.put(COLUMN_PRODUCT_ID, aInfo.getProductId());
                    values.put(COLUMN_USER_ID, aInfo.getUserId());
                    values.put(COLUMN_GROUP_ID, aInfo.getGroupId());
                    values.put(COLUMN_STK_CODE, aInfo.getStkCode());
                    values.put(COLUMN_STK_NAME, aInfo.getStkName());
                    values.put(COLUMN_STK_NAME, aInfo.getStkName());
                    values.put(COLUMN_STK_TYPE, aInfo.getStkType());
                    values.put(COLUMN_STK_MARKET_TYPE,aInfo.getStkMarketType());
                    values.put(COLUMN_SOUND_FLAG, aInfo.getSoundFlag());

                    // 如果資料已經存在，就執行update反之執行insert
                    if (!hasRecord(db, aInfo.getProductId(), aInfo.getUserId(), aInfo.getGroupId(),
                            aInfo.getStkCode())) {
                        db.insert(TABLE_NAME, null, values);
                    }
                    else {
                        db.update(
                                TABLE_NAME,
                                values,
                                COLUMN_PRODUCT_ID + " = ? AND " + COLUMN_USER_ID + " = ? AND " +
                                        COLUMN_GROUP_ID + " = ? AND " + COLUMN_STK_CODE + " = ?",
                                new String[]{aInfo.getProductId(), aInfo.getUserId(),
                                        aInfo.getGroupId(), aInfo.getStkCode()});
                    }
                } else {
                    // Deletion matches the same four columns; a record with no matching row
                    // deletes nothing and is not an error.
                    db.delete(
                            TABLE_NAME,
                            COLUMN_PRODUCT_ID + " = ? AND " + COLUMN_USER_ID + " = ? AND " +
                                    COLUMN_GROUP_ID + " = ? AND " + COLUMN_STK_CODE + " = ?",
                            new String[]{aInfo.getProductId(), aInfo.getUserId(),
                                    aInfo.getGroupId(), aInfo.getStkCode()});
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "CustomTableV2.insertMultiple exception", e);
            return false;
        } finally {
            // finally runs on both the success path and the return false path, so the transaction
            // ends and the database is closed before the method returns.
            db.endTransaction();
            db.close();
        }
        return true;
    }

    /**
     * 更新自選股名稱
     *
     * @param data CustomListGroupRecordV2
     * @return 如果執行過程中發生錯誤就回傳-1
     */
    public int updateName(final CustomListGroupRecordV2 data) {
        SQLiteDatabase db = null;
        try {
            db = mHelper.getWritableDatabase();

            // Only the four key columns and stk_name are written, so stk_type, stk_market_type and
            // sound_flag keep their stored values.
            ContentValues values = new ContentValues();
            values.put(COLUMN_PRODUCT_ID, data.getProductId());
            values.put(COLUMN_USER_ID, data.getUserId());
            values.put(COLUMN_GROUP_ID, data.getGroupId());
            values.put(COLUMN_STK_CODE, data.getStkCode());
            values.put(COLUMN_STK_NAME, data.getStkName());

            int affectedRows;
            // A missing row gives 0 without inserting, so callers can tell not found (0) from
            // updated (rows > 0) and from an exception (-1).
            if (!hasRecord(db, data.getProductId(), data.getUserId(), data.getGroupId(),
                    data.getStkCode())) {
                affectedRows = 0;
            }
            else {
                affectedRows =
                        db.update(TABLE_NAME, values, COLUMN_PRODUCT_ID + " = ? AND " +
                                        COLUMN_USER_ID + " = ? AND " + COLUMN_GROUP_ID + " = ? AND " +
                                        COLUMN_STK_CODE + " = ?", new String[]{data.getProductId(),
                                data.getUserId(), data.getGroupId(), data.getStkCode()});
            }

            return affectedRows;
        }
        catch (Exception e) {
            Log.e(DATABASE_NAME, "CustomTableV2.updateName exception", e);
            return -1;
        }
        finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 更新自選股名稱(複數)，在更新資料前會先檢查資料庫裡是否有該筆資料，如果有就更新反之則忽略更新 (使用<code>
     * ArrayList<CustomListGroupRecordV2></code> )
     *
     * @param dataList CustomListGroupRecordV2 列表
     * @return 如果執行過程中發生錯誤就回傳 false，反之回傳 true
     */
    public boolean updateNameMultiple(final ArrayList<DataCrypt> dataList) {

        SQLiteDatabase db = null;

        try {
            db = mHelper.getWritableDatabase();
        }
        catch (Exception e) {
            Log.e(DATABASE_NAME, "CustomTableV2.insertMultiple exception", e);
            return false;
        }

        // Same single-transaction pattern as insertMultiple, but a record whose key is not found
        // is skipped instead of inserted, while records flagged isDelete are still deleted.
        db.beginTransaction();
        try {
            for (int i = 0; i < dataList.size(); i++) {
                CustomListGroupRecordV2 aInfo = (CustomListGroupRecordV2) dataList.get(i);

                if (!aInfo.isDelete()) {
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_PRODUCT_ID, aInfo.getProductId());
                    values.put(COLUMN_USER_ID, aInfo.getUserId());
                    values.put(COLUMN_GROUP_ID, aInfo.getGroupId());
                    values.put(COLUMN_STK_CODE, aInfo.getStkCode());
                    values.put(COLUMN_STK_NAME, aInfo.getStkName());

                    // 如果資料已經存在，就執行update反之則忽略
                    if (hasRecord(db, aInfo.getProductId(), aInfo.getUserId(), aInfo.getGroupId(),
                            aInfo.getStkCode())) {
                        // Only the key columns and stk_name change; the other columns of the row
                        // stay as stored.
                        db.update(
                                TABLE_NAME,
                                values,
                                COLUMN_PRODUCT_ID + " = ? AND " + COLUMN_USER_ID + " = ? AND " +
                                        COLUMN_GROUP_ID + " = ? AND " + COLUMN_STK_CODE + " = ?",
                                new String[]{aInfo.getProductId(), aInfo.getUserId(),
                                        aInfo.getGroupId(), aInfo.getStkCode()});
                    }
                } else {
                    db.delete(
                            TABLE_NAME,
                            COLUMN_PRODUCT_ID + " = ? AND " + COLUMN_USER_ID + " = ? AND " +
                                    COLUMN_GROUP_ID + " = ? AND " + COLUMN_STK_CODE + " = ?",
                            new String[]{aInfo.getProductId(), aInfo.getUserId(),
                                    aInfo.getGroupId(), aInfo.getStkCode()});
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "CustomTableV2.updateNameMultiple exception", e);
            return false;
        } finally {
            db.endTransaction();
            db.close();
        }
        return true;
    }

    /**
     * 更新商品基本資訊
     *
     * @param aData CustomListGroupRecordV2
     * @return 如果執行過程中發生錯誤就回傳-1
     */
    public int updateInfo(final CustomListGroupRecordV2 aData) {
        SQLiteDatabase db = null;
        try {
            db = mHelper.getWritableDatabase();

            // Writes the key columns plus stk_name, stk_type and stk_market_type; sound_flag is
            // left untouched.
            final ContentValues values = new ContentValues();
            values.put(COLUMN_PRODUCT_ID, aData.getProductId());
            values.put(COLUMN_USER_ID, aData.getUserId());
            values.put(COLUMN_GROUP_ID, aData.getGroupId());
            values.put(COLUMN_STK_CODE, aData.getStkCode());
            values.put(COLUMN_STK_NAME, aData.getStkName());
            values.put(COLUMN_STK_TYPE, aData.getStkType());
            values.put(COLUMN_STK_MARKET_TYPE, aData.getStkMarketType());

            int affectedRows;
            if (!hasRecord(db, aData.getProductId(), aData.getUserId(), aData.getGroupId(),
                    aData.getStkCode())) {
                // As in updateName, the result is 0 for a missing row, the updated row count
                // otherwise, and -1 after an exception.
                affectedRows = 0;
            }
            else {
                affectedRows =
                        db.update(TABLE_NAME, values, COLUMN_PRODUCT_ID + " = ? AND " +
                                        COLUMN_USER_ID + " = ? AND " + COLUMN_GROUP_ID + " = ? AND " +
                                        COLUMN_STK_CODE + " = ?", new String[]{aData.getProductId(),
                                aData.getUserId(), aData.getGroupId(), aData.getStkCode()});
            }

            return affectedRows;
        }
        catch (Exception e) {
            Log.e(DATABASE_NAME, "CustomTableV2.updateName exception", e);
            return -1;
        }
        finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 更新商品基本資訊 (複數) (使用<code>ArrayList<CustomListGroupRecordV2></code>)
     *
     * @param dataList CustomListGroupRecordV2 列表
     * @return 執行過程中發生錯誤就回傳false，反之true
     */
    public boolean updateInfoMultiple(final ArrayList<DataCrypt> dataList) {

        SQLiteDatabase db = null;

        try {
            db = mHelper.getWritableDatabase();
        }
        catch (Exception e) {
            Log.e(DATABASE_NAME, "CustomTableV2.insertMultiple exception", e);
            return false;
        }

        // Same flow as updateNameMultiple: existing rows get name, type and market type, missing
        // keys are skipped, and records flagged isDelete are deleted, all committed or rolled back
        // together.
        db.beginTransaction();
        try {
            for (int i = 0; i < dataList.size(); i++) {
                CustomListGroupRecordV2 aInfo = (CustomListGroupRecordV2) dataList.get(i);

                if (!aInfo.isDelete()) {
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_PRODUCT_ID, aInfo.getProductId());
                    values.put(COLUMN_USER_ID, aInfo.getUserId());
                    values.put(COLUMN_GROUP_ID, aInfo.getGroupId());
                    values.put(COLUMN_STK_CODE, aInfo.getStkCode());
                    values.put(COLUMN_STK_NAME, aInfo.getStkName());
                    values.put(COLUMN_STK_TYPE, aInfo.getStkType());
                    values.put(COLUMN_STK_MARKET_TYPE, aInfo.getStkMarketType());

                    // 如果資料已經存在，就執行update反之則忽略
                    if (hasRecord(db, aInfo.getProductId(), aInfo.getUserId(), aInfo.getGroupId(),
                            aInfo.getStkCode())) {
                        db.update(
                                TABLE_NAME,
                                values,
                                COLUMN_PRODUCT_ID + " = ? AND " + COLUMN_USER_ID + " = ? AND " +
                                        COLUMN_GROUP_ID + " = ? AND " + COLUMN_STK_CODE + " = ?",
                                new String[]{aInfo.getProductId(), aInfo.getUserId(),
                                        aInfo.getGroupId(), aInfo.getStkCode()});
                    }
                } else {
                    db.delete(
                            TABLE_NAME,
                            COLUMN_PRODUCT_ID + " = ? AND " + COLUMN_USER_ID + " = ? AND " +
                                    COLUMN_GROUP_ID + " = ? AND " + COLUMN_STK_CODE + " = ?",
                            new String[]{aInfo.getProductId(), aInfo.getUserId(),
                                    aInfo.getGroupId(), aInfo.getStkCode()});
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "CustomTableV2.updateNameMultiple exception", e);
            return false;
        } finally {
            db.endTransaction();
            db.close();
        }
        return true;
    }


    /**
     * 更新TTS播報旗標
     *
     * @param data CustomListGroupRecordV2
     * @return 如果執行過程中發生錯誤就回傳-1
     */
    public int updateTTS(final CustomListGroupRecordV2 data) {
        SQLiteDatabase db = null;
        try {
            db = mHelper.getWritableDatabase();

            // Besides the key columns only sound_flag is written, so the name and type columns
            // keep their values.
            ContentValues values = new ContentValues();
            values.put(COLUMN_PRODUCT_ID, data.getProductId());
            values.put(COLUMN_USER_ID, data.getUserId());
            values.put(COLUMN_GROUP_ID, data.getGroupId());
            values.put(COLUMN_STK_CODE, data.getStkCode());
            values.put(COLUMN_SOUND_FLAG, data.getSoundFlag());

            int affectedRows;
            if (!hasRecord(db, data.getProductId(), data.getUserId(), data.getGroupId(),
                    data.getStkCode())) {
                // A missing row is not created here; the method returns 0, and -1 only on an
                // exception.
                affectedRows = 0;
            }
            else {
                affectedRows =
                        db.update(TABLE_NAME, values, COLUMN_PRODUCT_ID + " = ? AND " +
                                        COLUMN_USER_ID + " = ? AND " + COLUMN_GROUP_ID + " = ? AND " +
                                        COLUMN_STK_CODE + " = ?", new String[]{data.getProductId(),
                                data.getUserId(), data.getGroupId(), data.getStkCode()});
            }

            return affectedRows;
        }
        catch (Exception e) {
            Log.e(DATABASE_NAME, "CustomTableV2.updateTTS exception", e);
            return -1;
        }
        finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 更新商品TTS播報旗標(複數)(使用<code>ArrayList<CustomListGroupRecordV2></code>)
     *
     * @param dataList CustomListGroupRecordV2 列表
     * @return 執行過程中發生錯誤就回傳false，反之true
     */
    public boolean updateTTSMultiple(final ArrayList<DataCrypt> dataList) {

        SQLiteDatabase db = null;

        try {
            db = mHelper.getWritableDatabase();
        }
        catch (Exception e) {
            Log.e(DATABASE_NAME, "CustomTableV2.updateTTSMultiple exception", e);
            return false;
        }

        // Same pattern as the other update batches, applied to sound_flag: found keys are updated,
        // missing keys skipped and isDelete records deleted, in one transaction.
        db.beginTransaction();
        try {
            for (int i = 0; i < dataList.size(); i++) {
                CustomListGroupRecordV2 aInfo = (CustomListGroupRecordV2) dataList.get(i);

                if (!aInfo.isDelete()) {
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_PRODUCT_ID, aInfo.getProductId());
                    values.put(COLUMN_USER_ID, aInfo.getUserId());
                    values.put(COLUMN_GROUP_ID, aInfo.getGroupId());
                    values.put(COLUMN_STK_CODE, aInfo.getStkCode());
                    values.put(COLUMN_SOUND_FLAG, aInfo.getSoundFlag());

                    // 如果資料已經存在，就執行update反之則忽略
                    if (hasRecord(db, aInfo.getProductId(), aInfo.getUserId(), aInfo.getGroupId(),
                            aInfo.getStkCode())) {
                        db.update(
                                TABLE_NAME,
                                values,
                                COLUMN_PRODUCT_ID + " = ? AND " + COLUMN_USER_ID + " = ? AND " +
                                        COLUMN_GROUP_ID + " = ? AND " + COLUMN_STK_CODE + " = ?",
                                new String[]{aInfo.getProductId(), aInfo.getUserId(),
                                        aInfo.getGroupId(), aInfo.getStkCode()});
                    }
                } else {
                    db.delete(
                            TABLE_NAME,
                            COLUMN_PRODUCT_ID + " = ? AND " + COLUMN_USER_ID + " = ? AND " +
                                    COLUMN_GROUP_ID + " = ? AND " + COLUMN_STK_CODE + " = ?",
                            new String[]{aInfo.getProductId(), aInfo.getUserId(),
                                    aInfo.getGroupId(), aInfo.getStkCode()});
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "CustomTableV2.updateTTSMultiple exception", e);
            return false;
        } finally {
            db.endTransaction();
            db.close();
        }
        return true;
    }

    /**
     * 新增該商品，若資料已存在則先刪除該產品、使用者的所有自選股資料後再新增
     *
     * @param record CustomListGroupRecordV2
     * @return 如果新增成功回傳true
     */
    public boolean deleteBeforeInsert(final CustomListGroupRecordV2 record) {

        SQLiteDatabase db = null;

        try {
            db = mHelper.getWritableDatabase();
            // All eight data columns go into the new row.
            ContentValues values = new ContentValues();
            values.put(COLUMN_PRODUCT_ID, record.getProductId());
            values.put(COLUMN_USER_ID, record.getUserId());
            values.put(COLUMN_GROUP_ID, record.getGroupId());
            values.put(COLUMN_STK_CODE, record.getStkCode());
            values.put(COLUMN_STK_NAME, record.getStkName());
            values.put(COLUMN_SOUND_FLAG, record.getSoundFlag());
            values.put(COLUMN_STK_TYPE, record.getStkType());
            values.put(COLUMN_STK_MARKET_TYPE,record.getStkMarketType());

            // 如果資料存在只刪除後新增 資料不存在只新增
            if (!hasRecord(db, record.getProductId(), record.getUserId(), record.getGroupId(),
                        record.getStkCode())) {
                // When no row has this exact four-column key, the record is simply inserted and
                // nothing is deleted.
                long keyId = db.insert(TABLE_NAME, null, values);
                return keyId >= 0;
            }
            else {
                // When the key exists, every row for the product and user is deleted, across all
                // groups and stocks, not just the matching one. Example: rows (g1, X), (g1, Y),
                // (g2, Z) and a record for (g1, X) leave only the new (g1, X) row. The delete and
                // the insert run without a transaction, so each one commits on its own.
                db.delete(
                        TABLE_NAME,
                        COLUMN_PRODUCT_ID + " = ? AND " + COLUMN_USER_ID + " = ? ",
                        new String[]{record.getProductId(), record.getUserId()});

                long keyId = db.insert(TABLE_NAME, null, values);
                return keyId >= 0;
            }
        }
        catch (Exception e) {
            Log.e(DATABASE_NAME, "CustomTableV2.insert exception", e);
        }
        finally {
            if (db != null) {
                db.close();
            }
        }
        // Reached only when an exception was caught.
        return false;
    }


    /**
     * 先刪除該產品、使用者的所有自選股資料，再新增列表中未標記刪除的資料
     *
     * @param dataList 自選股資料 CustomListGroupRecordV2列表
     * @param productID 產品id
     * @param userID 使用者id
     * @return 如果操作過程中發生錯誤就回傳false，反之true
     */
    public boolean deleteBeforeInsertMultiple(final ArrayList<DataCrypt> dataList,String productID,String userID) {

        SQLiteDatabase db = null;

        try {
            db = mHelper.getWritableDatabase();
        }
        catch (Exception e) {
            Log.e(DATABASE_NAME, "CustomTableV2.insertMultiple exception", e);
            return false;
        }

        db.beginTransaction();
        try {
            // The delete uses the productID and userID parameters, while the inserted rows take
            // their ids from each record, so a record carrying other ids is still inserted without
            // its own rows being cleared first.
            db.delete(
                    TABLE_NAME,
                    COLUMN_PRODUCT_ID + " = ? AND " + COLUMN_USER_ID + " = ?",
                    new String[]{ productID, userID});
            // A null or empty list therefore just clears that product and user's rows. Records
            // flagged isDelete are not reinserted, so they end up removed. Because the delete and
            // the inserts share one transaction, an exception rolls the delete back as well.
            if(dataList != null && !dataList.isEmpty()) {
                for (int i = 0; i < dataList.size(); i++) {
                    CustomListGroupRecordV2 aInfo = (CustomListGroupRecordV2) dataList.get(i);

                    if(!aInfo.isDelete()) {
                        ContentValues values = new ContentValues();
                        values.put(COLUMN_PRODUCT_ID, aInfo.getProductId());
                        values.put(COLUMN_USER_ID, aInfo.getUserId());
                        values.put(COLUMN_GROUP_ID, aInfo.getGroupId());
                        values.put(COLUMN_STK_CODE, aInfo.getStkCode());
                        values.put(COLUMN_STK_NAME, aInfo.getStkName());
                        values.put(COLUMN_SOUND_FLAG, aInfo.getSoundFlag());
                        values.put(COLUMN_STK_TYPE, aInfo.getStkType());
                        values.put(COLUMN_STK_MARKET_TYPE, aInfo.getStkMarketType());

                        db.insert(TABLE_NAME, null, values);
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "CustomTableV2.insertMultiple exception", e);
            return false;
        } finally {
            db.endTransaction();
            db.close();
        }
        return true;
    }


    /**
     * 刪除自選股資料
     *
     * @param data 自選股資料
     * @return 如果操作過程中發生錯誤就回傳false，反之true
     */
    public boolean delete(final CustomListGroupRecordV2 data) {
        SQLiteDatabase db = null;
        try {
            db = mHelper.getWritableDatabase();

            // Returns true whenever no exception is thrown, even if no row matched the key.
            db.delete(
                    TABLE_NAME,
                    COLUMN_PRODUCT_ID + " = ? AND " + COLUMN_USER_ID + " = ? AND " +
                            COLUMN_GROUP_ID + " = ? AND " + COLUMN_STK_CODE + " = ?",
                    new String[]{data.getProductId(), data.getUserId(), data.getGroupId(),
                            data.getStkCode()});
        }
        catch (Exception e) {
            Log.e(DATABASE_NAME, "CustomTableV2.delete exception", e);
            return false;
        }
        finally {
            if (db != null) {
                db.close();
            }
        }

        return true;
    }

    /**
     * 刪除多筆自選股資料
     *
     * @param dataList 自選股資料 CustomListGroupRecordV2列表
     * @return 如果操作過程中發生錯誤就回傳false，反之true
     */
    public boolean deleteMultiple(final ArrayList<DataCrypt> dataList) {

        SQLiteDatabase db = null;

        try {
            db = mHelper.getWritableDatabase();
        }
        catch (Exception e) {
            Log.e(DATABASE_NAME, "CustomTableV2.deleteMultiple exception", e);
            return false;
        }

        db.beginTransaction();
        try {
            // Every record in the list is deleted by its four-column key regardless of its
            // isDelete flag; all deletions commit together or roll back on an exception.
            for (int i = 0; i < dataList.size(); i++) {
                CustomListGroupRecordV2 aInfo = (CustomListGroupRecordV2) dataList.get(i);
                db.delete(
                        TABLE_NAME,
                        COLUMN_PRODUCT_ID + " = ? AND " + COLUMN_USER_ID + " = ? AND " +
                                COLUMN_GROUP_ID + " = ? AND " + COLUMN_STK_CODE + " = ?",
                        new String[]{aInfo.getProductId(), aInfo.getUserId(), aInfo.getGroupId(),
                                aInfo.getStkCode()});

            }
            db.setTransactionSuccessful();
        }
        catch (Exception e) {
            Log.e(DATABASE_NAME, "CustomTableV2.deleteMultiple exception", e);
            return false;
        }
        finally {
            if (db != null) {
                db.endTransaction();
            }
            db.close();
        }

        return true;
    }

    /**
     * 刪除某一產品、使用者的所有自選股資料
     *
     * @param productId 產品id
     * @param userId 使用者id
     * @return 如果操作過程中發生錯誤就回傳false，反之true
     */
    public boolean deleteStkByProductIdAndUserId(String productId, String userId) {
        SQLiteDatabase db = null;

        try {
            db = mHelper.getWritableDatabase();

            // Removes the product and user's rows in every group; a call that matches nothing
            // still returns true.
            db.delete(TABLE_NAME, COLUMN_PRODUCT_ID + " = ? AND " + COLUMN_USER_ID + " = ?",
                    new String[] {productId, userId});

        }
        catch (Exception e) {
            Log.e(DATABASE_NAME, "CustomTableV2.deleteByGroupId exception", e);
            return false;
        }
        finally {
            if (db != null) {
                db.close();
            }
        }

        return true;
    }

    /**
     * 刪除某一群組下的所有自選股資料
     *
     * @param productId 產品id
     * @param userId 使用者id
     * @param groupId 群組id
     * @return 如果操作過程中發生錯誤就回傳false，反之true
     */
    public boolean deleteByGroupId(String productId, String userId, String groupId) {
        SQLiteDatabase db = null;

        try {
            db = mHelper.getWritableDatabase();

            // Only the rows of one group for this product and user are removed, matching three of
            // the four key columns.
            db.delete(TABLE_NAME, COLUMN_PRODUCT_ID + " = ? AND " + COLUMN_USER_ID + " = ? AND " +
                    COLUMN_GROUP_ID + " = ?", new String[] {productId, userId, groupId});

        }
        catch (Exception e) {
            Log.e(DATABASE_NAME, "CustomTableV2.deleteByGroupId exception", e);
            return false;
        }
        finally {
            if (db != null) {
                db.close();
            }
        }

        return true;
    }

    /**
     * 查詢自選股資料
     *
     * @param selection 查詢的where條件
     * @param sortOrder 排序方式
     * @param groupBy 群組
     * @param selectionArgs where條件的參數
     * @return CustomListGroupRecordV2列表
     */
    public ArrayList<DataCrypt> query(final String selection, final String[] selectionArgs,
            final String groupBy, final String sortOrder) {

        // A fresh SQLiteQueryBuilder per call over TABLE_NAME; the null projection below selects
        // all columns, which getRecord needs, and the having argument is null.
        SQLiteQueryBuilder mQueryExecutor = new SQLiteQueryBuilder();
        mQueryExecutor.setTables(TABLE_NAME);
        Cursor cursor = null;
        ArrayList<DataCrypt> result = new ArrayList<DataCrypt>();
        SQLiteDatabase db = null;

        try {
            db = mHelper.getReadableDatabase();

            // selection, selectionArgs, groupBy and sortOrder go to SQLite unchanged; for example,
            // query(COLUMN_USER_ID + " = ?", new String[]{"u1"}, null, COLUMN_GROUP_ID) returns
            // the rows whose user_id is u1, ordered by group_id.
            cursor =
                    mQueryExecutor.query(db, null, selection, selectionArgs, groupBy, null,
                            sortOrder);

            // moveToFirst is false for an empty result, so no rows give an empty list rather than
            // null. After an exception the method returns the records read so far.
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getCount();
                // Reads count rows, advancing after each getRecord, which reads the cursor's
                // current row.
                for (int i = 0; i < count; i++) {
                    result.add(getRecord(cursor));
                    cursor.moveToNext();
                }
            }

            return result;
        }
        catch (Exception e) {
            Log.e(DATABASE_NAME, "CustomTableV2.query exception", e);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                // The records are plain objects filled from the cursor, so closing the cursor and
                // database here does not affect the returned list.
                db.close();
            }
        }

        return result;
    }

    /**
     * Uses a database the caller already opened and leaves it open; only the cursor is closed
     * here. Returns true when at least one row matches all four columns. An exception is logged
     * and reported as false, which sends the upsert methods down their insert path.
     */
    public boolean hasRecord(SQLiteDatabase db, String productId,
            String userId, String groupId, String stkCode) {

        Cursor cursor = null;
        try {
            // 預設只要查詢第一個即可
            String query =
                    "SELECT _id FROM "
                    + CustomlistTableV2.TABLE_NAME + " WHERE " + CustomlistTableV2.COLUMN_PRODUCT_ID
                    + " = ? AND " + CustomlistTableV2.COLUMN_USER_ID + " = ? AND "
                    + CustomlistTableV2.COLUMN_GROUP_ID + " = ? AND "
                    + CustomlistTableV2.COLUMN_STK_CODE + " = ?";

            // Running on the caller's db means that inside a batch transaction the check sees rows
            // written earlier in that same transaction.
            cursor = db.rawQuery(query, new String[] {productId, userId, groupId, stkCode});

            if (cursor != null && cursor.moveToFirst()) {
                return true;
            }
        }
        catch (Exception e) {
            Log.e(DATABASE_NAME, "CustomTableV2.hasRecord exception", e);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    /**
     * The cursor must sit on a row and contain _id and all eight data columns, as query's null
     * projection provides. Each value is read by column name, so column order does not matter; _id
     * is read as an int.
     */
    @Override
    public CustomListGroupRecordV2 getRecord(Cursor cursor) {

        CustomListGroupRecordV2 data = new CustomListGroupRecordV2();
        data.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        data.setProductId(cursor.getString(cursor.getColumnIndex(COLUMN_PRODUCT_ID)));
        data.setUserId(cursor.getString(cursor.getColumnIndex(COLUMN_USER_ID)));
        data.setGroupId(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_ID)));
        data.setStkCode(cursor.getString(cursor.getColumnIndex(COLUMN_STK_CODE)));
        data.setStkName(cursor.getString(cursor.getColumnIndex(COLUMN_STK_NAME)));
        data.setStkType(cursor.getString(cursor.getColumnIndex(COLUMN_STK_TYPE)));
        data.setStkMarketType(cursor.getString(cursor.getColumnIndex(COLUMN_STK_MARKET_TYPE)));
        data.setSoundFlag(cursor.getString(cursor.getColumnIndex(COLUMN_SOUND_FLAG)));

        return data;
    }


    /* 確認資料表是否已開啟 */
    private static boolean isOpened = false;

    @Override
    public boolean open() {
        // isOpened is static, so it is shared by every instance of this class in the process: once
        // any instance's super.open() returns true, later open() calls on any instance return true
        // without calling it again. A false result is stored too, so the next call tries again.
        if (isOpened) {
            return true;
        }
        else {
            isOpened = super.open();
            return isOpened;
        }
    }
}
