package com.drateto.finance.sqlite.module;

import android.database.sqlite.SQLiteDatabase;

/**
 * Lets the owner of a DatabaseHelper migrate its tables when the database version rises.
 */
public interface IDatabaseCallBack {
    void onUpgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion);
}
