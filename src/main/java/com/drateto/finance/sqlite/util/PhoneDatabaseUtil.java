/*
 * Routes storage calls to the DratetoDatabase helper from SQLiteHelperFactory. That helper holds
 * byte values under string keys in its map, a tel-to-account map and watch PIN records. The class
 * also formats the current time, shifted by an offset, as a GMT+8 digit string.
 * checkDelayTransferEncrypt drives a one-time move to encrypted storage. It records the encryption
 * setting in StorageInfo and keeps a "delay.transfer" flag through SharePreferenceManager. Once
 * encryption is on, it moves the three databases, then selected files, then preferences, and only
 * then clears the flag and sets "custom.transfer".
 */
package com.drateto.finance.sqlite.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.drateto.finance.sqlite.DratetoDatabase;
import com.drateto.finance.sqlite.SQLiteHelperFactory;
import com.drateto.finance.sqlite.SQLiteHelperImpl;
import com.drateto.finance.sqlite.module.DatabaseMediator;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;

/**
 * Static helpers over DratetoDatabase's key/value map and tel-to-account map, GMT+8 timestamp
 * strings, and the one-time move of stored data into encrypted form.
 */
public class PhoneDatabaseUtil {
    /**
     * Turns the object into bytes with IOUtility.getBytes and stores them through setPreference,
     * with fileName as the key. Only the declared IOException reaches the caller, because
     * setPreference catches its own errors and its boolean result is not returned.
     */
    public static void saveObjectToSQLlite(Context context, String fileName, Serializable object)
            throws IOException {
        setPreference(context, fileName, IOUtility.getBytes(object));
    }

