/*
 * Base for one table in a SQLite database reached through a shared SQLiteOpenHelper. Subclasses
 * supply the table name, row mapping and create or upgrade steps, and open probes the table and
 * creates it when missing. The encryption path reads every row into memory, encrypting those that
 * are DataCrypt. It then wipes the table and writes the results back through the subclass's
 * insertEncryptValues inside one transaction.
 */
package com.drateto.finance.sqlite.table;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drateto.finance.sqlite.module.DataCrypt;
import com.drateto.finance.sqlite.util.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class SQLiteTable
{
    protected SQLiteOpenHelper mHelper;

    protected int DATABASE_VERSION;

    protected String DATABASE_NAME;

    public SQLiteTable(SQLiteOpenHelper helper, String DATABASE_NAME, int DATABASE_VERSION)
    {
        mHelper = helper;
        this.DATABASE_NAME = DATABASE_NAME;
        this.DATABASE_VERSION = DATABASE_VERSION;
    }

    public abstract String getTableName();

    /**
     * The default create and upgrade report failure, so a subclass that does not override onCreate
     * makes open return false for a missing table.
     */
    public boolean onCreate(SQLiteDatabase db)
    {
        return false;
    }

    public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        return false;
    }

    public abstract Object getRecord(Cursor cursor);

    /**
     * 確認這個table是不是存在, 不存在則建立
     */
    public boolean open()
    {
        String query = "SELECT 1 FROM " + getTableName();

        Cursor cursor = null;
        SQLiteDatabase db = null;

        // An existing empty table succeeds, since the probe returns no rows without error. Any
        // exception, such as a missing table, runs onCreate on the same open database before
        // finally closes it. If the helper itself throws, db stays null and false is returned.
        try
        {
            db = mHelper.getWritableDatabase();
            cursor = db.rawQuery(query, null);
            return true;
        }
        catch (Exception ex)
        {
            if (db != null)
                return onCreate(db);
        }
        finally
        {
            if (cursor != null)
                cursor.close();

            if (db != null)
                db.close();
        }
        return false;
    }

    /**
     * 由歷史資料進行table內容加密、重新存入, 若更新前table不存在則新建table內容.
     * @param db 歷史資料DB
     */
    public abstract boolean encryptedUpdate(SQLiteDatabase db);

    /**
     * 將加密資料存入table.
     * @param db 要存入的database
     */
    protected long insertEncryptValues(SQLiteDatabase db, List<?> records)
    {
        return -1;
    }

    /**
     * 取database內資料筆數.
     * @return -1 資料庫內不存在此tabel, 其他資料庫內的資料筆數.
     */
    protected int getDataCount(SQLiteDatabase db, String tableName)
    {
        // -1 remains when the query throws, such as for a missing table. An empty table yields 0.
        int count = -1;
        String query = "SELECT COUNT(*) FROM " + tableName;
        Cursor cursor = null;
        try
        {
            cursor = db.rawQuery(query, null);
            if (cursor != null)
            {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }

        return count;
    }

    /**
     * 讀出table內所有資料並加密, 清空table後重新存入.
     * @param db DB
     */
    protected void convertTableDataEncrypt(SQLiteDatabase db)
    {
        String query = "SELECT * FROM " + getTableName();

        Cursor cursor = null;
        boolean inTransaction = false;

        try
        {
            cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst())
            {
                // 讀入所有資料至記憶體中, 並清空table.
                ArrayList<?> records = loadAllValues(cursor);
                // The transaction starts only after all rows are in memory, so the wipe and
                // re-insert commit together. An exception before setTransactionSuccessful rolls
                // back the wipe, and the original rows remain.
                db.beginTransaction();
                inTransaction = true;
                wipeTable(db);

                long encryReCount = insertEncryptValues(db, records);
                // A count mismatch is only logged, and the transaction is still committed.
                if (encryReCount != cursor.getCount())
                {
                    if (Logger.getDebug())
                    {
                        Logger.debug(getTableName() + " convertTableDataEncrypt failed!("
                                + encryReCount + "," + cursor.getCount() + ")");
                    }
                }
                db.setTransactionSuccessful();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (inTransaction)
                db.endTransaction();

            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * 讀入所有資料至記憶體中.
     * @return ArrayList<?>
     */
    protected ArrayList<?> loadAllValues(Cursor cursor)
    {
        ArrayList<Object> memory = new ArrayList<>();
        int count = cursor.getCount();

        // Reading starts from the first row whatever the cursor position, and the cursor is left
        // after the last row.
        if (!cursor.isFirst())
            cursor.moveToFirst();

        for (int index = 0 ; index < count ; index++)
        {
            Object result = getRecord(cursor);
            if (result instanceof DataCrypt)
            {
                DataCrypt record = (DataCrypt) result;
                // DataCrypt rows are stored as the value encrypt returns; other rows are stored
                // unchanged.
                memory.add(record.encrypt());
            }
            else
            {
                memory.add(result);
            }

            cursor.moveToNext();
        }

        return memory;
    }

    /**
     * 清空table內容, 不刪除
     * @param db DB
     */
    private boolean wipeTable(SQLiteDatabase db)
    {
        String query = "DELETE FROM " + getTableName();
        try
        {
            // A null where clause deletes every row while keeping the table and its schema.
            db.delete(getTableName(), null, null);
            return true;
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        return false;
    }
}
