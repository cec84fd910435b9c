package com.drateto.finance.sqlite.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.drateto.finance.sqlite.DratetoDatabase;
import com.drateto.finance.sqlite.SearchDatabase;
import com.drateto.finance.sqlite.table.CATable;
import com.drateto.jni.RunMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/** The drateto database "drateto.sqlite" through PhoneDatabaseUtil and CustomGroupManager, and the search database. */
@RunWith(RobolectricTestRunner.class)
public class StorageDratetoDbTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        assertTrue(RunMain.Load(context));
        StorageInfo.getInstance().enableEncrypt = true;
    }

    @After
    public void tearDown() {
        StorageInfo.getInstance().enableEncrypt = false;
    }

    /** MAP table: key/value bytes saved, read back, listed and deleted. */
    @Test
    public void mapPreferences() {
        byte[] value = "server=quote".getBytes(StandardCharsets.UTF_8);
        assertTrue(PhoneDatabaseUtil.setPreference(context, "LAST_SERVER", value));
        assertArrayEquals(value, PhoneDatabaseUtil.getPreference(context, "LAST_SERVER"));
        assertArrayEquals(value, PhoneDatabaseUtil.loadDataFromSQLlite(context, "LAST_SERVER"));
        // stored encrypted: the raw bytes differ
        byte[] raw = new DratetoDatabase(context).queryMapValueNoEncrypt(CryptUtil.encString("LAST_SERVER"));
        assertFalse(raw == null || java.util.Arrays.equals(value, raw));
        assertEquals(1, PhoneDatabaseUtil.getAllKVData(context, "MAP").size());

        assertTrue(PhoneDatabaseUtil.deletePreference(context, "LAST_SERVER"));
        assertNull(PhoneDatabaseUtil.getPreference(context, "LAST_SERVER"));
    }

    /** TelMapAccountTable: telephone to account, replaced and deleted. */
    @Test
    public void telephoneAccount() {
        assertTrue(PhoneDatabaseUtil.addTelAndAccount(context, "0912345678", "ACC1"));
        assertEquals("ACC1", PhoneDatabaseUtil.getAccount(context, "0912345678"));
        assertTrue(PhoneDatabaseUtil.delTel(context, "0912345678"));
        assertNull(PhoneDatabaseUtil.getAccount(context, "0912345678"));
    }

    /** Tel/account rows written before encryption was switched on are all found after the move. */
    @Test
    public void telephoneAccountsKeptThroughEncryption() {
        PhoneDatabaseUtil.checkDelayTransferEncrypt(context, false);
        assertTrue(PhoneDatabaseUtil.addTelAndAccount(context, "0911111111", "ACC1"));
        assertTrue(PhoneDatabaseUtil.addTelAndAccount(context, "0922222222", "ACC2"));
        PhoneDatabaseUtil.checkDelayTransferEncrypt(context, true);
        assertEquals("ACC1", PhoneDatabaseUtil.getAccount(context, "0911111111"));
        assertEquals("ACC2", PhoneDatabaseUtil.getAccount(context, "0922222222"));
    }

    /** A move to encryption whose database cannot be opened keeps the delay flag, so the next start moves the rows. */
    @Test
    public void failedEncryptionMoveIsRetried() {
        PhoneDatabaseUtil.checkDelayTransferEncrypt(context, false);
        assertTrue(PhoneDatabaseUtil.addTelAndAccount(context, "0911111111", "ACC1"));
        java.io.File file = context.getDatabasePath(DratetoDatabase.DATABASE_NAME);
        java.io.File moved = new java.io.File(file.getPath() + ".moved");
        assertTrue(file.renameTo(moved) && file.mkdir());   // a directory in its place: the open fails
        PhoneDatabaseUtil.checkDelayTransferEncrypt(context, true);
        assertTrue(file.delete() && moved.renameTo(file));
        PhoneDatabaseUtil.checkDelayTransferEncrypt(context, true);
        assertEquals("ACC1", PhoneDatabaseUtil.getAccount(context, "0911111111"));
    }

    /** WATCH_PIN_TABLE: a PIN added for an account, read back decrypted, updated and deleted. */
    @Test
    public void watchPin() {
        assertTrue(PhoneDatabaseUtil.addWatchPINData(context, "P1", "ACC1", "pw", "1234"));
        DratetoDatabase db = new DratetoDatabase(context);
        ArrayList<String[]> rows = db.getWatchPINData("P1", "ACC1");
        assertEquals(1, rows.size());
        assertEquals("ACC1", rows.get(0)[1]);
        assertEquals("1234", rows.get(0)[3]);
        assertEquals("0", rows.get(0)[4]);

        // update takes the new PIN and the locked flag
        assertTrue(db.updateWatchPINData("P1", "ACC1", "5678", "1"));
        assertEquals("5678", db.getWatchPINDataBYPID("P1").get(0)[3]);
        assertEquals("1", db.getWatchPINDataBYPID("P1").get(0)[4]);
        assertTrue(db.deleteWatchPINData("P1", "ACC1"));
        assertTrue(db.getWatchPINData("P1", "ACC1") == null || db.getWatchPINData("P1", "ACC1").isEmpty());
    }

    /** A watch PIN stored before encryption was switched on is read back after the move, and so is the MAP beside it. */
    @Test
    public void watchPinKeptThroughEncryption() {
        PhoneDatabaseUtil.checkDelayTransferEncrypt(context, false);
        assertTrue(PhoneDatabaseUtil.addWatchPINData(context, "P1", "ACC1", "pw", "1234"));
        assertTrue(PhoneDatabaseUtil.setPreference(context, "FONT", "L".getBytes(StandardCharsets.UTF_8)));
        PhoneDatabaseUtil.checkDelayTransferEncrypt(context, true);
        assertEquals("1234", new DratetoDatabase(context).getWatchPINData("P1", "ACC1").get(0)[3]);
        assertArrayEquals("L".getBytes(StandardCharsets.UTF_8), PhoneDatabaseUtil.getPreference(context, "FONT"));
    }

    /**
     * CA and FSCA certificate rows (DratetoDatabase; no caller in PhoneDatabaseUtil/CustomGroupManager), with
     * encryption switched on as DratetoFinance does it: a CA row left by a run without encryption is converted
     * and found again; rows written now are stored encrypted and read back, the key protection updated, deleted.
     */
    @Test
    public void certificates() {
        PhoneDatabaseUtil.checkDelayTransferEncrypt(context, false);
        DratetoDatabase db = new DratetoDatabase(context);
        byte[] key = {1, 2, 3, 4};
        assertTrue(((CATable) db.findTable("CA")).insert("P0", "U0", "CN0", "pwd0", "20291231", "SER0", key, "T"));
        PhoneDatabaseUtil.checkDelayTransferEncrypt(context, true);
        HashMap<String, Object> old = db.selectCA("P0", "U0");
        assertEquals("CN0", old.get("CA_CN"));
        assertArrayEquals(key, (byte[]) old.get("CA_PRIVATE_KEY"));

        db.updateCA("P1", "U1", "CN1", "pwd", "20301231", "SER1", key, "T");
        HashMap<String, Object> ca = db.selectCA("P1", "U1");
        assertEquals("CN1", ca.get("CA_CN"));
        assertEquals("P1", ca.get("PID"));
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT count(*) FROM CA WHERE PID IN (?, ?) OR CA_CN IN (?, ?)",
                new String[]{"P0", "P1", "CN0", "CN1"})) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
        byte[] key2 = {5, 6};
        db.updateCAPWD("P1", "U1", key2, "pwd2");
        assertEquals("pwd2", db.selectCA("P1", "U1").get("CA_PASSWORD"));
        assertArrayEquals(key2, (byte[]) db.selectCA("P1", "U1").get("CA_PRIVATE_KEY"));
        db.deleteCA("P1", "U1");
        assertNull(new DratetoDatabase(context).selectCA("P1", "U1"));
        assertEquals(1, db.selectCA().length);

        assertTrue(db.updateFSCA("P1", "U1", "CN2", "pwd2", "20301231", "SER2", key, "csr", "rsa", "cert",
                "OU", null, "T", "1", null, null, ""));
        HashMap<String, Object> fsca = db.selectFSCA("P1", "U1");
        assertNotNull(fsca);
        assertEquals("CN2", fsca.get("CA_CN"));
        // the short form keeps its start date as the start date
        assertTrue(db.updateFSCA("P2", "U2", "CN3", "pwd3", "20311231", "SER3", key, "20261201"));
        fsca = new DratetoDatabase(context).selectFSCA("P2", "U2");
        assertEquals("20261201", fsca.get("CA_SDATE"));
        assertEquals("", fsca.get("CA_TYPE"));
    }

    /** A password, certificate or clean-up change to a CA/FSCA row already read (so cached) is seen by the next read. */
    @Test
    public void certificateChangesReachCachedRows() {
        DratetoDatabase db = new DratetoDatabase(context);
        byte[] key = {1, 2, 3, 4};
        assertTrue(db.updateFSCA("P5", "U5", "CN5", "pwd", "20301231", "SER5", key, "csr", "rsa", "cert",
                "OU", null, "T", "1", null, null, ""));
        assertEquals("pwd", db.selectFSCA("P5", "U5").get("CA_PASSWORD"));
        byte[] pfx = {7, 8};
        db.updateFSCAPWD("P5", "U5", pfx, "pwd2");
        assertEquals("pwd2", db.selectFSCA("P5", "U5").get("CA_PASSWORD"));
        assertArrayEquals(pfx, (byte[]) db.selectFSCA("P5", "U5").get("CA_PFX"));
        db.updateFSCACert("P5", "U5", "cert2");
        assertEquals("cert2", db.selectFSCA("P5", "U5").get("CA_CERT"));
        db.CleanFSCADataWherePIDUID("P5", "U5");
        assertNull(db.selectFSCA("P5", "U5"));

        db.updateCA("P5", "U5", "CN5", "pwd", "20301231", "SER5", key, "T");
        assertEquals("CN5", db.selectCA("P5", "U5").get("CA_CN"));
        db.CleanCADataWherePIDUID("P5", "U5");
        assertNull(db.selectCA("P5", "U5"));
    }

    /** Clearing an FSCA row's CSR, or the whole row, reports that it succeeded. */
    @Test
    public void fscaClearsReportSuccess() {
        DratetoDatabase db = new DratetoDatabase(context);
        assertTrue(db.updateFSCA("P6", "U6", "CN6", "pwd", "20301231", "SER6", new byte[]{1}, "csr", "rsa", "cert",
                "OU", null, "T", "1", null, null, ""));
        assertTrue(db.DelCSR("P6", "U6"));
        assertEquals("", db.selectFSCA("P6", "U6").get("CA_CSR"));
        assertTrue(db.ClearALL("P6", "U6"));
        assertEquals("", db.selectFSCA("P6", "U6").get("CA_CN"));
    }

    /** An encrypted FSCA map holding issuer and subject bytes is decrypted, those two back to bytes. */
    @Test
    public void decryptFscaMapWithIssuerAndSubject() {
        HashMap<String, Object> row = new HashMap<String, Object>();
        row.put("CA_CN", CryptUtil.encString("CN7"));
        row.put("CA_ISS_USER", CryptUtil.encByte(new byte[]{1, 2}));
        row.put("CA_SUBJECT", CryptUtil.encByte(new byte[]{3}));
        HashMap<String, Object> plain = new DratetoDatabase(context).decryptSFCAObject(row);
        assertEquals("CN7", plain.get("CA_CN"));
        assertArrayEquals(new byte[]{1, 2}, (byte[]) plain.get("CA_ISS_USER"));
        assertArrayEquals(new byte[]{3}, (byte[]) plain.get("CA_SUBJECT"));
    }

    /** CustomGroupManager: groups saved to the encrypted file, loaded again; MAP rows moved into the "_extend" file. */
    @Test
    public void customGroupsAndExtendData() throws Exception {
        CustomGroupManager.DeleteData(context, "P1", "U1");
        CustomGroupManager.LoadData(context, "P1", "U1");
        CustomGroupManager.addNewGroupByString(context, "A:1101,2330@B:2317", "P1", "U1");
        CustomGroupManager.Save(context);
        // The save task creates the file empty before it writes it, so an empty read is not yet the save.
        byte[] saved = null;
        for (int i = 0; i < 100 && (saved == null || saved.length == 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            saved = FileUtility.loadData(context, "P1", "U1", "");
        }
        assertNotNull(saved);

        CustomGroupManager.setCustomListData(null);
        ArrayList<StockGroup> groups = CustomGroupManager.getAllgroup(context, "P1", "U1");
        assertEquals(2, groups.size());
        assertEquals("2330", CustomGroupManager.getStockGroup("A").stkinfos.get(1).idCode);

        PhoneDatabaseUtil.setPreference(context, "FONT", "L".getBytes(StandardCharsets.UTF_8));
        assertEquals("L", CustomGroupManager.getData(context, "P1", "FONT"));
        CustomGroupManager.setData(context, "P1", "THEME", "dark");
        String file = new String(FileUtility.loadData(context, "P1", "", "_extend"), StandardCharsets.UTF_8);
        assertTrue(file.contains("THEME=dark"));
        assertTrue(file.contains("FONT=L"));
    }

    /** A group file that is not JSON gives no groups instead of a crash. */
    @Test
    public void unreadableGroupFileGivesNoGroups() {
        FileUtility.saveData(context, "not json", "P2", "U2");
        CustomGroupManager.setCustomListData(null);
        assertTrue(CustomGroupManager.getAllgroup(context, "P2", "U2").isEmpty());
    }

    /** Search history: counts rise per search, most searched first. */
    @Test
    public void searchHistoryCounts() {
        SearchDatabase db = new SearchDatabase(context);
        assertTrue(db.insertHistory("2317"));
        assertTrue(db.insertHistory("2330"));
        assertTrue(db.insertHistory("2330"));
        assertArrayEquals(new String[]{"2330", "2317"}, db.queryHistory("", true));
        assertArrayEquals(new String[]{"2317"}, db.queryHistory("2317", true));
        db.clear();
        assertNull(db.queryHistory("", true));
    }

    /** Search history is matched by the prefix of the stored (encrypted) keywords. */
    @Test
    public void searchHistoryPrefix() {
        SearchDatabase db = new SearchDatabase(context);
        assertTrue(db.insertHistory("2603"));
        assertTrue(db.insertHistory("2330"));
        assertArrayEquals(new String[]{"2603"}, db.queryHistory("260", true));
    }

    /** Search history saved before encryption was switched on is still found after the move. */
    @Test
    public void searchHistoryKeptThroughEncryption() {
        PhoneDatabaseUtil.checkDelayTransferEncrypt(context, false);
        SearchDatabase db = new SearchDatabase(context);
        assertTrue(db.insertHistory("2330"));
        PhoneDatabaseUtil.checkDelayTransferEncrypt(context, true);
        assertArrayEquals(new String[]{"2330"}, db.queryHistory("", true));
    }
}