    /**
     * Reads the bytes stored under key. An exception is printed and gives null, the same result as
     * a missing key, so callers cannot tell the two apart. Unlike setPreference, this method
     * leaves the helper open.
     */
    public synchronized static byte[] getPreference(Context context, String key) {
        byte[] data = null;
        try {
            DratetoDatabase mDratetoDatabase = (DratetoDatabase) SQLiteHelperFactory.getSQLiteHelper(context, SQLiteHelperFactory.Database.DratetoDatabase);
            data = mDratetoDatabase.queryMapValue(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns every map row from queryAllValue as a list of hashtables, or null if the helper
     * lookup or the query throws.
     */
    public synchronized static ArrayList<Hashtable<String, Object>> getAllKVData(Context context, String tableName) {
        ArrayList<Hashtable<String, Object>> result = null;
        try {
            DratetoDatabase mDratetoDatabase = (DratetoDatabase) SQLiteHelperFactory.getSQLiteHelper(context, SQLiteHelperFactory.Database.DratetoDatabase);
            result = mDratetoDatabase.queryAllValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Deletes the key, then reads it back, and returns true only when that read gives null. A key
     * that was never present therefore also yields true; an exception yields false.
     */
    public synchronized static boolean deletePreference(Context context, String key) {
        boolean result = false;
        try {
            DratetoDatabase mDratetoDatabase = (DratetoDatabase) SQLiteHelperFactory.getSQLiteHelper(context, SQLiteHelperFactory.Database.DratetoDatabase);
            mDratetoDatabase.deleteMapValue(key);
            if (mDratetoDatabase.queryMapValue(key) == null)
                result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Clears the whole map, then closes the helper in finally whenever it was obtained, even if
     * clearMapValue throws. Errors are only printed.
     */
    public synchronized static void deletePreference(Context context) {
        DratetoDatabase mDratetoDatabase = null;
        try {
            mDratetoDatabase = (DratetoDatabase) SQLiteHelperFactory.getSQLiteHelper(context, SQLiteHelperFactory.Database.DratetoDatabase);
            mDratetoDatabase.clearMapValue();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mDratetoDatabase != null) {
                mDratetoDatabase.close();
            }
        }

    }

    /**
     * Writes data under key and verifies the write. It returns true only when insertMapValue
     * reports success and a fresh read gives bytes equal by Arrays.equals. A null read is rejected
     * before the comparison, so storing null never returns true. The helper is closed in finally
     * whether or not the write worked.
     */
    public synchronized static boolean setPreference(Context context, String key, byte[] data) {
        boolean result = false;
        DratetoDatabase mDratetoDatabase = null;
        try {
            mDratetoDatabase = (DratetoDatabase) SQLiteHelperFactory.getSQLiteHelper(context, SQLiteHelperFactory.Database.DratetoDatabase);

            if (true == mDratetoDatabase.insertMapValue(key, data)) {
                byte[] readData = mDratetoDatabase.queryMapValue(key);
                if (readData != null) {
                    if (true == Arrays.equals(data, readData))
                        result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mDratetoDatabase != null) {
                mDratetoDatabase.close();
            }
        }
        return result;
    }

    /**
     * Passes the four values to the helper's addWatchPINData and returns its result. Unlike the
     * other wrappers here, it does not catch exceptions, so they reach the caller.
     */
    public static boolean addWatchPINData(Context context, String SID, String PID, String Type, String MTD) {
        return ((DratetoDatabase) SQLiteHelperFactory.getSQLiteHelper(context, SQLiteHelperFactory.Database.DratetoDatabase)).addWatchPINData(SID, PID, Type, MTD);
    }


    /**
     * Same as the two-argument form without milliseconds, giving 14 digits for a four-digit year.
     */
    public static String getPhoneDateTime(long es) {
        return getPhoneDateTime(es, false);
    }

    /**
     * Builds yyyyMMddHHmmss from getToday(es), padding month, day, hour, minute and second to two
     * digits; the year is appended unpadded. Example: month 3, day 5 and time 9:07:04 give
     * ...0305090704.
     */
    public static String getPhoneDateTime(long es, boolean withMillisecond) {
        StringBuffer sb = new StringBuffer();
        Calendar date = getToday(es);
        sb.delete(0, sb.length());
        sb.append(date.get(Calendar.YEAR));
        if (date.get(Calendar.MONTH) + 1 < 10) {
            sb.append("0");
        }
        sb.append(Integer.toString(date.get(Calendar.MONTH) + 1));
        if (date.get(Calendar.DATE) < 10) {
            sb.append("0");
        }
        sb.append(Integer.toString(date.get(Calendar.DATE)));

        if (date.get(Calendar.HOUR_OF_DAY) < 10) {
            sb.append("0");
        }
        sb.append(date.get(Calendar.HOUR_OF_DAY));
        if (date.get(Calendar.MINUTE) < 10) {
            sb.append("0");
        }
        sb.append(date.get(Calendar.MINUTE));
        if (date.get(Calendar.SECOND) < 10) {
            sb.append("0");
        }

        sb.append(date.get(Calendar.SECOND));

        if (withMillisecond) {
            // Pads the milliseconds to three digits: 7 becomes 007, 45 becomes 045 and 450 stays
            // 450.
            int milisecond = date.get(Calendar.MILLISECOND);

            if (milisecond < 10) {
                sb.append("00");
            } else if (milisecond < 100) {
                sb.append("0");
            }

            sb.append(milisecond);
        }
        return sb.toString();
    }

    /**
     * Returns a GMT+8 calendar set to the current time plus diff milliseconds, so 0 gives now and
     * a negative diff gives an earlier time. Fields read from it are in GMT+8 whatever the device
     * zone is.
     */
    public static Calendar getToday(long diff) {
        Calendar date = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        Date d = new Date();
        d.setTime(diff + System.currentTimeMillis());
        date.setTime(d);
        return date;
    }

    /**
     * Same read as getPreference, but not synchronized; errors give null.
     */
    public static byte[] loadDataFromSQLlite(Context context, String key) {
        byte[] data = null;
        try {
            DratetoDatabase mDratetoDatabase = (DratetoDatabase) SQLiteHelperFactory.getSQLiteHelper(context, SQLiteHelperFactory.Database.DratetoDatabase);

            data = mDratetoDatabase.queryMapValue(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Inserts without the read-back check that setPreference does and without closing the helper.
     * The insert result is ignored and errors are only printed.
     */
    public static void saveDataToSQLlite(Context context, String key, byte[] data) {
        try {
            DratetoDatabase mDratetoDatabase = (DratetoDatabase) SQLiteHelperFactory.getSQLiteHelper(context, SQLiteHelperFactory.Database.DratetoDatabase);

            mDratetoDatabase.insertMapValue(key, data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the key from the map. Unlike deletePreference it returns nothing, and errors are
     * only printed.
     */
    public static void deleteDataToSQLlite(Context context, String key) {
        try {
            DratetoDatabase mDratetoDatabase = (DratetoDatabase) SQLiteHelperFactory.getSQLiteHelper(context, SQLiteHelperFactory.Database.DratetoDatabase);

            mDratetoDatabase.deleteMapValue(key);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the helper's result for deleting the tel row, or false when an exception is thrown.
     */
    public static boolean delTel(Context context, String tel) {
        try {
            DratetoDatabase mDratetoDatabase = (DratetoDatabase) SQLiteHelperFactory.getSQLiteHelper(context, SQLiteHelperFactory.Database.DratetoDatabase);
            return mDratetoDatabase.deleteTelMapAccountValue(tel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the helper's result for inserting the tel/account pair, or false on an exception.
     */
    public static boolean addTelAndAccount(Context context, String tel, String account) {
        try {
            DratetoDatabase mDratetoDatabase = (DratetoDatabase) SQLiteHelperFactory.getSQLiteHelper(context, SQLiteHelperFactory.Database.DratetoDatabase);
            return mDratetoDatabase.insertTelMapAccountValue(tel, account);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the account stored for tel, or null when the helper finds none or throws.
     */
    public static String getAccount(Context context, String tel) {
        try {
            DratetoDatabase mDratetoDatabase = (DratetoDatabase) SQLiteHelperFactory.getSQLiteHelper(context, SQLiteHelperFactory.Database.DratetoDatabase);
            return mDratetoDatabase.queryTelMapAccountValue(tel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 觸發Table建立
    public static void triggerDatabase(Context context) {
        // checkDelayTransferEncrypt calls this only while the delay flag is unset. The helpers are
        // opened in the order Finance, Search, Drateto, each with the table name shown.
        SQLiteHelperFactory.getSQLiteHelper(context, SQLiteHelperFactory.Database.FinanceDatabase).open("TB_CUSTOM_LIST");
        SQLiteHelperFactory.getSQLiteHelper(context, SQLiteHelperFactory.Database.SearchDatabase).open("SEARCH");
        SQLiteHelperFactory.getSQLiteHelper(context, SQLiteHelperFactory.Database.DratetoDatabase).open("MAP");
    }


    /*****************************************************************************************************************
     *
     * Secure Storage
     *
     *****************************************************************************************************************/

    /**
     * <p>管理是否需要強制使用加加密的功能</p>
     */
    public static void checkDelayTransferEncrypt(Context ctx, boolean isEnableEncrypt) {
        if (Logger.getDebug()) {
            Logger.debug(">>>>> checkDelayTransferEncrypt() <<<<<");
        }
        // Set first because SharePreferenceManager.clear, encStringSet and decStringSet read this
        // singleton field. It must hold the current setting before any later preference call.
        StorageInfo.getInstance().
                enableEncrypt = isEnableEncrypt;        // 記錄是否有使用加密的功能
        SharePreferenceManager shareManager = new SharePreferenceManager(ctx);
        shareManager.loadPreference();
        // When the flag is already set and encryption is still off, neither branch below acts. The
        // databases are not opened here, and the flag stays set until a later call arrives with
        // encryption on.
        boolean delayTransferEncrypt = false;
        try {
            // delay.transfer is a reserved key, so it is read under its plain name. A read failure
            // leaves false and takes the first-run branch.
            delayTransferEncrypt = shareManager.getBoolean("delay.transfer", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 未曾執行過延遲轉換功能
        if (!delayTransferEncrypt) {
            // 未使用加密的功能時，先記錄延遲轉換的標記
            if (!isEnableEncrypt)
                shareManager.putBoolean("delay.transfer", true);
            // 觸發資料庫開啟
            triggerDatabase(ctx);
        } else {
            // 由非加密轉換到加密功能
            if (isEnableEncrypt) {
                // Databases, then files, then preferences. The flag is cleared only afterwards, so
                // a run stopped midway, or a database that fails to move, repeats the whole move next time.
                if (!databaseEncryptTransfer(ctx))
                    return;
                fileEncryptTransfer(ctx);
                sharePreferenceEncryptTransfer(ctx, shareManager);
                // 轉換完成後，將此標記移除
                shareManager.putBoolean("delay.transfer", false);
                // putBoolean writes false and remove then drops the entry; each applies its
                // change. A later getBoolean with default false reads false either way.
                shareManager.remove("delay.transfer");
                // 並記錄要執行客製化的動作
                shareManager.putBoolean("custom.transfer", true);
            }
        }
    }

    /**
     * <p>對Database內有的所有table進行加密的轉換動作</p>
     *
     * @param ctx
     */
    private static boolean databaseEncryptTransfer(Context ctx) {
        // Stops at the first helper that fails. Helpers before it have already committed their own
        // transactions and are not rolled back.
        if (Logger.getDebug()) {
            Logger.debug(">>>>> Force database upgrade start!!");
        }
        // FinanceDatabase 強制更新
        if (!doTableEncryptTransfer(SQLiteHelperFactory.getSQLiteHelper(ctx, SQLiteHelperFactory.Database.FinanceDatabase)))
            return false;
        // SearchDatabase 強制更新
        if (!doTableEncryptTransfer(SQLiteHelperFactory.getSQLiteHelper(ctx, SQLiteHelperFactory.Database.SearchDatabase)))
            return false;
        // DratetoDatabase 強制更新
        return doTableEncryptTransfer(SQLiteHelperFactory.getSQLiteHelper(ctx, SQLiteHelperFactory.Database.DratetoDatabase));
    }

    /**
     * <p>對File進行加密的動作</p>
     *
     * @param ctx
     */
    private static void fileEncryptTransfer(Context ctx) {
        // listFiles gives null when the files directory cannot be listed; then the loop is skipped
        // and only the DatabaseMediator hook can run.
        File[] files = ctx.getFilesDir().listFiles();
        if (files != null) {
            for (File file : files) {
                // Names are matched by substring, so any file containing _FTIME or _lastlogin
                // anywhere in its name is moved. Both cases call transferFile the same way.
                if (file.getName().contains("_FTIME")) {
                    // 更新時間檔
                    transferFile(ctx, file);
                } else if (file.getName().contains("_lastlogin")) {
                    // 上次登入檔
                    transferFile(ctx, file);
                }
            }
        }

        // Custom file handling runs only when the context object also implements DatabaseMediator.
        if (ctx instanceof DatabaseMediator) {
            // 呼叫自訂的加密檔案動作
            ((DatabaseMediator) ctx).doCustomizeFileTransfer();
        }
    }

    /**
     * <p>當上次存取檔案時仍未使用加密功能時，系統會將檔案存置在非加密的狀態。<br/>
     * 所以如有執行過輸出後續則需要將其檔案做加密</p>
     *
     * @param ctx
     * @param file
     */
    private static void transferFile(Context ctx, File file) {
        // Directories and missing entries are skipped. IOUtility receives only the file name, not
        // the full path, together with the flag true.
        if (file != null && file.isFile()) {
            IOUtility.checkExistAndEncryptFile(ctx, file.getName(), true);
        }
    }

    /**
     * <p>對未加密的SharePreference資料進行加密動作</p>
     *
     * @param ctx
     */
    public static void sharePreferenceEncryptTransfer(Context ctx, SharePreferenceManager shareManager) {
        // 方便使用的客製化動作
        if (ctx instanceof DatabaseMediator) {
            ((DatabaseMediator) ctx).doCustomizeSharePreferenceEncrypt(shareManager);
        }
    }

    /**
     * <p>對手機Database內指定的table進行加密的儲存動作</p>
     *
     * @param helper
     */
    private static boolean doTableEncryptTransfer(SQLiteHelperImpl helper) {
        // All tables of one helper are encrypted in a single transaction. An exception skips
        // setTransactionSuccessful, so endTransaction rolls that helper back, and gives false.
        SQLiteDatabase db = null;
        try {
            // encryptAllTable receives the open database and the helper's own version number.
            db = helper.getWritableDatabase();
            db.beginTransaction();
            helper.encryptAllTable(db, helper.getVersion());
            db.setTransactionSuccessful();
            // finally still runs before this return, and endTransaction then commits because the
            // transaction was marked successful.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // inTransaction is false when getWritableDatabase or beginTransaction threw, so
            // endTransaction is called only for a transaction that actually began.
            if (db != null && db.inTransaction())
                db.endTransaction();
            // The database is closed after every attempt, whether it succeeded or failed.
            closeDatabase(db);
        }
        return false;
    }

    /**
     * <p>關閉資料庫的Connection</p>
     *
     * @param db
     */
    private static void closeDatabase(SQLiteDatabase db) {
        // A null or already-closed handle is left alone, so this can follow a failure at any step
        // of doTableEncryptTransfer.
        if (db != null && db.isOpen())//關閉DB
            db.close();
    }
}
