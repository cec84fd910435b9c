/*
 * Stores stock notes in one SQLite table and maps rows to and from NoteRecord objects. A note is
 * identified by the four columns unique_id, user_id, create_time and stk_code. insert and
 * insertMultiple update a row when hasRecord finds that key and insert otherwise, while delete and
 * deleteMultiple remove rows by the same key. Each public write or query opens a database from the
 * shared helper and closes it before returning. The encryption path in SQLiteTable reads every row
 * through getRecord and writes it back through insertEncryptValues and asContentValues.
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
import com.drateto.finance.sqlite.record.NoteRecord;
import com.drateto.finance.sqlite.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class NoteTable extends SQLiteTable
{
    public static final String TABLE_NAME = "NOTE_INFO";

    public static final String COLUMN_UNIQUE_ID = "unique_id";

    public static final String COLUMN_USER_ID = "user_id";

    public static final String COLUMN_CREATE_TIME = "create_time";

    public static final String COLUMN_UPDATE_TIME = "update_time";

    public static final String COLUMN_STK_CODE = "stk_code";

    public static final String COLUMN_STK_TITLE = "stk_title";

    public static final String COLUMN_NOTE_CONTENT = "note_content";

    /**
     * Every data column is TEXT with default 0, so times and codes are stored and compared as
     * strings. IF NOT EXISTS lets onCreate run again on an existing table without error.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_UNIQUE_ID + " TEXT DEFAULT 0," + COLUMN_USER_ID + " TEXT DEFAULT 0," + COLUMN_CREATE_TIME + " TEXT DEFAULT 0," + COLUMN_UPDATE_TIME + " TEXT DEFAULT 0," + COLUMN_STK_CODE + " TEXT DEFAULT 0," + COLUMN_STK_TITLE + " TEXT DEFAULT 0," + COLUMN_NOTE_CONTENT + " TEXT DEFAULT 0);";

    private static final String QUERY_ID = "SELECT _id FROM " + TABLE_NAME + " WHERE _id = ? ;";

    /**
     * Static, so it is shared by every NoteTable instance: after the first successful open, later
     * calls on any instance skip the table probe.
     */
    private static boolean isOpened = false;

    public NoteTable(SQLiteOpenHelper helper, String DATABASE_NAME, int DATABASE_VERSION)
    {
        super(helper, DATABASE_NAME, DATABASE_VERSION);
    }

    @Override
    public boolean open()
    {
        // A false result from super.open leaves isOpened false, so the next call probes again.
        if (isOpened)
            return true;
        else
            isOpened = super.open();

        return isOpened;
    }

    public String getTableName()
    {
        return TABLE_NAME;
    }

    /**
     * Returns false instead of throwing when CREATE fails, and SQLiteTable.open passes that back
     * as its own result.
     */
    public boolean onCreate(SQLiteDatabase db)
    {
        Log.i(DATABASE_NAME, DATABASE_NAME + " TABLE " + TABLE_NAME + " onCreate");
        try
        {
            db.execSQL(CREATE_TABLE);
        }
        catch (Exception ex)
        {
            Log.e(DATABASE_NAME, "NoteTable.onCreate exception", ex);
            return false;
        }
        return true;
    }

    public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Log.i(DATABASE_NAME, DATABASE_NAME + " TABLE " + TABLE_NAME + " onUpgrade oldVersion=" + oldVersion + " newVersion=" + newVersion);
        // Any database older than version 9 loses all notes, because the table is dropped and
        // rebuilt empty. For example, oldVersion 8 to 10 recreates it, while 9 to 10 leaves the
        // rows untouched.
        if (oldVersion < 9)
        {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }

        return true;
    }

    /**
     * newVersion 0 drops and recreates the table. Any other value renames it to TMP_NOTE_INFO,
     * builds a fresh table, copies rows across and drops the temporary copy. Columns not named in
     * the copy take the CREATE_TABLE default in the new rows.
     */
    private void transferOldTableToNewTable(SQLiteDatabase db, int tempNo, int oldVersion, int newVersion)
    {
        switch (newVersion)
        {
            case 0:
                db.execSQL("DROP TABLE " + TABLE_NAME);
                onCreate(db);
            break;
            default:
                final String TMP_TABLE_NAME = "TMP_" + TABLE_NAME;
                // Renaming first keeps the old rows while onCreate builds the new schema under the
                // original name.
                db.execSQL("ALTER TABLE " + TABLE_NAME + " RENAME TO " + TMP_TABLE_NAME);
                onCreate(db);
                String temp = "INSERT INTO " + TABLE_NAME + "( " + COLUMN_UNIQUE_ID + " , " + COLUMN_USER_ID +
                        " , " + COLUMN_CREATE_TIME + " , " + COLUMN_UPDATE_TIME + " , " + COLUMN_STK_CODE +
                        " , " + COLUMN_NOTE_CONTENT + " ) SELECT " + COLUMN_UNIQUE_ID + " , " + COLUMN_USER_ID +
                        " , " + COLUMN_CREATE_TIME + " , " + COLUMN_UPDATE_TIME + " ,  " + COLUMN_STK_CODE +
                        " , " + COLUMN_NOTE_CONTENT + " FROM " + TMP_TABLE_NAME;
                db.execSQL(temp);
                db.execSQL("DROP TABLE " + TMP_TABLE_NAME);
            break;
        }
    }

    /**
     * Reads the row the cursor is on by column name, so the cursor must include _id and all seven
     * data columns. It does not move the cursor.
     */
    public NoteRecord getRecord(Cursor cursor)
    {
        NoteRecord record = new NoteRecord();
        record.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        record.setUniqueId(cursor.getString(cursor.getColumnIndex(COLUMN_UNIQUE_ID)));
        record.setUserId(cursor.getString(cursor.getColumnIndex(COLUMN_USER_ID)));
        record.setCreateTime(cursor.getString(cursor.getColumnIndex(COLUMN_CREATE_TIME)));
        record.setUpdateTime(cursor.getString(cursor.getColumnIndex(COLUMN_UPDATE_TIME)));
        record.setStkCode(cursor.getString(cursor.getColumnIndex(COLUMN_STK_CODE)));
        record.setStkTitle(cursor.getString(cursor.getColumnIndex(COLUMN_STK_TITLE)));
        record.setNoteContent(cursor.getString(cursor.getColumnIndex(COLUMN_NOTE_CONTENT)));
        return record;
    }

    @Override
    public boolean encryptedUpdate(SQLiteDatabase db)
    {
        // getDataCount returns -1 only when the COUNT query fails, taken here as a missing table,
        // which is then created empty. An existing but empty table still goes to
        // convertTableDataEncrypt, which finds no first row and does nothing.
        if (getDataCount(db, TABLE_NAME) != -1)
            convertTableDataEncrypt(db);
        else
            onCreate(db);
        return true;
    }

    @Override
    protected long insertEncryptValues(SQLiteDatabase db, List<?> records)
    {
        // Each record is inserted in its own transaction, nested inside the one
        // convertTableDataEncrypt opens. A thrown SQLException is logged and the loop goes on to
        // the next record.
        final int count = records.size();
        long result = -1;
        for (int i = 0; i < count; i++)
        {
            ContentValues value = asContentValues((NoteRecord) records.get(i));
            try
            {
                db.beginTransaction();
                result = db.insert(TABLE_NAME, null, value);
                db.setTransactionSuccessful();
            }
            catch(SQLException e)
            {
                e.printStackTrace();
                if (Logger.getDebug())
                {
                    Logger.debug(TABLE_NAME + " table insert encrypt data exception!");
                }
            }
            finally
            {
                db.endTransaction();
            }
        }

        // result is the row id from the last insert only, or -1 if that insert failed or the list
        // is empty. convertTableDataEncrypt compares this value with its row count just for
        // logging.
        return result;
    }

    /**
     * A null argument yields an empty ContentValues. Any non-null object must be a NoteRecord, or
     * the cast throws ClassCastException.
     */
    public ContentValues asContentValues(Object records)
    {
        ContentValues values = new ContentValues();

        if (records == null)
            return values;

        NoteRecord record = (NoteRecord) records;
        // The fields go into this second instance, which is the one returned. The empty values
        // built above is returned only for null.
        ContentValues value = new ContentValues();

        value.put(COLUMN_UNIQUE_ID, record.getUniqueId());
        value.put(COLUMN_USER_ID, record.getUserId());
        value.put(COLUMN_CREATE_TIME, record.getCreateTime());
        value.put(COLUMN_UPDATE_TIME, record.getUpdateTime());
        value.put(COLUMN_STK_CODE, record.getStkCode());
        value.put(COLUMN_STK_TITLE, record.getStkTitle());
        value.put(COLUMN_NOTE_CONTENT, record.getNoteContent());
        return value;
    }

    /**
     * 給定單筆資料, 如果資料已存在更新資料, 資料不存在就新增.
     * @param criteria 要新增的資料
     * @return true insert成功,false insert失敗
     */
    public boolean insert(NoteRecord criteria)
    {
        SQLiteDatabase db = null;
        try
        {
            db = mHelper.getWritableDatabase();
            ContentValues value = new ContentValues();
            value.put(COLUMN_UNIQUE_ID, criteria.getUniqueId());
            value.put(COLUMN_USER_ID, criteria.getUserId());
            value.put(COLUMN_CREATE_TIME, criteria.getCreateTime());
            value.put(COLUMN_UPDATE_TIME, criteria.getUpdateTime());
            value.put(COLUMN_STK_CODE, criteria.getStkCode());
            value.put(COLUMN_STK_TITLE, criteria.getStkTitle());
            value.put(COLUMN_NOTE_CONTENT, criteria.getNoteContent());

            // The four-column key checked by hasRecord is the same as the WHERE clause below, so
            // the update touches exactly the rows hasRecord found.
            if (!hasRecord(db, criteria.getUniqueId(), criteria.getUserId(), criteria.getCreateTime(), criteria.getStkCode()))
            {
                long id = db.insert(TABLE_NAME, null, value);
                // db.insert returns -1 on failure, so any row id of 0 or more counts as success.
                return (id >= 0);
            }
            else
            {
                String whereClause = COLUMN_UNIQUE_ID + " = ? AND " + COLUMN_USER_ID + " = ? AND " + COLUMN_CREATE_TIME + " = ? AND " + COLUMN_STK_CODE + " = ?";
                String[] whereArgs = new String[] {criteria.getUniqueId(), criteria.getUserId(), criteria.getCreateTime(), criteria.getStkCode()};
                int result = db.update(TABLE_NAME, value, whereClause, whereArgs);
                // True only when at least one row was changed.
                return result > 0 ? true : false ;
            }
        }
        catch (Exception ex)
        {
            Log.e(DATABASE_NAME, "NoteTable.insert exception", ex);
            return false;
        }
        finally
        {
            // The database is closed on every path, including the returns above, since finally
            // runs after them.
            if (db != null)
            {
                db.close();
            }
        }
    }

    public boolean insertMultiple(ArrayList<DataCrypt> criterias)
    {
        SQLiteDatabase db = null;
        try
        {
            db = mHelper.getWritableDatabase();
        }
        catch (Exception ex)
        {
            Log.e(DATABASE_NAME, "NoteTable.insertMultiple exception", ex);
            return false;
        }
        // Opening is guarded separately so db is non-null once the transaction begins. The finally
        // block can then end and close it without a null check.
        db.beginTransaction();

        try
        {
            // All upserts and deletes share one transaction. An exception on any item, including
            // an element that is not a NoteRecord, skips setTransactionSuccessful, so
            // endTransaction rolls back every earlier change and the method returns false.
            for (int i = 0; i < criterias.size(); i++)
            {
                NoteRecord criteria = (NoteRecord)criterias.get(i);
                // Items flagged deleted are removed by the key instead of written. A delete that
                // matches no row is not an error.
                if (!criteria.isDelete())
                {
                    ContentValues value = new ContentValues();
                    value.put(COLUMN_UNIQUE_ID, criteria.getUniqueId());
                    value.put(COLUMN_USER_ID, criteria.getUserId());
                    value.put(COLUMN_CREATE_TIME, criteria.getCreateTime());
                    value.put(COLUMN_UPDATE_TIME, criteria.getUpdateTime());
                    value.put(COLUMN_STK_CODE, criteria.getStkCode());
                    value.put(COLUMN_STK_TITLE, criteria.getStkTitle());
                    value.put(COLUMN_NOTE_CONTENT, criteria.getNoteContent());

                    // hasRecord runs on the same db inside the transaction, so it sees rows
                    // written earlier in this loop. A duplicate key later in the list updates the
                    // row the first occurrence inserted.
                    if (!hasRecord(db, criteria.getUniqueId(), criteria.getUserId(), criteria.getCreateTime(), criteria.getStkCode()))
                    {
                        db.insert(TABLE_NAME, null, value);
                    }
                    else
                    {
                        String whereClause = COLUMN_UNIQUE_ID + " = ? AND " + COLUMN_USER_ID + " = ? AND " + COLUMN_CREATE_TIME + " = ? AND " + COLUMN_STK_CODE + " = ?";
                        String[] whereArgs = new String[] {criteria.getUniqueId(), criteria.getUserId(), criteria.getCreateTime(), criteria.getStkCode()};
                        db.update(TABLE_NAME, value, whereClause, whereArgs);
                    }
                }
                else
                {
                    String whereClause = COLUMN_UNIQUE_ID + " = ? AND " + COLUMN_USER_ID + " = ? AND " + COLUMN_CREATE_TIME + " = ? AND " + COLUMN_STK_CODE + " = ?";
                    String[] whereArgs = new String[] {criteria.getUniqueId(), criteria.getUserId(), criteria.getCreateTime(), criteria.getStkCode()};
                    db.delete(TABLE_NAME, whereClause, whereArgs);
                }
            }
            db.setTransactionSuccessful();
        }
        catch (Exception ex)
        {
            Log.e(DATABASE_NAME, "NoteTable.insertMultiple exception", ex);
            return false;
        }
        finally
        {
            db.endTransaction();
            db.close();
        }

        // True means the whole batch committed. Individual insert and update results are not
        // checked, and db.insert reports failure by returning -1 rather than throwing, so such a
        // row does not abort the batch.
        return true;
    }

    /**
     * 刪除多張記事
     * @param criterias 要刪除的記事
     */
    public boolean deleteMultiple(ArrayList<DataCrypt> criterias)
    {
        SQLiteDatabase db = null;
        try
        {
            db = mHelper.getWritableDatabase();
        }
        catch(Exception ex)
        {
            Log.e(DATABASE_NAME, "NoteTable.delete exception", ex);
            return false;
        }

        db.beginTransaction();

        try
        {
            // Every delete runs in one transaction, committed only if the whole list is processed.
            // An empty list changes nothing and returns true.
            for (int i = 0; i < criterias.size(); i++)
            {
                NoteRecord criteria = (NoteRecord)criterias.get(i);

                String whereClause = COLUMN_UNIQUE_ID + " = ? AND " + COLUMN_USER_ID + " = ? AND " + COLUMN_CREATE_TIME + " = ? AND " + COLUMN_STK_CODE + " = ?";
                String[] whereArgs = new String[] {criteria.getUniqueId(), criteria.getUserId(), criteria.getCreateTime(), criteria.getStkCode()};
                db.delete(TABLE_NAME, whereClause, whereArgs);
            }
            db.setTransactionSuccessful();
        }
        catch (Exception ex)
        {
            Log.e(DATABASE_NAME, "NoteTable.delete exception", ex);
            return false;
        }
        finally
        {
            if (db != null)
            {
                db.endTransaction();
            }
            db.close();
        }
        return true;
    }

    /**
     * 刪除一張記事
     * @param criteria 要刪除的記事
     */
    public boolean delete(NoteRecord criteria)
    {
        SQLiteDatabase db = null;
        try
        {
            db = mHelper.getWritableDatabase();
            String whereClause = COLUMN_UNIQUE_ID + " = ? AND " + COLUMN_USER_ID + " = ? AND " + COLUMN_CREATE_TIME + " = ? AND " + COLUMN_STK_CODE + " = ?";
            String[] whereArgs = new String[] {criteria.getUniqueId(), criteria.getUserId(), criteria.getCreateTime(), criteria.getStkCode()};
            // The number of deleted rows is ignored, so true is returned even when no note matched
            // the key. False means only that opening or deleting threw.
            db.delete(TABLE_NAME, whereClause, whereArgs);
        }
        catch (Exception ex)
        {
            Log.e(DATABASE_NAME, "NoteTable.delete exception", ex);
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

    public ArrayList<DataCrypt> query(String selection, String[] selectionArgs, String sortOrder)
    {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE_NAME);

        Cursor cursor = null;
        SQLiteDatabase db = null;
        try
        {
            db = mHelper.getReadableDatabase();
            // A null projection returns every column, which getRecord needs. selection and
            // selectionArgs become a WHERE clause with ? placeholders, and sortOrder becomes ORDER
            // BY.
            cursor = builder.query(db, null, selection, selectionArgs, null, null, sortOrder);

            // An empty result returns null rather than an empty list, as does any exception, so
            // callers must check for null.
            if (cursor != null && cursor.moveToFirst())
            {
                ArrayList<DataCrypt> notes = new ArrayList<DataCrypt>();
                int count = cursor.getCount();
                // Rows are copied into records before the finally block closes the cursor and
                // database, so the list stays usable after return.
                for (int i = 0; i < count; i++)
                {
                    notes.add(getRecord(cursor));
                    cursor.moveToNext();
                }
                return notes;
            }
            else
            {
                return null;
            }
        }
        catch (Exception ex)
        {
            Log.e(DATABASE_NAME, "NoteTable.query exception", ex);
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
    }

    public boolean hasRecord(SQLiteDatabase db, String unique_id, String user_id, String create_time, String stk_code)
    {
        Cursor cursor = null;
        try
        {
            String where = COLUMN_UNIQUE_ID + " = ? AND " + COLUMN_USER_ID + " = ? AND " + COLUMN_CREATE_TIME + " = ? AND " + COLUMN_STK_CODE + " = ?";
            // Parameter binding keeps the key values out of the SQL text. Only the existence of a
            // first row matters.
            cursor = db.rawQuery("SELECT _id FROM " + TABLE_NAME + " WHERE " + where, new String[] {unique_id, user_id, create_time, stk_code});
            if (cursor != null && cursor.moveToFirst())
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (Exception ex)
        {
            Log.e(DATABASE_NAME, "NoteTable.hasRecord exception", ex);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        // Reached only after an exception, which is logged and reported as no record, so callers
        // then take the insert branch.
        return false;
    }
}
