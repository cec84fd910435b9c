/*
 * Base helper that adds per-table objects and encryption-aware data access to SQLiteOpenHelper.
 * Subclasses supply createTable, which maps a table name to a SQLiteTable, and encryptAllTable.
 * request and findTable build those table objects lazily and cache them in tableMap, and the
 * onTable hooks pass create, upgrade and encryption-transfer work to them from the subclass
 * lifecycle callbacks. The insert, update, delete and wipe methods each open a database, run one
 * statement and close it, while query hands back an open cursor. Most encrypt and decrypt helpers
 * go through CryptUtil only while StorageInfo's enableEncrypt flag is set; the Hashtable ones
 * always decrypt.
 */
package com.drateto.finance.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.drateto.finance.sqlite.module.DataCrypt;
import com.drateto.finance.sqlite.module.ISQLiteHelper;
import com.drateto.finance.sqlite.table.SQLiteTable;
import com.drateto.finance.sqlite.util.CryptUtil;
import com.drateto.finance.sqlite.util.Logger;
import com.drateto.finance.sqlite.util.StorageInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class SQLiteHelperImpl extends SQLiteOpenHelper
        implements ISQLiteHelper {

    /**
     * Name and version as passed to the constructor; getDatabaseName and getVersion return these
     * fields rather than asking the superclass.
     */
    private final String name;
    private final int version;
    protected Context context;

    /**
     * Cache of table objects by name. A WeakHashMap holds its keys weakly, so an entry can
     * disappear once its key string is no longer reachable elsewhere; findTable copes by
     * rebuilding it.
     */
    private WeakHashMap<String,SQLiteTable> tableMap;

    public SQLiteHelperImpl(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
        this.name = name;
        this.version = version;
        tableMap = new WeakHashMap<String,SQLiteTable>();
    }

    /**
     * Returns the table object for a name, or null for a name the subclass does not know.
     */
    public abstract SQLiteTable createTable(String s);
    public abstract void encryptAllTable(SQLiteDatabase database, int oldVersion);

    @Override
    public ISQLiteHelper request(String tableName) {
        // Creates a table object only when none is cached; if createTable returns null, null is
        // stored and the next request tries again. Returns this so calls can be chained.
        if (tableMap.get(tableName) == null) {
            SQLiteTable table = this.createTable(tableName);
            tableMap.put(tableName, table);
        }
        return this;
    }

    /**
     * Builds a new table object rather than the cached one and lets it create its schema on the
     * given database; an unknown name returns null and creates nothing.
     */
    protected SQLiteTable onTableCreate(SQLiteDatabase database, String tableName) {
        SQLiteTable table = createTable(tableName);
        if (table != null)
            table.onCreate(database);
        return table;
    }

    protected void onTableUpgrade(SQLiteDatabase database, String tableName, int oldVersion,
                                  int newVersion) {
        // Only tables already present in the file are upgraded, so a table missing from the file
        // is not passed to onUpgrade here.
        if (isTableExist(database, tableName))
            findTable(tableName).onUpgrade(database, oldVersion, newVersion);
    }

    @Override
    public final String getDatabaseName() {
        return name;
    }

    public final int getVersion() {
        return version;
    }

    /**
     * Overriding this replaces SQLiteOpenHelper's default, which throws on a downgrade; here the
     * existing schema is kept as it is and the event is only logged.
     */
    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.i(name, this.name + " onDowngrade(" + oldVersion + "," + newVersion + ")");
    }

    @Override
    public SQLiteTable findTable(String tableName) {
        // Returns null for a null or empty name. request fills the cache, and the second lookup
        // rebuilds the entry if it is already gone, so an unknown name yields null and a known one
        // yields an object.
        if (TextUtils.isEmpty(tableName))
            return null;
        request(tableName);

        SQLiteTable table = tableMap.get(tableName);
        if (table == null) {
            table = createTable(tableName);
            tableMap.put(tableName, table);
        }
        return table;
    }

    @Override
    public final ArrayList<DataCrypt> encryptResultGroup(ArrayList<DataCrypt> sArrayList) {
        // With encryption off the input list itself is returned, null included. With it on, null
        // becomes an empty list and every element is replaced in a new list by its encrypt()
        // result, which the cast requires to be a DataCrypt.
        if (!StorageInfo.getInstance().enableEncrypt)
            return sArrayList;
        ArrayList<DataCrypt> encryptedDataList = new ArrayList<DataCrypt>();
        if (sArrayList == null)
            return encryptedDataList;
        int count = sArrayList.size();
        for (int i = 0; i < count; i++) {
            DataCrypt data = sArrayList.get(i);
            encryptedDataList.add((DataCrypt) data.encrypt());
        }
        return encryptedDataList;
    }

    @Override
    public final ArrayList<DataCrypt> decryptResultGroup(ArrayList<DataCrypt> sArrayList) {
        // Unlike encryptResultGroup this decrypts each element in place and returns the same list,
        // so callers see their own objects changed.
        if (!StorageInfo.getInstance().enableEncrypt)
            return sArrayList;
        if (sArrayList == null || sArrayList.isEmpty())
            return sArrayList;

        int count = sArrayList.size();
        for (int i = 0; i < count; i++) {
            DataCrypt data = sArrayList.get(i);
            data.decrypt();
        }
        return sArrayList;
    }

    @Override
    public final String[] encryptStringArgs(String[] sArgs) {
        // Encrypts each argument into a new array of the same length and order, e.g. two selection
        // args give two encrypted strings, leaving the input array as it was.
        if (!StorageInfo.getInstance().enableEncrypt)
            return sArgs;
        if (sArgs == null)
            return null;
        int count = sArgs.length;
        String[] sResArray = new String[count];
        for (int i = 0; i < count; i++) {
            sResArray[i] = CryptUtil.encString(sArgs[i]);
        }
        return sResArray;
    }

    @Override
    public final String[] decryptStringResults(String[] sArgs) {
        // Mirror of encryptStringArgs: a new array of decrypted values, or the input itself when
        // encryption is off.
        if (!StorageInfo.getInstance().enableEncrypt)
            return sArgs;
        if (sArgs == null)
            return null;
        int count = sArgs.length;
        String[] sResArray = new String[count];
        for (int i = 0; i < count; i++) {
            sResArray[i] = CryptUtil.decString(sArgs[i]);
        }
        return sResArray;
    }

    @Override
    public final ArrayList<String[]> decryptStringArrayListResult(
            ArrayList<String[]> resultList) {
        // Each row array is decrypted through decryptStringResults into a new list; a null row
        // stays null.
        if (!StorageInfo.getInstance().enableEncrypt)
            return resultList;
        if (resultList == null)
            return null;

        int count = resultList.size();
        ArrayList<String[]> unzipResultList = new ArrayList<String[]>();
        for (int i = 0; i < count; i++) {
            String[] args = resultList.get(i);
            unzipResultList.add(decryptStringResults(args));
        }

        return unzipResultList;
    }

    @Override
    public final ArrayList<Hashtable<String, Object>> decrptyHashtableList(
            ArrayList<Hashtable<String, Object>> hashtables) {
        // No enableEncrypt check here or in decrptyHashtable, so values are decrypted even when
        // encryption is off.
        if (hashtables == null)
            return null;
        int count = hashtables.size();
        ArrayList<Hashtable<String, Object>> packageHashtables = new ArrayList<Hashtable<String, Object>>();
        for (int i = 0; i < count; i++) {
            Hashtable<String, Object> hashtable = hashtables.get(i);
            packageHashtables.add(decrptyHashtable(hashtable));
        }
        return packageHashtables;
    }

    @Override
    public final Hashtable<String, Object> decrptyHashtable(Hashtable<String, Object> hashtable) {
        if (hashtable == null)
            return null;

        int count = hashtable.size();
        Hashtable<String, Object> packageHashtable = new Hashtable<String, Object>();

        Set<Map.Entry<String, Object>> set = hashtable.entrySet();
        for (Map.Entry<String, Object> me : set) {
            String key = me.getKey();
            Object obj = me.getValue();

            // String values are decrypted with decString; every other value is cast to byte[] for
            // decByte, so a value of any other type throws ClassCastException.
            if (obj instanceof String) {
                packageHashtable.put(key, CryptUtil.decString((String) obj));
            } else {
                packageHashtable.put(key, CryptUtil.decByte((byte[]) obj));
            }
        }
        return packageHashtable;

    }

    public void open(String tableName) {
        // Throws NullPointerException for a name createTable does not know, because findTable
        // returns null then.
        findTable(tableName).open();
    }

    @Override
    public long insert(String tableName, String nullColumnHack, ContentValues values) {

        // Returns -1, SQLite's failed-insert id, for an empty name, no database, empty values or
        // any exception during the insert.
        if (TextUtils.isEmpty(tableName))
            return -1;

        long resultId = -1;

        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            if (Logger.getDebug())
                Logger.debug(getDatabaseName() + " - No readable database.");
            return -1;
        }
        if (values == null || values.size() == 0)
            return -1;
        try {
            resultId = db.insert(tableName, nullColumnHack, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is closed after every call, so the next operation opens the database
            // again.
            db.close();
        }

        return resultId;
    }

    @Override
    public long insertWithTransaction(String tableName, String nullColumnHack, ContentValues values) {
        if (TextUtils.isEmpty(tableName))
            return -1;
        long resultId = -1;

        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            if (Logger.getDebug())
                Logger.debug(getDatabaseName() + " - No readable database.");
            return -1;
        }
        if (values == null || values.size() == 0)
            return -1;
        // endTransaction commits only when setTransactionSuccessful was reached; a thrown
        // SQLException skips it, so the insert is rolled back. Only SQLException is caught; other
        // exceptions pass up after the finally block.
        try {
            db.beginTransaction();
            resultId = db.insert(tableName, nullColumnHack, values);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            if (Logger.getDebug())
                Logger.debug(getDatabaseName() + " DATABASE INSERT EXCEPTION!");
        } finally {
            db.endTransaction();
            db.close();
        }

        return resultId;
    }

    @Override
    public long insertWithTransaction(String tableName, String nullColumnHack, ArrayList<ContentValues> values) {
        if (TextUtils.isEmpty(tableName))
            return -1;
        long resultId = -1;

        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            if (Logger.getDebug())
                Logger.debug(getDatabaseName() + " - No readable database.");
            return -1;
        }
        if (values == null || values.size() == 0)
            return -1;
        try {
            // Returns a count of inserted rows rather than an id. SQLiteDatabase.insert reports a
            // failed row as -1 instead of throwing, so with three values and one conflicting row
            // the result is 2 and those two rows are committed.
            resultId = 0;
            db.beginTransaction();
            for (int i = 0; i < values.size(); i++) {
                long id = db.insert(tableName, nullColumnHack, values.get(i));
                if (id != -1)
                    resultId++;
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }

        return resultId;
    }

    @Override
    public long delete(String tableName, String whereClause, String[] whereArgs) {
        if (TextUtils.isEmpty(tableName))
            return 0;
        // Zero means either nothing matched or the call failed; the two cases are not told apart.
        int resultCount = 0;

        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            if (Logger.getDebug())
                Logger.debug(getDatabaseName() + " - No readable database.");
            return 0;
        }
        try {
            resultCount = db.delete(tableName, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }

        return resultCount;
    }

    @Override
    public int update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        if (TextUtils.isEmpty(tableName))
            return 0;
        int resultCount = 0;

        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            if (Logger.getDebug())
                Logger.debug(getDatabaseName() + " - No readable database.");
            return 0;
        }
        try {
            resultCount = db.update(tableName, values, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }

        return resultCount;
    }

    @Override
    public int updateWithTransaction(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        // An empty name gives -1 here but a missing database gives 0, so there is no single
        // failure value.
        if (TextUtils.isEmpty(tableName))
            return -1;
        int resultCount = 0;

        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            if (Logger.getDebug())
                Logger.debug(getDatabaseName() + " - No readable database.");
            return 0;
        }
        try {
            db.beginTransaction();
            resultCount = db.update(tableName, values, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }

        return resultCount;
    }

    @Override
    public Cursor query(String tableName, String[] projection, String selection,
                        String[] selectionArgs, String groupBy, String sortOrder) {
        if (TextUtils.isEmpty(tableName))
            return null;

        Cursor c = null;

        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        sqLiteQueryBuilder.setTables(tableName);

        SQLiteDatabase db = getReadableDatabase();
        if (db == null) {
            if (Logger.getDebug())
                Logger.debug(getDatabaseName() + " - No readable database.");
            return null;
        }
        try {
            c = sqLiteQueryBuilder.query(db, projection, selection, selectionArgs, groupBy, null, sortOrder);
            // Positions a non-empty cursor on its first row so callers can read at once; an empty
            // cursor stays before the first row.
            if (c.getCount() > 0)
                c.moveToFirst();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (c != null) {
                c.close();
                c = null;
            }
        } finally {
            // On success the cursor and its database both stay open and the caller must close the
            // cursor. The database is closed here only when no cursor is returned.
            if (c == null)
                db.close();
        }
        return c;
    }

    @Override
    public boolean wipeTable(String tableName) {
        if (TextUtils.isEmpty(tableName))
            return false;

        SQLiteDatabase db = getReadableDatabase();
        if (db == null) {
            if (Logger.getDebug())
                Logger.debug(getDatabaseName() + " - No readable database.");
            return false;
        }
        String sql = "DELETE FROM " + tableName;
        try {
            db.execSQL(sql);
            // VACUUM rebuilds the file so the freed pages are released. A SQLException in either
            // statement returns false, although the rows are already gone if only VACUUM failed.
            db.execSQL("VACUUM");
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } finally {
            db.close();
        }
        return true;
    }

    private boolean isTableExist(SQLiteDatabase database, String tableName) {
        boolean result = false;

        // The table name is bound as a parameter. Any exception counts as the table not existing,
        // and the cursor is closed on every path.
        String sql = "SELECT 1 FROM sqlite_master WHERE type='table' AND name=?";
        Cursor c = null;
        try {
            c = database.rawQuery(sql, new String[]{tableName});
            if (c == null) {
                return false;
            }
            if (!c.moveToFirst()) {
                return false;
            }
            if (c.getCount() > 0) {
                result = true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }

        return result;
    }

    /**
     * Only tables present in the file are transferred; a missing table is skipped rather than
     * created.
     */
    protected void onTableEncryptTransfer(SQLiteDatabase database, String tableName) {
        if (isTableExist(database, tableName))
            findTable(tableName).encryptedUpdate(database);
    }

    /**
     * Returns the live cache, not a copy, so changes made through it affect later findTable calls.
     */
    public WeakHashMap<String, SQLiteTable> getTableMapReference() {
        return tableMap;
    }
}
