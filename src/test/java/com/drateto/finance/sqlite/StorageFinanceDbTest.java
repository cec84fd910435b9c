/*
 * Exercises FinanceDatabase with storage encryption switched on, each table through its save,
 * query, update and delete methods, and the in-memory FinanceDatabaseCache of custom-list stocks,
 * including the lock on its list. setUp asserts that the native library loads, sets the shared
 * StorageInfo flag, empties the singleton cache and opens the database. tearDown clears the flag
 * again, because StorageInfo and the cache outlive a single test. Several queries are expected to
 * answer null rather than an empty list when nothing matches. rawColumn reads the file through a
 * second connection to see values as stored.
 */
package com.drateto.finance.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drateto.finance.sqlite.module.DataCrypt;
import com.drateto.finance.sqlite.record.CustomListGroupData;
import com.drateto.finance.sqlite.record.CustomListGroupRecordV2;
import com.drateto.finance.sqlite.record.NoteRecord;
import com.drateto.finance.sqlite.record.STKTTSRecord;
import com.drateto.finance.sqlite.record.ServerIP;
import com.drateto.finance.sqlite.record.TBChargeRecord;
import com.drateto.finance.sqlite.record.TBStockProfit;
import com.drateto.finance.sqlite.table.ActiveReportTable;
import com.drateto.finance.sqlite.util.FinanceDatabaseCache;
import com.drateto.finance.sqlite.util.PhoneDatabaseUtil;
import com.drateto.finance.sqlite.util.StorageInfo;
import com.drateto.jni.RunMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The finance database "drateto.financedb", with stored values encrypted. */
@RunWith(RobolectricTestRunner.class)
public class StorageFinanceDbTest {
    private Context context;
    private FinanceDatabase db;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Asserting the load here makes a missing native library fail in setup rather than inside
        // a database call.
        assertTrue(RunMain.Load(context));
        // enableEncrypt is a field on the shared StorageInfo instance, so it stays on for the
        // whole test until tearDown resets it.
        StorageInfo.getInstance().enableEncrypt = true;
        // The cache is a singleton, so replacing its contents with an empty list drops any rows an
        // earlier test cached.
        FinanceDatabaseCache.getInstance().updateCustomListCache(new ArrayList<DataCrypt>());
        db = new FinanceDatabase(context);
    }

    @After
    public void tearDown() {
        StorageInfo.getInstance().enableEncrypt = false;
    }

    /**
     * Opens the same database file by path, read-only, and returns the first column of the first
     * row, or null when the query gives no rows.
     */
    private String rawColumn(String sql) {
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(context.getDatabasePath(FinanceDatabase.DATABASE_NAME).getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        // The cursor closes first, then the finally block closes the extra connection so it does
        // not stay open beside FinanceDatabase.
        try (Cursor c = raw.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            raw.close();
        }
    }

    /** The custom-list groups table (TB_CUSTOM_LIST): insert, query by product/user/type/code, rename. */
    @Test
    public void customListGroups() {
        ArrayList<DataCrypt> groups = new ArrayList<DataCrypt>();
        for (int i = 0; i < 2; i++) {
            CustomListGroupData g = new CustomListGroupData();
            g.setGroupName("群組" + i);
            g.setGroupCode("G" + i);
            // Group 0 is typed stock and group 1 fund, so the query by type "fund" below must
            // select exactly G1.
            g.setGroupType(i == 0 ? "stock" : "fund");
            g.setIndex(i);
            g.setTp("P1");
            g.setUserId("U1");
            groups.add(g);
        }
        assertTrue(db.insertCustomListGroupWithTransaction(groups));
        // Both groups share product P1 and user U1, so the two-key query returns both.
        assertEquals(2, db.queryCustomListGroup("P1", "U1").size());
        CustomListGroupData fund = (CustomListGroupData) db.queryCustomListGroup("P1", "U1", "fund").get(0);
        assertEquals("G1", fund.getGroupCode());
        assertEquals(1, fund.getIndex());

        fund.setGroupName("基金");
        assertTrue(db.updateCustomListGroup(fund));
        CustomListGroupData back = (CustomListGroupData) db.queryCustomListGroupByGroupCode("P1", "U1", "G1").get(0);
        assertEquals("基金", back.getGroupName());
        // An unknown product is expected to give null, not an empty list.
        assertNull(db.queryCustomListGroup("P2", "U1"));
    }

    /** Stock notification (TTS) settings: save a group, read by group and product, update and delete one. */
    @Test
    public void stockTtsRecords() {
        ArrayList<DataCrypt> list = new ArrayList<DataCrypt>();
        for (String code : new String[]{"2330", "2317"}) {
            STKTTSRecord r = new STKTTSRecord();
            r.setPid("P1");
            r.setGroup("1");
            r.setSId(code);
            r.setSName("N" + code);
            r.setTTS("1");
            list.add(r);
        }
        assertTrue(db.saveSTKTTSByGroup("P1", "1", list));
        ArrayList<DataCrypt> rows = db.findSTKTTSByGroup("P1", "1");
        assertEquals(2, rows.size());
        // The test expects rows in insertion order, so the first row is 2330.
        STKTTSRecord first = (STKTTSRecord) rows.get(0);
        assertEquals("2330", first.getSId());
        assertEquals("N2330", first.getSName());

        first.setTTS("0");
        // This must update the existing row rather than add one. After one delete the group is
        // expected to hold exactly one row, which would be two if a third row had been added.
        assertTrue(db.saveOrUpdateSTKTTS(first));
        assertEquals("0", ((STKTTSRecord) db.findSTKTTSByPId("P1").get(0)).getTTS());

        // delete takes the record itself; its table is decided by the record's type.
        assertTrue(db.delete(first));
        rows = db.findSTKTTSByGroup("P1", "1");
        assertEquals(1, rows.size());
        assertEquals("2317", ((STKTTSRecord) rows.get(0)).getSId());
    }

    /** The older TTS helper (TTSDatabaseHelper) reads rows through TB_STOCK_TTS. */
    @Test
    public void legacyTtsHelperReadsRows() {
        com.drateto.finance.sqlite.util.TTSDatabaseHelper helper = new com.drateto.finance.sqlite.util.TTSDatabaseHelper(context);
        STKTTSRecord r = new STKTTSRecord();
        r.setPid("P1");
        r.setGroup("2");
        r.setSName("鴻海");
        r.setSId("2317");
        r.setTTS("1");
        // This helper's saveOrUpdate returns a number instead of a boolean; a positive value
        // counts as success.
        assertTrue(helper.saveOrUpdate(r) > 0);
        ArrayList<STKTTSRecord> rows = helper.findSTKTTSByGroup("P1", "2");
        assertEquals(1, rows.size());
        assertEquals("鴻海", rows.get(0).getSName());
        assertEquals("2317", rows.get(0).getSId());
        // A group with no rows is expected to give null.
        assertNull(helper.findSTKTTSByGroup("P1", "9"));
    }

    /** Charge settings: one row, saved, overwritten, read and deleted. */
    @Test
    public void chargeInfo() {
        TBChargeRecord r = new TBChargeRecord();
        r.setCharge("0.001425");
        r.setDiscount("0.6");
        r.setTradeRate("0.003");
        r.setLoanRate("0.0015");
        assertTrue(db.saveOrUpdateTBCharge(r));
        r.setDiscount("0.28");
        // The second save of the same record must overwrite, not add. findTBChargeByAll then
        // returns one row with discount 0.28 and the original charge.
        assertTrue(db.saveOrUpdateTBCharge(r));

        ArrayList<DataCrypt> all = db.findTBChargeByAll();
        assertEquals(1, all.size());
        TBChargeRecord back = (TBChargeRecord) all.get(0);
        assertEquals("0.28", back.getDiscount());
        assertEquals("0.001425", back.getCharge());
        // The raw first column of the charge table must differ from the plain discount text.
        assertNotEquals("0.28", rawColumn("SELECT * FROM TB_CHARGE_INFO"));

        assertTrue(db.delete(back));
        // Either null or an empty list counts as no rows; the test accepts both.
        assertTrue(db.findTBChargeByAll() == null || db.findTBChargeByAll().isEmpty());
    }

    /** Stock profit rows: insert, update by id, read all, delete. */
    @Test
    public void stockProfit() {
        TBStockProfit p = new TBStockProfit();
        p.setProductID("2330");
        p.setProductName("台積電");
        p.setStockAmount("1000");
        p.setCostPrice("500");
        p.setCalculateType("1");
        p.setProductType("STOCK");
        p.setProfit("0");
        p.setProfitRate("0");
        // The flag is true for the first save and false for the update of the row read back. The
        // update replaces the amount and keeps the cost price.
        assertTrue(db.saveOrUpdateStockProfit(p, true));

        TBStockProfit back = (TBStockProfit) db.findTBStockProfitByAll().get(0);
        assertEquals("台積電", back.getProductName());
        back.setStockAmount("2000");
        assertTrue(db.saveOrUpdateStockProfit(back, false));
        back = (TBStockProfit) db.findTBStockProfitByAll().get(0);
        assertEquals("2000", back.getStockAmount());
        assertEquals("500", back.getCostPrice());

        assertTrue(db.delete(back));
        assertTrue(db.findTBStockProfitByAll() == null || db.findTBStockProfitByAll().isEmpty());
    }

    /** Server address list: a repeated address is stored once; lookups by product and by the full triple; erase. */
    @Test
    public void serverIpList() {
        assertFalse(db.hasTestServerIp("P1"));
        assertTrue(db.insertDebugServerIP("P1", "127.0.0.1:8080", "QUOTE"));
        // Saving the same product, address and type twice is still reported as success. The later
        // count of 2 shows it was stored once, beside the one TRADE row.
        assertTrue(db.insertDebugServerIP("P1", "127.0.0.1:8080", "QUOTE"));
        ArrayList<DataCrypt> batch = new ArrayList<DataCrypt>();
        ServerIP ip = new ServerIP();
        ip.setpId("P1");
        ip.setIp("127.0.0.1:9090");
        ip.setType("TRADE");
        batch.add(ip);
        // The list form takes ServerIP records built directly.
        assertTrue(db.insertDebugServerIP(batch));

        assertTrue(db.hasTestServerIp("P1"));
        assertEquals(2, db.findServerIPByPId("P1").size());
        ServerIP trade = (ServerIP) db.findServerIP("P1", "127.0.0.1:9090", "TRADE").get(0);
        assertEquals("TRADE", trade.getType());
        // An unknown product gives null.
        assertNull(db.findServerIPByPId("P2"));

        // ereaseAllTestServerIP removes every test address, so the product check turns false
        // again.
        assertTrue(db.ereaseAllTestServerIP());
        assertFalse(db.hasTestServerIp("P1"));
    }

    /** Notes: NotePopUpWidget creates and updates them (WidgetNotePopUpTest); read by stock and deleted here. */
    @Test
    public void notesReadAndDelete() {
        NoteRecord note = new NoteRecord();
        note.setUniqueId("P1");
        note.setUserId("U1");
        note.setStkCode("2330");
        note.setCreateTime("1000");
        note.setUpdateTime("1000");
        note.setNoteContent("first");
        assertTrue(db.saveOrUpdateNote(note));
        assertEquals("first", ((NoteRecord) db.findNoteByCode("P1", "U1", "2330").get(0)).getNoteContent());
        assertEquals(1, db.findNoteByAll().size());

        assertTrue(db.delete(note));
        // After the delete the lookup by stock is expected to give null.
        assertNull(db.findNoteByCode("P1", "U1", "2330"));
    }

    /** Notes of a stock come oldest first by their (decrypted) update time. */
    @Test
    public void notesInUpdateTimeOrder() {
        // Four times given out of order, all the same length, so sorting them as text gives the
        // same order as sorting them as numbers.
        String[] times = {"20261209", "20261202", "20261215", "20261201"};
        for (String time : times) {
            NoteRecord note = new NoteRecord();
            note.setUniqueId("P1");
            note.setUserId("U1");
            note.setStkCode("2330");
            note.setCreateTime(time);
            note.setUpdateTime(time);
            assertTrue(db.saveOrUpdateNote(note));
        }
        StringBuilder order = new StringBuilder();
        for (DataCrypt note : db.findNoteByCode("P1", "U1", "2330")) order.append(((NoteRecord) note).getUpdateTime()).append(' ');
        assertEquals("20261201 20261202 20261209 20261215 ", order.toString());
    }

    /**
     * Product, user and group are fixed and only the code varies, so two calls with the same code
     * describe the same row.
     */
    private static CustomListGroupRecordV2 customStock(String code) {
        CustomListGroupRecordV2 stock = new CustomListGroupRecordV2();
        stock.setProductId("P1");
        stock.setUserId("U1");
        stock.setGroupId("G1");
        stock.setStkCode(code);
        return stock;
    }

    /** A custom-list stock deleted with a record built anew (deleteStkV2) is gone from the next (cached) read. */
    @Test
    public void deletedCustomStockLeavesTheCache() {
        assertTrue(db.saveOrUpdateCustomListV2(customStock("2317")));
        assertTrue(db.saveOrUpdateCustomListV2(customStock("2330")));
        assertEquals(2, db.findCustomListByAllV2().size());   // the list's read fills the cache
        // The record passed here is a new object, not the one in the cache. The cache must
        // therefore drop the entry by its product, user, group and code.
        assertTrue(db.deleteStkV2(customStock("2317")));
        List<DataCrypt> left = db.findCustomListByGroupV2("P1", "U1", "G1");
        assertEquals(1, left.size());
        assertEquals("2330", ((CustomListGroupRecordV2) left.get(0)).getStkCode());
    }

    /** A custom-list stock renamed after the list was read shows its new name in the next (cached) read. */
    @Test
    public void renamedCustomStockReachesTheCache() throws InterruptedException {
        CustomListGroupRecordV2 stock = customStock("2330");
        stock.setStkName("台積電");
        assertTrue(db.saveOrUpdateCustomListV2(stock));
        assertEquals(1, db.findCustomListByAllV2().size());   // the list's read fills the cache
        stock.setStkName("TSMC");
        // Only the name changes; the cache copy is updated asynchronously, hence the polling read
        // below.
        assertTrue(db.saveOrUpdateCustomListNameV2(stock));
        // the cache is updated on a thread of its own
        assertTrue(com.drateto.network.ConnectTestSupport.await(() -> "TSMC".equals(
                ((CustomListGroupRecordV2) db.findCustomListByAllV2().get(0)).getStkName()), com.drateto.network.ConnectTestSupport.DEADLINE));
    }

    /** The cached custom list is searched by stock name. */
    @Test
    public void cachedCustomStockFoundByName() {
        CustomListGroupRecordV2 stock = customStock("2330");
        stock.setStkName("台積電");
        ArrayList<DataCrypt> cache = new ArrayList<DataCrypt>();
        cache.add(customStock("2317"));
        cache.add(stock);
        // Fills the cache directly, bypassing the database. The 2317 record has no name, so only
        // 2330 can match.
        FinanceDatabaseCache.getInstance().updateCustomListCache(cache);
        List<DataCrypt> found = FinanceDatabaseCache.getInstance().findCustomListByStkName("P1", "U1", "G1", "台積電");
        assertEquals(1, found.size());
        assertEquals("2330", ((CustomListGroupRecordV2) found.get(0)).getStkCode());
    }

    /** Removing a user's or a group's stocks from the cache keeps its list, the object every cache method locks. */
    @Test
    public void cacheRemoveKeepsItsList() {
        ArrayList<DataCrypt> cache = new ArrayList<DataCrypt>();
        cache.add(customStock("2330"));
        FinanceDatabaseCache.getInstance().updateCustomListCache(cache);
        // This removes by group. The later call removes by product and user, and after each the
        // cache must still be the very list passed in.
        FinanceDatabaseCache.getInstance().remove("P1", "U1", "G1");
        assertSame(cache, FinanceDatabaseCache.getInstance().getCustomListCache());
        cache.add(customStock("2317"));
        FinanceDatabaseCache.getInstance().remove("P1", "U1");
        assertSame(cache, FinanceDatabaseCache.getInstance().getCustomListCache());
        // 2330 left with the group removal and 2317 with the user removal, so the shared list ends
        // empty.
        assertTrue(cache.isEmpty());
    }

    /** Adding a user's stocks to the cache, or clearing it, waits while another thread (a background update) holds its list. */
    @Test
    public void cacheChangesWaitForTheListLock() throws InterruptedException {
        final FinanceDatabaseCache cache = FinanceDatabaseCache.getInstance();
        final ArrayList<DataCrypt> added = new ArrayList<DataCrypt>();
        added.add(customStock("2330"));
        // The two changes run in turn: adding user U1's stocks, then removeAll.
        for (Runnable change : new Runnable[]{() -> cache.update("P1", "U1", added), cache::removeAll}) {
            final Thread thread = new Thread(change);
            // The test thread holds the monitor of the cache's list, so a change that also locks
            // that list cannot proceed.
            synchronized (cache.getCustomListCache()) {
                thread.start();
                // The test waits until the thread is blocked or done. The next assert then rules
                // out a change that finished without taking the lock.
                assertTrue(com.drateto.network.ConnectTestSupport.await(() -> thread.getState() == Thread.State.BLOCKED
                        || thread.getState() == Thread.State.TERMINATED, com.drateto.network.ConnectTestSupport.DEADLINE));
                assertEquals(Thread.State.BLOCKED, thread.getState());
            }
            // Once the lock is released the change completes. The update adds 2330 and removeAll
            // then clears it, so the list ends empty.
            thread.join();
        }
        assertTrue(cache.getCustomListCache().isEmpty());
    }

    /** Touch (quick login) data: add, exists, list, code, used flag, delete. */
    @Test
    public void touchInfo() {
        // The last argument is the used flag that isTouchDataForUsed reads back, here 1 for A1 and
        // 0 for A2.
        assertTrue(db.addTouchData("A1", "CODE1", "DEV", "1"));
        assertTrue(db.addTouchData("A2", "CODE2", "DEV", "0"));
        assertTrue(db.isTouchDataExist("A1", "DEV"));
        ArrayList<String[]> list = db.getTouchDataList("DEV");
        assertEquals(2, list.size());
        // Entries come in insertion order, each an array of account then code.
        assertEquals("A1", list.get(0)[0]);
        assertEquals("CODE1", list.get(0)[1]);
        assertEquals("CODE2", db.getTouchDataForCode("A2", "DEV"));
        assertTrue(db.isTouchDataForUsed("A1", "DEV"));
        assertFalse(db.isTouchDataForUsed("A2", "DEV"));

        assertTrue(db.deleteTouchData("A1", "DEV"));
        assertFalse(db.isTouchDataExist("A1", "DEV"));
    }

    /** Touch data of two accounts stored before encryption was switched on are both found after the move. */
    @Test
    public void touchInfoKeptThroughEncryption() {
        // false is passed before the writes and true after them. The test expects rows written in
        // between to be read back after the second call.
        PhoneDatabaseUtil.checkDelayTransferEncrypt(context, false);
        assertTrue(db.addTouchData("A1", "CODE1", "DEV", "1"));
        assertTrue(db.addTouchData("A2", "CODE2", "DEV", "0"));
        PhoneDatabaseUtil.checkDelayTransferEncrypt(context, true);
        assertEquals("CODE1", db.getTouchDataForCode("A1", "DEV"));
        assertEquals("CODE2", db.getTouchDataForCode("A2", "DEV"));
    }

    /** Active reports of an account: insert, query newest first, update by idx, clear. */
    @Test
    public void activeReport() {
        ArrayList<DataCrypt> reports = new ArrayList<DataCrypt>();
        for (int i = 1; i <= 2; i++) {
            ActiveReportTable.ActiveReport r = new ActiveReportTable.ActiveReport();
            // idx is 1 or 2, and time and volume follow it, so each report is told apart by idx.
            r.idx = i;
            r.time = "09000" + i;
            r.productCode = "2330";
            r.price = "500";
            r.volume = i;
            r.bsMode = "B";
            r.activeType = "0";
            r.bookNo = "BK" + i;
            r.serialNo = "S" + i;
            reports.add(r);
        }
        assertTrue(db.insertMultipleActiveReport("P1", "B1", "ACC", reports));
        List<DataCrypt> back = db.queryActiveReport("P1", "B1", "ACC", "2330");
        assertEquals(2, back.size());
        ActiveReportTable.ActiveReport second = null;
        for (DataCrypt d : back)
            if (((ActiveReportTable.ActiveReport) d).idx == 2)
                second = (ActiveReportTable.ActiveReport) d;
        assertEquals("090002", second.time);
        // uid is expected to come back as the first argument of the insert, P1.
        assertEquals("P1", second.uid);

        second.price = "510";
        // The update is matched by idx. Summing the idx of rows now priced 510 gives 2 only if row
        // 2 alone changed; 3 would mean both changed.
        assertTrue(db.updateActiveReport(second));
        int changed = 0;
        for (DataCrypt d : db.queryActiveReport("P1", "B1", "ACC", "2330"))
            if ("510".equals(((ActiveReportTable.ActiveReport) d).price))
                changed += ((ActiveReportTable.ActiveReport) d).idx;
        assertEquals(2, changed);

        // clearActiveReport takes no keys, and the query afterwards is expected to return an empty
        // list rather than null.
        db.clearActiveReport();
        assertTrue(db.queryActiveReport("P1", "B1", "ACC", "2330").isEmpty());
    }
}
