/*
 * Round-trips data through SharePreferenceManager, IOUtility and FileUtility in a Robolectric app
 * context, once with StorageInfo's enableEncrypt flag on and once with it off. For each case it
 * checks both what reads back and what the raw store or file on disk holds. The flag is shared
 * singleton state that every storage call here reads, so each test sets it before its first
 * storage call and tearDown resets it. Every test first needs RunMain.Load to report success.
 */
package com.drateto.finance.sqlite.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.drateto.jni.RunMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;

/** SharePreferenceManager, IOUtility and FileUtility: save, load, delete, with and without encryption. */
@RunWith(RobolectricTestRunner.class)
public class StoragePrefsFilesTest {
    /**
     * Robolectric's application; shared preferences and the files dir that the assertions inspect
     * live under it.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Asserted rather than just called, so a failed load stops the test here instead of
        // surfacing later as a storage mismatch.
        assertTrue(RunMain.Load(context));
    }

    @After
    public void tearDown() {
        // enableEncrypt sits on a singleton and outlives the test, so without this reset a test
        // that turned it on would change how the next test stores data.
        StorageInfo.getInstance().enableEncrypt = false;
    }

    /**
     * Writes through one manager and reads through a second, freshly loaded one, then inspects the
     * raw store that SharedPreferences holds under CryptUtil.encString of the store name.
     */
    private void prefsRoundTrip(boolean encrypt) {
        StorageInfo.getInstance().enableEncrypt = encrypt;
        SharePreferenceManager m = new SharePreferenceManager(context);
        m.loadPreference("quote_settings");
        m.putString("server", "quote-1").putInt("port", 8080).putBoolean("push", true)
                .putStringSet("groups", new HashSet<String>(Arrays.asList("A", "B")));

        SharePreferenceManager again = new SharePreferenceManager(context);
        again.loadPreference("quote_settings");
        assertEquals("quote-1", again.getString("server", null));
        assertEquals(8080, again.getInt("port", 0));
        assertTrue(again.getBoolean("push", false));
        assertEquals(new HashSet<String>(Arrays.asList("A", "B")), again.getStringSet("groups", null));
        assertEquals(new HashSet<String>(Arrays.asList("A", "B")), again.getStringSet("groups", null));   // read again
        // the store file and its entries are named by the (encrypted) names
        SharedPreferences file = context.getSharedPreferences(CryptUtil.encString("quote_settings"), Context.MODE_PRIVATE);
        // The plain key "server" is absent exactly when encryption is on, and present when it is
        // off.
        assertEquals(encrypt, !file.contains("server"));
        // Under the encoded key, the stored value equals "quote-1" only in plain mode; encrypted
        // mode must store something else.
        assertEquals(encrypt, !"quote-1".equals(file.getString(CryptUtil.encString("server"), null)));

        again.remove("server");
        assertFalse(again.contains("server"));
        // After remove, the getter falls back to the caller's default.
        assertEquals("dflt", again.getString("server", "dflt"));
    }

    @Test
    public void preferencesEncrypted() {
        prefsRoundTrip(true);
    }

    @Test
    public void preferencesPlain() {
        prefsRoundTrip(false);
    }

    /** A plain preference file from before is converted into the encrypted store on first load. */
    @Test
    public void plainPreferenceFileIsConverted() {
        // commit writes synchronously, so the plain file exists before the manager's
        // loadPreference looks for it.
        context.getSharedPreferences("old_settings", Context.MODE_PRIVATE).edit()
                .putString("account", "A123").putLong("last", 42L).commit();
        StorageInfo.getInstance().enableEncrypt = true;
        SharePreferenceManager m = new SharePreferenceManager(context);
        m.loadPreference("old_settings");
        assertEquals("A123", m.getString("account", null));
        assertEquals(42L, m.getLong("last", 0));
        assertTrue(m.getAll().containsKey(SharePreferenceManager.KEY_ENCRYPTED));
        // getFilesDir().getParent() is the app data dir; the plain old_settings.xml under
        // shared_prefs must be gone after conversion.
        assertFalse(new File(context.getFilesDir().getParent(), "shared_prefs/old_settings.xml").exists());
    }

