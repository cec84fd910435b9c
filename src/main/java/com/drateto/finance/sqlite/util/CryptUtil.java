/*
 * Wraps values for storage: strings become hex of RunMain.Encrypt_cbc output, and byte arrays
 * become Base64 text passed through RunMain.XOR_Encrypt, with each decrypting method undoing its
 * counterpart's steps in reverse order. encString, encByte, decString and decByte transform only
 * when StorageInfo's enableEncrypt flag is set and otherwise return their input unchanged; the
 * encrypt and decrypt methods always transform. Data must be read back with the method matching
 * how it was written.
 */
package com.drateto.finance.sqlite.util;

import android.os.Build;
import android.text.TextUtils;

import com.drateto.jni.RunMain;

public class CryptUtil {
	/**
	 * 加密字串(RunMain.Encrypt_cbc)內含IOUtility.readBytes()
	 */
	public static final String encString(String str) {
		if (TextUtils.isEmpty(str)) {
			// Null or empty input is returned as is, while decString and decryptString turn the
			// same input into "".
			return str;
		}
		if (StorageInfo.getInstance().enableEncrypt) {
			byte[] input = IOUtility.readBytes(str);
			byte[] output = RunMain.Encrypt_cbc(input, input);
			// Hex text keeps the binary result storable as a string; decString reverses it with
			// hex2Byte.
			str = IOUtility.byte2Hex(output);
		}
		return str;
	}

	public final static byte[] encByte(byte[] input) {
		if (input == null || input.length == 0) {
			return input;
		}
		if (StorageInfo.getInstance().enableEncrypt) {
			byte[] asc = null;

            // android.util.Base64 exists from API level 8 (Froyo); older devices fall back to the
            // local Base64 class.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {  // version>2.1
                asc = android.util.Base64.encode(input, android.util.Base64.DEFAULT); // 轉base64
            } else {
                asc = Base64.encode(input);
            }

            byte[] output = RunMain.XOR_Encrypt(asc, asc, 0);
            return output;
        }
        return input;
    }

    /**
     * 解密字串(RunMain.Decrypt_cbc) 內含 IOUtility.hex2Byte、IOUtility.readStringWithoutTrim()
     */
    public final static String decString(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		if (StorageInfo.getInstance().enableEncrypt) {
			byte[] input = IOUtility.hex2Byte(str);
			byte[] output = RunMain.Decrypt_cbc(input, input, 0);
			return IOUtility.readStringWithoutTrim(output);
		}
		return str;
	}

	public final static byte[] decByte(byte[] input) {
		if (input == null || input.length == 0) {
			return input;
		}
		if (StorageInfo.getInstance().enableEncrypt) {
			// Order mirrors encByte: the XOR step is undone first, then the Base64 text is
			// decoded.
			byte[] asc = RunMain.XOR_Decrypt(input, input, 0);

            byte[] output = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {  // version>2.1
                output = android.util.Base64.decode(asc, android.util.Base64.DEFAULT);
            } else {
                output = Base64.decode(asc);
            }
            return output;
        }
        return input;
    }

    /**
     * Same as encString without the enableEncrypt check.
     */
    public final static String encryptString(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        byte[] input = IOUtility.readBytes(str);
        byte[] output = RunMain.Encrypt_cbc(input, input);
        str = IOUtility.byte2Hex(output);
        return str;
    }

    /**
     * Same as decString without the flag check; input must be the hex produced by encryptString or
     * encString.
     */
    public final static String decryptString(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        byte[] input = IOUtility.hex2Byte(str);
        byte[] output = RunMain.Decrypt_cbc(input, input, 0);
        return IOUtility.readStringWithoutTrim(output);
    }

    public final static byte[] encryptByte(byte[] input) {
        if (input == null || input.length == 0) {
            return input;
        }

        byte[] asc = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {  // version>2.1
            asc = android.util.Base64.encode(input, android.util.Base64.DEFAULT); // 轉base64
        } else {
            asc = Base64.encode(input);
        }
        byte[] output = RunMain.XOR_Encrypt(asc, asc, 0);
        return output;
    }

    /**
     * Same as decByte without the enableEncrypt check.
     */
    public final static byte[] decryptByte(byte[] input) {
        if (input == null || input.length == 0) {
            return input;
        }
        byte[] asc = RunMain.XOR_Decrypt(input, input, 0);

        byte[] output = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {  // version>2.1
            output = android.util.Base64.decode(asc, android.util.Base64.DEFAULT);
        } else {
            output = Base64.decode(asc);
        }
        return output;
    }

}
