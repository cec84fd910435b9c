package com.drateto.finance.sqlite.module;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drateto.finance.sqlite.util.SharePreferenceManager;

/**
 * Implemented by the application context: the databases and PhoneDatabaseUtil hand it the steps
 * that depend on the product (data kept across an upgrade, its own files and preferences to move
 * into encrypted form).
 */
public interface DatabaseMediator {

    /** Called after every table of the helper has been upgraded from oldVersion to newVersion. */
    void onDatabaseUpgradeComplete(SQLiteOpenHelper helper, SQLiteDatabase db, int oldVersion, int newVersion);

    /** Moves the product's own files into encrypted form. */
    void doCustomizeFileTransfer();

    /** Moves the product's own preferences into encrypted form through the given manager. */
    void doCustomizeSharePreferenceEncrypt(SharePreferenceManager manager);
}