    private void filesRoundTrip(boolean encrypt) {
        StorageInfo.getInstance().enableEncrypt = encrypt;
        byte[] data = "2330,2317,0050".getBytes(StandardCharsets.UTF_8);
        assertTrue(IOUtility.saveFileWithEncrypt(context, "stocks.dat", data));
        assertArrayEquals(data, IOUtility.loadFileWithEncrypt(context, "stocks.dat"));
        assertTrue(IOUtility.checkExistAndEncryptFile(context, "stocks.dat", true));
        // Encrypted files are stored under the hex of the name's bytes, while plain files keep the
        // name itself.
        String stored = encrypt ? IOUtility.byte2Hex("stocks.dat".getBytes()) : "stocks.dat";
        File file = new File(context.getFilesDir(), stored);
        assertTrue(file.exists());
        // The payload is 14 bytes; the stored file is exactly 14 bytes only in plain mode.
        assertEquals(!encrypt, file.length() == data.length);

        assertTrue(IOUtility.deleteFile(context, "stocks.dat", true));
        assertFalse(file.exists());
        // Once the file is deleted, loading yields null rather than an empty array.
        assertNull(IOUtility.loadFileWithEncrypt(context, "stocks.dat"));
    }

    @Test
    public void filesEncrypted() {
        filesRoundTrip(true);
    }

    @Test
    public void filesPlain() {
        filesRoundTrip(false);
    }

    /** Data appended to an encrypted file is read back after what the file held. */
    @Test
    public void appendToEncryptedFile() {
        StorageInfo.getInstance().enableEncrypt = true;
        assertTrue(IOUtility.saveFileWithEncrypt(context, "notes.dat", "ab".getBytes(StandardCharsets.UTF_8)));
        IOUtility.appendFile(context, "notes.dat", "cd".getBytes(StandardCharsets.UTF_8), true);
        // Appending "cd" after "ab" must give "abcd", so the append extends the decrypted content
        // instead of replacing it.
        assertEquals("abcd", new String(IOUtility.loadFileWithEncrypt(context, "notes.dat"), StandardCharsets.UTF_8));
    }

    /** A file saved plain before encryption was switched on is moved into encrypted form. */
    @Test
    public void plainFileIsMovedToEncrypted() {
        byte[] data = {9, 8, 7};
        // Saved before the flag is switched on, so the file lands under its plain name.
        IOUtility.saveFile(context, "U1_lastlogin", data);
        StorageInfo.getInstance().enableEncrypt = true;
        assertTrue(IOUtility.checkExistAndEncryptFile(context, "U1_lastlogin", true));
        assertFalse(new File(context.getFilesDir(), "U1_lastlogin").exists());
        assertArrayEquals(data, IOUtility.loadFileWithEncrypt(context, "U1_lastlogin"));
    }

    /** FileUtility always encrypts: name and content unreadable, loaded back, deleted. */
    @Test
    public void fileUtilitySaveLoadDelete() {
        // No test sets enableEncrypt on here, yet the stored name must not reveal "P1".
        FileUtility.saveData(context, "{\"GSN\":1}", "P1", "U1");
        String[] names = context.getFilesDir().list();
        // Expects the files dir to hold only this entry, so nothing else in this test may write
        // there.
        assertEquals(1, names.length);
        assertFalse(names[0].contains("P1"));
        assertEquals("{\"GSN\":1}", new String(FileUtility.loadData(context, "P1", "U1", ""), StandardCharsets.UTF_8));
        FileUtility.deleteFile(context, "P1", "U1");
        assertNull(FileUtility.loadData(context, "P1", "U1", ""));
    }
}
