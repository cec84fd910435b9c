/*
 * Checks IOUtility's named-file storage under an application Context: bytes saved under a name
 * load back equal, and after deleteFile the same name loads as null.
 */
package com.drateto.finance.sqlite.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class IOUtilityTest {

    @Test
    public void savedFileLoadsBackUntilDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        // Mixes ASCII, punctuation and multi-byte UTF-8 characters, so any change to the bytes
        // shows up.
        byte[] data = "NM-CORE 127.0.0.1:8531,第二行".getBytes(StandardCharsets.UTF_8);

        IOUtility.saveFile(context, "NM-CORE-TEST", data);
        assertArrayEquals(data, IOUtility.loadFile(context, "NM-CORE-TEST"));

        IOUtility.deleteFile(context, "NM-CORE-TEST");
        assertNull(IOUtility.loadFile(context, "NM-CORE-TEST"));
    }
}
