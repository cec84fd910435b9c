package com.solnelio.stockgod;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.drateto.finance.sqlite.module.DatabaseMediator;
import com.drateto.finance.sqlite.util.SharePreferenceManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The application. As the context of the SDK's databases and storage it takes the steps that
 * depend on this app: completing a database upgrade and moving its own stored data into
 * encrypted form.
 */
public class StockGodApplication extends Application implements DatabaseMediator {

    /**
     * A table upgrade only changes tables already in the file; the tables added by later versions
     * are created here (every table is created with CREATE TABLE IF NOT EXISTS, so the existing
     * ones and their rows stay as they are).
     */
    @Override
    public void onDatabaseUpgradeComplete(SQLiteOpenHelper helper, SQLiteDatabase db, int oldVersion, int newVersion) {
        helper.onCreate(db);
    }

    /**
     * The app keeps no files of its own: every file it reads goes through the SDK (IOUtility reads
     * them in plain form, FileUtility always encrypts), so there is nothing more to move.
     */
    @Override
    public void doCustomizeFileTransfer() {
    }

    /**
     * The default preferences were written in plain form while encryption was off; each entry is
     * written again through the manager (names and texts encrypted) and its plain form removed.
     * The manager's own flags keep their plain names.
     */
    @Override
    public void doCustomizeSharePreferenceEncrypt(SharePreferenceManager manager) {
        Map<String, Object> entries = new HashMap<String, Object>(manager.getAll());
        entries.remove(SharePreferenceManager.KEY_ENCRYPTED);
        entries.remove("delay.transfer");
        entries.remove("custom.transfer");
        SharedPreferences.Editor plain = PreferenceManager.getDefaultSharedPreferences(this).edit();
        for (String key : entries.keySet())
            plain.remove(key);
        plain.commit();
        for (Map.Entry<String, Object> entry : entries.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Set)
                value = new HashSet<Object>((Set<?>) value);
            manager.putObject(entry.getKey(), value);
        }
    }
}
