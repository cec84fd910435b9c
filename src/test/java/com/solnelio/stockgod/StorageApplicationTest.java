/*
 * Tests two storage paths of the application under Robolectric. The first writes a finance
 * database file by hand at schema version 6 and checks that opening it through FinanceDatabase
 * raises it to DATABASE_VERSION, keeps its custom list row and creates the tables it lacked. The
 * second saves a row and preferences with encryption off, runs
 * PhoneDatabaseUtil.checkDelayTransferEncrypt again with encryption on, and checks that the stored
 * values are no longer plain but still read back. setUp and tearDown reset the process-wide cache
 * and encryption flag each test shares.
 */
package com.solnelio.stockgod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drateto.finance.sqlite.FinanceDatabase;
import com.drateto.finance.sqlite.module.DataCrypt;
import com.drateto.finance.sqlite.record.CustomListGroupRecordV2;
import com.drateto.finance.sqlite.util.FinanceDatabaseCache;
import com.drateto.finance.sqlite.util.PhoneDatabaseUtil;
import com.drateto.finance.sqlite.util.SharePreferenceManager;
import com.drateto.finance.sqlite.util.StorageInfo;
import com.drateto.jni.RunMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The application as the storage's DatabaseMediator: upgrades of the finance database and the move to encryption. */
@RunWith(RobolectricTestRunner.class)
public class StorageApplicationTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof StockGodApplication);
        // The native part must load, or every test stops here.
        assertTrue(RunMain.Load(app));
        // FinanceDatabaseCache is a singleton that outlives each test, so its custom list is
        // emptied before each one.
        FinanceDatabaseCache.getInstance().updateCustomListCache(new ArrayList<DataCrypt>());
    }

    @After
    public void tearDown() {
        // The flag lives on the StorageInfo singleton; it is turned back off so the next test
        // starts without encryption.
        StorageInfo.getInstance().enableEncrypt = false;
    }

    /**
     * Fails unless exactly one row matches, so a duplicate left by the upgrade or the save would
     * fail the test instead of being skipped.
     */
    private static CustomListGroupRecordV2 only(ArrayList<DataCrypt> rows) {
        assertEquals(1, rows.size());
        return (CustomListGroupRecordV2) rows.get(0);
    }

    /** A version-6 file: its custom list keeps its rows and gains the new columns; the tables it lacked are created. */
    @Test
    public void upgradeFromOlderVersionKeepsData() {
        // The file is written under the name FinanceDatabase opens, before any FinanceDatabase
        // exists, so the first one finds version 6.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(FinanceDatabase.DATABASE_NAME), null);
        // Only the version-6 columns; stk_type and the other tables are absent, and the upgrade
        // must add them.
        old.execSQL("CREATE TABLE CUSTOM_INFO_V2 (_id INTEGER PRIMARY KEY AUTOINCREMENT, product_id TEXT DEFAULT 0,"
                + " user_id TEXT DEFAULT 0, group_id TEXT DEFAULT 0, stk_code TEXT DEFAULT 0, stk_name TEXT DEFAULT 0,"
                + " sound_flag TEXT DEFAULT FALSE)");
        ContentValues row = new ContentValues();
        row.put("product_id", "P1");
        row.put("user_id", "U1");
        row.put("group_id", "1");
        row.put("stk_code", "2330");
        row.put("stk_name", "台積電");
        row.put("sound_flag", "true");
        old.insert("CUSTOM_INFO_V2", null, row);
        // Stores 6 as the file's user_version, the number the later open compares with
        // DATABASE_VERSION.
        old.setVersion(6);
        old.close();

        FinanceDatabase db = new FinanceDatabase(app);
        CustomListGroupRecordV2 kept = only(db.findCustomListByGroupV2("P1", "U1", "1"));
        assertEquals("台積電", kept.getStkName());
        assertEquals("true", kept.getSoundFlag());
        // stk_type did not exist in the old table; the old row must come back with "0" in it.
        assertEquals("0", kept.getStkType());

        SQLiteDatabase raw = db.getReadableDatabase();
        assertEquals(FinanceDatabase.DATABASE_VERSION, raw.getVersion());
        try (Cursor c = raw.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name IN"
                + " ('TB_CUSTOM_LIST','TB_STOCK_TTS','TB_CHARGE_INFO','TB_STOCK_PROFIT','WIDGET','TB_SERVERIP_LIST',"
                + "'NOTE_INFO','TOUCH_INFO','TB_ACTIVEREPORT')", null)) {
            c.moveToFirst();
            // A count below 9 means at least one of the listed tables was not created.
            assertEquals(9, c.getInt(0));
        }
        raw.close();
    }

    /**
     * Encryption switched on after a run without it: the database rows and the default preferences
     * (moved by the application) are rewritten encrypted and still read back.
     */
    @Test
    public void delayedTransferToEncryption() {
        // First run with encryption off, so the row and preferences below are written plain.
        PhoneDatabaseUtil.checkDelayTransferEncrypt(app, false);
        SharePreferenceManager plain = new SharePreferenceManager(app);
        plain.loadPreference();
        plain.putString("theme", "dark").putInt("fontSize", 3);
        CustomListGroupRecordV2 r = new CustomListGroupRecordV2();
        r.setProductId("P1");
        r.setUserId("U1");
        r.setGroupId("1");
        r.setStkCode("2330");
        r.setStkName("台積電");
        assertTrue(new FinanceDatabase(app).saveOrUpdateCustomListV2(r));

        // Second run with encryption on, over the data the first run left.
        PhoneDatabaseUtil.checkDelayTransferEncrypt(app, true);

        // Emptied again before reading back, so the lookup does not go on cache entries left from
        // the save.
        FinanceDatabaseCache.getInstance().updateCustomListCache(new ArrayList<DataCrypt>());
        assertEquals("台積電", only(new FinanceDatabase(app).findCustomListByGroupV2("P1", "U1", "1")).getStkName());
        SQLiteDatabase raw = new FinanceDatabase(app).getReadableDatabase();
        try (Cursor c = raw.rawQuery("SELECT stk_name FROM CUSTOM_INFO_V2", null)) {
            c.moveToFirst();
            // Read past FinanceDatabase: the stored stk_name must differ from the name while the
            // lookup above still returns it, so it was rewritten in another form.
            assertNotEquals("台積電", c.getString(0));
        }
        raw.close();

        SharePreferenceManager enc = new SharePreferenceManager(app);
        enc.loadPreference();
        assertEquals("dark", enc.getString("theme", null));
        assertEquals(3, enc.getInt("fontSize", 0));
        // No entry under the plain key "theme", yet getString above found "dark"; custom.transfer
        // then records that the move took place.
        assertTrue(!enc.getAll().containsKey("theme"));
        assertTrue(enc.getBoolean("custom.transfer", false));
    }
}
