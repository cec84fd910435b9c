/*
 * Hands out database helpers: getSQLiteHelper maps a Database enum value to a new DratetoDatabase,
 * FinanceDatabase or SearchDatabase built on the given context. The three static weak-reference
 * fields are filled only by the private create methods, which hold each helper without keeping it
 * alive.
 */
package com.drateto.finance.sqlite;

import android.content.Context;

import java.lang.ref.WeakReference;

public class SQLiteHelperFactory {

    private static WeakReference<SQLiteHelperImpl> financeDatabaseWeakReference;
    private static WeakReference<SQLiteHelperImpl> dratetoDatabaseWeakReference;
    private static WeakReference<SQLiteHelperImpl> searchDatabaseWeakReference;

    /**
     * Builds a fresh helper on every call, so two calls return two separate objects; synchronized
     * only serializes that construction. A null database matches no branch and returns null.
     */
    public static synchronized SQLiteHelperImpl getSQLiteHelper(Context context, Database database) {
        SQLiteHelperImpl databaseReference = null;

        if (database == Database.DratetoDatabase) {
            databaseReference = new DratetoDatabase(context);
        } else if (database == Database.FinanceDatabase) {
            databaseReference = new FinanceDatabase(context);
        } else if (database == Database.SearchDatabase) {
            databaseReference = new SearchDatabase(context);
        }

        return databaseReference;
    }

    /**
     * Only a weak reference is kept, so the helper may be collected once no other reference holds
     * it.
     */
    private static void createDratetoDatabase(Context context) {
        DratetoDatabase databaseHelper = new DratetoDatabase(context);
        dratetoDatabaseWeakReference = new WeakReference<>(databaseHelper);
    }

    private static void createFinanceDatabase(Context context) {
        FinanceDatabase databaseHelper = new FinanceDatabase(context);
        financeDatabaseWeakReference = new WeakReference<>(databaseHelper);
    }

    private static void createSearchDatabase(Context context) {
        SearchDatabase databaseHelper = new SearchDatabase(context);
        searchDatabaseWeakReference = new WeakReference<>(databaseHelper);
    }

    public static enum Database {
        DratetoDatabase,
        FinanceDatabase,
        SearchDatabase
    }
}
