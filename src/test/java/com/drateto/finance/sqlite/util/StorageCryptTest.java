/*
 * Tests CryptUtil with the native library loaded and the shared StorageInfo encryption flag on.
 * The encString and encByte pair follow that flag, while the encryptString and encryptByte pair
 * always encrypt. Equal input is expected to give equal output, so encrypted values can serve as
 * lookup keys. tearDown switches the flag off again because StorageInfo is shared across tests.
 */
package com.drateto.finance.sqlite.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.drateto.jni.RunMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** CryptUtil over the drateto native library: stored forms differ from the plain ones and come back. */
@RunWith(RobolectricTestRunner.class)
public class StorageCryptTest {

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(RunMain.Load(context));
        StorageInfo.getInstance().enableEncrypt = true;
    }

    @After
    public void tearDown() {
        StorageInfo.getInstance().enableEncrypt = false;
    }

    @Test
    public void stringRoundTripIsDeterministicHexCipher() {
        String plain = "自選股 2330";
        String stored = CryptUtil.encString(plain);
        assertNotEquals(plain, stored);
        // Output is expected as hex text, two characters per byte.
        assertTrue(stored.matches("[0-9A-Fa-f]+"));
        // a block cipher with padding: whole 16-byte blocks
        assertEquals(0, stored.length() % 32);
        // equal text gives equal stored text (rows are looked up by it)
        assertEquals(stored, CryptUtil.encString(plain));
        // One extra character must change the stored form.
        assertNotEquals(stored, CryptUtil.encString(plain + "x"));
        assertEquals(plain, CryptUtil.decString(stored));
    }

    @Test
    public void bytesRoundTrip() {
        byte[] plain = "line1\nline2 資料".getBytes(StandardCharsets.UTF_8);
        byte[] stored = CryptUtil.encByte(plain);
        // ISO-8859-1 maps each byte to one character, so a plain "line" left in the output bytes
        // would be found.
        assertFalse(new String(stored, StandardCharsets.ISO_8859_1).contains("line"));
        assertArrayEquals(plain, CryptUtil.decByte(stored));
        // the always-on pair uses the same cipher
        assertArrayEquals(plain, CryptUtil.decryptByte(CryptUtil.encryptByte(plain)));
        assertEquals("abc", CryptUtil.decryptString(CryptUtil.encryptString("abc")));
    }

    @Test
    public void encryptionOffKeepsPlainValues() {
        // Switched off inside the test; tearDown resets it as well.
        StorageInfo.getInstance().enableEncrypt = false;
        assertEquals("2330", CryptUtil.encString("2330"));
        byte[] data = {1, 2, 3};
        // With the flag off both the string and the byte forms come back unchanged.
        assertArrayEquals(data, CryptUtil.encByte(data));
        // always-on variants still encrypt
        assertNotEquals("2330", CryptUtil.encryptString("2330"));
    }
}
