package com.drateto.finance.sqlite.module;

import android.content.ContentValues;
import android.database.Cursor;

import com.drateto.finance.sqlite.table.SQLiteTable;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * A database file addressed by table names: registers its tables, reads and writes rows, and
 * moves values between their plain and stored (encrypted) forms.
 */
public interface ISQLiteHelper {

    /** Registers every table of the database and returns this helper. */
    ISQLiteHelper request();

    /** Registers one table by name and returns this helper. */
    ISQLiteHelper request(String tableName);

    SQLiteTable findTable(String tableName);

    ArrayList<DataCrypt> encryptResultGroup(ArrayList<DataCrypt> list);

    ArrayList<DataCrypt> decryptResultGroup(ArrayList<DataCrypt> list);

    String[] encryptStringArgs(String[] args);

    String[] decryptStringResults(String[] args);

    ArrayList<String[]> decryptStringArrayListResult(ArrayList<String[]> resultList);

    ArrayList<Hashtable<String, Object>> decrptyHashtableList(ArrayList<Hashtable<String, Object>> hashtables);

    Hashtable<String, Object> decrptyHashtable(Hashtable<String, Object> hashtable);

    long insert(String tableName, String nullColumnHack, ContentValues values);

    long insertWithTransaction(String tableName, String nullColumnHack, ContentValues values);

    long insertWithTransaction(String tableName, String nullColumnHack, ArrayList<ContentValues> values);

    long delete(String tableName, String whereClause, String[] whereArgs);

    int update(String tableName, ContentValues values, String whereClause, String[] whereArgs);

    int updateWithTransaction(String tableName, ContentValues values, String whereClause, String[] whereArgs);

    Cursor query(String tableName, String[] projection, String selection, String[] selectionArgs,
                 String groupBy, String sortOrder);

    boolean wipeTable(String tableName);
}
