/*
 * Decodes a TelegramData's raw content bytes as UTF-8 into its json field and returns the same
 * object.
 */
package com.drateto.parser;

import com.drateto.network.TelegramData;

import java.io.UnsupportedEncodingException;

public class TPParser {
	
	public static TelegramData parserTelegramData(TelegramData data) {
		try {
			// A null or zero-length content yields an empty json string instead of decoding.
			if(data.content != null && data.content.length != 0) {
				data.json = new String(data.content, "UTF-8");
			} else {
				data.json = "";
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}
	
}
