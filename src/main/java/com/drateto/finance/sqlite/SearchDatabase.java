/*
 * Manages a database of search keywords kept in its single SEARCH table. SQLiteOpenHelper's
 * lifecycle callbacks create or upgrade that table through the base-class hooks, and createTable
 * is the only place that maps the name SEARCH to a SearchTable. clear, insertHistory and
 * queryHistory each look the table up with findTable and act only after its open() succeeds.
 * queryHistory returns null when the table can't be opened or the query fails.
 */
package com.drateto.finance.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.drateto.finance.sqlite.module.DatabaseMediator;
import com.drateto.finance.sqlite.module.ISQLiteHelper;
import com.drateto.finance.sqlite.table.SQLiteTable;
import com.drateto.finance.sqlite.table.SearchTable;
import com.drateto.finance.sqlite.util.CryptUtil;
import com.drateto.finance.sqlite.util.StorageInfo;

import java.util.ArrayList;

public class SearchDatabase extends SQLiteHelperImpl {

    public static final String DATABASE_NAME = "drateto.searchdb";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the old and new numbers the
     * next time the database is opened.
     */
    public static final int DATABASE_VERSION = 2;

    public SearchDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        onTableCreate(db, "SEARCH");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onTableUpgrade(db, "SEARCH", oldVersion, newVersion);

        // After the table upgrade, a context that implements DatabaseMediator is handed this
        // helper, the open database and both versions; any other context gets no callback.
        if (context instanceof DatabaseMediator)
            ((DatabaseMediator) context).onDatabaseUpgradeComplete(this, db, oldVersion, newVersion);
    }

    public void clear() {
        SearchTable searchTable = (SearchTable) findTable("SEARCH");
        if (searchTable != null) {
            if (searchTable.open()) {
                searchTable.clear();
            }
        }
    }

    public boolean insertHistory(String keyword) {
        SearchTable searchTable = (SearchTable) findTable("SEARCH");
        if (searchTable != null) {
            if (searchTable.open()) {
                // Keywords are stored encrypted; equal text gives equal output, so a repeat finds its
                // row. queryHistory matches the prefix on the decrypted keywords.
                return searchTable.insert(CryptUtil.encString(keyword));
            }
        }
        return false;
    }

    public String[] queryHistory(String keyword, boolean isSingleRecord) {
        String[] resultGroup = null;
        SearchTable searchTable = (SearchTable) findTable("SEARCH");
        if (searchTable != null) {
            if (searchTable.open()) {

                SQLiteDatabase db = null;
                Cursor c = null;

                try {
                    db = getReadableDatabase();
                    c = searchTable.query(db, StorageInfo.getInstance().enableEncrypt ? "" : keyword, isSingleRecord);
                    if (c != null) {
                        int count = c.getCount();
                        int columnIndex = c.getColumnIndex("IDName");
                        ArrayList<String> names = new ArrayList<String>();
                        // Each row is read before advancing, so the cursor must already sit on its
                        // first row. Stored ciphertext can't be prefix-matched, so all rows are read
                        // and matched once decrypted (ASCII case ignored, as LIKE does).
                        for (int i=0 ; i<count; i++){
                            String name = CryptUtil.decString(c.getString(columnIndex));
                            // An empty keyword matches every row, e.g. stored apple and Apricot
                            // with keyword ap both match. A null keyword throws here once any row
                            // exists, and the catch then returns null.
                            if (name.regionMatches(true, 0, keyword, 0, keyword.length()))
                                names.add(name);
                            c.moveToNext();
                        }
                        resultGroup = names.toArray(new String[0]);
                    }
                } catch (Exception e) {
                    // a failed query yields no history
                    resultGroup = null;
                } finally {
                    if (c != null)
                        c.close();
                    if (db != null)
                        db.close();
                }
            }
        }
        return resultGroup;
    }

    @Override
    public SQLiteTable createTable(String tableName) {
        // SEARCH is the only name recognized, compared with case; any other or empty name gives
        // null.
        if (TextUtils.isEmpty(tableName))
            return null;
        SQLiteTable table = null;
        if (tableName.equals("SEARCH")) {
            table = new SearchTable(this, DATABASE_NAME, DATABASE_VERSION);
        }
        return table;
    }

    @Override
    public void encryptAllTable(SQLiteDatabase database, int oldVersion) {
        onTableEncryptTransfer(database, "SEARCH");
    }

    @Override
    public ISQLiteHelper request() {
        request("SEARCH");
        return this;
    }
}
