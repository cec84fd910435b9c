/*
 * Exercises CustomStockUtilityV2 against the finance database under Robolectric. A group string
 * such as "1:2330,0050@2:2317@3:" is synced, then read back as code, name and market-type strings
 * in the same group order; the expected strings close each group with "@" and each entry with ",".
 * The encryption flag, searchSTKs and the CommonInfo ids are static and shared between tests,
 * which is why tearDown resets part of them. The second test checks UpdateListName on the
 * list-name key built from prodID and uniqueID.
 */
package com.drateto.oddlot.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drateto.finance.sqlite.FinanceDatabase;
import com.drateto.finance.sqlite.module.DataCrypt;
import com.drateto.finance.sqlite.util.FinanceDatabaseCache;
import com.drateto.finance.sqlite.util.PhoneDatabaseUtil;
import com.drateto.finance.sqlite.util.StorageInfo;
import com.drateto.jni.RunMain;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.DBUtility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The custom list CustomStockUtilityV2 keeps in the finance database "drateto.financedb", encrypted. */
@RunWith(RobolectricTestRunner.class)
public class StorageCustomStockTest {

    @After
    public void tearDown() {
        // These statics outlive a test, so they are reset to keep the next test unencrypted and
        // without searched names.
        StorageInfo.getInstance().enableEncrypt = false;
        CustomStockUtilityV2.searchSTKs = null;
    }

    /**
     * Only code, name and market type are set; the other STKItem fields keep their defaults.
     */
    private static STKItem item(String code, String name, String market) {
        STKItem s = new STKItem();
        s.code = code;
        s.name = name;
        s.marketType = market;
        return s;
    }

    /** SyncToDatabase adds, removes and reorders; getListStk* read back; saveCustomerListStockInfo renames. */
    @Test
    public void syncAddRemoveReorderAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        // encryption as DratetoFinance switches it on
        PhoneDatabaseUtil.checkDelayTransferEncrypt(context,
                RunMain.Load(context) && context.getResources().getBoolean(com.drateto.network.R.bool.encrypt));
        // Starts from an empty custom-list cache, so the entries read back come from the syncs
        // below.
        FinanceDatabaseCache.getInstance().updateCustomListCache(new ArrayList<DataCrypt>());
        CustomStockUtilityV2.searchSTKs = new ArrayList<STKItem>();
        CustomStockUtilityV2.searchSTKs.add(item("2330", "台積電", "01"));

        // The empty group "3:" is kept and reads back as "3:@".
        CustomStockUtilityV2.SyncToDatabase(context, "P1", "U1", "1:2330,0050@2:2317@3:", null);
        assertEquals("1:2330,0050,@2:2317,@3:@", CustomStockUtilityV2.getListStkQuery(context, "P1", "U1"));
        // a new stock takes its name from the searched items, else its code
        assertEquals("1:台積電,0050,@2:2317,@3:@", CustomStockUtilityV2.getListStkNameString(context, "P1", "U1"));
        // With encryption on, no CUSTOM_INFO_V2 row holds "2330" as plain stk_code, so the count
        // is zero.
        SQLiteDatabase raw = new FinanceDatabase(context).getReadableDatabase();
        try (Cursor c = raw.rawQuery("SELECT count(*) FROM CUSTOM_INFO_V2 WHERE stk_code = ?", new String[]{"2330"})) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }

        // 0050 removed, 2454 added before 2330, group 3 dropped; 2330 keeps its stored name
        CustomStockUtilityV2.searchSTKs = null;
        // Groups absent from the string are removed: the readback now ends after group 2.
        CustomStockUtilityV2.SyncToDatabase(context, "P1", "U1", "1:2454,2330@2:2317", null);
        assertEquals("1:2454,2330,@2:2317,@", CustomStockUtilityV2.getListStkQuery(context, "P1", "U1"));
        assertEquals("1:2454,台積電,@2:2317,@", CustomStockUtilityV2.getListStkNameString(context, "P1", "U1"));

        // names and market types found later are written to the listed groups
        CommonInfo.prodID = "P1";
        // The ids match the P1/U1 list synced above, so the call below updates that list.
        CommonInfo.uniqueID = "U1";
        ArrayList<STKItem> found = new ArrayList<STKItem>();
        found.add(item("2454", "聯發科", "01"));
        CustomStockUtilityV2.saveCustomerListStockInfo(context, new String[]{"1"}, found);
        assertEquals("1:聯發科,台積電,@2:2317,@", CustomStockUtilityV2.getListStkNameString(context, "P1", "U1"));
        // 2317 in group 2 was never given a market type, so its entry is empty.
        assertEquals("1:01,01,@2:,@", CustomStockUtilityV2.getListStkMarketTypeString(context, "P1", "U1"));
    }

    /** Renaming group 1 leaves group 11's entry alone, even when both carry the same name. */
    @Test
    public void renamingGroupOneLeavesGroupElevenAlone() {
        Context context = RuntimeEnvironment.getApplication();
        CommonInfo.prodID = "P1";
        CommonInfo.uniqueID = "U1";
        // The key joins prodID and uniqueID as LIST_NAME_P1_U1.
        DBUtility.saveData(context, "LIST_NAME_P1_U1", "1:自選群組,11:自選群組");
        CustomStockUtilityV2.UpdateListName(context, "1", "長線", "CUS");
        // Only the "1:" entry changes; a match on "1:" inside "11:" would have renamed both.
        assertEquals("1:長線,11:自選群組", DBUtility.loadData(context, "LIST_NAME_P1_U1"));
    }
}
