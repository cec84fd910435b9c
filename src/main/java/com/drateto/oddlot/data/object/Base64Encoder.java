/*
 * Converts bytes to standard Base64 text with '=' padding: encodeInto packs each 3-byte group into
 * a 24-bit int and emits four 6-bit indexes into the alphabet, then handles a 1- or 2-byte tail;
 * encode runs it over a whole array.
 */
package com.drateto.oddlot.data.object;

public class Base64Encoder {

	static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	public String encode(byte[] data)
	{
		return encodeInto(data, 0, data.length, null).toString();
	}

	public StringBuffer encodeInto(byte[] data, int offset, int length,
			StringBuffer into)
	{
		if (into == null)
			into = new StringBuffer(data.length * 3 / 2);

		// end is the last index where a full 3-byte group can start, so inputs shorter than 3
		// bytes skip the loop.
		int end = offset + length - 3;
		int i = offset;
		for (i = offset; i <= end; ) {
			int d = ((((int)data[i++]) & 0xff) << 16) |
			        ((((int)data[i++]) & 0xff) << 8) |
			        (((int)data[i++]) & 0xff);

			into.append(alphabet[(d >> 18) & 0x3f]);
			into.append(alphabet[(d >> 12) & 0x3f]);
			into.append(alphabet[(d >> 6) & 0x3f]);
			into.append(alphabet[d & 0x3f]);
		}

		// A 2-byte tail such as 0x4D 0x61 gives d = 0x4D6100, indexes 19, 22 and 4, and the output
		// "TWE="; a 1-byte tail gives two characters and "==".
		if (i == offset + length - 2) {
			int d = ((((int)data[i++]) & 0xff) << 16) |
			        ((((int)data[i]) & 0xff) << 8);

			into.append(alphabet[(d >> 18) & 0x3f]);
			into.append(alphabet[(d >> 12) & 0x3f]);
			into.append(alphabet[(d >> 6) & 0x3f]);
			into.append("=");
		} else if (i == offset + length - 1) {
			int d = (((int)data[i]) & 0xff) << 16;
			into.append(alphabet[(d >> 18) & 0x3f]);
			into.append(alphabet[(d >> 12) & 0x3f]);
			into.append("==");
		}

		return into;
	}
}
