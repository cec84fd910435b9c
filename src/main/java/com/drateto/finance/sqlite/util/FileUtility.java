/*
 * Saves small strings and Properties tables as files in the app's private storage, passing both
 * the file name and the content bytes through CryptUtil before writing. Loading reads a file back
 * and passes its bytes through CryptUtil.decryptByte. File names come from concatenated IDs, so a
 * save and a later load or delete must join the same parts in the same order to reach the same
 * file. Properties are written as escaped key=value lines that Properties.load can parse.
 */
package com.drateto.finance.sqlite.util;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Properties;

public class FileUtility {
	private static boolean Debug = false;

	/**
	 * Writes the UTF-8 bytes of FunctionName, after CryptUtil.encryptByte, to a file named from
	 * GroupID+PID. MODE_PRIVATE replaces any earlier content. Errors are printed and swallowed, so
	 * the caller gets no failure signal.
	 */
	public static void saveData(Context context, String FunctionName,
			String GroupID, String PID) {
		FileOutputStream out = null;
		try {
			out = context.openFileOutput(CryptUtil
					.encryptString(GroupID + PID), Context.MODE_PRIVATE);
			byte[] theStringToSave = readBytes(FunctionName);

			if (theStringToSave != null) {
				byte[] resultBytes = CryptUtil.encryptByte(theStringToSave);
				out.write(resultBytes);
				out.flush();
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtility.closeQuietly(out);
		}
	}

	/**
	 * Builds the name from GroupID+OPTIONNAME and appends PID only when it is non-empty; PID must
	 * not be null, since isEmpty is called before the try. Returns null if the file is missing or
	 * any step throws.
	 */
	public static byte[] loadData(Context context, String GroupID, String OPTIONNAME, String PID) {
		String path = "";

		if (PID.isEmpty() == true) {
			path = CryptUtil.encryptString(GroupID + OPTIONNAME);
		} else {
			path = CryptUtil.encryptString(GroupID + OPTIONNAME + PID);
		}

		ByteArrayOutputStream buffer = new ByteArrayOutputStream();

		FileInputStream fis = null;
		try {
			fis = context.openFileInput(path);
			byte[] data = new byte[2048];
			int read;

			// Reads in 2048-byte chunks until read returns -1; decoding happens only after the
			// loop, on the complete content.
			while ((read = fis.read(data)) > -1) {
				buffer.write(data, 0, read);
			}

			// 在這裡解密ByteArray
			byte[] resultBytes = CryptUtil.decryptByte(buffer.toByteArray());

			return resultBytes;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtility.closeQuietly(fis);
		}

		return null;
	}

	/**
	 * Targets the same GroupID+PID name that saveData writes; a missing file is ignored and the
	 * result of delete is not checked.
	 */
	public static void deleteFile(Context context, String GroupID, String PID) {
		String path = CryptUtil.encryptString(GroupID + PID);
		File file = new File(context.getFilesDir().getAbsolutePath() + "/"
				+ path);

		if (file.exists())
			file.delete();
	}

	private static byte[] readBytes(String InputString) {
		byte[] return_bytes = null;

		try {
			return_bytes = InputString.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return return_bytes;
	}

	/**
	 * Writes each entry as key=value plus the platform line separator, to a file named from
	 * FunctionName+GroupID. Every key and value must be a String for the casts to succeed.
	 */
	public static void save_Extend(Context context, String FunctionName,
			String GroupID, Properties constTable) {
		String path = CryptUtil.encryptString(FunctionName + GroupID);

		FileOutputStream out = null;

		try {
			out = context.openFileOutput(path, Context.MODE_PRIVATE);
			StringBuilder sb = new StringBuilder(200);

			for (Map.Entry<Object, Object> entry : constTable.entrySet()) {
				dumpString(sb, (String) entry.getKey(), true);

				sb.append('=');
				dumpString(sb, (String) entry.getValue(), false);
				sb.append(System.getProperty("line.separator"));
			}

			byte[] save_bytes = readBytes(sb.toString());

			if (save_bytes != null) {
				byte[] resultBytes = CryptUtil.encryptByte(save_bytes);
				out.write(resultBytes);
				out.flush();
				out.close();
			}
		} catch (FileNotFoundException e) {
			Log.d("FileUtility", "save_Extend Error");

			e.printStackTrace();
		} catch (IOException e) {
			Log.d("FileUtility", "save_Extend Error");

			e.printStackTrace();
		} finally {
			IOUtility.closeQuietly(out);
		}
	}

	private static void dumpString(StringBuilder sb, String inputStr,
			boolean escapeSpace) {
		int index = 0;

		if (!escapeSpace && inputStr.length() > 0 && inputStr.charAt(0) == ' ') {
			sb.append("\\ ");
			index++;
		}

		for (; index < inputStr.length(); index++) {
			char nextChar = inputStr.charAt(index);

			switch (nextChar) {
			case '\\':
				sb.append("\\\\");
				break;

			case '\t':
				sb.append("\\t");
				break;

			case '\n':
				sb.append("\\n");
				break;

			case '\r':
				sb.append("\\r");
				break;

			case '\f':
				sb.append("\\f");
				break;

			default:
				if (("\\#!=:".indexOf(nextChar) >= 0)
						|| ((escapeSpace) && (nextChar == ' '))) {
					sb.append('\\');
				}

				// Integer.toHexString drops leading zeros, so zeros are padded back; a char never
				// exceeds 0xffff, so the result is always four digits.
				if ((nextChar < ' ') || (nextChar > '~')) {
					String hexStr = Integer.toHexString(nextChar);
					sb.append("\\u");

					for (int j = 0; j < 4 - hexStr.length(); j++) {
						sb.append("0");
					}

					sb.append(hexStr);
				} else {
					sb.append(nextChar);
				}
			}
		}
	}
}
